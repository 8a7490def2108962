/*
 * Opens the system camera so it saves a photo into AppData.UserImageFile under the file name
 * passed in the name extra. It then reports only success or cancellation to its caller and closes.
 */
package com.evrelin.client.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;

import java.io.File;

/**
 * 拍照，照片存入 AppData.UserImageFile/name
 */
public class CameraActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: on the first launch, BaseActivity sets
		// AppData.UserImageFile, which the output path below needs.
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file, so no image data comes
		// back. A missing name extra makes the File constructor throw.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(AppData.UserImageFile, getIntent().getStringExtra("name"))));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The returned Intent is empty; the caller finds the photo at the file name it passed
			// in.
			setResult(RESULT_OK, new Intent());
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
