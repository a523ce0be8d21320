/*
 * Collects the details of one piece of equipment of product type "29" (brand, model, factory year,
 * location, hours, drive and walk modes, price, serial number and an optional photo) and posts
 * them to the server. onCreateView wires the views and starts the province request. Each picker
 * fetches its options on the first tap and fills the label and id fields that the submit reads.
 * The location wheels chain three requests (province, then city, then district), keeping the
 * district under the wheel in place_id and the confirmed one in xianid. On submit, onClick checks
 * the fields in a fixed order and shows a progress dialog; requestZhengPost uploads the encoded
 * photo first when there is one, then getAssessType posts the form, broadcasts "increase" and
 * finishes the activity.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.sortlistview.SideBar.OnTouchingLetterChangedListener;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加设备__申请压证
 */
public class IncreaseEquipmentYaFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {
	/**
	 * Tappable rows that open the brand (rl_2), factory year (rl_3), drive mode (rl_6), walk mode
	 * (rl_7) and model (rl_9) pickers; all route to onClick.
	 */
	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_6;
	private RelativeLayout rl_7;

	private RelativeLayout rl_9;

	/**
	 * Labels of the chosen brand, year, drive mode, walk mode and model. The submit checks only
	 * that each is non-empty, so clearing a label is enough to make the user pick again.
	 */
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_9;
	/**
	 * Free-text inputs: et_4 holds hours (1 to 20000), et_66 the serial number (at least 6
	 * characters) and et_88 the asking price (at most 9999).
	 */
	private EditText et_4;
	private EditText et_66;
	private EditText et_88;
	private Button b_pg;

	/**
	 * year_id is sent as outYear. list_year_id holds the year values in server order and map_year
	 * maps each value to its label; an empty list makes the next rl_3 tap call getDateType.
	 */
	private String year_id;
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();

	/**
	 * Id of the district currently under the district wheel. It becomes xianid on confirm, or on
	 * the first district load when xianid is still null.
	 */
	private String place_id;
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();

	/**
	 * Brands sorted by first letter, filled by getBrandType; while it is empty, tapping rl_2
	 * fetches instead of opening the popup.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();

	/**
	 * Drive-mode value chosen in the rl_6 popup; xinglist holds the values and xing maps value to
	 * label, both filled by getBrandByTypeId.
	 */
	private String xing_id;
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();

	/**
	 * Walk-mode value chosen in the rl_7 popup; tonlist and ton are filled by the same
	 * getBrandByTypeId response as the drive modes.
	 */
	private String ton_id;
	private Map<String, String> ton = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();

	/**
	 * Model value chosen in the model popup; onClick clears modellist before each
	 * getModelByBrandId call so the list shows only the current brand's models.
	 */
	private String modelId;
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();

	/**
	 * Product type sent with the brand, year, upload and submit requests; getBrandByTypeId sends
	 * the same value as a literal.
	 */
	private String proTypeId = "29";
	/**
	 * Set either from a brandlist row or from one of the hot-brand buttons in the popup header;
	 * sent with the model request and the submit.
	 */
	private String brandId;

	/**
	 * Holds whichever single-choice popup was opened last (year, drive or walk); each item
	 * listener dismisses the popup held here at tap time.
	 */
	private MyPopupWindow menu;
	/**
	 * Brand popup, built once in onCreateView and reused, with its list swapped in through
	 * setList.
	 */
	SelectPicPopupWindow menuZM1;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Name of the chosen brand. The empty string means no brand yet, which blocks the model picker
	 * in onClick; it also prefixes the model popup title.
	 */
	private String text = "";

	/**
	 * Overlay holding the three location wheels and their confirm and finish buttons.
	 */
	private RelativeLayout rl_wheelview;
	public TextView btn_confirm;
	public TextView btn_finish;

	private TextView tv_suo_one;

