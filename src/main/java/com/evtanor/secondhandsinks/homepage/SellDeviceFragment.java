/*
 * Lets a user leave a phone number and pick a province, city and district on three linked wheels,
 * then sends a sell reservation carrying the chosen district's code. Area data loads as a cascade:
 * the top level is fetched with parent id "0", the first province's id fetches its cities, and the
 * first city's id fetches its districts. Turning a wheel re-runs the step below it. The steps
 * share the name arrays, the parsed map lists, the current names and the ids shenid, shiid and
 * xianid. A separate request loads a hotline number that a tap on its label dials.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.Alert;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnWheelChangedListener so that a single onChanged receives moves from all three
 * wheels and tells them apart by reference.
 */
@ContentView(R.layout.activity_sell_home)
public class SellDeviceFragment extends BasicFragment implements OnWheelChangedListener {


    @ViewInject(R.id.et_phone)private EditText et_phone;
    @ViewInject(R.id.btn_confirm)private TextView btn_confirm;
    @ViewInject(R.id.tv_phonenum_one)private TextView tv_phonenum_one;
    @ViewInject(R.id.tv_suo_one)private TextView tv_suo_one;
    @ViewInject(R.id.ll_wheel_one)private LinearLayout ll_wheel_one;
    @ViewInject(R.id.tv_yue)private TextView tv_yue;
    @ViewInject(R.id.rl_wheelview)private RelativeLayout rl_wheelview;
    @ViewInject(R.id.btn_finish)private TextView btn_finish;
    @ViewInject(R.id.go_assessment_one)private RelativeLayout go_assessment_one;
    @ViewInject(R.id.id_province) private WheelView mViewProvince;
    @ViewInject(R.id.id_city) private WheelView mViewCity;
    @ViewInject(R.id.id_district) private WheelView mViewDistrict;

    /**
     * Stays empty until getTel400 succeeds; the dial tap checks for the empty string and shows a
     * toast instead of dialing.
     */
    private String phoneNum = "";//电话
    /**
     * Ids of the currently picked province and city; late area responses compare their own parent
     * id against these fields and are dropped on a mismatch.
     */
    public String shenid;
    public String shiid;
    /**
     * District code sent as cityCode by requestPost; set by the district load (to "" when the list
     * is empty) and by the district wheel.
     */
    private String xianid;

    /**
     * 省，市，区数据
     */

    protected String[] mProvinceDatas=new String[0];

    /**
     * When a city list comes back empty, this is replaced by {""}, so the wheel always has one row
     * and cities[0] can always be read.
     */
    protected String[] cities=new String[0];

    /**
     * Same single-empty-row placeholder rule as cities, applied to an empty district list.
     */
    protected String[] areas=new String[0];


    /**
     * 当前省，市，区的名称
     */
    protected String mCurrentProviceName = "";
    /**
     * The three names are joined with no separator when the confirm button is pressed, e.g. "A",
     * "B" and "" give "AB".
     */
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";

