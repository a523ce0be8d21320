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

/**
 * Popup state: option keys and labels for each title, plus one list of selected keys per filter
 * category. The category lists are fields, so selections survive when rows are rebuilt.
 */
public class MyPopWindowMore {
	
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	private ArrayList<String> boxvallist = new ArrayList<String>();
	private ArrayList<String> brandlistval = new ArrayList<String>();
	private ArrayList<String> tonlistval = new ArrayList<String>();
	private ArrayList<String> yearlistval = new ArrayList<String>();
	private ArrayList<String> pricelistval = new ArrayList<String>();
	private ArrayList<String> provincelistval = new ArrayList<String>();
	private ArrayList<String> hourlistval = new ArrayList<String>();
	private ArrayList<String> otherlistval = new ArrayList<String>();

	private Context context;
	

	/**
	 * Adapter with one row per title. Each row shows its options as lines of up to three check
	 * boxes.
	 */
	private final class PopAdapter4 extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows titlelist. arrlist and maplist are read at the same position,
			// so all three lists must keep the same length and order.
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
				// A fresh row is inflated on every call and convertView is never reused, so the
				// lines added below never pile up on a recycled row.
				convertView = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item,null);
				final ViewHolder holder = new ViewHolder();
				convertView.setTag(holder);
				holder.topbar_title = (TextView) convertView.findViewById(R.id.topbar_title);
				holder.girdLine = (LinearLayout) convertView.findViewById(R.id.girdLine);			
				String title = titlelist.get(position);
				holder.topbar_title.setText(title);
				// boxvallist points at the category list whose keyword the title contains, with
				// the first match winning in this order. A title that matches no keyword leaves it
				// empty, so none of its boxes start checked.
				boxvallist = new ArrayList<String>();
				if (title.contains("常用品牌")){
					boxvallist = brandlistval;
				}else if (title.contains("吨位")){
					boxvallist = tonlistval;
				}else if (title.contains("使用年限")){
					boxvallist = yearlistval;
				}else if (title.contains("价格")){
					boxvallist = pricelistval;
				}else if (title.contains("小时数")){
					boxvallist = hourlistval;
				}else if (title.contains("省份")){
					boxvallist = provincelistval;
				}else if (title.contains("行走方式")){
					boxvallist = otherlistval;
				}				
				// each line holds up to three check boxes
				for (int j = 0; j < (int) arrlist.get(position).size(); j = j + 3) {
					// The line count is ceil(n/3). With 7 keys, lines start at j = 0, 3 and 6, and
					// the last line shows one box.
					LinearLayout linelayout;
					// An alternate line layout is used when the device model equals this string.
					// Both layouts must provide the checkbox, checkbox1 and checkbox2 ids.
					if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
                        linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
                    }else{
                        linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
                    }
					// The line's tag carries the row title. The listeners read it back through the
					// box's parent to pick a category list, so each box must stay a direct child
					// of this LinearLayout.
					linelayout.setTag(title);
					final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
					final CheckBox finalCheckBox = checkBox;
					// The tag holds the option key and the text holds its label from maplist. Only
					// the key is stored in the category lists.
					checkBox.setText(maplist.get(position).get(arrlist.get(position).get(j)));
					checkBox.setTag(arrlist.get(position).get(j));
										
					// Saved state is restored before the listener is attached, so pre-checking a
					// box does not add its key a second time.
					if(boxvallist.contains(arrlist.get(position).get(j))){
						checkBox.setChecked(true);
						boxlist.add(checkBox);
					}
					
					// Checking a box adds its key and unchecking removes the first matching entry
					// from the list for this line's category.
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							LinearLayout checkline = (LinearLayout)button.getParent();
							String val = checkline.getTag().toString();
							if (isChecked){
								boxlist.add(finalCheckBox);
								if (title.contains("常用品牌")){
									brandlistval.add(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.add(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								if (val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.remove(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.remove(button.getTag().toString());
								}
							}							
						}
						
					});
					
					CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
					// Slot j+1 exists only when j+1 <= size-1. An empty slot is set INVISIBLE
					// rather than GONE, so it keeps its space and the columns stay aligned.
					if (j+1 > arrlist.get(position).size()-1){
						checkBox1.setVisibility(View.INVISIBLE);
					}else{
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(j + 1)));
					checkBox1.setTag(arrlist.get(position).get(j + 1));
					
					
					if(boxvallist.contains(arrlist.get(position).get(j+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							LinearLayout checkline = (LinearLayout)button.getParent();
							String val = checkline.getTag().toString();
							if (isChecked){
								boxlist.add(finalCheckBox);
								if (val.contains("常用品牌")){
									brandlistval.add(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.add(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								if (val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.remove(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.remove(button.getTag().toString());
								}
							}
						}
						
					});
					}
					CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
					// The same bound applies to the third slot. With 7 keys, the line at j=6 hides
					// both j+1 and j+2.
					if (j+2 > arrlist.get(position).size()-1){
						checkBox2.setVisibility(View.INVISIBLE);
					}else{
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(j + 2)));
					checkBox2.setTag(arrlist.get(position).get(j + 2));
					
					
					if(boxvallist.contains(arrlist.get(position).get(j+2))){
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							LinearLayout checkline = (LinearLayout)button.getParent();
							String val = checkline.getTag().toString();
							if (isChecked){
								boxlist.add(finalCheckBox);
								if (val.contains("吨位")){
									tonlistval.add(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								if (val.contains("吨位")){
									tonlistval.remove(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.remove(button.getTag().toString());
								}
							}
						}
						
					});
					}

					// Lines are appended in key order, three keys per line.
					holder.girdLine.addView(linelayout);
				}
						
			
			return convertView;
		}

		/**
		 * Holds the title view and the container that receives the check-box lines.
		 */
		private final class ViewHolder {

			LinearLayout girdLine;
			TextView topbar_title;
		}
	}

	
}
