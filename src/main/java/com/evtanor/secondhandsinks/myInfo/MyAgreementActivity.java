/*
 * Shows an agreement page in a BridgeWebView, taking the title and base URL from the launching
 * intent's "title" and "url" extras. Each load carries a terminaltype request header and a "?v="
 * suffix built from StringUtil.getTime(). Only the user-agreement title loads the URL as given;
 * any other title appends "_1_" and the member id when logged in, or 0 when not.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议页面
 * 
 *
 */
public class MyAgreementActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_agreement);
		// JavaScript, DOM storage, database, app cache, zoom and wide viewport are enabled before
		// any page is loaded.
		BridgeWebView tv = (BridgeWebView) findViewById(R.id.agreement);

		// 支持localStorage
		tv.getSettings().setDatabaseEnabled(true);
		tv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		tv.getSettings().setJavaScriptEnabled(true);
		tv.getSettings().setSupportZoom(true);// 设置可以支持缩放
		tv.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		tv.getSettings().setUseWideViewPort(true);
		// 扩大比例的缩放
		tv.getSettings().setLoadWithOverviewMode(true);
		tv.getSettings().setAppCacheEnabled(true);// 设置使用缓存
		tv.getSettings().setDomStorageEnabled(true);// 设置本地存储
		TextView title = (TextView) findViewById(R.id.topbar_title);

		// Both "title" and "url" are read from the extras; title also picks the URL form below.
		Bundle bundle = this.getIntent().getExtras();
		String Agreename = bundle.getString("title");
		String Agreename1 = bundle.getString("url");

		// 发送terminaltype授权值
		Map<String, String> extraHeaders = new HashMap<String, String>();
		try {
			// This header map is passed to every loadUrl call below.
			extraHeaders.put("terminaltype", "TT03");
		} catch (Exception e) {

		}
		Log.e("extraHeaders", "" + extraHeaders);
		
		if (Agreename.equals("用户使用协议")) {
			tv.loadUrl(Agreename1 + "?v=" + StringUtil.getTime(), extraHeaders);
		} else {

			if (SHSApplication.getInstance().getLogin()) { 

				// 登录后调用
				tv.loadUrl(Agreename1
						+ "_1_"
						+ SHSApplication.getInstance().getUserId_2()
						+ "?v=" + StringUtil.getTime(), extraHeaders);
				// 未登录调用
			} else {

				// Not logged in: a base URL B becomes B + "_1_0?v=" + the time value.
				tv.loadUrl(Agreename1 + "_1_" + 0 + "?v=" + StringUtil.getTime(), extraHeaders);

			}
		}

		title.setText(Agreename);
		tv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置网页自适应
		WebChromeClient wvcc = new WebChromeClient();
		// The chrome client is installed through VdsAgent rather than directly; the plain
		// WebViewClient keeps link navigation inside this view.
		VdsAgent.setWebChromeClient(tv, wvcc);
		tv.setWebViewClient(new WebViewClient() {
		});
	}
}
