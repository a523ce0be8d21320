/*
 * Builds a purchase-request form with one fixed row and up to two removable extra rows; in each
 * row the user picks province, year, hour, ton, xing and brand values from popups and types a
 * price and a quantity. getBrandByTypeId fills the shared option lists and maps from the server,
 * and every row's popups read those same collections. A pick writes display text into a row field
 * and its id into that field's tag, and brand picks come back through showValue with a row index.
 * On submit, addNew reads the tags of each row, validates them, joins the values into delimited
 * strings and posts them, opening ToBuyHallSuccessActivity on success.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyBengWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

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
 * Fragment that owns the form's rows, the option collections they share, and the submit flow;
 * `http` is not declared here, so the requests go through the client inherited from BasicFragment.
 */
public class ToBuyBengFragment extends BasicFragment {
	private EditText contacts;
	private EditText contactTel;
	private LinearLayout linearLayout;
	private LinearLayout line1;
	private LinearLayout line2;
	private LinearLayout line3;
	private RelativeLayout addline;
	private Button basicbutton;
	/**
	 * Number of extra rows on screen, kept between 0 and 2 by the add and delete handlers; the add
	 * controls are hidden when it reaches 2.
	 */
	private int addcount;
	private TextView addLineTv;
	private TextView addLineTv1;
	private ScrollView sv;
	/**
	 * Brand options: the key is the server's trimmed Value (an id) and the value is its Text.
	 * brandlist holds the same keys in server order, and the popups use both.
	 */
	private Map<String, String> brands = new HashMap<String, String>();
	private ArrayList<String> brandlist = new ArrayList<String>();
	/**
	 * Ton options, filled from the server's Boom array. tonlist keeps the order and tons maps each
	 * Value to its Text.
	 */
	private Map<String, String> tons = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	/**
	 * Province options, filled from the Province array with the same Value-to-Text layout.
	 */
	private Map<String, String> provinces = new HashMap<String, String>();
	private ArrayList<String> provinceslist = new ArrayList<String>();
	/**
	 * Hour options from the Hour array. The map and list are cleared and refilled together, so
	 * they always hold the same keys.
	 */
	private Map<String, String> hour = new HashMap<String, String>();
	private ArrayList<String> hourlist = new ArrayList<String>();
	/**
	 * Year options from the Year array, feeding the popup that writes into tv_synx.
	 */
	private Map<String, String> year = new HashMap<String, String>();
	private ArrayList<String> yearlist = new ArrayList<String>();
	/**
	 * xing options from the EquType array, feeding the popup that writes into tv_et.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * Sent as the ProType parameter on submit; getBrandByTypeId hardcodes the same "36" as
	 * proTypeId when it loads the options.
	 */
	private String proType = "36";
	/**
	 * walkType_, ton_, brand_, price_ and key_ are passed as extras to the success screen. addNew
	 * overwrites the first four with the joined strings while it reads the rows, and key_ stays ""
	 * in the code shown.
	 */
	private String walkType_ = "";
	private String ton_;
	private String brand_;
	private String price_;
	/**
	 * Sent as the "key" extra after a successful submit.
	 */
	private String key_ = "";
	private String enters_ = "";
	private String year_;
	private String hour_;

