/*
 * Supplies a two-tab pager with the same titles, creating AuctionListNewFragment for the first tab
 * and AuctionListNewTwoFragment for the second. Both fragments receive the constructor's fieldId
 * through argument bundles.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtanor.secondhandsinks.auction.AuctionListNewFragment;
import com.evtanor.secondhandsinks.auction.AuctionListNewTwoFragment;

/**
 * 去加价界面适配器
 */
public class AuctionListDoAdapter extends FragmentPagerAdapter {
	private Context context;
	public final int COUNT = 2;
	private String[] titles = { "已关注设备", "未关注设备" };
	private String fieldId;
	private String isDefinite;

	public AuctionListDoAdapter(FragmentManager fm, String fieldId, String isDefinite, Context context) {
		super(fm);
		this.fieldId = fieldId;
		this.context = context;
		this.isDefinite = isDefinite;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Only the first fragment also receives isDefinite, and both bundles use the keys
		// "fieldId" and "isDefinite". A new Bundle is built on each call because
		// FragmentPagerAdapter calls getItem only when a page's fragment has to be created.
		switch (position) {
		case 0:
			fragment = new AuctionListNewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("fieldId", fieldId);
			bundle.putString("isDefinite", isDefinite);
			fragment.setArguments(bundle);
			break;
		default:
			fragment = new AuctionListNewTwoFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("fieldId", fieldId);
			fragment.setArguments(bundle1);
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
