/*
 * Logs debug messages under one fixed tag, only while isDebug is true.
 */
package com.melnetro.android.manager;

import android.util.Log;

public class L {
	public static boolean isDebug = true;

	/**
	 * debug log
	 * @param msg
	 */
	public static void d(String msg){
		if (isDebug)
		Log.d("way", msg);
	}
}
