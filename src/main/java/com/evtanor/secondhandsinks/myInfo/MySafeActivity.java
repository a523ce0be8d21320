/*
 * Shows whether the account's email and phone are bound, and sends taps on those two rows to the
 * matching verify or bind screen. onCreate wires both rows but leaves them unclickable, then
 * requestByPost fetches the member record. Its success callback fills the string fields, where a
 * flag of "1" means verified and comOrPerson "0" means a personal account, and otherwise a company
 * account. It then labels the rows and enables them. onClick reads those same fields, and each
 * navigation and back action closes this screen.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MySafeActivity extends BasicActivity implements View.OnClickListener {

    private RelativeLayout username;//邮箱
    private RelativeLayout password;//手机

    private String verifyComBindTel;//企业验证电话                     1  已验证
    private String verifyEmail;//验证邮件               1  已验证
    private String comOrPerson;// 是否为个人 0 个人；1公司
    private String telLog;//个人电话
    private String email;//个人邮箱
    private String comEmailLog;//公司邮箱
    private String comBindTel;//公司电话
    private ImageView jian2;
    private ImageView jian3;
    private TextView you;
    private TextView youtype;
    private TextView phone;
    private TextView phonetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe);

        username = (RelativeLayout) findViewById(R.id.username);//绑定邮箱
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it.
        // The rows stay inert until the success callback enables them, which keeps onClick from
        // reading comOrPerson before it is set.
        username.setOnClickListener(this);
        username.setClickable(false);
        password = (RelativeLayout) findViewById(R.id.password);//绑定手机
        password.setOnClickListener(this);
        password.setClickable(false);

        jian2 = (ImageView) findViewById(R.id.jian2);
        jian3 = (ImageView) findViewById(R.id.jian3);
        you = (TextView) findViewById(R.id.you);
        youtype = (TextView) findViewById(R.id.youtype);
        phone = (TextView) findViewById(R.id.phone);
        phonetype = (TextView) findViewById(R.id.phonetype);

        // Called once here; the screen has no other refresh of the member record.
        requestByPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //绑定手机和未绑定手机点击前往不同的页面
            case R.id.password:
        /*个人*/
                if(comOrPerson.equals("0")){
                    Intent intent = new Intent(MySafeActivity.this, MyVerifyPhoneActivity.class);
                    intent.putExtra("phone",telLog);
                    startActivity(intent);
                    finish();
                }else {/*公司*/
                    // The literal comes first so that a null flag simply selects the bind screen.
                    if ("1".equals(verifyComBindTel)) {
                        Intent intent = new Intent(MySafeActivity.this, MyVerifyPhoneActivity.class);
                        intent.putExtra("phone", comBindTel);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MySafeActivity.this, MyBindingPhoneActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            //绑定邮箱和未绑定邮箱点击前往不同的页面
            case R.id.username:
        /*个人*/
                if(comOrPerson.equals("0")){
                    if ("1".equals(verifyEmail)) {//个人
                        Intent intent = new Intent(MySafeActivity.this, MyVerifyYouActivity.class);
                        intent.putExtra("email",email);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MySafeActivity.this, MyBindingYouActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else { /*公司*/
                    // For a company account the email is treated as bound; the success callback
                    // enables this row only for personal accounts.
                    Intent intent = new Intent(MySafeActivity.this, MyVerifyYouActivity.class);
                    intent.putExtra("email",comEmailLog);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void requestByPost() {
        // Both values come from the application-wide cache filled at login; the cached password is
        // sent along with the member id.
        String memberId = SHSApplication.getInstance().getUserId_2();//会员ID
        String pwd = SHSApplication.getInstance().getPassword();//登录密码
        //请求接口的链接
        String url = "https://www.usedmachines.example/api/Member/GetMemberById";
        //提交的参数
        AjaxParams params = new AjaxParams();
        params.put("memberId", memberId);
        params.put("pwd", pwd);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                Object data = resultsuccess.get("success");
                // Only a parsed value equal to Boolean true counts as success; otherwise the
                // server's message is shown.
                if (data .equals(true)) {
                    // The data entry is turned back into text and parsed again as its own map.
                    // Each field is then read with toString, so every flag is held as text and
                    // compared with the string "1".
                    Map<String, Object> data1 = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                    verifyComBindTel = data1.get("verifyComBindTel").toString();//公司手机验证
                    verifyEmail = data1.get("verifyEmail").toString();//邮箱验证
                    comOrPerson = data1.get("comOrPerson").toString();//1公司，0个人
                    telLog = data1.get("telLog").toString();//个人电话
                    email = data1.get("email").toString();//个人邮箱
                    comEmailLog = data1.get("comEmailLog").toString();//公司邮箱
                    comBindTel = data1.get("comBindTel").toString();//公司电话

                    Log.e("data", "" + data1);
                    //comorperson  为0 是个人
                    if (comOrPerson.equals("0")) {//个人
                        phone.setText("已绑定:"+telLog);
                        phonetype.setText("");
                        jian3.setVisibility(View.GONE);
                        if ("1".equals(verifyEmail)){
                            you.setText("已绑定:"+email);
                            youtype.setText("修改");
                            username.setClickable(true);
                        }else{
                            you.setText("绑定邮箱");
                            youtype.setText("未绑定");
                            username.setClickable(true);
                        }
                    } else {
                        // Company account: the email always shows as bound with its arrow hidden,
                        // and only the phone row becomes clickable, labelled by verifyComBindTel.
                        you.setText("已绑定:"+comEmailLog);//绑定邮箱
                        youtype.setText("");
                        jian2.setVisibility(View.GONE);

                        if ("1".equals(verifyComBindTel)) {
                            phone.setText("已绑定:"+comBindTel);//绑定电话
                            phonetype.setText("修改");
                            password.setClickable(true);

                        } else {
                            phone.setText("绑定手机");
                            phonetype.setText("未绑定");
                            password.setClickable(true);

                        }
                    }

                } else {
                    // Casts the message instead of calling toString, so the value must already be
                    // a CharSequence.
                    Toast.makeText(MySafeActivity.this, (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(MySafeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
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
