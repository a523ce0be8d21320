package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.view.View;

/** The choice list for long lists (models): the same popup, half the screen high, scrolling. */
public class MyPopupWindowTwo extends MyPopupWindow {

	public MyPopupWindowTwo(Context context, View.OnClickListener itemsOnClick, String title) {
		super(context, itemsOnClick, title);
		setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
	}
}
