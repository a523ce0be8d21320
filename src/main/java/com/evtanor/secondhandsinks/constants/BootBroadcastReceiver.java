/*
 * Starts LaunchActivity whenever this receiver gets a broadcast. It keeps no state and reads
 * nothing from the incoming intent.
 */
package com.evtanor.secondhandsinks.constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtanor.secondhandsinks.launch.LaunchActivity;

public class BootBroadcastReceiver extends BroadcastReceiver {
     
    @Override
    public void onReceive(Context context, Intent intent) {
    	// 启动LaunchActivity
    	Intent mainActivityIntent = new Intent(context,LaunchActivity.class);  // 要启动的Activity
    	// A receiver's Context is not an Activity, so NEW_TASK is required here. CLEAR_TOP reuses
    	// any LaunchActivity already in the task, and EXCLUDE_FROM_RECENTS keeps that task off the
    	// recents screen.
    	mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	context.startActivity(mainActivityIntent);
    	Log.e("TAG", "开机自动服务自动启动.....");
    }
}
