/*
 * Forwards each scroll change to two optional listeners. One gets the new vertical offset; the
 * other gets whether the bottom is reached, meaning the offset plus the visible height covers the
 * first child's measured height.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports its scroll position and whether it has reached the bottom. */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	private OnScrollListener onScrollListener;
	private OnScrollToBottomListener onScrollToBottomListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		this.onScrollToBottomListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
		if (onScrollToBottomListener != null && getChildCount() > 0) {
			// For example, with a 2000 px child and an 800 px view, isBottom is true at t = 1200
			// and false at 1199. It is reported on every change, not only once.
			onScrollToBottomListener.onScrollBottomListener(t + getHeight() >= getChildAt(0).getMeasuredHeight());
		}
	}
}
