/*
 * Robolectric tests of the selling features. They cover the call-back request sent from the home
 * tile, the price assessment form and the shop owner's listing form with its photo upload.
 * fromHome launches the main screen, reaches the home tab through the private tab manager and
 * returns the activity that a tile started. pick and latestPopup walk the chained popup lists that
 * the brand, model, year and place rows open. The shared picked field tells each pick which popup
 * the previous pick already used. Results are read both from the screens' text views and from the
 * backend store's tables and answer counts.
 */
package com.evtanor.secondhandsinks.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.homepage.HomeNewOneActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.shop.ShopDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The call-back request to sell my machine, the shop owner's listing, the price assessment. */
public class SellTest extends AppTest {
	/** Starts the app and taps a quick tile of the home tab: R.id.button1 卖设备, R.id.button6 评估. */
	private Activity fromHome(int tile) {
		// Sets enterState to "0" in the backend's settings row before launching, and the home
		// tiles tested below run with that value.
		Backend.store().table("settings").getJSONObject(0).put("enterState", "0");
		SecondHandSinksActivity main = launch();
		// Reads the main activity's private "manager" field. The four tab activities get the main
		// activity as their parent, so calls they make on their parent reach it during the test.
		LocalActivityManager tabs = ReflectionHelpers.getField(main, "manager");
		for (String id : new String[] {"1", "2", "3", "4"}) shadowOf(tabs.getActivity(id)).setParent(main);
		waitFor(() -> HomeNewOneActivity.instance.findViewById(tile) != null);
		click(HomeNewOneActivity.instance.findViewById(tile));
		// Returns the activity started by the tapped tile, taken from the home tab's static
		// instance.
		return next(HomeNewOneActivity.instance);
	}

	private SellNewActivity sellScreen() {
		SellNewActivity sell = (SellNewActivity) fromHome(R.id.button1);
		// The sell screen is returned only once its private xianid field is set, which is after
		// its load has answered.
		waitFor(() -> ReflectionHelpers.getField(sell, "xianid") != null);
		return sell;
	}

	private void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Holds the popup that the last pick used. pick only accepts a different popup, so a model
	 * list opened by picking a brand is never mistaken for that brand list.
	 */
	private PopupWindow picked;

	/** Picks entry i of the next popup list the screen shows. */
	private void pick(int i) {
		// Both calls to latestPopup must see a popup other than the last one picked. Without this
		// check, two picks in a row would click the same list twice.
		waitFor(() -> latestPopup() != null && latestPopup() != picked);
		picked = latestPopup();
		ListView list = (ListView) picked.getContentView().findViewById(R.id.listView);
		// The list's adapter can fill in later than the popup appears, so the count is checked
		// before entry i is clicked.
		waitFor(() -> list.getAdapter().getCount() > i);
		// Builds row i's view from the adapter and passes it, with position and id both set to i,
		// as a real tap on that row would.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private PopupWindow latestPopup() {
		return shadowOf(SHSApplication.getInstance()).getLatestPopupWindow();
	}

	private boolean dialogSays(String text) {
		// Checks for a null latest dialog before reading its texts, so this can be used as a
		// waitFor condition before any dialog exists.
		return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
	}

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void sellRequestFromTheHomeTileStoresPlaceAndPhone() {
		SellNewActivity sell = sellScreen();
		assertEquals("400-123-4567", text(sell.getWindow().getDecorView(), R.id.tv_phonenum_one));
		// Opens the place wheel and confirms it without turning it, so the first province, city
		// and district are chosen.
		click(sell.findViewById(R.id.ll_wheel_one));
		click(sell.findViewById(R.id.btn_confirm));
		assertEquals("北京市北京市朝阳区", text(sell.getWindow().getDecorView(), R.id.tv_suo_one));
		((EditText) sell.findViewById(R.id.et_phone)).setText("13912345678");
		click(sell.findViewById(R.id.tv_yue));
		waitFor(() -> dialogSays("设备信息发布成功！"));
		JSONObject request = Backend.store().table("sellreservations").getJSONObject(0);
		// The stored cityCode is the code of the district that was chosen, and the phone is stored
		// as typed.
		assertEquals("110105", request.getString("cityCode"));
		assertEquals("13912345678", request.getString("tel"));
		assertEquals("2", request.getString("sourceFrom"));
	}

	@Test
	public void sellRequestNeedsAValidPhone() {
		SellNewActivity sell = sellScreen();
		// An empty phone and then a seven-digit phone are each refused with their own toast, and
		// nothing is stored. The assessment link on the same screen still starts
		// AssessmentActivity.
		click(sell.findViewById(R.id.tv_yue));
		toast("请输入手机号");
		((EditText) sell.findViewById(R.id.et_phone)).setText("1391234");
		click(sell.findViewById(R.id.tv_yue));
		toast("请输入正确的手机号");
		assertTrue(Backend.store().table("sellreservations").isEmpty());
		click(sell.findViewById(R.id.go_assessment_one));
		assertEquals(AssessmentActivity.class.getName(), shadowOf(sell).getNextStartedActivity().getComponent().getClassName());
	}

