/*
 * Tests the item details screens: collecting items signed out and signed in, and the share
 * dialog's copy, WeChat, QQ and Weibo buttons. Share clients are made to count as installed by
 * registering their package names with the shadow package manager. Intents started from background
 * work are awaited with started, which consumes them one at a time. Collections are read back from
 * CollectActivity's adapter.
 */
package com.evrelin.client.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.base.vo.AcBean;
import com.evrelin.client.TestSupport;
import com.evrelin.client.other.adapter.ProjectListAdapter;
import com.evrelin.client.other.dialog.ShareDialog;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends TestSupport {

	static <T extends Activity> T open(Class<T> c, String id) {
		return Robolectric.buildActivity(c, new Intent().putExtra("id", id)).setup().get();
	}

	static AcDetailsActivity details(Class<? extends AcDetailsActivity> c, String id, String title) {
		AcDetailsActivity a = open(c, id);
		// Reads the activity's title field directly; the title text shows the details reply has
		// been bound.
		waitFor(() -> title.equals(a.title.getText().toString()));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the collected ids with a trailing space; for example, two items give "1 19 ".
	 */
	static String collected() {
		CollectActivity a = open(CollectActivity.class, null);
		ListView l = a.findViewById(R.id.collect_list);
		waitFor(() -> l.getAdapter() != null);
		String ids = "";
		for (AcBean b : ((ProjectListAdapter) l.getAdapter()).getData()) ids += b.getId() + " ";
		return ids;
	}

	@Test
	public void signedOutCollectsAreKeptAndUploadedAtLogIn() {
		AcDetailsActivity a = details(AcDetailsActivity.class, "2", "木偶剧《三只小猪》");
		assertEquals("木偶剧《三只小猪》：适合全家一起参加。", text(a, R.id.details_text));
		String info = text(a, R.id.details_info);
		assertTrue(info, info.startsWith("地址：西城区西单北大街木偶剧场\n时间：2025/06/0") && info.endsWith("价格：60.00"));
		a.findViewById(R.id.details_collect).performClick();
		a.findViewById(R.id.details_collect).performClick();
		assertEquals("已收藏，登录后同步", ShadowToast.getTextOfLatestToast());
		a = details(ContentDetailsActivity.class, "11", "公园野餐攻略");
		assertFalse(a.findViewById(R.id.details_info).isShown());
		a.findViewById(R.id.details_collect).performClick();
		UtilSPutil sp = UtilSPutil.getInstance(a);
		// Two taps on item 2 and one on item 11 leave "2,11" stored locally, with item 2 recorded
		// once.
		assertEquals("2,11", sp.getString("collect"));
		LoginActivity l = open(LoginActivity.class, null);
		((TextView) l.findViewById(R.id.activity_login_username)).setText("13800000001");
		((TextView) l.findViewById(R.id.activity_login_password)).setText("123456");
		l.findViewById(R.id.activity_login_btn).performClick();
		// A successful login uploads the local list and then empties it; the uploaded ids follow
		// the account's existing 1 and 19.
		waitFor(() -> sp.getString("collect").isEmpty());
		assertEquals("1 19 2 11 ", collected());
	}

	@Test
	public void signedInCollectGoesToTheListAndMissingItemFails() {
		signIn("1");
		assertEquals("1 19 ", collected());
		AcDetailsActivity a = details(AcDetailsActivity.class, "3", "亲子音乐会：动画名曲");
		a.findViewById(R.id.details_collect).performClick();
		waitForToast("收藏成功");
		assertEquals("1 19 3 ", collected());
		// An unknown id gives the not-found toast, and sharing is then refused with no dialog.
		a = open(AcDetailsActivity.class, "99");
		waitForToast("内容不存在");
		a.findViewById(R.id.details_share).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Makes the package count as installed, which the share buttons check.
	 */
	static void install(Activity a, String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		shadowOf(a.getPackageManager()).installPackage(p);
	}

	static Dialog tap(Activity a, int button) {
		a.findViewById(R.id.details_share).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(button).performClick();
		return d;
	}

	/** taps with the image loader held until a garbage collection has run */
	static Dialog tapAfterGc(Activity a, int button) {
		ImageLoader.getInstance().pause();
		Dialog d = tap(a, button);
		System.gc();
		ImageLoader.getInstance().resume();
		return d;
	}

	static Intent started(Activity a) {
		// Shares may be started from background work, so this polls before consuming the intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void shareButtons() {
		AcDetailsActivity a = details(ContentDetailsActivity.class, "19", "故宫博物院");
		String url = "http://e.app-host.example/app/article_info.php?id=19";
		// Copy closes the dialog; the WeChat buttons without the app keep it open and show the
		// install toast.
		assertFalse(tap(a, R.id.dialog_share_copy_img).isShowing());
		assertEquals(url, ((ClipboardManager) a.getSystemService("clipboard")).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		int[] wx = {R.id.dialog_share_wx_img, R.id.dialog_share_py_img};
		for (int b : wx) {
			assertTrue(tap(a, b).isShowing());
			assertEquals("您未安装微信客户端，请安装后再分享", ShadowToast.getTextOfLatestToast());
		}
		install(a, "com.tencent.mm");
		for (int scene = 0; scene < 2; scene++) {
			// The scene extra is 0 for the chat button and 1 for the moments button.
			Dialog d = tapAfterGc(a, wx[scene]);
			Intent i = started(a);
			assertEquals("com.tencent.mm.action.SHARE", i.getAction());
			assertEquals(scene, i.getIntExtra("scene", -1));
			assertEquals("这个很不错哦，适合带孩子去玩呀，故宫博物院", i.getStringExtra("title"));
			assertEquals("故宫博物院：适合全家一起参加。", i.getStringExtra("description"));
			assertEquals(url, i.getStringExtra("webpageUrl"));
			assertTrue(i.getByteArrayExtra("thumbData").length > 0);
			assertFalse(d.isShowing());
		}
		int[] qq = {R.id.dialog_share_qq_img, R.id.dialog_share_qzon_img};
		for (int b : qq) {
			tap(a, b);
			waitForToast("分享失败！");
			// Reset so the second button's wait sees a new failure toast, not the first one.
			ShadowToast.reset();
		}
		install(a, "com.tencent.mobileqq");
		for (int b : qq) {
			tap(a, b);
			assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
			assertEquals(url, started(a).getStringExtra("targetUrl"));
		}
		install(a, "com.sina.weibo");
		tap(a, R.id.dialog_share_sina_img);
		// Weibo first asks for authorisation with request code 5650.
		ShadowActivity.IntentForResult auth = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.sina.weibo.action.AUTH", auth.intent.getAction());
		assertEquals(5650, auth.requestCode);
		// The result-based start is also listed as a plain started activity, so this drops that
		// entry before the later checks.
		shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(auth.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "u")
				.putExtra("access_token", "t").putExtra("expires_in", "3600"));
		assertEquals(Intent.ACTION_SEND, started(a).getAction());
		waitForToast("分享成功");
		a = details(AcDetailsActivity.class, "1", "儿童剧《小红帽》");
		// Now that authorisation is stored, Weibo shares straight away; the text ends with the
		// item title followed by its link.
		tapAfterGc(a, R.id.dialog_share_sina_img);
		assertTrue(started(a).getStringExtra(Intent.EXTRA_TEXT).endsWith("儿童剧《小红帽》http://e.app-host.example/app/articleinfo.php?id=1"));
		assertFalse(tap(a, R.id.dialog_share_cancle_layout).isShowing());
	}

	@Test
	public void weChatSharesOfAPhotoCarryASmallThumbnail() throws Exception {
		int[] pixels = new int[1200 * 900];
		Random r = new Random(1);
		// Every fourth pixel gets a new opaque random colour and the next three copy it; seed 1
		// makes the image the same on every run.
		for (int i = 0; i < pixels.length; i++) pixels[i] = i % 4 == 0 ? r.nextInt() | 0xFF000000 : pixels[i - 1];
		Bitmap photo = Bitmap.createBitmap(pixels, 1200, 900, Bitmap.Config.ARGB_8888);
		HttpURLConnection c = (HttpURLConnection) new URL("http://e.app-host.example/app/upload.php?uid=1").openConnection();
		c.setDoOutput(true);
		// setDoOutput makes this a POST whose body is the JPEG at quality 90.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, c.getOutputStream());
		// The upload reply's success field is the stored image's address, which the share then
		// uses for its thumbnail.
		String url = JsonParser.parseReader(new InputStreamReader(c.getInputStream())).getAsJsonObject().get("success").getAsString();
		AcDetailsActivity a = details(AcDetailsActivity.class, "1", "儿童剧《小红帽》");
		install(a, "com.tencent.mm");
		ShareDialog d = new ShareDialog(a);
		for (int b : new int[] {R.id.dialog_share_wx_img, R.id.dialog_share_py_img}) {
			// The dialog is shown again on each pass, since a WeChat tap closes it.
			d.show();
			d.setShare(url, "u", "d", "t");
			d.findViewById(b).performClick();
			byte[] thumb = started(a).getByteArrayExtra("thumbData");
			// The thumbnail must be above 1000 bytes and at most 32768 bytes, so even a large
			// noisy photo has to be scaled down.
			assertTrue(thumb.length + " bytes", thumb.length > 1000 && thumb.length <= 32 * 1024);
		}
	}
}
