/*
 * Host harness, not app code: the Application Robolectric creates for every test and for the start command
 * (src/test/resources/robolectric.properties). It is the app's own SHSApplication with the quirks of running
 * under Robolectric solved here instead of in the app: Fresco's SoLoader has no native library dir, Fresco's
 * default native memory chunks need libimagepipeline.so, and xUtils and ImageLoader keep the first Application
 * they were given while Robolectric makes a new one for each test.
 */
package com.evtanor.secondhandsinks.host;

import com.evtanor.secondhandsinks.application.SHSApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.x;

public class HostApplication extends SHSApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		try {
			java.lang.reflect.Field app = x.Ext.class.getDeclaredField("app");
			app.setAccessible(true);
			app.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
		super.onCreate();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.build());
	}
}
