package com.melnetro.android.utils;

import android.app.Activity;
import android.view.View;

/**
 * baseview简化
 */
public class BaseView {

	private static Activity activity;
	private static final BaseView baseViewV=new BaseView();

	public BaseView() {

	}

	/**
	 * Always returns the same shared instance after pointing it at this activity. A later call
	 * with another activity retargets every earlier holder.
	 */
	public static BaseView getEndView(Activity activitys) {
		setActivity(activitys);
		return baseViewV;
	}

	/**
	 * The cast is unchecked, so a wrong T throws ClassCastException where the caller uses the
	 * result.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {

		View mview = activity.findViewById(id);
		return (T) mview;

	}

	private static void setActivity(Activity activity) {
		BaseView.activity = activity;
	}

}
