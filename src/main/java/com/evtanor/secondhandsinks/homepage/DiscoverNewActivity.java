/*
 * Shows the member's account page: a greeting, the account type, a safety-level label and an
 * avatar, plus rows that each open an account screen. onCreate binds the rows to onClick, fills
 * the header from SHSApplication and the stored GroupUserInfo preferences, and then calls
 * getIsExistShop, whose success chains into requestByPost to load the avatar and verification
 * flags. The same header refresh runs again when a "discover" broadcast arrives and when
 * handleActivityResult is called, and both start requestByPost when the user is logged in. The
 * fields comOrPerson and i carry the account kind and the safety count between these paths.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.consignment.MyConsignmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.myInfo.MyAccountsActivity;
import com.evtanor.secondhandsinks.myInfo.MyBusinessInforActivity;
import com.evtanor.secondhandsinks.myInfo.MyCollectActivity;
import com.evtanor.secondhandsinks.myInfo.MyFundsActivity;
import com.evtanor.secondhandsinks.myInfo.MyIntegralActivity;
import com.evtanor.secondhandsinks.myInfo.MyOrderActivity;
import com.evtanor.secondhandsinks.myInfo.MyPersonalInforActivity;
import com.evtanor.secondhandsinks.myInfo.MyPublishActivity;
import com.evtanor.secondhandsinks.myInfo.MyPushActivity;
import com.evtanor.secondhandsinks.myInfo.MyReviseActivity;
import com.evtanor.secondhandsinks.myInfo.MySafeActivity;
import com.evtanor.secondhandsinks.myInfo.MyToBuyHallActivity;
import com.evtanor.secondhandsinks.notice.MyMsgNoticeActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity is its own click listener, so every row registered in onCreate is dispatched
 * through onClick by its view id.
 */
