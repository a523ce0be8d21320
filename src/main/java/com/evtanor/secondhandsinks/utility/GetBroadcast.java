/*
 * registerReceiver listens for package added or replaced broadcasts. onReceive acts only when the
 * changed package is this app: it deletes ESH/ESH.apk on external storage and unregisters itself.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;

/** Once the downloaded update is installed, deletes the downloaded package file. */
public class GetBroadcast extends BroadcastReceiver {

	public static void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(new GetBroadcast(), filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() != null && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
			new File(Environment.getExternalStorageDirectory() + "/ESH/ESH.apk").delete();
			// Unregistering means the deletion runs once per registration.
			context.getApplicationContext().unregisterReceiver(this);
		}
	}
}
