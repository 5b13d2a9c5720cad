package com.zalrilin.youming.otherparty.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.zxing.camera.CameraManager;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {
	/**
	 * Delay in milliseconds between scan-line frames; each frame moves the line 2px.
	 */
	private static final long ANIMATION_DELAY = 10L;
	private final Paint paint;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private final int maskColor;
	private int scanLineY = 0;
	private int line_width;
	private int frame_width;
	private int frame_height;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		initBitmap(context);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		// Result points are double-buffered: this set collects new points, and onDraw swaps it
		// into lastPossibleResultPoints.
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	/**
	 * Frame size and line width come from the bitmaps' own pixel sizes, so the drawn frame always
	 * matches the frame image. Both bitmaps must load here, or the size reads throw.
	 */
	private void initBitmap(Context context) {

		if (bitmap1 == null) {
			bitmap1 = BitmapUtil.readResource(context,
					R.drawable.frame_scaner);
		}

		if (bitmap2 == null) {
			bitmap2 = BitmapUtil.readResource(context,
					R.drawable.scaner_light);
		}
		line_width = bitmap2.getWidth();
		frame_width = bitmap1.getWidth();
		frame_height = bitmap1.getHeight();
	}
	
	/**
	 * After this, onDraw returns early and draws nothing until the view is built again.
	 */
	public void recycle() {
		bitmap1 = null;
		bitmap2 = null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap1 == null || bitmap2 == null) {
			return;
		}
		Rect frame = null;
		// The framing rect is fetched twice because it can be null. Without it nothing is drawn
		// and no further redraw is scheduled.
		if (CameraManager.get() != null
				&& CameraManager.get().getFramingRect() != null) {
			frame = CameraManager.get().getFramingRect();
		}

		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// The frame is centred horizontally and its top is placed at 20% of the height. The
		// division comes first, so for height 1920 the top is 19 * 20 = 380, not 384. Width 1080
		// with a 600px frame gives left 240.
		frame.left = (width - frame_width) / 2;
		frame.top = height / 100 * 20;
		frame.right = frame.left + frame_width;
		frame.bottom = frame.top + frame_height;
		// 扫描框外部颜色
		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(maskColor);
		// 画头部外部
		canvas.drawRect(0, 0, width, height / 100 * 20, paint);// 头部外部
		// Top, left, right and bottom bands mask everything outside the frame. The right band
		// starts at width - left, which is where the frame ends when it is centred.
		canvas.drawRect(0, height / 100 * 20, (width - frame_width) / 2, height, paint);
		canvas.drawRect(width - frame.left, height / 100 * 20, width, height, paint);
		canvas.drawRect(frame.left, height - (height - height / 100 * 20 - frame_height), width - frame.left, height, paint);

		// 画框
		canvas.drawBitmap(bitmap1, frame.left, frame.top, null);

		// Move the scan line down by 2px per frame, restarting at the top of the frame
		if (scanLineY == 0) {
			// The line restarts at the frame top once it reaches height/100*16 + frame height. For
			// height 1920 that is 304 + frame height, so it wraps about 76px before the frame
			// bottom.
			scanLineY = height / 100 * 20;
		} else if (scanLineY > height / 100 * 16 + frame.height()
				|| scanLineY == height / 100 * 16 + frame.height()) {
			scanLineY = height / 100 * 20;
		} else {
			 scanLineY += 2;
		}
		 // The line bitmap is centred horizontally by its own width.
		 canvas.drawBitmap(bitmap2, width/2-line_width/2,
	        		scanLineY, null);

		// Request another update at the animation interval, but only
		// repaint the laser line,
		// not the entire viewfinder mask.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
				frame.right, frame.bottom);

		// Points are swapped before drawing: new points are drawn with radius 6 and then kept as
		// "last". The previous batch is drawn once more with radius 3, then dropped when no new
		// points arrive.
		Collection<ResultPoint> currentPossible = possibleResultPoints;
		Collection<ResultPoint> currentLast = lastPossibleResultPoints;
		if (currentPossible.isEmpty()) {
			lastPossibleResultPoints = null;
		} else {
			// A fresh set takes points added while this set is being drawn.
			possibleResultPoints = new HashSet<ResultPoint>(5);
			lastPossibleResultPoints = currentPossible;
			for (ResultPoint point : currentPossible) {
				canvas.drawCircle(frame.left + point.getX(), frame.top
						+ point.getY(), 6.0F, paint);
			}
		}
		if (currentLast != null) {
			for (ResultPoint point : currentLast) {
				canvas.drawCircle(frame.left + point.getX(), frame.top
						+ point.getY(), 3.0F, paint);
			}
		}
	}

	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * Requests a redraw of the viewfinder; the barcode image itself is not
	 * drawn.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
