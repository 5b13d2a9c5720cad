/*
 * Shows a camera preview with a viewfinder and scans it for a QR code one frame at a time. Once
 * the surface exists, the camera is opened and restartPreview asks for a frame. onPreviewFrame
 * passes that frame to a single background decoder, and the result is posted back through the
 * supplied handler. A failed decode requests the next frame; a successful one sets decoded, which
 * stops the loop until restartPreview clears it. onCreate calls contentView first, because that
 * creates the CameraManager instance and finds the views the other methods use.
 */
package com.zalrilin.youming.otherparty.zxing.qr;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.zxing.camera.CameraManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码视图：相机预览加取景框，逐帧解码，解出后经 handler 回调 IQRCode 并停止解码，
 * restartPreview 继续扫描
 */
public class QRCodeCapture implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final Activity activity;
	private final IQRCode iqrCode;
	private final Handler handler;
	/**
	 * A single thread, and one-shot frame requests mean at most one frame is being decoded at a
	 * time.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private View contentView;
	private SurfaceView surfaceView;
	private View viewfinderView;
	/**
	 * Tracks whether the preview surface currently exists, so the camera is opened once per
	 * surface.
	 */
	private boolean hasSurface;
	// 已解出结果，等待 restartPreview
	private boolean decoded;

	public QRCodeCapture(Activity activity, IQRCode iqrCode, Handler handler) {
		this.activity = activity;
		this.iqrCode = iqrCode;
		this.handler = handler;
	}

	public View contentView() {
		if (contentView == null) {
			CameraManager.init(activity);
			contentView = View.inflate(activity, R.layout.home_scan_capture, null);
			surfaceView = (SurfaceView) contentView.findViewById(R.id.preview_view);
			viewfinderView = contentView.findViewById(R.id.viewfinder_view);
		}
		return contentView;
	}

	/**
	 * 预览画面准备好后打开相机
	 */
	public void onCreate() {
		contentView();
		SurfaceHolder holder = surfaceView.getHolder();
		// If the surface already exists the camera opens at once; otherwise surfaceCreated opens
		// it later.
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	/**
	 * After shutdownNow, the isShutdown check in onPreviewFrame drops any later frames.
	 */
	public void onDestory() {
		CameraManager.get().closeDriver();
		decoder.shutdownNow();
	}

	/**
	 * 重新开始扫描
	 */
	public void restartPreview() {
		// decoded must be cleared before the frame request, or the posted result for the new frame
		// would be dropped.
		decoded = false;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(this);
		viewfinderView.invalidate();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (RuntimeException e) {
			// 相机被占用或没有权限
			e.printStackTrace();
			return;
		}
		// Scanning starts only when the camera opened; on any failure the view stays without a
		// preview.
		restartPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Closing the camera here means the next surfaceCreated reopens it through openCamera.
		hasSurface = false;
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (decoded || decoder.isShutdown() || data == null) {
			return;
		}
		// The preview size is read on the callback thread, before the frame is handed to the
		// decoder.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final String text = CameraManager.decode(data, size.width, size.height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the handler's thread. It drops a result that arrives after a
						// code was already accepted.
						if (decoded) {
							return;
						}
						if (text == null) {
							// No code in this frame, so one more frame is requested; this is what
							// keeps the scan going.
							CameraManager.get().requestPreviewFrame(QRCodeCapture.this);
						} else {
							decoded = true;
							iqrCode.callback(text);
						}
					}
				});
			}
		});
	}
}
