/*
 * Feeds a wheel picker with city names, one row per CityName, in list order.
 */
package com.melnetro.android.adapter;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import android.content.Context;

import com.melnetro.android.entity.CityName;

/**
 * 城市轮盘适配器：每行显示一个城市的名称。
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {

	private List<CityName> list;

	public CityWheelAdapter(Context context, List<CityName> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		// A null list reports zero rows, so the wheel shows nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).getName();
	}
}
