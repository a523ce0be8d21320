/*
 * Collects the details of one piece of equipment (brand, model, factory year, chassis type,
 * location, hours, asking price, serial number and an optional photo), sends them to the server,
 * then broadcasts and finishes the host activity. Brand, year and chassis lists are fetched on the
 * first tap and cached in fields; models are fetched anew on each tap. Each popup pick writes a
 * display text view and an id field, and the submit step reads those id fields. Location comes
 * from three chained wheels: each province or city change requests the next level, and stale
 * replies are dropped. Submitting checks the fields in a fixed order, shows a progress dialog,
 * uploads the photo first when one was picked, and only then sends the form.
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
 * Handles the fragment's own tap targets in onClick and all three location wheels in onChanged,
 * telling the wheels apart by identity.
 */
public class IncreaseEquipmentBengFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {
	/**
	 * Year ids in server order for the year popup; map_year maps each id to its display text.
	 * getDateType fills both once, and later taps reuse them while the list is non-empty.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Brands sorted by sort letter. The same list object is passed to menuZM1.setList, so a popup
	 * position minus one is an index into this list.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * District id under the district wheel. It becomes the submitted xianid only when the picker
	 * is confirmed, or on the first district load.
	 */
	private String place_id;
	/**
	 * Chassis id taken from the chassis popup row and sent as chassisType.
	 */
	private String xing_id;
	/**
	 * Chassis id to display text; getBrandByTypeId fills it together with xinglist, which keeps
	 * the ids in order.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();

	/**
	 * Year id taken from the year popup row's tag and sent as outYear.
	 */
	private String year_id;

	/**
	 * Brand id set by a list pick or a header shortcut; it feeds the model request and is sent as
	 * productBrandId.
	 */
	private String brandId;

	/**
	 * Model id sent as productModelId. A new brand pick clears tv_9 but not this field, so the
	 * tv_9 check at submit stops a model of an earlier brand from going out.
	 */
	private String modelId;
	private Map<String, String> models = new HashMap<String, String>();
	/**
	 * Emptied in onClick before each model fetch, so it lists only the ids returned for the
	 * current brand.
	 */
	private ArrayList<String> modellist = new ArrayList<String>();

	public TextView btn_finish;
	public TextView btn_confirm;

	/**
	 * Product type sent with the brand, year and photo requests, given to the brand popup, and
	 * sent as productTypeId on submit.
	 */
	private String proTypeId = "36";

	public String shenid;
	public String shiid;
	/**
	 * District id sent as provinceCode. It is null until the first district load and becomes empty
	 * when a confirmed city has no districts; either state fails the location check at submit.
	 */
	private String xianid;
	private EditText et_4;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_6;
	private TextView tv_9;
	private EditText et_66;
	public RelativeLayout rl_2;
	public RelativeLayout rl_3;
	public RelativeLayout rl_6;
	public RelativeLayout rl_9;
	private EditText et_88;
	private Button b_pg;
	/**
	 * Name of the chosen brand. While it is empty, the model row refuses to open and asks for a
	 * brand first.
	 */
	private String text = "";
	/**
	 * Photo preview; tapping it shows the camera and album overlay.
	 */
	private ImageView button;
	private LinearLayout camera;
	public Button sign1;
	public Button sign2;
	public Button sign3;
	/**
	 * Overlay holding the three location wheels and their finish and confirm buttons.
	 */
	private RelativeLayout rl_wheelview;
	private TextView tv_suo_one;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/** 正面的图片 */
	private String zheng = null;
	/**
	 * Value returned by a successful photo upload.
	 */
	private String zhengpath = null;

	/**
	 * Path of the file handed to the camera app in takePicture, read back when the camera result
	 * arrives.
	 */
	private static String picFileFullName;
	/**
	 * Request codes that tell the camera result from the album result in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Wheel labels kept in the same order as shenlist, shilist and xianlist. cities and areas hold
	 * one empty label when their list is empty, so a wheel is never given an empty array after a
	 * load.
	 */
	protected String[] mProvinceDatas = new String[] {};
	protected String[] cities = new String[] {};
	protected String[] areas = new String[] {};

