package com.zalrilin.youming.ui.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据列表
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Never null: the constructors and setList only ever replace it with a non-null list.
	 */
	protected List<T> mList = new ArrayList<T>();

	public BasicAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A given list is kept by reference, so the caller's later changes to it show on the next
	 * redraw.
	 */
	public BasicAdapter(Context context, List<T> list) {
		this.mContext = context;
		if (list != null) {
			mList = list;
		}
	}

	/**
	 * A non-empty list is kept by reference; null or empty clears the held list in place.
	 */
	public void setList(List<T> list) {
		if (list != null && list.size() > 0) {
			mList = list;
		} else {
			// Clears in place, so it also empties a list a caller passed earlier and still holds.
			mList.clear();
		}
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}
}
