/*
 * Shows a list of items for the fixed category code "39" and opens a detail screen when an entry
 * is tapped. It follows the same lazy loading and filter-popup flow as the sibling fragment for
 * code "28": it waits for both a created view and visibility, sets up the list and the four filter
 * headers, then loads filter options and results. Option lists, maps and views are inherited from
 * BasicBuyFragment and shared by both methods. Only the "more" popup differs, grouping chassis,
 * years of use and kilometres in that order.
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

public class BuyAllNewFragmentZi extends BasicBuyFragment  implements View.OnClickListener {
    /**
     * Becomes true in onViewCreated and blocks lazyLoad until then, since lazyLoad uses views that
     * exist only after creation.
     */
    private boolean isPrepared;

    /**
     * Category code used for both loaders and sent as proType to the undetected-details screen.
     */
    private String type="39";
    /**
     * Per-header arrow flags for the type, brand, price and more filters, read and written only in
     * onClick.
     */
    private boolean one=true,two=true,three=true,four=true;
    /**
     * Kept public and empty because Android rebuilds fragments with a no-argument constructor.
     */
    public  BuyAllNewFragmentZi() {
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;

        // Returns without loading while the fragment is hidden, so the data load waits for a later
        // lazyLoad call.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from BasicBuyFragment. Together with isPrepared, it keeps the
        // set-up below from running on a hidden or unbuilt fragment.
        if(!isPrepared || !isVisible) {
            return;
        }
        // Without a login, loginUser is left as inherited rather than cleared.
        if(SHSApplication.getInstance().getLogin()){
            loginUser=SHSApplication.getInstance().getUserId_2();
        }
        // Refresh handling is inherited, because this class declares no refresh method itself.
        // SwipyRefreshLayoutDirection.BOTH allows pulling from either end.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);//设置加载样式
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // Built over the same list the click handler reads, so row positions and list indices
        // match.
        adapter=new BuyAdapterNew(getActivity(),list);
        datalistAll.setAdapter(adapter);

        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent=new Intent();
                // Entries with grade class "check-grade-no" go to BuyUndetectedDetails with the
                // category code. Any other value, or null, goes to CheckProActivity with a title
                // and proId instead.
                if("check-grade-no".equals(list.get(position).getMachineGradeClass())){
                    intent.putExtra("id", list.get(position).getFkpro_productId());
                    intent.putExtra("firstImageUrl", list.get(position).getFirstImageUrl());
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType",type);

                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else{
                    // Brand and model are concatenated directly; for example, "X" and "Y2" become
                    // "XY2".
                    intent.putExtra("title", list.get(position).getBrandName()+list
                            .get(position).getModelName());
                    intent.putExtra("proId", list.get(position).getFkpro_productId());
                    intent.putExtra("loglog",
                            "0");

                    intent.setClass(getActivity(), CheckProActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes anything above an existing CheckProActivity
                    // in the task instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
            }
        });

        // One shared onClick serves all four headers, switching on the view id.
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);


        // If loadSearchType throws, initData is skipped. An exception from either is reported only
        // as a short network-failure toast.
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
        // Every case follows the same steps: set its own arrow, reset the other three to
        // filter_down, show its popup under searchInfo and turn its header orange.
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


                MyPopWindowProductType popMenu= new MyPopWindowProductType(
                        getActivity(), productTypelistval, this,proTypeTv,proType_down);

                // Each popup setter expects a list of groups, so the product-type data becomes a
                // single group at index 0 of all three lists.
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

                // The brand popup takes brandlistval plus the header and arrow views, and its
                // group is wrapped like the product-type one.
                MyPopWindowBrand popMenu1 =  new MyPopWindowBrand(getActivity(), brandlistval, this,brandTv,brand_down);

                ArrayList<Map<String,String>> maplist1=new ArrayList<>();
                maplist1.add(brands);
                List<ArrayList<String>> arrlist1 = new ArrayList<>();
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


                // pricelistval goes to the constructor, and pricelist and prices form the single
                // price group.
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


                // The value lists are passed as ton, year, hour, other, the same constructor order
                // the sibling fragment uses.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(getActivity(),
                        tonlistval,yearlistval, hourlistval,otherlistval, this,moreTV,more_down);

                // Groups here are ordered ton, year, hour: index 0 is chassis, 1 is years of use
                // and 2 is kilometres. The sibling fragment puts hours before years, so the three
                // lists must be kept in step when reordering.
                ArrayList<Map<String,String>> maplist2=new ArrayList<>();
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                List<String> titlelist2 = new ArrayList<String>();
                arrlist2.add(tonlist);
                titlelist2.add("底盘(可多选)");

                arrlist2.add(yearlist);
                titlelist2.add("使用年限(可多选)");
                arrlist2.add(hourlist);
                titlelist2.add("公里数(可多选)");
                maplist2.add(tons);
                maplist2.add(years);
                maplist2.add(hours);
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAsDropDown(searchInfo);

                // The header colour stays orange after the popup opens, since nothing in onClick
                // resets it.
                moreTV.setTextColor(
                        getResources().getColor(R.color.orange));
                break;
        }
    }
}
