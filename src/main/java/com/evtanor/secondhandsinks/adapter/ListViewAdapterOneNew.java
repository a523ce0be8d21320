/*
 * Binds a list of JSON-encoded auction records to rows of an auction list and lets a logged-in
 * user follow or unfollow each auction from its row. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, parses the row's string, and fills picture, place, year,
 * formatted start price, meter reading, state colours and the onlooker, follow and bid counters.
 * When isEnd is not "1", the follow button gets a click listener that sends an HTTP GET through
 * the shared FinalHttp client and shows an Alert progress dialog while it runs. The reply handler
 * then sends a broadcast and, after a success reply, posts message 3 to the caller's Handler.
 * Users who are not logged in are sent to LoginActivity instead.
 */
package com.evtanor.secondhandsinks.adapter;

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

public class ListViewAdapterOneNew extends BaseAdapter {

	private Context context;

	
	private List<String> list;

	private FinalHttp http;
	private CustomProgressDialog progressDialog = null;
	private boolean isShowAtt = true;
	private ViewHolder holder;
	public boolean isShowAtt() {
		return isShowAtt;
	}

	public void setShowAtt(boolean isShowAtt) {
		this.isShowAtt = isShowAtt;
	}

	private String uid;
	private String isEnd;
	private  boolean isAtt;
	private Handler h;
	private int attCount;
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

	public ListViewAdapterOneNew(Context context, List<String> aucInfo,
			FinalHttp http,CustomProgressDialog progressDialog,String uid,String isEnd,Handler h) {
		super();
		this.list = aucInfo;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h = h;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns the raw JSON string, and the id is just the position, so ids shift when
	 * items are inserted or removed.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only for a new row; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auction_listview_item_one, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.rl_AucNo = (RelativeLayout) convertView
					.findViewById(R.id.rl_AucNo);
			holder.AucNo = (TextView) convertView.findViewById(R.id.AucNo);
			holder.AucName = (TextView) convertView.findViewById(R.id.AucName);
			holder.AucLev = (TextView) convertView.findViewById(R.id.AucLev);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_nian = (TextView) convertView.findViewById(R.id.tv_nian);
			holder.ll_toptender = (LinearLayout) convertView.findViewById(R.id.ll_toptender);
			holder.StartPrice = (TextView) convertView
					.findViewById(R.id.StartPrice);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.keep_price = (TextView) convertView.findViewById(R.id.keep_price);
			holder.tv_jing = (TextView) convertView.findViewById(R.id.tv_jing);
			holder.tv_hk = (TextView) convertView.findViewById(R.id.tv_hk);
			holder.Hours = (TextView) convertView.findViewById(R.id.Hours);
			holder.tv_w = (TextView) convertView.findViewById(R.id.tv_w);
			holder.tv_g = (TextView) convertView.findViewById(R.id.tv_g);
			holder.tv_t = (TextView) convertView.findViewById(R.id.tv_t);
			holder.newsale = (ImageView) convertView.findViewById(R.id.newsale);
			holder.StateName = (TextView) convertView
					.findViewById(R.id.StateName);
			holder.attention = (TextView) convertView
					.findViewById(R.id.attention);
			
			convertView.setTag(holder);
		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing the old bitmap first keeps a recycled row from showing the previous item's
		// picture before the new load begins.
		holder.imageView.setImageDrawable(null);
		// 在转换对象時Try到Catch捕捉错误
		try {
			final JSONObject jsonObject = new JSONObject(list.get(position));
			String ModelName = jsonObject.getString("ModelName");
			String SerNum = jsonObject.getString("SerNum");

			String IsWarranty = jsonObject.getString("IsWarranty");
			if (IsWarranty.equals("0")) { // 如果为0 代表没有质保
				holder.imageView1.setVisibility(View.GONE);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
				
			}
			// Only the exact string "0" hides the newsale badge; any other value shows it, and
			// IsDetected below follows the same rule for tv_jing.
			String isNewAdd = jsonObject.getString("IsNewAdd");
			if(isNewAdd.equals("0")){
				holder.newsale.setVisibility(View.GONE);
			}else{
				holder.newsale.setVisibility(View.VISIBLE);
			}
			String IsDetected = jsonObject.getString("IsDetected");
			if (IsDetected.equals("0")) { // 如果为0 代表没有鉴定
				holder.tv_jing.setVisibility(View.GONE);
			} else {
				holder.tv_jing.setVisibility(View.VISIBLE);
				
			}
			
			
			
			// 设置图片加载参数
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.progress_round) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.noload) // 设置图片加载失败时的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build(); // 构建完成

			String Name = ModelName + "-" + SerNum;
			// The picture address is read verbatim from FirstImgUrl; a missing key throws here,
			// and the catch leaves the rest of the row as the recycled view had it.
			String url = jsonObject.getString("FirstImgUrl");
			// 图片加载类，加载网络图片
			ImageLoader.getInstance().displayImage(url, holder.imageView,
					options);

