/*
 * Drives a form that creates or updates one equipment record. The user picks brand, model, factory
 * year, drive mode, walking mode and a province-city-district location from server lists, types
 * hours, asking price and serial number, and may attach a photo. Brand, year and mode lists are
 * fetched when their row is first tapped and then kept in fields, the model list is fetched on
 * every tap, and the save request sends the value ids held in fields (brandId, modelId, year_id,
 * xing_id, ton_id, xianid) while the TextViews only show names. The location comes from three
 * chained wheels: loading provinces fetches the first province's cities, which fetches the first
 * city's districts, and each wheel change refetches the levels below it. On submit the inputs are
 * checked in a fixed order; a chosen photo is uploaded first and the save is only sent from that
 * upload's success, and when arguments carry a JSON record the form is prefilled from it and its
 * id goes into the save request.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * Serves as the click listener for the form rows and the submit button and as the change listener
 * of all three location wheels, so onClick and onChanged dispatch on the view or wheel that fired.
 */
public class ConsignmentEquipmentYaFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {
	/**
	 * Overlay panel holding the camera, album and cancel buttons; tapping the image shows it and
	 * any of its three buttons hides it.
	 */
	private LinearLayout camera;
	private ImageView button;
	/**
	 * Id of the chosen factory year, sent as outYear; read from "year" in the arguments or from
	 * the tag of the picked popup row.
	 */
	private String year_id;
	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_6;
	private RelativeLayout rl_7;
	private RelativeLayout rl_9;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_9;
	private TextView tv_suo_one;
	private EditText et_4;
	private EditText et_66;
	private EditText et_88;
	private Button b_pg;
	public Button sign1;
	public Button sign2;
	public Button sign3;

	/**
	 * Code of the district now on the district wheel; it stays null until a district reply arrives
	 * and only reaches xianid when the picker is confirmed.
	 */
	private String place_id;
	private RelativeLayout rl_wheelview;
	public TextView btn_finish;
	public TextView btn_confirm;
	/**
	 * Each list below holds server value ids in reply order and its map pairs each id with its
	 * display text; the popups take both, and an empty list is what makes a row tap fetch again.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Brands sorted for the lettered popup; the popup adapter reads this same list, so popup row n
	 * is index n-1 because of the header row.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	private Map<String, String> ton = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Product type sent with the brand, year, upload and save requests.
	 */
	private String proTypeId = "29";
	/**
	 * Name of the chosen brand; the empty string means no brand yet and blocks the model row, and
	 * the name also titles the model popup.
	 */
	private String text = "";
	private String brandId;
	private String modelId;
	private String fkpro_productId;
	private String isDetected;
	/**
	 * Location code sent as provinceCode; submit refuses to go on while it is null or empty.
	 */
	private String xianid;
	/**
	 * Chosen photo as the string PictureUtil builds; while it is null submit skips the upload and
	 * saves directly.
	 */
	private String zheng = null;
	private String zhengpath = null;
	public String shenid;
	public String shiid;
	private String ton_id;
	private String xing_id;
	private String json;
	private String editlog;
	/**
	 * Brand popup, built once in onCreateView and reused on every brand row tap.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Popup for year, drive mode or walking mode, rebuilt on each tap; the row listeners dismiss
	 * whichever instance is current.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Path of the file the camera was told to write, set before the camera starts and read back in
	 * onActivityResult.
	 */
	private static String picFileFullName;
	// 照相code
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	// 相册选择code
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * Names shown on the province, city and district wheels, parallel by index to shenlist,
	 * shilist and xianlist; the city and district arrays get one empty entry when a reply has no
	 * items.
	 */
	protected String[] mProvinceDatas = new String[] {};
	protected String[] cities = new String[] {};
	protected String[] areas = new String[] {};
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	/**
	 * Area entries from the server as maps; each is read for its "codeid" and "cityname" keys.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
	/**
	 * Set to true by every wheel change.
	 */
	private boolean changelog=false;

