/*
 * Shows a paged, filterable list of listing records fetched from a web API inside a
 * pull-to-refresh ListView. loadData sends the page number and the current filter strings, and its
 * reply is posted to handler. The handler either replaces the list (what 0, a reload) or appends
 * to it (what 1, the next page), then updates the empty notice. loadSearchType fills the option
 * lists and maps that the three filter popups show, and the showSearch methods turn chosen values
 * into joined filter strings and reload from page one. requestPage, isLoad and loadSeq are shared
 * by the scroll listener, the request callbacks and the handler, and together they keep paging in
 * order.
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
 * The fragment is its own refresh and click listener, and its onClick switch handles the three
 * filter headers. Its own onItemClick has an empty body; row taps go to the anonymous listener set
 * on the ListView in onCreateView.
 */
public class BuyTuiFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * Rows shown by the adapter, each the JSON text of one element of a reply's data array. The
     * adapter is built on this same list object, and the class only clears and adds to it, never
     * reassigns it.
     */
    private List<String> list = new ArrayList<>();
    private boolean isPrepared;

    private Context context;

    private ListView  datalistTo;
    private String uid;

    private TextView none;
    private RelativeLayout count;

    private LinearLayout searchInfo;
    private SwipeRefreshLayout swipeLayout;

    private ToBuyAdapter adapter;


    private TextView proTypeTv;
    private TextView proTypeTip;
    private TextView brandTv;
    private TextView brandTip;
    private TextView moreTip;
    private TextView moreTV;

    /**
     * Option maps from value to display text, one per filter section, rebuilt by loadSearchType;
     * several of them are handed to the popups in onClick.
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
     * Option values in the order the server lists them; each value is a key of the map of the same
     * section.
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
     * Values currently chosen in each section. They start empty, are replaced as whole lists by
     * the showSearch methods and are passed to the popup constructors.
     */
    private ArrayList<String> productTypelistval =new ArrayList<>();
    private ArrayList<String> brandlistval =new ArrayList<>();
    private ArrayList<String> tonlistval =new ArrayList<>();
    private ArrayList<String> yearlistval =new ArrayList<>();
    private ArrayList<String> pricelistval =new ArrayList<>();
    private ArrayList<String> provincelistval =new ArrayList<>();
    private ArrayList<String> hourlistval =new ArrayList<>();
    private ArrayList<String> walklistval =new ArrayList<>();
    private ArrayList<String> otherlistval =new ArrayList<>();

    private CustomProgressDialog progressDialog = null;

    /**
     * A reply with exactly pageSize rows sets isLoad, so the next scroll to the end asks for
     * another page; a shorter reply ends paging.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent as requestPage. It is reset to 1 before each reload, raised before
     * a next-page request and lowered again if that request fails.
     */
    private int requestPage = 1;
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
    /**
     * Filter strings sent with each request, each the chosen values joined by ", " as built in
     * showSearch. The empty string means no filter and also hides the matching tip.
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
     * True only while the last answered page was full and no next page is in flight; the scroll
     * listener checks it and clears it before asking.
     */
    private boolean isLoad = false;
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views are looked up and listeners set before the first load, because loadData writes to
        // the tip views and its callbacks touch swipeLayout and none.
        View v = inflater.inflate(R.layout.to_buy_fg,null);
        context = getActivity();
        uid= SHSApplication.getInstance().getUserId_2();
        none = (TextView)v.findViewById(R.id.kong);
        count = (RelativeLayout)v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);


        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter wraps list, so handler only has to change list and call
        // notifyDataSetChanged.
        adapter = new ToBuyAdapter(getActivity(),
                list);
        datalistTo.setAdapter(adapter);
        datalistTo
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> viewAdapter,
                                            View v, int posotion, long ids) {
                        // The row's brandModel view carries a tag whose text is forwarded as the
                        // "json" extra; calling toString on an unset tag throws.
                        TextView brandname = (TextView) v
                                .findViewById(R.id.brandModel);
                        TextView price = (TextView) v
                                .findViewById(R.id.price);


                        price.getTag().toString();
                        String json = brandname.getTag().toString();
                        Intent intent = new Intent();
                        intent.putExtra("json", json);
                        intent.setClass(getActivity(), ToBuyTuiInfoActivity.class);
                        // If the detail activity is already in the task, the activities above it
                        // are cleared before it is shown.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

        // Example: with 10 rows loaded, getCount is 10, so the check passes when the last visible
        // position is 9 and the list has stopped scrolling.
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停在列表末尾时加载下一页
                if (isLoad && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // The page number is advanced before the request so that loadData asks for the
                    // next page. isLoad stays false until it answers.
                    isLoad = false;
                    requestPage++;
                    loadData(1);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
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


        // The first load and the option request start together. Errors inside their reply
        // callbacks are handled in those callbacks, not by this catch.
        isPrepared = true;
        try {
            initData();
            loadSearchType();
        } catch (Exception e){
            Toast.makeText(getActivity(),"网络连接失败，请查看网络连接",Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Starts a reload (what 0) of whatever page requestPage holds, which is 1 when the fragment is
     * first built.
     */
    public void initData(){
        loadData(0);
    }

    /**
     * Requests one page with the current filters and passes what through to handler, where 0
     * replaces the list and 1 appends to it. Before sending, each filter tip is shown only when
     * its filter string is non-empty.
     */
    private void loadData(final int what) {
        String url = "https://www.market.example/api/BuyNew/GetBuyInfoByPager";
        if("".equals(productType)){
            proTypeTip.setVisibility(View.GONE);
        }else{
            proTypeTip.setVisibility(View.VISIBLE);
        }

        if("".equals(brand)){
            brandTip.setVisibility(View.GONE);
        }else{
            brandTip.setVisibility(View.VISIBLE);
        }


        // The more tip stands for seven filters at once and shows if any one of them is set.
        if("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(price) && "".equals(walk) && "".equals(other)){
            moreTip.setVisibility(View.GONE);
        }else{
            moreTip.setVisibility(View.VISIBLE);
        }
        // All values are sent as text. Several filters go under other keys: productType under
        // "province", ton under "power", walk under "walkType", year under "useYear" and other
        // under "equType"; the productType key always gets a fixed value and the province field is
        // not sent.
        AjaxParams params = new AjaxParams();
        params.put("requestPage",requestPage + "");//页码
        params.put("pageSize",pageSize + "");//每页显示条数
        params.put("productType","34");
        params.put("brand",brand);//品牌
        params.put("ton","");//吨位
        params.put("price",price);//价格
        params.put("walkType",walk);//行走方式
        params.put("province",productType);//省
        params.put("useYear",year);//使用年限
        params.put("isEnter","");
        params.put("hour",hour);//小时数
        params.put("key","");//关键字
        params.put("createUser","");//用户ID
        params.put("sort","");//排序
        params.put("power",ton);//马力
        params.put("equType",other);//设备类型

        params.put("kilometre","");//公里数
        params.put("boom","");//大小臂
        params.put("fill","");//斗容量
        params.put("hammerModel","");//大小锤型号
        params.put("driveType","");//驱动方式
        params.put("working","");//工作方式
        // Only a reload starts a new generation; a next-page request keeps the current one.
        // Example: a page-2 request carries seq 3, a pull-to-refresh raises loadSeq to 4, and the
        // page-2 reply then fails the check below and is ignored.
        if (what == 0) {
            loadSeq++;
        }
        final int seq = loadSeq;

        http.get(url, params,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Replies from an earlier generation are ignored, as are replies that arrive after
                // the fragment has left its activity, since the toasts below need one.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // The spinner is stopped for every current reply, next-page ones included, even
                // when it was not showing.
                swipeLayout.setRefreshing(false);
                JSONObject object = null;
                try {
                    // A reply without a boolean "success" throws here and ends in the data error
                    // notice, with no message posted.
                    object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // JSON null in "data" comes back from getString as the text "null". In
                        // that case an empty page is posted, so a reload empties the list. When
                        // success is false, no message is posted and the current list stays as it is.
                        if(!object.getString("data").equals("null")){
                            // data is read as a string and parsed again as an array; if it is not
                            // an array, the JSONException leads to the data error notice and
                            // nothing is posted.
                            JSONArray json = new JSONArray(object.getString("data"));
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }else{
                            // The obtainMessage(what, obj) overload sets the same two fields as
                            // the steps in the branch above.
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
                            Toast.makeText(getActivity(),"敬请期待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                object.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(),
                            "数据异常......",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                swipeLayout.setRefreshing(false);
                // A failed next page is asked for again on the next scroll to the end.
                if (what == 1) {
                    // Example: page 3 fails, requestPage drops back to 2 and isLoad returns to
                    // true, so the next idle scroll at the end raises it to 3 and asks again.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(),
                        "网络异常......",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Handler built with no looper argument, so it runs on the looper of the thread that created
     * the fragment, and list and views change there rather than in the network callback. In the
     * shown code msg.obj is always a JSONArray posted by loadData.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Rows are copied into res first, so a parse error still leaves the rows read so far
            // to apply, and isLoad then keeps its earlier value.
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // With pageSize 10, a 10-row page sets isLoad so one more request may follow,
                // while 4 rows or 0 clear it and paging stops until a reload. A last page of
                // exactly 10 rows leads to one more request that returns fewer.
                if(array.length() == pageSize){
                    isLoad = true;
                }else{
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 0: 刷新, 1: 追加下一页
            switch (msg.what) {
                case 0:
                    // A reload drops the old rows even when res is empty, which is how an empty
                    // reply brings up the empty notice.
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }
            // The empty notice depends on the whole list, not on this page, so an empty next page
            // leaves it hidden.
            if(list.size() == 0){
                none.setVisibility(View.VISIBLE);
            }else{
                none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onRefresh() {
        // Posted with zero delay, so it runs on the next pass of the main loop. Because loadData
        // is asynchronous, the spinner stops in its callbacks, when the answer arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is reset inside the posted task, right before loadData reads it, so the
                // reload and any later paging start again from page 1.
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Opens the popup for the tapped header below the filter bar and turns that header orange.
     * Each popup gets, for each of its sections, one option list, one value-to-text map and one
     * title, in three lists whose indexes match.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.proType://所在地
                // The location popup shows productTypelist and productTypes, which loadSearchType
                // fills from the Province section, and starts from productTypelistval.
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
            case R.id.brand://品牌
                // The brand popup gets the Brand options and the brands already chosen.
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
            case R.id.more://更多
                // The sections are added in the order power, years, hours, price, type. The walk
                // selection is passed only through the constructor.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval, pricelistval, hourlistval, walklistval, otherlistval, this, moreTV);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();
                // Each section adds one map, one list and one title at the same point, so the
                // three lists stay aligned; a new section has to be added to all three in the same
                // position.
                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("马力(可多选)");
                maplist2.add(years);
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");
                maplist2.add(hours);
                arrlist2.add(hourlist);
                titlelist2.add("小时数(可多选)");
                maplist2.add(prices);
                arrlist2.add(pricelist);
                titlelist2.add("价格(可多选)");
                maplist2.add(others);
                arrlist2.add(otherlist);
                titlelist2.add("类型(可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));

                break;
        }
    }

    /**
     * Fetches all filter options in one request and rebuilds each section: its list and map are
     * cleared, then each element's Value is appended to the list and Value mapped to Text in the
     * map. Example: [{Value:"5",Text:"A"},{Value:"5",Text:"B"}] gives the list [5, 5] and the map
     * {5: B}. It is called from onCreateView.
     */
    private void loadSearchType() {
        String url = "https://www.market.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams=new AjaxParams();
        ajaxParams.put("proTypeId","34");
        http.get(url,ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                JSONObject object = null;
                // A missing key or wrong type stops parsing at that section with a notice.
                // Sections already filled keep their new contents, and later ones keep their old
                // contents.
                try {
                    object = new JSONObject(t);
                    // When success is false, no section changes and no notice is shown.
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        // The Province section is read twice: here for the location popup's
                        // options and again below for the province options.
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

                        // The Power section fills the ton options, whose choices become the ton
                        // string sent as "power".
                        JSONArray Ton = data.getJSONArray("Power");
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
                            years.put(Year.getJSONObject(i).getString("Value"),Year.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Hour = data.getJSONArray("Hour");
                        hourlist.clear();
                        hours.clear();
                        for (int i = 0; i < Hour.length(); i++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hours.put(Hour.getJSONObject(i).getString("Value"),Hour.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price = data.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (int i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"),Price.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Walk = data.getJSONArray("WalkType");
                        walklist.clear();
                        walks.clear();
                        for (int i = 0; i < Walk.length(); i++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"),Walk.getJSONObject(i).getString("Text"));
                        }

                        // The EquType section fills the other options, the last section shown by
                        // the more popup.
                        JSONArray Other = data.getJSONArray("EquType");
                        otherlist.clear();
                        others.clear();
                        for (int i = 0; i < Other.length(); i++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"),Other.getJSONObject(i).getString("Text"));
                        }

                    }
                } catch (JSONException e) {
                    // getActivity is checked here because this request has no generation check and
                    // can answer after the fragment has left its activity.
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
     * Appends the options from a product-type endpoint to productTypelist and productTypes without
     * clearing them first, so a value that comes again is listed again while the map keeps one
     * entry per value. Parse errors and failures end silently.
     */
    private void getProType() {
        String url = "https://www.market.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                JSONObject object = null;
                try {
                    object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            productTypelist.add(data.getJSONObject(i).getString("Value"));
                            productTypes.put(data.getJSONObject(i).getString("Value"),data.getJSONObject(i).getString("Text"));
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
     * Appends the brand options for the fixed proTypeId to brandlist and brands without clearing
     * them first; parse errors and failures end silently.
     */
    private void getBrandByProductTypeId() {
        String url = "https://www.market.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams=new AjaxParams();
        ajaxParams.put("proTypeId","34");
        http.get(url,ajaxParams,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                JSONObject object = null;
                try {
                    object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            brandlist.add(data.getJSONObject(i).getString("Value"));
                            brands.put(data.getJSONObject(i).getString("Value"),data.getJSONObject(i).getString("Text"));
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
     * Appends the Ton and Price sections of the range endpoint to their lists and maps without
     * clearing them first, and shows a notice when success is false, when parsing fails or when
     * the request fails.
     */
    private void getRangeValue() {
        String url = "https://www.market.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject object = null;
                try {
                    object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray Ton = data.getJSONArray("Ton");
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Price = data.getJSONArray("Price");
                        for (int i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"),Price.getJSONObject(i).getString("Text"));
                        }

                    } else {
                        Toast.makeText(getActivity(),
                                "服务端异常......",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(),
                            "数据异常......",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(getActivity(),
                        "网络异常......",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the chosen locations and reloads from page one. Arrays.toString gives "[3, 7]" for
     * ["3", "7"], and cutting the first and last characters leaves "3, 7"; an empty selection
     * gives "[]" and so "", which clears the filter and hides its tip.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length()-1);
        productType = result;
        requestPage = 1;
        loadData(0);
    }
    /**
     * Same joining as showSearch, for the brand selection.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length()-1);
        brand = result;
        requestPage = 1;
        loadData(0);
    }
    /**
     * Same joining as showSearch, for the ton selection, which loadData sends as "power".
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()-1);
        ton = result;
        requestPage = 1;
        loadData(0);
    }
    /**
     * Same joining as showSearch, for the price selection.
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()-1);
        price = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Takes all seven sections of the more filters at once, stores each selection and its joined
     * string, then makes a single reload from page one, so loadData sees every new value together.
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> pricelistval, ArrayList<String> walklistval, ArrayList<String> otherlistval) {

        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()-1);
        ton = result;

        this.provincelistval = provincelistval;
        String result1 = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length()-1);
        province = result1;

        this.yearlistval = yearlistval;
        String result2 = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length()-1);
        year = result2;

        this.hourlistval = hourlistval;
        String result3 = Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length()-1);
        hour = result3;

        this.pricelistval = pricelistval;
        String result4 = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()-1);
        price = result4;

        this.walklistval = walklistval;
        String result6 = Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length()-1);
        walk = result6;

        this.otherlistval = otherlistval;
        String result5 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length()-1);
        other = result5;

        // requestPage is reset before loadData reads it, so the new filters are asked for from the
        // first page.
        requestPage = 1;
        loadData(0);
    }

}
