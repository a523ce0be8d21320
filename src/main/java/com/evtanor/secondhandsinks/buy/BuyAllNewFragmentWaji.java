/*
 * Shows a pull-to-refresh product list for one fixed type code, with four filter drop-downs above
 * it. When the fragment is both created and visible, lazyLoad first sets the inherited ton filter
 * from a code that BuyActivityNew provides. It then wires the refresh layout, the adapter, row
 * clicks and the filter labels, and calls the inherited loadSearchType and initData with the type
 * code. Row taps open one of two detail screens, chosen by grade class. Filter taps reset the
 * other arrows and open a pop-up built from inherited option lists.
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

public class BuyAllNewFragmentWaji extends BasicBuyFragment implements View.OnClickListener {

    /**
     * One flag for each filter pop-up. Each onClick case reads its own flag to choose the arrow
     * image it shows.
     */
    private boolean one = true;
    private boolean two = true;
    private boolean three = true;
    /**
     * False until onViewCreated runs. It keeps lazyLoad from using the inherited views before they
     * exist.
     */
    private boolean isPrepared;
    private boolean four = true;
    /**
     * Type code for this screen. It is sent to loadSearchType, to initData and to the proType
     * extra of the undetected-details intent.
     */
    private String type = "27";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before lazyLoad is called, or that call would return at the guard even when
        // the fragment is already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Returns early unless the view exists and isVisible is true. Every call that gets past
        // this check rebuilds the adapter and listeners and requests the data again.
        if (!isPrepared || !isVisible) {
            return;
        }

        // ton is picked from the code that BuyActivityNew.getloglog() returns. "1" gives "0;8",
        // "2" gives "9;20", "3" gives "21;29" and "4" gives "30;10000"; any other value sets it to
        // the empty string. It is assigned before loadSearchType and initData are called. Because
        // equals is called on the returned value, a null from getloglog() would throw here,
        // outside the try block.
        if (BuyActivityNew.getloglog().equals("1")) {
            ton = "0;8";
        } else if (BuyActivityNew.getloglog().equals("2")) {
            ton = "9;20";
        } else if (BuyActivityNew.getloglog().equals("3")) {
            ton = "21;29";
        } else if (BuyActivityNew.getloglog().equals("4")) {
            ton = "30;10000";
        } else {
            ton = "";
        }
        // loginUser is replaced only when the user is logged in. Otherwise it keeps its earlier
        // value.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }

        // The fragment is its own refresh listener, so refresh events reach the handler it
        // inherits.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The adapter is built over the same inherited list that onItemClick reads by position.
        // Keeping one list for both is what makes a row index point at the right product.
        adapter = new BuyAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        // 跳转
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Only the exact grade class "check-grade-no" leads to BuyUndetectedDetails, along
                // with the id, the first image URL and the type code. Every other value, null
                // included, opens CheckProActivity with a title and a product id.
                if ("check-grade-no".equals(list.get(position).getMachineGradeClass())) {

                    intent.putExtra("id", list.get(position).getFkpro_productId());
                    intent.putExtra("firstImageUrl", list.get(position).getFirstImageUrl());
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType", type);
                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target in the task
                    // has the activities above it cleared, rather than getting a new copy stacked
                    // on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // The brand and model are concatenated directly: brand "A" with model "B60"
                    // yields the title "AB60".
                    intent.putExtra("title", list.get(position).getBrandName() + list.get(position).getModelName());
                    intent.putExtra("proId", list.get(position).getFkpro_productId());
                    intent.putExtra("loglog", "0");
                    intent.setClass(getActivity(), CheckProActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
            }

        });
        // The four filter labels all route to the onClick below, which picks a branch by view id.
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);
        // An exception from either call is caught and shown as a short network-failure toast. If
        // loadSearchType fails, initData is skipped.
        try {
            loadSearchType(type);
            initData(type);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // Each case sets its own arrow image, forces the other three arrows to filter_down, builds
        // and shows a pop-up under searchInfo, and colours its label orange.
        switch (v.getId()) {
            case R.id.proType:
                if (one) {
                    one = false;
                    proType_down.setBackground(getResources().getDrawable(
                            R.drawable.filter_top));
                } else {
                    one = true;
                    proType_down.setBackground(getResources().getDrawable(
                            R.drawable.filter_down));
                }
                one = true;
                brand_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                priceType_down
                        .setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                // Built from the product type values and given this filter's label and arrow
                // views.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(
                        getActivity(),productTypelistval, this,
                        proTypeTv, proType_down);
                // The three lists grow together, so entry i of maplist, arrlist and titlelist
                // describe the same group. There is one group here.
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
                proTypeTv.setTextColor(getResources().getColor(
                        R.color.orange));
                break;
            // 品牌
            case R.id.brand:
                if (two) {
                    two = false;
                    brand_down.setBackground(getResources().getDrawable(
                            R.drawable.filter_top));
                } else {
                    two = true;
                    brand_down.setBackground(getResources().getDrawable(
                            R.drawable.filter_down));
                }
                two = true;
                proType_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                priceType_down
                        .setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                // The brand case repeats the same steps with the brand values, the brand map, the
                // brand list and the brand views.
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(
                        getActivity(),brandlistval, this,
                        brandTv, brand_down);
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
                brandTv.setTextColor(getResources().getColor(
                        R.color.orange));
                break;

            case R.id.priceType:
                if (three) {
                    three = false;
                    priceType_down.setBackground(getResources().getDrawable(
                            R.drawable.filter_top));
                } else {
                    three = true;
                    priceType_down.setBackground(getResources().getDrawable(
                            R.drawable.filter_down));
                }
                three = true;
                proType_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                // The price case repeats the same steps with the price values, the prices map and
                // the price list.
                MyPopWindowPrice popMenu3 = new MyPopWindowPrice(
                        getActivity(),pricelistval, this,
                        priceTypeTV, priceType_down);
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
                priceTypeTV.setTextColor(getResources().getColor(
                        R.color.orange));
                break;
            //筛选
            case R.id.more:
                if (four) {
                    four = false;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    four = true;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                four = true;
                proType_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(
                        R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // The more pop-up gets the ton, year, hour and other value lists together with the
                // more label and arrow.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(getActivity(),
						tonlistval, yearlistval, hourlistval, otherlistval,
						this, moreTV, more_down);
				ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
				List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
				List<String> titlelist2 = new ArrayList<String>();
				// Three groups are added in this order: tons, then hours, then years. The order
				// must stay the same across all three lists so their indexes line up.
				maplist2.add(tons);
				arrlist2.add(tonlist);
				titlelist2.add("吨位(可多选)");
				maplist2.add(hours);
				arrlist2.add(hourlist);
				titlelist2.add("小时数(可多选)");
				maplist2.add(years);
				arrlist2.add(yearlist);
				titlelist2.add("使用年限(可多选)");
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
}
