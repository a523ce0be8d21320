/*
 * Turns push-service broadcasts into screen navigation. For a broadcast carrying a payload, it
 * first sends a receipt back through the push SDK. It then decodes the payload JSON into a map and
 * opens the page chosen by the map's message code, passing that page's extras from the same map. A
 * broadcast carrying a client id is only logged. Navigation has two parallel ladders on the same
 * codes 1 to 9: when checkApkExist reports the app package, each page is opened above
 * LaunchActivity with startActivities; otherwise the page is started on its own.
 */
package com.evtanor.secondhandsinks.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.auction.AuctionListActivity;
import com.evtanor.secondhandsinks.buy.BuyActivity;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.homepage.SignUpActivity;
import com.evtanor.secondhandsinks.launch.LaunchActivity;
import com.evtanor.secondhandsinks.myInfo.MyAgreementActivity;
import com.evtanor.secondhandsinks.sell.SellActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.wantbuy.ToBuyListActivity;

import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Replaced by a new FinalHttp at the start of every onReceive call, so no client instance
     * outlives one broadcast.
     */
    private FinalHttp http;
    @Override
    public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
        http=new FinalHttp();
	        Log.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// A missing action key reads as 0 from getInt and falls to the default branch, which does
		// nothing.
		switch (bundle.getInt("action")) {

		// Payload case: the receipt is sent before the payload is checked, so a broadcast with no
		// payload is still acknowledged but opens no page.
		case 10001:
			// 获取透传(payload)数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			
			if (payload != null) {
				// new String(byte[]) decodes with the platform default charset, so the sender's
				// bytes must match it for the JSON to parse.
				String data = new String(payload);
				Log.e("GetuiSdkDemo", "Got Payload:" + data);
				// Every value read from this map is cast to String, so the keys used below must
				// come back from getMap as strings; any other type throws ClassCastException at
				// the cast.
				Map<String,Object> map=JsonChangeTools.getMap(data);

				// 根据 message 打开对应页面
				String message = (String) map.get("message");
				if (checkApkExist(context,"com.evtanor.secondhandsinks")) {
					// LaunchActivity is first in each intents array so it sits beneath the target
					// page in the new task, giving back a screen to return to; for code 3 the
					// stack is LaunchActivity, then ToBuyListActivity.
					Intent intentMain = new Intent(context, LaunchActivity.class);
					// A BroadcastReceiver context is not an Activity, so every intent started from
					// here needs FLAG_ACTIVITY_NEW_TASK.
					intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// message must be present in the payload, since equals is called on it; a
					// value outside 1 to 9 matches no branch and nothing is opened.
					if (message.equals("1")) {
						// Code 1 is the only case that opens BuyActivity, and it sends fixed
						// extras rather than values from the payload.
						Intent intent2 = new Intent(context, BuyActivity.class);
						intent2.putExtra("loglog","0");
						intent2.putExtra("isUrgentSale","");
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
						
					} else if (message.equals("2")) {

						Intent intent2 = new Intent(context, SellActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
					
						
					} else if (message.equals("3")) {
						Intent intent2 = new Intent(context, ToBuyListActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
						
					} else if (message.equals("4")) {

						Intent intent2 = new Intent(context, AssessmentActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
						
					} else if (message.equals("5")) {

						Intent intent2 = new Intent(context, ActionHallActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);

					} else if (message.equals("6")) {
						// Code 6 takes only url from the payload; the page title is fixed in code,
						// and a payload without url passes null as the extra.
						String url = (String) map.get("url");

						Intent intent2 = new Intent(context, MyAgreementActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    intent2.putExtra("title","旧机坊资讯");
					  	intent2.putExtra("url",url);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
						
					} else if (message.equals("7")) {

						Intent intent2 = new Intent(context, SignUpActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
						
					} else if (message.equals("8")) {
						// Code 8 forwards four payload values unchanged; the key here is "Id" with
						// a capital I, while the code 9 undetected branch reads lowercase "id".
						String title = (String) map.get("title");
						String url = (String) map.get("url");
						String Id = (String) map.get("Id");
						String isEnd = (String) map.get("isEnd");

						Intent intent2 = new Intent(context, AuctionListActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.putExtra("title", title);
						intent2.putExtra("url",url);
						intent2.putExtra("Id",Id);
						intent2.putExtra("isEnd",isEnd);
						Intent[] intents = {intentMain, intent2};
						context.startActivities(intents);
						
					} else if (message.equals("9")) {
						// Code 9 splits on detect: "1" opens CheckProActivity with title and
						// proId, and any other non-null value opens BuyUndetectedDetails with id,
						// image url and product type.
						String detect = (String) map.get("detect");
						if (detect.equals("1")) {
							String title = (String) map.get("title");
							String proId = (String) map.get("proId");
							Intent intent2 = new Intent(context, CheckProActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("title", title);
							intent2.putExtra("proId", proId);
							intent2.putExtra("loglog","0");
							Intent[] intents = {intentMain, intent2};
							context.startActivities(intents);

						} else {
							String fkpro_productTypeId=(String) map.get("fkpro_productTypeId");
							String id = (String) map.get("id");
							String firstImageUrl = (String) map.get("firstImageUrl");
							Intent intent2 = new Intent(context, BuyUndetectedDetails.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Concatenating with "" makes the extra a String even when id is
							// absent, in which case the page receives the text "null".
							intent2.putExtra("id", "" + id);
							intent2.putExtra("firstImageUrl",firstImageUrl);
							intent2.putExtra("loglog","0");
							intent2.putExtra("proType",fkpro_productTypeId);
							Intent[] intents = {intentMain, intent2};
							context.startActivities(intents);
							
						}

					}
				}else {
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evtanor.secondhandsinks");
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Fallback ladder with the same codes and extras as above, but each page is
					// started alone with startActivity, so no LaunchActivity sits beneath it in
					// the stack.
					if (message.equals("1")) {
						Intent intent2 = new Intent(context, BuyActivity.class);
						intent2.putExtra("loglog","0");
						intent2.putExtra("isUrgentSale","");
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						
					} else if (message.equals("2")) {
						Intent intent2 = new Intent(context, SellActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						
						
					} else if (message.equals("3")) {
						Intent intent2 = new Intent(context, ToBuyListActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						
					} else if (message.equals("4")) {
						Intent intent2 = new Intent(context, AssessmentActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						
					} else if (message.equals("5")) {
						Intent intent2 = new Intent(context, ActionHallActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);

					} else if (message.equals("6")) {
						String url = (String) map.get("url");
						Intent intent2 = new Intent(context, MyAgreementActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.putExtra("title","旧机坊资讯");
						intent2.putExtra("url",url);
						context.startActivity(intent2);
						
					} else if (message.equals("7")) {
						Intent intent2 = new Intent(context, SignUpActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						
					} else if (message.equals("8")) {
						String title = (String) map.get("title");
						String url = (String) map.get("url");
						String Id = (String) map.get("Id");
						String isEnd = (String) map.get("isEnd");
						Intent intent2 = new Intent(context, AuctionListActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.putExtra("title", title);
						intent2.putExtra("url",url);
						intent2.putExtra("Id",Id);
						intent2.putExtra("isEnd",isEnd);
						context.startActivity(intent2);
						
					} else if (message.equals("9")) {
						String detect = (String) map.get("detect");
						if (detect.equals("1")) {
							String title = (String) map.get("title");
							String proId = (String) map.get("proId");
							Intent intent2 = new Intent(context, CheckProActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("title", title);
							intent2.putExtra("proId", proId);
							intent2.putExtra("loglog","0");
							context.startActivity(intent2);

						} else {
							String fkpro_productTypeId=(String) map.get("fkpro_productTypeId");
							String id = (String) map.get("id");
							String firstImageUrl = (String) map.get("firstImageUrl");
							Intent intent2 = new Intent(context, BuyUndetectedDetails.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("id", "" + id);
							intent2.putExtra("firstImageUrl",firstImageUrl);
							intent2.putExtra("loglog","0");
							intent2.putExtra("proType",fkpro_productTypeId);
							context.startActivity(intent2);

						}

					}
				}

			}
			break;
		// Client-id case: the id is read from the extras and logged; nothing else is done with it
		// in this branch.
		case 10002:
			// 获取ClientID(CID)
			Log.e("GetuiSdkDemo", "GET_CLIENTID=" + bundle.getInt("action"));
			String cid = bundle.getString("clientid");
			Log.e("cid",cid);

			break;
		default:
			break;
		}
	}

	private void requestByPosta(String cid) {
		if (cid != null && !"".equals(cid)) {
			String url = "https://www.usedmachines.example/api/AppSpread/AddAppSpread";
			AjaxParams params = new AjaxParams();
			params.put("cid", cid);
			params.put("terminalType", "TT03");
			params.put("invitationCode", " ");
			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.e("t", t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

				}
			});
		}
	}

	/**
	 * 通过包名判断是否已经安装过
	 */
	public boolean checkApkExist(Context context, String pkgName){
		// Returns false for a null or empty name without querying; otherwise any package the
		// PackageManager can resolve counts as present, and NameNotFoundException becomes false.
		if (pkgName != null && !"".equals(pkgName)){
			try {
				PackageManager pm = context.getPackageManager();
				// GET_UNINSTALLED_PACKAGES also matches an app that was removed with its data
				// kept, so such a package still returns true.
				pm.getApplicationInfo(pkgName, pm.GET_UNINSTALLED_PACKAGES);
				return true;
			}catch (PackageManager.NameNotFoundException e){
				return false;
			}

		}
		return false;

	}
}
