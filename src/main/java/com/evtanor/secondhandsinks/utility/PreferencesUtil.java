package com.evtanor.secondhandsinks.utility;

import android.content.Context;

/** Reads and writes string values in a named preferences file. */
public class PreferencesUtil {

	private Context context;

	public PreferencesUtil(Context context) {
		this.context = context;
	}

	/** The stored value, or "" when none is stored. */
	public String Read(String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public void Write(String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
