/*
 * Builds 500 ms vertical slides measured in the view's own height: moveToViewBottom moves from 0
 * to 1, down by its full height out of place, and moveToViewLocation moves from 1 back to 0.
 */
package com.evtanor.secondhandsinks.utility;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a view down out of its place, or back up into it. */
public class AnimationUtil {

	public static TranslateAnimation moveToViewBottom() {
		return slide(0.0f, 1.0f);
	}

	public static TranslateAnimation moveToViewLocation() {
		return slide(1.0f, 0.0f);
	}

	private static TranslateAnimation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}
}
