/*
 * Builds a purchase-request form in which the user fills one to three item rows. Each row picks
 * province, tonnage, walking mode, years of use and hours from bottom popups, picks brands from a
 * multi-select window, and takes a typed price and quantity. onCreateView inflates the first row,
 * wires every picker, starts getBrandByTypeId to fill the shared option lists and maps, and lets
 * an add control append up to two removable rows held in line2 and line3. Each picker writes its
 * chosen label into a TextView's text and its code into that TextView's tag, and addNew later
 * reads those tags row by row. addNew validates line1, then line2, then line3, joins each field
 * across rows, posts the result with the contact details, and opens a success screen when the
 * server reports success.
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
import com.evtanor.secondhandsinks.window.MyYaWindowBrand;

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
 * The form's state lives mostly in the row views: the selected codes sit in view tags, and the
 * fields below hold option data, row references and copies of the last values read by addNew.
 */
public class ToBuyYaFragment extends BasicFragment{
	// 控件
	private TextView addLineTv, addLineTv1;
	/**
	 * Submit button; it is made unclickable while a submission is validated or in flight, and it
	 * is made clickable again on each path that ends without success.
	 */
	private Button basicbutton;
	/**
	 * line1 is the first item row and is set once in onCreateView. line2 and line3 are the
	 * optional extra rows and are null whenever they are not on screen. linearLayout is the
	 * container every row is added to.
	 */
	private LinearLayout line1, line2, line3, linearLayout;
	private RelativeLayout addline;
	private EditText contactTel, contacts;
	/**
	 * Scrolled after an extra row is added, so that the new row comes into view.
	 */
	private ScrollView sv;

	//数据容器

	private Map<String, String> brands = new HashMap<String, String>();
	/**
	 * Option codes in server order for the brand window; brands maps each code to its display
	 * label. Each picker receives such a list for ordering and the matching map for labels, as the
	 * same objects rather than new ones.
	 */
	private ArrayList<String> brandlist = new ArrayList<String>();
	/**
	 * Options for the walking-mode picker, filled from the server's EquType array even though the
	 * names say ton.
	 */
	private Map<String, String> tons = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	/**
	 * Options for the tonnage picker, filled from the server's Ton array.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * provinces, year and hour follow the same pattern of a code list plus a code-to-label map,
	 * filled from the Province, Year and Hour arrays.
	 */
	private Map<String, String> provinces = new HashMap<String, String>();
	private ArrayList<String> provinceslist = new ArrayList<String>();
	private Map<String, String> year = new HashMap<String, String>();
	private ArrayList<String> yearlist = new ArrayList<String>();
	private Map<String, String> hour = new HashMap<String, String>();
	private ArrayList<String> hourlist = new ArrayList<String>();

	//变量
	private int addcount;
	/**
	 * Product type code, sent as proTypeId when loading options and as ProType when submitting the
	 * request.
	 */
	private String proType = "29";
	/**
	 * These fields are copies of values read by addNew. ton_, brand_ and price_ go to the success
	 * screen together with walkType_ and key_, which keep their initial empty values because only
	 * their declarations assign them.
	 */
	private String walkType_ = "";
	private String ton_ = "";
	private String key_ = "";
	private String brand_;
	private String price_;
	private String enters_ = "";
	private String year_;
	private String hour_;

