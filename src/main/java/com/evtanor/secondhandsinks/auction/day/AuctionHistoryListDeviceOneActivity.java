/*
 * Shows a paged, pull-to-refresh list of past auction entries for the field type given in the
 * launching intent, and opens a detail screen when a row is tapped. loadData fetches one page over
 * HTTP and passes the parsed JSON array to handler, which updates the shared list, the adapter and
 * the paging flags. The message's what decides whether rows replace the list (0) or extend it (1).
 * requestPage, isLoad and to are shared by the scroll listener, the request callbacks and handler,
 * so a further page is requested only after handler has seen a full one. Swipe refresh, any
 * message from the adapter through handler1, and the "auctionday" broadcast each restart from page
 * 1.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ListHistoryViewAdapterOne;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionExplainActivity;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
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

@ContentView(R.layout.activity_auction_list_history)
public class AuctionHistoryListDeviceOneActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @ViewInject(R.id.title_bar_ly)
    private RelativeLayout title_bar_ly;
    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.datalist)
    private ListView datalist;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.tv_ccsm)
    private TextView tv_ccsm;
    @ViewInject(R.id.kong)
    private TextView kong;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    /**
     * Read from the launching intent. It is sent on every page request and passed on to the
     * followed-list screen.
     */
    private String fieldType;
    private String url;

    /**
     * Shares the same list instance, so rows added to list appear after notifyDataSetChanged or
     * setAdapter.
     */
    private ListHistoryViewAdapterOne adapter;

    /**
     * Each entry is one row's raw JSON object text, which is parsed again when the row is tapped.
     */
    private List<String> list = new ArrayList<>();
    /**
     * 1-based page index sent as pageIndex. The scroll listener advances it, and a failed
     * next-page request steps it back.
     */
    private int requestPage = 1;
    private int attCount;
    /**
     * True when the most recently handled non-empty page has a row whose AttenType is "1". It
     * gates the basicbutton navigation.
     */
    private boolean isGuanZhu = false;
    /**
     * Lets only the first request's onStart show the progress dialog; later requests show none.
     */
    private boolean isshow = true;
    /**
     * Stays "0" in this class and is handed to the adapter and the detail screen.
     */
    private String isEnd = "0";
    /**
     * Set when the last page held 20 rows or a next-page request failed. The scroll listener
     * clears it before requesting.
     */
    private boolean isLoad = false;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Throws unless the intent has extras containing a fieldType string. Only "FT0005" changes
        // the title, to "historical auctions".
        fieldType = getIntent().getExtras().getString("fieldType");
        if(fieldType.equals("FT0005")){
            topbar_title.setText("历史拍卖");
        }
        uid = SHSApplication.getInstance().getUserId_2();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // Giving handler1 to the adapter lets it trigger a full reload from page 1.
        adapter = new ListHistoryViewAdapterOne(this, list, http, null, uid, isEnd,handler1);
        // The first load uses what 1, so handler appends to the empty list and sets the adapter
        // because none is set yet.
        loadData(1);

        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
                // Only rows that contain an AucNo view open the detail screen; a row the adapter
                // could not bind has no tags and opens nothing.
                if (AucNo != null && AucNo.getTag() != null) {
                    try {
                        // position is used directly as an index into list, so list rows map
                        // one-to-one to list entries.
                        JSONObject object = new JSONObject(list.get(position));
                        // Not stored: it only makes a row lacking AucNo throw JSONException, so
                        // that tap opens nothing.
                        object.getString("AucNo");
                        String AucName = object.getString("AucName");
                        String Hours = object.getString("Hours");
                        String ModelName = object.getString("ModelName");
                        String SerNums = object.getString("SerNum");
                        String name = ModelName + "-" + SerNums;
                        // For ModelName "A" and SerNum "7", name is "A-7" and the path ends in
                        // /A-7/A-7.jpg followed by the fixed suffix.
                        String  imageUrl = "http://image.auction-site.example/productlist/" + name + "/" + name + ".jpg@!list-01";
                        TextView aucName = (TextView) view.findViewById(R.id.AucName);
                        TextView StateName = (TextView) view.findViewById(R.id.StateName);
                        TextView attention = (TextView) view.findViewById(R.id.attention);
                        // These values come from tags the adapter set when it bound the row, not
                        // from the JSON.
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
                        intent.putExtra("Hours",Hours);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("isShowAtt", true);
                        intent.putExtra("zblog","0");// 是否现场拍卖
                        intent.setClass(AuctionHistoryListDeviceOneActivity.this, AuctionInfoActivity.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //添加加载页面
        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaches totalItemCount once the final row is visible. For example, first 12,
                // visible 8 and total 20 give 20.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // isLoad is cleared before the request, so repeated onScroll calls while the
                    // page is in flight send nothing more.
                    if (isLoad) {
                        isLoad = false;
                        requestPage++;
                        loadData(1);
                    }
                }

            }
        });
        //点击查看乘车说明
        tv_ccsm.setVisibility(View.GONE);
        tv_ccsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionHistoryListDeviceOneActivity.this,AuctionExplainActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

        basicbutton.setVisibility(View.GONE);
        basicbutton.setOnClickListener(this);

        // Paired with the unregister in onDestroy. Any broadcast with action "auctionday" reloads
        // page 1.
        IntentFilter intentFilterAdd = new IntentFilter();
        intentFilterAdd.addAction("auctionday");
        registerReceiver(broadcastReceiver, intentFilterAdd);
    }

    private void loadData(final int what) {
        String url = "https://www.auction-site.example/api/Auction/AuctionDayListHistory";
        AjaxParams ajaxParams = new AjaxParams();
        // Reads requestPage at call time, so callers must set the page before calling loadData.
        ajaxParams.put("pageIndex", requestPage + "");
        ajaxParams.put("fieldType", fieldType);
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
                // Stops the swipe indicator on every response, whichever caller started the
                // request.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        // A JSON null PageList reads back as the string "null". That case shows
                        // the empty-view text and leaves list unchanged.
                        if(!object1.getString("PageList").equals("null")) {
                            kong.setVisibility(View.GONE);
                            JSONArray json = new JSONArray(object1.getString("PageList"));
                            // Shows the size of this page only, not a running total across pages.
                            tv_count.setText(json.length()+"");
                            // The caller's what travels with the rows, so the list is changed only
                            // in handler on the main thread.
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
                        Toast.makeText(AuctionHistoryListDeviceOneActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        removeDialog();
                    }
                } catch (JSONException e) {
                    // On a malformed response only the dialog closes. After a scroll load, isLoad
                    // stays false, so further pages wait for a refresh.
                    removeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                // Only a failed next page is undone. what 1 with requestPage above 1 means the
                // scroll listener advanced the page, so stepping back and setting isLoad lets the
                // next scroll to the bottom retry it.
                if (what == 1 && requestPage > 1) {
                    requestPage--;
                    isLoad = true;
                }
                removeDialog();
            }
        });
    }

    /**
     * Any message from the adapter, whatever its content, reloads from page 1 through onRefresh.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefresh();
        }
    };
    /**
     * Running count of rows with AttenType "1" across loaded pages. A what-0 load resets it,
     * what-1 pages add to it, and it is pushed to the adapter after each page.
     */
    private int to = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<String>  res = new ArrayList<>();
            if (msg.what == 0) {
                to = 0;
            }
            try {
                JSONArray json = (JSONArray) msg.obj;
                for (int i = 0; i < json.length(); i++) {
                    res.add(json.getString(i));
                }

                //判断关注是否是设备还是配件
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = new JSONObject(json.getString(i));
                    String AttenType = jsonObject.getString("AttenType");
                    // Ends true if any row on this page has AttenType "1". An empty page leaves
                    // the previous value.
                    if (!"1".equals(AttenType)) {
                        isGuanZhu = false;
                    } else {
                        isGuanZhu = true;
                        break;
                    }
                }
                //统计关注数量
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = new JSONObject(json.getString(i));
                    String AttenType = jsonObject.getString("AttenType");
                    if ("1".equals(AttenType)) {
                        to++;
                    }
                }
                // A page of exactly 20 rows is taken as full, so more may follow. Fewer rows stop
                // scroll paging until a refresh returns a full page.
                if (json.length() == 20) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                // The first loop has already copied every row, so a row without AttenType still
                // shows. isGuanZhu, to and isLoad keep whatever the interrupted loops left.
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the adapter always gets the current count.
            adapter.setAttCount(to);
            // A what of 0 (refresh or broadcast) replaces the rows and sets the adapter on the list
            // again: a first load that failed or found no rows set none. A what of 1 (first load or
            // next page) appends the rows; a next page only tells the adapter, so the list stays
            // where the user scrolled.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    datalist.setAdapter(adapter);
                    swipeLayout.setRefreshing(false);
                    break;
                case 1:
                    list.addAll(res);
                    if (datalist.getAdapter() == null) {
                        datalist.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            // Closes the dialog shown by the first request's onStart, whichever path reached here.
            removeDialog();
        }
    };

    @Override
    public void onRefresh() {
        // The zero delay runs the reload after the current callback returns. The Handler binds to
        // the calling thread's looper, which is the main thread for the swipe listener and
        // handler1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before loadData because loadData reads requestPage for pageIndex. what 0
                // replaces the rows.
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basicbutton:
                //关注时进入关注列表
                if (SHSApplication.getInstance().getLogin()) {
                    // Reflects only the last handled page, not every page loaded.
                    if (isGuanZhu) {
                        Intent intent = new Intent();
                        intent.setClass(AuctionHistoryListDeviceOneActivity.this, AuctionDayListScrollPMLBActivity.class);
                        intent.putExtra("fieldType", fieldType);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AuctionHistoryListDeviceOneActivity.this, "您没有关注的设备", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Login is started for a result with request code 1.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the registerReceiver call in onCreate. Otherwise the receiver outlives the
        // activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {       //接收广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same reload as onRefresh, but run at once inside the receiver.
            requestPage = 1;
            loadData(0);
        }
    };
}
