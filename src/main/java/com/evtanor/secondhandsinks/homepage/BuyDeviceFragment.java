/*
 * Buy-device page shown as a fragment: it hides its own title bar and sets BuyActivityNew's shared
 * values isUrgentSale to "" and loglog to "0". It then attaches a BuyFragmentPagerAdapter to the
 * pager and links the tab bar to that pager.
 */
package com.evtanor.secondhandsinks.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.BuyFragmentPagerAdapter;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.iwantbuy_new)
public class BuyDeviceFragment extends BasicFragment {
	public static String isUrgentSale;
	public static String loglog;
	@ViewInject( R.id.tabLayout )
	private TabLayout tabLayout;
	@ViewInject(R.id.pager)
	private CustomViewPager pager;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.title_bar_ly)
	private RelativeLayout title_bar_ly;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title bar inside this layout is hidden every time the view is created.
		title_bar_ly.setVisibility(View.GONE);
		// These static setters run on each view creation and before the adapter is built.
		BuyActivityNew.setisUrgentSale("");
		BuyActivityNew.setloglog("0");
		BuyFragmentPagerAdapter mQuotationsPagerAdapter = new BuyFragmentPagerAdapter(
				getChildFragmentManager(), getActivity());
		pager.setAdapter(mQuotationsPagerAdapter);
		// Called after setAdapter so the TabLayout builds its tabs from the adapter's pages and
		// stays in step with pager swipes.
		tabLayout.setupWithViewPager(pager);
	}
}
