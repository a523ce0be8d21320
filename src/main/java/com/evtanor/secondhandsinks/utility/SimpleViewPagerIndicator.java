/*
 * Places one equal-width title view per tab and draws a bar one tab wide along the bottom edge.
 * scroll takes a page index and fraction, moves the bar's left edge to match, and redraws.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

/** A row of tab titles over a ViewPager with a bar under the current tab that follows the paging. */
public class SimpleViewPagerIndicator extends LinearLayout {

	private final Paint paint = new Paint();
	private int tabCount;
	private float offset;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(getResources().getColor(R.color.orange));
	}

	public void setTitles(String[] titles) {
		removeAllViews();
		tabCount = titles.length;
		for (String title : titles) {
			TextView tv = new TextView(getContext());
			tv.setText(title);
			tv.setGravity(Gravity.CENTER);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void scroll(int position, float positionOffset) {
		// With 3 tabs in 900 px, position 1 and offset 0.5 give a left edge of 450 px; Math.max
		// avoids dividing by zero before setTitles.
		offset = (position + positionOffset) * getWidth() / Math.max(tabCount, 1);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the bar over the titles.
		super.dispatchDraw(canvas);
		if (tabCount > 0) {
			// A bar 3 dp high, converted to pixels by the screen density.
			float height = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(offset, getHeight() - height, offset + getWidth() / (float) tabCount, getHeight(), paint);
		}
	}
}
