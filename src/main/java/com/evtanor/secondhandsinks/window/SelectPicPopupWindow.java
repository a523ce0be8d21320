/*
 * Shows a bottom popup with a letter-indexed list of PersonDto names, placed under a header row
 * whose layout depends on proTypeId. The constructor inflates select_popwindow and wires the
 * cancel button, the SideBar letter jumps and dismissal on taps outside the panel. The inner
 * SortAdapter reads the outer list field each time it is queried, so setList changes what later
 * renders show. Row 0 of the ListView is always the header, and row n maps to list index n-1.
 * Callers install their own row-click handling through setOnItemClickListener.
 */
package com.evtanor.secondhandsinks.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * SortAdapter reads this field directly for counts, rows and section lookups; setList replaces
	 * the reference rather than copying entries.
	 */
	private List<PersonDto> list = new ArrayList<PersonDto>();
	private Button btn_cancel;
	private View mMenuView;
	private ListView sortListView;//列表 
	private SideBar sideBar;//相关字母
	private TextView dialog;
	private SortAdapter adapter;//适配器
	private Context context;
	/**
	 * Compared with equals in getView to choose the header layout, so it must be non-null by the
	 * time the header row is first built.
	 */
	private String proTypeId;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			// Runs only when the user touches the side bar, after the constructor has assigned
			// adapter. It finds the first list index whose uppercased sort letter matches the
			// touched letter.
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					// The +1 skips the header row: with sort letters A, A, B, touching B gives
					// index 2 and selects ListView row 3.
					sortListView.setSelection(position + 1);
				}else{
					// No entry starts with the touched letter, so the list scrolls back to the
					// header.
					sortListView.setSelection(0);
				}
				
			}
		});
		
		// Only reports the click to VdsAgent; setOnItemClickListener replaces this listener with
		// the caller's.
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
			}
		});
		
		adapter = new SortAdapter();
		sortListView.setAdapter(adapter);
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
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top edge in mMenuView coordinates; a release above it lands on the
				// translucent backdrop rather than the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event so the down and move touches are consumed too,
				// letting ACTION_UP arrive here.
				return true;
			}
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		sortListView.setOnItemClickListener(listener);
	}
	
	public List<PersonDto> getList() {
		return list;
	}

	public void setList(List<PersonDto> list) {
		this.list = list;
	}
	/**
	 * Adapter over the outer list plus one leading header row, and implements SectionIndexer using
	 * raw character codes as section numbers.
	 */
	public class SortAdapter extends BaseAdapter implements SectionIndexer{
		
		LayoutInflater inflater;
		@Override
		public int getCount() {
			// The extra row is the header, so an empty list still shows one row.
			return list.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		final int TYPE_1 = 0;
        	final int TYPE_2 = 1;
        	@Override
        	public int getItemViewType(int position) {
        	    // Only position 0 uses the header type; every other position is a name row.
        	    return position==0?TYPE_1:TYPE_2;
        	}
		@Override
		public int getViewTypeCount() {
            		// Two view types make the ListView recycle header and name views separately,
            		// so a reused view's tag always matches the holder class cast below.
            		return 2;
        	}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			int type = getItemViewType(position);
			
			// The inflater is created lazily on the first inflation and then kept.
			if (view == null) {
				//加载xml文件，与当前控件绑定
				inflater = LayoutInflater.from(context);
				if(type == TYPE_1){
					// Each recognised proTypeId value picks its own header layout; the lookups
					// below read the same ids from whichever layout was inflated.
					if (proTypeId.equals("27")) {
						view = inflater.inflate(R.layout.sort_item_two, parent, false);
			      	 		} else if (proTypeId.equals("28")) {
				      	      		view = inflater.inflate(R.layout.sort_item_three, parent, false);
				      	  	} else if (proTypeId.equals("34")) {
				      	      		view = inflater.inflate(R.layout.sort_item_four, parent, false);
				      	  	} else if (proTypeId.equals("30")) {
				      	      		view = inflater.inflate(R.layout.sort_item_five, parent, false);
				      	  	} else if (proTypeId.equals("29")) {
				      	      		view = inflater.inflate(R.layout.sort_item_six, parent, false);
				      	  	} else if (proTypeId.equals("36")) {
				      	      		view = inflater.inflate(R.layout.sort_item_seven, parent, false);
				      	  	} else if (proTypeId.equals("35")) {
				      	      		view = inflater.inflate(R.layout.sort_item_eight, parent, false);
				      	  	} else if (proTypeId.equals("39")) {
				      	      		view = inflater.inflate(R.layout.sort_item_nine, parent, false);
				      	  	} else if (proTypeId.equals("37")) {
				      	      		view = inflater.inflate(R.layout.sort_item_ten, parent, false);
				      	  	} else if (proTypeId.equals("38")) {
						view = inflater.inflate(R.layout.sort_item_eve, parent, false);
					}
					holder1 = new ViewHolder1();
					holder2 = null;		
					holder1.tvLetter = (TextView) view.findViewById(R.id.catalog);
					holder1.title = (TextView) view.findViewById(R.id.title);
					holder1.title1 = (TextView) view.findViewById(R.id.title1);
					holder1.title2 = (TextView) view.findViewById(R.id.title2);
					holder1.title3 = (TextView) view.findViewById(R.id.title3);
					holder1.total = (TextView) view.findViewById(R.id.total);
					holder1.total1 = (TextView) view.findViewById(R.id.total1);
					holder1.total2 = (TextView) view.findViewById(R.id.total2);
					holder1.total3 = (TextView) view.findViewById(R.id.total3);
					holder1.botal = (TextView) view.findViewById(R.id.botal);
					holder1.botal1 = (TextView) view.findViewById(R.id.botal1);
					holder1.botal2 = (TextView) view.findViewById(R.id.botal2);
					holder1.botal3 = (TextView) view.findViewById(R.id.botal3);
					// The holder travels with the view in its tag so recycled views skip the
					// findViewById calls.
					view.setTag(holder1);
				} else{
					view = inflater.inflate(R.layout.sort_item, parent, false);
					holder1 = null;
					holder2 = new ViewHolder2();
					holder2.tvTitle = (TextView) view.findViewById(R.id.title);
					holder2.tvLetter = (TextView) view.findViewById(R.id.catalog);
					view.setTag(holder2);
				}
			} else {
				// A recycled view arrives here only with the same view type, so this cast matches
				// the holder stored when it was inflated.
				if(type == TYPE_1){
					holder1 = (ViewHolder1) view.getTag();
					holder2 = null;
				} else if(type == TYPE_2){
					holder2 = (ViewHolder2)view.getTag();
					holder1 = null;
				}
			}
			
			if(type == TYPE_1){
				// For the header only the catalog label is filled; the other title and total
				// fields are looked up but not set here.
				holder1.tvLetter.setText("热门品牌");
			} else{
				//根据position获取分类的首字母的char ascii值
				PersonDto mContent = list.get(position-1);
				// The section is the character code of the entry's first sort letter, for example
				// 'A' gives 65.
				int section = getSectionForPosition(position-1);
				
				holder2.tvTitle.setText(mContent.getName());
				
				//如果是本身则显示
				if(position-1 == getPositionForSection(section)){
					// The letter shows only on the first entry of its section: with A, A, B, rows
					// 1 and 3 show A and B, and row 2 hides its letter.
					holder2.tvLetter.setVisibility(View.VISIBLE);
					holder2.tvLetter.setText(mContent.getSortLetters());
				} else{
					holder2.tvLetter.setVisibility(View.GONE);	
				}
			}
			return view;
		}

		final class ViewHolder2 {
			TextView tvLetter;
			TextView tvTitle;
		}
		final class ViewHolder1 {
			TextView title;
			TextView total;
			TextView botal;
			TextView title1;
			TextView total1;
			TextView botal1;
			TextView title2;
			TextView total2;
			TextView botal2;
			TextView title3;
			TextView total3;
			TextView botal3;
			TextView tvLetter;
		}
		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			// Linear scan that returns the first matching index, so duplicates resolve to the
			// earliest entry, and returns -1 when nothing matches.
			for (int i = 0; i < list.size(); i++) {
				String sortStr = list.get(i).getSortLetters();
				// Uppercases before comparing; each entry's sort letters must be non-empty or
				// charAt(0) throws.
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the first sort character's code as stored, without uppercasing, for example
			// 'B' gives 66.
			return list.get(position).getSortLetters().charAt(0);
		}

		private String getAlpha(String str) {
			// Takes the first non-space character uppercased: " apple" gives "A", while "3d" fails
			// the A–Z test and gives "#".
			String  sortStr = str.trim().substring(0, 1).toUpperCase();
			//正则表达式，判断首字母是否是英文字母
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}

	}
}
