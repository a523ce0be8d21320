/*
 * Shows the signed-in user's auction listings as a paged list, filtered by a state picked from
 * tabs that are built from the server's list of states. loadSelect fetches the states, adds an
 * "all" tab plus one tab per state, and checks the first tab; the group listener then sets state
 * and requestPage and calls loadData. loadData sends one page request, and its success callback
 * passes the JSON array to handler, which replaces list (what 0) or appends to it (what 1) and
 * redraws the shared adapter. handler sets isLoad only when a full page comes back, and the scroll
 * listener consumes it to ask for the next page. Pulling down to refresh and any "refesh"
 * broadcast both reload page 1 with the current state.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyDayPushAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDayPublishUndetectedFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts empty; loadSelect adds one RadioButton per entry of rechargesclassarray.
     */
    private RadioGroup main_tab_RadioGroup;
    private BuyDayPushAdapter adapter;
    /**
     * Same list object the adapter was built with, so handler's clear/addAll shows up once
     * notifyDataSetChanged runs; each entry is one element of the server's pageList array as a
     * string.
     */
    private List<String> list = new ArrayList<String>();
    public ListView datalistTo;
    public LinearLayout downLine;
    public LinearLayout searchInfo;
    /**
     * True only after a page returned exactly pageSize rows; the scroll listener clears it before
     * requesting the next page, so reaching the bottom sends just one request until that page
     * arrives.
     */
    private boolean isLoad = false;
    private int pageSize = 20;
    /**
     * One-based page sent as pageIndex; reset to 1 on tab change or refresh and increased before
     * each load-more.
     */
    private int requestPage = 1;
    /**
     * A single space stands for the "all" tab and is sent as dayDayAucState.
     */
    private String state=" ";
    private SwipeRefreshLayout swipeLayout;
    /**
     * Each map holds a state's "Text" (tab label) and "Value" (filter sent to the server); entry
     * j-1 belongs to tab j because tab 0 is the "all" tab.
     */
    private List<Map<String, Object>> rechargelist = new ArrayList<>();
    private TextView none;
    /**
     * 下拉类别框数据
     */
    private List<String> rechargesclassarray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment_push_day, null);
        main_tab_RadioGroup = (RadioGroup) v.findViewById(R.id.main_tab_RadioGroup);
        downLine =(LinearLayout) v.findViewById(R.id.downLine);
        none= (TextView) v.findViewById(R.id.kong);
        swipeLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter reads list directly, so every change must be followed by
        // notifyDataSetChanged.
        adapter = new BuyDayPushAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each row keeps its data in view tags: brandname holds the product id, placeName
                // the detection flag, date the first image URL, price the product type, and type
                // the current state.
                TextView brand =(TextView)view.findViewById(R.id.brandname);
                String bid = brand.getTag().toString();


                TextView textId =(TextView)view.findViewById(R.id.placeName);

                TextView modelname =(TextView)view.findViewById(R.id.modelname);


                String isDetect= textId.getTag().toString().trim();

                TextView textFirstimg=(TextView)view.findViewById(R.id.date);
                String  firstImageUrl=textFirstimg.getTag().toString().trim();


                TextView textProType=(TextView)view.findViewById(R.id.price);
                String  proType=textProType.getTag().toString().trim();


                TextView textType=(TextView)view.findViewById(R.id.type);
                String  nowState=textType.getTag().toString().trim();
                    // A flag of "0" means undetected: only states 5 to 10 and 12 open
                    // BuyUndetectedDetails, and any other state shows a "not detected" toast;
                    // every other flag opens CheckProActivity titled with brand plus model.
                    if ("0".equals(isDetect)) {
                        if (nowState.equals("5") || nowState.equals("6") || nowState.equals("7") || nowState.equals("8") || nowState.equals("9") || nowState.equals("10") || nowState.equals("12")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", bid);
                            intent.putExtra("firstImageUrl", firstImageUrl);
                            intent.putExtra("loglog", "0");
                            intent.putExtra("proType", proType);
                            intent.setClass(getActivity(), BuyUndetectedDetails.class);
                            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                            // instance of the target from the back stack before it is reached.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyDayPublishUndetectedFragment.this.startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "设备未检测", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Intent intent = new Intent();
                        intent.putExtra("title", brand.getText().toString().trim()+modelname.getText().toString().trim());
                        intent.putExtra("proId", bid);
                        intent.putExtra("loglog", "0");
                        intent.setClass(getActivity(), CheckProActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MyDayPublishUndetectedFragment.this.startActivity(intent);

                    }
                    }

        });
        //滚动加载更多
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 12 plus 8 visible rows gives 20, equal to
                // totalItemCount 20, so the last row is on screen.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {// scroll bottom
                    // onScroll fires many times while at the bottom; the isLoad check lets only
                    // the first call through.
                    if (isLoad) {
                        isLoad = false;
                        requestPage++;
                        // what 1 tells handler to append the page rather than replace the list.
                        loadData(1,state);
                    }
                }
            }
        });

        main_tab_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button is looked up by the checked id through the activity's view tree.
                RadioButton rb = (RadioButton) getActivity().findViewById(checkedId);
                // Finds the checked tab's index by comparing its label with rechargesclassarray;
                // index 0 is the "all" tab.
                for (int j = 0; j < rechargesclassarray.size(); j++) {
                    if (rb.getText().toString().equals(rechargesclassarray.get(j).toString())) {
                        //判断全部的时候
                        if(j==0){
                            //全部，state为" "
                            state=" ";
                            requestPage=1;
                            loadData(0,state);
                            swipeLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();

                        }else{
                            // Example: the third tab (j 2) uses rechargelist entry 1's "Value" as
                            // the filter.
                            state=rechargelist.get(j-1).get("Value").toString();
                            requestPage=1;
                            loadData(0,state);
                            // Stops any refresh spinner; the list changes only later, when the
                            // request's result reaches handler.
                            swipeLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }

            }
        });
        /**
         * 下拉分类按钮请求并显示
         */
        loadSelect();
        // 初始化
        initData(state);
        //注册广播
        IntentFilter filter = new IntentFilter();
        // Any broadcast carrying this exact action string triggers onRefresh.
        filter.addAction("refesh");
        getActivity().registerReceiver(broadcastReceiver, filter);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so the receiver only lives as long as this
        // view.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    //广播接受者
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            onRefresh();

        }

    };


    public void initData(String state) {
        loadData(0,state);
    }

    /**
     * A Handler made with no Looper argument delivers messages on the thread that created it, so
     * list and adapter changes happen there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }

                // Example: 20 rows with pageSize 20 allows another page; 7 rows means the last
                // page was reached.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 0 replaces the list (first page, tab change, refresh); 1 appends a further page.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }

            adapter.notifyDataSetChanged();
        }
    };
    //加载分页数据
    private void loadData(final int what,String state) {
        String url = "https://www.shop-api.example/api/Business/GetBusinessPagerInfo";
        AjaxParams params = new AjaxParams();
        params.put( "pageIndex", requestPage+"");
        params.put( "pageSize", pageSize+"");
        // When userNameLog is set it is sent and cusTel is empty; otherwise userName is sent as
        // cusTel and userNameLog is empty.
        if (SHSApplication.getInstance().getUserNameLog() != null
                && !SHSApplication.getInstance().getUserNameLog().isEmpty()) {
            params.put( "cusTel", "");
            params.put( "userNameLog",
                    SHSApplication.getInstance().getUserNameLog());
        } else {
            params.put( "cusTel",
                    SHSApplication.getInstance().getUserName());
            params.put( "userNameLog", "");
        }
        // Always asks only for listings with isAppliedAuction set to 1.
        params.put( "isAppliedAuction", "1");
        params.put( "dayDayAucState", state);
        Log.e("paramsparams",params.toString());
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The spinner is stopped before the activity check, so it stops even if the
                // fragment has been detached.
                swipeLayout.setRefreshing(false);
                // With no activity there is nothing to show, so the response is dropped.
                if (getActivity() == null) return;

                try {
                    JSONObject object = new JSONObject(t);
                    if (object != null
                            && object.getBoolean("success")) {

                        JSONObject data=new JSONObject(object.get("data").toString());
                        // recordCount 0 shows the empty-list text; any other count hides it.
                        if(data.get("recordCount").toString().equals("0")){
                            none.setVisibility(View.VISIBLE);
                        }else{
                            none.setVisibility(View.GONE);
                        }
                        JSONArray json=new JSONArray(data.getString("pageList"));

                        // The page array goes through handler, which uses what to decide between
                        // replacing and appending.
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = json;
                        handler.sendMessage(msg);

                    } else {
                        // When success is false, the server's own message is shown.
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;

                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 将Map的值用逗号拼接成字符串
     */
    public String changeJson(Map<Integer, String> map) {
        // Joins the map's values in keySet order with commas, then removes the trailing comma;
        // {1:"a", 2:"b"} in that order gives "a,b", and an empty map gives "".
        StringBuilder sb = new StringBuilder();
        for (Integer key : map.keySet()) {
            sb.append(map.get(key) +",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    /**
     * 下拉分类数据请求
     */
    public void loadSelect() {
        String url = "https://www.shop-api.example/api/Business/GetDayDayAucEquStateEnum";
        AjaxParams params = new AjaxParams();
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;

                try {
                    JSONObject object = new JSONObject(t);
                    if (object
                            .getBoolean("success")) {
                        JSONObject object1 = new JSONObject(object.getString("data"));

                        // The server's "State" array becomes the list of Text/Value maps used by
                        // the tab listener.
                        rechargelist = JsonChangeTools.getList(object1.getString("State"));
                        // "All" goes first so that label index j matches rechargelist index j-1.
                        rechargesclassarray.add("全部");
                        Log.e("rechargelist",""+String.valueOf(rechargelist));
                        for (int i = 0; i < rechargelist.size(); i++) {
                            rechargesclassarray.add(rechargelist.get(i).get("Text").toString());

                        }
                        

                        // One RadioButton per label, in the same order as rechargesclassarray, so
                        // the listener's label match finds the right index.
                        for(int i = 0; i < rechargesclassarray.size(); i++) {
                            RadioButton tempButton = new RadioButton(getActivity());
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(20, 0, 0, 0);
                            tempButton.setLayoutParams(layoutParams);
                            tempButton.setBackgroundResource(R.drawable.recharge_select);
                            tempButton.setButtonDrawable(android.R.color.transparent);
                            tempButton.setPadding(20, 10, 20, 10);
                            tempButton.setText(rechargesclassarray.get(i).toString());
                            tempButton.setTextSize(11f);
                            tempButton.setTextColor(getResources().getColorStateList(R.color.recharge_color_select));
                            main_tab_RadioGroup.addView(tempButton);

                        } ((RadioButton) main_tab_RadioGroup.getChildAt(0)).setChecked(true);

                    } else {
                        Toast.makeText(getActivity(), object.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;

                Log.e("strMsg",strMsg);
                Toast.makeText(getActivity(), "网络异常......",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A zero delay still runs the reload on a later turn of the message loop instead of inside
        // the calling swipe or broadcast callback.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // A refresh always starts again at page 1 and replaces the list with the current
                // state's data.
                requestPage=1;
                loadData(0,state);
            }

        }, 0);

    }
}
