/*
 * Tests the user tab signed out and signed in, and the avatar flow from picking or taking a photo
 * through cropping and uploading. The activity field a is replaced as the tests move between
 * screens, and the helpers act on whichever activity it holds. open reduces each started intent
 * and the toast it caused to one string, so a whole set of menu rows can be checked in one
 * assertion. Activity results are delivered by hand through the shadow activity.
 */
package com.evrelin.client.home.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.widget.*;
import com.evrelin.client.TestSupport;
import com.evrelin.client.camera.CameraActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.MinePicActivity;
import com.example.kumi.R;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest extends TestSupport {
	Activity a;

	void me() {
		a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// When AppData.uid is non-empty after setup, the profile load must finish before the tab
		// is shown.
		if (!AppData.uid.isEmpty()) waitFor(() -> AppData.vo != null);
		click(R.id.activity_main_me);
		shadowOf(a.getMainLooper()).idle();
	}

	/**
	 * Appending "" turns the CharSequence into a String, and a null text gives "null".
	 */
	String t(int id) {
		return ((TextView) a.findViewById(id)).getText() + "";
	}

	void click(int id) {
		a.findViewById(id).performClick();
	}

	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	String open(int id) {
		ShadowToast.reset();
		click(id);
		Intent i = next();
		// The regex keeps the simple class name; for example, a Login intent with action 0 and no
		// toast gives "LoginActivityBundle[{action=0}]null".
		return i.getComponent().getClassName().replaceAll(".*\\.", "") + i.getExtras() + ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signedOut() {
		me();
		assertTrue(a.findViewById(R.id.activity_user_login_no).isShown());
		// Signed out, the protected rows send the user to login with the please-log-in toast, and
		// the others open without extras.
		assertEquals("LoginActivityBundle[{action=0}]null", open(R.id.activity_user_login_layout));
		for (int id : new int[] {R.id.activity_user_info_layout, R.id.electronic_layout, R.id.shopping_layout,
				R.id.order_pay_layout, R.id.order_nopay_layout})
			assertEquals("LoginActivityBundle[{action=0}]请登录!", open(id));
		assertEquals("SettingActivitynullnull MessageActivitynullnull CollectActivitynullnull "
				+ "TimeActivitynullnull", open(R.id.activity_user_set_img) + " " + open(R.id.activity_user_msg_layout)
				+ " " + open(R.id.activity_user_collect_layout) + " " + open(R.id.iv_tree));
		waitFor(() -> t(R.id.recomment_tv).equals("晒出宝贝的快乐时光"));
		click(R.id.iv_minepic);
		a = Robolectric.buildActivity(MinePicActivity.class, next()).setup().get();
		assertEquals("晒出宝贝的快乐时光", t(R.id.title));
	}

	@Test
	public void signedIn() {
		signIn("1");
		me();
		assertEquals("小米妈妈", t(R.id.activity_user_name));
		waitFor(() -> t(R.id.ele_num).equals("2张未使用"));
		assertEquals("InfoActivitynullnull ElectronicActivitynullnull ShoppingTrolleyActivitynullnull "
				+ "OrderActivityBundle[{isfinih=false}]null OrderActivityBundle[{isfinih=true}]null",
				open(R.id.activity_user_info_layout) + " " + open(R.id.electronic_layout) + " " + open(R.id.shopping_layout)
						+ " " + open(R.id.order_pay_layout) + " " + open(R.id.order_nopay_layout));
		// Calling me() again reuses the loaded profile, since vo is already set, so the blank name
		// shows as the placeholder.
		AppData.vo.setName("");
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		me();
		assertEquals("未设置昵称", t(R.id.activity_user_name));
		click(R.id.recomment_layout);
		assertEquals("网络不稳定，图片无法加载", ShadowToast.getTextOfLatestToast());
		// With no network, the recommendation row shows a toast and starts nothing.
		assertNull(next());
	}

	Intent back(Intent started, Intent data) {
		// -1 is RESULT_OK; the intent returned is whatever the activity starts in response.
		shadowOf(a).receiveResult(started, -1, data);
		return next();
	}

	void avatar(int row) {
		click(R.id.activity_user_touxiang_img);
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	@Test
	public void avatar() {
		signIn("1");
		me();
		avatar(R.id.dialog_camera_cancle);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		avatar(R.id.dialog_camera_select_pic_layout);
		Uri u = Uri.parse("content://media/7");
		assertEquals(u, back(next(), new Intent().setData(u)).getData());
		avatar(R.id.dialog_camera_taking_pic_layout);
		Intent take = next();
		Activity cam = Robolectric.buildActivity(CameraActivity.class, take).setup().get();
		Intent capture = shadowOf(cam).getNextStartedActivity();
		// The camera intent must write to touxiang.jpg under AppData.UserImageFile, and the crop
		// must then read that same file.
		u = Uri.fromFile(new File(AppData.UserImageFile, "touxiang.jpg"));
		assertEquals(u, capture.getParcelableExtra("output"));
		shadowOf(cam).receiveResult(capture, -1, null);
		// The camera activity's result intent goes back to the home activity as the result of the
		// take intent, and that starts the crop.
		Intent crop = back(take, shadowOf(cam).getResultIntent());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(u, crop.getData());
		Bitmap b = Bitmap.createBitmap(9, 9, Bitmap.Config.RGB_565);
		back(crop, new Intent().putExtra("data", b));
		// assertSame shows the cropped bitmap object itself is placed on the avatar before the
		// upload finishes.
		assertSame(b, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.activity_user_touxiang_img)).getDrawable()).getBitmap());
		waitFor(() -> AppData.vo.getUser_img().contains("/uploads/1-"));
		String img = AppData.vo.getUser_img();
		// a failed upload keeps the address and crashes nothing
		List<Throwable> crashes = new ArrayList<>();
		// Any exception on a background thread during the failing upload is collected instead of
		// ending the run, and the previous handler is restored in finally.
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		avatar(R.id.dialog_camera_select_pic_layout);
		Intent retry = back(next(), new Intent().setData(u));
		try {
			throughProxyPort(1, () -> {
				back(retry, new Intent().putExtra("data", b));
				// The sleep keeps the dead proxy port set while the upload thread runs and fails.
				Thread.sleep(1000);
			});
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(h);
		}
		assertEquals(List.of(), crashes);
		assertEquals(img, AppData.vo.getUser_img());
		// Clearing vo makes me() load the profile again, so the kept address must also come back
		// from the backend.
		AppData.vo = null;
		me();
		assertEquals(img, AppData.vo.getUser_img());
	}
}
