/*
 * Shows a list of entries fetched page by page from a remote pager endpoint, with pull-to-refresh,
 * loading of the next page on scroll, and three filter popups. loadData builds a request from the
 * filter strings and requestPage. Its callback posts the parsed JSON array to the handler, which
 * replaces the list for a reload (what 0) or appends a page (what 1), and sets isLoad when a full
 * page arrives. loadSearchType fills the option lists and value-to-text maps that onClick hands to
 * the popups. The showSearch methods take the chosen values back, join them into filter strings,
 * reset to page 1 and reload. requestPage, isLoad and loadSeq are shared by the scroll listener,
 * the request callbacks and the handler.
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
 * Listens for its own swipe refresh and filter-label clicks. Row clicks go to an anonymous
 * listener set in onCreateView, not to the onItemClick method of this class.
 */
public class BuyZiFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Backing rows of the adapter, each held as a raw JSON string. The handler clears and refills
     * this same object in place so that the instance given to ToBuyAdapter is always the one being
     * changed; reassigning the field would leave the adapter showing an old list.
     */
    private List<String> list = new ArrayList<>();
    private LinearLayout searchInfo;
    private SwipeRefreshLayout swipeLayout;
    private ListView datalistTo;
    private ToBuyAdapter adapter;
    private TextView none;
    private RelativeLayout count;
    private Context context;
    private TextView proTypeTv, brandTv, moreTV;
    private TextView proTypeTip, brandTip, moreTip;
    private String uid;

    /**
     * Maps from a filter value to its display text, filled by loadSearchType. Each map pairs with
     * the list of the same stem below, for example brands with brandlist.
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
     * Option values for each filter section in the order the server sent them; the matching map
     * above supplies the text shown for each value.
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
     * Values currently chosen in each popup. onClick passes them to a newly built popup, and the
     * showSearch methods replace them with the caller's lists.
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


    private CustomProgressDialog progressDialog = null;
    /**
     * Rows asked for per page. A reply of exactly this many rows sets isLoad, so a last page of
     * exactly 10 rows still allows one more request; that request returns 0 rows, which appends
     * nothing and clears isLoad.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent with every request. The scroll listener raises it, a failed next
     * page lowers it again, and each reload sets it back to 1 before calling loadData(0).
     */
    private int requestPage = 1;
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
    /**
     * Filter strings built by the showSearch methods as comma-and-space joined values. An empty
     * string means no filter for that field and hides the matching tip in loadData.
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

    private boolean isPrepared;
    private boolean isLoad = false; // false while a next page is pending
    private boolean isFirst = true;

    /**
     * 处理网络请求结果的Handler（0：刷新，1：加载更多）
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructed the fragment,
        // and handleMessage changes views and the adapter's list, so all posted replies are
        // applied on that thread.
        @Override
        public void handleMessage(Message msg) {
            // res collects the rows. If reading one fails, the rows read so far are still applied
            // by the switch below, and isLoad keeps its previous value.
            List<String> res = new ArrayList<String>();
            try {
                JSONArray jsonarr = (JSONArray) msg.obj;
                for (int i = 0; i < jsonarr.length(); i++) {
                    res.add(jsonarr.getString(i));
                }
                // A full page means more may follow. With pageSize 10, a reply of 10 rows sets
                // isLoad true, while one of 4 rows sets it false, so the scroll listener stops
                // asking for pages.
                if (jsonarr.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Any other message code leaves the list as it is but still updates the empty view and
            // notifies the adapter.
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

            // The empty view depends on the final list, so a reload that returns no rows both
            // clears the old rows and shows it, while an empty next page leaves existing rows and
            // hides it.
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout is not attached here; the returned root is
        // attached by the fragment machinery.
        View root = inflater.inflate(R.layout.to_buy_fg, null);

        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();
        none = (TextView) root.findViewById(R.id.kong);
        count = (RelativeLayout) root.findViewById(R.id.count);
        searchInfo = (LinearLayout) root.findViewById(R.id.searchInfo);

        swipeLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalistTo = (ListView) root.findViewById(R.id.datalist);
        // The adapter receives the list field itself, which is why the handler only mutates it and
        // never replaces it.
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                price.getTag().toString();
                // The entry's JSON is read back from the tag on the row's brandModel view and
                // passed to the detail screen under the "json" extra. A row whose tag is unset
                // throws NullPointerException here.
                String json = brandname.getTag().toString();
                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.setClass(getActivity(), ToBuyZiInfoActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                // ToBuyZiInfoActivity in the task instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested when scrolling stops with the last row visible while more
                // pages may follow, and requestPage is raised first so the request asks for the
                // next page.
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Clearing isLoad before the request means two flings that both end at the
                    // bottom before page 2 returns send only one request.
                    isLoad = false;
                    requestPage = requestPage + 1;
                    loadData(1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Each label opens its popup through onClick. The tip view beside it is shown or hidden by
        // loadData according to whether that filter is set.
        proTypeTv = (TextView) root.findViewById(R.id.proType);
        proTypeTip = (TextView) root.findViewById(R.id.proType_title);
        proTypeTv.setOnClickListener(this);
        brandTv = (TextView) root.findViewById(R.id.brand);
        brandTip = (TextView) root.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);
        moreTV = (TextView) root.findViewById(R.id.more);
        moreTip = (TextView) root.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);

        // initData and loadSearchType only start asynchronous requests. The catch sees exceptions
        // thrown while setting them up; network failures arrive later in the onFailure callbacks.
        isPrepared = true;
        try {
            initData();

            loadSearchType();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    public void initData() {
        loadData(0);//加载数据
    }

    /**
     * Sends one page request. what is passed unchanged into the handler message: 0 to replace the
     * list, 1 to append to it.
     */
    private void loadData(final int what) {

        String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";

        // Tip visibility is recomputed from the filter strings on every request, including
        // next-page requests.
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
        // The "more" tip covers seven filters and is shown if any one of them is non-empty.
        if ("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(price) && "".equals(walk) && "".equals(other)) {
            moreTip.setVisibility(View.GONE);
        } else {
            moreTip.setVisibility(View.VISIBLE);
        }

        // Every parameter is sent, with an empty string wherever no value is set. Numbers become
        // text by concatenation, so requestPage 2 is sent as "2".
        AjaxParams rp = new AjaxParams();
        rp.put("requestPage", requestPage + "");
        rp.put("pageSize", pageSize + "");
        rp.put("productType", "39");
        rp.put("brand", brand);
        rp.put("ton", "");
        rp.put("price", price);
        rp.put("walkType", walk);
        rp.put("province", productType);
        rp.put("useYear", year);
        rp.put("isEnter", "");
        rp.put("hour", "");
        rp.put("key", "");
        rp.put("createUser", "");
        rp.put("sort", "");
        rp.put("power", "");
        rp.put("equType", ton);
        rp.put("kilometre", hour);
        rp.put("boom", "");
        rp.put("fill", "");
        rp.put("hammerModel", "");
        rp.put("driveType", "");
        rp.put("working", other);
        // Only a reload raises loadSeq. A next-page request keeps the current number, so its reply
        // is dropped if a reload starts before it returns, and is applied otherwise.
        if (what == 0) {
            loadSeq++;
        }
        // seq is captured as a final local so that each callback compares the number of its own
        // request with the field at reply time.
        final int seq = loadSeq;

        http.get(url, rp, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                // getActivity() returns null once the fragment is detached. Returning here keeps
                // toasts and view updates away from a fragment that is no longer shown.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // The spinner is stopped for every current reply before parsing, whether or not
                // the reply turns out to be usable.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(str);
                    boolean msg = json.getBoolean("success");

                    if (msg) {
                        // The server can send the literal text "null" for data; then a toast is
                        // shown and an empty page is posted, so a reload empties the list.
                        if (!json.getString("data").equals("null")) {
                            // getString returns the text of data whether the server sent a JSON
                            // array or a string holding one, and that text is then parsed into a
                            // JSONArray.
                            JSONArray jsonStr = new JSONArray(json.getString("data"));

                            Message msg1 = handler.obtainMessage();
                            msg1.what = what;
                            msg1.obj = jsonStr;

                            handler.sendMessage(msg1);
                        } else {
                            handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When success is false the server's message is shown and nothing is
                        // posted, so the list, the empty view and isLoad keep their values.
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A missing success, data or message field, or malformed JSON, ends here; no
                    // message is posted.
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
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A zero delay still runs the reload on a later pass of the message loop. The spinner is
        // stopped when its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is reset before loading because loadData sends requestPage as it
                // stands. After paging to page 3, a refresh would otherwise fetch page 3 and
                // replace the whole list with it.
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }

    /**
     * This class is never registered as the list's item listener; row clicks are handled by the
     * anonymous listener set on datalistTo in onCreateView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Each case builds a new popup and three index-aligned lists. Entry i of maplist is the
        // value-to-text map, entry i of arrlist the values in display order, and entry i of
        // titlelist the heading of section i.
        switch (v.getId()) {
            case R.id.proType:

                // The popup receives the current choices and this fragment, whose showSearch
                // methods accept new choices as lists of values.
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
                // The "more" popup gets five sections in this order: hours, years, prices, tons,
                // others. maplist2, arrlist2 and titlelist2 must grow in the same order so that
                // each section keeps its own options, texts and heading.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval, pricelistval, hourlistval, walklistval, otherlistval, this, moreTV);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();
                maplist2.add(hours);
                arrlist2.add(hourlist);
                titlelist2.add("公里数(可多选)");

                maplist2.add(years);
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");

                maplist2.add(prices);
                arrlist2.add(pricelist);
                titlelist2.add("价格(可多选)");

                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("底盘(可多选)");

                maplist2.add(others);
                arrlist2.add(otherlist);
                titlelist2.add("工况（可多选）");

                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the options of all filters in one reply and rebuilds each option list and map from
     * it.
     */
    private void loadSearchType() {
        String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "39");

        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean msg = json.getBoolean("success");

                    // When success is false the option lists and maps are left unchanged, and no
                    // message is shown.
                    if (msg) {
                        JSONObject allObj = json.getJSONObject("data");

                        JSONArray ProductType = allObj.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        for (int i = 0; i < ProductType.length(); i++) {
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
                        }

                        // Each section is cleared before it is refilled, so a repeated call
                        // replaces the options instead of adding copies. An entry with Value v and
                        // Text t adds v to the list and maps v to t; a repeated Value appears
                        // twice in the list, while the map keeps the later text.
                        JSONArray Brand = allObj.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        for (int i = 0; i < Brand.length(); i++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value"));
                            brands.put(Brand.getJSONObject(i).getString("Value"), Brand.getJSONObject(i).getString("Text"));
                        }

                        // A missing array or field throws JSONException and ends parsing. Sections
                        // filled before it keep their new content, and the later ones keep their
                        // old content.
                        JSONArray Ton = allObj.getJSONArray("EquType");
                        tonlist.clear();
                        tons.clear();
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Province = allObj.getJSONArray("Province");
                        provincelist.clear();
                        provinces.clear();
                        for (int i = 0; i < Province.length(); i++) {
                            provincelist.add(Province.getJSONObject(i).getString("Value"));
                            provinces.put(Province.getJSONObject(i).getString("Value"), Province.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Year = allObj.getJSONArray("Year");
                        yearlist.clear();
                        years.clear();
                        for (int i = 0; i < Year.length(); i++) {
                            yearlist.add(Year.getJSONObject(i).getString("Value"));
                            years.put(Year.getJSONObject(i).getString("Value"), Year.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Hour = allObj.getJSONArray("Kilometre");
                        hourlist.clear();
                        hours.clear();
                        for (int i = 0; i < Hour.length(); i++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hours.put(Hour.getJSONObject(i).getString("Value"), Hour.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price = allObj.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (int i = 0; i < Price.length(); i++) {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Walk = allObj.getJSONArray("WalkType");
                        walklist.clear();
                        walks.clear();
                        for (int i = 0; i < Walk.length(); i++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"), Walk.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Other = allObj.getJSONArray("Working");
                        otherlist.clear();
                        others.clear();
                        for (int i = 0; i < Other.length(); i++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));
                        }

                    }


                } catch (JSONException e) {
                    // The reply can arrive after the fragment is detached, so the toast is shown
                    // only while an activity is attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Option loading failures only show a toast; the lists stay as they were, and the
                // popups open with those options.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void getProType() {
        String url = "https://www.usedmachines.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean msg = json.getBoolean("success");

                    if (msg) {
                        JSONArray allArr = json.getJSONArray("data");
                        for (int i = 0; i < allArr.length(); i++) {
                            productTypelist.add(allArr.getJSONObject(i).getString("Value"));
                            productTypes.put(allArr.getJSONObject(i).getString("Value"), allArr.getJSONObject(i).getString("Text"));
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

    private void getBrandByProductTypeId() {
        String url = "https://www.usedmachines.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "27");

        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean msg = json.getBoolean("success");

                    if (msg) {
                        JSONArray allArr = json.getJSONArray("data");
                        for (int i = 0; i < allArr.length(); i++) {
                            brandlist.add(allArr.getJSONObject(i).getString("Value"));
                            brands.put(allArr.getJSONObject(i).getString("Value"), allArr.getJSONObject(i).getString("Text"));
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

    private void getRangeValue() {
        String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean msg = json.getBoolean("success");

                    if (msg) {
                        JSONObject allObj = json.getJSONObject("data");

                        JSONArray Ton = allObj.getJSONArray("Ton");
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price = allObj.getJSONArray("Price");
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
     * Sets the filter behind the product-type popup and reloads from page 1.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        this.productTypelistval = productTypelistval;
        // Joins the values by cutting the brackets off Arrays.toString. ["3","7"] gives "[3, 7]"
        // and then "3, 7", while an empty list gives "[]" and then "", which clears the filter.
        // The field now refers to the caller's list, and a null list throws NullPointerException.
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length() - 1);
        productType = result;
        // Going back to page 1 makes the reload replace the list starting from the first row under
        // the new filter.
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same steps as showSearch, for the brand filter; the joined string goes to brand, and its tip
     * follows it.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        brand = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same steps as showSearch, for the ton filter, which feeds the "more" tip.
     */
    public void showSearch2(ArrayList<String> tonlistval) {
        this.tonlistval = tonlistval;
        String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        ton = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Same steps as showSearch, for the price filter, which also feeds the "more" tip.
     */
    public void showSearch3(ArrayList<String> pricelistval) {
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        price = result;
        requestPage = 1;
        loadData(0);
    }

    /**
     * Sets all seven "more" filters from the popup's lists, each joined as in showSearch, and then
     * sends a single reload instead of one per filter.
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> pricelistval, ArrayList<String> walklistval, ArrayList<String> otherlistval) {
        this.tonlistval = tonlistval;
        String result1 = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length() - 1);
        ton = result1;
        this.provincelistval = provincelistval;
        String result2 = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length() - 1);
        province = result2;
        this.yearlistval = yearlistval;
        String result3 = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length() - 1);
        year = result3;
        this.hourlistval = hourlistval;
        String result4 = Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length() - 1);
        hour = result4;
        this.pricelistval = pricelistval;
        String result5 = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        price = result5;
        this.walklistval = walklistval;
        String result7 = Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length() - 1);
        walk = result7;
        this.otherlistval = otherlistval;
        String result6 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length() - 1);
        other = result6;
        requestPage = 1;
        loadData(0);
    }
}