public class DiscoverNewActivity extends BasicFragmentActivity implements
		View.OnClickListener {
	public RelativeLayout rl_consignment, myToPush;
	/**
	 * Clickable rows, each found by id in onCreate and handled by one case in onClick.
	 */
	public RelativeLayout login_carea, password, login_brea, login_area,
			myCollect, myPublish, myToBuy, login_mymsg;
	public RelativeLayout login_area1, login_brea1, info;
	/**
	 * Account kind, read from the "ComOrPerson" preference on every header refresh: "0" gets the
	 * personal label, and any other value gets the company label. onClick and requestByPost branch
	 * on its latest value.
	 */
	private String comOrPerson;
	private TextView name, type;
	private TextView safe;
	/**
	 * zhuang goes with the greeting and is shown only when logged in, while kuang is shown only
	 * when logged out, so the two are always toggled in opposite directions.
	 */
	private LinearLayout zhuang;
	private Button kuang;
	/**
	 * Avatar view, set from the server's headPic in requestByPost and cleared by the broadcast
	 * receiver on logout.
	 */
	private SimpleDraweeView infotou;

	// 安全等级
	private int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_fragment);
		login_carea = (RelativeLayout) findViewById(R.id.login_carea);
		login_carea.setOnClickListener(this);
		login_brea = (RelativeLayout) findViewById(R.id.login_brea);
		login_brea.setOnClickListener(this);
		password = (RelativeLayout) findViewById(R.id.password);
		password.setOnClickListener(this);
		login_area = (RelativeLayout) findViewById(R.id.login_area);
		login_area.setOnClickListener(this);
		myPublish = (RelativeLayout) findViewById(R.id.myPublish);
		myPublish.setOnClickListener(this);
		myCollect = (RelativeLayout) findViewById(R.id.myCollect);
		myCollect.setOnClickListener(this);
		myToBuy = (RelativeLayout) findViewById(R.id.myToBuy);
		myToBuy.setOnClickListener(this);
		login_area1 = (RelativeLayout) findViewById(R.id.login_area1);
		login_area1.setOnClickListener(this);
		login_brea1 = (RelativeLayout) findViewById(R.id.login_brea1);
		login_brea1.setOnClickListener(this);
		login_mymsg = (RelativeLayout) findViewById(R.id.login_mymsg);
		login_mymsg.setOnClickListener(this);
		myToPush = (RelativeLayout) findViewById(R.id.myToPush);
		myToPush.setOnClickListener(this);
		rl_consignment=(RelativeLayout) findViewById(R.id.rl_consignment);
		rl_consignment.setOnClickListener(this);
		info = (RelativeLayout) findViewById(R.id.info);
		info.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		// The user-name greeting is a default that is replaced below when the stored identity
		// value is "2".
		String username = SHSApplication.getInstance().getUserName();
		name.setText(username + " 你好~");
		zhuang = (LinearLayout) findViewById(R.id.zhuang);
		type = (TextView) findViewById(R.id.type);
		kuang = (Button) findViewById(R.id.kuang);
		infotou = (SimpleDraweeView) findViewById(R.id.infotou);
		// 登陆与未登陆状态下的状态切换
		if (SHSApplication.getInstance().getLogin()) {
			// Logged in shows the greeting and status block and hides kuang, and the else branch
			// reverses all three.
			name.setVisibility(View.VISIBLE);
			zhuang.setVisibility(View.VISIBLE);
			kuang.setVisibility(View.GONE);

		} else {
			name.setVisibility(View.GONE);
			zhuang.setVisibility(View.GONE);
			kuang.setVisibility(View.VISIBLE);
		}

		// 帐号类型与姓名的显示和切换
		PreferencesUtil pu = new PreferencesUtil(DiscoverNewActivity.this);
		// Both values come from stored preferences rather than from the server, so they reflect
		// whatever was last saved under GroupUserInfo.
		String verifyIdcard = pu.Read("GroupUserInfo", "verifyIdcard");// 个人
		comOrPerson = pu.Read("GroupUserInfo", "ComOrPerson");// 企业or个人
		// 帐号类型
		if (comOrPerson.equals("0")) {
			type.setText("帐号类型:个人帐号");
		} else {
			type.setText("帐号类型:企业帐号");
		}
		// 姓名的切换
		if ("2".equals(verifyIdcard)) {
			// Example: with verifyIdcard "2", comOrPerson "0" greets by real name and "1" greets
			// by company name. Any other comOrPerson keeps the user-name greeting even though it
			// shows the company label.
			if (comOrPerson.equals("0")) {
				// 账号类型为个人时显示真实姓名
				String trueName = SHSApplication.getInstance().getName();
				name.setText(trueName + " 你好~");
			} else if ("1".equals(comOrPerson)) {
				// 账号类型为企业时显示企业名称
				String comName = SHSApplication.getInstance().getComName();
				name.setText(comName + " 你好~");
			}
		}
		// 安全等级的切换
		safe = (TextView) findViewById(R.id.safe);
		// On a fresh activity i is still at its starting value, so the label reads medium until
		// requestByPost counts a verified contact.
		if (i == 0) {
			safe.setText("安全等级：中");
		} else if (i == 1) {
			safe.setText("安全等级：高");
		}
		// 查询是否已开店，成功后刷新会员信息
		getIsExistShop();
		// 跳转登陆或注册时改变用户名
		IntentFilter filter1 = new IntentFilter();
		// The receiver registered here is unregistered in onDestroy. It refreshes the header
		// whenever a "discover" broadcast is sent, for example after a login or logout elsewhere.
		filter1.addAction("discover");
		registerReceiver(broadcastReceiver, filter1);
	}

	/**
	 * Repeats the onCreate header refresh. It also requests the avatar when logged in, or clears
	 * the avatar when logged out.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String username = SHSApplication.getInstance().getUserName();
			name.setText(username + " 你好~");
			// 登陆与未登陆状态下的状态切换
			if (SHSApplication.getInstance().getLogin()) {
				name.setVisibility(View.VISIBLE);
				zhuang.setVisibility(View.VISIBLE);
				kuang.setVisibility(View.GONE);
				// Fetches the avatar and verification flags, and the callback then recomputes the
				// safety label from the updated count.
				requestByPost(); // 请求头像

			} else {
				infotou.setImageURI("");
				name.setVisibility(View.GONE);
				zhuang.setVisibility(View.GONE);
				kuang.setVisibility(View.VISIBLE);

			}
			// 帐号类型与姓名的显示和切换
			PreferencesUtil pu = new PreferencesUtil(DiscoverNewActivity.this);
			String verifyIdcard = pu.Read("GroupUserInfo", "verifyIdcard");// 个人
			comOrPerson = pu.Read("GroupUserInfo", "ComOrPerson");// 企业or个人
			// 帐号类型
			if (comOrPerson.equals("0")) {
				type.setText("账号类型:个人账号");
			} else {
				type.setText("账号类型:企业账号");
			}
			// 姓名的切换
			if ("2".equals(verifyIdcard)) {
				if (comOrPerson.equals("0")) {
					// 账号类型为个人时显示真实姓名
					String trueName = SHSApplication.getInstance().getName();
					name.setText(trueName + " 你好~");
				} else if ("1".equals(comOrPerson)) {
					// 账号类型为企业时显示企业名称
					String comName = SHSApplication.getInstance().getComName();
					name.setText(comName + " 你好~");
				}
			} else if ("1".equals(verifyIdcard)) {

			}
			// 安全等级的切换
			safe = (TextView) findViewById(R.id.safe);
			if (i == 0) {
				safe.setText("安全等级：中");
			} else if (i == 1) {
				safe.setText("安全等级：高");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Every case follows one rule: a logged-in user opens that row's screen, and anyone else
		// is sent to LoginActivity. All launches go through getParent() with request code 1, so
		// the result is delivered to the parent activity rather than to this one.
		switch (v.getId()) {
		case R.id.info:
			// 点击头像
			if (SHSApplication.getInstance().getLogin()) {
				// comOrPerson "0" opens the personal profile screen, and any other value opens the
				// business profile screen.
				if (comOrPerson.equals("0")) {
					Intent intent2 = new Intent(DiscoverNewActivity.this,
							MyPersonalInforActivity.class);
					getParent().startActivityForResult(intent2, 1);
				} else {
					Intent intent5 = new Intent(DiscoverNewActivity.this,
							MyBusinessInforActivity.class);
					getParent().startActivityForResult(intent5, 1);
				}
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);

			}
			break;
		case R.id.login_mymsg:
			// 我的消息
			if (SHSApplication.getInstance().getLogin()) {
				Intent integra = new Intent(DiscoverNewActivity.this,
						MyMsgNoticeActivity.class);
				getParent().startActivityForResult(integra, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;

		case R.id.login_carea:
			// 我的账户
			if (SHSApplication.getInstance().getLogin()) {
				Intent intent = new Intent(DiscoverNewActivity.this,
						MyReviseActivity.class);
				getParent().startActivityForResult(intent, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.login_brea:
			// 我的订单
			if (SHSApplication.getInstance().getLogin()) {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						MyOrderActivity.class);
				getParent().startActivityForResult(intent1, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.password:
			// 我的安全
			if (SHSApplication.getInstance().getLogin()) {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						MySafeActivity.class);
				getParent().startActivityForResult(intent1, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.login_area:
			// 我的资金
			if (SHSApplication.getInstance().getLogin()) {
				Intent intent3 = new Intent(DiscoverNewActivity.this,
						MyFundsActivity.class);
				getParent().startActivityForResult(intent3, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.myPublish:
			// 我的发布
			if (SHSApplication.getInstance().getLogin()) {
				Intent myPublish = new Intent(DiscoverNewActivity.this,
						MyPublishActivity.class);
				getParent().startActivityForResult(myPublish, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.myCollect:
			// 我的收藏
			if (SHSApplication.getInstance().getLogin()) {
				Intent myCollect = new Intent(DiscoverNewActivity.this,
						MyCollectActivity.class);
				// This is the only row that adds an extra to its intent: "newlog" set to "0".
				myCollect.putExtra("newlog", "0");
				getParent().startActivityForResult(myCollect, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}

			break;
		case R.id.myToBuy:
			if (SHSApplication.getInstance().getLogin()) {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						MyToBuyHallActivity.class);
				getParent().startActivityForResult(intent1, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.login_brea1:
			// 账户明细
			if (SHSApplication.getInstance().getLogin()) {
				Intent integra = new Intent(DiscoverNewActivity.this,
						MyAccountsActivity.class);
				getParent().startActivityForResult(integra, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.login_area1:
			// 我的积分
			if (SHSApplication.getInstance().getLogin()) {
				Intent integra = new Intent(DiscoverNewActivity.this,
						MyIntegralActivity.class);
				getParent().startActivityForResult(integra, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.myToPush:
			if (SHSApplication.getInstance().getLogin()) {
				Intent integra = new Intent(DiscoverNewActivity.this,
						MyPushActivity.class);
				getParent().startActivityForResult(integra, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		case R.id.rl_consignment:
			if (SHSApplication.getInstance().getLogin()) {
				Intent integra = new Intent(DiscoverNewActivity.this,
						MyConsignmentActivity.class);
				getParent().startActivityForResult(integra, 1);
			} else {
				Intent intent1 = new Intent(DiscoverNewActivity.this,
						LoginActivity.class);
				getParent().startActivityForResult(intent1, 1);
			}
			break;
		default:
			break;

		}

	}

	// 查询是否已开店
	private void getIsExistShop() {
		// A request is made only when uid is non-null and parses to a positive integer. Otherwise
		// nothing is sent, and the avatar is not loaded from this path.
		String uid = SHSApplication.getInstance().getUserId_2();
		// 先判断登陆与否
		if (uid != null)
			if (Integer.parseInt(uid) > 0) {
				String url = "https://www.market.example"
						+ "/api/Shops/GetIsExistShop?memberId=" + uid;
				// The response body is never inspected. Any success simply chains into
				// requestByPost, and a failure only shows a network-error toast.
				http.get(url, new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						requestByPost();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						Toast toast = Toast.makeText(DiscoverNewActivity.this, "网络异常...",
								Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}

				});
			}
	}

	// 请求头像
	private void requestByPost() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String pwd = SHSApplication.getInstance().getPassword();
		
		// The request is sent only while the login flag is set, and the stored member id and
		// password are posted as form fields.
		if(SHSApplication.getInstance().getLogin()) {
			
		String url = "https://www.market.example" + "/api/Member/GetMemberById";
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("pwd", pwd);

		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// The reply counts as successful only when its success entry equals Boolean true.
				// Otherwise its message entry is shown as a toast.
				if (resultsuccess.get("success").equals(true)) {
					// data counts as present only if it is non-null, does not print as "null", and
					// is not an empty string. Otherwise the callback leaves the screen unchanged.
					if ((resultsuccess.get("data") != null)
							&& (!"null".equals(resultsuccess.get("data").toString()))
							&& (!"".equals(resultsuccess.get("data")))) {

						Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());

						// These three flags arrive as values of the data map and are compared as
						// strings below.
						String verifyComBindTel = data.get("verifyComBindTel")
								.toString();
						String verifyEmail = data.get("verifyEmail").toString();
						String verifyIdcard = data.get("verifyIdcard").toString();
						// 显示头像
						if (SHSApplication.getInstance().getLogin()) {
							// The login flag is checked again here because the user may have
							// logged out while the request was in flight. headPic is parsed into a
							// Uri and passed to the image view to load.
							String image = data.get("headPic").toString();
							Uri uri = Uri.parse(image);
							infotou.setImageURI(uri);
						}

						// 帐号类型
						if (comOrPerson.equals("0")) {
							// Each verified contact adds one to i: a verified email ("1") for
							// personal accounts, or a bound company phone ("1") for company
							// accounts. Example: a personal account with i at 0 and verifyEmail
							// "1" gives i = 1, so the label becomes high.
							type.setText("帐号类型:个人帐号");
							if ("1".equals(verifyEmail)) {
								i++;
							}

						} else {
							type.setText("帐号类型:企业帐号");
							if ("1".equals(verifyComBindTel)) {
								i++;
							}
						}

						if ("2".equals(verifyIdcard)) {
						} else if ("1".equals(verifyIdcard)) {
						}

						// 安全等级的显示
						if (i == 0) {
							safe.setText("安全等级：中");
						} else if (i == 1) {
							safe.setText("安全等级：高");
						}
					}
				} else {
					// The message value is cast to CharSequence, so the parsed map must hold it as
					// a string.
					Toast toast = Toast.makeText(DiscoverNewActivity.this,
							(CharSequence) resultsuccess.get("message"),
							Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				Toast toast = Toast.makeText(DiscoverNewActivity.this, "网络异常...",
						Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}

		});
		}
	}

	/**
	 * None of the three parameters is read. The method rebuilds the header in the same way as the
	 * broadcast receiver, and requests the avatar and flags when logged in.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// 跳转登陆或注册时改变用户名
			String username = SHSApplication.getInstance().getUserName();
			name.setText(username + " 你好~");
			// 登陆与未登陆状态下的状态切换
			if (SHSApplication.getInstance().getLogin()) {
				name.setVisibility(View.VISIBLE);
				zhuang.setVisibility(View.VISIBLE);
				kuang.setVisibility(View.GONE);
				requestByPost(); // 请求头像

			} else {
				name.setVisibility(View.GONE);
				zhuang.setVisibility(View.GONE);
				kuang.setVisibility(View.VISIBLE);
			}
			
			// 帐号类型与姓名的显示和切换
			PreferencesUtil pu = new PreferencesUtil(DiscoverNewActivity.this);
			String verifyIdcard = pu.Read("GroupUserInfo", "verifyIdcard");// 个人
			// comOrPerson is overwritten here, so later clicks and requestByPost callbacks follow
			// the account kind that was just read.
			comOrPerson = pu.Read("GroupUserInfo", "ComOrPerson");// 企业or个人
			// 帐号类型
			if (comOrPerson.equals("0")) {
				type.setText("账号类型:个人账号");
			} else {
				type.setText("账号类型:企业账号");
			}
			// 姓名的切换
			if ("2".equals(verifyIdcard)) {
				if (comOrPerson.equals("0")) {
					// 账号类型为个人时显示真实姓名
					String trueName = SHSApplication.getInstance().getName();
					name.setText(trueName + " 你好~");
				} else if ("1".equals(comOrPerson)) {
					// 账号类型为企业时显示企业名称
					String comName = SHSApplication.getInstance().getComName();
					name.setText(comName + " 你好~");
				}
			} else if ("1".equals(verifyIdcard)) {

			}
			// 安全等级的切换
			
			safe = (TextView) findViewById(R.id.safe);
			// i holds whatever requestByPost has counted so far. The request started above
			// completes asynchronously, so its callback may set this label again afterwards.
			if (i == 0) {
				safe.setText("安全等级：中");
			} else if (i == 1) {
				safe.setText("安全等级：高");
			}
			
	}

}
