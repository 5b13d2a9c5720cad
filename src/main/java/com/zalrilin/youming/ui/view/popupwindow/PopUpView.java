/*
 * Shows a full-screen, focusable popup offering take-photo and pick-from-album buttons, plus
 * cancel, over a translucent black background. The constructor inflates the layout and then runs
 * init, which wires the buttons and sizes the window. The two photo buttons report to the caller's
 * listener and cancel closes the popup itself. imageType is stored for the caller and read by
 * nothing here.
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
public class PopUpView extends PopupWindow {

	private Button cancle, takingPhotos, fromPhotoAlbum;
	/**
	 * Defaults to 0 until the caller sets it, and holds only what the caller reads back later.
	 */
	private int imageType;

	private View view;

	public PopUpView(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		view = View.inflate(context, R.layout.mine_upload_pop, null);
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
	 * Needs view inflated first and an Activity as context; a different Context fails the cast
	 * below.
	 */
	public void init(Context context, View.OnClickListener itemsOnClick) {
		takingPhotos = (Button) view.findViewById(R.id.btn_take_photo);
		fromPhotoAlbum = (Button) view.findViewById(R.id.btn_pick_photo);
		cancle = (Button) view.findViewById(R.id.btn_cancel);

		// 设置按钮监听
		fromPhotoAlbum.setOnClickListener(itemsOnClick);
		takingPhotos.setOnClickListener(itemsOnClick);

		// Cancel is handled here rather than passed to the caller, so the caller hears only the
		// two photo buttons.
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 获取屏幕宽高
		WindowManager wm = ((Activity) context).getWindowManager();

		// Matches the popup to the display size so the dim background fills the screen.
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
