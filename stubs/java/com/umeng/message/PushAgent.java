// Stand-in for Umeng push's PushAgent (com.umeng.message): keeps the app's notification click handler and hands it the clicked notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static UmengNotificationClickHandler clickHandler;
	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context.getApplicationContext());
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** Hands in a click on a notification with a custom action, as the Umeng service does when the user taps one. */
	public void click(UMessage msg) {
		if (clickHandler != null) {
			clickHandler.dealWithCustomAction(context, msg);
		}
	}
}
