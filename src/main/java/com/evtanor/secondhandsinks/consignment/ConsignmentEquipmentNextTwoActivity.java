/*
 * Lets the user edit an existing consignment application and send it back to the server. onCreate
 * reads the earlier application from the "json" intent extra and fills in the contact, phone,
 * location text, address and consignment site. It then loads a three-level province, city and
 * county picker; each level's reply requests the next level by parent id, and onChanged starts the
 * same chain when a wheel moves. Choosing a site fetches the site list and shows it in a popup.
 * Submit checks the fields in order and posts the update; xianid is the shared county id that the
 * wheels, the picker buttons and the replies all change.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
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
 * Registered as the changing listener of all three wheels, so every wheel move reaches onChanged,
 * which starts the cascading reloads.
 */
@ContentView(R.layout.activity_consignment_equipment)
public class ConsignmentEquipmentNextTwoActivity extends BasicFragmentActivity implements OnWheelChangedListener {

    @ViewInject(R.id.et_address)
    private EditText et_address;        //详细地址
    @ViewInject(R.id.contant)
    private EditText contant;           //联系人
    @ViewInject(R.id.tel)
    private EditText tel;               //联系人电话
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;        //所在地

    @ViewInject(R.id.submit)
    private TextView submit;

    private TextView tv_protocol;

    /**
     * answer and xAnswer come unchanged from the intent and are sent as ProIds and IsDetecteds.
     */
    private String answer;
    private String xAnswer;
    /**
     * Read from the application json and sent back as AppAucId so the server knows which
     * application to update.
     */
    private String applyAuctionId;
    /**
     * Starts as consignAddressId from the json and is replaced by the tag of the row tapped in the
     * site popup.
     */
    private String modelId;             //场地Id
    private String json;

    /**
     * shenid and shiid hold the codeid of the province and city last reached through onChanged.
     */
    public String shenid;
    public String shiid;
    /**
     * The county code sent as ApplyAreaPCC. It starts as applyPlaces from the json and is then
     * written by onChanged, the confirm button, the county reply once changelog is set, and reset
     * to empty when a province has no cities.
     */
    private String xianid;
    /**
     * Snapshot taken when the picker opens so the finish button can undo any county changes made
     * while the wheels moved.
     */
    private String savedXianid;

    /**
     * 寄售地址
     * */
    @ViewInject(R.id.tv_suo_consignment)
    private TextView tv_suo_consignment;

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
    /**
     * Names parallel the lists: index i of mProvinceDatas is the cityname of shenlist.get(i).
     * cities and areas hold one blank entry when their list is empty, so they can be one longer
     * than shilist or xianlist.
     */
    protected String[] mProvinceDatas = new String[0];
    protected String[] cities = new String[0];
    protected String[] areas = new String[0];

    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    /**
     * Each map is read for at least "codeid" (sent to the server) and "cityname" (shown on the
     * wheel).
     */
    private List<Map<String,Object>> shenlist  = new ArrayList<Map<String, Object>>();
    private List<Map<String,Object>> shilist  = new ArrayList<Map<String, Object>>();
    private List<Map<String,Object>> xianlist  = new ArrayList<Map<String, Object>>();

    /**
     * 场地选择
     */
    private Map<String, String> models = new HashMap<>();
    /**
     * modellist keeps site ids in reply order and is cleared before each fetch; models maps id to
     * ConsignName and is never cleared, so a repeated id just overwrites its name.
     */
    private ArrayList<String> modellist = new ArrayList<>();
    /**
     *  判断是不是第一次修改
     * */
    private boolean changelog = false;

