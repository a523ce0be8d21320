/*
 * Shows the auction lots of one auction field in a pull-to-refresh list, fetched from the
 * FindAuctionList endpoint with the field id from the launching intent and the user id, or "0"
 * when logged out. loadData sends the request and passes the parsed JSONArray to handler, which
 * recounts the followed lots and then either replaces (what 0) or appends to (what 1) the raw JSON
 * strings in list before notifying the adapter. Reloads come from the swipe gesture, from any
 * message on handler1 (given to the adapter), and from an "auction" broadcast registered in
 * onCreate and unregistered in onDestroy. Tapping a row opens AuctionInfoActivity with values read
 * from that row's JSON, and the bottom button leads to login, to the followed-lot list or to a
 * toast, depending on login state and isGuanZhu.
 */
package com.evtanor.secondhandsinks.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionListEndActivity extends BasicActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView datalist;
	private ListViewAdapterEnd adapter;
	private String fieldId;
	/**
	 * Each lot is kept as its raw JSON text; the row click re-parses the string at the clicked
	 * position, and in this class only the handler writes to it.
	 */
	private List<String> list = new ArrayList<String>();
	private SwipeRefreshLayout swipeLayout;
	private String uid; // 用户编号
	/**
	 * Bid records filled by loadData1 and shown through MyAdapter.
	 */
	private List<NowPrice> listnp = new ArrayList<NowPrice>();
	private TextView tv_ccsm;

	/**
	 * True when at least one lot is followed; both the list handler (from AttenType) and
	 * GetAttAuctionCount (from the server count) set it, so the value from whichever finishes last
	 * is the one kept.
	 */
	private boolean isGuanZhu = false;
	/**
	 * Makes the loading dialog appear only for the first request; later reloads show just the
	 * swipe spinner.
	 */
	private boolean isshow = true;
	private MyAdapter adapter1;

	class NowPrice {
		String price;
		String time;
		String no;
		String createUser; // 出价用户编号

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getNo() {
			return no;
		}

		public void setNo(String no) {
			this.no = no;
		}

		public String getCreateUser() {
			return createUser;
		}

		public void setCreateUser(String createUser) {
			this.createUser = createUser;
		}
	}

	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Any message, whatever its what, triggers a full reload through onRefresh; this handler is
	 * passed to the list adapter.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			onRefresh();
		};
	};

	private TextView tv_count;
	private String url;
	private Button basicbutton;
	private String isEnd;
	/**
	 * Number of lots in the last loaded response whose AttenType is "1"; it is passed to the
	 * adapter and to the followed-lot screen.
	 */
	private int to = 0;
	private int attCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_list);

		Bundle bundle = getIntent().getExtras();
		// The extras must be present, and isEnd must be non-null because it is compared with
		// equals further down.
		fieldId = bundle.getString("Id");
		isEnd = bundle.getString("isEnd");
		String title = bundle.getString("title");
		url = bundle.getString("url");
		TextView textView = (TextView) findViewById(R.id.topbar_title);
		textView.setText(title);

		uid = SHSApplication.getInstance().getUserId_2();

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		datalist = (ListView) findViewById(R.id.datalist);
		// http is the request client inherited from BasicActivity and is shared with the adapter.
		adapter = new ListViewAdapterEnd(this, list, http, null, uid, isEnd,
				handler1);
		datalist.setAdapter(adapter);
		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					// If any key read below is missing, getString throws, the catch only prints
					// the trace, and nothing is opened for that tap.
					JSONObject jsonobject = new JSONObject(list.get(position));
					jsonobject.getString("AucNo");
					String aucName = jsonobject.getString("AucName");
					String hits = jsonobject.getString("Hours");
					String modelName = jsonobject.getString("ModelName");
					String serNum = jsonobject.getString("SerNum");
					// The image path is built from model and serial number, e.g. ModelName "A1"
					// and SerNum "07" give "A1-07/A1-07.jpg@!list-01".
					String urlimage = modelName + "-" + serNum;
					String imageUrl = "http://image.usedequipment.example/productlist/"
							+ urlimage + "/" + urlimage + ".jpg@!list-01";
					String st = list.get(position);
					String aucId = jsonobject.getString("Id"); // 获取编号
					String pId = jsonobject.getString("FKPro_ProductId"); // 获取产品 Id
					// AttenType is always sent as "1" here, whatever the row's own AttenType is.
					String AttenType="1";
					Intent intent = new Intent();
					intent.putExtra("newloglog", 0);
					intent.putExtra("loglog", 1);
					intent.putExtra("json", st);
					intent.putExtra("AttenType", AttenType);
					intent.putExtra("aucName", jsonobject.getString("AucName"));
					intent.putExtra("proId", pId);
					intent.putExtra("aucId", aucId);
					intent.putExtra("isEnd", isEnd);
					intent.putExtra("AucName", aucName);
					intent.putExtra("Hours", hits);
					intent.putExtra("imageUrl", imageUrl);
					intent.putExtra("isShowAtt", true);
					intent.putExtra("zblog", "0");

					intent.setClass(AuctionListEndActivity.this,
							AuctionInfoActivity.class);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_count = (TextView) findViewById(R.id.tv_count);

		tv_ccsm = (TextView) findViewById(R.id.tv_ccsm);
		tv_ccsm.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(AuctionListEndActivity.this,
						AuctionExplainActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});

		basicbutton = (Button) findViewById(R.id.basicbutton);
		// When isEnd is "1" the followed-lot button is hidden.
		if (isEnd.equals("1")) {
			basicbutton.setVisibility(View.GONE);
		} else {
			basicbutton.setVisibility(View.VISIBLE);
		}
		basicbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Login is checked first, so a logged-out user is sent to login even if isGuanZhu
				// is true.
				if (!SHSApplication.getInstance().getLogin()) {
					Intent intent = new Intent(AuctionListEndActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 1);
				} else if (isGuanZhu) {
					Intent intent = new Intent();
					intent.setClass(AuctionListEndActivity.this,
							AuctionListScrollPMLBActivity.class);
					intent.putExtra("fieldId", fieldId);
					intent.putExtra("isEnd", isEnd);
					intent.putExtra("to", to);
					startActivityForResult(intent, 0);
				} else {
					Toast toast = Toast.makeText(AuctionListEndActivity.this,
							"您没有关注的设备", Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				}
			}
		});
		// The count and the list are requested together; the list load uses mode 1, which appends
		// onto the still empty list.
		GetAttAuctionCount();
		loadData(1);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("auction");
		// This registration is paired with unregisterReceiver in onDestroy, so the two must stay
		// together.
		registerReceiver(this.broadcastReceiver, localIntentFilter);
	}

	/**
	 * 加载数据，设置数据...
	 * 
	 * @param what
	 *            : 0表示刷新数据
	 */
	private void loadData(final int what) {
		String userId = SHSApplication.getInstance().getUserId_2();
		// A logged-out user is sent as userId "0".
		if(!SHSApplication.getInstance().getLogin()){
			userId="0";
		}
		String url = "https://www.usedequipment.example/api/Auction/FindAuctionList";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("userId", userId);
		ajaxParams.put("fieldId", fieldId);
		ajaxParams.put("isAttent", "false");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// The dialog is shown only once per activity because isshow is cleared here.
				if (isshow) {
					showDialog();
					isshow = false;
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					JSONObject j_success = new JSONObject(t);
					boolean success = j_success.getBoolean("success");
					if (success) {
						// org.json's getString turns a JSON null into the text "null", which is
						// why a missing list is tested with a string compare. On that path only
						// the dialog and spinner are removed, and the list and count stay as they were.
						if (!j_success.getString("data").equals("null")) {
							JSONArray jsonArray = new JSONArray(j_success
									.getString("data"));
							// The count shows the size of this response alone, not of the
							// accumulated list.
							tv_count.setText(jsonArray.length() + "");
							// The array and the load mode travel in the Message, so the list is
							// changed inside handler, which was created on the main thread when
							// the activity was built.
							Message message = handler.obtainMessage();
							message.what = what;
							message.obj = jsonArray;

							handler.sendMessage(message);
						} else {
							swipeLayout.setRefreshing(false);
							removeDialog();
						}
					} else {
						Toast toast = Toast.makeText(AuctionListEndActivity.this,
								j_success.getString("message"),
								Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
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

	/**
	 * Copies every element as a string, sets isGuanZhu and to from the AttenType fields, then
	 * merges the copy into list according to msg.what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<String> temp_list = new ArrayList<String>();
			try {
				JSONArray jsonArray = (JSONArray) msg.obj;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp_list.add(jsonArray.getString(i));
				}
				// This loop stops at the first AttenType "1". An empty array never enters it, so
				// isGuanZhu keeps its previous value.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = new JSONObject(
							jsonArray.getString(i));
					String AttenType = jsonobject.getString("AttenType");
					if (AttenType.equals("1")) {
						isGuanZhu = true;
						break;
					} else {
						isGuanZhu = false;
					}
				}

				// 每次加载都重新统计已关注数量
				to = 0;
				// For AttenType values "0", "1", "1" this gives to = 2 and isGuanZhu true. If an
				// element lacks AttenType, the exception stops the count partway, but temp_list is
				// already complete, so the list is still updated.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = new JSONObject(
							jsonArray.getString(i));
					String AttenType = jsonobject.getString("AttenType");
					if (AttenType.equals("1")) {
						to = to +1;
					}
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.setAttCount(to);
			// A what other than 0 or 1 leaves list unchanged, but the adapter is still notified
			// and the spinner and dialog are still removed.
			switch (msg.what) {
			case 0: // 表示刷新
				list.clear();
				list.addAll(temp_list);
				break;
			case 1:
				list.addAll(temp_list);
				break;
			}
			adapter.notifyDataSetChanged();
			swipeLayout.setRefreshing(false);
			removeDialog();
		}
	};

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context,
				Intent intent) {
			// A broadcast reload uses mode 0, so the list is replaced rather than extended.
			loadData(0);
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

	/**
	 * 通过手势操作时完成刷新...
	 */
	@Override
	public void onRefresh() {
		// A zero delay posts loadData to the main looper, so it runs after the refresh callback
		// has returned instead of inside it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(0);
			}
		}, 0);
	}

	/**
	 * Puts the server's followed-lot count into the button text and sets isGuanZhu to false only
	 * when the count is exactly "0". There is no onFailure override, so a network failure leaves
	 * the button text unchanged, and JSON errors are ignored.
	 */
	public void GetAttAuctionCount() {

		String url = "https://www.usedequipment.example/api/Auction/GetAttAuctionCount";
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("fieldId", fieldId);
		ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());

		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject j_success = new JSONObject(t);
					boolean success = j_success.getBoolean("success");
					if (success) {

						basicbutton.setText("已关注设备（" + j_success.getString("data")
								+ "台）");
						if ("0".equals(j_success.getString("data"))) {
							isGuanZhu = false;
						} else {
							isGuanZhu = true;
						}
					} else {
						Toast toast = Toast.makeText(AuctionListEndActivity.this, "数据异常",
								Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}

				} catch (JSONException e) {
				}
			}
		});

	}

	class ViewHolder {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
	}

	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<NowPrice> list;

		public MyAdapter(Context context, List<NowPrice> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Shows at most six bids, e.g. ten records give six rows.
			return list.size() < 6 ? list.size() : 6;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the NowPrice record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_auction_pmjj_item, null);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 竞拍金额
			holder.tv_1.setText(df.format(Double.valueOf(list.get(position)
					.getPrice())));
			String uid = SHSApplication.getInstance().getUserId_2();

			// 如果是本人的出价，就显示一种颜色
			if (list.get(position).getCreateUser().equals(uid)) {
				holder.tv_1.setTextColor(Color.RED);
			} else {
				holder.tv_1.setTextColor(Color.parseColor("#929292"));
			}
			// 时间
			holder.tv_2.setText(list.get(position).getTime());

			// 编号
			holder.tv_3.setText(list.get(position).getNo());

			return convertView;
		}
	}

	/**
	 * 加载竞拍出价记录
	 * 
	 * @param aucId
	 * @param datalist
	 */
	private void loadData1(String aucId, final ListView datalist) {
		String url = "https://www.usedequipment.example/api/Auction/FindAuctionBid";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("aucId", aucId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject j_success = new JSONObject(t);
					boolean success = j_success.getBoolean("success");
					if (success) {
						if (!j_success.getString("data").equals("null")) {
							JSONArray jsonArray = new JSONArray(j_success
									.getString("data"));
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonobject = jsonArray
										.getJSONObject(i);
								NowPrice np = new NowPrice();

								np.setPrice(jsonobject.getString("NowPrice"));

								String time = jsonobject.getString("CreateTime");
								// CreateTime must contain a "T"; only the part after it is kept,
								// e.g. "xT10:15:30" keeps "10:15:30".
								np.setTime(time.split("T")[1]);
								np.setNo(jsonobject.getString("AuctionNo")
										.trim());
								np.setCreateUser(jsonobject.getString(
										"CreateUser").trim());
								// Records are appended, so anything already in listnp stays ahead
								// of the new bids.
								listnp.add(np);
							}
							// 显示列表
							adapter1 = new MyAdapter(AuctionListEndActivity.this,
									listnp);
							datalist.setAdapter(adapter1);
						} else {
							datalist.setVisibility(View.GONE);
						}
					} else {
						Toast toast = Toast.makeText(AuctionListEndActivity.this,
								j_success.getString("message"),
								Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}

				} catch (JSONException e) {
					Toast toast = Toast.makeText(AuctionListEndActivity.this, "数据异常......",
							Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(AuctionListEndActivity.this, "网络异常......",
						Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, matching the registration in
		// onCreate.
		unregisterReceiver(this.broadcastReceiver);
		super.onDestroy();
	}
}
