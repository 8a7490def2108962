/*
 * Fills PullToRefreshBase with a plain ListView and reports it ready for a pull when it cannot
 * scroll further up or down. setAdapter and setLayoutAnimation forward to that ListView, so an
 * item fade such as the one from LayoutAnimationTool applies to the rows, not to the container's
 * header and footer.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LayoutAnimationController;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// An empty or fully visible list cannot scroll either way, so it is ready for pulls in
		// both directions.
		return !getRefreshableView().canScrollList(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollList(1);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** 列表项的进入动画作用于ListView */
	@Override
	public void setLayoutAnimation(LayoutAnimationController controller) {
		getRefreshableView().setLayoutAnimation(controller);
	}
}
