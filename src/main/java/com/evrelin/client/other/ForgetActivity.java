/*
 * Runs the first step of password recovery: it sends a verification code to the entered phone or
 * email, then submits that code for checking, both through ForgetController. Each request carries
 * a timestamp in seconds and an MD5 signature of the path, the timestamp and the key. After a
 * successful send, a background thread counts i from 1 to 60 and posts to the handler every
 * second, which shows the remaining seconds and re-enables sending at the end. When the check
 * succeeds, ResetPasswordActivity opens with the code and this screen finishes.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.ForgetController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private EditText et_phone, et_code;
	private TextView tv_send, tv_call;
	private Button btn_next;
	private ForgetController controller;
	/**
	 * Elapsed-second counter shared by the countdown thread and the handler. Any value of 60 or
	 * more makes the handler restore the send button.
	 */
	private int i = 1;
	private String phone, code;
	/** 验证码倒计时显示 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// For example, i = 15 shows 45 seconds. The tick where i = 60 takes the else branch
			// and enables sending again.
			if (i < 60) {
				tv_send.setText((60 - i) + "秒后重新发送");
				tv_send.setTextColor(0xFFACACAC);
			} else {
				tv_send.setText("发送验证码");
				tv_send.setEnabled(true);
				tv_send.setTextColor(0xFF0FC4CB);
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		init();
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_send = (TextView) findViewById(R.id.tv_send);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_call = (TextView)findViewById(R.id.tv_call);
		iv_back.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: finishAnim(this);break;
		case R.id.tv_send:
			String phone = et_phone.getText().toString();
			if (!StrUtil.isEmpty(phone)) {
				// Sending stays disabled until sendError re-enables it or the countdown ends.
				tv_send.setEnabled(false);
				if (controller == null) controller = new ForgetController(this);
				Map<String, String> map = new HashMap<String, String>();
				String _t_ = System.currentTimeMillis() / 1000 + "";
				String _s_ = "/users.php:" + _t_ + ":YOUR_SIGN_KEY";
				map.put("_t_", _t_);
				map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
				map.put("act", "5");
				map.put("tel", phone);
				controller.sendCode(map);
			} else {
				showToast("请输入手机号或者邮箱");
			}
			break;
		case R.id.btn_next: //下一步
			this.phone = et_phone.getText().toString();
			code = et_code.getText().toString();
			if (StrUtil.isEmpty(this.phone)) showToast("请输入手机号或者邮箱"); 
			else if (StrUtil.isEmpty(code)) showToast("请输入验证码");
			else {
				btn_next.setEnabled(false);
				Map<String, String> map = new HashMap<String, String>();
				String _t_ = System.currentTimeMillis() / 1000 + "";
				// Unlike the send request, this signature also has AppData.uid appended after the
				// key.
				String _s_ = "/users.php:" + _t_ + ":YOUR_SIGN_KEY" + AppData.uid;
				map.put("_t_", _t_);
				map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
				map.put("act", "3");
				map.put("tel", this.phone);
				map.put("code", code);
				if (controller == null) controller = new ForgetController(this);
				controller.next(map);
			}
			break;
		default:break;
		}
	}

	private void changeTxt() {
		i = 1;
		new Thread() {
			public void run() {
				// The loop posts one tick about every second for i = 1 through 60, and it ends
				// early as soon as i is pushed past 60.
				while (i <= 60) {
					if (handler != null) handler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i++;
				}
			};
		}.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishAnim(this);
	}

	@Override
	protected void onPause() {
		// 99 is past the loop bound, so a running countdown thread stops at its next check.
		i = 99;
		// 倒计时结束，发送按钮恢复可用
		handler.sendEmptyMessage(0);
		super.onPause();
	}

	public void sendError() {
		tv_send.setEnabled(true);
	}

	public void sendSuccess() {
		changeTxt();
	}

	public void nextSuccess() {
		Bundle bundle = new Bundle();
		// The verified code is passed on in the bundle so that ResetPasswordActivity can use it.
		bundle.putString("code", code);//验证码
		intent(ResetPasswordActivity.class, bundle);
		finish();
		btn_next.setEnabled(true);
	}
	
	public void nextError(){
		btn_next.setEnabled(true);
	}

}
