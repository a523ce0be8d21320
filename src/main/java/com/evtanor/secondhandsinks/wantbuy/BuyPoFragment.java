/*
 * Shows a paged, pull-to-refresh list of buy posts fetched from a web API and narrows it with
 * three drop-down filter popups. loadSearchType fills the popups' choices as parallel value lists
 * and value-to-text maps. The showSearch methods take lists of picked values, store them, join
 * them into comma-separated filter strings and reload from page one. loadData sends the current
 * filters and page number, and its callback posts the returned array to handler, which replaces
 * the list on a reload (what 0) or appends a next page (what 1). requestPage, isLoad and loadSeq
 * are shared by the scroll listener, loadData and handler: they hold back a new page request while
 * one is pending and drop replies of superseded loads.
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
 * Acts as its own refresh and click listener: the swipe layout and the three filter labels are
 * registered with this object in onCreateView.
 */
public class BuyPoFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {


    private Context context;
    private ListView datalistTo;
    private TextView none;
    private RelativeLayout count;
    private LinearLayout searchInfo;
    /**
     * Raw JSON text of each post, one string per row, given to ToBuyAdapter at creation; handler
     * changes it in place and then calls notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<String>();
    private ToBuyAdapter adapter;
    private CustomProgressDialog progressDialog = null;
    private TextView proTypeTv, brandTv, moreTV;
    private SwipeRefreshLayout swipeLayout;
    private TextView proTypeTip, brandTip, moreTip;

    /**
     * Value-to-display-text maps, one per filter section, keyed by each option's Value and rebuilt
     * by loadSearchType; onClick hands them to the popups through setMaplist.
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
     * Option values of each section in server order; each list holds the keys of the matching map
     * above, and a repeated Value appears twice here but once in the map.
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
     * Values last picked in each section; the showSearch methods replace them, and onClick passes
     * them to the constructor of the next popup it opens.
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

    private boolean isPrepared;
    /**
     * Rows asked for per request; a reply of exactly this many rows is taken to mean another page
     * may follow.
     */
    private int pageSize = 10;
    private String uid;
    /**
     * 1-based page number sent as requestPage; each reload resets it to 1 and the scroll listener
     * raises it by one per next-page request.
     */
    private int requestPage = 1;
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
    /**
     * Filter strings sent with each request, each a comma-and-space joined list of picked values,
     * empty when nothing is picked; loadData also reads them to decide which tip labels to show.
     */
    private String productType= "";
    private String brand = "";
    private String province = "";
    private String ton = "";
    private String year = "";
    private String hour = "";
    private String price = "";
    private String walk = "";
    private String other = "";
    /**
     * True only after a full page arrived or a next-page request failed; the scroll listener
     * clears it before asking for another page.
     */
    private boolean isLoad = false;
    private boolean isFirst = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light
                , android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        // Each row keeps its post's JSON text in the tag of its brandModel view; that text goes to
        // the detail screen as the json extra.
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                price.getTag().toString();

