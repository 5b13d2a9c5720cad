/*
 * The tag flow is rebuilt from names, and tags whose name is also in picked are marked picked.
 * Every tag gets the platform delete drawable, shown only when minusOn is true. A click reports
 * the tag's index in names to the listener.
 */
package com.zalrilin.youming.ui.view.crowd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 自定义标签组：删除状态下每个标签带删除图标，点击回调所点标签
 */
public class CustomizedMultipleTextViewGroup extends MultipleTextViewGroup {

	public interface OnCustomItemClickListener {
		public void onCustomItemClickListener(View v, int position);
	}

	private OnCustomItemClickListener mListener;

	public CustomizedMultipleTextViewGroup(Context context) {
		super(context);
	}

	public CustomizedMultipleTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextViews(Context context, List<String> names,
			List<String> picked, boolean minusOn, float density) {
		// Previous tags are cleared on every call; null names leaves the group empty.
		removeAllViews();
		if (names == null) {
			return;
		}
		for (int i = 0; i < names.size(); i++) {
			// Each click handler captures its own copy of the index.
			final int position = i;
			String name = names.get(i);
			IconTextView view = addTextView(context, name, isPicked(picked, name), density);
			view.setDeleteIcon(android.R.drawable.ic_delete);
			view.showDeleteIcon(minusOn);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set after setTextViews.
					if (mListener != null) {
						mListener.onCustomItemClickListener(v, position);
					}
				}
			});
		}
	}

	public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
		mListener = listener;
	}
}
