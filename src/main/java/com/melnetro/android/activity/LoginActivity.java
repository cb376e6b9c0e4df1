/*
 * Drives a login screen that signs a user in with a phone number and either an SMS code or a
 * password, chosen by the flag that find_password_tv toggles. Every request goes through
 * setrequest onto the shared Volley queue, and each reply is handled on the main thread by one of
 * three listener fields. A successful login stores the token in preferences and clears the stored
 * gesture password. It then sets static LoginData fields, sends the account-info request and
 * closes the screen. The SMS-code countdown is run by RegisterCodeTimerService through
 * mCodeHandler, and its remaining seconds are kept in BaseApplication.dingtime so that initview
 * can resume it when the screen reopens.
 */
package com.melnetro.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.ButtonsCd;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.AccountInfo;
import com.melnetro.android.manager.StringManager;
import com.melnetro.android.receiver.RegisterCodeTimerService;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.RegisterCodeTimer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private String TAG = "LoginActivity";
	 
	private TextView find_password_tv;
	private RelativeLayout relave_login_passworld_all;
	private RelativeLayout relave_login_messagecode_all;
	private RelativeLayout base_titleBar;
	private Button login_login_bt;
	private Button get_login_code;
	/**
	 * Shared queue taken from BaseApplication in onCreate; setrequest adds every request of this
	 * screen to it.
	 */
	private RequestQueue requen;
	private EditText login_message_code;
	private EditText login_username;
	private EditText login_pwd;
	/**
	 * Token from the last successful login reply, also written to the user_token preferences.
	 */
	private String token;
	private RelativeLayout total_back;
	private TextView title_text;
	private ImageView all_back;// 所有界面返回键
	/**
	 * Preferences file user_token, holding the login token under the key token.
	 */
	private SharedPreferences mySharedPreferences;
	/**
	 * Preferences file shou_shi_mima; a successful login resets its shoumima entry to an empty
	 * string.
	 */
	private SharedPreferences gesturePreferences;
	
 @SuppressLint("NewApi")
