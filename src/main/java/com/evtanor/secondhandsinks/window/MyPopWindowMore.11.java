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
 * Keeps the state of a filter pop-up with several sections. titlelist, arrlist and maplist are
 * read in parallel by section position, so arrlist and maplist need at least as many entries as
 * titlelist.
 */
public class MyPopWindowMore {
	
	private Context context;
	/**
	 * One map per section, from option key to the label shown on its check box.
	 */
	private List<Map<String, String>> maplist = new ArrayList<>();
	/**
	 * One ordered list of option keys per section. The order here decides the order of the check
	 * boxes.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<>();
	private List<String> titlelist = new ArrayList<>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	private ArrayList<String> boxvallist = new ArrayList<String>();
	/**
	 * These per-section lists hold the selected option keys. They outlive the row views, so they
	 * are the only record of what is checked.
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
	 * Lists one row per section title. Each row holds a grid of check boxes, three to a line.
	 */
	private final class PopAdapter8 extends BaseAdapter {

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
			// A new row is inflated on every call and convertView is never used. Each row is
			// therefore built from the selection lists alone, and appending lines to girdLine
			// cannot double up.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			final String title = titlelist.get(position);
			holder.topbar_title.setText(title);
			// three check boxes per row
			int count = 3;
			// When the title matches a keyword, boxvallist becomes that section's live selection
			// list, not a copy. When no keyword matches, it stays empty and nothing in the row
			// starts checked. The first keyword the title contains wins, so the order of the
			// checks matters.
			boxvallist = new ArrayList<String>();
			if(title.contains("常用品牌")){
				boxvallist = brandlistval;
			}else if(title.contains("额定功率")){
				boxvallist = tonlistval;
			}else if(title.contains("使用年限")){
				boxvallist = yearlistval;
			}else if(title.contains("价格")){
				boxvallist = pricelistval;
			}else if(title.contains("小时数")){
				boxvallist = hourlistval;
			}else if(title.contains("省份")){
				boxvallist = provincelistval;
			}else if(title.contains("行走方式")){
				boxvallist = walklistval;
			}
else if(title.contains("其他")){
	boxvallist = otherlistval;
}
			// Steps three keys at a time, one line layout per step. For example, 7 options give
			// lines at i = 0, 3 and 6, and the last line shows only its first box.
			for (int i = 0; i < arrlist.get(position).size(); i += count) {
				 LinearLayout linelayout = null;
				// Only one specific device model gets the alternate line layout. Both layouts need
				// the checkbox, checkbox1 and checkbox2 ids.
				if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
							R.layout.my_popwindow_line_1, null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
							R.layout.my_popwindow_line, null);
				}
				// The listeners read the section back from this tag through button.getParent().
				// Each check box must therefore be a direct child of the line layout.
				linelayout.setTag(title);
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				      checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				      checkBox.setTag(arrlist.get(position).get(i));
				      // The box is pre-checked before its listener is attached. Otherwise
				      // setChecked would fire the listener and add the key to the selection list a
				      // second time.
				      if(boxvallist.contains(arrlist.get(position).get(i))){
				    	  checkBox.setChecked(true);
				    	  boxlist.add(checkBox);
				      }
				      // The listener adds or removes the option key, not the label, in the list of
				      // the matching section. remove takes out only one occurrence, so the list
				      // must hold each key at most once.
				      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							LinearLayout checkline = (LinearLayout) button.getParent();
							String val = checkline.getTag().toString();
							if(isChecked){
								boxlist.add(checkBox);
								if(title.contains("常用品牌")){
									brandlistval.add(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.add(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								if(val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.remove(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.remove(button.getTag().toString());
								}
							}
						}
					});
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// INVISIBLE, unlike GONE, keeps the empty box's space, so a short last line stays
				// aligned with the full lines above it.
				if ((i + 1) > (arrlist.get(position).size() - 1)) {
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
							public void onCheckedChanged(CompoundButton button, boolean isChecked) {
								VdsAgent.onCheckedChanged(this, button, isChecked);
								LinearLayout checkline = (LinearLayout) button.getParent();
								String val = checkline.getTag().toString();
								if(isChecked){
									boxlist.add(checkBox1);
									if(val.contains("常用品牌")){
										brandlistval.add(button.getTag().toString());
									}else if(val.contains("额定功率")){
										tonlistval.add(button.getTag().toString());
									}else if(val.contains("使用年限")){
										yearlistval.add(button.getTag().toString());
									}else if(val.contains("价格")){
										pricelistval.add(button.getTag().toString());
									}else if(val.contains("小时数")){
										hourlistval.add(button.getTag().toString());
									}else if(val.contains("省份")){
										provincelistval.add(button.getTag().toString());
									}else if(val.contains("行走方式")){
										walklistval.add(button.getTag().toString());
									}
									else if(val.contains("其他")){
										otherlistval.add(button.getTag().toString());
									}
								}else{
								if(val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.remove(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.remove(button.getTag().toString());
								}
							    }
							}
						});
					}
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				if ((i + 2) > (arrlist.get(position).size() - 1)) {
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
							public void onCheckedChanged(CompoundButton button, boolean isChecked) {
								VdsAgent.onCheckedChanged(this, button, isChecked);
								LinearLayout checkline = (LinearLayout) button.getParent();
								String val = checkline.getTag().toString();
								if(isChecked){
									boxlist.add(checkBox2);
									if(val.contains("常用品牌")){
										brandlistval.add(button.getTag().toString());
									}else if(val.contains("额定功率")){
										tonlistval.add(button.getTag().toString());
									}else if(val.contains("使用年限")){
										yearlistval.add(button.getTag().toString());
									}else if(val.contains("价格")){
										pricelistval.add(button.getTag().toString());
									}else if(val.contains("小时数")){
										hourlistval.add(button.getTag().toString());
									}else if(val.contains("省份")){
										provincelistval.add(button.getTag().toString());
									}else if(val.contains("行走方式")){
										walklistval.add(button.getTag().toString());
									}
									else if(val.contains("其他")){
										otherlistval.add(button.getTag().toString());
									}
								}else{
								if(val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.remove(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.remove(button.getTag().toString());
								}
								}
							}
						});
					}
					// Lines are appended in key order, which gives each section its rows of three
					// boxes.
					holder.girdLine.addView(linelayout);
			}
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}

	}

}
