/*
 * Dialog-style screen that offers three choices: sign1 opens SignActivity, sign2 opens
 * SignComActivity, and sign3 just closes. Each button calls finish(), so after any choice this
 * screen is no longer on the back stack.
 */
package com.evtanor.secondhandsinks.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;

public class SignDialogActivity extends BasicActivity implements View.OnClickListener {

    public Button sign1, sign2, sign3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The window is set to full width and content height after the layout is inflated, so the
	// screen looks like a bottom-sheet style dialog.
	setContentView(R.layout.login_dialog);
	// 宽度铺满屏幕,高度随内容
	getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
		WindowManager.LayoutParams.WRAP_CONTENT);
	sign1 = (Button) findViewById(R.id.sign1);
	sign1.setOnClickListener(this);
	sign2 = (Button) findViewById(R.id.sign2);
	sign2.setOnClickListener(this);
	sign3 = (Button) findViewById(R.id.sign3);
	sign3.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View view) {
      VdsAgent.onClick(this, view);
	switch (view.getId()) {
	case R.id.sign1:
	    Intent intent = new Intent(this, SignActivity.class);
	    startActivity(intent);
	    // Finishing right after starting the next screen means Back from there does not return to
	    // this chooser.
	    finish();
	    break;
	case R.id.sign2:
	    Intent intent1 = new Intent(this, SignComActivity.class);
	    startActivity(intent1);
	    finish();
	    break;
	case R.id.sign3:
	    finish();
	    break;

	}
    }

}
