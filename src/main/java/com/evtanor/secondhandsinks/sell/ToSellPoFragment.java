/*
 * Runs a sell form for one piece of equipment. The user picks a brand and model, a production
 * year, a location and a mode from popups filled by network requests, and types hours, a serial
 * number and an asking price. Each pick or hours edit calls getAssessType, which posts the current
 * selections and shows the returned price plus a second price from getUpPrice. The fields ending
 * in 1 hold the current selections and are shared by the popups, the request callbacks and addNew.
 * addNew checks the form and passes the values to ImageActivity. A "po" broadcast refills the
 * publisher contact and clears the form.
 */
package com.evtanor.secondhandsinks.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds one form row (line1) and keeps every widget in a field, so popup listeners,
 * network callbacks and the receiver can all reach the same views after onCreateView has run.
 */
@Instrumented
public class ToSellPoFragment extends Fragment {

	/**
	 * Row that opens the brand picker. getModelByBrandId receives it as its layout argument.
	 */
	private RelativeLayout rl_2;
	/**
	 * Brand-and-model label. It is set to the brand name followed by the model text, and it is one
	 * of the four labels that must be non-empty before an assessment is sent.
	 */
	private TextView tv_2;
	/**
	 * Year label, set from the year popup.
	 */
	private TextView tv_3;
	/**
	 * Location label, set from the location popup.
	 */
	private TextView tv_5;
	/**
	 * Mode label, set from the popup opened by rl_7.
	 */
	private TextView tv_7;
	/**
	 * Shows the price returned by getUpPrice for the latest type-1 assessment.
	 */
	private TextView tv_jy;
	private Button basicbutton;
	/**
	 * Brand picker, created once in onCreateView and reused. Each brand load replaces its list and
	 * its item listener before it is shown again.
	 */
	SelectPicPopupWindow menuZM1;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Submission values. They are copied from the matching selection fields only after addNew's
	 * form checks pass, and these copies are what go into the intent.
	 */
	private String ProType;
	private String ProductBrands;
	private String ProductModels;
	private String OutYears;
	private String Provinces;
	private String Hours;
	private String ChargePrices;
	private String Prices;
	private EditText contacts;
	private EditText contactTel;
	private EditText contacts1;
	private EditText contactTel1;
	/**
	 * Latest assessed price for type 1. Each type-1 getAssessType call sets it to null, so addNew
	 * blocks submission until a reply for the current inputs has arrived.
	 */
	private String Prices1;
	/**
	 * Written only when getAssessType runs with type 2 or 3.
	 */
	private String Prices2;
	private String Prices3 = "";
	/**
	 * Request counter. Each getAssessType call takes the next value, and a reply is applied only
	 * if its value is still the latest one.
	 */
	private int assessSeq;
	/**
	 * Hours as read by addNew. The assessment request reads hours from et_4 itself, not from this
	 * field.
	 */
	private String Hours1;
	/**
	 * Asking price, read from et_yj in addNew.
	 */
	private String ChargePrices1;
	/**
	 * Most recently built year or location popup. The item listeners of those popups dismiss
	 * through this field.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Shared client used only by getBrandByTypeId. The other requests each create their own
	 * FinalHttp.
	 */
	private FinalHttp http;
	private EditText et_4;
	private TextView tv_sc;
	private LinearLayout linearLayout;
	private LinearLayout line1;
	/**
	 * Type id sent with the brand and year requests and handed to the brand picker. The mode and
	 * assessment requests send the same literal "30" directly.
	 */
	private String ProType1 = "30";
	/**
	 * Current brand id and model tag, both set when a model is picked in getModelByBrandId. Their
	 * values at the moment of each trigger are passed to getAssessType.
	 */
	private String ProductBrands1;
	private String ProductModels1;
	/**
	 * Year text and location tag from the two popups. They are null until the user picks them.
	 */
	private String OutYears1;
	private String Provinces1;
	private EditText et_xl;
	private EditText et_yj;
	/**
	 * Tag of the chosen mode row. It is sent as PscType in the assessment and as breakerMode in
	 * the intent, and it stays null until a mode is picked.
	 */
	private String tonid;
	/**
	 * chui1 and yuan1 stay 1. They are passed to getAssessType as the strings "1", while the
	 * request itself sends empty Isoriginal and Ishammer values.
	 */
	private int chui1 = 1;
	private int yuan1 = 1;
	/**
	 * Mode popup data from getBrandByTypeId. tonlist holds each Value in server order, and tons
	 * maps each Value to its Text. Both are cleared and refilled on each successful load.
	 */
	private Map<String, String> tons = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<>();
	/**
	 * Location ids and an id-to-name map. The rl_5 tap clears both before getParentType appends,
	 * so reopening the popup does not duplicate rows.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Year ids and an id-to-text map. The rl_3 tap clears both before getDateType appends.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	/**
	 * Serial number read in addNew. It must be at least 6 characters after trimming.
	 */
	private String xulie;
	private ScrollView sv;
	/**
	 * Brands shown in the picker, sorted with pinyinComparator. The rl_2 tap clears the list
	 * before a load, because the success path only appends.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * line8, line9, rl_9 and rl_10 are made visible by a successful assessment and hidden again by
	 * the broadcast receiver.
	 */
	private TextView line8;

