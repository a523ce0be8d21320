/*
 * Shows a paged, pull-to-refresh list of the user's equipment whose rows can be ticked and passed
 * on to IncreaseEquipmentNextActivity, and drives a three-level area picker whose wheels are
 * filled from one area endpoint. onCreate wires the views, then starts the province request and
 * the first page load. Each area reply fills one wheel and requests the level below for its first
 * entry, while loadData replies pass through the handler, which replaces or appends to list.
 * isLoad and requestPage are shared by the scroll listener, handler, refresh and broadcast
 * receiver, so a next page is requested only after a full page arrived. Leaving by back key, back
 * button or a successful post broadcasts "mypublish" and "refesh" before finishing.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.IncreaseAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.ArrayList;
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

@ContentView(R.layout.activity_increase_equipment)
public class IncreaseEquipmentActivity extends BasicFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, OnWheelChangedListener {
    @ViewInject(R.id.datalist)
    private ListView datalist;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeLayout;
    /**
     * Backs datalist with list; its getAnswer and getXAnswer maps hold the ticked rows, read on
     * submit and cleared by the broadcast receiver.
     */
    private IncreaseAdapter adapter;
    @ViewInject(R.id.submit)
    private TextView submit;

    @ViewInject(R.id.leftInfo_one)
    private TextView leftInfo_one;
    @ViewInject(R.id.ll_add)
    private LinearLayout ll_add;

    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;

    @ViewInject(R.id.ll_wheel_one)
    private RelativeLayout ll_wheel_one;
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;

    /**
     * Display names for the three wheels, lined up by index with shenlist, shilist and xianlist,
     * except that cities and areas fall back to one empty name when the server returns no entries,
     * so a wheel never has zero rows.
     */
    protected String[] mProvinceDatas = new String[]{};
    protected String[] cities = new String[]{};
    protected String[] areas = new String[]{};
    /**
     * Names picked on the wheels; they reach tv_suo_one only when btn_confirm is tapped.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    /**
     * Raw area records from the server; each map is read for "cityname" to show on a wheel and
     * "codeid" to request the next level.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.im_kong)
    private ImageView im_kong;
    @ViewInject(R.id.kong)
    private TextView none;


    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;

    /**
     * requestPage is the page index sent on the next request; isLoad is true only when the last
     * reply held exactly pageSize rows, meaning more may follow.
     */
    private int pageSize = 10;
    private int requestPage = 1;
    private boolean isLoad = false;
    /**
     * Rows shown in datalist, one string per entry of the reply's pageList; replaced or extended
     * only by the handler.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Code of the chosen district; set to empty when the chosen city has no districts, and sent as
     * ApplyAreaPCC by requestByPost.
     */
    private String xianid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // Makes the picker's backdrop partly see-through (alpha 100 out of 255) so the list shows
        // behind it.
        rl_wheelview.getBackground().setAlpha(100);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        adapter = new IncreaseAdapter(this, list);
        datalist.setAdapter(adapter);
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // Row data is read from view tags, not from list, so each of these views needs a
                // tag or toString throws; every value is handled as a string.
                TextView cid = (TextView) convertView.findViewById(R.id.brandname);
                String bid = cid.getTag().toString();
                TextView proname1 = (TextView) convertView.findViewById(R.id.modelname);
                TextView proname2 = (TextView) convertView.findViewById(R.id.placeName);
                TextView mIsDetected = (TextView) convertView.findViewById(R.id.date);
                TextView mfkpro_productTypeId = (TextView) convertView.findViewById(R.id.price);
                TextView firstproimg = (TextView) convertView.findViewById(R.id.jishou);
                String fkpro_productTypeId = mfkpro_productTypeId.getTag().toString();
                String firstImageUrl = firstproimg.getTag().toString();
                String IsDetected = mIsDetected.getTag().toString();
                String isCusUpload = proname1.getTag().toString();

                Intent intent = new Intent();
                // A date tag of "0" opens BuyUndetectedDetails, unless the modelname tag is "1",
                // in which case the tap does nothing; any other date tag opens CheckProActivity
                // with the brand and model texts joined as the title. Both targets get loglog "1".
                if ("0".equals(IsDetected)) {
                    if(isCusUpload.equals("1")) {
                        return;
                    }
                    intent.putExtra("id", bid);
                    intent.putExtra("firstImageUrl", firstImageUrl);
                    intent.putExtra("loglog", "1");
                    intent.putExtra("proType", fkpro_productTypeId);
                    intent.setClass(IncreaseEquipmentActivity.this, BuyUndetectedDetails.class);
                } else {
                    intent.putExtra("title", cid.getText().toString().trim() + proname1.getText().toString().trim());
                    intent.putExtra("proId", bid);
                    intent.putExtra("loglog", "1");
                    intent.setClass(IncreaseEquipmentActivity.this, CheckProActivity.class);
                }

                startActivity(intent);
            }
        });
        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断当滚动到最底部并且没有更新的时候
                int lastItem = firstVisibleItem + visibleItemCount;
                // Example: firstVisibleItem 5 and visibleItemCount 5 with totalItemCount 10 give
                // lastItem 10, so after a full page of 10 the next page is requested with what 1
                // and appended. Without the isLoad check, an empty list (0 equals 0) or repeated
                // scroll events would also match.
                if (lastItem == totalItemCount && isLoad) {
                    // 加载完成前不再重复请求下一页
                    isLoad = false;
                    requestPage++;
                    loadData(1);
                }
            }
        });
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds an entry through IncreaseEquipmentDetailedActivity, always with
                // isConsignment "0".
                Intent intent = new Intent(IncreaseEquipmentActivity.this, IncreaseEquipmentDetailedActivity.class);
                intent.putExtra("isConsignment", "0");
                startActivity(intent);
            }
        });

        // The picker is shown and hidden by visibility only; the wheels keep their contents and
        // the current names between openings.
        ll_wheel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.VISIBLE);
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
                // Runs the three names together without separators; when a city has no districts
                // the district part is the empty placeholder name.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                rl_wheelview.setVisibility(View.GONE);
            }
        });

        leftInfo_one.setText("<<成交及服务费规则>>");
        leftInfo_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(IncreaseEquipmentActivity.this, AuctionDayWedActivity.class);
                intent2.putExtra("url", "http://m.equipment-trade.example/Htmlpage/serviceRule.html");
                intent2.putExtra("title", "成交及服务费规则");
                startActivity(intent2);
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
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check matters because changeJson cannot handle an empty map.
                if (adapter.getAnswer().size() == 0 || adapter.getAnswer().isEmpty()) {
                    Toast.makeText(IncreaseEquipmentActivity.this, "请先勾选设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(IncreaseEquipmentActivity.this, IncreaseEquipmentNextActivity.class);
                // Passes the values of both adapter maps as comma-joined strings; changeJson drops
                // the keys.
                intent.putExtra("answer", changeJson(adapter.getAnswer()));
                intent.putExtra("xAnswer", changeJson(adapter.getXAnswer()));
                startActivity(intent);
            }
        });

        // Starts the picker cascade and the first page with what 0, then listens for "increase"
        // broadcasts until onDestroy unregisters the receiver.
        requestshenPost();
        loadData(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("increase");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * On an "increase" broadcast, restarts paging at page 1, drops every ticked row and reloads
     * with what 0, so the reply replaces list instead of being appended to stale rows.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestPage = 1;
            adapter.getAnswer().clear();
            adapter.getXAnswer().clear();
            loadData(0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Created on the main thread, so list and the adapter change there. msg.obj is the page's
     * JSONArray and msg.what picks the mode: 0 replaces list, 1 appends, any other value leaves
     * list unchanged but still refreshes the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // Example: with pageSize 10, a reply of 10 rows enables the next scroll load,
                // while 7 rows marks the last page and stops paging until a refresh or broadcast.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                // If a row cannot be read, the rows collected so far are still used and isLoad
                // keeps its previous value.
                e.printStackTrace();
            }
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;

                case 1:
                    list.addAll(res);
                    break;

                default:
                    break;
            }
            adapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
        }
    };

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {// 当滚动时触发*****************************************************************************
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
            xianid = xianlist.get(newValue).get("codeid").toString();
        }
    }

    /**
     * Codes of the last province and city picked on the wheels.
     */
    public String shenid, shiid;

    /**
     * Loads top-level areas with parentId "0", fills the province wheel and chains into
     * requestshiPost for the first province. A failed call or a false success flag changes
     * nothing, so the wheels stay as they were.
     */
    @SuppressLint("NewApi")
    private void requestshenPost() {
        String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
        final AjaxParams params = new AjaxParams();//传数据
        params.put("parentId", "0");

        http.get(url, params, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // shenlist is replaced rather than merged, and mProvinceDatas is rebuilt to
                    // the same length so indexes match.
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(IncreaseEquipmentActivity.this, mProvinceDatas));
                    mCurrentProviceName = mProvinceDatas[0];
                    // 请求市级请求参数
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
        final AjaxParams params = new AjaxParams();//传数据
        params.put("parentId", shenid);
        http.get(url, params, new AjaxCallBack<String>() {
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
                    // An empty reply still gives the wheel one blank row while shilist stays
                    // empty; the onChanged size check and the isEmpty checks here and in
                    // requestxianPost rely on that.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(IncreaseEquipmentActivity.this, cities));
                    mCurrentCityName = cities[0];
                    // Resets the city wheel to its first row so its position matches shilist index
                    // 0, used for the district request below.
                    mViewCity.setCurrentItem(0);
                    // 请求县级请求参数
                    if (!shilist.isEmpty()) {
                        // With no cities, no district request is made, so the district wheel and
                        // xianid keep their previous values.
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    }
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        //联网配置（如果ip变化在这里改）
        //api  控制器 方法 参数
        String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";

        final AjaxParams params = new AjaxParams();//传数据
        params.put("parentId", shiid);
        http.get(url, params, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // One for a city no longer on the wheel is dropped too.
                    if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    // Example: a reply of three districts fills areas with three names and takes
                    // the first code as xianid; zero districts give one blank row and an empty
                    // xianid.
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(IncreaseEquipmentActivity.this, areas));
                    xianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    mCurrentDistrictName = areas[0];
                    mViewDistrict.setCurrentItem(0);
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Requests page requestPage of pageSize rows and hands pageList to the handler with what
     * passed through: 0 to replace list, 1 to append. The refresh spinner is stopped on successful
     * and failed replies.
     */
    private void loadData(final int what) {
        //联网配置（如果ip变化在这里改）
        //api  控制器 方法 参数
        String url = "https://www.equipment-trade.example/api/Business/GetBusinessPagerInfo";
        AjaxParams params = new AjaxParams();
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", pageSize + "");
        //判断登录的情况
        if (SHSApplication.getInstance().getUserNameLog() != null && !SHSApplication.getInstance().getUserNameLog().isEmpty()) {
            params.put("cusTel", "");
            params.put("userNameLog", SHSApplication.getInstance().getUserNameLog());
        } else {
            params.put("cusTel", SHSApplication.getInstance().getUserName());
            params.put("userNameLog", "");
        }
        params.put("isApplyAuction", "1");

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONObject dataObject = new JSONObject(object.getString("data"));
                        // recordCount "0" only toggles the empty-state views; both branches still
                        // post pageList, so a zero-record reply with what 0 clears list.
                        if (dataObject.get("recordCount").toString().equals("0")) {
                            none.setVisibility(View.VISIBLE);
                            im_kong.setVisibility(View.VISIBLE);
                            JSONArray json = new JSONArray(dataObject.get("pageList").toString());
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        } else {
                            none.setVisibility(View.GONE);
                            im_kong.setVisibility(View.GONE);
                            JSONArray json = new JSONArray(dataObject.get("pageList").toString());
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }

                    } else {
                        // On a false success flag only the server message is shown; after a scroll
                        // load isLoad stays false, so paging stops until a refresh resets it.
                        Toast.makeText(IncreaseEquipmentActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(IncreaseEquipmentActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Joins the map's values in keySet order, comma-separated, and removes the trailing comma;
     * keys are left out. Example: values "12" and "15" give "12,15". The map must be non-empty:
     * with no comma lastIndexOf returns -1 and deleteCharAt throws
     * StringIndexOutOfBoundsException.
     */
    public String changeJson(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            sb.append(map.get(key) + ",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();

    }

    /**
     * Posts the ticked rows as comma-joined ProIds and IsDetecteds with the contact, phone, xianid
     * and address fields. On any reply that parses as JSON it shows the message, sends the same
     * two broadcasts as the back paths and finishes, whatever the success flag says.
     */
    @SuppressLint("NewApi")
    private void requestByPost() {
        //联网配置（如果ip变化在这里改）
        //api  控制器 方法 参数
        String url = "https://www.equipment-trade.example/api/Business/AddDayDayAucProduct";

        AjaxParams params = new AjaxParams();//传数据
        params.put("ProIds", changeJson(adapter.getAnswer()));
        params.put("IsDetecteds", changeJson(adapter.getXAnswer()));

        params.put("CreateUser", SHSApplication.getInstance().getUserId_2());

        params.put("AssType", "2");
        params.put("ApplyContactPer", contant.getText().toString());
        params.put("ApplyContactTel", tel.getText().toString());
        params.put("ApplyAreaPCC", xianid);
        params.put("ApplyAddress", et_address.getText().toString());
        //post提交需要三个参数 （请求网址，传过去数据参数，回调接口）
        http.post(url, params, new AjaxCallBack<String>() {
            //开始请求网络的时候

            @Override
            public void onStart() {
                super.onStart();
            }

            //请求网络成功的时候              t = 请求回来的数据
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Toast.makeText(IncreaseEquipmentActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();

                    Intent intent1 = new Intent();
                    intent1.setAction("mypublish");
                    sendBroadcast(intent1);

                    Intent intent = new Intent();
                    intent.setAction("refesh");
                    sendBroadcast(intent);

                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求网络失败后          errorNo请求网络时的错误信息 strMsg错误信息
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure keeps the screen open, so the user can submit again.
                Toast.makeText(IncreaseEquipmentActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // 更新数据
        // 更新完后调用该方法结束刷新
        if (list == null) {
            requestPage = 1;
            loadData(0);
        } else {
            // Both branches restart at page 1 with what 0, so the response replaces the list. The
            // spinner is stopped when the request answers.
            requestPage = 1;
            loadData(0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                    Intent intent1 = new Intent();
                    intent1.setAction("mypublish");
                    sendBroadcast(intent1);

                    Intent intent = new Intent();
                    intent.setAction("refesh");
                    sendBroadcast(intent);
                    finish();
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClickBackBtn(View view) {
        Intent intent1 = new Intent();
        intent1.setAction("mypublish");
        sendBroadcast(intent1);

        Intent intent = new Intent();
        intent.setAction("refesh");
        sendBroadcast(intent);
        finish();
    }
}
