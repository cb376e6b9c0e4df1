/*
 * Feeds a wheel picker with the given strings, one row each in list order, shown exactly as
 * stored.
 */
package com.melnetro.android.adapter;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import android.content.Context;

/**
 * 借款期限轮盘适配器：每行显示一个期限文字。
 */
public class MonthWheelAdapter extends AbstractWheelTextAdapter {

	private List<String> list;

	public MonthWheelAdapter(Context context, List<String> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		// A null list counts as empty rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index);
	}
}
