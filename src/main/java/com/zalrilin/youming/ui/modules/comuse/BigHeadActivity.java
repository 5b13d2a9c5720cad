/*
 * Loads the URL from the "image" extra into a full-screen view straight from the network. A
 * loading image spins while the load runs and is hidden on completion, failure or cancel. Any
 * touch that ends finishes the screen, and onDestroy releases the bitmap.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youmingserver.dtosub.ImageSub;

/**
 * Full-screen view of a card's head image ("image" extra, an ImageSub); a tap closes it.
 */
public class BigHeadActivity extends BaseActivity {

	/**
	 * 大头像视图
	 */
	private ImageView uiBigImg;
	/**
	 * 加载图片的动画视图
	 */
	private ImageView loadImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_big_head);
		init();
	}

	@Override
	protected void onResume() {
		// Clears Global's in-chat flag each time this screen comes to the front.
		Global.setInChat(false);
		super.onResume();
	}

	private void init() {
		uiBigImg = (ImageView) findViewById(R.id.big_head_image);
		loadImg = (ImageView) findViewById(R.id.loading);
		ImageSub image = (ImageSub) getIntent().getSerializableExtra("image");
		// 没有头像时只显示默认图
		if (image == null || image.getUrl() == null) {
			loadImg.setVisibility(View.GONE);
			return;
		}
		UniversalImageLoader.getInstance().loadImgFromNet(image.getUrl(), uiBigImg,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						// The animation starts only when the loader reports a start. Each of the
						// three end callbacks stops it.
						loadImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading));
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						stopLoading();
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						stopLoading();
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						stopLoading();
					}
				});
	}

	private void stopLoading() {
		// The animation is cleared before hiding, so it does not keep running on an invisible
		// view.
		loadImg.clearAnimation();
		loadImg.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts on the up event, so a tap that no child view takes closes the screen.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishActivity();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is released after the base teardown, once the screen is going away.
		BitmapUtil.releaseImageViewResouce(uiBigImg);
	}
}
