/*
 * Hosts a tab strip over fragment pages from DvisoryFragmentPagerAdapter. It starts on the second
 * page when the launching Intent's "categoryShortName" extra is "1", and on the default page
 * otherwise.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dvisory_list)
public class DvisoryListActivity extends BasicFragmentActivityNew {

    @ViewInject(R.id.pager)
    private CustomViewPager pager;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    private String categoryShortName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        Bundle extras = getIntent().getExtras();
        categoryShortName = extras.getString("categoryShortName");
        DvisoryFragmentPagerAdapter ho_ad = new DvisoryFragmentPagerAdapter(getSupportFragmentManager(), DvisoryListActivity.this);
        pager.setAdapter(ho_ad);
        // The extra must be present; a null value makes this equals call throw.
        if (categoryShortName.equals("1")) {
            pager.setCurrentItem(1);
        }

        // Linked after the adapter and starting page are set, so the tabs are built from the
        // adapter and follow the chosen page.
        tabLayout.setupWithViewPager(pager);
    }
}
