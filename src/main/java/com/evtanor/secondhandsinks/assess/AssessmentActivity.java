/*
 * Shows the valuation forms as tabs. A fixed array of ten form fragments is served by an inline
 * FragmentPagerAdapter on the CustomViewPager, and the TabLayout takes its labels from the
 * parallel titles array through getPageTitle. The tabs are linked only after the adapter is set,
 * so they are built from its pages and titles.
 */
package com.evtanor.secondhandsinks.assess;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

/**
 * Price assessment: one valuation form per machine type (from the home quick tiles, the sell screen and push code 4).
 */
public class AssessmentActivity extends BasicFragmentActivity {

	/**
	 * Created once per activity instance and handed out by getItem; pages[i] must stay aligned
	 * with titles[i], since the tab at index i shows titles[i] above pages[i].
	 */
	private final Fragment[] pages = { new AssessmentWajiFragment(), new AssessmentZaiFragment(), new AssessmentTuiFragment(), new AssessmentYaFragment(), new AssessmentPingFragment(), new AssessmentQiFragment(), new AssessmentZiFragment(), new AssessmentBengFragment(), new AssessmentJiaoFragment(), new AssessmentPoFragment() };
	private final String[] titles = { "挖掘机", "装载机", "推土机", "压路机", "平地机", "起重机", "自卸车", "泵车", "搅拌车", "破碎锤" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_tabs);
		((TextView) findViewById(R.id.topbar_title)).setText("设备评估");
		CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				// The page count comes from pages alone, so a title without a page is never shown
				// and a page without a title makes getPageTitle index past the end of titles.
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
