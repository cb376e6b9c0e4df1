/*
 * Keeps the host activity, cast to FragmentActivity in onAttach, in fa so subclasses can reach it
 * once attached.
 */
package com.melnetro.android.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 所有Fragment的基类：fa 即所在的界面
 */
public class BaseFragment extends Fragment {

	protected FragmentActivity fa;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fa = (FragmentActivity) activity;
	}
}
