/*
 * Binds auction list rows from a list of JSON strings and lets a logged-in user follow or unfollow
 * an auction from its row. getView parses the row's JSON, fills a recycled holder with machine,
 * deposit, state and count fields, and picks colours from the state code and the tender count.
 * When isEnd is not "1", the row's button gets a click listener that sends a follow or unfollow
 * GET request through the shared FinalHttp client, with a progress dialog while it runs and a
 * toast for the result. After a confirmed change it posts message 3 to the Handler passed in;
 * users who are not logged in are sent to the login screen instead.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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

public class ListViewAdapterTwoNew extends BaseAdapter {

	private List<String> list;
	private Context context;
	/**
	 * Holds the holder of the row currently being bound; getView overwrites it on every call, so
	 * it is only meaningful during that call.
	 */
	private ViewHolder holder;
	private boolean isAtt;
	private int attCount;
	private CustomProgressDialog progressDialog = null;
	private FinalHttp http;
	private String uid;
	/**
	 * A value of "1" puts every row's button in view-only mode with no click listener; any other
	 * value, null included, enables follow and unfollow.
	 */
	private String isEnd;
	private boolean isShowAtt = true;
	/**
	 * Receives an empty message with what = 3 after the server confirms a follow or unfollow.
	 */
	private Handler h;

	public ListViewAdapterTwoNew(Context context, List<String> list,
			FinalHttp http, CustomProgressDialog progressDialog, String uid ,
			String isEnd, Handler h) {
		// The list reference is kept as given, so changes the caller makes to it show up after the
		// adapter is told its data changed.
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h = h;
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed above
		// a row.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated only when there is no recycled view; otherwise the holder
		// stored in the view's tag is reused and every field below must be set again to clear old
		// values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auction_listview_item_one, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.rl_AucNo = (RelativeLayout) convertView.findViewById(R.id.rl_AucNo);
			holder.AucNo = (TextView) convertView.findViewById(R.id.AucNo);
			holder.AucName = (TextView) convertView.findViewById(R.id.AucName);
			holder.AucLev = (TextView) convertView.findViewById(R.id.AucLev);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_nian = (TextView) convertView.findViewById(R.id.tv_nian);
			holder.ll_toptender = (LinearLayout) convertView.findViewById(R.id.ll_toptender);
			holder.StartPrice = (TextView) convertView
					.findViewById(R.id.StartPrice);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.keep_price = (TextView) convertView
					.findViewById(R.id.keep_price);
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
			// Hidden when the row view is created; getView itself never makes it visible again.
			holder.attention.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the recycled image first so the previous row's picture does not show while the
		// new one loads.
		holder.imageView.setImageDrawable(null);
		try {
			// Any missing key makes getString throw; the catch at the end only logs it, so the
			// fields after the failing key keep the values of whatever row used this view before.
			JSONObject object = new JSONObject(list.get(position));
			String ModelName = object.getString("ModelName");
			String SerNum = object.getString("SerNum");
			String IsWarranty = object.getString("IsWarranty");
			// Only the exact string "0" hides the badge; any other value, an empty string
			// included, shows it.
			if (IsWarranty.equals("0")) {
				holder.imageView1.setVisibility(View.GONE);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
			}
			String IsNewAdd = object.getString("IsNewAdd");
			if (IsNewAdd.equals("0")) {
				holder.newsale.setVisibility(View.GONE);
			} else {
				holder.newsale.setVisibility(View.VISIBLE);
			}

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.progress_round)
					.showImageOnFail(R.drawable.noload).cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
					.build();

			String str = ModelName + "-" + SerNum;
			String imageUrl = object.getString("FirstImgUrl");
			ImageLoader.getInstance().displayImage(imageUrl, holder.imageView,
					options);
			holder.tv_place.setText(object.getString("Place"));
			holder.tv_nian.setText(object.getString("Year") + "年");
			DecimalFormat df = new DecimalFormat("0.0");
			
			// BailMoney is read as a number and shown in units of ten thousand with one decimal;
			// for example "25000" gives 25000 / 10000 = 2.5 and displays "2.5万".
			holder.keep_price.setText(
					df.format(Double.valueOf(object.getString("BailMoney"))/10000)+"万");
			String Tendered = object.getString("Tendered");//是否是最高价1是最高价
			if(Tendered.equals("1")){
				holder.ll_toptender.setVisibility(View.VISIBLE);
			}else{
				holder.ll_toptender.setVisibility(View.GONE);
			}
			holder.AucNo.setText(object.getString("AucNo"));
			// Stores the row's whole JSON string on the view so that it can be read back later
			// from the view alone.
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(object.getString("AucName"));
			holder.AucName.setTag(object.getString("Id"));
			holder.AucLev.setText(object.getString("MachineGrade"));
			DecimalFormat format = new DecimalFormat("0.00");
			// The start price view is always hidden, whatever the data.
			holder.StartPrice.setVisibility(View.GONE);

			// For machine types "37" and "39" the mileage field is shown in kilometres; all other
			// types show working hours. In both cases "-1", after trimming, means the value is
			// unknown and "不详" is shown.
			if (object.getString("MachineType").equals("37")
					|| object.getString("MachineType").equals("39")) {
				if ("-1".equals(object.getString("Kilometer").trim())) {
					holder.Hours.setText("不详");
					
				} else {
					holder.Hours.setText(object.getString("Kilometer") + "公里");
				}
			} else {
				if ("-1".equals(object.getString("Hours").trim())) {
					holder.Hours.setText("不详");
				} else {
					holder.Hours.setText(object.getString("Hours") + "小时");
				}

			}
			String HavaKeepPrice = object.getString("HavaKeepPrice");

			holder.tv_unit.setText(object.getString("SerNum"));

			// The state code is compared after removing spaces, so "AS 0001" matches "AS0001".
			// Codes with no branch of their own fall to the final else, which uses the same orange
			// and white as AS0001 and AS0002.
			if (object.getString("State").replaceAll(" ", "").equals("AS0001")) {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.white));
			} else if (object.getString("State").replaceAll(" ", "")
					.equals("AS0002")) {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.white));
			} else if (object.getString("State").replaceAll(" ", "")
					.equals("AS0006")) {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.daylv));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.white));
			} else if (object.getString("State").replaceAll(" ", "")
					.equals("AS0008")) {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.lightzi));
			} else if (object.getString("State").replaceAll(" ", "")
					.equals("AS0007")) {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.zi));
			} else if (object.getString("State").replaceAll(" ", "")
					.equals("AS0010")) {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.daylv));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				holder.StateName.setBackgroundColor(context.getResources()
						.getColor(R.color.orange));
				holder.StateName.setTextColor(context.getResources().getColor(
						R.color.white));
			}
			holder.StateName.setText(object.getString("StateName"));
			holder.StateName.setTag(object.getString("FKPro_ProductId"));
			holder.tv_w.setText("围观" + object.getString("OnlookersNum") + "次");
			holder.tv_g.setText("关注" + object.getString("AttentionNum") + "次");
			
			
			String TenderCount = object.getString("TenderCount");
			// A tender count of exactly "0" gets an outlined drawable with coloured text; any
			// other value gets a filled background with white text.
			if(TenderCount.equals("0")){
				holder.tv_t.setBackground(context.getResources().getDrawable(R.drawable.day_roap));
				holder.tv_t.setTextColor(context.getResources().getColor(R.color.auctionlan));
			}else{
				holder.tv_t.setBackgroundColor(context.getResources().getColor(R.color.auctionlan));
				holder.tv_t.setTextColor(context.getResources().getColor(R.color.white));
			}
			holder.tv_t.setText("竞价" + object.getString("TenderCount") + "次");

			String AttenType = object.getString("AttenType");// 当前用户是否关注该拍卖
			final String aucId = object.getString("Id");
			// Because isEnd is fixed at construction, in this mode no row of this adapter ever
			// gets a click listener.
			if ("1".equals(isEnd)) {
				holder.attention.setText(" 查  看 ");
				holder.attention.setTag("2");
				holder.attention.setBackgroundResource(R.drawable.no_att_shape);
				holder.attention.setTextColor(Color.parseColor("#FF6600"));
			} else {
				// AttenType "1" means the current user already follows the auction; the tag "1" or
				// "2" records which label the button shows.
				if ("1".equals(AttenType)) {
					holder.attention.setText("取消关注");
					holder.attention.setTag("1");
					holder.attention.setBackgroundResource(R.drawable.att_shape);
					holder.attention.setTextColor(Color.parseColor("#666666"));

				} else {
					holder.attention.setText(" 关  注 ");
					holder.attention.setTag("2");
					holder.attention.setBackgroundResource(R.drawable.no_att_shape);
					holder.attention.setTextColor(Color.parseColor("#FF6600"));
				}
				// The listener captures aucId as a final local, so each row's button sends the id
				// of the row it was last bound to.
				holder.attention.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// With no login the request is skipped entirely and only the login screen
						// is opened.
						if (!SHSApplication.getInstance().getLogin()) {
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						} else {
							// The request type comes from the button's current label, not from
							// AttenType: the label "取消关注" sends attenType "2" (unfollow), any
							// other label sends "1" (follow).
							String att = ((TextView) v).getText().toString(); // 按钮当前显示的关注状态

							String attenType = "0";
							if ("取消关注".equals(att)) {// 取消关注
								attenType = "2";
							} else {
								attenType = "1";
							}
							// The query string is built by plain concatenation, so aucId and the
							// user id go into the URL exactly as they are.
							String url2 = "https://www.market.example/api"
									+ "/Auction/AttentionProduct?aucId="
									+ aucId
									+ "&userId="
									+ SHSApplication.getInstance()
											.getUserId_2() + "&attenType="
									+ attenType + "&terminalType=TT03";
							
							// The GET runs asynchronously; the callbacks below show and dismiss
							// the progress dialog and report the outcome.
							http.get(url2,
									new AjaxCallBack<String>() {

										public void onStart() {
											Alert.displayProgressDialog(context,
													"正在请求...");
										}

										public void onSuccess(String t) {
											super.onSuccess(t);
											 String mess = "";
											try {
												JSONObject obj = new JSONObject(
														t);
												// On success the message "ATT" means the auction is
												// now followed and any other message means it was
												// unfollowed. On failure the server's message is
												// shown and mess stays empty.
												if (obj.getBoolean("success")) {
													String Type = obj
															.getString("message");
													// 判断服务端返回的状态
													if ("ATT".equals(Type)) {
														mess = "关注成功";
													} else {
														mess = "取消关注成功";
													}

												} else {
													Toast toast = Toast.makeText(
															context, obj.getString("message"),
															Toast.LENGTH_SHORT);
													if (!(toast instanceof Toast)) {
														toast.show();
														} else {
														VdsAgent.showToast(toast);
														}
												}
											} catch (JSONException e) {
												// A malformed response leaves mess empty, so the
												// dialog is dismissed and nothing else happens.
												e.printStackTrace();
											}

											// The dialog is dismissed before the early return, so
											// it closes on every reply that reaches this point.
											Alert.dismissProgressDialog(context);
											// An empty mess means no confirmed change, so no toast
											// is shown and the handler is not notified. The button
											// label is not changed anywhere in this callback.
											if (mess.length() == 0) {
												return;
											}
											Toast toast = Toast.makeText(
													context, mess,
													Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0,
													10);
											if (!(toast instanceof Toast)) {
												toast.show();
												} else {
												VdsAgent.showToast(toast);
												}
											// Sent only after the server confirms the change;
											// onFailure does not send it.
											h.sendEmptyMessage(3);

										}

										public void onFailure(Throwable t,
												int errorNo, String strMsg) {
											super.onFailure(t, errorNo, strMsg);
											// A network failure only closes the dialog and shows a
											// generic error toast; the handler is not notified.
											Alert.dismissProgressDialog(context);
											Toast toast = Toast.makeText(
													context, "网络异常......",
													Toast.LENGTH_SHORT);
											if (!(toast instanceof Toast)) {
												toast.show();
												} else {
												VdsAgent.showToast(toast);
												}
										};
									});

						}

					}
				});
			}

		} catch (Exception e) {
			// Catching Exception here stops one bad row from failing the whole list; the row is
			// still returned, possibly partly filled.
			Log.e("e", e.getMessage());
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageView imageView1;
		ImageView newsale;
		TextView AucNo;
		TextView AucName;
		TextView AucLev;  //评级
		TextView tv_place;
		TextView tv_nian;
		TextView tv_unit;
		TextView attention; // 关注状态显示
		TextView StartPrice; // 起步价
		TextView StateName; // 拍卖状态
		TextView keep_price;
		TextView tv_hk;//保价
		TextView Hours;// 工作小时
		TextView tv_w;// 围观
		TextView tv_g;// 关注
		TextView tv_t;// 竞拍
		LinearLayout ll_toptender;//最高价
		RelativeLayout rl_AucNo;//订单号父布局
	}
	 
}
