/*
 * Confirmation screen after a successful recharge. It shows the user name and the paid total split
 * into two parts, both read from intent extras as strings. Every way out (either button,
 * onClickBackBtn, or a Back key press) sends the same three action-only broadcasts, "refesh",
 * "funds" and "daylistpml", and then finishes, so screens listening for those actions can reload
 * their data.
 */
package com.evtanor.secondhandsinks.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_recharge_success)
public class MyRechargeSuccessActivity extends BasicFragmentActivity {
    @ViewInject(R.id.okBtn)
    private Button okBtn;
    @ViewInject(R.id.cancelBtn)
    private Button cancelBtn;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_sx)
    private TextView tv_sx;

    private String price;
    private String shoux;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        tv_name.setText(SHSApplication.getInstance().getUserName());
        // Both extras are required. A missing extras bundle, or a value that Double.valueOf cannot
        // parse, throws here in onCreate and the screen does not open.
        price = this.getIntent().getExtras().getString("et_price");
        shoux = this.getIntent().getExtras().getString("tv_sx");
        // The two parsed values are added before rounding, then each part is formatted to two
        // decimals. For example, et_price "100" and tv_sx "0.6" give
        // "100.60元(保证金100.00元,手续费0.60元)". String.format uses the default locale, so some locales
        // print a comma as the decimal separator.
        tv_price.setText(
                String.format("%.2f",(Double.valueOf(price)+Double.valueOf(shoux)))
                        + "元(保证金"
                        + String.format("%.2f", Double.valueOf(price))
                        + "元,手续费"
                        + String.format("%.2f", Double.valueOf(shoux))
                        + "元)");
        // Both buttons repeat the exit steps of onClickBackBtn and dispatchKeyEvent. A change to
        // the broadcast set has to be made in all four places to keep them in step.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setAction("refesh");
                sendBroadcast(intent);
                Intent intent2 = new Intent();
                intent2.setAction("funds");
                sendBroadcast(intent2);
                Intent intent3 = new Intent();
                intent3.setAction("daylistpml");
                sendBroadcast(intent3);
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setAction("refesh");
                sendBroadcast(intent);
                Intent intent2 = new Intent();
                intent2.setAction("funds");
                sendBroadcast(intent2);
                Intent intent3 = new Intent();
                intent3.setAction("daylistpml");
                sendBroadcast(intent3);
                finish();
            }
        });
    }

    /**
     * Overrides the base class handler so this exit also sends the three broadcasts before
     * finishing.
     */
    @Override
    public void onClickBackBtn(View view) {
        Intent intent = new Intent();
        intent.setAction("refesh");
        sendBroadcast(intent);
        Intent intent2 = new Intent();
        intent2.setAction("funds");
        sendBroadcast(intent2);
        Intent intent3 = new Intent();
        intent3.setAction("daylistpml");
        sendBroadcast(intent3);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Pressing Back sends the broadcasts and finishes. Returning true consumes the event so
        // default back handling does not run as well. All other keys and actions go to super.
        boolean ret = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        Intent intent = new Intent();
                        intent.setAction("refesh");
                        sendBroadcast(intent);
                        Intent intent2 = new Intent();
                        intent2.setAction("funds");
                        sendBroadcast(intent2);
                        Intent intent3 = new Intent();
                        intent3.setAction("daylistpml");
                        sendBroadcast(intent3);
                        // finish runs after the broadcasts are sent. sendBroadcast only queues
                        // delivery, so closing this activity does not cancel them.
                        finish();
                        ret = true;
                        break;
                    default:
                        ret = super.dispatchKeyEvent(event);
                }
                break;
            default:
                ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }
}
