/*
 * Collects the details of one piece of equipment (brand, model, factory year, location, hours,
 * asking price and serial number, plus an optional photo) and posts them to the server. Brand,
 * year and model lists are fetched on the first tap of their rows and shown in popups. Three
 * wheels cascade province → city → district, each level requested with the id of the level above.
 * A camera or album picture is encoded into zheng. On submit, a present zheng is uploaded first,
 * and getAssessType runs only after that upload succeeds. The pickers write brandId, modelId,
 * year_id and xianid, which getAssessType reads when it builds the request.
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
 * 在线评估
 * 
 */
public class IncreaseEquipmentZaiFragment extends BasicFragment implements OnClickListener , OnWheelChangedListener{
	
	
	/**
	 * Tap targets for the brand, factory-year and model pickers; onClick tells them apart by view
	 * id.
	 */
	private RelativeLayout rl_2,rl_3,rl_9;
	/**
	 * Labels for the chosen brand, year and model. Submit only checks that their text is
	 * non-empty, so these labels are what records that a choice was made.
	 */
	private TextView tv_2,tv_3,tv_9;
	/**
	 * Per the validation messages, et_4 holds the hours, et_66 the serial number and et_88 the
	 * asking price.
	 */
	private EditText et_4,et_66,et_88;
	private Button b_pg;
	/**
	 * Tapping it opens the photo-source panel, and the picked or captured picture is then shown in
	 * it.
	 */
	private ImageView button;
	/**
	 * Overlay panel holding the camera, album and cancel buttons (sign1, sign2, sign3).
	 */
	private LinearLayout camera;
	public TextView btn_confirm;
	public TextView btn_finish;
	

	/**
	 * Factory-year popup; a new one is built each time the year list is shown.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Brand popup, created once in onCreateView and reused; its list and item listener are set
	 * again before each show.
	 */
	SelectPicPopupWindow menuZM1;//品牌
	
	
	/**
	 * Year ids in server order, with map_year mapping each id to its display text. Both are filled
	 * once by getDateType, and a non-empty list means later taps skip the request.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	
	/**
	 * Id of the chosen year, read from the tapped row's tag and sent as outYear.
	 */
	private String year_id;
	/**
	 * District currently on the wheel: null before any district list loads, "" when the city has
	 * no districts. Confirm copies it into xianid.
	 */
	private String place_id;
	
	private CharacterParser characterParser;
	/**
	 * Orders brandlist before it is handed to the brand popup.
	 */
	private PinyinComparator pinyinComparator;
	
	/**
	 * Brands filled once by getBrandType. The popup puts a hot-brand header at row 0, so list
	 * index = row position - 1.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();//品牌
	/**
	 * Model id → model name, given to the model popup as its item map.
	 */
	private Map<String, String> models = new HashMap<String, String>();//品牌型号的名称和ID
	/**
	 * Model ids in server order. It is cleared before each model request so only the current
	 * brand's ids are listed.
	 */
	private ArrayList<String> modellist = new ArrayList<String>();//品牌型号的id
	/**
	 * Set by a brand-list row or by a hot-brand button; sent as productBrandId and used to fetch
	 * models.
	 */
	private String brandId;
	/**
	 * Taken from the tag of the tapped model row and sent as productModelId.
	 */
	private String modelId;
	/**
	 * Product type id sent with the brand, year, upload and submit requests.
	 */
	private String proTypeId = "28";//产品类型ID
	/**
	 * Name of the chosen brand. Empty means no brand yet, which blocks the model picker; it also
	 * prefixes the model popup's title.
	 */
	private String text = "";
	

    /**
     * Location label. Tapping it opens the wheel panel, and confirm writes the chosen names into
     * it.
     */
    private TextView tv_suo_one;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Overlay with the three area wheels and the finish/confirm buttons.
     */
    private RelativeLayout rl_wheelview;
    
    /**
     * District id submitted as provinceCode. It is null until the first district list loads or a
     * confirm copies place_id, and submit refuses an empty value.
     */
    private String xianid;
    /**
     * Last province and city ids picked on the wheels, each used as the parent id for the next
     * level's request.
     */
    public String shenid;
    public String shiid;
    
