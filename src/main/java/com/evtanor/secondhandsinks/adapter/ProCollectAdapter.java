/*
 * Shows collected products, each a JSON string with capitalised keys, as buy_item_new rows, with
 * the first image loaded into a Fresco SimpleDraweeView. When stree is non-zero a checkbox is
 * shown on each row. Checking it records true in mCBFlag, the product id in spmap and the
 * IsDetected value in xpmap under the row position. Callers read spmap and xpmap back through
 * getAnswer and getXAnswer. All parsing and binding sits in one try block whose exceptions are
 * swallowed, so a bad item yields a partly filled row instead of a crash.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

/**
 * 产品收藏的BaseAdapter类
 */
public class ProCollectAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;
	private ViewHolder holder;
	private boolean isAtt;
	private FinalHttp http;
	private String uid;
	private CustomProgressDialog progressDialog = null;
	// 记录选中的checkbox对应的产品id
	private Map<Integer, String> spmap = new HashMap<>();
	/**
	 * Holds the IsDetected value of each checked row, and "0" after it is unchecked.
	 */
	private  Map<Integer, String> xpmap = new HashMap<>();
	// 每个位置checkbox的选中状态
	public Map<Integer, Boolean> mCBFlag = null;
	/**
	 * Zero hides the checkboxes and any other value shows them. Only the first constructor sets
	 * it.
	 */
	private int stree;

	@SuppressLint("UseSparseArrays")
	public ProCollectAdapter(Context context, ArrayList<String> list, int stree) {
		this.list = list;
		this.context = context;
		this.stree = stree;
        // Only the checked-state map is prefilled, one false per index present at construction.
        mCBFlag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
            mCBFlag .put(i, false);

		}
	}

	/**
	 * Prefills mCBFlag like the other constructor; stree stays 0, so checkboxes are hidden.
	 */
	public ProCollectAdapter(Context context, ArrayList<String> fbgList,
							 FinalHttp fh, CustomProgressDialog progressDialog2, String string) {
		this.list = fbgList;
		this.context = context;
		this.http = fh;
		this.progressDialog = progressDialog2;
		this.uid = string;
		mCBFlag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < fbgList.size(); i++) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and inflation on each call. convertView is overwritten, so rows are never
		// recycled.
		this.holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.buy_item_new, null);
		this.holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
		this.holder.brandname = (TextView) convertView.findViewById(R.id.brandname);
		this.holder.modelname = (TextView) convertView.findViewById(R.id.modelname);
		 this.holder.hours = (TextView) convertView.findViewById(R.id.hours);
		 this.holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		if(stree==0){
			this.holder.checkbox.setVisibility(View.GONE);
		}else{
			this.holder.checkbox.setVisibility(View.VISIBLE);
		}
		this.holder.isTruePrice = (TextView) convertView.findViewById(R.id.isTruePrice);
		this.holder.isUrgentSale = (TextView) convertView.findViewById(R.id.isUrgentSale);
		this.holder.isQuality = (TextView) convertView.findViewById(R.id.isQuality);
		this.holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
		this.holder.sernum = (TextView) convertView.findViewById(R.id.sernum);
		this.holder.machinegrade = (TextView) convertView.findViewById(R.id.attention);
		this.holder.price = (TextView) convertView.findViewById(R.id.price);
		this.holder.sold = (ImageView) convertView.findViewById(R.id.sold);
		this.holder.newsale = (ImageView) convertView.findViewById(R.id.newsale);
		this.holder.date=(TextView) convertView.findViewById(R.id.date);
		convertView.setTag(this.holder);
		// Reads back the holder that was just stored, so holder is unchanged.
		holder = (ViewHolder) convertView.getTag();
		holder.imageView.setImageDrawable(null);
		// Any exception in here, from invalid JSON or a missing key, is caught and ignored. If it
		// happens before the listener is attached, that row's checkbox records nothing.
		try {
			JSONObject jsonobject = new JSONObject(list.get(position));
			String brandname = jsonobject.getString("BrandName");
			final String IsDetected = jsonobject.getString("IsDetected");
			String modelname = jsonobject.getString("ModelName");
			String hours = jsonobject.getString("Hours");
			String placeName = jsonobject.getString("ProvinceName");
			String sernum = jsonobject.getString("SerNum");
			String equipmentNo= jsonobject.getString("EquipmentNo");
			String createtime = jsonobject.getString("CreateTime");
			String fkpro_productTypeId = jsonobject.getString("FkPro_ProductTypeId");
			String machinegrade = jsonobject.getString("MachineGrade");
			// getString turns a numeric UpPrice into text, so both numbers and strings display.
			String price = jsonobject.getString("UpPrice") + "";
			String urgentSale = jsonobject.getString("UrgentSaleState");

			String firstImageUrl = jsonobject.getString("FirstImgUrl");
			Uri uri = Uri.parse(firstImageUrl);
			holder.imageView.setImageURI(uri);
			holder.brandname.setText(brandname);
			holder.modelname.setText(modelname);
			final String id=jsonobject.getString("FkPro_ProductId");

            holder.brandname.setTag(id);

            // Type ids "37" and "39" show Kilometers with a kilometre unit instead of hours.
            // Otherwise an Hours value of "-1" shows as unknown, and any other value is suffixed
            // with hours.
            if (fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")) {
				holder.hours.setText(jsonobject.getString("Kilometers") + "公里");
			} else {
                if ("-1".equals(hours)) {
                    holder.hours.setText("不详");
                } else {
                    holder.hours.setText(hours + "小时");
                }
			}
			//发布时间
			holder.date.setText(createtime.substring( createtime.indexOf("-") + 1, createtime.indexOf("T")));
			// Row data rides on view tags: IsDetected on date, machine grade on place, image URL
			// on the serial number, product type id on price and product id on brand.
			holder.date.setTag(IsDetected);
			holder.placeName.setText(placeName);
			holder.placeName.setTag(machinegrade);
			holder.sernum.setText("设备编号:" + equipmentNo);
			holder.sernum.setTag(firstImageUrl);
			//价格 字段 单位万元
			holder.price.setText("￥" + price + "万");
			holder.price.setTag(fkpro_productTypeId);
			holder.isTruePrice.setVisibility(View.GONE);
			// The new-listing badge appears when the post's MM-dd equals today's MM-dd on the
			// device clock. The year is not compared, so the same day in any earlier year also
			// matches.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			if(sdf.format(new Date()).equals(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")))){
				holder.newsale.setVisibility(View.VISIBLE);
			}else{
				holder.newsale.setVisibility(View.GONE);
			}
			// The urgent badge appears only when UrgentSaleState is "5".
			if ("5".equals(urgentSale)) {
				holder.isUrgentSale.setVisibility(View.VISIBLE);
			} else {
				holder.isUrgentSale.setVisibility(View.GONE);
			}
			// The listener is attached before setChecked, so restoring a checked state re-records
			// the id and IsDetected for this position.
			holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

				@Override
				@Instrumented
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					VdsAgent.onCheckedChanged(this, buttonView, isChecked);
					if (isChecked){
						mCBFlag.put(position, true);
							spmap.put(position, id);
							xpmap.put(position, IsDetected);
					}
					else {
						mCBFlag.put(position, false);
						spmap.put(position, "0") ;
						xpmap.put(position, "0") ;
					}
				}
			});
			// Requires a prefilled mCBFlag entry for this position; otherwise unboxing null throws
			// inside the try and is swallowed.
			holder.checkbox.setChecked(mCBFlag.get(position));
		}catch (Exception e){}

		return convertView;
	}
	  public Map<Integer,String> getAnswer()
	    {

	        return spmap;
	    }
	/**
	 * Returns the live IsDetected map. Positions never toggled are absent, and "0" marks rows that
	 * were unchecked.
	 */
	public Map<Integer,String> getXAnswer()
	{

		return xpmap;
	}
	private static class ViewHolder {
		CheckBox checkbox;
		SimpleDraweeView imageView;
		ImageView sold;
		TextView brandname;
		TextView modelname;
		TextView hours;
		TextView placeName;
		TextView sernum;
		TextView machinegrade;
		TextView price;
		TextView isTruePrice;
		TextView isUrgentSale;
		TextView date;
		TextView isQuality;
		ImageView isCheck;
		ImageView newsale;
	}

}
