/*
 * Screen shown after a failed recharge. Both buttons act the same way: each sends a broadcast with
 * action "refesh" so registered receivers can reload, then closes the screen.
 */
package com.evtanor.secondhandsinks.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_recharge_fail)
public class MyRechargeFailActivity extends BasicFragmentActivity{
    @ViewInject(R.id.cancelBtn)
    public Button cancelBtn;
    @ViewInject(R.id.okBtn)
    public Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The intent carries only an action, so it reaches receivers registered for that
                // exact action string. Any change to the string must be matched on the receiving
                // side.
                Intent intent = new Intent();
                intent.setAction("refesh");
                sendBroadcast(intent);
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
                finish();
            }
        });
    }
}
