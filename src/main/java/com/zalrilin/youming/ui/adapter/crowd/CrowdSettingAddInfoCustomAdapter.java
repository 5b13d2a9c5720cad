/*
 * Binds a list of name strings into grid cells that share one item layout. A cell gets the
 * selected background when its name is in a separate picked list, and the normal background when
 * it is not. Each cell's minus icon shows only while a mode flag is on. refresh replaces both
 * lists and the flag together, then asks attached views to redraw.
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

public class CrowdSettingAddInfoCustomAdapter extends BasicAdapter<String> {

	/**
	 * Names are matched with equals against each item; a null list means no name is picked.
	 */
	private List<String> mPickedNames;

	private boolean minusOn = false;

	public CrowdSettingAddInfoCustomAdapter(Context context,
			List<String> names, List<String> pickedNames, boolean minusOn) {
		super(context, names);
		this.mPickedNames = pickedNames;
		this.minusOn = minusOn;
	}
	
	/**
	 * Assigns the inherited list field directly, so notifyDataSetChanged then rebinds every
	 * visible cell with the new lists and flag.
	 */
	public void refresh(List<String> names, List<String> pickedNames, boolean minusOn){
		this.mList = names;
		this.mPickedNames = pickedNames;
		this.minusOn = minusOn;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids move whenever the list is replaced.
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
		ImageView minusImg = (ImageView) convertView
				.findViewById(R.id.crowd_addinfo_setting_item_minus_img);
		String name = getItem(position);
		// Both branches set a background because cells are recycled and would otherwise keep the
		// last row's look.
		if (isPicked(name) == false) {
			mTextView.setBackgroundResource(R.drawable.button_crowd_addinfo_nomal);
		} else {
			mTextView.setBackgroundResource(R.drawable.button_crowd_addinfo_selected);
		}
		mTextView.setText(name);
		// Visibility is set on every bind for the same recycling reason.
		if (minusOn) {
			minusImg.setVisibility(View.VISIBLE);
		} else {
			minusImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Linear scan: with picked list ["a", "b"] and name "b", the second comparison returns true.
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
