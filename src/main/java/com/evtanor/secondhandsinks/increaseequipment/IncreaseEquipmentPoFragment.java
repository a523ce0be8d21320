/*
 * Collects the details of one piece of equipment of product type proTypeId in a form and posts
 * them to the server. Each picker row fetches its options the first time it is tapped. The options
 * are cached in the list and map fields and shown in a bottom popup, and choosing an entry writes
 * an id field such as brandId, modelId, year_id or xing_id. The region is picked on three chained
 * wheels: each province or city load requests the level below it, and the confirmed district code
 * ends up in xianid. Tapping submit checks the fields in a fixed order, uploads a chosen photo
 * first when there is one, and then posts everything through getAssessType.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加设备破碎锤
 * 
 */
public class IncreaseEquipmentPoFragment extends BasicFragment implements
		OnClickListener , OnWheelChangedListener{

	/**
	 * et_4 takes the working hours, et_88 the asking price and et_66 the serial number. tv_2,
	 * tv_9, tv_3 and tv_6 show the chosen brand, model, year and method, and their text is what
	 * the submit checks read.
	 */
	private EditText et_4 ;
	private TextView tv_suo_one, tv_3, tv_2, tv_6, tv_9;
	private EditText et_66, et_88;
	/**
	 * place_id is the district under the district wheel and changes on every turn. xianid is the
	 * district actually submitted, and it is copied from place_id only by the confirm button or by
	 * the first district load.
	 */
	private String place_id;
	private String brandId, xianid;
	/**
	 * shenid and shiid keep the codes of the last province and city reached by turning the wheels.
	 */
	public String shenid, shiid;

	/**
	 * A new MyPopupWindow is built for each year or method popup. Its item listeners dismiss
	 * whichever instance this field holds at that moment.
	 */
	private MyPopupWindow menuZM;

	private String year_id, xing_id;
	/**
	 * Year ids in server order, plus a map from id to label. An empty list is what makes the year
	 * row fetch from the server instead of showing a popup from the cache.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();

	/**
	 * Brands fetched by getBrandType and sorted by sort letter. Whether this list is empty decides
	 * if tapping the brand row fetches or reuses it.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * Method options: xinglist holds the ids in server order and xing maps each id to its label.
	 * Both are filled once by getBrandByTypeId.
	 */
	private Map<String, String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	/**
	 * Models of the current brand as an id list plus an id-to-label map, filled by
	 * getModelByBrandId. modellist is cleared before each fetch.
	 */
	private Map<String, String> models = new HashMap<String, String>();
	private ArrayList<String> modellist = new ArrayList<String>();
	private String modelId;
	/**
	 * Product type sent with the brand, year, upload and submit requests, and passed to the brand
	 * popup.
	 */
	private String proTypeId = "30";

	/**
	 * Name of the chosen brand. While it is empty the model row refuses to open, and it also
	 * prefixes the model popup's title.
	 */
	private String text = "";

	private Button b_pg;

	/**
	 * The brand popup is built once here and reused for every later brand selection. Its setList
	 * only swaps the data.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_increase_po, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
		initView(v);
		return v;
	}

	private RelativeLayout rl_2, rl_3, rl_6, rl_9;

	/**
	 * Finds and wires the form rows, the photo sheet with its three buttons, and the region
	 * wheels. It ends by requesting the province list.
	 */
	private void initView(View view) {
		rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		rl_6 = (RelativeLayout) view.findViewById(R.id.rl_6);
		rl_9 = (RelativeLayout) view.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_9.setOnClickListener(this);

		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		tv_6 = (TextView) view.findViewById(R.id.tv_6);
		tv_9 = (TextView) view.findViewById(R.id.tv_9);
		et_4 = (EditText) view.findViewById(R.id.et_4);
		et_66 = (EditText) view.findViewById(R.id.et_66);
		et_88 = (EditText) view.findViewById(R.id.et_88);
		b_pg = (Button) view.findViewById(R.id.b_pg);
		b_pg.setOnClickListener(this);

		// The image button both shows the chosen photo and opens the photo sheet through onClick.
		// Each of the sheet's three buttons hides the sheet first, then takes a picture, opens the
		// gallery, or does nothing more.
		button = (ImageView) view.findViewById(R.id.button);
		button.setOnClickListener(this);
		camera = (LinearLayout) view.findViewById(R.id.camera);
		// An alpha of 150 out of 255 leaves the sheet background about 59 percent opaque, so the
		// form stays visible behind it.
		camera.getBackground().setAlpha(150);
		sign1 = (Button) view.findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				camera.setVisibility(View.GONE);
				// 调用相机照相，
				takePicture();
			}

		});
		sign2 = (Button) view.findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});
		sign3 = (Button) view.findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				camera.setVisibility(View.GONE);
			}

		});

		// 初始化控件
		rl_wheelview = (RelativeLayout) view.findViewById(R.id.rl_wheelview);
		// An alpha of 100 out of 255, about 39 percent opaque, keeps the form visible behind the
		// wheels.
		rl_wheelview.getBackground().setAlpha(100);
		tv_suo_one = (TextView) view.findViewById(R.id.tv_suo_one);
		tv_suo_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.VISIBLE);
				// The provinces are asked again when their first request failed.
				if (shenlist.isEmpty()) {
					requestshenPost();
				}
			}
		});
		// Cancel only hides the wheels and leaves xianid and the row text alone, so the last
		// confirmed region stays in force.
		btn_finish = (TextView) view.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_wheelview.setVisibility(View.GONE);
			}
		});
		btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three names are joined with no separator, for example province + city +
				// district in one string. The district held in place_id becomes the one sent.
				tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				if (place_id != null) {
					xianid = place_id;
				}
				rl_wheelview.setVisibility(View.GONE);
			}
		});

		// The fragment itself listens to all three wheels, and onChanged tells them apart by
		// comparing the wheel reference.
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		// Started at once so that the first province, city and district are loaded, and xianid is
		// set, even if the wheels are never opened.
		requestshenPost();
	}

	// 选择品牌
	public class SelectPicPopupWindow extends PopupWindow {
		/**
		 * Bottom popup that lists brands under letter headings, with a side bar of letters and a
		 * fixed row of popular brands at the top. The fragment supplies the data through setList
		 * and the real item listener through setOnItemClickListener each time it shows the popup.
		 */
		private Button btn_cancel;
		private View mMenuView;
		private List<PersonDto> list = new ArrayList<PersonDto>();

		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;

		private String proTypeId;
		private Context context;

		public SelectPicPopupWindow(Activity context,
				OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;

			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectPicPopupWindow.this.dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			// The side bar reports a letter, and the list jumps to the first brand filed under it.
			// The +1 skips the popular-brands row at adapter position 0, so the first C brand at
			// list index 4 lands on row 5. A letter with no brand scrolls back to the top.
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			sortListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
						}
					});

			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {
				// A touch whose finger lifts above the top edge of pop_layout, on the dimmed area,
				// closes the popup. Returning true consumes every touch passed to this listener.
				public boolean onTouch(View v, MotionEvent event) {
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
		 * Positions given to the listener count the header row, so position 0 is the
		 * popular-brands row and list entry n is position n+1.
		 */
		public void setOnItemClickListener(OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * The reference is stored rather than copied, so the adapter reads the caller's list
		 * directly from then on.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}

		/**
		 * One header row at position 0 plus one row per brand, with sort letters mapped to
		 * positions for the side bar. The positions given to getSectionForPosition and
		 * getPositionForSection are list indexes without the header offset.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer {

			LayoutInflater inflater;
			final int TYPE_1 = 0;
			final int TYPE_2 = 1;

			@Override
			public int getCount() {
				// The extra row is the header, so an empty brand list still shows the popular
				// brands.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				// The header row has no brand behind it, so it returns null. Row n returns list
				// index n-1.
				return position == 0 ? null : list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Two view types keep the list from reusing a header view for a brand row or the other
			 * way round. getViewTypeCount has to report the same count, 2.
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

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// New views are inflated per type and their holder is stored as the tag. A
				// recycled view is always of the same type as the row, so its tag can be cast to
				// the matching holder.
				ViewHolder1 holder = null;
				ViewHolder2 holder2 = null;
				int type = getItemViewType(position);
				if (convertView == null) {
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(R.layout.sort_item_five,
								parent, false);
						holder = new ViewHolder1();
						holder.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						holder.title = (TextView) convertView
								.findViewById(R.id.title);
						holder.title1 = (TextView) convertView
								.findViewById(R.id.title1);
						holder.title2 = (TextView) convertView
								.findViewById(R.id.title2);
						holder.title3 = (TextView) convertView
								.findViewById(R.id.title3);
						holder.total = (TextView) convertView
								.findViewById(R.id.total);
						holder.total1 = (TextView) convertView
								.findViewById(R.id.total1);
						holder.total2 = (TextView) convertView
								.findViewById(R.id.total2);
						holder.total3 = (TextView) convertView
								.findViewById(R.id.total3);
						holder.botal = (TextView) convertView
								.findViewById(R.id.botal);
						holder.botal1 = (TextView) convertView
								.findViewById(R.id.botal1);
						// Each of the nine header cells sets a fixed brand name and id, clears the
						// shown model so a model of the new brand has to be picked, and closes the
						// popup, just as a pick from the list does.
						holder.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "工兵";
								brandId = "179";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "韩宇";
								brandId = "180";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "友一";
								brandId = "181";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.title3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "东空";
								brandId = "402";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.total.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "东宇";
								brandId = "405";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.total1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "古河";
								brandId = "403";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.total2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "霍尔";
								brandId = "406";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "惊天";
								brandId = "407";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.botal.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "水川";
								brandId = "408";
								tv_2.setText(text);
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
						holder.botal1
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										text = "泰石克";
										brandId = "404";
										tv_2.setText(text);
										tv_9.setText("");
										menuZM1.dismiss();
									}
								});
						convertView.setTag(holder);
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
						holder = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holder2 = (ViewHolder2) convertView.getTag();
					}
				}
				if (type == TYPE_1) {
					holder.tvLetter.setText("热门品牌");
				} else {
					// For a brand at list index i, the letter heading shows only when i is the
					// first index with that sort letter. With sort letters A, A, B, rows 1 and 3
					// show a heading and row 2 hides its own.
					final PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);
					holder2.tvTitle.setText(mContent.getName());

					if (position - 1 == getPositionForSection(section)) {
						holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holder2.tvLetter.setVisibility(View.GONE);
					}
				}
				return convertView;
			}

			// 用来将该解析的方法独立出来。让代码看起来简洁一些。
			private String getAlpha(String str) {
				String sortStr = str.trim().substring(0, 1).toUpperCase();
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			@Override
			public Object[] getSections() {
				return null;
			}

			@Override
			public int getSectionForPosition(int position) {
				// Returns the first character of the sort letter as an int, for example 66 for B,
				// which is the value getPositionForSection compares against.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override
			public int getPositionForSection(int section) {
				// A forward scan that returns the first brand with that letter, or -1 when none
				// has it. getBrandType sorts the list with pinyinComparator before handing it
				// over, so that first brand is where its letter starts in the list.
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
			 * Holds the header's heading and its nine brand cells, each looked up by the layout id
			 * of the same name.
			 */
			final class ViewHolder1 {
				TextView tvLetter;
				TextView title;
				TextView title3;
				TextView title2;
				TextView title1;
				TextView total;
				TextView total3;
				TextView total2;
				TextView total1;
				TextView botal1;
				TextView botal;
			}

			final class ViewHolder2 {
				TextView tvLetter;
				TextView tvTitle;
			}

		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Dispatches taps on the four picker rows, the submit button and the photo button. Each
		// picker row returns at once when SHSApplication reports a fast click, so one burst of
		// taps can't start two requests or stack two popups.
		switch (v.getId()) {
		case R.id.rl_2:// 选择品牌
			// brandlist为获取的数据
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// The first tap fetches the brands, and getBrandType opens the popup when they arrive;
			// later taps reuse the cached list. Position 0 is the header row, so list row 3 picks
			// brandlist index 2.
			if (brandlist != null && brandlist.size() == 0) {
				getBrandType();
			} else {
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation(
						(View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				menuZM1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (arg2 != 0) {
							text = brandlist.get(arg2 - 1).getName();
							brandId = brandlist.get(arg2 - 1).getId();
							tv_2.setText(text);
							tv_9.setText("");
							menuZM1.dismiss();
						}
					}
				});
			}
			break;
		case R.id.rl_3:// 选择年份
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// Same fetch-once pattern for years: getDateType opens the popup after the first load.
			// Every later tap builds a fresh MyPopupWindow over the cached list and map.
			if (list_year_id != null && list_year_id.size() == 0) {
				getDateType();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The tapped row's text is taken as the label, and its tag as the year id
						// sent as outYear.
						TextView textView = (TextView) arg1
								.findViewById(R.id.textView);
						String year_name = textView.getText().toString();
						year_id = textView.getTag().toString();
						tv_3.setText(year_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_6:// 选择方式
			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// Same fetch-once pattern for the method options, which are loaded and first shown by
			// getBrandByTypeId.
			if (xinglist != null && xinglist.size() == 0) {
				getBrandByTypeId();
			} else {
				menuZM = new MyPopupWindow(getActivity(), null, "方        式");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);
				menuZM.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView textView = (TextView) arg1
								.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						xing_id = textView.getTag().toString();
						tv_6.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_9:// 选择型号

			if (SHSApplication.getInstance().isFastClick()) {
				return;
			}
			// Models depend on the brand, so they are fetched again on every tap. modellist is
			// cleared first so that models of an earlier brand don't stay in it.
			if (text.equals("")) {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else {
				modellist.clear();
				getModelByBrandId();
			}
			break;
		case R.id.b_pg:// 提交
			// The checks run in a fixed order and only the first failing one is reported, so each
			// tap points at one field.
			if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}

			else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择直径！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}

			else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}

			}
			
			else if (TextUtils.isEmpty(xianid)) {
				// xianid is set by the first district load and by confirming the picker. It stays
				// empty only if no district list has arrived.
				Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}

			}
			
			else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请选择方式！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}

			} 
			
			else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {

				Toast toast = Toast.makeText(getActivity(), "请输入小时数！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}

			}
			
			else if (StringUtil.parseCount(et_4.getText().toString()) > 20000||StringUtil.parseCount(et_4.getText().toString())<1) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！", new OnClickListener() {

					@Override
					public void onClick(View v) {
						et_4.setText("");

					}
				}, null);

			} 
			
			else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入要价！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}else if (Double.valueOf(et_88.getText().toString())>9999) {
				Toast toast = Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
			
			else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
				Toast toast = Toast.makeText(getActivity(), "请输入序列号！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}else if (et_66.getText().toString().length()<6) {
				Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			} else {
				// The dialog stays up until getAssessType's callback, or a failed upload,
				// dismisses it.
				Alert.displayProgressDialog(getActivity(), "正在添加...");
				// zheng is set only after a photo was taken or picked. In that case the upload
				// runs first and its success calls getAssessType.
				if (zheng != null) {
					requestZhengPost();
				} else {
					getAssessType();
				}
			}
			break;
		case R.id.button:
			// Shows the photo sheet, which each of its buttons hides again.
			camera.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private LinearLayout camera;
	private ImageView button;
	SelectPicPopupWindow menuZM1;
	public Button sign1, sign2, sign3;

	/**
	 * Path of the camera output file. It is written before the camera starts and read when the
	 * result comes back, and as a static field it is shared by every instance of this fragment.
	 */
	private static String picFileFullName = null;

	/**
	 * 拍照方法
	 * 
	 */
	public void takePicture() {
		// Needs mounted external storage; without it a toast asks the user to check the SD card.
		// The camera app is told to write into a new file in the public pictures folder, named by
		// System.currentTimeMillis() plus .jpg, and the folder is created when it doesn't exist.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast toast = Toast.makeText(getActivity(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		}
	}

	/**
	 * 打开图库方法
	 */
	public void openAlbum() {
		// Asks a gallery app for one image from external media. The answer comes back under
		// PICK_IMAGE_ACTIVITY_REQUEST_CODE.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * 根据资源返回码来判断是从相册获取的图片还是相机拍摄得到的图片 并显示在imageview中
	 * 
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Shows a loading dialog and handles the result 2000 ms later on a Handler of the calling
		// thread, then dismisses the dialog on every path, including cancels and unknown request
		// codes. A cancelled camera shows nothing, and any other non-OK camera result shows a
		// failure toast.
		super.onActivityResult(requestCode, resultCode, data);
		Alert.displayProgressDialog(getActivity(), "正在加载图片...");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode != Activity.RESULT_CANCELED) {
						Toast toast = Toast.makeText(getActivity(), "拍照失败",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == Activity.RESULT_OK) {
						// A picked image is shown straight from its content URI, while zheng is
						// built from the file path that getRealPathFromURI resolves.
						Uri imageUri = data.getData();
						if (imageUri != null) {
							button.setImageURI(imageUri);
							zheng = PictureUtil
									.bitmapToString(getRealPathFromURI(imageUri));
						} else {
							Toast toast = Toast.makeText(getActivity(),
									"从相册获取图片失败", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}
				}
				Alert.dismissProgressDialog(getActivity());
			}
		}, 2000);
	}

	/**
	 * zheng holds the string PictureUtil.bitmapToString made from the photo, and its being
	 * non-null is what triggers the upload. zhengpath keeps the data field of the upload's reply.
	 */
	private String zheng = null;
	private String zhengpath = null;

	private void setImageView(String realPath) {
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			// The file path becomes a file URI for the image button, and zheng is built from the
			// same file so that submit will upload it.
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(realPath);
		} else {
			Uri uri = Uri.parse("file:///" + realPath);
			button.setImageURI(uri);
			zheng = PictureUtil.bitmapToString(realPath);
		}
	}

	/**
	 * 读取照片属性值
	 * 
	 * @param path
	 * @return 读取图片属性值
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to a clockwise rotation of 90, 180 or 270. A missing tag,
		// a normal or mirrored orientation, and a file that can't be read all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 获取文件的绝对路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Reads the file path from the media store's DATA column for the URI. If the lookup throws
		// for any reason, for example no cursor, no such column or no row, the URI's own path is
		// returned instead.
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity()
					.managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;
	}

	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Uploads zheng with the product type and user id. On a success flag of "true" the
		// returned data goes to zhengpath and the equipment is submitted. Otherwise the server's
		// message or the network message is shown and the progress dialog opened by onClick is
		// closed.
		String url = "https://www.marketplace.example/Ashx/PutObjectBatchHandler.ashx";

		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", zheng);
		params.put("productType", proTypeId);
		params.put("userId", uid);
		http.post(url, params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The reply can arrive after the fragment is detached. getActivity is then
						// null and the reply is ignored, as in the other callbacks here.
						if (getActivity() == null) return;
						Map<String, Object> resultsuccess = JsonChangeTools
								.getMap(t);

						if (resultsuccess.get("success").equals("true")) {
							zhengpath = resultsuccess.get("data").toString();
							getAssessType();
						} else {
							Toast toast = Toast.makeText(getActivity(),
									resultsuccess.get("message").toString(),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
							Alert.dismissProgressDialog(getActivity());
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), strMsg,
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
						Alert.dismissProgressDialog(getActivity());
					}
				});

	}

	/**
	 * 联网请求
	 */

	@SuppressLint("NewApi")
	private void requestshenPost() {
		// parentId "0" asks for the list that fills the province wheel. Later levels pass the
		// codeid of the chosen parent.
		String url = "https://www.marketplace.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", "0");
		http.get(url, params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						Map<String, Object> resultsuccess = JsonChangeTools
								.getMap(t);
						// Names come from each entry's cityname field and codes from codeid. The
						// first province becomes current and its cities are requested, which in
						// turn loads the districts.
						if (resultsuccess.get("success").equals(true)) {
							shenlist = JsonChangeTools.getList(resultsuccess
									.get("data").toString());
							mProvinceDatas = new String[shenlist.size()];
							for (int i = 0; i < mProvinceDatas.length; i++) {
								mProvinceDatas[i] = (String) shenlist.get(i).get(
										"cityname");
							}
							mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), mProvinceDatas));

							mCurrentProviceName = mProvinceDatas[0];
							requestshiPost(shenlist.get(0).get("codeid")
									.toString());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						try {
							// A failure leaves shenlist empty, which makes a tap on tv_suo_one
							// request the provinces again. Any exception from showing the toast,
							// such as one caused by a detached fragment, is printed and dropped.
							Alert.displayToastForLengthShort(getActivity(), "网络异常......");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	@SuppressLint("NewApi")
	private void requestshiPost(final String shenid) {
		String url = "https://www.marketplace.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shenid);
		http.get(url, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						Map<String, Object> resultsuccess = JsonChangeTools
								.getMap(t);
						if (resultsuccess.get("success").equals(true)) {
							// Replies can come back out of order: one for a province no longer on
							// the wheel is dropped.
							if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
								return;
							}
							shilist = JsonChangeTools.getList(resultsuccess
									.get("data").toString());
							// An empty reply still gives the wheel one blank entry to show. Then
							// no district request is made, place_id becomes "" and xianlist is
							// emptied, so confirming leaves xianid empty and submit asks for a
							// location.
							cities = new String[shilist.size()];
							for (int i = 0; i < cities.length; i++) {
								cities[i] = (String) shilist.get(i).get("cityname");
							}
							if (cities.length == 0) {
								cities = new String[] { "" };
							}
							mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
									getActivity(), cities));
							// The wheel goes back to item 0 to match the first city, whose
							// districts are requested next.
							mCurrentCityName = cities[0];
							mViewCity.setCurrentItem(0);
							if (!shilist.isEmpty()) {
								requestxianPost(shilist.get(0).get("codeid")
										.toString());
							} else {
								xianlist = new ArrayList<Map<String, Object>>();
								place_id = "";
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	@SuppressLint("NewApi")
	private void requestxianPost(final String shiid) {
		String url = "https://www.marketplace.example/api/Pcc/GetAreaListByParentId";
		AjaxParams params = new AjaxParams();
		params.put("parentId", shiid);
		http.get(url, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						Map<String, Object> resultsuccess = JsonChangeTools
								.getMap(t);
						if (resultsuccess.get("success").equals(true)) {
							// One for a city no longer on the wheel is dropped too.
							if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
								return;
							}
							xianlist = JsonChangeTools.getList(resultsuccess
									.get("data").toString());
							areas = new String[xianlist.size()];
							for (int i = 0; i < areas.length; i++) {
								areas[i] = (String) xianlist.get(i).get("cityname");
							}
							if (areas.length == 0) {
								// Same one-blank-entry rule for a city with no districts; place_id
								// then becomes "" as well.
								areas = new String[] { "" };
							}
							mViewDistrict
									.setViewAdapter(new ArrayWheelAdapter<String>(
											getActivity(), areas));
							// Holds the first district until the picker is confirmed. The first
							// load also makes it the submitted region, so a region exists even if
							// the picker is never opened.
							place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
							if (xianid == null) {
								xianid = place_id;
							}
							mCurrentDistrictName = areas[0];
							mViewDistrict.setCurrentItem(0);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * 提交设备信息
	 */
	private void getAssessType() {
		String uid = SHSApplication.getInstance().getUserId_2();
		String url;

		// The consignment flag from IncreaseEquipmentDetailedActivity picks the endpoint: "1"
		// posts to the add-or-update equipment service, and any other value posts to the
		// apply-to-sell service.
		String consignment = IncreaseEquipmentDetailedActivity.getConsignment();
		if (consignment.equals("1")) {
			url = "https://www.marketplace.example/api/Business/AddOrUpdateEquipment";
		} else {
			url = "https://www.marketplace.example/api/Business/AddBusApplySell";
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", "0");
		ajaxParams.put("productTypeId", proTypeId);
		ajaxParams.put("productBrandId", brandId);
		ajaxParams.put("productModelId", modelId);
		ajaxParams.put("provinceCode", xianid);
		ajaxParams.put("hours", et_4.getText().toString());
		// Fields this form doesn't collect, such as kilometers or horsepower, are sent as empty
		// strings. The district code goes out as provinceCode, the model id as productModelId and
		// the chosen method as breakerMode.
		ajaxParams.put("kilometers", "");
		ajaxParams.put("outYear", year_id);
		ajaxParams.put("isHammer", "");
		ajaxParams.put("createUser", uid);
		ajaxParams.put("chargePrice", et_88.getText().toString());
		ajaxParams.put("bulldozerType", "");
		ajaxParams.put("rollerWalkWay", "");
		ajaxParams.put("rollerDriveMode", "");
		ajaxParams.put("horsepower", "");
		ajaxParams.put("chassisType", "");
		ajaxParams.put("working", "");
		ajaxParams.put("loadCapacity", "");

		ajaxParams.put("breakerMode", xing_id);

		ajaxParams.put("assType", "2");
		ajaxParams.put("serNumber", et_66.getText().toString());

		http.post(url, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							// A false success flag shows the server-error toast and keeps the
							// form open.
							JSONObject object = new JSONObject(t);
							if (!object.getBoolean("success")) {
								Alert.displayToastForLengthShort(getActivity(), "服务端异常......");
							} else {
								// On success a broadcast with the action "increase" is sent and
								// the hosting activity finishes. A reply that isn't JSON shows a
								// data-error toast instead.
								Intent intent1 = new Intent();
								intent1.setAction("increase");
								getActivity().sendBroadcast(intent1);
								getActivity().finish();
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
						// The progress dialog is closed after every reply, parsed or not, and the
						// failure callback below closes it too.
						Alert.dismissProgressDialog(getActivity());
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Alert.dismissProgressDialog(getActivity());

					}
				});
	}

	/**
	 * 获取方式
	 */
	private void getBrandByTypeId() {
		String url = "https://www.marketplace.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		// The type id is written here as the literal "30" rather than read from proTypeId, which
		// holds the same value by default.
		ajaxParams.put("proTypeId", "30");
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// The options sit in the EquType array inside data. Each entry's Value,
					// trimmed, becomes an id in xinglist and maps to its trimmed Text label in
					// xing.
					List<Map<String, Object>> Xinglist = JsonChangeTools
							.getList(JsonChangeTools.getMap(
									resultsuccess.get("data").toString()).get(
									"EquType").toString());
					for (int i = 0; i < Xinglist.size(); i++) {
						xinglist.add(Xinglist.get(i).get("Value").toString()
								.trim());
						xing.put(Xinglist.get(i).get("Value").toString()
								.trim(), Xinglist.get(i).get("Text").toString()
								.trim());
					}
					// After the first load the popup opens at once, so the first tap shows the
					// options without a second tap.
					menuZM = new MyPopupWindow(getActivity(), null, "方        式");
					menuZM.setList(xinglist);
					menuZM.setItemList(xing);
					menuZM.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							TextView textView = (TextView) arg1
									.findViewById(R.id.textView);
							String place_name = textView.getText().toString();
							xing_id = textView.getTag().toString();
							tv_6.setText(place_name);
							menuZM.dismiss();
						}
					});
					menuZM.showAtLocation(
							(View) getActivity().findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 获取品牌
	 */
	private void getBrandType() {
		String url = "https://www.marketplace.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", proTypeId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);

					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						// Each entry's Text becomes the brand name and its Value the id. The sort
						// letter is the uppercased first letter of StringUtil.getPinYin of the
						// name, or "#" for anything outside A to Z. Names starting with 厦 are
						// filed under X directly instead.
						for (int i = 0; i < data.length();) {
							PersonDto dto = new PersonDto();
							dto.setName(data.getJSONObject(i)
									.getString("Text"));
							dto.setId(data.getJSONObject(i)
									.getString("Value"));
							// 汉字转换成拼音
							if (dto.getName().subSequence(0,1).equals("厦")) {
								dto.setSortLetters("X");
							} else {
								String pinyin = StringUtil.getPinYin(data
										.getJSONObject(i).getString("Text"));
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();

								// 正则表达式，判断首字母是否是英文字母
								if (sortString
										.matches("[A-Z]")) {
									dto.setSortLetters(sortString.toUpperCase());
								} else {
									dto.setSortLetters("#");
								}
							}
							brandlist.add(dto);
							i++;
						}
						// Sorting before setList lets the adapter's forward scan find where each
						// letter starts. The popup opens as soon as the first load is done.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(
								R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuZM1.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (arg2 != 0) {
									text = brandlist.get(arg2 - 1).getName();
									brandId = brandlist.get(arg2 - 1).getId();
									Log.e("", "brandId--" + brandId);
									tv_2.setText(text);
									tv_9.setText("");
									menuZM1.dismiss();
								}
							}
						});
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast toast = Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取型号
	 */
	private void getModelByBrandId() {
		String url = "https://www.marketplace.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		// Each entry's Value becomes a model id in modellist and maps to its Text in models. The
		// popup title is the brand name followed by 直径, and a pick sets modelId, sent as
		// productModelId, and the text of tv_9.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				try {

					JSONObject object = new JSONObject(t);

					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length();) {
							modellist.add(data.getJSONObject(i).getString(
									"Value"));
							models.put(
									data.getJSONObject(i).getString("Value"),
									data.getJSONObject(i).getString("Text"));
							i++;
						}
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
								getActivity(), null, text + "直径");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String text = tv.getText().toString();
								modelId = tv.getTag().toString();
								tv_9.setText(text);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				} catch (JSONException e) {
					Alert.displayToastForLengthShort(getActivity(), "数据异常......");
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 获取时间
	 */
	private void getDateType() {
		String url = "https://www.marketplace.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid", proTypeId);
		// Year options for proTypeId: each Value goes into list_year_id and maps to its Text in
		// map_year, and the popup opens after the first load. A false success flag shows a
		// server-error toast and leaves the list empty, so the next tap asks again.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						JSONArray data = object.getJSONArray("data");
						for (int i = 0; i < data.length();) {
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"),
									json.getString("Text"));
							i++;
						}
						menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								TextView textView = (TextView) arg1
										.findViewById(R.id.textView);
								String year_name = textView.getText()
										.toString();
								year_id = textView.getTag().toString();
								tv_3.setText(year_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation(
								(View) getActivity().findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast toast = Toast.makeText(getActivity(),
								"服务端异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					Toast toast = Toast.makeText(getActivity(), "网络异常......",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 城市选择器
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	public TextView btn_confirm;
	public TextView btn_finish;
	private RelativeLayout rl_wheelview;

	/**
	 * Names on the three wheels, in the same order as shenlist, shilist and xianlist, so one wheel
	 * index picks both the name and its codeid. cities and areas hold a single blank name when
	 * their list is empty.
	 */
	protected String[] mProvinceDatas = {};
	protected String[] cities = {};
	protected String[] areas = {};
	/**
	 * Names of the current province, city and district, which the confirm button joins into
	 * tv_suo_one.
	 */
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";

	private CharacterParser characterParser;
	/**
	 * Orders brandlist by sort letter in getBrandType.
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Entries of the last province, city and district replies. Each map is read here for its
	 * cityname and codeid.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Turning a wheel reloads every level below it. Changing the province refetches cities,
		// then districts, and resets place_id to the new first district.
		if (wheel == mViewProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			// A province index always has an entry, because mProvinceDatas and shenlist are built
			// from the same reply.
			shenid = shenlist.get(newValue).get("codeid").toString();
			requestshiPost(shenid);
		} else if (wheel == mViewCity && newValue < shilist.size()) {
			// Indexes not backed by shilist never reach this branch. With no cities, cities holds
			// one blank name but shilist has size 0, so index 0 fails the size check and no
			// district request is made.
			mCurrentCityName = cities[newValue];
			shiid = shilist.get(newValue).get("codeid").toString();
			requestxianPost(shiid);
		} else if (wheel == mViewDistrict && newValue < xianlist.size()) {
			mCurrentDistrictName = areas[newValue];
			// Only the district id is submitted; the confirm button makes it the region choice.
			place_id = xianlist.get(newValue).get("codeid").toString();

		}
	}
}
