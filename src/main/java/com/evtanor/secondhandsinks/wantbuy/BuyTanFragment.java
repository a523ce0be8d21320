/*
 * Shows a paged list of wanted-to-buy entries for product type 41, with pull-to-refresh, load-more
 * on scroll and three drop-down filter menus. onCreateView wires the views and starts two
 * requests: loadData(0) for the first page and loadSearchType for the filter options. loadData
 * sends the current filter strings and requestPage to the server and passes each reply to the
 * handler, which replaces or extends the shared list and notifies the adapter. The filter popups
 * get the option maps and lists that loadSearchType fills. The showSearch methods take chosen
 * value lists, turn them into filter strings, reset to page 1 and reload. requestPage, isLoad and
 * loadSeq together control paging and decide which replies are still current.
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
 * 求购列表（产品类型 41）
 */
public class BuyTanFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private boolean isPrepared;

    private SwipeRefreshLayout swipeLayout;
    private Context context;

    /**
     * Rows of the list, each the text of one JSON element from a page reply. The adapter holds
     * this same instance, so the list is changed in place with clear and addAll, never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<String>();
    private ToBuyAdapter adapter;
    private ListView datalistTo;
    /**
     * Option maps from a Value to its display Text, one per filter category. loadSearchType fills
     * them, and onClick hands them to the popups together with the matching ordered Value lists
     * below.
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
     * Ordered Value lists, one per category, in the order the server sent them; the maps above
     * supply the Text for each Value.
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
     * Values currently selected in each category. The showSearch methods replace them, and each
     * popup receives the relevant list when opened.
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

    /**
     * Also the threshold for isLoad: a reply with exactly this many rows allows one more page
     * request.
     */
    private int pageSize = 10;//每页显示条数
    /**
     * Starts at 1. Each refresh or filter change resets it to 1, the scroll listener raises it,
     * and a failed load-more lowers it again.
     */
    private int requestPage = 1;//请求第几页数据
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
    private TextView brandTv;
    private TextView proTypeTv;
    private TextView moreTV;
    private TextView brandTip;
    private TextView proTypeTip;
    private TextView moreTip;
    /**
     * Filter strings sent with every page request, each a comma-and-space joined selection. An
     * empty string means no filter in that category and also hides that category's tip view in
     * loadData.
     */
    private String productType = "";
    private String brand = "";
    private String province = "";
    private String ton = "";
    private String year = "";
    private String hour = "";
    private String price = "";
    private String walk = "";
    private String other = "";

    /**
     * True when the last page received held exactly pageSize rows. It stays false while a next
     * page is pending.
     */
    private boolean isLoad = false;
    private String uid;
    private boolean isFirst = true;

    /**
     * Empty-state view; the handler shows it whenever the list ends up with no rows and hides it
     * otherwise.
     */
    private TextView none;
    private RelativeLayout count;
    private LinearLayout searchInfo;

    /**
     * Builds the view and wires the refresh, scroll, item-click and filter listeners, then starts
     * the first page load and the filter option load. The try/catch only covers exceptions thrown
     * while starting the two requests; failures of the requests themselves arrive later in their
     * callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        // Kept so the popup menus created in onClick can be built with it.
        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter shares the list field, so later list changes only need notifyDataSetChanged.
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        // Opens the detail screen for the tapped row. The row's JSON text is read from the tag of
        // its brandModel view and passed as the "json" extra, with "type" set to "1". A row whose
        // brandModel tag is unset throws NullPointerException here.
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long arg3) {
                TextView brandname = (TextView) itemView.findViewById(R.id.brandModel);

                TextView price = (TextView) itemView.findViewById(R.id.price);

                price.getTag().toString();
                String json = brandname.getTag().toString();
                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.putExtra("type", "1");
                intent.setClass(getActivity(), ToBuyZaiInfoActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the detail activity is already in the task, the
                // activities above it are closed instead of a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        proTypeTv = (TextView) v.findViewById(R.id.proType);
        proTypeTip = (TextView) v.findViewById(R.id.proType_title);
        proTypeTv.setOnClickListener(this);

        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires only when scrolling stops with the last row visible while more pages
                // may follow (isLoad). The page number
                // is raised before the request, so the request asks for the next page and its rows
                // are appended with what 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && isLoad) {

                    // 加载更多功能的代码
                    isLoad = false;
                    requestPage++;
                    loadData(1);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTip = (TextView) v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);

        moreTV = (TextView) v.findViewById(R.id.more);
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);

        isPrepared = true;

        try {
            initData();

            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Loads the current requestPage as a refresh (what 0), which starts a new load sequence and
     * replaces the list contents when the reply arrives.
     */
    public void initData() {
        // 加载网络请求
        loadData(0);
    }

    /**
     * 加载数据
     *
     * @param what 加载标志（0 刷新，1 加载更多）
     */
    private void loadData(final int what) {
        // 获取网络数据
        String url = "https://www.api-host.example/api/BuyNew/GetBuyInfoByPager";

        // Each tip view marks its filter button as active. The product-type and brand tips follow
        // their own strings, while the more tip appears when any of the seven remaining filter
        // strings is non-empty.
        if ("".equals(productType)) {
            proTypeTip.setVisibility(View.GONE);
        } else {
            proTypeTip.setVisibility(View.VISIBLE);
        }

        if ("".equals(brand)) {
            brandTip.setVisibility(View.GONE);
        } else {
            brandTip.setVisibility(View.VISIBLE);
        }
        if ("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(price) && "".equals(walk) && "".equals(other)) {
            moreTip.setVisibility(View.GONE);
        } else {
            moreTip.setVisibility(View.VISIBLE);
        }


        // Query sent on every page load. The product type is fixed at 41, and page and size come
        // from requestPage and pageSize. Every other key is always sent, many of them as empty
        // strings.
        AjaxParams params = new AjaxParams();
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        params.put("productType", 41 + "");
        params.put("brand", brand);
        params.put("ton", "");
        params.put("price", price);
        params.put("walkType", walk);
        params.put("province", productType);
        params.put("useYear", year);
        params.put("isEnter", other);
        params.put("hour", hour);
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
        params.put("pavingWidth", ton);
        // Only a refresh starts a new sequence; a load-more shares the current one. As a result, a
        // refresh issued while a load-more is in flight makes that load-more's reply stale.
        // Example: loadSeq is 3 and page 2 is pending; a pull-to-refresh raises loadSeq to 4, so
        // the page-2 reply, tagged 3, is ignored and its rows never get appended to the refreshed
        // list.
        if (what == 0) {
            loadSeq++;
        }
        // Captured for each request so both callbacks can compare it with the live counter.
        final int seq = loadSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Stale replies are dropped before any view is touched. So is any reply that
                // arrives after the fragment has been detached (getActivity() is null), because
                // the toasts and views below need an activity.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // Stops the spinner on each current reply, whether the reply holds rows, an error
                // message or bad JSON.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean b = object.getBoolean("success");
                    if (b) {

                        // The data field is compared as text, so a JSON null arrives as the string
                        // "null". In that case an empty page is sent, so a refresh empties the list.
                        if (!object.getString("data").equals("null")) {
                            JSONArray json = new JSONArray(object.getString("data"));
                            // Both the refresh and the load-more path send their rows to the
                            // handler, so the list is only ever changed in handleMessage.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        } else {
                            //没有数据
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = new JSONArray();
                            handler.sendMessage(msg);
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When success is false, the list and the paging state stay as they were
                        // and the server's message is shown.
                        String secc = object.getString("message");
                        Toast.makeText(getActivity(), secc, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached on malformed JSON or a missing success, data or message key; the
                    // list is left unchanged.
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                swipeLayout.setRefreshing(false);
                // A failed load-more undoes the page increment made by the scroll listener and
                // turns isLoad back on, so scrolling to the end again retries the same page.
                // Example: page 3 fails, requestPage goes from 3 back to 2, and the next idle
                // scroll at the end asks for page 3 again. A failed refresh needs no undo because
                // requestPage was already reset to 1.
                if (what == 1) {
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies a page of rows on the looper of the thread that created the fragment. msg.what
     * selects the mode: 0 replaces the list and 1 appends to it. Any other value leaves the list
     * alone but still updates the empty-state view and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each array element is kept as its JSON text via getString, so object rows are stored
            // as their JSON text.
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // A full page (10 rows with the default pageSize) means another page may exist.
                // Fewer rows, including 0, stops load-more until the next refresh. When the last
                // page holds exactly 10 rows, one more request is made, returns an empty array and
                // then switches paging off.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 0:
                    //刷新  数据清空
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    //加载
                    list.addAll(res);
                    break;
            }
            // Checked after merging, so a load-more that returns nothing does not hide rows
            // already shown.
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    public void onRefresh() {
        // A zero delay runs the reset on a later turn of the message loop. The spinner is stopped
        // when the request answers; new rows appear when the handler receives them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Paging restarts at page 1 before the request is sent; isLoad is worked out again
                // from the reply in the handler.
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }

    /**
     * Required by the implemented interface. The ListView uses the anonymous listener set in
     * onCreateView, so this method does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Each filter button opens its popup below searchInfo. The popup gets the current selection
     * list, this fragment, the pressed button and three parallel lists: one option map, one
     * ordered Value list and one title per section. Index i in maplist, arrlist and titlelist
     * describes the same section, so adding a section means adding to all three in the same order.
     * The pressed button's text is then set to orange.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proType:
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval, this, proTypeTv);
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval, this, brandTv);

                ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();

                maplist1.add(brands);


                List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
                arrlist1.add(brandlist);

                List<String> titlelist1 = new ArrayList<String>();
                titlelist1.add("品牌（可多选)");

                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);

                popMenu1.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));

                break;
            case R.id.more:
                // Four sections are built here, in this order: paving width, years of use, hours
                // and price. The popup also receives the walk and other selection lists alongside
                // them.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval, pricelistval, hourlistval, walklistval, otherlistval, this, moreTV);

                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();

                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("摊铺宽度(可多选)");
                maplist2.add(years);
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");
                maplist2.add(hours);
                arrlist2.add(hourlist);
                titlelist2.add("小时数(可多选)");
                maplist2.add(prices);
                arrlist2.add(pricelist);
                titlelist2.add("价格(可多选)");

                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);

                popMenu2.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    /*获取筛选类别top*/
    private void loadSearchType() {
        // Fetches the options for every filter category of product type 41 in one request. Each
        // section clears its list and map and refills them from entries that hold Value and Text,
        // so calling this again replaces the options instead of adding duplicates. Request
        // failures and JSON errors only show a toast while the fragment is still attached; the
        // option lists then keep their earlier contents.
        String url = "https://www.api-host.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", 41 + "");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        // Every key read below must be present. A missing key or malformed entry
                        // stops parsing with a notice: sections already filled keep their new entries,
                        // and later ones keep whatever they held before.
                        JSONObject data = json.getJSONObject("data");
                        //产品类型
                        JSONArray ProductType = data.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        // The same Value goes into the ordered list and is used as the map key. A
                        // repeated Value therefore appears twice in the list but once in the map,
                        // with the later Text.
                        for (int i = 0; i < ProductType.length(); i++) {
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
                        }
                        //品牌数据
                        JSONArray Brand = data.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        // Same refill pattern as the section above, applied to brands.
                        for (int i = 0; i < Brand.length(); i++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value"));
                            brands.put(Brand.getJSONObject(i).getString("Value"), Brand.getJSONObject(i).getString("Text"));
                        }
                        //摊铺宽度
                        JSONArray Ton = data.getJSONArray("PavingWidth");
                        tonlist.clear();
                        tons.clear();
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }
                        //省份
                        JSONArray Province = data.getJSONArray("Province");
                        provincelist.clear();
                        provinces.clear();
                        for (int i = 0; i < Province.length(); i++) {
                            provincelist.add(Province.getJSONObject(i).getString("Value"));
                            provinces.put(Province.getJSONObject(i).getString("Value"), Province.getJSONObject(i).getString("Text"));
                        }
                        //使用年限
                        JSONArray Year = data.getJSONArray("Year");
                        yearlist.clear();
                        years.clear();
                        for (int i = 0; i < Year.length(); i++) {
                            yearlist.add(Year.getJSONObject(i).getString("Value"));
                            years.put(Year.getJSONObject(i).getString("Value"), Year.getJSONObject(i).getString("Text"));
                        }
                        //小时数
                        JSONArray Hour = data.getJSONArray("Hour");
                        hourlist.clear();
                        hours.clear();
                        for (int i = 0; i < Hour.length(); i++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hours.put(Hour.getJSONObject(i).getString("Value"), Hour.getJSONObject(i).getString("Text"));
                        }
                        //价格
                        JSONArray Price = data.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (int i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
                        }
                        //走行
                        JSONArray Walk = data.getJSONArray("WalkType");
                        walklist.clear();
                        walks.clear();
                        for (int i = 0; i < Walk.length(); i++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"), Walk.getJSONObject(i).getString("Text"));
                        }
                        //属地
                        JSONArray Other = data.getJSONArray("Other");
                        otherlist.clear();
                        others.clear();
                        for (int i = 0; i < Other.length(); i++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));
                        }

                    }
                } catch (JSONException e) {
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

    /*获取产品类型*/
    private void getProType() {
        // Requests product types without parameters. Every returned Value is appended to
        // productTypelist and each Value-to-Text pair is put in productTypes, with no clearing
        // first. JSON errors and request failures end without any notice.
        String url = "https://www.api-host.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray data = json.getJSONArray("data");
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

    /*品牌数据*/
    private void getBrandByProductTypeId() {
        // Requests brands for product type 41. Every returned Value is appended to brandlist and
        // each pair is put in brands, with no clearing first; errors end without any notice.
        String url = "https://www.api-host.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", 41 + "");

        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray data = json.getJSONArray("data");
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

    /*摊铺宽度与价格数据*/
    private void getRangeValue() {
        // Requests range values without a proTypeId and appends paving widths and prices to their
        // lists and maps, with no clearing first. A false success, bad JSON or a failed request
        // each show a notice toast.
        String url = "https://www.api-host.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean b = object.getBoolean("success");
                    if (b) {

                        JSONObject data = object.getJSONObject("data");
                        //摊铺宽度
                        JSONArray Ton = data.getJSONArray("PavingWidth");
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }
                        //价格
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
     * Turns the selection into one string by removing the brackets Arrays.toString adds. The list
     * ["a", "b"] gives "[a, b]" and then "a, b", while an empty list gives "[]" and then "", which
     * clears the filter. Paging then restarts at page 1 with a refresh load. A null list throws
     * NullPointerException before anything changes.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length() - 1);
        this.productType = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same joining as showSearch, applied to brands. Values are separated by comma and space, so a
     * value that itself contains ", " cannot be told apart from two values in the joined string.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        this.brand = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Sets only the paving-width filter string. The other filter strings keep their values, so
     * selections made in different menus combine in the next request.
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        this.ton = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Sets only the price filter string, joined the same way; the other filters stay as they are.
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        this.price = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Replaces all seven filters behind the more button at once, each joined like the single-list
     * versions. An empty list for a category clears that filter. A null list throws before
     * loadData runs, but the categories assigned before it keep their new values.
     */
    public void showSearch(ArrayList<String> tonlistval,
                           ArrayList<String> provincelistval,
                           ArrayList<String> yearlistval, ArrayList<String> hourlistval,
                           ArrayList<String> pricelistval, ArrayList<String> walklistval, ArrayList<String> otherlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        this.ton = result;
        this.provincelistval = provincelistval;
        String result1 = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length() - 1);
        this.province = result1;
        this.yearlistval = yearlistval;
        String result2 = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length() - 1);
        this.year = result2;
        this.hourlistval = hourlistval;
        String result3 = Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length() - 1);
        this.hour = result3;
        this.pricelistval = pricelistval;
        String result4 = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        this.price = result4;
        this.walklistval = walklistval;
        String result6 = Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length() - 1);
        this.walk = result6;
        this.otherlistval = otherlistval;
        String result5 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length() - 1);
        this.other = result5;

        // A single reload covers all seven changes instead of one reload per category.
        requestPage = 1;
        loadData(0);
    }

}
