/*
 * Shows a paged list of buy entries for product type 37, with pull-down refresh, paging when the
 * list is scrolled to its end, and three filter popups. onCreateView wires the views and starts
 * both the first page load and the load of filter options. loadData sends the current page and
 * filters, and its callback posts the parsed page to a Handler that either replaces or extends the
 * row list the adapter was built with. The popups receive the option lists and this fragment; the
 * public showSearch methods take picked values, join them into filter strings and reload from page
 * one. The counter loadSeq ties each reply to the load that asked for it.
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
 * Acts as its own pull-down refresh listener and as the click listener of the three filter
 * buttons; each popup is handed a reference to it.
 */
public class BuyJiaoFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    private TextView none;
    private ListView datalistTo;
    /**
     * Raw JSON text of each row, one string per entry. The Handler edits this list in place with
     * clear and addAll, then notifies the adapter, which was built with this same list object.
     */
    private List<String> list = new ArrayList<>();
    private ToBuyAdapter adapter;
    private Context context;
    /**
     * Each map goes from an option's Value to its display Text, as filled by loadSearchType, and
     * is passed to a popup through setMaplist.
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

    private TextView proTypeTv;
    private TextView proTypeTip;
    /**
     * Option Values in server order, one list per filter group, kept in step with the maps above
     * because loadSearchType clears and refills each pair together.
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
     * Currently picked location Values. showSearch swaps in the list it is given, and onClick
     * hands this list to the next location popup so the earlier pick goes back in.
     */
    private ArrayList<String> productTypelistval = new ArrayList<>();
    private TextView brandTv;
    private TextView moreTV;
    private TextView brandTip;
    private TextView moreTip;

    /**
     * Picked Values per filter group, in the same role as productTypelistval; provincelistval and
     * walklistval are set only by the seven-list showSearch.
     */
    private ArrayList<String> brandlistval = new ArrayList<>();
    private ArrayList<String> tonlistval = new ArrayList<>();
    private ArrayList<String> yearlistval = new ArrayList<>();
    private ArrayList<String> pricelistval = new ArrayList<>();
    private ArrayList<String> provincelistval = new ArrayList<>();
    private ArrayList<String> hourlistval = new ArrayList<>();
    private ArrayList<String> walklistval = new ArrayList<>();
    private ArrayList<String> otherlistval = new ArrayList<>();
    private CustomProgressDialog progressDialog = null;
    private String uid;
    private boolean isPrepared;
    /**
     * Rows asked for per request and also the test for more pages: a reply with exactly 10 rows
     * allows the next page, fewer rows stops paging.
     */
    private int pageSize = 10;
    /**
     * Page number sent as requestPage, starting at 1. It is reset to 1 before every reload, raised
     * by one before a next-page load, and lowered again if that load fails.
     */
    private int requestPage = 1;
    /**
     * Raised each time the list is reloaded from the start, so replies for an earlier load are not applied.
     */
    private int loadSeq = 0;
    /**
     * Its spinner is stopped in loadData's callbacks, and only when the reply still belongs to the
     * latest load.
     */
    private SwipeRefreshLayout swipeLayout;


    /**
     * 所在地
     */
    private String productType="";
    /**
     * 品牌
     */
    private String brand="";
    /**
     * 省份
     */
    private String province="";
    /**
     * 装载容量
     */
    private String ton="";
    /**
     * 使用年限
     */
    private String year="";
    /**
     * 公里数
     */
    private String hour="";
    /**
     * 价格
     */
    private String price="";
    /**
     * 行走类型
     */
    private String walk="";
    /**
     * 底盘
     */
    private String other="";
    /**
     * Set by the handler: true when the last page came back full, false otherwise. A failed
     * parse leaves it as it was. It stays false while a next page is pending.
     */
    private boolean isLoad = false;
    private boolean isFirst = true;
    /**
     * All three filter popups drop down below this view.
     */
    private LinearLayout searchInfo;//筛选条件、排序等功能区
    private RelativeLayout count;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg,null);
        context = getActivity();
        // Read once, when the view is created.
        uid = SHSApplication.getInstance().getUserId_2();
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);//刷新事件
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // Rows show only after the Handler changes list and calls notifyDataSetChanged.
        adapter = new ToBuyAdapter(getActivity(),list);
        datalistTo.setAdapter(adapter);

        /**********************购买信息的ListView点击事件****************************/

        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The brandModel view of each row carries a tag whose text is passed on as the
                // json extra to the detail screen.
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                price.getTag().toString();
                String json = brandname.getTag().toString();

                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.setClass(getActivity(), ToBuyJiaoInfoActivity.class);
                // If ToBuyJiaoInfoActivity is already in the task, the activities above it are
                // closed and that instance is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Acts only when the list comes to rest with its last row on screen and the previous
            // reply was a full page. isLoad is cleared before the request, so further idle events
            // at the bottom cannot ask for the same page twice.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //首先判断是不是滑到了底部
                if (isLoad && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    //如果滑到了底部，就获取下一页数据
                    isLoad = false;
                    // Raised before the call because loadData reads requestPage when it builds the
                    // parameters.
                    requestPage++;
                    // what=1 appends rows. It does not raise loadSeq, so a reload started while
                    // this page is still pending makes its reply stale.
                    loadData(1);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        /*******************信息选择******************************/

        proTypeTv = (TextView) v.findViewById(R.id.proType);
        proTypeTip = (TextView) v.findViewById(R.id.proType_title);

        // The three filter buttons share onClick, which switches on the view id.
        proTypeTv.setOnClickListener(this);

        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTip = (TextView) v.findViewById(R.id.brand_title);

        brandTv.setOnClickListener(this);

        moreTV = (TextView) v.findViewById(R.id.more);
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);

        isPrepared = true;
        // Errors passed to the callbacks' onFailure are handled there and never reach this catch.
        try {
            initData();
            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(),"网络连接失败，请查看网络连接",Toast.LENGTH_SHORT).show();
        }

        return v;
    }
    /*******************加载购买信息*******************************/

    public void initData() {
        // A first-page load: what=0 raises loadSeq and the reply replaces the list. It relies on
        // requestPage already being 1, as it is when the fragment is created.
        loadData(0);
    }
    /**
     * Bound to the looper of the thread that constructed the fragment, so list and view changes
     * happen there. msg.what picks replace (0) or append (1), arg1 carries the load number, and
     * obj carries the page as a JSONArray.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Covers messages queued before a reload began. Example: page 2 is sent with loadSeq
            // 3, then a pull-down raises loadSeq to 4; the page-2 message still carries 3 and is
            // ignored.
            if (msg.arg1 != loadSeq) {
                return;
            }
            List<String> res = new ArrayList<>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0;i<array.length();i++){
                    res.add(array.getString(i));
                }
                // Example: 10 rows back with pageSize 10 means another page may exist; 7 rows
                // means this was the last page.
                if (array.length() == pageSize) {
                    //赋值为true，表示有更新，可以加载下一页
                    isLoad = true;
                }else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                // If parsing stops partway, res keeps the rows read so far, and they are still
                // applied below.
                e.printStackTrace();
            }
            switch (msg.what){
                case 0:
                    // A reload drops every row held, including rows from pages added earlier.
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    // Rows of the next page go after the rows already shown.
                    list.addAll(res);
                    break;
            }
            // The empty-state text shows only when no rows remain after this change.
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            }else {
                none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Sends one page request with the current filters; what=0 starts a new load whose reply
     * replaces the list, and what=1 fetches the next page whose rows are appended. It first shows
     * or hides the three small tip views to mark which filter groups are active.
     */
    private void loadData(final int what) {
        String url = "https://www.shop.example/api/BuyNew/GetBuyInfoByPager";
        if("".equals(productType)){
            proTypeTip.setVisibility(View.GONE);
        }else {
            proTypeTip.setVisibility(View.VISIBLE);
        }
        if ("".equals(brand)){
            brandTip.setVisibility(View.GONE);
        }else {
            brandTip.setVisibility(View.VISIBLE);
        }
        // The More tip covers every group picked in the More popup; province, set only by the
        // seven-list showSearch, counts here too.
        if ("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(price) && "".equals(walk)&& "".equals(other)){
            moreTip.setVisibility(View.GONE);
        }else {
            moreTip.setVisibility(View.VISIBLE);
        }
        AjaxParams params = new AjaxParams();

        params.put("requestPage", requestPage+""); //请求页码
        params.put("pageSize", pageSize+""); //每页行数
        // Product type is fixed at 37, the same id loadSearchType asks options for.
        params.put("productType", "37"); //产品种类
        params.put("brand", brand); //品牌
        params.put("ton", ""); //载荷
        params.put("price", price); //价格
        params.put("walkType", walk); //行走类型
        // The location pick held in productType is what goes out as the province parameter.
        params.put("province", productType); // 省份
        params.put("useYear", year); //使用年限
        params.put("isEnter", ""); //是否过海关
        params.put("hour", ""); //小时
        params.put("key", ""); //关键字
        params.put("createUser", ""); // 发布人
        params.put("sort", ""); // 排序
        params.put("power", "");
        params.put("equType", other); // 机械类型
        // hour holds the kilometre pick and ton the loading-capacity pick, sent as fill; the
        // parameters named ton and hour go out empty.
        params.put("kilometre", hour); // 公里数
        params.put("boom", ""); // 臂型
        params.put("fill", ton); // 装载容量
        params.put("hammerModel", ""); // 破碎锤专用
        params.put("driveType", ""); // 出动方式 破碎锤专用
        params.put("working", ""); // 是否作业 发掘机专用
        // Only a new load raises loadSeq; a next-page request reuses the current number, so it
        // stays valid unless a reload begins before its reply.
        if (what == 0) {
            loadSeq++;
        }
        // Captured for this request, so its callbacks can tell whether it is still the latest
        // load.
        final int seq = loadSeq;

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Drops replies for loads that were superseded, and replies that arrive after the
                // fragment has left its activity, where getActivity returns null and the toasts
                // below could not be built.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // Stopped before parsing, so the spinner also stops when the reply cannot be read.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only this branch and its empty-page branch post to the Handler; a false
                    // success flag or a parse error leaves the shown rows as they were.
                    if (object.getBoolean("success")){
                        // The server may send the literal text "null" as data. In that case the
                        // handler gets an empty page, so a reload empties the list.
                        if (!object.getString("data").equals("null")){
                            JSONArray json = new JSONArray(object.getString("data"));

                            /*********************************更新**********************************/

                            Message msg = handler.obtainMessage();
                            // what and seq travel with the message, so the Handler can choose
                            // replace or append and can repeat the staleness check.
                            msg.what = what;
                            msg.obj =json;
                            msg.arg1 = seq;
                            handler.sendMessage(msg);

                        }else {
                            handler.sendMessage(handler.obtainMessage(what, seq, 0, new JSONArray()));
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Shows the server's own message text; no message goes to the Handler.
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                swipeLayout.setRefreshing(false);
                // A failed next page is asked for again on the next scroll to the end.
                if (what == 1) {
                    // Undoes the increment made by the scroll listener. Example: page 3 fails,
                    // requestPage goes back to 2, and the next idle scroll at the bottom raises it
                    // to 3 again.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***************下拉刷新***********************/

    @Override
    public void onRefresh() {
        // Posted with zero delay to a Handler on this thread, so the reload runs on a later pass
        // of the message loop rather than inside the refresh callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back to page 1 first, since loadData sends whatever requestPage holds.
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }


    /**
     * The list view gets its own anonymous item listener in onCreateView, so taps on its rows do
     * not come here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /***********************筛选条件********************************************/

    @Override
    public void onClick(View v) {
        // Each case builds a popup from three parallel lists: entry i of maplist (Value to Text),
        // of arrlist (Values in order) and of titlelist (section title) together describe section
        // i. The popup also gets the current picks and this fragment, whose showSearch methods
        // take picked values and reload, and the tapped button turns orange.
        switch (v.getId()) {
            case R.id.proType:
                //信息筛选
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval, this, proTypeTv);

                /* key 放自定义一级标题 value 放二级标题数据key map */
                ArrayList<Map<String, String>> maplist = new ArrayList<>();
                // The location section uses the Province options that loadSearchType puts into
                // productTypes and productTypelist.
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);

                popMenu.showAsDropDown(searchInfo);//popMenu依附到筛选区下面
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
                //信息筛选
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval, this, brandTv);

                /* key 放自定义一级标题 value 放二级标题数据key map */
                ArrayList<Map<String, String>> maplist1 = new ArrayList<>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1 = new ArrayList<>();
                arrlist1.add(brandlist);
                List<String> titlelist1 = new ArrayList<>();
                titlelist1.add("品牌（可多选)");
                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);

                popMenu1.showAsDropDown(searchInfo);//popMenu依附到筛选区下面
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            // The More popup gets five sections in this order: kilometre, loading capacity, years
            // of use, price and chassis. Its constructor also receives the walk-type picks, though
            // no walk section is added here.
            case R.id.more:
                //信息筛选
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval,
                        yearlistval, pricelistval,hourlistval,walklistval,otherlistval, this, moreTV);

                /* key 放自定义一级标题 value 放二级标题数据key map */
                ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                List<String> titlelist2 = new ArrayList<>();

                maplist2.add(hours);
                arrlist2.add(hourlist);
                titlelist2.add("公里数(可多选)");

                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("装载容量(可多选)");

                maplist2.add(years);
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");

                maplist2.add(prices);
                arrlist2.add(pricelist);
                titlelist2.add("价格(可多选)");

                maplist2.add(others);
                arrlist2.add(otherlist);
                titlelist2.add("底盘（可多选）");

                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);

                popMenu2.showAsDropDown(searchInfo);//popMenu依附到筛选区下面
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;

        }
    }
    /**
     * Fetches the options of every filter group for product type 37 in one request. Each array
     * fills a Value list and a Value-to-Text map, both cleared first, so a repeat call replaces
     * entries rather than doubling them. A missing key throws JSONException and stops the fill
     * there: groups before it hold the new data, groups after it keep what they had.
     */
    private void loadSearchType() {
        String url = "https://www.shop.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId","37");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")){
                        JSONObject data = object.getJSONObject("data");
                        // The location popup reads productTypelist, so the Province options are
                        // loaded into it; provincelist below is filled from the same array.
                        JSONArray ProductType = data.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        for (int i = 0 ; i < ProductType.length(); i ++) {
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"),ProductType.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Brand = data.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        for (int i = 0 ; i < Brand.length(); i ++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value"));
                            brands.put(Brand.getJSONObject(i).getString("Value"),Brand.getJSONObject(i).getString("Text"));
                        }
                        // Loading-capacity options come from the Fill array, matching the fill
                        // parameter that loadData sends.
                        JSONArray Ton = data.getJSONArray("Fill");
                        tonlist.clear();
                        tons.clear();
                        for (int i = 0 ; i < Ton.length(); i ++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Province = data.getJSONArray("Province");
                        provincelist.clear();
                        provinces.clear();
                        for (int i = 0 ; i < Province.length(); i ++) {
                            provincelist.add(Province.getJSONObject(i).getString("Value"));
                            provinces.put(Province.getJSONObject(i).getString("Value"),Province.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Year = data.getJSONArray("Year");
                        yearlist.clear();
                        years.clear();
                        for (int i = 0 ; i < Year.length(); i ++) {
                            yearlist.add(Year.getJSONObject(i).getString("Value"));
                            years.put(Year.getJSONObject(i).getString("Value"),Year.getJSONObject(i).getString("Text"));
                        }
                        // Kilometre options go into the hour collections, which back the first
                        // section of the More popup.
                        JSONArray Hour = data.getJSONArray("Kilometre");
                        hourlist.clear();
                        hours.clear();
                        for (int i = 0 ; i < Hour.length(); i ++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hours.put(Hour.getJSONObject(i).getString("Value"),Hour.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Price = data.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (int i = 0 ; i < Price.length(); i ++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"),Price.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Walk = data.getJSONArray("WalkType");
                        walklist.clear();
                        walks.clear();
                        for (int i = 0 ; i < Walk.length(); i ++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"),Walk.getJSONObject(i).getString("Text"));
                        }
                        // EquType options back the chassis section of the More popup.
                        JSONArray Other = data.getJSONArray("EquType");
                        otherlist.clear();
                        others.clear();
                        for (int i = 0 ; i < Other.length(); i ++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"),Other.getJSONObject(i).getString("Text"));
                        }
                    }
                } catch (JSONException e) {
                    // Checked because the reply may arrive after the fragment has left its
                    // activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Appends product type options without clearing first, so each call adds another copy of every
     * Value to productTypelist, while the map keeps one entry per Value. Parse errors are dropped
     * without any message, and so are network failures.
     */
    private void getProType() {
        String url = "https://www.shop.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")){
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0 ; i < data.length(); i ++) {
                            productTypelist.add(data.getJSONObject(i).getString("Value"));
                            productTypes.put(data.getJSONObject(i).getString("Value"),data.getJSONObject(i).getString("Text"));
                        }
                    }
                } catch (JSONException e) {

                }
            }
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }

    /**
     * Same append-only pattern as getProType, for the brands of product type 27.
     */
    private void getBrandByProductTypeId() {
        String url = "https://www.shop.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId","27");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")){
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0 ; i < data.length(); i ++) {
                            brandlist.add(data.getJSONObject(i).getString("Value"));
                            brands.put(data.getJSONObject(i).getString("Value"),data.getJSONObject(i).getString("Text"));
                        }
                    }
                } catch (JSONException e) {

                }
            }
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }

    /**
     * Same append-only pattern, for Ton and Price options, with no product type parameter. Unlike
     * getProType it also shows a toast when the server reports failure, a parse error or a network
     * error.
     */
    private void getRangeValue() {
        String url = "https://www.shop.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")){
                        JSONObject data = object.getJSONObject("data");
                        JSONArray Ton = data.getJSONArray("Ton");
                        for (int i = 0 ; i < Ton.length(); i ++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Price = data.getJSONArray("Price");
                        for (int i = 0 ; i < Price.length(); i ++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"),Price.getJSONObject(i).getString("Text"));
                        }
                    }else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 所在地
     * @param productTypelistval
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        // Kept so onClick can hand the same picks back to the next location popup.
        this.productTypelistval = productTypelistval;
        // Arrays.toString gives "[a, b]" and the substring cuts the first and last character.
        // Example: ["12","15"] becomes "[12, 15]", then "12, 15"; an empty list gives "[]", then
        // "", which clears the filter and hides its tip.
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length()- 1);
        productType=result;
        // A filter change reloads from page 1; loadData(0) raises loadSeq, so replies still
        // pending for the old filter are ignored.
        requestPage=1;
        loadData(0);
    }
    /**
     * 品牌
     * @param brandlistval
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        // Same joining as showSearch, for brands; the result is sent as the brand parameter.
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length()- 1);
        brand=result;
        requestPage=1;
        loadData(0);
    }
    /**
     * 吨数
     * @param tonlistval
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        // Same joining, for loading capacity; the result is sent as the fill parameter.
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()- 1);
        ton=result;
        requestPage=1;
        loadData(0);
    }
    /**
     * 价格
     * @param pricelistval
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        // Same joining, for price; the result is sent as the price parameter.
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()- 1);
        price=result;
        requestPage=1;
        loadData(0);
    }

    /**
     * 筛选
     * @param tonlistval
     * @param provincelistval
     * @param yearlistval
     * @param hourlistval
     * @param pricelistval
     * @param walklistval
     * @param otherlistval
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> pricelistval, ArrayList<String> walklistval, ArrayList<String> otherlistval) {
        // Sets all seven groups from one confirmation in the More popup, then reloads once. Each
        // group uses the same bracket-stripping join, so an empty list clears that group.
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()- 1);
        ton=result;

        this.provincelistval = provincelistval;
        String result1 = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length()- 1);
        // province is set only here; loadData reads it only to decide whether the More tip shows.
        province=result1;

        this.yearlistval = yearlistval;
        String result2 = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length()- 1);
        year=result2;

        this.hourlistval = hourlistval;
        String result3 = Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length()- 1);
        // hour holds the kilometre picks, which go out as the kilometre parameter.
        hour=result3;

        this.pricelistval = pricelistval;
        String result4 = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()- 1);
        price=result4;

        this.walklistval = walklistval;
        String result6 = Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length()- 1);
        walk=result6;

        this.otherlistval = otherlistval;
        String result5 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length()- 1);
        other=result5;
        requestPage=1;
        loadData(0);
    }
}
