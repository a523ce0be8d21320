/*
 * Binds each equipment listing, given as a JSON string, to a buy_item row: image, brand, model,
 * hours or kilometres, region, equipment number, price, listing date and status badges. getView
 * reuses a recycled row through its ViewHolder tag, reads every JSON field first and only then
 * writes the views. It also stores several raw values on the views as tags. The isAtt flag has a
 * getter and a setter, but getView does not read it.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BuyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared across getView calls; each call points it at the holder of the row being bound.
     */
    private ViewHolder holder;
    private List<String> list;


	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean att) {
		isAtt = att;
	}

	private boolean isAtt;


    public BuyAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so callers cannot get the item
        // or a distinct id from the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            try {
                convertView = LayoutInflater.from(context).inflate(R.layout.buy_item, null);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                holder.brandname = (TextView) convertView.findViewById(R.id.brandname);
                holder.modelname = (TextView) convertView.findViewById(R.id.modelname);
                holder.hours = (TextView) convertView.findViewById(R.id.hours);
                holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
                holder.sernum = (TextView) convertView.findViewById(R.id.sernum);
                holder.machinegrade = (TextView) convertView.findViewById(R.id.attention);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.isTruePrice = (TextView) convertView.findViewById(R.id.isTruePrice);
                holder.isUrgentSale = (TextView) convertView.findViewById(R.id.isUrgentSale);
                holder.isQuality = (TextView) convertView.findViewById(R.id.isQuality);
                holder.isCheck = (ImageView) convertView.findViewById(R.id.isCheck);
                holder.newsale = (ImageView) convertView.findViewById(R.id.newsale);
                holder.sold = (ImageView) convertView.findViewById(R.id.sold);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } catch (Exception e) {
                // makeText returns a Toast, so this test is true and the toast goes through
                // VdsAgent.showToast.
                Toast toast = Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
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
            // Each getString call throws if its key is absent. All of these calls run before any
            // view is written, so a row missing one key keeps the text, image and badges the
            // recycled view showed before.
            JSONObject object = new JSONObject(list.get(position));
            //品牌名称
            String brandname = object.getString("brandName");
            String id = object.getString("fkpro_productId");

            //型号名称
            String modelname = object.getString("modelName");
            // 产品大类
            String fkpro_productTypeId=object.getString("fkpro_productTypeId");

            //机龄
            String year = object.getString("year");
            //小时
            String hours = object.getString("hours");
            //地域名称
            String placeName = object.getString("provinceName");
            //序列号
            String serNum = object.getString("serNum");
            //设备编号
            String equipmentNo = object.getString("equipmentNo");
            //添加日期
            String createtime = object.getString("createTime");
            //机器等级分类
            String machineGradeClass = object.getString("machineGradeClass");
            //参考价格
            String price = object.getString("price");
            //是否真实成交价
            String isTruePrice=object.getString("isAcceptPrice");
            //是否急售 urgentSaleState 为 5
            String isUrgentSale=object.getString("urgentSaleState");
            //是否品质保证 isQuality 为 1

            String isQuality=object.getString("isQuality");
            //是否已卖出 0未卖出 1已卖出
			String stateOrder = object.getString("stateOrder").trim();
			//设备的第一张图片
            String firstImageUrl = object.getString("firstImageUrl");

            Uri uri = Uri.parse(firstImageUrl);
            holder.imageView.setImageURI(uri);
            holder.brandname.setText(brandname);
            // The product id, raw JSON, isDetected, equipment number, grade class, image URL and
            // product type id are kept as view tags. Each row view therefore carries them
            // alongside its visible text.
            holder.brandname.setTag(id);
            holder.modelname.setText(modelname);
            holder.modelname.setTag(list.get(position));
            // Type ids "37" and "39" show optString("kilometers") with 公里, which reads "公里" alone
            // when the key is absent. Other types show hours: "-1" shows 不详, and "1200" gives
            // "1200小时".
            if ("37".equals(fkpro_productTypeId) || "39".equals(fkpro_productTypeId)) {
                holder.hours.setText(object.optString("kilometers")+"公里");
            } else {
                if("-1".equals(hours)){
                    holder.hours.setText("不详");
                }else{
                    holder.hours.setText(hours+"小时");
                }
            }

            holder.hours.setTag(object.optString("isDetected"));

            // Formats today's date as month-day in the default time zone for comparison with
            // createDate; only the month and day are compared.
            final SimpleDateFormat df = new SimpleDateFormat("MM-dd");


            // Takes the text between the first "-" and the "T": "2018-05-12T08:30:00" gives
            // "05-12". Without a "T" after the "-", the whole createTime is shown.
            String createDate = createtime.indexOf("T") > createtime.indexOf("-")
                    ? createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")) : createtime;
            holder.date.setText(createDate);
            holder.date.setTag(equipmentNo);
            
            if (df.format(new Date()).equals(createDate)){
            	holder.newsale.setVisibility(View.VISIBLE);
            }else{
            	holder.newsale.setVisibility(View.GONE);
            }
            holder.placeName.setText(placeName);
            holder.placeName.setTag(machineGradeClass);
            holder.sernum.setText("设备编号:"+equipmentNo);
            holder.sernum.setTag(firstImageUrl);
            // price is shown exactly as the JSON string between ￥ and 万, so "12.5" shows "￥12.5万".
            holder.price.setText("￥"+price+"万");
            holder.price.setTag(fkpro_productTypeId);
            
            // stateOrder was trimmed, so " 1 " still counts as sold.
            if("1".equals(stateOrder)){
            	holder.sold.setVisibility(View.VISIBLE);
            }else{
            	holder.sold.setVisibility(View.GONE);
            }
            
            //是否真实成交价  //竞拍
            if(("0").equals(isTruePrice)){
            	holder.isTruePrice.setVisibility(View.VISIBLE);
            }else{
            	holder.isTruePrice.setVisibility(View.GONE);
            }
          //是否急售
            if("5".equals(isUrgentSale)){
            	// urgentSaleState must be the string "5" exactly; "05" or " 5" hides the badge.
            	holder.isUrgentSale.setVisibility(View.VISIBLE);
            }else{
            	holder.isUrgentSale.setVisibility(View.GONE);
            }
            
          //是否保质
            if("1".equals(isQuality)){
            	holder.isQuality.setVisibility(View.VISIBLE);
            }else{
            	// INVISIBLE, unlike GONE on the other badges, keeps the label's space in the row
            	// layout.
            	holder.isQuality.setVisibility(View.INVISIBLE);
            	
            }
        } catch (Exception e) {
        }

        return convertView;
    }
    
    private static class ViewHolder{
        TextView brandname, modelname, hours, placeName, sernum,machinegrade, price, date,isTruePrice,isQuality,isUrgentSale;
        SimpleDraweeView imageView;
        ImageView isCheck;
        ImageView newsale,sold;
    }

}
