/*
 * Supplies two tabs to a pager, each a DvisoryFragment with its own categoryId argument: "1" at
 * position 0 and "19" at any other position. Titles come from the titles array by position.
 * getCount returns COUNT, so only positions 0 and 1 are requested.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DvisoryFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * This must equal the length of titles, because getPageTitle indexes that array directly with
     * no bounds check.
     */
    public final int COUNT = 2;
    private String[] titles = new String[]{"新闻资讯", "最新活动"};
    private Context context;

    public DvisoryFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        if (i == 0) {
            fragment = new DvisoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", "1");
            fragment.setArguments(bundle);
        } else {
            fragment = new DvisoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", "19");
            fragment.setArguments(bundle);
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
