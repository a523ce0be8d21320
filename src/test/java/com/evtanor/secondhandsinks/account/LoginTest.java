/*
 * Exercises the login, registration and password-reset screens through the UI, each reached by
 * taps from the "me" tab's login gate. Each test checks the toasts shown and what the backend's
 * store or SHSApplication holds afterwards. gate() is the shared start: it launches the hub with
 * no member logged in and opens LoginActivity from the login_area row. Verification codes are read
 * back from the store's smscodes table by phone, after the send button has asked for one.
 */
package com.evtanor.secondhandsinks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.sign.SignActivity;
import com.evtanor.secondhandsinks.sign.SignComActivity;
import com.evtanor.secondhandsinks.sign.SignForgetActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import backend.Backend;
import backend.StartEndpoints;

/** Log in, register, reset a forgotten password; all reached from the login gate of the "me" tab. */
public class LoginTest extends AccountTest {

	/**
	 * No login() precedes this, so the login_area row opens the login screen, which the cast
	 * relies on.
	 */
	private LoginActivity gate() {
		hub();
		return (LoginActivity) open(R.id.login_area);
	}

	@Test
	public void loginFromTheMeTab() {
		hub();
		// The info row opens the same login screen. A finished screen and getUserId_2() of "1"
		// show that member 13800000001 is logged in.
		LoginActivity login = (LoginActivity) open(R.id.info);
		type(login, R.id.name, "13800000001");
		type(login, R.id.pass, "123456");
		click(login.findViewById(R.id.basicbutton));
		waitFor(() -> finished(login));
		assertTrue(SHSApplication.getInstance().getLogin());
		assertEquals("1", SHSApplication.getInstance().getUserId_2());
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		LoginActivity login = gate();
		click(login.findViewById(R.id.basicbutton));
		waitToast("请填写手机号");
		type(login, R.id.name, "13800000001");
		type(login, R.id.pass, "wrong1");
		click(login.findViewById(R.id.basicbutton));
		waitToast("密码错误");
		assertFalse(SHSApplication.getInstance().getLogin());
	}

	@Test
	public void loginSendsThePasswordInAFormNotInTheUrl() {
		LoginActivity login = gate();
		// The login route is replaced after the screen opens and before the click. The finally
		// block restores the normal routes even if the toast never comes.
		AtomicReference<String> sent = refuseLogins();
		try {
			type(login, R.id.name, "13800000001");
			type(login, R.id.pass, "wrong1");
			click(login.findViewById(R.id.basicbutton));
			waitToast("密码错误");
		} finally {
			StartEndpoints.register();
		}
		// The recorded request must be a POST whose form body carries both fields.
		assertEquals("POST logName=13800000001&password=wrong1", sent.get());
	}

	@Test
	public void registerAPersonalAccount() {
		// sign then sign1 lead to the personal registration form; sign2 leads to the company form.
		Activity sign = tap(tap(gate(), R.id.sign), R.id.sign1);
		assertTrue(sign instanceof SignActivity);
		type(sign, R.id.name, "13900000009");
		click(sign.findViewById(R.id.button));
		waitToast("验证码已发送至13900000009,请查收！");
		type(sign, R.id.code, code("smscodes", "13900000009"));
		type(sign, R.id.pass, "abc123");
		type(sign, R.id.surepass, "abc123");
		click(sign.findViewById(R.id.basicbutton));
		waitToast("注册成功，请登录");
		assertTrue(finished(sign));
		// The new member is the fifth row, after the four seeded ones, and is stored with
		// comOrPerson "0".
		assertEquals("0", Backend.store().table("members").getJSONObject(4).getString("comOrPerson"));
	}

	@Test
	public void registrationNeedsTheRightCodeAndACompanyName() {
		Activity company = tap(tap(gate(), R.id.sign), R.id.sign2);
		assertTrue(company instanceof SignComActivity);
		type(company, R.id.name, "13900000009");
		type(company, R.id.pass, "abc123");
		type(company, R.id.surepass, "abc123");
		// No code was sent for this phone, so once the company name is filled the typed code
		// fails. A phone already registered is refused at the send step, and members stays at
		// four.
		type(company, R.id.code, "000000");
		click(company.findViewById(R.id.basicbutton));
		waitToast("请输入企业名称");
		type(company, R.id.comName, "晋中路桥机械");
		click(company.findViewById(R.id.basicbutton));
		waitToast("验证码错误");
		type(company, R.id.name, "13800000002");
		click(company.findViewById(R.id.button));
		waitToast("该手机号已注册");
		assertEquals(4, Backend.store().table("members").size());
	}

	@Test
	public void resetAForgottenPassword() {
		Activity forget = tap(gate(), R.id.forget);
		assertTrue(forget instanceof SignForgetActivity);
		type(forget, R.id.name, "13800000004");
		click(forget.findViewById(R.id.button));
		waitToast("验证码已发送至13800000004,请查收！");
		type(forget, R.id.code, code("smscodes", "13800000004"));
		type(forget, R.id.pass, "new888");
		type(forget, R.id.surepass, "new888");
		click(forget.findViewById(R.id.basicbutton));
		waitToast("密码重置成功");
		// The reset is checked in the store: member 4 now has the new password.
		assertEquals("new888", member(4).getString("password"));
	}

	@Test
	public void resetRefusesAnUnknownAccount() {
		Activity forget = tap(gate(), R.id.forget);
		// An unknown phone is refused at the send-code step, before any code exists.
		type(forget, R.id.name, "13999999999");
		click(forget.findViewById(R.id.button));
		waitToast("登陆帐号不存在，请重新输入！");
	}
}
