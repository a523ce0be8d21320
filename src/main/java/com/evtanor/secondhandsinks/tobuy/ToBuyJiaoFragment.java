/*
 * Builds a purchase-request form with one fixed row and up to two removable extra rows, each row
 * holding picker fields (province, years of use, kilometre count, loading capacity, chassis,
 * brand) plus typed price and quantity fields. onCreateView inflates the rows and wires every
 * picker to a shared pair of value list and value-to-label map. It then calls getBrandByTypeId,
 * which fills those shared collections from a GET response. Each picker writes the chosen label
 * into a TextView's text and the chosen value into its tag, and showValue writes brand choices
 * into the row named by the string handed to MyJiaoWindowBrand. On submit, addNew reads line1,
 * then line2, then line3, joins their values with commas (brands with "#"), validates field by
 * field and posts the result, opening ToBuyHallSuccessActivity when the server reports success.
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
import com.evtanor.secondhandsinks.window.MyJiaoWindowBrand;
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
 * Keeps the form's state in fields: line1 exists from view creation onward, while line2 and line3
 * are null whenever the matching extra row is absent, and addNew decides which rows to submit
 * purely by those null checks.
 */
public class ToBuyJiaoFragment extends BasicFragment {
	/**
	 * These underscore fields are rewritten by addNew with the joined strings built so far; ton_,
	 * walkType_, brand_ and price_ become extras of the success Intent. After a rejected attempt
	 * they keep partial values until a later attempt reaches that field again.
	 */
	private String				year_;
	private String				hour_;
	private String				ton_;
	private String				walkType_;
	private String				brand_;
	private String				price_;
	/**
	 * Stays empty in the shown code and is sent as the "key" extra on success.
	 */
	private String				key_			= "";
	/**
	 * Container of the rows; line1 is added first and extra rows are appended to its end, so a row
	 * recreated after a deletion can appear below the other extra row.
	 */
	private LinearLayout		linearLayout;
	private LinearLayout		line1;
	/**
	 * line2 and line3 stay null until the add control creates them and return to null when their
	 * delete control removes them; showValue and addNew both reach the rows through these
	 * references.
	 */
	private LinearLayout		line2;
	private LinearLayout		line3;
	/**
	 * Number of extra rows currently present, kept between 0 and 2 by the add guard and the two
	 * delete handlers; it counts rows, not which slots are filled.
	 */
	private int					addcount;
	/**
	 * Made unclickable as soon as a submit starts and made clickable again on each validation
	 * failure and on each server or parse error, so repeated taps do not start a second request
	 * while one is pending.
	 */
	private Button				basicbutton;
	private EditText			contacts;
	private EditText			contactTel;
	/**
	 * addline, addLineTv and addLineTv1 are hidden together once two extra rows exist and shown
	 * again after a row is deleted.
	 */
	private RelativeLayout		addline;
	private TextView			addLineTv1;
	private TextView			addLineTv;
	private ScrollView			sv;
	/**
	 * Each picker uses a pair: an ordered list of Value codes and a map from Value to Text, both
	 * filled by getBrandByTypeId; this pair comes from the response's Brand array.
	 */
	private Map<String, String>	brands			= new HashMap();
	private ArrayList<String>	brandlist		= new ArrayList();
	/**
	 * Filled from the Fill array and shown by the 装载容量 (loading capacity) picker, whose choice
	 * lands in R.id.ton.
	 */
	private Map<String, String>	tons			= new HashMap();
	private ArrayList<String>	tonlist			= new ArrayList();
	/**
	 * Filled from the Province array and shown by the 省份 (province) picker, which writes into
	 * R.id.province.
	 */
	private Map<String, String>	provinces		= new HashMap();
	private ArrayList<String>	provinceslist	= new ArrayList();
	/**
	 * Filled from the Year array and shown by the 使用年限 (years of use) picker, which writes into
	 * R.id.tv_synx.
	 */
	private Map<String, String>	year			= new HashMap();
	private ArrayList<String>	yearlist		= new ArrayList();
	/**
	 * Filled from the Kilometre array and shown by the 公里数 (kilometre count) picker, which writes
	 * into R.id.tv_hour.
	 */
	private Map<String, String>	hour			= new HashMap();
	private ArrayList<String>	hourlist		= new ArrayList();
	/**
	 * Filled from the EquType array and shown by the 底盘 (chassis) picker, which writes into
	 * R.id.tv_et.
	 */
	private Map<String, String>	xing			= new HashMap();
	private ArrayList<String>	xinglist		= new ArrayList();
	/**
	 * Sent as ProType by addNew; getBrandByTypeId passes its own literal "37" rather than this
	 * field, so changing one does not change the other.
	 */
	private String				proType			= "37";
	private String				enters_			= "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the root's layout attributes are not resolved against a
		// parent here.
		View view = inflater.inflate(R.layout.to_buy_wajf, null);

