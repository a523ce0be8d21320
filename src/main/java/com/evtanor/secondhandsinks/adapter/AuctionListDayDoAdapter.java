/*
 * Supplies a two-page pager. The first tab, 已关注设备, holds AuctionListDayNewFragment, and the
 * second, 未关注设备, holds AuctionDayListOneFragment; neither fragment gets arguments.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtanor.secondhandsinks.auction.day.AuctionDayListOneFragment;
import com.evtanor.secondhandsinks.auction.day.AuctionListDayNewFragment;

/**
 * 去加价界面适配器
 */
public class AuctionListDayDoAdapter extends FragmentPagerAdapter {
	private Context context;
	public final int COUNT = 2;
	private String[] titles = { "已关注设备", "未关注设备"};

	public AuctionListDayDoAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Position 0 gets AuctionListDayNewFragment and every other position gets the second
		// fragment. getCount limits positions to 0 and 1, which also keeps titles[position] in
		// range.
		switch (position) {
		case 0:
			fragment = new AuctionListDayNewFragment();
			break;
		default:
			fragment = new AuctionDayListOneFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return titles[position];
	}

}
