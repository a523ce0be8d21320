/*
 * Builds a home screen that shows an article list for one selected column, a horizontal strip of
 * shops, an image carousel and two product counters, each filled by an asynchronous xUtils HTTP
 * GET request. Both list requests post their results to a Handler. A message `what` of 0 replaces
 * the backing list, 1 appends to it, and the matching adapter is notified afterwards. The fields
 * newId and requestPage are shared state. GetCategory or a tab tap sets newId, and loadData1 reads
 * both fields when it is called, so they must be assigned before each load. Pull-to-refresh from
 * the top, the homeone broadcast and tab taps reload page 1, while pulling from the bottom appends
 * the next page. The public methods that take views fill those caller-owned views when their
 * request returns.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.HomeDvisoryOneAdapter;
import com.evtanor.secondhandsinks.adapter.ShopHomeAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.basic.NetCheckReceiver;
import com.evtanor.secondhandsinks.bean.DvisoryBeanNew;
import com.evtanor.secondhandsinks.bean.ManNewBean;
import com.evtanor.secondhandsinks.dvisory.DvisoryActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryEquipmentActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryFaultActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryFittingActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryJobActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryProjectActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryRecruitmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.shop.ShopDetailsActivity;
import com.evtanor.secondhandsinks.shop.ShopListActivity;
import com.evtanor.secondhandsinks.utility.MyAdGallery;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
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

@ContentView(R.layout.home_new_one_activity)
public class HomeNewOneActivity extends BasicFragmentActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreate to the most recently created instance of this activity so other code can
     * reach it statically.
     */
    public static HomeNewOneActivity instance = null;
    @ViewInject(R.id.search)
    private LinearLayout search;
    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;
    @ViewInject(R.id.btn_search)
    private TextView btn_search;
    @ViewInject(R.id.button1)
    private Button button1;
    @ViewInject(R.id.button2)
    private Button button2;
    @ViewInject(R.id.img_search)
    private ImageButton img_search;

    @ViewInject(R.id.btn_kefu)
    private ImageButton btn_kefu;
    /**
     * Article beans that back adapter1. handler2 replaces or extends them, and the list item click
     * reads them with an offset of one row.
     */
    public List<DvisoryBeanNew> list1 = new ArrayList<DvisoryBeanNew>();

    public HomeDvisoryOneAdapter adapter1;
    private ShopHomeAdapter adapter;
    /**
     * Raw JSON text of each carousel entry from the latest carousel load. The gallery click
     * listener reads it by index at tap time, so a later load changes what an earlier listener
     * opens.
     */
    private List<String> list;
    /**
     * One JSON object string per shop, shared with adapter. handler clears or extends it, and the
     * strip's click listener parses the entry at the tapped position.
     */
    private ArrayList<String> homelist = new ArrayList<>();
    private ArrayList<Fragment> fragmentList;
    /**
     * Page number that loadData1 sends as pageNo. Every reload resets it to 1, and each bottom
     * pull increments it before the request is made.
     */
    public int requestPage = 1;
    @ViewInject(R.id.swipe_container)
    public SwipyRefreshLayout swipeLayout;
    @ViewInject(R.id.datalist)
    public ListView datalistAll;
    /**
     * Tab labels in the order GetCategoryList added them, so index j lines up with the j-th column
     * in the response. They are used to highlight one tab and dim the others.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * title stays null until a column is chosen. newId starts empty and holds the chosen column's
     * id, which selects both the article list loadData1 fetches and the screens the two buttons
     * open.
     */
    private String title, newId = "";
    /**
     * Image addresses handed to the gallery, rebuilt by getImage and getImageLog from the imgUrl
     * of each kept carousel entry.
     */
    private String[] mris = new String[]{};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inject call fills every @ViewInject field and sets the content view. It must run
        // first because the adapter and listener setup below dereferences those fields.
        x.view().inject(this);
        PushManager.getInstance().initialize(this.getApplicationContext());

        instance = this;

        // adapter1 wraps list1 itself rather than a copy, so the changes handler2 makes appear
        // once it notifies the adapter.
        adapter1 = new HomeDvisoryOneAdapter(this, list1);
        datalistAll.setAdapter(adapter1);

        // The shop adapter is created here but attached to a RecyclerView only in setAdapterTwo.
        // handler still notifies it whenever shops arrive, whether or not it is attached yet.
        adapter = new ShopHomeAdapter(this, homelist);
        swipeLayout.setOnRefreshListener(this);
        // BOTH makes onRefresh receive TOP and BOTTOM directions, which it maps to a full reload
        // and a next-page append.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // ListView position i maps to list1 index i - 1, so row 0 is not backed by a bean.
                // For example, tapping row 3 uses list1.get(2). The article id is also stored in
                // shared preferences, with the id as both key and value, before the detail screen
                // opens.
                SharedPrefsUtil.putValue(HomeNewOneActivity.this, list1.get(i - 1).getId() + "", list1.get(i - 1).getId() + "");
                Intent intent = new Intent(HomeNewOneActivity.this, DvisoryActivity.class);
                // titletrue carries the current title field, which is still null if no column has
                // loaded when the row is tapped.
                intent.putExtra("titletrue", title);
                intent.putExtra("title", list1.get(i - 1).getTitle());
                intent.putExtra("id", list1.get(i - 1).getId() + "");
                intent.putExtra("image", list1.get(i - 1).getCoverPicUrl());
                intent.putExtra("newlog", "1");

                startActivity(intent);
            }
        });

        search.setOnClickListener(this);
        img_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_kefu.setOnClickListener(this);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);


        // Both requests start here and return later on their own. GetCategory's callback is what
        // sets newId and loads the first article page, so the list is empty until it answers.
        GetCategory();
        loadShops();

        // The connectivity receiver is registered for network changes and then invoked once
        // directly with a null intent, so its check also runs at start-up. It is unregistered in
        // onDestroy.
        receiver = new NetCheckReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        receiver.onReceive(this, null);

        // A broadcast with action homeone reloads article page 1 through broadcastReceiver.
        // onDestroy unregisters it together with the connectivity receiver.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("homeone");
        registerReceiver(broadcastReceiver, filter1);
    }

    private NetCheckReceiver receiver;

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The search bar, the search image button and the search text each open SearchActivity the
        // same way.
        switch (view.getId()) {
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.img_search:
                Intent intent1 = new Intent(this, SearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_search:
                Intent intent2 = new Intent(this, SearchActivity.class);
                startActivity(intent2);
                break;
            // When not logged in, this button opens LoginActivity. Otherwise the target depends on
            // newId: 45 opens DvisoryProjectActivity, 46 DvisoryRecruitmentActivity, 48
            // DvisoryFittingActivity with type 1, and 49 DvisoryFaultActivity. Any other id does
            // nothing.
            case R.id.button1:
                if (SHSApplication.getInstance().getLogin()) {
                    if (newId.equals("45")) {
                        Intent intent4 = new Intent(this, DvisoryProjectActivity.class);
                        intent4.putExtra("newId", newId);
                        startActivity(intent4);
                    } else if (newId.equals("46")) {
                        Intent intent4 = new Intent(this, DvisoryRecruitmentActivity.class);
                        intent4.putExtra("newId", newId);
                        startActivity(intent4);
                    } else if (newId.equals("48")) {
                        Intent intent4 = new Intent(this, DvisoryFittingActivity.class);
                        intent4.putExtra("newId", newId);
                        intent4.putExtra("type", "1");
                        startActivity(intent4);
                    } else if (newId.equals("49")) {
                        Intent intent4 = new Intent(this, DvisoryFaultActivity.class);
                        intent4.putExtra("newId", newId);
                        startActivity(intent4);
                    }
                } else {
                    Intent intent4 = new Intent(this, LoginActivity.class);
                    startActivity(intent4);
                }
                break;
            // Same login rule as button1. With login, 45 opens DvisoryEquipmentActivity, 46
            // DvisoryJobActivity and 48 DvisoryFittingActivity with type 2, so the fitting screen
            // tells the two buttons apart by type. Id 49 and all other ids do nothing here.
            case R.id.button2:

                if (SHSApplication.getInstance().getLogin()) {
                    if (newId.equals("45")) {
                        Intent intent4 = new Intent(this, DvisoryEquipmentActivity.class);
                        intent4.putExtra("newId", newId);
                        startActivity(intent4);
                    } else if (newId.equals("46")) {
                        Intent intent4 = new Intent(this, DvisoryJobActivity.class);
                        intent4.putExtra("newId", newId);
                        startActivity(intent4);
                    } else if (newId.equals("48")) {
                        Intent intent4 = new Intent(this, DvisoryFittingActivity.class);
                        intent4.putExtra("newId", newId);
                        intent4.putExtra("type", "2");
                        startActivity(intent4);
                    }
                } else {
                    Intent intent4 = new Intent(this, LoginActivity.class);
                    startActivity(intent4);
                }

                break;
            case R.id.btn_kefu:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission. The number comes from the
                // application's getTel400 value.
                Intent intent5 = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + SHSApplication.getInstance().getTel400());
                intent5.setData(data);
                startActivity(intent5);
                break;


        }
    }

    /**
     * Puts a single QuickFragment into the caller's pager through MyAdapter, building a fresh
     * fragmentList on each call.
     */
    public void setAdapterOne(ViewPager viewpager) {
        fragmentList = new ArrayList<Fragment>();

        Fragment home = new QuickFragment();
        fragmentList.add(home);

        viewpager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Sets up the caller's horizontal shop strip with three parts: a scroll listener that opens
     * ShopListActivity when scrolling settles with the last item visible, a click listener that
     * opens a shop's details, and the shared shop adapter.
     */
    public void setAdapterTwo(RecyclerView recycler_view) {


        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end-of-list test runs only when scrolling comes to rest, not on every scroll
                // step, so ShopListActivity opens once per stop at the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = -1;
                    //得到当前显示的最后一个item的view
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                        Intent intent = new Intent(HomeNewOneActivity.this, ShopListActivity.class);
                        startActivity(intent);

                    }

                }
            }
        });

        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为横向滚动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The layout manager is attached after the scroll listener. This order is fine because the
        // listener only reads the manager once a scroll has ended.
        recycler_view.setLayoutManager(linearLayoutManager);
        //设置Adapter
        adapter.setOnItemClickLitener(new ShopHomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // A position equal to homelist.size() has no entry in homelist, so it is skipped
                // before get() could go out of range.
                if (position != homelist.size()) {
                    try {
                        JSONObject object = new JSONObject(homelist.get(position));
                        // nowState is compared after spaces are removed. Shops whose state then
                        // equals BS001 do nothing when tapped; every other shop opens
                        // ShopDetailsActivity with its id passed as a string.
                        if (!object.getString("nowState").replace(" ", "").equals("BS001")) {
                            Intent intent = new Intent(HomeNewOneActivity.this, ShopDetailsActivity.class);
                            intent.putExtra("shopid", object.get("id") + "");
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

        });

        recycler_view.setAdapter(adapter);
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views. It copies each element of the JSONArray in msg.obj as a string, then replaces
     * homelist for what 0 or appends for what 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                // loadShops only ever sends what 0, so each load replaces the strip with the first
                // five shops.
                case 0:
                    homelist.clear();
                    homelist.addAll(res);
                    break;
                case 1:
                    homelist.addAll(res);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Loads the first five shops (all states) and hands them to handler, which fills the shop strip.
     */
    private void loadShops() {
        String url = "https://www.shs-portal.example/api/Shops/GetShopsByPagerAll";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("requestPage", "1");
        params.addBodyParameter("pageSize", "5");
        params.addBodyParameter("isAll", "1");
        // Only a successful response with a true success flag reaches handler. Errors,
        // cancellation and a false flag leave the strip as it was.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.getBoolean("success")) {
                        // data.pageList is passed as a JSONArray object in msg.obj, which handler
                        // casts back before reading.
                        handler.sendMessage(handler.obtainMessage(0, json.getJSONObject("data").getJSONArray("pageList")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Fetches the column list and uses only its first entry as the current column. It sets title
     * and newId, loads article page 1 and configures button1 and button2 for that column.
     * requestPage is not reset here; it is still 1 unless a bottom pull came first.
     */
    public void GetCategory() {
        String url = "https://www.shs-portal.example/yingfeng/Column/ColumnList";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                try {

                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");

                        if (isSuccess) {
                            // getString(0) throws JSONException on an empty data array. That
                            // exception is caught below, leaving newId empty and no articles
                            // loaded.
                            JSONArray array = new JSONArray(object.get("data").toString());
                            JSONObject object1 = new JSONObject(array.getString(0));
                            // title is set to a fixed text, the same one the tab taps in
                            // GetCategoryList assign.
                            title = "\u705c\u6ca3\u8d44\u8baf";
                            newId = object1.getString("id").toString();
                            // loadData1 reads newId at call time, so newId has to be assigned on
                            // the line above before this call.
                            loadData1(0);
                            // Button values are compared to the text null. If both are null, the
                            // row is hidden. Otherwise the row shows, and each button is visible
                            // with its text only when its own value is not null. Example: Button1
                            // A with Button2 null shows just button1, labelled A.
                            if (object1.getString("Button1").equals("null") && object1.getString("Button2").equals("null")) {
                                ll_button.setVisibility(View.GONE);
                            } else if (!object1.getString("Button1").equals("null") && object1.getString("Button2").equals("null")) {
                                ll_button.setVisibility(View.VISIBLE);
                                button1.setVisibility(View.VISIBLE);
                                button2.setVisibility(View.GONE);
                                button1.setText(object1.getString("Button1"));
                            } else if (object1.getString("Button1").equals("null") && !object1.getString("Button2").equals("null")) {
                                ll_button.setVisibility(View.VISIBLE);
                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.VISIBLE);
                                button2.setText(object1.getString("Button2"));
                            } else if (!object1.getString("Button1").equals("null") && !object1.getString("Button2").equals("null")) {
                                ll_button.setVisibility(View.VISIBLE);
                                button1.setVisibility(View.VISIBLE);
                                button2.setVisibility(View.VISIBLE);
                                button1.setText(object1.getString("Button1"));
                                button2.setText(object1.getString("Button2"));
                            }


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isNetWorkError) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Example: after the first load requestPage is 1. A bottom pull makes it 2 and appends page 2,
     * another makes it 3 and appends again, and a top pull resets it to 1 and replaces the list.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            requestPage = 1;
            loadData1(0);
        }
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // The page number is incremented before the request and stays incremented whatever the
            // response is.
            requestPage++;
            loadData1(1);
        }
    }

    /**
     * Parses the data text in msg.obj with fastjson into DvisoryBeanNew objects. It then replaces
     * list1 for what 0 or appends for what 1, refreshes adapter1 and stops the refresh spinner.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<DvisoryBeanNew> res = new ArrayList<>();
            com.alibaba.fastjson.JSONArray array = JSON.parseArray((String) msg.obj);
            for (int i = 0; i < array.size(); i++) {
                DvisoryBeanNew DvisoryBeanNew = new DvisoryBeanNew();
                // The bean created on the line above is replaced by the one fastjson builds from
                // the array element.
                DvisoryBeanNew = JSON.parseObject(array.getString(i), DvisoryBeanNew.class);
                res.add(DvisoryBeanNew);
            }
            switch (msg.what) {
                case 0:
                    list1.clear();
                    list1.addAll(res);

                    break;
                case 1:
                    list1.addAll(res);
                    break;
            }
            // refush runs before notifyDataSetChanged. The spinner is stopped here as well as in
            // the request's onFinished.
            adapter1.refush();
            adapter1.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);

        }
    };

    /**
     * Requests one page of articles for column newId at page requestPage, reading both fields when
     * called. A successful response with data hands the JSON text to handler2 with `what`, so 0
     * replaces list1 and 1 appends. A data value equal to the text null shows a fixed toast and
     * leaves the list unchanged. A false success flag shows the server's message.
     */
    public void loadData1(final int what) {
        String url = "https://www.shs-portal.example/yingfeng/Article/ArticleList";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("pageNo", requestPage + "");
        params.addBodyParameter("id", newId);
        Log.e("params", params.toString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                Log.e("twot",res);
                ManNewBean manbean = new ManNewBean();
                manbean = JSON.parseObject(res, ManNewBean.class);
                if (manbean.isSuccess()) {
                    // data is compared to the text null to tell an empty column from one with
                    // articles. Only the latter reaches handler2.
                    if (!manbean.getData().equals("null")) {
                        Message msg = handler2.obtainMessage();
                        msg.what = what;
                        msg.obj = manbean.getData();
                        handler2.sendMessage(msg);
                    } else {
                        Toast toast = Toast.makeText(HomeNewOneActivity.this, "敬请期待", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            Toast t = toast;
                            VdsAgent.showToast(t);

                        }
                    }
                } else {
                    Toast toast = Toast.makeText(HomeNewOneActivity.this, manbean.getMessage(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        Toast t = toast;
                        VdsAgent.showToast(t);

                    }

                }

            }


            // On error, the adapter is refreshed and the spinner stopped without changing list1.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                adapter1.refush();
                swipeLayout.setRefreshing(false);


            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            // xUtils calls onFinished after success, error or cancellation alike, so the spinner
            // always stops here even when no data arrived.
            @Override
            public void onFinished() {
                adapter1.refush();
                swipeLayout.setRefreshing(false);

            }

        });
    }

    /**
     * Fills two caller-owned rows with one item view per character of the two counts in data,
     * which is comma separated text. Example: data 1203,57 gives views 1, 2, 0 and 3 in the first
     * row and 5 and 7 in the second.
     */
    @SuppressLint("NewApi")
    public void getCountUpload(final LinearLayout countlistone, final LinearLayout countlisttwo) {
        String url = "https://www.shs-portal.example/api/Home/GetProductNum";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                try {
                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");
                        if (isSuccess) {
                            // Both rows are cleared first, so a repeated call replaces the digits
                            // instead of adding to them.
                            countlistone.removeAllViews();
                            countlisttwo.removeAllViews();

                            // The first part before the comma fills countlistone and the second
                            // fills countlisttwo; any further parts are ignored.
                            String[] data1 = object.get("data").toString().split(",");
                            String count = data1[0];
                            String countone = data1[1];

                            // split("") gives one element per character, with an empty
                            // first element on some platforms; empty elements are not shown.
                            String[] coun = count.split("");
                            for (int i = 0; i < coun.length; i++) {
                                View view;

                                // Inflated without a parent, then added to the row only if its
                                // character is non-empty, so skipped views are just discarded.
                                view = LayoutInflater.from(HomeNewOneActivity.this).inflate(R.layout.chats_fragment_count_item, null);

                                Button number = (Button) view.findViewById(R.id.imageView);
                                number.setText(coun[i]);
                                if (!coun[i].isEmpty()) {
                                    countlistone.addView(view);
                                }
                            }
                            String[] counone = countone.split("");
                            for (int i = 0; i < counone.length; i++) {
                                View view;
                                view = LayoutInflater.from(HomeNewOneActivity.this).inflate(R.layout.chats_fragment_count_item, null);
                                Button number = (Button) view.findViewById(R.id.imageView);
                                number.setText(counone[i]);
                                if (!counone[i].isEmpty()) {
                                    countlisttwo.addView(view);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Loads every carousel entry, collects each imgUrl into mris and starts the gallery with the
     * two dot drawables. Tapping entry curIndex opens BannerUrlActivity with that entry's title,
     * linkUrl and isArticleUrl.
     */
    private void getImage(final MyAdGallery gallery, final LinearLayout ovalLayout) {
        String url = "https://www.shs-portal.example/api/System/GetCarousel";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("imgUserFor", "1");
        //2创建请求esh
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                try {
                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");
                        if (isSuccess) {
                            // list is replaced rather than cleared. The click listener below reads
                            // the field, so it always sees the latest load.
                            list = new ArrayList<>();
                            JSONArray array = new JSONArray(object.get("data").toString());

                            for (int i = 0; i < array.length(); i++) {
                                list.add(array.getString(i));
                            }

                            mris = new String[list.size()];
                            for (int i = 0; i < mris.length; i++) {
                                JSONObject object1 = new JSONObject(list.get(i));
                                String url = object1.getString("imgUrl");
                                mris[i] = url;
                            }
                            gallery.start(HomeNewOneActivity.this, mris, null, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);

                            gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {
                                    try {
                                        // The tapped entry is parsed again from list at tap time.
                                        // A missing key is caught and logged, and nothing opens.
                                        JSONObject object1 = new JSONObject(list.get(curIndex));
                                        String link = object1.getString("linkUrl");
                                        Intent intent = new Intent(HomeNewOneActivity.this, BannerUrlActivity.class);
                                        intent.putExtra("title", object1.getString("title"));
                                        intent.putExtra("url", link);
                                        intent.putExtra("isArticleUrl", object1.getInt("isArticleUrl"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("Homeeeee", e + "");
                                    }


                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Asks for the hall status and picks which carousel to show. Data AHS02 leads to getImageLog,
     * and any other value to getImage. On a failed or false response neither runs, and the gallery
     * is untouched.
     */
    public void getImageType(final MyAdGallery gallery, final LinearLayout ovalLayout) {
        String url = "https://www.shs-portal.example/api/Auction/GetAuctionHallStatus";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        //2创建请求esh

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                try {
                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");
                        if (isSuccess) {
                            // getString compares the data value as text, so a non-string value is
                            // turned into its text form before the AHS02 test.
                            if (object.getString("data").equals("AHS02")) {
                                getImageLog(gallery, ovalLayout);
                            } else {
                                getImage(gallery, ovalLayout);
                            }


                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Sets the caller's label to data when success is true and to empty text when it is false. On
     * a network error the label keeps its previous text.
     */
    public void GetAppAucMenuName(final TextView tv_date) {
        String url = "https://www.shs-portal.example/api/Auction/GetAppAucMenuName";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                try {
                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");
                        if (isSuccess) {
                            tv_date.setText(object.getString("data"));

                        } else {
                            tv_date.setText("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Sends the same carousel request as getImage but keeps only the first entry, and every tap
     * opens ActionHallActivity regardless of which image was tapped.
     */
    private void getImageLog(final MyAdGallery gallery, final LinearLayout ovalLayout) {
        String url = "https://www.shs-portal.example/api/System/GetCarousel";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));

        params.addBodyParameter("imgUserFor", "1");
        //2创建请求esh
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                try {
                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");
                        if (isSuccess) {
                            list = new ArrayList<>();
                            JSONArray array = new JSONArray(object.get("data").toString());

                            // The loop always reads exactly index 0. An empty data array makes
                            // getString throw, which is caught before the gallery starts.
                            for (int i = 0; i < 1; i++) {
                                list.add(array.getString(i));
                            }
                            mris = new String[list.size()];
                            for (int i = 0; i < mris.length; i++) {
                                JSONObject object1 = new JSONObject(list.get(i));
                                String url = object1.getString("imgUrl");
                                mris[i] = url;
                            }
                            gallery.start(HomeNewOneActivity.this, mris, null, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
                            gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {
                                    Intent intent = new Intent(HomeNewOneActivity.this, ActionHallActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Builds one tab per column in the response, appends each to ll_hs and highlights the first,
     * matching GetCategory's choice of the first column. Selecting a tab sets title and newId,
     * resets requestPage to 1, reloads articles, highlights that tab, dims the rest and sets the
     * buttons by the same rules as GetCategory. The right arrow shows at first.
     */
    public void GetCategoryList(final LinearLayout ll_hs, final ImageView right, final ImageView left) {
        String url = "https://www.shs-portal.example/yingfeng/Column/ColumnList";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Logger.json(res);
                Log.e("homet", res);
                try {

                    JSONObject object = new JSONObject(res);
                    if (null != object) {
                        boolean isSuccess = object.getBoolean("success");

                        if (isSuccess) {
                            JSONArray array = new JSONArray(object.get("data").toString());
                            right.setVisibility(View.VISIBLE);
                            left.setVisibility(View.GONE);
                            for (int i = 0; i < array.length(); i++) {

                                View view = LayoutInflater.from(HomeNewOneActivity.this).inflate(R.layout.home_new_one_item, null);
                                final TextView text = (TextView) view.findViewById(R.id.text);
                                // Labels are appended in column order, and the tap handlers below
                                // look them up by j.
                                textViews.add(text);
                                if (i == 0) {
                                    textViews.get(0).setTextColor(getResources().getColor(R.color.orange));
                                    textViews.get(0).setBackgroundResource(R.drawable.textboder);
                                }
                                final JSONObject object1 = new JSONObject(array.getString(i));
                                text.setText(object1.getString("name").toString());
                                // j is a final copy of i, so each tab's listeners keep their own
                                // column index.
                                final int j = i;
                                // Runs on every finger lift over the tab. Returning false leaves
                                // the event unconsumed, so the click listener below still receives
                                // it.
                                view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {

                                        switch (motionEvent.getAction()) {
                                            case MotionEvent.ACTION_UP:
                                                // Tabs before index 4 show the right arrow and tabs
                                                // after it show the left arrow. Index 4 leaves both
                                                // arrows as they were.
                                                if (j < 4) {
                                                    right.setVisibility(View.VISIBLE);
                                                    left.setVisibility(View.GONE);
                                                } else if (j > 4) {
                                                    right.setVisibility(View.GONE);
                                                    left.setVisibility(View.VISIBLE);
                                                }
                                                try {
                                                    title = "\u705c\u6ca3\u8d44\u8baf";
                                                    newId = object1.getString("id").toString();

                                                    // requestPage is reset before loadData1 because
                                                    // loadData1 reads it at call time, just as it reads
                                                    // the newId set on the line above.
                                                    requestPage = 1;
                                                    loadData1(0);

                                                    textViews.get(j).setTextColor(getResources().getColor(R.color.orange));
                                                    textViews.get(j).setBackgroundResource(R.drawable.textboder);
                                                    // The chosen label is highlighted first, then
                                                    // resetTextView dims every other index. The order
                                                    // does not matter, since the reset skips j.
                                                    resetTextView(j);
                                                    if (object1.getString("Button1").equals("null") && object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.GONE);
                                                    } else if (!object1.getString("Button1").equals("null") && object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.VISIBLE);
                                                        button1.setVisibility(View.VISIBLE);
                                                        button2.setVisibility(View.GONE);
                                                        button1.setText(object1.getString("Button1"));
                                                    } else if (object1.getString("Button1").equals("null") && !object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.VISIBLE);
                                                        button1.setVisibility(View.GONE);
                                                        button2.setVisibility(View.VISIBLE);
                                                        button2.setText(object1.getString("Button2"));
                                                    } else if (!object1.getString("Button1").equals("null") && !object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.VISIBLE);
                                                        button1.setVisibility(View.VISIBLE);
                                                        button2.setVisibility(View.VISIBLE);
                                                        button1.setText(object1.getString("Button1"));
                                                        button2.setText(object1.getString("Button2"));
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }
                                        return false;
                                    }
                                });
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        // the first click only installs the listener that does the switching
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View view) {
                                                VdsAgent.onClick(this, view);
                                                // Same selection steps as the touch handler, taken
                                                // on clicks after the first one.
                                                if (j < 4) {
                                                    right.setVisibility(View.VISIBLE);
                                                    left.setVisibility(View.GONE);
                                                } else if (j > 4) {
                                                    right.setVisibility(View.GONE);
                                                    left.setVisibility(View.VISIBLE);
                                                }
                                                try {
                                                    title = "\u705c\u6ca3\u8d44\u8baf";
                                                    newId = object1.getString("id").toString();

                                                    requestPage = 1;
                                                    loadData1(0);

                                                    textViews.get(j).setTextColor(getResources().getColor(R.color.orange));
                                                    textViews.get(j).setBackgroundResource(R.drawable.textboder);
                                                    resetTextView(j);
                                                    if (object1.getString("Button1").equals("null") && object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.GONE);
                                                    } else if (!object1.getString("Button1").equals("null") && object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.VISIBLE);
                                                        button1.setVisibility(View.VISIBLE);
                                                        button2.setVisibility(View.GONE);
                                                        button1.setText(object1.getString("Button1"));
                                                    } else if (object1.getString("Button1").equals("null") && !object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.VISIBLE);
                                                        button1.setVisibility(View.GONE);
                                                        button2.setVisibility(View.VISIBLE);
                                                        button2.setText(object1.getString("Button2"));
                                                    } else if (!object1.getString("Button1").equals("null") && !object1.getString("Button2").equals("null")) {
                                                        ll_button.setVisibility(View.VISIBLE);
                                                        button1.setVisibility(View.VISIBLE);
                                                        button2.setVisibility(View.VISIBLE);
                                                        button1.setText(object1.getString("Button1"));
                                                        button2.setText(object1.getString("Button2"));
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                });
                                ll_hs.addView(view);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("ex", ex + "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }


    /**
     * Restores every label except index log to the middlezi colour, and resource 0 removes its
     * background. The caller highlights log itself. An index outside the list simply resets all
     * labels.
     */
    protected void resetTextView(int log) {
        for (int i = 0; i < textViews.size(); i++) {
            if (log != i) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.middlezi));
                textViews.get(i).setBackgroundResource(0);
            }
        }
    }


    /**
     * Returns the largest visible position from a staggered grid, which reports one position per
     * span. Example: {7, 9} gives 9. The array has one slot per span.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Public entry point that does the same page-1 reload as the homeone broadcast.
     */
    public void receiverRefesh() {
        requestPage = 1;
        loadData1(0);

    }

    /**
     * Reacts to the homeone action registered in onCreate by resetting requestPage and replacing
     * list1 with page 1 of the current column.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestPage = 1;
            loadData1(0);

        }
    };

    /**
     * Unregisters the two receivers registered in onCreate. Each unregister must match a
     * registration, since Android throws for a receiver that is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Pager adapter over a caller-supplied fragment list. It keeps the FragmentManager so
     * setFragments can remove the old pages.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        FragmentManager fm;
        ArrayList<Fragment> list;

        public MyAdapter(FragmentManager fm,
                         ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so
            // notifyDataSetChanged recreates every page from the current list.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Swaps in a new fragment list. Old fragments are removed in one transaction, and
         * executePendingTransactions runs it immediately so they are gone before the pager is
         * notified. With a null current list, it only assigns and notifies.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.list != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.list) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.list = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the current column title, which stays null until GetCategory or a tab selection sets
     * it.
     */
    public String title() {
        return title;
    }
}
