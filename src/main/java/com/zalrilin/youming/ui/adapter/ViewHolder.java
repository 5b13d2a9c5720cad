/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so findViewById runs once per
 * id per row and the tag must not be used for anything else.
 */
package com.zalrilin.youming.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行控件缓存：每行的子控件按 id 查找一次后存入该行的 tag
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		SparseArray<View> holder = (SparseArray<View>) row.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			row.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = row.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
