/*
 * Shows completed orders from a list of maps, building a fresh row view for each call without
 * recycling. Each row shows the order number and state, a price formatted in yuan or in units of
 * ten thousand, the product name built from brand, model and type, the serial number and the deal
 * time.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {
	private List<Map<String, Object>> datas;
	private LayoutInflater mInflater;
	private Context mContext;

	public OrderAdapter(Context mContext,
			List<Map<String, Object>> resultsuccess) {
		this.datas = resultsuccess;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new view is inflated on every call and convertView is ignored, so nothing from an earlier
	 * row carries over.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HandlerView handler = new HandlerView();
		View view = mInflater.inflate(R.layout.order_item, null);
		handler.title = (TextView) view.findViewById(R.id.title);
		handler.type = (TextView) view.findViewById(R.id.type);
		handler.name = (TextView) view.findViewById(R.id.name);
		handler.yuan = (TextView) view.findViewById(R.id.yuan);
		handler.shetype = (TextView) view.findViewById(R.id.shetype);
		handler.number = (TextView) view.findViewById(R.id.number);
		// Each key is read with toString(), so a missing key throws a NullPointerException that is
		// not caught here.
		handler.title.setText("订单编号:"
				+ datas.get(position).get("orderno").toString());
		handler.type.setText(datas.get(position).get("orderstate")
				.toString());

		DecimalFormat df = new DecimalFormat("0.00");
		// Prices whose whole-number part is 10000 or more are shown divided by 10000 with "万",
		// others as given with "元". For example "12345.6" has whole part 12345, so it shows
		// "￥1.23456万"; "9800" shows "￥9800元".
		if (datas.get(position).get("price").toString().contains(".")) {
			if (Long.parseLong(datas.get(position).get("price").toString()
					.split("[.]")[0]) >= 10000) {
				double n = Double.valueOf(datas.get(position).get("price")
						.toString()) / 10000;
				handler.yuan.setText("￥" + n + "万");
			} else {
				handler.yuan.setText("￥"
						+ datas.get(position).get("price").toString() + "元");
			}
		} else {
			if (Long.parseLong(datas.get(position).get("price").toString()) >= 10000) {
				double n = Double.valueOf(datas.get(position).get("price")
						.toString()) / 10000;
				handler.yuan.setText("￥" + n + "万");
			} else {
				handler.yuan.setText("￥"
						+ datas.get(position).get("price").toString() + "元");
			}
		}

		handler.name.setText("产品名称："
				+ datas.get(position).get("brandname").toString()
				+ datas.get(position).get("modelname").toString()
				+ datas.get(position).get("productTypeName").toString());
		handler.shetype.setText("序列号："
				+ datas.get(position).get("sernum").toString());

		// The "T" between date and time is replaced with a space for display.
		handler.number.setText("成交时间："
				+ datas.get(position).get("createtime").toString()
						.replaceAll("T", " "));
		// The button is looked up, but nothing in this method sets its text or a listener.
		handler.button = (Button) view.findViewById(R.id.button);
		return view;
	}

	class HandlerView {
		public TextView type, title, name, number, shetype, yuan;
		public Button button;
	}
}
