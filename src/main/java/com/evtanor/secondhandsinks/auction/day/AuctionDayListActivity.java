/*
 * Shows a tabbed screen with a pager of fragments, plus text links that open rule pages and a link
 * that opens a history list chosen by the selected tab. The pager gets its pages from
 * AuctionDayListPagerAdapter, and TabLayout is linked to it so tab and page selection stay in
 * step. MyListner watches page changes and adjusts tv_all, and tv_all's click reads the selected
 * tab position to pick its target screen.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 日拍卖 列表
 */

@ContentView(R.layout.action_day_list)
public class AuctionDayListActivity extends BasicFragmentActivityNew{

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout ;

    @ViewInject(R.id.pager)
    private CustomViewPager pager ;

    @ViewInject(R.id.tv_one)
    private TextView tv_one ;

    @ViewInject(R.id.tv_two)
    private TextView tv_two ;

    @ViewInject(R.id.tv_three)
    private TextView tv_three ;

    @ViewInject(R.id.tv_four)
    private TextView tv_four ;

    @ViewInject(R.id.tv_all)
    private TextView tv_all ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout named in @ContentView and fills every @ViewInject field; each field use
        // below depends on this running first, or the fields are still null.
        x.view().inject(this);
        // The adapter gets the support fragment manager, which manages its fragment pages, and
        // this activity.
        AuctionDayListPagerAdapter adapter = new AuctionDayListPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        // MyListner changes only tv_all, and only when a page is selected.
        pager.setOnPageChangeListener(new MyListner());

        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each rule link opens AuctionDayWedActivity, passing the page address under "url"
                // and the heading under "title".
                Intent intent = new Intent(AuctionDayListActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auctionsite.example/Htmlpage/returnRule.html");
                intent.putExtra("title", "可退货规则");
                startActivity(intent);
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(AuctionDayListActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auctionsite.example/Htmlpage/returnRule.html");
                intent.putExtra("title", "可退货规则");
                startActivity(intent);
            }
        });
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(AuctionDayListActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auctionsite.example/Htmlpage/qualityRules.html");
                intent.putExtra("title", "质保规则");
                startActivity(intent);
            }
        });
        tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(AuctionDayListActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auctionsite.example/Htmlpage/qualityRules.html");
                intent.putExtra("title", "质保规则");
                startActivity(intent);
            }
        });

        // Builds one tab per adapter page and keeps tab and page selection linked; it must follow
        // setAdapter so the pages exist when the tabs are built.
        tabLayout.setupWithViewPager(pager);

        // tv_all starts hidden whichever tab is selected.
        if (tabLayout.getSelectedTabPosition() == 2) {
            tv_all.setVisibility(View.GONE);
        } else {
            tv_all.setVisibility(View.GONE);
        }


        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Tab 0 opens AuctionHistoryListDeviceOneActivity with fieldType "FT0005", tab 1
                // opens AuctionHistoryListDeviceActivity with "FT0004", and any other position
                // does nothing.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        Intent intent = new Intent(AuctionDayListActivity.this, AuctionHistoryListDeviceOneActivity.class);
                        intent.putExtra("fieldType", "FT0005");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(AuctionDayListActivity.this, AuctionHistoryListDeviceActivity.class);
                        intent1.putExtra("fieldType", "FT0004");
                        startActivity(intent1);
                        break;
                }
            }
        });
    }

    /**
     * Only page selection does anything; the scroll callbacks are left empty.
     */
    private class MyListner implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int ii = pager.getCurrentItem();
            switch (ii) {
                case 0:
                    // Page 0 also resets the label text while hiding it; page 1 only hides it;
                    // other pages leave tv_all as it is.
                    tv_all.setText("历史拍卖");
                    tv_all.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_all.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
