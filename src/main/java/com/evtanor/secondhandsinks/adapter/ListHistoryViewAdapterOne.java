/*
 * Binds a list of JSON-encoded auction records to rows of a history list, one string per row.
 * getView inflates the row layout only when no recycled view is offered, keeps the child views in
 * a ViewHolder stored as the view's tag, then parses the row's string with JSONObject and copies
 * its fields into those views. The picture is loaded asynchronously through the shared ImageLoader
 * from a path built from the model name and serial number. In each parsed row the action button
 * gets the same fixed text, tag and colours, and a parse failure blanks the row instead of
 * propagating.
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

public class ListHistoryViewAdapterOne extends BaseAdapter {

	private Context context;

	
	private List<String> list;

	private FinalHttp http;
	private CustomProgressDialog progressDialog = null;
	private boolean isShowAtt = true;
	private ViewHolder holder;
	public boolean isShowAtt() {
		return isShowAtt;
	}

	public void setShowAtt(boolean isShowAtt) {
		this.isShowAtt = isShowAtt;
	}

	private String uid;
	private String isEnd;
	private  boolean isAtt;
	private Handler h;
	private int attCount;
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

	public ListHistoryViewAdapterOne(Context context, List<String> aucInfo,
			FinalHttp http,CustomProgressDialog progressDialog,String uid,String isEnd,Handler h) {
		super();
		this.list = aucInfo;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h = h;
	}

	/**
	 * The list passed to the constructor is held by reference, so items the caller adds or removes
	 * are counted on the next call.
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null for every position; the row's raw JSON string is kept instead as the tag of the
	 * AucNo view.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views looked up once; recycled rows reuse the holder saved in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auction_listview_item_h_one, null);
		 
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
			holder.Hours = (TextView) convertView.findViewById(R.id.Hours);
			holder.StateName = (TextView) convertView
					.findViewById(R.id.StateName);
			holder.attention = (TextView) convertView
					.findViewById(R.id.attention);
			
			convertView.setTag(holder);
		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing the old bitmap first keeps a recycled row from showing the previous item's
		// picture before the loader puts its loading image in place.
		holder.imageView.setImageDrawable(null);
		// 在转换对象時Try到Catch捕捉错误
		try {
			// A missing key or bad JSON jumps to the catch, which clears the row.
			final JSONObject jsonObject = new JSONObject(list.get(position));
			String ModelName = jsonObject.getString("ModelName");
			String SerNum = jsonObject.getString("SerNum");

			String IsWarranty = jsonObject.getString("IsWarranty");
			// Any value other than the exact string "0", including an empty string, shows the
			// warranty badge.
			if (IsWarranty.equals("0")) { // 如果为0 代表没有质保
				holder.imageView1.setVisibility(View.GONE);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
				
			}

			// 设置图片加载参数
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.progress_round) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.noload) // 设置图片加载失败时的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build(); // 构建完成

			// Model name and serial number joined by a hyphen name both the folder and the file,
			// e.g. ModelName "ABC" and SerNum "123" give .../ABC-123/ABC-123.jpg followed by the
			// fixed suffix.
			String Name = ModelName + "-" + SerNum;
			String url = "http://image.usedmachines.example/productlist/" + Name
					+ "/" + Name + ".jpg@!auc-list";
			// 图片加载类，加载网络图片
			ImageLoader.getInstance().displayImage(url, holder.imageView,
					options);

			holder.AucNo.setText(jsonObject.getString("AucNo"));
			// The AucNo view carries the whole JSON string and the AucName view the record Id, so
			// code holding the row's views can recover them.
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(jsonObject.getString("AucName"));
			holder.AucName.setTag(jsonObject.getString("Id"));
			holder.AucLev.setText(jsonObject.getString("MachineGrade"));
			DecimalFormat df = new DecimalFormat("0.00");
			holder.StartPrice.setVisibility(View.GONE);
			// Only an exact "Y" shows 有; any other value, including "y", shows 无.
			if (jsonObject.getString("HavaKeepPrice").equals("Y")) {
				holder.tv_unit.setText("有");
			} else {
				holder.tv_unit.setText("无");
			}
			// Hours of "-1", even with surrounding spaces, shows 不详; any other value is shown as
			// received, with no unit.
			if ("-1".equals(jsonObject.getString("Hours").trim())) {
				holder.Hours.setText("不详");
			} else {
				holder.Hours.setText(jsonObject.getString("Hours"));
			}
			holder.StateName.setText(jsonObject.getString("StateName"));
			holder.StateName.setTag(jsonObject.getString("FKPro_ProductId"));
			final String AttenType = jsonObject.getString("AttenType");
			final String aucId = jsonObject.getString("Id");
			// Regardless of AttenType, every parsed row gets the same button text, tag "2" and
			// orange text on no_att_shape, and no click listener is attached here.
			holder.attention.setText(" 查  看 ");
			holder.attention.setTag("2");
			holder.attention.setBackgroundResource(R.drawable.no_att_shape);
			holder.attention.setTextColor(Color.parseColor("#FF6600"));
			
			
		} catch (Exception e) {
			// Cancelling the pending load stops an image requested for an earlier binding from
			// landing in this blanked row.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageDrawable(null);
			holder.imageView1.setVisibility(View.GONE);
			holder.AucNo.setText("");
			holder.AucNo.setTag(null);
			holder.AucName.setText("");
			holder.AucName.setTag(null);
			holder.AucLev.setText("");
			holder.tv_unit.setText("");
			holder.Hours.setText("");
			holder.StateName.setText("");
			holder.StateName.setTag(null);
			Log.e("e", e.getMessage());
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private static class ViewHolder {
		ImageView imageView, imageView1;
		TextView AucNo, AucName,AucLev, StartPrice, tv_unit,Hours,StateName,attention ;
	}
}
