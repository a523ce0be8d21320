/*
 * Host harness, not app code: the start command. It runs the app in its host, Robolectric, against the backend
 * stand-in: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`, optionally with
 * -Dstart.user=PHONE -Dstart.password=PWD saved as the app saves a login, to show the silent login at start.
 * It opens the manifest's launcher activity, follows the screens the app starts until the main screen shows,
 * prints them and the main screen's texts, and writes target/start.png (beside target/tls.p12).
 */
package com.evtanor.secondhandsinks.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Instant;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		if (System.getProperty("start.user") != null) {
			SHSApplication.getInstance().setUserName(System.getProperty("start.user"));
			SHSApplication.getInstance().setPassword(System.getProperty("start.password"));
		}
		SecondHandSinksActivity main = launch();
		Instant settle = Instant.now().plusSeconds(3);
		waitFor(() -> Instant.now().isAfter(settle));
		System.out.println("screens: " + String.join(" -> ", screens));
		System.out.println("logged in: " + SHSApplication.getInstance().getLogin() + " " + SHSApplication.getInstance().getName());
		System.out.println("main screen texts:\n" + texts(main));
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "start.png"))) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.main_tab_RadioGroup)).getChildCount());
	}
}
