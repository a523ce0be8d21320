/*
 * Runs the unchanged recharge flow under the title 天天拍保证金; the amount and ids still come from the
 * launching intent's extras.
 */
package com.evtanor.secondhandsinks.recharge;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

/**
 * 天天拍保证金：金额为日拍场次（appAucId）的保证金
 */
public class RechargeActivityBeat extends RechargeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.topbar_title)).setText("天天拍保证金");
	}
}
