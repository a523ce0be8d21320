/*
 * Runs the launch-time update check. check() reads an XML descriptor on a background thread, and
 * mHandler2 on the main thread shows the image it names, then calls checkVersion() 2.5 seconds
 * later. checkVersion() compares the installed version name with the server's as numbers, then
 * offers an update, opens the guide screen, or hands control back to
 * LaunchActivity.requestByPost(). Accepting the update opens a progress dialog and runs
 * downApkRunnable on a new thread, which streams the APK to external storage and reports through
 * the progress field and handler; on completion installApk() starts the system installer and ends
 * the process. An exception while reading the descriptor skips straight to requestByPost().
 */
package com.evtanor.secondhandsinks.launch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.constants.Constants;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.GetBroadcast;
import com.evtanor.secondhandsinks.utility.ParseXmlService;
import com.evtanor.secondhandsinks.utility.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.xml.sax.InputSource;

public class CheckVersionControl {

	private String updateURL = Constants.Software.UPDATE_URL;
	private String fileDir = "/sdcard/";
	private String fileName = fileDir + "ESH.apk";
	private String serverVersion = "";
	private String downloadUrl;
	private String Content;
	/**
	 * URL of the image loaded into imageView; check() fills it from the descriptor's "runpageurl1"
	 * entry.
	 */
	private String runpageurl = "";
	private LaunchActivity context;
	private ProgressBar progressBar;
	private ImageView imageView;
	private TextView messageView1;
	private TextView messageView2;
	/**
	 * Gates the delayed checkVersion() call; showDownloadDialog() clears it so a pending check
	 * cannot reopen the update alert.
	 */
	private boolean ischeck = true;
	private AlertDialog downloadDialog;
	/**
	 * isFirstIn and version_name are snapshots of first_pref taken in the constructor;
	 * checkVersion() uses them to decide on the guide screen, so later preference writes are not
	 * seen here.
	 */
	boolean isFirstIn = false;
	private int version = 0;
	private String version_name = "";
	private int cuntentversion = 0;
	private String versionName = "";
	
