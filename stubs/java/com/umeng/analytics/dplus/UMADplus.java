// Stand-in for Umeng's UMADplus (com.umeng.analytics.dplus): records nothing.
package com.umeng.analytics.dplus;

import android.content.Context;

import java.util.Map;

public class UMADplus {

	public static void track(Context context, String event, Map<String, Object> properties) {
	}
}
