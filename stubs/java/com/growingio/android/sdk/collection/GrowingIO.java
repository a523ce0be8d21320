// Stand-in for GrowingIO (com.growingio.android.sdk): analytics that record nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.view.View;

public class GrowingIO {
	private static final GrowingIO INSTANCE = new GrowingIO();

	public static void startWithConfiguration(Application application, Configuration configuration) {
	}

	public static GrowingIO getInstance() {
		return INSTANCE;
	}

	public static void setViewContent(View view, String content) {
	}

	/**
	 * Drops the custom variable, which GrowingIO would attach to later events.
	 */
	public void setCS1(String key, String value) {
	}

	public void setCS2(String key, String value) {
	}

	public void setCS3(String key, Object value) {
	}

	public void setCS4(String key, String value) {
	}

	public void setCS5(String key, String value) {
	}

	public void setCS6(String key, String value) {
	}

	public void setCS7(String key, String value) {
	}

	public void setCS8(String key, String value) {
	}

	public void setCS9(String key, String value) {
	}
}
