/*
 * Shows one tab of a shop's equipment list, filtered by the ton value it receives through its
 * arguments. onCreateView reads shopid, name and ton, sets up a swipe layout that refreshes from
 * the top and pages from the bottom, and requests the first page. Replies are parsed into raw JSON
 * strings and posted to a Handler, which replaces or appends the list according to the message's
 * what code (0 for refresh, 1 for next page). requestPage is the shared paging state: onRefresh
 * moves it and endFailedLoad rolls it back. Tapping a row reads ids stored in the row views' tags
 * and opens one of two detail screens.
 */
package com.evtanor.secondhandsinks.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.dplus.UMADplus;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.utility.SimpleViewPagerIndicator;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细fragment
 */
public class ShopDetailsFragment extends BasicFragment implements SwipyRefreshLayout.OnRefreshListener{

    private SwipyRefreshLayout swipeLayout;

    /**
     * Each entry is one item of the reply's pageList kept as a JSON string. BuyAdapter renders it,
     * and the handler is the only place that adds entries.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private ListView datalist;
    private TelephonyManager telephonemanage;
    private String ton;
    private SimpleViewPagerIndicator mIndicator;
    /**
     * Kept per instance and read from the arguments, like ton.
     */
    private String shopid,name;

    private TextView kong;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_details_fragment, container, false);
        // The "tonnew" argument must be present. newInstance always sets it, and the first tab
        // uses "".
        ton = getArguments().getString("tonnew").toString();
        shopid = getArguments().getString("shopid");
        name = getArguments().getString("name");
        Context c = getActivity().getWindow().getContext();
        kong = (TextView) view.findViewById(R.id.kong);
        swipeLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(ShopDetailsFragment.this);
        // BOTH lets a top pull trigger a refresh and a bottom pull trigger the next page. The
        // direction reaches onRefresh.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // Used only for the analytics key when nobody is logged in, through getDeviceId.
        telephonemanage = (TelephonyManager) c
                .getSystemService(c.TELEPHONY_SERVICE);

        mIndicator=(SimpleViewPagerIndicator)getActivity(). findViewById(R.id.id_stickynavlayout_indicator);
        datalist = (ListView) view.findViewById(R.id.datalist);
        adapter = new BuyAdapter(getActivity(), list);
        datalist.setAdapter(adapter);
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView brandname = (TextView) view.findViewById(R.id.brandname);
                // The row's views carry data in their tags, presumably set by BuyAdapter.
                // brandname holds the item id, sernum holds an image URL, price holds proType,
                // hours holds a flag and date holds a tracking value.
                String bid = brandname.getTag()
                        .toString();
                TextView placeName = (TextView) view.findViewById(R.id.placeName);
                String fid = placeName.getTag().toString().trim();
                TextView modelname = (TextView) view.findViewById(R.id.modelname);
                TextView sernum = (TextView) view.findViewById(R.id.sernum);
                String phone = sernum.getTag().toString().trim();
                TextView price = (TextView) view.findViewById(R.id.price);
                String proType = price.getTag().toString().trim();
                TextView hours = (TextView) view.findViewById(R.id.hours);
                String eqmid = hours.getTag().toString().trim();
                TextView date = (TextView) view.findViewById(R.id.date);
                String zhixian4g = date.getTag().toString().trim();

                Intent intent = new Intent();
                // A flag of "0" opens BuyUndetectedDetails with the id and image. Any other value
                // opens CheckProActivity titled with brand and model.
                if (("0").equals(eqmid)) {
                    Map<String, Object> keyMap = new HashMap<String, Object>();
                    if (SHSApplication.getInstance().getLogin()) {
                        keyMap.put(SHSApplication.getInstance().getUserId_2(), zhixian4g + "");
                    } else {
                        keyMap.put(telephonemanage.getDeviceId(), zhixian4g + "");
                    }
                    // The event is named after the shop name. Its single key is the user id, or
                    // the device id for guests, and its value is the tag read from the date view.
                    UMADplus.track(getActivity(),name, keyMap);
                    intent.putExtra("id", bid);
                    intent.putExtra("firstImageUrl", phone);
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType", proType);
                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                    // CLEAR_TOP finishes any activities above an existing instance of the target
                    // activity before it is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    Map<String, Object> keyMap = new HashMap<String, Object>();
                    if (SHSApplication.getInstance().getLogin()) {
                        keyMap.put(SHSApplication.getInstance().getUserId_2(), zhixian4g + "");
                    } else {
                        keyMap.put(telephonemanage.getDeviceId(), zhixian4g + "");
                    }
                    UMADplus.track(getActivity(),name, keyMap);
                    intent.putExtra("title",brandname.getText().toString().trim()+modelname.getText().toString().trim());
                    intent.putExtra("proId",bid);
                    intent.putExtra("loglog", "0");
                    intent.setClass(getActivity(), CheckProActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
            }
        });
        loadData(0);
        return view;
    }

    /**
     * what decides how a reply is applied: 0 replaces the list and 1 appends to it. The request
     * sends requestPage and pageSize, so callers set requestPage first.
     */
    private void loadData(final int what) {
        String url = "https://www.machinery-market.example/api/Shops/GetShopsEquPageInfo";
        AjaxParams params = new AjaxParams();
        params.put("shopId",shopid);
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", pageSize + "");
        if(SHSApplication.getInstance().getLogin()){
            params.put("memberId", SHSApplication.getInstance().getUserId_2());
        }else{
            params.put("memberId", "0");
        }
        params.put("ton",ton);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Once the fragment has left its activity, the reply is dropped before any view or
                // toast is touched.
                if (getActivity() == null) return;
                Log.e("ttttttt",t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(object.getBoolean("success")){
                        JSONObject object2=new JSONObject(object.get("data").toString());
                        // A count of "0" shows kong and sends no message. The list is emptied
                        // and the spinner stopped here.
                        if(object2.get("recordCount").toString().equals("0")){
                            kong.setVisibility(View.VISIBLE);
                            list.clear();
                            adapter.notifyDataSetChanged();
                            swipeLayout.setRefreshing(false);
                        }else {
                            JSONArray json = new JSONArray(object2.get("pageList").toString());
                            // The parsed array is posted to the handler rather than applied here,
                            // keeping list changes in handleMessage.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        }
                    }else{
                        Toast.makeText(getActivity(),object.getString("message"),Toast.LENGTH_SHORT).show();
                        // A reply without success shows the server message, then undoes the page
                        // step and stops the spinner.
                        endFailedLoad(what);
                    }
                } catch (JSONException e1) {
                    Toast.makeText(getActivity(),"数据异常......",Toast.LENGTH_SHORT).show();
                    endFailedLoad(what);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"网络异常......",Toast.LENGTH_SHORT).show();
                endFailedLoad(what);
            }
        });
    }
    /**
     * Stores shopid and name in the arguments of the new instance.
     */
    public static ShopDetailsFragment newInstance(String title, String shopidnew,String namenew,String tonnew)
    {

        ShopDetailsFragment tabFragment = new ShopDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("shopid", shopidnew);
        bundle.putString("name", namenew);
        bundle.putString("tonnew",tonnew);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
    /**
     * Only a page-append (what == 1) changed requestPage, so only that case steps it back. For
     * example, a failed load of page 3 returns requestPage to 2, and the next bottom pull asks for
     * page 3 again.
     */
    private void endFailedLoad(int what) {
        if (what == 1) {
            requestPage -= 1;
        }
        swipeLayout.setRefreshing(false);
    }
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the fragment.
     * handleMessage also stops the refresh spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    // If an element fails to convert, the loop stops and the items collected so
                    // far are still applied below.
                    res.add(array.getString(i));
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            switch (msg.what) {
                case 0:
                    // 第一次下拉刷新成功
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:// 底部加载
                    list.addAll(res);
                    break;
            }
            adapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
        }
    };
    private BuyAdapter adapter;
    private int pageSize = 10;
    /**
     * Page numbering starts at 1. onRefresh resets it to 1 on a top pull and adds 1 on a bottom
     * pull, before the request uses it.
     */
    private int requestPage = 1;
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // 刷新代码-----上刷新
            requestPage = 1;
            // Resets to the first page and replaces the whole list through what 0.
            loadData(0);
        }
        // The page number is advanced before the request and is reverted if the request fails,
        // but not if it returns nothing.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // 刷新代码-----加载
            requestPage += 1;
            loadData(1);
        }

    }
}
