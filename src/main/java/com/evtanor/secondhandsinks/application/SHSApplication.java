/*
 * Application subclass that serves as a process-wide singleton: onCreate stores the instance and
 * context, starts the image, analytics, HTTP, push-click and crash-report libraries, and records
 * the display size and device model. Other code reaches it through getInstance() and the static
 * applicationContext, so both are null until onCreate has run. It also keeps registered activities
 * for bulk finishing and shows one blocking loading dialog at a time. It throttles clicks to one
 * per two seconds and caches login fields read lazily from the default SharedPreferences. Region
 * and contact strings live only in memory and reset when the process restarts.
 */
package com.evtanor.secondhandsinks.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.evtanor.secondhandsinks.assess.NetDialog;
import com.evtanor.secondhandsinks.getui.UmengPush;
import com.yolanda.nohttp.NoHttp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.x;

public class SHSApplication extends MultiDexApplication {

	/**
	 * Filled by addActivity in call order; exitApp finishes the entries in that same order.
	 */
	private List<Activity> mList = new LinkedList<Activity>();
	/**
	 * Holds the dialog from the latest showNetLoading; cancelNetLoading sets it back to null.
	 */
	private NetDialog netDialog;

	int pid;
	/**
	 * Pixel size of the default display, captured once in onCreate; HistogramView switches to its
	 * compact layout when this is 540 or less.
	 */
	public int screenwidth;
	public int screenHeight;
	public String MODEL;// 手机型号

	/**
	 * Assigned in onCreate and reassigned by several getters, so preference reads below depend on
	 * it being non-null.
	 */
	public static Context applicationContext;
	private static SHSApplication myApp;
	private long lastClickTime;

	public static SHSApplication getInstance() {
		return myApp;
	}

