/*
 * Shows a list of items for the fixed category code "28", loading its filter options and results
 * once the view exists and the fragment is visible, and opens a detail screen when an entry is
 * tapped. lazyLoad sets up the swipe layout, the adapter, the item click handler and the four
 * filter headers, then calls loadSearchType and initData with the category code. Any exception
 * from those two calls becomes a network-failure toast. Each header click resets the other three
 * arrow icons, opens a drop-down popup built from option lists and maps inherited from
 * BasicBuyFragment, and colours that header orange. The list, the filter data and the views all
 * come from the base class and are shared by these methods.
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

public class BuyAllNewFragmentZai extends BasicBuyFragment  implements View.OnClickListener {
    /**
     * Set in onViewCreated. lazyLoad returns early until it is true, so the inherited views it
     * touches are not used before the view has been created.
     */
    private boolean isPrepared;

    /**
     * Category code passed to loadSearchType and initData, and to the undetected-details screen as
     * proType. Changing it changes which data this fragment asks for.
     */
    private String type="28";
    //筛选下拉箭头状态：类型、品牌、价格、更多
    private boolean one=true,two=true,three=true,four=true;
    /**
     * Android recreates fragments through a public no-argument constructor, so setup belongs in
     * the lifecycle methods rather than here.
     */
    public  BuyAllNewFragmentZai() {
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ready flag must be set before lazyLoad is called, or the call below would always
        // return at its first check.
        isPrepared = true;
        // If the fragment is not yet visible, this call returns without loading, and loading
        // happens only on a later lazyLoad call.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are needed: isPrepared means the views exist, and isVisible comes from
        // BasicBuyFragment. If either is false, nothing is wired or loaded.
        if(!isPrepared || !isVisible) {
            return;
        }
        // loginUser keeps its inherited value when no one is logged in. It is only overwritten
        // with the logged-in user's id.
        if(SHSApplication.getInstance().getLogin()){
            loginUser=SHSApplication.getInstance().getUserId_2();
        }
        // This class has no refresh callback of its own, so swipe events go to the listener
        // methods inherited from BasicBuyFragment. BOTH lets the gesture start from the top or the
        // bottom edge.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);//设置加载样式
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // The adapter wraps the same list that the click handler indexes, so a tapped position
        // picks the entry shown in that row.
        adapter=new BuyAdapterNew(getActivity(),list);
        datalistAll.setAdapter(adapter);

        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent=new Intent();
                // Only entries whose machine grade class is exactly "check-grade-no" open
                // BuyUndetectedDetails with id, first image and category code. All others,
                // including a null class, open CheckProActivity. Putting the constant first keeps
                // a null grade class from throwing.
                if("check-grade-no".equals(list.get(position).getMachineGradeClass())){
                    intent.putExtra("id", list.get(position).getFkpro_productId());
                    intent.putExtra("firstImageUrl", list.get(position).getFirstImageUrl());
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType",type);

                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                    // If BuyUndetectedDetails is already in the task, the activities above it are
                    // closed rather than another one being stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else{
                    // The title is brand and model joined with no separator; for example, brand
                    // "X" and model "Y2" give "XY2".
                    intent.putExtra("title", list.get(position).getBrandName()+list
                            .get(position).getModelName());
                    intent.putExtra("proId", list.get(position).getFkpro_productId());
                    intent.putExtra("loglog",
                            "0");

                    intent.setClass(getActivity(), CheckProActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
            }
        });

        // All four headers share onClick below, which tells them apart by view id.
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);

        // initData runs only if loadSearchType does not throw. Any exception from either shows a
        // short toast asking the user to check the network, after the listeners above are already
        // in place.
        try {
            loadSearchType(type);
            initData(type);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case handles one filter header: it sets that header's arrow, resets the other three
        // arrows to filter_down, opens its popup below searchInfo and colours the header orange.
        // Any other id matches no case and does nothing.
        switch (view.getId()){
            case R.id.proType:
                if (one) {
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


                // The popup receives the product-type value list, this fragment, and the header
                // text and arrow views it was opened from.
                MyPopWindowProductType popMenu= new MyPopWindowProductType(
                        getActivity(), productTypelistval, this,proTypeTv,proType_down);

                // The popup setters take one entry per option group, so the single group is
                // wrapped in one-element lists. Index 0 of the map list, the option list and the
                // title list all describe the same group.
                ArrayList<Map<String, String>> maplist=new ArrayList<>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAsDropDown(searchInfo);


                proTypeTv.setTextColor(
                        getResources().getColor(R.color.orange));
                break;

            case R.id.brand:
                if (two) {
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

                // Same wrapping as the product-type case, using brandlist, brands and
                // brandlistval.
                MyPopWindowBrand popMenu1 =  new MyPopWindowBrand(getActivity(), brandlistval, this,brandTv,brand_down);

                ArrayList<Map<String,String>> maplist1=new ArrayList<>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
                arrlist1.add(brandlist);
                List<String> titlelist1 = new ArrayList<String>();
                titlelist1.add("品牌（可多选)");
                popMenu1.setArrlist(arrlist1);
                popMenu1.setMaplist(maplist1);
                popMenu1.setTitlelist(titlelist1);
                popMenu1.showAsDropDown(searchInfo);

                brandTv.setTextColor(
                        getResources().getColor(R.color.orange));
                break;
            case R.id.priceType:
                if (three) {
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


                // Price options are wrapped the same way, with pricelistval passed to the popup
                // constructor.
                MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(),
                        pricelistval, this,priceTypeTV,priceType_down);

                ArrayList<Map<String,String>> maplist3=new ArrayList<>();
                maplist3.add(prices);
                List<ArrayList<String>> arrlist3 = new ArrayList<>();
                arrlist3.add(pricelist);
                List<String> titlelist3 = new ArrayList<String>();
                titlelist3.add("价格（可多选)");
                popMenu3.setArrlist(arrlist3);
                popMenu3.setMaplist(maplist3);
                popMenu3.setTitlelist(titlelist3);
                popMenu3.showAsDropDown(searchInfo);

                priceTypeTV.setTextColor(
                        getResources().getColor(R.color.orange));
                break;

            case R.id.more:
                if (four) {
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


                // The constructor takes the ton, year, hour and other value lists in that fixed
                // order, whatever the order of the groups built below.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(getActivity(),
                        tonlistval,yearlistval, hourlistval,otherlistval, this,moreTV,more_down);

                // Three groups are built in parallel: position 0 is rated load (tonlist, tons), 1
                // is hours (hourlist, hours) and 2 is years of use (yearlist, years). The maps are
                // added after the titles but must follow the same order, or a title would be
                // paired with another group's data.
                ArrayList<Map<String,String>> maplist2=new ArrayList<>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();
                arrlist2.add(tonlist);
                titlelist2.add("额定载重量(可多选)");

                arrlist2.add(hourlist);
                titlelist2.add("小时数(可多选)");
                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");
                maplist2.add(tons);
                maplist2.add(hours);
                maplist2.add(years);
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);

                // The colour is set after the popup is shown, and no case here sets it back.
                moreTV.setTextColor(
                        getResources().getColor(R.color.orange));
                break;
        }
    }
}
