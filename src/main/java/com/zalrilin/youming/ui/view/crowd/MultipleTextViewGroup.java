/*
 * A flow layout: children sit left to right at their natural size, and a child moves to a new row
 * when it would cross the available width. onMeasure and onLayout walk the children with the same
 * wrap rule and must stay in step. Subclasses create tags through addTextView and isPicked.
 */
package com.zalrilin.youming.ui.view.crowd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签组：一组标记框从左到右排列，排满一行自动换行
 */
public class MultipleTextViewGroup extends ViewGroup {

	public MultipleTextViewGroup(Context context) {
		super(context);
	}

	public MultipleTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示已选中的标签
	 */
	public void setTextViews(List<String> names) {
		// Every name is shown as picked.
		removeAllViews();
		if (names == null) {
			return;
		}
		float den = getResources().getDisplayMetrics().density;
		for (String name : names) {
			addTextView(getContext(), name, true, den);
		}
	}

	/**
	 * 添加一个标记框；文字由 IconTextView 自己画，TextView 的文字只用于测量和读取
	 */
	protected IconTextView addTextView(Context context, String name,
			boolean picked, float den) {
		IconTextView view = new IconTextView(context);
		view.setDen(den);
		if (picked) {
			view.setFill();
		}
		view.showPickedBackground(picked);
		view.setTextIn(name);
		view.setText(name);
		view.setTextColor(Color.TRANSPARENT);
		addView(view);
		return view;
	}

	/**
	 * 名字是否在已选列表中
	 */
	protected static boolean isPicked(List<String> picked, String name) {
		// A null picked list means nothing is picked.
		return picked != null && picked.contains(name);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit nothing wraps, and everything goes on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		// Children are measured unconstrained, so a tag wider than the group is not shrunk.
		// Because x > 0 is required to wrap, such a tag still takes a row of its own.
		int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childSpec, childSpec);
			int w = child.getMeasuredWidth();
			// Example: width 300 and tag widths 120, 120, 100: the third would end at 340, so it
			// starts a new row at y equal to the first row's height.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += w;
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Exact mode takes the full width; otherwise the widest row, capped at the limit.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? maxWidth : Math.min(usedWidth, maxWidth);
		// Height is the finished rows plus the last row.
		setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width is relative to this group, since children are laid out in its own coordinates.
		int maxWidth = r - l;
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
