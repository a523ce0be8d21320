/*
 * Feeds a RecyclerView with shop cards built from JSON strings, plus one trailing item that no
 * list entry backs. onCreateViewHolder inflates a card and caches its views in the ViewHolder.
 * onBindViewHolder either turns the card into that trailing item or fills it with a shop's name,
 * logo and state badge, loading the logo through the shared ImageLoader. A callback given to
 * setOnItemClickLitener is attached to cards as they are bound.
 */
package com.evtanor.secondhandsinks.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;

import java.util.List;

import org.json.JSONObject;

public class ShopHomeAdapter extends RecyclerView.Adapter<ShopHomeAdapter.ViewHolder> {
    private List<String> list;
    private Context context;
    private boolean isAtt;

    public boolean isAtt() {
        return isAtt;
    }

    public void setAtt(boolean att) {
        isAtt = att;
    }

    private LayoutInflater mInflater;
    public ShopHomeAdapter(Context context, List<String> list){
        this.list=list;
        this.context=context;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing item: with 5 shops there are 6 items and position 5 is the
        // trailing one. An empty list still yields that one item.
        return list.size()+1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view=mInflater.inflate(R.layout.shop_home_item,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.imageView=(ImageView)view.findViewById(R.id.imageView);
        viewHolder.tv_name=(TextView)view.findViewById(R.id.tv_name);
        viewHolder.tv_qidai=(TextView)view.findViewById(R.id.tv_qidai);
        viewHolder.ll_tuo=(LinearLayout)view.findViewById(R.id.ll_tuo);
        viewHolder.ll_newbg=(LinearLayout)view.findViewById(R.id.ll_newbg);
        viewHolder.ll_bg=(LinearLayout)view.findViewById(R.id.ll_bg);
        // Alpha 100 out of 255 makes the ll_newbg background partly transparent.
        viewHolder.ll_newbg.getBackground().setAlpha(100);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Holders are recycled, so both branches set the visibility of all three layouts;
        // otherwise a card reused as the trailing item, or the other way round, would keep the old
        // layout showing.
        if (position == list.size()){
            viewHolder.ll_bg.setVisibility(View.GONE);

            viewHolder.ll_newbg.setVisibility(View.GONE);
            viewHolder.ll_tuo.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ll_bg.setVisibility(View.VISIBLE);
            viewHolder.ll_newbg.setVisibility(View.VISIBLE);
            viewHolder.ll_tuo.setVisibility(View.GONE);
            viewHolder.tv_name.setText("");
            viewHolder.tv_name.setTag(list.get(position));
            // Cancels any logo load still pending from this holder's earlier shop, so it cannot
            // land after this binding, and clears the old image until the new one arrives.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            try {
                JSONObject object = new JSONObject(list.get(position));
                viewHolder.tv_name.setText(object.get("name")+"");
                String state = object.get("nowState")+"";
                // Spaces are removed before comparing, so a nowState of "BS001 " still shows the
                // ll_newbg layout; any other value hides it.
                state=state.replace(" ","");
                if (state.equals("BS001")){
                    viewHolder.ll_newbg.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.ll_newbg.setVisibility(View.GONE);
                }
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round)
                        .showImageOnFail(R.drawable.noload)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                String firstImageUrl = object.get("brandUrl").toString();
                ImageLoader.getInstance().displayImage(firstImageUrl,viewHolder.imageView,options);
            } catch (Exception e) {
                // A missing key or bad record is logged and the noload image is shown; text set
                // before the failure stays, and ll_newbg keeps the VISIBLE state set above.
                Log.w("ShopHomeAdapter", "Cannot bind shop at position " + position, e);
                viewHolder.imageView.setImageResource(R.drawable.noload);
            }
        }


        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // The listener reports the position captured at bind time; the trailing item gets it
            // as well, with a position equal to list.size().
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);

                }
            });

        }


    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView imageView;
        TextView tv_qidai;
        LinearLayout ll_tuo;
        LinearLayout ll_newbg;
        LinearLayout ll_bg;
        LinearLayout ll_all;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Cards bound while no callback was set get no click listener until they are bound again;
     * cards that already have one call whichever callback is set when they are clicked.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
