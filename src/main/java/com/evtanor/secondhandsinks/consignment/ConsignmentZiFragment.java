/*
 * Sets up the consignment listing screen: it wires swipe refresh, the item list, four filter
 * buttons and their drop-down popups, then loads search options and data for category "39". Work
 * is deferred by lazyLoad until the view exists and the inherited isVisible flag is set, so
 * listeners and adapters are attached only then. Tapping an item opens CheckConsignmentActivity
 * with that row's fields. Tapping a filter label flips its arrow, resets the other three arrows,
 * builds a popup from the option lists held in the base fragment and shows it below searchInfo.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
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
 * 上拉加载更多
 */
public class ConsignmentZiFragment extends BasicConsignmentFragment implements View.OnClickListener {
	/**
	 * Category value sent to both loadSearchType and initData whenever lazyLoad runs past its
	 * guard.
	 */
	private String type = "39";
	/**
	 * Arrow-state flags for the product type, brand, price and more filters, in that order;
	 * onClick reads one to choose between the filter_top and filter_down drawables.
	 */
	private boolean one = true, two = true, three = true, four = true;
	/**
	 * Becomes true once the view exists; lazyLoad needs it because the injected views it touches
	 * are not usable before onViewCreated.
	 */
	private boolean isPrepared;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before calling lazyLoad so the guard inside it can pass when the fragment is already
		// visible.
		isPrepared = true;
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		// Both conditions must hold: the view must be created and the inherited isVisible flag
		// must be set, otherwise nothing is wired or loaded.
		if (!isPrepared || !isVisible) {
			return;
		}
		// loginUser is only assigned for a logged-in user; otherwise it keeps whatever value the
		// base fragment gave it.
		if (SHSApplication.getInstance().getLogin()) {
			loginUser = SHSApplication.getInstance().getUserId_2();
		}
		swipeLayout.setOnRefreshListener(this);
		// BOTH lets the layout report pulls from the top and from the bottom, matching the class
		// comment about pulling up to load more.
		swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_blue_bright, android.R.color.holo_green_light);

		// A new adapter is built over the shared list each time lazyLoad gets past its guard.
		adapter = new BuyConsignmentAdapterNew(getActivity(), list);
		datalistAll.setAdapter(adapter);
		datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				VdsAgent.onItemClick(this, parent, itemView, position, id);
				Intent intent = new Intent();
				// aucId is always "0" and zblog always "1" from this screen.
				intent.putExtra("aucId", "0");
				// Most extras come from list, but "json" comes from newlist at the same position,
				// so the two lists must stay index-aligned or the detail page gets another item's
				// data.
				intent.putExtra("proId", list.get(position).getFkpro_productId());
				intent.putExtra("aucName", list.get(position).getBrandName() + list.get(position).getModelName());
				intent.putExtra("json", newlist.get(position));
				intent.putExtra("imageUrl", list.get(position).getFirstImageUrl());
				intent.putExtra("zblog", "1");
				intent.setClass(getActivity(), CheckConsignmentActivity.class);
				startActivity(intent);
			}
		});
		proTypeTv.setOnClickListener(this);
		brandTv.setOnClickListener(this);
		moreTV.setOnClickListener(this);
		priceTypeTV.setOnClickListener(this);
		// Both loads share one try, so an exception from either shows the network-failure toast
		// and the second call is skipped if the first throws.
		try {
			loadSearchType(type);
			initData(type);
		} catch (Exception e) {
			VdsAgent.showToast(Toast.makeText(getActivity(), "网络连接失败，请查看网络连接", Toast.LENGTH_SHORT));
		}

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Every filter case follows the same steps: flip its own arrow, reset the other three
		// arrows to filter_down, fill the popup's parallel lists, show it and turn the label
		// orange.
		switch (v.getId()) {
		case R.id.proType:
			if (one) {
				one = false;
				proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
			} else {
				one = true;
				proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
			}
		one = true;
		brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
		priceType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
		more_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
			// The popup gets the selected-values list plus the label and arrow views it should
			// update.
			MyPopWindowProductType popMenu1 = new MyPopWindowProductType(getActivity(), productTypelistval, this,
					proTypeTv, proType_down);
			// maplist, arrlist and titlelist are parallel: entry i of each describes section i of
			// the popup, so this menu has one section.
			ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();
			maplist1.add(productTypes);
			List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
			arrlist1.add(productTypelist);
			List<String> titlelist1 = new ArrayList<String>();
			titlelist1.add("所在地(可多选)");
			popMenu1.setArrlist(arrlist1);
			popMenu1.setMaplist(maplist1);
			popMenu1.setTitlelist(titlelist1);
			// Every popup is anchored under searchInfo, not under the button that opened it.
			popMenu1.showAsDropDown(searchInfo);
			proTypeTv.setTextColor(this.getResources().getColor(R.color.orange));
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
			// Same pattern as the product type menu, with brandlistval holding the brand choices.
			MyPopWindowBrand popMenu2 = new MyPopWindowBrand(getActivity(), brandlistval, this,
					brandTv, brand_down);
			ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
			maplist2.add(brands);
			List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
			arrlist2.add(brandlist);
			List<String> titlelist2 = new ArrayList<String>();
			titlelist2.add("品牌（可多选)");
			popMenu2.setArrlist(arrlist2);
			popMenu2.setMaplist(maplist2);
			popMenu2.setTitlelist(titlelist2);
			popMenu2.showAsDropDown(searchInfo);
			brandTv.setTextColor(this.getResources().getColor(R.color.orange));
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
			// Same single-section pattern, fed from the price lists.
			MyPopWindowPrice popMenu3 = new MyPopWindowPrice(getActivity(), pricelistval, this,
					priceTypeTV, priceType_down);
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
			priceTypeTV.setTextColor(this.getResources().getColor(R.color.orange));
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
			// Unlike the other menus, this one is given four value lists.
			MyPopWindowMore popMenu4 = new MyPopWindowMore(getActivity(), tonlistval, yearlistval, hourlistval,
					otherlistval, this, moreTV, more_down);
			// Three sections are added in order (tons, years, hours), each as a map, option list
			// and title added at the same index.
			ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
			List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
			List<String> titlelist = new ArrayList<String>();
			maplist.add(tons);
			arrlist.add(tonlist);
			titlelist.add("底盘(可多选)");
			maplist.add(years);
			arrlist.add(yearlist);
			titlelist.add("使用年限(可多选)");
			maplist.add(hours);
			arrlist.add(hourlist);
			titlelist.add("公里数(可多选)");
			popMenu4.setArrlist(arrlist);
			popMenu4.setMaplist(maplist);
			popMenu4.setTitlelist(titlelist);
			popMenu4.showAsDropDown(searchInfo);
			moreTV.setTextColor(this.getResources().getColor(R.color.orange));
			break;

		default:
			break;
		}
	}

}
