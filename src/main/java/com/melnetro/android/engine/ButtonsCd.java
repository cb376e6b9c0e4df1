/*
 * Counts down on a button: the constructor disables it at once, each tick shows the remaining
 * seconds, and onFinish re-enables it with RegisterCodeTimer.BUTTON_TEXT. The caller still has to
 * call start().
 */
package com.melnetro.android.engine;

import android.os.CountDownTimer;
import android.widget.Button;

import com.melnetro.android.utils.RegisterCodeTimer;

/**
 * 验证码按钮倒计时：倒计时期间按钮不可点，显示剩余秒数；结束后恢复可点并显示"获取验证码"。
 * LoginActivity 重新打开时用它接着走完 RegisterCodeTimerService 尚未走完的倒计时。
 */
public class ButtonsCd extends CountDownTimer {
	private final Button button;

	public ButtonsCd(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// Disabled here, before start, so the button cannot be tapped before the first tick.
		button.setEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 向上取整，起始时显示整秒数（如 37000 ms 显示 37）
		button.setText(String.valueOf((millisUntilFinished + 999) / 1000));
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(RegisterCodeTimer.BUTTON_TEXT);
	}
}
