/*
 * Builds a bottom popup from my_popupwindow holding a title, a cancel button and a ListView fed by
 * the inner adapter. setList and setItemList replace the keys or the labels and refresh the
 * adapter. Item clicks go to the listener set through setOnItemClickListener.
 */
package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A titled choice list that slides up from the bottom. Row i shows the label of key i of setList
 * (labels from setItemList) in R.id.textView, whose tag is the key; "取消" or a touch above closes it.
 */
public class MyPopupWindow extends PopupWindow {

	/**
	 * Starts empty so the adapter can count rows before setList is called.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * May stay null, and then each row shows its key.
	 */
	private Map<String, String> itemList;
	private ListView listView;
	private ItemAdapter adapter = new ItemAdapter();

	public MyPopupWindow(Context context, View.OnClickListener itemsOnClick, String title) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.my_popupwindow, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		// When the caller gives a listener, cancel calls only that listener and the popup does not
		// dismiss itself.
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick != null ? itemsOnClick : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Alpha 0xb0 over black gives a translucent dark backdrop.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public void setList(List<String> list) {
		// Stored by reference, so later edits to the caller's list appear at the next
		// notifyDataSetChanged.
		this.list = list;
		adapter.notifyDataSetChanged();
	}

	public void setItemList(Map<String, String> itemList) {
		this.itemList = itemList;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; text and tag are set again for every position.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_popupwindow_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textView);
			String key = list.get(position);
			// A key missing from itemList is shown as itself, e.g. key A with itemList {B: x}
			// shows A.
			textView.setText(itemList != null && itemList.containsKey(key) ? itemList.get(key) : key);
			// The tag carries the key, so a click handler can read the chosen key from the row's
			// textView.
			textView.setTag(key);
			return convertView;
		}
	}
}
