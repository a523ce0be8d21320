package com.evtanor.secondhandsinks.basic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.Tools;

import net.tsz.afinal.FinalHttp;

/**
 * Base of the fragment screens laid out by xUtils' @ContentView: the HTTP client with the app's headers, the loading dialog and the back button.
 */
public class BasicFragmentActivityNew extends FragmentActivity {

	public FinalHttp http;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new FinalHttp();
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(this));
	}

	public void showDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this, "加载中...");
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void removeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void onClickBackBtn(View view) {
		finish();
	}

	public void initData() {
	}

	@Override
	protected void onDestroy() {
		removeDialog();
		super.onDestroy();
	}
}
