/*
 * Shows a paged list of records for the member id taken from SHSApplication, with three buttons
 * that pick the filter. loadData sends the current requestPage and filter. Its success callback
 * passes the pageList array to handler, which replaces list (what 0) or appends to it (what 1) and
 * then refreshes the adapter. isLoad turns true only after a full page arrives, and the scroll
 * listener reads it to ask for the next page. Filter clicks and pull-to-refresh reset requestPage
 * to 1 before loading, so state and requestPage together let callbacks tell whether their answer
 * is still current.
 */
package com.evtanor.secondhandsinks.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.RecordFreezeAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_recharge_freeze)
public class RechargeFreezeRecordActivity extends BasicFragmentActivityNew implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.datalist)
   private ListView datalist;
    /**
     * Built over list in onCreate; handler changes list in place and then notifies this adapter.
     */
    private RecordFreezeAdapter recordAdapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Rows asked for per request; handler compares each answer's size with it to decide whether
     * another page may exist.
     */
    public int pageSize = 20;
    /**
     * 1-based page sent as pageIndex; raised before a further-page request, lowered again if that
     * request fails, and reset to 1 by filter clicks and refresh.
     */
    public int requestPage = 1;
    public List<String> list = new ArrayList<>();
    /**
     * Starts false, so no paging happens before the first answer; it is set by handler after a
     * full page or restored after a failed further page.
     */
    private boolean isLoad = false;
    /**
     * Filter sent as type; loadData captures it so the callbacks can compare it with this field
     * and spot stale answers.
     */
    private String state = " ";

    @ViewInject(R.id.bt_all)
    private Button bt_all;
    @ViewInject(R.id.bt_success)
    private Button bt_success;
    @ViewInject(R.id.bt_fail)
    private Button bt_fail;
    /**
     * Injects views, wires the filter buttons and pull-to-refresh, attaches the adapter and scroll
     * paging, then loads page 1 with the initial state.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        bt_all.setOnClickListener(this);
        bt_success.setOnClickListener(this);
        bt_fail.setOnClickListener(this);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // Looks up the same id that @ViewInject already filled, so datalist ends up as the same
        // ListView.
        datalist = (ListView) findViewById(R.id.datalist);
        recordAdapter = new RecordFreezeAdapter(this, list);
        datalist.setAdapter(recordAdapter);

        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 8 rows visible from row 12 in a 20-row list gives 12 + 8 = 20, which
                // equals totalItemCount, so the end is reached; an empty list gives 0 == 0, but
                // isLoad is still false then.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // isLoad is cleared before asking, so repeated onScroll calls ask for one page
                    // until its answer comes.
                    if(isLoad){
                        isLoad = false;
                        requestPage = requestPage+1;
                        loadData(1,state);
                    }

                }
            }
        });
        initData(state);



    }

    /**
     * Loads with what 0, so the answer replaces list; it uses whatever requestPage currently
     * holds.
     */
    public void initData(String str){
        loadData(0,str);
    }



    /**
     * 访问数据
     */
    public void loadData(final int what, final String str){
        final int page = requestPage;
        String url = "https://www.shop-app.example/api/Member/MyBailMoneyList";
        RequestParams params = new RequestParams(url);

        params.addHeader("terminaltype","TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("pageIndex",""+requestPage);
        params.addBodyParameter("pageSize",""+pageSize);
        params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());
        params.addBodyParameter("type", str);
        // onFinished runs after the other callbacks whatever the outcome and stops the refresh
        // spinner.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A further page of a filter left or refreshed since it was asked for is dropped.
                if (what == 1 && (page != requestPage || !str.equals(state))) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // data and pageList are read with getString and parsed again.
                    if(object.getBoolean("success")){
                        JSONObject dataObject =new JSONObject(object.getString("data"));
                        JSONArray json = new JSONArray(dataObject.getString("pageList"));
                        // The array is passed to handler, so list is changed inside handleMessage
                        // on the thread that owns handler.
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }else{
                        Toast.makeText(RechargeFreezeRecordActivity.this,object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse failure on a further page undoes the page increment and turns isLoad
                    // back on, so the next scroll to the end asks for the same page again.
                    if (what == 1) {
                        requestPage = requestPage-1;
                        isLoad = true;
                    }
                    e.printStackTrace();
                    swipeLayout.setRefreshing(false);
                    Toast.makeText(RechargeFreezeRecordActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only while this is still the current further page; a filter click or
                // refresh has already set requestPage to 1.
                if (what == 1 && page == requestPage && str.equals(state)) {
                    requestPage = requestPage-1;
                    isLoad = true;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                swipeLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Created on the main thread, so messages from loadData are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONArray array = null;
            List<String> res = new ArrayList<>();
            try {

                array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }

                // Example with pageSize 20: 20 rows set isLoad, so scrolling to the end asks for
                // page 2; 13 rows mean the last page was reached and paging stops.
                if(array.length()==pageSize){
                    isLoad = true;
                }else{
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what){
                // what 0 comes from the first load, a filter click or a refresh and replaces the
                // rows; what 1 adds a further page after them.
                case 0:

                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }

            recordAdapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each button sets its filter value, shows itself with the orange drawable and white text
        // while greying the other two, then reloads from page 1.
        switch (v.getId()){
            case R.id.bt_all:

                state = "";
                bt_all.setBackground(getResources().getDrawable(R.drawable.recharge_orange));
                bt_all.setTextColor(getResources().getColor(R.color.white));
                bt_success.setBackground(getResources().getDrawable(R.drawable.recharge_hui));
                bt_success.setTextColor(getResources().getColor(R.color.zi));
                bt_fail.setBackground(getResources().getDrawable(R.drawable.recharge_hui));
                bt_fail.setTextColor(getResources().getColor(R.color.zi));

                // After this reset, any pending further-page answer for the old filter fails the
                // page and state check in onSuccess.
                requestPage = 1;
                loadData(0, state);
                // These run before the answer arrives; the new rows appear later, when handler
                // processes it.
                swipeLayout.setRefreshing(false);
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_success:

                state = "7";
                bt_all.setBackground(getResources().getDrawable(R.drawable.recharge_hui));
                bt_all.setTextColor(getResources().getColor(R.color.zi));
                bt_success.setBackground(getResources().getDrawable(R.drawable.recharge_orange));
                bt_success.setTextColor(getResources().getColor(R.color.white));
                bt_fail.setBackground(getResources().getDrawable(R.drawable.recharge_hui));
                bt_fail.setTextColor(getResources().getColor(R.color.zi));

                requestPage = 1;
                loadData(0, state);
                swipeLayout.setRefreshing(false);
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_fail:

                state = "8";
                bt_all.setBackground(getResources().getDrawable(R.drawable.recharge_hui));
                bt_all.setTextColor(getResources().getColor(R.color.zi));
                bt_success.setBackground(getResources().getDrawable(R.drawable.recharge_hui));
                bt_success.setTextColor(getResources().getColor(R.color.zi));
                bt_fail.setBackground(getResources().getDrawable(R.drawable.recharge_orange));
                bt_fail.setTextColor(getResources().getColor(R.color.white));

                requestPage = 1;
                loadData(0, state);
                swipeLayout.setRefreshing(false);
                recordAdapter.notifyDataSetChanged();
                break;


        }

    }

    /**
     * Posts the reset with no delay to a Handler made on the main thread, so it runs after this
     * callback returns; onFinished or handler later stops the spinner.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                    requestPage = 1;
                    loadData(0, state);


            }
        }, 0);

    }
}
