/*
 * A form for adding or editing one piece of equipment under product type "39". It collects brand,
 * model, factory year, chassis, working condition, location, kilometers, asking price, serial
 * number and an optional photo. Each pick list is fetched from a web service on first tap, cached
 * in the list and map fields, and shown in a bottom popup; the location uses three cascading
 * wheels, where each reply requests the level below for its first entry. On submit the fields are
 * checked in order and a photo, if present, is uploaded first. Then the equipment is posted, and
 * the screen either moves on to the next step or broadcasts "increase" and closes.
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
 * Serves as the click listener for the row and submit views and as the change listener for all
 * three location wheels, so onClick and onChanged tell their sources apart by view id and by wheel
 * identity.
 */
public class ConsignmentEquipmentZiFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {

	/**
	 * Tap targets that open the pickers: rl_2 brand, rl_3 year, rl_6 chassis, rl_7 working
	 * condition, rl_9 model, as dispatched in onClick.
	 */
	private RelativeLayout rl_2, rl_3, rl_6, rl_7, rl_9;

	/**
	 * Labels that show the chosen names; validation treats an empty label as "not chosen", so
	 * clearing a label forces a new choice.
	 */
	private TextView tv_2, tv_3, tv_6, tv_7, tv_9;
	/**
	 * et_4 holds kilometers, et_88 the asking price and et_66 the serial number, matching the
	 * parameters getAssessType sends.
	 */
	private EditText et_4, et_66, et_88;

	private Button b_pg;

