/*
 * Binds BuyBean items to the buy_item row layout: image, brand, model, hours or kilometres,
 * region, equipment number, price, listing date and status badges. getView reuses a recycled row
 * through its ViewHolder tag and reads every value from the bean before writing any view. The
 * isAtt flag has a getter and a setter, but getView does not read it.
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
import com.evtanor.secondhandsinks.bean.BuyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyAdapterNew extends BaseAdapter {
    private Context context;
    /**
     * Shared across getView calls; each call points it at the holder of the row being bound.
     */
    private ViewHolder holder;
    private List<BuyBean> list;


	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean att) {
		isAtt = att;
	}

	private boolean isAtt;


    public BuyAdapterNew(Context context, List<BuyBean> list) {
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
        	// Any exception ends the row in the silent catch. Views set before that point keep
        	// their new values.
        	BuyBean buyBean=list.get(position);
            //品牌名称
            String brandname = buyBean.getBrandName();
            buyBean.getFkpro_productId();

            //型号名称
            String modelname = buyBean.getModelName();
            // 产品大类
            int fkpro_productTypeId= buyBean.getFkpro_productTypeId();

            //机龄
            buyBean.getYear();
            //小时
            int hours = buyBean.getHours();
            //地域名称
            String placeName = buyBean.getPlaceName();
            buyBean.getSerNum();
            //设备编号
            String equipmentNo = buyBean.getEquipmentNo();
            //添加日期
            String createtime = buyBean.getCreateTime();
            //机器等级分类
            buyBean.getMachineGradeClass();
            //参考价格
            double price =buyBean.getPrice();
            //是否真实成交价
            String isTruePrice=buyBean.getIsAcceptPrice();
            //是否急售 urgentSaleState 为 5
            int isUrgentSale=buyBean.getUrgentSaleState();
            //是否品质保证 isQuality 为 1

            String isQuality=buyBean.getIsQuality();
            //是否已卖出 0未卖出 1已卖出
			String stateOrder = buyBean.getStateOrder();
			//设备的第一张图片
            String firstImageUrl =buyBean.getFirstImageUrl();

            // A null firstImageUrl becomes a null Uri instead of reaching Uri.parse.
            Uri uri = firstImageUrl == null ? null : Uri.parse(firstImageUrl);
            holder.imageView.setImageURI(uri);
            holder.brandname.setText(brandname);
            holder.modelname.setText(modelname);
            // Product type ids 37 and 39 show getKilometers() with 公里. Other types show hours: -1
            // gives 不详, and 800 gives "800小时".
            if (fkpro_productTypeId==37 || fkpro_productTypeId==39) {
                holder.hours.setText(buyBean.getKilometers()+"公里");
            } else {
                if(hours == -1){
                    holder.hours.setText("不详");
                }else{
                    holder.hours.setText(hours+"小时");
                }
            }

            // Formats today's date as month-day in the default time zone for comparison with
            // dateText; only the month and day are compared.
            final SimpleDateFormat df = new SimpleDateFormat("MM-dd");


            // dateText stays empty unless createtime is non-null and its first "T" sits at or
            // after the character following the first "-". "2018-05-12T08:30:00" has "-" at 4 and
            // "T" at 10, giving "05-12". A value with no "T" gives "". An empty dateText never
            // equals today's "MM-dd", so the new badge is hidden.
            String dateText = "";
            if (createtime != null && createtime.indexOf("T") >= createtime.indexOf("-") + 1) {
                dateText = createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T"));
            }
            holder.date.setText(dateText);

            if (df.format(new Date()).equals(dateText)){
            	holder.newsale.setVisibility(View.VISIBLE);
            }else{
            	holder.newsale.setVisibility(View.GONE);
            }
            holder.placeName.setText(placeName);
            holder.sernum.setText("设备编号:"+equipmentNo);
            // price is a double, so its text uses Java's default form: 12.5 shows "￥12.5万" and 12
            // shows "￥12.0万".
            holder.price.setText("￥"+price+"万");
            
            // equals is called on the literal, so a null stateOrder, like any value other than
            // "1", hides the sold badge.
            if("1".equals(stateOrder)){
            	holder.sold.setVisibility(View.VISIBLE);
            }else{
            	holder.sold.setVisibility(View.GONE);
            }
            
            //是否真实成交价  //竞拍
            if(("0").equals(isTruePrice)){
            	// isAcceptPrice must be exactly "0" to show the label; null or any other value
            	// hides it.
            	holder.isTruePrice.setVisibility(View.VISIBLE);
            }else{
            	holder.isTruePrice.setVisibility(View.GONE);
            }
          //是否急售
            if(isUrgentSale==5){
            	// The urgent badge appears only when urgentSaleState is 5.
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
