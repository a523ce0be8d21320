/*
 * Tests for the member's profile, company verification, e-mail and phone binding, password change
 * and the settings screen. Each test logs in, opens a screen from the hub, types and taps, then
 * checks the backend's member row or tables. SMS and e-mail codes are read back from the backend's
 * stored code tables, so a test can type both a wrong code and the right one. picture() makes the
 * image files that the album picker hands back in the avatar and ID card uploads.
 */
package com.evtanor.secondhandsinks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.myInfo.MyBindingPhoneActivity;
import com.evtanor.secondhandsinks.myInfo.MyBindingYouActivity;
import com.evtanor.secondhandsinks.myInfo.MyMoreResultActivity;
import com.evtanor.secondhandsinks.myInfo.MyPersonalInforActivity;
import com.evtanor.secondhandsinks.myInfo.MyVerifyPhoneActivity;
import com.evtanor.secondhandsinks.verified.SignComFirstCertAvtivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import backend.Backend;

/** Profile, verification, security (e-mail, phone, password), settings. */
public class ProfileTest extends AccountTest {

	@Test
	public void editTheNicknameAndTheAvatar() throws Exception {
		login("13800000001");
		hub();
		// The personal info screen shows 实名已认证 once the member's data has loaded.
		Activity info = open(R.id.info);
		assertTrue(info instanceof MyPersonalInforActivity);
		waitFor(() -> texts(info).contains("实名已认证"));
		Activity amend = tap(info, R.id.rl_ni);
		type(amend, R.id.edt, "老张");
		Activity back = tap(amend, R.id.button2);
		// The nickname is stored by the time tap() returns, so this check needs no wait; the
		// screen shown after it updates later.
		assertEquals("老张", member(1).getString("nickName"));
		waitFor(() -> texts(back).contains("老张"));
		// Tapping the avatar opens a chooser; sign2 starts the album pick, whose result is then
		// handed back as a file URI.
		click(back.findViewById(R.id.infotou));
		click(back.findViewById(R.id.sign2));
		Intent pick = shadowOf(back).getNextStartedActivityForResult().intent;
		shadowOf(back).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		waitFor(() -> member(1).getString("headPic") != null);
		// The stored path holds the member id, 1, after /upload/head/.
		assertTrue(member(1).getString("headPic").contains("/upload/head/1-"));
	}

	/**
	 * Writes a fresh 40×30 RGB PNG (all pixels zero) to a new temp file on each call, so each
	 * upload sends its own file.
	 */
	private static File picture() throws Exception {
		File f = File.createTempFile("picture", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	@Test
	public void companyVerificationByTheLegalPerson() throws Exception {
		// Resetting member 2's verification makes the funds screen ask for it; after confirming,
		// the first certification screen opens.
		member(2).put("verifyIdcard", "0");
		login("13800000002");
		hub();
		Activity funds = open(R.id.login_area);
		click(funds.findViewById(R.id.okBtn));
		confirm();
		Activity first = next(funds);
		assertTrue(first instanceof SignComFirstCertAvtivity);
		Activity second = tap(first, R.id.sign1);
		type(second, R.id.name, "李娜");
		type(second, R.id.pass, "11010519491231002X");
		click(second.findViewById(R.id.basicbutton));
		// Submitting the name and ID number without the ID card photos is refused.
		waitToast("请拍摄身份证正面");
		pick(second, R.id.button);
		pick(second, R.id.button2);
		click(second.findViewById(R.id.basicbutton));
		// A successful submit finishes the screen; the stored member then has verifyIdcard "1" and
		// the typed legal person ID.
		waitFor(() -> finished(second));
		assertEquals("1", member(2).getString("verifyIdcard"));
		assertEquals("11010519491231002X", member(2).getString("ComLegalIdCard"));
	}

	/** Picks a picture from the album for the ID card image view. The picker answers with a provider's URI (path =
	 *  the file): Robolectric's ImageDecoder, which ImageView.setImageURI uses for file URIs, decodes nothing.
	 *  Waits until the app has read the upload's answer. */
	private void pick(Activity a, int image) throws Exception {
		click(a.findViewById(image));
		click(a.findViewById(R.id.sign2));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File f = picture();
		// The count is read before the result is delivered, so waiting for one more answer holds
		// even when earlier uploads were answered.
		int before = Backend.answered("/Ashx/UPCompanyImage.ashx");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("gallery://local" + f.getAbsolutePath())));
		waitAnswered("/Ashx/UPCompanyImage.ashx", before + 1);
	}

