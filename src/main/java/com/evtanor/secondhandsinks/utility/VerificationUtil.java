package com.evtanor.secondhandsinks.utility;

public class VerificationUtil {

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECKS = "10X98765432";

	/** A mainland mobile number: 11 digits starting with 13-19. */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** A mobile number or a fixed line with area code, e.g. 010-12345678 or 057112345678. */
	public static boolean checkPhone(String phone) {
		return checkMobile(phone) || (phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}"));
	}

	/** An 18-digit resident ID number with a valid birth date and check character, or a 15-digit old one. */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.matches("\\d{15}")) {
			return validDate("19" + idCard.substring(6, 12));
		}
		if (!idCard.matches("\\d{17}[\\dXx]") || !validDate(idCard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	private static boolean validDate(String yyyyMMdd) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
		} catch (java.text.ParseException e) {
			return false;
		}
	}
}
