/*
 * Shows one news or article page in a BridgeWebView, offers a share action for it, and reloads it
 * whenever a "dvisorya" broadcast arrives. onCreate copies intent extras into fields that the
 * share listener and the broadcast receiver reuse later, so those extras must be present at
 * launch. Every page load sends headers with the push client id and the user id, or "0" when
 * logged out. Leaving through the back button or the back key sends "dvisory" and "homeone"
 * broadcasts before finishing. A JavaScript bridge lets the page open LoginActivity.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.ShareUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DvisoryActivity extends BasicActivity {
	/**
	 * These fields are set once from intent extras. newlog chooses between the Article and News
	 * URL families, with "0" selecting Article.
	 */
	private String id,title,image,newlog;
	private ImageButton btn_share;
	private BridgeWebView webView;
	private TextView topbar_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dvisory);
		// The launching intent must carry extras, and newlog must be non-null, because later code
		// calls equals on it without a check.
		id = this.getIntent().getExtras().getString("id");
		title = this.getIntent().getExtras().getString("title");
		image = this.getIntent().getExtras().getString("image");
		newlog = this.getIntent().getExtras().getString("newlog");
		topbar_title = (TextView) this.findViewById(R.id.topbar_title);
		// The bar shows the separate "titletrue" extra, while the title field is used only to
		// build the share text.
		topbar_title.setText(this.getIntent().getExtras().getString("titletrue"));
		btn_share = (ImageButton) this.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
            @Instrumented
            public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(newlog.equals("0")){
					String titletrue="【示例资讯】"+title;
					String titleUrl = "http://m.shop.example/Article/Detail/"+id;
					String text=title+"http://m.shop.example/Article/Detail/"+id;
					String imageUrl=image;
					String url="http://m.shop.example/Article/Detail/"+id;
					String comment="示例交易平台";
					String site="示例交易平台";
					String siteUrl="http://m.shop.example/Article/Detail/"+id;
					ShareUtil.showShare(DvisoryActivity.this, titletrue, titleUrl, text, imageUrl, url, comment, site, siteUrl);
				}else{
					String titletrue="【示例资讯】"+title;
					String titleUrl = "http://m.shop.example/News/Detail/"+id;
					String text=title+"http://m.shop.example/News/Detail/"+id;
					String imageUrl=image;
					String url="http://m.shop.example/News/Detail/"+id;
					String comment="示例交易平台";
					String site="示例交易平台";
					String siteUrl="http://m.shop.example/News/Detail/"+id;
					ShareUtil.showShare(DvisoryActivity.this, titletrue, titleUrl, text, imageUrl, url, comment, site, siteUrl);
				}
			}
		});
		webView = (BridgeWebView)findViewById(R.id.agreement);   
		   
		   // Storage and JavaScript are switched on before the first loadUrl, so the page's
		   // scripts can run on that first load.
		   webView.getSettings().setDomStorageEnabled(true);
		   webView.getSettings().setDatabaseEnabled(true);
		   webView.getSettings().setJavaScriptEnabled(true);
		   //  添加请求的请求头
		   Map<String, String> extraHeaders = new HashMap<String, String>();
		   // Any exception here is swallowed. The page still loads with whichever headers were
		   // added before the failure.
		   try {
			  String cid = PushManager.getInstance().getClientid(this);
			  extraHeaders.put("terminalType", "TT03");
			  extraHeaders.put("identification", cid);
			  // A logged-in user is identified by getUserId_2(). Otherwise createUserId is sent as
			  // "0".
			  if(SHSApplication.getInstance().getLogin()==true) {
				  extraHeaders.put("createUserId", SHSApplication.getInstance().getUserId_2());
			  }else{
				  String createUserId ="0";
				  extraHeaders.put("createUserId", createUserId);
			  }
		   }catch (Exception e){

		   }
		Log.e("extraHeaders",""+extraHeaders);
			// This relaxes mixed-content blocking. The SDK check keeps the call off older API
			// levels.
			if (Build.VERSION.SDK_INT > 19) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			if (Build.VERSION.SDK_INT >= 21) {
				// The WebView keeps cookies set by domains other than the page's own.
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			}
			// URLs end in "_1_" followed by the user id or 0. News URLs also append "_" and
			// StringUtil.getTime(). For example, id 42 logged out becomes News/Detail/42_1_0_
			// followed by that time value.
			if(newlog.equals("0")){//0为旧接口
				if(SHSApplication.getInstance().getLogin()==true) {
					webView.loadUrl("http://m.shop.example/Article/Detail/"+id+"_1_"+SHSApplication.getInstance().getUserId_2()+"",extraHeaders);
				}else{
					webView.loadUrl("http://m.shop.example/Article/Detail/"+id+"_1_0",extraHeaders);
				}
				Log.e("webview","http://m.shop.example/Article/Detail/"+id+"_1_0");
			}else {
				if(SHSApplication.getInstance().getLogin()==true) {
					webView.loadUrl("http://m.shop.example/News/Detail/"+id+"_1_"+SHSApplication.getInstance().getUserId_2()+"_"+ StringUtil.getTime(), extraHeaders);
					Log.e("webview","http://m.shop.example/News/Detail/"+id+"_1_"+SHSApplication.getInstance().getUserId_2()+"_"+ StringUtil.getTime());
				}else{
					webView.loadUrl("http://m.shop.example/News/Detail/"+id+"_1_0_"+StringUtil.getTime(), extraHeaders);
					Log.e("webview","http://m.shop.example/News/Detail/"+id+"_1_0_"+StringUtil.getTime());
				}
			}
		   // Page scripts can reach JsInterface as the global AndroidWebView object, for example
		   // AndroidWebView.showInfoFromJs(...).
		   webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
	       webView.getSettings().setSupportZoom(true); //支持缩放  
	       webView.getSettings().setBuiltInZoomControls(true);
           webView.getSettings().setUseWideViewPort(true);  
	       webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕  
	       webView.getSettings().setLoadWithOverviewMode(true);  
		   // Setting any WebViewClient, even an empty one, keeps link navigation inside this
		   // WebView instead of passing it to an external browser.
		   webView.setWebViewClient(new WebViewClient() {
		   });
		   
		   // The "dvisorya" registration is undone in onDestroy. Each onCreate registration must
		   // therefore be paired with exactly one onDestroy, or unregisterReceiver fails.
		   IntentFilter intentFilters = new IntentFilter();  
	       intentFilters.addAction("dvisorya");
	       DvisoryActivity.this.registerReceiver(broadcastReceiver, intentFilters); 
	        
		}
	@Override
	protected void onDestroy() {
		// 注销在onCreate中注册的广播接收器
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	@Override
	public void onClickBackBtn(View v) {
	       // Sends "dvisory" and then "homeone" before finishing, so listening screens learn that
	       // this page closed. dispatchKeyEvent repeats the same steps for the hardware back key.
	       Intent intent = new Intent();
	       intent.setAction("dvisory");
	       // 发送一个广播到BroadcastReceiver
	       DvisoryActivity.this.sendBroadcast(intent);
			Intent intentss = new Intent();
			intentss.setAction("homeone");
			// 发送一个广播到BroadcastReceiver
			DvisoryActivity.this.sendBroadcast(intentss);
	       DvisoryActivity.this.finish();
	}
	/**
	 * Reloads the page with the same URL and header rules as onCreate. Because the login state is
	 * read again and News URLs get a fresh getTime() suffix, a login made elsewhere shows up in
	 * the reloaded page.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(android.content.Context arg0, Intent arg1) {
			//4.4之上版本
			if(Build.VERSION.SDK_INT > 19){
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			if(Build.VERSION.SDK_INT >= 21) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			}
			//  添加请求的请求头
			Map<String, String> extraHeaders = new HashMap<String, String>();
			try {
				String cid = PushManager.getInstance().getClientid(DvisoryActivity.this);
				extraHeaders.put("terminalType", "TT03");
				extraHeaders.put("identification", cid);
				if(SHSApplication.getInstance().getLogin()==true) {
					extraHeaders.put("createUserId", SHSApplication.getInstance().getUserId_2());
				}else{
					String createUserId ="0";
					extraHeaders.put("createUserId", createUserId);
				}
			}catch (Exception e){

			}
			if(newlog.equals("0")){//0为旧接口
				if(SHSApplication.getInstance().getLogin()==true) {
					webView.loadUrl("http://m.shop.example/Article/Detail/"+id+"_1_"+ SHSApplication.getInstance().getUserId_2()+"",extraHeaders);
				}else{
					webView.loadUrl("http://m.shop.example/Article/Detail/"+id+"_1_0",extraHeaders);
				}
			}else {
				if(SHSApplication.getInstance().getLogin()==true) {
					webView.loadUrl("http://m.shop.example/News/Detail/"+id+"_1_"+ SHSApplication.getInstance().getUserId_2()+"_"+ StringUtil.getTime(),extraHeaders);
				}else{
					webView.loadUrl("http://m.shop.example/News/Detail/"+id+"_1_0_"+ StringUtil.getTime(),extraHeaders);
				}
			}
		}
	};

	 @Override  
	 public boolean dispatchKeyEvent(KeyEvent event) {  
	        // Only the ACTION_DOWN of KEYCODE_BACK is consumed. Returning true skips the default
	        // back handling, so the broadcasts always go out before finish. Every other key or
	        // action falls through to super.
	        if(event.getAction() == KeyEvent.ACTION_DOWN){  
	            switch(event.getKeyCode()){  
	                case KeyEvent.KEYCODE_BACK:  
	                    // 创建一个Intent  
	                    Intent intent = new Intent();  
	                    // 设置Intent的Action属性  
	                    intent.setAction("dvisory");  
	                    // 发送一个广播到BroadcastReceiver  
	                    DvisoryActivity.this.sendBroadcast(intent);
				Intent intentss = new Intent();
				intentss.setAction("homeone");
				// 发送一个广播到BroadcastReceiver
						DvisoryActivity.this.sendBroadcast(intentss);
	                    DvisoryActivity.this.finish();
	                    return true;//返回真表示返回键被屏蔽掉  
	            }  
	              
	        }  
	          
	        return super.dispatchKeyEvent(event);  
	    }
	    
	 //js端调用java代码 start  
	 private class JsInterface {  
	        private Context mContext;  
	          
	        public JsInterface(Context context) {  
	            mContext = context;  
	        }  
	          
	        /**
	         * Opens LoginActivity whatever string the page passes in.
	         */
	        @JavascriptInterface
			public void showInfoFromJs(String name) {
				Intent sudent = new Intent(DvisoryActivity.this, LoginActivity.class);
				startActivity(sudent);
	    	}  
	    }  
	      
	  public void sendInfoToJs(View view) {  
	  }  
}
