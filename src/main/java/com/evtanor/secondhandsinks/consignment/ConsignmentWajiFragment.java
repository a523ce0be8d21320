/*
 * Shows the consignment list for the category code "27" with pull-to-refresh and opens a detail
 * screen on row tap. onViewCreated marks the fragment ready and calls lazyLoad, which continues
 * only when the inherited isVisible is also true. lazyLoad then sets up the refresh layout, list
 * adapter, row clicks and tab listeners and starts loading. Rows and filter choices are kept in
 * fields of BasicConsignmentFragment. Tapping a tab makes onClick show a drop-down below
 * searchInfo filled from those inherited lists.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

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

public class ConsignmentWajiFragment extends BasicConsignmentFragment implements View.OnClickListener {

    /**
     * Code handed to loadSearchType and initData. With the three-section More popup, it is what
     * sets this fragment apart from ConsignmentTuiFragment.
     */
    private String type="27";

    //各筛选标签的箭头状态
    private boolean one = true, two = true, three = true, four = true;

    /**
     * Becomes true only in onViewCreated. Until then lazyLoad leaves at once, so no inherited view
     * field is used before the layout exists.
     */
    private boolean isPrepared;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marking ready before lazyLoad lets an already visible page load now. A page not yet
        // visible waits for a later lazyLoad call made while isVisible is true.
        isPrepared = true;

        lazyLoad();
    }


    @Override
    protected void lazyLoad() {
        // isPrepared protects the view fields, and isVisible defers loading until the user sees
        // the page. Each pass beyond this line replaces the adapter and listeners and requests the
        // data again.
        if (!isPrepared || !isVisible) {
            return;
        }

        // loginUser is refreshed only for a logged-in user; a logged-out user leaves its old value
        // in place.
        if(SHSApplication.getInstance().getLogin()){
            loginUser = SHSApplication.getInstance().getUserId_2();
        }

        // This fragment is its own refresh listener, and BOTH allows pulls from either end of the
        // list.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // The adapter is built over the inherited list, which is where initData's rows are shown
        // from.
        adapter = new BuyConsignmentAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                // Constant extras: "aucId" is always "0" and "zblog" is always "1" for this
                // screen.
                intent.putExtra("aucId", "0");
                // position indexes both list and newlist, which must therefore hold the same rows
                // in the same order.
                intent.putExtra("proId", list.get(position).getFkpro_productId());
                // aucName is the brand name directly followed by the model name, such as "A" plus
                // "B1" giving "AB1".
                intent.putExtra("aucName", list.get(position).getBrandName()
                        + list.get(position).getModelName());
                intent.putExtra("json", newlist.get(position));
                intent.putExtra("imageUrl", list.get(position).getFirstImageUrl());
                intent.putExtra("zblog", "1");

                intent.setClass(getActivity(), CheckConsignmentActivity.class);
                startActivity(intent);
            }
        });


        // The four tabs share one listener, onClick, which switches on the view id.
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);

        // An exception in loadSearchType stops initData from running. A failure in either call
        // shows the network-failure toast.
        try {
            loadSearchType(type);//查询下拉列表中所需要的数据
            initData(type);//拿到主页面所需要的获取list
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接",
                    Toast.LENGTH_SHORT).show();

        }

    }



    /**
     * Each tab repeats one pattern: toggle and draw its own arrow, lower the others, fill a
     * popup's parallel section lists, show it under searchInfo, and color the tab orange.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.proType:
                //点击下拉图标出现下拉列表
                if (one) {
                    // Since one is restored to true just after this if/else, every click takes
                    // this branch and draws filter_top.
                    one = false;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    one = true;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                //让其他标签的图片显示为点下去
                one = true;
                // The other arrows drop to filter_down, so only the current tab looks open.
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // Passed in are the value list, this fragment as listener, and the tab's TextView
                // and arrow, which the popup can update.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(), productTypelistval, this, proTypeTv, proType_down);
                // These three lists line up by index, one entry per popup section; here there is a
                // single section.
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                List<String> titlelist = new ArrayList<String>();
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                arrlist.add(productTypelist);
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                // The popup hangs below searchInfo whichever tab opened it.
                popMenu.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;

            case R.id.brand:
                // two is set back to true below, so each click reaches this branch and shows
                // filter_top.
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
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(),
                        brandlistval, this, brandTv, brand_down);
                List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
                List<String> titlelist1 = new ArrayList<String>();
                ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();
                maplist1.add(brands);
                arrlist1.add(brandlist);
                titlelist1.add("品牌（可多选)");
                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);
                popMenu1.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;

            case R.id.priceType:
                // three returns to true after the branch, so the arrow is drawn raised on every
                // click.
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
                MyPopWindowPrice popMenu2 = new MyPopWindowPrice(getActivity(),
                        pricelistval, this, priceTypeTV, priceType_down);
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                maplist2.add(prices);
                arrlist2.add(pricelist);
                titlelist2.add("价格（可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;

            case R.id.more:
                // four is restored to true below, so this branch runs on each click.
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
                // The More popup takes four value lists but is given the three sections built
                // below.
                MyPopWindowMore popMenu3 = new MyPopWindowMore(getActivity(),
                        tonlistval, yearlistval, hourlistval, otherlistval,
                        this, moreTV, more_down);
                List<ArrayList<String>> arrlist3 = new ArrayList<ArrayList<String>>();
                List<String> titlelist3 = new ArrayList<String>();
                ArrayList<Map<String, String>> maplist3 = new ArrayList<Map<String, String>>();
                // Three sections in order: tonnage, then hours, then years. Index 0 of each list
                // belongs to tonnage.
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
