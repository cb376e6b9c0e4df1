package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener),
 * which no package registry serves. Written from the app's callers only.
 */
public interface AMapLocationListener {
	/** 收到一次定位结果（主线程） */
	void onLocationChanged(AMapLocation location);
}
