/*
 * Builds a coloured text banner once, in the constructor, and on show attaches it to a parent
 * layout and removes it after a delay. makeText creates an instance, and the setters change parent
 * id, edge and duration. show reads those fields when it runs, so the setters must be called
 * before it.
 */
package com.melnetro.android.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面内的短提示：一条文字横幅，加到指定父布局（找不到或不是 FrameLayout/RelativeLayout 时用
 * Activity 的内容区）的顶部或底部，显示 duration 毫秒后移除。
 */
public class AppMsg {

	/** 提示样式：横幅背景色 */
	public static class Style {
		private final int background;

		public Style(int background) {
			this.background = background;
		}
	}

	/** 普通信息：蓝底白字 */
	public static final Style STYLE_INFO = new Style(Color.parseColor("#309ffd"));

	private final Activity activity;
	private final TextView view;
	private int parentId = android.R.id.content;
	private int gravity = Gravity.TOP;
	private int duration = 3000;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// Padding is 10dp converted to pixels; at density 2.0 that is 20 px on every side.
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setBackgroundColor(style.background);
	}

	public static AppMsg makeText(Activity context, CharSequence text, Style style) {
		return new AppMsg(context, text, style);
	}

	public static AppMsg makeText(Activity context, int resId, Style style) {
		return new AppMsg(context, context.getText(resId), style);
	}

	/** 显示在 id 为 parentId 的布局中 */
	public void setParent(int parentId) {
		this.parentId = parentId;
	}

	/** Gravity.TOP 或 Gravity.BOTTOM */
	public void setLayoutGravity(int gravity) {
		this.gravity = gravity;
	}

	/** 显示时长（毫秒） */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void show() {
		View parent = activity.findViewById(parentId);
		// The mask keeps only the vertical bits, so BOTTOM|CENTER_HORIZONTAL still counts as
		// bottom, while any other value, including 0, puts the banner at the top.
		boolean bottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
		if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// RelativeLayout ignores gravity on its children, so the edge is chosen with an
			// alignment rule.
			lp.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
			((ViewGroup) parent).addView(view, lp);
		} else {
			// A null result (id not found) or any other view type falls back to the activity's
			// content view, which is then cast to ViewGroup.
			if (!(parent instanceof FrameLayout)) {
				parent = activity.findViewById(android.R.id.content);
			}
			((ViewGroup) parent).addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					bottom ? Gravity.BOTTOM : Gravity.TOP));
		}
		// Posting on the banner itself runs the removal on the UI thread after duration
		// milliseconds, 3000 by default.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The parent is read when the removal runs, so a banner that has already been
				// detached is skipped.
				ViewGroup p = (ViewGroup) view.getParent();
				if (p != null) {
					p.removeView(view);
				}
			}
		}, duration);
	}
}