	/** The province wheel turned and 立即预约 tapped before the new province's districts are back: the district of the
	 *  old province is not sent; once they are back, the new one is. */
	@Test
	public void sellRequestWaitsForTheDistrictsOfANewProvince() {
		SellNewActivity sell = sellScreen();
		((EditText) sell.findViewById(R.id.et_phone)).setText("13912345678");
		click(sell.findViewById(R.id.ll_wheel_one));
		((WheelView) sell.findViewById(R.id.id_province)).setCurrentItem(1); // 山西省
		sell.findViewById(R.id.tv_yue).performClick();
		toast("请选择所在地区");
		// Lets the district load that was started by turning the wheel finish before checking that
		// the early tap stored nothing.
		waitQuiet();
		assertTrue(Backend.store().table("sellreservations").isEmpty());
		click(sell.findViewById(R.id.btn_confirm));
		// After confirming, the first city and district of the newly chosen province are shown.
		assertEquals("山西省太原市小店区", text(sell.getWindow().getDecorView(), R.id.tv_suo_one));
		click(sell.findViewById(R.id.tv_yue));
		waitFor(() -> dialogSays("设备信息发布成功！"));
		assertEquals("140105", Backend.store().table("sellreservations").getJSONObject(0).getString("cityCode"));
	}

	/** The excavator form of the assessment screen, its brand, model, year and place picked. */
	private View excavatorForm() {
		AssessmentActivity assess = (AssessmentActivity) fromHome(R.id.button6);
		// The first fragment of the assessment screen holds the excavator form.
		View form = assess.getSupportFragmentManager().getFragments().get(0).getView();
		// Before any brand is picked, both assessing and opening the model row are refused with a
		// toast.
		click(form.findViewById(R.id.b_pg));
		toast("请选择品牌！");
		tap(form.findViewById(R.id.rl_9));
		toast("请选择品牌");
		// Picks brand 2, model 1, year 2 and place 0. The model row is opened only after a brand
		// exists.
		tap(form.findViewById(R.id.rl_2));
		pick(2);
		tap(form.findViewById(R.id.rl_9));
		pick(1);
		tap(form.findViewById(R.id.rl_3));
		pick(2);
		tap(form.findViewById(R.id.rl_5));
		pick(0);
		return form;
	}

	private static double middle(View form) {
		// Parses the middle price without its unit, so for example "12.5万" gives 12.5.
		return Double.parseDouble(text(form, R.id.tv_middle).replace("万", ""));
	}

	/** Back from the result to the form, the yes/no row tapped, assessed again (the stand-in's answer-th assessment):
	 *  the middle price. */
	private double revalue(View form, int row, int answer) {
		// The first tap leaves the result and the second one assesses again. waitAnswered waits
		// for the given count of assessment answers, so the price that is read comes from the new
		// answer and not from the one still on screen.
		tap(form.findViewById(R.id.b_pg));
		tap(form.findViewById(row));
		tap(form.findViewById(R.id.b_pg));
		waitAnswered("/api/Assess/GetAssResult", answer);
		return middle(form);
	}

