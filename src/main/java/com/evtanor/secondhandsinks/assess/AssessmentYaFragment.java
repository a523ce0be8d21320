/*
 * Collects a used machine's details through bottom popup pickers and requests a price assessment
 * from an HTTP service. It then shows the returned prices, star rating, analysis text and trend
 * chart in a result panel. Each picker's options are fetched on the first tap, kept in the
 * fragment's lists and maps, and reused on later taps. Each selection stores its display text in a
 * tv_ view and its id in a field. The assess button validates those views and posts the ids after
 * a delay, and the isPG flag and the result panel's visibility together decide whether the button
 * starts an assessment or resets the form.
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
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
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
 * 评估Fragment
 * 
 */
public class AssessmentYaFragment extends BasicFragment implements OnClickListener{
	/**
	 * Each rl_ row opens one picker, and the tv_ view with the same suffix shows the text chosen
	 * there; the submit button validates those texts, not the id fields.
	 */
	private RelativeLayout rl_2,rl_3,rl_5,rl_6,rl_7,rl_9;
	private TextView tv_2,tv_3,tv_5,tv_6,tv_7,tv_9;
	private EditText et_4;
	private LinearLayout ll;
	private Button button;
	private MyPopupWindow menuZM;
	/**
	 * list_year_id keeps the year ids in server order for the picker rows, and map_year maps each
	 * id to its display text; an empty list is what makes the rl_3 tap fetch them.
	 */
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
	/**
	 * Same pairing as the year fields, for locations; filled once by getParentType from the codeid
	 * and cityname keys.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	/**
	 * Both ids come from the tag of the picked row's textView, not from the list position.
	 */
	private String year_id;
	private String place_id;
	/**
	 * Sent as the product type to the brand, year and assessment endpoints.
	 */
	private String proTypeId = "29";
	/**
	 * Name of the chosen brand; the empty string means no brand yet, which the rl_9 tap checks
	 * before loading models.
	 */
	private String text = "";
	/**
	 * brandId is the query for the model endpoint; modelId is set only by the model picker and is
	 * sent with the assessment.
	 */
	private String brandId;
	private String modelId;
	/**
	 * chui is sent as Isoriginal and yuan as Ishammer, each as its decimal string; nothing in this
	 * class assigns them after this point.
	 */
	private int chui =0;
	private int yuan=0;
	/**
	 * Milliseconds that getAssessType waits before sending the request, here 2000, while the
	 * loading indicator is already shown.
	 */
	private int timeAni=2000;
	/**
	 * Created anew by each getAssessType call, so it holds only the latest delayed request;
	 * onDestroyView uses it to drop that request.
	 */
	private Handler handler;

