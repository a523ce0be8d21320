/*
 * Lets a signed-in user change their password after proving ownership with a code sent to their
 * stored user name. Tapping the code button starts a 60-second MyCount lock on that button and
 * calls getcode. Tapping submit runs requestByPost, then checkCode asks the server to verify the
 * code, and only a passing check calls requestSubmit, which validates the fields and posts the
 * change. On success the cached password is cleared and LoginActivity opens for a result, and its
 * return makes this screen finish with result code 10.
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

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PwdCheckUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyReviseActivity extends BasicActivity {

    /**
     旧密码
     */
    private EditText name;
    /**
     新密码
     */
    private EditText pass;
    /**
     确认密码
     */
    private EditText switch_pass;
    /**
     验证码
     */
    private EditText recode;
    /**
     倒计时
     */
    private Button button;

    /**
     * Countdown created on each code request; kept in a field so onDestroy can cancel it.
     */
    private MyCount mc;
    /**
     * Submit button; a tap starts the code check, and the password change follows from that check.
     */
    public Button basicbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise);

        name=(EditText)findViewById(R.id.name);
        pass=(EditText)findViewById(R.id.pass);
        switch_pass=(EditText)findViewById(R.id.sure_pass);
        recode=(EditText)findViewById(R.id.code);
        button=(Button)findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60000 ms with 1000 ms ticks gives roughly one label update per second for one
                // minute.
                mc = new MyCount(60000, 1000);
                mc.start();
                // Set here so the label changes at the moment of the tap, before onTick starts
                // rewriting it.
                button.setText("60秒后重新获取");
                // Stays unclickable until MyCount.onFinish turns it back on, so repeat taps cannot
                // start another countdown or request another code before the minute ends.
                button.setClickable(false);
                getcode();//发送验证码

            }
        });
        basicbutton = (Button) findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestByPost();
            }
        });
    }
    /**
     * Sends nothing itself: it only checks that a code was typed, then hands off to checkCode,
     * whose success path calls requestSubmit.
     */
    private void requestByPost(){
        String txtCodeNum = recode.getText().toString().trim();
        //字段填写的判断

        if(txtCodeNum.isEmpty()){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else{
            checkCode();
        }
    }
    @SuppressLint("NewApi")
    private void requestSubmit(){
        //请求接口的链接
        String url = "https://www.usedmachines.example/api/Member/ModifyPwd";
        //提交的参数

        String memberId = SHSApplication.getInstance().getUserId_2();//会员Id
        String oldPwd = name.getText().toString().trim();//旧密码
        String newPwd = pass.getText().toString().trim();//新密码
        String confirmPwd = switch_pass.getText().toString().trim();//确认新密码
        String txtCodeNum = recode.getText().toString().trim();//验证码

        //字段填写的判断

        if(txtCodeNum.isEmpty()){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else if (oldPwd.isEmpty()) {
            //非空判断
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();

        }else if (newPwd.isEmpty()) {
            //非空判断
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();

        }
        else if(newPwd.length()<6){
            Toast.makeText(this,"请输入6位及以上的数字、字母组合的密码",Toast.LENGTH_SHORT).show();
        }
        else if(!PwdCheckUtil.isLetterDigit(newPwd)){
            Toast.makeText(this,"请输入6位及以上的数字、字母组合的密码",Toast.LENGTH_SHORT).show();
        }else if (confirmPwd .isEmpty()) {
            //非空判断
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();

        }else if (!newPwd.equals(confirmPwd)) {
            //两次密码是否一致
            Toast.makeText(this, "确认密码与新密码不相同", Toast.LENGTH_SHORT).show();

        }else  {
            // The server call receives the member id, old and new password and the code; the
            // confirmation is checked only on the device.
            AjaxParams params = new AjaxParams();
            params.put("memberId", memberId);
            params.put("oldPwd", oldPwd);
            params.put("newPwd", newPwd);
            params.put("regCode", txtCodeNum);
            http.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                    Object data1 = resultsuccess.get("success");
                    // Only a parsed value equal to Boolean true counts as success; anything else
                    // shows the server's message instead.
                    if (data1 .equals(true)) {
                        Toast.makeText(MyReviseActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The cached password no longer matches, so it is dropped and the user is
                        // sent to sign in again.
                        SHSApplication.getInstance().setPassword(null);
                        Intent intent1 = new Intent(MyReviseActivity.this, LoginActivity.class);
                        // Started for a result so that onActivityResult below closes this screen
                        // when the login screen returns.
                        startActivityForResult(intent1,1);

                    }else{
                        Toast.makeText(MyReviseActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(MyReviseActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
                }
            });}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(10, data);
        finish();
    }
    /*发送验证码*/
    private void getcode() {
        // Final because the success callback puts it into the toast that tells the user where the
        // code went.
        final String txtLog = SHSApplication.getInstance().getUserName();//用户名/手机
        //请求接口的链接
        String url = "https://www.usedmachines.example/api/Pwd/SendCode";
        //提交的参数
        AjaxParams params = new AjaxParams();
        params.put("txtLog", txtLog);
        // Only a body of exactly false counts as failure; any other body is reported as sent. A
        // failure does not stop the running countdown, so the user waits it out before asking
        // again.
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if(t.equals("false")){
                    Toast.makeText(MyReviseActivity.this, "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MyReviseActivity.this, "验证码已发送至" + txtLog + ",请查收！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(MyReviseActivity.this, "验证码发送失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*验证码是否正确*/
    private void checkCode(){
        final String txtLog = SHSApplication.getInstance().getUserName();//用户名/手机
        //请求接口的链接
        String url = "https://www.usedmachines.example/api/Pwd/CheckCode";
        String txtCodeNum = recode.getText().toString().trim();
        //提交的参数
        AjaxParams params = new AjaxParams();
        params.put("txtLog", txtLog);
        params.put("txtCodeNum",txtCodeNum);//验证码
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A body of exactly false means a wrong code; any other body is taken as a match
                // and leads to requestSubmit.
                if(t.equals("false")) {
                    Toast.makeText(MyReviseActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }else{
                    requestSubmit();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(MyReviseActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Drives the send-code button's label and lock from the activity's button field, which is why
     * onDestroy cancels it.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            button.setText("重新获取");
            button.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, e.g. 45300 ms left shows 45.
            button.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

    }
    @Override
    protected void onDestroy() {
        // mc stays null until the first tap on the code button.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * 重写返回键模拟实体键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the back key's down event: it broadcasts the discover action and closes the
        // screen. Returning true keeps that event from the default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("discover");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClickBackBtn(View view) {
        // The on-screen back button does the same as the hardware back key.
        Intent intent = new Intent();
        intent.setAction("discover");
        sendBroadcast(intent);
        finish();
    }
}
