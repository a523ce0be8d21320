/*
 * Builds a buy request for machines with up to three rows. Each row picks a province, horsepower,
 * years of use, hours and brands, and takes a price, a quantity and an equipment type from a radio
 * group. onCreateView inflates the form and the first row, prefills the contact fields from
 * SHSApplication, wires every picker and then starts getBrandByTypeId, which fills the shared
 * option lists and maps that all pickers read. Each picker stores the chosen label as a TextView's
 * text and the chosen code as its tag. addNew later reads those tags row by row, joins them across
 * rows, posts them and opens ToBuyHallSuccessActivity on success, while the brand window writes
 * its result back through showValue.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyTuiWindowBrand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment keeps all form state in fields. The option lists are shared by every row, line1 to
 * line3 hold the rows, addcount counts the extra rows, and the underscore fields carry the last
 * submitted values into the success screen.
 */
public class ToBuyTuiFragment extends BasicFragment {

	/**
	 * Both fields are prefilled in onCreateView and read, trimmed, at submit time. The phone must
	 * be at least 11 characters and pass VerificationUtil.checkMobile.
	 */
	private EditText contacts, contactTel;

	/**
	 * Holds the rows in the order they were added with addView. Visual order can therefore differ
	 * from line2/line3 order after a delete and re-add.
	 */
	private LinearLayout linearLayout;
	/**
	 * Maps each brand Value code to its display Text. It is cleared and refilled in place on every
	 * successful fetch, so the map instance handed to pickers never changes. A duplicate Value
	 * keeps only the last Text, while brandlist keeps both entries.
	 */
	private Map<String,String> brands = new HashMap<>();
	/**
	 * Brand Value codes in response order. It is handed to the brand window together with brands
	 * as a one-group list.
	 */
	private ArrayList<String> brandlist = new ArrayList<>();

	/**
	 * Filled from the response's Power array. The horsepower picker shows these entries, and the
	 * chosen code ends up in the ton TextView's tag.
	 */
	private Map<String,String> tons = new HashMap<>();
	private ArrayList<String> tonlist = new ArrayList<>();

	/**
	 * Province Value codes in response order plus a Value-to-Text map. Both are read by every
	 * row's province picker.
	 */
	private Map<String,String> provinces = new HashMap<>();
	private ArrayList<String> provinceslist = new ArrayList<>();

	/**
	 * Years-of-use options from the Year array. The chosen code goes into the tv_synx tag.
	 */
	private Map<String,String> year = new HashMap<>();
	private ArrayList<String> yearlist = new ArrayList<>();

	/**
	 * Hours options from the Hour array. The chosen code goes into the tv_hour tag.
	 */
	private Map<String,String> hour = new HashMap<>();
	private ArrayList<String> hourlist = new ArrayList<>();

	/**
	 * Sent as ProType when submitting. getBrandByTypeId queries with its own literal rather than
	 * this field, so changing one does not change the other.
	 */
	private String proType = "34";
	/**
	 * Scrolled after a row is added so that the new row comes into view.
	 */
	private ScrollView sv;
	/**
	 * Made unclickable when a submit starts. Every validation or request failure path makes it
	 * clickable again, while a successful post leaves it disabled and opens the next screen.
	 */
	private Button basicbutton;

	/**
	 * Counts the extra rows currently shown, from 0 to 2. The add click increments it only when it
	 * is 0 or 1, and each delete button decrements it.
	 */
	private int addcount;
	/**
	 * Each field is null while its row is not shown. addNew, showValue and the add click all
	 * decide what to do from this nullness, so a delete must null the field as well as remove the
	 * view.
	 */
	private LinearLayout line2, line3;// 点击添加出现的布局

	/**
	 * Always present once the view is created and has no delete button, so addNew can require its
	 * values.
	 */
	private LinearLayout line1;

	/**
	 * The add link controls, hidden once two extra rows exist and shown again after a delete.
	 */
	private TextView addLineTv1, addLineTv;
	private RelativeLayout addline;

	/**
	 * Copies of the joined values built by addNew. They are overwritten on each submit attempt,
	 * even a failed one, and passed as extras to the success screen. brand_, price_, year_ and
	 * hour_ start as null, the others as empty strings.
	 */
	private String walkType_ = "", ton_ = "", brand_, key_ = "", price_, enters_="", year_, hour_;

