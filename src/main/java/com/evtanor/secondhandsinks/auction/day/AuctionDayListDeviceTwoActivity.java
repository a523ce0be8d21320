/*
 * Shows a paged list fetched from a remote endpoint, with pull-to-refresh, load-more on scroll and
 * reloads when an "auctionday" broadcast arrives. loadData1 sends a GET with the current
 * requestPage and parses data.PageList. It posts the JSON array to handler with a mode: 0 replaces
 * the list, 1 appends to it. handler turns each row into a string in the shared list and updates
 * isGuanZhu, isLoad and the running count in to. It then attaches or notifies adapter1. Swipe
 * refresh, the broadcast and any message the adapter sends to handler1 all reset requestPage to 1
 * and reload in mode 0.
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
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionExplainActivity;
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

@ContentView(R.layout.activity_auction_list)
public class AuctionDayListDeviceTwoActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ListViewDayWillAdapter adapter1;

    private String uid;

    /**
     * Each entry is the raw JSON text of one PageList row; adapter1 holds this same list instance,
     * so it is cleared and extended in place rather than replaced.
     */
    private List<String> list = new ArrayList<>();
    /**
     * True when the most recently handled page had at least one row with AttenType "1"; onClick
     * uses it to decide whether to open the next screen.
     */
    private boolean isGuanZhu = false;

    /**
     * Makes the loading dialog appear only for the first request made by this activity; later
     * loads rely on the swipe spinner.
     */
    private boolean isshow = true;
    /**
     * 1-based page number sent as pageIndex; every mode-0 load resets it to 1 first.
     */
    private int requestPage = 1;
    private String isEnd = "0";
    private boolean isLoad = false;


    private int attCount;
    private String fieldType;

    private String url;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.datalist)
    private ListView datalist;
    @ViewInject(R.id.kong)
    private TextView kong;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.title_bar_ly)
    private RelativeLayout title_bar_ly;
    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;
    @ViewInject(R.id.ll_count)
    private LinearLayout ll_count;

    @ViewInject(R.id.tv_ccsm)
    private TextView tv_ccsm;
    private String StartDate;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    private String fieldId;

    /**
     * Given to the adapter; any message it receives triggers a full reload through onRefresh, and
     * the message contents are ignored.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefresh();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The launching intent must carry extras, as getExtras() is dereferenced directly;
        // fieldType and StartDate are only forwarded to the next screen in onClick.
        fieldType= getIntent().getExtras().getString("fieldType");
        StartDate = getIntent().getExtras().getString("StartDate");
        ll_count.setVisibility(View.GONE);
        topbar_title.setText("已预约设备");
        uid = SHSApplication.getInstance().getUserId_2();

        //下拉刷新
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);


        // The adapter is built before any data arrives and shares list; it is not set on datalist
        // here, which leaves that to handler.
        adapter1 = new ListViewDayWillAdapter(AuctionDayListDeviceTwoActivity.this, list, http, null, uid, isEnd, handler1);
        // The first load uses mode 1, which appends; the handler attaches the adapter to the list
        // in either mode.
        loadData1(1);

        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with firstVisibleItem 22, visibleItemCount 8 and 30 loaded rows,
                // lastItem is 30, so a next page is requested if isLoad allows it.
                int lastItem = firstVisibleItem + visibleItemCount;
                // This fires whenever the last visible row is the last loaded row. Paging waits on
                // isLoad, which drops while a page loads and is set again once a full page is handled.
                if (lastItem == totalItemCount) {
                    if (isLoad) {
                        // Cleared before the request so repeated onScroll callbacks during the
                        // wait do not request the same page again.
                        isLoad = false;
                        requestPage++;
                        loadData1(1);
                    }
                }
            }
        });

        //查看说明
        tv_ccsm.setVisibility(View.GONE);
        tv_ccsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionDayListDeviceTwoActivity.this, AuctionExplainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        basicbutton.setVisibility(View.GONE);
        basicbutton.setOnClickListener(this);

        //注册auctionday的广播
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("auctionday");
        // Registered here and unregistered in onDestroy; each "auctionday" broadcast reloads page
        // 1 in replace mode.
        registerReceiver(broadcastReceiver, filter1);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    private void loadData1(final int what) {
        SHSApplication.getInstance().getUserId_2();
        String url = "https://www.ershouhui.com/api/Auction/FindToStartAuctionList";
        AjaxParams ajaxParams = new AjaxParams();
        // requestPage is read when the request is built, so it must be set before loadData1 is
        // called.
        ajaxParams.put("pageIndex", "" + requestPage);
        Log.e("pageIndex", "" + requestPage);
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
                Log.e("atat", t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // A JSON null data field reads back as the string "null"; the empty view
                        // is then shown and the current list is left unchanged.
                        if (!object.getString("data").equals("null")) {
                            JSONObject object2 = new JSONObject(object.get("data").toString());
                            kong.setVisibility(View.GONE);
                            // tv_count shows only the row count of this page, not a total across
                            // pages.
                            JSONArray json = new JSONArray(object2.getString("PageList"));
                            tv_count.setText(json.length() + "");
                            // The list itself is changed only in handler, which also stops the
                            // spinner and removes the dialog on this path.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);

                        } else {
                            swipeLayout.setRefreshing(false);
                            kong.setVisibility(View.VISIBLE);
                            removeDialog();
                        }

                    } else {
                        swipeLayout.setRefreshing(false);
                        // The server reported failure, so its message is shown and the list is
                        // kept.
                        Toast.makeText(AuctionDayListDeviceTwoActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        removeDialog();
                    }
                } catch (JSONException e2) {
                    // Malformed JSON only stops the spinner and dialog; the list and paging flags
                    // stay as they were.
                    swipeLayout.setRefreshing(false);
                    removeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the page step taken in onScroll so the same page can be retried. For
                // example, if page 3 fails, requestPage goes back to 2 and isLoad becomes true, so
                // the next scroll to the end asks for page 3 again.
                if (what == 1 && requestPage > 1) {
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
        // A zero delay still posts to the message queue, so the reload runs after the current
        // callback returns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                requestPage = 1;
                loadData1(0);
            }
        }, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basicbutton:
                // A user who is not logged in is sent to LoginActivity with request code 1
                // instead.
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // isGuanZhu reflects only the last page handled, not every page loaded so far.
                    if (!isGuanZhu) {
                        Toast.makeText(this, "您没有关注的设备", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(AuctionDayListDeviceTwoActivity.this, AuctionDayListScrollPMLBOneActivity.class);
                        intent.putExtra("fieldType", fieldType);
                        intent.putExtra("StartDate", StartDate);
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    /**
     * Created at field initialisation on the main thread, so handleMessage runs there and may
     * touch views and the adapter's list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<String> res = new ArrayList<String>();
            if (msg.what == 0) {
                to = 0;
            }
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }

                // Stops at the first row with AttenType "1"; if no row matches, the flag ends
                // false. An empty array leaves the flag unchanged, because the loop never runs.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object5 = new JSONObject(array.getString(i));
                    String AttenType = object5.getString("AttenType");
                    if ("1".equals(AttenType)) {
                        isGuanZhu = true;
                        break;
                    } else {
                        isGuanZhu = false;
                    }
                }
                // A page of exactly 30 rows allows one more request, and a shorter page ends
                // paging. If the final page has exactly 30 rows, the following request returns an
                // empty PageList, which sets isLoad to false.
                if (array.length() == 30) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
                // Every row with AttenType "1" on this page is added to the running count in to,
                // which a replacing message (mode 0) starts again from 0.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object5 = new JSONObject(array.getString(i));
                    String AttenType = object5.getString("AttenType");
                    if ("1".equals(AttenType)) {
                        to++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Passed before the list changes, so the adapter sees the new count when it next
            // draws.
            adapter1.setAttCount(to);

            // For mode 0 (refresh or broadcast) the list is replaced and the adapter set on the list
            // again, as a first load that failed or came back empty set none. For mode 1 (first load
            // or next page) rows are appended; a next page only tells the adapter, so the list
            // stays where the user scrolled.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    datalist.setAdapter(adapter1);
                    break;
                case 1:
                    list.addAll(res);
                    if (datalist.getAdapter() == null) {
                        datalist.setAdapter(adapter1);
                    } else {
                        adapter1.notifyDataSetChanged();
                    }
                    break;

            }
            swipeLayout.setRefreshing(false);
            removeDialog();
        }
    };

    /**
     * Counts rows with AttenType "1" across all pages loaded since the last mode-0 message;
     * handler resets and updates it.
     */
    private int to = 0;

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The page is reset before loadData1 so the request asks for page 1 and the result
            // replaces the whole list.
            requestPage = 1;
            loadData1(0);
        }
    };

}
