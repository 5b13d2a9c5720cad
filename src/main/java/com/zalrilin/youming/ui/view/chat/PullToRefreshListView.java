/*
 * A text header is added above the first row and starts collapsed through a negative top padding.
 * onTouchEvent tracks a drag that begins while row 0 is visible and moves the header down by half
 * the finger distance. setState keeps the state field, the header text and the padding in step.
 * Releasing past the header height holds the header open and calls the listener, and it stays open
 * until onRefreshComplete collapses it.
 */
package com.zalrilin.youming.ui.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：列表在顶部时下拉超过头部高度再松手，回调 onRefresh，
 * 加载完后由 onRefreshComplete 收起头部
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private OnRefreshListener mListener;
	private TextView mHeader;
	private int mHeaderHeight;
	private int mState = STATE_DONE;
	/**
	 * A value of -1 means no drag anchor; an anchor is only taken while the first visible position
	 * is 0.
	 */
	private float mStartY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 50 dp in pixels, for example 100 px at density 2. This is also the pull distance that
		// arms the refresh.
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setHeight(mHeaderHeight);
		addHeaderView(mHeader, null, false);
		// Collapsed position: a top padding of minus the header's own height.
		setHeaderPadding(-mHeaderHeight);
	}

	private void setHeaderPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_DONE:
			setHeaderPadding(-mHeaderHeight);
			mHeader.setText("");
			break;
		case STATE_PULL:
			mHeader.setText("下拉刷新");
			break;
		case STATE_RELEASE:
			mHeader.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			setHeaderPadding(0);
			mHeader.setText("正在加载...");
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 加载结束，收起头部
	 */
	public void onRefreshComplete() {
		setState(STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh the gesture is not tracked, so the header cannot be pulled or collapsed
		// until onRefreshComplete.
		if (mState == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list anchors as soon as row 0 scrolls into view.
			if (mStartY < 0 && getFirstVisiblePosition() == 0) {
				mStartY = ev.getY();
			}
			if (mStartY >= 0) {
				// Example: header 100 px, finger 240 px below the anchor gives pull 120, so the
				// state is release and the padding is 20.
				int pull = (int) ((ev.getY() - mStartY) / 2);
				if (pull > 0) {
					setState(pull >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
					setHeaderPadding(pull - mHeaderHeight);
					// Returning true consumes the move so the list itself does not scroll while
					// the header is being pulled.
					setSelection(0);
					return true;
				}
				// Dragging back above the anchor collapses the header again.
				if (mState != STATE_DONE) {
					setState(STATE_DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Only the release state starts a refresh; letting go short of the header height just
			// collapses the header.
			if (mState == STATE_RELEASE) {
				setState(STATE_REFRESHING);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (mState == STATE_PULL) {
				setState(STATE_DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
