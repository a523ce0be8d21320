/*
 * Supplies the pager with ten equipment-type pages and their tab titles, building a new fragment
 * for a position whenever the pager asks for one.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IncreaseEquipmentDetailedAdapter extends FragmentPagerAdapter {
    private String[] titles = {"挖掘机","装载机","推土机", "压路机",  "平地机", "吊车", "自卸车", "泵车", "搅拌运输车", "破碎锤"};
    /**
     * The page count follows titles.length, which is 10 here, so positions run from 0 to 9.
     */
    public final int COUNT = titles.length;

    private Context context;

    public IncreaseEquipmentDetailedAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each position maps to its own fragment class, in the same order as titles; position 9
        // and any later position fall through to IncreaseEquipmentPoFragment.
        return position == 0 ? new IncreaseEquipmentWajiFragment() : position == 1 ? new IncreaseEquipmentZaiFragment() : position == 2 ? new IncreaseEquipmentTuiFragment() : position == 3 ? new IncreaseEquipmentYaFragment() : position == 4 ? new IncreaseEquipmentPingFragment() : position == 5 ?  new IncreaseEquipmentQiFragment() : position == 6 ? new IncreaseEquipmentZiFragment() : position == 7 ? new IncreaseEquipmentBengFragment() : position == 8 ? new IncreaseEquipmentJiaoFragment() : new IncreaseEquipmentPoFragment();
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
