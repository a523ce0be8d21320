/*
 * Robolectric tests of the want-to-buy features. They cover browsing and filtering buyers'
 * requests by machine type, posting one's own request through the hall form and seeing recommended
 * machines, and listing or deleting one's own requests. start launches the main screen past the
 * guide and returns the private tab manager. The helpers then search view trees for tiles,
 * fragments, list rows, check boxes and popup options by type, id or text. The hall controller is
 * kept in a field so that tests can drive its lifecycle. Tests that replace a backend route
 * register WantBuyEndpoints again in finally, so later tests get the usual answers.
 */
package com.evtanor.secondhandsinks.wantbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.myInfo.MyToBuyHallActivity;
import com.evtanor.secondhandsinks.myInfo.MyToBuyWajiFragment;
import com.evtanor.secondhandsinks.tobuy.ToBuyHallActivity;
import com.evtanor.secondhandsinks.tobuy.ToBuyHallSuccessActivity;
import com.evtanor.secondhandsinks.tobuy.ToBuyWajiFragment;
import com.evtanor.secondhandsinks.tobuy.ToBuyZaiFragment;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;
import backend.Json;
import backend.Routes;
import backend.WantBuyEndpoints;

/** Post a want-to-buy request, browse the buyers' requests, manage my own. */
public class WantBuyTest extends AppTest {
	/**
	 * The main screen from the last start. requests() reads the next started activity from it.
	 */
	private SecondHandSinksActivity main;
	/**
	 * The controller of the want-to-buy form screen. Tests use it to pause, stop and destroy that
	 * screen, or to reach its pager.
	 */
	private ActivityController<ToBuyHallActivity> hall;

