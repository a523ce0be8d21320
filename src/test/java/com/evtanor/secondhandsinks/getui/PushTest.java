/*
 * Drives the app's two push entry points under Robolectric and checks which screens each message
 * code starts. The getui helper delivers a JSON payload through PushManager, and the umeng helper
 * clicks a UMessage built from key/value pairs. Both then hand over to opened(), which drains the
 * main looper and collects the started intents. Each expected list has LaunchActivity first, so a
 * handled push starts the launch screen ahead of its target, while the tested unknown codes (10
 * and 0) start nothing. Where content matters, the target screen is started from its captured
 * intent and its texts are read.
 */
package com.evtanor.secondhandsinks.getui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionListActivity;
import com.evtanor.secondhandsinks.basic.BasicBuyFragment;
import com.evtanor.secondhandsinks.buy.BuyActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.launch.LaunchActivity;
import com.evtanor.secondhandsinks.myInfo.MyAgreementActivity;
import com.evtanor.secondhandsinks.sell.SellActivity;
import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

import backend.Backend;

public class PushTest extends AppTest {

	/** The screens started since the last call, oldest first. */
	private List<Intent> opened() {
		// Runs queued main-thread work first, so activity starts posted by the push handlers are
		// recorded before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		LinkedList<Intent> intents = new LinkedList<>();
		// Prepending reverses the order in which the intents come off the queue, and the loop runs
		// until null, which empties the queue so the next call sees only newer starts.
		for (Intent i; (i = shadowOf(SHSApplication.getInstance()).getNextStartedActivity()) != null; ) intents.addFirst(i);
		return intents;
	}

	private static List<String> names(List<Intent> intents) {
		List<String> names = new ArrayList<>();
		// Compares by component class name, so every start checked here must name an explicit
		// class.
		for (Intent i : intents) names.add(i.getComponent().getClassName());
		return names;
	}

	private List<Intent> getui(String payload) {
		// The JSON text goes in as UTF-8 bytes with the application as context, then the screens
		// it started are collected.
		PushManager.getInstance().deliver(SHSApplication.getInstance(), payload.getBytes(StandardCharsets.UTF_8));
		return opened();
	}

	private List<Intent> umeng(String... pairs) {
		UMessage msg = new UMessage();
		msg.extra = new HashMap<>();
		// Arguments are key, value pairs, so umeng("message", "8", "title", ...) puts message=8
		// and title in extra; the count must be even.
		for (int i = 0; i < pairs.length; i += 2) msg.extra.put(pairs[i], pairs[i + 1]);
		// Acts as a tap on the notification, which is where the app reads message and the other
		// extras.
		PushAgent.getInstance(SHSApplication.getInstance()).click(msg);
		return opened();
	}

	@Test
	public void getuiPayloadOpensTheScreenItsCodeNamesAboveTheLaunchScreen() {
		// enterState 0 switches the enrolment promo off, so launch() adds no promo screen that
		// opened() would report.
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		launch();
		// Over this channel, code 1 starts BuyActivity, whereas umeng code 1 starts
		// BuyActivityNew.
		List<Intent> buy = getui("{\"message\":\"1\"}");
		assertEquals(asList(LaunchActivity.class.getName(), BuyActivity.class.getName()), names(buy));
		BuyActivity buyScreen = start(BuyActivity.class, buy.get(1));
		// The buy screen's first fragment holds the list, and waiting for it to fill shows the
		// screen loaded data, not just opened.
		BasicBuyFragment list = (BasicBuyFragment) buyScreen.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> !list.list.isEmpty());
		assertTrue(texts(buyScreen).contains("买设备"));

		assertEquals(asList(LaunchActivity.class.getName(), SellActivity.class.getName()), names(getui("{\"message\":\"2\"}")));

		// With code 9 and detect 0, id is forwarded unchanged and fkpro_productTypeId arrives as
		// the proType extra.
		List<Intent> detail = getui("{\"message\":\"9\",\"detect\":\"0\",\"id\":\"42\",\"fkpro_productTypeId\":\"3\"}");
		assertEquals(asList(LaunchActivity.class.getName(), BuyUndetectedDetails.class.getName()), names(detail));
		assertEquals("42", detail.get(1).getStringExtra("id"));
		assertEquals("3", detail.get(1).getStringExtra("proType"));

		String url = "http://m.shop.example/Article/Detail/5";
		List<Intent> article = getui("{\"message\":\"6\",\"url\":\"" + url + "\"}");
		MyAgreementActivity screen = start(MyAgreementActivity.class, article.get(1));
		assertTrue(texts(screen).contains("旧机坊资讯"));
		// The page loads the pushed url with _1_0?v= appended; only the prefix is fixed, since the
		// v value varies.
		assertTrue(shadowOf((WebView) screen.findViewById(R.id.agreement)).getLastLoadedUrl().startsWith(url + "_1_0?v="));
	}

	@Test
	public void umengClickOpensTheScreenItsCodeNames() {
		List<Intent> urgent = umeng("message", "1");
		assertEquals(asList(LaunchActivity.class.getName(), BuyActivityNew.class.getName()), names(urgent));
		// isUrgentSale is present as an empty string rather than absent.
		assertEquals("", urgent.get(1).getStringExtra("isUrgentSale"));

		// For code 8, Id and title are forwarded under the same keys.
		List<Intent> auction = umeng("message", "8", "title", "周末专场", "Id", "7", "isEnd", "0");
		assertEquals(asList(LaunchActivity.class.getName(), AuctionListActivity.class.getName()), names(auction));
		assertEquals("7", auction.get(1).getStringExtra("Id"));
		assertEquals("周末专场", auction.get(1).getStringExtra("title"));
	}

	@Test
	public void unknownCodeOpensNothing() {
		// Neither channel starts anything for these codes, not even the launch screen.
		assertTrue(getui("{\"message\":\"10\"}").isEmpty());
		assertTrue(umeng("message", "0").isEmpty());
	}
}
