/*
 * Hosts two auction-list fragments in a pager with text1 and text2 as their tabs, and picks the
 * starting page by login state. Page 0 shows the return and warranty links, and page 1 shows the
 * auction explanation link. Tapping text1 while logged out opens LoginActivity and leaves the page
 * unchanged. An "aucitondo" broadcast switches the page again by login state. Leaving by the back
 * key or the back button sends "aucitonmystop" before the activity finishes.
 */
package com.evtanor.secondhandsinks.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_list_do_auction)
public class AuctionListDoActivity extends BasicFragmentActivityNew implements
		View.OnClickListener {
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	
	@ViewInject(R.id.horizontalScrollView)
	private HorizontalScrollView horizontalScrollView;
	private String fieldId;
	public static String loglog;
	public FragmentStatePagerAdapter mAdapter;
	/**
	 * Index i here is pager position i and matches textViews index i, which onPageSelected relies
	 * on to highlight the right tab.
	 */
	private List<Fragment> pageViews = new ArrayList<Fragment>();
	@ViewInject(R.id.pager)
	private NoScrollViewPager pager;
	@ViewInject(R.id.text1)
	private TextView text1;
	@ViewInject(R.id.text2)
	private TextView text2;
	private String isEnd;
	@ViewInject(R.id.title_bar_ly)
	private RelativeLayout title_bar_ly;
	private List<TextView> textViews = new ArrayList<TextView>();
	private TextView tv_ccsm;// 查看竞拍说明
	private String url;
	private LinearLayout ll_zhibao; // 质保
	private String isDefinite;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	public static String isUrgentSale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields; it must run before the code below uses text1, text2, pager
		// or the other injected views.
		x.view().inject(this);
		Bundle bundle = getIntent().getExtras();
		fieldId = bundle.getString("Id");
		isEnd = bundle.getString("isEnd");
		url = bundle.getString("url");
		String title = bundle.getString("title");
		isDefinite = bundle.getString("isDefinite");

		tv_ccsm = (TextView) findViewById(R.id.tv_ccsm);
		tv_ccsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(AuctionListDoActivity.this,
						AuctionExplainActivity.class);
				intent.putExtra("url", url);

				startActivity(intent);
			}
		});
		ll_zhibao = (LinearLayout) findViewById(R.id.ll_zhibao);
		tv_one = (TextView) findViewById(R.id.tv_one);

		// tv_one and tv_two open the same return-rule page; tv_three and tv_four open the same
		// quality-rule page.
		tv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AuctionListDoActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.usedgear.example/Htmlpage/returnRule.html");
				intent.putExtra("title", "可退货规则");
				startActivity(intent);
			}
		});
		// 查看退货规则
		tv_two = (TextView) findViewById(R.id.tv_two);

		tv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AuctionListDoActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.usedgear.example/Htmlpage/returnRule.html");
				intent.putExtra("title", "可退货规则");
				startActivity(intent);
			}
		});
		// 查看质保
		tv_three = (TextView) findViewById(R.id.tv_three);

		tv_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AuctionListDoActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.usedgear.example/Htmlpage/qualityRules.html");
				intent.putExtra("title", "质保规则");
				startActivity(intent);
			}
		});
		// 查看质保
		tv_four = (TextView) findViewById(R.id.tv_four);

		tv_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AuctionListDoActivity.this,
						AuctionDayWedActivity.class);
				intent.putExtra("url",
						"http://m.usedgear.example/Htmlpage/qualityRules.html");
				intent.putExtra("title", "质保规则");
				startActivity(intent);
			}
		});
		TextView textView = (TextView) findViewById(R.id.topbar_title);
		textView.setText(title);

		// Only the first fragment receives isDefinite; both receive fieldId.
		AuctionListNewFragment fragment1 = new AuctionListNewFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("fieldId", fieldId);
		bundle2.putString("isDefinite", isDefinite);
		fragment1.setArguments(bundle2);
		AuctionListNewTwoFragment fragment2 = new AuctionListNewTwoFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("fieldId", fieldId);
		fragment2.setArguments(bundle3);
		pageViews.add(fragment1);
		pageViews.add(fragment2);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		textViews.add(text1);
		textViews.add(text2);
		// The pager gets its adapter before setCurrentItem below, so the page chosen by login
		// state has pages to select from.
		setAdapter();
		if (SHSApplication.getInstance().getLogin()) {
			pager.setCurrentItem(0);
			ll_zhibao.setVisibility(View.VISIBLE);
			tv_ccsm.setVisibility(View.GONE);
		} else {
			pager.setCurrentItem(1);
			ll_zhibao.setVisibility(View.GONE);
			tv_ccsm.setVisibility(View.VISIBLE);
		}

		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("aucitondo");
		registerReceiver(broadcastReceiver, itFilter);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.text1:
			// Page 0 is reachable from this tab only when logged in; otherwise the login screen
			// opens and the pager stays where it is.
			if (!SHSApplication.getInstance().getLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				pager.setCurrentItem(0);
				ll_zhibao.setVisibility(View.VISIBLE);
				tv_ccsm.setVisibility(View.GONE);
			}

			break;

		case R.id.text2:
			// text2 needs no login check; it always shows page 1 and the explanation link.
			pager.setCurrentItem(1);
			ll_zhibao.setVisibility(View.GONE);
			tv_ccsm.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * The adapter returns the fragment instances kept in pageViews instead of creating new ones,
	 * so their arguments stay as onCreate set them.
	 */
	private void setAdapter() {
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return pageViews.get(position);
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}
		};
		pager.setAdapter(mAdapter);
		// With two pages and a limit of 1, the page not on screen is also kept alive.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Clears every tab first, then highlights the one at the selected position and
				// scrolls the tab strip back to its start.
				resetTextView();
				textViews.get(position).setTextColor(
						getResources().getColor(R.color.orange));
				textViews.get(position).setBackgroundResource(
						R.drawable.textboder);
				horizontalScrollView.smoothScrollTo(0, 0);
			}
		});
	}

	protected void resetTextView() {
		for (int i = 0; i < textViews.size(); i++) {
			// Background resource 0 removes the highlight drawable.
			textViews.get(i).setTextColor(getResources().getColor(R.color.zi));
			textViews.get(i).setBackgroundResource(0);
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The back key's down event is consumed and returns true, so the default back handling
		// does not run; the broadcast goes out before finish, as in onClickBackBtn.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("aucitonmystop");
			sendBroadcast(intent);
			finish();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickBackBtn(View view) {
		// Same exit path as the back key, so both ways out send the "aucitonmystop" broadcast.
		Intent intent = new Intent();
		intent.setAction("aucitonmystop");
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 收到 aucitondo 广播时按登录状态切换页面
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Logged in, the screen shows page 0 as a tap on text1 does. Logged out, only the page
			// is switched; the visibility of ll_zhibao and tv_ccsm is left as it was.
			if (SHSApplication.getInstance().getLogin()) {
				pager.setCurrentItem(0);
				ll_zhibao.setVisibility(View.VISIBLE);
				tv_ccsm.setVisibility(View.GONE);
			} else {
				pager.setCurrentItem(1);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration at the end of onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