		sv = (ScrollView) view.findViewById(R.id.sv);
		contacts = (EditText) view.findViewById(R.id.contant);
		contactTel = (EditText) view.findViewById(R.id.tel);
		// Prefills the contact name and phone from the application singleton: a null type leaves
		// both blank, "0" uses getName and getTelLog, and any other value uses the business
		// contact getters, each value trimmed.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if (comOrPer == null) {
			contacts.setText("");
			contactTel.setText("");
		} else if ("0".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		} else {
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
		}
		linearLayout = ((LinearLayout) view.findViewById(R.id.brandlist));
		addline = (RelativeLayout) view.findViewById(R.id.addRel);
		addLineTv1 = ((TextView) view.findViewById(R.id.addLineTv1));
		addLineTv = ((TextView) view.findViewById(R.id.addLineTv));
		// line1 comes from to_buy_jiao_item_new, while extra rows use to_buy_jiao_item_new_del,
		// which carries the rl_del delete control; no code path removes line1.
		this.line1 = ((LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_jiao_item_new, null));
		// Fragment fields outlive a destroyed view, so resetting them here keeps a recreated view
		// from holding references to rows of the old hierarchy and a stale count.
		line2 = null;
		line3 = null;
		addcount = 0;
		// Held in a final local so the item handler can write back into this row's own province
		// view; the same pattern is repeated for every picker of every row.
		final RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
		provinceRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				// Each handler first reports the tap to the GrowingIO agent, then does its own
				// work.
				VdsAgent.onClick(this, arg0);
				// A new popup is built on each tap and handed the shared provinceslist and
				// provinces objects; until getBrandByTypeId succeeds those collections are empty.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						// The tapped item's textView carries the label as text and the value as
						// tag; both are copied to the row, so the row shows the label while addNew
						// submits the tag.
						TextView txtContent = (TextView) view.findViewById(R.id.textView);
						String txtContent_ = txtContent.getText().toString();
						String vals_ = txtContent.getTag().toString();

						TextView tonTv = (TextView) provinceRel.findViewById(R.id.province);
						tonTv.setText(txtContent_);
						tonTv.setTag(vals_);
						menuZM.dismiss();

					}
				});
				// The popup is anchored to R.id.main of this fragment's view and shown at the
				// bottom, centred horizontally, with no offset.
				View vv = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					// Showing goes through VdsAgent.showAtLocation with the same anchor, gravity
					// and offsets.
					VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			}
		});
		final RelativeLayout yearRel = (RelativeLayout) line1.findViewById(R.id.yearRel);
		yearRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// Same flow as the province picker, using yearlist and year and writing into
				// tv_synx.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView txtContent = (TextView) view.findViewById(R.id.textView);
						String txtContent_ = txtContent.getText().toString();
						String vals_ = txtContent.getTag().toString();

						TextView tonTv = (TextView) yearRel.findViewById(R.id.tv_synx);
						tonTv.setText(txtContent_);
						tonTv.setTag(vals_);
						menuZM.dismiss();
					}
				});
				View vv = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		final RelativeLayout hourRel = (RelativeLayout) line1.findViewById(R.id.hourRel);
		hourRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// Kilometre picker: hourlist and hour, written into tv_hour; addNew later submits
				// that tag under Kilometres.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "公里数");
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView txtContent = (TextView) view.findViewById(R.id.textView);
						String txtContent_ = txtContent.getText().toString();
						String vals_ = txtContent.getTag().toString();

						TextView tonTv = (TextView) hourRel.findViewById(R.id.tv_hour);
						tonTv.setText(txtContent_);
						tonTv.setTag(vals_);
						menuZM.dismiss();
					}
				});
				View vv = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		final RelativeLayout tonRel = (RelativeLayout) line1.findViewById(R.id.tonRel);
		tonRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// Loading-capacity picker: tonlist and tons, written into R.id.ton; its tag is
				// submitted under Fills.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "装载容量");
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView txtContent = (TextView) view.findViewById(R.id.textView);
						String txtContent_ = txtContent.getText().toString();
						String vals_ = txtContent.getTag().toString();

						TextView tonTv = (TextView) tonRel.findViewById(R.id.ton);
						tonTv.setText(txtContent_);
						tonTv.setTag(vals_);
						menuZM.dismiss();
					}
				});
				View vv = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		final RelativeLayout xingRel = (RelativeLayout) line1.findViewById(R.id.xingRel);
		xingRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// Chassis picker: xinglist and xing, written into tv_et; its tag is submitted
				// under Equtypes.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);
				menuZM.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView txtContent = (TextView) view.findViewById(R.id.textView);
						String txtContent_ = txtContent.getText().toString();
						String vals_ = txtContent.getTag().toString();

						TextView tonTv = (TextView) xingRel.findViewById(R.id.tv_et);
						tonTv.setText(txtContent_);
						tonTv.setTag(vals_);
						menuZM.dismiss();
					}
				});
				View vv = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {
					menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		final RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
		brandRel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);

				// The brand window gets this fragment and the row string "0"; showValue uses the
				// same string to find line1's brand0 view, so the two must stay in step.
				final MyJiaoWindowBrand popMenu = new MyJiaoWindowBrand(getActivity(), new ArrayList<String>(),
						ToBuyJiaoFragment.this, "意向品牌", "0");

				// The window takes lists of maps, value lists and titles; here each list holds one
				// entry: brands, brandlist and the 品牌 title.
				ArrayList<Map<String, String>> maplist = new ArrayList<>();

				maplist.add(brands);

				List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

				arrlist.add(brandlist);

				List<String> titlelist = new ArrayList<>();

				titlelist.add("品牌");

				popMenu.setArrlist(arrlist);
				popMenu.setMaplist(maplist);
				popMenu.setTitlelist(titlelist);

				View viewq = getView().findViewById(R.id.main);
				if (!(popMenu instanceof PopupWindow)) {
					popMenu.showAtLocation(viewq, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) popMenu, viewq, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		// Added before any extra row, so line1 stays the first child of linearLayout.
		linearLayout.addView(line1);

		TextView addLine = (TextView) view.findViewById(R.id.add);
		// The add control fills the first free slot, line2 before line3, and hides itself once
		// both extra rows exist.
		addLine.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// at most two extra lines can be added
				if (addcount >= 0 && addcount <= 1) {
					// Counted up before the slot is chosen; with addcount at 0 or 1 on entry, at
					// least one of line2 and line3 is null, so one branch below creates a row.
					addcount++;
					// Slot choice example: two taps create line2 then line3; deleting line2 and
					// tapping again recreates line2, which is appended below line3 on screen but
					// is still submitted second by addNew.
					if (line2 == null) {
						line2 = ((LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_jiao_item_new_del, null));
						// Each extra row gets its own delete handler bound to its slot.
						RelativeLayout rl_del = (RelativeLayout) line2.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								// Undoes one add: the count drops, the view leaves the container,
								// and the slot is nulled so addNew skips it and the next add
								// reuses it.
								addcount--;
								linearLayout.removeView(line2);
								line2 = null;
								// After a delete the count is at most 1, so the add controls
								// reappear here.
								if (addcount <= 1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);

								}
							}
						});

						// The line2 pickers repeat line1's wiring but capture line2's own views,
						// so choices land in this row; only the brand window's row string differs.
						final RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) provinceRel.findViewById(R.id.province);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						final RelativeLayout yearRel = (RelativeLayout) line2.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) yearRel.findViewById(R.id.tv_synx);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});

						final RelativeLayout hourRel = (RelativeLayout) line2.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "公里数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) hourRel.findViewById(R.id.tv_hour);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						final RelativeLayout tonRel = (RelativeLayout) line2.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "装载容量");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) tonRel.findViewById(R.id.ton);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						final RelativeLayout xingRel = (RelativeLayout) line2.findViewById(R.id.xingRel);
						xingRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) xingRel.findViewById(R.id.tv_et);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});

						final RelativeLayout brandRel = (RelativeLayout) line2.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);

								// Row string "1" routes the brand choice to line2 in showValue.
								final MyJiaoWindowBrand popMenu = new MyJiaoWindowBrand(getActivity(),
										new ArrayList<String>(), ToBuyJiaoFragment.this, "意向品牌", "1");

								ArrayList<Map<String, String>> maplist = new ArrayList<>();

								maplist.add(brands);

								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

								arrlist.add(brandlist);

								List<String> titlelist = new ArrayList<>();

								titlelist.add("品牌");

								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								View viewq = getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow)) {
									popMenu.showAtLocation(viewq, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) popMenu, viewq, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						// Appended to the end of the container, after line1 and after line3 if
						// that row exists.
						linearLayout.addView(line2);
						// Posted so it runs after the container has been laid out with the new
						// row; the scroll target is the container height minus the row height, for
						// example 600 for a 900 px container and a 300 px new row.
						sv.post(new Runnable() {
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight() - line2.getMeasuredHeight());
							}
						});
					} else if (line3 == null) {
						// Reached only when line2 already exists; line3 is wired the same way,
						// with its own delete handler.
						line3 = ((LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_jiao_item_new_del, null));
						RelativeLayout rl_del = (RelativeLayout) line3.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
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

						final RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) provinceRel.findViewById(R.id.province);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						final RelativeLayout yearRel = (RelativeLayout) line3.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) yearRel.findViewById(R.id.tv_synx);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});

						final RelativeLayout hourRel = (RelativeLayout) line3.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "公里数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) hourRel.findViewById(R.id.tv_hour);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						final RelativeLayout tonRel = (RelativeLayout) line3.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "装载容量");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) tonRel.findViewById(R.id.ton);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						final RelativeLayout xingRel = (RelativeLayout) line3.findViewById(R.id.xingRel);
						xingRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM.setOnItemClickListener(new OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView txtContent = (TextView) view.findViewById(R.id.textView);
										String txtContent_ = txtContent.getText().toString();
										String vals_ = txtContent.getTag().toString();

										TextView tonTv = (TextView) xingRel.findViewById(R.id.tv_et);
										tonTv.setText(txtContent_);
										tonTv.setTag(vals_);
										menuZM.dismiss();
									}
								});
								View vv = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {
									menuZM.showAtLocation(vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menuZM, vv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});

						final RelativeLayout brandRel = (RelativeLayout) line3.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);

								// Row string "2" routes the brand choice to line3 in showValue.
								final MyJiaoWindowBrand popMenu = new MyJiaoWindowBrand(getActivity(),
										new ArrayList<String>(), ToBuyJiaoFragment.this, "意向品牌", "2");

								ArrayList<Map<String, String>> maplist = new ArrayList<>();

								maplist.add(brands);

								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

								arrlist.add(brandlist);

								List<String> titlelist = new ArrayList<>();

								titlelist.add("品牌");

								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								View viewq = getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow)) {
									popMenu.showAtLocation(viewq, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) popMenu, viewq, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						});
						linearLayout.addView(line3);
						// Same deferred scroll as for line2, measured with line3's height.
						sv.post(new Runnable() {
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight() - line3.getMeasuredHeight());
							}
						});
					}
				}
				// With two extra rows the add controls disappear; for example, from addcount 1 a
				// tap raises it to 2 and hides them, and only a delete handler shows them again.
				if (addcount > 1) {
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}

			}
		});
		basicbutton = (Button) view.findViewById(R.id.basicbutton);
		// The handler blocks further taps first, then runs addNew on the UI thread. addNew
		// re-enables the button on a failure path, and leaves it disabled when it opens the
		// success screen or finds the fragment detached.
		basicbutton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				basicbutton.setClickable(false);
				addNew();
			}
		});

		// Starts the asynchronous load of all picker data; the view is returned before the load
		// completes.
		getBrandByTypeId();
		return view;
	}

	/**
	 * Fetches picker options with a GET carrying proTypeId and, on a response whose success flag
	 * is true, refills all six list and map pairs in place. The field objects are not replaced, so
	 * handlers that read them at tap time see the new contents.
	 */
	private void getBrandByTypeId() {

		String url = "https://www.usedmachines.example/api/Product/GetRangeValue";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "37");

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				// JsonChangeTools.getMap parses the body; the success entry is compared with
				// Boolean true, so a false flag leaves every collection as it was.
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				if (resultsuccess.get("success").equals(true)) {
					// data arrives as a nested object and is parsed again from its string form.
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					// All twelve collections are emptied before refilling, so a repeated call
					// replaces the options instead of appending to them.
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
					xinglist.clear();
					xing.clear();

					// Each array element supplies a Value code and a display Text, both trimmed;
					// the list keeps server order and the map resolves a code to its label.
					List<Map<String, Object>> shenlist = JsonChangeTools.getList(data.get("Province").toString());

					// A repeated Value adds a second row to the list, while the map keeps only the
					// last Text for it. The sets are cleared above before entries are appended.
					for (int i = 0; i < shenlist.size(); i++) {
						provinceslist.add(shenlist.get(i).get("Value").toString().trim());
						provinces.put(shenlist.get(i).get("Value").toString().trim(), shenlist.get(i).get("Text").toString().trim());
					}

					// Brand options feed brandlist and brands, which the brand windows of all
					// three rows share.
					List<Map<String, Object>> Brandlist = JsonChangeTools.getList(data.get("Brand").toString());

					for (int i = 0; i < Brandlist.size(); i++) {
						brandlist.add(Brandlist.get(i).get("Value").toString().trim());
						brands.put(Brandlist.get(i).get("Value").toString().trim(), Brandlist.get(i).get("Text").toString().trim());
					}
					// The Fill array feeds the loading-capacity picker.
					List<Map<String, Object>> Toslist = JsonChangeTools.getList(data.get("Fill").toString());

					for (int i = 0; i < Toslist.size(); i++) {
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(), Toslist.get(i).get("Text").toString().trim());
					}

					// The Year array feeds the years-of-use picker.
					List<Map<String, Object>> Yearlist = JsonChangeTools.getList(data.get("Year").toString());

					for (int i = 0; i < Yearlist.size(); i++) {
						yearlist.add(Yearlist.get(i).get("Value").toString().trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(), Yearlist.get(i).get("Text").toString().trim());
					}
					// The Kilometre array feeds the picker backed by hourlist and hour.
					List<Map<String, Object>> Hourlist = JsonChangeTools.getList(data.get("Kilometre").toString());

					for (int i = 0; i < Hourlist.size(); i++) {
						hourlist.add(Hourlist.get(i).get("Value").toString().trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(), Hourlist.get(i).get("Text").toString().trim());
					}
					// The EquType array feeds the chassis picker.
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("EquType").toString());

					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The callback can arrive after the fragment is detached, when getActivity returns
				// null; the toast is skipped then.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});

	}

	/**
	 * Writes a brand selection into the brand0 view of the row named by type ("0" for line1, "1"
	 * for line2, "2" for line3): the labels become the text and the value codes the tag. An
	 * unknown type writes nothing.
	 */
	public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
		TextView tv = null;
		if ("0".equals(type)) {
			tv = (TextView) line1.findViewById(R.id.brand0);
		} else if ("1".equals(type)) {
			tv = (TextView) line2.findViewById(R.id.brand0);
		} else if ("2".equals(type)) {
			tv = (TextView) line3.findViewById(R.id.brand0);
		}
		if (tv != null) {
			// strip the surrounding brackets of the list's string form
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
			// For a value list of 12 and 40 the tag becomes "12, 40", entries joined by a comma
			// and a space; an empty list gives "", which addNew then rejects.
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
		}
	}

	/**
	 * Reads every present row in the order line1, line2, line3 and checks each field as it goes,
	 * stopping at the first gap with a toast and a re-enabled button. When all rows are valid and
	 * a contact name and phone are accepted, it posts the joined values.
	 */
	private void addNew() {

		String url = "https://www.usedmachines.example/api/BuyNew/AddNew";

		// Accumulators for the request: line1 sets them, and line2 and line3 append with a comma,
		// except brands and brandIds, which use "#" between rows because one row's value already
		// holds ", "-separated entries from showValue.
		String provices = "";
		String walkTypes = "";
		// enters stays empty and is sent as IsEnters.
		String enters = "";
		String tons = "";
		String years = "";
		String hours = "";
		String brands = "";
		String brandIds = "";
		String prices = "";
		String nums = "";

		// line1 is set in onCreateView, so this block runs whenever the view was created.
		if (line1 != null) {
			TextView provice = (TextView) line1.findViewById(R.id.province);
			// For the picker fields the tag set by the item handlers is what gets submitted; the
			// visible text is not read.
			String provice1 = provice.getTag().toString();
			provices = provice1;
			if (provice1.isEmpty() || provice1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				// Each early return re-enables the submit button that its click handler disabled;
				// without this the form could not be submitted again.
				basicbutton.setClickable(true);
				return;
			}
			TextView ton = (TextView) line1.findViewById(R.id.ton);
			String ton1 = ton.getTag().toString();
			tons = ton1;
			// ton_ is updated before the check, so a rejected attempt leaves it holding this row's
			// value.
			ton_ = tons;
			if (ton1.isEmpty() || ton1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择装载容量！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			EditText price = (EditText) line1.findViewById(R.id.price);
			// Price and quantity are read untrimmed, so only a completely empty field is rejected;
			// a string of spaces passes.
			String price1 = VdsAgent.trackEditTextSilent(price).toString();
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

			// The brand needs both a label text and a value tag, the two halves that showValue
			// writes.
			TextView brand = (TextView) line1.findViewById(R.id.brand0);

			String brandid1 = brand.getTag().toString();
			String brand1 = brand.getText().toString();

			brands = brand1;
			brandIds = brandid1;
			brand_ = brandIds;
			if (brand1.isEmpty() || brandid1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			EditText num = (EditText) line1.findViewById(R.id.num);
			String num1 = VdsAgent.trackEditTextSilent(num).toString();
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
			TextView year = (TextView) line1.findViewById(R.id.tv_synx);

			String year1 = year.getTag().toString();
			years = year1;
			year_ = years;
			if (year1.isEmpty() || year1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			// tv_et holds the chassis choice; its joined values are sent under Equtypes.
			TextView walk = (TextView) line1.findViewById(R.id.tv_et);
			String walk1 = walk.getTag().toString();
			walkTypes = walk1;
			walkType_ = walkTypes;
			if (walk1.isEmpty() || walk1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			// tv_hour holds the kilometre choice; its joined values go out under Kilometres.
			TextView hour = (TextView) line1.findViewById(R.id.tv_hour);
			String hour1 = hour.getTag().toString();
			hours = hour1;
			hour_ = hours;
			if (hour1.isEmpty() || hour1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择公里数！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
		}
		// Extra rows follow line1's field order but append to the accumulators; for example,
		// province tags 11 and 23 on line1 and line2 give ProvinceId "11,23".
		if (line2 != null) {
			TextView provice = (TextView) line2.findViewById(R.id.province);
			String provice2 = provice.getTag().toString();
			// The value is appended before its check, but a failed check returns, so a partly
			// built string is not posted.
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
			TextView ton = (TextView) line2.findViewById(R.id.ton);
			String ton2 = ton.getTag().toString();
			tons = tons + "," + ton2;
			ton_ = tons;
			if (ton2.isEmpty() || ton2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择装载容量！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			EditText price = (EditText) line2.findViewById(R.id.price);
			String price2 = VdsAgent.trackEditTextSilent(price).toString();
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
			TextView brand = (TextView) line2.findViewById(R.id.brand0);

			String brandid2 = brand.getTag().toString();
			String brand2 = brand.getText().toString();
			// Rows are separated by "#" here: line1 brands "A, B" followed by line2 brand "C" give
			// "A, B#C".
			brands = brands + "#" + brand2;
			brandIds = brandIds + "#" + brandid2;
			brand_ = brandIds;
			if (brand2.isEmpty() || brandid2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			EditText num = (EditText) line2.findViewById(R.id.num);
			String num2 = VdsAgent.trackEditTextSilent(num).toString();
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
			TextView year = (TextView) line2.findViewById(R.id.tv_synx);
			String year2 = year.getTag().toString();
			years = years + "," + year2;
			year_ = years;
			if (year2.isEmpty() || year2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			TextView walk = (TextView) line2.findViewById(R.id.tv_et);
			String walk2 = walk.getTag().toString();
			walkTypes = walkTypes + "," + walk2;
			walkType_ = walkTypes;
			if (walk2.isEmpty() || walk2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour = (TextView) line2.findViewById(R.id.tv_hour);
			String hour2 = hour.getTag().toString();
			hours = hours + "," + hour2;
			hour_ = hours;
			if (hour2.isEmpty() || hour2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择公里数！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

		}
		// line3 is read last wherever it sits on screen, so the submitted order follows the slots,
		// not the display.
		if (line3 != null) {
			TextView provice = (TextView) line3.findViewById(R.id.province);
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
			TextView ton = (TextView) line3.findViewById(R.id.ton);
			String ton3 = ton.getTag().toString();
			tons = tons + "," + ton3;
			ton_ = tons;
			if (ton3.isEmpty() || ton3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择装载容量！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			EditText price = (EditText) line3.findViewById(R.id.price);
			String price3 = VdsAgent.trackEditTextSilent(price).toString();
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
			TextView brand = (TextView) line3.findViewById(R.id.brand0);

			String brandid3 = brand.getTag().toString();
			String brand3 = brand.getText().toString();
			brands = brands + "#" + brand3;
			brandIds = brandIds + "#" + brandid3;
			brand_ = brandIds;
			if (brand3.isEmpty() || brandid3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			EditText num = (EditText) line3.findViewById(R.id.num);
			String num3 = VdsAgent.trackEditTextSilent(num).toString();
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
			TextView year = (TextView) line3.findViewById(R.id.tv_synx);
			String year3 = year.getTag().toString();
			years = years + "," + year3;
			year_ = years;
			if (year3.isEmpty() || year3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			TextView walk = (TextView) line3.findViewById(R.id.tv_et);
			String walk3 = walk.getTag().toString();
			walkTypes = walkTypes + "," + walk3;
			walkType_ = walkTypes;
			if (walk3.isEmpty() || walk3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour = (TextView) line3.findViewById(R.id.tv_hour);
			String hour3 = hour.getTag().toString();
			hours = hours + "," + hour3;
			hour_ = hours;
			if (hour3.isEmpty() || hour3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择公里数！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}

		}

		// Last guards on the joined province and capacity strings, ahead of the contact checks;
		// each failure re-enables the button without posting.
		if (provices.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
		} else if (tons.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择正确的装载容量！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
		} else {
			// The contact name is trimmed first, so whitespace alone counts as empty.
			String contact = VdsAgent.trackEditTextSilent(contacts).toString().trim();
			if (contact.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入联系人名称！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
			} else {
				// The phone is trimmed and must have at least 11 characters before
				// VerificationUtil.checkMobile is consulted; shorter input fails without calling
				// it.
				String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
				if (!tel.isEmpty() && tel.length() >= 11 && VerificationUtil.checkMobile(tel)) {
					// Writes the joined province string to the error log stream before the request
					// is built.
					Log.e("ProvinceId", provices);
					// Form parameters: most keys carry joined row values, several are sent as
					// empty strings, and CreateUser comes from the application singleton.
					AjaxParams ajaxParams = new AjaxParams();
					ajaxParams.put("ProvinceId", provices);
					ajaxParams.put("ProType", proType);
					ajaxParams.put("Contacts", contact);
					ajaxParams.put("ContactTel", tel);
					// The chassis and capacity values travel under Equtypes and Fills further
					// down; these two keys are sent empty.
					ajaxParams.put("WalkTypes", "");
					ajaxParams.put("Tons", "");
					ajaxParams.put("Brands", brands);
					ajaxParams.put("BrandIds", brandIds);
					ajaxParams.put("Prices", prices);
					ajaxParams.put("Nums", nums);
					ajaxParams.put("PricesQTs", "");
					ajaxParams.put("NumsQTs", "");
					ajaxParams.put("DescQTs", "");
					ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
					ajaxParams.put("Status", "");
					ajaxParams.put("IsDel", "");
					// Joined years-of-use tags from every submitted row.
					ajaxParams.put("UseYears", years);
					ajaxParams.put("IsEnters", enters);
					// Hours is sent empty; the kilometre values held in hours go under Kilometres.
					ajaxParams.put("Hours", "");
					ajaxParams.put("Powers", "");
					ajaxParams.put("Equtypes", walkTypes);
					ajaxParams.put("Drivetypes", "");
					ajaxParams.put("Booms", "");
					ajaxParams.put("Kilometres", hours);
					ajaxParams.put("Fills", tons);
					ajaxParams.put("Hammermodels", "");
					// Posts the form; the callbacks below run after this method has returned, and
					// from here on only they re-enable the button.
					http.post(url, ajaxParams, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// If the fragment was detached meanwhile, the response is dropped and
							// the button stays unclickable.
							if (getActivity() == null) {
								return;
							}
							try {
								JSONObject object = new JSONObject(t);
								// getBoolean throws JSONException when success is missing or
								// cannot be read as a boolean; that lands in the catch below, as
								// does a body that is not a JSON object.
								boolean success = object.getBoolean("success");
								if (success) {
									// On success the result screen opens with the joined chassis,
									// capacity, brand-id and price strings plus key_; the button
									// is left disabled, and nothing here finishes the current
									// activity.
									Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
									intent.putExtra("walkType", walkType_);
									intent.putExtra("ton", ton_);
									intent.putExtra("brand", brand_);
									intent.putExtra("price", price_);
									intent.putExtra("key", key_);
									startActivity(intent);
								} else {
									// A false flag shows the server's message and re-enables the
									// button; getString throws JSONException if message is
									// missing, which the same catch handles.
									Toast toast = Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
									if (!(toast instanceof Toast)) {
										toast.show();
									} else {
										VdsAgent.showToast(toast);
									}
									basicbutton.setClickable(true);
								}
							} catch (JSONException e) {
								// Parse failures print the stack trace, show a format-error toast
								// and re-enable the button.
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

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							// Network failure: skipped when the fragment is detached, otherwise a
							// toast and a re-enabled button.
							super.onFailure(t, errorNo, strMsg);
							if (getActivity() == null) {
								return;
							}
							Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
							basicbutton.setClickable(true);
						}

					});
				} else {
					// Reached for an empty, short or rejected phone number; no request is sent.
					Toast toast = Toast.makeText(getActivity(), "请输入正确的联系方式！", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					basicbutton.setClickable(true);
				}
			}
		}

	}
}
