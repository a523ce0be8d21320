/*
 * A CustomProgressDialog that always carries the same fixed loading message, so callers pass only
 * a context.
 */
package com.evtanor.secondhandsinks.assess;

import android.content.Context;

import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

/** The application-wide "network loading" dialog. */
public class NetDialog extends CustomProgressDialog {

	public NetDialog(Context context) {
		super(context, "网络加载中...");
	}
}
