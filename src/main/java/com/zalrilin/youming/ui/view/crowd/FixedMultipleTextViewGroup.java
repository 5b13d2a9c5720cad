/*
 * Builds the same picked-tag flow as the customizable group, but without a delete icon, and takes
 * density from its own resources. A click reports the tag's index in names.
 */
package com.zalrilin.youming.ui.view.crowd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 系统定义的标签组：已选中的标签填充显示，点击回调所点标签
 */
public class FixedMultipleTextViewGroup extends MultipleTextViewGroup {

	public interface OnFixedItemClickListener {
		public void onFixedItemClick(View v, int position);
	}

	private OnFixedItemClickListener mListener;

	public FixedMultipleTextViewGroup(Context context) {
		super(context);
	}

	public FixedMultipleTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextViews(Context context, List<String> names,
			List<String> picked) {
		removeAllViews();
		// Null names leaves the group empty after the clear.
		if (names == null) {
			return;
		}
		float den = getResources().getDisplayMetrics().density;
		for (int i = 0; i < names.size(); i++) {
			final int position = i;
			String name = names.get(i);
			// Picked is matched by List.contains, so duplicate names in names are all marked
			// picked.
			addTextView(context, name, isPicked(picked, name), den)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onFixedItemClick(v, position);
							}
						}
					});
		}
	}

	public void setOnFixedItemClickListener(OnFixedItemClickListener listener) {
		mListener = listener;
	}
}
