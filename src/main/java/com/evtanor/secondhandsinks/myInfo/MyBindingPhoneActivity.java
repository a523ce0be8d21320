/*
 * Binds a new mobile number to the logged-in member in two requests. The button view asks the
 * server to text a code to the entered number, and the basicbutton view sends the number, the code
 * and the member id to the bind endpoint. Both buttons share onClick, which validates the number
 * first. On success, or on back, the screen opens MySafeActivity and closes. sendCode and submit
 * are overridable hooks that MyVerifyPhoneActivity replaces to reuse this form for checking the
 * current number.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 绑定手机：新手机号收短信验证码后绑定
 */
public class MyBindingPhoneActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * name holds the phone number and code the SMS code; they are protected so subclasses can
	 * prefill or lock them.
	 */
	protected EditText name, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone);
		name = (EditText) findViewById(R.id.name);
		code = (EditText) findViewById(R.id.code);
		findViewById(R.id.button).setOnClickListener(this);
		findViewById(R.id.basicbutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone check runs for either button, so no code is requested and nothing is submitted
		// for a number that fails VerificationUtil.checkMobile; the basicbutton click takes the
		// confirm path.
		String phone = name.getText().toString().trim();
		String telCode = code.getText().toString().trim();
		if (!VerificationUtil.checkMobile(phone)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.button) {
			sendCode(phone);
		} else if (telCode.isEmpty()) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else {
			submit(phone, telCode);
		}
	}

	protected void sendCode(final String phone) {
		AjaxParams params = new AjaxParams();
		params.put("TelLog", phone);
		http.get("https://www.market-app.example/api/Tools/SendTelCode", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Only a JSON success value equal to Boolean true counts as sent; the toast is the
				// only feedback.
				boolean sent = JsonChangeTools.getMap(t).get("success").equals(true);
				Toast.makeText(MyBindingPhoneActivity.this, sent ? "验证码已发送至" + phone + ",请查收！" : "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void submit(String phone, String telCode) {
		AjaxParams params = new AjaxParams();
		params.put("tel", phone);
		params.put("code", telCode);
		params.put("memberId", SHSApplication.getInstance().getUserId_2());
		http.get("https://www.market-app.example/api/Member/BindOrEditTel_APP", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				Toast.makeText(MyBindingPhoneActivity.this, (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
				// The server message is shown whatever the outcome, but only success true leaves
				// the screen.
				if (resultsuccess.get("success").equals(true)) {
					onClickBackBtn(null);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyBindingPhoneActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClickBackBtn(View v) {
		startActivity(new Intent(this, MySafeActivity.class));
		finish();
	}
}
