/*
 * Renders one auction bid record per JSON string: the current price, the operation time, the plate
 * number and whether the reserve price has been passed. getView reuses convertView through its
 * ViewHolder tag and inflates a row only when none is given. The holder field is shared across
 * calls and points at the row being bound. Any parse or lookup failure ends binding silently, and
 * views already set keep their new values.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class AuctionDayRecordingAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<String> list;
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * adapter
	 */
	public AuctionDayRecordingAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so rows carry no item
		// object or distinct id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(R.layout.auction_day_recording_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				convertView.setTag(holder);
			} catch (Exception e) {
				// makeText returns a Toast, so the instanceof test is true and the toast is shown
				// through VdsAgent.showToast.
				Toast toast = Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// createtime such as "2018-05-12T08:30:00" is shown as "05-12 08:30". A value with no
			// "T" throws in that step, and binding stops there.
			JSONObject obj = new JSONObject(list.get(position));
			// 当前价格
			holder.text1.setText(obj.get("nowprice").toString());
			// The integer part decides the unit. "12345.6" has 12345 ≥ 10000, so it shows
			// 12345.6/10000 formatted by df as "1.23万". "850.5" stays as "850.5元". A non-numeric
			// value throws here and leaves the raw text set on the line above.
			if (obj.get("nowprice").toString().contains(".")) {
				if (Long.parseLong(obj.get("nowprice").toString().split("[.]")[0]) >= 10000) {
					double aa=Double.valueOf(obj.get("nowprice").toString());
					holder.text1.setText(df.format(aa/10000)+"万");
				}else {
					holder.text1.setText(obj.get("nowprice").toString()+"元");
				}
			}else {
				if (Long.parseLong(obj.get("nowprice").toString()) >= 10000) {
					double aa=Double.valueOf(obj.get("nowprice").toString());
					holder.text1.setText(df.format(aa/10000)+"万");
				}else {
					holder.text1.setText(obj.get("nowprice").toString()+"元");
				}
			}
			// 操作时间
			holder.text2.setText(obj.get("createtime").toString().split("T")[0].split("-")[1] + "-"
					+ obj.get("createtime").toString().split("T")[0].split("-")[2] + " "
					+ obj.get("createtime").toString().split("T")[1].split(":")[0] + ":"
					+ obj.get("createtime").toString().split("T")[1].split(":")[1]);
			// 号码牌
			holder.text3.setText(obj.get("auctionno").toString());
			// 是否过保留价
			if (obj.get("outstripKeepPrice").toString().equals("1")) {
				// outstripKeepPrice must be exactly "1" for the orange 已过保留价 label. Any other
				// value, including "0", shows 未过保留价 in the zi colour.
				holder.text4.setText("已过保留价");
				holder.text4.setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				holder.text4.setText("未过保留价");
				holder.text4.setTextColor(context.getResources().getColor(R.color.zi));
			}

		} catch (Exception e) {
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView text1, text2, text3, text4;
	}

}
