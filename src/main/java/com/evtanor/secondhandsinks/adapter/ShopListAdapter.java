/*
 * Shows shops, each held as a JSON string, as list rows with logo, name, main brand and number of
 * devices on sale. getView recycles convertView when one is given, clears the row, and then fills
 * it from the parsed JSON. It hands the logo URL to the shared ImageLoader and keeps the shop id
 * as the name view's tag.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;

import java.util.List;

import org.json.JSONObject;

public class ShopListAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private ViewHolder holder;
    private boolean isAtt;

    public boolean isAtt() {
        return isAtt;
    }

    public void setAtt(boolean att) {
        isAtt = att;
    }

    public ShopListAdapter(Context context, List<String> list){
        this.list=list;
        this.context=context;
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


        // A row is inflated only when there is nothing to recycle; if inflation throws, a toast is
        // shown.
        if(convertView==null){
            holder = new ViewHolder();
            try {
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item,null);
                holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
                holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                holder.tv_pinpai=(TextView)convertView.findViewById(R.id.tv_pinpai);
                holder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            }catch (Exception e){
                VdsAgent.showToast(Toast.makeText(context,"您操作的太快了，二手汇都反应不过来了",Toast.LENGTH_SHORT));
            }
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Clears the logo, texts and id tag a recycled row showed before. If parsing below fails,
        // the row stays without them instead of showing another shop's data.
        holder.imageView.setImageDrawable(null);
        holder.tv_name.setText("");
        holder.tv_pinpai.setText("");
        holder.tv_count.setText("");
        holder.tv_name.setTag(null);
        try {
            JSONObject object = new JSONObject(list.get(position));
            // The tag carries the shop id as text. It is set first, so a row that fails
            // further down still opens its own shop.
            holder.tv_name.setTag(object.get("id")+"");
            holder.tv_name.setText(object.get("name")+"");
            // Brand and count get fixed labels, and the count also gets a unit after it. A missing
            // key throws before its text is set, while a JSON null value is shown as the text
            // "null".
            holder.tv_pinpai.setText("主营品牌:"+object.get("mainBrandName"));
            holder.tv_count.setText("在售设备:"+object.get("equNum")+"台");
            // Logos are cached in memory and on disk and decoded as RGB_565, which takes two bytes
            // per pixel instead of four. progress_round shows while a logo loads and noload if the
            // load fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.progress_round)
                    .showImageOnFail(R.drawable.noload)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // If brandUrl is missing, the exception stops binding here, so the row keeps its texts
            // and tag but gets no logo.
            String  firstImageUrl = object.get("brandUrl").toString();

          ImageLoader.getInstance().displayImage(firstImageUrl,holder.imageView,options);
        }catch (Exception e){
        }

        return convertView;
    }
    private static class ViewHolder{
        TextView tv_name;
        ImageView imageView;
        TextView tv_pinpai;
        TextView tv_count;
    }


}
