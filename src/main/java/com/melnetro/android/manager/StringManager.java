/*
 * Checks a string against an 11-digit mobile pattern; null gives false rather than throwing.
 */
package com.melnetro.android.manager;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringManager {
	/** 大陆手机号：11 位，以 13-19 开头 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为大陆手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
