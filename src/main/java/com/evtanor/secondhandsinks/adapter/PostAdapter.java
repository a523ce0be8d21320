/*
 * Shows a list of posts in which every item is a JSON string, and builds a post_item row for each
 * one. getView parses the string again on every call. It fills the title, start-time, type and
 * count texts from the JSON. It picks a status suffix and colour from IsEnd. It also stores Id,
 * IsEnd, IsDefinite and ExplainUrl as view tags, so code holding the row can read them without
 * parsing again.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Each element must be the text of one JSON object with the keys read in getView. A missing
	 * key makes get throw JSONException, which is caught below.
	 */
	private ArrayList<String> datas;

	public PostAdapter(Context context, ArrayList<String> datas2) {
		this.datas = datas2;
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This is reassigned on every getView call, so it only ever refers to the views of the row
	 * that was bound most recently.
	 */
	public HandlerView handler;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a fresh inflation are made on each call and the passed convertView is
		// ignored, so rows are never recycled and every row starts from the layout defaults.
		handler =new HandlerView();
		convertView = mInflater.inflate(R.layout.post_item, null);
		handler.text1 = (TextView) convertView.findViewById(R.id.title);
		handler.text2 = (TextView) convertView.findViewById(R.id.time);
		handler.text3 = (TextView) convertView.findViewById(R.id.type);
		handler.text4 = (TextView) convertView.findViewById(R.id.number);
		handler.text5 = (TextView) convertView.findViewById(R.id.number2);
		handler.back = (ImageView) convertView.findViewById(R.id.back);
		try {
			// If the string is not valid JSON, or a key is absent, the exception skips the rest of
			// the block and the row is returned partly filled.
			JSONObject jsonobject = new JSONObject(datas.get(position));
			// ExplainUrl is not displayed. It only rides on the title view as its tag.
			handler.text1.setTag(jsonobject.get("ExplainUrl").toString());
			handler.text2.setText("开拍时间:"
					+ jsonobject.get("BeginTime").toString().replace("T", " "));
			handler.text3.setText("设备类型:"+jsonobject.get("FieldPro").toString());
			handler.text4.setText("当前数量:"
					+ jsonobject.get("EquipmentCount").toString());
			// IsEnd is compared as text. "1" means ended, "2" coming soon and "3" starting soon;
			// any other present value falls through to the in-progress branch in orange.
			if (jsonobject.get("IsEnd").toString().equals("1")) {
				handler.text1.setText(jsonobject.get("Name").toString()+"(已结束)");
				// Ended posts clear the today-added text, while the other three branches show
				// NewAddCount in parentheses.
				handler.text5.setText("");
				handler.text1.setTextColor(mContext.getResources().getColor(R.color.middlezi));
				// The back image is made visible only for ended posts. The other branches leave
				// the layout's default, which holds because each row is freshly inflated.
				handler.back.setVisibility(View.VISIBLE);
			}
			else if (jsonobject.get("IsEnd").toString().equals("2"))
			{
				handler.text5.setText("(今日新增:"
						+ jsonobject.get("NewAddCount").toString() + ")");
				handler.text1.setText(jsonobject.get("Name").toString()+"(敬请期待)");
				handler.text1.setTextColor(mContext.getResources().getColor(R.color.zi));
			}
			else if (jsonobject.get("IsEnd").toString().equals("3"))
			{
				handler.text5.setText("(今日新增:"
						+ jsonobject.get("NewAddCount").toString() + ")");
				handler.text1.setText(jsonobject.get("Name").toString()+"(即将开始)");
				handler.text1.setTextColor(mContext.getResources().getColor(R.color.zi));
			}
			else {
				handler.text5.setText("(今日新增:"
						+ jsonobject.get("NewAddCount").toString() + ")");
				handler.text1.setText(jsonobject.get("Name").toString()+"(进行中)");
				handler.text1.setTextColor(mContext.getResources().getColor(R.color.orange));
			}

			// IsEnd为1表示已结束
			handler.text5.setTag(jsonobject.get("IsDefinite").toString());
			handler.back.setTag(jsonobject.get("IsEnd").toString());
			// The row's own tag is the post Id string, not a holder, unlike the usual holder
			// pattern.
			convertView.setTag(jsonobject.get("Id").toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return convertView;
	}

	class HandlerView {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text5;
		public ImageView back;
	}
}
