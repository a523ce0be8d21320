/*
 * Loads one saved equipment entry into a form so it can be changed and saved again, or deleted.
 * The entry's ids come from the launching Intent's extras, newId and id. onCreate starts three
 * separate loads: the top level of the region tree, the equipment type options, and the saved
 * entry, which fills the form, xianid and the type tag on et_city. The region picker is three
 * cascading wheels: each reply fills its wheel and the first two levels request the next one, with
 * counters dropping replies that a newer request has replaced. button2 checks the form and posts
 * it, button deletes the entry, and on success both broadcast the "push" action and close the
 * activity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.EquipmentTypeUpdateBrand;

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
 * 设备专栏
 */
@ContentView(R.layout.activity_dvisory_equipment)
public class DvisoryEquipmentUpdateActivity extends BasicFragmentActivity implements OnWheelChangedListener {
    /**
     * Holds the equipment count: GetArticleProject fills it from equipmentCount and ArticleProject
     * sends it back under the same key.
     */
    @ViewInject(R.id.provinceName)
    private EditText provinceName;
    /**
     * Holds the description, filled from and sent as description.
     */
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    /**
     * Contact phone; button2 requires it to be non-empty and to pass VerificationUtil.checkMobile
     * before saving.
     */
    @ViewInject(R.id.tel)
    private EditText tel;
    /**
     * Contact name, filled from and sent as contact.
     */
    @ViewInject(R.id.contant)
    private EditText contant;
    /**
     * Shows the equipment type name, while its tag holds the id text that ArticleProject sends as
     * equipmentTypeId; GetArticleProject and showValue set both together.
     */
    @ViewInject(R.id.et_city)
    private TextView et_city;
    /**
     * Hidden in onCreate so that ll_button with its two buttons shows instead.
     */
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;
    /**
     * Deletes the entry through DelMyReleased.
     */
    @ViewInject(R.id.button)
    private Button button;
    /**
     * Validates the form and saves it through ArticleProject.
     */
    @ViewInject(R.id.button2)
    private Button button2;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    /**
     * Shows the chosen region text; tapping it opens the wheel picker.
     */
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    /**
     * Overlay that holds the three wheels and the finish and confirm buttons.
     */
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    // 固定省市区联动
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;

    /**
     * 所有省
     */
    protected String[] mProvinceDatas = new String[]{};
    /**
     * Names on the city wheel, at the same index as shilist. When shilist is empty it holds one
     * blank entry so the wheel and cities[0] stay usable.
     */
    protected String[] cities = new String[]{};
    /**
     * Names on the district wheel, at the same index as xianlist, with the same single blank entry
     * when xianlist is empty.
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
     * Entries behind the province wheel, each a map with "cityname" and "codeid". It stays empty
     * until a province reply succeeds, which is what tv_suo_one checks before asking again.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    /**
     * Entries behind the city wheel for the province last loaded.
     */
    private List<Map<String, Object>> shilist = new ArrayList<>();
    /**
     * Entries behind the district wheel for the city last loaded.
     */
    private List<Map<String, Object>> xianlist = new ArrayList<>();
    /**
     * codeid of the province picked on the wheel, used as parentId for the city request.
     */
    public String shenid;
    public String shiid;
    /**
     * Region id sent as regionId. It comes from the saved entry or from btn_confirm, and button2
     * refuses to save while it is null or empty.
     */
    private String xianid;
    /**
     * District codeid on the wheel that is not yet confirmed. It is "" when the city has no
     * districts, and confirming then would empty xianid and block saving.
     */
    private String pendingXianid = "";
    /**
     * Raised by each city request. The callback keeps its own value, so if province A then B are
     * picked quickly (requests 1 and 2) and A's reply comes last, 1 != 2 and it is dropped.
     */
    private int shiRequestSeq;
    /**
     * Same counter scheme for district requests, so only the newest city's districts reach
     * xianlist.
     */
    private int xianRequestSeq;
    /**
     * Sent as articleCategoryId when saving.
     */
    private String newId;
    /**
     * Id of the entry: it is the key for loading, is sent as articleId when saving and as ids when
     * deleting.
     */
    private String id;

