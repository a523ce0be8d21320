/*
 * Feeds a ViewPager exactly one tab, titled from titles[0], whose page is an
 * AuctionDayListTwoFragment given fieldType "FT0005" in its arguments.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 竞拍天天拍PagerAdaper
 */
public class AuctionDayListPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String [] titles = new String[] { "旧机天天拍" };

    /**
     * getPageTitle indexes titles by position, so COUNT must not exceed the length of titles.
     */
    public final int COUNT = 1;

    public AuctionDayListPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * 竞拍Fragment页面每个tab跳转的fragment
     */
    @Override
    public Fragment getItem(int position) {

        // The position is ignored; FragmentPagerAdapter calls getItem only when no fragment exists
        // yet for that position, and each call builds a new one.
        AuctionDayListTwoFragment auctionMainFragment = new AuctionDayListTwoFragment();
        Bundle bundle=new Bundle();
        bundle.putString("fieldType","FT0005");//标识请求哪个接口的type
        auctionMainFragment.setArguments(bundle);
        return auctionMainFragment;
    }

    /**
     * 竞拍pagerAdapter 一个tab
     */
    @Override
    public int getCount() {
        return COUNT;
    }

    /**
     * 竞拍Fragment页面的tab标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
