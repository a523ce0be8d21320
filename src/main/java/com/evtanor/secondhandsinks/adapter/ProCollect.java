/*
 * Shows collected products, each a map of typed fields, as buy_item rows, with the image loaded
 * through Universal Image Loader. When stree is non-zero each row shows a checkbox. Its listener
 * writes the row's state into mCBFlag and the product id (or "0") into spmap under the row
 * position. Callers read the selection back through getAnswer. Both maps are prefilled only for
 * the indexes that exist at construction, so getView relies on positions staying within that
 * original size.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * 产品收藏的BaseAdapter类
 */
@SuppressLint("InflateParams")
public class ProCollect extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	public ViewHolder holder;
	/**
	 * Only stored and returned through isAtt and setAtt; getView does not read it.
	 */
	private boolean isAtt;
	/**
	 * Set only by the second constructor and not read by any method here.
	 */
	public FinalHttp http;
	public String uid;
	public CustomProgressDialog progressDialog = null;
	// 记录选中的checkbox对应的产品id
	private Map<Integer, String> spmap = null;
	// 每个位置checkbox的选中状态
	public Map<Integer, Boolean> mCBFlag = null;
	/**
	 * Zero hides every row's checkbox and any other value shows it. The second constructor never
	 * assigns it, so it keeps the default 0.
	 */
	private int stree;

	public ProCollect(Context context, List<Map<String, Object>> list, int stree) {
		this.list = list;
		this.context = context;
		this.stree = stree;
		spmap = new HashMap<Integer, String>();
		// Prefills spmap with "0" for each index, so an unselected row reads as "0" rather than
		// being absent.
		for (int i = 0; i < list.size(); i++) {
			spmap.put(i, "0");
		}
		mCBFlag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mCBFlag.put(i, false);

		}
	}

	/**
	 * Sets list, context, http, progressDialog and uid, and prefills both maps. stree stays 0,
	 * so checkboxes are hidden.
	 */
	public ProCollect(Context context, List<Map<String, Object>> fbgList,
			FinalHttp fh, CustomProgressDialog progressDialog2, String string) {
		this.list = fbgList;
		this.context = context;
		this.http = fh;
		this.progressDialog = progressDialog2;
		this.uid = string;
		spmap = new HashMap<Integer, String>();
		mCBFlag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < fbgList.size(); i++) {
			spmap.put(i, "0");
			mCBFlag.put(i, false);
		}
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
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and inflation on every call. The incoming convertView is discarded, so no
		// row is reused.
		this.holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.buy_item,null);
		this.holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
		
		this.holder.brandname = (TextView) convertView.findViewById(R.id.brandname);
		this.holder.modelname = (TextView) convertView.findViewById(R.id.modelname);
		this.holder.hours = (TextView) convertView.findViewById(R.id.hours);
		this.holder.isTruePrice = (TextView) convertView.findViewById(R.id.isTruePrice);
		this.holder.isUrgentSale = (TextView) convertView.findViewById(R.id.isUrgentSale);
		this.holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
		this.holder.sernum = (TextView) convertView.findViewById(R.id.sernum);
		this.holder.machinegrade = (TextView) convertView.findViewById(R.id.attention);
		this.holder.price = (TextView) convertView.findViewById(R.id.price);
		this.holder.sold = (ImageView) convertView.findViewById(R.id.sold);
		this.holder.date=(TextView) convertView.findViewById(R.id.date);
		this.holder.checkbox=(CheckBox) convertView.findViewById(R.id.checkbox);
		if(stree==0){
            holder.checkbox.setVisibility(View.GONE);
        }else{
            holder.checkbox.setVisibility(View.VISIBLE);
        }
		convertView.setTag(holder);

		holder.imageView.setImageDrawable(null);
		// Logs every bound row's whole map at error level.
		Log.e("ssss", list.get(position).toString());
		String brandname = (String) list.get(position).get("brandName");
		// The cast requires fkpro_productId to be an Integer; a Long or String would throw
		// ClassCastException. For example, 57 becomes "57".
		final  String id=((Integer) list.get(position).get("fkpro_productId"))+"";
		// The listener is attached before setChecked below, so restoring a checked state fires it
		// and writes the same true and id back for this position.
		holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				// A checked row stores its product id and an unchecked row restores the "0"
				// marker. Readers of getAnswer must skip entries equal to "0".
				if (isChecked){
					mCBFlag.put(position, true);
					spmap.put(position, id);
				}
				else {
					mCBFlag.put(position, false);
					spmap.put(position, "0") ;
				}
			}
		});
		// Unboxing needs a mCBFlag entry for this position, which exists only for indexes
		// prefilled in the constructor.
		holder.checkbox.setChecked(mCBFlag.get(position));
		String modelname = (String) list.get(position).get("modelName");
		String year = (String) list.get(position).get("year");
		String hours = ((Integer) list.get(position).get("hours")) + "";
		String placeName = (String) list.get(position).get("provinceName");
		String sernum = (String) list.get(position).get("serNum");
		String createtime = (String) list.get(position).get("createTime");
		// Keeps the text between the first '-' and the 'T', so a value shaped yyyy-MM-ddTHH:mm:ss
		// shows MM-dd. A value without '-' or 'T' makes substring throw.
		holder.date.setText(createtime.substring(createtime.indexOf("-")+1, createtime.indexOf("T")));
		String machinegrade = (String) list.get(position).get("machineGrade");
		String price ="";
		// price can arrive as either Double or Integer, and the runtime class name chooses the
		// cast. For example, 12.5 gives "12.5" and 12 gives "12".
		if(list.get(position).get("price").getClass().getSimpleName().equals("Double"))
		{
			price=(Double) list.get(position).get("price")+"";
		}
		else
		price = ((Integer) list.get(position).get("price")) + "";
		// Concatenating "" turns a missing nowState into "null", which never matches ST004.
		String nowState = ((String) list.get(position).get("nowState")) + "";
		String truePrice = (String) list.get(position).get("isAcceptPrice");
		String urgentSale = (String) list.get(position).get("isUrgentSale");
		@SuppressWarnings("unused")
		String isQuality = (String) list.get(position).get("isQuality");

		// Shows a spinner drawable while loading and a fallback on failure, caches both in memory
		// and on disk, and decodes as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.progress_round)
				.showImageOnFail(R.drawable.noload)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		String firstImageUrl = (String) list.get(position).get("firstImageUrl");
		ImageLoader.getInstance().displayImage(firstImageUrl, holder.imageView, options);
		holder.brandname.setText(brandname);
		holder.brandname.setTag(id);
		holder.modelname.setText(modelname);
		holder.hours.setText(hours + "小时");
		holder.placeName.setText(placeName);
		// machineGrade is carried as a tag on the place view rather than shown. brandname likewise
		// carries the product id.
		holder.placeName.setTag(machinegrade);
		holder.sernum.setText("序列号：" + sernum);
		//价格 字段 单位万元
		holder.price.setText("￥" + price + "万");
		// The sold badge appears only when nowState is exactly "ST004".
		if ("ST004".equals(nowState)) {
			holder.sold.setVisibility(View.VISIBLE);
		}else{
			holder.sold.setVisibility(View.GONE);
		}
		// isTruePrice is shown when isAcceptPrice is "0", and the urgent badge when isUrgentSale
		// is "1"; null values hide both.
		if ("0".equals(truePrice)) {
			holder.isTruePrice.setVisibility(View.VISIBLE);
		} else {
			holder.isTruePrice.setVisibility(View.GONE);
		}
		if ("1".equals(urgentSale)) {
			holder.isUrgentSale.setVisibility(View.VISIBLE);
		} else {
			holder.isUrgentSale.setVisibility(View.GONE);
		}

		return convertView;
	}
	  /**
	   * Returns the live map itself, keyed by position. Values are product ids for checked rows
	   * and "0" for the rest.
	   */
	  public Map<Integer,String> getAnswer()
	    {

	        return spmap;
	    }

	private static class ViewHolder {
		CheckBox checkbox;
		ImageView imageView;
		ImageView sold;
		TextView brandname;
		TextView modelname;
		TextView hours;
		TextView placeName;
		TextView sernum;
		TextView machinegrade;
		TextView price;
		TextView year;
		TextView isTruePrice;
		TextView isUrgentSale;
		TextView date;
	}
}
