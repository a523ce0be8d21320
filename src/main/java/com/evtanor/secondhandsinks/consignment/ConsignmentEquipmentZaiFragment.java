/*
 * A form for entering or editing a consignment equipment record: brand, model, factory year,
 * location, hours, asking price, serial number and an optional photo. When arguments carry a
 * "json" string, its fields prefill the views and ids, so a submit can go through without
 * reopening any picker. The brand, model and year pickers fetch their data from the server on
 * first use and keep it in fields; the location picker is three wheels filled by chained requests,
 * from the first wheel down to the third, and each reply is checked against the wheel's current
 * selection. On submit the inputs are validated in order, the photo is uploaded first when one was
 * chosen, and getAssessType then posts the record and either opens the next screen or broadcasts
 * "increase" and finishes. The ids written by the pickers (brandId, modelId, year_id, xianid) are
 * the shared state that the submit request reads.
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
 * Both listener roles are taken by the fragment itself: onClick handles the views registered with
 * this, and onChanged receives changes from all three wheels.
 */
public class ConsignmentEquipmentZaiFragment extends BasicFragment implements OnClickListener, OnWheelChangedListener{
	private RelativeLayout rl_2,rl_3,rl_9;
	private TextView tv_2,tv_3,tv_9;
	private EditText et_4,et_66,et_88;
	private Button b_pg;
	private ImageView button;	
	private LinearLayout camera;
	public Button sign1, sign2, sign3;
	/**
	 * Holds the camera output path from takePicture until onActivityResult reads it after the
	 * camera returns; being static, it is shared by every instance of this fragment.
	 */
	private static String picFileFullName;
	/**
	 * The two request codes tell onActivityResult whether the result came from the camera or from
	 * the gallery.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	//年份
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
 	private MyPopupWindow menuZM; 
 	//地域
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
 	//品牌型号
	private ArrayList<PersonDto> brandlist= new ArrayList<PersonDto>();
	/**
	 * Model id to label map; modellist keeps the ids in server order and is cleared before each
	 * model fetch.
	 */
	private Map<String ,String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
    /**
     * Ids picked by the user or read from the arguments, sent with the submit request.
     */
    private String brandId;
    private String modelId;
    /**
     * Read from the arguments; fkpro_productId is sent as "id" at submit, and both values are
     * passed to the next screen in the edit flow.
     */
    private String fkpro_productId;
    private String isDetected;
    /**
     * The raw arguments json is forwarded unchanged to the next screen.
     */
    private String json;
    /**
     * When this equals "1", a successful submit opens ConsignmentEquipmentNextTwoActivity; any
     * other value, including null, takes the broadcast path.
     */
    private String editlog;
	/**
	 * Built once in onCreateView and reused for every brand pick, keeping its list between taps.
	 */
	SelectPicPopupWindow menuZM1;
 	/**
 	 * Sent as the product type to the brand, year, upload and submit requests.
 	 */
 	private String proTypeId = "28";
	/**
	 * Name of the chosen brand; the empty string means none is chosen yet, which blocks the model
	 * picker, and it also forms the model popup title.
	 */
	private String text = "";
	//地区
	private TextView tv_suo_one;
	private RelativeLayout rl_wheelview;
	public TextView btn_finish,btn_confirm;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;	
	public String shenid,shiid;
	/**
	 * Place code sent as "provinceCode" at submit; set from "places" in the arguments or from
	 * place_id when the picker is confirmed.
	 */
	private String xianid;
	/**
	 * String form of the chosen photo from PictureUtil.bitmapToString; a non-null value makes
	 * submit upload it before posting the record.
	 */
	private String zheng = null;
	/**
	 * Receives the "data" value returned by a successful photo upload.
	 */
	private String zhengpath = null;
	/**
	 * Labels backing the three wheels, index-aligned with shenlist, shilist and xianlist; the
	 * second and third are padded to a single blank entry when their list is empty.
	 */
	protected String[] mProvinceDatas = {};
	protected String[] cities = {};
	protected String[] areas = {};
	/**
	 * The names of the current wheel selections, joined into the label when the picker is
	 * confirmed.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName ="";
	/**
	 * Rows parsed by JsonChangeTools.getList, each read by its "cityname" label and "codeid" code.
	 */
	private List<Map<String,Object>> shenlist = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> shilist = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> xianlist = new ArrayList<Map<String,Object>>(); 
	private boolean changelog = false;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Either the "year" value from the arguments or the tag of the picked year row.
	 */
	private String year_id;//年份id
	/**
	 * District code of the current third-wheel selection; it is copied into xianid only when the
	 * picker is confirmed, and "" when the chosen city has no districts.
	 */
	private String place_id;//地域id	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {	
		View v = inflater.inflate(R.layout.fragment_increase_zai, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Created with no item click handler; the handler is attached each time the brand popup is
		// shown.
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
		et_4 = (EditText) v.findViewById(R.id.et_4);//小时数
		et_66 = (EditText) v.findViewById(R.id.et_66);//序列号
		et_88 = (EditText) v.findViewById(R.id.et_88);//现在价值
		b_pg = (Button) v.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);		
		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Alpha runs from 0 to 255, so 150 leaves the photo-source overlay about 59% opaque.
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
		//地区选择============================================================================================================================
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		// Alpha 100 of 255 leaves the wheel panel's background about 39% opaque.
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
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If place_id is still null (no third-wheel data ever arrived), xianid keeps its
				// earlier value; if it is "" because the city has no districts, xianid becomes ""
				// and submit asks for the location again.
				tv_suo_one.setText(mCurrentProviceName
						+ mCurrentCityName
						+ mCurrentDistrictName
						);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		// Without arguments every id stays null and the form starts empty. Each getString throws
		// on a missing key, so the first missing key skips every later field, and the catch only
		// logs it.
		Bundle bundle = getArguments();
		if (bundle!=null) {
			json = bundle.getString("json");
			editlog = bundle.getString("editlog");
			try {
				JSONObject object = new JSONObject(bundle.getString("json"));
				fkpro_productId = object.getString("fkpro_productId");
				isDetected = object.getString("isDetected");
				brandId = object.getString("fKPro_BrandId");
				modelId = object.getString("fKPro_ModelId");
				// Setting xianid here lets an edited record pass the location check without
				// opening the wheels.
				xianid = object.getString("places");
				year_id = object.getString("year");
				tv_2.setText(object.getString("brandName"));
				// Keeping text in step with the prefilled brand lets the model picker open without
				// choosing the brand again.
				text = object.getString("brandName");
				tv_9.setText(object.getString("modelName"));
				tv_3.setText(object.getString("year"));
				tv_suo_one.setText(object.getString("provinceName")+object.getString("cityName")+object.getString("countyName"));
				et_4.setText(object.getString("hours"));
				et_88.setText(object.getString("price"));
				et_66.setText(object.getString("serNum"));
			} catch(JSONException e){
				Log.e("列表", ""+e);
			}
			}
		// The wheels are looked up before requestshenPost below, since its callback writes the
		// first wheel's adapter.
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);
		//设置监听
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		//设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Loads the first-level list at once, so the wheels are usually filled before the panel is
		// opened.
		requestshenPost();
		return v;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Handles clicks from rl_2, rl_3, rl_9, b_pg and button, the views registered with this in
		// onCreateView.
		switch (v.getId()) {
		case R.id.rl_2:// 点击品牌选择框
			// Taps for which isFastClick returns true are ignored, so a quick double tap opens one
			// popup.
			if (!SHSApplication.getInstance().isFastClick()) {
				// With an empty list, getBrandType fetches the brands and shows the popup itself;
				// if that fetch fails, the list stays empty and the next tap tries again.
				if (brandlist != null) {
					if (brandlist.size() == 0) {
						getBrandType();
					} else {
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Row 0 is the hot-brand header added by SortAdapter, so row n
								// maps to brandlist index n - 1; a tap on row 3 picks
								// brandlist.get(2).
								if (position != 0) {
									text = brandlist.get(position - 1).getName();
									brandId = brandlist.get(position - 1).getId();
									// 将选择的品牌名展示出来
									tv_2.setText(text);
									// Clearing the model text means the submit check demands a
									// model that belongs to the newly chosen brand.
									tv_9.setText("");
									menuZM1.dismiss();
								}
							}
						});
					}
				}
			}
			break;	
		case R.id.rl_9:// 点击型号选择框
			if (!SHSApplication.getInstance().isFastClick()) {
				// A model list needs brandId, so a brand must be chosen first.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
				} else {
					// Cleared so the popup lists only the models of the current brand; entries
					// from earlier brands remain in the models map but are looked up by id.
					modellist.clear();
					getModelByBrandId();
				}
			}
			break;	
		case R.id.rl_3:// 点击出厂年份选择框
			if (!SHSApplication.getInstance().isFastClick()) {
				if (list_year_id != null) {
					if (list_year_id.size() == 0) {
						getDateType();
					} else {
						// A new popup is built on each tap, reusing the cached year list and map.
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								// The row's TextView carries the label as text and the year id as
								// its tag.
								TextView textView = (TextView) v.findViewById(R.id.textView);
								String year_name = textView.getText().toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			}
			break;	
		case R.id.b_pg:
			// Checks run in order and the first failing one shows its message and breaks, so the
			// progress dialog and upload are reached only when every check passes.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(tv_9.getText().toString().trim())){
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(tv_3.getText().toString().trim())){
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(xianid)){
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(et_4.getText().toString().trim())){
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
				break;
			}else if (Double.parseDouble(et_4.getText().toString().trim())>20000) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！",
						new OnClickListener() {
							@Override
							public void onClick(View v){
								et_4.setText("");
							}
						}, null);
				break;
			}else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
				break;
			}else if (Double.valueOf(et_88.getText().toString())>9999) {
				Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
				break;
			}else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
				break;
			}else if (et_66.getText().toString().length()<6) {
				Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();
				break;
			}
			// This dialog is dismissed in both callbacks of getAssessType, or when the upload fails.
			Alert.displayProgressDialog(getActivity(), "正在添加...");
			// With a photo, the record is posted from requestZhengPost's success callback;
			// otherwise it is posted right away.
			if (zheng != null) {
				requestZhengPost();
			} else {
				getAssessType();
			}
			break;
			case R.id.button:
				// Reveals the overlay whose three buttons choose camera, gallery or cancel.
				camera.setVisibility(View.VISIBLE);
				break;
		default:
			break;
		}
	}
	public void takePicture() {
		// The camera needs mounted external storage; otherwise only a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { 
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// Creates the public Pictures folder if needed so the camera app has a place to write
			// the output file.
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// /storage/emulated/0/Pictures/1416193096609.jpg
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg"); 
			// Stored before launching because the camera result carries no path when EXTRA_OUTPUT
			// is set; setImageView reads it afterwards.
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(outFile)); 
			intent.putExtra(
					android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show(); 
		}
	}
	public void openAlbum() {
		// Opens the gallery for images; the result data holds the picked image's content Uri.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog appears for every result, including a cancel, and the Runnable below
		// dismisses it after 2000 ms on the main thread.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		Handler finishHandler = new Handler();
		finishHandler.postDelayed(new Runnable() {
			public void run() {
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					// Reads the file the camera wrote to the path saved by takePicture.
					setImageView(picFileFullName);	
				} else if (resultCode == Activity.RESULT_CANCELED) { // 拍照取消
				} else { // 其他原因错误
					Toast.makeText(getActivity(), "拍照失败",
							Toast.LENGTH_SHORT).show();
				}

			} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) { // 获取图库选取的结果
					// data is read only on RESULT_OK, so a cancelled pick never touches it.
					Uri uri = data.getData();
					if (uri != null) {
						button.setImageURI(uri);
						zheng = PictureUtil.bitmapToString(getRealPathFromURI(uri));
					} else { // 普通异常处理
						Toast.makeText(getActivity(), "从相册获取图片失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			Alert.dismissProgressDialog(getActivity());
		}
		}, 2000);
		
	}
	private void setImageView(String picFileFullName) {
		// Shows the photo from its file path and stores its string form in zheng, so the next
		// submit uploads it.
		int degree = readPictureDegree(picFileFullName);
		if (degree <= 0) {
			Uri uri = Uri.parse("file:///" + picFileFullName);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(picFileFullName);
		} else {
			Uri uri = Uri.parse("file:///" + picFileFullName);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(picFileFullName);
		}
	}
	/**
	 * 读取照片exif信息中的旋转角度
	 *
	 * @param path 照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to 90, 180 or 270; a normal, flipped or missing orientation
		// gives 0, and so does an IOException, which is only printed.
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
//	 通过URI获取文件的绝对路径
	public String getRealPathFromURI(Uri contentUri) {
		// Queries the image's DATA column and reads the first row; any exception, such as a null
		// or empty cursor, falls back to the Uri's own path.
		String res = null;
        try {
        	String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();		
		}
        return res;
    }
	
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Posts the photo string, product type and user id to the upload handler.
		String url = "https://www.resale.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url,params,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A detached fragment has no activity, so the callback stops before touching
				// views.
				if (getActivity() == null) return;
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")) {
					// Success keeps the progress dialog open and goes on to post the record; a
					// failure message from the server closes it.
					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				}else{
					Alert.dismissProgressDialog(getActivity());
					Toast.makeText(getActivity(), resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
			}	
		});
	}
	//获取省市县集合	
	@SuppressLint("NewApi")
	private void requestshenPost() {
		// Asks for the entries with parent id "0", which fill the first wheel.
		String url = "https://www.resale.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url,params,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// Builds the first wheel from the reply, selects its first entry and chains
					// the second-wheel request for that entry's code.
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid").toString());
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The toast is wrapped because getActivity() can be null once the fragment is
				// detached.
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
		// Fetches the children of the given first-wheel code to fill the second wheel.
		String url = "https://www.resale.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(url,params,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// Replies can come back out of order: one for a province no longer on
					// the wheel is dropped.
					if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					// Rebuilds the second wheel from the reply and resets it to its first entry.
					shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					cities = new String[shilist.size()];
					for (int i = 0; i < cities.length; i++) {
						cities[i] = (String) shilist.get(i).get("cityname");
					}
					// An empty reply leaves one blank entry so the wheel and cities[0] stay valid.
					if (cities.length == 0) {
						cities = new String[]{""};
					}
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					// Chains the third-wheel request for the first city; with no cities, the
					// district list is emptied and place_id set to "" so a confirm clears the
					// location.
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
		// Fetches the children of the given second-wheel code to fill the third wheel.
		String url = "https://www.resale.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(url,params,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// One for a city no longer on the wheel is dropped too.
					if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						areas[i] = (String) xianlist.get(i).get("cityname");
					}
					// As for cities, an empty reply leaves one blank entry so areas[0] stays
					// valid.
					if (areas.length == 0) {
						areas = new String[]{""};
					}
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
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
	// 地区选择监听========================================================================================================
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Marks that the user has touched a wheel.
		changelog = true;
		// A change to the first wheel reloads the second, a change to the second reloads the
		// third, and a change to the third only updates place_id.
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid =shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity) {
			mCurrentCityName = cities[newValue];
			// The index guard skips the blank padding entry, which has no row in shilist; with no
			// cities, newValue 0 fails 0 < 0 and no request is sent.
			if (newValue < shilist.size()) {
				shiid =shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			}
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = areas[newValue];
			// Same guard for the blank district entry, leaving place_id as set by the last reply.
			if (newValue < xianlist.size()) {
				place_id = xianlist.get(newValue).get("codeid").toString();
			}
		}
	}
	// 获取品牌数据=========================================================================================================================
		private void getBrandType() {
			// Fetches the brands for proTypeId, gives each a sort letter, sorts them and opens the
			// brand popup.
			String url = "https://www.resale.example/api/Product/GetNewBrandByProType";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("proTypeId", proTypeId);
			http.get(url, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (getActivity() == null) return;
					try {
						JSONObject object = new JSONObject(t);
						boolean success = object.getBoolean("success");
						if (success) {
							JSONArray data = object.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								PersonDto dto = new PersonDto();
								dto.setName(data.getJSONObject(i).getString("Text"));
								dto.setId(data.getJSONObject(i).getString("Value"));
								// Names starting with 厦 get the letter X directly, without the
								// pinyin lookup.
								if (dto.getName().subSequence(0, 1).equals("厦")) {
									dto.setSortLetters("X");
								} else {
									// Otherwise the first letter of StringUtil.getPinYin's result,
									// upper-cased, is used when it is A to Z; anything else is
									// grouped under "#".
									String sortString = StringUtil.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1).toUpperCase();
									if (sortString.matches("[A-Z]")) {
										dto.setSortLetters(sortString.toUpperCase());
									} else {
										dto.setSortLetters("#");
									}
								}
								// Items are appended to the cached list, which the caller only
								// fetches into when it is empty.
								brandlist.add(dto);
							}
							// Sorting before setList keeps the side bar's first-occurrence lookup
							// in step with the visible order.
							Collections.sort(brandlist, pinyinComparator);
							menuZM1.setList(brandlist);
							menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							menuZM1.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									if (position != 0) {
										text = brandlist.get(position - 1).getName();
										brandId = brandlist.get(position - 1).getId();
										Log.e("", "brandId--" + brandId);
										// 将选择的品牌名展示出来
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
	//根据品牌ID选择型号
		private void getModelByBrandId() {
			// Fetches the models of brandId and shows them in a new popup titled with the brand
			// name.
			String url = "https://www.resale.example/api/Product/GetNewModel";	
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("brandId", brandId);
			http.get(url,ajaxParams,new AjaxCallBack<String>() {
				
				@Override
				public void onSuccess(String t) {
					if (getActivity() == null) return;
					try {
						JSONObject object = new JSONObject(t);
						boolean success = object.getBoolean("success");
						if (success) {
							JSONArray data = object.getJSONArray("data");
							// Each model id is appended in server order and mapped to its label.
							for (int i = 0; i < data.length(); i++) {
								modellist.add(data.getJSONObject(i).getString("Value"));
								models.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
							}
							final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, text + "型号");
							menuZM.setList(modellist);
							menuZM.setItemList(models);
							menuZM.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
									TextView textView = (TextView) v.findViewById(R.id.textView);
									String year_name = textView.getText().toString();
									modelId = textView.getTag().toString();
									tv_9.setText(year_name);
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
				}
			});
		}
		// 获取出厂年份数据
		private void getDateType() {
			// Fetches the year list for proTypeId, caches it, and opens the year popup on success.
			String url = "https://www.resale.example/api/Assess/GetDateListByType";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("typeid", proTypeId);
			http.get(url, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (getActivity() == null) return;
					try {
						JSONObject object = new JSONObject(t);
						boolean success = object.getBoolean("success");
						if (success) {
							JSONArray data = object.getJSONArray("data");
							// Ids keep the server order in the list; labels go into map_year keyed
							// by id.
							for(int i=0;i<data.length();i++){ 
								JSONObject json=data.getJSONObject(i);
								list_year_id.add(json.getString("Value"));
								map_year.put(json.getString("Value"), json.getString("Text"));
							}
							menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
							menuZM.setList(list_year_id);
							menuZM.setItemList(map_year);
							menuZM.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
									TextView textView = (TextView) v.findViewById(R.id.textView);
									String year_name = textView.getText().toString();
									year_id = textView.getTag().toString();
									tv_3.setText(year_name);
									menuZM.dismiss();
								}
							});
							menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							// A reply with success false leaves the cache empty, so the next tap
							// fetches again.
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
		//添加评估项
				private void getAssessType() {
					// Builds the record from the ids set by the pickers and the three text fields;
					// fields this form does not collect are sent as empty strings.
					String uid = SHSApplication.getInstance().getUserId_2();
					String url = "https://www.resale.example/api/Business/AddOrUpdateEquipment";
					AjaxParams ajaxParams = new AjaxParams();
					ajaxParams.put("id", fkpro_productId);
					ajaxParams.put("productTypeId", proTypeId);
					ajaxParams.put("productBrandId", brandId);
					ajaxParams.put("productModelId", modelId);
					// The place code from the picker or from the arguments is sent under this key.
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
					// assType and isUpdate are fixed values for this form.
					ajaxParams.put("assType", "2");
					ajaxParams.put("serNumber", et_66.getText().toString());
					ajaxParams.put("isUpdate", "1");

				// Each onSuccess path that finds an activity dismisses the progress dialog after
				// the try, whatever the reply holds.
				http.post(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							// A reply with success false keeps the user on the form with a toast.
							if (!new JSONObject(t).getBoolean("success")) {
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							} else if ("1".equals(editlog)) {
								Intent intent = new Intent(getActivity(), ConsignmentEquipmentNextTwoActivity.class);
								intent.putExtra("answer", fkpro_productId);
								intent.putExtra("xAnswer", isDetected);
								intent.putExtra("json", json);						
								startActivity(intent);
								getActivity().finish();
								}else {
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

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							if (getActivity() == null) return;
							Alert.dismissProgressDialog(getActivity());
						}
				});
			}
		
	/**
	 * Inner, non-static popup, so the hot-brand cells write the fragment's text, brandId and
	 * labels and dismiss menuZM1 directly. It shows a full-width list of brands with a letter side
	 * bar.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private View mMenuView;
		SortAdapter adapter;
		ListView sortListView;
		SideBar sideBar;
		TextView dialog;
		private Context context;
		private String proTypeId;
		private Button btn_cancel;
		/**
		 * Replaced by setList with the caller's list, so the adapter reads that list rather than a
		 * copy.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();

		@SuppressLint("InflateParams")
		public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			// The popup's views come from select_popwindow, inflated with no parent.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			// 取消按钮
			btn_cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 销毁弹出框
					SelectPicPopupWindow.this.dismiss();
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
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});
			// A no-op placeholder until setOnItemClickListener attaches the fragment's handler.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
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
				// An ACTION_UP above the top of pop_layout counts as outside the panel and
				// dismisses the popup.
				public boolean onTouch(View v, MotionEvent event) {
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							SelectPicPopupWindow.this.dismiss();
						}
					}
					// Returning true consumes every touch on the root view, including moves and
					// downs.
					return true;
				}
			});
		}

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			sortListView.setOnItemClickListener(onItemClickListener);
		}
		/**
		 * Row 0 is the hot-brand header and rows 1 to n show list items 0 to n - 1, so getCount is
		 * list.size() + 1.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			// 第0行为热门品牌，其余为品牌列表
			@Override
			public int getCount() {
				// With an empty list there is still one row, the header.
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
				// Two view types keep ListView from handing a header view back for a list row, or
				// the reverse.
				if (position == 0) {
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
			public View getView(int position, View convertView, ViewGroup arg2) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				// Views are inflated once per type and recycled afterwards, so the header's
				// listeners set below stay attached.
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_three, arg2, false);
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
						//热门品牌
						holder1.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "沃尔沃";
								brandId = "176";
								tv_2.setText("沃尔沃");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "成工";
								brandId = "224";
								tv_2.setText("成工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "德工";
								brandId = "223";
								tv_2.setText("德工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "斗山";
								brandId = "183";
								tv_2.setText("斗山");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "福田雷沃";
								brandId = "257";
								tv_2.setText("福田雷沃");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "现代";
								brandId = "212";
								tv_2.setText("现代");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "晋工";
								brandId = "220";
								tv_2.setText("晋工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "约翰迪尔";
								brandId = "219";
								tv_2.setText("约翰迪尔");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "临工";
								brandId = "208";
								tv_2.setText("临工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "力士德";
								brandId = "221";
								tv_2.setText("力士德");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "207";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "龙工";
								brandId = "209";
								tv_2.setText("龙工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						// The holder is stored as the tag so a recycled view can skip the lookups.
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item, arg2, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}
				} else {
					// A recycled view carries the holder of its own type, as the two view types
					// keep them apart.
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				if (type == TYPE_1) {
					holder1.tvLetter.setText("热门品牌");
				} else {
					// The letter caption shows only on the first item of its section; with sort
					// letters A, A, B, rows 1 and 3 show A and B and row 2 hides it.
					final PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());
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
				// The section is the character code of the first sort letter, e.g. "B" gives 66.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan for the first item whose upper-cased sort letter equals the section;
				// -1 when none matches.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
				return -1;
			}

			@SuppressWarnings("unused")
			private String getAlpha(String str) {
				// Returns the upper-cased first character of the trimmed string when it is A to Z,
				// otherwise "#".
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
				TextView total1;
				TextView total2;
				TextView total3;
				TextView botal;
				TextView botal1;
				TextView botal2;
				TextView botal3;
			}
		}
		public List<PersonDto> getList() {

			// Refreshes the view and returns the adapter's current list, not a copy.
			adapter.notifyDataSetChanged();
			return list;
		}
		public void setList(List<PersonDto> list) {
			// Keeps the caller's list by reference, so later additions to it show after the next
			// notify.
			this.list = list;
			adapter.notifyDataSetChanged();
		}
	}
}
