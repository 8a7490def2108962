/*
 * Supplies a list layout animation in which each child fades in over 300 ms, and each next child
 * starts 20 percent of that time, 60 ms, after the previous one.
 */
package com.evrelin.client.common.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;

/**
 * 列表项的进入动画
 */
public class LayoutAnimationTool {

	/** 逐项淡入 */
	public static LayoutAnimationController getLayoutAnimationController2Alpha() {
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		return new LayoutAnimationController(alpha, 0.2f);
	}
}
