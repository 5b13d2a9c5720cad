/*
 * Keeps PinnedSectionListView's pinned-header behaviour unchanged and adds only the two
 * constructors.
 */
package com.zalrilin.youming.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 添加成员页的分组悬浮头列表
 */
public class PinnedSectionAddMemberListView extends PinnedSectionListView {

	public PinnedSectionAddMemberListView(Context context) {
		super(context);
	}

	public PinnedSectionAddMemberListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
