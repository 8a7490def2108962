package com.evrelin.client.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrelin.client.TestSupport;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

	static LoginActivity start(int action) {
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("action", action)).setup().get();
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static LoginActivity logIn(int action, String account, String password) {
		LoginActivity a = start(action);
		set(a, R.id.activity_login_username, account);
		set(a, R.id.activity_login_password, password);
		a.findViewById(R.id.activity_login_btn).performClick();
		return a;
	}

	static UtilSPutil sp() {
		return UtilSPutil.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void emptyFieldsAreRefusedAndClearEmptiesTheAccount() {
		LoginActivity a = start(0);
		View clear = a.findViewById(R.id.clear_tv), login = a.findViewById(R.id.activity_login_btn);
		set(a, R.id.activity_login_username, "mama@example.com");
		login.performClick();
		assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.activity_login_password).isFocused());
		clear.performClick();
		assertEquals("", ((EditText) a.findViewById(R.id.activity_login_username)).getText().toString());
		set(a, R.id.activity_login_password, "123456");
		login.performClick();
		assertEquals("请输入邮箱或手机号！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.activity_login_username).isFocused());
	}

	@Test
	public void rightPasswordSignsInOpensHomeAndUploadsCollect() {
		sp().setString("collect", "3");
		LoginActivity a = logIn(0, "mama@example.com", "123456");
		waitFor(a::isFinishing);
		assertEquals("1", AppData.uid);
		assertEquals("1", sp().getString("uid"));
		assertEquals("小米妈妈", AppData.vo.getName());
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> sp().getString("collect").isEmpty());
		ListView list = Robolectric.buildActivity(CollectActivity.class).setup().get().findViewById(R.id.collect_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void wrongPasswordShowsMessageThenRetryWithoutHome() {
		LoginActivity a = logIn(1, "13800000001", "654321");
		View login = a.findViewById(R.id.activity_login_btn);
		assertFalse(login.isEnabled());
		waitForToast("账号或密码错误");
		assertTrue(login.isEnabled());
		assertFalse(a.isFinishing());
		assertEquals("", sp().getString("uid"));
		set(a, R.id.activity_login_password, "123456");
		login.performClick();
		waitFor(a::isFinishing);
		assertEquals("1", AppData.uid);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void partnerAppAbsentOrCancelledEnablesButtonsAgain() {
		LoginActivity a = start(0);
		View sina = a.findViewById(R.id.activity_login_sina), qq = a.findViewById(R.id.activity_login_qq);
		sina.performClick();
		assertEquals("未安装微博客户端", ShadowToast.getTextOfLatestToast());
		qq.performClick();
		waitForToast("未安装QQ");
		assertTrue(sina.isEnabled() && qq.isEnabled());
		install("com.sina.weibo", "com.tencent.mobileqq");
		for (View b : new View[] {sina, qq}) {
			b.performClick();
			assertFalse(b.isEnabled());
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
			assertTrue(b.isEnabled());
		}
	}

	@Test
	public void partnerAnswersLogInByOpenidAndType() {
		install("com.sina.weibo", "com.tencent.mobileqq");
		Intent weibo = new Intent().putExtra("uid", "u7").putExtra("userName", "微博妈妈");
		String first = partner(R.id.activity_login_sina, weibo);
		assertEquals("微博妈妈", AppData.vo.getName());
		assertNotEquals("1", first);
		assertEquals(first, partner(R.id.activity_login_sina, weibo));
		String qq = partner(R.id.activity_login_qq, new Intent().putExtra("openid", "u7").putExtra("access_token", "t")
				.putExtra("expires_in", "3600").putExtra("nickname", "QQ妈妈").putExtra("gender", "女")
				.putExtra("figureurl_qq_2", "http://q/1.jpg"));
		assertNotEquals(first, qq);
		assertEquals("QQ妈妈", AppData.vo.getName());
	}

	private static void install(String... packages) {
		for (String p : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = p;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	private static String partner(int button, Intent answer) {
		LoginActivity a = start(1);
		a.findViewById(button).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, answer);
		waitFor(a::isFinishing);
		return AppData.uid;
	}

	@Test
	public void storedUidLoadsProfileAndCachesItAtStart() throws Exception {
		signIn("1");
		Robolectric.buildActivity(HomeActivity.class).setup();
		File cache = new File(AppData.filePath + "/login.php1");
		waitFor(cache::exists);
		assertEquals("小米妈妈", AppData.vo.getName());
		assertEquals("1", sp().getString("uid"));
		assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("小米妈妈"));
	}
}
