/*
 * Same circular clip and ring as SmallCircleImageView, only with a white ring.
 */
package com.zalrilin.youming.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 白色边框的圆形头像（雷达页用）
 */
public class SmallCircleImageWhiteView extends SmallCircleImageView {

	public SmallCircleImageWhiteView(Context context) {
		super(context);
	}

	public SmallCircleImageWhiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getBorderColor() {
		// Read once during superclass construction, so the colour is fixed for each instance.
		return Color.WHITE;
	}
}
