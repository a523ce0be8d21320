/*
 * Shows consignment listings, each held as a JSON string, as rows of consignment_fragment_item and
 * tracks which rows the user has ticked. The first constructor seeds mCBFlag with false for every
 * parsable fkpro_productId. The second takes a shared FinalHttp, progress dialog and uid from the
 * caller and leaves mCBFlag empty. getView parses the row's JSON on every call, fills the views
 * and wires the checkbox so that each tick or untick updates mCBFlag, spmap and xpmap together.
 * Callers read the ticked set back through getAnswer and getXAnswer.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.consignment.ConsignmentDataActivity;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsignmentAdapterOne extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * Replaced on every getView call, so it only ever refers to the most recently built row.
	 */
	private ViewHolder holder;
	private FinalHttp http;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Set only by the five-argument constructor.
	 */
	private String uid;

	// 用来控制CheckBox的选中状况
	private Map<String, String> spmap = new HashMap<String, String>();
	private Map<String, String> xpmap = new HashMap<String, String>();

	/**
	 * Keyed by fkpro_productId; true means ticked. Rows are rebuilt from this map, so the tick
	 * state outlives the row views.
	 */
	public Map<String, Boolean> mCBFlag = null;
	private boolean isAtt;

	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}
	
	@SuppressLint("UseSparseArrays")
	public ConsignmentAdapterOne(Context context, ArrayList<String> list) {
		this.list = list;
		this.context = context;
		http = new FinalHttp();
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(context));
		mCBFlag = new HashMap<String, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			JSONObject data;
			try {
				data = new JSONObject(list.get(i).toString());
				mCBFlag.put(data.getString("fkpro_productId"), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}

	/**
	 * mCBFlag starts empty here, so a row's flag exists only after its box has been changed.
	 */
	public ConsignmentAdapterOne(Context context, ArrayList<String> list,
			FinalHttp mHttp, CustomProgressDialog p, String ui) {
		this.list = list;
		this.context = context;
		this.http = mHttp;
		this.progressDialog = p;
		this.uid = ui;
		mCBFlag = new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the JSON string; getItemId does the same.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();

		convertView = LayoutInflater.from(context).inflate(
				R.layout.consignment_fragment_item, null);
		holder.imageView = (SimpleDraweeView) convertView
				.findViewById(R.id.imageView);// 封面
		holder.brandname = (TextView) convertView.findViewById(R.id.brandname);// 所在品牌
		holder.modelname = (TextView) convertView.findViewById(R.id.modelname);// 名称
		holder.hours = (TextView) convertView.findViewById(R.id.hours);// 工作小时
		holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);// 选择框
		holder.isQuality = (TextView) convertView.findViewById(R.id.isQuality);
		holder.placeName = (TextView) convertView.findViewById(R.id.placeName);// 地点
		holder.searchLine = (TextView) convertView
				.findViewById(R.id.searchLine);// 分割线
		holder.ll_buttom = (LinearLayout) convertView
				.findViewById(R.id.ll_buttom);
		holder.type = (TextView) convertView.findViewById(R.id.type);// 状态
		holder.tv_yaojia = (TextView) convertView.findViewById(R.id.tv_yaojia);
		holder.tv_yaojia.setText("查看寄卖数据");
		holder.typename = (TextView) convertView.findViewById(R.id.typename);
		holder.searchLine.setVisibility(View.GONE);
		holder.ll_buttom.setVisibility(View.GONE);
		holder.machinegrade = (TextView) convertView
				.findViewById(R.id.attention);// 成色
		holder.price = (TextView) convertView.findViewById(R.id.price);// 价格
		holder.sold = (ImageView) convertView.findViewById(R.id.sold);// 已售罄
		holder.newsale = (ImageView) convertView.findViewById(R.id.newsale);// 新上架
		holder.jishou = (TextView) convertView.findViewById(R.id.jishou);
		holder.tv_ttp = (TextView) convertView.findViewById(R.id.tv_ttp);
		holder.date = (TextView) convertView.findViewById(R.id.date);

		convertView.setTag(holder);

		holder.imageView.setImageDrawable(null);

		// A missing key throws JSONException, which is caught below; the row then keeps only what
		// was set before the failing read.
		try {
			JSONObject jObject = new JSONObject(list.get(position));
			String brandname = jObject.getString("brandName");// 所在品牌
			final String IsDetected = jObject.getString("isDetected");
			String modelname = jObject.getString("modelName");// 名称
			String hours = jObject.getString("hours");// 工作小时
			String placeName = jObject.getString("provinceName");// 地点
			// The result is discarded, but the call still throws when serNum is absent, as do the
			// reads of nowState and urgentSaleState below.
			jObject.getString("serNum");// ----供货编号
			String equipmentNo = jObject.getString("equipmentNo");// 设备编号
			String createtime = jObject.getString("createTime");// 创建时间
			String nowStateName = jObject.getString("nowStateName");// 状态
			String fkpro_productTypeId = jObject
					.getString("fkpro_productTypeId");
			String machinegrade = jObject.getString("machineGrade");// 成色
			String price = jObject.getString("price") + "";// 价格
			String isCusUpload = jObject.getString("isCusUpload");
			jObject.getString("nowState").replaceAll(" ", "");
			jObject.getString("urgentSaleState");
			String firstImageUrl = jObject.getString("firstImgUrl");

			Uri uri = Uri.parse(firstImageUrl);
			holder.imageView.setImageURI(uri);
			holder.brandname.setText(brandname);
			holder.modelname.setText(modelname);
			holder.typename.setText(jObject.getString("productTypeName"));

			// position is captured, so a tap opens ConsignmentDataActivity with this row's raw
			// JSON string as the "json" extra.
			holder.tv_yaojia.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Intent in = new Intent(context,
							ConsignmentDataActivity.class);
					in.putExtra("json", list.get(position));
					context.startActivity(in);

				}
			});
			holder.modelname.setTag(isCusUpload);
			final String id = jObject.getString("fkpro_productId");
			holder.brandname.setTag(id);

			// Product type ids 37 and 39 show the kilometers field; other types show hours, where
			// "-1" shows as unknown and, for example, "1200" shows as "1200小时".
			if (fkpro_productTypeId.equals("37")
					|| fkpro_productTypeId.equals("39")) {

				holder.hours.setText(jObject.getString("kilometers") + "公里");
			} else {

				if ("-1".equals(hours)) {
					holder.hours.setText("不详");
				} else {
					holder.hours.setText(hours + "小时");
				}
			}

			holder.date.setText("设备编号：" + equipmentNo);
			holder.date.setTag(IsDetected);
			holder.type.setText(nowStateName);
			holder.jishou.setText(jObject.getString("urgentSaleStateName"));

			// Keeps the text between the first '-' and the 'T', so "YYYY-MM-DDThh:mm:ss" becomes
			// "MM-DD"; a createTime without a 'T' makes substring throw and ends in the catch.
			holder.tv_ttp.setText(createtime.substring(
					createtime.indexOf("-") + 1, createtime.indexOf("T")));
			holder.jishou.setTag(firstImageUrl);
			holder.placeName.setText(" / " + placeName);// 地点
			holder.placeName.setTag(machinegrade);
			holder.price.setText("￥" + price + "万");
			holder.price.setTag(fkpro_productTypeId);

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			String date = sdf.format(new Date());

			if (date.equals(createtime.substring(createtime.indexOf("-") + 1,
					createtime.indexOf("T")))) {
				holder.newsale.setVisibility(View.GONE);
			} else {
				holder.newsale.setVisibility(View.GONE);
			}

			// The listener is attached before setChecked below, so restoring a true flag fires it
			// and re-puts the same id into spmap and xpmap, which leaves them unchanged.
			holder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							// 将选中状态保存到map集合中,true表示选中
							if (isChecked) {
								mCBFlag.put(id, true);
								spmap.put(id, id);
								xpmap.put(id, IsDetected);
							} else {
								mCBFlag.put(id, false);
								spmap.remove(id);
								xpmap.remove(id);
							}
						}
					});

			Log.e("mCBFlag", mCBFlag.get(id) + "");
			// setChecked unboxes the stored Boolean, so an id with no entry in mCBFlag ends in the
			// catch with the checkbox left at its layout default.
			holder.checkbox.setChecked(mCBFlag.get(id));

		} catch (Exception e) {
			// The partly filled row is still returned.
			Log.e("列表", e + "");

		}

		return convertView;
	}

	/**
	 * Returns the map itself, so later ticks and unticks show up in what the caller holds.
	 */
	public Map<String, String> getAnswer() {
		return spmap;
	}

	public Map<String, String> getXAnswer() {
		return xpmap;
	}

	private static class ViewHolder {
		TextView brandname, modelname, hours, placeName, typename,
				machinegrade, price, jishou, tv_ttp, tv_yaojia,isQuality,type,date;
		LinearLayout ll_buttom;
		TextView searchLine;
		ImageView isCheck, newsale, sold;
		CheckBox checkbox;
		SimpleDraweeView imageView;
	}
}
