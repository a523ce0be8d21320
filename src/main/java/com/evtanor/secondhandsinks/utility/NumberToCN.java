/*
 * Converts the amount into a count of fen (hundredths of a yuan). It splits the yuan part into
 * groups of four digits and writes each group with place words, joining the groups with group
 * words. It then appends jiao and fen, and writes a run of zeros between nonzero digits or groups
 * once as 零.
 */
package com.evtanor.secondhandsinks.utility;

import java.math.BigDecimal;

/** Writes an amount of money in Chinese capital numerals, e.g. 10500.5 as 壹万零伍佰元伍角. */
public class NumberToCN {

	private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
	private static final String[] PLACES = {"", "拾", "佰", "仟"};
	private static final String[] GROUPS = {"", "万", "亿", "兆"};

	public static String number2CNMontrayUnit(BigDecimal number) {
		// Rounds to two places half up before moving the point, so 1.005 becomes 101 fen.
		long fen = number.abs().setScale(2, java.math.RoundingMode.HALF_UP).movePointRight(2).longValue();
		if (fen == 0) {
			return "零元整";
		}
		StringBuilder sb = new StringBuilder(number.signum() < 0 ? "负" : "");
		String yuan = integerPart(fen / 100);
		// For 10500.5, fen is 1050050, which gives jiao 5 and cents 0.
		int jiao = (int) (fen / 10 % 10), cents = (int) (fen % 10);
		if (yuan.length() > 0) {
			sb.append(yuan).append("元");
		}
		if (jiao > 0) {
			sb.append(DIGITS[jiao]).append("角");
		}
		if (cents > 0) {
			// Marks the gap where jiao is zero, e.g. 3.05 gives 叁元零伍分, while 0.05 has no yuan and
			// gives just 伍分.
			if (jiao == 0 && yuan.length() > 0) {
				sb.append(DIGITS[0]);
			}
			sb.append(DIGITS[cents]).append("分");
		} else if (jiao == 0) {
			sb.append("整");
		}
		return sb.toString();
	}

	private static String integerPart(long n) {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		long[] groups = new long[GROUPS.length];
		while (n > 0 && count < GROUPS.length) {
			// groups[0] holds the lowest four digits, so 10500 gives groups 500 and 1.
			groups[count++] = n % 10000;
			n /= 10000;
		}
		boolean zero = false;
		for (int g = count - 1; g >= 0; g--) {
			int v = (int) groups[g];
			if (v == 0) {
				// The flag is set only after something was written, so leading zero groups add
				// nothing.
				zero = sb.length() > 0;
				continue;
			}
			// A group under 1000 after a higher group starts with a zero digit, so 零 goes before
			// it: 10500 gives 壹万零伍佰.
			if (sb.length() > 0 && (zero || v < 1000)) {
				sb.append(DIGITS[0]);
			}
			sb.append(group(v)).append(GROUPS[g]);
			zero = false;
		}
		return sb.toString();
	}

	private static String group(int v) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int place = 3, div = 1000; place >= 0; place--, div /= 10) {
			int d = v / div % 10;
			if (d == 0) {
				// Zeros inside a group collapse to one 零 before the next nonzero digit, and
				// trailing zeros write nothing.
				zero = sb.length() > 0;
				continue;
			}
			if (zero) {
				sb.append(DIGITS[0]);
				zero = false;
			}
			sb.append(DIGITS[d]).append(PLACES[place]);
		}
		return sb.toString();
	}
}
