/*
 * Binds or changes the member's email with a form of address, email code and login password. The
 * button view asks the server to email a code. Once all three fields are non-empty, the
 * basicbutton view posts them with the member id and the type field to BindOrEditEmail_APP. type
 * is bind here and is read only at submit time, so MyModifyYouActivity can switch it to edit after
 * onCreate. A successful bind, or the back button, opens MySafeActivity and closes this screen.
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

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 绑定邮箱：邮箱验证码加登录密码（MyModifyYouActivity 改绑时密码来自上一步）
 */
public class MyBindingYouActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Protected so MyModifyYouActivity can prefill and hide the password field.
	 */
	protected EditText email, code, pass;
	protected String type = "bind";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_you);
		email = (EditText) findViewById(R.id.email);
		code = (EditText) findViewById(R.id.code);
		pass = (EditText) findViewById(R.id.pass);
		findViewById(R.id.button).setOnClickListener(this);
		findViewById(R.id.basicbutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String address = email.getText().toString().trim();
		// The address is checked only for emptiness, with no format test, and this check comes
		// first for both buttons.
		if (address.isEmpty()) {
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.button) {
			AjaxParams params = new AjaxParams();
			params.put("EmailLog", address);
			http.get("https://www.market-app.example/api/Tools/SendEmailCode", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The code counts as sent only when the JSON success value equals Boolean
					// true; either way the result is a toast.
					boolean sent = JsonChangeTools.getMap(t).get("success").equals(true);
					Toast.makeText(MyBindingYouActivity.this, sent ? "验证码已发送至" + address + ",请查收！" : "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
				}
			});
		} else if (code.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else if (pass.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("email", address);
			params.put("code", code.getText().toString().trim());
			params.put("pwd", pass.getText().toString().trim());
			params.put("type", type);
			params.put("memberId", SHSApplication.getInstance().getUserId_2());
			// Unlike the code request, the bind is a POST; the values are trimmed again here,
			// matching what was checked above.
			http.post("https://www.market-app.example/api/Member/BindOrEditEmail_APP", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
					Toast.makeText(MyBindingYouActivity.this, (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
					if (resultsuccess.get("success").equals(true)) {
						onClickBackBtn(null);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(MyBindingYouActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onClickBackBtn(View v) {
		startActivity(new Intent(this, MySafeActivity.class));
		finish();
	}
}
