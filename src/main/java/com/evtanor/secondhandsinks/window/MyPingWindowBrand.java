/*
 * A bottom popup that lets the user tick up to five options from grouped lists and hands the picks
 * back to a ToBuyPingFragment. The caller fills titlelist, arrlist and maplist through the
 * setters, and PopAdapter then builds one section per title, laying that section's option codes
 * out three per row as checkboxes labelled through maplist. Checkbox listeners keep the chosen
 * codes in boxvallist, which is the caller's own list, and their labels in boxtextlist. The
 * confirm button passes both lists with brandRel to showValue and closes the popup; cancel or a
 * tap above the panel just closes it.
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
import com.evtanor.secondhandsinks.tobuy.ToBuyPingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPingWindowBrand extends PopupWindow {
	private PopupWindow popupWindow;
	/**
	 * Per-section lookup from option code to display label; its index matches titlelist.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	/**
	 * Per-section ordered option codes; arrlist.get(p) decides which checkboxes section p shows
	 * and in what order.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	/**
	 * Section titles; its size is the adapter's count, so arrlist and maplist need at least as
	 * many entries.
	 */
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/**
	 * Selected option codes; the constructor stores the caller's list itself, so every tick or
	 * untick changes that same list.
	 */
	private ArrayList<String> boxvallist = new ArrayList<String>();
	/**
	 * Labels of boxes ticked in this popup, kept alongside boxvallist; it starts empty, so
	 * pre-selected codes have no label here.
	 */
	private ArrayList<String> boxtextlist = new ArrayList<String>();
	private Context context;
	private Button btn_cancel;
	private Button btn_true;
	private TextView reset;
	private TextView submit;
	private ListView listView;
	private TextView topbar_title;
	private ToBuyPingFragment toBuyWajiFragment;

	/**
	 * The adapter attached here reads titlelist, arrlist and maplist when it builds rows, so the
	 * setters should be called before the popup is shown.
	 */
	public MyPingWindowBrand(final Context context,
			ArrayList<String> boxvallist, ToBuyPingFragment toBuyWajiFragment,
			String title, final String brandRel) {
		this.context = context;
		this.boxvallist = boxvallist;
		this.toBuyWajiFragment = toBuyWajiFragment;
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		btn_cancel = (Button) view.findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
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
				// The same list objects are passed, not copies, together with brandRel unchanged.
				toBuyWajiFragment.showValue(brandRel, boxvallist, boxtextlist);
				dismiss();
			}
		});
		topbar_title = (TextView) view.findViewById(R.id.topbar_title);
		topbar_title.setText(title);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black backdrop (alpha 0xb0) behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touch Y is relative to the root view, so a release above pop_layout's top edge
				// counts as a tap outside the panel: with top 600, a release at y=400 dismisses
				// and y=700 does not.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, including down and move events that never
				// dismiss.
				return true;
			}
		});
	}

	/**
	 * Passes the listener straight to the inner ListView, whose positions are section indexes.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public List<String> getTitlelist() {
		return titlelist;
	}

	/**
	 * Only the reference is replaced and the adapter is not notified, so set lists before the
	 * popup is laid out.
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
	 * One list item per section; getItem returns null, so the position is the only handle on a
	 * section.
	 */
	private final class PopAdapter extends BaseAdapter {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh item is inflated on every call and convertView is ignored, so each rebuild
			// re-runs the pre-check against the current boxvallist.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			final ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			RelativeLayout title_bar_ly = (RelativeLayout) view
					.findViewById(R.id.title_bar_ly);
			title_bar_ly.setVisibility(View.GONE);
			holder.topbar_title = (TextView) view
					.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			
			holder.topbar_title.setText(titlelist.get(position));// 设置标题
		    boolean rlc;
			// Each pass builds one row for codes i, i+1 and i+2; with 7 codes rows start at 0, 3
			// and 6, and the last row shows a single box.
			for (int i = 0; i < arrlist.get(position).size(); i=i+3) {
				LinearLayout linelayout;
				// Devices reporting this model string get the alternate row layout; all others use
				// my_popwindow_line.
				if (SHSApplication.getInstance().MODEL
						.equals("SCH-N719")) {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line_1, null);
				} else {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
				}

				final CheckBox checkBox = (CheckBox) linelayout
						.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));
				rlc = boxvallist.contains(arrlist.get(position)
						.get(i));
				// setChecked runs before the listener is attached, so pre-selection fires no
				// callback and adds nothing to boxvallist or boxtextlist.
				if (rlc) {
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// Ticking appends code and label; unticking removes the first equal entry
						// from each list, so the two lists are matched by value, not by position.
						if (isChecked) {
							// Caps the selection at five codes by unticking the box at once; that
							// setChecked(false) re-enters this listener with isChecked false and
							// removes by value a code this tick did not add.
							if (boxvallist.size() >= 5) {
								checkBox.setChecked(false);

							} else {
								boxlist.add(checkBox);
								boxvallist.add(buttonView.getTag().toString());
								boxtextlist
										.add(buttonView.getText().toString());// 品牌name
							}
						} else {
							// 取消选中时删除
							boxvallist.remove((buttonView.getTag().toString()));
							boxtextlist
									.remove((buttonView.getText().toString()));
						}
					}
				});
				
				//下面的跟上面一样 因为一行最多三个
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// The second column is hidden when i+1 is past the end, and INVISIBLE keeps its
				// space so columns stay aligned; with 4 codes, the row at i=3 has 4 > 3 and hides
				// it.
				if (i+1 > arrlist.get(position).size() - 1) {
					checkBox1.setVisibility(View.INVISIBLE);
				} else {
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					rlc = boxvallist.contains(arrlist.get(position)
							.get(i + 1));
					if (rlc) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
									boxvallist.add(buttonView.getTag().toString());
									boxtextlist
											.add(buttonView.getText().toString());// 品牌name
								}
							} else {
								boxvallist.remove((buttonView.getTag().toString()));
								boxtextlist
										.remove((buttonView.getText().toString()));
							}
						}
					});
				}
				CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Same check for the third column: with 5 codes, the row at i=3 shows two boxes
				// and hides this one since 5 > 4.
				if (i+2 > arrlist.get(position).size() - 1) {
					checkBox2.setVisibility(View.INVISIBLE);
				} else {
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					checkBox2.setTag(arrlist.get(position).get(i + 2));
					rlc = boxvallist.contains(arrlist.get(position)
							.get(i + 2));
					if (rlc) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
									boxvallist.add(buttonView.getTag().toString());
									boxtextlist
											.add(buttonView.getText().toString());// 品牌name
								}
							} else {
								boxvallist.remove((buttonView.getTag().toString()));
								boxtextlist
										.remove((buttonView.getText().toString()));
							}
						}
					});
				}
				// Rows stack inside the section's girdLine container in code order.
				holder.girdLine.addView(linelayout);// 添加行到GirdLine中
			}
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
