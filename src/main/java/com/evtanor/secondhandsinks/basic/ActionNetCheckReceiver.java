/*
 * Listens for connectivity broadcasts for the auction list screen. With no network it stops the
 * screen's connection and shows a toast; the first connected broadcast after a loss shows a toast
 * and makes the screen connect again.
 */
package com.evtanor.secondhandsinks.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evtanor.secondhandsinks.auction.AuctionListScrollPMLBActivity;
import com.evtanor.secondhandsinks.utility.NetUtil;

/**
 * @Description 进行网络监听
 */
public class ActionNetCheckReceiver extends BroadcastReceiver{
	/**
	 * 记录网络是否曾断开
	 */
	private boolean isNetworkAvailable = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(NetUtil.hasInternet(context)){
			if (isNetworkAvailable) {
			Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
			//如果有网络，直接让它重连服务器吧
			AuctionListScrollPMLBActivity.instance.beginConnect();//调用我的再连接方法
			isNetworkAvailable = false;
			}
		}else{
			//若果没网络
			AuctionListScrollPMLBActivity.instance.StopConn();
			// This runs on every disconnected broadcast, so repeated loss broadcasts stop the
			// connection and show the toast each time.
			Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
			// Stays true until the next connected broadcast reconnects once.
			isNetworkAvailable=true;
		}
	}
}