    /**
     * Each map comes from a response's "data" list and holds "cityname" and "codeid". Index i of a
     * list matches index i of its name array, except when the list is empty and the array holds
     * only the placeholder.
     */
    private List<Map<String,Object>> shenlist=new ArrayList<>();
    private List<Map<String,Object>> shilist=new ArrayList<>();
    private List<Map<String,Object>> xianlist=new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, fills the @ViewInject fields and returns the root view, which
        // onViewCreated then receives.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        tv_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input first, then the mobile-number format; the
                // reservation is only sent when both pass.
                if(VdsAgent.trackEditTextSilent(et_phone).toString().trim().isEmpty()){
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                }else if(!VerificationUtil.checkMobile(et_phone.getText().toString().trim())){
                    Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }else{
                    requestPost();
                }
            }
        });
        // Drawable alpha runs from 0 to 255, so 100 makes the wheel overlay's background partly
        // see-through.
        rl_wheelview.getBackground().setAlpha(100);
        ll_wheel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.VISIBLE);
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the wheels without writing the address, so the label keeps its earlier
                // text; only btn_confirm copies the current names.
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        tv_phonenum_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(phoneNum)){
                    Toast.makeText(getActivity(), "暂时没有联系方式",Toast.LENGTH_SHORT).show();
                }else{
                    // ACTION_DIAL opens the dialer with the number filled in and leaves the call
                    // to the user.
                    Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phoneNum));
                    startActivity(intent);
                }
            }
        });
        go_assessment_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AssessmentActivity.class);
                startActivity(intent);
            }
        });
        // One listener serves all three wheels; seven rows are shown on each.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // The area cascade and the hotline request run independently, and their responses may
        // arrive in either order.
        requestshenPost();
        getTel400();
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince)
        {
            // Province moves index shenlist directly, while the city and district branches check
            // the index against the list size first.
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid=shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        }else if (wheel == mViewCity && newValue < shilist.size())
        {
            // With an empty city list the wheel shows only the placeholder at index 0; since 0 < 0
            // is false, this branch is skipped and no id is read.
            mCurrentCityName = cities[newValue];
            shiid=shilist.get(newValue).get("codeid").toString();
            // A new city reloads the district wheel; picking a province goes through
            // requestshiPost, which in turn reloads districts for that province's first city.
            requestxianPost(shiid);
        }
        else if (wheel == mViewDistrict && newValue < xianlist.size())
        {
            mCurrentDistrictName = areas[newValue];
            // The district is the last level, so only its name and id change and no request
            // follows.
            xianid=xianlist.get(newValue).get("codeid").toString();
        }
    }

    //省级地区请求
    @SuppressLint("NewApi")
    private void requestshenPost(){
        String url= "https://www.used-machinery.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        // Parent id "0" asks the server for the top level of the area tree.
        params.put("parentId","0");
        http.get(url,params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                // If the fragment is no longer attached to an activity, the response is ignored,
                // because the wheel adapter needs the activity as its context.
                if (getActivity() == null) return;
                Map<String,Object> resultsuccess= JsonChangeTools.getMap(t);
                // Only a true success flag updates the wheels; any other answer leaves the old
                // data in place.
                if (resultsuccess.get("success").equals(true)){
                    shenlist=JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas=new String[shenlist.size()];
                    for (int i=0;i<mProvinceDatas.length;i++){
                        mProvinceDatas[i]=(String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
                    mCurrentProviceName=mProvinceDatas[0];
                    /*用第一个省级地区ID请求市级地区*/
                    shenid=shenlist.get(0).get("codeid").toString();
                    // Starts the cascade with the first province, matching the name shown in
                    // mCurrentProviceName.
                    requestshiPost(shenid);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //市级地区请求
    @SuppressLint("NewApi")
    private void requestshiPost(String shenid){
        String url="https://www.used-machinery.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId",shenid);
        // Keeps the id this request was made for. Example: pick province A, then B; A's response
        // arrives with parentId A while shenid is B, so it is discarded.
        final String parentId=shenid;
        http.get(url,params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String,Object> resultsuccess= JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)){
                    // The answer for a province no longer picked is dropped.
                    if (!parentId.equals(SellDeviceFragment.this.shenid)) return;
                    shilist=JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities=new String[shilist.size()];
                    for (int i=0;i<cities.length;i++){
                        cities[i]=(String) shilist.get(i).get("cityname");
                    }
                    if (cities.length == 0) {
                        cities=new String[]{""};
                    }
                    // The adapter is rebuilt from the fresh array, replacing any earlier
                    // province's cities.
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
                    mCurrentCityName=cities[0];
                    // Moves the wheel back to the top so its visible row matches mCurrentCityName,
                    // which was set from index 0.
                    mViewCity.setCurrentItem(0);
                    /*用第一个市级地区ID请求县级地区*/
                    shiid=shilist.isEmpty() ? null : shilist.get(0).get("codeid").toString();
                    if (shiid != null) {
                        requestxianPost(shiid);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //县级地区请求
    @SuppressLint("NewApi")
    private void requestxianPost(String shiid){
        String url="https://www.used-machinery.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId",shiid);
        // Captured for the same stale-response check as in requestshiPost, here against shiid.
        final String parentId=shiid;
        http.get(url,params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String,Object> resultsuccess= JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)){
                    // The answer for a city no longer picked is dropped.
                    if (!parentId.equals(SellDeviceFragment.this.shiid)) return;
                    xianlist=JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas=new String[xianlist.size()];
                    for (int i=0;i<areas.length;i++){
                        areas[i]=(String) xianlist.get(i).get("cityname");
                    }
                    if (areas.length == 0) {
                        areas=new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
                    // An empty district list sets "" rather than keeping the previous district's
                    // code.
                    xianid=xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    mCurrentDistrictName=areas[0];
                    // Resets the wheel to the first row to match mCurrentDistrictName and xianid.
                    mViewDistrict.setCurrentItem(0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /*卖预约*/
    @SuppressLint("NewApi")
    private void requestPost() {
        String url="https://www.used-machinery.example/api/Business/SellReservation";
        AjaxParams params = new AjaxParams();
        // The code sent under cityCode is the district id, not the city id.
        params.put("cityCode",xianid);
        params.put("tel",VdsAgent.trackEditTextSilent(et_phone).toString().trim());
        params.put("sourceFrom","2");
        // Sent as a GET through the http client inherited from BasicFragment.
        http.get(url, params,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String,Object> resultsuccess= JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)){
                    // The dialog's button clears the address label and the phone field; the wheel
                    // positions, names and xianid keep their values for the next reservation.
                    Alert.onlyAlertDialog(getActivity(), "设备信息发布成功！稍后会有业务人员及时与您取得联系，请您保持电话畅通！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           tv_suo_one.setText("");
                            et_phone.setText("");
                            Alert.dismissProgressDialog(getActivity());
                        }
                    },null);
                }else{
                    // On a refusal the server's "message" text is shown as is.
                    Toast.makeText(getActivity(), resultsuccess.get("message").toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常...",Toast.LENGTH_SHORT).show();
            }

        });
    }

    //400电话号请求
    @SuppressLint("NewApi")
    private void getTel400(){
        String url = "https://www.used-machinery.example/api/System/GetTel400";
        // Sent without parameters; the response's "data" holds the number.
        http.get(url,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String,Object> resultsuccess= JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)){
                    // Stored in phoneNum for the dial tap as well as shown in the label.
                    phoneNum=resultsuccess.get("data").toString();
                    tv_phonenum_one.setText(phoneNum);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                // This request and the reservation request tell the user about a network failure;
                // the others fail with no message.
                Toast.makeText(getActivity(), "网络异常...",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
