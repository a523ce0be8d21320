/*
 * Shows funds-flow records, each a JSON string, as three text fields per row. The first field is
 * the date with every 'T' replaced by a space, the second is direction followed by money, and the
 * third is usefor.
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

import java.util.List;

import org.json.JSONObject;

public class FundsFlowAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	private ViewHolder holder;

	public FundsFlowAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null here, and getItemId always returns 0, so nothing is looked up by item or id.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the three views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.recharge_funds_flow_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);

				convertView.setTag(holder);
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A parse failure or a missing key is swallowed. On a recycled row, fields set before the
		// failure show this record while the rest keep the previous record's text; for example,
		// without "usefor", text3 keeps the old purpose.
		try {
			JSONObject jObject = new JSONObject(list.get(position));
			holder.text1.setText(jObject.get("date").toString()
					.replaceAll("T", " "));
			holder.text2.setText(jObject.get("direction").toString()
					+ jObject.get("money").toString());
			holder.text3.setText(jObject.get("usefor").toString());
		} catch (Exception e) {
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView text1,text2,text3;
	}
}
