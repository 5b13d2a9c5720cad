/*
 * A plain ListView with only the two standard constructors; all list behaviour comes from
 * ListView.
 */
package com.zalrilin.youming.ui.view.crowd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圈子管理页的列表
 */
public class AddHeaderListView extends ListView {

	public AddHeaderListView(Context context) {
		super(context);
	}

	public AddHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
