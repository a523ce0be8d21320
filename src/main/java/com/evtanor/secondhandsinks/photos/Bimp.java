package com.evtanor.secondhandsinks.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Shrinks a photo before it is uploaded. */
public class Bimp {

	/** Scales the picture down to about 480x800 and recompresses it until it is under 100 KB. */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (image.getWidth() / (options.inSampleSize * 2) >= 480 && image.getHeight() / (options.inSampleSize * 2) >= 800) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
		int quality = 90;
		do {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() > 100 * 1024 && quality > 10);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
