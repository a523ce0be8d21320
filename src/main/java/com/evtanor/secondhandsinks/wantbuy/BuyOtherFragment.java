/*
 * Shows a paged, pull-to-refresh list of records fetched from a remote JSON service, filtered
 * through two drop-down pickers whose buttons are labelled province and price. onCreateView wires
 * the views, then initData requests the first page and loadSearchType fills the option lists the
 * pickers show. loadData builds the query from the filter fields and posts each reply to handler,
 * which replaces the list on a fresh load or appends to it for a next page. Scrolling to the end
 * while isLoad is set asks for the next page. The showSearch methods store a joined selection, go
 * back to page 1 and reload, and loadSeq makes replies of a superseded load be ignored.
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
 * Serves as the swipe layout's refresh listener and as the click listener of the two picker
 * buttons; the list view gets its own anonymous item listener, so the item-click method here is
 * not what handles row taps.
 */
public class BuyOtherFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Each entry is one record as the raw string read from the reply array; the adapter shows this
     * same list object, so every change to it must be followed by notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<String>();
    private ToBuyAdapter adapter;

    private boolean isPrepared;
    private LinearLayout searchInfo;
    private Context context;
    /**
     * Option maps from option value to display text, filled by loadSearchType and handed to the
     * pickers for labels; each pairs with the matching ...list field, which keeps the values in
     * server order.
     */
    private Map<String, String> brands = new HashMap<String, String>();
    private Map<String, String> tons = new HashMap<String, String>();
    private Map<String, String> years = new HashMap<String, String>();
    private Map<String, String> prices = new HashMap<>();
    private Map<String, String> productTypes = new HashMap<String, String>();
    private Map<String, String> provinces = new HashMap<String, String>();
    private Map<String, String> hours = new HashMap<String, String>();
    private Map<String, String> walks = new HashMap<>();
    private Map<String, String> others = new HashMap<>();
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
     * Values currently picked in each filter, replaced by the showSearch methods; brandlistval and
     * productTypelistval are passed into a new picker so it opens with the last selection.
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
     * pageSize is both the page size sent and the test for a full page in handler; requestPage is
     * 1-based and every fresh load starts again from 1.
     */
    private int pageSize = 10;
    private int requestPage = 1;
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
    /**
     * Filter texts as sent: each holds the picked values joined by ", ", and an empty string means
     * no filter; brand backs the province picker and productType the price picker.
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

    private SwipeRefreshLayout swipeLayout;
    private ListView datalistTo;
    private TextView none;
    /**
     * True when the last page received was full, i.e. the server may have another page. It stays
     * false while a next page is pending.
     */
    private boolean isLoad = false;
    private boolean isFirst = true;
    private TextView brandTv;
    private TextView brandTip;
    private TextView moreTV;
    private TextView moreTip;
    private String uid;
    private RelativeLayout count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();

        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout)v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // A pull gesture calls onRefresh, which reloads from page 1; the spinner is cleared in the
        // reply callbacks of loadData.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter is given the list field itself, so handler updates it by mutating that list
        // rather than by swapping in a new one.
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's detail text comes from the tag on its brandModel view; the tag's
                // string form is what ToBuyOtherInfoActivity receives under the "json" extra.
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                price.getTag().toString();
                String json = brandname.getTag().toString();
                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.setClass(getActivity(), ToBuyOtherInfoActivity.class);
                // With CLEAR_TOP, if ToBuyOtherInfoActivity is already in the task the activities
                // above it are closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The next page is asked for only when scrolling has stopped, the last row is visible and
        // the previous reply was a full page.
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断滚动到底部
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {    //当不滚动时
                    //判断是否滚动到底部
                    if (isLoad && view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        isLoad = false;
                        requestPage++;
                        loadData(1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The brand view is relabelled as the province picker and the more view as the price
        // picker; their ..._title views are markers that loadData shows when that filter has a
        // value.
        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTv.setText("省份");
        brandTip = (TextView) v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);
        moreTV = (TextView) v.findViewById(R.id.more);
        moreTV.setText("价格");
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);
        isPrepared = true;
        // Both calls only start requests, so this catch sees only errors raised while issuing
        // them; network failures arrive later through onFailure.
        try {
            initData();
            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(),"网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * 网络查询数据
     **/
    public void initData() {
        loadData(0);
    }

    /**
     * what is 0 for a fresh load that replaces the list and 1 for a next page that is appended; it
     * reaches handler as msg.what and also decides whether loadSeq is raised.
     */
    private void loadData(int what) {
        String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";
        // The markers follow the filters: empty brand (province) or productType (price) hides the
        // marker, any selection shows it.
        if("".equals(brand))
            brandTip.setVisibility(View.GONE);
        else
            brandTip.setVisibility(View.VISIBLE);
        if("".equals(productType))
            moreTip.setVisibility(View.GONE);
        else
            moreTip.setVisibility(View.VISIBLE);
        AjaxParams params = new AjaxParams();
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        // Besides the filters, every request sends productType as "0" and brand, key, sort and the
        // other trailing parameters as empty strings.
        params.put("productType", "0");
        params.put("brand", "");
        params.put("ton", ton);
        // productType holds the price picker's selection and brand the province picker's, which is
        // why they fill the price and province parameters.
        params.put("price", productType);
        params.put("walkType", walk);
        params.put("province", brand);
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
        // A next page keeps the sequence of the load it extends, so a reload in between makes it
        // stale too: page 2 sent at sequence 3, then a refresh raises loadSeq to 4, and the page-2
        // reply is dropped.
        if (what == 0)
            loadSeq++;
        final int seq = loadSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A stale or detached reply returns before touching any view, the spinner
                // included, so the newer load's state is left alone.
                if (seq != loadSeq || getActivity() == null)
                    return;
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    // When success is false only the server message is shown and nothing is
                    // posted, so the list keeps its rows.
                    if (object.getBoolean("success")) {
                        // org.json returns the text "null" for a JSON null, so this checks for an
                        // absent result set. An empty page is posted in that case, so a reload
                        // empties the list.
                        if(!object.getString("data").equals("null")) {
                            JSONArray json = new JSONArray(object.getString("data"));
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        } else {
                            // Posting an empty array lets handler treat it like any reply: a fresh
                            // load clears the list and shows the empty view, and isLoad becomes
                            // false since 0 is below pageSize.
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (seq != loadSeq || getActivity() == null)
                    return;
                swipeLayout.setRefreshing(false);
                // A failed next page is asked for again on the next scroll to the end.
                if (what == 1) {
                    // requestPage goes back to the failed number, e.g. from 3 to 2, so the
                    // increment on the next scroll asks for page 3 again.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the looper of the thread that constructs the fragment; it turns the array into
     * strings, sets isLoad from the reply size and then replaces or appends according to msg.what.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = ((JSONArray) msg.obj);
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }
                // A full page means more may follow: with pageSize 10, a reply of 10 rows sets
                // isLoad and one of 7 clears it, so a final page of exactly 10 costs one more
                // request on the next scroll.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any what other than 0 or 1 leaves the list unchanged, although the empty view and
            // adapter are still refreshed.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }
            // The empty view follows the whole list, so an empty next page does not show it while
            // earlier rows remain.
            if(list.size() == 0)
                none.setVisibility(View.VISIBLE);
            else
                none.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onRefresh() {
        // A delay of 0 still defers the reload to the next looper pass. The spinner is cleared
        // when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is reset before the load so the refreshed list starts again from
                // page 1 and later scrolling counts from there.
                requestPage = 1;
                loadData(0);
            }
        }, 0);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brand:
                // The picker gets the current province selection, the fragment and the button;
                // values come from brandlist and labels from brands, under one section titled as
                // province with multiple choice, and the orange text marks the open picker.
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval, BuyOtherFragment.this, brandTv);
                ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();
                maplist1.add(brands);

                List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
                arrlist1.add(brandlist);

                List<String> titlelist1 = new ArrayList<String>();
                titlelist1.add("省份（可多选)");

                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);
                popMenu1.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more:
                // Same setup for the price picker: current selection productTypelistval, values
                // from productTypelist, labels from productTypes, one section titled as price with
                // multiple choice.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval, BuyOtherFragment.this, moreTV);
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(productTypes);

                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                arrlist.add(productTypelist);

                List<String> titlelist = new ArrayList<String>();
                titlelist.add("价格（可多选)");

                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);

                popMenu.showAsDropDown(searchInfo);

                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    /**
     * Fills every option pair from one request: the Price array feeds productTypelist and
     * productTypes for the price picker and also pricelist and prices, Province feeds brandlist
     * and brands for the province picker and also provincelist and provinces, and the other arrays
     * fill their own pairs.
     */
    private void loadSearchType() {
        String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "27");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // The arrays are read in order, so a missing name makes getJSONArray throw
                    // after the earlier pairs are refilled, leaving the later ones as they were.
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");

                        JSONArray ProductType = data.getJSONArray("Price");
                        // Each pair is cleared before filling, so calling this again replaces the
                        // options instead of duplicating them.
                        productTypelist.clear();
                        productTypes.clear();
                        for (int i = 0; i < ProductType.length(); i++) {
                            // Value is both the list entry and the map key; a repeated Value
                            // appears twice in the list but keeps one map entry, holding the last
                            // Text.
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Brand = data.getJSONArray("Province");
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
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends type values and labels to productTypelist and productTypes without clearing them
     * first, so each call adds another copy; parse errors and failures are dropped without notice.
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
     * Appends the values and labels from the data array to brandlist and brands without clearing,
     * sending proTypeId with the same fixed value as loadSearchType.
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
     * Reads only the Ton and Price arrays of the range reply, appending to the ton and price pairs
     * without clearing; this request sends no proTypeId.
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
     * 搜索按价格查询
     **/
    public void showSearch(ArrayList<String> productTypelistval) {
        // Joins the selection by trimming the brackets from Arrays.toString: ["2", "5"] gives "[2,
        // 5]" and then "2, 5", while an empty selection gives "[]" and then "", which sends no
        // price filter and hides its marker.
        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length() - 1);
        this.productType = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * 搜索按省份查询
     **/
    public void showSearch1(ArrayList<String> brandlistval) {
        // Same joining for the province selection, stored in brand and sent as the province
        // parameter; the list is kept by reference so the next picker opens with it.
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        this.brand = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * 搜索按吨位查询
     **/
    public void showSearch2(ArrayList<String> tonlistval) {
        // Stores the joined ton selection and restarts from page 1 with a fresh load, which raises
        // loadSeq and so drops replies of earlier loads.
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        this.ton = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * 保存价格条件并重新加载
     **/
    public void showSearch3(ArrayList<String> pricelistval) {
        // Stores the joined selection in price and pricelistval, then restarts from page 1 with a
        // fresh load.
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        this.price = result;
        requestPage = 1;
        loadData(0);
    }
    /**
     * Sets seven filters at once with the same joining; of these, ton, year, hour, walk and other
     * are sent as the ton, useYear, hour, walkType and isEnter parameters.
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> pricelistval, ArrayList<String> walklistval, ArrayList<String> otherlistval) {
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
        // One fresh load after all fields are set, rather than one per filter, so a single request
        // carries the whole selection.
        requestPage = 1;
        loadData(0);
    }
}
