// Stand-in for ImageSelector's ImageSelectorUtils (com.donkingliang.imageselector.utils): picks images with the system's picker (through ImagePickActivity) and answers their paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

public class ImageSelectorUtils {
	public static final String SELECT_RESULT = "select_result";

	public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
		activity.startActivityForResult(new Intent(activity, ImagePickActivity.class)
				.putExtra("single", isSingle).putExtra("max", maxSelectCount), requestCode);
	}
}
