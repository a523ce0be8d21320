/*
 * Hosts a two-page pager of daily auction lists with two tab labels and picks the starting page
 * from the application's login state. The first page gets the aucId from the launching intent; the
 * second is created without arguments. pageViews and textViews are filled in the same order, so
 * the index the pager selects also picks the tab label to highlight. While the activity lives, it
 * listens for the "aucitondaydo" broadcast to jump to the first page, and on back it sends
 * "aucitondaystop" before finishing. A server request fills tv_ccsm with the traded-equipment
 * count.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_list_day_auction)
public class AuctionListDayDoActivity extends BasicFragmentActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and passed only to the first page's fragment.
     */
    private String aucId;
    public FragmentStatePagerAdapter mAdapter;
    @ViewInject(R.id.pager)
    private NoScrollViewPager pager;
    /**
     * Page i of the adapter is pageViews.get(i), and textViews.get(i) is its tab label, so the two
     * lists must keep the same length and order.
     */
    private List<Fragment> pageViews = new ArrayList<Fragment>();
    @ViewInject(R.id.text1)
    private TextView text1;
    @ViewInject(R.id.text2)
    private TextView text2;
    private List<TextView> textViews = new ArrayList<TextView>();
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.horizontalScrollView)
    private HorizontalScrollView horizontalScrollView;
    @ViewInject(R.id.tv_ccsm)
    private TextView tv_ccsm;
    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;
    /**
     * Not annotated for injection, so it is looked up by id in onCreate.
     */
    private LinearLayout ll_zhibao;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; it must run before any of them is used below.
        x.view().inject(this);
        // getExtras() returns null when the intent has no extras, so any caller must put an
        // "aucId" extra or this line throws.
        aucId = getIntent().getExtras().getString("aucId");
        tv_ccsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionListDayDoActivity.this, AuctionDayListActivity.class);
                startActivity(intent);
            }
        });
        // Made visible here, but the login check further down decides its final visibility.
        ll_zhibao = (LinearLayout) findViewById(R.id.ll_zhibao);
        ll_zhibao.setVisibility(View.VISIBLE);
        tv_one = (TextView) findViewById(R.id.tv_one);
        // Each of the four rule labels opens the same web-page activity with a url and title
        // extra; tv_one and tv_two send the same pair, and tv_three and tv_four send the other.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionListDayDoActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                intent.putExtra("title", "可退货规则");
                startActivity(intent);
            }
        });
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionListDayDoActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                intent.putExtra("title", "可退货规则");
                startActivity(intent);
            }
        });
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionListDayDoActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                intent.putExtra("title", "质保规则");
                startActivity(intent);
            }
        });
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionListDayDoActivity.this, AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                intent.putExtra("title", "质保规则");
                startActivity(intent);
            }
        });
        // Looks the title view up again into a local that shadows the injected field, then sets
        // the screen title.
        TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
        topbar_title.setText("天天拍");
        AuctionListDayNewFragment auctionListDayNewFragment = new AuctionListDayNewFragment();
        Bundle arg = new Bundle();
        arg.putString("aucId", aucId);
        auctionListDayNewFragment.setArguments(arg);
        AuctionDayListOneFragment auctionListDayFragement = new AuctionDayListOneFragment();
        // Order matters: index 0 is the aucId list and index 1 is the other list, matching text1
        // and text2 added below.
        pageViews.add(auctionListDayNewFragment);
        pageViews.add(auctionListDayFragement);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        textViews.add(text1);
        textViews.add(text2);
        // The adapter must be set before the setCurrentItem calls that follow.
        setAdapter();
        // Logged in: start on page 0 and show ll_zhibao. Logged out: start on page 1 and show the
        // traded-count line instead.
        if (SHSApplication.getInstance().getLogin()) {
            pager.setCurrentItem(0);
            ll_zhibao.setVisibility(View.VISIBLE);
            tv_ccsm.setVisibility(View.GONE);
        } else {
            pager.setCurrentItem(1);
            ll_zhibao.setVisibility(View.GONE);
            tv_ccsm.setVisibility(View.VISIBLE);
        }
        GetTenderTradedCount();
        IntentFilter filter = new IntentFilter();
        filter.addAction("aucitondaydo");
        // Paired with unregisterReceiver in onDestroy; both use the same field instance.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Only changes the page. The ll_zhibao and tv_ccsm visibility switching done in
            // onClick is not repeated here.
            pager.setCurrentItem(0);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                // A logged-out user who taps the first tab is sent to login and stays on the
                // current page.
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(AuctionListDayDoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    pager.setCurrentItem(0);
                    ll_zhibao.setVisibility(View.VISIBLE);
                    tv_ccsm.setVisibility(View.GONE);
                }
                break;
            case R.id.text2:
                pager.setCurrentItem(1);
                ll_zhibao.setVisibility(View.GONE);
                tv_ccsm.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the pager adapter straight from pageViews and wires tab highlighting to page changes.
     */
    private void setAdapter() {
        // 设置Adapter
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                // Returns the fragment already held in pageViews rather than creating a new one,
                // so each page keeps its one instance.
                return pageViews.get(arg0);
            }

            public int getCount() {
                return pageViews.size();
            }
        };
        pager.setAdapter(mAdapter);
        // With a limit of 1 and only two pages, the page that is not shown is also kept created.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Clears every label first, so only the selected one ends up orange with the
                // border.
                resetTextView();
                // i comes from the pager and is 0 or 1 here, which is a valid index into textViews
                // because both lists have two entries.
                textViews.get(i).setTextColor(getResources().getColor(R.color.orange));
                textViews.get(i).setBackgroundResource(R.drawable.textboder);
                horizontalScrollView.smoothScrollTo(0, 0);
            }
        });

    }

    ;

    /**
     * Restores every tab label to the default color and removes its background; passing 0 to
     * setBackgroundResource clears it.
     */
    protected void resetTextView() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(getResources().getColor(R.color.zi));
            textViews.get(i).setBackgroundResource(0);
        }
    }

    private void GetTenderTradedCount() {
        String url = "https://www.auction-site.example/api/Auction/GetTenderTradedCount";
        // http is not declared in this class, so it comes from BasicFragmentActivity; the callback
        // runs when the request finishes.
        http.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // When success is false, nothing is shown and tv_ccsm keeps its earlier text.
                    // When success is true and data is "12", the text becomes "已成交设备:12台".
                    if (jsonObject.getBoolean("success")) {
                        tv_ccsm.setText("已成交设备:" + jsonObject.getString("data") + "台");
                    }
                } catch (JSONException e) {
                    Toast.makeText(AuctionListDayDoActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(AuctionListDayDoActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }

        });
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        boolean b_return = false;
        // Only the key-down of BACK is handled, so the matching key-up goes to the default
        // handling after finish() has been called.
        if (key.getAction() == KeyEvent.ACTION_DOWN && key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("aucitondaystop");
            sendBroadcast(intent);
            finish();
            // Returning true marks the event as consumed, so the default back handling does not
            // also run.
            b_return = true;
        } else {
            b_return = super.dispatchKeyEvent(key);
        }
        return b_return;
    }

    /**
     * The toolbar back button does the same as the hardware back key: it tells listeners to stop
     * through the "aucitondaystop" broadcast, then closes the activity.
     */
    @Override
    public void onClickBackBtn(View v) {
        Intent intent = new Intent();
        intent.setAction("aucitondaystop");
        sendBroadcast(intent);
        finish();
    }
}
