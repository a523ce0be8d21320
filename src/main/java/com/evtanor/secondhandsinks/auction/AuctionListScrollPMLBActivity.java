/*
 * Shows the user's followed auctions for one field as a vertical stack of inflated rows and keeps
 * them current through a long-polling hub connection. loadData fetches the list over HTTP and
 * hands the JSON array to handler, which replaces or appends to list and listss and then rebuilds
 * every row through showViewList. Each row's view id is the auction id and its bidding area rl_db
 * is built by AuctionViewManage and tagged with its AuctionInfo. Hub pushes on
 * "addNewMessageToPage" find rows by that id, update the tagged AuctionInfo and rebuild only that
 * bidding area, while bids leave through sendMes; the connection starts in onCreate and is stopped
 * on back, on hub error and in onDestroy.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewManage;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.ActionNetCheckReceiver;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivity;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.zsoft.SignalA.Hubs.HubConnection;
import com.zsoft.SignalA.Hubs.HubInvokeCallback;
import com.zsoft.SignalA.Hubs.HubOnDataCallback;
import com.zsoft.SignalA.Hubs.IHubProxy;
import com.zsoft.SignalA.Transport.Longpolling.LongPollingTransport;
import com.zsoft.SignalA.Transport.StateBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已关注的拍卖列表，实时接收竞价推送
 */
