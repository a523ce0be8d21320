/*
 * Shows a web page in a BridgeWebView, taking the title, URL and the isArticleUrl flag from the
 * launching intent's extras. onCreate first configures the WebView, then builds the request URL
 * and loads it with an extra "terminaltype" header. It then attaches the JS bridge, zoom settings,
 * chrome client, download listener and navigation client. A broadcast receiver for action
 * "dvisorya" is registered in onCreate, reloads the page when it fires, and is unregistered in
 * onDestroy. Both the hardware back key and the top-bar back button broadcast action "dvisory" and
 * then finish the activity.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView页面
 */
public class BannerUrlActivity extends BasicActivity{
	
	private TextView topbar_title;
	private BridgeWebView webView;
	private ImageButton btn_share;//分享按钮
	private String title,url;
	private Integer isArticleUrl;
	private static final String TAG = "BannerUrlActivity";
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvisory);
		
		// getExtras() must be non-null here or onCreate throws; a missing "isArticleUrl" key gives
		// getInt's default 0, so the boxed field is never null and falls to the else branch below.
		title = getIntent().getExtras().getString("title");
		url = getIntent().getExtras().getString("url");
		isArticleUrl=getIntent().getExtras().getInt("isArticleUrl");
		
		
		topbar_title=(TextView)findViewById(R.id.topbar_title);
		topbar_title.setText(title);
		btn_share=(ImageButton)findViewById(R.id.btn_share);
		// The share button stays hidden for every page shown here.
		btn_share.setVisibility(View.GONE);
		
		webView=(BridgeWebView) findViewById(R.id.agreement);
		//与js交互
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		//支持js
		webView.getSettings().setJavaScriptEnabled(true);
		//设置安卓消息头

		Map<String, String> extraHeaders = new HashMap<String, String>();
		// These headers go only with the explicit loadUrl calls in this class, not with links
		// followed later inside the page.
		try {
			extraHeaders.put("terminaltype", "TT03");
		} catch (Exception e) {

		}
		Log.e("extraHeaders", ""+extraHeaders);
		
		//支持https
		if (Build.VERSION.SDK_INT > 19)
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		if (Build.VERSION.SDK_INT >= 21) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		// Article URLs get "_1_", the user id (0 when logged out), "_" and StringUtil.getTime()
		// appended; e.g. url "page" with user id 42 loads "page_1_42_" followed by the time
		// string.
		if(isArticleUrl==1){
			if(SHSApplication.getInstance().getLogin()== true){
				webView.loadUrl(url+"_1_"+SHSApplication.getInstance().getUserId_2()+"_"+StringUtil.getTime(),extraHeaders);
			}else{
				webView.loadUrl(url+"_1_"+0+"_"+StringUtil.getTime(),extraHeaders);
			}
		}else{
			// Non-article pages get the time string as a "v" query parameter; the log line below
			// calls getTime() again, so its value can differ from the one actually loaded.
			webView.loadUrl(url + "?v=" + StringUtil.getTime(),extraHeaders);
			Log.e("urlurl",url + "?v=" + StringUtil.getTime());
		}
		// Page script reaches JsInterface under the name "AndroidWebView"; only its
		// @JavascriptInterface methods are callable from the page.
		webView.addJavascriptInterface(new BannerUrlActivity.JsInterface(BannerUrlActivity.this), "AndroidWebView");
		
		//支持缩放
		webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // 将图片调整到适合webView的大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        WebChromeClient client = new WebChromeClient();
		if(webView instanceof WebView) {
			VdsAgent.setWebChromeClient((WebView)webView,client);
		} else {
			webView.setWebChromeClient(client);
		}
        // Downloads are not handled in the WebView; the URL is handed to whichever app answers
        // ACTION_VIEW, and startActivity throws ActivityNotFoundException if none does.
        webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Log.i(TAG,url);
				Uri uri = Uri.parse(url);
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
			}
		});
		webView.setWebViewClient(new MyWebViewClient(){
		});
		//注册广播接收器，收到广播后重新加载页面
		IntentFilter filter1 = new IntentFilter();
		// The receiver listens for "dvisorya", while this activity's own back handling sends
		// "dvisory".
		filter1.addAction("dvisorya");//只有持有相同的action的接受者才能接收此广播
        registerReceiver(broadcastReceiver, filter1);
     
	}
	
	//广播接收器，收到后重新加载页面
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//支持https
			if (Build.VERSION.SDK_INT > 19)
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			if (Build.VERSION.SDK_INT >= 21) {
				android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			}

			Map<String, String> extraHeaders = new HashMap<String, String>();
			try {
				extraHeaders.put("terminaltype", "TT03");
			} catch (Exception e) {

			}
			if(isArticleUrl.intValue() == 1){
				webView.loadUrl(url+"_1_"+SHSApplication.getInstance().getUserId_2()+"_"+StringUtil.getTime(),extraHeaders);
			}else{
				webView.loadUrl(url,extraHeaders);
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; skipping it leaks the receiver along with this
		// activity.
		unregisterReceiver(broadcastReceiver);
	}

	public void sendInfoToJs(View v) {
	}

	/**
	 * Links starting with "tel:" go to an external ACTION_VIEW handler; every other URL is loaded
	 * in the same view, and returning true stops the WebView's default handling.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}
	

	private class JsInterface {
		private Context mContext;
		public JsInterface(Context context) {
			mContext = context;
		}
		@JavascriptInterface
		public void showInfoFromJs(String name) {
			// Any call from the page opens LoginActivity, whatever name string it passes.
			Intent intent = new Intent(BannerUrlActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent();
			intent.setAction("dvisory");//action与接收器相同
			sendBroadcast(intent);
			
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	/**
	 * The top-bar back button follows the same broadcast-then-finish sequence as the hardware back
	 * key.
	 */
	@Override
	public void onClickBackBtn(View v) {
		Intent intent = new Intent();
		intent.setAction("dvisory");//action与接收器相同
		sendBroadcast(intent);
		finish();
	}

}