	@Test
	public void assessmentGivesPriceRangeRatingAndTrend() {
		View form = excavatorForm();
		((EditText) form.findViewById(R.id.et_4)).setText("4000");
		click(form.findViewById(R.id.b_pg));
		// The result is ready once the result block is shown and the middle price carries its
		// unit.
		waitFor(() -> form.findViewById(R.id.ll).isShown() && text(form, R.id.tv_middle).endsWith("万"));
		JSONObject model = null;
		// Finds the model whose name ends the picked brand-and-model text. If more than one model
		// matches, the last match wins.
		for (Object o : Backend.store().table("models"))
			if (text(form, R.id.tv_pp).endsWith(((JSONObject) o).getString("modelName"))) model = (JSONObject) o;
		// The guide price is the model's newPrice as a double followed by the unit, so a newPrice
		// of 50 shows as "50.0万".
		assertEquals(model.getDoubleValue("newPrice") + "万", text(form, R.id.tv_zhidaojia));
		double low = Double.parseDouble(text(form, R.id.tv_low).replace("万", "")), high = Double.parseDouble(text(form, R.id.tv_high).replace("万", ""));
		assertTrue(low > 0 && low < high && high < model.getDoubleValue("newPrice"));
		assertEquals("4000小时", text(form, R.id.tv_ss));
		assertTrue(text(form, R.id.tv_fx).contains("挖掘机"));
		// The assessment block holds exactly one child view.
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.zhull)).getChildCount());

		// 原装 是 is not lower than 否 (the default), and 破碎锤 有 lowers it
		double none = middle(form), original = revalue(form, R.id.rl_yuan_yes, 2);
		assertEquals("是", text(form, R.id.tv_yz));
		assertTrue(original >= none);
		double hammer = revalue(form, R.id.rl_chui_yes, 3);
		assertEquals("是", text(form, R.id.tv_dc));
		assertTrue(hammer < original);
	}

	@Test
	public void assessmentRefusesTooManyHours() {
		View form = excavatorForm();
		((EditText) form.findViewById(R.id.et_4)).setText("30000");
		click(form.findViewById(R.id.b_pg));
		waitFor(() -> dialogSays("小时数应在0-25000之间！"));
		assertEquals(View.GONE, form.findViewById(R.id.ll).getVisibility());
	}

	@Test
	public void assessmentRefusesAnHourCountTooLongForANumber() {
		View form = excavatorForm();
		((EditText) form.findViewById(R.id.et_4)).setText("99999999999");
		click(form.findViewById(R.id.b_pg));
		waitFor(() -> dialogSays("小时数应在0-25000之间！"));
		assertEquals(View.GONE, form.findViewById(R.id.ll).getVisibility());
	}

	/** The screen left while the assessment waits out its delay before sending: nothing is sent for it. */
	@Test
	public void leavingTheAssessmentBeforeItIsSentSendsNothing() {
		View form = excavatorForm();
		((EditText) form.findViewById(R.id.et_4)).setText("4000");
		click(form.findViewById(R.id.b_pg));
		Activity assess = (Activity) form.getContext();
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pauses, stops and destroys the assessment screen in lifecycle order, right after the tap
		// and before its delayed send.
		instrumentation.callActivityOnPause(assess);
		instrumentation.callActivityOnStop(assess);
		instrumentation.callActivityOnDestroy(assess);
		// Moves the main looper's clock on by 2000 ms, enough for the delayed send to have run had
		// the screen stayed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the form's delay (timeAni)
		waitQuiet();
		assertEquals(0, Backend.answered("/api/Assess/GetAssResult"));
	}

	/** The shop owner's excavator sell form, reached from the owner's button on the shop's page, filled but for the
	 *  serial number and the asking price. */
	private View ownersForm() {
		// Logs in as the user who is expected below as createUser 2 of the listing.
		login("13800000002");
		Activity shop = start(ShopDetailsActivity.class, new Intent().putExtra("shopid", "1"));
		waitFor(() -> shop.findViewById(R.id.tv_update).isShown());
		click(shop.findViewById(R.id.tv_update));
		SellActivity sell = (SellActivity) next(shop);
		waitFor(() -> !sell.getSupportFragmentManager().getFragments().isEmpty());
		Fragment waji = sell.getSupportFragmentManager().getFragments().get(0);
		assertTrue(waji instanceof ToSellWajiFragment);
		View form = waji.getView();
		// The contact name is filled in beforehand. Both the contact name and the phone are then
		// replaced.
		assertEquals("李娜", text(form, R.id.contant));
		((EditText) form.findViewById(R.id.contant1)).setText("赵六");
		((EditText) form.findViewById(R.id.tel1)).setText("13911112222");
		// The brand row opens the brand list, and picking brand 2 opens that brand's model list,
		// from which model 1 is picked.
		tap(form.findViewById(R.id.rl_2));
		pick(2);
		pick(1);
		tap(form.findViewById(R.id.rl_3));
		pick(2);
		tap(form.findViewById(R.id.rl_5));
		pick(1);
		((EditText) form.findViewById(R.id.et_4)).setText("3500");
		// After the hours are set, the price row becomes visible and the suggested price is filled
		// in.
		waitFor(() -> form.findViewById(R.id.rl_10).isShown() && !text(form, R.id.tv_jy).isEmpty());
		double price = Double.parseDouble(text(form, R.id.tv_sc));
		// The suggested price is the market price times 1.08, rounded to one decimal place. For
		// 40, Math.round(432.0) gives 432, which divided by 10 is 43.2.
		assertEquals(String.valueOf(Math.round(price * 10.8) / 10.0), text(form, R.id.tv_jy));
		return form;
	}

	@Test
	public void shopOwnerListsAMachineWithPhotos() throws IOException {
		View form = ownersForm();
		((EditText) form.findViewById(R.id.et_xl)).setText("CAT320D12345");
		((EditText) form.findViewById(R.id.et_yj)).setText("45");
		click(form.findViewById(R.id.rl_chui_yes));
		// Tapping the hammer row starts a new assessment, and the listing has no price to list
		// with until it answers.
		waitQuiet(); // the toggle's new assessment: until it is back there is no price to list with
		tap(form.findViewById(R.id.basicbutton));
		ImageActivity photos = (ImageActivity) next((Activity) form.getContext());
		click(photos.findViewById(R.id.submit));
		// Submitting without a photo is refused with a toast.
		toast("请至少上传一张设备图片");
		// Writes an 8 by 8 PNG to a temporary file to stand as the picked photo.
		File photo = File.createTempFile("machine", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(photos.findViewById(R.id.icon_add));
		// Answers the photo picker's request with RESULT_OK and a select_result list holding the
		// same path twice. That makes two uploads in the table below.
		Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath(), photo.getPath()))));
		click(photos.findViewById(R.id.submit));
		waitFor(photos::isFinishing);
		assertEquals("设备发布成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Backend.store().table("uploads").size());
		JSONObject listed = null;
		for (Object o : Backend.store().table("equipments"))
			if ("CAT320D12345".equals(((JSONObject) o).getString("serNum"))) listed = (JSONObject) o;
		// The stored listing carries the logged-in user, the hours and the asking price as typed,
		// plus the hammer and original-parts flags that were set on the form.
		assertEquals(2, listed.getIntValue("createUser"));
		assertEquals("挖掘机", listed.getString("productTypeName"));
		assertEquals(3500, listed.getIntValue("hours"));
		assertEquals(45.0, listed.getDoubleValue("price"), 0);
		assertTrue(text(form, R.id.tv_2).startsWith(listed.getString("brandName")));
		assertEquals(text(form, R.id.tv_5), listed.getString("provinceName"));
		assertEquals("1", listed.getString("isHaveHammer"));
		assertEquals("0", listed.getString("isOriginal"));
	}

	/** Another brand tapped, then its model list closed without a pick: the form goes on with the brand of its model. */
	@Test
	public void ownersListingKeepsTheBrandOfItsModel() {
		View form = ownersForm();
		tap(form.findViewById(R.id.rl_2));
		// Picks brand 3, which opens that brand's model list.
		pick(3);
		waitFor(() -> latestPopup() != picked); // the other brand's models
		// Closes the model list and then the brand list without picking, so the form's model from
		// ownersForm is left as it was.
		latestPopup().dismiss();
		picked.dismiss();
		((EditText) form.findViewById(R.id.et_xl)).setText("CAT320D12345");
		((EditText) form.findViewById(R.id.et_yj)).setText("45");
		waitQuiet();
		tap(form.findViewById(R.id.basicbutton));
		// The photo screen's intent carries the model id and brand id the listing will use. The
		// brand must be the one belonging to that model.
		Intent photos = shadowOf((Activity) form.getContext()).getNextStartedActivity();
		JSONObject model = Backend.store().byId("models", photos.getStringExtra("ProductModels"));
		assertEquals(model.getString("brandId"), photos.getStringExtra("ProductBrands"));
		assertTrue(text(form, R.id.tv_2).endsWith(model.getString("modelName")));
	}

	/** 品牌型号 tapped and the screen left at once: the brand list, answered after the form is gone, is dropped. */
	@Test
	public void brandListAnsweredAfterTheOwnersFormWasLeft() {
		login("13800000002");
		Activity shop = start(ShopDetailsActivity.class, new Intent().putExtra("shopid", "1"));
		waitFor(() -> shop.findViewById(R.id.tv_update).isShown());
		click(shop.findViewById(R.id.tv_update));
		// Builds the sell screen from the intent the shop started, through a controller, so that
		// the test can destroy it itself.
		ActivityController<SellActivity> sell = Robolectric.buildActivity(SellActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
		waitFor(() -> !sell.get().getSupportFragmentManager().getFragments().isEmpty());
		waitQuiet();
		ReflectionHelpers.setField(SHSApplication.getInstance(), "lastClickTime", 0L); // a tap well after the last one
		sell.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_2).performClick();
		sell.pause().stop().destroy(); // back, before the answer comes
		// The brand list request is still answered once after the screen is destroyed. There is no
		// further assertion, so the test checks that handling that answer on the destroyed form
		// does not throw.
		waitAnswered("/api/Product/GetNewBrandByProType", 1);
	}

	@Test
	public void ownersListingNeedsASerialNumberAndAPrice() {
		View form = ownersForm();
		((EditText) form.findViewById(R.id.et_xl)).setText("CAT3");
		tap(form.findViewById(R.id.basicbutton));
		toast("请至少输入5位序列号");
		((EditText) form.findViewById(R.id.et_xl)).setText("CAT320D12345");
		tap(form.findViewById(R.id.basicbutton));
		toast("请输入要价！");
		assertNull(shadowOf((Activity) form.getContext()).getNextStartedActivity());
	}

	@Test
	public void ownersListingRefusesAnHourCountTooLongForANumber() {
		View form = ownersForm();
		((EditText) form.findViewById(R.id.et_4)).setText("99999999999");
		waitFor(() -> dialogSays("小时数应在0-25000之间！"));
	}
}
