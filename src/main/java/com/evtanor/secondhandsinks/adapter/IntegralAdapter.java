/*
 * Shows up to four points-record rows from a list of maps, each with its IntegralsetName, its
 * CreateTime split into date and time, and its OpIntegral change, coloured orange when the text
 * has a '+' and green otherwise.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import java.util.List;
import java.util.Map;

public class IntegralAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> datas;
    private LayoutInflater mInflater;

    public IntegralAdapter(Context mContext, List<Map<String, Object>> listdata) {
        this.datas = listdata;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
    	
    	// Caps the row count at four: ten records give 4, three records give 3, and an empty list
    	// gives 0.
    	if (datas.size() < 4) {
			return datas.size();
		}else {
			return 4;
		}
        
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call and keeps the holder local, so convertView is never
        // reused.
        viewHolder_seekbar holder_seekbar = new viewHolder_seekbar();
        convertView = mInflater.inflate(
                R.layout.integral_item, null);

        holder_seekbar.title = (TextView) convertView.findViewById(R.id.title);
        holder_seekbar.number = (TextView) convertView
                .findViewById(R.id.number);
        holder_seekbar.jian1 = (TextView) convertView.findViewById(R.id.jian1);
        holder_seekbar.title.setText(datas.get(position).get("IntegralsetName")
                .toString());

        // Splitting at 'T' turns dateTtime into the date and time joined by a space. A CreateTime
        // without 'T' leaves no strs[1], and the call throws ArrayIndexOutOfBoundsException.
        String[] strs = (datas.get(position).get("CreateTime").toString())
                .split("[T]");
        holder_seekbar.number.setText(strs[0] + " " + strs[1]);
        // Only the presence of '+' decides the colour, so a value such as 0 or -5 is shown green.
        if ((datas.get(position).get("OpIntegral").toString()).contains("+")) {
            holder_seekbar.jian1.setTextColor(mContext.getResources()
                    .getColor(R.color.orange));
        } else {
            holder_seekbar.jian1.setTextColor(mContext.getResources()
                    .getColor(R.color.green));
        }
        holder_seekbar.jian1.setText(datas.get(position).get("OpIntegral")
                .toString());

        return convertView;
    }

    class viewHolder_seekbar {
        public TextView title;
        public TextView number;
        public TextView jian1;

    }

}
