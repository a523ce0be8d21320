/*
 * Adapter for an auction list with one fixed header row at position 0, followed by one row per
 * JSON string in the list. getView parses each string and binds its fields into a cached
 * ViewHolder: image, warranty badge, place, year, deposit, hours or kilometres, state colours,
 * counters and a follow button. Clicking the follow button sends a GET request through the shared
 * FinalHttp. A successful response toasts the result and sends empty message 3 to the supplied
 * Handler, so the owner hears about every completed request.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapterOne extends BaseAdapter {
	/**
	 * Holds the holder of the view being bound in the current getView call; it is reassigned on
	 * every call and never shared between rows.
	 */
	private ViewHolder holder;
	private boolean isAtt;
	private int attCount;
	private CustomProgressDialog progressDialog = null;
	private String isEnd;//拍卖会是否结束:1为已结束
	private List<String> list;
	private Context context;
	private FinalHttp http;
	private Handler h;
	private  String uid;
	private boolean isShowAtt = true;
	
	public boolean isShowAtt() {
		return isShowAtt;
	}
	public void setShowAtt(boolean isShowAtt) {
		this.isShowAtt = isShowAtt;
	}
	public boolean isAtt() {
		return isAtt;
	}
	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}
	public int getAttCount() {
		return attCount;
	}
	public void setAttCount(int attCount) {
		this.attCount = attCount;
	}
	public ListViewAdapterOne(Context context,List<String> list,FinalHttp http,
			CustomProgressDialog progressDialog,String uid,String isEnd,Handler h){
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h=h;
	}
	/**
	 * One more than the list size because position 0 is the header, so an empty list still yields
	 * a count of 1 (just the header), and row p binds list.get(p-1).
	 */
	public int getCount() {
		return list.size()+1;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Position 0 is type 0 (header) and every other position is type 1; this lets the ListView
	 * hand back a header view only to the header and an item view only to items.
	 */
	@Override
	  public int getItemViewType(int position) {
	    if(position == 0){
	      return 0;
	    }else{
	      return 1;
	    }
	  }
	/**
	 * Must stay equal to the number of distinct values returned by getItemViewType, or recycling
	 * would mix header and item views.
	 */
	@Override
	  public int getViewTypeCount() {
	    return 2;
	  }
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation and findViewById run only for a fresh view; a recycled view gets its holder
		// back from the tag instead.
		if(convertView==null){
		      if(getItemViewType(position) == 0){//第一个
		        convertView = LayoutInflater.from(context).inflate(R.layout.auction_listview_item_two, null);
		      }else{
		    	convertView=LayoutInflater.from(context).inflate(R.layout.auction_listview_item_one, null);
		    	holder=new ViewHolder();
		  		holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
		  		holder.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
		  		holder.rl_AucNo = (RelativeLayout)convertView.findViewById(R.id.rl_AucNo);
		  		holder.AucNo=(TextView) convertView.findViewById(R.id.AucNo);
		  		holder.AucName=(TextView) convertView.findViewById(R.id.AucName);
		  		holder.AucLev=(TextView) convertView.findViewById(R.id.AucLev);
		  		holder.tv_place=(TextView) convertView.findViewById(R.id.tv_place);
		  		holder.tv_nian=(TextView) convertView.findViewById(R.id.tv_nian);
		  		holder.ll_toptender=(LinearLayout) convertView.findViewById(R.id.ll_toptender);
		  		holder.StartPrice=(TextView) convertView.findViewById(R.id.StartPrice);
		  		holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
		  		holder.keep_price=(TextView) convertView.findViewById(R.id.keep_price);
		  		holder.tv_hk=(TextView) convertView.findViewById(R.id.tv_hk);
		  		holder.Hours=(TextView) convertView.findViewById(R.id.Hours);
		  		holder.tv_w=(TextView) convertView.findViewById(R.id.tv_w);
		  		holder.tv_g=(TextView) convertView.findViewById(R.id.tv_g);
		  		holder.tv_t=(TextView) convertView.findViewById(R.id.tv_t);
		  		holder.StateName=(TextView) convertView.findViewById(R.id.StateName);
		  		holder.attention=(TextView) convertView.findViewById(R.id.attention);
		      }
			// The tag keeps the holder with the view so that later reuse skips the lookups.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

	      // The header row is returned as inflated, with no data bound.
	      if(getItemViewType(position) != 0){
		// Clearing the image first stops a recycled row from showing the previous item's picture
		// while the new one loads.
		holder.imageView.setImageDrawable(null);
		// Restores visibility because the catch below may have hidden this view when it showed an
		// earlier row.
		convertView.setVisibility(View.VISIBLE);
		// Any missing key or bad number jumps to the catch, which hides the row so no field
		// from the recycled view is shown.
		try {
			JSONObject obj = new JSONObject(list.get(position-1));
			//图片设置
			String ModelName = obj.getString("ModelName");
			String SerNum = obj.getString("SerNum");
			String IsWarranty = obj.getString("IsWarranty");//是否三包,0为否
			// Only the exact string "0" hides the warranty badge; any other value shows it.
			if(IsWarranty.equals("0")){
				holder.imageView1.setVisibility(View.GONE);
			}else {
				holder.imageView1.setVisibility(View.VISIBLE);
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()  
    		.showImageOnLoading(R.drawable.progress_round)
    		.showImageOnFail(R.drawable.noload)
      		.cacheInMemory(true)
      		.cacheOnDisk(true)
      		.bitmapConfig(Bitmap.Config.RGB_565)  
      		.build(); 
			// The image path uses ModelName-SerNum as both folder and file name. For example,
			// "PC200" and "8" give folder PC200-8 and file PC200-8.jpg, plus a list-size suffix.
			String imagename = ModelName+"-"+SerNum;
			String img =  "http://image.auction-site.example/productlist/" +imagename+ "/"+imagename+".jpg@!auc-list";
			ImageLoader.getInstance().displayImage(img, holder.imageView, options); 
			//机器地址
			holder.tv_place.setText(obj.getString("Place"));
			//使用年份
			holder.tv_nian.setText(obj.getString("Year")+"年");
			//活动保证金
			holder.keep_price.setText(new DecimalFormat("0.0").format(Double.valueOf(obj.getString("BailMoney"))/10000)+"万");
			//最高出价
			String tendered1 = obj.getString("Tendered");
			// Above, BailMoney is divided by 10000 and formatted with one decimal, so 25000 shows
			// as 2.5万. Tendered equal to "1" shows the top-bid marker; any other value hides it.
			if(tendered1.equals("1")){
				holder.ll_toptender.setVisibility(View.VISIBLE);
			}else {
				holder.ll_toptender.setVisibility(View.GONE);
			}
			//自动编号
			holder.AucNo.setText(obj.getString("AucNo"));
			// The full JSON string of the item is stored as the tag on the number view.
			holder.AucNo.setTag(list.get(position-1));
			//名字
			holder.AucName.setText(obj.getString("AucName"));
			holder.AucName.setTag(obj.getString("Id"));
			//等级
			holder.AucLev.setText(obj.getString("MachineGrade"));
			//起拍价
			DecimalFormat decimal = new DecimalFormat("0.00");
			// The start price view is always hidden in these rows.
			holder.StartPrice.setVisibility(View.GONE);
			//小时
			if(obj.getString("MachineType").equals("37")||obj.getString("MachineType").equals("39")){
				// MachineType 37 or 39 shows Kilometer with 公里, and every other type shows Hours
				// with 小时. A value of "-1" after trimming shows 不详 instead.
				if("-1".equals(obj.getString("Kilometer").trim())){
					holder.Hours.setText("不详");
				}else {
					holder.Hours.setText(obj.getString("Kilometer")+"公里");
				}
			}else {
				if("-1".equals(obj.getString("Hours").trim())){
					holder.Hours.setText("不详");
				}else {
					holder.Hours.setText(obj.getString("Hours")+"小时");
				}
			}
			
			// The value is discarded; a missing HavaKeepPrice key still throws and hides the row.
			obj.getString("HavaKeepPrice");
			//机器型号：
			holder.tv_unit.setText(obj.getString("SerNum"));
			//拍卖状态
			
			String name = obj.getString("State").replaceAll(" ", "");
			// Spaces are removed from the state code before matching. Codes not listed here set no
			// colours, so the label keeps the colours it already had.
			if(name.equals("AS0001")){
				holder.StateName.setBackgroundColor(context.getResources().
						getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().
						getColor(R.color.white));
			}else if (name.equals("AS0002")) {
				holder.StateName.setBackgroundColor(context.getResources().
						getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().
						getColor(R.color.white));
			}else if (name.equals("AS0006")) {
				holder.StateName.setBackgroundColor(context.getResources().
						getColor(R.color.daylv));
				holder.StateName.setTextColor(context.getResources().
						getColor(R.color.white));
			}else if (name.equals("AS0008")) {
				holder.StateName.setBackgroundColor(context.getResources().
						getColor(R.color.yellow));
				holder.StateName.setTextColor(context.getResources().
						getColor(R.color.lightzi));
			}else if (name.equals("AS0007")) {
				holder.StateName.setBackgroundColor(context.getResources().
						getColor(R.color.white));
				holder.StateName.setTextColor(context.getResources().
						getColor(R.color.zi));
			}
			else if (name.equals("AS0010")) {
				holder.StateName.setBackgroundColor(context.getResources().
						getColor(R.color.daylv));
				holder.StateName.setTextColor(context.getResources().
						getColor(R.color.white));
			}
			
			holder.StateName.setText(obj.getString("StateName"));
			holder.StateName.setTag(obj.getString("FKPro_ProductId"));
			//围观
				holder.tv_w.setText("围观"+obj.getString("OnlookersNum")+"次");
			
			//关注
				holder.tv_g.setText("关注"+obj.getString("AttentionNum")+"次");
			
			//竞价
			if(!obj.getString("TenderCount").equals("0")){
				// A nonzero TenderCount gives a filled blue label with white text. "0" gives the
				// outlined drawable with blue text.
				holder.tv_t.setBackgroundColor				
				(context.getResources().getColor(R.color.auctionlan));
				holder.tv_t.setTextColor(context.getResources().getColor(R.color.white));		
			}else{
				 holder.tv_t.setBackground(context.getResources().getDrawable(R.drawable.day_roap));
				 holder.tv_t.setTextColor(context.getResources().getColor(R.color.auctionlan));
			}
			holder.tv_t.setText("竞价"+obj.getString("TenderCount")+"次");
			//用户是否关注
			String AttenType = obj.getString("AttenType");//1 是已关注,其他的是未关注
			final String aucId = obj.getString("Id");//拍卖会id
			// An ended auction shows the view label with tag "2", and this branch attaches no
			// click listener.
			if("1".equals(isEnd)){
				holder.attention.setText(" 查  看 ");
				holder.attention.setTag("2");
				holder.attention.setBackgroundResource(R.drawable.no_att_shape);
				holder.attention.setTextColor(Color.parseColor("#FF6600"));
			}else {
			// AttenType "1" (already following) shows the unfollow label with tag "1"; any other
			// value shows the follow label with tag "2".
			if("1".equals(AttenType)){
					holder.attention.setText("取消关注");
					holder.attention.setTag("1");
					holder.attention.setBackgroundResource(R.drawable.att_shape);
					 holder.attention.setTextColor(Color.parseColor("#666666"));
			}else {
				holder.attention.setText(" 关  注 ");
				holder.attention.setTag("2");
				holder.attention.setBackgroundResource(R.drawable.no_att_shape);
				holder.attention.setTextColor(Color.parseColor("#FF6600"));
			}
			// The listener captures aucId, so each click acts on the item bound when the listener
			// was set.
			holder.attention.setOnClickListener(new View.OnClickListener() {//关注点击
				
				@Override
				public void onClick(View v) {
					// A user who is not logged in is sent to the login screen and no request is
					// made.
					if(!SHSApplication.getInstance().getLogin()){
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else{
					// The action comes from the button text, not its tag: "取消关注" maps to attenType
					// 2 (unfollow), and any other text maps to 1 (follow).
					String type =((TextView)v).getText().toString();
					String type1="";
					if("取消关注".equals(type)){
						type1="2";
					}else{
						type1="1";
					}
					// The query carries the auction id, the logged-in user id, the chosen
					// attenType and the fixed terminal type TT03.
					String url = "https://www.auction-site.example/api/Auction/AttentionProduct?aucId="+aucId+
							"&userId="+SHSApplication.getInstance().getUserId_2()+
							"&attenType="+type1+
							"&terminalType=TT03";
					http.get(url, new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							Alert
							.displayProgressDialog(context, "正在请求...");
						}
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							String mess = "";
							try {
								JSONObject obj = new JSONObject(t);
								if(obj.getBoolean("success")){
									String Type = obj.getString("message");
									if("ATT".equals(Type)){
										mess="关注成功";
									}else{
										mess="取消关注成功";
									}
								}else{
									Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The dialog is dismissed after parsing whether or not a JSONException
							// occurred.
							Alert
							.dismissProgressDialog(context);
							if(!"".equals(mess)){
								Toast toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 10);
								toast.show();
							}
							// Message 3 goes out for every response that reaches onSuccess,
							// including success false and unparsable bodies.
							h.sendEmptyMessage(3);
						}				
						// A network failure closes the dialog and toasts; no handler message is
						// sent, so the owner is not notified.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Alert
							.dismissProgressDialog(context);	
							Toast.makeText(context, "网络异常......", Toast.LENGTH_SHORT).show();
						}
					});
				}
				}
			});	
			}
		
		} catch (Exception e) {
			// Any missing key or unparsable number lands here and hides the whole row rather than
			// showing half-bound data.
			convertView.setVisibility(View.INVISIBLE);
			Log.e("e",e.getMessage());
		}
	}
		return convertView;
	}
	/**
	 * Caches the child views of one item layout; one instance is created per inflated item view
	 * and kept in its tag.
	 */
	private static class ViewHolder {
		   ImageView imageView,imageView1;	
		   TextView tv_w,tv_g,tv_t;	  
		   TextView AucNo;
		   TextView AucName;	
		   TextView AucLev;
		   TextView tv_place;	
		   TextView tv_nian;	
		   LinearLayout  ll_toptender;
		   TextView keep_price;
		   TextView tv_hk;
		   TextView StartPrice;
		   TextView Hours;
		   TextView StateName;
		   TextView attention;
		   RelativeLayout rl_AucNo;
		   TextView tv_unit;
		}
}
