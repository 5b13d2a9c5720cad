/*
 * init replaces all children with icon-and-label buttons plus a centre image, all stacked at
 * bottom centre. expand fans the buttons out along a half circle by translation and turns the
 * centre image 135°. A click on the centre image runs the reverse: each button hides when it is
 * back, and close is called when the centre's rotation ends. init must run before the other calls.
 */
package com.zalrilin.youming.ui.view.pathview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 弧形展开菜单：中心的关闭按钮四周，各菜单按钮（图标加文字）沿半圆弧展开；
 * 点击关闭按钮时收起并回调 close。按钮的 view id 即其图标的资源 id
 */
public class PathLayout extends FrameLayout {

	/** 中心按钮位于底部居中，菜单向上方半圆展开 */
	public static final int CENTERBOTTOM = 1;

	public interface Closecallback {
		public void close();
	}

	private View[] mButtons = new View[0];
	private ImageView mCenterButton;
	private int mRadius;
	private int mDuration;
	private Closecallback mCallback;

	public PathLayout(Context context) {
		super(context);
	}

	public PathLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param icons 菜单图标，同时作为按钮的 view id
	 * @param labels 菜单文字，与图标一一对应
	 * @param closeIcon 中心关闭按钮的图标
	 * @param position 中心按钮位置，目前只有 CENTERBOTTOM
	 * @param radius 展开半径（像素）
	 * @param duration 动画时长（毫秒）
	 */
	public void init(int[] icons, int[] labels, int closeIcon, int position,
			int radius, int duration) {
		removeAllViews();
		mRadius = radius;
		mDuration = duration;
		int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// labels must have at least as many entries as icons.
		mButtons = new View[icons.length];
		for (int i = 0; i < icons.length; i++) {
			TextView button = new TextView(getContext());
			// The id equals the icon resource, so a shared click listener can tell buttons apart
			// with v.getId().
			button.setId(icons[i]);
			button.setGravity(Gravity.CENTER);
			button.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
			button.setText(labels[i]);
			// Hidden until expand.
			button.setVisibility(View.INVISIBLE);
			addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, gravity));
			mButtons[i] = button;
		}
		mCenterButton = new ImageView(getContext());
		mCenterButton.setImageResource(closeIcon);
		mCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collapse();
			}
		});
		// Added last, so it is drawn above the buttons.
		addView(mCenterButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, gravity));
	}

	/**
	 * Applies only to the current buttons; calling init again drops the listener.
	 */
	public void setButtonsOnClickListener(View.OnClickListener listener) {
		for (View button : mButtons) {
			button.setOnClickListener(listener);
		}
	}

	public void setCallback(Closecallback callback) {
		mCallback = callback;
	}

	/**
	 * 菜单按钮从中心沿半圆弧展开，第一个在左，最后一个在右
	 */
	public void expand() {
		int count = mButtons.length;
		for (int i = 0; i < count; i++) {
			// Example: three buttons with radius 200 get angles π, π/2 and 0, ending at (-200, 0),
			// (0, -200) and (200, 0). A single button goes straight up.
			double angle = count > 1 ? Math.PI - Math.PI * i / (count - 1) : Math.PI / 2;
			View button = mButtons[i];
			button.setVisibility(View.VISIBLE);
			// Y is negated because screen y grows downward, so the arc opens upward.
			button.animate().translationX((float) (mRadius * Math.cos(angle)))
					.translationY((float) (-mRadius * Math.sin(angle)))
					.setDuration(mDuration).start();
		}
		if (mCenterButton != null) {
			mCenterButton.animate().rotation(135).setDuration(mDuration).start();
		}
	}

	private void collapse() {
		for (final View button : mButtons) {
			button.animate().translationX(0).translationY(0)
					.setDuration(mDuration).withEndAction(new Runnable() {
						@Override
						public void run() {
							button.setVisibility(View.INVISIBLE);
						}
					}).start();
		}
		mCenterButton.animate().rotation(0).setDuration(mDuration)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// close runs once, when the centre image has rotated back.
						if (mCallback != null) {
							mCallback.close();
						}
					}
				}).start();
	}
}