	/**
	 * Runs each time the view is created. It resets line2, line3 and addcount so a recreated view
	 * starts with only line1, and it starts the option fetch after all listeners are wired.
	 * Pickers read the option fields when clicked, so data arriving after this method returns is
	 * still seen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = inflater.inflate(R.layout.to_buy_wajf, null);
		sv = mainView.findViewById(R.id.sv);
		contacts = mainView.findViewById(R.id.contant);
		contactTel = mainView.findViewById(R.id.tel);
		// Chooses the prefill source: null leaves both fields blank, "0" uses the personal name
		// and login phone, and any other value uses the business contact person and phone. Each
		// value is trimmed.
		String id = SHSApplication.getInstance().getComOrPerson();
		if (id == null){ 
			contacts.setText("");
			contactTel.setText("");
		} else {
			if ("0".equals(id)) {
				contacts.setText(SHSApplication.getInstance().getName().trim());
				contactTel
						.setText(SHSApplication.getInstance().getTelLog().trim());
			} else {
				contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
				contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
			}
		}

		linearLayout = mainView.findViewById(R.id.brandlist);
		addline = mainView.findViewById(R.id.addRel);
		addLineTv1 = mainView.findViewById(R.id.addLineTv1);
		addLineTv = mainView.findViewById(R.id.addLineTv);
		// On devices whose MODEL equals SCH-N719 an alternative row layout is inflated. Both
		// layouts must contain the same view ids, such as provinceRel, province, ton, brand0,
		// price, num, tv_synx, tv_hour and checkbox_yz, because the code looks them up the same
		// way whichever one is used.
		if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
			line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_tui_item_new_1, null);
		}else{
			line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_tui_item_new, null);
		}

		// Province picker for the first row. Each click builds a fresh popup from the current
		// provinceslist and provinces, so an empty selection list means the fetch has not
		// succeeded yet.
		RelativeLayout provinceRel = line1.findViewById(R.id.provinceRel);
		provinceRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A new window per click, titled with the province label. It receives the ordered
				// codes and the code-to-label map.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "省        份");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						// The tapped row in the popup carries the label as its text and the code
						// as its tag. Both are copied into the row's province TextView, and addNew
						// later reads the tag, not the text.
						TextView tv = view.findViewById(R.id.textView);
						String code = tv.getText().toString();
						String value = tv.getTag().toString();
						// 获取显示对象ID
						TextView tv_1 = v.findViewById(R.id.province);
						tv_1.setText(code);
						// v is the provinceRel that was clicked, so findViewById searches only
						// that row's subtree and each row keeps its own selection.
						tv_1.setTag(value);
						// 关闭Menu
						menuZM.dismiss();
					}
				});

				// 显示窗口
				View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
				// 居下显示
				if (!(menuZM instanceof PopupWindow)) {
					// The window is anchored at the bottom centre of the fragment's main view,
					// looked up through getView() at click time.
					menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});


		// Years-of-use picker for the first row. It works like the province picker but fills
		// tv_synx from yearlist and year.
		RelativeLayout yearRel = line1.findViewById(R.id.yearRel);
		yearRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "使用年限");
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView tv = view.findViewById(R.id.textView);
						String code = tv.getText().toString();
						String value = tv.getTag().toString();
						// 获取显示对象ID
						TextView tv_1 = v.findViewById(R.id.tv_synx);
						tv_1.setText(code);
						// The tag set here is what addNew sends as the row's UseYears entry.
						tv_1.setTag(value);
						// 关闭Menu
						menuZM.dismiss();
					}
				});

				// 显示窗口
				View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
				// 居下显示
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});

		// Hours picker for the first row. Its chosen code goes into the tv_hour tag, read by
		// addNew as the row's Hours entry.
		RelativeLayout hourRel = line1.findViewById(R.id.hourRel);
		hourRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "小时数");
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView tv = view.findViewById(R.id.textView);
						String code = tv.getText().toString();
						String value = tv.getTag().toString();
						// 获取显示对象ID
						TextView tv_1 = v.findViewById(R.id.tv_hour);
						tv_1.setText(code);
						tv_1.setTag(value);
						// 关闭Menu
						menuZM.dismiss();
					}
				});

				// 显示窗口
				View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
				// 居下显示
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});


		// Horsepower picker for the first row, driven by tonlist and tons. The code stored in the
		// ton tag becomes the row's Powers entry on submit.
		RelativeLayout tonRel = line1.findViewById(R.id.tonRel);
		tonRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "马        力");
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView tv = view.findViewById(R.id.textView);
						String code = tv.getText().toString();
						String value = tv.getTag().toString();
						// 获取显示对象ID
						TextView tv_1 = v.findViewById(R.id.ton);
						tv_1.setText(code);
						tv_1.setTag(value);
						// 关闭Menu
						menuZM.dismiss();
					}
				});

				// 显示窗口
				View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
				// 居下显示
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});

		// Brand picker for the first row. It passes this fragment and the row key "0", the same
		// key showValue uses to choose line1's brand0 TextView.
		RelativeLayout brandRel = line1.findViewById(R.id.brandRel);
		brandRel.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MyTuiWindowBrand popMenu = new MyTuiWindowBrand(
						getActivity(), new ArrayList<String>(), ToBuyTuiFragment.this,
						"意向品牌", "0");
				// Wraps brands, brandlist and a single title into one-element lists, so the window
				// gets exactly one group of brands.
				ArrayList<Map<String,String>> maplist = new ArrayList<Map<String,String>>();
				maplist.add(brands);
				List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
				arrlist.add(brandlist);
				List<String> titlelist = new ArrayList<String>();
				titlelist.add("品牌");
				popMenu.setArrlist(arrlist);
				popMenu.setMaplist(maplist);
				popMenu.setTitlelist(titlelist);
				// 显示窗口
				View contextView = getView().findViewById(R.id.main);
				if (!(popMenu instanceof PopupWindow)) {
					popMenu.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) popMenu, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		// line1 is added before any extra row, so it is always the top row of the list.
		linearLayout.addView(line1);
		// Clears leftovers from a previous view so that the add logic and addNew start from a
		// single row.
		line2 = null;
		line3 = null;
		addcount = 0;
		// The add link creates line2 or line3, whichever is missing, with line2 preferred.
		TextView addLine = mainView.findViewById(R.id.add);
		addLine.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Trace: the first click takes addcount from 0 to 1 and builds line2, the second
				// takes it from 1 to 2 and builds line3, and a third click does nothing here
				// because addcount is 2.
				if (addcount >= 0 && addcount <= 1) {
					addcount++;
					// If line2 was deleted while line3 is shown, this branch rebuilds line2. It is
					// appended below line3 on screen, yet addNew still reads line2 before line3.
					if (line2 == null) {
						if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
							line2 = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(R.layout.to_buy_tui_item_del_new_1, null);
						}else{
							line2 = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(R.layout.to_buy_tui_item_new_del, null);
						}
						// The delete button decrements addcount, removes the row and nulls line2.
						// Nulling the field is what lets addNew and showValue skip the row and
						// lets the next add click rebuild it.
						RelativeLayout rl_del = line2.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								addcount--;
								linearLayout.removeView(line2);
								line2 = null;
								// 如果再次添加加载布局
								if (addcount <= 1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});

						// The pickers of the second row mirror those of line1. Each lookup goes
						// through the clicked v, so selections land only in line2's own TextViews.
						RelativeLayout provinceRel = line2
								.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(final View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view
												.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v
												.findViewById(R.id.province);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(
										R.id.main);
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
											0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView,
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Years picker for line2, writing to this row's tv_synx.
						RelativeLayout yearRel = line2.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
										null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v.findViewById(R.id.tv_synx);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Hours picker for line2, writing to this row's tv_hour.
						RelativeLayout hourRel = line2.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
										null, "小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v.findViewById(R.id.tv_hour);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});


						// Horsepower picker for line2, writing to this row's ton TextView.
						RelativeLayout tonRel = line2.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "马        力");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view
												.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v
												.findViewById(R.id.ton);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(
										R.id.main);
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
											0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView,
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Brand picker for line2. Its key "1" makes showValue write into line2's
						// brand0.
						RelativeLayout brandRel = line2
								.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								MyTuiWindowBrand popMenu = new MyTuiWindowBrand(
										getActivity(),
										new ArrayList<String>(), ToBuyTuiFragment.this,
										"意向品牌", "1");
								ArrayList<Map<String,String>> maplist = new ArrayList<Map<String,String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								// 显示窗口
								View contextView = getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow)) {
									popMenu.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) popMenu, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// The new row is appended at the bottom of the list.
						linearLayout.addView(line2);
						// Posting defers the scroll until after layout, so the measured heights
						// include the new row. For example, a 1200 px list with a 400 px row
						// scrolls to y 800, which puts the top of the new row at the top of the
						// view.
						sv.post(new Runnable() {

							@Override
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight()
										- line2.getMeasuredHeight());
							}
						});
					} else if (line3 == null) {
						// Reached only when line2 already exists, so line3 is built only as the
						// second extra row.
						if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
							line3 = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(R.layout.to_buy_tui_item_del_new_1, null);
						}else{
							line3 = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(R.layout.to_buy_tui_item_new_del, null);
						}
						// Same delete rules as line2's: decrement, remove, null the field and show
						// the add controls again.
						RelativeLayout rl_del = line3.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								addcount--;
								linearLayout.removeView(line3);
								line3 = null;
								// 如果再次添加加载布局
								if (addcount <= 1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});

						// The pickers of the third row mirror line1's, scoped to line3 through the
						// clicked view.
						RelativeLayout provinceRel = line3
								.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(final View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view
												.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v
												.findViewById(R.id.province);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(
										R.id.main);
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
											0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView,
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Years picker for line3, writing to this row's tv_synx.
						RelativeLayout yearRel = line3.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
										null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v.findViewById(R.id.tv_synx);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Hours picker for line3, writing to this row's tv_hour.
						RelativeLayout hourRel = line3.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
										null, "小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v.findViewById(R.id.tv_hour);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(R.id.main); // 设置layout在PopupWindow中显示的位置
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});


						// Horsepower picker for line3, writing to this row's ton TextView.
						RelativeLayout tonRel = line3.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "马        力");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView tv = view
												.findViewById(R.id.textView);
										String code = tv.getText().toString();
										String value = tv.getTag().toString();
										// 获取显示对象ID
										TextView tv_1 = v
												.findViewById(R.id.ton);
										tv_1.setText(code);
										tv_1.setTag(value);
										// 关闭Menu
										menuZM.dismiss();
									}
								});

								// 显示窗口
								View contextView = getView().findViewById(
										R.id.main);
								// 居下显示
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
											0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, contextView,
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Brand picker for line3. Its key "2" makes showValue write into line3's
						// brand0.
						RelativeLayout brandRel = line3
								.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								MyTuiWindowBrand popMenu = new MyTuiWindowBrand(
										getActivity(),
										new ArrayList<String>(), ToBuyTuiFragment.this,
										"意向品牌", "2");
								ArrayList<Map<String,String>> maplist = new ArrayList<Map<String,String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								// 显示窗口
								View contextView = getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow)) {
									popMenu.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) popMenu, contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}

							}
						});

						// Appended at the bottom, which is below line2 unless line2 is rebuilt
						// later.
						linearLayout.addView(line3);
						sv.post(new Runnable() {

							@Override
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight()
										- line3.getMeasuredHeight());
							}
						});
					}
				}

				// 删除加载布局
				if (addcount > 1) {
					// With two extra rows shown, addcount is 2 and the add controls are hidden
					// until a delete shows them again.
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});

		// Submit button for the whole form.
		basicbutton = mainView.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Disabled before addNew so that repeated taps cannot post the form twice. addNew
				// makes it clickable again on each early return and on request failure.
				basicbutton.setClickable(false);
				addNew();
			}
		});

		// The fetch runs asynchronously. Until it succeeds every option list is empty and the
		// pickers open with nothing to choose.
		getBrandByTypeId();

		return mainView;
	}



	/**
	 * Loads all picker options in one GET and rebuilds the five list/map pairs from the response.
	 * Nothing changes unless the response reports success.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.machinery.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "34");
		// The callbacks run later, so the fields they fill may be read by pickers that were opened
		// before or after the response arrives.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				// The response body is parsed into a map, and data is then parsed again from its
				// string form.
				Map<String, Object> map = JsonChangeTools.getMap(t);
				// Only a response whose success equals Boolean true replaces the options. Any
				// other response leaves the lists as they were, which is empty on the first load.
				if (map.get("success").equals(true)) {
					// All ten collections are cleared first, so a repeated fetch replaces entries
					// instead of appending duplicates.
					provinceslist.clear();
					provinces.clear();
					brandlist.clear();
					brands.clear();
					tonlist.clear();
					tons.clear();
					yearlist.clear();
					year.clear();
					hourlist.clear();
					hour.clear();
					// data holds the arrays Province, Brand, Power, Year and Hour. Each element
					// provides a Value code and a Text label.
					Map<String, Object> obj = JsonChangeTools.getMap(map.get("data")
							.toString());
					List<Map<String, Object>> shenlist = JsonChangeTools
							.getList(obj.get("Province").toString());
					// For each element the trimmed Value is appended to the list and mapped to the
					// trimmed Text. The list keeps response order, and the map gives pickers the
					// label for each code.
					for (int i = 0; i < shenlist.size(); i++) {
						provinceslist
								.add(shenlist.get(i).get("Value").toString().trim());
						provinces.put(
								shenlist.get(i).get("Value").toString().trim(),
								shenlist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> brandlistobj = JsonChangeTools
							.getList(obj.get("Brand").toString());
					for (int i = 0; i < brandlistobj.size(); i++) {
						brandlist.add(brandlistobj.get(i).get("Value").toString()
								.trim());
						brands.put(
								brandlistobj.get(i).get("Value").toString().trim(),
								brandlistobj.get(i).get("Text").toString().trim());
					}

					// Power entries fill the ton fields used by the horsepower pickers.
					List<Map<String, Object>> tonlisttemp = JsonChangeTools
							.getList(obj.get("Power").toString());
					for (int i = 0; i < tonlisttemp.size(); i++) {
						tonlist.add(tonlisttemp.get(i).get("Value").toString()
								.trim());
						tons.put(tonlisttemp.get(i).get("Value").toString().trim(),
								tonlisttemp.get(i).get("Text").toString().trim());
					}

					// Year entries fill the years-of-use options.
					List<Map<String, Object>> yearlisttemp = JsonChangeTools
							.getList(obj.get("Year").toString());
					for (int i = 0; i < yearlisttemp.size(); i++) {
						yearlist.add(yearlisttemp.get(i).get("Value").toString()
								.trim());
						year.put(yearlisttemp.get(i).get("Value").toString().trim(),
								yearlisttemp.get(i).get("Text").toString().trim());
					}

					// Hour entries fill the hours options.
					List<Map<String, Object>> hourlisttemp = JsonChangeTools
							.getList(obj.get("Hour").toString());
					for (int i = 0; i < hourlisttemp.size(); i++) {
						hourlist.add(hourlisttemp.get(i).get("Value").toString()
								.trim());
						hour.put(hourlisttemp.get(i).get("Value").toString().trim(),
								hourlisttemp.get(i).get("Text").toString().trim());
					}
				}
			}

			// On network failure the option lists are left unchanged and a short toast is shown.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// getActivity() is null once the fragment is detached, and a toast needs a
				// context, so the callback stops here.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}

	/**
	 * Called with a row key and two parallel lists, the chosen codes and the chosen labels. The
	 * labels become the text of that row's brand0 and the codes its tag, each joined with ", ".
	 */
	public void showValue(String i, ArrayList<String> boxvallist,
			ArrayList<String> boxtextlist) {
		TextView num = null;
		// The keys "0", "1" and "2" match the keys passed to MyTuiWindowBrand for line1, line2 and
		// line3.
		if ("0".equals(i)) {
			num = line1.findViewById(R.id.brand0);
		} else if ("1".equals(i)) {
			num = line2.findViewById(R.id.brand0);
		} else if ("2".equals(i)) {
			num = line3.findViewById(R.id.brand0);
		}
		// num stays null for any other key, and then nothing is changed.
		if (num != null) {
			// Arrays.toString gives "[a, b]" and the substring drops the brackets. For labels
			// ["A","B"] and codes ["12","7"] the text becomes "A, B" and the tag "12, 7". An empty
			// list gives "[]", which becomes "", so addNew then rejects the row.
			num.setText(Arrays.toString(boxtextlist.toArray()).substring(1,
					Arrays.toString(boxtextlist.toArray()).length() - 1));
			num.setTag(Arrays.toString(boxvallist.toArray()).substring(1,
					Arrays.toString(boxvallist.toArray()).length() - 1));
		}
	}

