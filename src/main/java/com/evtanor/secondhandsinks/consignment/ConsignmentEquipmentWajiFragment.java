/*
 * Collects the details of one excavator listing and sends them to the server as a new or updated
 * consignment. onCreateView binds the form and, when arguments carry a "json" object, prefills it
 * from that object. It then starts the province request, which chains to the city and district
 * requests that fill the three location wheels. The brand, year and model pickers fetch their
 * lists over HTTP and show them in popups, and each pick writes an id into shared fields (brandId,
 * modelId, year_id, xianid, chui). The submit button validates the form; if a picture was chosen
 * (zheng set), it uploads the picture first, and that upload's success calls getAssessType,
 * otherwise getAssessType is called directly.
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

// “我要寄售”中挖机类型
public class ConsignmentEquipmentWajiFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {
	private RelativeLayout rl_2, rl_3, rl_9, rl_chui_no, rl_chui_yes, rl_wheelview;
	private TextView tv_suo_one, tv_2, tv_3, tv_9, tv_chui_no, tv_chui_yes;
	public TextView btn_finish, btn_confirm;
	private EditText et_4, et_66, et_88;
	private Button b_pg;
	public Button sign1, sign2, sign3;
	private ImageView button, iv_chui_no, iv_chui_yes;
	private LinearLayout camera;
	private MyPopupWindow menuZM;
	/**
	 * Brand popup, built once in onCreateView and reused by every brand pick; its rows are indexed
	 * one past brandlist because row 0 is the hot-brands header.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Year value codes in server order; getDateType fills it and map_year together, and rl_3
	 * fetches again only while this list is empty.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	/**
	 * Ids sent with the submit. place_id is the district currently under the wheel, and it is
	 * copied into xianid only when the picker is confirmed.
	 */
	private String brandId, modelId, year_id, place_id;
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Filled and sorted by getBrandType and handed to menuZM1 by reference, so the popup's row
	 * position minus one indexes this list directly.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	@SuppressWarnings("unchecked")
	private Map<String, String> models = new HashMap();
	private ArrayList<String> modellist = new ArrayList<String>();
	/**
	 * Category code sent with the brand, year, upload and submit requests.
	 */
	private String proTypeId = "27"; // 品牌车型总类别
	/**
	 * The two request codes let onActivityResult tell a camera result from an album pick.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Path the camera is told to write to. It is stored before the camera starts and read back in
	 * onActivityResult; being static, it is shared by every instance of this fragment in the
	 * process.
	 */
	private static String picFileFullName;
	/**
	 * Hammer flag sent as isHammer: 0 for no, 1 for yes. It is prefilled from isHaveHammer when
	 * editing.
	 */
	private int chui = 0;
	private int yuan = 0;
	/**
	 * Display name of the chosen brand; rl_9 treats the empty string as "no brand chosen yet".
	 */
	private String text = "";
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Picture encoded by PictureUtil.bitmapToString; while it is non-null, submitting uploads it
	 * before saving the equipment.
	 */
	private String zheng = null;
	private String zhengpath = null;
	/**
	 * Wheel labels, kept parallel by index to shenlist, shilist and xianlist. The city and
	 * district arrays get a single "" entry when their list is empty, so they can be one entry
	 * longer than their list.
	 */
	protected String[] mProvinceDatas = {};
	protected String[] cities = {};
	protected String[] areas = {};
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	/**
	 * Codes of the province and city last moved to on the wheels; onChanged passes them to the
	 * next level's request.
	 */
	public String shenid;
	public String shiid;
	/**
	 * Each entry is a map holding at least "codeid" (sent as parentId for the next level) and
	 * "cityname" (the wheel label).
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
	private boolean changelog = false;
	/**
	 * "1" sends a successful save on to the next edit step; any other value, including null,
	 * broadcasts and closes.
	 */
	private String editlog;
	/**
	 * Sent as "id" in the submit; it stays null when no arguments were passed.
	 */
	private String fkpro_productId;
	/**
	 * Raw arguments JSON, forwarded unchanged to the next edit step.
	 */
	private String json;
	private String isDetected;
	/**
	 * Sent as provinceCode. It is set from "places" when editing, or from place_id when the picker
	 * is confirmed; while it is empty, submitting is refused.
	 */
	private String xianid; // 县代号

	/**
	 * Inflates the form, wires every listener, prefills the fields from the arguments when
	 * present, and starts the province request. Because that request runs at creation, the wheels
	 * are usually filled before the user opens the picker.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_waji, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		rl_chui_no = (RelativeLayout) v.findViewById(R.id.rl_chui_no);
		rl_chui_yes = (RelativeLayout) v.findViewById(R.id.rl_chui_yes);
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
		rl_chui_no.setOnClickListener(this);
		rl_chui_yes.setOnClickListener(this);
		tv_chui_no = (TextView) v.findViewById(R.id.tv_chui_no);
		tv_chui_yes = (TextView) v.findViewById(R.id.tv_chui_yes);
		iv_chui_no = (ImageView) v.findViewById(R.id.iv_chui_no);
		iv_chui_yes = (ImageView) v.findViewById(R.id.iv_chui_yes);
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);
		b_pg = (Button) v.findViewById(R.id.b_pg);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		b_pg.setOnClickListener(this);
		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Alpha 150 of 255 makes the photo-source overlay partly see-through; the wheel panel
		// below uses 100.
		camera.getBackground().setAlpha(150);
		sign1 = (Button) v.findViewById(R.id.sign1);
		// The three overlay buttons each hide the overlay first: sign1 then opens the camera,
		// sign2 opens the album, and sign3 only cancels.
		sign1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2 = (Button) v.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});
		sign3 = (Button) v.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				camera.setVisibility(View.GONE);
			}
		});
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		rl_wheelview.getBackground().setAlpha(100);
		tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
		tv_suo_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label joins the three names last shown on the wheels, for example province +
				// city + district with no separator.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				// Confirming keeps the previous xianid when no district code has arrived yet, so
				// an edit's original "places" code survives an early confirm.
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		Bundle bundle = getArguments();
		if (bundle != null) {
			json = bundle.getString("json");
			editlog = bundle.getString("editlog");
			// Each getString throws JSONException on a missing key. Prefill then stops at that
			// key: fields set before it keep their values and later ones stay blank.
			try {
				JSONObject object = new JSONObject(bundle.getString("json"));
				fkpro_productId = object.getString("fkpro_productId");
				isDetected = object.getString("isDetected");
				brandId = object.getString("fKPro_BrandId");
				modelId = object.getString("fKPro_ModelId");
				xianid = object.getString("places");
				year_id = object.getString("year");
				tv_2.setText(object.getString("brandName"));
				text = object.getString("brandName");
				tv_9.setText(object.getString("modelName"));
				tv_3.setText(object.getString("year"));
				tv_suo_one.setText(object.getString("provinceName") + object.getString("cityName") + object.getString("countyName"));
				// "0" marks "no hammer" as selected and any other value marks "yes"; chui below is
				// parsed from the same string.
				if (object.getString("isHaveHammer").equals("0")) {
					iv_chui_no.setBackgroundResource(R.drawable.pgyes);
					iv_chui_yes.setBackgroundResource(R.drawable.pgno);

				} else {
					iv_chui_no.setBackgroundResource(R.drawable.pgno);
					iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
				}
				chui = Integer.valueOf(object.getString("isHaveHammer"));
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

	/**
	 * Handles the submit button, the picture button, the three picker rows and the two hammer
	 * choices. The submit checks run in order, and the first that fails shows its message and
	 * stops.
	 */
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.b_pg:
				if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT)
							.show();

				} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(xianid)) {
					Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT)
							.show();
				} else if (Double.parseDouble(et_4.getText().toString().trim()) > 25000) {
					Alert.onlyAlertDialog(getActivity(),"小时数应在0-25000之间！", new OnClickListener() {
						public void onClick(View arg0) {
							et_4.setText("");
						}
					}, null);
				} else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT)
							.show();
				} else if (Double.valueOf(et_88.getText().toString()) > 9999) {
					Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入序列号！",
							Toast.LENGTH_SHORT).show();
				} else if (et_66.getText().toString().length() < 5) {
					Toast.makeText(getActivity(), "请至少输入5位序列号",
							Toast.LENGTH_SHORT).show();
				} else {
					// A chosen picture is uploaded first. The request callbacks dismiss this
					// dialog on both success and failure.
					Alert.displayProgressDialog(getActivity(), "正在添加...");
					if (zheng != null) {
						requestZhengPost();
					} else {
						getAssessType();
					}

				}

				break;
			case R.id.button:
				// Shows the overlay with the camera, album and cancel buttons.
				camera.setVisibility(View.VISIBLE);
				break;

			case R.id.rl_2:
				// Each picker row does nothing when SHSApplication reports a fast click, which
				// keeps a double tap from opening two popups or sending two requests.
				if (!SHSApplication.getInstance().isFastClick()) {
					// With no brands cached, getBrandType fetches them and opens the popup itself
					// on success; otherwise the cached list is shown again.
					if (brandlist != null && brandlist.size() == 0) {
						getBrandType();
					} else {
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation(
								(View) this.getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Row 0 is the hot-brands header, so row n maps to brandlist index
								// n - 1; for example, tapping row 3 picks brandlist.get(2). The
								// model label is cleared because it belonged to the previous
								// brand.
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
					// As with brands, the first tap fetches the years and the popup opens from the
					// fetch's success; later taps build a new popup over the cached lists.
					if (list_year_id != null && list_year_id.size() == 0) {
						getDateType();
					} else {
						menuZM = new MyPopupWindow(ConsignmentEquipmentWajiFragment.this.getActivity(),null, "出厂年份");
						// 实例化标题栏弹窗
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								// The year code comes from the tag on the row's TextView, and the
								// visible text becomes the label.
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) this.getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}

				break;

			case R.id.rl_9:
				if (!SHSApplication.getInstance().isFastClick()) {
					if (text.equals("")) {
						Toast.makeText(getActivity(), "请选择品牌",
								Toast.LENGTH_SHORT).show();
					} else {
						// modellist is cleared so that each fetch for the chosen brand starts from
						// an empty list instead of appending to the last one.
						modellist.clear();
						getModelByBrandId();
					}
				}

				break;

			case R.id.rl_chui_no:
				// Each hammer choice acts only when it changes the state, swapping the two
				// indicator images and setting chui.
				if (chui != 0) {
					chui = 0;
					tv_chui_no.setTextColor(getResources().getColor(
						R.color.middlezi));
					tv_chui_yes.setTextColor(getResources().getColor(
							R.color.middlezi));
					iv_chui_no.setBackgroundResource(R.drawable.pgyes);
					iv_chui_yes.setBackgroundResource(R.drawable.pgno);
				}

				break;
			case R.id.rl_chui_yes:
				if (chui != 1) {
					chui = 1;
					tv_chui_no.setTextColor(getResources().getColor(
						R.color.middlezi));
					tv_chui_yes.setTextColor(getResources().getColor(
						R.color.middlezi));
					iv_chui_no.setBackgroundResource(R.drawable.pgno);
					iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Called for each of the three wheels. A province change records its name and code and
	 * refetches cities; a city change does the same for districts; a district change only records
	 * the district code.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Marks that the user has touched a wheel.
		changelog = true;
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity) {
			mCurrentCityName = cities[newValue];
			// The city array can hold one placeholder "" while shilist is empty. For example, with
			// shilist empty, cities is [""] and index 0 is not below size 0, so no request is
			// made.
			if (newValue < shilist.size()) {
				shiid = shilist.get(newValue).get("codeid").toString();
				requestxianPost(shiid);
			}
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = areas[newValue];
			// 县（区）ID
			if (newValue < xianlist.size()) {
				place_id = xianlist.get(newValue).get("codeid").toString();
			}

		}

	}

	/**
	 * Asks the camera to write a JPEG named by the current milliseconds into the public Pictures
	 * directory, creating that directory if needed. The path is stored first so onActivityResult
	 * can read the file back. Without mounted external storage, only a toast is shown.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);// 默认startPath
			if (!outDir.exists())
				outDir.mkdirs();
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			takePictureIntent
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			takePictureIntent.putExtra(
					MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(takePictureIntent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开相册
	 */
	public void openAlbum() {
		// Opens the system picker over external images; the chosen image's URI returns through
		// onActivityResult with PICK_IMAGE_ACTIVITY_REQUEST_CODE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Shows a progress dialog and handles the result 2000 ms later on the main thread. A captured
	 * photo is shown and encoded through setImageView; a picked image is shown from its URI and
	 * encoded from its resolved file path. The dialog is dismissed at the end of every branch. A
	 * cancelled capture shows no toast.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
								 final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						// 保存照片的方法，显示照片
						setImageView(picFileFullName);
					} else if (resultCode != getActivity().RESULT_CANCELED) {
						Toast.makeText(getActivity(), "拍照失败",
								Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == getActivity().RESULT_OK) {
						Uri imageUri = data.getData();
						if (imageUri != null) {
							button.setImageURI(imageUri);
							zheng = PictureUtil.bitmapToString(getRealPathFromURI(imageUri));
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
	 * Shows the file on the picture button and stores its encoded form in zheng, which makes the
	 * next submit upload it.
	 */
	private void setImageView(String picFileFullName) {
		int degree = readPictureDegree(picFileFullName);
		if (degree > 0) {
			Uri imageUri = Uri.parse("file:///" + picFileFullName);
			button.setImageURI(imageUri);
			zheng = PictureUtil.bitmapToString(picFileFullName);
		} else {
			Uri imageUri = Uri.parse("file:///" + picFileFullName);
			button.setImageURI(imageUri);
			zheng = PictureUtil.bitmapToString(picFileFullName);
		}
	}

	/**
	 * 读取照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90://顺时针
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

	/**
	 * 从相册获取
	 */
	@SuppressWarnings("unused")
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the file path in the media store's DATA column for the URI. Any exception
		// during the query or read, including a null cursor, falls back to the URI's own path.
		String[] proj = {MediaStore.Images.Media.DATA};
		try {
			@SuppressWarnings("deprecation")
			Cursor cursor = getActivity().managedQuery(contentUri, proj, null,
					null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			return cursor.getString(column_index);
		} catch (Exception e) {
			return contentUri.getPath();
		}
	}

	//上传照片
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Posts the encoded picture with the category and user id. On success it stores the
		// returned data and goes on to getAssessType; on a server error or network failure it
		// shows the message and dismisses the progress dialog opened by the submit.
		String requesturl = "https://www.equipment-trade.example/Ashx/PutObjectBatchHandler.ashx";
		String user_id = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", user_id);
		http.post(requesturl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A reply arriving after the fragment has left its activity is dropped, since the
				// toasts and dialogs below need the activity.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Here "success" is compared with the string "true", while the area requests
				// compare it with Boolean true; each relies on the value type
				// JsonChangeTools.getMap gives for that reply.
				if (resultsuccess.get("success").equals("true")) {//查询成功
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
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
				Alert.dismissProgressDialog(getActivity());
			}
		});
	}

	//查询地域
	@SuppressLint("NewApi")

	private void requestshenPost() {
		// parentId "0" asks for the top level of areas, the provinces. The same endpoint serves
		// cities and districts, keyed by their parent's codeid.
		String requesturl = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(requesturl, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {//查询成功
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					// Builds the wheel labels from "cityname" in list order, selects the first
					// province, and asks for that province's cities so the lower wheels fill
					// without user input.
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentWajiFragment.this.getActivity(), mProvinceDatas));

					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid")
							.toString());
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

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		// Fetches the cities under one province and fills the city wheel. It then asks for the
		// first city's districts, or clears the district state when the province has no cities.
		String requesturl = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(requesturl, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {//查询成功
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
					// An empty reply still gives the wheel one blank row, so cities[0] below can
					// be read; for example, zero cities gives [""] and an empty city name.
					if (cities.length == 0) {
						cities = new String[]{""};
					}
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentWajiFragment.this.getActivity(), cities));
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// With no cities there are no districts, so the district list and place_id
						// are reset to avoid keeping codes from the previous province.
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
		// Fetches the districts under one city, fills the district wheel, and puts the first
		// district under the wheel.
		String requesturl = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(requesturl, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {//查询成功
					// One for a city no longer on the wheel is dropped too.
					if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
						return;
					}
					xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
					areas = new String[xianlist.size()];
					for (int i = 0; i < areas.length; i++) {
						areas[i] = (String) xianlist.get(i).get("cityname");
					}
					// As with cities, an empty reply gives one blank row so that areas[0] is
					// readable.
					if (areas.length == 0) {
						areas = new String[]{""};
					}
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(ConsignmentEquipmentWajiFragment.this.getActivity(), areas));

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


	/*
	 * 根据车辆类型，获取品牌列表。
	 */
	private void getBrandType() {
		// Fetches every brand for the category, assigns each a sort letter, sorts them, and opens
		// the brand popup. Brands are appended to brandlist, and rl_2 calls this only while that
		// list is empty.
		String brand_url = "https://www.equipment-trade.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(brand_url, ajaxParams, new AjaxCallBack<String>() {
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
							// A name starting with 厦 is given the letter X directly instead of the
							// first pinyin letter.
							if(dto.getName().subSequence(0,1).equals("厦")){
								dto.setSortLetters("X");
							}else {
								String name = data.getJSONObject(i).getString("Text");
								// The first pinyin letter, upper-cased, becomes the section
								// letter; anything outside A to Z is grouped under "#".
								String pinyin = StringUtil.getPinYin(name).substring(0, 1).toUpperCase();
								if (pinyin.matches("[A-Z]")) {
									dto.setSortLetters(pinyin.toUpperCase());
								} else {
									dto.setSortLetters("#");
								}
							}
							brandlist.add(dto);
						}
						// Sorting by pinyinComparator puts the brands into the order the sidebar
						// and section headings depend on.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {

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
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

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

	/*
	 * 根据品牌Id，获取型号列表
	 */
	private void getModelByBrandId() {
		// Fetches the models of the chosen brand and shows them in a new popup titled with the
		// brand name. A pick stores the row tag as modelId and its text in tv_9. Unlike the other
		// handlers, onSuccess here does not call super.
		String brand_url = "https://www.equipment-trade.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(brand_url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						// modellist keeps the model codes in server order, and models maps each
						// code to its display text.
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));

						}
						// 实例化标题栏弹窗
						MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								ConsignmentEquipmentWajiFragment.this.getActivity(), null,
								text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								modelId = textView.getTag().toString();
								tv_9.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/*
	 * 根据类型获取出厂年份列表
	 */
	private void getDateType() {
		// Fetches the factory years for the category, stores codes and texts in list_year_id and
		// map_year, and opens the year popup. A reply with success false shows a server-error
		// toast instead.
		String ac_url = "https://www.equipment-trade.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(ac_url, ajaxParams, new AjaxCallBack<String>() {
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
						// 实例化标题栏弹窗
						menuZM = new MyPopupWindow(
								ConsignmentEquipmentWajiFragment.this.getActivity(), null,
								"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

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
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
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

	/*
	 * 新增或更新设备
	 */
	private void getAssessType() {
		// Sends the whole form as one create-or-update request; a null "id" goes with a new
		// listing. Hours, price and serial are sent as typed, untrimmed. The keys given empty
		// strings carry no value from this form.
		String user_id = SHSApplication.getInstance().getUserId_2();
		String brand_url = "https://www.equipment-trade.example/api/Business/AddOrUpdateEquipment";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", fkpro_productId);
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		ajaxParams.put("provinceCode", xianid);
		ajaxParams.put("hours", et_4.getText().toString());
		ajaxParams.put("kilometers", "");
		ajaxParams.put("outYear", year_id);
		ajaxParams.put("isHammer", chui + "");
		ajaxParams.put("createUser", user_id);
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
		// The full parameter set and URL are written to the error log before each submit.
		Log.e("ajaxParams", ajaxParams.toString());
		Log.e("url", brand_url);
		http.post(brand_url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Log.e("ttttttttt", t);
				try {
					// editlog "1" moves on to the next step of the edit flow, passing the product
					// id, isDetected and the original arguments JSON. Any other value broadcasts
					// "increase" and closes the screen when the server reports success.
					JSONObject jsonObject = new JSONObject(t);
					if (!jsonObject.getBoolean("success")) {
						Toast.makeText(getActivity(), jsonObject.optString("message"),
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
						Intent intent = new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}

				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
				// Dismissal comes after the branch, so the dialog closes on a failed save and on a
				// JSON error as well as on success.
				Alert.dismissProgressDialog(getActivity());
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only closes the dialog; no message is shown.
				if (getActivity() == null) return;
				Alert.dismissProgressDialog(getActivity());
			}

		});
	}

	/**
	 * 品牌选择类型
	 */

	public class SelectPicPopupWindow extends PopupWindow {
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private SortAdapter adapter;
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private Context context;
		private View mMenuView;
		private Button btn_cancel;
		private String proTypeId;

		@SuppressLint("InlinedApi")
		public SelectPicPopupWindow(Activity context,
									OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView
					.findViewById(R.id.button1);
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
			sideBar.setOnTouchingLetterChangedListener(new LetterListViewListener());
			// 为ListView填充数据
			sortListView
					.setOnItemClickListener(new OnItemClickListener() {
						// This does-nothing listener stays until setOnItemClickListener replaces
						// it with the caller's handler.
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
						}
					});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			setContentView(mMenuView);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// 0xb0000000 is black at alpha 0xb0, a translucent dim behind the popup.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			mMenuView.setOnTouchListener(new OnTouchListener() {

				// A touch released above the top of pop_layout, in the dimmed area, closes the
				// popup. Returning true consumes every touch on the root view.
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
		 * Refreshes the adapter before returning the current list.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Stores the caller's list by reference, so the adapter reads that same list object when
		 * it redraws.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		public ListView getListView() {
			return sortListView;
		}

		private class LetterListViewListener implements
				OnTouchingLetterChangedListener {

			/**
			 * The adapter returns an index into list, so one is added for the header row. For
			 * example, if the first "B" brand is at index 4, row 5 is selected; a letter with no
			 * brands scrolls back to the top.
			 */
			public void onTouchingLetterChanged(String s) {
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position + 1);
				} else {
					sortListView.setSelection(0);
				}
			}
		}

		/**
		 * Serves one header row followed by one row per brand, so the count is list.size() + 1,
		 * and row n shows list entry n - 1.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			private final int TYPE_1 = 0;
			private final int TYPE_2 = 1;
			LayoutInflater inflater;

			public int getCount() {
				return list.size() + 1;
			}

			public Object getItem(int position) {
				return list.get(position);
			}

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

			/**
			 * Inflates or reuses the row for its type. The header is filled once, when inflated,
			 * with listeners for twelve fixed brands. A brand row shows its name, and shows its
			 * letter heading only when it is the first entry of that letter.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_two, parent,
								false);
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
						// Each hot-brand button sets the same state as a list pick: brand name,
						// fixed brandId, cleared model label, and the popup closed.
						holder1.title
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "小松";

									brandId = "142";
									tv_2.setText("小松");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.title1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "卡特彼勒";
									brandId = "124";
									tv_2.setText("卡特彼勒");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.title2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "神钢";
									brandId = "134";
									tv_2.setText("神钢");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.title3
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "日立";
									brandId = "132";
									tv_2.setText("日立");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.total
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "沃尔沃";
									brandId = "15";
									tv_2.setText("沃尔沃");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.total1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "斗山";
									brandId = "115";
									tv_2.setText("斗山");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.total2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "现代";
									brandId = "144";
									tv_2.setText("现代");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.total3
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "住友";
									brandId = "148";
									tv_2.setText("住友");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.botal
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "加藤";
									brandId = "121";
									tv_2.setText("加藤");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.botal1
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "三一重工";
									brandId = "137";
									tv_2.setText("三一重工");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.botal2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "柳工";
									brandId = "128";
									tv_2.setText("柳工");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						holder1.botal3
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									text = "久保田";
									brandId = "118";
									tv_2.setText("久保田");
									tv_9.setText("");
									menuZM1.dismiss();
								}
							});
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item,
								parent, false);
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
					PersonDto mContent = list.get((position - 1));

					// 根据position获取分类的首字母的Char ascii值
					int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());
					// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					if ((position - 1) == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return convertView;
			}

			final class ViewHolder1 {
				TextView tvLetter, title, title1, title2, title3, total,
						total1, total2, total3, botal, botal1, botal2, botal3;
			}

			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

			/**
			 * Returns the character code of the entry's sort letter; for example, "B" gives 66.
			 */
			public int getSectionForPosition(int position) {
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * Linear scan for the first entry whose upper-cased sort letter equals the section
			 * code. It returns -1 when none matches, which the sidebar listener turns into a jump
			 * to the top.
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
