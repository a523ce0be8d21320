/*
 * Watches connectivity broadcasts for the home screen. Losing the network only sets a flag; the
 * first connected broadcast after that dismisses the progress dialog and asks the home screen to
 * refresh.
 */
package com.evtanor.secondhandsinks.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanor.secondhandsinks.homepage.HomeNewOneActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.NetUtil;

/**
 * @Description 进行网络监听
 */
public class NetCheckReceiver extends BroadcastReceiver{
	/**
	 * 记录网络是否曾断开
	 */
	private boolean isNetworkAvailable = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(NetUtil.hasInternet(context)){
			if (isNetworkAvailable) {
				Alert.dismissProgressDialog(context);
				HomeNewOneActivity.instance.receiverRefesh();
				isNetworkAvailable=false;
			}
		}else{
			// Repeated loss broadcasts leave the flag set and show nothing.
			if (!isNetworkAvailable) {
				isNetworkAvailable=true;
			}
		}
	}

}
