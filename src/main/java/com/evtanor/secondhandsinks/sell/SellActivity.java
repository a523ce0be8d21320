/*
 * Hosts ten category pages in a swipeable pager, with a scrollable strip of ten text tabs above
 * it. onCreate looks up the views, then a worker thread builds the fragments, fills the parallel
 * pageViews and textViews lists and wires the tab clicks. It then posts to LoadHandler, which
 * creates the adapter and page listener on the main thread. Tab i and page i share index i:
 * clicking a tab moves the pager, and each page selection restyles the tabs, scrolls the strip,
 * toggles the arrows and sends that page's broadcast action. Both back paths clear a shared flag,
 * broadcast every page action plus "home", and finish.
 */
package com.evtanor.secondhandsinks.sell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.constants.Constants;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class SellActivity extends BasicFragmentActivity implements View.OnClickListener {
    ImageView left;
    ImageView right;
    TextView text1;
    TextView text10;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    TextView text6;
    TextView text7;
    TextView text8;
    TextView text9;
    private FragmentStatePagerAdapter mAdapter;
    /**
     * Left offset of the last selected tab, read from the rdo dimension resources; it is used only
     * to work out where the strip scrolls.
     */
    private float mCurrentCheckedRadioLeft;
    /**
     * Filled once by the worker thread in onCreate. Index i holds the fragment for page i and must
     * line up with textViews.
     */
    private List<Fragment> pageViews = new ArrayList();
    /**
     * Tabs in page order, with text1 at index 0 through text10 at index 9; onPageSelected and
     * resetTextView index into it by page number.
     */
    private List<TextView> textViews = new ArrayList();
    /**
     * Created with the activity on the main thread, so messages sent from the worker thread are
     * handled on the main thread.
     */
    private Handler handler = new LoadHandler();
    private HorizontalScrollView horizontalScrollView;
    private CustomViewPager viewPager;

    /**
     * Serves fragments straight from pageViews, so its count is whatever the worker thread has
     * added, which is ten once it finishes.
     */
    class SellPagerAdapter extends FragmentStatePagerAdapter {
        SellPagerAdapter(FragmentManager x0) {
            super(x0);
        }

        public Fragment getItem(int arg0) {
            return SellActivity.this.pageViews.get(arg0);
        }

        public int getCount() {
            return SellActivity.this.pageViews.size();
        }
    }

    /**
     * Acts only on settled page selections; the scroll callbacks are left empty.
     */
    class SellPageChangeListener implements ViewPager.OnPageChangeListener {
        SellPageChangeListener() {
        }

        /**
         * Runs on every page change, whether from a swipe or from onClick. The reset comes first
         * so that only the new tab keeps the highlight applied further down.
         */
        public void onPageSelected(int arg0) {
            SellActivity.this.resetTextView(arg0);
            SellActivity.this.mCurrentCheckedRadioLeft = SellActivity.this.getCurrentCheckedRadioLeft(arg0);
            // Scrolls the strip so the chosen tab sits about rdo2 from its left edge. For page 0
            // the target is rdo1 minus rdo2; if that is negative, the scroll view clamps it to 0.
            SellActivity.this.horizontalScrollView.smoothScrollTo(((int) SellActivity.this.mCurrentCheckedRadioLeft) - ((int) SellActivity.this.getResources().getDimension(R.dimen.rdo2)), 0);
            Intent intent;
            Intent intentOne;
            Intent intentTwo;
            Intent intentThree;
            Intent intentFour;
            Intent intentFive;
            Intent intentSix;
            Intent intentSeven;
            Intent intentEight;
            Intent intentNight;
            // Pages 5 to 9 show only the left arrow; pages 0 to 4 show only the right arrow.
            if (arg0 >= 5) {
                SellActivity.this.right.setVisibility(View.GONE);
                SellActivity.this.left.setVisibility(View.VISIBLE);
            } else {
                SellActivity.this.right.setVisibility(View.VISIBLE);
                SellActivity.this.left.setVisibility(View.GONE);
            }
            // Highlights the selected tab in orange with a border, after resetTextView has cleared
            // the other tabs.
            SellActivity.this.textViews.get(arg0).setTextColor(SellActivity.this.getResources().getColor(R.color.orange));
            SellActivity.this.textViews.get(arg0).setBackgroundResource(R.drawable.textboder);
            // Each page index sends its own broadcast action, in the same order as the fragments
            // in pageViews. An index outside 0 to 9 sends nothing.
            switch (arg0) {
                case 0:
                    intent = new Intent();
                    intent.setAction("waji");
                    SellActivity.this.sendBroadcast(intent);
                    return;
                case 1:
                    intentOne = new Intent();
                    intentOne.setAction("zai");
                    SellActivity.this.sendBroadcast(intentOne);
                    return;
                case 2:
                    intentTwo = new Intent();
                    intentTwo.setAction("tui");
                    SellActivity.this.sendBroadcast(intentTwo);
                    return;
                case 3:
                    intentThree = new Intent();
                    intentThree.setAction("ya");
                    SellActivity.this.sendBroadcast(intentThree);
                    return;
                case 4:
                    intentFour = new Intent();
                    intentFour.setAction("qi");
                    SellActivity.this.sendBroadcast(intentFour);
                    return;
                case 5:
                    intentFive = new Intent();
                    intentFive.setAction("beng");
                    SellActivity.this.sendBroadcast(intentFive);
                    return;
                case 6:
                    intentSix = new Intent();
                    intentSix.setAction("jiao");
                    SellActivity.this.sendBroadcast(intentSix);
                    return;
                case 7:
                    intentSeven = new Intent();
                    intentSeven.setAction("ping");
                    SellActivity.this.sendBroadcast(intentSeven);
                    return;
                case 8:
                    intentEight = new Intent();
                    intentEight.setAction("zi");
                    SellActivity.this.sendBroadcast(intentEight);
                    return;
                case 9:
                    intentNight = new Intent();
                    intentNight.setAction("po");
                    SellActivity.this.sendBroadcast(intentNight);
                    return;
                default:
                    return;
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Switches back to the main thread to attach the adapter once the worker thread has filled
     * both lists.
     */
    class LoadHandler extends Handler {
        LoadHandler() {
        }

        /**
         * By the time this runs, pageViews is full, and setAdapter installs the page listener
         * before the adapter is attached to the pager.
         */
        public void handleMessage(Message msg) {
            SellActivity.this.setAdapter();
            SellActivity.this.viewPager.setCurrentItem(0);
            SellActivity.this.viewPager.setAdapter(SellActivity.this.mAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check1);
        SHSApplication.getInstance().addDestoryActivity(this, "CheckActivity1");
        // The views are looked up here, on the main thread, before the worker thread starts,
        // because that thread reads these fields.
        this.viewPager = (CustomViewPager) findViewById(R.id.pager);
        this.horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        this.left = (ImageView) findViewById(R.id.left);
        this.right = (ImageView) findViewById(R.id.right);
        this.text1 = (TextView) findViewById(R.id.text1);
        this.text2 = (TextView) findViewById(R.id.text2);
        this.text3 = (TextView) findViewById(R.id.text3);
        this.text4 = (TextView) findViewById(R.id.text4);
        this.text5 = (TextView) findViewById(R.id.text5);
        this.text6 = (TextView) findViewById(R.id.text6);
        this.text7 = (TextView) findViewById(R.id.text7);
        this.text8 = (TextView) findViewById(R.id.text8);
        this.text9 = (TextView) findViewById(R.id.text9);
        this.text10 = (TextView) findViewById(R.id.text10);
        // Pages are built off the main thread; the handler then attaches the adapter
        new Thread() {
            // The order of the adds fixes the index mapping: fragment n, tab n and the pager
            // position that onClick picks for tab n must all agree.
            public void run() {
                ToSellWajiFragment view1 = new ToSellWajiFragment();
                ToSellZaiFragment view2 = new ToSellZaiFragment();
                ToSellTuiFragment view3 = new ToSellTuiFragment();
                ToSellYaFragment view4 = new ToSellYaFragment();
                ToSellQiFragment view5 = new ToSellQiFragment();
                ToSellBengFragment view6 = new ToSellBengFragment();
                ToSellJiaoFragment view7 = new ToSellJiaoFragment();
                ToSellPingFragment view8 = new ToSellPingFragment();
                ToSellZiFragment view9 = new ToSellZiFragment();
                ToSellPoFragment view10 = new ToSellPoFragment();
                SellActivity.this.pageViews.add(view1);
                SellActivity.this.pageViews.add(view2);
                SellActivity.this.pageViews.add(view3);
                SellActivity.this.pageViews.add(view4);
                SellActivity.this.pageViews.add(view5);
                SellActivity.this.pageViews.add(view6);
                SellActivity.this.pageViews.add(view7);
                SellActivity.this.pageViews.add(view8);
                SellActivity.this.pageViews.add(view9);
                SellActivity.this.pageViews.add(view10);
                SellActivity.this.textViews.add(SellActivity.this.text1);
                SellActivity.this.textViews.add(SellActivity.this.text2);
                SellActivity.this.textViews.add(SellActivity.this.text3);
                SellActivity.this.textViews.add(SellActivity.this.text4);
                SellActivity.this.textViews.add(SellActivity.this.text5);
                SellActivity.this.textViews.add(SellActivity.this.text6);
                SellActivity.this.textViews.add(SellActivity.this.text7);
                SellActivity.this.textViews.add(SellActivity.this.text8);
                SellActivity.this.textViews.add(SellActivity.this.text9);
                SellActivity.this.textViews.add(SellActivity.this.text10);
                SellActivity.this.text1.setOnClickListener(SellActivity.this);
                SellActivity.this.text2.setOnClickListener(SellActivity.this);
                SellActivity.this.text3.setOnClickListener(SellActivity.this);
                SellActivity.this.text4.setOnClickListener(SellActivity.this);
                SellActivity.this.text5.setOnClickListener(SellActivity.this);
                SellActivity.this.text6.setOnClickListener(SellActivity.this);
                SellActivity.this.text7.setOnClickListener(SellActivity.this);
                SellActivity.this.text8.setOnClickListener(SellActivity.this);
                SellActivity.this.text9.setOnClickListener(SellActivity.this);
                SellActivity.this.text10.setOnClickListener(SellActivity.this);
                // Posted last, once both lists are complete, so the handler never builds the
                // adapter over a partly filled pageViews.
                SellActivity.this.handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Builds the adapter over pageViews using the support fragment manager and installs the page
     * listener; the handler attaches the adapter to the pager afterwards.
     */
    private void setAdapter() {
        this.mAdapter = new SellPagerAdapter(getSupportFragmentManager());
        this.viewPager.setOnPageChangeListener(new SellPageChangeListener());
    }

    /**
     * Restores the plain text colour and clears the background (resource 0) of every tab except
     * index log. The selected tab is skipped so that onPageSelected can style it.
     */
    protected void resetTextView(int log) {
        for (int i = 0; i < this.textViews.size(); i++) {
            if (log != i) {
                this.textViews.get(i).setTextColor(getResources().getColor(R.color.middlezi));
                this.textViews.get(i).setBackgroundResource(0);
            }
        }
    }

    /**
     * Maps page index 0 to 9 onto dimensions rdo1 to rdo10, in pixels as getDimension returns
     * them; any other index gives 0. For example, index 4 returns rdo5.
     */
    private float getCurrentCheckedRadioLeft(int log) {
        float currentCheckedRadioLeft = 0.0f;
        if (log == 0) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo1);
        } else if (log == 1) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo2);
        } else if (log == 2) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo3);
        } else if (log == 3) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo4);
        } else if (log == 4) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo5);
        } else if (log == 5) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo6);
        } else if (log == 6) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo7);
        } else if (log == 7) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo8);
        } else if (log == 8) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo9);
        } else if (log == 9) {
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo10);
        }
        return currentCheckedRadioLeft;
    }

    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the tab is handled.
        VdsAgent.onClick(this, v);
        // Each tab id moves the pager to its matching index, which in turn fires onPageSelected;
        // any other id is ignored.
        switch (v.getId()) {
            case R.id.text1:
                this.viewPager.setCurrentItem(0);
                return;
            case R.id.text2:
                this.viewPager.setCurrentItem(1);
                return;
            case R.id.text3:
                this.viewPager.setCurrentItem(2);
                return;
            case R.id.text4:
                this.viewPager.setCurrentItem(3);
                return;
            case R.id.text5:
                this.viewPager.setCurrentItem(4);
                return;
            case R.id.text6:
                this.viewPager.setCurrentItem(5);
                return;
            case R.id.text7:
                this.viewPager.setCurrentItem(6);
                return;
            case R.id.text8:
                this.viewPager.setCurrentItem(7);
                return;
            case R.id.text9:
                this.viewPager.setCurrentItem(8);
                return;
            case R.id.text10:
                this.viewPager.setCurrentItem(9);
                return;
            default:
                return;
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the back key going down. Key-up events and all other keys go to the default
        // dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Cleared before leaving; this is a static flag reached through Constants, so it is shared
        // beyond this activity.
        Constants.SharedPreferencesKeys.check = false;
        Intent sellactivity = new Intent();
        Intent sellactivity1 = new Intent();
        Intent sellactivity2 = new Intent();
        Intent sellactivity3 = new Intent();
        Intent sellactivity4 = new Intent();
        Intent sellactivity5 = new Intent();
        Intent sellactivity6 = new Intent();
        Intent sellactivity7 = new Intent();
        Intent sellactivity8 = new Intent();
        Intent sellactivity9 = new Intent();
        Intent sellactivity10 = new Intent();
        // The same ten actions that onPageSelected sends, one per page in page order, followed by
        // a final "home" action.
        sellactivity.setAction("waji");
        sellactivity1.setAction("zai");
        sellactivity2.setAction("tui");
        sellactivity3.setAction("ya");
        sellactivity4.setAction("qi");
        sellactivity5.setAction("beng");
        sellactivity6.setAction("jiao");
        sellactivity7.setAction("ping");
        sellactivity8.setAction("zi");
        sellactivity9.setAction("po");
        sellactivity10.setAction("home");
        sendBroadcast(sellactivity);
        sendBroadcast(sellactivity1);
        sendBroadcast(sellactivity2);
        sendBroadcast(sellactivity3);
        sendBroadcast(sellactivity4);
        sendBroadcast(sellactivity5);
        sendBroadcast(sellactivity6);
        sendBroadcast(sellactivity7);
        sendBroadcast(sellactivity8);
        sendBroadcast(sellactivity9);
        sendBroadcast(sellactivity10);
        // Returning true consumes the key, so the default back handling does not also run after
        // finish.
        finish();
        return true;
    }

    /**
     * Repeats the back-key path for a view click: it clears the same flag, sends the same eleven
     * broadcasts in the same order, then finishes.
     */
    public void onClickBackBtn(View v) {
        Constants.SharedPreferencesKeys.check = false;
        Intent sellactivity = new Intent();
        Intent sellactivity1 = new Intent();
        Intent sellactivity2 = new Intent();
        Intent sellactivity3 = new Intent();
        Intent sellactivity4 = new Intent();
        Intent sellactivity5 = new Intent();
        Intent sellactivity6 = new Intent();
        Intent sellactivity7 = new Intent();
        Intent sellactivity8 = new Intent();
        Intent sellactivity9 = new Intent();
        Intent sellactivity10 = new Intent();
        sellactivity.setAction("waji");
        sellactivity1.setAction("zai");
        sellactivity2.setAction("tui");
        sellactivity3.setAction("ya");
        sellactivity4.setAction("qi");
        sellactivity5.setAction("beng");
        sellactivity6.setAction("jiao");
        sellactivity7.setAction("ping");
        sellactivity8.setAction("zi");
        sellactivity9.setAction("po");
        sellactivity10.setAction("home");
        sendBroadcast(sellactivity);
        sendBroadcast(sellactivity1);
        sendBroadcast(sellactivity2);
        sendBroadcast(sellactivity3);
        sendBroadcast(sellactivity4);
        sendBroadcast(sellactivity5);
        sendBroadcast(sellactivity6);
        sendBroadcast(sellactivity7);
        sendBroadcast(sellactivity8);
        sendBroadcast(sellactivity9);
        sendBroadcast(sellactivity10);
        finish();
    }
}
