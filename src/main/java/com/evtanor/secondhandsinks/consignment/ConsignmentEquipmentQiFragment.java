/*
 * Collects the details of one machine for consignment (brand, model, factory year, location,
 * hours, asking price, serial number and an optional photo), checks them, and posts them to the
 * equipment add-or-update endpoint. When the arguments carry a "json" record, the form is filled
 * from it and the record's product id is sent as the id. Brand, year and model lists are fetched
 * on first tap and shown in bottom popups. The location picker is three chained wheels: a province
 * change asks for its cities, and the first city's reply asks for its districts. If a photo string
 * exists, submitting first uploads it, and only a successful upload goes on to the equipment post.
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
 * Serves as the click listener for b_pg, button, rl_2, rl_3 and rl_9, and as the change listener
 * for all three location wheels. Other views get anonymous listeners.
 */
public class ConsignmentEquipmentQiFragment extends BasicFragment implements OnClickListener, OnWheelChangedListener {


	String str_jx;
	String str_pp;

	private RelativeLayout rl_2, rl_3, rl_9,rl_wheelview;
	private TextView tv_2, tv_3, tv_9,tv_suo_one;
	private EditText et_4, et_66, et_88;
	private Button b_pg;
	private LinearLayout camera;
	public Button sign1;
	public Button sign2;
	public Button sign3;
	public TextView btn_confirm;
	public TextView btn_finish;
	private ImageView button;
	private CharacterParser characterParser;
	
	private PinyinComparator pinyinComparator;

	/**
	 * Factory-year id sent as outYear. It is set from the record's "year" or from the tag of the
	 * picked year row.
	 */
	private String year_id;

	/**
	 * Year ids in server order, paired with map_year (id to label). The pair feeds the year popup,
	 * and an empty list means the years have not been fetched yet.
	 */
	private List<String> list_year_id = new ArrayList();
	private Map<String, String> map_year = new HashMap();

	/**
	 * Declared alongside the year lists, but nothing in this class fills it or map_place.
	 */
	private List<String> list_place_id = new ArrayList();
	private Map<String, String> map_place = new HashMap();

	/**
	 * District code under the location wheel, held until btn_confirm copies it into xianid. It is
	 * an empty string when a city or province has no children.
	 */
	private String place_id;

	/**
	 * Brands as fetched and sorted. An empty list makes the rl_2 tap fetch first, and a non-empty
	 * list is reused on later taps.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList();
	/**
	 * Model id to display name, filled by getModelByBrandId. modellist keeps the ids in server
	 * order for the popup.
	 */
	private Map<String, String> models = new HashMap();
	private ArrayList<String> modellist = new ArrayList();

	/**
	 * The ids sent on submit: brand, model and district code (xianid goes out as provinceCode).
	 */
	private String brandId, modelId, xianid;


	/**
	 * Product type id sent with the brand, year, upload and submit requests.
	 */
	private String proTypeId = 35 + "";
	/**
	 * Name of the chosen brand. An empty value blocks the model picker, and the value also makes
	 * the model popup's title.
	 */
	private String text = "";

	/**
	 * String form of the picked photo from PictureUtil.bitmapToString. When it is non-null,
	 * submitting uploads it before the equipment post.
	 */
	private String zheng = null;
	/**
	 * Value of the upload reply's "data" field, stored on success.
	 */
	private String zhengpath = null;

	/**
	 * 所在地
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	/**
	 * 省的数据
	 */
	protected String[] mProvinceDatas = new String[0];
	/**
	 * City and district names, index-aligned with shilist and xianlist. When a level has no
	 * entries, the array holds a single "" so its wheel still shows one row.
	 */
	protected String[] cities = new String[0];
	protected String[] areas = new String[0];
	/**
	 * Codes of the province and city last picked on the wheels, passed as parentId for the next
	 * level.
	 */
	public String shenid;
	public String shiid;

