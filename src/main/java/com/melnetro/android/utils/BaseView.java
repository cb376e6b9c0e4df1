package com.melnetro.android.utils;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * baseview简化
 */
public class BaseView {

	// Weak, so a finished activity is not kept alive after its last call.
	private static WeakReference<Activity> activity;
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

		return (T) activity.get().findViewById(id);

	}

	private static void setActivity(Activity activity) {
		BaseView.activity = new WeakReference<Activity>(activity);
	}

}
