/*
 * Help screen that shows two strings passed in the starting Intent: "getHelp" as text prefixed
 * with "3:", and "getLoginUrl" as a tappable label. Tapping the label opens the URL with
 * ACTION_VIEW in whichever app handles it, and the back controls finish the screen. onCreate reads
 * the extras before initview because initview writes them into the views.
 */
package com.melnetro.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.utils.BaseView;

public class ShebaohelpActivity extends BaseActivity implements View.OnClickListener{

	private ImageView all_back;
	private TextView title_text,she_bao_help_logo,she_bao_help;
	private RelativeLayout total_back, base_titleBar;
	private RequestQueue requen;
	/**
	 * These empty defaults are replaced in onCreate by the extras, which may be null.
	 */
	private String getLoginUrl = "";
	private String getHelp = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_search_shebao_help);
	requen = BaseApplication.requestQueue;
	// Either extra may be absent and so null: the help line then reads "3:null", and the link
	// label shows no text.
	getLoginUrl = getIntent().getStringExtra("getLoginUrl");
	getHelp = getIntent().getStringExtra("getHelp");
	initview();
	setlistener();
	}
	
	private void initview() {
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.total_back);
		she_bao_help=(TextView) BaseView.getEndView(this).getView(R.id.she_bao_help);
		she_bao_help_logo=(TextView) BaseView.getEndView(this).getView(R.id.she_bao_help_logo);
		base_titleBar = (RelativeLayout) BaseView.getEndView(this).getView(
				R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(this).getView(
				R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		
		title_text.setText("帮助文档");
		
		she_bao_help.setText("3:"+getHelp);
		she_bao_help_logo.setText(getLoginUrl);
		she_bao_help_logo.setOnClickListener(this);
	}
	
	private void setlistener() {
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
	}

	/**
	 * Only the link label and the two back controls have cases; taps on any other view with this
	 * listener do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.she_bao_help_logo:
			// The link opens only when the URL is non-empty. Parsing does not check it, and a
			// scheme that no app handles leaves the tap without effect, as an empty URL does.
			if (!TextUtils.isEmpty(getLoginUrl) & (getLoginUrl != null)) {
				Uri uri = Uri.parse(getLoginUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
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

	/**
	 * Results from activities started for a result are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
}
