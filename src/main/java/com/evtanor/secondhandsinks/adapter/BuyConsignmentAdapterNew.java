/*
 * Binds a list of BuyConsignmentBean items to consignment_item rows. getView reuses a recycled row
 * by reading the ViewHolder stored in its tag, and looks up child views only when it has to
 * inflate a new row. It then writes brand, model, usage, year with a type-dependent unit, price, a
 * struck-through model price and several badges, choosing each badge's visibility from a string
 * flag. All binding sits in one try block whose catch does nothing, so a row stops filling at the
 * first step that throws and keeps whatever the recycled view showed before.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.bean.BuyConsignmentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyConsignmentAdapterNew extends BaseAdapter {
	private List<BuyConsignmentBean> list;
	private Context context;
	/**
	 * Shared by every getView call and overwritten on each one, so it only refers to the holder of
	 * the row being bound right now.
	 */
	private ViewHolder holder;
	private boolean isAtt;

	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}

	public BuyConsignmentAdapterNew(Context context,
			List<BuyConsignmentBean> list) {

		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		// One row per bean; the list given to the constructor must not be null.
		return list.size();
	}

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
		// Child views are looked up only for a freshly inflated row; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.consignment_item, null);
				holder.imageView = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView);
				holder.brandname = (TextView) convertView
						.findViewById(R.id.brandname);
				holder.modelname = (TextView) convertView
						.findViewById(R.id.modelname);
				holder.hours = (TextView) convertView.findViewById(R.id.hours);
				holder.placeName = (TextView) convertView
						.findViewById(R.id.placeName);
				holder.sernum = (TextView) convertView
						.findViewById(R.id.sernum);
				holder.machinegrade = (TextView) convertView
						.findViewById(R.id.attention);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.isTruePrice = (TextView) convertView
						.findViewById(R.id.isTruePrice);
				holder.isUrgentSale = (TextView) convertView
						.findViewById(R.id.isUrgentSale);
				holder.isQuality = (TextView) convertView
						.findViewById(R.id.isQuality);
				holder.isjing=(TextView)convertView.findViewById(R.id.isjing);
				holder.isdelete=(TextView) convertView.findViewById(R.id.isdelete);
				holder.isCheck = (ImageView) convertView
						.findViewById(R.id.isCheck);
				holder.newsale = (ImageView) convertView
						.findViewById(R.id.newsale);
				holder.sold = (ImageView) convertView.findViewById(R.id.sold);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} catch (Exception e) {
				// If inflating or a lookup throws, a short toast is shown and convertView or the
				// holder may be left incomplete; the binding below then ends in its empty catch.
				Toast toast=Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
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
			String brandname = list.get(position).getBrandName();
			list.get(position).getFkpro_productId();
			String modelname = list.get(position).getModelName();
			int fkpro_productTypeId = list.get(position)
					.getFkpro_productTypeId();
			list.get(position).getYear();
			int hours = list.get(position).getHours();
			String placeName = list.get(position).getPlaceName();
			list.get(position).getSerNum();
			list.get(position).getEquipmentNo();
			String createtime = list.get(position).getCreateTime();
			list.get(position).getMachineGradeClass();
			double price = list.get(position).getPrice();
			String truePrice = list.get(position).getIsAcceptPrice();
			list.get(position).getUrgentSaleState();
			String quality = list.get(position).getIsQuality();
			String stateOrder = list.get(position).getStateOrder();
			String firstImageUrl = list.get(position).getFirstImageUrl();
			// A null flag hides its badge.
			// Only the exact string "1" shows each badge.
			if("1".equals(list.get(position).getIsGoodEqu()))
			{
				holder.isjing.setVisibility(View.VISIBLE);
			}else{
				holder.isjing.setVisibility(View.GONE);
			}
			if("1".equals(list.get(position).getIsDetected())){
				holder.isUrgentSale.setVisibility(View.VISIBLE);
			} else {
				holder.isUrgentSale.setVisibility(View.GONE);
			}
			if("1".equals(list.get(position).getIsWarranty())){
				holder.isdelete.setVisibility(View.VISIBLE);
			}else{
				holder.isdelete.setVisibility(View.GONE);
			}

			// From here on, any exception skips the rest of this row's binding, so the fields
			// below keep the recycled row's old values.
			Uri uri = Uri.parse(firstImageUrl);

			holder.imageView.setImageURI(uri);
			holder.brandname.setText(brandname);
			holder.modelname.setText(modelname);
			// Type ids 37 and 39 show kilometres, and any other type shows hours, where -1 means
			// unknown; for example 1200 hours becomes "1200小时" and -1 becomes "不详".
			if (fkpro_productTypeId == 37 || fkpro_productTypeId == 39) {
				holder.hours
						.setText(list.get(position).getKilometers() + "公里");

			} else {
				if (hours == -1) {
					holder.hours.setText("不详");
				} else {
					holder.hours.setText(hours + "小时");
				}
			}
			// Formats today as month-day so it can be matched against the same part of the
			// creation time below.
			SimpleDateFormat df = new SimpleDateFormat("MM-dd");

			// 删除线
			holder.date.setText("￥" + list.get(position).getModelPrice()
					+ "万");
			// The strike-through flag is ORed into the existing paint flags so other flags
			// survive; every row sets it, so recycled rows stay consistent.
			holder.date.getPaint().setFlags(holder.date.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.placeName.setText(placeName);
			// The year always comes first and the suffix depends on the type id; for example type
			// 38 with year Y and ton 120 gives "Y年/120千瓦". Type 39 matches the 36/39 branch before
			// any later test, and unlisted types show only the year.
			if (list.get(position).getFkpro_productTypeId() == 27
					|| list.get(position).getFkpro_productTypeId() == 28
					|| list.get(position).getFkpro_productTypeId() == 29
					|| list.get(position).getFkpro_productTypeId() == 35)

			{

				holder.sernum.setText(list.get(position).getYear() + "年" + "/"
						+ list.get(position).getTon() + "吨");
			} else if (list.get(position).getFkpro_productTypeId() == 38) {
				holder.sernum.setText(list.get(position).getYear() + "年" + "/"
						+ list.get(position).getTon() + "千瓦");

			} else if (list.get(position).getFkpro_productTypeId() == 41) {
				holder.sernum.setText(list.get(position).getYear() + "年" + "/"
						+ list.get(position).getTon() + "米");
			} else if (list.get(position).getFkpro_productTypeId() == 30) {
				holder.sernum.setText(list.get(position).getYear() + "年" + "/"
						+ list.get(position).getTon() + "毫米");
			} else if (list.get(position).getFkpro_productTypeId() == 36
					|| list.get(position).getFkpro_productTypeId() == 39) {
				holder.sernum.setText(list.get(position).getYear() + "年" + "/"
						+ list.get(position).getChassisTypeName());
			} else if (list.get(position).getFkpro_productTypeId() == 34) {
				holder.sernum.setText(list.get(position).getYear() + "年" + "/"
						+ list.get(position).getBullTypeName());
			} else if (list.get(position).getFkpro_productTypeId() == 37) {
				holder.sernum.setText(list.get(position).getYear() + "年"
						+ "/" + list.get(position).getTon() + "方");
			} else {
				holder.sernum.setText(list.get(position).getYear() + "年");

			}

			holder.price.setText("￥" + price + "万");
			// Takes the text between the first "-" and the first "T", so a value shaped like
			// yyyy-MM-ddTHH:mm:ss yields its MM-dd part; a row created on today's month and day in
			// any year shows the new-sale badge. A creation time without "T" makes substring throw
			// and ends the binding.
			if (df.format(new Date()).equals(
					createtime.substring(createtime.indexOf("-") + 1,
							createtime.indexOf("T")))) {
				holder.newsale.setVisibility(View.VISIBLE);
			} else {
				holder.newsale.setVisibility(View.GONE);
			}

			if ("1".equals(stateOrder)) {
				holder.sold.setVisibility(View.VISIBLE);
			} else {
				holder.sold.setVisibility(View.GONE);
			}

			// This badge works the other way from the rest: it shows when the flag is "0".
			if ("0".equals(truePrice)) {
				holder.isTruePrice.setVisibility(View.VISIBLE);
			} else {
				holder.isTruePrice.setVisibility(View.GONE);
			}

			// INVISIBLE rather than GONE keeps the quality badge's space in the layout when it is
			// hidden.
			if ("1".equals(quality)) {
				holder.isQuality.setVisibility(View.VISIBLE);
			} else {
				holder.isQuality.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
		}
		// Returns the recycled or newly inflated row, bound as far as the try block got.
		return convertView;
	}

	/**
	 * Caches child view lookups for one row view and lives in that view's tag.
	 */
	private static class ViewHolder {
		SimpleDraweeView imageView;
		TextView price;
		TextView brandname;
		TextView modelname;
		TextView hours;
		TextView placeName;
		TextView sernum;
		TextView machinegrade;
		TextView isTruePrice;
		TextView isUrgentSale;
		TextView isQuality;
		TextView isdelete;
		TextView isjing;
		ImageView isCheck;
		ImageView newsale;
		ImageView sold;
		TextView date;
	}
}
