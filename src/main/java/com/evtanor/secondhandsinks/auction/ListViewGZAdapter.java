/*
 * Binds each JSON string in the list to one row of followed auction items, showing its image,
 * number, name, grade, start price, hours and state, plus an embedded detail view. Whether a row's
 * rl_jg section is collapsed or expanded comes from a parallel list of "0"/"1" strings, indexed
 * like the data list. The adapter itself never changes that list. Clicks post Messages, told apart
 * by arg1, to the supplied Handler, so any change to the flags or rows is made by whoever handles
 * those messages. Unfollowing sends an HTTP GET through the shared FinalHttp client and reports
 * completion through the same Handler.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewManage;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewGZAdapter extends BaseAdapter {

	private List<String> list;
	/**
	 * Holds the holder of the row bound most recently; each getView call overwrites it, so the
	 * click listeners rely on captured locals rather than on this field.
	 */
	private ViewHolder holder;
	private Context context;
	private CustomProgressDialog progressDialog = null;
	
	private boolean isShowAtt = true;
	private boolean isAtt;
	
	private FinalHttp http;
	private String uid;
	private String isEnd;
	private Handler h;
	/**
	 * Expand flags, one per row at the same index as list; getView and the expand click read them
	 * with get(position), so this list must be at least as long as list. With the two-argument
	 * constructor it stays empty.
	 */
	private List<String> list_to = new ArrayList<String>();
	
	
	
	public ListViewGZAdapter(Context context,List<String> list){
		this.list = list;
		this.context = context;
	}
           
	/**
	 * Full constructor: supplies the HTTP client, user id and handler that the click listeners
	 * use, plus the expand flags, which are kept as the same list object so the caller's later
	 * edits show on the next getView.
	 */
	public ListViewGZAdapter(Context context,List<String> list, FinalHttp http, CustomProgressDialog progressDialog,
			String uid, String isEnd, Handler handler,List<String> Msg)
	{
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h = handler;
		this.list_to=Msg;
	}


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

	@Override
	@SuppressLint("ResourceAsColor") 
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and looks up child views only for a new row; a recycled row reuses the holder
		// stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.auction_listview_gz_item,
					null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.AucNo = (TextView) convertView.findViewById(R.id.AucNo);
			holder.AucName = (TextView) convertView.findViewById(R.id.AucName);
			holder.AucLev = (TextView) convertView.findViewById(R.id.AucLev);
			holder.StartPrice = (TextView) convertView
					.findViewById(R.id.StartPrice);
			holder.Hours = (TextView) convertView.findViewById(R.id.Hours);
			holder.StateName = (TextView) convertView
					.findViewById(R.id.StateName);
			
			holder.tv_dj = (TextView) convertView
					.findViewById(R.id.tv_dj);
			holder.tv_qx=(TextView)convertView
					.findViewById(R.id.tv_qx);
			
			holder.rl_jg = (RelativeLayout) convertView
					.findViewById(R.id.rl_jg);
			holder.rl_jj=(RelativeLayout)convertView
					.findViewById(R.id.rl_jj);
			holder.rl_db=(RelativeLayout)convertView
					.findViewById(R.id.rl_db);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clears a recycled row's previous picture before the asynchronous load, so it does not
		// show another item's image while loading.
		holder.imageView.setImageDrawable(null);
		try {

			final JSONObject object = new JSONObject(list.get(position));

			Log.e("ssss", list.get(position));
			// The row's view id becomes the numeric Id; a non-numeric Id throws
			// NumberFormatException, which the outer catch swallows, leaving the rest of the row
			// unbound and still holding a recycled row's old values.
			convertView.setId(Integer.valueOf(object.getString("Id")));
			
			String ModelName=object.getString("ModelName");
			String SerNum=object.getString("SerNum");
			DisplayImageOptions options = new DisplayImageOptions.Builder()  
			        .showImageOnFail(R.drawable.noload)  
			        .showImageOnLoading(R.drawable.progress_round)  
			        .cacheInMemory(true)  
			        .cacheOnDisk(true)  
			        .bitmapConfig(Bitmap.Config.RGB_565)  
			        .build();
			 // The image path uses ModelName-SerNum twice, as folder and as file name; for
			 // ModelName "A3" and SerNum "15" the code is "A3-15". A missing key throws
			 // JSONException and stops binding here.
			 String modelcode=ModelName+"-"+SerNum;
			 String imageurl="http://image.auction-site.example/productlist/"+modelcode+"/"+modelcode+ ".jpg@!list-01";
			  ImageLoader.getInstance().displayImage(imageurl, holder.imageView,options);  
			
			
			holder.AucNo.setText(object.getString("AucNo"));// 拍场号
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(object.getString("AucName"));
			
			final String AucName=object.getString("AucName");
			holder.AucName.setTag(object.getString("Id"));
			holder.AucLev.setText(object.getString("MachineGrade"));
			holder.StartPrice.setText(object.getString("StartPrice"));
			// An Hours value of "-1", after trimming, is replaced by a fixed placeholder text
			// instead of the number.
			if ("-1".equals(object.getString("Hours").trim())) {
				holder.Hours.setText("不详");
			} else {
				holder.Hours.setText(object.getString("Hours"));
			}
			holder.StateName.setText(object.getString("StateName"));
			holder.StateName.setTag(object.getString("FKPro_ProductId"));
			
			 final String aucId = object.getString("Id");
			

			   // "0" hides rl_jg and styles the toggle with the expand label; "1" shows rl_jg with
			   // the collapse styling. Any other value leaves a recycled row's previous text,
			   // style and visibility in place.
			   if (list_to.get(position).equals("0")) {
				   holder.tv_dj.setText("点击展开");
				   holder.tv_dj.setBackgroundResource(R.drawable.no_att_shape);
		        	  holder.tv_dj.setTextColor(Color.parseColor("#FF6600"));
		        	  holder.rl_jg.setVisibility(android.view.View.GONE);
		        } else if(list_to.get(position).equals("1"))
		        {
		        	  holder.tv_dj.setText("点击收起");
		        	  holder.tv_dj.setBackgroundResource(R.drawable.att_shape);
		        	  holder.tv_dj.setTextColor(Color.parseColor("#666666"));
		        	  holder.rl_jg.setVisibility(android.view.View.VISIBLE);
		        }
			   
			   holder.tv_dj.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The flag is read again at click time rather than captured at bind time, so
					// the message reflects the current state: what is 0 or 1 for that state, arg2
					// is the row and arg1 0 marks a toggle. A flag other than "0" or "1" sends
					// nothing.
					if (list_to.get(position).equals("0")) {
						Message m1 = new Message();
						m1.arg1 = 0;
						m1.arg2=position;
						m1.what=0;
					
						h.sendMessage(m1);
					} else if(list_to.get(position).equals("1"))
			        {
						Message m1 = new Message();
						m1.arg1 = 0;
						m1.arg2=position;
						m1.what=1;
						
						h.sendMessage(m1);
					}
				}
			   });
			   
			   
			   holder.rl_jj.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					// arg1 2 carries the name and id joined by "#", for example "Pump#57"; a name
					// that itself contains "#" makes a split on "#" ambiguous.
					Message m1 = new Message();
					m1.arg1 = 2;
					m1.obj=AucName+"#"+aucId;
					h.sendMessage(m1);
				}
			});
			
			
			
			holder.tv_qx.setText("取消关注");
			holder.tv_qx.setBackgroundResource(R.drawable.no_att_shape1);
	        holder.tv_qx.setTextColor(context.getResources().getColor(R.color.zi));
	      
	        
	        
	        // Every row shows the same unfollow button, since attenType "2" is the only type this
	        // adapter sends.
	        holder.tv_qx.setOnClickListener(new android.view.View.OnClickListener() {
	        	

				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					String attenType="2";
					final String url = "https://www.auction-site.example/api/Auction/AttentionProduct?aucId="+ aucId+"&userId="
							+ uid + "&attenType="
							+ attenType + "&terminalType="+"TT03";
					http.get(url, new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
                             // mess stays empty when success is false or the reply is not JSON. No
                             // second toast is shown in that case.
                             String mess="";
							// A reply whose success is false shows the server's own message; a
							// reply that is not JSON or lacks these keys is only logged.
							try {
								JSONObject obj=new JSONObject(t);
								if (obj.getBoolean("success")==true) {
									mess="取消关注成功";
								}else {
									Toast toast=Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT);
                					if (!(toast instanceof Toast)) {
                						toast.show();
                					} else {
                						VdsAgent.showToast(toast);
                					}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if (!mess.isEmpty()) {
							Toast toast=Toast.makeText(context, mess, Toast.LENGTH_SHORT);
        					if (!(toast instanceof Toast)) {
        						toast.show();
        					} else {
        						VdsAgent.showToast(toast);
        					}
							}
        					// arg1 1 is sent after every HTTP reply that arrives, including when
        					// the server reported failure or the body was not JSON; a network
        					// failure shows a toast and sends nothing.
        					Message m1 = new Message();
        					m1.arg1 = 1;
        					h.sendMessage(m1);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast toast=Toast.makeText(context, "网络异常......", Toast.LENGTH_SHORT);
        					if (!(toast instanceof Toast)) {
        						toast.show();
        					} else {
        						VdsAgent.showToast(toast);
        					}
						}

					});
				}
			});
			
			
			
			AuctionViewManage auctionViewManage = new AuctionViewManage();
			AuctionInfo auctionInfo = new AuctionInfo(list.get(position));
			auctionViewManage.setContext(context);
			
			// Builds the embedded detail view from the full row JSON with mode "1"; removing the
			// earlier children first keeps a recycled row from stacking one detail view per bind.
			View view = auctionViewManage.getViewByInfo(auctionInfo, "1");
			holder.rl_db.setTag(auctionInfo);
			holder.rl_db.removeAllViews();
			holder.rl_db.addView(view);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView AucNo;
		TextView AucName;
		TextView AucLev;
		TextView StartPrice;
		TextView Hours;
		TextView StateName;
		TextView tv_dj;
		TextView tv_qx;
		RelativeLayout rl_jg;
        RelativeLayout rl_jj;
        RelativeLayout rl_db;
	}
}
