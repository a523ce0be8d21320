/*
 * Shows a form for listing one piece of equipment for consignment, fills it from a JSON string
 * passed in the arguments, and posts it to the server. Brand and factory-year rows fetch their
 * list on the first tap, show it at once and reuse it later. Chassis and load-capacity rows share
 * one fetch that only fills both lists, so their popup opens on a later tap. Models are fetched
 * again on each tap. Three wheels pick the region in a chain: provinces load when the view is
 * created, each province loads its cities and each city loads its districts, and confirming stores
 * the district code in xianid. A camera or album image is encoded into zheng; on submit it is
 * uploaded before getAssessType posts the form, under one progress dialog.
 */
package com.evtanor.secondhandsinks.consignment;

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
 * Acts as the click listener for the form rows, the image and the submit button, and as the change
 * listener for all three region wheels.
 */
public class ConsignmentEquipmentJiaoFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {

	/**
	 * Year ids in server order; they are filled once by getDateType, and map_year maps each id to
	 * the label shown in the popup.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	/**
	 * Shared by the year, chassis and capacity popups. Each tap builds a new one, and its item
	 * callback dismisses whatever this field holds at that moment, which is the popup built last.
	 */
	private MyPopupWindow menuZM;

	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();

	/**
	 * tv_suo_one shows the chosen region and opens the wheel panel when tapped.
	 */
	private TextView tv_2, tv_suo_one;
	private TextView tv_3;
	/**
	 * Built once in onCreateView, before any brand is loaded; the brand list reaches it later
	 * through setList.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Filled once by getBrandType and then sorted. Popup positions are shifted by one against this
	 * list, because row 0 of the popup is the hot-brand header.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();

	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;

	private TextView tv_6;
	/**
	 * Chassis value-to-label map. xinglist holds the values in server order, and both are appended
	 * to by getBrandByTypeId.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();

	private TextView tv_7;
	/**
	 * Load-capacity counterparts of xing and xinglist, filled by the same request.
	 */
	private Map<String, String> ton = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();

	/**
	 * The form checks et_4 against 0 to 300000 and et_88 against at most 9999. et_66 must be at
	 * least 6 characters long.
	 */
	private EditText et_4, et_66, et_88;
	private TextView tv_9;

	/**
	 * modellist is cleared before each model fetch so that it follows the current brand; models is
	 * only overwritten key by key.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();

	public TextView btn_confirm, btn_finish;

	private Button b_pg;
	/**
	 * These ids are what getAssessType sends. year_id, xing_id, ton_id and modelId come from the
	 * tags of tapped popup rows, and brandId comes from the brand popup. When editlog is "1", a
	 * successful submit opens the next step instead of broadcasting.
	 */
	private String year_id, ton_id, xing_id, place_id, brandId, modelId,
			editlog;
	/**
	 * Sent with the image upload, the brand and year requests and the submit. getBrandByTypeId
	 * sends its own literal "37", so changing this field does not change that request.
	 */
	private String proTypeId = "37"; // 产品小类

	/**
	 * json is the raw argument string and is forwarded unchanged to the next activity.
	 * fkpro_productId is sent as the equipment id, and isDetected is only forwarded.
	 */
	private String json, fkpro_productId, isDetected;
	private LinearLayout camera;

	private ImageView button;
	/**
	 * Static, so it is shared by every instance of this fragment. It holds the camera output path
	 * between takePicture and onActivityResult.
	 */
	private static String picFileFullName;
	/**
	 * zheng holds the encoded image and stays null until an image is chosen; when it is non-null,
	 * submit uploads it first. zhengpath stores the data string the upload returns.
	 */
	private String zheng = null, zhengpath = null;

	/**
	 * The chosen brand name; the empty string means no brand yet. rl_9 checks it before fetching
	 * models, and it also becomes the model popup title.
	 */
	private String text = "";

	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_6;
	private RelativeLayout rl_7;
	private RelativeLayout rl_9;

