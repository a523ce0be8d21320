/*
 * Company variant of the registration form: after the parent's setup it sets comOrPerson to "1",
 * so register requires and sends the company name, and it shows that field.
 */
package com.evtanor.secondhandsinks.sign;

import android.os.Bundle;
import android.view.View;

/**
 * 企业注册：个人注册的表单加企业名称
 */
public class SignComActivity extends SignActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		comOrPerson = "1";
		comName.setVisibility(View.VISIBLE);
	}
}
