package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's options (com.amap.api.location.AMapLocationClientOption),
 * which no package registry serves. Written from the app's callers only: the settings are kept;
 * the stand-in client answers one network fix per startLocation, with its address when needAddress.
 */
public class AMapLocationClientOption {

	/** 定位模式 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/** 网络请求协议 */
	public enum AMapLocationProtocol {
		HTTP
	}

	private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	boolean gpsFirst;
	long httpTimeOut = 30000;
	long interval = 2000;
	/** 是否返回地址（国家、省、市…）；false 时定位结果不带地址 */
	boolean needAddress = true;
	boolean onceLocation;
	boolean onceLocationLatest;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
	}

	public void setHttpTimeOut(long httpTimeOut) {
		this.httpTimeOut = httpTimeOut;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setOnceLocationLatest(boolean onceLocationLatest) {
		this.onceLocationLatest = onceLocationLatest;
	}

	public static void setLocationProtocol(AMapLocationProtocol locationProtocol) {
		protocol = locationProtocol;
	}
}
