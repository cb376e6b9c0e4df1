/*
 * Extends the platform date picker dialog with a neutral 清除 button whose click calls the
 * registered OnCleared, so a screen can empty a date field as well as set one.
 */
package com.melnetro.android.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 日期选择对话框，多一个“清除”按钮：选定日期交给 OnDateSetListener（月份从 0 起），
 * 点“清除”时调用 OnCleared.onclear()。
 */
public class ClearDateDialog extends DatePickerDialog {

	/** 点“清除”时回调 */
	public interface OnCleared {
		void onclear();
	}

	private OnCleared onCleared;

	public ClearDateDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
		setButton(BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no callback registered, the button only dismisses the dialog.
				if (onCleared != null) {
					onCleared.onclear();
				}
			}
		});
	}

	public void setOnCleared(OnCleared onCleared) {
		this.onCleared = onCleared;
	}
}
