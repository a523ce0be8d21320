/*
 * Shows one auction field's items as a scrolling list built from a REST response, and keeps the
 * rows' bid panels current from a SignalR hub over long polling. onCreateView reads fieldId,
 * starts the hub, requests the list and the followed-item count, and registers a receiver that
 * triggers silent reloads. loadData hands the parsed JSON array to handler, which refills list and
 * listss and re-inflates every row through showViewList. Each row's view id is its auction id, so
 * hub pushes can find a row with datalist.findViewById and rebuild the panel in rl_db from the
 * AuctionInfo stored in its tag. Bids go out through sendMes as a hub invocation, and
 * onDestroyView undoes the receiver registration and stops the connection.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewManage;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivity;
import com.evtanor.secondhandsinks.utility.Alert;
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

public class AuctionListNewTwoFragment extends BasicFragment implements SendMessage {
	/**
	 * Read from the "fieldId" argument; stays null when no arguments were given. It is sent with
	 * both list requests and forwarded to the followed-items screen.
	 */
	private String fieldId;
	// 拍卖列表的主要数据
	private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
	/**
	 * Raw JSON string of each item, kept in step with list by handler: replaced when msg.what is
	 * 0, appended when it is 1.
	 */
	private List<String> listss = new ArrayList<String>();
	private ScrollView sv_scroll;
	private LinearLayout datalist;
	/**
	 * tv_count shows the length of the last successful data array, which includes followed items
	 * even though their rows are not added.
	 */
	private TextView tv_count, tv_ccsm;
	/**
	 * Passed unchanged as the "url" extra when the explanation label is tapped.
	 */
	private String url;
	// 查看已关注设备的按钮
	private Button basicbutton;
	// 是否有关注设备
	private boolean isGuanZhu = false;
	/**
	 * Forwarded as the "isEnd" extra to the followed-items screen.
	 */
	private String isEnd;
	private int cress;
	/**
	 * Last toast shown for a hub "MSG" push; it is cancelled before the next one is made so rapid
	 * pushes replace each other instead of queueing.
	 */
	private Toast mToast;
	/**
	 * Lets loadData's onStart show the progress dialog. It is cleared after the first show and by
	 * the broadcast receiver, so later reloads run without a dialog.
	 */
	private boolean isshow = true;
    /**
     * Read from the "GroupUserInfo" preferences and sent as the last argument of every requestBid
     * invocation.
     */
    private String accessKeySecret;
	/**
	 * Setup order matters: views are bound before any callback can touch them, the secret is read
	 * before the hub can carry a bid, and the hub is started before the list is loaded, so pushes
	 * that arrive before the rows exist simply find no view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_auction_pm_scroll_new,
				container, false);

		Bundle bundle = getArguments();
		if (null != bundle) {
			fieldId = bundle.getString("fieldId");
		}
		datalist = (LinearLayout) v.findViewById(R.id.datalist);
		sv_scroll = (ScrollView) v.findViewById(R.id.sv_scroll);
		tv_count = (TextView) v.findViewById(R.id.tv_count);
		tv_ccsm = (TextView) v.findViewById(R.id.tv_ccsm);
		tv_ccsm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getActivity(),
						AuctionExplainActivity.class);
				intent.putExtra("url",
						url);
				startActivity(intent);

			}
		});
		basicbutton = (Button) v.findViewById(R.id.basicbutton);

		// When logged out, this opens login for request code 1. When logged in, it either shows a
		// toast (nothing followed) or opens the followed list for request code 0. isGuanZhu is
		// written by both handler and GetAttAuctionCount, so the later of the two decides.
		basicbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().getLogin()) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					if (!isGuanZhu) {
						Toast.makeText(getActivity(), "您没有关注的设备",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								AuctionListScrollPMLBActivity.class);
						intent.putExtra("fieldId", fieldId);
						intent.putExtra("isEnd", isEnd);
						intent.putExtra("to", 0);
						startActivityForResult(intent, 0);
					}
				}
			}
		});

		 accessKeySecret = new
		 PreferencesUtil(getActivity()).Read("GroupUserInfo",
		 "accessKeySecret");
		beginConnect();
		// 获取数据
		loadData(0);
		GetAttAuctionCount();
		
		// Any "aucitonnewtwo" broadcast, such as the one the sibling list sends after a follow
		// change, reloads this list quietly; registration is on the activity, so it has to be
		// undone in onDestroyView.
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("aucitonnewtwo");
		getActivity().registerReceiver(broadcastReceiver, filter1);

		return v;

	}

	/**
	 * Must mirror onCreateView: without the unregister the activity would keep delivering
	 * broadcasts to a fragment whose views are gone, and without Stop the long-polling connection
	 * would keep running.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
		conn.Stop();
	}

	/**
	 * Appends one inflated row per item to datalist, so the caller has to clear datalist first or
	 * rows would be duplicated. Rows of followed items (AttenType "1") are built but not added.
	 * The loading dialog is removed at the end, also when the list is empty.
	 */
	@SuppressLint("ResourceAsColor")
	private void showViewList() {
		if (list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				// 每个实例
				final AuctionInfo info = list.get(i);
				// 一台设备的布局，从里面拿到该控件 每一个view
				final View convertView = getActivity().getLayoutInflater().inflate(R.layout.auction_listview_gz_new, null);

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
				TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
				TextView tv_place = (TextView) convertView
						.findViewById(R.id.tv_place);
				TextView tv_nian = (TextView) convertView
						.findViewById(R.id.tv_nian);

				TextView serNum = (TextView) convertView
						.findViewById(R.id.SerNum);
				TextView tv_sernum = (TextView) convertView
						.findViewById(R.id.tvsernum);

				Log.e("状态", info.getState().trim()+"");
				if ("AS0004".equals(info.getState().trim())
						|| "AS0008".equals(info.getState().trim()) ) {
				
						tv_dj.setVisibility(View.GONE);
					
				} else {
					tv_dj.setVisibility(View.GONE);
				}
				final TextView tv_qx = (TextView) convertView
						.findViewById(R.id.tv_qx);
				final RelativeLayout rl_jg = (RelativeLayout) convertView
						.findViewById(R.id.rl_jg);
				final RelativeLayout rl_jj = (RelativeLayout) convertView
						.findViewById(R.id.rl_jj);

				final RelativeLayout rl_db = (RelativeLayout) convertView
						.findViewById(R.id.rl_db);

				// The trimmed auction id becomes the row's view id, e.g. " 123 " gives 123; hub
				// pushes and hideAucView rely on this to find the row, and an id that is not an
				// integer throws here.
				convertView.setId(Integer.valueOf(info.getId().trim()));

				String ModelName = info.getModelName();
				final String SerNum = info.getSerNum();
				// The serial-number label is hidden when the serial is null or empty and shown
				// otherwise; the value view itself is always set.
				if (SerNum == null || SerNum.isEmpty()) {
					tv_sernum.setVisibility(View.GONE);
				} else {
					tv_sernum.setVisibility(View.VISIBLE);
				}
				serNum.setText(SerNum);

				// 图片显示异步加载
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.progress_round)
						.showImageOnFail(R.drawable.noload).cacheInMemory(true)
						.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build();

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.ll_toprice);

				// The keep-price marker is only adjusted for state AS0004 here; for other states
				// the layout's own visibility stands until a hub push changes it.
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

				final String imageUrl = info.getFirstImgUrl();
				ImageLoader.getInstance().displayImage(imageUrl, imageView,
						options);
				// Badges are hidden only for the exact string "0"; any other value, including an
				// empty one, shows them.
				if (info.getIsWarranty().equals("0")) {
					imageView1.setVisibility(View.GONE);
				} else {
					imageView1.setVisibility(View.VISIBLE);
				}
				if (info.getIsNewAdd().equals("0")) {
					newsale.setVisibility(View.GONE);
				} else {
					newsale.setVisibility(View.VISIBLE);
				}
				AucNo.setText(info.getAucNo());
				AucName.setText(info.getAucName());

				final String aucNameStr = info.getAucName();
				AucName.setTag(info.getId());
				AucLev.setText(info.getMachineGrade());
				DecimalFormat df = new DecimalFormat("0.00");

				// "9999999" means the price is not set and shows 待定 with no unit. Otherwise an
				// integer part of at least 10000 is shown in units of ten thousand with two
				// decimals and the layout's unit text, e.g. "125000" gives 12.50. Smaller prices
				// are shown as sent with 元, e.g. "8500".
				if (info.getStartPrice().equals("9999999")) {
					StartPrice.setText("待定");
					tv_unit.setVisibility(View.GONE);
				} else {
					if (info.getStartPrice().contains(".")) {

						// split takes the regex "[.]" because a bare "." would match every
						// character; for "125000.5" the integer part 125000 selects the scaled
						// branch and the display is 12.50.
						if (Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000) {
							double n = Double.valueOf(info
									.getStartPrice()) / 10000;
							StartPrice.setText(df.format(n));

							tv_unit.setVisibility(View.VISIBLE);
						} else {
							StartPrice.setText(info.getStartPrice());
							tv_unit.setVisibility(View.VISIBLE);
							tv_unit.setText("元");
						}
					} else {
						if (Long.parseLong(info.getStartPrice()) >= 10000) {
							double n = Double.valueOf(info
									.getStartPrice()) / 10000;
							StartPrice.setText(df.format(n));
							tv_unit.setVisibility(View.VISIBLE);
						} else {
							StartPrice.setText(info.getStartPrice());
							tv_unit.setVisibility(View.VISIBLE);
							tv_unit.setText("元");
						}
					}

				}
				tv_place.setText(info.getPlace());
				tv_nian.setText(info.getYear() + "年");

				// An hour reading of "-1" means the meter is broken and shows 表损 instead of a
				// number of hours.
				if ("-1".equals(info.getHours().trim())) {
					Hours.setText("表损");
				} else {
					Hours.setText(info.getHours().trim() + "小时");
				}
				
				
				StateName.setText(info.getStateName());
				// The state label carries the product id as its tag, and the title label carries
				// the auction id.
				StateName.setTag(info.getfKPro_ProductId());

				final String aucId = info.getId();

				// Every row starts collapsed with rl_jg hidden. A click flips the state by
				// comparing the current label text, then hideAucView collapses all other rows, so
				// only this row's price panel can stay expanded.
				tv_dj.setText("点击展开");
				tv_dj.setBackgroundResource(R.drawable.no_att_shape);
				tv_dj.setTextColor(Color.parseColor("#FF6600"));
				rl_jg.setVisibility(View.GONE);

				tv_dj.setOnClickListener(new OnClickListener() {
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

				// The name and id are packed into one string and posted to handler1, which opens
				// the bid-record screen; the split uses the last '#' so a name containing '#'
				// still parses.
				rl_jj.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Message m = new Message();
						m.arg1 = 2;
						// The receiver takes the id after the last '#'.
						m.obj = aucNameStr + "#" + aucId;
						handler1.sendMessage(m);
					}
				});

				// The follow button's label decides what a click will request, so it must match
				// AttenType: "1" means followed and offers cancelling.
				if ("1".equals(info.getAttenType())) {
					tv_qx.setText("取消关注");
					tv_qx.setBackgroundResource(R.drawable.att_shape);
					tv_qx.setTextColor(Color.parseColor("#666666"));
				} else {
					tv_qx.setText(" 关  注 ");
					tv_qx.setBackgroundResource(R.drawable.no_att_shape);
					tv_qx.setTextColor(Color.parseColor("#FF6600"));
				}

				// When logged out, a click opens login. Otherwise it sends attenType "2" to cancel
				// when the label reads 取消关注 and "1" to follow for any other label, together with
				// auction id, user id and terminal type TT03.
				tv_qx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!SHSApplication.getInstance().getLogin()) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							getActivity().startActivity(intent);
						} else {

							String att = ((TextView) v).getText().toString();
							String attenType = "";
							if ("取消关注".equals(att)) {
								attenType = "2";
							} else {
								attenType = "1";
							}
							String url = "https://www.auction-portal.example/api/Auction/AttentionProduct?aucId="
									+ aucId
									+ "&userId="
									+ SHSApplication.getInstance().getUserId_2()
									+ "&attenType=" + attenType
									+ "&terminalType=" + "TT03";

							http.get(url, new AjaxCallBack<String>() {

								@Override
								public void onStart() {
									Alert.displayProgressDialog(
										getActivity(),
											"正在请求...");
								};

								// The progress dialog is dismissed after parsing whatever the
								// outcome. A server message of "ATT" means the item is now
								// followed; any other message on success is reported as a
								// cancelled follow.
								public void onSuccess(String t) {
									super.onSuccess(t);
									String mess = "";
									JSONObject obj;
									try {
										obj = new JSONObject(t);
										if (obj.getBoolean("success")) {
											String Type = obj
													.getString("message");

											if ("ATT".equals(Type)) {
												mess = "关注成功";
											} else {
												mess = "取消关注成功";
											}
										} else {

											Toast.makeText(
													getActivity(),
													obj.getString("message"),
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Alert.dismissProgressDialog(
											getActivity());
									Toast t1 = Toast.makeText(
											getActivity(), mess,
											Toast.LENGTH_SHORT);
									t1.setGravity(Gravity.CENTER, 0, 10);
									t1.show();
									// After a change, this list and the followed count are
									// refetched, and "aucitonnewone" is broadcast so the other
									// list refreshes too.
									loadData(0);
									GetAttAuctionCount();
									
									Intent intent = new Intent();
									intent.setAction("aucitonnewone");
									getActivity().sendBroadcast(intent);

								}

								@Override
								public void onFailure(Throwable t,
										int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									Alert.dismissProgressDialog(
											getActivity());
									Toast.makeText(getActivity(),
											"网络异常......",
											Toast.LENGTH_SHORT).show();
								}

							});

						}
					}
				});

				// The bid panel comes from AuctionViewManage with this fragment as its SendMessage
				// callback, which is how sendMes and highlightPrice get called. The AuctionInfo is
				// stored in rl_db's tag because hub pushes read and update it from there.
				AuctionViewManage manage = new AuctionViewManage();
				manage.setContext(getActivity());
				manage.setCallfuc(this);
				View view = manage.getViewByInfo(info, "1");

				rl_db.setTag(info);
				rl_db.removeAllViews();
				rl_db.addView(view);

				// The image and the title both open the detail screen with the same extras; only
				// the image click also adds "zblog" = "0".
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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
						intent.setClass(getActivity(), AuctionInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
		
					}
				});

				rl_title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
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
						intent.setClass(getActivity(), AuctionInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

				// 关注表的布局不显示
				if (!"1".equals(info.getAttenType()))
					datalist.addView(convertView);
			}


		}
		// 移除dialog
		removeDialog();

	}

	/**
	 * Clears isshow before reloading so a broadcast-driven refresh never shows the progress
	 * dialog.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isshow = false;
			loadData(0);
		}
	};
	
	/**
	 * what is copied into the handler message: 0 replaces the list, 1 appends. A logged-out user
	 * is sent as userId "0", and isAttent is always "false".
	 */
	private void loadData(int what) {

		String uid = "";
		// 判断是否登陆
		if (SHSApplication.getInstance().getLogin())
			uid = SHSApplication.getInstance().getUserId_2();
		else {
			uid = "0";
		}

		String url = "https://www.auction-portal.example/api/Auction/FindAuctionList";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("userId", uid);
		ajaxParams.put("fieldId", fieldId);
		ajaxParams.put("isAttent", "false");

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// The dialog appears at most once per isshow cycle, and only for a logged-out
				// user.
				if (isshow) {
					if(!SHSApplication.getInstance().getLogin()){
						showDialog();
						isshow = false;
					}
				}

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject object;
				try {
					object = new JSONObject(t);
					if (object.getBoolean("success")) {
						// data arrives as a string holding a JSON array; the literal "null" means
						// no items, in which case the dialog is removed and the existing rows are
						// left as they were.
						if (!object.getString("data").equals("null")) {
							JSONArray json = new JSONArray(
									object.getString("data"));

							tv_count.setText(json.length() + "");
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = json;
							handler.sendMessage(msg);
						} else {
							removeDialog();
						}

					} else {

						removeDialog();
						Toast.makeText(getActivity(),
								object.getString("message"),
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					removeDialog();
					Toast.makeText(getActivity(),
							"数据异常......", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure posts an empty array, so with what 0 the handler clears the
				// list and redraws no rows, which also removes the dialog.
				JSONArray json = new JSONArray();

				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = json;
				handler.sendMessage(msg);

			}

		});

	}

	/**
	 * arg1 0 and 1 both trigger a full reload; arg1 2 carries a "name#id" string and opens the
	 * bid-record screen for that auction.
	 */
	private Handler handler1 = new Handler() {
		@SuppressLint("ResourceAsColor")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 0) {

				loadData(0);
			} else if (msg.arg1 == 1) {

				loadData(0);
			} else if (2 == msg.arg1) {
				String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
				String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);

				Intent intent = new Intent();
				intent.setClass(getActivity(), AuctionListPMJJActivity.class);
				intent.putExtra("AucName", AucName);
				intent.putExtra("aucId", aucId);
				startActivity(intent);

			}

		}
	};

	/**
	 * Runs on the main thread and converts each array element into an AuctionInfo plus its raw
	 * string. isGuanZhu becomes true if any element has AttenType "1", otherwise false (also for
	 * an empty array). A JSONException stops parsing, but the items read up to that point are
	 * still applied.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<AuctionInfo> res = new ArrayList<AuctionInfo>();
			List<String> ress = new ArrayList<String>();

			try {
				JSONArray array;
				array = (JSONArray) msg.obj;

				for (int i = 0; i < array.length(); i++) {
					res.add(new AuctionInfo(array.getString(i)));
					ress.add(array.getString(i));
				}

				for (int i = 0; i < array.length(); i++) {
					JSONObject oo = new JSONObject(array.getString(i));
					String AttenType = oo.getString("AttenType");
					if ("1".equals(AttenType)) {
						isGuanZhu = true;
						break;
					} else {
						isGuanZhu = false;
					}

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
			}

			// Clearing is required because showViewList only appends rows.
			datalist.removeAllViews();
			showViewList();

		}
	};
	private static final String HUB_URL = "https://www.auction-portal.example/signalr/hubs";
	/**
	 * A transport error stops the connection; nothing shown here starts it again.
	 */
	private HubConnection conn = new HubConnection(HUB_URL, getActivity(),
			new LongPollingTransport()) {

		@Override
		public void OnError(final Exception ex) {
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
	 * Assigned by beginConnect; sendMes invokes requestBid on it.
	 */
	private IHubProxy hub = null;

	public void StopConn() {
		conn.Stop();
	}

	/**
	 * Creates the "auctionHub" proxy and binds the "addNewMessageToPage" handler before calling
	 * Start, so pushes that arrive immediately after connecting already have a handler. Each
	 * pushed element is dispatched on its "Type" field.
	 */
	public void beginConnect() {

		try {
			hub = conn.CreateHubProxy("auctionHub");
		} catch (OperationApplicationException e1) {
		}

		//绑定服务器发来的事件
		hub.On("addNewMessageToPage", new HubOnDataCallback() {
			@Override
			public void OnReceived(JSONArray args) {
				for (int i = 0; i < args.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(args.get(i).toString());
						Log.e("jsonObject", jsonObject.toString());
						String type = jsonObject.getString("Type");
						// A MSG push is shown only to the user whose id matches MsgFrom.
						if ("MSG".equals(type)) {
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance().getUserId_2();
							if (msgFrom.equals(uid)) {
								String dd = jsonObject.getString("Data");

								if (mToast != null)
									mToast.cancel();

								mToast = Toast.makeText(getActivity(), dd,Toast.LENGTH_SHORT);
								if (!(mToast instanceof Toast)) {
									mToast.show();
								} else {
									VdsAgent.showToast(mToast);
								}

							}
						} else if ("MSGPRICE".equals(type)) {
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance().getUserId_2();
							if (!msgFrom.equals(uid)) {
								AuctionViewManage manage = new AuctionViewManage();
								manage.setCallfuc(null);
								manage.setContext(getActivity());
								JSONObject object = new JSONObject(
										jsonObject.get("Data").toString());
								String id = object.getString("AucId");
								int aucId = Integer.valueOf(id);
								View item = datalist.findViewById(aucId);
								// An id not on screen is skipped and later entries in the same
								// push are still handled.
								if (item == null)
									continue;

								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								AuctionInfo info = (AuctionInfo) rl_db
										.getTag();

								String nowPrice = object.getString("NowPrice");
								info.setNowPrice(nowPrice);

								View view = manage.getViewByInfo(info, "1");
								rl_db.removeAllViews();
								rl_db.addView(view);
							}
						} else if ("DATA".equals(type)) {

							JSONArray jsonArray = jsonObject
									.getJSONArray("Data");
							String aucFile = jsonObject.getString("MsgFrom");

							AuctionViewManage manage = new AuctionViewManage();
							manage.setCallfuc(null);
							manage.setContext(getActivity());
							manage.setUpdatePrice(true);

							for (int k = 0; k < jsonArray.length(); k++) {
								AuctionInfo info = new AuctionInfo(
										jsonArray.getString(k));
								int id = Integer.valueOf(info.getId());

								View item = datalist.findViewById(id);

								// An id not on screen is skipped and the remaining entries in
								// this push are still handled.
								if (item == null) {
									continue;
								}

								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								LinearLayout layout = (LinearLayout) item
										.findViewById(R.id.ll_toprice);
								LinearLayout ll_iskeepprice = (LinearLayout) item
										.findViewById(R.id.ll_iskeepprice);

								String isKeepPrice = info.getIsKeepPrice()
										.trim();
								if (isKeepPrice.equals("true")) {
									ll_iskeepprice.setVisibility(View.VISIBLE);
								} else {
									ll_iskeepprice.setVisibility(View.GONE);
								}
								rl_db.setTag(info);

								View view = manage.getViewByInfo(info, "1");
								rl_db.removeAllViews();
								rl_db.addView(view);
							}

						} else if ("SHORTBAILMONEY".equals(type)) {

							JSONObject object = jsonObject
									.getJSONObject("Data");
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance().getUserId_2();
							if (msgFrom.equals(uid)) {
								mToast = Toast.makeText(getActivity(),
										object.getString("Msg"),
										Toast.LENGTH_SHORT);
								if (!(mToast instanceof Toast)) {
									mToast.show();
								} else {
									VdsAgent.showToast(mToast);
								}
								Intent intent = new Intent(getActivity(), RechargeActivity.class);
								intent.putExtra("aucId", object.getString("AucId"));
								startActivity(intent);
							}

						} else if ("OBJECT".equals(type)) {
							AuctionViewManage manage = new AuctionViewManage();
							manage.setCallfuc(null);
							manage.setContext(getActivity());
							JSONObject auc = jsonObject.getJSONObject("Data");
							if(auc.has("TimeDiff")){
								String id = auc.getString("AucId");

								int aucId = Integer.valueOf(id);

								View item = datalist.findViewById(aucId);

								if (item == null) {
									continue;
								}
								String timeDifference = auc.getString("TimeDiff");

								
								final RelativeLayout rl_db = (RelativeLayout) item
										.findViewById(R.id.rl_db);
								AuctionInfo info = (AuctionInfo) rl_db
										.getTag();
								info.setTimeDifference(timeDifference);
								info.getIsKeepPrice().trim();

								String state = auc.getString("State");
								if (!"AS0004".equals(state)
										&& !"AS0008".equals(state) ) {
								
									View view = manage.getViewByInfo(info, "1");
									rl_db.removeAllViews();
									rl_db.addView(view);
								}
							}else
							if(!auc.has("MsgType")){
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
								TextView statuTv = (TextView) item.findViewById(R.id.StateName);
								AuctionInfo info = (AuctionInfo) rl_db
										.getTag();

								String state = auc.getString("State");
								String stateName = auc.getString("StateName");
								info.setState(state);
								info.setStateName(stateName);
								
								statuTv.setText(stateName);
								if ("AS0007".equals(state)) {
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										info.setNowPrice(nowPrice);
									}
								} else
								if("AS0006".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										info.setNowPrice(nowPrice);
									}
								}else
								if("AS0008".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										info.setNowPrice(nowPrice);
									}
								}else
								if("AS0009".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										info.setNowPrice(nowPrice);
									}
								}else
								if("AS0003".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
								}
									View view = manage.getViewByInfo(info, "1");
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
		conn.Start();

	}


	private void sendMes(String myPrice, String addPrice) {

	}

	/**
	 * Collapses the price panel of every listed item whose id differs from the given one. The rows
	 * are found by their view id, which showViewList set to the auction id.
	 */
	private void hideAucView(int id) {

		if (list.size() > 0) {
			for (AuctionInfo info : list) {
				final int aucID = Integer.valueOf(info.getId().trim());
				if (aucID != id) {
					View item = datalist.findViewById(aucID);
					final RelativeLayout rl_jg = (RelativeLayout) item
							.findViewById(R.id.rl_jg);
					final TextView tv_dj = (TextView) item
							.findViewById(R.id.tv_dj);
					tv_dj.setText("点击展开");
					tv_dj.setBackgroundResource(R.drawable.no_att_shape);
					tv_dj.setTextColor(Color.parseColor("#FF6600"));
					rl_jg.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * Runs on the main thread, where re-enabling the buttons has to happen, after the timer
	 * started in sendMes fires.
	 */
	private Handler handlerBut = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Button[] buttons = (Button[]) msg.obj;
			buClickable(buttons);
		}
	};

	/**
	 * Called by the bid panel. Arguments go to requestBid in this order: user id, auction id, own
	 * price, increment, field id, access key secret. Whether the call succeeded or not, the
	 * buttons are re-enabled 5 seconds after the result arrives, via a one-shot Timer that cancels
	 * itself.
	 */
	@Override
	public void sendMes(final String myPrice, final String addPrice,
			AuctionInfo info, final Button[] buttons) {
		Log.e("addPrice", addPrice);
		List<String> args = new ArrayList<String>();
		args.add(SHSApplication.getInstance().getUserId_2());
		args.add(info.getId());
		args.add(myPrice);
		args.add(addPrice);
		args.add(info.getfKAuc_FieldId());
		args.add(accessKeySecret);
		hub.Invoke("requestBid", args, new HubInvokeCallback() {
			@Override
			public void OnResult(boolean succeeded, String response) {
				
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = handlerBut.obtainMessage();
						msg.what = 0;
						msg.obj = buttons;
						handlerBut.sendMessage(msg);
						timer.cancel();
					}
				}, 5 * 1000);
				
			}

			@Override
			public void OnError(Exception ex) {
				// The error callback may arrive off the main thread, so the toast is posted with
				// runOnUiThread; it is skipped when the fragment is no longer attached.
				final Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "网络异常......",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});

	}

	/**
	 * Makes each button clickable again and restores the circular_n background; the array must not
	 * be null.
	 */
	private void buClickable(Button[] buttons) {
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(
					R.drawable.circular_n));
		}
	}

	private void buClickUnable(Button[] buttons) {
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(
					R.drawable.circular_n));
		}
	}

	/**
	 * Shared flash phase of highlightPrice: true means the price currently shows the given color.
	 * It is shared by all calls, so flashes that overlap toggle it together.
	 */
	private boolean change = false;

	@Override
	public void highlightPrice(final int color, final TextView nowprice) {
		// Flashes the price every 300 ms by switching between the given color and
		// Color.TRANSPARENT. After 2 s the timer is cancelled, which stops both tasks, and the
		// final color is posted to the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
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
		}, 1, 300);

		// Repeating ticks fall at 1, 301, 601 … 1801 ms, so the price toggles seven times before
		// this task runs at 2000 ms. The final color travels in msg.what and the TextView in
		// msg.obj.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = color;
				msg.obj = nowprice;
				handlerColor.sendMessage(msg);
				timer.cancel();
			}
		}, 2000);
	}

	/**
	 * Applies the color from msg.what to the TextView in msg.obj on the main thread, so a flash
	 * always ends visible whatever phase it stopped in.
	 */
	private Handler handlerColor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int color = msg.what;
			TextView nowprice = (TextView) msg.obj;
			nowprice.setTextColor(color);
		}
	};

	/**
	 * Fetches how many items the user follows in this field. On success the button reads, e.g.,
	 * "已关注设备（3台）" for data "3", and isGuanZhu becomes false only for "0". A success flag of false
	 * shows 数据异常, and JSON errors are ignored.
	 */
	public void GetAttAuctionCount() {

		String url = "https://www.auction-portal.example/api/Auction/GetAttAuctionCount";

		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("fieldId", fieldId);
		ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());
		Log.e("ajaxParams", ajaxParams.toString());
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						basicbutton.setText("已关注设备（" + object.getString("data")
								+ "台）");

						if ("0".equals(object.getString("data"))) {
							isGuanZhu = false;
						} else {
							isGuanZhu = true;
						}

					} else {
						Toast toast = Toast.makeText(getActivity(),
								"数据异常", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}

				} catch (JSONException e) {

				}

			}
		});

	}

}
