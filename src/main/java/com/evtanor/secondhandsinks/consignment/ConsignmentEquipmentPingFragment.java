/*
 * Collects one piece of equipment's details (brand, model, factory year, district, hours, asking
 * price, serial number and an optional photo), checks them and posts them to the server, either as
 * a new entry or as an edit of the entry passed in the "json" argument. onCreateView wires the
 * views, pre-fills them from that argument and asks for the province list. The brand, year and
 * model rows fetch their choices over HTTP the first time and then show them in bottom popups. The
 * three wheels cascade province, city and district through chained requests, and the confirm
 * button copies the chosen district into xianid. On submit, a chosen photo, held encoded in zheng,
 * is uploaded by requestZhengPost before getAssessType sends the form; without a photo
 * getAssessType is called directly.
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
 * 估值新增
 */
public class ConsignmentEquipmentPingFragment extends BasicFragment implements
		OnClickListener, OnWheelChangedListener {
	/**
	 * Submit button; its clicks reach the b_pg case of onClick, which runs the validation chain.
	 */
	private Button b_pg;

	/**
	 * Brand popup, built once in onCreateView and reused; each opening refills it from brandlist
	 * and sets a new item listener.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Year popup, built again each time the year list is shown.
	 */
	private MyPopupWindow menuZM;

	private RelativeLayout rl_2, rl_3, rl_9;
	private TextView tv_2, tv_3, tv_9;
	/**
	 * et_4 holds the hours, et_88 the asking price and et_66 the serial number; getAssessType
	 * sends their text as typed.
	 */
	private EditText et_4, et_5, et_66, et_88;

	/**
	 * Value id of the chosen factory year, pre-filled from the argument's "year" and sent as
	 * outYear.
	 */
	private String year_id;
	/**
	 * Year value ids in server order, with map_year giving each id's label; while the list is
	 * empty, a tap on the year row fetches it instead of opening the popup.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();

	/**
	 * District code on the district wheel right now; it reaches xianid only when the picker is
	 * confirmed.
	 */
	private String place_id;
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();

	// 品牌存储集合
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Model value id mapped to its display name, filled by getModelByBrandId for the model popup.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	// 型号存储集合
	private ArrayList<String> modellist = new ArrayList<String>();
	// 品牌Id
	private String brandId;
	// 型号Id
	private String modelId;
	// 类型
	private String proTypeId = "38";
	// 品牌传递得值
	private String text = "";

	private CharacterParser characterParser;
	/**
	 * Orders brandlist by sort letter once getBrandType has filled it.
	 */
	private PinyinComparator pinyinComparator;

	// 市小区三级联动
	public String shenid, shiid;
	/**
	 * District code sent as provinceCode; submit is refused while it is empty.
	 */
	private String xianid;
	private WheelView mViewProvince, mViewCity, mViewDistrict;
	/**
	 * Overlay holding the three wheels plus the confirm and finish buttons; tv_suo_one shows it.
	 */
	private RelativeLayout rl_wheelview;

	/**
	 * Province names parallel to shenlist, so wheel index i matches shenlist.get(i).
	 */
	protected String[] mProvinceDatas = new String[] {};

	/**
	 * City names parallel to shilist; when shilist is empty it holds a single blank entry so the
	 * wheel still has one row.
	 */
	protected String[] cities = new String[] {};

	/**
	 * District names parallel to xianlist, with the same single blank entry when xianlist is
	 * empty.
	 */
	protected String[] areas = new String[] {};
	/**
	 * The three current names are joined into the tv_suo_one label on confirm.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	private TextView tv_suo_one;
	public TextView btn_confirm, btn_finish;

	/**
	 * Area lists parsed from the server; each map carries a "codeid" used as parentId for the next
	 * level and a "cityname" shown on the wheel.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	// 3个按钮
	public Button sign1, sign2, sign3;

	/**
	 * Binds every view and listener, pre-fills the form from the arguments, sets up the wheels,
	 * and ends by asking for the provinces so the picker can be filled before it is first opened.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_ping, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Built up front with the product type id, so later taps on the brand row only need to
		// refill its list.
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
		et_5 = (EditText) v.findViewById(R.id.et_5);
		et_66 = (EditText) v.findViewById(R.id.et_66);
		et_88 = (EditText) v.findViewById(R.id.et_88);

		b_pg = (Button) v.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);

		// 图片上传弹出---------------------------------------------
		button = (ImageView) v.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) v.findViewById(R.id.camera);
		// Alpha 150 of 255 lets the screen behind the photo sheet show through.
		camera.getBackground().setAlpha(150);
		// 按钮
		sign1 = (Button) v.findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the three sheet buttons hides the sheet before acting; the third only
				// hides it.
				camera.setVisibility(View.GONE);
				// 拍照
				takePicture();
			}
		});
		sign2 = (Button) v.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);

				// 相册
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

		// 三级联动----------------------------------------
		rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
		// Alpha 100 of 255 for the wheel overlay's background.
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
				// A null place_id means no district list has loaded yet, so xianid keeps its
				// earlier value. When the chosen city has no districts, requestshiPost sets
				// place_id to "", so xianid becomes "" and submit then stops with the
				// choose-location message.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		// 上级界面传参----------------------------------------------------------
		Bundle bundle = getArguments();
		// Edit mode: the argument's "json" pre-fills the form. getString throws for a missing key,
		// which ends the pre-fill at that key; fields set before it keep their values, and the
		// error is only logged.
		if (bundle != null) {
			// The raw json and the editlog flag are kept so that getAssessType can forward the
			// json to the next screen when editlog is "1".
			json = bundle.getString("json");
			editlog = bundle.getString("editlog");
			try {
				JSONObject object = new JSONObject(bundle.getString("json"));
				fkpro_productId = object.getString("fkpro_productId");
				isDetected = object.getString("isDetected");

				brandId = object.getString("fKPro_BrandId");
				modelId = object.getString("fKPro_ModelId");
				// The district id comes from "places". It stays in xianid until the picker is
				// confirmed.
				xianid = object.getString("places");
				year_id = object.getString("year");
				tv_2.setText(object.getString("brandName"));
				text = object.getString("brandName");
				tv_9.setText(object.getString("modelName"));
				// The year label shows the raw "year" value, the same string stored in year_id.
				tv_3.setText(object.getString("year"));
				tv_suo_one.setText(object.getString("provinceName")
						+ object.getString("cityName")
						+ object.getString("countyName"));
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

		// This fragment listens to all three wheels, so any scroll reaches onChanged.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		// 可见Item
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// ----------------------------------------------------------------------------------
		requestshenPost();
		return v;
	}

	// 接收其他传递得参数
	private String editlog;
	/**
	 * Raw argument json, forwarded unchanged to the next activity in edit mode.
	 */
	private String json;
	// 接受另一个列表的序列号
	private String fkpro_productId;
	// 监测标志
	private String isDetected;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Dispatches on view id for submit, the photo button and the brand, year and model rows.
		switch (v.getId()) {
		case R.id.b_pg:
			// Checks run in order: brand, model, year, location, hours, price, serial number; only
			// the first one that fails shows its message. Example: with everything filled but the
			// price at 12000, only the price toast appears.
			if (!TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				if (!TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					if (!TextUtils.isEmpty(tv_3.getText().toString().trim())) {
						if (!TextUtils.isEmpty(xianid)) {
							if (!TextUtils.isEmpty(et_4.getText().toString()
									.trim())) {
								// The upper bound is inclusive: 21000 passes, 21000.5 fails, and
								// the dialog's button clears the hours field.
								if (Double.parseDouble(et_4.getText().toString().trim()) <= 21000) {
									if (!TextUtils.isEmpty(et_88.getText()
											.toString().trim())) {
										// A price of 9999 passes and 10000 fails.
										if (Double.valueOf(et_88.getText()
												.toString()) <= 9999) {
											if (!TextUtils.isEmpty(et_66
													.getText().toString()
													.trim())) {
												// Length is counted on the untrimmed text, so "12345
												// " with a trailing space has six characters and
												// passes.
												if (et_66.getText().toString()
														.length() >= 6) {
													// The progress dialog opened here is closed by the
													// upload or submit callbacks, not by this method.
													Alert.displayProgressDialog(
															getActivity(),
															"正在添加...");
													// A chosen photo goes through the upload first,
													// which then calls getAssessType; with no photo the
													// form is sent straight away.
													if (zheng != null) {
														requestZhengPost();
													} else {
														getAssessType();
													}
												} else {
													Toast.makeText(
															getActivity(),
															"请至少输入6位序列号",
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(getActivity(),
														"请输入序列号！",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(getActivity(),
													"价格单位为万元，请您检查后重新输入",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(getActivity(), "请输入要价！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Alert.onlyAlertDialog(getActivity(),
											"小时数应在0-21000之间！",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													et_4.setText("");
												}
											}, null);
								}
							} else {
								Toast.makeText(getActivity(), "请输入小时数！",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "请选择设备所在地！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "请选择出厂年份！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case R.id.button:
			// Shows the camera, album and cancel sheet.
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_2:

			// Taps that come in too quickly are ignored, so a double tap does not start two
			// requests or open two popups.
			if (!SHSApplication.getInstance().isFastClick()) {
				// An empty brand list is fetched first, and getBrandType opens the popup itself
				// once the list arrives.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
				} else {
					menuZM1.setList(brandlist);
					menuZM1.showAtLocation((View) getActivity().findViewById(
							R.id.main), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
					menuZM1.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Row 0 is the popular-brands header, so list rows are shifted by one:
							// row 3 picks brandlist.get(2).
							if (position != 0) {

								text = brandlist.get(position - 1).getName();
								brandId = brandlist.get(position - 1).getId();
								tv_2.setText(text);
								// Clearing the model label makes the model check in submit fail
								// until a model of the new brand is picked.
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
				// Same lazy pattern as brands: an empty year list is fetched, and getDateType
				// shows the popup.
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
							String year_name = textView.getText()
									.toString();
							// The popup row's TextView carries the year id in its tag and the
							// label in its text.
							year_id = textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

			break;
		case R.id.rl_9:

			if (!SHSApplication.getInstance().isFastClick()) {
				// text is empty until a brand is picked or pre-filled, and the model request needs
				// a brand id.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 把集合数据清零
					modellist.clear();
					// Models are fetched again on every tap, so the popup always matches the
					// current brandId.
					getModelByBrandId();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Bottom popup listing brands alphabetically, with a letter side bar for jumping and a header
	 * row of fixed popular brands above the list.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private View mMenuView;

		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private ListView sortListView;
		private String proTypeId;
		private Context context;
		/**
		 * Backing list for the adapter; setList replaces it with the caller's list.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();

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
				public void onClick(View v) {
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);

			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			// The side bar shows the touched letter in this TextView.
			sideBar.setTextView(dialog);

			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// Adding one skips the header row; a letter with no brand scrolls to the top.
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// This listener does nothing; the fragment replaces it through setOnItemClickListener
			// each time the popup opens.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();// 通知绑定的adapter数据已经改变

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

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A touch that is released above the top of pop_layout, meaning outside the
					// sheet, closes the popup. Returning true consumes every touch on the root
					// view.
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

		public void setOnItemClickListener(
				AdapterView.OnItemClickListener listener) {
			// Passes through to the inner ListView; positions include the header row at 0.
			sortListView.setOnItemClickListener(listener);
		}

		// list 的设置及获取方法
		public List<PersonDto> getList() {

			// Calls notifyDataSetChanged before returning the list.
			adapter.notifyDataSetChanged();
			return list;
		}

		public void setList(List<PersonDto> list) {
			// Stores the given list itself and redraws the rows from it.
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Row 0 is the popular-brands header and rows 1..n show list[0..n-1]; the two view types
		 * keep the header and brand layouts from being recycled into each other.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {

			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			// 第一行为热门品牌，其余为品牌列表
			public SortAdapter() {
			}

			@Override
			public int getCount() {
				// One more than the list size, for the header row.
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
				int p = position;
				// Only position 0 is the header type.
				return p == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {

				return 2;
			}

			/**
			 * Inflates or reuses a row of the right type and fills it. Brand rows show their sort
			 * letter only when they start a new letter group.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;

				// 1.判断参数convertView是否为null
				// 1.1如果不为null，直接复用并打上标记
				// 1.2如果为null，填充新的View并创建ViewHolder，并打上标记
				// 2. 从convertView拿到ViewHolder
				// 3. 从ViewHolder中可以拿到所有UI相关引用
				// 4. 可以设置其相关属性
				int type = getItemViewType(position);
				// Because getViewTypeCount is 2, any recycled convertView has the same type as
				// this position, so the tag cast below matches the holder stored for that type.
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(
								R.layout.sort_item_eve, parent, false);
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

						// Each header shortcut sets a fixed name and brand id and then acts like
						// choosing that brand from the list: the model label is cleared and the
						// popup closes.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "常林";
								brandId = "354";
								tv_2.setText("常林");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "鼎盛天工";
								brandId = "370";
								tv_2.setText("鼎盛天工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "357";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "山推";
								brandId = "363";
								tv_2.setText("山推");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "徐工";
								brandId = "352";
								tv_2.setText("徐工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});

						// Only the labels given listeners above respond to taps; the rest of the
						// header labels are only looked up.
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
					// The header row only sets its section caption.
					holder1.tvLetter.setText("热门品牌");

				} else {
					// Brand rows are shifted by one because of the header.
					final PersonDto mContent = list.get(position - 1);
					// 根据position获取分类的首字母的Char ascii值
					int section = getSectionForPosition(position - 1);
					// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					holder2.tvTitle.setText(mContent.getName());
					// Example: with sort letters A, A, B, list index 2 is where B first appears,
					// so its letter shows; index 1 repeats A, so its letter is hidden.
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}

				return convertView;

			}

			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;

			}

			final class ViewHolder1 {
				TextView tvLetter, title, title1, title2, title3, total,
						total1, total2, total3, botal, botal1, botal2, botal3;

			}

			/**
			 * 根据ListView的当前位置获取分类的首字母的Char ascii值
			 */
			@Override
			public int getSectionForPosition(int position) {
				// Returns the code of the first sort letter, for example 88 for "X".
				String sortStr = list.get(position).getSortLetters();
				char firstChar = sortStr.charAt(0);
				return firstChar;
			}

			/**
			 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
			 */
			@Override
			public int getPositionForSection(int section) {
				// Linear scan comparing each upper-cased first sort letter with the section; -1
				// when no brand has that letter.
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
				// Example: "cat" gives "C" and "3d" gives "#"; an empty or blank string would make
				// substring throw.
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
				// No section array is provided; lookups go through the two position methods above.
				return null;
			}

		}

	}

	/**
	 * Fetches the brands for proTypeId, gives each one a sort letter, sorts them, then fills and
	 * shows the brand popup. Entries are appended to brandlist, and the brand row calls this only
	 * while that list is empty.
	 */
	private void getBrandType() {
		String url = "https://www.usedmachinery.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Replies that arrive after the fragment has left its activity are dropped.
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto dto = new PersonDto();
							dto.setName(data.getJSONObject(i).getString("Text"));
							dto.setId(data.getJSONObject(i).getString("Value"));
							// get一个text里面的首字母
							// 汉字转换成拼音
							if (dto.getName().subSequence(0, 1).equals("厦")) {
								dto.setSortLetters("X");
							} else {
								String pinyin = StringUtil.getPinYin(data
										.getJSONObject(i).getString("Text"));
								String sortString = pinyin.substring(0, 1)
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
						// Sorting happens before setList, so the side bar lookup and the letter
						// headers see the final order.
						Collections.sort(brandlist, pinyinComparator);

						menuZM1.setList(brandlist);
						menuZM1.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// Same pick handling as the brand row in onClick, including the offset for
						// the header row.
						menuZM1.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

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
				// The try guards the toast when the fragment has already left its activity.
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
	 * Fetches the models of brandId into modellist and models, then shows a popup titled with the
	 * brand name followed by "型号"; the pick stores the tag id in modelId.
	 */
	private void getModelByBrandId() {
		String url = "https://www.usedmachinery.example/api/Product/GetNewModel";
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
							models.put(
									data.getJSONObject(i).getString("Value"),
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

								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String model_name = textView.getText()
										.toString();
								modelId = textView.getTag().toString();
								tv_9.setText(model_name);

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

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request shows nothing; the model row can simply be tapped again.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Fetches the factory years for the product type into list_year_id and map_year, then shows
	 * the year popup.
	 */
	private void getDateType() {
		String url = "https://www.usedmachinery.example/api/Assess/GetDateListByType";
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
							// This local json hides the field of the same name; the field keeps
							// the raw argument.
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),
									json.getString("Text"));
						}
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
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					} else {
						// The server answered with success false.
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
	 * Encoded photo from PictureUtil.bitmapToString; a non-null value sends the submit through
	 * requestZhengPost. zhengpath keeps the upload's "data" result.
	 */
	private String zheng = null;
	private String zhengpath = null;

	// 提交设备信息
	private void getAssessType() {

		// Posts the form fields together with the user id, fixed assType "2" and isUpdate "1", and
		// empty strings for fields this form does not collect. On success with editlog "1", the
		// next activity gets the product id, isDetected and the raw json, and this activity
		// finishes. Otherwise it broadcasts "increase" and finishes.
		String uid = SHSApplication.getInstance().getUserId_2();
		String url = "https://www.usedmachinery.example/api/Business/AddOrUpdateEquipment";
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
		ajaxParams.put("chassisType", "");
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

					JSONObject object = new JSONObject(t);
					if (!object.getBoolean("success")) {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					} else if ("1".equals(editlog)) {
						Intent intent = new Intent(getActivity(),
								ConsignmentEquipmentNextTwoActivity.class);
						intent.putExtra("answer", fkpro_productId);// 传递至下个activity的tag
						intent.putExtra("xAnswer", isDetected);// 传递至下个activity的tag
						intent.putExtra("json", json);
						startActivity(intent);
						getActivity().finish();
					} else {
						// 新增完成，通知刷新并关闭当前页
						Intent intent = new Intent();
						intent.setAction("increase");
						getActivity().sendBroadcast(intent);
						getActivity().finish();
					}

				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
				// Reached after every onSuccess branch, including the JSON error, so the dialog
				// opened in onClick is closed.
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

	/** 调用 相机，拍照 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/** 调用 相册，图库 */
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Path the camera writes to, set before the camera starts and read in onActivityResult; being
	 * static, it is shared by every instance of this fragment.
	 */
	private static String picFileFullName;
	// 图片上传弹出-------------------------------------------------
	private LinearLayout camera;
	private ImageView button;

	/**
	 * Requires mounted external storage. It creates the Pictures folder if needed, names the file
	 * by the current time in milliseconds plus ".jpg", and asks the camera to write there.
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
			// 把文件地址转换成Uri格式
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			Uri uri = Uri.fromFile(outFile);
			// 设置系统相机拍摄照片完成后图片文件的存放地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 设置照片的质量，0：低质量，1：高质量
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// The result comes back through onActivityResult with request code 100.
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

		} else {
			Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void openAlbum() {
		// Opens the gallery for images; the chosen item's URI comes back with request code 200.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");// 相片类型
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows a loading dialog, then handles the result 2000 ms later on the handler's thread;
		// the dialog is closed at the end of the Runnable whatever the outcome.
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						// The photo path was fixed in takePicture, so the result Intent is not
						// read here.
						setImageView(picFileFullName);
					} else if (resultCode == Activity.RESULT_CANCELED) {
						// 用户取消了图像捕获
					} else {
						// 图像捕获失败。
						Toast.makeText(getActivity(), "拍照失败",
								Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						Uri uri = data.getData();
						if (uri != null) {
							button.setImageURI(uri);
							// Resolves the gallery URI to a file path before encoding; the preview
							// is set from the URI itself.
							String bitmapToString = PictureUtil
									.bitmapToString(getRealPathFromURI(uri));
							zheng = bitmapToString;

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
	 * Reads the EXIF rotation, shows the file through a file URI, and stores its encoded form in
	 * zheng so that submit uploads it.
	 */
	private void setImageView(String realPath) {
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			String bitmapToString = PictureUtil.bitmapToString(realPath);
			zheng = bitmapToString;

		} else {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			String bitmapToString = PictureUtil.bitmapToString(realPath);
			zheng = bitmapToString;

		}

	}

	/**
	 * 读取图片文件旋转的角度
	 *
	 * @param path
	 *            图片绝对路径
	 * @return 图片旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to 90, 180 or 270 degrees; a missing tag, any other
		// orientation value or an unreadable file gives 0.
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
		// Reads the DATA column for the URI; any exception, for example a null cursor or a missing
		// column, falls back to the URI's own path.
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

	// 图片上传
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Uploads the encoded photo with the product type and user id. A "true" success stores the
		// returned data and goes on to getAssessType, leaving the dialog open for it; otherwise
		// the server's message is shown and the dialog closed.
		String url = "https://www.usedmachinery.example/Ashx/PutObjectBatchHandler.ashx";
		// 获取uid
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		// 图片请求参数的key
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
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

	// 三级联动--------------------------------------------------------------------

	// 回调
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Marks that the user has touched a wheel.
		changelog = true;
		// A province change asks for its cities and a city change asks for its districts. A
		// district change only records place_id; the index checks skip the blank placeholder row
		// shown when a list is empty.
		if (wheel == mViewProvince) {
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

	private boolean changelog = false;

	/**
	 * 省接口
	 */
	@SuppressLint("NewApi")
	private void requestshenPost() {
		// 获取网址
		String url = "https://www.usedmachinery.example/api/Pcc/GetAreaListByParentId";
		// Asks for the top-level areas with parentId "0".
		AjaxParams params = new AjaxParams();
		// 参数的key
		params.put("parentId", "0");
		// 参数是以get方式传进网络
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// On success it fills shenlist and the names, selects the first province and asks
				// for that province's cities, so the city and district wheels are filled without
				// any scrolling.
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					mProvinceDatas = new String[shenlist.size()];
					for (int i = 0; i < mProvinceDatas.length; i++) {
						mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
					}
					// 设置省的适配器
					mViewProvince
							.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), mProvinceDatas));
					// Index 0 assumes at least one province came back.
					mCurrentProviceName = mProvinceDatas[0];
					requestshiPost(shenlist.get(0).get("codeid")
							.toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					// The try guards the toast when the fragment has already left its activity.
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 市接口
	 *
	 * @param shenid
	 */
	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		// 获取网址
		String url = "https://www.usedmachinery.example/api/Pcc/GetAreaListByParentId";
		// Asks for the cities whose parent is shenid.
		AjaxParams params = new AjaxParams();
		// 请求参数的key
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
					// An empty answer still gives the wheel one blank row, so cities[0] below is
					// always readable.
					if (cities.length == 0) {
						cities = new String[] {

						"" };
					}
					// 设置市的适配器
					mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), cities));
					// Resets the city to the first row and chains to its districts.
					mCurrentCityName = cities[0];
					mViewCity.setCurrentItem(0);
					if (!shilist.isEmpty()) {
						requestxianPost(shilist.get(0).get("codeid").toString());
					} else {
						// No cities means no districts: the list is cleared and place_id set to
						// "", so confirming clears xianid.
						xianlist = new ArrayList<Map<String, Object>>();
						place_id = "";
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request leaves the city wheel showing its previous list.
				super.onFailure(t, errorNo, strMsg);

			}
		});
	}

	/**
	 * 县区接口
	 *
	 * @param shiid
	 */
	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid) {
		// 获取网址
		String url = "https://www.usedmachinery.example/api/Pcc/GetAreaListByParentId";
		// Asks for the districts whose parent is shiid.
		AjaxParams params = new AjaxParams();
		// 请求参数的key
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
					// As with cities, an empty answer becomes one blank row, so areas[0] is always
					// readable.
					if (areas.length == 0) {
						areas = new String[] {

						"" };
					}
					// 设置区的适配器
					mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
							getActivity(), areas));
					// The first district is held until the picker is confirmed, so xianid keeps the
					// code read from "places" until then.
					place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
					mCurrentDistrictName = areas[0];
					mViewDistrict.setCurrentItem(0);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request leaves the district wheel and place_id as they were.
				super.onFailure(t, errorNo, strMsg);

			}
		});
	}

}
