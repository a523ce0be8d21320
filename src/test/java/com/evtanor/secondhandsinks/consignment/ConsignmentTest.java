/*
 * Drives the app's consignment screens under Robolectric against the Backend store: each test
 * seeds or edits store rows, walks the screens through clicks, popups and place wheels, then
 * asserts on toasts, views and the store records the screens wrote. start() sets the settings row
 * and first-run preferences and launches the main screen; mine() and market() build on it to reach
 * a 我的信息 screen or the market's excavator tab. rows, row, shown, pick, filter and state wait for
 * asynchronous loads before a test acts on them. Some tests swap a Routes endpoint for a wrapper
 * that holds back or records requests, and put the original back in a finally block so later tests
 * see the usual handler.
 */
package com.evtanor.secondhandsinks.consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.buy.BuyActivityConsignment;
import com.evtanor.secondhandsinks.buy.CheckConsignmentActivity;
import com.evtanor.secondhandsinks.homepage.HomeNewOneActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentActivity;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentDetailedActivity;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentJiaoFragment;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentTuiFragment;
import com.evtanor.secondhandsinks.myInfo.MyPublishActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivityBeat;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Endpoint;
import backend.Routes;
import kankan.wheel.widget.WheelView;

/** The consignment market, consigning my machines and following them, the daily-auction entry. */
public class ConsignmentTest extends AppTest {
	private SecondHandSinksActivity main;

