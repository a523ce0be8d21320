/*
 * Collects a project submission (a name, a location picked from three chained wheels, a
 * description, a contact and a phone number) and posts it with the category id passed in the
 * launching intent. Every wheel is filled from the same area-list endpoint keyed by parentId:
 * provinces load with "0" on create, and a province or city reply with entries, or a scroll of
 * that wheel, asks for the level below using the chosen entry's codeid. The shared fields shenid,
 * shiid and xianid follow the wheels, and a reply whose parent id no longer matches them is
 * dropped. Confirming the panel copies the names into tv_suo_one and xianid into chosenXianid. The
 * submit button checks the fields in order and only then calls ArticleProject.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
public class DvisoryProjectActivity extends BasicFragmentActivity implements OnWheelChangedListener{
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    /**
     * Overlay holding the three wheels. Tapping tv_suo_one shows it, and btn_finish or btn_confirm
     * hides it.
     */
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    /**
     * Shows the confirmed location and opens the wheel panel when tapped. Its text is sent
     * unchanged as regionIdName.
     */
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    @ViewInject(R.id.equipmentNo)
    private EditText equipmentNo;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    /**
     * Read from the launching intent's extras in onCreate and sent as articleCategoryId.
     */
    private String newId;
    /**
     * Name arrays that back the wheel adapters. Index i matches entry i of shenlist, shilist or
     * xianlist. The exception is an empty city or district list, where the array holds one blank
     * string so the wheel still has an item.
     */
    protected String[] mProvinceDatas =new String[0];
    protected String[] cities = new String[0];
    protected String[] areas = new String[0];
    /**
     * Names of the current wheel selections. They are only joined into the label when btn_confirm
     * is pressed.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName ="";
    /**
     * codeid values of the current province, city and district selections. Null means none is
     * chosen yet or the choice was cleared by a change higher up. Each reply compares its captured
     * parent id against these fields.
     */
    public String shenid;
    public String shiid;
    private String xianid;
    // The district confirmed with btn_confirm; it is sent as regionId with the label.
    private String chosenXianid;
    /**
     * Parsed "data" arrays. Each entry is read through its "cityname" key for display and its
     * "codeid" key as the next parentId.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    private List<Map<String, Object>> shilist = new ArrayList<>();
    private List<Map<String, Object>> xianlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        newId = getIntent().getExtras().getString("newId");
        // Drawable alpha runs from 0 to 255, so 100 leaves the panel background about 39% opaque.
        rl_wheelview.getBackground().setAlpha(100);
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
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is only updated here and joins the names with no separator. xianid
                // tracks the wheels directly; chosenXianid takes it only here, so closing the
                // panel with btn_finish keeps the label and chosenXianid together.
                tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
                chosenXianid = xianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows a toast; ArticleProject runs only when all of
                // them pass. The location check uses chosenXianid rather than the label text, so a
                // label without a district id is rejected.
                if (equipmentNo.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryProjectActivity.this,"请输入工程名称",Toast.LENGTH_SHORT).show();
                }else if (chosenXianid == null || chosenXianid.isEmpty()){
                    Toast.makeText(DvisoryProjectActivity.this,"请选择施工地点",Toast.LENGTH_SHORT).show();
                }else if (proTypeName.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryProjectActivity.this,"请输入工程描述",Toast.LENGTH_SHORT).show();
                }else if (contant.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryProjectActivity.this,"请输入联系人",Toast.LENGTH_SHORT).show();
                }else if (tel.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryProjectActivity.this,"请输入联系电话",Toast.LENGTH_SHORT).show();
                }else if (!VerificationUtil.checkMobile(tel.getText().toString())){
                    Toast.makeText(DvisoryProjectActivity.this,"请输入正确的联系电话",Toast.LENGTH_SHORT).show();
                }else{
                    ArticleProject();
                }
            }
        });
        // Starts the chain: the province reply requests the first province's cities, and their
        // reply requests the first city's districts.
        requestshenPost();
    }



    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Fires for every scroll step of any of the three wheels, so each province or city step
        // starts a new lookup. Replies can arrive in any order; only a reply for the id that is
        // still selected sets the lower wheels and xianid.
        if (wheel == mViewProvince) {
            mCurrentProviceName =mProvinceDatas[newValue];
            shenid =shenlist.get(newValue).get("codeid").toString();
            // Clearing the lower ids at once matters in two ways. If the user confirms before the
            // new replies arrive, chosenXianid becomes null and the submit is refused. Also, a
            // pending district reply for the old city is dropped, because its parent id no longer
            // equals shiid.
            shiid = null;
            xianid = null;
            requestshiPost(shenid);
        } else if (wheel == mViewCity && newValue < shilist.size()) {
            mCurrentCityName =cities[newValue];
            xianid = null;
            shiid =shilist.get(newValue).get("codeid").toString();
            requestxianPost(shiid);
        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
            mCurrentDistrictName =areas[newValue];
            xianid = xianlist.get(newValue).get("codeid").toString();
        }
    }
    @SuppressLint("NewApi")
    private void requestshenPost(){
        // The same endpoint serves all three levels; only parentId changes, and "0" asks for the
        // top level.
        String url = "https://www.api-host.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId","0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                //成功
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
                // When success is not true, nothing changes and no toast appears. shenlist then
                // stays empty, so the next tap on the label asks again.
                if (resultsuccess.get("success").equals(true)){
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas =new String[shenlist.size()];
                    for (int i=0;i<mProvinceDatas.length;i++){
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(DvisoryProjectActivity.this,mProvinceDatas);
                    mViewProvince.setViewAdapter(adapter);
                    // Presets the first province as the selection without any scroll, so its
                    // cities load straight away.
                    mCurrentProviceName = mProvinceDatas[0];
                    shenid = shenlist.get(0).get("codeid").toString();
                    requestshiPost(shenid);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only the province request reports a network failure. City and district failures
                // leave the wheels as they were, with no message.
                Toast.makeText(DvisoryProjectActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @SuppressLint("NewApi")
    private void requestshiPost(String shenid){
        String url = "https://www.api-host.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId",shenid);
        // Captured so the reply can be matched to the selection current at arrival time. Example:
        // the user scrolls from province A to B, A's reply arrives, "A" is not equal to shenid
        // "B", and it is ignored.
        final String parentId = shenid;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The parameter shadows the field, so the qualified name is needed to read the
                // current selection rather than the requested id.
                if (!parentId.equals(DvisoryProjectActivity.this.shenid)) {
                    return;
                }
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)){
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities =new String[shilist.size()];
                    for (int i=0;i<cities.length;i++){
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // A one-item blank array keeps the wheel non-empty and lets cities[0] be read
                    // below without an index error.
                    if (cities.length == 0) {
                        cities = new String[] { "" };
                    }
                    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(DvisoryProjectActivity.this,cities);
                    mViewCity.setViewAdapter(adapter);
                    mCurrentCityName = cities[0];
                    // With no cities, the old district wheel is cleared so a district from the
                    // previous province cannot be confirmed under the new one.
                    if (shilist.isEmpty()) {
                        shiid = null;
                        clearDistricts();
                        return;
                    }
                    // Puts the wheel back at item 0 so its position matches cities[0] and the
                    // shilist entry used just below.
                    mViewCity.setCurrentItem(0);
                    shiid = shilist.get(0).get("codeid").toString();
                    requestxianPost(shiid);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    @SuppressLint("NewApi")
    private void requestxianPost(String shiid){
        String url = "https://www.api-host.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId",shiid);
        final String parentId = shiid;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Checked against the field, which onChanged nulls on a province or city change. A
                // reply for a superseded city is therefore never shown.
                if (!parentId.equals(DvisoryProjectActivity.this.shiid)) {
                    return;
                }
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)){
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas =new String[xianlist.size()];
                    for (int i=0;i<areas.length;i++){
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // Same placeholder as for cities, so the wheel always has an item and areas[0]
                    // exists.
                    if (areas.length == 0) {
                        areas = new String[] { "" };
                    }
                    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(DvisoryProjectActivity.this,areas);
                    mViewDistrict.setViewAdapter(adapter);
                    // An empty district list leaves xianid null, so a later confirm stores null
                    // and the submit's location check fails.
                    if (xianlist.isEmpty()) {
                        xianid = null;
                        mCurrentDistrictName = "";
                        return;
                    }
                    // The first district becomes the wheel selection without user input, so
                    // confirming without scrolling the district wheel picks it.
                    xianid =xianlist.get(0).get("codeid").toString();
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
     * Resets the district wheel to a single blank item and clears the district name and id. It is
     * used when the selected province has no cities.
     */
    private void clearDistricts() {
        xianlist = new ArrayList<>();
        areas = new String[] { "" };
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mCurrentDistrictName = "";
        xianid = null;
    }
    /**
     * Posts the form fields. regionIdName is the label text, the three names joined with no
     * separator, and regionId is the confirmed district id. createUserId comes from the
     * application object, and type is always "1".
     */
    private void ArticleProject(){
        String url = "https://www.api-host.example/api/Article/ArticleProject";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("articleCategoryId",newId);
        ajaxParams.put("type","1");
        ajaxParams.put("projectName",equipmentNo.getText().toString());
        ajaxParams.put("regionId",chosenXianid);
        ajaxParams.put("regionIdName",tv_suo_one.getText().toString());
        ajaxParams.put("description",proTypeName.getText().toString());
        ajaxParams.put("contact",contant.getText().toString());
        ajaxParams.put("contactPhone",tel.getText().toString());
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // Both outcomes read "message". A false success keeps the activity open so the
                    // user can edit and resubmit. A missing key or unparsable body lands in the
                    // JSONException branch.
                    JSONObject object = new JSONObject(t);
                    boolean ings = object.getBoolean("success");
                    if (ings == true){
                        Toast.makeText(DvisoryProjectActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Sends two implicit broadcasts, "homeone" and "homeproject", for any
                        // receivers registered for those actions, then closes the form.
                        intent.setAction("homeone");
                        DvisoryProjectActivity.this.sendBroadcast(intent);
                        Intent intent11 = new Intent();
                        intent11.setAction("homeproject");
                        DvisoryProjectActivity.this.sendBroadcast(intent11);
                        finish();
                    }else {
                        Toast.makeText(DvisoryProjectActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryProjectActivity.this,"数据异常......",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only a network error toast is shown; the form stays open with its values.
                try {
                Toast.makeText(DvisoryProjectActivity.this,"网络异常......",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }


}
