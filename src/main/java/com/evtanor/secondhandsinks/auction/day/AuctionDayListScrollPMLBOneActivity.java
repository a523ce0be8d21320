/*
 * Shows the current user's auction lots from the FindAttTenderList request as rows in a scrolling
 * list, and keeps those rows up to date from messages pushed over a SignalR hub connection that
 * uses long polling. onCreate reads the intent extras and calls beginConnect. It then calls
 * loadData, which passes the received JSON array to handler; handler rebuilds list and calls
 * showViewList to redraw every row. Each row's view id is its auction id, and its rl_db section
 * carries the row's AuctionInfo as a tag. The hub callbacks use both to find a row and redraw part
 * of it. The activity is the SendMessage callback for each AuctionViewDayManage it creates, so
 * bids go out through sendMes. Leaving through either back path stops the connection and
 * broadcasts "auctionone".
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewDayManage;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.ActionDayNetCheckReceiver;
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
 * @ 拍卖信息列表
 */
@SuppressLint("ResourceAsColor")
public class AuctionDayListScrollPMLBOneActivity extends BasicActivity implements SendMessage {

	// /////////////////////////////////////////////////////////////////
	// 服务器地址
	private static final String HUB_URL = "https://www.market.example/signalr/hubs";

	/**
	 * Read from the starting intent's extras in onCreate.
	 */
	private String fieldType;
	private String StartDate;
	private ScrollView sv_scroll;

	/**
	 * Both come from the starting intent. Every call to getViewByInfo receives them together with
	 * a row's AuctionInfo.
	 */
	private String end;
	private String begin;

	/**
	 * AuctionInfo objects currently drawn, in row order. showViewList builds one row per entry,
	 * and hideAucView walks this list to find the other rows.
	 */
	private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
	/**
	 * Raw JSON text of each received lot, added in handler alongside the parsed entries in list.
	 */
	private List<String> listss = new ArrayList<String>();

	/**
	 * Container for the inflated rows. Each row's id is set to its auction id, so
	 * datalist.findViewById(aucId) locates a row from a hub message.
	 */
	private LinearLayout datalist;
	/**
	 * Current user id taken in onCreate. The unfollow request sends it as userId.
	 */
	private String uid;
	private int cress;

	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private ActionDayNetCheckReceiver receiver;
	/**
	 * Read from the "GroupUserInfo" preferences. sendMes passes it to requestBid as the sixth
	 * argument.
	 */
	private String accessKeySecret;

	/**
	 * Points at the most recently created instance. It is set in onCreate and never cleared here.
	 */
	public static AuctionDayListScrollPMLBOneActivity instance = null;
	
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;


