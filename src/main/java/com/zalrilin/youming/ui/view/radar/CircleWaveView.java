/*
 * Draws three rings that spread from the edge of the centre bitmap to the view edge while fading
 * out, then draws the bitmap clipped to a circle. A single repeating linear animator writes a
 * shared progress value and invalidates on every frame. setDefault creates the animator; it starts
 * when the view is attached, is cancelled on detach and restarts on reattach.
 */
package com.zalrilin.youming.ui.view.radar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 雷达波纹：从中心向外不断扩散、渐隐的圆环，中心画圆形头像
 */
public class CircleWaveView extends View {

	private static final int WAVE_COUNT = 3;
	private static final long WAVE_DURATION = 3000;

	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClip = new Path();
	private Bitmap mBitmap;
	private ValueAnimator mAnimator;
	// 0 到 1 循环的扩散进度
	private float mProgress;

	public CircleWaveView(Context context) {
		super(context);
	}

	public CircleWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 默认样式：白色波纹，开始扩散
	 */
	public void setDefault() {
		mWavePaint.setStyle(Paint.Style.STROKE);
		mWavePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mWavePaint.setColor(Color.WHITE);
		// Repeat calls reuse the one animator, so only one update listener is ever added.
		if (mAnimator == null) {
			mAnimator = ValueAnimator.ofFloat(0f, 1f);
			mAnimator.setDuration(WAVE_DURATION);
			mAnimator.setRepeatCount(ValueAnimator.INFINITE);
			mAnimator.setInterpolator(new LinearInterpolator());
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mProgress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
		}
		// Before the view is attached, onAttachedToWindow starts the animator instead.
		if (getWindowToken() != null) {
			mAnimator.start();
		}
	}

	/**
	 * 中心头像，null 则不画
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the animator that onDetachedFromWindow cancelled.
		if (mAnimator != null && !mAnimator.isStarted()) {
			mAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float maxRadius = Math.min(cx, cy);
		// Half the bitmap's shorter side; without a bitmap it is 0 and the rings grow from the
		// centre.
		float inner = mBitmap != null ? Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 2f : 0;
		for (int i = 0; i < WAVE_COUNT; i++) {
			// The rings are offset by a third. Example: progress 0.5 gives p 0.5, 0.833 and 0.167,
			// alphas 127, 42 and 212, and with inner 40 and max 200 radii of 120, 173 and 67.
			float p = (mProgress + (float) i / WAVE_COUNT) % 1f;
			mWavePaint.setAlpha((int) (255 * (1 - p)));
			canvas.drawCircle(cx, cy, inner + (maxRadius - inner) * p, mWavePaint);
		}
		if (mBitmap != null) {
			mClip.reset();
			mClip.addCircle(cx, cy, inner, Path.Direction.CW);
			int save = canvas.save();
			canvas.clipPath(mClip);
			// The bitmap is drawn at its own size and centred, and the clip trims it to a circle.
			canvas.drawBitmap(mBitmap, cx - mBitmap.getWidth() / 2f,
					cy - mBitmap.getHeight() / 2f, null);
			canvas.restoreToCount(save);
		}
	}
}