	/**
	 * Names shown in tv_suo_one when the picker is confirmed. Each is updated as its wheel moves
	 * or is reset by a reply.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";

	/**
	 * Area records from the server. Each map is read for "cityname" (label) and "codeid" (code),
	 * at the same index as the matching wheel.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	private boolean changelog = false;

	/**
	 * Read from the argument record. fkpro_productId is sent as the equipment id, and both values
	 * are passed on to the next screen in edit mode.
	 */
	private String fkpro_productId;
	private String isDetected;
	/**
	 * The raw argument record, forwarded as-is to the next screen when editlog is "1".
	 */
	private String json;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The wheel adapters built later are given getActivity(). The view setup below also relies
		// on layout ids such as R.id.main being present in the host activity.
		View v = inflater.inflate(R.layout.fragment_increase_qi, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// The brand popup is built once here and refilled with setList on each show, so the same
		// window and adapter are reused.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);

		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);

		b_pg = (Button) v.findViewById(R.id.b_pg);

		b_pg.setOnClickListener(this);
		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Sets the overlay background alpha to 150 of 255, so the form stays visible behind the
		// photo choice panel.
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
				camera.setVisibility(View.GONE);
			}
		});
		
		//所在地scrollView
		rl_wheelview=(RelativeLayout) v.findViewById(R.id.rl_wheelview);
		// Sets the location picker's backdrop alpha to 100 of 255.
		rl_wheelview.getBackground().setAlpha(100);
		tv_suo_one=(TextView) v.findViewById(R.id.tv_suo_one);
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
		
		btn_finish=(TextView) v.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the picker without updating the shown location text or xianid.
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		// Filling from arguments: every getString throws JSONException when its key is missing.
		// Assignments before the failing key stay, and all the later ones are skipped.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			json = bundle.getString("json");
			editlog=bundle.getString("editlog");
			try {
				JSONObject jb = new JSONObject(bundle.getString("json"));


				fkpro_productId = jb.getString("fkpro_productId");
				isDetected = jb.getString("isDetected");

				brandId = jb.getString("fKPro_BrandId");
				modelId = jb.getString("fKPro_ModelId");
				xianid = jb.getString("places");
				year_id = jb.getString("year");
				tv_2.setText(jb.getString("brandName"));
				text = jb.getString("brandName");
				tv_9.setText(jb.getString("modelName"));
				// The raw "year" value is shown as the year text. year_id is set from the same
				// key.
				tv_3.setText(jb.getString("year"));
				
				//省市县
				tv_suo_one.setText(jb.getString("provinceName")+jb.getString("cityName")+jb.getString("countyName"));
				
				et_4.setText((jb.getString("hours")));
				et_88.setText(jb.getString("price"));
				et_66.setText((jb.getString("serNum")));

			} catch (JSONException e) {
				Log.e("列表", e + "");
			}
		}

		//确定
		btn_confirm=(TextView) v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only confirming writes the wheel names into the text and the district held in
				// place_id into xianid.
				tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		
		/**
		 * 滚轮省市区
		 */
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		requestshenPost();

		return v;
	}

	/**
	 * Brand popup, kept for the fragment's life. menuZM is replaced with a new year popup on each
	 * open.
	 */
	SelectPicPopupWindow menuZM1;
	private MyPopupWindow menuZM;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_pg:// 评估
			// Each check stops at the first failure with a toast, checking in form order. xianid
			// comes from the arguments or from a confirmed wheel choice, not from the shown
			// location text.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(this.getActivity(), "请选择品牌！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast.makeText(this.getActivity(), "请选择型号！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(this.getActivity(), "请选择出厂年份！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(xianid)) {
				Toast.makeText(this.getActivity(), "请选择设备所在地！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(this.getActivity(), "请输入小时数！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The limit is inclusive: 25000 passes and 25000.5 is rejected. Dismissing the alert
			// clears the hours field.
			if (Double.parseDouble(et_4.getText().toString().trim()) > 25000) {
				Alert.onlyAlertDialog(this.getActivity(), "小时数应在0-25000之间！",
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								et_4.setText("");
							}
						}, null);
				return;
			}
			
			if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast.makeText(this.getActivity(), "请输入要价！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The toast says the price is in units of ten thousand yuan, so 9999 is the largest
			// accepted value. This check and the serial length check read the untrimmed text, so "
			// 12345" counts as six characters.
			if (Double.valueOf(et_88.getText().toString()) > 9999) {
				Toast.makeText(this.getActivity(), "价格单位为万元，请您检查后重新输入",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast.makeText(this.getActivity(), "请输入序列号！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_66.getText().toString().length() < 6) {
				Toast.makeText(this.getActivity(), "请至少输入6位序列号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The progress dialog stays up through the upload and the post. Each failure path in
			// those callbacks dismisses it.
			Alert.displayProgressDialog(getActivity(), "正在添加...");
			
			if (zheng != null) {
				requestZhengPost();
			} else {
				getAssessType();
			}

			break;

		case R.id.button:
			camera.setVisibility(View.VISIBLE);
			break;

		case R.id.rl_2:
			// isFastClick filters repeated taps. On an empty cache, getBrandType shows the popup
			// itself when its reply arrives.
			if(!SHSApplication.getInstance().isFastClick()){
				if(brandlist!=null&&brandlist.size()==0){
					getBrandType();
					return;
				}
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg4) {
						// Row 0 is the popular-brands header, so row n maps to brandlist[n-1].
						// Picking a brand clears the model text, which forces a new model choice
						// before submitting.
						if (arg2 != 0) {
							text = brandlist.get(arg2 - 1).getName();
							brandId = brandlist.get(arg2 - 1).getId();
							tv_2.setText(text);
							tv_9.setText("");
							menuZM1.dismiss();
						}
					}
				});
			}
			
			break;

		case R.id.rl_3:
			if(!SHSApplication.getInstance().isFastClick()){
				// Same lazy pattern as brands: the first tap fetches, and getDateType opens the
				// popup from its callback.
				if(list_year_id!=null&&list_year_id.size()==0){
					getDateType();
					return;
				}
				menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
						TextView textView = (TextView) arg1
								.findViewById(R.id.textView);
						String year_name = textView.getText().toString();
						// The row's tag holds the year id and its text holds the label. The popup
						// is expected to set both from list_year_id and map_year.
						year_id = textView.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			
			break;


		case R.id.rl_9:
			if(!SHSApplication.getInstance().isFastClick()){
				// text is empty until a brand is picked or loaded from the arguments.
				if (text.equals("")) {
					Toast.makeText(this.getActivity(), "请选择品牌",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// modellist is emptied so the fetch refills it. models keeps earlier entries,
				// which is harmless because it is looked up by id.
				modellist.clear();
				getModelByBrandId();
			}
			
			break;

		}
	}
	
	// 当滚动滚轮时滑轮将要停止时执行该方法,通过该方法可以得到当前滚轮所停留的位置
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel chain: a province move asks for its cities, and the city reply asks for the
		// first city's districts. The province branch assumes shenlist matches mProvinceDatas
		// index for index.
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity) {
			mCurrentCityName = cities[newValue];
			// The guard covers the padded one-item array: with no cities, cities is {""} while
			// shilist is empty, so index 0 asks for nothing.
			if (newValue < shilist.size()) {
				shiid = shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			}
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = areas[newValue];
			// Only stores the pending district. xianid changes on confirm.
			if (newValue < xianlist.size()) {
				place_id = xianlist.get(newValue).get("codeid").toString();
			}
		}

	}

	/**
	 * Request codes that tell the two picture results apart in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;// 相机的requestCode
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;// 从相册获取的requestCode
	/**
	 * Static, so the path stored before the camera starts is the one read back after it returns.
	 */
	private static String picFileFullName;// 拍照的照片路径

	// 拍照
	public void takePicture() {
		// The camera is asked to write to a file named by the current millisecond count in the
		// public Pictures folder. If storage is not mounted, a toast is shown instead.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(this.getActivity(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 从相册获取
	public void openAlbum() {
		// Opens the gallery filtered to images. The result arrives with
		// PICK_IMAGE_ACTIVITY_REQUEST_CODE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog is shown for every result, and the handling below runs 2000 ms later on the
		// main thread, then dismisses it.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						// The camera wrote to picFileFullName, so the file path is used directly
						// rather than the result intent.
						setImageView(picFileFullName);
					} else if (resultCode != getActivity().RESULT_CANCELED) {
						Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT)
						.show();
					}
				}else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						// The gallery returns a content Uri. It is shown directly, while the
						// string form is built from the file path resolved by getRealPathFromURI.
						Uri uri = data.getData();
						if (uri != null) {
							button.setImageURI(uri);
							// 获取图片转化为字符串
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
	 * Shows the picture file on the photo button and stores its string form in zheng. The rotation
	 * only chooses the branch, and both branches do the same steps.
	 */
	private void setImageView(String realPath) {
		int degree = readPictureDegree(realPath);
		if (degree > 0) {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			// 获取图片转化为字符串
			zheng = PictureUtil.bitmapToString(realPath);
		} else {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			// 获取图片转化为字符串
			zheng = PictureUtil.bitmapToString(realPath);
		}
	}

	/**
	 * Maps the EXIF orientation to degrees: 90, 180 or 270. Normal, any other value, a missing tag
	 * or an IOException all give 0.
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
	 * Looks up the file path in the media DATA column. Any exception (for example a Uri that is
	 * not a media row) falls back to the Uri's own path, e.g. a file Uri gives its file path.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null,
					null, null);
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
		String str = "https://www.usedmachines.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication
				.getInstance().getUserId_2();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("fileSteamStr", zheng);
		ajaxParams.put("productType", proTypeId);
		ajaxParams.put("userId", uid);
		http.post(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// The success value from JsonChangeTools.getMap is compared with the string "true"
				// here, while the area requests compare it with Boolean true.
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
		String str = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId", "0");
		// parentId "0" asks for the top level, the provinces.
		http.get(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

					// Province names are copied in shenlist order, so a wheel index also indexes
					// shenlist.
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}

					// 设置滚轮
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));

					// 设置默认的省
					mCurrentProviceName = mProvinceDatas[0];

					// Loads the first province's cities so all three wheels show data without any
					// scrolling.
					requestshiPost(shenlist.get(0).get("codeid").toString());

				}
			}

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

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		String str = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId", shenid);
		// Fetches the children of one province. Failures are silent, so the city wheel keeps its
		// previous contents.
		http.get(str, ajaxParams, new AjaxCallBack<String>() {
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
					shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());

					cities = new String[shilist.size()];
					for (int i = 0; i < cities.length; i++) {
						cities[i] = (String) shilist.get(i).get("cityname");
					}
					// With no cities, one blank row keeps cities[0] and the wheel valid.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
					// 设置当前市
					mCurrentCityName = cities[0];
					// Resetting to row 0 makes the wheel match mCurrentCityName and the district
					// request below.
					mViewCity.setCurrentItem(0);
					// 根据当前的市更新县
					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// With no cities, the district list and the pending code are cleared, so
						// confirming cannot keep an old district code (it stays unchanged because
						// place_id is "").
						xianlist = new ArrayList<Map<String, Object>>();
						place_id = "";
					}

				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid) {
		String str = "https://www.usedmachines.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId", shiid);
		http.get(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				if (resultsuccess.get("success").equals(true)) {
					// One for a city no longer on the wheel is dropped too.
					if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

					// Same padding rule as cities: no districts gives areas = {""} and an empty
					// place_id.
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						areas[i] = (String) xianlist.get(i).get("cityname");
					}

					if (areas.length == 0) {
						areas = new String[] { "" };
					}

					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));

					// The first district is held until the picker is confirmed, so xianid keeps the
					// code read from "places" until then.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();

					// 设置当前县
					mCurrentDistrictName = areas[0];
					// Row 0 matches mCurrentDistrictName and place_id set just above.
					mViewDistrict.setCurrentItem(0);
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Taken from the arguments. The value "1" makes a successful submit open the next step instead
	 * of broadcasting.
	 */
	private String editlog = null;
 
	/**
	 * Posts the full form. The empty strings fill fields this form does not collect, and assType
	 * "2" and isUpdate "1" are fixed. It is called directly, or after a successful photo upload.
	 */
	private void getAssessType() {
		String uid = SHSApplication
				.getInstance().getUserId_2();

		String str = "https://www.usedmachines.example/api/Business/AddOrUpdateEquipment";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", fkpro_productId);
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		// The district code is what goes out under provinceCode.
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
		ajaxParams.put("horsepower", "");
		ajaxParams.put("chassisType", "");
		ajaxParams.put("working", "");
		ajaxParams.put("loadCapacity", "");
		ajaxParams.put("breakerMode", "");
		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());
		ajaxParams.put("isUpdate", "1"); 
		http.post(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				
				try {
					
					// A reply without a boolean "success" throws into the data-error toast. In
					// every non-failure case the dialog is dismissed at the end.
					if (!new JSONObject(t).getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					} else if ("1".equals(editlog)) {
						
						// In edit mode the product id, detection flag and original record go to
						// the next step, and this screen closes.
						Intent intent = new Intent(getActivity(), ConsignmentEquipmentNextTwoActivity.class);
						intent.putExtra("answer", fkpro_productId );
						intent.putExtra("xAnswer", isDetected);// 有无检测
						intent.putExtra("json", json);
						startActivity(intent);
						getActivity().finish();
					} else {
						// Otherwise the "increase" broadcast tells listeners a record was added,
						// and the activity finishes.
						Intent intent = new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}

				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
				Alert.dismissProgressDialog(getActivity());
			}

			// On a network failure only the dialog is closed, with no message.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}
		});

	}

	// 获取设备品牌
	private void getBrandType() {
		// Fetches brands for proTypeId, builds sort letters, appends them to brandlist, sorts them
		// and shows the brand popup.
		String str = "https://www.usedmachines.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject j = new JSONObject(t);
					if (j.getBoolean("success")) {
						JSONArray array = j.getJSONArray("data");
						// Each entry's "Text" is the display name and "Value" is the id.
						for (int i = 0; i < array.length(); i++) {
							PersonDto p = new PersonDto();
							p.setName(array.getJSONObject(i).getString("Text"));
							p.setId(array.getJSONObject(i).getString("Value"));
							// A name starting with 厦 is forced under X. Other names use the
							// upper-cased first letter of their pinyin, and anything outside A–Z
							// goes under "#".
							if (p.getName().subSequence(0, 1).equals("厦")) {
								p.setSortLetters("X");
							} else {
								String pinyin = StringUtil.getPinYin(array.getJSONObject(i).getString("Text"));
								String sortString = pinyin.substring(0, 1).toUpperCase();
								if (sortString.matches("[A-Z]")) {
									p.setSortLetters(sortString.toUpperCase());
								} else {
									p.setSortLetters("#");
								}
							}
							brandlist.add(p);
						}
						// Sorting by pinyinComparator groups the rows by sort letter, which the
						// adapter's letter headers and side bar rely on.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg4) {
								// Row 0 is the header here as well.
								if (arg2 != 0) {
									text = brandlist.get(arg2 - 1).getName();
									brandId = brandlist.get(arg2 - 1).getId();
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

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 获取品牌下的型号
	private void getModelByBrandId() {
		// Fetches the models of brandId and opens a new model popup titled with the brand name.
		String str = "https://www.usedmachines.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject j = new JSONObject(t);
					if (j.getBoolean("success")) {
						JSONArray array = j.getJSONArray("data");
						// The ids keep server order for display, and the map supplies each id's
						// label.
						for (int i = 0; i < array.length(); i++) {
							modellist.add(array.getJSONObject(i).getString("Value"));
							models.put(array.getJSONObject(i).getString("Value"), array.getJSONObject(i).getString("Text"));
						}
						// Final so the click listener can dismiss the popup it belongs to.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// The row's tag carries the model id that is sent on submit.
								TextView textView = (TextView) arg1.findViewById(R.id.textView);
								String year_name = textView.getText().toString();
								modelId = textView.getTag().toString();
								tv_9.setText(year_name);
								menuZM.dismiss();

							}

						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}
	// 显示年份
	private void getDateType() {
		// Fetches the year options for proTypeId, caches them and opens the year popup. A failed
		// reply leaves the cache empty, so the next tap fetches again.
		String str = "https://www.usedmachines.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(str, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject jo = new JSONObject(t);
					if (jo.getBoolean("success")) {
						JSONArray arr = jo.getJSONArray("data");
						// Shadows the json field inside this loop only.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json = arr.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"), json.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								TextView textView = (TextView) arg1
										.findViewById(R.id.textView);
								String year_name = textView.getText().toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}else{
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Bottom sheet that lists brands in letter sections under a popular-brands header row, with a
	 * side bar that jumps to a letter. Its list is the fragment's brandlist, shared by reference
	 * through setList.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Context context;
		private View mMenuView;
		private List<PersonDto> list = new ArrayList();
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private Button btn_cancel;
		private String proTypeId;

		/**
		 * itemsOnClick and proTypeId are taken but not used by the shown logic. Row clicks are
		 * wired later through setOnItemClickListener.
		 */
		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SelectPicPopupWindow.this.dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);
			// getPositionForSection gives an index into list, and +1 skips the header row. With
			// list A,A,B, touching "B" returns 2 and selects row 3. A letter with no brands goes
			// to the top.
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
						@Override
						public void onTouchingLetterChanged(String s) {
							int position = adapter.getPositionForSection(s.charAt(0));
							if (position != -1) {
								sortListView.setSelection(position + 1);
							}else{
								sortListView.setSelection(0);
							}
						}
					});


			// A no-op placeholder. The fragment replaces it through setOnItemClickListener before
			// each show.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				}

			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();



			// 设置AAA_SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置AAA_SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置AAA_SelectPicPopupWindow弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置AAA_SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置AAA_SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置AAA_SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);

			// A release above the top of pop_layout (on the dimmed backdrop) dismisses the sheet.
			// Returning true consumes every touch on the root view.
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

		public void setOnItemClickListener(OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		/**
		 * Returns the current list after asking the adapter to redraw.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Stores the reference and redraws, so later changes to the same list show on the next
		 * notify.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Row 0 is a fixed header and rows 1..n show list[0..n-1]. It also works as a
		 * SectionIndexer keyed by the first char of each sort letter.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			public SortAdapter() {
			}

			@Override
			public int getCount() {
				// One extra row for the header, so an empty list still shows the header.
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

			@Override
			public int getItemViewType(int position) {
				// Separate view types keep recycled header and brand rows from being swapped.
				return position == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				// Listeners and holders are set up only when a row is inflated. Recycled rows
				// reuse them through the tag.
				if (convertView == null) {

					inflater = LayoutInflater.from(context);

					if (type == TYPE_1) {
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
						// Eight header labels (title..title3, total..total3) are each bound to a
						// fixed brand name and id. Tapping one sets the brand without brandlist,
						// clears the model and closes the sheet.
						holder1.title.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="北方交通";
								brandId ="418";
								tv_2.setText("北方交通");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="长江";
								brandId ="417";
								tv_2.setText("长江");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="京城重工";
								brandId ="277";
								tv_2.setText("京城重工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="柳工";
								brandId ="267";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="三一重工";
								brandId ="260";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="泰安东岳";
								brandId ="264";
								tv_2.setText("泰安东岳");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="徐工";
								brandId ="258";
								tv_2.setText("徐工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								text ="中联重科";
								brandId ="259";
								tv_2.setText("中联重科");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});

						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item, parent, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}
				} else {
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				// The holder for the other type stays null, so each case uses only its own holder.
				switch (type) {
					case TYPE_1:
						holder1.tvLetter.setText("热门品牌");
						break;
					case TYPE_2:
						// Row n shows list[n-1]. Its letter header is shown only on the first
						// brand of each section, e.g. sorted A,A,B shows letters on rows 1 and 3.
						PersonDto mContent = list.get(position-1);
						int section = getSectionForPosition(position-1);
						holder2.tvTitle.setText(mContent.getName());
						if (position-1 == getPositionForSection(section)) {
							holder2.tvLetter.setVisibility(View.VISIBLE);
							holder2.tvLetter.setText(mContent.getSortLetters());
						} else {
							holder2.tvLetter.setVisibility(View.GONE);
						}
						break;
				}
				return convertView;
			}

			final class ViewHolder1 {
				TextView tvLetter,title,title1,title2,title3,total,total1,total2,total3,botal,botal1,botal2,botal3;
			}

			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

			@Override
			public int getSectionForPosition(int position) {
				// The section number is the character code of the first sort letter, e.g. "A"
				// gives 65.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan for the first brand whose upper-cased sort letter equals the section
				// char, or -1 if none.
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
			 * Returns the upper-cased first character of the trimmed text when it is A–Z, else
			 * "#". For example " abc" gives "A" and "1x" gives "#".
			 */
			private String getAlpha(String str) {
				String sortStr = str.trim().substring(0, 1).toUpperCase();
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

		}
	}
}
