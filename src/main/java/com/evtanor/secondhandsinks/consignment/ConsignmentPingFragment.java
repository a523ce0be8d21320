/*
 * Shows consignment listings requested with the sale type "38" as a swipe-refresh list with four
 * filter buttons. onViewCreated marks the view as ready and calls lazyLoad. lazyLoad does nothing
 * until the fragment is also visible; then it wires the swipe layout, list adapter, item clicks
 * and filter buttons, and has the base class load the filter options and the listing data. Each
 * filter button opens a drop-down popup under the search bar. Each popup is built from option
 * lists and value maps inherited from BasicConsignmentFragment, and opening it resets the arrow
 * icons of the other three buttons.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyConsignmentAdapterNew;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicConsignmentFragment;
import com.evtanor.secondhandsinks.buy.CheckConsignmentActivity;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
import com.evtanor.secondhandsinks.window.MyPopWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopWindowMore;
import com.evtanor.secondhandsinks.window.MyPopWindowPrice;
import com.evtanor.secondhandsinks.window.MyPopWindowProductType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gets its list, adapter, swipe layout, filter views and option data from
 * BasicConsignmentFragment, and is itself the click listener for all four filter buttons.
 */
public class ConsignmentPingFragment extends BasicConsignmentFragment implements View.OnClickListener {
    // Fragment加载完成
    private boolean isPrepared;

    // 出售类型
    private String type = "38";

    /**
     * These four flags belong to the product type, brand, price and more buttons, in that order,
     * and are read only inside onClick.
     */
    private boolean one = true;
    private boolean two = true;
    private boolean three = true;
    private boolean four = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isPrepared is set only after super has run, so lazyLoad cannot get past its guard before
        // the view has been created.
        this.isPrepared = true;

        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // 视图完善 未显示
        if (!isPrepared || !isVisible) {
            // Returns early unless the view exists and the fragment is visible; isVisible is kept
            // by the base class, so visibility alone can never trigger loading before
            // onViewCreated.
            return;
        }

