package com.syritix.dianjiang.util;

import java.util.regex.Pattern;

/**
 * Input checks of the account dialogs.
 */
public class RegCheckString {

	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * One or more ASCII letters or digits; no length limit is checked here.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
	private static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");

	public static boolean checkIsMail(String mail) {
		// A null argument throws NullPointerException from matcher.
		return MAIL.matcher(mail).matches();
	}

	/**
	 * Letters and digits only; also used for account names.
	 */
	public static boolean checkIsPassWord(String password) {
		return PASSWORD.matcher(password).matches();
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean checkIsPhoneNum(String phone) {
		return PHONE.matcher(phone).matches();
	}
}
