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

// 筛选
public class MyPopWindowMore {

	private Context context;
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>(); //是否选中的集合
	private ArrayList<String>boxvallist=new ArrayList<String>(); //需要选中的集合
	private ArrayList<String>brandlistval=new ArrayList<String>(); //常用品牌选中值
	private ArrayList<String>tonlistval=new ArrayList<String>(); //额定载重量选中值
	private ArrayList<String>yearlistval=new ArrayList<String>(); //使用年限选中值
	private ArrayList<String>pricelistval=new ArrayList<String>(); //价格选中值
	private ArrayList<String>provincelistval=new ArrayList<String>(); //省份选中值
	private ArrayList<String>hourlistval=new ArrayList<String>(); //小时数选中值
	private ArrayList<String>walklistval=new ArrayList<String>(); //行走方式选中值
	private ArrayList<String>otherlistval=new ArrayList<String>(); //其他选中值

	private final class PopAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {

			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through the adapter, so callers read titlelist by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so every call inflates a fresh item and rebuilds all of
			// its checkbox rows and listeners from the current selection lists.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view
					.findViewById(R.id.topbar_title); // 标题
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine); // 盛放checkbox容器
			final String title=(String) titlelist.get(position);
			holder.topbar_title.setText(title); // 赋值
			
			// boxvallist is pointed at the live selection list of the matching section rather than
			// a copy, so the pre-check below reflects choices made earlier. If no keyword matches,
			// it stays empty and nothing is pre-checked.
			boxvallist=new ArrayList<String>();
			// Titles are matched by substring in this order, so a title containing two keywords
			// goes to the first one tested. The listeners below repeat the same order and must
			// stay in step with it.
			if(title.contains("常用品牌")){
				boxvallist=brandlistval; //集合等于装品牌值的集合
			}else if(title.contains("额定载重量")){
				boxvallist=tonlistval;//集合等于装额定载重量的集合
			}else if(title.contains("使用年限")){
				boxvallist=yearlistval;
			}else if(title.contains("价格")){
				boxvallist=pricelistval;
			}else if(title.contains("小时数")){
				boxvallist=hourlistval;
			}else if(title.contains("省份")){
				boxvallist=provincelistval;
			}else if(title.contains("行走方式")){
				boxvallist=walklistval;
			}else if(title.contains("其他")){
				boxvallist=otherlistval;
			}

			// 每行放三个checkbox
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				LinearLayout linelayout;
				String model1=SHSApplication.getInstance().MODEL;
				if(model1.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.my_popwindow_line_1, null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.my_popwindow_line, null);

				}
				// The listeners find their section through this tag on the checkbox's parent, so
				// each checkbox must stay a direct child of this line layout.
				linelayout.setTag(title);//父类tag

				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				// maplist and arrlist are parallel to titlelist by position: arrlist gives the
				// ordered option keys, and maplist maps each key to its display label.
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				// The option key kept in the tag is the value added to or removed from the
				// section's selection list.
				checkBox.setTag(arrlist.get(position).get(i));
				if(boxvallist.contains(arrlist.get(position).get(i))){
					// The box is checked before its listener is attached, so restoring a saved
					// selection does not fire the listener or add the value a second time.
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				CheckBox.OnCheckedChangeListener oclBtn = new CheckBox.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reports the change to the GrowingIO agent before the selection lists are
						// updated.
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						LinearLayout checkline=(LinearLayout) buttonView.getParent();
						String val=checkline.getTag().toString();//父类tag
						
						if (isChecked) {
							boxlist.add(checkBox);
							// title and the parent tag hold the same string, so both select the
							// same section.
							if(title.contains("常用品牌")){
								brandlistval.add(buttonView.getTag().toString()); //选中品牌值装入集合
							}else if(val.contains("额定载重量")){
								tonlistval.add(buttonView.getTag().toString());//选中载重量值装入集合
							}else if(val.contains("使用年限")){
								yearlistval.add(buttonView.getTag().toString());
							}else if(val.contains("价格")){
								pricelistval.add(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.add(buttonView.getTag().toString());
							}else if(val.contains("省份")){
								provincelistval.add(buttonView.getTag().toString());
							}else if(val.contains("行走方式")){
								walklistval.add(buttonView.getTag().toString());
							}else if(val.contains("其他")){
								otherlistval.add(buttonView.getTag().toString());
							}							
						} else {
							if(val.contains("常用品牌")){
								// remove is given the tag as an object, so it drops one matching
								// entry rather than removing by index.
								brandlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
							}else if(val.contains("额定载重量")){
								tonlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
							}else if(val.contains("使用年限")){
								yearlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("价格")){
								pricelistval.remove(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("省份")){
								provincelistval.remove(buttonView.getTag().toString());
							}else if(val.contains("行走方式")){
								walklistval.remove(buttonView.getTag().toString());
							}else if(val.contains("其他")){
								otherlistval.remove(buttonView.getTag().toString());
							}
						}
					}
				};
				// Attached only after the initial checked state is set, which keeps that state out
				// of the selection lists.
				checkBox.setOnCheckedChangeListener(oclBtn);

				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// This is true when i + 1 >= size. INVISIBLE rather than GONE keeps the empty
				// slot's space, so the columns stay aligned with full rows.
				if (i + 1 > arrlist.get(position).size() - 1) {
					checkBox1.setVisibility(View.INVISIBLE); //下标越界，不可见
				} else {
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					if(boxvallist.contains(arrlist.get(position).get(i+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}

					CheckBox.OnCheckedChangeListener oclBtn2 = new CheckBox.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();//父类tag
							
							if (isChecked) {
								boxlist.add(checkBox);
								if(val.contains("常用品牌")){
									brandlistval.add(buttonView.getTag().toString()); //选中品牌值装入集合
								}else if(val.contains("额定载重量")){
									tonlistval.add(buttonView.getTag().toString());//选中载重量值装入集合
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
								if(val.contains("常用品牌")){
									brandlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("额定载重量")){
									tonlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					};
					checkBox1.setOnCheckedChangeListener(oclBtn2);

				}

				CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Same bound as the second box: the third slot is hidden once i + 2 reaches the
				// option count.
				if (i + 2 > arrlist.get(position).size() - 1) {
					checkBox2.setVisibility(View.INVISIBLE);
				} else {
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					checkBox2.setTag(arrlist.get(position).get(i + 2));
					if(boxvallist.contains(arrlist.get(position).get(i+2))){
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					CheckBox.OnCheckedChangeListener oclBtn2 = new CheckBox.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();//父类tag
							if (isChecked) {
								boxlist.add(checkBox);
								if(val.contains("常用品牌")){
									brandlistval.add(buttonView.getTag().toString()); //选中品牌值装入集合
								}else if(val.contains("额定载重量")){
									tonlistval.add(buttonView.getTag().toString()); //选中载重量值装入集合
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
								if(val.contains("常用品牌")){
									brandlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("额定载重量")){
									tonlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					};
					checkBox2.setOnCheckedChangeListener(oclBtn2);
				}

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
