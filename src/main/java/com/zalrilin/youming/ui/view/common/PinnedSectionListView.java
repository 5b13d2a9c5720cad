/*
 * An extra header view is drawn over the rows but is not a list child. This class measures it in
 * onMeasure, positions it in onLayout and draws it after the children in dispatchDraw.
 * configureHeaderView asks the adapter callback how the first visible position's section header
 * should look, then places and fades the view. It runs after every layout and can also be called
 * from outside with a first visible position.
 */
package com.zalrilin.youming.ui.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头悬浮在顶部的 ListView：适配器实现 PinnedHeaderAdapterCallBack 时，
 * 列表顶部画出当前分组的头，被下一分组顶起时随之上移
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedHeaderAdapterCallBack {
		/** 0 隐藏，1 显示，2 被下一分组顶起 */
		public int getPinnedHeaderState(int position);

		public void configurePinnedHeader(View header, int position, int alpha);
	}

	/**
	 * Full opacity, passed when the header is not being pushed.
	 */
	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapterCallBack mCallBack;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			// measureChild needs layout params, so the default is full width and wrap-content
			// height.
			if (mHeaderView.getLayoutParams() == null) {
				mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter clears the callback, and configureHeaderView then returns early.
		mCallBack = adapter instanceof PinnedHeaderAdapterCallBack
				? (PinnedHeaderAdapterCallBack) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs because it is not added as a child.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// The header is reset to the top on each layout, then moved by configureHeaderView
			// when it is being pushed.
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见行的分组状态放置悬浮头
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mCallBack == null) {
			return;
		}
		// 空列表没有分组可显示
		int state = getCount() > 0 ? mCallBack.getPinnedHeaderState(position) : 0;
		// A state other than 0, 1 or 2 leaves mHeaderVisible as it was.
		switch (state) {
		case 0:
			mHeaderVisible = false;
			break;
		case 1:
			mCallBack.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			// Re-layout happens only when the header was moved, for example after a push.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case 2:
			View firstView = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			// Example: header 60 px, first row bottom at 45 gives y -15 and alpha 255*45/60 = 191.
			if (firstView != null && firstView.getBottom() < mHeaderHeight) {
				y = firstView.getBottom() - mHeaderHeight;
				alpha = MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
			}
			mCallBack.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		}
		// Redraws so that dispatchDraw paints the new position and visibility.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
