/*
 * Opens an edit form for one consignment device, choosing the form fragment from the product type
 * id in the intent. It hands that fragment the device JSON and the edit flag as arguments. The
 * chosen fragment is the only page of a NoPreloadViewPager backed by a FragmentStatePagerAdapter
 * over pageViews, so pageViews must be filled before setAdapter runs. A type id that matches no
 * branch leaves the pager with no pages.
 */
package com.evtanor.secondhandsinks.consignment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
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

/**
 * 编辑设备信息
 * 
 */
public class ConsignmentEditActivity extends BasicFragmentActivity
		implements View.OnClickListener {
	public FragmentStatePagerAdapter mAdapter;
	/**
	 * Holds the pages in pager order; onCreate adds at most one, since each branch adds a single
	 * fragment.
	 */
	private List<Fragment> pageViews = new ArrayList<Fragment>();
	private NoPreloadViewPager viewPager;
	private List<TextView> textViews = new ArrayList<TextView>();
	private HorizontalScrollView horizontalScrollView;

	private Button button1;
	private TextView tv_protocol;

	/**
	 * json and editlog are forwarded unchanged, under the same keys, to whichever form fragment is
	 * chosen.
	 */
	private String json;
	private String editlog;
	private String fkpro_productTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.consignment_edit);
		// This extra must be present: a null value makes the equals call below throw.
		fkpro_productTypeId = this.getIntent().getExtras()
				.getString("fkpro_productTypeId");
		json = this.getIntent().getExtras().getString("json");
		editlog = this.getIntent().getExtras().getString("editlog");
		viewPager = (NoPreloadViewPager) findViewById(R.id.pager);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		button1 = (Button) findViewById(R.id.button1);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);

		// Ids are compared as strings, so "36" picks the Beng form, the same id
		// ConsignmentBengFragment lists. Any id outside the ten listed adds nothing.
		if (fkpro_productTypeId.equals("27")) {
			ConsignmentEquipmentWajiFragment equipmentWajiFragment = new ConsignmentEquipmentWajiFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentWajiFragment.setArguments(bundle);
			pageViews.add(equipmentWajiFragment);

		} else if (fkpro_productTypeId.equals("28")) {
			ConsignmentEquipmentZaiFragment equipmentZaiFragment = new ConsignmentEquipmentZaiFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentZaiFragment.setArguments(bundle);
			pageViews.add(equipmentZaiFragment);

		} else if (fkpro_productTypeId.equals("34")) {
			ConsignmentEquipmentTuiFragment equipmentTuiFragment = new ConsignmentEquipmentTuiFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentTuiFragment.setArguments(bundle);
			pageViews.add(equipmentTuiFragment);

		} else if (fkpro_productTypeId.equals("29")) {
			ConsignmentEquipmentYaFragment equipmentYaFragment = new ConsignmentEquipmentYaFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentYaFragment.setArguments(bundle);
			pageViews.add(equipmentYaFragment);

		} else if (fkpro_productTypeId.equals("38")) {
			ConsignmentEquipmentPingFragment equipmentpingFragment = new ConsignmentEquipmentPingFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentpingFragment.setArguments(bundle);
			pageViews.add(equipmentpingFragment);

		} else if (fkpro_productTypeId.equals("35")) {
			ConsignmentEquipmentQiFragment equipmentQiFragment = new ConsignmentEquipmentQiFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentQiFragment.setArguments(bundle);
			pageViews.add(equipmentQiFragment);

		} else if (fkpro_productTypeId.equals("39")) {
			ConsignmentEquipmentZiFragment equipmentZiFragment = new ConsignmentEquipmentZiFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentZiFragment.setArguments(bundle);
			pageViews.add(equipmentZiFragment);

		} else if (fkpro_productTypeId.equals("36")) {
			ConsignmentEquipmentBengFragment equipmentBengFragment = new ConsignmentEquipmentBengFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentBengFragment.setArguments(bundle);
			pageViews.add(equipmentBengFragment);

		} else if (fkpro_productTypeId.equals("37")) {
			ConsignmentEquipmentJiaoFragment equipmentJiaoFragment = new ConsignmentEquipmentJiaoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentJiaoFragment.setArguments(bundle);
			pageViews.add(equipmentJiaoFragment);

		} else if (fkpro_productTypeId.equals("30")) {
			ConsignmentEquipmentPoFragment equipmentPoFragment = new ConsignmentEquipmentPoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			bundle.putString("editlog", editlog);
			equipmentPoFragment.setArguments(bundle);
			pageViews.add(equipmentPoFragment);
		}
		// Runs after the branch so that getCount sees the page just added.
		setAdapter();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.text1:
			// Only text1 is handled, jumping to the first page, which is also the only one.
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置Adapter
	 */
	private void setAdapter() {
		// 获取碎片管理器
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int arg0) {

				// Returns the instance built in onCreate rather than a new one, so its arguments
				// are those set there.
				return pageViews.get(arg0);
			}

			@Override
			public int getCount() {
				// Equals the size of pageViews: 1 for a matched type id and 0 otherwise.
				return pageViews.size();
			}

		};
		viewPager.setAdapter(mAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Clears every tab label, then highlights the one at the selected index in orange
				// with a border. textViews must have an entry for each page index, or get throws.
				resetTextView();
				textViews.get(arg0).setTextColor(
						getResources().getColor(R.color.orange));
				textViews.get(arg0)
						.setBackgroundResource(R.drawable.textboder);
				// Scrolls the tab strip back to its left edge on every page change.
				horizontalScrollView.smoothScrollTo(0, 0);
			}

		});
	}

	/**
	 * Restores every label in textViews to colour zi and removes its background; an empty list
	 * leaves nothing to do.
	 */
	protected void resetTextView() {
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setTextColor(getResources().getColor(R.color.zi));
			textViews.get(i).setBackgroundResource(0);
		}
	}

}
