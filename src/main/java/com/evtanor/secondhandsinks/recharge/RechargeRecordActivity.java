/*
 * Shows a paged list of records for the member id from SHSApplication, filtered by tabs built from
 * a server answer. loadSelect fetches the available states, puts the label 全部 in front of them,
 * adds one RadioButton per label to main_tab_RadioGroup and checks the first. Checking a button
 * fires the group listener, which sets state and loads page 1. loadData's success callback passes
 * the pageList array to handler, which replaces list on what 0 or appends on what 1 and refreshes
 * the adapter. isLoad, set only after a full page, lets the scroll listener ask for the next page,
 * and tab changes or pull-to-refresh reset requestPage to 1.
 */
package com.evtanor.secondhandsinks.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.RecordAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_recharge_record)
public class RechargeRecordActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.datalist)
   private ListView datalist;
    /**
     * Built over list in onCreate; handler changes list in place and then notifies this adapter.
     */
    private RecordAdapter recordAdapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Rows asked for per request; a full page of this size is what turns paging on.
     */
    public int pageSize = 20;
    /**
     * 1-based page sent as pageIndex; raised before a further-page request, lowered again if it
     * fails, and reset to 1 by tab changes and refresh.
     */
    public int requestPage = 1;
    public List<String> list = new ArrayList<>();
    /**
     * False until handler sees a full page, so the scroll listener asks for nothing before the
     * first answer.
     */
    private boolean isLoad = false;
    /**
     * Sent as the state parameter: " " for the first tab, otherwise the Value of the chosen
     * rechargelist entry.
     */
    private String state = " ";
    @ViewInject(R.id.main_tab_RadioGroup)
    private RadioGroup main_tab_RadioGroup;
    /**
     * Maps parsed from the State field by loadSelect and read by their Text and Value keys; entry
     * i belongs to tab i + 1, because tab 0 is the added label.
     */
    private List<Map<String,Object>> rechargelist = new ArrayList<>();
    /**
     * Tab labels in display order, the added label first; onCheckedChanged finds the checked tab
     * by matching its text against these.
     */
    private List<String> rechargesclassarray = new ArrayList<>();

    /**
     * Injects views, sets up pull-to-refresh, the adapter, scroll paging and the tab listener,
     * then starts loading the tabs and the first page.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalist = (ListView) findViewById(R.id.datalist);
        recordAdapter = new RecordAdapter(this, list);
        datalist.setAdapter(recordAdapter);

        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Runs on every scroll callback while the last row is visible. isLoad is cleared
            // before asking, so one page is asked for until its answer comes.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 8 rows visible from row 12 in a 20-row list gives 12 + 8 = 20, equal to
                // totalItemCount, so the end of the list is showing.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if(isLoad){
                        isLoad = false;
                        requestPage = requestPage+1;
                        loadData(1,state);
                    }

                }
            }
        });

        main_tab_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by id and its index by comparing its text with each
                // label; if two labels share a text, each match sets state and reloads, and the
                // last one wins.
                RadioButton rb = (RadioButton) RechargeRecordActivity.this
                        .findViewById(checkedId);
                for (int i = 0; i < rechargesclassarray.size(); i++) {
                    if (rb.getText().toString()
                            .equals(rechargesclassarray.get(i).toString())) {
                        // Index 0 has no rechargelist entry, so state becomes " "; other indexes
                        // shift by one, for example tab 2 reads rechargelist.get(1).
                        if (i == 0) {
                            //全部
                            state = " ";
                            requestPage = 1;
                            loadData(0, state);
                            // Runs before the answer arrives; the rows change later in handler.
                            swipeLayout.setRefreshing(false);
                            recordAdapter.notifyDataSetChanged();
                        } else {
                            state = rechargelist.get(i - 1).get("Value")
                                    .toString();
                            requestPage = 1;
                            loadData(0, state);
                            swipeLayout.setRefreshing(false);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
        // loadSelect returns at once. initData loads page 1 with state " " meanwhile, and when the
        // tabs arrive, checking the first one loads page 1 again.
        loadSelect();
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
        String url = "https://www.shop-app.example/api/Member/MyOrderList";
        RequestParams params = new RequestParams(url);

        params.addHeader("terminaltype","TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("pageIndex",""+requestPage);
        params.addBodyParameter("pageSize",""+pageSize);
        params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());
        params.addBodyParameter("state", str);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A further page of a tab left or refreshed since it was asked for is dropped.
                if (what == 1 && (page != requestPage || !str.equals(state))) {
                    return;
                }
                try {
                    // data and pageList are read with getString and parsed again before the array
                    // goes to handler on the main thread.
                    JSONObject object = new JSONObject(result);
                    if(object.getBoolean("success")){
                        JSONObject dataObject =new JSONObject(object.getString("data"));
                        JSONArray json = new JSONArray(dataObject.getString("pageList"));
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }else{
                        // When success is false no rows change, and after a further-page request
                        // isLoad stays false, so paging stops until a tab change or refresh.
                        Toast.makeText(RechargeRecordActivity.this,object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error on a further page restores the page number and isLoad so that
                    // the next scroll retries it; nothing is shown to the user.
                    if (what == 1) {
                        requestPage = requestPage - 1;
                        isLoad = true;
                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a still-current further page is rolled back; the toast below is shown for
                // every failed request, first page or further.
                if (what == 1 && page == requestPage && str.equals(state)) {
                    requestPage = requestPage - 1;
                    isLoad = true;
                }
                Toast.makeText(RechargeRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after every outcome and stops the refresh spinner.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 访问数据
     */
    public void loadSelect(){
        // Sends only the two headers. Each successful answer appends labels to rechargesclassarray
        // and buttons to the group without clearing what is already there.
        String url = "https://www.shop-app.example/api/Member/GetOrderStateEnum";
        RequestParams params = new RequestParams(url);

        params.addHeader("terminaltype","TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getBoolean("success")){
                        JSONObject dataObject =new JSONObject(object.getString("data"));
                        // Turns the State field, read as text, into a list of maps whose Text and
                        // Value entries the tabs and onCheckedChanged use.
                        rechargelist = JsonChangeTools.getList(dataObject.getString("State"));
                        // Added before the entries, so each label sits one index ahead of its
                        // rechargelist entry.
                        rechargesclassarray.add("全部");
                        Log.e("rechargelist",""+rechargelist);
                        for (int i = 0; i < rechargelist.size(); i++) {
                           {
                                rechargesclassarray.add(rechargelist.get(i).get("Text")
                                        .toString());
                            }
                        }
                        for (int i = 0; i < rechargesclassarray.size(); i++) {//每个分类生成一个按钮
                            RadioButton tempButton = new RadioButton(RechargeRecordActivity.this);
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Margins and padding are in pixels; the plain setTextSize call below
                            // takes sp.
                            layoutParams.setMargins(20, 0, 0, 0);
                            tempButton.setLayoutParams(layoutParams);
                            tempButton
                                    .setBackgroundResource(R.drawable.recharge_select);
                            // A transparent button drawable hides the radio circle, so only the
                            // selector background and the color state list show which tab is
                            // checked.
                            tempButton.setButtonDrawable(android.R.color.transparent);
                            tempButton.setPadding(20, 10, 20, 10);
                            tempButton
                                    .setText(rechargesclassarray.get(i)
                                            .toString());
                            tempButton.setTextSize(11);
                            tempButton.setTextColor(getResources()
                                    .getColorStateList(
                                            R.color.recharge_color_select));
                            main_tab_RadioGroup.addView(tempButton);
                        }
                        // Checking the first button fires the group listener, which sets state to
                        // " " and loads page 1.
                        RadioButton radioButton = (RadioButton) main_tab_RadioGroup
                                .getChildAt(0);
                        radioButton.setChecked(true);

                    }else{
                        Toast.makeText(RechargeRecordActivity.this,object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Created on the main thread, so each page answer is applied there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONArray array = null;
            List<String> res = new ArrayList<>();
            try {

                // If reading fails part-way, res keeps the rows read so far and isLoad keeps its
                // earlier value, because it is only set after the loop.
                array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }

                // Example with pageSize 20: 20 rows set isLoad and page 2 follows on the next
                // scroll to the end; 13 rows mean the last page.
                if(array.length()==pageSize){
                    isLoad = true;
                }else{
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what){
                // what 0 comes from a first load, a tab change or a refresh and replaces the rows;
                // what 1 appends a further page.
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
    public void onRefresh() {
        // Posts the reset with no delay to a Handler made on the main thread, so it runs after
        // this callback returns; onFinished or handler stops the spinner later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                    requestPage = 1;
                    loadData(0, state);


            }
        }, 0);

    }
}
