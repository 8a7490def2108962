/*
 * Focuses a view and asks the input method manager to show the soft keyboard for it.
 */
package com.evrelin.client.uitl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemTool {

	/** 让控件获得焦点并弹出软键盘 */
	public static void showSoftInput(Activity activity, View view) {
		// Focus comes first because the keyboard attaches to the focused view; SHOW_IMPLICIT marks
		// the request as not explicitly made by the user.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
