// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): a plain WebView; the app calls no bridge member.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
