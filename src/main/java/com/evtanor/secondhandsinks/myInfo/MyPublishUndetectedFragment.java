/*
 * Shows a paged list of the current user's devices with pull-to-refresh, and opens a detail screen
 * for a tapped row. loadData requests one page from the server and posts the resulting JSON array
 * to handler. The handler either replaces list (what 0) or appends to it (what 1), then refreshes
 * the adapter. requestPage, isLoad and list are shared by the scroll listener, the refresh paths
 * and the handler. A refresh resets requestPage to 1, while reaching the end of the list advances
 * it only when the previous page came back full. A "refesh" broadcast triggers the same reload as
 * a pull.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyPushAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishUndetectedFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener {

    private com.evtanor.secondhandsinks.adapter.BuyPushAdapter adapter;
    public LinearLayout downLine;
    private TextView none;
    /**
     * Rows shown by the adapter, each one the string form of an element of the server's pageList.
     * The adapter is given this same instance, so it is changed in place and never reassigned.
     */
    private List<String> list = new ArrayList<String>();
    public ListView datalistTo;
    /**
     * True only when the last page delivered held exactly pageSize rows, so another page may
     * exist. The scroll listener clears it before requesting, so repeated scroll callbacks send a
     * single request.
     */
    private boolean isLoad = false;
    private int pageSize = 10;
    /**
     * One-based page index sent as pageIndex. A refresh resets it to 1 and each scroll-triggered
     * load increments it first.
     */
    private int requestPage = 1;
    private SwipeRefreshLayout swipeLayout;
    public LinearLayout searchInfo;
    /**
     * Receives pages posted from the HTTP success callback and applies them to list on the
     * handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Elements are copied out first and then applied by msg.what. If reading an element
            // throws JSONException, the rows read so far are still applied and isLoad keeps its
            // previous value.
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // Example: with pageSize 10, a page of 10 rows sets isLoad, so the next scroll to
                // the end fetches page requestPage+1. A page of 7 rows marks the end of the data.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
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
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment_push, null);
        TextView top = (TextView) v.findViewById(R.id.topbar_title);
        top.setText("我的设备");
        // Hides the search bar, search line and title bar of the shared layout, leaving the list
        // and the empty-state text.
        LinearLayout searchInfoq = (LinearLayout) v.findViewById(R.id.searchInfo);
        searchInfoq.setVisibility(View.GONE);
        TextView seach = (TextView) v.findViewById(R.id.searchLine);
        seach.setVisibility(View.GONE);
        RelativeLayout ly = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
        ly.setVisibility(View.GONE);
        downLine = (LinearLayout) v.findViewById(R.id.downLine);
        // Empty-state text, made visible by loadData when the server reports zero records.
        this.none = (TextView) v.findViewById(R.id.kong);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        searchInfo.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter holds list itself, so the handler's in-place changes appear after
        // notifyDataSetChanged.
        adapter = new BuyPushAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The row's data is read from view tags: brandname holds the id, placeName the
                // detection flag, date the first image URL, price the product type and type the
                // current state. A missing tag throws on toString.
                TextView brandname = (TextView) view.findViewById(R.id.brandname);
                String bid = brandname.getTag().toString();

                TextView placeName = (TextView) view.findViewById(R.id.placeName);
                TextView modelname = (TextView) view.findViewById(R.id.modelname);
                placeName.getTag().toString().trim();
                String isDetected = placeName.getTag().toString().trim();

                TextView date = (TextView) view.findViewById(R.id.date);
                String firstImageUrl = date.getTag().toString().trim();

                TextView price = (TextView) view.findViewById(R.id.price);
                String proType = price.getTag().toString().trim();
                TextView type = (TextView) view.findViewById(R.id.type);
                String nowState = type.getTag().toString().trim();

                // With flag "0", states 5 to 10 and 12 open BuyUndetectedDetails and any other
                // state shows a short toast. Any other flag opens CheckProActivity, titled with
                // the brand text followed by the model text.
                if ("0".equals(isDetected)) {
                    if (nowState.equals("5") || nowState.equals("6") || nowState.equals("7") || nowState.equals("8") || nowState.equals("9") || nowState.equals("10") || nowState.equals("12")) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("id", bid);
                        intent2.putExtra("firstImageUrl", firstImageUrl);
                        intent2.putExtra("loglog", "0");
                        intent2.putExtra("proType", proType);

                        intent2.setClass(getActivity(), BuyUndetectedDetails.class);
                        // If the target activity is already in the task, the activities above it
                        // are finished instead of stacking another copy.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);

                    } else {
                        Toast toast = Toast.makeText(getActivity(), "设备未检测", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                    intent2.putExtra("proId", bid);
                    intent2.putExtra("loglog", "0");
                    intent2.setClass(getActivity(), CheckProActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
            }
        });
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int totalItemCount) {
                // Example: first visible row 20, 10 rows visible and 30 rows in total gives 30 ==
                // 30, so the last row is on screen. This callback fires repeatedly while
                // scrolling, so the isLoad guard keeps it to one request per page.
                int lastItem = firstVisibleItem + i1;
                if (lastItem == totalItemCount) {

                    if (isLoad) {
                        isLoad = false;
                        requestPage++;
                        loadData(1);
                    }
                }

            }
        });
        // The first load asks for page 1 as a replacing load.
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refesh");
        // Registered here and unregistered in onDestroyView, so each created view holds exactly
        // one registration. Moving either call would leak it or register it twice.
        getActivity().registerReceiver(broadcastReceiver, filter);
        return v;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    public void initData() {
        loadData(0);
    }

    /**
     * what is passed through to the handler unchanged: 0 replaces list and 1 appends.
     */
    private void loadData(final int what) {

        String url = "https://www.ershouhui.com/api/Business/GetBusinessPagerInfo";

        AjaxParams params = new AjaxParams();
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", pageSize + "");
        // A non-empty login name is sent as userNameLog with an empty cusTel. Otherwise the user
        // name goes in cusTel and userNameLog is empty, so both keys are always present.
        if (SHSApplication.getInstance().getUserNameLog() != null && !SHSApplication.getInstance().getUserNameLog().isEmpty()) {
            params.put("cusTel", "");
            params.put("userNameLog", SHSApplication.getInstance().getUserNameLog());

        } else {
            params.put("cusTel", SHSApplication.getInstance().getUserName());
            params.put("userNameLog", "");
        }
        params.put("isAppliedAuction", "0");
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The spinner is stopped before the getActivity check, so a detached fragment
                // still clears it but shows no toast and touches no list.
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;
                try {

                    JSONObject object = new JSONObject(t);
                    // success false shows the server's message. A missing key or a non-JSON body
                    // lands in the catch and shows a generic toast instead.
                    if (object != null && object.getBoolean("success")) {
                        JSONObject data = new JSONObject(object.get("data").toString());
                        // recordCount is compared as text. When it is "0" an empty page is sent
                        // as a replacing load, so the list is cleared and isLoad turns false.
                        if (data.get("recordCount").toString().equals("0")) {
                            none.setVisibility(View.VISIBLE);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = new JSONArray();
                            handler.sendMessage(msg);
                        } else {
                            none.setVisibility(View.GONE);
                            // pageList is parsed again as its own JSON array, and that array
                            // becomes the message payload.
                            JSONArray json = new JSONArray(data.getString("pageList"));

                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }

                } catch (JSONException e) {
                    Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;
                Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    /**
     * Joins the map's values with commas in the key set's iteration order; for example, values "a"
     * and "b" give "a,b". An empty map gives "", and a null value appears as the text "null".
     */
    public String changeJson(Map<Integer, String> map) {
        StringBuilder builder = new StringBuilder();
        Set<Integer> keys = map.keySet();
        for (Integer key : keys) {
            builder.append(map.get(key)).append(",");
        }
        // drop the trailing comma, if any
        if (builder.length() > 0) {
            // The last comma is the trailing one appended after the final value.
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder.toString();
    }

    @Override
    public void onRefresh() {

        // Posting with zero delay runs the reload after the current refresh callback returns
        // rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                requestPage = 1;
                loadData(0);
                // The spinner is cleared when its response arrives.
            }
        }, 0);
    }

    /**
     * Handles the "refesh" broadcast registered in onCreateView by running the same page-1 reload
     * as a pull.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };
}
