package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's result (com.amap.api.location.AMapLocation), which no
 * package registry serves. Written from the app's callers only: a fix made by AMapLocationClient.
 */
public class AMapLocation {
	private final int errorCode;
	private final String provider;
	private final String country;
	private final String province;
	private final String city;
	private final String cityCode;
	private final String district;
	private final String adCode;

	AMapLocation(int errorCode, String provider, String country, String province, String city,
			String cityCode, String district, String adCode) {
		this.errorCode = errorCode;
		this.provider = provider;
		this.country = country;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.adCode = adCode;
	}

	/** 0 表示定位成功 */
	public int getErrorCode() {
		return errorCode;
	}

	/** 定位来源，如 "network"、"gps" */
	public String getProvider() {
		return provider;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	/** 城市名，如 "深圳市" */
	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}
}
