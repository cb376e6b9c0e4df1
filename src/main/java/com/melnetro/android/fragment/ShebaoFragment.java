/*
 * Shows the tool page served from DataHandler.server inside a WebView under a fixed title bar.
 * onCreateView inflates the layout, finds and wires the views in initview, then configures and
 * loads the page in setdate. The back arrow steps the page's own history instead of closing a
 * screen, since the fragment is a tab.
 */
package com.melnetro.android.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.shebao.android.R;
import com.melnetro.android.engine.DataHandler;

/**
 * 社保 tab：金融工具页（与 ShebaoToolActivity 同一页面）放在 WebView 里。
 */
public class ShebaoFragment extends BaseFragment implements View.OnClickListener {

	private WebView shebao_web;
	private ImageView all_back, home_all_back;
	private TextView title_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shebao, container, false);
		initview(view);
		setdate();
		return view;
	}

	private void initview(View v) {
		title_text = (TextView) v.findViewById(R.id.title_text);
		all_back = (ImageView) v.findViewById(R.id.all_back);
		home_all_back = (ImageView) v.findViewById(R.id.home_all_back);
		shebao_web = (WebView) v.findViewById(R.id.shebao_web);
		title_text.setText("社保");
		// 这是一个 tab，没有界面可关
		home_all_back.setVisibility(View.GONE);
		// Only all_back is given this listener, so onClick needs just the one case.
		all_back.setOnClickListener(this);
	}

	private void setdate() {
		WebSettings webSettings = shebao_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// File access is off, so the page cannot open local files through file URLs.
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		shebao_web.loadUrl(DataHandler.server + "/melnetro/tool.html");
		shebao_web.setWebChromeClient(new WebChromeClient());
		shebao_web.setWebViewClient(new WebViewClient() {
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
		// The javascript: URL runs history.go(-1) inside the page; on the first page of the
		// history it does nothing.
		case R.id.all_back:
			// 网页后退一步
			shebao_web.loadUrl("javascript: window.history.go(-1)");
			break;
		}
	}
}
