/*
 * Holds one process-wide back camera for QR scanning. init creates the single instance, and
 * openDriver binds the camera to a surface in portrait. startPreview and stopPreview switch the
 * preview on and off. requestPreviewFrame hands exactly one next frame to a callback, and decode
 * turns that frame into QR text or null. The previewing flag stops start or stop from running
 * twice and turns frame requests into no-ops while the preview is stopped.
 */
package com.zalrilin.youming.otherparty.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 相机管理（单例）：打开后置相机、竖屏预览，按需取一帧预览画面并用 zxing 解二维码
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call creates the instance. It keeps the application context rather than the
	 * context passed in, so the singleton does not hold a particular Activity.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	/**
	 * 未 init 时为 null
	 */
	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Does nothing if a camera is already open, even when given a different holder. Camera.open
	 * returns null when the device has no back-facing camera.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so that a requested frame is not delivered
			// after the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览画面交给 callback
	 */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/**
	 * 扫描框：屏幕宽度的 5/8 见方，水平居中（取景框视图会按自己的图重新定位）
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Computed once and then cached. For example, a 1080x1920 screen gives size 675, left
			// 202 and top 622, so the rect is Rect(202, 622, 877, 1297).
			int size = dm.widthPixels * 5 / 8;
			int left = (dm.widthPixels - size) / 2;
			int top = (dm.heightPixels - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * 解一帧 NV21 预览画面中的二维码，解不出返回 null
	 */
	public static String decode(byte[] data, int width, int height) {
		// Decodes the whole frame, not the framing rectangle, reading the first width*height bytes
		// as luminance, which is the Y plane of an NV21 frame. Any ReaderException means no code
		// was read and yields null.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
