/*
 * Collects one to three rows of purchase criteria and posts them, with a contact name and phone,
 * as a single request. onCreateView builds the first row and an add control that can create two
 * more rows. Each row's selectors open popups filled from option lists that getBrandByTypeId loads
 * from the server, and each chosen option's value is stored as the tag of a field in that row.
 * Brand choices are written by showValue into the row named by "0", "1" or "2". addNew then reads
 * the rows in order, joins their values with commas (brands with "#"), stops at the first blank
 * field, and on a success reply opens ToBuyHallSuccessActivity.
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
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyTanWindowBrand;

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
 * Extends BasicFragment and relies on the inherited http field for both the options GET and the
 * submit POST.
 */
public class ToBuyTanFragment extends BasicFragment {

	/**
	 * The submit button is made unclickable when tapped. It is made clickable again on every early
	 * return from addNew and on every rejected or failed reply, but stays unclickable after a
	 * successful reply.
	 */
	private Button basicbutton;
	/**
	 * Contact name and phone fields. onCreateView prefills them from SHSApplication, and addNew
	 * reads and trims them before sending.
	 */
	private EditText contacts,contactTel;

	/**
	 * The three criteria rows. line1 is set in every onCreateView, while line2 and line3 are null
	 * whenever that extra row is not shown. addNew skips null rows, and the add handler fills the
	 * first null slot.
	 */
	private LinearLayout line1,line2,line3;
	
	/**
	 * Container that holds the rows in the order they were added. Its measured height is used to
	 * scroll to a newly added row.
	 */
	private LinearLayout linearLayout;
	/**
	 * The add control and its two labels. They are hidden together once two extra rows exist and
	 * shown again after either extra row is deleted.
	 */
	private RelativeLayout  addline;
	private TextView addLineTv;
	private TextView addLineTv1;
	/**
	 * Number of extra rows currently shown, kept between 0 and 2 by the add and delete handlers.
	 */
	private int addcount;
	private ScrollView sv;
	
	/**
	 * Each option kind is held as a pair: the list keeps the server's order of Values, and the map
	 * gives each Value's Text. Popups receive these same instances when they open, so they show
	 * whatever was last loaded.
	 */
	private Map<String,String> brands = new HashMap<String, String>();
	private ArrayList<String> brandlist = new ArrayList<String>();
	
	/**
	 * PavingWidth options. The ton-named selector in each row picks from these.
	 */
	private Map<String,String> tons = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	
	/**
	 * Province options, keyed by Value.
	 */
	private Map<String,String> provinces = new HashMap<String, String>();
	private ArrayList<String> provinceslist = new ArrayList<String>();
	
	/**
	 * Year options, used by each row's tv_synx selector.
	 */
	private Map<String,String> year = new HashMap<String, String>();
	private ArrayList<String> yearlist = new ArrayList<String>();
	
	/**
	 * Hour options, used by each row's tv_hour selector.
	 */
	private Map<String,String> hour = new HashMap<String, String>();
	private ArrayList<String> hourlist = new ArrayList<String>();
	
