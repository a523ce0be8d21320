/*
 * Runs the unchanged recharge flow under the title 看车保证金充值; the amount and seeCarMarginId still
 * come from the launching intent.
 */
package com.evtanor.secondhandsinks.recharge;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

/**
 * 看车保证金充值：金额由看车保证金单（seeCarMarginId）定
 */
public class RechargeActivityNew extends RechargeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.topbar_title)).setText("看车保证金充值");
	}
}
