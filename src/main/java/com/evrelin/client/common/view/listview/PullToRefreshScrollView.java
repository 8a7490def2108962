/*
 * Fills PullToRefreshBase with a ScrollView and, once inflation finishes, moves the children
 * declared inside it in XML into that ScrollView.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView，布局中写在它里面的子View放进ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 前三个是头部、ScrollView、尾部
		while (getChildCount() > 3) {
			View child = getChildAt(3);
			removeViewAt(3);
			getRefreshableView().addView(child, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
}
