package com.evtanor.secondhandsinks;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.evtanor.secondhandsinks.application.SHSApplication;
import org.junit.Test;

public class ZzSmokeScratchTest extends AppTest {
	@Test
	public void all() throws Exception {
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ")"); }
			@Override public void checkPermission(java.security.Permission perm) { }
			@Override public void checkPermission(java.security.Permission perm, Object context) { }
		});
		login("13800000001");
		PackageInfo pi = SHSApplication.getInstance().getPackageManager().getPackageInfo(SHSApplication.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES);
		StringBuilder out = new StringBuilder();
		for (ActivityInfo ai : pi.activities) {
			try {
				Activity a = start(Class.forName(ai.name).asSubclass(Activity.class), null);
				for (int i = 0; i < 8; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); Thread.sleep(60); }
				java.nio.file.Files.writeString(java.nio.file.Paths.get("/tmp/smoke-progress.txt"), ai.name + "\n", java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
				out.append("OK   ").append(ai.name).append(" | ").append(texts(a).replace('\n', ' ')).append('\n');
			} catch (Throwable t) {
				String where = "";
				for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.evtanor")) { where = e.toString(); break; }
				out.append("FAIL ").append(ai.name).append(" | ").append(t).append(" @ ").append(where).append('\n');
			}
		}
		java.nio.file.Files.writeString(java.nio.file.Paths.get("/tmp/smoke.txt"), out);
	}
}
