/*
 * Backs an 11-tab pager, one tab per machine category. getItem builds a new fragment class for
 * each position, and getPageTitle reads the matching entry of titles. Because FragmentPagerAdapter
 * keeps each fragment once it is created, getItem runs at most once per position while the
 * adapter's fragments live. COUNT and titles must stay the same length.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BuyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the 11 entries in titles, since getPageTitle indexes titles with positions below
     * COUNT.
     */
    public final int COUNT = 11;
    private String[] titles = new String[] { "挖掘机", "装载机", "推土机", "压路机",
            "平地机", "摊铺机", "吊车", "自卸车", "泵车", "搅拌运输车", "破碎锤" };
    private Context context;

    public BuyFragmentPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.context = ctx;
    }
    
    /**
     * Positions are checked in order. Anything from 10 up lands in the final else, so position 10
     * gets BuyAllNewFragmentPo, paired with the last title.
     */
    @Override
    public Fragment getItem(int position) {
    	if(position==0){
    		return new BuyAllNewFragmentWaji();
    	}else if (position == 1) {
            return new BuyAllNewFragmentZai();
        } else  if (position == 2) {
            return new BuyAllNewFragmentTui();
        } else if(position==3){
        	return new BuyAllNewFragmentYa();
        } else if(position==4){
        	return new BuyAllNewFragmentPing();
        	}  else if(position==5){
        		return new BuyAllNewFragmentTan();
        	} else if(position==6){
            	return new BuyAllNewFragmentQi();
            } else if(position==7){
            	return new BuyAllNewFragmentZi();
            } else if(position==8){
            	return new BuyAllNewFragmentBeng();
            } else if(position==9){
            	return new BuyAllNewFragmentJiao();
            } else {
        	return new BuyAllNewFragmentPo();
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
