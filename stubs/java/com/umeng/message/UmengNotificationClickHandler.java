// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message): what a click on a pushed notification does; PushAgent calls it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void launchApp(Context context, UMessage msg) {
	}

	public void openActivity(Context context, UMessage msg) {
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
