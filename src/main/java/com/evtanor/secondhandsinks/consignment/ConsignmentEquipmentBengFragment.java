/*
 * Drives a consignment form for one equipment type: the user picks brand, model, factory year,
 * chassis type and a province–city–county location, types hours, asking price and serial number,
 * and may attach one photo. Pickers load their lists from the server on first tap and reuse them
 * after that. The location wheels chain province, city and county requests, so each level is
 * filled from the one above. On submit the fields are checked in order, the photo (if any) is
 * uploaded first, and then the whole record is posted. When the arguments carry a "json" record
 * the fields are prefilled, and a successful submit with editlog "1" opens the next step instead
 * of closing.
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
 * 寄售设备—泵车
 * */
public class ConsignmentEquipmentBengFragment extends BasicFragment 
		implements OnClickListener, OnWheelChangedListener{
	/**
	 * Tappable rows for brand, year, chassis type and model; all four go through onClick, which
	 * tells them apart by view id.
	 */
	public RelativeLayout rl_2,rl_3,rl_6,rl_9;
	private TextView tv_2,tv_3,tv_6,tv_9;
	private EditText et_4,et_66,et_88;
	private ImageView button;
	/**
	 * Display name of the chosen brand. The empty string means no brand yet, which the model row
	 * checks, and the model popup uses this name in its title.
	 */
	private String text = "";
	/**
	 * Popup shared by the year and chassis pickers; a fresh instance replaces it on every open,
	 * and the item listeners dismiss whichever instance the field holds at that moment.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Brand popup, built once in onCreateView and reopened on later taps; after the first load it
	 * holds the same list object as brandlist.
	 */
	SelectPicPopupWindow menuZM1;
	public Button sign1,sign2,sign3;
	private Button b_pg;
	private TextView tv_suo_one;
	// 调用拍照功能的请求码已经图片地址
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private LinearLayout camera; 
	/**
	 * Absolute path the camera is told to write to; set in takePicture and read back when the
	 * result arrives. Static, so every instance of this fragment shares one value.
	 */
	private static String picFileFullName;
	private Map<String, String> map_place = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	/**
	 * Model id, taken from the picked row's tag or from "fKPro_ModelId" of the edit record, and
	 * sent as productModelId.
	 */
	private String modelId;
	/**
	 * Ids sent on submit: product id (from the edit record only), brand, county code, year and
	 * chassis type; each is set by its picker or prefilled from the arguments.
	 */
	private String fkpro_productId,brandId,xianid,year_id,xing_id;
	/**
	 * Detection flag from the edit record, passed on untouched to the next step after an edited
	 * submit.
	 */
	private String isDetected;
	/**
	 * The attached photo as the string PictureUtil.bitmapToString returns; while it is null,
	 * submit skips the upload and posts the record straight away.
	 */
	private String zheng=null;
	/**
	 * Holds the "data" value of a successful upload reply.
	 */
	private String zhengpath=null;
	// 打开相册请求码
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Names shown on the three wheels, built from shenlist, shilist and xianlist in the same
	 * order; cities and areas become a single empty string when a reply has no entries, so index 0
	 * can be read.
	 */
	protected String[] mProvinceDatas=new String[] {};
	protected String[] cities = new String[] {};
	protected String[] areas = new String[] {};
	/**
	 * Names under the three wheels; confirm joins them, e.g. province "A", city "B" and county "C"
	 * show as "ABC".
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	private RelativeLayout rl_wheelview;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	public TextView btn_confirm;
	public TextView btn_finish;
	/**
	 * Rows from the area replies, each with "codeid" and "cityname"; row i matches entry i of the
	 * wheel's name array, which is how onChanged finds the code for a wheel position.
	 */
	private List<Map<String, Object>> shenlist=new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist=new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist=new ArrayList<Map<String, Object>>();
	/**
	 * Codes of the province and city last chosen on the wheels.
	 */
	public String shenid;
	public String shiid;
	/**
	 * Product type id sent with the photo upload, the submit, the brand list and the year list.
	 */
	private String proTypeId="36";
	/**
	 * County code under the district wheel; it reaches xianid only when the picker is confirmed,
	 * and it is the empty string when the chosen city has no counties.
	 */
	private String place_id ;
	/**
	 * Year ids in reply order plus an id-to-name map; an empty list is what makes the year row
	 * fetch from the server.
	 */
	private List<String> list_year_id=new ArrayList<String>();
	private Map<String, String> map_year=new HashMap<String, String>();
	/**
	 * Orders the brand list once it is loaded, so entries sharing a sort letter sit together for
	 * the side bar.
	 */
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Brands loaded for the popup; an empty list is what makes the brand row fetch, and after one
	 * successful load it is not refilled.
	 */
	private ArrayList<PersonDto> brandlist=new ArrayList<PersonDto>();
	/**
	 * The raw edit record, passed on unchanged to the next step after an edited submit.
	 */
	private String json;
	private String editlog;//1返回重新填写查看, 0不是
	/**
	 * Set to true by onChanged whenever any wheel moves.
	 */
	private boolean changelog=false;
	/**
	 * Builds the form: finds the views, wires listeners, prefills from the arguments when present,
	 * sets up the wheels and starts the province request. Until that request returns, the wheels
	 * have no adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_beng, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Created before any brand is fetched so that getBrandType and the brand row both have a
		// popup to fill.
		menuZM1=new SelectPicPopupWindow(getActivity(), null,proTypeId); 
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 =(RelativeLayout) v.findViewById(R.id.rl_3);
		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_6 = (TextView) v.findViewById(R.id.tv_6);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);
		b_pg = (Button) v.findViewById(R.id.b_pg);
		button = (ImageView) v.findViewById(R.id.button);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		sign1 = (Button) v.findViewById(R.id.sign1);
		sign2 = (Button) v.findViewById(R.id.sign2);
		sign3 = (Button) v.findViewById(R.id.sign3);
		tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
		btn_finish = (TextView) v.findViewById(R.id.btn_finish);
		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		b_pg.setOnClickListener(this);
		button.setOnClickListener(this);
		// Sets the photo chooser overlay's background alpha to 150 of 255, so the form shows
		// through it.
		camera.getBackground().setAlpha(150);  
		// The chooser's three buttons are camera, album and cancel; each hides the overlay first,
		// so it is gone when the other screen returns.
		sign1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
			
		});
		sign3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);	
			}
		});	
		// Alpha 100 of 255 for the location overlay's background.
		rl_wheelview.getBackground().setAlpha(100); 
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
		// Closes the location overlay without copying anything: the shown text and xianid keep
		// their previous values.
		btn_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.GONE);
			}
		});	
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the names selected on the three wheels and takes the county held in place_id.
				tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});	
		//传值判断返回
		Bundle bundle = getArguments();
     	// Edit mode: each field is read with getString, which throws on a missing key; the catch
     	// only logs, so everything assigned before the missing key stays set and everything after
     	// it stays unset.
     	if (null != bundle) {
			json=bundle.getString("json");
			editlog=bundle.getString("editlog");
			JSONObject object=null;
			try {
				object = new JSONObject(bundle.getString("json"));
				fkpro_productId = object.getString("fkpro_productId");
				isDetected=object.getString("isDetected");
				brandId = object.getString("fKPro_BrandId");
				modelId = object.getString("fKPro_ModelId");
				// The county code comes straight from "places", so an edit passes the location
				// check without opening the wheels, as long as that value is not empty.
				xianid = object.getString("places");
				year_id = object.getString("year");
				xing_id = object.getString("chassisType");
				tv_2.setText(object.getString("brandName"));
				text = object.getString("brandName");
				tv_9.setText(object.getString("modelName"));
				// The year label shows the raw "year" value, the same string used as year_id.
				tv_3.setText(object.getString("year"));
				tv_6.setText(object.getString("chassisTypeName"));
				tv_suo_one.setText(object.getString("provinceName")
						+ object.getString("cityName")
						+ object.getString("countyName"));
				et_4.setText(object.getString("hours"));
				et_88.setText(object.getString("price"));
				et_66.setText(object.getString("serNum"));
			} catch (JSONException e) {
				Log.e("列表", ""+e);
			}
     	}
     	//省、市、县三级联动
		mViewProvince = (WheelView) v.findViewById(R.id.id_province);
		mViewCity = (WheelView) v.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) v.findViewById(R.id.id_district);
		// The fragment itself listens to all three wheels; onChanged tells them apart by
		// reference.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		//获取省
     	requestshenPost();
		return v;
	}
	/**
	 * Routes taps from the photo button, the submit button and the four picker rows; the picker
	 * cases ignore taps that SHSApplication.isFastClick reports as too quick.
	 */
	@SuppressLint("ResourceAsColor") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			camera.setVisibility(View.VISIBLE);
			break;
		// Checks fields in a fixed order and stops at the first failure with one message: brand,
		// model, year, location, hours, chassis, price, price cap, hours cap, serial present,
		// serial length. Only when all pass does the progress dialog open and the upload or submit
		// start.
		case R.id.b_pg:
			if(TextUtils.isEmpty(tv_2.getText().toString().trim())){
				Toast.makeText(getActivity(),"请选择品牌！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(tv_9.getText().toString().trim())){
				Toast.makeText(getActivity(),"请选择型号！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(tv_3.getText().toString().trim())){
				Toast.makeText(getActivity(),"请选择出厂年份！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(xianid)){
				Toast.makeText(getActivity(),"请选择设备所在地！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(et_4.getText().toString().trim())){
				Toast.makeText(getActivity(),"请输入小时数！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(tv_6.getText().toString().trim())){
				Toast.makeText(getActivity(),"请输入汽车底盘！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast.makeText(getActivity(),"请输入要价！", Toast.LENGTH_SHORT).show();
			}else if (Double.valueOf(et_88.getText().toString()) > 9999) {
				Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入",
						Toast.LENGTH_SHORT).show();
		    }else if(Double.parseDouble(et_4.getText().toString().trim())>20000){
				Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new OnClickListener() {
					@Override
					public void onClick(View v) {
						et_4.setText("");
					}
				}, null);
		    }
			else if(TextUtils.isEmpty(et_66.getText().toString().trim())){
				Toast.makeText(getActivity(),"请输入序列号！", Toast.LENGTH_SHORT).show();
			}else if(et_66.getText().toString().length()<6){
				Toast.makeText(getActivity(),"请至少输入6位序列号", Toast.LENGTH_SHORT).show();
			}else {
				// The dialog stays up until the upload or submit callback dismisses it.
				Alert.displayProgressDialog(getActivity(), "正在添加...");
				// With a photo, requestZhengPost uploads it and calls getAssessType on success;
				// without one, the record is posted directly.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}
			}
			break;
		// The first tap with no brands loaded fetches them, and getBrandType opens the popup
		// itself; later taps reopen the same popup. Row 0 is the hot-brand header, so list
		// position pos maps to brandlist index pos-1 and a tap on the header row is ignored.
		case R.id.rl_2:
			if(!SHSApplication.getInstance().isFastClick()){
				if(brandlist !=null && brandlist.size()==0){
					getBrandType();
				}else{
					menuZM1.setList(brandlist);
					menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
								long arg3) {
							if(pos!=0){
							text = brandlist.get(pos-1).getName();
							brandId =brandlist.get(pos-1).getId();
							tv_2.setText(text);
							// Clears the model label because a model belongs to a brand, so submit
							// asks for a model again.
							tv_9.setText("");
							menuZM1.dismiss();
							}
						}
					});
				}
			}
			break;
		// Same pattern as the brand row: with no years cached, getDateType fetches them and opens
		// the popup; otherwise a new popup is built from the cached list and map.
		case R.id.rl_3:
			if (!SHSApplication.getInstance().isFastClick()) {
				if(list_year_id !=null && list_year_id.size()==0){
					getDateType();
				}else{
					menuZM=new MyPopupWindow(getActivity(), null,"出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int arg2,
								long arg3) {
							TextView textView=(TextView) view.findViewById(R.id.textView);
							String year_name=textView.getText().toString();
							// The picked row's tag is taken as the year id and its text as the
							// label.
							year_id=textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		// With no chassis types cached, getBrandByTypeId only fills xinglist and xing without
		// opening anything, so the popup appears on the next tap.
		case R.id.rl_6:
			if (!SHSApplication.getInstance().isFastClick()) {
				if(xinglist !=null && xinglist.size()==0){
					getBrandByTypeId();
				}else{
					menuZM=new MyPopupWindow(getActivity(), null,"汽车底盘");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int arg2,
								long arg3) {
							TextView textView=(TextView) view.findViewById(R.id.textView);
							String place_name=textView.getText().toString();
							xing_id=textView.getTag().toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		// Models depend on the brand, so they are fetched on every open; modellist is cleared
		// first so the popup lists only the current brand's reply.
		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				if(text.equals("")){
					Toast.makeText(getActivity(),"请选择品牌", Toast.LENGTH_SHORT).show();
				}else{
					modellist.clear();
					getModelByBrandId();
				}
			}
			break;
		}	
	}
	/**
	 * Reacts to a wheel settling on a new row. A province change records its name and code and
	 * asks for its cities, a city change asks for its counties, and a district change only updates
	 * place_id. The size checks matter because an empty reply leaves a one-entry name array over
	 * an empty row list: with no cities, cities is {""} and shilist is empty, so position 0 sends
	 * no request.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Marks that the user has touched a wheel.
		changelog=true;
		if (wheel == mViewProvince) {
			// mProvinceDatas and shenlist are built together in requestshenPost, so the same index
			// is valid in both.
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
				place_id = xianlist.get(newValue).get("codeid").toString();
			}
		}	
	}	
	//调用拍照功能
	public void takePicture() {
		//检查SD卡是否已挂载
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The output file goes to the public Pictures folder, named by
			// System.currentTimeMillis() plus ".jpg", so each shot gets a new file; the folder is
			// created when missing.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			ConsignmentEquipmentBengFragment.picFileFullName = outFile
					.getAbsolutePath();
			// With EXTRA_OUTPUT the camera writes to this file, which is why the path is kept in
			// picFileFullName rather than read from the result.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra("android.intent.extra.videoQuality", 1);
			startActivityForResult(intent,
					ConsignmentEquipmentBengFragment.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}
	//打开相册方法
	public void openAlbum() {
		// Opens the system image picker over external images; the answer comes back under
		// PICK_IMAGE_ACTIVITY_REQUEST_CODE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	/**
	 * Shows a loading dialog and handles the result 2000 ms later, dismissing the dialog at the
	 * end for every request code. A cancelled camera or album is silent, and any other non-OK
	 * camera result shows a failure toast. data is read only for an OK album result.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {			
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode != getActivity().RESULT_CANCELED) {
						Toast.makeText(getActivity(),"拍照失败", Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						// The picked image is shown from its URI, then its file path is resolved
						// and encoded into zheng.
						Uri uri = data.getData();
						if (uri != null) {
							button.setImageURI(uri);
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
	private void setImageView(String path) {
		int angle = readPictureDegree(path);
		if (angle > 0) {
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
	 * 读取图片的旋转的角度
	 * 
	 * @param path  图片的绝对路径
	 * @return 图片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees. A missing tag counts as normal,
		// and any other orientation value, or an IOException while reading, gives 0.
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
	 * Looks up the file path in the media store's DATA column for the URI. If the query throws for
	 * any reason, including a null cursor, it falls back to the URI's own path, e.g.
	 * "/sdcard/a.jpg" for a file URI.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception ex) {
			res = contentUri.getPath();
		}

		return res;
	}
	//设备图纸
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Posts the encoded photo with the product type and user id. When "success" equals the
		// string "true", it stores the returned data and goes on to the record post with the
		// dialog still up; otherwise the server message or network error is shown and the dialog
		// is dismissed.
		String url = "https://www.equipment-trade.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Returns early once the fragment is detached, since the rest needs the activity.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				} else {
					Toast.makeText(getActivity(), resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
					Alert.dismissProgressDialog(getActivity());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT)
						.show();
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}
	// 获取省数据
	@SuppressLint("NewApi")
	private void requestshenPost() {
		// Asks the area service for top-level entries with parentId "0"; the city and county
		// requests use the same address with the parent's code. On success it fills the province
		// wheel, takes the first province as current and chains the city request for it, so one
		// call loads all three wheels.
		String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Here "success" is compared with Boolean true, unlike the string test in
				// requestZhengPost, so this branch runs only if the map holds a Boolean value.
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());		
					mProvinceDatas=new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i]=(String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>( getActivity() , mProvinceDatas));
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid").toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The toast is wrapped because getActivity() may be null once the fragment is
				// detached, and Toast.makeText then throws.
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	// 获取市数据
	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		// Loads the cities of one province; the parameter shadows the shenid field, so the check
		// below compares against the code this request was sent for.
		String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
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
					shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					cities = new String[shilist.size()];
					for (int i = 0; i < cities.length; i++) {
						cities[i]=(String) shilist.get(i).get("cityname");
					}
					// An empty reply still gives the wheel one blank row, so cities[0] below is
					// readable.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					// With no cities there are no counties: xianlist is emptied and place_id set
					// to "", so confirming now sets xianid to "" and submit stops at the location
					// check.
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
	// 获取县数据
	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid) {
		// Loads the counties of one city; the parameter shadows the shiid field.
		String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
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
					xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						areas[i]=(String) xianlist.get(i).get("cityname");
					}
					// Same blank-row padding as for cities, so areas[0] below is readable.
					if (areas.length == 0) {
						areas = new String[] { "" };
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
	
	/**
	 * Bottom popup for brands: a header row of hot brands, then the brand list with one letter
	 * heading per group, and a side bar that jumps to a letter. Being an inner class, its header
	 * buttons write straight into the fragment's text, brandId and labels. A finger lift above
	 * pop_layout closes it.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private Button  btn_cancel;
		private View mMenuView;
		private Context context;
		private ListView sortListView;  
	    private SideBar sideBar;  
	    private TextView dialog; 
	    private SortAdapter adapter;
	    private List<PersonDto> list=new ArrayList<PersonDto>();
	    private String proTypeId;
		
		/**
		 * Inflates select_popwindow and wires cancel, side bar and list before making the popup
		 * full width, focusable and animated.
		 */
		public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick,String proTypeId) {
			super(context);
			this.context=context;  
			mMenuView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_popwindow, null);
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
	  
	        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()  {  
			    @Override  
			    public void onTouchingLetterChanged(String s) {  
			          // Finds the first brand with the touched letter; +1 skips the header row,
			          // and a letter with no brands scrolls to the top. If the first "S" brand is
			          // at index 4, row 5 is selected.
			          int position = adapter.getPositionForSection(s.charAt(0));  
			          if (position != -1) {  
			        	  sortListView.setSelection(position + 1);  
			          }else{
			        	  sortListView.setSelection(0);  
			          }
			      }  
			});  
	        
	        // Empty default; the fragment supplies the real handler through
	        // setOnItemClickListener.
	        sortListView.setOnItemClickListener(new OnItemClickListener() {  
	            @Override  
	            public void onItemClick(AdapterView<?> parent, View view, int position,  
	                    long id) {  
	            }  
	        });     
	            
	        adapter=new SortAdapter();
	        sortListView.setAdapter(adapter);  
	        	adapter.notifyDataSetChanged();
			
			//设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			//设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
			//设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			//设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);	
			//设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			//实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			//设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {
				// Dismisses on a finger lift above the top of pop_layout; returning true consumes
				// every touch on the root view.
				@Override
				public boolean onTouch(View v, MotionEvent event) {			
					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
					int y=(int) event.getY();
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(y<height){
							dismiss();
						}
					}
					return true;
				}
			});
		}
		public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
			sortListView.setOnItemClickListener(listener);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Swaps in the given list and redraws; the brand row passes brandlist itself, so the popup
		 * and the fragment share one list.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}
		
		
		//数据适配器
		public class SortAdapter extends BaseAdapter implements SectionIndexer{    
		   
		    /**
		     * Adapter whose row 0 is the hot-brand header and whose row n shows list item n-1; the
		     * two view types are kept apart so recycled rows match their layout.
		     */
		    LayoutInflater inflater;
			final int TYPE_1= 0;
		    final int TYPE_2 = 1;

		    @Override
		    public int getCount() {
		        // One more than the list for the header, so an empty list still shows the header
		        // row.
		        return list.size()+1;
		    }

		    @Override
		    public Object getItem(int position) {
		        return list.get(position );
		    }

		    @Override
		    public long getItemId(int position) {
		        return 0;
		    }

		    
		    //首项为热门品牌，其余为普通条目
			@Override
			public int getItemViewType(int position) {
				if(position == 0){
					return (position == 0 ? TYPE_1 : TYPE_2);   
				}else
					return TYPE_2;
				   
			}
			
			@Override
			public int getViewTypeCount() {
				return 2;
			}

			/**
			 * Inflates and tags a holder per view type on first use and reuses it from the tag
			 * afterwards. A list row shows its letter heading only when it is the first brand with
			 * that letter: for sorted [A1, A2, B1], position 2 is A2 at index 1, the first "A" is
			 * at index 0, so its heading is hidden.
			 */
			@Override  
		    public View getView(final int position, View convertView, ViewGroup parent) {  
		        
		        final int type = getItemViewType(position); 
				ViewHolder2 holder2 = null; 
				ViewHolder1 holder1 = null; 
		        if(convertView == null){
					inflater = LayoutInflater.from(context);
		        	if(type == TYPE_1){
		        		convertView = inflater.inflate(R.layout.sort_item_seven, parent, false);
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
					    // The three header buttons set a fixed brand name and id without
					    // consulting brandlist, clear the model label and close the popup.
					    holder1.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "大象";
								brandId = "292";
								tv_2.setText("大象");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "三一重工";
								brandId = "288";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "中联重科";
								brandId = "289";
								tv_2.setText("中联重科");
								tv_9.setText("");
								menuZM1.dismiss();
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
		        	if(type == TYPE_1){
		        		holder1 = (ViewHolder1) convertView.getTag();
		        	}else if(type == TYPE_2){
		        		holder2 = (ViewHolder2) convertView.getTag();
		        	}
		        }
				if(type==TYPE_1){
					holder1.tvLetter.setText("热门品牌");
				}else{
					final PersonDto mContent = list.get(position-1);
					int section = getSectionForPosition(position-1);
					holder2.tvTitle.setText(mContent.getName());
					if(position-1 == getPositionForSection(section)){
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					}else{
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return convertView;
 
		    }  
		    
			final class ViewHolder1 {
		        TextView tvLetter, title,title1,title2,title3,total,total1,total2,total3,botal,botal1,botal2,botal3;
		    }   
		    
		    final class ViewHolder2 {
		        TextView tvLetter, tvTitle;
		    }
		    
		  
		    /**
		     * Returns the first sort letter as a char code, e.g. 65 for "A"; getPositionForSection
		     * compares the upper-cased first letter with that number.
		     */
		    @Override
			public int getSectionForPosition(int position) {
				return list.get(position).getSortLetters().charAt(0);
			}
	
		    
		    
			@Override  
		    public int getPositionForSection(int section) {   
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
		        return null;  
		    }  
		    private String getAlpha(String str) {  
		        String  sortStr = str.trim().substring(0, 1).toUpperCase();  
		        if (sortStr.matches("[A-Z]")) {  
		            return sortStr;  
		        } else {  
		            return "#";  
		        }  
		    }
		     
		      
		}
	}
	/**
	 * Model ids in reply order and an id-to-name map, filled by getModelByBrandId; only the list
	 * is cleared between opens.
	 */
	private ArrayList<String> modellist=new ArrayList<String>();
	private Map<String, String> models=new HashMap<String, String>();
	//寄售设备 提交数据
	private void getAssessType() {
		// Posts the whole record. Fields this form does not collect go as empty strings, the
		// location goes as the county code in provinceCode, and hours, price and serial are sent
		// as typed, untrimmed.
		String uid = SHSApplication.getInstance().getUserId_2();
		String url = "https://www.equipment-trade.example/api/Business/AddOrUpdateEquipment";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", fkpro_productId);
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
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
		ajaxParams.put("chassisType", xing_id);
		ajaxParams.put("working", "");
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
					// When editing ("1"), moves on to the next step with the same product id,
					// detection flag and original JSON. Otherwise it broadcasts "increase" for
					// listeners and closes the screen.
					// A non-JSON reply goes to the catch block and its toast. A false success
					// flag shows a server error toast and keeps the screen open.
					if (!new JSONObject(t).getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					} else if ("1".equals(editlog)) {
						Intent intent = new Intent(getActivity(),ConsignmentEquipmentNextTwoActivity.class);
						intent.putExtra("answer", fkpro_productId);
						intent.putExtra("xAnswer", isDetected);
						intent.putExtra("json", json);
						startActivity(intent);
						getActivity().finish();
					}else{
						Intent intent =new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",Toast.LENGTH_SHORT).show();
				}
				Alert.dismissProgressDialog(getActivity());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure only closes the dialog, leaving the form as it was.
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}
	/**
	 * Chassis type values in reply order and a value-to-text map for the chassis popup.
	 */
	private ArrayList<String> xinglist=new ArrayList<String>();
	private Map<String, String> xing=new HashMap<String, String>();
	//汽车底盘
	private void getBrandByTypeId() {
		// Reads chassis types from data.EquType with the type id "36" written out, the same value
		// as proTypeId. It only fills the list and map and calls getActivity nowhere, so it has no
		// attach check.
		String url = "https://www.equipment-trade.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "36");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(JsonChangeTools.getMap(
							resultsuccess.get("data").toString()).get(
							"EquType").toString());
					for(int i=0;i<Xinglist.size();i++){
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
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
	 * 品牌
	 */
	private void getBrandType() {
		// Loads brands for the type, gives each a sort letter, sorts them, and opens the popup
		// with a click handler. A name starting with "厦" is given "X" directly; otherwise the
		// upper-cased first letter of StringUtil.getPinYin is used, and anything outside A–Z
		// becomes "#".
		String url = "https://www.equipment-trade.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object=new JSONObject(t);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto dto=new PersonDto();
							dto.setName(data.getJSONObject(i).getString("Text"));
							dto.setId(data.getJSONObject(i).getString("Value"));		
							if(dto.getName().subSequence(0,1).equals("厦")){
								dto.setSortLetters("X");
							}else{
								String sortString = StringUtil.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1).toUpperCase();
								if (sortString.matches("[A-Z]")) {  
									dto.setSortLetters(sortString.toUpperCase());
							    }else{  
							    	dto.setSortLetters("#");
									}
							}
							brandlist.add(dto);
						}
						// Sorting before the list is handed over keeps each letter's brands
						// together, which the heading and side-bar lookups rely on, since both
						// take the first match.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
								if (pos != 0) {
									text = brandlist.get(pos-1).getName();
									brandId = brandlist.get(pos-1).getId();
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
	 * 型号
	 */
	private void getModelByBrandId() {
		// Asks for the chosen brand's models and, on success, appends them to modellist and models
		// and builds a new popup titled with the brand name plus "型号". The picked row's tag
		// becomes modelId and its text the model label.
		String url = "https://www.equipment-trade.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				JSONObject object;
				try {
					object = new JSONObject(t);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString("Value"));   
							models.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
						}
						final MyPopupWindowTwo menuZM=new MyPopupWindowTwo(getActivity(), null,text+"型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
								TextView textView=(TextView) view.findViewById(R.id.textView);
								String model_name=textView.getText().toString();
								modelId=textView.getTag().toString();
								tv_9.setText(model_name);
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
	/**
	 * 出厂时间
	 */
	private void getDateType() {
		// Loads factory years for the type, caches them in list_year_id and map_year, and opens
		// the year popup; a false success shows a server message and a non-JSON reply a data
		// message.
		String url = "https://www.equipment-trade.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {					
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object=new JSONObject(t);	
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							final JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),json.getString("Text"));
						}
						menuZM=new MyPopupWindow(getActivity(), null,"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View view, int arg2,
									long arg3) {
								TextView textView=(TextView) view.findViewById(R.id.textView);
								String year_name=textView.getText().toString();
								year_id=textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
