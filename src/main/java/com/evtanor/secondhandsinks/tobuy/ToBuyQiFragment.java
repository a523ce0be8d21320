/*
 * Builds a form for posting a buy request with one to three product rows, then submits it to the
 * server. When the view is created, the contact fields are filled from the application singleton,
 * the first row is built, and its pickers are wired. A request then fills the six value lists and
 * label maps that every picker popup reads. The add link inflates rows two and three, and the
 * brand popup receives a row code ("0", "1" or "2") that showValue maps back to a row. On submit,
 * addNew validates each row in line1, line2, line3 order, joins the values per field, posts them,
 * and on success opens ToBuyHallSuccessActivity.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.evtanor.secondhandsinks.window.MyQiWindowBrand;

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
 * The http client used for both requests is not declared here, so it comes from BasicFragment or
 * one of its ancestors.
 */
public class ToBuyQiFragment extends BasicFragment {
	
	/* 品牌Map */
	private Map<String, String> brands = new HashMap<String, String>();// 用来放文字和值
	/**
	 * Holds brand option values in the order the server returned them, while the map above pairs
	 * each value with its display text; each picker gets both. getBrandByTypeId clears and refills
	 * both structures together, so they stay in step. The five pairs below follow the same
	 * pattern.
	 */
	private ArrayList<String> brandlist = new ArrayList<String>();
	/* 吨位Map */
	private Map<String, String> tons = new HashMap<String, String>();// 用来放文字和值
	/**
	 * Filled from the "Ton" array of the range response and shown by the picker titled 最大起重量.
	 */
	private ArrayList<String> tonlist = new ArrayList<String>();
	/* 省份Map */
	private Map<String, String> provinces = new HashMap<String, String>();// 用来放文字和值
	/**
	 * Filled from the "Province" array; the chosen value becomes one entry of the ProvinceId
	 * parameter.
	 */
	private ArrayList<String> provinceslist = new ArrayList<String>();
	/* 使用年限Map */
	private Map<String, String> year = new HashMap<String, String>();// 用来放文字和值
	/**
	 * Filled from the "Year" array and sent on submit as UseYears.
	 */
	private ArrayList<String> yearlist = new ArrayList<String>();
	/* 小时数 */
	private Map<String, String> hour = new HashMap<String, String>();// 用来放文字和值
	/**
	 * Filled from the "Hour" array and sent on submit as Hours.
	 */
	private ArrayList<String> hourlist = new ArrayList<String>();
	/* 行走方式 */
	private Map<String, String> xing = new HashMap<String, String>();// 用来放文字和值
	/**
	 * Filled from the "EquType" array; the chosen values are sent under Equtypes.
	 */
	private ArrayList<String> xinglist = new ArrayList<String>();
	
	/* 联系人 */
	private EditText contacts;
	/* 联系人电话 */
	private EditText contactTel;
	/* 品目标识 */
	private String proType = "35";
	/**
	 * Passed unchanged as the "key" extra to the success screen; nothing in this class assigns it.
	 */
	private String key_="";
	private String enters_="";

	/**
	 * Scrolled after a row is added so that the new row comes into view.
	 */
	private ScrollView sv;
	/* 控制可否添加产品条目 */
	private TextView addLineTv1;
	/* 控制可否添加产品条目 */
	private TextView addLineTv;
	/* 控制可否添加产品条目 */
	private RelativeLayout addline;
	/**
	 * Container with id brandlist that holds the product rows; rows are appended at its end, so a
	 * re-added row appears after any row already present.
	 */
	private LinearLayout linearLayout;
	/* 条目计数器 */
	private int addcount;
	/* 条目一 */
	private LinearLayout line1;
	/* 条目二 */
	private LinearLayout line2;
	/* 条目三 */
	private LinearLayout line3;
	/* 提交按钮 */
	private Button basicbutton;
	/**
	 * These six fields copy the joined strings that addNew builds. The submit callback runs later,
	 * so walkType_, ton_, brand_ and price_ are read from here when it builds the success Intent.
	 */
	private String walkType_;
	private String ton_;
	private String brand_; 
	private String price_;
	private String year_;
	private String hour_;

