/*
 * Builds a buy-request form of up to three item rows plus contact fields, loads each row's
 * pick-list options from the server, validates the rows and posts them as one joined request.
 * onCreateView inflates the first row, which is always present, and wires each of its fields to a
 * popup. The popup writes the chosen label into a TextView and the chosen code into that view's
 * tag. getBrandByTypeId fills the shared lists and maps that every popup reads. The add control
 * inflates at most two more removable rows, tracked by addcount, with line2 and line3 set back to
 * null on delete. Brand choices come back through showValue, keyed "0", "1" or "2" to a row, and
 * the submit button disables itself and calls addNew, which reads the tags row by row, joins them
 * and posts.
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
import com.evtanor.secondhandsinks.window.MyZiWindowBrand;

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
 * 求购——子
 */
public class ToBuyZiFragment extends BasicFragment {

	/**
	 * Holds the item rows: line1 is added when the view is created, and line2 and line3 are
	 * appended by the add control and removed by their own delete buttons.
	 */
	private LinearLayout linearLayout;

	/**
	 * Together with addLineTv1 and addLineTv, this is hidden once two extra rows exist and shown
	 * again when one is deleted, so no more than three rows can be on screen.
	 */
	private RelativeLayout addline;

	/**
	 * The first row, inflated from to_buy_zi_item_new without a delete control; addNew requires it
	 * and starts every joined string with its values.
	 */
	private LinearLayout line1;

	/**
	 * The second and third rows are null whenever absent, which is how the add handler picks which
	 * one to create and how addNew decides which rows to read. Each name stays tied to its field,
	 * not to screen position: after deleting line2 while line3 exists, the next add recreates
	 * line2 below line3, yet addNew still joins line1, line2, line3 in that order.
	 */
	private LinearLayout line2;

	private LinearLayout line3;
	
	/**
	 * Scrolled after a row is added so the new row comes into view.
	 */
	private ScrollView sv;

	private TextView addLineTv1;
	private TextView addLineTv;
	/**
	 * Prefilled in onCreateView from the logged-in profile; addNew reads both, trimmed, at submit
	 * time.
	 */
	private EditText contacts;
	private EditText contactTel;
	
	/**
	 * Made unclickable on submit to block repeat posts; addNew re-enables it on each validation
	 * failure and on error responses, but not after a successful post.
	 */
	private Button basicbutton;

	/**
	 * Brand pick-list data: brandlist keeps the server's Value codes in response order for the
	 * popup rows, and brands maps each code to its Text label. Both are filled by
	 * getBrandByTypeId, and the same objects are handed to every row's popup.
	 */
	private Map<String, String> brands = new HashMap<String, String>();
	private ArrayList<String> brandlist = new ArrayList<String>();

	/**
	 * Same code-list and code-to-label pairing for provinces, filled from the response's Province
	 * array.
	 */
	private Map<String, String> provinces = new HashMap<String, String>();
	private ArrayList<String> provinceslist = new ArrayList<String>();

	/**
	 * Usage-year options, filled from the Year array.
	 */
	private Map<String, String> year = new HashMap<String, String>();
	private ArrayList<String> yearlist = new ArrayList<String>();

	/**
	 * Filled from the Kilometre array and shown under the 公里数 popup; addNew sends the chosen codes
	 * as Kilometres.
	 */
	private Map<String, String> hour = new HashMap<String, String>();
	private ArrayList<String> hourlist = new ArrayList<String>();

	/**
	 * Chassis options from the EquType array; the chosen codes go out as Equtypes.
	 */
	private Map<String, String> tons = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();

	/**
	 * Working-condition options from the Working array.
	 */
	private Map<String, String> work = new HashMap<String, String>();
	private ArrayList<String> worklist = new ArrayList<String>();
	
	/**
	 * Ranges from 0 to 2, one per extra row on screen. The add handler only acts while it is 0 or
	 * 1, and each delete decrements it.
	 */
	private int addcount;//控制添加新品牌型号的数量
	
	/**
	 * Sent both as proTypeId when loading options and as ProType when posting.
	 */
	private String proType = "39";//产品类型