    public Button sign1,sign2,sign3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the fragment's container does not shape the layout params
		// here.
		View view = inflater.inflate(R.layout.fragment_increase_zai, null);
		
		// Set up here but not read again in this class.
		characterParser = CharacterParser.getInstance();
		// Comparator later used to sort the brand list by its sort letters.
		pinyinComparator = new PinyinComparator();
		
		// 初始化弹出框
		menuZM1 = new SelectPicPopupWindow(getActivity(), null,proTypeId);
		
		rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		rl_9 = (RelativeLayout) view.findViewById(R.id.rl_9);
		// All three picker rows share this fragment's onClick.
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		tv_9 = (TextView) view.findViewById(R.id.tv_9);
		
		et_4 = (EditText) view.findViewById(R.id.et_4);
		et_66 = (EditText) view.findViewById(R.id.et_66);
		et_88 = (EditText) view.findViewById(R.id.et_88);
		b_pg = (Button) view.findViewById(R.id.b_pg);
		// Submit button, validated in onClick before any request is sent.
		b_pg.setOnClickListener(this);
		
		// The picture holder doubles as the button that opens the photo-source panel.
		button = (ImageView) view.findViewById(R.id.button);
		button.setOnClickListener(this);
		
		camera = (LinearLayout) view.findViewById(R.id.camera);
		// Alpha 150 of 255 leaves the panel background about 59% opaque, so the form shows
		// through.
		camera.getBackground().setAlpha(150);
		
