/*
 * Drives the second address step of a consignment booking: three chained wheels pick a location, a
 * popup picks a consignment site, and a form posts the whole request. The wheels fill through one
 * area endpoint queried by parent id. The root query with "0" fills mViewProvince, and each chosen
 * record's codeid becomes the parent of the next query, so a province change refetches cities, and
 * each city reply fetches its districts. Picked names and ids sit in shared fields; confirm copies
 * the district id to xianid, which submit sends with the contact fields, the site id and the ids
 * from the launching intent. A successful reply broadcasts "increase" and closes the screen.
 */
package com.evtanor.secondhandsinks.consignment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.util.ArrayList;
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
 * 上门寄售 - 预约上门寄售 - 第二级别的地址选择
 */
@ContentView(R.layout.activity_consignment_equipment)
public class ConsignmentEquipmentNextActivity extends BasicFragmentActivity implements OnWheelChangedListener {

    /**
     * The three wheels are bound by the xUtils injection in onCreate, and each reports item
     * changes to onChanged on this activity.
     */
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    @ViewInject(R.id.ll_wheel_one)
    private RelativeLayout ll_wheel_one;
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.tv_suo_consignment)
    private TextView tv_suo_consignment;

    /**
     * Labels shown by the three wheels, index for index with shenlist, shilist and xianlist,
     * except that an empty city or district reply is shown as one blank label.
     */
    protected String[] mProvinceDatas = {};
    protected String[] cities = {};
    protected String[] areas = {};
    /**
     * Names for the location label; they change on every wheel move or reload, but the label
     * itself is set only on confirm.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";

    /**
     * Parsed records from the area endpoint; each map is read for its "cityname" label and its
     * "codeid", which becomes the parentId of the next level's request.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();// 所有的省数据
    private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

    @ViewInject(R.id.submit)
    private TextView submit;
    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    private TextView tv_protocol;

    /**
     * Taken from the launching intent's extras and sent unchanged as ProIds and IsDetecteds on
     * submit.
     */
    private String answer;
    private String xAnswer;
    /**
     * District id sent as ApplyAreaPCC. It is null until the first district list or a confirm sets
     * it, and it can be the empty string when the chosen city has no districts.
     */
    private String xianid;
    // The district the wheels show, taken as xianid by the confirm button.
    private String place_id;
    /**
     * Codeids last picked by scrolling; the initial load passes ids straight to the requests and
     * leaves these unset.
     */
    public String shiid;
    public String shenid;

    /**
     * 寄售地址
     */
    private String modelId;
    /**
     * Site popup data: modellist holds site Ids in server order, models maps each Id to its
     * ConsignName, and modelId holds the Id that submit sends as ConsignAddress.
     */
    private Map<String, String> models = new HashMap<String, String>();
    private ArrayList<String> modellist = new ArrayList<>();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // The launching intent must carry extras, since answer and xAnswer are read from this
        // bundle and kept for submit.
        Bundle bundle = getIntent().getExtras();
        answer = bundle.getString("answer");
        xAnswer = bundle.getString("xAnswer");

        // Alpha 100 out of 255 makes the picker overlay's background partly see-through.
        rl_wheelview.getBackground().setAlpha(100);
        ll_wheel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The label and the sent district change only here; closing the picker without
                // confirming keeps both.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
                        + mCurrentDistrictName);
                // place_id is null only before any district list has arrived, so xianid then stays
                // unset and submit still asks for a location.
                if (place_id != null) {
                    xianid = place_id;
                }
                rl_wheelview.setVisibility(View.GONE);
            }
        });

        tv_suo_consignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id list is cleared before each fetch so reopening the popup does not repeat
                // rows; models is not cleared, but put replaces an entry with the same Id.
                modellist.clear();
                GetConsignAddress();
            }
        });

        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ConsignmentImageActivity with imagelog "0" and slides it in from the top;
                // the exit animation argument 0 means this screen has none.
                Intent newInt = new Intent(ConsignmentEquipmentNextActivity.this, ConsignmentImageActivity.class);
                newInt.putExtra("imagelog", "0");
                startActivity(newInt);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        // Seven rows stay visible on each wheel.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);

        // 获取用户信息
        String sharedPreType = new PreferencesUtil(this).Read("GroupUserInfo", "ComOrPerson");
        // Type "0" fills the contact fields from the account's name and user name; any other
        // stored type uses the business contact person and phone. Both fields stay editable before
        // submit.
        if (sharedPreType.equals("0")) {
            contant.setText(SHSApplication.getInstance().getName());
            tel.setText(SHSApplication.getInstance().getUserName());
        } else {
            contant.setText(SHSApplication.getInstance().getBusContactPer());
            tel.setText(SHSApplication.getInstance().getBusContactTel());
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with its own toast; the
                // request is sent only when every check passes.
                if (TextUtils.isEmpty(contant.getText().toString().trim())) {
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, "请输入联系人！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tel.getText().toString().trim())) {
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, "请输入联系电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is checked on the untrimmed text, so exactly 11 characters are needed: an
                // 11-digit number passes, while the same number with a trailing space has 12 and
                // fails.
                if (tel.getText().toString().length() != 11) {
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, "请输入正确的电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // xianid is set by the picker's confirm button or by the first district list's
                // default. It stays null only until a district list arrives.
                if (TextUtils.isEmpty(xianid)) {
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, "请选择所在地！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The site check reads the label rather than modelId; tapping a popup row sets
                // both together.
                if (TextUtils.isEmpty(tv_suo_consignment.getText().toString().trim())) {
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, "请选择寄售场地！", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestByPost();
            }
        });

        // Starts the chain: provinces, then the first province's cities, then that city's
        // districts, each request made from the previous reply.
        requestshenPost();
    }

    /**
     * Called when a wheel's current item changes; newValue indexes both the label array and the
     * matching record list. A province change requests cities, a city change requests districts,
     * and a district change only updates place_id, so xianid waits for confirm.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity) {
            mCurrentCityName = cities[newValue];
            // The guard covers the blank label shown for an empty city reply: index 0 with shilist
            // empty has no record, so no request is made.
            if (newValue < shilist.size()) {
                shiid = shilist.get(newValue).get("codeid").toString();
                requestxianPost(shiid);
            }
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = areas[newValue];
            // With an empty district reply the blank row has no record, and place_id keeps the ""
            // set by the loader.
            if (newValue < xianlist.size()) {
                place_id = xianlist.get(newValue).get("codeid").toString();
            }
        }
    }

    /**
     * 获取寄售场地
     */
    private void GetConsignAddress() {
        // url地址
        String url = "https://www.consign-market.example/api/Business/GetConsignAddress";
        // 参数
        AjaxParams ajaxParams = new AjaxParams();
        // On a true success flag every returned entry's Id and ConsignName fill the lists, and a
        // new MyPopupWindowTwo titled with the site heading is shown.
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    // A false flag or a parse error shows nothing and leaves the label and modelId
                    // as they were.
                    if (json.getBoolean("success")) {
                        // 解析data
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            modellist.add(jsonArray.getJSONObject(i).getString("Id"));
                            models.put(jsonArray.getJSONObject(i).getString("Id"), jsonArray.getJSONObject(i).getString("ConsignName"));
                        }
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(ConsignmentEquipmentNextActivity.this, null, "寄售场地");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        // 监听window
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                TextView tv = (TextView) view.findViewById(R.id.textView);
                                String text = tv.getText().toString();
                                // The label takes the row's text and modelId its tag, so the value
                                // sent is read from the row view, not from the list position.
                                modelId = tv.getTag().toString();
                                tv_suo_consignment.setText(text);
                                menuZM.dismiss();
                            }
                        });
                        // The popup is anchored to the R.id.main view, centred along its bottom
                        // edge.
                        View mainView = findViewById(R.id.main);
                        menuZM.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } catch (JSONException e) {

                }
            }

            // Failures reach only the base callback; no popup or message appears.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestshenPost() {
        String url = "https://www.consign-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        // parentId "0" asks for the top level of the area tree.
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(result);
                // equals(true) compares against Boolean.TRUE, so any success value that is not a
                // Boolean true skips the update.
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

                    // Labels are copied from each record's cityname, so mProvinceDatas[i] and
                    // shenlist.get(i) describe the same area.
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextActivity.this, mProvinceDatas));

                    // The wheel starts at index 0, so the first province is taken as current and
                    // its cities are requested at once without going through onChanged.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only this first level shows a network toast; city and district failures are
                // silent and leave the previous lists on the wheels.
                Toast.makeText(ConsignmentEquipmentNextActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        String url = "https://www.consign-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(result);
                if (resultsuccess.get("success").equals(true)) {
                    // Replies can come back out of order: one for a province no longer on
                    // the wheel is dropped.
                    if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());

                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // An empty reply becomes one blank label, so cities[0] below always exists and
                    // the wheel has a row to show.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextActivity.this, cities));
                    mCurrentCityName = cities[0];
                    mViewCity.setCurrentItem(0);
                    // With no cities the district wheel is cleared here, since no district request
                    // follows; place_id becomes "", so confirming then leaves xianid empty and
                    // submit asks for a location.
                    if (shilist.isEmpty()) {
                        xianlist = new ArrayList<Map<String, Object>>();
                        areas = new String[]{""};
                        place_id = "";
                        mCurrentDistrictName = "";
                        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextActivity.this, areas));
                    } else {
                        // Otherwise the first city's districts are fetched, matching the wheel
                        // reset to row 0.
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

    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        String url = "https://www.consign-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(result);
                if (resultsuccess.get("success").equals(true)) {
                    // One for a city no longer on the wheel is dropped too.
                    if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // As with cities, an empty reply becomes one blank label so areas[0] exists.
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextActivity.this, areas));
                    // The first district is held until the picker is confirmed. The first list also
                    // sets xianid, so the location check on submit passes as soon as a district
                    // list has arrived, even if the picker was never opened.
                    place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    // Later lists leave an already set xianid alone; from then on only the confirm
                    // button changes it.
                    if (xianid == null) {
                        xianid = place_id;
                    }
                    // For an empty reply areas[0] is the blank label, so the district name clears
                    // with it.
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
     * 提交寄售申请
     */
    @SuppressLint("NewApi")
    private void requestByPost() {
        // Fields are read at send time: the contact and address text as typed and untrimmed, and
        // xianid and modelId as last confirmed or picked.
        String url = "https://www.consign-market.example/api/Business/AddConsignSaleProduct";
        AjaxParams params = new AjaxParams();
        params.put("ProIds", answer);//型号id
        params.put("IsDetecteds", xAnswer);//是否检测id
        // CreateUser comes from the application's current user, and AssType is fixed at "2" for
        // this booking path.
        params.put("CreateUser", SHSApplication.getInstance().getUserId_2());
        params.put("AssType", "2");//寄售类型
        params.put("ApplyContactPer", contant.getText().toString());//联系人
        params.put("ApplyContactTel", tel.getText().toString());//电话
        params.put("ApplyAreaPCC", xianid);//所在地
        params.put("ApplyAddress", et_address.getText().toString());//详细地址
        params.put("ConsignAddress", modelId);//寄售场地
        Log.e("params", params.toString());
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // The server message is shown, and the screen closes only when the success flag is
            // true. A body with no "message" goes to the catch, and the screen stays open.
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Toast.makeText(ConsignmentEquipmentNextActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    if (!json.getBoolean("success")) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Any receiver registered for the action "increase" is notified; no extras are
                    // attached.
                    intent.setAction("increase");
                    //发送 一个无序广播
                    sendBroadcast(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure keeps every field and choice, so the user can submit again
                // without refilling the form.
                Toast.makeText(ConsignmentEquipmentNextActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
