/*
 * Collects the inputs for a used-equipment price assessment (brand, model, year, location, hours,
 * power) through popup pickers fed by server lookups, validates them, posts them and shows the
 * returned prices, star rating and trend chart. The year, location and brand pickers fetch their
 * list on the first tap, and the fetch callback fills a field list and map and opens the popup
 * itself; later taps reuse that cached data, while models are fetched again on every tap for the
 * chosen brandId. A selection is stored twice: its id goes into a field (brandId, modelId,
 * year_id, place_id) and its name into tv_2, tv_9, tv_3 or tv_5, which the submit check reads. The
 * isPG flag and the visibility of the result panel ll decide whether the button submits or resets.
 * The brand popup is an inner PopupWindow with a letter side bar whose first row is a fixed
 * hot-brand panel, so list positions there are shifted by one.
 */
package com.evtanor.secondhandsinks.assess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentPingFragment extends BasicFragment implements
		View.OnClickListener {
	/**
	 * Shared by the year and location pickers and reassigned each time one opens, so each item
	 * listener dismisses whichever popup was created last.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Created once in onCreateView; after setList it shows brandlist itself, because setList keeps
	 * the reference it is given.
	 */
	SelectPicPopupWindow menuZM1;// 品牌
	private TextView tv_pp, tv_cf, tv_cc, tv_ss, tv_dc, tv_2, tv_3, tv_9, tv_5,
			tv_zhidaojia, tv_low, tv_middle, tv_high;
	private Button button;
	private RelativeLayout rl_2, rl_3, rl_9, rl_5;
	private ImageView iv_logo, star1, star2, star3, star4, star5;
	private EditText et_4, et_5;
	private TextView tv_fx;
	private ScrollView sv;
	private LinearLayout ll_sv;
	private LinearLayout ll;
	private LinearLayout zhull;
	private String year_id;
	/**
	 * Year Value ids in server order, with map_year mapping each id to its display text; an empty
	 * list means not fetched yet, and the next tap on rl_3 calls getDateType.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String,String> map_year = new HashMap<String,String>();
	private String place_id;
	/**
	 * Area codeid values in server order, with map_place mapping each to its name; while empty, a
	 * tap on rl_5 calls getParentType.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String,String> map_place = new HashMap<String,String>();
	/**
	 * Filled by getBrandType and sorted by pinyin letter; while it is empty, a tap on rl_2 fetches
	 * instead of opening the popup.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();// 品牌集合
	private String brandId;
	/**
	 * Maps a model Value id to its Text; modellist is cleared before each model fetch, and entries
	 * with the same Value are overwritten here.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();// 车型集合
	private String modelId;
	/**
	 * Equipment type id sent with the brand, year and assessment requests and handed to the brand
	 * popup.
	 */
	private String proTypeId = "38";
	private HistogramView hView;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Delay in milliseconds between the tap and the assessment request, during which the loading
	 * indicator is shown.
	 */
	private int timeAni=2000;
	/**
	 * Created by getAssessType; onDestroyView uses it to drop a request that has not been sent
	 * yet.
	 */
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, binds every view, hides the result panel and routes the four picker
		// rows and the button to onClick; the brand popup built here needs getActivity() to be
		// non-null.
		View v = inflater.inflate(R.layout.assessment_fragment1_ping, null);
		// 汉字转换成拼音的类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
		sv = (ScrollView) v.findViewById(R.id.sv);
		menuZM1 = new SelectPicPopupWindow(getActivity(), null,
				proTypeId);
		tv_pp = (TextView) v.findViewById(R.id.tv_pp);
		tv_cf = (TextView) v.findViewById(R.id.tv_cf);
		tv_cc = (TextView) v.findViewById(R.id.tv_cc);
		tv_ss = (TextView) v.findViewById(R.id.tv_ss);
		tv_dc = (TextView) v.findViewById(R.id.tv_dc);
		iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_5 = (TextView) v.findViewById(R.id.tv_5);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		et_5 = (EditText) v.findViewById(R.id.et_5);
		button = (Button) v.findViewById(R.id.b_pg);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		// Must start hidden: onClick treats a hidden panel as "submit" and a visible one as
		// "reset".
		ll.setVisibility(View.GONE);
		star1 = (ImageView) v.findViewById(R.id.star1);
		star2 = (ImageView) v.findViewById(R.id.star2);
		star3 = (ImageView) v.findViewById(R.id.star3);
		star4 = (ImageView) v.findViewById(R.id.star4);
		star5 = (ImageView) v.findViewById(R.id.star5);
		tv_zhidaojia = (TextView) v.findViewById(R.id.tv_zhidaojia);
		tv_low = (TextView) v.findViewById(R.id.tv_low);
		tv_middle = (TextView) v.findViewById(R.id.tv_middle);
		tv_high = (TextView) v.findViewById(R.id.tv_high);
		tv_fx = (TextView) v.findViewById(R.id.tv_fx);
		zhull = (LinearLayout) v.findViewById(R.id.zhull);
		button.setOnClickListener(this);
		return v;
	}

	@Override
	public void onDestroyView() {
		// A non-null handler means an assessment was started; removing its callbacks drops a
		// delayed send, the loading indicator is closed, and isPG is re-armed so a recreated view
		// can submit. A request already sent still calls back, and those callbacks check
		// getActivity().
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			isPG = true;
		}
		super.onDestroyView();
	}

	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_pg:
			// Fields are checked in display order and only the first empty one gets a toast; for
			// example, with brand and model chosen but no year, the year toast shows and nothing
			// is sent.
			if (ll.getVisibility() == View.GONE) {
				if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择品牌！",Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择型号！",Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择出厂年份！",Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择设备所在地！",Toast.LENGTH_SHORT).show();
				} else if (TextUtils
						.isEmpty(et_4.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入小时数！",Toast.LENGTH_SHORT).show();
				} else if (TextUtils
						.isEmpty(et_5.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入额定功率！",Toast.LENGTH_SHORT).show();
				} else if (StringUtil.parseCount(et_4.getText().toString()) > 21000) {
					Alert.onlyAlertDialog(getActivity(),"小时数应在0-21000之间！", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							et_4.setText("");
						}
					}, null);
				} else {

					// isPG is cleared before the request and set true again in the reset branch
					// below, or when the request shows no result. Further taps while the result
					// is pending therefore start no second request.
					if(isPG){
						isPG = false;
						getAssessType();
					}
				}

				break;
			}
			// Reached only while the result is shown, because the hidden-panel branch breaks
			// earlier; it removes the chart, hides the panel and re-arms isPG, and keeps the
			// inputs so the user can edit and submit again.
			if (ll.getVisibility() == View.VISIBLE) { // 重新查询
				button.setText("开始评估");
				zhull.removeAllViews();
				ll.setVisibility(View.GONE);
				isPG = true;
			}

			break;
		case R.id.rl_2:

			// 快速点击
			if (!SHSApplication.getInstance().isFastClick()) {
				// The first tap only fetches: getBrandType opens the popup itself when the data
				// arrives, so returning here avoids opening an empty list.
				if (brandlist != null && brandlist.size() == 0) {
					getBrandType();
					return;
				}

				menuZM1.setList(brandlist);
				menuZM1.showAtLocation(
						(View) getActivity().findViewById(R.id.main), // 要显示的窗口的父布局
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
						0, 0);

				// The listener is set again on each open; position 0 is the hot-brand row, whose
				// clicks the adapter handles, so position 3 selects brandlist index 2.
				menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(position!=0){// 首项为热门品牌，列表下标需减一
							text = brandlist.get(position-1).getName();
							brandId = brandlist.get(position-1).getId();
							tv_2.setText(text);
							// A new brand makes the old model invalid, so its text is cleared and
							// the submit check then asks for a model again.
							tv_9.setText("");
							menuZM1.dismiss();
						}
						
					}
				});
			}

			break;
		case R.id.rl_3:
			// 快速点击
			if (!SHSApplication.getInstance().isFastClick()) {
				if (list_year_id != null && list_year_id.size() == 0) {
					getDateType();
					return;
				}
				// A new popup is built over the cached year list and map on each open.
				menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The name comes from the row's text and the id from its tag, not from the
						// position.
						TextView textView = (TextView)view.findViewById(R.id.textView);
						String year_name = textView.getText().toString();
						year_id = textView.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();
					}
				});

				menuZM.showAtLocation(
						(View) getActivity().findViewById(R.id.main), // 要显示的窗口的父布局
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
						0, 0);
			}
			break;
		case R.id.rl_5:
			// 快速点击
			if (!SHSApplication.getInstance().isFastClick()) {
				if (list_place_id != null && list_place_id.size() == 0) {
					getParentType();
					return;
				}
				// Same flow as the year picker, over the cached area list and map.
				menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");

				menuZM.setList(list_place_id);
				menuZM.setItemList(map_place);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						TextView textView = (TextView)view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						place_id = textView.getTag().toString();
						tv_5.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation(
						(View) getActivity().findViewById(R.id.main), // 要显示的窗口的父布局
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
						0, 0);
			}
			break;
		case R.id.rl_9:

			// 快速点击
			if (!SHSApplication.getInstance().isFastClick()) {
				// text stays "" until a brand is chosen in the popup or a hot-brand shortcut, so
				// it stands for "brand chosen".
				if(text.equals("")){
					Toast.makeText(getActivity(), "请选择品牌",Toast.LENGTH_SHORT).show();
					return;
				}
				// Cleared before every fetch because getModelByBrandId appends, so the list only
				// holds models of the current brandId.
				modellist.clear();// 清空型号数据
				getModelByBrandId();
			}

		}
	}
	/**
	 * True when a new assessment may start; cleared when a request is queued and set again on
	 * reset, failure or an unusable response.
	 */
	private boolean isPG = true;

	/**
	 * Name of the chosen brand; it also prefixes the title of the model popup.
	 */
	private String text = "";// 当前选中的品牌名称

	/*
	 * 获取品牌的接口
	 */
	private void getBrandType() {
		// Fetches brands for proTypeId, gives each a sort letter, appends them to brandlist, sorts
		// it and opens the brand popup.
		String url = "https://www.service.example/api/Product/GetNewBrandByProType";// 获取新品牌信息
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);// 设备类型参数
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The response can arrive after the fragment is detached; returning avoids using a
				// null activity.
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					boolean success = object.getBoolean("success");
					if (success) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto person = new PersonDto();
							person.setName(data.getJSONObject(i).getString(
									"Text"));
                            person.setId(data.getJSONObject(i).getString(
                                    "Value"));
							// A name whose first character is 厦 is filed under X directly, without
							// going through getPinYin.
							if (person.getName().subSequence(0, 1).equals("厦")) {
								person.setSortLetters("X");
							} else {
								// Otherwise the first letter of the pinyin is uppercased; a first
								// letter outside A–Z files the brand under "#".
								String pinyin = StringUtil
										.getPinYin(data.getJSONObject(i)
												.getString("Text"));// 获取品牌中文的拼音
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();// 拼音首字母

								if (sortString.matches("[A-Z]")) {
									person.setSortLetters(sortString
											.toUpperCase());// 拼音转换成大写
								} else {
									person.setSortLetters("#");
								}
							}
							// This fetch only runs while brandlist is empty, so appending builds
							// the full list once.
							brandlist.add(person);// 添加到已存在的品牌集合中去

						}
						// Sorting puts brands with the same letter next to each other, which the
						// adapter's first-row-of-letter lookup needs.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(
								R.id.main), // 要显示的窗口的父布局
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
								0, 0);

						// Same selection logic as the listener set in onClick, so the first open
						// behaves like later ones.
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 品牌信息的点击监听

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										if (position != 0) {// 第一个值不取
											text = brandlist.get(position - 1)
													.getName();
											brandId = brandlist.get(
													position - 1).getId();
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
				// Guarded so a failure that arrives after detach, with no activity, only logs.
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
									.show();
				} catch (Exception e) {
					e.printStackTrace();//网络异常
				}
			}

		});

	}

	/*
	 * 车型数据获取的接口
	 */
	private void getModelByBrandId() {
		// Sends the chosen brandId, appends each returned Value to modellist and its Text to
		// models, and opens a new model popup titled with the brand name.
		String url = "https://www.service.example/api/Product/GetNewModel";// 品牌型号的接口
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);// 上传参数
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					boolean success = object.getBoolean("success");
					if (success) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(data.getJSONObject(i).getString(
									"Value"),
									data.getJSONObject(i).getString("Text"));
						}
						// Local and final so the item listener can dismiss exactly this popup.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);

						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String modelName = tv.getText().toString();
								// The model id is read from the row tag and later sent as Modelid.
								modelId = tv.getTag().toString();
								tv_9.setText(modelName);
								menuZM.dismiss();
							}
						});

						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main), // 要显示的窗口的父布局
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
								0, 0);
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

	/*
	 * 年份数据的获取
	 */
	private void getDateType() {
		// Fetches manufacture years for proTypeId, caches them in list_year_id and map_year and
		// opens the year popup.
		String url = "https://www.service.example/api/Assess/GetDateListByType";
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
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							// Ids keep the server order; the map supplies the text shown for each
							// id.
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),json.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null,
								"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);

						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView textView = (TextView)view.findViewById(R.id.textView);
								String year_name = textView.getText().toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), // 要显示的窗口的父布局
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
								0, 0);

					} else {
						// On success false the list stays empty, so the next tap fetches again.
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
				}//网络异常
			}

		});

	}

	/**
	 * 所在地省级获取的接口
	 */
	private void getParentType() {
		// Asks for the areas under parent "0"; each codeid becomes the id and cityname the name,
		// and the chosen id is later sent as Provinceid.
		String url = "https://www.service.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId", "0");// 0需要用双引号
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override		  //各地区的集合
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					boolean success = object.getBoolean("success");
					if (success) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);//放入地址信息
							// Appended only here, and the fetch runs only while the list is empty,
							// so tapping again reuses it.
							list_place_id.add(json.getString("codeid"));
							map_place.put(json.getString("codeid"),json.getString("cityname"));
						}
						menuZM = new MyPopupWindow(getActivity(), null,
								"设备所在地");
						menuZM.setList(list_place_id);// 存放的数据是地址
						menuZM.setItemList(map_place);

						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 设备所在地的点击监听

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView textView = (TextView)view.findViewById(R.id.textView);
								String place_name = textView.getText().toString();
								place_id = textView.getTag().toString();
								tv_5.setText(place_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), // 要显示的窗口的父布局
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 设置窗口显示在底部居中
								0, 0); 

					} else {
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
				}//网络异常
			}

		});

	}

	/**
	 * 开始评估的接口
	 */
	private void getAssessType() {
		// The loading indicator is shown at once, while the request itself waits timeAni
		// milliseconds in the handler.
		SHSApplication.getInstance().showNetLoading(this.getActivity());
		// Kept in a field so onDestroyView can remove the delayed runnable.
		handler = new Handler();
		Runnable r = new  Runnable() {  
		    @Override  
			public void run() {
				// Every value is read inside run(), so the ids and text present when the delay
				// ends are what gets sent.
				String url = "https://www.service.example/api/Assess/GetAssResult";
				AjaxParams ajaxParams = new AjaxParams();// 获取参数的变量
				ajaxParams.put("id", "1");
				ajaxParams.put("Typeid", proTypeId);// 设备类型
				ajaxParams.put("Brandid", brandId);
				ajaxParams.put("Modelid", modelId);// 型号
				ajaxParams.put("Provinceid", place_id);// 地址
				ajaxParams.put("Hours", et_4.getText().toString());
				ajaxParams.put("Year", year_id);
				// Empty strings are sent for the unused attributes, with fixed values "1" for id
				// and "2" for Asstype.
				ajaxParams.put("Isoriginal", "");
				ajaxParams.put("Ishammer", "");
				ajaxParams.put("Asstype", "2");
				ajaxParams.put("DrivingMode", "");
				ajaxParams.put("WalkingWay", "");
				ajaxParams.put("TerrainType", "");
				ajaxParams.put("PscType", "");
				ajaxParams.put("Power", et_5.getText().toString());
				http.post(url, ajaxParams,// 获取评估的结果值
						new AjaxCallBack<String>() {

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									// Loading is closed before the getActivity check so it also
									// closes when the fragment has gone.
									SHSApplication.getInstance().cancelNetLoading();
									if (getActivity() == null) return;
									// The panel is shown before parsing; the JSON error and
									// success-false branches hide it again.
									button.setText("再次评估");
									ll.setVisibility(View.VISIBLE);
									// Both analytics services count one assessment per response
									// that arrives while attached.
									MobclickAgent.onEvent(getActivity(), "pingguing");
									StatService.onEvent(getActivity(), "pingguing", "评估次数", 1);
									// Posted so it runs after layout with measured heights; with
									// content 3000 px tall and a 1200 px panel it scrolls to 1800,
									// bringing the panel into view.
									sv.post(new Runnable() {

										@Override
										public void run() {
											sv.scrollTo(0, ll_sv.getMeasuredHeight()
													- ll.getMeasuredHeight());
										}
									});
									JSONObject object = new JSONObject(t);
									boolean success = object
											.getBoolean("success");
									if (success) {
										// A brand name of up to 10 characters is joined straight
										// to the model; with 12 characters the model moves to a
										// second line.
										if(tv_2.getText().toString().length()<=10){
											tv_pp.setText(tv_2.getText()
													.toString()
													+ tv_9.getText().toString());
										}else{
											tv_pp.setText(tv_2.getText()
													.toString()
													+ "\n" + tv_9.getText().toString());	
										}
										
										tv_cf.setText(tv_5.getText().toString());
										tv_cc.setText(tv_3.getText().toString()
												+ "年");
										tv_ss.setText(et_4.getText()
												.toString()
												+ "小时");
										tv_dc.setText(et_5.getText()
												.toString()
												+ "KW");
										JSONObject data = object
												.getJSONObject("data");
										DisplayImageOptions options = new DisplayImageOptions.Builder()
												.showImageOnLoading(R.drawable.progress_round)
												.showImageOnFail(R.drawable.noload)
												.cacheInMemory(true).cacheOnDisk(true)
												.bitmapConfig(Bitmap.Config.RGB_565).build();
										// Cached in memory and on disk; RGB_565 stores two bytes
										// per pixel where ARGB_8888 uses four.
										ImageLoader.getInstance().displayImage(data.getString("BrandUrl"), iv_logo, options);
										// Prices are shown with the 万 (ten-thousand) unit appended
										// to the server value.
										tv_low.setText(data.getString("SPrice")+"万");
										tv_middle.setText(data.getString("Price")+"万");
										tv_high.setText(data.getString("BPrice")+"万");
										tv_zhidaojia.setText(data.getString("NewCarPrice")+"万");
										tv_fx.setText(data.getString("Analysisdata"));
										// Stars is matched as an exact string in half steps from
										// "0.0" to "5.0", filling star5 first; "3.5" gives star5,
										// star4 and star3 full, star2 half and star1 empty, and
										// any other string leaves the stars unchanged.
										String Stars = data.getString("Stars");
										if ("0.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_no);
											star4.setBackgroundResource(R.drawable.star_no);
											star3.setBackgroundResource(R.drawable.star_no);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("0.5".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_half);
											star4.setBackgroundResource(R.drawable.star_no);
											star3.setBackgroundResource(R.drawable.star_no);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("1.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_no);
											star3.setBackgroundResource(R.drawable.star_no);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("1.5".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_half);
											star3.setBackgroundResource(R.drawable.star_no);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("2.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_no);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("2.5".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_half);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										}else if ("3.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										}else if ("3.5".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_half);
											star1.setBackgroundResource(R.drawable.star_no);
										}else if ("4.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_all);
											star1.setBackgroundResource(R.drawable.star_no);
										}else if ("4.5".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_all);
											star1.setBackgroundResource(R.drawable.star_half);
										} else if ("5.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_all);
											star1.setBackgroundResource(R.drawable.star_all);
										}
										// 趋势图表
										JSONArray jArrayTrend = data.getJSONArray("Trend");
										double[] progress = new double[jArrayTrend.length()];
										for (int i = 0; i < jArrayTrend.length(); i++) {
											progress[i] = Double.parseDouble(jArrayTrend.getString(i));
										}
										JSONArray jArrayTime = data.getJSONArray("TrendTime");
										String[] xWeeks = new String[jArrayTime.length()];
										for (int i = 0; i < jArrayTime.length(); i++) {
											xWeeks[i] = jArrayTime.getString(i);
										}

										// Margins are raw pixels, not density-scaled.
										LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										lp.leftMargin = 40;
										lp.rightMargin = 70;
										lp.topMargin = 40;
										lp.bottomMargin = 40;
										hView = new HistogramView(getActivity(),xWeeks, progress);
										hView.setId(0);
										hView.setLayoutParams(lp);
										// One chart is added per result; the reset branch empties
										// zhull, which must happen before the next submit or
										// charts would stack.
										zhull.addView(hView);

									} else {
										// Puts the form back to the submit state and re-arms isPG
										// so the user can retry.
										button.setText("开始评估");
										ll.setVisibility(View.GONE);
										isPG = true;
										Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									button.setText("开始评估");
									ll.setVisibility(View.GONE);
									isPG = true;
									// Loading was already closed at the top of onSuccess; closing
									// it again here has no further effect on that path.
									SHSApplication.getInstance().cancelNetLoading();
									Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
												  String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// Re-armed before the toast so a retry works even if the toast
								// throws; the panel stays hidden because only onSuccess shows it.
								isPG = true;
								try {
									SHSApplication.getInstance().cancelNetLoading();
									Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}//网络异常
							}

						});
		    }  
		};
		// timeAni is 2000, so the request goes out two seconds after the tap.
		handler.postDelayed(r, timeAni); 
	
	}

	/**
	 * 品牌选择列表弹出框
	 * 
	 */
	public class SelectPicPopupWindow extends PopupWindow{
		private Context context;
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private Button btn_cancel;
		private View mMenuView;
		private String proTypeId;
		

		public SelectPicPopupWindow(Activity context,
				View.OnClickListener itemsOnClick, String proTypeId) {
			// Inflates the popup content, wires cancel, the side bar and the adapter, and makes
			// the window full width, focusable and animated from the bottom.
			super(context);
			this.context=context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId=proTypeId;
			
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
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
					}else{
						sortListView.setSelection(0);
					}
				}
			});
			// Replaced when the fragment calls setOnItemClickListener.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
										long id) {
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			this.setContentView(mMenuView);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// ARGB translucent black behind the content.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// pop_layout's top marks where the panel begins; a finger lifted above it
					// dismisses, and returning true consumes every touch on the content view.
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

		// 设置ListView点击事件
		public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClick) {
			sortListView.setOnItemClickListener(onItemClick);
		}

		public List<PersonDto> getList() {
			// Notifies the adapter before returning the list that it currently shows.
			adapter.notifyDataSetChanged();
			return list;

		}

		public void setList(List<PersonDto> list) {
			// Keeps the reference, so changes the caller makes to the list show after the next
			// notifyDataSetChanged.
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * 
		 * 品牌列表适配器
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			/**
			 * View type of the fixed hot-brand row at position 0; TYPE_2 is a normal brand row.
			 */
			final int TYPE_1 = 0;// 热门品牌的item布局
			final int TYPE_2 = 1;
			LayoutInflater inflater;

			@Override
			public int getCount() {
				// One extra row for the hot-brand header, so an empty list still shows one row.
				return list.size()+1;// 首项为热门品牌
			}
			@Override			
			public Object getItem(int position) {
				// Returns null for the header and otherwise shifts by one, so position 1 is list
				// index 0.
				return position == 0 ? null : list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {
				
				return position == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled per view type, so a recycled convertView always carries the
				// holder class of its own type.
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;

				int type = getItemViewType(position);
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(
								R.layout.sort_item_eve, parent, false);
						holder1=new ViewHolder1();
						holder1.tvLetter=(TextView)convertView.findViewById(R.id.catalog);
						holder1.title=(TextView)convertView.findViewById(R.id.title);
						holder1.title1=(TextView)convertView.findViewById(R.id.title1);
						holder1.title2=(TextView)convertView.findViewById(R.id.title2);
						holder1.title3=(TextView)convertView.findViewById(R.id.title3);
						holder1.total=(TextView)convertView.findViewById(R.id.total);
						holder1.total1=(TextView)convertView.findViewById(R.id.total1);
						holder1.total2=(TextView)convertView.findViewById(R.id.total2);
						holder1.total3=(TextView)convertView.findViewById(R.id.total3);
						holder1.botal=(TextView)convertView.findViewById(R.id.botal);
						holder1.botal1=(TextView)convertView.findViewById(R.id.botal1);
						holder1.botal2=(TextView)convertView.findViewById(R.id.botal2);
						holder1.botal3=(TextView)convertView.findViewById(R.id.botal3);
						// Shortcuts set text, brandId and the model reset exactly like a list
						// choice; listeners are bound only when the header is inflated, and only
						// five of its text views get one.
						holder1.title.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								text="常林";brandId="354";tv_2.setText(text);tv_9.setText("");menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								text="鼎盛天工";brandId="370";tv_2.setText(text);tv_9.setText("");menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								text="柳工";brandId="357";tv_2.setText(text);tv_9.setText("");menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								text="山推";brandId="363";tv_2.setText(text);tv_9.setText("");menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								text="徐工";brandId="352";tv_2.setText(text);tv_9.setText("");menuZM1.dismiss();
							}
						});
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(
								R.layout.sort_item, parent, false);
						holder2=new ViewHolder2();
						holder2.tvTitle=(TextView)convertView.findViewById(R.id.title);
						holder2.tvLetter=(TextView)convertView.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}
				}else{
					 if (type == TYPE_1) {
						 holder1=(ViewHolder1)convertView.getTag();
						 
					 }else if(type == TYPE_2){
						 holder2=(ViewHolder2)convertView.getTag();
					 }
				}
				
				// A brand row shows its letter only when it is the first entry with that letter;
				// with letters A, A, B, the row for index 2 shows "B" and index 1 shows none.
				if (type != TYPE_1) {
					PersonDto mContent = list.get(position-1);
					int section = getSectionForPosition(position-1);
					
					holder2.tvTitle.setText(mContent.getName());
					// 该分类首字母第一次出现时显示字母标题
					if (position-1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}else{
					holder1.tvLetter.setText("热门品牌");
				}

				return convertView;
			}
			final class ViewHolder2{
				TextView tvTitle;
				TextView tvLetter;
			}
			final class ViewHolder1{
				TextView tvLetter;
				TextView title,title1,title2,title3,total;
				TextView botal,botal1,botal2,botal3,total1,total2,total3;
			}
			@Override
			public int getSectionForPosition(int position) {

				// Returns the character code of the entry's first sort letter, for example 66 for
				// "B", which getPositionForSection compares against.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan that returns the first index whose uppercased letter matches, or -1
				// if no brand has it.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
				return -1;
			}

			// 提取英文的首字母
			private String getAlpha(String str) {
				// Trims, takes the first character and uppercases it; anything outside A–Z becomes
				// "#".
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
				// No section labels are provided; the side bar draws its own letters.
				return null;
			}
		}
	}
}
