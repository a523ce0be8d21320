/*
 * Shows consignment listings requested with the sale type "30" in a list that can be refreshed by
 * swiping, with four filter buttons above it. onViewCreated sets isPrepared and calls lazyLoad,
 * which waits until the fragment is also visible. It then hooks up the swipe layout, adapter, item
 * clicks and buttons, and has the base class load the filter options and the listings. Each button
 * builds a drop-down popup from the option lists and value maps kept in BasicConsignmentFragment
 * and shows it under the search bar. Here the more popup carries four sections, where the type
 * "38" fragment above adds three.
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
 * All shared fields come from BasicConsignmentFragment, including the list, newlist, adapter,
 * swipe layout and filter option data; this class supplies the sale type and the button handling.
 */
public class ConsignmentPoFragment extends BasicConsignmentFragment implements View.OnClickListener {


    // Fragment加载完成
    private boolean isPrepared;

    // 出售类型
    private String type = "30";

    /**
     * One flag per filter button, in the order product type, brand, price, more; they are used
     * only by onClick.
     */
    private boolean one = true;
    private boolean two = true;
    private boolean three = true;
    private boolean four = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated so the guard in lazyLoad holds until the view exists.
        isPrepared = true;
        lazyLoad();
    }


    @Override
    protected void lazyLoad() {

        // 视图完善 未显示
        if (!isPrepared || !isVisible) {
            // Both conditions must hold: the view created here and isVisible, which the base class
            // maintains.
            return;
        }

        // loginUser changes only for a logged-in user; otherwise it keeps its previous value.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }
        /** SwipeRefreshLayout */
        swipeLayout.setOnRefreshListener(this);
        // Which direction.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        // lazyLoad builds a new adapter on the list field on every pass through its guard.
        adapter = new BuyConsignmentAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent();
                // The two fixed extras, aucId "0" and zblog "1", are the same for every item.
                intent.putExtra("aucId", "0");
                intent.putExtra("proId", list.get(position).getFkpro_productId());
                // Brand and model names are concatenated directly, for example "A" and "B1" become
                // "AB1".
                intent.putExtra("aucName", list.get(position).getBrandName() + list.get(position).getModelName());
                // json is read from newlist at the same position used on list, so both lists must
                // stay aligned item for item or the detail screen gets mismatched data.
                intent.putExtra("json", newlist.get(position));
                intent.putExtra("imageUrl", list.get(position).getFirstImageUrl());
                intent.putExtra("zblog", "1");
                intent.setClass(getActivity(), CheckConsignmentActivity.class);
                startActivity(intent);
            }
        });

        // One onClick serves all four buttons and branches on the view id.
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);


        // If loadSearchType throws, initData never runs; any exception from either call is turned
        // into a network-failure toast.
        try {
            loadSearchType(type);
            // 加载信息
            initData(type);
        } catch (Exception e) {
            Toast toast = Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT);
            // Displayed through the GrowingIO agent so it is both shown and recorded.
            VdsAgent.showToast(toast);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before the switch runs.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            // Every case: set this arrow, reset the other three to the down icon, show the popup,
            // turn this button's text orange.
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
                // With the other three arrows forced down, only this button can end up showing the
                // upward arrow.
                brand_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(this.getResources().getDrawable(R.drawable.filter_down));


                MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(), productTypelistval, ConsignmentPoFragment.this, proTypeTv, proType_down);
                // Sections are defined by index: entry i of maplist, arrlist and titlelist
                // together make one section, so they must be added in the same order.
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                List<String> titlelist = new ArrayList<String>();
                // One section of product type values, with the location title.
                maplist.add(productTypes);
                arrlist.add(productTypelist);
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                // Popups are anchored below searchInfo, the same spot for all four buttons.
                popMenu.showAsDropDown(searchInfo);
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



                // Brand popup: brandlistval holds the selections, and the single section uses
                // brands and brandlist.
                MyPopWindowBrand popMenu2 = new MyPopWindowBrand(getActivity(), brandlistval, ConsignmentPoFragment.this,  brandTv, brand_down);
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

                // Price popup: pricelistval holds the selections, and the single section uses
                // prices and pricelist.
                MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(), pricelistval,ConsignmentPoFragment.this,priceTypeTV,priceType_down);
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

                MyPopWindowMore popMenu4 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval, otherlistval, ConsignmentPoFragment.this, moreTV, more_down);
                // The more popup takes four selected-value lists, and four sections follow:
                // diameter, service years, hours and method.
                List<ArrayList<String>> arrlist4 = new ArrayList<ArrayList<String>>();
                ArrayList<Map<String, String>> maplist4 = new ArrayList<Map<String, String>>();
                List<String> titlelist4 = new ArrayList<String>();

                maplist4.add(tons);
                arrlist4.add(tonlist);
                titlelist4.add("直径(可多选)");
                //年限
                maplist4.add(years);
                arrlist4.add(yearlist);
                titlelist4.add("使用年限(可多选)");
                //小时数
                maplist4.add(hours);
                arrlist4.add(hourlist);
                titlelist4.add("小时数(可多选)");

                // 其他
                maplist4.add(others);
                // The fourth section uses others and otherlist, so each selected-value list passed
                // to the constructor has a matching section here.
                arrlist4.add(otherlist);
                titlelist4.add("方式(可多选)");

                popMenu4.setArrlist(arrlist4);
                popMenu4.setMaplist(maplist4);
                popMenu4.setTitlelist(titlelist4);
                // Shown under searchInfo like the other three popups.
                popMenu4.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }


}
