/*
 * Shows refund applications, each held as a JSON string, as rows of apply time, payment source,
 * amount and refund status name, with the status text colored by its code. getView recycles
 * convertView when it can and keeps the four TextViews in a ViewHolder set as the view's tag.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;

import java.util.List;

import org.json.JSONObject;

public class RecordReturnAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private ViewHolder holder;
    public RecordReturnAdapter(Context context, List<String> list){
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
                convertView = LayoutInflater.from(context).inflate(R.layout.recharge_return_item,null);
                holder.text1 = (TextView)convertView.findViewById(R.id.text1);
                holder.text2 = (TextView)convertView.findViewById(R.id.text2);
                holder.text3 = (TextView)convertView.findViewById(R.id.text3);
                holder.text4 = (TextView)convertView.findViewById(R.id.text4);

                convertView.setTag(holder);
            }catch (Exception e){
                VdsAgent.showToast(Toast.makeText(context,"您操作的太快了，二手汇都反应不过来了",Toast.LENGTH_SHORT));
            }
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            JSONObject object = new JSONObject(list.get(position));
            // Every "T" in the time is replaced with a space.
            holder.text1.setText(object.get("applyReturnTime").toString().replaceAll("T"," "));
            holder.text2.setText(object.get("paySourceName").toString());
            // The key here is "orderAmount" with a capital A, unlike the "orderamount" key that
            // RecordAdapter and RechargeReturnAdapter read.
            holder.text3.setText(object.get("orderAmount").toString());
            holder.text4.setText(object.get("refundStatusName").toString());
            // Each branch sets a color, so a recycled row drops the previous record's color:
            // refundStatus "4" uses zi, "3" uses returnc, and anything else orange. Codes are
            // compared as text after toString.
            if (!object.get("refundStatus").toString().equals("4")){
                if (!object.get("refundStatus").toString().equals("3")){
                    holder.text4.setTextColor(context.getResources().getColor(R.color.orange));}
                else {
                    holder.text4.setTextColor(context.getResources().getColor(R.color.returnc));
                }
            }else {
                holder.text4.setTextColor(context.getResources().getColor(R.color.zi));
            }
        }catch (Exception e){

        }

        return convertView;
    }
    private static class ViewHolder{
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;

    }
}