	/**
	 * Registered for the "daylistpml" action. Any such broadcast reloads with loadData(0), which
	 * replaces list and redraws all rows.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadData(0);
		}
	};

	/**
	 * Dispatches on arg1. Values 0 and 1 both reload with loadData(0), 2 opens the lot list
	 * screen, and any other value does nothing.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				loadData(0);
			} else if (msg.arg1 == 1) {
				loadData(0);
			} else if (msg.arg1 == 2) {
				// obj must have the form "name#id"; for example "A#42" gives AucName "A" and aucId
				// "42". The id follows the last "#", so the name may contain "#". Text without "#"
				// throws StringIndexOutOfBoundsException.
				String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
				String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
				Intent intent= new Intent();
				intent.setClass(AuctionDayListScrollPMLBOneActivity.this, AuctionListPMJJOneActivity.class);
				intent.putExtra("AucName", AucName);
				intent.putExtra("aucId", aucId);
				startActivity(intent);
			}
		}
	};

	/**
	 * Runs on the main thread with the JSONArray posted by loadData. Each element becomes one
	 * AuctionInfo and one raw string. If an element fails to parse, the JSONException stops the
	 * loop, but the elements parsed before it are still applied.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<AuctionInfo> res = new ArrayList<AuctionInfo>();
			List<String> ress = new ArrayList<String>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					res.add(new AuctionInfo(array.getString(i)));
					ress.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// what 0 replaces list with the new lots and what 1 appends them. With any other value
			// list stays as it was, but the rows below are still redrawn.
			switch (msg.what) {
			case 0:
				list.clear();
				list.addAll(res);
				listss.addAll(ress);
				break;
			case 1:
				list.addAll(res);
				listss.addAll(ress);
				break;
			}
			// Rows are never updated one by one here. Every load drops all row views and rebuilds
			// them from list, so showViewList must start from an empty container.
			datalist.removeAllViews();
			showViewList();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_pm_scroll);

		instance = this;

		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with the fieldType, StartDate, end and begin extras set.
		fieldType = this.getIntent().getExtras().getString("fieldType");
		StartDate = this.getIntent().getExtras().getString("StartDate");
		end = this.getIntent().getExtras().getString("end");
		begin = this.getIntent().getExtras().getString("begin");
		getIntent().getExtras();
		uid = SHSApplication.getInstance().getUserId_2();

		datalist = (LinearLayout) findViewById(R.id.datalist);
		sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);

		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(AuctionDayListScrollPMLBOneActivity.this, AuctionDayWedActivity.class);
				intent2.putExtra("url", "http://m.market.example/Htmlpage/returnRule.html");
				intent2.putExtra("title", "可退货规则");
				startActivity(intent2);
			}
		});
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(AuctionDayListScrollPMLBOneActivity.this, AuctionDayWedActivity.class);
				intent2.putExtra("url", "http://m.market.example/Htmlpage/returnRule.html");
				intent2.putExtra("title", "可退货规则");
				startActivity(intent2);
			}
		});
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent2 = new Intent(AuctionDayListScrollPMLBOneActivity.this, AuctionDayWedActivity.class);
				intent2.putExtra("url", "http://m.market.example/Htmlpage/qualityRules.html");
				intent2.putExtra("title", "质保规则");
				startActivity(intent2);
			}
		});
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent2 = new Intent(AuctionDayListScrollPMLBOneActivity.this, AuctionDayWedActivity.class);
				intent2.putExtra("url", "http://m.market.example/Htmlpage/qualityRules.html");
				intent2.putExtra("title", "质保规则");
				startActivity(intent2);
			}
		});
		PreferencesUtil shrf = new PreferencesUtil(this);
		accessKeySecret = shrf.Read("GroupUserInfo", "accessKeySecret");

		// The hub connection starts before any row exists. Until the first load is drawn, the
		// findViewById lookups in the hub callback return null and those messages are skipped.
		beginConnect();

		// Through handler, what 1 appends the first page to the still empty list.
		loadData(1);// 网络请求初始化数据、

		receiver = new ActionDayNetCheckReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		// onReceive is called directly with a null intent, so the connectivity receiver runs once
		// now without waiting for a broadcast.
		receiver.onReceive(AuctionDayListScrollPMLBOneActivity.this, null);
		
		IntentFilter filter1 = new IntentFilter();
		// Any sender of the "daylistpml" action makes this screen reload its list.
		filter1.addAction("daylistpml");
		registerReceiver(broadcastReceiver, filter1);
	}

	@Override
	protected void onDestroy() {
		// Undoes both registerReceiver calls made in onCreate and stops the hub connection before
		// the activity is torn down.
		unregisterReceiver(receiver);
		unregisterReceiver(broadcastReceiver);
		conn.Stop();
		super.onDestroy();
	}

	// 封装拍卖列表内容
	private void showViewList() {

		// Appends one row per entry of list to datalist. If list is empty, nothing is added and
		// the container stays as handler left it.
		if (list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				// j lets the title click tell whether this is the last row, which decides whether
				// the list scrolls to the bottom.
				final int j = i;
				final AuctionInfo info = list.get(i);
				View convertView = getLayoutInflater().inflate(
						R.layout.auction_listview_day_item_one, null);
				//竖线
				final RelativeLayout rl_title = (RelativeLayout) convertView
						.findViewById(R.id.rl_title);
				final ImageView imageView = (ImageView) convertView
						.findViewById(R.id.imageView);

				final RelativeLayout layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_AucNo);
				final TextView AucNo = ((TextView) convertView
						.findViewById(R.id.AucNo));
				final TextView AucName = ((TextView) convertView
						.findViewById(R.id.AucName));
				final TextView AucLev = (TextView) convertView
						.findViewById(R.id.AucLev);
				final TextView StartPrice = (TextView) convertView
						.findViewById(R.id.StartPrice);
				TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				final TextView keep_price = (TextView) convertView.findViewById(R.id.keep_price);
				ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				TextView tv_hk = (TextView) convertView.findViewById(R.id.tv_hk);
				TextView tv_w = (TextView) convertView.findViewById(R.id.tv_w);
				TextView tv_g = (TextView) convertView.findViewById(R.id.tv_g);
				TextView tv_t = (TextView) convertView.findViewById(R.id.tv_t);
				TextView Hours = (TextView) convertView.findViewById(R.id.Hours);

				// 底下的竞拍状态
				final TextView StateName = (TextView) convertView
						.findViewById(R.id.StateName);
				// 地点
				TextView tv_place = (TextView) convertView
						.findViewById(R.id.tv_place);
				// 年限
				TextView tv_nian = (TextView) convertView
						.findViewById(R.id.tv_nian);

				// 底下的点击收起
				final TextView tv_dj = (TextView) convertView
						.findViewById(R.id.tv_dj);
				// 设置隐藏状态
				final String State = info.getState();

				Log.e("状态", info.getState().trim());
				if (State.equals("AS0004") || State.equals("AS0008")) {
					tv_dj.setVisibility(View.GONE);
				} else {
					tv_dj.setVisibility(View.GONE);

				}
				// 取消关注
				final TextView tv_qx = (TextView) convertView
						.findViewById(R.id.tv_qx);

				// 展开的价格
				final RelativeLayout rl_jg = (RelativeLayout) convertView
						.findViewById(R.id.rl_jg);

				RelativeLayout rl_jj = (RelativeLayout) convertView
						.findViewById(R.id.rl_jj);

				final RelativeLayout rl_db = (RelativeLayout) convertView
						.findViewById(R.id.rl_db);
				// The trimmed auction id becomes the row's view id; for example, " 42" gives id
				// 42. A non-numeric id throws NumberFormatException and stops the rest of the
				// rebuild. The hub handlers and hideAucView look rows up by this id.
				convertView.setId(Integer.valueOf(info.getId().trim()));

				final String ModelName = info.getModelName();

				final String SerNum = info.getSerNum();
				// With ModelName "X" and SerNum "7", name is "X-7". The image path uses it twice,
				// as the folder and as the file name before ".jpg".
				String name = ModelName + "-" + SerNum;

				String imageUrl = "http://image.market.example/productlist/"
						+ name + "/" + name + ".jpg@!list-01";

				// Shows the progress drawable while the image loads and the noload drawable if
				// loading fails. Images are cached in memory and on disk and decoded as RGB_565.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.progress_round)
						.showImageOnFail(R.drawable.noload).cacheInMemory(true)
						.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				// An IsWarranty value of "0" hides imageView1. Any other value shows it.
				if (info.getIsWarranty().equals("0")) {
					imageView1.setVisibility(View.GONE);
				} else {
					imageView1.setVisibility(View.VISIBLE);
				}

				
				LinearLayout ll_toprice = (LinearLayout) convertView
						.findViewById(R.id.ll_toprice);
				if (SHSApplication.getInstance().getUserId_2()
						.equals(info.getTurnoverUser().trim())) { // 如果是当前用户
					ll_toprice.setVisibility(View.GONE);
				} else {
					ll_toprice.setVisibility(View.GONE);
				}

				// 如果机型是37或者39，就显示公里，否则显示小时
				if (info.getMachineType().equals("37")
						|| info.getMachineType().equals("39")) {

					// A Kilometer of "-1" is shown as "不详" instead of a distance. Any other value
					// is shown with the 公里 suffix.
					if ("-1".equals(info.getKilometer())) {
						Hours.setText("不详");
					} else {
						Hours.setText(info.getKilometer() + "公里");
					}
				} else {
					// Hours is trimmed before the "-1" check. The untrimmed value is what gets
					// displayed.
					if ("-1".equals(info.getHours().trim())) {
						Hours.setText("不详");
					} else {
						Hours.setText(info.getHours() + "小时");
					}
				}

				tv_unit.setText(info.getSerNum());
				tv_w.setText("围观" + info.getOnlookersNum() + "次");
				tv_g.setText("关注" + info.getAttentionNum() + "次");
				// A TenderCount of "0" uses the day_roap background with auctionlan text. Any
				// other count uses an auctionlan background with white text.
				if (info.getTenderCount().equals("0")) {
					tv_t.setBackground(getResources().getDrawable(
							R.drawable.day_roap));
					tv_t.setTextColor(getResources().getColor(
							R.color.auctionlan));
				} else {
					tv_t.setBackgroundColor(getResources().getColor(
							R.color.auctionlan));
					tv_t.setTextColor(getResources().getColor(R.color.white));
				}
				tv_t.setText("竞价" + info.getTenderCount() + "次");

				// 显示保证金
				if ("AS0004".equals(info.getState().trim())
						|| "AS0002".equals(info.getState().trim())) {
					LinearLayout ll_iskeepprice = (LinearLayout) convertView
							.findViewById(R.id.ll_iskeepprice);
					String isKeepPrice = info.getIsKeepPrice().trim();
					if (isKeepPrice.equals("true")) {
						ll_iskeepprice.setVisibility(View.GONE);
					} else {
						ll_iskeepprice.setVisibility(View.GONE);
					}
				}

				// 显示领先
				final LinearLayout ll_toptender = (LinearLayout) convertView
						.findViewById(R.id.ll_toptender);
				// A Tendered value of "1" shows the ll_toptender marker. Any other value hides it.
				final String tendered = info.getTendered().trim();
				if (tendered.equals("1")) {
					ll_toptender.setVisibility(View.VISIBLE);
				} else {
					ll_toptender.setVisibility(View.GONE);
				}
				// 主标题
				// 设置图片
				ImageLoader.getInstance()
						.displayImage(imageUrl, imageView, options);
				AucNo.setText(info.getAucNo());
				AucName.setText(info.getAucName());
				
			
				try {
					// A null or empty bid list is written back into info as "[]", so the loop
					// below runs zero times and the bid slots keep their layout defaults.
					if (info.getBidList() == null || info.getBidList().isEmpty()) {
						info.setBidList("[]");
					}
					JSONArray jsonObject1 = new JSONArray(info.getBidList());
					Log.e("jsonObject1", jsonObject1.length() + "");
					// There are three bid slots: tv_9..tv_12 at the top, tv_5..tv_8 in the middle
					// and tv_1..tv_4 at the bottom. The last entry always goes to tv_1..tv_4, and
					// earlier entries fill upward. With two entries, h=0 goes to tv_5 and h=1 goes
					// to tv_1. A list of four or more entries matches no branch and fills nothing.
					for (int h = 0; h < jsonObject1.length(); h++) {
						JSONObject jsonObject2 = new JSONObject(jsonObject1.getString(h));
						if (jsonObject1.length() == 3) {
							if (h == 0) {
								TextView tv_9 = (TextView) convertView.findViewById(R.id.tv_9);
								// The price is NowPrice divided by 10000 and printed through
								// Double's toString. "125000" shows as "12.5万" and "120000" as
								// "12.0万".
								tv_9.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000+"万");
								
								TextView tv_10 = (TextView) convertView.findViewById(R.id.tv_10);
								// An OutstripKeepPrice of "1" shows 已过 in daylv. Any other value
								// shows 未过 in lightlightzi.
								if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
									tv_10.setText("已过");
									tv_10.setTextColor(getResources().getColor(R.color.daylv));
								}else{
									tv_10.setText("未过");
									tv_10.setTextColor(getResources().getColor(R.color.lightlightzi));
								}
								
								TextView tv_11 = (TextView) convertView.findViewById(R.id.tv_11);
								// CreateTime is split at "T", then the date at "-" and the time at
								// ":". A value shaped YYYY-MM-DDThh:mm:ss is shown as "MM-DD
								// hh:mm". A value without "T" throws
								// ArrayIndexOutOfBoundsException.
								tv_11.setText(jsonObject2.getString("CreateTime").split("T")[0].split("-")[1]+"-"
														+jsonObject2.getString("CreateTime").split("T")[0].split("-")[2]+" "
														+jsonObject2.getString("CreateTime").split("T")[1].split(":")[0]+":"
														+jsonObject2.getString("CreateTime").split("T")[1].split(":")[1]);
							
								TextView tv_12 = (TextView) convertView.findViewById(R.id.tv_12);
								// Spaces are removed from AuctionNo before display. The DATA hub
								// handler shows it without this step.
								tv_12.setText(jsonObject2.getString("AuctionNo").replaceAll(" ", ""));
							} else if (h == 1) {
								TextView tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
								tv_5.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000+"万");
								
								TextView tv_6 = (TextView) convertView.findViewById(R.id.tv_6);
								if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
									tv_6.setText("已过");
									tv_6.setTextColor(getResources().getColor(R.color.daylv));
								}else{
									tv_6.setText("未过");
									tv_6.setTextColor(getResources().getColor(R.color.lightlightzi));
								}
								
								TextView tv_7 = (TextView) convertView.findViewById(R.id.tv_7);
								tv_7.setText(jsonObject2.getString("CreateTime").split("T")[0].split("-")[1]+"-"
																		+jsonObject2.getString("CreateTime").split("T")[0].split("-")[2]+" "
																		+jsonObject2.getString("CreateTime").split("T")[1].split(":")[0]+":"
																		+jsonObject2.getString("CreateTime").split("T")[1].split(":")[1]);
								
								TextView tv_8 = (TextView) convertView.findViewById(R.id.tv_8);
								tv_8.setText(jsonObject2.getString("AuctionNo").replaceAll(" ", ""));
							} else if (h == 2) {
								TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
								tv_1.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000+"万");
								

								TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
								if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
									tv_2.setText("已过");
									tv_2.setTextColor(getResources().getColor(R.color.daylv));
								}else{
									tv_2.setText("未过");
									tv_2.setTextColor(getResources().getColor(R.color.lightlightzi));
								}
								
								TextView tv_3 = (TextView) convertView.findViewById(R.id.tv_3);

								tv_3.setText(jsonObject2.getString("CreateTime").split("T")[0].split("-")[1]+"-"
										+jsonObject2.getString("CreateTime").split("T")[0].split("-")[2]+" "
										+jsonObject2.getString("CreateTime").split("T")[1].split(":")[0]+":"
										+jsonObject2.getString("CreateTime").split("T")[1].split(":")[1]);
																			
								TextView tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
								tv_4.setText(jsonObject2.getString("AuctionNo").replaceAll(" ", ""));
							}
						}else if (jsonObject1.length() == 2) {
							if (h == 0) {
								TextView tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
								tv_5.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000+"万");
								
								TextView tv_6 = (TextView) convertView.findViewById(R.id.tv_6);
								if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
									tv_6.setText("已过");
									tv_6.setTextColor(getResources().getColor(R.color.daylv));
								}else{
									tv_6.setText("未过");
									tv_6.setTextColor(getResources().getColor(R.color.lightlightzi));
								}
								
								TextView tv_7 = (TextView) convertView.findViewById(R.id.tv_7);
								tv_7.setText(jsonObject2.getString("CreateTime").split("T")[0].split("-")[1]+"-"
																		+jsonObject2.getString("CreateTime").split("T")[0].split("-")[2]+" "
																		+jsonObject2.getString("CreateTime").split("T")[1].split(":")[0]+":"
																		+jsonObject2.getString("CreateTime").split("T")[1].split(":")[1]);
								
								TextView tv_8 = (TextView) convertView.findViewById(R.id.tv_8);
								tv_8.setText(jsonObject2.getString("AuctionNo").replaceAll(" ", ""));
							} else if (h == 1) {
								TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
								tv_1.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000+"万");
								
								
								TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
								if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
									tv_2.setText("已过");
									tv_2.setTextColor(getResources().getColor(R.color.daylv));
								}else{
									tv_2.setText("未过");
									tv_2.setTextColor(getResources().getColor(R.color.lightlightzi));
								}
								
								TextView tv_3 = (TextView) convertView.findViewById(R.id.tv_3);

								tv_3.setText(jsonObject2.getString("CreateTime").split("T")[0].split("-")[1]+"-"
										+jsonObject2.getString("CreateTime").split("T")[0].split("-")[2]+" "
										+jsonObject2.getString("CreateTime").split("T")[1].split(":")[0]+":"
										+jsonObject2.getString("CreateTime").split("T")[1].split(":")[1]);
																			
								TextView tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
								tv_4.setText(jsonObject2.getString("AuctionNo").replaceAll(" ", ""));
							} 
						}else if (jsonObject1.length() == 1) {
							TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
							tv_1.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000+"万");
							

							TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
							if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
								tv_2.setText("已过");
								tv_2.setTextColor(getResources().getColor(R.color.daylv));
							}else{
								tv_2.setText("未过");
								tv_2.setTextColor(getResources().getColor(R.color.lightlightzi));
							}
							
							TextView tv_3 = (TextView) convertView.findViewById(R.id.tv_3);

							tv_3.setText(jsonObject2.getString("CreateTime").split("T")[0].split("-")[1]+"-"
									+jsonObject2.getString("CreateTime").split("T")[0].split("-")[2]+" "
									+jsonObject2.getString("CreateTime").split("T")[1].split(":")[0]+":"
									+jsonObject2.getString("CreateTime").split("T")[1].split(":")[1]);
																		
							TextView tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
							tv_4.setText(jsonObject2.getString("AuctionNo").replaceAll(" ", ""));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				info.getAucName();
				AucName.setTag(info.getId());
				AucLev.setText(info.getMachineGrade());		
				DecimalFormat myformat = new DecimalFormat("0.00");
				StartPrice.setVisibility(View.GONE);
				// 设置地点
				tv_place.setText(info.getPlace());
				// 设置年限
				tv_nian.setText(info.getYear() + "年");
				// 设置保证金

				DecimalFormat df = new DecimalFormat("0.0");
				// BailMoney is shown in units of 10000 with one decimal, so "25000" shows as
				// "2.5万" and "20000" as "2.0万". DecimalFormat rounds half-even: 12345 gives
				// "1.2万".
				keep_price.setText(df.format(Double.valueOf(info.getBailMoney())/10000) + "万");

				// Spaces are removed from the state before it is compared. Each listed code gets
				// its own background and text colour pair, and codes not listed keep the layout's
				// default colours. The OBJECT hub handler repeats this mapping.
				if (info.getState().replaceAll(" ", "").equals("AS0001")) {
					StateName.setBackgroundColor(getResources().getColor(
							R.color.orange));
					StateName.setTextColor(getResources()
							.getColor(R.color.white));
				} else {
					if (info.getState().replaceAll(" ", "").equals("AS0002")) {
						StateName.setBackgroundColor(getResources().getColor(
								R.color.orange));
						StateName.setTextColor(getResources().getColor(
								R.color.white));
					} else {
						if (info.getState().replaceAll(" ", "").equals("AS0006")) {
							StateName.setBackgroundColor(getResources().getColor(
									R.color.daylv));
							StateName.setTextColor(getResources().getColor(
									R.color.white));
						} else {
							if (info.getState().replaceAll(" ", "").equals("AS0008")) {
								StateName.setBackgroundColor(getResources().getColor(
										R.color.yellow));
								StateName.setTextColor(getResources().getColor(
										R.color.lightzi));
							} else {
								if (info.getState().replaceAll(" ", "").equals("AS0007")) {
									StateName.setBackgroundColor(getResources().getColor(
											R.color.white));
									StateName.setTextColor(getResources().getColor(
											R.color.zi));
								} else {
									if (info.getState().replaceAll(" ", "").equals("AS0010")) {
										StateName.setBackgroundColor(getResources().getColor(R.color.daylv));
										StateName.setTextColor(getResources().getColor(R.color.white));
									}  
								}
							}
						}	
					}
				}
				StateName.setText(info.getStateName());

				// The product id rides on the status view, and the image click reads the same id
				// from info.
				StateName.setTag(info.getfKPro_ProductId());

				// 隐藏展开的价格信息
				String aucId = info.getId();
				// Every rebuilt row starts collapsed, so any rows the user had expanded collapse
				// again on each reload.
				tv_dj.setText("点击展开");

				tv_dj.setBackgroundResource(R.drawable.no_att_shape);
				tv_dj.setTextColor(Color.parseColor("#FF6600"));
				// 隐藏展开的价格
				rl_jg.setVisibility(View.GONE);

				// The current label decides the toggle. Any label other than the two expected
				// texts leaves this row unchanged, yet hideAucView still collapses every other
				// row.
				tv_dj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
				// 绑定出价点击事件
				rl_jj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});

				// 关注
				tv_qx.setText("取消关注");
				tv_qx.setBackgroundResource(R.drawable.att_shape);
				tv_qx.setTextColor(getResources().getColor(R.color.middlezi));

				tv_qx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						String url;
						final String attenType2 = "2";
						// aucId, uid, attenType and the terminal type are concatenated into the
						// query string as is.
						url = "https://www.market.example/api/Auction/"
								+ "AttentionProduct" + "?aucId=" + aucId
								+ "&userId=" + uid + "&attenType="
								+ attenType2 + "&terminalType=TT03";
						http.get(url, new AjaxCallBack<String>() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								String mess = "";
								JSONObject obj;
								try {

									obj = new JSONObject(t);
									if (obj.getBoolean("success")) {
										mess = "取消关注成功";
									} else {

										Toast.makeText(
												AuctionDayListScrollPMLBOneActivity.this,
												obj.getString("message"),
												Toast.LENGTH_SHORT)
												.show();
									}

								} catch (JSONException e) {

									e.printStackTrace();
								}

								if (mess.length() > 0) {
									Toast.makeText(
											AuctionDayListScrollPMLBOneActivity.this,
											mess, Toast.LENGTH_SHORT).show();
								}
								loadData(0);// 网络请求初始化数据、

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});

					}

				});

				// Each row gets its own AuctionViewDayManage, with this activity as its
				// SendMessage callback, so sendMes and highlightPrice are implemented here. end and begin
				// come from the starting intent.
				AuctionViewDayManage manage = new AuctionViewDayManage();
				manage.setContext(this);
				manage.setCallfuc(this);
				View view = manage.getViewByInfo(info, end, begin);
				// This tag is the same AuctionInfo object held in list. The hub handlers read it
				// back and change its fields, so those changes are also seen through list.
				rl_db.setTag(info);
				rl_db.removeAllViews();
				rl_db.addView(view);


				// Opens the detail screen with the lot's fields as extras. The name is sent under
				// both "aucName" and "AucName". FLAG_ACTIVITY_CLEAR_TOP reuses an instance of that
				// screen already in the back stack and finishes the activities above it.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("newloglog", 1);
						intent.putExtra("loglog", 0);
				        intent.putExtra("aucName",info.getAucName());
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

						intent.setClass(AuctionDayListScrollPMLBOneActivity.this,
								AuctionInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}

				});

				rl_title.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("resource")
					@Override
					public void onClick(View v) {
						// 点击让其他价格隐藏
						hideAucView(Integer.valueOf(info.getId().trim()));

						// rl_jg is looked up in the title's parent and tv_dj inside the title
						// itself. The layout must keep tv_dj inside rl_title, or v.findViewById
						// returns null.
						RelativeLayout rl_jg = (RelativeLayout) ((RelativeLayout) v.getParent())
								.findViewById(R.id.rl_jg);

						TextView tv_dj = (TextView) v
								.findViewById(R.id.tv_dj);

						String text = tv_dj.getText().toString().trim()
;						if ("点击收起".equals(tv_dj.getText())) {
							tv_dj.setText("点击展开");
							tv_dj.setBackgroundResource(R.drawable.no_att_shape);
							tv_dj.setTextColor(Color.parseColor("#FF6600"));
							rl_jg.setVisibility(View.GONE);
						} else if ("点击展开".equals(tv_dj.getText())) {
							tv_dj.setText("点击收起");
							tv_dj.setBackgroundResource(R.drawable.att_shape);
							tv_dj.setTextColor(Color.parseColor("#666666"));
							rl_jg.setVisibility(View.VISIBLE);
							// The scroll is posted so it runs after the newly visible rl_jg has
							// been laid out. ScrollView clamps scrollTo, so 20000 simply means the
							// bottom.
							if ( j== list.size() - 1) {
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
	 * The argument is passed through to handler as msg.what: 0 replaces list and 1 appends to it.
	 * When the user is not logged in, only a toast is shown, and no request is sent.
	 */
	private void loadData(final int what) { // 0-刷新 1-加载更多
		// The user id is read again on each call. This local shadows the uid field.
		final String uid = SHSApplication.getInstance().getUserId_2();
		if (!SHSApplication.getInstance().getLogin()) {
			Toast.makeText(AuctionDayListScrollPMLBOneActivity.this, "您还没有登录示例平台，请先登录！",
					Toast.LENGTH_SHORT).show();

		} else {
			final String url2 = "https://www.market.example/api/Auction/"
					+ "FindAttTenderList";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userId", uid);

			http.get(url2, ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.e("tttttt", t);
					JSONObject object = null;
					try {
						object = new JSONObject(t);
						if (object.getBoolean("success")) {
							// The server signals an empty result with the text "null". In that
							// case the screen sets RESULT_CANCELED, broadcasts "auctionone" and
							// finishes, the same as on back.
							if (!object.getString("data").equals("null")) {
								JSONArray json = new JSONArray(object.getString("data"));
								// The parsed array goes through handler, so list and the row views
								// are changed only in handler's handleMessage.
								Message msg = handler.obtainMessage();
								msg.what = what;
								msg.obj = json;
								handler.sendMessage(msg);
							} else {
								setResult(RESULT_CANCELED);
								Intent intent = new Intent();
								intent.setAction("auctionone");
								sendBroadcast(intent);
								finish();
							}
						} else {
							// When success is false, only the server's message is shown and list
							// stays as it was. A JSONException is swallowed with the same effect.
							Toast.makeText(AuctionDayListScrollPMLBOneActivity.this,
									object.getString("message"),
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// 网络请求失败，加载数据失败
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
	 * Public entry for stopping the hub connection from outside this activity.
	 */
	public void StopConn(){
		conn.Stop();
	}
	
	/**
	 * Built in the field initializer, when the activity is constructed and before onCreate runs.
	 * Any connection error stops the connection. The message and state-change callbacks do
	 * nothing.
	 */
	private HubConnection conn = new HubConnection(HUB_URL, this,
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
	 * Proxy for "auctionHub". It is set in beginConnect and later used by sendMes to invoke
	 * requestBid.
	 */
	private IHubProxy hub = null;
	/**
	 * Holds the last toast shown by the hub callback. The MSG branch cancels it first, so a quick
	 * series of messages replaces the visible toast instead of queuing up.
	 */
	private Toast mToast;
	/**
	 * Creates the hub proxy, attaches the "addNewMessageToPage" callback and only then calls
	 * conn.Start().
	 */
	public void beginConnect() {
		try {
			hub = conn.CreateHubProxy("auctionHub");
		} catch (OperationApplicationException e1) {
		}

		hub.On("addNewMessageToPage", new HubOnDataCallback() {

			@Override
			public void OnReceived(JSONArray args) { // 回调的参数
				// Each argument is a JSON object with a Type, a MsgFrom user id and a Data
				// payload. Types not handled below are ignored.
				int count = args.length();
				for (int i = 0; i < count; i++) {
					// 单条消息解析失败时继续处理后面的消息
					try {
						final JSONObject jsonObject = new JSONObject(args
								.get(i).toString());
						Log.e("jsonObject", jsonObject.toString());
					
							String type = jsonObject.getString("Type");
							// Only messages whose MsgFrom equals the current user id are shown.
							// Data is the toast text.
							if ("MSG".equals(type)) {
								String msgFrom = jsonObject.getString("MsgFrom");
								String uid = SHSApplication.getInstance().getUserId_2();
								if (msgFrom.equals(uid)) {
									String data = jsonObject.getString("Data");
									if (mToast != null) {
										mToast.cancel();
									}
									mToast = Toast
											.makeText(
													AuctionDayListScrollPMLBOneActivity.this,
													data, Toast.LENGTH_SHORT);
									mToast.show();
								}
							} else if ("MSGPRICE".equals(type)) {
								String  msgFrom = jsonObject.getString("MsgFrom");
								String uid = SHSApplication.getInstance().getUserId_2();
								if (!msgFrom.equals(uid)) {
									final AuctionViewDayManage manage = new AuctionViewDayManage();
									manage.setCallfuc(AuctionDayListScrollPMLBOneActivity.this);
									manage.setContext(AuctionDayListScrollPMLBOneActivity.this);
									JSONObject jsonObject1 = new JSONObject(jsonObject.get("Data").toString());

									int aucId = Integer.valueOf(jsonObject1.getString("AucId"));
									View item = datalist.findViewById(aucId);
									// 如果视图不存在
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
									
									View view = manage.getViewByInfo(
											auctionInfo, end, begin);
									rl_db.removeAllViews();
									rl_db.addView(view);
				

								}

							} else if ("DATA".equals(type)) {
								String msgFrom = jsonObject.getString("MsgFrom");
								JSONArray jsonObject1 = new JSONArray(jsonObject.get("Data").toString());
								Log.e("jsonObject1", jsonObject1.toString());
								String uid = SHSApplication.getInstance().getUserId_2();
								final AuctionViewDayManage manage = new AuctionViewDayManage();
								manage.setCallfuc(AuctionDayListScrollPMLBOneActivity.this);
								manage.setContext(AuctionDayListScrollPMLBOneActivity.this);
								if (msgFrom.equals(uid)) {
									for (int j = 0; j<jsonObject1.length(); j++) {
										JSONObject jsonObject2 = new JSONObject(jsonObject1.getString(j));
										
											final int aucId = Integer.valueOf(jsonObject2.getString("AucId"));
										
										final View item = datalist.findViewById(aucId);
										// 如果视图不存在
										if (item == null) {
											continue;
										}
										TextView tv_1 = (TextView) item.findViewById(R.id.tv_1);
										TextView tv_5 = (TextView) item.findViewById(R.id.tv_5);
										TextView tv_9 = (TextView) item.findViewById(R.id.tv_9);
										
										// The new bid fills the first empty slot, in the order
										// tv_1, tv_5, tv_9. For example, a row whose only bid is
										// in tv_1 puts this one in tv_5. When all three slots are
										// already filled, no slot text changes, but the rest of
										// this loop still runs.
										if (tv_1.getText().toString().isEmpty() &&  tv_5.getText().toString().isEmpty()&& tv_9.getText().toString().isEmpty()) {			
											tv_1.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000 + "万");
											
											TextView tv_2 = (TextView) item.findViewById(R.id.tv_2);
											if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
												tv_2.setText("已过");
												tv_2.setTextColor(getResources().getColor(R.color.daylv));
											}else{
												tv_2.setText("未过");
												tv_2.setTextColor(getResources().getColor(R.color.lightlightzi));
											}
											
											TextView tv_3 = (TextView) item.findViewById(R.id.tv_3);
											// The time comes from the envelope's Ts field, split
											// at a space rather than at "T". A Ts shaped
											// "YYYY-MM-DD hh:mm:ss" shows as "MM-DD hh:mm".
											tv_3.setText(jsonObject.getString("Ts").split(" ")[0].split("-")[1]+"-"
													+jsonObject.getString("Ts").split(" ")[0].split("-")[2]+" "
													+jsonObject.getString("Ts").split(" ")[1].split(":")[0]+":"
													+jsonObject.getString("Ts").split(" ")[1].split(":")[1]);					
											TextView tv_4 = (TextView) item.findViewById(R.id.tv_4);
											tv_4.setText(jsonObject2.getString("AuctionNo"));
										} else if (!tv_1.getText().toString().isEmpty() && tv_5.getText().toString().isEmpty() && tv_9.getText().toString().isEmpty()) {
											if (tv_5.getText().toString().isEmpty()) {
												tv_5.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000 + "万");
												TextView tv_6 = (TextView) item.findViewById(R.id.tv_6);
												if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
													tv_6.setText("已过");
													tv_6.setTextColor(getResources().getColor(R.color.daylv));
												}else{
													tv_6.setText("未过");
													tv_6.setTextColor(getResources().getColor(R.color.lightlightzi));
												}
												
												TextView tv_7 = (TextView) item.findViewById(R.id.tv_7);
												tv_7.setText(jsonObject.getString("Ts").split(" ")[0].split("-")[1]+"-"
														+jsonObject.getString("Ts").split(" ")[0].split("-")[2]+" "
														+jsonObject.getString("Ts").split(" ")[1].split(":")[0]+":"
														+jsonObject.getString("Ts").split(" ")[1].split(":")[1]);					
												TextView tv_8 = (TextView) item.findViewById(R.id.tv_8);
												tv_8.setText(jsonObject2.getString("AuctionNo"));
											}					
										}else if (!tv_1.getText().toString().isEmpty() && !tv_5.getText().toString().isEmpty() && tv_9.getText().toString().isEmpty() && tv_9.getText().toString().isEmpty()) {
											tv_9.setText(Double.valueOf(jsonObject2.getString("NowPrice"))/10000 + "万");
											
											TextView tv_10 = (TextView) item.findViewById(R.id.tv_10);
											if (jsonObject2.getString("OutstripKeepPrice").equals("1") ) {
												tv_10.setText("已过");
												tv_10.setTextColor(getResources().getColor(R.color.daylv));
											}else{
												tv_10.setText("未过");
												tv_10.setTextColor(getResources().getColor(R.color.lightlightzi));
											}
											
											TextView tv_11 = (TextView) item.findViewById(R.id.tv_11);
											tv_11.setText(jsonObject.getString("Ts").split(" ")[0].split("-")[1]+"-"
													+jsonObject.getString("Ts").split(" ")[0].split("-")[2]+" "
													+jsonObject.getString("Ts").split(" ")[1].split(":")[0]+":"
													+jsonObject.getString("Ts").split(" ")[1].split(":")[1]);					
											TextView tv_12 = (TextView) item.findViewById(R.id.tv_12);
											tv_12.setText(jsonObject2.getString("AuctionNo"));
										}
										
										final RelativeLayout rl_db = (RelativeLayout) item
												.findViewById(R.id.rl_db);
										final LinearLayout ll_toptender = (LinearLayout) item
												.findViewById(R.id.ll_toptender);

										AuctionInfo auctionInfo = (AuctionInfo) rl_db
												.getTag();
										String outstripKeepPrice = jsonObject2.getString("OutstripKeepPrice");
										String updatedNum = jsonObject2.getString("UpdatedNum");
										auctionInfo.setUpdatedNum(updatedNum);
										// tendered is fixed at "1", so after the sender's own bid
										// the lead marker is always shown and stored into the
										// row's AuctionInfo.
										final String tendered = "1";
										if (tendered.equals("1")) {
											ll_toptender
													.setVisibility(View.VISIBLE);
										} else {
											ll_toptender
													.setVisibility(View.GONE);
										}
										auctionInfo.setTendered(tendered);
										// Each bid result shows its Msg as a toast. The row's
										// rl_db section is then rebuilt from the updated
										// AuctionInfo.
										mToast = Toast.makeText(
												AuctionDayListScrollPMLBOneActivity.this,
												jsonObject2.getString("Msg"),
												Toast.LENGTH_SHORT);
										mToast.show();
										
										View view = manage
												.getViewByInfo(auctionInfo,
														end, begin);
										rl_db.removeAllViews();
										rl_db.addView(view);
										}
									}
								

							} else if ("SHORTBAILMONEY".equals(type)) {
								JSONObject data = jsonObject.getJSONObject("Data");
								String msgFrom = jsonObject.getString("MsgFrom");
								String uid = SHSApplication.getInstance().getUserId_2();
								// Only for the current user: the Msg is shown as a toast, and
								// RechargeActivity opens with the lot's AucId.
								if (msgFrom.equals(uid)) {
									mToast = Toast.makeText(
											AuctionDayListScrollPMLBOneActivity.this,
											data.getString("Msg"),
											Toast.LENGTH_SHORT);
									mToast.show();
									Intent intent = new Intent(
											AuctionDayListScrollPMLBOneActivity.this,
											RechargeActivity.class);
									intent.putExtra("aucId",
											data.getString("AucId"));
									startActivity(intent);
								}

							} else if ("OBJECT".equals(type)) {
								final AuctionViewDayManage manage = new AuctionViewDayManage();
								manage.setCallfuc(AuctionDayListScrollPMLBOneActivity.this);
								manage.setContext(AuctionDayListScrollPMLBOneActivity.this);
								JSONObject auc = jsonObject.getJSONObject("Data");

								if (auc.has("TimeDiff")) {
									String id = auc.getString("AucId");
									// For an AucId of "12,15", rows 12 and 15 get the same State,
									// StateName and TimeDifference. The status text changes here,
									// but its colours do not.
									String[] sa = id.split(",");
									for (int j = 0; j < sa.length; j++) {
										int aucId = Integer.valueOf(sa[j]);
										View item = datalist.findViewById(aucId);
										// 如果视图不存在
										if (item == null) {
											continue;
										}
										// 设置时间
										RelativeLayout rl_db = (RelativeLayout) item
												.findViewById(R.id.rl_db);
										final TextView statuTv = (TextView) item
												.findViewById(R.id.StateName);

										AuctionInfo auctionInfo = (AuctionInfo) rl_db
												.getTag();
										String state = auc.getString("State");
										String stateName = auc
												.getString("StateName");
										auctionInfo.setState(state);
										auctionInfo.setStateName(stateName);
										statuTv.setText(stateName);
										String timeDifference = auc
												.getString("TimeDiff");

										auctionInfo
												.setTimeDifference(timeDifference);

										View view = manage.getViewByInfo(
												auctionInfo, end, begin);
										rl_db.removeAllViews();
										rl_db.addView(view);
									}

								} else if (auc.getString("MsgType").equals(
										"TENDERENDMSG")) {
									// Each AucList entry supplies Id, State, StateName and
									// FinalTimeText. The colours are reapplied with the same
									// code-to-colour pairs as showViewList, but state is compared
									// as received, without removing spaces.
									final JSONArray array = new JSONArray(
											auc.get("AucList")
													.toString());
									for (int j = 0; j < array.length(); j++) {

										JSONObject jsonObject2 = new JSONObject(
												array.getString(j));
										Log.e("jsonObject2",
												jsonObject2.toString());
										int aucId2 = Integer
												.valueOf(jsonObject2
														.getString("Id"));
										View item = datalist
												.findViewById(aucId2);
										// 如果视图不存在
										if (item == null) {
											continue;
										}

										RelativeLayout rl_db = (RelativeLayout) item
												.findViewById(R.id.rl_db);
										final TextView statuTv = (TextView) item
												.findViewById(R.id.StateName);
										final LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);

										AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
										String state = jsonObject2
												.getString("State");
										String stateName = jsonObject2
												.getString("StateName");
										auctionInfo.setState(state);
										auctionInfo.setStateName(stateName);
										statuTv.setText(stateName);
										if (state.equals("AS0001")) {
											statuTv.setBackgroundColor(getResources().getColor(
															R.color.orange));
											statuTv.setTextColor(getResources().getColor(
															R.color.white));
										} else {
											if (state.equals("AS0002")) {
												statuTv.setBackgroundColor(getResources().getColor(
																R.color.orange));
												statuTv.setTextColor(getResources().getColor(
																R.color.white));
											} else {
												if (state.equals("AS0006")) {
													statuTv.setBackgroundColor(getResources().getColor(
																	R.color.daylv));
													statuTv.setTextColor(getResources().getColor(
																	R.color.white));
												} else {
													if (state.equals("AS0008")) {
														statuTv.setBackgroundColor(getResources().getColor(
																		R.color.yellow));
														statuTv.setTextColor(getResources().getColor(
																		R.color.lightzi));
													} else {
														if (state.equals("AS0007")) {
															statuTv.setBackgroundColor(getResources().getColor(R.color.white));
															statuTv.setTextColor(getResources().getColor(R.color.zi));
														} else {
															if (state.equals("AS0010")) {
																statuTv.setBackgroundColor(getResources().getColor(R.color.daylv));
																statuTv.setTextColor(getResources().getColor(R.color.white));
															}
														}
													}
												}
											}
										}

										String finalTimeText = jsonObject2
												.getString("FinalTimeText");
										auctionInfo
												.setFinalTimeText(finalTimeText);
										// For AS0004 nothing more changes. AS0007, AS0006, AS0008
										// and AS0009 hide the keep-price block and take NowPrice
										// when the entry has one. AS0003 only hides the block.
										if ("AS0004".equals(state) ) { 

										} else {
											if ("AS0007".equals(state)) {
												ll_iskeepprice.setVisibility(View.GONE);
												if (jsonObject2.has("NowPrice")) {
													String nowPrice = jsonObject2
															.getString("NowPrice");
													auctionInfo
															.setNowPrice(nowPrice);
												}

											} else {
												if ("AS0006"
														.equals(state)) {
													ll_iskeepprice.setVisibility(View.GONE);
													if (jsonObject2
															.has("NowPrice")) {
														String nowPrice = jsonObject2
																.getString("NowPrice");
														auctionInfo
																.setNowPrice(nowPrice);
													}
												} else {
													if ("AS0008"
															.equals(state)) {
														ll_iskeepprice.setVisibility(View.GONE);
														if (jsonObject2
																.has("NowPrice")) {
															String nowPrice = jsonObject2
																	.getString("NowPrice");
															auctionInfo
																	.setNowPrice(nowPrice);
														}
													} else {
														if ("AS0009"
																.equals(state)) {
															ll_iskeepprice.setVisibility(View.GONE);
															if (jsonObject2
																	.has("NowPrice")) {
																String nowPrice = jsonObject2
																		.getString("NowPrice");
																auctionInfo
																		.setNowPrice(nowPrice);
															}
														} else {
															if ("AS0003"
																	.equals(state)) {
																ll_iskeepprice.setVisibility(View.GONE);
															}
														}
													}
												}
											}
										}

										View view = manage.getViewByInfo(
												auctionInfo, end, begin);
										rl_db.removeAllViews();
										rl_db.addView(view);
									}
								} else {
									// Same handling as the TENDERENDMSG branch, except that
									// FinalTimeText is neither read nor stored.
									final JSONArray array = new JSONArray(
											auc.get("AucList")
													.toString());
									for (int j = 0; j < array.length(); j++) {

										JSONObject jsonObject2 = new JSONObject(
												array.getString(j));
										Log.e("jsonObject2",
												jsonObject2.toString());
										int aucId2 = Integer
												.valueOf(jsonObject2
														.getString("Id"));
										View item = datalist
												.findViewById(aucId2);
										// 如果视图不存在
										if (item == null) {
											continue;
										}
										RelativeLayout rl_db = (RelativeLayout) item
												.findViewById(R.id.rl_db);
										final TextView statuTv = (TextView) item
												.findViewById(R.id.StateName);
										final LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);

										AuctionInfo auctionInfo = (AuctionInfo) rl_db
												.getTag();
										String state = jsonObject2
												.getString("State");
										String stateName = jsonObject2
												.getString("StateName");
										auctionInfo.setState(state);
										auctionInfo.setStateName(stateName);
										statuTv.setText(stateName);
										if (state.equals("AS0001")) {
											statuTv.setBackgroundColor(getResources().getColor(
															R.color.orange));
											statuTv.setTextColor(getResources().getColor(
															R.color.white));

										} else {
											if (state.equals("AS0002")) {
												statuTv.setBackgroundColor(getResources().getColor(
																R.color.orange));
												statuTv.setTextColor(getResources().getColor(
																R.color.white));

											} else {
												if (state.equals("AS0006")) {
													statuTv.setBackgroundColor(getResources().getColor(
																	R.color.daylv));
													statuTv.setTextColor(getResources().getColor(
																	R.color.white));

												} else {
													if (state.equals("AS0008")) {
														statuTv.setBackgroundColor(getResources().getColor(
																		R.color.yellow));
														statuTv.setTextColor(getResources().getColor(
																		R.color.lightzi));

													} else {
														if (state.equals("AS0007")) {
															statuTv.setBackgroundColor(getResources().getColor(R.color.white));
															statuTv.setTextColor(getResources().getColor(R.color.zi));
														} else {
															if (state.equals("AS0010")) {
																statuTv.setBackgroundColor(getResources().getColor(R.color.daylv));
																statuTv.setTextColor(getResources().getColor(R.color.white));

															} 
														}

													}
												}
											}
										}

										if ("AS0004".equals(state) ) {
										} else {
											if ("AS0007".equals(state)) {
												ll_iskeepprice.setVisibility(View.GONE);
												if (jsonObject2.has("NowPrice")) {
													String nowPrice = jsonObject2
															.getString("NowPrice");
													auctionInfo
															.setNowPrice(nowPrice);
												}

											} else {
												if ("AS0006"
														.equals(state)) {
													ll_iskeepprice.setVisibility(View.GONE);
													if (jsonObject2
															.has("NowPrice")) {
														String nowPrice = jsonObject2
																.getString("NowPrice");
														auctionInfo
																.setNowPrice(nowPrice);
													}
												} else {
													if ("AS0008"
															.equals(state)) {
														ll_iskeepprice.setVisibility(View.GONE);
														if (jsonObject2
																.has("NowPrice")) {
															String nowPrice = jsonObject2
																	.getString("NowPrice");
															auctionInfo
																	.setNowPrice(nowPrice);
														}
													} else {
														if ("AS0009"
																.equals(state)) {
															ll_iskeepprice.setVisibility(View.GONE);
															if (jsonObject2
																	.has("NowPrice")) {
																String nowPrice = jsonObject2
																		.getString("NowPrice");
																auctionInfo
																		.setNowPrice(nowPrice);
															}
														} else {
															if ("AS0003"
																	.equals(state)) {
																ll_iskeepprice.setVisibility(View.GONE);
															}
														}
													}
												}
											}
										}

										View view = manage.getViewByInfo(
												auctionInfo, end, begin);
										rl_db.removeAllViews();
										rl_db.addView(view);
									}
								}

							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		});

		// Starts the connection once the callback above is in place.
		conn.Start();
	}

	private void sendMes(String myPrice, String addPrice) {

	}
	/**
	 * Collapses the price section of every row except the one with the given id. Every entry in
	 * list must have a row in datalist, since a missing row makes item null.
	 */
	private void hideAucView(int id) {
		if (list.size() > 0) {
			for (AuctionInfo infso : list) {
				int aucID = Integer.valueOf(infso.getId().trim());
				if (aucID != id) {
					View item = datalist.findViewById(aucID);
					RelativeLayout rl_jg = (RelativeLayout) item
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
	 * The requestBid arguments are sent in this order: user id, auction id, bid price, increment,
	 * field id, accessKeySecret and "TENDER". Whether or not the bid succeeds, the given buttons
	 * are re-enabled 5 seconds after the result arrives. On a connection error, only a toast is
	 * shown.
	 */
	@Override
	public void sendMes(final String myPrice, String addPrice,
			final AuctionInfo auctionInfo, final Button[] buttons) {
		Log.e("myPrice", myPrice);
		List<String> args = new ArrayList<String>();

		args.add(SHSApplication.getInstance().getUserId_2());
		args.add(auctionInfo.getId());
		args.add(myPrice);
		args.add(addPrice);
		args.add(auctionInfo.getfKAuc_FieldId());
		args.add(accessKeySecret);
		args.add("TENDER");
		hub.Invoke("requestBid", args, new HubInvokeCallback() {

			@Override
			public void OnResult(boolean succeeded, String response) {
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					 

					@Override
					public void run() {
						// The TimerTask runs on the timer's own thread, so the buttons are handed
						// to handlerBut to be changed on the main thread.
						Message msg = handlerBut.obtainMessage();
						msg.what = 0;
						msg.obj = buttons;
						handlerBut.sendMessage(msg);
						timer.cancel();
					}
				};

				timer.schedule(task, 5000);
			}

			@Override
			public void OnError(Exception ex) {
				Toast.makeText(AuctionDayListScrollPMLBOneActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void buClickable(Button[] buttons) {
		// Makes every given button clickable again and gives it the circular_n background.
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(R.drawable.circular_n));
		}
	}
	private void buClickUnable(Button[] buttons) {
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(R.drawable.circular_n));
		}
	}
	/**
	 * Blink phase used by highlightPrice. It is one flag for the whole activity, so blinks running
	 * at once on several price views toggle the same phase.
	 */
	private boolean change = false;
	/**
	 * Blinks the price text. Starting at 1 ms and then every 300 ms, the colour alternates between
	 * Color.TRANSPARENT and color, which gives toggles at 1, 301, ..., 1801 ms, seven in all.
	 * At 2 s a second task hands the final colour to handlerColor and cancels the timer, which
	 * also stops the blinking.
	 */
	@Override
	public void highlightPrice(final int color, final TextView nowprice) {
		final TextView tv = nowprice;
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// Timer tasks run off the main thread, so the colour change is posted to the
					// UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (change) {
								change = false;
								tv.setTextColor(Color.TRANSPARENT);
							} else {
								change = true;
								tv.setTextColor(color);
							}
						}
					});
				}
			};
			timer.schedule(task, 1, 300);
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					Message msg = handlerColor.obtainMessage();
					msg.what = color;
					msg.obj = tv;
					handlerColor.sendMessage(msg);
					timer.cancel();	
				}
			},2 * 1000);			
	}
	
