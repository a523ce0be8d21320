/*
 * Opens a tabbed screen backed by BuyFragmentPagerAdapter, following the same pattern as the Jing
 * screen. It stores isUrgentSale and loglog from the intent in public static fields with static
 * accessors. loglog "10" hides the title bar, isUrgentSale "1" sets a fixed title, and loglog "5"
 * starts on page 1. Nothing here resets the static fields on exit.
 */
package com.evtanor.secondhandsinks.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
public class BuyActivityNew extends BasicFragmentActivityNew{
	@ViewInject(R.id.tabLayout)
	private TabLayout tabLayout;
	@ViewInject(R.id.pager)
	private CustomViewPager pager;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.title_bar_ly)
	private RelativeLayout title_bar_ly;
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
		if(loglog.equals("10")){
			title_bar_ly.setVisibility(View.GONE);
		}
		if(isUrgentSale.equals("1")){
			topbar_title.setText("急售设备");
		}
		BuyFragmentPagerAdapter adapter = new BuyFragmentPagerAdapter(getSupportFragmentManager(),this);
		pager.setAdapter(adapter);
		// The start page is set before setupWithViewPager, which selects the tab for the pager's
		// current item, so tab and page agree.
		if (loglog.equals("5")) {
			pager.setCurrentItem(1);
		}
		tabLayout.setupWithViewPager(pager);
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

}
