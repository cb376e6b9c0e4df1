/*
 * Turns a list of cell indices into a digit string and stores or compares that string in private
 * SharedPreferences. Saving also writes the enabled flag. Checking fails whenever nothing is
 * stored, so an empty pattern never matches an empty store.
 */
package com.melnetro.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

/**
 * 手势密码：图案存在 "shou_shi_mima" 里（"shoumima" 为格子序号串，如 "0125"；"guanbi" "1" 开 / "0" 关），
 * 与 SplashActivity、SettingActivity 读的是同一份。
 */
public class LockPatternUtils {

	private Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences("shou_shi_mima", Context.MODE_PRIVATE);
	}

	/** 格子序号（0-8）连成字符串 */
	public static String patternToString(List<Integer> pattern) {
		StringBuilder sb = new StringBuilder();
		// Each cell from 0 to 8 adds one digit, so [0, 1, 2, 5] becomes "0125".
		for (int cell : pattern) {
			sb.append(cell);
		}
		return sb.toString();
	}

	/** 保存手势密码并开启 */
	public void saveLockPattern(List<Integer> pattern) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString("shoumima", patternToString(pattern));
		editor.putString("guanbi", "1");
		// commit writes synchronously, so a check made right after saving sees the new pattern.
		editor.commit();
	}

	/** 与已存的手势密码比对 */
	public boolean checkPattern(List<Integer> pattern) {
		String stored = getPrefs().getString("shoumima", "");
		return !TextUtils.isEmpty(stored) && stored.equals(patternToString(pattern));
	}
}
