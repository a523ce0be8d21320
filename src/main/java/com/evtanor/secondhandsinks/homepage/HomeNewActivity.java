/*
 * Builds a home screen from several independent HTTP requests: a carousel, a rotating headline
 * ticker, two rows of digit tiles, an auction notice, a horizontal shop strip, an inline product
 * list and a paged news list. onCreate injects the views, wires listeners and fires every request;
 * each response listener either updates views directly or posts a Message whose what value says
 * whether to replace (0) or append (1) a list shared with an adapter. The carousel is two-step: a
 * status request decides which of two listeners handles the image request that follows.
 * Pull-to-refresh and receiverRefesh re-issue the requests, skipping headlines and carousel once
 * they have loaded. The ticker thread started by the headline response runs until onDestroy clears
 * isRunning.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.HomeDvisoryAdapter;
import com.evtanor.secondhandsinks.adapter.ShopHomeAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.basic.NetCheckReceiver;
import com.evtanor.secondhandsinks.bean.DvisoryBean;
import com.evtanor.secondhandsinks.bean.ManNewBean;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryListActivity;
import com.evtanor.secondhandsinks.myInfo.MyAgreementActivity;
import com.evtanor.secondhandsinks.shop.ShopDetailsActivity;
import com.evtanor.secondhandsinks.shop.ShopListActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.AutoVerticalScrollTextView;
import com.evtanor.secondhandsinks.utility.AutoVerticalScrollTextViewO;
import com.evtanor.secondhandsinks.utility.HomeRefreshLayout;
import com.evtanor.secondhandsinks.utility.MyAdGallery;
import com.evtanor.secondhandsinks.utility.MyListView;
import com.evtanor.secondhandsinks.utility.MyScrollView;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.chats_fragment)
public class HomeNewActivity extends BasicFragmentActivity implements View.OnClickListener {
    /* 当前索引 */
    private int currentIndex;
    /**
     * Raw JSON text of each carousel entry, rebuilt by whichever carousel listener ran last; the
     * gallery click listener indexes it by the clicked slide, so it must stay in step with mris.
     */
    private List<String> list;
    /**
     * Shows the auction notice text built by response6 from the first two entries of its data.
     */
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    /**
     * 主布局
     */
    @ViewInject(R.id.pull)
    private HomeRefreshLayout mLayout;
    @ViewInject(R.id.search)
    private LinearLayout search;
    @ViewInject(R.id.searchbei)
    private RelativeLayout searchbei;
    @ViewInject(R.id.countlistone)
    private LinearLayout countlistone;
    @ViewInject(R.id.countlisttwo)
    private LinearLayout countlisttwo;
    @ViewInject(R.id.datalist)
    private LinearLayout datalist;
    /**
     * True only when the last news page came back with exactly pageSize items, meaning another
     * page may exist; the scroll-to-bottom listener requests the next page only while this is set.
     */
    private boolean isLoad = false;
    private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
    @ViewInject(R.id.scroll)
    private MyScrollView scroll;
    @ViewInject(R.id.vt_head)
    private AutoVerticalScrollTextView vt_head;
    private ArrayList<Fragment> fragmentList;
    /**
     * Raw JSON of each headline, appended by response7; onClick reads it by the same index the
     * ticker shows, and refreshes use its emptiness to decide whether to ask for headlines again.
     */
    private List<String> titlelist = new ArrayList<String>();
    @ViewInject(R.id.tv_zixun)
    private AutoVerticalScrollTextViewO tv_zixun;
    /**
     * Loop condition of the headline ticker thread; cleared in onDestroy so the thread ends.
     */
    private boolean isRunning = true;
    /**
     * Page size reported by the last news response (message arg1), exposed through pasiaze().
     */
    public int pasiaze = 0;
    @ViewInject(R.id.adgallery)
    private MyAdGallery gallery;
    @ViewInject(R.id.img_bulletin)
    private ImageView img_bulletin;
    /**
     * Carousel image URLs; starts as an empty array so refreshes can test its length before any
     * response has arrived.
     */
    private String[] mris = new String[0];
    /**
     * Headline titles and their category names, kept as parallel arrays of equal length so one
     * index selects both.
     */
    private String[] titles = new String[0];
    private String[] biaos = new String[0];
    /**
     * Tick counter of the headline ticker; the shown entry is number modulo the array length, so
     * it never needs resetting.
     */
    private int number = 0;
    /**
     * Set to the newest instance in onCreate; cleared when that instance is destroyed.
     */
    public static HomeNewActivity instance = null;
    @ViewInject(R.id.ovalLayout)
    private LinearLayout ovalLayout;
    /**
     * Backing list of adapter1; handler2 clears and refills it in place, so the adapter sees
     * changes after notifyDataSetChanged without being rebuilt.
     */
    public List<DvisoryBean> list1 = new ArrayList<DvisoryBean>();//资讯
    public HomeDvisoryAdapter adapter1;
    @ViewInject(R.id.datalistnew)
    private MyListView datalistAll;
    /**
     * The bulletin icon's frame animation, looped in onCreate.
     */
    public AnimationDrawable animationDrawable;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy; both calls must
     * stay paired.
     */
    private NetCheckReceiver receiver;
    @ViewInject(R.id.rl_jishou)
    private RelativeLayout rl_jishou;
    @ViewInject(R.id.btn_search)
    private TextView btn_search;
    @ViewInject(R.id.ib_head)
    private ImageButton ib_head;
    @ViewInject(R.id.btn_kefu)
    private ImageButton btn_kefu;
    @ViewInject(R.id.img_search)
    private ImageButton img_search;
    /**
     * Raw JSON text of each recommended shop, shared with ShopHomeAdapter; handler replaces or
     * appends entries and the click listener parses them back.
     */
    private ArrayList<String> homelist = new ArrayList<String>();
    /**
     * 店铺推荐广告条
     */
    private ShopHomeAdapter adapter;
    /**
     * 商家推荐
     */
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Fragment
     */
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    /**
     * Order matters here: views are injected before anything touches them, both adapters exist
     * before any request is sent, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field; any use of those fields before this line would hit null.
        x.view().inject(this);
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Published before the requests go out, so code reading the static field sees this
        // instance from now on.
        instance = this;
        try {
            // The cast throws if the layout's drawable is not an AnimationDrawable; the catch
            // keeps that from stopping the rest of onCreate, leaving animationDrawable null.
            animationDrawable = (AnimationDrawable) img_bulletin.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        datalist.removeAllViews();
        // Pull-to-refresh hands off to doSth, which waits and then re-issues the requests on the
        // main thread.
        mLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doSth();
            }
        });
        // Both adapters are created before the requests, because the shop handler calls
        // adapter.notifyDataSetChanged when its response arrives.
        this.setAdapterOne();
        this.setAdapterTwo();
        try {
            // All calls only queue asynchronous requests, so they return at once and their
            // responses may arrive in any order; loadData1(0) asks for the first news page in
            // replace mode.
            loadData(0);
            getImageType();
            GetArticleTop();
            getCountUpload();
            getAuctionNotice();
            requestByPostdevice();
            loadData1(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adapter1 is assigned after loadData1 was called, but the news result reaches handler2 as
        // a queued message on the main thread, which cannot run until onCreate returns.
        adapter1 = new HomeDvisoryAdapter(this, list1);
        datalistAll.setAdapter(adapter1);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 if the layout manager is none of the three known types, which then
                    // matches only an adapter reporting zero items.
                    int lastPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //通过LayoutManager找到当前显示的最后的item的position
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position per span, so the
                        // largest of them stands for the list's last visible item; with spans
                        // ending at 4, 7 and 5 the result is 7.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    //判断lastPosition是否为最后一项
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //打开店铺列表
                        Intent intent3 = new Intent(HomeNewActivity.this, ShopListActivity.class);
                        HomeNewActivity.this.startActivity(intent3);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Records the tapped item's id in shared preferences under a key equal to that id,
                // before opening the detail screen with its title, id and image.
                SharedPrefsUtil.putValue(HomeNewActivity.this, HomeNewActivity.this.list1.get(position).getId() + "", HomeNewActivity.this.list1.get(position).getId() + "");
                Intent intent6 = new Intent(HomeNewActivity.this, DvisoryActivity.class);
                intent6.putExtra("title", HomeNewActivity.this.list1.get(position).getTitle());
                intent6.putExtra("id", HomeNewActivity.this.list1.get(position).getId() + "");
                intent6.putExtra("image", HomeNewActivity.this.list1.get(position).getImage());
                intent6.putExtra("newlog", "1");
                HomeNewActivity.this.startActivity(intent6);
            }
        });
        scroll.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Three conditions gate paging: the scroll view reached bottom, the last page was
                // full (isLoad), and the adapter's static isrefush flag is set; clearing that flag
                // here keeps further bottom events from sending another request while it stays
                // false.
                if (isBottom && isLoad) {
                    if (HomeDvisoryAdapter.isrefush) {
                        // requestPage is incremented before loadData1 reads it, and mode 1 makes
                        // handler2 append the new page to list1.
                        requestPage++;
                        HomeDvisoryAdapter.isrefush = false;
                        Alert.displayProgressDialog(HomeNewActivity.this, "正在加载...");
                        loadData1(1);
                    }
                }
            }
        });
        search.setOnClickListener(this);
        img_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        rl_jishou.setOnClickListener(this);
        btn_kefu.setOnClickListener(this);
        vt_head.setOnClickListener(this);
        ib_head.setOnClickListener(this);
        // Labels the carousel view with a name for the analytics SDK's view tracking.
        GrowingIO.setViewContent(gallery, "首页轮播");
        receiver = new NetCheckReceiver();
        IntentFilter filter = new IntentFilter();
        // 实例化过滤器并设置要过滤的广播
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
        // Invoked once by hand with a null intent so the receiver's handling runs at startup
        // instead of waiting for the first broadcast.
        receiver.onReceive(HomeNewActivity.this, null);
    }

    /**
     * Puts a single QuickFragment into the view pager through MyAdapter.
     */
    public void setAdapterOne() {
        fragmentList = new ArrayList<Fragment>();
        Fragment Fragment2 = new QuickFragment();//首页数据
        fragmentList.add(Fragment2);
        viewpager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Sets up the horizontal shop strip; its adapter reads homelist directly, so later changes
     * only need notifyDataSetChanged.
     */
    public void setAdapterTwo() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // 实例化适配器对象
        adapter = new ShopHomeAdapter(HomeNewActivity.this, homelist);
        adapter.setOnItemClickLitener(new ShopHomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to homelist.size() has no entry in homelist, so taps there are
                // ignored rather than parsed.
                if (position != homelist.size()) {
                    try {
                        JSONObject json = new JSONObject(homelist.get(position));
                        // Spaces are stripped before comparing, so a padded state value still
                        // matches; a shop whose nowState is BS001 does not open its detail screen.
                        if (!json.getString("nowState").replace(" ", "").equals("BS001")) {
                            Intent intent = new Intent(HomeNewActivity.this, ShopDetailsActivity.class);
                            // get plus an empty string turns the id into text whether the JSON
                            // holds it as a number or a string.
                            intent.putExtra("shopid", json.get("id") + "");
                            HomeNewActivity.this.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /*
        * 移除提示框
        */
    public void remove() {
        // Closes the progress dialog shown by Alert for this activity.
        Alert.dismissProgressDialog(this);
    }

    /**
     * Returns the page size stored by handler2 from the latest news response.
     */
    public int pasiaze() {
        return pasiaze;
    }


    /**
     * Requests one page of news at requestPage; on success the page goes to handler2 with what as
     * its mode, 0 replacing list1 and 1 appending to it, and every outcome closes the progress
     * dialog.
     */
    public void loadData1(final int what) {
        String url = "https://www.machinery-market.example/api/Article/GetArticleList";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        // Reads requestPage at call time, so callers set or increment it before calling.
        params.addBodyParameter("pageIndex", requestPage + "");// 当前页码
        params.addBodyParameter("pageSize", "0");
        params.addBodyParameter("terminalType", "TT03");
        Log.e("params", params.toString());
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("tttt", s);
                ManNewBean manbean = new ManNewBean();
                manbean = JSON.parseObject(s, ManNewBean.class);
                if (manbean.isSuccess()) {
                    // A data value equal to the text "null" means there are no items; the user
                    // gets a notice and handler2 is not involved, so list1 and isLoad keep their
                    // values.
                    if (!manbean.getData().equals("null")) {
                        Message msg = handler2.obtainMessage();
                        msg.what = what;
                        msg.obj = manbean.getData();
                        // The server's page size travels as arg1 so handler2 can compare it with
                        // the number of items received and decide whether paging may continue.
                        msg.arg1 = Integer.valueOf(manbean.getPageSize());
                        handler2.sendMessage(msg);
                    } else {
                        Alert.dismissProgressDialog(HomeNewActivity.this);
                        Toast.makeText(HomeNewActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Alert.dismissProgressDialog(HomeNewActivity.this);
                    Toast.makeText(HomeNewActivity.this, manbean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Error, cancel and finish each close the dialog; since the finish callback
                // follows success too, the dialog closes after every request whatever its outcome.
                Alert.dismissProgressDialog(HomeNewActivity.this);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                Alert.dismissProgressDialog(HomeNewActivity.this);
            }

            @Override
            public void onFinished() {
                Alert.dismissProgressDialog(HomeNewActivity.this);
            }
        });
    }


    /**
     * Page number for the news request; reset to 1 by both refresh paths and incremented by the
     * scroll-to-bottom listener.
     */
    public int requestPage = 1;

    /**
     * 头条
     */
    private void GetArticleTop() {
        // Fetches the headline ticker entries; response7 handles the result.
        String url = "https://www.machinery-market.example/api/Home/GetArticleTop";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response7);

    }

    /**
     * Fills titles, biaos and titlelist from the headline response and, when at least one headline
     * exists, shows the first and starts the ticker thread.
     */
    OnResponseListener<String> response7 = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());

                if (json != null && json.getBoolean("success")) {

                    JSONArray jsonarr = new JSONArray(json.get("data").toString());
                    // Both arrays are reallocated to the data length, keeping them parallel;
                    // titlelist is appended to, not cleared.
                    titles = new String[jsonarr.length()];
                    biaos = new String[jsonarr.length()];
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject mapArray = new JSONObject(jsonarr.getString(i));
                        titles[i] = mapArray.getString("title");
                        biaos[i] = mapArray.getString("categoryShortName");
                        titlelist.add(jsonarr.getString(i));
                    }
                    // An empty data array shows nothing and starts no ticker; titlelist stays
                    // empty, so a refresh asks again.
                    if (titles.length > 0) {
                    vt_head.setText(titles[0]);
                    tv_zixun.setText(biaos[0]);
                    // Background thread that posts message 199 to handler1 every 3 seconds; the
                    // views are changed only in handler1, on the main thread. Once this runs,
                    // titlelist is non-empty, so refreshes do not request headlines again.
                    new Thread() {

                        @Override
                        public void run() {
                            while (isRunning) {
                                SystemClock.sleep(3000);
                                handler1.sendEmptyMessage(199);
                            }
                        }
                    }.start();
                    }
                }
            } catch (JSONException e) {

            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

        }

        @Override
        public void onFinish(int what) {

        }

    };
    /**
     * Advances the ticker on each 199 message. With three titles, number goes 1, 2, 3 and shows
     * titles[1], titles[2] and then titles[0], so the index wraps without bounds checks; titles
     * and biaos are always the same length.
     */
    private Handler handler1 = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 199:
                    // next() runs before the new text is set on both views.
                    vt_head.next();
                    tv_zixun.next();
                    number++;
                    vt_head.setText(titles[number % titles.length]);
                    tv_zixun.setText(biaos[number % biaos.length]);
                    break;
            }
            ;
        }
    };

    /**
     * 店铺列表
     */
    OnResponseListener<String> response = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        // Shop list response: only a non-zero recordCount posts its pageList to handler, so an
        // empty result or a parse failure leaves homelist unchanged.
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null && json.getBoolean("success")) {
                    JSONObject maparray = new JSONObject(json.get("data").toString());
                    if (!maparray.get("recordCount").toString().equals("0")) {
                        JSONArray jsonheadline = new JSONArray(maparray.get("pageList").toString());
                        Message msg = handler.obtainMessage();
                        // The request id given to the queue comes back as what and becomes the
                        // replace (0) or append (1) mode in handler.
                        msg.what = what;
                        msg.obj = jsonheadline;
                        handler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {

            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

        }

        @Override
        public void onFinish(int what) {

        }

    };

    /**
     * Converts the posted JSONArray to strings, then replaces homelist (what 0) or appends to it
     * (what 1), and notifies the shop adapter either way.
     */
    private Handler handler = new Handler() {


        public void handleMessage(android.os.Message msg) {
            List<String> list3 = new ArrayList<String>();
            try {
                // A JSONException partway leaves list3 with the entries read so far, and the
                // switch still applies them.
                JSONArray jsonheadline = (JSONArray) msg.obj;
                for (int i = 0; i < jsonheadline.length(); i++) {
                    list3.add(jsonheadline.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 0:
                    homelist.clear();
                    homelist.addAll(list3);
                    break;
                case 1:
                    homelist.addAll(list3);
                    break;
            }
            ;
            adapter.notifyDataSetChanged();

        }
    };
    /**
     * 资讯
     */
    private Handler handler2 = new Handler() {


        // Turns the posted news JSON into DvisoryBean objects, replaces list1 (what 0) or appends
        // to it (what 1), and recomputes isLoad for paging.
        public void handleMessage(android.os.Message msg) {
            // Stored before parsing, so pasiaze() reflects the latest response even if parsing
            // fails.
            pasiaze = msg.arg1;
            List<DvisoryBean> list3 = new ArrayList<DvisoryBean>();
            com.alibaba.fastjson.JSONArray jsonheadline = JSON.parseArray((String) msg.obj);
            for (int i = 0; i < jsonheadline.size(); i++) {
                DvisoryBean mannew = new DvisoryBean();
                mannew = JSON.parseObject(jsonheadline.getString(i), DvisoryBean.class);
                list3.add(mannew);
            }
            ;
            switch (msg.what) {
                case 0:
                    list1.clear();
                    list1.addAll(list3);
                    break;
                case 1:
                    list1.addAll(list3);
                    break;
            }
            ;
            adapter1.notifyDataSetChanged();
            Log.e("msg.arg1", "" + msg.arg1);
            // Example: page size 10 with 10 items received sets isLoad, since more may follow; 7
            // items means this was the last page, and scrolling to bottom stops requesting.
            if (jsonheadline.size() == (msg.arg1)) {
                isLoad = true;
            } else {
                isLoad = false;
            }
        }
    };


    /**
     * 首页轮播图
     */
    OnResponseListener<String> response1 = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        // Full carousel: collects every data entry as JSON text, extracts each imgUrl into mris,
        // starts the gallery rotating every 3000 ms with focused and normal dots, and makes a tap
        // open that slide's linkUrl in MyAgreementActivity.
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null && json.getBoolean("success")) {
                    list = new ArrayList<String>();
                    JSONArray jsonarr = new JSONArray(json.get("data").toString());
                    for (int i = 0; i < jsonarr.length(); i++) {
                        list.add(jsonarr.getString(i));
                    }
                    // mris is sized from list so slide indexes and list indexes line up; a
                    // non-empty mris also stops refreshes from asking for the carousel again.
                    mris = new String[list.size()];
                    for (int i = 0; i < mris.length; i++) {
                        JSONObject mapArray = new JSONObject(list.get(i));
                        String url = mapArray.getString("imgUrl");
                        mris[i] = url;
                    }
                    gallery.start(HomeNewActivity.this, mris, null, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
                    gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int curIndex) {
                            try {
                                // curIndex is looked up in the list field current at tap time.
                                JSONObject mapArray = new JSONObject(list.get(curIndex));
                                String url = mapArray.getString("linkUrl");
                                Intent intent1 = new Intent(HomeNewActivity.this, MyAgreementActivity.class);
                                intent1.putExtra("title", "优机网资讯");
                                intent1.putExtra("url", url);
                                HomeNewActivity.this.startActivity(intent1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {
        }

    };


    OnResponseListener<String> response2 = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        // Single-slide carousel: keeps only the first data entry, shows its image, and makes any
        // tap open AuctionDayListActivity. An empty data array throws at getString(0), which the
        // catch absorbs, so the gallery is not started.
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null && json.getBoolean("success")) {
                    list = new ArrayList<String>();
                    JSONArray jsonarr = new JSONArray(json.get("data").toString());
                    for (int i = 0; i < 1; i++) {
                        list.add(jsonarr.getString(i));
                    }
                    mris = new String[list.size()];
                    for (int i = 0; i < mris.length; i++) {
                        JSONObject mapArray = new JSONObject(list.get(i));
                        String url = mapArray.getString("imgUrl");
                        mris[i] = url;
                    }
                    gallery.start(HomeNewActivity.this, mris, null, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
                    gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int curIndex) {
                            Intent intent = new Intent(HomeNewActivity.this, AuctionDayListActivity.class);
                            HomeNewActivity.this.startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {
        }

    };

    /**
     * 根据拍卖状态选择轮播图
     */
    OnResponseListener<String> response3 = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        // Chooses the carousel: a data value of AHS02 leads to getImageLog (single slide, handled
        // by response2), anything else to getImage (all slides, handled by response1); both send
        // the same request and differ only in the listener.
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null) {
                    if (json.getBoolean("success")) {
                        if (json.getString("data").equals("AHS02")) {
                            getImageLog();
                        } else {
                            getImage();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
    /**
     * 加载商品列表
     */
    OnResponseListener<String> response4 = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        // Rebuilds the inline product list: clears datalist first so refreshes do not stack rows,
        // then inflates one buy_item_home row per entry, reading indexes 0 up to 14.
        @Override
        public void onSucceed(int what, Response<String> response) {
            datalist.removeAllViews();
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null && json.getBoolean("success")) {
                    final JSONArray jsonarray = new JSONArray(json.get("data").toString());
                    for (int i = 0; i < 15; i++) {
                        LayoutInflater inflater = LayoutInflater.from(HomeNewActivity.this);
                        final View view = inflater.inflate(R.layout.buy_item_home, null);
                        final JSONObject mapArray = new JSONObject(jsonarray.getString(i));
                        final String brandname1 = mapArray.getString("brandName");
                        final String modelname1 = mapArray.getString("modelName");
                        final String machineGradeClass = mapArray.getString("machineGradeClass");
                        final String fkpro_productTypeId = mapArray.getString("fkpro_productTypeId");
                        final String hours1 = mapArray.getString("hours");
                        final String provinceName1 = mapArray.getString("provinceName");

                        mapArray.getString("serNum");
                        String equipmentNo = mapArray.getString("equipmentNo");
                        String createtime = mapArray.getString("createTime");
                        String stateOrder = mapArray.getString("stateOrder");
                        String price1 = mapArray.getString("price");
                        final String firstImageUrl = mapArray.getString("firstImageUrl");
                        final String fkpro_productId = mapArray.getString("fkpro_productId");
                        final TextView brandname = (TextView) view.findViewById(R.id.brandname);
                        brandname.setText(brandname1);
                        final TextView modelname = (TextView) view.findViewById(R.id.modelname);
                        modelname.setText(modelname1);
                        final TextView hours = (TextView) view.findViewById(R.id.hours);
                        final TextView placeName = (TextView) view.findViewById(R.id.placeName);
                        placeName.setText(provinceName1);
                        final TextView sernum = (TextView) view.findViewById(R.id.sernum);
                        // The row shows equipmentNo as its device number.
                        sernum.setText("设备编号:" + equipmentNo);
                        final TextView price = (TextView) view.findViewById(R.id.price);
                        price.setText("￥" + price1 + "万");
                        // Product types 37 and 39 show kilometers; all other types show hours,
                        // with -1 meaning unknown.
                        if (fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")) {
                            hours.setText(mapArray.getString("kilometers") + "公里");
                        } else {
                            if ("-1".equals(hours1)) {
                                hours.setText("不详");
                            } else {
                                hours.setText(hours1 + "小时");
                            }
                        }
                        String urgentSale = mapArray.getString("urgentSaleState");
                        final TextView isUrgentSale = (TextView) view.findViewById(R.id.isUrgentSale);
                        if ("5".equals(urgentSale)) {
                            isUrgentSale.setVisibility(View.GONE);
                        } else {
                            isUrgentSale.setVisibility(View.GONE);
                        }
                        final TextView date = (TextView) view.findViewById(R.id.date);
                        // Cuts the timestamp between its first '-' and the 'T'; for a value shaped
                        // like YYYY-MM-DDThh:mm:ss this leaves MM-DD.
                        date.setText(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")));
                        final ImageView sold = (ImageView) view.findViewById(R.id.sold);
                        ImageView newsale = (ImageView) view.findViewById(R.id.newsale);
                        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
                        // Today is formatted the same way, as MM-dd, so an item shows the new
                        // marker when its month and day match today's, whatever the year.
                        if (df.format(new Date()).equals(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")))) {
                            newsale.setVisibility(View.VISIBLE);
                        } else {
                            newsale.setVisibility(View.GONE);
                        }
                        // Only a stateOrder of 1 shows the sold marker.
                        if ("1".equals(stateOrder)) {
                            sold.setVisibility(View.VISIBLE);
                        } else {
                            sold.setVisibility(View.GONE);
                        }
                        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                        // Shows a spinner while loading and a fallback image on failure, caches in
                        // memory and on disk, and decodes as RGB_565, which uses two bytes per
                        // pixel instead of four.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.progress_round)
                                .showImageOnFail(R.drawable.noload)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565).build();
                        ImageLoader.getInstance().displayImage(firstImageUrl, imageView, options);
                        // Opens the item on ACTION_UP; returning false leaves the event
                        // unconsumed, so the click listener below still runs for the same tap.
                        view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        Intent intent = new Intent();
                                        // A machineGradeClass of check-grade-no opens
                                        // BuyUndetectedDetails with id, image and type; every
                                        // other value opens CheckProActivity titled with brand and
                                        // model.
                                        if ("check-grade-no".equals(machineGradeClass)) {
                                            intent.putExtra("id", fkpro_productId);
                                            intent.putExtra("firstImageUrl", firstImageUrl);
                                            intent.putExtra("loglog", "0");
                                            intent.putExtra("proType", fkpro_productTypeId);
                                            intent.setClass(HomeNewActivity.this, BuyUndetectedDetails.class);
                                        } else {
                                            intent.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                                            intent.putExtra("proId", fkpro_productId);
                                            intent.putExtra("loglog", "0");
                                            intent.setClass(HomeNewActivity.this, CheckProActivity.class);
                                        }
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                        // The first click removes the touch listener and replaces this click
                        // listener with one that opens the same screen, so from then on a tap
                        // opens the item only through that click listener.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.setOnTouchListener(null);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View clicked) {
                                        Intent intent = new Intent();
                                        if ("check-grade-no".equals(machineGradeClass)) {
                                            intent.putExtra("id", fkpro_productId);
                                            intent.putExtra("firstImageUrl", firstImageUrl);
                                            intent.putExtra("loglog", "0");
                                            intent.putExtra("proType", fkpro_productTypeId);
                                            intent.setClass(HomeNewActivity.this, BuyUndetectedDetails.class);
                                        } else {
                                            intent.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                                            intent.putExtra("proId", fkpro_productId);
                                            intent.putExtra("loglog", "0");
                                            intent.setClass(HomeNewActivity.this, CheckProActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                        datalist.addView(view);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * 加载首页统计
     */
    OnResponseListener<String> response5 = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        // Count tiles: data holds two numbers separated by a comma, and each digit becomes a tile.
        // For "1234,56", countlistone gets tiles 1, 2, 3, 4 and countlisttwo gets 5 and 6.
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null && json.getBoolean("success")) {
                    // Both rows are emptied first, so each refresh redraws the tiles instead of
                    // adding to them.
                    countlistone.removeAllViews();
                    countlisttwo.removeAllViews();
                    String[] data1 = json.get("data").toString().split(",");
                    String count = data1[0];
                    String countone = data1[1];
                    // Splitting on an empty pattern gives one string per character, so each digit
                    // gets its own tile; an empty first element (older runtimes) is not added.
                    String[] count1 = count.split("");
                    for (int i = 0; i < count1.length; i++) {
                        View view = LayoutInflater.from(HomeNewActivity.this).inflate(R.layout.chats_fragment_count_item, null);
                        Button imageView = (Button) view.findViewById(R.id.imageView);
                        imageView.setText(count1[i]);
                        if (!count1[i].isEmpty()) {
                            countlistone.addView(view);
                        }
                    }
                    String[] countone1 = countone.split("");
                    for (int i = 0; i < countone1.length; i++) {
                        View view = LayoutInflater.from(HomeNewActivity.this).inflate(R.layout.chats_fragment_count_item, null);
                        Button imageView = (Button) view.findViewById(R.id.imageView);
                        imageView.setText(countone1[i]);
                        if (!countone1[i].isEmpty()) {
                            countlisttwo.addView(view);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {
        }
    };
    // 拍卖公告
    OnResponseListener<String> response6 = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        // Replaces &nbsp; entities with spaces, splits the text with StringUtil.stringToList, and
        // shows the first two parts joined by four spaces; with fewer than two parts tv_count
        // keeps its previous text.
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.get());
                if (json != null && json.getBoolean("success")) {
                    String text = json.get("data").toString();
                    String str = text.replace("&nbsp;", " ");
                    List<String> countList = StringUtil.stringToList(str);
                    if (countList != null && countList.size() >= 2) {
                        String count1 = countList.get(0) + "    " + countList.get(1);
                        tv_count.setText(count1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * 加载轮播图
     */
    private void getImage() {
        // Requests the carousel with imgUserFor 1; response1 shows all slides.
        String url = "https://www.machinery-market.example/api/System/GetCarousel";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("imgUserFor", "1");
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response1);
    }

    /**
     * 加载拍卖广告图
     */
    private void getImageLog() {
        // Sends the same carousel request as getImage, but response2 handles it, showing only the
        // first slide.
        String url = "https://www.machinery-market.example/api/System/GetCarousel";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("imgUserFor", "1");
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response2);
    }

    /**
     * 首页接口判断图片类型
     */
    private void getImageType() {
        // First step of the carousel: response3 reads the returned status and calls getImage or
        // getImageLog.
        String url = "https://www.machinery-market.example/api/Auction/GetAuctionHallStatus";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response3);
    }

    /**
     * 商品列表
     */
    @SuppressLint("NewApi")
    private void requestByPostdevice() {
        // Asks for the first page of five products with every filter sent as a single space and
        // loginUser 0; response4 renders the result into datalist.
        String url = "https://www.machinery-market.example/api/Business/GetBusinessByPagerAll";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("requestPage", "1");
        request.add("pageSize", "5");
        request.add("productType", " ");// 产品类型 select
        request.add("brand", " ");// 品牌select
        request.add("province", " ");// 省份select
        request.add("ton", " ");// 吨位select
        request.add("maL", " ");
        request.add("biJChD", " ");
        request.add("zhuangZRL", " ");// 装载容量select
        request.add("diP", " ");// 底盘
        request.add("xingH", " ");// 型号select
        request.add("year", " ");// 年份select
        request.add("hour", " ");// 小时select
        request.add("kilometre", " ");// 公里 select
        request.add("price", " ");// 价格select
        request.add("xingZFSh", " ");// 行走方式select
        request.add("fangSh", " ");// 方式select
        request.add("other", " ");// 其他检测的产品
        request.add("key", " ");// 关键字查询
        request.add("isDetected", " ");// 是否检测
        request.add("sort", " ");// 排序
        request.add("loginUser", "0");// 判断用户是否登录
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response4);

    }

    /**
     * 首页统计数字
     */
    @SuppressLint("NewApi")
    private void getCountUpload() {
        // Requests the two numbers that response5 draws as digit tiles.
        String url = "https://www.machinery-market.example/api/Home/GetProductNum";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response5);

    }

    /**
     * 拍卖公告
     */
    private void getAuctionNotice() {
        // Requests the auction notice text that response6 puts into tv_count.
        String url = "https://www.machinery-market.example/api/auction/GetAuctionHallStatusMsg";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(0, request, response6);

    }

    /**
     * Dispatches by view id: the three search views open SearchActivity, the all-shops label opens
     * the shop list, the consignment area opens BuyActivityNew, and the headline views open the
     * news list.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.search://搜索
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.img_search://搜索
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_search://搜索
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_all://全部
                intent = new Intent(this, ShopListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_jishou:
                Intent intent4 = new Intent(this, BuyActivityNew.class);
                intent4.putExtra("loglog", "0");
                intent4.putExtra("isUrgentSale", "1");
                startActivity(intent4);
                break;
            case R.id.btn_kefu:// 客服
                // ACTION_CALL dials at once with no dialer confirmation, which on Android requires
                // the CALL_PHONE permission; the number comes from the application object.
                Intent intent5 = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + SHSApplication.getInstance().getTel400());
                intent5.setData(data);
                startActivity(intent5);
                break;

            case R.id.vt_head:
                // 头条尚未加载时不做处理
                if (titles.length == 0) {
                    break;
                }
                try {
                    // Uses the same number-modulo-length index as handler1, so the tap refers to
                    // the headline currently shown; a category of 资讯 opens the list with 0, any
                    // other category with 1.
                    JSONObject mapArray = new JSONObject(titlelist.get(number % titles.length));
                    Intent intent6 = new Intent(this, DvisoryListActivity.class);
                    if (mapArray.get("categoryShortName").toString().equals("资讯")) {
                        intent6.putExtra("categoryShortName", "0");
                    } else {
                        intent6.putExtra("categoryShortName", "1");
                    }
                    startActivity(intent6);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_head:
                // The headline icon always opens the news list with category 0.
                intent = new Intent(HomeNewActivity.this, DvisoryListActivity.class);
                intent.putExtra("categoryShortName", "0");
                startActivity(intent);
                break;
        }
    }

    /**
     * 下拉刷新
     */

    public void doSth() {
        // Runs the 2-second wait on a background thread, then re-issues the requests in
        // onPostExecute on the main thread, where the views may be touched.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Shop strip and news are reloaded in replace mode, counts, notice and products
                // always, while headlines and carousel are requested only while still missing.
                loadData(0);
                // Reset before loadData1, which reads requestPage when it builds the request;
                // otherwise the refresh would fetch whatever page paging last reached.
                requestPage = 1;
                loadData1(0);
                getCountUpload();
                if (titlelist.size() == 0 || titlelist.isEmpty()) {
                    GetArticleTop();
                }
                getAuctionNotice();
                requestByPostdevice();
                if (mris == null || mris.length == 0) {
                    getImageType();
                }
                // Ends the pull animation as soon as the requests are queued, not when their
                // responses arrive.
                mLayout.refreshComplete();

            }
        }.execute();
    }

    /**
     * 广播页面刷新
     */
    public void receiverRefesh() {
        // Same reload set as doSth, but immediate and without touching the pull-to-refresh layout.
        loadData(0);
        requestPage = 1;
        loadData1(0);
        getCountUpload();
        if (titlelist.size() == 0 || titlelist.isEmpty()) {
            GetArticleTop();
        }
        getAuctionNotice();
        requestByPostdevice();
        if (mris == null || mris.length == 0) {
            getImageType();
        }
    }

    // 找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Expects a non-empty array; a staggered grid always has at least one span, so index 0
        // exists for the caller.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 加载店铺列表
     */
    private void loadData(int what) {
        // Fetches page 1 of five shops; what is passed as the request id, which comes back as the
        // handler's mode, and every call in this class passes 0, so the strip is replaced on each
        // load.
        String url = "https://www.machinery-market.example/api/Shops/GetShopsByPagerAll";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("requestPage", "1");
        request.add("pageSize", "5");
        request.add("isAll", "1");
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(this));
        requestQueue.add(what, request, response);
    }


    /**
     * Pager adapter over a replaceable list of fragments, kept with the FragmentManager so
     * setFragments can detach the old ones.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;
        FragmentManager fm;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged makes the pager rebuild all
            // pages from the current list rather than keep old fragments.
            return POSITION_NONE;
        }

        /**
         * Removes the old fragments in one committed transaction and runs it immediately, so the
         * manager no longer holds them when the pager rebuilds from the new list.
         */
        public void setFragments(ArrayList<Fragment> list) {
            if (this.list != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.list) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * 停止头条轮播并注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ticker loop, though a thread in the middle of its 3-second sleep still posts
        // one last message before it checks the flag again.
        isRunning = false;
        // Matches registerReceiver in onCreate; the receiver must be unregistered exactly once per
        // registration.
        unregisterReceiver(receiver);
        // If a newer instance has already replaced this one in the static field, the reference is
        // left alone; only the instance currently stored clears it.
        if (instance == this) {
            instance = null;
        }

    }


}
