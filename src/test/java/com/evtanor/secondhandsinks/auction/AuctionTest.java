package com.evtanor.secondhandsinks.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListDeviceActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListDeviceOneActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListDeviceTwoActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListFragment;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListOneFragment;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListScrollPMLBActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListScrollPMLBOneActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListTwoFragment;
import com.evtanor.secondhandsinks.auction.day.AuctionListDayDoActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionHistoryListDeviceActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionHistoryListDeviceOneActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionListDayNewActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionListDayNewFragment;
import com.evtanor.secondhandsinks.auction.day.AuctionListDayNewMyActivity;
import com.evtanor.secondhandsinks.auction.day.ListViewDayWillAdapter;
import com.evtanor.secondhandsinks.auction.info.AuctionViewManage;
import com.evtanor.secondhandsinks.buy.BuyUndetectedActionDetails;
import com.evtanor.secondhandsinks.homepage.HomeNewOneActivity;
import com.evtanor.secondhandsinks.homepage.ReservationActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.zsoft.SignalA.Hubs.HubConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.AuctionEndpoints;
import backend.Backend;
import backend.Endpoint;
import backend.Json;
import backend.Routes;

/** The auction hall, live bidding, follows, lot inspection, results, daily tenders, upcoming auctions.
 *  A phone-size screen; what a user taps is tapped with tap(), which scrolls it onto the screen first. */
@Config(qualifiers = "w360dp-h640dp")
public class AuctionTest extends AppTest {

