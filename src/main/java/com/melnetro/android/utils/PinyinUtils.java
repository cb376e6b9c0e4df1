/*
 * Turns a pinyin string into a section heading. For example, "beijing" gives "B". A leading "1"
 * gives 热门, while null, empty input, "0" or any other first character gives 定位.
 */
package com.melnetro.android.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
	public static String getFirstLetter(String pinyin) {
		String initial = "";
		if (TextUtils.isEmpty(pinyin)) {
			initial = "定位";
		} else {
			char c = pinyin.charAt(0);
			initial = c + "";
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(initial).matches()) {
				initial = initial.toUpperCase();
			} else if ("0".equals(initial)) {
				initial = "定位";
			} else if ("1".equals(initial)) {
				initial = "热门";
			} else {
				initial = "定位";
			}
		}

		return initial;
	}
}
