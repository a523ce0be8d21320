/*
 * Backs a four-tab pager that reuses four of the category fragments used by
 * BuyFragmentPagerAdapter, in its own order. getItem and titles share that order, and COUNT
 * matches the four titles.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BuyFragmentPagerJingAdapter extends FragmentPagerAdapter {

    public final int COUNT = 4;
    private String[] titles = new String[] { "挖掘机", "推土机", "压路机", "平地机"};
    private Context context;

    public BuyFragmentPagerJingAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.context = ctx;
    }
    
    /**
     * Index 3, and any larger position, falls to the else and gets BuyAllNewFragmentPing, which
     * matches the last title.
     */
    @Override
    public Fragment getItem(int position) {
    	if(position==0){
    		return new BuyAllNewFragmentWaji();
    	}else if (position == 1) {
            return new BuyAllNewFragmentTui();
        } else  if (position == 2) {
            return new BuyAllNewFragmentYa();
        } else {
        return new BuyAllNewFragmentPing();
    }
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