	@Test
	public void bindAnEmail() {
		login("13800000001");
		hub();
		Activity safe = open(R.id.password);
		// The security screen lists the phone number already bound to the member.
		waitFor(() -> texts(safe).contains("已绑定:13800000001"));
		Activity bind = tap(safe, R.id.username);
		assertTrue(bind instanceof MyBindingYouActivity);
		type(bind, R.id.email, "zw@example.com");
		click(bind.findViewById(R.id.button));
		waitToast("验证码已发送至zw@example.com,请查收！");
		// The code typed is the one the backend stored for this address.
		type(bind, R.id.code, code("emailcodes", "zw@example.com"));
		// A wrong login password refuses the binding; 123456 is the member's stored password.
		type(bind, R.id.pass, "wrong1");
		click(bind.findViewById(R.id.basicbutton));
		waitToast("密码错误");
		type(bind, R.id.pass, "123456");
		click(bind.findViewById(R.id.basicbutton));
		waitToast("绑定成功");
		assertEquals("zw@example.com", member(1).getString("email"));
		assertEquals("1", member(1).getString("verifyEmail"));
	}

	@Test
	public void verifyThePhoneThenBindANewOne() {
		login("13800000001");
		hub();
		Activity safe = open(R.id.password);
		waitFor(() -> texts(safe).contains("已绑定:13800000001"));
		Activity verify = tap(safe, R.id.password);
		assertTrue(verify instanceof MyVerifyPhoneActivity);
		click(verify.findViewById(R.id.button));
		waitToast("验证码已发送至13800000001,请查收！");
		// Verifying the current phone leads on to the screen that binds a new number.
		type(verify, R.id.code, code("smscodes", "13800000001"));
		Activity bind = tap(verify, R.id.basicbutton);
		assertTrue(bind instanceof MyBindingPhoneActivity);
		type(bind, R.id.name, "13911112222");
		click(bind.findViewById(R.id.button));
		waitToast("验证码已发送至13911112222,请查收！");
		// A leading "1" adds a digit, so the typed code can never match the stored one.
		type(bind, R.id.code, "1" + code("smscodes", "13911112222"));
		click(bind.findViewById(R.id.basicbutton));
		waitToast("验证码错误");
		type(bind, R.id.code, code("smscodes", "13911112222"));
		click(bind.findViewById(R.id.basicbutton));
		waitToast("绑定成功");
		// A successful binding replaces telLog, the member's login phone.
		assertEquals("13911112222", member(1).getString("telLog"));
	}

	@Test
	public void changeThePasswordWithAnSmsCode() {
		login("13800000001");
		hub();
		Activity revise = open(R.id.login_carea);
		click(revise.findViewById(R.id.button));
		waitToast("验证码已发送至13800000001,请查收！");
		type(revise, R.id.name, "123456");
		type(revise, R.id.pass, "abc999");
		type(revise, R.id.sure_pass, "abc999");
		// Picks a code sure to differ from the stored one: if the stored code is 000000 it types
		// 111111, otherwise 000000.
		type(revise, R.id.code, "000000".equals(code("smscodes", "13800000001")) ? "111111" : "000000");
		click(revise.findViewById(R.id.basicbutton));
		waitToast("验证码不正确");
		type(revise, R.id.code, code("smscodes", "13800000001"));
		click(revise.findViewById(R.id.basicbutton));
		waitToast("修改成功");
		// The new password is stored only after the right code is typed.
		assertEquals("abc999", member(1).getString("password"));
	}

	@Test
	public void settingsOpenWithoutThePhoneStatePermission() {
		TelephonyManager phone = (TelephonyManager) SHSApplication.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);
		shadowOf(phone).setReadPhoneStatePermission(false); // the app never asks for it at run time
		login("13800000001");
		hub();
		Activity more = open(R.id.moreTextView);
		// The settings screen still opens and shows its version line.
		assertTrue(texts(more).contains("当前版本"));
	}

	@Test
	public void invitationCodeAndLogOutInSettings() {
		login("13800000001");
		hub();
		Activity more = open(R.id.moreTextView);
		// Typing waits until the invitation block is shown.
		waitFor(() -> more.findViewById(R.id.ll_new).isShown());
		type(more, R.id.promotion, "NOSUCH");
		click(more.findViewById(R.id.submit));
		// An unknown code is refused; a known code opens the result screen and is recorded in
		// appspreads.
		waitToast("邀请码不存在");
		type(more, R.id.promotion, "ESH2026");
		click(more.findViewById(R.id.submit));
		assertTrue(next(more) instanceof MyMoreResultActivity);
		assertEquals("ESH2026", Backend.store().table("appspreads").getJSONObject(0).getString("invitationCode"));
		// Logging out asks for confirmation, returns to the login screen and clears the app's
		// login flag.
		click(more.findViewById(R.id.gone));
		confirm();
		assertTrue(next(more) instanceof LoginActivity);
		assertFalse(SHSApplication.getInstance().getLogin());
	}
}
