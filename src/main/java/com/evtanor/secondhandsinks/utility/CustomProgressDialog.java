package com.evtanor.secondhandsinks.utility;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

/** The "loading" dialog the screens show while a request runs. */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_progres);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}