	/**
	 * Names joined into tv_suo_one when the picker is confirmed.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	/**
	 * Brand popup, built once in onCreateView and reused. menuZM is rebuilt each time the year or
	 * chassis popup opens.
	 */
	SelectPicPopupWindow menuZM1;
	private MyPopupWindow menuZM;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * Area records from the server; each one is read for its cityname and codeid keys.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_beng, null);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		// Built before any brand is loaded; getBrandType or a cached tap fills its list later.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_6 = (TextView) v.findViewById(R.id.tv_6);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);

		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);

		b_pg = (Button) v.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);

		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Alpha runs from 0 to 255, so 150 leaves this overlay partly see-through; the wheel
		// overlay gets 100 below.
		camera.getBackground().setAlpha(150);
		sign1 = (Button) v.findViewById(R.id.sign1);
		// All three overlay buttons hide the overlay first. sign1 then launches the camera and
		// sign2 the album, while sign3 only closes it.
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
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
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
		// Closes the wheels without changing the shown location or xianid.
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
				// Shows the names on the wheels and takes the district held in place_id.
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
		// Every scroll of any wheel lands in onChanged.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Starts the province, city and district chain at once, so the first district id reaches
		// xianid before the user ever opens the picker.
		requestshenPost();
		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Four rows open choice popups, b_pg submits and the picture button shows the overlay. A
		// row with a cached list shows it at once. An empty list starts a fetch whose callback
		// builds the popup, except the chassis fetch, which only fills the list, so that row must
		// be tapped again.
		switch (v.getId()) {

		case R.id.rl_2:
			// A true isFastClick ends the tap here, with no fetch and no popup.
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			if (brandlist != null && brandlist.size() == 0) {
				getBrandType();
			} else {
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				menuZM1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the hot-brand header row, so list rows are shifted by one:
						// position 3 reads brandlist index 2.
						if (position != 0) {
							text = brandlist.get(position - 1).getName();
							brandId = brandlist.get(position - 1).getId();
							tv_2.setText(text);
							// A new brand clears the shown model, so a model for that brand must
							// be picked again.
							tv_9.setText("");
							menuZM1.dismiss();
						}
					}
				});
			}
			break;
		case R.id.rl_3:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			if (list_year_id != null && list_year_id.size() == 0) {
				getDateType();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String year_name = textView.getText().toString();
						// The id comes from the row's tag and the shown name from its text.
						year_id = textView.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_6:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			if (xinglist != null && xinglist.size() == 0) {
				getBrandByTypeId();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "汽车底盘");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);

				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						// As with years, the chassis id is taken from the row's tag and the name
						// from its text.
						xing_id = textView.getTag().toString();
						tv_6.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_9:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// text stays empty until a brand is picked, so this guard keeps the model request from
			// going out without a brand.
			if (text.equals("")) {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			}
			// Drops the ids of any earlier brand before getModelByBrandId appends this brand's
			// models.
			modellist.clear();
			getModelByBrandId();

			break;
		case R.id.b_pg:
			// The checks run in this order and stop at the first failure with a toast or dialog,
			// so a tap reports only one problem.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (TextUtils.isEmpty(xianid)) {
				Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				
				Toast toast = Toast.makeText(getActivity(), "请输入汽车底盘！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (Double.valueOf(et_88.getText().toString()) > 9999) {
				Toast toast = Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			} else if (StringUtil.parseCount(et_4.getText().toString()) > 20000
					|| StringUtil.parseCount(et_4.getText().toString()) < 1) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								et_4.setText("");
							}
						}, null);
				return;

			} else if(TextUtils.isEmpty(et_66.getText().toString().trim())){
				Toast toast = Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			}else if(et_66.getText().toString().length() < 6){
				Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				return;
			}

			// This dialog is dismissed by getAssessType's callbacks on both success and failure,
			// or by requestZhengPost's when the upload fails.
			Alert.displayProgressDialog(getActivity(), "正在添加...");
			// With a photo, the form is sent only after the upload succeeds; without one, it is
			// sent at once.
			if (zheng != null) {
				requestZhengPost();
			} else {
				getAssessType();
			}
			break;
		case R.id.button:
			// Shows the camera and album overlay; each of its buttons hides it again.
			camera.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * A province change takes its name and id and requests its cities. City and district changes
	 * are range-checked, because a wheel showing the single empty placeholder has one item while
	 * its list has none.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			// shenlist and mProvinceDatas share indexes, so newValue 2 reads the third province's
			// codeid.
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity && newValue < shilist.size()) {
			mCurrentCityName = cities[newValue];
			shiid = shilist.get(newValue).get("codeid").toString();
			// requestxianPost drops the reply if this city is no longer on the wheel when the
			// reply arrives.
			requestxianPost(shiid);

		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			mCurrentDistrictName = areas[newValue];
			// Held only until confirm copies it into xianid; scrolling alone never changes what is
			// submitted.
			place_id = xianlist.get(newValue).get("codeid").toString();
		}

	}

	/**
	 * Names a new JPEG in the public Pictures folder after the current time in milliseconds, keeps
	 * its path in picFileFullName and asks the camera app to write there. Without mounted external
	 * storage, it only shows a toast.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			final File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			final File outFile = new File(outDir,
					System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast toast = Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast))
				toast.show();
			else
				VdsAgent.showToast(toast);
			return;
		}
	}

	/**
	 * Opens the image picker; the picked image comes back in onActivityResult under
	 * PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows a loading dialog, then handles the result two seconds later on the main thread.
		// The dialog is dismissed at the end of that delayed run whatever the request code or
		// result.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					// The camera wrote straight to picFileFullName, so the Intent data is not read
					// for this case.
					if (resultCode == getActivity().RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode == getActivity().RESULT_CANCELED) {

					} else {
						Toast toast = Toast
								.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast))
							toast.show();
						else
							VdsAgent.showToast(toast);
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						// data is read only under RESULT_OK, where the picker supplies the chosen
						// image's Uri.
						final Uri uri = data.getData();
						if (uri != null) {
							button.setImageURI(uri);
							// The Uri is turned into a file path because
							// PictureUtil.bitmapToString takes a path.
							final String path = getRealPathFromURI(uri);
							zheng = PictureUtil.bitmapToString(path);
						} else {
							Toast toast = Toast.makeText(getActivity(),
									"从相册获取图片失败", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast))
								toast.show();
							else
								VdsAgent.showToast(toast);
						}
					}
				}
				Alert.dismissProgressDialog(getActivity());
			}

		}, 2000);
	}

	/**
	 * Shows the captured file on the picture button and stores its encoded form in zheng, which
	 * decides at submit whether the upload runs first.
	 */
	private void setImageView(String picPath) {
		int degree = readPictureDegree(picPath);
		if (degree > 0) {
			Uri uri2 = Uri.parse("file:///" + picPath);
			button.setImageURI(uri2);
			zheng = PictureUtil.bitmapToString(picPath);
		} else {
			// 从本地直接获取路径
			Uri uri2 = Uri.parse("file:///" + picPath);
			button.setImageURI(uri2);
			zheng = PictureUtil.bitmapToString(picPath);
		}
	}

	/**
	 * Returns the EXIF rotation in degrees: 90, 180 or 270 for those orientation tags, and 0 for a
	 * normal or other tag or when the file cannot be read.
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
	 * Looks up the DATA column for a content Uri. Any exception during the lookup falls back to
	 * the Uri's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return contentUri.getPath();
		}
	}

	/**
	 * 上传正面图片
	 */
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		String url = "https://www.equipment-trade.example/Ashx/PutObjectBatchHandler.ashx";
		// Posts the encoded photo with the product type and the current user id.
		final String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply that arrives after the fragment has left its activity is ignored here
				// and in the other callbacks that check getActivity.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Only a success value equal to the string true leads on to getAssessType.
				// Otherwise the server's message is shown and the dialog opened in b_pg is closed.
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();

					getAssessType();
				} else {
					Toast toast = Toast.makeText(getActivity(),
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
					Alert.dismissProgressDialog(getActivity());
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast toast = Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);
				Alert.dismissProgressDialog(getActivity());
				return;
			}
		});

	}

	/**
	 * 通过网络接口取数据
	 */
	@SuppressLint("NewApi")
	private void requestshenPost() {
		String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
		
		AjaxParams params = new AjaxParams();
		// parentId 0 asks for the top level of the area tree, the provinces.
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// On the first load, a failed request or a false flag leaves shenlist empty, which
				// is what makes tv_suo_one ask again.
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					// 设置省份数据
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), mProvinceDatas));
					// The first province is taken as current and its cities are requested,
					// continuing the chain that ends with a district id.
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
		String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		// The province id both selects the cities and is captured for the staleness check when the
		// reply arrives.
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
					shilist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					// Labels follow shilist order, so wheel item i is record i.
					cities = new String[shilist.size()];
					for (int i = 0; i < cities.length; i++) {
						cities[i] = (String) shilist.get(i).get("cityname");
					}
					// An empty city list gets one empty label so the wheel still shows a row; the
					// size check in onChanged keeps that row from being read.
					if (cities.length == 0) {
						cities = new String[] { "" };
					}
					// 设置城市数据
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), cities));
					mCurrentCityName = cities[0];

					// Puts the city wheel back on its first row to match the labels just set and
					// the district request below.
					mViewCity.setCurrentItem(0);

					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// With no cities there are no districts, so the district list and the
						// pending id are cleared. xianid keeps its value until confirm copies the
						// empty place_id.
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
					xianlist = JsonChangeTools.getList(resultsuccess
							.get("data").toString());
					// Same pattern as the cities: labels follow xianlist order, with one empty
					// label when the list is empty.
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						areas[i] = (String) xianlist.get(i).get("cityname");
					}
					if (areas.length == 0) {
						areas = new String[] { "" };
					}
					// 设置区县数据
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), areas));
					// The first district is held until the picker is confirmed. Only the first
					// load also sets xianid, so the form can be sent without opening the picker.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
					if (xianid == null) {
						xianid = place_id;
					}
					// areas[0] is the empty placeholder when the city has no districts, so the
					// confirmed location text then ends with the city name.
					mCurrentDistrictName = areas[0];

					// Moves the district wheel to the first row, matching place_id and
					// mCurrentDistrictName above.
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
	 * Sends the form. The URL depends on the host activity's consignment value: 1 picks one
	 * endpoint and any other value the other. The progress dialog from b_pg is closed in both
	 * callbacks.
	 */
	private void getAssessType() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String url ;
		if(IncreaseEquipmentDetailedActivity.getConsignment().equals("1")){
		     url = "https://www.equipment-trade.example/api/Business/AddOrUpdateEquipment";
		}else{
			url = "https://www.equipment-trade.example/api/Business/AddBusApplySell";
		}
		AjaxParams ajaxParams = new AjaxParams();
		// id 0 and the fixed assType go with every submission; fields this product type does not
		// use are sent empty.
		ajaxParams.put("id", "0");
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		// provinceCode carries the district id chosen on the wheels, not a province id.
		ajaxParams.put("provinceCode", xianid);

		// Hours and price are sent as typed, untrimmed, after the checks in onClick.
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

		ajaxParams.put("serNumber",et_66.getText().toString());
		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					// A true success flag leads to the broadcast and to finishing the host
					// activity. A false one shows the server-error toast, and a body that does not
					// parse the data-error toast; both keep the form open.
					if (!new JSONObject(t).getBoolean("success")) {
						Alert.displayToastForLengthShort(getActivity(), "服务端异常......");
					} else {
						Intent intent = new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}
				} catch (JSONException e) {
					Toast toast = Toast
							.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
				Alert.dismissProgressDialog(getActivity());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				// Closes the dialog from b_pg; onSuccess does the same after its toast or
				// broadcast.
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}

	/**
	 * Loads the chassis choices from the EquType entry of the reply's data. Each trimmed Value is
	 * appended to xinglist and mapped to its trimmed Text in xing. No popup opens here.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.equipment-trade.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		// Sends the literal 36, the same value proTypeId starts with.
		ajaxParams.put("proTypeId", "36");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// EquType
					Map<String, Object> resultdata = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());
					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(resultdata.get("EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(
								Xinglist.get(i).get("Value").toString().trim());
						xing.put(
								Xinglist.get(i).get("Value").toString().trim(),
								Xinglist.get(i).get("Text").toString().trim());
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
	 * Loads the brands, gives each a sort letter, sorts them with pinyinComparator and opens the
	 * brand popup with the same pick handling as the cached path in onClick.
	 */
	private void getBrandType() {
		String url = "https://www.equipment-trade.example/api/Product/GetNewBrandByProType";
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
							dto.setName(data.getJSONObject(i).getString("Text"));
							dto.setId(data.getJSONObject(i).getString("Value"));

							// 汉字转换成拼音
							if (dto.getName().subSequence(0, 1)
									.equals("厦")) {
								dto.setSortLetters("X");
							} else {

								String sortString = StringUtil
										.getPinYin(
												data.getJSONObject(i).getString(
														"Text")).substring(0, 1)
										.toUpperCase();

								// 正则表达式，判断首字母是否是英文字母
								if (sortString.matches("[A-Z]")) {
									dto.setSortLetters(sortString.toUpperCase());
								} else {
									dto.setSortLetters("#");
								}
							}
							brandlist.add(dto);
						}
						// 根据a-z进行排序源数据
						Collections.sort(brandlist, pinyinComparator);
						// Sorting comes before setList, so equal letters sit together for the
						// section headers and the side bar's search.
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (position != 0) {
									text = brandlist.get(position - 1).getName();
									brandId = brandlist.get(position - 1).getId();
									// Logs each picked brand id.
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText("");
									menuZM1.dismiss();
								}
							}
						});

					}
				} catch (JSONException e) {
					Toast toast = Toast
							.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast toast = Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the chosen brand's models, appends them to modellist and models, and opens a new
	 * model popup titled with the brand name. A pick sets modelId from the row's tag and the shown
	 * model in tv_9.
	 */
	private void getModelByBrandId() {
		String url = "https://www.equipment-trade.example/api/Product/GetNewModel";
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
						menuZM.setList(modellist);
						menuZM.setItemList(models);

						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								// This local text only holds the model name and leaves the brand
								// name field untouched.
								String text = tv.getText().toString();
								modelId = tv.getTag().toString();
								tv_9.setText(text);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
	 * Loads the factory years for proTypeId into list_year_id and map_year and opens the year
	 * popup. A false success flag and unparseable JSON each get their own toast.
	 */
	private void getDateType() {
		String url = "https://www.equipment-trade.example/api/Assess/GetDateListByType";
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
						// Stored in the shared menuZM field so the pick handler can dismiss it; a
						// later year or chassis popup replaces it.
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast toast = Toast.makeText(getActivity(),
								"服务端异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast))
							toast.show();
						else
							VdsAgent.showToast(toast);
					}
				} catch (JSONException e) {
					Toast toast = Toast
							.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast toast = Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 品牌选择弹出框
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		/**
		 * The popup is an inner class, so its header shortcuts can set the fragment's brand fields
		 * directly.
		 */
		private Context context;

		private View mMenuView;

		private String proTypeId;

		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		/**
		 * Rows shown after the header. setList replaces this reference with the caller's list.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private Button btn_cancel;
		private SortAdapter adapter;

		/**
		 * Inflates the layout, links the side bar to its letter preview, builds the adapter, and
		 * sets a full-width, focusable window with a bottom animation that closes on a release
		 * above the list panel.
		 */
		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick,
				String proTypeId) {
			super(context);
			this.context = context;
			mMenuView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.select_popwindow, null);

			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 销毁弹出框
					dismiss();
				}
			});
			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);

			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// getPositionForSection returns a list index, and +1 skips the header row. A
					// letter with no brands scrolls back to the header.
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else
						sortListView.setSelection(0);

				}
			});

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

				public boolean onTouch(View v, MotionEvent event) {

					// A release whose y lies above pop_layout's top is outside the panel and
					// closes the popup; the touch is consumed in every case.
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
		 * Callers set the pick handling here, replacing the listener set in the constructor, which
		 * does nothing.
		 */
		public void setOnItemClickListener(OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Swaps in the caller's list and redraws the rows.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Puts one header row at position 0 above the list, so the row count is list size plus one
		 * and row p (p > 0) shows list entry p - 1: 5 brands give 6 rows.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;

			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getCount() {
				// The +1 row is the header and is present even with an empty list.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int arg0) {
				return arg0 == 0 ? null : list.get(arg0 - 1);
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {
				int p = position;
				// Position 0 always takes the header layout; every other position takes the plain
				// brand row.
				return p == 0 ? TYPE_1 : TYPE_2;
			}

			// 当前视图能显示的不同的视图跳转类型有多少种
			@Override
			public int getViewTypeCount() {
				return 2;// 有两种视图跳转显示类型
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup arg2) {
				ViewHolder1 viewHolder1 = null;
				ViewHolder2 viewHolder2 = null;

				int type = getItemViewType(position);

				// A recycled view already holds the holder for its type, so listeners and lookups
				// are set only when a view is first inflated.
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(
								R.layout.sort_item_seven, arg2, false);

						viewHolder1 = new ViewHolder1();
						viewHolder1.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						viewHolder1.title = (TextView) convertView
								.findViewById(R.id.title);
						viewHolder1.title1 = (TextView) convertView
								.findViewById(R.id.title1);
						viewHolder1.title2 = (TextView) convertView
								.findViewById(R.id.title2);
						viewHolder1.title3 = (TextView) convertView
								.findViewById(R.id.title3);
						viewHolder1.total = (TextView) convertView
								.findViewById(R.id.total);
						viewHolder1.total1 = (TextView) convertView
								.findViewById(R.id.total1);
						viewHolder1.total2 = (TextView) convertView
								.findViewById(R.id.total2);
						viewHolder1.total3 = (TextView) convertView
								.findViewById(R.id.total3);
						viewHolder1.botal = (TextView) convertView
								.findViewById(R.id.botal);
						viewHolder1.botal1 = (TextView) convertView
								.findViewById(R.id.botal1);
						viewHolder1.botal2 = (TextView) convertView
								.findViewById(R.id.botal2);
						viewHolder1.botal3 = (TextView) convertView
								.findViewById(R.id.botal3);

						// Each of the three header shortcuts sets a fixed brand name and id and
						// clears the model, the same steps as a list pick.
						viewHolder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "大象";
								brandId = "292";
								tv_2.setText("大象");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						viewHolder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "三一重工";
								brandId = "288";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});
						viewHolder1.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "中联重科";
								brandId = "289";
								tv_2.setText("中联重科");
								tv_9.setText("");
								menuZM1.dismiss();

							}
						});

						convertView.setTag(viewHolder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item,
								arg2, false);
						viewHolder2 = new ViewHolder2();
						viewHolder2.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						viewHolder2.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						convertView.setTag(viewHolder2);
					}

				} else {
					if (type == TYPE_1) {
						viewHolder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						viewHolder2 = (ViewHolder2) convertView.getTag();
					}
				}

				if (type == TYPE_1) {
					viewHolder1.tvLetter.setText("热门品牌");

				} else {
					final PersonDto mContent = list.get(position - 1);
					// A list row shows its sort letter only when it is the first row of that
					// letter: in A, A, B, index 1 hides the letter and index 2 shows B.
					int section = getSectionForPosition(position - 1);
					viewHolder2.tvTitle.setText(mContent.getName());
					if (position - 1 == getPositionForSection(section)) {
						viewHolder2.tvLetter.setVisibility(View.VISIBLE);
						viewHolder2.tvLetter.setText(mContent
								.getSortLetters());
					} else {
						viewHolder2.tvLetter.setVisibility(View.GONE);
					}

				}

				return convertView;
			}

			@Override
			public int getSectionForPosition(int position) {

				// Returns the character code of the entry's first sort letter, the value
				// getPositionForSection compares against.
				return list.get(position).getSortLetters().charAt(0);

			}

			/**
			 * Linear search for the first list index whose upper-cased first sort character equals
			 * the section code; returns -1 when no row has it.
			 */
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
	}
}
