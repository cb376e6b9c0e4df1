/*
 * Shows the loan agreement screen from the activity_loan_protocol layout under the title 借款协议. Its
 * only behavior is that the back icon and its surrounding layout both close the screen.
 */
package com.melnetro.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shebao.android.R;
import com.melnetro.android.utils.BaseView;

/**
 * 借款协议
 */
public class LoanProtocolActivity extends BaseActivity implements View.OnClickListener {

	private ImageView all_back;
	private RelativeLayout total_back;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_protocol);
		// The title is the only text this class sets; the rest of the screen is whatever the
		// layout holds.
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		title_text.setText("借款协议");
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.total_back:
		case R.id.all_back:
			finish();
			break;
		}
	}
}
