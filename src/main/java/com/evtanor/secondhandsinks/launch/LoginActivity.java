/*
 * Signs a member in by posting the entered phone number and password to a login endpoint, then
 * copies the returned profile into the application singleton and a preferences group. After a
 * successful login it starts an analytics report, sends a fixed set of broadcasts, returns result
 * code 10 and closes. The report looks up an invite code by push client id and fills the analytics
 * attributes whether or not that lookup succeeds. The hardware back key and the screen's back
 * button also send one broadcast, return code 10 and close.
 */
package com.evtanor.secondhandsinks.launch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.sign.SignDialogActivity;
import com.evtanor.secondhandsinks.sign.SignForgetActivity;
import com.evtanor.secondhandsinks.utility.Encrypt;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BasicActivity implements View.OnClickListener {

	private Button basicbutton;
	private EditText name;
	private EditText pass;
	private TextView forget;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		textView = (TextView) findViewById(R.id.sign);
		textView.setOnClickListener(this);
		basicbutton = (Button) findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		pass = (EditText) findViewById(R.id.pass);
		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		// Prefills both fields from credentials kept on the application singleton, using an empty
		// string when either is null, so a returning user can sign in again with one tap.
		name.setText(SHSApplication.getInstance().getUserName() != null ? SHSApplication
				.getInstance().getUserName() : "");
		pass.setText(SHSApplication.getInstance().getPassword() != null ? SHSApplication
				.getInstance().getPassword() : "");

	}

	@SuppressLint("NewApi")
	private void requestByPost() {

		// Input is trimmed, so whitespace-only entries count as empty. The phone number is checked
		// before the password, so only one prompt shows per tap.
		final String number = name.getText().toString().trim();
		final String password = pass.getText().toString().trim();
		String url = "https://www.market.example/api/Member/Login";
		if (number.isEmpty()) {
			Toast.makeText(LoginActivity.this, "请填写手机号", Toast.LENGTH_SHORT)
					.show();
		} else if (password.isEmpty()) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("logName", number);
			params.put("password", password);
			// The shared http client inherited from BasicActivity sends the request
			// asynchronously, and the callbacks below report the result.
			http.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();

				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The response body becomes a map, and its "data" field is turned back into a
					// string and parsed again into a second map holding the member profile.
					Map<String, Object> resultsuccess = JsonChangeTools
							.getMap(t);
					Map<String, Object> data = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());

					// The literal true is autoboxed to Boolean.TRUE, so this branch runs only when
					// the parsed "success" value is a Boolean true; a string "true" would go to
					// the else branch and show the server message.
					if (resultsuccess.get("success").equals(true)) {
						
						// The cast requires the parser to have produced an Integer for "id"; it is
						// stored as a string user id.
						int id =(Integer)data.get("id");
						 SHSApplication.getInstance().setUserId(String.valueOf(id));
						// 保存认证信息
						String verifyIdcard = (String) data.get("verifyIdcard");
						String comOrPerson = (String) data.get("comOrPerson");
						String busContactPer = (String) data
								.get("busContactPer");
						String busContactTel = (String) data
								.get("busContactTel");
						String verifyComBindTel = (String) data
								.get("verifyComBindTel");
						String accessKeySecret = (String) data
								.get("accessKeySecret");
						
						 SHSApplication.getInstance().setVerifyComBindTel(verifyComBindTel);
						 
						 String verifyEmail = (String) data
								.get("verifyEmail");// 邮箱认证否
						 
						 SHSApplication.getInstance().setVerifyEmail(verifyEmail);
						// These fields are persisted under the "GroupUserInfo" preferences group,
						// so they survive beyond the in-memory application state set below.
						PreferencesUtil pu = new PreferencesUtil(
								LoginActivity.this);
						pu.Write("GroupUserInfo", "verifyIdcard", verifyIdcard);// 身份认证否
						pu.Write("GroupUserInfo", "ComOrPerson", comOrPerson);
						pu.Write("GroupUserInfo", "busContactPer", busContactPer);// 营业执照联系人
						pu.Write("GroupUserInfo", "busContactTel", busContactTel);// 联系人手机号
						pu.Write("GroupUserInfo", "accessKeySecret",
								accessKeySecret);
						Toast.makeText(LoginActivity.this,
								(CharSequence) resultsuccess.get("message"),
								Toast.LENGTH_SHORT).show();

						Encrypt me = new Encrypt();

						 SHSApplication.getInstance().setUserName(number);
						Object clientId = data.get("clientID");
						// A missing clientID is stored as an empty string rather than null.
						String cid = (String) (clientId != null ? clientId : "");
						 SHSApplication.getInstance().setClientId(cid);
						 SHSApplication.getInstance().setLogin(true);
						 // The password stored here is what onCreate reads back to prefill the
						 // field next time.
						 SHSApplication.getInstance().setPassword(password);

						 SHSApplication.getInstance().setUserNameLog(
								(String) data.get("userNameLog"));
						 SHSApplication.getInstance().setName(
								(String) data.get("name"));
						 SHSApplication.getInstance().setComName(
								(String) data.get("comName"));
						// 3个地址ID
						 SHSApplication.getInstance().setShengId(
								data.get("areaProvince").toString());
						 SHSApplication.getInstance().setShiId(
								data.get("areaCity").toString());
						 SHSApplication.getInstance().setXianId(
								data.get("areaConty").toString());
						 SHSApplication.getInstance().setComOrPerson(
								data.get("comOrPerson").toString());
						 SHSApplication.getInstance().setBusContactPer(
								data.get("busContactPer").toString());
						 SHSApplication.getInstance().setTelLog(
								data.get("telLog").toString());
						 SHSApplication.getInstance().setBusContactTel(
								data.get("busContactTel").toString());

						// Region names are joined with no separator. For example, province "A",
						// city "B" and county "C" give "ABC", which is passed on as the sign-up
						// place.
						StringBuffer sb = new StringBuffer();
						sb.append(data.get("areaProvinceName").toString())
								.append(data.get("areaCityName").toString())
								.append(data.get("areaContyName").toString());
						String place = sb.toString();

						// The analytics report runs asynchronously, so the broadcasts and finish()
						// below do not wait for it.
						requestByPosta(place, data.get("name").toString(), data
								.get("createTime").toString(), data.get(
								"memberTypeId").toString());// 获取邀请码并上报统计信息

						Intent intent = new Intent();
						Intent intent1 = new Intent();
						Intent intent2 = new Intent();
						Intent intent3 = new Intent();
						Intent intent4 = new Intent();
						Intent intent5 = new Intent();
						Intent intent6 = new Intent();
						Intent intent7 = new Intent();
						Intent intent8 = new Intent();
						Intent intent9 = new Intent();
						Intent intent10 = new Intent();
						Intent intent11 = new Intent();
						Intent intent12 = new Intent();
						Intent intent13 = new Intent();
						Intent intent14 = new Intent();
						Intent intent15 = new Intent();
						Intent intent16 = new Intent();
						Intent intent17 = new Intent();
						Intent intent18 = new Intent();
						Intent intent19 = new Intent();

						// Each of the nineteen actions below is sent once as an implicit
						// broadcast, so any receiver registered for one of them can react to the
						// login.
						intent1.setAction("waji");
						intent2.setAction("zai");
						intent3.setAction("tui");
						intent4.setAction("ya");
						intent5.setAction("qi");
						intent6.setAction("beng");
						intent7.setAction("jiao");
						intent8.setAction("ping");
						intent9.setAction("zi");
						intent10.setAction("po");
						intent11.setAction("guanzhu");
						intent12.setAction("auction");
						intent13.setAction("auctionday");
						intent14.setAction("discover");
						intent15.setAction("dvisorya");
						intent16.setAction("auctionone");
						intent17.setAction("aucitondayone");
						intent18.setAction("aucitonnewone");
						intent19.setAction("aucitonnewtwo");
						
						sendBroadcast(intent1);
						sendBroadcast(intent2);
						sendBroadcast(intent3);
						sendBroadcast(intent4);
						sendBroadcast(intent5);
						sendBroadcast(intent6);
						sendBroadcast(intent7);
						sendBroadcast(intent8);
						sendBroadcast(intent9);
						sendBroadcast(intent10);
						sendBroadcast(intent11);
						sendBroadcast(intent12);
						sendBroadcast(intent13);
						sendBroadcast(intent14);
						sendBroadcast(intent15);
						sendBroadcast(intent16);
						sendBroadcast(intent17);
						sendBroadcast(intent18);
						sendBroadcast(intent19);
						
						// This action is also sent when the screen is left by the back key or back
						// button, so its receivers run on every exit from this screen.
						Intent intent20 = new Intent();
						intent20.setAction("aucitondo");
						sendBroadcast(intent20);


						// The result carries an empty intent with code 10. Because the back paths
						// return the same code, the caller cannot tell a login from a cancel by
						// the code alone.
						LoginActivity.this.setResult(10, intent);
						finish();

					} else {
						Toast.makeText(LoginActivity.this,
								(CharSequence) resultsuccess.get("message"),
								Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(LoginActivity.this, "网络异常...",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Reports sign-up attributes to the analytics SDK. The invite code comes from a lookup keyed
	 * by the push client id, and every other value is passed in from the login response.
	 */
	private void requestByPosta(final String place, final String trueName,
			final String createTime, final String memberTypeId) {
		try {
			String cid = PushManager.getInstance().getClientid(
					LoginActivity.this);
			// With no push client id the lookup is skipped and no attributes are set at all. Any
			// exception thrown while starting the request is caught and ignored below.
			if (cid != null && !"".equals(cid)) {
				String url = "https://www.market.example/api/AppSpread/GetInviCodeByCid";

				AjaxParams params = new AjaxParams();
				params.put("cid", cid);

				http.get(url, params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object = new JSONObject(t);
							if (object != null
									&& object.getBoolean("success")) {
								GrowingIO growingIO = GrowingIO.getInstance();
								// 设置用户id
								growingIO.setCS1("userId", SHSApplication
										.getInstance().getUserId_2());
								// 设置企业id
								growingIO.setCS2("companyId", "无");
								// 设置用户名
								growingIO.setCS3("userName", SHSApplication
										.getInstance().getUserName() != null ? SHSApplication
										.getInstance().getUserName() : "");
								// 设置真实姓名
								growingIO.setCS4("trueName", trueName);
								// 设置位置
								if (TextUtils.isEmpty(place)) {
									growingIO.setCS5("signPlace", "无");
								} else {
									growingIO.setCS5("signPlace", place);
								}
								// 设置时间
								growingIO.setCS6("signTime", createTime);
								// 设置性质
								if (memberTypeId.equals("1")) {
									growingIO.setCS7("signType", "买家");
								} else if (memberTypeId.equals("2")) {
									growingIO.setCS7("signType", "卖家");
								} else if (memberTypeId.equals("3")) {
									growingIO.setCS7("signType", "买家+卖家");
								} else {
									growingIO.setCS7("signType", "其他");
								}
								// 设置来源
								growingIO.setCS8("signFrom", "安卓app");
								// 设置邀请码
								if (object.getString("data") != null
										&& !object.getString("data").isEmpty()) {
									growingIO.setCS9("signCode",
											object.getString("data"));
								} else {
									growingIO.setCS9("signCode", "无");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed lookup still reports the same attributes as the success path,
						// with the invite code set to the "none" placeholder.
						GrowingIO growingIO = GrowingIO.getInstance();
						// 设置用户id
						growingIO.setCS1("userId", SHSApplication.getInstance()
								.getUserId_2());
						// 设置企业id
						growingIO.setCS2("companyId", "无");
						// 设置用户名
						growingIO.setCS3(
								"userName",
								SHSApplication.getInstance().getUserName() != null ? SHSApplication
										.getInstance().getUserName() : "");
						// 设置真实姓名
						growingIO.setCS4("trueName", trueName);
						// 设置位置
						if (TextUtils.isEmpty(place)) {
							growingIO.setCS5("signPlace", "无");
						} else {
							growingIO.setCS5("signPlace", place);
						}
						// 设置时间
						growingIO.setCS6("signTime", createTime);
						// 设置性质
						if (memberTypeId.equals("1")) {
							growingIO.setCS7("signType", "买家");
						} else if (memberTypeId.equals("2")) {
							growingIO.setCS7("signType", "卖家");
						} else if (memberTypeId.equals("3")) {
							growingIO.setCS7("signType", "买家+卖家");
						} else {
							growingIO.setCS7("signType", "其他");
						}
						// 设置来源
						growingIO.setCS8("signFrom", "安卓app");
						// 设置邀请码
						growingIO.setCS9("signCode", "无");
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Routes the three clickable views: the sign link opens the sign-up dialog screen, the
		// button starts the login request, and the forget link opens password recovery.
		switch (v.getId()) {
		case R.id.sign:
			Intent intent3 = new Intent(LoginActivity.this,
					SignDialogActivity.class);
			startActivity(intent3);
			break;
		case R.id.basicbutton:
			requestByPost();

			break;
		case R.id.forget:
			Intent intent2 = new Intent(LoginActivity.this,
					SignForgetActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-down of the back key is consumed. Returning true stops the default back
		// handling, so this screen's result is the one delivered, while the key-up and all other
		// keys go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent20 = new Intent();
			intent20.setAction("aucitondo");
			sendBroadcast(intent20);
			Intent intent = new Intent();
			LoginActivity.this.setResult(10, intent);
			finish();

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickBackBtn(View paramView) {
		Intent intent20 = new Intent();
		intent20.setAction("aucitondo");
		sendBroadcast(intent20);
		Intent intent = new Intent();
		LoginActivity.this.setResult(10, intent);
		finish();

	}

}
