/*
 * Builds an auction hall screen with four rule links and a one-page pager with a tab-style header.
 * Each of tv_one to tv_four opens AuctionDayWedActivity, passing a page url and a title as extras.
 * onCreate fills pageViews and textViews in step, so index i of each list belongs to the same
 * page. setAdapter then wraps pageViews in a FragmentStatePagerAdapter and registers a listener
 * that highlights the header matching the selected page. A header click moves the pager to its
 * page, which fires that same highlight.
 */
package com.evtanor.secondhandsinks.auction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/** 拍卖会 */
public class ActionHallActivity extends BasicFragmentActivity implements View.OnClickListener   {
	private CustomViewPager viewPager;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private HorizontalScrollView horizontalScrollView;
	TextView text1;
	TextView text2;
	TextView text3;
	// 页卡集合
	private List<Fragment> pageViews = new ArrayList<Fragment>();
	// 导航头
	private List<TextView> textViews = new ArrayList<TextView>();
	public PagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_hall);

		viewPager = (CustomViewPager) findViewById(R.id.pager);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		tv_one = (TextView) findViewById(R.id.tv_one);
		// tv_one and tv_two both open the return-rules page titled 可退货规则; tv_three and tv_four
		// open the quality-rules page titled 质保规则.
		tv_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// Passes the click to the GrowingIO agent first, so it is recorded before the rule
				// page opens.
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(ActionHallActivity.this, AuctionDayWedActivity.class);
				intent.putExtra("url", "http://m.auction-app.example/Htmlpage/returnRule.html");
				intent.putExtra("title", "可退货规则");
				startActivity(intent);
			}
		});
		
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(ActionHallActivity.this, AuctionDayWedActivity.class);
				intent.putExtra("url", "http://m.auction-app.example/Htmlpage/returnRule.html");
				intent.putExtra("title", "可退货规则");
				startActivity(intent);
			}
		});
		
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(ActionHallActivity.this, AuctionDayWedActivity.class);
				intent.putExtra("url", "http://m.auction-app.example/Htmlpage/qualityRules.html");
				intent.putExtra("title", "质保规则");
				startActivity(intent);
			}
		});
		
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_four.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(ActionHallActivity.this, AuctionDayWedActivity.class);
				intent.putExtra("url", "http://m.auction-app.example/Htmlpage/qualityRules.html");
				intent.putExtra("title", "质保规则");
				startActivity(intent);
			}
		});
				
				
		text1 = (TextView) findViewById(R.id.text1);
		
		// 实例化各个页卡
		ContactsFragment view01 = new ContactsFragment();
		// The page and its header are added together, keeping both lists the same length and
		// aligned by index.
		pageViews.add(view01);
		textViews.add(text1);
		text1.setOnClickListener(this);
		
		// The adapter and listener must exist before selecting page 0, so the selection reaches
		// the listener that highlights text1.
		setAdapter();
		viewPager.setCurrentItem(0);
	}
	
	private void setAdapter() {
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()){
			@Override
			public Fragment getItem(int arg0) {
				// Returns the stored fragment instance for the position, and getCount follows
				// pageViews. Adding a page plus its header pair is enough to extend the pager.
				return pageViews.get(arg0);
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}
		};
		
		viewPager.setCurrentItem(1);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Every header is cleared first, and then only the selected one gets the orange
				// text and the textboder background. The header strip then scrolls back to its
				// left edge.
				resetTextView();
				textViews.get(arg0).setTextColor(getResources().getColor(R.color.orange));
				textViews.get(arg0).setBackgroundResource(R.drawable.textboder);
				horizontalScrollView.smoothScrollTo(0, 0);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Restores every header to the R.color.zi text colour; resource 0 removes any background.
	 */
	protected void resetTextView() {
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setTextColor(getResources().getColor(R.color.zi));
			textViews.get(i).setBackgroundResource(0);
		}
	}

	@Override
	@Instrumented
	public void onClick(View arg0) {
		VdsAgent.onClick(this, arg0);
		// Header ids map to pager positions: text1 to 0, text2 to 1. Only text1 has this listener
		// attached in onCreate.
		switch (arg0.getId()) {
		case R.id.text1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.text2:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
}
