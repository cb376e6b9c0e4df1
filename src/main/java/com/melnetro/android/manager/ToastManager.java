package com.melnetro.android.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.shebao.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ToastManager {
	private static Toast toast;
	/**
	 * 线程对列
	 */
	private static ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();

	private static ScheduledFuture<?> future;

	/**
	 * 消息事件设置 
	 * @param context   activity 上下文
	 * @param text  信息
	 */
	public static void show(Activity context,Object text) {
		// The duration of 0 is not used; the overload always shows for 1200 ms.
		show(context, text, 0);
	}

	/**
	 * 
	 * @param context   activity 上下文
	 * @param text  信息
	 */
	public static void show(Activity context,Object text, int duration) {
		// Strings and Integer resource ids show as an AppMsg at the bottom of R.id.top for 1200
		// ms. Any other type, including null, shows nothing.
		if (text instanceof String) {
			AppMsg appMsg = AppMsg.makeText(context, text.toString(), AppMsg.STYLE_INFO);
			appMsg.setParent(R.id.top);
			appMsg.setLayoutGravity(Gravity.BOTTOM);
			appMsg.setDuration(1200);
			appMsg.show();
		}else if(text instanceof Integer){
			AppMsg appMsg = AppMsg.makeText(context, (Integer)text, AppMsg.STYLE_INFO);
			appMsg.setParent(R.id.top);
			appMsg.setLayoutGravity(Gravity.BOTTOM);
			appMsg.setDuration(1200);
			appMsg.show();
		}
	}

	/**
	 * Show the text in the Toast for a short period of time.
	 * @param context
	 * @param text
	 * 
	 */
	public static void showShort(Context context, String text) {
		// One toast is reused, so new text replaces the visible one instead of queuing behind it.
		// It is read once into shown, as the timer below may clear the field at any moment.
		Toast shown = toast;
		if (shown == null) {
			shown = toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		shown.setText(text);
		shown.show();
		// Each call restarts the 4-second timer. Only after 4 s without calls is the toast
		// dropped, so the next call builds a new one.
		if (future != null) {
			future.cancel(true);
		}
		future = ses.schedule(new Runnable() {
			@Override
			public void run() {
				toast = null;
			}
		}, 4, TimeUnit.SECONDS);
	}
}
