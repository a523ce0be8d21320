/*
 * Shows products, each held as a JSON string, as consignment_fragment_item rows with a checkbox
 * for picking products. getView inflates a fresh row on every call, parses that row's JSON, fills
 * the views, stores several raw values as view tags, and wires a price-cut button that opens
 * ConsignmentEditActivity with the row's JSON. Checkbox changes update three maps keyed by
 * fkpro_productId: mCBFlag keeps each box's state across row re-creation, while spmap and xpmap
 * hold the checked ids and their isDetected values for callers through getAnswer and getXAnswer.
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
import com.evtanor.secondhandsinks.consignment.ConsignmentEditActivity;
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

/**
 * 我的发布车辆的适配器
 */
public class ConsignmentAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;
	/**
	 * Overwritten on every getView call; it only refers to the row being built at the moment.
	 */
	private ViewHolder holder;
	private boolean isAtt;
	private FinalHttp http;
	private String uid;
	private CustomProgressDialog progressDialog = null;
	private Map<String, String> spmap = new HashMap<String, String>();// 已勾选的产品id
	private Map<String, String> xpmap = new HashMap<String, String>();// 已勾选产品id对应的isDetected
	/**
	 * This map holds each checkbox state by fkpro_productId, so the state survives row
	 * re-creation. Only the two-argument constructor fills it. With the other constructor it starts
	 * empty.
	 */
	public Map<String, Boolean> mCBFlag = null;

	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}

	@SuppressLint("UseSparseArrays")
	public ConsignmentAdapter(Context context, ArrayList<String> list) {

		this.list = list;
		this.context = context;
		// The client built here sends a terminal type header and the app's version name with each
		// request.
		http = new FinalHttp();
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(context));
		mCBFlag = new HashMap<String, Boolean>();
		// Every product starts unchecked; an entry whose JSON fails to parse is logged and gets no
		// mCBFlag entry.
		for (int i = 0; i < list.size(); i++) {
			try {
				JSONObject json = new JSONObject(list.get(i).toString());
				mCBFlag.put(json.getString("fkpro_productId"), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The caller's client is used as given: no headers are added, and mCBFlag starts empty.
	 */
	public ConsignmentAdapter(Context context, ArrayList<String> list,
			FinalHttp http, CustomProgressDialog progressDialog, String uid) {

		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		mCBFlag = new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are identified by position alone; getItem and getItemId both return it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each call inflates and binds a new row, so listeners and tags
		// never carry over from another position.
		holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.consignment_fragment_item, null);
		holder.imageView = (SimpleDraweeView) view
				.findViewById(R.id.imageView);
		holder.brandname = (TextView) view.findViewById(R.id.brandname);
		holder.modelname = (TextView) view.findViewById(R.id.modelname);
		holder.hours = (TextView) view.findViewById(R.id.hours);
		holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		holder.checkbox.setVisibility(View.VISIBLE);
		holder.isQuality = (TextView) view.findViewById(R.id.isQuality);
		holder.placeName = (TextView) view.findViewById(R.id.placeName);
		holder.searchLine = (TextView) view.findViewById(R.id.searchLine);
		holder.ll_buttom = (LinearLayout) view.findViewById(R.id.ll_buttom);
		// 增加设备类型与降价的控件
		holder.type = (TextView) view.findViewById(R.id.type);
		holder.tv_yaojia = (TextView) view.findViewById(R.id.tv_yaojia);
		holder.typename = (TextView) view.findViewById(R.id.typename);
		holder.searchLine.setVisibility(View.GONE);
		holder.ll_buttom.setVisibility(View.GONE);
		holder.machinegrade = (TextView) view.findViewById(R.id.attention);
		holder.price = (TextView) view.findViewById(R.id.price);
		holder.sold = (ImageView) view.findViewById(R.id.sold);
		holder.newsale = (ImageView) view.findViewById(R.id.newsale);
		holder.jishou = (TextView) view.findViewById(R.id.jishou);
		holder.tv_ttp = (TextView) view.findViewById(R.id.tv_ttp);
		holder.date = (TextView) view.findViewById(R.id.date);
		view.setTag(holder);
		holder.imageView.setImageDrawable(null);
		try {
			// org.json getString throws when a key is missing, which ends this row's binding at
			// that key and leaves the rest of the row at its layout defaults.
			final JSONObject json = new JSONObject(list.get(position));
			final String brandname = json.getString("brandName");
			final String IsDetected = json.getString("isDetected");
			final String modelname = json.getString("modelName");
			final String hours = json.getString("hours");
			final String placeName = json.getString("provinceName");
			json.getString("serNum");
			final String EquipmentNo = json.getString("equipmentNo");
			final String createtime = json.getString("createTime");
			final String nowStateName = json.getString("nowStateName");
			final String fkpro_productTypeId = json
					.getString("fkpro_productTypeId");
			final String machinegrade = json.getString("machineGrade");
			final String price = json.getString("price") + "";
			final String isCusUpload = json.getString("isCusUpload");
			json.getString("nowState").replaceAll(" ", "");
			json.getString("urgentSaleState");
			final String firstImageUrl = json.getString("firstImgUrl");
			Uri uri = Uri.parse(firstImageUrl);
			holder.imageView.setImageURI(uri);
			holder.brandname.setText(brandname);// 品牌
			holder.modelname.setText(modelname);// 型号
			String typename = json.getString("productTypeName");
			holder.typename.setText(typename);
			// 降价
			holder.tv_yaojia.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Intent intent = new Intent(context,
							ConsignmentEditActivity.class);
					intent.putExtra("json", list.get(position));
					intent.putExtra("fkpro_productTypeId",fkpro_productTypeId);
					intent.putExtra("editlog", "0");
					context.startActivity(intent);
				}
			});
			// Several views carry raw values in their tags: isCusUpload here, and below the
			// product id, isDetected, the image URL, machineGrade and the type id.
			holder.modelname.setTag(isCusUpload);

			final String id = json.getString("fkpro_productId");
			holder.brandname.setTag(id);
			// Type ids are compared as strings here; 37 and 39 show kilometres with "公里", other
			// types show hours, or "不详" when hours is "-1".
			if (fkpro_productTypeId.equals("37")
					|| fkpro_productTypeId.equals("39")) {
				holder.hours.setText(json.getString("kilometers") + "公里");
			} else {
				if ("-1".equals(hours)) {
					holder.hours.setText("不详");
				} else {
					holder.hours.setText(hours + "小时");
				}
			}
			// 设备编号

			String create = "设备编号：" + EquipmentNo;

			holder.date.setText(create);

			holder.date.setTag(IsDetected);

			holder.type.setText(nowStateName);
			holder.jishou.setText(json.getString("urgentSaleStateName"));
			// Keeps the month-day between the first "-" and the first "T", so a value shaped like
			// yyyy-MM-ddTHH:mm:ss gives MM-dd; without a "T", substring throws into the catch
			// below.
			String time = createtime.substring(createtime.indexOf("-") + 1,
					createtime.indexOf("T"));
			// 发布时间
			holder.tv_ttp.setText(time);

			holder.jishou.setTag(firstImageUrl);
			holder.placeName.setText(" / " + placeName);
			holder.placeName.setTag(machinegrade);
			holder.price.setText("￥" + price + "万");
			holder.price.setTag(fkpro_productTypeId);
			SimpleDateFormat df = new SimpleDateFormat("MM-dd");
			if (df.format(new Date()).equals(
					createtime.substring(createtime.indexOf("-") + 1,
							createtime.indexOf("T")))) {
				holder.newsale.setVisibility(View.GONE);
			} else {
				holder.newsale.setVisibility(View.GONE);
			}

			// The listener is installed before setChecked restores the saved state, so when the
			// saved state differs from the new view's state, restoring fires it and writes the
			// same values back into all three maps.
			holder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(final CompoundButton buttonView,
								final boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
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
			// mCBFlag must hold a value for id. With no entry, as for every row under the
			// five-argument constructor until its box is toggled, unboxing null throws, the catch
			// logs it and the box keeps its layout state.
			holder.checkbox.setChecked(mCBFlag.get(id)); // 恢复勾选状态

		} catch (Exception e) {
			// Any failure while binding is only logged, and the partly filled row is still
			// returned.
			Log.e("列表", e + "");
		}

		return view;
	}

	/**
	 * Returns the live map, so it reflects later checkbox changes; keys and values are both the
	 * product id.
	 */
	public Map<String, String> getAnswer() {
		return spmap;
	}

	/**
	 * Also the live map; it maps each checked product id to its isDetected string.
	 */
	public Map<String, String> getXAnswer() {
		return xpmap;
	}

	/**
	 * Holds one freshly built row's views; it is stored in the row's tag, but getView never reads
	 * it back.
	 */
	private static class ViewHolder {
		SimpleDraweeView imageView;
		TextView price;
		TextView brandname;
		TextView modelname;
		TextView hours;
		TextView placeName;
		CheckBox checkbox;
		TextView machinegrade;
		ImageView isCheck;
		TextView date;
		ImageView newsale;
		ImageView sold;
		TextView isQuality;
		TextView searchLine;
		LinearLayout ll_buttom;
		TextView type, tv_yaojia, typename, jishou, tv_ttp;
	}

}
