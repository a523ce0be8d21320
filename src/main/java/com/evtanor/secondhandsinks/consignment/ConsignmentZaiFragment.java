/*
 * Shows a filterable, pull-to-refresh consignment list for the type code "28". It uses the same
 * inherited views and lists, the same lazy-load guard, the same item tap and the same four filter
 * popups as its companion fragment. The only differences are the type code and the "more" popup,
 * which has three sections here. The view must be created and the inherited visibility flag set
 * before lazyLoad attaches anything or starts a load. Each filter tap rebuilds its popup from the
 * inherited filter data.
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

public class ConsignmentZaiFragment extends BasicConsignmentFragment implements View.OnClickListener {

    /**
     * The type code sent to loadSearchType and initData; it decides both the filter options and
     * the items listed.
     */
    private String type = "28";
    /**
     * Set only in onViewCreated; it stops lazyLoad from running before the views it uses exist.
     */
    private boolean isPrepared;

    /**
     * Arrow flags per filter: one is product type, two is brand, three is price and four is more.
     */
    private boolean one = true;
    private boolean two = true;
    private boolean three = true;
    private boolean four = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base setup runs first; then the view is marked ready and a load is tried at once.
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    /**
     * To load viewpage data
     */
    @Override
    protected void lazyLoad() {
        // Returns without doing anything unless the view is ready and the base reports it visible,
        // so no listener is attached until a call passes this check.
        if (!isPrepared || !isVisible) {
            return;
        }
        // When logged out, loginUser is left unchanged rather than cleared.
        if (SHSApplication.getInstance().getLogin()) {
            loginUser = SHSApplication.getInstance().getUserId_2();
        }
        // Refresh gestures from both ends of the list are sent back to this fragment.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // Each call that passes the guard makes a new adapter over the same inherited list.
        adapter = new BuyConsignmentAdapterNew(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("aucId", "0");
                // list and newlist are read at the same position, so they must stay parallel.
                intent.putExtra("proId", list.get(position).getFkpro_productId());
                // Brand and model are joined directly, e.g. "A" and "B1" give "AB1".
                intent.putExtra("aucName", list.get(position).getBrandName()
                        + list.get(position).getModelName());
                intent.putExtra("json", newlist.get(position));
                intent.putExtra("imageUrl", list.get(position).getFirstImageUrl());
                // aucId and zblog are fixed strings for every item here; only proId, aucName, json
                // and imageUrl vary with the tapped row.
                intent.putExtra("zblog", "1");
                intent.setClass(getActivity(), CheckConsignmentActivity.class);
                startActivity(intent);
            }
        });
        proTypeTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        priceTypeTV.setOnClickListener(this);
        // A failure in either load is caught and reported with a short toast; initData does not
        // run if loadSearchType throws.
        try {
            loadSearchType(type);
            initData(type);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络连接失败，请查看网络连接",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The view id picks which filter popup to build; ids that match none of the cases are
        // ignored.
        switch (v.getId()) {
            case R.id.proType:
                // The arrow is chosen from the flag, and the flag is reset to true right after.
                if (one) {
                    one = false;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                } else {
                    one = true;
                    proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                }
                one = true;
                // The other filters' arrows return to the down drawable.
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));

                MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(),
                        productTypelistval, ConsignmentZaiFragment.this, proTypeTv, proType_down);
                // The entries at index i in maplist, arrlist and titlelist form one popup section;
                // this popup has one.
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(productTypes);
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                arrlist.add(productTypelist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("所在地(可多选)");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                // Every popup is anchored below searchInfo.
                popMenu.showAsDropDown(searchInfo);

                // The tapped label is coloured orange and is not reset here.
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.brand:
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

                // The brand popup uses the brand map, brand list and one title as its single
                // section.
                MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(), brandlistval,
                        ConsignmentZaiFragment.this, brandTv, brand_down);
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

                brandTv.setTextColor(getResources().getColor(R.color.orange));
                break;
            case R.id.more:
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

                // otherlistval is still passed to the constructor, but no section for it is added
                // below.
                MyPopWindowMore popMenu2 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval, otherlistval,
                        ConsignmentZaiFragment.this, moreTV, more_down);
                ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
                List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
                List<String> titlelist2 = new ArrayList<String>();
                // Three sections, in the order tons, hours, years; each one's map, list and title
                // are added together so their indexes match.
                maplist2.add(tons);
                arrlist2.add(tonlist);
                titlelist2.add("额定载重量(可多选)");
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
            case R.id.priceType:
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

                // The price popup is built like the others, with a single section made from prices
                // and pricelist.
                MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(), pricelistval,
                        ConsignmentZaiFragment.this, priceTypeTV, priceType_down);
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

                // The price label stays orange; nothing in this handler changes it back.
                priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

}
