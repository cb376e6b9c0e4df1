/*
 * Shows the result of submitting a loan application and sends that submission to the server. On
 * creation it binds the views, sets click listeners and immediately posts the stored loanRecordId
 * while a loading dialog is shown. The response listener closes the dialog and, for a non-zero
 * result code, replaces the page text with a matching failure message and icon. On success the
 * layout's own text and image are left unchanged. Buttons lead to the user's borrow list or back
 * to the main screen.
 */
package com.melnetro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class TijiaochenggongActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tijiao_text;
	private ImageView all_back;

	private ImageView ti_jiao_image;
	private RelativeLayout ti_jiao_lend_button;
	private LinearLayout ti_jiao_le;
	private RelativeLayout total_back;
	private RelativeLayout base_titleBar;
	private TextView title_text;
	private RequestQueue requen;
	private Dialog dg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tijiao_chenggong);
		requen = BaseApplication.requestQueue;
		initview();
		setlistener();
		// savedata runs after initview because its listeners write to tijiao_text and
		// ti_jiao_image, which must already be bound.
		savedata();

	}

	private void savedata() {
		try{
			dg = UIManager.getLoadingDialog(TijiaochenggongActivity.this, "加载中 ...");
			// The back key can dismiss the dialog, but a touch outside it cannot.
			dg.setCancelable(true);
			dg.setCanceledOnTouchOutside(false);
			dg.show();
		JSONObject js = new JSONObject();
		
			// The record id is read from the static BaseApplication field at the moment of this
			// call.
			js.put("loanRecordId", BaseApplication.loanRecordId);
			setRequest(DataHandler.loansumbit, js, saveloanidListen);
		}catch(Exception e){}
	}

	private void initview() {
		tijiao_text = (TextView) BaseView.getEndView(this).getView(
				R.id.tijiao_text);
		ti_jiao_image = (ImageView) BaseView.getEndView(this).getView(
				R.id.ti_jiao_image);
		ti_jiao_lend_button = (RelativeLayout) BaseView.getEndView(this)
				.getView(R.id.ti_jiao_lend_button);
		ti_jiao_le = (LinearLayout) BaseView.getEndView(this).getView(
				R.id.ti_jiao_le);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.total_back);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(this).getView(
				R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		title_text.setText("提交审批");
	}

	private void setlistener() {
		ti_jiao_lend_button.setOnClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
	}

	private void setRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				jsonRequest, listener, errListen, 0);
		// Volley's DefaultRetryPolicy(10000, 1, 1.0f) gives the first attempt a 10 s timeout and
		// one retry. A backoff of 1.0 doubles the retry's timeout to 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requen.add(request);
	}

	private Response.Listener<JSONObject> saveloanidListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// The dialog is closed before parsing, so it still goes away if the JSON is malformed.
			dg.dismiss();
			try {
				String result = jobj.getString("result");
				Log.w("tijiao", jobj.toString());
				// Codes 13001, 13002 and 12001 each get their own message. Any other non-zero code
				// shows a generic failure. All of them use the failure icon.
				if (!result.equals("0")) {
					if (result.equals("13001")) {
						tijiao_text.setText("您已经提交过其他申请，请耐心等待流程完成");
						ti_jiao_image
								.setImageResource(R.drawable.icon_tijiaoshibai);
					} else if (result.equals("13002")) {
						tijiao_text.setText("提交的申请单号不存");
						ti_jiao_image
								.setImageResource(R.drawable.icon_tijiaoshibai);
					} else if (result.equals("12001")) {
						tijiao_text.setText("该申请已经提交");
						ti_jiao_image
								.setImageResource(R.drawable.icon_tijiaoshibai);
					} else {
						tijiao_text.setText("提交失败");
						ti_jiao_image
								.setImageResource(R.drawable.icon_tijiaoshibai);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// A request that fails shows the failure text and icon, as a refused submission does.
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			tijiao_text.setText("提交失败");
			ti_jiao_image.setImageResource(R.drawable.icon_tijiaoshibai);
		}
	};

	@Override
	public void onClick(View v) {
		// The lend button opens MyBorrowActivity without finishing, so pressing back returns here.
		// Both back controls open MainActivity2 and close this page.
		switch (v.getId()) {
		case R.id.ti_jiao_lend_button:
			Intent intent = new Intent(this, MyBorrowActivity.class);
			startActivity(intent);
			break;
			case R.id.all_back:
			case R.id.total_back:
				Intent intent2 = new Intent(TijiaochenggongActivity.this,
						MainActivity2.class);
				startActivity(intent2);
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
