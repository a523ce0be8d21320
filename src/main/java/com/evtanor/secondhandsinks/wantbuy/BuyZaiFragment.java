/*
 * Shows a paged, filterable list of want-to-buy listings for product type 28 and opens a detail
 * screen when a row is tapped. loadData asks the server for one page using the current filter
 * strings, and handler applies the reply: mode 0 replaces the rows, mode 1 appends them. handler
 * also sets isLoad, which the scroll listener reads to decide whether to ask for the next page.
 * loadSearchType fills the option lists and value-to-text maps that onClick gives to the filter
 * popups. The public showSearch methods take chosen value lists, rebuild a filter string, reset
 * requestPage to 1 and reload. requestPage, isLoad, loadSeq and list are shared by the scroll
 * listener, the network callbacks, pull to refresh and handler.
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

public class BuyZaiFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Rows for the adapter, one JSON text per listing. Only handler changes this list, either
     * clearing and refilling it or extending it.
     */
    private List<String> list = new ArrayList<String>();
    private ToBuyAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Option maps from Value to display Text, one per filter, filled by loadSearchType.
     * productTypes and provinces are both built from the server's Province array.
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
     * Option Values in server order, parallel to the maps above. onClick passes each list together
     * with its map to a popup.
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
     * Values currently chosen for each filter. The showSearch methods replace them, and each is
     * handed to the next popup of its kind as the current selection.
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
    private Context context;
    private RelativeLayout count;
    private ListView datalistTo;
    private CustomProgressDialog progressDialog = null;
    private String uid;
    private TextView proTypeTv;
    private TextView proTypeTip;
    private TextView brandTv;
    private TextView brandTip;
    private TextView moreTV;
    private TextView moreTip;
    /**
     * A response of exactly pageSize rows sets isLoad, meaning a further page may exist. With 10,
     * a reply of 10 rows sets it and a reply of 7 clears it. It stays false while a next page is
     * pending.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent with each request. It is reset to 1 before every reload, raised by
     * the scroll listener, and lowered again if that page fails.
     */
    private int requestPage = 1;
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
    /**
     * Filter strings sent with each request. They hold the chosen Values joined with a comma and a
     * space, or an empty string when nothing is chosen; an empty string also hides the matching
     * tip label in loadData.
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
    private boolean isLoad = false;
    private boolean isFirst = true;
    private boolean isPrepared;
    private LinearLayout searchInfo;
    private TextView none;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        // Kept for the popup constructors in onClick.
        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();
        // Made visible by handler whenever the list ends up with no rows.
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its data in view tags. The brandModel tag holds the listing's
                // JSON, which becomes the json extra for the detail screen.
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                String buyId = price.getTag().toString();
                String json = brandname.getTag().toString();
                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.putExtra("type", "0");
                // 固定为0
                intent.setClass(getActivity(), ToBuyZaiInfoActivity.class);
                // If the detail activity already sits in this task, the activities above it are
                // cleared instead of another copy being stacked on top.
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
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        // Reaching the last row while idle fetches the next page. requestPage goes
                        // up before the request so the server returns that page, and mode 1
                        // appends it below the current rows. Only while more pages may follow.
                        if (isLoad && view.getLastVisiblePosition() == view.getCount() - 1) {
                            isLoad = false;
                            requestPage++;
                            loadData(1);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        brandTv = (TextView) v.findViewById(R.id.brand);
        brandTip = (TextView) v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);
        moreTV = (TextView) v.findViewById(R.id.more);
        moreTip = (TextView) v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);


        isPrepared = true;


        // Both requests start here once per view creation: page 1 of the listing and the filter
        // options. The catch only covers exceptions thrown while starting them, because replies
        // arrive later in their own callbacks.
        try {
            initData();
            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    public void initData() {
        loadData(0);
    }

    /**
     * Requests page requestPage with the current filters. what 0 is a reload that replaces the
     * rows and what 1 is a next page that is appended; the value reaches handler unchanged as
     * msg.what.
     */
    private void loadData(final int what) {
        String url = "https://www.machine-market.example/api/BuyNew/GetBuyInfoByPager";
        // Each tip marks a filter that has a choice and is shown only when its string is
        // non-empty.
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


        // moreTip stands for every filter outside product type and brand, so any one of them being
        // non-empty shows it.
        if ("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(price)&&"".equals(walk)&&"".equals(other)) {
            moreTip.setVisibility(View.GONE);
        } else {
            moreTip.setVisibility(View.VISIBLE);
        }
        AjaxParams params = new AjaxParams();
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        // Product type is always 28, the same id that loadSearchType sends as proTypeId.
        params.put("productType", "28");
        params.put("brand", brand);
        params.put("ton", ton);
        params.put("price", price);
        params.put("walkType", walk);
        // 所在地由 productType 弹窗选择
        params.put("province", productType);
        params.put("useYear", year);
        params.put("isEnter", other);
        params.put("hour", hour);

        // Filters this screen has no control for are sent as empty strings.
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
        // Only a reload raises loadSeq. A next-page request keeps the current value, so its reply
        // is dropped only if a reload starts before the reply arrives.
        if (what == 0) {
            loadSeq++;
        }
        // The sequence number is captured for each request. Example: reload A gets seq 3, then a
        // filter change starts reload B with seq 4; when A's reply comes, 3 != 4, so it is ignored
        // and B's rows are not overwritten.
        final int seq = loadSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A reply is also ignored once the fragment is detached, since getActivity is then
                // null and the Toasts would have no activity.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // Stops the pull-to-refresh spinner before parsing, so it stops even if the reply
                // turns out to be malformed.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    // A missing success key throws JSONException and lands in the catch below.
                    Boolean flag = object.getBoolean("success");

                    if (flag) {
                        // JSONObject.getString turns a JSON null into the text "null", so this
                        // test catches a null data field; an empty page is then posted, so a reload
                        // empties the list.
                        if (!object.getString("data").equals("null")) {

                            JSONArray json = new JSONArray(object.getString("data"));
                            // handler does the actual list update; msg.what carries the mode so it
                            // knows whether to replace or append.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When the flag is false nothing is posted, so the rows and isLoad stay as
                        // they were, and the server's message is shown.
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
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
                    // Undoes the increment made by the scroll listener, so requestPage again names
                    // the last page that arrived.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that creates the
     * fragment. It applies one page of rows: mode 0 replaces the list and mode 1 appends to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<String>();
            JSONArray json;
            try {
                json = (JSONArray) msg.obj;
                // getString returns each element's text; an object element becomes its JSON text.
                for (int i = 0; i < json.length(); i++) {
                    res.add(json.getString(i));
                }
                // Only a full page suggests more rows. If the last page has exactly pageSize rows,
                // isLoad is still set, so one more request follows. That request yields an empty
                // array, which appends nothing and clears isLoad.
                if (json.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }

            // Checked after both modes, so a reload that returns nothing shows the empty view, and
            // a later non-empty reply hides it again.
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
        // 创建一个Handler
        Handler handler = new Handler();
        // A delay of 0 still defers the work to a later pass of the main looper. The spinner is
        // stopped when its reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before the reload so that page 1 is requested. Because loadData(0) raises
                // loadSeq, any next-page reply still in flight is then ignored.
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }

    /**
     * Not used for rows: onCreateView gives the list its own anonymous listener, so this interface
     * method stays empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Each case builds a popup from three parallel lists: value-to-text maps, Value lists in
     * display order, and section titles, where index i of each list belongs to section i. The
     * popup also receives the current selection list, this fragment and the tapped label, and the
     * label is turned orange.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proType:
                // The product type popup offers the options that loadSearchType read from the
                // Province array.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval, BuyZaiFragment.this, proTypeTv);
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
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval, BuyZaiFragment.this, brandTv);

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
                // Sections are added in the order ton, year, hour, price, so indexes 0 to 3 follow
                // that order. The constructor takes the current selections in its own order, which
                // also includes walk and other.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval, pricelistval,hourlistval,walklistval,otherlistval, BuyZaiFragment.this, moreTV);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();


                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("额定载重量(可多选)");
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

    /**
     * Loads every filter's options for product type 28. Each category is cleared before it is
     * refilled, so calling this again does not stack up entries. A missing key or a malformed
     * entry throws JSONException and stops the parse there. Categories already filled keep their
     * new values, later ones keep their old values, and 数据异常 is shown. A Value that
     * appears twice is listed twice, and its map entry keeps the last Text.
     */
    private void loadSearchType() {
        String url = "https://www.machine-market.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        // Same product type id that loadData sends with every listing request.
        ajaxParams.put("proTypeId","28");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Boolean flag = object.getBoolean("success");
                    // A false success flag changes nothing and shows no message.
                    if (flag) {
                        JSONObject data = object.getJSONObject("data");
                        // The product type options come from the Province array, which is read a
                        // second time below into provincelist.
                        JSONArray ProductType = data.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        for (int i = 0; i < ProductType.length(); i++) {
                            // Value is the id that later gets joined into a filter string; Text is
                            // stored as its label in the map.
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
                    // Guards the Toast, since the reply may arrive after the fragment has been
                    // detached.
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
     * Appends product types from GetProType into the same list and map that loadSearchType fills.
     * They are not cleared first, so the entries add to any already there. A false flag, a
     * malformed reply or a failed request is passed over without a message.
     */
    private void getProType() {
        String url = "https://www.machine-market.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Boolean flag = object.getBoolean("success");
                    if (flag) {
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
     * Appends the brands for product type 28 to brandlist and brands without clearing them first.
     * A false flag, a malformed reply or a failed request is passed over without a message.
     */
    private void getBrandByProductTypeId() {
        String url = "https://www.machine-market.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId","28");
        http.get(url, ajaxParams,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Boolean flag = object.getBoolean("success");
                    if (flag) {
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
     * Requests range values with no product type parameter and appends only the Ton and Price
     * options, without clearing first. Unlike the two methods above, it shows a message for a
     * false flag, bad data or a failed request.
     */
    private void getRangeValue() {
        String url = "https://www.machine-market.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Boolean flag = object.getBoolean("success");
                    if (flag) {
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
     * Takes the chosen product type Values. Arrays.toString gives [12, 15] for 12 and 15, and
     * cutting off the first and last character leaves 12, 15. An empty list gives [], which
     * becomes an empty string and clears the filter.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        // The given list itself is kept and handed to the next product type popup as its
        // selection.
        this.productTypelistval = productTypelistval;
        String result = (Arrays.toString(productTypelistval.toArray())).substring(1, (Arrays.toString(productTypelistval.toArray()).length() - 1));
        this.productType = result;
        // A changed filter starts over from page 1 as a reload, which replaces the rows and makes
        // earlier replies stale.
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same joining for brands: Values a and b become a, b in the brand parameter, and an empty
     * list clears it.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = (Arrays.toString(brandlistval.toArray())).substring(1, (Arrays.toString(brandlistval.toArray()).length() - 1));
        this.brand = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same joining for ton, followed by a reload from page 1.
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        this.tonlistval = tonlistval;
        String result = (Arrays.toString(tonlistval.toArray())).substring(1, (Arrays.toString(tonlistval.toArray()).length() - 1));
        this.ton = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same joining for price, followed by a reload from page 1.
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        this.pricelistval = pricelistval;
        String result = (Arrays.toString(pricelistval.toArray())).substring(1, (Arrays.toString(pricelistval.toArray()).length() - 1));
        this.price = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Takes every selection from the more popup at once, rebuilds each filter string the same way,
     * then reloads page 1 only once. The argument order differs from the MyPopWindowMore
     * constructor: province comes second, and hour comes before price.
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval, ArrayList<String> yearlistval , ArrayList<String> hourlistval, ArrayList<String> pricelistval,ArrayList<String> walklistval, ArrayList<String> otherlistval) {
        this.tonlistval = tonlistval;
        String result = (Arrays.toString(tonlistval.toArray())).substring(1, (Arrays.toString(tonlistval.toArray()).length() - 1));
        this.ton = result;
        this.provincelistval = provincelistval;
        String result1 = (Arrays.toString(provincelistval.toArray())).substring(1, (Arrays.toString(provincelistval.toArray()).length() - 1));
        // province feeds only the moreTip check in loadData; it is not one of the request
        // parameters.
        this.province = result1;
        this.yearlistval = yearlistval;
        String result2 = (Arrays.toString(yearlistval.toArray())).substring(1, (Arrays.toString(yearlistval.toArray()).length() - 1));
        this.year = result2;
        this.hourlistval = hourlistval;
        String result3 = (Arrays.toString(hourlistval.toArray())).substring(1, (Arrays.toString(hourlistval.toArray()).length() - 1));
        this.hour = result3;
        this.pricelistval = pricelistval;
        String result4 = (Arrays.toString(pricelistval.toArray())).substring(1, (Arrays.toString(pricelistval.toArray()).length() - 1));
        this.price = result4;
        
        this.walklistval = walklistval;
        String result6 = (Arrays.toString(walklistval.toArray())).substring(1, (Arrays.toString(walklistval.toArray()).length() - 1));
        this.walk = result6;
        this.otherlistval = otherlistval;
        String result5 = (Arrays.toString(otherlistval.toArray())).substring(1, (Arrays.toString(otherlistval.toArray()).length() - 1));
        this.other = result5;
        requestPage = 1;
        loadData(0);
    }
}
