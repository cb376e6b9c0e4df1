/*
 * Application subclass that, at process start, fills static fields other classes read: the
 * application context, this instance and two Volley request queues. It also configures the global
 * image loader and installs the crash handler. The static getters return null until onCreate has
 * run. Activities that callers place in the public list can all be finished together through exit.
 */
package com.melnetro.android;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melnetro.android.crash.CustomCrashHandler;
import com.melnetro.android.utils.LockPatternUtils;

import java.util.ArrayList;

/**
 * Application
 * 
 */
public class BaseApplication extends FrontiaApplication {
	
	private static Context context;
	private static BaseApplication mInstance = null;
	private LockPatternUtils mLockPatternUtils;
	
	/**
	 * Nothing in this class adds or removes entries, so exit only finishes whatever callers have
	 * put here.
	 */
	public ArrayList<Activity> activitys = new ArrayList<Activity>();
	public static RequestQueue request;
	public static RequestQueue requestQueue;
	public static String cookie = "";
	public static String loanRecordId = "";
	//定位时间
	public static String dingtime = "";
	//身份证
	public static String shenfenzheng = "";
	
	public static Context getContext() {
		return context;
	}
	
	public static BaseApplication getInstance() {
		return mInstance;
	}
	
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		initImageLoader(getApplicationContext());
		CustomCrashHandler.getInstance().setCustomCrashHanler(getApplicationContext());
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
		// Two separate queues are built; the about screen, for one, sends its requests through
		// requestQueue.
		request = Volley.newRequestQueue(this);
		requestQueue= Volley.newRequestQueue(getApplicationContext());
	}
	
	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	public void initImageLoader(Context context) {
		// Image work runs at thread priority 3 (NORM_PRIORITY 5 minus 2), keeps one size per image
		// in memory, names disk cache files by MD5 hash and processes the most recently queued
		// task first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/** 退出所有Activity */
	public void exit(int type) {
		// Each registered activity is finished in insertion order, and the list itself is left
		// unchanged.
		for (Activity activity : activitys) {
			activity.finish();
		}
	}
}