	private void start() {
		// Written before launch() so the screens it starts find enterState "0" in the settings
		// row.
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		// commit() writes synchronously, unlike apply(), so the preferences are in place before
		// launch() reads them.
		SHSApplication.getInstance().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).putString("versionname", "1.0").commit();
		main = launch();
		// A start-up dialog is dismissed so it neither covers later clicks nor still counts as
		// showing when a test waits for a new dialog, as the recall test does.
		if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
	}

	/** Logs in, opens the "我的信息" tab and taps its row. */
	private Activity mine(int row) {
		// The login comes before start() so the launched screens run as this user.
		login("13800000001");
		start();
		click(main.findViewById(R.id.radio_more));
		try {
			// The tab screens are activities held in the private LocalActivityManager; "4" is the
			// one the radio_more tab opened.
			Field f = SecondHandSinksActivity.class.getDeclaredField("manager");
			f.setAccessible(true);
			Activity tab = ((LocalActivityManager) f.get(main)).getActivity("4");
			// as on a device, the embedded tab's parent is the main screen (Robolectric leaves it null)
			shadowOf(tab).setParent(main);
			// With a parent set, Activity.startActivity goes through the parent, so the started
			// screen is recorded on main and next(main) finds it.
			click(tab.findViewById(row));
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field fails the test instead of needing a throws clause on
			// every caller.
			throw new AssertionError(e);
		}
		Activity screen = next(main);
		waitQuiet(); // its lists load more than once (a tab's 全部 again when its states come): all answered before a test acts
		return screen;
	}

	private static JSONObject machine(int id) {
		// Tests write into the returned object to change what the backend serves, and read it
		// afterwards to see what a screen sent.
		return Backend.store().byId("equipments", id);
	}

	private Fragment page(FragmentActivity a, int index) {
		// The index follows getFragments() order: 0 for the first page, 1 for the second.
		return a.getSupportFragmentManager().getFragments().get(index);
	}

	/** The list's rows once it holds n of them. */
	private ListView rows(View root, int n) {
		ListView list = (ListView) root.findViewById(R.id.datalist);
		// The count must match exactly, not be at least n, so rows(view, 0) proves a list was
		// emptied, as after both machines are consigned.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list;
	}

	private View row(ListView list, int i) {
		// Builds a fresh row from the adapter with no convertView, so the result is a detached
		// view and not the child the ListView shows.
		return list.getAdapter().getView(i, null, list);
	}

	/** The view of the row, once the row is laid out as wide as the screen: it must be shown with a width. */
	private static View shown(View row, int id) {
		int width = row.getResources().getDisplayMetrics().widthPixels;
		// Exact width of the screen, unspecified height, so the row takes its natural height for
		// that width.
		row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// getWidth() is 0 until layout, so the width check below needs this step.
		row.layout(0, 0, width, row.getMeasuredHeight());
		View view = row.findViewById(id);
		// Walks from the view up to the row, so a view hidden by any GONE or INVISIBLE ancestor
		// fails.
		for (View v = view; v != row; v = (View) v.getParent()) assertEquals(View.VISIBLE, v.getVisibility());
		// A visible view can still be laid out with no room; a positive width shows it really
		// takes space.
		assertTrue(view.getWidth() > 0);
		return view;
	}

	/** The colour of a shown mark's picture. */
	private static int colour(View mark) {
		// Reads only pixel (0, 0); a drawable that is not a BitmapDrawable throws
		// ClassCastException.
		return ((BitmapDrawable) ((ImageView) mark).getDrawable()).getBitmap().getPixel(0, 0);
	}

	private void check(ListView list, int i) {
		// Clicks the box in a freshly built row, so the tick reaches the screen only through the
		// listeners the adapter bound to it.
		click(row(list, i).findViewById(R.id.checkbox));
	}

	/** Waits until the screen's place wheels hold a district (the place the form sends). */
	private void placed(Object a) {
		waitFor(() -> {
			try {
				// getDeclaredField looks only at the runtime class, so xianid must be declared on
				// that exact class and not on a superclass.
				Field f = a.getClass().getDeclaredField("xianid");
				f.setAccessible(true);
				// The condition stays false while xianid is null, that is, until the place lists
				// have loaded and set it.
				return f.get(a) != null;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Same reflective read as placed(); tests take a place id before moving the wheels and compare
	 * it with what was sent.
	 */
	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static WheelView wheel(Object root, int id) {
		// Any root that is neither an Activity nor a View throws ClassCastException.
		return (WheelView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id));
	}

	private void toast(String text) {
		// Only the latest toast counts: if another toast follows the expected one before a check,
		// the wait does not pass.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The popup the last pick() used; Robolectric still reports it as latest after it closes, so
	 * the next pick waits for a different one.
	 */
	private PopupWindow picked;

	/** Picks entry i of the next popup list the screen shows. */
	private void pick(int i) {
		// Without the != picked check a second pick would act at once on the previous, already
		// closed list.
		waitFor(() -> latestPopup() != null && latestPopup() != picked);
		picked = latestPopup();
		// Expects the popup's content to hold a ListView with id listView.
		ListView list = (ListView) picked.getContentView().findViewById(R.id.listView);
		// The popup can show before its entries load, so the wait is for more than i entries, e.g.
		// at least two for pick(1).
		waitFor(() -> list.getAdapter().getCount() > i);
		// Position and id are both passed as i, so a listener reading either sees the same index.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private PopupWindow latestPopup() {
		// The application's shadow records popups from any activity, so the popup is found
		// whichever screen showed it.
		return shadowOf(SHSApplication.getInstance()).getLatestPopupWindow();
	}

	/** The market's excavator tab, opened from the home page's consignment tile. */
	private ConsignmentWajiFragment market() {
		start();
		// Read only after start(); the wait below covers rl_two not being in the view tree yet.
		HomeNewOneActivity home = HomeNewOneActivity.instance;
		waitFor(() -> home.findViewById(R.id.rl_two) != null);
		click(home.findViewById(R.id.rl_two));
		BuyActivityConsignment market = (BuyActivityConsignment) next(home);
		// The pages are added after the activity starts, so page() would otherwise index an empty
		// list.
		waitFor(() -> market.getSupportFragmentManager().getFragments().size() > 0);
		assertEquals("太原拍卖中心", ((TextView) market.findViewById(R.id.topbar_title)).getText().toString());
		ConsignmentWajiFragment excavators = (ConsignmentWajiFragment) page(market, 0);
		// Both the two seeded machines and the brand list must have arrived, since the brand
		// filter's boxes come from that list.
		waitFor(() -> excavators.list.size() == 2 && !excavators.brandlist.isEmpty());
		return excavators;
	}

	/** Ticks the option in the filter popup the label opens and confirms it. */
	private void filter(View label, String option) {
		click(label);
		// Taken straight after the click with no wait, so the filter popup is expected to show
		// during click().
		View popup = latestPopup().getContentView();
		// If no box carries the option text, box() returns null and this throws
		// NullPointerException.
		box(popup, option).performClick();
		click(popup.findViewById(R.id.submit));
	}

	private static CheckBox box(View view, String text) {
		// Depth-first search; the first matching CheckBox found wins.
		if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) return (CheckBox) view;
		// A ListView's rows come from its adapter, so each row is built through getView and
		// searched instead of its children.
		if (view instanceof ListView)
			for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++) {
				CheckBox b = box(((ListView) view).getAdapter().getView(i, null, (ListView) view), text);
				if (b != null) return b;
			}
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CheckBox b = box(((ViewGroup) view).getChildAt(i), text);
				if (b != null) return b;
			}
		// null when nothing in this subtree matches.
		return null;
	}

	@Test
	public void marketFiltersByBrandAndPrice() {
		ConsignmentWajiFragment excavators = market();
		filter(excavators.brandTv, "三一");
		// The brand filter leaves one of the two seeded machines.
		waitFor(() -> excavators.list.size() == 1);
		assertEquals("SY135C", excavators.list.get(0).getModelName());
		filter(excavators.priceTypeTV, "10万以下");
		// The price filter applies on top of the brand filter, leaving nothing, and the empty-list
		// view shows.
		waitFor(() -> excavators.list.isEmpty());
		assertEquals(View.VISIBLE, excavators.none.getVisibility());
		filter(excavators.moreTV, "2016年以后");
		assertEquals("a year filter without a ton range is a 更多 filter too", View.VISIBLE, excavators.moreTip.getVisibility());
		// Lets the requests the last filter made answer before the test ends.
		waitQuiet();
	}

	@Test
	public void marketShowsConsignedMachinesOnSaleAndOpensOne() {
		// LocalDate prints as yyyy-MM-dd, so the value reads like today's date followed by a fixed
		// time.
		machine(2007).put("createTime", LocalDate.now() + "T08:00:00"); // added today (the seeds are dated in the past)
		machine(2008).put("stateOrder", "1"); // sold
		ConsignmentWajiFragment excavators = market();
		// The machine added today is listed first, before the sold one.
		assertEquals("ZX200-5G", excavators.list.get(0).getModelName());
		assertEquals("SY135C", excavators.list.get(1).getModelName());
		// the new-today mark and the sold mark (已售) look different
		assertNotEquals(colour(shown(row(excavators.datalistAll, 0), R.id.newsale)), colour(shown(row(excavators.datalistAll, 1), R.id.sold)));
		excavators.datalistAll.performItemClick(row(excavators.datalistAll, 0), 0, 0);
		CheckConsignmentActivity machine = (CheckConsignmentActivity) next(excavators.getActivity());
		// The details load after the screen opens, so the test waits for the price text before
		// reading all texts.
		waitFor(() -> texts(machine).contains("￥38.0万"));
		String shown = texts(machine);
		assertTrue(shown, shown.contains("日立ZX200-5G") && shown.contains("太原寄售中心") && shown.contains("6800小时"));
		// showInfo opens the inspection section, whose items then load.
		click(machine.findViewById(R.id.showInfo));
		waitFor(() -> texts(machine).contains("外观漆面") && texts(machine).contains("有凹痕"));
	}

	@Test
	public void aMachinesDetailsShowOnceWhenTheFingerLiftsAtTheBottom() {
		ConsignmentWajiFragment excavators = market();
		excavators.datalistAll.performItemClick(row(excavators.datalistAll, 0), 0, 0);
		CheckConsignmentActivity machine = (CheckConsignmentActivity) next(excavators.getActivity());
		waitFor(() -> texts(machine).contains("外观漆面"));
		ScrollView scroll = machine.findViewById(R.id.ScrollView);
		// Scrolls to the content's full height, the bottom of the scroll view.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// obtain(downTime, eventTime, action, x, y, metaState): a lone ACTION_UP with no
		// ACTION_DOWN before it.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // the first finger lift, at the bottom
		waitQuiet();
		// One child in proinfo means the details were added once and not repeated on the lift.
		assertEquals(1, ((ViewGroup) machine.findViewById(R.id.proinfo)).getChildCount());
	}

	@Test
	public void consigningMyMachinesNeedsAnAddressAndASiteAndEachIsFollowedApart() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		ListView list = rows(page(consign, 0).getView(), 2);
		// With nothing ticked the submit only shows a toast and opens no screen.
		click(consign.findViewById(R.id.submit));
		toast("请先勾选设备");
		check(list, 0);
		check(list, 1);
		click(consign.findViewById(R.id.submit));
		Activity next = next(consign);
		assertEquals("张伟", ((EditText) next.findViewById(R.id.contant)).getText().toString());
		// Waiting for the place first makes the address check the first one the submit meets.
		placed(next);
		click(next.findViewById(R.id.submit));
		// The address is checked before the site, so each missing field shows its own toast in
		// turn.
		toast("请输入详细地址！");
		((EditText) next.findViewById(R.id.et_address)).setText("长治路88号");
		click(next.findViewById(R.id.submit));
		toast("请选择寄售场地！");
		click(next.findViewById(R.id.tv_suo_consignment));
		// Picks the second site in the popup list; the next line checks which one it is.
		pick(1);
		assertEquals("晋中寄售中心", ((TextView) next.findViewById(R.id.tv_suo_consignment)).getText().toString());
		click(next.findViewById(R.id.submit));
		toast("寄售申请提交成功");
		assertEquals("1", machine(2001).getString("consignmentState"));
		assertEquals("晋中寄售中心", machine(2001).getString("consignSaleAddress"));
		// The machine's applyAuctionId links it to its application row in the consignments table.
		JSONObject application = Backend.store().byId("consignments", machine(2001).getString("applyAuctionId"));
		assertEquals("长治路88号", application.getString("ApplyAddress"));
		assertEquals("2", application.getString("ConsignAddress"));
		// Both ticked machines were sent with the same site.
		assertEquals("晋中寄售中心", machine(2002).getString("consignSaleAddress"));
		// Both machines leave the unconsigned page once the application goes through.
		rows(page(consign, 0).getView(), 0);
		click(consign.findViewById(R.id.text2));
		// The followed page holds four rows: the two just consigned and the two seeded.
		ListView consigned = rows(page(consign, 1).getView(), 4);
		// Rows 0 and 1 are expected to be machines 2001 and 2002 in that order.
		for (int i = 0; i < 2; i++) {
			View link = shown(row(consigned, i), R.id.tv_yaojia);
			assertEquals("查看寄卖数据", ((TextView) link).getText().toString());
			click(link);
			Activity data = next(consign);
			String model = machine(2001 + i).getString("modelName");
			// The data screen fills in after it opens, so the test waits for the model before
			// reading the number.
			waitFor(() -> ((TextView) data.findViewById(R.id.rightInfo1)).getText().toString().equals(model));
			assertEquals(machine(2001 + i).getString("equipmentNo"), ((TextView) data.findViewById(R.id.rightInfo)).getText().toString());
		}
		click(consign.findViewById(R.id.tv_protocol));
		Activity vouchers = next(consign);
		// Counts the children of the datalist view directly, not adapter rows, once four have been
		// added.
		waitFor(() -> ((ViewGroup) vouchers.findViewById(R.id.datalist)).getChildCount() == 4);
	}

	/** The new-machine form's 推土机 page, its place loaded. */
	private Fragment newBulldozer(MyConsignmentActivity consign) {
		return newMachine(consign, 2, IncreaseEquipmentTuiFragment.class);
	}

	/** The new-machine form's page of the given type, its place loaded. */
	private Fragment newMachine(MyConsignmentActivity consign, int page, Class<? extends Fragment> type) {
		click(consign.findViewById(R.id.ll_add));
		IncreaseEquipmentDetailedActivity add = (IncreaseEquipmentDetailedActivity) next(consign);
		((ViewPager) add.findViewById(R.id.pager)).setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment form = null;
		// The last fragment of the type wins; if none is found, form stays null and placed() fails
		// on it.
		for (Fragment f : add.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) form = f;
		placed(form);
		return form;
	}

	@Test
	public void addingABulldozerToConsignChecksTheFormAndStoresIt() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		rows(page(consign, 0).getView(), 2);
		Fragment tui = newBulldozer(consign);
		Activity add = tui.getActivity();
		View form = tui.getView();
		// An empty form stops at the brand first.
		click(form.findViewById(R.id.b_pg));
		toast("请选择品牌！");
		tap(form.findViewById(R.id.rl_2));
		pick(1);
		tap(form.findViewById(R.id.rl_9));
		pick(0);
		tap(form.findViewById(R.id.rl_3));
		pick(0);
		click(form.findViewById(R.id.rl_chui_yes));
		((EditText) form.findViewById(R.id.et_4)).setText("3200");
		((EditText) form.findViewById(R.id.et_88)).setText("25");
		((EditText) form.findViewById(R.id.et_66)).setText("SD22");
		click(form.findViewById(R.id.b_pg));
		// "SD22" has only four characters, below the six the serial check needs.
		toast("请至少输入6位序列号");
		((EditText) form.findViewById(R.id.et_66)).setText("SD22X1234");
		click(form.findViewById(R.id.b_pg));
		// The form screen finishes when the save succeeds.
		waitFor(add::isFinishing);
		// The new machine is expected under id 2012.
		JSONObject added = machine(2012);
		assertEquals("推土机", added.getString("productTypeName"));
		// The brand and model shown in the form are the ones stored.
		assertEquals(((TextView) form.findViewById(R.id.tv_2)).getText() + " " + ((TextView) form.findViewById(R.id.tv_9)).getText(),
				added.getString("brandName") + " " + added.getString("modelName"));
		assertEquals("BT002", added.getString("bullType"));
		assertEquals(3200, added.getIntValue("hours"));
		// The unconsigned page reloads with the new machine as a third row.
		rows(page(consign, 0).getView(), 3);
	}

	@Test
	public void aPlaceLeftUnconfirmedIsNotSentWithANewMachine() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		Fragment tui = newBulldozer(consign);
		Activity add = tui.getActivity();
		View form = tui.getView();
		// The place id the form loaded, taken before the picker is touched.
		Object place = field(tui, "xianid");
		click(form.findViewById(R.id.tv_suo_one));
		wheel(form, R.id.id_province).setCurrentItem(1); // 山西省 太原市
		// Lets the new province's city and district lists load before the district wheel moves.
		waitQuiet();
		wheel(form, R.id.id_district).setCurrentItem(2);
		// btn_finish closes the picker without confirming; btn_confirm is the button that applies
		// a choice.
		click(form.findViewById(R.id.btn_finish));
		tap(form.findViewById(R.id.rl_2));
		pick(1);
		tap(form.findViewById(R.id.rl_9));
		pick(0);
		tap(form.findViewById(R.id.rl_3));
		pick(0);
		((EditText) form.findViewById(R.id.et_4)).setText("3200");
		((EditText) form.findViewById(R.id.et_88)).setText("25");
		((EditText) form.findViewById(R.id.et_66)).setText("SD22X1234");
		click(form.findViewById(R.id.b_pg));
		waitFor(add::isFinishing);
		// The stored place is still the one held before the picker, so the unconfirmed wheel
		// choice was not sent.
		assertEquals(place, machine(2012).getString("places"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aProvincePassedOverWhoseCitiesAnswerLastDoesNotReplaceTheChosenPlace() throws Exception {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		Fragment tui = newBulldozer(consign);
		View form = tui.getView();
		String path = "/api/pcc/getarealistbyparentid";
		// Routes keeps its handlers in a private static map, so get(null) reads it, and the
		// original handler is saved to be called and put back.
		Field routes = Routes.class.getDeclaredField("exact");
		routes.setAccessible(true);
		Endpoint areas = ((Map<String, Endpoint>) routes.get(null)).get(path);
		CountDownLatch slow = new CountDownLatch(1);
		Routes.add(path, req -> {
			// The request for parentId "14" waits on the latch, so its answer comes only after
			// 江苏省's.
			if ("14".equals(req.get("parentId"))) slow.await(); // 山西省's cities answer last
			return areas.handle(req);
		});
		try {
			click(form.findViewById(R.id.tv_suo_one));
			wheel(form, R.id.id_province).setCurrentItem(1); // 山西省, passed over
			// Moving on before 山西省's cities have answered.
			wheel(form, R.id.id_province).setCurrentItem(2); // 江苏省 南京市 玄武区
			// 江苏省's lists reach the district wheel while the 山西省 request is still held.
			waitFor(() -> "玄武区".equals(field(tui, "mCurrentDistrictName")));
		} finally {
			// Opens the latch even if the wait fails, so the held request can finish, and puts the
			// original endpoint back for later tests.
			slow.countDown();
			Routes.add(path, areas);
		}
		// Lets the late 山西省 answer land; the assertion then shows it did not replace 江苏省.
		waitQuiet();
		click(form.findViewById(R.id.btn_confirm));
		assertEquals("江苏省南京市玄武区", ((TextView) form.findViewById(R.id.tv_suo_one)).getText().toString());
	}

	/** Picks a mixer truck form's first chassis and its capacity entry i (the first tap on either row loads both lists). */
	private void chassisAndCapacity(View form, int i) {
		tap(form.findViewById(R.id.rl_6));
		// The first tap only starts loading both lists; once they have answered, the second tap
		// opens the chassis popup.
		waitQuiet();
		tap(form.findViewById(R.id.rl_6));
		pick(0);
		tap(form.findViewById(R.id.rl_7));
		pick(i);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aMixerTrucksCapacityIsSentWhenItIsAddedAndWhenItIsEdited() throws Exception {
		String path = "/api/business/addorupdateequipment";
		Field routes = Routes.class.getDeclaredField("exact");
		routes.setAccessible(true);
		Endpoint save = ((Map<String, Endpoint>) routes.get(null)).get(path);
		// A CopyOnWriteArrayList can be added to by the handler while the test polls its size.
		List<String> capacities = new CopyOnWriteArrayList<>();
		Routes.add(path, req -> {
			// String.valueOf records a missing loadCapacity as "null" rather than failing.
			capacities.add(String.valueOf(req.get("loadCapacity")));
			return save.handle(req);
		});
		try {
			MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
			Fragment jiao = newMachine(consign, 8, IncreaseEquipmentJiaoFragment.class);
			Activity add = jiao.getActivity();
			View form = jiao.getView();
			tap(form.findViewById(R.id.rl_2));
			pick(1);
			tap(form.findViewById(R.id.rl_9));
			pick(0);
			tap(form.findViewById(R.id.rl_3));
			pick(0);
			chassisAndCapacity(form, 1); // 10方
			((EditText) form.findViewById(R.id.et_4)).setText("86000");
			((EditText) form.findViewById(R.id.et_88)).setText("13.5");
			((EditText) form.findViewById(R.id.et_66)).setText("SN207106");
			click(form.findViewById(R.id.b_pg));
			waitFor(add::isFinishing);

			// Product type 37 makes the edit screen open a mixer truck form, which the assert
			// below checks.
			machine(2005).put("fkpro_productTypeId", 37); // a mixer truck, edited
			click(consign.findViewById(R.id.text2));
			click(shown(row(rows(page(consign, 1).getView(), 2), 0), R.id.tv_yaojia));
			Activity data = next(consign);
			waitFor(() -> data.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
			click(data.findViewById(R.id.tv_edit));
			ConsignmentEditActivity edit = (ConsignmentEditActivity) next(data);
			assertTrue(page(edit, 0) instanceof ConsignmentEquipmentJiaoFragment);
			View editing = page(edit, 0).getView();
			// Lets the edit form's loaded values arrive before the picks, so they do not overwrite
			// them.
			waitQuiet();
			chassisAndCapacity(editing, 2); // 12方
			click(editing.findViewById(R.id.b_pg));
			// One save for the added machine and one for the edited one.
			waitFor(() -> capacities.size() == 2);
		} finally {
			Routes.add(path, save);
		}
		// Order matters: the add was sent first with 10, then the edit with 12.
		assertEquals(Arrays.asList("10", "12"), capacities);
	}

	@Test
	public void aPlaceLeftUnconfirmedAndARefusedApplicationKeepTheConsignmentForm() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		check(rows(page(consign, 0).getView(), 2), 0);
		click(consign.findViewById(R.id.submit));
		Activity next = next(consign);
		placed(next);
		// The place the form loaded, taken once placed() has seen it set.
		Object place = field(next, "xianid");
		click(next.findViewById(R.id.ll_wheel_one));
		wheel(next, R.id.id_province).setCurrentItem(1); // 山西省 太原市
		waitQuiet();
		wheel(next, R.id.id_district).setCurrentItem(2);
		click(next.findViewById(R.id.btn_finish));
		((EditText) next.findViewById(R.id.et_address)).setText("长治路88号");
		click(next.findViewById(R.id.tv_suo_consignment));
		pick(1);
		// The store now shows the machine as already consigned, so the server refuses the
		// application.
		machine(2001).put("consignmentState", "1"); // consigned meanwhile: the server refuses it
		click(next.findViewById(R.id.submit));
		toast("J2001已申请过");
		// A refused application keeps the form open with what was entered.
		assertFalse(next.isFinishing());
		// Clearing the state lets the second submit through.
		machine(2001).remove("consignmentState");
		click(next.findViewById(R.id.submit));
		toast("寄售申请提交成功");
		// The application carries the place from before the picker, not the unconfirmed wheel
		// choice.
		assertEquals(place, Backend.store().byId("consignments", machine(2001).getString("applyAuctionId")).getString("ApplyAreaPCC"));
	}

	@Test
	public void editingAMachineKeepsItsPlaceWhenThePickerIsClosedUnconfirmed() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		click(consign.findViewById(R.id.text2));
		click(shown(row(rows(page(consign, 1).getView(), 2), 0), R.id.tv_yaojia));
		Activity data = next(consign);
		waitFor(() -> data.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
		click(data.findViewById(R.id.tv_edit));
		ConsignmentEditActivity edit = (ConsignmentEditActivity) next(data);
		View form = page(edit, 0).getView();
		// The machine's place before the edit, compared after the save.
		String place = machine(2005).getString("places");
		waitQuiet(); // the place wheels have loaded
		click(form.findViewById(R.id.tv_suo_one));
		wheel(form, R.id.id_province).setCurrentItem(1); // 山西省 太原市
		waitQuiet();
		wheel(form, R.id.id_district).setCurrentItem(2);
		click(form.findViewById(R.id.btn_finish));
		click(form.findViewById(R.id.b_pg));
		// Waits for the screen the save starts, so the store has been written before the check.
		next(edit);
		assertEquals(place, machine(2005).getString("places"));
	}

	@Test
	public void myConsignmentsShowOffersAndCanBeRecalled() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		click(consign.findViewById(R.id.text2));
		ListView list = rows(page(consign, 1).getView(), 2);
		// Row 1 is machine 2006, whose state the recall changes.
		click(row(list, 1).findViewById(R.id.tv_yaojia));
		Activity data = next(consign);
		// Price, masked phone and leftInfo load separately, so the test waits for all three.
		waitFor(() -> texts(data).contains("18.8万") && texts(data).contains("137****2222")
				&& ((TextView) data.findViewById(R.id.leftInfo)).length() > 0);
		assertEquals("36", ((TextView) data.findViewById(R.id.tv_kan)).getText().toString());
		// This machine's state offers recall and not cancel.
		assertEquals(View.VISIBLE, data.findViewById(R.id.tv_zhao).getVisibility());
		assertEquals(View.GONE, data.findViewById(R.id.tv_qu).getVisibility());
		click(data.findViewById(R.id.tv_zhao));
		// start() dismissed any earlier dialog, so a showing dialog here is the recall
		// confirmation.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm.findViewById(R.id.okBtn));
		toast("召回申请已提交");
		// "20" is the state the recall writes.
		assertEquals("20", machine(2006).getString("consignmentState"));
	}

	@Test
	public void onlyAnAppliedConsignmentCanBeCancelled() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		click(consign.findViewById(R.id.text2));
		ListView list = rows(page(consign, 1).getView(), 2);
		// Row 0 is machine 2005, which is only applied for.
		click(row(list, 0).findViewById(R.id.tv_yaojia));
		Activity data = next(consign);
		waitFor(() -> ((TextView) data.findViewById(R.id.leftInfo)).length() > 0);
		assertEquals(View.VISIBLE, data.findViewById(R.id.tv_qu).getVisibility());
		assertEquals(View.GONE, data.findViewById(R.id.tv_zhao).getVisibility());
		click(data.findViewById(R.id.tv_qu));
		toast("已取消寄售");
		// Cancelling removes the state key from the machine altogether.
		assertNull(machine(2005).get("consignmentState"));
	}

	@Test
	public void closedConsignmentScreensStopListeningForTheirRefresh() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		click(consign.findViewById(R.id.text2));
		click(row(rows(page(consign, 1).getView(), 2), 0).findViewById(R.id.tv_yaojia));
		// peek leaves the intent in place; getNextStartedActivity below takes it to build the data
		// screen.
		waitFor(() -> shadowOf(consign).peekNextStartedActivity() != null);
		// Built through a controller rather than next() so the test can drive the screen through
		// its lifecycle to destroy.
		ActivityController<ConsignmentDataActivity> data = Robolectric.buildActivity(ConsignmentDataActivity.class, shadowOf(consign).getNextStartedActivity()).setup();
		waitQuiet();
		ActivityController<IncreaseEquipmentActivity> increase = Robolectric.buildActivity(IncreaseEquipmentActivity.class).setup(); // machines for the daily auction
		waitQuiet();
		// Both receivers are read while the screens are alive, to be looked for among the
		// registered receivers afterwards.
		List<Object> refresh = Arrays.asList(field(data.get(), "broadcastReceiver"), field(increase.get(), "broadcastReceiver"));
		data.pause().stop().destroy();
		increase.pause().stop().destroy();
		// Passes only if no registered receiver is either captured one after both screens were
		// destroyed.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> refresh.contains(w.getBroadcastReceiver())));
	}

	@Test
	public void editingAnAppliedConsignmentChangesTheMachineAndTheApplication() {
		MyConsignmentActivity consign = (MyConsignmentActivity) mine(R.id.rl_consignment);
		click(consign.findViewById(R.id.text2));
		// Set before the data screen opens, so the edit form loads the flag and the save must keep
		// it.
		machine(2005).put("isHaveHammer", "1");
		click(shown(row(rows(page(consign, 1).getView(), 2), 0), R.id.tv_yaojia));
		Activity data = next(consign);
		waitFor(() -> data.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
		click(data.findViewById(R.id.tv_edit));
		ConsignmentEditActivity edit = (ConsignmentEditActivity) next(data);
		View form = page(edit, 0).getView();
		// The edit form comes up filled with the machine's brand.
		assertEquals("小松", ((TextView) form.findViewById(R.id.tv_2)).getText().toString());
		((EditText) form.findViewById(R.id.et_4)).setText("9300");
		click(form.findViewById(R.id.b_pg));
		Activity application = next(edit);
		// The application form comes up with the address stored before.
		assertEquals("长治路88号", ((EditText) application.findViewById(R.id.et_address)).getText().toString());
		((EditText) application.findViewById(R.id.et_address)).setText("");
		click(application.findViewById(R.id.submit));
		toast("请输入详细地址！");
		((EditText) application.findViewById(R.id.et_address)).setText("坞城路1号");
		click(application.findViewById(R.id.submit));
		toast("寄售申请修改成功");
		assertEquals(9300, machine(2005).getIntValue("hours"));
		assertEquals("1", machine(2005).getString("isHaveHammer"));
		// Consignment row 1 is the application for machine 2005.
		assertEquals("坞城路1号", Backend.store().byId("consignments", 1).getString("ApplyAddress"));
	}

	@Test
	public void enteringMachinesIntoTheDailyAuction() {
		MyPublishActivity publish = (MyPublishActivity) mine(R.id.myPublish);
		click(publish.findViewById(R.id.tv_increase));
		IncreaseEquipmentActivity increase = (IncreaseEquipmentActivity) next(publish);
		// This screen has no fragment pages, so its list is looked for in the window's decor view.
		ListView list = rows(increase.getWindow().getDecorView(), 2);
		View change = shown(row(list, 0), R.id.tv_yaojia);
		assertEquals("修改价格", ((TextView) change).getText().toString());
		click(change);
		Activity price = next(increase);
		((EditText) price.findViewById(R.id.tel2)).setText("39.5");
		click(price.findViewById(R.id.okBtn));
		// The price screen finishes once the price is saved.
		waitFor(price::isFinishing);
		// The store holds exactly 39.5, hence a delta of 0.
		assertEquals(39.5, machine(2001).getDoubleValue("price"), 0);
		click(increase.findViewById(R.id.submit));
		toast("请先勾选设备");
		check(list, 1);
		click(increase.findViewById(R.id.submit));
		Activity apply = next(increase);
		((EditText) apply.findViewById(R.id.contant)).setText("张伟");
		((EditText) apply.findViewById(R.id.tel)).setText("1380000");
		click(apply.findViewById(R.id.submit));
		toast("请输入正确的电话！");
		((EditText) apply.findViewById(R.id.tel)).setText("13800000001");
		((EditText) apply.findViewById(R.id.et_address)).setText("长治路88号");
		// The place must be loaded so the submit does not stop for it.
		placed(apply);
		click(apply.findViewById(R.id.submit));
		toast("申请成功，请等待审核");
		// Only the ticked machine 2002 was entered; 2001 keeps "0".
		assertEquals("1", machine(2002).getString("applyAuctionStatus"));
		assertEquals("0", machine(2001).getString("applyAuctionStatus"));
	}

	@Test
	public void myListingsAndDailyAuctionEntriesByState() {
		MyPublishActivity publish = (MyPublishActivity) mine(R.id.myPublish);
		ListView listings = rows(page(publish, 0).getView(), 4);
		// booked is the row whose button reads 取消预约; idle counts rows whose 申请天天拍 button is
		// disabled.
		int booked = -1, idle = 0;
		for (int i = 0; i < 4; i++) {
			TextView ttp = (TextView) row(listings, i).findViewById(R.id.btn_ttp);
			if ("取消预约".equals(ttp.getText().toString())) booked = i;
			// a status the row's button maps to no action (2001, 2002: not entered) leaves it inactive
			if ("申请天天拍".equals(ttp.getText().toString()) && !ttp.isEnabled()) idle++;
		}
		assertEquals(2, idle);
		// setSelection brings the row into the shown children, since getChildAt covers only
		// visible rows.
		listings.setSelection(booked); // scrolled to, as the user taps it on screen
		// booked is assigned inside the loop, so the lambda needs an effectively final copy.
		int at = booked;
		waitFor(() -> listings.getFirstVisiblePosition() <= at && at <= listings.getLastVisiblePosition());
		// A ListView's child index is the position minus the first visible position.
		tap(listings.getChildAt(at - listings.getFirstVisiblePosition()).findViewById(R.id.btn_ttp));
		toast("已取消预约");
		assertEquals("0", machine(2003).getString("applyAuctionStatus"));
		waitQuiet(); // 取消预约's broadcast reloads the list, which binds its shown rows again
		// Reads the shown row again, because the reload binds its views afresh.
		TextView again = (TextView) listings.getChildAt(at - listings.getFirstVisiblePosition()).findViewById(R.id.btn_ttp);
		assertEquals("申请天天拍", again.getText().toString());
		assertFalse(again.isEnabled());

		click(publish.findViewById(R.id.text2));
		View day = page(publish, 1).getView();
		ListView entries = rows(day, 1);
		// The one entry on 全部 is the seeded roller.
		assertEquals("压路机", ((TextView) row(entries, 0).findViewById(R.id.typename)).getText().toString());
		state(day, "已预约");
		// No entry is in the 已预约 state.
		rows(day, 0);
		state(day, "待送拍");
		View due = row(rows(day, 1), 0);
		assertEquals("待交保证金", ((TextView) due.findViewById(R.id.tv_ttp)).getText().toString());
		View records = shown(due, R.id.xiajia);
		assertEquals("投标记录", ((TextView) records).getText().toString());
		// The tender record link is shown and tappable for an entry that still owes its deposit.
		assertTrue(records.isEnabled());
		click(records);
		Activity tenders = next(publish);
		// The tender screen shows the reserve price as soon as it opens; the tender list itself
		// loads later.
		assertEquals("保留价：20.0万", ((TextView) tenders.findViewById(R.id.tv_four)).getText().toString());
		waitFor(() -> texts(tenders).contains("P0003"));
		click(shown(due, R.id.btn_ttp));
		Activity deposit = next(publish);
		// The deposit button opens the recharge screen with the amount and entry id as string
		// extras.
		assertEquals(RechargeActivityBeat.class, deposit.getClass());
		assertEquals("2000.00", deposit.getIntent().getStringExtra("price"));
		assertEquals("301", deposit.getIntent().getStringExtra("appAucId"));
	}

	/** Checks the daily-auction state tab with this label. */
	private void state(View page, String label) {
		RadioGroup tabs = (RadioGroup) page.findViewById(R.id.main_tab_RadioGroup);
		// The seven state tabs are added after the page opens.
		waitFor(() -> tabs.getChildCount() == 7);
		waitQuiet(); // 全部 loads more than once (and again on 取消预约's broadcast): no answer may land after the tap
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (label.equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) click(tabs.getChildAt(i));
	}
}
