/*
 * Shows a paged, filterable list of excavator want-to-buy entries fetched from a web API and opens
 * the detail screen for a tapped row. onCreateView builds the views, then loadData(0) requests
 * page 1 and loadSearchType fills the option lists and Value-to-Text maps that the three filter
 * windows show. The windows are given this fragment, the option data and the current picks; the
 * public showSearch methods take new picks, join them into comma-separated strings, reset to page
 * 1 and reload. loadData hands each page to the handler as a JSONArray with what 0 (replace the
 * rows) or 1 (append them). The handler sets isLoad, and the scroll listener reads it to ask for
 * the next page; loadSeq drops replies from a superseded load.
 */
package com.evtanor.secondhandsinks.wantbuy;

import android.content.Context;
import android.content.Intent;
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

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuyAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.window.MyPopWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopWindowMore;
import com.evtanor.secondhandsinks.window.MyPopWindowProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filter tabs route their taps to onClick and pull-to-refresh calls onRefresh; list row taps
 * go to the anonymous listener set in onCreateView.
 */
public class BuyWaJiFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Context context;
    private ToBuyAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private ListView datalistTo;
    private RelativeLayout count;
    private TextView none;
    private TextView proTypeTv, proTypeTip;    //所在地
    private TextView brandTv, brandTip;    //品牌
    private TextView moreTV, moreTip;    //更多
    private LinearLayout searchInfo;

    /**
     * Holds each row's JSON text. Only handleMessage changes it, replacing or appending, and then
     * notifies the adapter built over it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Each map turns an option Value into its display Text, for one filter section; loadSearchType
     * clears and refills them.
     */
    private Map<String, String> brands = new HashMap<String, String>();
    private Map<String, String> tons = new HashMap<String, String>();
    private Map<String, String> years = new HashMap<String, String>();
    private Map<String, String> prices = new HashMap<String, String>();
    private Map<String, String> productTypes = new HashMap<String, String>();
    private Map<String, String> provinces = new HashMap<String, String>();
    private Map<String, String> hours = new HashMap<String, String>();
    private Map<String, String> walks = new HashMap<String, String>();
    private Map<String, String> others = new HashMap<String, String>();
    /**
     * Option Values of each filter section, in the order the server returns them, paired with the
     * map of the same name.
     */
    private ArrayList<String> brandlist = new ArrayList<String>();
    private ArrayList<String> tonlist = new ArrayList<String>();
    private ArrayList<String> yearlist = new ArrayList<String>();
    private ArrayList<String> pricelist = new ArrayList<String>();
    private ArrayList<String> productTypelist = new ArrayList<String>();
    private ArrayList<String> provincelist = new ArrayList<String>();
    private ArrayList<String> hourlist = new ArrayList<String>();
    private ArrayList<String> walklist = new ArrayList<String>();
    private ArrayList<String> otherlist = new ArrayList<String>();
    /**
     * Values currently picked in each filter window; the showSearch methods replace them, and
     * onClick hands them to the window it opens.
     */
    private ArrayList<String> productTypelistval = new ArrayList<String>();
    private ArrayList<String> brandlistval = new ArrayList<String>();
    private ArrayList<String> tonlistval = new ArrayList<String>();
    private ArrayList<String> yearlistval = new ArrayList<String>();
    private ArrayList<String> pricelistval = new ArrayList<String>();
    private ArrayList<String> provincelistval = new ArrayList<String>();
    private ArrayList<String> hourlistval = new ArrayList<String>();
    private ArrayList<String> walklistval = new ArrayList<String>();
    private ArrayList<String> otherlistval = new ArrayList<String>();

    private CustomProgressDialog progressDialog = null;
    private String uid;    //用户ID

    private boolean isPrepared;    //是否准备好（控件的实例化）

    /**
     * handleMessage compares each reply's length to this to decide whether another page may exist.
     */
    private int pageSize = 10;    //每页显示的数据条数
    private int requestPage = 1;    //请求第几页的数据
    private int loadSeq = 0;    // raised by each reload, so replies of an earlier load are dropped

    private String productType = "";   //所在地
    private String brand = "";   //品牌
    private String province = "";   //所在地区

    private String ton = "";   //吨位
    private String year = "";   //使用年限
    private String hour = "";   //小时数
    private String price = "";   //价格
    private String walk = "";   //行走方式
    private String other = "";   //其它


    private boolean isLoad = false;    //是否还有更多数据可加载 (false while a next page is pending)
    private boolean isFirst = true;

    /**
     * Wires the list, refresh and filter tabs before any request starts, because loadData touches
     * the tip views and the callbacks touch swipeLayout and the handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        context = getActivity();

        // The user id is read once here and is not part of any request built in this class.
        SHSApplication app = SHSApplication.getInstance();
        uid = app.getUserId_2();

        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);

        searchInfo = (LinearLayout)v.findViewById(R.id.searchInfo);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // 设置adapter
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter is built over the same list that handleMessage edits, so
        // notifyDataSetChanged there shows the new rows.
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        // 设置点击事件
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's brandModel view carries the entry's JSON text as its tag; that text is
                // what the detail screen receives.
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                price.getTag().toString();
                String json = brandname.getTag().toString();

                Intent intent = new Intent();
                intent.putExtra("json", json);  //传递该条数据的json字符串
                intent.setClass(getActivity(), ToBuyWajiInfoActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing detail activity in the task come to
                // the top, with any activities above it finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        });
        // 设置滚动监听事件
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // This fires on an idle stop with the last row in view while more pages may follow
                // (isLoad). requestPage must be raised before loadData(1) so the request asks for
                // the next page and the rows are appended.
                if (isLoad && scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) { // 判断滚动到最底部

                    // Clearing isLoad first stops further idle events at the bottom from sending a
                    // second request while this page is pending; handleMessage or onFailure sets
                    // it again.
                    isLoad = false;
                    requestPage++;
                    loadData(1);    // 加载下一页数据
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        proTypeTv = (TextView) v.findViewById(R.id.proType);
        proTypeTip = (TextView) v.findViewById(R.id.proType_title);
        proTypeTv.setOnClickListener(this);

        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTip = (TextView) v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);

        moreTV = (TextView) v.findViewById(R.id.more);
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);

        // Both requests below only start here; their replies arrive later through callbacks, so
        // the catch covers only exceptions thrown while starting them.
        isPrepared = true;       //fragment创建后就准备好了
        try {
            this.initData();     //加载首屏数据
            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Loads page 1 with the current filters and replaces the list; requestPage is left as it is,
     * so callers reset it to 1 first.
     */
    public void initData() {
        loadData(0);
    }

    /**
     * what is 0 to replace the list or 1 to append the next page; the value travels in the handler
     * message and also decides whether loadSeq is raised and whether a failure rolls the page
     * back.
     */
    private void loadData(final int what) {

        String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";

        // Each tip view marks a tab with an active filter. For example, brand "" hides brandTip,
        // and brand "12, 15" shows it.
        if ("".equals(productType)) {
            proTypeTip.setVisibility(View.GONE);
        } else {
            proTypeTip.setVisibility(View.VISIBLE);
        }

        if ("".equals(brand)){
            brandTip.setVisibility(View.GONE);
        } else {
            brandTip.setVisibility(View.VISIBLE);
        }

        // The more tip shows when any of its seven filters is non-empty; province counts here even
        // though it is not sent below.
        if ("".equals(province) &&
                "".equals(ton) &&
                "".equals(year) &&
                "".equals(hour) &&
                "".equals(price) &&
                "".equals(walk) &&
                "".equals(other)){
            moreTip.setVisibility(View.GONE);
        } else {
            moreTip.setVisibility(View.VISIBLE);
        }

        // Paging numbers go out as strings; every other filter goes out as its joined string, ""
        // when nothing is picked, and the unused keys are sent empty.
        AjaxParams params = new AjaxParams();

        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        params.put("productType", "27");    //挖掘机
        params.put("brand", brand);    //品牌
        params.put("ton", ton);  //吨位
        params.put("price", price);  //价格
        params.put("walkType", walk);    //行走方式
        // The location picks kept in productType are what go out under the province key.
        params.put("province", productType);    //所在地（省）
        params.put("useYear", year);  //使用年限
        params.put("isEnter", other);  //其它
        params.put("hour", hour);   //小时数
        params.put("key", "");
        params.put("createUser", "");
        params.put("sort", "");
        params.put("power", "");
        params.put("equType", "");
        params.put("kilometre", "");
        params.put("boom", "");
        params.put("fill", "");
        params.put("hammerModel", "");
        params.put("driveType", "");
        params.put("working", "");
        // Only a reload starts a new sequence. A next-page request shares the number of the load
        // it extends, so it is dropped too if a reload starts before it answers.
        if (what == 0) {
            loadSeq++;
        }
        // Captured per request. Example: a next page is sent with seq 3, the user pulls to refresh
        // and loadSeq becomes 4, so the late page reply finds 3 != 4 and is ignored.
        final int seq = loadSeq;


        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {

                super.onSuccess(t);
                // The getActivity check also skips all view and toast work once the fragment is no
                // longer attached.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // Stops the pull-to-refresh spinner whatever the reply holds, since every path
                // below ends this load.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // A JSON null in data reads back from getString as the text "null". Then
                        // an empty page is posted, so a reload empties the list.
                        if (!object.getString("data").equals("null")) {
                            // data is read back as text and parsed again as an array; each element
                            // stays a JSON string per row in handleMessage.
                            JSONArray json = new JSONArray(object.getString("data"));
                            Message msg = handler.obtainMessage();
                            msg.what = what;    // 0表示首次加载数据；1表示加载下一页数据
                            msg.obj = json;
                            handler.sendMessage(msg);

                        } else {
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // No message is posted, so the rows stay as they were; for a next page,
                        // isLoad stays false and requestPage stays raised until a reload.
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Same outcome as a server error: no message, rows unchanged.
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A stale failure is ignored, so it cannot lower a requestPage that a later reload
                // has already reset to 1.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // For example, scrolling raised requestPage from 1 to 2; on failure it drops back
                // to 1 and isLoad is true again, so the next bottom stop asks for page 2 once
                // more.
                swipeLayout.setRefreshing(false);
                // A failed next page is asked for again on the next scroll to the end.
                if (what == 1) {
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Pull-to-refresh always goes back to page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        // 刷新数据
        Handler handler = new Handler();
        // A zero delay runs this on a later pass of the main looper. The spinner stops when the
        // request answers; the list is replaced when handleMessage receives what 0.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestPage = 1;
                loadData(0);
            }

        }, 0);

    }

    /**
     * A Handler made with no looper argument binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            List<String> res = new ArrayList<>();

            try {
                // Only loadData posts messages here, always with a JSONArray in obj. If a
                // getString fails partway, res keeps the rows read so far and isLoad keeps its
                // previous value.
                JSONArray array = (JSONArray) msg.obj;
                //往res中加载json数据
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // With pageSize 10, a reply of 10 rows sets isLoad true; 7 rows or an empty page
                // sets it false, so scrolling asks for no more.
                if (array.length() == pageSize) {   //返回条数等于每页显示的数目，认为还可以继续加载数据
                    isLoad = true;
                } else {
                    isLoad = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any what other than 0 or 1 leaves the list untouched but still refreshes the empty
            // notice and the adapter.
            switch (msg.what) {
                case 0:    // 用新数据替换原有数据
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:    // 在原先数据基础上添加新数据
                    list.addAll(res);
                    break;
            }

            // 列表无数据时显示提示
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            // Without this call the ListView keeps drawing the old rows, and its count can differ
            // from the list's size.
            adapter.notifyDataSetChanged();
        }

    };

    /**
     * Row taps are handled by the anonymous listener set in onCreateView, which replaces this
     * fragment as the list's listener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * Each tab builds a fresh window from three parallel lists: a title, a Value list and a
     * Value-to-Text map per section, kept in the same order. The tab text turns orange while its
     * window is open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proType: {
                // The window is given the current picks and this fragment, which lets it mark
                // earlier choices and report new ones through showSearch.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval, BuyWaJiFragment.this, proTypeTv);
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);

                // Every window drops down under the search bar, not under the tapped tab.
                popMenu.showAsDropDown(searchInfo);

                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            case R.id.brand: {
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval, BuyWaJiFragment.this, brandTv);
                ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1 = new ArrayList<>();
                arrlist1.add(brandlist);
                List<String> titlelist1 = new ArrayList<String>();
                titlelist1.add("品牌（可多选)");
                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);

                popMenu1.showAsDropDown(searchInfo);

                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            case R.id.more: {
                // The more window gets the pick lists for ton, year, price, hour, walk and other,
                // plus this fragment and its tab.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval, pricelistval,
                        hourlistval, walklistval, otherlistval, BuyWaJiFragment.this, moreTV);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                List<String> titlelist2 = new ArrayList<String>();

                // Section order is ton, year, hour, price, walk, other; the map, Value list and
                // title added at each step must stay at the same index.
                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("吨位(可多选)");


                maplist2.add(years);
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");

                maplist2.add(hours);
                arrlist2.add(hourlist);
                titlelist2.add("小时数(可多选)");

                maplist2.add(prices);
                arrlist2.add(pricelist);
                titlelist2.add("价格(可多选)");

                maplist2.add(walks);
                arrlist2.add(walklist);
                titlelist2.add("行走方式（可多选）");

                maplist2.add(others);
                arrlist2.add(otherlist);
                titlelist2.add("其他（可多选）");

                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);

                popMenu2.showAsDropDown(searchInfo);

                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
        }
    }


    /**
     * Requests the option ranges for product type "27" and rebuilds every section's list and map
     * from the data object.
     */
    private void loadSearchType() {
        String url = "https://www.usedmachines.example/api/Product/GetRangeValue";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "27");

        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Each section is cleared before it is refilled, so a repeated call does not
                // duplicate options. The list keeps the server order of Value entries, and the map
                // turns each Value into its display Text. A JSONException stops the refill at that
                // point with a notice: sections already done stay filled, and later ones keep their
                // previous contents.
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        // The Province array fills the location tab's lists here and fills the
                        // province lists again below.
                        JSONArray ProductType = data.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        for (int i = 0; i < ProductType.length(); i++) {
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
                        }


                        JSONArray Brand = data.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        for (int i = 0; i < Brand.length(); i++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value"));
                            brands.put(Brand.getJSONObject(i).getString("Value"), Brand.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Ton = data.getJSONArray("Ton");
                        tonlist.clear();
                        tons.clear();
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Province = data.getJSONArray("Province");
                        provincelist.clear();
                        provinces.clear();
                        for (int i = 0; i < Province.length(); i++) {
                            provincelist.add(Province.getJSONObject(i).getString("Value"));
                            provinces.put(Province.getJSONObject(i).getString("Value"), Province.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Year = data.getJSONArray("Year");
                        yearlist.clear();
                        years.clear();
                        for (int i = 0; i < Year.length(); i++) {
                            yearlist.add(Year.getJSONObject(i).getString("Value"));
                            years.put(Year.getJSONObject(i).getString("Value"), Year.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Hour = data.getJSONArray("Hour");
                        hourlist.clear();
                        hours.clear();
                        for (int i = 0; i < Hour.length(); i++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hours.put(Hour.getJSONObject(i).getString("Value"), Hour.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price = data.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (int i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Walk = data.getJSONArray("WalkType");
                        walklist.clear();
                        walks.clear();
                        for (int i = 0; i < Walk.length(); i++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"), Walk.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Other = data.getJSONArray("Other");
                        otherlist.clear();
                        others.clear();
                        for (int i = 0; i < Other.length(); i++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));
                        }


                    }
                } catch (JSONException e) {
                    // The reply can arrive after the fragment is detached; the check keeps the
                    // toast from using a null context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Appends types to productTypelist and productTypes without clearing them first, so each call
     * adds its entries again; errors are ignored.
     */
    private void getProType() {
        String url = "https://www.usedmachines.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            productTypelist.add(data.getJSONObject(i).getString("Value"));
                            productTypes.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
                        }


                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Appends brands for product type "27" to brandlist and brands without clearing them; errors
     * are ignored.
     */
    private void getBrandByProductTypeId() {
        String url = "https://www.usedmachines.example/api/Product/GetBrandByProType";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "27");

        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            brandlist.add(data.getJSONObject(i).getString("Value"));
                            brands.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
                        }


                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Asks for the ranges without a product type and appends only the ton and price sections,
     * toasting on a server, data or network error.
     */
    private void getRangeValue() {
        String url = "https://www.usedmachines.example/api/Product/GetRangeValue";

        http.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray Ton = data.getJSONArray("Ton");
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price = data.getJSONArray("Price");
                        for (int i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
                        }
                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Arrays.toString gives "[a, b]" and the substring drops the brackets, so picks a and b become
     * "a, b"; an empty list gives "[]" and so "", which clears the filter.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length() - 1);
        productType = result;
        // Paging restarts at 1 so the replacing load does not ask for a later page of the new
        // filter.
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same join as for locations, applied to the brand picks.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        brand = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Replaces only the ton filter and reloads from page 1.
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        ton = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Replaces only the price filter and reloads from page 1.
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        price = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Replaces all seven "more" filters at once, then reloads from page 1 so old pages are not mixed
     * with the new filter. The window passes no price list: its price picks are in pricelistval,
     * the list it was given and edits in place.
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval,
                           ArrayList<String> yearlistval, ArrayList<String> hourlistval,
                           ArrayList<String> walklistval, ArrayList<String> otherlistval) {
        // Each pick list is stored and joined the same way; for example, ton picks 3 and 5 become
        // "3, 5".
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        ton = result;
        this.provincelistval = provincelistval;
        // province changes only whether the more tip shows, since loadData sends the location
        // picks from productType instead.
        String resultProvince = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length() - 1);
        province = resultProvince;
        this.yearlistval = yearlistval;
        String resultYear = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length() - 1);
        year = resultYear;
        this.hourlistval = hourlistval;
        String resultHour = Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length() - 1);
        hour = resultHour;
        this.walklistval = walklistval;
        String resultWalk = Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length() - 1);
        walk = resultWalk;
        this.otherlistval = otherlistval;
        String resultOther = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length() - 1);
        other = resultOther;
        price = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        // Reset after all seven strings are set, so the single reload uses them together.
        requestPage = 1;
        loadData(0);
    }


}
