/*
 * Shows a loan product page in a WebView and records one view log for that product. onCreate reads
 * the page URL, the title and loanProductId from the Intent, then builds the title bar and
 * WebView. It registers the back handlers and finally posts the log request. The log response is
 * parsed but changes no state, and request errors are only written to the debug log under the tag
 * "sc".
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.utils.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoandetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout total_back;
	private ImageView all_back;
	private WebView loan_detail;
	private RequestQueue requen;
	private RelativeLayout base_titleBar;
	private TextView title_text;
	private String getUrl = "";
	private String title = "";
	private String loanProductId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loan_detail);
		requen = BaseApplication.requestQueue;
		getUrl = getIntent().getStringExtra("geturl");
		title = getIntent().getStringExtra("title");
		loanProductId = getIntent().getStringExtra("loanProductId");
		initview();
		setlistener();
		writelog();
	}

	/**
	 * Builds a body with logType "1" and the product id and posts it to DataHandler.logurl. The
	 * request is sent even if adding a field threw, using whatever fields were added.
	 */
	private void writelog() {
		JSONObject json = new JSONObject();
		try {

			json.put("logType", "1");
			// String concatenation turns a missing extra into the text "null" rather than omitting
			// the field.
			json.put("loanProductId", "" + loanProductId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		setRequest(DataHandler.logurl, json, writelisten);
	}

	/**
	 * Only reads "result"; neither outcome updates the screen, so a failed log does not affect the
	 * page shown.
	 */
	private Response.Listener<JSONObject> writelisten = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			try {
				String result = jobj.getString("result");
				if (result.equals("0")) {
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d("sc", error.toString());
		}
	};

	/**
	 * Every request from this screen goes onto the application-wide queue and shares errListen.
	 */
	private void setRequest(String url, JSONObject jsonObject, Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, jsonObject, listener, errListen, 0);

		requen.add(request);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The back bar and WebView come from findViewById, while the title bar parts come through
	 * BaseView.getEndView; the title bar is restyled to dark text on white with the action_back
	 * icon.
	 */
	private void initview() {
		total_back = (RelativeLayout) this.findViewById(R.id.total_back);
		loan_detail = (WebView) this.findViewById(R.id.loan_detail);

		base_titleBar = (RelativeLayout) BaseView.getEndView(LoandetailActivity.this).getView(R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(LoandetailActivity.this).getView(R.id.title_text);

		all_back = (ImageView) BaseView.getEndView(LoandetailActivity.this).getView(R.id.all_back);
		// Concatenating with "" shows "null" as the title when no title extra was passed.
		title_text.setText(""+title);
		title_text.setTextColor(Color.parseColor("#333333"));
		base_titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
		all_back.setImageResource(R.drawable.action_back);
		WebSettings webSettings = loan_detail.getSettings();
		// JavaScript and file access are enabled for every page this WebView loads, including
		// pages it navigates to.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
		// The page load starts before the Chrome and view clients are attached below.
		loan_detail.loadUrl(getUrl);
		loan_detail.setWebChromeClient(new WebChromeClient());
		loan_detail.setWebViewClient(new WebViewClient() {  
            @Override  
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
                 // Invalid certificates are rejected
                 handler.cancel();   
            }  
        }); 
	}

	private void setlistener() {
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
	}

	/**
	 * Both back views simply finish the activity; no result is returned to the caller.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		case R.id.total_back:
			this.finish();
			break;

		case R.id.all_back:
			this.finish();
			break;

		default:
			break;
		}

	}

}