	private Handler handlerBut = new Handler(){
		public void handleMessage(Message msg){
			Button[] buttons = (Button[]) msg.obj;
			buClickable(buttons);
		}
	};
	
	
	/**
	 * The final colour travels in msg.what and the target view in msg.obj. The colour is applied
	 * on the main thread after the blinking stops.
	 */
	private Handler handlerColor = new Handler(){
		public void handleMessage(Message msg){
			int color = msg.what;
			TextView nowprice = (TextView) msg.obj;
			nowprice.setTextColor(color);
		}
	};
	
	// 监听返回键
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_DOWN is taken over: it stops the hub connection, broadcasts
		// "auctionone", finishes the screen and consumes the event. All other key events go to the
		// default dispatch.
		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			conn.Stop();
			AuctionViewDayManage manage = new AuctionViewDayManage();
			manage.price = 0;
			Intent intent = new Intent();
			intent.setAction("auctionone");
			sendBroadcast(intent);
			finish();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onClickBackBtn(View arg0) {
		// Same sequence as the back key in dispatchKeyEvent: stop the connection, broadcast
		// "auctionone", then finish.
		conn.Stop();
		AuctionViewDayManage manage = new AuctionViewDayManage();
		manage.price = 0;
		Intent intent = new Intent();
		intent.setAction("auctionone");
		sendBroadcast(intent);
		finish();
	}
}
