/*
 * Shows a focusable, full-width popup that lists groups of check boxes, one group per title, and
 * reports the chosen values to a ToBuyBengFragment. The caller fills three parallel lists through
 * the setters: titles, the ordered value keys of each group, and a key-to-label map for each
 * group. The inner adapter turns each group into rows of three check boxes. The selected keys live
 * in the list passed to the constructor; it decides which boxes start checked, and the check
 * listeners edit it in place. Confirm passes brandRel, that list and the collected labels to
 * showValue and then closes; cancel, or a touch released above the content, only closes.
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
import com.evtanor.secondhandsinks.tobuy.ToBuyBengFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyBengWindowBrand extends PopupWindow {
	/**
	 * For each group, maps a value key to the label shown on its check box; the index matches
	 * titlelist.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();  
    /**
     * For each group, the value keys in display order; the adapter takes them three to a row, so
     * indexes 0 to 2 form the first row.
     */
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();  
    private List<String> titlelist = new ArrayList<String>();  
    private List<CheckBox> boxlist=new ArrayList<CheckBox>();
    /**
     * Selected keys. The constructor replaces this with the caller's list, so every add and remove
     * made by the check listeners lands in that same list object.
     */
    private ArrayList<String> boxvallist = new ArrayList<String>();
    /**
     * Labels added only by the check listeners; boxes that start checked are set before their
     * listener exists, so their labels are not in this list.
     */
    private ArrayList<String> boxtextlist = new ArrayList<String>();
    private PopupWindow popupWindow;
	private Button btn_true;
	private Button btn_cancel;
	private TextView topbar_title;
	private ListView listView;
	private Context context;
	private ToBuyBengFragment toBuyWajiFragment;
	private TextView submit;
	private TextView reset;
	/**
	 * brandRel is never shown; it is only forwarded to showValue when confirm is pressed.
	 */
	public MyBengWindowBrand(final Context context,ArrayList<String> boxvallist,final ToBuyBengFragment toBuyWajiFragment,String title,final String brandRel){
		this.context = context;
		this.boxvallist = boxvallist;
		this.toBuyWajiFragment = toBuyWajiFragment;
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);
		
		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter reads titlelist, arrlist and maplist only when the list view asks for rows,
		// so the setters must fill them before the popup is laid out. Nothing here calls
		// notifyDataSetChanged.
		listView.setAdapter(new PopAdapter());
		
		listView.setFocusableInTouchMode(true);  
		listView.setFocusable(true);  
		
		btn_cancel = (Button) view.findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				dismiss();
			}
		});
		btn_true = (Button) view.findViewById(R.id.button2);
		btn_true.setVisibility(View.VISIBLE);
		btn_true.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// boxvallist here is the constructor argument, the same object as the field, so
				// the fragment receives the live selection list and not a snapshot.
				toBuyWajiFragment.showValue(brandRel,boxvallist,boxtextlist);
				dismiss();
			}
		});
		topbar_title = (TextView)view.findViewById(R.id.topbar_title);
		topbar_title.setText(title);
		
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// dismiss when the touch is released above the popup content
				int height = view.findViewById(R.id.pop_layout).getTop();
				// Only ACTION_UP is tested. If pop_layout starts 300 px down, a release at y=120
				// dismisses and one at y=400 does not. A press that starts above the content but
				// is released inside it does not dismiss.
				int y = (int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					
					if(y < height){
						dismiss();
					}
				}
				
				// Returning true for every event, not only ACTION_UP, keeps the root receiving the
				// rest of a gesture that began on it.
				return true;
			}
		});
	}
	/**
	 * The listener goes to the inner ListView, so a click reports the position of a whole group
	 * row.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		listView.setOnItemClickListener(onItemClickListener);
		
	}
	public List<String> getTitlelist() {
		return titlelist;
	}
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
	private final class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per title, so arrlist and maplist must hold at least as many entries as
			// titlelist, or getView fails with an index error.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
    	    // A new item view is inflated on every call and convertView is not reused. Rebuilt
    	    // rows get new check boxes, whose checked state comes back from boxvallist each time.
    	    View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
    	    viewHolder = new ViewHolder();
    	    view.setTag(viewHolder);
    	    RelativeLayout title_bar_ly = (RelativeLayout)view.findViewById(R.id.title_bar_ly);
    	    title_bar_ly.setVisibility(View.GONE);
    	    
    	    viewHolder.topbar_title = (TextView)view.findViewById(R.id.topbar_title);
    	    viewHolder.girdLine =(LinearLayout)view.findViewById(R.id.girdLine);
    		viewHolder.topbar_title.setText(titlelist.get(position));
    		
    		// The loop below steps by three. Seven keys give rows starting at 0, 3 and 6; zero
    		// keys give no rows and a group with only its title.
    		int childcount= arrlist.get(position).size();
    		// three check boxes per line; at most five selections in total
    		if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
    			for(int i = 0; i < childcount; i=i+3){
    	        	LinearLayout linelayout = null;
    	        	linelayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
		        	CheckBox checkBox = (CheckBox)linelayout.findViewById(R.id.checkbox);
		        	// The label is looked up by key in this group's map; a key missing from the
		        	// map gives a null label.
		        	checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
					checkBox.setTag(arrlist.get(position).get(i));
					// The box is checked before its listener is attached, so this setChecked fires
					// no callback and the key is not added to boxvallist a second time.
					if(boxvallist.contains(arrlist.get(position).get(i))){
						checkBox.setChecked(true);
						boxlist.add(checkBox);
					}
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, checkBox, isChecked);
							if(isChecked){
								// The limit of five spans all groups, because boxvallist is
								// shared. With five keys selected, checking a sixth box calls
								// setChecked(false); that re-enters this listener with isChecked
								// false, the remove finds no matching tag, and the size stays
								// five.
								if(boxvallist.size() >= 5){
									checkBox.setChecked(false);
								}else{
									boxlist.add((CheckBox) checkBox);
									boxvallist.add(checkBox.getTag().toString());
									boxtextlist.add(checkBox.getText().toString());
								}
								
							}else{
								// remove(Object) drops only the first equal string. Unchecking a
								// box that started checked finds no label in boxtextlist, so that
								// list is left unchanged.
								boxvallist.remove(checkBox.getTag().toString());
								boxtextlist.remove(checkBox.getText().toString());
							}
						}
					});
		        	CheckBox checkBox1 = (CheckBox)linelayout.findViewById(R.id.checkbox1);
		        	// This is the same test as i+1 >= size. With 7 keys the last row starts at
		        	// i=6, and 7 > 6 hides this box. INVISIBLE, unlike GONE, keeps the slot's
		        	// width, so the columns stay aligned.
		        	if((i+1) > (arrlist.get(position).size()-1)){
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
		        			public void onCheckedChanged(CompoundButton checkBox1, boolean isChecked) {
		        				VdsAgent.onCheckedChanged(this, checkBox1, isChecked);
		        				if(isChecked){
		        					if(boxvallist.size() >= 5){
										checkBox1.setChecked(false);
									}else{
										boxlist.add((CheckBox)checkBox1);
			        					boxvallist.add(checkBox1.getTag().toString());
			        					boxtextlist.add(checkBox1.getText().toString());
									}
		        					
		        				}else{
		        					boxvallist.remove(checkBox1.getTag().toString());
		        					boxtextlist.remove(checkBox1.getText().toString());
		        				}
		        			}
		        		});
		        	}
		        	CheckBox checkBox2 = (CheckBox)linelayout.findViewById(R.id.checkbox2);
		        	// With 8 keys the last row starts at i=6. For the second slot, 7 > 7 is false,
		        	// so it is shown; for this slot, 8 > 7 hides it.
		        	if((i+2)> (arrlist.get(position).size()-1)){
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
		        			public void onCheckedChanged(CompoundButton checkBox2, boolean isChecked) {
		        				VdsAgent.onCheckedChanged(this, checkBox2, isChecked);
		        				if(isChecked){
		        					if(boxvallist.size() >= 5){
		        						checkBox2.setChecked(false);
									}else{
										boxlist.add((CheckBox)checkBox2);
			        					boxvallist.add(checkBox2.getTag().toString());
			        					boxtextlist.add(checkBox2.getText().toString());
									}
		        				}else{
		        					boxvallist.remove(checkBox2.getTag().toString());
		        					boxtextlist.remove(checkBox2.getText().toString());
		        				}
		        			}
		        		});
		        	}
		        	// Rows are appended to girdLine in key order, so the grid reads left to right
		        	// and then downward.
		        	viewHolder.girdLine.addView(linelayout);
    			}
    		}else{
    			// This loop builds the same three-slot rows as the first branch; only the inflated
    			// layout differs.
    			for(int i = 0; i < childcount; i=i+3){
    	        	LinearLayout linelayout = null;
					
					linelayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
		        	CheckBox checkBox = (CheckBox)linelayout.findViewById(R.id.checkbox);
		        	checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
					checkBox.setTag(arrlist.get(position).get(i));
					// As in the first branch, the checked state is restored before the listener is
					// attached, so the key is not added again.
					if(boxvallist.contains(arrlist.get(position).get(i))){
						checkBox.setChecked(true);
						boxlist.add(checkBox);
					}
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, checkBox, isChecked);
							if(isChecked){
								// This is the same shared limit of five. A rejected check is
								// undone by setChecked(false), which runs the remove path and
								// finds nothing to remove.
								if(boxvallist.size() >= 5){
									checkBox.setChecked(false);
								}else{
									boxlist.add((CheckBox) checkBox);
									boxvallist.add(checkBox.getTag().toString());
									boxtextlist.add(checkBox.getText().toString());
								}
								
							}else{
								boxvallist.remove(checkBox.getTag().toString());
								boxtextlist.remove(checkBox.getText().toString());
							}
						}
					});
		        	CheckBox checkBox1 = (CheckBox)linelayout.findViewById(R.id.checkbox1);
		        	// The second slot is hidden when i+1 runs past the last key index.
		        	if((i+1) > (arrlist.get(position).size()-1)){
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
		        			public void onCheckedChanged(CompoundButton checkBox1, boolean isChecked) {
		        				VdsAgent.onCheckedChanged(this, checkBox1, isChecked);
		        				if(isChecked){
		        					if(boxvallist.size() >= 5){
										checkBox1.setChecked(false);
									}else{
										boxlist.add((CheckBox)checkBox1);
			        					boxvallist.add(checkBox1.getTag().toString());
			        					boxtextlist.add(checkBox1.getText().toString());
									}
		        					
		        				}else{
		        					boxvallist.remove(checkBox1.getTag().toString());
		        					boxtextlist.remove(checkBox1.getText().toString());
		        				}
		        			}
		        		});
		        	}
		        	CheckBox checkBox2 = (CheckBox)linelayout.findViewById(R.id.checkbox2);
		        	// The third slot is hidden when i+2 runs past the last key index. Exactly one
		        	// slot shows when size minus i is 1.
		        	if((i+2)> (arrlist.get(position).size()-1)){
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
		        			public void onCheckedChanged(CompoundButton checkBox2, boolean isChecked) {
		        				VdsAgent.onCheckedChanged(this, checkBox2, isChecked);
		        				if(isChecked){
		        					if(boxvallist.size() >= 5){
		        						checkBox2.setChecked(false);
									}else{
										boxlist.add((CheckBox)checkBox2);
			        					boxvallist.add(checkBox2.getTag().toString());
			        					boxtextlist.add(checkBox2.getText().toString());
									}
		        				}else{
		        					boxvallist.remove(checkBox2.getTag().toString());
		        					boxtextlist.remove(checkBox2.getText().toString());
		        				}
		        			}
		        		});
		        	}
		        	// Each finished row is appended beneath the previous one in this group.
		        	viewHolder.girdLine.addView(linelayout);
    			}
    		}
    		
            // The row holds a group title and every check-box line built above; its ViewHolder tag
            // is set but never read in this adapter.
            return view;
		}
		private final class ViewHolder{
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
