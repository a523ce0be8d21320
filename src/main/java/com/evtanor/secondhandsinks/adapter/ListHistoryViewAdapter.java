/*
 * Binds auction records, each a JSON string, to reusable rows. getView takes back a recycled row's
 * ViewHolder from its tag and loads a product image with Universal Image Loader from a URL built
 * from ModelName and SerNum. It then formats StartPrice, Hours and the warranty mark. Because rows
 * are recycled, each field is rewritten on every call, and a parse failure blanks the row instead
 * of leaving the previous record's values. The attention, showAtt and count flags are only held
 * for callers through their getters and setters; the binding does not read them.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class ListHistoryViewAdapter extends BaseAdapter {
	private List<String> list;
	/**
	 * Holder of the row being bound, reassigned on each getView call.
	 */
	private ViewHolder holder;
	private Context context;
	private FinalHttp http;
	private String uid;
	private String isEnd;
	private boolean isAtt;
	private int attCount;
	private CustomProgressDialog progressDialog = null;
	private Handler h;
	private boolean isShowAtt = true;

	public ListHistoryViewAdapter(Context context, List<String> list,
			FinalHttp http, CustomProgressDialog progressDialog, String uid,
			String isEnd, Handler h) {
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h = h;
	}

	public boolean isShowAtt() {
		return isShowAtt;
	}

	public void setShowAtt(boolean showAtt) {
		isShowAtt = showAtt;
	}

	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}

	public int getAttCount() {
		return attCount;
	}

	public void setAttCount(int attCount) {
		this.attCount = attCount;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; a row's record is read back from its view tags
		// instead, with the full JSON on AucNo.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and wired; a recycled row brings its holder back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auction_listview_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.AucNo = (TextView) convertView.findViewById(R.id.AucNo);
			holder.AucName = (TextView) convertView.findViewById(R.id.AucName);
			holder.AucLev = (TextView) convertView.findViewById(R.id.AucLev);
			holder.StartPrice = (TextView) convertView
					.findViewById(R.id.StartPrice);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			// Keeps the unit text the layout starts with, so a row that was switched to 元 can be
			// set back to it after recycling.
			holder.unitDefault = holder.tv_unit.getText();
			holder.Hours = (TextView) convertView.findViewById(R.id.Hours);
			holder.StateName = (TextView) convertView
					.findViewById(R.id.StateName);
			holder.attention = (TextView) convertView
					.findViewById(R.id.attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the previous record's picture before the new load starts.
		holder.imageView.setImageDrawable(null);

		try {
			JSONObject jsonObjectData = new JSONObject(list.get(position));
			String ModelName = jsonObjectData.getString("ModelName");
			String SerNum = jsonObjectData.getString("SerNum");
			String IsWarranty = jsonObjectData.getString("IsWarranty");
			// An IsWarranty of 0 hides the second image; any other value shows it.
			if (IsWarranty.equals("0")) {
				holder.imageView1.setVisibility(View.GONE);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);

			}
			// Shows a spinner while loading and a fallback image on failure. Caches in memory and
			// on disk, and decodes as RGB_565, which uses two bytes per pixel instead of the four
			// of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.progress_round)
					.showImageOnFail(R.drawable.noload).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// ModelName-SerNum serves as both folder and file name: ModelName A and SerNum 7 give
			// .../A-7/A-7.jpg followed by the fixed @!auc-list suffix.
			String name = ModelName + "-" + SerNum;
			String imageUrl = "http://image.shop.example/productlist/" + name
					+ "/" + name + ".jpg@!auc-list";

			ImageLoader.getInstance()
					.displayImage(imageUrl, holder.imageView, options);
			
			holder.AucNo.setText(jsonObjectData.getString("AucNo"));
			// Row tags keep data for later reads: the whole JSON on AucNo, Id on AucName and
			// FKPro_ProductId on StateName.
			holder.AucNo.setTag(list.get(position));

			holder.AucName.setText(jsonObjectData.getString("AucName"));
			holder.AucName.setTag(jsonObjectData.getString("Id"));

			holder.AucLev.setText(jsonObjectData.getString("MachineGrade"));
			DecimalFormat df = new DecimalFormat("0.00");
			// A StartPrice of exactly 9999999 shows 待定 with no unit.
			if (jsonObjectData.getString("StartPrice").equals("9999999")) {
				holder.StartPrice.setText("待定");
				holder.tv_unit.setVisibility(View.GONE);
			} else if (jsonObjectData.getString("StartPrice").contains(".")) {
				long longExact = Long.parseLong(jsonObjectData.getString(
						"StartPrice").split("[.]")[0]);
				if (longExact >= 10000) {
					double double1 = Double.valueOf(jsonObjectData
							.getString("StartPrice")) / 10000;
					holder.StartPrice.setText(df.format(double1));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText(holder.unitDefault);
				} else {
					holder.StartPrice.setText(jsonObjectData
							.getString("StartPrice"));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText("元");
				}
			} else {
				// Whole-number prices follow the same rule: 25000 becomes 2.50 and 8000 stays 8000
				// 元. Text that is not a number makes parseLong throw, and the catch blanks the
				// row.
				long longExact = Long
						.parseLong(jsonObjectData.getString("StartPrice"));
				if (longExact >= 10000) {
					double double1 = Double.valueOf(jsonObjectData
							.getString("StartPrice")) / 10000;
					holder.StartPrice.setText(df.format(double1));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText(holder.unitDefault);
				} else {
					holder.StartPrice.setText(jsonObjectData
							.getString("StartPrice"));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText("元");
				}
			}

			// Hours of -1, after trimming, shows 不详; other values are shown untrimmed.
			if ("-1".equals(jsonObjectData.getString("Hours").trim())) {
				holder.Hours.setText("不详");
			} else {
				holder.Hours.setText(jsonObjectData.getString("Hours"));
			}

			holder.StateName.setText(jsonObjectData.getString("StateName"));
			holder.StateName
					.setTag(jsonObjectData.getString("FKPro_ProductId"));

			// These results are unused, but a missing AttenType or Id key still throws and sends
			// the row to the catch.
			jsonObjectData.getString("AttenType");
			jsonObjectData.getString("Id");

			// The button always shows the 查看 label with tag 2 and orange text, whatever the
			// attention state.
			holder.attention.setText(" 查  看 ");
			holder.attention.setTag("2");
			holder.attention.setBackgroundResource(R.drawable.no_att_shape);
			holder.attention.setTextColor(Color.parseColor("#FF6600"));

		} catch (Exception e) {
			// Cancels any pending image load and blanks the fields, so a recycled row does not
			// keep the previous record's values.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageDrawable(null);
			holder.imageView1.setVisibility(View.GONE);
			holder.AucNo.setText("");
			holder.AucNo.setTag(null);
			holder.AucName.setText("");
			holder.AucName.setTag(null);
			holder.AucLev.setText("");
			holder.StartPrice.setText("");
			holder.tv_unit.setVisibility(View.GONE);
			holder.Hours.setText("");
			holder.StateName.setText("");
			holder.StateName.setTag(null);
			Log.e("e", e.getMessage());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageView imageView1;
		TextView AucNo;
		TextView attention;
		TextView AucName;
		TextView AucLev;
		TextView StartPrice;
		TextView tv_unit;
		CharSequence unitDefault;
		TextView Hours;
		TextView StateName;
	}
}
