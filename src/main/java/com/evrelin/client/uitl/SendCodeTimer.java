/*
 * Counts down sixty seconds after a code is sent, writing the remaining seconds into tv_send each
 * second. The timer never disables tv_send itself; onFinish restores the label and enables it.
 */
package com.evrelin.client.uitl;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时（同 ForgetActivity）：60秒后才能重新发送
 */
public class SendCodeTimer extends CountDownTimer {
	private TextView tv_send;

	public SendCodeTimer(TextView tv_send) {
		super(60000, 1000);
		this.tv_send = tv_send;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Subtracting 1 first keeps the display below 60: a tick at 60000 ms shows 59, and one at
		// 1000 ms shows 0.
		tv_send.setText((millisUntilFinished - 1) / 1000 + "秒后重新发送");
		tv_send.setTextColor(0xFFACACAC);
	}

	@Override
	public void onFinish() {
		tv_send.setText("发送验证码");
		tv_send.setEnabled(true);
		tv_send.setTextColor(0xFF0FC4CB);
	}

	/** 停止倒计时，发送按钮恢复可用 */
	public void stop() {
		// CountDownTimer.cancel does not call onFinish, so onFinish is called directly to restore
		// the button.
		cancel();
		onFinish();
	}
}
