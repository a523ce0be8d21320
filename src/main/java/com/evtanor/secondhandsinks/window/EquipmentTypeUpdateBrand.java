/*
 * A bottom-sliding popup for the update screen that shows titled sections of checkbox options,
 * three per row, with at most five keys ticked in total. The setters supply section titles,
 * per-section key lists and key-to-label maps, which PopAdapter turns into one list item per
 * section. Tick changes edit boxvallist, the very list the caller passed in, and boxtextlist.
 * Confirming hands brandRel and both lists to DvisoryEquipmentUpdateActivity.showValue and closes.
 * Cancel, or a release above the content, just closes.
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
import com.evtanor.secondhandsinks.dvisory.DvisoryEquipmentUpdateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EquipmentTypeUpdateBrand extends PopupWindow {
	private PopupWindow popupWindow;
	private ListView listView;
	private TextView reset,topbar_title,submit;
	private Button btn_cancel,btn_true;
	/**
	 * One key-to-label map per section, indexed like titlelist and arrlist.
	 */
	private List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
	/**
	 * One ordered key list per section; a key becomes a checkbox tag and its mapped value the
	 * visible text.
	 */
	private List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
	private List<String> titlelist =new ArrayList<String>();
	 /**
	  * Receives every preselected or newly ticked checkbox and never drops any; re-rendering a
	  * section adds new boxes again.
	  */
	 private  List<CheckBox> boxlist = new ArrayList<CheckBox>();
	 /**
	  * The constructor replaces this with the caller's list, so all edits land in that list
	  * directly, whether or not confirm is pressed.
	  */
	 private ArrayList<String> boxvallist=new ArrayList<String>();
	 /**
	  * Starts empty and only gains labels ticked during this popup, so preselected keys lack a
	  * label entry.
	  */
	 private ArrayList<String> boxtextlist=new ArrayList<String>();
	private Context context;
	private DvisoryEquipmentUpdateActivity dvisoryEquipmentActivity;
	/** 创建 */
	public EquipmentTypeUpdateBrand(final Context context,ArrayList<String> boxvallist,final DvisoryEquipmentUpdateActivity dvisoryEquipmentActivity,String title,final String brandRel) {
		  this.context = context;
		  this.boxvallist=boxvallist;
		  this.dvisoryEquipmentActivity=dvisoryEquipmentActivity;
	      // PopAdapter reads the list fields at call time and is never notified, so the setters
	      // must be called before the popup is shown.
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
					// The list passed here is the one the listeners mutate, so showValue sees the
					// current ticks, five at most.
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
       * One item per entry in titlelist; arrlist and maplist are indexed by the same position.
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
			// A new item is inflated every time and convertView is ignored, so checkbox state
			// comes only from boxvallist.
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
				// A different row layout is inflated only when the application's MODEL string
				// matches this identifier.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				} else{
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}
				final CheckBox checkBox=(CheckBox) linelayout.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));
				// The tick comes before setOnCheckedChangeListener, so it does not fire the
				// listener and duplicate the key.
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
							// At five keys, a new tick is reverted; the revert calls this listener
							// with false, and removing absent values changes nothing.
							if(boxvallist.size() >= 5){
								checkBox.setChecked(false);
			 	            }else{
			 	            	boxlist.add(checkBox);
			 	            	boxvallist.add(buttonView.getTag().toString());
			 	            	boxtextlist.add(buttonView.getText().toString());
			 	            }
							
						}else{
							// Removes the first matching key and label by value; an absent label
							// is a no-op.
							boxvallist.remove(buttonView.getTag().toString());
							boxtextlist.remove(buttonView.getText().toString());
						}
					}
				});
				
				final CheckBox checkBox1=(CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Hidden when key i+1 is past the end; INVISIBLE keeps its column space.
				if(i+1>arrlist.get(position).size()-1){
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
				checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
				checkBox1.setTag(arrlist.get(position).get(i+1));
				if(boxvallist.contains(arrlist.get(position).get(i+1))){
					checkBox1.setChecked(true);
					boxlist.add(checkBox1);
				}
				// Applies the same cap of five and the same value-based removal as the first box.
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
				// Hidden when key i+2 is past the end, e.g. i 0 with 2 keys.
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
				// Appends the finished row below the section title.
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
          * Positions reported to the listener are section indexes; getItem gives null for each.
          */
         public  void setOnItemClickListener(AdapterView.OnItemClickListener listener){
               listView.setOnItemClickListener(listener);
        }

	public List<String> getTitlelist() {
		return titlelist;
	}
	/**
	 * Sets the sections to display; changes after layout are not picked up.
	 */
	public void setTitlelist(List<String> titlelist) {
		this.titlelist = titlelist;
	}

	public List<Map<String,String>> getMaplist() {
		return maplist;
	}
	/**
	 * Every key in arrlist's matching entry should have a label here.
	 */
	public void setMaplist(List<Map<String,String>> maplist) {
		this.maplist = maplist;
	}

	public List<ArrayList<String>> getArrlist() {
		return arrlist;
	}

	/**
	 * Must match titlelist and maplist in order and length.
	 */
	public void setArrlist(List<ArrayList<String>> arrlist) {
		this.arrlist = arrlist;
	}
	
	
}
