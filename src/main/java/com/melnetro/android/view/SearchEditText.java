/*
 * Adds no behaviour to EditText; it only gives layouts a separate type to declare.
 */
package com.melnetro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 标题栏里的搜索输入框。
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
