/*
 * Shows a full-screen, focusable share popup with two share images and a cancel button over a
 * translucent black background. The constructor inflates the layout and runs init, which sends all
 * three clicks to the caller's listener and sizes the window. imageType is a value the caller
 * stores and reads back; nothing in this class uses it.
 */
package com.zalrilin.youming.ui.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalrilin.youming.R;

@SuppressLint("InflateParams")
public class PopUpShareView extends PopupWindow {

	private Button cancle;
	private ImageView shareWX, shareFriend;
	/**
	 * Holds whatever the caller sets and starts at 0. It does not affect drawing or clicks here.
	 */
	private int imageType;

	private View view;

	public PopUpShareView(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		view = View.inflate(context, R.layout.public_share_card_pop, null);
		this.setContentView(view);
		
		init(context, itemsOnClick);
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	/**
	 * Needs view already inflated and an Activity as context, because of the cast below.
	 */
	public void init(Context context, View.OnClickListener itemsOnClick) {
		shareWX = (ImageView) view.findViewById(R.id.img_shared_weixin);
		shareFriend = (ImageView) view.findViewById(R.id.img_shared_friend);
		cancle = (Button) view.findViewById(R.id.img_shared_cancel);

		// 设置按钮监听
		cancle.setOnClickListener(itemsOnClick);
		shareWX.setOnClickListener(itemsOnClick);
		shareFriend.setOnClickListener(itemsOnClick);

		// 获取屏幕宽高
		WindowManager wm = ((Activity) context).getWindowManager();

		// Fills the full display so the translucent background dims the whole screen.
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
