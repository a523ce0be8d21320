/*
 * Shows a paged, pull-to-refresh list of want-to-buy listings fetched over HTTP and narrowed by
 * choices made in three drop-down pop-up windows. onCreateView wires the views and starts the
 * first list load and the request that fills the option lists and Value-to-Text maps for the
 * filters. A pop-up opened from a header gets those lists and maps and calls back into one of the
 * showSearch methods, which store the joined selection in a filter string, reset the page to 1 and
 * reload. loadData sends the filters and page number, and its reply reaches the handler, which
 * replaces or appends rows and sets isLoad to say whether scrolling to the end may fetch another
 * page. requestPage, isLoad and loadSeq are shared by these paths and together keep paging in step
 * with what is shown.
 */
package com.evtanor.secondhandsinks.wantbuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuyAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.window.MyPopWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopWindowMore;
import com.evtanor.secondhandsinks.window.MyPopWindowProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener and as the click listener of the three filter headers, and
 * is handed to each pop-up so that its showSearch methods can be called back; row clicks go to a
 * separate anonymous listener, not to the empty onItemClick here.
 */
public class BuyBengFragment extends BasicFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Rows shown by the adapter, one string per element of a reply's data array; the handler only
	 * changes it in place with clear and addAll, then calls notifyDataSetChanged.
	 */
	private List<String> list = new ArrayList<String>(); // 数据列表
	private SwipeRefreshLayout swipeLayout;
	private ListView datalistTo;
	private ToBuyAdapter adapter;
	private RelativeLayout count;
	private TextView none;// 暂无数据
	private String uid;
	private boolean isPrepared;
	private Context context;
	private LinearLayout searchInfo;
	private TextView proTypeTv,brandTv,moreTV,proTypeTip,brandTip,moreTip;
	/**
	 * Per filter category, maps an option's Value to its Text; loadSearchType refills these
	 * together with the matching Value lists below, which keep the reply's order.
	 */
	private Map<String, String> brands = new HashMap<String, String>();
	private Map<String, String> tons = new HashMap<String, String>();
	private Map<String, String> years = new HashMap<String, String>();
	private Map<String, String> prices = new HashMap<String, String>();
	private Map<String, String> productTypes = new HashMap<String, String>();
	private Map<String, String> provinces = new HashMap<String, String>();
	private Map<String, String> hours = new HashMap<String, String>();
	private Map<String, String> walks = new HashMap<String, String>();
	private Map<String, String> others = new HashMap<String, String>();
	private ArrayList<String> brandlist = new ArrayList<String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	private ArrayList<String> yearlist = new ArrayList<String>();
	private ArrayList<String> pricelist = new ArrayList<String>();
	private ArrayList<String> productTypelist = new ArrayList<String>();
	private ArrayList<String> provincelist = new ArrayList<String>();
	private ArrayList<String> hourlist = new ArrayList<String>();
	private ArrayList<String> walklist = new ArrayList<String>();
	private ArrayList<String> otherlist = new ArrayList<String>();

	/**
	 * Current selections per category; each is passed to a pop-up constructor when the pop-up
	 * opens and is replaced by the list a showSearch method receives.
	 */
	private ArrayList<String> productTypelistval = new ArrayList<String>();
	private ArrayList<String> brandlistval = new ArrayList<String>();
	private ArrayList<String> tonlistval = new ArrayList<String>();
	private ArrayList<String> yearlistval = new ArrayList<String>();
	private ArrayList<String> pricelistval = new ArrayList<String>();
	private ArrayList<String> provincelistval = new ArrayList<String>();
	private ArrayList<String> hourlistval = new ArrayList<String>();
	private ArrayList<String> walklistval = new ArrayList<String>();
	private ArrayList<String> otherlistval = new ArrayList<String>();
	/**
	 * A reply with exactly this many rows counts as a full page, so more may follow: with 10, a
	 * reply of 10 rows allows another page and a reply of 7 ends paging.
	 */
	private int pageSize = 10;// 每次请求条数
	/**
	 * Page that the list currently ends with; a next-page load asks for requestPage + 1, and only
	 * the handler advances this once that page has arrived.
	 */
	private int requestPage = 1;// 请求页码
	private int loadSeq = 0;// raised by each reload, so replies of an earlier load are dropped
	private String productType = "";// 品种
	private String brand = "";// 品牌
	private String province= "";// 省份
	private String ton= "";// 吨位
	private String year= "";// 使用年限
	private String hour= "";// 小时数
	private String price= "";// 价格
	private String walk= "";// 行走
	private String other= "";// 其他
	/**
	 * True only after a full page has arrived; the scroll listener clears it before asking for the
	 * next page, and a failed next-page request sets it back so that scrolling can retry.
	 */
	private boolean isLoad = false; // 是否加载数据
	private boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.to_buy_fg, null);
		context=getActivity();
		uid = SHSApplication.getInstance().getUserId_2();
		none = (TextView) v.findViewById(R.id.kong);
		count = (RelativeLayout) v.findViewById(R.id.count);
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		// 下拉刷新
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_blue_bright, android.R.color.holo_green_light);
		datalistTo = (ListView) v.findViewById(R.id.datalist);
		adapter = new ToBuyAdapter(getActivity(), list);
		datalistTo.setAdapter(adapter);
		// Reads the tags set on the tapped row's views and passes the brandModel tag as the "json"
		// extra to the detail activity; a row whose tags are null would throw on toString.
		datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView brandname = (TextView) view.findViewById(R.id.brandModel);
				TextView price = (TextView) view.findViewById(R.id.price);
				String pri = price.getTag().toString();
				String json = brandname.getTag().toString();
				Intent intent = new Intent();
				intent.putExtra("json", json);
				intent.setClass(getActivity(), ToBuyBengInfoActivity.class);// 绑定要跳转的activity
				// With CLEAR_TOP, if the detail activity is already in the task, the activities
				// above it are closed instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// This fires when scrolling stops on the last row while more pages may follow.
					// requestPage advances only once the next page has arrived, and isLoad stays false
					// while it is pending.
					if (isLoad && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Clearing the flag before the request means a second idle event at the
						// bottom cannot send a duplicate request for the same page.
						isLoad = false;
						loadData(1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		proTypeTv = (TextView)v.findViewById(R.id.proType);
		proTypeTip = (TextView)v.findViewById(R.id.proType_title);
		proTypeTv.setOnClickListener(this);
		brandTv = (TextView)v.findViewById(R.id.brand);
		brandTip = (TextView)v.findViewById(R.id.brand_title);
		brandTv.setOnClickListener(this);
		moreTV = (TextView)v.findViewById(R.id.more);
		moreTip = (TextView)v.findViewById(R.id.more_title);
		moreTV.setOnClickListener(this);
		isPrepared = true;
		// Both requests start here; the catch covers only exceptions thrown while starting them,
		// because their callbacks run later and report their own errors.
		try {
			initData();
			loadSearchType();
		} catch (Exception e) {
			Toast.makeText(getActivity(),"网络连接失败，请查看网络连接", Toast.LENGTH_SHORT).show();
		}
		return v;
	}

	/**
	 * First load: it asks for page requestPage, which is 1 at this point, and replaces the list.
	 */
	public void initData() {
		loadData(0);
	}

	/**
	 * what = 0 reloads the list from the current page, and what = 1 requests the next page and appends the result. The filter
	 * tips are updated before the request goes out.
	 */
	private void 	loadData(final int what) {
		final String url = "https://www.trade-portal.example/api/BuyNew/GetBuyInfoByPager";

		// Each tip view marks a header that has an active selection; the tip of the "more" header
		// shows when any of its seven filter strings is non-empty.
		if ("".equals(productType)) {
			proTypeTip.setVisibility(View.GONE);
		}else{
			proTypeTip.setVisibility(View.VISIBLE);
		}

		if ("".equals(brand)) {
			brandTip.setVisibility(View.GONE);
		}else{
			brandTip.setVisibility(View.VISIBLE);
		}
		if ("".equals(province) && "".equals(ton)  && "".equals(year) &&  "".equals(hour)
				&&"".equals(price) &&"".equals(walk) &&"".equals(other)) {
			moreTip.setVisibility(View.GONE);
		}else{
			moreTip.setVisibility(View.VISIBLE);
		}

		AjaxParams ajaxParams = new AjaxParams();
		// A next-page load does not change requestPage: with page 2 shown it asks for 3, the
		// handler raises requestPage to 3 when the rows arrive, and after a failure it stays at 2,
		// so a retry asks for 3 again.
		ajaxParams.put("requestPage", (what == 1 ? requestPage + 1 : requestPage) + "");// 请求页
		ajaxParams.put("pageSize", pageSize + "");// 条数
		ajaxParams.put("productType", "36");// 品种
		ajaxParams.put("brand", brand);// 品牌
		ajaxParams.put("ton", "");// 吨位
		ajaxParams.put("price", price);// 价格
		ajaxParams.put("walkType", walk);// 行走
		ajaxParams.put("province", productType);// 省份
		ajaxParams.put("useYear", year);// 使用年限
		ajaxParams.put("isEnter", "");// 是否操作手需求
		ajaxParams.put("hour", hour);// 小时数
		ajaxParams.put("key", "");// 关键字
		ajaxParams.put("createUser", "");// 发布人uid
		ajaxParams.put("sort", "");// 销售，煤矿工
		ajaxParams.put("power", "");// 动力类型
		ajaxParams.put("equType", other);// 履带轮胎
		ajaxParams.put("kilometre", "");// 公里数
		ajaxParams.put("boom", ton);// 臂架长度
		ajaxParams.put("fill", "");// 姿态填写
		ajaxParams.put("hammerModel", "");// 破碎锤型号
		ajaxParams.put("driveType", "");// 角钻传动形式
		ajaxParams.put("working", "");// 掘砂机工作长度
		// Only reloads raise the sequence and next-page loads reuse it. So if a filter change
		// raises it from 3 to 4 while a page requested under 3 is pending, that page's reply is
		// dropped instead of being appended to the new results.
		if (what == 0) {
			loadSeq++;
		}
		final int seq = loadSeq;
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Also drops replies that arrive after the fragment has left its activity, since
				// every branch below needs the activity for its notices.
				if (seq != loadSeq || getActivity() == null) {
					return;
				}
				// The spinner is stopped for every reply that passes the check above, before
				// parsing, so a data error cannot leave it spinning.
				swipeLayout.setRefreshing(false);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						// A "data" value that reads as the text null sends an empty array. For a
						// reload this clears the list and shows the empty view; for a next page it
						// appends nothing, still advances requestPage and ends paging, because 0
						// rows is not a full page.
						if (!object.getString("data").equals("null")) {
							JSONArray json = new JSONArray(object.getString("data"));
							// The array goes through the handler with the load mode in what, so
							// all changes to the list and to requestPage happen in handleMessage.
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = json;
							handler.sendMessage(msg);
						} else {
							handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
							Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();;
						}
					} else {
						Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(),"数据异常......", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (seq != loadSeq || getActivity() == null) {
					return;
				}
				swipeLayout.setRefreshing(false);
				// Restoring the flag after a failed next-page request lets the next stop at the
				// bottom of the list ask for the same page again.
				if (what == 1) {
					isLoad = true;
				}
				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Created without a looper argument, so it delivers on the thread that constructed the
	 * fragment; every list change and page advance for loadData happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<String> res = new ArrayList<String>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				// Collects the rows first, so if one element cannot be read, the rows read before
				// it are still applied and isLoad keeps its earlier value.
				for (int i = 0; i < array.length(); i++) {
					res.add(array.getString(i));
				}
				// Comparing with pageSize is the only end-of-data test, so a last page that holds
				// exactly pageSize rows leads to one more request, which comes back with fewer
				// rows.
				if (array.length() == pageSize) {
					isLoad = true;
				} else {
					isLoad = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			switch (msg.what) {
			// 下拉刷新
			case 0:
				list.clear();
				list.addAll(res);
				break;
			// 加载更多
			case 1:
				// Advancing here, when the rows have arrived, keeps requestPage equal to the
				// number of pages actually shown.
				requestPage = requestPage + 1;
				list.addAll(res);
				break;
			default:
				break;
			}

			// The empty view follows the whole list, not the reply, so a short next page never
			// shows it.
			if (list.size() == 0) {
				none.setVisibility(View.VISIBLE);
			} else {
				none.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onRefresh() {
		// A zero delay still posts the reload to the looper, so it runs after the refresh callback
		// has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Needed because loadData(0) asks for requestPage as it stands: without the reset,
				// a refresh after paging to page 3 would replace the list with page 3 alone.
				requestPage = 1;
				loadData(0);
				// The refreshing spinner stops when the response or the failure arrives.
			}

		}, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.proType:
			// Each pop-up gets three lists built in step, so index i of the maps, the Value lists
			// and the titles describes one section; it also gets the current selections and this
			// fragment for the callback, and its header turns orange while it opens below
			// searchInfo.
			MyPopWindowProductType popMenu = new MyPopWindowProductType(context, productTypelistval,this,proTypeTv);
			ArrayList<Map<String, String>> maplist = new ArrayList<Map<String,String>>();
			maplist.add(productTypes);
			List<ArrayList<String>> arrlist = new ArrayList<>();
			arrlist.add(productTypelist);
			List<String> titlelist = new ArrayList<String>();
			titlelist.add("所在地(可多选)");
			popMenu.setArrlist(arrlist);
			popMenu.setMaplist(maplist);
			popMenu.setTitlelist(titlelist);
			popMenu.showAsDropDown(searchInfo);
			proTypeTv.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.brand:
			MyPopWindowBrand popMenu1 = new MyPopWindowBrand(context, brandlistval,this,brandTv);
			ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String,String>>();
			maplist1.add(brands);
			List<ArrayList<String>> arrlist1 = new ArrayList<>();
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
			// Sections are added to all three lists in the same order, so each title lines up with
			// its map and Value list at the same index.
			MyPopWindowMore popMenu2 = new MyPopWindowMore(context, tonlistval,yearlistval,pricelistval,
					hourlistval,walklistval,otherlistval,this,moreTV);
			ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String,String>>();
			List<ArrayList<String>> arrlist2 = new ArrayList<>();
			List<String> titlelist2 = new ArrayList<String>();
			maplist2.add(tons);
			arrlist2.add(tonlist);
			titlelist2.add("臂架长度(可多选)");
			maplist2.add(years);
			arrlist2.add(yearlist);
			titlelist2.add("使用年限(可多选)");
			maplist2.add(hours);
			arrlist2.add(hourlist);
			titlelist2.add("小时数(可多选)");
			maplist2.add(prices);
			arrlist2.add(pricelist);
			titlelist2.add("价格(可多选)");
			maplist2.add(others);
			arrlist2.add(otherlist);
			titlelist2.add("底盘（可多选）");
			popMenu2.setArrlist(arrlist2);
			popMenu2.setMaplist(maplist2);
			popMenu2.setTitlelist(titlelist2);
			popMenu2.showAsDropDown(searchInfo);
			moreTV.setTextColor(getResources().getColor(R.color.orange));
			break;
		}
	}

	/**
	 * Fills each category's ordered Value list and its Value-to-Text map from one response. Each
	 * category is cleared first, so a repeat call replaces entries. If a key is missing,
	 * getJSONArray throws, and the categories after it keep their earlier contents, with a notice.
	 * A network failure shows a notice too.
	 */
	private void loadSearchType() {
		String url = "https://www.trade-portal.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "36");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					// When success is false nothing is cleared or filled and no notice is shown,
					// so the options from an earlier reply stay in place.
					if (object.getBoolean("success")) {//请求成功
						JSONObject data = object.getJSONObject("data");

						// Each category is handled the same way: clear both containers, then for
						// each option add its Value to the list in reply order and map that Value
						// to its Text. A Value that appears twice is listed twice but keeps one
						// map entry, holding the later Text.
						JSONArray ProductType = data.getJSONArray("Province");
						productTypelist.clear();
						productTypes.clear();
						for (int i = 0; i < ProductType.length(); i++) {
							productTypelist.add(ProductType.getJSONObject(i).getString("Value"));
							productTypes.put(ProductType.getJSONObject(i).getString("Value"), ProductType.getJSONObject(i).getString("Text"));
						}

						JSONArray Brand = data.getJSONArray("Brand");
						brandlist.clear();
						brands.clear();
						for (int i = 0; i < Brand.length(); i++) {
							brandlist.add(Brand.getJSONObject(i).getString("Value"));
							brands.put(Brand.getJSONObject(i).getString("Value"), Brand.getJSONObject(i).getString("Text"));
						}

						JSONArray Ton = data.getJSONArray("Boom");
						tonlist.clear();
						tons.clear();
						for (int i = 0; i < Ton.length(); i++) {
							tonlist.add(Ton.getJSONObject(i).getString("Value"));
							tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
						}

						JSONArray Province= data.getJSONArray("Province");
						provincelist.clear();
						provinces.clear();
						for (int i = 0; i < Province.length(); i++) {
							provincelist.add(Province.getJSONObject(i).getString("Value"));
							provinces.put(Province.getJSONObject(i).getString("Value"), Province.getJSONObject(i).getString("Text"));
						}

						JSONArray Year= data.getJSONArray("Year");
						yearlist.clear();
						years.clear();
						for (int i = 0; i < Year.length(); i++) {
							yearlist.add(Year.getJSONObject(i).getString("Value"));
							years.put(Year.getJSONObject(i).getString("Value"), Year.getJSONObject(i).getString("Text"));
						}

						JSONArray Hour= data.getJSONArray("Hour");
						hourlist.clear();
						hours.clear();
						for (int i = 0; i < Hour.length(); i++) {
							hourlist.add(Hour.getJSONObject(i).getString("Value"));
							hours.put(Hour.getJSONObject(i).getString("Value"), Hour.getJSONObject(i).getString("Text"));
						}

						JSONArray Price= data.getJSONArray("Price");
						pricelist.clear();
						prices.clear();
						for (int i = 0; i < Price.length(); i++) {
							pricelist.add(Price.getJSONObject(i).getString("Value"));
							prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
						}

						JSONArray Walk= data.getJSONArray("WalkType");
						walklist.clear();
						walks.clear();
						for (int i = 0; i < Walk.length(); i++) {
							walklist.add(Walk.getJSONObject(i).getString("Value"));
							walks.put(Walk.getJSONObject(i).getString("Value"), Walk.getJSONObject(i).getString("Text"));
						}

						JSONArray Other= data.getJSONArray("EquType");
						otherlist.clear();
						others.clear();
						for (int i = 0; i < Other.length(); i++) {
							otherlist.add(Other.getJSONObject(i).getString("Value"));
							others.put(Other.getJSONObject(i).getString("Value"), Other.getJSONObject(i).getString("Text"));
						}
					}
				} catch (JSONException e) {
					// The guard keeps a reply that arrives after the fragment has left its
					// activity from trying to show a notice.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				}
			}
		});



	}

	/**
	 * Appends each Value to productTypelist and maps it to its Text without clearing first, so a
	 * second call lists every entry twice; parse errors and network failures change nothing and
	 * show nothing.
	 */
	private void getProType() {
		String url = "https://www.trade-portal.example/api/Product/GetProType";
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {// 请求成功
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							productTypelist.add(data.getJSONObject(i).getString("Value"));
							productTypes.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Same pattern for brands: it appends to brandlist and brands without clearing, for the fixed
	 * type id sent, and ignores errors and failures.
	 */
	private void getBrandByProductTypeId(){
		String url = "https://www.trade-portal.example/api/Product/GetBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "27");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {//请求成功
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							brandlist.add(data.getJSONObject(i).getString("Value"));
							brands.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Appends the Ton and Price options to their lists and maps without clearing them, shows a
	 * server notice when success is false, and shows a notice for bad data or a failed request.
	 */
	private void getRangeValue(){
		String url = "https://www.trade-portal.example/api/Product/GetRangeValue";
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")){
						JSONObject data = object.getJSONObject("data");

						JSONArray Ton = data.getJSONArray("Ton");
						for (int i = 0; i < Ton.length(); i++) {
							tonlist.add(Ton.getJSONObject(i).getString("Value"));
							tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
						}

						JSONArray Price= data.getJSONArray("Price");
						for (int i = 0; i < Price.length(); i++) {
							pricelist.add(Price.getJSONObject(i).getString("Value"));
							prices.put(Price.getJSONObject(i).getString("Value"), Price.getJSONObject(i).getString("Text"));
						}
					}else{
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Joins the selections for the request: Arrays.toString gives "[a, b]" and the substring drops
	 * the brackets, leaving "a, b"; an empty selection gives "[]", which becomes "" and so clears
	 * the filter.
	 */
	public void showSearch(ArrayList<String> productTypelistval) {
		this.productTypelistval = productTypelistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result = Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length()-1);
		productType = result;
		// A changed filter restarts paging, so the reload replaces the list with page 1 of the new
		// results.
		requestPage = 1;
		loadData(0);
	}

	/**
	 * Brand variant: a non-empty result makes loadData show the brand tip, and an empty one hides
	 * it.
	 */
	public void showSearch1(ArrayList<String> brandlistval) {
		this.brandlistval = brandlistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length()-1);
		brand = result;
		requestPage = 1;
		loadData(0);
	}

	/**
	 * Sets only the ton filter, joined as above, and restarts from page 1.
	 */
	public void showSearch2(ArrayList<String> tonlistval) {
		this.tonlistval = tonlistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()-1);
		ton = result;
		requestPage = 1;
		loadData(0);
	}

	/**
	 * Sets only the price filter, joined as above, and restarts from page 1.
	 */
	public void showSearch3(ArrayList<String> pricelistval) {
		this.pricelistval = pricelistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()-1);
		price = result;
		requestPage = 1;
		loadData(0);
	}

	/**
	 * Overload for the "more" pop-up: it joins all seven selections as above and reloads once, so
	 * changing several filters together sends a single page-1 request.
	 */
	public void showSearch(ArrayList<String> tonlistval,ArrayList<String> provincelistval,ArrayList<String> yearlistval,
						   ArrayList<String> hourlistval,ArrayList<String> pricelistval,ArrayList<String> walklistval,
						   ArrayList<String> otherlistval) {
		this.tonlistval = tonlistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result = Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()-1);
		ton = result;
		this.provincelistval = provincelistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result1 = Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length()-1);
		province = result1;
		this.yearlistval = yearlistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result2 = Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length()-1);
		year = result2;
		this.hourlistval = hourlistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result3 = Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length()-1);
		hour = result3;
		this.pricelistval = pricelistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result4 = Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()-1);
		price = result4;
		this.walklistval = walklistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result5 = Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length()-1);
		walk = result5;
		this.otherlistval = otherlistval;
		//字符串集合转化为数组然后转化为给定格式的字符串
		String result6 = Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length()-1);
		other = result6;
		requestPage = 1;
		loadData(0);
	}
}
