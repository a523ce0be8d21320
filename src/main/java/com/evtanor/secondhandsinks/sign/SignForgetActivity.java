/*
 * Resets a forgotten password in two steps: first requesting a verification code, then posting the
 * new password with that code. The code button sends the account to the SendCode endpoint. Any
 * reply other than the literal text "false" starts a 60-second MyCount countdown that blocks the
 * button, and then requestGetCode sends the code request and reports the outcome. The submit
 * button validates every field locally before posting to ResetPwd, and it closes the screen only
 * when the reply's success value is true. onDestroy cancels any running countdown.
 */
package com.evtanor.secondhandsinks.sign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PwdCheckUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 忘记密码
 * 
 */
public class SignForgetActivity extends BasicActivity implements View.OnClickListener {
    public Button basicbutton;
    private Button button;
    private EditText name;
    private EditText code;
    private EditText pass;
    private EditText surepass;
    /**
     * Holds the countdown started after a code request, so onDestroy can cancel it.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_forget);
	button = (Button) findViewById(R.id.button);
	button.setOnClickListener(this);
	basicbutton = (Button) findViewById(R.id.basicbutton);
	basicbutton.setOnClickListener(this);
	name = (EditText) findViewById(R.id.name);
	code = (EditText) findViewById(R.id.code);
	pass = (EditText) findViewById(R.id.pass);
	surepass = (EditText) findViewById(R.id.surepass);

    }

    @Override
    protected void onDestroy() {
	// Cancelling stops further onTick/onFinish calls, so they cannot update the button after the
	// screen is destroyed.
	if (mc != null) {
	    mc.cancel();
	}
	super.onDestroy();
    }

    @Instrumented
    @Override
    public void onClick(View v) {
VdsAgent.onClick(this, v);
	switch (v.getId()) {
	case R.id.button:
	    String Number = name.getText().toString().trim();
	    if (Number.isEmpty()) {
		Toast.makeText(this, "请输入登陆帐号", Toast.LENGTH_SHORT).show();
		return;
	    } else {
		// Only a non-empty trimmed account reaches the server; whitespace alone counts as empty.
		checkUser(Number);
	    }

	    break;
	case R.id.basicbutton:
	    requestByPost();
	    break;
	}

    }

    @SuppressLint("NewApi")
    private void checkUser(String Number) {
	String url = "https://www.usedtrade.example/api/Pwd/SendCode";
	AjaxParams params = new AjaxParams();
	params.put("txtLog", Number);
	http.get(url, params, new AjaxCallBack<String>() {
	    @Override
	    public void onSuccess(String t) {
		super.onSuccess(t);
		// The reply is compared as plain text, so only the exact body "false" counts as an unknown
		// account; any other body is treated as success.
		if (t.equals("false")) {
		    Toast.makeText(SignForgetActivity.this, "登陆帐号不存在，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
		    // 60000 ms total with a 1000 ms interval gives one tick per second for a minute.
		    mc = new MyCount(60000, 1000);  
			mc.start();
			// This text shows right away, before the timer's first tick rewrites it.
			button.setText("60秒后重新获取");
			// The button stays unclickable until MyCount.onFinish re-enables it.
			button.setClickable(false);
		    requestGetCode();
		}
	    }

	    public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Toast.makeText(SignForgetActivity.this, "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
	    }
	});
    }

    @SuppressLint("NewApi")
    private void requestGetCode() {
	// The account is read again from the input field, and it is final so the success toast can
	// name it.
	final String Number = name.getText().toString().trim();
	String url = "https://www.usedtrade.example/api/Pwd/SendCode";
	AjaxParams params = new AjaxParams();
	params.put("txtLog", Number);
	http.get(url, params, new AjaxCallBack<String>() {
	    @Override
	    public void onSuccess(String t) {
		super.onSuccess(t);
		if (t.equals("false")) {
		    Toast.makeText(SignForgetActivity.this, "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
		} else {
		    Toast.makeText(SignForgetActivity.this, "验证码已发送至" + Number + ",请查收！", Toast.LENGTH_SHORT).show();
		}
	    }

	    public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Toast.makeText(SignForgetActivity.this, "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
	    }
	});
    }

    @SuppressLint("NewApi")
    private void requestByPost() {
	String Number = name.getText().toString().trim();
	String PassWord = pass.getText().toString().trim();
	String surePass = surepass.getText().toString().trim();
	String telCode = code.getText().toString().trim();

	// Checks run in order and the first failure shows its message and returns. For example,
	// "abc12" fails the length check before PwdCheckUtil is consulted.
	if (Number.isEmpty()) {
	    Toast.makeText(this, "请输入登陆帐号", Toast.LENGTH_SHORT).show();
	    return;
	} else if (PassWord.isEmpty()) {
	    Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
	    return;
	} else if (PassWord.length()<6) {
	    Toast.makeText(this, "请输入6位及以上的数字、字母组合的密码", Toast.LENGTH_SHORT).show();
	    return;
	} else if (!PwdCheckUtil.isLetterDigit(PassWord)) {
	    Toast.makeText(this, "请输入6位及以上的数字、字母组合的密码", Toast.LENGTH_SHORT).show();
	    return;
	} else if (surePass.isEmpty() || !surePass.equals(PassWord)) {
	    Toast.makeText(this, "确认密码不能为空或确认密码和密码不相同！", Toast.LENGTH_SHORT).show();
	    return;
	} else if (telCode.isEmpty()) {
	    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
	    return;
	} else {
	    String url = "https://www.usedtrade.example/api/Pwd/ResetPwd";
	    AjaxParams params = new AjaxParams();
	    params.put("txtLog", Number);
	    params.put("txtPwd", PassWord);
	    params.put("Code", telCode);

	    http.post(url, params, new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
		    super.onSuccess(t);
		    Map<String, Object> resultsuccess = JsonChangeTools
			    .getMap(t);
		    // The parsed reply's success value is compared with Boolean true; the server's message
		    // is shown in either case.
		    if (resultsuccess.get("success").equals(true)) {
			Toast.makeText(SignForgetActivity.this,
				(CharSequence) resultsuccess.get("message"),
				Toast.LENGTH_SHORT).show();
			
			// The screen closes only after a successful reset; on failure it stays open so the
			// fields can be corrected.
			finish();
		    } else {
			Toast.makeText(SignForgetActivity.this,
				(CharSequence) resultsuccess.get("message"),
				Toast.LENGTH_SHORT).show();
		    }

		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
		    super.onFailure(t, errorNo, strMsg);
		    Log.e("ttttt", t.toString());
		    Log.e("errorNo", errorNo + "");
		    Log.e("strMsg", strMsg);
		    Toast.makeText(SignForgetActivity.this, "网络异常...",
			    Toast.LENGTH_SHORT).show();
		}
	    });

	}

    }
    /**
     * Countdown that drives the code button's label and re-enables the button when the time runs
     * out.
     */
    class MyCount extends CountDownTimer{                

  	  public MyCount(long millisInFuture, long countDownInterval) {

  	    super(millisInFuture, countDownInterval);

  	  }
  	  @Override

  	  public void onFinish() {

  		// Once the time runs out, the button can be used to request a new code.
  		button.setText("重新获取");

  		button.setClickable(true);

  	  }

  	  @Override

  	  public void onTick(long millisUntilFinished) {

  		// Integer division floors the remaining time, e.g. 59,400 ms remaining shows 59 seconds.
  		button.setText(millisUntilFinished / 1000 + "秒后重新获取");

  	  }

  	}

}
