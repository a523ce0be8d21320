/*
 * Shows a bottom-anchored popup that lists sections of checkboxes, three per row, lets the user
 * pick up to five values and hands the picks to a ToBuyTuiFragment. The constructor inflates the
 * window, wires cancel, confirm and outside-touch dismissal, and attaches PopAdapter. PopAdapter
 * builds each section from three parallel lists set through setTitlelist, setArrlist and
 * setMaplist: a heading, the ordered value keys, and a map from key to label. Checkbox listeners
 * edit the caller's boxvallist in place plus a local boxtextlist, and confirm passes both with
 * brandRel to showValue before closing.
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
import com.evtanor.secondhandsinks.tobuy.ToBuyTuiFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PopupWindow封装类
 */
public class MyTuiWindowBrand extends PopupWindow {

	/**
	 * Per section, maps a value key (used as the checkbox tag) to the label shown on the box;
	 * index i must describe the same section as arrlist and titlelist at i.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();

	/**
	 * Per section, the ordered value keys that getView lays out three to a row; every titlelist
	 * index needs an entry here and in maplist, or getView goes out of bounds.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/**
	 * Selected value keys; the constructor replaces this with the caller's list by reference, so
	 * every add and remove here is visible to the caller and to showValue.
	 */
	private ArrayList<String> boxvallist = new ArrayList<String>();
	/**
	 * Labels of boxes checked in this window, added and removed together with their key in
	 * boxvallist; it starts empty.
	 */
	private ArrayList<String> boxtextlist = new ArrayList<String>();
	private PopupWindow popupWindow;
	private Context context;
	private ListView listView;
	private TextView reset, submit;
	private ToBuyTuiFragment toBuyWajiFragment;
	private TextView topbar_title;
	private Button btn_cancel, btn_true;

	public MyTuiWindowBrand(Context context, ArrayList<String> boxvallist,
			final ToBuyTuiFragment toBuyWajiFragment, final String title,
			final String brandRel) {

		this.context = context;
		this.boxvallist = boxvallist;
		this.toBuyWajiFragment = toBuyWajiFragment;
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter reads titlelist, arrlist and maplist whenever it builds rows, and nothing
		// here calls notifyDataSetChanged, so the setters should run before the window is shown.
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		btn_cancel = (Button) view.findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the GrowingIO agent before handling it; the checkbox
				// listeners do the same.
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});

		btn_true = (Button) view.findViewById(R.id.button2);
		btn_true.setVisibility(View.VISIBLE);
		btn_true.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Hands over the live selection lists, then closes the window.
				toBuyWajiFragment.showValue(brandRel, boxvallist, boxtextlist);
				dismiss();
			}
		});
		topbar_title = (TextView) view.findViewById(R.id.topbar_title);
		topbar_title.setText(title);

		setContentView(view);
		// 设置宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景颜色 透明度
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 添加点击事件

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Top edge of the pop_layout panel inside the root view; a finger lifted above it
				// closes the window. Returning true consumes every touch on the root.
				int height3 = view.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (y < height3) {

						dismiss();
					}
				}
				return true;
			}
		});

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		listView.setOnItemClickListener(itemClickListener);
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

	/**
	 * listview的适配器
	 */
	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One list row per section title.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed, so getItem always gives null.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so a box's checked
			// state comes back only from boxvallist when a row is rebuilt.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);

			final ViewHolder viewHolder = new ViewHolder();
			view.setTag(viewHolder);
			RelativeLayout RelativeLayout1 = (RelativeLayout) view
					.findViewById(R.id.title_bar_ly);
			// Hides the row's own title bar.
			RelativeLayout1.setVisibility(View.GONE);

			viewHolder.topbar_title = (TextView) view
					.findViewById(R.id.topbar_title);
			viewHolder.girdLine = (LinearLayout) view
					.findViewById(R.id.girdLine);

			viewHolder.topbar_title.setText(titlelist.get(position));
			// Example: 7 keys give rows at i = 0, 3 and 6; the last row shows only its first box.
			final int size = arrlist.get(position).size();
			for (int i = 0; i < size; i += 3) {
				LinearLayout linelayout;
				// The alternate row layout is used only when the application's MODEL equals this
				// string.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719"))
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line_1, null);
				else
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
				final CheckBox checkBox = (CheckBox) linelayout
						.findViewById(R.id.checkbox);

				// The first column always has a key because the loop guarantees i < size.
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));

				// Checked before its listener is attached, so restoring state does not add the key
				// to boxvallist a second time.
				if (boxvallist.contains(arrlist.get(position).get(i))) {
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);

						if (isChecked) {
							// Caps the selection at five. Unchecking the box re-enters this
							// listener with isChecked false, and since nothing was added, the
							// remove calls find nothing to drop.
							if (boxvallist.size() >= 5) {
								checkBox.setChecked(false);
							} else {
								boxlist.add(checkBox);
								boxvallist.add(buttonView.getTag().toString());
								boxtextlist.add(buttonView.getText().toString());
							}

						} else {

							// remove(Object) drops the first equal string and does nothing if the
							// string is absent.
							boxvallist.remove(buttonView.getTag().toString());
							boxtextlist.remove(buttonView.getText().toString());
						}
					}
				});
				final CheckBox checkBox1 = (CheckBox) linelayout
						.findViewById(R.id.checkbox1);
				// Same test as i + 1 >= size. With no key for the second column, the box is made
				// INVISIBLE, not GONE, so it keeps its space and the columns stay aligned.
				if (i + 1 > arrlist.get(position).size() - 1) {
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
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);

									if (isChecked) {
										if (boxvallist.size() >= 5) {
											checkBox1.setChecked(false);
										} else {
											boxlist.add(checkBox1);
											boxvallist.add(buttonView.getTag()
													.toString());
											boxtextlist.add(buttonView.getText()
													.toString());
										}

									} else {

										boxvallist.remove(buttonView.getTag()
												.toString());
										boxtextlist.remove(buttonView.getText()
												.toString());
									}

								}
							});

				}

				final CheckBox checkBox2 = (CheckBox) linelayout
						.findViewById(R.id.checkbox2);
				// The third column follows the same rule; with 7 keys and i = 6, both 7 and 8
				// exceed 6, so columns two and three are hidden.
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
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);

									if (isChecked) {
										if (boxvallist.size() >= 5) {
											checkBox2.setChecked(false);
										} else {
											boxlist.add(checkBox2);
											boxvallist.add(buttonView.getTag()
													.toString());
											boxtextlist.add(buttonView.getText()
													.toString());
										}

									} else {

										boxvallist.remove(buttonView.getTag()
												.toString());
										boxtextlist.remove(buttonView.getText()
												.toString());
									}

								}
							});

				}
				// Appends the finished row of three boxes under the section heading.
				viewHolder.girdLine.addView(linelayout);
			}

			return view;
		}

		// view部分
		private final class ViewHolder {
			/**
			 * Container that receives one line layout per group of three keys.
			 */
			LinearLayout girdLine;
			TextView topbar_title;
		}
	}

}
