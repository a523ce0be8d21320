/*
 * Shows one auction-calendar row per JSON string in the list: a month-day date, the time part of
 * StartDate, and an EquNum count with a 台 suffix. getView inflates a fresh auction_day_item row on
 * every call and ignores convertView. The HandlerView field is overwritten on each call and used
 * only within that call.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞拍日历弹框adapter
 */
public class AuctionDayAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> datas;
	private LayoutInflater mInflater;
	private HandlerView handler;

	public AuctionDayAdapter(Context mContext, List<String> resultsuccess) {
		datas = resultsuccess;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		handler = new HandlerView();
		convertView = mInflater.inflate(R.layout.auction_day_item, null);
		handler.date = (TextView) convertView.findViewById(R.id.date);
		handler.type = (TextView) convertView.findViewById(R.id.type);
		handler.number = (TextView) convertView.findViewById(R.id.number);
		JSONObject jso;
		try {
			// StartDate is split on a space, then its first token is split on "-". For example,
			// "2018-05-12 X" gives the date "05月12日" and the type "X". A StartDate with no space
			// or fewer than two dashes throws ArrayIndexOutOfBoundsException, which this catch
			// does not handle.
			jso = new JSONObject(datas.get(position));
			Log.e("object", "" + jso);
			String EquStartDate = jso.getString("StartDate");
			String[] aa = EquStartDate.split(" ");
			handler.date.setText(aa[0].split("-")[1] + "月" + aa[0].split("-")[2] + "日");
			handler.type.setText(aa[1]);
			handler.number.setText(jso.getString("EquNum") + "台");

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return convertView;
	}

	class HandlerView {
		public TextView date;
		public TextView type;
		public TextView number;
	}

}
