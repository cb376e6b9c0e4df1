/*
 * Wraps CountDownTimer so that each tick and the finish become handler messages; nothing is sent
 * when the handler is null.
 */
package com.melnetro.android.utils;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 短信验证码倒计时：每秒向 handler 发送 IN_RUNNING（obj 为剩余秒数的文字），
 * 结束时先发送剩余 0 秒，再发送 END_RUNNING（obj 为按钮恢复后的文字）。
 */
public class RegisterCodeTimer extends CountDownTimer {
	/** 倒计时进行中，obj 为剩余秒数，如 "59" */
	public static final int IN_RUNNING = 1001;
	/** 倒计时结束，obj 为按钮文字 */
	public static final int END_RUNNING = 1002;
	/** 倒计时结束后验证码按钮的文字 */
	public static final String BUTTON_TEXT = "获取验证码";

	private final Handler handler;

	public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up to whole seconds: 59001 ms left gives (59001+999)/1000 = 60, and 59000 ms
		// gives 59.
		send(IN_RUNNING, String.valueOf((millisUntilFinished + 999) / 1000));
	}

	@Override
	public void onFinish() {
		// "0" 让 BaseApplication.dingtime 表示倒计时已结束
		send(IN_RUNNING, "0");
		send(END_RUNNING, BUTTON_TEXT);
	}

	private void send(int what, String obj) {
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}
}
