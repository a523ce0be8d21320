/*
 * Collects an equipment quote request (equipment type, count, location, project description,
 * contact and phone) and posts it; on success it sends two broadcasts and closes. The location
 * comes from three cascading wheels in an overlay, all fed by one area endpoint keyed by parentId.
 * The province list loads on create, each province change fetches its cities, and each city change
 * fetches its districts. Sequence counters drop city or district responses that a newer request
 * has replaced, so the wheels, names and ids stay in step. Equipment types load once into brands
 * and brandlist and are shown in an EquipmentTypeBrand popup; showValue writes a choice into
 * et_city.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.evtanor.secondhandsinks.window.EquipmentTypeBrand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 智能推送--设备报价--输入信息
 */
@ContentView(R.layout.activity_dvisory_equipment)
public class DvisoryEquipmentActivity extends BasicFragmentActivity implements OnWheelChangedListener {

    @ViewInject(R.id.basicbutton)
    private Button basicbutton;

    @ViewInject(R.id.et_city)
    private TextView et_city;

    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    /**
     * Province and city codeids are set only in onChanged, so they stay null until the user moves
     * those wheels, even though the first province's cities are already loaded.
     */
    public String shenid;
    public String shiid;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;//工程描述
    @ViewInject(R.id.provinceName)
    private EditText provinceName;//设备数量
    @ViewInject(R.id.contant)
    private EditText contant;//联系人
    @ViewInject(R.id.tel)
    private EditText tel;//电话

    /**
     * District codeid under the district wheel: set when a district list arrives or the wheel
     * moves, set to null when a city has no districts.
     */
    private String xianid;
    // The district confirmed with btn_confirm; it is sent as regionId with the label.
    private String chosenXianid;
    /**
     * Each city or district request increments its counter and keeps the new value; a response
     * whose value no longer matches is ignored, so only the latest request fills the lists and
     * wheels.
     */
    private int shiRequestSeq;
    private int xianRequestSeq;

    /**
     * 文章分类ID
     */

    private String newId;


