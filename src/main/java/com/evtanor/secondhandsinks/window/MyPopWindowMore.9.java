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
 * Backs a filter list in which each section title has its own grid of check boxes. The selected
 * option keys are kept in one list per category, and those lists outlive the rows that edit them.
 */
public class MyPopWindowMore {

	private Context context;
	/**
	 * Holds one map per section, indexed like titlelist, that turns an option key into the label
	 * shown on its check box.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();

	/**
	 * Holds one key list per section, indexed like titlelist. The order of the keys sets their
	 * order in the grid.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

	private List<String> titlelist = new ArrayList<String>();

	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	private ArrayList<String> boxvallist = new ArrayList<String>();

	// 品牌选择
	private ArrayList<String> brandlistval = new ArrayList<String>();
	// 直径选择
	private ArrayList<String> tonlistval = new ArrayList<String>();
	// 年限
	private ArrayList<String> yearlistval = new ArrayList<String>();
	// 价格
	private ArrayList<String> pricelistval = new ArrayList<String>();
	// 省份
	private ArrayList<String> provincelistval = new ArrayList<String>();
	// 小时数
	private ArrayList<String> hourlistval = new ArrayList<String>();
	// 行走方式
	private ArrayList<String> walklistval = new ArrayList<String>();
	// 其他方式
	private ArrayList<String> otherlistval = new ArrayList<String>();

	/**
	 * Gives one row per title. A section's boxes are built anew on every call, and their checked
	 * state comes from the category lists.
	 */
	private final class PopAdapter10 extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call, so no state carries over from convertView.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			final String title = titlelist.get(position);
			holder.topbar_title.setText(title);
			// If no title matches below, this stays empty and no box starts checked.
			boxvallist = new ArrayList<String>();
			if (title.contains("常用品牌")) {
				// This points at the live category list rather than a copy, so the checks reflect
				// earlier selections.
				boxvallist = brandlistval;
			}
			else if (title.contains("直径")) {
				boxvallist = tonlistval;
			}
			else if (title.contains("使用年限")) {
				boxvallist = yearlistval;
			} 
			else if (title.contains("价格")) {
				boxvallist = pricelistval;
			}
			else if (title.contains("小时数")) {
				boxvallist = hourlistval;
			}
			else if (title.contains("省份")) {
				boxvallist = provincelistval;
			}
			else if (title.contains("行走方式")) {
				boxvallist = walklistval;
			}
			else if (title.contains("方式")) {
				boxvallist = otherlistval;
			}
			// 每行放三个选项
			for(int i=0;i<arrlist.get(position).size();i+=3)
			{
				LinearLayout linelayout;
				if ((SHSApplication.getInstance().MODEL).equals("SCH-N719")) {
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				}else {
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}
				// The listeners read the category from this tag through the box's parent. Each
				// check box must therefore stay a direct child of this row layout.
				linelayout.setTag(title);
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				// The box shows the label but stores the key in its tag. The category lists hold
				// keys only.
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));
				// The checked state is set before any listener is attached, so this preselection
				// adds nothing to the category lists.
				if(boxvallist.contains(arrlist.get(position).get(i)))
				{
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							@Instrumented
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Passes the event to the GrowingIO agent before the selection is
								// updated.
								VdsAgent.onCheckedChanged(this, buttonView, isChecked);
								LinearLayout checkline= (LinearLayout) buttonView.getParent();
								String val = checkline.getTag().toString();
								// Checking appends the key to its category list. Unchecking
								// removes one matching key.
								if (isChecked) {
									boxlist.add(checkBox);
									if (title.contains("常用品牌")) {
										brandlistval.add(buttonView.getTag().toString());
									}else if (val.contains("直径")) {
										tonlistval.add(buttonView.getTag().toString());
									} else if (val.contains("使用年限")) {
										yearlistval.add(buttonView.getTag().toString());
									} else if (val.contains("价格")) {
										pricelistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("小时数")) {
										hourlistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("省份")) {
										provincelistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("行走方式")) {
										walklistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("方式")) {
										otherlistval.add(buttonView.getTag().toString());
									}
								}
								else {
									if (val.contains("常用品牌")) {
										brandlistval.remove(buttonView.getTag().toString());
									}else if (val.contains("直径")) {
										tonlistval.remove(buttonView.getTag().toString());
									} else if (val.contains("使用年限")) {
										yearlistval.remove(buttonView.getTag().toString());
									}else if (val.contains("价格")) {
										pricelistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("小时数")) {
										hourlistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("省份")) {
										provincelistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("行走方式")) {
										walklistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("方式")) {
										otherlistval.remove(buttonView.getTag().toString());
									}
								}
							}
						});
				
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// This means i + 1 >= size. INVISIBLE rather than GONE keeps the slot's space, so
				// a short last row stays aligned with the full rows above it.
				if(i+1>arrlist.get(position).size()-1)
				{
					checkBox1.setVisibility(View.INVISIBLE);
				}
				else {
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
					checkBox1.setTag(arrlist.get(position).get(i+1));
					if(boxvallist.contains(arrlist.get(position).get(i+1)))
					{
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline= (LinearLayout) buttonView.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.add(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.add(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.add(buttonView.getTag().toString());
										}
									}
									else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.remove(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.remove(buttonView.getTag().toString());
										}
									}
								}
					});
				}
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Same bound as for the second box, one step further on. For 7 keys, the row at i
				// = 6 hides both this box and the second one.
				if(i+2>arrlist.get(position).size()-1)
				{
					checkBox2.setVisibility(View.INVISIBLE);
				}
				else {
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
					checkBox2.setTag(arrlist.get(position).get(i+2));
					if(boxvallist.contains(arrlist.get(position).get(i+2)))
					{
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline= (LinearLayout) buttonView.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.add(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.add(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.add(buttonView.getTag().toString());
										}
									}
									else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.remove(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.remove(buttonView.getTag().toString());
										}
									}
								}
					});
				}
				holder.girdLine.addView(linelayout);				
			}
			return view;
		}

		/**
		 * Caches the title view and the container the option rows are added to.
		 */
		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
