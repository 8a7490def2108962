/*
 * Registers a new account with a phone number, SMS code and password, then signs the user in.
 * Requests are signed with an empty uid, since nobody is signed in yet, and go through
 * RegisterController. The controller is given this activity, whose sendSuccess, sendError,
 * successDeal and errorDeal handle the outcomes.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.controller.RegisterController;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.SendCodeTimer;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.Map;

/**
 * 手机号注册，成功后即为登录状态
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_phone, et_code, et_password;
	private TextView tv_send;
	private Button btn_register;
	private RegisterController controller;
	private SendCodeTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_send = (TextView) findViewById(R.id.tv_send);
		timer = new SendCodeTimer(tv_send);
		btn_register = (Button) findViewById(R.id.btn_register);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_send.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		controller = new RegisterController(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including back, because both request branches need it.
		String phone = et_phone.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back: finishAnim(this);break;
		case R.id.tv_send:
			if (StrUtil.isEmpty(phone)) showToast("请输入手机号");
			else {
				// Unlike the bind and replace screens, the countdown starts only in sendSuccess,
				// after the server accepts the request; sendError re-enables the button.
				tv_send.setEnabled(false);
				Map<String, String> map = UtilMD5Encryption.signParams("/users.php:", "");
				map.put("act", "5");
				map.put("tel", phone);
				controller.sendCode(map);
			}
			break;
		case R.id.btn_register:
			String code = et_code.getText().toString();
			String pwd = et_password.getText().toString();
			if (StrUtil.isEmpty(phone)) showToast("请输入手机号");
			else if (StrUtil.isEmpty(code)) showToast("请输入验证码");
			else if (StrUtil.isEmpty(pwd)) showToast("请输入密码");
			else if (pwd.length() < 6 || pwd.length() > 20) showToast("请输入6-20位的密码");
			else {
				btn_register.setEnabled(false);
				showLoadDialog();
				Map<String, String> map = UtilMD5Encryption.signParams("/register.php:", "");
				map.put("tel", phone);
				map.put("code", code);
				// The password is encrypted with AESPlus before it is put in the request.
				map.put("password", AESPlus.encrypt(pwd));
				controller.getData(map);
			}
			break;
		}
	}

	/** 停止倒计时，发送按钮恢复可用 */
	@Override
	protected void onPause() {
		timer.stop();
		super.onPause();
	}

	public void sendSuccess() {
		timer.start();
	}

	public void sendError() {
		tv_send.setEnabled(true);
	}

	public void successDeal(LoginVO vo) {
		// AppData.uid must be set before uploadCollect, which reads it for the upload; the uid is
		// also persisted in UtilSPutil under "uid".
		AppData.vo = vo;
		UtilSPutil.getInstance(this).setString("uid", vo.getUid());
		AppData.uid = vo.getUid();
		CollectActivity.uploadCollect(currActivity);
		intent(HomeActivity.class);
		// Finishing removes registration from the back stack once home is opened.
		finish();
	}

	public void errorDeal() {
		btn_register.setEnabled(true);
		// Undoes both steps taken when the register request was sent.
		removeLoadDialog();
	}
}
