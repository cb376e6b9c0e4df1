/*
 * Static helpers for moving between screens and for building dialogs that the caller shows and
 * dismisses. switcher starts the target and finishes the caller, so Back does not return to it,
 * while startActivity leaves the caller on the stack.
 */
package com.melnetro.android.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shebao.android.R;

/**
 * 界面跳转与常用对话框
 */
public class UIManager {

	/**
	 * 切换到另一个界面，并关闭当前界面
	 */
	public static void switcher(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/**
	 * 打开界面（不关闭当前界面）
	 */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/**
	 * 加载中对话框（未显示，由调用者 show/dismiss）
	 */
	public static Dialog getLoadingDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Indeterminate, so the dialog shows a spinner with no progress value.
		dialog.setIndeterminate(true);
		return dialog;
	}

	/**
	 * 从屏幕底部弹出、内容为 view 的对话框（未显示，由调用者 show/dismiss，可重复使用）
	 */
	public static Dialog getBottomShowDialog(Context context, View view) {
		// The window settings are applied after setContentView and anchor the dialog to the bottom
		// edge, at full width and the height of its content.
		Dialog dialog = new Dialog(context, R.style.dialog_float_base);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