@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_login);
  requen = BaseApplication.requestQueue;
  // initview must run before setlistener, because setlistener attaches listeners to the views that
  // initview looks up.
  initview();
  setlistener();
 }
 
 CheckBox login_lock_ck;
 EditText login_username_et;
 
 @Override
 public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
  // Checked means masked: PasswordTransformationMethod hides the characters, while
  // HideReturnsTransformationMethod shows them as typed.
  if(isChecked){
   //设置隐藏密码
   login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
  }else{
   //设置显示密码
   login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
  }
  //切换后将EditText光标置于末尾
  Editable etable = login_pwd.getText();
  Selection.setSelection(etable, etable.length());
 }
 
	private void initview() {
		login_lock_ck=(CheckBox)BaseView.getEndView(this).getView(R.id.login_lock_ck);
		login_pwd = (EditText) BaseView.getEndView(this).getView(R.id.login_pwd);
		find_password_tv = (TextView) BaseView.getEndView(this).getView(R.id.find_password_tv);
		relave_login_passworld_all = (RelativeLayout) BaseView.getEndView(this).getView(R.id.relave_login_passworld_all);
		relave_login_messagecode_all = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.relave_login_messagecode_all);
		login_login_bt = (Button) BaseView.getEndView(this).getView(R.id.login_login_bt);
		login_message_code = (EditText) BaseView.getEndView(this).getView(R.id.login_message_code);
		login_username = (EditText) BaseView.getEndView(this).getView(R.id.login_username);
		get_login_code = (Button) BaseView.getEndView(this).getView(R.id.get_login_code);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		all_back.setImageDrawable(null);
		base_titleBar = (RelativeLayout) BaseView.getEndView(LoginActivity.this).getView(R.id.base_titleBar);
		title_text.setText("请登录");
		
		// dingtime holds the remaining seconds as text, written by mCodeHandler while the service
		// counts down.
		String time = BaseApplication.dingtime;
		if (!TextUtils.isEmpty(time)) {
			int intime = Integer.parseInt(time);
			if (intime != 0) {
				get_login_code.setText(time);
				// ButtonsCd takes milliseconds and a one-second tick, so a stored "45" gives a
				// 45000 ms countdown on get_login_code; an empty value or "0" leaves the button as
				// it is.
				ButtonsCd cds = new ButtonsCd(Integer.parseInt(time) * 1000, 1000, get_login_code);
				cds.start();
			}
		}
		all_back.setImageResource(R.drawable.icon_select_colse);
		mySharedPreferences = getSharedPreferences("user_token", Context.MODE_PRIVATE);
		gesturePreferences = getSharedPreferences("shou_shi_mima",Context.MODE_PRIVATE);
	}

	private void setlistener() {
		all_back.setOnClickListener(this);
		find_password_tv.setOnClickListener(this);
		login_login_bt.setOnClickListener(this);
		get_login_code.setOnClickListener(this);
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
		login_lock_ck.setOnCheckedChangeListener(this);
	}

	/**
	 * 发送请求
	 */
	private void setrequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener) {
		// Every request here is a POST through JsonObjectPostRequest with null passed for the
		// error listener; only the given success listener handles replies.
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonRequest, listener, null, 0);
		requen.add(request);
	}

	/**
	 * 用户信息
	 */
	private void getaccountInfo() {
		// Sends a null body and hands the reply to getuserinfoListen, which fills the static
		// account fields.
		setrequest(DataHandler.getuserinfo, null, getuserinfoListen);
	}

	/**
	 * 登录请求
	 */
	private void sendLogin() {
		JSONObject jsonRequest = new JSONObject();
		try {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			jsonRequest.put("userPhoneNum", "" + login_username.getText().toString());
			// String concatenation turns a null device id into the text "null" rather than leaving
			// the field out.
			jsonRequest.put("deviceId", "" + deviceId);
			// When flag is false (SMS-code mode), the password goes out empty and the typed code
			// is sent; password mode does the reverse, so only one of the two fields carries user
			// input.
			if(!flag){
				jsonRequest.put("userPassword", "");
				jsonRequest.put("smsCode", "" + login_message_code.getText().toString()); 
			}else{
				jsonRequest.put("userPassword", "" +login_pwd.getText().toString());
				jsonRequest.put("smsCode", "");
			}
			// smsCodeType is always "0", the same as the type=0 that getmessagecode uses when it
			// requests the code.
			jsonRequest.put("smsCodeType", "0");
			setrequest(DataHandler.loginreurl, jsonRequest, loginListen);
		} catch (Exception e) {
			// e.g. the device id cannot be read without the phone-state permission
			Toast.makeText(LoginActivity.this, "登录失败，请允许读取手机状态", Toast.LENGTH_LONG).show();
		}

	}

	private Response.Listener<JSONObject> loginListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.w("getadaaa", "result " + result);
				// Only result "0" counts as success; any other value shows the server's message
				// text in a toast.
				if (result.equals("0")) {
					JSONObject jo = jobj.getJSONObject("message");
					token = jo.getString("token");
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("token",token);
					// commit writes synchronously, so the token is on disk before the screen
					// finishes below.
					editor.commit();
					
					SharedPreferences.Editor gestureEditor = gesturePreferences.edit();
					gestureEditor.putString("shoumima","");
					gestureEditor.commit();
					
					// These static fields let other screens see that a user is logged in and under
					// which phone number.
					LoginData.APPLOGIN = true;
					LoginData.username = login_username.getText().toString();
					View view = LoginActivity.this.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) LoginActivity.this.getSystemService(LoginActivity.this.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					// The account-info request is queued before finish(); its reply still runs
					// getuserinfoListen after the screen closes, and that listener writes only
					// static LoginData and AccountInfo fields.
					getaccountInfo();
					
					finish();
				} else {
					String message = jobj.getString("message");
					Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private String dingtime = "";
	private int recLen = 90;

	private Response.Listener<JSONObject> getuserinfoListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.w("getuserinfoListen", jobj.toString());
				// A key missing from message keeps its empty-string default, and any result other
				// than "0" leaves LoginData and AccountInfo unchanged.
				if (result.equals("0")) {
					JSONObject json = jobj.getJSONObject("message");
					String avatar = "";
					String userId = "";
					String realName = "";
					String username = "";
					String noAgree = "";
					if (json.has("avatar")) {
						avatar = json.getString("avatar");
					}
					if (json.has("username")) {
						username = json.getString("username");
					}
					if (json.has("noAgree")) {
						noAgree = json.getString("noAgree");
					}
					if (json.has("realName")) {
						realName = json.getString("realName");
					}
					if (json.has("userId")) {
						userId = json.getString("userId");
					}
					// This replaces the username that loginListen copied from the input box with
					// the server's value.
					LoginData.username = username;
					AccountInfo.userId = userId;
					AccountInfo.avatar = avatar;
					AccountInfo.realName = realName;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取手机验证码
	 */
	private void getmessagecode() {
		String iphone = login_username.getText().toString();
		// The number is checked before any request is sent: an empty field and a number rejected
		// by StringManager.isMobileNO each stop with a toast.
		if (TextUtils.isEmpty(iphone)) {
			Toast.makeText(this, "手机号码为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!StringManager.isMobileNO(iphone)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		// The query is built by plain concatenation, so for a valid number the URL ends in
		// ?phones=<number>&type=0; the reply goes to getlogincodeRespon.
		setrequest(DataHandler.getcodeurl + "?phones=" + iphone + "&type=" + 0, null, getlogincodeRespon);
	}

	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message IN_RUNNING carries the remaining seconds. They are copied to
			// BaseApplication.dingtime so the countdown survives this activity being closed.
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				BaseApplication.dingtime = msg.obj.toString();
				get_login_code.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				// END_RUNNING re-enables the button that getlogincodeRespon disabled, and the
				// button's text is taken from the message.
				get_login_code.setEnabled(true);
				get_login_code.setText(msg.obj.toString());
			}
		}
	};

	private Response.Listener<JSONObject> getlogincodeRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				String result = jobj.getString("result");
				Log.w("getresult", "result " + result);
				// message is read before result is checked, so a reply without it throws
				// JSONException and ends in the catch even when result is "0".
				String message = jobj.getString("message");
				if (result.equals("0")) {
					// The button stays disabled until mCodeHandler receives END_RUNNING; the
					// handler is handed to the service statically just before the service is
					// started.
					get_login_code.setEnabled(false);
					RegisterCodeTimerService.setHandler(mCodeHandler);
					Intent mIntent = new Intent(LoginActivity.this, RegisterCodeTimerService.class);
					LoginActivity.this.startService(mIntent);
				} else {
					Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 171 is handled; with RESULT_OK the userName extra is copied into
		// login_username_et.
		switch (requestCode) {
		case 171:
			if (resultCode == RESULT_OK) {
				login_username_et.setText(data.getCharSequenceExtra("userName"));
			}
			break;
		}
	}

	
	/** 页面切换时使用 */
	private boolean flag = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_login_code:
			getmessagecode();
			break;
		case R.id.login_login_bt:
			sendLogin();
			break;
		case R.id.find_password_tv:
			// Each tap flips the mode: flag true shows the password block and hides the SMS-code
			// block, and the link text then offers the other mode; sendLogin reads the same flag.
			if(!flag){
				find_password_tv.setText("使用手机号码登入");
				relave_login_messagecode_all.setVisibility(View.GONE);
				relave_login_passworld_all.setVisibility(View.VISIBLE);
				flag=true;
			}else{
				find_password_tv.setText("使用密码登入");
				relave_login_messagecode_all.setVisibility(View.VISIBLE);
				relave_login_passworld_all.setVisibility(View.GONE);
				flag=false;
			}
			break;
		// Both the title-bar area and the close icon simply close the screen without logging in.
		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/* 消费所有触摸事件 */
		super.onTouchEvent(event);
		return true;
	}
}
