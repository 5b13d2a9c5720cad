/*
 * Shows a crowd's QR code or avatar full screen, picked by the "crowd_image_type" extra:
 * "crowd_qrcode" draws the crowd's qrcode string locally, and any other value loads the crowd
 * image URL through the image loader. Loader callbacks post IMAGE_START or IMAGE_END to a Handler,
 * which starts or stops the loading animation. A long press opens a save popup whose save item
 * writes what the view shows as a JPEG under S_IMAGE_PATH_QRCODE and adds it to the gallery. A
 * touch that reaches the activity itself closes the screen when the finger lifts.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.zxing.qr.QRCodeCreate;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.view.popupwindow.PopUpSaveView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrowdBigHeadActivity extends BaseActivity {

	private static final int IMAGE_START = 1;
	private static final int IMAGE_END = 2;
	/**
	 * 大头像视图
	 */
	private ImageView uiBigImg;

	/**
	 * 加载图片的动画视图
	 */
	private ImageView loadImg;
	/**
	 * 父布局
	 */
	private RelativeLayout uiparent;
	/**
	 * 消息Handler
	 */
	private Handler handler;
	/**
	 * 群模型
	 */
	private CrowdModel crowdmodel;

	private String type;
	private int crowdId;
	private PopUpSaveView menuWindow;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_big_head);
		// The handler must exist before init, since the loader callbacks started in init send
		// messages to it.
		initHandler();
		init();
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	private void initHandler() {
		// Created with no Looper argument, so it handles messages on the thread that runs
		// onCreate, and the animation changes run there too.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// IMAGE_START starts the spinner; IMAGE_END stops it and hides it.
				if (IMAGE_START == msg.what) {
					if (loadImg != null) {
						loadImg.startAnimation(AnimationUtils.loadAnimation(
								mContext, R.anim.loading));
					}
				} else if (IMAGE_END == msg.what) {
					loadImg.clearAnimation();
					loadImg.setVisibility(View.GONE);
				}
			}
		};
	}

	@SuppressLint("NewApi")
	private void init() {
		uiparent = (RelativeLayout) findViewById(R.id.bighead_parent);
		uiBigImg = (ImageView) findViewById(R.id.big_head_image);
		loadImg = (ImageView) findViewById(R.id.loading);
		Intent intent = getIntent();
		// Here the crowd id is an int extra with 0 as its default, unlike the string extra read by
		// the other screens.
		crowdId = intent.getIntExtra("crowd_id", 0);
		crowdmodel = Global.getCrowd(crowdId);
		type = intent.getStringExtra("crowd_image_type");
		LogUtils.e("type1...........:", type);

		// Only the exact value "crowd_qrcode" takes the QR path; the spinner is hidden straight
		// away because nothing is loaded from the network.
		if (type.equals("crowd_qrcode")) {
			Bitmap bitmap;
			try {
				LogUtils.e("type2...........:", type);
				// The code is rendered at the size given by the inherited height value.
				bitmap = QRCodeCreate.Create2DCode(crowdmodel.getQrcode(),
						height);
				uiBigImg.setImageBitmap(bitmap);
				loadImg.setVisibility(View.GONE);
			} catch (WriterException e) {
				e.printStackTrace();
			}

		} else {
			UniversalImageLoader.getInstance().loadImgFromNet(
					crowdmodel.getImage().getUrl(), uiBigImg,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							LogUtils.v("", "onLoadingStarted");
							// Loading start sends IMAGE_START; failure, success and cancel each
							// send IMAGE_END, so the spinner stops whatever the outcome.
							handler.sendEmptyMessage(IMAGE_START);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							LogUtils.v("", "onLoadingFailed");
							handler.sendEmptyMessage(IMAGE_END);
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							LogUtils.v("", "onLoadingComplete");
							handler.sendEmptyMessage(IMAGE_END);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							LogUtils.v("", "onLoadingCancelled");
							handler.sendEmptyMessage(IMAGE_END);
						}

					});
		}
		uiBigImg.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View arg0) {
				menuWindow = new PopUpSaveView(CrowdBigHeadActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(uiparent, Gravity.CENTER, 0, 0);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup closes for any item; only the save item does more.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.save_qrcode:
				// The drawing cache holds what the ImageView currently shows, so the QR code and
				// the avatar are saved the same way.
				uiBigImg.buildDrawingCache();
				bitmap = uiBigImg.getDrawingCache();
				saveImageToGallery(CrowdBigHeadActivity.this, bitmap);
				break;
			default:
				break;
			}
		}
	};

	public void saveImageToGallery(Context context, Bitmap bmp) {

		File appDir = new File(S_IMAGE_PATH_QRCODE);
		// The folder is created if it is missing; the result of mkdirs is not checked.
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// The name is the current time in milliseconds, so saves made in different milliseconds
		// get different files.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// A gallery insert failure is only logged; the scan broadcast and the saved toast
			// still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Asks the media scanner to index the new file by its file URI.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + file.getAbsolutePath())));
		Toast.makeText(context, "已保存", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes when the finger lifts; returning true consumes every touch that reaches the
		// activity.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishActivity();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the saved bitmap reference, then frees the image view's resources.
		bitmap = null;
		BitmapUtil.releaseImageViewResouce(uiBigImg);
	}
}
