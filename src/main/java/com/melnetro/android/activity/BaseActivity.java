/*
 * Common base for the screens: onCreate stores the activity as fa and adds it to the application's
 * activitys collection, onDestroy removes it again, and every screen's options menu gets a 设置
 * entry.
 */
package com.melnetro.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.melnetro.android.BaseApplication;

/**
 * 所有界面的基类：fa 即界面本身
 */
public class BaseActivity extends FragmentActivity {

	protected FragmentActivity fa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;
		BaseApplication.getInstance().activitys.add(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("设置");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().activitys.remove(this);
		super.onDestroy();
	}
}
