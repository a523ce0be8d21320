/*
 * Adapts a list of JSON strings, one buy request each, into rows of the to_buy_item layout,
 * parsing each string again whenever its row is drawn. getView recycles row views through the
 * holder stored as each view's tag, then fills the name, price, number with province, date and
 * status from the parsed object. A parse failure or missing key is logged and leaves the row
 * partly filled instead of stopping the list. There is no selection state; the raw string and type
 * id are left on the views as tags.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class ToBuyAdapter extends BaseAdapter {

	/**
	 * Each element must be the text of a JSON object holding protypeid, price, equipmentNo,
	 * provinceName, createtime and status, plus the name fields its type needs.
	 */
	private List<String> list;
	private Context context;
	/**
	 * Shared across calls and overwritten on each getView, so it refers only to the row drawn
	 * last.
	 */
	public ViewHolder holder;
	private boolean isAtt;
	private CustomProgressDialog progressDialog = null;
	private String uid;
	private FinalHttp http;

	public ToBuyAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
		
	}

	public ToBuyAdapter(Context context, List<String> list,
			FinalHttp http, CustomProgressDialog progressDialog, String uid) {
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;

	}

	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every row, and getItemId returns 0; row data is reached through the
		// view tags set in getView instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated only when there is no view to recycle; otherwise the holder saved as
		// the tag gives the child views without another findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.to_buy_item, null);
				holder.brandModel = (TextView) convertView.findViewById(R.id.brandModel);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				convertView.setTag(holder);
			} catch (Exception e) {
				// If inflation throws, a short toast is shown and binding goes on with the holder
				// as far as it was filled.
				Toast toast = Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// The string is parsed on every bind; getString throws when a key is absent, which
			// jumps to the catch and skips the fields after it.
			JSONObject json = new JSONObject(list.get(position));
			String tokenid = json.getString("protypeid");
			// protypeid selects the field joined with brandnames, e.g. tonname "A" and brandnames
			// "B" give "A（B）"; any type not listed falls back to buydesc alone.
			if ("28".equals(tokenid)) {
				String tonname = json.getString("tonname");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("27".equals(tokenid)) {
				String tonname = json.getString("tonname");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("34".equals(tokenid)) {
				String tonname = json.getString("powerName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("29".equals(tokenid)) {
				String tonname = json.getString("equTypeName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("35".equals(tokenid)) {
				String tonname = json.getString("equTypeName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("36".equals(tokenid)) {
				String tonname = json.getString("equTypeName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("37".equals(tokenid)) {
				String tonname = json.getString("fillName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("38".equals(tokenid)) {
				String tonname = json.getString("powerName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			} else if ("39".equals(tokenid)) {
				String tonname = json.getString("equTypeName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			}else if ("30".equals(tokenid)) {
				String tonname = json.getString("equTypeName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			}else if ("41".equals(tokenid)) {
				String tonname = json.getString("pavingWidthName");
				String brandnames = json.getString("brandnames");
				holder.brandModel.setText(tonname + "（" + brandnames + "）");
			}
			else{
				holder.brandModel.setText( json.getString("buydesc"));
			}
			// The raw JSON text and the type id are kept as tags so a click handler can parse the
			// record again.
			holder.brandModel.setTag(list.get(position));
			String priceRangeName = json.getString("price");
			holder.price.setText("￥" + priceRangeName + "万元");
			holder.price.setTag(tokenid);
			String equipmentNo = json.getString("equipmentNo");
			String provinceName = json.getString("provinceName");
			holder.time.setText("编号" + equipmentNo + "(" + provinceName + ")");
			String createtime = json.getString("createtime");
			// Shows the text between the first '-' and the first 'T' of createtime, so
			// YYYY-MM-DDThh:mm:ss gives MM-DD.
			holder.date.setText(createtime.substring(
					createtime.indexOf("-") + 1, createtime.indexOf("T")));
			String status = json.getString("status");
			// Status "1" shows as wanted in orange and "2" as bought in grey; other values set
			// nothing here.
			if ("1".equals(status)) {
				holder.state.setText("求购中");
				holder.state.setTextColor(Color.parseColor("#FF5000"));
			} else if ("2".equals(status)) {
				holder.state.setText("已购买");
				holder.state.setTextColor(Color.parseColor("#666666"));
			}
		} catch (Exception e) {
			// The failure is logged under the tag "e" and the view is still returned.
			Log.e("e", e.getMessage());
		}
		
		return convertView;
	}

	private static class ViewHolder {
		// 卖家品牌型号、求购说明
		TextView brandModel;
		// 报价
		TextView price;
		// 地址、编号
		TextView time;
		// 日期
		TextView date;
		// 状态
		TextView state;
	}
}
