// Stand-in for android-wheel's WheelView (kankan.wheel.widget): a wheel picker that shows the adapter's items around the current one and turns on drag and fling.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private ArrayWheelAdapter<?> viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	private float offset;
	private float lastY;
	private int lastScrollY;
	private boolean touching;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		offset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (index < 0 || index >= itemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float middle = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - h / 2f, getWidth(), middle - h / 2f, paint);
		canvas.drawLine(0, middle + h / 2f, getWidth(), middle + h / 2f, paint);
		float textMiddle = (paint.ascent() + paint.descent()) / 2;
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < itemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, middle + i * h + offset - textMiddle, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			velocityTracker.computeCurrentVelocity(1000);
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -100000, 100000);
			velocityTracker.recycle();
			velocityTracker = null;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollBy(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			invalidate();
		} else if (!touching && offset != 0) {
			offset = 0;
			invalidate();
		}
	}

	// Moves the items by dy pixels: dragging down brings the items above the current one to the middle.
	private void scrollBy(float dy) {
		int h = itemHeight();
		offset += dy;
		int target = currentItem - Math.round(offset / h);
		int index = Math.max(0, Math.min(target, itemsCount() - 1));
		offset -= (currentItem - index) * h;
		if (index != target) {
			offset = 0;
			scroller.forceFinished(true);
		}
		setCurrentItem(index);
		invalidate();
	}
}
