/*
 * Shows a splash screen and decides where the app goes next. It also tries to refresh the saved
 * login token in the background. It reads the token from the "user_token" preferences, then checks
 * the network. When offline it goes straight to MainActivity2. When online it queues the token
 * refresh and runs the launch routing at the same moment. Routing either opens the guide on a
 * first run or posts a delayed message to the handler, which checks the gesture-password
 * preferences. A successful refresh saves the new token and then requests user info, which fills
 * static fields on AccountInfo and LoginData. Every request shares one error listener that shows a
 * toast.
 */
package com.melnetro.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.android.entity.SocialInsuranceSummaryDetails;
import com.melnetro.android.entity.SociallnsuranceInfoes;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.manager.UIManager;
import com.umeng.analytics.MobclickAgent;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页UI
 * 
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before the handler routes on a launch that is not the first; launch
	 * passes it to sendEmptyMessageDelayed.
	 */
	private static int delayMillis = 2000; // 延迟两秒
	boolean isFirst = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		requen = BaseApplication.requestQueue;
		image = (ImageView) findViewById(R.id.splash_img);

		mySharedPreferences = getSharedPreferences("user_token",
				Context.MODE_PRIVATE);
		// The token is an empty string when none is saved, and it is still sent as is in the
		// refresh body.
		token = mySharedPreferences.getString("token", "");

		// Offline start skips both the token refresh and the first-run check, so even a first
		// launch goes straight to MainActivity2.
		if (!DataHandler.isNetworkConnected(SplashActivity.this)) {
			Toast.makeText(fa, "你还没有链接网络，请先连接网络", Toast.LENGTH_LONG).show();
			Intent intent1 = new Intent(SplashActivity.this, MainActivity2.class);
			startActivity(intent1);
			finish();
		} else {
			// reftoken only queues an asynchronous request and launch runs at once, so routing
			// never waits for the refresh reply; the guide or the 2 s timer can finish before the
			// reply arrives.
			reftoken();
			launch();
		}
	}

	private RequestQueue requen;
	/**
	 * 重取token
	 */
	private void reftoken(){
		JSONObject json = new JSONObject();
		try{
			// The same device id is sent as both deviceId and deviceUuid.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceString = tm.getDeviceId();
			String versionName = getVersion(this);
			json.put("token",token);
			json.put("deviceId", deviceString);
			json.put("version", versionName);
			json.put("os", android.os.Build.VERSION.RELEASE);
			json.put("deviceUuid", deviceString);
			// getChannel returns null when the UMENG_CHANNEL meta-data is absent, so the channel
			// field can be null.
			json.put("channel", getChannel(this));
			setRequest(DataHandler.refreshtokenurl, json, refreshTokenRespon, errorListener);
			
		}catch(Exception e){}
	}
	

	/**
	 * Only what == 0 runs the routing, but every message ends in finish(), so the splash closes
	 * whichever branch is taken.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseApplication application = (BaseApplication) getApplication();
			switch (msg.what) {
			case 0:
				SharedPreferences userInfoPreferences = getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
				String username = userInfoPreferences.getString("user_info", null);
				SharedPreferences gesturePreferences = getSharedPreferences("shou_shi_mima",
						Context.MODE_PRIVATE);
				shoumima = gesturePreferences.getString("shoumima", "");
				guanbi = gesturePreferences.getString("guanbi", "");
				// Routing examples: shoumima empty goes to the main screen; shoumima set and
				// guanbi "1" opens GestureVerifyActivity; guanbi "0" goes to the main screen; any
				// other guanbi value starts nothing and only finishes.
				if (!TextUtils.isEmpty(shoumima)) {
						if (guanbi.equals("1")){
							Intent intent = new Intent(SplashActivity.this, GestureVerifyActivity.class);
							startActivity(intent);
						} else if (guanbi.equals("0")){
							UIManager.switcher(SplashActivity.this,
									MainActivity2.class);
						}	
					
				}else{				

					UIManager.switcher(SplashActivity.this, MainActivity2.class);
				}
				break;
			default:
				break;
			}
			finish();
		}
	};
	
	private String token = "";
	private String timestamp = "";
	private String shoumima = "";
	private String guanbi = "";
	private List<SociallnsuranceInfoes> listsocial = new ArrayList<>();
	private List<SocialInsuranceSummaryDetails> listdetail = new ArrayList<>();
	private SharedPreferences mySharedPreferences;

	/**
	 * 启动当前应用
	 */
	private void launch() {
		BaseApplication application = (BaseApplication) getApplication();
		// 得到是否第一次启动
		SharedPreferences preferences = getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		// A missing key counts as a first launch, so a fresh install opens the guide at once, with
		// no delay.
		isFirst = preferences.getBoolean("isFirst", true);
		if (isFirst) {
			goGuide();
		} else {
			// Message 0 arrives 2000 ms later and runs the gesture-password routing in the
			// handler.
			handler.sendEmptyMessageDelayed(0, delayMillis);
		}
	}
	
	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private Response.Listener<JSONObject> refreshTokenRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				Log.w("MelneTro", jobj.toString());
				String result = jobj.getString("result");
				// Result "0" means success: the new token replaces the one in memory and is
				// committed to "user_token", so the next launch sends it. Only then is user info
				// requested, which chains the two requests.
				if (result.equals("0")) {
				
					JSONObject jo = jobj.getJSONObject("message");
					token = jo.getString("token");
					LoginData.APPLOGIN = true;
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("token", token);
					editor.commit();
					getaccountInfo();
				}else{
					// Any other result code marks the app as logged out but leaves the saved token
					// in place.
					LoginData.APPLOGIN = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	private Response.Listener<JSONObject> getuserinfoListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.w("getuserinfoListen", jobj.toString());
				if (result.equals("0")) {

					// Each field defaults to "" when its key is missing, so the static account
					// fields are overwritten with "" rather than keeping earlier values.
					String avatar = "";
					String username = "";
					String realName ="";
					String userId ="";
					JSONObject json = jobj.getJSONObject("message");
					if (json.has("avatar")){
						avatar = json.getString("avatar");
					}
					if (json.has("username")){
						username = json.getString("username");
					}
					
					if (json.has("realName")){
						realName = json.getString("realName");
					}
					if (json.has("userId")) {
						userId = json.getString("userId");
					}
					AccountInfo.userId = userId;
					LoginData.username = username;
					AccountInfo.avatar = avatar;
					AccountInfo.realName = realName;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获取渠道名
	 */
	public static String getChannel(Context ctx) {
		// Returns null for a null context, a package that is not found, or missing meta-data.
		if (ctx == null) {
			return null;
		}
		String channel = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			if (pm != null) {
				ApplicationInfo appInfo = pm.getApplicationInfo(


						ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					channel = appInfo.metaData.getString("UMENG_CHANNEL");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}
	
	private void getaccountInfo(){
		// Called only from a successful token refresh, so it runs after the new token has been
		// saved.
		setRequest(DataHandler.getuserinfo, null, getuserinfoListen,errorListener);
	}
	/**
	 * All requests here go through the application-wide BaseApplication.requestQueue and are
	 * handed the given listeners.
	 */
	private void setRequest(String url,JSONObject jsonObject,
			  Response.Listener<JSONObject> listener,Response.ErrorListener errListen) {
			 JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonObject,
					 listener, errListen, 0);
			 requen.add(request);
			}
	private Response.ErrorListener errorListener = new Response.ErrorListener() {


		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// The toast depends on the cause. ConnectException, SocketException or
			// UnknownHostException shows a network message. JSONException or EOFException shows a
			// server-error message. A null cause shows the maintenance message. Any other cause
			// type shows no toast.
			Throwable cause = volleyError.getCause();
			if (cause != null) {
				if (cause instanceof ConnectException
						|| cause instanceof SocketException
						|| cause instanceof UnknownHostException) {
					ToastManager.showShort(fa, "网络异常");
				}
				if (cause instanceof JSONException
						|| cause instanceof EOFException) {
					ToastManager.showShort(fa,"服务器错误");
				}
			} else {
				ToastManager.showShort(fa, "服务器维护中o(︶︿︶)o");
			}
		}


	};
	/**
	 * 获取软件版本号
	 */
	public static String getVersion(Context context) {
		// Returns "" when the package info cannot be found.
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	private ImageView image;
	
}
