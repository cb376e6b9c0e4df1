/*
 * Feeds a wheel picker with option names, one row per NameId. The id is not shown; it stays in the
 * list entry at the same index as the row.
 */
package com.melnetro.android.adapter;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import android.content.Context;

import com.melnetro.android.entity.NameId;

/**
 * 单选轮盘适配器：每行显示一个选项（NameId）的名称。
 */
public class NameIdWheel1Adapter extends AbstractWheelTextAdapter {

	private List<NameId> list;

	public NameIdWheel1Adapter(Context context, List<NameId> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		// A null list means zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).getName();
	}
}
