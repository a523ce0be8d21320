/*
 * Shows the auction lots for one auction day. It fetches the day's tender list for the current
 * user and the start date passed in the intent, fills a ListView through ListViewAdapterOne, and
 * on taps opens lot details, rule pages, login or the targeted-bidding screen. Data flows from
 * loadData's HTTP callback to the main-thread handler, which rebuilds the shared string list and
 * the followed-lot count and flag. The first load (what 1) appends; pull-to-refresh, the adapter's
 * handler1 message and the "auctionone" broadcast all call loadData(0), which replaces the list.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionExplainActivity;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.auction.ListViewAdapterOne;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.launch.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖日的拍卖列表
 */
public class AuctionDayListDeviceOneActivity extends
		BasicFragmentActivityNew implements
		SwipeRefreshLayout.OnRefreshListener {
	private TextView tv_one, tv_two, tv_three, tv_four;
	private ListView datalist;
	/**
	 * Rows as raw JSON strings. The adapter is built on this same list object, so the handler
	 * changes it in place and never assigns a new list.
	 */
	private List<String> list = new ArrayList<String>();
	private String date;
	private String url;
	private Button basicbutton;
	private String uid;
	private String end; // 结束时间
	private int attCount;
	private ListViewAdapterOne adapter;
	private TextView enterShop, kong, newenter, tv_count;
	/**
	 * True when at least one row has AttenType "1". Only the handler sets it, so it stays false
	 * until data arrives, and the bottom button shows the no-followed-devices toast until then.
	 */
	private boolean isGuanZhu = false;
	private TextView tv_ccsm;
	private String StartDate, IsNowadays, begin, fieldType, fieldId;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Lets only the first request show the progress dialog; later reloads rely on the swipe
	 * indicator or show nothing.
	 */
	private boolean isshow = true;
	/**
	 * Passed to the adapter and to the detail screen; nothing in this class changes it from "0".
	 */
	private String isEnd = "0";
	
	/**
	 * Handed to the adapter; any message it sends triggers a reload that replaces the whole list.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			onRefresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_list_one);
		// All these extras come from getExtras() without a null check, so the launching intent
		// must carry a bundle; a missing key only yields a null string.
		fieldType = getIntent().getExtras().getString("fieldType");
		StartDate = getIntent().getExtras().getString("StartDate");
		IsNowadays = getIntent().getExtras().getString("IsNowadays");
		date = getIntent().getExtras().getString("date");
		end = getIntent().getExtras().getString("end");
		begin = getIntent().getExtras().getString("begin");
		TextView textView=(TextView)findViewById(R.id.topbar_title);
		textView.setText(date+"场");
		uid = SHSApplication.getInstance().getUserId_2();
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionDayListDeviceOneActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.auctionhost.example/Htmlpage/returnRule.html");
				intent.putExtra("title", "可退货规则");
				startActivity(intent);
			}
		});
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionDayListDeviceOneActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.auctionhost.example/Htmlpage/returnRule.html");
				intent.putExtra("title", "可退货规则");
				startActivity(intent);
			}
		});
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionDayListDeviceOneActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.auctionhost.example/Htmlpage/qualityRules.html");
				intent.putExtra("title", "质保规则");
				startActivity(intent);
			}
		});
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionDayListDeviceOneActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.auctionhost.example/Htmlpage/qualityRules.html");
				intent.putExtra("title", "质保规则");
				startActivity(intent);
			}
		});
		datalist = (ListView) findViewById(R.id.datalist);
		newenter = (TextView) findViewById(R.id.newenter);
		// The adapter is created here but attached to the ListView only in the handler, once rows
		// have arrived.
		adapter = new ListViewAdapterOne(this, list, http, null, uid, isEnd,
				handler1);
		loadData(1);
		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Rows whose view has no R.id.AucNo child ignore the click.
				TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
				if (AucNo != null) {
					try {
						// The row JSON is read from list at position - 1, one below the ListView
						// position, while ids and the attention type come from tags on the row's
						// views.
						JSONObject jsons = new JSONObject(
								list.get(position - 1));
						String AucNo1 = jsons.getString("AucNo");
						String AucName = jsons.getString("AucName");
						String Hours = jsons.getString("Hours");
						String ModelName = jsons.getString("ModelName");
						String SerNums = jsons.getString("SerNum");
						String Model_Ser = ModelName + "-" + SerNums;
						// With ModelName "M" and SerNum "S", Model_Ser is "M-S" and is used as
						// both the folder and the file name before the ".jpg@!list-01" suffix.
						String imageUrl = "http://image.auctionhost.example/productlist/"
								+ Model_Ser
								+ "/"
								+ Model_Ser
								+ ".jpg@!list-01";
						TextView AucName1 = (TextView) view
								.findViewById(R.id.AucName);
						TextView StateName1 = (TextView) view
								.findViewById(R.id.StateName);
						TextView attention = (TextView) view
								.findViewById(R.id.attention);
						String json = AucNo.getTag().toString();
						String aucName = AucName1.getText().toString();
						String aucId = AucName1.getTag().toString();
						String proId = StateName1.getTag().toString();
						String AttenType = attention.getTag().toString();
						Intent intent = new Intent();
						intent.putExtra("newloglog", 1);
						intent.putExtra("loglog", 1);
						intent.putExtra("json", json);
						intent.putExtra("AttenType", AttenType);
						intent.putExtra("aucName", aucName);
						intent.putExtra("proId", proId);
						intent.putExtra("aucId", aucId);
						intent.putExtra("isEnd", isEnd);
						intent.putExtra("AucName", AucName);
						intent.putExtra("Hours", Hours);
						intent.putExtra("imageUrl", imageUrl);
						intent.putExtra("isShowAtt", true);
						intent.putExtra("zblog", "0");
						intent.setClass(AuctionDayListDeviceOneActivity.this,
								AuctionInfoActivity.class);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		kong = (TextView) findViewById(R.id.kong);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_ccsm = (TextView) findViewById(R.id.tv_ccsm);
		enterShop = (TextView) findViewById(R.id.enterShop);
		enterShop.setText("结束时间：" + end);
		// An alpha of 128 out of 255 draws the background at about half opacity.
		enterShop.getBackground().setAlpha(128);

		/*------底部按钮-------*/
		tv_ccsm.setVisibility(View.GONE);
		tv_ccsm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionDayListDeviceOneActivity.this,
						AuctionExplainActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		basicbutton = (Button) findViewById(R.id.basicbutton);
		basicbutton.setVisibility(View.VISIBLE);
		basicbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				/*判断是否登录*/
				if (SHSApplication.getInstance().getLogin() == true) {
					/*是否关注有设备*/
					if (isGuanZhu == false) {
						Toast.makeText(AuctionDayListDeviceOneActivity.this,
								"您没有关注的设备", Toast.LENGTH_SHORT).show();
					} else {
						/*进入精准拍卖*/
						Intent intent = new Intent();
						intent.setClass(AuctionDayListDeviceOneActivity.this,
								AuctionDayListScrollPMLBOneActivity.class);
						intent.putExtra("fieldType", fieldType);
						intent.putExtra("StartDate", StartDate);
						intent.putExtra("end", end);
						intent.putExtra("begin", begin);
						startActivityForResult(intent, 0);
					}

				} else {
					Intent intent = new Intent(
							AuctionDayListDeviceOneActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		/*--注册广播*/
		IntentFilter filter1 = new IntentFilter();
		// The action that other screens broadcast to make this list reload; the receiver is
		// removed again in onDestroy.
		filter1.addAction("auctionone");
		registerReceiver(broadcastReceiver, filter1);
	}

	private void loadData(final int what) {
		// Read again on every call, rather than taken from the field, so a login or logout since
		// onCreate is reflected; guests are sent as userId "0".
		String uid = SHSApplication.getInstance().getUserId_2();
		if (SHSApplication.getInstance().getLogin() == false) {
			uid = "0";
		}
		String url = "https://www.auctionhost.example/api/Auction/FindTenderList";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("userId", uid);
		ajaxParams.put("startDate", StartDate);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// onStart runs for every request, but the flag limits the dialog to the first one.
				if (isshow) {
					showDialog();
					isshow = false;
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("tttttt",t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getBoolean("success") == true) {
						// The data field is compared as the string "null", which also covers a
						// JSON null, because getString turns it into "null". Such a response shows
						// the empty label.
						if (!jsonObject.getString("data").equals("null")) {
							kong.setVisibility(View.GONE);
							JSONArray jsonArray = new JSONArray(
									jsonObject.getString("data"));
							// The count label shows the number of rows, for example "12" for a
							// twelve-element array.
							tv_count.setText("" + jsonArray.length());
							// Parsed rows go to the main-thread handler, and what picks the mode.
							// 1 appends on the first load; 0 replaces the list on refresh or
							// broadcast. Both attach the adapter.
							Message msg = handler.obtainMessage();
							msg.what = what; // 0 取消下拉刷新
							msg.obj = jsonArray;
							handler.sendMessage(msg);
						} else {
							// The list keeps whatever rows it already had; only the empty label
							// appears and the indicators stop.
							kong.setVisibility(View.VISIBLE);
							swipeLayout.setRefreshing(false);
							removeDialog();
						}
					} else {
						Toast.makeText(AuctionDayListDeviceOneActivity.this,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
						swipeLayout.setRefreshing(false);
						removeDialog();
					}
				} catch (JSONException e) {
					// A malformed response only stops the indicators; the list and labels stay as
					// they were.
					swipeLayout.setRefreshing(false);
					removeDialog();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				removeDialog();
			}
		});
	}

	/**
	 * Number of rows with AttenType "1" in the latest response; reset before each count and passed
	 * to the adapter.
	 */
	private int to = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// All rows are collected before list is touched, so a parse error cannot leave list
			// half cleared.
			List<String> res = new ArrayList<String>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					res.add(array.getString(i));
				}
				for (int i = 0; i < array.length(); i++) {
					String dd = array.getString(i);
					JSONObject jsonObject = new JSONObject(dd);
					String AttenType = jsonObject.getString("AttenType");
					// The scan stops at the first followed row; if none is found the flag ends
					// false.
					if ("1".equals(AttenType)) {
						isGuanZhu = true;
						break;
					} else {
						isGuanZhu = false;
					}
				}
				to = 0;
				// For rows with AttenType "1", "0", "1" this count gives to = 2, while the scan
				// above has set isGuanZhu to true.
				for (int i = 0; i < array.length(); i++) {
					String dd = array.getString(i);
					JSONObject jsonObject = new JSONObject(dd);
					String AttenType = jsonObject.getString("AttenType");
					if ("1".equals(AttenType)) {
						to++;
					}
				}
			} catch (JSONException e) {
				// On a parse error, res and the counters keep what was read before the failing
				// row, and the list is still updated with them.
				e.printStackTrace();
			}
			// The count is passed before either case refreshes the list, so the rows are drawn
			// with the new count.
			adapter.setAttCount(to);
			switch (msg.what) {
			case 0:
				list.clear();
				list.addAll(res); // 重置数据
				datalist.setAdapter(adapter);
				// Only the replace case stops the swipe indicator; the append case comes from the
				// first load, where no pull is in progress.
				swipeLayout.setRefreshing(false);
				break;
			// On the first load list starts empty, so appending is enough. The adapter is attached
			// only once data has arrived, by either case: a first load that failed or came back
			// empty attached none.
			case 1:
				list.addAll(res);
				datalist.setAdapter(adapter);
				break;
			default:
				break;
			}
			// Runs for both cases and also for unknown what values, so the dialog from the first
			// load is always dismissed here.
			removeDialog();
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*--下拉刷新--*/
	@Override
	public void onRefresh() {
		// A new Handler binds to the calling thread's looper; the zero delay runs loadData(0) on a
		// later pass of that loop instead of inside the refresh callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(0);
			}
		}, 0);
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver in onCreate; without this, the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Each "auctionone" broadcast reloads in replace mode, like a pull-to-refresh but without the
	 * swipe gesture.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {// 必须要实现的抽象方法

			// load数据
			loadData(0);

		};
	};
}
