/*
 * Page indicator contract: a ViewPager page-change listener that adds no methods.
 */
package com.melnetro.android.pagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
