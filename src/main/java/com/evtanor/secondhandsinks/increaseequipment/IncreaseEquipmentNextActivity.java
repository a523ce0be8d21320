/*
 * Collects a contact name, phone, location and street address, and posts them to the server with
 * two values read from the starting intent. The location comes from a three-level wheel picker.
 * The province list loads on start, each province reply or choice fetches its cities, and each
 * city fetches its districts, all from one endpoint keyed by parentId. The maps, name arrays and
 * wheel positions share indexes. The district code reaches xianid only through the first district
 * load or the confirm button. A successful submit broadcasts an "increase" action and closes the
 * screen.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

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

@ContentView(R.layout.activity_increase_equipment_next)
public class IncreaseEquipmentNextActivity extends BasicFragmentActivity implements OnWheelChangedListener {
    @ViewInject(R.id.ll_wheel_one)
    private RelativeLayout ll_wheel_one;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    /**
     * Names start empty until a reply fills them, so confirming before any load shows an empty
     * location.
     */
    protected String[] mProvinceDatas = {};
    protected String[] cities = {};
    protected String[] areas = {};
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    @ViewInject(R.id.submit)
    private TextView submit;
    @ViewInject(R.id.leftInfo_one)
    private TextView leftInfo_one;
    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    /**
     * Both come from the intent and are sent unchanged as ProIds and IsDetecteds.
     */
    private String answer;
    private String xAnswer;
    /**
     * Codes of the province and city last chosen; xianid is the district sent as ApplyAreaPCC and
     * must be non-empty for submit.
     */
    public String shenid;
    public String shiid;
    private String xianid;
    // The district the wheels show, taken as xianid by the confirm button.
    private String place_id;
    /**
     * Parsed replies; each entry is read for "codeid" and "cityname", and its index matches the
     * name array and the wheel row.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    private List<Map<String, Object>> shilist = new ArrayList<>();
    private List<Map<String, Object>> xianlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        answer = this.getIntent().getExtras().getString("answer");
        xAnswer = this.getIntent().getExtras().getString("xAnswer");
        // Drawable alpha runs from 0 to 255, so 100 leaves the overlay backdrop partly
        // see-through.
        rl_wheelview.getBackground().setAlpha(100);
        ll_wheel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.VISIBLE);
                // The provinces are asked again when their first request failed.
                if (shenlist.isEmpty()) {
                    requestshenPost();
                }
            }
        });
        // Closes the overlay without touching xianid or the shown text, so the moved wheels are
        // not committed.
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                // place_id is null until districts first load, and "" when the city has none; in
                // that case xianid becomes "" and submit rejects it.
                if (place_id != null) {
                    xianid = place_id;
                }
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        leftInfo_one.setText("<<成交及服务费规则>>");
        leftInfo_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncreaseEquipmentNextActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.equipment-market.example/Htmlpage/serviceRule.html");
                intent.putExtra("title", "成交及服务费规则");
                startActivity(intent);
            }
        });

        // Every wheel reports to onChanged, which drives the cascade.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows its toast and stops.
                // The phone must be exactly 11 characters as typed, so "13800000000" passes and a
                // 10-digit number does not.
                if (TextUtils.isEmpty(contant.getText().toString().trim())) {
                    Toast.makeText(IncreaseEquipmentNextActivity.this, "请输入联系人！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tel.getText().toString().trim())) {
                    Toast.makeText(IncreaseEquipmentNextActivity.this, "请输入联系电话！", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().length() != 11) {
                    Toast.makeText(IncreaseEquipmentNextActivity.this, "请输入正确的电话！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(xianid)) {
                    Toast.makeText(IncreaseEquipmentNextActivity.this, "请选择所在地！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    Toast.makeText(IncreaseEquipmentNextActivity.this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
                } else {
                    requestByPost();
                }
            }
        });
        // Loads provinces at once; tapping the location row retries if this load left the list
        // empty.
        requestshenPost();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each level picks its name and code by the new index and fetches the next level. City and
        // district are guarded because an empty level shows one blank row: with shilist empty, row
        // 0 gives 0 < 0, so the change is ignored.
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
            place_id = xianlist.get(newValue).get("codeid").toString();
        }
    }

    @SuppressLint("NewApi")
    private void requestshenPost() {
        // The same endpoint serves all three levels: parentId "0" asks for the top level, and each
        // later call passes the chosen parent's code.
        String url = "https://www.equipment-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // The flag is compared to a boxed true, so a missing or false flag leaves the
                // lists as they were.
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(IncreaseEquipmentNextActivity.this, mProvinceDatas));
                    // The first province shows by default, so its cities are requested
                    // immediately.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // shenlist stays empty after a failure, which lets the row click try again.
                Toast.makeText(IncreaseEquipmentNextActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        String url = "https://www.equipment-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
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
                    // An empty level becomes one blank entry, so the wheel has a row and cities[0]
                    // exists.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(IncreaseEquipmentNextActivity.this, cities));
                    mCurrentCityName = cities[0];
                    mViewCity.setCurrentItem(0);
                    // With no cities, the districts are cleared and place_id is set to "", so
                    // confirming gives an empty xianid and submit asks for a location.
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    } else {
                        xianlist = new ArrayList<>();
                        place_id = "";
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // City and district failures are silent; the wheels keep their previous entries.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        String url = "https://www.equipment-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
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
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(IncreaseEquipmentNextActivity.this, areas));
                    // The first district is held until the picker is confirmed. The first load
                    // also sets xianid, so a loaded district list already satisfies the submit
                    // check.
                    place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    if (xianid == null) {
                        xianid = place_id;
                    }
                    // The district wheel goes back to row 0 to match place_id and the shown name.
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

    @SuppressLint("NewApi")
    private void requestByPost() {
        String url = "https://www.equipment-market.example/api/Business/AddDayDayAucProduct";
        AjaxParams params = new AjaxParams();
        params.put("ProIds", answer);
        params.put("IsDetecteds", xAnswer);
        params.put("CreateUser", SHSApplication.getInstance().getUserId_2());
        // AssType is always "2", and CreateUser comes from the application singleton.
        params.put("AssType", "2");
        params.put("ApplyContactPer", contant.getText().toString());
        params.put("ApplyContactTel", tel.getText().toString());
        params.put("ApplyAreaPCC", xianid);
        params.put("ApplyAddress", et_address.getText().toString());
        // Unlike the area lookups, this request is a POST.
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // Any JSON reply with a "message" field is shown, then the screen closes
                    // only when the success flag is true.
                    Toast.makeText(IncreaseEquipmentNextActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    // getBoolean throws when "success" is missing or not a boolean; that lands in
                    // the catch below and the screen stays open.
                    if (!object.getBoolean("success")) {
                        return;
                    }
                    Intent intent = new Intent();
                    // The broadcast goes out before finish, so any receiver registered for
                    // "increase" can react to the new entry.
                    intent.setAction("increase");
                    sendBroadcast(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(IncreaseEquipmentNextActivity.this, "数据异常...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Nothing is cleared on a network failure, so the form can be submitted again as
                // it is.
                Toast.makeText(IncreaseEquipmentNextActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
