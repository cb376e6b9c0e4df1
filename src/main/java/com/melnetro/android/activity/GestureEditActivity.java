/*
 * Sets a new gesture password in two draws. The first draw is kept as text and the second must
 * match it. Only then is the pattern saved through the application's LockPatternUtils,
 * SettingActivity is sent message 1, RESULT_OK is set and the screen closes. A mismatch starts
 * over from the first draw.
 */
package com.melnetro.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.utils.LockPatternUtils;
import com.melnetro.android.view.LockPatternView;

import java.util.List;

/**
 * 设置手势密码：画两次，一致则保存并开启，通知设置页（消息 1）后关闭。
 */
public class GestureEditActivity extends BaseActivity implements View.OnClickListener,
		LockPatternView.OnPatternListener {

	private ImageView all_back;
	private RelativeLayout total_back;
	private TextView title_text;
	private TextView gesture_edit_text;
	private LockPatternView gesture_edit_lock;
	/** 第一次画的图案，null 表示还没画 */
	private String firstPattern = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		initview();
	}

	private void initview() {
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		gesture_edit_text = (TextView) BaseView.getEndView(this).getView(R.id.gesture_edit_text);
		gesture_edit_lock = (LockPatternView) BaseView.getEndView(this).getView(R.id.gesture_edit_lock);
		title_text.setText("设置手势密码");
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
		gesture_edit_lock.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		// The drawn pattern is cleared from the view before handling, so every branch leaves the
		// grid empty for the next draw.
		gesture_edit_lock.clearPattern();
		// Both draws go through patternToString, so the match below compares their text forms with
		// equals.
		String drawn = LockPatternUtils.patternToString(pattern);
		if (firstPattern == null) {
			firstPattern = drawn;
			gesture_edit_text.setText("请再次绘制手势密码");
		} else if (firstPattern.equals(drawn)) {
			((BaseApplication) getApplication()).getLockPatternUtils().saveLockPattern(pattern);
			ToastManager.showShort(fa, "设置手势密码成功");
			// Message 1 goes to SettingActivity and RESULT_OK to whichever screen started this one
			// for a result, both before finish.
			SettingActivity.sendhandlerMessage(1);
			setResult(RESULT_OK);
			finish();
		} else {
			// 两次不一致，从头再画
			firstPattern = null;
			gesture_edit_text.setText("两次绘制不一致，请重新绘制");
			ToastManager.showShort(fa, "两次绘制不一致，请重新绘制");
		}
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
