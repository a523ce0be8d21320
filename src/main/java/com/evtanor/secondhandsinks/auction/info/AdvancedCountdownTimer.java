package com.evtanor.secondhandsinks.auction.info;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread: onTick every countDownInterval with the time left and the percent of
 * the total already passed, then onFinish. cancel() stops it; start() (again) runs it from the full time.
 */
public abstract class AdvancedCountdownTimer {
	private final long millisInFuture;
	private final long countDownInterval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long stopTime;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = stopTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				onFinish();
				return;
			}
			onTick(left, millisInFuture <= 0 ? 100 : (int) ((millisInFuture - left) * 100 / millisInFuture));
			handler.postDelayed(this, Math.min(left, countDownInterval));
		}
	};

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public final void cancel() {
		handler.removeCallbacks(tick);
	}

	public synchronized final AdvancedCountdownTimer start() {
		cancel();
		stopTime = SystemClock.elapsedRealtime() + millisInFuture;
		handler.post(tick);
		return this;
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
