/*
 * The normal ImageView drawing is clipped to the largest circle centred in the view, and a 2 px
 * ring is stroked on top. Subclasses change the ring colour by overriding getBorderColor.
 */
package com.zalrilin.youming.ui.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形，外加一圈细边框
 */
public class SmallCircleImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SmallCircleImageView(Context context) {
		super(context);
		init();
	}

	public SmallCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmallCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2.0f);
		// Called from the constructor, so an override runs before a subclass's own fields are
		// initialised and must not depend on them.
		mBorderPaint.setColor(getBorderColor());
	}

	/**
	 * 边框颜色
	 */
	protected int getBorderColor() {
		return Color.GRAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: an 80×60 view gives centre (40, 30) and radius 30.
		float radius = Math.min(cx, cy);
		mClip.reset();
		mClip.addCircle(cx, cy, radius, Path.Direction.CW);
		// Save and restore limit the clip to the image, so the ring drawn afterwards is not
		// clipped.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		// Inset by half the 2 px stroke so the ring stays inside the view.
		canvas.drawCircle(cx, cy, radius - 1, mBorderPaint);
	}
}
