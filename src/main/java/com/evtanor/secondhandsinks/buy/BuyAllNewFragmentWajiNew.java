/*
 * Shows a pull-to-refresh list of listings for product type "27", limited to a ton range taken
 * from the "loglog" argument, and lets the user narrow it through four drop-down filter panels.
 * onViewCreated copies the fragment arguments into static state on BuyActivityNew and marks the
 * view ready. lazyLoad then runs only once the view exists and the fragment is visible: it wires
 * the refresh layout, adapter, item clicks and filter buttons, then loads the filter options and
 * data for the type. onClick opens the filter panel for the tapped button, and tapping a listing
 * opens a details screen chosen by that listing's grade class.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

//挖掘机符合类型
public class BuyAllNewFragmentWajiNew extends BasicBuyFragment implements View.OnClickListener {
    /**
     * Set true only in onViewCreated, so any lazyLoad call made before the view exists returns
     * without touching the views.
     */
    private boolean isPrepared;
    /**
     * Product type code passed to loadSearchType and initData, and sent to the details screen as
     * proType for ungraded listings.
     */
    private String type = "27";

    /**
     * One arrow flag per filter button, in the order product type, brand, price and more; each
     * flag is read and written only in its own onClick case.
     */
    private boolean one = true;
    private boolean two = true;
    private boolean three = true;
    private boolean four = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must have arguments, because the Bundle is read without a null check. The
        // loglog value stored here is what lazyLoad maps to a ton range, so these setters must run
        // before lazyLoad.
        Bundle bundle = getArguments();
        BuyActivityNew.setisUrgentSale(bundle.getString("isUrgentSale"));
        BuyActivityNew.setloglog(bundle.getString("loglog"));
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold; isVisible is kept outside this file. Each call that gets past
        // this point builds a new adapter, registers every listener again and reloads the data.
        if (!isPrepared || !isVisible) {
            return;
        }

        // Maps the stored "loglog" value to a ton range written as "min;max". For example, "2"
        // gives "9;20" and "4" gives "30;10000"; any other value leaves ton empty. The stored
        // value must not be null here, or equals throws.
        if (BuyActivityNew.getloglog().equals("1")) {
            ton="0;8";
        } else if (BuyActivityNew.getloglog().equals("2")) {
            ton="9;20";
        } else if (BuyActivityNew.getloglog().equals("3")) {
            ton="21;29";
        } else if (BuyActivityNew.getloglog().equals("4")) {
            ton="30;10000";
        } else {
            ton="";
        }
        // When nobody is logged in, loginUser keeps whatever value it already had.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }
        //设置样式刷新显示的位置
        swipeLayout.setOnRefreshListener(this);
        // BOTH lets the layout start a refresh from a pull at the top of the list and from one at
        // the bottom.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        adapter = new BuyAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                // Because the literal comes first in the equals call, a null grade class falls to
                // the else branch. Ungraded listings open BuyUndetectedDetails with the product
                // id, first image and this fragment's type; all others open CheckProActivity.
                if ("check-grade-no".equals(list.get(position).getMachineGradeClass())) {
                    intent.putExtra("id", list.get(position).getFkpro_productId());
                    intent.putExtra("firstImageUrl", list.get(position).getFirstImageUrl());
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType", type);
                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are closed and that instance is reused instead of a
                    // second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // Brand and model are joined with no separator, so brand "X" and model "200"
                    // give "X200"; a null part shows up as the text "null".
                    intent.putExtra("title", list.get(position).getBrandName() + list.get(position).getModelName());//品牌+型号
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
        // Only exceptions thrown synchronously by these two calls reach the catch. It shows a
        // short toast asking the user to check the network connection and leaves the list as the
        // adapter already shows it.
        try {
            loadSearchType(type);
            initData(type);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // Every case follows the same steps: set the tapped button's arrow, reset the other three
        // arrows to filter_down, open a panel anchored under searchInfo, and colour the tapped
        // label orange.
        switch (v.getId()) {
            case R.id.proType:
                if (one) {
                    one = false;
                    Drawable drawable1 = getResources().getDrawable(R.drawable.filter_top);
                    proType_down.setBackground(drawable1);
                } else {
                    one = true;
                    Drawable drawable2 = getResources().getDrawable(R.drawable.filter_down);
                    proType_down.setBackground(drawable2);
                }
                one = true;
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // The panel gets three parallel lists. Entry i of the option maps, the option
                // lists and the titles together describe section i, so all three must be filled in
                // the same order.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(), productTypelistval, this, proTypeTv, proType_down);
                ArrayList<Map<String, String>> maplist = new ArrayList<>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
                if (two) {
                    two = false;
                    Drawable drawable1 = getResources().getDrawable(R.drawable.filter_top);
                    brand_down.setBackground(drawable1);
                } else {
                    two = true;
                    Drawable drawable2 = getResources().getDrawable(R.drawable.filter_down);
                    brand_down.setBackground(drawable2);
                }
                two = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // Same steps as the product-type case, with a single section built from brands and
                // brandlist.
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(), brandlistval, this, brandTv, brand_down);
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
            case R.id.priceType:
                if (three) {
                    three = false;
                    Drawable drawable1 = getResources().getDrawable(R.drawable.filter_top);
                    priceType_down.setBackground(drawable1);
                } else {
                    three = true;
                    Drawable drawable2 = getResources().getDrawable(R.drawable.filter_down);
                    priceType_down.setBackground(drawable2);
                }
                three = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // Same steps again, with a single section built from prices and pricelist.
                MyPopWindowPrice popMenu2 = new MyPopWindowPrice(getActivity(), pricelistval, this, priceTypeTV, priceType_down);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                maplist2.add(prices);
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                arrlist2.add(pricelist);
                List<String> titlelist2 = new ArrayList<>();
                titlelist2.add("价格（可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));

                break;
            case R.id.more:
                if (four) {
                    four = false;
                    Drawable drawable1 = getResources().getDrawable(R.drawable.filter_top);
                    more_down.setBackground(drawable1);
                } else {
                    four = true;
                    Drawable drawable2 = getResources().getDrawable(R.drawable.filter_down);
                    more_down.setBackground(drawable2);
                }
                four = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // Three sections are built here, in the order tons, hours and years, each with its
                // own title entry.
                MyPopWindowMore popMenu3 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval, otherlistval, this, moreTV, more_down);
                ArrayList<Map<String, String>> maplist3 = new ArrayList<>();
                List<ArrayList<String>> arrlist3 = new ArrayList<>();
                List<String> titlelist3 = new ArrayList<>();
                maplist3.add(tons);
                arrlist3.add(tonlist);
                titlelist3.add("吨位(可多选)");
                maplist3.add(hours);
                arrlist3.add(hourlist);
                titlelist3.add("小时数(可多选)");
                maplist3.add(years);
                arrlist3.add(yearlist);
                titlelist3.add("使用年限(可多选)");
                popMenu3.setArrlist(arrlist3);
                popMenu3.setMaplist(maplist3);
                popMenu3.setTitlelist(titlelist3);
                popMenu3.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;

        }

    }


}
