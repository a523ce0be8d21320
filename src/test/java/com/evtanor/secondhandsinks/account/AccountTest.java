package com.evtanor.secondhandsinks.account;

import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.homepage.SignUpLogoActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The account part's way in: the "我的信息" tab of the main screen, reached from the app's start. */
abstract class AccountTest extends AppTest {
	protected SecondHandSinksActivity main;

	/** Starts the app (guide already seen) and shows tab 4. */
	protected void hub() {
		SHSApplication.getInstance().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).putString("versionname", "1.0").commit();
		main = launch();
		if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
		ShadowDialog.reset();
		click(main.findViewById(R.id.radio_more));
		// Harness gap: Robolectric's getParent() is not set for the tabs LocalActivityManager starts; the hub's rows use it.
		View tab = ((ViewGroup) main.findViewById(R.id.main_ViewPager)).getChildAt(3);
		shadowOf((Activity) tab.findViewById(R.id.rl_consignment).getContext()).setParent(main);
	}

	/** Taps a row of the "me" tab (a page of its own, so the main screen's findViewById misses it) or of the main title bar and opens the screen it starts through the main screen. */
	protected Activity open(int row) {
		View tab = ((ViewGroup) main.findViewById(R.id.main_ViewPager)).getChildAt(3);
		click(tab.findViewById(row) != null ? tab.findViewById(row) : main.findViewById(row));
		return next(main);
	}

	/** As AppTest.next, passing over the merchant promo the main screen opens when its answer comes. */
	@Override
	protected Activity next(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		if (!SignUpLogoActivity.class.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName())) return super.next(from);
		shadowOf(from).getNextStartedActivity();
		return next(from);
	}

	protected Activity tap(Activity a, int id) {
		click(a.findViewById(id));
		return next(a);
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Confirms the latest dialog with its OK button. */
	protected void confirm() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(R.id.okBtn));
	}

	protected String code(String table, String key) {
		for (Object o : Backend.store().table(table))
			if (key.equals(((JSONObject) o).getString("key"))) return ((JSONObject) o).getString("code");
		return null;
	}

	protected JSONObject member(int id) {
		return Backend.store().byId("members", id);
	}

	protected boolean finished(Activity a) {
		return a.isFinishing();
	}
}
