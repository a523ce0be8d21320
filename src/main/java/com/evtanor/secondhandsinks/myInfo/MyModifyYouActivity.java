/*
 * Reuses the email binding form in edit mode: the title changes, and the password is taken from
 * the intent's pass extra and hidden, so the inherited non-empty check uses that value.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

/**
 * 修改邮箱：旧邮箱验证通过后（MyVerifyYouActivity 传来密码）绑定新邮箱
 */
public class MyModifyYouActivity extends MyBindingYouActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = "edit";
		((TextView) findViewById(R.id.topbar_title)).setText("修改邮箱");
		pass.setText(getIntent().getStringExtra("pass"));
		pass.setVisibility(View.GONE);
	}
}
