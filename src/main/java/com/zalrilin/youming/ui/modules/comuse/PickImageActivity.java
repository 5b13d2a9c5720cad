/*
 * Decodes the picture reduced to about the screen width, then draws it through one Matrix that
 * both the touch handler and done() share. Dragging only adds vertical translation to that matrix.
 * done() moves the RectView's band into the image view's coordinates and maps it back through the
 * inverse matrix into bitmap pixels. It then clamps the band to the bitmap, crops, and writes the
 * result to the cache directory. A missing path, an empty crop or a failed write each show a
 * toast; only the first two of these also leave the screen.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.view.pickimg.RectView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "data" path to the square band of RectView. The picture fills the
 * width and can be dragged up and down under the band; "done" saves the band as a JPEG and returns
 * result 1002 with its path in "data".
 */
public class PickImageActivity extends BaseActivity {

	private ImageView uiImage;
	private RectView uiPickView;
	private Bitmap mBitmap;
	private Matrix mMatrix = new Matrix();
	/**
	 * Y of the previous touch event, updated on every action, so the first move after a touch-down
	 * is measured from the down point.
	 */
	private float mLastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_layout);

		uiImage = (ImageView) findViewById(R.id.image);
		uiPickView = (RectView) findViewById(R.id.pick);
		findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});

		// Both a null path and a failed decode give null, and the return stops the matrix setup
		// from touching a null bitmap.
		mBitmap = decode(getIntent().getStringExtra("data"));
		if (mBitmap == null) {
			postMessage(I_MAKE_TOAST_SHORT, R.string.upload_chat_img_please);
			finishActivity();
			return;
		}
		// 图片宽度撑满屏幕，垂直居中
		float scale = (float) width / mBitmap.getWidth();
		mMatrix.setScale(scale, scale);
		// Example: width 1080 and a 540×960 bitmap give scale 2 and a drawn height of 1920; with
		// height 1600 the offset is (1600−1920)/2 = −160, so 160px hang over the top.
		mMatrix.postTranslate(0, (height - mBitmap.getHeight() * scale) / 2);
		// ImageView applies setImageMatrix only under ScaleType.MATRIX; with any other type the
		// scale and drag would be ignored.
		uiImage.setScaleType(ImageView.ScaleType.MATRIX);
		uiImage.setImageMatrix(mMatrix);
		uiImage.setImageBitmap(mBitmap);
		uiImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// The drag has no limit; done() clamps the band to the bitmap and rejects a
					// band that no longer overlaps it.
					mMatrix.postTranslate(0, event.getY() - mLastY);
					uiImage.setImageMatrix(mMatrix);
				}
				mLastY = event.getY();
				// Returning true, including for ACTION_DOWN, keeps the move events coming to this
				// listener.
				return true;
			}
		});
	}

	/** 按屏幕宽度缩小采样，避免大图占满内存 */
	private Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample doubles while halving again would still be at least width wide. Example:
		// outWidth 4000, width 1080: 4000/2 = 2000 passes and 4000/4 = 1000 fails, so the sample
		// is 2 and the decode is 2000 wide.
		while (options.outWidth / (options.inSampleSize * 2) >= width) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 把选区换算回图片坐标后裁剪保存 */
	private void done() {
		// Works on a copy so that the offset and mapRect below leave the RectView's own area
		// unchanged.
		RectF area = new RectF(uiPickView.getChoosetArea());
		int[] imageLocation = new int[2];
		int[] pickLocation = new int[2];
		uiImage.getLocationOnScreen(imageLocation);
		uiPickView.getLocationOnScreen(pickLocation);
		// Converts the band from RectView coordinates to image-view coordinates using the
		// difference of their screen positions.
		area.offset(pickLocation[0] - imageLocation[0], pickLocation[1] - imageLocation[1]);
		Matrix inverse = new Matrix();
		mMatrix.invert(inverse);
		// The inverse of scale-then-translate turns view coordinates back into bitmap pixels.
		inverse.mapRect(area);
		// The int casts truncate, then each edge is clamped to the bitmap, so a band partly off
		// the picture is cut down to the overlap.
		int left = Math.max(0, (int) area.left);
		int top = Math.max(0, (int) area.top);
		int right = Math.min(mBitmap.getWidth(), (int) area.right);
		int bottom = Math.min(mBitmap.getHeight(), (int) area.bottom);
		if (right <= left || bottom <= top) {
			postMessage(I_MAKE_TOAST_SHORT, R.string.upload_chat_img_please);
			return;
		}
		Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
		// The timestamp gives each crop its own file name in the app's cache directory.
		File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			postMessage(I_MAKE_TOAST_SHORT, R.string.upload_img_fail);
			return;
		}
		Intent data = new Intent();
		data.putExtra("data", file.getAbsolutePath());
		// CrowdEditActivity checks for exactly this result code and the "data" extra.
		setResult(1002, data);
		finishActivity();
	}
}