	private LocalActivityManager start() {
		// Seeds the same enterState and seen-guide preferences as the sell tests, so the launch
		// lands on the tabs.
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		SHSApplication.getInstance().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).putString("versionname", "1.0").commit();
		main = launch();
		// Dismisses any dialog still showing after launch, so later dialog and popup checks start
		// from this screen.
		if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
		LocalActivityManager tabs = ReflectionHelpers.getField(main, "manager");
		// Gives each tab activity the main activity as its parent, so the tabs' calls on their
		// parent reach it.
		for (String id : new String[] {"1", "2", "3", "4"}) shadowOf(tabs.getActivity(id)).setParent(main);
		return tabs;
	}

	/** From the start: the home tab's 求购信息 tile. */
	private ToBuyListActivity requests() {
		Activity home = start().getActivity("1");
		waitFor(() -> tile(home.getWindow().getDecorView()) != null);
		click(tile(home.getWindow().getDecorView()));
		return (ToBuyListActivity) next(main);
	}

	/**
	 * Searches depth first for a view with this id that is also a visible ImageView. A view with
	 * the same id that is hidden or not an image is skipped.
	 */
	private static View tile(View v) {
		if (v.getId() == R.id.button5 && v instanceof ImageView && v.isShown()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View t = tile(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		return null;
	}

	/**
	 * Returns the first attached fragment of the given type, or fails the test naming the type.
	 */
	private static <F extends Fragment> F page(FragmentActivity a, Class<F> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Returns the list only when its adapter has exactly n rows, and null otherwise, so it can
	 * serve both as a waitFor condition and as a lookup.
	 */
	private static ListView rows(Fragment f, int n) {
		ListView list = (ListView) f.getView().findViewById(R.id.datalist);
		return list.getAdapter() != null && list.getAdapter().getCount() == n ? list : null;
	}

	private static CheckBox box(View view, String text) {
		if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) return (CheckBox) view;
		// A list's rows are built through its adapter, since they need not exist as child views.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				CheckBox b = box(list.getAdapter().getView(i, null, list), text);
				if (b != null) return b;
			}
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CheckBox b = box(((ViewGroup) view).getChildAt(i), text);
				if (b != null) return b;
			}
		return null;
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens a form row's picker and taps the option with this text. */
	private void pick(View form, int rel, String text) {
		click(form.findViewById(rel));
		// Reads the options of the latest popup. Fails the test if none of them has this text.
		ListView list = (ListView) popup().findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) item.findViewById(R.id.textView)).getText().toString())) {
				list.performItemClick(item, i, i);
				return;
			}
		}
		throw new AssertionError("no option " + text);
	}

	@Test
	public void browseRequestsByTypeFilterAndOpenOne() {
		ToBuyListActivity list = requests();
		BuyWaJiFragment excavators = page(list, BuyWaJiFragment.class);
		// The request list is ready when it shows three rows and its brand options have loaded.
		waitFor(() -> rows(excavators, 3) != null && !((List<?>) ReflectionHelpers.getField(excavators, "brandlist")).isEmpty());
		assertTrue(texts(list).contains("6-20吨（小松, 卡特彼勒）"));
		click(excavators.getView().findViewById(R.id.brand));
		// Filtering by 卡特彼勒 leaves one row, and the brand filter's title becomes visible.
		box(popup(), "卡特彼勒").performClick();
		click(popup().findViewById(R.id.submit));
		waitFor(() -> rows(excavators, 1) != null);
		assertEquals(View.VISIBLE, excavators.getView().findViewById(R.id.brand_title).getVisibility());
		ListView found = rows(excavators, 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		String details = texts(next(list));
		assertTrue(details, details.contains("QG0002") && details.contains("小松, 卡特彼勒") && details.contains("求购中") && details.contains("45万元"));

		// Switching to the second type tab shows that type's two requests.
		click(list.findViewById(R.id.text2));
		waitFor(() -> rows(page(list, BuyZaiFragment.class), 2) != null);

		tap(list.findViewById(R.id.tobuy));
		// Nobody is logged in, so 我要求购 leads to the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pavingRequestsFilterByLocation() {
		ToBuyListActivity list = requests();
		click(list.findViewById(R.id.text6));
		BuyTanFragment pavers = page(list, BuyTanFragment.class);
		// With the paving list and its options loaded, a 山西省 filter leaves no rows.
		waitFor(() -> rows(pavers, 1) != null && !((List<?>) ReflectionHelpers.getField(pavers, "productTypelist")).isEmpty());
		click(pavers.getView().findViewById(R.id.proType));
		box(popup(), "山西省").performClick();
		click(popup().findViewById(R.id.submit));
		waitFor(() -> rows(pavers, 0) != null);
		assertEquals(View.VISIBLE, pavers.getView().findViewById(R.id.proType_title).getVisibility());
	}

	/** The price picked in the 更多 window filters the excavators' list, and stays picked on the bulldozers' list
	 *  when that window is confirmed again. */
	@Test
	public void morePricePickFiltersTheRequests() {
		ToBuyListActivity list = requests();
		BuyWaJiFragment excavators = page(list, BuyWaJiFragment.class);
		waitFor(() -> rows(excavators, 3) != null && !((List<?>) ReflectionHelpers.getField(excavators, "pricelist")).isEmpty());
		click(excavators.getView().findViewById(R.id.more));
		box(popup(), "20万以内").performClick();
		click(popup().findViewById(R.id.submit));
		// The price filter cuts the excavators' three rows down to one.
		waitFor(() -> rows(excavators, 1) != null);

		click(list.findViewById(R.id.text3));
		BuyTuiFragment dozers = page(list, BuyTuiFragment.class);
		waitFor(() -> rows(dozers, 1) != null && !((List<?>) ReflectionHelpers.getField(dozers, "pricelist")).isEmpty());
		click(dozers.getView().findViewById(R.id.more));
		box(popup(), "20万以内").performClick();
		click(popup().findViewById(R.id.submit));
		// The bulldozers' one row is dropped by the same price. The window is then confirmed again
		// without a new pick, and the empty view must show, so the earlier pick is still applied.
		waitFor(() -> rows(dozers, 0) != null);
		click(dozers.getView().findViewById(R.id.more));
		click(popup().findViewById(R.id.submit));
		waitQuiet();
		assertEquals(View.VISIBLE, dozers.getView().findViewById(R.id.kong).getVisibility());
	}

	@Test
	public void scrollToEndOfLastPageAsksForNoMore() {
		ToBuyListActivity list = requests();
		click(list.findViewById(R.id.text9));
		BuyBengFragment pumps = page(list, BuyBengFragment.class);
		// The single row is both loaded and laid out as the last visible item.
		waitFor(() -> rows(pumps, 1) != null && rows(pumps, 1).getLastVisiblePosition() == 0);
		waitQuiet();
		int asked = Backend.answered("/api/BuyNew/GetBuyInfoByPager");
		ListView rows = rows(pumps, 1);
		// Reports a touch scroll followed by idle through AbsListView's private method, as a
		// scroll ending at the bottom would.
		for (int state : new int[] {AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE})
			ReflectionHelpers.callInstanceMethod(AbsListView.class, rows, "reportScrollStateChange", ClassParameter.from(int.class, state));
		waitQuiet();
		assertEquals(asked, Backend.answered("/api/BuyNew/GetBuyInfoByPager")); // the one row was the whole last page
		// No further row is appended.
		assertEquals(1, rows.getAdapter().getCount());
	}

	/** Logged in, from the requests list: 我要求购, the excavator form once its pickers are filled. */
	private ToBuyWajiFragment form() {
		login("13800000001");
		ToBuyListActivity list = requests();
		tap(list.findViewById(R.id.tobuy));
		// The hall screen is built through a controller from the intent the list started, so the
		// test can drive its lifecycle.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		hall = Robolectric.buildActivity(ToBuyHallActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		ToBuyWajiFragment form = page(hall.get(), ToBuyWajiFragment.class);
		// The form is ready once its hour, province and brand option lists have loaded.
		waitFor(() -> !((List<?>) ReflectionHelpers.getField(form, "hourlist")).isEmpty()
				&& !((List<?>) ReflectionHelpers.getField(form, "provinceslist")).isEmpty()
				&& !((List<?>) ReflectionHelpers.getField(form, "brandlist")).isEmpty());
		waitQuiet(); // the ton and year pickers' lists load by requests of their own
		return form;
	}

	/** Fills one wanted machine (a row of the form). */
	private void fill(View line, String province, String brand, String price) {
		pick(line, R.id.provinceRel, province);
		pick(line, R.id.tonRel, "20-30吨");
		pick(line, R.id.yearRel, "3年以内");
		pick(line, R.id.hourRel, "3000小时以内");
		click(line.findViewById(R.id.brandRel));
		box(popup(), brand).performClick();
		click(popup().findViewById(R.id.button2));
		((EditText) line.findViewById(R.id.price)).setText(price);
		((EditText) line.findViewById(R.id.num)).setText("2");
	}

	@Test
	public void postRequestThenSeeRecommendedMachines() {
		ToBuyWajiFragment form = form();
		View v = form.getView();
		int before = Backend.store().table("tobuys").size();
		// An empty form is first refused for its missing province.
		click(v.findViewById(R.id.basicbutton));
		assertEquals("请选择省份！", ShadowToast.getTextOfLatestToast());

		fill(v, "山西省", "三一重工", "40");
		// The contact phone is filled in with the logged-in user's phone. A seven-digit phone is
		// refused, and nothing is stored.
		assertEquals("13800000001", ((EditText) v.findViewById(R.id.tel)).getText().toString());
		((EditText) v.findViewById(R.id.tel)).setText("1380000");
		click(v.findViewById(R.id.basicbutton));
		assertEquals("请输入正确的联系方式！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Backend.store().table("tobuys").size());
		((EditText) v.findViewById(R.id.tel)).setText("13800000001");
		click(v.findViewById(R.id.basicbutton));
		waitFor(() -> Backend.store().table("tobuys").size() == before + 1);
		JSONObject row = Backend.store().table("tobuys").getJSONObject(before);
		// Joins the stored request's fields into one string, so that a single assertion checks
		// every field along with its order.
		assertEquals("27|1|山西省|20-30吨|三一重工|3年以内|3000小时以内|1|0|40|2", String.join("|", row.getString("protypeid"),
				row.getString("createUser"), row.getString("provinceName"), row.getString("tonname"), row.getString("brandnames"),
				row.getString("useYearName"), row.getString("hourName"), row.getString("walktype"), row.getString("isEnter"),
				row.getString("price"), row.getString("num")));

		ToBuyHallSuccessActivity done = (ToBuyHallSuccessActivity) next(form.getActivity());
		waitFor(() -> ((ListView) done.findViewById(R.id.datalist)).getAdapter() != null);
		String shown = texts(done);
		// the brand's excavator (named 三一 on the machine), not its mixer truck nor another brand's excavator in the price
		assertTrue(shown, shown.contains("SY75C") && !shown.contains("SY412C") && !shown.contains("320D"));

		// A second call to form() logs in again and builds another hall, which replaces the hall
		// field.
		ToBuyWajiFragment other = form(); // a brand with no machine: the excavators within the price
		fill(other.getView(), "山西省", "神钢", "40");
		click(other.getView().findViewById(R.id.basicbutton));
		ToBuyHallSuccessActivity fallback = (ToBuyHallSuccessActivity) next(other.getActivity());
		waitFor(() -> ((ListView) fallback.findViewById(R.id.datalist)).getAdapter() != null);
		String listed = texts(fallback);
		assertTrue(listed, listed.contains("320D") && listed.contains("SY75C") && !listed.contains("PC200-8") && !listed.contains("SY412C"));
	}

	@Test
	public void aRecommendedMachineWithoutAGradeOpensItsDetails() {
		// Clears the grade of product 1003 before the recommendations are loaded.
		Backend.store().byId("products", 1003).put("machineGrade", "");
		ToBuyWajiFragment form = form();
		fill(form.getView(), "山西省", "三一重工", "40");
		click(form.getView().findViewById(R.id.basicbutton));
		ToBuyHallSuccessActivity done = (ToBuyHallSuccessActivity) next(form.getActivity());
		ListView machines = (ListView) done.findViewById(R.id.datalist);
		waitFor(() -> machines.getAdapter() != null);
		machines.performItemClick(machines.getAdapter().getView(0, null, machines), 0, 0);
		waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
		assertEquals(new ComponentName(done, CheckProActivity.class), shadowOf(done).peekNextStartedActivity().getComponent());
		CheckProActivity details = (CheckProActivity) next(done);
		// The details screen of the tapped machine shows its price.
		waitFor(() -> texts(details).contains("￥21.8万"));
	}

	@Test
	public void upToThreeMachinesEachStoredAsARequest() {
		ToBuyWajiFragment form = form();
		View v = form.getView();
		LinearLayout lines = (LinearLayout) v.findViewById(R.id.brandlist);
		// Two taps of add give three machine lines, and the add row is hidden at that count.
		// Deleting the third line shows the add row again.
		click(v.findViewById(R.id.add));
		click(v.findViewById(R.id.add));
		assertEquals(3, lines.getChildCount());
		assertEquals(View.GONE, v.findViewById(R.id.addRel).getVisibility());
		click(lines.getChildAt(2).findViewById(R.id.rl_del));
		assertEquals(2, lines.getChildCount());
		assertEquals(View.VISIBLE, v.findViewById(R.id.addRel).getVisibility());

		fill(lines.getChildAt(0), "山西省", "小松", "40");
		fill(lines.getChildAt(1), "江苏省", "日立", "55");
		// Ticking this line's checkbox_2 stores walktype 2 for it, while the untouched first line
		// keeps 1.
		click(lines.getChildAt(1).findViewById(R.id.checkbox_2));
		int before = Backend.store().table("tobuys").size();
		click(v.findViewById(R.id.basicbutton));
		// One submit stores one request per line, in line order.
		waitFor(() -> Backend.store().table("tobuys").size() == before + 2);
		JSONObject first = Backend.store().table("tobuys").getJSONObject(before), second = Backend.store().table("tobuys").getJSONObject(before + 1);
		assertEquals("山西省 小松 40 1", first.getString("provinceName") + " " + first.getString("brandnames") + " " + first.getString("price") + " " + first.getString("walktype"));
		assertEquals("江苏省 日立 55 2", second.getString("provinceName") + " " + second.getString("brandnames") + " " + second.getString("price") + " " + second.getString("walktype"));
	}

	@Test
	public void leaveWhileTheRequestIsSent() {
		ToBuyWajiFragment form = form();
		fill(form.getView(), "山西省", "三一重工", "40");
		int before = Backend.store().table("tobuys").size();
		form.getView().findViewById(R.id.basicbutton).performClick();
		// Destroys the hall right after the tap. The request must still be stored once, with no
		// crash when its answer arrives.
		hall.pause().stop().destroy(); // the user goes back before the answer is handled
		waitQuiet();
		assertEquals(before + 1, Backend.store().table("tobuys").size());
	}

	@Test
	public void formPageBuiltAgainStartsClean() {
		form();
		ViewPager pager = (ViewPager) hall.get().findViewById(R.id.pager);
		ToBuyZaiFragment loaders = page(hall.get(), ToBuyZaiFragment.class);
		click(loaders.getView().findViewById(R.id.add));
		// With ViewPager's default offscreen limit of one page, jumping to page 3 drops page 1,
		// and going back builds it again.
		pager.setCurrentItem(3, false); // the loaders' page is dropped ...
		pager.setCurrentItem(1, false); // ... and built again, its options loaded again
		waitQuiet();
		// The view is read again, since the rebuild gave the page a new one.
		View v = loaders.getView();
		LinearLayout lines = (LinearLayout) v.findViewById(R.id.brandlist);
		click(v.findViewById(R.id.add));
		click(v.findViewById(R.id.add));
		assertEquals(3, lines.getChildCount());
		click(lines.getChildAt(0).findViewById(R.id.provinceRel));
		ListView options = (ListView) popup().findViewById(R.id.listView);
		Set<String> shown = new HashSet<>();
		// Every province option must appear only once. Loading the options again on top of the old
		// list would repeat them.
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			String name = ((TextView) options.getAdapter().getView(i, null, options).findViewById(R.id.textView)).getText().toString();
			assertTrue(name + " twice", shown.add(name));
		}
	}

	@Test
	public void deleteMyRequest() {
		login("13800000001");
		Activity me = start().getActivity("4");
		// Opens the more tab and then 我的求购 from tab 4.
		click(main.findViewById(R.id.radio_more));
		click(me.findViewById(R.id.myToBuy));
		MyToBuyHallActivity hall = (MyToBuyHallActivity) next(main);
		MyToBuyWajiFragment mine = page(hall, MyToBuyWajiFragment.class);
		waitFor(() -> rows(mine, 1) != null);
		click(hall.findViewById(R.id.edit1));
		waitFor(() -> rows(mine, 1) != null);
		// Deleting with nothing checked is refused with a toast.
		click(mine.getView().findViewById(R.id.reset));
		waitFor(() -> "请选择要删除的设备".equals(ShadowToast.getTextOfLatestToast()));

		ListView list = rows(mine, 1);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).setChecked(true);
		// Once the only row is checked, deleting it empties the list and removes request 1 from
		// the store.
		click(mine.getView().findViewById(R.id.reset));
		waitFor(() -> mine.getView().findViewById(R.id.kong).isShown());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Backend.store().byId("tobuys", 1));
	}

	@Test
	public void editMyRequestsAfterTheirLoadFailed() {
		login("13800000001");
		// Makes the list request fail until WantBuyEndpoints is registered again in finally.
		Routes.add("/api/BuyNew/GetBuyInfoByPager", req -> Json.fail("系统繁忙"));
		MyToBuyHallActivity hall;
		try {
			hall = start(MyToBuyHallActivity.class, null);
			waitQuiet();
			click(hall.findViewById(R.id.edit1));
			// Enters edit mode and submits while the list is empty after the failed load.
			click(page(hall, MyToBuyWajiFragment.class).getView().findViewById(R.id.submit));
			waitQuiet();
		} finally {
			WantBuyEndpoints.register();
		}
		// With the usual route back, entering edit mode again loads the one request and shows the
		// delete button.
		click(hall.findViewById(R.id.edit1));
		MyToBuyWajiFragment mine = page(hall, MyToBuyWajiFragment.class);
		waitFor(() -> rows(mine, 1) != null);
		assertTrue(mine.getView().findViewById(R.id.reset).isShown());
	}

	@Test
	public void leaveMyRequestsBeforeTheirLoadAnswers() {
		login("13800000001");
		// The replaced route blocks on this latch, so the list load cannot answer until the screen
		// has been destroyed.
		CountDownLatch answer = new CountDownLatch(1);
		Routes.add("/api/BuyNew/GetBuyInfoByPager", req -> {
			answer.await();
			return Json.fail("系统繁忙");
		});
		try {
			ActivityController<MyToBuyHallActivity> hall = Robolectric.buildActivity(MyToBuyHallActivity.class).setup();
			hall.pause().stop().destroy();
			answer.countDown();
			waitQuiet();
		} finally {
			// Counts down again in finally, so a failure before the first countDown does not leave
			// the route waiting forever.
			answer.countDown();
			WantBuyEndpoints.register();
		}
	}
}