	/**
	 * Province, city and district wheels; all three report to onChanged.
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	// 照相
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	// 相册
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	// 正面
	private static String picFileFullName;
	/**
	 * camera is the overlay with the take-photo (sign1), album (sign2) and cancel (sign3) buttons;
	 * button shows the photo preview and opens that overlay.
	 */
	private LinearLayout camera;
	private ImageView button;
	public Button sign1;
	public Button sign2;
	public Button sign3;
	// 正面上传
	private String zheng = null;
	// 正面选择图片
	private String zhengpath = null;

	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas = {};
	/**
	 * 所有城市
	 */
	protected String[] cities = {};
	/**
	 * 所有地區
	 */
	protected String[] areas = {};
	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName = "";
	/**
	 * 当前城市的名称
	 */
	protected String mCurrentCityName = "";
	/**
	 * 当前區的名称
	 */
	protected String mCurrentDistrictName = "";

	/**
	 * Area rows from the server, each read through its "codeid" and "cityname" keys. Indexes match
	 * mProvinceDatas, cities and areas, except that an empty reply leaves the list empty while its
	 * name array holds one blank entry.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	/**
	 * Ids of the province and city under the wheels. xianid is the confirmed district id sent as
	 * provinceCode; null means nothing has been loaded or confirmed yet.
	 */
	public String shenid;
	public String shiid;
	private String xianid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; the fragment manager attaches the returned
		// view.
		View v = inflater.inflate(R.layout.fragment_increase_ya, null);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// Passed to Collections.sort when getBrandType orders the brands.
		pinyinComparator = new PinyinComparator();

