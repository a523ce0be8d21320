/*
 * Presents a bottom popup of headed brand groups where the user ticks at most five brand codes,
 * then reports them to a DvisoryRecruitmentActivity. Construction inflates the panel, sets the
 * adapter and wires the cancel button, the confirm button and a touch rule that closes the popup
 * above the panel. titlelist, arrlist and maplist arrive through the setters and are read by the
 * adapter at matching positions; each group becomes rows of three checkboxes. Checkbox listeners
 * edit boxvallist, which is the caller's list kept by reference, and boxtextlist. Confirm hands
 * both lists with brandRel to showValue before dismissing.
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
import com.evtanor.secondhandsinks.dvisory.DvisoryRecruitmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 品牌选择
 */
public class FuWindowBrand extends PopupWindow {
	private Context context;

	private TextView topbar_title;

	private Button btn_cancel, btn_true;
	/**
	 * One map per group from brand code to checkbox label, indexed like titlelist and arrlist.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	/**
	 * One code list per group, in the order the checkboxes appear; each code is also the checkbox
	 * tag copied into boxvallist when ticked.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	/**
	 * Headings, one per ListView row; arrlist and maplist must have an entry at every index used
	 * here.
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

	private DvisoryRecruitmentActivity dvisoryRecruitmentActivity;

	/**
	 * The selected-code list is stored as the passed object, so edits in the popup reach the
	 * caller immediately; brandRel is not read here beyond handing it to showValue. The
	 * static-access suppression is for view.VISIBLE.
	 */
	@SuppressWarnings("static-access")
	public FuWindowBrand(Context context,ArrayList<String> boxvallist,
			DvisoryRecruitmentActivity dvisoryRecruitmentActivity,String title, final String brandRel) {
		this.context = context;
		this.boxvallist = boxvallist;
		this.dvisoryRecruitmentActivity = dvisoryRecruitmentActivity;

		View view = LayoutInflater.from(context).inflate(
				R.layout.my_poowindow, null);

		listView = (ListView) view.findViewById(R.id.listView);
		// No notifyDataSetChanged is called anywhere in this class, while the adapter reads the
		// three lists on every call, so they need filling before the popup shows.
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		btn_cancel = (Button) view.findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Closing by cancel leaves already ticked codes in the caller's list, since it is
				// the same object.
				dismiss();
			}
		});
		btn_true = (Button) view.findViewById(R.id.button2);
		btn_true.setVisibility(view.VISIBLE);
		btn_true.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// On confirm, showValue receives brandRel, the code list and the name list, and
				// the popup is then dismissed.
				VdsAgent.onClick(this, v);
				// 回调赋值
				dvisoryRecruitmentActivity.showValue(brandRel,boxvallist,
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
				// Only finger-up events are checked: a y above the top of pop_layout closes the
				// popup. Returning true means the root view consumes all its touch events.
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
	 * A click here carries a group position, as each list row is one group; getItem returns null
	 * for every position.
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
		 * The heading count sets the row count; row n also indexes arrlist and maplist at n, so
		 * either being shorter throws IndexOutOfBoundsException when that row is built.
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
			// No view recycling: each call inflates anew, so ticks shown in a group are derived
			// from boxvallist every time that group is rebuilt.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			RelativeLayout title_bar_ly = (RelativeLayout) view.findViewById(R.id.title_bar_ly);
			title_bar_ly.setVisibility(View.GONE);
			holder.topbar_title = (TextView) view
					.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			holder.topbar_title.setText(titlelist.get(position));

			// Steps by three, one row per pass; for 5 codes the passes run at i = 0 and 3, and the
			// second row shows two checkboxes with the third hidden. A group with no codes shows
			// only its heading.
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				// Whichever layout is picked must supply checkbox, checkbox1 and checkbox2; the
				// choice rests only on MODEL matching the quoted string.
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
				// The second and third checkboxes are filled only when codes i + 1 and i + 2
				// exist; otherwise they become INVISIBLE, keeping their space so the row does not
				// shift.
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
					// Set before the listener exists, so the preset tick does not run the listener
					// and duplicate the code in boxvallist.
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

								// Limit of five: when five codes are held, a new tick is undone by
								// setChecked(false). That re-runs this listener with isChecked
								// false, whose remove finds no match, leaving the count at five.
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
									// remove(Object) takes out the first equal entry only, and
									// does nothing when no entry matches.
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
									// The code and its label are appended together, keeping both
									// lists in step for boxes ticked during this popup.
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
									// The five-code limit counts ticks from all groups, because
									// every row's listeners share one boxvallist.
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
								// Unticking takes away the same tag code and label text that
								// ticking appended.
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
			// Rows have been appended to girdLine in code order, three codes per row, under the
			// group heading.
			return view;
		}

		/**
		 * Attached as the tag of each group view; keeps the heading view and the row container.
		 */
		private final class ViewHolder {

			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
