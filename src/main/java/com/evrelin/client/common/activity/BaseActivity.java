/*
 * Base for all screens. On creation it makes sure the shared ImageLoader is initialized and, once
 * per process, fills AppData's file locations and the saved uid. It then offers helpers for
 * toasts, a loading dialog built on first use, starting activities and finishing with a fade.
 */
package com.evrelin.client.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.UtilSPutil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Points at this activity itself and is set in onCreate, so listeners and inner classes can
	 * reach it.
	 */
	public BaseActivity currActivity;

	public ImageLoader imageLoader;

	private ProgressDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currActivity = this;
		// ImageLoader is a singleton shared by all screens, so only the first screen created
		// initializes it, using the application context rather than this activity.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// filePath works as a once-per-process flag. After the first screen sets it, later screens
		// skip this block, so uid is read from preferences only at that first creation.
		if (AppData.filePath == null) {
			AppData.filePath = getFilesDir().getAbsolutePath();
			AppData.UserImageFile = new File(getFilesDir(), "image");
			AppData.UserImageFile.mkdirs();
			AppData.uid = UtilSPutil.getInstance(this).getString("uid");
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is built on the first call and reused afterwards, so repeated calls do not stack
	 * dialogs.
	 */
	public void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage("加载中...");
		}
		loadDialog.show();
	}

	/**
	 * Does nothing when the dialog was never built or is already hidden.
	 */
	public void removeLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	public void intent(Class<?> cls) {
		intent(cls, null);
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	public void intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * overridePendingTransition follows finish so the fade applies to this exit.
	 */
	public void finishAnim(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
