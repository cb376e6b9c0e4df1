/*
 * Settings screen that shows the gesture-lock switch and routes taps to password change, gesture
 * setup, the gesture on/off toggle and logout. State lives in two private preference files:
 * "shou_shi_mima" holds the gesture password under "shoumima" and its switch under "guanbi" ("1"
 * on, "0" off), and "user_token" holds the login token. onCreate reads the gesture values,
 * installs a main-thread handler in a static field, then builds views in initview and wires them
 * in setlistener. setlistener must run after initview because it uses the views found there. While
 * an instance is alive, other classes can turn the icon to "on" through sendhandlerMessage(1).
 */
package com.melnetro.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.utils.BaseView;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Points at "shou_shi_mima" at first but is reassigned to "user_token" on logout, so code must
	 * not assume which file it holds; onClick fetches the gesture file again before reading it.
	 */
	private SharedPreferences mySharedPreferences;
	private ImageView all_back,bt_gesture_shoushi;
	private TextView title_text;
	private RelativeLayout total_back, my_setting_passworld,
			my_setting_shoushipassworld, my_setting_zhiwenpassworld,
			my_setting_zaixinkefu, my_setting_geijianyi,
			my_setting_geiwomenpingfen, my_setting_tuichu;
	private RequestQueue requen;
	/**
	 * 手势密码
	 */
	private String shoumima = "";
	/**
	 * Static, so that sendhandlerMessage can reach this screen from elsewhere. It holds the
	 * handler of the most recently created instance, until that instance is destroyed.
	 */
	private static Handler handler;
	/**
	 * The handler this instance created; onDestroy compares it with the static field so that an
	 * older screen's teardown does not clear a newer screen's handler.
	 */
	private Handler ownHandler;
	private boolean flag = false;
	private String guanbi = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		requen = BaseApplication.requestQueue;
		mySharedPreferences = getSharedPreferences("shou_shi_mima",
				Activity.MODE_PRIVATE);
		// 获得手势密码
		shoumima = mySharedPreferences.getString("shoumima", "");
		// Switch state for the gesture lock: "1" on, "0" off, and empty when it was never written.
		guanbi = mySharedPreferences.getString("guanbi", "");
		// The handler is created here on the main thread, so messages sent from any thread run
		// handleMessage on the UI thread, where touching bt_gesture_shoushi is allowed.
		handler = ownHandler = shouHandler();
		initview();
		setlistener();
	}

	private Handler shouHandler() {
		return new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {

				// Only what 1 has an effect, and it changes just the icon; the stored "guanbi"
				// value is left as it is.
				switch (msg.what) {
				case 1:
		         //开启手势密码
					bt_gesture_shoushi.setImageResource(R.drawable.open);
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Lets other classes update the toggle without holding a reference to this activity. Calls
	 * made before the first onCreate or after the screen is destroyed are dropped.
	 */
	public static void sendhandlerMessage(int messageid) {
		if (handler != null) {
			Message message = new Message();
			message.what = messageid;
			handler.sendMessage(message);
		} else {
			System.out.println("sendhandlerMessage false!");
		}
	}

	@Override
	protected void onDestroy() {
		// A newer settings screen keeps its own handler.
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	private void initview() {
		bt_gesture_shoushi=(ImageView)BaseView.getEndView(this).getView(R.id.bt_gesture_shoushi);
		title_text = (TextView) BaseView.getEndView(this).getView(
				R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.total_back);
		my_setting_passworld = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.my_setting_passworld);
		my_setting_shoushipassworld = (RelativeLayout) BaseView.getEndView(
				this).getView(R.id.my_setting_shoushipassworld);
		my_setting_zhiwenpassworld = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.my_setting_zhiwenpassworld);
		my_setting_zaixinkefu = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.my_setting_zaixinkefu);
		my_setting_geijianyi = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.my_setting_geijianyi);
		my_setting_geiwomenpingfen = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.my_setting_geiwomenpingfen);
		my_setting_tuichu = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.my_setting_tuichu);
		title_text.setText("设置");
		// With a gesture password stored, the icon follows "guanbi", and a value that is neither
		// "1" nor "0" sets no image. Without a password initview shows the switch off, whatever
		// "guanbi" holds.
		if (!TextUtils.isEmpty(shoumima)) {
			if(guanbi.equals("1")){
				//开关开启
				bt_gesture_shoushi.setImageResource(R.drawable.open);
			}
			else if(guanbi.equals("0")){
				//开关关闭
				bt_gesture_shoushi.setImageResource(R.drawable.close);
			}
		} 
		else {
			//没设置过 
			bt_gesture_shoushi.setImageResource(R.drawable.close);
		}

	}

	private void setlistener() {
		
		bt_gesture_shoushi.setOnClickListener(this);
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
		my_setting_passworld.setOnClickListener(this);
		my_setting_shoushipassworld.setOnClickListener(this);
		my_setting_zhiwenpassworld.setOnClickListener(this);
		my_setting_zaixinkefu.setOnClickListener(this);
		my_setting_geijianyi.setOnClickListener(this);
		my_setting_geiwomenpingfen.setOnClickListener(this);
		my_setting_tuichu.setOnClickListener(this);
	}

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(SettingActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
		}
	};
	private Response.Listener<JSONObject> saveListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

		}

	};

	/**
	 * Asks for confirmation before logging out. Cancel, a touch outside or back only dismiss the
	 * dialog; just the confirm button clears the session.
	 */
	private void showLogoutDialog() {
		final Dialog dialog = new Dialog(fa, R.style.dialog_float_base);
		View view = View.inflate(fa, R.layout.check_dialog_pop, null);
		TextView tv_content_dialog = (TextView) view
				.findViewById(R.id.check_tv_content);
		TextView cancelView = (TextView) view
				.findViewById(R.id.check_tv_cancel);
		TextView sureView = (TextView) view.findViewById(R.id.check_tv_sure);
		tv_content_dialog.setText("确认账号退出吗?");
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog.setCancelable(true);
		view.findViewById(R.id.check_tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.check_tv_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Empties the stored token with a synchronous commit, so the write has
						// finished before finish() closes the screen; the login flag and the
						// cookie are then cleared in memory.
						mySharedPreferences = getSharedPreferences("user_token",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("token", "");
						editor.commit();
						dialog.dismiss();
						LoginData.APPLOGIN=false;
						finish();
						BaseApplication.cookie="";
				}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.my_setting_passworld:// 设置密码
			intent = new Intent(this, SettingpassworldActivity.class);
			startActivity(intent);

			break;
		case R.id.my_setting_shoushipassworld:
		// The row and the switch icon share one path: with no gesture password the tap starts
		// setup, otherwise it flips the stored switch.
		case R.id.bt_gesture_shoushi:
			// Fetched again here because logout may have pointed the field at "user_token", and
			// because gesture setup may have stored a password since onCreate.
			mySharedPreferences = getSharedPreferences("shou_shi_mima",
					Activity.MODE_PRIVATE);
			// 获得手势密码
			shoumima = mySharedPreferences.getString("shoumima", "");
			if (TextUtils.isEmpty(shoumima)) {
				// 设置手势密码
				Intent intent1 = new Intent(this, GestureEditActivity.class);
				// Request code 200 marks the result coming back from the gesture setup screen.
				startActivityForResult(intent1, 200);
			} else {
				String guanbi = mySharedPreferences.getString("guanbi", "");
				// Example: "1" becomes "0" with the off icon and a toast, and "0" becomes "1" with
				// the on icon. Any other value, such as empty, changes neither the file nor the
				// icon.
				if (guanbi.equals("1")) {
					//关闭手势
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					editor.putString("guanbi", "0");
					editor.commit();
					bt_gesture_shoushi.setImageResource(R.drawable.close);
					Toast.makeText(SettingActivity.this, "关闭手势密码成功", Toast.LENGTH_LONG).show();
				} else if (guanbi.equals("0")) {
					//开启手势
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					editor.putString("guanbi", "1");
					editor.commit();
					bt_gesture_shoushi.setImageResource(R.drawable.open);
					Toast.makeText(SettingActivity.this, "开启手势密码成功", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.my_setting_tuichu:
			// 退出登录
			showLogoutDialog();
			break;

		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		}
	}
}