    // 设备类型
    private Map<String, String> brands = new HashMap<>();
    /**
     * Type ids in reply order, with brands mapping each id to its name; both are handed to the
     * type popup.
     */
    private ArrayList<String> brandlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The annotated views stay null until inject runs, so every view access below must come
        // after it.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The launching Intent must carry extras; getExtras() returns null without them, and the
        // calls would throw here.
        newId = getIntent().getExtras().getString("newId");
        id = getIntent().getExtras().getString("id");
        // Drawable alpha runs from 0 to 255, so 100 leaves the overlay backdrop partly
        // see-through.
        rl_wheelview.getBackground().setAlpha(100);
        tv_suo_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels may still hold the last unconfirmed scroll, because btn_finish does
                // not reset them.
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
                // Closes the picker without copying the wheel names into tv_suo_one or
                // pendingXianid into xianid.
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three names are concatenated with no separator. This text is what
                // ArticleProject sends as regionIdName, with the district of the wheels as
                // regionId.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                // Applying pendingXianid only here keeps the saved regionId in xianid when the
                // wheels are just scrolled and dismissed.
                xianid = pendingXianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        // Starts the province load at once so the wheels are usually filled by the time the picker
        // opens.
        requestshenPost();
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加change事件
        mViewProvince.setVisibleItems(7);
        // 设置可见条目数量
        mViewCity.setVisibleItems(7);
        // 设置可见条目数量
        mViewDistrict.setVisibleItems(7);
        // 设置可见条目数量
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EquipmentTypeUpdateBrand popMenu;
                // Built with an empty list and filled through the setters below, which must run
                // before showAtLocation.
                popMenu = new EquipmentTypeUpdateBrand(DvisoryEquipmentUpdateActivity.this, new ArrayList(), DvisoryEquipmentUpdateActivity.this, "设备类型", "1");

