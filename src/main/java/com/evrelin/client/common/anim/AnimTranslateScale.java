/*
 * Makes moveView appear to travel from the screen position and size of one view to those of
 * another. Call setParams first, then start. start resizes moveView to the size of from, shows it,
 * and waits for the next pre-draw pass, so the new layout is in place before run reads screen
 * positions. run combines a scale from the size of from to the size of to with a translation
 * between their locations, measured relative to moveView's own spot, and reports the end once
 * through Callback.
 */
package com.evrelin.client.common.anim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 让 moveView 从一个View的位置和大小平移、缩放到另一个View的位置和大小
 */
public class AnimTranslateScale {

	public interface Callback {
		void onAnimationEnd(Animation animation);
	}

	private final View moveView;
	private View from, to;
	private boolean fillAfter;

	public AnimTranslateScale(Context context, View moveView) {
		this.moveView = moveView;
	}

	/**
	 * When true, the view keeps its end state after the animation instead of snapping back.
	 */
	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public void setParams(View from, View to) {
		this.from = from;
		this.to = to;
	}

	/** moveView 先取 from 的大小并显示，布局完成后再开始动画 */
	public void start(final int duration, final Callback callback) {
		// moveView must already have layout params, and from needs a nonzero size, because run
		// divides by its width and height.
		ViewGroup.LayoutParams lp = moveView.getLayoutParams();
		lp.width = from.getWidth();
		lp.height = from.getHeight();
		moveView.setLayoutParams(lp);
		moveView.setVisibility(View.VISIBLE);
		// The listener removes itself on the first pre-draw, so run fires once per start call,
		// after the resize above has been laid out.
		final ViewTreeObserver observer = moveView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				observer.removeOnPreDrawListener(this);
				run(duration, callback);
				return true;
			}
		});
	}

	private void run(int duration, final Callback callback) {
		// Screen coordinates of all three views, so the translation is measured from where
		// moveView is actually drawn.
		int[] m = location(moveView), f = location(from), t = location(to);
		// true makes both child animations share one interpolator.
		AnimationSet set = new AnimationSet(true);
		// 先以左上角为中心缩放，再平移
		set.addAnimation(new ScaleAnimation(1, (float) to.getWidth() / from.getWidth(),
				1, (float) to.getHeight() / from.getHeight()));
		// Example: moveView at (0,100), from at (0,100) and to at (200,400) move it from offset
		// (0,0) to (200,300); from 100x50 to 200x150 scales it by 2 and 3.
		set.addAnimation(new TranslateAnimation(f[0] - m[0], t[0] - m[0], f[1] - m[1], t[1] - m[1]));
		set.setDuration(duration);
		set.setFillAfter(fillAfter);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// AnimationSet 结束时还未标记为已结束，回调里 clearAnimation 会再次通知：只回调一次
				animation.setAnimationListener(null);
				// callback must not be null; it receives the AnimationSet itself.
				callback.onAnimationEnd(animation);
			}
		});
		moveView.startAnimation(set);
	}

	private static int[] location(View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		return xy;
	}
}
