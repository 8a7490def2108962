/*
 * Filter menu that slides down from above its top edge and back up. openMenu and closeMenu record
 * the target state at once and animate shown between 0 and 1 over 250 ms. draw shifts the content
 * up by the part not yet shown. When an animation ends it reports to the listener, and after a
 * close it also hides the view.
 */
package com.evrelin.client.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 从上往下滑出、向上收起的筛选菜单，滑动的内容裁剪在自身范围内；初始为收起
 */
public class MenuViewToTop extends LinearLayout {

	public interface OnMenuStateChangeListener {
		void onMenuOpenBefore();
		void onMenuOpenAfter();
		void onMenuCloseAfter();
	}

	private OnMenuStateChangeListener listener;
	private ValueAnimator animator;
	private boolean open;
	private boolean adjustPosition;
	/* 露出的比例，0 收起，1 展开 */
	private float shown;

	public MenuViewToTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
		// 保证 draw 被调用，背景也随内容滑动
		setWillNotDraw(false);
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		this.listener = listener;
	}

	/** 显示的内容变了，高度随之不同：下次打开时从顶部重新滑出 */
	public void setAdjustPosition(boolean adjustPosition) {
		this.adjustPosition = adjustPosition;
	}

	public boolean isOpen() {
		return open;
	}

	public void openMenu() {
		if (adjustPosition) {
			adjustPosition = false;
			// Starting from 0 makes the open slide in fully from the top instead of resuming a
			// partial position.
			shown = 0;
		}
		if (listener != null) listener.onMenuOpenBefore();
		slide(true);
	}

	public void closeMenu() {
		slide(false);
	}

	private void slide(final boolean toOpen) {
		open = toOpen;
		// Cancelling fires the old animator's end listener, which after a close hides the view and
		// calls onMenuCloseAfter. That is why setVisibility(VISIBLE) has to come after the cancel.
		if (animator != null) animator.cancel();
		setVisibility(VISIBLE);
		// Starting from the current shown value lets a reversal mid-slide continue from where it
		// is, still over a full 250 ms.
		animator = ValueAnimator.ofFloat(shown, toOpen ? 1 : 0).setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shown = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (toOpen) {
					if (listener != null) listener.onMenuOpenAfter();
				} else {
					setVisibility(GONE);
					if (listener != null) listener.onMenuCloseAfter();
				}
			}
		});
		animator.start();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// With shown 0 the content moves up by its whole height and nothing is visible. With shown
		// 0.5 and height 400 it moves up 200, so the menu's lower half appears in the view's upper
		// half.
		canvas.translate(0, (shown - 1) * getHeight());
		super.draw(canvas);
		canvas.restore();
	}
}
