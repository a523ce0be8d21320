/*
 * Builds the same points-record rows as IntegralAdapter: the title from IntegralsetName, the time
 * from CreateTime and a coloured OpIntegral. Unlike IntegralAdapter, it shows every entry in the
 * list instead of the first four.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import java.util.List;
import java.util.Map;

public class IntegralMoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> datas;
	private LayoutInflater mInflater;

	public IntegralMoreAdapter(Context mContext, List<Map<String, Object>> list) {
		this.datas = list;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * No cap, unlike IntegralAdapter, so every map in datas gets a row.
	 */
	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call; convertView and the holder are not reused.
		viewHolder_seekbar holder_seekbar = new viewHolder_seekbar();
		convertView = mInflater.inflate(R.layout.integral_item, null);

		holder_seekbar.title = (TextView) convertView.findViewById(R.id.title);
		holder_seekbar.number = (TextView) convertView
				.findViewById(R.id.number);
		holder_seekbar.jian1 = (TextView) convertView.findViewById(R.id.jian1);

		holder_seekbar.title
				.setText(datas.get(position).get("IntegralsetName").toString());

		// CreateTime must contain 'T', or strs[1] is out of range and the call throws.
		String[] strs = (datas.get(position).get("CreateTime").toString())
				.split("[T]");
		holder_seekbar.number.setText(strs[0] + " " + strs[1]);

		// A '+' in the change text picks orange; any other text, signed or not, picks green.
		if ((datas.get(position).get("OpIntegral").toString()).contains("+")) {
			holder_seekbar.jian1.setTextColor(mContext.getResources().getColor(
					R.color.orange));
		} else {
			holder_seekbar.jian1.setTextColor(mContext.getResources().getColor(
					R.color.green));
		}

		holder_seekbar.jian1
				.setText(datas.get(position).get("OpIntegral").toString());
		return convertView;
	}

	class viewHolder_seekbar {
		public TextView title;
		public TextView number;
		public TextView jian1;

	}

}
