/*
 * Shows two adapter items at a time and flips to the next two with a 3D turn about the vertical
 * axis. The two children are faces, each a group with two slot views. nextView advances start,
 * turns the visible face edge-on and binds the hidden face. Half way through, swap brings that
 * face in from the other side. setAdapter must come before nextView and needs both faces present.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 两面翻转的卡片组：布局中的两个子View是两“面”，每面两个位置；nextView 把后两项绑定到背面并3D翻过去
 */
public class SwitchingView3D extends FrameLayout {

	private static final int HALF = 250;

	private BaseAdapter adapter;
	/**
	 * Below this many items nextView does nothing; the default 0 allows any non-empty adapter.
	 */
	private int minNumber;
	/* 当前显示的第一项 */
	private int start;
	/* 当前显示的面 */
	private int face;

	public SwitchingView3D(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMinNumber(int minNumber) {
		this.minNumber = minNumber;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		start = 0;
		face = 0;
		bind(0);
		getChildAt(0).setVisibility(VISIBLE);
		getChildAt(1).setVisibility(GONE);
	}

	/** 翻到后面两项 */
	public void nextView() {
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0 || count < minNumber) return;
		// start wraps by 2: with 5 items it goes 0, 2, 4, 1, 3; with 1 item it stays 0.
		start = (start + 2) % count;
		getChildAt(face).startAnimation(new Turn(0, 90));
		face = 1 - face;
		// Binding happens while the new face is still GONE, so the rebinding is never seen.
		bind(face);
		// Dropping a pending swap first keeps rapid calls from running two swaps for one turn.
		removeCallbacks(swap);
		postDelayed(swap, HALF);
	}

	/** 转到一半时换面，再转入当前面 */
	private final Runnable swap = new Runnable() {
		@Override
		public void run() {
			View from = getChildAt(1 - face), to = getChildAt(face);
			// clearAnimation drops the fill-after transform left at 90 degrees, so this face is
			// upright when it is shown again.
			from.clearAnimation();
			from.setVisibility(GONE);
			to.setVisibility(VISIBLE);
			to.startAnimation(new Turn(-90, 0));
		}
	};

	/** 把从 start 起的两项绑定到某一面的两个位置 */
	private void bind(int index) {
		ViewGroup slots = (ViewGroup) getChildAt(index);
		int count = adapter.getCount();
		for (int i = 0; i < 2 && i < count; i++) {
			// The slot goes in as convertView and the returned view is ignored, so the adapter
			// must fill that view in place. With start 4 of 5 items, the slots get items 4 and 0.
			adapter.getView((start + i) % count, slots.getChildAt(i), this);
		}
	}

	/** 绕Y轴的3D转动 */
	private static class Turn extends Animation {
		private final float from, to;
		private Camera camera;
		private float cx, cy;

		Turn(float from, float to) {
			this.from = from;
			this.to = to;
			setDuration(HALF);
			setFillAfter(true);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			cx = width / 2f;
			cy = height / 2f;
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float t, Transformation trans) {
			Matrix matrix = trans.getMatrix();
			camera.save();
			camera.rotateY(from + (to - from) * t);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the origin to the centre before the rotation and back after makes the face
			// turn about its centre, for example x 100 on a 200 px wide face.
			matrix.preTranslate(-cx, -cy);
			matrix.postTranslate(cx, cy);
		}
	}
}
