/*
 * Asks for a password and an emailed verification code for the address given in the launching
 * intent's "email" extra, and posts both to the server. If the server accepts them, it opens
 * MyModifyYouActivity with the password. The send-code button starts a 60-second MyCount countdown
 * and calls requestGetCode to have a code mailed to that address. MyCount keeps the button
 * disabled and relabels it each second until onFinish re-enables it. The back key and the title
 * back button both open MySafeActivity and close this screen, and onDestroy cancels any running
 * countdown so it stops updating the button.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 验证邮箱
 */
public class MyVerifyYouActivity extends BasicActivity {
    private EditText areaConTel, code;
    private Button button;
    public Button basicbutton;
    /**
     * Email address read once in onCreate; it is both where the code is mailed and the email sent
     * with the code for verification.
     */
    private String number;
    /**
     * Countdown from the latest send click; null until the first click and cancelled in onDestroy.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_you);
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this line would then throw.
        number = this.getIntent().getExtras().getString("email");
        areaConTel = (EditText) findViewById(R.id.areaConTel);// 填写密码
        code = (EditText) findViewById(R.id.code);// 填写验证码
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The timer runs 60,000 ms and ticks every 1,000 ms. The button is made
                // unclickable in the same click handler, so no second timer or code request can
                // start before onFinish.
                mc = new MyCount(60 * 1000, 1000);
                mc.start();
                button.setText("60秒后重新获取");
                button.setClickable(false);
                // The countdown is not stopped when the request fails, so the user waits the full
                // 60 seconds before asking again.
                requestGetCode();
            }
        });
        basicbutton = (Button) findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestByPost();
            }
        });
    }

    @SuppressLint("NewApi")
    private void requestByPost() {
        // Values are trimmed, so input made only of spaces counts as empty in the checks below.
        String password = VdsAgent.trackEditTextSilent(areaConTel).toString().trim();
        // 验证码
        String telCode = VdsAgent.trackEditTextSilent(code).toString().trim();
        String uid = SHSApplication.getInstance().getUserId_2();
        String url = "https://www.market-app.example"
                + "/api/Member/BindOrEditEmail_APP";
        // The fields are checked password first, then code, so only the first missing field is
        // reported and nothing is sent until both are filled.
        if (password.isEmpty()) {
            VdsAgent.showToast(Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT));
        } else if (telCode.isEmpty()) {// 验证码不能为空
            VdsAgent.showToast(Toast.makeText(this, "请填写验证码",
					Toast.LENGTH_SHORT));
		} else { // 验证证码
			AjaxParams params = new AjaxParams();
			params.put("email", number);
			params.put("code", telCode);
			params.put("pwd", password);
			// The fixed type "editVerify" and the stored member id go in the same POST form as the
			// email, code and password.
			params.put("type", "editVerify");
			params.put("memberId", uid);

			http.post(url, params, new AjaxCallBack<String>() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
					// The reply is turned into a map by JsonChangeTools, and "success" must equal
					// Boolean true. The password travels on as the "pass" extra, and finish()
					// keeps this screen out of the back stack.
					if (resultsuccess.get("success").equals(true)) {
						VdsAgent.showToast(Toast.makeText(MyVerifyYouActivity.this, "验证成功",
								Toast.LENGTH_SHORT));
						// 转到修改界面
						Intent intent = new Intent(MyVerifyYouActivity.this,
								MyModifyYouActivity.class);
						intent.putExtra("pass", password);
						startActivity(intent);
						finish();
					} else {
						// The server's "message" is cast to CharSequence, so it has to arrive as a
						// string.
						VdsAgent.showToast(Toast.makeText(MyVerifyYouActivity.this,
								(CharSequence) resultsuccess.get("message"),
								Toast.LENGTH_SHORT));
					}
				}

				// A network failure only shows a toast, and the typed password and code stay in
				// place for another try.
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					VdsAgent.showToast(Toast.makeText(MyVerifyYouActivity.this, "网络异常...",
							Toast.LENGTH_SHORT));
				}
			});
		}
    }

    /**
     * 获取验证码
     */
    @SuppressLint("NewApi")
    private void requestGetCode() {
        // Sends a GET with the address as "EmailLog". A reply that is not successful and a network
        // failure both show the same retry message.
        String url = "https://www.market-app.example"
                + "/api/Tools/SendEmailCode";
        AjaxParams params = new AjaxParams();
        params.put("EmailLog", number);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultmap = JsonChangeTools.getMap(t);
                if (resultmap.get("success").equals(true)) {
                    VdsAgent.showToast(Toast.makeText(MyVerifyYouActivity.this, "验证码已发送至"
                            + number + ",请查收！", Toast.LENGTH_SHORT));
                } else {
                    VdsAgent.showToast(Toast.makeText(MyVerifyYouActivity.this, "验证码发送失败,请重新获取验证码!",
                            Toast.LENGTH_SHORT));
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                VdsAgent.showToast(Toast.makeText(MyVerifyYouActivity.this, "验证码发送失败,请重新获取验证码!",
                        Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * 点击标题左侧按钮
     */
    public void onClickBackBtn(View v) {
        // Goes back by opening MySafeActivity explicitly rather than only finishing;
        // dispatchKeyEvent does the same for the back key.
        Intent intent = new Intent(MyVerifyYouActivity.this, MySafeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 判断是否点击返回键
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        // Only the back key's ACTION_DOWN is taken here; its up event and all other keys go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MyVerifyYouActivity.this, MySafeActivity.class);
            startActivity(intent);
            finish();
            consumed = true;
        } else {
            consumed = super.dispatchKeyEvent(event);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 如果计时器正常结束，则执行onFinish()方法
        @Override
        public void onFinish() {
            button.setText("重新获取");
            button.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 42,300 ms left shows as "42秒后重新获取".
            button.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