	/**
	 * Shared by the year, chassis and working pickers; a new popup is built on each tap, and each
	 * item listener dismisses whichever popup the field holds at that moment.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Chassis choices: xing maps an id to its display text, and xinglist keeps the ids in reply
	 * order; both are only appended to, by getBrandByTypeId.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * Working-condition choices, kept the same way as the chassis pair and filled by the same
	 * request.
	 */
	private Map<String, String> work = new HashMap<String, String>();
	private ArrayList<String> worklist = new ArrayList<String>();
	/**
	 * Factory-year ids in reply order with their id-to-text map, filled once by getDateType.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Brands sorted by sort letter; in the brand popup, row 0 is the hot-brand header, so list
	 * index i is shown at row i + 1.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Models of the current brand, id to text, with modellist holding the ids; modellist is
	 * cleared before each model fetch.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();

	/**
	 * Product type sent with the photo upload, the save, the brand list and the year list.
	 */
	private String proTypeId = "39";
	/**
	 * Ids sent to the save request; they are prefilled from the edit JSON and overwritten by
	 * picker choices.
	 */
	private String place_id, xing_id, work_id, year_id, brandId, modelId;
	private String fkpro_productId, isDetected;
	/**
	 * Name of the chosen brand; while it is empty the model row only shows a toast and does not
	 * fetch models.
	 */
	private String text = "";
	/**
	 * String form of the chosen photo from PictureUtil.bitmapToString; while it is null, submit
	 * goes straight to the save without uploading.
	 */
	private String zheng = null;
	/**
	 * The "data" value of a successful upload reply.
	 */
	private String zhengpath = null;
	/**
	 * The raw "json" argument, passed unchanged to the next activity when editlog is "1".
	 */
	private String json;
	private String editlog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment host attaches the returned view.
		View v = inflater.inflate(R.layout.fragment_increase_zi, null);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// One brand popup per fragment; its list is filled later by getBrandType or from the
		// cached brandlist.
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
		// Alpha 150 out of 255 makes the photo-source overlay semi-transparent.
		camera.getBackground().setAlpha(150);
		sign1 = (Button) v.findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the three overlay buttons hides the overlay first, so it is gone when
				// the camera or gallery returns.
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
		// Same semi-transparent backing for the location wheel panel.
		rl_wheelview.getBackground().setAlpha(150);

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
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label joins the three current wheel names with no separator; the names are
				// updated by onChanged and by the area replies.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				// mCurrentDistrictCode stays null until the first district reply arrives, so
				// confirming before then keeps xianid, which may be the district code from the
				// edit JSON. If a city has no districts, the code is "", xianid becomes "" and the
				// location check at submit then fails.
				if (mCurrentDistrictCode != null) {
					xianid = mCurrentDistrictCode;
				}
				rl_wheelview.setVisibility(View.GONE);

			}
		});
		// Arguments are present only when editing; without them, every id and label starts empty
		// and fkpro_productId stays null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			json = bundle.getString("json");
			editlog = bundle.getString("editlog");
			// JSONObject.getString throws on a missing key, so one absent key stops all later
			// assignments. For example, a missing "year" leaves year_id, xing_id, work_id and
			// every label unset.
			try {
				JSONObject obj = new JSONObject(bundle.getString("json"));
				fkpro_productId = obj.getString("fkpro_productId");
				isDetected = obj.getString("isDetected");
				brandId = obj.getString("fKPro_BrandId");
				modelId = obj.getString("fKPro_ModelId");
				// "places" is read as the district code, the same value the location picker writes
				// into xianid.
				xianid = obj.getString("places");
				year_id = obj.getString("year");
				xing_id = obj.getString("chassisType");
				work_id = obj.getString("working");
				tv_2.setText(obj.getString("brandName"));
				text = obj.getString("brandName");
				tv_9.setText(obj.getString("modelName"));
				// The year label shows the raw "year" value, while a picker choice shows the text
				// mapped to the chosen id.
				tv_3.setText(obj.getString("year"));
				tv_6.setText(obj.getString("chassisTypeName"));
				tv_7.setText(obj.getString("workingName"));
				tv_suo_one.setText(obj.getString("provinceName")
						+ obj.getString("cityName")
						+ obj.getString("countyName"));
				et_4.setText(obj.getString("kilometers"));
				et_88.setText(obj.getString("price"));
				et_66.setText(obj.getString("serNum"));

			} catch (JSONException e) {
				Log.e("列表", e + "");
			}
		}

		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);

		// Every wheel reports to onChanged, which cascades new requests when the province or city
		// changes.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Starts the location cascade: provinces, then cities of the first province, then
		// districts of its first city.
		requestshenPost();

		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.b_pg:

			// Checks run in this order, and only the first failing one shows a message, so the
			// user fixes one field per tap.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT)
						.show();
			}else if (TextUtils.isEmpty(xianid)) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择工况！", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入公里数！", Toast.LENGTH_SHORT)
						.show();
			} else if (Double.parseDouble(et_4.getText().toString().trim()) > 300000) {

				Alert.onlyAlertDialog(getActivity(), "公里数应在0-300000之间！",
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								et_4.setText("");
							}
						}, null);

			} else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {

				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT)
						.show();
			} else if (Double.valueOf(et_88.getText().toString()) > 9999.0) {

				Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入",
						Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {

				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT)
						.show();
			} else if (et_66.getText().toString().length() < 6) {

				Toast.makeText(getActivity(), "请至少输入6位序列号",
						Toast.LENGTH_SHORT).show();

			} else {
				// 添加设备
				Alert.displayProgressDialog(getActivity(), "正在添加...");

				// A present photo is uploaded first, and only a successful upload continues to the
				// save.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}

			}

			break;

		// 拍照
		case R.id.button:

			// Shows the camera, gallery and cancel overlay.
			camera.setVisibility(View.VISIBLE);

			break;
		case R.id.rl_2:
			// 每次点击间隔防重复点击
			if (SHSApplication.getInstance().isFastClick() == false) {
				// The first tap fetches brands, and getBrandType opens the popup itself on
				// success; later taps reuse the cached list.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
				} else {

					menuZM1.setList(brandlist);
					menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					menuZM1.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
												int position, long id) {
							// Row 0 is the hot-brand header, handled by its own buttons. For
							// example, tapping row 3 picks brandlist index 2.
							if (position != 0) {

								text = brandlist.get(position - 1).getName();
								brandId = brandlist.get(position - 1).getId();
								tv_2.setText(text);
								// The model label is cleared because a model belongs to one brand,
								// so submit asks for a model again.
								tv_9.setText("");
								menuZM1.dismiss();

							}

						}
					});

				}
			}
			break;
		case R.id.rl_3:
			if (SHSApplication.getInstance().isFastClick() == false) {
				// Same fetch-once pattern; getDateType fills the cache and opens the popup after
				// its reply.
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
				} else {

					menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							TextView itemText = (TextView) itemView
									.findViewById(R.id.textView);
							String year_name = itemText.getText().toString();
							// The row's tag carries the year id, and its text is the display name.
							year_id = itemText.getTag().toString();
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
			if (SHSApplication.getInstance().isFastClick() == false) {

				// Chassis and working lists come from the same request, which does not open a
				// popup, so a second tap is needed after the first fetch.
				if (xinglist != null && xinglist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							TextView itemText = (TextView) itemView
									.findViewById(R.id.textView);
							String place_name = itemText.getText().toString();
							xing_id = itemText.getTag().toString();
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

			if (SHSApplication.getInstance().isFastClick() == false) {
				// Calls the same request as the chassis row; a successful reply fills both the
				// chassis and the working lists.
				if (worklist != null && worklist.size() == 0) {
					getBrandByTypeId();
				} else {


					menuZM = new MyPopupWindow(getActivity(), null, "工        况");
					menuZM.setList(worklist);
					menuZM.setItemList(work);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							TextView itemText = (TextView) itemView
									.findViewById(R.id.textView);
							String place_name = itemText.getText().toString();
							work_id = itemText.getTag().toString();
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
			if (SHSApplication.getInstance().isFastClick() == false) {
				// An empty brand name means no brand has been chosen yet, so models cannot be
				// fetched.
				if (text.equals("")) {

					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Models are fetched again on every tap so the list follows the current
					// brandId.
					modellist.clear();
					getModelByBrandId();

				}
			}
			break;

		default:
			break;
		}

	}

	// 上传图片
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

	/**
	 * Static, so it is shared by all instances of this fragment; it is set before the camera
	 * starts and read when the result comes back.
	 */
	private static String picFileFullName;

	private ImageView button;
	public Button sign1, sign2, sign3;
	private LinearLayout camera;

	// 调用照相机拍照
	public void takePicture() {
		// The picture file is written to shared external storage, so a mounted card is required
		// before the camera is launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File files = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!files.exists()) {
				files.mkdirs();
			}
			// Named by the current time in milliseconds, so each shot gets a new file.
			File pictureFile = new File(files, String.valueOf(System
					.currentTimeMillis()) + ".jpg");

			picFileFullName = pictureFile.getAbsolutePath();
			// The camera writes to this file Uri, so the result needs no intent data and the path
			// is taken from picFileFullName.
			Uri fileUri = Uri.fromFile(pictureFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			intent.putExtra(
					MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {

			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT)
					.show();
		}

	}

	public void openAlbum() {
		// Picks from the gallery's external images; setDataAndType limits the choice to image MIME
		// types.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Shown for every result, including a cancel, and dismissed at the end of the delayed task
		// two seconds later.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

					if (resultCode == Activity.RESULT_OK) {
						setImageView(picFileFullName);

					} else if (resultCode != Activity.RESULT_CANCELED) {
						Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						// For a gallery pick, the chosen image arrives as a content Uri in the
						// result intent.
						Uri uri = data.getData();

						if (uri != null) {
							button.setImageURI(uri);
							// The content Uri is turned into a file path before conversion,
							// because PictureUtil.bitmapToString takes a path.
							zheng = PictureUtil
									.bitmapToString(getRealPathFromURI(uri));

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

	/**
	 * Shows the taken photo through a file Uri and stores its string form in zheng for upload.
	 */
	private void setImageView(String realPath) {
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			Uri imageUri = Uri.parse("file:///" + realPath);
			button.setImageURI(imageUri);
			zheng = PictureUtil.bitmapToString(realPath);
		} else {
			Uri imageUri = Uri.parse("file:///" + realPath);
			button.setImageURI(imageUri);
			zheng = PictureUtil.bitmapToString(realPath);
		}

	}

	// 读取图片的EXIF旋转角度
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees; a normal, missing or other
		// value gives 0, and an unreadable file is logged and also gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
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

	// 查询相册图片的实际路径，失败时使用Uri路径
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the MediaStore DATA column for the Uri; any exception, such as a failed query,
		// falls back to the Uri's own path.
		String path;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
			path = contentUri.getPath();
		}
		return path;
	}

	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Uploads the photo string with the product type and user id; the save runs only after a
		// successful reply.
		String url = "https://www.usedmachines.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply that arrives after the fragment is detached is ignored, since the toasts
				// and dialogs need the activity.
				if (getActivity() == null) return;

				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);

				if (resultsuccess.get("success").equals("true")) {

					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				} else {

					// On a refused upload, the server's message is shown and the progress dialog
					// is closed, because the chain stops here.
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

	// 省
	protected String[] mProvinceDatas = {};
	// 市
	protected String[] cities = {};
	// 区
	protected String[] areas = {};
	// 省、市、区选择轮
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private RelativeLayout rl_wheelview;
	private TextView tv_suo_one;
	public TextView btn_confirm, btn_finish;

	/**
	 * Codes of the province and city last chosen on the wheels.
	 */
	public String shenid, shiid;
	/**
	 * District code sent as "provinceCode" in the save; it is set from the edit JSON or when the
	 * wheel choice is confirmed.
	 */
	private String xianid;
	/**
	 * Code of the district currently on the wheel; it is copied to xianid only on confirm.
	 */
	private String mCurrentDistrictCode;

	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";

	/**
	 * Each entry is one area, with "cityname" for display and "codeid" for the next request or the
	 * save.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
	private boolean changelog = false;

	@SuppressLint("NewApi")
	private void requestshenPost() {

		// The same endpoint serves each level; parent id "0" asks for the top level, and a code
		// asks for that area's children.
		String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);

				if (resultsuccess.get("success").equals(true)) {

					shenlist = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					// Builds the names index by index, so wheel position i always maps to shenlist
					// entry i.
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), mProvinceDatas));

					// Requests the cities of the first province so the city wheel matches the
					// province shown first.
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid").toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					// Guarded because after detaching, getActivity is null and building the toast
					// would throw.
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {

		String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);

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
					// An empty level gets one blank item, so the wheel has something to show and
					// cities[0] can be read; shilist stays empty, which onChanged uses to skip
					// requests.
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
						// Without cities, the districts are cleared and the code set to "", so
						// confirming gives an empty xianid and submit stops at the location check.
						xianlist = new ArrayList<Map<String, Object>>();
						mCurrentDistrictCode = "";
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

		String url = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);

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
					if (areas.length == 0) {
						areas = new String[] { "" };
					}
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), areas));
					// The code of the first district is held until the picker is confirmed, so
					// xianid keeps the district code from the edit data until then.
					mCurrentDistrictCode = xianlist.isEmpty() ? "" : xianlist.get(0)
							.get("codeid").toString();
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

	// 添加或更新设备
	private void getAssessType() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String url = "https://www.usedmachines.example/api/Business/AddOrUpdateEquipment";
		AjaxParams ajaxParams = new AjaxParams();
		// fkpro_productId comes only from the edit JSON.
		ajaxParams.put("id", fkpro_productId);
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		ajaxParams.put("provinceCode", xianid);
		ajaxParams.put("hours", "");
		// The field texts are sent untrimmed, as typed.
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
		ajaxParams.put("working", work_id);
		ajaxParams.put("loadCapacity", "");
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
							// The response must parse as JSON and report success. Then, when editlog
							// is "1", the flow continues to the next step with the product id, the
							// detection flag and the original JSON; otherwise an "increase"
							// broadcast goes out and the screen closes. A non-JSON response shows
							// the error toast instead.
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
								Intent local = new Intent();
								local.setAction("increase");
								getActivity().sendBroadcast(local);
								getActivity().finish();

							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT).show();
						}
						// Runs after every success-path outcome, including the parse-error toast,
						// so the dialog opened at submit is always closed here.
						Alert.dismissProgressDialog(getActivity());
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Alert.dismissProgressDialog(getActivity());
					}
				});

	};

	// 品牌
	private void getBrandType() {
		String url = "https://www.usedmachines.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {
					JSONObject obj = new JSONObject(t);

					if (obj.getBoolean("success")) {
						JSONArray data = obj.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {

							PersonDto person = new PersonDto();
							person.setName(data.getJSONObject(i).getString(
									"Text"));
							person.setId(data.getJSONObject(i).getString("Value"));

							// A name starting with "厦" is given the sort letter "X" directly
							// instead of the letter from StringUtil.getPinYin.
							if (person.getName().subSequence(0, 1)
									.equals("厦")) {
								person.setSortLetters("X");
							} else {

								String pinyin = StringUtil.getPinYin(data
										.getJSONObject(i).getString("Text"));
								// The first pinyin letter is uppercased and kept only if it is
								// A–Z; for example, "abc" gives "A" and "1ab" gives "#".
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

						// Sorting with pinyinComparator groups equal letters together, which the
						// adapter's section headers rely on.
						Collections.sort(brandlist, pinyinComparator);

						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

						menuZM1.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View itemView,
													int position, long id) {
								if (position != 0) {

									text = brandlist.get(position - 1).getName();
									brandId = brandlist.get(position - 1).getId();
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText("");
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

	/**
	 * One reply fills both pick lists: "EquType" gives the chassis choices and "Working" gives the
	 * working conditions. Each list keeps trimmed ids, and each map keeps the trimmed text for
	 * each id.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "39");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);
				List<Map<String, Object>> Talklist = null;
				if (resultsuccess.get("success").equals(true)) {

					Map<String, Object> data = JsonChangeTools
							.getMap(resultsuccess.get("data")
									.toString());

					Talklist = JsonChangeTools.getList(data
							.get("EquType").toString());

					for (int i = 0; i < Talklist.size(); i++) {

						xinglist.add(Talklist.get(i).get("Value").toString()
								.trim());
						xing.put(Talklist.get(i).get("Value").toString()
								.trim(), Talklist.get(i).get("Text")
								.toString().trim());
					}

					Talklist = JsonChangeTools.getList(data.get("Working")
							.toString());

					for (int i = 0; i < Talklist.size(); i++) {

						worklist.add(Talklist.get(i).get("Value").toString()
								.trim());
						work.put(Talklist.get(i).get("Value").toString().trim(),
								Talklist.get(i).get("Text").toString().trim());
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
	 * Fetches the models of brandId and opens a new model popup titled with the brand name and
	 * "型号" (model); the choice sets modelId and the model label.
	 */
	private void getModelByBrandId() {
		String url = "https://www.usedmachines.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;

				try {

					JSONObject obj = new JSONObject(t);
					if (obj.getBoolean("success")) {
						JSONArray data = obj.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {

							// Ids are appended, and the map is keyed by id, so a repeated id
							// overwrites its text.
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));

						}

						final MyPopupWindowTwo menuZM2 = new MyPopupWindowTwo(
								getActivity(), null, "" + text + "型号");
						menuZM2.setList(modellist);
						menuZM2.setItemList(models);

						menuZM2.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								TextView itemText = (TextView) itemView
										.findViewById(R.id.textView);
								// This local name hides the brand-name field, so picking a model
								// leaves the brand name unchanged.
								String text = itemText.getText().toString();
								modelId = itemText.getTag().toString();
								tv_9.setText(text);
								menuZM2.dismiss();
							}

						});
						menuZM2.showAtLocation((View) getActivity()
								.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

	// 出厂年份
	private void getDateType() {
		// Fetches the factory years for the product type, caches them, then opens the year popup;
		// a refused reply shows the server-error toast.
		String url = "https://www.usedmachines.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {

					JSONObject obj = new JSONObject(t);
					if (obj.getBoolean("success")) {
						JSONArray data = obj.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"), json
									.getString("Text"));
						}

						menuZM = new MyPopupWindow(getActivity(), null,
								"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								TextView itemText = (TextView) itemView
										.findViewById(R.id.textView);

								String year_name = itemText.getText()
										.toString();
								year_id = itemText.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();

							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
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

	/**
	 * Province changes request the cities of the new province. City and district changes read
	 * codes only when the index is inside the data list, because a blank placeholder item has no
	 * entry; for example, index 0 on a placeholder city wheel with an empty shilist sends nothing.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Marks that the user has touched a wheel.
		changelog = true;

		if (wheel == mViewProvince) {
			// The name comes from the same index as the code, since mProvinceDatas is built in
			// shenlist order.
			mCurrentProviceName = mProvinceDatas[newValue];

			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity) {
			mCurrentCityName = cities[newValue];

			if (newValue < shilist.size()) {
				shiid = shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			}

		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = areas[newValue];

			if (newValue < xianlist.size()) {
				// Only the code changes here; xianid is updated when the picker is confirmed.
				mCurrentDistrictCode = xianlist.get(newValue).get("codeid").toString();
			}
		}

	}

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	SelectPicPopupWindow menuZM1;

	/**
	 * Bottom popup listing brands in letter order, with a side letter bar for jumping. Row 0 is a
	 * header of hot brands whose buttons set a fixed brand directly.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private View mMenuView;
		private Context context;
		private String proTypeId;
		private ListView sortListView;
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private SortAdapter adapter;
		private SideBar sideBar;
		private TextView dialog;

		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;

			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);// 取消
			btn_cancel.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dismiss();
				}
			});
			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);

			// While a letter is touched, the side bar shows it in this text view.
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// Finds the first brand whose sort letter matches and moves to its row plus
					// one for the header; with no match, the list goes to the top.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}

				}
			});

			// A placeholder; the fragment replaces it through setOnItemClickListener before the
			// popup is used.
			sortListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {

				}
			});

			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			this.setContentView(mMenuView);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// 0xb0000000 is black at alpha 0xb0 out of 0xff, a dark translucent backdrop outside
			// the content.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			/* 设置触摸外面时消失 */
			mMenuView.setOnTouchListener(new OnTouchListener() {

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

		/* 添加条目点击处理 */
		public void setOnItemClickListener(OnItemClickListener itemclick) {
			sortListView.setOnItemClickListener(itemclick);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Holds the caller's list itself rather than a copy, then redraws.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		public class SortAdapter extends BaseAdapter implements SectionIndexer {

			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			/**
			 * One more row than there are brands, for the hot-brand header at row 0.
			 */
			public int getCount() {
				return list.size() + 1;
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Two view types, so recycled views always have the holder class that matches their
			 * row.
			 */
			public int getItemViewType(int position) {
				return position == 0 ? TYPE_1 : TYPE_2;
			}

			public int getViewTypeCount() {

				return 2;
			}

			public View getView(int position, View view, ViewGroup parent) {
				int type = getItemViewType(position);
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				// A new view is inflated only when there is none to recycle; otherwise the holder
				// stored in its tag is reused.
				if (view == null) {
					inflater = LayoutInflater.from(context);
					if (type == 0)

					{
						view = inflater.inflate(R.layout.sort_item_nine,
								parent, false);
						holder1 = new ViewHolder1();
						holder1.tvLetter = (TextView) view
								.findViewById(R.id.catalog);
						holder1.title = (TextView) view
								.findViewById(R.id.title);
						holder1.title1 = (TextView) view
								.findViewById(R.id.title1);
						holder1.title2 = (TextView) view
								.findViewById(R.id.title2);
						holder1.title3 = (TextView) view
								.findViewById(R.id.title3);
						holder1.total = (TextView) view
								.findViewById(R.id.total);

						// Each header label sets a fixed brand name and id, clears the model label
						// and closes the popup, with the same effect as picking that brand from
						// the list.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="北奔";
								brandId="423";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										text="福田欧曼";
										brandId="424";
										tv_2.setText(text);
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.title2
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										text="红岩";
										brandId="422";
										tv_2.setText(text);
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.title3
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										text="中国重汽";
										brandId="420";
										tv_2.setText(text);
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.total.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										text="解放";
										brandId="421";
										tv_2.setText(text);
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						view.setTag(holder1);
					} else {
						view = inflater.inflate(R.layout.sort_item, parent, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) view
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) view
								.findViewById(R.id.catalog);
						view.setTag(holder2);
					}
				} else {
					if (type == 0)

					{
						holder1 = (ViewHolder1) view.getTag();
					} else {
						holder2 = (ViewHolder2) view.getTag();
					}

				}
				if (type == 0)

				{
				    // The header row's letter label reads "热门品牌" (hot brands).
				    holder1.tvLetter.setText("热门品牌");
				} else {

					// Brand rows are shifted by the header, so row position p shows list index p -
					// 1.
					final PersonDto mContent = list.get(position-1);


					// 根据position获取分类的首字母的Char ascii值
					int section = getSectionForPosition(position-1);

					// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					holder2.tvTitle.setText(mContent.getName());
					// The letter is shown only on the first brand of its group. For example, with
					// sort letters A, A, B, index 0 shows "A", index 1 hides it and index 2 shows
					// "B".
					if ((position-1) == getPositionForSection(section)) {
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
				


				}

			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}


			@SuppressWarnings("unchecked")
			public Object[] getSections() {
				return null;
			}

			/**
			 * 根据ListView的当前位置获取分类的首字母的Char ascii值
			 */
			public int getSectionForPosition(int position) {
				// The section is the character code of the sort letter; for example, "B" gives 66.
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
			 */
			public int getPositionForSection(int section) {
				// Scans from the start and compares the uppercased first letter, so it returns the
				// first index of that letter, or -1 when none has it.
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
				// Takes the first character of the trimmed string in upper case, keeps it if it is
				// A–Z and otherwise returns "#".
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
}
