/*
 * Builds a bottom-anchored popup that lists titled sections of selectable values as check boxes
 * laid out three per row, and hands the chosen values back to a ToBuyWajiFragment. The caller
 * passes the already selected values, then fills the sections through setTitlelist, setArrlist and
 * setMaplist before the list is laid out, because the adapter reads those fields only when it
 * builds rows. Each check box edits the shared selection list directly, with a cap of five values.
 * Confirming calls showValue with the values and their labels, then dismisses.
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
import com.evtanor.secondhandsinks.tobuy.ToBuyWajiFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义pop控件
 */
public class MySicWindowBrand extends PopupWindow {
	/**
	 * One map per section, from a value to the label its check box shows; it must have an entry
	 * for each value listed in arrlist at the same index.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String,String>>();
	/**
	 * One ordered list of values per section; this order sets which row and column each check box
	 * takes.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	/**
	 * Section headers; only this list's size sets the row count, so arrlist and maplist need at
	 * least as many entries.
	 */
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/**
	 * The constructor replaces this with the caller's list, so every check and uncheck changes
	 * that same list object, and confirm passes it on.
	 */
	private ArrayList<String> boxvallist = new ArrayList<String>();
	/**
	 * Labels of the values checked by the user in this popup, added and removed in step with
	 * boxvallist.
	 */
	private ArrayList<String> boxtextlist = new ArrayList<String>();
	private Context context;
	private ListView listView;
	private PopupWindow popupWindow;
	private Button btn_cancel;
	private Button btn_true;
	private TextView topbar_title;
	private ToBuyWajiFragment toBuyWajiFragment;

	public MySicWindowBrand(Context context,ArrayList<String> boxvallist,final ToBuyWajiFragment toBuyWajiFragment,String title,final String brandRel) {
		this.context = context;
		this.boxvallist=boxvallist;
		this.toBuyWajiFragment=toBuyWajiFragment;
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter holds no data of its own and reads titlelist, arrlist and maplist at each
		// call, so the setters below take effect on the next layout.
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);  
        listView.setFocusable(true); 

        btn_cancel = (Button) view.findViewById(R.id.button1);// 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Cancel only dismisses; values already checked or unchecked stay changed in
                // boxvallist.
                dismiss();
            }
        });
        btn_true = (Button) view.findViewById(R.id.button2);// 确定按钮
        btn_true.setVisibility(View.VISIBLE);
        btn_true.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
            	// Passes brandRel unchanged, so the fragment can tell which filter the values
            	// belong to.
            	toBuyWajiFragment.showValue(brandRel,boxvallist,boxtextlist);
                dismiss();
            }
        });
       
        topbar_title=(TextView) view.findViewById(R.id.topbar_title);
        topbar_title.setText(title);
		
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);// 动画效果
		// ARGB value: semi-transparent black drawn behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 点击弹窗内容区域以上的部分时关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout marks where the visible panel begins; a finger lifted
				// above that line counts as a tap outside. Returning true consumes every touch on
				// the root view.
				int height = view.findViewById(R.id.pop_layout).getTop();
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
	 * Forwards straight to the list, so the listener receives whole section rows, not single check
	 * boxes.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
		listView.setOnItemClickListener(mOnItemClickListener);
	}
	
	public List<String> getTitlelist() {
		return titlelist;
	}
	/**
	 * Replaces the reference rather than copying, so later changes to the passed list are seen by
	 * the adapter.
	 */
	public void setTitlelist(List<String> titlelist) {
		this.titlelist = titlelist;
	}
	
	
	public List<Map<String, String>> getMaplist() {
		return maplist;
	}
	public void setMaplist(List<Map<String, String>> maplist) {
		this.maplist = maplist;
	}
	public List<ArrayList<String>> getArrlist() {
		return arrlist;
	}
	public void setArrlist(List<ArrayList<String>> arrlist) {
		this.arrlist = arrlist;
	}


	// 内部类
	private final class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; callers work with positions only.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh section view on every call and ignores convertView, so the check boxes
		 * and listeners are rebuilt each time a section scrolls into view.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			RelativeLayout title_bar_ly=(RelativeLayout) view.findViewById(R.id.title_bar_ly);
			// The item layout's own title bar is hidden; the header text is still set on
			// topbar_title below.
			title_bar_ly.setVisibility(View.GONE);
			holder.topbar_title=(TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			holder.topbar_title.setText(titlelist.get(position));
			// 每行三个复选框
			for (int i = 0; i < arrlist.get(position).size(); i++) {
				// Only every third index starts a row, and that row shows values i, i+1 and i+2.
				// With 7 values, rows start at 0, 3 and 6, and the last row shows only value 6.
				if(i%3==0){
					LinearLayout linelayout;
					// When the app's MODEL value matches this one string, a separate line layout
					// is used; both must contain checkbox, checkbox1 and checkbox2.
					if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
						linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
								R.layout.my_popwindow_line_1, null);
					} else {
						linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
								R.layout.my_popwindow_line, null);
					}
					
					final CheckBox checkBox=(CheckBox) linelayout.findViewById(R.id.checkbox);
					checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
					checkBox.setTag(arrlist.get(position).get(i));
					// Preselection happens before the listener is attached, so restoring a checked
					// state does not add the value to boxvallist again.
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
	                    		
	                    		// The cap counts every value in boxvallist, preselected ones
	                    		// included. Unchecking here re-enters this listener with false,
	                    		// and the removal finds no such value because none was added in
	                    		// this call.
	                    		if(boxvallist.size()>=5){
	                    			checkBox.setChecked(false);
	                    		}else{
	                    			boxlist.add(checkBox);
	                    			boxvallist.add(buttonView.getTag().toString());
	                    			boxtextlist.add(buttonView.getText().toString());
	                    		}
	                    	}else{
	                    		// Removes by value, so if a value appears twice only its first
	                    		// copy goes.
	                    		boxvallist.remove(buttonView.getTag().toString());
	                    		boxtextlist.remove(buttonView.getText().toString());
	                    	}
	                    }
	                }); 
					final CheckBox checkBox1=(CheckBox) linelayout.findViewById(R.id.checkbox1);
					// Hidden with INVISIBLE rather than GONE so a short last row keeps its three
					// column widths.
					if((i+1)>arrlist.get(position).size()-1){
						checkBox1.setVisibility(View.INVISIBLE);
					}else{
						checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
						checkBox1.setTag(arrlist.get(position).get(i+1));
						if(boxvallist.contains(arrlist.get(position).get(i+1))){
							checkBox1.setChecked(true);
							boxlist.add(checkBox1);
						}
						checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
		                    @Override
		                    @Instrumented
		                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                    	VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		                    	if(isChecked){
		                    		if(boxvallist.size()>=5){
		                    			checkBox1.setChecked(false);
		                    		}else{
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
					if((i+2)>arrlist.get(position).size()-1){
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
		                    		if(boxvallist.size()>=5){
		                    			checkBox2.setChecked(false);
		                    		}else{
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
					// Rows are appended in value order into the section's grid container.
					holder.girdLine.addView(linelayout);
				}
				
			}
			return view;
		}

		/**
		 * Attached as the view tag, but since convertView is never reused its fields are only read
		 * in the same call.
		 */
		private final class ViewHolder {
			LinearLayout girdLine;
			TextView topbar_title;
		}
	}
}
