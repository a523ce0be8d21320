/*
 * Builds the first-run guide as a pager: one centered text page per PAGES entry, then the
 * guide_last layout. All the views are created up front and handed, with the activity, to
 * GuideViewPagerAdapter on the activity_guide ViewPager.
 */
package com.evtanor.secondhandsinks.launch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The guide shown on the first start of a version: swipe through the pages, then start on the last. */
public class GuideActivity extends Activity {

	private static final String[] PAGES = {"买卖二手工程机械", "寄售 · 拍卖 · 求购"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		List<View> views = new ArrayList<View>();
		for (String page : PAGES) {
			TextView textView = new TextView(this);
			textView.setText(page);
			textView.setTextSize(24);
			textView.setGravity(Gravity.CENTER);
			views.add(textView);
		}
		// Appended after the loop so guide_last is always the final page, whatever PAGES holds; it
		// is inflated with no parent.
		views.add(getLayoutInflater().inflate(R.layout.guide_last, null));
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new GuideViewPagerAdapter(views, this));
	}
}
