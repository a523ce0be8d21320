/*
 * Gives fragments a FinalHttp client and a lazily built loading dialog. The client gets the
 * terminal type and app version headers in onAttach, and onDestroyView dismisses the dialog so it
 * does not outlive the fragment's views.
 */
package com.evtanor.secondhandsinks.basic;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.Tools;

import net.tsz.afinal.FinalHttp;

/** Base of the fragments: the HTTP client with the app's headers and the loading dialog. */
public class BasicFragment extends Fragment {

	public FinalHttp http = new FinalHttp();
	private CustomProgressDialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The headers wait for onAttach because reading the version name needs a context.
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(context));
	}

	public void showDialog() {
		// Without an attached, live activity there is no window to show the dialog in, so the call
		// is ignored.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(getActivity(), "加载中...");
		}
		progressDialog.show();
	}

	public void removeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		removeDialog();
		super.onDestroyView();
	}
}