		// Created before any brand data exists; setList fills it once getBrandType has run.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);

		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) v.findViewById(R.id.rl_7);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_7.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_6 = (TextView) v.findViewById(R.id.tv_6);
		tv_7 = (TextView) v.findViewById(R.id.tv_7);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);

		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);

		b_pg = (Button) v.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);

		// 拍照
		button = (ImageView) v.findViewById(R.id.button);

		// A tap on the preview reaches the onClick case for R.id.button, which shows the chooser
		// overlay.
		button.setOnClickListener(this);

		// 查找相机
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Alpha 150 of 255 lets the form show through the chooser overlay.
		camera.getBackground().setAlpha(150);

		sign1 = (Button) v.findViewById(R.id.sign1);
		// Each chooser button hides the overlay before acting, so it is gone when the camera or
		// gallery returns.
		sign1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2 = (Button) v.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});
		sign3 = (Button) v.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
			}
		});

		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		// The wheel overlay's background is made translucent in the same way.
		rl_wheelview.getBackground().setAlpha(100);
		// Shows the confirmed location text and opens the wheel overlay.
		tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
		tv_suo_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.VISIBLE);
				// The provinces are asked again when their first request failed.
				if (shenlist.isEmpty()) {
					requestshenPost();
				}
			}
		});

		// Closes the wheels without committing: xianid and the location label stay as they were.
		btn_finish = (TextView) v.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id sent on submit is xianid, which takes the district that the district
				// wheel or the district request held in place_id.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				// An example: a province with no cities sets place_id to "", so confirming makes
				// xianid "" and the submit stops at the location check.
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});
			
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);

		// All three wheels share this fragment as their listener; onChanged tells them apart by
		// identity.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		// Each wheel shows 7 rows at once.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		// Starts the province, city and district chain at once, so the wheels are filled before
		// the user opens them.
		requestshenPost();
		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// The submit, photo button and picker rows all land here; the switch runs on the tapped
		// view's id.
		switch (v.getId()) {
		case R.id.b_pg:

			// Checks run in a fixed order (brand, model, year, location, hours, drive, walk, hours
			// range, price, price cap, serial, serial length), and the first failure shows a
			// message and returns, so only one problem is reported per tap.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 设备所在地
			if (TextUtils.isEmpty(xianid)) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入驱动方式！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入行走方式！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// Hours must lie in 1..20000. For "25000" the first test is true, the dialog
				// appears and its button clears the field; "0" fails the second test.
				if (StringUtil.parseCount(et_4.getText().toString()) > 20000
						|| StringUtil.parseCount(et_4.getText().toString()) < 1) {
					Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									et_4.setText("");
								}
							}, null);
					return;
				}
				if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// The price is read in units of ten thousand, as the message says, so "12000" is
				// rejected while "35.5" passes.
				if (Double.valueOf(et_88.getText().toString()) > 9999) {
					Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				else if (et_66.getText().toString().length() < 6) {
					// The length is counted on the untrimmed text, so spaces count toward the 6
					// characters.
					Toast.makeText(getActivity(), "请至少输入6位序列号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog stays up until one of getAssessType's callbacks, or of
				// requestZhengPost's when the upload fails, dismisses it.
				Alert.displayProgressDialog(getActivity(), "正在添加...");
				// A non-null zheng means a photo was encoded: the upload runs first and its
				// success callback calls getAssessType; without a photo the form is posted at
				// once.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}
			}

			break;
		case R.id.button:
			// Shows the camera, album and cancel overlay.
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_2:
			// isFastClick filters rapid repeat taps so a popup or request does not open twice.
			if (!SHSApplication.getInstance().isFastClick()) {

				// The first tap only fetches; getBrandType opens the popup itself when the reply
				// arrives.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
					return;
				}
				// Hands the popup the same list object, so it shows the current brands.
				menuZM1.setList(brandlist);
				// 显示窗口
				menuZM1.showAtLocation(
						(View) getActivity().findViewById(R.id.main), Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				// Row 0 of the popup is the hot-brand header, so row n maps to brandlist index n -
				// 1; row 3 picks brandlist.get(2).
				menuZM1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (position != 0) {
							text = brandlist.get(position - 1)
									.getName();
							brandId = brandlist.get(position - 1)
									.getId();
							tv_2.setText(text);
							// Clearing the model label makes the submit stop at the model check
							// until a model of the new brand is picked.
							tv_9.setText("");
							// 关闭PopupWindow对话框
							menuZM1.dismiss();
						}
					}
				});
			}
			break;
		case R.id.rl_3:// 出厂年份
			if (!SHSApplication.getInstance().isFastClick()) {

				// getDateType fills the year lists and opens this same popup on success.
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
					return;
				}

				// A fresh popup is built on each tap and kept in menu so the item listener can
				// dismiss it.
				menu = new MyPopupWindow(getActivity(), null, "出厂年份");
				menu.setList(list_year_id);
				menu.setItemList(map_year);
				menu.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String year_name = textView.getText().toString();
						// Each popup row carries the value id in its tag and the label as its
						// text.
						year_id = textView.getTag().toString();
						tv_3.setText(year_name);
						menu.dismiss();
					}
				});
				menu.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
			}
			break;
		case R.id.rl_6:// 驱动方式
			if (!SHSApplication.getInstance().isFastClick()) {

				// getBrandByTypeId only fills the drive and walk lists; it opens no popup, so a
				// second tap is needed to choose.
				if (xinglist != null && xinglist.size() == 0) {
					getBrandByTypeId();
					return;
				}
				menu = new MyPopupWindow(getActivity(), null, "驱动方式");
				menu.setList(xinglist);
				menu.setItemList(xing);
				menu.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						xing_id = textView.getTag().toString();
						tv_6.setText(place_name);
						menu.dismiss();
					}
				});

				menu.showAtLocation(
						(View) getActivity().findViewById(R.id.main), Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
			break;
		case R.id.rl_7:// 行走方式
			if (!SHSApplication.getInstance().isFastClick()) {

				// Shares the request with the drive-mode row; one reply fills both lists, so
				// whichever row is tapped first loads both.
				if (tonlist != null && tonlist.size() == 0) {
					getBrandByTypeId();
					return;
				}
				menu = new MyPopupWindow(getActivity(), null, "行走方式");
				menu.setList(tonlist);
				menu.setItemList(ton);
				menu.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						ton_id = textView.getTag().toString();
						tv_7.setText(place_name);
						menu.dismiss();
					}
				});

				menu.showAtLocation(
						(View) getActivity().findViewById(R.id.main), Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
			break;
		case R.id.rl_9:// 型号

			if (!SHSApplication.getInstance().isFastClick()) {

				// No model list can be fetched before a brand is chosen, since brandId would not
				// be set.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// getModelByBrandId appends to modellist and then shows the popup, so the old
				// brand's models are cleared first.
				modellist.clear();
				getModelByBrandId();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Province changes always start a new city request; city and district changes take effect
		// only inside their id lists.
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];

			// Changing the province reloads the cities. That in turn resets the city wheel and
			// reloads the districts, so place_id always follows the first district of the new
			// chain until the user picks another.
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);

		} else if (wheel == mViewCity && newValue < shilist.size()) {
			mCurrentCityName = cities[newValue];

			shiid = shilist.get(newValue).get("codeid").toString();

			requestxianPost(shiid);

		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			// Only the wheel-side id changes here; xianid follows it when the picker is confirmed.
			mCurrentDistrictName = areas[newValue];

			place_id = xianlist.get(newValue).get("codeid").toString();
		}
	}

	/* 拍照获取照片 */
	public void takePicture() {
		// The camera writes to public external storage, so a photo is taken only when that storage
		// is mounted.
		String status = Environment.getExternalStorageState();// 获取外部储存的状态

		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断外部储存是否可以进行读写的操作
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Named by the current time in milliseconds, so each capture gets its own file.
			File picFile = new File(dir, System.currentTimeMillis() + ".jpg");
			// Kept in a static field because the result arrives later, in onActivityResult, which
			// reads the image from this path.
			picFileFullName = picFile.getAbsolutePath();
			// With EXTRA_OUTPUT the camera writes the full image to this file, so the result
			// intent's data is not read for captures.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// Request code 100 routes the result to the capture branch of onActivityResult.
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/* 访问相册获取照片 */
	public void openAlbum() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Replaces the data set by the constructor and limits the picker to images; code 200
		// routes the result to the album branch.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// 开启一个带有返回值的Activity
		startActivityForResult(intent,
				PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/* 应用程序中onActivityResult(int requestCode, int resultCode, Intent data)方法的重载 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for both request codes, including cancels, go through the delayed runnable
		// below.
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog is dismissed at the end of the runnable in every branch.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		
		// Copied into final locals so the anonymous Runnable can read them.
		final int r=requestCode;
		final int rr=resultCode;
		final Intent intent=data;
		
		// The Handler posts to the calling main thread; the work runs 2000 ms later, while the
		// dialog is up.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				
				if (r == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					// A canceled capture is silent; any result code other than OK or CANCELED
					// shows the failure message.
					if (rr == getActivity().RESULT_OK) {
						setImageView(picFileFullName);

					} else if (rr != getActivity().RESULT_CANCELED) {
						Toast.makeText(getActivity(), "拍照失败",
								Toast.LENGTH_SHORT).show();
					}
				} else if (r == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					// A canceled album pick is silent; an OK result without a URI shows the
					// failure message.
					if (rr == getActivity().RESULT_OK) {
						Uri uri = intent.getData();
						if (uri != null) {
							button.setImageURI(uri);

							// The content URI is turned into a file path so PictureUtil can encode
							// the file; the encoded string replaces any earlier photo in zheng.
							String path = getRealPathFromURI(uri);
							zheng = PictureUtil.bitmapToString(path);

						} else {
							Toast.makeText(getActivity(), "从相册获取图片失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

				Alert.dismissProgressDialog(getActivity());
			}
		}, 2000);
	}

	private void setImageView(String filePath) {
		int digree = readPictureDegree(filePath);
		if (digree <= 0) {
			Uri uri = Uri.parse("file:///" + filePath);
			button.setImageURI(uri);

			zheng = PictureUtil.bitmapToString(filePath);
		} else {
			Uri uri = Uri.parse("file:///" + filePath);
			button.setImageURI(uri);

			zheng = PictureUtil.bitmapToString(filePath);
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, missing, mirrored or
	 * unknown values give 0, and an unreadable file logs the error and gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Looks up the DATA column of the content URI to get a file path. Any exception, such as a
	 * null cursor or a missing column, falls back to the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;
	}

	/**
	 * 正面上传
	 */
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Posts the encoded photo with the product type and user id; on success the form submit
		// follows from this callback.
		String url = "https://www.machinery.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A detached fragment has no activity, so its late reply is ignored.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Here success is compared with the string "true"; the returned data is kept in
				// zhengpath before getAssessType posts the form.
				if (resultsuccess.get("success").equals("true")) {

					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				} else {

					// A refused upload shows the server message, drops the dialog and skips the
					// submit.
					Toast.makeText(getActivity(),
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
					Alert.dismissProgressDialog(getActivity());
					return;
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}

	/**
	 * 获取旗下所有省信息
	 */
	@SuppressLint("NewApi")
	private void requestshenPost() {
		// The same endpoint serves all three area levels; parent id "0" yields the list shown on
		// the province wheel.
		String url = "https://www.machinery.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					// Builds the wheel labels in the same order as shenlist, so a wheel index is
					// also a shenlist index.
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get(
								"cityname");
					}

					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), mProvinceDatas));

					// Selects the first province by default and loads its cities, which in turn
					// loads the first city's districts.
					mCurrentProviceName = mProvinceDatas[0];

					requestshiPost(shenlist.get(0).get("codeid").toString());

				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Wrapped in try because the fragment may have no activity when the failure
				// arrives.
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		String url = "https://www.machinery.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// Replies can come back out of order: one for a province no longer on
					// the wheel is dropped.
					if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					shilist = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					cities = new String[shilist.size()];

					for (int i = 0; i < cities.length; i++) {

						cities[i] = (String) shilist.get(i).get("cityname");

					}
					// An empty reply is padded to one blank entry so the wheel has a row and
					// cities[0] exists, while shilist stays empty.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}

					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), cities));
					mCurrentCityName = cities[0];

					// Puts the city wheel back at its first row to match the newly loaded list.
					mViewCity.setCurrentItem(0);

					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// A province without cities clears the district ids and sets place_id to
						// "", which a confirm turns into a failed location check.
						xianlist = new ArrayList<Map<String, Object>>();
						place_id = "";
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
		String url = "https://www.machinery.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// One for a city no longer on the wheel is dropped too.
					if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					xianlist = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());

					areas = new String[xianlist.size()];

					for (int i = 0; i < areas.length; i++) {

						areas[i] = (String) xianlist.get(i).get("cityname");
					}

					// The same blank padding as for cities keeps areas[0] valid when a city has no
					// districts.
					if (areas.length == 0) {
						areas = new String[] { "" };
					}

					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), areas));

					// The first district is held in place_id until the picker is confirmed. On
					// the first load it also becomes the submitted location, so the location
					// check in onClick fails only before any district list has loaded.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
					if (xianid == null) {
						xianid = place_id;
					}

					// The shown district name follows the first row; the wheel is set back to its
					// first row below.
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

	/**
	 * 获取工程机械的驱动方法与行走方法
	 */
	private void getBrandByTypeId() {
		// Fetches the drive-mode and walk-mode options in one request; the reply only fills the
		// lists and maps.
		String url = "https://www.machinery.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "29");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// The data object carries two arrays, DriveType and EquType, each with Value
					// and Text per row.
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());

					
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("DriveType").toString());
					for (int i = 0 ; i < Xinglist.size() ; i++) {
						// Values are trimmed before they serve as list entries and map keys, so
						// the popup looks up labels by the trimmed value.
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
					}
					
					
					List<Map<String, Object>> Tonlist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0 ; i < Tonlist.size() ; i++) {
						// Filled the same way as the drive modes: value into the list,
						// value-to-label into the map.
						tonlist.add(Tonlist.get(i).get("Value").toString().trim());
						ton.put(Tonlist.get(i).get("Value").toString().trim(), Tonlist.get(i).get("Text").toString().trim());
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 获取品牌
	 */
	private void getBrandType() {
		// Loads the brands for the product type, groups them by first letter, sorts them and opens
		// the brand popup.
		String url = "https://www.machinery.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {// 请求成功
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {

						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto personDto = new PersonDto();
							personDto.setName(data.getJSONObject(i).getString(
									"Text"));
							personDto.setId(data.getJSONObject(i).getString(
									"Value"));
							// 汉字转换成拼音
							if (personDto.getName().subSequence(0, 1)
									.equals("厦")) {
								personDto.setSortLetters("X");
							} else {
								// Any other brand is filed by the uppercase first letter of its
								// pinyin, so a pinyin of "liugong" gives "L", and anything outside
								// A-Z goes under "#".
								String pinyin = StringUtil.getPinYin(data
										.getJSONObject(i).getString("Text"));
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();
								if (sortString.matches("[A-Z]")) {
									personDto.setSortLetters(sortString
											.toUpperCase());
								} else {
									personDto.setSortLetters("#");
								}
							}

							brandlist.add(personDto);

						}
						// 根据a-z进行排序源数据
						Collections.sort(brandlist, pinyinComparator);
						// After the first load the popup is shown from here, with the same row
						// handling as in onClick.
						menuZM1.setList(brandlist);
						// 显示窗口
						menuZM1.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
								0); // 设置layout在PopupWindow中显示的位置
						// Row 0 is the hot-brand header, so list rows are read at position - 1.
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (position != 0) {
									text = brandlist.get(position - 1)
											.getName();
									brandId = brandlist.get(position - 1)
											.getId();
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText("");
									// 关闭PopupWindow对话框
									menuZM1.dismiss();

								}
							}
						});
					}
				} catch (JSONException e) {
					// A malformed reply or missing key shows a data error; brandlist keeps any
					// rows added before the failure.
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {

					Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取型号
	 */
	private void getModelByBrandId() {
		// Fetches the models of brandId and shows them in a fresh popup titled with the brand
		// name.
		String url = "https://www.machinery.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {// 请求成功
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {

						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							// Appends to modellist, which onClick clears before this call; models
							// maps each value to its label.
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(
									data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));
						}
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								// This local text shadows the brand-name field, so picking a model
								// leaves the brand name unchanged.
								String text = textView.getText().toString();
								modelId = textView.getTag().toString();
								tv_9.setText(text);
								menuZM.dismiss();
							}
						});

						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
					}

				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 出厂年份
	 */
	private void getDateType() {
		// Loads the factory years for the product type and opens the year popup; a false success
		// flag shows a server error.
		String url = "https://www.machinery.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {// 请求成功
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {

						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							// Years are appended in server order; the request is made only while
							// list_year_id is empty.
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),
									json.getString("Text"));
						}
						menu = new MyPopupWindow(getActivity(), null, "出厂年份");
						menu.setList(list_year_id);
						menu.setItemList(map_year);
						menu.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menu.dismiss();
							}
						});

						menu.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						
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
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 提交评估信息
	 */
	private void getAssessType() {
		// Posts the collected form; it runs after validation, either directly or after the photo
		// upload.
		String uid = SHSApplication.getInstance().getUserId_2();

		 String url = null;
		 // A consignment flag of "1" from the detail activity picks the add-or-update endpoint,
		 // anything else the apply-to-sell one; both get the same parameters.
		 if (IncreaseEquipmentDetailedActivity.getConsignment().equals("1")) {
		 url = "https://www.machinery.example/api/Business/AddOrUpdateEquipment";
		 } else {
		 url = "https://www.machinery.example/api/Business/AddBusApplySell";
		 }
		AjaxParams ajaxParams = new AjaxParams();
		// Fields that do not apply to this product type are sent as empty strings.
		ajaxParams.put("id", "0");
		ajaxParams.put("productTypeId", proTypeId); // 工程机械类型id
		ajaxParams.put("productBrandId", brandId); // 品牌id
		ajaxParams.put("productModelId", modelId); // 型号id
		// The location is sent as the confirmed district id, not a province id, despite the key
		// name.
		ajaxParams.put("provinceCode", xianid); // 所在地id
		ajaxParams.put("hours", et_4.getText().toString()); // 小时
		ajaxParams.put("kilometers", "");
		ajaxParams.put("outYear", year_id); // 出厂年份
		ajaxParams.put("isHammer", ""); // 带属具
		ajaxParams.put("createUser", uid); // 用户id
		ajaxParams.put("chargePrice", et_88.getText().toString()); // 要价
		ajaxParams.put("bulldozerType", ""); // 推土型号
		// The walk mode goes in ton_id and the drive mode in xing_id, both taken from the popup
		// row tags.
		ajaxParams.put("rollerWalkWay", ton_id); // 压路机行走方式
		ajaxParams.put("rollerDriveMode", xing_id); // 压路机驱动方式
		ajaxParams.put("horsepower", ""); // 功率
		ajaxParams.put("chassisType", ""); // 底盘旋转方式
		ajaxParams.put("working", ""); // 工作质量
		ajaxParams.put("loadCapacity", ""); // 额定载荷
		ajaxParams.put("breakerMode", ""); // 类型
		// The fixed values "2" for assType and "0" for id are sent the same way on both endpoints.
		ajaxParams.put("assType", "2");
		// The serial number is sent as typed, without trimming.
		ajaxParams.put("serNumber", et_66.getText().toString());

		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(String t) {// 请求成功
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {
					// Malformed JSON is rejected, and a false success field shows the
					// server-error toast. Otherwise the reply broadcasts "increase" and closes the
					// activity.
					JSONObject object = new JSONObject(t);
					if (!object.getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);

						getActivity().finish();
					}

				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}

				// Reached after both the success and the error branch, so the dialog is dropped
				// even after the activity is told to finish.
				Alert.dismissProgressDialog(getActivity());

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed submit only drops the dialog, without a message, and leaves the form
				// filled in.
				if (getActivity() == null) return;

				Alert.dismissProgressDialog(getActivity());
			}
		});
	}

	/**
	 * 品牌选择弹出窗口，按拼音首字母分类展示
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		/**
		 * Brand popup: a hot-brand header row above the sorted brand list, with a letter side bar
		 * for jumping to a section.
		 */
		private Button btn_cancel;
		private View mMenuView;
		private Context context;
		private ListView sortListView;

		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;

		private String proTypeId;

		/**
		 * The brands shown; setList swaps the reference, and the adapter reads this field on every
		 * call.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = layoutInflater.inflate(R.layout.select_popwindow, null);

			this.proTypeId = proTypeId;

			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 销毁弹出框
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);

			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			// The side bar uses this TextView to show the letter being touched.
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// The fragment replaces this listener through setOnItemClickListener once the popup
			// has data.
			sortListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

			// The adapter reads the outer list field, so later setList calls show without a new
			// adapter.
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					// On release, a touch above the top of pop_layout closes the popup; if
					// pop_layout's top is at 400 px, a release at y = 120 dismisses. Every touch
					// is consumed.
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
		 * The listener receives adapter positions, which are offset by one by the header row.
		 */
		public void setOnItemClickListener(
				AdapterView.OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Keeps the caller's list itself rather than a copy, then refreshes the rows.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Two row types: position 0 is the header of fixed hot-brand buttons, every other position
		 * is a brand row with an optional letter heading.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getCount() {
				// One extra row for the header, so an empty list still shows the header.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				// The header has no item; row n maps to list index n - 1.
				return position == 0 ? null : list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getItemViewType(int position1) {
				return position1 == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {

				return 2;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup arg2) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				// With two view types, the list recycles a view only for a row of the same type,
				// so the holder cast below matches.
				int type = getItemViewType(position);
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_six,
								arg2, false);
						holder1 = new ViewHolder1();

						holder1.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);

						holder1.title = (TextView) convertView
								.findViewById(R.id.title);
						holder1.title1 = (TextView) convertView
								.findViewById(R.id.title1);
						holder1.title2 = (TextView) convertView
								.findViewById(R.id.title2);
						holder1.title3 = (TextView) convertView
								.findViewById(R.id.title3);

						holder1.total = (TextView) convertView
								.findViewById(R.id.total);
						holder1.total1 = (TextView) convertView
								.findViewById(R.id.total1);
						holder1.total2 = (TextView) convertView
								.findViewById(R.id.total2);
						holder1.total3 = (TextView) convertView
								.findViewById(R.id.total3);

						holder1.botal = (TextView) convertView
								.findViewById(R.id.botal);
						holder1.botal1 = (TextView) convertView
								.findViewById(R.id.botal1);
						holder1.botal2 = (TextView) convertView
								.findViewById(R.id.botal2);

						// Each header button sets a fixed brand name and id directly, bypassing
						// brandlist, clears the model label and closes the popup, just as a list
						// pick does.
						holder1.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "常林";
								brandId = "247";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "临工";
								brandId = "248";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "249";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "洛建";
								brandId = "250";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});

						holder1.total.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "三一重工";
								brandId = "251";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "山工";
								brandId = "252";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "万邦股份";
								brandId = "253";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "厦工";
								brandId = "254";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});

						holder1.botal.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "徐工";
								brandId = "255";
								tv_2.setText(text);
								tv_9.setText("");
								// 关闭PopupWindow对话框
								menuZM1.dismiss();
							}
						});
						holder1.botal1
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										text = "中联重科";
										brandId = "256";
										tv_2.setText(text);
										tv_9.setText("");
										// 关闭PopupWindow对话框
										menuZM1.dismiss();
									}
								});

						// The holder is kept in the view's tag so recycled header rows skip the
						// lookups and listener setup.
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item, arg2,
								false);
						holder2 = new ViewHolder2();

						holder2.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);

						convertView.setTag(holder2);
					}
				} else {
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				if (type == TYPE_1) {
					// The header row only needs its heading set; its buttons were wired when it
					// was inflated.
					holder1.tvLetter.setText("热门品牌");
				} else {
					// Brand rows index the list at position - 1 because of the header.
					final PersonDto mContent = list.get(position - 1);
					final int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());
					// The letter heading shows only on the first brand of its section: for sorted
					// letters A, A, B, indexes 0 and 2 show it and index 1 hides it.
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}

				return convertView;

			}

			@Override
			public int getSectionForPosition(int position) {
				// Takes the section as the code of the brand's first sort letter, so "L" gives 76,
				// the same kind of value the side bar passes in.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan that compares the uppercased first letter with the section; -1 means
				// no brand has that letter.
				for (int i = 0; i < list.size(); i++) {

					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}

				return -1;
			}

			@Override
			public Object[] getSections() {
				// No section array is provided; lookups go through the two methods above.
				return null;
			}

			/**
			 * Returns the uppercased first character of the trimmed text when it is A-Z, otherwise
			 * "#".
			 */
			private String getAlpha(String str) {
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			/**
			 * Holds the header's heading and its hot-brand buttons.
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
			}

			/**
			 * Holds a brand row's name and its letter heading.
			 */
			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}
		}

	}
}