    /**
     * 所有省
     */
    protected String[] mProvinceDatas = new String[]{};
    /**
     * 当前省的所有市
     */
    protected String[] cities = new String[]{};
    /**
     * 当前市的所有区
     */
    protected String[] areas = new String[]{};

    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName = "";
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName = "";
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * 省
     */
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    /**
     * 市
     */
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    /**
     * 区
     */
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    /**
     * Rows parsed from the area endpoint, read for their "codeid" and "cityname" keys; a row's
     * index equals the wheel index of its name in mProvinceDatas, cities or areas, except for the
     * blank placeholder shown when a list is empty.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

    /**
     * Filled by GetEquipmentType: brandlist holds the ids in server order and brands maps each id
     * to its name. The same objects go into every popup, so they stay empty until that request
     * succeeds.
     */
    private Map<String, String> brands = new HashMap<>();
    private ArrayList<String> brandlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // x.view().inject sets the @ContentView layout and fills the @ViewInject fields; every
        // view access below depends on it running first.
        x.view().inject(this);
        // The starting intent must carry extras, since getExtras() returns null without them;
        // newId is later sent as articleCategoryId.
        newId = getIntent().getExtras().getString("newId");
        // Drawable alpha runs from 0 to 255, so 100 leaves the overlay background partly
        // transparent.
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
                // Closing the overlay keeps the earlier label and chosenXianid, even though the
                // wheels may already have moved mCurrentProviceName and the related fields.
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label joins the three names with no separator; for a city without districts
                // it ends with the city name because mCurrentDistrictName is then empty.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
                        + mCurrentDistrictName);
                // A city with no districts leaves xianid null, so confirming it copies null and
                // submission later stops at the location check.
                chosenXianid = xianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });

        // The activity handles changes from all three wheels in onChanged, which tells them apart
        // by reference.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);


        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup whose single section pairs the brandlist ids with
                // the names in brands under one title.
                EquipmentTypeBrand popMenu2 = new EquipmentTypeBrand(DvisoryEquipmentActivity.this, new ArrayList<String>(), DvisoryEquipmentActivity.this, "设备类型", "1");
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                maplist2.add(brands);
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                arrlist2.add(brandlist);
                List<String> titlelist2 = new ArrayList<>();
                titlelist2.add("设备类型");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                // Anchored to the root view with id main, at the bottom centre of the screen.
                View parent2 = findViewById(R.id.main);
                popMenu2.showAtLocation(parent2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The checks run in a fixed order, and only the first failing field is reported.
        // chosenXianid stays null until a place is confirmed on the wheels.
        basicbutton.setOnClickListener(new View.OnClickListener() {//提交

            // et_city text is set in this class only by showValue, which sets the tag at the same
            // time; a non-empty text therefore means ArticleProject can read the tag as
            // equipmentTypeId.
            @Override
            public void onClick(View v) {
                //判断参数
                if (et_city.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentActivity.this, "请输入设备类型", Toast.LENGTH_SHORT).show();
                } else if (provinceName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentActivity.this, "请输入设备数量", Toast.LENGTH_SHORT).show();
                } else if (chosenXianid == null || chosenXianid.isEmpty()) {
                    Toast.makeText(DvisoryEquipmentActivity.this, "请选择设备所在地", Toast.LENGTH_SHORT).show();
                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentActivity.this, "请输入工程描述", Toast.LENGTH_SHORT).show();
                } else if (contant.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkMobile(tel.getText().toString())) {
                    // Reached only when the phone field is non-empty but checkMobile rejects it.
                    Toast.makeText(DvisoryEquipmentActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    //提交
                    ArticleProject();
                }


            }
        });

        //获取设备类型
        GetEquipmentType();

        //获取省市区
        requestshenPost();

    }


    /**
     * 滚轮改变时触发
     *
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // City and district indexes are checked against their lists because an empty list leaves
        // one blank placeholder item on the wheel; index 0 then fails the size test and nothing
        // changes. Province moves start the cascade: cities for that province, then districts for
        // their first city.
        if (wheel == mViewProvince) {
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            // Rapid scrolling starts several city requests; shiRequestSeq lets only the last one
            // fill the wheel and go on to the districts.
            requestshiPost(shenid);

        } else if (wheel == mViewCity && newValue < shilist.size()) {
            mCurrentCityName = cities[newValue];
            shiid = shilist.get(newValue).get("codeid").toString();
            // Requests the districts of the chosen city; older replies are dropped through
            // xianRequestSeq.
            requestxianPost(shiid);

        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
            mCurrentDistrictName = areas[newValue];
            // Only the district wheel and a fresh district list set xianid; btn_confirm copies it
            // to chosenXianid.
            xianid = xianlist.get(newValue).get("codeid").toString();
        }
    }


    /**
     * 获取所有省市区
     */
    @SuppressLint("NewApi")
    private void requestshenPost() {
        String url = "https://www.used-machinery.example/api/Pcc/GetAreaListByParentIdByJava";

        AjaxParams params = new AjaxParams();
        // parentId "0" selects the top level of the area tree; the city and district requests pass
        // a codeid instead.
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Any reply without success true leaves the province list and wheel unchanged,
                // with no message.
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {

                        mProvinceDatas[i] = (String) (shenlist.get(i)).get("cityname");

                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentActivity.this, mProvinceDatas));
                    // Province 0 is taken as current and its cities are requested directly from
                    // the first row's codeid, because shenid stays unset until the wheel moves.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }


            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(DvisoryEquipmentActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 根据省获取所有市
     *
     * @param shenid
     */
    @SuppressLint("NewApi")
    private void requestshiPost(String shenid) {
        String url = "https://www.used-machinery.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        // The counter is raised before the request is sent, so any later call makes this reply
        // stale.
        final int seq = ++shiRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // The staleness check follows the success test; a fresh reply that is not
                    // successful keeps the previous cities in place.
                    if (seq != shiRequestSeq) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // 设置市
                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {

                        cities[i] = (String) (shilist.get(i)).get("cityname");
                    }

                    // An empty city list still gives the wheel one blank item, so cities[0] below
                    // can be read; shilist stays empty, so onChanged ignores that item.
                    if (cities.length == 0) {

                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentActivity.this, cities));

                    mCurrentCityName = cities[0];
                    // Moves the city wheel back to the top so it matches mCurrentCityName.
                    mViewCity.setCurrentItem(0);
                    // With no cities the district wheel is blanked and xianid cleared, and
                    // xianRequestSeq is raised. Example: a district request sent for the old city
                    // carries seq 5; the counter becomes 6, so its late reply is dropped and
                    // cannot refill the wheel.
                    if (shilist.isEmpty()) {
                        xianlist = new ArrayList<Map<String, Object>>();
                        areas = new String[]{""};
                        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentActivity.this, areas));
                        mViewDistrict.setCurrentItem(0);
                        mCurrentDistrictName = "";
                        xianid = null;
                        xianRequestSeq++;
                    } else {
                        // Otherwise the first city's districts are fetched; shiid is not updated
                        // here, only in onChanged.
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    }


                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 根据市获取所有区县
     *
     * @param shiid
     */
    @SuppressLint("NewApi")
    private void requestxianPost(String shiid) {
        String url = "https://www.used-machinery.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        // Works like the city counter: only the reply carrying the latest value fills the district
        // wheel and xianid.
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
                    // 设置区
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) (xianlist.get(i)).get("cityname");
                    }
                    // An empty district list shows one blank item, so areas[0] below gives an
                    // empty district name.
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentActivity.this, areas));

                    // The first district, if any, becomes xianid as soon as the list arrives, so
                    // confirming without scrolling the district wheel picks it.
                    xianid = xianlist.isEmpty() ? null : xianlist.get(0).get("codeid").toString();
                    mCurrentDistrictName = areas[0];
                    // Moves the district wheel back to the top so it matches xianid and
                    // mCurrentDistrictName.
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
     * 获取设备类型
     */
    private void GetEquipmentType() {
        String url = "https://www.used-machinery.example/api/Article/GetEquipmentType";
        // Runs once from onCreate with no retry; if it fails or the JSON cannot be parsed, both
        // type collections stay empty and the popup has nothing to offer.
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray data = object.getJSONArray("data");
                        // For each entry, its id is appended to brandlist and mapped to its name
                        // in brands; a repeated id appears twice in brandlist but only once in
                        // brands, with the last name.
                        for (int i = 0; i < data.length(); i++) {
                            brandlist.add(data.getJSONObject(i).getString("id"));
                            brands.put(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("name"));
                        }
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    /**
     * 智能设备发布接口
     */
    private void ArticleProject() {
        String url = "https://www.used-machinery.example/api/Article/ArticleProject";
        AjaxParams ajaxParams = new AjaxParams();
        // Every value is read from the views and fields at send time; regionId is the confirmed
        // district and regionIdName is the label text shown to the user.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("articleCategoryId", newId);
        ajaxParams.put("type", "2");
        // The tag holds the ids joined by showValue, for example "7" for one pick or "7, 9" for
        // two.
        ajaxParams.put("equipmentTypeId", et_city.getTag().toString());//设备类型
        ajaxParams.put("regionId", chosenXianid);
        ajaxParams.put("regionIdName", tv_suo_one.getText().toString());//设备所在地
        ajaxParams.put("description", proTypeName.getText().toString());//工程描述
        ajaxParams.put("equipmentCount", provinceName.getText().toString());//设备数量
        ajaxParams.put("contact", contant.getText().toString());
        ajaxParams.put("contactPhone", tel.getText().toString());
        Log.e("ajaxParams", ajaxParams.toString());
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // On success the server message is shown, two broadcasts without extras with
                    // actions homeone and homeproject are sent, and the activity finishes.
                    if (object.getBoolean("success")) {
                        Toast.makeText(DvisoryEquipmentActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("homeone");
                        sendBroadcast(intent);

                        Intent intent11 = new Intent();
                        intent11.setAction("homeproject");
                        sendBroadcast(intent11);

                        finish();
                    } else {
                        // When the server answers with success false, its message is shown and the
                        // form stays open with its input kept for another try.
                        Toast.makeText(DvisoryEquipmentActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply body that is not the expected JSON only produces a generic toast;
                    // the form stays open.
                    Toast.makeText(DvisoryEquipmentActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any exception thrown while showing the toast is caught and printed.
                try {
                    Toast.makeText(DvisoryEquipmentActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 显示选择值
     *
     * @param type
     * @param boxvallist
     * @param boxtextlist
     */
    public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        // Arrays.toString gives "[a, b]" and the substring drops the brackets, so the texts
        // ["Pump", "Crane"] become "Pump, Crane"; an empty list gives "[]" and thus an empty
        // string, which stops submission at the type check.
        et_city.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
        // Ids are joined the same way, independently of the texts, so a text and its id line up
        // only when both lists are in the same order.
        et_city.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
    }


}
