/*
 * Robolectric tests of what happens when the app starts. The first-run guide, a silent login from
 * saved credentials, the server's version check and the system sound notification are each tested.
 * Each test first seeds state: the "first_pref" shared preferences, the application's stored phone
 * and password, or a row of the backend's "settings" table. It then launches and inspects the
 * recorded screen order in screens, the SHSApplication singleton, the dialogs shown or the posted
 * notification. A test that replaces the start routes registers StartEndpoints again in a finally
 * block, so the tests after it see the usual routes even when its launch throws.
 */
package com.evtanor.secondhandsinks.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.RadioGroup;

import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;
import backend.StartEndpoints;

public class StartTest extends AppTest {

	/**
	 * Writes isFirstIn false and versionname "1.0" into "first_pref". It uses commit() rather than
	 * apply() so the write is on disk before the launch that follows reads it.
	 */
	private void guideSeen() {
		SHSApplication.getInstance().getSharedPreferences("first_pref", 0).edit()
				.putBoolean("isFirstIn", false).putString("versionname", "1.0").commit();
	}

	/**
	 * Calls guideSeen first so that the launch goes from LaunchActivity straight to the main
	 * screen instead of through the guide.
	 */
	private void savedLogin(String phone, String password) {
		guideSeen();
		SHSApplication.getInstance().setUserName(phone);
		SHSApplication.getInstance().setPassword(password);
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainTabs() {
		SecondHandSinksActivity main = launch();
		assertEquals(Arrays.asList(LaunchActivity.class.getName(), GuideActivity.class.getName(),
				SecondHandSinksActivity.class.getName()), screens);
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.main_tab_RadioGroup)).getChildCount());
		assertFalse(SHSApplication.getInstance().getLogin());
	}

	@Test
	public void savedCredentialsLogInSilently() {
		// This phone and password pair matches the backend user with id 2, whose company name is
		// asserted below.
		savedLogin("13800000002", "abc12345");
		launch();
		assertEquals(Arrays.asList(LaunchActivity.class.getName(), SecondHandSinksActivity.class.getName()), screens);
		assertTrue(SHSApplication.getInstance().getLogin());
		assertEquals("2", SHSApplication.getInstance().getUserId_2());
		assertEquals("太原恒通工程机械有限公司", SHSApplication.getInstance().getComName());
	}

	@Test
	public void wrongSavedPasswordStartsLoggedOut() {
		savedLogin("13800000002", "wrong");
		launch();
		assertFalse(SHSApplication.getInstance().getLogin());
		// A refused saved login clears the stored password as well as leaving the login flag
		// false.
		assertNull(SHSApplication.getInstance().getPassword());
	}

	@Test
	public void savedLoginSendsThePasswordInAFormNotInTheUrl() {
		savedLogin("13800000002", "wrong");
		AtomicReference<String> sent = refuseLogins();
		try {
			launch();
		} finally {
			// Restores the start endpoints even if launch() throws, so the routes seen by later
			// tests do not refuse logins.
			StartEndpoints.register();
		}
		// The recorded request is the method followed by its body, so the password travels in the
		// POST form and the URL carries none.
		assertEquals("POST logName=13800000002&password=wrong", sent.get());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() {
		guideSeen();
		// Sets the server's version name to 1.1, which the dialog below names as the new version.
		Backend.store().table("settings").getJSONObject(0).put("versionName", "1.1");
		LaunchActivity launch = start(LaunchActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本1.1"));
		// a one-button dialog: InteractiveDialogTwo binds okBtn alone
		assertNull(dialog.findViewById(R.id.cancelBtn));
		assertTrue(dialog.findViewById(R.id.okBtn).hasOnClickListeners());
		// While the update dialog is showing, the launch screen has not yet moved on to another
		// activity.
		assertNull(shadowOf(launch).getNextStartedActivity());
	}

	@Test
	public void updateWithoutStorageClosesTheDownloadDialog() {
		guideSeen();
		// With external storage reported as removed, tapping the update button leads to the
		// no-SD-card message instead of a download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Backend.store().table("settings").getJSONObject(0).put("versionName", "1.1");
		start(LaunchActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
		waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前设备无SD卡"));
		// Any download-progress dialog that was opened must be closed again, not left showing
		// behind the no-SD-card message.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown.isShowing() && texts(shown.getWindow().getDecorView()).contains("正在下载新版本"));
	}

	@Test
	public void theSystemSoundIsPostedWithTheIconAndChannelThePlatformNeeds() {
		Context app = SHSApplication.getInstance();
		NotificationManager mgr = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// PlaySound returns the id under which it posted, and that id is used to find the
		// notification in the shadow manager.
		Notification posted = shadowOf(mgr).getNotification(Tools.PlaySound(app));
		// the platform refuses a notification without a small icon, and from Android 8 drops one on no channel
		assertNotEquals(0, posted.icon);
		assertNotNull(posted.getChannelId());
		// The channel has to be registered with the manager, not just named on the notification.
		assertNotNull(mgr.getNotificationChannel(posted.getChannelId()));
	}
}