	/**
	 * Inflates the form, wires its rows and overlays, fills the fields from the arguments when
	 * present and starts the province request, so the wheels fill in while the form is open.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_ya, null);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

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
		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Alpha 150 of 255 makes the panel background partly see-through; the wheel overlay below
		// uses 100.
		camera.getBackground().setAlpha(150);
		// sign1 opens the camera, sign2 the album and sign3 only closes the panel; each hides the
		// panel first.
		sign1 = (Button) v.findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2 = (Button) v.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});
		sign3 = (Button) v.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				camera.setVisibility(View.GONE);
			}
		});
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		rl_wheelview.getBackground().setAlpha(100);
		tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
		// Tapping the location text opens the wheel overlay.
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
				// Hides the wheels without updating tv_suo_one or xianid.
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		// Confirm writes the three names joined with no separator, so province "A", city "B" and
		// district "C" show as "ABC".
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				// place_id is null before any district reply, and then the code from the arguments
				// is kept; after a province with no cities it is "", which clears xianid so submit
				// asks for a location.
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		// Arguments mean an existing record is edited. Every key is read with getString, which
		// throws on a missing key, so one missing key stops the prefill there and leaves the
		// fields set before it; the error is only logged.
		Bundle bundle = getArguments();
		if (bundle != null) {
			json = bundle.getString("json");
			editlog = bundle.getString("editlog");
			try {
				JSONObject object = new JSONObject(bundle.getString("json"));
				fkpro_productId = object.getString("fkpro_productId");
				isDetected = object.getString("isDetected");
				brandId = object.getString("fKPro_BrandId");
				modelId = object.getString("fKPro_ModelId");
				xianid = object.getString("places");
				// The same "year" value is both shown and kept as the year id.
				year_id = object.getString("year");
				ton_id = object.getString("rollerWalkWay");
				xing_id = object.getString("rollerDriveMode");
				tv_2.setText(object.getString("brandName"));
				text = object.getString("brandName");
				tv_9.setText(object.getString("modelName"));
				tv_3.setText(object.getString("year"));
				tv_6.setText(object.getString("rollerDriveModeName"));
				tv_7.setText(object.getString("rollerWalkWayName"));
				tv_suo_one.setText(object.getString("provinceName")
						+ object.getString("cityName")
						+ object.getString("countyName"));
				et_4.setText(object.getString("hours"));
				et_88.setText(object.getString("price"));
				et_66.setText(object.getString("serNum"));

			} catch (JSONException e) {

				Log.e("列表", "" + e);

			}
		}
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);

		// All three wheels report to onChanged, which fetches the level below the one that moved.
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加change事件
		mViewProvince.setVisibleItems(7);
		// 设置可见条目数量
		mViewCity.setVisibleItems(7);
		// 设置可见条目数量
		mViewDistrict.setVisibleItems(7); // 设置可见条目数量
		// Started on every view creation; a failed request leaves shenlist empty, so tapping the
		// location text retries it.
		requestshenPost();

		return v;

	}

	/**
	 * Dispatches on the tapped view: the image opens the photo panel, b_pg validates and submits,
	 * and the rl rows open selection popups, fetching their lists first where needed.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button:
			camera.setVisibility(View.VISIBLE);

			break;
		case R.id.b_pg:

			// Checks run in this order and only the first failing one is reported; the form is
			// sent only when all pass.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(xianid)) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入驱动方式！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入行走方式！", Toast.LENGTH_SHORT).show();
			} else if (Double.parseDouble(et_4.getText().toString().trim()) > 20000) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								et_4.setText("");
							}
						}, null);
			} else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
			} else if (Double.valueOf(et_88.getText().toString()) > 9999) {
				Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
			} else if (et_66.getText().toString().length() < 6) {
				Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog stays up until the save reply or an upload failure dismisses it.
				Alert.displayProgressDialog(getActivity(), "正在添加...");

				// With a photo the upload runs first and its success starts the save; without one
				// the save runs at once.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}

			}
			break;
		case R.id.rl_2:

			// Taps for which isFastClick returns true are ignored.
			if (!SHSApplication.getInstance().isFastClick()) {
				// With no brands loaded, getBrandType fetches them and opens the popup itself;
				// later taps reuse the sorted list.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
				} else {
					menuZM1.setList(brandlist);
					menuZM1.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					menuZM1.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int id, long rowId) {
							// row 0 is the hot brand header
							if (id != 0) {
								// The brandlist index is the row minus one: row 3 picks
								// brandlist.get(2).
								text = brandlist.get(id - 1).getName();
								brandId = brandlist.get(id - 1).getId();
								tv_2.setText(text);
								// Clearing the model text makes submit, which checks tv_9, ask for
								// a model of the new brand.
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

				// The year list is fetched once; getDateType then opens the popup, and later taps
				// build it from the stored list and map.
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
					// 实例化SelectPicPopupWindow
					// 显示窗口
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int id, long rowId) {
							TextView textView = (TextView) itemView
									.findViewById(R.id.textView);
							String year_name = textView.getText().toString();
							// The row's tag is read as the year id and its text as the label
							// shown.
							year_id = textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}

			break;
		case R.id.rl_6:

			if (!SHSApplication.getInstance().isFastClick()) {

				// Drive and walking modes come from one reply, so a tap on either row loads both
				// lists; getBrandByTypeId opens no popup, so the popup appears on the next tap.
				if (xinglist != null && xinglist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "驱动方式");
					// 实例化SelectPicPopupWindow
					// 显示窗口
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int id, long rowId) {
							TextView textView = (TextView) itemView
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							// xing_id is sent as rollerDriveMode.
							xing_id = textView.getTag().toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
			break;
		case R.id.rl_7:
			if (!SHSApplication.getInstance().isFastClick()) {

				if (tonlist != null && tonlist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "行走方式");
					// 实例化SelectPicPopupWindow
					// 显示窗口
					menuZM.setList(tonlist);
					menuZM.setItemList(ton);
					menuZM.setOnItemClickListener(new OnItemClickListener() {
						// ton
						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int id, long rowId) {
							TextView textView = (TextView) itemView
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							// ton_id is sent as rollerWalkWay.
							ton_id = textView.getTag().toString();
							tv_7.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
			break;

		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {

				// No brand name means no brandId to ask models for.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();

				} else {
					// modellist is emptied because every tap refetches the models for the current
					// brandId and appends them.
					modellist.clear();
					getModelByBrandId();

				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Asks the camera app to write a JPEG named by the current time in milliseconds, as
	 * "<millis>.jpg", into the shared pictures folder, after checking that external storage is
	 * mounted; without it only a toast is shown.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 存在sdcard
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			// Make sure the picture directory exists.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, System.currentTimeMillis() + ".jpg");

			// Stored before the camera starts, since onActivityResult reads the photo from this
			// path and not from the returned intent.
			picFileFullName = file.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent,
					ConsignmentEquipmentYaFragment.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Opens the gallery for one image; its result arrives with PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	public void openAlbum() {

		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);

	}

	/**
	 * Shows a loading dialog and handles the result 2000 ms later on the main thread; whatever the
	 * request code or result, the delayed task ends by dismissing the dialog.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Camera results: OK loads the photo from picFileFullName, cancel does nothing,
				// any other code shows a failure toast.
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode == getActivity().RESULT_CANCELED) {
					} else {
						Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						Uri uri = data.getData();
						if (uri != null) {
							button.setImageURI(uri);
							// The gallery URI is resolved to a file path before encoding, since
							// PictureUtil.bitmapToString is given a path.
							zheng = PictureUtil.bitmapToString(getRealPathFromURI(uri));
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
	private void setImageView(String path) {

		int degree = readPictureDegree(path);
		if (degree <= 0) {
			Uri uri = Uri.parse("file:///" + path);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(path);
		} else {
			Uri uri = Uri.parse("file:///" + path);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(path);
		}
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 for normal or flipped orientation tags and when the file cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL, which no case matches.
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

	// 获取文件真实路径
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the MediaStore DATA column of the first row for the URI; if the query fails in
		// any way, such as a null cursor or a missing column, the URI's own path is used instead.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception ex) {
			// fall back to the path of the URI itself
			res = contentUri.getPath();
		}
		return res;
	}

	/**
	 * Uploads the encoded photo with the product type and user id; a reply whose "success" equals
	 * the string "true" stores "data" in zhengpath and starts the save, while any other reply or a
	 * failure shows the message and closes the progress dialog.
	 */
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		String url = "https://www.shop.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);// image
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply arriving after the fragment has left its activity is ignored.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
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

