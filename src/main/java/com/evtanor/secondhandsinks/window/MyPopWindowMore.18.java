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

// The filter list's adapter builds each row of checkboxes and keeps the selected values in sync.
public class MyPopWindowMore {

	private Context context;
	private List<Map<String,String>> maplist = new ArrayList<Map<String,String>>();
	/**
	 * For each section, the ordered keys to show as checkboxes; maplist at the same index maps
	 * each key to its label.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	private ArrayList<String> boxvallist = new ArrayList<String>();
	
	/**
	 * Selected keys per filter section. They survive rebuilding the view, so rows recreated by
	 * getView show the same checks.
	 */
	private ArrayList<String> brandlistval = new ArrayList<String>();
	private ArrayList<String> tonlistval = new ArrayList<String>();
	private ArrayList<String> yearlistval = new ArrayList<String>();
	private ArrayList<String> pricelistval = new ArrayList<String>();
	private ArrayList<String> provincelistval = new ArrayList<String>();
	private ArrayList<String> hourlistval = new ArrayList<String>();
	private ArrayList<String> walklistval = new ArrayList<String>();
	private ArrayList<String> otherlistval = new ArrayList<String>();
	
	
	/**
	 * One list item per section title. Each item is a title plus a grid of checkbox rows built
	 * from that section's keys.
	 */
	private final class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// titlelist, arrlist and maplist are read by the same position, so arrlist and maplist
			// need at least as many entries as titlelist.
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
			View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			String title = titlelist.get(position);
			holder.topbar_title.setText(title);
			
			boxvallist = new ArrayList<String>();
			// This points boxvallist at the section's live list rather than copying it, so
			// contains() sees the current selection. The first keyword match wins, so a title
			// holding two keywords uses the earlier list. A title matching none keeps the empty
			// list and nothing starts checked.
			if(title.contains("常用品牌"))boxvallist = brandlistval;
			else if(title.contains("吨位"))boxvallist = tonlistval;
			else if(title.contains("使用年限"))boxvallist = yearlistval;
			else if(title.contains("价格"))boxvallist = pricelistval;
			else if(title.contains("小时数"))boxvallist = hourlistval;
			else if(title.contains("省份"))boxvallist = provincelistval;
			else if(title.contains("行走方式"))boxvallist = walklistval;
			else if(title.contains("其他"))boxvallist = otherlistval;
			
			// each line holds up to three checkboxes
			for (int j = 0; j < arrlist.get(position).size(); j=j+3) {
				final LinearLayout linelayout;
				if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1,null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line,null);
				}
				// The listeners read the section from this tag on the checkbox's parent, so every
				// checkbox must sit directly inside linelayout.
				linelayout.setTag(title);
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(j)));
				// The tag holds the key that goes into the value lists; the visible text is only
				// the label from maplist.
				checkBox.setTag(arrlist.get(position).get(j));
				// setChecked runs before the listener is attached, so restoring a saved check does
				// not add the key to the list a second time.
				if(boxvallist.contains(arrlist.get(position).get(j))){
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// Setting checked true adds the key and clearing it removes it. remove
						// drops only the first matching occurrence.
						LinearLayout checkline = (LinearLayout) buttonView.getParent();
						String val = checkline.getTag().toString();
						if(isChecked){//选中
							boxlist.add(checkBox);
							//添加至对应属性的字符串中	
							if(title.contains("常用品牌"))brandlistval.add(buttonView.getTag().toString());
							else if(val.contains("吨位"))tonlistval.add(buttonView.getTag().toString());
							else if(val.contains("使用年限"))yearlistval.add(buttonView.getTag().toString());
							else if(val.contains("价格"))pricelistval.add(buttonView.getTag().toString());
							else if(val.contains("小时数"))hourlistval.add(buttonView.getTag().toString());
							else if(val.contains("省份"))provincelistval.add(buttonView.getTag().toString());
							else if(val.contains("行走方式"))walklistval.add(buttonView.getTag().toString());
							else if(val.contains("其他"))otherlistval.add(buttonView.getTag().toString());
						}else{//取消
							//从对应属性的字符串中去掉
							if(val.contains("常用品牌"))brandlistval.remove(buttonView.getTag().toString());
							else if(val.contains("吨位"))tonlistval.remove(buttonView.getTag().toString());
							else if(val.contains("使用年限"))yearlistval.remove(buttonView.getTag().toString());
							else if(val.contains("价格"))pricelistval.remove(buttonView.getTag().toString());
							else if(val.contains("小时数"))hourlistval.remove(buttonView.getTag().toString());
							else if(val.contains("省份"))provincelistval.remove(buttonView.getTag().toString());
							else if(val.contains("行走方式"))walklistval.remove(buttonView.getTag().toString());
							else if(val.contains("其他"))otherlistval.remove(buttonView.getTag().toString());
						}
					}
				});
				
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// For example, 7 keys give rows at j = 0, 3 and 6. The last row fills only the
				// first box, and the second and third boxes here are hidden.
				if((j+1)>(arrlist.get(position).size()-1)){
					// INVISIBLE keeps the box's space, so a short last row stays lined up with the
					// full rows above it.
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(j+1)));
					checkBox1.setTag(arrlist.get(position).get(j+1));
					if(boxvallist.contains(arrlist.get(position).get(j+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline = (LinearLayout) buttonView.getParent();
							String val = checkline.getTag().toString();
							if(isChecked){//选中
								boxlist.add(checkBox);
								//添加至对应属性的字符串中
								if(val.contains("常用品牌"))brandlistval.add(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.add(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.add(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.add(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.add(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.add(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.add(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.add(buttonView.getTag().toString());
							}else{//取消
								//从对应属性的字符串中去掉
								if(val.contains("常用品牌"))brandlistval.remove(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.remove(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.remove(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.remove(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.remove(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.remove(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.remove(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.remove(buttonView.getTag().toString());
							}
						}
					});
				}
				
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				if((j+2)>(arrlist.get(position).size()-1)){
					checkBox2.setVisibility(View.INVISIBLE);
				}else{
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(j+2)));
					checkBox2.setTag(arrlist.get(position).get(j+2));
					if(boxvallist.contains(arrlist.get(position).get(j+2))){
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline = (LinearLayout) buttonView.getParent();
							String val = checkline.getTag().toString();
							if(isChecked){//选中
								boxlist.add(checkBox);
								//添加至对应属性的字符串中
								if(val.contains("常用品牌"))brandlistval.add(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.add(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.add(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.add(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.add(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.add(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.add(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.add(buttonView.getTag().toString());
							}else{//取消
								//从对应属性的字符串中去掉
								if(val.contains("常用品牌"))brandlistval.remove(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.remove(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.remove(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.remove(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.remove(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.remove(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.remove(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.remove(buttonView.getTag().toString());
							}
						}
					});
				}
				
				
				// Rows are added to a freshly inflated item, so each call to getView builds the
				// whole grid again from the value lists.
				holder.girdLine.addView(linelayout);
			}
			
			return view;
		}
		
		/**
		 * Holds the title and the grid container of one list item. It is stored as the view's tag.
		 */
		private final class ViewHolder{
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
	
	
}
