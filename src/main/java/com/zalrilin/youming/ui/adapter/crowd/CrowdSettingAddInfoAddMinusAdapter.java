/*
 * Draws the add and remove buttons of a grid: the items are the info types, and mNames decides
 * whether the remove icon appears. refresh swaps in a new name list and redraws.
 */
package com.zalrilin.youming.ui.adapter.crowd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;

import java.util.List;

public class CrowdSettingAddInfoAddMinusAdapter extends
		BasicAdapter<String> {

	private List<String> mNames;

	public CrowdSettingAddInfoAddMinusAdapter(Context context, List<String> info_type,
    	List<String> customized_names) {
    	super(context, info_type);
    	mNames = customized_names;
	}
	
	public void refresh(List<String> customized_names){
		mNames = customized_names;
		this.notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext,
					R.layout.crowd_setting_gridview_add_minus_item, null);
		}
		ImageView textview = ViewHolder.get(convertView,
				R.id.crowd_setting_textview_add_minus_item);
		// Position 0 always shows the add icon. Position 1 shows the delete icon only while mNames
		// has entries and has no background otherwise. Other positions are left untouched.
		if(position==0){
			textview.setBackgroundResource(R.drawable.add_item_normal);
		}else if(position==1&&mNames.size()>0){
			textview.setBackgroundResource(R.drawable.delete_item_normal);
  		}else if(position==1&&mNames.size()==0){
  			textview.setBackgroundResource(0);
  		}
		return convertView;
	}
}
