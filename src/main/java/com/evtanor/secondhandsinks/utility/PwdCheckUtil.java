package com.evtanor.secondhandsinks.utility;

public class PwdCheckUtil {

	/** True when the password holds only letters and digits, with at least one of each. */
	public static boolean isLetterDigit(String str) {
		return str != null && str.matches("[A-Za-z0-9]+") && str.matches(".*[A-Za-z].*") && str.matches(".*\\d.*");
	}
}
