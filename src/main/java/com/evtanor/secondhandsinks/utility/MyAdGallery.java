/*
 * A Gallery that pages through either URLs, loaded with ImageLoader, or drawable ids; urls wins
 * when both are given. startnew stores the sources, rebuilds the dot row and installs the adapter
 * and listeners. start does the same and then schedules next, which advances the selection and
 * reposts itself every switchTime ms until the view leaves its window. Any selection change, by
 * swipe or timer, repaints the dots, and taps pass the position to MyOnItemClickListener.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The banner carousel: shows the given pictures (URLs, or drawable ids), marks the shown one in a
 * row of dots, switches on its own every switchTime ms (start) and tells a tap's index.
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private String[] urls;
	private int[] ids;
	private LinearLayout ovalLayout;
	private int focusedId, normalId, switchTime;
	private MyOnItemClickListener listener;
	private final Handler handler = new Handler();
	/**
	 * Reposts itself on every run, even with a single picture, so the timer keeps going until
	 * removeCallbacks. It reads switchTime at run time, so a later startnew changes the interval.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (count() > 1) {
				// Wraps around, e.g. with 3 pictures: 0, 1, 2, 0.
				setSelection((getSelectedItemPosition() + 1) % count());
			}
			handler.postDelayed(this, switchTime);
		}
	};

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(Context context, String[] mris, int[] imgIds, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId) {
		startnew(context, mris, imgIds, switchTime, ovalLayout, focusedId, normalId);
		// Any earlier schedule is removed first, so calling start again keeps a single timer; a
		// switchTime of 0 or less leaves it stopped.
		handler.removeCallbacks(next);
		if (switchTime > 0) {
			handler.postDelayed(next, switchTime);
		}
	}

	/** Like start, without switching on its own (the pictures of one machine). */
	public void startnew(Context context, String[] mris, int[] imgIds, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId) {
		this.urls = mris;
		this.ids = imgIds;
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			for (int i = 0; i < count(); i++) {
				ImageView dot = new ImageView(context);
				// One dot per picture, with the first marked focused to match the gallery's
				// starting position 0.
				dot.setImageResource(i == 0 ? focusedId : normalId);
				dot.setPadding(4, 0, 4, 0);
				ovalLayout.addView(dot);
			}
		}
		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.listener = listener;
	}

	private int count() {
		// urls takes precedence over ids; with neither, the gallery is empty.
		return urls != null ? urls.length : ids != null ? ids.length : 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (ovalLayout != null) {
			for (int i = 0; i < ovalLayout.getChildCount(); i++) {
				((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so the handler no longer switches pictures on a view that has left its
		// window.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	private class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return count();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a passed-in ImageView when there is one.
			ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (urls != null) {
				ImageLoader.getInstance().displayImage(urls[position], imageView);
			} else {
				imageView.setImageResource(ids[position]);
			}
			return imageView;
		}
	}
}
