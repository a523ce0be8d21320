/*
 * Gives plain activities shared plumbing. onCreate builds a FinalHttp client that sends the
 * terminal type and app version headers with its requests, plus a NoHttp request queue of size 3,
 * which onDestroy stops. showDialog creates the loading dialog lazily and reuses it, and
 * removeDialog and onDestroy dismiss it.
 */
package com.evtanor.secondhandsinks.basic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

import net.tsz.afinal.FinalHttp;

/**
 * Base of the plain screens: the HTTP clients with the app's headers, the loading dialog and the back button.
 */
public class BasicActivity extends Activity {

	public FinalHttp http;
	public RequestQueue requestQueue;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new FinalHttp();
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(this));
		requestQueue = NoHttp.newRequestQueue(3);
	}

	public void showDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this, "加载中...");
		}
		// The dialog is still created, but it is not shown while the activity is finishing.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void removeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Public with a View parameter, so it can serve as an android:onClick handler that closes the
	 * screen.
	 */
	public void onClickBackBtn(View view) {
		finish();
	}

	public void initData() {
	}

	@Override
	protected void onDestroy() {
		removeDialog();
		// Stops the queue created in onCreate, so no request of this screen stays queued after it
		// is gone.
		requestQueue.stop();
		super.onDestroy();
	}
}
