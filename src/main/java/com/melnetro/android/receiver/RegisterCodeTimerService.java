/*
 * Runs one RegisterCodeTimer at a time in a started service and sends its ticks to the handler
 * stored by the static setHandler. Each start command captures the handler when it builds its
 * timer, so setHandler must come first. A handler set later does not reach a timer that is already
 * running.
 */
package com.melnetro.android.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.melnetro.android.utils.RegisterCodeTimer;

/**
 * 短信验证码倒计时服务：LoginActivity 先 setHandler 再 startService，
 * 服务把倒计时的每一秒发给该 handler，走完后自行停止（关掉登录页也继续计时）。
 */
public class RegisterCodeTimerService extends Service {
	/** 倒计时总长（秒），与 LoginActivity 的 recLen 一致 */
	private static final int SECONDS = 90;
	private static Handler mHandler;
	private RegisterCodeTimer mCodeTimer;

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 再次启动时重新计时
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
		}
		final int id = startId;
		mCodeTimer = new RegisterCodeTimer(SECONDS * 1000L, 1000, mHandler) {
			@Override
			public void onFinish() {
				super.onFinish();
				// stopSelf with this start id stops the service only if no newer start has
				// arrived, so a restarted countdown keeps it running.
				stopSelf(id);
			}
		};
		mCodeTimer.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
		}
		super.onDestroy();
	}
}
