/*
 * Fragment that lists entries fetched page by page from a buy-info endpoint for product type 29,
 * with filter popups for product type, brand and a group of further criteria. loadData builds the
 * query from the filter strings and requestPage and posts each parsed reply to handler. handler
 * replaces the shared list on a reload (what 0) or appends to it for a next page (what 1), then
 * refreshes the adapter. Reloads come from creation, pull-to-refresh and the showSearch methods,
 * which reset requestPage to 1; next pages come from scrolling to the end while isLoad is true.
 * loadSearchType fills the option lists and maps the popups show, and loadSeq makes replies of a
 * superseded reload be ignored.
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

//求压

public class BuyYaFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * Row holding the filter labels; every popup opened in onClick is shown as a drop-down
     * anchored below it.
     */
    private LinearLayout searchInfo;
    /**
     * Each tip view sits beside its filter label and is made visible by loadData only while that
     * filter has a value; none is the placeholder shown while the list is empty.
     */
    private TextView proTypeTip, brandTip, none, moreTip;
    private TextView proTypeTv, brandTv, moreTV;
    private RelativeLayout count;
    /**
     * Rows shown by the adapter, each the string form of one element of a reply's data array. The
     * adapter holds this same list object, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Option maps, one per filter group, from an option's Value to its Text label; filled by
     * loadSearchType and passed to the popups.
     */
    private Map<String, String> brands = new HashMap<>();
    private Map<String, String> tons = new HashMap<>();
    private Map<String, String> years = new HashMap<>();
    private Map<String, String> prices = new HashMap<>();
    private Map<String, String> productTypes = new HashMap<>();
    private Map<String, String> provinces = new HashMap<>();
    private Map<String, String> hours = new HashMap<>();
    private Map<String, String> walks = new HashMap<>();
    private Map<String, String> others = new HashMap<>();
    /**
     * Option Values in reply order, one list per group, paired with the maps above.
     */
    private ArrayList<String> brandlist = new ArrayList<>();
    private ArrayList<String> tonlist = new ArrayList<>();
    private ArrayList<String> yearlist = new ArrayList<>();
    private ArrayList<String> pricelist = new ArrayList<>();
    private ArrayList<String> productTypelist = new ArrayList<>();
    private ArrayList<String> provincelist = new ArrayList<>();
    private ArrayList<String> hourlist = new ArrayList<>();
    private ArrayList<String> walklist = new ArrayList<>();
    private ArrayList<String> otherlist = new ArrayList<>();
    /**
     * Current selections per group, replaced by the showSearch methods and passed into the popup
     * each time it is opened.
     */
    private ArrayList<String> productTypelistval = new ArrayList<>();
    private ArrayList<String> brandlistval = new ArrayList<>();
    private ArrayList<String> tonlistval = new ArrayList<>();
    private ArrayList<String> yearlistval = new ArrayList<>();
    private ArrayList<String> pricelistval = new ArrayList<>();
    private ArrayList<String> provincelistval = new ArrayList<>();
    private ArrayList<String> hourlistval = new ArrayList<>();
    private ArrayList<String> walklistval = new ArrayList<>();
    private ArrayList<String> otherlistval = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private CustomProgressDialog progressDialog = null;
    /**
     * Rows asked for per page; a reply of exactly this many rows is taken to mean more pages may
     * follow.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent with each request; set to 1 before every reload and raised by one
     * for each next page.
     */
    private int requestPage = 1;
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped

    //分类筛选接口字符串
    private String productType = "", brand = "", province = "", ton = "", year = "", hour = "", price = "", walk = "", other = "";

    /**
     * Set true when the last response filled a whole page. It stays false while a next page is
     * pending.
     */
    private boolean isLoad = false;
    private boolean isFirst = true;
    private ToBuyAdapter adapter;
    private ListView datalistTo;
    /**
     * Activity captured in onCreateView and handed to the popups as their context.
     */
    private Context context;
    private String uid;

    /**
     * 视图是否已初始化
     */
    private boolean isPrepared;

    /**
     * Builds the view, wires the pull-to-refresh, list and filter listeners, then starts the first
     * page load and the filter-options load. Failures of the replies are reported by the request
     * callbacks; the try block covers only exceptions thrown while starting the requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        //初始化下拉控件
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        //监听下拉动作
        swipeLayout.setOnRefreshListener(this);
        //设置下拉状态标志色
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        //初始化列表控件
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter wraps list, so handler must change that same list and call
        // notifyDataSetChanged for new rows to appear.
        adapter  = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);

        // Opens the detail screen for a tapped row, passing the text stored as the tag of the
        // row's brandModel view under the "json" extra.
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                String brands = price.getTag().toString();
                String json = brandname.getTag().toString();
                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.setClass(getActivity(), ToBuyYaInfoActivity.class);
                // With CLEAR_TOP, if an instance of the detail activity is already in the task,
                // the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动停止且已到最后一项时，加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The idle position matches when the last visible row is the last item, and
                    // only while more pages may follow (isLoad).
                    if (isLoad && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Cleared before the request so further idle events at the bottom do not
                        // ask for the same page again; handler sets it again from the reply size.
                        isLoad = false;
                        requestPage++;
                        // what 1 makes handler append the rows. loadSeq is not raised here, so
                        // this reply is dropped if a reload starts before it arrives.
                        loadData(1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Each filter label opens its popup through onClick; its tip view is toggled by loadData.
        proTypeTv = (TextView) v.findViewById(R.id.proType);
        proTypeTip = (TextView) v.findViewById(R.id.proType_title);
        proTypeTv.setOnClickListener(this);
        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTip = (TextView) v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);
        moreTV = (TextView) v.findViewById(R.id.more);
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);
        isPrepared = true;

        try {
            initData();//初始化数据
            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
        return v;

    }

    /**
     * Loads with what 0, replacing the list from the current requestPage; on creation requestPage
     * is still 1.
     */
    public void initData() {
        loadData(0);
    }

    //初始化数据
    /**
     * what 0：请求数据
     * what 1：加载更多
     */
    private void loadData(final int what) {// 求购给出的集合
        // Sends one page request built from the filter strings and requestPage. what 0 replaces
        // the list and raises loadSeq; what 1 appends and reuses the current sequence, so only the
        // latest reload and the next pages asked after it reach the list.
        String url = "https://www.usedequip.example/api/BuyNew/GetBuyInfoByPager";
        //searchInfo
        if ("".equals(productType))
            proTypeTip.setVisibility(View.GONE);
        else
            proTypeTip.setVisibility(View.VISIBLE);
        if ("".equals(brand))
            brandTip.setVisibility(View.GONE);
        else
            brandTip.setVisibility(View.VISIBLE);
        // The more tip covers seven filters and stays hidden only when all of them are empty.
        if ("".equals(province)&&"".equals(ton)&&"".equals(year)&&"".equals(hour)&&"".equals(price)&&"".equals(walk)&&"".equals(other))
            moreTip.setVisibility(View.GONE);
        else
            moreTip.setVisibility(View.VISIBLE);
        // Multi-select filters go as the comma-separated strings built by the showSearch methods,
        // for example "3, 7"; criteria with no input are sent as empty strings.
        AjaxParams params = new AjaxParams();
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        // The product type is fixed at "29", the same id loadSearchType asks options for.
        params.put("productType", "29");

        params.put("brand", brand);
        params.put("ton", ton);
        params.put("price", price);
        params.put("walkType", "");
        params.put("province", productType);
        params.put("useYear", year);
        params.put("isEnter", "");//是否入驻
        params.put("hour", hour);
        params.put("key", "");//产品型号
        params.put("createUser", "");
        params.put("sort", "");//智能排序
        params.put("power", "");//马力
        params.put("equType", walk);//行驶方式
        params.put("kilometre", "");//公里数
        params.put("boom", "");//臂
        params.put("fill", "");//成色
        params.put("hammerModel", "");//破碎锤型号
        params.put("driveType", other);//驱动类型
        params.put("working", "");//回转或摇臂
        // Only a reload starts a new sequence; a next page shares the current one.
        if (what == 0) {
            loadSeq++;
        }
        // Captured per request and compared against loadSeq in both callbacks. Example: reload A
        // takes seq 4, then a pull-to-refresh raises loadSeq to 5; if A answers afterwards, 4 != 5
        // and its rows are dropped.
        final int seq = loadSeq;
        // The callback runs later, so loadSeq, requestPage and the filters may have changed by the
        // time it reads them.
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // getActivity() null means the fragment is detached, so its views and Toast
                // context are not touched.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // The spinner stops on every accepted reply, including one that then fails to
                // parse.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);

                    // When success is false the server's message is shown and the list,
                    // requestPage and isLoad are not changed here.
                    if (object.getBoolean("success")) {
                        // org.json getString returns the text "null" when data is JSON null. In
                        // that case an empty page is posted, so a reload empties the list.
                        if (!object.getString("data").equals("null")) {

                            // data is read as a string and parsed again as an array; the message
                            // carries what so handler knows whether to replace or append.
                            JSONArray json = new JSONArray(object.getString("data"));
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);

                        } else {
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no success field lands here; the list is
                    // left as it was.
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // Stops the spinner of a pull-to-refresh whose request failed.
                swipeLayout.setRefreshing(false);
                // A failed next page is asked for again on the next scroll to the end.
                if (what == 1) {
                    // Undoes the raise made on scroll: if page 3 fails, requestPage goes back to 2
                    // and the next scroll to the end asks for 3 again.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //数据加载
    private Handler handler = new Handler() {

        // Copies each element's string form into res, sets isLoad from whether a full page came
        // back, then replaces (what 0) or extends (what 1) list. With pageSize 10, a reply of 10
        // rows sets isLoad true so the next scroll to the end fetches another page; 7 rows or an
        // empty array set it false and paging stops.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    // getString returns the JSON text of an object element, so each row holds one
                    // element as a string.
                    res.add(array.getString(i));
                }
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
                    // A reload clears old rows first, even when its reply is empty, so a filter
                    // with no matches empties the list.
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:// 加载更多
                    list.addAll(res);
                    break;
            }
            // The placeholder follows the merged list, so an empty next page keeps earlier rows
            // and leaves it hidden.
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    //监听下拉事件
    @Override
    public void onRefresh() {
        // A delay of 0 defers the reload until after this refresh callback returns. The spinner
        // stops when the request answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pull-to-refresh always restarts from the first page.
                requestPage = 1;
                loadData(0);
            }
        }, 0);

    }

    /**
     * Left empty; row taps are handled by the anonymous listener set in onCreateView.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Opens the popup for the tapped filter label. Each popup gets three parallel lists where
     * index i describes one option group: its Value-to-Text map, its Value list and its title. It
     * also receives the group's current selections, this fragment and the label view; it is
     * anchored below searchInfo and the label turns orange.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proType:
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval,this, proTypeTv);
                ArrayList<Map<String, String>> maplist = new ArrayList<>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval,this, brandTv);
                ArrayList<Map<String, String>> maplist1 = new ArrayList<>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1 = new ArrayList<>();
                arrlist1.add(brandlist);
                List<String> titlelist1 = new ArrayList<>();
                titlelist1.add("品牌（可多选)");
                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);
                popMenu1.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more:
                // The more popup carries six groups, added below in the order ton, year, hour,
                // price, walk, other; the map, Value and title lists must stay in the same order.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval,pricelistval,hourlistval,walklistval,otherlistval,this,moreTV);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                List<String> titlelist2 = new ArrayList<>();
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
                titlelist2.add("驱动方式（可多选）");

                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }
    /**
     * Fetches the filter options for product type 29. Each group is cleared before it is refilled,
     * so repeated loads do not duplicate entries. A missing key throws, which stops the parsing
     * there with a notice and leaves the later groups as they were. A failed request shows a notice
     * too.
     */
    private void loadSearchType(){
        String url = "https://www.usedequip.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "29");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);

                    // A reply with success false changes nothing and shows no notice.
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");

                        // The product-type group is filled from the "Province" array, which is
                        // read again for the province group below.
                        JSONArray ProductType = data.getJSONArray("Province");
                        int i;
                        // Each group keeps a Value list in reply order and a Value-to-Text map; a
                        // repeated Value adds a second list entry but leaves one map entry holding
                        // the last Text.
                        productTypelist.clear();
                        productTypes.clear();
                        for (i = 0; i < ProductType.length(); i++) {
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Brand = data.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        for (i = 0; i < Brand.length(); i++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value"));
                            brands.put(Brand.getJSONObject(i).getString("Value"), Brand.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Ton = data.getJSONArray("Ton");
                        tonlist.clear();
                        tons.clear();
                        for (i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Province = data.getJSONArray("Province");
                        provincelist.clear();
                        provinces.clear();
                        for (i = 0; i < Province.length(); i++) {
                            provincelist.add(Province.getJSONObject(i).getString("Value"));
                            provinces.put(Province.getJSONObject(i).getString("Value"), Province.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Year = data.getJSONArray("Year");
                        yearlist.clear();
                        years.clear();
                        for (i = 0; i < Year.length(); i++) {
                            yearlist.add(Year.getJSONObject(i).getString("Value"));
                            years.put(Year.getJSONObject(i).getString("Value"), Year.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Hour = data.getJSONArray("Hour");
                        hourlist.clear();
                        hours.clear();
                        for (i = 0; i < Hour.length(); i++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hours.put(Hour.getJSONObject(i).getString("Value"), Hour.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Price = data.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
                        }

                        // The walk group is read from the "EquType" array and the other group from
                        // "DriveType".
                        JSONArray Walk = data.getJSONArray("EquType");

                        walklist.clear();
                        walks.clear();
                        for (i = 0; i < Walk.length(); i++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"), Walk.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Other = data.getJSONArray("DriveType");
                        otherlist.clear();
                        others.clear();
                        for (i = 0; i < Other.length(); i++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));
                        }
                    }
                } catch (JSONException e) {
                    // Guarded because the reply may arrive after the fragment is detached.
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
     * Appends product types from GetProType to the same list and map without clearing them, so
     * each call adds entries after any already there. Parse errors and failed requests are ignored
     * without notice.
     */
    private void getProType() {// 搜索产品类型

        String url = "https://www.usedequip.example/api/Product/GetProType";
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
     * Appends brands for product type 29 to brandlist and brands without clearing them; parse
     * errors and failed requests are ignored without notice.
     */
    private void getBrandByProductTypeId() { // 搜索品牌

        String url = "https://www.usedequip.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "29");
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
     * Appends ton and price options from GetRangeValue, sent without a proTypeId, without clearing
     * the lists first. A false success, a parse error or a failed request each show a notice.
     */
    private void getRangeValue() {

        String url = "https://www.usedequip.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);

                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        int i;
                        JSONArray Ton = data.getJSONArray("Ton");

                        for (i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price = data.getJSONArray("Price");
                        for (i = 0; i < Price.length(); i++) {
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
     * Applies a product-type selection and reloads from page 1. The join strips the brackets of
     * Arrays.toString: ["3", "7"] gives "[3, 7]" and then "3, 7"; an empty selection gives "[]"
     * and then "", which clears the filter. The list is kept and passed to the popup when it next
     * opens.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length() - 1);
        productType = result;
        requestPage = 1;
        loadData(0);
    }
    /**
     * Same steps as showSearch, applied to the brand filter and its selection list.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        brand = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same steps as showSearch, applied to the ton filter and its selection list.
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        ton = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same steps as showSearch, applied to the price filter and its selection list.
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        this.pricelistval =pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        price = result;
        requestPage = 1;
        loadData(0);
    }
    /**
     * Applies all seven selections from the more popup at once and issues a single reload, raising
     * loadSeq once. Each list is joined the same way as in showSearch, so an empty list clears its
     * filter.
     */
    public void showSearch(ArrayList<String> tonlistval,ArrayList<String> provincelistval,ArrayList<String> yearlistval,ArrayList<String> hourlistval,ArrayList<String> pricelistval,ArrayList<String> walklistval,ArrayList<String> otherlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        ton = result;
        this.provincelistval = provincelistval;
        String   result1 = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length() - 1);
        province =   result1;

        this.yearlistval = yearlistval;
        String   result2 = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length() - 1);
        year =   result2;

        this.hourlistval = hourlistval;
        String   result3 = Arrays.toString( hourlistval.toArray()).substring(1, Arrays.toString( hourlistval.toArray()).length() - 1);
        hour=   result3;

        this.pricelistval = pricelistval;
        String   result4 = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        price=   result4;

        this. walklistval =  walklistval;
        String   result6 = Arrays.toString( walklistval.toArray()).substring(1, Arrays.toString( walklistval.toArray()).length() - 1);
        walk =   result6;

        this.otherlistval = otherlistval;
        String   result5 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length() - 1);
        other =   result5;

        requestPage = 1;
        loadData(0);
    }
}
