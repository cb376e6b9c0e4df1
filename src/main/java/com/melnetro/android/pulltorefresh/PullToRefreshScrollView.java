package com.melnetro.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可滚动的内容区（借款详情页）。Only found and cast by its screen, which sets no refresh
 * listener, so it scrolls its one child and has nothing to refresh.
 */
public class PullToRefreshScrollView extends ScrollView {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
