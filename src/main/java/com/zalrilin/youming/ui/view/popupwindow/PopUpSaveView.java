/*
 * Shows a full-screen, focusable popup with a save button and a cancel button over a translucent
 * black background. The constructor inflates the layout and calls init, which wires the buttons
 * and sizes the window. Save clicks go to the caller's listener.
 */
package com.zalrilin.youming.ui.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalrilin.youming.R;

@SuppressLint("InflateParams")
public class PopUpSaveView extends PopupWindow {

	private Button cancle, saveQrcode;

	private View view;

	public PopUpSaveView(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		view = View.inflate(context, R.layout.public_save_image_pop, null);
		this.setContentView(view);

		init(context, itemsOnClick);
	}

	/**
	 * Expects the layout already inflated into view and an Activity as context. Any other Context
	 * fails the cast below.
	 */
	public void init(Context context, View.OnClickListener itemsOnClick) {
		saveQrcode = (Button) view.findViewById(R.id.save_qrcode);
		cancle = (Button) view.findViewById(R.id.cancle);

		// 设置按钮监听
		saveQrcode.setOnClickListener(itemsOnClick);

		cancle.setOnClickListener(itemsOnClick);

		// A View keeps one click listener, so this one takes effect and a cancel tap just closes
		// the popup.
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 获取屏幕宽高
		WindowManager wm = ((Activity) context).getWindowManager();

		// Uses the screen size so the dim background covers everything behind the buttons.
		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();

		// 设置弹出窗体的宽
		this.setWidth(width);
		// 设置弹出窗体的高
		this.setHeight(height);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.TRANSPARENT_INDEX);
		// 实例化一个半透明黑色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
