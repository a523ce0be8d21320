/*
 * Shows a popup of selectable values grouped under titles, each title row laying its values out as
 * checkboxes three to a line. The caller fills the lists titlelist, arrlist and maplist, which
 * line up by position, before the list is laid out, because the adapter reads those fields
 * whenever it builds rows. Checking a box adds its key to boxvallist, which is the caller's own
 * list held by reference, and its label to boxtextlist. A new check is refused once five keys are
 * held. The confirm button hands both lists, with brandRel, to the fragment's showValue and closes
 * the popup.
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
import com.evtanor.secondhandsinks.tobuy.ToBuyQiFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyQiWindowBrand extends PopupWindow {
	private Button btn_cancel;
	private Button btn_true;
	private ListView listView;
	/**
	 * Per row position: maplist maps each value key to its label, arrlist holds the keys in
	 * display order, and titlelist holds the row's title.
	 */
	private List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
	private List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
	private List<String> titlelist=new ArrayList<String>();
	private TextView topbar_title;
	private Context context;
	private PopupWindow popupWindow;
	private TextView reset;
	private List<CheckBox> boxlist=new ArrayList<CheckBox>();
	/**
	 * The constructor replaces this with the caller's list, so checks and unchecks change that
	 * list in place, and its keys decide which boxes start checked.
	 */
	private ArrayList<String> boxvallist=new ArrayList<String>();
	/**
	 * Labels of boxes checked in this popup, in the order they were checked; it starts empty.
	 */
	private ArrayList<String> boxtextlist=new ArrayList<String>();
	private TextView submit;
	private ToBuyQiFragment toBuyWajiFragment;

	public MyQiWindowBrand(final Context context,final ArrayList<String> boxvallist,final ToBuyQiFragment toBuyWajiFragment,String title,final String brandRel) {
		this.context=context;
		this.boxvallist=boxvallist;
		this.toBuyWajiFragment=toBuyWajiFragment;
		final View view = LayoutInflater.from(context).inflate(R.layout.my_poowindow, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		btn_cancel = (Button) view.findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
		btn_true = (Button) view.findViewById(R.id.button2);
		btn_true.setVisibility(View.VISIBLE);
		btn_true.setOnClickListener(new View.OnClickListener() {
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				toBuyWajiFragment.showValue(brandRel,boxvallist,boxtextlist);
				dismiss();
			}
		});
		topbar_title=(TextView) view.findViewById(R.id.topbar_title);
		topbar_title.setText(title);
		this.setContentView(view);//popwindow的布局
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// dismiss when the touch is released above the popup content
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top is in the same coordinates as event.getY() on the root view. A
				// release above it closes the popup, and returning true consumes every touch on
				// the root.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()== MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});

	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	public List<String> getTitlelist() {
		return titlelist;
	}
	/**
	 * Replaces the list the adapter reads; nothing here tells the adapter it changed, so set it
	 * before the popup is shown.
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

	/**
	 * Builds one row per title, inflating a new row on every call, so each checkbox and its
	 * listener are new too.
	 */
	private final class PopAdapter extends BaseAdapter{


		public int getCount() {
			return titlelist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * The row's keys come from arrlist.get(position) and their labels from
		 * maplist.get(position), keyed by those same strings.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			final  View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
			holder=new ViewHolder();
			view.setTag(holder);

			RelativeLayout rlvTitleBarLayout =  (RelativeLayout) view.findViewById(R.id.title_bar_ly);
			rlvTitleBarLayout.setVisibility(View.GONE);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			holder.topbar_title.setText(titlelist.get(position));
			// three checkboxes per line
			for(int i=0;i<arrlist.get(position).size();i=i+3){
				// i is the index of the line's first key. With 7 keys the lines start at 0, 3 and
				// 6, and on the line at 6 the second and third boxes are hidden.
				LinearLayout linelayout=null;
				// The device model SCH-N719, as read from SHSApplication, gets the
				// my_popwindow_line_1 layout, and every other model gets my_popwindow_line.
				if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}

				final CheckBox checkBox=(CheckBox) linelayout.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));
				// The box is checked before its listener is set, so a key already in boxvallist is
				// not added to it a second time.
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
							// At five keys a new check is undone. That setChecked(false) calls
							// this listener again with false, and ArrayList.remove of a key that
							// was never added does nothing.
							if(boxvallist.size()>=5){
								checkBox.setChecked(false);
							}else{
								boxlist.add(checkBox);
								boxvallist.add(buttonView.getTag().toString());
								boxtextlist.add(buttonView.getText().toString());
							}
						}else{
							// Keys and labels are removed by value, each list losing its first
							// equal element, not by position.
							boxvallist.remove(buttonView.getTag().toString());
							boxtextlist.remove(buttonView.getText().toString());
						}
					}
				});

				final CheckBox checkBox1=(CheckBox) linelayout.findViewById(R.id.checkbox1);
				// The second column has no key once i+1 passes the last index. INVISIBLE rather
				// than GONE keeps the box's space in the line.
				if(i+1 > arrlist.get(position).size()-1){
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
					checkBox1.setTag(arrlist.get(position).get(i+1));
					if(boxvallist.contains(arrlist.get(position).get(i+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					// Same handling as the first box, under the same five-key cap shared through
					// boxvallist.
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
				// The third column has a key only while i+2 is at most the last index. With 8
				// keys, the line at 6 shows two boxes and hides this one.
				if(i+2 > arrlist.get(position).size()-1){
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
				// Lines stack in the row's girdLine, so a row grows by one line for every three
				// keys, rounded up.
				holder.girdLine.addView(linelayout);
			}
			return view;
		}
		/**
		 * Holds the row's title view and the container its checkbox lines go into.
		 */
		private final class ViewHolder{
			TextView topbar_title;
			LinearLayout girdLine;
		}

	}

}
