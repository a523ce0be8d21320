/*
 * Runs a form for estimating the price of a used vehicle and shows the result in a panel on the
 * same screen. The user picks a brand, model, year, location, chassis and working condition, and
 * types a distance in kilometres. Each picker fills its option list from a web endpoint on first
 * use and keeps it in a list of ids plus an id-to-text map. Picking an option writes the display
 * text into a row TextView and the id into a field. The start button checks the texts in a fixed
 * order, then sends the assessment request after a delay and fills the result panel, the star
 * icons and a chart. The visibility of ll and the isPG flag decide whether a tap on the button
 * validates and sends a request or resets the form.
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

// 估自己的车fragment
public class AssessmentZiFragment extends BasicFragment implements OnClickListener {
	/**
	 * Result panel texts, copied from the form's own selections when an assessment succeeds: tv_pp
	 * gets brand plus model, tv_cf location, tv_cc year, tv_ss kilometres, tv_dc chassis and tv_yz
	 * working condition.
	 */
	private TextView tv_pp, tv_cf, tv_cc, tv_ss, tv_dc, tv_yz;
	/**
	 * Tappable picker rows, handled by onClick through their ids: rl_2 brand, rl_3 year, rl_5
	 * location, rl_6 chassis, rl_7 working condition, rl_9 model.
	 */
	private RelativeLayout rl_2, rl_3, rl_5, rl_6, rl_7, rl_9;
	/**
	 * Display text of each choice. The start button treats an empty trimmed text as "not chosen",
	 * so validation reads these texts and not the id fields.
	 */
	private TextView tv_2, tv_3, tv_5, tv_6, tv_7, tv_9;
	/**
	 * Kilometre input. Its raw text is sent as Mile, and StringUtil.parseCount is used only for
	 * the upper-limit check.
	 */
	private EditText et_4;
	private Button button;
	/**
	 * Result container. GONE means the form is being filled and a button tap validates; VISIBLE
	 * means results are shown and the next tap resets the form.
	 */
	private LinearLayout ll;

	/**
	 * Brand picker, created once in onCreateView and reused on every opening. After setList it
	 * shares the brandlist object.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Holds whichever simple picker was opened last. Each opening builds a new window, and the
	 * item listeners dismiss the window this field holds at click time.
	 */
	private MyPopupWindow menuZM;

	/**
	 * Fixed type id sent with the brand, year, chassis/condition and assessment requests, and
	 * passed to the brand picker.
	 */
	private String proTypeId = "39";
	/**
	 * Id fields stay null until a row is tapped. Each one is read from the tapped row's TextView
	 * tag and sent unchanged in the assessment request.
	 */
	private String place_id;
	private String year_id;// 年份id
	private String xing_id;// 底盘id
	private String work_id;// 工况id

	// 评估后显示的控件
	private TextView tv_zhidaojia, tv_low, tv_middle, tv_high, tv_fx;
	private ImageView iv_logo;
	private ScrollView sv;
	private LinearLayout ll_sv;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	private int timeAni = 2000;// 发起评估请求前的延时（毫秒）
	/**
	 * Created anew for each assessment in getAssessType. onDestroyView uses it to drop a request
	 * still waiting out its delay.
	 */
	private Handler handler;

	@Override
	public void onDestroyView() {
		// handler is non-null only after at least one assessment has been started in this fragment
		// instance.
		if (handler != null) {
			// A null token removes every pending runnable and message, so a request still inside
			// its delay never runs against a destroyed view.
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			// Reset here because a dropped or cancelled request never reaches the callbacks that
			// would restore the flag.
			isPG = true;
		}
		super.onDestroyView();
	}

	/**
	 * This flag is cleared when a request is started. It is set back to true when the request fails
	 * with a network error, or when the user taps the button again while results are visible.
	 */
	private boolean isPG = true;// 防连续请求

	/**
	 * Chassis options: xinglist keeps the server's order, and xing maps each id to its display
	 * text. getBrandByTypeId clears and refills these together with the working-condition pair.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();

	private Map<String, String> work = new HashMap<String, String>();
	private ArrayList<String> worklist = new ArrayList<String>();

	// 年份
	private List<String> list_year_id = new ArrayList<String>();
	/**
	 * Year id to display text. Once list_year_id is non-empty, the year row reuses the cached data
	 * and makes no further request.
	 */
	private Map<String, String> map_year = new HashMap<String, String>();

	// 位置
	private List<String> list_place_id = new ArrayList<String>();
	/**
	 * Location id (codeid) to city text. It is cached the same way as the years, so the request
	 * runs only while the list is empty.
	 */
	private Map<String, String> map_place = new HashMap<String, String>();

	// 型号接口返回数据：
	private String brandId;
	/**
	 * Filled once by getBrandType, then sorted and handed to menuZM1. The picker keeps this same
	 * object, so adapter row n (n ≥ 1) is brandlist index n−1.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	private String modelId;
	/**
	 * Model id to name. Unlike modellist, this map is not cleared between brands, so earlier
	 * entries stay in it; the popup lists only the ids in modellist.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	// 当前选中的品牌名称
	private String text = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.assessment_fragment1_zi, null);

		characterParser = CharacterParser.getInstance();
		// Used to sort brandlist after loading, so that brands with the same sort letter end up
		// next to each other.
		pinyinComparator = new PinyinComparator();

		ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
		sv = (ScrollView) v.findViewById(R.id.sv);
		tv_pp = (TextView) v.findViewById(R.id.tv_pp);
		tv_cf = (TextView) v.findViewById(R.id.tv_cf);

		tv_cc = (TextView) v.findViewById(R.id.tv_cc);
		tv_ss = (TextView) v.findViewById(R.id.tv_ss);
		tv_dc = (TextView) v.findViewById(R.id.tv_dc);
		tv_yz = (TextView) v.findViewById(R.id.tv_yz);

		iv_logo = (ImageView) v.findViewById(R.id.iv_logo);

		// Built once with the hosting activity and no click listener. Item clicks are attached
		// later through setOnItemClickListener.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);

		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) v.findViewById(R.id.rl_7);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);

		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_7.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_5 = (TextView) v.findViewById(R.id.tv_5);
		tv_6 = (TextView) v.findViewById(R.id.tv_6);
		tv_7 = (TextView) v.findViewById(R.id.tv_7);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		button = (Button) v.findViewById(R.id.b_pg);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		// Starts in form mode, so the first button tap validates the form instead of resetting it.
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
		

		// The button and all six picker rows share this fragment's onClick, which dispatches on
		// the view id.
		button.setOnClickListener(this);

		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_pg:
			// Form mode: the checks stop at the first empty field and show only that field's
			// message, in this order: brand, model, year, location, chassis, condition,
			// kilometres.
			if (ll.getVisibility() == View.GONE) {
				if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择工况！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请输入公里数！", Toast.LENGTH_SHORT).show();
				} else if (StringUtil.parseCount(et_4.getText().toString()) > 300000) {
					Alert.onlyAlertDialog(getActivity(), "公里数应在0-300000之间！", new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							et_4.setText("");
						}
					}, null);
				} else {
					// Clearing isPG blocks a second request while one is pending. It is restored
					// by the failure paths, by the reset branch below, or by onDestroyView.
					if (isPG) {
						isPG = false;
						getAssessType();
					}
				}
			} else if (ll.getVisibility() == View.VISIBLE) {
				button.setText("开始评估");
				zhull.removeAllViews();
				ll.setVisibility(View.GONE);
				 isPG=true;
			}
			break;
		case R.id.rl_2:
			// 品牌
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// An empty brandlist means not loaded yet: getBrandType fetches the brands and opens
			// the picker when the response arrives. Otherwise the cached list is shown at once.
			if (brandlist != null && brandlist.size() == 0) {
				getBrandType();
			} else {
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				menuZM1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Position 0 is the header of fixed brands, which handle their own clicks.
						// Other rows are offset by one; for example, row 3 reads brandlist.get(2).
						if (position != 0) {
							text = brandlist.get(position - 1).getName();
							brandId = brandlist.get(position - 1).getId();
							tv_2.setText(text);
							// Changing the brand clears the model text, so validation forces a new
							// model choice. modelId keeps its old value until a model is picked.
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
			// An empty list triggers getDateType, which loads the years and opens the picker
			// itself. Later taps build a new window from the cached data.
			if (list_year_id != null && list_year_id.size() == 0) {
				getDateType();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);

				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String year_name = textView.getText().toString();
						// The id comes from the row TextView's tag and the label from its text, so
						// the popup's adapter must set both on each row.
						year_id = textView.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_5:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// Lazy load, as for the years: getParentType opens the picker after the first load.
			if (list_place_id != null && list_place_id.size() == 0) {
				getParentType();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
				menuZM.setList(list_place_id);
				menuZM.setItemList(map_place);

				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						place_id = textView.getTag().toString();
						tv_5.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_6:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// getBrandByTypeId only fills the lists and opens nothing, so after the first load the
			// user taps the row again to see the picker.
			if (xinglist != null && xinglist.size() == 0) {
				getBrandByTypeId();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);

				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						xing_id = textView.getTag().toString();
						tv_6.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_7:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			if (worklist != null && worklist.size() == 0) {
				// The same request fills the chassis and condition lists, so once either row has
				// triggered it, both rows open directly.
				getBrandByTypeId();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "工        况");
				menuZM.setList(worklist);
				menuZM.setItemList(work);

				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						work_id = textView.getTag().toString();
						tv_7.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_9:
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}

			// text stays empty until a brand is picked, either from the list or from a header
			// shortcut.
			if (text.equals("")) {
				Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
			} else {
				// Models are fetched again on every tap. Clearing the list first keeps only the
				// current brand's ids in the popup.
				modellist.clear();
				getModelByBrandId();
			}
			break;

		}
	}

	// 型号
	private void getModelByBrandId() {
		String url = "https://www.usedtrucks.example/api/Product/GetNewModel";
		AjaxParams params = new AjaxParams();
		// brandId comes from either the sorted brand list or one of the fixed header shortcuts.
		params.put("brandId", brandId);

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				// The response can arrive after the fragment has left its activity. Returning here
				// avoids building a popup without a context.
				if (getActivity() == null) return;
				try {
					JSONObject date = new JSONObject(t);
					boolean success = date.getBoolean("success");
					if (success) {
						JSONArray data = date.getJSONArray("data");
						// Each element supplies Value as the id and Text as the name. Ids go into
						// the list in server order, and names go into the map.
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString("Value"));
							models.put(data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));
						}

						// A local window whose title is the brand name followed by a suffix. Its
						// listener dismisses this instance, not the menuZM field.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);

						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView textView = (TextView) view.findViewById(R.id.textView);
								String place_name = textView.getText().toString();
								modelId = textView.getTag().toString();
								tv_9.setText(place_name);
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
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 位置
	private void getParentType() {
		String url = "https://www.usedtrucks.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		// Only the list for parentId "0" is requested; no nested lookup follows.
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject date = new JSONObject(t);
					boolean success = date.getBoolean("success");
					if (success) {
						JSONArray data = date.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							// codeid becomes the id (later sent as Provinceid) and cityname the
							// display text.
							list_place_id.add(json.getString("codeid"));
							map_place.put(json.getString("codeid"), json.getString("cityname"));
						}
						menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView textView = (TextView) view.findViewById(R.id.textView);
								String place_name = textView.getText().toString();
								place_id = textView.getTag().toString();
								tv_5.setText(place_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
				}
			}
		});
	}

	// 工况,底盘
	private void getBrandByTypeId() {
		String url = "https://www.usedtrucks.example/api/Product/GetRangeValue";
		AjaxParams params = new AjaxParams();
		params.put("proTypeId", proTypeId);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Parsed with JsonChangeTools maps, unlike the other loaders. This callback only
				// updates fields and shows no popup or message.
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// equals(true) autoboxes to Boolean.TRUE, so it matches only when the parsed value
				// is the Boolean true.
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					// Clearing all four first keeps ids and texts from an earlier load from mixing
					// with the new ones.
					xinglist.clear();
					xing.clear();
					worklist.clear();
					work.clear();
					// The EquType array fills the chassis options and the Working array fills the
					// working-condition options. Ids and texts are trimmed before storing.
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(),
								Xinglist.get(i).get("Text").toString().trim());
					}

					List<Map<String, Object>> Worklist = JsonChangeTools.getList(data.get("Working").toString());
					for (int i = 0; i < Worklist.size(); i++) {
						worklist.add(Worklist.get(i).get("Value").toString().trim());
						work.put(Worklist.get(i).get("Value").toString().trim(),
								Worklist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	// 品牌
	private void getBrandType() {
		String url = "https://www.usedtrucks.example/api/Product/GetNewBrandByProType";
		AjaxParams params = new AjaxParams();
		params.put("proTypeId", proTypeId);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject date = new JSONObject(t);
					boolean success = date.getBoolean("success");
					if (success) {
						JSONArray data = date.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							PersonDto dto = new PersonDto();
							dto.setName(data.getJSONObject(i).getString("Text"));
							dto.setId(data.getJSONObject(i).getString("Value"));
							// Names starting with this character get the letter X directly. Other
							// names take the uppercased first pinyin letter, or "#" if it is not
							// A–Z; for example, pinyin starting with "b" gives "B".
							if (dto.getName().subSequence(0, 1).equals("厦")) {
								dto.setSortLetters("X");
							} else {
								String sortString = StringUtil
										.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1)
										.toUpperCase();
								if (sortString.matches("[A-Z]")) {
									dto.setSortLetters(sortString.toUpperCase());
								} else {
									dto.setSortLetters("#");
								}
							}
							// Entries are appended without clearing, which stays consistent
							// because this loader only runs while brandlist is empty.
							brandlist.add(dto);
						}
						// Sorting groups brands by sort letter. The adapter then shows a letter
						// header on the first row of each group, and the side bar jumps to it.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

	// 出厂年份
	private void getDateType() {
		String url = "https://www.usedtrucks.example/api/Assess/GetDateListByType";
		AjaxParams params = new AjaxParams();
		params.put("typeid", proTypeId);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject date = new JSONObject(t);
					boolean success = date.getBoolean("success");
					if (success) {
						JSONArray data = date.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"), json.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView textView = (TextView) view.findViewById(R.id.textView);
								String year_name = textView.getText().toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
				}
			}
		});
	}

	// 开始评估
	private void getAssessType() {
		// The loading indicator stays up until a callback or onDestroyView cancels it, including
		// during the delay below.
		SHSApplication.getInstance().showNetLoading(getActivity());
		// Created on the UI thread from onClick, so the delayed runnable and its view access also
		// run there.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.usedtrucks.example/api/Assess/GetAssResult";
				AjaxParams params = new AjaxParams();
				// Fixed values and empty strings are sent as they are. Only brand, model,
				// location, year, kilometres, chassis and condition come from the form.
				params.put("id", "1");
				params.put("Typeid", proTypeId);
				params.put("Brandid", brandId);// 品牌id
				params.put("Modelid", modelId);// 品牌型号id
				params.put("Provinceid", place_id);
				params.put("Hours", "");// 小时
				params.put("Year", year_id);
				// The raw text, the same string whose parsed value passed the 300000 check.
				params.put("Mile", et_4.getText().toString());
				params.put("Isoriginal", "");
				params.put("Ishammer", "");
				params.put("Asstype", "2");// 类型
				params.put("DrivingMode", "");
				params.put("WalkingWay", "");
				params.put("TerrainType", "");
				params.put("PscType", "");
				params.put("Zxdp", xing_id);// 底盘
				params.put("working", work_id);// 工况
				http.post(url, params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The result area is shown before the JSON is checked. A false
							// "success" or malformed JSON hides it again.
							SHSApplication.getInstance().cancelNetLoading();
							// The loading indicator is cancelled before this check, so it never
							// stays up when the fragment is gone.
							if (getActivity() == null) return;
							button.setText("再次评估");
							ll.setVisibility(View.VISIBLE);
							// Each response that arrives is counted with two analytics libraries,
							// before the success flag is read.
							MobclickAgent.onEvent(getActivity(), "pingguing");
							StatService.onEvent(getActivity(), "pingguing", "评估次数", 1);
							// Posted so it runs after layout has measured the newly visible ll.
							// The offset is ll_sv height minus ll height; for example 2400 − 1500
							// = 900, which puts ll's top at the top of the scroll view when ll
							// ends ll_sv.
							sv.post(new Runnable() {
								@Override
								public void run() {
									sv.scrollTo(0, ll_sv.getMeasuredHeight() - ll.getMeasuredHeight() );
								}
							});
							
							JSONObject date = new JSONObject(t);
							boolean success = date.getBoolean("success");
							if (success) {
								// A brand text of up to 10 characters is joined with the model on
								// one line; for example, a 12-character brand text puts the model
								// on a second line.
								if (tv_2.getText().toString().length() <= 10) {
									tv_pp.setText(tv_2.getText().toString() + tv_9.getText().toString());
								} else {
									tv_pp.setText(tv_2.getText().toString() + "\n" + tv_9.getText().toString());
								}
								tv_cf.setText(tv_5.getText().toString());
								tv_cc.setText(tv_3.getText().toString()+"年");
								tv_ss.setText(et_4.getText().toString() + "公里");
								tv_dc.setText(tv_6.getText().toString());
								tv_yz.setText(tv_7.getText().toString());

								JSONObject data = date.getJSONObject("data");
								// Shows a progress drawable while loading and a fallback on
								// failure, caches in memory and on disk, and decodes as RGB_565.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.progress_round)
										.showImageOnFail(R.drawable.noload).cacheInMemory(true).cacheOnDisk(true)
										.bitmapConfig(Bitmap.Config.RGB_565).build();
								ImageLoader.getInstance().displayImage(data.getString("BrandUrl"), iv_logo,
										options);
								 // The prices are shown as returned, with a unit suffix appended.
								 tv_low.setText(data.getString("SPrice") + "万");
								 tv_middle.setText(data.getString("Price") + "万");
								 tv_high.setText(data.getString("BPrice") + "万");
								tv_zhidaojia.setText(data.getString("NewCarPrice") + "万");
								tv_fx.setText(data.getString("Analysisdata"));

								// Stars is compared as an exact string. Icons fill from star5
								// toward star1, one per whole unit, with a half icon for .5; for
								// example "3.5" gives star5–star3 full, star2 half and star1
								// empty. Any other string, such as "3", leaves the icons as they
								// were.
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

								
								// Trend gives the chart values and TrendTime the x labels. Index i
								// of each array pairs up into one bar.
								JSONArray jArrayTrend = data.getJSONArray("Trend");
								double[] progress = new double[jArrayTrend.length()];
								for (int i = 0; i < jArrayTrend.length(); i++) {
									progress[i] = Double.parseDouble(jArrayTrend.getString(i)) ;
								}
								
								JSONArray jArrayTrendTime = data.getJSONArray("TrendTime");
								String[] xWeeks = new String[jArrayTrendTime.length()];
								for (int i = 0; i < jArrayTrendTime.length(); i++) {
									xWeeks[i] = jArrayTrendTime.getString(i);
								}
								
								// Margins are raw pixel values (40 left, 70 right, 40 top and
								// bottom), so their size on screen depends on density.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 40;
								lp.rightMargin = 70;
								lp.topMargin = 40;
								lp.bottomMargin = 40;
								// A new chart is built for each result. zhull is emptied when the
								// form is reset, so each result adds the only chart.
								hView = new HistogramView(getActivity(), xWeeks, progress);
								hView.setId(0);
								hView.setLayoutParams(lp);
								zhull.addView(hView);
								

							} else {
								// success false: returns to form mode and allows a retry. Loading
								// was already cancelled at the top of the try.
								button.setText("开始评估");
								ll.setVisibility(View.GONE);
								isPG = true;
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing key: the same return to form mode as a
							// false success, even if some result fields were already filled.
							button.setText("开始评估");
							ll.setVisibility(View.GONE);
							isPG = true;
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							// Network failure: the results were never shown, so only the loading
							// indicator and isPG need resetting. Any exception from showing the
							// toast, such as when there is no activity, is caught and printed.
							SHSApplication.getInstance().cancelNetLoading();
							isPG = true;
							Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, timeAni);

	}

	/**
	 * Rating icons in the result panel. star5 fills first and star1 last.
	 */
	private ImageView star1, star2, star3, star4, star5;
	private HistogramView hView;
	/**
	 * Chart container. It holds at most one HistogramView because each reset removes all its
	 * children.
	 */
	private LinearLayout zhull;

	// popWindow
	public class SelectPicPopupWindow extends PopupWindow {
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		/**
		 * Reads SelectPicPopupWindow.this.list on every call, so setList changes the data without
		 * a new adapter.
		 */
		private SortAdapter adapter;
		private Button btn_cancel;
		private View mMenuView;
		private Context context;
		/**
		 * Starts empty, so before setList the adapter shows only the header row.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private String proTypeId;

		/**
		 * Returns the current list, and also notifies the adapter.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Keeps the caller's list object, so later changes to it appear after the next notify.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		
		
		public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// getPositionForSection returns an index without the header, so +1 skips it.
					// For example, a letter first found at index 3 selects row 4; a letter with no
					// brand selects row 0, the header.
					if (position != -1) {
						sortListView.setSelection(position + 1);
					}else{
						sortListView.setSelection(0);
					}
				}
			});

			// Placeholder that is replaced when the fragment calls setOnItemClickListener.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});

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
			// 实例化一个半透明黑色的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				// On ACTION_UP above the top of pop_layout, the window closes. Returning true
				// consumes every touch that reaches mMenuView itself.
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

		/**
		 * Replaces any previous listener. The fragment attaches a new one on each opening from the
		 * brand row.
		 */
		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			sortListView.setOnItemClickListener(onItemClickListener);
		}

		/**
		 * Row 0 is the header of fixed brands, and row n ≥ 1 shows list index n−1. Section values
		 * are character codes of sort letters.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			public SortAdapter() {
			}

			@Override
			public int getCount() {
				// One extra row for the header.
				return SelectPicPopupWindow.this.list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				// The header row has no item, so callers must not use getItem(0) as a brand.
				return position == 0 ? null : SelectPicPopupWindow.this.list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so callers use the position and not the id.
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
				// Two view types make the list recycle header and brand rows separately, so a
				// reused view's tag always matches its holder class.
				return 2;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				if (convertView == null) {
					// Inflates with the popup's context, the activity passed to the constructor.
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_nine, arg2, false);
						holder1 = new ViewHolder1();
						holder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						holder1.title = (TextView) convertView.findViewById(R.id.title);
						holder1.title1 = (TextView) convertView.findViewById(R.id.title1);
						holder1.title2 = (TextView) convertView.findViewById(R.id.title2);
						holder1.title3 = (TextView) convertView.findViewById(R.id.title3);
						holder1.total = (TextView) convertView.findViewById(R.id.total);

						// Header shortcuts set text and a fixed brandId, clear the model text and
						// close the picker, all without going through brandlist.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The model lookup in getModelByBrandId sends this fixed id.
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
					} else {
						convertView = inflater.inflate(R.layout.sort_item, arg2, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}
				} else {
					// Because of the view types, the tag of a recycled view is the holder for this
					// row's type.
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				if (type == TYPE_1) {
					// The header row shows a fixed label in place of a sort letter.
					holder1.tvLetter.setText("热门品牌");
				} else {
					
					PersonDto mContent = SelectPicPopupWindow.this.list.get(position - 1);
					// 根据position获取分类的首字母的Char ascii值
					int section = getSectionForPosition(position - 1);

					// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
					holder2.tvTitle.setText(mContent.getName());
					// Only the first row of each letter group shows the letter. For sort letters
					// A, A, B, indexes 0 and 2 show it and index 1 hides it.
					if ((position - 1) == getPositionForSection(section)) {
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
				TextView tvLetter;
				TextView title;
				TextView title1;
				TextView title2;
				TextView title3;
				TextView total;
			}

			@Override
			public Object[] getSections() {
				return null;
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan that returns the first index whose uppercased first sort character
				// equals the section code, or −1 if none does.
				for (int i = 0; i < SelectPicPopupWindow.this.list.size(); i++) {
					String sortStr = SelectPicPopupWindow.this.list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}

				return -1;
			}

			@Override
			public int getSectionForPosition(int position) {
				// The section is the character code of the first sort letter; for example, "B"
				// gives 66, which getPositionForSection then looks up.
				return SelectPicPopupWindow.this.list.get(position).getSortLetters().charAt(0);
			}

			private String getAlpha(String str) {
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}
		}
	}

}
