package com.evtanor.secondhandsinks.sell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ZzSellScratchTest extends AppTest {
	PopupWindow picked;
	void log(String s) { try { Files.writeString(Paths.get("/tmp/sellscratch.txt"), s + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND); } catch (Exception e) { } }
	void tap(View v) { try { Thread.sleep(2100); } catch (InterruptedException e) { } click(v); }
	boolean pick(int i) {
		try { waitFor(() -> latest() != null && latest() != picked); } catch (AssertionError e) { log("  no popup; toast=" + ShadowToast.getTextOfLatestToast()); return false; }
		picked = latest();
		ListView list = (ListView) picked.getContentView().findViewById(R.id.listView);
		try { waitFor(() -> list.getAdapter().getCount() > i); } catch (AssertionError e) { log("  popup empty"); return false; }
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return true;
	}
	PopupWindow latest() { return shadowOf(SHSApplication.getInstance()).getLatestPopupWindow(); }
	String t(View f, int id) { View v = f.findViewById(id); return v == null ? "-" : ((TextView) v).getText().toString(); }

	@Test
	public void assessAll() {
		AssessmentActivity a = start(AssessmentActivity.class, null);
		CustomViewPager pager = a.findViewById(R.id.pager);
		for (int p = 0; p < 10; p++) {
			pager.setCurrentItem(p);
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = null;
			for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x.getView() != null && x.getView().getParent() != null && pager.getAdapter().instantiateItem(pager, p) == x) f = x;
			View form = f.getView();
			log("ASSESS " + f.getClass().getSimpleName());
			tap(form.findViewById(R.id.rl_2)); pick(1);
			tap(form.findViewById(R.id.rl_9)); pick(0);
			tap(form.findViewById(R.id.rl_3)); pick(0);
			tap(form.findViewById(R.id.rl_5)); pick(0);
			for (int id : new int[] {R.id.rl_6, R.id.rl_7}) if (form.findViewById(id) != null) { tap(form.findViewById(id)); pick(0); }
			((EditText) form.findViewById(R.id.et_4)).setText("3000");
			if (form.findViewById(R.id.et_5) != null) ((EditText) form.findViewById(R.id.et_5)).setText("120");
			click(form.findViewById(R.id.b_pg));
			final View fv = form;
			try { waitFor(() -> fv.findViewById(R.id.ll).isShown() && t(fv, R.id.tv_middle).length() > 0); log("  OK " + t(form, R.id.tv_pp) + " | " + t(form, R.id.tv_middle) + " | " + t(form, R.id.tv_dc) + " | " + t(form, R.id.tv_yz) + " | " + t(form, R.id.tv_ss)); }
			catch (AssertionError e) { log("  FAIL toast=" + ShadowToast.getTextOfLatestToast() + " tv2=" + t(form, R.id.tv_2) + " tv9=" + t(form, R.id.tv_9) + " tv3=" + t(form, R.id.tv_3) + " tv5=" + t(form, R.id.tv_5) + " tv6=" + t(form, R.id.tv_6) + " tv7=" + t(form, R.id.tv_7)); }
		}
	}

	@Test
	public void sellAll() {
		login("13800000002");
		SellActivity a = start(SellActivity.class, null);
		waitFor(() -> ((CustomViewPager) a.findViewById(R.id.pager)).getAdapter() != null);
		CustomViewPager pager = a.findViewById(R.id.pager);
		for (int p = 0; p < 10; p++) {
			pager.setCurrentItem(p);
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, p);
			View form = f.getView();
			log("SELL " + f.getClass().getSimpleName());
			((EditText) form.findViewById(R.id.contant1)).setText("赵六");
			((EditText) form.findViewById(R.id.tel1)).setText("13911112222");
			tap(form.findViewById(R.id.rl_2)); if (pick(1)) pick(0);
			tap(form.findViewById(R.id.rl_3)); pick(0);
			tap(form.findViewById(R.id.rl_5)); pick(0);
			for (int id : new int[] {R.id.rl_6, R.id.rl_7}) if (form.findViewById(id) != null) { tap(form.findViewById(id)); pick(0); }
			if (form.findViewById(R.id.et_7) != null) ((EditText) form.findViewById(R.id.et_7)).setText("120");
			((EditText) form.findViewById(R.id.et_4)).setText("3000");
			final View fv = form;
			try { waitFor(() -> t(fv, R.id.tv_jy).length() > 0); log("  EST " + t(form, R.id.tv_2) + " | " + t(form, R.id.tv_sc) + " | " + t(form, R.id.tv_jy)); }
			catch (AssertionError e) { log("  NOEST toast=" + ShadowToast.getTextOfLatestToast() + " tv2=" + t(form, R.id.tv_2) + " tv3=" + t(form, R.id.tv_3) + " tv5=" + t(form, R.id.tv_5) + " tv6=" + t(form, R.id.tv_6) + " tv7=" + t(form, R.id.tv_7)); }
			((EditText) form.findViewById(R.id.et_xl)).setText("SER123456");
			((EditText) form.findViewById(R.id.et_yj)).setText("30");
			tap(form.findViewById(R.id.basicbutton));
			Intent next = shadowOf(a).getNextStartedActivity();
			log("  submit -> " + (next == null ? "none, toast=" + ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName() + " " + next.getExtras()));
		}
	}
}