	/** Closes this test's hub connections (a reset closes every one the hub knows) and runs their last callbacks
	 *  here, not in the next test. */
	@After
	public void closeHubConnections() {
		waitFor(HubConnection::allConnected);
		Backend.reset();
		waitFor(HubConnection::allEnded);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app and taps a tile of the home tab's header: R.id.rl_four 拍卖会, R.id.rl_three 天天拍. */
	Activity fromHome(int tile) {
		launchMain();
		waitFor(() -> HomeNewOneActivity.instance.findViewById(tile) != null);
		tap(HomeNewOneActivity.instance.findViewById(tile));
		return next(HomeNewOneActivity.instance);
	}

	/** The hall's session list, loaded. */
	ListView sessions(Activity hall) {
		ListView list = hall.findViewById(R.id.datalist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return list;
	}

	Activity openSession(Activity hall, int row) {
		tap(row(sessions(hall), row));
		return next(hall);
	}

	/** The list's row at this position, scrolled onto the screen as a user scrolls to it. */
	View row(ListView list, int position) {
		list.setSelection(position);
		waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The session screen lot101() opened the lot from. */
	Activity session;

	/** The lot screen of lot 101 in the running session, opened from its row in the session's followed tab. */
	AuctionInfoActivity lot101() {
		login("13800000001");
		session = openSession(fromHome(R.id.rl_four), 0);
		waitFor(() -> session.findViewById(101) != null);
		waitQuiet(); // the tab loads more than once: all answered before a bid, none lands after its push with the older price
		tapRow(() -> session.findViewById(101).findViewById(R.id.imageView));
		AuctionInfoActivity info = (AuctionInfoActivity) next(session);
		waitFor(() -> "350000".equals(text(info, R.id.nowprice)));
		return info;
	}

	/** The screen's page (a fragment) of this type. */
	static <T extends Fragment> T tab(Activity a, Class<T> type) {
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Scrolls each shown view with this text onto the screen as a user scrolls to it, and checks it is there; how many. */
	static int scrollTo(View root, String text) {
		int found = 0;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found += scrollTo(((ViewGroup) root).getChildAt(i), text);
		if (!root.isShown() || !(root instanceof TextView) || !text.equals(((TextView) root).getText().toString())) return found;
		root.requestRectangleOnScreen(new Rect(0, 0, root.getWidth(), root.getHeight()), true);
		Rect seen = new Rect();
		assertTrue(text + " off screen", root.getGlobalVisibleRect(seen) && seen.height() == root.getHeight());
		return found + 1;
	}

	/** The rows a list holds (each row's JSON), shown or not. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.append(list.getAdapter().getItem(i));
		return out.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static JSONObject lot(int id) {
		return Backend.store().byId("lots", id);
	}

	static boolean follows(String userId, String aucId) {
		for (Object f : Backend.store().table("follows"))
			if (userId.equals(((JSONObject) f).getString("userId")) && aucId.equals(((JSONObject) f).getString("aucId"))) return true;
		return false;
	}

	/** A bid placed from another member's phone, through the stand-in's hub. */
	static void otherPhoneBids(String userId, String aucId, String price) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.market.example/signalr/hubs/invoke").openConnection();
		c.setDoOutput(true);
		String args = "[\"" + userId + "\",\"" + aucId + "\",\"" + price + "\",\"1000\",\"1\"]";
		try (OutputStream out = c.getOutputStream()) {
			out.write(("connectionId=other&hub=auctionHub&method=requestBid&args=" + URLEncoder.encode(args, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void hallListsSessionsAndOpensARunningOne() {
		Activity hall = fromHome(R.id.rl_four);
		assertEquals(ActionHallActivity.class, hall.getClass());
		ListView list = sessions(hall);
		String shown = texts(hall);
		assertTrue(shown, shown.contains("太原工程机械拍卖会(进行中)") && shown.contains("晋中设备专场(已结束)")
				&& shown.contains("当前数量:4") && !shown.contains("暂无拍卖会"));
		View last = row(list, 2);
		assertTrue(texts(last).contains("年末压路机专场(敬请期待)"));
		tap(last);
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
		Activity session = openSession(hall, 0);
		assertEquals(AuctionListDoActivity.class, session.getClass());
		assertEquals("太原工程机械拍卖会(进行中)", text(session, R.id.topbar_title));
		tap(session.findViewById(R.id.text2));
		waitFor(() -> texts(session).contains("卡特彼勒320D") && texts(session).contains("日立ZX360H"));
		assertFalse(texts(tab(session, AuctionListNewTwoFragment.class).getView()).contains("暂无数据"));
	}

	@Test
	public void guestIsSentToLoginForTheFollowedTab() {
		Activity session = openSession(fromHome(R.id.rl_four), 0);
		tap(session.findViewById(R.id.text1));
		assertEquals(LoginActivity.class, next(session).getClass());
	}

	@Test
	public void guestLoggedInFromTheFollowedTabGetsItsWarrantyBar() {
		Activity session = openSession(fromHome(R.id.rl_four), 0);
		tap(session.findViewById(R.id.text1));
		Activity login = next(session);
		((EditText) login.findViewById(R.id.name)).setText("13800000001");
		((EditText) login.findViewById(R.id.pass)).setText("123456");
		tap(login.findViewById(R.id.basicbutton));
		waitFor(login::isFinishing);
		waitQuiet();
		assertEquals(0, ((ViewPager) session.findViewById(R.id.pager)).getCurrentItem()); // as a tap on 已关注拍品 leaves it
		assertTrue(session.findViewById(R.id.ll_zhibao).isShown());
		assertFalse(session.findViewById(R.id.tv_ccsm).isShown());
	}

	@Test
	public void bidIsCheckedStoredAndPushedToTheWatchingScreen() throws Exception {
		AuctionInfoActivity info = lot101();
		Runnable readsThePrice = () -> { // 当前价： on screen, on the row of the lot's price, right before it
			assertEquals(1, scrollTo(info.getWindow().getDecorView(), "当前价："));
			Rect label = new Rect(), price = new Rect();
			assertTrue(info.findViewById(R.id.nowPT).getGlobalVisibleRect(label) && info.findViewById(R.id.nowprice).getGlobalVisibleRect(price));
			assertTrue(label + " " + price, label.right <= price.left && price.left - label.right < label.height() && label.top < price.bottom && price.top < label.bottom);
		};
		readsThePrice.run();
		assertTrue(texts(info), texts(info).contains("\n当前价：\n350000\n我的投标价：\n0\n零元整\n")); // the member's tender says what it is
		TableLayout bids = info.findViewById(R.id.aucBidList);
		waitFor(() -> bids.getChildCount() == 1 + 7); // 出价记录 and the stored bids
		String seeded = AuctionInfoActivity.formatDuring(1000 * lot(101).getLongValue("TimeDifference")).toString();
		waitFor(() -> text(info, R.id.timer).compareTo(seeded) < 0); // the countdown falls
		otherPhoneBids("2", "101", "351000");
		waitFor(() -> text(info, R.id.nowprice).replace(",", "").startsWith("351000"));
		assertTrue("the countdown restarted: " + text(info, R.id.timer), text(info, R.id.timer).compareTo(seeded) < 0);
		waitFor(() -> texts(tab(session, AuctionListNewFragment.class).getView().findViewById(101)).contains("35.10万元")); // 已关注拍品
		otherPhoneBids("2", "102", "281000");
		waitFor(() -> texts(tab(session, AuctionListNewTwoFragment.class).getView().findViewById(102)).contains("28.10万元")); // 全部拍品
		tap(info.findViewById(R.id.aucFirst));
		waitFor(() -> "1".equals(lot(101).getString("CreateUser")));
		assertEquals("352000", lot(101).getString("NowPrice"));
		waitFor(() -> text(info, R.id.nowprice).replace(",", "").startsWith("352000"));
		readsThePrice.run();
		waitFor(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "352,000".equals(((TextView) bids.getChildAt(1).findViewById(R.id.price)).getText().toString())); // on top of 出价记录
		int stored = Backend.store().table("bids").size();
		otherPhoneBids("2", "101", "352500");
		assertEquals("352000", lot(101).getString("NowPrice"));
		assertEquals(stored, Backend.store().table("bids").size());
	}

	@Test
	public void lotScreenStillGetsLiveBidsAfterAPauseWithoutAStop() throws Exception {
		AuctionInfoActivity info = lot101();
		Instrumentation system = new Instrumentation(); // paused and resumed, as under another window a moment
		system.callActivityOnPause(info);
		system.callActivityOnResume(info);
		otherPhoneBids("2", "101", "351000");
		waitFor(() -> text(info, R.id.nowprice).replace(",", "").startsWith("351000"));
	}

	@Test
	public void tenderAmountStartingWithASignIsNoCrash() {
		lot(103).put("State", "AS0002"); // tendering, the member not tendered yet
		lot(103).put("UserTenderPrice", "0.0");
		login("13800000001");
		Activity session = openSession(fromHome(R.id.rl_four), 0);
		tap(session.findViewById(R.id.text2));
		View all = tab(session, AuctionListNewTwoFragment.class).getView();
		waitFor(() -> all.findViewById(103) != null);
		waitQuiet();
		tapRow(() -> all.findViewById(103).findViewById(R.id.imageView));
		AuctionInfoActivity info = (AuctionInfoActivity) next(session);
		EditText amount = info.findViewById(R.id.tenderP);
		waitFor(amount::isShown);
		amount.setText("-"); // the first key of a typed amount
		assertEquals("请输入数字...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bidOnAnEndedLotIsRefused() {
		AuctionInfoActivity info = lot101();
		lot(101).put("State", "AS0006");
		int bids = Backend.store().table("bids").size();
		tap(info.findViewById(R.id.aucFirst));
		waitFor(() -> "竞价已结束".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("350000", lot(101).getString("NowPrice"));
		assertEquals(bids, Backend.store().table("bids").size());
	}

	@Test
	public void followAndUnfollowALot() {
		login("13800000001");
		Activity session = openSession(fromHome(R.id.rl_four), 0);
		tap(session.findViewById(R.id.text2));
		View all = tab(session, AuctionListNewTwoFragment.class).getView();
		waitFor(() -> all.findViewById(102) != null && all.findViewById(102).findViewById(R.id.tv_qx) != null);
		tapRow(() -> all.findViewById(102).findViewById(R.id.tv_qx));
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(follows("1", "102"));
		waitFor(() -> all.findViewById(102) == null); // it moves to the followed tab
		tap(session.findViewById(R.id.text1));
		View followed = tab(session, AuctionListNewFragment.class).getView();
		waitFor(() -> followed.findViewById(102) != null);
		tapRow(() -> followed.findViewById(102).findViewById(R.id.btnDelete)); // 删除, its unfollow
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(follows("1", "102"));
	}

	@Test
	public void followALotOnItsScreenOpenedFromASessionsPush() {
		login("13800000001");
		Intent push = new Intent().putExtra("title", "太原工程机械拍卖会").putExtra("Id", "1").putExtra("isEnd", "0"); // as a push opens it
		AuctionListActivity lots = start(AuctionListActivity.class, push);
		ListView list = lots.findViewById(R.id.datalist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		int row = 0;
		while (!"102".equals(list.getAdapter().getView(row, null, list).findViewById(R.id.AucName).getTag())) row++;
		tap(row(list, row));
		AuctionInfoActivity info = (AuctionInfoActivity) next(lots);
		TextView follow = info.findViewById(R.id.attention);
		assertEquals(" 关  注 ", follow.getText().toString());
		tap(follow);
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", follow.getText().toString());
		assertTrue(follows("1", "102"));
	}

	@Test
	public void aSessionsListWhoseRefreshFailsStopsItsSpinner() {
		List<Activity> lists = Arrays.asList( // as a push opens a running session, as the hall opens an ended one
				start(AuctionListActivity.class, new Intent().putExtra("title", "太原工程机械拍卖会").putExtra("Id", "1").putExtra("isEnd", "0")),
				start(AuctionListEndActivity.class, new Intent().putExtra("title", "晋中设备专场").putExtra("Id", "2").putExtra("isEnd", "1").putExtra("url", "")));
		waitQuiet();
		Endpoint down = r -> {
			throw new IOException("down");
		};
		try {
			for (Endpoint failing : new Endpoint[] {down, r -> Json.fail("系统繁忙")}) { // no answer, a refusal
				Routes.add("/api/Auction/FindAuctionList", failing);
				for (Activity list : lists) {
					SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_container);
					swipe.setRefreshing(true); // pulled down
					((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
					waitQuiet();
					assertFalse(list.getClass().getSimpleName(), swipe.isRefreshing());
				}
			}
		} finally {
			AuctionEndpoints.register();
		}
	}

	@Test
	public void sessionsListEmptyAtFirstShowsTheLotsARefreshBrings() {
		String path = "/api/Auction/FindAuctionList";
		Endpoint lots = route(path);
		boolean[] none = {true}; // the session's lots: none yet, then its lots
		Routes.add(path, req -> none[0] ? Json.ok(null) : lots.handle(req));
		try {
			AuctionListActivity session = start(AuctionListActivity.class, new Intent().putExtra("title", "太原工程机械拍卖会").putExtra("Id", "1").putExtra("isEnd", "0")); // as a push opens it
			waitAnswered(path, 1);
			none[0] = false;
			session.onRefresh(); // pulled down
			waitAnswered(path, 2);
			assertEquals(4, ((ListView) session.findViewById(R.id.datalist)).getCount());
		} finally {
			AuctionEndpoints.register();
		}
	}

	@Test
	public void sessionLeftAndOpenedAgainShowsAnotherMembersBid() throws Exception {
		Intent running = new Intent().putExtra("title", "太原工程机械拍卖会").putExtra("Id", "1").putExtra("isEnd", "0").putExtra("url", "").putExtra("isDefinite", "0"); // as the hall opens it
		ActivityController<AuctionListDoActivity> left = Robolectric.buildActivity(AuctionListDoActivity.class, running).setup();
		waitFor(() -> left.get().findViewById(102) != null);
		waitQuiet();
		left.pause().stop().destroy(); // back
		View all = tab(start(AuctionListDoActivity.class, running), AuctionListNewTwoFragment.class).getView();
		waitFor(() -> all.findViewById(102) != null);
		waitQuiet();
		waitFor(HubConnection::allConnected);
		otherPhoneBids("2", "102", "281000"); // pushed to every hub connection still open, the left page's once too
		waitFor(() -> texts(all.findViewById(102)).contains("28.10万元"));
		waitQuiet();
	}

	@Test
	public void closedSessionAndDayListsKeepNoReceiver() {
		login("13800000001");
		Intent running = new Intent().putExtra("title", "太原工程机械拍卖会").putExtra("Id", "1").putExtra("isEnd", "0").putExtra("url", "").putExtra("isDefinite", "0");
		List<ActivityController<? extends Activity>> screens = Arrays.asList(Robolectric.buildActivity(AuctionListActivity.class, running),
				Robolectric.buildActivity(AuctionListDoActivity.class, running), Robolectric.buildActivity(AuctionListNewActivity.class, running),
				Robolectric.buildActivity(AuctionListEndActivity.class, new Intent().putExtra("title", "晋中设备专场").putExtra("Id", "2").putExtra("isEnd", "1").putExtra("url", "")),
				Robolectric.buildActivity(AuctionListScrollPMLBActivity.class, new Intent().putExtra("fieldId", "1").putExtra("isEnd", "0").putExtra("to", 1)));
		screens = new ArrayList<>(screens);
		Intent day = new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", "").putExtra("isWill", "0").putExtra("aucId", "301");
		for (Class<? extends Activity> type : Arrays.asList(AuctionHistoryListDeviceOneActivity.class, AuctionHistoryListDeviceActivity.class,
				AuctionDayListDeviceActivity.class, AuctionDayListDeviceOneActivity.class, AuctionDayListDeviceTwoActivity.class,
				AuctionDayListScrollPMLBActivity.class, AuctionDayListScrollPMLBOneActivity.class, AuctionListDayDoActivity.class,
				AuctionListDayNewActivity.class, AuctionListDayNewMyActivity.class)) {
			screens.add(Robolectric.buildActivity(type, day)); // the daily screens
		}
		for (ActivityController<? extends Activity> screen : screens) {
			List<BroadcastReceiver> before = receivers();
			screen.setup();
			waitQuiet();
			screen.pause().stop().destroy(); // left
			assertEquals(screen.get().getClass().getSimpleName(), before, receivers());
		}
	}

	@Test
	public void closedBiddingScreensStopTheirHubConnection() {
		login("13800000001");
		Intent running = new Intent().putExtra("title", "太原工程机械拍卖会").putExtra("Id", "1").putExtra("isEnd", "0").putExtra("url", "").putExtra("isDefinite", "0");
		Intent day = new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", "").putExtra("aucId", "301");
		for (ActivityController<? extends Activity> screen : Arrays.asList(Robolectric.buildActivity(AuctionListDayNewActivity.class, day),
				Robolectric.buildActivity(AuctionListDayNewMyActivity.class, day), Robolectric.buildActivity(AuctionDayListScrollPMLBActivity.class, day),
				Robolectric.buildActivity(AuctionDayListScrollPMLBOneActivity.class, day), Robolectric.buildActivity(AuctionListNewActivity.class, running),
				Robolectric.buildActivity(AuctionListDoActivity.class, running), // its 已关注拍品 page
				Robolectric.buildActivity(AuctionListScrollPMLBActivity.class, new Intent().putExtra("fieldId", "1").putExtra("isEnd", "0").putExtra("to", 1)))) {
			screen.setup();
			waitFor(HubConnection::allConnected);
			waitQuiet();
			screen.pause().stop().destroy(); // left
			waitFor(HubConnection::allEnded); // its connection ends with it
		}
	}

	@Test
	public void dayBidThatGetsNoAnswerSaysSo() {
		AuctionViewManage.price = 0; // the increment picked so far, a static of the app's process
		login("13800000001");
		Routes.add("/signalr/hubs/invoke", r -> {
			throw new IOException("down");
		});
		try {
			for (Class<? extends Activity> type : Arrays.asList(AuctionListDayNewActivity.class, AuctionListDayNewMyActivity.class)) {
				Activity day = start(type, new Intent().putExtra("aucId", "301"));
				waitFor(() -> day.findViewById(301) != null && day.findViewById(301).findViewById(R.id.aucFirst) != null);
				waitQuiet(); // the list loads more than once
				ShadowToast.reset();
				tapRow(() -> day.findViewById(301).findViewById(R.id.aucFirst));
				tapRow(() -> day.findViewById(301).findViewById(R.id.ll_jiaprice));
				waitFor(() -> "网络异常......".equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			AuctionEndpoints.register();
		}
	}

	/** The receivers registered now, in the app or any screen. */
	static List<BroadcastReceiver> receivers() {
		List<BroadcastReceiver> held = new ArrayList<>();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) held.add(w.getBroadcastReceiver());
		return held;
	}

	@Test
	public void lotShowsItsDataManualPriceAndReport() {
		AuctionInfoActivity info = lot101();
		waitFor(() -> texts(info).contains("38.5") && texts(info).contains("SN07007"));
		waitFor(() -> texts(info).contains("左侧覆盖件有凹痕") && texts(info).contains("查看试机视频>>")); // its own report, its video
		for (String shown : new String[] {"基本信息", "查看试机视频>>", "左侧覆盖件有凹痕"}) assertTrue(shown, scrollTo(info.getWindow().getDecorView(), shown) > 0);
		assertEquals(texts(info), 1, texts(info).split("\n覆盖件\n", -1).length - 1); // a part's last row once
		Fragment report = info.getSupportFragmentManager().findFragmentById(R.id.proinfo);
		waitFor(() -> {
			int photos = 0; // the four photo groups load by four requests
			for (String group : new String[] {"wlist", "flist", "ylist", "dlist"})
				photos += ReflectionHelpers.<List<?>>getField(report, group).size();
			return photos == 12;
		});
		tap(info.findViewById(R.id.showAllImage));
		Activity photos = next(info);
		assertEquals(AuctionImagesActivity.class, photos.getClass());
		assertTrue(texts(photos), texts(photos).contains("1/12"));
	}

	@Test
	public void lotDetailShowsOnceAfterScrollingToTheBottom() {
		AuctionInfoActivity info = lot101();
		waitFor(() -> texts(info).contains("左侧覆盖件有凹痕"));
		ScrollView scroll = info.findViewById(R.id.ScrollView);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // dragged to its end, the finger lifted there
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitQuiet();
		assertEquals(texts(info), 1, texts(info).split("\n左侧覆盖件有凹痕\n", -1).length - 1);
	}

	@Test
	public void endedSessionShowsResultsAndALotsBidHistory() {
		Activity hall = fromHome(R.id.rl_four);
		Activity ended = openSession(hall, 1);
		assertEquals(AuctionListEndActivity.class, ended.getClass());
		waitFor(() -> texts(ended).contains("戴纳派克CA25D") && texts(ended).contains("成交"));
		ListView results = ended.findViewById(R.id.datalist);
		results.setSelection(results.getAdapter().getCount() - 1); // scrolled down to the last lot
		waitFor(() -> texts(ended).contains("流拍"));
		Activity session = openSession(hall, 0);
		waitFor(() -> session.findViewById(101) != null);
		tapRow(() -> session.findViewById(101).findViewById(R.id.rl_jj));
		Activity bids = next(session);
		assertEquals(AuctionListPMJJActivity.class, bids.getClass());
		waitFor(() -> texts(bids).contains("35.00万") && texts(bids).contains("34.00万") && texts(bids).contains("P0003"));
	}

	@Test
	public void closedLotLeftBeforeItsDetailsComeStaysOffTheHub() {
		login("13800000001");
		Activity ended = openSession(fromHome(R.id.rl_four), 1);
		waitFor(() -> texts(ended).contains("成交"));
		tap(row(ended.findViewById(R.id.datalist), 0)); // 201, 成交
		Intent lot = shadowOf(ended).getNextStartedActivity();
		Robolectric.buildActivity(AuctionInfoActivity.class, lot).create().start().resume().pause().stop().destroy(); // back at once
		waitAnswered("/api/Auction/GetAuctionById", 1);
		waitFor(HubConnection::allEnded); // its connection, stopped when it was left, ends and none starts again
	}

	/** A daily tab's list, its count shown, scrolled to its end as a user scrolls: the next page comes, every row its count says. */
	void scrolledToItsCount(View tab, int count) {
		ListView list = tab.findViewById(R.id.datalist);
		waitFor(() -> String.valueOf(count).equals(((TextView) tab.findViewById(R.id.tv_count)).getText().toString()));
		waitQuiet();
		row(list, list.getAdapter().getCount() - 1);
		waitQuiet();
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void dailyAuctionListsTendersFiltersAndCountsDeals() {
		for (int i = 0; i < 35; i++) { // 21 open tenders (6 seeded) and 21 traded (1 seeded): past a page of 20
			JSONObject copy = lot(i < 15 ? 301 : 303).clone();
			copy.put("id", Backend.store().nextId("lots"));
			Backend.store().table("lots").add(copy);
		}
		Activity day = fromHome(R.id.rl_three);
		assertEquals(AuctionListDayDoActivity.class, day.getClass());
		waitFor(() -> "已成交设备:21台".equals(text(day, R.id.tv_ccsm)));
		View others = tab(day, AuctionDayListOneFragment.class).getView(); // 未关注设备
		ListView list = others.findViewById(R.id.datalist);
		scrolledToItsCount(others, 21);
		waitFor(() -> rows(list).contains("小松PC200-8") && rows(list).contains("柳工CLG856") && rows(list).contains("徐工QY25K5"));
		assertFalse(others.findViewById(R.id.submit).isShown()); // the type panel opens from its opener
		tap(others.findViewById(R.id.ll_one));
		CheckBox excavators = others.findViewById(R.id.checkbox1);
		assertEquals("挖掘机", excavators.getText().toString());
		tap(excavators);
		tap(others.findViewById(R.id.submit));
		waitFor(() -> !rows(list).contains("柳工CLG856"));
		assertTrue(rows(list).contains("小松PC200-8"));
		waitQuiet(); // the type's brands
		tap(others.findViewById(R.id.ll_two));
		PopupWindow brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ArrayList<View> komatsu = new ArrayList<>(), sany = new ArrayList<>(); // each brand's boxes
		brands.getContentView().findViewsWithText(komatsu, "小松", View.FIND_VIEWS_WITH_TEXT);
		brands.getContentView().findViewsWithText(sany, "三一", View.FIND_VIEWS_WITH_TEXT); // a market machine's and a member's
		assertTrue(texts(brands.getContentView()), brands.isShowing() && komatsu.size() == 1 && sany.size() == 1);
		tap(sany.get(0));
		tap(brands.getContentView().findViewById(R.id.submit)); // 确定
		waitQuiet();
		assertTrue(rows(list), rows(list).contains("三一SY75C") && rows(list).contains("三一SY215C") && !rows(list).contains("小松"));
		tap(list.getChildAt(0).findViewById(R.id.attention)); // 关注, a guest's goes to login
		assertEquals(LoginActivity.class, next(day).getClass());
		tap(day.findViewById(R.id.tv_ccsm));
		Activity history = next(day);
		assertEquals(AuctionDayListActivity.class, history.getClass());
		waitFor(() -> texts(history).contains("徐工XS222J"));
		scrolledToItsCount(tab(history, AuctionDayListTwoFragment.class).getView(), 21); // traded
	}

	@Test
	public void tenderBidInTheFollowedTabIsStoredAndPushedLive() throws Exception {
		AuctionViewManage.price = 0; // the increment picked so far, a static of the app's process
		login("13800000001");
		Activity day = fromHome(R.id.rl_three);
		waitFor(() -> day.findViewById(301) != null && day.findViewById(301).findViewById(R.id.aucFirst) != null);
		waitQuiet(); // the tab loads more than once: all answered before a bid, none lands after its push with the older price
		otherPhoneBids("2", "301", "212000");
		waitFor(() -> "21.2".equals(((TextView) day.findViewById(301).findViewById(R.id.nowPrice)).getText().toString()));
		assertEquals("5000", ((TextView) day.findViewById(301).findViewById(R.id.aucThird)).getText().toString());
		tapRow(() -> day.findViewById(301).findViewById(R.id.aucThird)); // +5000
		tapRow(() -> day.findViewById(301).findViewById(R.id.ll_jiaprice));
		waitFor(() -> "217000".equals(lot(301).getString("NowPrice")) && "1".equals(lot(301).getString("CreateUser")));
		waitFor(() -> "21.7".equals(((TextView) day.findViewById(301).findViewById(R.id.nowPrice)).getText().toString()));
		// following another tender (its machine's page, from the 未关注设备 tab) brings it to this tab with its bidding view
		tap(day.findViewById(R.id.text2));
		Activity machine = machineOf302(day);
		assertEquals(BuyUndetectedActionDetails.class, machine.getClass());
		tap(machine.findViewById(R.id.tv_price));
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		View followed = tab(day, AuctionListDayNewFragment.class).getView();
		waitFor(() -> followed.findViewById(302) != null && followed.findViewById(302).findViewById(R.id.aucFirst) != null);
		tapRow(() -> followed.findViewById(302).findViewById(R.id.aucFirst));
	}

	/** Tender 302's machine page, opened from its row in the daily screen's 未关注设备 tab. */
	private Activity machineOf302(Activity day) {
		ListView others = tab(day, AuctionDayListOneFragment.class).getView().findViewById(R.id.datalist);
		waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() > 0);
		int row = 0;
		while (!"302".equals(others.getAdapter().getView(row, null, others).findViewById(R.id.AucName).getTag())) row++;
		tap(row(others, row));
		return next(day);
	}

	@Test
	public void unfollowAnsweredAfterLeavingTheDailyScreen() {
		login("13800000001");
		launchMain();
		waitFor(() -> HomeNewOneActivity.instance.findViewById(R.id.rl_three) != null);
		tap(HomeNewOneActivity.instance.findViewById(R.id.rl_three));
		waitFor(() -> shadowOf(HomeNewOneActivity.instance).peekNextStartedActivity() != null);
		Intent intent = shadowOf(HomeNewOneActivity.instance).getNextStartedActivity();
		ActivityController<AuctionListDayDoActivity> day = Robolectric.buildActivity(AuctionListDayDoActivity.class, intent).setup();
		waitFor(() -> day.get().findViewById(301) != null && day.get().findViewById(301).findViewById(R.id.btnDelete).isShown());
		waitQuiet();
		day.get().findViewById(301).findViewById(R.id.btnDelete).performClick(); // 删除, its unfollow
		day.pause().stop().destroy(); // back, before the answer comes
		waitFor(() -> !follows("1", "301"));
		waitQuiet(); // the answer handled by the left screen's fragment
	}

	@Test
	public void followATenderFromItsMachinePageAfterLoggingIn() {
		Activity day = fromHome(R.id.rl_three);
		Activity machine = machineOf302(day);
		tap(machine.findViewById(R.id.tv_price));
		assertEquals(LoginActivity.class.getName(), shadowOf(machine).getNextStartedActivity().getComponent().getClassName());
		login("13800000001"); // logged in there, back on the machine's page
		tap(machine.findViewById(R.id.tv_price));
		waitAnswered("/api/Auction/AttentionProduct", 1);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", lot(302).getString("AttentionNum"));
	}

	@Test
	public void upcomingAuctionsAndTheirEquipment() {
		for (int i = 0; i < 34; i++) { // 37 upcoming (3 seeded): past a page of 30
			JSONObject copy = lot(401).clone();
			copy.put("id", Backend.store().nextId("lots"));
			copy.put("AucNo", "U" + i);
			Backend.store().table("lots").add(copy);
		}
		SecondHandSinksActivity main = launchMain();
		tap(main.findViewById(R.id.radio_more)); // the home tab has no title bar; 我的信息's holds 预约
		tap(main.findViewById(R.id.btn_signup));
		Activity coming = next(main);
		assertEquals(ReservationActivity.class, coming.getClass());
		waitFor(() -> texts(coming).contains("37台") && texts(coming).contains("山推SG21-3") && texts(coming).contains("待定"));
		waitQuiet();
		ViewGroup rows = coming.findViewById(R.id.datalist), scroll = coming.findViewById(R.id.sv_sv);
		assertEquals(30, rows.getChildCount());
		waitFor(() -> { // scrolled to its end as a finger drags it, again as it is laid out anew: the last 7 come
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			return rows.getChildCount() >= 37;
		});
		waitQuiet(); // the pages asked past the end answered
		Set<String> machines = new HashSet<>();
		for (int i = 0; i < rows.getChildCount(); i++) machines.add(((TextView) rows.getChildAt(i).findViewById(R.id.AucNo)).getText().toString());
		assertEquals(37, rows.getChildCount());
		assertEquals(37, machines.size()); // each once
		tap(coming.findViewById(R.id.tv_all));
		Activity all = next(coming);
		assertEquals(AuctionDayListDeviceActivity.class, all.getClass());
		waitFor(() -> texts(all).contains("山推SG21-3"));
		tap(coming.findViewById(R.id.basicbutton));
		assertEquals(LoginActivity.class, next(coming).getClass());
	}

	@Test
	public void reservedEquipmentShowsEachUpcomingLotOnceAlsoAfterARefresh() {
		Intent intent = new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", "").putExtra("isWill", "1"); // as 预约's 全部 opens it
		AuctionDayListDeviceActivity all = start(AuctionDayListDeviceActivity.class, intent);
		ListView list = all.findViewById(R.id.datalist);
		waitQuiet();
		assertEquals(3, list.getCount()); // the 3 upcoming lots
		all.onRefresh(); // pulled down
		waitQuiet();
		assertEquals(3, list.getCount());
	}

	@Test
	public void dayListEmptyAtFirstShowsTheLotsARefreshBrings() {
		String path = "/api/Auction/FindTenderList";
		Endpoint tenders = route(path);
		boolean[] none = {true}; // the day's list: none yet, then the day's open tenders as a list
		Routes.add(path, req -> Json.ok(none[0] ? null : ((JSONObject) tenders.handle(req)).getJSONObject("data").get("PageList")));
		try {
			Intent intent = new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", "").putExtra("date", "").putExtra("end", "").putExtra("begin", "");
			AuctionDayListDeviceOneActivity day = start(AuctionDayListDeviceOneActivity.class, intent); // as a day's row opens it
			waitAnswered(path, 1);
			assertTrue(day.findViewById(R.id.kong).isShown());
			none[0] = false;
			day.onRefresh(); // pulled down
			waitAnswered(path, 2);
			ListView list = day.findViewById(R.id.datalist);
			assertEquals(1 + 6, list.getCount()); // its header and the 6 open tenders
		} finally {
			AuctionEndpoints.register();
		}
	}

	/** The stand-in's own endpoint for this path, for a test's route that answers from it. */
	static Endpoint route(String path) {
		Map<String, Endpoint> routes = ReflectionHelpers.getStaticField(Routes.class, "exact");
		return routes.get(path.toLowerCase(Locale.ROOT));
	}

	@Test
	public void followedCountOfTheDayListsStaysAfterReloads() {
		String path = "/api/Auction/FindToStartAuctionList";
		Endpoint upcoming = route(path);
		Routes.add(path, req -> { // the member follows the first upcoming lot
			JSONObject answer = (JSONObject) upcoming.handle(req);
			answer.getJSONObject("data").getJSONArray("PageList").getJSONObject(0).put("AttenType", "1");
			return answer;
		});
		try {
			AuctionDayListDeviceTwoActivity coming = start(AuctionDayListDeviceTwoActivity.class, new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", ""));
			waitQuiet();
			for (int pull = 0; pull < 2; pull++) { // pulled down, twice
				coming.onRefresh();
				waitQuiet();
			}
			assertEquals(1, ((ListViewDayWillAdapter) ((ListView) coming.findViewById(R.id.datalist)).getAdapter()).getAttCount());
		} finally {
			AuctionEndpoints.register();
		}
		login("13800000001"); // follows tender 301
		Intent intent = new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", "").putExtra("isWill", "0"); // the live list
		AuctionDayListDeviceActivity live = start(AuctionDayListDeviceActivity.class, intent);
		waitQuiet();
		live.onRefresh();
		waitQuiet();
		assertEquals(1, ((ListViewAdapter) ((ListView) live.findViewById(R.id.datalist)).getAdapter()).getAttCount());
	}

	@Test
	public void upcomingListAsksItsNextPageOnceWhileItLoads() {
		for (int i = 0; i < 34; i++) { // 37 upcoming: a page of 30 and one of 7
			JSONObject copy = lot(401).clone();
			copy.put("id", Backend.store().nextId("lots"));
			Backend.store().table("lots").add(copy);
		}
		Activity coming = start(AuctionDayListDeviceTwoActivity.class, new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", ""));
		ListView list = coming.findViewById(R.id.datalist);
		waitFor(() -> list.getCount() == 30);
		int[] steps = new int[100];
		Arrays.fill(steps, -200);
		steps[99] = 40; // dragged to its end and back a little, before the next page comes
		drag(list, steps);
		waitQuiet();
		assertEquals(37, list.getCount());
		assertEquals(2, Backend.answered("/api/Auction/FindToStartAuctionList"));
	}

	@Test
	public void dayListsStayWhereScrolledWhenTheNextPageComes() {
		for (int i = 0; i < 34; i++) { // 37 upcoming: a page of 30 and one of 7; 22 ended: a page of 20 and one of 2
			for (int seed : i < 20 ? new int[] {401, 303} : new int[] {401}) {
				JSONObject copy = lot(seed).clone();
				copy.put("id", Backend.store().nextId("lots"));
				Backend.store().table("lots").add(copy);
			}
		}
		Intent ended = new Intent().putExtra("fieldType", "FT0005"), reserved = new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", "").putExtra("isWill", "1");
		for (Activity screen : Arrays.asList(start(AuctionHistoryListDeviceActivity.class, ended), start(AuctionHistoryListDeviceOneActivity.class, ended),
				start(AuctionDayListDeviceActivity.class, reserved), start(AuctionDayListDeviceTwoActivity.class, reserved))) {
			ListView list = screen.findViewById(R.id.datalist);
			waitQuiet();
			int page = list.getCount();
			row(list, page - 1); // scrolled to its end: the next page comes (the reserved list may have asked for it before)
			waitQuiet();
			assertTrue(screen.getClass().getSimpleName(), list.getFirstVisiblePosition() <= page - 1 && page - 1 <= list.getLastVisiblePosition());
		}
	}

	/** A finger on the view: down, moved by each step in turn (none: a tap), up; all before the app handles anything else. */
	static void drag(View view, int... steps) {
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < steps.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i + 10, MotionEvent.ACTION_MOVE, x, y += steps[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * steps.length + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The daily auction days' list (its days asked for), shown in a screen of its own. */
	static AuctionDayListFragment days(FragmentActivity host) {
		AuctionDayListFragment days = new AuctionDayListFragment();
		Bundle args = new Bundle();
		args.putString("fieldType", "FT0002");
		days.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, days).commitNow();
		return days;
	}

	@Test
	public void aDayRowTappedTwiceOpensOneScreenEachTime() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AuctionDayListFragment days = days(host);
		ViewGroup rows = days.getView().findViewById(R.id.datalist);
		waitFor(() -> rows.getChildCount() > 0);
		for (int tap = 0; tap < 2; tap++) {
			drag(rows.getChildAt(0));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(AuctionDayListDeviceOneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
			assertNull(shadowOf(host).getNextStartedActivity());
		}
	}

	@Test
	public void dayListLeftBeforeItsDaysComeIsNoCrash() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().remove(days(host)).commitNow(); // left before the answers
		waitAnswered("/api/Auction/GetAuctionForecast", 1);
		waitAnswered("/api/Auction/GetAuctionDayNum", 1);
	}

	@Test
	public void followedTenderWithoutBidsShowsItsRow() {
		login("13800000001"); // follows tender 301, listed with an empty bid list
		Activity followed = start(AuctionDayListScrollPMLBOneActivity.class, new Intent().putExtra("fieldType", "FT0002").putExtra("StartDate", ""));
		waitAnswered("/api/Auction/FindAttTenderList", 1);
		assertNotNull(followed.findViewById(301));
		assertEquals("小松PC200-8", ((TextView) followed.findViewById(301).findViewById(R.id.AucName)).getText().toString());
	}

	/** The main screen (promo switched off), its tabs told their parent, which Robolectric only knows when told. */
	SecondHandSinksActivity launchMain() {
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		SecondHandSinksActivity main = launch();
		LocalActivityManager tabs = ReflectionHelpers.getField(main, "manager");
		for (String id : new String[] {"1", "2", "3", "4"}) shadowOf(tabs.getActivity(id)).setParent(main);
		return main;
	}
}