	private TextView line9;

	private RelativeLayout rl_9;

	private LinearLayout rl_10;

	/**
	 * Bottom popup listing brands with a letter side bar. Row 0 of its list is a fixed header of
	 * hot-brand buttons, so list entry i appears at row i + 1.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private View mMenuView;
		private Button btn_cancel;
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private Context context;
		private String proTypeId;

		public List<PersonDto> getList() {
			return list;
		}

		/**
		 * Only the reference is replaced. The adapter reads the list field on every call, so the
		 * new entries appear the next time the list lays out.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
		}

		/**
		 * Inflates select_popwindow, wires the cancel button, the side bar and the list, then
		 * makes the popup full width, wrap-height, focusable, with a translucent background and
		 * bottom animation. The itemsOnClick argument is not read here.
		 */
		public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
				}
			});
			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			// The side bar shows the letter being touched in this dialog view.
			sideBar.setTextView(dialog);
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// getPositionForSection returns the list index of the first brand with that
					// letter, and +1 turns it into a row index past the header. For example, if
					// the first C brand is at index 4, the list scrolls to row 5. A letter with no
					// brand gives -1, which scrolls back to the header.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}

				}
			});
			// Placeholder listener that only reports the click to VdsAgent. setOnItemClickListener
			// replaces it once brands are loaded.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);

			this.setContentView(mMenuView);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// ARGB value with alpha 0xb0, a partly transparent black shown around the popup
			// content.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			// 点击弹窗内容区域以上的位置时关闭弹窗
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Compares the touch y with the top of pop_layout inside the root view.
					// Returning true consumes every touch that reaches the root.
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
		 * Callers receive raw row positions, so position 0 is the header and list entries start at
		 * 1.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		/**
		 * Adapter with two row layouts: a header for position 0 and a title row with an optional
		 * letter heading for each brand. Sections are identified by the character code of a
		 * brand's first sort letter.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			public SortAdapter() {
				super();

			}

			@Override
			public int getCount() {
				// One extra row for the header, so an empty brand list still shows the header.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Only position 0 uses the header layout.
			 */
			@Override
			public int getItemViewType(int position) {
				int p = position;
				return p == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				// Reports two view types, so the ListView recycles header and brand rows
				// separately and a convertView always has the matching holder in its tag.
				return (TYPE_2 + 1);
			}

			/**
			 * Inflates and caches the holder only when no recycled view is given. Otherwise it
			 * takes the holder from the tag, and then binds the data by type.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				if (convertView == null) {
					// The inflater is created on first use from the popup's context.
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_five, parent, false);
						holder1 = new ViewHolder1();
						holder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						holder1.title = (TextView) convertView.findViewById(R.id.title);
						holder1.title1 = (TextView) convertView.findViewById(R.id.title1);
						holder1.title2 = (TextView) convertView.findViewById(R.id.title2);
						holder1.title3 = (TextView) convertView.findViewById(R.id.title3);
						holder1.total = (TextView) convertView.findViewById(R.id.total);
						holder1.total1 = (TextView) convertView.findViewById(R.id.total1);
						holder1.total2 = (TextView) convertView.findViewById(R.id.total2);
						holder1.total3 = (TextView) convertView.findViewById(R.id.total3);
						holder1.botal = (TextView) convertView.findViewById(R.id.botal);
						holder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
						// Each header button loads models for one fixed brand name and id. It
						// passes the same widgets as the list path, so a pick from the header
						// updates the form the same way as a pick from the list.
						holder1.title.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "工兵";
								String brandId = "179";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.title1.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "韩宇";
								String brandId = "180";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.title2.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "友一";
								String brandId = "181";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.title3.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "东空";
								String brandId = "402";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});

						holder1.total.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "东宇";
								String brandId = "405";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.total1.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "古河";
								String brandId = "403";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.total2.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "霍尔";
								String brandId = "406";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.total3.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "惊天";
								String brandId = "407";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});

						holder1.botal.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "水川";
								String brandId = "408";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						holder1.botal1.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								String brandNam = "泰石克";
								String brandId = "404";
								getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc,
										tv_jy, line8, line9, 1);
							}
						});
						// Header listeners are set only when the view is inflated, so a recycled
						// header keeps them.
						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item, parent, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}

				} else {
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				if (type == TYPE_1) {
					// The header row only sets its heading text. Its buttons keep their fixed
					// labels from the layout.
					holder1.tvLetter.setText("热门品牌");
				} else {
					// Undoes the header shift: row 1 shows list index 0.
					final PersonDto mContent = list.get(position - 1);
					final int section = getSectionForPosition(position - 1);

					holder2.tvTitle.setText(mContent.getName());

					// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return convertView;
			}

			@Override
			public int getSectionForPosition(int position) {

				// The section is the char code of the first sort letter, for example 65 for "A".
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// Linear scan for the first brand whose uppercased sort letter matches the section
				// code. It returns -1 when none match, including when the list is empty.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					int firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
				return -1;
			}

			private String getAlpha(String str) {
				// Takes the first character after trimming. An empty or blank string makes
				// substring throw.
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			@Override
			public Object[] getSections() {
				// No section label array is provided. Scrolling by letter goes through the side
				// bar instead.
				return null;
			}

			/**
			 * View holder for the header row: one heading plus ten brand buttons.
			 */
			final class ViewHolder1 {
				TextView tvLetter;
				TextView title;
				TextView total;
				TextView title1;
				TextView title2;
				TextView title3;
				TextView total1;
				TextView total2;
				TextView total3;
				TextView botal;
				TextView botal1;
			}

			/**
			 * View holder for a brand row: a name and a letter heading.
			 */
			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

		}
	}

	/**
	 * On a "po" broadcast, refills the publisher contact from the application state and then
	 * clears the form views.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新
			String comOrPer = SHSApplication.getInstance().getComOrPerson();
			// "0" takes the personal name and login phone, and "1" takes the business contact name
			// and phone. Any other value leaves both fields as they are.
			if ("0".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getName().trim());
				contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
			} else if ("1".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
				contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());

			}
			// Only the views are cleared. ProductBrands1, ProductModels1, OutYears1, Provinces1 and
			// tonid keep their last values; clearing et_4 reruns getAssessType, which clears Prices1.
			contacts1.setText("");
			contactTel1.setText("");
			tv_2.setText("");
			tv_3.setText("");
			tv_5.setText("");
			tv_7.setText("");
			et_4.setText("");
			tv_sc.setText("");
			tv_jy.setText("");
			et_xl.setText("");
			et_yj.setText("");
			line8.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
			rl_9.setVisibility(View.GONE);
			rl_10.setVisibility(View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Creates the HTTP client and the pinyin helpers, then builds the form.
		super.onCreate(savedInstanceState);
		http = new FinalHttp();
		View v = inflater.inflate(R.layout.to_sell_wajf, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sv = (ScrollView) v.findViewById(R.id.sv);
		contacts = (EditText) v.findViewById(R.id.contant);
		contactTel = (EditText) v.findViewById(R.id.tel);
		contacts1 = (EditText) v.findViewById(R.id.contant1);
		contactTel1 = (EditText) v.findViewById(R.id.tel1);
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		// Pre-fills the publisher contact with the same rule the broadcast receiver uses.
		if ("0".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		} else if ("1".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());

		}
		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
		// The picker is built before any brands are loaded. getBrandType fills it and sets its
		// item listener later.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);
		// The row is inflated without a parent and added to linearLayout below. Every later lookup
		// of the form views goes through line1.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_sell_po_item1, null);
		tv_2 = (TextView) line1.findViewById(R.id.tv_2);
		tv_3 = (TextView) line1.findViewById(R.id.tv_3);
		tv_5 = (TextView) line1.findViewById(R.id.tv_5);
		tv_7 = (TextView) line1.findViewById(R.id.tv_7);
		et_4 = (EditText) line1.findViewById(R.id.et_4);
		tv_sc = (TextView) line1.findViewById(R.id.tv_sc);
		tv_jy = (TextView) line1.findViewById(R.id.tv_jy);
		et_xl = (EditText) line1.findViewById(R.id.et_xl);
		et_yj = (EditText) line1.findViewById(R.id.et_yj);

		line8 = (TextView) line1.findViewById(R.id.line8);
		line9 = (TextView) line1.findViewById(R.id.line9);
		rl_9 = (RelativeLayout) line1.findViewById(R.id.rl_9);
		rl_10 = (LinearLayout) line1.findViewById(R.id.rl_10);
		rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);
		rl_2.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The tap is skipped when isFastClick returns true. The same guard protects every
				// row and the submit button.
				if (!SHSApplication.getInstance().isFastClick()) {
					// Cleared here because the success path of getBrandType appends without
					// clearing.
					brandlist.clear();
					getBrandType();
				}
			}
		});
		RelativeLayout rl_7 = (RelativeLayout) line1.findViewById(R.id.rl_7);
		rl_7.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().isFastClick()) {
					// tonlist and tons are filled by getBrandByTypeId. While they are empty, a tap
					// loads them again instead of opening an empty popup.
					if (tonlist.isEmpty()) {
						getBrandByTypeId();
						return;
					}
					// A new popup is built on every tap from the current tonlist and tons.
					final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "方        式");
					menuZM.setList(tonlist);
					menuZM.setItemList(tons);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						@Instrumented
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							VdsAgent.onItemClick(this, parent, view, position, id);
							TextView textView = (TextView) view.findViewById(R.id.textView);
							String bulldozerType1 = textView.getText().toString();
							String value = textView.getTag().toString();
							// The row's tag becomes both tonid and the tag of tv_7, and the row
							// text becomes the label.
							tonid = textView.getTag().toString();
							// v is rl_7 itself, so tv_7 is looked up inside that row.
							TextView tonTv = (TextView) v.findViewById(R.id.tv_7);
							tonTv.setText(bulldozerType1);
							tonTv.setTag(value);
							menuZM.dismiss();
							// Passes the selections as they are now. getAssessType itself checks
							// whether every label and the hours are filled.
							getAssessType(tv_2, tv_3, tv_5, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "",
									chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
						}
					});
					// Anchored to the main view of the fragment's layout, at the bottom centre of
					// the screen.
					VdsAgent.showAtLocation(menuZM, getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);
		rl_3.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if (!SHSApplication.getInstance().isFastClick()) {
					// Cleared so the next load does not append to the previous entries.
					list_year_id.clear();
					map_year.clear();
					getDateType();
				}
			}
		});
		RelativeLayout rl_5 = (RelativeLayout) line1.findViewById(R.id.rl_5);
		rl_5.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().isFastClick()) {
					// Cleared for the same reason before the location list is reloaded.
					list_place_id.clear();
					map_place.clear();
					getParentType();
				}
			}
		});
		// Every change to the hours text, including the receiver clearing it with setText,
		// triggers a new assessment.
		et_4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty hours field makes getAssessType send nothing, but it still sets Prices1
				// to null.
				getAssessType(tv_2, tv_3, tv_5, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "",
						rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
			}
		});
		// Attaches the single form row to the page.
		linearLayout.addView(line1);
		// 发布
		basicbutton = (Button) v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if (!SHSApplication.getInstance().isFastClick()) {
					// addNew checks the whole form and only then starts the next screen.
					addNew();// 调用添加方法
				}
			}
		});
		// 广播
		IntentFilter filter = new IntentFilter();
		// Registered on each view creation and unregistered in onDestroyView. The two calls must
		// stay paired.
		filter.addAction("po");
		getActivity().registerReceiver(broadcastReceiver, filter);
		// Starts the mode load early so rl_7 has data. If this load fails, the next rl_7 tap
		// retries it.
		getBrandByTypeId();
		return v;
	}

	@Override
	public void onDestroyView() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// must match the registration in onCreateView.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	// 显示选中的品牌
	public void showValue(String categoryId, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
		// Only categoryId "0" maps to a view, brand0 in line1. Any other id changes nothing.
		TextView tv = null;
		if ("0".equals(categoryId)) {
			tv = (TextView) line1.findViewById(R.id.brand0);
		}
		if (tv != null) {
			// Arrays.toString gives "[a, b]", and the substring removes the brackets, giving "a,
			// b". An empty list gives "[]" and then an empty string. Values go to the tag the same
			// way.
			tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
			tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
		}
	}

	/**
	 * 表单验证
	 */
	private void addNew() {
		// Runs the row checks in order: brand, year, location, mode, hours, serial, asking price,
		// then assessment result. The first one that fails shows its message and returns.
		if (line1 != null) {
			// 品牌类型
			TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			// 出厂年份
			TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
			if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
			if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			TextView tv_7 = (TextView) line1.findViewById(R.id.tv_7);
			if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择方式！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			// 小时
			EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
			// Hours1 is stored before the emptiness check, so an empty value is kept when the
			// check fails.
			Hours1 = VdsAgent.trackEditTextSilent(et_4).toString().trim();
			if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}

			xulie = VdsAgent.trackEditTextSilent(et_xl).toString().trim();
			if (TextUtils.isEmpty(xulie.trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			// For example, the input "12345" passes the emptiness check but fails here.
			if (xulie.trim().length() < 6) {
				Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			ChargePrices1 = VdsAgent.trackEditTextSilent(et_yj).toString().trim();
			if (TextUtils.isEmpty(ChargePrices1.trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}
			// Prices1 is null while an assessment is pending, after a failed one, or when the
			// inputs were incomplete.
			if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
				Toast toast = Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
					return;
				} else {
					VdsAgent.showToast(toast);
					return;
				}
			}

			// Copies the current selections only after every row check has passed.
			ProType = ProType1;
			ProductBrands = ProductBrands1;
			ProductModels = ProductModels1;
			OutYears = OutYears1;
			Provinces = Provinces1;
			Hours = Hours1;
			ChargePrices = ChargePrices1;
			Prices = Prices1;

		}
		// 联系人
		if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts).toString().trim())) {
			Toast toast = Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}

		} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
			Toast toast = Toast.makeText(getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts1).toString().trim())) {
			Toast toast = Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
			Toast toast = Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else if (!(VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel).toString().trim()))) {
			// 验证手机
			Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else if (!(VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel1).toString().trim()))) {
			// 验证手机
			Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else {
			// Reached only when every check passed. The contact extras are sent as typed, not
			// trimmed, and several extras are always empty strings.
			Intent it = new Intent(getActivity(), ImageActivity.class);
			it.putExtra("ProductTypes", ProType);
			it.putExtra("ProductBrands", ProductBrands);
			it.putExtra("ProductModels", ProductModels);
			it.putExtra("OutYears", OutYears);
			it.putExtra("Provinces", Provinces);
			it.putExtra("Hours", Hours);
			it.putExtra("ContactPerson", VdsAgent.trackEditTextSilent(contacts1).toString());
			it.putExtra("ContactTel", VdsAgent.trackEditTextSilent(contactTel1).toString());
			it.putExtra("Publisher", VdsAgent.trackEditTextSilent(contacts).toString());
			it.putExtra("PublisherTel", VdsAgent.trackEditTextSilent(contactTel).toString());
			it.putExtra("CreateUser", SHSApplication.getInstance().getUserId_2());
			it.putExtra("IsOriginals", "");
			it.putExtra("IsHammers", "");
			it.putExtra("ChargePrices", ChargePrices);
			it.putExtra("Prices", Prices);
			it.putExtra("xulie", xulie);
			it.putExtra("bulldozerType", "");
			it.putExtra("rollerDriveMode", "");
			it.putExtra("rollerWalkWay", "");
			it.putExtra("rollerWalkWay", "");
			// The chosen mode tag is passed under this key.
			it.putExtra("breakerMode", tonid);
			it.putExtra("chassisType", "");
			startActivity(it);
		}

	}

	// 获取方式列表
	private void getBrandByTypeId() {
		String url = "https://www.ershouhui.com/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		// The same literal type id that ProType1 starts with.
		ajaxParams.put("proTypeId", "30");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// The lists are refilled only when success equals Boolean true. Otherwise the
				// previous mode data is kept.
				if (resultsuccess.get("success").equals(true)) {
					tonlist.clear();
					tons.clear();
					// The data value is parsed again as a map, and its EquType entry is parsed as
					// a list of row maps.
					List<Map<String, Object>> Toslist = JsonChangeTools.getList(
							JsonChangeTools.getMap(resultsuccess.get("data").toString()).get("EquType").toString());
					for (int i = 0; i < Toslist.size(); i++) {
						// The trimmed Value is both the list entry and the map key, so a repeated
						// Value keeps only the last Text.
						tonlist.add(Toslist.get(i).get("Value").toString().trim());
						tons.put(Toslist.get(i).get("Value").toString().trim(), Toslist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Skips the message when the fragment is no longer attached.
				if (getActivity() == null) return;
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}

	private void getBrandType() {
		// 延时加载
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.ershouhui.com/api/Product/GetNewBrandByProType";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("proTypeId", ProType1);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						// The raw reply is cached under the type id whether or not it reports
						// success. onFailure reads it back.
						SharedPrefsUtil.putValue(getActivity(), "30", t);
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray data = object.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									PersonDto dto = new PersonDto();
									dto.setName(data.getJSONObject(i).getString("Text"));
									dto.setId(data.getJSONObject(i).getString("Value"));
									// 汉字转换成拼音
									String pinyin = characterParser.getSelling(data.getJSONObject(i).getString("Text"));
									// The sort letter is the first character of the pinyin,
									// uppercased. Anything outside A–Z becomes "#".
									String sortString = pinyin.substring(0, 1).toUpperCase();
									// 正则表达式，判断首字母是否是英文字母
									if (sortString.matches("[A-Z]")) {
										dto.setSortLetters(sortString.toUpperCase());
									} else {
										dto.setSortLetters("#");
									}
									brandlist.add(dto);
								}
								// Sorting after loading lets the side bar lookup find the first
								// brand of each letter by scanning forward.
								Collections.sort(brandlist, pinyinComparator);
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}

						// The popup is shown even after a parse error, with whatever brandlist
						// holds.
						menuZM1.setList(brandlist);
						VdsAgent.showAtLocation(menuZM1, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							@Instrumented
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								VdsAgent.onItemClick(this, parent, view, position, id);
								// Row 0 is the header, whose buttons have their own listeners.
								// Other rows map back to brandlist index position - 1.
								if (position != 0) {
									String brandNam = brandlist.get(position - 1).getName();
									String brandId = brandlist.get(position - 1).getId();
									Log.e("", "brandId--" + brandId);
									getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10,
											tv_sc, tv_jy, line8, line9, 1);
								}
							}
						});
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						// Falls back to the cached reply only when one exists. Otherwise the
						// failure passes without a message.
						if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "30", ""))) {
							// Cleared here because this path runs without the tap's clear having
							// any matching fresh data.
							brandlist.clear();
							// 缓存数据
							String value = SharedPrefsUtil.getValue(getActivity(), "30", "");
							try {
								JSONObject object = new JSONObject(value);
								if (object.getBoolean("success")) {
									JSONArray data = object.getJSONArray("data");
									for (int i = 0; i < data.length(); i++) {
										PersonDto dto = new PersonDto();
										dto.setName(data.getJSONObject(i).getString("Text"));
										dto.setId(data.getJSONObject(i).getString("Value"));
										// 汉字转换成拼音
										String pinyin = characterParser.getSelling(data.getJSONObject(i).getString("Text"));
										String sortString = pinyin.substring(0, 1).toUpperCase();
										// 正则表达式，判断首字母是否是英文字母
										if (sortString.matches("[A-Z]")) {
											dto.setSortLetters(sortString.toUpperCase());
										} else {
											dto.setSortLetters("#");
										}
										brandlist.add(dto);
									}
									Collections.sort(brandlist, pinyinComparator);
								}
							} catch (JSONException e) {
								Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
							menuZM1.setList(brandlist);

							VdsAgent.showAtLocation(menuZM1, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									if (position != 0) {
										String brandNam = brandlist.get(position - 1).getName();
										String brandId = brandlist.get(position - 1).getId();
										Log.e("", "brandId--" + brandId);
										getModelByBrandId(brandId, brandNam, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10,
												tv_sc, tv_jy, line8, line9, 1);
									}
								}
							});
						}
					}
				});
			}
		}, 0);
	}

	// 获取品牌型号
	private void getModelByBrandId(final String brandId, final String branName, final RelativeLayout layout, final TextView textView,
			final SelectPicPopupWindow selectPicPopupWindow, final TextView tv1, final TextView tv2, final TextView tv3, final TextView tv4,
			final EditText et1, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc, final TextView tv_jy,
			final TextView line8, final TextView line9, final int type) {
		// Loads the models of one brand, caches the reply under the brand id, and shows them in a
		// popup. A pick sets the label and the selections, closes both popups and requests a new
		// assessment. On network failure it uses the cached reply for that brand if one exists.
		String url = "https://www.ershouhui.com/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		FinalHttp http = new FinalHttp();
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				// Per-brand cache, so a brand loaded once can still be shown offline.
				SharedPrefsUtil.putValue(getActivity(), brandId, t);
				try {
					JSONObject object = new JSONObject(t);
					// Parse errors on this path show a message, and no popup appears.
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						Map<String, String> models = new HashMap<String, String>();
						// modellist keeps the server order of Values, and models maps each Value
						// to its Text for the popup rows.
						ArrayList<String> modellist = new ArrayList<String>();
						for (int i = 0; i < data.length(); i++) {
							modellist.add(data.getJSONObject(i).getString("Value"));
							models.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
						}
						// The popup title is the brand name followed by a fixed suffix.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName + "直径");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							@Instrumented
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								VdsAgent.onItemClick(this, parent, view, position, id);
								TextView tv = (TextView) view.findViewById(R.id.textView);
								String modelName = tv.getText().toString();
								// ProductBrands1 and ProductModels1 are updated only for type 1. All
								// callers here pass 1.
								if (type == 1) {
									ProductBrands1 = brandId;
									ProductModels1 = tv.getTag().toString();
								}
								// The label becomes the brand name directly followed by the model
								// text, for example "X" and "Y" give "XY".
								textView.setText(branName + modelName);
								menuZM.dismiss();
								// Also closes the brand picker, even when the brand came from a
								// header button.
								selectPicPopupWindow.dismiss();
								// Passes the fields as they were just updated, so the assessment
								// uses the new brand and model ids.
								getAssessType(tv1, tv2, tv3, tv4, et1, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "",
										chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, type);
							}
						});
						VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				} catch (JSONException e) {
					Alert.displayToastForLengthShort(getActivity(), "数据异常......");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				// Without a cached reply for this brand, a failure shows nothing.
				if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId, ""))) {
					String value = SharedPrefsUtil.getValue(getActivity(), brandId, "");
					try {

						JSONObject object = new JSONObject(value);
						if (object.getBoolean("success")) {
							JSONArray data = object.getJSONArray("data");
							Map<String, String> models = new HashMap<String, String>();
							ArrayList<String> modellist = new ArrayList<String>();
							for (int i = 0; i < data.length(); i++) {
								modellist.add(data.getJSONObject(i).getString("Value"));
								models.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
							}
							final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName + "直径");
							menuZM.setList(modellist);
							menuZM.setItemList(models);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView tv = (TextView) view.findViewById(R.id.textView);
									String modelName = tv.getText().toString();
									if (type == 1) {
										ProductBrands1 = brandId;
										ProductModels1 = tv.getTag().toString();
									}
									textView.setText(branName + modelName);
									menuZM.dismiss();
									selectPicPopupWindow.dismiss();
									getAssessType(tv1, tv2, tv3, tv4, et1, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "",
											chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, type);
								}
							});
							VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					} catch (JSONException e1) {
						Alert.displayToastForLengthShort(getActivity(), "数据异常......");
					}
				}
			}
		});
	}

	// 获取出厂年份
	private void getDateType() {
		// Loads the year list for ProType1 and shows it in a popup. A pick stores the year,
		// updates tv_3 and requests a new assessment. A server failure flag, bad JSON or a network
		// error each show their own message.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String url = "https://www.ershouhui.com/api/Assess/GetDateListByType";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("typeid", ProType1);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;

						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray data = object.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.getJSONObject(i);
									// Values form the list and the map gives the text shown for
									// each one.
									list_year_id.add(json.getString("Value"));
									map_year.put(json.getString("Value"), json.getString("Text"));
								}
								menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
								menuZM.setList(list_year_id);
								menuZM.setItemList(map_year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String year_name = textView.getText().toString();
										// The year is kept as the row's display text, not its tag,
										// and that text is sent as Year.
										OutYears1 = textView.getText().toString();
										tv_3.setText(year_name);
										menuZM.dismiss();
										getAssessType(tv_2, tv_3, tv_5, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,
												yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
									}
								});
								VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}
		}, 0);
	}

	// 获取设备所在地
	private void getParentType() {
		// Loads the top-level areas (parentId "0") and shows them as the location popup. A pick
		// stores the row tag as Provinces1 and requests a new assessment.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String url = "https://www.ershouhui.com/api/Pcc/GetAreaListByParentId";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("parentId", "0");
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								JSONArray data = object.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.getJSONObject(i);
									// codeid is the list entry and the map key, and cityname is
									// the text shown.
									list_place_id.add(json.getString("codeid"));
									map_place.put(json.getString("codeid"), json.getString("cityname"));
								}
								menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
								menuZM.setList(list_place_id);
								menuZM.setItemList(map_place);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@Instrumented
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view.findViewById(R.id.textView);
										String place_name = textView.getText().toString();
										// The location is kept as the row tag, while the label
										// shows the name.
										Provinces1 = textView.getTag().toString();
										tv_5.setText(place_name);
										menuZM.dismiss();
										getAssessType(tv_2, tv_3, tv_5, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,
												yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
									}
								});
								VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}

		}, 0);
	}

	/**
	 * 获取评估金额
	 * 
	 * @param tv1
	 *            品牌型号
	 * @param tv2
	 *            出厂年份
	 * @param tv3
	 *            所在地
	 * @param tv4
	 *            方式
	 * @param et1
	 *            小时数
	 * @param isOriginal
	 *            是否原装
	 * @param isHammer
	 *            是否带锤
	 */
	public void getAssessType(TextView tv1, TextView tv2, TextView tv3, TextView tv4, EditText et1, String brandId, String modelId, String year,
			String proId, String hour, final String isOriginal, String isHammer, final RelativeLayout rl_9, final LinearLayout rl_10,
			final TextView tv_sc, final TextView tv_jy, final TextView line8, final TextView line9, final int type) {
		// Asks the server for an assessed price. Only the newest call's reply is applied: if call
		// 2 starts before call 1 answers, call 1's reply is dropped by the seq check. The counter
		// also advances when nothing is sent, which drops any reply still in flight.
		final int seq = ++assessSeq;
		// Only type 1 clears its price. Types 2 and 3 keep their last values until a new reply
		// arrives.
		if (type == 1) {
			Prices1 = null;
		}
		// Nothing is sent until all four labels and the hours field are non-empty. Until a new
		// result arrives, Prices1 stays null.
		if (!(TextUtils.isEmpty(tv1.getText().toString().trim()) || TextUtils.isEmpty(tv2.getText().toString().trim())
				|| TextUtils.isEmpty(tv3.getText().toString().trim()) || TextUtils.isEmpty(tv4.getText().toString().trim()) || TextUtils
					.isEmpty(VdsAgent.trackEditTextSilent(et1).toString().trim()))) {

			String url = "https://www.ershouhui.com/api/Assess/GetAssResult";
			AjaxParams ajaxParams = new AjaxParams();
			// Fixed request values. Brand, model, location and year come from the arguments, while
			// hours are read from et1 itself.
			ajaxParams.put("id", "1");
			ajaxParams.put("Typeid", "30");
			ajaxParams.put("Brandid", brandId);
			ajaxParams.put("Modelid", modelId);
			ajaxParams.put("Provinceid", proId);
			ajaxParams.put("Hours", VdsAgent.trackEditTextSilent(et1).toString().trim());
			ajaxParams.put("Year", year);
			ajaxParams.put("Isoriginal", "");
			ajaxParams.put("Ishammer", "");
			ajaxParams.put("Asstype", "2");
			ajaxParams.put("DrivingMode", "");
			ajaxParams.put("WalkingWay", "");
			ajaxParams.put("TerrainType", "");
			// Read from the field at call time, not from any argument.
			ajaxParams.put("PscType", tonid);
			FinalHttp http = new FinalHttp();
			http.post(url, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (getActivity() == null) return;
					// Drops replies from requests that a later call has replaced.
					if (seq != assessSeq) return;
					Log.e("ttttttttttttttttttttt", t);
					try {
						JSONObject object = new JSONObject(t);
						if (object.getBoolean("success")) {
							// The result rows are shown only once a successful reply has arrived.
							if (rl_9.getVisibility() == View.GONE) {
								rl_9.setVisibility(View.VISIBLE);
							}
							if (rl_10.getVisibility() == View.GONE) {
								rl_10.setVisibility(View.VISIBLE);
							}
							if (line8.getVisibility() == View.GONE) {
								line8.setVisibility(View.VISIBLE);
							}
							if (line9.getVisibility() == View.GONE) {
								line9.setVisibility(View.VISIBLE);
							}
							JSONObject data = object.getJSONObject("data");
							// The price is shown exactly as the server returned it.
							tv_sc.setText(data.getString("Price"));

							switch (type) {
							case 1:
								// The price is stored as a string, then passed to getUpPrice to
								// fill tv_jy.
								Prices1 = "" + data.getString("Price");
								getUpPrice(Prices1, tv_jy);
								break;
							case 2:
								Prices2 = "" + data.getString("Price");
								getUpPrice(Prices2, tv_jy);
								break;
							case 3:
								Prices3 = "" + data.getString("Price");
								getUpPrice(Prices3, tv_jy);
								break;
							}
						} else {
							Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					} catch (JSONException e1) {
						// Cancels the application's loading indicator before showing the
						// parse-error message.
						SHSApplication.getInstance().cancelNetLoading();
						Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Cancelled before the detach check, so the indicator is cleared even when no
					// message is shown.
					SHSApplication.getInstance().cancelNetLoading();
					if (getActivity() == null) return;
					Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			});
		}
	}

	/**
	 * Requests the second price for a given assessed price and writes it into tv_jy. There is no
	 * sequence check here, so replies fill tv_jy in the order they arrive.
	 */
	private void getUpPrice(final String price, final TextView tv_jy) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String url = "https://www.ershouhui.com/api/Business/GetUpPrice";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("price", price);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;

						try {
							JSONObject object = new JSONObject(t);
							if (object.getBoolean("success")) {
								// Shows the data value as returned.
								tv_jy.setText(object.getString("data"));
							} else {
								Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							SHSApplication.getInstance().cancelNetLoading();
							Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}

		}, 0);
	}

	/**
	 * Converts each double through its decimal string before adding, so the sum matches decimal
	 * arithmetic. For example, add(0.1, 0.2) returns 0.3, while 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	public static double add(double first, double second) {
		BigDecimal bd1 = new BigDecimal(Double.toString(first));
		BigDecimal bd2 = new BigDecimal(Double.toString(second));
		return bd1.add(bd2).doubleValue();
	}

	/**
	 * Forwards the visibility change to VdsAgent after the base handling.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		// Each lifecycle callback here calls super first, then reports the event to VdsAgent.
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
