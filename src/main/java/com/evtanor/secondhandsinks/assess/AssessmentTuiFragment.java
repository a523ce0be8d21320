/*
 * Runs an equipment valuation form. The user picks a brand, model, factory year and location from
 * popups, types an hour count and toggles between two terrain codes. A button then posts all of it
 * to an assessment endpoint and fills a result panel with prices, a star rating and a histogram.
 * Each picker list is fetched over HTTP while its cached field is empty and reused afterwards;
 * models are cleared and refetched for the current brandId on every tap. The chosen ids live in
 * brandId, modelId, year_id, place_id and chui, which getAssessType reads after a delayed post.
 * isPG blocks overlapping assessments: it is cleared when one starts and set again on reset, on
 * any failed or rejected response, and in onDestroyView.
 */
package com.evtanor.secondhandsinks.assess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the submit button, the five picker rows and the two
 * terrain rows, so every route into a fetch or an assessment starts in onClick.
 */
public class AssessmentTuiFragment extends BasicFragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent; the fragment container attaches the returned view
		// itself.
		View v = inflater.inflate(R.layout.assessment_fragment1_tui, null);
		characterParser = CharacterParser.getInstance();
		// pinyinComparator sorts brandlist after each brand fetch. It must exist before any
		// getBrandType callback runs, which this early assignment guarantees.
		pinyinComparator = new PinyinComparator();
		
		ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
		sv = (ScrollView) v.findViewById(R.id.sv);
		
				// These two rows form a two-way toggle that writes chui; only the row being
				// switched to changes anything.
				rl_chui_no = (RelativeLayout) v.findViewById(R.id.rl_chui_no);
				rl_chui_yes = (RelativeLayout) v.findViewById(R.id.rl_chui_yes);
				rl_chui_no.setOnClickListener(this);
				rl_chui_yes.setOnClickListener(this);
				tv_chui_no = (TextView) v.findViewById(R.id.tv_chui_no);
				tv_chui_yes = (TextView) v.findViewById(R.id.tv_chui_yes);
				iv_chui_no = (ImageView) v.findViewById(R.id.iv_chui_no);
				iv_chui_yes = (ImageView) v.findViewById(R.id.iv_chui_yes);
				
				tv_pp = (TextView) v.findViewById(R.id.tv_pp);
				tv_cf = (TextView) v.findViewById(R.id.tv_cf);
				tv_cc = (TextView) v.findViewById(R.id.tv_cc);
				tv_ss = (TextView) v.findViewById(R.id.tv_ss);
				tv_dc = (TextView) v.findViewById(R.id.tv_dc);
				iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
				
						// One brand popup is built per view and reused for every brand tap; only
						// its list and item listener are swapped later. proTypeId is already "34"
						// here because field initialisers run before onCreateView.
						menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
						
						rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
						rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
						rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
						rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
						rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
						
						rl_2.setOnClickListener(this);
						rl_3.setOnClickListener(this);
						rl_5.setOnClickListener(this);
						rl_6.setOnClickListener(this);
						rl_9.setOnClickListener(this);
						
						tv_2 = (TextView) v.findViewById(R.id.tv_2);
						tv_3 = (TextView) v.findViewById(R.id.tv_3);
						tv_5 = (TextView) v.findViewById(R.id.tv_5);
						tv_6 = (TextView) v.findViewById(R.id.tv_6);
						tv_9 = (TextView) v.findViewById(R.id.tv_9);
						
						et_4 = (EditText) v.findViewById(R.id.et_4);
						
				// b_pg is both the submit and the reset button; which role it plays depends on
				// whether ll is visible.
				button = (Button) v.findViewById(R.id.b_pg);
		
		
		ll = (LinearLayout) v.findViewById(R.id.ll);
		// ll is the result panel. Its visibility is the state onClick reads to choose between
		// validating and submitting, or resetting.
		ll.setVisibility(View.GONE);
		
		star1 = (ImageView) v.findViewById(R.id.star1);
		star2 = (ImageView) v.findViewById(R.id.star2);
		star3 = (ImageView) v.findViewById(R.id.star3);
		star4 = (ImageView) v.findViewById(R.id.star4);
		star5 = (ImageView) v.findViewById(R.id.star5);
		tv_zhidaojia = (TextView) v.findViewById(R.id.tv_zhidaojia);
		tv_low = (TextView) v.findViewById(R.id.tv_low);
		tv_middle = (TextView) v.findViewById(R.id.tv_middle);
		tv_high = (TextView) v.findViewById(R.id.tv_high);
		tv_fx = (TextView) v.findViewById(R.id.tv_fx);
		
		//直方图
		zhull = (LinearLayout) v.findViewById(R.id.zhull);
		
		
		// Only the button's listener is set this late; every view that handlers or callbacks touch
		// has been looked up above, so no click can reach a null field.
		button.setOnClickListener(this);
		return v;
	}
	private LinearLayout ll;
	private LinearLayout ll_sv;
	private ScrollView sv;
	private Button button;
	/**
	 * True while a new assessment may start. onClick clears it before calling getAssessType, so a
	 * second tap during the delay or the request does nothing until a callback or reset sets it
	 * back.
	 */
	private boolean isPG = true;
	
	private RelativeLayout rl_chui_no;
	private RelativeLayout rl_chui_yes;
	private TextView tv_chui_no;
	private TextView tv_chui_yes;
	private ImageView iv_chui_no;
	private ImageView iv_chui_yes;
	/**
	 * Sent as TerrainType. Only the literals BT001 and BT002 are ever assigned, by the two toggle
	 * rows, and the result panel picks its terrain label by comparing against BT001.
	 */
	private String chui = "BT001";
	
	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_pg:
			// Checks the fields in a fixed order (brand, model, year, location, hours); the first
			// empty one gets a toast and stops the submit. Brand and model are judged by their
			// text views, not by brandId or modelId.
			if (ll.getVisibility() == View.GONE) {
				if(TextUtils.isEmpty(tv_2.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(tv_5.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(et_4.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
				} else if(StringUtil.parseCount(et_4.getText().toString()) > 20000) {
					Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							et_4.setText("");
						}
					}, null);
				} else {
					// isPG is flipped before the request is scheduled, so repeated taps that pass
					// validation start only one assessment.
					if (isPG) {
						isPG = false;
						getAssessType();
					}
				}
			} else if (ll.getVisibility() == View.VISIBLE) {
				button.setText("开始评估");
				zhull.removeAllViews();
				ll.setVisibility(View.GONE);
				isPG = true;
			}
			break;
		case R.id.rl_2:
			// Taps rejected by the application's isFastClick check are ignored, which keeps rapid
			// double taps from opening two popups or firing two fetches.
			if (!SHSApplication.getInstance().isFastClick()) {
				// An empty cache triggers getBrandType, which fills brandlist and opens the popup
				// itself; otherwise the cached list is shown straight away.
				if(brandlist != null && brandlist.size() == 0) {
				getBrandType();
				} else {

					menuZM1.setList(brandlist);
					// Anchored to the host activity's R.id.main view at bottom centre with zero
					// offsets, so the hosting layout must contain a view with that id.
					menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Row 0 is the header row that SortAdapter adds, so list rows are
							// shifted by one. Tapping position 3 selects brandlist.get(2); tapping
							// the header row here does nothing.
							if (position != 0) {
								text = brandlist.get(position - 1).getName();
								brandId = brandlist.get(position - 1).getId();
								tv_2.setText(text);
								// The model text is cleared so that the submit check requires a
								// model for the newly chosen brand.
								tv_9.setText("");
								menuZM1.dismiss();
							}
							
						}
					});
				}
			}
			break;
		case R.id.rl_3:
			if (!SHSApplication.getInstance().isFastClick()) {
				if(list_year_id != null && list_year_id.size() == 0) {
					getDateType();
					} else {

						// A new year popup is built from the cached id list and id-to-label map.
						// The handler takes the year id from the tapped row's textView tag, not
						// from pos.
						menuZM = new MyPopupWindow(getActivity(), null,"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pos, long arg3) {
										TextView textView = (TextView) arg1.findViewById(R.id.textView);
										String year_name = textView.getText().toString();
										year_id = textView.getTag().toString();
										tv_3.setText(year_name);
										menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				
			}
			break;
		case R.id.rl_5:
			if (!SHSApplication.getInstance().isFastClick()) {
				if(list_place_id != null && list_place_id.size() == 0) {
					getParentType();
					} else {

						// Same pattern as the year picker: a fresh popup over the cached location
						// ids and labels, with the id read from the row tag into place_id.
						menuZM = new MyPopupWindow(getActivity(),null,"设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pos, long arg3) {
										TextView textView = (TextView) arg1.findViewById(R.id.textView);
										String place_name = textView.getText().toString();
										place_id = textView.getTag().toString();
										tv_5.setText(place_name);
										menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				
			}
			break;
		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				// text holds the chosen brand name and starts as an empty string, so models cannot
				// be requested before a brand has been picked.
				if(text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌",Toast.LENGTH_SHORT).show();
				} else {
					// modellist is emptied before each fetch because getModelByBrandId appends;
					// the models map is not cleared, and entries with the same Value key are
					// overwritten.
					modellist.clear();
					getModelByBrandId();

				}
			}
			break;
		case R.id.rl_chui_no:
			// Selecting the no row sets BT001 and swaps the two indicator images; both labels get
			// the same colour in either state, so only the images show the choice.
			if(!chui.equals("BT001")) {
				chui = "BT001";
				tv_chui_no.setTextColor(getResources().getColor(R.color.middlezi));
				tv_chui_yes.setTextColor(getResources().getColor(R.color.middlezi));
				iv_chui_no.setBackgroundResource(R.drawable.pgyes);
				iv_chui_yes.setBackgroundResource(R.drawable.pgno);
			}
			break;
		case R.id.rl_chui_yes:
			// Mirror of the branch above for BT002, with the indicator images swapped the other
			// way.
			if(!chui.equals("BT002")) {
				chui = "BT002";
				tv_chui_no.setTextColor(getResources().getColor(R.color.middlezi));
				tv_chui_yes.setTextColor(getResources().getColor(R.color.middlezi));
				iv_chui_no.setBackgroundResource(R.drawable.pgno);
				iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
			}
			break;
		default:
			break;
		}

	
	}
	private TextView tv_3;
	
	private EditText et_4;
	
	private ImageView iv_logo;
	
	
//	下拉列表--------------------------------------------------------------------------------------------------------
	private MyPopupWindow menuZM;
	/**
	 * Each picker keeps an ordered id list (display order) and an id-to-label map; MyPopupWindow
	 * receives both.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	
	/**
	 * place_id and year_id come from row tags and are sent as Provinceid and Year. They stay null
	 * until picked, but submit validation checks only the visible texts.
	 */
	private String place_id;
	private String year_id;
	String str_pp;
	String str_jx;
	
	/**
	 * Fetches the year list for proTypeId, appends each Value to list_year_id and maps Value to
	 * Text in map_year, then opens the year popup. Because it appends, onClick calls it only while
	 * the list is empty.
	 */
	private void getDateType(){
		String url = "https://www.shop.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The response can arrive after the fragment has been detached; getActivity() is
				// then null and nothing is built or shown.
				if (getActivity() == null) return;
				try {
					JSONObject object =new JSONObject(t);
					// A parseable reply with success false shows a server-error toast; a missing
					// key or malformed body raises JSONException and shows a data-error toast
					// instead.
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"), json.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null,"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pos, long arg3) {
										TextView textView = (TextView) arg1.findViewById(R.id.textView);
										String year_name = textView.getText().toString();
										year_id = textView.getTag().toString();
										tv_3.setText(year_name);
										menuZM.dismiss();
							}
						});
						// The first fetch opens the popup directly, so the user does not need a
						// second tap after the list loads.
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}else {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Wrapped so that a detached fragment, whose getActivity() returns null, does not
				// crash the failure callback when the toast is built.
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Loads models for brandId, appends them to modellist and models keyed by Value, then opens
	 * the model popup. A non-success response shows nothing.
	 */
	private void getModelByBrandId() {
		
		String url = "https://www.shop.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject object =new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							modellist.add(data.getJSONObject(i).getString("Value"));
							models.put(data.getJSONObject(i).getString("Value"),data.getJSONObject(i).getString("Text"));
						}
						
						// A new two-column-style popup is built on each call, titled with the
						// brand name in text. The local final menuZM shadows the field so the
						// inner listener can dismiss this instance.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null,text+"型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pos, long arg3) {
								TextView tv = (TextView) arg1.findViewById(R.id.textView);
								// This local text shadows the fragment's text field, so picking a
								// model leaves the stored brand name untouched.
								String text = tv.getText().toString();
								
								// modelId comes from the row tag and is sent later as Modelid; the
								// visible label goes to tv_9, which submit validation checks.
								modelId = tv.getTag().toString();
								tv_9.setText(text);
								
								menuZM.dismiss();
							}
						});
						
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	//获取设备所在地-----------------------------------------------------------------------
	private void getParentType(){
		// Requests the areas under parentId "0"; codeid becomes the list id and cityname the
		// label, following the same append-then-show pattern as getDateType.
		String url = "https://www.shop.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId", "0");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object =new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							JSONObject json = data.getJSONObject(i);
							list_place_id.add(json.getString("codeid"));
							map_place.put(json.getString("codeid"), json.getString("cityname"));
						}
						menuZM = new MyPopupWindow(getActivity(),null,"设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pos, long arg3) {
										TextView textView = (TextView) arg1.findViewById(R.id.textView);
										String place_name = textView.getText().toString();
										place_id = textView.getTag().toString();
										tv_5.setText(place_name);
										menuZM.dismiss();
							}
						});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//获取评估结果------
	private void getAssessType(){
		// Shows the shared loading indicator, then schedules the request on a Handler kept in a
		// field so that onDestroyView can cancel it if the view goes away during the delay.
		SHSApplication.getInstance().showNetLoading(getActivity());
		handler = new Handler();
		// The Runnable reads every form field when it runs, timeAni milliseconds (2000) later, not
		// when the button was tapped.
		handler.postDelayed(new Runnable() {
			public void run() {
				String url = "https://www.shop.example/api/Assess/GetAssResult";
				AjaxParams ajaxParams = new AjaxParams();
				// Fixed and empty parameters are sent as literal strings. Hours is the raw text of
				// et_4, not the value parseCount checked, and TerrainType is the current chui.
				ajaxParams.put("id", "1");
				ajaxParams.put("Typeid", proTypeId);
				ajaxParams.put("Brandid", brandId);
				ajaxParams.put("Modelid", modelId);
				ajaxParams.put("Provinceid", place_id);
				
				ajaxParams.put("Hours", et_4.getText().toString());
				ajaxParams.put("Year", year_id);
				ajaxParams.put("Isoriginal", "");
				ajaxParams.put("Ishammer", "");
				ajaxParams.put("Asstype", "2");
				ajaxParams.put("DrivingMode", "");
				ajaxParams.put("WalkingWay", "");
				ajaxParams.put("TerrainType", chui);
				ajaxParams.put("PscType", "");
				
				http.post(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The loading indicator is dismissed before the detach check, so it
							// never stays up when the fragment is gone.
							SHSApplication.getInstance().cancelNetLoading();
							if (getActivity() == null) return;
							button.setText("再次评估");
							// The panel is shown before parsing so the scroll below can measure
							// it; the non-success and exception branches hide it again.
							ll.setVisibility(View.VISIBLE);
							MobclickAgent.onEvent(getActivity(), "pingguing");
							// Both analytics events fire for every response received while
							// attached, before the success flag is read.
							StatService.onEvent(getActivity(), "pingguing", "评估次数",1);
							sv.post(new Runnable() {
								@Override
								public void run() {
									// Deferred via post instead of scrolling at once, right after
									// the panel was made visible. The target is ll_sv height minus
									// ll height; with 2400 and 900 it scrolls to 1500, bringing
									// the bottom-placed panel into view.
									sv.scrollTo(0, ll_sv.getMeasuredHeight() -ll.getMeasuredHeight());
								}
							});
							JSONObject object =new JSONObject(t);
							if (object.getBoolean("success")) {
								// Brand names of up to ten characters share a line with the model,
								// e.g. "ABC" and "X1" give "ABCX1"; longer names put the model on
								// a second line.
								if(tv_2.getText().toString().length() <= 10){
								tv_pp.setText(tv_2.getText().toString()+tv_9.getText().toString());
								}else{
									tv_pp.setText(tv_2.getText().toString()+"\n"+tv_9.getText().toString());
								}
								tv_cf.setText(tv_5.getText().toString());
								tv_cc.setText(tv_3.getText().toString()+"年");
								tv_ss.setText(et_4.getText().toString()+"小时");
								// The terrain label is chosen by the code that was submitted:
								// BT001 gets one fixed label, any other code the other.
								if(chui.equals("BT001")){
									tv_dc.setText("湿地型");
								}else{
									tv_dc.setText("干地型");
								}
								JSONObject data = object.getJSONObject("data");
								// Image options: a progress drawable while loading, a fallback
								// drawable on failure, memory and disk caching, and RGB_565
								// decoding at two bytes per pixel instead of four.
								final DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round)
								.showImageOnFail(R.drawable.noload)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
								ImageLoader.getInstance().displayImage(data.getString("BrandUrl"),iv_logo,options);
								// Prices are shown as the server's strings with a unit suffix
								// appended; nothing is parsed or rounded here.
								tv_low.setText(data.getString("SPrice")+"万");
								tv_middle.setText(data.getString("Price")+"万");
								tv_high.setText(data.getString("BPrice")+"万");
								tv_zhidaojia.setText(data.getString("NewCarPrice")+"万");
								tv_fx.setText(data.getString("Analysisdata"));
								String Stars = data.getString("Stars");
								// Stars is matched as an exact string in half steps from "0.0" to
								// "5.0". star5 fills first and star1 last, so "3.5" gives star5,
								// star4 and star3 full, star2 half and star1 empty. Any other
								// string, such as "3" or "3.50", leaves the stars as they were.
								if("0.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_no);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								 }else if("0.5".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_half);
									 star4.setBackgroundResource(R.drawable.star_no);
									 star3.setBackgroundResource(R.drawable.star_no); 
									 star2.setBackgroundResource(R.drawable.star_no);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("1.0".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_no);
									 star3.setBackgroundResource(R.drawable.star_no); 
									 star2.setBackgroundResource(R.drawable.star_no);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("1.5".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_half);
									 star3.setBackgroundResource(R.drawable.star_no); 
									 star2.setBackgroundResource(R.drawable.star_no);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("2.0".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_no); 
									 star2.setBackgroundResource(R.drawable.star_no);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("2.5".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_half); 
									 star2.setBackgroundResource(R.drawable.star_no);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("3.0".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_all); 
									 star2.setBackgroundResource(R.drawable.star_no);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("3.5".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_all); 
									 star2.setBackgroundResource(R.drawable.star_half);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("4.0".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_all); 
									 star2.setBackgroundResource(R.drawable.star_all);  
									 star1.setBackgroundResource(R.drawable.star_no); 
								 }else if("4.5".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_all); 
									 star2.setBackgroundResource(R.drawable.star_all);  
									 star1.setBackgroundResource(R.drawable.star_half); 
								 }else if("5.0".equals(Stars)){
									 star5.setBackgroundResource(R.drawable.star_all);
									 star4.setBackgroundResource(R.drawable.star_all);
									 star3.setBackgroundResource(R.drawable.star_all); 
									 star2.setBackgroundResource(R.drawable.star_all);  
									 star1.setBackgroundResource(R.drawable.star_all); 
								 }
								// Trend arrives as an array of strings and is parsed to doubles
								// for the bar heights; TrendTime supplies the axis labels that
								// HistogramView receives alongside them.
								JSONArray jArrayTrend = data.getJSONArray("Trend");
								double[] progress = new double[jArrayTrend.length()];
								for(int i = 0;i<jArrayTrend.length();i++){
									progress[i] = Double.parseDouble(jArrayTrend.getString(i));
								}
								
								JSONArray jArrayTrendTime = data.getJSONArray("TrendTime");
								String[] xWeeks = new String[jArrayTrendTime.length()];
								for(int i = 0;i<jArrayTrendTime.length();i++){
									xWeeks[i] = jArrayTrendTime.getString(i);
								}
								
								LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// LayoutParams margins are raw pixels, so the chart's spacing does
								// not scale with screen density.
								lp.leftMargin = 40;
								lp.rightMargin=70;
								lp.topMargin = 40;
								lp.bottomMargin = 40;
								hView = new HistogramView(getActivity(), xWeeks, progress);
								hView.setId(0);
								hView.setLayoutParams(lp);
								// The chart is appended to zhull. While ll is visible the button
								// can only reset, and reset empties zhull, so two charts never
								// stack.
								zhull.addView(hView);
							} else {
								// Undoes the early panel reveal and re-enables submitting when the
								// server rejects the request.
								button.setText("开始评估");
								ll.setVisibility(View.GONE);
								isPG = true;
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed body lands here after the panel may already have been
							// shown, so the button, the panel and isPG are restored the same way
							// as for a rejection.
							SHSApplication.getInstance().cancelNetLoading();
							button.setText("开始评估");
							ll.setVisibility(View.GONE);
							isPG = true;
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							SHSApplication.getInstance().cancelNetLoading();
							// allow another attempt after a failed request
							isPG = true;
							Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		},timeAni);
	}
	/**
	 * Delay in milliseconds between the tap and the assessment request, during which the loading
	 * indicator is shown.
	 */
	private int timeAni = 2000;
	private Handler handler;

	@Override
	public void onDestroyView() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			isPG = true;
		}
		super.onDestroyView();
	}
	
	//评估结果
	private TextView tv_pp;
	private TextView tv_cf;
	private TextView tv_cc;
	private TextView tv_ss;
	private TextView tv_dc;
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	
	private TextView tv_zhidaojia;
	private TextView tv_low;
	private TextView tv_middle;
	private TextView tv_high;
	
	private TextView tv_fx;
	
	private HistogramView hView;
	
	//条件
	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_5;
	private RelativeLayout rl_6;
	private RelativeLayout rl_9;
	
	private TextView tv_2;
	private TextView tv_5;
	private TextView tv_6;
	private TextView tv_9;
	
	//品牌获取---------------------------------------------------------------------
	private String proTypeId = "34";
	private String brandId;
	/**
	 * Brand cache, sorted by sort letter after each fetch; item i appears at popup row i+1 because
	 * of the header row.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	
	
	SelectPicPopupWindow menuZM1;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	/**
	 * Name of the selected brand; the empty string means none has been chosen yet. It also titles
	 * the model popup.
	 */
	private String text = "";
	/**
	 * Holds only the histogram of the current result; it is emptied on reset.
	 */
	private LinearLayout zhull;
	
	/**
	 * Bottom popup listing brandlist grouped by sort letter, with a side bar for jumping to a
	 * letter and a header row of fixed brand shortcuts. It is an inner class so that its header
	 * clicks can write the fragment's text, brandId, tv_2 and tv_9 and dismiss menuZM1.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private View mMenuView;
		private Context context;
		private SideBar sideBar;
		private TextView dialog;
		private ListView sortListView;
		private SortAdapter adapter;
		
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private String proTypeId;

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;

			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 隐藏窗口，所以销毁窗口
					dismiss();
				}
			});
			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			// The side bar shows the touched letter in this overlay text view.
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					}else{
						sortListView.setSelection(0);
					}

				}
			});

			// This empty listener stands until the fragment installs its own through
			// setOnItemClickListener before each show.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			// The adapter reads the enclosing popup's list field directly, so every change of list
			// must be followed by notifyDataSetChanged, as setList does.
			adapter.notifyDataSetChanged();
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				// On ACTION_UP above the top edge of pop_layout the popup is dismissed, e.g. top
				// at 600 and release at y 400. Returning true consumes every touch on the root
				// view.
				public boolean onTouch(View v, MotionEvent event) {

					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});

		}

		
		/**
		 * Replaces the list's item listener; the fragment calls this each time it shows the popup,
		 * so the latest handler wins.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
			sortListView.setOnItemClickListener(onItemClickListener);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Keeps the caller's list object itself, so the popup shows brandlist directly and later
		 * changes to it appear after the next notify.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Row 0 is a fixed header (TYPE_1) and rows 1..n map to list[0..n-1], so 12 brands give 13
		 * rows.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;
			LayoutInflater inflater;

			public SortAdapter() {

			}

			@Override
			public int getCount() {
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				// The header row has no backing item, so getItem returns null for it and list
				// positions are shifted by one.
				return position == 0 ? null : list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {
				if (position == 0) {
					return TYPE_1;
				} else {
					return TYPE_2;
				}

			}

			@Override
			public int getViewTypeCount() {
				// Declaring two view types makes ListView recycle header and brand rows
				// separately, so a recycled view's tag always holds the holder type its row
				// expects.
				return 2;
			}

			@SuppressLint("InflateParams") @Override
			public View getView(final int position, View contentView, ViewGroup arg2) {
				 ViewHolder1 holder1 = null;
				 ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				// Only new views are inflated and wired; recycled views reuse the holder stored in
				// their tag.
				if (contentView == null) {
					inflater = LayoutInflater.from(context);
					switch (type) {
					case TYPE_1:
						contentView = inflater.inflate(R.layout.sort_item_four, arg2, false);
						holder1 = new ViewHolder1();
						holder1.tvLetter = (TextView) contentView.findViewById(R.id.catalog);

						holder1.title= (TextView) contentView.findViewById(R.id.title);
						holder1.title1= (TextView) contentView.findViewById(R.id.title1);
						holder1.title2= (TextView) contentView.findViewById(R.id.title2);
						holder1.title3= (TextView) contentView.findViewById(R.id.title3);
						holder1.total= (TextView) contentView.findViewById(R.id.total);
						holder1.total1= (TextView) contentView.findViewById(R.id.total1);
						holder1.total2= (TextView) contentView.findViewById(R.id.total2);
						holder1.total3= (TextView) contentView.findViewById(R.id.total3);
						holder1.botal= (TextView) contentView.findViewById(R.id.botal);
						holder1.botal1= (TextView) contentView.findViewById(R.id.botal1);
						holder1.botal2= (TextView) contentView.findViewById(R.id.botal2);
						
						// Each of the eleven header cells assigns a fixed name and brandId,
						// bypassing brandlist, then clears the model and closes the popup the same
						// way a list pick does. The listeners are attached only when the header
						// view is inflated and travel with it when recycled.
						holder1.title.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "国机重工";
								brandId = "236";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "237";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "龙工";
								brandId = "238";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "彭浦";
								brandId = "239";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						
						holder1.total.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "山工";
								brandId = "240";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "山推";
								brandId = "241";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "厦工";
								brandId = "242";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "宣工";
								brandId = "244";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						
						holder1.botal.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "徐工";
								brandId = "243";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "移山";
								brandId = "245";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								text = "中联重科";
								brandId = "246";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});

						contentView.setTag(holder1);
						break;

					default:
						contentView = inflater.inflate(R.layout.sort_item, arg2, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) contentView.findViewById(R.id.title);
						holder2.tvLetter = (TextView) contentView.findViewById(R.id.catalog);

						contentView.setTag(holder2);
						break;
					}
				} else {
					switch (type) {
					case TYPE_1:
						holder1 = (ViewHolder1) contentView.getTag();
						break;
					case TYPE_2:
						holder2 = (ViewHolder2) contentView.getTag();

						break;
					default:
						break;
					}
				}

				switch (type) {
				case TYPE_1:
					// The header row only sets its fixed caption; the shortcut cells keep the
					// texts from their layout.
					holder1.tvLetter.setText("热门品牌");

					break;
				default:
					// Brand rows use position minus one into list. A letter heading is shown only
					// on the first item of each letter group, so sorted letters A, A, B show
					// headings on indices 0 and 2 and hide index 1; this relies on list being
					// sorted by sort letter.
					PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());

					
					
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);

					}

					break;
				}
				return contentView;

			}

			@Override
			public Object[] getSections() {
				return null;
			}

			/**
			 * 根据ListView的当前位置获取分类的首字母的Char ascii值
			 * 
			 * 
			 * @param position
			 * @return
			 */
			@Override
			public int getSectionForPosition(int position) {

				// Returns the first sort letter as its char code, e.g. 'L' gives 76. Here position
				// is a list index; the header row is already excluded by the callers.
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
			 * 
			 * 
			 * @param section
			 * @return
			 */
			@Override
			public int getPositionForSection(int section) {
				// A linear scan that returns the first list index whose uppercased sort letter
				// equals the section code, or -1 when no brand has that letter.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}

				return -1;
			}

			/**
			 * 提取英文的首字母，非英文字母用#代替。
			 * 
			 * @param str
			 * @return
			 */
			private String getAlpha(String str) {
				// Uppercases the first character of the trimmed string and keeps it only if it is
				// A to Z, so "abc" gives "A" and "3x" gives "#".
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			final class ViewHolder2 {

				TextView tvLetter;
				TextView tvTitle;
			}
			final class ViewHolder1 {
				TextView tvLetter;
				
				TextView title;
				TextView title1;
				TextView title2;
				TextView title3;
				
				TextView total;
				TextView total1;
				TextView total2;
				TextView total3;
				
				TextView botal;
				TextView botal1;
				TextView botal2;
			}
		}
	}
	
	
	private String modelId;
	/**
	 * Model ids in display order and the id-to-label map for the model popup; onClick clears the
	 * list before each fetch for the current brand.
	 */
	private ArrayList<String> modellist = new ArrayList<String>();
	private Map<String,String> models = new HashMap<String, String>();
	/**
	 * Fetches the brands for proTypeId into PersonDto items (Text as name, Value as id), gives
	 * each a sort letter, sorts the cache, then installs it in menuZM1 and shows it with a click
	 * handler that skips the header row.
	 */
	private void getBrandType(){
		String url = "https://www.shop.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object =new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							PersonDto dto = new PersonDto();
							dto.setName(data.getJSONObject(i).getString("Text"));
							dto.setId(data.getJSONObject(i).getString("Value"));
							
							
							String pinyin,sortString;
							// Names starting with 厦 get X directly instead of going through
							// getPinYin.
							if(dto.getName().subSequence(0, 1).equals("厦")){
								dto.setSortLetters("X");
							}else{
								pinyin = StringUtil.getPinYin(data.getJSONObject(i).getString("Text"));
								// The sort letter is the uppercased first letter of the pinyin,
								// e.g. "tian" gives "T"; anything outside A to Z gets "#".
								sortString= pinyin.substring(0, 1).toUpperCase();
								if (sortString.matches("[A-Z]")) {
									dto.setSortLetters(sortString.toUpperCase());
								} else {
									dto.setSortLetters("#");
								}
							}
							
							
							brandlist.add(dto);
						}
						// Sorting after all items have been appended keeps each letter group
						// contiguous, which the adapter's heading logic and side bar jumps depend
						// on.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(AdapterView<?> arg0,
																View arg1, int position, long arg3) {
															// As in onClick, position 0 is the header row, and
															// list picks read brandlist at position minus one.
															if (position != 0) {
																text = brandlist.get(position - 1).getName();
																brandId = brandlist.get(position - 1).getId();
																Log.e("","brandId--"+brandId);
																tv_2.setText(text);
																tv_9.setText("");
																menuZM1.dismiss();
															}
														}
													});
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
}