	/**
	 * Inflates the form, pre-fills the contact fields, wires line1's popups, the add-row button
	 * and submit, and then starts loading options. The returned view is the fragment root that
	 * every popup anchors to through R.id.main.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with a null parent, so the view is returned as-is to become the
		// fragment's root.
		View v = inflater.inflate(R.layout.to_buy_wajf, null);
		sv = (ScrollView) v.findViewById(R.id.sv);
		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);
		/* 回显联系人 联系电话 */
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		// Contact pre-fill: a null type leaves both fields blank, "0" uses the personal name and
		// login phone, and any other value uses the business contact person and phone.
		if (comOrPer == null) {
			contacts.setText("");
			contactTel.setText("");
		} else {
			if ("0".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getName().trim());
				contactTel.setText(SHSApplication.getInstance().getTelLog()
						.trim());
			} else {
				contacts.setText(SHSApplication.getInstance()
						.getBusContactPer().trim());
				contactTel.setText(SHSApplication.getInstance()
						.getBusContactTel().trim());
			}
		}

		// Container that holds the rows in insertion order. line1 is added once here, and extra
		// rows are appended to the end with addView.
		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
		addline = (RelativeLayout) v.findViewById(R.id.addRel);

		addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
		addLineTv = (TextView) v.findViewById(R.id.addLineTv);
		// line1 uses the item layout without a delete control, so it is never removed and addNew
		// can always read it.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.to_buy_beng_item_new, null);

		// Each selector is a RelativeLayout. Its click listener receives that same layout as
		// clickedView, so findViewById on clickedView finds the field in this row only and keeps
		// picks in separate rows apart.
		RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
		provinceRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View clickedView) {
				// A new popup is built on every tap and is handed the shared provinceslist and
				// provinces at that moment. If getBrandByTypeId has not finished, those
				// collections are still empty.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "省        份");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long rowId) {
								// The tapped item's text becomes the visible label and its tag
								// becomes the field's tag. addNew later reads that tag with
								// getTag().toString() as the selected id, so the item view must
								// carry a tag.
								TextView textView = (TextView) itemView
										.findViewById(R.id.textView);
								String string = textView.getText().toString();
								String tag = textView.getTag()
										.toString();
								TextView tonTv = (TextView) clickedView
										.findViewById(R.id.province);
								tonTv.setText(string);
								tonTv.setTag(tag);
								menuZM.dismiss();
							}
						});

				// 显示窗口
				final View view = getView().findViewById(R.id.main); // 获取根视图

				// BOTTOM with CENTER_HORIZONTAL and zero offsets places the popup at the bottom
				// centre of the window holding the R.id.main root. getView() is non-null here only
				// while the fragment's view exists.
				menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 居中显示
			}
		});

		// Year selector: the same flow as the province selector, using yearlist and year and
		// writing into tv_synx.
		RelativeLayout yearRel = (RelativeLayout) line1.findViewById(R.id.yearRel);
		yearRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View clickedView) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "使用年限");
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long rowId) {
						TextView textView = (TextView) itemView
								.findViewById(R.id.textView);
						String string = textView.getText().toString();
						String tag = textView.getTag().toString();
						TextView tonTv = (TextView) clickedView
								.findViewById(R.id.tv_synx);
						tonTv.setText(string);
						tonTv.setTag(tag);
						menuZM.dismiss();
					}
				});

				// 显示窗口
				final View view = getView().findViewById(R.id.main); // 获取根视图

				menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 居中显示
			}
		});

		// Hour selector: uses hourlist and hour and writes into tv_hour, which addNew later reads
		// as Hours.
		RelativeLayout hourRel = (RelativeLayout) line1.findViewById(R.id.hourRel);
		hourRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View clickedView) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "小时数");
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long rowId) {
						TextView textView = (TextView) itemView
								.findViewById(R.id.textView);
						String string = textView.getText().toString();
						String tag = textView.getTag().toString();
						TextView tonTv = (TextView) clickedView
								.findViewById(R.id.tv_hour);
						tonTv.setText(string);
						tonTv.setTag(tag);
						menuZM.dismiss();
					}
				});

				// 显示窗口
				final View view = getView().findViewById(R.id.main); // 获取根视图

				menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 居中显示
			}
		});

		// Ton selector: uses tonlist and tons, which come from the Boom array, and writes into the
		// ton field that is posted as Booms.
		RelativeLayout tonRel = (RelativeLayout) line1.findViewById(R.id.tonRel);
		tonRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View clickedView) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "臂架长度");
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long rowId) {
						TextView textView = (TextView) itemView
								.findViewById(R.id.textView);
						String string = textView.getText().toString();
						String tag = textView.getTag().toString();
						TextView tonTv = (TextView) clickedView.findViewById(R.id.ton);
						tonTv.setText(string);
						tonTv.setTag(tag);
						menuZM.dismiss();
					}
				});

				// 显示窗口
				final View view = getView().findViewById(R.id.main); // 获取根视图

				menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 居中显示
			}
		});

		// xing selector: uses xinglist and xing and writes into tv_et, whose tag is posted as
		// Equtypes.
		RelativeLayout xingRel = (RelativeLayout) line1.findViewById(R.id.xingRel);
		xingRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View clickedView) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
						null, "汽车底盘");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long rowId) {
						TextView textView = (TextView) itemView
								.findViewById(R.id.textView);
						String string = textView.getText().toString();
						String tag = textView.getTag().toString();
						TextView tonTv = (TextView) clickedView.findViewById(R.id.tv_et);
						tonTv.setText(string);
						tonTv.setTag(tag);
						menuZM.dismiss();
					}
				});

				// 显示窗口
				final View view = getView().findViewById(R.id.main); // 获取根视图

				menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 居中显示
			}
		});


		// The brand picker does not write the field itself. It gets this fragment and the row
		// index "0", and the result reaches line1's brand0 through showValue with that same index.
		RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
		brandRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				MyBengWindowBrand popMenu = new MyBengWindowBrand(
						getActivity(), new ArrayList<String>(),
						ToBuyBengFragment.this, "意向品牌", "0");
				// The picker takes parallel lists of maps, value lists and titles. Here each list
				// has one entry, so it shows a single brand group built from the shared brands and
				// brandlist objects.
				ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				maplist.add(brands);
				List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
				arrlist.add(brandlist);
				List<String> titlelist = new ArrayList<String>();
				titlelist.add("品牌");
				popMenu.setArrlist(arrlist);
				popMenu.setMaplist(maplist);
				popMenu.setTitlelist(titlelist);
				// 显示窗口
				final View view = getView().findViewById(R.id.main); // 获取根视图

				popMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 居中显示
			}
		});

		// line1 is added before any extra row, so it stays first in the container.
		linearLayout.addView(line1);
		// These are reset every time the view is built, because a recreated view starts with only
		// line1. Stale references would point at rows that are no longer attached.
		line2 = null;
		line3 = null;
		addcount = 0;

		// The add handler fills the first empty slot, line2 before line3. If line2 is deleted
		// while line3 exists, the next add rebuilds line2 at the end of the container, so the
		// screen shows line1, line3, line2 while addNew still reads line2 before line3.
		TextView addLine = (TextView) v.findViewById(R.id.add);
		addLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A new row is created only when 0 or 1 extra rows exist. At 2, the handler goes
				// straight to the visibility check below.
				if (addcount >= 0 && addcount <= 1) {
					if (line2 == null) {
						// The counter is raised as soon as the slot is chosen, so the visibility
						// check at the end of this handler sees the new total.
						addcount++;
						line2 = (LinearLayout) getActivity()
								.getLayoutInflater().inflate(
										R.layout.to_buy_beng_item_new_del,
										null);
						// Deleting a row lowers the counter, detaches the row and clears its
						// reference. addNew then skips the row, and the next add can reuse the
						// slot.
						RelativeLayout rl_del = (RelativeLayout) line2
								.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								addcount--;
								linearLayout.removeView(line2);
								line2 = null;
								// With at most one extra row left there is room for another row,
								// so the add controls are shown again.
								if (addcount <= 1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						/* 初始化新的布局数据 */
						RelativeLayout provinceRel = (RelativeLayout) line2
								.findViewById(R.id.provinceRel);
						// line2 gets its own copies of line1's selector listeners. Because each
						// listener searches inside the tapped layout, picks here touch only
						// line2's fields.
						provinceRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.province);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout hourRel = (RelativeLayout) line2
								.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.tv_hour);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout yearRel = (RelativeLayout) line2
								.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.tv_synx);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout tonRel = (RelativeLayout) line2
								.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "臂架长度");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.ton);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout xingRel = (RelativeLayout) line2
								.findViewById(R.id.xingRel);
						xingRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "汽车底盘");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.tv_et);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout brandRel = (RelativeLayout) line2
								.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								// Index "1" makes showValue write the brand result into line2's
								// brand0.
								MyBengWindowBrand popMenu = new MyBengWindowBrand(
										getActivity(), new ArrayList<String>(),
										ToBuyBengFragment.this, "意向品牌", "1");
								ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								popMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						// The row is attached before scrolling, so the next layout pass measures
						// it.
						linearLayout.addView(line2);
						// post runs the scroll after that layout pass, when the measured heights
						// include the new row. Scrolling to the container height minus the row
						// height brings the new row's top into view: with a container of 900 px
						// and a row of 300 px, the view scrolls to y = 600.
						sv.post(new Runnable() {

							@Override
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight()
										- line2.getMeasuredHeight());
							}
						});
					} else if (line3 == null) {
						// Second extra slot: built exactly like line2 but stored in line3, with
						// brand index "2".
						addcount++;
						line3 = (LinearLayout) getActivity()
								.getLayoutInflater().inflate(
										R.layout.to_buy_beng_item_new_del,
										null);
						RelativeLayout rl_del = (RelativeLayout) line3
								.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Deleting line3 follows the same rules as deleting line2: the
								// counter goes down, the row is removed and the slot is freed for
								// the next add.
								addcount--;
								linearLayout.removeView(line3);
								line3 = null;
								if (addcount <= 1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						/* 初始化新的布局数据 */
						RelativeLayout provinceRel = (RelativeLayout) line3
								.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.province);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout hourRel = (RelativeLayout) line3
								.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.tv_hour);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout yearRel = (RelativeLayout) line3
								.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.tv_synx);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout tonRel = (RelativeLayout) line3
								.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "臂架长度");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.ton);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout xingRel = (RelativeLayout) line3
								.findViewById(R.id.xingRel);
						xingRel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View clickedView) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "汽车底盘");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View itemView, int position,
													long rowId) {
												TextView textView = (TextView) itemView
														.findViewById(R.id.textView);
												String string = textView
														.getText().toString();
												String tag = textView.getTag()
														.toString();
												TextView tonTv = (TextView) clickedView
														.findViewById(R.id.tv_et);
												tonTv.setText(string);
												tonTv.setTag(tag);
												menuZM.dismiss();
											}
										});

								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						RelativeLayout brandRel = (RelativeLayout) line3
								.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								// Index "2" routes the brand result to line3 in showValue.
								MyBengWindowBrand popMenu = new MyBengWindowBrand(
										getActivity(), new ArrayList<String>(),
										ToBuyBengFragment.this, "意向品牌", "2");
								ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								// 显示窗口
								final View view = getView().findViewById(
										R.id.main); // 获取根视图

								popMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
										0); // 居中显示
							}
						});

						// line3 is appended after whatever rows are already in the container, then
						// scrolled into view in the same way as line2.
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

				// When two extra rows exist, the add button and both hint texts are hidden. The
				// delete handlers show them again.
				if (addcount > 1) {
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});

		basicbutton = (Button) v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button is disabled before submitting so it cannot fire twice. Each
				// validation failure and each error response in addNew enables it again. The
				// success path leaves it disabled while the next screen opens.
				basicbutton.setClickable(false);
				addNew();
			}
		});

		// Options load once the view is built. Until the response arrives, every popup opens with
		// empty lists.
		getBrandByTypeId();

		return v;

	}

	/**
	 * Loads the option ranges for product type 36 with a GET request. On a true "success" it
	 * clears all six list/map pairs and refills them from the Province, Brand, Boom, Year, EquType
	 * and Hour arrays in data.
	 */
	private void getBrandByTypeId() {
		String url = "https://www.shop-api.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "36");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// equals(true) compares against a boxed Boolean, so only a JSON boolean true
				// passes. A string "true" would not match, and the option lists would keep their
				// old contents.
				if (resultsuccess.get("success").equals(true)) {
					// Each list and its map are cleared together before refilling, so a repeated
					// load replaces the options instead of adding duplicates.
					provinceslist.clear();
					provinces.clear();
					brandlist.clear();
					brands.clear();
					tonlist.clear();
					tons.clear();
					yearlist.clear();
					year.clear();
					xinglist.clear();
					xing.clear();
					hourlist.clear();
					hour.clear();
					// data is parsed again from its string form, and each array is parsed from its
					// own toString output.
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					List<Map<String, Object>> shenlist = JsonChangeTools.getList(data.get("Province").toString());
					// Each entry's trimmed Value becomes both a list item and a map key, and its
					// trimmed Text becomes the map value. For example, {Value:" 12 ", Text:"A"}
					// adds "12" to provinceslist and maps "12" to "A". A repeated Value appears
					// twice in the list but keeps one map entry, whose Text is the last one read.
					for (int i = 0; i<shenlist.size();i++){
						provinceslist.add(shenlist.get(i).get("Value").toString().trim());
						provinces.put(shenlist.get(i).get("Value").toString().trim(),shenlist.get(i).get("Text").toString().trim());


					}
					// Brand entries fill brandlist and brands, which the brand picker receives for
					// every row.
					List<Map<String, Object>> Brandlist = JsonChangeTools.getList(data.get("Brand").toString());
					for (int i = 0; i<Brandlist.size();i++){
						brandlist.add(Brandlist.get(i).get("Value").toString().trim());
						brands.put(Brandlist.get(i).get("Value").toString().trim(),Brandlist.get(i).get("Text").toString().trim());


					}
					// The Boom array feeds tonlist and tons, the source for each row's ton
					// selector.
					List<Map<String, Object>> Toslist = JsonChangeTools.getList(data.get("Boom").toString());
					for (int i = 0; i<Toslist.size();i++){
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(),Toslist.get(i).get("Text").toString().trim());

					}
					// The Year array feeds the year selector behind tv_synx.
					List<Map<String, Object>> Yearlist = JsonChangeTools.getList(data.get("Year").toString());
					for (int i = 0; i<Yearlist.size();i++){
						yearlist.add(Yearlist.get(i).get("Value").toString().trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(),Yearlist.get(i).get("Text").toString().trim());

					}
					// The EquType array feeds xinglist and xing, behind tv_et.
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0; i<Xinglist.size();i++){
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(),Xinglist.get(i).get("Text").toString().trim());

					}
					// The Hour array feeds the hour selector behind tv_hour.
					List<Map<String, Object>> Hourlist = JsonChangeTools.getList(data.get("Hour").toString());
					for (int i = 0; i<Hourlist.size();i++){
						hourlist.add(Hourlist.get(i).get("Value").toString().trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(),Hourlist.get(i).get("Text").toString().trim());

					}


				}


			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The callback can arrive after the fragment has detached. getActivity() is then
				// null and there is no context for the toast, so the failure is dropped.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}

	/**
	 * Writes a brand pick into the brand0 field of the row chosen by type: "0" for line1, "1" for
	 * line2, "2" for line3. These are the same indices the brand pickers were built with. Any
	 * other type leaves tv null and changes nothing.
	 */
	public void showValue(String type, ArrayList<String> boxvallist,
			ArrayList<String> boxtextlist) {
		TextView tv = null;
		if ("0".equals(type)) {
			tv = (TextView) line1.findViewById(R.id.brand0);
		} else if ("1".equals(type)) {
			tv = (TextView) line2.findViewById(R.id.brand0);
		} else if ("2".equals(type)) {
			tv = (TextView) line3.findViewById(R.id.brand0);
		}

		if (tv != null) {
			// Arrays.toString gives "[a, b]", and the substring removes the brackets, giving "a,
			// b". An empty list gives "[]" and becomes "", which addNew treats as no brand chosen.
			String val = Arrays.toString(boxtextlist.toArray()).substring(1,
					Arrays.toString(boxtextlist.toArray()).length() - 1);
			tv.setText(val);
			// The ids are joined the same way, so choosing ids 3 and 7 sets the tag to "3, 7".
			// addNew sends that tag in BrandIds.
			String tag = Arrays.toString(boxvallist.toArray()).substring(1,
					Arrays.toString(boxvallist.toArray()).length() - 1);
			tv.setTag(tag);
		}
	}

	/**
	 * Reads line1, then line2 and line3 when present, checking each field in a fixed order. The
	 * first blank field shows a toast, enables the button again and returns. After the contact
	 * checks pass, it posts every joined string at once.
	 */
	@SuppressLint("NewApi")
	private void addNew() {
		String url = "https://www.shop-api.example/api/BuyNew/AddNew";
		// Each accumulator starts empty. line1 sets it, and each later row appends with ","
		// (brands and brandIds use "#"). The nth item in every string therefore belongs to the nth
		// row read.
		String provices = "";
		String tons = "";
		String years = "";
		String hours = "";
		String prices = "";
		String walkTypes = "";
		String nums = "";
		String brands = "";
		String brandIds = "";
		// enters is never changed here and is posted as IsEnters.
		String enters = "";

		TextView provice;
		String provice1;
		TextView ton;
		String ton1;
		EditText price;
		String price1;
		TextView brand;
		String brandid1;
		String brand1;
		EditText num;
		String num1;
		TextView year ;
		String year1 ;
		TextView walk;
		String walk1;
		TextView hour;
		String hour1;
		// line1 is created in onCreateView and never cleared, so its block runs on every submit
		// made after the view is built.
		if (line1 != null) {
			provice = (TextView) line1.findViewById(R.id.province);
			// An empty tag string means nothing has been picked. The field must carry a tag before
			// submit, because the tag is read with toString() before the emptiness check.
			provice1 = provice.getTag().toString();
			provices = provice1;
			if (provice1.isEmpty() || provice1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				// toast is always a Toast, so this goes through the VdsAgent.showToast branch.
				// Every toast in this class uses the same pattern.
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			ton = (TextView) line1.findViewById(R.id.ton);
			ton1 = ton.getTag().toString();
			tons = ton1;
			// ton_ and the other underscore fields are updated while rows are read. After a full
			// pass they hold the same joined strings that are posted, ready for the success
			// extras.
			ton_ = tons;
			if (ton1.isEmpty() || ton1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择臂架长度！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			// Price and quantity come from the typed text, not from a tag. The only check is that
			// they are non-empty, and they are sent as entered.
			price = (EditText) line1.findViewById(R.id.price);
			price1 = price.getText().toString();
			prices = price1;
			price_ = prices;
			if (price1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			// A brand counts as chosen only if both its display text and its id tag are non-empty.
			// showValue sets both.
			brand = (TextView) line1.findViewById(R.id.brand0);
			brandid1 = brand.getTag().toString();
			brand1 = brand.getText().toString();
			brands = brand1;
			brandIds = brandid1;
			brand_ = brandIds;
			if (brand1.isEmpty() || brandid1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			// The quantity is read from the num EditText and joined into nums in row order.
			num = (EditText) line1.findViewById(R.id.num);
			num1 = num.getText().toString();
			nums = num1;
			if (num1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}


			year = (TextView) line1.findViewById(R.id.tv_synx);
			year1 = year.getTag().toString();
			years = year1;
			year_ = years;
			if (year1.isEmpty() || year1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			/* 获取行走类型 */
			walk = (TextView) line1.findViewById(R.id.tv_et);
			// The tv_et tag holds the xing choice. It is joined into walkTypes and posted as
			// Equtypes.
			walk1 = walk.getTag().toString();
			walkTypes = walk1;
			walkType_ = walkTypes;
			if (walk1.isEmpty() || walk1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择汽车底盘！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			// Hour is the last field checked in each row. A row counts as complete only after all
			// seven fields pass.
			hour = (TextView) line1.findViewById(R.id.tv_hour);
			hour1 = hour.getTag().toString();
			hours = hour1;
			hour_ = hours;
			if (hour1.isEmpty() || hour1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}


		}

		// line2 is read only while it is attached. Its values are appended to the line1 values, so
		// a province of "5" on line1 and "9" on line2 gives "5,9".
		if (line2 != null) {
			provice = (TextView) line2.findViewById(R.id.province);
			String provice2 = provice.getTag().toString();
			// The value is appended before it is checked. If the check fails, the method returns
			// and the partly built strings are thrown away.
			provices = provices + "," + provice2;
			if (provice2.isEmpty() || provice2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			ton = (TextView) line2.findViewById(R.id.ton);
			String ton2 = ton.getTag().toString();
			tons = tons + "," + ton2;
			ton_ = tons;
			if (ton2.isEmpty() || ton2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择臂架长度！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			price = (EditText) line2.findViewById(R.id.price);
			String price2 = price.getText().toString();
			prices = prices + "," + price2;
			price_ = prices;
			if (price2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			brand = (TextView) line2.findViewById(R.id.brand0);
			String brandid2 = brand.getTag().toString();
			String brand2 = brand.getText().toString();
			// Brands use "#" between rows because each row's own value may already be comma-joined
			// by showValue. Ids "3, 7" on line1 and "4" on line2 give "3, 7#4", which keeps the
			// rows apart.
			brands = brands + "#" + brand2;
			brandIds = brandIds + "#" + brandid2;
			brand_ = brandIds;
			if (brand2.isEmpty() || brandid2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			// The line2 quantity is appended with "," in the same position as its province, ton
			// and price.
			num = (EditText) line2.findViewById(R.id.num);
			String num2 = num.getText().toString();
			nums = nums + "," + num2;
			if (num2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			year = (TextView) line2.findViewById(R.id.tv_synx);
			String year2 = year.getTag().toString();
			years = years + "," + year2;
			year_ = years;
			if (year2.isEmpty() || year2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			/* 获取行走类型 */
			walk = (TextView) line2.findViewById(R.id.tv_et);
			// The line2 xing tag is appended in the second position of walkTypes.
			String walk2 = walk.getTag().toString();
			walkTypes = walkTypes + "," + walk2;
			walkType_ = walkTypes;
			if (walk2.isEmpty() || walk2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择汽车底盘！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			hour = (TextView) line2.findViewById(R.id.tv_hour);
			String hour2 = hour.getTag().toString();
			hours = hours + "," + hour2;
			hour_ = hours;
			if (hour2.isEmpty() || hour2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}


		}

		// line3 is appended after line2 when both exist. If line2 was deleted, line3's values take
		// the second position instead.
		if (line3 != null) {
			provice = (TextView) line3.findViewById(R.id.province);
			String provice3 = provice.getTag().toString();
			provices = provices + "," + provice3;
			if (provice3.isEmpty() || provice3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			ton = (TextView) line3.findViewById(R.id.ton);
			String ton3 = ton.getTag().toString();
			tons = tons + "," + ton3;
			ton_ = tons;
			if (ton3.isEmpty() || ton3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择臂架长度！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			price = (EditText) line3.findViewById(R.id.price);
			String price3 = price.getText().toString();
			prices = prices + "," + price3;
			price_ = prices;
			if (price3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			brand = (TextView) line3.findViewById(R.id.brand0);
			String brandid3 = brand.getTag().toString();
			String brand3 = brand.getText().toString();
			// Brand text and ids for line3 are joined with "#" after any earlier rows.
			brands = brands + "#" + brand3;
			brandIds = brandIds + "#" + brandid3;
			brand_ = brandIds;
			if (brand3.isEmpty() || brandid3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			num = (EditText) line3.findViewById(R.id.num);
			String num3 = num.getText().toString();
			nums = nums + "," + num3;
			if (num3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

			year = (TextView) line3.findViewById(R.id.tv_synx);
			String year3 = year.getTag().toString();
			years = years + "," + year3;
			year_ = years;
			if (year3.isEmpty() || year3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			/* 获取行走类型 */
			walk = (TextView) line3.findViewById(R.id.tv_et);
			String walk3 = walk.getTag().toString();
			walkTypes = walkTypes + "," + walk3;
			walkType_ = walkTypes;
			if (walk3.isEmpty() || walk3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择汽车底盘！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			hour = (TextView) line3.findViewById(R.id.tv_hour);
			String hour3 = hour.getTag().toString();
			hours = hours + "," + hour3;
			hour_ = hours;
			if (hour3.isEmpty() || hour3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}


		}

		// These checks run on the joined strings once every row has been read, before the contact
		// fields are checked.
		if (provices.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
			return;
		}

		if (tons.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择正确的臂架长度！",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
			return;
		}
		// The contact name is trimmed first, so a name of only spaces counts as empty.
		String contact = contacts.getText().toString().trim();
		if (contact.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请输入联系人名称！",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
			return;
		}
		String tel = contactTel.getText().toString().trim();

		// The trimmed phone must have at least 11 characters and must also pass
		// VerificationUtil.checkMobile.
		if (tel.isEmpty() || tel.length() < 11
				|| !VerificationUtil.checkMobile(tel)) {
			Toast toast = Toast.makeText(getActivity(), "请输入正确的联系方式！",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
			return;
		}
		// Logs the joined province ids at error level just before the request is built.
		Log.e("ProvinceId", provices);
		// One parameter per joined string. ProvinceId, Prices, Nums, UseYears, Hours, Equtypes and
		// Booms are comma-separated in row order, and Brands and BrandIds are "#"-separated.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("ProvinceId", provices);
		ajaxParams.put("ProType", proType);
		ajaxParams.put("Contacts", contact);
		ajaxParams.put("ContactTel", tel);
		// WalkTypes and Tons are posted empty. The xing values travel as Equtypes and the ton
		// values as Booms.
		ajaxParams.put("WalkTypes", "");
		ajaxParams.put("Tons", "");
		ajaxParams.put("Brands", brands);
		ajaxParams.put("BrandIds", brandIds);
		ajaxParams.put("Prices", prices);
		ajaxParams.put("Nums", nums);
		ajaxParams.put("PricesQTs", "");
		ajaxParams.put("NumsQTs", "");
		ajaxParams.put("DescQTs", "");
		// The creating user id comes from the application singleton, not from the form.
		ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
		ajaxParams.put("Status", "");
		ajaxParams.put("IsDel", "");
		ajaxParams.put("UseYears", years);
		ajaxParams.put("IsEnters", enters);
		ajaxParams.put("Hours", hours);
		ajaxParams.put("Powers", "");
		ajaxParams.put("Equtypes", walkTypes);
		ajaxParams.put("Drivetypes", "");
		ajaxParams.put("Booms", tons);
		ajaxParams.put("Kilometres", "");
		ajaxParams.put("Fills", "");
		ajaxParams.put("Hammermodels", "");
		// The response handlers check getActivity() first, because the post can complete after the
		// fragment has detached.
		http.post(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Without an activity the response is ignored, and the button is left disabled.
				if (getActivity() == null) {
					return;
				}
				try {
					// The body must be a JSON object with a boolean "success". If the body does
					// not parse or "success" is missing, a JSONException jumps to the format-error
					// toast below.
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) { // 发布成功跳转新页面
						// On success the extras come from the underscore fields filled during
						// validation. For example, with two rows ton_ is "a,b" and brand_ is
						// "ids1#ids2".
						Intent intent = new Intent(getActivity(),
								ToBuyHallSuccessActivity.class);
						intent.putExtra("walkType", walkType_);
						intent.putExtra("ton", ton_);
						intent.putExtra("brand", brand_);
						intent.putExtra("price", price_);
						intent.putExtra("key", key_);
						startActivity(intent);
					} else {
						// When "success" is false, the server's "message" is shown and the button
						// is enabled so the user can fix the form and resubmit.
						Toast toast = Toast.makeText(getActivity(),
								object.getString("message"), Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
						basicbutton.setClickable(true);
					}
				} catch (JSONException e) {
					// A malformed body is logged, the user sees a format-error toast, and submit
					// is enabled again.
					e.printStackTrace();
					Toast toast = Toast.makeText(getActivity(), "数据格式错误......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					basicbutton.setClickable(true);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A transport failure after detach is dropped. Otherwise it shows the
				// network-error toast and enables the button again.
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
