/*
 * Shows one auction lot and keeps it up to date. onCreate reads the intent extras, adds the info
 * fragments, opens a SignalR hub connection over long polling, then loads the lot by HTTP in
 * initData and the bid history in loadbid. initData stores the lot's prices, times and state in
 * string fields and binds the layout panels. The hub callback in beginConnect reads and updates
 * those same fields when bids, countdown syncs and state changes arrive, and it skips state
 * changes until the panels are bound. Quick-raise bids go out through the hub's requestBid method
 * from the three increment buttons, while tender bids go out by HTTP in tenderPrice, and one
 * MyCount in mc drives the on-screen countdown.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.info.AdvancedCountdownTimer;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.NumberToCN;
import com.evtanor.secondhandsinks.utility.ShareUtil;
import com.zsoft.SignalA.Hubs.HubConnection;
import com.zsoft.SignalA.Hubs.HubInvokeCallback;
import com.zsoft.SignalA.Hubs.HubOnDataCallback;
import com.zsoft.SignalA.Hubs.IHubProxy;
import com.zsoft.SignalA.Transport.Longpolling.LongPollingTransport;
import com.zsoft.SignalA.Transport.StateBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖详情
 */
@SuppressLint({ "HandlerLeak", "ShowToast", "ResourceAsColor" })
public class AuctionInfoActivity extends BasicFragmentActivity {

	// Endpoint given to the HubConnection in conn; the long-polling transport connects to this
	// address.
	private static final String HUB_URL = "https://www.machinery-auction.example/signalr/hubs";
	@SuppressLint("SimpleDateFormat")
	DecimalFormat df = new DecimalFormat("#,###.##");
	// Views of the bid rows added to the auction table, by loadbid and by live DATA messages; the
	// trimming loop in the hub callback counts this list, not the table's children.
	private List<View> bidList = new ArrayList<View>();
	private TextView tv;
	private TableLayout auction;
	private LinearLayout lineau;
	// Starts at 1 and is set to 0 on the first finger release over the scroll view, so the
	// scrolled-to-bottom check in the touch listener runs at most once; nothing in this class sets
	// it back.
	private int index = 1;
	private ScrollView scrollView;
	private ImageView iv_db;
	private TextView button2;
	// Current-price view. It is bound in initView, bound again in initData and in both AS0004
	// branches, and parsed by the increment buttons to build the next bid.
	private TextView nowprice;

	private Button aucFirst;
	private Button aucSecond;
	private Button aucThird;

	// Raise amounts for the three quick-bid buttons, split from the lot's ShortcutAdd value in
	// initData. They stay "0" until that request succeeds, so a tap before then bids the shown
	// price plus zero.
	private String aucF = "0";
	private String aucS = "0";
	private String aucT = "0";

	private String uid;
	// The one live countdown; every place that starts a new MyCount cancels the previous one
	// first, so only one timer writes to the timer view.
	private MyCount mc;

	private String aucId;

	// Sent with both bid paths; starts as the intent's value and is replaced by FKAuc_FieldId when
	// initData succeeds.
	private String feild;
	// Number from the application, shown in the tel view and used in the tel: dial intent.
	private String phoneNum = "";
	// 出价显示和成交显示
	private LinearLayout nowAuction;
	private LinearLayout showResult;
	private LinearLayout lowInfo;
	// 竞价显示
	private LinearLayout aucNow;
	private LinearLayout tenderStateL;
	private LinearLayout tenderPriceL;
	private LinearLayout aucTender;

	private Button tenderButton;
	// 出价信息
	private String tenderPrice;
	// This user's own tender amount as text; set by initData and after a successful tenderPrice
	// call. It is turned into a BigDecimal wherever it is shown through NumberToCN, so in those
	// places it must hold a number.
	private String userTenderPrice;
	// Seconds left in the bidding, as text from initData's TimeDifference; the AS0004 branches
	// multiply it by 1000 for formatDuring and MyCount.
	private String timeDiff;
	private String beginTime;
	private String tenderBeginTime;
	private String tenderEndTime;
	private String nowPrice;
	// Closing time as text with a T between the date and the time; the result panels show it with
	// the T replaced by a space. Live DATA messages overwrite it.
	private String finalTime;
	// Reserve price text, shown only in the unsold result note.
	private String keepPrice;
	// Hours text used in the share message; a value of -1 is replaced by a fixed label in
	// onCreate.
	private String prohours;
	// Starting price text. The result branches compare it with nowPrice to tell whether any bid
	// raised the price.
	private String tartPrice;
	// Set by initData; these flags decide whether the IsKeepPrice and IsTenderPrice labels show in
	// the AS0004 layout.
	boolean isKeepPrice;
	boolean isTenderPrice;
	private LinearLayout nowPrintPrice;
	private LinearLayout beginPrice;
	private TextView iskeepP;
	private TextView isTenderP;
	// Holds the last toast from a hub MSG so the next one can cancel it before showing, instead of
	// queueing behind it.
	private Toast mToast;
	private RelativeLayout rl_telphone;
	// Intent value; only 3 makes the tv_price follow button visible.
	private int loglog;
	private String listDetail;
	private String zblog;
	// Intent value; 0 selects AuctionFragment in initView, and any other value selects
	// AuctionOneFragment.
	private int newloglog;

