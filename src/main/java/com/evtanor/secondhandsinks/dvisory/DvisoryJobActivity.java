/*
 * Collects a job-posting form and posts it to the server under the category id passed in the
 * launching Intent. The position and education pickers load their options lazily. A tap on an
 * empty option list fetches key/value pairs from the enum endpoint, fills the list and map, and
 * opens a bottom popup; later taps reuse the cached entries. Picking an item stores its key in
 * job_id or xue_id and shows its label in the tapped view. Submitting checks fields in a fixed
 * order, then posts; on server success it broadcasts "homeone" and finishes.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * The layout comes from this annotation, and the view fields below are bound by
 * x.view().inject(this) in onCreate.
 */
@ContentView(R.layout.activity_dvisory_job)
public class DvisoryJobActivity extends BasicFragmentActivity {

    @ViewInject(R.id.tv_xuelinew)
    public TextView tv_xuelinew;
    @ViewInject(R.id.basicbutton)
    public Button basicbutton;
    @ViewInject(R.id.provinceName)
    public EditText provinceName;
    @ViewInject(R.id.proTypeName)
    public EditText proTypeName;
    @ViewInject(R.id.et_yuexin)
    public EditText et_yuexin;
    @ViewInject(R.id.et_jingyan)
    public EditText et_jingyan;
    @ViewInject(R.id.et_city)
    public EditText et_city;
    /**
     * Despite its name, this view is the position picker: tapping it loads or shows the position
     * options, and its text is sent as positionName.
     */
    @ViewInject(R.id.equipmentNo)
    public TextView equipmentNo;
    /**
     * Shown only while the chosen position label is "其他"; its text is required then and is always
     * sent as otherPosition.
     */
    @ViewInject(R.id.et_other)
    public EditText et_other;//其他
    @ViewInject(R.id.rl_other)
    public RelativeLayout rl_other;

    /**
     * Category id read from the launching Intent, sent as articleCategoryId.
     */
    private String newId;

    /**
     * Position keys in server order; a popup row index is looked up here, so rows must follow this
     * order. map_job maps each key to its display label.
     */
    private List<String> list_job_id = new ArrayList<>();
    private Map<String, String> map_job = new HashMap<>();
    /**
     * Shared by both pickers: each opening replaces it with a new popup, and the item listener
     * dismisses whichever popup is current.
     */
    private MyPopupWindow menuZM;
    /**
     * Key of the chosen position; stays null until a pick, which blocks submission.
     */
    private String job_id;
    /**
     * True while a position request is pending; both callbacks clear it so a later tap can retry.
     */
    private boolean job_loading;
    private List<String> list_xue_id = new ArrayList<>();
    private Map<String, String> map_xue = new HashMap<>();
    /**
     * Chosen education key; submission does not check it, so it may be sent as null.
     */
    private String xue_id;
    private boolean xue_loading;

    /**
     * Starts as "" rather than null, so the "其他" check on submit works before any position is
     * picked.
     */
    private String fitting_name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is used; the listeners below dereference them.
        x.view().inject(this);
        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry extras; getExtras() returns null otherwise and this line
        // throws.
        newId = extras.getString("newId");

        equipmentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the options are not loaded yet; GetEnumType1 opens the popup
                // itself once they arrive, so this tap needs no further action.
                if (list_job_id != null && list_job_id.size() == 0) {
                    GetEnumType1();
                } else {
                    menuZM = new MyPopupWindow(DvisoryJobActivity.this, null, "意向职位");
                    menuZM.setList(list_job_id);
                    menuZM.setItemList(map_job);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            fitting_name = textView.getText().toString();
                            // The row position indexes the key list, e.g. tapping the third row
                            // picks list_job_id.get(2).
                            job_id = list_job_id.get(position);
                            equipmentNo.setText(fitting_name);
                            // The "其他" label reveals the free-text field for a custom position;
                            // any other label hides it again.
                            if (fitting_name.equals("其他")) {
                                rl_other.setVisibility(View.VISIBLE);
                            } else {
                                rl_other.setVisibility(View.GONE);
                            }
                            menuZM.dismiss();

                        }
                    });
                    // Anchored to the root view R.id.main, along the bottom edge and centred
                    // horizontally.
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //显示窗口
                }
            }
        });


        tv_xuelinew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy-load-then-cache pattern as the position picker, using the education
                // list and map.
                if (list_xue_id != null && list_xue_id.size() == 0) {
                    GetEnumType2();
                } else {
                    menuZM = new MyPopupWindow(DvisoryJobActivity.this, null, "学历");
                    menuZM.setList(list_xue_id);
                    menuZM.setItemList(map_xue);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            String year_name = textView.getText().toString();
                            xue_id = list_xue_id.get(position);
                            tv_xuelinew.setText(year_name);
                            menuZM.dismiss();

                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //显示窗口
                }

            }
        });

        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with a toast; education
                // and experience are never checked.
                if (job_id == null || job_id.isEmpty()) {
                    Toast.makeText(DvisoryJobActivity.this, "请选择意向职位名称", Toast.LENGTH_SHORT).show();
                } else if (fitting_name.equals("其他") && et_other.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryJobActivity.this, "请自行输入其他职位名称", Toast.LENGTH_SHORT).show();
                } else if (provinceName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryJobActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (et_city.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryJobActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkMobile(et_city.getText().toString())) {
                    Toast.makeText(DvisoryJobActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                } else if (et_yuexin.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryJobActivity.this, "请输入期望月薪", Toast.LENGTH_SHORT).show();
                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryJobActivity.this, "请输入自我介绍", Toast.LENGTH_SHORT).show();
                } else {
                    ArticleHire();
                }
            }
        });
    }

    /**
     * Requests the ARTICLE_HIRE_POSITION options; the response must look like
     * {"success":true,"data":[{"key":...,"value":...}]}.
     */
    private void GetEnumType1() {
        String url = "https://www.marketplace.example/api/Article/GetEnumType";
        AjaxParams params = new AjaxParams();
        params.put("strEnumType", "ARTICLE_HIRE_POSITION");

        // Ignores taps while a request is pending, so rapid taps do not append the same options
        // twice.
        if (job_loading) {
            return;
        }
        job_loading = true;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Cleared before parsing, so a JSON error still leaves the picker able to retry.
                job_loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Appends each entry. For example, data [{"key":"3","value":"A"}] yields
                        // list ["3"] and map {"3":"A"}.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            list_job_id.add(jsonObject1.getString("key"));
                            map_job.put(jsonObject1.getString("key"), jsonObject1.getString("value"));
                        }

                        // Opens the popup right after loading so the tap that triggered the fetch
                        // still shows the choices.
                        menuZM = new MyPopupWindow(DvisoryJobActivity.this, null, "意向职位");
                        menuZM.setList(list_job_id);
                        menuZM.setItemList(map_job);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                fitting_name = textView.getText().toString();
                                job_id = list_job_id.get(position);
                                equipmentNo.setText(fitting_name);
                                if (fitting_name.equals("其他")) {
                                    rl_other.setVisibility(View.VISIBLE);
                                } else {
                                    rl_other.setVisibility(View.GONE);
                                }
                                menuZM.dismiss();

                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //显示窗口
                    } else {
                        // The list stays empty on success=false, so the next tap fetches again.
                        Toast.makeText(DvisoryJobActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A missing "success", "data", "key" or "value" field also lands here.
                    Toast.makeText(DvisoryJobActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Cleared on failure so the user can tap again to retry.
                job_loading = false;
                try {
                    Toast.makeText(DvisoryJobActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirror of GetEnumType1 for EDUCATION_TYPE, using xue_loading, list_xue_id and map_xue.
     */
    private void GetEnumType2() {
        String url = "https://www.marketplace.example/api/Article/GetEnumType";
        AjaxParams params = new AjaxParams();
        params.put("strEnumType", "EDUCATION_TYPE");

        if (xue_loading) {
            return;
        }
        xue_loading = true;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Reset before parsing for the same reason as in GetEnumType1.
                xue_loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            list_xue_id.add(jsonObject1.getString("key"));
                            map_xue.put(jsonObject1.getString("key"), jsonObject1.getString("value"));
                        }

                        menuZM = new MyPopupWindow(DvisoryJobActivity.this, null, "学历");
                        menuZM.setList(list_xue_id);
                        menuZM.setItemList(map_xue);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                xue_id = list_xue_id.get(position);
                                tv_xuelinew.setText(year_name);
                                menuZM.dismiss();

                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //显示窗口
                    } else {
                        Toast.makeText(DvisoryJobActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    Toast.makeText(DvisoryJobActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                xue_loading = false;
                try {
                    Toast.makeText(DvisoryJobActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends every form field; position and education go both as keys and as the labels currently
     * shown, and type is fixed at "1".
     */
    private void ArticleHire() {
        String url = "https://www.marketplace.example/api/Article/ArticleHire";
        AjaxParams params = new AjaxParams();
        params.put("createUserId", SHSApplication.getInstance().getUserId_2());
        params.put("articleCategoryId", newId);
        params.put("type", "1");
        params.put("position", job_id);
        params.put("positionName", equipmentNo.getText().toString());
        // Sent even when the field is hidden, so any text left from an earlier "其他" pick goes
        // along too.
        params.put("otherPosition", et_other.getText().toString());
        params.put("salary", et_yuexin.getText().toString());
        params.put("education", xue_id);
        params.put("educationName", tv_xuelinew.getText().toString());
        params.put("experience", et_jingyan.getText().toString());
        params.put("description", proTypeName.getText().toString());
        params.put("contact", provinceName.getText().toString());
        params.put("contactPhone", et_city.getText().toString());

        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    // Either way the server's "message" is shown; only success notifies "homeone"
                    // listeners and closes the form, while failure keeps the entered data for
                    // editing.
                    if (success) {

                        Toast.makeText(DvisoryJobActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("homeone");
                        sendBroadcast(intent);
                        finish();

                    } else {
                        Toast.makeText(DvisoryJobActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Also reached when a successful response has no "message" field.
                    Toast.makeText(DvisoryJobActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    // Nothing is reset here; the form stays filled so the user can resubmit.
                    Toast.makeText(DvisoryJobActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

}
