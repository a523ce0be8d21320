package com.evtanor.secondhandsinks.myInfo;

import android.os.Bundle;
import android.view.View;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;

/**
 * The member's favourite machines (tab 2 of the main screen, "newlog" "1", and 我的收藏 on the
 * "me" tab, "newlog" "0" with a back button): hosts MyCollectProFragment under the edit button.
 */
public class MyCollectActivity extends BasicFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		if ("1".equals(getIntent().getStringExtra("newlog"))) {
			findViewById(R.id.back).setVisibility(View.INVISIBLE);
		}
		MyCollectProFragment fragment = new MyCollectProFragment();
		fragment.setUserVisibleHint(true);
		getSupportFragmentManager().beginTransaction().add(R.id.main, fragment).commit();
	}
}