	/**
	 * Reports true when less than 2000 ms have passed since the last accepted click. Only accepted
	 * calls move lastClickTime, so rapid taps do not extend the window: accepted at 0 ms, a call
	 * at 1500 returns true and keeps 0, a call at 2100 returns false and stores 2100.
	 */
	public synchronized boolean isFastClick() {
		boolean isFast = false;
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2 * 1000) {
			isFast = true;
		} else {
			lastClickTime = time;
		}
		return isFast;
	}

	/**
	 * Builds a new dialog on the given context each time and shows it immediately; the key
	 * listener blocks dismissal by the back key while loading.
	 */
	public void showNetLoading(Context context) {
		netDialog = new NetDialog(context);
		netDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 屏蔽返回键，加载中不可取消
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					// Consuming the first back-key event stops the dialog from being cancelled;
					// other keys and repeats fall through to default handling.
					return true;
				}
				return false;
			}
		});
		netDialog.show();
	}

	/**
	 * Does nothing when no dialog is showing. A failure inside cancel is printed and swallowed,
	 * and the reference is still cleared so the next show starts fresh.
	 */
	public void cancelNetLoading() {
		if (netDialog != null) {
			try {
				netDialog.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			netDialog = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any library init so code reached during the calls below can already use
		// getInstance().
		myApp = this;
		x.Ext.init(this);
		pid = android.os.Process.myPid();// 获取当前进程的pid
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(false)
				.build();
		// The image loader runs with three worker threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);
		Fresco.initialize(this);

		applicationContext = this;

		// GrowingIO
		GrowingIO.startWithConfiguration(this, new Configuration().useID()
				.trackAllFragments().setChannel(""));

		// NoHttp框架
		NoHttp.init(this);

		// Reads the static context assigned just above, so that assignment must stay before this
		// line.
		WindowManager wm = (WindowManager) SHSApplication.applicationContext
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenwidth = size.x;
		screenHeight = size.y;

		// 友盟推送通知点击处理
		UmengPush mUmengHandler = new UmengPush();
		// Routes taps on push notifications to the UmengPush handler.
		PushAgent.getInstance(this).setNotificationClickHandler(mUmengHandler);

		MODEL = android.os.Build.MODEL;

		// 腾讯Bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

	// 添加Activity 到容器中
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	// 遍历所有Activity 并finish
	public void exitApp() {
		for (Activity ac : mList) {
			ac.finish();
		}
		// killBackgroundProcesses runs after every listed activity has been asked to finish and
		// needs the KILL_BACKGROUND_PROCESSES permission.
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Activity.ACTIVITY_SERVICE);
		manager.killBackgroundProcesses(getPackageName());
	}

	public final String PREF_USERNAME = "username";
	public final String PREF_USERNAMELOG = "usernamelog";
	private static final String PREF_PWD = "pwd";
	private String userName = null;
	private String userNameLog = null;
	public final String PREF_USERID = "userid";
	private String userId = null;
	private String password = null;

	/**
	 * Lazily loads and caches the stored name. If the key is absent it returns null and rereads
	 * preferences on every later call until a value appears.
	 */
	public String getUserName() {
		applicationContext = this;
		if (userName == null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			userName = preferences.getString(PREF_USERNAME, null);
		}
		return userName;
	}

	public String getUserNameLog() {
		applicationContext = this;
		if (userNameLog == null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			userNameLog = preferences.getString(PREF_USERNAMELOG, null);
		}
		return userNameLog;
	}

	public String getUserId_2() {
		applicationContext = this;
		if (userId == null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			userId = preferences.getString(PREF_USERID, null);
		}
		return userId;
	}

	/**
	 * Unlike the getters above, this does not reassign applicationContext, so it relies on
	 * onCreate having set it.
	 */
	public String getPassword() {
		if (password == null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			password = preferences.getString(PREF_PWD, null);
		}
		return password;
	}

	/**
	 * A null argument is ignored and the stored value kept. commit writes synchronously, and the
	 * cache changes only when the write succeeds, so it never holds a value that is missing from
	 * disk.
	 */
	public void setUserName(String username) {
		if (username != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			if (preferences.edit().putString(PREF_USERNAME, username).commit()) {
				userName = username;
			}
		}
	}

	public void setUserNameLog(String usernamelog) {
		if (usernamelog != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			if (preferences.edit().putString(PREF_USERNAMELOG, usernamelog)
					.commit()) {
				userNameLog = usernamelog;
			}
		}
	}

	public void setUserId(String userID) {
		if (userID != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(applicationContext);
			if (preferences.edit().putString(PREF_USERID, userID).commit()) {
				userId = userID;
			}
		}
	}

	/**
	 * Accepts null, which SharedPreferences treats as removing the key; the cache then becomes
	 * null and the next getPassword rereads it.
	 */
	public void setPassword(String pwd) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		if (preferences.edit().putString(PREF_PWD, pwd).commit()) {
			password = pwd;
		}
	}

	/**
	 * Walks the running processes for the one whose pid matches and returns its process name, or
	 * null if none matches. Lookup exceptions for an entry are swallowed and the scan moves on.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					break;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	// 销毁
	private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();

	/**
	 * 添加到销毁队列
	 * 
	 * @param activity
	 *            要销毁的activity
	 */
	public static void addDestoryActivity(Activity activity, String activityName) {
		// A second activity put under the same name replaces the first one in the map.
		destoryMap.put(activityName, activity);
	}

	/**
	 * 销毁队列中的所有Activity
	 */
	public static void destoryActivity(String activityName) {
		// Finishes every activity stored in the map. Entries are kept afterward, so a later call
		// reaches the same activities again.
		Set<String> keySet = destoryMap.keySet();
		for (String key : keySet) {
			destoryMap.get(key).finish();
		}
	}

	/**
	 * The login flag defaults to false when it was never saved; setLogin commits it synchronously
	 * and ignores the result.
	 */
	public boolean getLogin() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		return preferences.getBoolean("islogin", false);
	}

	public void setLogin(boolean islogin) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		preferences.edit().putBoolean("islogin", islogin).commit();

	}

	/**
	 * These region ids are held only in memory and are lost when the process restarts.
	 */
	private String shengId, shiId, xianId;

	public String getShengId() {
		return shengId;
	}

	public void setShengId(String shengId) {
		this.shengId = shengId;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}

	public String getXianId() {
		return xianId;
	}

	public void setXianId(String xianId) {
		this.xianId = xianId;
	}

	private String clientId = "";

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	private String name = "";
	private String comName = "";

	private String comOrPerson;
	private String telLog;

	private String VerifyComBindTel = "";
	private String VerifyEmail = "";
	/**
	 * This default is returned until setTel400 replaces it.
	 */
	private String Tel400 = "400-123-4567";

	public void setVerifyComBindTel(String verifyComBindTel) {
		VerifyComBindTel = verifyComBindTel;
	}

	public void setVerifyEmail(String verifyEmail) {
		VerifyEmail = verifyEmail;
	}

	public String getTel400() {
		return Tel400;
	}

	public void setTel400(String tel400) {
		Tel400 = tel400;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComOrPerson() {
		return comOrPerson;
	}

	public void setComOrPerson(String comOrPerson) {
		this.comOrPerson = comOrPerson;
	}

	public String getTelLog() {
		return telLog;
	}

	public void setTelLog(String telLog) {
		this.telLog = telLog;
	}

	private String busContactPer;
	private String busContactTel;

	public String getBusContactPer() {
		return busContactPer;
	}

	public void setBusContactPer(String busContactPer) {
		this.busContactPer = busContactPer;
	}

	public String getBusContactTel() {
		return busContactTel;
	}

	public void setBusContactTel(String busContactTel) {
		this.busContactTel = busContactTel;
	}

}
