package com.melnetro.android.pagerindicator;

/**
 * Supplies an icon resource for each page, for use by a page indicator.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at index
	 * 
	 * @param index
	 *            the page number in this adapter
	 */
	int getIconResId(int index);
}
