/*
 * Binds a phone number to the signed-in user with an SMS code, and also serves as the last step of
 * changing the number. Both requests are signed with signParams for "/users.php:" and AppData.uid
 * and sent through BindingPhoneController. The controller is given this activity, whose sendError,
 * bindingSuccess and bindingError handle the outcomes.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.BindingPhoneController;
import com.evrelin.client.uitl.SendCodeTimer;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.Map;

/**
 * 绑定手机号（也是更换手机号的第二步）
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_phone, et_code;
	private TextView tv_send;
	private Button btn_binding;
	private BindingPhoneController controller;
	/**
	 * Captured when the bind request is sent, so bindingSuccess stores the submitted number even
	 * if the field changes meanwhile.
	 */
	private String phone;
	private SendCodeTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_send = (TextView) findViewById(R.id.tv_send);
		timer = new SendCodeTimer(tv_send);
		btn_binding = (Button) findViewById(R.id.btn_binding);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_send.setOnClickListener(this);
		btn_binding.setOnClickListener(this);
		controller = new BindingPhoneController(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: finishAnim(this);break;
		case R.id.tv_send:
			String tel = et_phone.getText().toString();
			if (StrUtil.isEmpty(tel)) showToast("请输入手机号");
			else {
				// The send button is disabled and the countdown starts right away, before the
				// server answers.
				tv_send.setEnabled(false);
				Map<String, String> map = UtilMD5Encryption.signParams("/users.php:", AppData.uid);
				map.put("act", "5");
				map.put("tel", tel);
				controller.sendCode(map);
				timer.start();
			}
			break;
		case R.id.btn_binding:
			phone = et_phone.getText().toString();
			String code = et_code.getText().toString();
			if (StrUtil.isEmpty(phone)) showToast("请输入手机号");
			else if (StrUtil.isEmpty(code)) showToast("请输入验证码");
			else {
				// Stays disabled until bindingError re-enables it or bindingSuccess closes the
				// screen.
				btn_binding.setEnabled(false);
				Map<String, String> map = UtilMD5Encryption.signParams("/users.php:", AppData.uid);
				map.put("act", "2");
				map.put("uid", AppData.uid);
				map.put("tel", phone);
				map.put("code", code);
				controller.binding(map);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		timer.stop();
		super.onPause();
	}

	public void sendError() {
		timer.stop();
	}

	public void bindingSuccess() {
		// Updates the cached user profile held in AppData.vo with the bound number.
		AppData.vo.setTel(phone);
		showToast("绑定成功");
		finishAnim(this);
	}

	public void bindingError() {
		btn_binding.setEnabled(true);
	}
}
