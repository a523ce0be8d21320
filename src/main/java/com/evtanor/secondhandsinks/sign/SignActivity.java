/*
 * Registers a member account by phone number. onClick puts both buttons through the same phone
 * check. After that, R.id.button asks the server to text a code, and the other button calls
 * register, which checks the rest of the form before posting the number, password, code, account
 * kind and company name. comOrPerson is shared with subclasses, which set it in onCreate; it
 * decides whether the company name is required and is sent to the server unchanged.
 */
package com.evtanor.secondhandsinks.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PwdCheckUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 个人注册：手机号、短信验证码、密码（SignComActivity 另填企业名称）
 */
public class SignActivity extends BasicActivity implements View.OnClickListener {
	protected EditText comName;
	private EditText name, code, pass, surepass;
	/** 0个人 1企业 */
	protected String comOrPerson = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		comName = (EditText) findViewById(R.id.comName);
		name = (EditText) findViewById(R.id.name);
		code = (EditText) findViewById(R.id.code);
		pass = (EditText) findViewById(R.id.pass);
		surepass = (EditText) findViewById(R.id.surepass);
		((Button) findViewById(R.id.button)).setOnClickListener(this);
		((Button) findViewById(R.id.basicbutton)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Kept final so the callback's toast names the number that was sent, even if the field is
		// edited before the reply arrives.
		final String number = name.getText().toString().trim();
		if (number.isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!VerificationUtil.checkMobile(number)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.button) {
			AjaxParams params = new AjaxParams();
			params.put("txtLog", number);
			http.get("https://www.usedtrade.example/api/Member/SendRegCode", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// A body of exactly false means the number is already registered; any other
					// body is taken as a sent code.
					Toast.makeText(SignActivity.this, t.equals("false") ? "该手机号已注册" : "验证码已发送至" + number + ",请查收！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(SignActivity.this, "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			register(number);
		}
	}

	private void register(String number) {
		String password = pass.getText().toString().trim();
		String telCode = code.getText().toString().trim();
		String company = comName.getText().toString().trim();
		// Only the first failing check is shown, in this order. For example, a five-character
		// password fails on length, and PwdCheckUtil is never called.
		if ("1".equals(comOrPerson) && company.isEmpty()) {
			Toast.makeText(this, "请输入企业名称", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || !PwdCheckUtil.isLetterDigit(password)) {
			Toast.makeText(this, "请输入6位及以上的数字、字母组合的密码", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(surepass.getText().toString().trim())) {
			Toast.makeText(this, "确认密码不能为空或确认密码和密码不相同！", Toast.LENGTH_SHORT).show();
		} else if (telCode.isEmpty()) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("logName", number);
			params.put("password", password);
			params.put("code", telCode);
			params.put("comOrPerson", comOrPerson);
			// Sent in both modes; for a personal account it is whatever the comName field holds.
			params.put("comName", company);
			http.post("https://www.usedtrade.example/api/Member/Register", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
					Toast.makeText(SignActivity.this, (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
					// The message toast shows whatever the outcome. Only a success value equal to
					// Boolean true, which JsonChangeTools yields for JSON true, closes the screen.
					if (resultsuccess.get("success").equals(true)) {
						finish();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(SignActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
