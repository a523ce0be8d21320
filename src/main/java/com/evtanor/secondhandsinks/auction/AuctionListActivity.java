/*
 * Loads one field's auctions from the server and shows them in a ListView whose adapter shares the
 * same list object. loadData sends the parsed JSON array to the main-thread handler. The handler
 * works out whether any row is followed (AttenType "1") and how many are, then replaces or appends
 * the rows according to the message code. GetAttAuctionCount sets the follow button's label and
 * also writes isGuanZhu, so whichever response arrives last decides that flag. A row tap opens
 * AuctionInfoActivity with values taken from the row's JSON and from tags on its views; the follow
 * button needs a login and isGuanZhu set to true.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the auctions of one field. Pull-to-refresh and any "auction" broadcast reload the list and
 * replace its rows. Only the first load appends rows.
 */
public class AuctionListActivity extends BasicActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeLayout;
	private String fieldId;
	private String isEnd;
	/**
	 * Each entry is one auction as a JSON object string; the adapter was given this same list, so
	 * edits show after notifyDataSetChanged or a new setAdapter.
	 */
	private List<String> list = new ArrayList<String>();
	private ListView datalist;
	private String uid;
	private ListViewAdapter adapter;
	/**
	 * Written by both the list handler and GetAttAuctionCount; it decides whether basicbutton
	 * opens the followed-devices screen or only shows a toast.
	 */
	private boolean isGuanZhu = false;// 是否关注过设备
	/**
	 * Lets only the first request to start show the progress dialog; later reloads rely on the
	 * swipe spinner.
	 */
	private boolean isshow = true;
	private Button basicbutton;
	/**
	 * Passed to the adapter; any message it receives, whatever its what value, runs onRefresh and
	 * reloads the list in replace mode.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			onRefresh();
		}
	};
	private TextView tv_ccsm; // 查看竞拍说明
	private String url;
	private TextView tv_count; // 在售数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_list);
		// Extras are read without a null check, so the launching intent must carry them; isEnd
		// must also be non-null because equals is called on it below.
		Bundle bundle = getIntent().getExtras();
		fieldId = bundle.getString("Id");
		isEnd = bundle.getString("isEnd");
		String title = bundle.getString("title");
		url = bundle.getString("url");
		TextView textView = (TextView) findViewById(R.id.topbar_title);
		textView.setText(title);
		uid = SHSApplication.getInstance().getUserId_2();
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		datalist = (ListView) findViewById(R.id.datalist);
		adapter = new ListViewAdapter(this, list, http, null, uid, isEnd,
				handler1);
		datalist.setAdapter(adapter);
		// Mode 1 is the first load.
		loadData(1);
		GetAttAuctionCount();

		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Rows without an AucNo view are ignored. For the others, values come from the
				// list entry at the same position and from view tags the adapter must set; a null
				// tag would throw outside the JSONException catch.
				TextView AucNo = (TextView) view.findViewById(R.id.AucNo);

				if (AucNo == null) {

				} else {
					try {
						JSONObject json = new JSONObject(list.get(position));
						// The value is discarded; the call only makes a row whose JSON lacks AucNo
						// throw and skip navigation.
						json.getString("AucNo");
						String AucName = json.getString("AucName");
						String Hours = json.getString("Hours");
						String ModelName = json.getString("ModelName");
						String SerNum = json.getString("SerNum");
						// For example, ModelName "X1" and SerNum "0042" give "X1-0042", used as
						// both the folder and the file name of the image.
						String imgstr = ModelName + "-" + SerNum;
						String imageUrl = "http://image.usedgear.example/"
								+ "productlist/" + imgstr + "/" + imgstr
								+ ".jpg@!list-01";

						TextView AucName2 = (TextView) view
								.findViewById(R.id.AucName);
						TextView StateName = (TextView) view
								.findViewById(R.id.StateName);
						TextView attention = (TextView) view
								.findViewById(R.id.attention);

						String aucNo = AucNo.getTag().toString();
						String aucName = AucName2.getText().toString();
						String aucId = AucName2.getTag().toString();
						String proId = StateName.getTag().toString();
						String AttenType = attention.getTag().toString();
						Intent intent = new Intent();

						intent.putExtra("newloglog", 0);
						intent.putExtra("loglog", 1);
						intent.putExtra("json", aucNo);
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
						intent.setClass(AuctionListActivity.this,
								AuctionInfoActivity.class);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		});

		tv_count = (TextView) findViewById(R.id.tv_count);

		tv_ccsm = (TextView) findViewById(R.id.tv_ccsm);
		tv_ccsm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AuctionListActivity.this,
						AuctionExplainActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});

		basicbutton = (Button) findViewById(R.id.basicbutton);
		// The follow button shows for any isEnd other than "1".
		if (isEnd.equals("1")) {
			basicbutton.setVisibility(View.GONE);
		} else {
			basicbutton.setVisibility(View.VISIBLE);
		}
		basicbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!SHSApplication.getInstance().getLogin()) {
					Intent intent = new Intent(AuctionListActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					if (!isGuanZhu) {
						Toast.makeText(AuctionListActivity.this, "您没有关注的设备",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(AuctionListActivity.this,
								AuctionListScrollPMLBActivity.class);
						intent.putExtra("fieldId", fieldId);
						intent.putExtra("isEnd", isEnd);
						// to is the number of followed rows counted by the last list load.
						intent.putExtra("to", to);
						startActivityForResult(intent, 0);

					}
				}
			}
		});

		// Registered here and unregistered in onDestroy, so a broadcast that arrives while the
		// activity is stopped still reloads the list.
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("auction");
		registerReceiver(broadcastReceiver, itFilter);

	}

	/**
	 * what picks how the handler applies the rows: 0 replaces them, 1 appends them and attaches
	 * the adapter again.
	 */
	private void loadData(final int what) {

		String userId = SHSApplication.getInstance().getUserId_2();
		// A logged-out user is sent as userId "0" instead of the stored id.
		if (!SHSApplication.getInstance().getLogin()) {
			userId = "0";
		}

		String url = "https://www.usedgear.example/api/Auction/FindAuctionList";
		AjaxParams params = new AjaxParams();

		params.put("userId", userId);
		params.put("fieldId", fieldId);
		params.put("isAttent", "false");

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				if (isshow) {
					showDialog();
					isshow = false;
				}
			}

			@Override
			public void onSuccess(String data) {

				super.onSuccess(data);
				try {
					JSONObject json = new JSONObject(data);
					boolean success = json.getBoolean("success");
					if (success) {
						// A JSON null data field reads as the text "null"; the rows and count then
						// stay as they were and only the spinner and dialog are cleared.
						String string = json.getString("data");
						if (!string.equals("null")) {
							JSONArray array = new JSONArray(json
									.getString("data"));
							// The count label is set here, before the handler runs, in both modes.
							tv_count.setText(array.length() + "");
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = array;
							handler.sendMessage(msg);
						} else {
							// Every path that does not reach the handler must clear the spinner
							// and dialog itself, because only the handler does so otherwise.
							swipeLayout.setRefreshing(false);
							removeDialog();
						}
					} else {
						Toast.makeText(AuctionListActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
						swipeLayout.setRefreshing(false);
						removeDialog();
					}
				} catch (JSONException e) {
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

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private int to = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// If a JSONException occurs, list2 keeps the rows read before the error and the flag
			// and count loops are skipped, yet the rows are still applied below.
			List<String> list2 = new ArrayList<String>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					list2.add(array.getString(i));
				}

				// Stops at the first AttenType "1" with the flag true, and ends false if none
				// match; an empty array leaves the flag unchanged.
				for (int i = 0; i < array.length(); i++) {
					String string0 = new JSONObject(array.getString(i))
							.getString("AttenType");
					if ("1".equals(string0)) {
						isGuanZhu = true;
						break;
					} else {
						isGuanZhu = false;
					}
				}

				to = 0;
				// For example, AttenType values "1", "0", "1" give to = 2 and isGuanZhu = true.
				for (int i = 0; i < array.length(); i++) {
					String string0 = new JSONObject(array.getString(i))
							.getString("AttenType");
					if ("1".equals(string0)) {
						to++;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter gets the new count before the rows change.
			adapter.setAttCount(to);
			switch (msg.what) {
			case 0:

				list.clear();
				list.addAll(list2);
				adapter.notifyDataSetChanged();
				swipeLayout.setRefreshing(false);
				break;
			// The first load attaches the adapter again and leaves the swipe spinner alone.
			case 1:
				list.addAll(list2);
				datalist.setAdapter(adapter);
				break;

			}
			// Runs for every message code, so a code other than 0 or 1 still clears the dialog but
			// changes no rows.
			removeDialog();
		};
	};

	@Override
	public void onRefresh() {

		// A zero delay still queues loadData on the main looper, so it runs after onRefresh
		// returns rather than inside it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadData(0);
			}
		}, 0);

	}

	/**
	 * Sends the stored user id even when logged out. Any data other than "0" sets isGuanZhu; a
	 * failed request or bad JSON leaves both the label and the flag as they were.
	 */
	public void GetAttAuctionCount() {

		String url = "https://www.usedgear.example/api/Auction/GetAttAuctionCount";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("fieldId", fieldId);
		ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());
		Log.e("ajaxParams", ajaxParams.toString());
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {

				try {
					JSONObject json = new JSONObject(t);
					if (json.getBoolean("success")) {
						basicbutton.setText("已关注设备（" + json.getString("data")
								+ "台）");
						if ("0".equals(json.getString("data"))) {
							isGuanZhu = false;
						} else {
							isGuanZhu = true;
						}

					} else {
						Toast.makeText(AuctionListActivity.this, "数据异常",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}

			}

		});
	}

	
	/**
	 * 收到 auction 广播时重新加载列表
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads in replace mode, the same as a pull-to-refresh.
			loadData(0);
			
		}
	};

	@Override
	protected void onDestroy() {

		// Unregistered before super.onDestroy so the receiver does not outlive the activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
