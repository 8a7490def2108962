/*
 * First step of changing the bound phone. An SMS code is sent to the current number from the "tel"
 * extra, and a correct code opens BindingPhoneActivity for the new number. Requests are signed for
 * "/users.php:" with AppData.uid and go through ReplacePhoneController. The controller is given
 * this activity, whose sendError, nextSuccess and nextError handle the outcomes.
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
import com.evrelin.client.other.controller.ReplacePhoneController;
import com.evrelin.client.uitl.SendCodeTimer;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.Map;

/**
 * 更换手机号第一步：验证当前手机号，通过后绑定新手机号
 */
public class ReplacePhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_code;
	private TextView tv_send;
	private Button btn_next;
	private ReplacePhoneController controller;
	private String tel;
	private SendCodeTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_phone);
		// The caller must pass a Bundle with "tel", as InfoActivity does; the number stays fixed
		// for the life of the screen.
		tel = getIntent().getExtras().getString("tel");
		((TextView) findViewById(R.id.tv_phone)).setText(tel);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_send = (TextView) findViewById(R.id.tv_send);
		timer = new SendCodeTimer(tv_send);
		btn_next = (Button) findViewById(R.id.btn_next);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_send.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		controller = new ReplacePhoneController(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map;
		switch (v.getId()) {
		case R.id.iv_back: finishAnim(this);break;
		case R.id.tv_send:
			// No input is needed: the code always goes to the stored number, and the countdown
			// starts without waiting for a reply.
			tv_send.setEnabled(false);
			map = UtilMD5Encryption.signParams("/users.php:", AppData.uid);
			map.put("act", "5");
			map.put("tel", tel);
			controller.sendCode(map);
			timer.start();
			break;
		case R.id.btn_next:
			String code = et_code.getText().toString();
			if (StrUtil.isEmpty(code)) showToast("请输入验证码");
			else {
				// Stays disabled until nextError re-enables it or nextSuccess closes the screen.
				btn_next.setEnabled(false);
				map = UtilMD5Encryption.signParams("/users.php:", AppData.uid);
				map.put("act", "3");
				map.put("tel", tel);
				map.put("code", code);
				controller.next(map);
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

	public void nextSuccess() {
		intent(BindingPhoneActivity.class);
		// Finishing here means back from the binding screen returns to the screen that opened this
		// one.
		finish();
	}

	public void nextError() {
		btn_next.setEnabled(true);
	}
}
