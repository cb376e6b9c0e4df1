/*
 * Holds one city's social insurance query settings with plain getters and setters only; no flag is
 * interpreted in this class. Keeping the flags as text lets both JSON booleans and strings fit.
 */
package com.melnetro.android.entity;

import java.util.List;

/**
 * 城市社保查询配置（output.json 的 social_insurance_configs 元素）。
 * idNumber、username、password、socialSecurity、verificationCode、realname、gender、birth 为该城市
 * 查询时是否需要此项，按 ""+值 是否等于 "true" 判断（JSON 里写 true 或 "true" 皆可）；
 * nameType 非空时账号可选用户名或邮箱登录；loginUrl、help 为官方登录地址与查询帮助。
 */
public class NativeCityInfo {
	private String cityCode;
	private String cityName;
	/**
	 * Under the ""+value rule a missing flag is null, which becomes "null" and so means not
	 * required; "TRUE" also fails, because equals is case-sensitive.
	 */
	private String idNumber;
	private String username;
	private String password;
	private String socialSecurity;
	private String verificationCode;
	private String realname;
	private String gender;
	private String birth;
	/**
	 * Its elements carry no fields, so only whether the list has entries matters.
	 */
	private List<NativeType> nameType;
	/**
	 * loginUrl and help are text passed through unchanged; nothing here checks that loginUrl is a
	 * valid address.
	 */
	private String loginUrl;
	private String help;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSocialSecurity() {
		return socialSecurity;
	}

	public void setSocialSecurity(String socialSecurity) {
		this.socialSecurity = socialSecurity;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public List<NativeType> getNameType() {
		return nameType;
	}

	public void setNameType(List<NativeType> nameType) {
		this.nameType = nameType;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}
}
