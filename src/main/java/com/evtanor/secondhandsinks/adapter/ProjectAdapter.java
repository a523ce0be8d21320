/*
 * Shows a list of DvisoryBean articles as dvisory_list_item_three rows, each with a title, browse
 * and comment counts, and a Fresco-loaded image. Unlike the other adapters it reuses recycled rows
 * by keeping a ViewHolder in the row's tag. The title colour depends on whether a
 * SharedPreferences entry exists under the article id. It relies on every recycled view having
 * come from this adapter, so that getTag yields a ViewHolder.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.bean.DvisoryBean;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {
	private List<DvisoryBean> list;
	private Context context;
	private ViewHolder holder;

	public ProjectAdapter(Context context, List<DvisoryBean> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 regardless of position, so callers must look items up in the list
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view; otherwise the holder stored in the
		// recycled view's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(R.layout.dvisory_list_item_three, null);
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
				convertView.setTag(holder);
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(list.get(position).getTitle());

		holder.tv_content.setText(list.get(position).getBrowseTimes() + " 浏览");
		holder.tv_message.setText(list.get(position).getComments() + " 评论");

		String firstImageUrl = list.get(position).getImage();

		// Builds a controller for the article image with animated images playing automatically.
		DraweeController draweeController =
				Fresco.newDraweeControllerBuilder()
						.setUri(firstImageUrl)
						.setAutoPlayAnimations(true)
						.build();

		holder.imageView.setController(draweeController);
		RoundingParams roundParams = holder.imageView.getHierarchy().getRoundingParams();
		holder.imageView.getHierarchy().setRoundingParams(roundParams);

		// Because rows are recycled, visibility is set in both branches. A null or empty image URL
		// hides the image, and anything else shows it again.
		if (list.get(position).getImage() == null || list.get(position).getImage().isEmpty() || list.get(position).getImage().equals("")) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
		}

		// The article id converted to text is the preference key that marks the article as read.
		String oldId = list.get(position).getId() + "";

		// 已读过的条目标题显示浅色
		String readListed = SharedPrefsUtil.getValue(context, oldId, "");
		// An empty or missing stored value keeps the normal zi colour, and any non-empty value
		// switches the title to lightzi.
		if (StringUtil.isEmpty(readListed)) {
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.zi));
		} else {
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.lightzi));
		}

		return convertView;
	}

	private static class ViewHolder {
		SimpleDraweeView imageView;
		TextView tv_title;
		TextView tv_content;
		TextView tv_message;

	}
}
