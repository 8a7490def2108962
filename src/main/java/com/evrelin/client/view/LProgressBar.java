/*
 * Spinner progress bar with only the XML constructor; all drawing and behaviour come from
 * ProgressBar.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈进度条
 */
public class LProgressBar extends ProgressBar {

	public LProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
