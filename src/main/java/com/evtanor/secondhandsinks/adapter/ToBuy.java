/*
 * Adapts a list of buy-request records, each a map of field names to values, into rows of the
 * to_buy_item layout, and tracks which rows the user has ticked. The constructors fill two maps
 * keyed by row position, one holding each checkbox state and one holding the ticked record's id or
 * "0". getView reads the first map to restore a row's tick, and its checkbox listener writes both
 * maps. getAnswer hands out the id map so a caller can collect the ticked ids. Both maps are sized
 * to the list once, at construction.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

public class ToBuy extends BaseAdapter {

	/**
	 * Each entry is one record; getView reads protypeid and id as Integer and the other shown keys
	 * as String, so a value stored with another type makes the cast throw.
	 */
	private List<Map<String, Object>> list;
	private Context context;
	private ViewHolder holder;
	private boolean isAtt;
	private CustomProgressDialog progressDialog = null;
	private int stree;
	private String uid;
	private FinalHttp http;
	/**
	 * A caller can skip entries equal to "0" to keep only the ids of ticked rows.
	 */
	private Map<Integer, String> spmap = null;		// 选中项的id列表
	/**
	 * getView unboxes the value for each position, so every position in the list must have an
	 * entry; the list must not grow past its size at construction.
	 */
	public Map<Integer, Boolean> mCBFlag = null;		// 复选按钮选中状况列表

	/**
	 * stree only sets checkbox visibility: 0 hides the box in every row, and any other value shows
	 * it.
	 */
	public ToBuy(Context context, List<Map<String, Object>> list, int stree) {
		this.list = list;
		this.context = context;
		this.stree = stree;
		spmap = new HashMap<Integer, String>();
		for (int i = 0; i < list.size(); i++) {
			spmap.put(i, "0");				// 初始化map
		}

		mCBFlag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mCBFlag.put(i, false);				// 默认都是没有选中
		}

	}

	/**
	 * stree stays at its default of 0 here, so rows built through this constructor show no
	 * checkbox.
	 */
	public ToBuy(Context context, List<Map<String, Object>> list,
			FinalHttp http, CustomProgressDialog progressDialog, String uid) {
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		spmap = new HashMap<Integer, String>();
		mCBFlag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			spmap.put(i, "0");				// 初始化map
			mCBFlag.put(i, false);				// 默认都是没有选中
		}

	}

	/**
	 * This flag is only stored and returned; nothing in this class reads it.
	 */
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

	/**
	 * Returns the position itself rather than the record; callers that need the data use the list
	 * or the tags set in getView.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a freshly inflated row are made on every call; convertView is not
		// reused, so the tag set below is never read back here.
		holder = new ViewHolder();

		View layout = LayoutInflater.from(context).inflate(
				R.layout.to_buy_item, null);
		holder.brandModel = (TextView) layout.findViewById(R.id.brandModel);
		holder.price = (TextView) layout.findViewById(R.id.price);
		holder.time = (TextView) layout.findViewById(R.id.time);
		holder.date = (TextView) layout.findViewById(R.id.date);
		holder.state = (TextView) layout.findViewById(R.id.state);
		holder.checkbox = (CheckBox) layout.findViewById(R.id.checkbox);
		if (stree == 0) {
			holder.checkbox.setVisibility(View.GONE);
		} else {
			holder.checkbox.setVisibility(View.VISIBLE);
		}
		layout.setTag(holder);
		// Prefixing with an empty string turns the Integer into text for the string comparisons
		// below; a missing key gives the text "null".
		final String tokenid = "" + (Integer) list.get(position).get("protypeid") ;
		final String id = "" + (Integer) list.get(position).get("id") ;

		// The listener is attached before setChecked, so if restoring the saved state changes the
		// box, both maps are written again with the same values; position and id are captured for
		// this row.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				if (isChecked){
					mCBFlag.put(position,true);
					spmap.put(position,id);
				}
				else{
					mCBFlag.put(position,false);
					spmap.put(position,"0");
				}
			}
		});
		holder.checkbox.setChecked(mCBFlag.get(position));

		// protypeid picks the name text: "0" shows the buy description, each listed type joins a
		// type-specific field with brandnames in full-width brackets (tonname "A", brandnames "B"
		// gives "A（B）"), and an unlisted type leaves the layout's own text.
		if("0".equals(tokenid)){
			String tonname = (String) list.get(position).get("buydesc");
			holder.brandModel.setText(tonname);
		}else if ("27".equals(tokenid)) {
			String tonname = (String) list.get(position).get("tonname");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("28".equals(tokenid)) {
			String tonname = (String) list.get(position).get("tonname");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("34".equals(tokenid)) {
			String tonname = (String) list.get(position).get("powerName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("29".equals(tokenid)) {
			String tonname = (String) list.get(position).get("equTypeName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("35".equals(tokenid)) {
			String tonname = (String) list.get(position).get("equTypeName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("36".equals(tokenid)) {
			String tonname = (String) list.get(position).get("equTypeName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("37".equals(tokenid)) {
			String tonname = (String) list.get(position).get("fillName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("38".equals(tokenid)) {
			String tonname = (String) list.get(position).get("powerName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		} else if ("39".equals(tokenid)) {
			String tonname = (String) list.get(position).get("equTypeName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		}else if ("30".equals(tokenid)) {
			String tonname = (String) list.get(position).get("equTypeName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname+ "（" + brandnames + "）");
		}

		else if ("41".equals(tokenid)) {
			String tonname = (String) list.get(position).get("pavingWidthName");
			String brandnames = (String) list.get(position).get("brandnames");
			holder.brandModel.setText(tonname + "（" + brandnames + "）");
		}
		// The record's toString and its type id are stored as tags so click handlers can recover
		// them from the views.
		holder.brandModel.setTag(list.get(position).toString());
		// A price of 12.5 shows as "￥12.5万元"; a missing price shows as "null".
		String priceRangeName = "" + list.get(position).get("price");
		holder.price.setText("￥" + priceRangeName + "万元");
		holder.price.setTag(tokenid);
		String equipmentNo = (String) list.get(position).get("equipmentNo");
		String provinceName = (String) list.get(position).get("provinceName");
		holder.time.setText("编号" + equipmentNo + "(" + provinceName + ")");
		// Keeps the text between the first '-' and the first 'T', so a timestamp of form
		// YYYY-MM-DDThh:mm:ss shows as MM-DD; a value without 'T' makes substring throw.
		String createtime = (String) list.get(position).get("createtime");
		holder.date.setText(createtime.substring(
				createtime.indexOf("-") + 1, createtime.indexOf("T")));
		// Status "1" shows as still wanted in orange, "2" as bought in grey; any other value keeps
		// the layout's text.
		String status = (String) list.get(position).get("status");
		if ("1".equals(status)) {
			holder.state.setText("求购中");
			holder.state.setTextColor(Color.parseColor("#FF5000"));
		} else if ("2".equals(status)) {
			holder.state.setText("已购买");
			holder.state.setTextColor(Color.parseColor("#666666"));
		}
		return layout;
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
		//选取checkbox
		CheckBox checkbox;
	}

	/**
	 * Returns the live map rather than a copy, so later ticks change what the caller holds.
	 */
	public Map<Integer,String> getAnswer(){
		return spmap;
	}

}
