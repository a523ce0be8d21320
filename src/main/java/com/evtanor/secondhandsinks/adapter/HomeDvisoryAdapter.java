/*
 * Binds a list of DvisoryBean items into ListView rows for HomeNewActivity, using one layout for
 * position 0 and another for every later row. getView inflates a layout only when the ListView
 * passes no recycled view, keeps the looked-up child views in a ViewHolder stored as the view's
 * tag, then fills title, content, visibility and image from the item at the same position. The
 * title color depends on whether SharedPrefsUtil holds a value under the item's id. When the row
 * at the activity's last index is bound, the adapter raises the static isrefush flag and calls
 * back into the activity.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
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
import com.evtanor.secondhandsinks.bean.DvisoryBean;
import com.evtanor.secondhandsinks.homepage.HomeNewActivity;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;

import java.util.List;

public class HomeDvisoryAdapter extends BaseAdapter {
    private List<DvisoryBean> list;
    private HomeNewActivity context;
    /**
     * Public and static, so every instance shares it and other classes can read it; this class
     * only sets it to true, when the last row is bound.
     */
    public static boolean isrefush = false;

    public HomeDvisoryAdapter(HomeNewActivity context, List<DvisoryBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per item; a position is used directly as the list index, with no header offset.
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

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 and every other position type 1; because getViewTypeCount
        // returns 2, the ListView hands back only recycled views of the matching layout.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;

    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dvisory_list_item_five, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.dvisory_list_item_three, null);
            }
            // holder is a field, not a local, so it always refers to the holder of the row being
            // bound right now.
            holder = new ViewHolder();
            try {

                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.im_content = (ImageView) convertView.findViewById(R.id.im_content);
                convertView.setTag(holder);
            } catch (Exception e) {
                Toast toast = Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
                // makeText returns a Toast, so this test is false and the toast is always shown
                // through VdsAgent.showToast.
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
            if (getItemViewType(position) == 0) {
                holder.tv_title.setText(list.get(position).getTitle());
                holder.tv_content.setText(list.get(position).getDepict());
                holder.tv_content.setVisibility(View.GONE);
            } else {
                holder.tv_title.setText(list.get(position).getTitle());
                holder.tv_content.setText(list.get(position).getBrowseTimes());
                // For type-1 rows, a null or empty image hides the image, the browse-count text
                // and im_content, and any other value shows all three again; recycled views keep
                // the previous row's visibility, so both branches must set it.
                if (list.get(position).getImage() == null || list.get(position).getImage().isEmpty() || list.get(position).getImage().equals("")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.tv_content.setVisibility(View.GONE);
                    holder.im_content.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.im_content.setVisibility(View.VISIBLE);
                }
                // An empty stored value under the item's id gives the title color zi, and any
                // stored value gives lightzi.
                if (StringUtil.isEmpty(SharedPrefsUtil.getValue(context, "" + list.get(position).getId(), ""))) {
                    holder.tv_title.setTextColor(context.getResources().getColor(R.color.zi));
                } else {
                    holder.tv_title.setTextColor(context.getResources().getColor(R.color.lightzi));
                }

            }
            String firstImageUrl = list.get(position).getImage();
            Uri uri = Uri.parse(firstImageUrl);
            holder.imageView.setImageURI(uri);
            // last loaded item reached: flag a refresh and notify the activity
            if(position==context.pasiaze()-1){
                isrefush = true;
                context.remove();

            }

        } catch (Exception e) {
        }


        return convertView;
    }


    private ViewHolder holder;

    private static class ViewHolder {
        SimpleDraweeView imageView;
        TextView tv_title;
        TextView tv_content;
        ImageView im_content;
    }

}
