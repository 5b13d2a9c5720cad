/*
 * Draws the image as usual, then overlays a white outline shaped like a stadium's left half. The
 * outline is a straight line along the top edge, one along the bottom edge, and a half-circle arc
 * closing the left end. Every coordinate is derived from the view's current height and width, so
 * the shape scales with the view. Both Paint objects are rebuilt on each draw, which is why the
 * draw-allocation lint warning is suppressed.
 */
package com.zalrilin.youming.ui.view.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrilin.youming.util.SystemUtils;

@SuppressLint("DrawAllocation")
public class NoteImageView extends ImageView {

	public NoteImageView(Context context) {
		super(context);
	}

	public NoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint linePaint = new Paint();
		linePaint.setColor(this.getResources().getColor(android.R.color.white));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(SystemUtils.dip2px(getContext(), 1));
		// Lines start at x = height/2, where the arc's top and bottom points sit, and run 1dp past
		// the right edge. For height 40px, width 200px and 1dp = 2px, the line runs from x=20 to
		// x=202 at y=0.
		canvas.drawLine(this.getHeight() / 2, 0, this.getWidth() + SystemUtils.dip2px(getContext(), 1), 0, linePaint);
		canvas.drawLine(this.getHeight() / 2, this.getHeight(), this.getWidth() + SystemUtils.dip2px(getContext(), 1),
				this.getHeight(), linePaint);

		Paint arcPaint = new Paint();
		arcPaint.setColor(this.getResources().getColor(android.R.color.white));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeWidth(SystemUtils.dip2px(getContext(), (float) 0.5));
		// The bounds are about height by height, so they hold a circle of diameter height centred
		// near x = height/2. The left edge is inset 0.3dp from the view edge.
		RectF oval3 = new RectF(SystemUtils.dip2px(getContext(), (float) 0.3), 0, this.getHeight(), this.getHeight()); // 设置个新的长方形，扫描测量
		// Android angles grow clockwise from 3 o'clock, so sweeping 180° from 90° (bottom) to 270°
		// (top) traces the left half. useCenter=false draws only the curve, without radii.
		canvas.drawArc(oval3, 90, 180, false, arcPaint); // 绘制圆弧，不是弧形
	}
}
