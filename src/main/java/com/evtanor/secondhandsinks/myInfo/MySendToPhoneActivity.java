/*
 * Collects a phone number and an on-screen picture code, checks both on the device, and then asks
 * the server to send a remittance SMS to that number for the current member. onCreate draws a code
 * bitmap from the Code singleton and keeps its lowercased text in realCode; tapping the image
 * redraws it and replaces that text. The submit button runs its checks in a fixed order and sends
 * the request only when the typed code matches. After any answer that parses, the server's message
 * is shown and the activity closes; a network failure shows a toast and leaves it open.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.Code;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_send_to_phone)
public class MySendToPhoneActivity extends BasicFragmentActivity implements View.OnClickListener{

    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.pass)
    private EditText pass;
    /**
     * Lowercased text of the code picture now on screen; it is replaced each time a new bitmap is
     * drawn, so the two stay paired.
     */
    private String realCode;
    @ViewInject(R.id.ib_code)
    private ImageView ib_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        ib_code.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
        ib_code.setOnClickListener(this);
        basicbutton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basicbutton:
                // The checks stop at the first failure, so an empty phone field shows only its own
                // toast even when the code field is also empty.
                if (name.getText().toString().isEmpty()) {
                    Toast.makeText(MySendToPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkPhone(name.getText().toString())) {
                    Toast.makeText(MySendToPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (pass.getText().toString().isEmpty()) {
                    Toast.makeText(MySendToPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (pass.getText().toString().equals(realCode)) {
                    SendRemittanceSMS();
                } else {
                    Toast.makeText(MySendToPhoneActivity.this, "验证码不一致", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_code:
                // A fresh picture replaces realCode, so a code read from the old picture no longer
                // matches.
                ib_code.setImageBitmap(Code.getInstance().createBitmap());
                realCode = Code.getInstance().getCode().toLowerCase();
                break;
        }
    }

    @SuppressLint("NewApi")
    private void SendRemittanceSMS() {
        String url = "https://www.usedmachines.example/api/Pay/SendRemittanceSMS";
        // The request carries the typed phone as telLog and the member id taken from the
        // application object.
        String uid = SHSApplication.getInstance().getUserId_2();
        AjaxParams ajaxparams = new AjaxParams();
        ajaxparams.put("telLog", name.getText().toString());
        ajaxparams.put("memberId", uid);

        // http is inherited from BasicFragmentActivity.
        http.get(url, ajaxparams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
                // Both branches show the server's message and finish runs after either one, so the
                // screen closes whatever the outcome.
                if (resultsuccess.get("success").equals("true")) {
                    Toast.makeText(MySendToPhoneActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MySendToPhoneActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(MySendToPhoneActivity.this, "网络错误，短信发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
