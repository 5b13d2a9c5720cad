/*
 * Backs a list of GroupModel labels with a plain BaseAdapter. setList swaps in the data, and the
 * count, item and id lookups index into that list. getView inflates or reuses a row, then writes
 * the label name and member count.
 */
package com.zalrilin.youming.ui.adapter.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LableAdapter extends BaseAdapter {

	protected List<GroupModel> mList;
	protected Context mContext;
	
	public LableAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<GroupModel>();
	}
	
	/**
	 * A non-empty list is held by reference, not copied. A null or empty argument clears the list
	 * currently held instead, so getCount then returns 0.
	 */
	public void setList(List<GroupModel> list) {
		if(list!=null && list.size() > 0){
			mList = list;
		} else {
			mList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupModel model = (GroupModel) getItem(position);
		// A recycled convertView is reused as it is; only a null one inflates a new
		// listview_lable_item row.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.listview_lable_item, null);
		}
		TextView uiName = (TextView) ViewHolder.get(convertView, R.id.lab_name);
		TextView uiNumber = (TextView) ViewHolder.get(convertView, R.id.lab_num);
		if (!TextUtils.isEmpty(model.getName())) {
			uiName.setText(model.getName());
		}
		// The count is written as plain digits, for example "5" for five ids. A null id list shows
		// "0".
		if (model.getUser_id_list() != null) {
			uiNumber.setText(model.getUser_id_list().size()+"");
		}
		else {
			uiNumber.setText("0");
		}
		return convertView;
	}
	
}
