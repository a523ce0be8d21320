/*
 * Shows a pull-to-refresh list of second-hand items for the category code in type, built on the
 * views, lists and loaders inherited from BasicBuyFragment. The view becoming ready and the
 * inherited isVisible flag must both hold before lazyLoad wires anything. lazyLoad then attaches
 * the adapter, the row click routing and the filter label clicks, and calls the base loaders for
 * options and data. Tapping a filter label opens a popup whose sections come from parallel map,
 * option and title lists. The more popup has four sections here.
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

public class BuyAllNewFragmentPo extends BasicBuyFragment implements View.OnClickListener {

    /**
     * A single code drives three places: loadSearchType, initData and the proType extra sent for
     * ungraded rows.
     */
    private String type="30";
    /**
     * Flags one to four belong to product type, brand, price and more, in that order; each is
     * touched only by its own onClick case.
     */
    private boolean one=true;
    private boolean two=true;//true为down三角，false为up三角
    private boolean three=true;
    private boolean four=true;
    /**
     * Set true in onViewCreated; until then lazyLoad returns at once, because the inherited views
     * it uses are not ready.
     */
    private boolean isPrepared;

    public BuyAllNewFragmentPo() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: lazyLoad on the next line checks this flag, so setting it afterwards
        // would make the first call a no-op.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true. Each pass through the guard makes a fresh BuyAdapterNew over
        // list and re-registers the item and label listeners.
        if(!isPrepared || !isVisible) {
            return;
        }
        // loginUser is only written on a logged-in pass; otherwise its previous value stays.
        if(SHSApplication.getInstance().getLogin()){//判断是否登录
            loginUser=SHSApplication.getInstance().getUserId_2();//登录用户
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);//控件可以下拉或者上拉刷新
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The adapter shows list, and the click handler indexes that same list by the clicked
        // position.
        adapter = new BuyAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        /**
         * 每一item点击事件
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new  Intent();
            // The constant-first equals makes a null grade class fall into the else branch without
            // an exception. "check-grade-no" rows open BuyUndetectedDetails with "id",
            // "firstImageUrl" and "proType". All others open CheckProActivity with "title" and
            // "proId". Both send loglog "0".
            if("check-grade-no".equals(list.get(position).getMachineGradeClass())){
                //未检测的商品
                intent.putExtra("id",list.get(position).getFkpro_productId());
                intent.putExtra("firstImageUrl",list.get(position).getFirstImageUrl());
                intent.putExtra("loglog","0");
                intent.putExtra("proType",type);
                intent.setClass(getActivity(), BuyUndetectedDetails.class);
                // CLEAR_TOP removes any activities stacked above an existing instance of the
                // target instead of adding another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else{
                // No separator is inserted: brand "A" plus model "100" yields "A100".
                intent.putExtra("title",list.get(position).getBrandName()+list.get(position).getModelName());
                intent.putExtra("proId",list.get(position).getFkpro_productId());
                intent.putExtra("loglog","0");
                intent.setClass(getActivity(), CheckProActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    });
    // Plain this is the fragment here, since this code sits outside the anonymous item listener.
    // All four labels route to onClick.
    proTypeTv.setOnClickListener(this);
    brandTv.setOnClickListener(this);//品牌
    moreTV.setOnClickListener(this);//更多
    priceTypeTV.setOnClickListener(this);//价格
//查询分类类型初始化数据
        try {
        // Runs loadSearchType first, then initData, both with type. Any exception either throws is
        // caught and shown as a short network-failure toast. initData does not run when
        // loadSearchType throws.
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
        // Every case does the same work. It sets its own arrow and resets the other three arrows
        // to filter_down. It builds its popup with this fragment, its label and its arrow, fills
        // three parallel lists aligned by section index, shows the popup under searchInfo and
        // colours the label orange.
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
                MyPopWindowProductType menu = new MyPopWindowProductType(getActivity(),productTypelistval,BuyAllNewFragmentPo.this,proTypeTv,proType_down);

                // Single section, so index 0 of mapLists, arrLists and titles together describe
                // it.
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

                // Brand popup, one section from brands and brandlist, with brandlistval passed to
                // the constructor.
                MyPopWindowBrand menu1 = new MyPopWindowBrand(getActivity(),brandlistval,BuyAllNewFragmentPo.this,brandTv,brand_down);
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
                // Price popup, one section from prices and pricelist, with pricelistval passed to
                // the constructor.
                MyPopWindowPrice menu2 = new MyPopWindowPrice(getActivity(),pricelistval,BuyAllNewFragmentPo.this,priceTypeTV,priceType_down);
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
                // The constructor gets tonlistval, yearlistval, hourlistval and otherlistval; four
                // matching sections follow.
                MyPopWindowMore menu3= new MyPopWindowMore(getActivity(),tonlistval,yearlistval,hourlistval,otherlistval,BuyAllNewFragmentPo.this,moreTV,more_down);
                ArrayList<Map<String, String>> maplist3 = new ArrayList<>();
                List<ArrayList<String>> arrlist3 = new ArrayList<>();
                List<String> titlelist3 = new ArrayList<>();

                // Four sections in the order tons, years, hours, others. Each map, list and title
                // is appended as a group so index i stays aligned across maplist3, arrlist3 and
                // titlelist3.
                maplist3.add(tons);
                arrlist3.add(tonlist);
                titlelist3.add("直径(可多选)");
                maplist3.add(years);
                arrlist3.add(yearlist);
                titlelist3.add("使用年限(可多选)");
                maplist3.add(hours);
                arrlist3.add(hourlist);
                titlelist3.add("小时数(可多选)");
                // The fourth section, from others and otherlist, makes this popup's lists four
                // entries long.
                maplist3.add(others);
                arrlist3.add(otherlist);
                titlelist3.add("方式(可多选)");
                menu3.setArrlist(arrlist3);
                menu3.setMaplist(maplist3);
                menu3.setTitlelist(titlelist3);

                //设置PopupWindow显示的位置，参照searchInfo控件
                menu3.showAsDropDown(searchInfo);
                // As with the other labels, the colour is only ever set to orange here and never
                // reset within this class.
                moreTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }
}
