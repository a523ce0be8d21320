/*
 * Profile-completion screen: the five text fields are read when the button is pressed and sent to
 * the member account endpoint with the current user id. A reply whose success is true shows its
 * message, opens SecondHandSinksActivity and closes this screen, while any other reply only shows
 * the message. The tiao view goes straight to SecondHandSinksActivity without sending anything.
 */
package com.evtanor.secondhandsinks.verified;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PerfectActivity extends BasicActivity implements OnClickListener{

    private EditText name,pass,area,barea,carea;
    public Button basicbutton;
    public TextView tiao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_perfect);
        name=(EditText) findViewById(R.id.name);
        pass=(EditText) findViewById(R.id.pass);
        area=(EditText) findViewById(R.id.area);
        barea=(EditText) findViewById(R.id.barea);
        carea=(EditText) findViewById(R.id.carea);
        basicbutton=(Button) findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(this);
        tiao=(TextView) findViewById(R.id.tiao);
        tiao.setOnClickListener(this);


    }

    /**
     * GET请求 获取json并解析
     */

    @SuppressLint("NewApi")
    private void requestByPost() {
        //GET
        String url = "https://www.shop.example/api/Member/SaveAccountInfo";
        // Field names and keys differ: name is sent as telBak, pass as email, area as qq, barea as
        // wechat and carea as areaDetail, each trimmed first.
        String uid = SHSApplication.getInstance().getUserId_2();
        String telBak=name.getText().toString().trim();
        String email=pass.getText().toString().trim();
        String qq =area.getText().toString().trim();
        String wechat=barea.getText().toString().trim();
        String areaDetail=carea.getText().toString().trim();
        AjaxParams params = new AjaxParams();
        params.put("memberId",uid);
        params.put("telBak",telBak);
        params.put("email",email);
        params.put("qq",qq);
        params.put("wechat",wechat);
        params.put("areaDetail",areaDetail);
        // headPic is always sent empty.
        params.put("headPic","");


        // The request goes out through http.get, so these params are sent as a GET request.
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // The reply is parsed into a map; success has to equal Boolean true, and message
                // is shown in both branches.
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    Toast.makeText(PerfectActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(PerfectActivity.this, SecondHandSinksActivity.class);
                    startActivity(intent1);
                    // Finishing takes this screen off the back stack, so Back from
                    // SecondHandSinksActivity does not return here.
                    PerfectActivity.this.finish();




                } else {

                    Toast.makeText(PerfectActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();

                }

            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // Any failure only shows a toast; the entered text stays in the fields.
                Toast.makeText(PerfectActivity.this, "网络异常...",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.basicbutton:
                requestByPost();
                break;
            case R.id.tiao:
                Intent intent1=new Intent(PerfectActivity.this,SecondHandSinksActivity.class);
                startActivity(intent1);
                PerfectActivity.this.finish();
                break;
        }

    }
}
