/*
 * Shows the auction lots of one field as a scrolling list, keeps them live through a SignalR hub,
 * and sends bids and follow/unfollow requests. onCreate reads the field id, end flag and
 * explanation url from the intent, starts the hub connection, loads the list with loadData and
 * fetches the followed-device count. loadData posts the parsed JSON array to handler, which
 * replaces or extends list and rebuilds every row through showViewList. Each row's view id is its
 * auction id, and its rl_db tag holds that row's AuctionInfo; hub messages find rows by that id
 * and rebuild the bid area from the updated tag. Bids go out through sendMes, which invokes the
 * hub and re-enables the bid buttons afterwards.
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
import android.view.Gravity;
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

/**
 * 拍卖车列表
 */
@SuppressLint("ResourceAsColor")
public class AuctionListNewActivity extends BasicActivity implements SendMessage{
	
	/**
	 * Hub endpoint for the long-polling connection in conn; beginConnect creates the "auctionHub"
	 * proxy on it.
	 */
	private static final String HUB_URL = "https://www.marketplace.example/signalr/hubs";
	/**
	 * Field id from the "Id" extra; sent with the list and followed-count requests and passed on
	 * to the followed-list screen.
	 */
	private String fieldId;
	/**
	 * From the "isEnd" extra; "1" hides the followed-devices button, any other value shows it. It
	 * is also forwarded to the followed-list screen.
	 */
	private String isEnd;
	/**
	 * Rows currently shown, in display order. handler replaces it for what 0 and appends to it for
	 * what 1; showViewList and hideAucView iterate it.
	 */
	private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
	/**
	 * Raw JSON string of each element, filled in step with list so index i in both refers to the
	 * same auction.
	 */
	private List<String> listss = new ArrayList<String>();
	private LinearLayout datalist;
	private Button basicbutton;
	/**
	 * True when the user follows at least one device in this field. Both handler (from the
	 * AttenType of loaded items) and GetAttAuctionCount write it, so whichever response arrives
	 * last decides; basicbutton's click reads it.
	 */
	private boolean isGuanZhu =false;
	private ScrollView sv_scroll;
	private TextView tv_count;
	private TextView tv_ccsm;
	private String url;
	private ActionNetCheckReceiver receiver;
	/**
	 * arg1 0 and arg1 1 both reload the whole list with what 0; arg1 2 carries "name#id" from a
	 * row's rl_jj click and opens AuctionListPMJJActivity.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.arg1 == 0){
				loadData(0);
			}else if(msg.arg1 == 1){
				loadData(0);
			}else if(msg.arg1 == 2){
				// Splits at the last '#', so a name that itself contains '#' stays whole: "A#B#17"
				// gives AucName "A#B" and aucId "17".
				String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
				String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
				Intent intent = new Intent();
				intent.setClass(AuctionListNewActivity.this,AuctionListPMJJActivity.class);
				intent.putExtra("AucName", AucName);
				intent.putExtra("aucId", aucId);
				startActivity(intent);
			}
		}
	};
	/**
	 * Receives the JSON array posted by loadData, with msg.what 0 to replace and 1 to append. It
	 * parses the array, recomputes isGuanZhu and rebuilds all rows. The empty array sent on
	 * network failure clears the list when what is 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			List<AuctionInfo> res = new ArrayList<AuctionInfo>();
			List<String> ress = new ArrayList<String>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				// If parsing fails partway, the exception skips the rest, so res and ress hold
				// only the elements before the bad one, and those are still applied below.
				for (int i = 0; i < array.length(); i++) {
					res.add(new AuctionInfo(array.getString(i)));
					ress.add(array.getString(i));
				}
				// Stops at the first element whose AttenType is "1"; otherwise the flag ends
				// false. With an empty array neither branch runs and isGuanZhu keeps its previous
				// value.
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(array.getString(i));
					String AttenType= jsonObject.getString("AttenType");
					if("1".equals(AttenType)){
						isGuanZhu = true;
						break;
					}else{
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
			default:
				break;
			}
			// Every row view is discarded and rebuilt, so after a reload all rows start collapsed
			// again.
			datalist.removeAllViews();
			showViewList();
		}
	};
	/**
	 * Long-polling SignalR connection. Any transport error stops it; plain messages and state
	 * changes are ignored here, and hub events arrive through the proxy callback registered in
	 * beginConnect.
	 */
	private HubConnection conn = new HubConnection(HUB_URL, AuctionListNewActivity.this, new LongPollingTransport()) {
		
		@Override
		public void OnMessage(String message) {
		}
		@Override
		public void OnError(Exception exception) {
			conn.Stop();
		}

		@Override
		public void OnStateChanged(StateBase oldState, StateBase newState) {
		}
	};
	/**
	 * Null until beginConnect creates the proxy; sendMes invokes "requestBid" on it.
	 */
	private IHubProxy hub = null;
	private String uid;
	