			holder.tv_place.setText(jsonObject.getString("Place"));
			// Year gets 年 appended without checking, so "2015" shows 2015年.
			holder.tv_nian.setText(jsonObject.getString("Year")+"年");
			DecimalFormat df = new DecimalFormat("0.00");
			// Price is compared as a string, so only the exact text "9999999" shows 待定;
			// "9999999.00" falls through to the decimal branch and shows 1000.00万.
			if(jsonObject.getString("StartPrice").equals("9999999")){
				
				holder.keep_price.setText("待定");
			}else{
				// Amounts of ten thousand or more are divided by 10000 and shown with two decimals
				// plus 万; smaller ones keep the received text plus 元. For example "125000" becomes
				// 12.50万 and "8500" stays 8500元.
				if(jsonObject.getString("StartPrice").contains(".")){//判断是否是小数。
					// The dot is escaped as [.] because split takes a regular expression. Only the
					// integer part decides the threshold, so "15000.75" gives 1.50万 and "8500.5"
					// stays 8500.5元; an empty integer part, as in ".5", makes parseLong throw into
					// the catch.
					if(Long.parseLong(jsonObject.getString("StartPrice").split("[.]")[0]) >= 10000){
						double d1=(Double.valueOf(jsonObject.getString("StartPrice")))/10000;
						holder.keep_price.setText(df.format(d1)+"万");
						}else{
							holder.keep_price.setText(jsonObject.getString("StartPrice")+"元");
					}
				}else{
					if(Long.parseLong(jsonObject.getString("StartPrice")) >= 10000){
					double d1=(Double.valueOf(jsonObject.getString("StartPrice")))/10000.0;
					holder.keep_price.setText(df.format(d1)+"万");
					}else{
						holder.keep_price.setText(jsonObject.getString("StartPrice")+"元");
					}
				}
			}
			
			// Only Tendered "1" shows ll_toptender; any other value hides it.
			if(jsonObject.getString("Tendered").equals("1")){
				holder.ll_toptender.setVisibility(View.VISIBLE);
			}else{
				holder.ll_toptender.setVisibility(View.GONE);
				
			}
			
			
			holder.AucNo.setText(jsonObject.getString("AucNo"));
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(jsonObject.getString("AucName"));
			holder.AucName.setTag(jsonObject.getString("Id"));
			holder.AucLev.setText(jsonObject.getString("MachineGrade"));
			holder.StartPrice.setVisibility(View.GONE);
			// MachineType "37" or "39" shows Kilometer with 公里; any other type shows Hours with
			// 小时. In both cases "-1" after trimming shows 表损 instead.
			if(jsonObject.getString("MachineType").equals("37")||jsonObject.getString("MachineType").equals("39")){
				if ("-1".equals(jsonObject.getString("Kilometer").trim())) {
					holder.Hours.setText("表损");
				} else {
					holder.Hours.setText(jsonObject.getString("Kilometer")+"公里");
				}
				
				
			}else{
				if ("-1".equals(jsonObject.getString("Hours").trim())) {
					holder.Hours.setText("表损");
				} else {
					holder.Hours.setText(jsonObject.getString("Hours")+"小时");
				}
				
				
			}

			// The value is discarded, but the lookup still throws when the key is absent, which
			// sends the row to the catch.
			jsonObject.getString("HavaKeepPrice");
			// tv_unit is filled with the serial number here.
			holder.tv_unit.setText(jsonObject.getString("SerNum"));
			
