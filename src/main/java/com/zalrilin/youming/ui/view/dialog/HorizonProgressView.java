/*
 * A ProgressBar created with the platform horizontal style attribute and in determinate mode, so
 * it shows a bar filled from setProgress.
 */
package com.zalrilin.youming.ui.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条（下载更新进度对话框用）
 */
public class HorizonProgressView extends ProgressBar {

	public HorizonProgressView(Context context) {
		this(context, null);
	}

	public HorizonProgressView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
	}
}
