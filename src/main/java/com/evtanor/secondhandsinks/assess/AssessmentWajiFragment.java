/*
 * Collects the details of one machine through a form (brand, model, year, location, hours and two
 * yes/no choices), posts them for a valuation, and shows the returned price range, star rating,
 * analysis text and a trend histogram in a result panel. The brand, year and location pickers load
 * their options from the network on the first tap, cache them in fields and reuse them afterwards;
 * the model list is fetched again each time for the chosen brand. A brand must be picked before a
 * model, because the model picker is gated on the brand name held in text. The assessment request
 * is sent from a Handler after a delay of timeAni milliseconds while a loading indicator shows,
 * and onDestroyView cancels it if it is still pending. The result panel's visibility doubles as
 * the main button's mode: hidden means the button validates and assesses, visible means it
 * collapses the results.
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
import android.widget.LinearLayout.LayoutParams;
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
import com.evtanor.secondhandsinks.sortlistview.SideBar.OnTouchingLetterChangedListener;
import com.evtanor.secondhandsinks.utility.Alert;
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

/**
 * Every tappable row and the main button share this one listener; onClick dispatches on the view
 * id, and the choices it records in fields are read later by getAssessType when the request is
 * built.
 */
public class AssessmentWajiFragment extends BasicFragment implements
		OnClickListener {
	private TextView tv_chui_no, tv_chui_yes, tv_yuan_no, tv_yuan_yes, tv_pp,
			tv_cf, tv_cc, tv_ss, tv_dc, tv_yz;
	private ImageView iv_chui_no, iv_chui_yes, iv_yuan_no, iv_yuan_yes, iv_logo;
	private RelativeLayout rl_chui_no, rl_chui_yes, rl_yuan_no, rl_yuan_yes,
			rl_2, rl_3, rl_5, rl_9;
	/**
	 * Labels that show the chosen brand, year, location and model. The validation in onClick
	 * checks whether their text is empty, so they are also the record of whether each choice has
	 * been made.
	 */
	private TextView tv_2, tv_3, tv_5, tv_9;
	private ImageView star1, star2, star3, star4, star5;
	private TextView tv_zhidaojia, tv_low, tv_middle, tv_high, tv_fx;
	private EditText et_4;
	private Button button;
	/**
	 * Shared by the year and location pickers and replaced with a new window on every open; the
	 * item listeners dismiss whichever window the field refers to at that moment.
	 */
	private MyPopupWindow menuZM;
	/**
	 * Brand picker, built once in onCreateView and reused, so the list and item listener given to
	 * it stay in place between openings.
	 */
	SelectPicPopupWindow menuZM1;
	/**
	 * Year ids in the order the server sent them; map_year maps each id to its display text. An
	 * empty list means the years have not been fetched yet.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	/**
	 * Taken from the tag of the tapped year row and sent as Year.
	 */
	private String year_id;
	/**
	 * Location ids and their display names, filled by getParentType in the same way as the year
	 * fields; place_id is sent as Provinceid.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	private String place_id;
	private LinearLayout ll, ll_sv;
	private ScrollView sv;
	private LinearLayout zhull;
	private HistogramView hView;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Filled once by getBrandType and sorted by pinyin; while it has size 0 a tap on the brand row
	 * fetches instead of opening the picker.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Model ids keyed by the Value field and mapped to the Text field; modellist holds the ids in
	 * arrival order and is cleared in onClick before each fetch.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();

	/**
	 * Set either from a row of the sorted list or from one of the fixed hot-brand cells in the
	 * picker header; sent as Brandid and also used to fetch models.
	 */
	private String brandId;// 品牌id
	private String modelId;

	/**
	 * Passed as the type parameter to the brand, year and assessment requests.
	 */
	private String proTypeId = "27";

	/**
	 * Each is 0 or 1 and starts at 0; chui is sent as Isoriginal and yuan as Ishammer, and each is
	 * shown as a no or yes text in the result panel.
	 */
	private int chui = 0;
	private int yuan = 0;

	/**
	 * Delay in milliseconds between the tap and the assessment request.
	 */
	private int timeAni = 2000;
	/**
	 * Stays null until the first assessment; onDestroyView only cancels work when it has been
	 * created.
	 */
	private Handler handler;

	/**
	 * Removing callbacks drops a delayed assessment that has not started yet, the loading
	 * indicator is dismissed so it does not outlive the view, and isPG is reset so a recreated
	 * view can assess again.
	 */
	@Override
	public void onDestroyView() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			isPG = true;
		}
		super.onDestroyView();
	}

	private boolean isPG = true;
	/**
	 * Name of the chosen brand, empty until one is picked; the model picker refuses to open while
	 * it is empty and uses it in the model popup title.
	 */
	private String text = "";

	/**
	 * Inflates the form, binds every view to its field and registers this fragment as click
	 * listener. Nothing is fetched here; lists load on the first tap of each picker.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.assessment_fragment1_waji, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
		sv = (ScrollView) v.findViewById(R.id.sv);
		rl_chui_no = (RelativeLayout) v.findViewById(R.id.rl_chui_no);
		rl_chui_yes = (RelativeLayout) v.findViewById(R.id.rl_chui_yes);
		rl_yuan_no = (RelativeLayout) v.findViewById(R.id.rl_yuan_no);
		rl_yuan_yes = (RelativeLayout) v.findViewById(R.id.rl_yuan_yes);

		// Built once with the attached activity, so the fragment must be attached when the view is
		// created; its list is supplied later by setList.
		menuZM1 = new SelectPicPopupWindow((Activity) getActivity(), null,
				proTypeId);
		rl_chui_no.setOnClickListener(this);
		rl_chui_yes.setOnClickListener(this);
		rl_yuan_no.setOnClickListener(this);
		rl_yuan_yes.setOnClickListener(this);

		tv_chui_no = (TextView) v.findViewById(R.id.tv_chui_no);
		tv_chui_yes = (TextView) v.findViewById(R.id.tv_chui_yes);
		tv_yuan_no = (TextView) v.findViewById(R.id.tv_yuan_no);
		tv_yuan_yes = (TextView) v.findViewById(R.id.tv_yuan_yes);
		tv_pp = (TextView) v.findViewById(R.id.tv_pp);
		tv_cf = (TextView) v.findViewById(R.id.tv_cf);
		tv_cc = (TextView) v.findViewById(R.id.tv_cc);
		tv_ss = (TextView) v.findViewById(R.id.tv_ss);
		tv_dc = (TextView) v.findViewById(R.id.tv_dc);
		tv_yz = (TextView) v.findViewById(R.id.tv_yz);
		iv_chui_no = (ImageView) v.findViewById(R.id.iv_chui_no);
		iv_chui_yes = (ImageView) v.findViewById(R.id.iv_chui_yes);
		iv_yuan_no = (ImageView) v.findViewById(R.id.iv_yuan_no);
		iv_yuan_yes = (ImageView) v.findViewById(R.id.iv_yuan_yes);
		iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_5 = (TextView) v.findViewById(R.id.tv_5);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		button = (Button) v.findViewById(R.id.b_pg);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		// The result panel starts hidden, which puts the main button into assess mode.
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

		button.setOnClickListener(this);

		return v;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.b_pg:
				// Checks run in a fixed order (brand, model, year, location, hours present, hours
				// limit) and only the first failure is reported, so one tap shows at most one
				// message.
				if (ll.getVisibility() == View.GONE) {
					if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
						Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
						Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.isEmpty(tv_3.getText()
							.toString().trim())) {
						Toast.makeText(getActivity(), "请选择出厂年份！",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
						Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(et_4.getText().toString()
							.trim())) {
						Toast.makeText(getActivity(), "请输入小时数！",
								Toast.LENGTH_SHORT).show();
					} else if (StringUtil.parseCount(et_4.getText().toString()) > 25000) {
						Alert.onlyAlertDialog(getActivity(), "小时数应在0-25000之间！",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										et_4.setText("");
									}
								}, null);
					} else {
						// isPG blocks a second assessment request while one is pending. It is set
						// back to true when the result panel is collapsed through this button or
						// the request fails.
						if (isPG) {
							isPG = false;
							getAssessType();
						}
					}
				} else if (ll.getVisibility() == View.VISIBLE) {
					// Collapse path: resets the label, removes the histogram added by the last
					// result so the next one does not stack below it, hides the panel and allows
					// another request.
					button.setText("开始评估");
					zhull.removeAllViews();
					ll.setVisibility(View.GONE);
					isPG=true;
				}
				break;
			case R.id.rl_chui_no:
				// Tapping the row that is already chosen does nothing; otherwise the value flips
				// and the selected and unselected images swap between the two rows. The same
				// pattern repeats for the other pair below.
				if (chui != 0) {
					chui = 0;
					tv_chui_no.setTextColor(getResources().getColor(
							R.color.middlezi));
					tv_chui_yes.setTextColor(getResources().getColor(
							R.color.middlezi));
					iv_chui_no.setBackgroundResource(R.drawable.pgyes);
					iv_chui_yes.setBackgroundResource(R.drawable.pgno);
				}
				break;
			case R.id.rl_chui_yes:
				if (chui != 1) {
					chui = 1;
					tv_chui_no.setTextColor(getResources().getColor(
							R.color.middlezi));
					tv_chui_yes.setTextColor(getResources().getColor(
							R.color.middlezi));
					iv_chui_no.setBackgroundResource(R.drawable.pgno);
					iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
				}
				break;
			case R.id.rl_yuan_no:
				if (yuan != 0) {
					yuan = 0;
					tv_yuan_no.setTextColor(getResources().getColor(
							R.color.middlezi));
					tv_yuan_yes.setTextColor(getResources().getColor(
							R.color.middlezi));
					iv_yuan_no.setBackgroundResource(R.drawable.pgyes);
					iv_yuan_yes.setBackgroundResource(R.drawable.pgno);
				}
				break;
			case R.id.rl_yuan_yes:
				if (yuan != 1) {
					yuan = 1;
					tv_yuan_no.setTextColor(getResources().getColor(
							R.color.middlezi));
					tv_yuan_yes.setTextColor(getResources().getColor(
							R.color.middlezi));
					iv_yuan_no.setBackgroundResource(R.drawable.pgno);
					iv_yuan_yes.setBackgroundResource(R.drawable.pgyes);
				}
				break;
			case R.id.rl_2:
				// Taps that SHSApplication reports as fast clicks are ignored here and in the
				// other picker rows.
				if (!SHSApplication.getInstance().isFastClick()) {
					// With no brands cached, the fetch itself opens the picker on success;
					// otherwise the cached list is handed back to the reused window.
					if (brandlist != null && brandlist.size() == 0) {
						getBrandType();
					} else {
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Adapter position 0 is the hot-brand header, so list row n maps
								// to brandlist index n minus 1; position 3, for example, picks
								// brandlist.get(2).
								if (position != 0) {
									text = brandlist.get(position - 1).getName();
									brandId = brandlist.get(position - 1).getId();
									tv_2.setText(text);
									// Clearing the model label forces a new model choice after a
									// brand change, because validation rejects an empty model
									// label.
									tv_9.setText("");
									menuZM1.dismiss();
								}

							}

						});
					}
				}
				break;
			case R.id.rl_3:
				if (!SHSApplication.getInstance().isFastClick()) {
					if (list_year_id != null && list_year_id.size() == 0) {
						getDateType();
					} else {
						// A new window is built on every open; the listener reads the display name
						// from the row's textView text and the id from its tag.
						menuZM = new MyPopupWindow((Activity) getActivity(), null,
								"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String year_name = tv.getText().toString();
								year_id = tv.getTag().toString();

								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				break;
			case R.id.rl_5:
				if (!SHSApplication.getInstance().isFastClick()) {
					if (list_place_id != null && list_place_id.size() == 0) {
						getParentType();
					} else {
						menuZM = new MyPopupWindow((Activity) getActivity(), null,
								"设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String place_name = tv.getText().toString();
								place_id = tv.getTag().toString();

								tv_5.setText(place_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				break;
			case R.id.rl_9:
				if (!SHSApplication.getInstance().isFastClick()) {
					// text stays empty until a brand is picked, so this is what orders brand
					// before model.
					if (text.equals("")) {
						Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Emptied so the fetched models replace the previous brand's ids instead
						// of being appended to them.
						modellist.clear();
						getModelByBrandId();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Bottom-sheet brand picker: a header row of fixed hot brands followed by the brand list
	 * grouped under letter headings, with a side bar that jumps to a letter. The adapter reads the
	 * list field on every call, so whatever setList stores is what it shows.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private View mMenuView;
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private Context context;
		private String proTypeId;

		public SelectPicPopupWindow(Activity context,
									OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// The touched letter is looked up by its first character; the +1 skips the header row,
			// so if the first brand under D is list index 4 the ListView moves to row 5. An
			// unknown letter returns to the top.
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// Does nothing on its own; the fragment replaces it through setOnItemClickListener
			// each time it shows the picker.
			sortListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
						}
					});

			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			setContentView(mMenuView);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			setBackgroundDrawable(dw);
			// a touch released above the popup layout closes the window
			mMenuView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Both the top of pop_layout and the event y are measured inside mMenuView, so
					// a release above that top edge counts as outside the content.
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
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

		public void setOnItemClickListener(OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		/**
		 * Notifies the adapter and returns the same list object that the adapter reads.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Stores the given reference, so later changes to that list show after the next notify;
		 * here it receives the fragment's brandlist itself.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		public ListView getListView() {
			return sortListView;
		}

		/**
		 * Adds one header row in front of the list: getCount is the list size plus 1, position 0
		 * uses TYPE_1 and the rest use TYPE_2.
		 */
		public class SortAdapter extends BaseAdapter implements
				SectionIndexer {
			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getCount() {
				// An empty list still yields one row, the hot-brand header.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return position == 0 ? null : list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Reporting two view types makes the ListView recycle each layout only into rows of
			 * its own type, so a recycled convertView always carries the holder class that matches
			 * type.
			 */
			@Override
			public int getItemViewType(int position) {
				if (position == 0) {
					return TYPE_1;
				} else {
					return TYPE_2;
				}
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			/**
			 * Inflates and tags a holder on first use, otherwise reuses the tag, then fills the
			 * row: a fixed heading for the header, or a brand name plus a letter heading shown
			 * only on the first brand of its letter.
			 */
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder1 holder1 = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_two,
								parent, false);
						holder1 = new ViewHolder1();
						holder1.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						holder1.title = (TextView) convertView
								.findViewById(R.id.title);
						holder1.title1 = (TextView) convertView
								.findViewById(R.id.title1);
						holder1.title2 = (TextView) convertView
								.findViewById(R.id.title2);
						holder1.title3 = (TextView) convertView
								.findViewById(R.id.title3);
						holder1.total = (TextView) convertView
								.findViewById(R.id.total);
						holder1.total1 = (TextView) convertView
								.findViewById(R.id.total1);
						holder1.total2 = (TextView) convertView
								.findViewById(R.id.total2);
						holder1.total3 = (TextView) convertView
								.findViewById(R.id.total3);
						holder1.botal = (TextView) convertView
								.findViewById(R.id.botal);
						holder1.botal1 = (TextView) convertView
								.findViewById(R.id.botal1);
						holder1.botal2 = (TextView) convertView
								.findViewById(R.id.botal2);
						holder1.botal3 = (TextView) convertView
								.findViewById(R.id.botal3);

						// Each of the twelve header cells sets its own fixed name and id pair,
						// updates the brand label, clears the model label and closes the picker,
						// the same effect as choosing that brand from the list. The listeners are
						// attached once, when the header view is inflated.
						holder1.title.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "小松";
								brandId = "142";
								tv_2.setText("小松");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "卡特彼勒";
								brandId = "124";
								tv_2.setText("卡特彼勒");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "神钢";
								brandId = "134";
								tv_2.setText("神钢");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.title3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "日立";
								brandId = "132";
								tv_2.setText("日立");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "沃尔沃";
								brandId = "15";
								tv_2.setText("沃尔沃");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "斗山";
								brandId = "115";
								tv_2.setText("斗山");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "现代";
								brandId = "144";
								tv_2.setText("现代");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "住友";
								brandId = "148";
								tv_2.setText("住友");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});

						holder1.botal.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "加藤";
								brandId = "121";
								tv_2.setText("加藤");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "三一重工";
								brandId = "137";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "128";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder1.botal3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								text = "久保田";
								brandId = "118";
								tv_2.setText("久保田");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});

						convertView.setTag(holder1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item,
								parent, false);
						holder2 = new ViewHolder2();
						holder2.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						holder2.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						convertView.setTag(holder2);
					}
				} else {
					if (type == TYPE_1) {
						holder1 = (ViewHolder1) convertView.getTag();
					} else {
						if (type == TYPE_2) {
							holder2 = (ViewHolder2) convertView.getTag();
						}
					}
				}

				if (type == TYPE_1) {
					holder1.tvLetter.setText("热门品牌");
				} else {
					// List rows are offset by the header, so adapter position p shows list index p
					// minus 1.
					PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());
					// A letter heading shows only when this item is the first of its letter; in a
					// list sorted as A, A, B, index 0 shows A, index 1 hides its heading and index
					// 2 shows B.
					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}

				return convertView;
			}

			/**
			 * Takes a list index, not an adapter position, and returns the character code of the
			 * item's first sort letter as the section number.
			 */
			@Override
			public int getSectionForPosition(int position) {
				return list.get(position).getSortLetters().charAt(0);
			}

			/**
			 * Linear scan for the first item whose uppercased sort letter equals the section
			 * character; returns -1 when none matches, which the side bar turns into a jump to the
			 * top.
			 */
			@Override
			public int getPositionForSection(int section) {
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
				return -1;
			}

			/**
			 * Returns the uppercased first character of the trimmed string when it is a letter
			 * from A to Z, and # otherwise.
			 */
			@SuppressWarnings("unused")
			private String getAlpha(String str) {
				String sortStr = str.trim().substring(0, 1)
						.toUpperCase();
				if (sortStr.matches("[A-Z]")) {
					return sortStr.toUpperCase();
				} else {
					return "#";
				}
			}

			@Override
			public Object[] getSections() {
				return null;
			}

			/**
			 * Holds the header row's heading and its twelve brand cells, each bound once and
			 * clicked independently.
			 */
			final class ViewHolder1 {
				TextView tvLetter, title, total, botal, title1, title2, title3,
						total1, total2, total3, botal1, botal2, botal3;
			}

			final class ViewHolder2 {
				TextView tvLetter, tvTitle;
			}

		}
	}

	/**
	 * Fetches brands for proTypeId, appends one entry per item to brandlist with Text as the name
	 * and Value as the id, gives each a sort letter, sorts the list and opens the picker. It is
	 * only called while brandlist is empty.
	 */
	private void getBrandType() {
		String url = "https://www.equipment-market.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A response that arrives after the fragment has left its activity is dropped
				// before any view is touched.
				if (getActivity() == null) return;
				try {
					JSONObject jObject = new JSONObject(t);
					if (jObject.getBoolean("success")) {
						JSONArray jArray = jObject.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							PersonDto sourceDateList = new PersonDto();
							sourceDateList.setName(jArray.getJSONObject(i)
									.getString("Text"));
							sourceDateList.setId(jArray.getJSONObject(i)
									.getString("Value"));
							// A name that begins with this character gets the letter X directly;
							// every other name takes the first letter of its pinyin, and anything
							// outside A to Z is grouped under #.
							if (sourceDateList.getName().subSequence(0, 1)
									.equals("厦")) {
								sourceDateList.setSortLetters("X");
							} else {
								String pinyin = StringUtil
										.getPinYin(
												jArray.getJSONObject(i)
														.getString("Text"))
										.substring(0, 1).toUpperCase();
								// 正则表达式，判断首字母是否是英文字母
								if (pinyin.matches("[A-Z]")) {
									sourceDateList.setSortLetters(pinyin
											.toUpperCase());
								} else {
									sourceDateList.setSortLetters("#");
								}
							}
							brandlist.add(sourceDateList);
						}
						// Sorting must come before setList so brands with the same letter are next
						// to each other; the heading logic in getView only looks for the first
						// item of each letter.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// Same selection handling as the cached path in onClick, set here because
						// on the first tap this path is the one that opens the picker.
						menuZM1.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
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
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The toast is wrapped because the fragment may no longer have an activity when
				// the failure arrives.
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Fetches the models of brandId, appends their Value ids to modellist and maps each id to its
	 * Text in models, then opens a new picker titled with the brand name.
	 */
	private void getModelByBrandId() {
		String url = "https://www.equipment-market.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {
					JSONObject jObject = new JSONObject(t);
					if (jObject.getBoolean("success")) {
						JSONArray jArray = jObject.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {

							modellist.add(jArray.getJSONObject(i).getString(
									"Value"));
							models.put(jArray.getJSONObject(i).getString(
									"Value"), jArray.getJSONObject(i).getString(
									"Text"));
						}
						// Final local so the item listener dismisses this very window rather than
						// a shared field.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo((Activity) getActivity(),
								null, text + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String year_name = tv.getText().toString();
								// The row tag holds the model id that is later sent as Modelid.
								modelId = tv.getTag().toString();

								tv_9.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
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

	/**
	 * 获取年份列表
	 */
	private void getDateType() {
		// Fetches the year options for proTypeId once, fills list_year_id and map_year and opens
		// the year picker; a success flag of false shows a server-error toast and leaves the lists
		// empty, so the next tap tries again.
		String url = "https://www.equipment-market.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject jObject = new JSONObject(t);
					if (jObject.getBoolean("success")) {
						JSONArray jArray = jObject.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),
									json.getString("Text"));
						}

						menuZM = new MyPopupWindow((Activity) getActivity(),
								null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String year_name = tv.getText().toString();
								year_id = tv.getTag().toString();

								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 获取设备所在地省份或直辖市
	 */
	private void getParentType() {
		// Requests the areas under parent id 0 and reads their codeid and cityname fields into
		// list_place_id and map_place before opening the location picker.
		String url = "https://www.equipment-market.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId", "0");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;

				try {
					JSONObject jObject = new JSONObject(t);
					if (jObject.getBoolean("success")) {

						JSONArray jArray = jObject.getJSONArray("data");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							list_place_id.add(json.getString("codeid"));
							map_place.put(json.getString("codeid"),
									json.getString("cityname"));
						}

						menuZM = new MyPopupWindow((Activity) getActivity(),
								null, "设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String place_name = tv.getText().toString();
								place_id = tv.getTag().toString();

								tv_5.setText(place_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast.makeText(getActivity(), "服务端异常......",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the loading indicator, then waits timeAni milliseconds (2000 by default) on a new
	 * Handler before posting the form. The Handler is kept in a field so onDestroyView can cancel
	 * the post, and isPG in onClick keeps a second call from overlapping this one.
	 */
	private void getAssessType() {
		SHSApplication.getInstance().showNetLoading(getActivity());
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.equipment-market.example/api/Assess/GetAssResult";
				AjaxParams ajaxParams = new AjaxParams();
				// Fixed values and four empty fields are sent as they stand alongside the user's
				// choices.
				ajaxParams.put("id", "1");
				ajaxParams.put("Typeid", proTypeId);
				ajaxParams.put("Brandid", brandId);
				ajaxParams.put("Modelid", modelId);
				ajaxParams.put("Provinceid", place_id);
				// Hours are sent as the raw text of the field, not the number checked in onClick.
				ajaxParams.put("Hours", et_4.getText().toString());
				ajaxParams.put("Year", year_id);
				ajaxParams.put("Isoriginal", "" + chui);
				ajaxParams.put("Ishammer", "" + yuan);
				ajaxParams.put("Asstype", "2");
				ajaxParams.put("DrivingMode", "");
				ajaxParams.put("WalkingWay", "");
				ajaxParams.put("TerrainType", "");
				ajaxParams.put("PscType", "");
				http.post(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The loading indicator is dismissed before the detach check, so it
							// does not stay on screen when the fragment has gone.
							SHSApplication.getInstance().cancelNetLoading();
							if (getActivity() == null) return;
							// The panel is shown and the button switched before the response is
							// parsed; the failure branches below switch them back.
							button.setText("再次评估");
							ll.setVisibility(View.VISIBLE);
							MobclickAgent.onEvent(getActivity(),"pingguing");
							StatService.onEvent(getActivity(), "pingguing",
									"评估次数", 1);
							// Posted so the scroll runs after layout has measured the newly shown
							// panel; scrolling to the content height minus the panel height brings
							// the panel into view, for example 2400 minus 900 scrolls to 1500.
							sv.post(new Runnable() {
								@Override
								public void run() {
									sv.scrollTo(0,ll_sv.getMeasuredHeight()-ll.getMeasuredHeight());
								}
							});
							JSONObject jObject = new JSONObject(t);
							if (jObject.getBoolean("success")) {
								// A brand label of up to 10 characters keeps the model on the same
								// line; a longer one puts the model on a new line.
								if (tv_2.getText().toString().length() <= 10) {
									tv_pp.setText(tv_2.getText().toString()
											+ tv_9.getText().toString());
								} else {
									tv_pp.setText(tv_2.getText().toString() + "\n"
											+ tv_9.getText().toString());
								}

								tv_cf.setText(tv_5.getText().toString());
								tv_cc.setText(tv_3.getText().toString() + "年");
								tv_ss.setText(et_4.getText().toString() + "小时");
								if (chui == 0) {
									tv_dc.setText("否");
								} else {
									tv_dc.setText("是");
								}
								if (yuan == 0) {
									tv_yz.setText("否");
								} else {
									tv_yz.setText("是");
								}
								JSONObject json = jObject.getJSONObject("data");
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.progress_round) // 设置图片在下载期间显示的图片
										.showImageOnFail(R.drawable.noload)// 设置图片加载/解码过程中错误时候显示的图片
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();
								ImageLoader.getInstance().displayImage(
										json.getString("BrandUrl"), iv_logo, options);
								// Prices are shown as returned with the unit of ten thousand
								// appended.
								tv_low.setText(json.getString("SPrice") + "万");
								tv_middle.setText(json.getString("Price") + "万");
								tv_high.setText(json.getString("BPrice") + "万");
								tv_zhidaojia.setText(json.getString("NewCarPrice")
										+ "万");
								tv_fx.setText(json.getString("Analysisdata"));

								// Stars is matched as an exact string in half steps from 0.0 to
								// 5.0, and stars fill from star5 toward star1; 3.5, for example,
								// gives star5 to star3 full, star2 half and star1 empty. A string
								// that matches none of the branches leaves the stars as they were.
								String stars = json.getString("Stars");
								if ("0.0".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_no);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("0.5".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_half);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("1.0".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("1.5".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_half);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("2.0".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("2.5".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_half);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("3.0".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("3.5".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_half);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("4.0".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_no);
								} else if ("4.5".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_half);
								} else if ("5.0".equals(stars)) {
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_all);
								}

								// Trend gives the bar values and TrendTime the labels, passed
								// index by index to HistogramView.
								JSONArray jArrayTrend = json.getJSONArray("Trend");
								double[] progress = new double[jArrayTrend
										.length()];
								for (int i = 0; i < jArrayTrend.length(); i++) {
									progress[i] = Double.parseDouble(jArrayTrend
											.getString(i));
								}
								JSONArray jArrayTrendTime = json
										.getJSONArray("TrendTime");
								String[] xWeeks = new String[jArrayTrendTime
										.length()];
								for (int i = 0; i < jArrayTrendTime.length(); i++) {
									xWeeks[i] = jArrayTrendTime.getString(i);
								}
								LayoutParams params = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								// Margins are in pixels.
								params.leftMargin = 40;
								params.rightMargin = 70;
								params.topMargin = 40;
								params.bottomMargin = 40;
								hView = new HistogramView(getActivity(), xWeeks, progress);
								hView.setId(0);
								hView.setLayoutParams(params);
								// The histogram is appended to zhull, which is only emptied when
								// the panel is collapsed from the button.
								zhull.addView(hView);
							} else {
								// A success flag of false reverts the button and panel and
								// re-enables assessment, as the JSON error path below also does.
								button.setText("开始评估");
								ll.setVisibility(View.GONE);
								isPG = true;
								Toast.makeText(getActivity(), "服务端异常......",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							button.setText("开始评估");
							ll.setVisibility(View.GONE);
							isPG = true;
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "数据异常......",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Re-enables assessment; the panel is still hidden because onSuccess never
						// ran for this request.
						isPG = true;
						try {
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "网络异常......",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, timeAni);
	}
}
