/*
 * Shows ten listing pages in a CustomViewPager, steered by a row of ten tab TextViews inside a
 * horizontal scroller and by left and right arrow images. onCreate reads loglog and isUrgentSale
 * from the launching intent, builds ten fragments that each get isUrgentSale (only the first also
 * gets loglog), and fills pageViews and textViews in parallel so index n of one matches index n of
 * the other. setAdapter then attaches the adapter, picks the start page and registers the listener
 * that restyles tabs and scrolls the strip on every page change. Tab and arrow taps all go through
 * click, which only moves the pager and leaves styling to the listener.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.basic.InjectView;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class BuyActivity extends BasicFragmentActivity {
	@InjectView(id = R.id.pager)
	private CustomViewPager viewPager;
	@InjectView(click = "click", id = R.id.text1)
	private TextView text1;
	@InjectView(click = "click", id = R.id.text2)
	private TextView text2;
	@InjectView(click = "click", id = R.id.text3)
	private TextView text3;
	@InjectView(click = "click", id = R.id.text4)
	private TextView text4;
	@InjectView(click = "click", id = R.id.text5)
	private TextView text5;
	@InjectView(click = "click", id = R.id.text6)
	private TextView text6;
	@InjectView(click = "click", id = R.id.text7)
	private TextView text7;
	@InjectView(click = "click", id = R.id.text8)
	private TextView text8;
	@InjectView(click = "click", id = R.id.text9)
	private TextView text9;
	@InjectView(click = "click", id = R.id.text10)
	private TextView text10;
	@InjectView(id = R.id.topbar_title)
	private TextView topbar_title;

	@InjectView(click = "click", id = R.id.left)
	private ImageView left;
	@InjectView(click = "click", id = R.id.right)
	private ImageView right;
	@InjectView(id = R.id.horizontalScrollView)
	private HorizontalScrollView horizontalScrollView;
	private String loglog;
	private String isUrgentSale;

	/**
	 * Left offset of the most recently selected tab; written and read only inside onPageSelected.
	 */
	private float mCurrentCheckedRadioLeft;

	public FragmentStatePagerAdapter mAdapter;
	// Tab标签列表
	private List<Fragment> pageViews = new ArrayList<Fragment>();
	/**
	 * Same order as pageViews, so a page position indexes its tab directly; onPageSelected and
	 * resetTextView depend on that.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwantbuy);

		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		loglog = bundle.getString("loglog");
		isUrgentSale = bundle.getString("isUrgentSale");
		// Any other value keeps the title from the layout.
		if (isUrgentSale.equals("1")) {
			topbar_title.setText("急售设备");
		}

		// Only this first fragment receives loglog; the other nine get just isUrgentSale.
		BuyAllNewFragmentWajiNew buyAllNewFragmentwaji = new BuyAllNewFragmentWajiNew();
		Bundle bundle1 = new Bundle();
		bundle1.putString("loglog", loglog);
		bundle1.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentwaji.setArguments(bundle1);
		BuyAllNewFragmentZai buyAllNewFragmentzai = new BuyAllNewFragmentZai();
		Bundle bundle2 = new Bundle();
		bundle2.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentzai.setArguments(bundle2);
		BuyAllNewFragmentTui buyAllNewFragmenttui = new BuyAllNewFragmentTui();
		Bundle bundle3 = new Bundle();
		bundle3.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmenttui.setArguments(bundle3);
		BuyAllNewFragmentYa buyAllNewFragmentya = new BuyAllNewFragmentYa();
		Bundle bundle4 = new Bundle();
		bundle4.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentya.setArguments(bundle4);
		BuyAllNewFragmentQi buyAllNewFragmentqi = new BuyAllNewFragmentQi();
		Bundle bundle5 = new Bundle();
		bundle5.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentqi.setArguments(bundle5);
		BuyAllNewFragmentBeng buyAllNewFragmentbeng = new BuyAllNewFragmentBeng();
		Bundle bundle6 = new Bundle();
		bundle6.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentbeng.setArguments(bundle6);
		BuyAllNewFragmentJiao buyAllNewFragmentjiao = new BuyAllNewFragmentJiao();
		Bundle bundle7 = new Bundle();
		bundle7.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentjiao.setArguments(bundle7);
		BuyAllNewFragmentPing buyAllNewFragmentping = new BuyAllNewFragmentPing();
		Bundle bundle8 = new Bundle();
		bundle8.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentping.setArguments(bundle8);
		BuyAllNewFragmentZi buyAllNewFragmentzi = new BuyAllNewFragmentZi();
		Bundle bundle9 = new Bundle();
		bundle9.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentzi.setArguments(bundle9);
		BuyAllNewFragmentPo buyAllNewFragmentpo = new BuyAllNewFragmentPo();
		Bundle bundle10 = new Bundle();
		bundle10.putString("isUrgentSale", isUrgentSale);
		buyAllNewFragmentpo.setArguments(bundle10);

		// The order of these adds fixes page positions 0–9, which must line up with text1–text10
		// added below and with the positions hard-coded in click.
		pageViews.add(buyAllNewFragmentwaji);
		pageViews.add(buyAllNewFragmentzai);
		pageViews.add(buyAllNewFragmenttui);
		pageViews.add(buyAllNewFragmentya);
		pageViews.add(buyAllNewFragmentqi);
		pageViews.add(buyAllNewFragmentbeng);
		pageViews.add(buyAllNewFragmentjiao);
		pageViews.add(buyAllNewFragmentping);
		pageViews.add(buyAllNewFragmentzi);
		pageViews.add(buyAllNewFragmentpo);
		textViews.add(text1);
		textViews.add(text2);
		textViews.add(text3);
		textViews.add(text4);
		textViews.add(text5);
		textViews.add(text6);
		textViews.add(text7);
		textViews.add(text8);
		textViews.add(text9);
		textViews.add(text10);
		// Must run after both lists are filled, because the adapter reads pageViews and the
		// start-up styling loop indexes textViews.
		setAdapter();
	}

	/**
	 * Bound by name through the InjectView click attributes. The left and right arrows page back
	 * and forth.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.text1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.text2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.text3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.text4:
			viewPager.setCurrentItem(3);

			break;
		case R.id.text5:
			viewPager.setCurrentItem(4);
			break;
		case R.id.text6:
			viewPager.setCurrentItem(5);
			break;
		case R.id.text7:
			viewPager.setCurrentItem(6);
			break;
		case R.id.text8:
			viewPager.setCurrentItem(7);
			break;
		case R.id.text9:
			viewPager.setCurrentItem(8);

			break;
		case R.id.text10:
			viewPager.setCurrentItem(9);
			break;
		case R.id.left:
			// Moves one page relative to the current one; which arrow is visible depends on the
			// page, as set in onPageSelected.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.right:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		default:
			break;
		}

	}

	private void setAdapter() {
		// getItem hands back the prebuilt fragment instances from pageViews rather than creating
		// new ones, so each fragment's arguments are those set in onCreate.
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int arg0) {
				return pageViews.get(arg0);
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

		};
		viewPager.setAdapter(mAdapter);
		// The listener is registered only after this jump, so onPageSelected does not fire for it;
		// tab 1 is therefore highlighted by hand here. On the else path no tab is restyled and the
		// layout's initial look stays.
		if (loglog.equals("5")) {
			viewPager.setCurrentItem(1);
			// The bound of 10 matches the ten tabs added to textViews.
			for (int i = 0; i < 10; i++) {
				if (i == 1) {
					textViews.get(i).setTextColor(getResources().getColor(R.color.orange));
					textViews.get(i).setBackgroundResource(R.drawable.textboder);
				} else {
					textViews.get(i).setTextColor(getResources().getColor(R.color.middlezi));
					textViews.get(i).setBackgroundResource(0);
				}
			}
		} else {
			viewPager.setCurrentItem(0);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				resetTextView(arg0);
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(arg0);
				// Scrolls so the selected tab sits about one rdo2 width from the strip's left
				// edge; for page 0 the target is rdo1 - rdo2, and a negative target leaves the
				// strip at its start.
				horizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
				// Pages 5–9 show only the left arrow and pages 0–4 only the right one; for
				// example, selecting page 5 hides the right arrow.
				if (arg0 >= 5) {
					right.setVisibility(View.GONE);
					left.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.VISIBLE);
					left.setVisibility(View.GONE);
				}
				textViews.get(arg0).setTextColor(getResources().getColor(R.color.orange));
				textViews.get(arg0).setBackgroundResource(R.drawable.textboder);
			}

		});

	}

	/**
	 * A zero background resource removes the border drawable from each unselected tab.
	 */
	protected void resetTextView(int log) {
		for (int i = 0; i < textViews.size(); i++) {
			if (log != i) {
				textViews.get(i).setTextColor(getResources().getColor(R.color.middlezi));
				textViews.get(i).setBackgroundResource(0);
			}
		}
	}

	// Left offset of the tab at the given position
	private float getCurrentCheckedRadioLeft(int log) {
		// Positions 0–9 map to dimens rdo1–rdo10; any other position yields 0.
		if (log == 0) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (log == 1) {
			return getResources().getDimension(R.dimen.rdo2);
		} else if (log == 2) {
			return getResources().getDimension(R.dimen.rdo3);
		} else if (log == 3) {
			return getResources().getDimension(R.dimen.rdo4);
		} else if (log == 4) {
			return getResources().getDimension(R.dimen.rdo5);
		} else if (log == 5) {
			return getResources().getDimension(R.dimen.rdo6);
		} else if (log == 6) {
			return getResources().getDimension(R.dimen.rdo7);
		} else if (log == 7) {
			return getResources().getDimension(R.dimen.rdo8);
		} else if (log == 8) {
			return getResources().getDimension(R.dimen.rdo9);
		} else if (log == 9) {
			return getResources().getDimension(R.dimen.rdo10);
		}
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the superclass teardown, on a freshly created ReleaseBitmap.
		ReleaseBitmap rebit = new ReleaseBitmap();
		rebit.cleanBitmapList();
	}
}
