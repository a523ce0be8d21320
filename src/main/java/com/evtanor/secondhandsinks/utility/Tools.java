/*
 * Static helpers for an Android app: checking which task is on top, bringing the app's own
 * activities back to the front, reading and writing one private preferences file, posting a
 * sound-only notification, and reading the installed version code and name. setSharedpref and
 * getSharedpref share the preferences handle cached in a static field, so whichever runs first
 * opens it.
 */
package com.evtanor.secondhandsinks.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evtanor.secondhandsinks.R;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Tools {

	/**
	 * Opened lazily as the "commonData" file using the context of the first accessor call; every
	 * later call reuses it.
	 */
	private static SharedPreferences sp;

	/**
	 * Returns true only when the top activity of the single most recent task belongs to another
	 * package; an empty task list or a top activity from this package gives false.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans up to 20 running tasks and, for each one whose top activity is in this package, starts
	 * that same activity class with a launcher MAIN intent; a class name that Class.forName cannot
	 * load throws ClassNotFoundException and ends the loop.
	 */
	public static void BackgroudToForefroud(final Context context) throws ClassNotFoundException {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningTaskInfo> task_info = mActivityManager.getRunningTasks(20);

		for (int i = 0; i < task_info.size(); i++) {

			if (context.getPackageName().equals(task_info.get(i).topActivity.getPackageName())) {
				System.out.println("后台  " + task_info.get(i).topActivity.getClassName());
				String className = task_info.get(i).topActivity.getClassName();
				Intent mIntent=new Intent();
				mIntent.setAction("android.intent.action.MAIN");
				mIntent.addCategory("android.intent.category.LAUNCHER");
				mIntent.setComponent(new ComponentName(context, Class.forName(className)));
				// NEW_TASK is needed because the context need not be an Activity; REORDER_TO_FRONT
				// moves an existing instance forward instead of stacking a new one.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(mIntent);
			}
		}
	}

	/**
	 * 当前始终返回false
	 * @param context
	 * @return
	 */
	public static boolean isAppRunningForeground(Context context) {
		return Boolean.parseBoolean(null);
    }
	
	/**
	 * Writes one value with commit() and returns its result; c picks the typed putter, so an
	 * unlisted class writes nothing and returns false. A null object fails on unboxing for
	 * Integer, Float and Boolean, and StringBuilder values are stored as their toString() text, so
	 * they read back as String.
	 */
	public static boolean setSharedpref(Context context, String name, Object object, Class<?> c) {
		boolean isSuccced = false;
		if (sp == null) {
			sp = context.getSharedPreferences("commonData", Activity.MODE_PRIVATE);
		}
		if (c == String.class) {
			if (object == null) {
				isSuccced = sp.edit().putString(name, (String) object).commit();
			} else {
				isSuccced = sp.edit().putString(name, (String) object).commit();
			}
		} else if (c == Integer.class) {
			isSuccced = sp.edit().putInt(name, (Integer) object).commit();
		} else if (c == Float.class) {
			isSuccced = sp.edit().putFloat(name, (Float) object).commit();
		} else if(c==HashSet.class) {
			isSuccced = sp.edit().putStringSet(name, (Set<String>) object).commit();
		}else if(c==Boolean.class) {
			isSuccced = sp.edit().putBoolean(name, (Boolean) object).commit();	
		}else if(c==StringBuilder.class) {
			isSuccced = sp.edit().putString(name, object.toString()).commit();	
		}
		return isSuccced;
	}

	/**
	 * Returns the stored value when it is a String, otherwise the string set under that key,
	 * otherwise null; a missing key gives null.
	 */
	@SuppressLint("NewApi")
	public static Object getSharedpref(Context context, String name) {
		if (sp == null) {
			sp = context.getSharedPreferences("commonData", Activity.MODE_PRIVATE);
		}
		Object stored = sp.getAll().get(name);
		Object temp = stored instanceof String ? stored : null;
		if(temp==null){
			Set<String> tmepSet = sp.getStringSet(name, null);
			if(tmepSet!=null){
				return tmepSet;
			}else{
				temp = null;
			}
		}else{
			return (String) temp;
		}
		return temp;
	}

	//播放系统默认的声音
	public static int PlaySound(Context context){
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nt = new Notification();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a notification is posted only on a channel, and the channel's sound plays.
			mgr.createNotificationChannel(new NotificationChannel("sound", "提示音", NotificationManager.IMPORTANCE_DEFAULT));
			nt = new Notification.Builder(context, "sound").build();
		}
		nt.icon = R.drawable.launch;// the small icon: a notification without one is refused
		nt.defaults = Notification.DEFAULT_SOUND;//设置提示音
		// Each call draws a fresh id, so it almost never replaces an earlier notification; the
		// same id is returned to the caller.
		int soundId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE); 
		mgr.notify(soundId, nt);
		return soundId;
	}

	/**
	 * Returns the versionCode of the fixed package name, or 0 if the package manager cannot find
	 * it.
	 */
	public static int getVersion(Context context){
		int curVersion = 0;
		try {
			curVersion = context.getPackageManager().getPackageInfo("com.evtanor.secondhandsinks", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return curVersion;
	}

	/**
	 * Same lookup as getVersion, but returns versionName, or an empty string if the package is not
	 * found.
	 */
	public static String getVersionName(Context context){
		String curVersion = "";
		try {
			curVersion = context.getPackageManager().getPackageInfo("com.evtanor.secondhandsinks", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return curVersion;
	}
}
