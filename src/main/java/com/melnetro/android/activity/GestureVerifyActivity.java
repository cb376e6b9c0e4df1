/*
 * Gates entry with the saved gesture: each finished draw is checked by the application's
 * LockPatternUtils. A match opens MainActivity2 and closes this screen, while a miss only shows an
 * error so the user can draw again. Backing out closes the screen without opening MainActivity2.
 */
package com.melnetro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.manager.ToastManager;
import com.melnetro.android.utils.BaseView;
import com.melnetro.android.view.LockPatternView;

import java.util.List;

/**
 * 启动时验证手势密码：画对进入主界面，画错提示后可重画。
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener,
		LockPatternView.OnPatternListener {

	private ImageView all_back;
	private RelativeLayout total_back;
	private TextView title_text;
	private TextView gesture_verify_text;
	private LockPatternView gesture_verify_lock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		initview();
	}

	private void initview() {
		title_text = (TextView) BaseView.getEndView(this).getView(R.id.title_text);
		all_back = (ImageView) BaseView.getEndView(this).getView(R.id.all_back);
		total_back = (RelativeLayout) BaseView.getEndView(this).getView(R.id.total_back);
		gesture_verify_text = (TextView) BaseView.getEndView(this).getView(R.id.gesture_verify_text);
		gesture_verify_lock = (LockPatternView) BaseView.getEndView(this).getView(R.id.gesture_verify_lock);
		title_text.setText("验证手势密码");
		all_back.setOnClickListener(this);
		total_back.setOnClickListener(this);
		gesture_verify_lock.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		// Clearing first means the grid is empty again whether the draw passes or fails.
		gesture_verify_lock.clearPattern();
		if (((BaseApplication) getApplication()).getLockPatternUtils().checkPattern(pattern)) {
			Intent intent = new Intent(GestureVerifyActivity.this, MainActivity2.class);
			startActivity(intent);
			// finish after startActivity takes this check off the back stack, so back from the
			// main screen does not return here.
			finish();
		} else {
			// No count of failed attempts is kept; each miss only updates the hint text and shows
			// a toast.
			gesture_verify_text.setText("手势密码错误，请重新绘制");
			ToastManager.showShort(fa, "手势密码错误，请重新绘制");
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