	private RelativeLayout rl_wheelview;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * The region code sent as provinceCode. It comes from "places" in the arguments, or from
	 * place_id when the wheel picker is confirmed.
	 */
	private String xianid;

	/**
	 * Codes of the province and city currently on the wheels, each set when that wheel changes.
	 */
	public String shenid, shiid;
	/**
	 * The three display arrays match shenlist, shilist and xianlist index by index. When the
	 * server returns no rows, cities and areas hold a single empty string so that the wheel still
	 * has one item.
	 */
	protected String[] mProvinceDatas = new String[] {};

	protected String[] cities = new String[] {};
	protected String[] areas = new String[] {};

	/**
	 * Concatenated into tv_suo_one when the picker is confirmed.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";

	/**
	 * Server rows for each region level; each row is read through its "codeid" and "cityname"
	 * keys.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

	private boolean changelog = false;

	/**
	 * Buttons of the image-source panel: camera, album and cancel. Each one hides the panel first.
	 */
	public Button sign1, sign2, sign3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so any layout parameters on the root element of the layout
		// are not applied.
		View v = inflater.inflate(R.layout.fragment_increase_jiao, null);

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// The popup receives an empty adapter now; setList fills it once brands arrive.
		menuZM1 = new SelectPicPopupWindow(this.getActivity(), null, proTypeId);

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

		et_4 = (EditText) v.findViewById(R.id.et_4); // 公里数
		et_66 = (EditText) v.findViewById(R.id.et_66); // 序列号
		et_88 = (EditText) v.findViewById(R.id.et_88); // 要价(万元)