	/**
	 * Inflates the form, prefills the contact, builds row one with its pickers, wires the add and
	 * submit controls, and starts loading the option lists. The pickers can open before that load
	 * finishes, and until then they receive empty lists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.to_buy_wajf, null);
		sv = (ScrollView) v.findViewById(R.id.sv);

		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);

		// The contact is chosen by account kind: a null marker leaves both fields blank, "0" uses
		// the personal name and login phone, and any other value uses the business contact person
		// and phone.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if (comOrPer == null) {
			contacts.setText("");
			contactTel.setText("");
		} else if ("0".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		} else {
			contacts.setText(SHSApplication.getInstance().getBusContactPer()
					.trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel()
					.trim());
		}

		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
		addline=(RelativeLayout) v.findViewById(R.id.addRel);
		addLineTv1=(TextView)v.findViewById(R.id.addLineTv1);
		addLineTv=(TextView)v.findViewById(R.id.addLineTv);
		// Row one uses the item layout without a delete control, so it can never be removed. This
		// keeps line1 non-null for addNew.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.to_buy_qi_item_new, null);
		RelativeLayout provinceRel = (RelativeLayout) line1
				.findViewById(R.id.provinceRel);
		// Every picker click builds a new popup. The selected item's text is shown in a field of
		// the row, and its tag is stored as that field's tag; addNew reads the tag, not the text.
		provinceRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View rowView) {
				// Reports the click to the GrowingIO SDK before the handler does its own work;
				// every handler in this class starts this way.
				VdsAgent.onClick(this, rowView);
				// 选择省份,显示pop
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
						"省        份");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();
						// The lookup runs on rowView, the clicked container, rather than on the
						// whole fragment view. Because of this, a choice only updates the province
						// field of the row that was clicked, even though all rows share the same
						// ids.
						TextView tonTv = (TextView) rowView
								.findViewById(R.id.province);
						tonTv.setText(text);
						tonTv.setTag(value);
						menuZM.dismiss();
					}
				});
				// The popup is anchored to the view with id main and shown at its bottom centre;
				// both branches use the same position.
				View mainView = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			}
		});
		// The usage-years picker works like the province picker; its choice goes to tv_synx.
		RelativeLayout yearRel = (RelativeLayout) line1
				.findViewById(R.id.yearRel);

		yearRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View rowView) {
				VdsAgent.onClick(this, rowView);
				// 选择使用年限,显示pop
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
						"使用年限");
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();
						TextView tonTv = (TextView) rowView
								.findViewById(R.id.tv_synx);
						tonTv.setText(text);
						tonTv.setTag(value);
						menuZM.dismiss();
					}
				});
				View mainView = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
		// The hours picker writes to tv_hour in the clicked row.
		RelativeLayout hourRel = (RelativeLayout) line1
				.findViewById(R.id.hourRel);

		hourRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View rowView) {
				VdsAgent.onClick(this, rowView);
				// 选择小时数,显示pop
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
						"小时数");
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();
						TextView tonTv = (TextView) rowView
								.findViewById(R.id.tv_hour);
						tonTv.setText(text);
						tonTv.setTag(value);
						menuZM.dismiss();
					}
				});
				View mainView = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// The tonnage picker writes to the ton field. Its tag becomes the row's entry in Tons.
		RelativeLayout tonRel = (RelativeLayout) line1
				.findViewById(R.id.tonRel);
		tonRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View rowView) {
				VdsAgent.onClick(this, rowView);
				// 选择吨位,显示pop
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
						"最大起重量");
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();
						TextView tonTv = (TextView) rowView
								.findViewById(R.id.ton);
						tonTv.setText(text);
						tonTv.setTag(value);
						menuZM.dismiss();
					}
				});
				View mainView = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// The walking-type picker writes to tv_et. Its tag feeds walkTypes, which is sent under
		// Equtypes.
		RelativeLayout xingRel = (RelativeLayout) line1
				.findViewById(R.id.xingRel);
		xingRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View rowView) {
				VdsAgent.onClick(this, rowView);
				// 选择行走方式,显示pop
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
						"行走方式");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view
								.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();
						TextView tonTv = (TextView) rowView
								.findViewById(R.id.tv_et);
						tonTv.setText(text);
						tonTv.setTag(value);
						menuZM.dismiss();
					}
				});
				View mainView = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// The brand picker gets the fragment itself and the row code "0", the same code showValue
		// uses to find line1's brand0 field.
		RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
		brandRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// 选择品牌 ,显示pop
				MyQiWindowBrand popMenu2 = new MyQiWindowBrand(getActivity(),
						new ArrayList<>(), ToBuyQiFragment.this,
						"意向品牌", "0");
				// The popup takes parallel lists of sections: value maps, value lists and titles.
				// Here each list has one section, which holds all brands.
				ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
				maplist2.add(brands);
				List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
				arrlist2.add(brandlist);
				List<String> titlelist2 = new ArrayList<String>();
				titlelist2.add("品牌");
				popMenu2.setArrlist(arrlist2);
				popMenu2.setMaplist(maplist2);
				popMenu2.setTitlelist(titlelist2);
				View mainView = getView().findViewById(R.id.main);
				if (!(popMenu2 instanceof PopupWindow)) {
					popMenu2.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) popMenu2, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// Row one is added right away. The null rows and the zero counter mean no extra rows exist
		// yet.
		linearLayout.addView(line1);
		line2 = null;
		line3 = null;
		addcount = 0;




		// The add link can create up to two extra rows, which go in the line2 and line3 slots.
		TextView addLine=(TextView) v.findViewById(R.id.add);
		addLine.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// addcount counts extra rows and only grows from 0 or 1. For example, the first
				// click takes it from 0 to 1 and fills line2, and the second takes it from 1 to 2
				// and fills line3. The check below then hides the add controls, so a third click
				// cannot happen.
				if (0 <= addcount && addcount <= 1) {
					addcount++;
				// The first free slot is filled. If line2 was deleted while line3 still exists,
				// the next click rebuilds line2, which then sits below line3 on screen but is
				// still submitted second.
				if(line2==null){	
					// Extra rows use the layout with a delete control.
					line2 = (LinearLayout) getActivity()
							.getLayoutInflater().inflate(
									R.layout.to_buy_qi_item_new_del, null);
					RelativeLayout rl_del = (RelativeLayout) line2
							.findViewById(R.id.rl_del);
					
					// Deleting a row decrements the counter, detaches the row and nulls its slot
					// so that addNew skips it and the add link can rebuild it. Once the count is
					// back to 1 or lower, the add controls are shown again.
					rl_del.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							--addcount;
							linearLayout.removeView(line2);
							line2=null;
							if (addcount <= 1) {
								addline.setVisibility(View.VISIBLE);
								addLineTv.setVisibility(View.VISIBLE);
								addLineTv1.setVisibility(View.VISIBLE);
							}
						}
					});
					// Row two's pickers repeat row one's. Each one is bound to views found inside
					// line2, so its choices stay in this row.
					RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
					provinceRel.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(final View rowView) {
							VdsAgent.onClick(this, rowView);
							// 选择省份,显示pop
							MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
									"省        份");
							menuZM.setList(provinceslist);
							menuZM.setItemList(provinces);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView textView = (TextView) view
											.findViewById(R.id.textView);
									String text = textView.getText().toString();
									String value = textView.getTag().toString();
									TextView tonTv = (TextView) rowView
											.findViewById(R.id.province);
									tonTv.setText(text);
									tonTv.setTag(value);
									menuZM.dismiss();
								}
							});
							View mainView = getView().findViewById(R.id.main);
							if (!(menuZM instanceof PopupWindow)) {
								menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							}
						}
					});
					RelativeLayout yearRel = (RelativeLayout) line2
							.findViewById(R.id.yearRel);

					yearRel.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(final View rowView) {
							VdsAgent.onClick(this, rowView);
							// 选择使用年限,显示pop
							MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
									"使用年限");
							menuZM.setList(yearlist);
							menuZM.setItemList(year);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView textView = (TextView) view
											.findViewById(R.id.textView);
									String text = textView.getText().toString();
									String value = textView.getTag().toString();
									TextView tonTv = (TextView) rowView
											.findViewById(R.id.tv_synx);
									tonTv.setText(text);
									tonTv.setTag(value);
									menuZM.dismiss();
								}
							});
							View mainView = getView().findViewById(R.id.main);
							if (!(menuZM instanceof PopupWindow)) {
								menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							}
						}
					});
					
					RelativeLayout hourRel = (RelativeLayout) line2
							.findViewById(R.id.hourRel);

					hourRel.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(final View rowView) {
							VdsAgent.onClick(this, rowView);
							// 选择小时数,显示pop
							MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
									"小时数");
							menuZM.setList(hourlist);
							menuZM.setItemList(hour);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView textView = (TextView) view
											.findViewById(R.id.textView);
									String text = textView.getText().toString();
									String value = textView.getTag().toString();
									TextView tonTv = (TextView) rowView
											.findViewById(R.id.tv_hour);
									tonTv.setText(text);
									tonTv.setTag(value);
									menuZM.dismiss();
								}
							});
							View mainView = getView().findViewById(R.id.main);
							if (!(menuZM instanceof PopupWindow)) {
								menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							}
						}
					});

					RelativeLayout tonRel = (RelativeLayout) line2
							.findViewById(R.id.tonRel);
					tonRel.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(final View rowView) {
							VdsAgent.onClick(this, rowView);
							// 选择吨位,显示pop
							MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
									"最大起重量");
							menuZM.setList(tonlist);
							menuZM.setItemList(tons);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView textView = (TextView) view
											.findViewById(R.id.textView);
									String text = textView.getText().toString();
									String value = textView.getTag().toString();
									TextView tonTv = (TextView) rowView
											.findViewById(R.id.ton);
									tonTv.setText(text);
									tonTv.setTag(value);
									menuZM.dismiss();
								}
							});
							View mainView = getView().findViewById(R.id.main);
							if (!(menuZM instanceof PopupWindow)) {
								menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							}
						}
					});

					RelativeLayout xingRel = (RelativeLayout) line2
							.findViewById(R.id.xingRel);
					xingRel.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(final View rowView) {
							VdsAgent.onClick(this, rowView);
							// 选择行走方式,显示pop
							MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
									"行走方式");
							menuZM.setList(xinglist);
							menuZM.setItemList(xing);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView textView = (TextView) view
											.findViewById(R.id.textView);
									String text = textView.getText().toString();
									String value = textView.getTag().toString();
									TextView tonTv = (TextView) rowView
											.findViewById(R.id.tv_et);
									tonTv.setText(text);
									tonTv.setTag(value);
									menuZM.dismiss();
								}
							});
							View mainView = getView().findViewById(R.id.main);
							if (!(menuZM instanceof PopupWindow)) {
								menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							}
						}
					});
					
					// Row code "1" makes showValue write the brand choice into line2.
					RelativeLayout brandRel = (RelativeLayout) line2.findViewById(R.id.brandRel);
					brandRel.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View view) {
							VdsAgent.onClick(this, view);
							// 选择品牌 ,显示pop
							MyQiWindowBrand popMenu2 = new MyQiWindowBrand(getActivity(),
									new ArrayList<>(), ToBuyQiFragment.this,
									"意向品牌", "1");
							ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
							maplist2.add(brands);
							List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
							arrlist2.add(brandlist);
							List<String> titlelist2 = new ArrayList<String>();
							titlelist2.add("品牌");
							popMenu2.setArrlist(arrlist2);
							popMenu2.setMaplist(maplist2);
							popMenu2.setTitlelist(titlelist2);
							View mainView = getView().findViewById(R.id.main);
							if (!(popMenu2 instanceof PopupWindow)) {
								popMenu2.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) popMenu2, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
							}
						}
					});

					// The row is appended at the end of the container.
					linearLayout.addView(line2);
					
					// The scroll is posted so that it runs after layout has measured the new row.
					// For example, with a container 900 px tall and a 300 px row, it scrolls to y
					// 600, which is the top of the newly added last row.
					sv.post(new Runnable() {
						public void run() {
							sv.scrollTo(0, linearLayout.getMeasuredHeight()- line2.getMeasuredHeight());
						}
					});
				}else{
					// Reached when line2 is already filled, so the row goes into the third slot.
					if(line3==null){
						line3 = (LinearLayout) getActivity()
								.getLayoutInflater().inflate(
										R.layout.to_buy_qi_item_new_del, null);
						RelativeLayout rl_del = (RelativeLayout) line3
								.findViewById(R.id.rl_del);
						
						// Same delete logic as row two, but it clears the line3 slot.
						rl_del.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								--addcount;
								linearLayout.removeView(line3);
								line3=null;
								if (addcount <= 1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View rowView) {
								VdsAgent.onClick(this, rowView);
								// 选择省份,显示pop
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
										"省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();
										TextView tonTv = (TextView) rowView
												.findViewById(R.id.province);
										tonTv.setText(text);
										tonTv.setTag(value);
										menuZM.dismiss();
									}
								});
								View mainView = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								}
							}
						});
						RelativeLayout yearRel = (RelativeLayout) line3
								.findViewById(R.id.yearRel);

						yearRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View rowView) {
								VdsAgent.onClick(this, rowView);
								// 选择使用年限,显示pop
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
										"使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();
										TextView tonTv = (TextView) rowView
												.findViewById(R.id.tv_synx);
										tonTv.setText(text);
										tonTv.setTag(value);
										menuZM.dismiss();
									}
								});
								View mainView = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								}
							}
						});
						
						RelativeLayout hourRel = (RelativeLayout) line3
								.findViewById(R.id.hourRel);

						hourRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View rowView) {
								VdsAgent.onClick(this, rowView);
								// 选择小时数,显示pop
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
										"小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();
										TextView tonTv = (TextView) rowView
												.findViewById(R.id.tv_hour);
										tonTv.setText(text);
										tonTv.setTag(value);
										menuZM.dismiss();
									}
								});
								View mainView = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								}
							}
						});

						RelativeLayout tonRel = (RelativeLayout) line3
								.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View rowView) {
								VdsAgent.onClick(this, rowView);
								// 选择吨位,显示pop
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
										"最大起重量");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();
										TextView tonTv = (TextView) rowView
												.findViewById(R.id.ton);
										tonTv.setText(text);
										tonTv.setTag(value);
										menuZM.dismiss();
									}
								});
								View mainView = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								}
							}
						});

						RelativeLayout xingRel = (RelativeLayout) line3
								.findViewById(R.id.xingRel);
						xingRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View rowView) {
								VdsAgent.onClick(this, rowView);
								// 选择行走方式,显示pop
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
										"行走方式");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();
										TextView tonTv = (TextView) rowView
												.findViewById(R.id.tv_et);
										tonTv.setText(text);
										tonTv.setTag(value);
										menuZM.dismiss();
									}
								});
								View mainView = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								}
							}
						});
						
						// Row code "2" routes the brand choice to line3 in showValue.
						RelativeLayout brandRel = (RelativeLayout) line3.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								// 选择品牌 ,显示pop
								MyQiWindowBrand popMenu2 = new MyQiWindowBrand(getActivity(),
										new ArrayList<>(), ToBuyQiFragment.this,
										"意向品牌", "2");
								ArrayList<Map<String, String>> maplist2 = new ArrayList<Map<String, String>>();
								maplist2.add(brands);
								List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
								arrlist2.add(brandlist);
								List<String> titlelist2 = new ArrayList<String>();
								titlelist2.add("品牌");
								popMenu2.setArrlist(arrlist2);
								popMenu2.setMaplist(maplist2);
								popMenu2.setTitlelist(titlelist2);
								View mainView = getView().findViewById(R.id.main);
								if (!(popMenu2 instanceof PopupWindow)) {
									popMenu2.showAtLocation(mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) popMenu2, mainView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
								}
							}
						});

						// line3 is appended after the existing rows and then scrolled into view,
						// the same way as row two.
						linearLayout.addView(line3);
						
						sv.post(new Runnable() {
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight()- line3.getMeasuredHeight());
							}
						});
					}
				}
			  }if(addcount>1){
					// Once two extra rows exist, all three add controls are hidden. Only a delete
					// brings them back.
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});

		
		// The submit button is disabled at the start of each submit. Every validation failure,
		// server rejection, parse error or network failure re-enables it. A successful post leaves
		// it disabled while the success screen opens.
		basicbutton = (Button) v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				basicbutton.setClickable(false);
				addNew();
			}
		});

		/* 请求 获取品目录 */
		getBrandByTypeId();
		// getBrandByTypeId has only started an asynchronous request at this point, so the view is
		// returned before the option lists are filled.
		return v;
	}

	/**
	 * Fetches the option ranges for proType. One response fills all six value lists and label maps
	 * that the pickers share.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.shop.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proType);
		// The lists are only changed inside the success callback, and only when the response
		// reports success.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The response is parsed into a map. Only a Boolean true under "success" passes,
				// because Boolean.equals rejects a string such as "true".
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());

					// All lists and maps are cleared first, so a repeated load replaces the
					// options instead of adding duplicates.
					provinceslist.clear(); provinces.clear();
					brandlist.clear(); brands.clear();
					tonlist.clear(); tons.clear();
					yearlist.clear(); year.clear();
					hourlist.clear(); hour.clear();
					xinglist.clear(); xing.clear();
					// For each entry, the trimmed Value is appended to the list and mapped to its
					// trimmed Text. If a Value appears twice, the list keeps both copies and the
					// map keeps the later Text.
					List<Map<String, Object>> shenlist = JsonChangeTools
							.getList(data.get("Province").toString());
					for (int i = 0; i < shenlist.size(); i++) {
						provinceslist.add(shenlist.get(i).get("Value")
								.toString().trim());
						provinces.put(shenlist.get(i).get("Value").toString()
								.trim(), shenlist.get(i).get("Text").toString()
								.trim());
					}

					// Brand entries follow the same Value-to-Text pattern; these are the values
					// and labels that the brand popup receives.
					List<Map<String, Object>> Brandlist = JsonChangeTools
							.getList(data.get("Brand").toString());
					for (int i = 0; i < Brandlist.size(); i++) {
						brandlist.add(Brandlist.get(i).get("Value").toString()
								.trim());
						brands.put(Brandlist.get(i).get("Value").toString()
								.trim(), Brandlist.get(i).get("Text").toString()
								.trim());
					}

					// Tonnage entries come from the "Ton" array.
					List<Map<String, Object>> Toslist = JsonChangeTools
							.getList(data.get("Ton").toString());
					for (int i = 0; i < Toslist.size(); i++) {
						tonlist.add(Toslist.get(i).get("Value").toString()
								.trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(),
								Toslist.get(i).get("Text").toString().trim());
					}

					// Usage-year entries come from the "Year" array.
					List<Map<String, Object>> Yearlist = JsonChangeTools
							.getList(data.get("Year").toString());
					for (int i = 0; i < Yearlist.size(); i++) {
						yearlist.add(Yearlist.get(i).get("Value").toString()
								.trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(),
								Yearlist.get(i).get("Text").toString().trim());
					}
					
					// Hour entries come from the "Hour" array.
					List<Map<String, Object>> Hourlist = JsonChangeTools
							.getList(data.get("Hour").toString());
					for (int i = 0; i < Hourlist.size(); i++) {
						hourlist.add(Hourlist.get(i).get("Value").toString()
								.trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(),
								Hourlist.get(i).get("Text").toString().trim());
					}

					// Walking-type entries come from the "EquType" array and fill xinglist and
					// xing.
					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(data.get("EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString()
								.trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(),
								Xinglist.get(i).get("Text").toString().trim());
					}
				}
			}

			// A failed load fills nothing and shows the network message, so the popups open with
			// empty lists.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A toast needs the activity, so the alert is skipped when the fragment is no
				// longer attached.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}




	/**
	 * Writes a brand choice into a row's brand0 field: labels go to the text and values to the
	 * tag. The type code picks the row ("0" is line1, "1" is line2, "2" is line3), and any other
	 * code changes nothing.
	 */
	public void showValue(String type,ArrayList<String> boxvallist,
			ArrayList<String> boxtextlist) {
		TextView tv =null;
		if("0".equals(type)){
		  tv = (TextView) line1.findViewById(R.id.brand0);
		}else if("1".equals(type)){
		  tv = (TextView) line2.findViewById(R.id.brand0);
		}else if("2".equals(type)){
		  tv = (TextView) line3.findViewById(R.id.brand0);
		}
		if(tv!=null){
			// Arrays.toString gives "[A, B]", and cutting the first and last characters leaves "A,
			// B". An empty list gives "[]", which becomes "". addNew treats an empty result as no
			// brand chosen.
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(
					1,
					Arrays.toString(boxtextlist.toArray()).length() - 1));
			// The tag gets the values in the same comma-space form. addNew later joins rows with
			// '#' because a single row can already contain commas.
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(
					1,
					Arrays.toString(boxvallist.toArray()).length() - 1));
		}
	}




	/**
	 * 提交求购信息
	 */
	private void addNew() {
		// Validates every present row in order, builds the joined request parameters and posts
		// them. The first empty field stops the submit with a toast and re-enables the button.
		String url = "https://www.shop.example/api/BuyNew/AddNew";
		/* 省份标识 */
		String provices = "";
		/* 行走方式 */
		String walkTypes = "";
		// Nothing assigns enters, so IsEnters is sent as an empty string.
		String enters = "";
		/* 起重吨位 */
		String tons = "";
		/* 使用年限 */
		String years = "";
		/* 小时数 */
		String hours = "";
		/* 品牌description */
		String brands = "";
		/* 品牌id */
		String brandIds = "";
		/* 出价 */
		String prices = "";
		/* 台数 */
		String nums = "";
		
		
		// Row one starts each joined string. Later rows add a separator and their own value, so
		// each position in every string belongs to the same row.
		if (line1 != null) {
			TextView provice = (TextView) line1.findViewById(R.id.province);
			// The province tag holds the value the picker copied from the chosen popup item. The
			// visible text is only the label.
			String provice1 = provice.getTag().toString();
			provices = provice1;
			if (provice1.isEmpty()||provice1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView ton = (TextView) line1.findViewById(R.id.ton);
			String ton1 = ton.getTag().toString();
			tons = ton1;
			// The field copy is updated before the check below, so it already includes this row
			// when the check fails.
			ton_ = tons;
			if (ton1.isEmpty()||ton1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择最大起重量！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText price = (EditText) line1.findViewById(R.id.price);
			// trackEditTextSilent returns the EditText's content for reading here. Price is not
			// trimmed, so a price made only of spaces passes the empty check.
			String price1 = VdsAgent.trackEditTextSilent(price).toString();
			prices = price1;
			price_ = prices;
			if (price1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			// The brand text and tag are both checked. Each holds the "A, B" form written by
			// showValue.
			TextView brand = (TextView) line1.findViewById(R.id.brand0);
			String brandid1 = brand.getTag().toString();
			String brand1 = brand.getText().toString();
			brands = brand1;
			brandIds = brandid1;
			brand_ =  brandid1;
			if (brand1.isEmpty()||brandid1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText num = (EditText) line1.findViewById(R.id.num);
			String num1 = VdsAgent.trackEditTextSilent(num).toString();
			nums = num1;
			if (num1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView year =(TextView) line1.findViewById(R.id.tv_synx);
			String year1= year.getTag().toString();
			years=year1;
			year_=year1;
			if (year1.isEmpty()||year1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView walk = (TextView) line1.findViewById(R.id.tv_et);
			String walk1= walk.getTag().toString();
			walkTypes=walk1;
			walkType_ = walk1;
			if (walk1.isEmpty()||walk1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择行走方式！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour = (TextView) line1.findViewById(R.id.tv_hour);
			String hour1= hour.getTag().toString();
			hours=hour1;
			hour_ = hour1;
			if (hour1.isEmpty()||hour1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
		}
		
		
		
		// Row two is read only while its slot is filled; a deleted row has been set to null and is
		// skipped.
		if (line2 != null) {
			TextView provice = (TextView) line2.findViewById(R.id.province);
			String provice2 = provice.getTag().toString();
			// Example: with provinces 11 in row one and 12 in row two, ProvinceId becomes "11,12".
			// Tons, prices, nums, years, walking types and hours are joined the same way.
			provices = provices + "," + provice2;
			if (provice2.isEmpty()||provice2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView ton = (TextView) line2.findViewById(R.id.ton);
			String ton2 = ton.getTag().toString();
			tons = tons + "," + ton2;
			ton_= tons;
			if (ton2.isEmpty()||ton2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择额度载重！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			EditText price = (EditText) line2.findViewById(R.id.price);
			String price2 = VdsAgent.trackEditTextSilent(price).toString();
			prices = prices + "," + price2;
			price_ = prices;
			if (price2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView brand = (TextView) line2.findViewById(R.id.brand0);
			String brandid2 = brand.getTag().toString();
			String brand2 = brand.getText().toString();
			// Brands and brand ids are joined with '#' because each row's value is already
			// comma-separated. For example, "A, B" and "C" become "A, B#C".
			brands = brands + "#" + brand2;
			brandIds = brandIds + "#" + brandid2;
			brand_ = brandIds;
			if (brand2.isEmpty()||brandid2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText num = (EditText) line2.findViewById(R.id.num);
			String num2 = VdsAgent.trackEditTextSilent(num).toString();
			nums = nums + "," + num2;
			if (num2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView year =(TextView) line2.findViewById(R.id.tv_synx);
			String year2= year.getTag().toString();
			years=years+","+year2;
			year_=years;
			if (year2.isEmpty()||year2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView walk = (TextView) line2.findViewById(R.id.tv_et);
			String walk2= walk.getTag().toString();
			walkTypes=walkTypes+","+walk2;
			walkType_ = walkTypes;
			if (walk2.isEmpty()||walk2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择行走方式！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour = (TextView) line2.findViewById(R.id.tv_hour);
			String hour2= hour.getTag().toString();
			hours=hours+","+hour2;
			hour_ = hours;
			if (hour2.isEmpty()||hour2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}

		}
		
		
		// Row three follows the same checks and joins as row two.
		if (line3 != null) {
			TextView provice = (TextView) line3.findViewById(R.id.province);
			String provice3 = provice.getTag().toString();
			provices = provices + "," + provice3;
			if (provice3.isEmpty()||provice3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView ton = (TextView) line3.findViewById(R.id.ton);
			String ton3 = ton.getTag().toString();
			tons = tons + "," + ton3;
			ton_ = tons;
			if (ton3.isEmpty()||ton3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择额度载重！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			EditText price = (EditText) line3.findViewById(R.id.price);
			String price3 = VdsAgent.trackEditTextSilent(price).toString();
			prices = prices + "," + price3;
			price_ = prices;
			if (price3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView brand = (TextView) line3.findViewById(R.id.brand0);
			String brandid3 = brand.getTag().toString();
			String brand3 = brand.getText().toString();
			brands = brands + "#" + brand3;
			brandIds = brandIds + "#" + brandid3;
			brand_ = brandIds;
			if (brand3.isEmpty()||brandid3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText num = (EditText) line3.findViewById(R.id.num);
			String num3 = VdsAgent.trackEditTextSilent(num).toString();
			nums = nums + "," + num3;
			if (num3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView year =(TextView) line3.findViewById(R.id.tv_synx);
			String year3= year.getTag().toString();
			years=years+","+year3;
			year_=years;
			if (year3.isEmpty()||year3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView walk = (TextView) line3.findViewById(R.id.tv_et);
			String walk3= walk.getTag().toString();
			walkTypes=walkTypes+","+walk3;
			walkType_ = walkTypes;
			if (walk3.isEmpty()||walk3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择行走方式！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour = (TextView) line3.findViewById(R.id.tv_hour);
			String hour3= hour.getTag().toString();
			hours=hours+","+hour3;
			hour_ = hours;
			if (hour3.isEmpty()||hour3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}

		}
		// These checks run on the joined strings after all rows have been read.
		if(provices.isEmpty()){
			Toast toast = Toast.makeText(getActivity(), "请选择省份！",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
			basicbutton.setClickable(true);
		}else if(tons.isEmpty()){
			Toast toast = Toast.makeText(getActivity(), "请选择正确的吨位！",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
			basicbutton.setClickable(true);
		}else{
			// 联系人
			String contant = VdsAgent.trackEditTextSilent(contacts).toString().trim();
			if (contant.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入联系人名称！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
			} else {
				// 联系人电话
				String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
				// The phone must be at least 11 characters after trimming and must also pass
				// VerificationUtil.checkMobile.
				if (tel.isEmpty() || tel.length() < 11
						|| (!VerificationUtil.checkMobile(tel))) {
					Toast toast = Toast.makeText(getActivity(), "请输入正确的联系方式！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
					basicbutton.setClickable(true);
				} else {
					
					// Writes the joined province string to the log at error level.
					Log.e("ProvinceId",provices);
					
					// Parameters for this product type are the joined row strings. The other keys
					// are sent as empty strings.
					AjaxParams ajaxParams = new AjaxParams();
					ajaxParams.put("ProvinceId", provices);
					ajaxParams.put("ProType", proType);
					ajaxParams.put("Contacts",contant);
					ajaxParams.put("ContactTel", tel);
					// The walking-type values are sent under Equtypes below; the WalkTypes key
					// itself is sent empty.
					ajaxParams.put("WalkTypes", "");
					ajaxParams.put("Tons", tons);
					ajaxParams.put("Brands", brands);
					ajaxParams.put("BrandIds", brandIds);
					ajaxParams.put("Prices", prices);
					ajaxParams.put("Nums", nums);
					ajaxParams.put("PricesQTs", "");
					ajaxParams.put("NumsQTs", "");
					ajaxParams.put("DescQTs", "");
					// CreateUser comes from the application singleton's user id.
					ajaxParams.put("CreateUser", SHSApplication.getInstance()
							.getUserId_2());
					ajaxParams.put("Status", "");
					ajaxParams.put("IsDel", "");
					ajaxParams.put("UseYears", years);
					ajaxParams.put("IsEnters", enters);
					ajaxParams.put("Hours", hours);
					ajaxParams.put("Powers", "");
					ajaxParams.put("Equtypes", walkTypes);
					ajaxParams.put("Drivetypes", "");
					ajaxParams.put("Booms", "");
					ajaxParams.put("Kilometres", "");
					ajaxParams.put("Fills", "");
					ajaxParams.put("Hammermodels", "");

					// The success screen is opened only after the server accepts the post.
					http.post(url, ajaxParams, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// If the fragment is no longer attached, there is no activity for the
							// Intent or toast, so the response is dropped.
							if (getActivity() == null) {
								return;
							}
							try {
								JSONObject object = new JSONObject(t);
								// On success, the field copies are passed as extras. The button
								// stays disabled.
								if (object.getBoolean("success")) {
									Intent intent = new Intent(getActivity(),
											ToBuyHallSuccessActivity.class);
									intent.putExtra("walkType", walkType_);
									intent.putExtra("ton", ton_);
									intent.putExtra("brand", brand_);
									intent.putExtra("price", price_);
									intent.putExtra("key", key_);
									startActivity(intent);
								} else {
									// The server's message is shown as is, and the button is
									// enabled again so the user can retry.
									Toast toast = Toast.makeText(getActivity(),
											object.getString("message"),
											Toast.LENGTH_SHORT);
									if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
									basicbutton.setClickable(true);
								}
							} catch (JSONException e) {
								// A response that does not parse as JSON with a "success" field
								// shows a format error and re-enables the button.
								e.printStackTrace();
								Toast toast = Toast.makeText(getActivity(),
										"数据格式错误......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
								basicbutton.setClickable(true);

							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// On a network failure, the user sees a toast and the button is
							// enabled again, unless the fragment is no longer attached.
							super.onFailure(t, errorNo, strMsg);
							if (getActivity() == null) {
								return;
							}
							Toast toast = Toast.makeText(getActivity(),
									"网络异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
							basicbutton.setClickable(true);

						}
					});
				}
			}
		}
	}



	

}
