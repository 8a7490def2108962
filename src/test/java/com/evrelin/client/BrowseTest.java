/*
 * Robolectric tests of the browsing screens: the home tab, the item-list tab, category filtering
 * and topic lists, all fed by the backend started in TestSupport. Each test builds an activity,
 * waits for the background replies with waitFor, then drives real views by clicks, scroll
 * selection and finger drags. The static helpers read views from either an activity or a view, so
 * they also work inside list rows. Intents started by a screen are checked and consumed one at a
 * time with opened, in the order they were started.
 */
package com.evrelin.client;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.base.vo.HomeData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshBase.Mode;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.other.*;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;
import com.example.kumi.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends TestSupport {

	/**
	 * Advances the paused main looper's clock by ms and runs every task that falls due in that
	 * span; delays and auto-scroll only move forward through this.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Accepts an Activity or a View and searches under it; any other argument fails the cast with
	 * ClassCastException.
	 */
	static <T extends View> T find(Object p, int id) {
		return p instanceof Activity ? ((Activity) p).findViewById(id) : ((View) p).findViewById(id);
	}

	static String text(Object p, int id) {
		return ((TextView) find(p, id)).getText().toString();
	}

	static int shown(Object p, int id) {
		return find(p, id).getVisibility();
	}

	/**
	 * Consumes the next started intent, so each call checks the next screen in start order; a null
	 * value asserts that the extra is absent.
	 */
	static void opened(Activity a, Class<?> screen, String key, String value) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertEquals(value, i.getStringExtra(key));
	}

	/**
	 * Lists can be a plain ListView or a pull-to-refresh wrapper, and the wrapper's inner ListView
	 * is returned.
	 */
	static ListView list(View v) {
		return v instanceof ListView ? (ListView) v : ((PullToRefreshBase<ListView>) v).getRefreshableView();
	}

	/**
	 * Returns -1 before any adapter is set, so a waitFor on a row count stays false until data is
	 * bound.
	 */
	static int rows(View v) {
		return list(v).getAdapter() == null ? -1 : list(v).getAdapter().getCount();
	}

	/**
	 * Scrolls pos into view and lets layout run, then maps the adapter position to a child index;
	 * for example, pos 9 with first visible 5 gives child 4.
	 */
	static View row(View v, int pos) {
		ListView l = list(v);
		l.setSelection(pos);
		idle(50);
		return l.getChildAt(pos - l.getFirstVisiblePosition());
	}

	/**
	 * Moves to the last row so the list is at its end, then drags up 300 px to trigger a load, and
	 * blocks until the adapter holds expectedRows or waitFor times out.
	 */
	static void pullUp(View v, int expectedRows) {
		row(v, rows(v) - 1);
		drag(v, -300);
		waitFor(() -> rows(v) == expectedRows);
	}

	/** r with the backend out of reach */
	static void offline(Runnable r) {
		// Port 1 has no listener, so every request fails; the wait then needs the
		// connection-failure toast to appear or it times out.
		throughProxyPort(1, () -> {
			r.run();
			waitForToast("连接服务器失败");
		});
	}

	/**
	 * Reads the wrapper's private mode field by reflection, since the test cannot see it
	 * otherwise.
	 */
	static Mode mode(View v) {
		return ReflectionHelpers.getField(v, "mode");
	}

	/**
	 * Starts at -1 and adds i+1 for a selected dot at index i, so exactly one selection returns
	 * its index (dot 1 gives -1+2=1) and none returns -1.
	 */
	static int selectedDot(HomeActivity a) {
		ViewGroup dots = find(a, R.id.activity_home_pager_index);
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_select) selected += i + 1;
		}
		return selected;
	}

	/**
	 * setup() takes the activity through create, start and resume; three pager dots mean the home
	 * reply has been rendered.
	 */
	static HomeActivity home() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> options(a, R.id.activity_home_pager_index) == 3);
		return a;
	}

	@Test
	public void homeFillsPagerCardsAndTopicsAndPullReloads() {
		HomeActivity a = home();
		AutoScrollViewPager pager = find(a, R.id.activity_home_pager);
		// Item 300 pairs with dot 0 and item 301 with dot 1, which matches the position taken
		// modulo the three ads.
		assertEquals(3000, pager.getAdapter().getCount());
		assertEquals(300, pager.getCurrentItem());
		assertEquals(0, selectedDot(a));
		// 4000 ms of looper time is enough for one auto-scroll step.
		idle(4000);
		assertEquals(301, pager.getCurrentItem());
		assertEquals(1, selectedDot(a));

		View ac = find(a, R.id.switchingView1), rc = find(a, R.id.switchingView2);
		assertEquals("儿童剧《小红帽》", text(ac.findViewById(R.id.homeAc1), R.id.tv_title));
		assertEquals("木偶剧《三只小猪》", text(ac.findViewById(R.id.homeAc2), R.id.tv_title));
		assertEquals("周末遛娃好去处", text(rc.findViewById(R.id.homeRc1), R.id.rc_title));
		// Both refresh buttons swap in the next batch of cards, which is checked after 600 ms of
		// looper time.
		find(a, R.id.acRefreshBtn).performClick();
		find(a, R.id.rcRefreshBtn).performClick();
		idle(600);
		assertEquals("亲子音乐会：动画名曲", text(ac.findViewById(R.id.homeAc3), R.id.tv_title));
		assertEquals("学习益智精选", text(rc.findViewById(R.id.homeRc3), R.id.rc_title));
		assertEquals("周末遛娃好去处", text(rc.findViewById(R.id.homeRc4), R.id.rc_title));
		// The first activity card is now off screen, so the pull-down below must bring it back.
		assertFalse(find(ac, R.id.homeAc1).isShown());

		// pull down: the first cards again, the dots rebuilt with the shown ad's one selected
		ViewGroup scroll = find(a, R.id.contentViewBar);
		drag(scroll, 300);
		waitFor(() -> find(ac, R.id.homeAc1).isShown());
		assertEquals(GONE, scroll.getChildAt(0).getVisibility());
		assertEquals(1, selectedDot(a));

		// an error ends the pull
		offline(() -> drag(scroll, 300));
		// After the failed pull, the header is hidden again, the same as after a successful one.
		assertEquals(GONE, scroll.getChildAt(0).getVisibility());
	}

	@Test
	public void homeCardsForOneItemAndTwoTopics() {
		HomeActivity a = home();
		HomeFragment f = (HomeFragment) a.getSupportFragmentManager().getFragments().get(0);
		// Gson parses leniently, so unquoted names and single quotes are accepted here.
		f.updateScreen(new Gson().fromJson("{acData:[{id:'9',type:'2',title:'T',lat:'39.9',lng:'116.4',counts:'1'}],"
				+ "rcData:[{id:'1',title:'R'},{id:'2',title:'S'}]}", HomeData.class));
		// With one activity item, cards 2 and 4 and the refresh button are hidden; with two
		// topics, topic cards 2 and 4 stay visible but there is no refresh.
		assertEquals(GONE, shown(a, R.id.homeAc2));
		assertEquals(GONE, shown(a, R.id.homeAc4));
		assertEquals(GONE, shown(a, R.id.acRefreshBtn));
		assertEquals(VISIBLE, shown(a, R.id.homeRc2));
		assertEquals(VISIBLE, shown(a, R.id.homeRc4));
		assertEquals(GONE, shown(a, R.id.rcRefreshBtn));
		// The reply carries no ads, so no dots are built.
		assertEquals(0, options(a, R.id.activity_home_pager_index));
		find(a, R.id.homeAc1).findViewById(R.id.acNode).performClick();
		// Item type '2' opens ContentDetailsActivity, while the home reply's item 2 below opens
		// AcDetailsActivity.
		opened(a, ContentDetailsActivity.class, "id", "9");
	}

	@Test
	public void homeOpensCityAndSearchAndItemsAndTopicsAndCategories() {
		HomeActivity a = home();
		find(a, R.id.tv_city).performClick();
		opened(a, CityActivity.class, "id", null);
		find(a, R.id.searchBtn).performClick();
		opened(a, SearchActivity.class, "id", null);
		find(a, R.id.homeAc2).findViewById(R.id.acNode).performClick();
		opened(a, AcDetailsActivity.class, "id", "2");
		// The four category buttons map in order to the type codes 6, 23, 22 and 21.
		int[] types = {R.id.type1, R.id.type2, R.id.type3, R.id.type4};
		String[] codes = {"6", "23", "22", "21"};
		for (int i = 0; i < 4; i++) {
			find(a, types[i]).performClick();
			opened(a, ClassifyActivity.class, "type", codes[i]);
		}
		find(a, R.id.homeRc1).findViewById(R.id.rcNode).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("1", i.getStringExtra("id"));
		// The intent the topic card started is fed straight into the topic list screen, so the id
		// extra it carries chooses the list.
		SpecialListActivity s = Robolectric.buildActivity(SpecialListActivity.class, i).setup().get();
		View l = find(s, R.id.listView1);
		waitFor(() -> rows(l) == 10);
		assertEquals("天坛公园", text(row(l, 9), R.id.ac_item_title));
	}

	@Test
	public void acTabPagesUpAndReloadsDown() {
		HomeActivity a = home();
		find(a, R.id.activity_main_ac).performClick();
		idle(10);
		View l = find(a, R.id.listView1);
		waitFor(() -> rows(l) == 10);
		// With a first page of 10, both pull directions are enabled.
		assertEquals(Mode.BOTH, mode(l));
		// a failed pull-up asks for the same page again
		offline(() -> pullUp(l, 10));
		// Row 10 is the first row of page 2.
		pullUp(l, 20);
		assertEquals("公园野餐攻略", text(row(l, 10), R.id.ac_item_title));
		// The third page adds only 4 rows, and pull-up is then switched off, leaving pull-down
		// only.
		pullUp(l, 24);
		assertEquals(Mode.PULL_FROM_START, mode(l));
		drag(l, -300);
		// The wrapper's child at index 2 stays GONE, so a drag past the end shows nothing once
		// paging has stopped.
		assertEquals(GONE, ((ViewGroup) l).getChildAt(2).getVisibility());
		row(l, 0);
		// A pull-down from the top drops the loaded pages, goes back to 10 rows and turns pull-up
		// on again.
		drag(l, 300);
		waitFor(() -> rows(l) == 10);
		assertEquals(Mode.BOTH, mode(l));
	}

	@Test
	public void acTabBackFromAnotherScreenStartsAtPageOne() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		find(c.get(), R.id.activity_main_ac).performClick();
		idle(10);
		View l = find(c.get(), R.id.listView1);
		waitFor(() -> rows(l) == 10);
		pullUp(l, 20);
		// back from another screen: page 1, then page 2
		c.pause().resume();
		waitFor(() -> rows(l) == 10);
		pullUp(l, 20);
		// Row 10 has the page-2 title, so the reload after resume reset the page counter and did
		// not go on from page 3.
		assertEquals("公园野餐攻略", text(row(l, 10), R.id.ac_item_title));
	}

	/**
	 * Waits for the first rows, then runs 400 ms of queued main-thread work before returning.
	 */
	static ClassifyActivity classify(String type) {
		ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		waitFor(() -> rows(find(a, R.id.activity_classify_listview)) > 0);
		idle(400);
		return a;
	}

	/**
	 * Counts the child views, which are the filter options built into the group.
	 */
	static int options(Activity a, int id) {
		return ((ViewGroup) find(a, id)).getChildCount();
	}

	@Test
	public void classifyFiltersTheCategory() {
		// Category 21 has no time filter: the spinner is hidden and its group stays empty.
		ClassifyActivity t = classify("21");
		assertEquals("亲子旅游", text(t, R.id.title));
		assertEquals(GONE, shown(t, R.id.activity_classify_spinnerTime));
		assertEquals(0, options(t, R.id.activity_classify_groupTime));

		ClassifyActivity a = classify("6");
		View l = find(a, R.id.activity_classify_listview);
		assertEquals("演出剧目", text(a, R.id.title));
		assertEquals(7, rows(l));
		// Seven rows fit in one page, so only pull-down is offered.
		assertEquals(Mode.PULL_FROM_START, mode(l));
		assertEquals(4, options(a, R.id.activity_classify_groupType));
		assertEquals(6, options(a, R.id.activity_classify_groupArea));
		assertEquals(5, options(a, R.id.activity_classify_groupTime));
		assertEquals(5, options(a, R.id.activity_classify_groupPrice));

		View area = find(a, R.id.activity_classify_spinnerArea);
		// Two clicks in quick succession are rejected with the too-frequent toast.
		area.performClick();
		area.performClick();
		waitForToast("您的操作过于频繁！");
		idle(500);
		((ViewGroup) find(a, R.id.activity_classify_groupArea)).getChildAt(2).performClick();
		// The tapped option's label appears in moveView at once; the spinner label and the hidden
		// group follow after 1000 ms.
		assertEquals("西城区", text(a, R.id.moveView));
		idle(1000);
		assertEquals("西城区", text(a, R.id.activity_classify_spinnerArea));
		assertEquals(GONE, shown(a, R.id.activity_classify_group));
		waitFor(() -> rows(l) == 3);

		find(a, R.id.activity_classify_spinnerTime).performClick();
		idle(500);
		((ViewGroup) find(a, R.id.activity_classify_groupTime)).getChildAt(4).performClick();
		idle(1000);
		// Time option 4 leaves the list hidden and shows tv_1 and tv_2 in its place.
		waitFor(() -> shown(a, R.id.tv_1) == VISIBLE);
		assertEquals(VISIBLE, shown(a, R.id.tv_2));
		assertEquals(GONE, l.getVisibility());
	}

	@Test
	public void classifyFilterAfterPagingStartsAtPageOne() throws IOException {
		// The handler runs on the HTTP server's thread while the test reads the list, hence the
		// copy-on-write list.
		List<String> pages = new CopyOnWriteArrayList<>();
		String row = "{id:'1',type:'2',title:'T',lat:'39.9',lng:'116.4',timedesc:'w'}";
		// total 30 with 10 rows per reply allows more pages, and a single area gives the filter
		// one option at index 0.
		byte[] reply = ("{success:{total:30,acData:[" + String.join(",", Collections.nCopies(10, row))
				+ "],category:{areas:{show:[{cat_id:'31',cat_name:'东城区'}]}}}}").getBytes(StandardCharsets.UTF_8);
		throughServer(x -> {
			// Keeps only the page number from a form body such as "type=6&page=2"; a body without
			// page= is recorded whole.
			pages.add(new String(x.getRequestBody().readAllBytes()).replaceAll(".*page=(\\d+).*", "$1"));
			// The length sent matches the bytes written, and close ends the exchange.
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		}, () -> {
			ClassifyActivity a = classify("6");
			pullUp(find(a, R.id.activity_classify_listview), 20);
			find(a, R.id.activity_classify_spinnerArea).performClick();
			idle(500);
			((ViewGroup) find(a, R.id.activity_classify_groupArea)).getChildAt(0).performClick();
			idle(1000);
			waitFor(() -> pages.size() == 3);
			// Initial load page 1, pull-up page 2, then picking an area restarts at page 1.
			assertEquals(List.of("1", "2", "1"), pages);
		});
	}

	@Test
	public void rowsShowTheItemAndOpenItsScreen() {
		// Topic 2's list has 7 rows.
		SpecialListActivity a = Robolectric.buildActivity(SpecialListActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		View l = find(a, R.id.listView1);
		waitFor(() -> rows(l) == 7);
		View r = row(l, 0);
		assertEquals("绘本剧《好饿的毛毛虫》", text(r, R.id.ac_item_title));
		assertEquals("<2.2km", text(r, R.id.ac_item_distance));
		assertEquals("2025/06/14-2025/06/14", text(r, R.id.ac_item_time));
		assertEquals("免费", text(r, R.id.ac_item_money));
		assertEquals("190", text(r, R.id.tv_like));
		r.findViewById(R.id.ac_item_layout).performClick();
		// Row 0 opens AcDetailsActivity for item 5, while row 4 opens ContentDetailsActivity for
		// item 17, so the row's type selects the screen.
		opened(a, AcDetailsActivity.class, "id", "5");
		r = row(l, 4);
		assertEquals("英语绘本阅读会", text(r, R.id.ac_item_title));
		assertEquals("周末全天", text(r, R.id.ac_item_time));
		assertEquals("50.00", text(r, R.id.ac_item_money));
		r.findViewById(R.id.ac_item_layout).performClick();
		opened(a, ContentDetailsActivity.class, "id", "17");
	}
}
