/*
 * Shows the member's want-to-buy lists in a tabbed pager, one fragment per machine type. Three
 * index-aligned arrays drive it: pages supplies the fragments, and titles the tab labels through
 * getPageTitle and TabLayout.setupWithViewPager. edits holds the title-bar buttons, and showEdit
 * makes the current page's button visible.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

/**
 * The member's own want-to-buy requests, one list per machine type; each list's edit button (edit1..edit12) sits in this title bar.
 */
public class MyToBuyHallActivity extends BasicFragmentActivity {

	/**
	 * The fragments are built once with the activity, and getItem returns the same instance for a
	 * position; the three arrays must stay equal in length and order.
	 */
	private final Fragment[] pages = { new MyToBuyWajiFragment(), new MyToBuyZaiFragment(), new MyToBuyTuiFragment(), new MyToBuyYaFragment(), new MyToBuyQiFragment(), new MyToBuyBengFragment(), new MyToBuyJiaoFragment(), new MyToBuyPingFragment(), new MyToBuyPoFragment(), new MyToBuyOtherFragment(), new MyToBuyTanFragment() };
	/**
	 * Index i here belongs to pages[i]; for example, position 8 (破碎锤) shows R.id.edit10.
	 */
	private final int[] edits = { R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5, R.id.edit6, R.id.edit7, R.id.edit8, R.id.edit10, R.id.edit11, R.id.edit12 };
	private final String[] titles = { "挖掘机", "装载机", "推土机", "压路机", "起重机", "泵车", "搅拌车", "平地机", "破碎锤", "其他", "摊铺机" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_to_buy_hall);
		((TextView) findViewById(R.id.topbar_title)).setText("我的求购");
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
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showEdit(position);
			}
		});
		// ViewPager does not report the initial page through onPageSelected, so the first list's
		// button is set here.
		showEdit(0);
	}

	/** Only the shown list's edit button is visible. */
	private void showEdit(int position) {
		// Every other button is set to GONE, so exactly one is visible for a position from 0 to
		// 10.
		for (int i = 0; i < edits.length; i++) {
			findViewById(edits[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}
}