        // When nobody is logged in, loginUser is left at whatever value it already had; it is
        // overwritten with the user id only when the application reports a login.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }
        /** SwipeRefreshLayout */
        swipeLayout.setOnRefreshListener(this);
        // Which direction.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        // A fresh adapter over the inherited list field is created each time lazyLoad passes its
        // guard, and replaces any adapter set before.
        adapter = new BuyConsignmentAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent();
                // aucId is always "0" and zblog always "1" for items opened from this screen; only
                // the product fields vary.
                intent.putExtra("aucId", "0");
                // position indexes both list and newlist, so the two must hold the same items in
                // the same order; the json extra comes from newlist while every other extra comes
                // from list.
                intent.putExtra("proId", list.get(position).getFkpro_productId());
                // The display name joins brand and model with no separator, so brand "A" and model
                // "B1" give "AB1".
                intent.putExtra("aucName", list.get(position).getBrandName() + list.get(position).getModelName());
                intent.putExtra("json", newlist.get(position));
                intent.putExtra("imageUrl", list.get(position).getFirstImageUrl());
                intent.putExtra("zblog", "1");
                intent.setClass(getActivity(), CheckConsignmentActivity.class);
                startActivity(intent);
            }
        });

        // All four buttons share this fragment's onClick, which tells them apart by view id.
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);


        // loadSearchType runs before initData, so if it throws, initData is skipped; any exception
        // from either call is caught and shown as a network-failure toast instead of crashing the
        // screen.
        try {
            loadSearchType(type);
            // 加载信息
            initData(type);
        } catch (Exception e) {
            Toast toast = Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT);
            // The toast is shown through the GrowingIO agent, which displays it and records the
            // event.
            VdsAgent.showToast(toast);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click is first reported to the GrowingIO agent, then handled by view id.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            // Each case follows the same order: set this button's arrow, force the other three
            // arrows to the down icon, build and show the popup, then colour this button's text
            // orange.
            case R.id.proType:

                // 判断弹窗的两种状态 向下箭头和向上箭头
                if (one) {
                    one = false;
                    proType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_top));

                } else {
                    one = true;
                    proType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                }
                one = true;
                // Forcing the other arrows down means at most the pressed button can show the
                // upward arrow.
                brand_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                //所在地
                MyPopWindowProductType popMenu1 = new MyPopWindowProductType(getActivity(), productTypelistval, ConsignmentPingFragment.this, proTypeTv, proType_down);
                // The popup takes its sections from three lists filled in step, so index i of the
                // value maps, the option lists and the titles always describe the same section.
                List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();
                List<String> titlelist1 = new ArrayList<String>();

                // Product type has one section: its value map, its option list and the location
                // title.
                maplist1.add(productTypes);
                arrlist1.add(productTypelist);
                titlelist1.add("所在地(可多选)");


                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);
                // Every popup is anchored under searchInfo, so all four open in the same place.
                popMenu1.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:

                if (two) {
                    two = false;
                    brand_down.setBackground(this.getResources().getDrawable(R.drawable.filter_top));
                } else {
                    two = true;
                    brand_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                }
                two = true;
                proType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));

                // The brand popup takes brandlistval plus this button's text and arrow views, and
                // gets one section built from brands and brandlist.
                MyPopWindowBrand popMenu2 = new MyPopWindowBrand(getActivity(), brandlistval, ConsignmentPingFragment.this, brandTv, brand_down);
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<String> titlelist2 = new ArrayList<String>();
                maplist2.add(brands);
                arrlist2.add(brandlist);
                titlelist2.add("品牌（可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));

                break;
            case R.id.priceType:
                if (three) {
                    three = false;
                    priceType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_top));
                } else {
                    three = true;
                    priceType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                }

                three = true;
                proType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));

                // The price popup is built the same way from pricelistval, with one section made
                // of prices and pricelist.
                MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(), pricelistval, ConsignmentPingFragment.this, priceTypeTV, priceType_down);
                List<ArrayList<String>> arrlist3 = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String, String>> maplist3 = new ArrayList<Map<String, String>>();
                List<String> titlelist3 = new ArrayList<String>();
                maplist3.add(prices);

                arrlist3.add(pricelist);
                titlelist3.add("价格（可多选)");
                popMenu3.setArrlist(arrlist3);
                popMenu3.setMaplist(maplist3);
                popMenu3.setTitlelist(titlelist3);
                popMenu3.showAsDropDown(searchInfo);

                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more:
                if (four) {
                    four = false;
                    more_down.setBackground(this.getResources().getDrawable(R.drawable.filter_top));
                } else {
                    four = true;
                    more_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                }
                four = true;
                proType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                // 按钮显示
                MyPopWindowMore popMenu4 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval, otherlistval, ConsignmentPingFragment.this, moreTV, more_down);

                // The more popup is given four selected-value lists, and three sections are added
                // in this order: rated power, service years, hours.
                List<ArrayList<String>> arrlist4 = new ArrayList<ArrayList<String>>();

                ArrayList<Map<String, String>> maplist4 = new ArrayList<Map<String, String>>();

                List<String> titlelist4 = new ArrayList<String>();
                maplist4.add(tons);
                arrlist4.add(tonlist);
                titlelist4.add("额定功率(可多选)");
                //年限
                maplist4.add(years);
                arrlist4.add(yearlist);
                titlelist4.add("使用年限(可多选)");
                //小时数
                maplist4.add(hours);
                arrlist4.add(hourlist);
                titlelist4.add("小时数(可多选)");
                popMenu4.setArrlist(arrlist4);

                popMenu4.setMaplist(maplist4);
                popMenu4.setTitlelist(titlelist4);
                // Built and shown the same way as the other three, under searchInfo.
                popMenu4.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

}
