/*
 * Lists recharge records held as JSON strings, each row with a checkbox, and keeps a running total
 * of the checked rows' amounts in a TextView the caller passes in. The constructor zeroes that
 * total and marks every position unchecked in mCBFlag. getView wires each checkbox to add or
 * subtract its row's orderamount. mCBFlag keeps the checked state so rebuilt rows show it, and
 * spmap records which ids are picked, read through getAnswer.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReturnAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private ViewHolder holder;
    /**
     * A position never toggled has no key here, while one that was checked and then unchecked maps
     * to "0" instead of its id.
     */
    private Map<Integer, String> spmap = new HashMap<Integer, String>();
    public Map<Integer, Boolean> mCBFlag = null;
    private TextView tv_two_two;
    /**
     * Running sum of the checked amounts; it starts at 0 to match the "0.00" the constructor
     * writes into the total view.
     */
    private Double price = 0D;
    private Double orderamount = 0D;
    DecimalFormat df = new DecimalFormat("##0.00");//格式化小数
    DecimalFormat df2 = new DecimalFormat("###.000");//格式化小数
public RechargeReturnAdapter(Context context, List<String> list, TextView tv){
    this.list=list;
    this.context=context;
    this.tv_two_two=tv;
    tv_two_two.setText("0.00");
    mCBFlag = new HashMap<Integer, Boolean>();
    // getView reads this map for each position it shows, so it gets one false entry per list item
    // at construction time.
    for(int i = 0;i<list.size();i++){
        mCBFlag.put(i,false);
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
         holder = new RechargeReturnAdapter.ViewHolder();

            // A fresh row is inflated on every call and convertView is not used, so each checkbox
            // starts with no listener attached.
            View view = LayoutInflater.from(context).inflate(R.layout.recharge_return_true_item,null);
            holder.text1 = (TextView)view.findViewById(R.id.text1);
            holder.text2 = (TextView)view.findViewById(R.id.text2);
            holder.text3 = (TextView)view.findViewById(R.id.text3);
            holder.checkbox = (CheckBox)view.findViewById(R.id.checkbox);
            view.setTag(holder);
            holder = (ViewHolder)view.getTag();




        try {
            final JSONObject object = new JSONObject(list.get(position));
            holder.text1.setText(object.get("createTime").toString().replaceAll("T"," "));
            holder.text2.setText(object.get("paySourceName").toString());
            holder.text3.setText(object.get("orderamount").toString());
            orderamount = Double.valueOf(object.get("orderamount").toString());
            final String id=object.get("id").toString();

            // The saved state is restored before the listener is set, so this call does not run
            // the listener and does not add this row's amount to price a second time.
            holder.checkbox.setChecked((mCBFlag.get(position))); //动态设置是否被选中

            holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // Example: price 10.0 and a row with orderamount "2.5": df2 gives "12.500",
                    // price becomes 12.5, and the view shows "12.50". If the amount can't be read,
                    // price stays unchanged but the flag and spmap are still updated.
                    if(isChecked){
                        try {
                            //这里选中的话将状态存入选中状态集合，利于后面使用
                            price=Double.valueOf(df2.format(price+Double.valueOf(object.get("orderamount").toString())));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        tv_two_two.setText(df.format(price));
                        mCBFlag.put(position, true);
                        spmap.put(position,id);
                    }else {
                        // Unchecking subtracts the same amount, so checking and then unchecking a
                        // row brings price back to where it was.
                        try {
                            //这里取消选中的时候将状态从选中集合中清空。
                            price=Double.valueOf(df2.format(price-Double.valueOf(object.get("orderamount").toString())));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        tv_two_two.setText(df.format(price));
                        mCBFlag.put(position,false);
                        spmap.put(position,"0");
                    }
                }
            });
        }catch (Exception e){

        }

        return view;
    }
    /**
     * Returns the live map itself, so its contents keep changing as rows are toggled.
     */
    public Map<Integer, String> getAnswer() {
        return spmap;
    }
    private static class ViewHolder{
        TextView text1;
        TextView text2;
        TextView text3;
        CheckBox checkbox;
    }
}