	private String proId;
	private TextView tv_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with empty text so mToast is already non-null when the first MSG arrives.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		setContentView(R.layout.activity_auction_info);
		phoneNum = SHSApplication.getInstance().getTel400();
		// 获取页面带参
		Bundle bundle = getIntent().getExtras();
		String aucName = bundle.getString("aucName");
		proId = bundle.getString("proId");
		aucId = bundle.getString("aucId");
		Log.e("aucId", aucId);
		feild = bundle.getString("feild");
		listDetail = bundle.getString("json");
		loglog = bundle.getInt("loglog");
		newloglog = bundle.getInt("newloglog");
		zblog = bundle.getString("zblog");
		tv_price = (TextView) findViewById(R.id.tv_price);
		// tv_price is offered only when the launcher passed loglog 3.
		if (loglog == 3) {
			tv_price.setVisibility(View.VISIBLE);
		} else {
			tv_price.setVisibility(View.GONE);
		}
		tv_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users send an AttentionProduct request with attenType 1; others are
				// sent to LoginActivity instead.
				if (SHSApplication.getInstance().getLogin()) {
					String attenType = "1";
					String url = "https://www.machinery-auction.example/api/"
							+ "Auction/AttentionProduct?aucId=" + aucId
							+ "&userId=" + uid
							+ "&attenType=" + attenType;
					
					http.get(url, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(
								String t) {
							super.onSuccess(t);
							String mess = "";
							try {
								JSONObject obj = new JSONObject(
										t);
								// On success only the message text is set. When success is false,
								// the server's message is toasted at once and mess stays empty.
								if (obj.getBoolean("success")) {
									mess = "关注成功";

								} else {
									Toast
											.makeText(
													AuctionInfoActivity.this,
													obj.getString("message"),
													Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// These three broadcasts and finish run whether success was true or
							// false, and even after a JSONException, so the screen closes once any
							// response arrives. The trailing toast shows mess, which is empty
							// unless success was true.
							Intent intent = new Intent();
							intent.setAction("auctionone");

							sendBroadcast(intent);
							Intent intent11 = new Intent();
							intent11.setAction("aucitondayone");

							sendBroadcast(intent11);
							Intent intent21 = new Intent();
							intent21.setAction("aucitondaydo");

							sendBroadcast(intent21);
							finish();

							Toast.makeText(
									AuctionInfoActivity.this,
									mess, Toast.LENGTH_SHORT).show();

						}

						// On a network failure nothing is shown and the activity stays open.
						@Override
						public void onFailure(Throwable t,
								int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				} else {
					// 未登录
					Intent intent = new Intent(AuctionInfoActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		final String promodle = bundle.getString("AucName");// 标题
		String hour = bundle.getString("Hours");
		// Hours must be present in the extras, since equals is called on it; the value -1 is
		// swapped for a fixed label in the share text.
		if (hour.equals("-1")) {
			prohours = "表损";
		} else {
			prohours = bundle.getString("Hours");// 拍卖上的小时数
		}
		final String firstImage = bundle.getString("imageUrl");// List里的第一张图片
		uid = SHSApplication.getInstance().getUserId_2();

		phoneNum = SHSApplication.getInstance().getTel400();
		TextView tel = (TextView) findViewById(R.id.tel);
		tel.setText(phoneNum);
		rl_telphone = (RelativeLayout) findViewById(R.id.rl_telphone);
		rl_telphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phoneNum));
				startActivity(intent);
			}
		});

		// 分享
		TextView button = (TextView) findViewById(R.id.toShare);// 分享按钮
		// 监听onclick事件
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Share fields are built from the model title, the hours and the product id; the
				// same product page address is used for titleUrl, url and siteUrl.
				String title = "机市通拍卖设备分享:" + promodle;

				String titleUrl = "http://m.machinery-auction.example/Auction/AuctionProductDetail?productId="
						+ proId;

				String text = "品牌机型：" + promodle + "  小时数：" + prohours
						+ "     机市通将始终秉承“善良简单、诚信卓越、平等共赢、永争第一”的核心价值观，致力打造中国“最透明、最诚信、最公平”的工程机械交易平台！     http://m.machinery-auction.example/Business/ProductDetail?productId="
						+ proId;
				String imageUrl = firstImage;
				String url = "http://m.machinery-auction.example/Auction/AuctionProductDetail?productId="
						+ proId;
				String comment = "机市通工程机械网";
				String site = "机市通工程机械网";
				String siteUrl = "http://m.machinery-auction.example/Auction/AuctionProductDetail?productId="
						+ proId;

				// 启动分享
				ShareUtil.showShare(AuctionInfoActivity.this, title, titleUrl,
						text, imageUrl, url, comment, site, siteUrl);
			}
		});

		// 标题栏文本框
		TextView textView = (TextView) findViewById(R.id.topbar_title);
		tv = (TextView) findViewById(R.id.timer);
		auction = (TableLayout) findViewById(R.id.aucBidList);
		lineau = (LinearLayout) findViewById(R.id.auc);
		beginPrice = (LinearLayout) findViewById(R.id.beginPrice);

		scrollView = (ScrollView) findViewById(R.id.ScrollView);
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {

				}

				// Only the first ACTION_UP is examined. offset is the content height minus the
				// scroll position, and when it fits in the viewport the content's bottom is on
				// screen: content 2000 px, scrollY 1300 and a 700 px view give offset 700, which
				// counts as the bottom.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;

					ScrollView sv = (ScrollView) view;

					View v = sv.getChildAt(0);

					int offset = v.getMeasuredHeight() - sv.getScrollY();

					// 滑到底部时展示详情
					if (offset <= sv.getHeight() && findViewById(R.id.showInfo).getVisibility() == View.VISIBLE) {
						// Hiding showInfo here also makes the visibility part of the check above
						// fail on any later pass.
						Button button = (Button) findViewById(R.id.showInfo);
						button.setVisibility(View.GONE);
						showDetail();
					}
				}

				// Returning false lets the ScrollView handle the touch itself, so scrolling still
				// works.
				return false;
			}
		});

		iv_db = (ImageView) findViewById(R.id.iv_db);
		iv_db.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// iv_db jumps back to the top of the page.
				scrollView.scrollTo(0, 0);
			}
		});

		// The toolbar shows the aucName extra; the share title uses the separate AucName extra.
		textView.setText(aucName);

		// 初始化控件
		initView();
		// 详情展示
		showDetail();
		// 开始链接
		beginConnect();
		// initData comes after initView because its callback writes the button texts bound there;
		// loadbid needs the auction table bound earlier in onCreate.
		initData();
		loadbid();

	}

	/**
	 * 开始连接
	 */
	private void beginConnect() {
		// A failed proxy creation is swallowed, and a hub still null after it leads to the toast
		// in the else branch below.
		try {
			hub = this.conn.CreateHubProxy("auctionHub");
		} catch (OperationApplicationException e1) {
		}
		if (hub != null) {
			// Messages arrive as an array whose elements carry a Type. MSG is a toast for this
			// user only. DATA is a new bid. OBJECT is either a countdown sync or a state change.
			// The OBJECT state branches use the layout fields bound in initData, so they are
			// skipped until initData has succeeded.
			hub.On("addNewMessageToPage", new HubOnDataCallback() {
				@Override
				public void OnReceived(JSONArray args) {
					// The try sits inside the loop, so a malformed element shows a toast and the
					// loop goes on to the next element.
					for (int i = 0; i < args.length(); i++) {
						try {
							JSONObject jsonObject = new JSONObject(args.get(i)
									.toString());

							Log.e("sssssss", args.get(i).toString());
							String type = jsonObject.getString("Type");
							if ("MSG".equals(type)) {// 消息提示通知

								String msgFrom = jsonObject
										.getString("MsgFrom");
								// MSG toasts are shown only to the user named in MsgFrom; other
								// users ignore them.
								if (msgFrom.equals(uid)) {
									String data = jsonObject.getString("Data");
									if (mToast != null) {
										mToast.cancel();
									}
									mToast = Toast.makeText(
											AuctionInfoActivity.this, data,
											Toast.LENGTH_SHORT);
									mToast.show();
								}
							} else if ("DATA".equals(type)) {// 实时出价通知
								JSONArray jsonArray = jsonObject
										.getJSONArray("Data");
								// Data is a list of lots; only the first entry whose Id matches
								// aucId is handled, and break stops the scan.
								for (int j = 0; j < jsonArray.length(); j++) {
									JSONObject object = jsonArray
											.getJSONObject(j);
									String id = object.getString("Id");
									if (id.equals(aucId)) {

										// Updating the fields here means later state messages and
										// result panels use the newest price and closing time.
										nowPrice = object.getString("NowPrice");
										finalTime = object
												.getString("FinalTime");
										// 设置出价
										nowprice.setText(df.format(Double
												.valueOf(nowPrice)));
										// MsgFrom on the outer message tells whose bid this is:
										// this user's bids are red and others #FF6600, and
										// highlightPrice blinks the price in that same color.
										String msgFrom = jsonObject
												.getString("MsgFrom");
										if (msgFrom.equals(uid)) {
											nowprice.setTextColor(Color.RED);
											highlightPrice(Color.RED);
										} else {
											nowprice.setTextColor(Color
													.parseColor("#FF6600"));
											highlightPrice(Color.parseColor("#FF6600"));
										}

										// 指定上一次出价的倒计时
										Long timeDiff = Long.parseLong(object
												.getString("TimeDifference")); // 倒计时秒数
										// 倒计时
										if (mc != null) {
											mc.cancel();
										}
										// TimeDifference is in seconds, so 45 becomes a 45000 ms
										// countdown that ticks every 1000 ms.
										mc = new MyCount(timeDiff * 1000, 1000);
										mc.start();

										// StepTime is used only in the comparison with the raw
										// TimeDifference below; both are parsed from the message's
										// text values.
										int min = Integer.parseInt(object
												.getString("StepTime"));

										// When the remaining time equals StepTime, a bid from this
										// user makes the phone vibrate and a bid from anyone else
										// turns the price grey. highlightPrice(), started above, keeps
										// toggling the color every 300 ms and then sets the color
										// it was given at about 2 seconds, so the color chosen
										// here does not last.
										if (Long.parseLong(object
												.getString("TimeDifference")) == min) {

											if (msgFrom.equals(uid)) {
												nowprice.setTextColor(Color.RED);

												// 获取系统震动服务
												Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

												// The pattern is a 100 ms pause, then 400 ms of
												// vibration; -1 plays it once.
												long[] pattern = { 100, 400 }; // 停止开启

												vib.vibrate(pattern, -1); // 不重复

											} else {
												nowprice.setTextColor(Color
														.parseColor("#323232"));
											}

										}
										// 保留价、成交价
										boolean IsKeepPrice = object
												.getBoolean("IsKeepPrice");
										// These labels are found through the activity, so this
										// part works even before initData binds iskeepP and
										// isTenderP.
										TextView t = (TextView) findViewById(R.id.IsKeepPrice);
										if (IsKeepPrice) {
											t.setVisibility(View.VISIBLE);
										} else {
											t.setVisibility(View.GONE);
										}
										boolean IsTenderPrice = object
												.getBoolean("IsTenderPrice");
										t = (TextView) findViewById(R.id.IsTenderPrice);
										if (IsTenderPrice) {
											t.setVisibility(View.VISIBLE);
										} else {
											t.setVisibility(View.GONE);
										}

										// 出价记录行
										View view = getLayoutInflater()
												.inflate(R.layout.auction_bid,
														null);

										// The auction_bid row holds price, time and person views;
										// this user's price is red and others #323232.
										t = (TextView) view
												.findViewById(R.id.price);
										t.setText(df.format(Double
												.valueOf(nowPrice)));

										if (msgFrom.equals(uid)) {
											t.setTextColor(Color.RED);

										} else {
											t.setTextColor(Color
													.parseColor("#323232"));
										}
										t = (TextView) view
												.findViewById(R.id.time);
										// The time cell keeps only the text between T and the
										// first dot, so a value ending in T14:03:27.517 shows
										// 14:03:27; CreateTime must contain both characters.
										String createTime = object
												.getString("CreateTime");
										t.setText(createTime
												.substring(createTime
														.indexOf("T") + 1,
														createTime
																.indexOf(".")));
										t = (TextView) view
												.findViewById(R.id.person);
										// AuctionNo, not the user id, labels the bidder.
										t.setText(object.getString("AuctionNo")
												.trim());
										bidList.add(view);
										// Index 1 places the new row just below the table's first
										// child, so newer bids appear above older ones; loadbid
										// instead appends at the end.
										auction.addView(view, 1);

										// Keeps the list at 10 rows. The bottom row of the table,
										// the oldest shown, is dropped together with its own list
										// entry until ten remain.
										while (bidList.size() > 10) {
											View last = auction.getChildAt(auction
													.getChildCount() - 1);
											auction.removeView(last);
											bidList.remove(last);
										}
										break;
									}
								}
							} else if ("OBJECT".equals(type)) {
								JSONObject object = jsonObject
										.getJSONObject("Data");
								// A TimeDiff key marks a countdown sync, which only restarts the
								// timer; anything else is a state message.
								if (object.has("TimeDiff")) {
									String id = object.getString("AucId");
									if (id.equals(aucId)) {
										// 指定上一次出价的倒计时
										Long timeDiff = Long.parseLong(object
												.getString("TimeDiff")); // 倒计时秒数
										// 倒计时
										if (mc != null) {
											mc.cancel();
										}
										// TimeDiff is in seconds, handled like TimeDifference
										// above.
										mc = new MyCount(timeDiff * 1000, 1000);
										mc.start();
									}
								} else {
									// continue moves on to the next message element without
									// touching the layout.
									if (nowAuction == null) {
										continue;
									}
									// MsgType messages are tender start or end notices; unlike the
									// branch below, they are applied without comparing AucId.
									if (object.has("MsgType")) {
										// TENDERBEGINMSG switches to the tender input: the result
										// and live-bid panels are hidden, the tender panel is
										// shown, and its input is wired the same way as in
										// initData's AS0002 branch.
										if ("TENDERBEGINMSG".equals(object
												.get("MsgType"))) {// 投标开始
											// 隐藏成交价的显示栏
											nowAuction.setVisibility(View.VISIBLE);
											showResult.setVisibility(View.GONE);
											// 竞价显示栏
											aucTender.setVisibility(View.VISIBLE);
											aucNow.setVisibility(View.GONE);
											lowInfo.setVisibility(View.GONE);

											tenderStateL = (LinearLayout) findViewById(R.id.tenderStateL);
											tenderStateL.setVisibility(View.GONE);
											tenderPriceL
													.setVisibility(View.VISIBLE);

											final EditText editText = (EditText) tenderPriceL
													.findViewById(R.id.tenderP);

											// 设置光标在最后面
											Editable ea = editText.getText();
											Selection.setSelection(ea,
													ea.length());

											editText.addTextChangedListener(new TextWatcher() {
												@Override
												public void onTextChanged(
														CharSequence s,
														int start, int before,
														int count) {
													// Blank text is ignored. Text that matches the
													// regex, meaning an optional sign with digits and an
													// optional fraction or a bare fraction such as .5,
													// is passed to NumberToCN for the tender_big_price
													// view. Any other text shows a toast on every
													// change.
													if (!"".equals(s.toString()
															.trim())) {
														if (s.toString()
																.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$")) {
															TextView textView = (TextView) findViewById(R.id.tender_big_price);
															textView.setText(NumberToCN
																	.number2CNMontrayUnit(new BigDecimal(
																			s.toString()
																					.trim())));
														} else {
															Toast
																	.makeText(
																			AuctionInfoActivity.this,
																			"请输入数字...",
																			Toast.LENGTH_SHORT)
																	.show();
														}

													}
												}

												@Override
												public void beforeTextChanged(
														CharSequence s,
														int start, int count,
														int after) {

												}

												@Override
												public void afterTextChanged(
														Editable s) {

												}
											});

											tenderButton = (Button) tenderPriceL
													.findViewById(R.id.tenderButton);
											tenderButton
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															// Empty input is refused. This pattern's second
															// alternative may match nothing, so a lone sign also
															// passes here; tenderPrice's own pattern then
															// rejects it and enforces the 1000-multiple rule.
															if (editText == null
																	|| "".equals(editText
																			.getText()
																			.toString()
																			.trim())) {
																Toast
																		.makeText(
																				AuctionInfoActivity.this,
																				"投标金额不能为空...",
																				Toast.LENGTH_SHORT)
																		.show();
															} else {
																if (editText
																		.getText()
																		.toString()
																		.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
																	tenderPrice(editText
																			.getText()
																			.toString()
																			.trim());// 出价
																} else {
																	Toast
																			.makeText(
																					AuctionInfoActivity.this,
																					"请输入数字...",
																					Toast.LENGTH_SHORT)
																			.show();
																}

															}

														}
													});
											TextView tx = (TextView) findViewById(R.id.auctionEnd);
											tx.setText("投标结束时间");

											TextView timer = (TextView) findViewById(R.id.timer);
											// The timer shows the part after T and the date view
											// the part before it. tenderEndTime is set by initData
											// before nowAuction is bound, so the nowAuction check
											// above guarantees it is filled.
											timer.setText(tenderEndTime
													.substring(tenderEndTime
															.indexOf("T") + 1));
											timer.setTextColor(Color
													.parseColor("#FF5000"));
											timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
													25);
											TextView date = (TextView) findViewById(R.id.date);
											date.setText(tenderEndTime
													.substring(
															0,
															tenderEndTime
																	.indexOf("T")));

										} else if ("TENDERENDMSG"
												.equals(object.get("MsgType"))) {// 投标结束
											// The tender-end notice carries the next state. AS0003
											// means bidding has not started and shows its start
											// time; any other value keeps showing the tender
											// period and its end time.
											String state = object
													.getString("State");
											if ("AS0003".equals(state)) {
												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);
												// 竞价显示栏
												aucTender
														.setVisibility(View.VISIBLE);
												aucNow.setVisibility(View.GONE);
												lowInfo.setVisibility(View.GONE);
												tenderStateL
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												// 当前价
												TextView nowPT = (TextView) findViewById(R.id.nowPT);
												nowPT.setVisibility(View.INVISIBLE);

												TextView tenderState = (TextView) findViewById(R.id.tenderState);
												tenderState.setText("竞价未开始");
												RelativeLayout tenderR = (RelativeLayout) findViewById(R.id.tenderR);
												tenderR.setVisibility(View.VISIBLE);
												RelativeLayout tenderRL = (RelativeLayout) findViewById(R.id.tenderRL);
												tenderRL.setVisibility(View.VISIBLE);
												// The tender panel shows userTenderPrice in digits
												// with a 元 suffix, and again through NumberToCN.
												TextView tenderPrice = (TextView) tenderR
														.findViewById(R.id.tenderRPrice);
												tenderPrice
														.setText(userTenderPrice
																+ "元");
												TextView bigTenderPrice = (TextView) tenderRL
														.findViewById(R.id.tenderRLPrice);
												bigTenderPrice
														.setText(NumberToCN
																.number2CNMontrayUnit(new BigDecimal(
																		userTenderPrice)));
												// 竞价开始时间文
												TextView tx = (TextView) findViewById(R.id.auctionEnd);
												tx.setText("竞价开始时间");
												// 竞价开始时间
												TextView timer = (TextView) findViewById(R.id.timer);
												timer.setText(beginTime
														.substring(beginTime
																.indexOf("T") + 1));
												timer.setTextColor(Color
														.parseColor("#FF5000"));
												timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
														25);
												// 竞价开始日期
												TextView date = (TextView) findViewById(R.id.date);
												date.setText(beginTime
														.substring(
																0,
																beginTime
																		.indexOf("T")));
											} else {// 正在投标

												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);
												// 竞价显示栏
												aucTender
														.setVisibility(View.VISIBLE);
												aucNow.setVisibility(View.GONE);
												lowInfo.setVisibility(View.GONE);
												tenderStateL
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												// 当前价
												TextView nowPT = (TextView) findViewById(R.id.nowPT);
												nowPT.setVisibility(View.INVISIBLE);

												TextView tenderState = (TextView) findViewById(R.id.tenderState);
												tenderState.setText("正在投标");
												RelativeLayout tenderR = (RelativeLayout) findViewById(R.id.tenderR);
												tenderR.setVisibility(View.VISIBLE);
												RelativeLayout tenderRL = (RelativeLayout) findViewById(R.id.tenderRL);
												tenderRL.setVisibility(View.VISIBLE);
												TextView tenderPrice = (TextView) tenderR
														.findViewById(R.id.tenderRPrice);
												tenderPrice
														.setText(userTenderPrice
																+ "元");
												TextView bigTenderPrice = (TextView) tenderRL
														.findViewById(R.id.tenderRLPrice);
												bigTenderPrice
														.setText(NumberToCN
																.number2CNMontrayUnit(new BigDecimal(
																		userTenderPrice)));
												// 投标结束时间文
												TextView tx = (TextView) findViewById(R.id.auctionEnd);
												tx.setText("投标结束时间");
												// 投标结束时间
												TextView timer = (TextView) findViewById(R.id.timer);
												timer.setText(tenderEndTime
														.substring(tenderEndTime
																.indexOf("T") + 1));
												timer.setTextColor(Color
														.parseColor("#FF5000"));
												timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
														25);
												// 投标结束日期
												TextView date = (TextView) findViewById(R.id.date);
												date.setText(tenderEndTime
														.substring(
																0,
																tenderEndTime
																		.indexOf("T")));
											}

										}
									} else {

										// State messages are applied only for this lot.
										String id = object.getString("AucId");
										if (id.equals(aucId)) {

											String state = object
													.getString("State");
											// AS0004 switches to live bidding. The countdown
											// restarts from the timeDiff field loaded by initData,
											// not from the message, and a later TimeDiff sync
											// restarts it with fresh seconds.
											if ("AS0004".equals(state)) {// 竞价中
												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);
												// 竞价显示栏
												aucTender
														.setVisibility(View.GONE);
												aucNow.setVisibility(View.VISIBLE);
												// 起拍价、留保价
												nowPrintPrice
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												lowInfo.setVisibility(View.VISIBLE);
												// 分割线
												lineau.setVisibility(View.VISIBLE);
												if (isKeepPrice) {
													iskeepP.setVisibility(View.VISIBLE);
												} else {
													iskeepP.setVisibility(View.GONE);
												}
												if (isTenderPrice) {
													isTenderP
															.setVisibility(View.VISIBLE);
												} else {
													isTenderP
															.setVisibility(View.GONE);
												}
												// 竞价结束时间文
												TextView tx = (TextView) findViewById(R.id.auctionEnd);
												tx.setText("距离竞价结束");
												// 竞价结束时间

												TextView timer = (TextView) findViewById(R.id.timer);
												SpannableStringBuilder spb = formatDuring(Long
														.parseLong(timeDiff) * 1000);
												timer.setText(spb);
												// The local timeDiff shadows the field, hence the
												// qualified read.
												Long timeDiff = Long
														.parseLong(AuctionInfoActivity.this.timeDiff); // 倒计时秒数
												if (mc != null) {
													mc.cancel();
												}
												mc = new MyCount(timeDiff * 1000,
														1000);
												mc.start();
												// 竞价结束日期
												TextView date = (TextView) findViewById(R.id.date);
												date.setVisibility(View.GONE);
												// 当前价
												TextView nowPT = (TextView) findViewById(R.id.nowPT);
												nowPT.setText("当前价：");

												// nowprice is rebound to the activity-wide nowprice
												// view, which shows nowPrice as raw text and not
												// through df.
												nowprice = (TextView) findViewById(R.id.nowprice);

												nowprice.setText(nowPrice);
												TextView tenderPrice = (TextView) findViewById(R.id.tenderPrice);
												tenderPrice
														.setText(userTenderPrice);
												TextView bigTenderPrice = (TextView) findViewById(R.id.bigTenderPrice);
												bigTenderPrice
														.setText(NumberToCN
																.number2CNMontrayUnit(new BigDecimal(
																		userTenderPrice)));

											} else if ("AS0007".equals(state)) {// 流拍
												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);

												// 起拍价、留保价
												nowPrintPrice
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												lowInfo.setVisibility(View.VISIBLE);

												nowAuction
														.setVisibility(View.GONE);

												showResult
														.setVisibility(View.VISIBLE);

												if (object.has("TenderPrice")) {
													// 投标价
													tenderPrice = object
															.getString("TenderPrice");
												}

												if (object.has("NowPrice")) {
													// 最高竞价
													nowPrice = object
															.getString("NowPrice");
												}
												// 结果
												TextView result = (TextView) showResult
														.findViewById(R.id.result);
												result.setText("流拍");
												// 结果备注
												TextView resultNote = (TextView) showResult
														.findViewById(R.id.resultNote);
												resultNote.setText("（保留价："
														+ keepPrice + "元)");
												// 最后出价
												TextView lastPrice = (TextView) showResult
														.findViewById(R.id.lastPrice);
												// 最后出价备注
												TextView lastPriceNote = (TextView) showResult
														.findViewById(R.id.lastPriceNote);
												// 最后出价来源
												String lastResult;
												String lastResultTitle;
												// The larger of tender and top bid becomes the shown
												// price, and a tie goes to the tender: tender 50000
												// and bid 52000 show 52000 marked as a bid.
												if (new BigDecimal(tenderPrice)
														.compareTo(new BigDecimal(
																nowPrice)) < 0) {
													lastResult = nowPrice + "";
													lastResultTitle = "(竞价)(未过保留价)";
												} else {
													lastResult = tenderPrice
															+ "";
													lastResultTitle = "(投标)(未过保留价)";
												}
												// 流拍
												int low = new BigDecimal(
														tartPrice)
														.compareTo(new BigDecimal(
																nowPrice));
												int low2 = new BigDecimal(
														tenderPrice)
														.compareTo(new BigDecimal(
																"0"));
												if (low == 0 && low2 == 0) {
													lastPrice
															.setText("该拍品无人竞价/无人投标!");

												} else if (low == 0
														&& low2 != 0) {
													lastPrice.setText("该设备最高出价："
															+ tenderPrice);
													lastPriceNote.setText("(投标)(未过保留价)");
												} else {
													lastPrice.setText("该设备最高出价："
															+ lastResult);
													lastPriceNote
															.setText(lastResultTitle);
												}
												// 成交时间
												TextView lastTime = (TextView) showResult
														.findViewById(R.id.lastTime);
												// finalTime's T becomes a space, giving the date and
												// time separated by a blank.
												lastTime.setText("此设备于 "
														+ finalTime.replace("T",
																" ")
														+ " 完成竞拍");

											} else if ("AS0006".equals(state)) {// 成交
												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);

												// 起拍价、留保价
												nowPrintPrice
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												lowInfo.setVisibility(View.VISIBLE);
												nowAuction
														.setVisibility(View.GONE);
												showResult
														.setVisibility(View.VISIBLE);

												if (object.has("TenderPrice")) {
													// 投标价
													tenderPrice = object
															.getString("TenderPrice");
												}

												if (object.has("NowPrice")) {
													// 最高竞价
													nowPrice = object
															.getString("NowPrice");
												}

												// 结果
												TextView result = (TextView) showResult
														.findViewById(R.id.result);
												result.setText("成交");
												// 最后出价
												TextView lastPrice = (TextView) showResult
														.findViewById(R.id.lastPrice);
												// 最后出价来源
												String lastResult;
												if (new BigDecimal(tenderPrice)
														.compareTo(new BigDecimal(
																nowPrice)) < 0) {
													lastResult = nowPrice
															+ " （竞价成交）";
												} else {
													lastResult = tenderPrice
															+ " （投标成交）";
												}

												lastPrice.setText("该设备最高出价："
														+ lastResult);
												// 成交时间
												TextView lastTime = (TextView) showResult
														.findViewById(R.id.lastTime);

												lastTime.setText("此设备于 "
														+ finalTime.replace("T",
																" ")
														+ " 完成竞拍");
											} else if ("AS0008".equals(state)) {// 等待成交
												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);

												// 起拍价、留保价
												nowPrintPrice
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												lowInfo.setVisibility(View.VISIBLE);
												nowAuction
														.setVisibility(View.GONE);
												showResult
														.setVisibility(View.VISIBLE);

												if (object.has("TenderPrice")) {
													// 投标价
													tenderPrice = object
															.getString("TenderPrice");
												}

												if (object.has("NowPrice")) {
													// 最高竞价
													nowPrice = object
															.getString("NowPrice");
												}

												// 结果
												TextView result = (TextView) showResult
														.findViewById(R.id.result);
												result.setText("等待成交");
												// 结果备注
												TextView resultNote = (TextView) showResult
														.findViewById(R.id.resultNote);
												resultNote
														.setText("（等待卖家确认是否成交）");
												// 最后出价
												TextView lastPrice = (TextView) showResult
														.findViewById(R.id.lastPrice);
												// 最后出价备注
												TextView lastPriceNote = (TextView) showResult
														.findViewById(R.id.lastPriceNote);
												// 最后出价来源
												String lastResult;
												String lastResultTitle;
												if (new BigDecimal(tenderPrice)
														.compareTo(new BigDecimal(
																nowPrice)) < 0) {
													lastResult = nowPrice + "";
													lastResultTitle = "(竞价)(未过保留价)";
												} else {
													lastResult = tenderPrice
															+ "";
													lastResultTitle = "(投标)(未过保留价)";
												}

												if (new BigDecimal(tartPrice)
														.compareTo(new BigDecimal(
																nowPrice)) == 0) {
													lastPrice.setText("该设备最高出价："
															+ tenderPrice);
													lastPriceNote.setText("(投标)(未过保留价)");
												} else {
													lastPrice.setText("该设备最高出价："
															+ lastResult);
													lastPriceNote
															.setText(lastResultTitle);
												}
												// 成交时间
												TextView lastTime = (TextView) showResult
														.findViewById(R.id.lastTime);

												lastTime.setText("此设备于 "
														+ finalTime.replace("T",
																" ")
														+ " 完成竞拍");
											} else if ("AS0003".equals(state)) {// 竞价未开始
												// 隐藏成交价的显示栏
												nowAuction
														.setVisibility(View.VISIBLE);
												showResult
														.setVisibility(View.GONE);
												// 竞价显示栏
												aucTender
														.setVisibility(View.VISIBLE);
												aucNow.setVisibility(View.GONE);
												lowInfo.setVisibility(View.GONE);
												tenderStateL
														.setVisibility(View.VISIBLE);
												tenderPriceL
														.setVisibility(View.GONE);
												// 当前价
												TextView nowPT = (TextView) findViewById(R.id.nowPT);
												nowPT.setVisibility(View.INVISIBLE);

												TextView tenderState = (TextView) findViewById(R.id.tenderState);
												tenderState.setText("竞价未开始");
												RelativeLayout tenderR = (RelativeLayout) findViewById(R.id.tenderR);
												tenderR.setVisibility(View.VISIBLE);
												RelativeLayout tenderRL = (RelativeLayout) findViewById(R.id.tenderRL);
												tenderRL.setVisibility(View.VISIBLE);
												TextView tenderPrice = (TextView) tenderR
														.findViewById(R.id.tenderRPrice);
												tenderPrice
														.setText(userTenderPrice
																+ "元");
												TextView bigTenderPrice = (TextView) tenderRL
														.findViewById(R.id.tenderRLPrice);
												bigTenderPrice
														.setText(NumberToCN
																.number2CNMontrayUnit(new BigDecimal(
																		userTenderPrice)));
												// 竞价开始时间文
												TextView tx = (TextView) findViewById(R.id.auctionEnd);
												tx.setText("竞价开始时间");
												// 竞价开始时间
												TextView timer = (TextView) findViewById(R.id.timer);
												timer.setText(beginTime
														.substring(beginTime
																.indexOf("T") + 1));
												timer.setTextColor(Color
														.parseColor("#FF5000"));
												timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
														25);
												// 竞价开始日期
												TextView date = (TextView) findViewById(R.id.date);
												date.setText(beginTime
														.substring(
																0,
																beginTime
																		.indexOf("T")));
											}

										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(AuctionInfoActivity.this,
									"数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

				}
			});
			conn.Start();
		} else {
			// Reached when hub is still null after the proxy attempt above.
			Toast.makeText(this, "数据异常......", Toast.LENGTH_SHORT).show();
		}

	}

	// Countdown for the bidding clock. Each tick writes the remaining time, formatted by
	// formatDuring, to the timer view tv. The constructor takes the total and the tick interval in
	// milliseconds.
	class MyCount extends AdvancedCountdownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);

		}

		@SuppressLint("ParserError")
		@Override
		public void onFinish() {
			// onFinish waits 2 s on a new thread, away from the main thread, and then sends a
			// message to handler1.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler1.obtainMessage();
					handler1.sendMessage(msg);

				}
			}).start();
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {

			// Only the remaining milliseconds are shown; percent is not used.
			SpannableStringBuilder spb = formatDuring(millisUntilFinished);
			tv.setText(spb);
		}

	}

	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * 投标出价
	 * 
	 * @param tenderP
	 */
	private void tenderPrice(String tenderP) {
		// Runs only for a logged-in user; otherwise it returns with no message.
		if (SHSApplication.getInstance().getLogin()) {
			final String input = tenderP;
			// The check is on the text: "12000" passes, "12500" fails. The regex in the callers
			// allows a sign or a fraction, so this check also refuses a minus sign and a fraction
			// other than zeros ("-12000", "1.5000"), and is the only multiple-of-1000 check on
			// this path.
			if (!input.matches("[+]?[0-9]*000([.]0+)?")) {
				Toast.makeText(AuctionInfoActivity.this,
						"投标金额必须是1000的整数倍...", Toast.LENGTH_SHORT).show();
			} else {
				// 按钮不可点击
				tenderButton.setClickable(false);
				final String userid = uid;
				// The field id and the amount go into the AucBid query string; the amount is sent
				// exactly as validated, e.g. 12000.
				String url = "https://www.machinery-auction.example/api/"
						+ "Auction/AucBid?userId=" + userid + "&aucId=" + aucId
						+ "&feild=" + feild + "&bidPirce=" + input;

				http.get(url, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							Boolean result = jsonObject.getBoolean("success");
							if (result) {
								// On success the stored tender becomes the entered text and the
								// panel flips to the tender-state view showing it.
								userTenderPrice = input;
								tenderStateL.setVisibility(View.VISIBLE);

								tenderPriceL.setVisibility(View.GONE);
								// 当前价
								TextView nowPT = (TextView) findViewById(R.id.nowPT);
								nowPT.setVisibility(View.INVISIBLE);
								final TextView tenderState = (TextView) findViewById(R.id.tenderState);
								tenderState.setText("正在投标");
								RelativeLayout tenderR = (RelativeLayout) findViewById(R.id.tenderR);
								tenderR.setVisibility(View.VISIBLE);
								RelativeLayout tenderRL = (RelativeLayout) findViewById(R.id.tenderRL);
								tenderRL.setVisibility(View.VISIBLE);
								TextView tenderPrice = (TextView) tenderR
										.findViewById(R.id.tenderRPrice);
								tenderPrice.setText(userTenderPrice + "元");
								TextView bigTenderPrice = (TextView) tenderRL
										.findViewById(R.id.tenderRLPrice);
								bigTenderPrice
										.setText(NumberToCN
												.number2CNMontrayUnit(new BigDecimal(
														userTenderPrice)));

							} else {

								// A refusal carries data as a JSON string whose Data.Msg holds the
								// reason; <br> tags are removed before it is toasted.
								JSONObject data = new JSONObject(jsonObject
										.getString("data"));
								JSONObject jsonObject2 = data
										.getJSONObject("Data");

								Toast.makeText(
										AuctionInfoActivity.this, jsonObject2
												.getString("Msg").replace(
														"<br>", ""),
										Toast.LENGTH_SHORT).show();
								// 按钮可点击
								tenderButton.setClickable(true);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// 按钮可点击
							tenderButton.setClickable(true);
							Toast.makeText(AuctionInfoActivity.this,
									"数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						Toast.makeText(AuctionInfoActivity.this,
								"网络异常......", Toast.LENGTH_SHORT).show();
						// 按钮可点击
						tenderButton.setClickable(true);
					}
				});

			}
		}

	}

	// Turns a millisecond count into hours, minutes and seconds, with days folded into hours.
	// 90061000 ms is 1 day, 1 h, 1 min and 1 s, and shows as 25时01分01秒. Numbers get #FF5000 at 25
	// dip, and the unit characters get #929292 at 13 dip.
	public static SpannableStringBuilder formatDuring(long mss) {
		SpannableStringBuilder builder = new SpannableStringBuilder("");
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		// dd is 86,400,000, still within int range.
		Integer dd = hh * 24;

		Long day = mss / dd;
		Long hour = (mss - day * dd) / hh;
		Long minute = (mss - day * dd - hour * hh) / mi;
		Long second = (mss - day * dd - hour * hh - minute * mi) / ss;
		Long milliSecond = mss - day * dd - hour * hh - minute * mi - second
				* ss;

		/**
		 * 总共多少小时
		 */
		if (day > 0) {
			// Days are added back into hours, so a three-day wait reads 72 or more hours rather
			// than wrapping.
			hour += day * 24;
		}

		// Values under 10 get a leading zero; hours of 100 or more print all their digits.
		String strHour = hour < 10 ? "0" + hour + "" : hour + "";// 小时
		String strMinute = minute < 10 ? "0" + minute + "" : minute + "";// 分钟
		String strSecond = second < 10 ? "0" + second + "" : second + "";// 秒
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond + ""
				: milliSecond + "";// 毫秒
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond + ""
				: strMilliSecond + "";

		// Each number and unit gets its own builder so the spans cover only its characters; the
		// true flag makes AbsoluteSizeSpan sizes dip.
		SpannableStringBuilder spb = new SpannableStringBuilder(strHour);
		spb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), 0,
				strHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb.setSpan(new AbsoluteSizeSpan(25, true), 0, strHour.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder spb1 = new SpannableStringBuilder("时");
		spb1.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0,
				"时".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb1.setSpan(new AbsoluteSizeSpan(13, true), 0, "时".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder spb2 = new SpannableStringBuilder(strMinute);
		spb2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), 0,
				strMinute.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb2.setSpan(new AbsoluteSizeSpan(25, true), 0, strMinute.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder spb3 = new SpannableStringBuilder("分");
		spb3.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0,
				"分".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb3.setSpan(new AbsoluteSizeSpan(13, true), 0, "分".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder spb4 = new SpannableStringBuilder(strSecond);
		spb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), 0,
				strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb4.setSpan(new AbsoluteSizeSpan(25, true), 0, strSecond.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder spb5 = new SpannableStringBuilder("秒");
		spb5.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0,
				"秒".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb5.setSpan(new AbsoluteSizeSpan(13, true), 0, "秒".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(spb);
		builder.append(spb1);
		builder.append(spb2);
		builder.append(spb3);
		builder.append(spb4);
		builder.append(spb5);

		return builder;
	}

	// Hub connection over long polling. Connection errors show a network toast; state changes and
	// raw messages are ignored.
	private HubConnection conn = new HubConnection(HUB_URL, this,
			new LongPollingTransport()) {
		@Override
		public void OnError(Exception exception) {
			Toast.makeText(AuctionInfoActivity.this, "网络异常......",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void OnStateChanged(StateBase old_state, StateBase new_state) {

		}

		@Override
		public void OnMessage(final String message) {

		}
	};
	// Proxy for auctionHub, set in beginConnect; sendMes invokes requestBid on it.
	private IHubProxy hub = null;

	/**
	 * 发送信息
	 */
	private void sendMes(String myPrice, String addPrice) {

		// Bids need a non-empty uid and a logged-in session; otherwise the user is told to log in
		// and the buttons are enabled again.
		if (!"".equals(uid) && SHSApplication.getInstance().getLogin()) {

			// requestBid takes the user id, lot id, new total, raise and field id, in this order.
			List<String> args = new ArrayList<String>();
			args.add(uid);
			args.add(aucId);
			args.add(myPrice);
			args.add(addPrice);
			args.add(feild);

			hub.Invoke("requestBid", args, new HubInvokeCallback() {

				@Override
				public void OnResult(boolean succeeded, String response) {
					// 5秒后恢复加价按钮
					final Timer time = new Timer();
					TimerTask timerTask = new TimerTask() {

						@Override
						public void run() {
							handler.sendEmptyMessage(0);
							time.cancel();
						}

					};
					time.schedule(timerTask, 5000);

				}

				@Override
				public void OnError(Exception ex) {
					// On an error the buttons are enabled at once.
					Toast.makeText(AuctionInfoActivity.this,
							"网络异常......", Toast.LENGTH_SHORT).show();
					buClickable();
				}
			});

		} else {
			Toast.makeText(this, "请先登陆机市通", Toast.LENGTH_SHORT).show();
			buClickable();
		}

	}

	// Created on the main thread with the activity, so handleMessage runs there and can touch the
	// buttons.
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			buClickable();
		};
	};

	@Override
	protected void onStart() {
		super.onStart();

		// initListener runs on every onStart; setOnClickListener replaces the earlier listener, so
		// repeats do not stack.
		initListener();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	public void initListener() {
		super.initListener();

		// The showInfo button loads the detail fragment on demand.
		Button button = (Button) findViewById(R.id.showInfo);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDetail();
			}
		});

	}

	/**
	 * 更多详情的展示
	 */
	public void showDetail() {
		// showInfo is hidden and an AucInfoFragment is put into R.id.proinfo with add, not
		// replace.
		Button button = (Button) findViewById(R.id.showInfo);
		button.setVisibility(View.GONE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		AucInfoFragment fragment = new AucInfoFragment();
		transaction.add(R.id.proinfo, fragment);
		transaction.commit();
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		super.initView();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// newloglog picks the fragment for R.id.auction; both choices receive the intent extras as
		// arguments.
		if (newloglog == 0) {
			AuctionFragment fragment = new AuctionFragment();
			fragment.setArguments(getIntent().getExtras());
			transaction.add(R.id.auction, fragment);
			transaction.commit();
		} else {
			AuctionOneFragment fragment = new AuctionOneFragment();
			fragment.setArguments(getIntent().getExtras());
			transaction.add(R.id.auction, fragment);
			transaction.commit();
		}

		// nowprice is first bound here; initData rebinds it to the one inside aucNow.
		nowprice = (TextView) findViewById(R.id.nowprice);

		aucFirst = (Button) findViewById(R.id.aucFirst);
		aucSecond = (Button) findViewById(R.id.aucSecond);
		aucThird = (Button) findViewById(R.id.aucThird);
		// Each quick-bid button disables all three, parses the shown price back through df and
		// adds its raise: 125,000 shown and aucF 500 send 125500 with raise 500. A price text df
		// cannot parse shows a toast and enables the buttons again.
		aucFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buClickUnable();
				try {
					// df.parseObject gives a Long for whole values and a Double otherwise. A
					// Double such as 12500000.5 prints as 1.25000005E7, which BigDecimal accepts
					// and toPlainString writes back in plain digits.
					String p = df.parseObject(nowprice.getText().toString())
							.toString();
					BigDecimal newPrice = new BigDecimal(p)
							.add(new BigDecimal(aucF));
					sendMes(newPrice.toPlainString(), aucF);
				} catch (ParseException e) {
					Toast.makeText(AuctionInfoActivity.this,
							"数据异常......", Toast.LENGTH_SHORT).show();
					buClickable();
				}
			}
		});

		// Same steps as the first button, using the second raise.
		aucSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buClickUnable();
				try {
					String p = df.parseObject(nowprice.getText().toString())
							.toString();
					BigDecimal newPrice = new BigDecimal(p)
							.add(new BigDecimal(aucS));
					sendMes(newPrice.toPlainString(), aucS);
				} catch (ParseException e) {
					Toast.makeText(AuctionInfoActivity.this,
							"数据异常......", Toast.LENGTH_SHORT).show();
					buClickable();
				}
			}
		});

		// Same steps as the first button, using the third raise.
		aucThird.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buClickUnable();
				try {
					String p = df.parseObject(nowprice.getText().toString())
							.toString();
					BigDecimal newPrice = new BigDecimal(p)
							.add(new BigDecimal(aucT));
					sendMes(newPrice.toPlainString(), aucT);
				} catch (ParseException e) {
					Toast.makeText(AuctionInfoActivity.this,
							"数据异常......", Toast.LENGTH_SHORT).show();
					buClickable();
				}

			}
		});
	}

	@Override
	public void initData() {
		// Runs only for a logged-in user with a uid; otherwise no panels are bound, and hub state
		// messages stay skipped by the nowAuction check.
		if (uid != null && !"".equals(uid)
				&& SHSApplication.getInstance().getLogin()) {
			/*
			 * 显示拍卖详情
			 */
			String url = "https://www.machinery-auction.example/api/"
					+ "Auction/GetAuctionById?userId=" + uid + "&aucId="
					+ aucId;
			http.get(url, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject object = new JSONObject(t);
						Boolean success = object.getBoolean("success");
						if (success) {
							JSONObject auction = new JSONObject(
									object.getString("data"));
							JSONObject auc_Field = auction
									.getJSONObject("Auc_Field");

							// The field id from the server replaces the one from the intent for
							// both bid paths.
							feild = auction.getString("FKAuc_FieldId");
							tenderEndTime = auc_Field.getString("TenderEndTime");
							tenderBeginTime = auc_Field.getString("TenderBeginTime");
							tartPrice = auction.getString("StartPrice");
							tenderPrice = auction.getString("TenderPrice");
							userTenderPrice = auction
									.getString("UserTenderPrice");
							auction.getString("AttenType");
							beginTime = auction.getString("BeginTime");
							timeDiff = auction.getString("TimeDifference");
							Log.e("timeDiff", timeDiff);
							nowPrice = auction.getString("NowPrice");
							String shortcutAdd = auction
									.getString("ShortcutAdd");
							// ShortcutAdd must split on / into at least three parts; 500/1000/2000
							// gives the three button raises.
							String[] cutadd = shortcutAdd.split("/");
							aucF = cutadd[0];
							aucS = cutadd[1];
							aucT = cutadd[2];
							aucFirst.setText(aucF);
							aucSecond.setText(aucS);
							aucThird.setText(aucT);
							finalTime = auction.getString("FinalTime");
							keepPrice = auction.getString("KeepPrice");
							isKeepPrice = auction.getBoolean("IsKeepPrice");
							isTenderPrice = auction.getBoolean("IsTenderPrice");
							String state = auction.getString("State").trim();
							// The starting-price row is hidden only in states AS0001 and AS0002.
							if (!"AS0001".equals(state)
									&& !"AS0002".equals(state)) {
								beginPrice.setVisibility(View.VISIBLE);
							} else {
								beginPrice.setVisibility(View.GONE);
							}
							// Binding nowAuction here is what lets the hub callback start applying
							// state messages.
							nowAuction = (LinearLayout) findViewById(R.id.nowAuction);
							showResult = (LinearLayout) findViewById(R.id.showResult);
							lowInfo = (LinearLayout) findViewById(R.id.lowInfo);
							nowPrintPrice = (LinearLayout) findViewById(R.id.nowPrintPrice);
							tenderPriceL = (LinearLayout) findViewById(R.id.tenderPriceL);
							aucTender = (LinearLayout) findViewById(R.id.aucTender);
							aucNow = (LinearLayout) findViewById(R.id.aucNow);
							tenderStateL = (LinearLayout) findViewById(R.id.tenderStateL);
							iskeepP = (TextView) findViewById(R.id.IsKeepPrice);
							isTenderP = (TextView) findViewById(R.id.IsTenderPrice);
							// nowprice is now the view inside aucNow.
							nowprice = (TextView) aucNow
									.findViewById(R.id.nowprice);
							// beginConnect is called here for states other than AS0006 and AS0007,
							// and again below after the state layout is applied.
							if(!"AS0006".equals(state)&&!"AS0007".equals(state)){
								beginConnect();
							}

							// AS0001: the timer view shows the tender start time. The date is
							// rewritten from yyyy-MM-dd to yyyy年MM月dd日 by replacing the first dash
							// with 年 and the remaining one with 月, then appending 日.
							if ("AS0001".equals(state)) {// 即将开始竞拍

								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);
								// 竞价显示栏
								aucTender.setVisibility(View.VISIBLE);
								aucNow.setVisibility(View.GONE);
								lowInfo.setVisibility(View.GONE);
								// 投标开始时间文
								TextView tx = (TextView) nowAuction
										.findViewById(R.id.auctionEnd);
								tx.setText("投标开始时间");
								// 投标开始时间
								TextView timer = (TextView) nowAuction
										.findViewById(R.id.timer);
								timer.setText(tenderBeginTime
										.substring(tenderBeginTime
												.indexOf("T") + 1));
								timer.setTextColor(Color.parseColor("#FF5000"));
								timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
										25);
								// 投标开始日期
								TextView date = (TextView) nowAuction
										.findViewById(R.id.date);
								date.setText(tenderBeginTime
										.substring(0,
												tenderBeginTime.indexOf("T"))
										.replaceFirst("-", "年").replace("-",
												"月")
										+ "日");

								// 起拍价、留保价
								nowPrintPrice.setVisibility(View.VISIBLE);
								tenderPriceL.setVisibility(View.GONE);
								// 当前价
								TextView nowPT = (TextView) findViewById(R.id.nowPT);
								nowPT.setVisibility(View.INVISIBLE);

								TextView tenderState = (TextView) findViewById(R.id.tenderState);
								tenderState.setText("投标未开始");

							} else if ("AS0002".equals(state)) {// 正在投标
								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);
								// 竞价显示栏
								aucTender.setVisibility(View.VISIBLE);
								aucNow.setVisibility(View.GONE);
								lowInfo.setVisibility(View.GONE);
								// The user has no tender yet when the value is null, empty, the
								// text null or 0.0; then the input panel is shown, otherwise the
								// stored tender is shown.
								if (userTenderPrice == null
										|| "".equals(userTenderPrice)
										|| "null".equals(userTenderPrice)||"0.0".equals(userTenderPrice)) {
									tenderStateL = (LinearLayout) findViewById(R.id.tenderStateL);
									tenderStateL.setVisibility(View.GONE);
									tenderPriceL.setVisibility(View.VISIBLE);

									final EditText editText = (EditText) tenderPriceL
											.findViewById(R.id.tenderP);
									// 设置光标在最后面
									Editable ea = editText.getText();
									Selection.setSelection(ea, ea.length());
									
									// Same watcher and button logic as the TENDERBEGINMSG branch
									// of the hub callback.
									editText.addTextChangedListener(new TextWatcher() {
										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
											if (!"".equals(s.toString().trim())) {
												if (s.toString()
														.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$")) {
													TextView textView = (TextView) findViewById(R.id.tender_big_price);
													textView.setText(NumberToCN
															.number2CNMontrayUnit(new BigDecimal(
																	s.toString()
																			.trim())));
												} else {
													Toast
															.makeText(
																	AuctionInfoActivity.this,
																	"请输入数字...",
																	Toast.LENGTH_SHORT)
															.show();
												}

											}
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {

										}

										@Override
										public void afterTextChanged(Editable s) {

										}
									});

									tenderButton = (Button) tenderPriceL
											.findViewById(R.id.tenderButton);
									tenderButton
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (editText == null
															|| "".equals(editText
																	.getText()
																	.toString()
																	.trim())) {
														Toast
																.makeText(
																		AuctionInfoActivity.this,
																		"投标金额不能为空...",
																		Toast.LENGTH_SHORT)
																.show();
													} else {
														if (editText.getText()
																.toString()
																.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
															tenderPrice(editText
																	.getText()
																	.toString()
																	.trim());// 出价
														} else {
															Toast
																	.makeText(
																			AuctionInfoActivity.this,
																			"请输入数字...",
																			Toast.LENGTH_SHORT)
																	.show();
														}

													}

												}
											});
								} else {
									tenderStateL.setVisibility(View.VISIBLE);
									tenderPriceL.setVisibility(View.GONE);
									// 当前价
									TextView nowPT = (TextView) findViewById(R.id.nowPT);
									nowPT.setVisibility(View.INVISIBLE);

									TextView tenderState = (TextView) findViewById(R.id.tenderState);
									tenderState.setText("正在投标");
									RelativeLayout tenderR = (RelativeLayout) findViewById(R.id.tenderR);
									tenderR.setVisibility(View.VISIBLE);
									RelativeLayout tenderRL = (RelativeLayout) findViewById(R.id.tenderRL);
									tenderRL.setVisibility(View.VISIBLE);
									TextView tenderPrice = (TextView) tenderR
											.findViewById(R.id.tenderRPrice);
									tenderPrice.setText(userTenderPrice + "元");
									TextView bigTenderPrice = (TextView) tenderRL
											.findViewById(R.id.tenderRLPrice);
									bigTenderPrice
											.setText(NumberToCN
													.number2CNMontrayUnit(new BigDecimal(
															userTenderPrice)));
								}

								// 投标结束时间文
								TextView tx = (TextView) findViewById(R.id.auctionEnd);
								tx.setText("投标结束时间");
								// 投标结束时间
								TextView timer = (TextView) findViewById(R.id.timer);
								// The timer shows the time part of the tender end, and the date
								// view shows the date part.
								timer.setText(tenderEndTime
										.substring(tenderEndTime.indexOf("T") + 1));
								timer.setTextColor(Color.parseColor("#FF5000"));
								timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
										25);
								// 投标结束日期
								TextView date = (TextView) findViewById(R.id.date);
								date.setText(tenderEndTime.substring(0,
										tenderEndTime.indexOf("T")));

							} else if ("AS0003".equals(state)) {// 竞价未开始
								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);
								// 竞价显示栏
								aucTender.setVisibility(View.VISIBLE);
								aucNow.setVisibility(View.GONE);
								lowInfo.setVisibility(View.GONE);
								tenderStateL.setVisibility(View.VISIBLE);
								tenderPriceL.setVisibility(View.GONE);
								// 当前价
								TextView nowPT = (TextView) findViewById(R.id.nowPT);
								nowPT.setVisibility(View.INVISIBLE);

								// AS0003 shows the submitted tender and the time bidding will
								// start.
								TextView tenderState = (TextView) findViewById(R.id.tenderState);
								tenderState.setText("竞价未开始");
								RelativeLayout tenderR = (RelativeLayout) findViewById(R.id.tenderR);
								tenderR.setVisibility(View.VISIBLE);
								RelativeLayout tenderRL = (RelativeLayout) findViewById(R.id.tenderRL);
								tenderRL.setVisibility(View.VISIBLE);
								TextView tenderPrice = (TextView) tenderR
										.findViewById(R.id.tenderRPrice);
								tenderPrice.setText(userTenderPrice + "元");
								TextView bigTenderPrice = (TextView) tenderRL
										.findViewById(R.id.tenderRLPrice);
								bigTenderPrice
										.setText(NumberToCN
												.number2CNMontrayUnit(new BigDecimal(
														userTenderPrice)));
								// 竞价开始时间文
								TextView tx = (TextView) findViewById(R.id.auctionEnd);
								tx.setText("竞价开始时间");
								// 竞价开始时间
								TextView timer = (TextView) findViewById(R.id.timer);
								timer.setText(beginTime
										.substring(beginTime.indexOf("T") + 1));
								timer.setTextColor(Color.parseColor("#FF5000"));
								timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
										25);
								// 竞价开始日期
								TextView date = (TextView) findViewById(R.id.date);
								date.setText(beginTime.substring(0,
										beginTime.indexOf("T")));
							} else if ("AS0004".equals(state)) {// 竞价中
								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);
								// 竞价显示栏
								aucTender.setVisibility(View.GONE);
								aucNow.setVisibility(View.VISIBLE);
								// 起拍价、留保价
								nowPrintPrice.setVisibility(View.VISIBLE);
								tenderPriceL.setVisibility(View.GONE);
								lowInfo.setVisibility(View.VISIBLE);
								// 分割线
								lineau.setVisibility(View.VISIBLE);
								if (isKeepPrice) {
									iskeepP.setVisibility(View.VISIBLE);
								} else {
									iskeepP.setVisibility(View.GONE);
								}
								if (isTenderPrice) {
									isTenderP.setVisibility(View.VISIBLE);
								} else {
									isTenderP.setVisibility(View.GONE);
								}
								// 竞价结束时间文
								TextView tx = (TextView) findViewById(R.id.auctionEnd);
								tx.setText("距离竞价结束");
								// 竞价结束时间
								TextView timer = (TextView) findViewById(R.id.timer);
								// The timer view is filled from timeDiff straight away, before the
								// first tick; MyCount then updates it every second.
								SpannableStringBuilder spb = formatDuring(Long
										.parseLong(timeDiff) * 1000);
								timer.setText(spb);
								Long timeDiff = Long
										.parseLong(AuctionInfoActivity.this.timeDiff); // 倒计时秒数
								if (mc != null) {
									mc.cancel();
								}
								mc = new MyCount(timeDiff * 1000, 1000);
								mc.start();
								// 竞价结束日期
								TextView date = (TextView) findViewById(R.id.date);
								date.setVisibility(View.GONE);
								// 当前价
								TextView nowPT = (TextView) findViewById(R.id.nowPT);
								nowPT.setText("当前价：");

								nowprice = (TextView) findViewById(R.id.nowprice);

								nowprice.setText(nowPrice);
								TextView tenderPrice = (TextView) findViewById(R.id.tenderPrice);
								tenderPrice.setText(userTenderPrice);
								TextView bigTenderPrice = (TextView) findViewById(R.id.bigTenderPrice);
								bigTenderPrice
										.setText(NumberToCN
												.number2CNMontrayUnit(new BigDecimal(
														userTenderPrice)));

							} else if ("AS0006".equals(state)) {// 成交
								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);

								// 起拍价、留保价
								nowPrintPrice.setVisibility(View.VISIBLE);
								tenderPriceL.setVisibility(View.GONE);
								lowInfo.setVisibility(View.VISIBLE);
								nowAuction.setVisibility(View.GONE);
								showResult.setVisibility(View.VISIBLE);
								// 结果
								TextView result = (TextView) showResult
										.findViewById(R.id.result);
								result.setText("成交");
								// 最后出价
								TextView lastPrice = (TextView) showResult
										.findViewById(R.id.lastPrice);
								// 最后出价来源
								String lastResult;
								// The winning price is the larger of tender and top bid, and a tie
								// goes to the tender.
								if (new BigDecimal(tenderPrice)
										.compareTo(new BigDecimal(nowPrice)) < 0) {
									lastResult = nowPrice + " （竞价成交）";
								} else {
									lastResult = tenderPrice + " （投标成交）";
								}

								lastPrice.setText("该设备最高出价：" + lastResult);
								// 成交时间
								TextView lastTime = (TextView) showResult
										.findViewById(R.id.lastTime);

								lastTime.setText("此设备于 "
										+ finalTime.replace("T", " ")
										+ " 完成竞拍");

							} else if ("AS0007".equals(state)) {// 流拍

								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);

								// 起拍价、留保价
								nowPrintPrice.setVisibility(View.VISIBLE);
								tenderPriceL.setVisibility(View.GONE);
								lowInfo.setVisibility(View.VISIBLE);
								nowAuction.setVisibility(View.GONE);
								showResult.setVisibility(View.VISIBLE);
								// 结果
								TextView result = (TextView) showResult
										.findViewById(R.id.result);
								result.setText("流拍");
								// 结果备注
								TextView resultNote = (TextView) showResult
										.findViewById(R.id.resultNote);
								resultNote.setText("（保留价：" + keepPrice + "元)");
								// 最后出价
								TextView lastPrice = (TextView) showResult
										.findViewById(R.id.lastPrice);
								// 最后出价备注
								TextView lastPriceNote = (TextView) showResult
										.findViewById(R.id.lastPriceNote);
								// 最后出价来源
								String lastResult;
								String lastResultTitle;
								if (new BigDecimal(tenderPrice)
										.compareTo(new BigDecimal(nowPrice)) < 0) {
									lastResult = nowPrice + "";
									lastResultTitle = "(竞价)(未过保留价)";
								} else {
									lastResult = tenderPrice + "";
									lastResultTitle = "(投标)(未过保留价)";
								}
								// 流拍
								int low = new BigDecimal(tartPrice)
										.compareTo(new BigDecimal(nowPrice));
								// Same no-bid and no-tender tests as the AS0007 branch of the hub
								// callback.
								int low2 = new BigDecimal(tenderPrice)
										.compareTo(new BigDecimal("0"));
								if (low == 0 && low2 == 0) {
									lastPrice.setText("该拍品无人竞价/无人投标!");

								} else if (low == 0 && low2 != 0) {
									lastPrice.setText("该设备最高出价：" + tenderPrice);
									lastPriceNote.setText("(投标)(未过保留价)");
								} else {
									lastPrice.setText("该设备最高出价：" + lastResult);
									lastPriceNote.setText(lastResultTitle);
								}
								// 成交时间
								TextView lastTime = (TextView) showResult
										.findViewById(R.id.lastTime);
								lastTime.setText("此设备于 "
										+ finalTime.replace("T", " ")
										+ " 完成竞拍");
							} else if ("AS0008".equals(state)) {// 等待成交
								// 隐藏成交价的显示栏
								nowAuction.setVisibility(View.VISIBLE);
								showResult.setVisibility(View.GONE);

								// 起拍价、留保价
								nowPrintPrice.setVisibility(View.VISIBLE);
								tenderPriceL.setVisibility(View.GONE);
								lowInfo.setVisibility(View.VISIBLE);
								nowAuction.setVisibility(View.GONE);
								showResult.setVisibility(View.VISIBLE);
								// 结果
								TextView result = (TextView) showResult
										.findViewById(R.id.result);
								result.setText("等待成交");
								// 结果备注
								TextView resultNote = (TextView) showResult
										.findViewById(R.id.resultNote);
								resultNote.setText("（等待卖家确认是否成交）");
								// 最后出价
								TextView lastPrice = (TextView) showResult
										.findViewById(R.id.lastPrice);
								// 最后出价备注
								TextView lastPriceNote = (TextView) showResult
										.findViewById(R.id.lastPriceNote);
								// 最后出价来源
								String lastResult;
								String lastResultTitle;
								if (new BigDecimal(tenderPrice)
										.compareTo(new BigDecimal(nowPrice)) < 0) {
									lastResult = nowPrice + "";
									lastResultTitle = "(竞价)(未过保留价)";
								} else {
									lastResult = tenderPrice + "";
									lastResultTitle = "(投标)(未过保留价)";
								}

								// Only the starting-price test applies here, as in the hub
								// callback's AS0008 branch.
								if (new BigDecimal(tartPrice)
										.compareTo(new BigDecimal(nowPrice)) == 0) {
									lastPrice.setText("该设备最高出价："
											+ tenderPrice);
									lastPriceNote.setText("(投标)(未过保留价)");
								} else {
									lastPrice.setText("该设备最高出价：" + lastResult);
									lastPriceNote.setText(lastResultTitle);
								}
								// 成交时间
								TextView lastTime = (TextView) showResult
										.findViewById(R.id.lastTime);

								lastTime.setText("此设备于 "
										+ finalTime.replace("T", " ")
										+ " 完成竞拍");
							} else if ("AS0005".equals(state)) {
							}

							// The closed states 成交 (AS0006) and 流拍 (AS0007) do not connect again
							// here; only the connection onCreate made before the state was known stays.
							if(!"AS0006".equals(state)&&!"AS0007".equals(state)){
								beginConnect();
							}
						

						} else {
							// When success is false, the server message is toasted and no panels
							// are bound.
							Toast.makeText(AuctionInfoActivity.this,
									object.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(AuctionInfoActivity.this,
								"数据异常...", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(AuctionInfoActivity.this,
							"网络异常...", Toast.LENGTH_SHORT).show();

				}
			});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, with no repeat, finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts the hub connection again after onStop stopped it.
		conn.Start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The hub connection is stopped whenever the activity stops. onRestart starts it again.
		conn.Stop();
	}

	// Loads the bid history without a login check; rows are appended below existing ones in server
	// order.
	private void loadbid() {
		final String url = "https://www.machinery-auction.example/api/"
				+ "Auction/FindAuctionBid?aucId=" + aucId;
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					Boolean result = jsonObject.getBoolean("success");
					if (!result) {
						Toast.makeText(AuctionInfoActivity.this,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else {
						// A data value of the text null means there are no bids, and nothing is
						// added.
						if (jsonObject.getString("data") == null
								|| "null".equals(jsonObject.getString("data"))) {

						} else {

							JSONArray jsonArray = new JSONArray(
									jsonObject.getString("data"));
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(i); // 从0开始，依次取出JSONArray中的JSONObject 

									View view = getLayoutInflater()
											.inflate(R.layout.auction_bid, null);

									TextView textView = (TextView) view
											.findViewById(R.id.person);
									String cu = jsonObject2.getString(
											"AuctionNo").trim();
									textView.setText(cu);

									// 自己的出价标红
									String user = jsonObject2.getString(
											"CreateUser").trim();
									TextView textView1 = (TextView) view.findViewById(R.id.price);
									textView1.setText(df.format(Double
											.valueOf(jsonObject2
													.getString("NowPrice"))));
									// uid is reread from the application for every row, and a row
									// is red only when the user is logged in and CreateUser equals
									// it.
									uid = SHSApplication.getInstance()
											.getUserId_2();
									if (SHSApplication.getInstance().getLogin()
											&& user.equals(uid)) {
										textView1.setTextColor(Color.RED);
									}
									TextView textView2 = (TextView) view.findViewById(R.id.time);
									String createtime = jsonObject2
											.getString("CreateTime");
									// Unlike live rows, the time cell keeps everything after T,
									// fractional seconds included.
									textView2.setText(createtime
											.substring(createtime.indexOf("T") + 1));
									bidList.add(view);
									// addView without an index appends the row at the bottom.
									auction.addView(view);
								}

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AuctionInfoActivity.this,
							"数据异常......", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				Toast.makeText(AuctionInfoActivity.this,
						"网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Enables all three quick-bid buttons again; called on failures, on the login prompt and 5 s
	// after a hub reply.
	private void buClickable() {
		aucFirst.setClickable(true);
		aucFirst.setBackground(getResources().getDrawable(R.drawable.circular_n));
		aucSecond.setClickable(true);
		aucSecond.setBackground(getResources().getDrawable(R.drawable.circular_n));
		aucThird.setClickable(true);
		aucThird.setBackground(getResources().getDrawable(R.drawable.circular_n));
	}

	// Disables all three buttons until the bid round ends; the drawable is the same one
	// buClickable sets.
	private void buClickUnable() {
		aucFirst.setClickable(false);
		aucFirst.setBackground(getResources().getDrawable(
				R.drawable.circular_n));
		aucSecond.setClickable(false);
		aucSecond.setBackground(getResources().getDrawable(
				R.drawable.circular_n));
		aucThird.setClickable(false);
		aucThird.setBackground(getResources().getDrawable(R.drawable.circular_n));
	}

	// Shared blink state: true means the next tick hides the price, false means the next tick
	// shows it in the given color.
	private boolean change = false;

	// 当前价闪烁2秒，之后恢复为指定颜色
	public void highlightPrice(final int color) {
		// The first toggle runs 1 ms after the call, then every 300 ms between Color.TRANSPARENT
		// and the given color. About seven toggles run before the 2000 ms task posts the final
		// color through handlerColor and cancels this Timer. The change flag is a field shared by
		// every call.
		final Timer timer = new Timer();

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// The TimerTask runs on a background thread, so the color change is posted to the
				// UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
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
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The color int travels in msg.what; values like Color.RED are negative but fit in
				// what unchanged.
				handlerColor.sendEmptyMessage(color);

				timer.cancel();
			}
		}, 2000L);
	}

	private Handler handlerColor = new Handler() {
		public void handleMessage(Message msg) {
			int i = msg.what;
			nowprice.setTextColor(i);
		};
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is caught here on key down, before normal dispatch: the auctionone broadcast is
		// sent, then the activity finishes.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("auctionone");

			sendBroadcast(intent);
			finish();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickBackBtn(View view) {
		// The toolbar back button sends the same auctionone broadcast as the back key before
		// closing.
		Intent intent = new Intent();
		intent.setAction("auctionone");

		sendBroadcast(intent);
		finish();
	}

}
