/*
 * One shared instance generates four-character picture captchas. createBitmap picks the
 * characters, stores them in code and paints them on a 200x70 bitmap. getCode returns the text of
 * the latest bitmap, so it must be read after createBitmap, and each new createBitmap replaces it.
 */
package com.evtanor.secondhandsinks.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** Draws a picture captcha of four random lower-case letters and digits (what MySendToPhoneActivity compares); getCode tells the last one drawn. */
public class Code {

	/**
	 * Leaves out 0, 1, i, l and o.
	 */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final Code INSTANCE = new Code();
	private final Random random = new Random();
	private String code = "";

	public static Code getInstance() {
		return INSTANCE;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(200, 70, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(44);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 44 px apart starting at x 20, each with a baseline between 50 and 59
			// and a random dark colour (every channel under 150).
			canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 44, 50 + random.nextInt(10), paint);
		}
		for (int i = 0; i < 3; i++) {
			paint.setStrokeWidth(2);
			canvas.drawLine(random.nextInt(200), random.nextInt(70), random.nextInt(200), random.nextInt(70), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
