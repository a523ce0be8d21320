/*
 * Runs a form for listing a piece of equipment of product type 39. The user picks brand, model,
 * factory year, chassis, working condition and a province, city and district location; types
 * kilometers, asking price and serial number; and may attach one photo. Each picker loads its list
 * from a GET request on first tap, or when the form opens for the location wheels, and keeps the
 * chosen id in a field next to the TextView that shows its name. Submitting checks the fields in a
 * fixed order. It then uploads the photo first when one is held in zheng and posts the form
 * through getAssessType, or posts the form straight away.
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
 * Handles the form rows and the submit button through onClick, and the three location wheels
 * through onChanged. The picker lists and maps start empty and are filled by their loaders.
 */
public class IncreaseEquipmentZiFragment extends BasicFragment implements OnClickListener, OnWheelChangedListener {
	/**
	 * Orders brandlist by sort letter before the brand popup shows it.
	 */
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Shared by the year, chassis and condition popups. A new instance replaces it each time one
	 * of them opens.
	 */
	private MyPopupWindow menuZM;
	/**
	 * The brand popup. It is built once in onCreateView and reused, and its list is brandlist.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Maps each chassis Value to its Text, while xinglist holds the Values in server order. Both
	 * are appended to by getBrandByTypeId.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * The working-condition counterpart of xing and xinglist, filled by the same request.
	 */
	private Map<String, String> work = new HashMap<String, String>();
	private ArrayList<String> worklist = new ArrayList<String>();
	/**
	 * Year Values in server order, with map_year giving the display Text for each Value.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * One PersonDto per server brand, sorted by sort letter. getBrandType appends to it, and it is
	 * only called while the list is empty.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * modellist is cleared before every model request. models only gains or overwrites entries,
	 * keyed by Value.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	/**
	 * Ids picked in the popups, sent by getAssessType. text holds the chosen brand name and stays
	 * "" until a brand is picked, which keeps the model row locked.
	 */
	private String work_id, year_id, place_id, brandId, modelId, xing_id, text;
	/**
	 * Sent as the product type by the brand, year, photo-upload and submit requests.
	 * getBrandByTypeId sends the literal "39" on its own.
	 */
	private String proTypeId = "39";
	/**
	 * shenid and shiid are the province and city on the wheels. xianid is the district sent as
	 * provinceCode and stays null until the first district list loads.
	 */
	public String shenid,shiid, xianid;
	/**
	 * tv_2 brand, tv_3 year, tv_6 chassis, tv_7 working condition, tv_9 model. tv_suo_one shows
	 * the location and opens the wheel panel.
	 */
	private TextView tv_2, tv_3, tv_6, tv_7, tv_9, tv_suo_one;
	/**
	 * et_4 kilometers, et_66 serial number, et_88 asking price. Submit reads all three as typed
	 * text.
	 */
	private EditText et_4, et_66, et_88;
	private Button b_pg;
	private RelativeLayout rl_2, rl_3, rl_6, rl_7, rl_9, rl_wheelview;
	/**
	 * Overlay holding the take-photo, album and cancel buttons. Tapping the photo thumbnail shows
	 * it.
	 */
	private LinearLayout camera;
	public TextView btn_finish, btn_confirm;
	private WheelView mViewProvince, mViewCity, mViewDistrict;
	public Button sign1,sign2,sign3;
	/**
	 * Starting text at "" lets the model row's text.equals("") check work before any brand is
	 * chosen.
	 */
	public IncreaseEquipmentZiFragment() {
		this.text = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		View view = inflater.inflate(R.layout.fragment_increase_zi, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The click-listener argument is null. The row listener is set again each time the popup
		// opens.
		menuZM1 = new  SelectPicPopupWindow(getActivity(),
				null,proTypeId);

		rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		rl_6 = (RelativeLayout) view.findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) view.findViewById(R.id.rl_7);
		rl_9 = (RelativeLayout) view.findViewById(R.id.rl_9);
		// All five picker rows and the submit button go through the switch in onClick.
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_7.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		tv_6 = (TextView) view.findViewById(R.id.tv_6);
		tv_7 = (TextView) view.findViewById(R.id.tv_7);
		tv_9 = (TextView) view.findViewById(R.id.tv_9);
		et_4 = (EditText) view.findViewById(R.id.et_4);
		et_66 = (EditText) view.findViewById(R.id.et_66);
		et_88 = (EditText) view.findViewById(R.id.et_88);
		b_pg = (Button) view.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);
		button = (ImageView) view.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) view.findViewById(R.id.camera);
		// Drawable alpha runs 0 to 255, so 150 leaves the overlay's background partly see-through.
		camera.getBackground().setAlpha(150);
		sign1=(Button) view.findViewById(R.id.sign1);
		// Each of the three buttons hides the overlay first. sign1 then launches the camera, sign2
		// the gallery, and sign3 only closes.
		sign1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2=(Button) view.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});
		sign3=(Button) view.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
			}
		});
		rl_wheelview = (RelativeLayout) view.findViewById(R.id.rl_wheelview);
		// Same partial transparency for the wheel panel.
		rl_wheelview.getBackground().setAlpha(150);
		tv_suo_one = (TextView) view.findViewById(R.id.tv_suo_one);
		// Opens the location wheels over the form.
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
		// Closes the panel without confirming. A district turned to on the wheel stays in place_id
		// and does not reach xianid.
		btn_finish = (TextView) view.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three names are joined with no separator, so province A, city B and district
				// C show as "ABC". The district held in place_id becomes the one sent.
				tv_suo_one.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		// The fragment is the change listener of all three wheels, and onChanged tells them apart
		// by reference.
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Requested as the view is built. On success this chains to the first city and first
		// district, and the first district load sets xianid, so the location has a default before
		// the picker is touched.
		requestshenPost();
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. Rows with an empty list start a load, otherwise they
		// open their popup.
		switch (v.getId()) {
		case R.id.b_pg:
			// Checks stop at the first failure, in this order: brand, model, year, location,
			// chassis, condition, kilometers given, kilometers in range, price given, price at
			// most 9999, serial given, serial at least 6 characters.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(xianid)) {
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
			} else if (StringUtil.parseCount(et_4.getText().toString()) > 300000
					|| StringUtil.parseCount(et_4.getText().toString()) < 1) {
				// Kilometers outside 1 to 300000 get a dialog whose button empties et_4. For
				// example, "0" and "300001" both land here.
				Alert.onlyAlertDialog(getActivity(), "公里数应在1-300000之间！",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								et_4.setText("");
							}
						}, null);
			} else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
			} else if (Double.valueOf(et_88.getText().toString()) > 9999) {
				Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT)
						.show();
			} else if (et_66.getText().toString().length() < 6) {
				Toast.makeText(getActivity(), "请至少输入6位序列号",
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog opened here is dismissed in both callbacks of getAssessType, or in
				// requestZhengPost's when the upload fails.
				Alert.displayProgressDialog(getActivity(), "正在添加...");
				// zheng is non-null only after a photo was taken or picked. The upload then runs
				// first, and its success starts getAssessType.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}
			}
			break;
		case R.id.button:
			// The thumbnail button opens the photo-source overlay.
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_2:
			// Taps that SHSApplication reports as fast clicks are ignored.
			if (!SHSApplication.getInstance().isFastClick()) {
				// With no brands loaded, getBrandType fetches them and opens the popup itself on
				// success. Otherwise the loaded list is shown again.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
				} else {
					menuZM1.setList(brandlist);
					menuZM1.showAtLocation((View) getActivity().findViewById(
							R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// The listener is set again on every open. Row 0 is SortAdapter's
					// popular-brand header, so position 3 maps to brandlist.get(2). Picking a
					// brand empties tv_9, so submit stops at the model check until a model is
					// picked again.
					menuZM1.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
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
				// getDateType both fills the year list and opens its popup. Once loaded, a fresh
				// popup is built on each tap.
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null,
							"出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Each row's textView carries the display name as its text and the id
							// as its tag.
							String year_name = ((TextView) view
									.findViewById(R.id.textView)).getText()
									.toString();
							year_id = ((TextView) view
									.findViewById(R.id.textView)).getTag()
									.toString();
							
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(
							R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}
			}
			break;

		case R.id.rl_6:
			if (!SHSApplication.getInstance().isFastClick()) {
				// getBrandByTypeId fills both the chassis and the condition lists but opens no
				// popup, so the list appears on the next tap.
				if (xinglist != null && xinglist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null,
							"底        盘");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String place_name = ((TextView) view
									.findViewById(R.id.textView)).getText()
									.toString();
							xing_id = ((TextView) view
									.findViewById(R.id.textView)).getTag()
									.toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(
							R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}
			}
			break;

		case R.id.rl_7:
			if (!SHSApplication.getInstance().isFastClick()) {
				// Same loader as the chassis row, so a load started from either row fills this
				// list too.
				if (worklist != null && worklist.size() == 0) {
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null,
							"工        况");
					menuZM.setList(worklist);
					menuZM.setItemList(work);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String place_name = ((TextView) view
									.findViewById(R.id.textView)).getText()
									.toString();
							work_id = ((TextView) view
									.findViewById(R.id.textView)).getTag()
									.toString();
							tv_7.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(
							R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}
			}
			break;
		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				// A model list needs a chosen brand. The list is cleared and fetched again on
				// every tap, so it always matches the current brandId.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
				} else {
					modellist.clear();
					getModelByBrandId();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			this.mCurrentProviceName = mProvinceDatas[newValue];
			this.shenid=shenlist.get(newValue).get("codeid").toString();
			requestshiPost(this.shenid);
		} else if (wheel == mViewCity && newValue < shilist.size()) {
			this.mCurrentCityName = cities[newValue];
			this.shiid=shilist.get(newValue).get("codeid").toString();
			requestxianPost(this.shiid);
		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			this.mCurrentDistrictName = areas[newValue];
			this.place_id=xianlist.get(newValue).get("codeid").toString();
		}
	}
	/**
	 * Shows the chosen photo, and tapping it opens the photo-source overlay.
	 */
	private ImageView button;



	/**
	 * The two request codes tell camera results from album results in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * The path the camera writes to. It is set before the camera launches and read when the result
	 * arrives, and being static it outlives this fragment instance.
	 */
	private static String picFileFullName;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	// 拍照
	public void takePicture() {
		// Without mounted external storage there is nowhere to write the photo, so a toast is
		// shown and the camera is not launched.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(!outDir.exists()){
			outDir.mkdirs();
		}
		// The file is named after the current time in milliseconds, inside the public Pictures
		// directory, which is created if absent.
		File outFile = new File(outDir, System.currentTimeMillis()+".jpg");
		picFileFullName = outFile.getAbsolutePath();
		// EXTRA_OUTPUT has the camera write the full image to this file. The capture branch of
		// onActivityResult reads picFileFullName, not the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE); // 启动相机程序
	}
	// 从相册中选择图片
	public void openAlbum() {
		// Picks one image from the media store. The chosen item's Uri comes back through
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	// 回调
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Every result, a cancel included, shows the loading dialog and waits 2000 ms before
		// handling it on this thread's Handler. The dialog is dismissed at the end of every
		// branch.
		super.onActivityResult(requestCode, resultCode, data);
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		Handler handler= new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode == Activity.RESULT_CANCELED) {
						// User cancelled the image capture
					} else {
						Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
					}
				}
				if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						// The thumbnail is set straight from the Uri. The file path comes from
						// getRealPathFromURI, and PictureUtil encodes that file into zheng.
						Uri uri = data.getData();
						if (uri!= null) {
							button.setImageURI(uri);
							zheng = PictureUtil.bitmapToString(getRealPathFromURI(uri));
						}else{
							Toast.makeText(getActivity(), "从相册获取图片失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				Alert.dismissProgressDialog(getActivity());
			}
		}, 2000);

	}
	/**
	 * zheng is the encoded photo, and null means no photo, so submit skips the upload. zhengpath
	 * receives the upload response's data.
	 */
	private String zheng = null;
	private String zhengpath = null;
	private void setImageView(String realPath){
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			// 加载原图
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(realPath);
		} else {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(realPath);
		}
	}
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other tag value, or a file that
	 * cannot be read (IOException), gives 0. For example, ORIENTATION_ROTATE_180 gives 180.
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
	 * Reads the DATA column of the query's first row. Any exception, such as a null cursor, a
	 * missing column or an empty result, falls back to the Uri's own path.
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
	@SuppressLint("NewApi")
	private void requestZhengPost(){
		String url = "https://www.machinery-market.example/Ashx/PutObjectBatchHandler.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply that arrives after the fragment has detached is dropped before it
				// touches the UI.
				if (getActivity() == null) return;
				Map<String, Object>	resultsuccess=JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();
					getAssessType();//正面照上传成功之后，评估类型
				}else{
					Toast.makeText(getActivity(),resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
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
	/**************** 省份 ****************/
	@SuppressLint("NewApi")
	private void requestshenPost() {
		String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object>	resultsuccess=JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					mProvinceDatas = new String[shenlist.size()];
					for(int i=0;i<mProvinceDatas.length;i++){
						mProvinceDatas[i]=(String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid").toString());
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**************** 市 ****************/
	protected String[] mProvinceDatas = {};
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
	protected String[] cities = {};
	protected String[] areas = {};
	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(url, params, new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						Map<String, Object>	resultsuccess=JsonChangeTools.getMap(t);
						if (resultsuccess.get("success").equals(true)) {
							// Replies can come back out of order: one for a province no longer on
							// the wheel is dropped.
							if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
								return;
							}
							shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
							cities = new String[shilist.size()];
							for(int i=0;i<cities.length;i++){
								cities[i]=(String) shilist.get(i).get("cityname");
							}
							// The placeholder gives the wheel a row and makes cities[0] valid.
							// shilist stays empty, which onChanged uses to ignore that row.
							if (cities.length == 0) {
								cities = new String[] { "" };
							}
							mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), cities));
							mCurrentCityName = cities[0];
							mViewCity.setCurrentItem(0);
							// Without cities, the district list and place_id are cleared, so no
							// district from the previous city stays selected.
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
	/**************** 县 ****************/
	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid) {
		String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(url, params, new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						Map<String, Object>	resultsuccess=JsonChangeTools.getMap(t);
						if (resultsuccess.get("success").equals(true)) {
							// One for a city no longer on the wheel is dropped too.
							if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
								return;
							}
							xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
							areas = new String[xianlist.size()];
							for(int i=0;i<areas.length;i++){
								areas[i]=(String) xianlist.get(i).get("cityname");
							}
							if (areas.length == 0) {
								areas = new String[] { "" };
							}
							mViewDistrict
									.setViewAdapter(new ArrayWheelAdapter<String>(
											getActivity(), areas));
							// xianid is the value sent as provinceCode. The first district is held
							// in place_id until the picker is confirmed; the first load also sets
							// xianid, so the form can be sent without opening the picker.
							place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
							if (xianid == null) {
								xianid = place_id;
							}
			                // With no districts this is "", so confirming shows only the province
			                // and city names.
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
	 * 设备评估
	 */
	private void getAssessType() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String url;
		if (IncreaseEquipmentDetailedActivity.getConsignment().equals("1")) {
			url = "https://www.machinery-market.example/api/Business/AddOrUpdateEquipment";
		}
		else {
			url = "https://www.machinery-market.example/api/Business/AddBusApplySell";
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", "0");
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		ajaxParams.put("provinceCode", xianid);
		ajaxParams.put("hours", "");
		ajaxParams.put("kilometers", et_4.getText().toString());
		ajaxParams.put("outYear", year_id);
		ajaxParams.put("isHammer", ""); // 是否带着锤机作业
		ajaxParams.put("createUser", uid);
		ajaxParams.put("chargePrice", et_88.getText().toString());
		ajaxParams.put("bulldozerType", "");
		ajaxParams.put("rollerWalkWay", "");
		ajaxParams.put("rollerDriveMode", "");
		ajaxParams.put("horsepower", ""); // 马力
		ajaxParams.put("chassisType", xing_id); // 底盘类型
		ajaxParams.put("working", work_id); // 工况
		ajaxParams.put("loadCapacity", "");
		ajaxParams.put("breakerMode", "");
		// assType is fixed at "2" for every submission from this form.
		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());
		http.post(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					// The response has to parse as a JSON object whose success flag is true. The
					// "increase" broadcast is then sent and the activity finishes.
					JSONObject object = new JSONObject(t);
					if (!object.getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
							.show();
				}
				// Runs after both the error toast and finish(), so the dialog opened on submit is
				// always closed on a parsed or unparsed reply.
				Alert.dismissProgressDialog(getActivity());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure only closes the dialog, with no toast, and the form stays
				// filled for another try.
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}
	/**
	 * 品牌
	 */
	private void getBrandType() {
		String url = "https://www.machinery-market.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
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
							PersonDto dto = new PersonDto();
							dto.setName(data.getJSONObject(i).getString(
									"Text"));
							dto.setId(data.getJSONObject(i).getString(
									"Value"));
							// A name starting with 厦 gets "X" directly. Any other name gets the
							// uppercased first letter of StringUtil.getPinYin's result, and
							// anything outside A to Z becomes "#".
							if (dto.getName().subSequence(0, 1)
									.equals("厦")) {
								dto.setSortLetters("X");
							} else {
								String sortString = StringUtil.getPinYin(
										data.getJSONObject(i).getString(
												"Text")).substring(0, 1)
										.toUpperCase();
								if (sortString.matches("[A-Z]")) {
									dto.setSortLetters(sortString
											.toUpperCase());
								} else {
									dto.setSortLetters("#");
								}
							}
							brandlist.add(dto);
						}
						Collections.sort(brandlist, pinyinComparator);
						menuZM1
								.setList(brandlist);
						menuZM1
								.showAtLocation((View) getActivity().findViewById(
										R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// Position 0 is the header row, so list index is position
										// minus 1, as in the click handler in onClick.
										if (position != 0) {
											text = brandlist.get(position - 1)
													.getName();
											brandId = brandlist.get(position - 1)
													.getId();
											Log.e("", "brandId--" + brandId);
											tv_2.setText(text);
											tv_9.setText("");
											menuZM1
													.dismiss();
										}
									}
								});
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 底盘和工况
	 */
	private void getBrandByTypeId() {
		String url = "https://www.machinery-market.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "39");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(),Xinglist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> Worklist = JsonChangeTools.getList(data.get("Working").toString());
					for (int i = 0; i < Worklist.size(); i++) {
						worklist.add(Worklist.get(i).get("Value").toString().trim());
						work.put(Worklist.get(i).get("Value").toString().trim(),Worklist.get(i).get("Text").toString().trim());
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
	 * 型号
	 */
	private void getModelByBrandId() {
		String url = "https://www.machinery-market.example/api/Product/GetNewModel";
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
						// A local popup, final so the row listener can dismiss it. It is separate
						// from the menuZM field used by the other pickers.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								String model_name = ((TextView) view
										.findViewById(R.id.textView)).getText()
										.toString();
								modelId = ((TextView) view
										.findViewById(R.id.textView)).getTag()
										.toString();
								tv_9.setText(model_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 出厂日期
	 */
	private void getDateType() {
		String url = "https://www.machinery-market.example/api/Assess/GetDateListByType";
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
						menuZM = new MyPopupWindow(getActivity(),
								null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String year_name = textView.getText().toString();

								String year = textView.getTag().toString();
								year_id = year;

								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Inner rather than static, so the popular-brand buttons in SortAdapter can set the fragment's
	 * text, brandId, tv_2 and tv_9 and dismiss menuZM1. It shows the brand list with a letter
	 * sidebar at the bottom of the screen.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private Button btn_cancel;
		private View mMenuView;
		private Context context;
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		/**
		 * Data source of SortAdapter. setList replaces it with the caller's list object.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();// 品牌
		private String proTypeId;
		public SelectPicPopupWindow(Activity context,
				final OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar
					.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

						@Override
						public void onTouchingLetterChanged(String s) {
							// 该字母首次出现的位置
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								sortListView.setSelection(position + 1);
							} else {
								sortListView.setSelection(0);
							}
						}
					});

			// Placeholder only. The fragment replaces it through setOnItemClickListener.
			sortListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
						}
					});

			// The adapter reads the popup's list field on every call, so setList followed by
			// notifyDataSetChanged is enough to refresh it.
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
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
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// pop_layout's top marks where the visible panel begins. A touch released
					// above it, over the dimmed area, dismisses the popup. Returning true consumes
					// every touch.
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
		public void setOnItemClickListener(OnItemClickListener listener){
			sortListView.setOnItemClickListener(listener);
		}
		public List<PersonDto> getList() {
			// Asks the list to redraw, then returns the current list.
			adapter.notifyDataSetChanged();
			return list;
		}
		public void setList(List<PersonDto> list) {
			// Holds the caller's list itself, so later additions to brandlist show after the next
			// notifyDataSetChanged.
			this.list = list;
			adapter.notifyDataSetChanged();

		}
		/**
		 * Row 0 is a header with five fixed popular-brand buttons, and rows 1 to n show
		 * list[position - 1]. The two view types keep a recycled header view from being reused for
		 * a brand row.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;
			LayoutInflater inflater;

			public int getCount() {
				// Adds one for the header, so an empty list still shows that header row.
				return list.size() + 1;

			}// 增加一个

			public Object getItem(int position) {

				// The header has no PersonDto behind it, so it returns null.
				return position == 0 ? null : list.get(position - 1);

			}



			public long getItemId(int position) {

				return 0;

			}

			@Override
			public int getItemViewType(int position) {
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
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				// Recycled views keep their holder in the tag. The holder type follows the row
				// type, so each branch only reads its own holder.
				int type = getItemViewType(position);// 获取类型
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					switch (type) {
						case TYPE_1:// 热门品牌类型
							convertView = inflater.inflate(R.layout.sort_item_nine, parent, false);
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
							// Each of the five header buttons sets a fixed brand name and brandId,
							// empties tv_9 and closes the popup, with no server list needed.
							holder1.title.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											text = "北奔";
											brandId = "423";
											tv_2.setText("北奔");
											tv_9.setText("");
											menuZM1.dismiss();
										}
									});
							holder1.title1.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											text = "福田欧曼";
											brandId = "424";
											tv_2.setText("福田欧曼");
											tv_9.setText("");
											menuZM1.dismiss();
										}
									});
							holder1.title2.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											text = "红岩";
											brandId = "422";
											tv_2.setText("红岩");
											tv_9.setText("");
											menuZM1.dismiss();
										}
									});
							holder1.title3.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											text = "中国重汽";
											brandId = "420";
											tv_2.setText("中国重汽");
											tv_9.setText("");
											menuZM1.dismiss();
										}
									});
							holder1.total.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											text = "解放";
											brandId = "421";
											tv_2.setText("解放");
											tv_9.setText("");
											menuZM1.dismiss();
										}
									});
							convertView.setTag(holder1);
							break;
						case TYPE_2:// 其他品牌类型
							convertView = inflater.inflate(R.layout.sort_item, parent, false);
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
						case TYPE_1:
							holder1 = (ViewHolder1) convertView.getTag();
							break;
						case TYPE_2:
							holder2 = (ViewHolder2) convertView.getTag();
							break;
					}
				}
				switch (type) {
					case TYPE_1:
						// The header's catalog line reads "热门品牌", popular brands.
						holder1.tvLetter.setText("热门品牌");
						break;
					case TYPE_2:
						PersonDto mContent = list.get(position - 1);
						// A letter title shows only on the first brand of each letter group. With
						// letters A, A, B: index 1 has section 'A', but its first position is 0,
						// so the title is hidden; index 2 'B' is its own first position, so "B"
						// shows.
						int section = getSectionForPosition(position - 1);
						holder2.tvTitle.setText(mContent.getName());
						// 当前位置是该字母分组的第一项时显示字母标题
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




			final class ViewHolder1 {

				TextView tvLetter, title, title1, title2, title3, total;

			}

			final class ViewHolder2 {

				TextView tvTitle, tvLetter;

			}



			/**
			 * Takes the list index, not the row, and returns the character code of the first sort
			 * letter as the section number.
			 */
			public int getSectionForPosition(int position) {

				return list.get(position).getSortLetters().charAt(0);

			}



			/**
			 * Scans from the start for the first brand whose uppercased first sort letter equals
			 * the section, giving -1 when none does. Because the list is sorted by letter, the hit
			 * is the start of that group.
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
			 * Supplies no section objects. The sidebar scrolls through getPositionForSection
			 * instead.
			 */
			@Override

			public Object[] getSections() {



				return null;

			}

		}

	}
}
