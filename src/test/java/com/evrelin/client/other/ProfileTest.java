package com.evrelin.client.other;

import static backend.BackendServer.lastCode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.*;
import com.evrelin.client.TestSupport;
import com.evrelin.client.common.constant.AppData;
import com.example.kumi.R;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {
	Activity a;

	void go(Class<? extends Activity> c, Intent i) {
		a = Robolectric.buildActivity(c, i).setup().get();
	}

	void info(String uid) {
		signIn(uid);
		AppData.vo = null;
		AppData.filePath = null;
		go(InfoActivity.class, null);
		if (uid.equals("1")) waitFor(() -> AppData.vo != null);
	}

	TextView v(int id) {
		return (TextView) a.findViewById(id);
	}

	String t(int... ids) {
		String s = "";
		for (int id : ids) s += v(id).getText();
		return s;
	}

	String click(int field, String s, int id) {
		if (field != 0) v(field).setText(s);
		ShadowToast.reset();
		if (id != 0) v(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	void pick(int row, int item) {
		v(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof DatePickerDialog) {
			((DatePickerDialog) d).updateDate(2000 + item, 0, 2);
			((DatePickerDialog) d).onClick(d, Dialog.BUTTON_POSITIVE);
		} else shadowOf((AlertDialog) d).clickOnItem(item);
		assertFalse(v(row).isEnabled());
		waitFor(() -> v(row).isEnabled());
	}

	int[] ROWS = {R.id.tv_sex, R.id.tv_birthday, R.id.tv_bb_sex, R.id.tv_bb_birthday};

	@Test
	public void profileRowsSaveAndReload() {
		info("1");
		assertEquals("小米妈妈女1988-05-12男2016-09-0113800000001", t(R.id.tv_name, ROWS[0], ROWS[1], ROWS[2], ROWS[3], R.id.tv_phone));
		for (int i = 0; i < 4; i++) pick(ROWS[i], i % 2 == 0 ? i / 2 : i);
		assertEquals("男2001-01-02女2003-01-02", t(ROWS));
		info("1");
		assertEquals("男2001-01-02女2003-01-02", t(ROWS));
		info("9");
		waitForToast("用户不存在");
		ShadowToast.reset();
		pick(ROWS[0], 0);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nickname() throws Exception {
		info("1");
		Activity info = a;
		v(R.id.tv_name).performClick();
		Intent i = next();
		go(ModifyNameActivity.class, i);
		assertEquals("小米妈妈", t(R.id.et_name));
		assertEquals("请输入昵称", click(R.id.et_name, " ", R.id.tv_save));
		assertEquals("输入的昵称过长", click(R.id.et_name, "一二三四五六七八九a", R.id.tv_save));
		String n = "一二三四五六七八九";
		click(R.id.et_name, n, R.id.tv_save);
		waitFor(a::isFinishing);
		assertEquals(n, AppData.vo.getName());
		assertTrue(Files.readString(Paths.get(AppData.filePath, "login.php1")).contains(n));
		shadowOf(info).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		a = info;
		assertEquals(n, t(R.id.tv_name));
		info("1");
		assertEquals(n, t(R.id.tv_name));
	}

	void password(String old, String neu) {
		click(R.id.et_new_password, neu, 0);
		click(R.id.et_old_password, old, R.id.btn_complete);
	}

	@Test
	public void password() {
		String p = "abcdefghij0123456789";
		signIn("1");
		go(ModifyPasswordActivity.class, null);
		assertEquals("请输入旧密码", click(0, "", R.id.btn_complete));
		assertEquals("请输入新密码", click(R.id.et_old_password, "000000", R.id.btn_complete));
		assertEquals("请输入6-20位的密码", click(R.id.et_new_password, "12345", R.id.btn_complete));
		assertEquals("请输入6-20位的密码", click(R.id.et_new_password, p + 0, R.id.btn_complete));
		v(R.id.cb_eye).performClick();
		assertFalse(v(R.id.et_new_password).getTransformationMethod() instanceof PasswordTransformationMethod);
		password("000000", "abcdef");
		assertFalse(v(R.id.btn_complete).isEnabled());
		waitForToast("原密码错误");
		assertTrue(v(R.id.btn_complete).isEnabled());
		password("123456", p);
		waitFor(a::isFinishing);
		go(ModifyPasswordActivity.class, null);
		password(p, "123456");
		waitFor(a::isFinishing);
	}

	void code(String tel, int btn) {
		click(0, "", R.id.tv_send);
		assertFalse(v(R.id.tv_send).isEnabled());
		waitFor(() -> lastCode(tel) != null);
		click(R.id.et_code, "x", btn);
		waitForToast("验证码错误");
		assertTrue(v(btn).isEnabled());
		click(R.id.et_code, lastCode(tel), btn);
		waitFor(a::isFinishing);
	}

	@Test
	public void phone() {
		info("1");
		v(R.id.tv_phone).performClick();
		go(ReplacePhoneActivity.class, next());
		code("13800000001", R.id.btn_next);
		go(BindingPhoneActivity.class, next());
		click(R.id.et_phone, "13900000002", 0);
		code("13900000002", R.id.btn_binding);
		info("1");
		assertEquals("13900000002", t(R.id.tv_phone));
		AppData.vo.setTel("");
		v(R.id.tv_phone).performClick();
		assertEquals(BindingPhoneActivity.class.getName(), next().getComponent().getClassName());
	}
}
