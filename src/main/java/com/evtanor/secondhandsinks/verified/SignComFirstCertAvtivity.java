/*
 * Registers itself with the application under its class name and reads the log extra as a string,
 * parsed to an int. It then offers two next steps, each started with log as an int extra, or a
 * skip to the home activity.
 */
package com.evtanor.secondhandsinks.verified;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;

/**
 * 企业认证第一步：选择由法人或代理人申请，再进入对应的证件页
 */
public class SignComFirstCertAvtivity extends BasicActivity implements View.OnClickListener {
	private int log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cert_com_first);
		SHSApplication.getInstance().addDestoryActivity(this, "SignComFirstCertAvtivity");
		// Throws if the extras are absent or the log string is not a number.
		log = Integer.valueOf(getIntent().getExtras().getString("log"));
		findViewById(R.id.sign1).setOnClickListener(this);
		findViewById(R.id.sign2).setOnClickListener(this);
		findViewById(R.id.tiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tiao) {
			startActivity(new Intent(this, SecondHandSinksActivity.class));
			// Skipping finishes this step, while the two next steps leave it on the back stack.
			finish();
			return;
		}
		// sign1 opens SignComSecondCertAvtivity; sign2, the only other id reaching here, opens
		// SignComThirdCertAvtivity.
		Intent intent = new Intent(this, v.getId() == R.id.sign1 ? SignComSecondCertAvtivity.class : SignComThirdCertAvtivity.class);
		intent.putExtra("log", log);
		startActivity(intent);
	}
}
