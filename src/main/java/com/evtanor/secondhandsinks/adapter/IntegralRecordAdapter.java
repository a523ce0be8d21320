/*
 * Lists points-exchange records from a list of maps. Each row shows the ChangeNo with the
 * exchanged points, the creation time without fractional seconds, and a status text and colour
 * taken from CheckState and, once approved, PayState.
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

public class IntegralRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> datas;
	private LayoutInflater mInflater;

	public IntegralRecordAdapter(Context mContext,
			List<Map<String, Object>> listdata) {
		this.datas = listdata;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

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

		viewHolder_seekbar holder_seekbar = new viewHolder_seekbar();
		convertView = mInflater.inflate(R.layout.integral_item, null);

		holder_seekbar.title = (TextView) convertView.findViewById(R.id.title);
		holder_seekbar.number = (TextView) convertView
                .findViewById(R.id.number);
		holder_seekbar.jian1 = (TextView) convertView.findViewById(R.id.jian1);

		// The title reads ChangeNo(兑换积分:ChangeIntegral): the exchange number followed by the point
		// count in parentheses.
		holder_seekbar.title
				.setText(datas.get(position).get("ChangeNo").toString()
						+ "(兑换积分:"
						+ datas.get(position).get("ChangeIntegral").toString()
						+ ")");

		// CreateTime must contain 'T', or strs[1] below is out of range and the call throws.
		String[] strs = (datas.get(position).get("CreateTime").toString())
				.split("[T]");

		// Drops whatever follows the first '.' in the time part, so HH:mm:ss.SSS shows as
		// HH:mm:ss; a time with no '.' is kept whole.
		String[] srr = strs[1].split("[.]");
		holder_seekbar.number.setText(strs[0] + " " + srr[0]);
		// equals compares the map value with a String, so only a String "0", "1" or "2" matches; a
		// number or any other value falls to the final else. A missing CheckState key gives null,
		// and the equals call throws NullPointerException.
		if (datas.get(position).get("CheckState").equals("0")) {
			holder_seekbar.jian1.setText("未审核");
			holder_seekbar.jian1.setTextColor(mContext.getResources().getColor(
					R.color.zi));
		} else if (datas.get(position).get("CheckState").equals("2")) {
			holder_seekbar.jian1.setText("审核失败");
			holder_seekbar.jian1.setTextColor(mContext.getResources().getColor(
					R.color.green));
		} else if (datas.get(position).get("CheckState").equals("1")) {
			// With CheckState 1, PayState 1 shows 付款成功 in orange, 2 shows 付款失败 in green, and
			// anything else shows 审核通过 in orange.
			if (datas.get(position).get("PayState").equals("1")) {
				holder_seekbar.jian1.setText("付款成功");
				holder_seekbar.jian1.setTextColor(mContext.getResources()
						.getColor(R.color.orange));
			} else if (datas.get(position).get("PayState").equals("2")) {
				holder_seekbar.jian1.setText("付款失败");
				holder_seekbar.jian1.setTextColor(mContext.getResources()
						.getColor(R.color.green));
			} else {

				holder_seekbar.jian1.setText("审核通过");
				holder_seekbar.jian1.setTextColor(mContext.getResources()
						.getColor(R.color.orange));
			}
		} else {
			// Any CheckState other than 0, 1 or 2 is shown the same way as 0.
			holder_seekbar.jian1.setText("未审核");
			holder_seekbar.jian1.setTextColor(mContext.getResources().getColor(
					R.color.zi));
		}

		return convertView;
	}

	class viewHolder_seekbar {
		public TextView title;
		public TextView number;
		public TextView jian1;

	}

}