	/**
	 * Together with ton_, brand_, price_ and key_, these are put as extras into
	 * ToBuyHallSuccessActivity. walkType_ and key_ are never assigned in this class, so they stay
	 * empty strings; the others are overwritten with the joined strings as addNew reads each row.
	 */
	private String walkType_ = "";
	private String brand_;
	private String price_;
	private String ton_ = "";
	private String key_ = "";
	/**
	 * year_ and hour_, like wrok_ below, receive the joined codes in addNew but are not put into
	 * the success intent.
	 */
	private String year_;
	private String hour_;
	private String wrok_ = "";
	private String enters_ = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.to_buy_wajf, null);
		
		sv = v.findViewById(R.id.sv);
		
		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);
		// Chooses the contact source by getComOrPerson: null leaves both fields blank, "0" uses
		// the personal name and login phone, and any other value uses the business contact person
		// and phone.
		String per = SHSApplication.getInstance().getComOrPerson();
		if (per == null) {
			contacts.setText("");
			contactTel.setText("");
		} else if ("0".equals(per)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		} else {
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
		}
		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
		addline = (RelativeLayout) v.findViewById(R.id.addRel);
		addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
		addLineTv = (TextView) v.findViewById(R.id.addLineTv);

		// The first row has no delete control; its pickers write only into its own views.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.to_buy_zi_item_new, null);
		
		//初始化弹窗省选项
		RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
		// Each picker handler builds a fresh MyPopupWindow on every tap and passes the shared code
		// list and code-to-label map. A tap before the option response arrives therefore gets the
		// lists in whatever state they are then.
		provinceRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MyPopupWindow menuZM = new MyPopupWindow(
						getActivity(), null, "省        份");

				menuZM.setList(provinceslist);
				menuZM.setItemList(provinces);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tv = (TextView) view
								.findViewById(R.id.textView);
						String t = tv.getText().toString();
						// The popup row's tag holds the code. Copying it into the form TextView's
						// tag is what addNew later reads; the text is only for display.
						String code = tv.getTag().toString();
						// Here v is the enclosing onClick parameter, the tapped provinceRel, not
						// the popup row. The result therefore lands in the province TextView of
						// the row that was tapped, which is why the same pattern serves all three
						// rows.
						TextView mText = (TextView) v
								.findViewById(R.id.province);
						mText.setText(t);
						mText.setTag(code);
						menuZM.dismiss();
					}
				});
				// 显示窗口
				menuZM.showAtLocation(
						(View) ToBuyZiFragment.this.getView().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		
		//初始化弹窗底盘选项
		RelativeLayout tonRel = (RelativeLayout) line1.findViewById(R.id.tonRel);
		// Chassis picker; same pattern, writing into R.id.ton of the tapped row.
		tonRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final MyPopupWindow menuZM = new MyPopupWindow(
						getActivity(), null, "底        盘");

				menuZM.setList(tonlist);
				menuZM.setItemList(tons);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tv = (TextView) view
								.findViewById(R.id.textView);
						String t = tv.getText().toString();
						String code = tv.getTag().toString();
						TextView mText = (TextView) v
								.findViewById(R.id.ton);
						mText.setText(t);
						mText.setTag(code);
						menuZM.dismiss();
					}
				});
				// 显示窗口
				menuZM.showAtLocation(
						(View) ToBuyZiFragment.this.getView().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		
		//初始化弹窗工作状态选项
		RelativeLayout gongRel = (RelativeLayout) line1.findViewById(R.id.gongRel);
		// Working-condition picker writing into tv_gk.
		gongRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final MyPopupWindow menuZM = new MyPopupWindow(
						getActivity(), null, "工        况");

				menuZM.setList(worklist);
				menuZM.setItemList(work);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tv = (TextView) view
								.findViewById(R.id.textView);
						String t = tv.getText().toString();
						String code = tv.getTag().toString();
						TextView mText = (TextView) v
								.findViewById(R.id.tv_gk);
						mText.setText(t);
						mText.setTag(code);
						menuZM.dismiss();
					}
				});
				// 显示窗口
				menuZM.showAtLocation(
						(View) ToBuyZiFragment.this.getView().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		
		//初始化弹窗使用年限选项
		RelativeLayout yearRel = (RelativeLayout) line1.findViewById(R.id.yearRel);
		// Usage-year picker writing into tv_synx.
		yearRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final MyPopupWindow menuZM = new MyPopupWindow(
						getActivity(), null, "使用年限");

				menuZM.setList(yearlist);
				menuZM.setItemList(year);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tv = (TextView) view
								.findViewById(R.id.textView);
						String t = tv.getText().toString();
						String code = tv.getTag().toString();
						TextView mText = (TextView) v
								.findViewById(R.id.tv_synx);
						mText.setText(t);
						mText.setTag(code);
						menuZM.dismiss();
					}
				});
				// 显示窗口
				menuZM.showAtLocation(
						(View) ToBuyZiFragment.this.getView().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		
		//初始化弹窗公里数选项
		RelativeLayout hourRel = (RelativeLayout) line1.findViewById(R.id.hourRel);
		// Km picker writing into tv_hour; its list comes from the Kilometre options.
		hourRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final MyPopupWindow menuZM = new MyPopupWindow(
						getActivity(), null, "公里数");

				menuZM.setList(hourlist);
				menuZM.setItemList(hour);

				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tv = (TextView) view
								.findViewById(R.id.textView);
						String t = tv.getText().toString();
						String code = tv.getTag().toString();
						TextView mText = (TextView) v
								.findViewById(R.id.tv_hour);
						mText.setText(t);
						mText.setTag(code);
						menuZM.dismiss();
					}
				});
				// 显示窗口
				menuZM.showAtLocation(
						(View) ToBuyZiFragment.this.getView().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});

		RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
		// The brand picker opens MyZiWindowBrand instead of MyPopupWindow, passing this fragment
		// and the row key "0". It wraps the single brand list, map and title each in a one-element
		// list. The key is the value showValue matches to pick line1's brand0 view.
		brandRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实例化品牌弹窗
				MyZiWindowBrand popMenu = new MyZiWindowBrand(getActivity(),
						new ArrayList<String>(), ToBuyZiFragment.this, "意向品牌","0");
				ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
				maplist.add(brands);
				List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
				arrlist.add(brandlist);
				List<String> titlelist = new ArrayList<String>();
				titlelist.add("品牌");
				//设置数据
				popMenu.setArrlist(arrlist);
				popMenu.setMaplist(maplist);
				popMenu.setTitlelist(titlelist);
				//显示窗口
				popMenu.showAtLocation(
						(View) ToBuyZiFragment.this.getView().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

			}
		});
		// line1 is added first so it stays at the top; the next lines reset the row state to no
		// extra rows each time the view is created.
		linearLayout.addView(line1);
		line2 = null;
		line3 = null;
		addcount = 0;

		TextView addLine = (TextView) v.findViewById(R.id.add);
		// Add handler: while addcount is 0 or 1 it increments it and creates whichever of line2 or
		// line3 is null, trying line2 first. Example: two adds give line2, then line3, with
		// addcount 2, which hides the add controls. Deleting line2 drops addcount to 1 and shows
		// the controls again, and the next add recreates line2.
		addLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At a count of 2, a tap does nothing except re-run the hide step below.
				if (addcount >=0&&addcount<=1) {
					addcount++;
					
					// line2 is created whenever it is missing, even if line3 already exists.
					if (line2 == null) {
						// Extra rows use the _del layout, which adds the rl_del delete control.
						line2 = (LinearLayout) getActivity()
								.getLayoutInflater().inflate(
										R.layout.to_buy_zi_item_new_del, null);
						//删除列
						RelativeLayout rl_del = line2.findViewById(R.id.rl_del);
						// Delete decrements the count, detaches this row and forgets it so addNew
						// skips it, then re-shows the add controls when the count is 1 or below.
						rl_del.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								addcount--;
								linearLayout.removeView(line2);
								// Setting the field to null matters: both the add handler and
								// addNew test it.
								line2 = null;
								if (addcount<=1) {
									addline.setVisibility(View.VISIBLE);
									addLineTv.setVisibility(View.VISIBLE);
									addLineTv1.setVisibility(View.VISIBLE);
								}
							}
						});
						
						//初始化弹窗省选项
						RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
						// line2's pickers repeat line1's, each writing into the tapped row's views
						// through the outer v.
						provinceRel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "省        份");

								menuZM.setList(provinceslist);
								menuZM.setItemList(provinces);

								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										TextView tv = (TextView) view
												.findViewById(R.id.textView);
										String t = tv.getText().toString();
										String code = tv.getTag().toString();
										TextView mText = (TextView) v
												.findViewById(R.id.province);
										mText.setText(t);
										mText.setTag(code);
										menuZM.dismiss();
									}
								});
								// 显示窗口
								menuZM.showAtLocation(
										(View) ToBuyZiFragment.this.getView().findViewById(
												R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							}
						});
						
						//初始化弹窗底盘选项
						RelativeLayout tonRel = (RelativeLayout) line2.findViewById(R.id.tonRel);
						tonRel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "底        盘");

								menuZM.setList(tonlist);
								menuZM.setItemList(tons);

								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										TextView tv = (TextView) view
												.findViewById(R.id.textView);
										String t = tv.getText().toString();
										String code = tv.getTag().toString();
										TextView mText = (TextView) v
												.findViewById(R.id.ton);
										mText.setText(t);
										mText.setTag(code);
										menuZM.dismiss();
									}
								});
								// 显示窗口
								menuZM.showAtLocation(
										(View) ToBuyZiFragment.this.getView().findViewById(
												R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							}
						});
						
						//初始化弹窗使用年限选项
						RelativeLayout yearRel = (RelativeLayout) line2.findViewById(R.id.yearRel);
						yearRel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "使用年限");

								menuZM.setList(yearlist);
								menuZM.setItemList(year);

								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										TextView tv = (TextView) view
												.findViewById(R.id.textView);
										String t = tv.getText().toString();
										String code = tv.getTag().toString();
										TextView mText = (TextView) v
												.findViewById(R.id.tv_synx);
										mText.setText(t);
										mText.setTag(code);
										menuZM.dismiss();
									}
								});
								// 显示窗口
								menuZM.showAtLocation(
										(View) ToBuyZiFragment.this.getView().findViewById(
												R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							}
						});
						
						//初始化弹窗工作状态选项
						RelativeLayout gongRel = (RelativeLayout) line2.findViewById(R.id.gongRel);
						gongRel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "工        况");

								menuZM.setList(worklist);
								menuZM.setItemList(work);

								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										TextView tv = (TextView) view
												.findViewById(R.id.textView);
										String t = tv.getText().toString();
										String code = tv.getTag().toString();
										TextView mText = (TextView) v
												.findViewById(R.id.tv_gk);
										mText.setText(t);
										mText.setTag(code);
										menuZM.dismiss();
									}
								});
								// 显示窗口
								menuZM.showAtLocation(
										(View) ToBuyZiFragment.this.getView().findViewById(
												R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							}
						});
						
						//初始化弹窗公里数选项
						RelativeLayout hourRel = (RelativeLayout) line2.findViewById(R.id.hourRel);
						hourRel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								final MyPopupWindow menuZM = new MyPopupWindow(
										getActivity(), null, "公里数");

								menuZM.setList(hourlist);
								menuZM.setItemList(hour);

								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										TextView tv = (TextView) view
												.findViewById(R.id.textView);
										String t = tv.getText().toString();
										String code = tv.getTag().toString();
										TextView mText = (TextView) v
												.findViewById(R.id.tv_hour);
										mText.setText(t);
										mText.setTag(code);
										menuZM.dismiss();
									}
								});
								// 显示窗口
								menuZM.showAtLocation(
										(View) ToBuyZiFragment.this.getView().findViewById(
												R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							}
						});
						
						//初始化弹窗品牌选项
						RelativeLayout brandRel = (RelativeLayout) line2.findViewById(R.id.brandRel);
						// Key "1" routes showValue back to line2's brand0.
						brandRel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 实例化品牌弹窗
								MyZiWindowBrand popMenu = new MyZiWindowBrand(getActivity(),
										new ArrayList<String>(), ToBuyZiFragment.this, "意向品牌","1");
								ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
								maplist.add(brands);
								List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
								arrlist.add(brandlist);
								List<String> titlelist = new ArrayList<String>();
								titlelist.add("品牌");
								//设置数据
								popMenu.setArrlist(arrlist);
								popMenu.setMaplist(maplist);
								popMenu.setTitlelist(titlelist);
								//显示窗口
								popMenu.showAtLocation(
										(View) ToBuyZiFragment.this.getView().findViewById(R.id.main),
										Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

							}
						});
						
						linearLayout.addView(line2);
						
						// post defers the scroll until after this click is handled, so the new
						// row's measured height can be read. Scrolling to the container height
						// minus that row's height targets the new row's top. Example: with the
						// container at 900 px and the new row at 300 px, the scroll y is 600.
						sv.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	sv.scrollTo(0, linearLayout.getMeasuredHeight() - line2.getMeasuredHeight());
		                    }
		                });
					} else {
						// Reached when line2 already exists; with the count at 0 or 1 here, line3
						// is the missing row and gets created.
						if (line3 == null) {
							line3 = (LinearLayout) getActivity()
									.getLayoutInflater().inflate(
											R.layout.to_buy_zi_item_new_del, null);
							//删除列
							RelativeLayout rl_del = line3.findViewById(R.id.rl_del);
							// Same delete logic as line2's, applied to line3.
							rl_del.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									addcount--;
									linearLayout.removeView(line3);
									line3 = null;
									if (addcount<=1) {
										addline.setVisibility(View.VISIBLE);
										addLineTv.setVisibility(View.VISIBLE);
										addLineTv1.setVisibility(View.VISIBLE);
									}
								}
							});
							
							//初始化弹窗省选项
							RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
							provinceRel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									final MyPopupWindow menuZM = new MyPopupWindow(
											getActivity(), null, "省        份");

									menuZM.setList(provinceslist);
									menuZM.setItemList(provinces);

									menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											TextView tv = (TextView) view
													.findViewById(R.id.textView);
											String t = tv.getText().toString();
											String code = tv.getTag().toString();
											TextView mText = (TextView) v
													.findViewById(R.id.province);
											mText.setText(t);
											mText.setTag(code);
											menuZM.dismiss();
										}
									});
									// 显示窗口
									menuZM.showAtLocation(
											(View) ToBuyZiFragment.this.getView().findViewById(
													R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
								}
							});
							
							//初始化弹窗底盘选项
							RelativeLayout tonRel = (RelativeLayout) line3.findViewById(R.id.tonRel);
							tonRel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									final MyPopupWindow menuZM = new MyPopupWindow(
											getActivity(), null, "底        盘");

									menuZM.setList(tonlist);
									menuZM.setItemList(tons);

									menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											TextView tv = (TextView) view
													.findViewById(R.id.textView);
											String t = tv.getText().toString();
											String code = tv.getTag().toString();
											TextView mText = (TextView) v
													.findViewById(R.id.ton);
											mText.setText(t);
											mText.setTag(code);
											menuZM.dismiss();
										}
									});
									// 显示窗口
									menuZM.showAtLocation(
											(View) ToBuyZiFragment.this.getView().findViewById(
													R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
								}
							});
							
							//初始化弹窗使用年限选项
							RelativeLayout yearRel = (RelativeLayout) line3.findViewById(R.id.yearRel);
							yearRel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									final MyPopupWindow menuZM = new MyPopupWindow(
											getActivity(), null, "使用年限");

									menuZM.setList(yearlist);
									menuZM.setItemList(year);

									menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											TextView tv = (TextView) view
													.findViewById(R.id.textView);
											String t = tv.getText().toString();
											String code = tv.getTag().toString();
											TextView mText = (TextView) v
													.findViewById(R.id.tv_synx);
											mText.setText(t);
											mText.setTag(code);
											menuZM.dismiss();
										}
									});
									// 显示窗口
									menuZM.showAtLocation(
											(View) ToBuyZiFragment.this.getView().findViewById(
													R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
								}
							});
							
							//初始化弹窗工作状态选项
							RelativeLayout gongRel = (RelativeLayout) line3.findViewById(R.id.gongRel);
							gongRel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									final MyPopupWindow menuZM = new MyPopupWindow(
											getActivity(), null, "工        况");

									menuZM.setList(worklist);
									menuZM.setItemList(work);

									menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											TextView tv = (TextView) view
													.findViewById(R.id.textView);
											String t = tv.getText().toString();
											String code = tv.getTag().toString();
											TextView mText = (TextView) v
													.findViewById(R.id.tv_gk);
											mText.setText(t);
											mText.setTag(code);
											menuZM.dismiss();
										}
									});
									// 显示窗口
									menuZM.showAtLocation(
											(View) ToBuyZiFragment.this.getView().findViewById(
													R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
								}
							});
							
							//初始化弹窗公里数选项
							RelativeLayout hourRel = (RelativeLayout) line3.findViewById(R.id.hourRel);
							hourRel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									final MyPopupWindow menuZM = new MyPopupWindow(
											getActivity(), null, "公里数");

									menuZM.setList(hourlist);
									menuZM.setItemList(hour);

									menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											TextView tv = (TextView) view
													.findViewById(R.id.textView);
											String t = tv.getText().toString();
											String code = tv.getTag().toString();
											TextView mText = (TextView) v
													.findViewById(R.id.tv_hour);
											mText.setText(t);
											mText.setTag(code);
											menuZM.dismiss();
										}
									});
									// 显示窗口
									menuZM.showAtLocation(
											(View) ToBuyZiFragment.this.getView().findViewById(
													R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
								}
							});
							
							//初始化弹窗品牌选项
							RelativeLayout brandRel = (RelativeLayout) line3.findViewById(R.id.brandRel);
							// Key "2" routes showValue back to line3's brand0.
							brandRel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 实例化品牌弹窗
									MyZiWindowBrand popMenu = new MyZiWindowBrand(getActivity(),
											new ArrayList<String>(), ToBuyZiFragment.this, "意向品牌","2");
									ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
									maplist.add(brands);
									List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
									arrlist.add(brandlist);
									List<String> titlelist = new ArrayList<String>();
									titlelist.add("品牌");
									//设置数据
									popMenu.setArrlist(arrlist);
									popMenu.setMaplist(maplist);
									popMenu.setTitlelist(titlelist);
									//显示窗口
									popMenu.showAtLocation(
											(View) ToBuyZiFragment.this.getView().findViewById(R.id.main),
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

								}
							});
							
							linearLayout.addView(line3);
							
							// Same deferred scroll, aimed at line3.
							sv.post(new Runnable() {
			                    @Override
			                    public void run() {
			                    	sv.scrollTo(0, linearLayout.getMeasuredHeight() - line3.getMeasuredHeight());
			                    }
			                });
						} 
					}
					
				} 
				// Checked after every tap, including the one that just raised the count to 2, so
				// the add controls disappear as soon as both extra rows exist.
				if(addcount >1){
					addline.setVisibility(View.GONE);
					addLineTv.setVisibility(View.GONE);
					addLineTv1.setVisibility(View.GONE);
				}
			}
		});
		
		basicbutton = (Button) v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//防止重复点击
				basicbutton.setClickable(false);
				// From here, each path in addNew either re-enables the button or posts the
				// request.
				addNew();
			}
		});
		
		// Requested after all listeners are wired; the response refills the shared lists in place.
		getBrandByTypeId();
		return v;
	}

	/**
	 * Loads the pick lists for proType. Each category is a JSON array of {Value, Text} objects.
	 * Each successful call clears the lists before refilling them, while the maps just
	 * overwrite.
	 */
	private void getBrandByTypeId() {
		String url = "https://shop.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proType);

		// On success the body is parsed with JsonChangeTools, and the options are replaced only
		// when its success field equals Boolean true; the six arrays are then read from data.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// A false success leaves the previous lists and maps untouched and shows nothing.
				if (resultsuccess.get("success").equals(true)) {
					//获得封装的data中的数据
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					// Clearing happens only after the response parsed as successful, so a refresh
					// that fails keeps the old options.
					provinceslist.clear();
					brandlist.clear();
					yearlist.clear();
					hourlist.clear();
					tonlist.clear();
					worklist.clear();
					//初始化省
					List<Map<String, Object>> shenlist = JsonChangeTools.getList(data.get("Province").toString());
					for (int i = 0; i < shenlist.size(); i++) {
						provinceslist.add(shenlist.get(i).get("Value").toString().trim());
						provinces.put(shenlist.get(i).get("Value").toString().trim(),
								shenlist.get(i).get("Text").toString().trim());
					}
					
					//初始化品牌
					List<Map<String, Object>> Brandlist = JsonChangeTools.getList(data.get("Brand").toString());
					for (int i = 0; i < Brandlist.size(); i++) {
						brandlist.add(Brandlist.get(i).get("Value").toString().trim());
						brands.put(Brandlist.get(i).get("Value").toString().trim(),
								Brandlist.get(i).get("Text").toString().trim());
					}
					
					//初始化使用年限
					List<Map<String, Object>> Yearlist = JsonChangeTools.getList(data.get("Year").toString());
					for (int i = 0; i < Yearlist.size(); i++) {
						yearlist.add(Yearlist.get(i).get("Value").toString().trim());
						year.put(Yearlist.get(i).get("Value").toString().trim(),
								Yearlist.get(i).get("Text").toString().trim());
					}
					
					//初始化公里数
					List<Map<String, Object>> Hourlist = JsonChangeTools.getList(data.get("Kilometre").toString());
					for (int i = 0; i < Hourlist.size(); i++) {
						hourlist.add(Hourlist.get(i).get("Value").toString().trim());
						hour.put(Hourlist.get(i).get("Value").toString().trim(),
								Hourlist.get(i).get("Text").toString().trim());
					}
					
					//初始化底盘
					List<Map<String, Object>> Toslist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0; i < Toslist.size(); i++) {
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(),
								Toslist.get(i).get("Text").toString().trim());
					}
					
					//初始化工作状态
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
				// Skips the toast when the fragment is no longer attached, since there is no
				// Activity to show it on.
				if (getActivity() == null) {
					return;
				}
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}
	
	// 选中后为文本框设置
	public void showValue(String type, ArrayList<String> boxvallist,
			ArrayList<String> boxtextlist) {
		// Receives a row key and parallel value and label lists from the brand window.
		// Arrays.toString yields "[a, b]" and the substring drops the brackets, so labels
		// ["X","Y"] become the text "X, Y" and values ["3","7"] become the tag "3, 7". An empty
		// list gives "[]" and so an empty string, which addNew rejects. A key other than "0", "1"
		// or "2" leaves tv null and changes nothing.
		TextView tv = null;
		if ("0".equals(type)) {
			tv = (TextView) line1.findViewById(R.id.brand0);
		}else if ("1".equals(type)) {
			tv = (TextView) line2.findViewById(R.id.brand0);
		}else if ("2".equals(type)) {
			tv = (TextView) line3.findViewById(R.id.brand0);
		}
		if (tv != null) {
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,Arrays.toString(boxtextlist.toArray()).length() - 1));
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,Arrays.toString(boxvallist.toArray()).length() - 1));
		}
		
	}
	
	/**
	 * Reads line1, then line2 and line3 if present, field by field, stopping at the first empty
	 * value with a toast and a re-enabled button; it then checks the contact and phone and posts.
	 * Values of the same field across rows are joined with commas, and brands and brand ids with
	 * '#'. Example: provinces "11" and "12" give "11,12", and brand tags "3, 7" and "9" give
	 * BrandIds "3, 7#9".
	 */
	private void addNew() {
		String url = "https://shop.example/api/BuyNew/AddNew";
		
		//省份
		String provice;
		// Accumulators for the joined multi-row values. They start empty, and line1's values are
		// assigned directly so the join has no leading separator.
		String provices = "";
		//工作方式
		String walkTypes = "";
		//使用年限
		String year ;
		String years = "";
		String hour ;
		String hours = "";
		String brand;
		String brands = "";
		String brandid;
		String brandIds = "";
		
		String price;
		String prices = "";
		String num;
		String nums = "";
		String ton ;
		String tons = "";
		String work ;
		String works = "";
		
		// line1's values seed each joined string. The order of checks decides which toast appears
		// first: province, chassis, working condition, price, brand, quantity, years, km.
		if (line1 != null) {
			//无省份选择
			provice = ((TextView) line1.findViewById(R.id.province)).getTag().toString();
			provices = provice;
			if (provices.isEmpty()||provice.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//底盘选项为空的时候提示
			ton = ((TextView) line1.findViewById(R.id.ton)).getTag().toString();
			tons = ton;
			ton_ = tons;
			if (tons.isEmpty()||tons.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//工作状态选项为空的时候提示
			work = ((TextView) line1.findViewById(R.id.tv_gk)).getTag().toString();;
			works = work;
			wrok_ = works;
			if (works.isEmpty()||works.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择工况！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//出价，如果为空的时候提示
			price = VdsAgent.trackEditTextSilent((EditText) line1.findViewById(R.id.price)).toString();
			prices = price;
			price_ = prices;
			if (prices.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//品牌
			brand = ((TextView) line1.findViewById(R.id.brand0)).getText().toString();
			brandid = ((TextView) line1.findViewById(R.id.brand0)).getTag().toString();
			brands = brand;
			brandIds = brandid;
			brand_ =brandIds;
			if (brands.isEmpty()||brandid.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//购买数量，如果为空的时候提示
			num = VdsAgent.trackEditTextSilent((EditText) line1.findViewById(R.id.num)).toString();
			nums = num;
			if (nums.isEmpty()||nums.equals("")) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//年限选项为空的时候提示
			year = ((TextView) line1.findViewById(R.id.tv_synx)).getTag().toString();;
			years = year;
			year_ = years;
			if (year.isEmpty()||year.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//公里数选项为空的时候提示
			hour = ((TextView) line1.findViewById(R.id.tv_hour)).getTag().toString();;
			hours = hour;
			hour_ = hours;
			if (hours.isEmpty()||hours.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择公里数！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
		}
		
		// For extra rows the value is appended after a comma before it is checked, and each check
		// tests only this row's value. On a failing row the method returns and the partly joined
		// locals are dropped, though fields such as ton_ and price_ may already hold them.
		if (line2 != null) {
			//拼接法
			//无省份选择
			provice = ((TextView) line2.findViewById(R.id.province)).getTag().toString();
			provices = provices + "," + provice ;
			if (provices.isEmpty()||provice.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				
				return;

			}
			
			//底盘选项为空的时候提示
			ton = ((TextView) line2.findViewById(R.id.ton)).getTag().toString();
			tons = tons + "," + ton;
			ton_ = tons;
			if (ton.isEmpty()||ton.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//工作状态选项为空的时候提示
			work = ((TextView) line2.findViewById(R.id.tv_gk)).getTag().toString();;
			works = works + "," + work;
			wrok_ = works;
			if (work.isEmpty()||work.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择工况！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//出价，如果为空的时候提示
			price = VdsAgent.trackEditTextSilent((EditText) line2.findViewById(R.id.price)).toString();
			prices = prices + "," + price;
			price_ = prices;
			if (price.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//品牌
			brand = ((TextView) line2.findViewById(R.id.brand0)).getText().toString();
			brandid = ((TextView) line2.findViewById(R.id.brand0)).getTag().toString();
			// '#' separates rows here, keeping them distinct from the ", " that showValue puts
			// between several brands of one row.
			brands = brands + "#" + brand;
			brandIds = brandIds + "#" +brandid;
			brand_ = brandIds;
			if (brand.isEmpty()||brandid.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			num = VdsAgent.trackEditTextSilent((EditText) line2.findViewById(R.id.num)).toString();
			nums = nums + "," + num;
			if (num.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//年限选项为空的时候提示
			year = ((TextView) line2.findViewById(R.id.tv_synx)).getTag().toString();;
			years = years + "," + year;
			year_ = years;
			if (year.isEmpty()||year.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//公里数选项为空的时候提示
			hour = ((TextView) line2.findViewById(R.id.tv_hour)).getTag().toString();;
			hours = hours + "," + hour;
			hour_ = hours;
			if (hour.isEmpty()||hour.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择公里数！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
		}
		
		// Same steps as line2, except that the price is checked before chassis and working
		// condition.
		if (line3 != null) {
			//无省份选择
			provice = ((TextView) line3.findViewById(R.id.province)).getTag().toString();
			provices = provices + "," + provice ;
			if (provices.isEmpty()||provice.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//出价，如果为空的时候提示
			price = VdsAgent.trackEditTextSilent((EditText) line3.findViewById(R.id.price)).toString();
			prices = prices + "," + price;
			price_ = prices;
			if (price.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//底盘选项为空的时候提示
			ton = ((TextView) line3.findViewById(R.id.ton)).getTag().toString();
			tons = tons + "," + ton;
			ton_= tons;
			if (ton.isEmpty()||ton.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//工作状态选项为空的时候提示
			work = ((TextView) line3.findViewById(R.id.tv_gk)).getTag().toString();;
			works = works + "," + work;
			wrok_ = works;
			if (work.isEmpty()||work.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择工况！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//品牌
			brand = ((TextView) line3.findViewById(R.id.brand0)).getText().toString();
			brandid = ((TextView) line3.findViewById(R.id.brand0)).getTag().toString();
			brands = brands + "#" + brand;
			brandIds = brandIds + "#" +brandid;
			brand_ = brandIds;
			if (brand.isEmpty()||brandid.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			num = VdsAgent.trackEditTextSilent((EditText) line3.findViewById(R.id.num)).toString();
			nums = nums + "," + num;
			if (num.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//年限选项为空的时候提示
			year = ((TextView) line3.findViewById(R.id.tv_synx)).getTag().toString();;
			years = years + "," + year;
			year_ = years;
			if (year.isEmpty()||year.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
			
			//公里数选项为空的时候提示
			hour = ((TextView) line3.findViewById(R.id.tv_hour)).getTag().toString();;
			hours = hours + "," + hour;
			hour_ = hours;
			
			if (hour.isEmpty()||hour.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请选择公里数！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
			}
		} 
		
		// provices can be empty here only if line1 was null, since any row that was read either
		// appended a code or returned.
		if (provices.isEmpty()) {
			Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
			toast.show();
			//点击后，可再次点击
			basicbutton.setClickable(true);
			return;
		} else {
			//联系人名称
			String contact = VdsAgent.trackEditTextSilent(contacts).toString().trim();
			
			
			if (contact.isEmpty()) {
				Toast toast = Toast.makeText(getActivity(), "请输入联系人名称！", Toast.LENGTH_SHORT);
				toast.show();
				//点击后，可再次点击
				basicbutton.setClickable(true);
				return;
				
			} else {
				//联系电话
				String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
				if (tel.isEmpty()||tel.length()<11||!VerificationUtil.checkMobile(tel)) {
					Toast toast = Toast.makeText(getActivity(),"请输入正确的联系方式！", Toast.LENGTH_SHORT);
					toast.show();
					//点击后，可再次点击
					basicbutton.setClickable(true);
					return;
					
				} else {
					Log.e("ProvinceId", provices);
					AjaxParams ajaxParams = new AjaxParams();
					// The joined row strings go into ProvinceId, Prices, Nums, UseYears, Equtypes,
					// Kilometres, Working, Brands and BrandIds. WalkTypes carries walkTypes, which
					// stays empty. Tons, Hours and the other remaining keys are sent as empty
					// strings, so the chassis and km codes travel only under Equtypes and
					// Kilometres.
					ajaxParams.put("ProvinceId", provices);
					//产品类型
					ajaxParams.put("ProType", proType);
					//联系人
					ajaxParams.put("Contacts", contact);
					//联系电话
					ajaxParams.put("ContactTel", tel);
					//工作方式
					ajaxParams.put("WalkTypes", walkTypes);
					ajaxParams.put("Tons", "");
					//品牌
					ajaxParams.put("Brands", brands);
					//品牌id
					ajaxParams.put("BrandIds", brandIds);
					//价格
					ajaxParams.put("Prices", prices);
					//数量
					ajaxParams.put("Nums", nums);
					ajaxParams.put("PricesQTs", "");
					ajaxParams.put("NumsQTs", "");
					ajaxParams.put("DescQTs", "");
					// CreateUser is read from the application singleton at submit time.
					ajaxParams.put("CreateUser",SHSApplication.getInstance().getUserId_2());
			        //发布状态
					ajaxParams.put("Status", "");
			        //删除标志
					ajaxParams.put("IsDel", "");
					//使用年限
					ajaxParams.put("UseYears", years);
					ajaxParams.put("IsEnters", "");
					ajaxParams.put("Hours", "");
					//发动机机型规格
					ajaxParams.put("Powers", "");
					//底盘
					ajaxParams.put("Equtypes", tons);
					//驱动形式
					ajaxParams.put("Drivetypes", "");
					ajaxParams.put("Booms", "");
					//公里数
					ajaxParams.put("Kilometres", hours);
					//铲斗容量
					ajaxParams.put("Fills", "");
					//破碎锤型号
					ajaxParams.put("Hammermodels", "");
					//工况
					ajaxParams.put("Working", works);
					
					// If success is true, the success screen opens and the submit button stays
					// disabled; if false, the server message is shown and the button re-enabled.
					// Unparseable JSON, or a missing success or message key, lands in the
					// JSONException branch.
					http.post(url, ajaxParams, new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// Returns before touching views when the fragment is detached; in that
							// case the button stays unclickable.
							if (getActivity() == null) {
								return;
							}
							
							try {
								JSONObject jb = new JSONObject(t);
								boolean success = jb.getBoolean("success");
								if (success) {
									// The extras carry strings built during validation: ton_ holds
									// the comma-joined chassis codes, brand_ the '#'-joined brand
									// ids and price_ the comma-joined prices, while walkType_ and
									// key_ are empty.
									Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
									// 给intent压入参数
									// 名字 和值
									intent.putExtra("walkType", walkType_);
									intent.putExtra("ton", ton_);
									intent.putExtra("brand", brand_);
									intent.putExtra("price", price_);
									intent.putExtra("key", key_);

									// 启动
									startActivity(intent);
								} else {
									Toast toast = Toast.makeText(getActivity(), jb.getString("message"), Toast.LENGTH_SHORT);
									toast.show();
									//点击后，可再次点击
									basicbutton.setClickable(true);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								Toast toast = Toast.makeText(getActivity(), "数据格式错误......", Toast.LENGTH_SHORT);
								toast.show();
								//点击后，可再次点击
								basicbutton.setClickable(true);
							}
							
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// As on success, a detached fragment gets no toast and its button is
							// not re-enabled.
							if (getActivity() == null) {
								return;
							}
							Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
							toast.show();
							//点击后，可再次点击
							basicbutton.setClickable(true);
						}
					});
					
				}
			}
			
		}
		
	}


}
