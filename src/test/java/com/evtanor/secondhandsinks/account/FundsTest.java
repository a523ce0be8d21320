/*
 * Drives the account screens that handle money. Each test logs a seeded member in, opens a screen
 * from the "me" tab or starts it directly with an intent, taps through it, and then checks both
 * the texts shown and the rows the backend's store holds afterwards. funds() is the shared way in:
 * it reaches the funds screen and waits for its balances. rows() counts a list's adapter rows, so
 * waits can key on a list reaching an expected size. Counts and indexes such as order 6 or two
 * refunds rely on the backend's seed data, which AppTest resets before each test.
 */
package com.evtanor.secondhandsinks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyDayPushAdapter;
import com.evtanor.secondhandsinks.myInfo.MyFundsActivity;
import com.evtanor.secondhandsinks.myInfo.MyMoneyTransferActivity;
import com.evtanor.secondhandsinks.recharge.MyRechargeFailActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivityBeat;
import com.evtanor.secondhandsinks.recharge.RechargeActivityNew;
import com.evtanor.secondhandsinks.recharge.SureRechargeActivity;
import com.evtanor.secondhandsinks.utility.Code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Deposit, WeChat top-up (never paid here), refunds, money records, orders. */
public class FundsTest extends AccountTest {

	/**
	 * Opens the funds screen through the hub's login_area row for the member just logged in. The
	 * wait ends once no line reads just "0元", so the callers' balance assertions see the loaded
	 * amounts.
	 */
	private Activity funds(String phone) {
		login(phone);
		hub();
		Activity funds = open(R.id.login_area);
		waitFor(() -> !texts(funds).contains("\n0元"));
		return funds;
	}

