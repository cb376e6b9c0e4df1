/*
 * Shows the first-run guide. Tapping the start button stores isFirst false in first_pref, opens
 * MainActivity2 and closes the guide so back does not return to it.
 */
package com.melnetro.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.shebao.android.R;
import com.melnetro.android.utils.BaseView;

/**
 * 首次启动的引导页：点“立即体验”后记下已引导（first_pref 的 isFirst 为 false），进入主界面。
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private Button guide_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guide_start = (Button) BaseView.getEndView(this).getView(R.id.guide_start);
		guide_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_start:
			SharedPreferences preferences = getSharedPreferences("first_pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirst", false);
			// commit writes synchronously, so the flag is stored before MainActivity2 starts, and
			// any code reading first_pref afterwards sees false.
			editor.commit();
			Intent intent = new Intent(GuideActivity.this, MainActivity2.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
