// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): a client id per install, and the broadcasts the Getui service sends to the app's push receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
	/** The action of the broadcasts the app's push receiver gets. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	private static final PushManager INSTANCE = new PushManager();
	private int messages;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Bundle extras = new Bundle();
		extras.putInt("action", 10002);
		extras.putString("clientid", getClientid(context));
		send(context, extras);
	}

	public String getClientid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String cid = prefs.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", cid).apply();
		}
		return cid;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return taskid != null && messageid != null;
	}

	/** Hands in a pass-through message, as the Getui service does when one arrives for this device. */
	public synchronized void deliver(Context context, byte[] payload) {
		messages++;
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		extras.putByteArray("payload", payload);
		extras.putString("taskid", "task" + messages);
		extras.putString("messageid", "message" + messages);
		send(context, extras);
	}

	private static void send(Context context, Bundle extras) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtras(extras));
	}
}
