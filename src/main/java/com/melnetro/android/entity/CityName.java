/*
 * Plain holder for one city with setters used when filling it; the wheel shows name, while code is
 * kept alongside it.
 */
package com.melnetro.android.entity;

/**
 * 城市（getCityList.json 中省份的 cityList 元素）：name 城市名，code 与服务器交换的城市编码。
 */
public class CityName {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
