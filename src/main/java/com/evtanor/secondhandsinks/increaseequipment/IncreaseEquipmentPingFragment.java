/*
 * Runs a form that lists one piece of equipment of product type 38: brand, model, year, location,
 * hours, power, price, serial number and an optional photo. The brand, year and model lists are
 * fetched when their row is tapped and shown in popups. The location comes from three chained
 * wheels, and each of the province, city and district lists is requested from the same area
 * endpoint by parent id. On submit the fields are checked in a fixed order. The photo, if any, is
 * uploaded first, and then the listing is posted. Fields carry the chosen ids and names between
 * these asynchronous callbacks.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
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

import com.growingio.android.sdk.agent.VdsAgent;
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
 * Serves as the click listener for the picker rows, the submit button and the image. It is also
 * the change listener of all three location wheels, and onChanged tells them apart by identity.
 */
public class IncreaseEquipmentPingFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {

	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_6;
	private RelativeLayout rl_9;

	private TextView xian;

	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_9;
	private EditText et_4;
	private EditText et_5;
	private EditText et_66;
	private EditText et_88;

	private Button b_pg;
	/**
	 * Id of the district currently on the district wheel. requestxianPost and onChanged set it,
	 * and it becomes "" when a city has no districts or a province has no cities. It is copied
	 * into xianid only on confirm or on the first district load.
	 */
	private String place_id;

	/**
	 * Id of the chosen year, read from the tag of the tapped popup row and sent as outYear.
	 */
	private String year_id;
	/**
	 * Year ids in server order, filled by getDateType. While it is empty, tapping the year row
	 * fetches the list instead of opening the popup, and map_year maps each id to its label.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();

	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();

	/**
	 * Brands fetched by getBrandType, given sort letters and sorted. menuZM1 is handed this same
	 * list object, so popup row n shows brandlist index n-1, because row 0 is the fixed header.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Set from a fetched brand or from one of the fixed header brands. It is sent as
	 * productBrandId and used to fetch models.
	 */
	private String brandId;
	/**
	 * Taken from the tag of the tapped model row and sent as productModelId.
	 */
	private String modelId;

	/**
	 * Model id to label. getModelByBrandId builds it up alongside modellist, which keeps the ids
	 * in server order and is cleared before each fetch.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Year popup, created anew each time it is opened.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Brand popup, built once in onCreateView and reused for every opening.
	 */
	SelectPicPopupWindow menuZM1;

	/**
	 * Product type id sent with the brand, year, photo upload and listing requests.
	 */
	private String proTypeId = "38";

	private ImageView button;
	public Button sign1;
	public Button sign2;
	public Button sign3;

	/**
	 * Translucent overlay holding the camera, album and cancel buttons. Tapping the image shows
	 * it, and each of its three buttons hides it.
	 */
	private LinearLayout camera;

	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * Static, so all instances share it. It holds the path takePicture asked the camera to write
	 * to, which setImageView reads once the result comes back.
	 */
	private static String picFileFullName;

	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

	private RelativeLayout rl_wheelview;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	public TextView btn_finish;
	public TextView btn_confirm;
	/**
	 * Display names that match shenlist, shilist and xianlist by index. After a load, cities and
	 * areas hold a single "" entry when their list is empty, so index 0 can always be read from
	 * them.
	 */
	protected String[] mProvinceDatas = new String[] {};
	protected String[] cities = new String[] {};
	protected String[] areas = new String[] {};

	/**
	 * Names of the current wheel rows, joined into the location label when the picker is
	 * confirmed.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	private TextView tv_suo_one;

	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>(); // 省
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>(); // 市
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>(); // 县
	/**
	 * Province and city ids of the last wheel change. Each is sent as parentId to fetch the next
	 * level down.
	 */
	public String shenid;
	public String shiid;
	/**
	 * District id submitted as provinceCode. A null or empty value fails the location check, so
	 * nothing is sent.
	 */
	private String xianid;

	/**
	 * Photo encoded by PictureUtil.bitmapToString. It is null until a picture is taken or picked,
	 * and a non-null value makes submit upload it before posting the listing.
	 */
	private String zheng = null;
	/**
	 * Set from the data field of a successful upload reply.
	 */
	private String zhengpath = null;

