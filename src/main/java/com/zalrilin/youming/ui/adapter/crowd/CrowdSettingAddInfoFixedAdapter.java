/*
 * Renders each name string in a grid cell, giving the selected background to names found in the
 * picked list and the normal background to the rest. The minus icon is hidden on every cell.
 * refresh swaps both lists and triggers a redraw.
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

public class CrowdSettingAddInfoFixedAdapter extends BasicAdapter<String> {

	/**
	 * A null list means nothing is picked, so every cell gets the normal background.
	 */
	private List<String> mPickedNames;


	public CrowdSettingAddInfoFixedAdapter(Context context,
			List<String> names, List<String> pickedNames) {
		super(context, names);
		this.mPickedNames = pickedNames;
	}

	/**
	 * Writes the inherited list field, then notifyDataSetChanged rebinds visible cells.
	 */
	public void refresh(List<String> names, List<String> pickedNames){
		this.mList = names;
		this.mPickedNames = pickedNames;
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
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
		// Both branches set a background so a recycled cell never keeps the previous row's state.
		if (isPicked(name) == false) {
			mTextView.setBackgroundResource(R.drawable.button_crowd_addinfo_nomal);
		} else {
			mTextView.setBackgroundResource(R.drawable.button_crowd_addinfo_selected);
		}
		mTextView.setText(name);
		// Set on every bind, so neither fresh nor recycled cells show the icon.
		minusImg.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Linear scan: with picked ["x"] and name "x", it returns true on the first entry.
	 */
	private boolean isPicked(String name) {
		if (this.mPickedNames != null) {
			for (String pickname : mPickedNames) {
				if (pickname.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
