/*
 * Shows a bottom-anchored popup in which the user ticks up to five brand codes from headed groups
 * and hands the result to a DvisoryRecruitmentUpdateActivity. The constructor inflates the panel,
 * attaches the adapter and wires cancel, confirm and a touch-above-panel dismissal. The caller
 * then fills titlelist, arrlist and maplist through the setters, and the adapter reads them at a
 * shared position. Each group view lays its codes out three to a row of checkboxes. Their
 * listeners add or remove codes in boxvallist, the caller's own list held by reference, and names
 * in boxtextlist. Confirm passes brandRel and both lists to showValue, then dismisses.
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
import com.evtanor.secondhandsinks.dvisory.DvisoryRecruitmentUpdateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 品牌选择
 */
public class FuUpdateWindowBrand extends PopupWindow {
	private Context context;

	private TextView topbar_title;

	private Button btn_cancel, btn_true;
	/**
	 * Per group, maps a brand code to the label shown on its checkbox; entry n serves the same
	 * group as titlelist and arrlist entry n.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	/**
	 * Per group, the brand codes in display order; they also become the checkbox tags that are
	 * stored in boxvallist.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	/**
	 * Group headings; their count is the adapter's row count, so arrlist and maplist need at least
	 * that many entries.
	 */
	private List<String> titlelist = new ArrayList<String>();
	private ListView listView;
	private PopupWindow popupWindow;

	private TextView reset;

	private TextView submit;

	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/** 选择的品牌code集合 */
	private ArrayList<String> boxvallist = new ArrayList<String>();
	/** 选择的品牌名称集合 */
	private ArrayList<String> boxtextlist = new ArrayList<String>();

	private DvisoryRecruitmentUpdateActivity dvisoryRecruitmentActivity;