	/**
	 * Builds the form view, fills the contact fields from the application singleton, inflates and
	 * wires the first row, then wires the add and submit controls. The option data is requested
	 * last. A picker opened before that request returns is handed the same list and map objects,
	 * which are still empty on the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so nothing is attached here; the returned view becomes the
		// fragment's root, and later code finds main, add and the rest inside it.
		View v = inflater.inflate(R.layout.to_buy_wajf, null);

		sv = (ScrollView)v.findViewById(R.id.sv);
		contacts = (EditText)v.findViewById(R.id.contant);
		contactTel = (EditText)v.findViewById(R.id.tel);
		// The account kind decides which pair of application values pre-fills the contact name and
		// phone. A null kind leaves both blank, "0" uses the personal name and login phone, and
		// any other value uses the business contact person and phone. The user can still edit both
		// before submitting.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if (comOrPer == null){
			contacts.setText("");
			contactTel.setText("");
		} else if ("0".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		} else {
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
		}
		// addRel and the two add-line TextViews are shown and hidden together by the add and
		// delete handlers to reflect whether another row may be added.
		linearLayout = (LinearLayout)v.findViewById(R.id.brandlist);
		addline = (RelativeLayout)v.findViewById(R.id.addRel);
		addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
		addLineTv = (TextView) v.findViewById(R.id.addLineTv);


		// For one specific device model string a different row layout is inflated. Both variants
		// must expose the same view ids, because every lookup below and in addNew uses those ids.
		if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
			line1 = (LinearLayout)this.getActivity().getLayoutInflater().inflate(R.layout.to_buy_ya_item_new_1, null);
		} else {
			line1 = (LinearLayout)this.getActivity().getLayoutInflater().inflate(R.layout.to_buy_ya_item_new, null);
		}

		// Province picker for the first row. The clicked view arrives as arg0, and the choice is
		// written into the province TextView found inside arg0. That keeps each row's picker
		// updating only its own row, even though all rows share the same ids.
		RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
		provinceRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View arg0) {
				// Each click handler first reports the click to VdsAgent and only then does its
				// own work.
				VdsAgent.onClick(this, arg0);
				// A new popup is built on every click and titled with the field name. It is given
				// the shared code list for row order and the code-to-label map for display.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"省        份");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, itemView, position, id);
						// The tapped item's TextView carries the label as its text and the code as
						// its tag. Both are copied to the row, so the screen shows the label and
						// addNew can submit the code.
						TextView textView = (TextView) itemView.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv = (TextView)arg0.findViewById(R.id.province);
						tonTv.setText(text);
						// The tag, not the text, is what addNew validates and posts, so a row
						// field counts as filled only once this line has stored a non-empty code.
						tonTv.setTag(value);

						// The popup is dismissed only after the row has been updated, and it is
						// not kept for reuse.
						menuZM.dismiss();
					}
				});
				// Every popup is anchored to the fragment view's main element at bottom centre
				// with no offset. When the object is a PopupWindow, display goes through
				// VdsAgent.showAtLocation instead of calling showAtLocation directly.
				View mview = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow))
					menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				else
					VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Tonnage picker. It is fed by xinglist and xing and writes into the tonzhen TextView,
		// whose tag addNew posts under the key Tons.
		RelativeLayout tonRelzhen = (RelativeLayout) line1.findViewById(R.id.tonRelzhen);
		tonRelzhen.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View arg0) {
				VdsAgent.onClick(this, arg0);
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"吨        位");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, itemView, position, id);
						TextView textView = (TextView) itemView.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv = (TextView)arg0.findViewById(R.id.tonzhen);
						tonTv.setText(text);
						tonTv.setTag(value);

						menuZM.dismiss();
					}
				});
				View mview = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow))
					menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				else
					VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Years-of-use picker. It writes into tv_synx, whose tag addNew posts as UseYears.
		RelativeLayout yearRel = (RelativeLayout) line1.findViewById(R.id.yearRel);
		yearRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View arg0) {
				VdsAgent.onClick(this, arg0);
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"使用年限");
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, itemView, position, id);
						TextView textView = (TextView) itemView.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv = (TextView)arg0.findViewById(R.id.tv_synx);
						tonTv.setText(text);
						tonTv.setTag(value);

						menuZM.dismiss();
					}
				});
				View mview = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow))
					menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				else
					VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Hours picker. It writes into tv_hour, whose tag addNew posts as Hours.
		RelativeLayout hourRel = (RelativeLayout) line1.findViewById(R.id.hourRel);
		hourRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View arg0) {
				VdsAgent.onClick(this, arg0);
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"小时数");
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, itemView, position, id);
						TextView textView = (TextView) itemView.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv = (TextView)arg0.findViewById(R.id.tv_hour);
						tonTv.setText(text);
						tonTv.setTag(value);

						menuZM.dismiss();
					}
				});
				View mview = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow))
					menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				else
					VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Walking-mode picker. tonlist and tons feed it, the choice lands in the ton TextView, and
		// addNew posts that value as Equtypes.
		RelativeLayout tonRel = (RelativeLayout) line1.findViewById(R.id.tonRel);
		tonRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View arg0) {
				VdsAgent.onClick(this, arg0);
				//菜单弹出气泡
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"行走方式");
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, itemView, position, id);
						TextView textView = (TextView) itemView.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv = (TextView)arg0.findViewById(R.id.ton);
						tonTv.setText(text);
						tonTv.setTag(value);

						menuZM.dismiss();
					}
				});
				View mview = getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow))
					menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				else
					VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Brand picker for the first row. It opens MyYaWindowBrand with the row code "0", the same
		// code showValue maps to line1. Unlike the other pickers it writes nothing itself in this
		// handler.
		RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
		brandRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MyYaWindowBrand popMenu = new MyYaWindowBrand(getActivity(),new ArrayList<String>(),ToBuyYaFragment.this,"意向品牌","0");
				// The window takes lists of lists and maps, so the single brand section is wrapped
				// in one-element containers with one title. Adding a section would need a matching
				// entry in each of the three lists, at the same position.
				ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				maplist.add(brands);
				List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
				arrlist.add(brandlist);
				List<String> titlelist = new ArrayList<String>();
				titlelist.add("品牌");
				popMenu.setArrlist(arrlist);
				popMenu.setMaplist(maplist);
				popMenu.setTitlelist(titlelist);

				View mview = getView().findViewById(R.id.main);
				if (!(popMenu instanceof PopupWindow))
					popMenu.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				else
					VdsAgent.showAtLocation((PopupWindow) popMenu, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// The first row is added before any extra row, so it stays at the top of the container.
		linearLayout.addView(line1);
		// Both extra rows start absent and addcount starts at zero. These three must stay in step,
		// because the add handler uses the null checks to choose which row to create and addcount
		// to decide whether another row may exist.
		line2 = null;
		line3 = null;
		addcount = 0;

		// Add control. Each click creates at most one extra row: line2 is filled first, and line3
		// only when line2 already exists. Example: with addcount at 2 both slots are full, the
		// guard fails, and nothing is created.
		TextView addLine = (TextView)v.findViewById(R.id.add);
		addLine.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// Only zero or one existing extra rows allow another. The counter is raised before
				// the row is built, so the hide check at the end of this handler sees the new
				// count.
				if(addcount>=0&&addcount<=1){
					addcount++;
					// If line2 was deleted while line3 remains, line2 is null again and is rebuilt
					// here, then added at the bottom below line3. addNew still reads line2 before
					// line3, so the submitted order follows the slot and not the screen position.
					if (line2==null) {



						// Extra rows use layout variants that carry a delete control; the same
						// device model check chooses between them.
						if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
							line2 = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.to_buy_ya_item_del_new_1, null);
						} else {
							line2 = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.to_buy_ya_item_new_del, null);
						}
						// Deleting a row decrements addcount, removes the view and nulls the
						// field, so addNew skips the row and the add handler can reuse the slot.
						// With at most two extra rows the count drops to one or less, the check
						// below passes, and the add controls reappear.
						RelativeLayout rl_del = (RelativeLayout) line2.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new  View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								addcount--;
								linearLayout.removeView(line2);
								// Clearing the reference matters as much as removing the view:
								// addNew and the add handler decide whether the row exists only by
								// whether line2 is null.
								line2 = null;
								if(addcount<=1){
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});


						// The six pickers that follow repeat those of the first row but are bound
						// to views inside line2, so each one fills only line2.
						RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.province);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout tonRelzhen = (RelativeLayout) line2.findViewById(R.id.tonRelzhen);
						tonRelzhen.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"吨        位");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.tonzhen);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout yearRel = (RelativeLayout) line2.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.tv_synx);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout hourRel = (RelativeLayout) line2.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.tv_hour);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout tonRel = (RelativeLayout) line2.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								//菜单弹出气泡
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"行走方式");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.ton);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout brandRel = (RelativeLayout) line2.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								// Row code "1" links this brand window to line2 through showValue.
								MyYaWindowBrand popMenu = new MyYaWindowBrand(getActivity(),new ArrayList<String>(),ToBuyYaFragment.this,"意向品牌","1");
								ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);

								View mview = getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow))
									popMenu.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) popMenu, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						// The row is added after all existing rows in the container.
						linearLayout.addView(line2);

						// Posted so it runs after the next layout pass, when the measured heights
						// include the new row. The target is the container height minus the new
						// row's height, which is where that row begins. Example: a container
						// measured at 1500 px with a 500 px row scrolls to y = 1000.
						sv.post(new Runnable() {
							@Override
							public void run() {
								sv.scrollTo(0,linearLayout.getMeasuredHeight()-line2.getMeasuredHeight());
							}
						});


			
					} else if (line3==null) {
						// Second extra slot, used only when line2 already exists. It is built like
						// line2, but its delete handler clears line3 and its brand window uses row
						// code "2".
						if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
							line3 = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.to_buy_ya_item_del_new_1, null);
						} else {
							line3 = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.to_buy_ya_item_new_del, null);
						}
						RelativeLayout rl_del = (RelativeLayout) line3.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new  View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								// Same delete steps as for line2, applied to line3; the count
								// check afterwards works the same way.
								addcount--;
								linearLayout.removeView(line3);
								line3 = null;
								if(addcount<=1){
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});


						// These pickers mirror those of line2 but are bound to views inside line3.
						RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.province);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout tonRelzhen = (RelativeLayout) line3.findViewById(R.id.tonRelzhen);
						tonRelzhen.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"吨        位");
								menuZM.setList(xinglist);
								menuZM.setItemList(xing);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.tonzhen);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout yearRel = (RelativeLayout) line3.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.tv_synx);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout hourRel = (RelativeLayout) line3.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.tv_hour);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout tonRel = (RelativeLayout) line3.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(final View arg0) {
								VdsAgent.onClick(this, arg0);
								//菜单弹出气泡
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,"行走方式");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, itemView, position, id);
										TextView textView = (TextView) itemView.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv = (TextView)arg0.findViewById(R.id.ton);
										tonTv.setText(text);
										tonTv.setTag(value);

										menuZM.dismiss();
									}
								});
								View mview = getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow))
									menuZM.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) menuZM, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						RelativeLayout brandRel = (RelativeLayout) line3.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								// Row code "2" links this brand window to line3 through showValue.
								MyYaWindowBrand popMenu = new MyYaWindowBrand(getActivity(),new ArrayList<String>(),ToBuyYaFragment.this,"意向品牌","2");
								ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);

								View mview = getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow))
									popMenu.showAtLocation(mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								else
									VdsAgent.showAtLocation((PopupWindow) popMenu, mview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});

						linearLayout.addView(line3);


						// Same deferred scroll as for line2, bringing line3 into view once it has
						// been measured.
						sv.post(new Runnable() {
							@Override
							public void run() {
								sv.scrollTo(0,linearLayout.getMeasuredHeight()-line3.getMeasuredHeight());
							}
						});
					}
				}
				// Once two extra rows exist the add controls are hidden, so the form never offers
				// a fourth row; the delete handlers show them again.
				if(addcount>1){
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});

		// Submit control. It is made unclickable before validation starts, so repeated taps cannot
		// start a second request; addNew makes it clickable again on each failure path.
		basicbutton  = (Button)v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				basicbutton.setClickable(false);
				addNew();
			}
		});
		// The option request starts after every view exists. Its callback fills only the lists and
		// maps and does not touch any view.
		getBrandByTypeId();
		return v;
	}

	/**
	 * Loads the picker options for proType with a GET request. On a response whose success value
	 * equals true, it parses the data object and reads six arrays. For each entry it appends the
	 * trimmed Value to the code list and maps that Value to the trimmed Text. Example: Value " 12
	 * " with Text "A" adds "12" to the list and maps "12" to "A".
	 */
	private void getBrandByTypeId(){
		String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proType);
		
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Any other response is dropped without a message, and the pickers keep their
				// current contents.
				if(resultsuccess.get("success").equals(true)){
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					// Province entries fill provinceslist and provinces.
					List<Map<String, Object>> shenlist = JsonChangeTools.getList(data.get("Province").toString());
					// Values and labels are trimmed before they are stored. The lists are cleared
					// first, so a second call in the same fragment does not add every value again,
					// while the maps simply overwrite.
					provinceslist.clear(); brandlist.clear(); tonlist.clear();
					xinglist.clear(); yearlist.clear(); hourlist.clear();
					for (int i = 0; i < shenlist.size(); i++) {
						provinceslist.add(shenlist.get(i).get("Value").toString().trim());
						provinces.put(shenlist.get(i).get("Value").toString().trim(), shenlist.get(i).get("Text").toString().trim());
					}
					// Brand entries fill brandlist and brands, which the brand windows of all
					// three rows share.
					List<Map<String, Object>> Brandlist = JsonChangeTools.getList(data.get("Brand").toString());

					for (int i = 0; i < Brandlist.size(); i++) {
						brandlist.add(Brandlist.get(i).get("Value").toString().trim());
						brands.put(Brandlist.get(i).get("Value").toString().trim(),Brandlist.get(i).get("Text").toString().trim());
					}
					// The EquType array feeds the walking-mode picker through tonlist and tons.
					List<Map<String, Object>> Toslist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0; i < Toslist.size(); i++) {
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(), Toslist.get(i).get("Text").toString().trim());
					}
					// The Ton array feeds the tonnage picker through xinglist and xing.
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("Ton").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
					}

					// The Year array feeds the years-of-use picker.
					List<Map<String, Object>> Yearlist = JsonChangeTools.getList(data.get("Year").toString());
					for (int i = 0; i < Yearlist.size(); i++) {
						yearlist.add(Yearlist.get(i).get("Value").toString().trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(), Yearlist.get(i).get("Text").toString().trim());
					}
					// The Hour array feeds the hours picker.
					List<Map<String, Object>> Hourlist = JsonChangeTools.getList(data.get("Hour").toString());
					for (int i = 0; i < Hourlist.size(); i++) {
						hourlist.add(Hourlist.get(i).get("Value").toString().trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(), Hourlist.get(i).get("Text").toString().trim());
					}
				}
			}
			// On a network failure a short toast is shown, but only while the fragment is
			// attached, because getActivity returns null after detachment.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}
	/**
	 * Shows a brand selection in the row named by type: "0" is line1, "1" is line2 and "2" is
	 * line3, and any other code changes nothing. Labels and codes are each turned into one string
	 * by stripping the brackets from Arrays.toString.
	 */
	public void showValue(String type,ArrayList<String> boxvallist,ArrayList<String> boxtextlist){
		TextView tv = null;
		if("0".equals(type)){
			tv=(TextView) line1.findViewById(R.id.brand0);
		}else if("1".equals(type)){
			tv=(TextView) line2.findViewById(R.id.brand0);
		}else if("2".equals(type)){
			tv=(TextView) line3.findViewById(R.id.brand0);
		}
		if(tv!=null){
			// Example: labels ["A", "B"] become "[A, B]", and cutting the first and last character
			// leaves "A, B". An empty list gives "[]" and therefore "".
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length()-1));
			// The codes are joined the same way, so codes ["3", "7"] leave the tag "3, 7". addNew
			// posts this string as the row's brand codes.
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length()-1));
		}
	}

  /**
   * Checks every present row in the order line1, line2, line3, and each field in a fixed order.
   * The first empty value stops the method with a toast and a re-enabled submit button. Values
   * from all rows are joined into one string per field. After the contact checks pass, the joined
   * strings are posted, and the response decides between the success screen and a message.
   */
  private void addNew(){
    String url = "https://www.usedmachines.example/api/BuyNew/AddNew";
    String provices = "";
    String walkTypes = "";
    String enters = "";
    String tons = "";
    String years = "";
    String hours = "";
    String brands = "";
    String brandIds = "";
    String prices = "";
    String nums = "";
    String tonzhens = "";
    // line1 is set in onCreateView and never cleared, so this block runs on each submission. It
    // also seeds each joined string without a leading separator.
    if (this.line1 != null )
    {
      // The row's radio group decides the Drivetypes code: a checked button tagged "1" gives
      // RDM001 and any other tag gives RDM002.
      RadioGroup group_yz = (RadioGroup)this.line1.findViewById(R.id.checkbox_yz);
      int id_yz = group_yz.getCheckedRadioButtonId();
      String enters1 = line1.findViewById(id_yz).getTag().toString();
      if(enters1.equals("1")){
    	  enters = "RDM001";
    	  enters_ = "RDM001";
      }else{
    	  enters = "RDM002";
    	  enters_ = "RDM002";
      }

      // The province code is the tag the picker wrote; a tag that is still empty stops submission
      // with the province prompt.
      TextView provice = (TextView)this.line1.findViewById(R.id.province);
      String provice1 = provice.getTag().toString();
      provices = provice1;
      if ((provice1.isEmpty()) || (provice1.isEmpty()))
      {
        Toast toast1 = Toast.makeText(this.getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
        // A toast is shown through VdsAgent.showToast when the object is a Toast, and through show
        // otherwise. Each validation exit then makes the button clickable again and returns.
        if (!(toast1 instanceof Toast)) {
            toast1.show();
        } else {
            VdsAgent.showToast(toast1);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      // Tonnage code, later posted as Tons.
      TextView tonzhen = (TextView)this.line1.findViewById(R.id.tonzhen);
      String tonzhen1 = tonzhen.getTag().toString();
      tonzhens = tonzhen1;
      if ((tonzhen1.isEmpty()) || (tonzhen1.isEmpty()))
      {
        Toast toast2 = Toast.makeText(this.getActivity(), "请选择吨位！", Toast.LENGTH_SHORT);
        if (!(toast2 instanceof Toast)) {
            toast2.show();
        } else {
            VdsAgent.showToast(toast2);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      // Walking-mode code, later posted as Equtypes; ton_ keeps a copy for the success screen.
      TextView ton = (TextView)this.line1.findViewById(R.id.ton);
      String ton1 = ton.getTag().toString();
      tons = ton1;
      ton_ = ton1;
      if ((ton1.isEmpty()) || (ton1.isEmpty()))
      {
        Toast toast3 = Toast.makeText(this.getActivity(), "请选择行走方式！", Toast.LENGTH_SHORT);
        if (!(toast3 instanceof Toast)) {
            toast3.show();
        } else {
            VdsAgent.showToast(toast3);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      // Price and quantity are read through VdsAgent.trackEditTextSilent and only checked for
      // emptiness. Their content is not parsed or range-checked here.
      EditText price = (EditText)this.line1.findViewById(R.id.price);
      String price1 = VdsAgent.trackEditTextSilent(price).toString();
      prices = price1;
      price_ = price1;
      if (price1.isEmpty())
      { 
        Toast toast4 = Toast.makeText(this.getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
        if (!(toast4 instanceof Toast)) {
            toast4.show();
        } else {
            VdsAgent.showToast(toast4);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      // Both the brand label and the brand code must be non-empty. The label goes to Brands, and
      // the code string, which can hold several codes, goes to BrandIds and brand_.
      TextView brand = (TextView)this.line1.findViewById(R.id.brand0);
      String brandid1 = brand.getTag().toString();
      String brand1 = brand.getText().toString();
      brands = brand1;
      brandIds = brandid1;
      brand_ = brandid1;
      if ((brand1.isEmpty()) || (brandid1.isEmpty()))
      {
        Toast toast5 = Toast.makeText(this.getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
        if (!(toast5 instanceof Toast)) {
            toast5.show();
        } else {
            VdsAgent.showToast(toast5);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      EditText num = (EditText)this.line1.findViewById(R.id.num);
      String num1 = VdsAgent.trackEditTextSilent(num).toString();
      nums = num1;
      if (num1.isEmpty())
      {
        Toast toast6 = Toast.makeText(this.getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
        if (!(toast6 instanceof Toast)) {
            toast6.show();
        } else {
            VdsAgent.showToast(toast6);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      
      // The years-of-use and hours codes come from the tags of tv_synx and tv_hour, the last two
      // fields checked in each row.
      TextView year = (TextView)this.line1.findViewById(R.id.tv_synx);
      String year1 = year.getTag().toString();
      years = year1;
      year_ = year1;
      if ((year1.isEmpty()) || (year1.isEmpty()))
      {
        Toast toast7 = Toast.makeText(this.getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
        if (!(toast7 instanceof Toast)) {
            toast7.show();
        } else {
            VdsAgent.showToast(toast7);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      
      TextView hour = (TextView)this.line1.findViewById(R.id.tv_hour);
      String hour1 = hour.getTag().toString();
      hours = hour1;
      hour_ = hour1;
      if ((hour1.isEmpty()) || (hour1.isEmpty()))
      {
        Toast toast7 = Toast.makeText(this.getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
        if (!(toast7 instanceof Toast)) {
            toast7.show();
        } else {
            VdsAgent.showToast(toast7);
        }
        this.basicbutton.setClickable(true);
        return;
      }
    }
    // Extra rows append to each joined string with a leading separator. Example: province "p1" in
    // line1 and "p2" here give "p1,p2". The underscore fields take the joined value so far, so the
    // success screen receives every row.
    if (this.line2 != null)
    {
      RadioGroup group_yz = (RadioGroup)this.line2.findViewById(R.id.checkbox_yz);
      int id_yz = group_yz.getCheckedRadioButtonId();
      // Same radio mapping as line1, appended after a comma, so two rows may give "RDM001,RDM002".
      String enters2 = line2.findViewById(id_yz).getTag().toString();
      if(enters2.equals("1")){
        enters = enters +","+ "RDM001";
        enters_ = enters;
      }else{
        enters = enters +","+ "RDM002";
        enters_ = enters;
      }
      TextView provice = (TextView)this.line2.findViewById(R.id.province);
      String provice2 = provice.getTag().toString();
      // The value is joined before it is checked. An empty value still returns before anything is
      // posted, so a partly built string is not sent.
      provices = provices + "," + provice2;
      if ((provice2.isEmpty()) || (provice2.isEmpty()))
      {
        Toast toast8 = Toast.makeText(this.getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
        if (!(toast8 instanceof Toast)) {
            toast8.show();
        } else {
            VdsAgent.showToast(toast8);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView tonzhen = (TextView)this.line2.findViewById(R.id.tonzhen);
      String tonzhen2 = tonzhen.getTag().toString();
      // Tonnage codes join with commas in the same way and are posted under Tons.
      tonzhens = tonzhens + "," + tonzhen2;
      if ((tonzhen2.isEmpty()) || (tonzhen2.isEmpty()))
      {
        Toast toast9 = Toast.makeText(this.getActivity(), "请选择吨位！", Toast.LENGTH_SHORT);
        if (!(toast9 instanceof Toast)) {
            toast9.show();
        } else {
            VdsAgent.showToast(toast9);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView ton = (TextView)this.line2.findViewById(R.id.ton);
      String ton2 = ton.getTag().toString();
      tons = tons + "," + ton2;
      ton_ = tons;
      if ((ton2.isEmpty()) || (ton2.isEmpty()))
      {
        Toast toast10 = Toast.makeText(this.getActivity(), "请选择行走方式！", Toast.LENGTH_SHORT);
        if (!(toast10 instanceof Toast)) {
            toast10.show();
        } else {
            VdsAgent.showToast(toast10);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      EditText price = (EditText)this.line2.findViewById(R.id.price);
      String price2 = VdsAgent.trackEditTextSilent(price).toString();
      // Prices join with commas; price_ receives the joined string for the success screen.
      prices = prices + "," + price2;
      price_ = prices;
      if (price2.isEmpty())
      {
        Toast toast11 = Toast.makeText(this.getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
        if (!(toast11 instanceof Toast)) {
            toast11.show();
        } else {
            VdsAgent.showToast(toast11);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView brand = (TextView)this.line2.findViewById(R.id.brand0);
      String brandid2 = brand.getTag().toString();
      String brand2 = brand.getText().toString();
      // Brands join rows with "#" instead of a comma, because one row's value can already hold
      // several brands separated by ", " from showValue. Example: codes "3, 7" in line1 and "5"
      // here give BrandIds "3, 7#5".
      brands = brands + "#" + brand2;
      brandIds = brandIds + "#" + brandid2;
      brand_ = brandIds;
      if ((brand2.isEmpty()) || (brandid2.isEmpty()))
      {
        Toast toast12 = Toast.makeText(this.getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT); 
        if (!(toast12 instanceof Toast)) {
            toast12.show();
        } else {
            VdsAgent.showToast(toast12);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      EditText num = (EditText)this.line2.findViewById(R.id.num);
      String num2 = VdsAgent.trackEditTextSilent(num).toString();
      // Quantities join with commas, one per row, in the same order as the prices.
      nums = nums + "," + num2;
      if (num2.isEmpty())
      {
        Toast toast13 = Toast.makeText(this.getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
        if (!(toast13 instanceof Toast)) {
            toast13.show();
        } else {
            VdsAgent.showToast(toast13);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView year = (TextView)this.line2.findViewById(R.id.tv_synx);
      String year2 = year.getTag().toString();
      years = years + "," + year2;
      year_ = years;
      if ((year2.isEmpty()) || (year2.isEmpty()))
      {
        Toast toast7 = Toast.makeText(this.getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
        if (!(toast7 instanceof Toast)) {
            toast7.show();
        } else {
            VdsAgent.showToast(toast7);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      
      TextView hour = (TextView)this.line2.findViewById(R.id.tv_hour);
      String hour2 = hour.getTag().toString();
      hours = hours + "," + hour2;
      hour_ = hours;
      if ((hour2.isEmpty()) || (hour2.isEmpty()))
      {
        Toast toast7 = Toast.makeText(this.getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
        if (!(toast7 instanceof Toast)) {
            toast7.show();
        } else {
            VdsAgent.showToast(toast7);
        }
        this.basicbutton.setClickable(true);
        return;
      }
    }
    // Third row, read only when line3 exists. Its values follow line2's when both rows are
    // present, or directly follow line1's when line2 was deleted.
    if (this.line3 != null )
    {
      // Same radio mapping, appended after whatever earlier rows produced.
      RadioGroup group_yz = (RadioGroup)this.line3.findViewById(R.id.checkbox_yz);
      int id_yz = group_yz.getCheckedRadioButtonId();
      String enters3 = line3.findViewById(id_yz).getTag().toString();
      if(enters3.equals("1")){
        enters = enters +","+ "RDM001";
        enters_ = enters;
      }else{
        enters = enters +","+ "RDM002";
        enters_ = enters;
      }
      TextView provice = (TextView)this.line3.findViewById(R.id.province);
      String provice3 = provice.getTag().toString();
      provices = provices + "," + provice3;
      if ((provice3.isEmpty()) || (provice3.isEmpty()))
      {
        Toast toast14 = Toast.makeText(this.getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
        if (!(toast14 instanceof Toast)) {
            toast14.show();
        } else {
            VdsAgent.showToast(toast14);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView tonzhen = (TextView)this.line3.findViewById(R.id.tonzhen);
      String tonzhen3 = tonzhen.getTag().toString();
      tonzhens = tonzhens + "," + tonzhen3;
      if ((tonzhen3.isEmpty()) || (tonzhen3.isEmpty()))
      {
        Toast toast15 = Toast.makeText(this.getActivity(), "请选择吨位！", Toast.LENGTH_SHORT);
        if (!(toast15 instanceof Toast)) {
            toast15.show();
        } else {
            VdsAgent.showToast(toast15);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView ton = (TextView)this.line3.findViewById(R.id.ton);
      String ton3 = ton.getTag().toString();
      tons = tons + "," + ton3;
      ton_ = tons;
      if ((ton3.isEmpty()) || (ton3.isEmpty()))
      {
        Toast toast16 = Toast.makeText(this.getActivity(), "请选择行走方式！", Toast.LENGTH_SHORT);
        if (!(toast16 instanceof Toast)) {
            toast16.show();
        } else {
            VdsAgent.showToast(toast16);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      EditText price = (EditText)this.line3.findViewById(R.id.price);
      String price3 = VdsAgent.trackEditTextSilent(price).toString();
      prices = prices + "," + price3;
      price_ = prices;
      if (price3.isEmpty())
      {
        Toast toast17 = Toast.makeText(this.getActivity(), "请输入出价！", Toast.LENGTH_SHORT); 
        if (!(toast17 instanceof Toast)) {
            toast17.show();
        } else {
            VdsAgent.showToast(toast17);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      TextView brand = (TextView)this.line3.findViewById(R.id.brand0);
      String brandid3 = brand.getTag().toString();
      String brand3 = brand.getText().toString();
      brands = brands + "#" + brand3;
      brandIds = brandIds + "#" + brandid3;
      brand_ = brandIds;
      if ((brand3.isEmpty()) || (brandid3.isEmpty()))
      {
        Toast toast18 = Toast.makeText(this.getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT); 
        if (!(toast18 instanceof Toast)) {
            toast18.show();
        } else {
            VdsAgent.showToast(toast18);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      EditText num = (EditText)this.line3.findViewById(R.id.num);
      String num3 = VdsAgent.trackEditTextSilent(num).toString();
      nums = nums + "," + num3;
      if (num3.isEmpty())
      {
        Toast toast19 = Toast.makeText(this.getActivity(), "请输入数量！", Toast.LENGTH_SHORT); 
        if (!(toast19 instanceof Toast)) {
            toast19.show();
        } else {
            VdsAgent.showToast(toast19);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      
      TextView year = (TextView)this.line3.findViewById(R.id.tv_synx);
      String year3 = year.getTag().toString();
      years = years + "," + year3;
      year_ = years;
      if ((year3.isEmpty()) || (year3.isEmpty()))
      {
        Toast toast7 = Toast.makeText(this.getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
        if (!(toast7 instanceof Toast)) {
            toast7.show();
        } else {
            VdsAgent.showToast(toast7);
        }
        this.basicbutton.setClickable(true);
        return;
      }
      
      TextView hour = (TextView)this.line3.findViewById(R.id.tv_hour);
      String hour3 = hour.getTag().toString();
      hours = hours + "," + hour3;
      hour_ = hours;
      if ((hour3.isEmpty()) || (hour3.isEmpty()))
      {
        Toast toast7 = Toast.makeText(this.getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
        if (!(toast7 instanceof Toast)) {
            toast7.show();
        } else {
            VdsAgent.showToast(toast7);
        }
        this.basicbutton.setClickable(true);
        return;
      }
    }
    // These checks cover the case where no row added a province or walking mode; the per-row
    // checks above have already returned on any empty value within a row.
    if (provices.isEmpty())
    {
      Toast toast20 = Toast.makeText(this.getActivity(), "请选择省份！", Toast.LENGTH_SHORT); 
      if (!(toast20 instanceof Toast)) {
          toast20.show();
      } else {
          VdsAgent.showToast(toast20);
      }
      this.basicbutton.setClickable(true);
    }
    else if (tons.isEmpty())
    {
      Toast toast21 = Toast.makeText(this.getActivity(), "请选择正确的行走方式！", Toast.LENGTH_SHORT); 
      if (!(toast21 instanceof Toast)) {
          toast21.show();
      } else {
          VdsAgent.showToast(toast21);
      }
      this.basicbutton.setClickable(true);
    }
    else
    {
      // The contact name is trimmed first, so a name made only of spaces counts as empty.
      String contact = VdsAgent.trackEditTextSilent(this.contacts).toString().trim();
      if (contact.isEmpty())
      {
        Toast toast22 = Toast.makeText(this.getActivity(), "请输入联系人名称！", Toast.LENGTH_SHORT); 
        if (!(toast22 instanceof Toast)) {
            toast22.show();
        } else {
            VdsAgent.showToast(toast22);
        }
        this.basicbutton.setClickable(true);
      }
      else
      {
        // The trimmed phone must have at least 11 characters and pass
        // VerificationUtil.checkMobile. A shorter entry fails before checkMobile is called,
        // because the || operator stops at the first true condition.
        String tel = VdsAgent.trackEditTextSilent(this.contactTel).toString().trim();
        if ((tel.isEmpty()) || (tel.length() < 11) || (!VerificationUtil.checkMobile(tel)))
        {
          Toast toast23 = Toast.makeText(this.getActivity(), "请输入正确的联系方式！", Toast.LENGTH_SHORT);
          if (!(toast23 instanceof Toast)) {
              toast23.show();
          } else {
              VdsAgent.showToast(toast23);
          }
          this.basicbutton.setClickable(true);
        }
        else
        {
          // Logs the joined province string at error level under the tag ProvinceId before the
          // request is built.
          Log.e("ProvinceId", provices);
          // Form parameters for the new request. WalkTypes carries walkTypes, which is still ""
          // here, and several other keys are sent as empty strings.
          AjaxParams ajaxParams = new AjaxParams();
          ajaxParams.put("ProvinceId", provices);
          ajaxParams.put("ProType", this.proType);
          ajaxParams.put("Contacts", contact);
          ajaxParams.put("ContactTel", tel);
          ajaxParams.put("WalkTypes", walkTypes);
          // Tons takes tonzhens from the tonnage pickers. Equtypes below takes the variable named
          // tons, which holds the walking-mode codes, so the local names do not match the keys
          // they fill.
          ajaxParams.put("Tons", tonzhens);
          // Brands carries the "#"-joined labels and BrandIds the "#"-joined codes. Both hold one
          // segment per row, in the same row order.
          ajaxParams.put("Brands", brands);
          ajaxParams.put("BrandIds", brandIds);
          ajaxParams.put("Prices", prices);
          ajaxParams.put("Nums", nums);
          ajaxParams.put("PricesQTs", "");
          ajaxParams.put("NumsQTs", "");
          ajaxParams.put("DescQTs", "");
          // The creator id comes from the application singleton at the moment of submission.
          ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
          ajaxParams.put("Status", "");
          ajaxParams.put("IsDel", "");
          ajaxParams.put("UseYears", years);
          ajaxParams.put("IsEnters", "");
          ajaxParams.put("Hours", hours);
          ajaxParams.put("Powers", "");
          ajaxParams.put("Equtypes", tons);
          // Drivetypes carries the comma-joined RDM codes from each row's radio group.
          ajaxParams.put("Drivetypes", enters);
          ajaxParams.put("Booms", "");
          ajaxParams.put("Kilometres", "");
          ajaxParams.put("Fills", "");
          ajaxParams.put("Hammermodels", "");
          // The request is posted asynchronously. The button stays unclickable until one of the
          // callbacks below makes it clickable again or opens the success screen.
          this.http.post(url, ajaxParams, new AjaxCallBack<String>()
          { 
            @Override
            public void onSuccess(String t)
            {
              super.onSuccess(t);
              // If the fragment has been detached when the response arrives, the callback stops
              // before touching the activity.
              if (ToBuyYaFragment.this.getActivity() == null) return;
              try
              {
                JSONObject object = new JSONObject(t);
                // The success flag is read with getBoolean, which throws JSONException when the
                // key is missing or not boolean; the catch below handles that.
                boolean result = object.getBoolean("success");
                if (result)
                {
                  {
                    // On success the success screen opens with copies of the submitted values. The
                    // button stays unclickable, so the same request cannot be sent again from this
                    // form.
                    Intent intent = new Intent(ToBuyYaFragment.this.getActivity(), ToBuyHallSuccessActivity.class);
                    intent.putExtra("walkType", ToBuyYaFragment.this.walkType_);
                    intent.putExtra("ton", ToBuyYaFragment.this.ton_);
                    intent.putExtra("brand", ToBuyYaFragment.this.brand_);
                    intent.putExtra("price", ToBuyYaFragment.this.price_);
                    intent.putExtra("key", ToBuyYaFragment.this.key_);
                    ToBuyYaFragment.this.startActivity(intent);
                  }
                }
                else
                {
                  {
                    // When the result is false, the server's message field is shown and the button
                    // is made clickable, so the user can correct the entries and submit again.
                    Toast toast1 = Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
                    if (!(toast1 instanceof Toast)) {
                        toast1.show();
                    } else {
                        VdsAgent.showToast(toast1);
                    }
                    ToBuyYaFragment.this.basicbutton.setClickable(true);
                  }
                }
              }
              catch (JSONException e) {
                  // A body that is not valid JSON, or lacks success or message, lands here: the
                  // stack trace is printed, a format-error toast is shown and the button is made
                  // clickable again.
                  e.printStackTrace();
                  Toast toast2 = Toast.makeText(ToBuyYaFragment.this.getActivity(), "数据格式错误......", Toast.LENGTH_SHORT);
                  if (!(toast2 instanceof Toast)) {
                      toast2.show();
                  } else {
                      VdsAgent.showToast(toast2);
                  }
                  ToBuyYaFragment.this.basicbutton.setClickable(true);
              }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
              super.onFailure(t, errorNo, strMsg);
              // A network failure shows a toast and makes the button clickable again, unless the
              // fragment is detached, in which case nothing happens.
              if (ToBuyYaFragment.this.getActivity() == null) return;
              Toast toast1 = Toast.makeText(ToBuyYaFragment.this.getActivity(), "网络异常......", Toast.LENGTH_SHORT);
              if (!(toast1 instanceof Toast)) {
                  toast1.show();
              } else {
                  VdsAgent.showToast(toast1);
              }
              ToBuyYaFragment.this.basicbutton.setClickable(true);
            }
          }
          );
        }
      }
    }
  }
}
