// Part of the ImageSelector stand-in (com.donkingliang.imageselector): a see-through activity that opens the system's image picker and answers the picked images as file paths under ImageSelectorUtils.SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
					.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra("single", false)), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<String> paths = new ArrayList<String>();
		if (resultCode == RESULT_OK && data != null) {
			int max = getIntent().getIntExtra("max", 1);
			ClipData clip = data.getClipData();
			try {
				if (clip != null) {
					for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
						paths.add(path(clip.getItemAt(i).getUri()));
					}
				} else if (data.getData() != null) {
					paths.add(path(data.getData()));
				}
			} catch (IOException e) {
				paths.clear();
			}
		}
		if (paths.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, paths));
		}
		finish();
	}

	// A content Uri is copied to a file named after the Uri, so the same image picked twice has the same path.
	private String path(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(getCacheDir(), "picked_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		return file.getPath();
	}
}
