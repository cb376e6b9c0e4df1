/*
 * Draws a 3x3 grid of circles and records, in order, the cells a finger passes over, each at most
 * once. Touch events fill pattern, and onDraw joins the chosen cells with lines and colours them.
 * Lifting the finger hands a copy to the listener, and the drawing stays until clearPattern or the
 * next touch-down.
 */
package com.melnetro.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的 3x3 九宫格：手指划过的格子依次连起来，抬起时把格子序号（0-8，逐行）交给界面。
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(List<Integer> pattern);
	}

	private List<Integer> pattern = new ArrayList<Integer>();
	private OnPatternListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		invalidate();
	}

	private float cellX(int cell) {
		// Centres sit in the middle of each third: on a view 300 wide, cell 4 is at x = 100 × 1.5
		// = 150.
		return getWidth() / 3f * (cell % 3 + 0.5f);
	}

	private float cellY(int cell) {
		return getHeight() / 3f * (cell / 3 + 0.5f);
	}

	private float radius() {
		// The radius is a ninth of the shorter side, so a 300×300 view gives about 33.3.
		return Math.min(getWidth(), getHeight()) / 9f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.parseColor("#f38d32"));
		for (int i = 1; i < pattern.size(); i++) {
			int a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(cellX(a), cellY(a), cellX(b), cellY(b), paint);
		}
		for (int cell = 0; cell < 9; cell++) {
			paint.setColor(pattern.contains(cell) ? Color.parseColor("#f38d32") : Color.parseColor("#cccccc"));
			canvas.drawCircle(cellX(cell), cellY(cell), radius(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
		// DOWN falls through to MOVE, so the touch-down point can select a cell as well.
		case MotionEvent.ACTION_MOVE:
			// 落在某个点的圆内即选中该点
			for (int cell = 0; cell < 9; cell++) {
				float dx = event.getX() - cellX(cell), dy = event.getY() - cellY(cell);
				// The hit test compares squared distances and accepts up to radius × √2, a little
				// beyond the drawn circle.
				if (!pattern.contains(cell) && dx * dx + dy * dy <= radius() * radius() * 2) {
					pattern.add(cell);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null && !pattern.isEmpty()) {
				// A copy is passed so the listener's list survives the next touch-down clearing
				// this one.
				listener.onPatternDetected(new ArrayList<Integer>(pattern));
			}
			break;
		}
		return true;
	}
}