                Intent intent = new Intent();
                String json = brandname.getTag().toString();
                intent.putExtra("json", json);
                intent.setClass(getActivity(), ToBuyPoInfoActivity.class);
                // If the detail activity is already in the task, the activities above it are
                // closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checking only when scrolling comes to rest sends at most one request per scroll
                // instead of one per onScroll call.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //数据是否到底,是否可以加载数据
                    // Only while more pages may follow; isLoad stays false while the page is pending.
                    if (isLoad && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        //判断当前滑动到的是第几项
                        isLoad = false;
                        // Example: after a first page of 10 rows, requestPage becomes 2 and
                        // loadData(1) appends rows 11 to 20 when they arrive.
                        requestPage++;
                        loadData(1);// 底部干活的方法
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });


        // Each filter label opens its popup through onClick; the tip view beside it is shown or
        // hidden by loadData.
        proTypeTv = (TextView) v.findViewById(R.id.proType);
        proTypeTip= (TextView) v.findViewById(R.id.proType_title);
        proTypeTv.setOnClickListener(this);
        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTip = (TextView) v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);
        moreTV = (TextView) v.findViewById(R.id.more);
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);
        isPrepared = true;
        // Both requests are started here and complete independently; only exceptions thrown while
        // starting them reach the catch, since network errors arrive later in their callbacks.
        try {
            initData();
            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }


        return v;
    }


    /**
     * Loads page requestPage (1 on first display) as a replacement for the list.
     */
    public void initData() {
        loadData(0);
    }

    /**
     * Sends one page request with the current filters; what 0 replaces the list and starts a new
     * load generation, what 1 appends the next page.
     */
    private void loadData(final int what) {
        String url = "https://www.used-equipment.example/api/BuyNew/GetBuyInfoByPager";
        // Tips follow the filter strings, not the picked lists, so an empty pick, joined to "",
        // hides its tip.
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
        // The More tip is shown when any of the seven More filters is set, including province,
        // which is not itself sent.
        if("".equals(province) && "".equals(ton) && "".equals(year)
                &&"".equals(hour)&&"".equals(price)
                &&"".equals(walk)&&"".equals(other)){
            moreTip.setVisibility(View.GONE);
        }else{
            moreTip.setVisibility(View.VISIBLE);
        }
        // Every key is sent even when empty. The product type is fixed to 30, the proType
        // selection goes out as province, the ton filter as hammerModel, and keys with no matching
        // filter go out empty.
        AjaxParams params = new AjaxParams();
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        params.put("productType", "30");
        params.put("brand", brand);
        params.put("ton", "");
        params.put("price", price);
        params.put("walkType", walk);
        params.put("province", productType);
        params.put("useYear", year);
        params.put("isEnter", "");
        params.put("hour", hour);
        params.put("key", "");
        params.put("createUser", "");
        params.put("sort", "");
        params.put("power", "");
        params.put("equType", other);
        params.put("kilometre", "");
         params.put("boom", "");
        params.put("fill", "");
        params.put("hammerModel", ton);
         params.put("driveType", "");
         params.put("working", "");
        // Only a reload starts a new generation; a next-page request shares the current one, so a
        // reload started after it makes its reply stale as well.
        if (what == 0) {
            loadSeq++;
        }
        final int seq = loadSeq;

        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Stale replies are dropped before any view is touched, and so are replies
                // arriving after the fragment lost its activity. Example: filter A sends with seq
                // 3, filter B then sends with seq 4; when A answers, 3 != 4 and its rows never
                // show.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // The spinner stops only for the current load, since stale replies returned above.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    // When success is false the server's message is shown and nothing is posted,
                    // so the list keeps its rows.
                    if (object.getBoolean("success")) {
                        // A JSON null in "data" comes back from getString as the text "null". In
                        // that case an empty page is posted, so a reload empties the list.
                        if (!object.getString("data").equals("null")) {
                            JSONArray json = new JSONArray(object.getString("data"));
                            // The parsed array is applied by handler, and msg.what carries the
                            // replace-or-append choice to it.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);

                        } else {
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
							Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // Reply text that isn't the expected JSON lands here and nothing is posted, so
                    // the list is unchanged.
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
                // A failed next page is asked for again on the next scroll to the end.
                if (what == 1) {
                    // Example: a failed page 3 sets requestPage back to 2, so the next scroll to
                    // the end asks for page 3 again.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment, and list and adapter are changed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rows are copied out as strings; if parsing fails partway, the rows read so far are
            // still applied and isLoad keeps its old value.
            List<String> res = new ArrayList<>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // Example: with pageSize 10, a reply of 10 rows allows one more page, while 7 rows
                // or 0 rows ends paging until the next reload.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A reload swaps the whole list for the new rows; a next page adds them after the
            // existing ones. Other what values leave the list as it is.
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
            // The empty-list view appears only when no rows remain after the update, such as a
            // reload that returned none.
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
        // A zero delay queues the reload to run after this callback returns. loadData is
        // asynchronous, so the spinner is stopped when the new page arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back to page 1; loadData(0) also raises loadSeq, so any pending page reply is
                // dropped.
                requestPage=1;
                loadData(0);
            }
        }, 0);

    }

    /**
     * Row clicks go to the anonymous listener set in onCreateView; this interface method does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Builds parallel lists for the chosen popup: index i of the value lists, the value-to-text
     * maps and the titles describe the same section. The popup gets this fragment, its label and
     * the last picked values, and drops down beneath the search bar, with the label turned orange.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.proType:
                // Its single section offers the Province choices that loadSearchType stored in
                // productTypelist.
                MyPopWindowProductType myPopWindowProductType =new MyPopWindowProductType(context,productTypelistval,this,proTypeTv);
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String,String>>d = new ArrayList<Map<String, String>>();
                d.add(productTypes);
                List<String>titlelist=new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                arrlist.add(productTypelist);
                myPopWindowProductType.setArrlist(arrlist);
                myPopWindowProductType.setMaplist(d);
                myPopWindowProductType.setTitlelist(titlelist);
                myPopWindowProductType.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
                MyPopWindowBrand myPopWindowBrand =new MyPopWindowBrand(context,brandlistval,this,brandTv);
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String,String>>d2 = new ArrayList<Map<String, String>>();
                d2.add(brands);
                List<String>titlelist2=new ArrayList<String>();
                titlelist2.add("品牌（可多选)");
                arrlist2.add(brandlist);
                myPopWindowBrand.setArrlist(arrlist2);
                myPopWindowBrand.setMaplist(d2);
                myPopWindowBrand.setTitlelist(titlelist2);
                myPopWindowBrand.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more:
                // Five sections in the order hours, tons, years, prices, others; the constructor
                // also receives the picked values of every More filter, walk ones included.
                MyPopWindowMore myPopWindowMore =new MyPopWindowMore(context,tonlistval,yearlistval,pricelistval,hourlistval,walklistval,otherlistval,this,moreTV);
                List<ArrayList<String>>arrlist3 = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String,String>>d3 = new ArrayList<Map<String, String>>();
                List<String>titlelist3=new ArrayList<String>();
                d3.add(hours);
                arrlist3.add(hourlist);
                titlelist3.add("小时数(可多选)");
                d3.add(tons);
                arrlist3.add(tonlist);
                titlelist3.add("直径(可多选)");
                d3.add(years);
                arrlist3.add(yearlist);
                titlelist3.add("使用年限(可多选)");
                d3.add(prices);
                arrlist3.add(pricelist);
                titlelist3.add("价格(可多选)");
                d3.add(others);
                arrlist3.add(otherlist);
                titlelist3.add("方式（可多选）");
                myPopWindowMore.setArrlist(arrlist3);
                myPopWindowMore.setMaplist(d3);
                myPopWindowMore.setTitlelist(titlelist3);
                myPopWindowMore.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }
    /**
     * Fetches the choices of every filter section for product type 30 and rebuilds each value list
     * and value-to-text map. Each section is cleared before it is filled, so repeated calls do not
     * double the entries.
     */
    private void loadSearchType() {
        String url = "https://www.used-equipment.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "30");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {

                    // If one expected array is missing, getJSONArray throws and a notice is
                    // shown. Sections already processed keep their new contents, and the rest
                    // keep their old ones.
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        // The proType popup's choices come from the Province array; the same array
                        // is read again below into the province lists.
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
                        // The ton section is filled from HammerModel, matching the hammerModel key
                        // that loadData fills from ton.
                        JSONArray Ton = data.getJSONArray("HammerModel");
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
                        JSONArray Other = data.getJSONArray("EquType");
                       otherlist.clear();
                        others.clear();
                        for (int i = 0; i < Other.length(); i++) {
                           otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));

                        }



                    }
                } catch (JSONException e) {
                    // The toast is skipped once the fragment has no activity, while the lists keep
                    // whatever was filled before the error.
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
     * Appends product types from GetProType to productTypelist and productTypes without clearing
     * them, so a call after loadSearchType adds to its entries; a parse error stops the loop and
     * keeps what was added so far.
     */
    private void getProType() {
        String url = "https://www.used-equipment.example/api/Product/GetProType";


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
     * Appends the brands of product type 27 to brandlist and brands without clearing them; a parse
     * error or failed request leaves the entries added so far in place.
     */
    private void getBrandByProductTypeId() {
        String url = "https://www.used-equipment.example/api/Product/GetBrandByProType";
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
    }//根据车的分类id,获取份品牌

    /**
     * Sends no proTypeId and appends the Ton and Price choices to the ton and price lists and maps
     * without clearing them; a reply without success shows a server notice.
     */
    private void getRangeValue() {
        String url = "https://www.used-equipment.example/api/Product/GetRangeValue";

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
     * Arrays.toString gives "[a, b]" and the substring strips the brackets, so ["3","7"] becomes
     * "3, 7" and an empty list, "[]", becomes "", which clears the filter. The list then reloads
     * from page 1.
     */
    public void showSearch(ArrayList<String> productTypelistval) {

        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1,Arrays.toString(productTypelistval.toArray()).length()-1);
        productType =result;
        requestPage=1;
        loadData(0);
    }

    /**
     * Same join as showSearch, applied to the brand picks.
     */
    public void showSearch1(ArrayList<String> brandlistval) {

        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1,Arrays.toString(brandlistval.toArray()).length()-1);
        brand=result;
        requestPage=1;
        loadData(0);
    }

    /**
     * Sets only the ton filter, which loadData sends as hammerModel.
     */
    public void showSearch2(ArrayList<String> tonlistval) {

        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1,Arrays.toString(tonlistval.toArray()).length()-1);
        ton=result;
        requestPage=1;
        loadData(0);
    }
    /**
     * Sets only the price filter, using the same join as showSearch.
     */
    public void showSearch3(ArrayList<String> pricelistval) {

        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1,Arrays.toString(pricelistval.toArray()).length()-1);
        price=result;
        requestPage=1;
        loadData(0);
    }

    /**
     * Takes all seven More sections at once; each picked list is stored and joined as in
     * showSearch, so a section left empty clears its filter. A single reload follows once every
     * field is set, so one request carries all the new values.
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String>provincelistval, ArrayList<String>yearlistval, ArrayList<String>hourlistval, ArrayList<String>pricelistval, ArrayList<String>walklistval, ArrayList<String>otherlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1,Arrays.toString(tonlistval.toArray()).length()-1);
        ton=result;
        this.provincelistval = provincelistval;
        String result2 = Arrays.toString(provincelistval.toArray()).substring(1,Arrays.toString(provincelistval.toArray()).length()-1);
        province=result2;
        this.yearlistval = yearlistval;
        String result3 = Arrays.toString(yearlistval.toArray()).substring(1,Arrays.toString(yearlistval.toArray()).length()-1);
        year=result3;
        this.hourlistval = hourlistval;
        String result4 = Arrays.toString(hourlistval.toArray()).substring(1,Arrays.toString(hourlistval.toArray()).length()-1);
        hour=result4;
        this.pricelistval = pricelistval;
        String result5 = Arrays.toString(pricelistval.toArray()).substring(1,Arrays.toString(pricelistval.toArray()).length()-1);
        price=result5;
        this.walklistval = walklistval;
        String result6 = Arrays.toString(walklistval.toArray()).substring(1,Arrays.toString(walklistval.toArray()).length()-1);
        walk=result6;
        this.otherlistval = otherlistval;
        String result7 = Arrays.toString(otherlistval.toArray()).substring(1,Arrays.toString(otherlistval.toArray()).length()-1);
        other=result7;
        requestPage=1;
        loadData(0);

    }

}
