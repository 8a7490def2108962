/*
 * Sets a new password using the verification code passed in from the previous step. onClick checks
 * the typed password, then posts a signed, encrypted request through ActionController with
 * UserManager as the service. The complete button stays disabled while that request is
 * outstanding. Every failure callback enables it again, and success closes the screen.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.manager.UserManager;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.Map;

/**
 * 找回密码第二步：凭验证码设置新密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_new_password;
	private Button btn_complete;
	/**
	 * Read from intent extra "code" in onCreate and sent unchanged as the "code" form field.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		code = getIntent().getExtras().getString("code");
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		btn_complete = (Button) findViewById(R.id.btn_complete);
		findViewById(R.id.iv_back).setOnClickListener(this);
		btn_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finishAnim(this);
			return;
		}
		String password = et_new_password.getText().toString();
		// isEmpty trims first, so an all-space entry gets the empty-password toast. The length
		// check counts the untrimmed text: 5 or 21 characters fail, while 6 and 20 pass.
		if (StrUtil.isEmpty(password)) showToast("请输入新密码");
		else if (password.length() < 6 || password.length() > 20) showToast("请输入6-20位的密码");
		else {
			// Disabled before posting so repeated taps cannot send duplicate resets; only the
			// failure callbacks below enable it again.
			btn_complete.setEnabled(false);
			// With an empty uid, signParams returns a map holding only _t_ and _s_; the form
			// fields are added to that same map.
			Map<String, String> map = UtilMD5Encryption.signParams("/users.php:", "");
			map.put("act", "4");
			map.put("code", code);
			// The password is sent AES-encrypted and Base64-encoded, never as typed.
			map.put("password", AESPlus.encrypt(password));
			ActionController.postDate(this, UserManager.class, map, new BaseResultListener(this) {
				@Override
				public void onSuccess(Object result) {
					showToast("密码重置成功");
					finishAnim(ResetPasswordActivity.this);
				}

				@Override
				public void onFailure(String result) {
					super.onFailure(result);
					btn_complete.setEnabled(true);
				}

				@Override
				public void onServerError(String msg) {
					super.onServerError(msg);
					btn_complete.setEnabled(true);
				}

				@Override
				public void onNetError() {
					super.onNetError();
					btn_complete.setEnabled(true);
				}

				@Override
				public void onUrlError() {
					super.onUrlError();
					btn_complete.setEnabled(true);
				}

				@Override
				public void onConnectionError() {
					super.onConnectionError();
					btn_complete.setEnabled(true);
				}
			});
		}
	}
}
