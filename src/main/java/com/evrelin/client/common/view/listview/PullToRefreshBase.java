/*
 * Vertical LinearLayout that stacks a hidden header tip, the scrolling child made by
 * createRefreshableView and a hidden footer tip. Touches are watched in onInterceptTouchEvent and
 * taken over once drag decides a pull has begun at the top, or at the bottom in BOTH mode. release
 * then either hides the tip or enters the refreshing state and notifies both kinds of listener.
 * While refreshing, all touches pass through untouched until the owner calls onRefreshComplete.
 */
package com.evrelin.client.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新（BOTH 时还可上拉加载）的容器：头部提示、可刷新的View、尾部提示
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * PULL_FROM_START allows only pulling down at the top; BOTH also allows pulling up at the
	 * bottom.
	 */
	public enum Mode { PULL_FROM_START, BOTH }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 松手即刷新的拉动距离（px） */
	private static final int THRESHOLD = 60;

	/**
	 * Built by the subclass hook inside the superclass constructor, before subclass fields are
	 * initialized, so createRefreshableView must not rely on them.
	 */
	private final T refreshableView;
	private final TextView header, footer;
	/**
	 * Minimum movement in pixels before a drag counts as a pull, so taps and small jitters still
	 * reach the child.
	 */
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	/**
	 * startY is the y of the last ACTION_DOWN; distance is the current signed offset from it,
	 * positive when moving down.
	 */
	private float startY, distance;
	/* 1 下拉，-1 上拉，0 未拉动 */
	private int pull;
	/**
	 * True from a successful release until onRefreshComplete; pull handling is blocked meanwhile.
	 */
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = newTip(context);
		footer = newTip(context);
		// Added between the header and the footer with weight 1, so it fills the height the tips
		// leave.
		refreshableView = createRefreshableView(context, attrs);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private TextView newTip(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setVisibility(GONE);
		return tip;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的View是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的View是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Overload for the two-callback listener; both kinds may be set at once, and both are
	 * notified.
	 */
	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	/**
	 * Must be called after each refresh or load; otherwise the view stays in the refreshing state
	 * and ignores pulls.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		pull = 0;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the child.
		if (refreshing) return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			drag(ev.getY());
		}
		// The gesture is taken only once drag has chosen a direction, so ordinary scrolls and taps
		// stay with the child.
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = 0;
			// Claiming DOWN keeps the following MOVE and UP events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			drag(ev.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return false;
	}

	/** 判断拉动方向并更新提示 */
	private void drag(float y) {
		distance = y - startY;
		// The direction is fixed once per gesture. For example, with touchSlop 8, moving 10 px
		// down at the top sets pull to 1, and later moves keep that direction.
		if (pull == 0) {
			if (distance > touchSlop && isReadyForPullStart()) {
				pull = 1;
			} else if (mode == Mode.BOTH && distance < -touchSlop && isReadyForPullEnd()) {
				pull = -1;
			} else {
				return;
			}
		}
		// d is the distance along the chosen direction; moving back past the start makes it zero
		// or less and hides the tips.
		float d = distance * pull;
		if (d <= 0) {
			hideTip();
			return;
		}
		TextView tip = pull > 0 ? header : footer;
		tip.setVisibility(VISIBLE);
		// The tip grows by a quarter of the pull: d of 120 gives top padding 20 + 30 = 50.
		tip.setPadding(0, 20 + (int) d / 4, 0, 20);
		if (pull > 0) {
			// Past THRESHOLD, for example at d of 61, the text switches to the release prompt.
			tip.setText(d > THRESHOLD ? "松开刷新" : "下拉刷新");
		} else {
			tip.setText(d > THRESHOLD ? "松开加载" : "上拉加载更多");
		}
	}

	private void release() {
		if (pull == 0) return;
		// Releasing at 60 px or less cancels; only a pull beyond THRESHOLD starts a refresh.
		if (distance * pull <= THRESHOLD) {
			hideTip();
			pull = 0;
			return;
		}
		refreshing = true;
		TextView tip = pull > 0 ? header : footer;
		// Padding returns to the resting 20, so the tip stays visible at normal size during the
		// refresh.
		tip.setPadding(0, 20, 0, 20);
		tip.setText(pull > 0 ? "正在刷新..." : "正在加载...");
		// listener is not told the direction, so it also fires for pull-ups.
		if (listener != null) listener.onRefresh(this);
		if (listener2 != null) {
			if (pull > 0) listener2.onPullDownToRefresh(this);
			else listener2.onPullUpToRefresh(this);
		}
	}

	private void hideTip() {
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}
}
