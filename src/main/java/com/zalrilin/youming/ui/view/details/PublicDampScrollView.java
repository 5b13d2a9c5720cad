/*
 * While the view is at scroll position 0 and the finger is below its anchor, the only child is
 * translated down by half the distance and the event is consumed. Release animates the child back
 * over 300 ms. onDampStart fires once when a pull begins and onDampEnd when it ends, on release or
 * when the finger moves back above the anchor.
 */
package com.zalrilin.youming.ui.view.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带阻尼回弹的 ScrollView：在顶部继续下拉时内容按一半距离下移，松手后弹回
 */
public class PublicDampScrollView extends ScrollView {

	private float mStartY = -1;
	private boolean mDamping;

	public PublicDampScrollView(Context context) {
		super(context);
	}

	public PublicDampScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PublicDampScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		if (content == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The anchor is taken on every down event.
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0) {
				mStartY = ev.getY();
			}
			float dy = ev.getY() - mStartY;
			// Example: 80 px below the anchor gives a 40 px offset.
			if (getScrollY() == 0 && dy > 0) {
				if (!mDamping) {
					onDampStart();
				}
				mDamping = true;
				content.setTranslationY(dy / 2);
				return true;
			}
			// Moving back above the anchor ends the pull at once, without the animation.
			if (mDamping) {
				mDamping = false;
				content.setTranslationY(0);
				onDampEnd();
			}
			// Outside a pull the anchor follows the finger, so a pull that starts mid-gesture is
			// measured from the last move.
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mDamping) {
				mDamping = false;
				content.animate().translationY(0).setDuration(300).start();
				onDampEnd();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 开始下拉回弹 */
	protected void onDampStart() {
	}

	/** 回弹结束 */
	protected void onDampEnd() {
	}
}