	/**
	 * Sent as ProType on submit. getBrandByTypeId writes the same value as a literal.
	 */
	private String proType = "41";
	/**
	 * Copies of submitted values that are passed as extras to ToBuyHallSuccessActivity. walkType_
	 * and key_ keep their empty initial values, while hour_, ton_, year_, brand_ and price_ are
	 * overwritten by addNew as it joins each row.
	 */
	private String walkType_ = "";
	private String hour_;
	private String ton_ = "";
	private String year_;
	private String brand_;
	private String price_;
	private String key_ = "";
	private String enters_ = "";
	/**
	 * Builds the form, wires every selector and button, then starts the options request. Until
	 * that reply arrives, the option lists and maps are empty.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a null root means any layout params from a parent are ignored.
		View v = inflater.inflate(R.layout.to_buy_wajf, null);
		sv=(ScrollView)v.findViewById(R.id.sv);
		
		
		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);
		
		// Prefill rule: a null value leaves both fields empty, "0" uses the personal name and
		// login phone, and any other value uses the business contact person and phone.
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

		// The rows are added to this container. It is distinct from the brandlist field despite
		// the shared name.
		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
		addline = (RelativeLayout) v.findViewById(R.id.addRel);
		addLineTv1=(TextView) v.findViewById(R.id.addLineTv1);
		addLineTv=(TextView) v.findViewById(R.id.addLineTv);
		
		//first row
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_zai_item_new,null);
		((TextView)line1.findViewById(R.id.t3)).setText("\u644a\u94fa\u5bbd\u5ea6");
				
		// The tapped RelativeLayout is passed to onClick as v. The item listener later searches
		// inside v, so each popup writes only into the field of the row that opened it.
		final RelativeLayout provinceRel = (RelativeLayout)line1.findViewById(R.id.provinceRel);
		provinceRel.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// A fresh popup is built on every tap, so it always shows the current contents of
				// provinceslist and provinces.
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u7701        \u4efd");
				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
						TextView textView1 = (TextView) view1.findViewById(R.id.textView);
						String tag1 = textView1.getText().toString();
						// The item view's tag is read as the option's Value and the visible text
						// as its Text. A tag must be present, or toString fails.
						String tag2 = textView1.getTag().toString();
						
						// The field holding the chosen Value as its tag must sit inside
						// provinceRel, because the lookup starts from the tapped view, not from
						// the row.
						TextView tonTv = (TextView) v.findViewById(R.id.province);
						tonTv.setText(tag1);
						tonTv.setTag(tag2);
						menuZM.dismiss();
					}
				});
				// Every popup in this fragment is anchored to R.id.main in the fragment's root
				// view, at the bottom center.
				menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		// The year selector stores its pick on tv_synx, which addNew later reads as UseYears.
		final RelativeLayout yearRel = (RelativeLayout)line1.findViewById(R.id.yearRel);
		yearRel.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u4f7f\u7528\u5e74\u9650");
				
				menuZM.setList(yearlist);
				menuZM.setItemList(year);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
						TextView textView1 = (TextView) view1.findViewById(R.id.textView);
						String tag1 = textView1.getText().toString();
						String tag2 = textView1.getTag().toString();
						
						TextView tonTv = (TextView) v.findViewById(R.id.tv_synx);
						tonTv.setText(tag1);
						tonTv.setTag(tag2);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		// The hour selector stores its pick on tv_hour, which addNew later reads as Hours.
		final RelativeLayout hourRel = (RelativeLayout)line1.findViewById(R.id.hourRel);
		hourRel.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u5c0f\u65f6\u6570");
				
				menuZM.setList(hourlist);
				menuZM.setItemList(hour);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
						TextView textView1 = (TextView) view1.findViewById(R.id.textView);
						String tag1 = textView1.getText().toString();
						String tag2 = textView1.getTag().toString();
						
						TextView tonTv = (TextView) v.findViewById(R.id.tv_hour);
						tonTv.setText(tag1);
						tonTv.setTag(tag2);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		// The ton selector uses the PavingWidth options. addNew sends the joined picks as Widths.
		final RelativeLayout tonRel = (RelativeLayout)line1.findViewById(R.id.tonRel);
		tonRel.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u644a\u94fa\u5bbd\u5ea6");
				
				menuZM.setList(tonlist);
				menuZM.setItemList(tons);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
						TextView textView1 = (TextView) view1.findViewById(R.id.textView);
						String tag1 = textView1.getText().toString();
						String tag2 = textView1.getTag().toString();
						
						TextView tonTv = (TextView) v.findViewById(R.id.ton);
						tonTv.setText(tag1);
						tonTv.setTag(tag2);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		//brand
		final RelativeLayout brandRel = (RelativeLayout)line1.findViewById(R.id.brandRel);
		// Opens the brand chooser for row key "0". The key matches the first branch of showValue,
		// which targets line1.
		brandRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTanWindowBrand popMenu2 = new MyTanWindowBrand(getActivity(), new ArrayList<String>(),ToBuyTanFragment.this,"\u610f\u5411\u54c1\u724c","0");
				// The chooser takes parallel lists of option groups, titles and lists. Here there
				// is a single group holding the brand list and map.
				ArrayList<Map<String,String>> maplist2 = new ArrayList<>();
				maplist2.add(brands);
				List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
				arrlist2.add(brandlist);
				
				List<String> titlelist2 = new ArrayList<String>();
				titlelist2.add("\u54c1\u724c");
				popMenu2.setArrlist(arrlist2);
				popMenu2.setMaplist(maplist2);
				popMenu2.setTitlelist(titlelist2);
				popMenu2.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}
		});
		// Each time the view is created, only line1 is present and the extra-row state is reset.
		linearLayout.addView(line1);
		line2 = null;
		line3 = null;
		addcount = 0;
		//adds up to two more rows
		TextView addLine = (TextView) v.findViewById(R.id.add);
		// Each tap adds at most one row, filling line2 first and then line3. For example, a tap at
		// addcount 0 fills line2 and a tap at 1 fills line3, while a tap at 2 is ignored. If line2
		// is deleted while line3 remains, the next add recreates line2 below line3.
		addLine.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// addcount is incremented before the row is built, so the visibility check at the
				// end sees the new count.
				if(addcount>=0&&addcount<=1){
					addcount+=1;
					if(line2==null){
						// Extra rows use the _del layout, which adds the rl_del delete control
						// that the first row lacks.
						line2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_zai_item_new_del,null);
						((TextView)line2.findViewById(R.id.t3)).setText("\u644a\u94fa\u5bbd\u5ea6");
						RelativeLayout rl_del = (RelativeLayout)line2.findViewById(R.id.rl_del);
						// Deleting decrements the count, removes the row and nulls its slot, so
						// addNew skips it and the next add can reuse it. After the decrement
						// addcount is at most 1, so the add control is shown again.
						rl_del.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//remove this row
								addcount-=1;
								linearLayout.removeView(line2);
								line2=null;
								if(addcount<=1){
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						
						// line2's selectors repeat line1's wiring, and each writes only into
						// line2's own fields.
						final RelativeLayout provinceRel = (RelativeLayout)line2.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u7701        \u4efd");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.province);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						final RelativeLayout yearRel = (RelativeLayout)line2.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u4f7f\u7528\u5e74\u9650");
								
								menuZM.setList(yearlist);
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.tv_synx);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						final RelativeLayout hourRel = (RelativeLayout)line2.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u5c0f\u65f6\u6570");
								
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.tv_hour);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						final RelativeLayout tonRel = (RelativeLayout)line2.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u644a\u94fa\u5bbd\u5ea6");
								
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.ton);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						//brand
						final RelativeLayout brandRel = (RelativeLayout)line2.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Row key "1" routes the brand chooser's result to line2 through
								// showValue.
								MyTanWindowBrand popMenu2 = new MyTanWindowBrand(getActivity(), new ArrayList<String>(),ToBuyTanFragment.this,"\u610f\u5411\u54c1\u724c","1");
								ArrayList<Map<String,String>> maplist2 = new ArrayList<>();
								maplist2.add(brands);
								List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
								arrlist2.add(brandlist);
								
								List<String> titlelist2 = new ArrayList<String>();
								titlelist2.add("\u54c1\u724c");
								popMenu2.setArrlist(arrlist2);
								popMenu2.setMaplist(maplist2);
								popMenu2.setTitlelist(titlelist2);
								popMenu2.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								
							}
						});
						// The row must be attached before the posted scroll runs, so that both
						// heights are measured.
						linearLayout.addView(line2);
						//scroll down to the new row
						sv.post(new Runnable(){
							public void run(){
								// Scrolls to the container height minus the new row's height. For
								// example, a 900 px container with a 300 px row scrolls to y =
								// 600.
								sv.scrollTo(0, linearLayout.getMeasuredHeight()-line2.getMeasuredHeight());
							}
						});
						
					}else if(line3==null){
						// line3 is filled only when line2 already exists, and it follows the same
						// delete rules.
						line3 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_zai_item_new_del,null);
						((TextView)line3.findViewById(R.id.t3)).setText("\u644a\u94fa\u5bbd\u5ea6");
						RelativeLayout rl_del = (RelativeLayout)line3.findViewById(R.id.rl_del);
						rl_del.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//remove this row
								addcount-=1;
								linearLayout.removeView(line3);
								line3=null;
								if(addcount<=1){
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						// line3's selectors repeat line1's wiring against line3's own fields.
						final RelativeLayout provinceRel = (RelativeLayout)line3.findViewById(R.id.provinceRel);
						provinceRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u7701        \u4efd");
								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.province);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						final RelativeLayout yearRel = (RelativeLayout)line3.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u4f7f\u7528\u5e74\u9650");
								
								menuZM.setList(yearlist);
								
								menuZM.setItemList(year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.tv_synx);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						final RelativeLayout hourRel = (RelativeLayout)line3.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u5c0f\u65f6\u6570");
								
								menuZM.setList(hourlist);
								menuZM.setItemList(hour);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.tv_hour);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						
						final RelativeLayout tonRel = (RelativeLayout)line3.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u644a\u94fa\u5bbd\u5ea6");
								menuZM.setList(tonlist);
								menuZM.setItemList(tons);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
										TextView textView1 = (TextView) view1.findViewById(R.id.textView);
										String tag1 = textView1.getText().toString();
										String tag2 = textView1.getTag().toString();
										
										TextView tonTv = (TextView) v.findViewById(R.id.ton);
										tonTv.setText(tag1);
										tonTv.setTag(tag2);
										menuZM.dismiss();
									}
								});
								menuZM.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
						//brand
						final RelativeLayout brandRel = (RelativeLayout)line3.findViewById(R.id.brandRel);
						brandRel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Row key "2" routes the brand chooser's result to line3 through
								// showValue.
								MyTanWindowBrand popMenu2 = new MyTanWindowBrand(getActivity(), new ArrayList<String>(),ToBuyTanFragment.this,"\u610f\u5411\u54c1\u724c","2");
								ArrayList<Map<String,String>> maplist2 = new ArrayList<>();
								maplist2.add(brands);
								List<ArrayList<String>> arrlist2 = new ArrayList<ArrayList<String>>();
								arrlist2.add(brandlist);
								
								List<String> titlelist2 = new ArrayList<String>();
								titlelist2.add("\u54c1\u724c");
								popMenu2.setArrlist(arrlist2);
								popMenu2.setMaplist(maplist2);
								popMenu2.setTitlelist(titlelist2);
								popMenu2.showAtLocation((View) ToBuyTanFragment.this.getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								
							}
						});
						// Attached before the post so the scroll reads measured sizes.
						linearLayout.addView(line3);
						//scroll down to the new row
						sv.post(new Runnable(){
							public void run(){
								sv.scrollTo(0, linearLayout.getMeasuredHeight()-line3.getMeasuredHeight());
							}
						});
						
					}
				}
				//hide the add button once both extra rows are shown
				if(addcount>1){
					// All three add views are hidden together, and the delete handlers show all
					// three again.
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});
		
		// The button is disabled before addNew runs. This prevents a second submission while
		// validation or the request is under way.
		basicbutton = (Button)v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basicbutton.setClickable(false);
				addNew();
			}
		});
		// The options are requested again each time the view is created, replacing any held
		// before.
		getBrandByTypeId();
		return v;
	}
	
	/**
	 * Loads the province, brand, paving width, year and hour options.
	 */
	private void getBrandByTypeId() {
		// Sends a GET with proTypeId 41. The reply is expected as {success, data:{Province, Brand,
		// PavingWidth, Year, Hour}}, where each entry is a list of {Value, Text}.
		String url="https://www.usedmachines.example/api/Product/GetRangeValue";

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", "41");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// The collections change only when success equals Boolean true. Any other reply
				// leaves the old options in place and shows no message.
				if (resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					// The Province list is parsed before anything is cleared.
					List<Map<String, Object>> shenlist = JsonChangeTools.getList(data.get("Province").toString());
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
					for(int i=0;i<shenlist.size();i++){
						// The lists are cleared first, so each call replaces any options already
						// held with the server's options.
						provinceslist.add(shenlist.get(i).get("Value").toString().trim());
						// A duplicated Value appears twice in the list, but the map keeps only the
						// last Text for it.
						provinces.put(shenlist.get(i).get("Value").toString().trim(),shenlist.get(i).get("Text").toString().trim());
					}
					
					// Brand options fill brandlist and brands, which the brand chooser of every
					// row reads.
					List<Map<String, Object>> Brandlist = JsonChangeTools.getList(data.get("Brand").toString());
					for(int i=0;i<Brandlist.size();i++){
						brandlist.add(Brandlist.get(i).get("Value").toString().trim());
						brands.put(Brandlist.get(i).get("Value").toString().trim(), Brandlist.get(i).get("Text").toString().trim());
					}
					
					// PavingWidth entries go into the ton-named collections.
					List<Map<String, Object>> Toslist = JsonChangeTools.getList(data.get("PavingWidth").toString());
					for(int i=0;i<Toslist.size();i++){
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(), Toslist.get(i).get("Text").toString().trim());
					}
					// Year entries feed the year selectors of all rows.
					List<Map<String, Object>> Yearlist = JsonChangeTools.getList(data.get("Year").toString());
					for(int i=0;i<Yearlist.size();i++){
						yearlist.add(Yearlist.get(i).get("Value").toString().trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(), Yearlist.get(i).get("Text").toString().trim());
					}
					// Hour entries feed the hour selectors of all rows.
					List<Map<String, Object>> Hourlist = JsonChangeTools.getList(data.get("Hour").toString());
					for(int i=0;i<Hourlist.size();i++){
						hourlist.add(Hourlist.get(i).get("Value").toString().trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(), Hourlist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// When the fragment is no longer attached, no toast is shown.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38......");
			}
		});
	}
	/**
	 * Shows the chosen brands on the row given by type ("0", "1" or "2").
	 */
	public void showValue(String type,ArrayList<String> boxvallist,ArrayList<String> boxtextlist){
		// Any type other than "0", "1" or "2" leaves tv null, and nothing is written.
		TextView tv = null;
		if("0".equals(type)){
			tv = (TextView)line1.findViewById(R.id.brand0);
		}else if("1".equals(type)){
			tv = (TextView)line2.findViewById(R.id.brand0);
		}else if("2".equals(type)){
			tv = (TextView)line3.findViewById(R.id.brand0);
		}
		if(tv!=null){
			// Arrays.toString gives "[a, b]", and the substring drops the brackets. For example,
			// texts ["X","Y"] are shown as "X, Y", and an empty list yields "". The values are
			// joined the same way into the tag.
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,Arrays.toString(boxtextlist.toArray()).length()-1));
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,Arrays.toString(boxvallist.toArray()).length()-1));
		}
	}
	
	/**
	 * Checks every row and submits the request.
	 */
	@SuppressWarnings("deprecation")
	private void addNew() {
		// Posts the form. Each joined string has one position per present row, in the order line1,
		// line2, line3.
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
		// Each field is read and appended before it is checked. Checks run in the order province,
		// width, price, brand, quantity, year, hour, and the first blank one shows a toast,
		// re-enables the button and returns.
		if (line1 != null) {
			TextView provice = (TextView) line1.findViewById(R.id.province);
			String provice1 = provice.getTag().toString();
			provices = provice1;
			if(provice1.isEmpty() || provice1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT);
				// toast has the static type Toast, so the instanceof test holds for any non-null
				// toast and VdsAgent.showToast is the branch that displays it.
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView ton = (TextView) line1.findViewById(R.id.ton);
			String ton1 = ton.getTag().toString();
			tons = ton1;
			// The running joined value is copied to its field on each row, so the success activity
			// receives the full joined string.
			ton_ = tons;
			if(ton1.isEmpty() || ton1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u644a\u94fa\u5bbd\u5ea6\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			EditText price = (EditText) line1.findViewById(R.id.price);
			// The price text is used as returned, untrimmed, and only a zero-length value is
			// rejected.
			String price1 = VdsAgent.trackEditTextSilent(price).toString();
			prices = price1;
			price_ = prices;
			if(price1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u51fa\u4ef7\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			TextView brand = (TextView) line1.findViewById(R.id.brand0);
			// The brand field's tag holds the ", "-joined Values written by showValue, and its
			// text holds the joined Texts.
			String brandid1 = brand.getTag().toString();
			String brand1 = brand.getText().toString();
			brands = brand1;
			brandIds = brandid1;
			brand_ = brandIds;
			if(brand1.isEmpty() || brandid1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u610f\u5411\u54c1\u724c\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Quantity is read from the row's num field and joined into Nums.
			EditText num = (EditText) line1.findViewById(R.id.num);
			String num1 = VdsAgent.trackEditTextSilent(num).toString();
			nums = num1;
			if(num1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// The year Value comes from the tv_synx tag that the year selector sets.
			TextView year = (TextView) line1.findViewById(R.id.tv_synx);
			String year1 = year.getTag().toString();
			years = year1;
			year_ = years;
			if(year1.isEmpty() || year1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u4f7f\u7528\u5e74\u9650\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// The hour Value comes from the tv_hour tag that the hour selector sets.
			TextView hour = (TextView) line1.findViewById(R.id.tv_hour);
			String hour1 = hour.getTag().toString();
			hours = hour1;
			hour_ = hours;
			if(hour1.isEmpty() || hour1.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u5c0f\u65f6\u6570\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
		}
		
		// Each value from a later row is appended after a comma. For example, provinces "11" and
		// "12" become "11,12". When line2 is absent but line3 is present, line3's values take the
		// second position.
		if (line2 != null) {
			TextView provice = (TextView) line2.findViewById(R.id.province);
			String provice2 = provice.getTag().toString();
			provices += ","+provice2;
			if(provice2.isEmpty() || provice2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			
			// Width values for line2 join after a comma in both tons and ton_.
			TextView ton = (TextView) line2.findViewById(R.id.ton);
			String ton2 = ton.getTag().toString();
			tons += ","+ton2;
			ton_ = tons;
			if(ton2.isEmpty() || ton2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u644a\u94fa\u5bbd\u5ea6\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Prices follow the same comma joining, and price_ mirrors the running string.
			EditText price = (EditText) line2.findViewById(R.id.price);
			String price2 = VdsAgent.trackEditTextSilent(price).toString();
			prices += ","+price2;
			price_ = prices;
			if(price2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u51fa\u4ef7\uff01", Toast.LENGTH_SHORT);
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
			// Brands and brand ids are joined with "#" because each row's own brand string already
			// uses ", ". For example, "3, 5" and "7" become "3, 5#7".
			brands += "#"+brand2;
			brandIds += "#"+brandid2;
			brand_ = brandIds;
			if(brand2.isEmpty() || brandid2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u610f\u5411\u54c1\u724c\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Quantities are joined by commas into nums.
			EditText num = (EditText) line2.findViewById(R.id.num);
			String num2 = VdsAgent.trackEditTextSilent(num).toString();
			nums += ","+num2;
			if(num2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Year Values are joined by commas, and year_ is updated alongside.
			TextView year = (TextView) line2.findViewById(R.id.tv_synx);
			String year2 = year.getTag().toString();
			years += ","+year2;
			year_ = years;
			if(year2.isEmpty() || year2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u4f7f\u7528\u5e74\u9650\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Hour Values are joined by commas, and hour_ is updated alongside.
			TextView hour = (TextView) line2.findViewById(R.id.tv_hour);
			String hour2 = hour.getTag().toString();
			hours += ","+hour2;
			hour_ = hours;
			if(hour2.isEmpty() || hour2.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u5c0f\u65f6\u6570\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
		}
		// line3 is handled exactly like line2, appending a third comma-separated position.
		if (line3 != null) {
			TextView provice = (TextView) line3.findViewById(R.id.province);
			String provice3 = provice.getTag().toString();
			provices += ","+provice3;
			if(provice3.isEmpty() || provice3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			
			// Width for line3 is appended to tons and ton_.
			TextView ton = (TextView) line3.findViewById(R.id.ton);
			String ton3 = ton.getTag().toString();
			tons += ","+ton3;
			ton_ = tons;
			if(ton3.isEmpty() || ton3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u644a\u94fa\u5bbd\u5ea6\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Price for line3 is appended to prices and price_.
			EditText price = (EditText) line3.findViewById(R.id.price);
			String price3 = VdsAgent.trackEditTextSilent(price).toString();
			prices += ","+price3;
			price_ = prices;
			if(price3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u51fa\u4ef7\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Brand text and ids for line3 are appended after "#".
			TextView brand = (TextView) line3.findViewById(R.id.brand0);
			String brandid3 = brand.getTag().toString();
			String brand3 = brand.getText().toString();
			brands += "#"+brand3;
			brandIds += "#"+brandid3;
			brand_ = brandIds;
			if(brand3.isEmpty() || brandid3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u610f\u5411\u54c1\u724c\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Quantity for line3 is appended after a comma.
			EditText num = (EditText) line3.findViewById(R.id.num);
			String num3 = VdsAgent.trackEditTextSilent(num).toString();
			nums += ","+num3;
			if(num3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Year for line3 is appended after a comma.
			TextView year = (TextView) line3.findViewById(R.id.tv_synx);
			String year3 = year.getTag().toString();
			years += ","+year3;
			year_ = years;
			if(year3.isEmpty() || year3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u4f7f\u7528\u5e74\u9650\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
			
			// Hour for line3 is appended after a comma.
			TextView hour = (TextView) line3.findViewById(R.id.tv_hour);
			String hour3 = hour.getTag().toString();
			hours += ","+hour3;
			hour_ = hours;
			if(hour3.isEmpty() || hour3.isEmpty()){
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u5c0f\u65f6\u6570\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
				return;
			}
		}
		
		// These checks test the joined province and width strings before the contact fields are
		// examined.
		if (provices.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
		} else if (tons.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u5428\u4f4d\uff01", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
			basicbutton.setClickable(true);
		} else {
			// The contact name is trimmed before the emptiness test, so a name made only of spaces
			// is rejected.
			String contact = VdsAgent.trackEditTextSilent(contacts).toString().trim();
			if (contact.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u540d\u79f0\uff01", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				basicbutton.setClickable(true);
			} else {
				String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
				// The phone must be non-empty, at least 11 characters after trimming, and accepted
				// by VerificationUtil.checkMobile.
				if (tel.isEmpty() || tel.length() < 11||!VerificationUtil.checkMobile(tel)) {
					Toast toast = Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u65b9\u5f0f\uff01", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					basicbutton.setClickable(true);
				} else {
					// Logs the joined province string at error level before sending.
					Log.e("ProvinceId", provices);
					// The joined width values are sent as Widths while Tons is sent empty.
					// walkTypes and enters are still their empty initial values, and several keys
					// are always sent as empty strings.
					AjaxParams ajaxParams = new AjaxParams();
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
					// The creating user id comes from SHSApplication.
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
					ajaxParams.put("Widths", tons);
					// Asynchronous post: the button stays unclickable until one of the callbacks
					// below re-enables it or a success opens the next screen.
					http.post(url, ajaxParams, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// When the fragment is detached, the reply is dropped.
							if (getActivity() == null) {
								return;
							}
							try {
								JSONObject object = new JSONObject(t);
								// getBoolean throws a JSONException if "success" is missing, which
								// leads to the format-error toast below.
								if (object.getBoolean("success")) {
									// On success, the joined values and the empty walkType_ and
									// key_ are passed to ToBuyHallSuccessActivity, and the button
									// stays unclickable.
									Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
									intent.putExtra("walkType", walkType_);
									intent.putExtra("ton", ton_);
									intent.putExtra("brand", brand_);
									intent.putExtra("price", price_);
									intent.putExtra("key", key_);
									startActivity(intent);
								} else {
									// A rejected request shows the server's message text and
									// allows the user to retry.
									Toast toast = Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
									if (!(toast instanceof Toast)) {
										toast.show();
									} else {
										VdsAgent.showToast(toast);
									}
									basicbutton.setClickable(true);
								}
							} catch (JSONException e) {
								// Both parse failures and missing keys end here, and the button is
								// re-enabled.
								e.printStackTrace();
								Toast toast = Toast.makeText(getActivity(), "\u6570\u636e\u683c\u5f0f\u9519\u8bef......", Toast.LENGTH_SHORT);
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
							// A network failure shows a toast and re-enables the button, unless
							// the fragment has detached.
							super.onFailure(t, errorNo, strMsg);
							if (getActivity() == null) {
								return;
							}
							Toast toast = Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38......", Toast.LENGTH_SHORT);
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
	}
}