			Log.e("State", jsonObject.getString("State"));
			// Spaces are stripped from State before each comparison, so " AS0006 " matches AS0006.
			// Each listed code picks a background and text colour, and unlisted codes get the same
			// orange and white as AS0001 and AS0002.
			if(jsonObject.getString("State").replaceAll(" ","").equals("AS0001")){
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.white));
			}else if(jsonObject.getString("State").replaceAll(" ","").equals("AS0002")){
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.white));
				
			}else if(jsonObject.getString("State").replaceAll(" ","").equals("AS0006")){
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.daylv));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.white));
			}else if(jsonObject.getString("State").replaceAll(" ","").equals("AS0008")){
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.yellow));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.lightzi));
			}else if(jsonObject.getString("State").replaceAll(" ","").equals("AS0007")){
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.zi));
			}else if(jsonObject.getString("State").replaceAll(" ","").equals("AS0010")){
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.daylv));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.StateName.setBackgroundColor(context.getResources().getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().getColor(R.color.white));
			}
			holder.StateName.setText(jsonObject.getString("StateName"));
			holder.StateName.setTag(jsonObject.getString("FKPro_ProductId"));
			holder.tv_w.setText("围观"+jsonObject.getString("OnlookersNum")+"次");
			holder.tv_g.setText("关注"+jsonObject.getString("AttentionNum")+"次");
			// A TenderCount of exactly "0" gets the day_roap drawable with auctionlan text; any
			// other count gets an auctionlan fill with white text.
			if(jsonObject.getString("TenderCount").equals("0")){
				holder.tv_t.setBackground(context.getResources().getDrawable(R.drawable.day_roap));
				holder.tv_t.setTextColor(context.getResources().getColor(R.color.auctionlan));
			}else{
				holder.tv_t.setBackgroundColor(context.getResources().getColor(R.color.auctionlan));
				holder.tv_t.setTextColor(context.getResources().getColor(R.color.white));
			}
			holder.tv_t.setText("竞价"+jsonObject.getString("TenderCount")+"次");
			// Both values are final so the listener can capture them; each binding builds a new
			// listener holding the aucId of the row bound at that moment.
			final String AttenType = jsonObject.getString("AttenType");
			final String aucId = jsonObject.getString("Id");
				// With isEnd "1" only the button's look is set; no listener is assigned in this
				// branch.
				if("1".equals(isEnd)){ // 已拍卖 不显示关注按钮
					holder.attention.setText(" 查  看 ");
					holder.attention.setTag("2");
					holder.attention.setBackgroundResource(R.drawable.no_att_shape);
					holder.attention.setTextColor(Color.parseColor("#FF6600"));
				}else{
					
					// AttenType "1" makes the button offer 取消关注 with tag "1"; any other value
					// offers 关注 with tag "2".
					if(AttenType.equals("1")){
						holder.attention.setText("取消关注");
						holder.attention.setTag("1");
						holder.attention.setBackgroundResource(R.drawable.att_shape);
						holder.attention.setTextColor(Color.parseColor("#666666"));
					}else{
						holder.attention.setText(" 关  注 ");
						holder.attention.setTag("2");
						holder.attention.setBackgroundResource(R.drawable.no_att_shape);
						holder.attention.setTextColor(Color.parseColor("#FF6600"));
					}
					holder.attention.setOnClickListener(new View.OnClickListener() {
						
						

						@Override
						public void onClick(View v) {
							// A logged-out tap sends no request and opens LoginActivity instead.
							if(SHSApplication.getInstance().getLogin()){
								// The request type comes from the button's current text rather
								// than its tag: 取消关注 sends attenType 2 and any other text sends 1.
								// Since the text was set from AttenType, a followed auction sends
								// 2 and any other sends 1.
								String t = ((TextView)v).getText().toString();
								String type ="" ;
								if("取消关注".equals(t)){
									type = "2";
								}else{
									type = "1";
								}
								// The user id is read from the application at click time, not from
								// the uid passed to the constructor.
								String url = "https://www.usedmachines.example/api/Auction/"
										+ "AttentionProduct?aucId="+aucId+"&userId="
										+ SHSApplication.getInstance().getUserId_2() + "&attenType="+type+"&terminalType=TT03";
								http.get(url, new AjaxCallBack<String>() {
									@Override
									public void onStart() {
										// The dialog opened here is closed in onSuccess and
										// onFailure alike.
										Alert.displayProgressDialog(context,
												"正在请求...");
									}
		
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										String mess = "";
										try {
										JSONObject jsonObject = new JSONObject(t);
										// On a success reply, message "ATT" counts as followed and
										// any other message counts as unfollowed.
										if(jsonObject.getBoolean("success")){
											String Type = jsonObject.getString("message");
											if("ATT".equals(Type)){
												
												mess = "关注成功";
											}else{
												mess = "取消关注成功";
											}
										}else{
											
											// A reply with success false toasts the server's own
											// message, and mess stays empty.
											Toast.makeText(context, jsonObject.getString("message"),
													Toast.LENGTH_SHORT).show();
										}
										// The broadcast goes out whether success is true or false
										// but is skipped when parsing throws. Dismissing the
										// dialog runs in every case; the toast and message 3 to
										// the handler follow only a success reply.
										Intent intent = new Intent();
										intent.setAction("aucitondayone");
										context.sendBroadcast(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Alert.dismissProgressDialog(context);
										if(!"".equals(mess)){
											Toast toast = Toast.makeText(context,mess , Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 10);
											toast.show();
											h.sendEmptyMessage(3);
										}
									}
		
									@Override
									public void onFailure(Throwable t, int errorNo,
											String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										// A network failure closes the dialog and shows a generic
										// toast; no broadcast is sent and the handler gets no
										// message.
										Alert.dismissProgressDialog(context);
										Toast.makeText(context, "网络异常......",
												Toast.LENGTH_SHORT).show();
									}
		
								});
							}else{
								Intent intent = new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						}
					});
				}
			
			
			
			
		} catch (Exception e) {
			// Removing the listener keeps a recycled row whose record failed to parse from acting
			// on the auction it showed before. String.valueOf turns a null exception message into
			// "null" for the log.
			holder.attention.setOnClickListener(null);
			Log.e("e", String.valueOf(e.getMessage()), e);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private static class ViewHolder {
		ImageView imageView, imageView1,newsale;
		RelativeLayout rl_AucNo;
		TextView AucNo, AucName,AucLev, StartPrice, tv_unit,Hours,StateName,attention,keep_price,tv_place,tv_nian,
		tv_jing,tv_hk,tv_w,tv_g,tv_t;
		LinearLayout ll_toptender;
	}
}