@SuppressLint("ResourceAsColor")
public class AuctionListScrollPMLBActivity extends BasicActivity implements
		SendMessage {
	/**
	 * Parsed auctions in the same order as the rows in datalist; hideAucView and the last-row
	 * check in showViewList walk this list, so it must match what is on screen.
	 */
	private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
	/**
	 * One "0"/"1" flag per slot, sized from the "to" extra in onCreate; handler1 writes entries by
	 * msg.arg2, so arg2 must be below that count or set throws IndexOutOfBoundsException.
	 */
	private List<String> list_to = new ArrayList<String>();
	/**
	 * Raw JSON text of each auction, filled in step with list by handler.
	 */
	private List<String> listss = new ArrayList<String>();
	/**
	 * Static handle to the screen, set to the newest instance in onCreate.
	 */
	public static AuctionListScrollPMLBActivity instance = null;
	/**
	 * Sent as the fieldId query parameter on every list request.
	 */
	private String fieldId;
	private String isEnd;
	private LinearLayout datalist;
	private ScrollView sv_scroll;
	/**
	 * Last toast shown for a hub MSG, kept so the next one can cancel it instead of queueing
	 * behind it.
	 */
	private Toast mToast;

	/**
	 * Listens for connectivity changes; registered in onCreate, unregistered in onDestroy.
	 */
	private ActionNetCheckReceiver receiver;
	private String uid;
	/**
	 * Dispatches on arg1: 0 flips a list_to flag (what 0 sets "1", what 1 sets "0") and reloads
	 * with replace, 1 only reloads, 2 opens the bidding page; rl_jj clicks post arg1 2.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				if (msg.what == 0) {
					list_to.set(msg.arg2, "1");
				} else if (msg.what == 1) {
					list_to.set(msg.arg2, "0");
				}
				loadData(0);
			} else if (msg.arg1 == 1) {
				loadData(0);
			} else if (msg.arg1 == 2) {
				// obj is "name#id". The id follows the last '#', so an auction name may contain
				// '#'.
				String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
				// For example obj "A#B#57" gives AucName "A#B" and aucId "57".
				String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);

				// Hands the auction name and id to AuctionListPMJJActivity as separate extras.
				Intent intent = new Intent();
				intent.setClass(AuctionListScrollPMLBActivity.this,
						AuctionListPMJJActivity.class);
				intent.putExtra("AucName", AucName);
				intent.putExtra("aucId", aucId);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_pm_scroll);
		instance = this;
		// The starting Intent must carry extras; "to" falls back to 0 when absent, leaving list_to
		// empty.
		Bundle extras = getIntent().getExtras();
		fieldId = extras.getString("fieldId");
		isEnd = extras.getString("isEnd");
		to = extras.getInt("to");
		for (int i = 0; i < to; i++) {
			list_to.add("0");
		}
		uid = SHSApplication.getInstance().getUserId_2();
		datalist = (LinearLayout) findViewById(R.id.datalist);
		sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);
		// Read once here and sent as the last argument of every requestBid hub call.
		accessKeySecret = new PreferencesUtil(
				AuctionListScrollPMLBActivity.this).Read("GroupUserInfo",
				"accessKeySecret");
		// Connecting before the first load means early pushes find no row and are skipped by the
		// null checks in the hub handler.
		beginConnect();
		// Append mode; list is empty at this point, so it behaves like a replace.
		loadData(1);
		receiver = new ActionNetCheckReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		// Calls the receiver once right away with a null Intent, so its onReceive must accept
		// null.
		receiver.onReceive(AuctionListScrollPMLBActivity.this, null);
	}

	/**
	 * Runs on the main thread: what 0 replaces list and listss, 1 appends, anything else keeps
	 * them, and every case then clears and rebuilds all rows. If parsing fails midway, the
	 * elements parsed so far are still applied. The failure path of loadData sends an empty array,
	 * so a failed replace empties the screen and a failed append just redraws.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONArray array;
			List<AuctionInfo> res = new ArrayList<AuctionInfo>();
			List<String> ress = new ArrayList<String>();
			try {
				array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					res.add(new AuctionInfo(array.getString(i)));
					ress.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 0:
				list.clear();
				list.addAll(res);
				listss.clear();
				listss.addAll(ress);
				break;
			case 1:
				list.addAll(res);
				listss.addAll(ress);
				break;
			default:
				break;
			}
			// Full rebuild discards row state not held in list, such as an expanded panel.
			datalist.removeAllViews();
			showViewList();
		}
	};
	private int cress;

	/**
	 * Inflates one auction_listview_gz_item per entry in list, fills its texts and images, wires
	 * its click listeners, builds the bidding area and appends it to datalist; an empty list
	 * leaves datalist empty.
	 */
	private void showViewList() {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				final int j = i;
				final AuctionInfo info = list.get(i);
				final View convertView = getLayoutInflater().inflate(
						R.layout.auction_listview_gz_item, null);
				RelativeLayout rl_title = (RelativeLayout) convertView
						.findViewById(R.id.rl_title);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				TextView AucNo = (TextView) convertView.findViewById(R.id.AucNo);
				TextView AucName = (TextView) convertView
						.findViewById(R.id.AucName);
				TextView AucLev = (TextView) convertView
						.findViewById(R.id.AucLev);
				TextView StartPrice = (TextView) convertView
						.findViewById(R.id.StartPrice);
				TextView tv_unit = (TextView) convertView
						.findViewById(R.id.tv_unit);
				TextView Hours = (TextView) convertView.findViewById(R.id.Hours);
				TextView StateName = (TextView) convertView
						.findViewById(R.id.StateName);
				ImageView imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				ImageView newsale = (ImageView) convertView
						.findViewById(R.id.newsale);
				final TextView tv_dj = (TextView) convertView
						.findViewById(R.id.tv_dj);
				Log.e("状态", info.getState().trim());
				if ("AS0004".equals(info.getState().trim())
						|| "AS0008".equals(info.getState().trim())) {
					tv_dj.setVisibility(View.GONE);
				} else {
					tv_dj.setVisibility(View.GONE);
				}
				TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
				final RelativeLayout rl_jg = (RelativeLayout) convertView
						.findViewById(R.id.rl_jg);
				RelativeLayout rl_jj = (RelativeLayout) convertView
						.findViewById(R.id.rl_jj);
				final RelativeLayout rl_db = (RelativeLayout) convertView
						.findViewById(R.id.rl_db);

				// The auction id becomes the row's view id; the hub handler and hideAucView find
				// rows with datalist.findViewById on this number, so ids must be numeric
				// (otherwise NumberFormatException) and unique among rows.
				convertView.setId(Integer.valueOf(info.getId().trim()));
				String ModelName = info.getModelName();
				String SerNum = info.getSerNum();
				// Loading and failure placeholders, memory and disk caching, and RGB_565 decoding,
				// which uses two bytes per pixel instead of four for ARGB_8888.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.progress_round)
						.showImageOnFail(R.drawable.noload).cacheInMemory(true)
						.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				// "ModelName-SerNum" is used as both the folder and the file name of the product
				// image.
				String name = ModelName + "-" + SerNum;

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.ll_toprice);
				// Any value other than "0" shows the new-item badge.
				if (info.getIsNewAdd().equals("0")) {
					newsale.setVisibility(View.GONE);
				} else {
					newsale.setVisibility(View.VISIBLE);
				}
				// The keep-price strip is only set here for state AS0004; rows in other states
				// keep the layout's default visibility.
				if ("AS0004".equals(info.getState().trim())) {
					LinearLayout ll_iskeepprice = (LinearLayout) convertView
							.findViewById(R.id.ll_iskeepprice);
					String isKeepPrice = info.getIsKeepPrice().trim();
					if (isKeepPrice.equals("true")) {
						ll_iskeepprice.setVisibility(View.VISIBLE);
					} else {
						ll_iskeepprice.setVisibility(View.GONE);
					}
				}
				final String imageUrl = "http://image.market.example/productlist/"
						+ name + "/" + name + ".jpg@!list-01";
				ImageLoader.getInstance().displayImage(imageUrl, imageView,
						options);
				// "0" hides the warranty icon; any other value shows it.
				if (info.getIsWarranty().equals("0")) {

					imageView1.setVisibility(View.GONE);
				} else {
					imageView1.setVisibility(View.VISIBLE);
				}
				AucNo.setText(info.getAucNo());
				AucName.setText(info.getAucName());
				final String aucNameStr = info.getAucName();
				AucName.setTag(info.getId());
				AucLev.setText(info.getMachineGrade());
				// Price display: "9999999" shows 待定 and hides the unit; an integer part of 10000
				// or more is divided by 10000 and shown with two decimals, keeping the unit text
				// from the layout; smaller values show as received with "元". For example "25000"
				// shows "2.50" and "8500" shows "8500" 元. A non-numeric price throws
				// NumberFormatException.
				DecimalFormat df = new DecimalFormat("0.00");
				if (info.getStartPrice().equals("9999999")) {
					StartPrice.setText("待定");
					tv_unit.setVisibility(View.GONE);
				} else if (info.getStartPrice().contains(".")) {
					// String.split takes a regex, so "[.]" matches a literal dot; "123456.5" gives
					// integer part 123456.
					if (Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000) {
						double n = Double.valueOf(info.getStartPrice()) / 10000;
						StartPrice.setText(df.format(n));
						tv_unit.setVisibility(View.VISIBLE);
					} else {
						StartPrice.setText(info.getStartPrice());
						tv_unit.setVisibility(View.VISIBLE);
						tv_unit.setText("元");
					}
				} else {
					if (Long.parseLong(info.getStartPrice()) >= 10000) {
						double n = Double.valueOf(info.getStartPrice()) / 10000;
						StartPrice.setText(df.format(n));
						tv_unit.setVisibility(View.VISIBLE);
					} else {
						StartPrice.setText(info.getStartPrice());
						tv_unit.setVisibility(View.VISIBLE);
						tv_unit.setText("元");
					}
				}
				// "-1" hours shows 不详 instead of the number.
				if ("-1".equals(info.getHours().trim())) {
					Hours.setText("不详");
				} else {
					Hours.setText(info.getHours().trim());
				}

				StateName.setText(info.getStateName());
				// The product id rides on the state label's tag.
				StateName.setTag(info.getfKPro_ProductId());
				final String aucId = info.getId();
				// Every row starts collapsed with the detail panel rl_jg hidden.
				tv_dj.setText("点击展开");
				tv_dj.setBackgroundResource(R.drawable.no_att_shape);
				tv_dj.setTextColor(Color.parseColor("#FF6600"));
				rl_jg.setVisibility(View.GONE);
				// Toggles by comparing the current label text, then collapses every other row
				// through hideAucView, so at most one row stays open.
				tv_dj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if ("点击收起".equals(tv_dj.getText())) {
							tv_dj.setText("点击展开");
							tv_dj.setBackgroundResource(R.drawable.no_att_shape);
							tv_dj.setTextColor(Color.parseColor("#FF6600"));
							rl_jg.setVisibility(View.GONE);
						} else if ("点击展开".equals(tv_dj.getText())) {
							tv_dj.setText("点击收起");
							tv_dj.setBackgroundResource(R.drawable.att_shape);
							tv_dj.setTextColor(Color.parseColor("#666666"));
							rl_jg.setVisibility(View.VISIBLE);
						}
						hideAucView(Integer.valueOf(info.getId().trim()));
					}
				});
				// Posts "name#id" to handler1 with arg1 2, which opens the bidding page.
				rl_jj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Message m = new Message();
						m.arg1 = 2;
						m.obj = aucNameStr + "#" + aucId;
						handler1.sendMessage(m);
					}
				});
				tv_qx.setText("取消关注");
				tv_qx.setBackgroundResource(R.drawable.no_att_shape);
				tv_qx.setTextColor(getResources().getColor(R.color.orange));

				// Unfollows this auction with attenType 2. Any parsed or unparsed response
				// triggers a replace reload, so the unfollowed row drops out; a network failure
				// shows nothing and does not reload.
				tv_qx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String attenType = "2";// 2: 取消关注

						String url = "https://www.market.example/api/Auction/AttentionProduct?aucId="
								+ aucId + "&userId=" + uid + "&attenType="
								+ attenType;
						http.get(url, new AjaxCallBack<String>() {

							public void onSuccess(String t) {
								super.onSuccess(t);
								String mess = "";
								try {
									JSONObject obj = new JSONObject(t);
									if (obj.getBoolean("success")) {
										mess = "取消关注成功";
									} else {
										Toast.makeText(
												AuctionListScrollPMLBActivity.this,
												obj.getString("message"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (mess.length() > 0) {
									Toast.makeText(
											AuctionListScrollPMLBActivity.this,
											mess, Toast.LENGTH_SHORT).show();
								}
								loadData(0);
							};

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}
				});

				// AuctionViewManage builds the bidding area and receives this activity as its
				// SendMessage callback, which is how bid buttons reach sendMes and highlightPrice.
				AuctionViewManage manage = new AuctionViewManage();
				manage.setContext(AuctionListScrollPMLBActivity.this);
				manage.setCallfuc(this);
				View view = manage.getViewByInfo(info, "1");
				// The hub handler reads and replaces this tag to update one row without reloading
				// the list.
				rl_db.setTag(info);
				rl_db.removeAllViews();
				rl_db.addView(view);
				// Opens the detail page with the auction's fields; FLAG_ACTIVITY_CLEAR_TOP reuses
				// an existing AuctionInfoActivity in the task and finishes anything above it.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("newloglog", 0);
						intent.putExtra("loglog", 0);
						intent.putExtra("aucName", info.getAucName());
						intent.putExtra("proId", info.getfKPro_ProductId());
						intent.putExtra("aucId", info.getId());
						intent.putExtra("AucName", info.getAucName());
						intent.putExtra("Hours", info.getHours());
						intent.putExtra("imageUrl", imageUrl);
						intent.putExtra("ModelName", info.getModelName());
						intent.putExtra("SerNum", info.getSerNum());
						intent.putExtra("AucNo", info.getAucNo());
						intent.putExtra("Year", info.getYear());
						intent.putExtra("StartPrice", info.getStartPrice());
						intent.putExtra("MachineGrade", info.getMachineGrade());
						intent.putExtra("zblog", "0");

						intent.setClass(AuctionListScrollPMLBActivity.this,
								AuctionInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				// Collapses every other row first, then toggles this one; tv_dj is looked up
				// inside the clicked title and rl_jg through the title's parent.
				rl_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						hideAucView(Integer.valueOf(info.getId().trim()));
						RelativeLayout rl_jg = (RelativeLayout) (((RelativeLayout) arg0
								.getParent()).findViewById(R.id.rl_jg));
						TextView tv_dj = (TextView) arg0
								.findViewById(R.id.tv_dj);
						String tvcontent = tv_dj.getText().toString().trim();
						if ("点击收起".equals(tv_dj.getText())) {
							tv_dj.setText("点击展开");
							tv_dj.setBackgroundResource(R.drawable.no_att_shape);
							tv_dj.setTextColor(Color.parseColor("#FF6600"));
							rl_jg.setVisibility(View.GONE);
						} else if ("点击展开".equals(tv_dj.getText())) {
							tv_dj.setText("点击收起");
							tv_dj.setBackgroundResource(R.drawable.att_shape);
							tv_dj.setTextColor(Color.parseColor("#666666"));
							rl_jg.setVisibility(View.VISIBLE);

							// When the last row expands, the scroll is posted so it runs after the
							// visibility change; ScrollView clamps 20000 to the bottom, bringing
							// the opened panel into view.
							if (j == list.size() - 1) {
								sv_scroll.post(new Runnable() {
									@Override
									public void run() {
										sv_scroll.scrollTo(0, 20000);
									}
								});
							}
						}
					}
				});

				datalist.addView(convertView);
			}
		}
	}

	/**
	 * Fetches followed auctions for fieldId and passes "what" through to handler (0 replace, 1
	 * append). Not logged in: only a toast. A "null" data field sets RESULT_CANCELED, broadcasts
	 * "auction" and closes the screen; success false or bad JSON shows a toast and leaves rows as
	 * they are; a network failure sends an empty array.
	 */
	private void loadData(final int what) {
		String uid = SHSApplication.getInstance().getUserId_2();
		if (!SHSApplication.getInstance().getLogin()) {
			Toast.makeText(AuctionListScrollPMLBActivity.this, "您还没有登录易拍网，请先登录！",
					Toast.LENGTH_SHORT).show();
		} else {
			String url = "https://www.market.example/api/Auction/FindAuctionList";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userId", uid);
			ajaxParams.put("fieldId", fieldId);
			ajaxParams.put("isAttent", "true");
			http.get(url, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					JSONObject object;
					try {
						object = new JSONObject(t);
						if (object.getBoolean("success")) {
							// org.json returns the text "null" from getString for a JSON null,
							// hence the string compare.
							if (!object.getString("data").equals("null")) {
								JSONArray json = new JSONArray(
										object.getString("data"));
								Message msg = handler.obtainMessage();
								msg.what = what;
								msg.obj = json;
								handler.sendMessage(msg);
							} else {
								AuctionListScrollPMLBActivity.this
										.setResult(RESULT_CANCELED);
								Intent intent = new Intent();
								intent.setAction("auction");
								sendBroadcast(intent);
								AuctionListScrollPMLBActivity.this.finish();
							}
						} else {
							Toast.makeText(
									AuctionListScrollPMLBActivity.this,
									object.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(AuctionListScrollPMLBActivity.this,
								"数据异常......", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					JSONArray json = new JSONArray();
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * Public way to stop the hub connection from outside the screen.
	 */
	public void StopConn() {
		conn.Stop();
	}

	/**
	 * Creates the "auctionHub" proxy and registers the push handler before Start, so no message
	 * can arrive before the handler exists.
	 */
	public void beginConnect() {
		try {
			hub = conn.CreateHubProxy("auctionHub");
		} catch (OperationApplicationException e1) {
		}
		// Each element of args is one envelope with Type, MsgFrom and Data; a JSONException only
		// skips that element, and continue moves on to the next one.
		hub.On("addNewMessageToPage", new HubOnDataCallback() {
			@Override
			public void OnReceived(JSONArray args) {
				for (int i = 0; i < args.length(); i++) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(args.get(i).toString());
						Log.e("jsonObject", jsonObject.toString());
						String type = jsonObject.getString("Type");
						// Shown only when the message was sent for the current user; the previous
						// toast is cancelled first.
						if ("MSG".equals(type)) {// 只在当前页面通知
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance()
									.getUserId_2();

							if (msgFrom.equals(uid)) {
								String data = jsonObject.getString("Data");

								if (mToast != null) {
									mToast.cancel();
								}
								mToast = Toast.makeText(
										AuctionListScrollPMLBActivity.this,
										data, Toast.LENGTH_SHORT);
								mToast.show();
							}
						} else if ("MSGPRICE".equals(type)) {// 出价信息
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance()
									.getUserId_2();
							if (!msgFrom.equals(uid)) {
								AuctionViewManage manage = new AuctionViewManage();
								manage.setCallfuc(AuctionListScrollPMLBActivity.this);
								manage.setContext(AuctionListScrollPMLBActivity.this);

								JSONObject jsonObject1 = new JSONObject(
										jsonObject.get("Data").toString());
								String id = jsonObject1.getString("AucId");
								int aucId = Integer.valueOf(id);
								// Finds the row through the view id assigned in showViewList.
								View item = datalist.findViewById(aucId);
								if (item == null) {
									continue;
								}
								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								AuctionInfo auctionInfo = (AuctionInfo) rl_db
										.getTag();
								String nowPrice = jsonObject1
										.getString("NowPrice");
								auctionInfo.setNowPrice(nowPrice);
								View view = manage.getViewByInfo(auctionInfo,
										"1");
								rl_db.removeAllViews();
								rl_db.addView(view);
							}
						} else if ("DATA".equals(type)) {// 刷新列表信息，返回信息List<AuctionInfo>
							JSONArray data = jsonObject.getJSONArray("Data");
							String msgFrom = jsonObject.getString("MsgFrom");
							AuctionViewManage manage = new AuctionViewManage();
							manage.setCallfuc(AuctionListScrollPMLBActivity.this);
							manage.setContext(AuctionListScrollPMLBActivity.this);
							manage.setUpdatePrice(true);
							for (int j = 0; j < data.length(); j++) {
								AuctionInfo auctionInfo = new AuctionInfo(
										data.getString(j));
								int id = Integer.valueOf(auctionInfo.getId());
								View item = datalist.findViewById(id);
								if (item == null) {
									continue;
								}
								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								LinearLayout layout = (LinearLayout) item
										.findViewById(R.id.ll_toprice);
								LinearLayout ll_iskeepprice = (LinearLayout) item
										.findViewById(R.id.ll_iskeepprice);
								String isKeepPrice = auctionInfo
										.getIsKeepPrice().trim();
								if (isKeepPrice.equals("true")) {
									ll_iskeepprice.setVisibility(View.VISIBLE);
								} else {
									ll_iskeepprice.setVisibility(View.GONE);
								}

								rl_db.setTag(auctionInfo);
								View view = manage.getViewByInfo(auctionInfo,
										"1");
								rl_db.removeAllViews();
								rl_db.addView(view);
							}
						} else if ("SHORTBAILMONEY".equals(type)) {// 保证金不足
							JSONObject data = jsonObject.getJSONObject("Data");
							String msgFrom = jsonObject.getString("MsgFrom");
							if (msgFrom.equals(SHSApplication.getInstance()
									.getUserId_2())) {
								mToast = Toast.makeText(
										AuctionListScrollPMLBActivity.this,
										data.getString("Msg"),
										Toast.LENGTH_SHORT);
								mToast.show();
								Intent intent = new Intent(
										AuctionListScrollPMLBActivity.this,
										RechargeActivity.class);
								intent.putExtra("aucId",
										data.getString("AucId"));
								startActivity(intent);
							}
						} else if ("OBJECT".equals(type)) { // 出价定时器通知，竞价结果，拍卖状态修改等等
							AuctionViewManage manage = new AuctionViewManage();
							manage.setCallfuc(AuctionListScrollPMLBActivity.this);
							manage.setContext(AuctionListScrollPMLBActivity.this);
							JSONObject auc = jsonObject.getJSONObject("Data");

							if (auc.has("TimeDiff")) { // 出价定时器
								String id = auc.getString("AucId");
								int aucId = Integer.valueOf(id);
								View item = datalist.findViewById(aucId);
								if (item == null) {
									continue;
								}
								String timeDifference = auc.getString(
										"TimeDiff");
								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								AuctionInfo auctionInfo = (AuctionInfo) rl_db
										.getTag();
								auctionInfo.setTimeDifference(timeDifference);
								String isKeepPrice = auctionInfo
										.getIsKeepPrice().trim();
								String state = auc.getString("State");

								// The time difference is always stored on the tagged object, but
								// the bidding area is only rebuilt when the pushed State is
								// neither AS0004 nor AS0008.
								if (!"AS0004".equals(state)
										&& !"AS0008".equals(state)) {
									View view = manage.getViewByInfo(
											auctionInfo, "1");
									rl_db.removeAllViews();
									rl_db.addView(view);
								}

							} else if (!auc.has("MsgType")) { // 拍卖状态修改
								String id = auc.getString("AucId");
								int aucId = Integer.valueOf(id);
								View item = datalist.findViewById(aucId);
								if (item == null) {
									continue;
								}
								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								LinearLayout ll_iskeepprice = (LinearLayout) item
										.findViewById(R.id.ll_iskeepprice);
								TextView statuTv = (TextView) item
										.findViewById(R.id.StateName);
								AuctionInfo auctionInfo = (AuctionInfo) rl_db
										.getTag();
								String state = auc.getString("State");
								String stateName = auc.getString("StateName");
								auctionInfo.setState(state);
								auctionInfo.setStateName(stateName);
								statuTv.setText(stateName);
								if (!"AS0004".equals(state)) {
									if ("AS0007".equals(state)) {
										ll_iskeepprice.setVisibility(View.GONE);
										if (auc.has("NowPrice")) {
											String nowPrice = auc
													.getString("NowPrice");
											auctionInfo.setNowPrice(nowPrice);
										}
									} else if ("AS0006".equals(state)) {
										ll_iskeepprice.setVisibility(View.GONE);
										if (auc.has("NowPrice")) {
											String nowPrice = auc
													.getString("NowPrice");
											auctionInfo.setNowPrice(nowPrice);
										}
									} else if ("AS0008".equals(state)) {
										ll_iskeepprice.setVisibility(View.GONE);
										if (auc.has("NowPrice")) {
											String nowPrice = auc
													.getString("NowPrice");
											auctionInfo.setNowPrice(nowPrice);
										}
									} else if ("AS0009".equals(state)) {
										ll_iskeepprice.setVisibility(View.GONE);
										if (auc.has("NowPrice")) {
											String nowPrice = auc
													.getString("NowPrice");
											auctionInfo.setNowPrice(nowPrice);
										}
									} else if ("AS0003".equals(state)) {
										ll_iskeepprice.setVisibility(View.GONE);
									}
								}
								View view = manage.getViewByInfo(auctionInfo,
										"1");
								rl_db.removeAllViews();
								rl_db.addView(view);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Started only after the handler is registered.
		conn.Start();
	}

	private void sendMes(String myPrice, String addPrice) {
	}

	private String accessKeySecret;
	/**
	 * Number of list_to slots, from the "to" extra.
	 */
	private int to;

	/**
	 * Long-polling hub connection; an error stops it, and nothing here restarts it. Pushes arrive
	 * through hub.On, not OnMessage.
	 */
	private HubConnection conn = new HubConnection(
			"https://www.market.example/signalr/hubs", this,
			new LongPollingTransport()) {
		@Override
		public void OnError(Exception exception) {
			conn.Stop();
		}

		@Override
		public void OnMessage(String message) {
		}

		@Override
		public void OnStateChanged(StateBase oldState, StateBase newState) {
		}
	};

	/**
	 * Set by beginConnect; sendMes invokes through it, so beginConnect must have run first.
	 */
	private IHubProxy hub = null;

	/**
	 * Collapses the panel of every row except the one with this id; each entry in list must have a
	 * row in datalist, or findViewById returns null and the next call throws.
	 */
	private void hideAucView(int id) {
		if (list.size() > 0) {
			for (AuctionInfo info : list) {
				int aucID = Integer.valueOf(info.getId().trim());
				if (aucID != id) {
					View item = datalist.findViewById(aucID);
					final RelativeLayout rl_jg = (RelativeLayout) item
							.findViewById(R.id.rl_jg);
					TextView tv_dj = (TextView) item.findViewById(R.id.tv_dj);
					tv_dj.setText("点击展开");
					tv_dj.setBackgroundResource(R.drawable.no_att_shape);
					tv_dj.setTextColor(Color.parseColor("#FF6600"));
					rl_jg.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sends a bid as requestBid with user id, auction id, my price, add price, field id and
	 * accessKeySecret, in that order. Whether the server accepts or rejects it, the bid buttons
	 * are restored 5 seconds after the result; on a transport error only a toast appears and the
	 * buttons are not restored here.
	 */
	@Override
	public void sendMes(String myPrice, final String addPrice,
			final AuctionInfo auctionInfo, final Button[] buttons) {
		Log.e("addPrice", addPrice);
		List<String> args = new ArrayList<String>();
		args.add(SHSApplication.getInstance().getUserId_2());
		args.add(auctionInfo.getId());
		args.add(myPrice);
		args.add(addPrice);
		args.add(auctionInfo.getfKAuc_FieldId());
		args.add(accessKeySecret);
		hub.Invoke("requestBid", args, new HubInvokeCallback() {
			@Override
			public void OnResult(boolean succeeded, String response) {

				// A Timer per bid; its task runs off the main thread, so the button change goes
				// through handlerBut.
				Timer timer = new Timer();

				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						Message msg = handlerBut.obtainMessage();
						msg.what = 0;
						msg.obj = buttons;
						handlerBut.sendMessage(msg);
						// Cancelling after the single run ends this Timer's thread.
						timer.cancel();
					}
				};

				timer.schedule(task, 5000);
			}

			@Override
			public void OnError(Exception ex) {
				Toast.makeText(AuctionListScrollPMLBActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Restores the buttons on the main thread.
	 */
	private Handler handlerBut = new Handler() {
		public void handleMessage(Message msg) {
			Button[] buttons = (Button[]) msg.obj;
			buClickable(buttons);
		};
	};

	/**
	 * Makes each button clickable again with the circular_n background.
	 */
	private void buClickable(Button[] buttons) {
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(R.drawable.circular_n));
		}
	}
	@SuppressWarnings("deprecation")
	private void buClickUnable(Button[] buttons) {
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(R.drawable.circular_n));
		}
	}

	/**
	 * Blinks the price: from 1 ms, every 300 ms a tick flips the text between transparent and
	 * color on the UI thread, and at 2000 ms a second task posts the final color and cancels the
	 * timer. Ticks fall at 1, 301, …, 1801 ms (seven flips); both tasks share one timer thread, so
	 * the last flip is posted before the final color and the text ends in color.
	 */
	@Override
	public void highlightPrice(final int color, final TextView nowprice) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// change is one field shared by every blink on the screen, so overlapping
						// blinks flip the same flag.
						if (change) {
							change = false;
							nowprice.setTextColor(Color.TRANSPARENT);
						} else {
							change = true;
							nowprice.setTextColor(color);
						}
					}
				});
			}
		};

		timer.schedule(task, 1, 300);

		TimerTask task2 = new TimerTask() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// The color int travels in what and the TextView in obj.
				msg.what = color;
				msg.obj = nowprice;
				handlerColor.sendMessage(msg);
				timer.cancel();
			}
		};
		timer.schedule(task2, 2000);
	}

	private boolean change = false;

	/**
	 * Applies the final color on the main thread once blinking stops.
	 */
	private Handler handlerColor = new Handler() {
		public void handleMessage(Message msg) {
			int color = msg.what;
			final TextView nowprice = (TextView) msg.obj;
			nowprice.setTextColor(color);
		};
	};

	/**
	 * Back key down stops the hub, resets the static AuctionViewManage.price to 0, broadcasts
	 * "auction" and finishes, consuming the event; other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		boolean flag = false;
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			conn.Stop();
			new AuctionViewManage();
			AuctionViewManage.price = 0;
			Intent intent = new Intent();
			intent.setAction("auction");
			AuctionListScrollPMLBActivity.this.sendBroadcast(intent);
			AuctionListScrollPMLBActivity.this.finish();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Same shutdown as the back key, for the on-screen back button.
	 */
	@Override
	public void onClickBackBtn(View arg0) {
		conn.Stop();
		new AuctionViewManage();
		AuctionViewManage.price = 0;
		Intent intent = new Intent();
		intent.setAction("auction");
		AuctionListScrollPMLBActivity.this.sendBroadcast(intent);
		AuctionListScrollPMLBActivity.this.finish();
	}

	/**
	 * Unregisters the connectivity receiver registered in onCreate and stops the hub connection.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		conn.Stop();
		super.onDestroy();
	}

}
