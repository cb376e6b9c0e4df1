/*
 * Shows a web page served from DataHandler.server at /melnetro/tool.html in a WebView under a
 * title bar. onCreate runs initview, setlistener and setdate in that order. setdate looks up the
 * WebView itself, so she_bao_tool stays null until it has run, and onClick depends on it.
 * home_all_back closes the screen, while all_back steps back through the page's own history using
 * a javascript: URL.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shebao.android.R;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.utils.BaseView;

public class ShebaoToolActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private WebView she_bao_tool;
	private ImageView all_back,home_all_back;
	private RelativeLayout total_back;
	private TextView title_text;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_she_bao_tool);
		initview();
		setlistener();
		setdate();
	}

	private void initview() {
		home_all_back = (ImageView) BaseView.getEndView(this).getView(R.id.home_all_back);
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		title_text.setText("金融工具");
	}

	private void setlistener() {
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
		home_all_back.setOnClickListener(this);
	}

	private void setdate() {
		she_bao_tool = (WebView) findViewById(R.id.she_bao_tool);
		WebSettings webSettings = she_bao_tool.getSettings();
		// JavaScript is on for the tool page and for the back action in onClick; file access is
		// off, so the page cannot load local files.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		she_bao_tool.loadUrl(DataHandler.server + "/melnetro/tool.html");

		she_bao_tool.setWebChromeClient(new WebChromeClient());

		// Any certificate error cancels the load instead of proceeding, which leaves the page
		// stopped.
		she_bao_tool.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时停止加载
				handler.cancel();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_all_back:
			finish();
			break;
		case R.id.all_back:
			// On the first page history.go(-1) has nothing to go back to, so only home_all_back
			// closes the screen.
			she_bao_tool.getSettings().setJavaScriptEnabled(true);// 再次开启js脚本运行
			she_bao_tool.loadUrl("javascript: window.history.go(-1)");// 网页后退一步
			break;
		}
	}

	/**
	 * Results from activities started for a result are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

}
