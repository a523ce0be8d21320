/*
 * Shows the member's points balance and point entries, and gates the exchange screen behind
 * real-name verification and saved bank account data. onCreate binds the views and click handlers,
 * then starts a chain of requests. The member lookup fills the verification state, the balance and
 * the exchange limits. It then fires the account lookup and, when the data is valid, loads the
 * detail list. The exchange handler reads fields that these callbacks fill, so what a tap does
 * depends on which responses have arrived. Leaving by the back key or the back button broadcasts a
 * "discover" action before finishing.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.IntegralAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.verified.CertifiedAvtivity;
import com.evtanor.secondhandsinks.verified.SignComFirstCertAvtivity;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyIntegralActivity extends BasicActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_integral);
		
		// The stored flag picks the verification screen used later: "0" routes to
		// CertifiedAvtivity, and any other value routes to SignComFirstCertAvtivity.
		comOrPerson = new PreferencesUtil(this).Read("GroupUserInfo","ComOrPerson");
		
		datalist = (ListView) this.findViewById(R.id.datalist);
		shuliang = (TextView) this.findViewById(R.id.shuliang);
		more = (TextView) this.findViewById(R.id.more);
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyIntegralActivity.this,MyIntegralMoreActivity.class);
				startActivity(intent);
			}
		});
		jilu = (TextView) this.findViewById(R.id.jilu);
		jilu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyIntegralActivity.this,MyIntegralRecordActivity.class);
				startActivity(intent);
			}
		});
		duihuan = (LinearLayout) this.findViewById(R.id.duihuan);
		// Decision on verifyIdcard: "2" opens the exchange screen only if all three account fields
		// differ from the string "null", and otherwise offers MyAccountsActivity. "1" only shows a
		// toast. "3" and any other value, including null before the member response arrives, show
		// a dialog that opens the verification screen with log=1 and finishes this activity.
		duihuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The two branches differ only in which verification activity they open, so a rule
				// changed in one branch has to be mirrored in the other.
				if (comOrPerson.equals("0")) {
					if ("2".equals(verifyIdcard)) {
						// Account, SubBranch and DueBank start as the literal "null" and change
						// only when requestuserPost succeeds. Until then this test fails and the
						// user is offered the accounts screen instead.
						if (!Account.equals("null")&&!SubBranch.equals("null")&&!DueBank.equals("null")) {
							Intent intent = new Intent(MyIntegralActivity.this,MyIntegralExchangeActivity.class);
							
							// The balance is passed as a String and both limits as ints, all taken
							// from the member response. Before that response arrives they are
							// null, 0 and 0.
							intent.putExtra("nowIntegral",nowIntegral);
							intent.putExtra("maxInteChange", maxInteChange);
							intent.putExtra("inteChangeMult", inteChangeMult);
							
							startActivity(intent);
						} else {
		
							Alert.displayAlertDialog(MyIntegralActivity.this, "您尚未补全您的账户信息",
									"是否去完善", new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													MyIntegralActivity.this,
													MyAccountsActivity.class);
											startActivity(intent);
											finish();
										}
									}, null);
						}
					} else if ("1".equals(verifyIdcard)) {

						Toast.makeText(MyIntegralActivity.this, "实名认证审核中",
								Toast.LENGTH_SHORT).show();
					} else if ("3".equals(verifyIdcard)) {

						Alert.displayAlertDialog(MyIntegralActivity.this, "实名认证未通过",
								"是否重新实名认证", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												MyIntegralActivity.this,
												CertifiedAvtivity.class);
										intent.putExtra("log", "1");
										startActivity(intent);
										finish();
									}
								}, null);
					} else {

						Alert.displayAlertDialog(MyIntegralActivity.this, "实名未认证",
								"是否进行实名认证", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												MyIntegralActivity.this,
												CertifiedAvtivity.class);
										intent.putExtra("log", "1");
										startActivity(intent);
										finish();
									}
								}, null);
					}
				}else {
						if ("2".equals(verifyIdcard)) {
							if (!Account.equals("null")&&!SubBranch.equals("null")&&!DueBank.equals("null")) {
								Intent intent = new Intent(MyIntegralActivity.this,MyIntegralExchangeActivity.class);
								
								intent.putExtra("nowIntegral",nowIntegral);
								intent.putExtra("maxInteChange", maxInteChange);
								intent.putExtra("inteChangeMult", inteChangeMult);
								
								startActivity(intent);
							} else {
			
								Alert.displayAlertDialog(MyIntegralActivity.this, "您尚未补全您的账户信息",
										"是否去完善", new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														MyIntegralActivity.this,
														MyAccountsActivity.class);
												startActivity(intent);
												finish();
											}
										}, null);
							}
						} else if ("1".equals(verifyIdcard)) {

							Toast.makeText(MyIntegralActivity.this, "实名认证审核中",
									Toast.LENGTH_SHORT).show();
						} else if ("3".equals(verifyIdcard)) {

							Alert.displayAlertDialog(MyIntegralActivity.this, "实名认证未通过",
									"是否重新实名认证", new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													MyIntegralActivity.this,
													SignComFirstCertAvtivity.class);
											intent.putExtra("log", "1");
											startActivity(intent);
											finish();
										}
									}, null);
						} else {

							Alert.displayAlertDialog(MyIntegralActivity.this, "实名未认证",
									"是否进行实名认证", new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													MyIntegralActivity.this,
													SignComFirstCertAvtivity.class);
											intent.putExtra("log", "1");
											startActivity(intent);
											finish();
										}
									}, null);
						
					}
				}
			}
			
		});
		
		// Only the member lookup starts here; the account lookup and the list request are issued
		// from its success callback.
		requestByPosta();
	}

	/**
	 * The three account fields use the string "null" as their unset marker rather than Java null,
	 * and the exchange check compares against that string.
	 */
	private String Account = "null",SubBranch = "null",DueBank = "null",nowIntegral,verifyIdcard,comOrPerson;// 账号，开户行，开户支行，积分，实名认证，公司或个人
	/**
	 * These are exchange limits passed through to MyIntegralExchangeActivity; they stay 0 until
	 * the member response is parsed.
	 */
	private int maxInteChange,inteChangeMult;
	public LinearLayout duihuan;
	
	/** 记录*/
	public TextView jilu;
	/** 数量*/
	private TextView shuliang;
	/** 更多*/
	public TextView more;
	private ListView datalist;
	private IntegralAdapter adapter;
	private List<Map<String, Object>> data;
	
	


	/**
	 * Fetches the point entries as a single page, page 0 with a page size of 100, so at most the
	 * first hundred entries are listed. It is called only after the member response supplied data.
	 */
	@SuppressLint("NewApi")
	private void requestByPost() {
		String toUrl = "https://www.marketplace.example/api/Integral/GetDetailsByPager";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("requestPage", "0");
		params.put("pageSize", "100");

		http.get(toUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = null;
				resultsuccess = JsonChangeTools.getMap(t);
				// equals(true) compares against a boxed Boolean, so the flag must be parsed as a
				// Boolean; the string "true" would not match.
				if (resultsuccess.get("success").equals(true)) {
					data = JsonChangeTools.getList(resultsuccess.get("data").toString());
					Log.e("ttttttt", "" + t);
					Log.e("fasfas", "" + resultsuccess);
					// The list view is looked up again, although onCreate already bound it, and a
					// new adapter replaces the old one on each successful response.
					datalist = (ListView) findViewById(R.id.datalist);
					adapter = new IntegralAdapter(MyIntegralActivity.this, data);
					datalist.setAdapter(adapter);

				} else {
					Toast.makeText(MyIntegralActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyIntegralActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Loads the bank account data that the exchange check needs. On a failed response the three
	 * fields keep their "null" markers, and the toast shows the callback's error message.
	 */
	@SuppressLint("NewApi")
	private void requestuserPost() {
		String toUrl = "https://www.marketplace.example/"
						+ "api/Integral/GetIntegralAccount";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		http.get(toUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = null;
				resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> success = null;
					success = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					Account =success.get("Account").toString();
					SubBranch=success.get("SubBranch").toString();
					DueBank=success.get("DueBank").toString();
				} else {
					Toast.makeText(MyIntegralActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyIntegralActivity.this, strMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void requestByPosta() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String pwd = SHSApplication.getInstance().getPassword();

		String toUrl = "https://www.marketplace.example/api/Member/GetMemberById";
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("pwd", pwd);
		http.post(toUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// This is issued before the success flag is checked, so the account lookup runs
				// after every successful HTTP response, even when the member lookup reports
				// failure.
				requestuserPost();
				Map<String, Object> resultsuccess = null;
				// This local map shadows the list field of the same name; the list field is set
				// only in requestByPost.
				Map<String, Object> data = null;
				resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// A data value that is missing, the text "null" or empty leaves every field
					// unset and skips the detail request without showing any message.
					if (resultsuccess.get("data") == null
							|| "null".equals(resultsuccess
									.get("data").toString())
							|| "".equals(resultsuccess.get("data"))) {
					} else {
						data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
						verifyIdcard = data.get("verifyIdcard").toString();
						nowIntegral=data.get("nowIntegral").toString();
						// These casts require the parsed values to be Integer objects; any other
						// numeric type throws a ClassCastException here.
						maxInteChange = (Integer) data.get("maxInteChange");
						inteChangeMult = (Integer) data.get("inteChangeMult");
						
						shuliang.setText(nowIntegral);
						// The list is chained after the fields are filled, so a detail request is
						// sent only when a member record was parsed.
						requestByPost();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyIntegralActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the back key's down event is consumed. Its up event and every other key go to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// The same "discover" broadcast is sent by onClickBackBtn, so both exit paths notify
			// receivers before finishing.
			intent.setAction("discover");
			sendBroadcast(intent);
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onClickBackBtn(View v) {
		Intent intent = new Intent();
		intent.setAction("discover");
		sendBroadcast(intent);
		finish();
	}
}
