/*
 * Password-change screen: the user types the same new password into two fields, confirms in a
 * dialog, and the app posts it to the server through the shared Volley queue. onClick validates
 * the fields, showdialog(1) asks before overwriting, and the dialog's confirm button builds the
 * JSON body and hands it to setRequest. savepassworldListen or errListen then handle the reply.
 * The confirm dialog is kept in a field so the response listener can close it. initview also shows
 * the logged-in user name with the middle digits of a phone-like number masked.
 */
package com.melnetro.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.utils.BaseView;

import org.json.JSONObject;

public class SettingpassworldActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText ed_my_setting_mima_mima, ed_my_setting_mima_querenmima;
	private Button my_setting_mima_button;
	private ImageView all_back;
	private RelativeLayout total_back;
	private TextView title_text, dangqian_my_setting_mima_username;
	/**
	 * Assigned in showdialog. savepassworldListen dismisses it, which works because the request is
	 * only sent from that dialog's confirm button.
	 */
	private Dialog dialog;
	private RequestQueue requen;
	/**
	 * Same ownership scheme as the settings screen: the static field holds the newest instance's
	 * handler, and onDestroy clears it only while it is still this instance's.
	 */
	private static Handler handler;
	private Handler ownHandler;
	
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(SettingpassworldActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();

		}
	};
	
	// 修改密码
	private Response.Listener<JSONObject> savepassworldListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Closes the confirm dialog, which stays open from the tap until a reply arrives; on a
			// network error errListen only shows a toast and the dialog stays up.
			dialog.dismiss();
			try {
				String myresult = jobj.getString("result");
				// A "result" of "0" means success and closes the screen. A missing key or a
				// non-JSON body leaves the screen open with the failure toast.
				if (myresult.equals("0")) {
					finish();
					Toast.makeText(SettingpassworldActivity.this, "密码修改成功", Toast.LENGTH_LONG)
							.show();

				} else {
					Toast.makeText(SettingpassworldActivity.this, "密码修改失败", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				Toast.makeText(SettingpassworldActivity.this, "密码修改失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	private Handler shouHandler() {
		return new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Message 1 is accepted but has no effect on this screen.
				case 1:

					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_passworld);
		requen = BaseApplication.requestQueue;
		handler = ownHandler = shouHandler();
		initview();
		setlistener();

	}

	@Override
	protected void onDestroy() {
		// A newer password screen keeps its own handler.
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	private void initview() {
		my_setting_mima_button = (Button) BaseView.getEndView(this).getView(
				R.id.my_setting_mima_button);
		dangqian_my_setting_mima_username = (TextView) BaseView.getEndView(this)
				.getView(R.id.dangqian_my_setting_mima_username);
		ed_my_setting_mima_mima = (EditText) BaseView.getEndView(this).getView(
				R.id.ed_my_setting_mima_mima);
		ed_my_setting_mima_querenmima = (EditText) BaseView.getEndView(this)
				.getView(R.id.ed_my_setting_mima_querenmima);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.total_back);

		title_text = (TextView) BaseView.getEndView(this).getView(
				R.id.title_text);

		title_text.setText("设置密码");
		
		// Masks an 11-digit run: "13812345678" becomes "138****5678". Names without such a run
		// pass through unchanged, and a null or empty name shows an empty label.
		String dangqian_username = LoginData.username;
		if(!TextUtils.isEmpty(dangqian_username)){
			try{
			  dangqian_username=dangqian_username.replaceAll(
					"(\\d{3})\\d{4}(\\d{4})", "$1****$2");
			}
			catch(Exception e){
				dangqian_username = "";
			}
		}
		else {
			dangqian_username = "";
		}
		dangqian_my_setting_mima_username.setText(dangqian_username);

	}

	private void setlistener() {
		my_setting_mima_button.setOnClickListener(this);
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
	}

	/**
	 * Posts jsonRequest to url on the application-wide queue; failures go to errListen and
	 * successes to the given listener.
	 */
	private void setRequest(String url, org.json.JSONObject jsonRequest,
			Response.Listener<JSONObject> listener) {

		JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
				url, jsonRequest, listener, errListen, 0);
		requen.add(jsonObjectRequest);
	}

	/**
	 * type selects what the confirm button does: 1 sends the change request and 2 does nothing.
	 * Cancel, a touch outside and back dismiss without sending.
	 */
	private void showdialog(final int type) {
		dialog = new Dialog(fa, R.style.dialog_float_base);
		View view = View.inflate(fa, R.layout.check_dialog_pop, null);
		TextView tv_content_dialog = (TextView) view
				.findViewById(R.id.check_tv_content);
		TextView cancelView = (TextView) view
				.findViewById(R.id.check_tv_cancel);
		TextView sureView = (TextView) view.findViewById(R.id.check_tv_sure);
		tv_content_dialog.setText("你的账号已设置密码，是否使用本次密码覆盖之前设置");
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog.setCancelable(true);
		dialog.show();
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

						//修改密码
						if (type == 1) {
							try {
								String oldPassword = ed_my_setting_mima_mima
										.getText().toString();
								String newPassword = ed_my_setting_mima_querenmima
										.getText().toString();
								JSONObject json=new JSONObject();
								json.put("oldPassword", oldPassword);
								json.put("newPassword", newPassword);
								setRequest(DataHandler.changepassworld, json,
										savepassworldListen);
							} catch (Exception e) {
							}
						} else if (type == 2) {
							
						}
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_setting_mima_button:// 修改密码
			
			String oldPassword = ed_my_setting_mima_mima
					.getText().toString();
			String newPassword = ed_my_setting_mima_querenmima.getText()
					.toString();
			// Checks run in order and stop at the first failure: first field empty, second field
			// empty, second shorter than 6 characters, fields differ. Example: "abc123" in both
			// passes, while "abc12" in both fails the length check, since 5 < 6.
			if (TextUtils.isEmpty(oldPassword)) {
				Toast.makeText(fa, "设置密码不能为空", Toast.LENGTH_LONG).show();
			} 
			else if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(fa, "修改密码不能为空", Toast.LENGTH_LONG).show();
			}
			else if (newPassword.length() < 6) {
				Toast.makeText(fa, "修改密码必须大于6位", Toast.LENGTH_LONG).show();
			} 
			else if (!oldPassword.equals(newPassword)) {
				Toast.makeText(fa, "两次密码不一致", Toast.LENGTH_LONG).show();
			}
			else {
				showdialog(1);
			}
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
