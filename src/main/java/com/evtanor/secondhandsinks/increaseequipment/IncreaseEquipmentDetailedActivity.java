/*
 * Hosts the add-equipment screen: a title bar plus a tab strip bound to a swipeable pager, whose
 * tabs and pages come from IncreaseEquipmentDetailedAdapter. The "isConsignment" extra from the
 * starting intent is kept in a static field, so code without a reference to the activity can read
 * it.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.iwantbuy_new)
public class IncreaseEquipmentDetailedActivity extends BasicFragmentActivityNew {
    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;
    @ViewInject(R.id.pager)
    private CustomViewPager pager;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    /**
     * Static, so each new instance overwrites it and it holds the value from the last one created;
     * it is null until onCreate runs.
     */
    public static String isConsignment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        isConsignment=this.getIntent().getExtras().getString("isConsignment");
        topbar_title.setText("添加设备");
        // Pages are attached through the activity's support fragment manager, so the tab fragments
        // belong to this activity.
        IncreaseEquipmentDetailedAdapter adapter = new IncreaseEquipmentDetailedAdapter(getSupportFragmentManager(),IncreaseEquipmentDetailedActivity.this);
        pager.setAdapter(adapter);
        //将TabLayout与ViewPager绑定在一起
        tabLayout.setupWithViewPager(pager);
    }

    public static String getConsignment() {
        return isConsignment;
    }
}
