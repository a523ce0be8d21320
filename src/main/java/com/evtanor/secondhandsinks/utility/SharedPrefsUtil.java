/*
 * Keeps string values in the app-private preferences file commonData, fetched from the given
 * Context on each call.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;

/** String values kept in the app's common preferences file. */
public class SharedPrefsUtil {

	private static final String NAME = "commonData";

	public static String getValue(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putValue(Context context, String key, String value) {
		// commit writes synchronously before returning.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
