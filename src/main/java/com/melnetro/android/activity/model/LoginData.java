package com.melnetro.android.activity.model;

/**
 * 登录状态：登录成功或刷新 token 成功后置为 true，退出登录时置回 false。
 */
public class LoginData {
	/** 是否已登录 */
	public static boolean APPLOGIN = false;
	/** 当前登录的手机号（用户名） */
	public static String username = "";
}
