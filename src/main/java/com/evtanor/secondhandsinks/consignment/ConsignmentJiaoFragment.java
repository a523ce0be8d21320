/*
 * A consignment listing tab: once its view exists and it is visible, it wires two-way swipe
 * refresh, binds BuyConsignmentAdapterNew to the inherited list, and loads filter options and data
 * for search type "37". Tapping a row opens CheckConsignmentActivity with that row's product
 * fields and the JSON string at the same index in newlist, so list and newlist must stay
 * index-aligned. Tapping one of four filter headers resets the other headers' arrows, builds three
 * parallel lists of maps, option lists and titles, and drops the matching popup below searchInfo.
 * Most views and lists used here are declared in BasicConsignmentFragment.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * @Description:委托交易--委托咨询Fragment
 */
public class ConsignmentJiaoFragment extends BasicConsignmentFragment implements View.OnClickListener{

	/**
	 * 查询字段赋值，其余在父类中已经声明；
	 */
	private boolean one = true,two = true,three = true,four = true;  //标示下拉三角状态
	/**
	 * Passed unchanged to both loadSearchType and initData in lazyLoad.
	 */
	private String type = "37";
	/**
	 * Set only in onViewCreated. Together with the inherited isVisible, it makes lazyLoad return
	 * early until the views exist.
	 */
	private boolean isPrepared;
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before calling lazyLoad so the call below gets past its first check.
		isPrepared = true;
		/*懒加载*/
		lazyLoad();		
	}
	
	
	/*
	 * 查询
	 * @see com.evtanor.secondhandsinks.basic.BasicConsignmentFragment#lazyLoad()
	 */
	@Override
	protected void lazyLoad() {
		// Both conditions must hold; a tab that is not yet visible loads nothing here.
		if (!isPrepared || !isVisible) {
			return;
		}
		
		// loginUser is only updated when logged in; otherwise it keeps whatever value it already
		// had.
		if (SHSApplication.getInstance().getLogin()) {
			loginUser = SHSApplication.getInstance().getUserId_2();
		}
		/**
		 * 下拉刷新上拉加载
		 */
		//刷新事件监听
		swipeLayout.setOnRefreshListener(this);
		// BOTH enables refreshing from a pull at the top and from a pull at the bottom of the
		// list.
		swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

		// 设置下拉刷新颜色列表。
		swipeLayout.setColorSchemeResources(
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		
		//适配器加载
		adapter = new BuyConsignmentAdapterNew(getActivity(), list);
		// A new adapter is built and bound on every lazyLoad call that passes the checks, always
		// over the same inherited list.
		datalistAll.setAdapter(adapter);
		
		//条目点击事件
		datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The GrowingIO agent is told of the click before it is handled.
				VdsAgent.onItemClick(this, parent, view, position, id);
				Intent intent = new Intent();
				// aucId "0" and zblog "1" are the same for every row opened from this tab.
				intent.putExtra("aucId", "0");  //aucId
				intent.putExtra("proId", list.get(position).getFkpro_productId());  //productId
				// Brand and model are joined with no separator, e.g. "A" + "B" gives "AB".
				intent.putExtra("aucName", list.get(position).getBrandName()+list.get(position).getModelName());  //品牌车名
				// The position comes from list but indexes newlist, so both must hold the same
				// rows in the same order.
				intent.putExtra("json", newlist.get(position));  //json字符串，需要转换成map类型
				intent.putExtra("imageUrl", list.get(position).getFirstImageUrl());  //车辆图片
				intent.putExtra("zblog", "1");
				intent.setClass(getActivity(), CheckConsignmentActivity.class);
				startActivity(intent);
			}
		});
		
		/**
		 * 设置点击事件
		 */
		proTypeTv.setOnClickListener(this);
		brandTv.setOnClickListener(this);
		moreTV.setOnClickListener(this);
		priceTypeTV.setOnClickListener(this);
		
		// Both calls share one try, so if loadSearchType throws, initData is skipped and only the
		// network-failure toast appears.
		try {
			loadSearchType(type);
			initData(type);
		} catch (Exception e) {
			Toast toast = Toast.makeText(getActivity(), "网络连接失败，请查看网络连接",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		}
	}

	/* 事件监听
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each header case follows the same steps: set its arrow, reset the other three, fill the
		// popup's parallel lists, show it, and colour the header.
		switch (v.getId()) {
		case R.id.brand:  //品牌
			if(two){
				two = false;
				brand_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
			}else{
				two = true;
				brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
			}
			two = true;
			// The other three arrows go back to filter_down, so no other header keeps an up arrow
			// while this popup opens.
			proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
			priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
			more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
			
			// The popup is handed the header TextView and its arrow view along with the brand
			// value list.
			MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(), brandlistval, this, brandTv, brand_down);
			ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String,String>>();
			// Index i of the map list, option list and title list together describe one popup
			// section; the brand popup has one section.
			maplist1.add(brands);

			List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
			arrlist1.add(brandlist);

			List<String> titlelist1 = new ArrayList<String>();
			titlelist1.add("品牌（可多选)");

			
			popMenu1.setArrlist(arrlist1);
			popMenu1.setMaplist(maplist1);
			popMenu1.setTitlelist(titlelist1);

			if (!((Object) popMenu1 instanceof PopupWindow)) {
				// Either branch anchors the popup under searchInfo.
				popMenu1.showAsDropDown(this.searchInfo);
			} else {
				VdsAgent.showAsDropDown((PopupWindow) (Object) popMenu1, this.searchInfo);
			}
			
			// The tapped header turns orange once its popup is shown.
			brandTv.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.proType:  //类型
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
			
			MyPopWindowProductType popMenu = new MyPopWindowProductType(getActivity(), productTypelistval, this, proTypeTv,proType_down);
			ArrayList<Map<String, String>> maplist = new ArrayList<Map<String,String>>();
			maplist.add(productTypes);


			List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
			arrlist.add(productTypelist);

			List<String> titlelist = new ArrayList<String>();
			titlelist.add("所在地(可多选)");

			
			popMenu.setArrlist(arrlist);
			popMenu.setMaplist(maplist);
			popMenu.setTitlelist(titlelist);

			if (!((Object) popMenu instanceof PopupWindow)) {
				popMenu.showAsDropDown(this.searchInfo);
			} else {
				VdsAgent.showAsDropDown((PopupWindow) (Object) popMenu, this.searchInfo);
			}
			
			proTypeTv.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.priceType:  //价格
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
			
			MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(), pricelistval, this, priceTypeTV, priceType_down);
			ArrayList<Map<String, String>> maplist3 = new ArrayList<Map<String,String>>();
			maplist3.add(prices);

			List<ArrayList<String>> arrlist3 = new ArrayList<ArrayList<String>>();
			arrlist3.add(pricelist);

			List<String> titlelist3 = new ArrayList<String>();
			titlelist3.add("价格（可多选)");

			
			popMenu3.setArrlist(arrlist3);
			popMenu3.setMaplist(maplist3);
			popMenu3.setTitlelist(titlelist3);

			if (!((Object) popMenu3 instanceof PopupWindow)) {
				popMenu3.showAsDropDown(this.searchInfo);
			} else {
				VdsAgent.showAsDropDown((PopupWindow) (Object) popMenu3, this.searchInfo);
			}
			
			priceTypeTV.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.more:  //更多规格参数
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
			
			// The constructor takes the value lists in the order ton, year, hour, other.
			MyPopWindowMore popMenu2 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval, otherlistval, this, moreTV,more_down);
			ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String,String>>();
			List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
			List<String> titlelist2 = new ArrayList<String>();
			// Sections are added in the order capacity, chassis, years, mileage. Each index must
			// line up across maplist2, arrlist2 and titlelist2.
			maplist2.add(tons);
			arrlist2.add(tonlist);
			titlelist2.add("装载容量(可多选)");
			
			maplist2.add(others);
			arrlist2.add(otherlist);
			titlelist2.add("底盘(可多选)");
			
			maplist2.add(years);
			arrlist2.add(yearlist);
			titlelist2.add("使用年限(可多选)");
			
			maplist2.add(hours);
			arrlist2.add(hourlist);
			titlelist2.add("公里数(可多选)");
			
			popMenu2.setArrlist(arrlist2);
			popMenu2.setMaplist(maplist2);
			popMenu2.setTitlelist(titlelist2);

			if (!((Object) popMenu2 instanceof PopupWindow)) {
				popMenu2.showAsDropDown(this.searchInfo);
			} else {
				VdsAgent.showAsDropDown((PopupWindow) (Object) popMenu2, this.searchInfo);
			}
			// As with the other headers, "more" turns orange after its popup opens.
			moreTV.setTextColor(getResources().getColor(R.color.orange));
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}
}
