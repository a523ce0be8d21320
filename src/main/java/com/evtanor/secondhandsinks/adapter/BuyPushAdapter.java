/*
 * Shows a seller's listed equipment, one row per JSON string, and runs each row's actions through
 * HTTP calls. getView parses the row's JSON and fills the recycled row views. It sets the auction
 * button's text, look and enabled state from applyAuctionStatus, isPayed, ableReset and the shared
 * isAtt flag. isAtt comes from the remittance check started in the constructor, and a successful
 * check redraws every row. Clicks call private methods that each send one GET through the shared
 * FinalHttp client. Depending on the reply, they broadcast the "refesh" action, open a recharge
 * screen, chain a follow-up request or show the server's message; a failed call shows a network
 * toast.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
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

import org.json.JSONObject;

/**
 * Every getView call parses the row's JSON text anew; no parsed model is kept between binds.
 */
public class BuyPushAdapter extends BaseAdapter {

	/**
	 * Each element is the JSON text of one row. getCount returns its size, and getView parses the
	 * element at its position and also stores the raw text as the modelname view's tag.
	 */
	private List<String> list;
	private Context context;
	/**
	 * One client serves every request in this class, so the terminaltype and esh-version headers
	 * added in the constructor go out with each call.
	 */
	private FinalHttp http;
	/**
	 * Points at the holder of the row being bound right now, and each getView call overwrites it;
	 * click listeners therefore use captured final locals rather than this field.
	 */
	private ViewHolder holder;
	/**
	 * Set from the data field of the remittance check in requestByPost3. It stays null until a
	 * successful reply, and only the exact text "true" gives the affected auction buttons their
	 * disabled look.
	 */
	private String isAtt;

	/**
	 * Caches a row's child views. The instance is stored as the row view's tag, so a recycled view
	 * is rebound without new findViewById lookups.
	 */
	private static class ViewHolder {
		SimpleDraweeView imageView;
		Button btn_ttp;
		TextView tv_ttp;
		TextView typename;
		TextView price;
		TextView placeName;
		TextView machinegrade;
		TextView hours;
		TextView brandname;
		TextView modelname;
		ImageView isCheck;
		TextView isQuality;
		ImageView newsale;
		ImageView sold;
		TextView date;
		TextView type;
		TextView jishou;
		TextView tv_xl;
		Button xiajia, queren;
	}

