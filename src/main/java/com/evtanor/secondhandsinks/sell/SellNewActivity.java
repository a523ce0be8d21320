/*
 * Runs a sell-reservation screen where the user enters a phone number, picks a province, city and
 * district on three wheels, and submits. All three wheel lists come from one area endpoint, keyed
 * by parent id. onCreate loads provinces with parent id 0 and then chains to the first city and
 * the first district. Turning a wheel restarts the chain from that level. The chosen names, the
 * codes (shenid, shiid, xianid), the response lists and the label arrays are shared fields, read
 * by onChanged, the three loaders and requestPost. requestPost sends nothing while xianid is null.
 */
package com.evtanor.secondhandsinks.sell;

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

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Registers itself as the change listener of all three wheels, so every wheel turn reaches
 * onChanged.
 */
public class SellNewActivity extends BasicActivity implements OnWheelChangedListener{

	public RelativeLayout go_assessment_one;
	public LinearLayout ll_wheel_one;
	public TextView tv_phonenum_one;
	public TextView btn_confirm, btn_finish;
	private FinalHttp http;
	/**
	 * The dial handler treats the empty string as having no number to call.
	 */
	private String phoneNum = "";
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas = new String[]{};
	/**
	 * 所有市
	 */
	protected String[] cities = new String[]{};
	/**
	 * 所有区/县的数据
	 */
	protected String[] areas = new String[]{};
	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName = "";
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName = "";
	/**
	 * Code of the selected province. Each city response is checked against it to drop answers for
	 * a province no longer selected.
	 */
	public String shenid;
	/**
	 * Code of the selected city. Each district response is checked against it the same way.
	 */
	public String shiid;
	/**
	 * Code of the selected district, sent as cityCode. Null means no district is selected yet, and
	 * submission is refused.
	 */
	private String xianid;
	/**
	 * 当前区的名称
	 */
	protected String mCurrentDistrictName = "";
	/**
	 * Holds the raw area maps from the responses. Item i of a wheel matches map i here, from which
	 * "codeid" is read.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
	private RelativeLayout rl_wheelview;
	private TextView tv_suo_one;
	private EditText et_phone;
	public TextView tv_yue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_new);
		http = new FinalHttp();
		phoneNum = SHSApplication.getInstance().getTel400();
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_yue = (TextView)findViewById(R.id.tv_yue);
		tv_yue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The phone is checked in order: empty first, then VerificationUtil.checkMobile.
				// requestPost runs only when both pass.
				if(et_phone.getText().toString().trim().isEmpty()){
					Toast.makeText(SellNewActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					if(!VerificationUtil.checkMobile(et_phone.getText().toString().trim())){
						Toast.makeText(SellNewActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}else{
						requestPost();
					}
				}
			}
		});
		rl_wheelview = (RelativeLayout)findViewById(R.id.rl_wheelview);
		// Drawable alpha runs from 0 to 255, so 100 leaves the wheel overlay's background partly
		// transparent.
		rl_wheelview.getBackground().setAlpha(100);
		ll_wheel_one = (LinearLayout)findViewById(R.id.ll_wheel_one);
		ll_wheel_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the overlay keeps the previous wheel positions. btn_finish hides it and
				// leaves the label unchanged.
				rl_wheelview.setVisibility(View.VISIBLE);
			}
		});
		tv_suo_one = (TextView)findViewById(R.id.tv_suo_one);
		btn_finish = (TextView)findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Joins the three current names, so a province with no cities shows only the
				// province name, because the other two names are "".
				tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		// 绑定控件
		tv_phonenum_one = (TextView) findViewById(R.id.tv_phonenum_one);
		tv_phonenum_one.setText(phoneNum);
		tv_phonenum_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and places no call by
				// itself.
				if ("".equals(phoneNum)) {
					Toast.makeText(SellNewActivity.this, "暂时没有联系方式", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phoneNum));
					startActivity(intent);
				}
			}
		});
		go_assessment_one = (RelativeLayout)findViewById(R.id.go_assessment_one);
		go_assessment_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SellNewActivity.this, AssessmentActivity.class);
				startActivity(intent);
			}
		});
		// The wheels are bound before requestshenPost, so the response handler finds mViewProvince
		// already set.
		setUpViews();
		requestshenPost();
	}
	/**
	 * 绑定省市区滚轮控件并设置监听与可见条目数量
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		// 添加change事件
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
	}

		/**
		 * The city and district branches check newValue against the list size because an empty
		 * list leaves one "" placeholder item on the wheel. For example, with shilist empty and
		 * cities = {""}, newValue 0 fails 0 < 0 and nothing changes.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mViewProvince) {
				mCurrentProviceName = mProvinceDatas[newValue];
				shenid = shenlist.get(newValue).get("codeid").toString();
				// requestshiPost clears shiid and xianid at once, so a submit made while the new
				// province loads is refused.
				requestshiPost(shenid);
			} else if (wheel == mViewCity && newValue < shilist.size()) {
				mCurrentCityName= cities[newValue];
				shiid = shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
				mCurrentDistrictName = areas[newValue];
				xianid = xianlist.get(newValue).get("codeid").toString();
			} 
		}
	
		/**
		 * 初始化省市网络
		 */
		@SuppressLint("NewApi")
		private void requestshenPost() {
			String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
			AjaxParams params = new AjaxParams();
			// Parent id "0" asks the endpoint for the top level, the provinces.
			params.put("parentId", "0");
			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools
							.getMap(t);
					// The parsed "success" value must equal Boolean true. Any other value leaves
					// the province wheel as it was.
					if (resultsuccess.get("success").equals(true)) {
						shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
						mProvinceDatas = new String[shenlist.size()];
						for (int i=0; i < mProvinceDatas.length; i++) {
							mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
						}
						mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(SellNewActivity.this, mProvinceDatas));
						 // Starts on the first province and chains the city load, then the
						 // district load, so all three wheels fill on open. An empty list
						 // leaves the other wheels unloaded.
						if (shenlist.isEmpty()) {
							return;
						}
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
		private void requestshiPost(final String shenid) {
			// The old province's city and district no longer count until this one's load.
			shiid = null;
			xianid = null;
			String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
			AjaxParams params = new AjaxParams();
			params.put("parentId", shenid);
			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools
							.getMap(t);
					// Runs before the success check. If the user picks province A and then B, and
					// A's answer arrives last, "A".equals("B") is false and that answer is
					// ignored.
					if (!shenid.equals(SellNewActivity.this.shenid)) {
						return;
					}
					if (resultsuccess.get("success").equals(true)) {
						shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
						cities = new String[shilist.size()];
						for (int i=0; i < cities.length; i++) {
							cities[i] = (String) shilist.get(i).get("cityname");
						}
						// Gives the wheel one blank item instead of none. onChanged's size checks
						// skip that item.
						if (cities.length == 0) {
							cities = new String[] { "" };
						}
						mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(SellNewActivity.this, cities));
						// With no cities, the district wheel and the district values are emptied
						// too. xianid stays null, which blocks submission.
						if (shilist.isEmpty()) {
							mCurrentCityName = "";
							shiid = null;
							xianlist = new ArrayList<Map<String, Object>>();
							areas = new String[]{};
							mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(SellNewActivity.this, areas));
							mCurrentDistrictName = "";
							xianid = null;
							return;
						}
						mCurrentCityName = cities[0];
						 // Sets the city wheel back to the first item so it matches
						 // mCurrentCityName = cities[0].
						 mViewCity.setCurrentItem(0);
						 if (!shilist.isEmpty()) {
							 shiid = shilist.get(0).get("codeid").toString();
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
		private void requestxianPost(final String shiid) {
			// Cleared before the request, so a submit during the district load sees null and is
			// refused.
			xianid = null;
			String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
			AjaxParams params = new AjaxParams();
			params.put("parentId", shiid);
			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools
							.getMap(t);
					// Drops a district answer whose city is no longer the selected one, for the
					// same reason as the city check.
					if (!shiid.equals(SellNewActivity.this.shiid)) {
						return;
					}
					if (resultsuccess.get("success").equals(true)) {
						xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
						areas = new String[xianlist.size()];
						for (int i=0; i < areas.length; i++) {
							areas[i] = (String) xianlist.get(i).get("cityname");
						}
						if (areas.length == 0) {
							areas = new String[] { "" };
						}
						mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(SellNewActivity.this, areas));
						if (xianlist.isEmpty()) {
							xianid = null;
							mCurrentDistrictName = "";
							return;
						}
						// xianid stays null until the chosen city's district list loads. It is what
						// requestPost sends as cityCode.
						xianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
						mCurrentDistrictName = areas[0];
						// Sets the district wheel to item 0, matching mCurrentDistrictName and
						// xianid.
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
		// xianid is null until a non-empty district list for the current city has loaded.
		if (xianid == null) {
			Toast.makeText(SellNewActivity.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "https://www.usedmachines.example/api/Business/SellReservation";
		AjaxParams params = new AjaxParams();
		// The district code, not the province or city code, goes to the server.
		params.put("cityCode",xianid);
		params.put("tel", et_phone.getText().toString().trim());
		params.put("sourceFrom", "2");
		// All parameters go out as a GET query through the shared FinalHttp instance.
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);
				// On success, a dialog appears whose button closes this screen. Otherwise the
				// server's "message" text is shown in a toast.
				if(resultsuccess.get("success").equals(true)){
					Alert.onlyAlertDialog(SellNewActivity.this, "设备信息发布成功！稍后会有业务人员及时与您取得联系，请您保持电话畅通！",new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							finish();
								
						}},null);
				}else{
					Toast.makeText(SellNewActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
	
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only transport failures reach here. A server answer with success false is
				// handled in onSuccess.
				Toast.makeText(SellNewActivity.this, "预约失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
