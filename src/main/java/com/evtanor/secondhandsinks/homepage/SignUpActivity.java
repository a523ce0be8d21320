/*
 * Shows a sign-up page in a JavaScript-enabled web view and lets page script call back into the
 * app through an object registered under the name AndroidWebView. A v parameter from
 * StringUtil.getTime() is appended to the page address on every load. When the page calls
 * showInfoFromJs, the app opens the auction hall screen and closes this one.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.StringUtil;

public class SignUpActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signup_new);

		BridgeWebView webView=(BridgeWebView) findViewById(R.id.agreement);

		WebSettings websettings = webView.getSettings();
		websettings.setDomStorageEnabled(true);
		websettings.setDatabaseEnabled(true);
		websettings.setJavaScriptEnabled(true);
		webView.loadUrl("https://m.usedequipment.example/Member/MemberEnterWebApp?entertype=2&v="+ StringUtil.getTime());
		// Page script must use the name AndroidWebView, and only methods marked
		// @JavascriptInterface are reachable from it.
		webView.addJavascriptInterface(new  SignUpActivity.JsInterface(this), "AndroidWebView");

		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放控件
		// A wide viewport combined with overview mode scales the page to fit the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		//跟踪web行为
		if(!(webView instanceof WebView)){
			webView.setWebChromeClient(new WebChromeClient());
		}else {
			VdsAgent.setWebChromeClient((WebView)webView,new WebChromeClient());
			
		}
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
	}

	/**
	 * Callback target for page script; showInfoFromJs ignores its name argument, starts
	 * ActionHallActivity and finishes this screen so back does not return to the form.
	 */
	private class JsInterface {
		private Context mContext;
		public JsInterface(Context context) { mContext = context;
		}

		@JavascriptInterface
		public void showInfoFromJs(String name) { Intent intent = new Intent(SignUpActivity.this,
				ActionHallActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public void sendInfoToJs(View view){
	}
}
