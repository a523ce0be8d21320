/*
 * Shows a pull-to-refresh list of listings for product type "37", with location, brand, price and
 * more filter headers that open dropdown popups. onViewCreated marks the view ready and calls
 * lazyLoad, which does nothing until the fragment is also visible. lazyLoad then wires the swipe
 * layout, adapter, row and header clicks, and requests the filter options and list data for the
 * type. A row tap opens either an undetected-machine detail screen or a check screen, depending on
 * the item's grade class. All data and views come from BasicBuyFragment, which this class shares
 * state with.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyAdapterNew;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicBuyFragment;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
import com.evtanor.secondhandsinks.window.MyPopWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopWindowMore;
import com.evtanor.secondhandsinks.window.MyPopWindowPrice;
import com.evtanor.secondhandsinks.window.MyPopWindowProductType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类型 "37" 的全部车源列表，带筛选弹窗
 */
public class BuyAllNewFragmentJiao extends BasicBuyFragment implements View.OnClickListener {
    /**
     * Type code used for both load calls and sent as proType when opening BuyUndetectedDetails.
     */
    private String type = "37";
    /**
     * Becomes true only in onViewCreated. With the inherited isVisible, it stops lazyLoad from
     * reaching views that are not yet inflated.
     */
    private boolean isPrepared;
    /**
     * Arrow-state flags: one for location, two for brand, three for price, four for more.
     */
    private boolean one = true;
    private boolean two = true;
    private boolean three = true;
    private boolean four = true;

    public BuyAllNewFragmentJiao() {
        // Required empty public constructor
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();

    }

    @Override
    protected void lazyLoad() {
        // An early call returns without setup. Each subsequent call with both flags true repeats
        // the full setup and replaces the adapter.
        if (!isPrepared || !isVisible) {
            return;
        }
        // loginUser is overwritten only when logged in; otherwise the base class value stays.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }
        swipeLayout.setOnRefreshListener(this);
        // Pulls at either end of the list reach this fragment, which was registered as refresh
        // listener just above.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        // Row clicks read list.get(position) from this same list, so adapter rows and list entries
        // must stay in the same order.
        adapter = new BuyAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Writing the literal first keeps a null grade class from throwing; null and any
                // value except "check-grade-no" open CheckProActivity.
                if ("check-grade-no".equals(list.get(position).getMachineGradeClass())) {
                    intent.putExtra("id", list.get(position).getFkpro_productId());
                    intent.putExtra("firstImageUrl", list.get(position).getFirstImageUrl());
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType", type);
                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                    // CLEAR_TOP closes activities above an existing instance of the target in the
                    // task, so it comes forward instead of being stacked again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // The title is brand and model concatenated directly, e.g. "AB" + "12" gives
                    // "AB12".
                    intent.putExtra("title", list.get(position).getBrandName() + list.get(position).getModelName());
                    intent.putExtra("proId", list.get(position).getFkpro_productId());
                    intent.putExtra("loglog", "0");
                    intent.setClass(getActivity(), CheckProActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
            }
        });
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);

        // Options load first, then data. A throw from either call ends in the network-failure
        // toast, and a throw from loadSearchType skips initData.
        try {
            loadSearchType(type);           //加载选择的条件集合
            initData(type);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every case updates the tapped header's arrow, sets the other three to filter_down,
            // fills and shows its popup, and turns the header orange.
            case R.id.proType://所在地
                if (one) {
                    one = false;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    one = true;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                one = true;
                // With the other three arrows reset, only the tapped header can be left showing a
                // raised arrow.
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(), productTypelistval, this, proTypeTv, proType_down);
                // These three lists are index-aligned: position i in each gives the same section's
                // map, labels and title. The location popup has one section.
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                // The popup hangs below searchInfo, not below the header that was tapped.
                popMenu.showAsDropDown(searchInfo);
                //设置字体颜色
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand://品牌
                if (two) {
                    two = false;
                    brand_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    two = true;
                    brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                two = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(), brandlistval, this, brandTv, brand_down);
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
                //设置字体颜色
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more://筛选
                if (four) {
                    four = false;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    four = true;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                four = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowMore popMenu2 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval, otherlistval, this, moreTV, more_down);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();
                // Unlike the "36" fragment, the more popup here has four sections: load capacity
                // (tons) first, then chassis, years of use and hours. The hours section is titled
                // as a kilometre count. All three lists must be extended in step.
                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("装载容量(可多选)");
                maplist2.add(others);
                arrlist2.add(otherlist);
                titlelist2.add("底盘(可多选)");
                maplist2.add(years);
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");
                maplist2.add(hours);
                arrlist2.add(hourlist);
                titlelist2.add("公里数(可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                //设置字体颜色
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.priceType://价格
                if (three) {
                    three = false;
                    priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    three = true;
                    priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                three = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // Single price section built from prices and pricelist, shown under the search bar
                // like the others.
                MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(), pricelistval, this, priceTypeTV, priceType_down);
                ArrayList<Map<String, String>> maplist3 = new ArrayList<Map<String, String>>();
                maplist3.add(prices);
                List<ArrayList<String>> arrlist3 = new ArrayList<ArrayList<String>>();
                arrlist3.add(pricelist);
                List<String> titlelist3 = new ArrayList<String>();
                titlelist3.add("价格（可多选)");
                popMenu3.setArrlist(arrlist3);
                popMenu3.setMaplist(maplist3);
                popMenu3.setTitlelist(titlelist3);
                popMenu3.showAsDropDown(searchInfo);
                //设置字体颜色
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }
}
