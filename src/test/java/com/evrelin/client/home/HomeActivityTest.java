/*
 * Tests HomeActivity's bottom tabs, recreation of the activity and the double back-press exit.
 * Each tab click shows one fragment and hides the rest, and shownTab checks that exactly one
 * fragment is visible. Back presses are sent to onKeyDown directly, and the looper clock is
 * advanced to step past the two-second window.
 */
package com.evrelin.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evrelin.client.TestSupport;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.example.kumi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

	private HomeActivity start() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Returns the class of the only fragment that is not hidden, or null if every fragment is
	 * hidden.
	 */
	private Class<?> shownTab(HomeActivity activity) {
		Class<?> shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				// A second visible fragment fails here, because shown is already set.
				assertEquals("one tab shown", null, shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	@Test
	public void tabsSwitchAndTheChosenOneIsNotClickable() {
		HomeActivity activity = start();
		assertEquals(HomeFragment.class, shownTab(activity));
		int[] tabs = {R.id.activity_main_ac, R.id.activity_main_recommend, R.id.activity_main_near,
				R.id.activity_main_me, R.id.activity_main_home};
		Class<?>[] shown = {AcFragment.class, RecommendFragment.class, NearFragment.class,
				UserFragment.class, HomeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			assertTrue(activity.findViewById(tabs[i]).performClick());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], shownTab(activity));
			for (int tab : tabs) {
				// Only the tab just chosen is unclickable; every other tab stays clickable.
				assertEquals(tab != tabs[i], activity.findViewById(tab).isClickable());
			}
		}
	}

	@Test
	public void recreatedActivityShowsOneTab() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// the first home reply lands before the recreation, not on the destroyed fragment
		ViewGroup dots = controller.get().findViewById(R.id.activity_home_pager_index);
		waitFor(() -> dots.getChildCount() > 0);
		assertEquals(HomeFragment.class, shownTab(controller.recreate().get()));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// 2100 ms passes the two-second window, so the next press counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// Clearing the toast log makes the next assertion prove that a new toast was shown.
		ShadowToast.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