	/**
	 * Keeps the activity and launch views, and reads the first-run flag and stored version name
	 * together with the installed version name; showDownloadDialog() later replaces the progress
	 * views with ones from its own layout.
	 */
	public CheckVersionControl(LaunchActivity context,ImageView imageView,ProgressBar progressBar,TextView messageView1,TextView messageView2) {
		this.context = context;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.messageView1 = messageView1;
		this.messageView2 = messageView2;
		SharedPreferences preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME,0);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		version = preferences.getInt("version", 0);
		version_name = preferences.getString("versionname", "");
		cuntentversion = Tools.getVersion(context);
		versionName = Tools.getVersionName(context);
	}
	/**
	 * The descriptor is read on a new thread because the network call blocks. Results go into
	 * fields and reach the main thread as mHandler2 message 1; any exception (bad URL, I/O, parse)
	 * posts message 2 instead, and a null parse result sends nothing.
	 */
	public void check(){
		new Thread(){
			@Override
			public void run() {
				try {
					URL url = new URL(updateURL);	
					Log.e("updateURL", updateURL);
					InputStream inStream = url.openStream();
					HashMap<String, String> mhashMap;
					try {
						InputSource is = new InputSource(inStream);
						is.setEncoding("UTF-8");
						mhashMap = ParseXmlService.parseXml(is);
					} finally {
						// Closes the stream even when parsing throws.
						inStream.close();
					}
					if (mhashMap != null) {
						// String.valueOf turns a missing key into the text "null" rather than
						// null, so the later trim() and split() calls do not throw on an absent
						// entry.
						serverVersion = String.valueOf(mhashMap.get("versionName"));
						downloadUrl = String.valueOf(mhashMap.get("downurl"));
						Content = String.valueOf(mhashMap.get("explain"));
						runpageurl = String.valueOf(mhashMap.get("runpageurl1"));
						mHandler2.sendEmptyMessageDelayed(1, 0);
					}
				} catch (Exception e) {
					mHandler2.sendEmptyMessageDelayed(2, 0);
				}
			};
		}.start();
	}

	/**
	 * Created with no looper argument, so it binds to the thread that builds this object, the main
	 * thread when LaunchActivity's handler calls goHome().
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.launch)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				ImageLoader.getInstance().displayImage(runpageurl, imageView, options);
				// Also posts on the main looper; the version decision runs 2500 ms after the image
				// request, and only while ischeck is still true.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if(ischeck)
							checkVersion();
						} catch (Exception e) {
						}
					}
				}, 2500); // 延迟2.5秒
				break;
			case 2:
				// Descriptor failure skips the version decision and continues with login or the
				// home screen.
				context.requestByPost();   //页面跳转
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Picks one of three outcomes in order: a newer server version shows a two-button alert whose
	 * listeners are Onclick (download) and Onclick2 (finish); otherwise a first run or a stored
	 * version name that differs from the installed one opens the guide; otherwise requestByPost()
	 * continues. The release notes are split on the literal "hh" and rejoined with newlines, so
	 * "Fix AhhAdd B" becomes two lines.
	 */
	public void checkVersion() throws PackageManager.NameNotFoundException{
		PackageManager manager = context.getApplicationContext().getPackageManager();  
		PackageInfo packageInfo = manager.getPackageInfo(
			    context.getPackageName(), 0);  
		String localVersion = packageInfo.versionName;
		Log.e("serverVersion", serverVersion);
		Log.e("localVersion", localVersion);
		// Only logged; a plain string compare would rank "1.10" below "1.9", so the decision uses
		// compareVersion().
		int resule= localVersion.trim().compareTo(serverVersion.trim());
		Log.e("resule", resule+"");
		String[] s = Content.split("hh");
		String tui = "";
		for (int i = 0; i < s.length; i++) {
			tui += s[i] + "\n";
		}
		if (compareVersion(localVersion.trim(), serverVersion.trim()) < 0) {
			Alert.displayAlertDialogTwo(context, "发现新版本" + serverVersion,
					"更新内容如下:" + "\n" + tui, new Onclick(), new Onclick2());

		} else if (isFirstIn || !version_name.equals(versionName)) {
			// Reached when the server is not newer and either first_pref has no isFirstIn=false or
			// its "versionname" differs from the installed name.
			context.goGuide();

		} else {
			context.requestByPost();//启动app成功后页面跳转
		}
	}
	/**
	 * Compares dot-separated versions segment by segment as numbers after removing non-digits;
	 * missing or empty segments count as 0. "1.9" vs "1.10" gives -1 (9 < 10); "2.0" vs "2" gives
	 * 0; "1.2b" vs "1.2" gives 0. A segment of 19 or more digits can exceed long range and throw
	 * NumberFormatException.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].replaceAll("\\D", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D", "") : "";
			long nx = x.length() == 0 ? 0 : Long.parseLong(x);
			long ny = y.length() == 0 ? 0 : Long.parseLong(y);
			if (nx != ny) {
				return nx < ny ? -1 : 1;
			}
		}
		return 0;
	}

	private void dismissDownloadDialog() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
	}

	/**
	 * Called from the download thread, so the dialog and toast are posted to the UI thread.
	 */
	private void onDownloadFailed() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDownloadDialog();
				Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Message code for a progress update in handler; 0 is the completion code.
	 */
	private static final int DOWNLOAD = 1;   
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	/**
	 * Clears ischeck first, then inflates its own progress layout and repoints progressBar and
	 * both message views at it, so handler updates reach this dialog. The dialog cannot be
	 * cancelled, and the download starts right after it is shown.
	 */
	private void showDownloadDialog() {
		ischeck = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在下载新版本,请稍后...");
		View v = LayoutInflater.from(context).inflate(
				R.layout.update_prgress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		messageView1 = (TextView)v.findViewById(R.id.messageView1);
		messageView2 = (TextView)v.findViewById(R.id.messageView2);
		builder.setView(v);
		builder.setCancelable(false);
		AlertDialog   dialog=builder.create();
		downloadDialog = dialog;
		if(!(dialog instanceof AlertDialog)){
             dialog.show();		
         }else{
        	 VdsAgent.showDialog(dialog);
         }
		downloadApk();
	}
	/**
	 * Accept action of the update alert: starts the download flow.
	 */
	private class Onclick implements View.OnClickListener {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			showDownloadDialog();

		}
	}

	/**
	 * Decline action of the update alert: finishes the launch activity instead of continuing.
	 */
	private class Onclick2 implements View.OnClickListener {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			context.finish();

		}
	}

	
	/**
	 * Runs on the thread started by downloadApk(). Without mounted external storage it closes the
	 * progress dialog and shows a notice on the UI thread. Otherwise it streams downloadUrl into
	 * ESH/ESH.apk under the external storage directory in 1 KB reads, sends DOWNLOAD after each
	 * read, and sends message 0 only if end of stream was reached.
	 */
	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			
			
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// 在主线程中显示对话框
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDownloadDialog();
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示");
						builder.setMessage("当前设备无SD卡，数据无法下载");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog, int which) {
								VdsAgent.onClick(this, dialog, which);
								dialog.dismiss();
							}
						});
						if(!(builder instanceof AlertDialog.Builder)){
							builder.show();
						}else{
							VdsAgent.showAlertDialogBuilder(builder);
						}
					}
				});
				
			}else{
			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// getContentLength() returns -1 when the server sends no length.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = null;
				boolean done = false;
				try {
				File file = new File(Environment.getExternalStorageDirectory()+"/ESH/");
				
				if (!file.exists()) {
					// mkdir() creates only the ESH directory itself; its parent is the storage
					// root.
					file.mkdir();
				}
				String apkFile = Environment.getExternalStorageDirectory()+"/ESH/ESH.apk";
				File ApkFile = new File(apkFile);
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Float division before scaling: 51200 of 102400 bytes gives 0.5 * 100 = 50.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					handler.sendEmptyMessage(DOWNLOAD);
					// read() returns -1 at end of stream; a progress message has already been sent
					// for that read. If isInterceptDownload becomes true the loop ends with done
					// still false, so no install message follows.
					if (numread <= 0) {
						done = true;
						break;
					}
					fos.write(buf, 0, numread);
				} while (!isInterceptDownload);
				// Forces the written bytes to storage before the installer reads the file.
				fos.getFD().sync();
				} finally {
					// Streams and connection are released on success and on I/O failure alike.
					if (fos != null) {
						fos.close();
					}
					is.close();
					conn.disconnect();
				}
				if (done) {
					// 下载完成通知安装
					handler.sendEmptyMessage(0);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				onDownloadFailed();
			} catch (IOException e) {
				e.printStackTrace();
				onDownloadFailed();
			}
			}
		}
	};

	/**
	 * Written by the download loop and progress code, read by handler on the main thread.
	 */
	private boolean isInterceptDownload = false;// 是否中断下载
	private int progress = 0;// 下载进度
   /**
    * progress进度，progressBar进度条， messageView1当前百分比显示的textview，messageView2/100显示的textview
    */
	private Handler handler = new Handler() {
		// Main-looper side of the download: message 1 copies progress into the dialog views,
		// message 0 hides the bar and installs.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				messageView1.setText(progress + "%");
				messageView2.setText(progress + "/100");
				break;
			case 0:
				progressBar.setVisibility(View.INVISIBLE);//ProgressBar不可见
				//安装 应用
				installApk();
				break;
			default:
				break;
			}
		}
	};
    /**
     * 下载APK
     */
	private void downloadApk() {
		// A separate thread because the download blocks on network reads.
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}
	
	// 下载完成后自动安装
		private void installApk() {
			// Returns silently if the downloaded file is absent.
			File apkfile = new File(Environment.getExternalStorageDirectory()+"/ESH/ESH.apk");
			if (!apkfile.exists()) {
				return;
			}
			
			GetBroadcast.registerReceiver(context.getApplicationContext());//注册广播接受者
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Opens the APK with the package-archive MIME type so the system installer handles it.
			i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			ischeck = true;
			// Ends the whole process right after the installer activity is started.
			System.exit(0);
			
		}
}
