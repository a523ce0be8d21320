/*
 * Exercises the home tab of the main screen end to end under Robolectric against the fake backend,
 * whose tables (settings, products, articles, shops, areas, uploads) are both the seed data and
 * where tests read results back. Most tests go through home(), which launches with the promo off
 * and waits for the header, columns and first news page. They then drive views by id with
 * AppTest's click, next, waitFor and waitQuiet. Expected counts come from the same tables via
 * products(...) rather than fixed numbers. Helpers such as projectForm, faultFormWithPhoto and
 * myPosts leave a screen ready for the one action a test checks. Tests that swap endpoints through
 * Routes put the normal ones back with HomeEndpoints.register in a finally block.
 */
package com.evtanor.secondhandsinks.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryFaultActivity;
import com.evtanor.secondhandsinks.homepage.BannerUrlActivity;
import com.evtanor.secondhandsinks.homepage.HomeNewOneActivity;
import com.evtanor.secondhandsinks.homepage.HomeProjectActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.myInfo.MyPushActivity;
import com.evtanor.secondhandsinks.shop.ShopDetailsActivity;
import com.evtanor.secondhandsinks.utility.MyAdGallery;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Endpoint;
import backend.HomeEndpoints;
import backend.Json;
import backend.Routes;

/** The home tab, search, rules, news, info posts (publish, edit, delete), shops and the enrolment promo (the weather: WeatherTest). */
public class HomeTest extends AppTest {
	/**
	 * The launched main screen, set by home() or directly by tests that skip it.
	 */
	SecondHandSinksActivity main;
	/**
	 * The home tab is an embedded activity that launch() does not return, so it is taken from
	 * HomeNewOneActivity.instance.
	 */
	HomeNewOneActivity home;

	/** Starts the app (promo switched off) and waits for the home tab's header, columns and first news page. */
	HomeNewOneActivity home() {
		// enterState 0 turns the promo off, so no promo screen is started over the main screen
		// (compare enrolmentPromoAtStartLeadsToTheForm).
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		main = launch();
		home = HomeNewOneActivity.instance;
		// Five children in ll_hs are the column tabs; a filled list1 and a non-empty countlisttwo
		// show that the first news page and the header have arrived.
		waitFor(() -> home.list1.size() > 0 && view(home, R.id.ll_hs, LinearLayout.class).getChildCount() == 5
				&& view(home, R.id.countlisttwo, LinearLayout.class).getChildCount() > 0);
		waitQuiet(); // the header's other requests (hall, counters, carousel) answered too
		return home;
	}

	static <V> V view(Activity a, int id, Class<V> type) {
		// Casting through the Class object makes a wrong view type fail on the spot, while a
		// missing id still gives null.
		return type.cast(a.findViewById(id));
	}

	/** Picks a news column the way a finger does (the tab switches on touch-up). */
	void column(int index) {
		View tab = view(home, R.id.ll_hs, LinearLayout.class).getChildAt(index);
		// Events are dispatched straight to the tab view, skipping hit-testing, so the 0,0
		// coordinates need not fall inside it.
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Idling the looper lets the request posted by the tab switch start before the caller
		// waits on list1.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the main screen's tab pages (each an embedded activity's window). */
	View inTabs(int id) {
		// Each pager child is one tab's window; the first page holding the id wins, and null means
		// no page has it.
		ViewGroup pages = view(main, R.id.main_ViewPager, ViewGroup.class);
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildAt(i).findViewById(id) != null) return pages.getChildAt(i).findViewById(id);
		return null;
	}

	/** The publish buttons under the news list (the quick tiles above reuse their ids). */
	Button publish(int id) {
		// The search is scoped to ll_button, because a screen-wide findViewById would return the
		// first match, which is a tile above.
		return (Button) home.findViewById(R.id.ll_button).findViewById(id);
	}

	static long products(Predicate<JSONObject> test) {
		// Counts rows of the fake products table that pass the test, so assertions follow the seed
		// data.
		return Backend.store().table("products").stream().map(o -> (JSONObject) o).filter(test).count();
	}

