/*
 * Shows a paged list of want-to-buy entries fetched from a web API, with pull-to-refresh, loading
 * of the next page when the list is scrolled to its end, and filter pop-ups. loadData builds the
 * query from the filter strings and requestPage, and its callback hands the parsed JSON array to
 * the handler, which either replaces the list (what 0) or appends to it (what 1) and then redraws
 * the adapter. loadSearchType fills the value lists and value-to-text maps that onClick gives to
 * the pop-ups. The showSearch methods take chosen value lists, join them into filter strings,
 * reset to page 1 and reload. loadSeq and requestPage are shared between the reload paths and the
 * network callbacks, so replies from a load started before a later reload are dropped.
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
 * 求购列表
 *
 */
public class BuyQiFragment extends BasicFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * 数据列表
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Maps each option's Value to its display Text. loadSearchType fills it, and onClick hands it
     * to a pop-up together with the matching ordered value list. The other maps below follow the
     * same pattern, each for one filter.
     */
    private Map<String, String> brands = new HashMap<String, String>();//品牌列表

    private Map<String, String> tons = new HashMap<String, String>();

    private Map<String, String> years = new HashMap<String, String>();

    private Map<String, String> prices = new HashMap<String, String>();

    private Map<String, String> productTypes = new HashMap<String, String>();

    private Map<String, String> provinces = new HashMap<String, String>();

    private Map<String, String> hours = new HashMap<String, String>();

    private Map<String, String> walks = new HashMap<String, String>();

    private Map<String, String> others = new HashMap<String, String>();

    /**
     * Holds the option Values in the order the server sent them. Each list is paired with the map
     * of the same filter, so the two must be refilled together.
     */
    private ArrayList<String> brandlist = new ArrayList<>();//品牌列表 中的 value list

    private ArrayList<String> tonlist = new ArrayList<>();//吨位 中的 value list

    private ArrayList<String> yearlist = new ArrayList<>();//使用年限 中的 value list

    private ArrayList<String> pricelist = new ArrayList<>();//价格 中的 value list

    private ArrayList<String> productTypelist = new ArrayList<>();// productType 中的 value list

    private ArrayList<String> provincelist = new ArrayList<>();//省份 中的 value list

    private ArrayList<String> hourlist = new ArrayList<>();//小时数 中的 value list

    private ArrayList<String> walklist = new ArrayList<>();//行走方式 中的 value list

    private ArrayList<String> otherlist = new ArrayList<>();//其他 中的 value list

    /**
     * Holds the Values last chosen for each filter. onClick passes them into the pop-up
     * constructors, and the showSearch methods replace them with the new selection.
     */
    private ArrayList<String> productTypelistval = new ArrayList<>();// productType 中的 value list

    private ArrayList<String> brandlistval = new ArrayList<>();//品牌列表 中的 value list

    private ArrayList<String> tonlistval = new ArrayList<>();//吨位 中的 value list

    private ArrayList<String> yearlistval = new ArrayList<>();//使用年限 中的 value list

    private ArrayList<String> pricelistval = new ArrayList<>();//价格 中的 value list

    private ArrayList<String> provincelistval = new ArrayList<>();//省份 中的 value list

    private ArrayList<String> hourlistval = new ArrayList<>();//小时数 中的 value list

    private ArrayList<String> walklistval = new ArrayList<>();//行走方式 中的 value list

    private ArrayList<String> otherlistval = new ArrayList<>();//其他 中的 value list


    private ListView datalistTo;

    private ToBuyAdapter adapter;

    private CustomProgressDialog progressDialog = null; // 自定义Dialog

    private boolean isPrepared;

    private SwipeRefreshLayout swipeLayout;

    private RelativeLayout count;

    /**
     * A reply with exactly this many rows means another page may exist. See the size check in the
     * handler.
     */
    private int pageSize = 10;

    /**
     * The page number sent with each request, counting from 1. It is reset to 1 before every
     * reload and raised before a next-page load. onFailure lowers it again if that load fails.
     */
    private int requestPage = 1;

    /**
     * Only first-page loads (what 0) raise it. Next-page loads reuse the current value, so their
     * replies are also dropped if a reload starts while they are in flight.
     */
    private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped

    private Context context;

    private String uid;

    /**
     * An empty-state notice, shown by the handler whenever the list holds no rows after an update.
     */
    private TextView none;

    /**
     * The anchor view under which all three filter pop-ups drop down.
     */
    private LinearLayout searchInfo;

    /**
     * Filter strings sent by loadData. Each is the comma-and-space join of the selected Values. An
     * empty string means no filter and also hides the matching tip.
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
     * Markers that loadData shows when the matching filter group is not empty. moreTip covers all
     * seven filters set from the More pop-up.
     */
    private TextView proTypeTip;
    private TextView brandTip;
    private TextView moreTip;

    /**
     * Buttons that open the three pop-ups. onClick turns the tapped one orange.
     */
    private TextView proTypeTv;
    private TextView brandTv;
    private TextView moreTV;

    /**
     * The handler sets this from the size of the last page received. It stays false while a next
     * page is pending.
     */
    private boolean isLoad=false;
    private boolean isFirst=true;

    /**
     * Runs on the looper of the thread that constructs the fragment. msg.obj must be a JSONArray,
     * and msg.what says whether to replace (0) or append (1).
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            List<String> res = new ArrayList<>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                // Each element is read with getString, so an object element reaches ToBuyAdapter
                // as its JSON text.
                for(int i=0;i<array.length();i++)
                {
                    res.add(array.getString(i));
                }
                // Example: with pageSize 10, a reply of 10 rows sets isLoad, so scrolling to the
                // end asks for the next page. A reply of 7 or 0 rows clears it, and no further
                // page is requested until a reload brings back a full page.
                if(array.length()==pageSize)
                {
                    isLoad=true;
                }
                else
                {
                    isLoad=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With what 0 the list is replaced, and with what 1 it is appended to. Any other value
            // only refreshes the empty notice and the adapter.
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
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            // The adapter wraps this same list object, so notifying it is enough to redraw. The
            // list has to be changed in place and never reassigned.
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_fg, null);
        context = getActivity();
        uid = SHSApplication.getInstance().getUserId_2();

        none= (TextView) v.findViewById(R.id.kong);
        count= (RelativeLayout) v.findViewById(R.id.count);
        searchInfo= (LinearLayout) v.findViewById(R.id.searchInfo);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        datalistTo = (ListView) v.findViewById(R.id.datalist);
        // The adapter is created before the first load is started at the end of this method, so
        // the handler always has an adapter to notify.
        adapter = new ToBuyAdapter(getActivity(), list);
        datalistTo.setAdapter(adapter);
        // The tapped row's brandModel view carries the entry's JSON as its tag. That text is
        // passed under the "json" extra to the detail screen.
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                String json;
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView price = (TextView) view.findViewById(R.id.price);
                price.getTag().toString();
                json= brandname.getTag().toString();

                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.setClass(getActivity(), ToBuyQiInfoActivity.class);
                // CLEAR_TOP makes an already running detail activity in the task come forward, and
                // the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // A next page is requested only when scrolling stops, the last row is visible and the last
        // reply was a full page.
        datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (isLoad && view.getLastVisiblePosition() == view.getCount() - 1) {

                        // This is cleared first so that further idle events at the bottom cannot
                        // start a second request for the same page. The handler or onFailure sets
                        // it again.
                        isLoad = false;
                        requestPage++;
                        // what 1 appends the reply and leaves loadSeq unchanged.
                        loadData(1);

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        proTypeTv=(TextView)v.findViewById(R.id.proType);
        proTypeTip=(TextView)v.findViewById(R.id.proType_title);
        proTypeTv.setOnClickListener(this);
        brandTv=(TextView)v.findViewById(R.id.brand);
        brandTip=(TextView)v.findViewById(R.id.brand_title);
        brandTv.setOnClickListener(this);
        moreTV=(TextView)v.findViewById(R.id.more);
        moreTip=(TextView)v.findViewById(R.id.more_title);
        moreTV.setOnClickListener(this);

        isPrepared=true;
        // Both calls only queue requests, so this catch covers exceptions thrown while starting
        // them. Network and parse errors arrive later in the callbacks.
        try {
            initData();
            loadSearchType();
        }catch (Exception e)
        {
            Toast.makeText(getActivity(),"网络连接失败，请查看网络连接",Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    public void initData() {
        // Loads the first page with the current filters and replaces whatever the list holds.
        loadData(0);
    }



    /**
     * what 0 starts a fresh load whose reply replaces the list, and what 1 fetches requestPage and
     * appends it. The caller sets requestPage beforehand, and the request runs asynchronously.
     */
    private void loadData (final int what)
    {
        String url = "https://api.secondhand-shop.example/api/BuyNew/GetBuyInfoByPager";

        // The tips are updated as soon as the request starts, before any reply, so they follow the
        // filters even when the load fails.
        if("".equals(productType))
        {
            proTypeTip.setVisibility(View.GONE);
        }else
        {
            proTypeTip.setVisibility(View.VISIBLE);
        }

        if("".equals(brand))
        {
            brandTip.setVisibility(View.GONE);
        }else
        {
            brandTip.setVisibility(View.VISIBLE);
        }

        // moreTip shows if any one of the seven More filters is non-empty.
        if("".equals(province)&&"".equals(ton)&&"".equals(year)&&"".equals(hour)&&"".equals(price)&&"".equals(walk)&&"".equals(other))
        {
            moreTip.setVisibility(View.GONE);
        }else
        {
            moreTip.setVisibility(View.VISIBLE);
        }

        AjaxParams params = new AjaxParams();
        // The page number and size are sent as decimal strings, for example "2" and "10".
        params.put("requestPage", ""+requestPage);
        params.put("pageSize", ""+pageSize);
        // This is the same category id that loadSearchType sends as proTypeId, so the filter
        // options and the list refer to one category.
        params.put("productType","35");
        params.put("brand",brand);//品牌
        params.put("ton",ton);//吨位
        params.put("price",price);//价格
        params.put("walkType",walk);//行走方式
        params.put("province",productType);//地区
        params.put("useYear",year);//使用年限
        params.put("isEnter","");//是否属于某个企业
        params.put("hour",hour);//小时数
        params.put("key","");//关键字检索
        params.put("createUser","");//会员账号 (我的求购)
        params.put("sort","");
        params.put("power","");//功率(发动机)
        params.put("equType",other);//型式
        params.put("kilometre","");
        params.put("boom","");//悬臂梁
        params.put("fill","");//满斗量
        params.put("hammerModel","");//破碎锤型号
        params.put("driveType","");//驱动形式
        params.put("working","");//工作状态
        // Raising loadSeq here makes the callbacks of every earlier request return early, both
        // first-page and next-page ones.
        if (what == 0) {
            loadSeq++;
        }
        final int seq = loadSeq;

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The reply is dropped if a later reload has started or the fragment is no longer
                // attached, because the views and Toast below need the activity.
                if (seq != loadSeq || getActivity() == null) {
                    return;
                }
                // The refresh spinner stops on any current reply, whether it succeeds or fails.
                swipeLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(t);
                    // When success is false, the server's message is shown and the list stays as
                    // it was.
                    if(object.getBoolean("success"))
                    {
                        // A data field holding the literal string "null" means no rows. The
                        // handler then receives an empty array, so a first-page load clears the list.
                        if (!object.getString("data").equals("null"))
                        {
                            JSONArray json = new JSONArray(object.getString("data"));
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            // The handler processes the array later on its own looper, not inside
                            // this callback.
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = new JSONArray();
                            handler.sendMessage(msg);
                            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                        }
                    }else
                    {
                       Toast.makeText(getActivity(),object.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the list and isLoad unchanged.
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
                    // Example: if page 3 fails, requestPage goes back to 2, and the next scroll to
                    // the end raises it to 3 again.
                    requestPage--;
                    isLoad = true;
                }
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public void onRefresh() {
        // Posting with zero delay runs the reload on a later pass of the message loop rather than
        // inside the refresh callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据
                // 更新完后调用该方法结束刷新
                requestPage = 1;
                // Replaces the list with page 1 under the current filters. Replies from any load
                // still in flight are then ignored.
                loadData(0);
                // loadData only starts the request; the spinner stops when it answers.
            }
        }, 0);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Each case builds three parallel lists for one pop-up: maps, ordered values and section
        // titles, with one entry per section at the same index. The pop-up also gets the current
        // selections, this fragment and the tapped button.
        switch (v.getId())
        {
            case R.id.proType://类型
                MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval, this, proTypeTv);
                ArrayList<Map<String, String>> maplist = new ArrayList<>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                // The pop-up drops down below the filter bar, whichever button was tapped.
                popMenu.showAsDropDown(searchInfo);
                // The tapped button turns orange as soon as its pop-up opens.
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand://品牌
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval, this, brandTv);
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
            case R.id.more://更多
                MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval, yearlistval, pricelistval, hourlistval,walklistval,otherlistval, this, moreTV);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                List<String> titlelist2 = new ArrayList<>();
                // Sections are added in the order ton, year, hour, price, other. The map, value
                // and title lists must stay aligned by index, or a title would label the wrong
                // options.
                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("最大起重量(可多选)");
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
                titlelist2.add("行走方式(可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }


    /**
     * Fetches every filter's options for category 35 in one reply. Each section is cleared and
     * then refilled from its array of objects with Value and Text, keeping the server's order in
     * the list and Value-to-Text pairs in the map.
     */
    private void loadSearchType()
    {
        String url = "https://api.secondhand-shop.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "35");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // A parse error shows a notice. Sections filled before the error keep
                    // their new contents, and the rest keep their old ones.
                    JSONObject object = new JSONObject(t);
                    // When success is false, nothing changes and no notice is shown.
                    if (object.getBoolean("success")) {


                        int i;
                        JSONObject data = object.getJSONObject("data");



                        JSONArray ProductType = data.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        for (i = 0; i < ProductType.length(); i++) {
                            productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
                            // A duplicate Value appears twice in the list, but the map keeps only
                            // the last Text for it.
                            productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Brand = data.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        // A missing array key throws JSONException here, and the sections after it
                        // are then left with their old contents.
                        for (i = 0; i < Brand.length(); i++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value").toString());
                            brands.put(Brand.getJSONObject(i).getString("Value").toString(), Brand.getJSONObject(i).getString("Text").toString());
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


                        JSONArray Walk = data.getJSONArray("EquType");
                        walklist.clear();
                        walks.clear();
                        for (i = 0; i < Walk.length(); i++) {
                            walklist.add(Walk.getJSONObject(i).getString("Value"));
                            walks.put(Walk.getJSONObject(i).getString("Value"), Walk.getJSONObject(i).getString("Text"));
                        }
                        JSONArray Other = data.getJSONArray("EquType");
                        otherlist.clear();
                        others.clear();
                        for (i = 0; i < Other.length(); i++) {
                            otherlist.add(Other.getJSONObject(i).getString("Value"));
                            others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));
                        }
                    }
                } catch (JSONException e) {
                    // The attachment check keeps Toast from getting a null context after the
                    // fragment is detached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure, every option list keeps its previous contents.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 获取产品大类
     */
    private void getProType()
    {
        // Appends the category options to the type list and map without clearing them first, so
        // each successful call adds the same Values to the list again.
        String url = "https://api.secondhand-shop.example/api/Product/GetProType";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if(object.getBoolean("success"))
                    {
                        JSONArray data=object.getJSONArray("data");
                        for (int i=0;i<data.length();i++)
                        {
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
     * 根据产品类型获取品牌列表 已定死  参数 proTypeId ：27
     */
    private void getBrandByProductTypeId()
    {
        // Appends brand options for category id 27 without clearing brandlist or brands first, so
        // the entries add to whatever loadSearchType put there.
        String url = "https://api.secondhand-shop.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId","27");
        http.get(url,ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if(object.getBoolean("success"))
                    {
                        JSONArray data=object.getJSONArray("data");
                        for (int i=0;i<data.length();i++)
                        {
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
     * 获取吨位和价格信息
     */
    private void getRangeValue()
    {
        // Sends no parameters and appends ton and price options to the existing lists and maps
        // without clearing them.
        String url = "https://api.secondhand-shop.example/api/Product/GetRangeValue";
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if(object.getBoolean("success"))
                    {
                        int i;
                        JSONObject data=object.getJSONObject("data");
                        JSONArray Ton=data.getJSONArray("Ton");
                        for (i=0;i<Ton.length();i++)
                        {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
                        }

                        JSONArray Price=data.getJSONArray("Price");
                        for (i=0;i<Price.length();i++)
                        {
                            pricelist.add(Price.getJSONObject(i).getString("Value"));
                            prices.put(Price.getJSONObject(i).getString("Value"),Price.getJSONObject(i).getString("Text"));
                        }
                    }else
                    {
                        // When success is false, a notice is shown and nothing is added.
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
     * 接收获得的类型品牌列表
     * @param productTypelistval
     */
    //产品型号
    public void showSearch(ArrayList<String>productTypelistval)
    {
        // The passed list is kept as is and handed to the next product-type pop-up as its current
        // selection. A null list throws when toArray is called.
        this.productTypelistval=productTypelistval;
        // Arrays.toString gives "[a, b]", and cutting its first and last characters leaves "a, b".
        // Example: the Values 3 and 7 become "3, 7". An empty selection gives "[]" and so an empty
        // string, which turns the filter off.
        String result=Arrays.toString(productTypelistval.toArray()).substring(1,Arrays.toString(productTypelistval.toArray()).length()-1);
        productType=result;
        // The page is reset to 1 because the filter changed, so the next load starts from the top
        // and replaces the list.
        requestPage=1;
        loadData(0);
    }
    //品牌
    public void showSearch1(ArrayList<String>brandlistval)
    {
        // Same joining as showSearch, for brands. The result goes to the brand parameter, and
        // brandTip shows while it is non-empty.
        this.brandlistval=brandlistval;
        String result=Arrays.toString(brandlistval.toArray()).substring(1,Arrays.toString(brandlistval.toArray()).length()-1);
        brand=result;
        requestPage=1;
        loadData(0);
    }
    //吨位
    public void showSearch2(ArrayList<String>tonlistval)
    {
        // Same joining as showSearch, for the ton filter alone.
        this.tonlistval=tonlistval;
        String result=Arrays.toString(tonlistval.toArray()).substring(1,Arrays.toString(tonlistval.toArray()).length()-1);
        ton=result;
        requestPage=1;
        loadData(0);
    }
    //价格
    public void showSearch3(ArrayList<String>pricelistval)
    {
        // Same joining as showSearch, for the price filter alone.
        this.pricelistval=pricelistval;
        String result=Arrays.toString(pricelistval.toArray()).substring(1,Arrays.toString(pricelistval.toArray()).length()-1);
        price=result;
        requestPage=1;
        loadData(0);
    }

    /**
     * Sets all seven More filters at once from one set of selections and reloads only once, not
     * once per filter. Every list must be non-null.
     */
    public void showSearch(ArrayList<String>tonlistval,ArrayList<String>provincelistval,ArrayList<String>yearlistval,ArrayList<String>hourlistval,ArrayList<String>pricelistval, ArrayList<String>walklistval, ArrayList<String>otherlistval)
    {
        this.tonlistval=tonlistval;
        String result=Arrays.toString(tonlistval.toArray()).substring(1,Arrays.toString(tonlistval.toArray()).length()-1);
        ton=result;

        this.provincelistval=provincelistval;
        String result1=Arrays.toString(provincelistval.toArray()).substring(1,Arrays.toString(provincelistval.toArray()).length()-1);
        province=result1;

        this.yearlistval=yearlistval;
        String result2=Arrays.toString(yearlistval.toArray()).substring(1,Arrays.toString(yearlistval.toArray()).length()-1);
        year=result2;

        this.hourlistval=hourlistval;
        String result3=Arrays.toString(hourlistval.toArray()).substring(1,Arrays.toString(hourlistval.toArray()).length()-1);
        hour=result3;

        this.pricelistval=pricelistval;
        String result4=Arrays.toString(pricelistval.toArray()).substring(1,Arrays.toString(pricelistval.toArray()).length()-1);
        price=result4;

        this.walklistval=walklistval;
        String result6=Arrays.toString(walklistval.toArray()).substring(1,Arrays.toString(walklistval.toArray()).length()-1);
        walk=result6;

        this.otherlistval=otherlistval;
        String result5=Arrays.toString(otherlistval.toArray()).substring(1,Arrays.toString(otherlistval.toArray()).length()-1);
        other=result5;



        // The filters changed, so paging restarts at 1 and the reload replaces the list.
        requestPage=1;
        loadData(0);
    }
}
