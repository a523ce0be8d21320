/*
 * Shows a pull-to-refresh list of consigned items for category code "35" and opens a detail screen
 * when a row is tapped. All views, lists, flags and loaders it uses come from
 * BasicConsignmentFragment; this class only wires them together. onViewCreated marks the fragment
 * ready and calls lazyLoad. lazyLoad returns early unless the fragment is both ready and visible;
 * otherwise it sets up the swipe layout, adapter, row clicks and the four filter tabs, then asks
 * the base class for filter options and data. onClick serves the four tabs: it resets the other
 * tabs' arrows, packs the tab's option maps, lists and titles into parallel lists and drops a
 * popup under searchInfo.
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

/**
 * @Description 起重机
 */
public class ConsignmentQiFragment extends BasicConsignmentFragment implements View.OnClickListener{
    /**
     * Set only in onViewCreated, so lazyLoad can tell whether the view hierarchy has been created
     * yet.
     */
    private boolean isPrepared;
    /**
     * Category code handed to both loadSearchType and initData; the paving fragment below uses
     * "41" in the same two calls, so this string is what selects which listing is shown.
     */
    private String type = "35";
    /**
     * Arrow flags for the four filter tabs, one per tab as labelled; each starts true and is read
     * in onClick to choose between the filter_top and filter_down drawable for that tab's arrow.
     */
    private boolean one = true;//所在地
    private boolean two = true;//品牌
    private boolean three = true;//价格
    private boolean four = true;//更多


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The superclass call comes first, as the Fragment lifecycle expects; the ready flag is
        // then set before lazyLoad so its guard passes when the fragment is already visible.
        super.onViewCreated(view, savedInstanceState);

        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold: before onViewCreated the inherited views may not exist, and
        // while the fragment is not visible nothing is set up or loaded.
        if (!isPrepared || !isVisible) {
            return;
        }

        // loginUser is only overwritten when a user is logged in; otherwise it keeps whatever
        // value the base class already holds.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }

        // BOTH lets the user pull at the top and at the bottom of the list, and this fragment is
        // registered as the listener for either gesture.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // 设置触发刷新时，进度条显示的颜色（可设置1到4个）
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light
        );
        // A new adapter over the shared list is built on every pass through lazyLoad, so a
        // repeated call replaces the previous adapter instead of adding another.
        adapter = new BuyConsignmentAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        //监听条目启动查看页面
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both list and newlist, so the two must stay the same length
                // and order. The extras carry a fixed "0" for aucId and "1" for zblog, and aucName
                // joins brand and model with no separator, e.g. "Brand" + "X100" gives
                // "BrandX100"; a null part appears as "null".
                Intent in = new Intent();
                in.putExtra("aucId", "0");
                in.putExtra("proId", list.get(i).getFkpro_productId());
                in.putExtra("aucName", list.get(i).getBrandName()+list.get(i).getModelName());
                in.putExtra("json", newlist.get(i));
                in.putExtra("imageUrl", list.get(i).getFirstImageUrl());
                in.putExtra("zblog","1");
                in.setClass(getActivity(),CheckConsignmentActivity.class);
                startActivity(in);
            }
        });
        // All four tabs share this fragment as their click listener, and onClick tells them apart
        // by view id.
        proTypeTv.setOnClickListener(this);//所在地
        brandTv.setOnClickListener(this);//品牌
        moreTV.setOnClickListener(this);//更多
        priceTypeTV.setOnClickListener(this);//价格
        // Only exceptions thrown during these two calls are caught. Each one produces the same
        // short network-failure toast and leaves the list showing whatever it already holds.
        try {
            //获取筛选条件
            loadSearchType(type);
            //获取数据
            initData(type);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Location tab: the flag picks this tab's arrow, the other three arrows go back to
            // filter_down, and the popup gets one option map, one option list and one title, each
            // wrapped as a single-element list.
            case R.id.proType:{//所在地
                if(one){
                    one = false;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    one = true;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                one = true;
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // The popup receives the current location selections, this fragment, and the tab's
                // label and arrow views.
                MyPopWindowProductType poprpwp = new MyPopWindowProductType(getActivity(),productTypelistval, this, proTypeTv, proType_down);
                ArrayList<Map<String, String>> maplist= new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
                arrlist.add(productTypelist);
                List<String> titlelist=new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                poprpwp.setArrlist(arrlist);
                poprpwp.setMaplist(maplist);
                poprpwp.setTitlelist(titlelist);
                // Each popup anchors under searchInfo, and the tab's label turns orange once it
                // opens.
                poprpwp.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            // Brand tab, same steps as the location tab but with the brand map, list and
            // selections.
            case R.id.brand:{//品牌
                if(two){
                    two = false;
                    brand_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    two = true;
                    brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                two = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand popbrands = new MyPopWindowBrand(getActivity(),brandlistval, this, brandTv, brand_down);
                ArrayList<Map<String, String>> maplist1= new ArrayList<Map<String, String>>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1=new ArrayList<ArrayList<String>>();
                arrlist1.add(brandlist);
                List<String> titlelist1=new ArrayList<String>();
                titlelist1.add("品牌（可多选)");
                popbrands.setArrlist(arrlist1);
                popbrands.setMaplist(maplist1);
                popbrands.setTitlelist(titlelist1);
                popbrands.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            // Price tab, same steps with the price map, list and selections.
            case R.id.priceType:{//价格
                if(three){
                    three = false;
                    priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    three = true;
                    priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                three = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowPrice popprice = new MyPopWindowPrice(getActivity(),pricelistval, this, priceTypeTV, priceType_down);
                ArrayList<Map<String, String>> maplist2= new ArrayList<Map<String, String>>();
                maplist2.add(prices);
                List<ArrayList<String>> arrlist2=new ArrayList<ArrayList<String>>();
                arrlist2.add(pricelist);
                List<String> titlelist2=new ArrayList<String>();
                titlelist2.add("价格（可多选)");
                popprice.setArrlist(arrlist2);
                popprice.setMaplist(maplist2);
                popprice.setTitlelist(titlelist2);
                popprice.showAsDropDown(searchInfo);
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            // The "more" popup takes four option groups. maplist3, arrlist3 and titlelist3 are
            // filled in the same order (max lifting capacity, years of use, hours, travel mode),
            // so index k of each list describes the same group. Reordering one list without the
            // others would pair titles with the wrong options.
            case R.id.more:{//更多
                if(four){
                    four = false;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    four = true;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                four = true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowMore popmore = new MyPopWindowMore(getActivity(),tonlistval,yearlistval,hourlistval,otherlistval,this, moreTV,more_down);
                ArrayList<Map<String, String>> maplist3= new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist3=new ArrayList<ArrayList<String>>();
                List<String> titlelist3=new ArrayList<String>();
                maplist3.add(tons);
                arrlist3.add(tonlist);
                titlelist3.add("最大起重量(可多选)");
                maplist3.add(years);
                arrlist3.add(yearlist);
                titlelist3.add("使用年限(可多选)");
                maplist3.add(hours);
                arrlist3.add(hourlist);
                titlelist3.add("小时数(可多选)");
                maplist3.add(others);
                arrlist3.add(otherlist);
                titlelist3.add("行走方式(可多选)");
                popmore.setArrlist(arrlist3);
                popmore.setMaplist(maplist3);
                popmore.setTitlelist(titlelist3);
                popmore.showAsDropDown(searchInfo);
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
        }
    }
}
