/*
 * Feeds a wheel picker with province names, one row per Province, in list order; the provinces'
 * city lists are not read here.
 */
package com.melnetro.android.adapter;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import android.content.Context;

import com.melnetro.android.entity.Province;

/**
 * 省份轮盘适配器：每行显示一个省的名称。
 */
public class NameIdWheelAdapter extends AbstractWheelTextAdapter {

	private List<Province> list;

	public NameIdWheelAdapter(Context context, List<Province> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		// A null list gives an empty wheel.
		return list == null ? 0 : list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).getName();
	}
}
