/*
 * Binds message list rows from a list of JSON strings, each describing one message between a
 * sender and a recipient. getView reuses recycled row views through a holder stored in the view's
 * tag, loads the sender's head picture asynchronously, and shows either the sender or the
 * recipient name depending on the isAtt flag. It also cuts a short date out of the creation time
 * and sets bold text from the read flag.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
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

import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;
	private ViewHolder holder;
	/**
	 * True shows the sender's name with a "发送人：" prefix; false shows the recipient's name with
	 * "接收人：". It defaults to true.
	 */
	private boolean isAtt = true;
	private CustomProgressDialog progressDialog = null;
	private FinalHttp http;
	private String uid;

	/**
	 * The short constructor leaves http, progressDialog and uid null.
	 */
	public NoticeAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
	}

	public NoticeAdapter(Context context, List<String> list, FinalHttp http,
			CustomProgressDialog progressDialog, String uid) {
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; a recycled one reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.brandname = (TextView) convertView
					.findViewById(R.id.brandname);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			holder.year = (TextView) convertView.findViewById(R.id.year);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the old picture so a recycled row does not show the previous sender's head
		// picture while the new one loads.
		holder.imageView.setImageDrawable(null);
		try {
			JSONObject object = new JSONObject(list.get(position));
			Log.e("aaaaa", list.get(position));
			String SenderName = object.getString("SenderName"); // 发送人名字
			String Sender = object.getString("Sender"); // 发送人ID
			String Id = object.getString("Id"); // 消息ID
			// The head picture path from the JSON is appended to a fixed host prefix to form the
			// image URL.
			String SenderHeadPic = "https://www.market.example"
					+ object.getString("SenderHeadPic"); // 发送人头像
			String RecipientName = object.getString("RecipientName");// 接收人名字
			String Recipient = object.getString("Recipient"); // 接收人ID
			String RecipientHeadPic = object.getString("RecipientHeadPic");// 接收人头像
			String MsgContent = object.getString("MsgContent"); // 消息内容
			String IsRead = object.getString("IsRead"); // 是否已读0.未读1已读
			String CreateTime = object.getString("CreateTime"); // 创建时间
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.progress_round)
					.showImageOnFail(R.drawable.tou_xiang).cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
					.build();
			
			// The picture is always the sender's, even when isAtt is false and the recipient's
			// name is shown.
			ImageLoader.getInstance().displayImage(SenderHeadPic,
					holder.imageView, options);
			
			if (isAtt) {
				holder.brandname.setText("发送人："
						+ SenderName);
			} else {
				holder.brandname.setText("接收人："
						+ RecipientName);
			}
			
			// Shows the text between the first "-" and the first "T"; for a "yyyy-MM-ddThh:mm"
			// style time this gives "MM-dd". With no "T", substring throws and the catch below
			// logs it.
			int index1 = CreateTime.indexOf("-");
			int index2 = CreateTime.indexOf("T");
			holder.createTime.setText(CreateTime.substring(index1+1, index2));
			
			holder.brandname.setTag(list.get(position));
			holder.year.setText(MsgContent);
			// Only "1" makes both texts bold; every other value resets them to normal, which
			// matters because recycled rows keep their paint settings.
			if("1".equals(IsRead)){
				TextPaint tp = holder.brandname.getPaint();           
				tp.setFakeBoldText(true); 
				holder.year.getPaint().setFakeBoldText(true); 
			}else
			{
				TextPaint tp = holder.brandname.getPaint();           
				tp.setFakeBoldText(false); 
				holder.year.getPaint().setFakeBoldText(false); 
			}
			
		} catch (Exception e) {
			Log.e("e", e.getMessage());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView brandname; // 发送/接收人
		TextView createTime; // 时间
		TextView year; // 内容
		TextView price;
		TextView machinegrade;
		TextView hours;
		TextView placeName;
		TextView sernum;
	}
}
