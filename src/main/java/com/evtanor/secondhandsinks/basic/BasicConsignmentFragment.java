/*
 * Shows a paged list of consignment-sale equipment from an HTTP API, with the current search
 * filters kept in string fields on the fragment. Subclasses implement lazyLoad, which runs each
 * time the fragment becomes visible to the user. loadData sends the filters and page number, then
 * loadCount fetches a total that appears in a banner for one second. Results reach a Handler that
 * either replaces or appends to the shared lists before refreshing the adapter. Swipe direction
 * picks between reloading page 1 and fetching the next page, and the showSearch methods turn
 * chosen filter values into joined strings before reloading from page 1.
 */
package com.evtanor.secondhandsinks.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyConsignmentAdapterNew;
import com.evtanor.secondhandsinks.bean.BuyConsignmentBean;
import com.evtanor.secondhandsinks.bean.ManBean;
import com.evtanor.secondhandsinks.buy.BuyActivityJingNew;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.ReleaseBitmap;
import com.evtanor.secondhandsinks.utility.AnimationUtil;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ContentView names the layout that x.view().inject inflates in onCreateView, and the ViewInject
 * fields are bound in that same call, so every view field is null until onCreateView has run.
 */
@ContentView(R.layout.buy_new_fragment)
@Instrumented
public abstract class BasicConsignmentFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.datalist)
	public ListView datalistAll;
	@ViewInject(R.id.searchInfo)
	public LinearLayout searchInfo;

	/**
	 * Not created in this class; handleMessage calls notifyDataSetChanged on it, so it must be
	 * assigned before the first page of results arrives.
	 */
	public BuyConsignmentAdapterNew adapter;
	/**
	 * Parsed items, kept index-aligned with newlist, which holds each item's raw JSON string.
	 */
	public List<BuyConsignmentBean> list = new ArrayList<BuyConsignmentBean>();
	@ViewInject(R.id.brand)
	public TextView brandTv;
	@ViewInject(R.id.brand_title)
	public TextView brandTip;
	@ViewInject(R.id.brand_down)
	public ImageView brand_down;
	@ViewInject(R.id.proType)
	public TextView proTypeTv;
	@ViewInject(R.id.proType_title)
	public TextView proTypeTip;
	@ViewInject(R.id.proType_down)
	public ImageView proType_down;
	@ViewInject(R.id.priceType)
	public TextView priceTypeTV;
	@ViewInject(R.id.priceType_title)
	public TextView priceTip;
	@ViewInject(R.id.priceType_down)
	public ImageView priceType_down;
	@ViewInject(R.id.more)
	public TextView moreTV;
	@ViewInject(R.id.more_title)
	public TextView moreTip;
	@ViewInject(R.id.more_down)
	public ImageView more_down;
	@ViewInject(R.id.swipe_container)
	public SwipyRefreshLayout swipeLayout;
	/**
	 * Each map goes from an option's Value to its display Text and is filled by loadSearchType;
	 * the matching list below keeps the Values in server order.
	 */
	public Map<String, String> brands = new HashMap<String, String>();
	public Map<String, String> tons = new HashMap<String, String>();
	public Map<String, String> years = new HashMap<String, String>();
	public Map<String, String> prices = new HashMap<String, String>();
	public Map<String, String> productTypes = new HashMap<String, String>();
	public Map<String, String> provinces = new HashMap<String, String>();
	public Map<String, String> hours = new HashMap<String, String>();
	public Map<String, String> others = new HashMap<String, String>();
	public ArrayList<String> brandlist = new ArrayList<String>();
	public ArrayList<String> tonlist = new ArrayList<String>();
	public ArrayList<String> yearlist = new ArrayList<String>();
	public ArrayList<String> pricelist = new ArrayList<String>();
	public ArrayList<String> productTypelist = new ArrayList<String>();
	public ArrayList<String> provincelist = new ArrayList<String>();
	public ArrayList<String> hourlist = new ArrayList<String>();
	public ArrayList<String> otherlist = new ArrayList<String>();

	/**
	 * The selected Values last passed to a showSearch method, kept so a filter UI can read back
	 * the current choice.
	 */
	public ArrayList<String> productTypelistval = new ArrayList<String>();
	public ArrayList<String> brandlistval = new ArrayList<String>();
	public ArrayList<String> tonlistval = new ArrayList<String>();
	public ArrayList<String> yearlistval = new ArrayList<String>();
	public ArrayList<String> pricelistval = new ArrayList<String>();
	public ArrayList<String> provincelistval = new ArrayList<String>();
	public ArrayList<String> hourlistval = new ArrayList<String>();
	public ArrayList<String> otherlistval = new ArrayList<String>();
	public List<String> newlist = new ArrayList<String>();

	@ViewInject(R.id.kong)
	public TextView none;
	/**
	 * requestPage is 1-based; a bottom swipe increments it, and a failed append request decrements
	 * it again.
	 */
	public int pageSize = 10;
	public int requestPage = 1;
	/**
	 * Filter fields: an empty string means the filter is unset, which also hides that filter's tip
	 * view in loadData; multi-select filters hold values joined as "a, b".
	 */
	public String productType = "";
	public String brand = "";
	public String province = "";
	public String ton = "";
	public String maL = "";
	public String biJChD = "";
	public String zhuangZRL = "";
	public String diP = "";
	public String xingH = "";
	public String year = "";
	public String hour = "";
	public String kilometre = "";
	public String price = "";
	public String xingZFSh = "";
	public String fangSh = "";
	public String other = "";
	public String key = "";
	public String outYear = "";
	public String isQuality = "";
	public String sort = "";
	/**
	 * Sent only by loadData, not by loadCount.
	 */
	public String loginUser = "0";
	/**
	 * Product type id from the last loadData call; onRefresh and showSearch reuse it, and loadData
	 * calls type.equals, so a load with a real type must run before either of them.
	 */
	public String type;
	/**
	 * Overwritten by every list response handled in handleMessage.
	 */
	public JSONArray array;

	/**
	 * Banner that shows the total count returned by loadCount.
	 */
	@ViewInject(R.id.count)
	public RelativeLayout count;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Forwards to VdsAgent first, then records visibility and calls onVisible or onInvisible,
		// so lazyLoad runs again on every switch to visible.
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);


		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected boolean isVisible;

	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * Subclasses decide here whether and with which type to start loading, usually through
	 * initData.
	 */
	protected abstract void lazyLoad();

	protected void onInvisible() {
	}

	/**
	 * what 0 makes the handler replace the current list instead of appending.
	 */
	public void initData(String type) {
		loadData(0, type);
	}

	/**
	 * what is carried through to the handler message: 0 replaces the list and 1 appends a page.
	 * The request is only enqueued here, and loadCount starts right after it, so the two responses
	 * can arrive in either order.
	 */
	public void loadData(final int what, final String type) {
		this.type = type;
		// Each filter's tip view is shown only while that filter holds a value.
		if ("".equals(productType)) {
			proTypeTip.setVisibility(View.GONE);
		} else {
			proTypeTip.setVisibility(View.VISIBLE);
		}
		if ("".equals(brand)) {
			brandTip.setVisibility(View.GONE);
		} else {
			brandTip.setVisibility(View.VISIBLE);
		}
		if ("".equals(price)) {
			priceTip.setVisibility(View.GONE);
		} else {
			priceTip.setVisibility(View.VISIBLE);
		}
		if ("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(other)) {
			moreTip.setVisibility(View.GONE);
		} else {
			moreTip.setVisibility(View.VISIBLE);
		}
		// This check runs last and decides moreTip's final visibility. An empty ton or one of the
		// four listed ranges hides it only while no other more-filter is set.
		if (("".equals(ton) || "0;8".equals(ton) || "9;20".equals(ton) || "21;29".equals(ton) || "30;10000".equals(ton))
				&& "".equals(province) && "".equals(year) && "".equals(hour) && "".equals(other)) {
			moreTip.setVisibility(View.GONE);
		} else {
			moreTip.setVisibility(View.VISIBLE);
		}

		String url = "https://www.resale-portal.example/api/Business/GetBusinessByPagerAllForConsignSale";
		RequestParams params = new RequestParams(url);
		params.addHeader("terminaltype", "TT03");
		params.addHeader("esh-version", Tools.getVersionName(getActivity()));
		params.addBodyParameter("requestPage", requestPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("productType", type);
		params.addBodyParameter("brand", brand);
		params.addBodyParameter("province", productType);
		// Type "41" sends ton as stored; other types strip spaces, so ["0;8", "9;20"] joined as
		// "0;8, 9;20" is sent as "0;8,9;20". year, hour, price and other are stripped the same way
		// below.
		if (type.equals("41")) {
			params.addBodyParameter("ton", ton);
		}else {
			params.addBodyParameter("ton", ton.replace(" ", ""));
		}
		params.addBodyParameter("maL", maL);
		params.addBodyParameter("biJChD", biJChD);
		params.addBodyParameter("zhuangZRL", zhuangZRL);
		params.addBodyParameter("diP", diP);
		params.addBodyParameter("xingH", xingH);
		params.addBodyParameter("year", year.replace(" ", ""));
		params.addBodyParameter("hour", hour.replace(" ", ""));
		params.addBodyParameter("kilometre", kilometre);
		params.addBodyParameter("price", price.replace(" ", ""));
		params.addBodyParameter("xingZFSh", xingZFSh);
		params.addBodyParameter("fangSh", fangSh);
		params.addBodyParameter("other", other.replace(" ", ""));
		params.addBodyParameter("key", key);
		params.addBodyParameter("isDetected", "");
		params.addBodyParameter("sort", sort);
		params.addBodyParameter("loginUser", loginUser);
		// Urgent-sale and best-equipment flags come from static getters on the two buy activities,
		// not from fields here.
		params.addBodyParameter("isUrgentSale", BuyActivityNew.getisUrgentSale());
		params.addBodyParameter("bestEqu", BuyActivityJingNew.getisUrgentSale());
		Log.e("paramsparams",params.toString());
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String response) {
				ManBean manbean = new ManBean();
				// The response is read as a ManBean; a data value of the literal text "null" means
				// no listing data and shows a "stay tuned" toast instead of touching the list.
				manbean = JSON.parseObject(response, ManBean.class);
				if (manbean.isSuccess()) {
					if (!manbean.getData().equals("null")) {
						// The raw data string travels in msg.obj and the replace/append mode in
						// msg.what.
						Message msg = handler.obtainMessage();
						msg.what = what;
						msg.obj = manbean.getData();
						handler.sendMessage(msg);
					} else {
						Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), manbean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the increment from a bottom swipe so the same page is asked for next
				// time: a failed request for page 3 sets requestPage back to 2, and the next
				// bottom swipe asks for 3 again.
				if (what == 1 && requestPage > 1) {
					requestPage--;
				}
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
		loadCount(type);
	}

	/**
	 * Sends the same filters as loadData, minus loginUser, to a count endpoint and shows the
	 * result in the banner.
	 */
	public void loadCount(final String type){
		String url = "https://www.resale-portal.example/api/Business/GetPagerCountAllForConsignSale";
		RequestParams params = new RequestParams(url);
		params.addHeader("terminaltype", "TT03");
		params.addHeader("esh-version", Tools.getVersionName(getActivity()));
		params.addBodyParameter("requestPage", requestPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("productType", type);
		params.addBodyParameter("brand", brand);
		params.addBodyParameter("province", productType);
		if (type.equals("41")) {
			params.addBodyParameter("ton", ton);
		}else {
			params.addBodyParameter("ton", ton.replace(" ", ""));
		}
		params.addBodyParameter("maL", maL);
		params.addBodyParameter("biJChD", biJChD);
		params.addBodyParameter("zhuangZRL", zhuangZRL);
		params.addBodyParameter("diP", diP);
		params.addBodyParameter("xingH", xingH);
		params.addBodyParameter("year", year.replace(" ", ""));
		params.addBodyParameter("hour", hour.replace(" ", ""));
		params.addBodyParameter("kilometre", kilometre);
		params.addBodyParameter("price", price.replace(" ", ""));
		params.addBodyParameter("xingZFSh", xingZFSh);
		params.addBodyParameter("fangSh", fangSh);
		params.addBodyParameter("other", other.replace(" ", ""));
		params.addBodyParameter("key", key);
		params.addBodyParameter("isDetected", "");
		params.addBodyParameter("sort", sort);
		params.addBodyParameter("isUrgentSale", BuyActivityNew.getisUrgentSale());
		params.addBodyParameter("bestEqu", BuyActivityJingNew.getisUrgentSale());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The banner slides in now; mRunnable fires after 1000 ms and makes mHandler slide
				// it back out.
				count.setAnimation(AnimationUtil.moveToViewBottom());
				count.setVisibility(View.VISIBLE);
				// the total sits between the first character and the '|'
				String data=result.substring(1, result.indexOf("|"));
				// For a body "x37|..." the substring runs from index 1 up to the '|', giving "37"
				// and the text "共找到37台设备".
				TextView tt = (TextView) count.findViewById(R.id.enterShop);
				tt.setText("共找到"+data+"台设备");
				mHandler.postDelayed(mRunnable, 1000);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Parses msg.obj as a JSON array, building a bean and a raw string for each element, then
	 * merges by msg.what. Any what other than 0 or 1 leaves both lists unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<BuyConsignmentBean> res = new ArrayList<BuyConsignmentBean>();
			List<String> newlisttwo = new ArrayList<String>();
			BuyConsignmentBean buyBean;
			array = JSON.parseArray((String) msg.obj);
			for (int i = 0; i < array.size(); i++) {
				buyBean = new BuyConsignmentBean();
				buyBean = JSON.parseObject(array.getString(i), BuyConsignmentBean.class);
				res.add(buyBean);
				newlisttwo.add(array.getString(i));
			}
			switch (msg.what) {
			case 0:
				list.clear();
				newlist.clear();
				list.addAll(res);
				newlist.addAll(newlisttwo);
				break;
			case 1:
				list.addAll(res);
				newlist.addAll(newlisttwo);
				break;
			}
			// Checked after the merge, so appending an empty page to a non-empty list keeps the
			// empty view hidden.
			if (list.size() == 0) {
				none.setVisibility(View.VISIBLE);
			} else {
				none.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			// Stops the spinner for both top and bottom swipes once the data is merged.
			swipeLayout.setRefreshing(false);
		}
	};

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The what value is not read by mHandler; any message hides the banner.
			mHandler.sendEmptyMessage (1);
		}
	};
		/**
		 * Runs on the thread that created the fragment, so the banner views are touched from that
		 * thread.
		 */
		Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {

	            super.handleMessage(msg);
	            count.setAnimation (AnimationUtil.moveToViewLocation ());
	            count.setVisibility (View.GONE);
	        }
	    };

	/**
	 * Fills each filter's option list and Value-to-Text map from one response, with the type id
	 * picking which JSON arrays feed the ton, hour and other groups. Every group is cleared before
	 * refilling, so repeated calls don't duplicate options. A missing array makes getJSONArray
	 * throw, and the JSONException is caught silently, leaving groups read before it updated and
	 * later groups as they were.
	 */
	public void loadSearchType(final String type) {
		String url = "https://www.resale-portal.example/api/Business/GetSearchInfoForConsignSale";
		RequestParams params = new RequestParams(url);
		params.addHeader("terminaltype", "TT03");
		params.addHeader("esh-version", Tools.getVersionName(getActivity()));
		params.addBodyParameter("proTypeId", type);
		params.addBodyParameter("bestEqu", "");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("34",result);
				try {
					JSONObject obj = new JSONObject(result);
					// A false success flag shows a "data error" toast and changes no option lists.
					if (obj.getBoolean("success")) {
						JSONObject data = obj.getJSONObject("data");
						org.json.JSONArray ProductType = data.getJSONArray("Province");
						productTypelist.clear();
						productTypes.clear();
						for (int i = 0; i < ProductType.length(); i++) {
							productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
							productTypes.put(ProductType.getJSONObject(i).getString("Value"),ProductType.getJSONObject(i).getString("Text"));
						}

						org.json.JSONArray Brand = data.getJSONArray("Brand");
						brandlist.clear();
						brands.clear();
						for (int i = 0; i < Brand.length(); i++) {
							brandlist.add(Brand.getJSONObject(i).getString("Value"));
							brands.put(Brand.getJSONObject(i).getString("Value"),Brand.getJSONObject(i).getString("Text"));
						}
						// Types "37" and "39" read their hour options from "Kilometres"; every
						// other type reads "Hour".
						if (type.equals("37") || (type.equals("39") )){
							org.json.JSONArray Hour = data.getJSONArray("Kilometres");
							hourlist.clear();
							hours.clear();
							for (int i = 0; i < Hour.length(); i++) {
								hourlist.add(Hour.getJSONObject(i).getString("Value"));
								hours.put(Hour.getJSONObject(i).getString("Value"),Hour.getJSONObject(i).getString("Text"));
							}
						}else {
							org.json.JSONArray Hour = data.getJSONArray("Hour");
							hourlist.clear();
							hours.clear();
							for (int i = 0; i < Hour.length(); i++) {
								hourlist.add(Hour.getJSONObject(i).getString("Value"));
								hours.put(Hour.getJSONObject(i).getString("Value"),Hour.getJSONObject(i).getString("Text"));
								Log.e("hours",hours.toString());
							}
						}

						org.json.JSONArray Province = data.getJSONArray("Province");
						provincelist.clear();
						provinces.clear();
						for (int i = 0; i < Province.length(); i++) {
							provincelist.add(Province.getJSONObject(i).getString("Value"));
							provinces.put(Province.getJSONObject(i).getString("Value"),Province.getJSONObject(i).getString("Text"));
						}

						org.json.JSONArray Year = data.getJSONArray("Year");
						yearlist.clear();
						years.clear();
						for (int i = 0; i < Year.length(); i++) {
							yearlist.add(Year.getJSONObject(i).getString("Value"));
							years.put(Year.getJSONObject(i).getString("Value"),Year.getJSONObject(i).getString("Text"));
						}

						org.json.JSONArray Price = data.getJSONArray("Price");
						pricelist.clear();
						prices.clear();
						for (int i = 0; i < Price.length(); i++) {
							pricelist.add(Price.getJSONObject(i).getString("Value"));
							prices.put(Price.getJSONObject(i).getString("Value"),Price.getJSONObject(i).getString("Text"));
						}
						// The ton group comes from Powers for 34 and 38, Booms for 36, Fills for
						// 37, DiPan for 39, HammerModels for 30, pavingWidth for 41 and Ton for
						// anything else.
						if (type.equals("34") || type.equals("38")) {
							org.json.JSONArray Ton = data.getJSONArray("Powers");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("36")) {
							org.json.JSONArray Ton = data.getJSONArray("Booms");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("37")){
							org.json.JSONArray Ton = data.getJSONArray("Fills");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("39")){
							org.json.JSONArray Ton = data.getJSONArray("DiPan");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("30")) {
							org.json.JSONArray Ton = data.getJSONArray("HammerModels");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("41")) {
							org.json.JSONArray Ton = data.getJSONArray("pavingWidth");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						} else {
							org.json.JSONArray Ton = data.getJSONArray("Ton");
							tonlist.clear();
							tons.clear();
							for (int i = 0; i < Ton.length(); i++) {
								tonlist.add(Ton.getJSONObject(i).getString("Value"));
								tons.put(Ton.getJSONObject(i).getString("Value"),Ton.getJSONObject(i).getString("Text"));
							}
						}
						// The other group comes from WalkWay for 35, DiPan for 36 and 37, Fangsh
						// for 30 and Other for anything else.
						if (type.equals("35")) {
							org.json.JSONArray Other = data.getJSONArray("WalkWay");
							otherlist.clear();
							others.clear();
							for (int i = 0; i < Other.length(); i++) {
								otherlist.add(Other.getJSONObject(i).getString("Value"));
								others.put(Other.getJSONObject(i).getString("Value"),Other.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("36") || type.equals("37")) {
							org.json.JSONArray Other = data.getJSONArray("DiPan");
							otherlist.clear();
							others.clear();
							for (int i = 0; i < Other.length(); i++) {
								otherlist.add(Other.getJSONObject(i).getString("Value"));
								others.put(Other.getJSONObject(i).getString("Value"),Other.getJSONObject(i).getString("Text"));
							}
						} else if (type.equals("30")) {
							org.json.JSONArray Other = data.getJSONArray("Fangsh");
							otherlist.clear();
							others.clear();
							for (int i = 0; i < Other.length(); i++) {
								otherlist.add(Other.getJSONObject(i).getString("Value"));
								others.put(Other.getJSONObject(i).getString("Value"),Other.getJSONObject(i).getString("Text"));
							}
						} else {
							org.json.JSONArray Other = data.getJSONArray("Other");
							otherlist.clear();
							others.clear();
							for (int i = 0; i < Other.length(); i++) {
								otherlist.add(Other.getJSONObject(i).getString("Value"));
								others.put(Other.getJSONObject(i).getString("Value"),Other.getJSONObject(i).getString("Text"));
							}
						}

					} else {
						Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// A top swipe resets to page 1 and replaces the list; a bottom swipe asks for the next
		// page and appends. The two checks are independent if-blocks, but a direction matches at
		// most one.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			requestPage = 1;
			loadData(0, type);
		}
		if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
			requestPage++;
			loadData(1, type);
		}
	}

	/**
	 * Each list is joined by trimming the brackets from Arrays.toString: ["a", "b"] gives "[a, b]"
	 * and then "a, b", and an empty list gives "[]" and then "", which clears that filter. After
	 * all five are stored, the list reloads from page 1 in replace mode.
	 */
	public void showSearch(ArrayList<String> tonlistval, ArrayList<String> provincelistval,
			ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval) {
		this.tonlistval = tonlistval;
		String result = Arrays.toString(tonlistval.toArray()).substring(1,
				Arrays.toString(tonlistval.toArray()).length() - 1);
		ton = result;
		this.provincelistval = provincelistval;
		String result1 = Arrays.toString(provincelistval.toArray()).substring(1,
				Arrays.toString(provincelistval.toArray()).length() - 1);
		province = result1;
		this.yearlistval = yearlistval;
		String result2 = Arrays.toString(yearlistval.toArray()).substring(1,
				Arrays.toString(yearlistval.toArray()).length() - 1);
		year = result2;
		this.hourlistval = hourlistval;
		String result3 = Arrays.toString(hourlistval.toArray()).substring(1,
				Arrays.toString(hourlistval.toArray()).length() - 1);
		hour = result3;
		this.otherlistval = otherlistval;
		String result5 = Arrays.toString(otherlistval.toArray()).substring(1,
				Arrays.toString(otherlistval.toArray()).length() - 1);
		other = result5;
		requestPage = 1;
		initData(type);
	}

	/**
	 * Single-list form for the product-type filter; it joins the values the same way and reloads
	 * from page 1.
	 */
	public void showSearch(ArrayList<String> productTypelistval) {
		this.productTypelistval = productTypelistval;
		String result = Arrays.toString(productTypelistval.toArray()).substring(1,
				Arrays.toString(productTypelistval.toArray()).length() - 1);
		productType = result;
		requestPage = 1;
		initData(type);
	}

	/**
	 * Same joining and page-1 reload, for the brand filter.
	 */
	public void showSearch1(ArrayList<String> brandlistval) {
		this.brandlistval = brandlistval;
		String result = Arrays.toString(brandlistval.toArray()).substring(1,
				Arrays.toString(brandlistval.toArray()).length() - 1);
		brand = result;
		requestPage = 1;
		initData(type);
	}

	/**
	 * Same joining and page-1 reload, for the price filter.
	 */
	public void showSearch2(ArrayList<String> pricelistval) {
		this.pricelistval = pricelistval;
		String result = Arrays.toString(pricelistval.toArray()).substring(1,
				Arrays.toString(pricelistval.toArray()).length() - 1);
		price = result;
		requestPage = 1;
		initData(type);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears pending banner-hide messages and runnables so the delayed hide can't reach count
		// after the fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
		ReleaseBitmap rebit = new ReleaseBitmap();
		// Calls cleanBitmapList on a new ReleaseBitmap instance.
		rebit.cleanBitmapList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each of these lifecycle overrides calls super first and then forwards the same event to
		// VdsAgent.
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}
}
