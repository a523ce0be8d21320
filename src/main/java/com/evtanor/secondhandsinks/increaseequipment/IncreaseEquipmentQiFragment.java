/*
 * Collects a used-equipment listing for one fixed product type (proTypeId) and posts it to the
 * server. Brand, model and year come from popups that HTTP lookups fill and fields cache. The
 * location comes from three chained wheels: each province or city change asks the server for the
 * next level, and the confirmed district code ends up in xianid. A photo that is taken or picked
 * is compressed into the string zheng. On submit the fields are checked in a fixed order; if zheng
 * is set the photo is uploaded first, and only a successful upload starts the listing request,
 * whose success broadcasts "increase" and finishes the host activity.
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

import com.growingio.android.sdk.agent.VdsAgent;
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
 * One click listener serves rl_2, rl_3, rl_9, the photo button and the submit button, and one
 * change listener serves all three location wheels, so onClick and onChanged branch on the view's
 * id or on wheel identity.
 */
public class IncreaseEquipmentQiFragment extends BasicFragment implements OnClickListener, OnWheelChangedListener{

	private Button b_pg;


	private EditText et_4;

	private EditText et_66;

	private EditText et_88;
	private ImageView button;
	private RelativeLayout rl_2,rl_3,rl_9;
	private TextView tv_2,tv_3,tv_9;
	/**
	 * Year ids in server order, with map_year mapping each id to its label; getDateType fills both
	 * once, and a non-empty list means the next tap reuses them without a request.
	 */
	private List<String> list_year_id=new ArrayList();
	private Map<String, String> map_year=new HashMap();
	private List<String> list_place_id=new ArrayList();
	private Map<String, String> map_place=new HashMap();
	/**
	 * Filled once by getBrandType and sorted by sort letter; menuZM1 is handed this same list
	 * object, so its adapter shows whatever this list holds.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Maps each model Value to its Text; modellist keeps the Values in server order and is cleared
	 * before every model lookup, because getModelByBrandId only appends.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	private MyPopupWindow menuZM;
	/**
	 * The ids sent by getAssessType, while submit validates only the visible texts in tv_2, tv_9
	 * and tv_3. Picking a new brand empties tv_9 but not modelId, so a model must be picked again
	 * before submit passes.
	 */
	private String brandId;
	private String modelId;
	/**
	 * place_id follows the district wheel as it scrolls; only btn_confirm, or the first district
	 * load, copies it into xianid, which is the value submitted.
	 */
	private String place_id;
	private String year_id;
	/**
	 * Fixed product type, sent with the brand, year, photo-upload and listing requests and passed
	 * to the brand popup.
	 */
	private String proTypeId="35";
	/**
	 * Name of the chosen brand; the empty string means none is chosen, which rl_9 checks before
	 * asking for models, and it also prefixes the model popup title.
	 */
	private String text="";
	/**
	 * zheng is the compressed image string from PictureUtil; null means no photo, so submit goes
	 * straight to getAssessType. zhengpath receives the "data" value of a successful upload.
	 */
	private String zheng = null;
	private String zhengpath = null;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200; 
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Path given to the camera as its output file; onActivityResult reads the image back from this
	 * field.
	 */
	private static String picFileFullName;
	String str_jx;
	String str_pp;
	private TextView tv_suo_one;
	private RelativeLayout rl_wheelview;//滚轮界面
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	public TextView btn_confirm;
	public TextView btn_finish;
	/**
	 * Names shown by the three wheels, parallel by index to shenlist, shilist and xianlist. cities
	 * and areas get one blank entry when the server returns none, so index 0 stays valid while the
	 * matching list is empty.
	 */
	protected String[] mProvinceDatas = {};
	protected String[] cities = {};
	protected String[] areas = {};
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	public String shenid;
	public String shiid;
	private String xianid;
	/**
	 * Each entry is a map from JsonChangeTools with at least "codeid" (sent as parentId or stored
	 * as an id) and "cityname" (shown on the wheel).
	 */
	private List<Map<String, Object>> shenlist=new ArrayList();
	private List<Map<String, Object>> shilist=new ArrayList();
	private List<Map<String, Object>> xianlist=new ArrayList();
	private LinearLayout camera;
	public Button sign1;
	public Button sign2 ;
	public Button sign3;
	/**
	 * Binds the views and wires their listeners, then starts the province request. That request
	 * chains into the city and district requests, so the wheels, and through requestxianPost's
	 * null check also xianid, are filled before the user opens the picker. The photo chooser and
	 * the wheel panel are overlays in this layout that only change visibility.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_qi,null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		menuZM1 = new SelectPicPopupWindow(getActivity(), null,proTypeId);
		rl_2=(RelativeLayout)v.findViewById(R.id.rl_2);
		rl_3=(RelativeLayout)v.findViewById(R.id.rl_3);
		rl_9=(RelativeLayout)v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		tv_2=(TextView)v.findViewById(R.id.tv_2);//品牌

		tv_3=(TextView)v.findViewById(R.id.tv_3);//出厂年份

		tv_9=(TextView)v.findViewById(R.id.tv_9);//型号
		et_4=(EditText)v.findViewById(R.id.et_4);//小时数

		et_66=(EditText)v.findViewById(R.id.et_66);//序列号

		et_88=(EditText)v.findViewById(R.id.et_88);//要价
		b_pg=(Button) v.findViewById(R.id.b_pg);//提交
		b_pg.setOnClickListener(this);

		button=(ImageView)v.findViewById(R.id.button);//拍摄 照片
		button.setOnClickListener(this);
		//拍照选择框
		camera = (LinearLayout)v.findViewById(R.id.camera);
		// Alpha 150 of 255 leaves the chooser's background about 59% opaque over the form.
		camera.getBackground().setAlpha(150);
		sign1 = (Button)v.findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chooser is hidden before the camera starts, so it is already gone when the
				// result returns.
				camera.setVisibility(View.GONE);
				takePicture(); //拍照

			}
		});
		sign2 = (Button)v.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				openAlbum(); //打开相册

			}
		});
		sign3 = (Button)v.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
			}
		});
		rl_wheelview = (RelativeLayout)v.findViewById(R.id.rl_wheelview);//滚轮
		rl_wheelview.getBackground().setAlpha(100);
		tv_suo_one = (TextView)v.findViewById(R.id.tv_suo_one);//所在地
		tv_suo_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.VISIBLE);
				// The provinces are asked again when their first request failed.
				if (shenlist.isEmpty()) {
					requestshenPost();
				}
			}
		});
		//滚轮的完成和确定按钮
		btn_finish = (TextView)v.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing with "finish" leaves tv_suo_one and xianid unchanged. The scrolled
				// district stays in place_id.
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView)v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three names are joined with no separator, and place_id becomes the district
				// sent.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName); // 选中地址
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		mViewProvince = (WheelView)v.findViewById(R.id.id_province);//滚轮
		mViewCity = (WheelView)v.findViewById(R.id.id_city);//滚轮
		mViewDistrict = (WheelView)v.findViewById(R.id.id_district);//滚轮
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// Each wheel shows seven rows at a time.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		requestshenPost();
		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_2://品牌
			// When isFastClick reports true the tap is ignored, so a quick double tap cannot start
			// two lookups or open two popups.
			if(!SHSApplication.getInstance().isFastClick())
			{if(brandlist!=null&&brandlist.size()==0){
				getBrandType();
			}else{
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				menuZM1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row 0 is the header row of fixed brands, so list rows are shifted by
						// one: tapping row 3 reads brandlist.get(2). Emptying tv_9 forces a new
						// model choice for the new brand.
						if(position!=0){
							text=brandlist.get(position-1).getName();
							brandId=brandlist.get(position-1).getId();
							tv_2.setText(text);
							tv_9.setText("");
							menuZM1.dismiss();
						}



					}
				});
			}}
			break;
		case R.id.rl_3://出厂年份
			if(!SHSApplication.getInstance().isFastClick())
			{if(list_year_id!=null&&list_year_id.size()==0){
				getDateType();
			}else{
				//实例化MyPopupWindow
				menuZM=new MyPopupWindow(getActivity(), null,"出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {




						// The id is taken from the clicked row's TextView tag and the label from
						// its text, not from the position.
						TextView tex=(TextView) view.findViewById(R.id.textView);
						String year_name=tex.getText().toString();
						year_id=tex.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();


					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}}
			break;
		case R.id.rl_9://型号
			// An empty text means no brand has been chosen, and models are looked up per brand.
			if(!SHSApplication.getInstance().isFastClick()){if(text.equals("")){
				Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
			}else{
				modellist.clear();
				getModelByBrandId();}
			}
			break;
		case R.id.button://图片
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.b_pg://提交订单
			// The checks run in this order, and the first one that fails shows its message and
			// stops: brand, model, year, location, hours, price, serial.
			if(TextUtils.isEmpty(tv_2.getText().toString().trim())){
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();}
			else if(TextUtils.isEmpty(tv_9.getText().toString().trim())){
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();}
			else if(TextUtils.isEmpty(tv_3.getText().toString().trim())){
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();}
			else if(TextUtils.isEmpty(xianid)){
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();}
			else if(TextUtils.isEmpty(et_4.getText().toString().trim())){
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
			}
			else if(StringUtil.parseCount(et_4.getText().toString())>25000||StringUtil.parseCount(et_4.getText().toString())<1){
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-25000之间！", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						et_4.setText("");
					}
				}, null);
			}
			else if(TextUtils.isEmpty(et_88.getText().toString().trim())){
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();}
			else if(Double.valueOf(et_88.getText().toString())>9999){
				Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(et_66.getText().toString().trim())){
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();}
			else if(et_66.getText().toString().length()<6){
				Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();}
				else{
					// The progress dialog opened here is closed by getAssessType's callbacks, or by
					// requestZhengPost's when the upload fails.
					Alert.displayProgressDialog(getActivity(), "正在添加...");
					// With a photo, requestZhengPost runs first and its success callback calls
					// getAssessType, so the listing request is sent only after the upload
					// succeeds.
					if (zheng != null) {
						requestZhengPost();
					} else {
						getAssessType();
					}}
			break;
		}
	}
	public void takePicture() {
		// The camera is started only when external storage is mounted; otherwise a toast asks the
		// user to check the SD card.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 生成一个用于启动照相程序的intent对象
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 图片保存目录
			File pictureFileDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			// The public Pictures directory is created if missing, and the file is named after the
			// current millisecond time plus ".jpg", which keeps the names unique across taps.
			File picFile = new File(pictureFileDir,
					System.currentTimeMillis() + ".jpg");
			picFileFullName = picFile.getAbsolutePath();
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(picFile));
			// 设置质量,0低质量，1高质量
			cameraintent.putExtra(
					MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(
					cameraintent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT)
			.show();
		}
	}
	public void openAlbum() {

		// The picked image returns through onActivityResult under
		// PICK_IMAGE_ACTIVITY_REQUEST_CODE, carrying its content URI in data.
		Intent getImage = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
		getImage.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*"); 
		startActivityForResult(getImage, PICK_IMAGE_ACTIVITY_REQUEST_CODE);

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		// The loading dialog opens for every result, canceled ones included. The handling runs
		// 2000 ms later on a main-thread Handler, and the dialog is dismissed at the end of that
		// run on every branch.
		super.onActivityResult(requestCode, resultCode, data);
		// 加载等待层
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		// 给图片加载时间
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {


				// A canceled capture is silent; any other result code that is not OK shows a
				// failure toast.
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode != getActivity().RESULT_CANCELED) {
						Toast toast = Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						Uri uri = data.getData();
						if (uri != null) {
							button.setImageURI(uri);
							// The content URI is first turned into a file path by
							// getRealPathFromURI, then compressed into zheng, which makes submit
							// upload the photo.
							zheng = PictureUtil.bitmapToString(IncreaseEquipmentQiFragment.this.getRealPathFromURI(uri));//转换压缩

						} else {
							Toast toast = Toast.makeText(getActivity(), "从相册获取图片失败",Toast.LENGTH_SHORT);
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

	/**根据照片和照相后图片path显示图片*/
	private void setImageView(String realPath) {

		// The captured file is shown on the photo button through a file URI, and its compressed
		// string replaces any earlier zheng.
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(realPath);//转换压缩
		} else {
			Uri uri = Uri.parse("file:///" + realPath);

			button.setImageURI(uri);

			zheng = PictureUtil.bitmapToString(realPath);//转换压缩

		}

	}

	/**读取照片的旋转角度*/
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
		// ROTATE_270 gives 270. A missing tag defaults to NORMAL and gives 0, as do other values
		// and an unreadable file, whose IOException is only printed.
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
	public String getRealPathFromURI(Uri contentUri) {
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row for the URI. Any exception on the way falls
			// back to the URI's own path component.
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);

			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 如果是省份选项卡滚动
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid=shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		}
		// 如果是城市选项卡滚动
		else if (wheel == mViewCity && newValue < shilist.size()) {
			mCurrentCityName = cities[newValue];
			shiid=shilist.get(newValue).get("codeid").toString();
			requestxianPost(shiid);
		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			mCurrentDistrictName = areas[newValue];
			place_id=xianlist.get(newValue).get("codeid").toString();
		}
	}
	//上传图片path
	@SuppressLint("NewApi")
	private void requestZhengPost(){
		// Sends the compressed image string with the product type and user id. On success the
		// returned "data" becomes zhengpath and the listing request follows; any other reply shows
		// the server message and closes the submit dialog.
		String url = "https://www.trade-portal.example/Ashx/PutObjectBatchHandler.ashx";
		String uid=SHSApplication.getInstance().getUserId_2();
		final AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals("true")){
					zhengpath=resultsuccess.get("data").toString();
					getAssessType();
				}else{
					Toast toast = Toast.makeText(getActivity(), resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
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

	//获取省份数据
	@SuppressLint("NewApi")
	private void requestshenPost(){
		String url ="https://www.trade-portal.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		// parentId "0" asks for the top level. The same endpoint, given a province or city code,
		// returns that area's children.
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					shenlist=JsonChangeTools.getList(resultsuccess.get("data").toString());
					mProvinceDatas =  new String[shenlist.size()];
					for(int i=0;i<mProvinceDatas.length;i++){
						mProvinceDatas[i]=(String) shenlist.get(i).get("cityname");
					}
					// 设置省份
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
					// The first province is preselected and its cities requested, which starts the
					// cascade that fills all three wheels.
					mCurrentProviceName = mProvinceDatas[0];			
					requestshiPost(shenlist.get(0).get("codeid").toString());
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// An exception thrown while showing the toast is only printed; shenlist stays
				// empty, so the next tap on tv_suo_one requests the provinces again.
				try {
					Alert.displayToastForLengthShort(getActivity(), "网络异常......");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//获取城市数据
	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid){
		String url = "https://www.trade-portal.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(url, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					// Replies can come back out of order: one for a province no longer on
					// the wheel is dropped.
					if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					// The new list replaces the old one only after the stale-reply check, so
					// shilist always belongs to the province on the wheel.
					shilist=JsonChangeTools.getList(resultsuccess.get("data").toString());
					cities =  new String[shilist.size()];
					for(int i=0;i<cities.length;i++){
						cities[i]=(String) shilist.get(i).get("cityname");
					}
					// 判断cities是否为空
					if ((cities.length == 0))
					{
						cities = new String[] { "" };
					}
					// 设置城市
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
					mCurrentCityName = cities[0];
					// The city wheel is reset to row 0 so that its index matches the shilist entry
					// whose districts are requested next.
					mViewCity.setCurrentItem(0);
					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// With no cities, the districts are emptied and place_id becomes "". A
						// confirm then sets xianid to "", and submit stops at the location check.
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


	//获取县城数据
	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid){
		String url = "https://www.trade-portal.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(url, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					// One for a city no longer on the wheel is dropped too.
					if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					// Replaces the districts only after checking that the reply matches the city
					// now on the wheel; an empty shilist also drops the reply.
					xianlist=JsonChangeTools.getList(resultsuccess.get("data").toString());
					areas = new String[xianlist.size()];
					for(int i=0;i<areas.length;i++){
						areas[i]=(String) xianlist.get(i).get("cityname");
					}
					// 判断areas是否为空
					if ((areas.length == 0))
					{
						areas = new String[] { "" };
					}
					// 设置区县
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));

					// The first entry is held in place_id until the picker is confirmed. The
					// initial load at creation also sets xianid, even if the wheel was never
					// opened.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString() ;
					if (xianid == null) {
						xianid = place_id;
					}
					mCurrentDistrictName = areas[0];
					// The district wheel is reset to row 0 to match the place_id just taken from
					// the first entry.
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
	 * Created once in onCreateView and reused for every brand pick, from both the cached path and
	 * the fetch path.
	 */
	SelectPicPopupWindow menuZM1;

	/**评估提交*/
	private void getAssessType() {
		String uid=SHSApplication.getInstance().getUserId_2();
		String url;
		// A consignment value of "1" picks the first endpoint and any other value picks the
		// second; both get the same parameters.
		if(IncreaseEquipmentDetailedActivity.getConsignment().equals("1")){
		url="https://www.trade-portal.example/api/Business/AddOrUpdateEquipment";
		}else{
			url="https://www.trade-portal.example/api/Business/AddBusApplySell";
		}
		AjaxParams ajaxParams = new AjaxParams();
		// id "0" is sent with the chosen ids, and attributes this form does not collect go as
		// empty strings. provinceCode carries the district code from xianid; hours, price and
		// serial are sent as their raw text.
		ajaxParams.put("id", "0");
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
		ajaxParams.put("horsepower","");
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
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent=new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}

				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
				// The dialog is closed after both a parsed reply and a JSON error. On a network
				// failure it is closed with no message.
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
	 * Each entry's Text becomes the name and its Value the id. The sort letter is the upper-cased
	 * first letter of the name's pinyin, or "#" when that is not A–Z; the list is then sorted with
	 * PinyinComparator and shown in menuZM1.
	 */
	private void getBrandType() {
		String url = "https://www.trade-portal.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getBoolean("success")) {
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto re=new PersonDto();
							re.setName(data.getJSONObject(i).getString("Text"));
							re.setId(data.getJSONObject(i).getString("Value"));
							// A name whose first character is 厦 is filed under "X" instead of the
							// pinyin result.
							if(re.getName().subSequence(0, 1).equals("厦")){
								re.setSortLetters("X");
							}else {
								String sortString = StringUtil.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1).toUpperCase();

								if (sortString.matches("[A-Z]")) {
									re.setSortLetters(sortString.toUpperCase());
								} else {
									re.setSortLetters("#");
								}
							}

							// The list is only appended to; rl_2 calls this method only while the
							// list is empty, which keeps brands from being duplicated.
							brandlist.add(re);

						}
						// 根据a-z进行排序
						Collections.sort(brandlist, pinyinComparator);

						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								if(position!=0){
									text=brandlist.get(position-1).getName();
									brandId=brandlist.get(position-1).getId();
									Log.e("", "brandId--"+brandId);
									tv_2.setText(text);
									tv_9.setText("");
									menuZM1.dismiss();}
							}

						});
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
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
					Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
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
	 * Fetches the chosen brand's models. Each Value goes into modellist in order and into models,
	 * mapped to its Text. A new popup titled with the brand name is built on every call, and a tap
	 * stores the row's tag as modelId and its text in tv_9.
	 */
	private void getModelByBrandId() {
		String url = "https://www.trade-portal.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// A detached fragment drops the reply before it is parsed.
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getBoolean("success")) {

						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString("Value"));
							models.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));

						}
						final MyPopupWindowTwo menuWindow = new MyPopupWindowTwo(getActivity(), null,text+"型号");
						menuWindow.setList(modellist);
						menuWindow.setItemList(models);
						menuWindow.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								TextView zuo=(TextView) view.findViewById(R.id.textView);

								String xztext=zuo.getText().toString();
								modelId=zuo.getTag().toString();
								tv_9.setText(xztext);
								menuWindow.dismiss();
							}
						});
						menuWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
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
	 * Fetches the factory years for proTypeId once, fills list_year_id and map_year, and opens the
	 * year popup. A false success flag and a JSON error each show their own toast, and the cache
	 * stays empty so the next tap asks again.
	 */
	private void getDateType() {
		String url = "https://www.trade-portal.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getBoolean("success")) {

						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json=data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),json.getString("Text"));

						}
						menuZM=new MyPopupWindow(getActivity(), null,"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {


								TextView tex=(TextView) view.findViewById(R.id.textView);
								String year_name=tex.getText().toString();
								year_id=tex.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);

					}else{
						Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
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
					Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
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
	 * A full-width popup at the bottom of the screen that lists brands with a letter bar along the
	 * side and a cancel button. The fragment passes the list in through setList and the click
	 * handler through setOnItemClickListener, which replaces the no-op handler set in the
	 * constructor.
	 */
	public class SelectPicPopupWindow extends PopupWindow {


		private Button btn_cancel;
		private View mMenuView;

		private Context context;
		private ListView sortListView;
		private SideBar sideBar;

		private TextView dialog;

		private SortAdapter adapter;

		private List<PersonDto> list = new ArrayList<PersonDto>();

		private String proTypeId;

		//SelectPicPopupWindow的构造函数,传入Activity的上下文对象、item点击监听器和类型id
		public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick,String proTypeId){
			super(context);
			this.context=context;
			this.mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_popwindow, null);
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
			//设置侧边字母栏触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					}else{
						sortListView.setSelection(0);
					}
				}
			});
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				}
			});
			// The adapter reads the outer list field on every call, so setList followed by
			// notifyDataSetChanged is enough to show new data.
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			//设置SelectPicPopupWindow的View
			this.setContentView(this.mMenuView);
			//设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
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
			mMenuView.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					// A touch that ends above the top of pop_layout, on the dimmed area, dismisses
					// the popup. Returning true consumes every touch on this view.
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
		/**
		 * Positions passed to the listener include the header row, so callers subtract one to
		 * index the list.
		 */
		public void setOnItemClickListener(OnItemClickListener listener){
			sortListView.setOnItemClickListener(listener);
		}
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}
		/**
		 * Keeps a reference to the list passed in, not a copy, so later changes to it show after a
		 * notify.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Row 0 is a fixed header and rows 1..n show list entries 0..n-1. Two view types keep
		 * recycled header views and brand rows apart.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {

			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;
			@Override
			public int getCount() {
				// 第0项为热门品牌
				return list.size()+1;
			}

			@Override
			public Object getItem(int position) {
				// The header row has no item of its own, so it maps to null.
				return position == 0 ? null : list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {

				if (position==0) {
					return TYPE_1;
				}
				return TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder1 viewHolder1 = null;
				ViewHolder2 viewHolder2 = null;
				int viewType = getItemViewType(position);
				// A new view gets a holder stored as its tag, and a recycled view reads its holder
				// back. Because the view type is fixed per position, the cast always matches.
				if(convertView==null){
					inflater = LayoutInflater.from(context);
					if(viewType==0){
						convertView = inflater.inflate(R.layout.sort_item_eight, parent, false);
						viewHolder1 = new ViewHolder1();
						viewHolder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						viewHolder1.title = (TextView) convertView.findViewById(R.id.title);
						viewHolder1.title1 = (TextView) convertView.findViewById(R.id.title1);
						viewHolder1.title2 = (TextView) convertView.findViewById(R.id.title2);
						viewHolder1.title3 = (TextView) convertView.findViewById(R.id.title3);

						viewHolder1.total = (TextView) convertView.findViewById(R.id.total);
						viewHolder1.total1 = (TextView) convertView.findViewById(R.id.total1);
						viewHolder1.total2 = (TextView) convertView.findViewById(R.id.total2);
						viewHolder1.total3 = (TextView) convertView.findViewById(R.id.total3);
						viewHolder1.botal = (TextView) convertView.findViewById(R.id.botal);
						viewHolder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
						viewHolder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);
						viewHolder1.botal3 = (TextView) convertView.findViewById(R.id.botal3);
						// Each header button sets a fixed brand name and id directly, without
						// looking in brandlist, then empties the model text and closes the popup,
						// as a list pick does.
						viewHolder1.title.setOnClickListener(new OnClickListener() {

							@Override

							public void onClick(View v) {
								text="北方交通";
								brandId="418";
								tv_2.setText("北方交通");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="长江";
								brandId="417";
								tv_2.setText("长江");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.title2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="京城重工";
								brandId="277";
								tv_2.setText("京城重工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.title3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="柳工";
								brandId="267";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.total.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="三一重工";
								brandId="260";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.total1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="泰安东岳";
								brandId="264";
								tv_2.setText("泰安东岳");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.total2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="徐工";
								brandId="258";
								tv_2.setText("徐工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.total3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text="中联重科";
								brandId="259";
								tv_2.setText("中联重科");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						convertView.setTag(viewHolder1);
					}else if(viewType ==1){
						convertView = inflater.inflate(R.layout.sort_item, parent, false);
						viewHolder2 = new ViewHolder2();
						viewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
						viewHolder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						convertView.setTag(viewHolder2);
					}
				}else{
					if(viewType==0){
						viewHolder1 = (ViewHolder1) convertView.getTag();
					}else if(viewType==1){
						viewHolder2 = (ViewHolder2) convertView.getTag();
					}

				}
				if(viewType==0){
					viewHolder1.tvLetter.setText("热门品牌");
				}
				else{
					final PersonDto mContent = list.get(position-1);
					int section = getSectionForPosition(position-1);
					viewHolder2.tvTitle.setText(mContent.getName());
					//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					if(position-1 == getPositionForSection(section)){
						viewHolder2.tvLetter.setVisibility(View.VISIBLE);
						viewHolder2.tvLetter.setText(mContent.getSortLetters());
					}else{
						viewHolder2.tvLetter.setVisibility(View.GONE);
					}
				}


				return convertView;
			}


			/**
			 * Holds the header row's views; each tvLetter shows the header label, and each title
			 * and total view is a fixed-brand button.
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
				TextView tvLetter;
				TextView tvTitle;
			}

			@Override
			public Object[] getSections() {
				return null;
			}

			@Override
			public int getPositionForSection(int sectionIndex) {
				// A linear scan that compares the upper-cased first sort letter, as a char, with
				// sectionIndex and returns the first matching list index, or -1 when none matches.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == sectionIndex) {
						return i;
					}
				}

				return -1;
			}

			@Override
			public int getSectionForPosition(int position) {
				// Returns the first sort letter as a char code, for example 'B' → 66, which is the
				// section value getPositionForSection matches against.
				return list.get(position).getSortLetters().charAt(0);
			}
			/**
			 * 提取英文的首字母，非英文字母用#代替。
			 */
			private String getAlpha(String str) {
				// Takes the upper-cased first character of the trimmed text: " abc" gives "A" and
				// "3x" gives "#".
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
