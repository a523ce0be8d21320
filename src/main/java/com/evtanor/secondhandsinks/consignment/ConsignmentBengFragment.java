/*
 * Lists consignment items of product type "36" in a swipe-to-refresh list, set up only once the
 * view exists and the fragment is visible. lazyLoad wires the adapter over the list shared with
 * the base fragment, the item click that opens the detail screen, and the four filter tabs. It
 * then loads the filter options and the list data for the type. Each filter tab click highlights
 * its own arrow, resets the other three, and opens a popup. The popup is fed with option maps and
 * lists held by the base fragment, with this fragment passed in as its listener.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
 * 
 * 帮卖
 * 
 */
public class ConsignmentBengFragment extends
		BasicConsignmentFragment implements View.OnClickListener {

	/**
	 * Per-tab arrow flags for product type, brand, more and price. Each case in onClick sets its
	 * flag back to true after the if/else, so on every click the flag is true on entry and the
	 * arrow is switched to filter_top.
	 */
	private boolean one = true;
	private boolean two = true;
	private boolean three = true;
	private boolean four = true;
	/**
	 * Product type id used for both the search option request and the list data request.
	 */
	private String type = "36";
	/**
	 * Set once the view exists; lazyLoad needs this and the inherited isVisible both true before
	 * touching any view.
	 */
	private boolean isPrepared;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isPrepared = true;
		// Covers the case where the fragment is already visible when its view is created; if it is
		// not yet visible, lazyLoad returns at once.
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// loginUser is only assigned when logged in; otherwise it keeps whatever value it already
		// had.
		if (SHSApplication.getInstance().getLogin()) {
			this.loginUser = SHSApplication.getInstance().getUserId_2();
		}
		swipeLayout.setOnRefreshListener(this);
		// BOTH lets the user pull down and pull up, each going to this fragment's refresh
		// listener.
		swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		swipeLayout.setColorSchemeResources(
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		// A new adapter over the same list is created on every lazyLoad call that passes the
		// guard.
		adapter = new BuyConsignmentAdapterNew(getActivity(),
				this.list);
		datalistAll.setAdapter(adapter);
		datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
					Intent intent = new Intent();
					// aucId "0" and zblog "1" are fixed values for every item opened from this
					// list.
					intent.putExtra("aucId", "0");// 拍卖id
					intent.putExtra("proId", list.get(position)
							.getFkpro_productId());// 产品id
					intent.putExtra("aucName", list.get(position).getBrandName()
							+ list.get(position).getModelName());
					// newlist is read at the same position as list, so the two must stay in the
					// same order and length; tapping position 3 takes item 3 of each.
					intent.putExtra("json", newlist.get(position));
					intent.putExtra("imageUrl", list.get(position)
							.getFirstImageUrl());
					intent.putExtra("zblog", "1");
					intent.setClass(getActivity(),
							CheckConsignmentActivity.class);
					startActivity(intent);
			}
		});
		proTypeTv.setOnClickListener(this);
		brandTv.setOnClickListener(this);
		moreTV.setOnClickListener(this);
		priceTypeTV.setOnClickListener(this);
		
		// loadSearchType runs before initData. Any exception from either, not only a network one,
		// shows the same network toast and skips the rest.
		try {
			this.loadSearchType(this.type);
			this.initData(this.type);
		} catch (Exception e) {
			VdsAgent.showToast(Toast.makeText(getActivity(), "网络连接失败，请查看网络连接",
					Toast.LENGTH_SHORT));
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each case builds three parallel lists in which index i describes one popup section: its
		// option map, its label list and its title. The popup drops down below searchInfo, and the
		// tab's text turns orange.
		switch (v.getId()) {
		case R.id.proType:
			if (one) {
				one = false;
				proType_down.setBackground(getResources().getDrawable(
						R.drawable.filter_top));
			} else {
				one = true;
				proType_down.setBackground(getResources().getDrawable(
						R.drawable.filter_down));
			}
			one = true;
			brand_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			priceType_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			more_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			// The popup gets the selected-value list for this tab, this fragment as listener, and
			// the tab text and arrow views so it can update them.
			MyPopWindowProductType popMenu = new MyPopWindowProductType(
					this.getActivity(), productTypelistval, this, proTypeTv,
					proType_down);

			ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
			maplist.add(productTypes);
			List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
			arrlist.add(productTypelist);
			List<String> titlelist = new ArrayList<String>();
			titlelist.add("产品类型(可多选)");
			popMenu.setArrlist(arrlist);
			popMenu.setMaplist(maplist);
			popMenu.setTitlelist(titlelist);
			popMenu.showAsDropDown(searchInfo);
			proTypeTv.setTextColor(this.getResources().getColor(R.color.orange));
			break;
		case R.id.brand:
			if (two) {
				two = false;
				brand_down.setBackground(getResources().getDrawable(
						R.drawable.filter_top));
			} else {
				two = true;
				brand_down.setBackground(getResources().getDrawable(
						R.drawable.filter_down));
			}
			two = true;
			proType_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			priceType_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			more_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			MyPopWindowBrand popMenu1 = new MyPopWindowBrand(
					this.getActivity(), brandlistval, this, brandTv, brand_down);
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
			brandTv.setTextColor(this.getResources().getColor(R.color.orange));
			break;
		case R.id.more:
			if (four) {
				four = false;
				more_down.setBackground(getResources().getDrawable(
						R.drawable.filter_top));
			} else {
				four = true;
				more_down.setBackground(getResources().getDrawable(
						R.drawable.filter_down));
			}
			four = true;
			proType_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			brand_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			priceType_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			MyPopWindowMore popMenu2 = new MyPopWindowMore(this.getActivity(),
					tonlistval, yearlistval, hourlistval, otherlistval, this,
					moreTV, more_down);
			ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
			List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
			List<String> titlelist2 = new ArrayList<String>();
			// Sections are added as chassis, years, then hours. Each add must go to all three
			// lists in the same order, or a title would pair with another section's options.
			maplist2.add(others);
			arrlist2.add(otherlist);
			titlelist2.add("底盘(可多选)");
			maplist2.add(years);
			arrlist2.add(yearlist);
			titlelist2.add("使用年限(可多选)");
			maplist2.add(hours);
			arrlist2.add(hourlist);
			titlelist2.add("小时数(可多选)");
			popMenu2.setArrlist(arrlist2);
			popMenu2.setMaplist(maplist2);
			popMenu2.setTitlelist(titlelist2);
			popMenu2.showAsDropDown(searchInfo);
			moreTV.setTextColor(this.getResources().getColor(R.color.orange));
			break;
		case R.id.priceType:
			if (three) {
				three = false;
				priceType_down.setBackground(getResources().getDrawable(
						R.drawable.filter_top));
			} else {
				three = true;
				priceType_down.setBackground(getResources().getDrawable(
						R.drawable.filter_down));
			}
			three = true;
			proType_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			brand_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			more_down.setBackground(getResources().getDrawable(
					R.drawable.filter_down));
			MyPopWindowPrice popMenu3 = new MyPopWindowPrice(
					this.getActivity(), pricelistval, this, priceTypeTV,
					priceType_down);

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
			priceTypeTV.setTextColor(this.getResources()
					.getColor(R.color.orange));
			break;
		}
	}

}