	public BuyPushAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
		http = new FinalHttp();
		// The headers are added before requestByPost3 runs, so the first request already carries
		// them.
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(context));
		// The request is asynchronous, so getView may bind rows while isAtt is still null; the
		// reply calls notifyDataSetChanged to bind them again.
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
		// A null convertView means there is no view to recycle, so a fresh row is inflated and its
		// children are looked up once; otherwise the holder saved by setTag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.buy_item_mypush, null);
				holder.imageView = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView);
				holder.brandname = (TextView) convertView
						.findViewById(R.id.brandname);
				holder.modelname = (TextView) convertView
						.findViewById(R.id.modelname);
				holder.typename = (TextView) convertView
						.findViewById(R.id.typename);
				holder.hours = (TextView) convertView.findViewById(R.id.hours);
				holder.placeName = (TextView) convertView
						.findViewById(R.id.placeName);
				// The machinegrade slot holds the view whose id is attention.
				holder.machinegrade = (TextView) convertView
						.findViewById(R.id.attention);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.tv_ttp = (TextView) convertView.findViewById(R.id.tv_ttp);
				holder.isQuality = (TextView) convertView
						.findViewById(R.id.isQuality);
				holder.isCheck = (ImageView) convertView
						.findViewById(R.id.isCheck);
				holder.newsale = (ImageView) convertView
						.findViewById(R.id.newsale);
				holder.sold = (ImageView) convertView.findViewById(R.id.sold);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.jishou = (TextView) convertView.findViewById(R.id.jishou);
				holder.xiajia = (Button) convertView.findViewById(R.id.xiajia);
				holder.queren = (Button) convertView.findViewById(R.id.queren);
				holder.btn_ttp = (Button) convertView.findViewById(R.id.btn_ttp);
				holder.tv_xl = (TextView) convertView.findViewById(R.id.tv_xl);
				// The else branch reads this tag back, so every recycled row view must carry its
				// holder.
				convertView.setTag(holder);
			} catch (Exception e) {
				Toast toast =  Toast.makeText(context, "您操作的太快了，二手汇都反应不过来了", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each getString throws JSONException when its key is absent. That jumps to the catch at
		// the end, and the row is returned with only the fields bound up to that point.
		try {
		JSONObject num = new JSONObject(list.get(position));
		String brandname = num.getString("brandName");
		final String id = num.getString("fkpro_productId");
		String modelname = num.getString("modelName");
		String fkpro_productTypeId = num.getString("fkpro_productTypeId");
		num.getString("year");
		String hours = num.getString("hours");
		String placeName = num.getString("provinceName");
		String sernum = num.getString("serNum");
		final String equipmentNo = num.getString("equipmentNo");
		String createtime = num.getString("createTime");
		num.getString("machineGradeClass");
		String price = num.getString("price");
		num.getString("isAcceptPrice");
		final String applyAuctionStatus = num
				.getString("applyAuctionStatus");
		num.getString("urgentSaleState");
		final String isQuality = num.getString("isQuality");
		// stateOrder is only trimmed, while nowState has every space removed; each is then
		// compared with equals to a fixed code below.
		String stateOrder = num.getString("stateOrder").trim();
		String firstImageUrl = num.getString("firstImgUrl");
		String nowStateName = num.getString("nowStateName");
		String nowState = num.getString("nowState").replaceAll(" ", "");
		String urgentSaleStateName = num.getString("urgentSaleStateName");
		String urgentSaleState = num.getString("urgentSaleState");
		String ableReset = num.getString("ableReset");
		final String isDetected = num.getString("isDetected");
		String isPayed = num.getString("isPayed");
				
		Uri uri = Uri.parse(firstImageUrl);

		holder.tv_xl.setText(sernum);
		// The takedown button is enabled only when nowState is exactly ST002. Both branches set
		// drawable, text colour and enabled state, so a recycled row does not keep the previous
		// row's look.
		if (nowState.equals("ST002")) {
			holder.xiajia.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.buy_shape));
			holder.xiajia.setTextColor(context.getResources()
					.getColor(R.color.orange));
			holder.xiajia.setEnabled(true);
		} else {
			holder.xiajia.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.xiajia.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.xiajia.setEnabled(false);
		}

		// The listener is set again on every bind, so it captures this row's id and isDetected;
		// the confirm action in the dialog sends the takedown request.
		holder.xiajia.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Alert.displayAlertDialog(context, "设备下架后,“二手汇”将不再展示该设备",
						"确认对此设备下架?", new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								// id and isDetected are the values captured when this row was
								// bound, even if the row view has since been reused for another
								// position.
								requestByPost(id,isDetected);
							}
						}, null);
			}
		});

		// 按钮不可以点击
		if (urgentSaleState.equals("3")) {
			holder.queren.setEnabled(false);
		} else {
			holder.queren.setEnabled(false);
		}

		// The label text comes straight from applyAuctionStatusName, while the branches below read
		// only the applyAuctionStatus code.
		holder.tv_ttp
				.setText(num.getString("applyAuctionStatusName"));
		// The button's text, background, colour and enabled flag are set in every branch because
		// views are recycled. A status outside 1–12 (0: not applied) gets the layout's own look,
		// 申请天天拍 inactive. The enabled states here must stay in step with the click mapping below.
		if (applyAuctionStatus.equals("1")) {//确认送拍不可以点
			holder.btn_ttp.setText("确认送拍");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.btn_ttp.setEnabled(false);
		} else if (applyAuctionStatus.equals("2")) {//取消预约
			holder.btn_ttp.setText("取消预约");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.rege_shape));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.white));
			holder.btn_ttp.setEnabled(true);
		} else if (applyAuctionStatus.equals("3")) {
			// Only the string "true" in isAtt disables the button here. Rows already on screen are
			// bound again when isAtt arrives.
			if ("true".equals(isAtt)) {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			} else {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			}
		} else if (applyAuctionStatus.equals("4")) {
			if ("true".equals(isAtt)) {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			} else if (isPayed.equals("0")) {// 未缴纳保证金
				holder.btn_ttp.setText("交保证金");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			} else {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}
		} else if (applyAuctionStatus.equals("5")) {// 重新设置
			holder.btn_ttp.setText("重新设置");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.btn_ttp.setEnabled(false);
		} else if (applyAuctionStatus.equals("6")) {
			if ("true".equals(isAtt)) {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			} else {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			}
		} else if (applyAuctionStatus.equals("7")) {// 重新设置
			holder.btn_ttp.setText("重新设置");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.btn_ttp.setEnabled(false);
		} else if (applyAuctionStatus.equals("8")) {
			if ("true".equals(isAtt)) {//重新设置，不可点击
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			} else if (ableReset.equals("1")) {
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			} else {
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}
		} else if (applyAuctionStatus.equals("9")) {
			if ("true".equals(isAtt)) {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			} else if (isPayed.equals("0")) {// 未缴纳保证金
				holder.btn_ttp.setText("交保证金");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			} else {
				holder.btn_ttp.setText("确认送拍");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}
		} else if (applyAuctionStatus.equals("10")) {
			if ("true".equals(isAtt)) {
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			} else if (ableReset.equals("1")) {
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.rege_shape));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.white));
				holder.btn_ttp.setEnabled(true);
			} else {
				holder.btn_ttp.setText("重新设置");
				holder.btn_ttp.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.hui_kuang_push));
				holder.btn_ttp.setTextColor(context.getResources()
						.getColor(R.color.lightlightzi));
				holder.btn_ttp.setEnabled(false);
			}
		} else if (applyAuctionStatus.equals("11")) {
			holder.btn_ttp.setText("确认送拍");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.btn_ttp.setEnabled(false);
		} else if (applyAuctionStatus.equals("12")) {
			holder.btn_ttp.setText("确认送拍");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.btn_ttp.setEnabled(false);
		} else {// 未申请
			holder.btn_ttp.setText("申请天天拍");
			holder.btn_ttp.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.hui_kuang_push));
			holder.btn_ttp.setTextColor(context.getResources()
					.getColor(R.color.lightlightzi));
			holder.btn_ttp.setEnabled(false);
		}
	
		// Starts the urgent-sale flow: requestByPost1 fetches a price and shows it for
		// confirmation, and only the confirm action sends requestByPost2.
		holder.queren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				requestByPost1(id,isDetected);
			}
		});
		
			// The click tests the status captured in this bind. Statuses 1, 5, 7, 11, 12 and any
			// unlisted code fall through every branch and do nothing.
			holder.btn_ttp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (applyAuctionStatus.equals("2")) {
						CancelAppointment(equipmentNo);
					} else if (applyAuctionStatus.equals("3")) {
						NoBidAuctionIsRecharge(id,isDetected);
					} else if (applyAuctionStatus.equals("8")||applyAuctionStatus.equals("10")) {
						Intent intent = new Intent(context,
								SureRechargeActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("isDetected", isDetected);
						// Here log is fixed at "0", whereas NoBidAuctionIsRecharge passes the
						// server's data value as log to the same screen.
						intent.putExtra("log", "0");
						context.startActivity(intent);
					} else if (applyAuctionStatus.equals("6")) {
						NoBidAuctionIsRecharge(id,isDetected);
					} else if (applyAuctionStatus.equals("4")||applyAuctionStatus.equals("9")) {
						GetAppAucIdAndMargin(id, isDetected);
					}
				}
			});

		holder.imageView.setImageURI(uri);
		holder.brandname.setText(brandname);
		// Several views carry row data as tags: id, status code, raw JSON, isDetected, first image
		// URL and product type id. This adapter never reads these tags back.
		holder.brandname.setTag(id);
		holder.type.setText(nowStateName);
		holder.type.setTag(num.getString("applyAuctionStatus"));
		holder.typename.setText(num.getString("productTypeName"));
		holder.jishou.setText(urgentSaleStateName);
		holder.modelname.setText(modelname);
		holder.modelname.setTag(list.get(position));
		// Product types "37" and "39" show the kilometers field, which is read only in this
		// branch, so only those rows need it. Other rows show hours, with "-1" shown as 不详 and,
		// for example, "1200" shown as 1200小时.
		if (fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")) {
			holder.hours.setText(num.getString("kilometers") + "公里");
		} else {
			if ("-1".equals(hours)) {
				holder.hours.setText("不详");
			} else {
				holder.hours.setText(hours + "小时");
			}
		}
		// Reads isDetected again through get and toString, which gives the same text as the
		// earlier getString when the value is a string.
		holder.hours.setTag(num.get("isDetected").toString());

		// df renders today's date as MM-dd, the same shape as the slice of createTime taken below.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd");
		// Takes the text between the first '-' and the first 'T', so createTime shaped as
		// year-MM-ddThh:mm:ss yields MM-dd. Without a 'T', indexOf gives -1, substring throws, and
		// the catch at the end stops binding.
		holder.date.setText(createtime.substring(
				createtime.indexOf("-") + 1, createtime.indexOf("T")));
		holder.date.setTag(firstImageUrl);
		if (df.format(new Date())
				.equals(createtime.substring(createtime.indexOf("-") + 1,
						createtime.indexOf("T")))) {
			holder.newsale.setVisibility(View.GONE);
		} else {
			holder.newsale.setVisibility(View.GONE);
		}

		holder.placeName.setText(placeName);
		holder.placeName.setTag(isDetected);
		// The price text is shown as received, with a yuan sign before it and 万 after it, so
		// "12.5" reads ￥12.5万.
		holder.price.setText("￥" + price + "万");
		holder.price.setTag(fkpro_productTypeId);

		// The sold marker appears only for stateOrder "1". An isQuality other than "1" uses
		// INVISIBLE, which keeps the label's space in the layout, unlike GONE.
		if ("1".equals(stateOrder)) {
			holder.sold.setVisibility(View.VISIBLE);
		} else {
			holder.sold.setVisibility(View.GONE);
		}
		if ("1".equals(isQuality)) {
			holder.isQuality.setVisibility(View.VISIBLE);
		} else {
			holder.isQuality.setVisibility(View.INVISIBLE);
		}

		} catch (Exception e) {
		}
		return convertView;

	}
	
	/***
	 * 获取送拍申请ID和保证金，跳转充值页
	 * @param id
	 * @param isDetected
	 */
	@SuppressLint("NewApi")
	private void GetAppAucIdAndMargin(final String id, final String isDetected) {
		// Asks for the product's auction application id and margin. A success opens
		// RechargeActivityBeat with the margin as price, that id as appAucId and an empty
		// seeCarMarginId; otherwise the server's message is shown.
		String url = "https://www.usedmachines.example/api/Business/GetAppAucIdAndMargin";
		final AjaxParams params = new AjaxParams();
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				// equals(true) autoboxes to Boolean.TRUE, so only a Boolean true in the parsed map
				// passes; the text "true" would not.
				if (resultsuccess.get("success").equals(true)) {
					// The data value is turned back into text and parsed again to reach its margin
					// and appAucId keys.
					Map<String,Object> object= JsonChangeTools.getMap(resultsuccess.get("data").toString());
					Intent intent = new Intent(context,RechargeActivityBeat.class);
					intent.putExtra("price", object.get("margin").toString());
					intent.putExtra("appAucId", object.get("appAucId").toString());
					intent.putExtra("seeCarMarginId", "");
					context.startActivity(intent);
				} else {
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	
	}
	
	/**
	 * 下架
	 * 
	 * @param id
	 * @param isDetected
	 */
	@SuppressLint("NewApi")
	private void requestByPost(final String id, final String isDetected) {
		// Sends the takedown with stateType ST005, a single-space reason, source "3" and the row's
		// isDetected.
		String url = "https://www.usedmachines.example/api/Business/SetBusApplySellState";
		SHSApplication.getInstance().getUserId_2();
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Intent intent = new Intent();
					// On success the "refesh" broadcast goes out before the toast; either outcome
					// shows the server's message.
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}

				} else {
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	/**
	 * 确认送拍，成功后跳转确认充值页
	 */
	@SuppressLint("NewApi")
	private void NoBidAuctionIsRecharge(final String id, final String isDetected) {
		// Checks the product with the current user id as memberId. A success opens
		// SureRechargeActivity carrying the product id, isDetected and the reply's data as log.
		String url = "https://www.usedmachines.example/api/Business/NoBidAuctionIsRecharge";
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Intent intent = new Intent(context,
							SureRechargeActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("isDetected", isDetected);
					intent.putExtra("log", resultsuccess.get("data").toString());
					context.startActivity(intent);
				} else {
					Toast toast =  Toast.makeText(
							context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	/**
	 * 取消预约
	 * 
	 * @param equipmentNo
	 */
	@SuppressLint("NewApi")
	private void CancelAppointment(String equipmentNo) {
		// Cancels by equipmentNo with type "1" rather than by product id. A success broadcasts
		// "refesh" and then toasts the server's message.
		String url = "https://www.usedmachines.example/api/Business/CancelAppointment";
		SHSApplication.getInstance().getUserId_2();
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Intent intent = new Intent();
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {
					Toast toast =  Toast.makeText(
							context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	/**
	 * 确认竞拍
	 * 
	 * @param id
	 * @param isDetected
	 * @param applyAuctionStatus
	 */
	@SuppressLint("NewApi")
	private void ApplyDayAuction(final String id, final String isDetected,
			final String applyAuctionStatus) {
		// Sends productId, IsDetected (with a capital I, unlike the other calls) and memberId. A
		// success broadcasts "refesh" and then opens SureRechargeActivity with log "0" for status
		// 3 or 6, or with log "1" for status 8 or 10; any other status gets only the broadcast.
		String url = "https://www.usedmachines.example/api/Business/ApplyDayAuction";
		SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("productId", id);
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Intent intent = new Intent();
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					if (applyAuctionStatus.equals("3")||applyAuctionStatus.equals("6")) {
						Intent intent1 = new Intent(context,
								SureRechargeActivity.class);
						intent1.putExtra("id", id);
						intent1.putExtra("isDetected", isDetected);
						intent1.putExtra("log", "0");
						context.startActivity(intent1);
					} else if (applyAuctionStatus.equals("8")||applyAuctionStatus.equals("10")) {
						Intent intent1 = new Intent(context,
								SureRechargeActivity.class);
						intent1.putExtra("id", id);
						intent1.putExtra("isDetected", isDetected);
						intent1.putExtra("log", "1");
						context.startActivity(intent1);
					}
				} else {
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	/**
	 * 急售查询
	 * 
	 * @param id
	 * @param isDetected
	 */
	@SuppressLint("NewApi")
	private void requestByPost1(final String id, final String isDetected) {
		// Fetches the urgent-sale price. On success the dialog shows the data value followed by 万,
		// and the product id and isDetected reach requestByPost2 only when the user confirms.
		String url = "https://www.usedmachines.example/api/Business/GetUrgentSalePrice";
		SHSApplication.getInstance().getUserId_2();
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Alert.displayAlertDialog(
							context,
							"该设备确认以" + resultsuccess.get("data").toString()
									+ "万进行急售", null, new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									requestByPost2(id, isDetected);

								}
							}, null);
				} else {
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	/**
	 * 确认急售
	 * 
	 * @param id
	 * @param isDetected
	 */
	@SuppressLint("NewApi")
	private void requestByPost2(final String id, final String isDetected) {
		// Confirms the urgent sale with the same product id and isDetected that were priced. A
		// success broadcasts "refesh" before toasting the server's message, and a failure reply
		// toasts the message alone.
		String url = "https://www.usedmachines.example/api/Business/SureUrgentSale";
		SHSApplication.getInstance().getUserId_2();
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					Intent intent = new Intent();
					intent.setAction("refesh");
					context.sendBroadcast(intent);
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {
					Toast toast =  Toast.makeText(context,
							resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	/**
	 * 是否正在汇款
	 * 
	 */
	@SuppressLint("NewApi")
	private void requestByPost3() {
		// Called once, from the constructor, with the current user id as memberId.
		String url = "https://www.usedmachines.example/api/Pay/IsDoingRemittance";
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
				Map<String,Object> resultsuccess =JsonChangeTools.getMap(t);
				// A reply without success leaves isAtt as it was and shows nothing, unlike a
				// network failure, which shows a toast.
				if (resultsuccess.get("success").equals(true)) {
				// toString turns a Boolean true into "true", the only value getView treats as set;
				// notifyDataSetChanged then rebinds every visible row with it.
				isAtt = resultsuccess.get("data").toString();
				notifyDataSetChanged();
				} 
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(context, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		});

	}

}
