/*
 * Runs a sell form for the product type whose id the code fixes as "35". The user picks brand and
 * model, year, location and an option from xinglist through server-backed popups, then types
 * hours, serial and asking price. Each pick or hours edit re-runs a server assessment, which fills
 * an estimated price and a second price the server derives from it. Picks land in the fields
 * ending in 1 and in the row's text views. addNew checks those views, copies the picks into the
 * submission fields and starts ImageActivity with them as extras. Brand and model responses are
 * cached in SharedPreferences so their popups can be rebuilt when a request fails, and a broadcast
 * with action "qi" resets the form.
 */
package com.evtanor.secondhandsinks.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ToSellQiFragment extends Fragment{
	
	/**
	 * Most view fields below are found in the row layout line1, which onCreateView adds into the
	 * brandlist container. contacts, contactTel, contacts1, contactTel1, sv and basicbutton come
	 * from the fragment's own layout instead.
	 */
	private LinearLayout rl_10;
	/**
	 * contacts and contactTel hold the publisher and are filled from the application's account
	 * data. contacts1 and contactTel1 hold the seller contact, which the user types and each reset
	 * broadcast clears.
	 */
	private EditText contacts,contactTel,contacts1,contactTel1;
	private ScrollView sv;
	private LinearLayout linearLayout;
	private LinearLayout line1;
	private TextView  tv_2,tv_3,tv_5,tv_7,tv_jy,tv_sc;
	private EditText et_4,et_xl,et_yj;
	private Button basicbutton;
	/**
	 * Submission snapshot: addNew copies the current picks into these fields only after every row
	 * check passes, and the Intent to ImageActivity is built from them.
	 */
	private String ProType,ProductBrands,ProductModels,OutYears,Provinces,Hours,ChargePrices,Prices,xulie;
	private String ChargePrices1,Prices1,Prices2;
	private TextView line8,line9;
	/**
	 * Current picks, written by the popup handlers: brand and model ids, year text, province tag
	 * and the xing option id. getAssessType reads them on each change. The reset broadcast clears
	 * only the views, so these keep their values.
	 */
	private String ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,xing_id;
	private FinalHttp http;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Sent as the bulldozerType extra. The rl_7 pick handler writes a local variable of the same
	 * name, so this field keeps its empty value.
	 */
	private String bulldozerType = "";
	/**
	 * Sent as the type id by the brand and year requests and copied into ProType by addNew.
	 * getBrandByTypeId and getAssessType send the literal "35" instead.
	 */
	private String ProType1="35";
	
	/**
	 * yuan1 and chui1 are passed to getAssessType as the strings "1" on every call in this class.
	 */
	private int chui1=1;
	private int yuan1=1;
	/**
	 * Filled by getBrandByTypeId. xinglist holds each option's Value in response order, and xing
	 * maps each Value to its Text; both go to the rl_7 popup. While xinglist is empty, an rl_7 tap
	 * fetches the options instead of opening the popup.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * rl_9 and rl_10, together with line8 and line9, are shown by a successful assessment and
	 * hidden by the reset broadcast.
	 */
	private RelativeLayout rl_2,rl_9;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This shared client is used only by getBrandByTypeId; every other request builds its own
		// FinalHttp.
		http = new FinalHttp();
		View v = inflater.inflate(R.layout.to_sell_wajf, null);
	    characterParser = CharacterParser.getInstance();
	    pinyinComparator = new PinyinComparator();
	    sv = (ScrollView)v.findViewById(R.id.sv);
		contacts = (EditText)v.findViewById(R.id.contant);
		contactTel = (EditText)v.findViewById(R.id.tel);
		contacts1 = (EditText)v.findViewById(R.id.contant1);
		contactTel1 = (EditText)v.findViewById(R.id.tel1);

		// The publisher fields are prefilled from the account. "0" takes the personal name and
		// login phone, "1" takes the business contact, and any other value leaves them empty. The
		// reset broadcast repeats this same choice.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if("0".equals(comOrPer)){
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		}else if("1".equals(comOrPer)){
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
		}
		
		// The brand popup is built once per view and reused by every brand tap; getBrandType only
		// swaps its list and item listener before showing it.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null,ProType1);
		
		linearLayout = (LinearLayout)v.findViewById(R.id.brandlist);
		// The row is inflated with the activity's inflater and a null parent, so it gets no layout
		// params until linearLayout.addView attaches it further down.
		line1 = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.to_sell_qi_item1, null);
		tv_2 = (TextView) line1.findViewById(R.id.tv_2);
		tv_3 = (TextView) line1.findViewById(R.id.tv_3);
		tv_5 = (TextView) line1.findViewById(R.id.tv_5);
		tv_7 = (TextView) line1.findViewById(R.id.tv_7);
		et_4 = (EditText) line1.findViewById(R.id.et_4);
		tv_sc = (TextView) line1.findViewById(R.id.tv_sc);
		tv_jy = (TextView) line1.findViewById(R.id.tv_jy);
		et_xl = (EditText) line1.findViewById(R.id.et_xl);
		et_yj = (EditText) line1.findViewById(R.id.et_yj);
		line8 = (TextView) line1.findViewById(R.id.line8);
		line9 = (TextView) line1.findViewById(R.id.line9);
		rl_9 = (RelativeLayout) line1.findViewById(R.id.rl_9);
		rl_10 = (LinearLayout) line1.findViewById(R.id.rl_10);
		
		rl_2 = (RelativeLayout)line1.findViewById(R.id.rl_2);
		// The brand list is cleared before each fetch because getBrandType appends to brandlist on
		// success.
		rl_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap handler here acts only when isFastClick returns false, so a tap it
				// flags is dropped, not queued.
				if (!SHSApplication.getInstance().isFastClick()){
					brandlist.clear();
					getBrandType();
				}
			}
		});
		
		RelativeLayout rl_7 = (RelativeLayout)line1.findViewById(R.id.rl_7);
		rl_7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				if (!SHSApplication.getInstance().isFastClick()){
					// The options come from getBrandByTypeId, which is started at the end of
					// onCreateView. If that has not filled xinglist yet, this tap only retries the
					// fetch, and the user must tap again to open the popup.
					if (xinglist.isEmpty()) {
						getBrandByTypeId();
						return;
					}
					final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"行走方式");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long rowId) {
							// The picked row's text is shown, and its tag, the option id, goes
							// into xing_id and onto tv_7's tag. xing_id is what addNew sends as
							// rollerWalkWay.
							TextView textView = (TextView) view.findViewById(R.id.textView);
							String bulldozerType = textView.getText().toString();
							String id = textView.getTag().toString();
							xing_id = textView.getTag().toString();
							
							// v is the tapped rl_7, and findViewById searches only that view and
							// its descendants.
							TextView tonTv = (TextView) v.findViewById(R.id.tv_7);
				        	tonTv.setText(bulldozerType);
				        	tonTv.setTag(id);
				        	
							menuZM.dismiss();
							// Each completed pick re-runs the assessment with the stored picks and
							// type 1, so the price fields follow the latest choice.
							getAssessType(tv_2,tv_3,tv_5,tv_7,et_4,ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});

					 View view = getView().findViewById(R.id.main);
					 // The popup is shown through VdsAgent when it is a PopupWindow and directly
					 // otherwise. Both paths anchor it to the bottom centre of R.id.main.
					 if (!(menuZM instanceof PopupWindow)) {
						   menuZM.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						} else {
							VdsAgent.showAtLocation((PopupWindow)menuZM, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						}
				}
			}
		});
		
		RelativeLayout rl_3 = (RelativeLayout)line1.findViewById(R.id.rl_3);
		rl_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()){
					// Year and location lists are cleared before the fetch because getDateType and
					// getParentType append each response to them.
					list_year_id.clear();
					map_year.clear();
					getDateType();
				}
			}
		});
		
		RelativeLayout rl_5 = (RelativeLayout)line1.findViewById(R.id.rl_5);
		rl_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()){
					// Same clearing as the year tap, here for getParentType's list and map.
					list_place_id.clear();
					map_place.clear();
					getParentType();
				}
			}
		});
		
		// Every edit to the hours field starts a new assessment, including the clears made by the
		// hours dialogs and by the reset broadcast. The sequence number in getAssessType drops
		// replies to older edits.
		et_4.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				getAssessType(tv_2,tv_3,tv_5,tv_7,et_4,ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
			}
		});
		linearLayout.addView(line1);
		
		basicbutton = (Button) v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()){
					addNew();
				}
			}
		});
		// The receiver is registered here and unregistered in onDestroyView, so it is live only
		// while this view exists.
		IntentFilter filter = new IntentFilter();
        filter.addAction("qi");
        getActivity().registerReceiver(broadcastReceiver, filter);
        // Preloads the options so the first rl_7 tap can open the popup.
        getBrandByTypeId();
		return v;
	}

	@Override
	public void onDestroyView() {
		// This must pair with the registration in onCreateView, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}
	
	/**
	 * Writes two lists into the row's brand0 view as comma-separated text and tag. Arrays.toString
	 * gives "[x, y]" and the substring drops the brackets, so ["x","y"] becomes "x, y" and an
	 * empty list becomes "". Only type "0" selects a view; any other type, or a row with no
	 * brand0, leaves tv null and nothing is written.
	 */
	public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
		TextView tv = null;
		if("0".equals(type))
		{
			tv = (TextView) line1.findViewById(R.id.brand0);
		}
		if (tv != null) {
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
		}
	}
	
	/**
	 * 切换到图文详情页面
	 */
	private void addNew(){
		// line1 is set in onCreateView, so these checks run whenever the view exists. Each check
		// reads a view's text, not the stored ids, and stops at the first empty field with a
		// message. For example, an empty year blocks submission even when OutYears1 still holds an
		// earlier pick.
		if (line1 != null) {
			TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT).show();
				return;
			}

			TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
			if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
				return;
			}

			TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
			if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
				return;
			}

			TextView tv_7 = (TextView) line1.findViewById(R.id.tv_7);
			if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择行走方式！", Toast.LENGTH_SHORT).show();
				return;
			}

			final EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
			// Hours1 takes the trimmed text here even when a check below then stops submission.
			Hours1 = et_4.getText().toString().trim();
			if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
				return;
			}
			xulie=et_xl.getText().toString().trim();
			if (TextUtils.isEmpty(xulie.trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Length is counted after trimming, so "  12345 " has five characters and fails.
			if (xulie.trim().length() < 6) {
				Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The asking price only has to be non-empty; no numeric check is made on it.
			ChargePrices1=et_yj.getText().toString().trim();
			if (TextUtils.isEmpty(ChargePrices1.trim())) {
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
				return;
			}

			// Both bounds show a dialog instead of a toast, and the dialog's button empties et_4.
			if(StringUtil.parseCount(et_4.getText().toString())>25000||StringUtil.parseCount(et_4.getText().toString())==0){
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-25000之间！", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_4.setText("");
					}
				}, null);
				return;
			}
			// Prices1 is only set by a successful assessment and cleared when a new one starts, so
			// submission is blocked until the server has returned a price for the current data.
			if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
				Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT).show();
				return;
			}

			// The picks are copied into the submission fields only now that the row is valid, so a
			// failed check above leaves the previous snapshot untouched.
			ProType = ProType1;
			ProductBrands = ProductBrands1;
			ProductModels = ProductModels1;
			OutYears = OutYears1;
			Provinces = Provinces1;
			Hours = Hours1;
			ChargePrices = ChargePrices1;
			Prices = Prices1;
		}
		// The contact checks form one else-if chain, so only the first failing check shows its
		// message, and the Intent starts only when all of them pass. Both phones must pass
		// VerificationUtil.checkMobile on trimmed text, while the extras below carry the untrimmed
		// text.
		if (TextUtils.isEmpty(contacts.getText().toString().trim())) {
			Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contactTel.getText().toString().trim())) {
			Toast.makeText(getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contacts1.getText().toString().trim())) {
			Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contactTel1.getText().toString().trim())) {
			Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT).show();
		} else if (!VerificationUtil.checkMobile(contactTel.getText().toString().trim())) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (!VerificationUtil.checkMobile(contactTel1.getText().toString().trim())) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			// Extras set to empty strings belong to fields this form does not collect. Prices
			// carries the value kept in Prices1 by the last successful type 1 assessment.
			Intent intent = new Intent(getActivity(), ImageActivity.class);
			intent.putExtra("ProductTypes", ProType);
			intent.putExtra("ProductBrands", ProductBrands);
			intent.putExtra("ProductModels", ProductModels);
			intent.putExtra("OutYears", OutYears);
			intent.putExtra("Provinces", Provinces);
			intent.putExtra("Hours", Hours);
			intent.putExtra("ContactPerson", contacts1.getText().toString());
			intent.putExtra("ContactTel", contactTel1.getText().toString());
			intent.putExtra("Publisher", contacts.getText().toString());
			intent.putExtra("PublisherTel", contactTel.getText().toString());
			intent.putExtra("CreateUser", SHSApplication.getInstance().getUserId_2());
			intent.putExtra("IsOriginals", "");
			intent.putExtra("IsHammers", "");
			intent.putExtra("ChargePrices", ChargePrices);
			intent.putExtra("Prices", Prices);//评估价
			intent.putExtra("xulie", xulie);
			intent.putExtra("bulldozerType", bulldozerType);
			intent.putExtra("rollerDriveMode", "");
			intent.putExtra("rollerWalkWay", xing_id);
			intent.putExtra("breakerMode", "");
			intent.putExtra("chassisType", "");
			startActivity(intent);
		}

	}
	
	
	/**
	 * Resets the form for a new listing: the publisher fields are refilled as in onCreateView,
	 * everything else the user entered is cleared and the result rows are hidden. Clearing et_4
	 * fires its watcher, so getAssessType runs, nulls Prices1 and stops at its empty-field check.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String comOrPer = SHSApplication.getInstance().getComOrPerson();
			if("0".equals(comOrPer)){
				contacts.setText(SHSApplication.getInstance().getName().trim());
				contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
			}else if("1".equals(comOrPer)){
				contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
				contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
			}
			contacts1.setText("");
			contactTel1.setText("");
			tv_2.setText("");
			tv_3.setText("");
			tv_5.setText("");
			tv_7.setText("");
			et_4.setText("");
			tv_sc.setText("");
			tv_jy.setText("");
			et_xl.setText("");
			et_yj.setText("");
			line8.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
			rl_9.setVisibility(View.GONE);
			rl_10.setVisibility(View.GONE);
		}
	};
	
	
	/**
	 * 工程机械获取钩机类型
	 */
	private void getBrandByTypeId(){
		// Fetches the options once per view, sending proTypeId as the literal "35".
		String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "35");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// JsonChangeTools turns the body into a map. The options sit in data.EquType, and
				// each has a Value used as list entry and key and a Text stored against it. A
				// false success flag leaves both collections as they were.
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
	        	if(resultsuccess.get("success").equals(true)){
	        		List<Map<String, Object>> Xinglist = JsonChangeTools.getList((JsonChangeTools.getMap(resultsuccess.get("data").toString())).get("EquType").toString());
	        	    // This runs again when the view is recreated, so the old entries are cleared first.
	        	    xinglist.clear();
	        	    xing.clear();
	        	    for(int i =0; i < Xinglist.size(); i++){
	        	    	xinglist.add(Xinglist.get(i).get("Value").toString().trim());
	        	    	xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
	        	    }
	        	}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The failure toast is skipped once the fragment is detached, because getActivity
				// is then null.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
        
	}
	
	/**
	 * 查询品牌
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * brandlist is shared: getBrandType fills and sorts it, the same list object is handed to
	 * menuZM1, and the item listeners index into it with position - 1.
	 */
	SelectPicPopupWindow menuZM1;
	private void getBrandType(){
		// Posting with zero delay on a Handler created on the calling thread runs the request
		// after the current tap has finished, on that thread's looper.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "https://www.usedmachines.example/api/Product/GetNewBrandByProType";
		        AjaxParams ajaxParams = new AjaxParams();
		        // Brand requests send ProType1 and cache the raw body under the key "35", which
		        // the failure path reads back.
		        ajaxParams.put("proTypeId", ProType1);
		        final FinalHttp http = new FinalHttp();  
		        http.get(url, ajaxParams,new AjaxCallBack<String>(){
		        	@Override  
					public void onSuccess(String t) {  
						super.onSuccess(t);
						// A body that arrives after the fragment has detached is dropped before
						// the cache write and the popup.
						if (getActivity() == null) return;
						
						SharedPrefsUtil.putValue(getActivity(), "35",t);
						
						try {
							JSONObject json = new JSONObject(t);
							if(json.getBoolean("success")){
								JSONArray arr = json.getJSONArray("data");
								for (int i = 0; i <arr.length(); i++) {
									PersonDto sortModel = new PersonDto();
									sortModel.setName(arr.getJSONObject(i).getString("Text"));
									sortModel.setId(arr.getJSONObject(i).getString("Value"));
									//汉字转换成拼音
									String pinyin = characterParser.getSelling(arr.getJSONObject(i).getString("Text"));
									// Only the first character of the pinyin spelling is kept and
									// uppercased, so a spelling starting "ma" gives "M". A
									// spelling that does not start with a Latin letter falls to
									// "#".
									String sortString = pinyin.substring(0, 1).toUpperCase();
									// 正则表达式，判断首字母是否是英文字母
									if(sortString.matches("[A-Z]")){
										sortModel.setSortLetters(sortString.toUpperCase());
									}else{
										sortModel.setSortLetters("#");
									}
									brandlist.add(sortModel);
								}
								// 根据a-z进行排序源数据
						        Collections.sort(brandlist, pinyinComparator);
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
						// The popup receives brandlist itself, so its adapter reads the sorted
						// content. A JSON error still shows the popup with whatever was added
						// before the error.
						menuZM1.setList(brandlist);
						View view = getActivity().findViewById(R.id.main);
						if (!(menuZM1 instanceof PopupWindow)) {
							   menuZM1.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow)menuZM1, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} 
						
						// The listener is set again after each fetch and indexes into the current
						// brandlist.
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long rowId) {
								// Row 0 is the hot-brand header, so list rows are offset by one:
								// position 3 maps to brandlist index 2. Taps on the header row
								// itself are ignored here.
								if (!(position== 0)) {
									String text = brandlist.get(position - 1).getName();
									String brandId = brandlist.get(position - 1).getId();
									Log.e("", "brandId--" + brandId);
									// tv_2 is passed both as the label to set and as the first
									// field the assessment checks. Type 1 makes the model pick
									// store the ids.
									getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
								}
							}
						});
					}
		            @Override
		            public void onFailure(Throwable t, int errorNo, String strMsg) {
		                super.onFailure(t, errorNo, strMsg);
		                if (getActivity() == null) return;
		                // With a non-empty cached body for key "35", the list is rebuilt from it
		                // exactly as on success; with none, a failed request shows no message.
		                if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "35", ""))) {
		                	brandlist.clear();
		                	String t1 = SharedPrefsUtil.getValue(getActivity(), "35", "");
		                	try {
								JSONObject json = new JSONObject(t1);
								if (json.getBoolean("success")) {
									JSONArray arr = json.getJSONArray("data");
									for (int i = 0; i < arr.length(); i++) {
										PersonDto sortModel = new PersonDto();
										sortModel.setName(arr.getJSONObject(i)
												.getString("Text"));
										sortModel.setId(arr.getJSONObject(i)
												.getString("Value"));
										//汉字转换成拼音
										String pinyin = characterParser.getSelling(arr.getJSONObject(i).getString("Text"));
										String sortString = pinyin.substring(0, 1).toUpperCase();
										// 正则表达式，判断首字母是否是英文字母
										if(sortString.matches("[A-Z]")){
											sortModel.setSortLetters(sortString.toUpperCase());
										}else{
											sortModel.setSortLetters("#");
										}
										brandlist.add(sortModel);
									}
									// 根据a-z进行排序源数据
									Collections.sort(brandlist, pinyinComparator);

								}

							} catch (JSONException e) {
								Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
							}
		                	menuZM1.setList(brandlist);
							View view = getActivity().findViewById(R.id.main);
							if (!(menuZM1 instanceof PopupWindow)) {
								   menuZM1.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow)menuZM1, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} 
		                	menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                		@Override
		                		public void onItemClick(AdapterView<?> parent, View view,
		                				int position, long rowId) {
		                			if (!(position== 0)) {
		                				String text = brandlist.get(position - 1).getName();
										String brandId = brandlist.get(position - 1).getId();
		                				Log.e("", "brandId--" + brandId);
		                				getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
		                			}
		                		}
		                	});
		                }
		            }
		        });
			}
		}, 0);		
	}
	
	
	/**
	 * 根据品牌id获取型号
	 */
	private void getModelByBrandId(final String brandId,final String branName,final RelativeLayout layout,final TextView textView,final SelectPicPopupWindow selectPicPopupWindow,final TextView tv1,final TextView tv2,final TextView tv3,final TextView tv4,final EditText et1,final RelativeLayout rl_9,final LinearLayout rl_10,final TextView tv_sc,final TextView tv_jy,final TextView line8,final TextView line9,final int type) {
		// Loads the models of one brand and opens a second popup over the brand popup. Callers
		// pass tv_2 both as textView and as tv1. Type 1 is the only value passed in this class,
		// and with it a pick stores brandId and the model tag.
		String url = "https://www.usedmachines.example/api/Product/GetNewModel";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("brandId", brandId);
        FinalHttp http = new FinalHttp();  
        http.get(url, ajaxParams,new AjaxCallBack<String>(){
            @Override  
			public void onSuccess(String t) {  
				if (getActivity() == null) return;
				// The raw body is cached under the brand id itself, so each brand has its own
				// entry for the failure path.
				SharedPrefsUtil.putValue(getActivity(), brandId, t);
				try {
					JSONObject json = new JSONObject(t);
					if(json.getBoolean("success")){
						JSONArray arr = json.getJSONArray("data");
						// modellist keeps the Values in response order and models maps each Value
						// to its Text. A false success flag opens nothing and shows no message.
						Map<String,String> models = new HashMap<String,String>();
						ArrayList<String> modellist = new ArrayList<String>();
						for(int i = 0; i < arr.length(); i++){
							modellist.add(arr.getJSONObject(i).getString("Value"));
							models.put(arr.getJSONObject(i).getString("Value"), arr.getJSONObject(i).getString("Text"));
						}
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName+"型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long rowId) {
								TextView textView1 = (TextView) view.findViewById(R.id.textView);
								String text = textView1.getText().toString();
				        		// Only type 1 stores the brand and model ids. Other types only update
				        		// the label.
				        		if(type==1){
				        			ProductBrands1 = brandId;
				        			ProductModels1 = textView1.getTag().toString();
				        		}
				        	    
		                		// The label joins brand name and model text with no separator, so
		                		// brand "A" and model "X1" show as "AX1".
		                		TextView typeBrand_tv = textView;
		                		typeBrand_tv.setText(branName+text); 
		                		menuZM.dismiss();
		        				// Both popups are closed, so a pick returns straight to the form.
		        				selectPicPopupWindow.dismiss();
		                		// The assessment reads ProductBrands1 and ProductModels1, so it
		                		// has to run after they are set above.
		                		getAssessType(tv1,tv2,tv3,tv4,et1,ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,type);
							}
						});
						
						View view = getActivity().findViewById(R.id.main);
						if (!(menuZM instanceof PopupWindow)) {
							   menuZM.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow)menuZM, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} 
					}	
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
	    @Override
	    public void onFailure(Throwable t, int errorNo, String strMsg) {
	        super.onFailure(t, errorNo, strMsg);
	        if (getActivity() == null) return;
	        // The failure path repeats the success handling from the per-brand cache. Without an
	        // entry for this brandId, no popup and no message appear.
	        if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId,""))) {
	        	String t1 = SharedPrefsUtil.getValue(getActivity(), brandId,"");
			try {
				JSONObject json = new JSONObject(t1);
				if (json.getBoolean("success")) {
					JSONArray arr = json.getJSONArray("data");
					Map<String, String> models = new HashMap<String, String>();
					ArrayList<String> modellist = new ArrayList<String>();
					for (int i = 0; i < arr.length(); i++) {
						modellist.add(arr.getJSONObject(i).getString("Value"));
						models.put(arr.getJSONObject(i).getString("Value"),
								arr.getJSONObject(i).getString("Text"));
					}
					final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(),
							null, branName + "型号");
					menuZM.setList(modellist);
					menuZM.setItemList(models);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long rowId) {
							TextView textView1 = (TextView) view
									.findViewById(R.id.textView);
							String text = textView1.getText().toString();
							if(type==1){
				        			ProductBrands1 = brandId;
				        			ProductModels1 = textView1.getTag().toString();
				        		}

							TextView typeBrand_tv = textView;
							typeBrand_tv.setText(branName + text);
							menuZM.dismiss();
							selectPicPopupWindow.dismiss();
							getAssessType(tv1,tv2,tv3,tv4,et1,ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,type);
						}
					});

					View view = getActivity().findViewById(R.id.main);
					if (!(menuZM instanceof PopupWindow)) {
						   menuZM.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						} else {
							VdsAgent.showAtLocation((PopupWindow)menuZM, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						} 
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
			}
	        }
	    }
		});
	}
	
	/**
	 * 查询设备年份
	 */
	private List<String> list_year_id = new ArrayList<String>();
	/**
	 * list_year_id keeps the year Values in response order, and map_year maps each Value to its
	 * Text.
	 */
	private Map<String,String> map_year = new HashMap<String,String>();
	/**
	 * Shared by getDateType and getParentType: each builds a fresh popup into this field, and
	 * their pick handlers dismiss whichever popup the field holds at that moment.
	 */
	private  MyPopupWindow menuZM;
	private void getDateType(){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "https://www.usedmachines.example/api/Assess/GetDateListByType";
		        AjaxParams ajaxParams = new AjaxParams();
		        // Value/Text pairs from data are appended to the collections, which is why the
		        // rl_3 tap clears them first.
		        ajaxParams.put("typeid", ProType1);
		        FinalHttp http = new FinalHttp();  
		        http.get(url, ajaxParams, new AjaxCallBack<String>() {
		        	@Override  
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject json = new JSONObject(t);
							if(json.getBoolean("success")){
								JSONArray arr = json.getJSONArray("data");
								for(int i = 0; i < arr.length(); i ++){
									JSONObject object = arr.getJSONObject(i);
									list_year_id.add(object.getString("Value"));
									map_year.put(object.getString("Value"), object.getString("Text"));
								}
								
								menuZM = new MyPopupWindow(getActivity(), null,"出厂年份");
								menuZM.setList(list_year_id);
								menuZM.setItemList(map_year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long rowId) {
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String year_name = textView.getText().toString();
										// OutYears1 takes the shown text, not the row tag, so the
										// assessment is sent the year as displayed.
										OutYears1 = textView.getText().toString();
										tv_3.setText(year_name);
										menuZM.dismiss();
										getAssessType(tv_2,tv_3,tv_5,tv_7,et_4,ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
									}
								});
								
								View view = getActivity().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									   menuZM.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
									} else {
										VdsAgent.showAtLocation((PopupWindow)menuZM, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
									} 
								
							}else{
								// A false success flag shows a server error toast instead of the
								// popup.
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}
		            @Override
		            public void onFailure(Throwable t, int errorNo, String strMsg) {
		                super.onFailure(t, errorNo, strMsg);
		                if (getActivity() == null) return;
		                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
		            }
		        });
				
			}
		}, 0);
	}
	
	/**
	 * 查询一级分类
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String,String> map_place = new HashMap<String,String>();
	private void getParentType(){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		        AjaxParams ajaxParams = new AjaxParams();
		        // Areas are requested with parentId "0" and read from codeid and cityname instead
		        // of Value and Text.
		        ajaxParams.put("parentId", "0");
		        FinalHttp http = new FinalHttp();  
		        http.get(url, ajaxParams, new AjaxCallBack<String>() {
		        	@Override  
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject json = new JSONObject(t);
							if(json.getBoolean("success")){
								JSONArray arr = json.getJSONArray("data");
								for(int i = 0; i < arr.length(); i ++){
									JSONObject object = arr.getJSONObject(i);
									list_place_id.add(object.getString("codeid"));
									map_place.put(object.getString("codeid"), object.getString("cityname"));
								}
								
								menuZM = new MyPopupWindow(getActivity(), null,"设备所在地");
								menuZM.setList(list_place_id);
								menuZM.setItemList(map_place);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long rowId) {
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String place_name = textView.getText().toString();
										// Provinces1 takes the row tag while the label shows the
										// name; the tag is what getAssessType sends as Provinceid.
										Provinces1 = textView.getTag().toString();
										tv_5.setText(place_name);
										menuZM.dismiss();
										getAssessType(tv_2,tv_3,tv_5,tv_7,et_4,ProductBrands1,ProductModels1,OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
									}
								});
								
								View view = getActivity().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									   menuZM.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
									} else {
										VdsAgent.showAtLocation((PopupWindow)menuZM, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
									} 
								
							}else{
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}
		            @Override
		            public void onFailure(Throwable t, int errorNo, String strMsg) {
		                super.onFailure(t, errorNo, strMsg);
		                if (getActivity() == null) return;
		                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
		            }
		        });
			}
		}, 0);
	}
	
	/**
	 * 评估
	 */
	private String Prices3="";
	/**
	 * assessSeq counts assessment calls. Each call takes the next number, and its reply is applied
	 * only if no later call has started since.
	 */
	private int assessSeq;
	public void getAssessType(final TextView tv1,final TextView tv2,final TextView tv3,final TextView tv4,final EditText et1,String brandId,String modelId,String year,String proId,String hour,final String isOriginal,final String isHammer,final RelativeLayout rl_9,final LinearLayout rl_10,final TextView tv_sc,final TextView tv_jy,final TextView line8,final TextView line9,final int type) {
		// For example, typing "12" fires calls 7 and 8. If the reply to 7 arrives after 8 has
		// started, 7 != 8 and that reply is dropped, so a slow older reply cannot overwrite the
		// newer price.
		final int seq = ++assessSeq;
		// The clear happens before the completeness check, so an incomplete row also leaves
		// Prices1 null.
		if(type==1){
			Prices1 = null;
		}
		// All four text views and the hours field must be non-empty; otherwise no request is sent.
		if(!TextUtils.isEmpty(tv1.getText().toString().trim())&&!TextUtils.isEmpty(tv2.getText().toString().trim())&&!TextUtils.isEmpty(tv3.getText().toString().trim())&&!TextUtils.isEmpty(tv4.getText().toString().trim())&&!TextUtils.isEmpty(et1.getText().toString().trim())){
			// Hours too long for an int count as above 25000, which shows a dialog whose button
			// clears the field. Clearing fires the watcher again, which then stops at the empty
			// check above. This check lets 0 through, while addNew rejects 0.
			if(StringUtil.parseCount(et1.getText().toString())>25000){
				Alert.onlyAlertDialog(getActivity(), "小时数应在0-25000之间！", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et1.setText("");
					}
				}, null);
				return;
			}
			String url = "https://www.usedmachines.example/api/Assess/GetAssResult";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("id", "1");
			ajaxParams.put("Typeid", "35");
			ajaxParams.put("Brandid", brandId);
			ajaxParams.put("Modelid", modelId);
			ajaxParams.put("Provinceid", proId);
			// Hours is read from et1 at call time, because Hours1 is only updated by addNew.
			ajaxParams.put("Hours", et1.getText().toString().trim());
			ajaxParams.put("Year", year);
			ajaxParams.put("Isoriginal", "");
			ajaxParams.put("Ishammer", "");
			ajaxParams.put("Asstype", "2");
			ajaxParams.put("DrivingMode", "");
			ajaxParams.put("WalkingWay", "");
			ajaxParams.put("TerrainType", "");
			ajaxParams.put("PscType", "");
			FinalHttp http = new FinalHttp();
			http.post(url, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (getActivity() == null) return;
					// Only this success path checks the sequence, so a failed older request can
					// still show its toast.
					if (seq != assessSeq) return;
					Log.e("ttttttttttttttttttttt",t);
					try {
						JSONObject json = new JSONObject(t);
						if (json.getBoolean("success")) {
							// The result rows are revealed on the first success and stay visible
							// until the reset broadcast hides them.
							if(rl_9.getVisibility()==View.GONE){
								rl_9.setVisibility(View.VISIBLE);
							}
							if(rl_10.getVisibility()==View.GONE){
								rl_10.setVisibility(View.VISIBLE);
							}
							if(line8.getVisibility()==View.GONE){
								line8.setVisibility(View.VISIBLE);
							}
							if(line9.getVisibility()==View.GONE){
								line9.setVisibility(View.VISIBLE);
							}
							JSONObject object = json.getJSONObject("data");
							// tv_sc shows the latest Price. The switch also keeps it in the field
							// matching type and passes it to getUpPrice, which fills tv_jy.
							tv_sc.setText(object.getString("Price"));
							switch (type) {
							case 1:
								Prices1 =object.getString("Price")+"";
								getUpPrice(Prices1,tv_jy);
								break;
							case 2:
								Prices2 =object.getString("Price")+"";
								getUpPrice(Prices2,tv_jy);
								break;
							case 3:
								Prices3 =object.getString("Price")+"";
								getUpPrice(Prices3,tv_jy);
								break;
							}
							
						} else {
							Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						SHSApplication.getInstance().cancelNetLoading();
						Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					SHSApplication.getInstance().cancelNetLoading();
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	
	
	/**
	 * 计算竞价价格
	 */
	private void getUpPrice(final String price,final TextView tv_jy){
		// Asks the server for the price derived from an assessed price and writes the returned
		// data string into tv_jy. Like getBrandType, it posts with zero delay on the calling
		// thread's looper.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String url = "https://www.usedmachines.example/api/Business/GetUpPrice";
		        AjaxParams ajaxParams = new AjaxParams();
		        ajaxParams.put("price", price);
		        FinalHttp http = new FinalHttp();  
		        http.get(url, ajaxParams,new AjaxCallBack<String>(){
		        	@Override  
					public void onSuccess(String t) {  
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject json = new JSONObject(t);
							if(json.getBoolean("success")){
								// data is shown as returned; a false success shows a toast and
								// leaves tv_jy unchanged.
								tv_jy.setText(json.getString("data"));
							}else{
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}
		            @Override
		            public void onFailure(Throwable t, int errorNo, String strMsg) {
		                super.onFailure(t, errorNo, strMsg);
		                if (getActivity() == null) return;
		                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
		            }
		        });
				
			}
		}, 0);
	}
	
	/**
	 * Adds through BigDecimal built from each double's string form, which avoids binary rounding
	 * in the sum. As plain doubles, 0.1 + 0.2 gives 0.30000000000000004, but BigDecimal "0.1" plus
	 * "0.2" is 0.3, which converts back to 0.3.
	 */
	public static double add(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
	
	/**
	 * Each lifecycle hook here calls super first and then reports the same event to VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	super.onHiddenChanged(hidden);
	VdsAgent.onFragmentHiddenChanged(this, hidden);
	}
	@Override
	public void onPause() {
	super.onPause();
	VdsAgent.onFragmentPause(this);
	}
	@Override
	public void onResume() {
	super.onResume();
	VdsAgent.onFragmentResume(this);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
	
	/**
	 * 自定义弹出窗口
	 */
	public  class SelectPicPopupWindow extends PopupWindow {

		/**
		 * Brand picker: a full-width popup with a sorted ListView, a letter SideBar that jumps
		 * within it, and a cancel button. setList replaces its list and setOnItemClickListener
		 * replaces its row listener; getBrandType calls both before each show.
		 */
		private Button btn_cancel;
		private View mMenuView;
		private Context context;
		private ListView sortListView;
		private SideBar sideBar;//右侧按钮(A-Z)
		private String proTypeId;
		private TextView dialog;
		private SortAdapter adapter;//适配器
		private List<PersonDto> list = new ArrayList<PersonDto>();
		public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context	
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
		    this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);//关闭按钮
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			sortListView = (ListView)mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar)mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView)mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);
			
			//设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// The index from getPositionForSection points into the brand list, and +1
					// skips the header row: a letter "B" first found at index 2 selects ListView
					// row 3. A letter with no brands scrolls to row 0, the header.
					if(position != -1){
						sortListView.setSelection(position + 1);
					}else{
						sortListView.setSelection(0);
					}
				}
			});
			
			// Until setOnItemClickListener replaces this listener, taps on rows do nothing.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);//添加适配器
			
			
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Touches are measured against the top of pop_layout inside the content view,
					// and a finger lifted above it dismisses the popup. Returning true consumes
					// every touch that reaches mMenuView itself.
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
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
		 * The positions this listener receives include the header at 0.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
			sortListView.setOnItemClickListener(onItemClickListener);
		}
		
		/**
		 * 
		 * @return 品牌列表
		 */
		public List<PersonDto> getList(){
			return list;
		}
		
		public void setList(List<PersonDto> list){
			// Stores the caller's list object itself, so later changes to brandlist are what the
			// adapter reads through this field.
			this.list = list;
		}
		
		/**
		 * ListView适配器
		 *
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
		    /**
		     * Two row kinds: TYPE_1 is the single hot-brand header at position 0, and TYPE_2 is
		     * every brand row after it.
		     */
		    final int TYPE_1 = 0;
		    final int TYPE_2 = 1;

		    @Override
		    public int getItemViewType(int position) {
		        return position == 0 ? TYPE_1 : TYPE_2;
		    }

		    @Override
		    public int getViewTypeCount() {
		        // With two view types, ListView hands back only a recycled view of the same type,
		        // so the holder cast below matches the row.
		        return 2;

		    }
			
			
			@Override
			public int getCount() {
				// One extra row holds the header: 5 brands give 6 rows, and an empty list still
				// shows the header.
				return list.size()+1;
			}
			
			@Override
			public Object getItem(int position) {
				return list.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			LayoutInflater inflater;
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
	        	// New views are inflated by type and keep their holder as the tag; recycled views
	        	// only fetch the holder. The header's shortcut listeners are therefore attached
	        	// once, at inflation.
	        	int type = getItemViewType(position);
	        	ViewHolder1 holder1 = null;
	        	ViewHolder2 holder2 = null;
	        	if(convertView == null){
	        		inflater = LayoutInflater.from(context);
	        		if(type == TYPE_1){
	        			convertView = inflater.inflate(R.layout.sort_item_eight, parent, false);
	        			holder1 = new ViewHolder1();
	        			holder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
	    				holder1.title = (TextView) convertView.findViewById(R.id.title);
	    				holder1.title1 = (TextView) convertView.findViewById(R.id.title1);
	    				holder1.title2 = (TextView) convertView.findViewById(R.id.title2);
	    				holder1.title3 = (TextView) convertView.findViewById(R.id.title3);
	    				holder1.total = (TextView) convertView.findViewById(R.id.total);
	    				holder1.total1 = (TextView) convertView.findViewById(R.id.total1);
	    				holder1.total2 = (TextView) convertView.findViewById(R.id.total2);
	    				holder1.total3 = (TextView) convertView.findViewById(R.id.total3);
	    				holder1.botal = (TextView) convertView.findViewById(R.id.botal);
	    				holder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
	    				holder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);
	    				holder1.botal3 = (TextView) convertView.findViewById(R.id.botal3);
	    				// The hot-brand entries use fixed brand ids and names instead of rows from
	    				// brandlist. They open the model list of their brand id with the same
	    				// arguments as a pick from the list.
	    				holder1.title.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						// The label and id are fixed in code. The model popup opens over
	    						// this brand popup, and a model pick closes both.
	    						String text = "北方交通";
	    						String brandId = "418";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.title1.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "长江";
	    						String brandId = "417";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.title2.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "京城重工";
	    						String brandId = "277";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.title3.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "柳工";
	    						String brandId = "267";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.total.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "三一重工";
	    						String brandId = "260";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.total1.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "泰安东岳";
	    						String brandId = "264";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.total2.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "徐工";
	    						String brandId = "258";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	    				holder1.total3.setOnClickListener(new View.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(View clicked) {
	    						String text = "中联重科";
	    						String brandId = "259";
	    						getModelByBrandId(brandId,text,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
	    					}
	    				});
	        			convertView.setTag(holder1);
	        		}else{
	        			convertView = inflater.inflate(R.layout.sort_item, parent, false);
	        			holder2 = new ViewHolder2();
	        			holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
	    				holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
	    				convertView.setTag(holder2);
	        		}
	        	}else{
	        		if (type == TYPE_1) {
	                    holder1 = (ViewHolder1) convertView.getTag();
	                } else if (type == TYPE_2) {
	                    holder2 = (ViewHolder2) convertView.getTag();
	                }
	        	}
				// Header rows only set their label; brand rows map position p to list index p - 1.
				if (type == TYPE_1) {
					holder1.tvLetter.setText("热门品牌");
				} else {
					PersonDto mContent = list.get(position-1);
					
					//根据position获取分类的首字母的Char ascii值
					int section = getSectionForPosition(position-1);
					
					//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					holder2.tvTitle.setText(mContent.getName());
					// A letter heading shows only on the first row with that letter. With sort
					// letters A, A, B, row 3 (index 2) is the first B and shows "B", while row 2
					// (index 1) is not the first A and hides it.
					if(position-1 == getPositionForSection(section)){
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					}else{
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				
				return convertView;
			}
			
	        //根据ListView的当前位置获取分类的首字母的Char ascii值
			public int getSectionForPosition(int position) {
				// Returns the char code of the row's sort letter, for example 66 for "B", which
				// getPositionForSection compares against.
				return list.get(position).getSortLetters().charAt(0);
			}

			//根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
			public int getPositionForSection(int section) {
				// Scans the list for the first brand whose uppercased sort letter equals the code,
				// and returns -1 when none matches; the SideBar handler maps -1 to the header row.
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
			 */
			private String getAlpha(String str) {
				// Uppercases the first character of the trimmed text, so "  bxx" gives "B" and
				// "9x" gives "#".
				String  sortStr = str.trim().substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}
			@Override
			public Object[] getSections() {
				return null;
			}
			
			/**
			 * The holders cache each row kind's views, so recycled rows skip findViewById.
			 */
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
	    		TextView botal3;
	    	}
			
	        final class ViewHolder2 {
	    		TextView tvTitle;
	    		TextView tvLetter;
	    	}
		}
		
	}
	
	
}
