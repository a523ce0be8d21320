/*
 * Edits or deletes one existing project entry whose ids arrive as Intent extras. onCreate fetches
 * the entry's details to fill the form and xianid, and starts a province request that chains into
 * city and district requests against one area endpoint, each keyed by a parentId. Three wheels in
 * an overlay pick the region: moving a wheel reloads the levels below it, per-level sequence
 * counters drop stale responses, and pendingXianid holds the district until the confirm button
 * copies it into xianid. Saving validates the form in a fixed order and posts it, while delete
 * sends the id alone; on success either one broadcasts "push" and closes the screen.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dvisory_project)
public class DvisoryProjectUpdateActivity extends BasicFragmentActivity implements OnWheelChangedListener {
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    /**
     * Holds the codeid of the province picked on the wheel; only onChanged sets it, so the
     * automatic first load, which passes the first codeid straight on, leaves it null.
     */
    public String shenid;
    public String shiid;
    /**
     * District id sent as regionId. GetArticleProject sets it from the server and btn_confirm sets
     * it from the wheels; until then it is null, which the save check treats like empty.
     */
    private String xianid;
    /**
     * District codeid currently shown on the wheels; empty when the loaded district list is empty.
     */
    private String pendingXianid = "";
    /**
     * Each city or district request increments its counter and captures the new value; a response
     * is applied only if the counter still holds that value. For example, scrolling to province A
     * and then B issues city requests 1 and 2, and response 1 is dropped whenever it arrives.
     */
    private int shiRequestSeq;
    private int xianRequestSeq;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    /**
     * Each names array is parallel to its list, so wheel row i maps to list entry i; cities and
     * areas may hold one blank row when their list is empty.
     */
    protected String[] mProvinceDatas = new String[]{};
    protected String[] cities = new String[]{};
    protected String[] areas = new String[]{};
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    /**
     * Maps parsed by JsonChangeTools; this class reads their "codeid" and "cityname" keys.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    private List<Map<String, Object>> shilist = new ArrayList<>();
    private List<Map<String, Object>> xianlist = new ArrayList<>();
    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.equipmentNo)
    private EditText equipmentNo;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    @ViewInject(R.id.button2)
    private Button button2;
    /**
     * newId is sent as articleCategoryId; id names the entry in the detail, save and delete
     * requests.
     */
    private String newId;
    private String id;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;
    @ViewInject(R.id.button)
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);


        // The launching Intent must carry extras, since getExtras() returns null without them; a
        // missing key yields a null id.
        newId = getIntent().getExtras().getString("newId");
        id = getIntent().getExtras().getString("id");
        // The alpha runs from 0 to 255, so 100 leaves the overlay background about 39 percent
        // opaque.
        rl_wheelview.getBackground().setAlpha(100);//0~255透明度值
        tv_suo_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl_wheelview.setVisibility(View.VISIBLE);
                // The provinces are asked again when their first request failed.
                if (shenlist.isEmpty()) {
                    requestshenPost();
                }
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves the label and xianid unchanged; the wheel names and pendingXianid
                // keep the picks, so a later confirm still applies them.
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the three names joined with no separator. This same text is later
                // sent as regionIdName, with the district of the wheels as regionId.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                // When the district list was empty this copies an empty string, and saving then
                // asks for a location again.
                xianid = pendingXianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        // Runs alongside GetArticleProject; whichever answers first, the district load writes only
        // pendingXianid, so the server's regionId in xianid survives.
        requestshenPost();
        //添加改变监听
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // The single generic button is hidden in favour of ll_button, which holds delete (button)
        // and save (button2).
        basicbutton.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete uses only id; nothing typed in the form is read.
                DelMyReleased();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, so each tap shows at most one message; with an
                // empty name and no region only the name message appears. Emptiness of the phone
                // is checked before its format.
                if (equipmentNo.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "请输入工程名称", Toast.LENGTH_SHORT).show();
                } else if (xianid == null || xianid.isEmpty()) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "请选择施工地点", Toast.LENGTH_SHORT).show();
                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "请输入工程描述", Toast.LENGTH_SHORT).show();
                } else if (contant.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkMobile(tel.getText().toString())) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    ArticleProject();
                }
            }
        });
        //获取工程详情
        GetArticleProject();
    }


    /**
     * 滚轮选择改变时更新省市区
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province pick updates its name and id and reloads cities, and the city load then
        // resets the city wheel and loads districts, so each move cascades down.
        if (wheel == mViewProvince) {
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity && newValue < shilist.size()) {
            mCurrentCityName = cities[newValue];
            shiid = shilist.get(newValue).get("codeid").toString();
            requestxianPost(shiid);
        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
            mCurrentDistrictName = areas[newValue];
            // Only a district pick sets pendingXianid directly. A province or city pick changes it
            // only once the district list reloads. btn_confirm copies it to xianid.
            pendingXianid = xianlist.get(newValue).get("codeid").toString();
        }
    }

    @SuppressLint("NewApi")
    private void requestshenPost() {
        // parentId "0" asks for the top level; all three levels use this endpoint and differ only
        // in parentId.
        String url = "https://www.machine-market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Only a Boolean true passes equals(true); any other value leaves the wheel and
                // lists as they were.
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryProjectUpdateActivity.this, mProvinceDatas));
                    // The first province is chosen by default and its codeid starts the city chain
                    // directly, without setting shenid.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only the province level reports a network failure; the city and district
                // callbacks stay silent.
                Toast.makeText(DvisoryProjectUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestshiPost(String shenid) {
        String url = "https://www.machine-market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        final int seq = ++shiRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // The staleness check follows the success check, so a stale response is
                    // ignored in both cases.
                    if (seq != shiRequestSeq) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // One blank row keeps the wheel non-empty and lets cities[0] below be read.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryProjectUpdateActivity.this, cities));
                    mCurrentCityName = cities[0];
                    // Moving the wheel back to the first row keeps it matched with
                    // mCurrentCityName and the first district load.
                    mViewCity.setCurrentItem(0);
                    // With no cities there is no codeid to ask for, so no district request is
                    // made.
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the wheel and lists keep their previous entries.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestxianPost(String shiid) {
        String url = "https://www.machine-market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        final int seq = ++xianRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    if (seq != xianRequestSeq) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // As with cities, the blank row keeps areas[0] readable while xianlist stays
                    // empty.
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryProjectUpdateActivity.this, areas));
                    // The first district becomes pendingXianid. xianid, taken from the loaded
                    // entry, changes only when btn_confirm is pressed.
                    pendingXianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    mCurrentDistrictName = areas[0];
                    mViewDistrict.setCurrentItem(0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 提交工程信息
     */
    private void ArticleProject() {
        String url = "https://www.machine-market.example/api/Article/ArticleProject";
        AjaxParams ajaxParams = new AjaxParams();
        // The user id comes from the application singleton; the other fields are the form as it is
        // now.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("articleId", id);
        ajaxParams.put("articleCategoryId", newId);
        ajaxParams.put("type", "1");
        ajaxParams.put("projectName", equipmentNo.getText().toString());
        // regionId and regionIdName are read now: the server values from GetArticleProject, unless
        // a confirm replaced them, so an entry can be saved without opening the wheels.
        ajaxParams.put("regionId", xianid);
        ajaxParams.put("regionIdName", tv_suo_one.getText().toString());
        ajaxParams.put("description", proTypeName.getText().toString());
        ajaxParams.put("contact", contant.getText().toString());
        ajaxParams.put("contactPhone", tel.getText().toString());
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject object = null;
                try {
                    object = new JSONObject(t);
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // which lands in the catch below.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        Toast.makeText(DvisoryProjectUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The broadcast and finish happen only on success; when the server
                        // refuses, its message is shown and the form stays open for correction.
                        intent.setAction("push");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryProjectUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The Toast is wrapped so that any exception while showing it is printed rather
                // than thrown out of the callback.
                try {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除
     */
    private void DelMyReleased() {
        String url = "https://www.machine-market.example/api/Article/DelMyReleased";
        AjaxParams ajaxParams = new AjaxParams();
        // The "ids" parameter receives the single id of this entry.
        ajaxParams.put("ids", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject object = null;
                try {
                    // The response is handled the same way as in ArticleProject: show the message,
                    // and on success broadcast "push" and close.
                    object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        Toast.makeText(DvisoryProjectUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryProjectUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取工程详情
     */
    private void GetArticleProject() {
        String url = "https://www.machine-market.example/api/Article/GetArticleProject";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject object = null;
                try {
                    object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // The nested data value is turned back into text and parsed again as its
                        // own object.
                        JSONObject data = new JSONObject(object.get("data").toString());
                        // Each getString throws JSONException for a missing key, so fields set
                        // before the missing one stay filled while the rest keep their old text,
                        // and the catch shows the data error.
                        equipmentNo.setText(data.getString("projectName"));
                        tv_suo_one.setText(data.getString("regionIdName"));
                        // Taking regionId here lets an unchanged entry pass the location check and
                        // be saved without opening the wheels.
                        xianid = data.getString("regionId");
                        proTypeName.setText(data.getString("description"));
                        contant.setText(data.getString("contact"));
                        tel.setText(data.getString("contactPhone"));
                    } else {
                        Toast.makeText(DvisoryProjectUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryProjectUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
