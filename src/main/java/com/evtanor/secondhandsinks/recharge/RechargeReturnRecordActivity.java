/*
 * Lists the member's refund records page by page, filtered by a refund state picked from a row of
 * radio buttons. onCreate wires pull-to-refresh, bottom-of-list paging and the radio listener,
 * then calls loadSelect to build the state buttons from the server and initData to load page 1.
 * loadData sends requestPage, pageSize and state, and passes each accepted page to handler, which
 * replaces list (what 0) or appends to it (what 1) and sets isLoad when the page came back full.
 * requestPage, state and isLoad are shared between the scroll listener, the radio listener and the
 * request callbacks, and together they decide whether a further page may be asked for and whether
 * a reply is still current.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.RecordReturnAdapter;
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

//退款记录
@ContentView(R.layout.activity_recharge_return_record)
public class RechargeReturnRecordActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Not injected; looked up in onCreate and stopped both in loadData's onFinished and in
     * handler.
     */
    private SwipeRefreshLayout swipeLayout;

    @ViewInject(R.id.datalist)
    private ListView datalist;

    private RecordReturnAdapter recordAdapter;
    /**
     * Sent as the page size and also used as the full-page test that allows another page to load.
     */
    public int pageSize = 20;
    /**
     * One-based index of the page last requested; reset to 1 on refresh or a tab change, raised by
     * the scroll listener, and lowered again when a further-page request fails.
     */
    public int requestPage = 1;
    /**
     * The adapter keeps this same list object, so handler changes its contents in place rather
     * than replacing it.
     */
    public List<String> list = new ArrayList<String>();

    /**
     * Gate for loading another page: false at start, set true only when a page comes back full,
     * and cleared before a further-page request so that scrolling can't start a second one.
     */
    private boolean isLoad = false;
    /**
     * Current state filter sent with each request; a single space is used for the first (全部) tab,
     * and loadData compares against it to drop stale pages.
     */
    private String state = " ";

    /**
     * State entries from loadSelect, each map read for its "Text" and "Value" keys; entry i
     * belongs to button i + 1.
     */
    private List<Map<String, Object>> rechargelist = new ArrayList<>();
    /**
     * Button labels: index 0 is 全部, followed by the Text of each rechargelist entry in order.
     */
    private List<String> rechargesclassarray = new ArrayList<String>();

    @ViewInject(R.id.main_tab_RadioGroup)
    private RadioGroup main_tab_RadioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalist = (ListView) findViewById(R.id.datalist);

        // Created once over list; every later change reaches the screen through
        // notifyDataSetChanged.
        recordAdapter = new RecordReturnAdapter(this, list);

        datalist.setAdapter(recordAdapter);
        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断是否滚动到底部
                int lastItem = firstVisibleItem + visibleItemCount;
                // The last row is visible when first + visible equals total, e.g. 15 + 5 == 20
                // after a full first page; with isLoad still true this asks for page 2.
                if (lastItem == totalItemCount && isLoad) {
                    // 请求返回前不再重复加载
                    isLoad = false;
                    requestPage++;
                    // 执行加载更多操作！
                    loadData(1, state);
                }
            }
        });
        main_tab_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // The tab is matched to its state by its label, because loadSelect builds the
                // buttons without ids.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                for (int i = 0; i < rechargesclassarray.size(); i++) {
                    if (rb.getText().toString().equals(rechargesclassarray.get(i).toString())) {
                        // Index 0 is the 全部 button and has no rechargelist entry, so it falls back
                        // to the single-space state.
                        if (i == 0) {//状态筛选
                            state = " ";
                            requestPage = 1;
                            loadData(0, state);
                            // This stops the spinner and redraws right away, before the new page
                            // arrives; handler redraws again once it does.
                            swipeLayout.setRefreshing(false);
                            recordAdapter.notifyDataSetChanged();
                        } else {
                            // The -1 offset skips the 全部 label at index 0 of rechargesclassarray.
                            state = rechargelist.get(i - 1).get("Value").toString();//这个地方获取的是状态的value值
                            requestPage = 1;
                            loadData(0, state);
                            swipeLayout.setRefreshing(false);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Once the buttons are added, loadSelect checks the first one, which triggers the listener
        // and loads page 1 again with the same state.
        loadSelect();//请求第一次radiobutton按钮信息
        initData(state);
    }

    public void initData(String searchKey) {//进来会自动掉这个方法
        loadData(0, searchKey);//传一个0
    }

    /**
     * what 0 replaces the list with page requestPage and what 1 appends it; only what 1 replies go
     * through the staleness and rollback checks.
     */
    public void loadData(final int what, final String searchKey) {//what: 0 刷新，1 加载更多
        // Snapshot of the page being asked for, compared with requestPage when the reply arrives.
        final int page = requestPage;
        String url = "https://www.shop.example/api/Member/MyReturnOrderList";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("pageIndex", requestPage + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());
        params.addBodyParameter("state", searchKey);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A further page of a tab left or refreshed since it was asked for is dropped.
                if (what == 1 && (page != requestPage || !searchKey.equals(state))) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject jsonObject_2 = new JSONObject(jsonObject.getString("data"));//获取到的里面是一个数组pageList下有字段
                        JSONArray jsonArray = new JSONArray(jsonObject_2.getString("pageList"));
                        // The parsed page is passed to handler, tagged with what, so that the list
                        // is changed inside handleMessage.
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = jsonArray;
                        handler.sendMessage(msg);
                    } else {
                        // The server's message is shown; for a further page, requestPage and
                        // isLoad are not rolled back on this path.
                        VdsAgent.showToast(Toast.makeText(RechargeReturnRecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT));
                    }
                } catch (JSONException e) {
                    // Any stale further page already returned above, so this reply belongs to the
                    // current page and the counter can be rolled back. Example: page 3 fails,
                    // requestPage goes back to 2 and the next scroll asks for 3 again.
                    if (what == 1) {
                        requestPage--;
                        isLoad = true;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error is rolled back only for the current tab and page; a refresh or tab
                // switch has already reset requestPage.
                if (what == 1 && page == requestPage && searchKey.equals(state)) {
                    requestPage--;
                    isLoad = true;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after every outcome, including a dropped stale page, so the spinner always
                // stops.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    public void loadSelect() {//请求第一次radiobutton按钮信息
        String url = "https://www.shop.example/api/Member/GetOrderStateEnum";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject jsonObject_2 = new JSONObject(jsonObject.getString("data"));
                        // Only the RefundStatus list inside data is used for the buttons.
                        rechargelist = JsonChangeTools.getList(jsonObject_2.getString("RefundStatus"));//退款状态列表
                        // Added before the server states so that button 0 always means all states.
                        rechargesclassarray.add("全部");//第一个所有状态
                        Log.e("rechargelist", "" + rechargelist);
                        for (int i = 0; i < rechargelist.size(); i++) {
                            rechargesclassarray.add(rechargelist.get(i).get("Text").toString());//获取text字段数据
                        }
                        for (int i = 0; i < rechargesclassarray.size(); i++) {
                            final RadioButton tempButton = new RadioButton(RechargeReturnRecordActivity.this);
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(20, 0, 0, 0);
                            tempButton.setLayoutParams(layoutParams);
                            tempButton.setBackgroundResource(R.drawable.recharge_select);
                            tempButton.setButtonDrawable(android.R.color.transparent);//***去掉radiobutton前面的点
                            tempButton.setPadding(20, 10, 20, 10);
                            tempButton.setText(rechargesclassarray.get(i).toString());
                            tempButton.setTextSize(11);//大小
                            tempButton.setTextColor(getResources().getColorStateList(R.color.recharge_color_select));
                            main_tab_RadioGroup.addView(tempButton);
                        }
                        // Checking the first button fires onCheckedChanged, which sets state to a
                        // space and loads page 1.
                        RadioButton radioButton = (RadioButton) main_tab_RadioGroup.getChildAt(0);
                        radioButton.setChecked(true);
                    } else {
                        VdsAgent.showToast(Toast.makeText(RechargeReturnRecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT));
                    }
                } catch (JSONException e) {
                    ;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh always starts again from page 1 of the current state.
                requestPage = 1;
                loadData(0, state);//刷新页面接口
            }
        }, 0);
    }

    /**
     * Turns a page from loadData into list changes: every entry becomes a string, the full-page
     * test sets isLoad, and msg.what picks replace or append.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<String>();
            try {
                JSONArray jsonArray = (JSONArray) msg.obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    res.add(jsonArray.getString(i));
                }
                // Example: with pageSize 20, a page of 20 allows another request, while a page of
                // 7 is taken as the last one and stops paging.
                if (jsonArray.length() == pageSize) {//满一页时才允许加载更多
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                // If an entry can't be read, the entries before it are still applied below, and
                // isLoad keeps its previous value.
                e.printStackTrace();
            }
            switch (msg.what) {
                // A refresh or tab change replaces the whole list.
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1: // 加载更多时，添加数据并显示
                    list.addAll(res);
                    break;
                default:
                    break;
            }
            // Redraws from the shared list and stops the spinner after each page is applied.
            recordAdapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);

        }
    };

}
