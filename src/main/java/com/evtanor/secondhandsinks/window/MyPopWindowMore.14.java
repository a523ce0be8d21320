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
 * Holds the list data and the popup adapter that builds filter rows, with
 * check boxes that keep the selected filter values in sync.
 */
public class MyPopWindowMore {
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist=new ArrayList<CheckBox>();
	private ArrayList<String> boxvallist= new ArrayList<String>();
	
	/**
	 * Selected keys per filter category. They live outside the rows, so selections survive row
	 * rebuilds.
	 */
	private ArrayList<String> brandlistval= new ArrayList<String>();
	private ArrayList<String> tonlistval= new ArrayList<String>();
	private ArrayList<String> yearlistval= new ArrayList<String>();
	private ArrayList<String> pricelistval= new ArrayList<String>();
	private ArrayList<String> provincelistval= new ArrayList<String>();
	private ArrayList<String> hourlistval= new ArrayList<String>();
	private ArrayList<String> otherlistval= new ArrayList<String>();
 
	private Context context;

	// 适配器
	private final class PopAdapter5 extends BaseAdapter {
		@Override
		public int getCount() {
			// One row per title. arrlist and maplist must have an entry at every title index, or
			// getView fails.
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

			// A fresh row is inflated on every call, so its check boxes and listeners are rebuilt
			// from the value lists each time.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder viewolder = new ViewHolder();
			view.setTag(viewolder);
			viewolder.topbar_title = ((TextView) view
					.findViewById(R.id.topbar_title));
			viewolder.girdLine = ((LinearLayout) view.findViewById(R.id.girdLine));

	 
			String temp = titlelist.get(position);
			viewolder.topbar_title.setText(temp);
	 		// boxvallist is pointed at the category's own list, not a copy, so the contains()
	 		// checks below see the current selection. A title matching no keyword leaves it empty,
	 		// and nothing is pre-checked. The first matching keyword wins.
	 		boxvallist=new ArrayList<String>();
	 		if(temp.contains("常用品牌")){
	 			boxvallist=brandlistval;
	 		}else if(temp.contains("最大起重量")){
	 			boxvallist=tonlistval;
	 		}else if(temp.contains("使用年限")){
	 			boxvallist=yearlistval;
	 		}else if(temp.contains("价格")){
	 			boxvallist=pricelistval;
	 		}else if(temp.contains("小时数")){
	 			boxvallist=hourlistval;
	 		}else if(temp.contains("省份")){
	 			boxvallist=provincelistval;
	 		}else if(temp.contains("行走方式")){
	 			boxvallist=otherlistval;
	 		} 
	 		
			// Each line layout holds up to three check boxes, so i steps by 3. With 7 values,
			// lines start at i = 0, 3 and 6, and the last line shows only its first box.
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				final LinearLayout linelayout;

			// One device model gets a different line layout. Both layouts must supply the
			// checkbox, checkbox1 and checkbox2 ids.
			if(SHSApplication.getInstance().MODEL.equals( "SCH-N719")){
				linelayout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.my_popwindow_line_1, null);
			}else{
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
			}
				// The title goes on the line as its tag so a listener can find the category
				// through its check box's parent.
				linelayout.setTag(temp);

				final CheckBox checkBox = ((CheckBox) linelayout
						.findViewById(R.id.checkbox));
				
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				// The tag keeps the key used in the value lists. The text is that key's label from
				// the row's map, so a key missing from the map gives no label.
				checkBox.setTag(arrlist.get(position).get(i));
				
				// The box is pre-checked before its listener is attached, so setChecked(true) here
				// does not fire the listener or add the key to the value list a second time.
				if(boxvallist.contains(arrlist.get(position).get(i))){
					checkBox.setChecked(true);
		 			boxlist.add(checkBox);
				}
				 
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The change is passed to the GrowingIO agent before the value lists
							// are updated.
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							// This relies on the check box being a direct child of the line layout
							// tagged above; another wrapping view would break the cast or the tag
							// lookup.
							LinearLayout checkline =(LinearLayout)buttonView.getParent();
							String val= checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox);
								if (temp.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if  (val.contains("小时数")) {
									hourlistval.add(buttonView.getTag().toString());
								}else if  (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
								if (val.contains("常用品牌")) {
									// remove(Object) drops only the first equal key and does
									// nothing if the key is absent.
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.remove(buttonView.getTag().toString());
								} else if (val.contains("价格")) {
									pricelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("小时数")) {
									hourlistval.remove(buttonView.getTag().toString());
								} else if ((val.contains("省份"))) {
									provincelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("行走方式")) {
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
				
				
				final CheckBox checkBox1 = ((CheckBox) linelayout
						.findViewById(R.id.checkbox1));
				
				// Hides the second box when i+1 is past the last index. With 7 values and i = 6, 7
				// > 6, so it stays invisible and gets no tag or listener.
				if (i+1>arrlist.get(position).size()-1) {
		 			checkBox1.setVisibility(View.INVISIBLE);
		 		}else{
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i+1)));
					checkBox1.setTag(arrlist.get(position).get(i+1));
					if(boxvallist.contains(arrlist.get(position).get(i+1))){
						checkBox1.setChecked(true);
			 			boxlist.add(checkBox1);
						}
					 
					// 添加监听事件
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline =(LinearLayout)buttonView.getParent();
							String val= checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox1);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else
								if (val.contains("最大起重量")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if  (val.contains("小时数")) {
									hourlistval.add(buttonView.getTag().toString());
								}else if  (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
							
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.remove(buttonView.getTag().toString());
								} else if (val.contains("价格")) {
									pricelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("小时数")) {
									hourlistval.remove(buttonView.getTag().toString());
								} else if ((val.contains("省份"))) {
									provincelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("行走方式")) {
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
		 		}
				
				final CheckBox checkBox2 = ((CheckBox) linelayout
						.findViewById(R.id.checkbox2));
				// Same rule for the third box. With 8 values and i = 6, 8 > 7 hides only this box.
				if (i+2>arrlist.get(position).size()-1) {
					checkBox2.setVisibility(View.INVISIBLE);
		 		}else{
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i+2)));
					
					checkBox2.setTag(arrlist.get(position).get(i+2));
					if(boxvallist.contains(arrlist.get(position).get(i+2))){
						checkBox2.setChecked(true);
			 			boxlist.add(checkBox2);
					}	
					// 添加监听事件
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline =(LinearLayout)buttonView.getParent();
							String val= checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox2);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if  (val.contains("小时数")) {
									hourlistval.add(buttonView.getTag().toString());
								}else if  (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
							
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.remove(buttonView.getTag().toString());
								} else if (val.contains("价格")) {
									pricelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("小时数")) {
									hourlistval.remove(buttonView.getTag().toString());
								} else if ((val.contains("省份"))) {
									provincelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("行走方式")) {
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
		 		}
				viewolder.girdLine.addView(linelayout);
				 
			}
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		 

		}
	}
}
