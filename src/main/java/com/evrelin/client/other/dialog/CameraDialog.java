/*
 * Bottom dialog offering take photo, choose from gallery and cancel. All three rows share the
 * caller's listener, which tells them apart by view id. Nothing here dismisses the dialog on a
 * click, so it stays open unless the listener closes it.
 */
package com.evrelin.client.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.example.kumi.R;

/**
 * 头像：拍照 / 从相册选择 / 取消，点击交给调用者
 */
public class CameraDialog extends Dialog {
	public CameraDialog(Activity activity, View.OnClickListener listener) {
		super(activity, R.style.AcDialog);
		setContentView(R.layout.dialog_camera);
		findViewById(R.id.dialog_camera_taking_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_select_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_cancle).setOnClickListener(listener);
		setCanceledOnTouchOutside(true);
		// Pinned to the bottom edge and stretched to full width; touching outside cancels it.
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}
}
