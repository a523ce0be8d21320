package com.evtanor.secondhandsinks.utility;

import android.util.Base64;

import com.evtanor.secondhandsinks.sortlistview.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The whole number typed in a digits-only field (hours, mileage). One too long for an int gives
	 * Integer.MAX_VALUE, so the forms' range checks refuse it instead of throwing.
	 */
	public static int parseCount(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/** The pinyin initials of a text, e.g. "三一重工" gives "SYZG"; other characters are kept. */
	public static String getPinYin(String str) {
		return CharacterParser.getInstance().getSelling(str);
	}

	/** The current time in milliseconds, used to keep loaded pages from the cache. */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String ConvertByteArrayToBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/** Splits a comma separated text (either comma) into its trimmed, non-empty items. */
	public static List<String> stringToList(String str) {
		List<String> list = new ArrayList<String>();
		if (str == null) {
			return list;
		}
		for (String item : str.split("[,，]")) {
			if (item.trim().length() > 0) {
				list.add(item.trim());
			}
		}
		return list;
	}
}