    /**
     * Fields are injected first because everything after uses the views. getExtras() must return a
     * bundle holding answer, xAnswer and json.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        answer = getIntent().getExtras().getString("answer");
        xAnswer = getIntent().getExtras().getString("xAnswer");
        json = getIntent().getExtras().getString("json");

        /**
         * 所在地以及寄售场地的滚轮设置*/
        rl_wheelview.getBackground().setAlpha(100);
        ll_wheel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedXianid = xianid;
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
                // This closes the picker without copying the wheel names into tv_suo_one. The county
                // id is restored to its value from when the picker opened.
                xianid = savedXianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the display text is built here from the three names. The value actually
                // submitted is xianid, which is taken here from the district wheel's current item.
                if (!xianlist.isEmpty()) {
                    xianid = xianlist.get(mViewDistrict.getCurrentItem()).get("codeid").toString();
                }
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        tv_suo_consignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this clear, a second tap would show the ids of the earlier fetch plus
                // the new ones.
                modellist.clear();
                GetConsignAddress();
            }
        });

        // tv_protocol is looked up by hand rather than injected. It opens ConsignmentImageActivity
        // with imagelog "0" and a slide-in from the top.
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsignmentEquipmentNextTwoActivity.this,ConsignmentImageActivity.class);
                intent.putExtra("imagelog","0");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });

        /**
         * 给Wheel添加监听
         * */
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        // Each wheel shows seven rows at once.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);

        submit.setText("编辑寄售");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure and show one toast: contact, phone present,
                // phone exactly 11 characters, county id, address, site name. For example, contact
                // "A" with phone "1380000" (7 characters) stops at the third check and sends
                // nothing.
                if (TextUtils.isEmpty(contant.getText().toString().trim())){
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this,"请输入联系人！",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(tel.getText().toString().trim())){
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this,"请输入联系电话！",Toast.LENGTH_SHORT).show();
                }else if (tel.getText().toString().length() != 11){
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this,"请输入正确的电话！",Toast.LENGTH_SHORT).show();
                }else if (xianid.isEmpty()){
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this,"请选择所在地！",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_address.getText().toString().trim())){
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this,"请输入详细地址！",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(tv_suo_consignment.getText().toString().trim())){
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this,"请选择寄售场地！",Toast.LENGTH_SHORT).show();
                }else {
                    requestByPost();
                }
            }
        });

        // getString throws on a missing key, so every field after the first missing one stays
        // unset; the catch only logs.
        try {
            JSONObject jsonobs = new JSONObject(json);
            applyAuctionId = jsonobs.getString("applyAuctionId");
            xianid = jsonobs.getString("applyPlaces");              //所在地id
            Log.e("apply",xianid);
            modelId = jsonobs.getString("consignAddressId");        //场地Id
            contant.setText(jsonobs.getString("contactPer"));           //联系人
            tel.setText(jsonobs.getString("contactTel"));               //联系电话

            // The location text is the three names joined with no separator, the same format the
            // confirm button builds.
            tv_suo_one.setText(jsonobs.getString("applyProvinceName") + jsonobs.getString("applyCityName") + jsonobs.getString("applyCountyName"));        //所在地
            Log.e("apply",jsonobs.getString("applyProvinceName") + jsonobs.getString("applyCityName") + jsonobs.getString("applyCountyName"));
            et_address.setText(jsonobs.getString("applyAddress"));          //详细地址
            tv_suo_consignment.setText(jsonobs.getString("consignName"));   //场地名称

        }catch (JSONException e){
            Log.e("列表",""+e);
        }
        // Provinces are requested whether or not the json parsed; the reply chain fills all three
        // wheels.
        requestshenPost();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Set on the first change of any wheel and never reset. From then on each county reply
        // picks its first county as xianid.
        changelog = true;
        if (wheel == mViewProvince) {                   // 更新市区
            mCurrentProviceName = mProvinceDatas[newValue];
            // No size check is needed here: mProvinceDatas is built from shenlist and has the same
            // length.
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity) {                // 更新县
            mCurrentCityName = cities[newValue];
            // The guard matters because cities holds one blank placeholder when shilist is empty,
            // so index 0 then has no list entry.
            if (newValue < shilist.size()) {
                shiid = shilist.get(newValue).get("codeid").toString();
                requestxianPost(shiid);
            }
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = areas[newValue];
            if (newValue < xianlist.size()) {
                xianid = xianlist.get(newValue).get("codeid").toString();
            }
        }
    }

    /**
     * Fetches the site list with a GET and no parameters. Only a reply whose "success" is true
     * opens the popup. A JSON error or a network failure shows nothing.
     */
    private void GetConsignAddress(){
        String Url = "https://www.secondhand-market.example/api/Business/GetConsignAddress";
        AjaxParams params = new AjaxParams();
        http.get(Url,params,new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getBoolean("success")){
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0;i < array.length();i++){
                            // The popup receives ids in order and the id-to-name map. The click
                            // handler reads the name from the row text and the id from the row's
                            // tag.
                            modellist.add(array.getJSONObject(i).getString("Id"));
                            models.put(array.getJSONObject(i).getString("Id"),array.getJSONObject(i).getString("ConsignName"));
                        }

                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(ConsignmentEquipmentNextTwoActivity.this,null,"寄售场地");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);

                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView tv = (TextView) view.findViewById(R.id.textView);
                                String type = tv.getText().toString();
                                modelId = tv.getTag().toString();
                                tv_suo_consignment.setText(type);
                                menuZM.dismiss();
                            }
                        });
                        View rootView = findViewById(R.id.main);
                        // The branch is chosen by whether MyPopupWindowTwo is a PopupWindow. The
                        // second branch shows it through VdsAgent.showAtLocation with the same
                        // anchor, the bottom-centre gravity and zero offsets.
                        if (!(menuZM instanceof PopupWindow)) {
                            menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            VdsAgent.showAtLocation((PopupWindow) menuZM, rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                }catch (JSONException e){

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    /**
     * 请求地址--省
     *
     **/
    @SuppressLint("NewApi")
    private void requestshenPost() {
        String Url = "https://www.secondhand-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        // Parent id "0" asks for the top level, which fills the province wheel.
        params.put("parentId","0");

        http.get(Url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(s);
                if (resultsuccess.get("success").equals(true)){
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0;i < mProvinceDatas.length;i++){
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextTwoActivity.this, mProvinceDatas));
                    // The first province is taken as the current one and its cities are requested,
                    // which in turn requests the first city's counties.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(ConsignmentEquipmentNextTwoActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 请求地址--市
     *
     **/
    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        // shenid is final so the reply can compare it with the province shown on the wheel when
        // the reply arrives.
        String Url = "https://www.secondhand-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId",shenid);

        http.get(Url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(s);
                if (resultsuccess.get("success").equals(true)){
                    // Replies can come back out of order: one for a province no longer on
                    // the wheel is dropped.
                    if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities = new String[shilist.size()];
                    for (int i = 0;i < cities.length;i++){
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // An empty city list is replaced by one blank row so the wheel has an item and
                    // cities[0] exists.
                    if (cities.length == 0){
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextTwoActivity.this, cities));
                    mCurrentCityName = cities[0];
                    mViewCity.setCurrentItem(0);
                    // With no cities, the county side is emptied as well. Clearing xianid makes
                    // submit stop at the location check until a county is chosen.
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    } else {
                        xianlist = new ArrayList<Map<String, Object>>();
                        areas = new String[]{""};
                        xianid = "";
                        mCurrentDistrictName = "";
                        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextTwoActivity.this, areas));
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
     * 请求地址--县
     *
     **/
    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        // Same endpoint as the other levels; here the parent id is the city's codeid.
        String Url = "https://www.secondhand-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId",shiid);

        http.get(Url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(s);
                if (resultsuccess.get("success").equals(true)){
                    // One for a city no longer on the wheel is dropped too.
                    if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int i = 0;i < areas.length;i++){
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // One blank row stands in for an empty county list, as with cities.
                    if (areas.length == 0){
                        areas = new String[]{""};
                    }

                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentNextTwoActivity.this, areas));
                    // Before any wheel has moved, the initial chain keeps xianid from the json.
                    // For example, applyPlaces "X" survives the first load even though the first
                    // county of the first city differs. After a move, the first county's codeid
                    // becomes xianid.
                    if (changelog && !xianlist.isEmpty()){
                        xianid = xianlist.get(0).get("codeid").toString();
                    }
                    // When there are no counties, this name is blank and xianid is left as it was.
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
     * 发送请求
     */
    @SuppressLint("NewApi")
    private void requestByPost() {
        // Posts the edited application. Every value is read at the moment of the call, so later
        // edits on screen are not included.
        String Url = "https://www.secondhand-market.example/api/Business/UpdateConsignSaleProduct";
        AjaxParams params = new AjaxParams();
        params.put("ProIds",answer);
        params.put("IsDetecteds",xAnswer);
        // The user id comes from the application singleton.
        params.put("CreateUser",SHSApplication.getInstance().getUserId_2());
        // AssType is always "2" from this screen.
        params.put("AssType","2");
        params.put("ApplyContactPer",contant.getText().toString());
        params.put("ApplyContactTel",tel.getText().toString());
        // xianid, not the visible location text, decides the area the server stores.
        params.put("ApplyAreaPCC",xianid);
        params.put("ApplyAddress",et_address.getText().toString());
        params.put("AppAucId",applyAuctionId);
        // modelId, not the text in tv_suo_consignment, decides the site sent.
        params.put("ConsignAddress",modelId);

        Log.e("params",params.toString());

        http.post(Url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jobj = new JSONObject(s);
                    // Any reply that parses as JSON with a "message" field is shown. The screen
                    // closes only when "success" is true.
                    Toast.makeText(ConsignmentEquipmentNextTwoActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (!jobj.getBoolean("success")) {
                        return;
                    }

                    Intent intent = new Intent();
                    // The "consignmentdata" broadcast is sent before finish() so the screen that
                    // opened this one can react to the update.
                    intent.setAction("consignmentdata");
                    sendBroadcast(intent);      //发送全局广播

                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure the form stays as filled, so the user can tap submit again.
                Toast.makeText(ConsignmentEquipmentNextTwoActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
