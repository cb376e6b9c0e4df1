package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient), which no
 * package registry serves. Written from the app's callers only. It is a location device: each
 * startLocation gives the listener one network fix on the main thread, whose city is the setting
 * (system property "shebao.city", default "深圳市") and whose error code is 0.
 */
public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** 开始定位：在主线程回调一次定位结果 */
	public void startLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					AMapLocation loc;
					if (option.needAddress) {
						String city = System.getProperty("shebao.city", "深圳市");
						loc = new AMapLocation(0, LocationManager.NETWORK_PROVIDER, "中国", "", city, "", "", "");
					} else {
						loc = new AMapLocation(0, LocationManager.NETWORK_PROVIDER, null, null, null, null, null, null);
					}
					listener.onLocationChanged(loc);
				}
			}
		});
	}
}
