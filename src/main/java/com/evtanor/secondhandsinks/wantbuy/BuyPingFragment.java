/*
 * Shows a pull-to-refresh, page-by-page list of buy requests fetched over HTTP, narrowed by
 * choices made in drop-down filter popups. onCreateView wires the views, then starts the first
 * page through initData and the option fetch through loadSearchType. loadData sends the current
 * filter strings and page number, and its callback posts the reply array to the handler with what
 * 0 to replace the rows or 1 to append them. The handler also sets isLoad, which the scroll
 * listener needs before it asks for the next page. Pull-to-refresh and each showSearch method
 * reset requestPage to 1 and reload, and loadSearchType fills the value lists and value-to-text
 * maps that onClick hands to the popups.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuyAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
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
 * Acts as its own refresh and click listener, and is passed as the owner to each filter popup it
 * opens.
 */
public class BuyPingFragment extends BasicFragment
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
	private Context context;
	private TextView proTypeTip;
	private TextView proTypeTv,moreTip;
	private TextView brandTv,brandTip;
	private TextView moreTV;
	private ToBuyAdapter adapter;
	/**
	 * Rows for the adapter, one JSON object's text per entry; the handler changes this instance in
	 * place and then notifies the adapter.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Each map turns an option value into its display text for one filter group, keyed by the
	 * server's Value field.
	 */
	private Map<String,String> brands=new HashMap<String,String>();
	private Map<String,String> tons=new HashMap<String,String>();
	private Map<String,String> years=new HashMap<String,String>();
	private Map<String,String> prices=new HashMap<String,String>();
	private Map<String,String> productTypes=new HashMap<String,String>();
	private Map<String,String> provinces=new HashMap<String,String>();
	
	private Map<String,String> hours=new HashMap<String,String>();
	private Map<String,String> walks=new HashMap<String,String>();
	private Map<String,String> others=new HashMap<String,String>();
	/**
	 * Option values per group in server order, each list paired with the map of the same group;
	 * loadSearchType clears and refills both together.
	 */
	private ArrayList<String> brandlist=new ArrayList<String>();
	private ArrayList<String> tonlist=new ArrayList<String>();
	private ArrayList<String> yearlist=new ArrayList<String>();
	private ArrayList<String> pricelist=new ArrayList<String>();
	private ArrayList<String> productTypelist=new ArrayList<String>();
	private ArrayList<String> provincelist=new ArrayList<String>();
	
	private ArrayList<String> hourlist=new ArrayList<String>();
	private ArrayList<String> walklist=new ArrayList<String>();
	private ArrayList<String> otherlist=new ArrayList<String>();
	
	/**
	 * Current selections per group; the showSearch methods replace them, and onClick hands them to
	 * the next popup it opens.
	 */
	private ArrayList<String> productTypelistval=new ArrayList<String>();
	private ArrayList<String> brandlistval=new ArrayList<String>();
	private ArrayList<String> tonlistval=new ArrayList<String>();
	private ArrayList<String> yearlistval=new ArrayList<String>();
	private ArrayList<String> pricelistval=new ArrayList<String>();
	private ArrayList<String> provincelistval=new ArrayList<String>();
	private ArrayList<String> hourlistval=new ArrayList<String>();
	private ArrayList<String> walklistval=new ArrayList<String>();
	private ArrayList<String> otherlistval=new ArrayList<String>();

	private ListView datalistTo;
	private RelativeLayout count;
	private LinearLayout searchInfo;
	private TextView none;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Rows asked for per page; a reply with exactly this many rows is taken to mean another page
	 * may follow.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number sent with each request.
	 */
	private int requestPage = 1;
	private int loadSeq = 0; // raised by each reload, so replies of an earlier load are dropped
	/**
	 * Selections joined as "a, b"; an empty string means no choice in that group and hides the
	 * matching marker.
	 */
	private String productType="",brand="",province="",ton="",year="",hour="",price="",walk="",other="";
	/**
	 * True only after a full page arrives; the scroll listener needs it before asking for another
	 * page.
	 */
	private boolean isLoad = false;
	private boolean isFirst = true;
	private String uid;
	private boolean isPrepared;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Created with the default constructor, so it handles messages on the looper of the thread
	 * that builds the fragment; msg.obj is the page as a JSONArray and msg.what picks replace or
	 * append.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Rows are collected first; if parsing stops partway, the rows read so far are still
			// applied and isLoad keeps its old value.
			List<String> res=new ArrayList<String>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {

					res.add(array.getString(i));
				}

				// Example: with pageSize 10, a reply of 10 rows sets isLoad and a later scroll to
				// the end asks for the next page; a reply of 7 rows clears it, so no further page
				// is asked for.
				if (array.length() == pageSize) {
					isLoad = true;
				} else {
					isLoad = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 0:
				// A reload clears the rows first, so a new filter or refresh never mixes with rows
				// of the last query.
				list.clear();
				list.addAll(res);
				break;
			case 1:
				list.addAll(res);
				break;
			}

			// The empty-state view is shown only when no rows are left after the update.
			if (list.size() == 0) {
				none.setVisibility(View.VISIBLE);
			} else {
				none.setVisibility(View.GONE);
			}

			// Must follow every change to list so the ListView redraws from the new contents.
			adapter.notifyDataSetChanged();

		}
	};

	/**
	 * Every view that loadData touches is bound before initData runs, since loadData sets the
	 * marker visibility at once.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.to_buy_fg, null);
		context = getActivity();
		uid = SHSApplication.getInstance().getUserId_2();
		none = (TextView)v.findViewById(R.id.kong);
		count = (RelativeLayout) v.findViewById(R.id.count);
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		
		
		datalistTo = (ListView) v.findViewById(R.id.datalist);

		// The adapter is built over the same list the handler changes.
		adapter = new ToBuyAdapter(getActivity(), list);
		datalistTo.setAdapter(adapter);
		datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Hands the click to VdsAgent first, as each listener here does.
				VdsAgent.onItemClick(this, parent, view, position, rowId);
				// Needs both tags set on the row views; toString on a missing tag throws. The
				// brandModel tag is passed on as the row's JSON under the key json.
				TextView brandname=(TextView)view.findViewById(R.id.brandModel);
				TextView price=(TextView) view.findViewById(R.id.price);
				String id=price.getTag().toString();
				String json=brandname.getTag().toString();
				Intent i=new Intent();
				i.putExtra("json", json);
				i.setClass(getActivity(), ToBuyPingInfoActivity.class);
				// With CLEAR_TOP, an existing instance of the detail screen in the task has the
				// screens above it closed.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});
		datalistTo.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// Only the idle state is checked, so a fling loads the next page once the list
				// comes to rest.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// reached the last row: load the next page
					if (isLoad && view.getLastVisiblePosition() == view.getCount() - 1) {
						// The page number is raised before loadData, so the request asks for the
						// next page, and what 1 appends its rows. isLoad stays false until it answers.
						isLoad = false;
						requestPage += 1;
						loadData(1);

					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Each filter button opens its popup through onClick; the title views beside them act as
		// the markers loadData shows or hides.
		proTypeTv = (TextView) v.findViewById(R.id.proType);
		proTypeTip = (TextView) v.findViewById(R.id.proType_title);
		proTypeTv.setOnClickListener(this);

		brandTv = (TextView) v.findViewById(R.id.brand);
		brandTip = (TextView) v.findViewById(R.id.brand_title);
		brandTv.setOnClickListener(this);
		moreTV = (TextView) v.findViewById(R.id.more);
		moreTip = (TextView) v.findViewById(R.id.more_title);
		moreTV.setOnClickListener(this);
		isPrepared = true;
		// Only exceptions thrown while starting the requests arrive here; network errors come
		// later through the callbacks.
		try {
			initData();
			loadSearchType();
		} catch (Exception e) {
			Toast toast=Toast.makeText(getActivity(), "网络连接失败，请查看网络连接",
					Toast.LENGTH_SHORT);
					if(!(toast instanceof Toast)){
					toast.show();								
					}else {
					VdsAgent.showToast(toast);								
					}			
		}

		return v;
	}


	/**
	 * First page of the current filters, replacing whatever rows are shown.
	 */
	public void initData() {
		loadData(0);
	}

	/**
	 * what is 0 for a reload that replaces the rows and 1 for a next page that appends them; it is
	 * carried through to the handler's message.
	 */
	private void loadData(final int what) {
		String url = "https://www.used-machines.example/api/BuyNew/GetBuyInfoByPager";
		// A marker is shown while its group has a selection; the more marker stands for all seven
		// other groups together.
		if("".equals(productType)){
			proTypeTip.setVisibility(View.GONE);
		}else{
			proTypeTip.setVisibility(View.VISIBLE);
		}
		if("".equals(brand)){
			brandTip.setVisibility(View.GONE);
		}else{
			brandTip.setVisibility(View.VISIBLE);
		}
		if("".equals(province) && "".equals(ton) && "".equals(year) && "".equals(hour) && "".equals(price)&& "".equals(walk)&& "".equals(other)){
			moreTip.setVisibility(View.GONE);
		}else{
			moreTip.setVisibility(View.VISIBLE);
		}
		// Page fields go out as decimal strings; keys with no matching filter are sent empty.
		AjaxParams params = new AjaxParams();
		params.put("requestPage", "" + requestPage);
		params.put("pageSize", "" + pageSize);
		// The productType key always carries 38; the productType selection goes out as province,
		// ton as power, walk as walkType, other as isEnter and year as useYear.
		params.put("productType", 38+"");
		params.put("brand", brand);
		params.put("ton", "");
		params.put("price", price);
		params.put("walkType", walk);
		params.put("province", productType);
		params.put("useYear", year);
		params.put("isEnter", other);
		params.put("hour", hour);
		params.put("key", "");
		params.put("createUser", "");
		params.put("sort", "");
		params.put("power", ton);
		params.put("equType", "");
		params.put("kilometre", "");
		params.put("boom", "");
		params.put("fill", "");
		params.put("hammerModel", "");
		params.put("driveType","");
		params.put("working", "");
		// Only reloads raise loadSeq, so a next-page request keeps the current number. Example:
		// loadSeq is 3 and page 2 is asked for with seq 3; a refresh raises it to 4, and the page
		// 2 reply is dropped.
		if (what == 0) {
			loadSeq++;
		}
		// Captured as a final copy so each callback can compare it with loadSeq when it runs.
		final int seq = loadSeq;

		http.get(url, params,
				new AjaxCallBack<String>() {

					public void onSuccess(String t) {
						super.onSuccess(t);
						// A detached fragment has no activity, so nothing in the views or toasts
						// is touched.
						if (seq != loadSeq || getActivity() == null) {
							return;
						}
						// Stopped for any accepted answer, including loads that did not start from
						// a pull.
						swipeLayout.setRefreshing(false);
						try {
							JSONObject object=new JSONObject(t);
							
							// When success is false, the server's message is shown and the rows
							// stay as they were.
							if(object.getBoolean("success")){
								// getString returns the text "null" for a JSON null. In that case
								// the handler gets an empty page, so a reload empties the list.
								if(!object.getString("data").equals("null")){
									JSONArray json=new JSONArray(object.getString("data"));
 									// Taken from the handler's pool; what decides replace or
 									// append in handleMessage.
 									Message msg = handler.obtainMessage();
									msg.what = what;
									msg.obj = json;
									handler.sendMessage(msg);
								}else{
									// Example: for an append, this empty page gives 0 rows, which
									// is not 10, so isLoad turns false and scrolling asks for no
									// more pages.
									handler.sendMessage(handler.obtainMessage(what, new JSONArray()));
									Toast toast=Toast.makeText(getActivity(), "敬请期待",
											Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											toast.show();								
											}else {
											VdsAgent.showToast(toast);								
											}
								}
								
							}else{
								// The text shown is the server's own message field.
								Toast toast=Toast.makeText(getActivity(), object.getString("message"),
										Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										toast.show();								
										}else {
										VdsAgent.showToast(toast);								
										}
								}
							
							

						} catch (JSONException e) {
							// The rows stay as they were; for an append isLoad also stays false,
							// so no further page is asked for until a reload.
							Toast toast=Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT);
									if(!(toast instanceof Toast)){
									toast.show();								
									}else {
									VdsAgent.showToast(toast);								
									}
						}
					}

					// Failures from an earlier reload are dropped the same way as in onSuccess.
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (seq != loadSeq || getActivity() == null) {
							return;
						}
						swipeLayout.setRefreshing(false);
						// A failed next page is asked for again on the next scroll to the end.
						if (what == 1) {
							// Example: page 3 fails, requestPage goes back to 2 and isLoad to
							// true, so the next scroll to the end asks for page 3 again.
							requestPage -= 1;
							isLoad = true;
						}
						Toast toast=Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT);
								if(!(toast instanceof Toast)){
								toast.show();								
								}else {
								VdsAgent.showToast(toast);								
								}
					}
				});
	}

	
	/**
	 * Called by the swipe layout when the user pulls down.
	 */
	public void onRefresh() {
		// Posting with a zero delay runs the reload on a later pass of the message loop. The
		// spinner is stopped when the request answers.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The reload starts again from the first page, so the handler's replace path drops
				// any pages appended before.
				requestPage = 1;
				loadData(0);
			}
		}, 0);
	}
	/**
	 * The list uses the listener set in onCreateView; this one only hands the event to VdsAgent.
	 */
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
	}

	/**
	 * Opens the popup for the clicked filter button below searchInfo and turns that button orange.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()){
		case R.id.proType:
			// The popup gets the current selection and the button it belongs to.
			MyPopWindowProductType popMenu=new MyPopWindowProductType(context,productTypelistval, this,proTypeTv);
			// The three lists are parallel: entry i of each gives the value map, the value list
			// and the title of one group.
			ArrayList<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
			maplist.add(productTypes);
			List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
			arrlist.add(productTypelist);
			List<String> titlelist=new ArrayList<String>();
			titlelist.add("所在地(可多选)");
			popMenu.setArrlist(arrlist);
			popMenu.setMaplist(maplist);
			popMenu.setTitlelist(titlelist);
			popMenu.showAsDropDown(searchInfo);
			proTypeTv.setTextColor(getResources().getColor(R.color.orange));
			break;
		case R.id.brand:
			List<ArrayList<String>> list1=new ArrayList<ArrayList<String>>();
			ArrayList<Map<String,String>> maplist1=new ArrayList<Map<String,String>>();
			MyPopWindowBrand menuWindow = new MyPopWindowBrand(context,brandlistval, this,brandTv);
			maplist1.add(brands);
			list1.add(brandlist);
			List<String> titlelist1=new ArrayList<String>();
			titlelist1.add("品牌（可多选)");
			menuWindow.setArrlist(list1);
			menuWindow.setMaplist(maplist1);
			menuWindow.setTitlelist(titlelist1);
			
			
			menuWindow.showAsDropDown(searchInfo);
			brandTv.setTextColor(getResources().getColor(R.color.orange));
			break;
			
		case R.id.more:
			// Gets six selection lists but four groups, added in the same order to the map, value
			// and title lists.
			MyPopWindowMore menuWindow2 = new MyPopWindowMore(context,tonlistval,yearlistval,pricelistval,hourlistval,walklistval,otherlistval, this,moreTV);
			ArrayList<Map<String,String>> maplist2=new ArrayList<Map<String,String>>();
			List<ArrayList<String>> arrlist2=new ArrayList<ArrayList<String>>();
			List<String> titlelist2=new ArrayList<String>();
			maplist2.add(hours); arrlist2.add(hourlist); titlelist2.add("小时数(可多选)");
			maplist2.add(tons); arrlist2.add(tonlist); titlelist2.add("额定功率(可多选)");
			maplist2.add(years); arrlist2.add(yearlist); titlelist2.add("使用年限(可多选)");
			maplist2.add(prices); arrlist2.add(pricelist);titlelist2.add("价格(可多选)");
			menuWindow2.setArrlist(arrlist2);
			menuWindow2.setMaplist(maplist2);
			menuWindow2.setTitlelist(titlelist2);
			
			
			menuWindow2.showAsDropDown(searchInfo);
			moreTV.setTextColor(getResources().getColor(R.color.orange));
			break;
			
		}
		
	}
	/**
	 * Fetches the options of every filter group in one request and refills each list and map pair,
	 * group by group.
	 */
	private void loadSearchType(){
		String url = "https://www.used-machines.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("proTypeId", "38");
		http.get(url, ajaxParams, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					JSONObject object=new JSONObject(t);
					if(object.getBoolean("success")){
						JSONObject data=object.getJSONObject("data");
						// The product-type options are read from the data's Province array, the
						// same array that fills the province pair below.
						JSONArray ProductType = data.getJSONArray("Province");
						// Cleared before filling, so a repeated fetch does not duplicate options;
						// a Value seen twice keeps two list entries but only its last Text in the
						// map.
						productTypelist.clear();
						productTypes.clear();
						for (int i = 0; i < ProductType.length(); i++) {

							productTypelist.add(ProductType.getJSONObject(i)
									.getString("Value"));
							productTypes.put(ProductType.getJSONObject(i)
									.getString("Value"), ProductType.getJSONObject(i).getString("Text"));
						}
						
						// A missing key or a bad entry throws, which stops all later groups.
						// Groups already filled keep their new data, and a message is shown.
						JSONArray Brand = data.getJSONArray("Brand");
						brandlist.clear();
						brands.clear();
						for (int i = 0; i < Brand.length(); i++) {

							brandlist.add(Brand.getJSONObject(i)
									.getString("Value"));
							brands.put(Brand.getJSONObject(i)
									.getString("Value"), Brand.getJSONObject(i).getString("Text"));
						}
						
						// The Power array fills the ton pair.
						JSONArray Ton = data.getJSONArray("Power");
						tonlist.clear();
						tons.clear();
						for (int i = 0; i < Ton.length(); i++) {

							tonlist.add(Ton.getJSONObject(i)
									.getString("Value"));
							tons.put(Ton.getJSONObject(i)
									.getString("Value"), Ton.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Province = data.getJSONArray("Province");
						provincelist.clear();
						provinces.clear();
						for (int i = 0; i < Province.length(); i++) {

							provincelist.add(Province.getJSONObject(i)
									.getString("Value"));
							provinces.put(Province.getJSONObject(i)
									.getString("Value"), Province.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Year = data.getJSONArray("Year");
						yearlist.clear();
						years.clear();
						for (int i = 0; i < Year.length(); i++) {

							yearlist.add(Year.getJSONObject(i)
									.getString("Value"));
							years.put(Year.getJSONObject(i)
									.getString("Value"), Year.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Hour = data.getJSONArray("Hour");
						hourlist.clear();
						hours.clear();
						for (int i = 0; i < Hour.length(); i++) {

							hourlist.add(Hour.getJSONObject(i)
									.getString("Value"));
							hours.put(Hour.getJSONObject(i)
									.getString("Value"), Hour.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Price = data.getJSONArray("Price");
						pricelist.clear();
						prices.clear();
						for (int i = 0; i < Price.length(); i++) {

							pricelist.add(Price.getJSONObject(i)
									.getString("Value"));
							prices.put(Price.getJSONObject(i)
									.getString("Value"), Price.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Walk = data.getJSONArray("WalkType");
						walklist.clear();
						walks.clear();
						for (int i = 0; i < Walk.length(); i++) {

							walklist.add(Walk.getJSONObject(i)
									.getString("Value"));
							walks.put(Walk.getJSONObject(i)
									.getString("Value"), Walk.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Other = data.getJSONArray("Other");
						otherlist.clear();
						others.clear();
						for (int i = 0; i < Other.length(); i++) {

							otherlist.add(Other.getJSONObject(i)
									.getString("Value"));
							others.put(Other.getJSONObject(i)
									.getString("Value"), Other.getJSONObject(i).getString("Text"));
						}
					}
				} catch (JSONException e) {
					// Skipped when detached, since a toast needs a context.
					if (getActivity() != null) {
						VdsAgent.showToast(Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT));
					}
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					VdsAgent.showToast(Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT));
				}
			}
	});
	}

	/**
	 * Appends each entry of the data array to the product-type pair without clearing first; JSON
	 * errors and failures show nothing.
	 */
	private void getProType(){
		String url = "https://www.used-machines.example/api/Product/GetProType";
		http.get(url, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					JSONObject object=new JSONObject(t);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {

							productTypelist.add(data.getJSONObject(i)
									.getString("Value"));
							productTypes.put(data.getJSONObject(i)
									.getString("Value"), data.getJSONObject(i).getString("Text"));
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
	 * Appends brands for proTypeId 27 to the brand pair without clearing first; errors show
	 * nothing.
	 */
	private void getBrandByProductTypeId(){
		String url = "https://www.used-machines.example/api/Product/GetBrandByProType";
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("proTypeId", "27");
		http.get(url, ajaxParams, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					JSONObject object=new JSONObject(t);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {

							brandlist.add(data.getJSONObject(i)
									.getString("Value"));
							brands.put(data.getJSONObject(i)
									.getString("Value"), data.getJSONObject(i).getString("Text"));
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
	 * Appends the Ton and Price groups to their pairs without clearing first, and shows a toast
	 * when the server reports failure, the reply will not parse or the request fails.
	 */
	private void getRangeValue(){
		String url = "https://www.used-machines.example/api/Product/GetRangeValue";
		http.get(url, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					
					JSONObject object=new JSONObject(t);
					if(object.getBoolean("success")){
						JSONObject data=object.getJSONObject("data");
						JSONArray Ton = data.getJSONArray("Ton");
						for (int i = 0; i < Ton.length(); i++) {

							tonlist.add(Ton.getJSONObject(i)
									.getString("Value"));
							tons.put(Ton.getJSONObject(i)
									.getString("Value"), Ton.getJSONObject(i).getString("Text"));
						}
						
						JSONArray Price = data.getJSONArray("Price");
						for (int i = 0; i < Price.length(); i++) {

							pricelist.add(Price.getJSONObject(i)
									.getString("Value"));
							prices.put(Price.getJSONObject(i)
									.getString("Value"), Price.getJSONObject(i).getString("Text"));
						}
					}else{
						Toast toast=Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT);
								if(!(toast instanceof Toast)){
								toast.show();								
								}else {
								VdsAgent.showToast(toast);								
								}
					}

				} catch (JSONException e) {
					Toast toast=Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
							if(!(toast instanceof Toast)){
							toast.show();								
							}else {
							VdsAgent.showToast(toast);								
							}
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast=Toast.makeText(getActivity(), "网络异常......",
						Toast.LENGTH_SHORT);
						if(!(toast instanceof Toast)){
						toast.show();								
						}else {
						VdsAgent.showToast(toast);								
						}
			}
	});
	}
	
	/**
	 * Arrays.toString gives "[a, b]" and the substring drops the brackets. Example: ["3","7"]
	 * becomes "3, 7"; an empty list becomes "", which clears the filter.
	 */
	public void showSearch(ArrayList<String> productTypelistval){
		this.productTypelistval=productTypelistval;
		String result=Arrays.toString(productTypelistval.toArray()).substring(1, Arrays.toString(productTypelistval.toArray()).length()-1);
		productType=result;
		requestPage = 1;
		loadData(0);
	}
	
	/**
	 * Same joining as showSearch, for the brand selection.
	 */
	public void showSearch1(ArrayList<String> brandlistval){
		this.brandlistval=brandlistval;
		String result=Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length()-1);
		brand=result;
		requestPage = 1;
		loadData(0);
	}
	
	/**
	 * Same joining, for ton, which goes out as the power key.
	 */
	public void showSearch2(ArrayList<String> tonlistval){
		this.tonlistval=tonlistval;
		String result=Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()-1);
		this.ton=result;
		requestPage = 1;
		loadData(0);
	}
	
	
	
	/**
	 * Same joining, for price.
	 */
	public void showSearch3(ArrayList<String> pricelistval){
		this.pricelistval=pricelistval;
		String result=Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()-1);
		this.price=result;
		
		requestPage = 1;
		loadData(0);
	}
	
	/**
	 * Replaces all seven groups of the more popup at once, then sends a single reload from page 1.
	 */
	public void showSearch(ArrayList<String> tonlistval,ArrayList<String> provincelistval,ArrayList<String> yearlistval,ArrayList<String> hourlistval,ArrayList<String> pricelistval,ArrayList<String> walklistval,ArrayList<String> otherlistval){
		
		this.tonlistval=tonlistval;
		String result=Arrays.toString(tonlistval.toArray()).substring(1, Arrays.toString(tonlistval.toArray()).length()-1);
		this.ton=result;
		
		this.provincelistval=provincelistval;
		String result1=Arrays.toString(provincelistval.toArray()).substring(1, Arrays.toString(provincelistval.toArray()).length()-1);
		this.province=result1;
		
		this.yearlistval=yearlistval;
		String result2=Arrays.toString(yearlistval.toArray()).substring(1, Arrays.toString(yearlistval.toArray()).length()-1);
		this.year=result2;
		
		this.hourlistval=hourlistval;
		String result3=Arrays.toString(hourlistval.toArray()).substring(1, Arrays.toString(hourlistval.toArray()).length()-1);
		this.hour=result3;

		this.pricelistval=pricelistval;
		String result4=Arrays.toString(pricelistval.toArray()).substring(1, Arrays.toString(pricelistval.toArray()).length()-1);
		this.price=result4;
		
		this.walklistval=walklistval;
		String result6=Arrays.toString(walklistval.toArray()).substring(1, Arrays.toString(walklistval.toArray()).length()-1);
		this.walk=result6;
		
		this.otherlistval=otherlistval;
		String result5=Arrays.toString(otherlistval.toArray()).substring(1, Arrays.toString(otherlistval.toArray()).length()-1);
		this.other=result5;
		requestPage = 1;
		loadData(0);
	}
}
