/*
 * Shows frozen-funds records, each held as a JSON string, as rows of date, use, amount and remark.
 * getView recycles convertView when one is given and reads the row's four TextViews back from the
 * ViewHolder kept in its tag.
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

public class RecordFreezeAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private ViewHolder holder;
    public RecordFreezeAdapter(Context context, List<String> list){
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
                convertView = LayoutInflater.from(context).inflate(R.layout.recharge_freeze_item,null);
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

        // A missing key or an unparsable record stops the binding at that field, and the empty
        // catch lets getView still return the row.
        try {
            JSONObject object = new JSONObject(list.get(position));
            // Every "T" in the value is replaced with a space, which turns an ISO-style date-time
            // into a date and a time separated by a space.
            holder.text1.setText(object.get("date").toString().replaceAll("T"," "));
            holder.text2.setText(object.get("usefor").toString());
            holder.text3.setText(object.get("money").toString());
            holder.text4.setText(object.get("remark").toString());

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
