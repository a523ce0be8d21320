/*
 * Shows a web page in a screen whose top-bar title and address come from the starting intent. The
 * first load and every link the user follows are sent with an added "v=" parameter holding the
 * value of StringUtil.getTime().
 */
package com.evtanor.secondhandsinks.auction.day;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.StringUtil;

public class AuctionDayWedActivity extends BasicActivity{

	public WebView webView;
	private TextView topbar_title;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_sm);
		// The starting intent must carry extras; without them getExtras() returns null and this
		// line throws.
		title = getIntent().getExtras().getString("title");
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setText(title);
		
		url = getIntent().getExtras().getString("url");
		initWeb();
	}
	
	/**
	 * 初始化web
	 */
	private void initWeb() {
		webView = (WebView) findViewById(R.id.webView);
        // Example: url "a/b" loads as "a/b?v=" plus the time value.
        webView.loadUrl(url+"?v="+StringUtil.getTime());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Returning true stops the WebView loading the link itself, so every followed link
            	// also gets a "v=" parameter.
            	view.loadUrl(url + (url.contains("?") ? "&" : "?") + "v=" + StringUtil.getTime());
                return true;
            }
        });        
	}
}
