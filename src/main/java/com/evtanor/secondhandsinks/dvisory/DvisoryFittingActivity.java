/*
 * Android screen that collects an accessory listing (title, accessory type, description, contact,
 * phone and suitable market) and posts it to the server. Tapping the type field loads the
 * accessory-type enum on first use, fills a key list and a key-to-label map, and shows a bottom
 * popup; picking a row stores that key in fitting_id and shows its label. The submit button checks
 * the fields in a fixed order, stops at the first gap with a toast, and otherwise posts the
 * listing. On a successful post it broadcasts "homeone" and closes the screen.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
 * 发布资讯配件
 */
@ContentView(R.layout.activity_dvisory_fitting)
public class DvisoryFittingActivity extends BasicFragmentActivity {
    @ViewInject(R.id.provinceName)
    private TextView provinceName;
    @ViewInject(R.id.equipmentNo)
    private EditText equipmentNo;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    private MyPopupWindow menuZM;
    /**
     * Type keys in server order; a popup row position indexes this list, so it must keep the order
     * the popup was given.
     */
    private List<String> list_fitting_id = new ArrayList<String>();
    /**
     * Maps each type key to its display label for the popup rows.
     */
    private Map<String, String> map_fitting = new HashMap<String, String>();
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;//工程描述
    @ViewInject(R.id.contant)
    private EditText contant;//联系人
    @ViewInject(R.id.tel)
    private EditText tel;//联系电话
    /**
     * Stays null until the user picks a type, which the submit check relies on.
     */
    private String fitting_id;//配件id
    @ViewInject(R.id.et_city)
    private EditText et_city;//适用市场
    /**
     * Category id read from the launching intent and sent as articleCategoryId.
     */
    private String newId;
    /**
     * Replaced in onCreate by the "type" extra, which becomes null if the intent lacks that key.
     */
    private String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // directly here.
        newId = getIntent().getExtras().getString("newId");
        type=getIntent().getExtras().getString("type");
        //配件类型弹出窗 列表为空时从后台读取
        provinceName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty list means the types are not loaded yet, so this tap only starts the
                // request and the callback opens the popup itself. Later taps reuse the cached
                // list but build a new popup each time.
                if (list_fitting_id != null
                        && (list_fitting_id.size() == 0)) {
                    GetEnumType();

                } else {
                    menuZM = new MyPopupWindow(DvisoryFittingActivity.this,
                            null, "配件类型");
                    menuZM.setList(list_fitting_id);
                    menuZM.setItemList(map_fitting);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            String year_name = textView.getText().toString();
                            // The row position maps straight into the key list; for example,
                            // tapping the third row stores list_fitting_id.get(2).
                            fitting_id = list_fitting_id.get(position);
                            provinceName.setText(year_name);
                            menuZM.dismiss();

                        }
                    });
                    menuZM.showAtLocation((View) DvisoryFittingActivity.this
                            .findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in this order: title, type, description, contact, phone, then phone
                // format; only the first failure shows a toast. The market field is not checked
                // and may be sent empty.
                if (equipmentNo.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingActivity.this, "请输入标题信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((fitting_id == null) || fitting_id.isEmpty()) {
                    Toast.makeText(DvisoryFittingActivity.this, "请选择配件类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingActivity.this, "请输入工程描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (contant.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tel.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFittingActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-empty number is still rejected when checkMobile returns false.
                if (!VerificationUtil.checkMobile(tel.getText().toString())) {
                    Toast.makeText(DvisoryFittingActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArticleAccessory();
            }
        });
    }

    //配件类型枚举
    private void GetEnumType() {
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams params = new AjaxParams();
        params.put("strEnumType", "ACCESSORY_TYPE");
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Two quick taps can start two requests; the first response fills the list and
                // shows the popup, and this early return makes the second one add no duplicate
                // keys and open no second popup.
                if (!list_fitting_id.isEmpty()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // A missing "success" or "data" field throws JSONException, which ends in the
                    // data-error toast.
                    Boolean succe = json.getBoolean("success");
                    if (succe) {
                        JSONArray dataJsonArray = json.getJSONArray("data");
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject object = dataJsonArray.getJSONObject(i);
                            // Each entry goes into both structures; a repeated key would show
                            // twice in the list while the map keeps only its last label.
                            list_fitting_id.add(object.getString("key"));
                            map_fitting.put(object.getString("key"), object.getString("value"));
                        }
                        menuZM = new MyPopupWindow(DvisoryFittingActivity.this,
                                null, "配件类型");
                        menuZM.setList(list_fitting_id);
                        menuZM.setItemList(map_fitting);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View view, int position, long arg3) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                fitting_id = list_fitting_id.get(position);
                                provinceName.setText(year_name);
                                menuZM.dismiss();

                            }
                        });
                        // The popup is anchored to the layout's main view at bottom center.
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // When the server reports failure the list stays empty, so the next tap
                        // requests the types again.
                        Toast.makeText(DvisoryFittingActivity.this,
                                "服务端异常......", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryFittingActivity.this, "数据异常......",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request also leaves the list empty, so the next tap retries the fetch.
                super.onFailure(t, errorNo, strMsg);

                try {
                    Toast.makeText(DvisoryFittingActivity.this, "网络异常......",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //发布资讯配件类
    private void ArticleAccessory() {
        String url = "https://www.market.example/api/Article/ArticleAccessory";
        AjaxParams params = new AjaxParams();
        // The creator id comes from the application singleton.
        params.put("createUserId", SHSApplication.getInstance().getUserId_2());
        params.put("articleCategoryId", newId);//分类ID
        params.put("accessory", fitting_id);//配件类型
        // Sends the label currently shown in the type field alongside its key.
        params.put("accessoryName", provinceName.getText().toString());//配件类型名称
        // The suitable-market text is sent as typed, even when empty.
        params.put("suitableEquipment", et_city.getText().toString());//适应市场
        params.put("name", equipmentNo.getText().toString());//标题信息
        params.put("description", proTypeName.getText().toString());//工程描述
        params.put("contact", contant.getText().toString());//联系人
        params.put("contactPhone", tel.getText().toString());//联系方式
        // May be null when the intent carried no "type" extra.
        params.put("type",type);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject dataJson = new JSONObject(t);
                    // The server's message is shown in both branches; only a successful post
                    // broadcasts and closes the screen.
                    if (dataJson.getBoolean("success")) {
                        Toast.makeText(DvisoryFittingActivity.this, dataJson.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                        Intent intent2 = new Intent();
                        // Broadcasts the "homeone" action so any receiver registered for it learns
                        // a listing was posted, then the activity finishes.
                        intent2.setAction("homeone");
                        DvisoryFittingActivity.this.sendBroadcast(intent2);
                        finish();
                    } else {
                        // On a rejected post the screen stays open with its input kept, so the
                        // user can correct it and submit again.
                        Toast.makeText(DvisoryFittingActivity.this, dataJson.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e1) {
                    // An unparsable reply also keeps the screen open, so the user can resubmit.
                    Toast.makeText(DvisoryFittingActivity.this, "数据异常......",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure shows a toast and leaves the form filled in for another try.
                try {
                    Toast.makeText(DvisoryFittingActivity.this, "网络异常......",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