	/**
	 * Validates line1, then line2 and line3 if present, in that order. Each field is checked in a
	 * fixed order: equipment type, province, horsepower, price, brand, quantity, years and hours.
	 * The first empty field shows a toast, re-enables the button and returns. Values are joined
	 * across rows with "," and brands with "#", then the contact fields are checked and the form
	 * is posted.
	 */
	private void addNew() {
		String url = "https://www.machinery.example/api/BuyNew/AddNew";
		// Local accumulators, one per request field, each grown row by row. provices holds the
		// province codes.
		String provices = "";
		String tons = "";
		String brands = "";
		String brandIds = "";
		String walkTypes = "";
		String prices = "";
		String nums = "";
		String enters = "";
		String years = "";
		String hours = "";
		RadioGroup radioGroup;
		// line1 is set in onCreateView, so after view creation this block always runs and row 1 is
		// always required.
		if(line1!=null){
			radioGroup =  line1.findViewById(R.id.checkbox_yz);
			// The checked button is looked up inside line1, and its tag decides the equipment
			// code.
			int radioButtonId = radioGroup.getCheckedRadioButtonId(); //获得RadioGroup中被选中的单选按钮
			View radioButton = line1.findViewById(radioButtonId);
			String pinpai = radioButton.getTag().toString();
			// A tag of "1" gives code BT001. Any other tag gives BT002.
			if(pinpai.equals("1")){
				enters = "BT001";
				enters_ = enters;
			}else{
				enters = "BT002";
				enters_ = enters;
			}
            // The province code comes from the tag set by the province picker, not from the
            // visible text.
            TextView province_1 = line1.findViewById(R.id.province);
            String code_1 = province_1.getTag().toString();
            provices = code_1;
            // For row 1 provices equals code_1, so this is a single emptiness check.
            if(code_1.isEmpty() || provices.isEmpty()){
                Toast toast=Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                        toast.show();
                } else {
                        VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
			// The horsepower code comes from the tag set by the horsepower picker.
			TextView tv_1 = line1.findViewById(R.id.ton);
			final String temp = tv_1.getTag().toString();
			tons = temp;
			// ton_ is copied before the check, so a failed attempt leaves a partial value here
			// until the next submit.
			ton_ = tons;
			if (temp.isEmpty()
					|| tons.isEmpty() ) {
				Toast toast=Toast.makeText(getActivity(), "请选择马力！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
                basicbutton.setClickable(true);
                return;
			}else{
				// The price is read untrimmed, so text made only of spaces counts as entered.
				EditText editnum = line1.findViewById(R.id.price);
				final String price = VdsAgent.trackEditTextSilent(editnum).toString();
				prices = price;
				price_ = prices;
				// Price is checked only for emptiness. Its format is not validated here.
				if(price.isEmpty()){
					Toast toast=Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
                    basicbutton.setClickable(true);
                    return;
				}
                // The text and tag were written by showValue. For example, text "A, B" and tag
                // "12, 7" mean two brands chosen in this row.
                TextView brand = line1.findViewById(R.id.brand0);
                String brandId = brand.getTag().toString();
                String brand_i = brand.getText().toString();
                brands = brand_i;
                brandIds = brandId;
                // brand_ keeps the brand codes, not the labels, for the success screen.
                brand_ = brandIds;
                if(brand_i.isEmpty() || brandId.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }
                // The quantity is read untrimmed and checked only for emptiness.
                EditText editnum1 = line1.findViewById(R.id.num);
                final String num = VdsAgent.trackEditTextSilent(editnum1).toString();
                nums = num;
                if (num.isEmpty()) {
                    Toast toast=Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }

                // The years code is the tag set by the years picker.
                TextView year = line1.findViewById(R.id.tv_synx);
                String yearTag = year.getTag().toString();
                years = yearTag;
                year_ = years;
                if(yearTag.isEmpty() || yearTag.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }

				// The hours code is the tag set by the hours picker, and it is the last required
				// field of the row.
				TextView hour = line1.findViewById(R.id.tv_hour);
				String hourTag = hour.getTag().toString();
				hours = hourTag;
				hour_ = hours;
				if(hourTag.isEmpty() || hourTag.isEmpty()){
					Toast toast=Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					basicbutton.setClickable(true);
					return;
				}
			}
		}

        // From the second row on, each value is appended with a leading separator. For example,
        // row codes "11" and "12" give provices "11,12".
        if(line2!=null){
            radioGroup =  line2.findViewById(R.id.checkbox_yz);
            int radioButtonId = radioGroup.getCheckedRadioButtonId(); //获得RadioGroup中被选中的单选按钮
            View radioButton = line2.findViewById(radioButtonId);
            String pinpai = radioButton.getTag().toString();
            if(pinpai.equals("1")){
                // Equipment codes join with commas, for example "BT001,BT002" for two rows.
                enters = enters + "," + "BT001";
                enters_ = enters;
            }else{
                enters = enters + "," + "BT002";
				enters_ = enters;
            }

            TextView province_1 = line2.findViewById(R.id.province);
            String code_1 = province_1.getTag().toString();
            // After row 1, provices is never empty, so only code_1 decides whether this row fails.
            provices = provices + "," + code_1;
            if(code_1.isEmpty() || provices.isEmpty()){
                Toast toast=Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                        toast.show();
                } else {
                        VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
			TextView tv_1 = line2.findViewById(R.id.ton);
			final String temp = tv_1.getTag().toString();
			// Horsepower codes accumulate in row order, for example "3,5", and ton_ tracks the
			// joined string.
			tons = tons + "," + temp;
			ton_ = tons;
			if (temp.isEmpty()
					|| tons.isEmpty() ) {
				Toast toast=Toast.makeText(getActivity(), "请选择马力！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
                basicbutton.setClickable(true);
                return;
			}else{
				EditText editnum = line2.findViewById(R.id.price);
				final String price = VdsAgent.trackEditTextSilent(editnum).toString();
				// Prices join with commas, for example "100,80". An empty price still adds its
				// comma before the check returns.
				prices = prices + "," + price;
				price_ = prices;
				if(price.isEmpty()){
					Toast toast=Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
                    basicbutton.setClickable(true);
                    return;
				}
                TextView brand = line2.findViewById(R.id.brand0);
                String brandId = brand.getTag().toString();
                String brand_i = brand.getText().toString();
                // Rows are joined with "#" because each row's brand tag already contains ", " from
                // showValue. For example, row tags "5, 8" and "9" give brandIds "5, 8#9".
                brands = brands + "#" + brand_i;
                brandIds = brandIds + "#" + brandId;
                brand_ = brandIds;
                if(brand_i.isEmpty() || brandId.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }
                EditText editnum1 = line2.findViewById(R.id.num);
                final String num = VdsAgent.trackEditTextSilent(editnum1).toString();
                // Quantities join with commas in row order.
                nums = nums + "," + num;
                if (num.isEmpty()) {
                    Toast toast=Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }

                TextView year = line2.findViewById(R.id.tv_synx);
                String yearTag = year.getTag().toString();
                // Years codes join with commas, and year_ tracks the joined string.
                years = years + "," + yearTag;
                year_ = years;
                if(yearTag.isEmpty() || yearTag.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }

                TextView hour = line2.findViewById(R.id.tv_hour);
                String hourTag = hour.getTag().toString();
                // Hours codes join with commas, and hour_ tracks the joined string.
                hours = hours + "," + hourTag;
                hour_ = hours;
                if(hourTag.isEmpty() || hourTag.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }
			}
		}

        // line3 is appended after whatever came before. If line2 was deleted, line3's values
        // follow line1's directly, for example "11,12" from rows 1 and 3.
        if(line3!=null){
            radioGroup =  line3.findViewById(R.id.checkbox_yz);
            int radioButtonId = radioGroup.getCheckedRadioButtonId(); //获得RadioGroup中被选中的单选按钮
            View radioButton = line3.findViewById(radioButtonId);
            // Same equipment-code rule as the other rows: a tag of "1" gives BT001, otherwise
            // BT002.
            String pinpai = radioButton.getTag().toString();
            if(pinpai.equals("1")){
                enters = enters + "," + "BT001";
                enters_ = enters;
            }else{
                enters = enters + "," + "BT002";
				enters_ = enters;
            }

            TextView province_1 = line3.findViewById(R.id.province);
            String code_1 = province_1.getTag().toString();
            // The separator is added before code_1 is checked, as in line2.
            provices = provices + "," + code_1;
            if(code_1.isEmpty() || provices.isEmpty()){
                Toast toast=Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                        toast.show();
                } else {
                        VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }

			TextView tv_1 = line3.findViewById(R.id.ton);
			final String temp = tv_1.getTag().toString();
			// Horsepower codes of row 3 are appended after the earlier rows'.
			tons = tons + "," + temp;
			ton_ = tons;if (temp.isEmpty()
					|| tons.isEmpty()) {
				Toast toast=Toast.makeText(getActivity(), "请选择马力！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
                basicbutton.setClickable(true);
                return;
			}else{
				EditText editnum = line3.findViewById(R.id.price);
				final String price = VdsAgent.trackEditTextSilent(editnum).toString();
				// The price of row 3 is appended after the earlier rows'.
				prices = prices + "," + price;
				price_ = prices;
				if(price.isEmpty()){
					Toast toast=Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
                    basicbutton.setClickable(true);
                    return;
				}
                TextView brand = line3.findViewById(R.id.brand0);
                String brandId = brand.getTag().toString();
                String brand_i = brand.getText().toString();
                // The "#" separator keeps row 3's brands apart from the earlier rows' brands.
                brands = brands + "#" + brand_i;
                brandIds = brandIds + "#" + brandId;
                brand_ = brandIds;
                if(brand_i.isEmpty() || brandId.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }
                EditText editnum1 = line3.findViewById(R.id.num);
                final String num = VdsAgent.trackEditTextSilent(editnum1).toString();
                // The quantity of row 3 is appended after the earlier rows'.
                nums = nums + "," + num;
                if (num.isEmpty()) {
                    Toast toast=Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }

                TextView year = line3.findViewById(R.id.tv_synx);
                String yearTag = year.getTag().toString();
                // Years code of row 3.
                years = years + "," + yearTag;
                year_ = years;
                if(yearTag.isEmpty() || yearTag.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }

                TextView hour = line3.findViewById(R.id.tv_hour);
                String hourTag = hour.getTag().toString();
                // Hours code of row 3. This is the last per-row check before the form-level
                // checks.
                hours = hours + "," + hourTag;
                hour_ = hours;
                if(hourTag.isEmpty() || hourTag.isEmpty()){
                    Toast toast=Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                    return;
                }
			}
		}
		// The request is built only in the final else branch. An empty provinces or horsepower
		// string re-enables the button and sends nothing.
		if(provices.isEmpty()){
            Toast toast=Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                    toast.show();
            } else {
                    VdsAgent.showToast(toast);
            }
            basicbutton.setClickable(true);
		} else if ( tons.isEmpty()) {
			Toast toast=Toast.makeText(getActivity(), "请选择正确的马力！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
            basicbutton.setClickable(true);
		}  else {
			// The contact name is trimmed, so a name made only of spaces is rejected.
			String contact = VdsAgent.trackEditTextSilent(contacts).toString().trim();
			if(contact.isEmpty()){
				Toast toast=Toast.makeText(getActivity(), "请输入联系人名称！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
                basicbutton.setClickable(true);
                return;
			}

			// The phone must be non-empty, at least 11 characters and accepted by
			// VerificationUtil.checkMobile, all after trimming.
			final String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
			if(tel.isEmpty() || tel.length() < 11 || !VerificationUtil.checkMobile(tel)){
				Toast toast=Toast
						.makeText(getActivity(), "请输入正确的联系方式！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
                basicbutton.setClickable(true);
                return;
			}


			// Logs the joined province codes at error level.
			Log.e("ProvinceId", provices);
			// Field names are those of the form post. Powers carries the joined horsepower codes
			// while Tons is sent as an empty string, Equtypes carries the joined equipment codes,
			// and several other fields are sent as empty strings.
			AjaxParams ajaxParams=new AjaxParams();
			ajaxParams.put("ProvinceId", provices);
			ajaxParams.put("ProType", proType);
			ajaxParams.put("Contacts", contact);
			ajaxParams.put("ContactTel", tel);
			ajaxParams.put("WalkTypes", walkTypes);
			ajaxParams.put("Tons", "");
			ajaxParams.put("Brands", brands);
			ajaxParams.put("BrandIds", brandIds);
			ajaxParams.put("Prices", prices);
			ajaxParams.put("Nums", nums);
			ajaxParams.put("PricesQTs", "");
			ajaxParams.put("NumsQTs", "");
			ajaxParams.put("DescQTs", "");
			// CreateUser is the current user's id as held by SHSApplication.
			ajaxParams.put("CreateUser", SHSApplication.getInstance()
					.getUserId_2());
			ajaxParams.put("Status", "");
			ajaxParams.put("IsDel", "");
			// UseYears and Hours carry the joined years and hours codes, in the same row order as
			// the other joined fields.
			ajaxParams.put("UseYears",years);
			ajaxParams.put("IsEnters","");
			ajaxParams.put("Hours",hours);
			ajaxParams.put("Powers",tons);
			ajaxParams.put("Equtypes",enters);
			ajaxParams.put("Drivetypes","");
			ajaxParams.put("Booms","");
			ajaxParams.put("Kilometres","");
			ajaxParams.put("Fills","");
			ajaxParams.put("Hammermodels","");
			// Asynchronous POST. The button stays disabled until one of the callbacks below
			// re-enables it or a new screen opens.
			http.post(url, ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Stops when the fragment is detached, because the intent and the toasts need
					// an activity. The button is then left disabled.
					if (getActivity() == null) {
						return;
					}
					try {
						JSONObject json = new JSONObject(t);
						// getBoolean throws JSONException when success is missing or not a
						// boolean, which leads to the format-error toast.
						boolean boo = json.getBoolean("success");
						if (boo) {
							// The success screen receives the instance copies: joined horsepower
							// codes as ton, joined brand codes as brand, joined prices as price,
							// plus walkType_ and key_.
							Intent intent = new Intent(getActivity(),
									ToBuyHallSuccessActivity.class);
							intent.putExtra("walkType", walkType_);
							intent.putExtra("ton", ton_);
							intent.putExtra("brand", brand_);
							intent.putExtra("price", price_);
							intent.putExtra("key", key_);
							startActivity(intent);
						} else {
                            // The server's message is shown as is, and the button is re-enabled so
                            // the user can correct the form and submit again.
                            String message = json.getString("message");
                            Toast toast = Toast.makeText(getActivity(), message,
                                    Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                    toast.show();
                            } else {
                                    VdsAgent.showToast(toast);
                            }
                            basicbutton.setClickable(true);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON, or lacks a boolean success, ends here.
                        // The user gets a generic format toast and can retry.
                        e.printStackTrace();
                        Toast toast = Toast.makeText(getActivity(), "数据格式错误......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                                toast.show();
                        } else {
                                VdsAgent.showToast(toast);
                        }
                        basicbutton.setClickable(true);
                    }
                }

                // Transport failures re-enable the button after a toast, unless the fragment is
                // detached.
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast toast = Toast.makeText(getActivity(), "网络异常......",
                            Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                }
            });
        }
    }
}
