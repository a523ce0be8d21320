/*
 * A bottom-sliding popup that lists titled sections of checkbox options, three per row, and lets
 * the user tick up to five option keys across all sections. Callers fill titlelist, arrlist and
 * maplist through the setters before showing it, and PopAdapter builds one list item per section
 * from them. Checkbox listeners add and remove keys in boxvallist, which is the caller's own list,
 * and add and remove labels in boxtextlist. The confirm button passes brandRel and both lists to
 * DvisoryEquipmentActivity.showValue and closes. Cancel, or a release above the content, only
 * closes.
 */
package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.dvisory.DvisoryEquipmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EquipmentTypeBrand extends PopupWindow {
	private PopupWindow popupWindow;
	private ListView listView;
	private TextView reset,topbar_title,submit;
	private Button btn_cancel,btn_true;
	/**
	 * Per-section maps from option key to the label shown on its checkbox; index i lines up with
	 * titlelist and arrlist.
	 */
	private List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
	/**
	 * Per-section ordered option keys; each key becomes a checkbox tag, and its map lookup becomes
	 * the checkbox text.
	 */
	private List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
	private List<String> titlelist =new ArrayList<String>();
	 /**
	  * Gathers checkboxes that were preselected or ticked; entries are only ever added, and every
	  * getView call can add new boxes for the same keys.
	  */
	 private  List<CheckBox> boxlist = new ArrayList<CheckBox>();
	 /**
	  * Selected keys; the constructor swaps in the caller's list, so each add and remove below
	  * changes that list in place, even if the popup is later cancelled.
	  */
	 private ArrayList<String> boxvallist=new ArrayList<String>();
	 /**
	  * Labels of boxes ticked while this popup is open; it starts empty, so preselected keys have
	  * no label here.
	  */
	 private ArrayList<String> boxtextlist=new ArrayList<String>();
	private Context context;
	private DvisoryEquipmentActivity dvisoryEquipmentActivity;
	/** 创建 */
	public EquipmentTypeBrand(final Context context,ArrayList<String> boxvallist,final DvisoryEquipmentActivity dvisoryEquipmentActivity,String title, final String brandRel) {
		  this.context = context;
		  this.boxvallist=boxvallist;
		  this.dvisoryEquipmentActivity=dvisoryEquipmentActivity;
	      // The adapter is attached before any setter runs and reads the list fields on each call,
	      // so the setters must run before the list lays out; nothing notifies it of later
	      // changes.
	      View view = LayoutInflater.from(context).inflate(R.layout.my_poowindow, null);
            //侧边ListView
	        listView = (ListView)view.findViewById(R.id.listView);
	        listView.setAdapter(new PopAdapter());
	        listView.setFocusableInTouchMode( true );
	        listView.setFocusable( true );
	        //取消btn
	        btn_cancel=(Button) view.findViewById(R.id.button1);
	        btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
				}
			});
	        //确定btn
	        btn_true=(Button) view.findViewById(R.id.button2);
	        btn_true.setVisibility(View.VISIBLE);
	        btn_true.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Sends the same list object the checkbox listeners have been editing, so the
					// activity gets the live selection of at most five keys.
					dvisoryEquipmentActivity.showValue(brandRel, boxvallist, boxtextlist);
					dismiss();
				}
			});
          topbar_title=(TextView) view.findViewById(R.id.topbar_title);
          topbar_title.setText(title);
          
          this.setContentView(view);
          
          this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);//如果不设置宽高就不显示
          this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
           this.setFocusable(true);
          
          this.setAnimationStyle(R.style.AnimBottom);
          
          ColorDrawable dw = new ColorDrawable(0xb0000000);
           this.setBackgroundDrawable(dw);
           
           // 点击弹窗内容区域上方时关闭
           view.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	int height = view.findViewById(R.id.pop_layout).getTop();
	                int y=(int) event.getY();
	                if(event.getAction()==MotionEvent.ACTION_UP){
	                   if(y<height){
	                       dismiss();
	                   }
	                }
	                return true;
	            }
			});
	}

      /**
       * Builds one list item per section with getCount from titlelist, so arrlist and maplist need
       * at least that many entries.
       */
      private final class PopAdapter extends BaseAdapter {
    	@Override
		public int getCount() {
			return titlelist.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// Inflates a fresh item and ignores convertView, so a section scrolled back into view
			// gets new checkboxes whose ticks are re-read from boxvallist.
			view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
			holder = new ViewHolder();
			view.setTag(holder);
			RelativeLayout title_bar_ly=(RelativeLayout) view.findViewById(R.id.title_bar_ly);
			title_bar_ly.setVisibility(View.GONE);
			holder.topbar_title=(TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine=(LinearLayout) view.findViewById(R.id.girdLine);
			holder.topbar_title.setText(titlelist.get(position));
			// 每行三个选项
			for (int i = 0; i < arrlist.get(position).size(); i+=3) {
				LinearLayout linelayout;
				// Only when the application's MODEL string equals this identifier is
				// my_popwindow_line_1 used; any other value takes my_popwindow_line.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				} else{
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}
				final CheckBox checkBox=(CheckBox) linelayout.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));
				// The tick is set before the listener is attached, so marking a preselected key
				// here does not add it to boxvallist again.
				if(boxvallist.contains(arrlist.get(position).get(i))){
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						if(isChecked){
							// Caps the selection at five. A sixth tick is undone by
							// setChecked(false), which re-enters this listener with isChecked
							// false, and the removes then find nothing to drop, leaving five.
							if(boxvallist.size() >= 5){
								checkBox.setChecked(false);
			 	            }else{
			 	            	boxlist.add(checkBox);
			 	            	boxvallist.add(buttonView.getTag().toString());
			 	            	boxtextlist.add(buttonView.getText().toString());
			 	            }
							
						}else{
							// ArrayList.remove(Object) drops the first equal entry and does
							// nothing if none exists, as with the missing label of a preselected
							// box.
							boxvallist.remove(buttonView.getTag().toString());
							boxtextlist.remove(buttonView.getText().toString());
						}
					}
				});
				
				final CheckBox checkBox1=(CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Same as i+1 >= size; INVISIBLE keeps the empty slot's space in the row.
				if(i+1>arrlist.get(position).size()-1){
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
				checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
				checkBox1.setTag(arrlist.get(position).get(i+1));
				if(boxvallist.contains(arrlist.get(position).get(i+1))){
					checkBox1.setChecked(true);
					boxlist.add(checkBox1);
				}
				// Same five-key cap and removal rules as the row's first box.
				checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						if(isChecked){
							if (boxvallist.size() >= 5) {
								checkBox1.setChecked(false);
							} else {
								boxlist.add(checkBox1);
								boxvallist.add(buttonView.getTag().toString());
								boxtextlist.add(buttonView.getText().toString());
								
							}
						}else{
							boxvallist.remove(buttonView.getTag().toString());
							boxtextlist.remove(buttonView.getText().toString());
						}
					}
				});
				
				}
				final CheckBox checkBox2=(CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Hides the third slot when key i+2 does not exist, e.g. i 3 with 5 keys.
				if(i+2>arrlist.get(position).size()-1){
					checkBox2.setVisibility(View.INVISIBLE);
				}else{
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
					checkBox2.setTag(arrlist.get(position).get(i+2));
				if(boxvallist.contains(arrlist.get(position).get(i+2))){
					checkBox2.setChecked(true);
					boxlist.add(checkBox2);
				}	
				checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						if(isChecked){
							if (boxvallist.size() >= 5) {
								checkBox2.setChecked(false);
							} else {
								boxlist.add(checkBox2);
								boxvallist.add(buttonView.getTag().toString());
								boxtextlist.add(buttonView.getText().toString());
								
							}
						}else{
							boxvallist.remove(buttonView.getTag().toString());
							boxtextlist.remove(buttonView.getText().toString());
						}
					}
				});
			
				}
				// Rows are appended in key order beneath the section title.
				holder.girdLine.addView(linelayout);
			}
			return view;
		}
		 private final class ViewHolder {
			LinearLayout girdLine; 
			 private TextView topbar_title;
		}

      } 
     
         /**
          * Forwards to the inner ListView; each item is a whole section, and getItem returns null,
          * so a listener should rely on the position only.
          */
         public  void setOnItemClickListener(AdapterView.OnItemClickListener listener){
               listView.setOnItemClickListener(listener);
        }

	public List<String> getTitlelist() {
		return titlelist;
	}
	/**
	 * Replaces the section titles the adapter counts; call before showing.
	 */
	public void setTitlelist(List<String> titlelist) {
		this.titlelist = titlelist;
	}

	public List<Map<String,String>> getMaplist() {
		return maplist;
	}
	/**
	 * Each map should hold a label for every key in the matching arrlist entry.
	 */
	public void setMaplist(List<Map<String,String>> maplist) {
		this.maplist = maplist;
	}

	public List<ArrayList<String>> getArrlist() {
		return arrlist;
	}

	/**
	 * Key lists must line up by index with titlelist and maplist.
	 */
	public void setArrlist(List<ArrayList<String>> arrlist) {
		this.arrlist = arrlist;
	}
	
	
}
