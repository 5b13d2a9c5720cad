/*
 * Shows names that are already picked as grid cells. Every cell gets the selected background and
 * no minus icon, because every item in this list counts as picked.
 */
package com.zalrilin.youming.ui.adapter.crowd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;

import java.util.List;

public class CrowdTagsPickedAdapter extends BasicAdapter<String> {

	/**
	 * Calls the context-only super constructor, then sets the list through the inherited field.
	 */
	public CrowdTagsPickedAdapter(Context context, List<String> pickedNames) {
		super(context);
		this.mList = pickedNames;
	}
	
	/**
	 * Replaces the list and redraws; there is no separate picked list to keep in step.
	 */
	public void refresh(List<String> pickedNames){
		this.mList = pickedNames;
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions and change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.crowd_setting_gridview_item, null);
		}
		TextView mTextView = ViewHolder.get(convertView,
				R.id.crowd_addinfo_setting_item_name_tv);
		ImageView minusImg = ViewHolder.get(convertView,
				R.id.crowd_addinfo_setting_item_minus_img);
		
		String name = getItem(position);
		// There is no picked test, so every cell gets the selected look.
		mTextView.setBackgroundResource(R.drawable.button_crowd_addinfo_selected);
		mTextView.setText(name);
		minusImg.setVisibility(View.GONE);
		return convertView;
	}
}
