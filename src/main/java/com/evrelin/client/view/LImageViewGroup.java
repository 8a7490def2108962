/*
 * Lays children out left to right in rows, wrapping to a new row when the next child would
 * overflow the width. margin px is kept between children and around the edges. place runs once
 * without layout to measure the height and again with layout to position children. initHeight does
 * the same outside a layout pass and fixes the resulting height in the layout params.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行排列的标签组
 */
public class LImageViewGroup extends ViewGroup {

	/* 标签之间及四周的间距（px） */
	private int margin;

	public LImageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does not trigger a relayout; call initHeight or requestLayout afterwards.
	 */
	public void setViewMargin(int margin) {
		this.margin = margin;
	}

	/** 按当前宽度重新计算行数，把高度设为刚好放下所有行 */
	public void initHeight() {
		// Before the first layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		getLayoutParams().height = place(width, false);
		requestLayout();
	}

	@Override
	public void onViewAdded(View child) {
		// Every added child gets fixed 24/12 px padding, replacing its own padding.
		child.setPadding(24, 12, 24, 12);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** 逐行排放子View，返回所需高度 */
	private int place(int width, boolean layout) {
		int x = margin, y = margin, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child wraps only if it is not first in its row, so one wider than the group keeps
			// a row to itself. With width 300, margin 10 and three 100x40 children, the third
			// wraps to y 60 and the height returned is 110.
			if (x > margin && x + w + margin > width) {
				x = margin;
				y += rowHeight + margin;
				rowHeight = 0;
			}
			if (layout) child.layout(x, y, x + w, y + h);
			x += w + margin;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight + margin;
	}
}
