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

/*
 * Filter lists and the inner adapter that builds the grouped checkbox rows
 * of the popup window.
 */
public class MyPopWindowMore {

	/**
	 * Index i holds group i's map from an option key to the label shown on its checkbox.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	/**
	 * Index i holds group i's option keys, in display order.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	private List<String> titlelist = new ArrayList<String>();

	private List<CheckBox> boxlist = new ArrayList<CheckBox>();// 勾选的

	private ArrayList<String> boxvallist = new ArrayList<String>();// 传来的勾选

	/**
	 * Per-group selected keys. Checkbox listeners add to and remove from these lists directly.
	 */
	private ArrayList<String> brandlistval = new ArrayList<String>();
	private ArrayList<String> tonlistval = new ArrayList<String>();
	private ArrayList<String> yearlistval = new ArrayList<String>();
	private ArrayList<String> pricelistval = new ArrayList<String>();
	private ArrayList<String> provincelistval = new ArrayList<String>();
	private ArrayList<String> hourlistval = new ArrayList<String>();
	private ArrayList<String> walklistval = new ArrayList<String>();
	private ArrayList<String> otherlistval = new ArrayList<String>();

	private Context context;

	/**
	 * Builds one group per title: a heading followed by rows of up to three checkboxes. Ticking or
	 * unticking a box adds or removes its key in that group's selection list.
	 */
	private final class PopAdapter11 extends BaseAdapter {
		/**
		 * titlelist drives the count, so arrlist and maplist need at least as many entries, in the
		 * same index order.
		 */
		public int getCount() {
			return titlelist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated on every call, so girdLine never holds rows left over from an
			// earlier position.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);

			holder.topbar_title = (TextView) convertView
					.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) convertView
					.findViewById(R.id.girdLine);

			final String title = titlelist.get(position);
			holder.topbar_title.setText(title);

			// boxvallist ends up as the same list object as the matching group's selection list,
			// so it reflects the current selections. If no keyword matches, it stays empty and
			// nothing is pre-checked. The first keyword found in the title wins.
			boxvallist = new ArrayList<String>();
			if (title.contains("常用品牌")) {
				boxvallist = brandlistval;
			} else if (title.contains("摊铺宽度")) {
				boxvallist = tonlistval;
			} else if (title.contains("使用年限")) {
				boxvallist = yearlistval;
			} else if (title.contains("价格")) {
				boxvallist = pricelistval;
			} else if (title.contains("小时数")) {
				boxvallist = hourlistval;
			} else if (title.contains("省份")) {
				boxvallist = provincelistval;
			} else if (title.contains("行走方式")) {
				boxvallist = walklistval;
			} else if (title.contains("其他")) {
				boxvallist = otherlistval;
			}

			// each row holds up to three checkboxes
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				LinearLayout linelayout = null;
				// This device model gets its own line layout.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line_1, null);
				} else {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
				}

				// The listeners read this tag back through getParent() to choose which selection
				// list to update. So the checkbox must stay a direct child of linelayout.
				linelayout.setTag(title);

				final CheckBox checkBox = (CheckBox) linelayout
						.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				// The tag holds the option key, not the label. The key is what the selection lists
				// store.
				checkBox.setTag(arrlist.get(position).get(i));
				if (boxvallist.contains(arrlist.get(position).get(i))) {
					// This runs before the listener is attached, so restoring a saved selection
					// does not add the same key to the list a second time.
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reports the change to the GrowingIO agent before the selection is
						// handled.
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						LinearLayout checkline = (LinearLayout) buttonView
								.getParent();
						// val is the group title set as the row's tag, so it is the same text as
						// title.
						String val = checkline.getTag().toString();
						if (isChecked) {
							boxlist.add(checkBox);
							if (title.contains("常用品牌")) {
								brandlistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("摊铺宽度")) {
								tonlistval.add(buttonView.getTag().toString());
							} else if (val.contains("使用年限")) {
								yearlistval.add(buttonView.getTag().toString());
							} else if (val.contains("价格")) {
								pricelistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("小时数")) {
								hourlistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("省份")) {
								provincelistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("行走方式")) {
								walklistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("其他")) {
								otherlistval
										.add(buttonView.getTag().toString());
							}
						} else {
							if (val.contains("常用品牌")) {
								// List.remove(Object) drops only the first equal key.
								brandlistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("摊铺宽度")) {
								tonlistval
										.remove(buttonView.getTag().toString());
							} else if (val.contains("使用年限")) {
								yearlistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("价格")) {
								pricelistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("小时数")) {
								hourlistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("省份")) {
								provincelistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("行走方式")) {
								walklistval
										.remove(buttonView.getTag().toString());
							} else if (val.contains("其他")) {
								otherlistval.remove(buttonView.getTag()
										.toString());
							}
						}

					}
				});
				final CheckBox checkBox1 = (CheckBox) linelayout
						.findViewById(R.id.checkbox1);
				if (i + 1 > arrlist.get(position).size() - 1) {
					// INVISIBLE still takes up its space in the row, unlike GONE.
					checkBox1.setVisibility(View.INVISIBLE);
				} else {
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline = (LinearLayout) buttonView
											.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox1);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("省份")) {
											provincelistval.add(buttonView
													.getTag().toString());
										} else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("其他")) {
											otherlistval.add(buttonView.getTag()
													.toString());
										}
									} else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("价格")) {
											pricelistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("小时数")) {
											hourlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("省份")) {
											provincelistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("行走方式")) {
											walklistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("其他")) {
											otherlistval.remove(buttonView
													.getTag().toString());
										}
									}

								}
							});
				}

				final CheckBox checkBox2 = (CheckBox) linelayout
						.findViewById(R.id.checkbox2);
				if (i + 2 > arrlist.get(position).size() - 1) {
					checkBox2.setVisibility(View.INVISIBLE);
				} else {
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					checkBox2.setTag(arrlist.get(position).get(i + 2));
					if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline = (LinearLayout) buttonView
											.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox2);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("省份")) {
											provincelistval.add(buttonView
													.getTag().toString());
										} else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("其他")) {
											otherlistval.add(buttonView.getTag()
													.toString());
										}
									} else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("价格")) {
											pricelistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("小时数")) {
											hourlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("省份")) {
											provincelistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("行走方式")) {
											walklistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("其他")) {
											otherlistval.remove(buttonView
													.getTag().toString());
										}
									}

								}
							});
				}
				// Rows are appended in key order under this group's heading.
				holder.girdLine.addView(linelayout);
			}
			return convertView;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