	static String url(Activity a, int webViewId) {
		// The last URL loaded into that WebView, as recorded by Robolectric's shadow; null if none
		// was loaded.
		return shadowOf(view(a, webViewId, WebView.class)).getLastLoadedUrl();
	}

	@Test
	public void homePageShowsCountersHallColumnsNewsAndCarousel() {
		home();
		String shown = texts(home);
		assertTrue(shown, shown.contains("拍卖会 周六开拍"));
		assertTrue(shown.contains("行业资讯") && shown.contains("故障维修"));
		LinearLayout onSale = view(home, R.id.countlistone, LinearLayout.class);
		StringBuilder digits = new StringBuilder();
		// Each child's button shows one digit, so joining them spells the count; for example, 27
		// products with a stateOrder other than 1 give buttons 2 and 7 and the string 27.
		for (int i = 0; i < onSale.getChildCount(); i++) digits.append(((Button) onSale.getChildAt(i).findViewById(R.id.imageView)).getText());
		assertEquals(String.valueOf(products(p -> !"1".equals(p.getString("stateOrder")))), digits.toString());
		assertEquals("二手挖掘机价格走势分析", home.list1.get(0).getTitle());
		assertEquals(5, home.list1.size());

		RecyclerView shops = view(home, R.id.recycler_view, RecyclerView.class);
		// The adapter holds one item beyond the shops table's rows, and the first holder must be
		// laid out before it can be clicked.
		waitFor(() -> shops.getAdapter().getItemCount() == Backend.store().table("shops").size() + 1 && shops.findViewHolderForAdapterPosition(0) != null);
		assertTrue(texts(shops).contains(Backend.store().byId("shops", 1).getString("name")));
		click(shops.findViewHolderForAdapterPosition(0).itemView);
		Activity shop = next(home);
		assertEquals(ShopDetailsActivity.class, shop.getClass());
		waitFor(() -> texts(shop).contains("今日浏览:13"));

		MyAdGallery carousel = view(home, R.id.adgallery, MyAdGallery.class);
		waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 3);
		// Position 1 is the second of the three banners, the one titled 质保服务说明.
		carousel.performItemClick(null, 1, 1);
		Activity banner = next(home);
		assertEquals("质保服务说明", view(banner, R.id.topbar_title, TextView.class).getText().toString());
		assertTrue(url(banner, R.id.agreement).startsWith("http://m.shop.example/Htmlpage/qualityRules.html?v="));
		// a secure page with the bridge loads no plain-HTTP script
		assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view(banner, R.id.agreement, WebView.class).getSettings().getMixedContentMode());
	}

	@Test
	public void runningAuctionHallTurnsTheCarouselIntoTheHallEntry() {
		// hallStatus AHS02 in the homeinfo row makes the header replace the three banners with a
		// single hall item.
		Backend.store().table("homeinfo").getJSONObject(0).put("hallStatus", "AHS02");
		home();
		MyAdGallery carousel = view(home, R.id.adgallery, MyAdGallery.class);
		waitFor(() -> carousel.getAdapter() != null);
		assertEquals(1, carousel.getAdapter().getCount());
		carousel.performItemClick(null, 0, 0);
		assertEquals(ActionHallActivity.class, next(home).getClass());
	}

	@Test
	public void searchFindsMachinesByKeyword() {
		home();
		click(home.findViewById(R.id.btn_search));
		Activity search = next(home);
		// The keyword is padded with spaces, yet the results must match products whose brandName
		// is exactly 柳工, so the spaces must not stop the match.
		view(search, R.id.edsearch, EditText.class).setText(" 柳工 ");
		click(search.findViewById(R.id.search));
		Activity result = next(search);
		ListView rows = view(result, R.id.datalist, ListView.class);
		waitFor(() -> rows.getAdapter().getCount() == products(p -> "柳工".equals(p.getString("brandName"))));
		assertTrue(texts(result).contains("柳工"));
		// kong is the no-results notice: hidden when rows exist, and shown in
		// searchWithoutMatchesSaysSo.
		assertFalse(view(result, R.id.kong, TextView.class).isShown());
	}

	@Test
	public void searchWithoutMatchesSaysSo() {
		home();
		click(home.findViewById(R.id.btn_search));
		Activity search = next(home);
		view(search, R.id.edsearch, EditText.class).setText("不存在的品牌");
		click(search.findViewById(R.id.search));
		Activity result = next(search);
		waitFor(() -> view(result, R.id.kong, TextView.class).isShown());
		assertEquals(0, view(result, R.id.datalist, ListView.class).getAdapter().getCount());
	}

	@Test
	public void auctionHallTileLeadsToTheQualityRules() {
		home();
		click(home.findViewById(R.id.rl_four));
		Activity hall = next(home);
		click(hall.findViewById(R.id.tv_three));
		Activity rules = next(hall);
		assertEquals("质保规则", view(rules, R.id.topbar_title, TextView.class).getText().toString());
		// Unlike the banner page, the rules here load on the auction host and in the webView view,
		// not agreement.
		assertTrue(url(rules, R.id.webView).startsWith("http://m.auction-app.example/Htmlpage/qualityRules.html?v="));
	}

	@Test
	public void newsColumnsAndProjectListOpenArticles() {
		home();
		// Column 1 holds the project posts: two articles, with 太原南站配套道路工程 first.
		column(1);
		waitFor(() -> "太原南站配套道路工程".equals(home.list1.get(0).getTitle()));
		assertEquals(2, home.list1.size());
		ListView news = view(home, R.id.datalist, ListView.class);
		// With two articles, position 2 reaches an article only if one header row precedes them;
		// the page opened is News/Detail/12.
		news.performItemClick(null, 2, 0);
		Activity article = next(home);
		assertTrue(url(article, R.id.agreement).startsWith("http://m.shop.example/News/Detail/12_1_0_"));

		click(home.findViewById(R.id.button41));
		Activity projects = next(home);
		ListView rows = view(projects, R.id.datalist, ListView.class);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		rows.performItemClick(null, 0, 0);
		Activity project = next(projects);
		assertEquals("工程信息", view(project, R.id.topbar_title, TextView.class).getText().toString());
		// Project pages load Article/Detail/<id>_1_0 with no version query, so the URL is compared
		// whole.
		assertEquals("http://m.shop.example/Article/Detail/11_1_0", url(project, R.id.agreement));
	}

	/** The intent the activity starts next, once it has started one. */
	Intent started(Activity from) {
		// Polls until a start is queued, then consumes it, so a later call waits for the next
		// start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void closedScreensAndTheirTabPagesStopListening() {
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		// Built under its own controller instead of launch(), so the test can take the main screen
		// through destroy.
		ActivityController<SecondHandSinksActivity> screen = Robolectric.buildActivity(SecondHandSinksActivity.class).setup();
		home = HomeNewOneActivity.instance;
		MyAdGallery carousel = view(home, R.id.adgallery, MyAdGallery.class);
		waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 3);
		carousel.performItemClick(null, 1, 1);
		// The banner and project screens are created from the intents the home tab queued, again
		// under controllers that the test destroys.
		ActivityController<BannerUrlActivity> banner = Robolectric.buildActivity(BannerUrlActivity.class, started(home)).setup();
		click(home.findViewById(R.id.button41));
		ActivityController<HomeProjectActivity> projects = Robolectric.buildActivity(HomeProjectActivity.class, started(home)).setup();
		waitQuiet();
		// The main screen's LocalActivityManager holds the embedded tabs; tab "4" is looked up to
		// reach its receiver.
		LocalActivityManager tabs = ReflectionHelpers.getField(screen.get(), "manager");
		// All five receivers are read from fields before any screen is torn down: one each from
		// the two opened screens, two from the home tab and one from tab 4.
		List<Object> receivers = Arrays.asList(ReflectionHelpers.getField(banner.get(), "broadcastReceiver"),
				ReflectionHelpers.getField(projects.get(), "broadcastReceiver"), ReflectionHelpers.getField(home, "receiver"),
				ReflectionHelpers.getField(home, "broadcastReceiver"), ReflectionHelpers.getField(tabs.getActivity("4"), "broadcastReceiver"));
		banner.pause().stop().destroy();
		projects.pause().stop().destroy();
		// Only the main screen is destroyed for the tabs, so its teardown must release the home
		// tab's and tab 4's receivers too.
		screen.pause().stop().destroy();
		// Comparing with an empty list makes a failure print the leftover receivers instead of a
		// bare false.
		assertEquals(Collections.emptyList(), shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.map(w -> (Object) w.getBroadcastReceiver()).filter(receivers::contains).collect(Collectors.toList()));
	}

	@Test
	public void emptyColumnKeepsTheListAndSaysComingSoon() {
		// Removing every article of column 49 leaves the fifth column (index 4) with no rows.
		Backend.store().table("articles").removeIf(a -> "49".equals(((JSONObject) a).getString("columnId")));
		home();
		column(4);
		waitFor(() -> "敬请期待".equals(ShadowToast.getTextOfLatestToast()));
		// The rows of the column shown before stay in list1 instead of being cleared.
		assertEquals("二手挖掘机价格走势分析", home.list1.get(0).getTitle());
	}

	@Test
	public void shopListLeadsToAShopWithItsMachinesBySize() {
		home();
		click(home.findViewById(R.id.tv_all));
		Activity shops = next(home);
		ListView rows = view(shops, R.id.datalist, ListView.class);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		long all = products(p -> "2".equals(p.getString("createUser")));
		// The two figures are derived differently: every product of createUser 2, but only those
		// of createUser 3 whose stateOrder is not 1.
		long onSale = products(p -> "3".equals(p.getString("createUser")) && !"1".equals(p.getString("stateOrder")));
		// createUser 2's machines with ton of 8 or less, the count expected on the pager's second
		// page.
		long small = products(p -> "2".equals(p.getString("createUser")) && p.getDoubleValue("ton") <= 8);
		String shown = texts(shops);
		assertTrue(shown, shown.contains("共找到3个店铺") && shown.contains("在售设备:" + all + "台") && shown.contains("在售设备:" + onSale + "台"));
		// Row 0 is the shop whose machines are createUser 2's, as the wait below expects.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity shop = next(shops);
		waitFor(() -> texts(shop).contains("共找到" + all + "台设备") && texts(shop).contains("今日浏览:13"));
		// After the visit, the stored todayBrowser is 13, the same figure the page shows.
		assertEquals(13, Backend.store().byId("shops", 1).getIntValue("todayBrowser"));
		// tv_update stays hidden for a visitor; shopOwnerGetsThePublishButton shows it for the
		// owner.
		assertFalse(shop.findViewById(R.id.tv_update).isShown());
		ListView machines = (ListView) shop.findViewById(R.id.datalist);
		// The machine list first shows at most 10 rows: for example, 14 machines give 10 and 6
		// give 6.
		waitFor(() -> machines.getAdapter().getCount() == Math.min(all, 10));
		view(shop, R.id.id_stickynavlayout_viewpager, ViewPager.class).setCurrentItem(1);
		waitFor(() -> texts(shop).contains("共找到" + small + "台设备"));
	}

	@Test
	public void shopOwnerGetsThePublishButton() {
		// This account owns shop 1, so its detail page must show tv_update.
		login("13800000002");
		Intent intent = new Intent().putExtra("shopid", "1");
		Activity shop = start(ShopDetailsActivity.class, intent);
		waitFor(() -> shop.findViewById(R.id.tv_update).isShown());
	}

	@Test
	public void enrolmentPromoAtStartLeadsToTheForm() {
		// enterState is left as seeded here, which leaves the promo on, so launch() is followed by
		// the promo screen.
		main = launch();
		Activity promo = next(main);
		assertEquals("https://www.shop.example/App/enter.png", promo.getIntent().getStringExtra("BigImgUrlApp"));
		click(promo.findViewById(R.id.sign1));
		Activity form = next(promo);
		assertTrue(promo.isFinishing());
		assertTrue(url(form, R.id.agreement).startsWith("https://m.usedequipment.example/Member/MemberEnterWebApp?entertype=2&v="));
	}

	@Test
	public void enrolmentSwitchedOffShowsNoPromo() {
		home();
		// Waits until the promo setting request has been answered once, so the lack of a promo is
		// checked after the app knew the setting.
		waitAnswered("/api/MemberEnter/GetMemberEnterSet", 1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void postingFromHomeNeedsALogin() {
		home();
		column(1);
		waitFor(() -> publish(R.id.button1).isShown());
		click(publish(R.id.button1));
		assertEquals(LoginActivity.class, next(home).getClass());
	}


	static JSONObject article(String field, String value) {
		// Linear scan that returns the first article whose field equals value, or null when none
		// does.
		for (Object o : Backend.store().table("articles"))
			if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
		return null;
	}

	static void type(Activity a, int id, String text) {
		view(a, id, EditText.class).setText(text);
	}

	/** Opens the project form from the home tab's 工程信息 column, filled in, with 山东省济南市历下区 picked on the wheels once
	 *  the default place has loaded (a pick during that load races with it, as in the app). */
	Activity projectForm(String phone) {
		// This account becomes createUserId 1 on the stored post.
		login("13800000001");
		home();
		column(1);
		click(publish(R.id.button1));
		Activity form = next(home);
		type(form, R.id.equipmentNo, "济南绕城高速改扩建");
		type(form, R.id.proTypeName, "需要20吨挖掘机两台");
		type(form, R.id.contant, "张伟");
		type(form, R.id.tel, phone);
		TextView place = view(form, R.id.tv_suo_one, TextView.class);
		// Index of 山东省 on the province wheel, counted as the top-level areas (parentId 0) before
		// it in table order; the loop breaks before counting 山东省 itself, so three provinces listed
		// ahead of it give item 3.
		int shandong = 0;
		for (Object a : Backend.store().table("areas")) {
			if ("山东省".equals(((JSONObject) a).getString("cityname"))) break;
			if ("0".equals(((JSONObject) a).getString("parentId"))) shandong++;
		}
		// A non-null xianid field marks the end of the default place load.
		waitFor(() -> ReflectionHelpers.getField(form, "xianid") != null);
		view(form, R.id.id_province, WheelView.class).setCurrentItem(shandong);
		waitQuiet(); // the province's cities, then the first city's districts
		click(place);
		click(form.findViewById(R.id.btn_confirm));
		// Confirming takes the first city and district loaded under the picked province, giving
		// 山东省济南市历下区.
		assertEquals("山东省济南市历下区", place.getText().toString());
		return form;
	}

	@Test
	public void projectPostedFromTheHomeColumnIsStored() {
		Activity form = projectForm("13900001111");
		click(form.findViewById(R.id.basicbutton));
		// The form finishing marks an accepted post, after which the store is read.
		waitFor(form::isFinishing);
		JSONObject post = article("projectName", "济南绕城高速改扩建");
		assertEquals("1", post.getString("createUserId"));
		// The post lands in column 45 with regionId 370102, the district picked on the wheels.
		assertEquals("45", post.getString("columnId"));
		assertEquals("370102", post.getString("regionId"));
		assertEquals("13900001111", post.getString("contactPhone"));
		// The home list picks up the new post: three rows, with it first.
		waitFor(() -> home.list1.size() == 3 && "济南绕城高速改扩建".equals(home.list1.get(0).getTitle()));
	}

	@Test
	public void wrongPhoneIsRefusedBeforeSending() {
		// A seven-digit number fails the phone check, so the toast shows and nothing reaches the
		// store.
		Activity form = projectForm("1390000");
		click(form.findViewById(R.id.basicbutton));
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
		assertNull(article("projectName", "济南绕城高速改扩建"));
	}

	@Test
	public void faultPostUploadsItsPhoto() throws IOException {
		Activity form = faultFormWithPhoto("挂挡后不走车");
		assertEquals("液压系统故障", view(form, R.id.provinceName, TextView.class).getText().toString());
		click(form.findViewById(R.id.basicbutton));
		waitFor(form::isFinishing);
		JSONObject post = article("name", "装载机无法起步");
		// Picking the second fault type stores fault 2.
		assertEquals("2", post.getString("fault"));
		assertEquals("http://image.shop.example/article/1.jpg", post.getString("image"));
		// Exactly one upload happened, and its URL is the image saved with the post.
		assertEquals(1, Backend.store().table("uploads").size());
	}

	@Test
	public void placeScrolledAwayAndCancelledIsNotPosted() {
		Activity form = projectForm("13900001111");
		// The wheels are reopened after a confirmed place, moved to the first province and
		// cancelled with btn_finish; the confirmed region must survive.
		click(form.findViewById(R.id.tv_suo_one));
		view(form, R.id.id_province, WheelView.class).setCurrentItem(0);
		waitQuiet(); // the cities and districts of the province now on the wheels
		click(form.findViewById(R.id.btn_finish));
		click(form.findViewById(R.id.basicbutton));
		waitFor(form::isFinishing);
		JSONObject post = article("projectName", "济南绕城高速改扩建");
		assertEquals("370102", post.getString("regionId"));
		assertEquals("山东省济南市历下区", post.getString("regionIdName"));
	}

	/** A fault post's form with its text, the second fault type and a picked photo. */
	Activity faultFormWithPhoto(String detail) throws IOException {
		login("13800000001");
		// newId 49 opens the fault form directly instead of through the home tab.
		Activity form = start(DvisoryFaultActivity.class, new Intent().putExtra("newId", "49"));
		type(form, R.id.equipmentNo, "装载机无法起步");
		type(form, R.id.proTypeName, detail);
		click(form.findViewById(R.id.provinceName));
		waitFor(() -> shadowOf(form.getApplication()).getLatestPopupWindow() != null);
		PopupWindow types = shadowOf(form.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) types.getContentView().findViewById(R.id.listView);
		// Item 1 is the second fault type, shown as 液压系统故障 in faultPostUploadsItsPhoto.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		// A real 8 by 8 PNG file is written so the upload has a decodable image.
		File photo = File.createTempFile("fault", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(form.findViewById(R.id.xiajia));
		click(form.findViewById(R.id.sign2));
		// The picker is answered through the activity result path, with select_result holding the
		// file's path.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
		return form;
	}

	@Test
	public void faultPostRefusedOnceIsSentAgainWithItsPhoto() throws IOException {
		// A one-space detail is refused with 信息不完整; the corrected retry must upload the photo
		// again, hence 2.jpg, the second upload.
		Activity form = faultFormWithPhoto(" ");
		click(form.findViewById(R.id.basicbutton));
		waitFor(() -> "信息不完整".equals(ShadowToast.getTextOfLatestToast()));
		type(form, R.id.proTypeName, "挂挡后不走车");
		click(form.findViewById(R.id.basicbutton));
		waitFor(form::isFinishing);
		assertEquals("http://image.shop.example/article/2.jpg", article("name", "装载机无法起步").getString("image"));
	}

	MyPushActivity myPosts() {
		login("13800000001");
		home();
		// radio_more switches to the tab holding myToPush, which inTabs finds inside the embedded
		// page.
		click(main.findViewById(R.id.radio_more));
		click(inTabs(R.id.myToPush));
		MyPushActivity posts = (MyPushActivity) next(main);
		// Account 1 has four posts in the seed.
		waitFor(() -> posts.list1.size() == 4);
		return posts;
	}

	static int row(MyPushActivity posts, String id) {
		for (int i = 0; i < posts.list1.size(); i++) if (posts.list1.get(i).getId().equals(id)) return i;
		// Fails with the id when the post is missing, instead of returning an index.
		throw new AssertionError("no post " + id);
	}

	@Test
	public void projectsAndMyPostsWhosePullUpFailsStopTheSpinnerAndKeepTheirPage() {
		login("13800000001");
		// Both lists open with no extras, and waitQuiet lets their first page finish loading.
		List<Activity> lists = Arrays.asList(start(HomeProjectActivity.class, null), start(MyPushActivity.class, null));
		waitQuiet();
		Endpoint down = r -> {
			throw new IOException("down");
		};
		try {
			for (Endpoint failing : new Endpoint[] {down, r -> Json.fail("系统繁忙")}) { // no answer, a refusal
				// Both list endpoints are overridden, since each screen loads from one of them.
				Routes.add("/api/Article/GetArticleList", failing);
				Routes.add("/api/Article/GetMyReleased", failing);
				for (Activity list : lists) {
					SwipyRefreshLayout swipe = view(list, R.id.swipe_container, SwipyRefreshLayout.class);
					// Together with the direct onRefresh(BOTTOM) call, this reproduces a pull-up
					// without a gesture.
					swipe.setRefreshing(true); // pulled up
					((SwipyRefreshLayout.OnRefreshListener) list).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
					waitQuiet();
					assertFalse(list.getClass().getSimpleName(), swipe.isRefreshing());
					// requestPage staying at 1 means the failed next page was not counted.
					assertEquals(1, (int) ReflectionHelpers.getField(list, "requestPage"));
				}
			}
		} finally {
			// Restores the normal handlers so later tests get working endpoints.
			HomeEndpoints.register();
		}
	}

	@Test
	public void myPostIsEditedAndAnotherDeleted() {
		MyPushActivity posts = myPosts();
		// Rows are located by id because the list order comes from the server.
		posts.datalistAll.performItemClick(null, row(posts, "11"), 0);
		Activity edit = next(posts);
		waitFor(() -> view(edit, R.id.equipmentNo, EditText.class).getText().toString().equals("太原南站配套道路工程"));
		type(edit, R.id.equipmentNo, "太原南站配套道路二期");
		click(edit.findViewById(R.id.button2));
		waitFor(edit::isFinishing);
		assertEquals("太原南站配套道路二期", Backend.store().byId("articles", "11").getString("title"));

		posts.datalistAll.performItemClick(null, row(posts, "15"), 0);
		Activity fitting = next(posts);
		waitFor(() -> view(fitting, R.id.provinceName, TextView.class).getText().toString().equals("液压件"));
		click(fitting.findViewById(R.id.button));
		waitFor(fitting::isFinishing);
		// The button view deletes article 15, and the list then drops from four posts to three.
		assertNull(Backend.store().byId("articles", "15"));
		waitFor(() -> posts.list1.size() == 3);
	}

	@Test
	public void myPostKeepsItsPlaceWhenTheWheelsAreCancelled() {
		MyPushActivity posts = myPosts();
		posts.datalistAll.performItemClick(null, row(posts, "11"), 0);
		Activity edit = next(posts);
		waitFor(() -> view(edit, R.id.tv_suo_one, TextView.class).getText().toString().equals("山西省太原市小店区"));
		waitQuiet(); // the wheels' first province, city and district too
		click(edit.findViewById(R.id.tv_suo_one));
		// Moves the province wheel to item 2 and then cancels; the stored region must stay 140105.
		view(edit, R.id.id_province, WheelView.class).setCurrentItem(2);
		waitQuiet();
		click(edit.findViewById(R.id.btn_finish));
		click(edit.findViewById(R.id.button2));
		waitFor(edit::isFinishing);
		assertEquals("140105", Backend.store().byId("articles", "11").getString("regionId"));
	}

	@Test
	public void editedPostNeedsItsTitle() {
		MyPushActivity posts = myPosts();
		posts.datalistAll.performItemClick(null, row(posts, "15"), 0);
		Activity fitting = next(posts);
		waitFor(() -> view(fitting, R.id.equipmentNo, EditText.class).getText().length() > 0);
		type(fitting, R.id.equipmentNo, "");
		click(fitting.findViewById(R.id.button2));
		// An empty title is refused before sending, and the stored name stays unchanged.
		assertEquals("请输入标题信息", ShadowToast.getTextOfLatestToast());
		assertEquals("求购小松PC200液压泵", Backend.store().byId("articles", "15").getString("name"));
	}

	@Test
	public void deletingAPostAlreadyGoneShowsTheServersAnswer() {
		MyPushActivity posts = myPosts();
		posts.datalistAll.performItemClick(null, row(posts, "16"), 0);
		Activity fault = next(posts);
		waitFor(() -> view(fault, R.id.equipmentNo, EditText.class).getText().length() > 0);
		// Removing the row from the store makes the delete request answer 信息不存在.
		Backend.store().table("articles").remove(Backend.store().byId("articles", "16"));
		click(fault.findViewById(R.id.button));
		waitFor(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A failed delete keeps the screen open.
		assertFalse(fault.isFinishing());
	}
}
