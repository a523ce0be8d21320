/*
 * Shows the member's account funds: it loads the refundable total, the deposit and the frozen
 * deposit from the server and shows them as yuan amounts. It also links to the refund, recharge,
 * freeze, returned-money and funds-flow screens. The recharge button runs two requests in a chain:
 * first a member lookup checks identity verification, then a viewing-deposit lookup picks which
 * recharge screen to open. A "funds" broadcast reloads the amounts for as long as the activity
 * lives. Leaving the screen sends a "discover" broadcast.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.recharge.FundsFlowActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivityNew;
import com.evtanor.secondhandsinks.recharge.RechargeFreezeRecordActivity;
import com.evtanor.secondhandsinks.recharge.RechargeRecordActivity;
import com.evtanor.secondhandsinks.recharge.RechargeReturnActivity;
import com.evtanor.secondhandsinks.recharge.RechargeReturnRecordActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.verified.CertifiedAvtivity;
import com.evtanor.secondhandsinks.verified.SignComFirstCertAvtivity;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 账户资金页面
 */
public class MyFundsActivity extends BasicActivity implements OnClickListener{

	public RelativeLayout login_area;
	private Button okBtn, cancelBtn;
	private TextView name;
	private TextView pass;
	private TextView tv_czjl;
	private TextView tv_djjl;
	private TextView moreTextView;
	private TextView tv_jia;
	/**
	 * Set only by requestByPosta. The branches test it against the strings "1", "2" and "3", so
	 * any other value, "0" included, takes the not-verified path.
	 */
	private String verifyIdcard; //0未认证 1申请中 2通过 3未通过
	/**
	 * Only the exact string "0" picks the personal branch. Every other value is handled as a
	 * company.
	 */
	private String comOrPerson;//0个人 1公司
	/**
	 * Starts empty, so tapping cancelBtn before the first successful load passes "" to the refund
	 * screen.
	 */
	private String refundMoney="";//退款总金额
	private TextView tv_fhjl;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funds);
		// The IWXAPI client is created and registered with the same app id string.
		api=WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		tv_jia = (TextView) findViewById(R.id.tv_jia);
		okBtn = (Button) findViewById(R.id.okBtn);
		// This does not start a recharge directly. It first checks verification status through
		// requestByPosta.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestByPosta();
			}
		});
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		// Opens the refund screen with the most recently loaded refundable total.
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFundsActivity.this,RechargeReturnActivity.class);
				intent.putExtra("refundMoney", refundMoney);
				startActivity(intent);
			}
		});
		tv_fhjl=(TextView) findViewById(R.id.tv_fhjl);
		tv_fhjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFundsActivity.this,RechargeReturnRecordActivity.class);
				startActivity(intent);
			}
		});
		tv_czjl = (TextView) findViewById(R.id.tv_czjl);
		tv_czjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFundsActivity.this,RechargeRecordActivity.class);
				startActivity(intent);
			}
		});
		tv_djjl = (TextView) findViewById(R.id.tv_djjl);
		tv_djjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFundsActivity.this,RechargeFreezeRecordActivity.class);
				startActivity(intent);
			}
		});
		moreTextView=(TextView) findViewById(R.id.moreTextView);
		moreTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFundsActivity.this,FundsFlowActivity.class);
				startActivity(intent);
			}
		});
		name = (TextView) findViewById(R.id.name);
		pass = (TextView) findViewById(R.id.pass);
		// First load of the amounts. The "funds" receiver registered below repeats the same call
		// later.
		requestByPost();

		// Registered here and unregistered in onDestroy; the pair must stay matched, because
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered.
		IntentFilter m_filter = new IntentFilter();
		m_filter.addAction("funds");
		MyFundsActivity.this.registerReceiver(broadcastReceiver, m_filter);
	}

	@SuppressLint("NewApi")
	private void requestByPost(){
		String memid= SHSApplication.getInstance().getUserId_2();
		String path ="https://www.shop.example/api/Member/GetMoneyInfo";
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("memberId", memid);

		http.get(path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Map<String, Object> resultsuccess= JsonChangeTools
						.getMap(s);
				// The response must contain a success key. A string "true" does not equal Boolean
				// true, so it falls to the else branch.
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data= JsonChangeTools
							.getMap(resultsuccess.get("data").toString());
					// Stored as a string so the refund button can pass it on later. The data
					// object must contain refundMoney.
					refundMoney=data.get("refundMoney").toString();
					tv_jia.setText(data.get("refundMoney")+"元" );
					name.setText(data.get("bailmoney")+"元");
					pass.setText(data.get("bailmoneyfreeze")+"元");
				}else{
					Toast.makeText(MyFundsActivity.this, resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
                // On a transport failure the labels keep their previous text.
                Toast.makeText(MyFundsActivity.this, "网络异常...",Toast.LENGTH_SHORT).show();
			}
		});
}
/**
	 * 接收器
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Any broadcast with action "funds" triggers a full reload of the three amounts.
		public void onReceive(android.content.Context context, Intent intent) {
			requestByPost();
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * Left empty because every clickable view gets its own anonymous listener in onCreate.
	 */
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Posts the stored member id and password to GetMemberById and reads verifyIdcard and
	 * comOrPerson from the returned data. A verified member (status "2") goes on to
	 * GetSeeCarMarginModel. Status "1" shows a toast. Any other status shows a dialog that leads
	 * to the matching verification screen. For example, comOrPerson "1" with verifyIdcard "3"
	 * opens SignComFirstCertAvtivity with log "3".
	 */
	private void requestByPosta() {

		String uid = SHSApplication.getInstance().getUserId_2();
		String pwd = SHSApplication.getInstance().getPassword();
		String path = "https://www.shop.example/api/Member/GetMemberById";
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("pwd", pwd);
		http.post(path, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// Logs the raw response body at error level.
				Log.e("看车保证金",s);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
				if (resultsuccess.get("success").equals(true)) {
					// Data is skipped when it is null, the literal text "null", or an empty
					// string. In that case, and when success is false, nothing is shown.
					if (resultsuccess.get("data") != null
							&& !"null".equals(resultsuccess.get("data").toString())
							&& !"".equals(resultsuccess.get("data"))) {
						Map<String, Object> data = JsonChangeTools.getMap(resultsuccess
								.get("data").toString());
						verifyIdcard = data.get("verifyIdcard").toString();
						comOrPerson=data.get("comOrPerson").toString();
						// Personal accounts use CertifiedAvtivity for verification and companies
						// use SignComFirstCertAvtivity. Both are sent the extra log "3".
						if (comOrPerson.equals("0")) {
							if("2".equals(verifyIdcard)){//个人通过认证
								GetSeeCarMarginModel();
							}else if("1".equals(verifyIdcard)){//个人认证审核中
								Toast.makeText(MyFundsActivity.this,
										"实名认证审核中", Toast.LENGTH_SHORT).show();
							}else if("3".equals(verifyIdcard)){//个人认证未通过
								Alert.displayAlertDialog(MyFundsActivity.this, "实名认证未通过", "是否重新实名认证",new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent=new Intent(MyFundsActivity.this, CertifiedAvtivity.class);
										intent.putExtra("log", "3");
										startActivity(intent);
										// Closes this screen after the verification screen starts,
										// so this screen is not kept beneath it.
										finish();
									}
								}, null);
							}else{//个人未认证
								Alert.displayAlertDialog(MyFundsActivity.this,"实名未认证", "是否进行实名认证",new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(MyFundsActivity.this,CertifiedAvtivity.class);
                                        intent.putExtra("log", "3");
                                        startActivity(intent);
                                        finish();
                                    }
                                }, null);
							}
						}else{
							if("2".equals(verifyIdcard)){//公司通过认证
								GetSeeCarMarginModel();
							}else if("1".equals(verifyIdcard)){//公司认证审核中
								Toast.makeText(MyFundsActivity.this,
										"实名认证审核中", Toast.LENGTH_SHORT).show();
							}else if("3".equals(verifyIdcard)){//公司认证未通过
								Alert.displayAlertDialog(MyFundsActivity.this, "实名认证未通过", "是否重新实名认证",new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent=new Intent(MyFundsActivity.this, SignComFirstCertAvtivity.class);
										intent.putExtra("log", "3");
										startActivity(intent);
										finish();
									}
								}, null);
							}else{//公司未认证
								Alert.displayAlertDialog(MyFundsActivity.this,"实名未认证", "是否进行实名认证",new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(MyFundsActivity.this, SignComFirstCertAvtivity.class);
										intent.putExtra("log", "3");
										startActivity(intent);
										finish();
									}
								}, null);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				Toast.makeText(MyFundsActivity.this, "网络异常...",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Sends the stored user name as strCusTel to look up a viewing-deposit record. If a record
	 * comes back, RechargeActivityNew opens with the record's amount as price, its Id as
	 * seeCarMarginId, and an empty appAucId. With no record, RechargeActivity opens with aucId
	 * "0". When success is not true, nothing happens.
	 */
	private void GetSeeCarMarginModel(){
		String path = "https://www.shop.example/api/SeeCarMargin/GetSeeCarMarginModel";
		AjaxParams params = new AjaxParams();
		params.put("strCusTel", SHSApplication.getInstance().getUserName());
		http.get(path, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
				if(resultsuccess.get("success").equals(true)){
					if (resultsuccess.get("data") != null
							&& !"null".equals(resultsuccess.get("data").toString())
							&& !"".equals(resultsuccess.get("data"))) {
						Map<String, Object> datasuccess = JsonChangeTools.getMap(resultsuccess.get("data").toString());
						Intent intent = new Intent(MyFundsActivity.this, RechargeActivityNew.class);
						intent.putExtra("price", datasuccess.get("SeeCarAmount").toString());
						intent.putExtra("appAucId", "");
						intent.putExtra("seeCarMarginId", datasuccess.get("Id").toString());
						startActivity(intent);
					} else {
						Intent intent = new Intent(MyFundsActivity.this, RechargeActivity.class);
						intent.putExtra("aucId", "0");
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				Toast.makeText(MyFundsActivity.this, "网络异常...",Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Only the back key's ACTION_DOWN is intercepted. It notifies "discover" receivers, finishes
	 * the activity and returns true, so the event goes no further. Every other key event,
	 * including the back key's ACTION_UP, goes to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("discover");
			MyFundsActivity.this.sendBroadcast(intent);
			MyFundsActivity.this.finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * The on-screen back button repeats the hardware back behaviour, so both exits send the same
	 * "discover" broadcast.
	 */
	@Override
	public void onClickBackBtn(View v) {
		Intent intent = new Intent();
		intent.setAction("discover");
		MyFundsActivity.this.sendBroadcast(intent);
		MyFundsActivity.this.finish();
	}
}
