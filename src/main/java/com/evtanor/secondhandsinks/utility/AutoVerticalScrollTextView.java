/*
 * A TextSwitcher whose two child views come from makeView as single-line, vertically centred 14sp
 * text. next only installs fresh animations: the incoming view slides from one height below into
 * place and the outgoing one slides to one height above. The setText call that follows is what
 * actually scrolls.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/** A one-line ticker: after next(), the following setText scrolls the new line up into place. */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFactory builds both child views at once through makeView, so a subclass's makeView
		// already runs during this constructor.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return textView;
	}

	public void next() {
		setInAnimation(slide(1.0f, 0.0f));
		setOutAnimation(slide(0.0f, -1.0f));
	}

	private Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}
}
