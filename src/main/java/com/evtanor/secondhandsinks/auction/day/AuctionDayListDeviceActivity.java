/*
 * Lists auctions in one of two modes chosen by the "isWill" extra: "0" loads the day's live
 * auctions in one request, and any other value loads the to-start list page by page as the user
 * scrolls. Both requests post the parsed JSON array to handler, which counts followed rows
 * (AttenType "1"), sets isGuanZhu, and replaces or appends to the shared list that the mode's
 * adapter reads. A swipe, a message to handler1 from an adapter, or an "auctionday" broadcast
 * reloads from the start. The broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and basicbutton uses isGuanZhu to decide whether to open the followed-device screen.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionExplainActivity;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.auction.ListViewAdapter;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.launch.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is its own swipe-refresh listener and click listener: a swipe calls onRefresh and
 * basicbutton goes to onClick.
 */
@ContentView(R.layout.activity_auction_list)
public class AuctionDayListDeviceActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;

    @ViewInject(R.id.datalist)
    private ListView datalist;
    /**
     * onCreate creates only the adapter for the current mode (adapter for "0", adapter1
     * otherwise), so every use checks isWill before touching one of them.
     */
    private ListViewAdapter adapter;
    private ListViewDayWillAdapter adapter1;
    /**
     * Holds one JSON string per row; both adapters get this same instance, so handler changes it
     * in place rather than replacing it.
     */
    private List<String> list = new ArrayList<String>();

    @ViewInject(R.id.kong)
    private TextView kong;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeLayout;

    @ViewInject(R.id.title_bar_ly)
    private RelativeLayout title_bar_ly;

    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.tv_ccsm)
    private TextView tv_ccsm;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    private String fieldId;
    private String fieldType;
    private String url;
    @ViewInject(R.id.ll_count)
    private LinearLayout ll_count;
    private String isWill;
    private String StartDate;
    /**
     * True when the last batch handled had at least one row with AttenType "1"; it gates
     * basicbutton.
     */
    private boolean isGuanZhu = false;
    /**
     * Only the first request to start shows the loading dialog; later ones rely on the swipe
     * spinner.
     */
    private boolean isshow = true;
    /**
     * One-based page index sent by loadData1: reset to 1 on refresh, raised by scrolling, and
     * stepped back when a later page fails.
     */
    private int requestPage = 1;
    /**
     * True when the last page of loadData1 had rows and no page is loading, so the next may be asked for.
     */
    private boolean isLoad = false;
    private String uid;
    /**
     * Set to "0" here and never changed in this class, so the isEnd check in onCreate always takes
     * the visible branch before the isWill check decides.
     */
    private String isEnd = "0";

    /**
     * Given to the adapters; any message it receives, whatever its what, triggers a full reload
     * through onRefresh.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefresh();
        }
    };
    private int attCount;
    /**
     * Running count of followed rows passed to the adapter: reset on what 0, kept on what 1, so
     * pages add up; e.g. pages with 2 and 1 followed rows leave 3.
     */
    private int to = 0;
    /**
     * what 0 (refresh) replaces the list and sets the adapter again; what 1 (first load, next page)
     * appends, and a next page only tells the adapter, so the list stays where the user scrolled.
     * Both end by stopping the spinner and the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the row array posted by loadData or loadData1.
            JSONArray jsonArray = (JSONArray) msg.obj;
            List<String> list3 = new ArrayList<>();
            if (msg.what == 0) {
                to = 0;
            }

            try {
                // First pass copies each row as its JSON text, which the adapters and the item
                // click parse per row.
                for (int i = 0; i < jsonArray.length(); i++) {
                    list3.add(jsonArray.getString(i));
                }
                // isGuanZhu becomes true if any row in this batch is followed and false if none
                // is, even when earlier pages had some; an empty batch leaves it unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = new JSONObject(jsonArray.getString(i));
                    String AttenType = object.getString("AttenType");
                    if ("1".equals(AttenType)) {
                        isGuanZhu = true;
                        break;
                    } else {
                        isGuanZhu = false;
                    }
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = new JSONObject(jsonArray.getString(i));
                    String AttenType = object.getString("AttenType");
                    if ("1".equals(AttenType)) {
                        to++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isWill.equals("0")) {
                adapter.setAttCount(to);
            } else {
                adapter1.setAttCount(to);
            }
            switch (msg.what) {
                case 0:
                    // Clearing and refilling keeps the list object the adapter already holds.
                    list.clear();
                    list.addAll(list3);
                    if (isWill.equals("0")) {
                        datalist.setAdapter(adapter);
                    } else {
                        datalist.setAdapter(adapter1);
                    }
                    break;
                case 1:
                    list.addAll(list3);
                    // Live mode sets its adapter again even on an append; reserved mode sets
                    // adapter1 once and then only notifies it, so the scroll position is kept.
                    if (isWill.equals("0")) {
                        datalist.setAdapter(adapter);
                    } else if (datalist.getAdapter() == null) {
                        datalist.setAdapter(adapter1);
                    } else {
                        adapter1.notifyDataSetChanged();
                    }
                    break;
            }
            // Reached after a parse error as well, so the spinner and dialog always stop once a
            // batch arrives.
            swipeLayout.setRefreshing(false);
            removeDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The launching intent must carry extras with isWill set, since onCreate and most handlers
        // call equals on it.
        fieldType = getIntent().getExtras().getString("fieldType");
        isWill = getIntent().getExtras().getString("isWill");
        StartDate = getIntent().getExtras().getString("StartDate");
        if (isWill.equals("0")) {
            topbar_title.setText("正在竞拍");
            ll_count.setVisibility(View.VISIBLE);
        } else {
            ll_count.setVisibility(View.GONE);
            topbar_title.setText("已预约设备");
        }


        // Read once for the adapters; loadData reads the user id again for each request.
        uid = SHSApplication.getInstance().getUserId_2();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        if (isWill.equals("0")) {
            // Adapters get the shared list, the uid, isEnd and handler1, through which they can
            // ask for a reload.
            adapter = new ListViewAdapter(this, list, http, null, uid, isEnd, handler1);
        } else {
            adapter1 = new ListViewDayWillAdapter(this, list, http, null, uid, isEnd, handler1);
        }
        // The first load uses what 1; with an empty list, appending fills it, and in reserved mode
        // adapter1 is set because no adapter exists yet.
        if (isWill.equals("0")) {
            loadData(1);
        } else {
            loadData1(1);
        }
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Rows without an AucNo view are ignored, and only live mode opens a detail
                // screen; taps in reserved mode do nothing.
                TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
                if(AucNo != null){
                    if (isWill.equals("0")) {
                        try {
                            // The image address is built from ModelName and SerNum joined by "-",
                            // e.g. "A" and "7" give "A-7", used as both folder and file name.
                            JSONObject object = new JSONObject(list.get(position));
                            object.getString("AucNo");
                            String AucName = object.getString("AucName");
                            String Hours = object.getString("Hours");
                            String ModelName = object.getString("ModelName");
                            String SerNums = object.getString("SerNum");
                            String AucNameIi = ModelName + "-" + SerNums;
                            String imageUrl = "http://image.auctionsite.example/productlist/" + AucNameIi + "/" + AucNameIi + ".jpg" + "@!list-01";
                            TextView aucName = (TextView) view.findViewById(R.id.AucName);
                            TextView StateName = (TextView) view.findViewById(R.id.StateName);
                            TextView attention = (TextView) view.findViewById(R.id.attention);
                            // These values come from tags on the row's views rather than from the
                            // row JSON.
                            String json = AucNo.getTag().toString();
                            String aucNameStr = aucName.getText().toString();
                            String aucId = aucName.getTag().toString();
                            String proId = StateName.getTag().toString();
                            String AttenType = attention.getTag().toString();
                            Intent intent = new Intent();
                            intent.putExtra("newloglog", 1);
                            intent.putExtra("loglog", 1);
                            intent.putExtra("json", json);
                            intent.putExtra("AttenType", AttenType);
                            intent.putExtra("aucName", aucNameStr);
                            intent.putExtra("proId", proId);
                            intent.putExtra("aucId", aucId);
                            intent.putExtra("isEnd", isEnd);
                            intent.putExtra("AucName", AucName);
                            intent.putExtra("Hours", Hours);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("isShowAtt", true);
                            intent.putExtra("zblog", "0");
                            intent.setClass(AuctionDayListDeviceActivity.this, AuctionInfoActivity.class);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom is reached when the last visible position equals the count. Only
                // reserved mode fetches, with what 1, so the results are appended; one page at a
                // time.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount && isLoad) {
                    isLoad = false;
                    requestPage++;
                    if (!isWill.equals("0")) {
                        loadData1(1);
                    }

                }
            }
        });

        // The explanation link stays hidden in both modes.
        tv_ccsm.setVisibility(View.GONE);
        tv_ccsm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(AuctionDayListDeviceActivity.this, AuctionExplainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        if (isEnd.equals("1")) {
            basicbutton.setVisibility(View.GONE);
        } else {
            basicbutton.setVisibility(View.VISIBLE);
        }

        // Runs after the isEnd check, so it decides: live mode shows basicbutton and reserved mode
        // hides it.
        if (isWill.equals("0")) {
            basicbutton.setVisibility(View.VISIBLE);
        } else {
            basicbutton.setVisibility(View.GONE);
        }

        basicbutton.setOnClickListener(this);

        // An "auctionday" broadcast reloads the list from the start, like a swipe.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("auctionday");
        registerReceiver(broadcastReceiver, filter1);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    /**
     * Fetches the whole live list in one request, sending the user id ("0" when logged out),
     * fieldType, StartDate and isWill; the callbacks stop the indicators on every path that does
     * not post to handler.
     */
    private void loadData(final int what) {
        String uid = SHSApplication.getInstance().getUserId_2();
        if (!SHSApplication.getInstance().getLogin()) {
            uid = "0";
        }
        String url = "https://www.auctionsite.example/api/Auction/FindAuctionDayList";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userId", uid);
        ajaxParams.put("fieldType", fieldType);
        ajaxParams.put("startDate", StartDate);
        ajaxParams.put("isWill", isWill);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (isshow) {
                    showDialog();
                    isshow = false;
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    JSONObject object = new JSONObject(t);
                    Boolean success = object.getBoolean("success");

                    if (success == true) {
                        // The literal text "null" in data means no rows: the empty view shows, and
                        // the list keeps its previous contents.
                        if(!object.getString("data").equals("null")){
                            kong.setVisibility(View.GONE);
                            JSONArray json = new JSONArray(object.getString("data"));
                            // Shows how many rows this response returned.
                            tv_count.setText(json.length() + "");
                            // The list itself is changed only in handler, which also stops the
                            // indicators.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }else{
                            swipeLayout.setRefreshing(false);
                            kong.setVisibility(View.VISIBLE);
                            removeDialog();
                        }

                    } else {
                        // success false shows the server's message and leaves the list unchanged.
                        Toast toast=Toast.makeText(AuctionDayListDeviceActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                        if(!(toast instanceof Toast)){
                            toast.show();
                        }else{
                            VdsAgent.showToast(toast);
                        }
                        swipeLayout.setRefreshing(false);
                        removeDialog();
                    }
                } catch (JSONException e) {
                    swipeLayout.setRefreshing(false);
                    removeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                removeDialog();
            }
        });
    }

    /**
     * Fetches one page of the to-start list, sending only pageIndex; the rows are in the PageList
     * array inside the data object.
     */
    private void loadData1(final int what) {
        SHSApplication.getInstance().getUserId_2();
        String url = "https://www.auctionsite.example/api/Auction/FindToStartAuctionList";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageIndex", requestPage + "");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (isshow) {
                    showDialog();
                    isshow = false;
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Boolean success = object.getBoolean("success");

                    if (success == true) {
                        if(!object.getString("data").equals("null")){
                            JSONObject object2 = new JSONObject(object.get("data").toString());
                            kong.setVisibility(View.GONE);
                            JSONArray json = new JSONArray(object2.getString("PageList"));
                            // An empty page turns paging off until a refresh returns rows again.
                            isLoad = json.length() > 0;
                            // Shows the count of this page only; e.g. pages of 10 then 4 rows
                            // leave "4".
                            tv_count.setText(json.length() + "");
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }else{
                            swipeLayout.setRefreshing(false);
                            kong.setVisibility(View.VISIBLE);
                            removeDialog();
                        }

                    } else {
                        Toast toast=Toast.makeText(AuctionDayListDeviceActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                        if(!(toast instanceof Toast)){
                            toast.show();
                        }else{
                            VdsAgent.showToast(toast);
                        }
                        removeDialog();
                        swipeLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    swipeLayout.setRefreshing(false);
                    removeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed later page steps requestPage back and turns paging on again, so the
                // next time the bottom is reached the same page is asked for; e.g. 3 fails, goes
                // back to 2, then asks for 3 again. Page 1 is left unchanged.
                if (requestPage > 1) {
                    requestPage--;
                    isLoad = true;
                }
                swipeLayout.setRefreshing(false);
                removeDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A delay of 0 still defers the reload to a later turn of the main thread, outside the
        // caller's callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isWill.equals("0")) {
                    loadData(0);
                } else {
                    // Reserved mode starts again from page 1, and what 0 replaces the list rather
                    // than appending.
                    requestPage = 1;
                    loadData1(0);
                }

            }
        }, 0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.basicbutton:
                // A logged-out user is sent to the login screen with request code 1 instead of the
                // followed list.
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // isGuanZhu reflects only the latest batch handled; with no followed row a
                    // toast shows, otherwise AuctionDayListScrollPMLBActivity opens with fieldType
                    // and StartDate.
                    if (!isGuanZhu) {
                        Toast toast = Toast.makeText(this, "您没有关注的设备", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, AuctionDayListScrollPMLBActivity.class);
                        intent.putExtra("fieldType", fieldType);
                        intent.putExtra("StartDate", StartDate);
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    /**
     * Same reload as onRefresh, but it runs at once instead of being posted.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isWill.equals("0")) {
                loadData(0);
            } else {
                requestPage = 1;
                loadData1(0);
            }
        }
    };
}
