/*
 * Plain holder for one province and its cities; getCityList returns the stored list itself, so
 * changes made to it show through the Province.
 */
package com.melnetro.android.entity;

import java.util.List;

/**
 * 省份（getCityList.json 的 dataRows 元素）：name 省名，cityList 其下城市。
 */
public class Province {
	private String name;
	private List<CityName> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityName> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityName> cityList) {
		this.cityList = cityList;
	}
}
