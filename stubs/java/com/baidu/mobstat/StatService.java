// Stand-in for Baidu Mobile Statistics' StatService (com.baidu.mobstat): records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setDebugOn(boolean debug) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	/**
	 * Interval and Wi-Fi flag are ignored; Baidu's SDK uses them to schedule uploads.
	 */
	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
