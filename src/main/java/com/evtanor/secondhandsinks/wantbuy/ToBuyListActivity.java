/*
 * Hosts twelve buy-request list fragments in a paging view under a horizontal strip of twelve
 * tabs, plus a button that leads to the posting screen once the user is logged in. onCreate fills
 * pageViews and textViews in the same order, so position i in one list matches position i in the
 * other, then setAdapter wires up the pager. A tab tap moves the pager. A page change recolours
 * the tabs, scrolls the strip and toggles the arrow images. A round trip through login ends in
 * onActivityResult.
 */
package com.evtanor.secondhandsinks.wantbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.tobuy.ToBuyHallActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;
import com.evtanor.secondhandsinks.utility.UtilsTimeFive;

import java.util.ArrayList;
import java.util.List;

public class ToBuyListActivity extends BasicFragmentActivity implements View.OnClickListener{
	private CustomViewPager viewPager;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Left offset in pixels of the selected tab, taken from getCurrentCheckedRadioLeft and used
	 * only to scroll the tab strip.
	 */
	private float mCurrentCheckedRadioLeft;
	public FragmentStatePagerAdapter mAdapter;
	ImageView left,right;
	TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12;
	/**
	 * pageViews and textViews must stay equal in length and order, because onPageSelected indexes
	 * textViews by page position.
	 */
	private List<Fragment> pageViews = new ArrayList<Fragment>();
	private List<TextView> textViews = new ArrayList<TextView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwantbuynew);
		viewPager = (CustomViewPager) findViewById(R.id.pager);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		
		Button tobuy=(Button) findViewById(R.id.tobuy);
		tobuy.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// isFastClick drops rapid repeat taps, so a burst of taps starts at most one
				// screen.
				if (!UtilsTimeFive.isFastClick()){
					if (SHSApplication.getInstance().getLogin()) {
						final Intent intent = new Intent(ToBuyListActivity.this,ToBuyHallActivity.class);
						startActivity(intent);
					} else {
						Intent infoIntent = new Intent(ToBuyListActivity.this, LoginActivity.class);
						// When not logged in, this launches login for a result, and
						// onActivityResult decides what happens next.
						startActivityForResult(infoIntent, 1);
					}
				}
			}
		});
		
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		text3 = (TextView)findViewById(R.id.text3);
		text4 = (TextView)findViewById(R.id.text4);
		text5 = (TextView)findViewById(R.id.text5);
		text6 = (TextView)findViewById(R.id.text6);
		text7 = (TextView)findViewById(R.id.text7);
		text8 = (TextView)findViewById(R.id.text8);
		text9 = (TextView)findViewById(R.id.text9);
		text10 = (TextView)findViewById(R.id.text10);
		text11 = (TextView)findViewById(R.id.text11);
		text12 = (TextView)findViewById(R.id.text12);
		BuyWaJiFragment bwj=new BuyWaJiFragment();
		BuyZaiFragment bz=new BuyZaiFragment();
		BuyTuiFragment bt=new BuyTuiFragment();
		BuyYaFragment by=new BuyYaFragment();
		BuyPingFragment bp=new BuyPingFragment();
		BuyTanFragment btan=new BuyTanFragment();
		BuyQiFragment bq=new BuyQiFragment();
		BuyZiFragment bzi=new BuyZiFragment();
		BuyBengFragment bb=new BuyBengFragment();
		BuyJiaoFragment bj=new BuyJiaoFragment();
		BuyPoFragment bpo=new BuyPoFragment();
		BuyOtherFragment bo=new BuyOtherFragment();
		
		pageViews.add(bwj);pageViews.add(bz);pageViews.add(bt);pageViews.add(by);
		pageViews.add(bp);pageViews.add(btan);pageViews.add(bq);pageViews.add(bzi);
		pageViews.add(bb);pageViews.add(bj);pageViews.add(bpo);pageViews.add(bo);
		
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		text6.setOnClickListener(this);
		text7.setOnClickListener(this);
		text8.setOnClickListener(this);
		text9.setOnClickListener(this);
		text10.setOnClickListener(this);
		text11.setOnClickListener(this);
		text12.setOnClickListener(this);
		
		textViews.add(text1);textViews.add(text2);textViews.add(text3);
		textViews.add(text4);textViews.add(text5);textViews.add(text6);
		textViews.add(text7);textViews.add(text8);textViews.add(text9);
		textViews.add(text10);textViews.add(text11);textViews.add(text12);
		
		setAdapter();
	}
	
	/**
	 * Runs for any request and result code and checks the login state again instead of resultCode:
	 * logged in opens the posting screen, otherwise this list closes too.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SHSApplication.getInstance().getLogin()) {
			final Intent intent = new Intent(ToBuyListActivity.this,ToBuyHallActivity.class);
			startActivity(intent);
		}else{
			 finish(); 
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each tab id maps to the page one below its number, text1 to 0 through text12 to 11,
		// matching the order pageViews was filled.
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
		case R.id.text11:
			viewPager.setCurrentItem(10);
			break;
		case R.id.text12:
			viewPager.setCurrentItem(11);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter(){
		// getItem returns the instance built in onCreate rather than creating one, so each
		// position always maps to the same fragment object held in pageViews.
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()){
            public Fragment getItem(int arg0) {
                return pageViews.get(arg0);
            }

            public int getCount() {
                return pageViews.size();
            }
        };
        viewPager.setAdapter(mAdapter);
        // The page listener is attached only below, so nothing reacts to this call, and the first
        // tab's look comes from the layout.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				// Clears every other tab first; the last two lines of this method then highlight
				// the selected one.
				resetTextView(arg0);
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(arg0);
				// The scroll x is the selected tab's offset minus the rdo2 dimension; for page 1
				// that is rdo2 minus rdo2, which is 0.
				horizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft
								- (int) getResources().getDimension(R.dimen.rdo2), 0);
				// From page index 5 onward the right arrow hides and the left arrow shows; pages 0
				// to 4 show the right arrow instead.
				if(arg0 >= 5){
					right.setVisibility(View.GONE);
					left.setVisibility(View.VISIBLE);
				}else{
					right.setVisibility(View.VISIBLE);
					left.setVisibility(View.GONE);
				}
				textViews.get(arg0).setTextColor(getResources().getColor(R.color.orange));
				textViews.get(arg0).setBackgroundResource(R.drawable.textboder);
			}

            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            public void onPageScrollStateChanged(int arg0) {}
        });
	}
	
	/**
	 * Skips the index passed in, leaving the selected tab's colours to the caller; background
	 * resource 0 removes any drawable.
	 */
	protected void resetTextView(int log) {
		for(int i = 0;i < textViews.size();i++){
			if(log != i){
				textViews.get(i).setTextColor(getResources().getColor(R.color.middlezi));
				textViews.get(i).setBackgroundResource(0);
			}
		}
	}

	/**
	 * Maps page index 0 to 11 onto dimensions rdo1 to rdo12, one per tab; any other index yields
	 * 0.
	 */
	private float getCurrentCheckedRadioLeft(int log) {
		return (log == 0) ? getResources().getDimension(R.dimen.rdo1)
				: (log == 1) ? getResources().getDimension(R.dimen.rdo2)
						: (log == 2) ? getResources().getDimension(R.dimen.rdo3)
								: (log == 3) ? getResources().getDimension(R.dimen.rdo4)
										: (log == 4) ? getResources().getDimension(R.dimen.rdo5)
												: (log == 5) ? getResources().getDimension(R.dimen.rdo6)
														: (log == 6) ? getResources().getDimension(R.dimen.rdo7)
																: (log == 7) ? getResources().getDimension(R.dimen.rdo8)
																		: (log == 8) ? getResources().getDimension(R.dimen.rdo9)
																				: (log == 9) ? getResources().getDimension(R.dimen.rdo10)
																						: (log == 10) ? getResources().getDimension(R.dimen.rdo11)
																								: (log == 11) ? getResources().getDimension(R.dimen.rdo12)
																												:0;
	}
}
