/*
 * Starts a pull once a vertical drag on the first non-spinner child passes the touch slop at an
 * edge that the child cannot scroll past and that direction allows. While dragging, the child
 * moves by half the finger's travel. On release past 64 dp, the spinner moves to that edge and
 * shows, and the listener hears which edge. It stays shown until setRefreshing(false), and no new
 * pull starts meanwhile.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling list: pulling it down at its top or up at its end (as setDirection allows)
 * far enough shows a spinner at that edge and asks the listener to refresh or load more.
 */
public class SwipyRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
	/**
	 * The edge of the pull in progress, or null; a non-null value makes onInterceptTouchEvent
	 * claim the gesture and onTouchEvent act on it.
	 */
	private SwipyRefreshLayoutDirection pulling;
	private OnRefreshListener listener;
	private ProgressBar spinner;
	private boolean refreshing;
	private float downY;
	private final int touchSlop;
	private final float trigger;

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 64 dp in pixels, e.g. 128 on a density-2 screen.
		trigger = 64 * context.getResources().getDisplayMetrics().density;
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void setColorSchemeResources(int... colorResIds) {
		// Only the first colour is used, as the spinner's tint.
		spinner.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
	}

	public void setDirection(SwipyRefreshLayoutDirection direction) {
		this.direction = direction;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		// Keeps the spinner above the wrapped child, which is added after it.
		spinner.bringToFront();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	private View target() {
		for (int i = 0; i < getChildCount(); i++) {
			// The spinner is added in the constructor, so the wrapped list is the first other
			// child.
			if (getChildAt(i) != spinner) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean allows(SwipyRefreshLayoutDirection edge) {
		return direction == SwipyRefreshLayoutDirection.BOTH || direction == edge;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View target = target();
		if (!isEnabled() || refreshing || target == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// canScrollVertically(-1) being false means the list is at its top, so a downward
				// drag there is a TOP pull.
				if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
					pulling = SwipyRefreshLayoutDirection.TOP;
				} else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
					pulling = SwipyRefreshLayoutDirection.BOTTOM;
				}
				break;
		}
		// Returning true takes the rest of the gesture from the list, so later events reach
		// onTouchEvent.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View target = target();
		if (pulling == null || target == null) {
			return super.onTouchEvent(ev);
		}
		// Measured from the ACTION_DOWN recorded in onInterceptTouchEvent.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				target.setTranslationY(dy / 2);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				target.setTranslationY(0);
				SwipyRefreshLayoutDirection edge = pulling;
				pulling = null;
				// A cancel only resets the list; a release refreshes only beyond the trigger, e.g.
				// more than 128 px on density 2.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > trigger) {
					((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
							| (edge == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
					spinner.requestLayout();
					setRefreshing(true);
					if (listener != null) {
						listener.onRefresh(edge);
					}
				}
				break;
		}
		// Consumes every event of a pull so the list sees none of it.
		return true;
	}
}