	/**
	 * boxvallist is kept as the caller's list, not a copy, so every tick and untick changes it at
	 * once, and brandRel is only carried through to showValue. The suppression covers the static
	 * constant read through an instance, view.VISIBLE.
	 */
	@SuppressWarnings("static-access")
	public FuUpdateWindowBrand(Context context,
			final ArrayList<String> boxvallist,
			DvisoryRecruitmentUpdateActivity dvisoryRecruitmentActivity,
			String title, final String brandRel) {
		this.context = context;
		this.boxvallist = boxvallist;
		this.dvisoryRecruitmentActivity = dvisoryRecruitmentActivity;

		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);

		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter reads titlelist, arrlist and maplist at each call and this class never calls
		// notifyDataSetChanged, so they need filling before the popup is shown.
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		btn_cancel = (Button) view.findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Cancel only closes; codes ticked before it stay in the caller's list because
				// that list is shared.
				dismiss();
			}
		});
		btn_true = (Button) view.findViewById(R.id.button2);
		btn_true.setVisibility(view.VISIBLE);
		btn_true.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Confirm passes brandRel unchanged, with the code list and the name list, to
				// showValue, then closes the popup.
				VdsAgent.onClick(this, v);
				// 回调赋值
				dvisoryRecruitmentActivity.showValue(brandRel, boxvallist,
						boxtextlist);
				dismiss();
			}
		});
		topbar_title = (TextView) view.findViewById(R.id.topbar_title);
		topbar_title.setText(title);
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击内容区域上方时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up, a y above pop_layout's top counts as a touch outside the panel and
				// closes the popup; returning true consumes every event reaching the root view.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Each ListView row is a whole group, so a click reports the group's position; getItem returns
	 * null, so the listener gets no item object from the adapter.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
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
	 * @desc 品牌弹出框适配器
	 */
	private final class PopAdapter extends BaseAdapter {

		/**
		 * Rows come from titlelist only; building row n also reads arrlist and maplist at n, so a
		 * shorter list fails with IndexOutOfBoundsException there.
		 */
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
			// convertView is ignored and a fresh group view is inflated on every call, so checkbox
			// states are rebuilt from boxvallist whenever a group is shown again.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			RelativeLayout title_bar_ly = (RelativeLayout) view
					.findViewById(R.id.title_bar_ly);
			title_bar_ly.setVisibility(View.GONE);
			holder.topbar_title = (TextView) view
					.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			holder.topbar_title.setText(titlelist.get(position));

			// Each pass fills one row with codes i, i + 1 and i + 2; with 7 codes the passes run
			// at i = 0, 3 and 6, and the last row has only its first checkbox visible. An empty
			// group gets a heading and no rows.
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				// Both row layouts need checkbox, checkbox1 and checkbox2 ids; the choice depends
				// only on whether MODEL equals the quoted string.
				LinearLayout linelayout;
				//机型为SCH-N719时加载专用的行布局
				if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
					
					 linelayout = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.my_popwindow_line_1, null);
				}else{
					 linelayout = (LinearLayout) LayoutInflater.from(
								context).inflate(R.layout.my_popwindow_line, null);
				}
				// 控件实例化
				final CheckBox checkBox = (CheckBox) linelayout
						.findViewById(R.id.checkbox);
				// checkBox1 and checkBox2 get a label, tag and listener only when codes i + 1 and
				// i + 2 exist; otherwise they are made INVISIBLE, which keeps their space in the
				// row.
				final CheckBox checkBox1 = (CheckBox) linelayout
						.findViewById(R.id.checkbox1);
				final CheckBox checkBox2 = (CheckBox) linelayout
						.findViewById(R.id.checkbox2);

				// 赋值文本
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));

				// 赋值
				checkBox.setTag(arrlist.get(position).get(i));

				// 判断是否默认被选中
				if (boxvallist.contains(arrlist.get(position).get(i))) {
					// Ticked before its listener is attached, so this preset does not fire the
					// listener and add the code to boxvallist a second time.
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}

				// 添加点击事件
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // CheckBox点击事件
							@Override
							@Instrumented
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								VdsAgent.onCheckedChanged(this, buttonView, isChecked);

								// Five-code cap: with five codes held, ticking a sixth calls
								// setChecked(false), which re-enters this listener with isChecked
								// false; remove finds no such code, so boxvallist stays at five.
								if (isChecked) {
									// 已选满五个品牌时不再允许勾选
									if (boxvallist.size() >= 5) {
										checkBox.setChecked(false);
									} else {
										boxlist.add(checkBox);
										// 实时获取点击品牌code
										boxvallist.add(buttonView.getTag()
												.toString());
										// 实时获取点击品牌名称
										boxtextlist.add(buttonView.getText()
												.toString());
									}
								} else {
									// ArrayList.remove(Object) drops the first equal entry and
									// does nothing when the value is absent.
									boxvallist.remove(buttonView.getTag()
											.toString());
									boxtextlist.remove(buttonView.getText()
											.toString());
								}
							}
						});
				// 存在第二项时显示
				if (i + 1 <= arrlist.get(position).size() - 1) {
					// 添加文本
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					// 添加code
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					// 判断是否默认被选中
					if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					// 添加事件
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);

							if (isChecked) {
								// 已选满五个品牌时不再允许勾选
								if (boxvallist.size() >= 5) {
									checkBox1.setChecked(false);
								} else {
									// Code and label are added together, so for boxes ticked in
									// this popup the two lists grow in step.
									boxlist.add(checkBox1);
									// 实时获取点击品牌code
									boxvallist.add(buttonView.getTag()
											.toString());
									// 实时获取点击品牌名称
									boxtextlist.add(buttonView.getText()
											.toString());
								}
							} else {
								// 取消勾选时从集合中去除
								boxvallist.remove(buttonView.getTag()
										.toString());
								boxtextlist.remove(buttonView.getText()
										.toString());
							}
						}
					});
				} else {
					// 无记录时隐藏，保留占位
					checkBox1.setVisibility(View.INVISIBLE);
				}
				// 存在第三项时显示
				if (i + 2 <= arrlist.get(position).size() - 1) {
					// 添加文本
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					// 添加code
					checkBox2.setTag(arrlist.get(position).get(i + 2));

					// 判断是否默认被选中
					if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					// 添加事件
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);

							if (isChecked) {
								// 已选满五个品牌时不再允许勾选
								if (boxvallist.size() >= 5) {
									// Same cap as the other columns, counted across all groups,
									// since boxvallist is shared by every row.
									checkBox2.setChecked(false);
								} else {
									boxlist.add(checkBox2);
									// 实时获取点击品牌code
									boxvallist.add(buttonView.getTag()
											.toString());
									// 实时获取点击品牌名称
									boxtextlist.add(buttonView.getText()
											.toString());
								}
							} else {
								// 取消勾选时从集合中去除
								boxvallist.remove(buttonView.getTag()
										.toString());
								// Untick removes by the same tag code and label text that the tick
								// added.
								boxtextlist.remove(buttonView.getText()
										.toString());
							}
						}
					});
				} else {
					// 无记录时隐藏，保留占位
					checkBox2.setVisibility(View.INVISIBLE);
				}
				// 将添加好的行布局添加到girdLine中显示
				holder.girdLine.addView(linelayout);
			}
			// The group view now holds its heading and one row per three codes, added to girdLine
			// in code order.
			return view;
		}

		/**
		 * Set as the group view's tag; holds the heading and the container that receives the rows.
		 */
		private final class ViewHolder {

			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
