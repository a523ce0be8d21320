/*
 * Hosts two consignment list fragments in a NoPreloadViewPager, with two text tabs that switch
 * pages and are highlighted to match the selected page. A protocol link opens
 * ConsignmentImageActivity. Leaving by the back key or the back button first sends a "discover"
 * broadcast and then finishes the activity.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyConsignmentActivity extends BasicFragmentActivity implements View.OnClickListener {
	private NoPreloadViewPager viewPager;
	public FragmentStatePagerAdapter mAdapter;
	/**
	 * pageViews and textViews are index-aligned: pager position i shows pageViews[i], and its tab
	 * is textViews[i], which onPageSelected relies on.
	 */
	private List<Fragment> pageViews = new ArrayList<>();
	private List<TextView> textViews = new ArrayList<>();
	private HorizontalScrollView horizontalScrollView;
	TextView text1;
	TextView text2;
	private Button button1;
	private TextView tv_protocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myconsignment);
		this.viewPager = (NoPreloadViewPager) findViewById(R.id.pager);
		this.horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		button1 = (Button) findViewById(R.id.button1);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tv_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(MyConsignmentActivity.this, ConsignmentImageActivity.class);
				intent.putExtra("imagelog", "0");
				startActivity(intent);
				// Replaces the default enter animation with a slide from the top.
				overridePendingTransition(R.anim.slide_top_in, 0);
			}
		});

		// The fragments are added in tab order, matching text1 and text2 below.
		ConsignmentoneFragment one = new ConsignmentoneFragment();
		pageViews.add(one);
		ConsignmenttwoFragment two = new ConsignmenttwoFragment();
		pageViews.add(two);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);

		textViews.add(text1);
		textViews.add(text2);

		setAdapter();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each tab selects its page; the highlight changes through onPageSelected, not here.
		switch (v.getId()) {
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

	private void setAdapter() {
		this.mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the same fragment instances built in onCreate instead of creating new
				// ones per position.
				return pageViews.get(position);
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

		};
		this.viewPager.setAdapter(mAdapter);
		this.viewPager.setOffscreenPageLimit(1);
		this.viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clears every tab to the default colour and no background, then marks only the
				// selected tab in orange with its border.
				resetTextView();
				textViews.get(position).setTextColor(getResources().getColor(R.color.orange));
				textViews.get(position).setBackgroundResource(R.drawable.textboder);
				horizontalScrollView.smoothScrollTo(0, 0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Sets every tab back to the unselected look; called before the selected tab is highlighted.
	 */
	protected void resetTextView() {
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setTextColor(getResources().getColor(R.color.zi));
			textViews.get(i).setBackgroundResource(0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles the back key on its down event and returns true to consume it, so the "discover"
		// broadcast is sent before finishing, just as onClickBackBtn does.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("discover");
			sendBroadcast(intent);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickBackBtn(View v) {
		Intent intent = new Intent();
		intent.setAction("discover");
		sendBroadcast(intent);
		finish();
	}

}
