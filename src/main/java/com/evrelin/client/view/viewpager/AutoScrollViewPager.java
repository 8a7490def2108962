/*
 * ViewPager that moves to the next page every interval ms, wrapping from the last page to the
 * first. startAutoScroll begins a self-reposting loop on the main-thread handler that runs until
 * stopAutoScroll. Touches pause the loop while it is started.
 */
package com.evrelin.client.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 定时翻到下一页的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 3000;
	private boolean stopScrollWhenTouch = true;
	private boolean started;

	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			// With 3 pages the item goes 0, 1, 2, 0. With 0 or 1 page it only reposts, so the loop
			// keeps running until stopped.
			if (count > 1) setCurrentItem((getCurrentItem() + 1) % count);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		started = true;
		// Clearing first keeps repeated starts from running two loops.
		handler.removeCallbacks(scroll);
		handler.postDelayed(scroll, interval);
	}

	public void stopAutoScroll() {
		started = false;
		handler.removeCallbacks(scroll);
	}

	public void setInterval(long interval) {
		// Applies from the next posting on; a step already waiting keeps its old delay.
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	/** 按下时暂停，抬起后继续 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs only while started, so a touch never starts a stopped pager. Lifting restarts
		// with a full interval, not the time that was left.
		if (stopScrollWhenTouch && started) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(scroll);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
