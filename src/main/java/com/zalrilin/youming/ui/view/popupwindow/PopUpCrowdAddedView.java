/*
 * Shows a full-screen, focusable popup over a translucent black background with three menu rows.
 * Each row's click goes to the caller's listener. The constructor inflates the layout and then
 * runs init, which finds the rows, wires the listeners and sizes the window. A touch on the root
 * view closes the popup when the finger lifts below the top of the content panel.
 */
package com.zalrilin.youming.ui.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrilin.youming.R;

/**
 * 群加号popupWindow
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class PopUpCrowdAddedView extends PopupWindow {

	private LinearLayout uiNewCrowdLayout, uiMemberApproveLayout,
			uiEventCenterLayout;

	private View uiRootView;

	// The Activity is needed because init casts its context to Activity to read the window size.
	public PopUpCrowdAddedView(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		uiRootView = View.inflate(context,
				R.layout.popupwindow_crowd_added, null);
		this.setContentView(uiRootView);

		init(context, itemsOnClick);
	}

	// Expects uiRootView to be inflated already and the context to be an Activity. Any other
	// Context makes the cast below throw ClassCastException.
	public void init(Context context, View.OnClickListener itemsOnClick) {
		uiNewCrowdLayout = (LinearLayout) uiRootView
				.findViewById(R.id.crowd_newcrowd_layout);
		uiMemberApproveLayout = (LinearLayout) uiRootView
				.findViewById(R.id.crowd_memberapprove_layout);
		uiEventCenterLayout = (LinearLayout) uiRootView
				.findViewById(R.id.crowd_eventcenter_layout);

		// 设置按钮监听
		uiNewCrowdLayout.setOnClickListener(itemsOnClick);
		uiEventCenterLayout.setOnClickListener(itemsOnClick);
		uiMemberApproveLayout.setOnClickListener(itemsOnClick);

		// 手指抬起位置在内容布局顶部以下时关闭弹出框
		uiRootView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Measured fresh on every event, because the panel's top is known only after
				// layout.
				int height = uiRootView.findViewById(R.id.popup_crowd_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						PopUpCrowdAddedView.this.dismiss();
					}
				}
				// Consumes every touch on the root view, so touches that reach it go nowhere else.
				return true;
			}
		});
		// 获取屏幕宽高
		WindowManager wm = ((Activity) context).getWindowManager();

		// Uses the full display size, so the popup covers the whole screen and the dimmed
		// background serves as its backdrop.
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
