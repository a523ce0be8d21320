/*
 * Hosts one want-to-buy form per machine type in swipeable tabs. A FragmentPagerAdapter serves the
 * fixed fragments in pages, and the TabLayout takes each tab's label from titles at the same
 * position. The two arrays are parallel: a type is added by appending to both at the same index,
 * and titles needs at least as many entries as pages, since getPageTitle indexes it by pager
 * position.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

/**
 * Post a want-to-buy request: one form per machine type (from ToBuyListActivity, after login).
 */
public class ToBuyHallActivity extends BasicFragmentActivity {

	/**
	 * getCount returns this array's length, so it alone fixes the number of tabs.
	 */
	private final Fragment[] pages = { new ToBuyWajiFragment(), new ToBuyZaiFragment(), new ToBuyTuiFragment(), new ToBuyYaFragment(), new ToBuyPingFragment(), new ToBuyTanFragment(), new ToBuyQiFragment(), new ToBuyZiFragment(), new ToBuyBengFragment(), new ToBuyJiaoFragment(), new ToBuyPoFragment(), new ToBuyOtherFragment() };
	private final String[] titles = { "挖掘机", "装载机", "推土机", "压路机", "平地机", "摊铺机", "起重机", "自卸车", "泵车", "搅拌车", "破碎锤", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_tabs);
		((TextView) findViewById(R.id.topbar_title)).setText("发布求购");
		CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
	}
}
