/*
 * Shows a pull-to-refresh list of second-hand items for the category code in type, using views,
 * lists and loaders inherited from BasicBuyFragment. onViewCreated marks the view ready and calls
 * lazyLoad, which does nothing until the inherited isVisible flag is also true. Once past that
 * check, lazyLoad wires the adapter, row clicks and the four filter labels, then asks the base
 * class for the search options and the first page of data. A tapped row opens one of two detail
 * screens depending on its grade class. Each filter label opens a popup filled from parallel lists
 * held by the base class.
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

public class BuyAllNewFragmentPing extends BasicBuyFragment implements View.OnClickListener {

    /**
     * One value feeds loadSearchType, initData and the proType extra, so changing it here changes
     * all three.
     */
    private String type="38";
    /**
     * Arrow-state flags in filter order: one for product type, two for brand, three for price,
     * four for more; each onClick case reads and writes only its own flag.
     */
    private boolean one=true;
    private boolean two=true;//true为down三角，false为up三角
    private boolean three=true;
    private boolean four=true;
    /**
     * Becomes true only in onViewCreated, so lazyLoad cannot reach the inherited views before
     * onViewCreated has run.
     */
    private boolean isPrepared;

    public BuyAllNewFragmentPing() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the lazyLoad call on the next line, or the guard would return even
        // when the fragment is visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // If either flag is false, nothing is wired or loaded on this call. Each call that gets
        // past the guard builds a new adapter and registers every listener again.
        if(!isPrepared || !isVisible) {
            return;
        }
        // When no one is logged in, loginUser keeps whatever value it already had; it is only
        // overwritten on a logged-in pass.
        if(SHSApplication.getInstance().getLogin()){//判断是否登录
            loginUser=SHSApplication.getInstance().getUserId_2();//登录用户
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);//控件可以下拉或者上拉刷新
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The row click handler below reads items from list by position, the same list object
        // handed to the adapter here.
        adapter = new BuyAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        /**
         * 每一item点击事件
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new  Intent();
            // Calling equals on the constant means a null grade class takes the else branch
            // instead of throwing. Rows graded "check-grade-no" go to BuyUndetectedDetails with
            // the product id under "id", the first image URL and the category. Every other row
            // goes to CheckProActivity with a title and the product id under "proId". Both
            // branches send loglog as "0".
            if("check-grade-no".equals(list.get(position).getMachineGradeClass())){
                //未检测的商品
                intent.putExtra("id",list.get(position).getFkpro_productId());
                intent.putExtra("firstImageUrl",list.get(position).getFirstImageUrl());
                intent.putExtra("loglog","0");
                intent.putExtra("proType",type);
                intent.setClass(getActivity(), BuyUndetectedDetails.class);
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are cleared rather than a new copy being piled on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else{
                // Brand and model are joined with no separator; for example, brand "A" and model
                // "100" give the title "A100".
                intent.putExtra("title",list.get(position).getBrandName()+list.get(position).getModelName());
                intent.putExtra("proId",list.get(position).getFkpro_productId());
                intent.putExtra("loglog","0");
                intent.setClass(getActivity(), CheckProActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    });
    // All four labels share onClick below, which tells them apart by view id.
    proTypeTv.setOnClickListener(BuyAllNewFragmentPing.this);
    brandTv.setOnClickListener(BuyAllNewFragmentPing.this);//品牌
    moreTV.setOnClickListener(BuyAllNewFragmentPing.this);//更多
    priceTypeTV.setOnClickListener(BuyAllNewFragmentPing.this);//价格
//查询分类类型初始化数据
        try {
        // Options are requested before list data, and both use type. An exception thrown by either
        // call ends up as a short network-failure toast. If loadSearchType throws, initData is
        // skipped.
        loadSearchType(type);
        initData(type);

    } catch (Exception e) {
        Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
    }
    }
    /**
     * 函数功能描述：筛选事件处理响应
     */
    @Override
    public void onClick(View view) {
        // Each case follows the same steps. It sets its own arrow and resets the other three to
        // filter_down. It then builds a popup with this fragment, its label and its arrow, and
        // hands it parallel lists, where index i of the map, option and title lists describes one
        // section. Finally it shows the popup under searchInfo and turns its label orange.
        switch (view.getId()) {

            case R.id.proType:
                if(one){
                    one=false;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    one=true;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                one=true;
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowProductType menu = new MyPopWindowProductType(getActivity(),productTypelistval,BuyAllNewFragmentPing.this,proTypeTv,proType_down);

                // Product type has a single section, so each of the three lists holds one element
                // at index 0: productTypes, productTypelist and its title.
                ArrayList<Map<String, String>> mapLists = new ArrayList<>();
                mapLists.add( productTypes);
                List<ArrayList<String>> arrLists = new ArrayList<>();
                arrLists.add( productTypelist);
                List<String> titles = new ArrayList<>();
                titles.add("所在地(可多选)");
                menu.setArrlist(arrLists);
                menu.setMaplist(mapLists);
                menu.setTitlelist(titles);
                //设置PopupWindow显示的位置，参照searchInfo控件
                menu.showAsDropDown(searchInfo);
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
                if(two){
                    two=false;
                    brand_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    two=true;
                    brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                two=true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));

                // Same single-section layout as product type, built from brandlistval, brands and
                // brandlist.
                MyPopWindowBrand menu1 = new MyPopWindowBrand(getActivity(),brandlistval,BuyAllNewFragmentPing.this,brandTv,brand_down);
                ArrayList<Map<String, String>> maplist1 = new ArrayList<>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1 = new ArrayList<>();
                arrlist1.add(brandlist);
                List<String> titlelist1 = new ArrayList<>();
                titlelist1.add("品牌（可多选)");
                menu1.setArrlist(arrlist1);
                menu1.setMaplist(maplist1);
                menu1.setTitlelist(titlelist1);

                //设置PopupWindow显示的位置，参照searchInfo控件
                menu1.showAsDropDown(searchInfo);
                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.priceType:
                if(three){
                    three=false;
                    priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    three=true;
                    priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                three=true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // Same single-section layout again, built from pricelistval, prices and pricelist.
                MyPopWindowPrice menu2 = new MyPopWindowPrice(getActivity(),pricelistval,BuyAllNewFragmentPing.this,priceTypeTV,priceType_down);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                maplist2.add(prices);
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                arrlist2.add(pricelist);
                List<String> titlelist2 = new ArrayList<>();
                titlelist2.add("价格（可多选)");
                menu2.setArrlist(arrlist2);
                menu2.setMaplist(maplist2);
                menu2.setTitlelist(titlelist2);

                //设置PopupWindow显示的位置，参照searchInfo控件
                menu2.showAsDropDown(searchInfo);
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more:
                if(four){
                    four=false;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                }else{
                    four=true;
                    more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                four=true;
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                // The constructor receives all four value lists, including otherlistval, although
                // only three sections are added below.
                MyPopWindowMore menu3= new MyPopWindowMore(getActivity(),tonlistval,yearlistval,hourlistval,otherlistval,BuyAllNewFragmentPing.this,moreTV,more_down);

                ArrayList<Map<String, String>> maplist3 = new ArrayList<>();
                List<ArrayList<String>> arrlist3 = new ArrayList<>();
                List<String> titlelist3 = new ArrayList<>();

                // Sections are appended in the order tons, years, hours, with each map, list and
                // title added together. This keeps index i aligned across maplist3, arrlist3 and
                // titlelist3.
                maplist3.add(tons);
                arrlist3.add(tonlist);
                titlelist3.add("额定功率(可多选)");
                maplist3.add(years);
                arrlist3.add(yearlist);
                titlelist3.add("使用年限(可多选)");
                maplist3.add(hours);
                arrlist3.add(hourlist);
                titlelist3.add("小时数(可多选)");

                menu3.setArrlist(arrlist3);
                menu3.setMaplist(maplist3);
                menu3.setTitlelist(titlelist3);

                //设置PopupWindow显示的位置，参照searchInfo控件
                menu3.showAsDropDown(searchInfo);
                // Only orange is ever set on these labels in this class; nothing here sets any of
                // them back to another colour.
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }
}
