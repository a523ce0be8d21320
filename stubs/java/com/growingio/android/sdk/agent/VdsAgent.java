// Stand-in for GrowingIO's VdsAgent (com.growingio.android.sdk): the show/set calls do what they took the place of; the on* hooks record nothing.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

public class VdsAgent {

	/**
	 * Shows the toast without the impression tracking GrowingIO's own hook adds.
	 */
	public static void showToast(Toast toast) {
		toast.show();
	}

	public static void showDialog(AlertDialog dialog) {
		dialog.show();
	}

	public static void showAlertDialogBuilder(AlertDialog.Builder builder) {
		builder.show();
	}

	public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public static void showAsDropDown(PopupWindow popup, View anchor) {
		popup.showAsDropDown(anchor);
	}

	public static void showAsDropDown(PopupWindow popup, View anchor, int xoff, int yoff) {
		popup.showAsDropDown(anchor, xoff, yoff);
	}

	public static void setWebChromeClient(WebView webView, WebChromeClient client) {
		webView.setWebChromeClient(client);
	}

	/**
	 * Hands back the EditText's current text unchanged; no input is tracked.
	 */
	public static Object trackEditTextSilent(EditText editText) {
		return editText.getText();
	}

	/**
	 * Takes no action; the listener's own handler is not run from here.
	 */
	public static void onClick(Object listener, View view) {
	}

	public static void onClick(Object listener, DialogInterface dialog, int which) {
	}

	public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static void onItemSelected(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
	}

	public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
	}

	public static void onNewIntent(Object activity, Intent intent) {
	}

	public static void onFragmentResume(Object fragment) {
	}

	public static void onFragmentPause(Object fragment) {
	}

	public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
	}

	public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
	}
}
