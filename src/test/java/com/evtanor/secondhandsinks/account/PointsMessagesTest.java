/*
 * Tests for the points screen (its balance, exchange and payout account) and the message list,
 * each driven as a logged-in member taps through the screens. Each test checks the backend's
 * stored rows after its taps. The shared helpers from AccountTest (login, hub, open, tap, type,
 * waitFor, waitToast, waitAnswered) carry every test; points() is the common way into the points
 * screen.
 */
package com.evtanor.secondhandsinks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.myInfo.MyAccountsActivity;
import com.evtanor.secondhandsinks.myInfo.MyIntegralExchangeActivity;
import com.evtanor.secondhandsinks.notice.NoticeInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Points (balance, exchange, payout account) and messages. */
public class PointsMessagesTest extends AccountTest {

	/**
	 * Opens the points screen for this phone's member and returns only after its list has an
	 * adapter and the points account request has been answered once, so the balance text is
	 * already on screen.
	 */
	private Activity points(String phone) {
		login(phone);
		hub();
		Activity points = open(R.id.login_area1);
		waitFor(() -> ((ListView) points.findViewById(R.id.datalist)).getAdapter() != null);
		waitAnswered("/api/Integral/GetIntegralAccount", 1);
		return points;
	}

	@Test
	public void exchangePoints() {
		// The seeded balance of member 13800000001 shows as 2310.
		Activity points = points("13800000001");
		assertTrue(texts(points).contains("2310"));
		Activity exchange = tap(points, R.id.duihuan);
		assertTrue(exchange instanceof MyIntegralExchangeActivity);
		waitFor(() -> texts(exchange).contains("230.0"));
		waitAnswered("/api/Integral/GetThisMonthChange", 1);
		// 250 is refused as not a multiple of 100, and nothing is stored; 2000 passes.
		type(exchange, R.id.tv_3, "250");
		click(exchange.findViewById(R.id.basicbutton));
		waitToast("请输入100的整数倍");
		type(exchange, R.id.tv_3, "2000");
		click(exchange.findViewById(R.id.basicbutton));
		// The exchange appends a row: the table holds 4 rows afterwards, so the new change is at
		// index 3.
		waitFor(() -> Backend.store().table("integralchanges").size() == 4);
		JSONObject change = Backend.store().table("integralchanges").getJSONObject(3);
		// In this data 2000 points are stored with a changeNum of 200.0, ten points to one unit.
		assertEquals(2000, change.getIntValue("ChangeIntegral"));
		assertEquals("200.0", change.getString("changeNum"));
	}

	@Test
	public void exchangeNeedsAPayoutAccount() {
		// With no payout account stored, the exchange button asks for confirmation and then leads
		// to the account screen instead of the exchange screen.
		Backend.store().table("integralaccounts").clear();
		Activity points = points("13800000001");
		click(points.findViewById(R.id.duihuan));
		confirm();
		assertTrue(next(points) instanceof MyAccountsActivity);
	}

	@Test
	public void changeThePayoutAccount() {
		login("13800000001");
		hub();
		Activity accounts = open(R.id.login_brea1);
		Spinner banks = (Spinner) accounts.findViewById(R.id.edq4);
		// The bank list is filled once all 6 entries arrive, with ICBC (中国工商银行) selected by
		// default.
		waitFor(() -> banks.getCount() == 6);
		assertEquals("中国工商银行", banks.getSelectedItem());
		// An empty card number is refused with a toast before anything is saved.
		type(accounts, R.id.tv_3, "");
		click(accounts.findViewById(R.id.basicbutton));
		waitToast("请选择收款银行并填写银行卡号");
		type(accounts, R.id.tv_3, "6222020200199887766");
		click(accounts.findViewById(R.id.basicbutton));
		waitToast("保存成功");
		JSONObject account = Backend.store().table("integralaccounts").getJSONObject(0);
		assertEquals("6222020200199887766", account.getString("Account"));
		// The saved row keeps the bank as the code "3" and the card number as typed.
		assertEquals("3", account.getString("DueBank"));
	}

	@Test
	public void readAndAnswerAMessage() {
		login("13800000001");
		hub();
		Activity msgs = open(R.id.login_mymsg);
		ListView list = (ListView) msgs.findViewById(R.id.datalist);
		// The member's inbox lists 6 messages; row 0 is the unread message checked below.
		waitFor(() -> list.getAdapter().getCount() == 6);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("您好，您关注的卡特320D还在售，欢迎来看车。", ((TextView) first.findViewById(R.id.year)).getText().toString());
		list.performItemClick(first, 0, 0);
		Activity info = next(msgs);
		assertTrue(info instanceof NoticeInfoActivity);
		// Opening a message marks stored message 0 as read ("1"), which happens after the info
		// screen opens, hence the wait.
		waitFor(() -> "1".equals(Backend.store().table("messages").getJSONObject(0).getString("IsRead")));
		type(info, R.id.discussCon, "好的，周六去看车");
		click(info.findViewById(R.id.putdown));
		waitToast("回复成功");
		// The reply is stored at index 7, from member 1 (the logged-in one) to member 2.
		JSONObject reply = Backend.store().table("messages").getJSONObject(7);
		assertEquals("1", reply.getString("Sender"));
		assertEquals("2", reply.getString("Recipient"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the paint's bold flag is kept only by the real paint
	public void readAndUnreadMessagesLookDifferent() {
		login("13800000001");
		hub();
		Activity msgs = open(R.id.login_mymsg);
		ListView list = (ListView) msgs.findViewById(R.id.datalist);
		waitFor(() -> list.getAdapter().getCount() == 6);
		// Both rows are found by their text; the list's order is not relied on.
		TextView unread = null, read = null; // messages 1 (not read yet) and 2 (read)
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView content = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.year);
			if (content.getText().toString().equals("您好，您关注的卡特320D还在售，欢迎来看车。")) unread = content;
			if (content.getText().toString().equals("小松PC200-8可以再优惠两千。")) read = content;
		}
		// Unread and read rows differ only in the fake-bold flag of their text paint.
		assertNotEquals(unread.getPaint().isFakeBoldText(), read.getPaint().isFakeBoldText());
	}
}
