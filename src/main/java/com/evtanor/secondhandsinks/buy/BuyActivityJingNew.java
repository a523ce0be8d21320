/*
 * Opens a tabbed screen whose fixed-width tabs come from BuyFragmentPagerJingAdapter. onCreate
 * copies isUrgentSale and loglog from the intent into public static fields, which are shared by
 * every instance and reachable through static getters and setters. A value of "3" for isUrgentSale
 * sets a fixed title. Both the title-bar back button and the hardware back key clear isUrgentSale
 * to an empty string before finishing.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.iwantbuy_new)
public class BuyActivityJingNew extends BasicFragmentActivityNew{
	@ViewInject(R.id.tabLayout)
	private TabLayout tabLayout;
	@ViewInject(R.id.pager)
	private CustomViewPager pager;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.title_bar_ly)
	private RelativeLayout title_bar_ly;
	/**
	 * Static, so the value outlives this activity and is overwritten by each new launch or setter
	 * call.
	 */
	public static String loglog;
	public static String isUrgentSale;
	@Override    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		isUrgentSale = bundle.getString("isUrgentSale");
		loglog = bundle.getString("loglog");
		if(isUrgentSale.equals("3")){
            topbar_title.setText("精品设备");
        }
		BuyFragmentPagerJingAdapter adapter = new BuyFragmentPagerJingAdapter(getSupportFragmentManager(),this);
		pager.setAdapter(adapter);
		tabLayout.setupWithViewPager(pager);
		// MODE_FIXED spreads the tabs across the full width instead of letting them scroll.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}
	public static void setloglog(String loglogs){
		loglog = loglogs;
	}
	public static void setisUrgentSale(String isUrgentSales){
		isUrgentSale = isUrgentSales;
	}
	public static String getloglog(){
		return loglog;
	}
	public static String getisUrgentSale(){
		return isUrgentSale;
	}

	@Override
	public void onClickBackBtn(View view) {
		setisUrgentSale("");
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is consumed and returns true, so the superclass never handles
		// that press; every other event passes through.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			setisUrgentSale("");
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
