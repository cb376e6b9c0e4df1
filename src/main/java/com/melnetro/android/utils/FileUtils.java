package com.melnetro.android.utils;

/**
 * 定位得到的城市（MainActivity2 的定位监听写入，首页与查询页读取）。
 */
public class FileUtils {
	/** 定位城市，例如 "深圳市"；空串表示尚未定位 */
	public static String dingweichengshi = "";
	/** 定位城市（与 dingweichengshi 同时写入） */
	public static String locationcity = "";
}
