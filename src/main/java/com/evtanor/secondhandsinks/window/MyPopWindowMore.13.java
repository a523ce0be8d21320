package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Holds the filter list fields and the inner adapter that builds the rows of checkboxes for the popup.
public class MyPopWindowMore {
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
    private Context context;
    
	private List<ArrayList<String>> arrlist = new ArrayList< ArrayList<String>>();
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	private ArrayList<String> boxvallist = new ArrayList<String>();
	
	private ArrayList<String> brandlistval = new ArrayList<String>();
	private ArrayList<String> tonlistval = new ArrayList<String>();
	private ArrayList<String> yearlistval = new ArrayList<String>();
	private ArrayList<String> pricelistval = new ArrayList<String>();
	private ArrayList<String> provincelistval = new ArrayList<String>();
	private ArrayList<String> hourlistval = new ArrayList<String>();
	private ArrayList<String> walklistval = new ArrayList<String>();
	private ArrayList<String> otherlistval = new ArrayList<String>();
	
	private final class PopAdapter6 extends BaseAdapter {

		@Override
		public int getCount() {
			// The list has one row per title. Each row holds every value for that title, three per
			// line.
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
			final ViewHolder holder;
			// A new row is inflated on every call, and each call adds new lines to the new row's
			// girdLine.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.topbar_title = (TextView) convertView.findViewById(R.id.topbar_title);
			holder.girdLine=(LinearLayout) convertView.findViewById(R.id.girdLine);
			final String title=titlelist.get(position);
			holder.topbar_title.setText(title);
			
			// boxvallist ends up pointing at the same list object as the matching category's
			// selection list, not a copy. If no keyword matches, it stays a fresh empty list and
			// no box starts checked.
			boxvallist = new ArrayList<String>();
			// The first keyword found in the title wins, so the order of these checks matters for
			// a title that contains more than one keyword.
			if (title.contains("常用品牌")) {
				boxvallist=brandlistval;
			}else if (title.contains("臂架长度")) {
				boxvallist=tonlistval;
			}else if (title.contains("使用年限")) {
				boxvallist=yearlistval;
			}else if (title.contains("价格")) {
				boxvallist=pricelistval;
			}else if(title.contains("小时数")){
				boxvallist=hourlistval;
			}else if (title.contains("省份")) {
				boxvallist=provincelistval;
			}else if(title.contains("行走方式")){
				boxvallist=walklistval;
			}else if(title.contains("底盘")){
				boxvallist=otherlistval;
			}
			
			
			// each line holds up to three checkboxes
			for(int i=0; i<arrlist.get(position).size();){
				i = i+3;
				LinearLayout linelayout;
				// One specific device model gets its own line layout; every other device uses the
				// default one.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				}else {
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}
				// The title is stored on the line so the check listeners can find their category
				// through the box's parent. This relies on each checkbox being a direct child of
				// this LinearLayout.
				linelayout.setTag(title);
				
				final CheckBox checkBox=(CheckBox) linelayout.findViewById(R.id.checkbox);
				// The key lists, titles and label maps must line up by position. The tag keeps the
				// raw key and the text shows the label that maplist maps it to.
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i-3)));
				checkBox.setTag(arrlist.get(position).get(i-3));
				
				if (boxvallist.contains(arrlist.get(position).get(i-3))) {
					// The box is checked before its listener is attached, so restoring a saved
					// selection does not add the value to the list a second time.
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						LinearLayout checkline=(LinearLayout) buttonView.getParent();
						String val=checkline.getTag().toString();
						// Adding does not check for duplicates. ArrayList.remove(Object) drops
						// only the first equal entry.
						if (isChecked) {
							boxlist.add(checkBox);
							if (title.contains("常用品牌")) {
								brandlistval.add(buttonView.getTag().toString());
							}else if (val.contains("臂架长度")) {
								tonlistval.add(buttonView.getTag().toString());
							}else if(val.contains("使用年限")){
								yearlistval.add(buttonView.getTag().toString());
							}else if (val.contains("价格")) {
								pricelistval.add(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.add(buttonView.getTag().toString());
							}else if (val.contains("省份")) {
								provincelistval.add(buttonView.getTag().toString());
							}else if(val.contains("行走方式")){
								walklistval.add(buttonView.getTag().toString());
							}else if (val.contains("底盘")) {
								otherlistval.add(buttonView.getTag().toString());
							}
						}else {
							if (val.contains("常用品牌")) {
								brandlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("臂架长度")){
								tonlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("使用年限")){
								yearlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("价格")){
								pricelistval.remove(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("省份")){
								provincelistval.remove(buttonView.getTag().toString());
							}else if (val.contains("行走方式")) {
								walklistval.remove(buttonView.getTag().toString());
							}else if(val.contains("底盘")){
								otherlistval.remove(buttonView.getTag().toString());
							}
						}
					}
				});
				
				final CheckBox checkBox1=(CheckBox) linelayout.findViewById(R.id.checkbox1);
				// A slot past the end of the list is hidden with INVISIBLE rather than GONE, so it
				// still takes its space and the columns stay aligned.
				if (i-2>arrlist.get(position).size()-1) {
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i-2)));
					checkBox1.setTag(arrlist.get(position).get(i-2));
					
					if (boxvallist.contains(arrlist.get(position).get(i-2))) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if (val.contains("底盘")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							}else {
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("底盘")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
				}
				
				final CheckBox checkBox2=(CheckBox) linelayout.findViewById(R.id.checkbox2);
				// For example, with 7 values the last pass has i = 9. Here i-1 = 8 is greater than
				// 6, so this box is hidden.
				if (i-1>arrlist.get(position).size()-1) {
					checkBox2.setVisibility(View.INVISIBLE);
				}else {
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i-1)));
					checkBox2.setTag(arrlist.get(position).get(i-1));
					
					if (boxvallist.contains(arrlist.get(position).get(i-1))) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if (val.contains("底盘")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							}else {
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("底盘")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
				}
				holder.girdLine.addView(linelayout);
			}
			return convertView;
		}

		/**
		 * Keeps the views that getView fills in for a row: the row title and the container that
		 * the checkbox lines are added to.
		 */
		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
	

}
