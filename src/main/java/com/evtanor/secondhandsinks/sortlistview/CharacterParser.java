package com.evtanor.secondhandsinks.sortlistview;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into its pinyin initials for sorting, e.g. "柳工" into "LG". The common
 * characters of GB2312 (level 1) are stored in pinyin order, so the code of a character tells its
 * first letter; other characters are kept as they are.
 */
public class CharacterParser {

	private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			sb.append(initial(chs.charAt(i)));
		}
		return sb.toString();
	}

	private char initial(char c) {
		if (c < 0x80) {
			return c;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length(); i++) {
			if (code >= STARTS[i] && code < STARTS[i + 1]) {
				return LETTERS.charAt(i);
			}
		}
		return c;
	}
}
