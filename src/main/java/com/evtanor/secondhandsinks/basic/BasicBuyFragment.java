/*
 * A base fragment that requests filtered pages of listings, a total count and the filter options
 * for a product type, and shows the results in a pull-to-refresh list. The showSearch methods
 * store the chosen filter values as comma-joined strings, reset to page 1 and call initData, which
 * calls loadData. loadData shows or hides the filter tips, sends the page request and then calls
 * loadCount. A successful page goes through handler into list and the adapter; the count fills a
 * banner that mHandler hides a second later. loadSearchType fills the option lists and display
 * maps. Subclasses implement lazyLoad, which runs whenever the fragment becomes visible, and must
 * supply adapter and a non-null type.
 */
package com.evtanor.secondhandsinks.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyAdapterNew;
import com.evtanor.secondhandsinks.bean.BuyBean;
import com.evtanor.secondhandsinks.bean.ManBean;
import com.evtanor.secondhandsinks.buy.BuyActivityJingNew;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.ReleaseBitmap;
import com.evtanor.secondhandsinks.utility.AnimationUtil;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.buy_new_fragment)
@Instrumented
public abstract class BasicBuyFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    //标题title
    @ViewInject(R.id.brand_title)
    public TextView brandTip;
    @ViewInject(R.id.proType_title)
    public TextView proTypeTip;
    @ViewInject(R.id.priceType_title)
    public TextView priceTip;
    @ViewInject(R.id.more_title)
    public TextView moreTip;
    @ViewInject(R.id.brand)
    public TextView brandTv;
    @ViewInject(R.id.proType)
    public TextView proTypeTv;
    @ViewInject(R.id.priceType)
    public TextView priceTypeTV;
    @ViewInject(R.id.more)
    public TextView moreTV;
    /**
     * Backing data for adapter: replaced by a what 0 message to handler and appended to by a what
     * 1 message.
     */
    public List<BuyBean> list = new ArrayList<BuyBean>();
    /**
     * Each map goes from an option's Value to its display Text and is refilled by loadSearchType.
     * A Value that repeats in a response keeps only its last Text.
     */
    public Map<String, String> brands = new HashMap<String, String>();
    public Map<String, String> tons = new HashMap<String, String>();
    public Map<String, String> years = new HashMap<String, String>();
    public Map<String, String> prices = new HashMap<String, String>();
    public Map<String, String> productTypes = new HashMap<String, String>();
    public Map<String, String> provinces = new HashMap<String, String>();
    public Map<String, String> hours = new HashMap<String, String>();
    public Map<String, String> others = new HashMap<String, String>();
    /**
     * Option Values in the order the server sent them, refilled by loadSearchType alongside the
     * matching map.
     */
    public ArrayList<String> brandlist = new ArrayList<String>();
    public ArrayList<String> tonlist = new ArrayList<String>();
    public ArrayList<String> yearlist = new ArrayList<String>();
    public ArrayList<String> pricelist = new ArrayList<String>();
    public ArrayList<String> productTypelist = new ArrayList<String>();
    public ArrayList<String> provincelist = new ArrayList<String>();
    public ArrayList<String> hourlist = new ArrayList<String>();
    public ArrayList<String> otherlist = new ArrayList<String>();
    /**
     * The current selections, as last handed to a showSearch method. That method stores the
     * caller's list object itself, not a copy.
     */
    public ArrayList<String> productTypelistval = new ArrayList<String>();
    public ArrayList<String> brandlistval = new ArrayList<String>();
    public ArrayList<String> tonlistval = new ArrayList<String>();
    public ArrayList<String> yearlistval = new ArrayList<String>();
    public ArrayList<String> pricelistval = new ArrayList<String>();
    public ArrayList<String> provincelistval = new ArrayList<String>();
    public ArrayList<String> hourlistval = new ArrayList<String>();
    public ArrayList<String> otherlistval = new ArrayList<String>();
    /**
     * Sent with both the page request and the count request.
     */
    public int pageSize = 10;//每页显示多少，
    /**
     * Starts at 1. Pull-up increments it before the request, and a failed what 1 request
     * decrements it again. Pull-down and every showSearch method set it back to 1.
     */
    public int requestPage = 1;//获取第几页

    /**
     * Each filter string is "" when unset, or the selected Values joined by ", ", for example
     * "0;8, 9;20". loadData strips the spaces from some of them before sending.
     */
    public String productType = "";//产品类型
    public String brand = "";//品牌
    public String province = "";//省份
    public String ton = "";//吨数
    /**
     * These fields, and key, sort and outYear, are never assigned in this class; the requests send
     * whatever value they hold, "" by default.
     */
    public String maL = "";//马力
    public String biJChD = "";
    public String zhuangZRL = "";//装载容量
    public String diP = "";//底盘
    public String xingH = "";//型号
    public String year = "";//购入年限
    public String hour = "";//累积工时
    public String kilometre = "";//累积行驶里程
    public String price = "";//参考价格
    public String xingZFSh = "";
    public String fangSh = "";
    public String other = "";//其他
    public String key = "";//关键字
    public String outYear = "";//出厂年份
    public String isQuality = "";//是否质保
    public String sort = "";//排序
    /**
     * Sent only with the page request, not with the count request.
     */
    public String loginUser = "0";
    /**
     * Not created in this class. It must be assigned before the first page reaches handler, which
     * calls notifyDataSetChanged on it.
     */
    public BuyAdapterNew adapter;
    @ViewInject(R.id.datalist)
    public ListView datalistAll;
    @ViewInject(R.id.swipe_container)
    public SwipyRefreshLayout swipeLayout;
    @ViewInject(R.id.count)
    public RelativeLayout count;
    /**
     * Product type id from the last loadData call. onRefresh and the showSearch methods reuse it,
     * so it must be non-null before either one runs.
     */
    public String type;
    @ViewInject(R.id.brand_down)
    public ImageView brand_down;
    @ViewInject(R.id.priceType_down)
    public ImageView priceType_down;
    @ViewInject(R.id.more_down)
    public ImageView more_down;
    @ViewInject(R.id.proType_down)
    public ImageView proType_down;
    @ViewInject(R.id.searchInfo)
    public LinearLayout searchInfo;
    @ViewInject(R.id.kong)
    public TextView none;
    /**
     * Mirrors the last user-visible hint, for subclasses to read.
     */
    protected boolean isVisible;
    /**
     * Runs on the thread that constructed the fragment. The network callback posts raw JSON here,
     * so the list and the adapter are only touched from this handler. A failed page request also
     * stops the refresh indicator.
     */
    private Handler handler = new Handler() {
        // Parses msg.obj as a JSON array with fastjson and maps each element to a BuyBean before
        // looking at msg.what. The array is parsed whatever the what value.
        public void handleMessage(android.os.Message msg) {
            List<BuyBean> res = new ArrayList<BuyBean>();
            JSONArray array = JSON.parseArray((String) msg.obj);
            // Keeps the server's order, so appended pages follow the rows already shown.
            for (int i = 0; i < array.size(); i++) {
                BuyBean buyBean = new BuyBean();
                buyBean = JSON.parseObject(array.getString(i), BuyBean.class);
                res.add(buyBean);
            }
            // what 0 replaces the list and what 1 appends to it. Any other value leaves the list
            // as it was, but the empty label, the adapter and the indicator are still updated.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }

            //如果数据是空的显示一个标示 比如显示 暂无
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            // Runs after the list changes so the ListView redraws from the new contents.
            adapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view that xUtils inflated with the layout from @ContentView, after it has
        // filled the injected fields.
        return x.view().inject(this, inflater, container);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The SDK is notified before super, then the hint just stored by super is read back below.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is set before the hook runs so that a subclass's lazyLoad sees the new value.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        // Called each time the hint turns true. No guard exists here, so a subclass must prevent
        // repeated loads itself if it needs to.
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    /**
     * Always asks for a replacement (what 0) but leaves requestPage alone. The showSearch methods
     * reset it to 1 before calling this.
     */
    public void initData(String type) {
        loadData(0, type);
    }

    //Fragment切换  查询接口
    public void loadData(final int what, final String type) {
        // Stored first so that later onRefresh and showSearch calls query the same product type.
        this.type = type;
        // Each tip shows only while its filter string is non-empty. This needs the injected views,
        // so it can only run after onCreateView.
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
        if ("".equals(price)) {
            priceTip.setVisibility(View.GONE);
        } else {
            priceTip.setVisibility(View.VISIBLE);
        }
        // Example: ton "0;8" with every other "more" filter empty gives VISIBLE here, then the
        // second check hides it. ton "0;8, 9;20" matches no single range, so the tip stays
        // VISIBLE. The province field feeds only this check.
        if ("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(other)) {
            moreTip.setVisibility(View.GONE);
        } else {
            moreTip.setVisibility(View.VISIBLE);
        }
        // This second check refines the one above for ton. A plain ton range (one of the four
        // listed) hides moreTip only when no other "more" filter is set.
        if (!"".equals(ton) && !"0;8".equals(ton) && !"9;20".equals(ton) && !"21;29".equals(ton) && !"30;10000".equals(ton)) {
            moreTip.setVisibility(View.VISIBLE);
        } else if ("".equals(province) && "".equals(year) && "".equals(hour) && "".equals(other)) { //单纯的吨数
            moreTip.setVisibility(View.GONE);
        }

        // Every call builds a new request. The two headers and the filter body below are repeated
        // in loadCount, so a change to one should be copied to the other.
        String url = "https://www.usedequipment.example/api/Business/GetBusinessByPagerAll";
        RequestParams params = new RequestParams(url);
        //添加异步http头
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(getActivity()));
        // Paging fields: with requestPage 3 and pageSize 10 the server is asked for the third
        // group of ten.
        params.addBodyParameter("requestPage", "" + requestPage);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("productType", type);
        params.addBodyParameter("brand", brand);
        // productType holds the regions picked under the "地区" tab (the server's Province options).
        params.addBodyParameter("province", productType);
        // For product type "41" the ton selection is sent with its ", " separators intact; for
        // every other type the spaces are removed, so "0;8, 9;20" becomes "0;8,9;20".
        if (type.equals("41")) {
            params.addBodyParameter("ton", ton);
        } else {
            params.addBodyParameter("ton", ton.replace(" ", ""));
        }
        params.addBodyParameter("maL", maL);
        params.addBodyParameter("biJChD", biJChD);
        params.addBodyParameter("zhuangZRL", zhuangZRL);
        params.addBodyParameter("diP", diP);
        params.addBodyParameter("xingH", xingH);
        // Spaces are stripped the same way for year, hour, price and other. brand and key are sent
        // as stored.
        params.addBodyParameter("year", year.replace(" ", ""));
        params.addBodyParameter("hour", hour.replace(" ", ""));
        params.addBodyParameter("kilometre", kilometre);
        params.addBodyParameter("price", price.replace(" ", ""));
        params.addBodyParameter("xingZFSh", xingZFSh);
        params.addBodyParameter("fangSh", fangSh);
        params.addBodyParameter("other", other.replace(" ", ""));
        params.addBodyParameter("key", key);
        params.addBodyParameter("isDetected", "");
        params.addBodyParameter("sort", sort);
        params.addBodyParameter("loginUser", loginUser);

        // These two flags are read from static getters on the two buy activities at the moment of
        // the request, not from this fragment.
        params.addBodyParameter("isUrgentSale", BuyActivityNew.getisUrgentSale());
        params.addBodyParameter("bestEqu", BuyActivityJingNew.getisUrgentSale());
        Log.e("paramsparams", params.toString());
        //开始请求
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String t) {//result是请求完成后服务器返回的结果，这里我们返回的是json串，需要解析
                ManBean manbean = new ManBean();
                // The envelope is parsed with fastjson into ManBean. Only a successful envelope
                // with data other than the text "null" reaches handler, carrying the what value
                // this call was given.
                manbean = JSON.parseObject(t, ManBean.class);
                if (manbean.isSuccess()) {
                    if (!manbean.getData().equals("null")) {
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = manbean.getData();
                        handler.sendMessage(msg);
                    } else {
                        // A data value of "null" leaves the list untouched and shows only this
                        // short toast.
                        Toast toast = Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } else {
                    // A failed envelope shows the server's own message and leaves the list
                    // untouched.
                    Toast toast = Toast.makeText(getActivity(), manbean.getMessage(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an append request steps requestPage back, so the next pull-up asks for the
                // same page again. A replace request keeps page 1.
                if (what == 1) {
                    requestPage--;
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Runs with the same product type, so the banner count matches the filters just sent.
        loadCount(type);
    }

    //总数查询
    public void loadCount(String type) {
        // Sends the same filter body as loadData, without loginUser.
        String url = "https://www.usedequipment.example/api/Business/GetPagerCountAll";
        RequestParams params = new RequestParams(url);
        //添加异步http头
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(getActivity()));
        params.addBodyParameter("requestPage", "" + requestPage);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("productType", type);
        params.addBodyParameter("brand", brand);
        params.addBodyParameter("province", productType);
        if (type.equals("41")) {
            params.addBodyParameter("ton", ton);
        } else {
            params.addBodyParameter("ton", ton.replace(" ", ""));
        }
        params.addBodyParameter("maL", maL);
        params.addBodyParameter("biJChD", biJChD);
        params.addBodyParameter("zhuangZRL", zhuangZRL);
        params.addBodyParameter("diP", diP);
        params.addBodyParameter("xingH", xingH);
        params.addBodyParameter("year", year.replace(" ", ""));
        params.addBodyParameter("hour", hour.replace(" ", ""));
        params.addBodyParameter("kilometre", kilometre);
        params.addBodyParameter("price", price.replace(" ", ""));
        params.addBodyParameter("xingZFSh", xingZFSh);
        params.addBodyParameter("fangSh", fangSh);
        params.addBodyParameter("other", other.replace(" ", ""));
        params.addBodyParameter("key", key);
        params.addBodyParameter("isDetected", "");
        params.addBodyParameter("sort", sort);

        params.addBodyParameter("isUrgentSale", BuyActivityNew.getisUrgentSale());
        params.addBodyParameter("bestEqu", BuyActivityJingNew.getisUrgentSale());

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String t) {//result是请求完成后服务器返回的结果，这里我们返回的是json串，需要解析
                // The banner slides in and shows the count, then mRunnable hides it after one
                // second.
                count.setAnimation(AnimationUtil.moveToViewBottom());
                count.setVisibility(View.VISIBLE);
                // Takes the characters between the first character and the first "|". For a body
                // beginning "\"42|" the count is 42. If the body contains no "|", indexOf returns
                // -1 and substring throws StringIndexOutOfBoundsException.
                String data = t.substring(1, t.indexOf("|"));
                TextView setting = (TextView) count.findViewById(R.id.enterShop);
                setting.setText("共找到" + data + "台设备");
                // A second count arriving within the second queues another hide; the first hide to
                // fire already hides the banner.
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //筛选条件查询
    public void loadSearchType(final String type) {
        // Fetches the filter options for one product type id and rebuilds the option lists and
        // maps from them. Only proTypeId and bestEqu are sent.
        String url = "https://www.usedequipment.example/api/Business/GetSearchInfo";
        RequestParams params = new RequestParams(url);
        //添加异步http头
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(getActivity()));
        params.addBodyParameter("proTypeId", type);
        params.addBodyParameter("bestEqu", BuyActivityJingNew.getisUrgentSale());

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String t) {//result是请求完成后服务器返回的结果，这里我们返回的是json串，需要解析
                try {
                    JSONObject object = new JSONObject(t);
                    // When success is false, no list is touched and a toast is shown instead.
                    if (object.getBoolean("success")) {
                        JSONObject data = object.getJSONObject("data");
                        //产品类型
                        org.json.JSONArray JsonproductTypelist = data.getJSONArray("Province");
                        productTypelist.clear();
                        productTypes.clear();
                        // Each option adds its Value to the list and maps Value to Text. The list
                        // is cleared first, so options from an earlier type never mix in.
                        for (int m = 0; m < JsonproductTypelist.length(); m++) {
                            productTypelist.add(JsonproductTypelist.getJSONObject(m).getString("Value"));
                            productTypes.put(JsonproductTypelist.getJSONObject(m).getString("Value"), JsonproductTypelist.getJSONObject(m).getString("Text"));
                        }
                        //品牌
                        org.json.JSONArray JsonBrandlist = data.getJSONArray("Brand");
                        brandlist.clear();
                        brands.clear();
                        for (int m = 0; m < JsonBrandlist.length(); m++) {
                            brandlist.add(JsonBrandlist.getJSONObject(m).getString("Value"));
                            brands.put(JsonBrandlist.getJSONObject(m).getString("Value"), JsonBrandlist.getJSONObject(m).getString("Text"));
                        }
                        //省份
                        org.json.JSONArray JsonProvincelist = data.getJSONArray("Province");
                        provincelist.clear();
                        provinces.clear();
                        for (int e = 0; e < JsonProvincelist.length(); e++) {
                            provincelist.add(JsonProvincelist.getJSONObject(e).getString("Value"));
                            provinces.put(JsonProvincelist.getJSONObject(e).getString("Value"), JsonProvincelist.getJSONObject(e).getString("Text"));
                        }
                        //购入年限
                        org.json.JSONArray JsonYearlist = data.getJSONArray("Year");
                        yearlist.clear();
                        years.clear();
                        for (int e = 0; e < JsonYearlist.length(); e++) {
                            yearlist.add(JsonYearlist.getJSONObject(e).getString("Value"));
                            years.put(JsonYearlist.getJSONObject(e).getString("Value"), JsonYearlist.getJSONObject(e).getString("Text"));
                        }
                        //价格
                        org.json.JSONArray JsonPricelist = data.getJSONArray("Price");
                        pricelist.clear();
                        prices.clear();
                        for (int e = 0; e < JsonPricelist.length(); e++) {
                            pricelist.add(JsonPricelist.getJSONObject(e).getString("Value"));
                            prices.put(JsonPricelist.getJSONObject(e).getString("Value"), JsonPricelist.getJSONObject(e).getString("Text"));
                        }
                        //吨位，按产品类型取不同的字段
                        if (type.equals("34") || type.equals("38")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("Powers");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("36")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("Booms");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("37")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("Fills");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("39")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("DiPan");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("30")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("HammerModels");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("41")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("pavingWidth");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else {
                            org.json.JSONArray Jsonlist = data.getJSONArray("Ton");
                            tonlist.clear();
                            tons.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                tonlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                tons.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        }
                        //累积工时或行驶里程
                        if (type.equals("37") || type.equals("39")) {
                            org.json.JSONArray JsonHourlist = data.getJSONArray("Kilometres");
                            hourlist.clear();
                            hours.clear();
                            for (int e = 0; e < JsonHourlist.length(); e++) {
                                hourlist.add(JsonHourlist.getJSONObject(e).getString("Value"));
                                hours.put(JsonHourlist.getJSONObject(e).getString("Value"), JsonHourlist.getJSONObject(e).getString("Text"));
                            }

                        } else {
                            org.json.JSONArray JsonHourlist = data.getJSONArray("Hour");
                            hourlist.clear();
                            hours.clear();
                            for (int e = 0; e < JsonHourlist.length(); e++) {
                                hourlist.add(JsonHourlist.getJSONObject(e).getString("Value"));
                                hours.put(JsonHourlist.getJSONObject(e).getString("Value"), JsonHourlist.getJSONObject(e).getString("Text"));
                            }
                        }
                        //其他
                        if (type.equals("35")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("WalkWay");
                            otherlist.clear();
                            others.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                otherlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                others.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("36") || type.equals("37")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("DiPan");
                            otherlist.clear();
                            others.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                otherlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                others.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else if (type.equals("30")) {
                            org.json.JSONArray Jsonlist = data.getJSONArray("Fangsh");
                            otherlist.clear();
                            others.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                otherlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                others.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        } else {
                            org.json.JSONArray Jsonlist = data.getJSONArray("Other");
                            otherlist.clear();
                            others.clear();
                            for (int e = 0; e < Jsonlist.length(); e++) {
                                otherlist.add(Jsonlist.getJSONObject(e).getString("Value"));
                                others.put(Jsonlist.getJSONObject(e).getString("Value"), Jsonlist.getJSONObject(e).getString("Text"));
                            }
                        }

                    } else {
                        Toast toast = Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 下拉刷新与上拉加载更多
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The two checks are independent, so exactly one request goes out for TOP or BOTTOM and
        // none for any other direction. Both reuse the stored type.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Pull-down resets to page 1 and replaces the list. Pull-up advances the page before
            // the request and appends the result. The page number is stepped back if the page
            // request fails.
            requestPage = 1;
            loadData(0, type);
        }
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            requestPage++;
            loadData(1, type);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending banner hide so that mHandler never touches count after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Then asks ReleaseBitmap to clean its list.
        ReleaseBitmap rebit = new ReleaseBitmap();
        rebit.cleanBitmapList();
    }

    /**
     * Posted with a one-second delay by loadCount's success path; it sends message 1 to mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Ignores the message contents: any message animates the count banner out and hides it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count.setAnimation(AnimationUtil.moveToViewLocation());
            count.setVisibility(View.GONE);
        }
    };

    /**
     * 结束并获取条件
     */
    public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval) {
        // Stores the five "more" selections at once, then reloads page 1 as a replacement.
        this.tonlistval = tonlistval;
        // Arrays.toString gives "[a, b]", and dropping the first and last characters leaves "a,
        // b". An empty list gives "[]" and so "", which clears that filter.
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

        this.otherlistval = otherlistval;
        String result5 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length() - 1);
        this.other = result5;

        // Page 1 must be set before initData, because initData does not reset it.
        requestPage = 1;
        initData(type);
    }

    /**
     * Sets productType, which loadData sends as the province parameter and which drives
     * proTypeTip, then reloads page 1.
     */
    public void showSearch(ArrayList<String> productTypelistval) {
        this.productTypelistval = productTypelistval;
        String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length() - 1);
        this.productType = result;
        requestPage = 1;
        initData(type);
    }

    /**
     * Sets the brand filter, sent unchanged with its ", " separators, then reloads page 1.
     */
    public void showSearch1(ArrayList<String> brandlistval) {
        this.brandlistval = brandlistval;
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        this.brand = result;
        requestPage = 1;
        initData(type);
    }

    /**
     * Sets the price filter, whose spaces loadData strips, for example "a, b" becomes "a,b", then
     * reloads page 1.
     */
    public void showSearch2(ArrayList<String> pricelistval) {
        this.pricelistval = pricelistval;
        String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length() - 1);
        this.price = result;
        requestPage = 1;
        initData(type);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden change to the analytics SDK after the framework has handled it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics SDK after super.onPause.
        VdsAgent.onFragmentPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics SDK after super.onResume.
        VdsAgent.onFragmentResume(this);
    }
}
