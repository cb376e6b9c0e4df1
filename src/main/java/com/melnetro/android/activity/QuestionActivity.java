/*
 * Shows a full-screen page titled "常见问题" that loads the server's /app/question.html in a WebView
 * with JavaScript, file access and zoom controls enabled. Both the title bar's back icon and the
 * total_back layout close the activity. A certificate error stops the page load instead of
 * continuing.
 */
package com.melnetro.android.activity;

import android.net.http.SslError;
import android.os.Bundle;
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
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.utils.BaseView;

public class QuestionActivity extends BaseActivity implements View.OnClickListener{
	private RequestQueue requen;
	private ImageView all_back;
	private WebView my_question;
	private RelativeLayout base_titleBar;
	private TextView title_text;
	private RelativeLayout total_back;
	private WebView loan_detail;
	private String getUrl = "";
	private String title = "";
	private String loanProductId = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_question);
		requen = BaseApplication.requestQueue;
		initview();
	}
	private void initview() {
		total_back=(RelativeLayout) findViewById(R.id.total_back);
		loan_detail=(WebView) findViewById(R.id.loan_detail);
		base_titleBar=(RelativeLayout) BaseView.getEndView(this).getView(R.id.base_titleBar);
		title_text=(TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back=(ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		title_text.setText("常见问题");
		my_question=(WebView) findViewById(R.id.my_question);
		WebSettings webSettings = my_question.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// The address is built from DataHandler.server, so the page follows whichever server that
		// value points to.
		my_question.loadUrl(DataHandler.server + "/app/question.html");
		my_question.setWebChromeClient(new WebChromeClient());
		my_question.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling here aborts the load on any certificate problem instead of showing
				// the page anyway.
				handler.cancel();
			}
		});

		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
	
	}
	@Override
	public void onClick(View v) {
		// Both back controls lead to finish, and any other id falls through without action.
		int id= v.getId();
		switch (id) {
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

}
