package com.evtanor.secondhandsinks.utility;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * Recommends the companion app the main screen looks for when it is not installed: "下载" opens
 * its page in the app market, "取消" closes the dialog.
 */
public class CustomDownloadDialog extends Dialog {

	private static final String PACKAGE = "com.jsecode.jsyf";

	public CustomDownloadDialog(Context context) {
		super(context, R.style.dialog);
	}

	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/** The queue of the screen that shows the dialog; the dialog itself sends no request. */
		public CustomDownloadDialog create(RequestQueue requestQueue) {
			final CustomDownloadDialog dialog = new CustomDownloadDialog(context);
			dialog.setContentView(R.layout.dialog_download);
			dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
