/*
 * Confirms an accepted invitation code by taking the code extra set by MyMoreActivity and showing
 * it in the window title and top bar. It also offers two buttons that each log an analytics event
 * and then open the sell screen or the buy screen.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.sell.SellNewActivity;

public class MyMoreResultActivity extends BasicActivity {
    private Button cancelBtn, okBtn;
    private TextView topbar_title, topbar_title_right;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);

        // Expects to be started with the code extra, as MyMoreActivity does.
        code = getIntent().getExtras().getString("code");

        // With user name u1 and code A1, the title reads (u1)(A1).
        setTitle("("+SHSApplication.getInstance().getUserName()+")" + "(" + code + ")");
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        topbar_title.setText("提交成功");
        topbar_title_right = (TextView) findViewById(R.id.topbar_title_right);
        topbar_title_right.setText(code);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before SellNewActivity starts; this screen is not finished,
                // so it stays on the back stack.
                MobclickAgent.onEvent(MyMoreResultActivity.this,"sell");
                Intent intent = new Intent(MyMoreResultActivity.this, SellNewActivity.class);
                startActivity(intent);
            }
        });

        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyMoreResultActivity.this,"buy");
                Intent intent = new Intent(MyMoreResultActivity.this, BuyActivityNew.class);
                // loglog 0 and an empty isUrgentSale are passed to the buy screen as fixed values.
                intent.putExtra("loglog","0");
                intent.putExtra("isUrgentSale","");
                startActivity(intent);
            }
        });

    }
}
