/*
 * Listens for connectivity broadcasts for the day auction list screen. With no network it stops
 * that screen's connection and shows a toast; on the first connected broadcast after a loss it
 * shows a toast and has the screen connect again.
 */
package com.evtanor.secondhandsinks.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evtanor.secondhandsinks.auction.day.AuctionDayListScrollPMLBActivity;
import com.evtanor.secondhandsinks.utility.NetUtil;

/**
 * @Description 进行网络监听
 */
public class ActionDayNetCheckReceiver extends BroadcastReceiver{
	/**
	 * 记录网络是否曾断开
	 */
	private boolean isNetworkAvailable = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(NetUtil.hasInternet(context)){
			// A connected broadcast does nothing unless this same receiver instance has already
			// seen a loss.
			if (isNetworkAvailable) {
			Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
			//如果有网络，直接让它重连服务器吧
			AuctionDayListScrollPMLBActivity.instance.beginConnect();//调用我的再连接方法
			isNetworkAvailable=false;
			}
		}else{
			//若果没网络
			AuctionDayListScrollPMLBActivity.instance.StopConn();
			Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
			// Cleared after the next reconnect, so beginConnect runs once per disconnect.
			isNetworkAvailable=true;
		}
	}

}