		sign1 = (Button) view.findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The panel is hidden before the camera starts, so it is not still open when the
				// fragment returns.
				camera.setVisibility(View.GONE);
				takePicture();
			}});
		sign2 = (Button) view.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same as the camera button, but the album is opened instead.
				camera.setVisibility(View.GONE);
				openAlbum();
			}});
		sign3 = (Button) view.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only hides the panel; no picture state changes.
				camera.setVisibility(View.GONE);
			}});
		

		rl_wheelview = (RelativeLayout) view.findViewById(R.id.rl_wheelview);
		// Alpha 100 of 255 makes the wheel panel's background about 39% opaque.
		rl_wheelview.getBackground().setAlpha(100);
		tv_suo_one = (TextView) view.findViewById(R.id.tv_suo_one);
		tv_suo_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the wheels, which hold whatever the loaders or an earlier spin left on
				// them.
				rl_wheelview.setVisibility(RelativeLayout.VISIBLE);
				// The provinces are asked again when their first request failed.
				if (shenlist.isEmpty()) {
					requestshenPost();
				}
			}
		});
		btn_finish = (TextView) view.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without copying place_id, so xianid keeps its earlier value.
				rl_wheelview.setVisibility(RelativeLayout.GONE);
			}
		});
		btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label shows the three names run together, and the district held in
				// place_id by onChanged and the loaders becomes the one submitted.
				tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
				// Before any district list arrives, place_id is null and xianid is left alone. A
				// city without districts gives place_id "", which is copied and then fails the
				// location check on submit.
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(RelativeLayout.GONE);
			}
		});
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);

        // This fragment is the one listener for all three wheels, and onChanged tells them apart
        // by identity.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        // Each wheel shows seven rows at a time.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
		
		//获取省市区
		requestshenPost();
		
		// The area wheels are filled later, when requestshenPost's reply arrives.
		return view;
	}
	
	/**
	 * Request codes matched in onActivityResult: 100 for the camera, 200 for the album.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Set just before the camera starts, because the result intent does not carry the path. Being
	 * static, it is shared by every instance of this fragment.
	 */
	private static String picFileFullName;
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Dispatches by the id of the tapped view: submit, photo holder, or one of the three
		// picker rows.
		switch (v.getId()) {
		case R.id.b_pg:
			// Checks run in a fixed order: brand, model, year, location, hours, hours range,
			// price, price cap, serial, serial length. The first failure is reported and nothing
			// is sent.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
			}  else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
			}  else if (TextUtils.isEmpty(xianid)) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.parseCount(et_4.getText().toString()) > 20000 || StringUtil.parseCount(et_4.getText().toString()) < 1) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_4.setText("");
                            }
                        },null);
			} else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
			} else if (Double.valueOf(et_88.getText().toString())>9999) {
                Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
			} else if (et_66.getText().toString().length() < 6) {
				Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();
			} else {
                // This dialog is dismissed by whichever callback ends the chain: an upload
                // rejection or failure, or the submit's reply or failure.
                Alert.displayProgressDialog(getActivity(),"正在添加...");
				// With a picture, the upload runs first and getAssessType is called from its
				// success callback; without one, the form is posted at once.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}
			}
			break;
		case R.id.button:
			// Only shows the source panel; the sign buttons start the camera or album.
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_2:
			// Taps that the application's isFastClick flags are ignored, so one tap cannot open
			// two popups.
			if(!SHSApplication.getInstance().isFastClick()){
					// While brands are not loaded, getBrandType fetches them and shows the popup
					// itself; once loaded, the cached list is shown straight away.
					if(brandlist!=null&&brandlist.size()==0){
						getBrandType();
					}else{
						menuZM1.setList(brandlist);
						// 显示窗口
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
						// Row 0 is the hot-brand header, so row n maps to brandlist[n-1]; for
						// example row 3 picks brandlist[2]. The model label is cleared because it
						// belonged to the previous brand.
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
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
			}
			break;
		case R.id.rl_3:
			if (!SHSApplication.getInstance().isFastClick()) {
				// First tap fetches the years and getDateType shows the popup; later taps reuse
				// list_year_id and map_year.
				if (list_year_id != null&& list_year_id.size() == 0) {
					getDateType();
				} else {
					// A new popup is built with the cached years each time.
					menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					// 显示窗口
					menuZM.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
									// The row's textView carries the year text as its text and the
									// year id as its tag.
									TextView textView = (TextView) arg1.findViewById(R.id.textView);
									String year_name = textView.getText().toString();
									year_id = textView.getTag().toString();
									tv_3.setText(year_name);
									menuZM.dismiss();
								
								}
							});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				}
			}
			break;
		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				// An empty brand name means no brand has been picked, so there is nothing to list
				// models for.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
				} else {
						// Ids from the previous request are removed before the new ones are
						// appended.
						modellist.clear();
						getModelByBrandId();
				}
			}
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		 // A province change reloads cities, a city change reloads districts, and a district
		 // change only sets place_id.
		 if (wheel == mViewProvince) {
	            mCurrentProviceName = mProvinceDatas[newValue];
	            // The province index needs no size check, because mProvinceDatas is built from
	            // shenlist and has the same length.
	            shenid = shenlist.get(newValue).get("codeid").toString();
	            requestshiPost(shenid);
	            
	            
	        } else if (wheel == mViewCity && newValue < shilist.size()) {
	            mCurrentCityName = cities[newValue];
	            shiid = shilist.get(newValue).get("codeid").toString();
	            requestxianPost(shiid);
	        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
	            mCurrentDistrictName = areas[newValue];
	            // Only place_id changes here; xianid changes when confirm is pressed.
	            place_id = xianlist.get(newValue).get("codeid").toString();
	        }
		
	}
	
	/**
	 * Launches the camera and has it write its picture to a new file in the public Pictures
	 * folder, named by the current time in milliseconds.
	 */
	public void takePicture() {
		// Without mounted external storage there is nowhere to write the file, so a toast is shown
		// instead.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 获取SD卡目录
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// 如果目录不存在，则创建
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 生成文件
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			// Saved before the launch, because onActivityResult reads this path to load the
			// picture.
			picFileFullName = file.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void openAlbum() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(pickIntent,PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		// The super call lets the base fragment see every result before this handling runs.
		super.onActivityResult(requestCode, resultCode, data);
        // The dialog stays up during the 2000 ms delay below, and the end of the delayed run
        // dismisses it.
        Alert.displayProgressDialog(getActivity(),"正在加载图片...");
		// The result is handled two seconds later on this thread's looper, giving the picture time
		// to become readable.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (resultCode == Activity.RESULT_OK) {
					// requestCode==100照相，requestCode==200相册
					if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
						setImageView(picFileFullName);
					} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
						// The album hands back a content URI, which is shown directly and also
						// turned into a file path for encoding.
						Uri imgUri = data.getData();
						if (imgUri != null) {
							button.setImageURI(imgUri);
							// A non-null zheng makes the next submit upload the picture first.
							zheng = PictureUtil.bitmapToString(getRealPathFromURI(imgUri));
						} else {
							Toast.makeText(getActivity(), "从相册获取图片失败",Toast.LENGTH_SHORT).show();
						}
					}
				} else if (resultCode != Activity.RESULT_CANCELED && requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					// 取消拍照时不提示
					Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
				}
				// Runs on every path, so the loading dialog never outlives the delayed task.
				Alert.dismissProgressDialog(getActivity());
			} }, 2000);
	}
	
	/**
	 * Reads the picture's EXIF rotation, shows the file in the photo holder and stores its encoded
	 * form in zheng.
	 */
	private void setImageView(String picFileFullName) {
		int degree = readPictureDegree(picFileFullName);
		if (degree <= 0) {
			// 取得图片uri
			Uri imgUri = Uri.parse("file:///" + picFileFullName);
			button.setImageURI(imgUri);
			// picFileFullName本地大图路径
			zheng = PictureUtil.bitmapToString(picFileFullName);
		} else {
			Uri imgUri = Uri.parse("file:///" + picFileFullName);
			button.setImageURI(imgUri);
			zheng = PictureUtil.bitmapToString(picFileFullName);
		}
	}
	
	// 方法：读取图片旋转角度
	public static int readPictureDegree(String picFileFullName) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(picFileFullName);
			int orientation = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {// 旋转角度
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
	
	// 由图片uri获取本地文件路径，查询失败时返回uri路径
	@SuppressWarnings("deprecation")
	public String getRealPathFromURI(Uri contentUri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Asks the media store for the DATA column of the picked image.
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Any exception here, such as a null cursor, a missing column or no row, falls through
			// to the fallback below.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
		}
		// Fallback: the path part of the URI itself.
		return contentUri.getPath();
	}
	
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		String url ="https://api.equipment-trade.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		
		http.post(url, params, new AjaxCallBack<String>() {
			
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A detached fragment has no activity, so the reply is dropped without touching
				// the UI.
				if (getActivity() == null) return;
				
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				// The success value must equal the String "true" for the upload to count;
				// otherwise the server message is shown and the chain ends.
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();
					getAssessType();
				} else {
					String strMsg = resultsuccess.get("message").toString();
					Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
					Alert.dismissProgressDialog(getActivity());
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Same detached check; otherwise the error is shown and the dialog closed.
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
				Alert.dismissProgressDialog(getActivity());
			}

		});
	}
	
	/**
	 * Encoded picture from the camera or album, null until one is chosen.
	 */
	private String zheng = null;
	/**
	 * Server data returned by the picture upload.
	 */
	private String zhengpath = null;
	
	/**
	 * Names shown on the province, city and district wheels. They start empty and are replaced by
	 * each loader.
	 */
	protected String[] mProvinceDatas = {};
	
	protected String[] cities = {};
	
  	protected String[] areas = {};
	
	/**
	 * Names of the current selection, joined into the location label on confirm.
	 */
	protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName ="";
    
    /**
     * Area rows from the server, each with "codeid" and "cityname"; row i matches wheel index i.
     */
    private List<Map<String,Object>> shenlist = new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> shilist = new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> xianlist = new ArrayList<Map<String,Object>>();
    
    /**
     * Loads the top-level areas (parentId "0") into the province wheel, then starts the cascade to
     * cities and districts.
     */
    private void requestshenPost(){
    	String url ="https://api.equipment-trade.example/api/Pcc/GetAreaListByParentId";
    	AjaxParams params = new AjaxParams();
    	params.put("parentId", "0");
    	http.get(url, params, new AjaxCallBack<String>() {
    		@SuppressWarnings("unchecked")
			public void onSuccess(String t) {
    			super.onSuccess(t);
    			if (getActivity() == null) return;
    			Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
    			// Unlike the upload, this check needs success to equal Boolean true.
    			if (resultsuccess.get("success").equals(true)) {
    				shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
    				
    				// Copies each row's cityname into the array the wheel adapter shows.
    				mProvinceDatas = new String[shenlist.size()];
    				for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
    				mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
    				mCurrentProviceName = mProvinceDatas[0];
    				
    				// Loading provinces cascades to the first province's cities and then to its
    				// districts, so all three wheels and place_id (and, this first time, xianid)
    				// get a default.
    				requestshiPost(shenlist.get(0).get("codeid").toString());
    			}
    		}
    		
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    			// The toast is wrapped so that an exception from a detached fragment is only
    			// logged.
    			try {
    				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	});
    }
    
    /**
     * The parameter shadows the field shenid; the reply is matched against this request's own id.
     */
    private void requestshiPost(final String shenid){
    	String url ="https://api.equipment-trade.example/api/Pcc/GetAreaListByParentId";
    	AjaxParams params = new AjaxParams();
    	params.put("parentId", shenid);
    	http.get(url, params, new AjaxCallBack<String>() {
    		@SuppressWarnings("unchecked")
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
    				shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
    				
    				// Copies each row's cityname into the array backing the city wheel.
    				cities = new String[shilist.size()];
    				for (int i = 0; i < cities.length; i++) {
    					cities[i] = (String) shilist.get(i).get("cityname");
					}
    				// An empty result becomes one blank entry, so the wheel has a row and
    				// cities[0] is valid; for example 0 cities gives {""}.
    				if (cities.length == 0) {
    					cities = new String[] { "" };
    		        }
    				mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
    				mCurrentCityName = cities[0];
    				// The city wheel goes back to its first row for the new province.
    				mViewCity.setCurrentItem(0);
    				
    				// With no cities, the district data is emptied and place_id set to "", so the
    				// location reads as unchosen until a confirm with a real district.
    				if (!shilist.isEmpty()) {
    					requestxianPost(shilist.get(0).get("codeid").toString());
    				} else {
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
    
    /**
     * The parameter shadows the field shiid and is compared with the city now on the wheel.
     */
    private void requestxianPost(final String shiid){
    	String url ="https://api.equipment-trade.example/api/Pcc/GetAreaListByParentId";
    	AjaxParams params = new AjaxParams();
    	params.put("parentId", shiid);
    	http.get(url, params, new AjaxCallBack<String>() {
    		@SuppressWarnings("unchecked")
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
    				
    				// Built the same way as cities, including the single blank entry for an empty
    				// result.
    				areas = new String[xianlist.size()];
    				for (int i = 0; i < areas.length; i++) {
    					areas[i] = (String) xianlist.get(i).get("cityname");
					}
    				if (areas.length == 0) {
    					areas = new String[] { "" };
    		        }
    				mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
    				// place_id holds the first district until the picker is confirmed. The first
    				// list also sets xianid, so the location counts as chosen even if the picker
    				// is never opened. It stays null until the first district list has loaded.
    				place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
    				if (xianid == null) {
    					xianid = place_id;
    				}
    				// The district name and wheel position reset to the first entry.
    				mCurrentDistrictName = areas[0];
    				mViewDistrict.setCurrentItem(0);
    			}
    		}
    		
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    		}
    	});
    }
    
	/**
	 * 获取品牌接口
	 */
	private void getBrandType() {
		String url ="https://api.equipment-trade.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {// 此方法中t即为返回结果
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
                            JSONObject object = new JSONObject(t);
                            if (object.getBoolean("success")){
                                JSONArray data = object.getJSONArray("data");
                                
                                for (int i = 0; i < data.length(); i++) {
                                    PersonDto dto =new PersonDto();
                                    dto.setName(data.getJSONObject(i).getString("Text"));
                                    dto.setId(data.getJSONObject(i).getString("Value"));
                                    // A name starting with 厦 gets the letter X directly. Other
                                    // names use the uppercase first letter of
                                    // StringUtil.getPinYin, and anything outside A–Z becomes #.
                                    if(dto.getName().subSequence(0, 1).equals("厦")){
                                        dto.setSortLetters("X");
                                    }else{
                                        String sortString = StringUtil.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1).toUpperCase();
                                        
                                    
                                        if (sortString.matches("[A-Z]")) {
                                            dto.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            dto.setSortLetters("#");
                                        }
                                    }
                                   
                                    // brandlist is appended to, and this runs only while it is
                                    // empty, so one load fills it once.
                                    brandlist.add(dto);
                                }
                                
                                // Sorted before display, so the side bar can find the first row
                                // for each letter.
                                Collections.sort(brandlist, pinyinComparator);
                                
                                menuZM1.setList(brandlist);
        						// 显示窗口
        						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        						// Same row-to-index mapping as in onClick: row n selects
        						// brandlist[n-1].
        						menuZM1.setOnItemClickListener(new OnItemClickListener() {
        							public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
        								if (position != 0) {
        									text = brandlist.get(position - 1).getName();
        									brandId = brandlist.get(position - 1).getId();
        									Log.e("", "brandId--"+brandId);
        									tv_2.setText(text);
        									tv_9.setText("");
        									menuZM1.dismiss();
        								}
        							}
        						});
                            }
							
						} catch (JSONException e) {
							// A malformed reply shows a data-error toast and leaves brandlist as
							// parsed so far.
							Toast.makeText(getActivity(), "数据异常......",Toast.LENGTH_SHORT).show();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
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
	 * 获取品牌型号 modelid
	 */
	private void getModelByBrandId() {
		String url ="https://api.equipment-trade.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {// 此方法中t即为返回结果
					public void onSuccess(String t) {
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray data = object.getJSONArray("data");
								
								for (int i = 0; i < data.length(); i++) {
									// Each model's Value becomes its list id and its map key; Text
									// becomes the name shown.
									modellist.add(data.getJSONObject(i).getString("Value"));
									models.put(data.getJSONObject(i).getString("Value"),data.getJSONObject(i).getString("Text"));
								}
								// Declared final so the row listener below can dismiss this popup.
								final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
										getActivity(), null, text+"型号");

								menuZM.setList(modellist);
								menuZM.setItemList(models);
								// 显示窗口
								menuZM.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> arg0,View arg1, int arg2,long arg3) {
												TextView textView = (TextView) arg1.findViewById(R.id.textView);
												String year_name = textView.getText().toString();
												// The model id comes from the row's tag and the
												// shown name from its text.
												modelId = textView.getTag().toString();
												tv_9.setText(year_name);
												menuZM.dismiss();
											}
										});
								menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......",Toast.LENGTH_SHORT).show();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * Fetches the factory years for proTypeId, caches them and shows the year popup.
	 */
	private void getDateType() {
		String url ="https://api.equipment-trade.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {// 此方法中t即为返回结果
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
									map_year.put(json.getString("Value"),json.getString("Text"));
								}
								menuZM = new MyPopupWindow(getActivity(),
										null, "出厂年份");
								menuZM.setList(list_year_id);
								menuZM.setItemList(map_year);
								// 显示窗口
								menuZM.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> arg0,View arg1, int arg2,long arg3) {
												TextView textView = (TextView) arg1.findViewById(R.id.textView);
												String year_name = textView.getText().toString();
												year_id = textView.getTag().toString();
												tv_3.setText(year_name);
												menuZM.dismiss();
											}
										});
								menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
								
							} else {
								// A reply with success false shows a server-error toast and leaves
								// the cache empty, so the next tap retries.
								Toast.makeText(getActivity(), "服务端异常......",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......",Toast.LENGTH_SHORT).show();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							Toast.makeText(getActivity(), "网络异常......",Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Posts the validated form. The URL depends on whether
	 * IncreaseEquipmentDetailedActivity.getConsignment() equals "1".
	 */
	private void getAssessType() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String url ;
		if(IncreaseEquipmentDetailedActivity.getConsignment().equals("1")){
			url = "https://api.equipment-trade.example/api/Business/AddOrUpdateEquipment";
		}else{
			url = "https://api.equipment-trade.example/api/Business/AddBusApplySell";
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", "0");
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		// provinceCode carries the district id from xianid, not a province id.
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
		// Fields this form does not collect are sent as empty strings.
		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());
		http.post(url, ajaxParams, new AjaxCallBack<String>() {// 此方法中t即为返回结果
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							// A reply whose success flag is true counts as done: the "increase"
							// broadcast goes out and the activity closes. A false one shows the
							// server-error toast.
							JSONObject object = new JSONObject(t);
							// A JSONException also falls through to the dialog dismissal below,
							// after its own toast.
							if (!object.getBoolean("success")) {
								Toast.makeText(getActivity(), "服务端异常......",Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent();
								intent.setAction("increase");
								getActivity().sendBroadcast(intent);
								getActivity().finish();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......",Toast.LENGTH_SHORT).show();
						}
                        Alert.dismissProgressDialog(getActivity());
					}

					// A network failure only closes the dialog, with no toast.
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
                        Alert.dismissProgressDialog(getActivity());
					}
				});
	}
	
	
	/**
	 * Bottom popup listing brands alphabetically, with a letter side bar, below a fixed header row
	 * of twelve hot-brand buttons.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private TextView dialog;
		private ListView sortListView;
		private SideBar sideBar;
		private SortAdapter adapter;
		
		private List<PersonDto> list=new ArrayList<PersonDto>();
		private Context context;
		private View mMenuView;
		
		private String proTypeId;

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick,String proTypeId) {

			super(context);
			this.context = context;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId =proTypeId;
			// Cancel button that simply dismisses the popup.
			btn_cancel =(Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                    //销毁弹出框  
                    dismiss();  
                }  
            }); 
			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			// While a letter is touched, the side bar shows it in this TextView.
			sideBar.setTextView(dialog);
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener(){
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						sortListView.setSelection(position + 1);
						}else{
				        sortListView.setSelection(0);
					}
				}
			});
			// Placeholder listener, replaced whenever the fragment calls setOnItemClickListener.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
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
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);

			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				// On finger-up above pop_layout's top edge the popup is dismissed. Returning true
				// consumes every touch on the root view.
				public boolean onTouch(View v, MotionEvent event) {

					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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
		private Button btn_cancel;
		
		/**
		 * Lets the fragment decide what a brand-row tap does; the position it receives includes
		 * the header row.
		 */
		public void setOnItemClickListener(OnItemClickListener listener){
			sortListView.setOnItemClickListener(listener);
		}
		
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}
		
		/**
		 * Stores the caller's list object itself, so later changes to brandlist show after the
		 * next notify.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * 排序adapter
		 * 
		 */
		
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			/**
			 * View type 0 is the hot-brand header at row 0; type 1 is every brand row after it.
			 */
			final int TYPE_1 = 0;//第一种布局标设置为0       
		    final int TYPE_2= 1;//第二种布局标设置为1       
		    @Override
			public int getViewTypeCount() {
				// Two view types keep recycled header and brand rows apart, so each recycled view
				// has the right holder in its tag.
				return 2;
			}
		      
		    @Override    
		    public int getItemViewType(int position) {
		    	if (position == 0) {
		    		return TYPE_1;
				}else {
					return TYPE_2;
				}
		    } 
			public int getCount() {
				// One extra row for the header.
				return list.size()+1;
			}
			public Object getItem(int position) {
				// The header row has no item, so it returns null; row n returns list[n-1].
				return position == 0 ? null : list.get(position - 1);
			}
			public long getItemId(int position) {
				return 0;
			}
			/**
			 * Inflates or reuses the view for the row's type, then fills either the header title
			 * or the brand name and letter.
			 */
			public View getView(int position, View convertView, ViewGroup arg2) {
				ViewHolder2 viewHolder2 = null;
				ViewHolder1 viewHolder = null;
				LayoutInflater inflater;
				int type = getItemViewType(position);
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					switch (type) {
					case TYPE_1:
						convertView = inflater.inflate(R.layout.sort_item_three, arg2, false);
						viewHolder = new ViewHolder1();
						viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						
						viewHolder.title = (TextView) convertView.findViewById(R.id.title);
						viewHolder.title1 = (TextView) convertView.findViewById(R.id.title1);
						viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
						viewHolder.title3 = (TextView) convertView.findViewById(R.id.title3);
						
						viewHolder.total = (TextView) convertView.findViewById(R.id.total);
						viewHolder.total1 = (TextView) convertView.findViewById(R.id.total1);
						viewHolder.total2 = (TextView) convertView.findViewById(R.id.total2);
						viewHolder.total3 = (TextView) convertView.findViewById(R.id.total3);
						
						viewHolder.botal = (TextView) convertView.findViewById(R.id.botal);
						viewHolder.botal1 = (TextView) convertView.findViewById(R.id.botal1);
						viewHolder.botal2 = (TextView) convertView.findViewById(R.id.botal2);
						viewHolder.botal3 = (TextView) convertView.findViewById(R.id.botal3);
						
						// Each hot-brand button fills in a fixed name and brand id directly in the
						// fragment's fields and labels, clears the model label and closes the
						// popup, so these picks skip the list's item listener.
						viewHolder.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "沃尔沃";
								brandId = "176";
								tv_2.setText("沃尔沃");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "成工";
								brandId = "224";
								tv_2.setText("成工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "德工";
								brandId = "223";
								tv_2.setText("德工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.title3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "斗山";
								brandId = "183";
								tv_2.setText("斗山");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						
						// Second row of the grid; same pattern as the first.
						viewHolder.total.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "福田雷沃";
								brandId = "257";
								tv_2.setText("福田雷沃");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.total1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "现代";
								brandId = "212";
								tv_2.setText("现代");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.total2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "晋工";
								brandId = "220";
								tv_2.setText("晋工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "约翰迪尔";
								brandId = "219";
								tv_2.setText("约翰迪尔");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						
						// Third row of the grid; same pattern.
						viewHolder.botal.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "临工";
								brandId = "208";
								tv_2.setText("临工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.botal1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "力士德";
								brandId = "221";
								tv_2.setText("力士德");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.botal2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "207";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder.botal3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "龙工";
								brandId = "209";
								tv_2.setText("龙工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						
						
						// The holder is kept in the tag, so a recycled header does not look its
						// views up again.
						convertView.setTag(viewHolder);
						break;
					case TYPE_2:
						convertView = inflater.inflate(R.layout.sort_item, arg2, false);
						viewHolder2 = new ViewHolder2();
						viewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
						viewHolder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						convertView.setTag(viewHolder2);
						break;
						
					}
				} else {
					switch (type) {
					case TYPE_1:
						// Recycled views come back only for their own type, so this cast matches
						// the holder set when they were inflated.
						viewHolder = (ViewHolder1) convertView.getTag();
						break;
					case TYPE_2:
						viewHolder2 = (ViewHolder2) convertView.getTag();
						break;
					}
				}
				
				switch (type) {
				case TYPE_1:
					// The header row only needs its caption set; its buttons were wired when it
					// was inflated.
					viewHolder.tvLetter.setText("热门品牌");
					break;
				case TYPE_2:
					// Row n shows list[n-1], because row 0 is the header.
					final PersonDto mContent = list.get(position-1);
					int section = getSectionForPosition(position-1);
					viewHolder2.tvTitle.setText(mContent.getName());
					// The letter is shown only on the first brand of its group. For example, with
					// letters A, A, B, index 1 gives section 'A', whose first position is 0, so
					// its letter is hidden.
					if(position-1 == getPositionForSection(section)){
						viewHolder2.tvLetter.setVisibility(View.VISIBLE);
						viewHolder2.tvLetter.setText(mContent.getSortLetters());
					}else{
						viewHolder2.tvLetter.setVisibility(View.GONE);
					}
					break;
				}
				return convertView;
			}
			final class ViewHolder1{
				TextView title,title1,title2,title3;
				TextView total,total1,total2,total3;
				TextView botal,botal1,botal2,botal3;
				TextView tvLetter;
			}
			final class ViewHolder2{
				TextView tvLetter;
				TextView tvTitle;
			}
			
			/**
			 * Returns the character code of the item's first sort letter; for example 'B' gives
			 * 66.
			 */
			public int getSectionForPosition(int position) {
				return list.get(position).getSortLetters().charAt(0);
			}
			/**
			 * Linear scan for the first item whose uppercased sort letter equals section; returns
			 * -1 when no item has it.
			 */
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
			/**
			 * Returns the uppercase first character of the trimmed string when it is A–Z,
			 * otherwise "#".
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
			@Override
			public Object[] getSections() {
				return null;
			}
		}
	}
	
	
}
