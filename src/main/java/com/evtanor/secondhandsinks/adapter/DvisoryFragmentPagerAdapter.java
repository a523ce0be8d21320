/*
 * Supplies a fixed set of eleven pages, each a newly built fragment for one machine category, with
 * the tab title at the same index in titles.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentBeng;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentJiao;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentPing;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentPo;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentQi;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentTan;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentTui;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWaji;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentYa;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZai;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZi;

public class DvisoryFragmentPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	/**
	 * Has to match the length of titles and the branches in getItem. Position 10, or any higher
	 * value, falls through to the last fragment.
	 */
	public final int COUNT = 11;
	private String[] titles = new String[] { "挖掘机", "装载机", "推土机", "压路机",
			"平地机", "摊铺机", "吊车", "自卸车", "泵车", "搅拌运输车", "破碎锤" };

	public DvisoryFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);

		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter keeps the fragments it has created in the FragmentManager and calls
		// getItem only when it has no fragment for that position.
		return position == 0 ? (new BuyAllNewFragmentWaji())
				: position == 1 ? (new BuyAllNewFragmentZai())
						: position == 2 ? (new BuyAllNewFragmentTui())
								: position == 3 ? (new BuyAllNewFragmentYa())
										: position == 4 ? (new BuyAllNewFragmentPing())
												: position == 5 ? (new BuyAllNewFragmentTan())
														: position == 6 ? (new BuyAllNewFragmentQi())
																: position == 7 ? (new BuyAllNewFragmentZi())
																		: position == 8 ? (new BuyAllNewFragmentBeng())
																				: position == 9 ? (new BuyAllNewFragmentJiao())
																						: new BuyAllNewFragmentPo();
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Indexed directly, so a position outside 0 to 10 throws ArrayIndexOutOfBoundsException.
		return titles[position];

	}

}
