/*
 * Holds every server address as a constant built by prefixing one base address, plus a check for
 * an active network connection. Addresses ending in a slash are prefixes that get a value
 * appended, as AccountInfoActivity appends the avatar to gerentouxiang.
 */
package com.melnetro.android.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 服务器地址
 * 
 */
public class DataHandler {

	/** The server's base address: the setting "shebao.server", this machine by default. */
	public static final String server = System.getProperty("shebao.server", "http://127.0.0.1:8080");

	// 社保查询
	public static final String searchshebaoinfo = server + "/shebao/latest";
	public static final String historysocial = server + "/shebao/history";
	public static final String shebaogetcode = server + "/shebao/captcha/";
	public static final String shebaocommitUrl = server + "/shebao/query";
	public static final String queryDetail = server + "/shebao/detail/";
	// 用户
	public static final String getcodeurl = server + "/user/smscode";
	public static final String loginreurl = server + "/user/login";
	public static final String refreshtokenurl = server + "/user/refreshtoken";
	public static final String getuserinfo = server + "/user/info";
	public static final String changepassworld = server + "/user/password";
	/**
	 * Avatar prefix: "a1.png" appended gives server + "/user/avatar/a1.png".
	 */
	public static final String gerentouxiang = server + "/user/avatar/";
	// 贷款
	public static final String homelist = server + "/loan/products";
	public static final String logurl = server + "/loan/visit";
	public static final String loanapply = server + "/loan/apply";
	public static final String getallinfo = server + "/loan/allinfo";
	public static final String shimingrenzheng = server + "/loan/realname";
	public static final String danweirenzheng = server + "/loan/work";
	public static final String loanRelated = server + "/loan/related";
	public static final String getsocialSecurity = server + "/loan/socialsecurity/";
	public static final String uploadtupian = server + "/loan/upload";
	public static final String loansumbit = server + "/loan/submit";
	// 借款
	public static final String borrowlist = server + "/borrow/list";
	public static final String borrowprocess = server + "/borrow/process/";
	public static final String huotong = server + "/borrow/contract/";
	public static final String loansigning = server + "/borrow/sign";
	// 还款
	public static final String repaylist = server + "/repay/list";
	public static final String repaydetail = server + "/repay/detail";
	public static final String repayzhanghu = server + "/repay/account";
	// 配置
	public static final String configsconstants = server + "/config/constants";

	/** 网络是否可用 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as offline; a
		// network that exists but is still connecting also counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
