package com.melnetro.android.adapter;

import java.util.List;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 通用列表适配器：每行用 layoutId 布局，由子类在 bindViewAndData 里填数据。
 * Rows are not recycled: the screens set some views only for some values (a status background,
 * a text left unchanged for an unknown code), so a reused row could keep another row's look.
 */
public abstract class AbstracrHolderAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> data;
	private final int layoutId;

	public AbstracrHolderAdapter(Context context, List<T> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
		bindViewAndData(new ViewHolder(row), position, getItem(position));
		return row;
	}

	/** Fills one row: holder finds the row's views, item is the list's element at position. */
	public abstract void bindViewAndData(ViewHolder holder, int position, T item);

	/** Finds (once) the views of one row by id. */
	public static class ViewHolder {

		private final View row;
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View row) {
			this.row = row;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View v = views.get(id);
			if (v == null) {
				v = row.findViewById(id);
				views.put(id, v);
			}
			return (V) v;
		}
	}
}
