/*
 * Edits one of my spare-parts posts. onCreate injects the views, reads newId, id and type from the
 * extras, swaps the single submit button for the delete/save pair and loads the post by id,
 * putting its accessory key into fitting_id. Tapping the type field fetches the accessory types
 * once and shows them in a popup, whose choice sets fitting_id and the label. Save checks the
 * fields and posts them back with articleId set to id, and delete sends the id. Both answers go to
 * Done, which on success broadcasts push and closes.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改资讯配件: loads my spare-parts post, saves it back under its articleId or deletes it.
 */
@ContentView(R.layout.activity_dvisory_fitting)
public class DvisoryFittingUpdateActivity extends BasicFragmentActivity {
    /**
     * These fields are filled by x.view().inject in onCreate, which must run before any of them is
     * touched.
     */
    @ViewInject(R.id.provinceName)
    private TextView provinceName;
    @ViewInject(R.id.equipmentNo)
    private EditText equipmentNo;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.et_city)
    private EditText et_city;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;
    @ViewInject(R.id.button)
    private Button button;
    @ViewInject(R.id.button2)
    private Button button2;
    /**
     * Built anew each time the type list is shown.
     */
    private MyPopupWindow menuZM;
    /**
     * Accessory type keys in server order; a popup position indexes this list, and an empty list
     * means the types still need fetching.
     */
    private List<String> list_fitting_id = new ArrayList<String>();
    /**
     * Key to display name for the same types, handed to the popup with the key list.
     */
    private Map<String, String> map_fitting = new HashMap<String, String>();
    /**
     * fitting_id is the chosen accessory key, set from the loaded post or the popup; id is the
     * post itself, used to load, save and delete it; newId and type are passed unchanged to the
     * save request.
     */
    private String fitting_id, newId, id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The extras bundle must be present, since getExtras is used without a check; a missing
        // key leaves its field null.
        newId = getIntent().getExtras().getString("newId");
        id = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getString("type");
        // The single submit button is hidden and the two-button row shown instead.
        basicbutton.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);
        provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the types and shows them when they arrive; later taps
                // reuse the cached lists.
                if (list_fitting_id.size() == 0) {
                    GetEnumType();
                } else {
                    showTypes();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AjaxParams params = new AjaxParams();
                // Deletion sends only the post id, under the ids key.
                params.put("ids", id);
                http.get("https://www.market.example/api/Article/DelMyReleased", params, new Done());
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one toast
                // appears; the phone format is checked last, after its emptiness.
                if (equipmentNo.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "请输入标题信息", Toast.LENGTH_SHORT).show();
                } else if (fitting_id == null || fitting_id.isEmpty()) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "请选择配件类型", Toast.LENGTH_SHORT).show();
                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "请输入工程描述", Toast.LENGTH_SHORT).show();
                } else if (contant.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkMobile(tel.getText().toString())) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    ArticleAccessory();
                }
            }
        });
        // The post is loaded once on create; until it answers, the form stays empty.
        GetArticleAccessory();
    }

    private void showTypes() {
        menuZM = new MyPopupWindow(this, null, "配件类型");
        menuZM.setList(list_fitting_id);
        menuZM.setItemList(map_fitting);
        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                TextView textView = (TextView) view.findViewById(R.id.textView);
                // Relies on the popup listing rows in list_fitting_id order, since the position
                // picks the key; the label is copied from the tapped row's text.
                fitting_id = list_fitting_id.get(position);
                provinceName.setText(textView.getText().toString());
                menuZM.dismiss();
            }
        });
        // Anchored to the view with id main, at the bottom centre.
        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void GetEnumType() {
        AjaxParams params = new AjaxParams();
        params.put("strEnumType", "ACCESSORY_TYPE");
        // A failed request shows nothing, and the next tap tries again because the list is still
        // empty.
        http.get("https://www.market.example/api/Article/GetEnumType", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A second answer, such as one from a tap made while the first request was
                // pending, finds the list filled and is dropped, so the types are not added twice.
                if (!list_fitting_id.isEmpty()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getBoolean("success")) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Each element must supply a key and a value; a missing one throws,
                            // and the catch shows the data-error toast without opening the popup.
                            list_fitting_id.add(array.getJSONObject(i).getString("key"));
                            map_fitting.put(array.getJSONObject(i).getString("key"), array.getJSONObject(i).getString("value"));
                        }
                        showTypes();
                    } else {
                        Toast.makeText(DvisoryFittingUpdateActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void GetArticleAccessory() {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        http.get("https://www.market.example/api/Article/GetArticleAccessory", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // data is read through its text, so it may arrive either as an object or
                        // as a string that holds JSON.
                        JSONObject data = new JSONObject(object.get("data").toString());
                        // getString throws on any missing key, which leaves the fields after it
                        // unset and shows the data-error toast.
                        equipmentNo.setText(data.getString("name"));
                        // The stored key is kept apart from its display name, so saving without
                        // reopening the popup sends the same type.
                        fitting_id = data.getString("accessory");
                        provinceName.setText(data.getString("accessoryName"));
                        et_city.setText(data.getString("suitableEquipment"));
                        proTypeName.setText(data.getString("description"));
                        contant.setText(data.getString("contact"));
                        tel.setText(data.getString("contactPhone"));
                    } else {
                        Toast.makeText(DvisoryFittingUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryFittingUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            // A load failure only toasts, leaving the form empty for entry by hand.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(DvisoryFittingUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends every form field, with the post's own id as articleId and the extras newId and type
     * unchanged; the accessory is sent both as its key and as the label shown.
     */
    private void ArticleAccessory() {
        AjaxParams params = new AjaxParams();
        // The author is the current user, taken from the application instance.
        params.put("createUserId", SHSApplication.getInstance().getUserId_2());
        params.put("articleId", id);
        params.put("articleCategoryId", newId);
        params.put("accessory", fitting_id);
        params.put("accessoryName", provinceName.getText().toString());
        params.put("suitableEquipment", et_city.getText().toString());
        params.put("name", equipmentNo.getText().toString());
        params.put("description", proTypeName.getText().toString());
        params.put("contact", contant.getText().toString());
        params.put("contactPhone", tel.getText().toString());
        params.put("type", type);
        // Saved by POST, while load and delete use GET.
        http.post("https://www.market.example/api/Article/ArticleAccessory", params, new Done());
    }

    /**
     * The answer to a save or a delete: on success "push" reloads my posts and the screen closes.
     */
    private class Done extends AjaxCallBack<String> {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            try {
                // The server message is shown whatever the outcome, but only success broadcasts
                // push and finishes, so after a failure the form stays open for another try.
                JSONObject object = new JSONObject(t);
                Toast.makeText(DvisoryFittingUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                if (object.getBoolean("success")) {
                    sendBroadcast(new Intent("push"));
                    finish();
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks message or success, lands here with the
                // screen left open.
                Toast.makeText(DvisoryFittingUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // Network failures only toast; nothing is retried.
            Toast.makeText(DvisoryFittingUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
        }
    }
}
