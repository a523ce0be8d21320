package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.content.Intent;

/** Shares a page through the system's share sheet. */
public class ShareUtil {

	/** Shares the title, the text and the link (titleUrl) of a machine, post or shop. */
	public static void showShare(Context context, String title, String titleUrl, String text, String imageUrl,
			String url, String comment, String site, String siteUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + titleUrl);
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** Recommends the app itself. */
	public static void showShare(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "推荐一款二手工程机械交易应用：" + context.getApplicationInfo().loadLabel(context.getPackageManager()));
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
