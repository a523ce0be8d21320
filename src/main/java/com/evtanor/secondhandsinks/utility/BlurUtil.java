/*
 * Blurs a mutable ARGB_8888 copy and returns it, leaving the source bitmap as it was. Each of the
 * two passes blurs rows first (pixel step 1, line stride w) and then columns (pixel step w, line
 * stride 1). Repeating the box blur gives a smoother falloff than one pass.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a picture (box blur, run twice each way) for a soft background. */
public class BlurUtil {

	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the plain copy unblurred.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			blur(pixels, w, h, radius, 1, w);
			blur(pixels, h, w, radius, w, 1);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Averages each pixel with its neighbours within radius along one direction (a running sum per line). */
	private static void blur(int[] pixels, int len, int lines, int radius, int step, int lineStep) {
		int[] out = new int[len];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			long[] sum = new long[4];
			// Seeds the window for pixel 0 with pixels 0..radius, clipped to the line's length.
			for (int k = 0; k <= Math.min(len - 1, radius); k++) {
				add(sum, pixels[base + k * step], 1);
			}
			for (int i = 0; i < len; i++) {
				// n counts the pixels actually inside the window near the edges. For example, len
				// 10, radius 2 and i 0 cover 0..2, so n = 3; at i 5, n = 5.
				int n = Math.min(len - 1, i + radius) - Math.max(0, i - radius) + 1;
				out[i] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
				// Moves the window on to i+1: adds the pixel entering on the right and removes the
				// one leaving on the left.
				if (i + radius + 1 < len) {
					add(sum, pixels[base + (i + radius + 1) * step], 1);
				}
				if (i - radius >= 0) {
					add(sum, pixels[base + (i - radius) * step], -1);
				}
			}
			// Results are written through out so that averages never read pixels of the same line
			// that were already blurred.
			for (int i = 0; i < len; i++) {
				pixels[base + i * step] = out[i];
			}
		}
	}

	private static void add(long[] sum, int p, int sign) {
		// >>> keeps alpha unsigned, and each channel is summed separately in a long.
		sum[0] += sign * (p >>> 24);
		sum[1] += sign * ((p >> 16) & 0xff);
		sum[2] += sign * ((p >> 8) & 0xff);
		sum[3] += sign * (p & 0xff);
	}
}
