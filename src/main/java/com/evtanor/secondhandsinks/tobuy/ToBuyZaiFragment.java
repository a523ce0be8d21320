/*
 * Collects a purchase request for one product type and posts it to a remote API. When the view is
 * created, it prefills the contact fields from the application singleton and builds the first item
 * row. It then wires each row's selectors to popups and fetches the option lists (province, brand,
 * rated load, years of use, hours) that those popups read from shared fields. An add control
 * appends up to two more rows, each removable, tracked through line2, line3 and addcount. The
 * submit button runs addNew, which validates every present row, joins each field across rows into
 * delimited strings and posts them, then opens a success screen when the server accepts.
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
import com.evtanor.secondhandsinks.window.MyZaiWindowBrand;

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
 * Row views, option collections and joined results are kept in fields because the click handlers,
 * the brand callback showValue and addNew all read them long after onCreateView has returned.
 */
public class ToBuyZaiFragment extends BasicFragment{
	/**
	 * Contact name and phone inputs, prefilled in onCreateView and read again, trimmed, at submit.
	 */
	private EditText contacts,contactTel;
	/**
	 * linearLayout is the container that rows are appended to. line1 exists once onCreateView has
	 * run, while line2 and line3 are null whenever their row is not shown. addNew and showValue
	 * test these fields to decide which rows exist.
	 */
	private LinearLayout linearLayout , line1 ,line2, line3;//第一次线条、第二次或者第三次的线条
	/**
	 * The add control and its two labels are hidden together once two extra rows exist, and shown
	 * again after a delete.
	 */
	private RelativeLayout addline ;//添加线条
	private TextView addLineTv ,addLineTv1;
	private ScrollView sv ;

	
	/**
	 * Copies of the last joined strings built in addNew. brand_ and price_ go into the success
	 * screen's extras, and key_ is never reassigned, so it is sent as initialised.
	 */
	private String year_ ,hour_, brand_ ,price_,key_="";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// applied against a container.
		View v = inflater.inflate(R.layout.to_buy_wajf,null);
		sv=(ScrollView)v.findViewById(R.id.sv);
		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);

		// The prefill source depends on this flag. Null leaves both fields blank, "0" uses the
		// personal name and login phone, and any other value uses the business contact person and
		// phone. The trim calls need those getters to return non-null whenever the flag is set.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if(comOrPer==null){
			contacts.setText("");
			contactTel.setText("");
		}else if("0".equals(comOrPer)){
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		}else{
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
		}
		
		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
		addline = (RelativeLayout) v.findViewById(R.id.addRel);
		addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
		addLineTv = (TextView) v.findViewById(R.id.addLineTv);
		// Reset because these fields outlive the view. If the fragment's view is recreated, stale
		// references to old rows would otherwise make the add button skip slots and make addNew
		// read detached rows.
		line2 = null;
		line3 = null;
		addcount = 0;
		// The first row uses the item layout without a delete control, so it can never be removed
		// and addNew always has at least this row to check.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_zai_item_new, null);
		//省份
		RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
		// Each click opens a fresh popup over the shared province list and value-to-text map. The
		// picked item's visible text goes into the row's TextView and its tag (the option value)
		// into that view's tag. addNew later reads only the tag.
		provinceRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						// arg0 is the clicked selector, so the lookup stays inside this row. The
						// same handler code repeated for the other rows therefore updates only its
						// own row.
						TextView tonTv=(TextView)arg0.findViewById(R.id.province);
						tonTv.setText(text);
						tonTv.setTag(value);


						menuZM.dismiss();
					}
				});
				// The anchor is looked up through getView() at click time rather than captured, so
				// it always refers to the current view hierarchy.
				View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
				// When the popup is a PopupWindow, the show call goes through
				// VdsAgent.showAtLocation; otherwise it goes straight to showAtLocation. Both
				// place it at the bottom centre of the main view with no offset.
				if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

			}
		});
		
		//使用年限
		RelativeLayout yearRel = (RelativeLayout) line1.findViewById(R.id.yearRel);
		// Same pattern as the province selector, fed by the years-of-use list and map. The choice
		// lands in tv_synx, whose tag addNew reads as UseYears.
		yearRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();
						
						TextView tonTv=(TextView)arg0.findViewById(R.id.tv_synx);
						tonTv.setText(text);
						tonTv.setTag(value);
						
						
						menuZM.dismiss();
					}
				});
				View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}
				
			}
		});

		//小时数
		RelativeLayout hourRel = (RelativeLayout) line1.findViewById(R.id.hourRel);
		// Same pattern with the hours list and map. The choice lands in tv_hour, whose tag becomes
		// this row's part of Hours.
		hourRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "小时数");
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv=(TextView)arg0.findViewById(R.id.tv_hour);
						tonTv.setText(text);
						tonTv.setTag(value);


						menuZM.dismiss();
					}
				});
				View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

			}
		});
		
		//额定载重
		RelativeLayout tonRel = (RelativeLayout) line1.findViewById(R.id.tonRel);
		// Same pattern with the rated-load list and map. The choice lands in the ton view, whose
		// tag becomes this row's part of Tons.
		tonRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "额度载重");
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String text = textView.getText().toString();
						String value = textView.getTag().toString();

						TextView tonTv=(TextView)arg0.findViewById(R.id.ton);
						tonTv.setText(text);
						tonTv.setTag(value);


						menuZM.dismiss();
					}
				});
				View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
				if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

			}
		});
		//意向品牌
		RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
		// Brand selection uses MyZaiWindowBrand instead of the single-list popup, handing it this
		// fragment and the key "0". That is the key showValue uses to target line1's brand0 view.
		brandRel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MyZaiWindowBrand popMenu=new MyZaiWindowBrand(getActivity(), new ArrayList<String>(), ToBuyZaiFragment.this, "意向品牌", "0");
				// The three lists are parallel: index 0 of maplist, arrlist and titlelist together
				// describe the single brand group built from the shared brand data.
				ArrayList<Map<String, String>> maplist=new ArrayList<Map<String,String>>();
				maplist.add(brands);
				List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
				arrlist.add(brandlist);
				List<String> titlelist=new ArrayList<String>();
				titlelist.add("品牌");
				popMenu.setArrlist(arrlist);
				popMenu.setMaplist(maplist);
				popMenu.setTitlelist(titlelist);
				View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
				if (!(popMenu instanceof PopupWindow)) {popMenu.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)popMenu, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}
			}
		});
		
		linearLayout.addView(line1);
		TextView addLine = (TextView) v.findViewById(R.id.add);
		// Each click adds at most one extra row. The visibility check after the branch hides the
		// add controls once the limit is reached.
		addLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// addcount counts extra rows, and only 0 or 1 may grow, so at most two extra rows
				// exist. Example: at 1, a click raises it to 2 and fills the free slot, and the
				// check below then hides the add controls.
				if(addcount>=0&&addcount<=1){
					addcount++;
					// The first empty slot is filled, with line2 preferred. If line2 was deleted
					// while line3 stays, the next add recreates line2. Because addView appends, it
					// appears below line3 on screen but is still submitted second.
					if (line2 == null) {
						// Extra rows use the layout variant that includes a delete control.
						line2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_zai_item_new_del, null);
						RelativeLayout rl_del = (RelativeLayout) line2.findViewById(R.id.rl_del);
						// Delete undoes an add: decrement the count, detach the row, and null the
						// field so addNew skips it and a later add can reuse the slot.
						rl_del.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								addcount--;
								linearLayout.removeView(line2);
								line2 =null;
								// With at most two extra rows, the count after a delete is at most
								// 1, so the add controls reappear here.
								if(addcount <=1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						//省份
						RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
						// Row 2's selectors repeat row 1's handlers. Only the row they are looked
						// up in differs, and that row is what each pick writes back into.
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.province);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});

						//使用年限
						RelativeLayout yearRel = (RelativeLayout) line2.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.tv_synx);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});

						//小时数
						RelativeLayout hourRel = (RelativeLayout) line2.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.tv_hour);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});

						//额定载重
						RelativeLayout tonRel = (RelativeLayout) line2.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "额度载重");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.ton);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});
						//意向品牌
						RelativeLayout brandRel = (RelativeLayout) line2.findViewById(R.id.brandRel);
						// Key "1" makes showValue write the brand result into line2, so it must
						// stay paired with this row.
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								MyZaiWindowBrand popMenu=new MyZaiWindowBrand(getActivity(), new ArrayList<String>(), ToBuyZaiFragment.this, "意向品牌", "1");
								ArrayList<Map<String, String>> maplist=new ArrayList<Map<String,String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist=new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow)) {popMenu.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)popMenu, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}
							}
						});
						linearLayout.addView(line2);
						// The scroll is posted so it runs after the new row has been measured;
						// heights read right away would not include it yet. The target is total
						// content height minus the row height, which is the new row's top edge.
						// Example: content 1800 px and row 600 px scroll to 1200.
						sv.post(new Runnable() {
							@Override
							public void run() {
								sv.scrollTo(0, linearLayout.getMeasuredHeight() - line2.getMeasuredHeight());
							}
						});
					}else if(line3==null){
						// The third slot gets the same setup as line2. Its delete clears line3 and
						// its brand key is "2".
						line3 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_zai_item_new_del, null);
						RelativeLayout rl_del = (RelativeLayout) line3.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								addcount--;
								linearLayout.removeView(line3);
								line3 =null;
								if(addcount <=1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						//省份
						RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.province);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});

						//使用年限
						RelativeLayout yearRel = (RelativeLayout) line3.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.tv_synx);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});

						//小时数
						RelativeLayout hourRel = (RelativeLayout) line3.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "小时数");
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.tv_hour);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});

						//额定载重
						RelativeLayout tonRel = (RelativeLayout) line3.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "额度载重");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String text = textView.getText().toString();
										String value = textView.getTag().toString();

										TextView tonTv=(TextView)arg0.findViewById(R.id.ton);
										tonTv.setText(text);
										tonTv.setTag(value);


										menuZM.dismiss();
									}
								});
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(menuZM instanceof PopupWindow)) {menuZM.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)menuZM, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}

							}
						});
						//意向品牌
						RelativeLayout brandRel = (RelativeLayout) line3.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// Key "2" makes showValue write the brand result into line3.
								MyZaiWindowBrand popMenu=new MyZaiWindowBrand(getActivity(), new ArrayList<String>(), ToBuyZaiFragment.this, "意向品牌", "2");
								ArrayList<Map<String, String>> maplist=new ArrayList<Map<String,String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist=new ArrayList<String>();
								titlelist.add("品牌");
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								View main = ToBuyZaiFragment.this.getView().findViewById(R.id.main);
								if (!(popMenu instanceof PopupWindow)) {popMenu.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);} else {VdsAgent.showAtLocation((PopupWindow)popMenu, main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}
							}
						});
						linearLayout.addView(line3);
						sv.post(new Runnable() {
							@Override
							public void run() {
								// Same posted scroll as for line2, measured against the third row.
								sv.scrollTo(0, linearLayout.getMeasuredHeight() - line3.getMeasuredHeight());
							}
						});
					}
				}
				
				// Runs on every click, including clicks ignored at count 2, so the controls stay
				// hidden until a delete brings the count back down.
				if(addcount > 1){
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});
		
		basicbutton=(Button)v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Disabled before validation to block double submits. Each early return in addNew
				// and each failed or rejected response re-enables it, while an accepted post
				// leaves it disabled.
				basicbutton.setClickable(false);
				addNew();
			}
		});

		
		// The option lists are fetched again on each view creation. A popup opened before the
		// response arrives works with the collections as they stand at that moment.
		getBrandByTypeId();
		return v;
	}
	/**
	 * Number of extra rows currently shown, kept in the range 0 to 2 by the add and delete
	 * handlers.
	 */
	private int addcount;
	private Button basicbutton;
	
	/**
	 * Option data for the popups. Each map goes from option value to display text, and each list
	 * holds the values in server order. The fields are only cleared and refilled, never
	 * reassigned, so any holder of a reference sees refreshed contents.
	 */
	private Map<String, String> brands=new HashMap<String, String>();
	private ArrayList<String> brandlist=new ArrayList<String>();
	private Map<String, String> tons=new HashMap<String, String>();
	private ArrayList<String> tonlist=new ArrayList<String>();
	private Map<String, String> provinces=new HashMap<String, String>();
	private ArrayList<String> provinceslist=new ArrayList<String>();
	private Map<String, String> year=new HashMap<String, String>();
	private ArrayList<String> yearlist=new ArrayList<String>();
	private Map<String, String> hour=new HashMap<String, String>();
	private ArrayList<String> hourlist=new ArrayList<String>();

	/** 分类id */
	private String proType="28" , walkType_="" , ton_="" , enters_="";

	/**
	 * Fetches all five option groups for proType in one GET, not only brands, and fills the shared
	 * collections the selectors read.
	 */
	private void getBrandByTypeId(){
		String url = "https://www.used-machines.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proType);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Only a response whose success field equals Boolean true is applied. Any other
				// value leaves the previous lists untouched and shows nothing.
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				
				if(resultsuccess.get("success").equals(true)){
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					// Everything is cleared before refilling, so a repeated fetch replaces entries
					// instead of duplicating them.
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
					List<Map<String, Object>> shenlist=JsonChangeTools.getList(data.get("Province").toString());
					// Each entry's trimmed Value becomes both the list item and the map key, and
					// its trimmed Text becomes the display string. A repeated Value adds a second
					// list item, but the map keeps only the last Text.
					for(int i=0;i<shenlist.size();i++){
						provinceslist.add(shenlist.get(i).get("Value").toString().trim());
						provinces.put(shenlist.get(i).get("Value").toString().trim(), shenlist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> Brandlist=JsonChangeTools.getList(data.get("Brand").toString());
					for(int i=0;i<Brandlist.size();i++){
						brandlist.add(Brandlist.get(i).get("Value").toString().trim());
						brands.put(Brandlist.get(i).get("Value").toString().trim(), Brandlist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> Toslist=JsonChangeTools.getList(data.get("Ton").toString());
					for(int i=0;i<Toslist.size();i++){
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(), Toslist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> Yearlist=JsonChangeTools.getList(data.get("Year").toString());
					for(int i=0;i<Yearlist.size();i++){
						yearlist.add(Yearlist.get(i).get("Value").toString().trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(), Yearlist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> Hourlist=JsonChangeTools.getList(data.get("Hour").toString());
					for(int i=0;i<Hourlist.size();i++){
						hourlist.add(Hourlist.get(i).get("Value").toString().trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(), Hourlist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The fragment may already be detached when the callback runs. Without this check
				// the toast would get a null context.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}
	
	/**
	 * Writes a brand choice into a row: type "0", "1" or "2" selects line1, line2 or line3, and
	 * any other type leaves tv null and changes nothing. "1" or "2" may only arrive while that row
	 * exists, since those fields are used without a null check.
	 */
	public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist){
		TextView tv = null;
		if("0".equals(type)){
			tv = (TextView) line1.findViewById(R.id.brand0);
		} else if("1".equals(type)){
			tv = (TextView) line2.findViewById(R.id.brand0);
		} else if("2".equals(type)){
			tv = (TextView) line3.findViewById(R.id.brand0);
		}
		
		if(tv != null){
			// Arrays.toString yields "[a, b]", and cutting the first and last character leaves "a,
			// b". Example: texts ["X","Y"] and values ["4","9"] give text "X, Y" and tag "4, 9".
			// Empty lists give "[]", which becomes "", and addNew treats that as no brand chosen.
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length()-1));
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length()-1));
		}
		
	}
	
	
	/**
	 * 发布求购
	 */
	private void addNew() {
		String url = "https://www.used-machines.example/api/BuyNew/AddNew";
		// Per-field accumulators joined across rows in the order line1, line2, line3. walkTypes
		// and enters are never filled, so they are sent as initialised.
		String provices="";
		String walkTypes="";
		String enters="";
		String tons="";
		String years="";
		String hours="";
		String brands="";
		String brandIds="";
		String prices="";
		String nums="";
		// Each row's selector views must carry a non-null tag by now, since getTag().toString() is
		// called without a guard. The checks run in the order province, load, price, brand,
		// quantity, years, hours. The first empty value stops submission with a toast and
		// re-enables the button.
		if(line1 != null){
			TextView provice =(TextView) line1.findViewById(R.id.province);
			String provice1 = provice.getTag().toString();
			provices=provice1;
			if (provice1.isEmpty()||provice1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！",Toast.LENGTH_SHORT);
				// makeText returns a Toast, so the instanceof test holds and the toast is shown
				// through VdsAgent.showToast.
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView ton =(TextView) line1.findViewById(R.id.ton);
			String ton1 = ton.getTag().toString();
			tons=ton1;
			ton_=tons;
			if (ton1.isEmpty()||ton1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择额度载重！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			EditText price =(EditText) line1.findViewById(R.id.price);
			// Price and quantity come from free-text inputs read through
			// VdsAgent.trackEditTextSilent and are not trimmed. This differs from the selectors,
			// whose tag carries the value.
			String price1 = VdsAgent.trackEditTextSilent(price).toString();
			prices=price1;
			price_=prices;
			if (price1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			// Brand needs both the visible text and the value tag written by showValue to be
			// non-empty. Clearing either one rejects the row.
			TextView brand =(TextView) line1.findViewById(R.id.brand0);
			String brandid1 = brand.getTag().toString();
			String brand1 = brand.getText().toString();
			brands=brand1;
			brandIds=brandid1;
			brand_=brandIds;
			if (brand1.isEmpty()||brandid1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText num =(EditText) line1.findViewById(R.id.num);
			String num1 = VdsAgent.trackEditTextSilent(num).toString();
			nums=num1;
			if (num1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView year =(TextView) line1.findViewById(R.id.tv_synx);
			String year1 = year.getTag().toString();
			years=year1;
			year_=years;
			if (year1.isEmpty()||year1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour =(TextView) line1.findViewById(R.id.tv_hour);
			String hour1 = hour.getTag().toString();
			hours=hour1;
			hour_=hours;
			if (hour1.isEmpty()||hour1.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
		}
		
		if(line2 != null){
			TextView provice =(TextView) line2.findViewById(R.id.province);
			String provice2 = provice.getTag().toString();
			// Each field is appended with a comma before this row's own check. A failed check
			// returns, so the partial string is never sent.
			provices=provices+","+provice2;
			if (provice2.isEmpty()||provice2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView ton =(TextView) line2.findViewById(R.id.ton);
			String ton2 = ton.getTag().toString();
			tons=tons+","+ton2;
			ton_=tons;
			if (ton2.isEmpty()||ton2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择额度载重！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			EditText price =(EditText) line2.findViewById(R.id.price);
			String price2 = VdsAgent.trackEditTextSilent(price).toString();
			prices=prices+","+price2;
			price_=prices;
			if (price2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView brand =(TextView) line2.findViewById(R.id.brand0);
			String brandid2 = brand.getTag().toString();
			String brand2 = brand.getText().toString();
			// Brands are joined with "#" because each row's brand text and ids already contain ",
			// " from showValue. Example: row 1 ids "4, 9" and row 2 id "7" give BrandIds "4, 9#7".
			// Loads "2" and "5" give Tons "2,5".
			brands=brands+"#"+brand2;
			brandIds=brandIds+"#"+brandid2;
			brand_=brandIds;
			if (brand2.isEmpty()||brandid2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText num =(EditText) line2.findViewById(R.id.num);
			String num2 = VdsAgent.trackEditTextSilent(num).toString();
			nums=nums+","+num2;
			if (num2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView year =(TextView) line2.findViewById(R.id.tv_synx);
			String year2 = year.getTag().toString();
			years=years+","+year2;
			year_=years;
			if (year2.isEmpty()||year2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour =(TextView) line2.findViewById(R.id.tv_hour);
			String hour2 = hour.getTag().toString();
			hours=hours+","+hour2;
			hour_=hours;
			if (hour2.isEmpty()||hour2.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
		}
		
		// The third row follows the same order and separators, appending after whatever rows 1 and
		// 2 contributed.
		if(line3 != null){
			TextView provice =(TextView) line3.findViewById(R.id.province);
			String provice3 = provice.getTag().toString();
			provices=provices+","+provice3;
			if (provice3.isEmpty()||provice3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView ton =(TextView) line3.findViewById(R.id.ton);
			String ton3 = ton.getTag().toString();
			tons=tons+","+ton3;
			ton_=tons;
			if (ton3.isEmpty()||ton3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择额度载重！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			
			EditText price =(EditText) line3.findViewById(R.id.price);
			String price3 = VdsAgent.trackEditTextSilent(price).toString();
			prices=prices+","+price3;
			price_=prices;
			if (price3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView brand =(TextView) line3.findViewById(R.id.brand0);
			String brandid3 = brand.getTag().toString();
			String brand3 = brand.getText().toString();
			brands=brands+"#"+brand3;
			brandIds=brandIds+"#"+brandid3;
			brand_=brandIds;
			if (brand3.isEmpty()||brandid3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			EditText num =(EditText) line3.findViewById(R.id.num);
			String num3 = VdsAgent.trackEditTextSilent(num).toString();
			nums=nums+","+num3;
			if (num3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView year =(TextView) line3.findViewById(R.id.tv_synx);
			String year3 = year.getTag().toString();
			years=years+","+year3;
			year_=years;
			if (year3.isEmpty()||year3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			TextView hour =(TextView) line3.findViewById(R.id.tv_hour);
			String hour3 = hour.getTag().toString();
			hours=hours+","+hour3;
			hour_=hours;
			if (hour3.isEmpty()||hour3.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择小时数！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
		}
		
		
		
		// These empty checks can only fire when line1 is null. Otherwise line1's own checks have
		// already rejected an empty province or load.
		if (provices.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择省份！",Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
			basicbutton.setClickable(true);
		}else if (tons.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择正确的吨位！",Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
			basicbutton.setClickable(true);
		}else {
			// The contact name is trimmed before the empty check, so a name of spaces alone is
			// rejected.
			String contact = VdsAgent.trackEditTextSilent(contacts).toString().trim();
			if (contact.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入联系人名称！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
				return;
			}
			String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
			
			// The trimmed phone must be at least 11 characters and pass
			// VerificationUtil.checkMobile. That trimmed value is what gets sent.
			if (tel.isEmpty() || tel.length() < 11 || !VerificationUtil.checkMobile(tel)) {
				Toast toast = Toast.makeText(getActivity(), "请输入正确的联系方式！",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
				basicbutton.setClickable(true);
			} else {
				// Logs the joined province ids at error level before posting.
				Log.e("ProvinceId", provices);
				AjaxParams ajaxParams = new AjaxParams();
				// These keys are the field names the AddNew endpoint receives. Fields this form
				// does not collect are sent as empty strings.
				ajaxParams.put("ProvinceId", provices);
				ajaxParams.put("ProType", proType);
				ajaxParams.put("Contacts", contact);
				ajaxParams.put("ContactTel", tel);
				ajaxParams.put("WalkTypes", walkTypes);
				ajaxParams.put("Tons", tons);
				ajaxParams.put("Brands", brands);
				ajaxParams.put("BrandIds", brandIds);
				ajaxParams.put("Prices", prices);
				ajaxParams.put("Nums", nums);
				ajaxParams.put("PricesQTs", "");
				ajaxParams.put("NumsQTs", "");
				ajaxParams.put("DescQTs", "");
				// The creator id is taken from the application singleton at submit time.
				ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
				ajaxParams.put("Status", "");
				ajaxParams.put("IsDel", "");
				ajaxParams.put("UseYears", years);
				ajaxParams.put("IsEnters", enters);
				ajaxParams.put("Hours", hours);
				ajaxParams.put("Powers", "");
				ajaxParams.put("Equtypes", "");
				ajaxParams.put("Drivetypes", "");
				ajaxParams.put("Booms", "");
				ajaxParams.put("Kilometres", "");
				ajaxParams.put("Fills", "");
				ajaxParams.put("Hammermodels", "");
				
				http.post(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Returns when detached, so nothing touches a missing activity, context or
						// intent source.
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject object=new JSONObject(t);
							// On acceptance, opens the success screen with this submit's copied
							// values and leaves the button disabled. On rejection, the server's
							// message is shown and the button is re-enabled.
							if(object.getBoolean("success")){
								Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
								intent.putExtra("walkType", walkType_);
								intent.putExtra("ton", ton_);
								intent.putExtra("brand", brand_);
								intent.putExtra("price", price_);
								intent.putExtra("key", key_);
								
								startActivity(intent);
							} else {
								Toast toast = Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
								basicbutton.setClickable(true);
							}
						
						} catch (JSONException e) {
							// Reached when the body is not JSON or lacks the success or message
							// key. The button is re-enabled so the user can retry.
							e.printStackTrace();
							Toast toast = Toast.makeText(getActivity(), "数据格式错误......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
							basicbutton.setClickable(true);
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										   String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// When detached, returns without re-enabling the button, since its view is
						// no longer shown.
						if (getActivity() == null) {
							return;
						}
						Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {toast.show();} else {VdsAgent.showToast(toast);}
						basicbutton.setClickable(true);
					}
				});
			}
		}
	}
}