	/**
	 * A datalist with no adapter yet counts 0, so waitFor can poll this before the first answer
	 * has arrived.
	 */
	private int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.datalist);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private JSONArray table(String name) {
		return Backend.store().table(name);
	}

	@Test
	public void topUpEndsUnpaidWithoutWeChat() {
		Activity funds = funds("13800000001");
		assertTrue(texts(funds).contains("5000.00元\n"));
		assertTrue(texts(funds).contains("4000.00元\n"));
		click(funds.findViewById(R.id.okBtn));
		Activity recharge = next(funds);
		assertEquals(RechargeActivity.class, recharge.getClass());
		// A lone "." is not a usable amount, so the screen must refuse it with a toast before any
		// order is made.
		type(recharge, R.id.et_price, ".");
		click(recharge.findViewById(R.id.basicbutton));
		waitToast("请输入充值金额");
		type(recharge, R.id.et_price, "100");
		// The 0.60 for an amount of 100 is expected right after typing, with no wait for an
		// answer.
		assertTrue(texts(recharge).contains("0.60"));
		click(recharge.findViewById(R.id.basicbutton));
		assertTrue(next(recharge) instanceof MyRechargeFailActivity);
		// Index 6 is the seventh order, the one this test adds after the seeded ones; its amount
		// is stored with two decimals and its state is "1".
		JSONObject order = table("rechargeorders").getJSONObject(6);
		assertEquals("100.00", order.getString("orderamount"));
		assertEquals("1", order.getString("state"));
	}

	@Test
	public void topUpRules() {
		// Member 13800000004 gets a dialog about missing real-name verification instead of a
		// top-up screen.
		Activity funds = funds("13800000004");
		click(funds.findViewById(R.id.okBtn));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains("实名未认证"));
		// funds() runs login and hub again in the same test; a company member is sent to
		// RechargeActivityNew, whose amount field is locked at 500.00.
		Activity company = funds("13800000002");
		click(company.findViewById(R.id.okBtn));
		Activity seeCar = next(company);
		assertTrue(seeCar instanceof RechargeActivityNew);
		assertFalse(seeCar.findViewById(R.id.et_price).isEnabled());
		assertTrue(texts(seeCar).contains("500.00"));
	}

	@Test
	public void closedFundsStopListeningForTheirRefresh() {
		login("13800000001");
		ActivityController<MyFundsActivity> funds = Robolectric.buildActivity(MyFundsActivity.class).setup();
		waitFor(() -> texts(funds.get()).contains("5000.00元\n"));
		// The receiver object is read from the screen's broadcastReceiver field before destroy. It
		// is then looked up by identity among the application's registered receivers, so any
		// receiver still registered under that object fails the test.
		Object refresh = ReflectionHelpers.getField(funds.get(), "broadcastReceiver");
		funds.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.getBroadcastReceiver() == refresh));
	}

	@Test
	public void requestARefund() {
		// cancelBtn on the funds screen opens the refund list, which must show two rows before any
		// row is ticked.
		Activity refund = tap(funds("13800000001"), R.id.cancelBtn);
		waitFor(() -> rows(refund) == 2);
		click(refund.findViewById(R.id.okBtn));
		waitToast("请选择订单");
		ListView list = (ListView) refund.findViewById(R.id.datalist);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox));
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox));
		// With both rows ticked, 5000.00 is selected while only 4000.00 may be refunded. The
		// submit must therefore be refused, and the store keeps its two refunds.
		assertTrue(texts(refund).contains("可退款金额：\n4000.00\n元\n已选退款金额：\n5000.00\n元\n"));
		click(refund.findViewById(R.id.okBtn));
		waitToast("申请金额超过可退款金额4000.00元");
		assertEquals(2, table("refunds").size());
		// unticked, the row is sent as id 0: "3,0"
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox));
		click(refund.findViewById(R.id.okBtn));
		waitToast("退款申请已提交");
		waitFor(() -> rows(refund) == 1);
		// The accepted request is stored as the third refund, with payId "3" from the row left
		// ticked.
		assertEquals("3", table("refunds").getJSONObject(2).getString("payId"));
		Activity records = tap(refund, R.id.moreTextView);
		// 全部 is loaded twice (at once, and when the state tabs come): both answers in before a tab is tapped
		waitQuiet();
		assertEquals(2, rows(records));
		// The second state tab narrows the records to one row.
		click(((RadioGroup) records.findViewById(R.id.main_tab_RadioGroup)).getChildAt(1));
		waitFor(() -> rows(records) == 1);
	}

	@Test
	public void moneyRecordsFilterByState() {
		Activity funds = funds("13800000001");
		Activity record = tap(funds, R.id.tv_czjl);
		// 全部 is loaded twice (at once, and when the state tabs come): both answers in before a tab is tapped
		waitQuiet();
		// Four records show under 全部; the second of the four state tabs leaves one, shown as 未支付.
		assertEquals(4, rows(record));
		RadioGroup states = (RadioGroup) record.findViewById(R.id.main_tab_RadioGroup);
		assertEquals(4, states.getChildCount());
		click(states.getChildAt(1));
		waitFor(() -> rows(record) == 1);
		assertTrue(texts(record).contains("未支付"));
		// The funds screen stays open underneath. moreTextView opens the flow list of 6 rows,
		// tv_djjl opens the frozen list of 4, and bt_success narrows that list to 2.
		Activity flow = tap(funds, R.id.moreTextView);
		waitFor(() -> rows(flow) == 6);
		Activity freeze = tap(funds, R.id.tv_djjl);
		waitFor(() -> rows(freeze) == 4);
		click(freeze.findViewById(R.id.bt_success));
		waitFor(() -> rows(freeze) == 2);
	}

	@Test
	public void myOrders() {
		login("13800000001");
		hub();
		Activity orders = open(R.id.login_brea);
		// login_brea opens the order list, which holds three orders for this member.
		waitFor(() -> rows(orders) == 3);
		assertTrue(texts(orders).contains("订单编号:DD202612090002"));
	}

	@Test
	public void remittanceFromMyPublish() {
		login("13800000001");
		hub();
		// myPublish and then tv_hui open the transfer screen. Its basicbutton opens a form that
		// needs the phone and the picture code, and the last smslog row records the phone the
		// details went to.
		Activity transfer = tap(open(R.id.myPublish), R.id.tv_hui);
		assertTrue(transfer instanceof MyMoneyTransferActivity);
		waitFor(() -> texts(transfer).contains("12000.50"));
		Activity send = tap(transfer, R.id.basicbutton);
		type(send, R.id.name, "13912345678");
		type(send, R.id.pass, Code.getInstance().getCode()); // typed as the picture shows it
		click(send.findViewById(R.id.basicbutton));
		waitToast("汇款信息已发送至13912345678");
		assertEquals("13912345678", table("smslog").getJSONObject(table("smslog").size() - 1).getString("tel"));
	}

	@Test
	public void resetAnUnsoldDailyAuctionEntryFromMyPublish() {
		// Entry 2001 is set to status "8" with ableReset "1" before the screens load, so its row
		// offers 重新设置; confirming must leave the status at "3".
		Backend.store().byId("equipments", 2001).fluentPut("applyAuctionStatus", "8").fluentPut("ableReset", "1");
		login("13800000001");
		hub();
		Activity publish = open(R.id.myPublish);
		// text2 switches My Publish to the daily-auction page, whose list dayList finds by its
		// adapter.
		click(publish.findViewById(R.id.text2));
		ListView day = dayList(publish.getWindow().getDecorView());
		waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() > 0);
		Activity sure = null;
		// Rows are built fresh in order, and the scan stops at the first one whose btn_ttp reads
		// 重新设置, clicking it.
		for (int i = 0; sure == null; i++) {
			View row = day.getAdapter().getView(i, null, day);
			if (((TextView) row.findViewById(R.id.btn_ttp)).getText().toString().equals("重新设置")) {
				click(row.findViewById(R.id.btn_ttp));
				sure = next(publish);
			}
		}
		assertTrue(sure instanceof SureRechargeActivity);
		Activity confirm = sure;
		waitFor(() -> texts(confirm).contains("25.20"));
		click(confirm.findViewById(R.id.okBtn));
		waitFor(() -> confirm.isFinishing());
		assertEquals("3", Backend.store().byId("equipments", 2001).getString("applyAuctionStatus"));
	}

	/**
	 * Depth-first search for the ListView whose adapter is a BuyDayPushAdapter, first unwrapping a
	 * HeaderViewListAdapter when the list has headers or footers; returns null if no view matches.
	 */
	private static ListView dayList(View v) {
		if (v instanceof ListView) {
			Adapter a = ((ListView) v).getAdapter();
			if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			if (a instanceof BuyDayPushAdapter) return (ListView) v;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = dayList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Started as BuyDayPushAdapter starts it for an entry whose deposit is still due. */
	@Test
	public void confirmADailyAuctionDealAndPayTheDeposit() {
		login("13800000001");
		Intent in = new Intent().putExtra("id", "2001").putExtra("isDetected", "0").putExtra("log", "1");
		SureRechargeActivity sure = start(SureRechargeActivity.class, in);
		waitFor(() -> texts(sure).contains("25.20"));
		// The price shown in tv_bl_jia is read before confirming. The stored keepPrice must later
		// equal 10000 times it, within 0.5, so a rounded display still matches.
		double keep = Double.parseDouble(((TextView) sure.findViewById(R.id.tv_bl_jia)).getText().toString());
		click(sure.findViewById(R.id.okBtn));
		// Confirming stores the deal and opens RechargeActivityBeat with the 2000.00 deposit due;
		// its basicbutton ends on the failure screen as a top-up does.
		Activity beat = next(sure);
		assertTrue(beat instanceof RechargeActivityBeat);
		assertTrue(texts(beat).contains("2000.00"));
		JSONObject entry = Backend.store().byId("equipments", 2001);
		assertEquals(25.2, entry.getDoubleValue("startPrice"), 0.001);
		assertEquals(keep * 10000, entry.getDoubleValue("keepPrice"), 0.5); // in 元, as the tender records read it
		assertEquals("4", entry.getString("applyAuctionStatus"));
		click(beat.findViewById(R.id.basicbutton));
		assertTrue(next(beat) instanceof MyRechargeFailActivity);
	}

	@Test
	public void onlyTheOwnerConfirmsADailyAuctionDeal() {
		// Member 13800000002 does not own entry 2001, so the backend answers 设备不存在 and the entry
		// gets no startPrice.
		login("13800000002");
		Intent in = new Intent().putExtra("id", "2001").putExtra("isDetected", "0").putExtra("log", "1");
		SureRechargeActivity sure = start(SureRechargeActivity.class, in);
		click(sure.findViewById(R.id.okBtn));
		waitToast("设备不存在");
		assertEquals(null, Backend.store().byId("equipments", 2001).get("startPrice"));
	}
}
