/*
 * Shows recharge records, each held as a JSON string, as rows of time, amount and state name, with
 * the state text colored by its code. getView reuses convertView when one is given and keeps the
 * row's TextViews in a ViewHolder stored as the view's tag.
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

public class RecordAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private ViewHolder holder;
    public RecordAdapter(Context context, List<String> list){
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
                convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item,null);
                holder.text1 = (TextView)convertView.findViewById(R.id.text1);
                holder.text2 = (TextView)convertView.findViewById(R.id.text2);
                holder.text3 = (TextView)convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            }catch (Exception e){
                VdsAgent.showToast(Toast.makeText(context,"您操作的太快了，二手汇都反应不过来了",Toast.LENGTH_SHORT));
            }
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            JSONObject object = new JSONObject(list.get(position));
            // replaceAll takes a regex; here each "//" pair in createTime becomes "-".
            holder.text1.setText(object.get("createTime").toString().replaceAll("//","-"));
            holder.text2.setText(object.get("orderamount").toString());
            holder.text3.setText(object.get("stateName").toString());
            // Every branch sets a color, so a recycled row never keeps the previous record's
            // color: state "2" uses zi, "3" uses returnc, and any other value orange. The state is
            // compared as text after toString, so a numeric 2 and a string "2" match alike.
            if (!object.get("state").toString().equals("2")){
                if (!object.get("state").toString().equals("3")){
                    holder.text3.setTextColor(context.getResources().getColor(R.color.orange));}
                else {
                    holder.text3.setTextColor(context.getResources().getColor(R.color.returnc));
                }
            }else {
                holder.text3.setTextColor(context.getResources().getColor(R.color.zi));
            }
        }catch (Exception e){

        }

        return convertView;
    }
    private static class ViewHolder{
        TextView text1;
        TextView text2;
        TextView text3;

    }

}
