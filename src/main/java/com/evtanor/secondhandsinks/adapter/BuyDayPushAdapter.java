/*
 * Binds a list of JSON-encoded product records to list rows. Each row shows the product's details
 * and two buttons whose label, colour and enabled state depend on fields of the record and on a
 * remittance flag held by the adapter. The constructor builds one FinalHttp client with two fixed
 * headers and at once asks the server whether the member has a remittance in progress; that reply
 * sets the flag and rebinds the rows. Button clicks call private request methods that send GET
 * requests built from the row's product id and isDetected value. On success, these either start
 * another activity with extras or broadcast the "refesh" action. On failure they show a toast.
 * Each reply is parsed with JsonChangeTools.getMap, and its "success" entry is compared with
 * Boolean true.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayRecordingActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivityBeat;
import com.evtanor.secondhandsinks.recharge.SureRechargeActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are addressed only by position in the list; getItem and getItemId carry no row data, so
 * callers that need a record must read it from the list they passed in.
 */
public class BuyDayPushAdapter extends BaseAdapter {
	/**
	 * Each element is one record as JSON text, parsed again on every getView call. getCount
	 * returns its size, so the list must not be null.
	 */
	private List<String> list;
	private Context context;
	/**
	 * The flag counts as set only when the text equals "true" exactly. Any other reply text, such
	 * as "false", is treated the same as the empty start value.
	 */
	private String isAtt = "";
	/**
	 * One client serves every request in this adapter, so the terminal-type and version headers
	 * added in the constructor go out with each call.
	 */
	private FinalHttp http;
	/**
	 * Reassigned at the start of each getView call, from a new holder or from the recycled view's
	 * tag, and read only during that call.
	 */
	private ViewHolder holder;
	public BuyDayPushAdapter(Context context, List<String> list) {
		super();
		this.list = list;
		this.context = context;
		http = new FinalHttp();
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(context));
		// The request is asynchronous. Rows drawn before its reply arrives use the empty flag; the
		// success handler then calls notifyDataSetChanged to redraw them.
		requestByPost3();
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
		// Views are inflated and looked up only when the list has no recycled row to hand back.
		// Otherwise the holder stored in the recycled view's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(R.layout.buy_item_mypush_day, null);
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
				holder.brandname = (TextView) convertView.findViewById(R.id.brandname);
				holder.modelname = (TextView) convertView.findViewById(R.id.modelname);
				holder.typename = (TextView) convertView.findViewById(R.id.typename);
				holder.hours = (TextView) convertView.findViewById(R.id.hours);
				holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
				holder.machinegrade = (TextView) convertView.findViewById(R.id.attention);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.tv_ttp = (TextView) convertView.findViewById(R.id.tv_ttp);
				holder.isQuality = (TextView) convertView.findViewById(R.id.isQuality);
				holder.isCheck = (ImageView) convertView.findViewById(R.id.isCheck);
				holder.newsale = (ImageView) convertView.findViewById(R.id.newsale);
				holder.sold = (ImageView) convertView.findViewById(R.id.sold);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.jishou = (TextView) convertView.findViewById(R.id.jishou);
				holder.xiajia = (Button) convertView.findViewById(R.id.xiajia);
				holder.queren = (Button) convertView.findViewById(R.id.queren);
				holder.btn_ttp = (Button) convertView.findViewById(R.id.btn_ttp);
				holder.tv_xl = (TextView) convertView.findViewById(R.id.tv_xl);
				// Storing the holder as the tag is what lets the else branch below skip every
				// findViewById call for recycled rows.
				convertView.setTag(holder);
			} catch (Exception e2) {
				// Any exception while inflating or looking up views shows a short toast instead of
				// propagating. Binding below then runs with whatever the holder received.
				Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT).show();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Each getString call below throws JSONException when its key is missing. That jumps
			// to the empty catch at the end, which leaves the rest of the row as the recycled view
			// last showed it.
			final JSONObject object = new JSONObject(list.get(position));
			final String brandname= object.getString("brandName");
			final String id = object.getString("fkpro_productId");
			final String modelname= object.getString("modelName");
			final String fkpro_productTypeId=object.getString("fkpro_productTypeId");
			String year=object.getString("year");
			String time=object.getString("hours");
			final String placeName=object.getString("provinceName");
			final String sernum = object.getString("serNum");
			final String equipmentNo = object.getString("equipmentNo");
			final String createtime=object.getString("createTime");
			String machinegradeclass=object.getString("machineGradeClass");
			String price=object.getString("price");
			String isAcceptPrice=object.getString("isAcceptPrice");
			final String applyAuctionStatus=object.getString("applyAuctionStatus");
			String urgentSaleState=object.getString("urgentSaleState");
			String isQuality=object.getString("isQuality");
			
			// Trimmed so that padded values still match "1", which shows the sold marker further
			// down.
			String newstate=object.getString("stateOrder").trim();

			String imgUrl = object.getString("firstImgUrl");
			String state=object.getString("nowStateName");
			String nowState = object.getString("nowState").replaceAll(" ", "");
			String typename=object.getString("urgentSaleStateName");//类型
			String urgentSaleState2=object.getString("urgentSaleState");
			final String ableReset = object.getString("ableReset");
			final String isDetected = object.getString("isDetected");
			final String isShowTenderRecords = object.getString("isShowTenderRecords");
			final String isPayed =  object.getString("isPayed");
			
			
			holder.tv_xl.setText(sernum);
			Uri uri1 = Uri.parse(imgUrl); 
			// Only "1" enables the records button with the orange style. Any other value greys it
			// out and disables it, so the click listener set below cannot fire.
			if(isShowTenderRecords.equals("1")){
				holder.xiajia.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.buy_shape));
				holder.xiajia.setTextColor(context.getResources().getColor(R.color.orange));
				holder.xiajia.setEnabled(true);
			}else{
				holder.xiajia.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
				holder.xiajia.setTextColor(context.getResources().getColor(R.color.lightlightzi));
				holder.xiajia.setEnabled(false);
			}
			
			// Opens the recording screen with this row's values. The name extra is brand, model
			// and product type name joined with no separator. If one of the looked-up keys is
			// missing, the stack trace is printed, and the activity still starts with only the
			// extras put before the failing key.
			holder.xiajia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,AuctionDayRecordingActivity.class);
					try {
						intent.putExtra("name", brandname+modelname+object.getString("productTypeName"));
						intent.putExtra("manualPrice", object.getString("manualPrice"));
						intent.putExtra("tenderEndTime", object.getString("tenderEndTime"));
						intent.putExtra("keepPrice", object.getString("keepPrice"));
						intent.putExtra("equipmentNo", equipmentNo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					context.startActivity(intent);
				}
			});
		
			//快捷价展示
			if(urgentSaleState2.equals("3")){
				holder.queren.setEnabled(false);
			}else{
				holder.queren.setEnabled(false);
			}
			// The status text comes straight from the server's name field; only the button below
			// is derived locally from the status code.
			holder.tv_ttp.setText(object.getString("applyAuctionStatusName"));
			
			
			// Every branch sets the same four properties: text, background, text colour and
			// enabled state. This matters because views are recycled, and a status outside 1 to 12
			// leaves the button exactly as the previous row left it. The rege_shape background
			// with white text marks an active button; hui_kuang_push with lightlightzi marks a
			// disabled one.
			if(applyAuctionStatus.equals("1")){
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}else if(applyAuctionStatus.equals("2")){
				holder.btn_ttp.setText("取消预约");
				holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			}else if(applyAuctionStatus.equals("3")){
				// isAtt holds the "data" text of the IsDoingRemittance reply and is empty until
				// that request succeeds. Until then statuses 3, 4, 6, 8, 9 and 10 are bound as if
				// no remittance is in progress; the reply binds the rows again.
				if(isAtt.equals("true")){
					holder.btn_ttp.setText("确认送拍");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
					holder.btn_ttp.setEnabled(false);
				}else{
					holder.btn_ttp.setText("确认送拍");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_ttp.setEnabled(true);
				}
			}else if(applyAuctionStatus.equals("4")){
				if(isAtt.equals("true")){
					holder.btn_ttp.setText("确认送拍");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
					holder.btn_ttp.setEnabled(false);
				}else{
					if(isPayed.equals("0")){
						holder.btn_ttp.setText("交保证金");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
						holder.btn_ttp.setEnabled(true);
					}else{
						holder.btn_ttp.setText("确认送拍");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
						holder.btn_ttp.setEnabled(false);
					}
				}
				
			}else if(applyAuctionStatus.equals("5")){
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}else if(applyAuctionStatus.equals("6")){
				if(isAtt.equals("true")){
					holder.btn_ttp.setText("确认送拍");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
					holder.btn_ttp.setEnabled(false);
				}else{
					holder.btn_ttp.setText("确认送拍");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_ttp.setEnabled(true);
				}
			}else if(applyAuctionStatus.equals("7")){
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}else if(applyAuctionStatus.equals("8")){
				if(isAtt.equals("true")){
					holder.btn_ttp.setText("重新设置");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
					holder.btn_ttp.setEnabled(false);
				}else{
					if(ableReset.equals("1")){
						holder.btn_ttp.setText("重新设置");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
						holder.btn_ttp.setEnabled(true);
					}else{
						holder.btn_ttp.setText("重新设置");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
						holder.btn_ttp.setEnabled(false);
					}
				}		
			}else if(applyAuctionStatus.equals("9")){
				if(isAtt.equals("true")){
					holder.btn_ttp.setText("确认送拍");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
					holder.btn_ttp.setEnabled(false);
				}else{
					if(isPayed.equals("0")){
						holder.btn_ttp.setText("交保证金");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
						holder.btn_ttp.setEnabled(true);
					}else{
						holder.btn_ttp.setText("确认送拍");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
						holder.btn_ttp.setEnabled(false);
					}
				}
			}else if(applyAuctionStatus.equals("10")){
				if(isAtt.equals("true")){
					holder.btn_ttp.setText("重新设置");
					holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
					holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
					holder.btn_ttp.setEnabled(false);
				}else{
					if(ableReset.equals("1")){
						holder.btn_ttp.setText("重新设置");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rege_shape));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.white));
						holder.btn_ttp.setEnabled(true);
					}else{
						holder.btn_ttp.setText("重新设置");
						holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
						holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
						holder.btn_ttp.setEnabled(false);
					}
				}
			}else if(applyAuctionStatus.equals("11")){
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}else if(applyAuctionStatus.equals("12")){
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources().getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}
			
			
			
			holder.queren.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					requestByPost1(id,isDetected);	//快捷价
				}
			});
			
			// A new listener is set on every bind and captures this row's final locals, so a
			// recycled button never acts on an older row. The checks mirror the enabled cases
			// above. Statuses 3 and 6 first ask the server and pass its data on as the log extra.
			// Statuses 8 and 10 open the same screen directly with log "0".
			holder.btn_ttp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (applyAuctionStatus.equals("2")) {
						CancelAppointment(equipmentNo);
					}else if(applyAuctionStatus.equals("3")){
						NoBidAuctionIsRecharge(id,isDetected);
					}else if(applyAuctionStatus.equals("8") || applyAuctionStatus.equals("10")){
						Intent intent2 = new Intent(context, SureRechargeActivity.class);
						intent2.putExtra("id", id);
						intent2.putExtra("isDetected", isDetected);
						intent2.putExtra("log", "0");
						context.startActivity(intent2);
					}else if (applyAuctionStatus.equals("6")) {
						NoBidAuctionIsRecharge(id,isDetected);
					}else if(applyAuctionStatus.equals("4")  || applyAuctionStatus.equals("9")){
						GetAppAucIdAndMargin(id, isDetected);
					}
				}
			});
			
			holder.imageView.setImageURI(uri1);
			holder.brandname.setText(brandname);
			// The tags set from here down store row values on the views: id, status, the full
			// record, isDetected, image URL and type id. Nothing in this class reads them back.
			holder.brandname.setTag(id);
			holder.type.setText(state);
			holder.type.setTag(object.getString("applyAuctionStatus"));		
			holder.typename.setText(object.getString("productTypeName"));
			holder.jishou.setText(typename);
			holder.modelname.setText(modelname);
			holder.modelname.setTag(list.get(position));
			//类型37、39显示公里数，其余显示小时数
			if(fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")){

				holder.hours.setText(object.getString("kilometers")+"公里");
			}else{
				if("-1".equals(time)){
					holder.hours.setText("不详");
				}else{
					holder.hours.setText(time+"小时");
				}
			}
			
			holder.hours.setTag(object.get("isDetected").toString());
			//时间

			SimpleDateFormat df = new SimpleDateFormat("MM-dd");
			String createDate=createtime;
			// Takes the text from just after the first '-' up to the first 'T'. For a value shaped
			// like yyyy-MM-ddTHH:mm:ss, that is indexes 5 to 10, the MM-dd part, which matches the
			// df pattern. A value without 'T' makes substring throw, and the outer catch swallows
			// it.
			holder.date.setText(createDate.substring(createDate.indexOf("-")+1, createDate.indexOf("T")));
			holder.date.setTag(imgUrl);
			
			if(df.format(new Date()).equals(createDate.substring(createDate.indexOf("-")+1, createDate.indexOf("T")))){
				holder.newsale.setVisibility(View.GONE);
			}else{
				holder.newsale.setVisibility(View.GONE);
			}
			
			holder.placeName.setText(placeName);
			holder.placeName.setTag(isDetected);
			// The price text is shown as received, wrapped in the currency sign and the
			// ten-thousand unit suffix; no number parsing happens here.
			holder.price.setText("￥"+price+"万");
			holder.price.setTag(fkpro_productTypeId);
			if("1".equals(newstate)){
				holder.sold.setVisibility(View.VISIBLE);
			}else{
				holder.sold.setVisibility(View.GONE);
			}
			// INVISIBLE keeps the quality badge's space in the layout, so text beside it stays
			// put. The sold marker above uses GONE and does not keep its space.
			if("1".equals(isQuality)){
				holder.isQuality.setVisibility(View.VISIBLE);
			}else{
				holder.isQuality.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		// Returns the view even when binding failed part way, so the list always gets a row for
		// each position.
		return convertView;
	}

	
