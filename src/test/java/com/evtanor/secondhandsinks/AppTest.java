package com.evtanor.secondhandsinks;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.launch.GuideActivity;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.utility.UtilsTimeFive;
import com.evtanor.secondhandsinks.utility.UtilsTimeThree;
import com.yolanda.nohttp.rest.RequestQueue;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;
import org.xutils.http.request.UriRequestFactory;

import backend.Backend;
import backend.Json;
import backend.Routes;

/** Base of the app's tests: the backend stand-in runs and is reset before each test; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The screens launch() went through, by class name. */
	protected final List<String> screens = new ArrayList<>();

	@Before
	public void startBackend() {
		Backend.start();
		Backend.reset();
		// a new process on a device; here the click timers' statics outlive a test
		clearClickGuards();
		UriRequestFactory.registerDefaultTrackerClass(Sent.class);
		Sent.test.incrementAndGet();
		Sent.open.set(0);
	}

	/** Lets the test's requests be answered and handled in this test: an answer that comes later lands on the main
	 *  looper of the next test, on views of this one. */
	@After
	public void answerTheTestsRequests() {
		waitQuiet();
	}

	/** Counts the app's xUtils requests of this test that are sent and not finished. xUtils tells a request's tracker
	 *  onWaiting and, after the callbacks, onFinished, both on the main looper; so while the looper is idle and the
	 *  count is 0, every request sent so far has been answered and handled. */
	public static class Sent implements RequestTracker {
		static final AtomicInteger test = new AtomicInteger(), open = new AtomicInteger();
		private final int of = test.get();

		private void count(int n) {
			if (of == test.get()) open.addAndGet(n);
		}

		public void onWaiting(RequestParams params) {
			count(1);
		}

		public void onFinished(UriRequest request) {
			count(-1);
		}

		public void onStart(RequestParams params) {
		}

		public void onRequestCreated(UriRequest request) {
		}

		public void onCache(UriRequest request, Object result) {
		}

		public void onSuccess(UriRequest request, Object result) {
		}

		public void onCancelled(UriRequest request) {
		}

		public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {
		}
	}

	/** Until StartEndpoints.register(), the backend refuses every login (密码错误) and keeps how the last one came: method and form. */
	protected static AtomicReference<String> refuseLogins() {
		AtomicReference<String> sent = new AtomicReference<>();
		Routes.add("/api/Member/Login", req -> {
			sent.set(req.method + " " + req.body());
			JSONObject wrong = Json.fail("密码错误");
			wrong.put("data", "");
			return wrong;
		});
		return sent;
	}

	/** Logs the seeded member with this phone in, stored as LoginActivity stores a login. */
	protected void login(String phone) {
		JSONObject m = null;
		for (Object row : Backend.store().table("members"))
			if (phone.equals(((JSONObject) row).getString("logName"))) m = (JSONObject) row;
		assertNotNull("no member " + phone, m);
		SHSApplication app = SHSApplication.getInstance();
		app.setUserId(m.getString("id"));
		app.setVerifyComBindTel(m.getString("verifyComBindTel"));
		app.setVerifyEmail(m.getString("verifyEmail"));
		PreferencesUtil pu = new PreferencesUtil(app);
		pu.Write("GroupUserInfo", "verifyIdcard", m.getString("verifyIdcard"));
		pu.Write("GroupUserInfo", "ComOrPerson", m.getString("comOrPerson"));
		pu.Write("GroupUserInfo", "busContactPer", m.getString("busContactPer"));
		pu.Write("GroupUserInfo", "busContactTel", m.getString("busContactTel"));
		pu.Write("GroupUserInfo", "accessKeySecret", m.getString("accessKeySecret"));
		app.setUserName(phone);
		app.setClientId(m.getString("clientID"));
		app.setLogin(true);
		app.setPassword(m.getString("password"));
		app.setUserNameLog(m.getString("userNameLog"));
		app.setName(m.getString("name"));
		app.setComName(m.getString("comName"));
		app.setShengId(m.getString("areaProvince"));
		app.setShiId(m.getString("areaCity"));
		app.setXianId(m.getString("areaConty"));
		app.setComOrPerson(m.getString("comOrPerson"));
		app.setBusContactPer(m.getString("busContactPer"));
		app.setTelLog(m.getString("telLog"));
		app.setBusContactTel(m.getString("busContactTel"));
	}

	/** Creates, starts and resumes the activity (intent may be null), then lets the network answer. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper (its clock included) and lets background HTTP answer until done, or fails after 60 s
	 *  (real time: Robolectric fakes System.currentTimeMillis in tests). */
	protected void waitFor(BooleanSupplier done) {
		waitFor(done, () -> "");
	}

	private void waitFor(BooleanSupplier done, Supplier<String> what) {
		Instant end = Instant.now().plusSeconds(60);
		while (!done.getAsBoolean()) {
			if (Instant.now().isAfter(end)) throw new AssertionError("timed out waiting " + what.get());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until every request the app has sent (xUtils, afinal, NoHttp) is answered and handled, and nothing is
	 *  due on the main looper: for a screen that sends one request more than once, or one whose answer sends the
	 *  next. (afinal and NoHttp count a request until its answer is posted to the looper.) */
	protected void waitQuiet() {
		waitFor(() -> Sent.open.get() == 0 && FinalHttp.open.get() == 0 && RequestQueue.open.get() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Waits until the stand-in has answered path count times and the app has handled those answers (as waitQuiet).
	 *  For an answer that shows nothing to wait on. */
	protected void waitAnswered(String path, int count) {
		waitFor(() -> Backend.answered(path) >= count);
		waitQuiet();
	}

	/** The activity that from starts next, created and resumed. */
	protected Activity next(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the launcher activity of the manifest and follows the screens the app starts (the guide's start button
	 *  clicked) until the main screen shows. */
	protected SecondHandSinksActivity launch() {
		Intent intent = SHSApplication.getInstance().getPackageManager().getLaunchIntentForPackage(SHSApplication.getInstance().getPackageName());
		assertNotNull("no launcher activity", intent);
		Activity a;
		try {
			a = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		screens.add(a.getClass().getName());
		while (!(a instanceof SecondHandSinksActivity)) {
			if (a instanceof GuideActivity) {
				ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				click(a.findViewById(R.id.iv_start_activity));
			}
			a = next(a);
			screens.add(a.getClass().getName());
		}
		return (SecondHandSinksActivity) a;
	}

	/** The texts of the activity's visible views, one a line. */
	protected String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	protected String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (!view.isShown()) return "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	protected void click(View view) {
		assertNotNull("nothing to click", view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view as a finger would: once it, and each view it sits in, is shown with a size; scrolled onto the
	 *  screen as a user scrolls to it (by the scroll views and lists it sits in) and on screen, pages settled; and
	 *  as a tap after the wait of the handlers that drop a tap soon after the last one (isFastClick of
	 *  SHSApplication, UtilsTimeFive, UtilsTimeThree: 2, 5, 3 s of real time). */
	protected void tap(View view) {
		assertNotNull("nothing to tap", view);
		tapRow(() -> view);
	}

	/** Taps the view that find gives, found again on each try: a view of a list's row, where the list builds its rows
	 *  again on each answer of its loads (removeAllViews) and a row found before the last answer is thrown away. */
	protected void tapRow(Supplier<View> find) {
		View[] found = {null}, hidden = {null};
		waitFor(() -> {
			View view = found[0] = find.get();
			if (view == null) return false;
			for (hidden[0] = view; hidden[0] != null; hidden[0] = hidden[0].getParent() instanceof View ? (View) hidden[0].getParent() : null) {
				if (!hidden[0].isShown() || hidden[0].getWidth() == 0 || hidden[0].getHeight() == 0) return false;
				hidden[0].computeScroll(); // a frame of a pager's or scroll's animation, as drawing runs it on a device
			}
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			Rect seen = new Rect();
			return view.getGlobalVisibleRect(seen) && !seen.isEmpty();
		}, () -> found[0] == null ? "for a view to tap" : "to tap " + found[0] + (hidden[0] == null ? ": off screen" : ": not shown with a size: " + hidden[0]));
		View view = found[0];
		clearClickGuards();
		if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) { // a list's row: its item click
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int row = list.getPositionForView(view);
			list.performItemClick(view, row, list.getItemIdAtPosition(row));
			shadowOf(Looper.getMainLooper()).idle();
		} else click(view);
	}

	private static void clearClickGuards() {
		ReflectionHelpers.setField(SHSApplication.getInstance(), "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(UtilsTimeFive.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(UtilsTimeThree.class, "lastClickTime", 0L);
	}

	private static <V> V find(View view, Class<V> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V v = find(((ViewGroup) view).getChildAt(i), type);
				if (v != null) return v;
			}
		return null;
	}
}
