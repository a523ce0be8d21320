/*
 * A bottom popup where the user ticks at most five options from titled groups and returns them to
 * a ToBuyPoFragment. Callers supply titlelist, arrlist and maplist through the setters; PopAdapter
 * renders each title as a section whose codes are laid out three per row as checkboxes, each
 * labelled from that section's map. Tick and untick listeners edit boxvallist, the caller's own
 * list, and boxtextlist together. Confirm sends brandRel plus both lists to showValue and
 * dismisses, while cancel or a tap above the panel only dismisses.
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
import com.evtanor.secondhandsinks.tobuy.ToBuyPoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPoWindowBrand extends PopupWindow {
	private PopupWindow popupWindow;
	/**
	 * Code-to-label map for each section, indexed like titlelist.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	/**
	 * Ordered option codes for each section; entry p drives the checkboxes of section p.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	/**
	 * Section titles; getCount returns its size, so the other two lists must be at least this
	 * long.
	 */
	private List<String> titlelist = new ArrayList<String>();
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/**
	 * Chosen codes; this is the list object the caller passed in, so changes here are changes to
	 * the caller's list.
	 */
	private ArrayList<String> boxvallist = new ArrayList<String>();
	/**
	 * Labels for boxes ticked while this popup is open; pre-selected codes contribute no label
	 * because it starts empty.
	 */
	private ArrayList<String> boxtextlist = new ArrayList<String>();
	private Context context;
	private Button btn_cancel;
	private Button btn_true;
	private TextView reset;
	private TextView submit;
	private ListView listView;
	private TextView topbar_title;
	private ToBuyPoFragment toBuyWajiFragment;

	/**
	 * The adapter is built here but reads the data lists only when laying out rows, so fill them
	 * through the setters before showing the popup.
	 */
	public MyPoWindowBrand(final Context context,
			ArrayList<String> boxvallist, ToBuyPoFragment toBuyWajiFragment,
			String title, final String brandRel) {
		this.context = context;
		this.boxvallist = boxvallist;
		this.toBuyWajiFragment = toBuyWajiFragment;
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// Rows come from PopAdapter, one per entry of titlelist.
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
				// Hands over the live selection lists, not copies, with brandRel passed through
				// unchanged.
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
		// Semi-transparent black fill (alpha 0xb0) for the popup background.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Event Y is measured within the root view; a release above the top of pop_layout
				// closes the popup, e.g. top 500 with release at y=120.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes all touches on the root, whether or not they dismiss.
				return true;
			}
		});
	}

	/**
	 * Delegates to the ListView; positions received are section indexes.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public List<String> getTitlelist() {
		return titlelist;
	}

	/**
	 * Swaps the reference without notifying the adapter, so call it before the list is drawn.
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
	 * Each list item is a whole section; getItem returns null and getItemId is the position.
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
			// Inflates anew each call and ignores convertView, so redrawn sections recheck boxes
			// from the current boxvallist.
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
			// Steps three codes at a time, one row per pass; 8 codes give rows at 0, 3 and 6, the
			// last holding two boxes.
			for (int i = 0; i < arrlist.get(position).size(); i=i+3) {
				LinearLayout linelayout;
				// Only this exact model string switches to my_popwindow_line_1.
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
				// Checking before the listener exists means pre-selected codes trigger no add to
				// either list.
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
						// Ticks append code and label, unticks remove the first equal value from
						// each list.
						if (isChecked) {
							// At five codes a new tick is undone; the undo re-enters with
							// isChecked false and removes by value a code this tick never added.
							if (boxvallist.size() >= 5) {
								checkBox.setChecked(false);
							} else {
								boxlist.add(checkBox);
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

				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Hides the middle box when i+1 is out of range; INVISIBLE holds its place so the
				// row keeps three columns, e.g. 7 codes at i=6 gives 7 > 6.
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
				// Third box hidden when i+2 is out of range; with 8 codes the row at i=6 has 8 >
				// 7.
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
				// Appends the row to the section's girdLine container, in code order.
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
