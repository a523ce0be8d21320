/*
 * Ticker variant whose makeView takes the parent's text view and changes it to 12sp grey. It is
 * called from the parent constructor's setFactory, so it must not rely on fields of this subclass.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** The second home ticker (the news line): the same scrolling, in smaller grey text. */
public class AutoVerticalScrollTextViewO extends AutoVerticalScrollTextView {

	public AutoVerticalScrollTextViewO(Context context) {
		super(context);
	}

	public AutoVerticalScrollTextViewO(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View makeView() {
		TextView textView = (TextView) super.makeView();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTextColor(Color.GRAY);
		return textView;
	}
}