	/**
	 * Keeps the names and codes of the current wheel positions and fetches the level below: a
	 * province change refetches cities, a city change refetches districts.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Marks that the user has touched a wheel.
		changelog=true;
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity) {
			mCurrentCityName = cities[newValue];
			// The size checks cover the single blank placeholder row: with no cities, cities is
			// {""} and shilist is empty, so index 0 fetches nothing.
			if (newValue < shilist.size()) {
				shiid = shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			}
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = areas[newValue];
			if (newValue < xianlist.size()) {
				place_id = xianlist.get(newValue).get("codeid").toString();
			}

		}
	}

	/**
	 * Loads top-level areas with parentId "0" into shenlist and the province wheel, then asks for
	 * the first province's cities, which in turn load its first city's districts.
	 */
	@SuppressLint("NewApi")
	private void requestshenPost() {
		String url = "https://www.shop.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Here "success" is compared with Boolean true, so the wheel only fills when the
				// parsed map holds a Boolean.
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get(
								"cityname");
					}
					mViewProvince
							.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), mProvinceDatas));
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid").toString());

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The toast sits in a try block so an exception from showing it is only printed.
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the cities under one province code into shilist and the city wheel, resets the wheel
	 * to its first city and fetches that city's districts; failures are ignored.
	 */
	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		String url = "https://www.shop.example/api/Pcc/GetAreaListByParentId";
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
					// An empty reply still gives the wheel one blank row, keeping cities[0] valid.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), cities));
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// No cities means no districts: xianlist is emptied and place_id becomes
						// "", so confirming clears the location.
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

	/**
	 * Loads the districts of one city into xianlist and the district wheel and moves the wheel to
	 * the first district; failures are ignored.
	 */
	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid) {
		String url = "https://www.shop.example/api/Pcc/GetAreaListByParentId";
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
					xianlist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						areas[i] = (String) xianlist.get(i).get("cityname");
					}
					// A blank row keeps areas[0] valid when the city has no districts.
					if (areas.length == 0) {
						areas = new String[] { "" };
					}
					mViewDistrict
							.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), areas));
					// The first district is held until the picker is confirmed, so xianid keeps the
					// code read from "places" until then.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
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
	 * Fetches the drive-mode and walking-mode choices together: the reply's "data" holds a
	 * "DriveType" and an "EquType" array of Value/Text pairs, and each trimmed Value is appended
	 * to its list and mapped to its trimmed Text. It fills the lists only; the popups open on the
	 * next row tap.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.shop.example/api/Product/GetRangeValue";

		AjaxParams ajaxParams = new AjaxParams();
		// The product type is written out here rather than read from proTypeId; both hold "29".
		ajaxParams.put("proTypeId", "29");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());
					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(data.get("DriveType").toString());

					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString()
								.trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(),
								Xinglist.get(i).get("Text").toString().trim());
					}

					List<Map<String, Object>> Tonlist = JsonChangeTools
							.getList(data.get("EquType").toString());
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

	/**
	 * 根据品牌类型ID获取品牌类型名称
	 */
	private void getBrandType() {
		// Fetches brands for proTypeId, gives each a sort letter, sorts them with pinyinComparator
		// and opens the brand popup with the same row listener as the brand row.
		String url = "https://www.shop.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);

					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {

							PersonDto mPersonDto = new PersonDto();
							mPersonDto.setName(data.getJSONObject(i).getString(
									"Text"));
							mPersonDto.setId(data.getJSONObject(i).getString(
									"Value"));

							// Names beginning with "厦" are filed under "X" directly instead of
							// through getPinYin.
							if (mPersonDto.getName().subSequence(0, 1)
									.equals("厦")) {
								mPersonDto.setSortLetters("X");

							} else {
								String pinyin = StringUtil
										.getPinYin(data.getJSONObject(i)
												.getString("Text"));
								// Otherwise the first pinyin letter is upper-cased, and anything
								// outside A-Z files the brand under "#".
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();

								// 正则表达式，判断首字母是否是英文字母
								if (sortString.matches("[A-Z]")) {
									mPersonDto.setSortLetters(sortString
											.toUpperCase());
								} else {
									mPersonDto.setSortLetters("#");
								}
							}
							// Entries are appended, which is why the brand row only calls this
							// while brandlist is empty.
							brandlist.add(mPersonDto);
						}
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int id, long rowId) {
								// row 0 is the hot brand header
								if (id != 0) {
									text = brandlist.get(id - 1).getName();
									brandId = brandlist.get(id - 1).getId();
									Log.e("", "brandId--" + brandId);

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

	/**
	 * 根据品牌ID获取品牌型号
	 */
	private void getModelByBrandId() {
		// Fetches models for the current brandId, appends each Value to modellist and maps it to
		// its Text, and opens a new popup titled with the brand name plus "型号"; the picked row's
		// tag becomes modelId.
		String url = "https://www.shop.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;

				try {

					JSONObject object = new JSONObject(t);

					if (object.getBoolean("success")) {

						JSONArray data = object.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));
						}
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						// 实例化SelectPicPopupWindow
						// 显示窗口
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int id, long rowId) {
								TextView textView = (TextView) itemView
										.findViewById(R.id.textView);
								String model_name = textView.getText()
										.toString();
								modelId = textView.getTag().toString();
								tv_9.setText(model_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}
		});

	}

	/**
	 * Fetches the factory years for proTypeId into list_year_id and map_year and opens the year
	 * popup; a reply whose success is false shows an error toast and leaves the list empty, so the
	 * next tap fetches again.
	 */
	private void getDateType() {
		String url = "https://www.shop.example/api/Assess/GetDateListByType";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {

					JSONObject object = new JSONObject(t);

					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),
									json.getString("Text"));

						}
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						// 实例化SelectPicPopupWindow
						// 显示窗口
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int id, long rowId) {
								TextView textView = (TextView) itemView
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


	/**
	 * Bottom popup listing brands under a fixed header row, with a letter side bar that scrolls to
	 * the first brand of a letter; the caller supplies the list and the row listener.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private View mMenuView;
		private ListView sortListView;
		private TextView dialog;
		private SideBar sideBar;
		private SortAdapter adapter;
		private Context context;
		private String proTypeId;
		private List<PersonDto> list = new ArrayList<PersonDto>();

		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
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
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// getPositionForSection gives a list index and the header shifts rows by one:
					// if the first "X" brand is list index 4, row 5 is selected; a letter with no
					// brands scrolls to the top.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			sortListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						// A placeholder until setOnItemClickListener replaces it.
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

						}
					});

			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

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
			mMenuView.setOnTouchListener(new OnTouchListener() {
				// Only ACTION_UP is checked, with y compared against the top of pop_layout inside
				// mMenuView; every touch is reported as handled.
				public boolean onTouch(View v, MotionEvent event) {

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

		public void setOnItemClickListener(OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * The popup keeps the caller's list object itself, so adapter rows read straight from
		 * brandlist.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Adapter with two row types: position 0 is a header of fixed brand shortcuts, and
		 * position n shows list item n-1 with its sort letter above the first item of each letter.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;
			LayoutInflater inflater;

			@Override
			public int getCount() {
				// One extra row for the header.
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
			public int getItemViewType(int position) {
				int p = position;
				return p == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);

				// Recycled views only come back for the same row type, which getViewTypeCount of 2
				// lets the ListView keep apart, so the tag cast below matches the holder kind.
				if (view == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						view = inflater.inflate(R.layout.sort_item_six, arg2,
								false);
						holder1 = new ViewHolder1();
						holder1.tvLetter = (TextView) view
								.findViewById(R.id.catalog);
						holder1.title = (TextView) view.findViewById(R.id.title);
						holder1.title1 = (TextView) view
								.findViewById(R.id.title1);
						holder1.title2 = (TextView) view
								.findViewById(R.id.title2);
						holder1.title3 = (TextView) view
								.findViewById(R.id.title3);
						holder1.total = (TextView) view
								.findViewById(R.id.total);
						holder1.total1 = (TextView) view
								.findViewById(R.id.total1);
						holder1.total2 = (TextView) view
								.findViewById(R.id.total2);
						holder1.total3 = (TextView) view
								.findViewById(R.id.total3);
						holder1.botal = (TextView) view
								.findViewById(R.id.botal);
						holder1.botal1 = (TextView) view
								.findViewById(R.id.botal1);
						holder1.botal2 = (TextView) view
								.findViewById(R.id.botal2);
						// Each shortcut sets a fixed brand name and brand id directly, clears the
						// model and closes the popup, without going through the list's item
						// listener.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "常林";
								brandId = "247";
								tv_2.setText("常林");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "临工";
								brandId = "248";

								tv_2.setText("临工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "249";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "洛建";
								brandId = "250";
								tv_2.setText("洛建");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "三一重工";
								brandId = "251";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "山工";
								brandId = "252";
								tv_2.setText("山工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "万邦股份";
								brandId = "253";
								tv_2.setText("万邦股份");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "厦工";
								brandId = "254";
								tv_2.setText("厦工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "徐工";
								brandId = "255";
								tv_2.setText("徐工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "中联重科";
								brandId = "256";
								tv_2.setText("中联重科");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						view.setTag(holder1);
					} else {
						view = inflater.inflate(R.layout.sort_item, arg2, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) view
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) view
								.findViewById(R.id.catalog);
						view.setTag(holder2);
					}
				} else {
					if (type == TYPE_1) {

						holder1 = (ViewHolder1) view.getTag();
					} else if (type == TYPE_2) {

						holder2 = (ViewHolder2) view.getTag();
					}
				}

				if (type == TYPE_1) {
					holder1.tvLetter.setText("热门品牌");
				} else {
					// List rows are shifted by one for the header.
					PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);

					holder2.tvTitle.setText(mContent.getName());
					// The letter shows only on the first item of its letter: with sort letters A,
					// A, B, items 0 and 2 show "A" and "B" and item 1 hides it.
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return view;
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

			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

			@Override
			public int getSectionForPosition(int position) {
				// The section is the character code of the item's first sort letter, e.g. "X"
				// gives 88, the same form the side bar passes in.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public Object[] getSections() {
				return null;
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan for the first item whose upper-cased sort letter equals the section;
				// -1 when none does.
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
				// Trims, takes the first character and upper-cases it: " abc" gives "A", and
				// anything not A-Z gives "#".
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}

			}

		}

	}

	/**
	 * Posts the form with the ids kept in fields and the raw text of the hours, price and serial
	 * fields; id is the record id read from the arguments.
	 */
	private void getAssessType() {

		String uid = SHSApplication.getInstance().getUserId_2();

		String url = "https://www.shop.example/api/Business/AddOrUpdateEquipment";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", fkpro_productId);
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		ajaxParams.put("provinceCode", xianid);
		ajaxParams.put("hours", et_4.getText().toString());
		// Parameters this form does not collect are sent as empty strings.
		ajaxParams.put("kilometers", "");
		ajaxParams.put("outYear", year_id);
		ajaxParams.put("isHammer", "");
		ajaxParams.put("createUser", uid);
		ajaxParams.put("chargePrice", et_88.getText().toString());
		ajaxParams.put("bulldozerType", "");
		ajaxParams.put("rollerWalkWay", ton_id);
		ajaxParams.put("rollerDriveMode", xing_id);
		ajaxParams.put("horsepower", "");
		ajaxParams.put("chassisType", "");
		ajaxParams.put("working", "");
		ajaxParams.put("loadCapacity", "");
		ajaxParams.put("breakerMode", "");
		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());
		ajaxParams.put("isUpdate","1");
		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					// A reply without success shows an error and keeps the form open; in edit mode
					// (editlog "1") the next screen gets the record id, isDetected and the
					// original JSON, otherwise an "increase" broadcast is sent, and both then
					// finish the activity.
					if (!new JSONObject(t).getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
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
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
				// Reached after every parse outcome, so the dialog closes whether the save
				// succeeded or not.
				Alert.dismissProgressDialog(getActivity());

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failure only closes the dialog, leaving the form filled for another try.
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}
}