	@Override
	public void onDestroyView() {
		// The handler is non-null only once an assessment has been started. Removing its callbacks
		// drops a request still waiting out the delay, and the loading indicator that was shown
		// for it is hidden here as well.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			SHSApplication.getInstance().cancelNetLoading();
			isPG = true;
		}
		super.onDestroyView();
	}

	/**
	 * False from the start of an assessment until the result is reset or the request fails; the
	 * button ignores taps while it is false.
	 */
	private boolean isPG=true;
	//评估结果-页面
	private TextView tv_pp,tv_cf,tv_cc,tv_ss,tv_dc,tv_yz;
	/**
	 * The five star images are filled from star5 down to star1 by the Stars value in the result.
	 */
	private ImageView iv_logo,star1,star2,star3,star4,star5;
	private TextView tv_zhidaojia,tv_low,tv_middle,tv_high,tv_fx;
	//行走方式、驱动方式
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
	/**
	 * xing and ton map each option id to its text, while xinglist and tonlist keep the ids in
	 * order; getBrandByTypeId fills all four in one response.
	 */
	private Map<String,String> xing = new HashMap<String, String>();
	private ArrayList<String> xinglist = new ArrayList<String>();
	private Map<String,String> ton = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	/**
	 * Built once in onCreateView and reused for every brand tap; its item listener is replaced on
	 * each show.
	 */
	SelectPicPopupWindow menuZM1;
	private ArrayList<String> modellist = new ArrayList<String>();
	//把汉字转成拼音
	private CharacterParser characterParser;
	/**
	 * Orders brandlist by sort letter; the adapter's letter headers and side bar depend on that
	 * order.
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Maps model id to text; modellist is cleared on each model tap but this map is not, so it
	 * keeps entries from earlier brands.
	 */
	private Map<String,String> models = new HashMap<String, String>();
	private String xing_id;
	private String ton_id;
	private LinearLayout zhull;
	private ScrollView sv;
	private LinearLayout ll_sv;
	/**
	 * The chart from the latest result; it is added to zhull, which the reset branch empties.
	 */
	private HistogramView hView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout params are not applied
		// against a parent here.
		View v = inflater.inflate(R.layout.assessment_fragment1_ya, null);
		characterParser = CharacterParser.getInstance(); 
		pinyinComparator = new PinyinComparator(); 
		ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
		sv = (ScrollView) v.findViewById(R.id.sv);
		// Created before the views are bound; its click handlers write to tv_2 and tv_9, which
		// exist by the time any row is tapped.
		menuZM1 = new SelectPicPopupWindow(getActivity(),null,proTypeId);
		findViewById(v);
		setOnClickListener();
		return v;
	}
	/**
	 * Bottom popup listing brands alphabetically under one header row of fixed brands, with a
	 * letter side bar that jumps the list. Callers set the data with setList and the tap handler
	 * with setOnItemClickListener; the tap position includes the header row, so callers subtract
	 * one.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private View mMenuView;
		private Button btn_cancel;
		private ListView sortListView;
		private String proTypeId;
		/**
		 * Replaced wholesale by setList; the adapter always reads it through the outer popup
		 * instance.
		 */
		private List<PersonDto> list = new ArrayList<PersonDto>();
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private Context context;
		
		
		@SuppressLint("InflateParams")
		public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick , String proTypeId) {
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
			// The side bar shows the touched letter in this TextView while the finger is down.
			sideBar.setTextView(dialog);
			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String letter) {
					// List index of the first brand whose sort letter matches, plus one for the
					// header row; e.g. a first match at index 3 selects row 4. With no match (-1)
					// the list jumps to row 0.
					int position = adapter.getPositionForSection(letter.charAt(0));
					if (position != -1) {
						position = position + 1;
					}

					if (position != -1) {
						sortListView.setSelection(position);
					}else{
						sortListView.setSelection(0);
					}
					
				}
			});
			// A no-op placeholder; callers replace it through setOnItemClickListener before the
			// list is used.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});
			// The adapter needs no arguments because it reads the outer popup's list and context
			// directly.
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {
				// Touches are consumed. On release, a point above the top of pop_layout, which is
				// the dimmed area, dismisses the popup.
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
		 * Only the last listener set is kept, so each show that sets one replaces the previous tap
		 * behavior.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
			sortListView.setOnItemClickListener(listener);
		};

		/**
		 * Notifies the adapter before handing out the list, which the caller may then change.
		 */
		public List<PersonDto> getList() {
			adapter.notifyDataSetChanged();
			return list;
		}

		/**
		 * Keeps the caller's list object itself, so rows reflect that list at the next notify.
		 */
		public void setList(List<PersonDto> list) {
			this.list = list;
			adapter.notifyDataSetChanged();
		}
		/**
		 * Row 0 is a fixed header with hard-coded brand cells; rows 1..n show list entries 0..n-1.
		 * A letter caption appears only on the first entry of each sort letter.
		 */
		public class SortAdapter extends BaseAdapter implements SectionIndexer{

		    public SortAdapter() {  
		    }  

		    /**
		     * One more than the list size for the header, so an empty list still shows the header
		     * row.
		     */
		    public int getCount() {
		        return SelectPicPopupWindow.this.list.size()+1;
		    }

		    /**
		     * The header has no data item and returns null; other rows shift back by one into the
		     * list.
		     */
		    public Object getItem(int position) {
		        return position == 0 ? null : SelectPicPopupWindow.this.list.get(position - 1);
		    }

		    /**
		     * Every row reports id 0, so callers identify rows by position.
		     */
		    public long getItemId(int position) {
		        return 0;
		    }

		    /**
		     * ListView requires view types to fall in 0..getViewTypeCount()-1, which these two
		     * values do.
		     */
		    final int TYPE_1 = 0;
		    final int TYPE_2 = 1;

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
		        return 2;// 这里返回需要集中布局类型的总数，我们这里有2个。
		    }

		    @SuppressWarnings("deprecation")
			public View getView(final int position, View convertView, ViewGroup parent) {
		        int type = getItemViewType(position);
		        ViewHolder1 holder1 = null;
		        ViewHolder2 holder2 = null;
		       
		  
		        // Recycled views already carry the holder of their type, since ListView only
		        // reuses a view for the same view type.
		        if (convertView == null) {
		        	inflater = LayoutInflater.from(context);
		            switch (type) {
		            case TYPE_1:
		            	convertView = inflater.inflate(R.layout.sort_item_six, parent, false);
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
		            	holder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);
		            	// Each header cell hard-codes one brand's name and id. Tapping it sets the
		            	// brand fields and tv_2, and clears tv_9 because a model picked earlier
		            	// belonged to the previous brand. It then closes menuZM1 directly,
		            	// bypassing the item listener.
		            	holder1.title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "常林";
								brandId = "247";
								tv_2.setText("常林");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.title1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "临工";
								brandId = "248";
								tv_2.setText("临工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.title2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "柳工";
								brandId = "249";
								tv_2.setText("柳工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.title3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "洛建";
								brandId = "250";
								tv_2.setText("洛建");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.total.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "三一重工";
								brandId = "251";
								tv_2.setText("三一重工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.total1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "山工";
								brandId = "252";
								tv_2.setText("山工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.total2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "万邦股份";
								brandId = "253";
								tv_2.setText("万邦股份");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.total3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "厦工";
								brandId = "254";
								tv_2.setText("厦工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.botal.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "徐工";
								brandId = "255";
								tv_2.setText("徐工");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	holder1.botal1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								text = "中联重科";
								brandId = "256";
								tv_2.setText("中联重科");
								tv_9.setText("");
								menuZM1.dismiss();
							}
						});
		            	// The holder is tagged only once, at creation; reuse reads it back in the
		            	// else branch below.
		            	convertView.setTag(holder1);
		                break;
		            case TYPE_2:
		            	convertView = inflater.inflate(R.layout.sort_item, parent, false);
		            	holder2 = new ViewHolder2();
		            	holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
		        		holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
		        		convertView.setTag(holder2);
		                break;
		            }
		        }else{
					switch (type) {
					case TYPE_1:
						holder1 = (ViewHolder1) convertView.getTag();
						break;
					case TYPE_2:
						holder2 = (ViewHolder2) convertView.getTag();
						break;
					}
				}
		        switch (type) {
				case TYPE_1:
					// The header row only needs its caption set; its cells keep the listeners
					// attached at creation.
					holder1.tvLetter.setText("热门品牌");
					break;
				case TYPE_2:
					
					// Row position minus one is the index into the list, matching getItem.
					final PersonDto mContent = list.get(position-1); 

			        // 根据position获取首字母的Char ascii值
					int section = getSectionForPosition(position-1);

					holder2.tvTitle.setText(mContent.getName());
					// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			        if(position-1 == getPositionForSection(section)){
			        	holder2.tvLetter.setVisibility(View.VISIBLE);
						holder2.tvLetter.setText(mContent.getSortLetters());
			        }else{
			        	holder2.tvLetter.setVisibility(View.GONE);
			        }
					break;
				} 
		  
		        return convertView;
		    }

		    final class ViewHolder1 {
		    	TextView tvLetter;
		        TextView title,title1,title2,
		        title3,total,total1,total2,
		        total3,botal,botal1,botal2;
		    }
		    
		    final class ViewHolder2 {
		    	TextView tvLetter;
				TextView tvTitle;
			}

		    /**
		     * Returns the character code of the entry's first sort letter, e.g. 'X' gives 88,
		     * which getPositionForSection compares against.
		     */
		    public int getSectionForPosition(int position) {
		    	return list.get(position).getSortLetters().charAt(0);
		    }

		    /**
		     * Linear scan for the first entry whose upper-cased sort letter equals the section
		     * code; returns -1 when none does, including on an empty list.
		     */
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

			LayoutInflater inflater;

			/**
			 * Upper-cased first character of the trimmed string when it is a letter A–Z, otherwise
			 * "#"; an empty trimmed string makes substring throw.
			 */
			private String getAlpha(String str) {
				String  sortStr = str.trim().substring(0, 1).toUpperCase();
				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			/**
			 * No section array is provided; lookups go through the two position methods above.
			 */
			@Override
			public Object[] getSections() {
				return null;
			}
		}
	}
	/**
	 *findViewById
	 */
	@SuppressWarnings("deprecation")
	private void findViewById(View v) {
		// Binds every view and registers this fragment as the click handler of the six picker
		// rows; the button is wired separately in setOnClickListener.
		tv_pp = (TextView) v.findViewById(R.id.tv_pp);
		tv_cf = (TextView) v.findViewById(R.id.tv_cf);
		tv_cc = (TextView) v.findViewById(R.id.tv_cc);
		tv_ss = (TextView) v.findViewById(R.id.tv_ss);
		tv_dc = (TextView) v.findViewById(R.id.tv_dc);
		tv_yz = (TextView) v.findViewById(R.id.tv_yz);
		iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
		rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
		rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) v.findViewById(R.id.rl_7);
		rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_7.setOnClickListener(this);
		rl_9.setOnClickListener(this);
		tv_2 = (TextView) v.findViewById(R.id.tv_2);
		tv_3 = (TextView) v.findViewById(R.id.tv_3);
		tv_5 = (TextView) v.findViewById(R.id.tv_5);
		tv_6 = (TextView) v.findViewById(R.id.tv_6);
		tv_7 = (TextView) v.findViewById(R.id.tv_7);
		tv_9 = (TextView) v.findViewById(R.id.tv_9);
		et_4 = (EditText) v.findViewById(R.id.et_4);
		button = (Button) v.findViewById(R.id.b_pg);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		// The result panel starts hidden; onClick treats its visibility as the mode of the assess
		// button.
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
	}
	
	/**
	 * setOnClickListener
	 */
	private void setOnClickListener() {
		// Only the assess button is wired here; the picker rows were registered while binding
		// views.
		button.setOnClickListener(this);
	}

	/**
	 * Parses the trimmed text; "20000" gives false, "20001" gives true, and text that is not an
	 * integer, such as "" or "1.5", gives true.
	 */
	private boolean isHoursTooLarge(String hours) {
		try {
			return Integer.parseInt(hours.trim()) > 20000;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * AssessmentFragment的事件监听
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {
		// The assess button validates and submits while the panel is hidden, and resets the form
		// for a new run while it is shown. Picker rows are guarded by isFastClick and load their
		// options on the first tap.
		switch (view.getId()) {
		case R.id.b_pg:
			if(ll.getVisibility()==View.GONE){
				// Checks run in screen order, and the first empty field shows its toast and stops
				// the submission.
				if(TextUtils.isEmpty(tv_2.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				if(TextUtils.isEmpty(tv_9.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				if(TextUtils.isEmpty(tv_3.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				if(TextUtils.isEmpty(tv_5.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				if(TextUtils.isEmpty(et_4.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				if(TextUtils.isEmpty(tv_6.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请输入驱动方式！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				if(TextUtils.isEmpty(tv_7.getText().toString().trim())){
					Toast.makeText(this.getActivity(), "请输入行走方式！", Toast.LENGTH_SHORT).show();
		    		return;
				}
				// Runs after the empty check, so only a non-empty hours value reaches it; the
				// dialog's button clears the field for re-entry.
				if (isHoursTooLarge(et_4.getText().toString())) {
					Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new OnClickListener() {

						@Override
						public void onClick(View v) {
							et_4.setText("");
						}
					}, null);
					return;
				}
				// isPG blocks a second submission while one is pending or shown. It is set back to
				// true when the result is dismissed through the VISIBLE branch or the request fails.
				if (isPG){
					isPG=false;
					//提交评估数据
					getAssessType();
				}else {
					return;
				}
			}else if (ll.getVisibility() == View.VISIBLE) {
				// Removing zhull's views drops the previous chart, since each result adds a new
				// one.
				button.setText("开始评估");
				zhull.removeAllViews();
				ll.setVisibility(View.GONE);
				isPG=true;
			}
			break;
		case R.id.rl_2:
			if(!SHSApplication.getInstance().isFastClick()){
				// The first tap only fetches the brands; getBrandType shows the popup itself when
				// they arrive.
				if(brandlist != null && brandlist.size() == 0){
					getBrandType();
					return;
				}
				menuZM1.setList(brandlist);
				menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				// Position 0 is the header row, handled by its own cell listeners, so only later
				// positions map back into brandlist by subtracting one.
				menuZM1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int key, long id) {
						if(key != 0){
							text = brandlist.get(key-1).getName();
							brandId = brandlist.get(key-1).getId();
							tv_2.setText(text);
							tv_9.setText("");
							menuZM1.dismiss();
						}
					}
				});
			}
			break;
		case R.id.rl_3:
			if(!SHSApplication.getInstance().isFastClick()){
				if(list_year_id != null && list_year_id.size() == 0){
					getDateType();
					return;
				}
				// A new picker is built on each tap and stored in menuZM, which the listener
				// dismisses.
				menuZM = new MyPopupWindow(getActivity(), null,"出厂年份");
				menuZM.setList(list_year_id);
				menuZM.setItemList(map_year);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The row's tag carries the year id and its text the display name.
							TextView textView = (TextView) view.findViewById(R.id.textView);
							String year_name = textView.getText().toString();
							year_id = textView.getTag().toString();
							tv_3.setText(year_name);
							menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_5:
			if(!SHSApplication.getInstance().isFastClick()){
				if(list_place_id != null && list_place_id.size() == 0){
					getParentType();
					return;
				}
				menuZM = new MyPopupWindow(getActivity(), null,"设备所在地");
				menuZM.setList(list_place_id);
				menuZM.setItemList(map_place);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						place_id = textView.getTag().toString();
						tv_5.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_6:
			if(!SHSApplication.getInstance().isFastClick()){
				// getBrandByTypeId only fills the lists and opens nothing, so the picker appears
				// on the next tap; rl_7 uses the same loader because one response fills both
				// option sets.
				if(xinglist != null && xinglist.size() == 0){
					getBrandByTypeId();
					return;
				}
				menuZM = new MyPopupWindow(getActivity(), null,"驱动方式");
				menuZM.setList(xinglist);
				menuZM.setItemList(xing);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						xing_id = textView.getTag().toString();
						tv_6.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_7:
			if(!SHSApplication.getInstance().isFastClick()){
				if(tonlist != null && tonlist.size() == 0){
					getBrandByTypeId();
					return;
				}
				menuZM = new MyPopupWindow(getActivity(), null,"行走方式");
				menuZM.setList(tonlist);
				menuZM.setItemList(ton);
				menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.textView);
						String place_name = textView.getText().toString();
						ton_id = textView.getTag().toString();
						tv_7.setText(place_name);
						menuZM.dismiss();
					}
				});
				menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.rl_9:
			if(!SHSApplication.getInstance().isFastClick()){
				// text stays empty until a brand is chosen. The model list is emptied on each tap
				// so that the loader appends only the current brand's models.
				if(text.equals("")){
					Toast.makeText(getActivity(),"请选择品牌",Toast.LENGTH_SHORT).show();
					return;
				}
				modellist.clear();
				getModelByBrandId();
			}
			break;
		}
	}

	/*********************
	 * 品牌
	 *********************/

	private void getBrandType(){
		// Fetches the brands for proTypeId, gives each a sort letter, sorts them, and opens the
		// brand popup. It is called only while brandlist is empty, and nothing here clears the
		// list before appending.
		String url = "https://www.usedequipment.example/api/Product/GetNewBrandByProType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId",proTypeId);
		http.get(url,ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// A response arriving after the fragment has left its activity is dropped, since
				// the popup and toasts need the activity.
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(s);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for (int i = 0;i<data.length();i++){
							PersonDto dto = new PersonDto();
							dto.setName(data.getJSONObject(i).getString("Text"));
							dto.setId(data.getJSONObject(i).getString("Value"));
							// Names starting with this one character are filed under X directly
							// instead of going through the pinyin lookup.
							if(dto.getName().subSequence(0, 1).equals("厦")){
								dto.setSortLetters("X");
							}else{
								// First letter of the pinyin of the name, upper-cased; anything
								// outside A–Z falls into the "#" group.
								String sortString = StringUtil.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1).toUpperCase();
								if(sortString.matches("[A-Z]")){
									dto.setSortLetters(sortString.toUpperCase());
								}else{
									// 正则表达式，判断首字母是否是英文字母
									dto.setSortLetters("#");
								}
							}
							brandlist.add(dto);
						}
						// The adapter assumes sorted order for its letter captions and the side
						// bar's jumps.
						Collections.sort(brandlist, pinyinComparator);
						menuZM1.setList(brandlist);
						menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
						// Same tap handling as in onClick's rl_2 branch, set here because this is
						// the first time the popup is shown.
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View itemView,
													int key, long id) {
								if(key != 0){
									text = brandlist.get(key-1).getName();
									brandId = brandlist.get(key-1).getId();
									Log.e("","brandId--"+brandId);
									tv_2.setText(text);
									tv_9.setText("");
									menuZM1.dismiss();
								}
							}
						});
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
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

	/*********************
	 * 型号
	 *********************/

	private void getModelByBrandId(){
		// Fetches the chosen brand's models into modellist (ids) and models (id to text), then
		// opens a titled model picker.
		String url = "https://www.usedequipment.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId",brandId);
		http.get(url,ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(s);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							modellist.add(data.getJSONObject(i).getString("Value"));
							models.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
						}
						// A local final popup, so the listener below dismisses this very instance
						// rather than the menuZM field.
						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null,text+"型号");
						menuZM.setList(modellist);
						menuZM.setItemList(models);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView textView = (TextView) view.findViewById(R.id.textView);
								// This local text shadows the brand-name field, which keeps the
								// brand name.
								String text = textView.getText().toString();
								modelId = textView.getTag().toString();
								tv_9.setText(text);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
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

	/*********************
	 * 出厂年份
	 *********************/

	private void getDateType(){
		// Fetches the factory years for proTypeId, fills the year list and map, and opens the year
		// picker once they arrive.
		String url = "https://www.usedequipment.example/api/Assess/GetDateListByType";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("typeid",proTypeId);
		http.get(url,ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				if (getActivity() == null) return;

				try {
					JSONObject object = new JSONObject(s);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							JSONObject json = data.getJSONObject(i);
							list_year_id.add(json.getString("Value"));
							map_year.put(json.getString("Value"), json.getString("Text"));
						}
						menuZM = new MyPopupWindow(getActivity(), null,"出厂年份");
						menuZM.setList(list_year_id);
						menuZM.setItemList(map_year);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									TextView textView = (TextView) view.findViewById(R.id.textView);
									String year_name = textView.getText().toString();
									// As in the rl_3 handler, year_id is taken from the row tag.
									year_id = textView.getTag().toString();
									tv_3.setText(year_name);
									menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
					}else {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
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

	/*********************
	 *设备所在地
	 ********************/
	
	private void getParentType(){
		// Fetches the areas under parentId "0" and opens the location picker with them.
		String url = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("parentId","0");
		http.get(url,ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				if (getActivity() == null) return;
				try {
					JSONObject object = new JSONObject(s);
					if(object.getBoolean("success")){
						JSONArray data = object.getJSONArray("data");
						for(int i = 0;i<data.length();i++){
							JSONObject json = data.getJSONObject(i);
							// codeid becomes the id kept in the row tag and cityname the text
							// shown.
							list_place_id.add(json.getString("codeid"));
							map_place.put(json.getString("codeid"), json.getString("cityname"));
						}
						menuZM = new MyPopupWindow(getActivity(), null,"设备所在地");
						menuZM.setList(list_place_id);
						menuZM.setItemList(map_place);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView textView = (TextView) view.findViewById(R.id.textView);
								String place_name = textView.getText().toString();
								place_id = textView.getTag().toString();
								tv_5.setText(place_name);
								menuZM.dismiss();
							}
						});
						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
					}else {
						Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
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
	/**********************
	 * 驱动方式，行走方式
	 **********************/

	private void getBrandByTypeId(){
		// Fills both option sets from one response: DriveType into the xing fields and EquType
		// into the ton fields. All four are cleared first, so a repeat call replaces rather than
		// appends.
		String url = "https://www.usedequipment.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId","29");
		http.get(url,ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(s);
				// The parsed success value is compared to Boolean true with equals.
				if(resultsuccess.get("success").equals(true)) {
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					xinglist.clear();
					xing.clear();
					tonlist.clear();
					ton.clear();
					List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("DriveType").toString());
					for (int i = 0;i<Xinglist.size();i++){
						xinglist.add(Xinglist.get(i).get("Value").toString().trim());
						xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
					}
					List<Map<String, Object>> Tonlist = JsonChangeTools.getList(data.get("EquType").toString());
					for (int i = 0;i<Tonlist.size();i++){
						tonlist.add(Tonlist.get(i).get("Value").toString().trim());
						ton.put(Tonlist.get(i).get("Value").toString().trim(), Tonlist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 评估
	 */
	private void getAssessType(){
		// The indicator appears at once, while the request itself waits timeAni milliseconds on
		// the handler so onDestroyView can still cancel it.
		SHSApplication.getInstance().showNetLoading(getActivity());
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.usedequipment.example/api/Assess/GetAssResult";
				AjaxParams ajaxParams = new AjaxParams();
				// id "1" and Asstype "2" are fixed, and TerrainType and PscType are sent empty;
				// the rest come from the picker ids and the hours field.
				ajaxParams.put("id","1");
				ajaxParams.put("Typeid",proTypeId);
				ajaxParams.put("Brandid",brandId);
				ajaxParams.put("Modelid",modelId);
				ajaxParams.put("Provinceid",place_id);
				ajaxParams.put("Hours",et_4.getText().toString());
				ajaxParams.put("Year",year_id);
				ajaxParams.put("Isoriginal",""+chui);
				ajaxParams.put("Ishammer",""+yuan);
				ajaxParams.put("Asstype","2");
				ajaxParams.put("DrivingMode",xing_id);
				ajaxParams.put("WalkingWay",ton_id);
				ajaxParams.put("TerrainType","");
				ajaxParams.put("PscType","");
				http.post(url,ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							// The indicator is hidden and the result panel is shown before the
							// body is parsed. A response with success false or a malformed body
							// hides the panel again next to the error toast.
							SHSApplication.getInstance().cancelNetLoading();
							// The indicator is hidden before this check, so a detached fragment
							// does not leave it showing.
							if (getActivity() == null) return;
							button.setText("再次评估");
							ll.setVisibility(View.VISIBLE);
							MobclickAgent.onEvent(getActivity(), "pingguing");
							StatService.onEvent(getActivity(), "pingguing",
									"评估次数", 1);
							// Posting waits until the newly visible panel has been laid out. It
							// then scrolls so the panel's top is in view, e.g. content 2400 px
							// tall with a 900 px panel scrolls to 1500.
							sv.post(new Runnable() {
								public void run() {
									sv.scrollTo(
											0,
											ll_sv.getMeasuredHeight()
													- ll.getMeasuredHeight());
								}
							});
							JSONObject object = new JSONObject(s);
							if(object.getBoolean("success")){
								// Brand text of up to 10 characters is joined with the model on
								// one line; a longer one puts the model on a second line.
								if(tv_2.getText().toString().length() <= 10){
									tv_pp.setText(tv_2.getText().toString()+tv_9.getText().toString());
								}else {
									tv_pp.setText(tv_2.getText().toString()+"\n"+tv_9.getText().toString());
								}
								tv_cf.setText(tv_5.getText().toString());
								tv_cc.setText(tv_3.getText().toString()+"年");
								tv_ss.setText(et_4.getText().toString()+"小时");
								tv_dc.setText(tv_6.getText().toString());
								tv_yz.setText(tv_7.getText().toString());
								JSONObject data = object.getJSONObject("data");
								// Shows a placeholder while loading and another image on failure,
								// caches in memory and on disk, and decodes as RGB_565, which uses
								// 2 bytes per pixel instead of 4.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.progress_round)
										.showImageOnFail(R.drawable.noload)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();
								ImageLoader.getInstance().displayImage(data.getString("BrandUrl"), iv_logo,options);
								// The price strings are shown as returned, with the 万 unit
								// appended.
								tv_low.setText(data.getString("SPrice")+"万");
								tv_middle.setText(data.getString("Price")+"万");
								tv_high.setText(data.getString("BPrice")+"万");
								tv_zhidaojia.setText(data.getString("NewCarPrice")+"万");
								tv_fx.setText(data.getString("Analysisdata"));
								// Stars must match one of the exact strings "0.0" to "5.0" in
								// steps of 0.5. Stars fill from star5 toward star1, e.g. "2.5"
								// gives star5 and star4 full and star3 half. Any other string
								// leaves the stars as they were.
								String Stars = data.getString("Stars");
								//星级显示
								if("0.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_no);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("0.5".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_half);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("1.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_no);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("1.5".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_half);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("2.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_no);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("2.5".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_half);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("3.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_no);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("3.5".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_half);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("4.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_no);
								}else if("4.5".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_half);
								}else if("5.0".equals(Stars)){
									star5.setBackgroundResource(R.drawable.star_all);
									star4.setBackgroundResource(R.drawable.star_all);
									star3.setBackgroundResource(R.drawable.star_all);
									star2.setBackgroundResource(R.drawable.star_all);
									star1.setBackgroundResource(R.drawable.star_all);
								}
								// Trend gives the bar values and TrendTime the x labels, paired by
								// index in the chart.
								JSONArray jArrayTrend = data.getJSONArray("Trend");
								double[] progress = new double[jArrayTrend.length()];
								for(int i = 0;i < jArrayTrend.length();i++) {
									progress[i]=Double.parseDouble(jArrayTrend.getString(i));
								}
								JSONArray jArrayTrendTime = data.getJSONArray("TrendTime");
								String[] xWeeks = new String[jArrayTrendTime.length()];
								for(int i = 0;i < jArrayTrendTime.length();i++) {
									xWeeks[i]=jArrayTrendTime.getString(i);
								}
								// Margins are raw pixel values, not converted from dp.
								LayoutParams lp = new LayoutParams(
										LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 40;
								lp.rightMargin = 70;
								lp.topMargin = 40;
								lp.bottomMargin = 40;
								hView = new HistogramView(getActivity(), xWeeks,
										progress);
								hView.setId(0);
								hView.setLayoutParams(lp);
								// One chart per result, since the reset branch empties zhull
								// before the next run.
								zhull.addView(hView);
							}else {
								// Undoes the panel that was shown above and re-enables the button,
								// as the reset branch does.
								button.setText("开始评估");
								ll.setVisibility(View.GONE);
								isPG = true;
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed body resets the button, panel and flag, and hides the
							// indicator too for the case where parsing failed before the top of
							// the try block finished.
							isPG=true;
							button.setText("开始评估");
							ll.setVisibility(View.GONE);
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The panel was never shown on failure, so only the flag and the indicator
						// need resetting before the button works again.
						isPG=true;
						try {
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, timeAni);
		
	}
}
