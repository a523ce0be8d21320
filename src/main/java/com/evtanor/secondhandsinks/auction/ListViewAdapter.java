/*
 * Binds auction rows, each stored as a raw JSON string in the caller's list, into a recycled item
 * layout through a ViewHolder. Each row shows an image, number, name, grade, formatted start
 * price, hours or kilometres, state and one button. getView parses the row again on every bind, so
 * no parsed copy is kept. When isEnd is not "1", the button toggles the follow state with a GET
 * through the shared FinalHttp. On a successful reply it sends message 3 to the caller's Handler.
 * A user who is not logged in is sent to LoginActivity instead.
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

public class ListViewAdapter extends BaseAdapter{
	private List<String> list;
	private boolean isAtt;
	private int attCount;
private CustomProgressDialog progressDialog = null;	
/**
 * Reassigned on every getView call; the click listener works from its own view argument and never
 * reads this field, so only the bind in progress uses it.
 */
private ViewHolder holder;	
private Context context;
private FinalHttp http;
private String uid;
private Handler h;
private String isEnd;//是否结束
	/**
	 * The list is kept by reference, so getCount and getView see whatever the caller later puts in
	 * it; isEnd is compared with "1" in getView to choose between a view-only button and the
	 * follow toggle.
	 */
	public ListViewAdapter(Context context, List<String> list,FinalHttp http,CustomProgressDialog progressDialog,String uid,String isEnd,Handler h) {
		this.list=list;
		this.context=context;
		this.http=http;
		this.progressDialog=progressDialog;
		this.uid=uid;
		this.isEnd=isEnd;
		this.h=h;
	}
	private boolean isShowAtt=true;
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
		// A fresh row inflates the layout once and stores its views in a ViewHolder tag; a
		// recycled row reuses that tag and skips findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.auction_listview_item, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
			holder.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
			holder.AucNo=(TextView) convertView.findViewById(R.id.AucNo);
			holder.AucName=(TextView) convertView.findViewById(R.id.AucName);
			holder.AucLev=(TextView) convertView.findViewById(R.id.AucLev);
			holder.StartPrice=(TextView) convertView.findViewById(R.id.StartPrice);
			holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_hk=(TextView) convertView.findViewById(R.id.tv_hk);
			holder.Hours=(TextView) convertView.findViewById(R.id.Hours);
			holder.StateName=(TextView) convertView.findViewById(R.id.StateName);
			holder.attention =(TextView) convertView.findViewById(R.id.attention);
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Clears the recycled image so the previous row's picture is gone before ImageLoader sets
		// its loading drawable.
		holder.imageView.setImageDrawable(null);
		JSONObject object;		
		try {
			// Any missing key or unparsable number from here on throws and jumps to the catch at
			// the end, skipping every field after the failing one.
			object = new JSONObject(list.get(position));
			final String ModelName=object.getString("ModelName");
			final String SerNum=object.getString("SerNum");
			//IsWarranty为0时隐藏图标
			if (object.getString("IsWarranty").equals("0")) {
				holder.imageView1.setVisibility(View.GONE);
			}else{
				holder.imageView1.setVisibility(View.VISIBLE);
			}
			 DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.progress_round)        //设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.noload)  //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// Model name and serial number joined by a dash name both the image folder and the
			// file inside it.
			final String name=ModelName+"-"+SerNum;
			final String imageUrl="http://image.machinery.example/productlist/"+name+"/"+name+".jpg@!auc-list";
			ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, options);
			holder.AucNo.setText(object.getString("AucNo"));
			// The tags keep the whole row JSON on AucNo, the auction Id on AucName and the product
			// Id on StateName.
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(object.getString("AucName"));
			holder.AucName.setTag(object.getString("Id"));
			holder.AucLev.setText(object.getString("MachineGrade"));
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			
			 // Exactly "9999999" shows 待定 with the unit hidden; other prices of 10000 or more are
			 // divided by 10000 and shown to two decimals with 万元, smaller ones as received with
			 // 元.
			 if (object.getString("StartPrice").equals("9999999")) {
				 holder.StartPrice.setText("待定");
				 holder.tv_unit.setVisibility(View.GONE);
			}else if(object.getString("StartPrice").contains(".")){
				// Only the integer part decides the unit, because Long.parseLong rejects a decimal
				// string; for example "123456.78" gives 123456, so it shows 12.35 万元, while
				// "8500.5" stays as typed with 元.
				long temp=Long.parseLong(object.getString("StartPrice").split("[.]")[0]);			
				if (temp >=10000) {
					double d=(Double.valueOf(object.getString("StartPrice")))/10000;
					holder.StartPrice.setText(df.format(d));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText("万元");
				} else {
					
					holder.StartPrice.setText(object.getString("StartPrice"));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText("元");
				}
			}else {
				// Whole prices split the same way: "25000" becomes 2.5 and shows as 2.50 万元, while
				// "9999" shows 9999 元.
				if (Long.parseLong(object.getString("StartPrice")) >=10000) {
					double d=(Double.valueOf(object.getString("StartPrice")))/10000;
					holder.StartPrice.setText(df.format(d));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText("万元");
				} else {
					
					holder.StartPrice.setText(object.getString("StartPrice"));
					holder.tv_unit.setVisibility(View.VISIBLE);
					holder.tv_unit.setText("元");
				}
			}
			Log.e("sdds",object.getString("Kilometer"));
			//MachineType为37或39时显示公里数，其他显示小时数
			if (object.getString("MachineType").equals("37")||object.getString("MachineType").equals("39")) {//公里数
				holder.tv_hk.setText("公里数:");
				// trim() lets padded values such as " -1" also show 不详.
				if ("-1".equals(object.getString("Kilometer").trim())) {
					holder.Hours.setText("不详");
				}else {
					holder.Hours.setText(object.getString("Kilometer"));
				}
			}else {
				holder.tv_hk.setText("小时数:");
				if ("-1".equals(object.getString("Hours").trim())) {
					holder.Hours.setText("不详");
				}else {
					holder.Hours.setText(object.getString("Hours"));
				}
			}
			holder.StateName.setText(object.getString("StateName"));
			holder.StateName.setTag(object.getString("FKPro_ProductId"));
			final String AttenType=object.getString("AttenType");
			final String aucId=object.getString("Id");
			
			
			//判断拍卖状态是否结束
			if ("1".equals(isEnd)) {
				// Ended auctions get a view label with tag "2", and no new click listener is set
				// in this branch.
				holder.attention.setText(" 查  看 ");
				holder.attention.setTag("2");
				holder.attention.setBackgroundResource(R.drawable.no_att_shape);
				holder.attention.setTextColor(Color.parseColor("#FF6600"));
			} 
			//未结束，再处理关注
			else{
				// Tag "1" marks a followed row and tag "2" an unfollowed one; the click handler
				// decides from the label text, not the tag.
				if ("1".equals(AttenType)) {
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
				holder.attention.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Without login no request is sent; only LoginActivity is started.
						if (!SHSApplication.getInstance().getLogin()) {
							Intent intent=new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}else {
							String att=((TextView)v).getText().toString();
							String AttenType=null;
							// The label picks the request: 取消关注 sends attenType 2, and any other
							// label sends 1.
							if ("取消关注".equals(att)) {
								AttenType="2";
							}else {
								AttenType="1";
							}
							// aucId was captured when the row was bound, while the user id is read
							// from SHSApplication at click time.
							String urlString="https://www.machinery.example/api/Auction/AttentionProduct?"+"aucId="+aucId+"&userId="+SHSApplication.getInstance().getUserId_2()+"&attenType="+AttenType+"&terminalType="+"TT03";
							http.get(urlString, new AjaxCallBack<String>(){
	
								@Override
								public void onStart() {
									// Every exit from onSuccess and onFailure below dismisses this
									// dialog.
									Alert.displayProgressDialog(context, "正在请求...");
								}
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									String mess="";
									JSONObject object;
									try {
										object = new JSONObject(t);
										boolean b=object.getBoolean("success");
										if (b) {
											 String Type=object.getString("message");
											 // The reply's message tells the outcomes apart: ATT
											 // is reported as followed, and anything else as
											 // unfollowed.
											 if ("ATT".equals(Type)) {
												mess="关注成功";
											} else {
												mess="取消关注成功";
											}
										}else {
											// When success is false, the server's own message is
											// shown and no Handler message is sent.
											Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
											Alert.dismissProgressDialog(context);
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Alert.dismissProgressDialog(context);
										Toast.makeText(context, "网络异常......", Toast.LENGTH_SHORT).show();
										return;
									}
									Alert.dismissProgressDialog(context);
									Toast toast1=Toast.makeText(context, mess, Toast.LENGTH_SHORT);
									toast1.setGravity(Gravity.CENTER, 0, 10);
									toast1.show();
									
									// What 3 is sent only when the JSON parses and says success is
									// true. onFailure sends nothing.
									h.sendEmptyMessage(3);
								}
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									Alert.dismissProgressDialog(context);
									Toast.makeText(context, "网络异常......", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
			}
		}catch (Exception e) {
			// Clearing the listener stops a recycled row from keeping the previous item's click
			// handler when this row fails to bind.
			Log.e("e", e.getMessage());
			holder.attention.setOnClickListener(null);
		}
		return convertView;
	}
/**
 * Plain view references kept in each row's tag; the field names match the layout ids they are
 * looked up by.
 */
private static class ViewHolder{
	ImageView imageView;
	ImageView imageView1;
	TextView AucNo;
	TextView AucName;
	TextView AucLev;
	TextView StartPrice;
	TextView tv_unit;
	TextView tv_hk;
	TextView Hours;
	TextView StateName;
	TextView attention;
}

}
