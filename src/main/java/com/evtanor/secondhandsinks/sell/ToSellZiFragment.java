/*
 * Builds a sell form for one product category: one item row of pickers for brand and model,
 * factory year, location, chassis and working condition, plus fields for mileage, serial number
 * and asking price. Each pick stores an id or label in a "*1" field and reruns getAssessType,
 * which posts every current selection and, on a successful reply, shows the assessed price and
 * asks getUpPrice for a second figure. addNew checks the row and both contacts, copies the *1
 * fields into the upload fields and starts ImageActivity with them as extras. Brand and model
 * lists are cached in SharedPrefsUtil and replayed when a request fails. A "zi" broadcast,
 * registered in onCreateView and unregistered in onDestroyView, resets the form.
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

@SuppressWarnings("unchecked")
public class ToSellZiFragment extends Fragment {

	/**
	 * Item-row inputs and contacts: et_4 is the mileage that getAssessType checks and sends as
	 * Hours, et_xl the serial and et_yj the asking price read by addNew; contacts and contactTel
	 * are the publisher, contacts1 and contactTel1 the seller, all found in the fragment's own
	 * view.
	 */
	private EditText et_4, et_xl, contacts, contactTel, contacts1, contactTel1,
			et_yj;
	private Button basicbutton;
	private ScrollView sv;
	/**
	 * tv_2, tv_3, tv_5 and tv_6 are picker labels whose non-empty text counts as "chosen" for both
	 * getAssessType and addNew; tv_sc shows the assessed price, tv_jy the getUpPrice figure, and
	 * line8 and line9 appear together with the result rows.
	 */
	private TextView tv_2, tv_3, tv_5, tv_6, tv_sc, tv_jy, line8, line9;
	/**
	 * OutYears1 holds the year picker's displayed text; xing_id holds the tag of the chosen
	 * chassis row and is sent as Zxdp in every assessment and as the chassisType extra.
	 */
	private String OutYears, OutYears1, xing_id;
	/**
	 * Upload copies, written only by addNew from the matching *1 fields once every item check has
	 * passed, then read into the ImageActivity extras.
	 */
	private String ProType, ProductBrands, ProductModels, Provinces, Hours,
			ChargePrices, Prices; // 参数上传服务器参数
	/**
	 * Current selections, written by the pickers and by addNew (Hours1, ChargePrices1) and read by
	 * every getAssessType call; Prices1 stays null until an assessment of type 1 succeeds.
	 */
	private String ProductBrands1, ProductModels1, Provinces1, Hours1,
			ChargePrices1, Prices1;// 参数
	private LinearLayout linearLayout;
	/**
	 * Client kept for getBrandByTypeId; the other requests each build their own FinalHttp.
	 */
	private FinalHttp http;
	/**
	 * Assigned nowhere else in this class, so the bulldozerType extra is always the empty string.
	 */
	private String bulldozerType = "";
	private String xulie;// 序列号
	/**
	 * Stays null until the rl_7 picker is used; sent as working in each assessment and as the
	 * breakerMode extra.
	 */
	private String work_id;// 工况id

	/**
	 * Sent as proTypeId for brands, typeid for years, and as the ProductTypes extra;
	 * getBrandByTypeId and getAssessType send the literal "39" instead of reading this field.
	 */
	private String ProType1 = "39"; // 产品类别id
	/**
	 * Prices2 and Prices3 are written only by assessments of type 2 or 3; every call in this class
	 * passes type 1.
	 */
	private String Prices2;// 价格
	private String Prices3 = "";// 价格
	/**
	 * chui1 and yuan1 are always 1 here and reach getAssessType as the strings "1".
	 */
	private int chui1 = 1;// 主副锤
	private int yuan1 = 1;// 原厂非原厂
	/**
	 * Incremented by each getAssessType call; a reply is applied only if the number it captured
	 * still equals this field. Example: requests 4 and 5 overlap; when 4's reply arrives the field
	 * is 5, so it is dropped and only 5 can set the price.
	 */
	private int assessSeq;// 评估请求序号
	/**
	 * Handles the "zi" action. It refills the publisher contact from the application according to
	 * the account type ("0" or "1"), clears the seller contact and every item field, and hides the
	 * result rows. Only the views are reset. Stored ids such as ProductBrands1 and OutYears1 keep
	 * their values; clearing et_4 reruns getAssessType, which clears Prices1.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String comOrPer = SHSApplication.getInstance().getComOrPerson();
			if ("0".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getName().trim());
				contactTel.setText(SHSApplication.getInstance().getTelLog()
						.trim());
			} else if ("1".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getBusContactPer()
						.trim());
				contactTel.setText(SHSApplication.getInstance().getBusContactTel()
						.trim());
			}
			contacts1.setText("");
			contactTel1.setText("");

			 tv_2.setText("");
			 tv_3.setText("");
			 tv_5.setText("");
			 tv_6.setText("");
			 et_4.setText("");

			tv_sc.setText("");
			tv_jy.setText("");
			et_xl.setText(""); // 序列号
			et_yj.setText(""); // 要价
			line8.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
			rl_9.setVisibility(View.GONE);
			rl_10.setVisibility(View.GONE);
		}
	};

	/**
	 * rl_2 opens the brand picker; rl_9 and rl_10 are result rows that stay GONE until an
	 * assessment succeeds.
	 */
	private RelativeLayout rl_2, rl_9;
	private LinearLayout line1, rl_10;
	/**
	 * Brand picker built once in onCreateView and reused; getBrandType refills its list and
	 * reattaches its item listener on every rl_2 tap.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Holds the latest year or location popup so its item listener can dismiss it.
	 */
	private MyPopupWindow menuZM;
	private int addcount;
	/**
	 * Used with Collections.sort to order brandlist by each entry's sort letter.
	 */
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;

	/**
	 * Chassis options from getBrandByTypeId: xinglist keeps the Value ids in server order and xing
	 * maps each Value to its Text; the rl_6 picker receives both.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * Working-condition options filled the same way from the Working array and read by the rl_7
	 * picker.
	 */
	private Map<String, String> work = new HashMap<String, String>();
	private ArrayList<String> worklist = new ArrayList<String>();
	/**
	 * Location options: list_place_id holds codeid values and map_place maps codeid to cityname;
	 * both are cleared on each rl_5 tap before getParentType appends.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Year options, Value to Text, cleared on each rl_3 tap before getDateType appends.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	/**
	 * Brand rows shown by menuZM1; adapter row i shows entry i-1 because row 0 is the header.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in the http field for getBrandByTypeId.
		http = new FinalHttp();
		View v = inflater.inflate(R.layout.to_sell_wajf, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sv = (ScrollView) v.findViewById(R.id.sv);

		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);
		contacts1 = (EditText) v.findViewById(R.id.contant1);
		contactTel1 = (EditText) v.findViewById(R.id.tel1);

		// Fills the publisher from account data: "0" uses the name and login phone, "1" the
		// business contact person and phone; any other value leaves both fields empty.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if ("0".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog()
					.trim());
		} else if ("1".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getBusContactPer()
					.trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel()
					.trim());
		}
		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);

		// Created before the item row so the rl_2 listener and the SortAdapter header shortcuts
		// can reach it.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);

		// line1 is the only item row; every item view below is looked up in it, and showValue and
		// addNew search it again.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.to_sell_zi_item1, null);
		tv_2 = (TextView) line1.findViewById(R.id.tv_2);
		tv_3 = (TextView) line1.findViewById(R.id.tv_3);
		tv_5 = (TextView) line1.findViewById(R.id.tv_5);
		tv_6 = (TextView) line1.findViewById(R.id.tv_6);
		et_4 = (EditText) line1.findViewById(R.id.et_4);
		tv_sc = (TextView) line1.findViewById(R.id.tv_sc);
		tv_jy = (TextView) line1.findViewById(R.id.tv_jy);
		et_xl = (EditText) line1.findViewById(R.id.et_xl);
		et_yj = (EditText) line1.findViewById(R.id.et_yj);
		line8 = (TextView) line1.findViewById(R.id.line8);
		line9 = (TextView) line1.findViewById(R.id.line9);
		rl_9 = (RelativeLayout) line1.findViewById(R.id.rl_9);
		rl_10 = (LinearLayout) line1.findViewById(R.id.rl_10);
		rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);
		// brandlist is cleared before each load because the success path of getBrandType only
		// appends to it.
		rl_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()) {
					brandlist.clear();
					getBrandType();

				}
			}
		});

		// 底盘
		RelativeLayout rl_6 = (RelativeLayout) line1.findViewById(R.id.rl_6);
		// With no chassis options loaded yet, the tap only starts getBrandByTypeId, so the user
		// taps again once it has returned.
		rl_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (!SHSApplication.getInstance().isFastClick()) {
					if (xinglist.isEmpty()) {
						getBrandByTypeId();
						return;
					}
					final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "底        盘"); // 自定义popupwindow
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View view_inner, int arg2, long arg3) {
							TextView textView = (TextView) view_inner
									.findViewById(R.id.textView);
							String bulldozerType1 = textView.getText()
									.toString();
							String value = textView.getTag().toString();
							// The row's tag is the chassis id; it is kept for the next assessment
							// while the row text goes to the label.
							xing_id = textView.getTag().toString();
							// v is the tapped rl_6 row, so tv_6 is looked up inside it.
							TextView tonTv = (TextView) v
									.findViewById(R.id.tv_6);
							tonTv.setText(bulldozerType1);
							tonTv.setTag(value);
							menuZM.dismiss();
							// Re-assesses with the new chassis; the request goes out only when
							// brand, year, location, chassis and mileage all hold text.
							getAssessType(tv_2, tv_3, tv_5, tv_6, et_4,
									ProductBrands1, ProductModels1, OutYears1,
									Provinces1, Hours1, yuan1 + "", chui1 + "",
									rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
						}
					});
					View view = getView().findViewById(R.id.main);
					menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		// 工况
		RelativeLayout rl_7 = (RelativeLayout) line1.findViewById(R.id.rl_7);
		// Same flow as rl_6 for the working condition, writing the label tv_7 and work_id; tv_7 is
		// not among the views getAssessType checks, so an assessment can run before a condition is
		// chosen.
		rl_7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (!SHSApplication.getInstance().isFastClick()) {
					if (worklist.isEmpty()) {
						getBrandByTypeId();
						return;
					}
					final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "工        况"); // 自定义popupwindow
					menuZM.setList(worklist);
					menuZM.setItemList(work);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View view_inner, int arg2, long arg3) {
							TextView textView = (TextView) view_inner
									.findViewById(R.id.textView);
							String bulldozerType1 = textView.getText()
									.toString();
							String value = textView.getTag().toString();
							work_id = textView.getTag().toString();
							TextView tonTv = (TextView) v
									.findViewById(R.id.tv_7);
							tonTv.setText(bulldozerType1);
							tonTv.setTag(value);
							menuZM.dismiss();
							getAssessType(tv_2, tv_3, tv_5, tv_6, et_4,
									ProductBrands1, ProductModels1, OutYears1,
									Provinces1, Hours1, yuan1 + "", chui1 + "",
									rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
						}
					});
					View view = getView().findViewById(R.id.main);
					menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);
		// Year options are cleared before getDateType appends to them; without this each tap would
		// repeat every year.
		rl_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()) {
					list_year_id.clear();
					map_year.clear();
					getDateType();

				}
			}
		});
		RelativeLayout rl_5 = (RelativeLayout) line1.findViewById(R.id.rl_5);
		// Location options are cleared for the same reason before getParentType appends.
		rl_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()) {
					list_place_id.clear();
					map_place.clear();

					getParentType();

				}
			}
		});

		// 编辑框添加文本变化监听器
		et_4.addTextChangedListener(new TextWatcher() {

			// 文本变化时触发
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// 文本变化前触发
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 文本变化后触发
			public void afterTextChanged(Editable s) {
				// Every mileage edit reruns the assessment, which first clears Prices1, so addNew
				// cannot submit a price assessed for an older mileage.
				getAssessType(tv_2, tv_3, tv_5, tv_6, et_4, ProductBrands1,
						ProductModels1, OutYears1, Provinces1, Hours1, yuan1
								+ "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy,
						line8, line9, 1);
			}
		});

		// The row joins the container only after all its listeners are set.
		linearLayout.addView(line1);

		basicbutton = (Button) v.findViewById(R.id.basicbutton);

		basicbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().isFastClick()) {
					addNew();
				}
			}
		});
		// Registered once per created view; onDestroyView unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("zi");
		getActivity().registerReceiver(broadcastReceiver, filter);
		// Loads the chassis and working-condition options when the view is created, and again
		// when a picker is opened with an empty list. The rl_6 and rl_7 pickers read them.
		getBrandByTypeId();
		return v;
	}

	@Override
	public void onDestroyView() {
		// Pairs with registerReceiver in onCreateView; the receiver writes to line1's views, so it
		// must not outlive them.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * 页面搜索条件选值返回
	 */
	public void showValue(String type, ArrayList<String> boxvallist,
			ArrayList<String> boxtextlist) {
		// Only type "0" has a target, the brand0 view in line1; any other type leaves tv null and
		// nothing changes.
		TextView tv = null;
		if ("0".equals(type)) {
			tv = (TextView) line1.findViewById(R.id.brand0);
		}
		if (tv != null) {
			// Arrays.toString gives "[a, b]" and the substring drops the brackets, so labels A and
			// B become "A, B"; an empty list gives "[]" and thus "". The tag is built from the
			// values the same way.
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,
					Arrays.toString(boxtextlist.toArray()).length() - 1));
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,
					Arrays.toString(boxvallist.toArray()).length() - 1));
		}
	}

	/**
	 * 校验必填项，通过后将参数传递至ImageActivity
	 */
	private void addNew() {
		// Item checks run in order and stop at the first failure with a toast: brand/model, year,
		// location, chassis, mileage, serial, asking price, mileage range, then a present
		// assessment.
		if (line1 != null) {
			TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT)
						.show();
				return;

			}
			TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
			if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
			if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			TextView tv_6 = (TextView) line1.findViewById(R.id.tv_6);
			if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			final EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
			// Hours1 is stored here even when a later check fails.
			Hours1 = et_4.getText().toString().trim();
			if (TextUtils.isEmpty(Hours1)) {
				Toast.makeText(getActivity(), "请输入公里数！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			xulie = et_xl.getText().toString().trim();
			if (TextUtils.isEmpty(xulie.trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Example: "A1234" has 5 characters and is refused; "A12345" passes.
			if (xulie.trim().length() < 6) {
				Toast.makeText(getActivity(), "请至少输入6位序列号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			ChargePrices1 = et_yj.getText().toString().trim();
			if (TextUtils.isEmpty(ChargePrices1.trim())) {

				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Only the upper bound is checked here; a mileage of 0 is refused by getAssessType,
			// which leaves Prices1 null so the check below stops the submit.
			if (StringUtil.parseCount(et_4.getText().toString()) > 300000) {

				Alert.onlyAlertDialog(getActivity(), "公里数应在0-300000之间！",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clearing the field fires the TextWatcher, which reruns the
								// assessment and clears Prices1.
								et_4.setText("");
							}
						}, null);
				return;
			}

			// Prices1 is null from the start of each assessment until a successful reply, so a
			// pending or failed assessment blocks submission.
			if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
				Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The upload fields change only here, after every item check has passed.
			ProType = ProType1;
			ProductBrands = ProductBrands1;
			ProductModels = ProductModels1;
			OutYears = OutYears1;
			Provinces = Provinces1;
			Hours = Hours1;
			ChargePrices = ChargePrices1;
			Prices = Prices1;

		}

		// Contact checks stop at the first empty field; both phones must then pass
		// VerificationUtil.checkMobile before ImageActivity starts.
		if (TextUtils.isEmpty(contacts.getText().toString().trim())) {
			Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(contactTel.getText().toString().trim())) {
			Toast.makeText(getActivity(), "发布人联系电话为空！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contacts1.getText().toString().trim())) {
			Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(contactTel1.getText().toString().trim())) {
			Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (!VerificationUtil.checkMobile(contactTel.getText()
				.toString().trim())) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
		} else if (!VerificationUtil.checkMobile(contactTel1.getText()
				.toString().trim())) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Extras carry the copied values; IsOriginals, IsHammers, rollerDriveMode and
			// rollerWalkWay are sent empty.
			Intent intent = new Intent(getActivity(), ImageActivity.class);
			intent.putExtra("ProductTypes", ProType); // 产品类型
			intent.putExtra("ProductBrands", ProductBrands); // 品牌
			intent.putExtra("ProductModels", ProductModels); // 型号
			intent.putExtra("OutYears", OutYears); // 出厂年份
			intent.putExtra("Provinces", Provinces); // 地区
			intent.putExtra("Hours", Hours); // 公里数
			intent.putExtra("ContactPerson", contacts1.getText().toString()); // 联系人
			intent.putExtra("ContactTel", contactTel1.getText().toString()); // 手机号
			intent.putExtra("Publisher", contacts.getText().toString()); // 发布人
			intent.putExtra("PublisherTel", contactTel.getText().toString()); // 发布手机号

			intent.putExtra("CreateUser", SHSApplication.getInstance()
					.getUserId_2());
			intent.putExtra("IsOriginals", "");
			intent.putExtra("IsHammers", "");
			intent.putExtra("ChargePrices", ChargePrices); // 定价
			intent.putExtra("Prices", Prices); // 评估价
			intent.putExtra("xulie", xulie); // 序列号

			intent.putExtra("bulldozerType", bulldozerType);
			intent.putExtra("rollerDriveMode", "");
			intent.putExtra("rollerWalkWay", "");
			// work_id and xing_id are null here if their pickers were never used.
			intent.putExtra("breakerMode", work_id); // 工况
			intent.putExtra("chassisType", xing_id); // 底盘

			startActivity(intent);
		}

	}

	/**
	 * 获取底盘和工况
	 */
	private void getBrandByTypeId() {
		// A reply without success true leaves the old options untouched.
		String url = "https://www.ershouhui.com/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "39");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Options are cleared only after a successful reply, then rebuilt from
				// data.EquType for chassis and data.Working for working condition, each entry's
				// trimmed Value as id and Text as label.
				if (resultsuccess.get("success").equals(true)) {
					xinglist.clear();
					xing.clear();
					worklist.clear();
					work.clear();
					Map<String, Object> data = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());
					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(data.get("EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString()
								.trim());
						xing.put(Xinglist.get(i).get("Value").toString()
								.trim(), Xinglist.get(i).get("Text")
								.toString().trim());
					}
					List<Map<String, Object>> Worklist = JsonChangeTools
							.getList(data.get("Working").toString());
					for (int i = 0; i < Worklist.size(); i++) {
						worklist.add(Worklist.get(i).get("Value").toString()
								.trim());
						work.put(Worklist.get(i).get("Value").toString().trim(),
								Worklist.get(i).get("Text").toString().trim());
					}

				} 
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 根据产品类别来获取品牌
	 * 
	 */
	private void getBrandType() {
		// postDelayed with 0 runs the request on a later pass of the looper, after the click
		// handler has returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.ershouhui.com/api/Product/GetNewBrandByProType";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("proTypeId", ProType1);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						// The raw reply is saved under key "39" so onFailure can rebuild the list
						// without the network.
						SharedPrefsUtil.putValue(getActivity(), "39", t);
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									PersonDto sortModel = new PersonDto();
									sortModel.setName(array.getJSONObject(i)
											.getString("Text"));
									sortModel.setId(array.getJSONObject(i)
											.getString("Value"));
									// 汉字转换成拼音
									String pinyin = characterParser
											.getSelling(array.getJSONObject(i)
													.getString("Text"))
											.substring(0, 1).toUpperCase();
									// 正则表达式，判断首字母是否是英文字母
									if (pinyin.matches("[A-Z]")) {
										// Each sort letter is the upper-cased first letter of the
										// name's pinyin; anything outside A to Z becomes "#",
										// which the SideBar and section captions rely on.
										sortModel
												.setSortLetters(pinyin
														.toUpperCase());
									} else {
										sortModel.setSortLetters("#");
									}
									brandlist.add(sortModel);
								}
								// 根据a-z进行排序
								Collections.sort(brandlist, pinyinComparator);
							}
						} catch (JSONException e) {

							Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT).show();
						}
						// The picker is shown even after a parse error or a reply without success,
						// with whatever brandlist then holds.
						menuZM1.setList(brandlist);
						View view = getActivity().findViewById(R.id.main);
						menuZM1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int i, long arg3) {
								// Row 0 is the header of brand shortcuts, so row i maps to
								// brandlist entry i-1 and taps on row 0 itself are ignored.
								if (i != 0) {
									String brandName = brandlist.get(i - 1)
											.getName();
									String brandId = brandlist.get(i - 1)
											.getId();
									Log.e("", "brandId--" + brandId);
									// The brand picker stays open until a model is chosen;
									// getModelByBrandId dismisses it then.
									getModelByBrandId(brandId,
											brandName, rl_2, tv_2, menuZM1,
											tv_2, tv_3, tv_5, tv_6, et_4, rl_9,
											rl_10, tv_sc, tv_jy, line8, line9, 1);
								}
							}
						});

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						// With a cached reply, the list is rebuilt from it exactly as the success
						// path does and the picker is shown; with no cache nothing appears.
						if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(
								getActivity(), "39", ""))) {
							brandlist.clear();
							String t1 = SharedPrefsUtil.getValue(getActivity(),
									"39", "");
							try {
								JSONObject object = new JSONObject(t1);
								if (object.getBoolean("success")) {
									JSONArray array = object
											.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										PersonDto sortModel = new PersonDto();
										sortModel.setName(array
												.getJSONObject(i).getString(
														"Text"));
										sortModel.setId(array.getJSONObject(i)
												.getString("Value"));
										// 汉字转换成拼音
										String pinyin = characterParser
												.getSelling(
														array.getJSONObject(i)
																.getString(
																		"Text"))
												.substring(0, 1).toUpperCase();
										// 正则表达式，判断首字母是否是英文字母
										if (pinyin.matches("[A-Z]")) {
											sortModel.setSortLetters(pinyin
													.toUpperCase());
										} else {
											sortModel.setSortLetters("#");
										}
										brandlist.add(sortModel);
									}
									// 根据a-z进行排序
									Collections.sort(brandlist, pinyinComparator);
								}
							} catch (JSONException e) {

								Toast.makeText(getActivity(), "数据异常......",
										Toast.LENGTH_SHORT).show();
							}
							menuZM1.setList(brandlist);
							View view = getActivity().findViewById(R.id.main);
							menuZM1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int i, long arg3) {
									if (i != 0) {
										String brandName = brandlist.get(i - 1)
												.getName();
										String brandId = brandlist.get(i - 1)
												.getId();
										Log.e("", "brandId--" + brandId);
										getModelByBrandId(brandId,
												brandName, rl_2, tv_2, menuZM1,
												tv_2, tv_3, tv_5, tv_6, et_4,
												rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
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
	 * 获取型号带有价格联动的 getModelByBrandId(返回model_id，Text b)
	 */
	private void getModelByBrandId(final String brandId, final String branName,
			final RelativeLayout relativeLayout, final TextView textView,
			final SelectPicPopupWindow menuWindow, final TextView proTypeId,
			final TextView year, final TextView place, final TextView work,
			final EditText hour, final RelativeLayout rl_9,
			final LinearLayout rl_10, final TextView tv_sc,
			final TextView tv_jy, final TextView line8, final TextView line9,
			final int type) {
		// Each reply is cached under the brand id and onFailure replays that cache, so a brand
		// loaded once can still show its models without the network.
		String url = "https://www.ershouhui.com/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		FinalHttp http = new FinalHttp();
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				SharedPrefsUtil.putValue(getActivity(), brandId, t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray array = object.getJSONArray("data");
						// modellist keeps the Value ids in server order and models maps each to
						// its Text for the popup.
						Map<String, String> models = new HashMap<String, String>();
						ArrayList<String> modellist = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							modellist.add(array.getJSONObject(i).getString(
									"Value"));
							models.put(
									array.getJSONObject(i).getString("Value"),
									array.getJSONObject(i).getString("Text"));
						}
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, branName + "型号"); // 自定义popupwindow
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view_inner, int arg2, long arg3) {
								TextView tv = (TextView) view_inner
										.findViewById(R.id.textView);
								String modelName = tv.getText()
										.toString();
								// Only type 1 stores the chosen model id, with its brand id. The
								// label is updated for any type.
								if (type == 1) {
									ProductBrands1 = brandId;
									ProductModels1 = tv.getTag()
											.toString();
								}
								// The label is the brand name followed directly by the model text,
								// e.g. brand "X" and model "200" give "X200".
								textView.setText(branName + modelName);
								menuZM.dismiss();
								// Both popups close, so one model pick returns the user to the
								// form.
								menuWindow.dismiss();

								// ProductBrands1 and ProductModels1 are read at tap time, after
								// the assignment above, so the request carries the new ids.
								getAssessType(proTypeId, year, place, work,
										hour, ProductBrands1, ProductModels1,
										OutYears1, Provinces1, Hours1, yuan1
												+ "", chui1 + "", rl_9, rl_10,
										tv_sc, tv_jy, line8, line9, type);
							}

						});
						View view = getActivity()
								.findViewById(R.id.main);
						menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				// Without a cached reply for this brand, the failure shows nothing.
				if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(),
						brandId, ""))) {
					String t1 = SharedPrefsUtil.getValue(getActivity(),
							brandId, "");

					try {
						JSONObject object = new JSONObject(t1);
						if (object.getBoolean("success")) {
							JSONArray array = object.getJSONArray("data");
							Map<String, String> models = new HashMap<String, String>();
							ArrayList<String> modellist = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								modellist.add(array.getJSONObject(i).getString(
										"Value"));
								models.put(array.getJSONObject(i).getString(
										"Value"), array.getJSONObject(i)
										.getString("Text"));
							}
							final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
									getActivity(), null, branName + "型号"); // 自定义popupwindow
							menuZM.setList(modellist);
							menuZM.setItemList(models);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View view_inner, int arg2, long arg3) {
									TextView tv = (TextView) view_inner
											.findViewById(R.id.textView);
									String modelName = tv.getText()
											.toString();
									if (type == 1) {
										ProductBrands1 = brandId;
										ProductModels1 = tv.getTag()
												.toString();
									}
									textView.setText(branName + modelName);
									menuZM.dismiss();
									menuWindow.dismiss();

									getAssessType(proTypeId, year, place, work,
											hour, ProductBrands1, ProductModels1,
											OutYears1, Provinces1, Hours1, yuan1
													+ "", chui1 + "", rl_9,
											rl_10, tv_sc, tv_jy, line8, line9,
											type);
								}

							});
							View view = getActivity()
									.findViewById(R.id.main);
							menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(), "数据异常......",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	/**
	 * 获取出厂年份
	 */
	private void getDateType() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.ershouhui.com/api/Assess/GetDateListByType";
				AjaxParams ajaxParams = new AjaxParams();
				// Year options are appended to list_year_id and map_year, which the rl_3 tap
				// clears first.
				ajaxParams.put("typeid", ProType1);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2 = array.getJSONObject(i);
									list_year_id.add(object2.getString("Value"));
									map_year.put(object2.getString("Value"),
											object2.getString("Text"));
								}
								menuZM = new MyPopupWindow(getActivity(), null,
										"出厂年份"); // 自定义popupwindow
								menuZM.setList(list_year_id);
								menuZM.setItemList(map_year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View view_inner, int arg2, long arg3) {
										TextView textView = (TextView) view_inner
												.findViewById(R.id.textView);
										String year_name = textView.getText()
												.toString();
										// OutYears1 takes the displayed text rather than the row
										// tag, so Year is sent as the label shown; the location
										// picker stores its tag instead.
										OutYears1 = textView.getText()
												.toString();
										tv_3.setText(year_name);
										menuZM.dismiss();
										
										
										getAssessType(tv_2, tv_3, tv_5, tv_6,
												et_4, ProductBrands1,
												ProductModels1, OutYears1,
												Provinces1, Hours1, yuan1 + "",
												chui1 + "", rl_9, rl_10, tv_sc,
												tv_jy, line8, line9,1);
									}
								});
								View view = getActivity().findViewById(R.id.main);
								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {

								// A reply without success shows a toast and no picker.
								Toast.makeText(getActivity(), "服务端异常......",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {

							Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, 0);
	}

	/**
	 * 获取设备所在地
	 */
	private void getParentType() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.ershouhui.com/api/Pcc/GetAreaListByParentId";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("parentId", "0");
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2 = array.getJSONObject(i);
									// Each option is keyed by codeid with cityname as its label.
									list_place_id
											.add(object2.getString("codeid"));
									map_place.put(object2.getString("codeid"),
											object2.getString("cityname"));
								}
								menuZM = new MyPopupWindow(getActivity(), null,
										"设备所在地"); // 自定义popupwindow
								menuZM.setList(list_place_id);
								menuZM.setItemList(map_place);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View view_inner, int arg2, long arg3) {
										TextView textView = (TextView) view_inner
												.findViewById(R.id.textView);
										String place_name = textView.getText()
												.toString();
										// Provinces1 takes the row tag, a codeid, while tv_5 shows
										// the name.
										Provinces1 = textView.getTag()
												.toString();
										tv_5.setText(place_name);
										menuZM.dismiss();
										getAssessType(tv_2, tv_3, tv_5, tv_6,
												et_4, ProductBrands1,
												ProductModels1, OutYears1,
												Provinces1, Hours1, yuan1 + "",
												chui1 + "", rl_9, rl_10, tv_sc,
												tv_jy, line8, line9,1);
									}
								});
								View view = getActivity().findViewById(R.id.main);
								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {

								Toast.makeText(getActivity(), "服务端异常......",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {

							Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, 0);
	}

	/**
	 * 服务端传递相应参数并获取评估结果
	 */
	public void getAssessType(final TextView proTypeId, final TextView year,
			final TextView place, TextView work, final EditText hour,
			final String brandId, final String modelId, String year_out_id,
			final String proId, final String hour_id, final String mYuan_id,
			final String mZhu_id, final RelativeLayout rl_9,
			final LinearLayout rl_10, final TextView tv_sc,
			final TextView tv_jy, final TextView line8, final TextView line9,final int type) {

		// The number is taken before any early return, so even a call that stops at the checks
		// makes older replies still in flight stale.
		final int seq = ++assessSeq;
		// Clearing before the checks means an incomplete or out-of-range form always leaves no
		// price for addNew; only type 1 clears Prices1.
		if (type == 1) {
			Prices1 = null;
		}

		// All five views must hold text; callers pass tv_6 as work. When one is empty the call
		// ends without any message.
		if (TextUtils.isEmpty(proTypeId.getText().toString().trim())
				|| TextUtils.isEmpty(year.getText().toString().trim())
				|| TextUtils.isEmpty(place.getText().toString().trim())
				|| TextUtils.isEmpty(work.getText().toString().trim())
				|| TextUtils.isEmpty(hour.getText().toString().trim()))
			return;
		// Zero or above 300000 shows an alert whose button clears the field; that edit reruns this
		// method through the TextWatcher, which then stops at the empty check. Example: "350000"
		// raises the alert.
		if (StringUtil.parseCount(hour.getText().toString()) > 300000
				|| StringUtil.parseCount(hour.getText().toString()) == 0) {
			Alert.onlyAlertDialog(getActivity(), "公里数应在1-300000之间！",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hour.setText("");
						}
					}, null);
			return;
		}
		String url = "https://www.ershouhui.com/api/Assess/GetAssResult";
		AjaxParams ajaxParams = new AjaxParams();
		// Brand, model, province and year come from the arguments as they were at call time, while
		// Zxdp and working read xing_id and work_id directly.
		ajaxParams.put("id", "1");
		ajaxParams.put("Typeid", "39");
		ajaxParams.put("Brandid", brandId);
		ajaxParams.put("Modelid", modelId);
		ajaxParams.put("Provinceid", proId);
		ajaxParams.put("Hours", hour.getText().toString().trim());
		ajaxParams.put("Year", year_out_id);
		ajaxParams.put("Isoriginal", "");
		ajaxParams.put("Ishammer", "");
		ajaxParams.put("Asstype", "2");

		ajaxParams.put("DrivingMode", "");
		ajaxParams.put("WalkingWay", "");
		ajaxParams.put("TerrainType", "");
		ajaxParams.put("PscType", "");

		ajaxParams.put("Zxdp", xing_id);
		ajaxParams.put("working", work_id);
		FinalHttp http = new FinalHttp();
		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				// Replies to superseded requests are dropped before any view changes.
				if (seq != assessSeq) {
					return;
				}
				Log.e("ttttttttttttttttttttt", t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						// Result rows are revealed only on a successful reply; the "zi" broadcast
						// hides them again.
						if (rl_9.getVisibility() == View.GONE) {
							rl_9.setVisibility(View.VISIBLE);
						}
						if (rl_10.getVisibility() == View.GONE) {
							rl_10.setVisibility(View.VISIBLE);
						}
						if (line8.getVisibility() == View.GONE) {
							line8.setVisibility(View.VISIBLE);
						}
						if (line9.getVisibility() == View.GONE) {
							line9.setVisibility(View.VISIBLE);
						}
						JSONObject json = object.getJSONObject("data");
						// tv_sc shows the price for any type, but only the Prices field matching
						// type is set before getUpPrice fills tv_jy; a type other than 1, 2 or 3
						// stores nothing.
						tv_sc.setText(json.getString("Price"));
					
						switch(type)
						{
						case 1:
							Prices1 = "" + json.getString("Price");
							getUpPrice(Prices1, tv_jy);
							break;
						case 2:
							Prices2 = "" + json.getString("Price");
							getUpPrice(Prices2, tv_jy);
							break;
						case 3:
							Prices3 = "" + json.getString("Price");
							getUpPrice(Prices3, tv_jy);
							break;
						}
					
				
						
						
					} else {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// On a parse error loading is cancelled and a toast shown; for type 1 Prices1
					// stays null.
					SHSApplication.getInstance().cancelNetLoading();
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				// A network failure leaves Prices1 null for type 1, so addNew keeps refusing until
				// a later assessment succeeds.
				SHSApplication.getInstance().cancelNetLoading();
				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 根据评估价获取价格并显示在tv_jy
	 */
	private void getUpPrice(final String price, final TextView tv_jy) {
		// Sends the price string as received and writes the reply's data string into tv_jy, using
		// its own client.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.ershouhui.com/api/Business/GetUpPrice";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("price", price);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {

								tv_jy.setText(object.getString("data"));
							} else {

								Toast.makeText(getActivity(), "服务端异常......",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable throwable, int i, String s) {
						super.onFailure(throwable, i, s);
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, 0);
	}

	/**
	 * 提供精确地加法运算的add方法
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Going through Double.toString makes each operand its shortest decimal form, so 0.1 plus
		// 0.2 gives 0.3 rather than the 0.30000000000000004 of plain double addition.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * Brand picker popup: a ListView of brand rows below a header row, a SideBar for jumping by
	 * letter, and a cancel button; as an inner class its header shortcuts reach the fragment's
	 * views and getModelByBrandId.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private Context context;
		private Button btn_cancel;
		private View mMenuView;

		/**
		 * Replaces the placeholder listener set in the constructor; getBrandType calls this after
		 * every load.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

			sortListView.setOnItemClickListener(listener);

		}

		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private ListView sortListView;
		private String proTypeId; // 产品类别
		/**
		 * Brand rows after the header; setList replaces this reference, and getBrandType passes
		 * brandlist itself.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context,
				View.OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);
			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// The touched letter maps to the first list index with that sort letter, plus
					// 1 for the header row; a letter with no entry scrolls to the top. Example:
					// the first "B" entry at index 3 selects row 4.
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// Placeholder so the list has a listener until setOnItemClickListener replaces it.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				}
			});

			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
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

				public boolean onTouch(View v, MotionEvent event) {

					// On finger-up above the top of pop_layout the popup closes; every touch on
					// this view is consumed by returning true.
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

		// 自定义listview的adapter
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;
			/**
			 * Two row kinds: position 0 is the header (TYPE_1) with fixed brand shortcuts, every
			 * other position a brand from list (TYPE_2); reporting two view types keeps recycled
			 * views matched to their holder.
			 */
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public int getItemViewType(int position) {

				int p = position;

				return p == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getCount() {
				// One more than list.size() for the header, so an empty list still shows the
				// header.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {

				ViewHolder1 viewHolder1 = null;
				ViewHolder2 viewHolder2 = null;

				// Recycled views come back per view type, so the holder cast from the tag matches
				// the row's type.
				int type = getItemViewType(position);
				if (view == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						view = inflater.inflate(R.layout.sort_item_nine,
								parent, false);
						viewHolder1 = new ViewHolder1();
						viewHolder1.tvLetter = (TextView) view
								.findViewById(R.id.catalog);
						viewHolder1.title = (TextView) view
								.findViewById(R.id.title);
						viewHolder1.title1 = (TextView) view
								.findViewById(R.id.title1);
						viewHolder1.title2 = (TextView) view
								.findViewById(R.id.title2);
						viewHolder1.title3 = (TextView) view
								.findViewById(R.id.title3);
						viewHolder1.total = (TextView) view
								.findViewById(R.id.total);

						// Each of the five header views carries a fixed brand name and id and
						// opens that brand's models directly, just as a list pick would.
						viewHolder1.title.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String name = "北奔";
								String brandId = "423";

								getModelByBrandId(brandId, name, rl_2,
										tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6,
										et_4, rl_9, rl_10, tv_sc, tv_jy,
										line8, line9, 1);
							}
						});
						viewHolder1.title1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String name = "福田欧曼";
								String brandId = "424";

								getModelByBrandId(brandId, name, rl_2,
										tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6,
										et_4, rl_9, rl_10, tv_sc, tv_jy,
										line8, line9, 1);
							}
						});
						viewHolder1.title2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String name = "红岩";
								String brandId = "422";

								getModelByBrandId(brandId, name, rl_2,
										tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6,
										et_4, rl_9, rl_10, tv_sc, tv_jy,
										line8, line9, 1);
							}
						});
						viewHolder1.title3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String name = "中国重汽";
								String brandId = "420";

								getModelByBrandId(brandId, name, rl_2,
										tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6,
										et_4, rl_9, rl_10, tv_sc, tv_jy,
										line8, line9, 1);
							}
						});
						viewHolder1.total.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String name = "解放";
								String brandId = "421";

								getModelByBrandId(brandId, name, rl_2,
										tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6,
										et_4, rl_9, rl_10, tv_sc, tv_jy,
										line8, line9, 1);
							}
						});
						view.setTag(viewHolder1);
					} else {
						view = inflater.inflate(R.layout.sort_item, parent,
								false);
						viewHolder2 = new ViewHolder2();
						viewHolder2.tvTitle = (TextView) view
								.findViewById(R.id.title);
						viewHolder2.tvLetter = (TextView) view
								.findViewById(R.id.catalog);
						view.setTag(viewHolder2);
					}

				} else {
					if (type == TYPE_1) {

						viewHolder1 = (ViewHolder1) view.getTag();

					} else if (type == TYPE_2) {
						viewHolder2 = (ViewHolder2) view.getTag();
					}
				}

				if (type == TYPE_1) {
					viewHolder1.tvLetter.setText("热门品牌");
				} else {
					// Positions past the header read list[position-1]; the letter caption shows
					// only on the first entry of each sort letter. Example: with letters B, B, C,
					// entries 0 and 2 show a caption and entry 1 hides it.
					PersonDto mContent = list.get(position - 1);
					// 得到首字母对应的Character的int类型值，求出ListView中首字母第一次出现的位置
					int section = getSectionForPosition(position - 1);
					// 设置品牌名称
					viewHolder2.tvTitle.setText(mContent.getName());
					// 如果位置等于该分类首字母的位置，则显示该分类首字母
					if (position - 1 == getPositionForSection(section)) {
						viewHolder2.tvLetter.setVisibility(View.VISIBLE);
						viewHolder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						viewHolder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return view;
			}

			/**
			 * 根据ListView的当前位置获取分类的首字母的Char ASCII值
			 */
			public int getSectionForPosition(int position) {
				// Returns the char code of the entry's first sort letter, e.g. 66 for "B", the key
				// getPositionForSection compares against.
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
			 */
			public int getPositionForSection(int section) {
				// Linear scan from the start comparing the upper-cased first letter, so the first
				// match wins; -1 when no entry has that letter.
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
			 */
			private String getAlpha(String str) {
				// Example: "apple" gives "A" and "3d" gives "#"; an empty or all-space string
				// throws, because substring(0, 1) needs one character.
				String sortStr = str.trim().substring(0, 1).toUpperCase();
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
			}

		}

		public List<PersonDto> getList() {
			// getCount and getView read this field on every call, so they use whatever list
			// setList last set.
			return list;
		}

		public void setList(List<PersonDto> list) {
			this.list = list;
		}

	}
}
