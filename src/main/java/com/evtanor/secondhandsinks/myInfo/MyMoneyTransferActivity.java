/*
 * Shows the logged-in member's remittance amount, fetched once from GetRemittanceAmount when the
 * screen is created. The basicbutton opens MySendToPhoneActivity, and this screen stays on the
 * back stack.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 转账汇款：显示应汇款金额，可把汇款信息发送到手机
 */
public class MyMoneyTransferActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_transfer);
		// Final so the response callback can fill it once the request returns; until then it shows
		// the layout's text.
		final TextView amount = (TextView) findViewById(R.id.amount);
		findViewById(R.id.basicbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyMoneyTransferActivity.this, MySendToPhoneActivity.class));
			}
		});
		AjaxParams params = new AjaxParams();
		params.put("memberId", SHSApplication.getInstance().getUserId_2());
		http.get("https://www.shop.example/api/Pay/GetRemittanceAmount", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The JSON data value is shown as its string form, with no formatting and no error
				// branch.
				amount.setText(String.valueOf(JsonChangeTools.getMap(t).get("data")));
			}
		});
	}
}