		b_pg = (Button) v.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);

		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);

		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Drawable alpha runs from 0 to 255, so 150 makes the image-source panel partly
		// see-through.
		camera.getBackground().setAlpha(150);

		sign1 = (Button) v.findViewById(R.id.sign1); // 拍照
		sign1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2 = (Button) v.findViewById(R.id.sign2); // 相册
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

		// 地区
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		// A lower alpha than the camera panel, so the region panel dims the form less.
		rl_wheelview.getBackground().setAlpha(100);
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
		btn_finish = (TextView) v.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the panel without applying the wheels, so tv_suo_one and xianid keep
				// their previous values.
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When a province has no cities, both lower names are empty strings and the label
				// shows only the province.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				// place_id is null only until the first district reply arrives. After that it is a
				// code or the empty string. If the chosen city or province has no districts,
				// xianid becomes "" and submit stops with the location toast.
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		// Each getString throws JSONException on a missing key, and the single catch stops at the
		// first such key. Fields read before that key stay filled, and later ones stay blank.
		Bundle bundle = getArguments();// 从activity传过来的Bundle
		if (bundle != null) {
			json = bundle.getString("json");
			editlog = bundle.getString("editlog");
			try {
				JSONObject myJsonObject = new JSONObject(bundle
						.getString("json"));
				fkpro_productId = myJsonObject.getString("fkpro_productId");
				isDetected = myJsonObject.getString("isDetected");

				brandId = myJsonObject.getString("fKPro_BrandId");
				modelId = myJsonObject.getString("fKPro_ModelId");

				// The stored region code lets an edited listing be submitted without opening the
				// wheels again.
				xianid = myJsonObject.getString("places");
				year_id = myJsonObject.getString("year");
				xing_id = myJsonObject.getString("chassisType");

				tv_2.setText(myJsonObject.getString("brandName"));
				text = myJsonObject.getString("brandName");
				tv_9.setText(myJsonObject.getString("modelName"));
				tv_3.setText(myJsonObject.getString("year"));
				tv_6.setText(myJsonObject.getString("chassisTypeName"));
				tv_suo_one.setText(myJsonObject.getString("provinceName")
						+ myJsonObject.getString("cityName")
						+ myJsonObject.getString("countyName"));

				et_4.setText(myJsonObject.getString("kilometers"));
				et_88.setText(myJsonObject.getString("price"));
				et_66.setText(myJsonObject.getString("serNum"));
			} catch (JSONException e) {
				Log.e("列表", "" + e);
			}
		}

		// All three wheels report to onChanged, which tells them apart by identity.
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		// Each wheel shows 7 rows at a time.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		// Province loading starts here; its reply fills the province wheel and goes on to the
		// cities of the first province.
		requestshenPost();

		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_pg:
			// Checks run in form order and stop at the first failure with one toast. Trimmed text
			// is tested, but the untrimmed text is what gets sent.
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
			// Location is checked through xianid, not the label, so a label typed in from the
			// arguments without a "places" code still fails.
			if (TextUtils.isEmpty(xianid)) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入公里数！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择设底盘！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// et_4 is read as a decimal number with surrounding spaces ignored. 300000 passes,
			// while 300001 opens the alert, whose button clears the field.
			double houweizhi = Double.parseDouble(et_4.getText().toString().trim());
			if (houweizhi > 300000) {
				Alert.onlyAlertDialog(getActivity(), "公里数数应在0-300000之间！",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								et_4.setText("");
							}
						}, null);
				return;
			}
			// The price is parsed from the untrimmed text and must not exceed 9999 in its unit of
			// ten thousand yuan. For example, "12000" shows the unit toast and stops.
			if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				if (Double.valueOf(et_88.getText().toString()) > 9999) {
					Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// Length counts the untrimmed text, so spaces around the serial number count
				// toward the six characters.
				if (et_66.getText().toString().length() < 6) {
					Toast.makeText(getActivity(), "请至少输入6位序列号",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The dialog is closed by the callbacks in getAssessType, or by the failure callbacks
			// in requestZhengPost.
			Alert.displayProgressDialog(getActivity(), "正在添加...");
			// With an image, requestZhengPost uploads it and calls getAssessType on success.
			// Without one, the form is posted directly.
			if (zheng != null) {
				requestZhengPost();
			} else {
				getAssessType();
			}
			break;
		// The image only opens the source panel; the actual pick happens in sign1 or sign2.
		case R.id.button:
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_2:
			// When isFastClick reports a rapid repeat, the tap is ignored.
			if (!SHSApplication.getInstance().isFastClick()) {
				// The first tap only fetches; getBrandType then shows the popup itself. Later taps
				// show the cached list and set the item listener again.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
				} else {
					menuZM1.setList(brandlist);
					menuZM1.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					menuZM1.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Position 0 is the header row, whose four brands have their own click
							// handlers. Position 3, for example, picks brandlist.get(2). Clearing
							// the model label forces a new model choice before submit passes.
							if (arg2 != 0) {
								text = brandlist.get(arg2 - 1).getName();
								brandId = brandlist.get(arg2 - 1).getId();
								tv_2.setText(text);
								tv_9.setText(""); // 型号
								menuZM1.dismiss();
							}
						}
					});
				}
			}
			break;
		case R.id.rl_3:
			if (!SHSApplication.getInstance().isFastClick()) {
				// Like brands: the first tap fetches and getDateType shows the popup; later taps
				// build a new popup from the cached list.
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The tapped row's TextView carries the label as its text and the id
							// as its tag.
							TextView textView = (TextView) arg1
									.findViewById(R.id.textView);
							String year_name = textView.getText().toString();
							year_id = textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		case R.id.rl_6:
			if (!SHSApplication.getInstance().isFastClick()) {
				// The first tap only fetches and shows nothing; the popup appears on the next tap
				// once the lists are filled.
				if (xinglist != null && xinglist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							TextView textView = (TextView) arg1
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							xing_id = textView.getTag().toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		case R.id.rl_7:
			if (!SHSApplication.getInstance().isFastClick()) {
				// Uses the same request as the chassis row, so a first tap on either row fills
				// both lists.
				if (tonlist != null && tonlist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "装载容量");
					menuZM.setList(tonlist);
					menuZM.setItemList(ton);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							TextView textView = (TextView) arg1
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							ton_id = textView.getTag().toString();
							tv_7.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				// No model list is shown until a brand has been chosen, either from the list or
				// from the header.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
							.show();
					return;
				}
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
		// Marks that the user has touched a wheel.
		changelog = true;
		// The province index is valid for both mProvinceDatas and shenlist, because both are built
		// from the same reply. Changing the province asks for its cities, and stale replies are
		// dropped in requestshiPost.
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity) {
			mCurrentCityName = cities[newValue];
			// When shilist is empty, cities still holds one empty string, so index 0 exists on the
			// wheel but not in shilist. This check skips the request in that case.
			if (newValue < shilist.size()) {
				shiid = shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			}
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = areas[newValue];
			// When xianlist is empty, areas holds one placeholder, so place_id is left as the
			// empty string set by the last district load.
			if (newValue < xianlist.size()) {
				place_id = xianlist.get(newValue).get("codeid").toString();
			}
		}

	}

	/** 拍照 */
	public void takePicture() {
		// Runs only when external storage is mounted; otherwise a toast asks for an SD card.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 判断SD卡是否可用
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 通过摄像头采集图片
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) { // 判断sd卡上的目录是否存在
				outDir.mkdirs(); // 创建目录
			}

			// Named by the current time in milliseconds. The path is saved before the camera
			// starts so that onActivityResult can read the file.
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg"); // 创建文件
			picFileFullName = outFile.getAbsolutePath();
			// With EXTRA_OUTPUT, the camera writes the full image to this file, and the result
			// branch reads from the saved path rather than from the returned intent.
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 1表示高质量
			startActivityForResult(it, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/** 相册 */
	public void openAlbum() {
		// setDataAndType sets the same images URI again and adds an image MIME type for the
		// picker.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The dialog is shown for every result, including cancel. The delayed task dismisses it on
		// every path.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");

		// A Handler made with no argument uses the current thread's looper, so the task runs on
		// the UI thread 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode != getActivity().RESULT_CANCELED) {
						Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						// The picked URI is shown directly, and the file path resolved from it is
						// what gets encoded into zheng.
						Uri u = data.getData();
						if (u != null) {
							button.setImageURI(u);
							zheng = PictureUtil.bitmapToString(getRealPathFromURI(u));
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

	/** 将picFullName位置的照片设置到ImageView上，并转成字符串 */
	private void setImageView(String picFullName) {
		// The EXIF angle is read, and the photo is shown from its file URI and encoded into zheng.
		int delta = readPictureDegree(picFullName);
		if (delta <= 0) {
			Uri uri = Uri.parse("file:///" + picFullName);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(picFullName);
		} else {
			Uri uri = Uri.parse("file:///" + picFullName);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(picFullName);
		}
	}

	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 *            照片的路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Maps EXIF orientation to degrees. A missing tag and any value other than the three
		// rotations give 0, and an IOException is printed and also gives 0.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Queries the media DATA column for the file path. Any exception, such as a null cursor, a
	 * missing column or an empty result where getString fails, falls back to the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;

		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity()
					.managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}

		return res;
	}

	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Uploads the encoded image with the product type and user id. On success the returned
		// data is stored and the form post follows; otherwise the server message is shown and the
		// dialog closed.
		String url = "https://www.used-equipment.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();

		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);

		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result_check) {
				super.onSuccess(result_check);
				// The early return covers a reply that arrives after the fragment has detached,
				// when getActivity is null.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(result_check);
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				} else {
					Toast.makeText(getActivity(),
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
					Alert.dismissProgressDialog(getActivity());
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

	@SuppressLint("NewApi")
	private void requestshenPost() {
		String url = "https://www.used-equipment.example/api/Pcc/GetAreaListByParentId";

		AjaxParams params = new AjaxParams();
		// Parent id "0" asks for the top level of the region tree.
		params.put("parentId", "0");

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result_check) {
				super.onSuccess(result_check);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(result_check);
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					// Display names are copied from each row's "cityname" into the wheel's array.
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						// 遍历所有省的数据
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					mViewProvince
							.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), mProvinceDatas));
					// The first province becomes the current one, and its cities are requested
					// right away so the lower wheels are filled.
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid").toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Wrapped in try so that a failure while showing the toast, for example after
				// detach, is only printed.
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		String url = "https://www.used-equipment.example/api/Pcc/GetAreaListByParentId";

		AjaxParams params = new AjaxParams();
		// The same endpoint as for provinces, with the province code as parent.
		params.put("parentId", shenid);

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result_check) {
				super.onSuccess(result_check);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(result_check);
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
						// 遍历所有市的数据
						cities[i] = (String) shilist.get(i).get("cityname");
					}
					// An empty reply still gives the city wheel one blank item, matching the index
					// guard in onChanged.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), cities));
					// The city wheel goes back to its first item for the new province, and the
					// name field follows it.
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					// When there are no cities, the district data is emptied and place_id becomes
					// "", so confirming gives an empty xianid.
					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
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
		String url = "https://www.used-equipment.example/api/Pcc/GetAreaListByParentId";

		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result_check) {
				super.onSuccess(result_check);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(result_check);
				if (resultsuccess.get("success").equals(true)) {
					// One for a city no longer on the wheel is dropped too.
					if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					xianlist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					// Built from the same rows as xianlist, so wheel indexes and codes match.
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						// 遍历所有区县的数据
						areas[i] = (String) xianlist.get(i).get("cityname");
					}
					// One blank item keeps the district wheel usable when a city has no districts.
					if (areas.length == 0) {
						areas = new String[] { "" };
					}
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), areas));
					// The first district is held until the picker is confirmed, so xianid keeps the
					// code read from "places" until then.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
					// The wheel is reset to the first district, and its name is taken to match
					// place_id.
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

	/** 提交设备信息 */
	private void getAssessType() {
		// Posts every form value, with empty strings for attributes this form does not collect.
		// Text fields are sent untrimmed.
		String uid = SHSApplication.getInstance().getUserId_2();

		String url = "https://www.used-equipment.example/api/Business/AddOrUpdateEquipment";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", fkpro_productId);
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		ajaxParams.put("provinceCode", xianid);
		// assType and isUpdate are fixed values that are sent on every submit.
		ajaxParams.put("hours", "");
		ajaxParams.put("kilometers", et_4.getText().toString());
		ajaxParams.put("outYear", year_id);
		ajaxParams.put("isHammer", "");
		ajaxParams.put("createUser", uid);
		ajaxParams.put("chargePrice", et_88.getText().toString());
		ajaxParams.put("bulldozerType", "");
		ajaxParams.put("rollerWalkWay", "");
		ajaxParams.put("rollerDriveMode", "");
		ajaxParams.put("horsepower", "");
		ajaxParams.put("chassisType", xing_id);
		ajaxParams.put("working", "");
		ajaxParams.put("loadCapacity", ton_id);
		ajaxParams.put("breakerMode", "");
		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());
		ajaxParams.put("isUpdate", "1");
		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					// A reply without success shows the server toast. When editlog is "1", success
					// opens the next step with the id, isDetected and the raw json. Any other
					// success broadcasts the "increase" action. Both success paths finish the
					// activity.
					if (!new JSONObject(t).getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					} else if ("1".equals(editlog)) {
						Intent intent = new Intent(getActivity(),
								ConsignmentEquipmentNextTwoActivity.class);
						intent.putExtra("answer", fkpro_productId);
						intent.putExtra("xAnswer", isDetected);
						intent.putExtra("json", json);
						startActivity(intent);
						getActivity().finish();
					} else {
						Intent intent = new Intent();
						intent.setAction("increase");// action与接收器相同
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
				// Reached after every branch above, including the JSONException toast, so the
				// submit dialog closes on any parsed reply.
				Alert.dismissProgressDialog(getActivity());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}
		});

	}

	/**
	 * A single request fills the chassis list from "EquType" and the capacity list from "Fill".
	 * Values are trimmed, "Value" becomes the list entry and "Text" becomes the label.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.used-equipment.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "37");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());

					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(data.get("EquType").toString());
					// Rows are appended without clearing first. That stays correct only because
					// the rows call this while their list is still empty.
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString()
								.trim());
						xing.put(
								Xinglist.get(i).get("Value").toString().trim(),
								Xinglist.get(i).get("Text").toString().trim());
					}

					List<Map<String, Object>> Tonlist = JsonChangeTools
							.getList(data.get("Fill").toString());
					for (int i = 0; i < Tonlist.size(); i++) {
						tonlist.add(Tonlist.get(i).get("Value").toString()
								.trim());
						ton.put(Tonlist.get(i).get("Value").toString().trim(),
								Tonlist.get(i).get("Text").toString().trim());
					}

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void getBrandType() {
		// Fetches the brands for the product type, gives each brand a sort letter, sorts them with
		// PinyinComparator, and opens the popup.
		String url = "https://www.used-equipment.example/api/Product/GetNewBrandByProType";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject myJsonObject = new JSONObject(t);
					if (myJsonObject.getBoolean("success")) {
						JSONArray data = myJsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto person = new PersonDto();
							person.setName(data.getJSONObject(i).getString(
									"Text"));
							person.setId(data.getJSONObject(i).getString(
									"Value"));
							// A name starting with "厦" is always given "X", whatever getPinYin
							// returns for it.
							if (person.getName().subSequence(0, 1).equals("厦")) {
								person.setSortLetters("X");
							} else {
								String pinyin = StringUtil
										.getPinYin(data.getJSONObject(i)
												.getString("Text"));
								// Otherwise the first pinyin letter is upper-cased. Anything
								// outside A to Z becomes "#", so a name whose pinyin starts with
								// "d" files under "D".
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();

								if (sortString.matches("[A-Z]")) {
									person.setSortLetters(sortString
											.toUpperCase());
								} else {
									person.setSortLetters("#");
								}
							}
							brandlist.add(person);
						}
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// The same listener as the rl_2 branch: popup position minus one gives the
						// brand index.
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								if (arg2 != 0) {
									text = brandlist.get(arg2 - 1).getName();
									brandId = brandlist.get(arg2 - 1).getId();
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText(""); // 型号
									menuZM1.dismiss();
								}
							}
						});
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

	private void getModelByBrandId() {
		// Asks for the models of the current brandId and opens a new popup each time.
		String url = "https://www.used-equipment.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject myJsonObject = new JSONObject(t);
					if (myJsonObject.getBoolean("success")) {
						JSONArray data = myJsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(
									data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));
						}
						// This local popup shadows the field menuZM, so the item callback
						// dismisses exactly the popup it belongs to.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								TextView textView = (TextView) arg1
										.findViewById(R.id.textView);
								String place_name = textView.getText()
										.toString();
								modelId = textView.getTag().toString();
								tv_9.setText(place_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

	/** 获取车龄年限 */
	private void getDateType() {
		// Fetches the factory years for the product type, caches them, and shows the year popup
		// once.
		String url = "https://www.used-equipment.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {
					JSONObject myJsonObject = new JSONObject(t);
					if (myJsonObject.getBoolean("success")) {
						JSONArray data = myJsonObject.getJSONArray("data");
						// Each entry adds its "Value" to the ordered list and maps it to its
						// "Text" label.
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"), json
									.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								TextView textView = (TextView) arg1
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

	/**************** 热门品牌 ******************/

	public class SelectPicPopupWindow extends PopupWindow {
		/**
		 * The list the adapter draws. setList stores the given reference, so the outer brandlist
		 * is shown as it is.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private SortAdapter adapter;
		private SideBar sideBar;
		private TextView dialog;
		private ListView sortListView;

		private View mMenuView;
		private Button btn_cancel;

		private Context context;
		private String proTypeId;

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(final Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);

			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			// Jumps to the first brand with the touched letter, shifted by one for the header. For
			// example, if 'D' first appears at list index 4, the ListView moves to position 5. An
			// unknown letter scrolls back to the top.
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// 获取ListView里面item的点击事件
			sortListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

				}
			});
			// The adapter reads the outer list field on every call, so setList followed by notify
			// refreshes it.
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			this.setContentView(mMenuView);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);

			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// ACTION_UP above the top of pop_layout dismisses the popup. Returning true
					// consumes every touch that reaches the content view.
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
		 * Replaces the list's item listener. Positions it receives include the header at 0.
		 */
		public void setOnItemClickListener(OnItemClickListener onItemClickLis) {
			sortListView.setOnItemClickListener(onItemClickLis);
		}

		/**
		 * Notifies the adapter before returning the same list reference.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		public class SortAdapter extends BaseAdapter implements SectionIndexer {

			LayoutInflater inflater;

			public SortAdapter() {

			}

			/**
			 * One extra row for the header, so an empty list still shows it.
			 */
			@Override
			public int getCount() {
				// 第一行为热门品牌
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

			/**
			 * Two view types keep the recycler from handing a header view to a brand row or the
			 * reverse.
			 */
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getItemViewType(int position) { // 这里type代表 条目的代号
				int p = position;
				if (p == 0) {
					return TYPE_1;
				} else {
					return TYPE_2;
				}
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);// 这里获得条目的代号

				// A view is inflated and its holder is stored as the tag only when none is
				// recycled. A recycled view always matches its type, so its tag can be cast
				// straight to the holder.
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					switch (type) {
					case 0: // 热门品牌头部
						convertView = inflater.inflate(
								R.layout.sort_item_ten, parent, false);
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

						// The four hot brands are fixed, and each has a hard-coded id. Their
						// listeners are attached only when the header view is created, and each
						// one sets the brand, clears the model label and closes the brand popup.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "东风";
								brandId = "425";
								tv_2.setText("东风");
								tv_9.setText(""); // 型号
								menuZM1.dismiss();
							}
						});

						holder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "福田";
								brandId = "426";
								tv_2.setText("福田");
								tv_9.setText(""); // 型号
								menuZM1.dismiss();
							}
						});

						holder1.title2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "湖北合力";
								brandId = "427";
								tv_2.setText("湖北合力");
								tv_9.setText(""); // 型号
								menuZM1.dismiss();
							}
						});

						holder1.title3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "厦工楚胜";
								brandId = "428";
								tv_2.setText("厦工楚胜");
								tv_9.setText(""); // 型号
								menuZM1.dismiss();
							}
						});

						convertView.setTag(holder1);
						break;
					case 1:
						convertView = inflater.inflate(R.layout.sort_item,
								parent, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						convertView.setTag(holder2);
						break;

					}
				} else {
					switch (type) {
					case 0:
						holder1 = (ViewHolder1) convertView.getTag();
						break;
					case 1:
						holder2 = (ViewHolder2) convertView.getTag();
						break;
					}
				}
				switch (type) {
				case 0:
					// The header shows only its section caption; the hot-brand names come from the
					// layout itself.
					holder1.tvLetter.setText("热门品牌");
					break;
				case 1:
					// Row p shows list[p - 1], and its letter header appears only on the first
					// brand of that letter. For letters A, A, B, indexes 0 and 2 show "A" and "B"
					// while index 1 hides it.
					final PersonDto mContent = list.get(position - 1);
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
				return convertView;
			}

			@Override
			public int getSectionForPosition(int position) {
				// The section is the character code of the first sort letter, so "A" gives 65.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// A linear scan returns the first index whose upper-cased sort letter equals the
				// section, or -1 when there is none.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
				return -1;
			}

			private String getAlpha(String str) {
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				if (sortStr.matches("[A-Z]")) {
					return sortStr.toUpperCase();
				} else {
					return "#";
				}
			}

			@Override
			public Object[] getSections() {
				return null;
			}

			/**
			 * Holder for brand rows: the letter header and the brand name.
			 */
			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

			/**
			 * Holder for the header row with its four fixed brand views.
			 */
			final class ViewHolder1 {
				TextView tvLetter; // 首字母标题
				TextView title;
				TextView title1;
				TextView title2;
				TextView title3;
			}
		}
	}
}