	/**
	 * Inflates the form, wires the listeners and starts the province load right away. The first
	 * province, city and district are therefore usually loaded before the picker is ever opened.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_ping, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The brand popup exists before rl_2 gets its listener, so a tap on the brand row always
		// finds it.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);

		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_6.setVisibility(View.VISIBLE);
		xian = (TextView) v.findViewById(R.id.xian);
		xian.setVisibility(View.VISIBLE);

		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);

		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_5 = (EditText) v.findViewById(R.id.et_5);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);

		b_pg = (Button) v.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);

		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);

		camera = (LinearLayout) v.findViewById(R.id.camera);
		// An alpha of 150 out of 255 lets the form show through the photo overlay.
		camera.getBackground().setAlpha(150);

		sign1 = (Button) v.findViewById(R.id.sign1);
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
				// Cancel only hides the overlay and leaves any chosen photo as it is.
				camera.setVisibility(View.GONE);

			}
		});

		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		// An alpha of 100 out of 255 dims the form behind the location wheels.
		rl_wheelview.getBackground().setAlpha(100);
		// 所在地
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
		// Closing without confirming keeps the label and xianid as they were. place_id and the
		// current names may already have moved with the wheels.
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
				// The label is the three current names joined with no separator. They are the
				// values last set by the wheel changes or the loaders. The district held in
				// place_id is taken as the one sent.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);
		// 添加change事件
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);


		// Starts the chain: provinces, then the first province's cities, then the first city's
		// districts.
		requestshenPost();

		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Each picker row ignores taps that SHSApplication reports as fast clicks. A row whose
		// list is still empty fetches it and returns, and the fetch callback opens the popup, so
		// the first tap opens it only once the reply arrives.
		switch (v.getId()) {
		case R.id.rl_2:
			if (!SHSApplication.getInstance().isFastClick()) {
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
					return;
				}
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation(
						(View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
				// 设置监听
				menuZM1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row 0 is the fixed header of popular brands, so list row n is brandlist
						// index n-1. Picking a new brand clears the model label, so submit asks
						// for a model again.
						if (position != 0) {
							text = brandlist.get(position - 1).getName();
							brandId = brandlist.get(position - 1).getId();
							tv_2.setText(text);
							tv_9.setText("");
							menuZM1.dismiss();
						}
					}
				});
			}

			break;
		case R.id.rl_3:
			if (!SHSApplication.getInstance().isFastClick()) {
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
					return;
				}
				// Rebuilt on each tap from the cached ids and labels.
				menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tv = (TextView) view
								.findViewById(R.id.textView);
						String year_name = tv.getText().toString();
						// The row's tag carries the year id and its text carries the label shown.
						year_id = tv.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();

					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				// text holds the chosen brand name and stays "" until a brand is picked, so models
				// cannot be asked for first.
				if (text.equals("")) {
					Toast toast = Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT);
					// makeText returns a Toast, so this instanceof test is false and the toast
					// goes to VdsAgent.showToast. The same pattern repeats for every toast in this
					// file.
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					return;
				} else {
					// Models are fetched again on every tap for the current brandId, and the reply
					// opens the popup.
					modellist.clear();

					getModelByBrandId();

				}
			}
			break;
		case R.id.b_pg:
			// Checks run in this order and stop at the first failure: brand, model, year,
			// location, hours, power, hour range, price, price ceiling, serial, serial length.
			// Only the first failing field is reported.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (TextUtils.isEmpty(xianid)) {
				Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
			else if (TextUtils.isEmpty(et_4.getText().toString()
					.trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (TextUtils.isEmpty(et_5.getText().toString()
					.trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入额定功率！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (StringUtil.parseCount(et_4.getText().toString()) > 21000
					|| StringUtil.parseCount(et_4.getText().toString()) < 1) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-21000之间！",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								et_4.setText("");

							}
						}, null);
			} else if (TextUtils.isEmpty(et_88.getText().toString()
					.trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (Double.valueOf(et_88.getText().toString()) > 9999) {
				Toast toast = Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (TextUtils.isEmpty(et_66.getText().toString()
					.trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else if (et_66.getText().toString().length() < 6) {
				Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else {
				// The progress dialog shown here is dismissed in both callbacks of getAssessType,
				// or in requestZhengPost's when the upload fails.
				Alert.displayProgressDialog(getActivity(), "正在添加...");
				// With a photo, the upload runs first and posts the listing from its success
				// callback. Without one, the listing is posted directly.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}

			}
			break;
		case R.id.button:
			// The image opens the overlay for choosing the photo source.
			camera.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * A province change always fetches cities again. City and district changes are bounded by
	 * their lists, because cities and areas hold one blank row when the list is empty. For
	 * example, with no districts, moving the district wheel to 0 fails 0 < 0 and changes nothing.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity && newValue < shilist.size()) {
			mCurrentCityName = cities[newValue];
			shiid = shilist.get(newValue).get("codeid").toString();
			requestxianPost(shiid);
		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			mCurrentDistrictName = areas[newValue];
			place_id = xianlist.get(newValue).get("codeid").toString();
		}
	}

	/**
	 * Needs mounted external storage; otherwise only a toast is shown. The camera is told to write
	 * a .jpg named by the current time in milliseconds into the public Pictures directory, which
	 * is created if missing.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			// Kept for the result handler, because the capture intent writes to this file rather
			// than returning the image.
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast toast = Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		}
	}

	/**
	 * Asks a gallery app for one image. The result arrives in onActivityResult with request code
	 * 200.
	 */
	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Every result, whatever its code or outcome, shows a loading dialog for 2000 ms. The
		// posted runnable then handles the result on the main thread and dismisses the dialog at
		// its end.
		super.onActivityResult(requestCode, resultCode, data);
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					// 照相
					if (resultCode == getActivity().RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode != getActivity().RESULT_CANCELED) {
						Toast toast = Toast.makeText(getActivity(), "拍照失败",Toast.LENGTH_SHORT);
						   if (!(toast instanceof Toast)) {
						    toast.show();
						   } else {
						    VdsAgent.showToast(toast);
						   }
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					// 相册
					if (resultCode == getActivity().RESULT_OK) {
						Uri imageFileUri = data.getData();
						if (imageFileUri != null) {
							button.setImageURI(imageFileUri);
							// The preview uses the content URI itself, while encoding needs a file
							// path, so the URI is resolved first.
							String url = getRealPathFromURI(imageFileUri);
							zheng = PictureUtil.bitmapToString(url);
						} else {
							Toast toast = Toast.makeText(getActivity(),
									"从相册获取图片失败", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}
				}
				Alert.dismissProgressDialog(getActivity());
			}
		}, 2000);

	}

	private void setImageView(String filePath) {
		int digree = readPictureDegree(filePath);
		if (digree > 0) {
			Uri imageFileUri = Uri.parse(ContentResolver.SCHEME_FILE + ":///"
					+ filePath);
			button.setImageURI(imageFileUri);
			String url = filePath;
			zheng = PictureUtil.bitmapToString(url);
		} else {
			Uri imageFileUri = Uri.parse(ContentResolver.SCHEME_FILE + ":///"
					+ filePath);
			button.setImageURI(imageFileUri);
			String url = filePath;
			zheng = PictureUtil.bitmapToString(url);
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
	 * ROTATE_270 gives 270. Any other value gives 0, and so does a missing tag (read as NORMAL) or
	 * an IOException.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Reads the DATA column of the first row the activity's managed query returns for the URI. Any
	 * exception, such as a null cursor or a missing column, falls back to the URI's own path.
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

	/** 图片上传 **/
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Posts the encoded photo with the product type and user id. On success it keeps the
		// returned data in zhengpath and posts the listing, leaving the progress dialog open for
		// it. On a refusal or a network failure it shows the message and closes the dialog.
		String url = "https://www.machinery-trade.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);

		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply that arrives after the fragment has left its activity is dropped, as in
				// the other callbacks that test getActivity().
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				} else {
					Toast toast = Toast.makeText(getActivity(), resultsuccess.get("message")
							.toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					Alert.dismissProgressDialog(getActivity());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast toast = Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestshenPost() {
		// Loads the top-level areas (parentId 0) into the province wheel and chains the city load
		// for the first one. A failure only shows a toast, and tapping the location label retries
		// while shenlist is still empty.
		String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", 0 + "");

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), mProvinceDatas));
					// The wheel starts at row 0, so the name and cities are taken for row 0
					// without waiting for an onChanged call.
					mCurrentProviceName = mProvinceDatas[0];

					requestshiPost(shenlist.get(0).get("codeid").toString());
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Alert.displayToastForLengthShort(getActivity(), "网络异常......");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		// Loads one province's cities into the city wheel, resets it to row 0 and chains the
		// district load for the first city. A failure is silent.
		String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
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
					// An empty reply still gives the wheel one blank row, so cities[0] can be
					// read. With no city there is no district either, so place_id is cleared, and
					// a later confirm sets xianid to "", which fails the submit check.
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
		// Loads one city's districts into the district wheel and resets it to row 0. A failure is
		// silent.
		String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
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
					// The same blank-row rule as for cities keeps areas[0] readable.
					if (areas.length == 0) {
						areas = new String[] { "" };
					}
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), areas));
					// The first district is held until the picker is confirmed. The first load
					// also takes it as the selection, so the xianid check in the submit handler
					// can pass without the picker being opened.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
					if (xianid == null) {
						xianid = place_id;
					}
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

	
	private void getAssessType() {
		// Posts the listing with every form value. The consignment flag from
		// IncreaseEquipmentDetailedActivity picks the endpoint: "1" sends to the add-or-update
		// equipment path, and any other value to the apply-sell path. Id "0", assType "2" and
		// blanks for attributes this form does not ask for are sent as constants.
		String uid = SHSApplication.getInstance().getUserId_2();
		String url = "";
		if (IncreaseEquipmentDetailedActivity.getConsignment().equals("1")) {
			url = "https://www.machinery-trade.example/api/Business/AddOrUpdateEquipment";
		} else {
			url = "https://www.machinery-trade.example/api/Business/AddBusApplySell";
		}

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", "0");
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		// The district id is sent under the provinceCode key.
		ajaxParams.put("provinceCode", xianid);
		ajaxParams.put("hours", et_4.getText().toString());
		ajaxParams.put("kilometers", "");
		ajaxParams.put("outYear", year_id);
		ajaxParams.put("isHammer", "");
		ajaxParams.put("createUser", uid);
		ajaxParams.put("chargePrice", et_88.getText().toString());
		ajaxParams.put("bulldozerType", "");
		ajaxParams.put("rollerWalkWay", "");
		ajaxParams.put("rollerDriveMode", "");
		ajaxParams.put("horsepower", et_5.getText().toString());
		ajaxParams.put("chassisType", "");
		ajaxParams.put("working", "");
		ajaxParams.put("loadCapacity", "");
		ajaxParams.put("breakerMode", "");
		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());

		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					// A false success flag shows the server-error toast and keeps the form open.
					if (!new JSONObject(t).getBoolean("success")) {
						Alert.displayToastForLengthShort(getActivity(), "服务端异常......");
					} else {
						Intent intent = new Intent();
						// Any receiver registered for the "increase" action gets this broadcast
						// before the activity finishes.
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
				Alert.dismissProgressDialog(getActivity());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only closes the dialog, so the form stays filled in for
				// another try.
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}

		});
	}

	/**
	 * Name of the chosen brand. It is "" until a brand is picked, it gates the model row and it
	 * titles the model popup.
	 */
	private String text = "";

	private void getBrandType() {
		// Fetches brands for the product type, appends each one to brandlist with a sort letter,
		// sorts the list and opens the brand popup. The brand row calls it only while brandlist is
		// empty.
		String url = "https://www.machinery-trade.example/api/Product/GetNewBrandByProType";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {
					JSONObject json = new JSONObject(t);
					if (json.getBoolean("success")) {
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							PersonDto p = new PersonDto();
							p.setName(array.getJSONObject(i).getString("Text"));
							p.setId(array.getJSONObject(i).getString("Value"));
							// A name whose first character is 厦 gets "X" directly. Any other name
							// takes the first letter of its StringUtil.getPinYin result,
							// uppercased, or "#" if that letter is not A-Z: a pinyin starting "x"
							// gives "X", one starting with a digit gives "#".
							if (p.getName().subSequence(0, 1).equals("厦")) {
								p.setSortLetters("X");
							} else {
								String pinyin = StringUtil.getPinYin(array
										.getJSONObject(i).getString("Text"));
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();
								if (sortString.matches("[A-Z]")) {
									p.setSortLetters(sortString.toUpperCase());
								} else {
									p.setSortLetters("#");
								}
							}
							brandlist.add(p);
						}
						// The adapter shows a letter header only at the first entry that
						// getPositionForSection finds for each letter, so the rows read in this
						// sorted order.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
								0);

						// 设置监听
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (position != 0) {
									text = brandlist.get(position - 1).getName();
									brandId = brandlist.get(position - 1)
											.getId();
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText("");
									menuZM1.dismiss();
								}
							}
						});
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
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
				try {
					Toast toast = Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 根据品牌ID获取型号
	 */
	private void getModelByBrandId() {
		// Fetches the models of brandId and opens a popup titled with the brand name and the model
		// suffix. The tapped row's tag gives modelId. A network failure is silent, and bad JSON
		// shows a toast.
		String url = "https://www.machinery-trade.example/api/Product/GetNewModel";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject json = new JSONObject(t);
					if (json.getBoolean("success")) {
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							modellist
									.add(array.getJSONObject(i).getString(
											"Value"));
							models.put(array.getJSONObject(i)
									.getString("Value"), array.getJSONObject(i)
									.getString("Text"));

						}
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String color_name = tv.getText().toString();
								modelId = tv.getTag().toString();
								tv_9.setText(color_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Alert.displayToastForLengthShort(getActivity(), "数据异常......");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}

	/**
	 * 根据类型ID获取出厂年份
	 */
	private void getDateType() {
		// Fetches the year list for the product type, caches the ids and labels, and opens the
		// year popup. A false success flag, bad JSON or a network failure each show a toast and
		// leave the cache empty for a retry.
		String url = "https://www.machinery-trade.example/api/Assess/GetDateListByType";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {
					JSONObject json = new JSONObject(t);
					if (json.getBoolean("success")) {
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							list_year_id.add(o.getString("Value"));
							map_year.put(o.getString("Value"),
									o.getString("Text"));

						}

						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String color_name = tv.getText().toString();
								year_id = tv.getTag().toString();
								tv_3.setText(color_name);
								menuZM.dismiss();

							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast toast = Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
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

				try {
					Toast toast = Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 自定popuwindow，显示品牌列表
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private View mMenuView;

		private Context context;
		private String proTypeId;
		private SortAdapter adapter;

		private ListView sortListView;

		private SideBar sideBar;
		private TextView dialog;
		/**
		 * Rows read this list. setList assigns the caller's list rather than copying it, so the
		 * fragment's brandlist is what the rows show.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();

		/**
		 * Inflates the popup layout and wires the cancel button, the side bar and an empty
		 * adapter. It sets the popup full-width, focusable, animated from the bottom, with a
		 * translucent black background.
		 */
		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);

			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			sortListView = (ListView) mMenuView.findViewById(R.id.listView);

			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
				public void onTouchingLetterChanged(String s) {
					// A side bar letter maps to the first list index with that sort letter, and
					// the +1 skips the header row. For example, with letters A, A, B, touching B
					// gives index 2 and selects row 3. A letter with no brand scrolls to the top.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// Does nothing until setOnItemClickListener replaces it with the caller's listener.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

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
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {
				// Releasing a touch above the top of pop_layout, on the dimmed area, dismisses the
				// popup. Every touch is consumed.
				@Override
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
		 * Swaps in the list and redraws the rows at once.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Row 0 is a fixed header of popular brands, and rows 1..n show list entries 0..n-1.
		 * getSectionForPosition and getPositionForSection work on list indexes rather than row
		 * positions, so callers shift by one.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;

			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getCount() {
				// One extra row for the header, so an empty list still shows it.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				// The header row has no list entry and returns null.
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
				}
				return TYPE_2;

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
				int type = getItemViewType(position);
				// Header listeners are attached only when the header view is inflated, and a
				// recycled header keeps them.
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_eve,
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
						holder1.botal3 = (TextView) convertView
								.findViewById(R.id.botal3);

						// Five fixed header brands act like a list pick: each sets the brand name
						// and id directly, clears the model label and closes the brand popup. The
						// header's other text views get no listener.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "常林";
								brandId = "354";
								tv_2.setText("常林");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "鼎盛天工";
								brandId = "370";
								tv_2.setText("鼎盛天工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "柳工";
								brandId = "357";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "山推";
								brandId = "363";
								tv_2.setText("山推");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						holder1.total.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								text = "徐工";
								brandId = "352";
								tv_2.setText("徐工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item,
								arg2, false);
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
					holder1.tvLetter.setText("热门品牌");
				} else {
					PersonDto mContent = list.get(position - 1);

					// 根据position获取分类的首字母的Char ascii值
					int section = getSectionForPosition(position - 1);

					// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					holder2.tvTitle.setText(mContent.getName());
					// A letter header shows only on the first entry of its letter. For example,
					// with letters A, A, B it shows at list indexes 0 and 2, while index 1 finds
					// section A first at 0 and hides it.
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
				// Returns the char code of the entry's sort letter, so 'B' gives 66. The position
				// is a list index.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// Scans the list for the first entry whose uppercased sort letter equals the code,
				// and returns -1 when none does.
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
				// Returns the first character after trimming, uppercased, if it is A-Z, and "#"
				// otherwise; " lg" gives "L".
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
				// Returns no section array. The side bar and the rows use the two lookup methods
				// instead.
				return null;
			}

			/**
			 * Holder for a list row: the letter header and the brand name.
			 */
			final class ViewHolder2 {
				TextView tvLetter;

				TextView tvTitle;
			}

			/**
			 * Holder for the header row: its letter label and twelve text views, five of which get
			 * brand listeners.
			 */
			final class ViewHolder1 {
				TextView tvLetter;

				TextView title;
				TextView total;
				TextView botal;
				TextView title1;
				TextView total1;
				TextView botal1;
				TextView title2;
				TextView total2;
				TextView botal2;
				TextView title3;
				TextView total3;
				TextView botal3;
			}

		}
	}
}