/**获取appAucId */
@SuppressLint("NewApi")
	private void GetAppAucIdAndMargin(String id, String isDetected) {
		String url = "https://www.usedmachine.example/api/Business/GetAppAucIdAndMargin";
		AjaxParams params = new AjaxParams();
		params.put("productId", id);
		params.put("isDetected", isDetected);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);	
					Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
					// The comparison holds only when the parsed map stores a Boolean; a "success"
					// value of the string "true" would fall through to the message toast.
					if(resultsuccess.get("success").equals(true)){
						// The data entry is turned back into text and parsed again, because it
						// holds a nested object whose margin and appAucId fields are needed.
						Map<String, Object> object = JsonChangeTools.getMap(resultsuccess.get("data").toString());
						Intent intent = new Intent(context, RechargeActivityBeat.class);
						intent.putExtra("price", object.get("margin").toString());
						intent.putExtra("appAucId", object.get("appAucId").toString());
						
						intent.putExtra("seeCarMarginId", "");
						context.startActivity(intent);
					}else{
						Toast.makeText(context, resultsuccess.get("message")
									.toString(), Toast.LENGTH_SHORT).show();
					}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}


	
/**无标提会，喊价充值 */
	@SuppressLint("NewApi")
	private void NoBidAuctionIsRecharge(String id, String isDetected) {
		// Asks the server about recharging for this product and member before opening
		// SureRechargeActivity. The member id comes from the application singleton, so a user must
		// be known when this runs.
		String url = "https://www.usedmachine.example/api/Business/NoBidAuctionIsRecharge";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("proId", id);
		params.put("memberId", uid);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					Intent intent = new Intent(context, SureRechargeActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("isDetected", isDetected);
					// The server's data is forwarded unchanged as the log extra. The direct path
					// for statuses 8 and 10 sends the literal "0" in its place.
					intent.putExtra("log", resultsuccess.get("data").toString());
					context.startActivity(intent);
				}else{
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**设置申请出售状态 **/
	@SuppressLint("NewApi")
	private void requestByPost(String id, String isDetected) {
		// Sets the apply-sell state to ST005 for the product, with a single-space reason and
		// source "3".
		String url = "https://www.usedmachine.example/api/Business/SetBusApplySellState";
		AjaxParams params = new AjaxParams();
		params.put("proId", id);
		params.put("stateType", "ST005");
		params.put("reason", " ");
		params.put("source", "3");
		params.put("isDetected", isDetected);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					Intent intent = new Intent();
					// The action string must be matched exactly by any receiver that reloads the
					// list. After this broadcast, the rows change only when that receiver supplies
					// new data.
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**取消预约 **/
	@SuppressLint("NewApi")
	private void CancelAppointment(String equipmentNo) {
		// Cancels the appointment tied to the equipment number, with type "1". Unlike the other
		// calls, it sends neither the product id nor isDetected.
		String url = "https://www.usedmachine.example/api/Business/CancelAppointment";
		AjaxParams params = new AjaxParams();
		params.put("equipmentNo", equipmentNo);
		params.put("type", "1");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					Intent intent = new Intent();
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
		}
	/**确认送拍 **/
	@SuppressLint("NewApi")
	private void ApplyDayAuction(String id,String isDetected,String applyAuctionStatus) {
		String url = "https://www.usedmachine.example/api/Business/ApplyDayAuction";
		AjaxParams params = new AjaxParams();
		
		params.put("productId", id);
		// Sent under the key IsDetected with a capital I, unlike the lowercase isDetected key in
		// the other requests.
		params.put("IsDetected", isDetected);
		params.put("memberId", SHSApplication.getInstance().getUserId_2());
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Success only broadcasts the refresh action, with no toast; only a failure
				// message is shown.
				if(resultsuccess.get("success").equals(true)){
					Intent intent = new Intent();
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					
				}else{
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
		}
	/**快捷价  */
	@SuppressLint("NewApi")
	private void requestByPost1(final String id,final String isDetected) {
		// First step of a two-step flow: fetch the urgent-sale price, then show a confirmation
		// dialog quoting it in units of ten thousand. Only a tap on the dialog's confirm action
		// calls requestByPost2 with the same id and isDetected, captured as finals for the dialog
		// listener.
		String url = "https://www.usedmachine.example/api/Business/GetUrgentSalePrice";
		AjaxParams params = new AjaxParams();
		
		params.put("productId", id);
		params.put("isDetected", isDetected);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					Alert.displayAlertDialog(context, "该设备确认以"+resultsuccess.get("data").toString() + "万进行急售", null, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
					requestByPost2(id,isDetected);
						}
					}, null);
				}else{
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
 
	}
	/**确认快捷  */
	@SuppressLint("NewApi")
	private void requestByPost2(String id, String isDetected) {
		// Second step of the urgent-sale flow, reached only from the confirmation dialog. On
		// success it broadcasts the refresh action and shows the server's message.
		String url = "https://www.usedmachine.example/api/Business/SureUrgentSale";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("productId", id);
		params.put("isDetected", isDetected);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){//成功
					Intent intent = new Intent();
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**汇款中  */
	@SuppressLint("NewApi")
	private void requestByPost3() {
		// Sent once, from the constructor. A failed request shows the network toast and leaves the
		// flag empty, so the rows stay in their no-remittance form until a new adapter is built.
		String url = "https://www.usedmachine.example/api/Pay/IsDoingRemittance";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if(resultsuccess.get("success").equals(true)){
					// Only a successful reply updates isAtt. Rows already bound are bound again
					// with the new value.
					isAtt = resultsuccess.get("data").toString();
					notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	
	/**
	 * Holds the views looked up once for each inflated row, so that recycled rows are bound
	 * without repeating findViewById.
	 */
	private static class ViewHolder {
		SimpleDraweeView imageView;
		TextView brandname;
		TextView modelname;
		TextView typename;
		TextView hours;
		TextView date;
		TextView price;
		TextView type;
		TextView isQuality;
		TextView machinegrade;
		TextView jishou;
		TextView placeName;
		ImageView isCheck;
		ImageView newsale;
		ImageView sold;
		TextView tv_ttp;
		Button queren;
		Button xiajia;
		Button btn_ttp;
		TextView tv_xl;
	}
}
