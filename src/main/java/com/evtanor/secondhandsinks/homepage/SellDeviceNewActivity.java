/*
 * Runs a sell-reservation screen: three cascading wheels are filled from one area-list endpoint,
 * each level requested with the codeid picked in the level above, and the typed phone number is
 * posted with the deepest picked code. onCreate wires the views and starts both the top-level area
 * request and the dial-out number lookup. After that, onChanged and the async callbacks keep the
 * picked names, the ids shenid, shiid and xianid, and the per-wheel name arrays in step. Only the
 * confirm button copies the picked names to the visible label, while submission reads xianid
 * directly.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Serves as the change listener for all three wheels, so onChanged tells them apart by comparing
 * the wheel reference.
 */
public class SellDeviceNewActivity extends BasicFragmentActivity implements
		OnWheelChangedListener {
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * Codeids of the picked first- and second-level rows; each is sent as the parentId of the next
	 * request, and stale responses are checked against these fields.
	 */
	public String shenid, shiid;
	/**
	 * Codeid of the picked third-level row, sent as cityCode; starts null and is set by the
	 * third-level callback or by onChanged.
	 */
	private String xianid;
	public RelativeLayout go_assessment_one;
	public LinearLayout ll_wheel_one;
	private TextView tv_suo_one;
	public TextView btn_finish;
	public TextView btn_confirm;
	private EditText et_phone;
	private RelativeLayout rl_wheelview;
	public TextView tv_yue;
	/**
	 * Stays empty until the number lookup succeeds; the number label's click handler tests for
	 * empty to choose between a toast and the dialer.
	 */
	private String phoneNum = "";
	private TextView tv_phonenum_one;

	/**
	 * Wheel labels, index-aligned with the map lists (mProvinceDatas with shenlist, cities with
	 * shilist, areas with xianlist); cities and areas get one blank entry when their list is
	 * empty, so they can be one longer than the list.
	 */
	protected String[] mProvinceDatas = {};

	protected String[] cities = {};

	protected String[] areas = {};

	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";

	/**
	 * Raw rows from the area endpoint, read for their codeid and cityname keys; each response
	 * replaces a list wholesale rather than appending to it.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_home);
		et_phone = (EditText) findViewById( R.id.et_phone );
		tv_yue =(TextView) findViewById( R.id.tv_yue );
		tv_yue.setOnClickListener( new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The trimmed text is checked in order, first for empty and then with
				// VerificationUtil.checkMobile, and only a value passing both reaches requestPost.
				if (VdsAgent.trackEditTextSilent(et_phone).toString().trim().isEmpty()) {
					Toast toast = Toast.makeText(SellDeviceNewActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(et_phone)
						.toString().trim())) {
					Toast toast = Toast.makeText(SellDeviceNewActivity.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {
					// 提交出售预约
					requestPost();
				}
			}
		});

		rl_wheelview = (RelativeLayout) findViewById( R.id.rl_wheelview );
		// Alpha 100 out of 255 makes the wheel panel's backdrop partly see-through.
		rl_wheelview.getBackground().setAlpha(100);
		ll_wheel_one = (LinearLayout) findViewById( R.id.ll_wheel_one );
		ll_wheel_one.setOnClickListener( new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				rl_wheelview.setVisibility( View.VISIBLE );
			}
		});
		tv_suo_one = (TextView) findViewById( R.id.tv_suo_one );
		btn_finish = (TextView) findViewById( R.id.btn_finish );
		btn_finish.setOnClickListener( new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				rl_wheelview.setVisibility( View.GONE );
			}
		});
		btn_confirm = (TextView) findViewById( R.id.btn_confirm );
		btn_confirm.setOnClickListener( new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Names are joined with no separator; when the second level came back empty,
				// mCurrentCityName is the blank placeholder and adds nothing.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				rl_wheelview.setVisibility( View.GONE );
			}
		});
		tv_phonenum_one = (TextView) findViewById ( R.id.tv_phonenum_one );
		tv_phonenum_one.setOnClickListener( new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if ("".equals( phoneNum )) {
					Toast toast = Toast.makeText(SellDeviceNewActivity.this, "暂时没有联系方式",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + phoneNum));
					startActivity(intent);
				}
			}
		});
		go_assessment_one = (RelativeLayout) findViewById( R.id.go_assessment_one );
		go_assessment_one.setOnClickListener( new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(SellDeviceNewActivity.this,
						AssessmentActivity.class);
				startActivity(intent);
			}
		});
		mViewProvince=(WheelView) findViewById( R.id.id_province );
		mViewCity=(WheelView) findViewById( R.id.id_city );
		mViewDistrict=(WheelView) findViewById( R.id.id_district );

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Starts the cascade: the top-level response picks its first row and chains the second-
		// and third-level requests, so all three wheels fill on open.
		requestshenPost();
		getTel400(); // 获取400客服电话号码
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			// Picks the name and codeid at the new index and, for the upper two wheels, reloads
			// the next level; e.g. turning the first wheel to index 3 sets shenid from shenlist
			// row 3, reloads the second wheel, and that response reloads the third.
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity && newValue < shilist.size()) {
			mCurrentCityName = cities[newValue];
			shiid = shilist.get(newValue).get("codeid").toString();
			requestxianPost(shiid);
		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			mCurrentDistrictName = areas[newValue];
			xianid = xianlist.get(newValue).get("codeid").toString();
		}
	}

	@SuppressLint("NewApi")
	private void requestshenPost() {
		String url = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		// parentId 0 asks the endpoint for the top-level rows.
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Any response without a true success flag leaves the wheels as they were; network
				// failures go to the base callback with no message shown.
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {// 遍历
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
							SellDeviceNewActivity.this, mProvinceDatas));
					mCurrentProviceName = mProvinceDatas[0];
					shenid = shenlist.get(0).get("codeid").toString();
					requestshiPost(shenid);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestshiPost(String shenid) {
		String url = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		// Kept final so the callback can compare the id it asked for with the shenid current when
		// the answer arrives.
		final String parentId = shenid;
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// The answer for a province no longer picked is dropped.
					if (!parentId.equals(SellDeviceNewActivity.this.shenid)) {
						return;
					}
					shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					cities = new String[shilist.size()];
					for (int i = 0; i < cities.length; i++) {// 遍历
						cities[i] = (String) shilist.get(i).get("cityname");
					}
					// An empty answer still gets one blank row, so the adapter and cities[0] have
					// something to show.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}
					mViewCity
							.setViewAdapter(new ArrayWheelAdapter<String>(
									SellDeviceNewActivity.this, cities));
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					// shiid becomes null when there are no second-level rows, which stops the
					// chain, and the third wheel keeps its earlier contents.
					shiid = shilist.isEmpty() ? null : shilist.get(0).get("codeid").toString();
					if (shiid != null) {
						requestxianPost(shiid);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestxianPost(String shiid) {
		String url = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		final String parentId = shiid;
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// The answer for a city no longer picked is dropped.
					if (!parentId.equals(SellDeviceNewActivity.this.shiid)) {
						return;
					}
					xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {// 遍历
						areas[i] = (String) xianlist.get(i).get("cityname");
					}
					if (areas.length == 0) {
						areas = new String[] { "" };
					}
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							SellDeviceNewActivity.this, areas));
					// For a second-level row with no children, xianid becomes empty rather than
					// null, so a reservation then sends an empty cityCode.
					xianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
					mCurrentDistrictName = areas[0];
					mViewDistrict.setCurrentItem(0);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestPost() {
		String url = "https://www.usedequipment.example/api/Business/SellReservation";
		AjaxParams params = new AjaxParams();
		// cityCode carries only the third-level id; sourceFrom is the fixed value 2.
		params.put("cityCode", xianid);
		params.put("tel", VdsAgent.trackEditTextSilent(et_phone).toString().trim());
		params.put("sourceFrom", "2");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// On success a one-button dialog confirms, and its click clears the area label and
				// phone field; otherwise the server's message field is toasted.
				if (resultsuccess.get("success").equals(true)) {
					Alert.onlyAlertDialog(SellDeviceNewActivity.this,
							"设备信息发布成功！稍后会有业务人员及时与您取得联系，请您保持电话畅通！",
							new View.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									// Only the shown text is cleared; xianid and the wheel
									// positions keep the last pick.
									tv_suo_one.setText("");
									et_phone.setText("");
									Alert.dismissProgressDialog(
											SellDeviceNewActivity.this);
								}
							}, null);
				} else {
					Toast toast = Toast.makeText(SellDeviceNewActivity.this,
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Alert.displayToastForLengthShort(SellDeviceNewActivity.this, "网络异常...");
			}
		});
	}

	@SuppressLint("NewApi")
	private void getTel400() { // 获取400客服电话号码
		String url = "https://www.usedequipment.example/api/System/GetTel400";
		// Called once from onCreate with no parameters.
		http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// The data field's string form is both shown on the label and kept in phoneNum
					// for dialing.
					phoneNum = resultsuccess.get("data").toString();
					tv_phonenum_one.setText(phoneNum);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// This request and the sell reservation both report a network failure to the
				// user.
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(SellDeviceNewActivity.this, "网络异常...",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}
}
