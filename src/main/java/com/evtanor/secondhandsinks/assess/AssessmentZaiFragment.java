/*
 * Lets the user pick a brand, model, factory year, location and working hours for a piece of
 * equipment, then requests a price assessment and shows it with a star rating and a trend chart.
 * Each selector row opens a bottom popup. Brand, year and location lists are fetched over HTTP on
 * first use and cached in fields, while models are fetched again for each brand. Every choice
 * lands in a visible TextView, which onClick validates, and in an id field, which the assessment
 * request sends. The assess button toggles between posting the request after a delay, guarded by
 * isPG, and hiding the result; the nested popup class shows the sorted brand list under a fixed
 * header of popular brands.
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
import android.widget.LinearLayout.LayoutParams;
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
import com.evtanor.secondhandsinks.sortlistview.SideBar.OnTouchingLetterChangedListener;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.math.BigInteger;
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

/**
 * Fragment whose onClick handles the four selector rows and the assess button. Every onSuccess
 * callback below returns early when getActivity() is null, because the callbacks write into this
 * fragment's views after the request finishes.
 */
public class AssessmentZaiFragment extends BasicFragment implements
		OnClickListener {
	/**
	 * Result-panel texts: brand plus model, location, year, hours, new price, the low, middle and
	 * high prices, and the analysis text. They are filled only by a successful assessment.
	 */
	private TextView tv_pp, tv_cf, tv_cc, tv_ss, tv_zhidaojia, tv_low,
			tv_middle, tv_high, tv_fx;
	/**
	 * Clickable selector rows, each routed through onClick: rl_2 for brand, rl_3 for factory year,
	 * rl_5 for location and rl_9 for model.
	 */
	private RelativeLayout rl_2, rl_3, rl_5, rl_9;
	/**
	 * Chosen display texts. onClick treats an empty trimmed text as not chosen. tv_9 is cleared
	 * whenever a new brand is picked, so a model from the previous brand cannot be submitted with
	 * the new one.
	 */
	private TextView tv_2, tv_3, tv_5, tv_9;
	/**
	 * Working hours typed by the user. It is accepted only when it parses as a whole number of at
	 * most 20000.
	 */
	private EditText et_4;
	/**
	 * Starts an assessment or resets the shown result, depending on whether ll is visible; its
	 * label is switched to match.
	 */
	private Button button;

	// 弹出选择对话框
	SelectPicPopupWindow menuZM1;
	/**
	 * Shared by the year and location popups. A new instance is built each time one is shown, and
	 * the item listeners dismiss whichever instance the field holds at that moment.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Result container. GONE means no result is shown and the next button tap validates and
	 * assesses; VISIBLE means the next tap resets.
	 */
	private LinearLayout ll;
	/**
	 * Rating stars, filled from star5 down to star1 according to the Stars value of the result.
	 */
	private ImageView star1, star2, star3, star4, star5;

	/**
	 * Factory-year ids in server order, plus a map from id to label. getDateType fills them once
	 * and they are reused afterwards, because an empty list is what triggers the fetch.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	/**
	 * Location codes in server order, plus a map from code to name. getParentType fills them once
	 * in the same way.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Brands from getBrandType, sorted by sort letter. The brand popup holds this same list
	 * object, so a popup position minus one is an index into it.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Model id-to-name map and model id list. Before each fetch only modellist is cleared, so the
	 * map keeps entries from earlier brands.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();

	private CharacterParser characterParser;
	/**
	 * Orders brandlist after each brand fetch so that equal sort letters end up next to each
	 * other.
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Type id sent with the brand, year and assessment requests, and handed to the brand popup.
	 */
	private String proTypeId = "28";
	/**
	 * Ids read from the tag of the chosen popup row. onClick checks only the visible texts, not
	 * these ids, before the assessment sends them.
	 */
	private String year_id, place_id;
	/**
	 * brandId comes from a brand row or from a header shortcut; modelId comes from the model popup
	 * row tag.
	 */
	private String brandId, modelId;
	/**
	 * Shows the brand logo URL returned with the assessment.
	 */
	private ImageView iv_logo;

	/**
	 * Trend chart, rebuilt and added to zhull on each successful assessment.
	 */
	private HistogramView hView;
	/**
	 * zhull holds the chart; the height of ll_sv is used to compute the scroll offset that brings
	 * the result into view.
	 */
	private LinearLayout zhull, ll_sv;// 评估结果
	private int timeAni = 2000;// 评估请求前的延迟（毫秒）
	/**
	 * Created for each assessment in getAssessType. A non-null handler tells onDestroyView that a
	 * delayed request may still be pending.
	 */
	private Handler handler;

	/**
	 * Drops a request that is still waiting out its delay, calls cancelNetLoading and sets isPG
	 * again so a new view can assess. A request that was already sent is not stopped here; its
	 * callback checks getActivity() instead.
	 */
	@Override
	public void onDestroyView() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			isPG = true;
		}
		super.onDestroyView();
	}

	/**
	 * False from the moment an assessment starts until the request fails or the user taps the
	 * button to reset the shown result.
	 */
	private boolean isPG = true;
	private ScrollView sv;
	/**
	 * Name of the chosen brand. Empty means no brand yet, which the rl_9 branch checks before
	 * fetching models; the name also forms the model popup title.
	 */
	private String text = "";

	/**
	 * Binds all views and click listeners. The result panel ll starts hidden, which puts the
	 * button in start mode.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View assessMentLayout = inflater.inflate(
				R.layout.assessment_fragment1_zai, null);// 绘制Fragment的布局
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		ll_sv = (LinearLayout) assessMentLayout.findViewById(R.id.ll_sv);
		sv = (ScrollView) assessMentLayout.findViewById(R.id.sv);
		// Built once, before any brands are loaded; getBrandType later fills it through setList
		// and later brand taps reuse it.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
		tv_pp = (TextView) assessMentLayout.findViewById(R.id.tv_pp);
		tv_cf = (TextView) assessMentLayout.findViewById(R.id.tv_cf);
		tv_cc = (TextView) assessMentLayout.findViewById(R.id.tv_cc);
		tv_ss = (TextView) assessMentLayout.findViewById(R.id.tv_ss);
		iv_logo = (ImageView) assessMentLayout.findViewById(R.id.iv_logo);
		rl_2 = (RelativeLayout) assessMentLayout.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) assessMentLayout.findViewById(R.id.rl_3);
		rl_5 = (RelativeLayout) assessMentLayout.findViewById(R.id.rl_5);
		rl_9 = (RelativeLayout) assessMentLayout.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) assessMentLayout.findViewById(R.id.tv_2);
		tv_3 = (TextView) assessMentLayout.findViewById(R.id.tv_3);
		tv_5 = (TextView) assessMentLayout.findViewById(R.id.tv_5);
		tv_9 = (TextView) assessMentLayout.findViewById(R.id.tv_9);
		et_4 = (EditText) assessMentLayout.findViewById(R.id.et_4);
		button = (Button) assessMentLayout.findViewById(R.id.b_pg);
		ll = (LinearLayout) assessMentLayout.findViewById(R.id.ll);
		ll.setVisibility(View.GONE);
		star1 = (ImageView) assessMentLayout.findViewById(R.id.star1);
		star2 = (ImageView) assessMentLayout.findViewById(R.id.star2);
		star3 = (ImageView) assessMentLayout.findViewById(R.id.star3);
		star4 = (ImageView) assessMentLayout.findViewById(R.id.star4);
		star5 = (ImageView) assessMentLayout.findViewById(R.id.star5);
		tv_zhidaojia = (TextView) assessMentLayout
				.findViewById(R.id.tv_zhidaojia);
		tv_low = (TextView) assessMentLayout.findViewById(R.id.tv_low);
		tv_middle = (TextView) assessMentLayout.findViewById(R.id.tv_middle);
		tv_high = (TextView) assessMentLayout.findViewById(R.id.tv_high);
		tv_fx = (TextView) assessMentLayout.findViewById(R.id.tv_fx);
		zhull = (LinearLayout) assessMentLayout.findViewById(R.id.zhull);
		button.setOnClickListener(this);

		return assessMentLayout;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_pg:// 开始/重新评估
			// Fields are checked in the order brand, model, year, location, hours, and only the
			// first missing one is reported.
			if (ll.getVisibility() == View.GONE) {
				if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择品牌！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择型号！",
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择出厂年份！",
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择设备所在地！",
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入小时数！",
							Toast.LENGTH_SHORT).show();

				} else if (new BigInteger(et_4.getText().toString())
						.compareTo(BigInteger.valueOf(20000)) > 0) {
					Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									et_4.setText("");
								}
							}, null);

				} else {
					// isPG blocks repeat requests during the delay and the network call. It
					// becomes true again in the reset branch below, or when the request fails.
					if (isPG) {
						isPG = false;
						getAssessType();
					}
				}
			} else if (ll.getVisibility() == View.VISIBLE) {
				button.setText("开始评估");
				zhull.removeAllViews();

				ll.setVisibility(View.GONE);
				isPG = true;

			}
			break;
		case R.id.rl_2:// 品牌
			if (!SHSApplication.getInstance().isFastClick()) {// 如果是快速点击则什么都不做
				// An empty list means the brands were never loaded, so the fetch callback builds
				// and shows the popup; later taps show the cached list directly.
				if (brandlist != null && (brandlist).size() == 0) {
					getBrandType();
				} else {
					menuZM1.setList(brandlist);
					menuZM1.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					menuZM1.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							// Row 0 is the popular-brands header, so adapter position n maps to
							// brandlist index n - 1. Taps on the header row go to its own buttons
							// in the adapter instead.
							if (position != 0) {
								text = brandlist.get(position - 1).getName();
								brandId = brandlist.get(position - 1).getId();
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}

						}
					});

				}

			}
			break;
		case R.id.rl_3:// 出厂年份
			if (!SHSApplication.getInstance().isFastClick()) {// 如果是快速点击则什么都不做
				// The year popup is rebuilt each time from the cached ids and labels. The chosen
				// row's text becomes tv_3 and its tag becomes year_id.
				if (list_year_id != null && (list_year_id).size() == 0) {
					getDateType();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
					menuZM.setList(list_year_id);
					menuZM.setItemList(map_year);
					menuZM.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							TextView textView = (TextView) v
									.findViewById(R.id.textView);
							String year_name = textView.getText().toString();
							year_id = textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}
			}
			break;
		case R.id.rl_5:// 设备所在地
			if (!SHSApplication.getInstance().isFastClick()) {// 如果是快速点击则什么都不做
				// Same flow as the year row, using the cached location codes and names for tv_5
				// and place_id.
				if (list_place_id != null && (list_place_id).size() == 0) {
					getParentType();
				} else {
					menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
					menuZM.setList(list_place_id);
					menuZM.setItemList(map_place);
					menuZM.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							TextView textView = (TextView) v
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							place_id = textView.getTag().toString();
							tv_5.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		case R.id.rl_9:// 型号
			if (!SHSApplication.getInstance().isFastClick()) {// 如果是快速点击则什么都不做
				// Models depend on the brand, so they are fetched on every tap rather than cached.
				// modellist is cleared first so rows from the previous brand do not remain in it.
				if (text.equals("")) {
					Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
							.show();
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

	/**
	 * Loads the brands for proTypeId, gives each one a single sort letter, sorts them and opens
	 * the brand popup with a listener that shifts positions by one. Entries are appended to
	 * brandlist, and the rl_2 branch calls this only while that list is empty.
	 */
	private void getBrandType() {
		String url = "https://www.usedequipment.example/api/Product/GetNewBrandByProType";
		AjaxParams params = new AjaxParams();
		params.put("proTypeId", proTypeId);
		http.get(url, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The response can arrive after the fragment has left its activity, and everything
				// below needs getActivity().
				if (getActivity() == null) return;
				try {
					JSONObject mjson = new JSONObject(t);
					boolean success = mjson.getBoolean("success");
					if (success) {
						JSONArray jArray = mjson.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							PersonDto mSortModel = new PersonDto();
							mSortModel.setName(jArray.getJSONObject(i)
									.getString("Text"));
							mSortModel.setId(jArray.getJSONObject(i).getString(
									"Value"));
							// Only the first character of the name is checked.
							if (mSortModel.getName().subSequence(0, 1)
									.equals("厦")) {
								// 以“厦”开头的品牌固定归入 X
								mSortModel.setSortLetters("X");
							} else {
								// 获取汉字拼音
								String pinyin = StringUtil.getPinYin(jArray
										.getJSONObject(i).getString("Text"));
								// 获取汉字拼音首字母并转成大写
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();
								// 正则表达式，判断首字母是否是英文字母
								if (sortString.matches("[A-Z]")) {
									// For example, a name whose pinyin starts with l gets L, and
									// one whose pinyin starts with a digit or a symbol gets #.
									mSortModel.setSortLetters(sortString
											.toUpperCase());
								} else {
									mSortModel.setSortLetters("#");
								}
							}

							brandlist.add(mSortModel);
						}
						// Sorting before setList keeps rows with the same letter together, which
						// the adapter's letter captions and the side bar depend on.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// Same selection logic as the cached path in onClick, including the
						// one-row header offset.
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								if (position != 0) {
									text = brandlist.get(position - 1)
											.getName();
									brandId = brandlist.get(position - 1)
											.getId();
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText("");// 清空型号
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
	 * Fetches the models for brandId and shows them in a MyPopupWindowTwo titled with the brand
	 * name. The chosen row's tag becomes modelId and its text fills tv_9.
	 */
	private void getModelByBrandId() {
		String url = "https://www.usedequipment.example/api/Product/GetNewModel";
		AjaxParams params = new AjaxParams();
		params.put("brandId", brandId);
		http.get(url, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject mjson = new JSONObject(t);
					boolean success = mjson.getBoolean("success");
					if (success) {
						JSONArray jArray = mjson.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							// Value is the model id and Text is its display name.
							modellist.add(jArray.getJSONObject(i).getString(
									"Value"));
							models.put(jArray.getJSONObject(i).getString(
									"Value"), jArray.getJSONObject(i)
									.getString("Text"));
						}

						// A local popup is built on each fetch, and the final variable lets the
						// listener dismiss this exact instance.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								TextView textView = (TextView) v
										.findViewById(R.id.textView);
								String model = textView.getText().toString();
								modelId = textView.getTag().toString();
								tv_9.setText(model);
								menuZM.dismiss();

							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
	 * Loads the factory years for proTypeId into list_year_id and map_year, then shows the year
	 * popup. A response with success false shows a server-error toast and leaves the cache empty,
	 * so the next tap fetches again.
	 */
	private void getDateType() {
		String url = "https://www.usedequipment.example/api/Assess/GetDateListByType";
		AjaxParams params = new AjaxParams();
		params.put("typeid", proTypeId);
		http.get(url, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject mJson = new JSONObject(t);
					boolean success = mJson.getBoolean("success");
					if (success) {
						JSONArray jArray = mJson.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jO = jArray.getJSONObject(i);
							list_year_id.add(jO.getString("Value"));
							map_year.put(jO.getString("Value"),
									jO.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								TextView textView = (TextView) v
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
	 * Loads the areas for parentId 0, keyed by codeid with cityname as the label, then shows the
	 * location popup. As with years, a response with success false leaves the cache empty so the
	 * next tap retries.
	 */
	private void getParentType() {
		String url = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject mJson = new JSONObject(t);
					boolean success = mJson.getBoolean("success");
					if (success) {
						JSONArray jArray = mJson.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jO = jArray.getJSONObject(i);
							list_place_id.add(jO.getString("codeid"));
							map_place.put(jO.getString("codeid"),
									jO.getString("cityname"));
						}
						menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								TextView textView = (TextView) v
										.findViewById(R.id.textView);
								String place_name = textView.getText()
										.toString();
								place_id = textView.getTag().toString();
								tv_5.setText(place_name);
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
	 * Calls showNetLoading, then after timeAni milliseconds posts the selections to the assessment
	 * endpoint. The Handler is created on the thread running onClick, so the delayed Runnable runs
	 * there too. On success the result panel is shown and filled; on failure the button returns to
	 * start mode and isPG is set again.
	 */
	private void getAssessType() {// 评估结果
		SHSApplication.getInstance().showNetLoading(getActivity());
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.usedequipment.example/api/Assess/GetAssResult";
				AjaxParams params = new AjaxParams();
				// Hours is sent as the raw text that passed validation. The constant fields are
				// sent unchanged with every request.
				params.put("id", "1");
				params.put("Typeid", proTypeId);
				params.put("Brandid", brandId);
				params.put("Modelid", modelId);
				params.put("Provinceid", place_id);
				params.put("Hours", et_4.getText().toString());
				params.put("Year", year_id);
				params.put("Isoriginal","");
				params.put("Ishammer","");
				params.put("Asstype", "2");
				params.put("DrivingMode", "");
				params.put("WalkingWay", "");
				params.put("TerrainType", "");
				params.put("PscType", "");
				http.post(url, params,new AjaxCallBack<String>() {
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									// Loading is cancelled before the attachment check, so it is
									// also hidden when the result is discarded.
									SHSApplication.getInstance()
											.cancelNetLoading();
									if (getActivity() == null) return;
									// The panel is made visible before the body is parsed, and the
									// failure branches below undo this.
									button.setText("再次评估");
									ll.setVisibility(View.VISIBLE);
									MobclickAgent.onEvent(getActivity(),"pingguing");
									StatService.onEvent(getActivity(), "pingguing",
											"评估次数", 1);

									// Posting runs the scroll later than the visibility change, so
									// the measured heights are read then. Scrolling to the height
									// of ll_sv minus the height of ll brings the result panel into
									// view.
									sv.post(new Runnable() {
										@Override
										public void run() {
											sv.scrollTo(0, ll_sv.getMeasuredHeight()
													- ll.getMeasuredHeight());
										}
									});
									JSONObject mJSON = new JSONObject(t);
									boolean success = mJSON.getBoolean("success");
									if (success) {
										// 评估结果
										if (tv_2.getText().toString().length() <= 10) {
											tv_pp.setText(tv_2.getText().toString()
													+ tv_9.getText().toString());
										} else {
											tv_pp.setText(tv_2.getText().toString()
													+ "\n"
													+ tv_9.getText().toString());
										}
										tv_cf.setText(tv_5.getText().toString());
										tv_cc.setText(tv_3.getText().toString()
												+ "年");
										tv_ss.setText(et_4.getText().toString()
												+ "小时");
										JSONObject mJSONDATA = mJSON
												.getJSONObject("data");

										// RGB_565 stores two bytes per pixel instead of four,
										// which halves the memory used by the cached logo.
										DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
												.showImageOnLoading(
														R.drawable.progress_round)// 设置图片在下载期间显示的图片
												.showImageOnFail(
														R.drawable.noload)// 设置图片加载/解码过程中错误时候显示的图片
												.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
												.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
												.bitmapConfig(Bitmap.Config.RGB_565)
												.build();
										ImageLoader.getInstance().displayImage(
												mJSONDATA.getString("BrandUrl"),
												iv_logo, mOptions);
										// Prices are shown as returned with the 万 unit appended;
										// for example, an SPrice of 12.5 is shown as 12.5万.
										tv_low.setText(mJSONDATA
												.getString("SPrice") + "万");
										tv_middle.setText(mJSONDATA
												.getString("Price") + "万");
										tv_high.setText(mJSONDATA
												.getString("BPrice") + "万");
										tv_zhidaojia.setText(mJSONDATA
												.getString("NewCarPrice") + "万");
										tv_fx.setText(mJSONDATA
												.getString("Analysisdata"));
										// Stars is matched as exact text in half-star steps from
										// 0.0 to 5.0, filling from star5 toward star1. For
										// example, 2.5 gives star5 and star4 full, star3 half and
										// the rest empty. Any other text, such as 3 without a
										// decimal, leaves the stars as they were.
										String Stars = mJSONDATA.getString("Stars");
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
										} else if ("3.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_no);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("3.5".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_half);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("4.0".equals(Stars)) {
											star5.setBackgroundResource(R.drawable.star_all);
											star4.setBackgroundResource(R.drawable.star_all);
											star3.setBackgroundResource(R.drawable.star_all);
											star2.setBackgroundResource(R.drawable.star_all);
											star1.setBackgroundResource(R.drawable.star_no);
										} else if ("4.5".equals(Stars)) {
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
										// Trend values and TrendTime labels are read into parallel
										// arrays for the histogram, with each value parsed from
										// its string form.
										JSONArray jArrayTrend = mJSONDATA
												.getJSONArray("Trend");
										final double[] progress = new double[jArrayTrend
												.length()];
										for (int i = 0; i < jArrayTrend.length(); i++) {
											progress[i] = Double
													.parseDouble(jArrayTrend
															.getString(i));
										}

										JSONArray jArrayTrendTime = mJSONDATA
												.getJSONArray("TrendTime");
										String[] xWeeks = new String[jArrayTrendTime
												.length()];
										for (int i = 0; i < jArrayTrendTime
												.length(); i++) {
											xWeeks[i] = jArrayTrendTime
													.getString(i);
										}
										// Margins are in pixels and given as LinearLayout
										// parameters because zhull is a LinearLayout.
										LayoutParams lp = new LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										lp.leftMargin = 40;
										lp.rightMargin = 70;
										lp.topMargin = 40;
										lp.bottomMargin = 40;
										hView = new HistogramView(getActivity(),
												xWeeks, progress);
										hView.setId(0);
										hView.setLayoutParams(lp);
										// zhull gets one chart per successful result, and the
										// reset branch in onClick removes it.
										zhull.addView(hView);

									} else {
										// success false: back to start mode, so the user can try
										// again.
										button.setText("开始评估");
										ll.setVisibility(View.GONE);
										isPG = true;
										Toast.makeText(getActivity(), "服务端异常......",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// A malformed body also cancels loading and returns to start
									// mode.
									button.setText("开始评估");
									ll.setVisibility(View.GONE);
									isPG = true;
									SHSApplication.getInstance()
											.cancelNetLoading();
									Toast.makeText(getActivity(), "数据异常......",
											Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// Network failure: the panel was never shown, so only isPG and the
								// loading indicator need resetting.
								isPG = true;
								try {
									SHSApplication.getInstance()
											.cancelNetLoading();
									Toast.makeText(getActivity(), "网络异常......",
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			}

		}, timeAni);

	}

	// 弹出选择对话框
	public class SelectPicPopupWindow extends PopupWindow {
		/**
		 * Fields of the brand popup: the list view, its letter side bar with an overlay TextView,
		 * and the adapter that reads list. Because it is an inner class, the popup and its adapter
		 * write the fragment's text, brandId, tv_2 and tv_9 directly.
		 */
		private Button btn_cancel;
		private TextView dialog;
		private View mMenuView;
		private ListView sortListView;
		private SideBar sideBar;

		private SortAdapter adapter;
		private String proTypeId;// 车类型id
		/**
		 * setList replaces this with the caller's list, so after getBrandType it is the same
		 * object as brandlist.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();

		/**
		 * Inflates the popup layout and wires the cancel button, the side bar and dismissal on a
		 * touch outside. It attaches an adapter that reads list, and makes the popup full width
		 * and focusable, animated with AnimBottom, over a translucent dark background.
		 */
		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;

			// 取消按钮
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			// 设置按钮监听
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
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// Adapter positions are one ahead of list indices because of the header row,
					// hence +1. A letter with no brands jumps to the top; for example, touching Q
					// with no Q brands selects row 0.
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// Placeholder until the fragment calls setOnItemClickListener, which replaces it.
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

					// A release above the top of pop_layout, which lands on the translucent area,
					// dismisses the popup. Returning true consumes every touch on the root view.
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

		// 为弹出窗口实现监听类
		public void setOnItemClickListener(OnItemClickListener listener) {
			// Replaces the list view's listener. The positions passed to it include the header row
			// at 0.
			sortListView.setOnItemClickListener(listener);
		}

		/**
		 * Notifies the adapter before returning the current list.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Takes the caller's list by reference and refreshes the rows.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * Set in the constructor and used by the adapter to inflate rows.
		 */
		private Context context;

		/**
		 * Adapter with one extra row: position 0 is the popular-brands header, and positions 1 to
		 * list.size() show the list entries. As a SectionIndexer it maps a sort letter to the
		 * first list entry that carries it.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			LayoutInflater inflater;

			@Override
			public int getCount() {
				// One extra row for the header, so an empty list still shows the header.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				Object obj;

				obj = position == 0 ? null : list.get(position - 1);

				return obj;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {
				int type = -1;

				if (position == 0)
					type = TYPE_1;
				else
					type = TYPE_2;

				return type;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;

				int type = getItemViewType(position);

				// Header buttons are bound only when the view is inflated. Each one sets a fixed
				// name and id, clears the model and closes the brand popup, just as picking a
				// brand row does.
				if (view == null) {

					inflater = LayoutInflater.from(context);

					if (type == TYPE_1) {
						view = inflater.inflate(R.layout.sort_item_three, arg2,
								false);

						holder1 = new ViewHolder1();

						holder1.tvLetter = (TextView) view
								.findViewById(R.id.catalog);

						holder1.title = (TextView) view
								.findViewById(R.id.title);
						holder1.title1 = (TextView) view
								.findViewById(R.id.title1);
						holder1.title2 = (TextView) view
								.findViewById(R.id.title2);
						holder1.title3 = (TextView) view
								.findViewById(R.id.title3);

						holder1.total = (TextView) view
								.findViewById(R.id.total);
						holder1.total1 = (TextView) view
								.findViewById(R.id.total1);
						holder1.total2 = (TextView) view
								.findViewById(R.id.total2);
						holder1.total3 = (TextView) view
								.findViewById(R.id.total3);

						holder1.botal = (TextView) view
								.findViewById(R.id.botal);
						holder1.botal1 = (TextView) view
								.findViewById(R.id.botal1);
						holder1.botal2 = (TextView) view
								.findViewById(R.id.botal2);
						holder1.botal3 = (TextView) view
								.findViewById(R.id.botal3);

						// Each of the twelve shortcuts below repeats the same four steps with its
						// own name and id.
						holder1.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "沃尔沃";
								brandId = "176";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "成工";
								brandId = "224";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});

						holder1.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "德工";
								brandId = "223";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "斗山";
								brandId = "183";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "福田雷沃";
								brandId = "257";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "现代";
								brandId = "212";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "晋工";
								brandId = "220";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "约翰迪尔";
								brandId = "219";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.botal.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "临工";
								brandId = "208";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.botal1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "力士德";
								brandId = "221";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.botal2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "207";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						holder1.botal3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "龙工";
								brandId = "209";
								tv_2.setText(text);
								tv_9.setText("");// 清空型号
								menuZM1.dismiss();
							}
						});
						view.setTag(holder1);
					} else {
						view = inflater
								.inflate(R.layout.sort_item, arg2, false);
						holder2 = new ViewHolder2();

						holder2.tvTitle = (TextView) view
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) view
								.findViewById(R.id.catalog);

						view.setTag(holder2);
					}
				} else {
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) view.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) view.getTag();
					}
				}

				// The header only needs its caption, and its buttons keep their bound listeners
				// when the view is recycled.
				if (type == TYPE_1) {
					holder1.tvLetter.setText("热门品牌");
				} else {

					// Brand rows use list index position - 1. The letter caption is shown only on
					// the first brand with that letter; for letters A, A, B the entries at list
					// indices 0 and 2 show A and B, and index 1 hides it.
					PersonDto mContent = list.get(position - 1);

					int section = getSectionForPosition(position - 1);

					holder2.tvTitle.setText(mContent.getName());

					if ((position - 1) == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return view;
			}

			@Override
			public int getSectionForPosition(int position) {
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * 根据分类首字母的Char值获取其第一次出现的位置，找不到时返回-1
			 */
			@Override
			public int getPositionForSection(int section) {
				// Linear scan comparing upper-cased first letters with the char code. The first
				// match wins, so the result is the start of a letter group only while list stays
				// sorted.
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
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			/**
			 * Holder for brand rows: the letter caption and the brand name.
			 */
			final class ViewHolder2 {

				TextView tvLetter;
				TextView tvTitle;
			}

			/**
			 * Holder for the header: its caption plus three rows of four shortcut buttons.
			 */
			final class ViewHolder1 {

				TextView tvLetter, title, title1, title2, title3;
				TextView total, total1, total2, total3;
				TextView botal, botal1, botal2, botal3;
			}

			@Override
			public Object[] getSections() {
				return null;
			}
		}
	}

}
