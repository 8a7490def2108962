package com.evrelin.client.other;

import static com.evrelin.client.other.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.evrelin.client.TestSupport;
import com.evrelin.client.common.constant.AppData;
import com.example.kumi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndForgetTest extends TestSupport {

	static <T extends android.app.Activity> T next(android.app.Activity a, Class<T> c) {
		return Robolectric.buildActivity(c, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	static void sendCode(android.app.Activity a, String tel) {
		set(a, R.id.et_phone, tel);
		TextView send = a.findViewById(R.id.tv_send);
		send.performClick();
		waitFor(() -> send.getText().toString().equals("59秒后重新发送") && !send.isEnabled());
	}

	@Test
	public void registerSignsInAndTheAccountLogsInLater() {
		LoginActivity l = start(1);
		l.findViewById(R.id.activity_login_registered).performClick();
		RegisterActivity a = next(l, RegisterActivity.class);
		sendCode(a, "13900000002");
		set(a, R.id.et_code, "x");
		set(a, R.id.et_password, "abcdef");
		View btn = a.findViewById(R.id.btn_register);
		btn.performClick();
		waitForToast("验证码错误");
		assertTrue(btn.isEnabled());
		sp().setString("collect", "3");
		set(a, R.id.et_code, BackendServer.lastCode("13900000002"));
		btn.performClick();
		waitFor(a::isFinishing);
		String uid = AppData.uid;
		assertEquals(uid, sp().getString("uid"));
		assertEquals(uid, AppData.vo.getUid());
		assertNotNull(shadowOf(a).getNextStartedActivity());
		waitFor(() -> sp().getString("collect").isEmpty());
		AppData.uid = null;
		l = logIn(1, "13900000002", "abcdef");
		waitFor(l::isFinishing);
		assertEquals(uid, AppData.uid);
	}

	@Test
	public void sendCodeServerErrorEnablesItAgain() throws Exception {
		throughServer(x -> x.sendResponseHeaders(500, -1), () -> {
			RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			set(a, R.id.et_phone, "13900000002");
			View send = a.findViewById(R.id.tv_send);
			send.performClick();
			assertFalse(send.isEnabled());
			waitFor(send::isEnabled);
		});
	}

	@Test
	public void forgetChecksCodeAndTheResetPasswordLogsIn() {
		ActivityController<ForgetActivity> c = Robolectric.buildActivity(ForgetActivity.class).setup();
		ForgetActivity a = c.get();
		View btn = a.findViewById(R.id.btn_next);
		a.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入手机号或者邮箱", getTextOfLatestToast());
		set(a, R.id.et_phone, "13800000001");
		btn.performClick();
		assertEquals("请输入验证码", getTextOfLatestToast());
		sendCode(a, "13800000001");
		// leaving the screen ends the countdown
		c.pause().resume();
		TextView send = a.findViewById(R.id.tv_send);
		waitFor(() -> send.isEnabled() && send.getText().toString().equals("发送验证码"));
		set(a, R.id.et_code, "x");
		btn.performClick();
		assertFalse(btn.isEnabled());
		waitForToast("验证码错误");
		assertTrue(btn.isEnabled());
		set(a, R.id.et_code, BackendServer.lastCode("13800000001"));
		btn.performClick();
		waitFor(a::isFinishing);
		ResetPasswordActivity r = next(a, ResetPasswordActivity.class);
		set(r, R.id.et_new_password, "654321");
		r.findViewById(R.id.btn_complete).performClick();
		waitFor(r::isFinishing);
		LoginActivity l = logIn(1, "13800000001", "654321");
		waitFor(l::isFinishing);
		assertEquals("1", AppData.uid);
	}
}
