/*
 * Shows a pull-to-refresh list of consigned items for category code "41" and opens a detail screen
 * when a row is tapped. Every view, list and loader it touches is inherited from
 * BasicConsignmentFragment. onViewCreated sets the ready flag and calls lazyLoad, which does
 * nothing until the fragment is also visible. After that, lazyLoad wires the swipe layout,
 * adapter, row clicks and filter tabs and starts the base-class loads. onClick opens one of four
 * filter popups anchored under searchInfo; the "more" popup here carries three option groups.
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
 * @Description   摊铺机
 */
public class ConsignmentTanFragment extends BasicConsignmentFragment implements View.OnClickListener{
    /**
     * Becomes true only in onViewCreated; lazyLoad checks it so it never runs before the view
     * exists.
     */
    private boolean isPrepared;
    /**
     * Category code passed to loadSearchType and initData; the crane fragment above passes "35" to
     * the same calls.
     */
    private String type = "41";
    /**
     * One arrow flag per filter tab, all starting true; onClick reads a tab's flag to choose its
     * filter_top or filter_down drawable.
     */
    private boolean one = true;//所在地
    private boolean two = true;//品牌
    private boolean three = true;//价格
    private boolean four = true;//更多

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The lifecycle superclass call runs first, and the flag is set before lazyLoad so an
        // already visible fragment loads at once.
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Returns until the view exists and the fragment is visible, so no listener, adapter or
        // load is set up early.
        if (!isPrepared || !isVisible) {
            return;
        }

        // loginUser changes only for a logged-in user and otherwise keeps the base class's value.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }

        // The swipe layout accepts pulls at both ends and reports them to this fragment.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // 设置触发刷新时，进度条显示的颜色（可设置1到4个）
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light
        );
        // Each lazyLoad pass creates a new adapter over the inherited list, replacing any earlier
        // one.
        adapter = new BuyConsignmentAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        //监听条目启动查看页面
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is used for both list and newlist, which therefore must stay
                // aligned. aucName is brand plus model with nothing between them, e.g. "Brand" +
                // "P50" gives "BrandP50". aucId is always "0" and zblog always "1".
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
        // The four tabs report to the same onClick, which switches on the view id.
        proTypeTv.setOnClickListener(this);//所在地
        brandTv.setOnClickListener(this);//品牌
        moreTV.setOnClickListener(this);//更多
        priceTypeTV.setOnClickListener(this);//价格
        // Only exceptions thrown during these two calls are caught, and each is shown to the user
        // as the network-failure toast.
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
            // Each case updates its own arrow, resets the other three to filter_down, wraps its
            // data into parallel lists and shows the popup under searchInfo with its label turned
            // orange.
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
                // The location popup gets the current selections, this fragment, and the tab's
                // label and arrow views.
                MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(),productTypelistval, this, proTypeTv, proType_down);
                ArrayList<Map<String, String>> maplist= new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
                arrlist.add(productTypelist);
                List<String> titlelist=new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            // Brand tab, same sequence using the brand map, list and selections.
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
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(),brandlistval, this, brandTv, brand_down);
                ArrayList<Map<String, String>> maplist1= new ArrayList<Map<String, String>>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1=new ArrayList<ArrayList<String>>();
                arrlist1.add(brandlist);
                List<String> titlelist1=new ArrayList<String>();
                titlelist1.add("品牌（可多选)");
                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);
                popMenu1.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            // Price tab, same sequence using the price map, list and selections.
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
                MyPopWindowPrice popMenu2 = new MyPopWindowPrice(getActivity(),pricelistval, this, priceTypeTV, priceType_down);
                ArrayList<Map<String, String>> maplist2= new ArrayList<Map<String, String>>();
                maplist2.add(prices);
                List<ArrayList<String>> arrlist2=new ArrayList<ArrayList<String>>();
                arrlist2.add(pricelist);
                List<String> titlelist2=new ArrayList<String>();
                titlelist2.add("价格（可多选)");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
            // Only three groups are packed here: paving width (held in tons and tonlist), hours,
            // then years. The map, list and title for each group are added together, so index k of
            // the three lists always refers to the same group.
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
                // The constructor takes four selection lists, including otherlistval, although
                // only three groups are added below.
                MyPopWindowMore popMenu3 = new MyPopWindowMore(getActivity(),tonlistval,yearlistval,hourlistval,otherlistval,this, moreTV,more_down);
                ArrayList<Map<String, String>> maplist3= new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist3=new ArrayList<ArrayList<String>>();
                List<String> titlelist3=new ArrayList<String>();
                maplist3.add(tons);
                arrlist3.add(tonlist);
                titlelist3.add("摊铺宽度(可多选)");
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
}