                // brands and brandlist each go in as a single list element, so the popup gets one
                // group, titled by the single entry of titlelist.
                ArrayList<Map<String, String>> maplist = new ArrayList<>();
                maplist.add(brands);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(brandlist);
                List<String> titlelist = new ArrayList<>();
                titlelist.add("设备类型");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                // R.id.main serves as the anchor; the popup sits at the bottom centre of the
                // screen.
                View pare = findViewById(R.id.main);
                popMenu.showAtLocation(pare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        basicbutton.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelMyReleased();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with one toast. With both
                // type and count empty, only the type message shows.
                if (et_city.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请输入设备类型", Toast.LENGTH_SHORT).show();
                } else if (provinceName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请输入设备数量", Toast.LENGTH_SHORT).show();
                } else if (xianid == null || xianid.isEmpty()) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请选择设备所在地", Toast.LENGTH_SHORT).show();
                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请输入工程描述", Toast.LENGTH_SHORT).show();
                } else if (contant.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkMobile(tel.getText().toString())) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    // All checks passed, so et_city has text and xianid is set for ArticleProject.
                    ArticleProject();
                }
            }
        });
        GetEquipmentType();
        GetArticleProject();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheels cascade. Moving the province reloads the cities, whose callback resets the
        // city wheel to item 0 and reloads the districts, which in turn resets the district wheel
        // and pendingXianid. Only the last level writes pendingXianid, so the confirmed region is
        // always a district.
        if (wheel == mViewProvince) {
            // newValue indexes mProvinceDatas and shenlist alike, since both are built from the
            // same reply.
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = (shenlist.get(newValue).get("codeid")).toString();
            // Only the city request starts here; the city and district names keep their old values
            // until the replies arrive.
            requestshiPost(shenid);
        } else if (wheel == mViewCity && newValue < shilist.size()) {
            mCurrentCityName = cities[newValue];
            shiid = (shilist.get(newValue).get("codeid")).toString();
            requestxianPost(shiid);
        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
            mCurrentDistrictName = areas[newValue];

            // Only the district level touches pendingXianid, and only btn_confirm moves it into
            // xianid.
            pendingXianid = xianlist.get(newValue).get("codeid").toString();
        }
    }

    @SuppressLint("NewApi")
    private void requestshenPost() {
        // Same endpoint as the lower levels, but parentId is "0" instead of a codeid.
        String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");

        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Map<String, Object> resultsuccess = JsonChangeTools
                        .getMap(t);

                // A reply whose success is not true leaves shenlist empty, so the next tap on
                // tv_suo_one asks again.
                if (resultsuccess.get("success").equals(true)) {
                    String data = resultsuccess.get("data").toString();
                    shenlist = JsonChangeTools.getList(data);
                    // Built from shenlist index by index, so a wheel position maps straight to its
                    // entry.
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentUpdateActivity.this, mProvinceDatas));
                    mCurrentProviceName = mProvinceDatas[0];

                    // Loads the first province's cities, so all three wheels fill in turn without
                    // the user scrolling.
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(DvisoryEquipmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestshiPost(String shenid) {
        String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);

        // Raised before the call, so any reply still in flight from an earlier province now
        // carries a lower number.
        final int seq = ++shiRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Map<String, Object> resultsuccess = JsonChangeTools
                        .getMap(t);

                if (resultsuccess.get("success").equals(true)) {
                    // The check runs before shilist changes, so shilist, cities and the wheel
                    // always describe the same province.
                    if (seq != shiRequestSeq) {
                        return;
                    }
                    String data = resultsuccess.get("data").toString();
                    shilist = JsonChangeTools.getList(data);
                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    if (cities.length == 0) {
                        // A blank placeholder keeps cities[0] below valid; mCurrentCityName
                        // becomes "".
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentUpdateActivity.this, cities));
                    mCurrentCityName = cities[0];
                    // Resets the wheel to the top row so the names, the wheel and the district
                    // request all point at index 0.
                    mViewCity.setCurrentItem(0);
                    if (!shilist.isEmpty()) {
                        // Districts are only asked for when the province has at least one city.
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure leaves shilist and the city wheel as they were, with no message.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestxianPost(String shiid) {
        String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);

        // Raised before the call so the reply of an older city can be told apart.
        final int seq = ++xianRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Map<String, Object> resultsuccess = JsonChangeTools
                        .getMap(t);

                if (resultsuccess.get("success").equals(true)) {
                    // The check runs before xianlist changes, so an older city's districts never
                    // overwrite a newer one's.
                    if (seq != xianRequestSeq) {
                        return;
                    }
                    String data = resultsuccess.get("data").toString();
                    xianlist = JsonChangeTools.getList(data);
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    if (areas.length == 0) {
                        // Blank placeholder so areas[0] below is valid and the wheel shows one
                        // empty row.
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryEquipmentUpdateActivity.this, areas));
                    // Each district load picks the first district as pendingXianid. xianid, taken
                    // from the loaded entry, changes only when btn_confirm is pressed.
                    pendingXianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    mCurrentDistrictName = areas[0];
                    // Resets the district wheel to the first row, matching the pendingXianid
                    // chosen above.
                    mViewDistrict.setCurrentItem(0);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure leaves the district wheel and pendingXianid as they were, with no
                // message.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Each reply entry adds its id to brandlist and an id to name pair to brands; onCreate calls
     * this once.
     */
    private void GetEquipmentType() {
        String url = "https://www.machinery-market.example/api/Article/GetEquipmentType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // A missing success or data key throws JSONException, which is caught, leaving
                    // both collections as they were.
                    if (object.getBoolean("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A repeated id appears twice in brandlist, while brands keeps only
                            // the last name given for it.
                            brandlist.add(jsonArray.getJSONObject(i).getString("id"));
                            brands.put(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name"));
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

    private void ArticleProject() {
        String url = "https://www.machinery-market.example/api/Article/ArticleProject";
        AjaxParams ajaxParams = new AjaxParams();
        // All eleven form values go in one POST; the server's success flag decides whether the
        // activity closes.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("articleId", id);
        ajaxParams.put("articleCategoryId", newId);
        // type is always the fixed value "2" here.
        ajaxParams.put("type", "2");
        // Holds the type id from the saved entry, or the comma-joined ids from showValue.
        ajaxParams.put("equipmentTypeId", et_city.getTag().toString());
        // Either the saved regionId or a confirmed district codeid.
        ajaxParams.put("regionId", xianid);
        ajaxParams.put("regionIdName", tv_suo_one.getText().toString());
        ajaxParams.put("description", proTypeName.getText().toString());
        ajaxParams.put("equipmentCount", provinceName.getText().toString());
        ajaxParams.put("contact", contant.getText().toString());
        ajaxParams.put("contactPhone", tel.getText().toString());
        Log.e("ajaxParams", ajaxParams.toString());
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // On success the server message is shown, the implicit "push" action is
                    // broadcast and the activity closes. Otherwise the message is shown and the
                    // form stays open for changes.
                    if (object.getBoolean("success")) {
                        Toast.makeText(DvisoryEquipmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        sendBroadcast(intent);
                        DvisoryEquipmentUpdateActivity.this.finish();
                    } else {
                        Toast.makeText(DvisoryEquipmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks success or message, gets a generic toast
                    // and the activity stays open.
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        // Arrays.toString(["A","B"]) gives "[A, B]", and cutting the first and last characters
        // leaves "A, B". An empty list gives "[]", and so "".
        et_city.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
        // The ids are joined the same way, so two picks 3 and 7 become the tag "3, 7", which
        // ArticleProject sends as equipmentTypeId.
        et_city.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
    }

    private void DelMyReleased() {
        String url = "https://www.machinery-market.example/api/Article/DelMyReleased";
        AjaxParams ajaxParams = new AjaxParams();
        // Only the single entry id is sent as ids.
        ajaxParams.put("ids", id);
        Log.e("ajaxParams", ajaxParams.toString());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // Same handling as ArticleProject: on success, show the message, broadcast
                    // "push" and close; otherwise the message only.
                    if (object.getBoolean("success")) {
                        Toast.makeText(DvisoryEquipmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        sendBroadcast(intent);
                        DvisoryEquipmentUpdateActivity.this.finish();
                    } else {
                        Toast.makeText(DvisoryEquipmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void GetArticleProject() {
        String url = "https://www.machinery-market.example/api/Article/GetArticleProject";
        AjaxParams ajaxParams = new AjaxParams();
        // Loads the saved fields of this entry to prefill the form.
        ajaxParams.put("id", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // data is read again as its own JSONObject, from its string form.
                        JSONObject object1 = new JSONObject(object.get("data").toString());
                        // Each getString throws if its key is missing, and the catch then shows a
                        // toast with the fields before that key already filled.
                        provinceName.setText(object1.getString("equipmentCount"));
                        tv_suo_one.setText(object1.getString("regionIdName"));
                        // Prefills xianid with the saved regionId, so saving without confirming a
                        // new place on the wheels keeps the stored region.
                        xianid = object1.getString("regionId");
                        et_city.setText(object1.getString("equipmentTypeIdName"));
                        // Restoring the tag means saving without picking a new type sends the
                        // stored equipmentTypeId.
                        et_city.setTag(object1.getString("equipmentTypeId"));
                        proTypeName.setText(object1.getString("description"));
                        contant.setText(object1.getString("contact"));
                        tel.setText(object1.getString("contactPhone"));
                    } else {
                        Toast.makeText(DvisoryEquipmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The form stays empty apart from what the user types, so button2's checks still
                // stop a save that lacks a type or region.
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryEquipmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
