/*
 * Robolectric tests that drive the app's buy flow from the main screen: the excavator list and its
 * filter popups, the listing detail screens, leaving a number, making offers and price cuts, and
 * favourites. They check both what the screens show and the rows that land in the backend store's
 * tables. The helpers chain together: tab() reaches an embedded tab activity through the main
 * activity's private manager, excavators() opens tab "3" and waits for its data, open() taps a row
 * by model name, and komatsu() combines them to reach the PC200-8 details. Each test starts from
 * the seeded store, which holds four excavators and two collects.
 */
package com.evtanor.secondhandsinks.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class BuyTest extends AppTest {

	/** The page of the main screen's tab (embedded activity "1".."4"). */
	private Activity tab(SecondHandSinksActivity main, String id) {
		// The manager field is private, so it is read by reflection. A missing field or a refused
		// access becomes an AssertionError, which fails the test without a checked exception.
		try {
			Field f = SecondHandSinksActivity.class.getDeclaredField("manager");
			f.setAccessible(true);
			return ((LocalActivityManager) f.get(main)).getActivity(id);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Tab 3 "买设备" opened from the start, with its excavator list loaded. */
	private BuyAllNewFragmentWaji excavators(SecondHandSinksActivity main) {
		// Clicking radio_contacts is what brings up embedded activity "3", and the cast below
		// requires that activity to be a BuyActivityNew.
		click(main.findViewById(R.id.radio_contacts));
		BuyActivityNew buy = (BuyActivityNew) tab(main, "3");
		// The first fragment of that activity is taken as the excavator list.
		BuyAllNewFragmentWaji list = (BuyAllNewFragmentWaji) buy.getSupportFragmentManager().getFragments().get(0);
		// It waits for both the four listings and the brand list, because the brand filter popup
		// is built from brandlist.
		waitFor(() -> list.list.size() == 4 && !list.brandlist.isEmpty());
		waitQuiet(); // and the count banner's own request
		return list;
	}

	/** Taps the row of the listing with this model and returns the screen it opens. */
	private Activity open(BuyAllNewFragmentWaji list, String model) {
		// A linear scan by model name, so when two rows share a model only the first one is
		// tapped.
		for (int i = 0; i < list.list.size(); i++)
			if (list.list.get(i).getModelName().equals(model)) {
				ListView rows = list.datalistAll;
				// A fresh row view from the adapter stands in as the clicked view. Position and id
				// are both i, so a listener that reads either one gets the same index.
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
				return next(list.getActivity());
			}
		throw new AssertionError("no row " + model);
	}

	private BuyUndetectedDetails komatsu(SecondHandSinksActivity main) {
		BuyUndetectedDetails details = (BuyUndetectedDetails) open(excavators(main), "PC200-8");
		waitFor(() -> texts(details).contains("小松PC200-8 挖掘机"));
		return details;
	}

	/**
	 * Depth-first search for the checkbox whose text equals the label. It returns null when
	 * nothing matches, and filter() would then throw a NullPointerException on performClick.
	 */
	private static CheckBox box(View view, String text) {
		if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) return (CheckBox) view;
		// ListView is tested before the general ViewGroup case, so its adapter rows are built and
		// searched one by one whatever children the list currently holds.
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

	/**
	 * The number of records in the named table of the backend store.
	 */
	private static int rows(String table) {
		return Backend.store().table(table).size();
	}

	@Test
	public void browseExcavatorsAndNarrowByBrand() {
		BuyAllNewFragmentWaji list = excavators(launch());
		// The banner counts the four listings loaded by excavators().
		assertEquals("共找到4台设备", ((TextView) list.count.findViewById(R.id.enterShop)).getText().toString());
		TabLayout tabs = (TabLayout) list.getActivity().findViewById(R.id.tabLayout);
		assertEquals(11, tabs.getTabCount());
		assertEquals("the 11 titles sit in a strip that scrolls, so each reads whole", TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
		// Counts the badges that show 一口价. Every other badge must be GONE, so a visible badge with
		// any other text fails the test.
		int fixed = 0;
		for (int i = 0; i < list.list.size(); i++) {
			TextView badge = (TextView) list.datalistAll.getAdapter().getView(i, null, list.datalistAll).findViewById(R.id.isTruePrice);
			if (badge.getVisibility() == View.VISIBLE && "一口价".equals(badge.getText().toString())) fixed++;
			else assertEquals(View.GONE, badge.getVisibility());
		}
		assertEquals("only SY75C takes no offers", 1, fixed);
		// Brand 小松 leaves one listing, and brandTip then marks that a brand filter is active.
		filter(list.brandTv, "小松");
		waitFor(() -> list.list.size() == 1);
		assertEquals("PC200-8", list.list.get(0).getModelName());
		assertEquals(View.VISIBLE, list.brandTip.getVisibility());
	}

	/** Ticks the option in the filter popup the label opens and confirms it. */
	private void filter(View label, String option) {
		click(label);
		// The label click opens a popup, and the most recent popup's content view is searched for
		// the option.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		box(popup, option).performClick();
		click(popup.findViewById(R.id.submit));
	}

	@Test
	public void filtersCombineAndNoMatchShowsNone() {
		BuyAllNewFragmentWaji list = excavators(launch());
		// Filters stack: 30吨以上 leaves ZX360H, and adding 10万以下 on top of it leaves nothing, which
		// shows the empty view.
		filter(list.moreTV, "30吨以上");
		waitFor(() -> list.list.size() == 1);
		assertEquals("ZX360H", list.list.get(0).getModelName());
		filter(list.priceTypeTV, "10万以下");
		waitFor(() -> list.list.isEmpty());
		assertEquals(View.VISIBLE, list.none.getVisibility());
	}

	@Test
	public void regionFilterNarrowsAndAYearAloneMarksMore() {
		BuyAllNewFragmentWaji list = excavators(launch());
		filter(list.proTypeTv, "山东省");
		waitFor(() -> list.list.size() == 1);
		assertEquals("PC200-8", list.list.get(0).getModelName());
		assertEquals(View.VISIBLE, list.proTypeTip.getVisibility());
		// The list keeps the same single row here, so there is no size to wait for, and
		// waitQuiet() lets the reload settle instead.
		filter(list.moreTV, "2016年以后");
		waitQuiet();
		assertEquals("PC200-8", list.list.get(0).getModelName());
		assertEquals("a year filter without a ton range is a 更多 filter too", View.VISIBLE, list.moreTip.getVisibility());
	}

	@Test
	public void urgentSaleTileListsOnlyUrgentMachines() {
		Activity home = tab(launch(), "1");
		// The home tab fills in its views after launch, so the test waits for rl_one to exist
		// before clicking it.
		waitFor(() -> home.findViewById(R.id.rl_one) != null);
		click(home.findViewById(R.id.rl_one));
		BuyActivity urgent = (BuyActivity) next(home);
		BuyAllNewFragmentWajiNew list = (BuyAllNewFragmentWajiNew) urgent.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> list.list.size() == 1);
		assertEquals("PC200-8", list.list.get(0).getModelName());
		assertTrue(texts(urgent).contains("急售设备"));
	}

	@Test
	public void viewListingAndLeaveNumberToBeCalled() {
		BuyUndetectedDetails details = komatsu(launch());
		waitFor(() -> ((ViewGroup) details.findViewById(R.id.datalist)).getChildCount() == 3);
		// With no phone entered, the tap only raises the toast and starts nothing.
		click(details.findViewById(R.id.telphone));
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) details.findViewById(R.id.tel1)).setText("13912345678");
		Intent[] call = new Intent[1];
		tap(details.findViewById(R.id.telphone));
		waitFor(() -> {
			// Drains every started intent and keeps an ACTION_CALL if one appears, since other
			// activities may be started before the call.
			for (Intent i; (i = shadowOf(details).getNextStartedActivity()) != null; ) if (Intent.ACTION_CALL.equals(i.getAction())) call[0] = i;
			return call[0] != null;
		});
		waitFor(() -> rows("contacts") == 1);
		JSONObject contact = Backend.store().table("contacts").getJSONObject(0);
		// 1002 is the PC200-8 record, the same id that removedListingTellsTheServerFailed deletes.
		assertEquals("1002", contact.getString("ProductId"));
		assertEquals("13912345678", contact.getString("Tel"));
	}

	@Test
	public void anUrgentListingIsMarkedAndTakesBids() {
		BuyUndetectedDetails details = komatsu(launch());
		assertTrue(texts(details).contains("急售"));
		assertTrue(texts(details).contains("我要出价"));
		click(details.findViewById(R.id.ll_kan));
		assertEquals("出价", ((BuyCanActivity) next(details)).okBtn.getText().toString());
	}

	@Test
	public void inspectedListingShowsItsPrice() {
		CheckProActivity details = (CheckProActivity) open(excavators(launch()), "320D");
		waitFor(() -> texts(details).contains("￥38.5万"));
		assertTrue(texts(details).contains("卡特彼勒320D"));
	}

	@Test
	public void inspectedListingWithoutASellerPhoneShowsItsPrice() {
		BuyAllNewFragmentWaji list = excavators(launch());
		// Clears the seller phone of product 1001 before 320D is opened.
		Backend.store().byId("products", 1001).put("userTel", "");
		CheckProActivity details = (CheckProActivity) open(list, "320D");
		// With nothing new to wait for in the text, it waits for one answer to the detail request
		// and then checks the price.
		waitAnswered("/api/Business/GetDetailInfo", 1);
		assertTrue(texts(details).contains("￥38.5万"));
		assertTrue(texts(details).contains("卡特彼勒320D"));
	}

	@Test
	public void removedListingTellsTheServerFailed() {
		BuyAllNewFragmentWaji list = excavators(launch());
		// Deleting record 1002 makes the PC200-8 detail request fail, so the toast appears and the
		// title stays empty.
		Backend.store().table("products").remove(Backend.store().byId("products", 1002));
		BuyUndetectedDetails details = (BuyUndetectedDetails) open(list, "PC200-8");
		waitFor(() -> "服务端异常......".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((TextView) details.findViewById(R.id.topbar_title)).getText().toString());
	}

	@Test
	public void favouritesNeedLogin() {
		SecondHandSinksActivity main = launch();
		click(main.findViewById(R.id.radio_discover));
		// Opening tab 2 without a login starts LoginActivity first.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		BuyUndetectedDetails details = komatsu(main);
		click(details.findViewById(R.id.shoucangshe));
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		// The refused star adds no row, and the two seeded collects remain.
		assertEquals(2, rows("collects"));
	}

	@Test
	public void starAListingThenDropItInTab2() {
		// Logs in before launch, so the main screen and tab 2 start with that user.
		login("13800000001");
		SecondHandSinksActivity main = launch();
		Activity tab2 = tab(main, "2");
		ListView favourites = (ListView) tab2.findViewById(R.id.datalist);
		// The user's two seeded favourites.
		waitFor(() -> favourites.getAdapter().getCount() == 2);
		BuyUndetectedDetails details = komatsu(main);
		click(details.findViewById(R.id.shoucangshe));
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows("collects"));
		waitFor(() -> favourites.getAdapter().getCount() == 3);
		click(main.findViewById(R.id.radio_discover));
		assertTrue(texts(tab2).contains("小松"));
		// a row ticked, then unticked, the app sends as product 0, which drops nothing; a round of its own, as the list
		// reloads once every request sent is answered
		for (int left : new int[] {3, 2}) {
			// Edit mode is detected by the adapter being replaced, so the browsing adapter is kept
			// for comparison.
			Object browsing = favourites.getAdapter();
			click(tab2.findViewById(R.id.edit));
			waitFor(() -> favourites.getAdapter() != browsing);
			waitQuiet(); // each answer of the list's loads sets a new adapter, which forgets the rows ticked in the last one
			// Round 3 ticks and unticks the last row, so nothing should be dropped. Round 2 ticks
			// only the 小松 row, so three rows become two.
			int last = favourites.getAdapter().getCount() - 1;
			for (int i = 0; i <= last; i++) {
				View row = favourites.getAdapter().getView(i, null, favourites);
				if (left == 2 && "小松".equals(((TextView) row.findViewById(R.id.brandname)).getText().toString())) row.findViewById(R.id.checkbox).performClick();
				else if (left == 3 && i == last) {
					row.findViewById(R.id.checkbox).performClick();
					row.findViewById(R.id.checkbox).performClick();
				}
			}
			// The second edit click sends the removal, and the list is reloaded with a new
			// adapter.
			Object editing = favourites.getAdapter();
			click(tab2.findViewById(R.id.edit));
			waitFor(() -> favourites.getAdapter() != editing); // reloaded once every request is answered
			waitQuiet();
			// Both the store and the shown list must hold the count for the round.
			assertEquals(left, rows("collects"));
			assertEquals(left, favourites.getAdapter().getCount());
		}
		assertFalse(texts(tab2).contains("小松"));
	}

	@Test
	public void makeAnOfferAndAskForAPriceCut() {
		BuyUndetectedDetails details = komatsu(launch());
		click(details.findViewById(R.id.ll_kan));
		BuyCanActivity offer = (BuyCanActivity) next(details);
		// A baseline, so the check below does not depend on how many bargains are seeded.
		int bargains = rows("bargains");
		// tel1 carries the offer and tel2 the phone. The 7-digit phone is refused with a toast
		// before any request is sent.
		offer.tel1.setText("55");
		offer.tel2.setText("1391234");
		click(offer.okBtn);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		offer.tel2.setText("13912345678");
		click(offer.okBtn);
		waitFor(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(bargains + 1, rows("bargains"));
		// The offer of 55 is stored on the product as upPrice "55.0".
		assertEquals("55.0", Backend.store().byId("products", 1002).getString("upPrice"));
		click(details.findViewById(R.id.ll_jiang));
		BuyJiangActivity cut = (BuyJiangActivity) next(details);
		cut.tel2.setText("13912345678");
		click(cut.okBtn);
		// A price-cut request needs only the phone, and it adds the first reduceprices row.
		waitFor(() -> rows("reduceprices") == 1);
	}
}
