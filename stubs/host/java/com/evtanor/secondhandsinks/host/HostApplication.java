/*
 * Host harness, not app code: the Application Robolectric creates for every test and for the start command
 * (src/test/resources/robolectric.properties). It is the app's own SHSApplication with the quirks of running
 * under Robolectric solved here instead of in the app: Fresco's SoLoader has no native library dir, Fresco's
 * default native memory chunks need libimagepipeline.so, xUtils and ImageLoader keep the first Application
 * they were given while Robolectric makes a new one for each test, and Robolectric's ActivityThread has no
 * system context, which the main screen's LocalActivityManager needs to start its embedded tab activities, nor
 * tells those tab activities' getParent() of the main screen.
 */
package com.evtanor.secondhandsinks.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.IPackageManager;
import android.os.Bundle;

import com.evtanor.secondhandsinks.application.SHSApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xutils.x;

public class HostApplication extends SHSApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
		systemContext();
		registerActivityLifecycleCallbacks(new Parents());
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(host); // Bugly's crash handler would end the test JVM
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.build());
	}

	/** Robolectric's Activity.getParent() answers only a parent it was told of; the main screen's tab activities call
	 *  getParent(), so it is told the parent that LocalActivityManager gave them. */
	private static class Parents implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle state) {
			Activity parent = ReflectionHelpers.getField(activity, "mParent");
			if (parent != null) Shadows.shadowOf(activity).setParent(parent);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	/** LocalActivityManager starts activities through ActivityThread.performLaunchActivity, which asks the system
	 *  context's package manager for the SDK sandbox package; Robolectric has neither, so give it one that says none. */
	private void systemContext() {
		IPackageManager pm = (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class<?>[] {IPackageManager.class}, (proxy, method, args) -> {
					if (method.getName().equals("getSdkSandboxPackageName")) return null;
					try {
						return method.invoke(ActivityThread.getPackageManager(), args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		Context context = getBaseContext().createConfigurationContext(getResources().getConfiguration());
		Class<?> contextImpl = ReflectionHelpers.loadClass(getClassLoader(), "android.app.ContextImpl");
		ReflectionHelpers.setField(context, "mPackageManager", ReflectionHelpers.callConstructor(
				ReflectionHelpers.loadClass(getClassLoader(), "android.app.ApplicationPackageManager"),
				ClassParameter.from(contextImpl, context), ClassParameter.from(IPackageManager.class, pm)));
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", context);
	}
}
