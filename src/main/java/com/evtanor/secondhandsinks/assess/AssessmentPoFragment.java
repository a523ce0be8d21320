/*
 * Builds a screen for a price assessment. The user picks a brand, a model, a factory year, a
 * location and a type from popups, types in an hours figure, then requests the assessment. The
 * result fills a hidden panel with prices, a star rating, an analysis text and a trend chart. Each
 * picker row fetches its options over HTTP on its first tap and caches them on the fragment as an
 * ordered id list plus an id-to-label map; later taps reuse the cache. The model list is the
 * exception: it is fetched again on every tap for the current brand. Picks are stored in brandId,
 * modelId, year_id, place_id and xing_id, which getAssessType reads when it builds the request.
 * The assess button checks the result panel's visibility: hidden means validate and request,
 * visible means clear the chart and hide the panel.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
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

public class AssessmentPoFragment extends BasicFragment implements View.OnClickListener {

	private LinearLayout ll;
	private ImageView star1, star2, star3, star4, star5;
	private TextView tv_zhidaojia, tv_low, tv_middle, tv_high, tv_fx;
	private RelativeLayout rl_2, rl_3, rl_5, rl_6, rl_9;
	private EditText et_4;
	private TextView tv_2, tv_3, tv_5, tv_6, tv_9;
	private MyPopupWindow menuZM;
	/**
	 * Created once in onCreateView and shown again on each brand tap, so its list and adapter
	 * survive between taps, unlike menuZM, which is rebuilt on every tap.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Sent as the type parameter by getBrandType, getDateType and getAssessType; getBrandByTypeId
	 * sends the same literal instead of reading this field.
	 */
	private String proTypeId = "30";
	/**
	 * Filled together by getDateType: the list keeps the server's order of year ids and the map
	 * turns each id into its display text. An empty list is the signal to fetch again.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private String year_id, xing_id;
	/**
	 * Same list-plus-map pairing as the year fields, keyed by the area's codeid and filled by
	 * getParentType.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	private String place_id;
	private CharacterParser characterParser;// 汉字转换成拼音类
	private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
	/**
	 * Sorted by sort letter after loading and passed by reference to menuZM1, so a row position
	 * minus one indexes this list directly.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	private LinearLayout zhull;
	private ScrollView sv;
	/**
	 * Id-to-label map for the type picker, rebuilt from scratch on each successful
	 * getBrandByTypeId response. xinglist below holds the same ids in order.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * Id-to-label map for the model picker. modellist is cleared before each model fetch; this map
	 * is only added to.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	private Button button;
	/**
	 * Starts true; onDestroyView also sets it back to true, so a view created again can start a
	 * new assessment.
	 */
	private boolean isPG = true;
	private HistogramView hView;
	/**
	 * Name of the selected brand. The rl_9 case checks that it is non-empty, and getModelByBrandId
	 * uses it as the start of the model popup's title.
	 */
	private String text = "";
	private String brandId;
	private String modelId;
	private ImageView iv_logo;
	private TextView tv_pp, tv_cf, tv_cc, tv_ss, tv_dc;
	private LinearLayout ll_sv;
	/**
	 * Delay in milliseconds between the assess tap and the request being sent.
	 */
	private int timeAni = 2000;
	/**
	 * Kept so that onDestroyView can drop the delayed request runnable. It stays null until the
	 * first assessment starts.
	 */
	private Handler handler;

	@Override
	public void onDestroyView() {
		// The block runs only after an assessment has been started. Passing null to
		// removeCallbacksAndMessages removes every pending runnable, so a view destroyed within
		// the two-second delay never sends its request. The loading indicator is dismissed and
		// isPG reset so a later view is not blocked.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			isPG = true;
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only looks up views and attaches listeners here; no request is made until a row or the
		// button is tapped.
		View v = inflater.inflate(R.layout.assessment_fragment1_po, null);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);

		sv = (ScrollView) v.findViewById(R.id.sv);

		tv_pp = (TextView) v.findViewById(R.id.tv_pp);
		tv_cf = (TextView) v.findViewById(R.id.tv_cf);
		tv_cc = (TextView) v.findViewById(R.id.tv_cc);
		tv_ss = (TextView) v.findViewById(R.id.tv_ss);
		tv_dc = (TextView) v.findViewById(R.id.tv_dc);

		iv_logo = (ImageView) v.findViewById(R.id.iv_logo);

		// The null listener and proTypeId go to the popup constructor, which stores proTypeId on
		// the popup itself.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);

		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_5 = (TextView) v.findViewById(R.id.tv_5);
		tv_6 = (TextView) v.findViewById(R.id.tv_6);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		button = (Button) v.findViewById(R.id.b_pg);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		// Hiding the result panel at the start puts the b_pg case in its validate-and-request
		// mode.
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
	@SuppressLint("ResourceAsColor")
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Picker rows share one pattern: fetch the options when the cache is empty (the fetch then
		// shows the popup itself), otherwise show a popup built from the cache.
		switch (v.getId()) {
		case R.id.rl_2:
			// Each picker branch is skipped when isFastClick reports a repeated tap, so quick
			// double taps do not start two fetches or open two popups.
			if (!SHSApplication.getInstance().isFastClick()) {
				if (brandlist != null && brandlist.size() == 0) {
					// 网络请求品牌数据
					getBrandType();
				} else {
					// 弹出框
					menuZM1.setList(brandlist);
					View main = getActivity().findViewById(R.id.main);
					// menuZM1 is a SelectPicPopupWindow, which extends PopupWindow, so this test
					// is always false and the else branch passes it to VdsAgent.showAtLocation.
					if (!(menuZM1 instanceof PopupWindow))
						menuZM1.showAtLocation(main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					else
						VdsAgent.showAtLocation((PopupWindow) menuZM1, main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Instrumented
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long arg3) {
							VdsAgent.onItemClick(this, parent, view, position, arg3);
							// ListView点击事件,通过点击事件，获取选中的条目的数据
							if (position != 0) {
								text = brandlist.get(position - 1).getName();
								brandId = brandlist.get(position - 1).getId();
								tv_2.setText(text);
								// Clearing the model text forces the user to pick a model for the
								// new brand, because b_pg refuses to run while tv_9 is empty.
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
				if (list_year_id != null && list_year_id.size() == 0) {
					// 网络请求出厂年份数据
					getDateType();
				} else {
					// 弹出框
					menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Instrumented
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long arg3) {
							VdsAgent.onItemClick(this, parent, view, position, arg3);
							// ListView点击事件,通过点击事件，获取选中的条目的数据
							TextView textView = (TextView) view
									.findViewById(R.id.textView);
							String year_name = textView.getText().toString();
							// The row's textView must carry the id as its tag; its text is what
							// gets shown in tv_3.
							year_id = textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					View main = getActivity().findViewById(R.id.main);
					if (!(menuZM instanceof PopupWindow))
						menuZM.showAtLocation(main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					else
						VdsAgent.showAtLocation((PopupWindow) menuZM, main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
			break;
		case R.id.rl_5:
			if (!SHSApplication.getInstance().isFastClick()) {
				// The location list is fetched only while empty. If the server returns an empty
				// array, the next tap fetches again.
				if (list_place_id != null && list_place_id.size() == 0) {
					// 网络请求设备所在地数据
					getParentType();
				} else {
					// 弹出框
					menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
					menuZM.setList(list_place_id);
					menuZM.setItemList(map_place);

					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Instrumented
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long arg3) {
							VdsAgent.onItemClick(this, parent, view, position, arg3);
							// ListView点击事件,通过点击事件，获取选中的条目的数据
							TextView textView = (TextView) view
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							place_id = textView.getTag().toString();
							tv_5.setText(place_name);
							menuZM.dismiss();
						}
					});
					View main = getActivity().findViewById(R.id.main);
					if (!(menuZM instanceof PopupWindow))
						menuZM.showAtLocation(main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					else
						VdsAgent.showAtLocation((PopupWindow) menuZM, main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
			break;
		case R.id.rl_6:
			if (!SHSApplication.getInstance().isFastClick()) {
				// The type list follows the same lazy fetch; getBrandByTypeId clears both
				// containers before filling them.
				if (xinglist != null && xinglist.size() == 0) {
					// 网络请求方式数据
					getBrandByTypeId();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "方        式");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);

					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Instrumented
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long arg3) {
							VdsAgent.onItemClick(this, parent, view, position, arg3);
							// ListView点击事件,通过点击事件，获取选中的条目的数据
							TextView textView = (TextView) view
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							xing_id = textView.getTag().toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					View main = getActivity().findViewById(R.id.main);
					if (!(menuZM instanceof PopupWindow))
						menuZM.showAtLocation(main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					else
						VdsAgent.showAtLocation((PopupWindow) menuZM, main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
			break;
		case R.id.rl_9:
			if (!SHSApplication.getInstance().isFastClick()) {
				// The model request needs a brand id, so the tap is rejected with a toast until a
				// brand has been chosen.
				if (text.equals("")) {
					// toast is declared as Toast and comes from makeText, so the instanceof test
					// is always true and the else branch hands it to VdsAgent.showToast. Every
					// toast in this file follows the same pattern.
					Toast toast = Toast.makeText(getActivity(), "请选择品牌",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else {
					// Unlike the other pickers, models are never reused from a cache: the list is
					// emptied and fetched again on every tap, since it depends on the current
					// brand.
					modellist.clear();
					getModelByBrandId();
				}
			}
			break;
		case R.id.b_pg:
			// The same button does two jobs, chosen by the panel's visibility: GONE means start an
			// assessment, VISIBLE means reset the form for another one.
			if (ll.getVisibility() == View.GONE) {
				// Fields are checked in a fixed order (brand, model, year, location, type, hours),
				// and only the first empty one is reported. Text is trimmed, so whitespace-only
				// hours count as empty.
				if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请选择品牌！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请选择直径！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请选择方式！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请输入小时数！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else {
					// isPG blocks a second request while one is pending. It is set back to true
					// in the reset branch below, or when the request shows no result.
					if (isPG) {
						isPG = false;
						getAssessType();
					}
				}
			} else if (ll.getVisibility() == View.VISIBLE) {
				// Reset: removing the chart views keeps the next result from stacking a second
				// chart under the first, and hiding the panel sends the next tap back to
				// validation.
				button.setText("开始评估");
				zhull.removeAllViews();
				ll.setVisibility(View.GONE);
				isPG = true;
			}
			break;
		}
	}

	/**
	 * 根据大类型获取品牌类型
	 */
	private void getBrandType() {
		// Requests the brand list for proTypeId, builds sort letters for each brand, sorts the
		// list and opens the brand popup.
		String url = "https://www.market.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The callback can arrive after the fragment has been detached; without an
				// activity there is nothing to show the popup on, so the response is dropped.
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto temp = new PersonDto();
							temp.setName(data.getJSONObject(i).getString(
									"Text"));
							temp.setId(data.getJSONObject(i).getString(
									"Value"));
							// Names starting with this character are forced into section X instead
							// of using the pinyin result.
							if (temp.getName().subSequence(0, 1).equals("厦")) {
								temp.setSortLetters("X");
							} else {
								// 汉字转换成拼音
								String pinyin = StringUtil.getPinYin(data
										.getJSONObject(i).getString("Text"));
								// Only the first pinyin letter, uppercased, is used as the
								// section. Example: pinyin "abc" gives "A", while a pinyin
								// starting with "1" fails the A-Z check below and is grouped under
								// "#".
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();
								// 正则表达式，判断首字母是否是英文字母
								if (sortString.matches("[A-Z]")) {
									temp.setSortLetters(sortString
											.toUpperCase());
								} else {
									temp.setSortLetters("#");
								}
							}
							brandlist.add(temp);
						}
						// 根据a-z进行排序源数据
						Collections.sort(brandlist, pinyinComparator);
						// The popup keeps a reference to brandlist, so this call also refreshes
						// the adapter after the list was filled and sorted.
						menuZM1.setList(brandlist);
						View main = getActivity().findViewById(R.id.main);
						if (!(menuZM1 instanceof PopupWindow))
							menuZM1.showAtLocation(main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						else
							VdsAgent.showAtLocation((PopupWindow) menuZM1, main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Instrumented
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long arg3) {
								VdsAgent.onItemClick(this, parent, view, position, arg3);
								// Same header offset as in onClick: row 0 is the shortcut header,
								// and row n maps to brandlist.get(n - 1).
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
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
			}

			// getActivity() can be null once the fragment has been detached; the catch keeps any
			// exception from building the toast inside the callback.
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
	 * 根据品牌编号获取型号类型
	 */
	private void getModelByBrandId() {
		// Requests the models of the brand chosen earlier. brandId is set either by a list row or
		// by one of the header shortcuts.
		String url = "https://www.market.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				// Unlike the other lookups, this one has no branch for a false success flag, so
				// nothing is shown in that case.
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							// Each model's Value is appended to modellist in server order, and
							// models maps it to its Text for the popup rows.
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));
						}
						// 弹出框
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "直径");
						// This local popup hides the menuZM field, so the item listener below
						// dismisses this model popup and not the one stored on the fragment.
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Instrumented
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long arg3) {
								VdsAgent.onItemClick(this, parent, view, position, arg3);
								// ListView点击事件,通过点击事件，获取选中的条目的数据
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String place_name = textView.getText()
										.toString();
								// The tag on the row's textView becomes modelId, which
								// getAssessType later sends as Modelid.
								modelId = textView.getTag().toString();
								tv_9.setText(place_name);
								menuZM.dismiss();
							}
						});
						View main = getActivity().findViewById(R.id.main);
						if (!(menuZM instanceof PopupWindow))
							menuZM.showAtLocation(main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						else
							VdsAgent.showAtLocation((PopupWindow) menuZM, main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}

				} catch (JSONException e) {
					Alert.displayToastForLengthShort(getActivity(), "数据异常......");
				}
			}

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

	/**
	 * 根据大类型获取出厂年份类型
	 */
	private void getDateType() {
		// Requests the factory year options for proTypeId and opens the year popup once they
		// arrive.
		String url = "https://www.market.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					// Appending is safe only because this fetch runs just when list_year_id is
					// empty; a second call on a filled list would add every year twice.
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),
									json.getString("Text"));
						}
						// 弹出框
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Instrumented
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long arg3) {
								VdsAgent.onItemClick(this, parent, view, position, arg3);
								// ListView点击事件,通过点击事件，获取选中的条目的数据
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						View main = getActivity().findViewById(R.id.main);
						if (!(menuZM instanceof PopupWindow))
							menuZM.showAtLocation(main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						else
							VdsAgent.showAtLocation((PopupWindow) menuZM, main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						// A false success flag gets its own toast, separate from the one for
						// unparseable JSON below.
						Toast toast = Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast))
							toast.show();
						else
							VdsAgent.showToast(toast);
					}

				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
			}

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
	 * 获取省
	 */
	private void getParentType() {
		String url = "https://www.market.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		// Asks for areas with parentId "0", which is this request's top level of the area tree.
		ajaxParams.put("parentId", "0");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							// codeid becomes both the list entry and the map key, and cityname is
							// the label. Duplicate codeids would show twice in the list but keep
							// only the last name.
							list_place_id.add(json.getString("codeid"));
							map_place.put(json.getString("codeid"),
									json.getString("cityname"));
						}
						// 弹出框
						menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);

						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Instrumented
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long arg3) {
								VdsAgent.onItemClick(this, parent, view, position, arg3);
								// ListView点击事件,通过点击事件，获取选中的条目的数据
								TextView textView = (TextView) view
										.findViewById(R.id.textView);
								String place_name = textView.getText()
										.toString();
								place_id = textView.getTag().toString();
								tv_5.setText(place_name);
								menuZM.dismiss();
							}
						});
						View main = getActivity().findViewById(R.id.main);
						if (!(menuZM instanceof PopupWindow))
							menuZM.showAtLocation(main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						else
							VdsAgent.showAtLocation((PopupWindow) menuZM, main,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast toast = Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast))
							toast.show();
						else
							VdsAgent.showToast(toast);
					}

				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
			}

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
	 * 根据大类型获取方式类型
	 */
	private void getBrandByTypeId() {
		String url = "https://www.market.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		// Sends the literal "30" rather than the proTypeId field, so changing that field does not
		// change this request.
		ajaxParams.put("proTypeId", "30");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				// The response is read through JsonChangeTools maps rather than org.json; the data
				// value is parsed a second time to reach its EquType array.
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// Both containers are emptied before filling so that a repeated fetch does not
					// double the entries.
					xinglist.clear();
					xing.clear();
					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(JsonChangeTools.getMap(
									resultsuccess.get("data").toString()).get(
									"EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						// Values and texts are trimmed before use, so ids with spaces around them
						// still match between the list and the map.
						xinglist.add(Xinglist.get(i).get("Value").toString()
								.trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(),
								Xinglist.get(i).get("Text").toString().trim());
					}
					// 弹出框
					menuZM = new MyPopupWindow(getActivity(), null, "方        式");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);

					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Instrumented
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long arg3) {
							VdsAgent.onItemClick(this, parent, view, position, arg3);
							// ListView点击事件,通过点击事件，获取选中的条目的数据
							TextView textView = (TextView) view
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							xing_id = textView.getTag().toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					View main = getActivity().findViewById(R.id.main);
					if (!(menuZM instanceof PopupWindow))
						menuZM.showAtLocation(main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					else
						VdsAgent.showAtLocation((PopupWindow) menuZM, main,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

			// A failed type request shows no toast, so the user only notices that no popup opens.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}
		});
	}

	/**
	 * 获取评估结果
	 */
	private void getAssessType() {
		// The loading indicator appears at once, while the request itself is sent timeAni
		// milliseconds later. Example: a tap at time t sends the request at t + 2000 ms.
		SHSApplication.getInstance().showNetLoading(getActivity());
		// 延时(毫秒)
		handler = new Handler();
		// The handler is stored before posting so that onDestroyView can remove this runnable if
		// the view goes away during the delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.market.example/api/Assess/GetAssResult";
				AjaxParams ajaxParams = new AjaxParams();
				// Besides the picked ids, the request sends fixed values for id and Asstype and
				// empty strings for the options this screen does not collect.
				ajaxParams.put("id", "1");
				ajaxParams.put("Typeid", proTypeId);
				ajaxParams.put("Brandid", brandId);
				ajaxParams.put("Modelid", modelId);
				ajaxParams.put("Provinceid", place_id);
				// Hours is sent untrimmed, although validation trimmed it; surrounding spaces
				// reach the server as typed.
				ajaxParams.put("Hours", VdsAgent.trackEditTextSilent(et_4).toString());
				ajaxParams.put("Year", year_id);
				ajaxParams.put("Isoriginal", "");
				ajaxParams.put("Ishammer", "");
				ajaxParams.put("Asstype", "1");
				ajaxParams.put("DrivingMode", "");
				ajaxParams.put("WalkingWay", "");
				ajaxParams.put("TerrainType", "");
				ajaxParams.put("PscType", xing_id);
				http.post(url, ajaxParams, new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {

							// The loading indicator is dismissed and the panel shown before the
							// success flag is read. A false flag hides the panel again beside the
							// toast and restores the button.
							SHSApplication.getInstance().cancelNetLoading();
							// If the fragment has been detached, it stops here, after the loading
							// indicator has already been dismissed.
							if (getActivity() == null) return;
							button.setText("再次评估");
							ll.setVisibility(View.VISIBLE);
							MobclickAgent.onEvent(getActivity(), "pingguing");
							StatService.onEvent(getActivity(), "pingguing",
									"评估次数", 1);

							// Posted so that it runs after the newly visible panel has been laid
							// out and measured. Example: ll_sv at 2400 px and ll at 1000 px scroll
							// the view to y = 1400, so the bottom of the content comes into view.
							sv.post(new Runnable() {
								public void run() {
									sv.scrollTo(
											0,
											ll_sv.getMeasuredHeight()
													- ll.getMeasuredHeight());
								}
							});

							// A malformed body throws here, after the panel was shown; the catch
							// below hides it again and restores the button.
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								// Brand and model go on one line while the brand text is at most
								// ten characters. Example: a twelve-character brand puts the model
								// on a second line.
								if (tv_2.getText().toString().length() <= 10) {
									tv_pp.setText(tv_2.getText().toString()
											+ tv_9.getText().toString());
								} else {
									tv_pp.setText(tv_2.getText().toString()
											+ "\n"
											+ tv_9.getText().toString());
								}
								tv_cf.setText(tv_5.getText().toString());
								// These summary fields are copied from the picker labels on
								// screen, not from the response; only the prices, logo, analysis,
								// stars and trend come from data.
								tv_cc.setText(tv_3.getText().toString() + "年");
								tv_ss.setText(VdsAgent.trackEditTextSilent(et_4).toString() + "小时");
								tv_dc.setText(tv_6.getText().toString());
								JSONObject data = object.getJSONObject("data");

								// Built for each result: shows a placeholder while loading and a
								// fallback image on failure, caches in memory and on disk, and
								// decodes with RGB_565.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(
												R.drawable.progress_round)
										.showImageOnFail(R.drawable.noload)
										.cacheInMemory(true).cacheOnDisk(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();
								ImageLoader.getInstance().displayImage(
										data.getString("BrandUrl"), iv_logo,
										options);
								// Each price string from the response is shown with the same unit
								// suffix; the server sends the numbers as strings and they are not
								// reformatted.
								tv_low.setText(data.getString("SPrice") + "万");
								tv_middle
										.setText(data.getString("Price") + "万");
								tv_high.setText(data.getString("BPrice") + "万");
								tv_zhidaojia.setText(data
										.getString("NewCarPrice") + "万");
								tv_fx.setText(data.getString("Analysisdata"));
								// Stars is matched as an exact string in half steps from "0.0" to
								// "5.0".
								String Stars = data.getString("Stars");
								// Stars fill from star5 down to star1. Example: "2.5" makes star5
								// and star4 full, star3 half and star2 and star1 empty. A value
								// outside the eleven listed strings, such as "3" or "2.75", leaves
								// the stars as they were.
								if (("0.0").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_no);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("0.5").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_half);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("1.0").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("1.5").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_half);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("2.0").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("2.5").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_half);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("3.0").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("3.5").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_half);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("4.0").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if (("4.5").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_half);
								} else if (("5.0").equals(Stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_all);
								}

								// 绘制价格走势图
								JSONArray JArrayTrend = data
										.getJSONArray("Trend");
								// Each Trend entry is read as a string and parsed to double; an
								// entry that is not numeric throws NumberFormatException, which
								// the JSONException catch does not handle.
								double[] progress = new double[JArrayTrend
										.length()];

								for (int i = 0; i < JArrayTrend.length(); i++) {
									progress[i] = Double.parseDouble(JArrayTrend
											.getString(i));
								}
								JSONArray JArrayTrendTime = data
										.getJSONArray("TrendTime");
								String[] xWeeks = new String[JArrayTrendTime
										.length()];

								for (int i = 0; i < JArrayTrendTime.length(); i++) {
									xWeeks[i] = JArrayTrendTime.getString(i);
								}
								// Trend values and TrendTime labels are passed to HistogramView as
								// parallel arrays; the margins give the chart room inside zhull.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 40;
								lp.rightMargin = 70;
								lp.topMargin = 40;
								lp.bottomMargin = 40;
								hView = new HistogramView(getActivity(),
										xWeeks, progress);
								// The chart gets view id 0 each time it is created.
								hView.setId(0);
								hView.setLayoutParams(lp);
								// Appended to zhull; the reset branch in onClick removes it with
								// removeAllViews, so one chart is shown per result.
								zhull.addView(hView);

							} else {
								button.setText("开始评估");
								ll.setVisibility(View.GONE);
								isPG = true;
								Toast toast = Toast.makeText(getActivity(),
										"服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast))
									toast.show();
								else
									VdsAgent.showToast(toast);
							}

						} catch (JSONException e) {
							// Parse errors undo everything the success path did before parsing:
							// the loader, the button text, the panel and the request guard.
							SHSApplication.getInstance().cancelNetLoading();
							button.setText("开始评估");
							ll.setVisibility(View.GONE);
							isPG = true;
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast))
								toast.show();
							else
								VdsAgent.showToast(toast);
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							// On a network failure the panel was never shown, so only the guard
							// and the loader need resetting.
							isPG = true;
							SHSApplication.getInstance().cancelNetLoading();
							Toast toast = Toast.makeText(getActivity(),
									"网络异常......", Toast.LENGTH_SHORT);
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
		}, timeAni);
	}

	/**
	 * Bottom popup that lists brands in sections under a letter index, with a fixed header row of
	 * shortcut brands. Its adapter reads the outer fragment's fields and views (text, brandId,
	 * tv_2, tv_9, menuZM1), so it only works as an inner class of this fragment.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private View mMenuView;
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private String proTypeId;
		private Context context;

		/**
		 * Inflates select_popwindow, wires the cancel button, the side letter bar and the list,
		 * then sets full width, wrapping height, focus, the bottom animation and a translucent
		 * background.
		 */
		public SelectPicPopupWindow(Activity context,
				View.OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				// The letter's first position in list is offset by one because list row 0 is the
				// shortcut header. Example: with sort letters [A, B, B], touching B finds index 1
				// and selects row 2; a letter with no entries scrolls back to the top.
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
			// Placeholder listener; the fragment replaces it through setOnItemClickListener before
			// the popup is used.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Instrumented
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
				}
			});

			// The adapter is created after the listeners, but the side bar callback only reads it
			// when a letter is touched, by which time it is set.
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
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				// A touch that ends above the top of pop_layout, in the translucent area, closes
				// the popup. Example: with pop_layout's top at 600 and a tap ending at y = 300, it
				// dismisses.
				public boolean onTouch(View v, MotionEvent event) {
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					// Returns true for every event, so touches on the root view are consumed
					// whether or not they dismiss.
					return true;
				}
			});
		}

		/**
		 * Replaces the list's click listener; callers must allow for the header row at position 0.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
			sortListView.setOnItemClickListener(onItemClickListener);
		}

		/**
		 * Returns the same list the adapter draws from, not a copy.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Stores the caller's list by reference, so later changes to that list reach the adapter
		 * too, but they appear only after another notifyDataSetChanged.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();

		}

		/**
		 * Draws one header row followed by every entry of list, and finds sections by the first
		 * character of each entry's sort letters.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;
			LayoutInflater inflater;

			/**
			 * One more than the list for the header. Example: three brands give four rows, and an
			 * empty list still shows the header.
			 */
			public int getCount() {
				return list.size() + 1;
			}

			/**
			 * Row 0 has no entry and returns null; row n returns list entry n-1.
			 */
			public Object getItem(int position) {
				return position == 0 ? null : list.get(position - 1);
			}

			/**
			 * Every row has id 0, so callers use the position rather than the id.
			 */
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Two view types let ListView recycle header and brand rows separately, so a reused
			 * convertView in getView always matches its type.
			 */
			@Override
			public int getItemViewType(int position) {
				int p = position;
				return p == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			/**
			 * Inflates and caches a holder on first use and reads it back from the view's tag when
			 * reused. The header shows a fixed caption; a brand row shows its name and shows its
			 * letter only on the first row of its section.
			 */
			public View getView(int position, View convertView, ViewGroup arg2) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				// The header's shortcut listeners are attached only when its view is first
				// inflated; a recycled header keeps them, so they are not set again.
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(
								R.layout.sort_item_five, arg2, false);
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
						// Each header shortcut sets a fixed name and brand id and then behaves
						// like picking a list row: it fills tv_2, clears the model and closes
						// menuZM1.
						holder1.title.setOnClickListener(new View.OnClickListener() {
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								text = "工兵";
								brandId = "179";
								tv_2.setText("工兵");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "韩宇";
										brandId = "180";
										tv_2.setText("韩宇");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.title2
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "友一";
										brandId = "181";
										tv_2.setText("友一");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.title3
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "东空";
										brandId = "402";
										tv_2.setText("东空");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.total
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "东宇";
										brandId = "405";
										tv_2.setText("东宇");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.total1
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "古河";
										brandId = "403";
										tv_2.setText("古河");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.total2
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "霍尔";
										brandId = "406";
										tv_2.setText("霍尔");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.total3
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "惊天";
										brandId = "407";
										tv_2.setText("惊天");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.botal
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "水川";
										brandId = "408";
										tv_2.setText("水川");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						holder1.botal1
								.setOnClickListener(new View.OnClickListener() {
									@Instrumented
									public void onClick(View arg0) {
										VdsAgent.onClick(this, arg0);
										text = "泰石克";
										brandId = "404";
										tv_2.setText("泰石克");
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item,
								arg2, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}
				} else {
					// The holder class read from the tag depends on the row type, which is why the
					// tag is written for both types above.
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				if (type == TYPE_1) {
					holder1.tvLetter.setText("热门品牌");

				} else {
					// Shifted by one for the header. Example: row 3 reads list index 2.
					final PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());
					// The letter is shown only on the first entry of its section. Example: with
					// sort letters [A, B, B], index 1 shows "B" and index 2 hides it.
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return convertView;
			}

			/**
			 * Holder for a brand row: its section letter and name.
			 */
			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

			/**
			 * Holder for the header row: its caption and the fixed shortcut text views.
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
			}

			/**
			 * Returns null; this adapter only uses the two position and section lookups below.
			 */
			public Object[] getSections() {
				return null;
			}

			/**
			 * 根据ListView的当前位置获取分类的首字母的Char ASCII值
			 */
			public int getSectionForPosition(int position) {
				// The section number is the character code of the entry's first sort letter.
				// Example: "B" gives 66.
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
			 */
			public int getPositionForSection(int section) {
				// A linear scan that returns the first index whose uppercased first sort letter
				// equals section, or -1 when none matches. It depends on the list being sorted so
				// that each section's entries are contiguous.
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
			 */
			private String getAlpha(String str) {
				// Keeps the first non-space character, uppercased, when it is A-Z. Example: " abc"
				// gives "A", and "3x" gives "#".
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
