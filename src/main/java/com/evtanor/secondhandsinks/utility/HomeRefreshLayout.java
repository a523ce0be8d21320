package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The home page's pull-to-refresh frame, with the HomeRefreshHeader as its header. */
public class HomeRefreshLayout extends PtrFrameLayout {

	public HomeRefreshLayout(Context context) {
		this(context, null);
	}

	public HomeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		HomeRefreshHeader header = new HomeRefreshHeader(context);
		setHeaderView(header);
		addPtrUIHandler(header);
	}
}
