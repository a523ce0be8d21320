/*
 * Binds auction items, each held as a raw JSON string, to rows showing image, number, name, grade,
 * year, start price, hours or kilometres, and province. getView parses the item's string anew on
 * every call, first blanking the text and tags of a possibly recycled row, then filling the fields
 * in order. Any exception while parsing or formatting is logged, and the row is returned with only
 * the fields set before the failure. Images load asynchronously through the shared ImageLoader
 * with memory and disk caching.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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

public class ListViewDayWillAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	private List<String> list;// 信息集合
	private ViewHolder holder;// 用来创建布局
	private FinalHttp http;
	private CustomProgressDialog progressDialog = null;// 提示框
	private String uid;
	private String isEnd;//是否结束标记
	private boolean isAtt;// 是否已为关注
	private int attCount;// 已关注的数量
	private boolean isShowAtt=true;
	private Handler h;

	public boolean isShowAtt() {
		return isShowAtt;
	}

	public void setShowAtt(boolean isShowAtt) {
		this.isShowAtt = isShowAtt;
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

	public ListViewDayWillAdapter(Context context,
			List<String> list, FinalHttp http,
			CustomProgressDialog progressDialog, String uid ,String isEnd,Handler h) {
		super();
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd=isEnd;
		this.h = h;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and have their views looked up; recycled rows reuse the
		// holder cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.aution_listview_item_will, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);// 图片
			holder.imageView1=(ImageView) convertView
					.findViewById(R.id.imageView1);// 质保
			holder.AucNo = (TextView) convertView.findViewById(R.id.AucNo);// 商品编号
			holder.AucName = (TextView) convertView.findViewById(R.id.AucName);// 商品名字
			holder.AucLev = (TextView) convertView.findViewById(R.id.AucLev);// 机械等级
			holder.StartPrice = (TextView) convertView
					.findViewById(R.id.StartPrice);// 起拍价格
			holder.auc_small_font = (TextView) convertView.findViewById(R.id.auc_small_font);
			holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_hk = (TextView) convertView.findViewById(R.id.tv_hk);
			holder.Hours = (TextView) convertView.findViewById(R.id.Hours);// 工作时间
			holder.Years = (TextView) convertView.findViewById(R.id.Years);// 生产日期
			holder.StateName = (TextView) convertView
					.findViewById(R.id.StateName);// 地址
			holder.attention=(TextView) convertView.findViewById(R.id.attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Blanking first matters because rows are recycled: if parsing fails below, the row would
		// otherwise still show the previous item's values and tags.
		holder.imageView.setImageDrawable(null);
		holder.AucNo.setText("");
		holder.AucNo.setTag(null);
		holder.AucName.setText("");
		holder.AucName.setTag(null);
		holder.auc_small_font.setText("");
		holder.AucLev.setText("");
		holder.Years.setText("");
		holder.StartPrice.setText("");
		holder.tv_hk.setText("");
		holder.Hours.setText("");
		holder.StateName.setText("");
		holder.StateName.setTag(null);
		try {
			// Each list entry must be one JSON object's text; it is parsed again each time the row
			// is bound, such as on scrolling.
			final JSONObject Json = new JSONObject(list.get(position));
			final String ModelName = Json.getString("ModelName");
			final String SerNum = Json.getString("SerNum");
			
			//是否有质保
			if(Json.getString("IsWarranty").equals("0")){
				holder.imageView1.setVisibility(View.GONE);
			}else{
				holder.imageView1.setVisibility(View.VISIBLE);
			}
			// RGB_565 stores two bytes per pixel instead of four and drops alpha; progress_round
			// shows while loading and noload when loading fails.
			DisplayImageOptions options=    
	                new DisplayImageOptions.Builder()    
	                .showImageOnLoading(R.drawable.progress_round)  // 设置图片正在下载要显示的图片    
	                .showImageOnFail(R.drawable.noload)        // 设置下载失败显示的图片    
	                .cacheInMemory(true)                                                                    
	                .cacheOnDisk(true)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .build();
			String coverImgUrlName = ModelName+"-"+SerNum;
			String testStrUrl = Json.getString("FirstImgUrl");
			
			ImageLoader.getInstance().displayImage(testStrUrl,holder.imageView,options);
			
			holder.AucNo.setText(Json.getString("AucNo"));
			// The AucNo view carries the item's full JSON text as its tag, AucName carries the Id,
			// and StateName carries FKPro_ProductId.
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(
					Json.getString("AucName") + Json.getString("MachineTypeName"));
			// 竞拍Id
			holder.AucName.setTag(Json.getString("Id"));
			// Only the text before the first "T" is kept, so a combined date-time shows just its
			// date part.
			holder.auc_small_font.setText("预约日期："+Json.getString("CreateTime").split("T")[0]);
			holder.AucLev.setText(Json.getString("MachineGrade"));
			holder.Years.setText(Json.getString("Year"));
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
			// The comparison is textual: exactly "9999999" shows 待定 with the unit hidden, while
			// "9999999.00" would go through the numeric branches.
			if(Json.getString("StartPrice").equals("9999999")){
				holder.StartPrice.setText("待定");
				holder.tv_unit.setVisibility(View.GONE);
			}else{
				// At 10000 or more the price is divided by 10000 and shown with two decimals, e.g.
				// "250000" shows "25.00". Smaller prices show as received, with the unit 元.
				if(Json.getString("StartPrice").contains(".")){
					// Only the whole part is compared, e.g. "12345.6" gives 12345 >= 10000, then
					// 1.23456 shows "1.23" with the unit hidden.
					if(Long.parseLong(Json.getString("StartPrice").split("[.]")[0])>=10000){
						double n = Double.valueOf(Json.getString("StartPrice"))/10000;
						holder.StartPrice.setText(df.format(n));
						holder.tv_unit.setVisibility(View.GONE);
					}else{
						holder.StartPrice.setText(Json.getString("StartPrice"));
						holder.tv_unit.setVisibility(View.VISIBLE);
						holder.tv_unit.setText("元");
					}
				}else{
					if(Long.parseLong(Json.getString("StartPrice"))>=10000){
						double n = Double.valueOf(Json.getString("StartPrice"))/10000;
						holder.StartPrice.setText(df.format(n));
						holder.tv_unit.setVisibility(View.GONE);
					}else{
						holder.StartPrice.setText(Json.getString("StartPrice"));
						holder.tv_unit.setVisibility(View.VISIBLE);
						holder.tv_unit.setText("元");
					}
				}
			}
			
			// Kilometer is read for every item, so an item without that key throws here even when
			// Hours is what gets shown.
			Log.e("sdds", Json.getString("Kilometer"));
			// Types "37" and "39" label the value as kilometres and show Kilometer; all others
			// show Hours. In both branches "-1", after trimming, shows 不详 instead of a number.
			if(Json.getString("MachineType").equals("37")||Json.getString("MachineType").equals("39")){
				holder.tv_hk.setText("公里数:");
				if("-1".equals(Json.getString("Kilometer").trim())){
					holder.Hours.setText("不详");
				}else{
					holder.Hours.setText(Json.getString("Kilometer"));
				}
			}else{
				holder.tv_hk.setText("小时数:");
				if("-1".equals(Json.getString("Hours").trim())){
					holder.Hours.setText("不详");
				}else{
					holder.Hours.setText(Json.getString("Hours"));
				}
			}
			
			
			holder.StateName.setText(Json.getString("StateName"));// 省份
			holder.StateName.setTag(Json.getString("FKPro_ProductId"));// 省份的代号
			String AttenType = Json.getString("AttenType");// 代表是否竞拍关注
			final String auctionId = Json.getString("Id");// 竞拍的Id号
		} catch (Exception e) {
			// Any failure, such as a missing key or a non-numeric price, ends binding for this
			// row; fields after the failing one keep the blanks set above.
			Log.e("e", e.getMessage());
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; one instance per inflated row, stored as
	 * that row's tag.
	 */
	private static class ViewHolder {
		TextView AucNo;// 商品编号
		TextView AucName;// 商品名字
		TextView AucLev;// 机械等级
		TextView StartPrice;// 起拍价格
		TextView auc_small_font;//预约日期
		TextView tv_unit;
		TextView tv_hk;
		TextView Hours;// 工作时间
		TextView Years;// 生产日期
		TextView StateName;// 地址
		TextView attention;// 关注
		ImageView imageView;// 商品图片
		ImageView imageView1;

	}
}
