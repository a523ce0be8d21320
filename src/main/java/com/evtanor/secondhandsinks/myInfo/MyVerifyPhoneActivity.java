/*
 * Reuses the phone form to verify the number already bound, which is passed in the phone extra and
 * locked, before that number is changed. sendCode and submit are replaced with a separate code
 * service that answers in plain text, where the body false means failure. A passing check opens
 * MyBindingPhoneActivity for the new number and closes this screen.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import com.evtanor.secondhandsinks.R;

/**
 * 验证已绑定的手机（短信验证码），通过后去绑定新手机
 */
public class MyVerifyPhoneActivity extends MyBindingPhoneActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.topbar_title)).setText("验证手机");
		name.setText(getIntent().getStringExtra("phone"));
		// The inherited onClick still validates this locked number with checkMobile before either
		// request.
		name.setEnabled(false);
	}

	@Override
	protected void sendCode(final String phone) {
		AjaxParams params = new AjaxParams();
		params.put("txtLog", phone);
		http.get("https://www.usedmachines.example/api/Pwd/SendCode", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Any body other than the literal false is taken as sent.
				Toast.makeText(MyVerifyPhoneActivity.this, t.equals("false") ? "验证码发送失败,请重新获取验证码!" : "验证码已发送至" + phone + ",请查收！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void submit(String phone, String telCode) {
		AjaxParams params = new AjaxParams();
		params.put("txtLog", phone);
		params.put("txtCodeNum", telCode);
		http.get("https://www.usedmachines.example/api/Pwd/CheckCode", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (t.equals("false")) {
					Toast.makeText(MyVerifyPhoneActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(MyVerifyPhoneActivity.this, MyBindingPhoneActivity.class));
					finish();
				}
			}
		});
	}
}
