/*
 * Hosts ten equipment-category list fragments in a CustomViewPager with a matching strip of ten
 * tab TextViews inside a HorizontalScrollView, plus left and right arrow buttons. onCreate builds
 * the fragments, each with an "isUrgentSale" argument (the first also gets "loglog" = "0"), and
 * collects the tabs in the same order. setAdapter is called last and wires the pager to both
 * lists. Page index i always corresponds to pageViews.get(i), textViews.get(i) and the text(i+1)
 * case in click. Selecting a page restyles the tabs, scrolls the strip and swaps which arrow is
 * visible.
 */
package com.evtanor.secondhandsinks.homepage;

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
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentBeng;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentJiao;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentPing;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentPo;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentQi;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentTui;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWaji;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentYa;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZai;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZi;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class BuyDeviceActivity extends BasicFragmentActivity {
	/**
	 * Each tab and arrow names click in its annotation, and click() switches on exactly these view
	 * ids.
	 */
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

	@InjectView(click = "click", id = R.id.left)
	private ImageView left;
	@InjectView(click = "click", id = R.id.right)
	private ImageView right;
	@InjectView(id = R.id.pager)
	private CustomViewPager viewPager;
	@InjectView(id = R.id.horizontalScrollView)
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Serves the existing instances from pageViews instead of creating fragments on demand.
	 */
	public FragmentStatePagerAdapter mAdapter;
	private List<Fragment> pageViews = new ArrayList<Fragment>();
	private List<TextView> textViews = new ArrayList<TextView>();
	/**
	 * The x offset for the selected tab from getCurrentCheckedRadioLeft, recomputed on each page
	 * selection.
	 */
	private float mCurrentCheckedRadioLeft;
	/**
	 * Always the empty string in this class, so every fragment receives "" as its isUrgentSale
	 * argument.
	 */
	private String isUrgentSale = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwantbuy_fagment);
		// Only this first fragment also receives "loglog" = "0".
		BuyAllNewFragmentWaji fragment1 = new BuyAllNewFragmentWaji();

		Bundle bundle1 = new Bundle();
		bundle1.putString("loglog", "0");
		bundle1.putString("isUrgentSale", isUrgentSale);
		fragment1.setArguments(bundle1);
		BuyAllNewFragmentZai fragment2 = new BuyAllNewFragmentZai();
		Bundle bundle2 = new Bundle();
		bundle2.putString("isUrgentSale", isUrgentSale);
		fragment2.setArguments(bundle2);
		BuyAllNewFragmentTui fragment3 = new BuyAllNewFragmentTui();
		Bundle bundle3 = new Bundle();
		bundle3.putString("isUrgentSale", isUrgentSale);
		fragment3.setArguments(bundle3);
		BuyAllNewFragmentYa fragment4 = new BuyAllNewFragmentYa();
		Bundle bundle4 = new Bundle();
		bundle4.putString("isUrgentSale", isUrgentSale);
		fragment4.setArguments(bundle4);
		BuyAllNewFragmentQi fragment5 = new BuyAllNewFragmentQi();
		Bundle bundle5 = new Bundle();
		bundle5.putString("isUrgentSale", isUrgentSale);
		fragment5.setArguments(bundle5);
		BuyAllNewFragmentBeng fragment6 = new BuyAllNewFragmentBeng();
		Bundle bundle6 = new Bundle();
		bundle6.putString("isUrgentSale", isUrgentSale);
		fragment6.setArguments(bundle6);
		BuyAllNewFragmentJiao fragment7 = new BuyAllNewFragmentJiao();
		// Bundle numbers do not follow fragment numbers (fragment7 takes bundle9), but each
		// fragment still gets its own bundle.
		Bundle bundle9 = new Bundle();
		bundle9.putString("isUrgentSale", isUrgentSale);
		fragment7.setArguments(bundle9);
		BuyAllNewFragmentPing fragment8 = new BuyAllNewFragmentPing();
		Bundle bundle7 = new Bundle();
		bundle7.putString("isUrgentSale", isUrgentSale);
		fragment8.setArguments(bundle7);
		BuyAllNewFragmentZi fragment9 = new BuyAllNewFragmentZi();
		Bundle bundle8 = new Bundle();
		bundle8.putString("isUrgentSale", isUrgentSale);
		fragment9.setArguments(bundle8);
		BuyAllNewFragmentPo fragment10 = new BuyAllNewFragmentPo();
		Bundle bundle10 = new Bundle();
		bundle10.putString("isUrgentSale", isUrgentSale);
		fragment10.setArguments(bundle10);
		// Add order fixes page order: index 0 is fragment1 through index 9 for fragment10.
		pageViews.add(fragment1);
		pageViews.add(fragment2);
		pageViews.add(fragment3);
		pageViews.add(fragment4);
		pageViews.add(fragment5);
		pageViews.add(fragment6);
		pageViews.add(fragment7);
		pageViews.add(fragment8);
		pageViews.add(fragment9);
		pageViews.add(fragment10);

		// 界面控件
		textViews.add(text1);
		// Must stay in the same order as pageViews, because onPageSelected uses the page index to
		// pick the tab to highlight.
		textViews.add(text2);
		textViews.add(text3);
		textViews.add(text4);
		textViews.add(text5);
		textViews.add(text6);
		textViews.add(text7);
		textViews.add(text8);
		textViews.add(text9);
		textViews.add(text10);
		// Runs after both lists are full, since the adapter and page listener read them by index.
		setAdapter();
	}

	/**
	 * Tabs jump to a fixed page, text1 through text10 mapping to 0 through 9; the arrows move one
	 * page back or forward from the current one.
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
			// On page 0 this requests index -1; the left arrow is hidden on pages 0 to 4.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.right:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		default:
			break;
		}
	}

	// viewpager绑定adapter
	private void setAdapter() {
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pageViews.get(position);
			}

			@Override
			public int getCount() {
				// Always 10, one page per fragment added in onCreate.
				return pageViews.size();
			}
		};

		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Un-highlights every other tab first; the selected tab gets orange text and the
				// textboder background a few lines below.
				resetTextView(arg0);
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(arg0);
				// Scroll target is the tab offset minus dimension rdo2; for page 0 that is rdo1
				// minus rdo2.
				horizontalScrollView
						.smoothScrollTo(
								(int) mCurrentCheckedRadioLeft
										- (int) getResources().getDimension(
												R.dimen.rdo2), 0);
				// Pages 5 to 9 show only the left arrow, and pages 0 to 4 show only the right one.
				if (arg0 >= 5) {
					right.setVisibility(View.GONE);
					left.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.VISIBLE);
					left.setVisibility(View.GONE);
				}
				textViews.get(arg0).setTextColor(
						getResources().getColor(R.color.orange));
				textViews.get(arg0).setBackgroundResource(R.drawable.textboder);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int status) {

			}
		});
	}

	// 重置textview字体颜色和背景颜色
	protected void resetTextView(int log) {
		// Every tab except index log gets middlezi text colour and no background; the selected tab
		// is left for the caller to style.
		for (int i = 0; i < textViews.size(); i++) {
			if (log != i) {
				textViews.get(i).setTextColor(
						getResources().getColor(R.color.middlezi));
				textViews.get(i).setBackgroundResource(0);
			}
		}
	}

	// 根据viewPager滑动的位置获取到horizontalScrollView要滑动向的X点
	private float getCurrentCheckedRadioLeft(int index) {
		// Indexes 0 to 9 map to dimensions rdo1 to rdo10 in turn; any other index leaves f at 0.
		float f = 0;
		if (index == 0) {
			f = getResources().getDimension(R.dimen.rdo1);
		} else if (index == 1) {
			f = getResources().getDimension(R.dimen.rdo2);

		} else if (index == 2) {
			f = getResources().getDimension(R.dimen.rdo3);

		} else if (index == 3) {
			f = getResources().getDimension(R.dimen.rdo4);

		} else if (index == 4) {
			f = getResources().getDimension(R.dimen.rdo5);

		} else if (index == 5) {
			f = getResources().getDimension(R.dimen.rdo6);
		} else if (index == 6) {
			f = getResources().getDimension(R.dimen.rdo7);
		} else if (index == 7) {
			f = getResources().getDimension(R.dimen.rdo8);
		} else if (index == 8) {
			f = getResources().getDimension(R.dimen.rdo9);
		} else if (index == 9) {
			f = getResources().getDimension(R.dimen.rdo10);
		}
		return f;
	}

}
