/*
 * Shows paged search results for a keyword passed in the launching intent, fetching each page from
 * a remote listing endpoint into a list shown through BuyAdapter. loadData sends a GET request
 * with the page number, page size, keyword and user id. Its callback passes the response's "data"
 * array to the handler in a Message whose what code says whether to replace (0) or append (1). The
 * handler sets isLoad when a full page arrives, and the scroll listener uses that flag to ask for
 * the next page once the last row is visible. Pull-to-refresh resets paging to page 1 and replaces
 * the list.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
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

public class SearchrResultActivity extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener {
    public ListView datalist;
    private BuyAdapter adapter;
    /**
     * One JSON string per row, taken from the response's data array; the adapter is built on this
     * same list, so the handler changes it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<String> list = new ArrayList<String>();

    /**
     * True only after a page of exactly pageSize items arrived; the scroll listener clears it
     * before asking for more, so the many onScroll calls at the bottom send only one request.
     */
    private boolean isLoad = false;
    private int pageSize = 10;
    /**
     * One-based page number read by loadData when it builds its params; raised before each
     * next-page load and set back to 1 on refresh.
     */
    private int requestPage = 1;
    /**
     * Stays "0" unless the application reports a logged-in user.
     */
    private String loginUser = "0";
    /**
     * Lets only the first request's onStart show the loading dialog; later pages and refreshes
     * load without it.
     */
    private boolean isshow = true;
    private String key;
    private TextView kong;
    private SwipeRefreshLayout swipeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_two);
        // getExtras() is dereferenced directly, so the launching intent must carry extras, with
        // the search text under "key".
        key = getIntent().getExtras().getString("key");
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }
        kong = (TextView) findViewById(R.id.kong);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalist = (ListView) findViewById(R.id.datalist);
        adapter = new BuyAdapter(SearchrResultActivity.this, list);
        datalist.setAdapter(adapter);
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                TextView brandname = (TextView) view
                        .findViewById(R.id.brandname);
                // Row data comes from the tags of the row's views: the brandname tag gives the id,
                // the placeName tag the grade class, the sernum tag the first image URL and the
                // price tag the product type.
                String bid = brandname.getTag().toString();

                TextView placeName = (TextView) view
                        .findViewById(R.id.placeName);
                TextView modelname = (TextView) view
                        .findViewById(R.id.modelname);
                String machinegrade = placeName.getTag().toString().trim();
                String machineGradeClass = placeName.getTag().toString().trim();

                TextView sernum = (TextView) view.findViewById(R.id.sernum);
                String firstImageUrl = sernum.getTag().toString().trim();

                TextView price = (TextView) view.findViewById(R.id.price);
                String proType = price.getTag().toString().trim();

                Intent intent = new Intent();
                Log.e("machinegrade", machinegrade);
                // Only rows whose grade class equals "check-grade-no" open BuyUndetectedDetails;
                // every other row opens CheckProActivity with a title made of brand and model text
                // joined with no separator.
                if ("check-grade-no".equals(machineGradeClass)) {
                    intent.putExtra("id", bid);
                    intent.putExtra("firstImageUrl", firstImageUrl);
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType", proType);
                    intent.setClass(SearchrResultActivity.this,
                            BuyUndetectedDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else {

                    intent.putExtra("title", brandname.getText().toString()
                            .trim()
                            + modelname.getText().toString().trim());
                    intent.putExtra("proId", bid);
                    intent.putExtra("loglog", "0");
                    intent.setClass(SearchrResultActivity.this,
                            CheckProActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                // The last row is visible when first plus visible count reaches the total, e.g.
                // first 5, visible 5, total 10 gives 10 == 10 and loads the next page.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount && isLoad) {
                    isLoad = false;
                    requestPage++;
                    loadData(1);
                }
            }
        });

        initData();
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // msg.obj is the JSONArray built in onSuccess; if reading it throws, res keeps
            // whatever was read before the error and isLoad keeps its old value.
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // A full page of 10 means more may follow, while a shorter page ends paging; when
                // the total is an exact multiple of 10, one more request comes back empty before
                // paging stops.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The what code chosen by loadData's caller decides the merge: 0 (first load or
            // refresh) replaces the rows, 1 (next page) appends them.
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
            removeDialog();
        }

        ;
    };

    @Override
    public void initData() {

        loadData(0);
    }

    /**
     * what is captured by the callbacks below, passed to the handler as msg.what, and checked in
     * onFailure to undo a next-page step.
     */
    private void loadData(int what) {
        // 获取交易信息
        String url = "https://www.usedmachines.example/api/Business/GetBusinessByPagerAll";
        AjaxParams params = new AjaxParams();

        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        params.put("productType", "");
        params.put("brand", "");
        params.put("province", "");
        params.put("ton", "");
        params.put("maL", "");
        params.put("biJChD", "");
        params.put("zhuangZRL", "");
        params.put("diP", "");
        params.put("xingH", "");
        params.put("year", "");
        params.put("hour", "");
        params.put("kilometre", "");
        params.put("price", "");
        params.put("xingZFSh", "");
        params.put("fangSh", "");
        params.put("other", "");
        params.put("key", key);
        params.put("isDetected", "");
        params.put("sort", "");
        params.put("loginUser", loginUser);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                if (isshow) {
                    showDialog();
                    isshow = false;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String t) {
                super.onSuccess(t);
                swipeLayout.setRefreshing(false);
                Map<String, Object> map = JsonChangeTools.getMap(t);
                try {
                    Map<String, Object> resultsuccess = map;
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        List<Map<String,Object>> data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                        // The empty-result view is set only for the first page, so a later empty
                        // page leaves earlier results on screen with the view hidden.
                        if(requestPage == 1){
                            if (data.size() != 0) {
                                kong.setVisibility(View.GONE);
                            } else {
                                kong.setVisibility(View.VISIBLE);
                            }
                        }
                        // The data field is parsed twice: into a list of maps above, only to check
                        // its size, and here into a JSONArray that the handler reads.
                        JSONArray json = new JSONArray(object.getString("data"));
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    } else {
                        Toast toast = Toast.makeText(SearchrResultActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                    // The dialog is also closed here, so a response with success false, which
                    // never reaches the handler, still dismisses it.
                    removeDialog();
                } catch (JSONException e) {
                    removeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                // A failed next page is asked for again on the next scroll to the last row.
                if (what == 1) {
                    // For example, if page 3 fails, requestPage goes back to 2 and isLoad is set
                    // again, so the next scroll to the end raises it to 3 and repeats the request.
                    requestPage--;
                    isLoad = true;
                }
                removeDialog();
            }
        });
    }

    @Override
    public void onRefresh() {

        // Refresh restarts paging at page 1 and replaces the list. The spinner is stopped when
        // loadData's request answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 更新数据源
                requestPage = 1;
                // requestPage must be reset before loadData runs, because loadData reads the
                // current value when it builds the request.
                loadData(0);
            }
        }, 0);

    }
}
