/*
 * About screen that fetches the customer-service phone number from the URL in
 * DataHandler.configsconstants, shows it, and lets the user call it after confirming in a dialog.
 * onCreate inflates the layout, looks up the views, routes their clicks to this activity and then
 * queues a request on the application's shared Volley queue. The response listener writes the
 * number into the phone TextView. Tapping that view opens the confirmation dialog, and either back
 * control closes the screen.
 */
package com.melnetro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.utils.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class AbuntwomenActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout total_back;
	private ImageView all_back;
	private RelativeLayout base_titleBar;
	private TextView title_text;
	private TextView abount_us_dianhua;
	private Dialog dialog;
	private RequestQueue requen;
	private String getLoginUrl = "";
	private String getHelp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// The application's shared queue.
		requen = BaseApplication.requestQueue;
		// Views must be looked up before listeners are set and before the request is queued,
		// because both the click handling and the response callback use abount_us_dianhua.
		initview();
		setlistener();
		// servicePhoneListen is a field initialised when the activity is constructed, so it is
		// already set here. A null body makes Volley send a GET, and the response is delivered on
		// the main thread.
		setRequest(DataHandler.configsconstants,null,servicePhoneListen);
	}
	private void initview() {
		abount_us_dianhua = (TextView) BaseView.getEndView(AbuntwomenActivity.this).getView(R.id.abount_us_dianhua);
		total_back = (RelativeLayout) BaseView.getEndView(AbuntwomenActivity.this).getView(R.id.total_back);
		base_titleBar = (RelativeLayout) BaseView.getEndView(AbuntwomenActivity.this).getView(R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(AbuntwomenActivity.this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(AbuntwomenActivity.this).getView(R.id.all_back);
		title_text.setText("关于我们");
	}
	private void setlistener() {
		abount_us_dianhua.setOnClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
	}
	
	// 创建获取数据的Requet
	private void setRequest(String url,
			JSONObject jsonRequest, Listener<JSONObject> listener) {
		// No error listener is passed, so a failed request gives no callback here and the phone
		// view keeps its layout text.
		JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest,
				listener, null);
		requen.add(request);
	}

	// 获取客服电话
	private Listener<JSONObject> servicePhoneListen = new Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			try {
				Log.w("jobj", jobj.toString());
				String servicePhone = "";
				// A response without servicePhone sets the view to an empty string.
				if(jobj.has("servicePhone")){
					servicePhone = jobj.getString("servicePhone");
				}
				abount_us_dianhua.setText(servicePhone);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone view asks for confirmation, while both back controls simply finish the
		// activity.
		case R.id.abount_us_dianhua:
			showDialog();
			break;
		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		}
	}
	
	/*
	 * 对话框 弹出确定取消
	 */
	private void showDialog() {
		// A new Dialog is built on each tap and stored in the field so the button handlers below
		// can dismiss it.
		dialog = new Dialog(fa, R.style.dialog_float_base);
		View view = View.inflate(fa, R.layout.check_dialog_pop,null);
		TextView tv_content_dialog = (TextView) view.findViewById(R.id.check_tv_content);
		TextView tv_cancel = (TextView) view.findViewById(R.id.check_tv_cancel);
		TextView tv_sure = (TextView) view.findViewById(R.id.check_tv_sure);
		// The prompt embeds whatever the phone view shows at this moment, which is still the
		// layout text if the request has not answered yet.
		tv_content_dialog.setText("是否确定拨打客服电话" + abount_us_dianhua.getText());
		tv_cancel.setText("取消");
		tv_sure.setText("确定");

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog.setCancelable(true);
		dialog.show();

		// The confirm handler dismisses the dialog first and then builds a tel: URI from the
		// displayed text. ACTION_CALL dials directly without going through the dialer, which on
		// Android requires the CALL_PHONE permission.
		view.findViewById(R.id.check_tv_sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("tel:" + abount_us_dianhua.getText());
				Intent call = new Intent(Intent.ACTION_CALL, uri);
				startActivity(call);

			}
		});
		// Cancelling only dismisses the dialog. Touching outside it or pressing back does the
		// same, since the dialog is cancelable.
		view.findViewById(R.id.check_tv_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}

		});

	}
}
