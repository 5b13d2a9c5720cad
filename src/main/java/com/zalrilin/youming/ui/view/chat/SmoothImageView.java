/*
 * The view is scaled and translated between a thumbnail's on-screen rectangle and its own bounds.
 * Callers set the original rectangle and the bitmap, then call initTransformIn; if the view has no
 * size yet, the start is deferred to onSizeChanged. initTransformOut plays the reverse. Both
 * directions report their mode to the listener after the animation ends.
 */
package com.zalrilin.youming.ui.view.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 查看大图：从列表中缩略图的位置和大小放大到全屏（进入），点击后缩回原位置（退出）。
 * 动画结束时回调 onTransformComplete，1 为进入结束，2 为退出结束
 */
public class SmoothImageView extends ImageView {

	public interface TransformListener {
		public void onTransformComplete(int mode);
	}

	private static final int STATE_TRANSFORM_IN = 1;
	private static final int STATE_TRANSFORM_OUT = 2;
	/**
	 * Milliseconds, used for both directions.
	 */
	private static final long DURATION = 300;

	private int mOriginalWidth;
	private int mOriginalHeight;
	private int mOriginalLocationX;
	private int mOriginalLocationY;
	// 等待视图有了大小后开始的进入动画
	private boolean mPendingIn;
	private TransformListener mListener;

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 原图在屏幕上的宽高和位置
	 */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalLocationX = locationX;
		mOriginalLocationY = locationY;
	}

	public void setCache(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setOnTransformListener(TransformListener listener) {
		mListener = listener;
	}

	public void initTransformIn() {
		if (getWidth() > 0 && getHeight() > 0) {
			startTransform(STATE_TRANSFORM_IN);
		} else {
			mPendingIn = true;
		}
	}

	public void initTransformOut() {
		// Drops a deferred entry so a later size change cannot start the enter animation after an
		// exit.
		mPendingIn = false;
		startTransform(STATE_TRANSFORM_OUT);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mPendingIn && w > 0 && h > 0) {
			mPendingIn = false;
			startTransform(STATE_TRANSFORM_IN);
		}
	}

	private void startTransform(final int state) {
		float scaleX = 1, scaleY = 1, transX = 0, transY = 0;
		// Without a view size or original info, the targets stay at identity and the animation
		// changes nothing, but the listener is still called at the end.
		if (getWidth() > 0 && getHeight() > 0 && mOriginalWidth > 0 && mOriginalHeight > 0) {
			// Example: thumbnail 200 px wide in a 1000 px wide view gives scaleX 0.2.
			scaleX = (float) mOriginalWidth / getWidth();
			scaleY = (float) mOriginalHeight / getHeight();
			int[] location = new int[2];
			getLocationOnScreen(location);
			// 缩放以视图中心为轴，平移到原图中心
			transX = mOriginalLocationX + mOriginalWidth / 2f - location[0] - getWidth() / 2f;
			transY = mOriginalLocationY + mOriginalHeight / 2f - location[1] - getHeight() / 2f;
		}
		// The old listener is removed before cancelling, so an interrupted animation does not
		// report completion.
		animate().setListener(null).cancel();
		// Entering jumps to the thumbnail transform and then animates to identity. Exiting
		// animates from the current transform to the thumbnail.
		if (state == STATE_TRANSFORM_IN) {
			setScaleX(scaleX);
			setScaleY(scaleY);
			setTranslationX(transX);
			setTranslationY(transY);
			scaleX = scaleY = 1;
			transX = transY = 0;
		}
		animate().scaleX(scaleX).scaleY(scaleY).translationX(transX)
				.translationY(transY).setDuration(DURATION)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// animate() returns the view's one shared animator, so the listener is
						// cleared and does not fire for later animations.
						animate().setListener(null);
						if (mListener != null) {
							mListener.onTransformComplete(state);
						}
					}
				}).start();
	}
}