	/**
	 * Created on the main thread, so buClickable runs there when sendMes's timer posts the button
	 * array 5 s after a bid result.
	 */
	private Handler handlerBut = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Button []buttons = (Button[])msg.obj;
			buClickable(buttons);
		};
	};
	
	/**
	 * Blink phase shared by every highlightPrice call; when true, the next tick makes the text
	 * transparent.
	 */
	private boolean change=false;
	/**
	 * Applies the final colour once blinking ends; msg.what carries the colour int and msg.obj the
	 * TextView.
	 */
	private Handler handlerColor = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int color = msg.what;
			TextView nowprice = (TextView) msg.obj;
			nowprice.setTextColor(color);
		};
	};
	/**
	 * Read once in onCreate from the "GroupUserInfo" preferences and sent as the last argument of
	 * every bid.
	 */
	private String accessKeySecret;
	/**
	 * Last toast shown for hub messages. The "MSG" branch cancels it before showing a new one, so
	 * rapid messages replace each other instead of queueing.
	 */
	private Toast mToast;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_pm_scroll_new);
		// Publishes this activity through the static instance field.
		instance = this;
		// The intent must carry extras with an "isEnd" value; isEnd.equals below dereferences it
		// directly.
		Bundle extras = getIntent().getExtras();
		fieldId = extras.getString("Id");
		isEnd = extras.getString("isEnd");
		url = extras.getString("url");
		String title = extras.getString("title");
		TextView textView = (TextView)findViewById(R.id.topbar_title);
		textView.setText(title);
		uid = SHSApplication.getInstance().getUserId_2();
		datalist =(LinearLayout) findViewById(R.id.datalist);
		sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_ccsm = (TextView) findViewById(R.id.tv_ccsm);
		tv_ccsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionListNewActivity.this,AuctionExplainActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		basicbutton = (Button) findViewById(R.id.basicbutton);
		if(isEnd.equals("1")){
			basicbutton.setVisibility(View.GONE);
		}else{
			basicbutton.setVisibility(View.VISIBLE);
		}
		// Three outcomes: not logged in opens the login screen with request code 1; logged in but
		// following nothing shows a toast; otherwise it opens the followed-list screen with
		// request code 0 and "to" 0.
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//是否登录
				if(!SHSApplication.getInstance().getLogin()){
					Intent intent = new Intent(AuctionListNewActivity.this,LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					if(isGuanZhu == false){
						Toast.makeText(AuctionListNewActivity.this, "您没有关注的设备", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClass(AuctionListNewActivity.this,AuctionListScrollPMLBActivity.class);
						intent.putExtra("fieldId", fieldId);
						intent.putExtra("isEnd", isEnd);
						intent.putExtra("to", 0);
						startActivityForResult(intent, 0);
					}
				}
			}
		});
		
		accessKeySecret = new PreferencesUtil(this).Read("GroupUserInfo", "accessKeySecret");
		// The hub proxy, its message callback and the connection start all come before the first
		// list load. Hub updates that arrive before the rows exist are skipped, because
		// findViewById returns null for them.
		beginConnect();
		// what 1 appends, and list is still empty here, so the first load acts as a replace.
		loadData(1);
		GetAttAuctionCount();
		//注册一个广播，用于监听网络状态
		receiver = new ActionNetCheckReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		// Calls the receiver directly once with a null intent, so the current network state is
		// processed right away rather than only on the next connectivity broadcast.
		receiver.onReceive(this, null);
		
	}
	/**
	 * 显示列表
	 */
	private void showViewList() {
		// Inflates one row per entry of list, in order, and appends it to datalist. It wires each
		// row's expand toggle, follow button, detail image, bid area and auction-jump click.
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				final AuctionInfo info = list.get(i);
				// Final copy of the index for the title click, which compares it with the last
				// position to scroll down when the last row expands.
				final int j = i;
				View convertView = getLayoutInflater().inflate(R.layout.auction_listview_gz_item, null);
				final RelativeLayout rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
				ImageView imageView =  (ImageView) convertView.findViewById(R.id.imageView);
				TextView AucNo = (TextView) convertView.findViewById(R.id.AucNo);
				TextView AucName = (TextView) convertView.findViewById(R.id.AucName);
				TextView AucLev = (TextView) convertView.findViewById(R.id.AucLev);
				TextView StartPrice = (TextView) convertView.findViewById(R.id.StartPrice);
				TextView tv_unit =(TextView) convertView.findViewById(R.id.tv_unit);
				TextView Hours = (TextView) convertView.findViewById(R.id.Hours);
				TextView StateName = (TextView) convertView.findViewById(R.id.StateName);
				ImageView imageView1 =  (ImageView) convertView.findViewById(R.id.imageView1);
				ImageView newsale =  (ImageView) convertView.findViewById(R.id.newsale);
				
				final TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
				Log.e("状态", info.getState().trim());
				if("AS0004".equals(info.getState().trim())||"AS0008".equals(info.getState().trim())){
					tv_dj.setVisibility(View.GONE);
				}else{
					tv_dj.setVisibility(View.GONE);
				}
				final TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
				final RelativeLayout rl_jg =  (RelativeLayout) convertView.findViewById(R.id.rl_jg);
				final RelativeLayout rl_jj =  (RelativeLayout) convertView.findViewById(R.id.rl_jj);
				final RelativeLayout rl_db =  (RelativeLayout) convertView.findViewById(R.id.rl_db);
				// The row's view id is the auction id parsed as an int. Hub updates and
				// hideAucView find rows with datalist.findViewById(id), so ids must be numeric and
				// distinct for those lookups to reach the right row.
				convertView.setId(Integer.valueOf(info.getId().trim()));
				//显示图片
				String ModelName = info.getModelName();
				String SerNum = info.getSerNum();
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.progress_round)
				.showImageOnFail(R.drawable.noload)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				
				//程序对传递的参数处理
				String proName = ModelName;
				// For example, ModelName "X1" and SerNum "200" give "X1-200", which serves as both
				// folder and file name in the image path below.
				proName =proName + "-" + SerNum;
				LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.ll_toprice);
				// Only rows in state "AS0004" set the keep-price block here; in other states it
				// keeps its layout visibility until a hub update changes it.
				if("AS0004".equals(info.getState().trim())){
					LinearLayout ll_iskeepprice = (LinearLayout)convertView.findViewById(R.id.ll_iskeepprice);
					String isKeepPrice = info.getIsKeepPrice().trim();
					if(isKeepPrice.equals("true")){
						ll_iskeepprice.setVisibility(View.VISIBLE);
					}else{
						ll_iskeepprice.setVisibility(View.GONE);
					}
				}
				
				final String imageUrl ="http://image.marketplace.example/productlist/"+proName+"/"+proName+".jpg@!list-01";
				ImageLoader.getInstance().displayImage(imageUrl, imageView,options);
				//判断保
				if(info.getIsWarranty().equals("0")){
					// The badge image is hidden only when IsWarranty is exactly "0"; any other
					// value shows it.
					imageView1.setVisibility(View.GONE);
				}else{
					imageView1.setVisibility(View.VISIBLE);
				}
				//新上
				if(info.getIsNewAdd().equals("0")){
					// Same rule for the new-listing badge: hidden only for IsNewAdd "0".
					newsale.setVisibility(View.GONE);
				}else{
					newsale.setVisibility(View.VISIBLE);
				}
				AucNo.setText(info.getAucNo());
				AucName.setText(info.getAucName());
				final String aucNameStr = info.getAucName();
				// The name label's tag holds the auction id, and the state label's tag holds the
				// product id.
				AucName.setTag(info.getId());
				AucLev.setText(info.getMachineGrade());
				
				// "9999999" shows "待定" with no unit. Otherwise the integer part decides: at 10000
				// or more the value is divided by 10000 and shown with two decimals, so "125000"
				// becomes "12.50" and the unit view keeps its layout text. Below 10000 the raw
				// string is shown with unit "元", so "8500.5" stays "8500.5". A non-numeric price
				// makes Long.parseLong throw NumberFormatException.
				DecimalFormat df = new DecimalFormat("0.00");
				if(info.getStartPrice().equals("9999999")){
					StartPrice.setText("待定");
					tv_unit.setVisibility(View.GONE);
				}else if(info.getStartPrice().contains(".")){
					// split("[.]") splits on a literal dot, so only the digits before it are
					// compared with 10000.
					if(Long.parseLong(info.getStartPrice().split("[.]")[0])>=10000){
						double n = Double.valueOf(info.getStartPrice())/10000;
						StartPrice.setText(df.format(n)); 
						tv_unit.setVisibility(View.VISIBLE);
					}else{
						StartPrice.setText(info.getStartPrice());
						tv_unit.setVisibility(View.VISIBLE);
						tv_unit.setText("元");
					}
				}else{
					if(Long.parseLong(info.getStartPrice())>=10000){
						double n = Double.valueOf(info.getStartPrice())/10000;
						StartPrice.setText(df.format(n));
						tv_unit.setVisibility(View.VISIBLE);
					}else{
						StartPrice.setText(info.getStartPrice());
						tv_unit.setVisibility(View.VISIBLE);
						tv_unit.setText("元");
					}
				}
				// An hour count of "-1" is shown as "不详"; any other value is shown trimmed.
				if("-1".equals(info.getHours().trim())){
					Hours.setText("不详");
				}else{
					Hours.setText(info.getHours().trim());
				}
				StateName.setText(info.getStateName());
				StateName.setTag(info.getfKPro_ProductId());
				
				final String aucId = info.getId();
				// Each row starts collapsed, with rl_jg hidden and tv_dj reading "点击展开".
				tv_dj.setText("点击展开");
				tv_dj.setBackgroundResource(R.drawable.no_att_shape);
				tv_dj.setTextColor(Color.parseColor("#FF6600"));
				rl_jg.setVisibility(View.GONE);
				
				// Toggles this row according to its current label, then collapses every other row
				// through hideAucView, so at most one price panel stays open.
				tv_dj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if("点击收起".equals(tv_dj.getText())){
							tv_dj.setText("点击展开");
							tv_dj.setBackgroundResource(R.drawable.no_att_shape);
							tv_dj.setTextColor(Color.parseColor("#FF6600"));
							rl_jg.setVisibility(View.GONE);
						}else if("点击展开".equals(tv_dj.getText())){
							tv_dj.setText("点击收起");	
							tv_dj.setBackgroundResource(R.drawable.att_shape);
							tv_dj.setTextColor(Color.parseColor("#666666"));
							rl_jg.setVisibility(View.VISIBLE);
						}
						hideAucView(Integer.valueOf(info.getId().trim()));
					}
				});
				// Passes "name#id" to handler1 instead of starting the activity here; handler1
				// splits it at the last '#'.
				rl_jj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message m = new Message();
						m.arg1 = 2;
						m.obj = aucNameStr+"#"+aucId;
						handler1.sendMessage(m);
						
					}
				});
				
				// AttenType "1" makes the button read "取消关注" with the grey style; any other value
				// shows the orange follow style.
				if("1".equals(info.getAttenType())){
					tv_qx.setText("取消关注");
					tv_qx.setBackgroundResource(R.drawable.att_shape);
					tv_qx.setTextColor(Color.parseColor("#666666"));
				}else{
					tv_qx.setText(" 关  注 ");
					tv_qx.setBackgroundResource(R.drawable.no_att_shape);
					tv_qx.setTextColor(Color.parseColor("#FF6600"));
				}
				
				tv_qx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//判断是否登录
						if(!SHSApplication.getInstance().getLogin()){
							Intent intent = new Intent(AuctionListNewActivity.this,LoginActivity.class);
							startActivity(intent);
						}else{
							// The request type comes from the label: "取消关注" sends attenType "2",
							// and any other text sends "1".
							String att =((TextView)v).getText().toString(); 
							final String attenType;
							if("取消关注".equals(att)){
								attenType="2";
							}else{
								attenType="1";
							}
							// Sends the auction id, the current user id, the attenType and
							// terminal type TT03 as query parameters.
							String url = "https://www.marketplace.example/api/Auction/AttentionProduct?aucId="+aucId+"&userId="+SHSApplication.getInstance().getUserId_2()+"&attenType="+attenType+"&terminalType=TT03";
							http.get(url, new AjaxCallBack<String>(){

								@Override
								public void onStart() {
									Alert.displayProgressDialog(AuctionListNewActivity.this, "正在请求...");
								}

								@Override
								public void onSuccess(String t) {
									// A message of "ATT" shows the follow-success toast and any
									// other message the unfollow-success toast; success false
									// shows the server message. The list and the followed count
									// are reloaded whatever the outcome, including after a JSON
									// error.
									super.onSuccess(t);
									String mess = "";
									try {
										JSONObject obj = new JSONObject(t);
										if(obj.getBoolean("success")){
											String Type = obj.getString("message");
											if("ATT".equals(Type)){
												mess = "关注成功";
											}else{
												mess = "取消关注成功";
											}
										}else{
											Toast.makeText(AuctionListNewActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Alert.dismissProgressDialog(AuctionListNewActivity.this);
									if (mess.length() > 0) {
										Toast toast = Toast.makeText(AuctionListNewActivity.this,mess, Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 10);
										toast.show();
									}
									loadData(0);
									GetAttAuctionCount();
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									// A network failure only closes the dialog and shows a toast;
									// nothing is reloaded.
									Alert.dismissProgressDialog(AuctionListNewActivity.this);
									Toast.makeText(AuctionListNewActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
								}
								
							});
						}
					}
				});
				
				// A new builder for each row creates the bid area from info, with this activity as
				// its SendMessage callback, the interface whose sendMes and highlightPrice this
				// class implements.
				AuctionViewManage manage = new AuctionViewManage();
				manage.setContext(this);
				manage.setCallfuc(this);
				View view = manage.getViewByInfo(info,"");
				// At first the tag is the same object as the entry in list, so a MSGPRICE update
				// changes both. A DATA update replaces the tag with a new object, and after that
				// the tag and the list entry differ.
				rl_db.setTag(info);
				rl_db.removeAllViews();
				rl_db.addView(view);
				// Opens the detail screen with this row's fields and image url, with
				// FLAG_ACTIVITY_CLEAR_TOP set on the intent.
				imageView.setOnClickListener(new View.OnClickListener() {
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
						
						intent.setClass(AuctionListNewActivity.this,AuctionInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				// Same toggle as tv_dj, started from the title bar. It collapses the other rows
				// first, then finds rl_jg through the title's parent and tv_dj inside the title
				// view.
				rl_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideAucView(Integer.valueOf(info.getId().trim()));
						RelativeLayout rl_jg =  (RelativeLayout) ((RelativeLayout) v.getParent()).findViewById(R.id.rl_jg);
						final TextView tv_dj =  (TextView) v.findViewById(R.id.tv_dj);
						String nowtext = tv_dj.getText().toString().trim();
						if("点击收起".equals(tv_dj.getText())){
							tv_dj.setText("点击展开");
							tv_dj.setBackgroundResource(R.drawable.no_att_shape);
							tv_dj.setTextColor(Color.parseColor("#FF6600"));
							rl_jg.setVisibility(View.GONE);
						}else if("点击展开".equals(tv_dj.getText())){
							tv_dj.setText("点击收起");	
							tv_dj.setBackgroundResource(R.drawable.att_shape);
							tv_dj.setTextColor(Color.parseColor("#666666"));
							rl_jg.setVisibility(View.VISIBLE);
							//展开最后一项时滚动到底部
							if(j==list.size()-1){
								// Posted so the scroll runs after the newly visible panel is laid
								// out; ScrollView clamps the 20000 offset to the bottom of its
								// content.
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
	 * 加载数据
	 * @param what 0---重新请求 1---在原来上面添加
	 */
	private void loadData(final int what) {
		// When not logged in it shows a toast and sends no request. Otherwise it does a GET of
		// FindAuctionList with userId, fieldId and isAttent "false".
		String uid = SHSApplication.getInstance().getUserId_2();
		if(!SHSApplication.getInstance().getLogin()){
			Toast toast = Toast.makeText(AuctionListNewActivity.this, "您还没有登录示例平台，请先登录！",Toast.LENGTH_SHORT);
			toast.show();
		}else{
			String url = "https://www.marketplace.example/api/Auction/FindAuctionList";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userId", uid);
			ajaxParams.put("fieldId", fieldId);
			ajaxParams.put("isAttent", "false");
			http.get(url, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject object = new JSONObject(t);
						if(object.getBoolean("success")){
							// When "data" is the literal "null", the activity sets
							// RESULT_CANCELED, broadcasts action "auction" and finishes.
							if(!object.getString("data").equals("null")){
								JSONArray json = new JSONArray(object.getString("data"));
								// The count label shows how many elements this response held, not
								// the size of list after an append.
								tv_count.setText(json.length()+"");
								Message msg = handler.obtainMessage();
								msg.what = what;
								msg.obj = json;
								handler.sendMessage(msg);
							}else{
								setResult(RESULT_CANCELED);
								Intent intent = new Intent();
								intent.setAction("auction");
								sendBroadcast(intent);
								finish();
							}
						}else{
							Toast toast = Toast.makeText(AuctionListNewActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
							toast.show();
						}
					} catch (JSONException e) {
						Toast toast = Toast.makeText(AuctionListNewActivity.this, "数据异常......", Toast.LENGTH_SHORT);
						toast.show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure an empty array is posted with the same what, so what 0 empties
					// the list and what 1 leaves it as it is.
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
	 * 停止连接
	 */
	public void StopConn(){
		conn.Stop();
	}

	public void beginConnect() {
		
		try {
			hub = conn.CreateHubProxy("auctionHub");
		} catch (OperationApplicationException e1) {
			
		}
		// Registered before conn.Start() at the end. Each element of args is one JSON object,
		// dispatched on its "Type".
		hub.On("addNewMessageToPage", new HubOnDataCallback() {
			@Override
			public void OnReceived(JSONArray args) {
				for(int i = 0;i<args.length();i++){
					JSONObject jsonObject = null;
					// Each element is parsed in its own try, so a malformed element is logged and
					// the rest are still handled.
					try {
						jsonObject = new JSONObject(args.get(i).toString());
						Log.e("jsonObject", jsonObject.toString());
						String type = jsonObject.getString("Type");
						// "MSG" shows its Data as a toast only when MsgFrom equals the current
						// user id.
						if("MSG".equals(type)){
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance().getUserId_2();
							if(msgFrom.equals(uid)){
								final String data = jsonObject.getString("Data");
								if(mToast!=null){
									mToast.cancel();
								}
								mToast = Toast.makeText(AuctionListNewActivity.this, data,Toast.LENGTH_SHORT);
								mToast.show();
							}
						}else if("MSGPRICE".equals(type)){
							// "MSGPRICE" from another user sets NowPrice on the tagged AuctionInfo
							// of the row with that AucId and rebuilds its bid area; the current
							// user's own messages are ignored here.
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance().getUserId_2();
							if(msgFrom.equals(uid)){
							}else{
								AuctionViewManage manage = new AuctionViewManage();
								manage.setCallfuc(AuctionListNewActivity.this);
								manage.setContext(AuctionListNewActivity.this);
								JSONObject jsonObject1 = new JSONObject(jsonObject.get("Data").toString());
								String id = jsonObject1.getString("AucId");
								int aucId = Integer.valueOf(id);
								View item = datalist.findViewById(aucId);
								// continue moves on to the next args element when the auction has
								// no row in the shown list.
								if(item == null){
									continue;
								}
								RelativeLayout rl_db=(RelativeLayout) item.findViewById(R.id.rl_db);
								AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
								final String nowPrice = jsonObject1.getString("NowPrice");
								auctionInfo.setNowPrice(nowPrice);
								View view = manage.getViewByInfo(auctionInfo,"");
								rl_db.removeAllViews();
								rl_db.addView(view);
								
							}
						}else if("DATA".equals(type)){
							// "DATA": each element becomes a new AuctionInfo that replaces the
							// row's tag. The keep-price block follows its IsKeepPrice, and the bid
							// area is rebuilt with setUpdatePrice(true) on the builder.
							JSONArray data = jsonObject.getJSONArray("Data");
							String msgFrom = jsonObject.getString("MsgFrom");
							AuctionViewManage manage = new AuctionViewManage();
							manage.setCallfuc(AuctionListNewActivity.this);
							manage.setContext(AuctionListNewActivity.this);
							manage.setUpdatePrice(true);
							for(int j = 0;j<data.length();j++){
								AuctionInfo auctionInfo = new AuctionInfo(data.getString(j));
								int id = Integer.valueOf(auctionInfo.getId());
								View item = datalist.findViewById(id);
								if(item == null){
									continue;
								}
								RelativeLayout rl_db=(RelativeLayout) item.findViewById(R.id.rl_db);
								LinearLayout layout = (LinearLayout)item.findViewById(R.id.ll_toprice);
								LinearLayout ll_iskeepprice = (LinearLayout)item.findViewById(R.id.ll_iskeepprice);
								String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
								if(isKeepPrice.equals("true")){
									ll_iskeepprice.setVisibility(View.VISIBLE);
								}else{
									ll_iskeepprice.setVisibility(View.GONE);
								}
								rl_db.setTag(auctionInfo);
								View view = manage.getViewByInfo(auctionInfo,"");
								rl_db.removeAllViews();
								rl_db.addView(view);
							}
						}else if("SHORTBAILMONEY".equals(type)){
							// "SHORTBAILMONEY" for the current user shows Msg as a toast and opens
							// RechargeActivity with the auction id.
							JSONObject data = jsonObject.getJSONObject("Data");
							String msgFrom = jsonObject.getString("MsgFrom");
							String uid = SHSApplication.getInstance().getUserId_2();
							if(msgFrom.equals(uid)){
								mToast = Toast.makeText(AuctionListNewActivity.this, data.getString("Msg"),Toast.LENGTH_SHORT);
								mToast.show();
								Intent intent = new Intent(AuctionListNewActivity.this,RechargeActivity.class);
								intent.putExtra("aucId", data.getString("AucId"));
								startActivity(intent);
							}
						}else if("OBJECT".equals(type)){
							AuctionViewManage manage = new AuctionViewManage();
							manage.setCallfuc(AuctionListNewActivity.this);
							manage.setContext(AuctionListNewActivity.this);
							JSONObject auc = jsonObject.getJSONObject("Data");
							//出现剩余时间
							if(auc.has("TimeDiff")){
								// "OBJECT" with TimeDiff stores the time difference on the tagged
								// info and rebuilds the area, except when State is "AS0004" or
								// "AS0008".
								String id = auc.getString("AucId");
								int aucId = Integer.valueOf(id);
								View item = datalist.findViewById(aucId);
								if(item == null){
									continue;
								}
								final String timeDifference = auc.getString("TimeDiff");
								RelativeLayout rl_db=(RelativeLayout) item.findViewById(R.id.rl_db);
								AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
								auctionInfo.setTimeDifference(timeDifference);
								String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
								String state = auc.getString("State");
								if("AS0004".equals(state)||"AS0008".equals(state)){
								}else{
									View view = manage.getViewByInfo(auctionInfo,"");
									rl_db.removeAllViews();
									rl_db.addView(view);
								}
								
							}else if(!auc.has("MsgType")){
								// "OBJECT" without TimeDiff or MsgType is a state change: State
								// and StateName go to the tagged info and the label. AS0006,
								// AS0007, AS0008 and AS0009 hide keep-price and copy NowPrice when
								// present; AS0003 only hides keep-price; other states leave it.
								// The area is always rebuilt. An object with MsgType and no
								// TimeDiff is not handled.
								String id = auc.getString("AucId");
								int aucId = Integer.valueOf(id);
								View item = datalist.findViewById(aucId);
								if(item == null){
									continue;
								}
								RelativeLayout rl_db=(RelativeLayout) item.findViewById(R.id.rl_db);
								LinearLayout ll_iskeepprice = (LinearLayout)item.findViewById(R.id.ll_iskeepprice);
								TextView statuTv = (TextView) item.findViewById(R.id.StateName);
								AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
								String state = auc.getString("State");
								String stateName = auc.getString("StateName");
								auctionInfo.setState(state);
								auctionInfo.setStateName(stateName);
								statuTv.setText(stateName);
								if("AS0004".equals(state)){
								}else if("AS0007".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										auctionInfo.setNowPrice(nowPrice);
									}
								}else if("AS0006".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										auctionInfo.setNowPrice(nowPrice);
									}
								}else if("AS0008".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										auctionInfo.setNowPrice(nowPrice);
									}
								}else if("AS0009".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
									if(auc.has("NowPrice")){
										String nowPrice = auc.getString("NowPrice");
										auctionInfo.setNowPrice(nowPrice);
									}
								}else if("AS0003".equals(state)){
									ll_iskeepprice.setVisibility(View.GONE);
								}
								View view = manage.getViewByInfo(auctionInfo,"");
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
		// Starts the connection only after the proxy and its callback exist.
		conn.Start();
	}
	
	private void sendMes(String myPrice,String addPrice){
	}

	private void hideAucView(int id){
		// Collapses every row except the one whose auction id equals id, resetting its label,
		// background and colour and hiding its panel. Every entry in list must have a row in
		// datalist, which showViewList provides.
		if(list.size()>0){
			for (AuctionInfo info : list) {
				int aucID = Integer.valueOf(info.getId().trim());
				if(aucID==id){
				}else{
					View item = datalist.findViewById(aucID);
					RelativeLayout rl_jg =  (RelativeLayout) item.findViewById(R.id.rl_jg);
					TextView tv_dj =  (TextView) item.findViewById(R.id.tv_dj);
					tv_dj.setText("点击展开");
					tv_dj.setBackgroundResource(R.drawable.no_att_shape);
					tv_dj.setTextColor(Color.parseColor("#FF6600"));
					rl_jg.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 出价
	 * @param buttons
	 */
	@Override
	public void sendMes(String myPrice,String addPrice,AuctionInfo auctionInfo,final Button[] buttons) {
		//参数：userId,AuctionId,当前价格,加价,fieldId,accessKeySecret
		Log.e("addPrice", addPrice);
		// Argument order for requestBid: user id, auction id, price, increment, the auction's own
		// field id, then accessKeySecret.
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
				// On any result a one-shot Timer re-enables the buttons 5000 ms later through
				// handlerBut, and the task cancels its own Timer so the timer thread ends. OnError
				// only shows a toast, so this method leaves the buttons as they were.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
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
			public void OnError(Exception cause) {
				Toast.makeText(AuctionListNewActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 是否能点击
	 * @param buttons 按钮组
	 */
	private void buClickable(Button []buttons){
		// Makes each button clickable again with the circular_n background.
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(R.drawable.circular_n));
		}
	}
	
	private void buClickUnable(Button []buttons){
		for (Button button : buttons) {
			button.setClickable(true);
			button.setBackground(getResources().getDrawable(R.drawable.circular_n));
		}
	}
	
	/**
	 * Blinks the price text. Every 300 ms it toggles between the given color and
	 * Color.TRANSPARENT. After 2000 ms (about 6–7 toggles) the timer is cancelled and the color is
	 * set for good.
	 */
	@Override
	public void highlightPrice(final int color,final TextView nowprice) {
		// Both tasks share one Timer, so the cancel in task2 also stops the blinking task. Toggles
		// reach the view through runOnUiThread and the final colour through handlerColor. Because
		// change is a field, overlapping blinks on different prices flip the same phase.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(change){
							change=false;
							nowprice.setTextColor(Color.TRANSPARENT);
						}else{
							change=true;
							nowprice.setTextColor(color);
						}
					}
				});
			}
		};
		// The first toggle runs after 1 ms, then one every 300 ms.
		timer.schedule(task, 1,300);
		
		TimerTask task2 = new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = color;
				msg.obj = nowprice;
				handlerColor.sendMessage(msg);
				timer.cancel();
			}
		};
		timer.schedule(task2, 2000);
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of the back key is consumed. It stops the hub, sets price to 0 on a
		// new AuctionViewManage, broadcasts "auction" and finishes, and returning true keeps the
		// default back handling from running. Other keys go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// 表示按返回键时的操作
			case KeyEvent.KEYCODE_BACK:
				conn.Stop();
				AuctionViewManage manage = new AuctionViewManage();
				manage.price=0;
				Intent intent = new Intent(); 
				intent.setAction("auction");
				sendBroadcast(intent);
				finish();
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 标题返回
	 */
	@Override
	public void onClickBackBtn(View v) {
		// Same shutdown as the back key: stop the hub, reset price, broadcast "auction", finish.
		conn.Stop();
		
		AuctionViewManage manage = new AuctionViewManage();
		manage.price=0;
		
		Intent intent = new Intent();
		intent.setAction("auction");
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate and stops the hub, which the back paths
		// may already have stopped.
		unregisterReceiver(receiver);
		conn.Stop();
		super.onDestroy();
	}
	
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static AuctionListNewActivity instance = null;
	
	public void GetAttAuctionCount(){
		// GETs the followed count for this field and user. On success the button reads
		// "已关注设备（N台）", and isGuanZhu becomes false only when data is "0". success false shows a
		// toast, and JSON errors are ignored.
		String url = "https://www.marketplace.example/api/Auction/GetAttAuctionCount";
		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("fieldId", fieldId);
		ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());
		Log.e("ajaxParams", ajaxParams.toString());
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject object = new JSONObject(t);
					if(object.getBoolean("success")){
						basicbutton.setText("已关注设备（"+object.getString("data")+"台）");
						if("0".equals(object.getString("data"))){
							isGuanZhu= false;
						}else{
							isGuanZhu = true;
						}
					}else{
						Toast toast = Toast.makeText(AuctionListNewActivity.this, "数据异常", Toast.LENGTH_SHORT);
						toast.show();
					}
					
				} catch (JSONException e) {
				}
				
			}
		});
	}
}
