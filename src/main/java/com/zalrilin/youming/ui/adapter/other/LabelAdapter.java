/*
 * Lists group models, one row each, showing the group's name cut to twelve characters and the size
 * of its user id list as a member count.
 */
package com.zalrilin.youming.ui.adapter.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;

public class LabelAdapter extends BasicAdapter<GroupModel> {

	public LabelAdapter(Context context) {
		super(context);
	}

	@Override
	public long getItemId(int position) {
		// Uses the model's own id rather than its position, so the id follows the group if rows
		// move.
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupModel model = getItem(position);
		if (convertView == null)
			convertView = View.inflate(mContext,
					R.layout.listview_label_item, null);
		TextView uiLabelName = ViewHolder.get(convertView, R.id.lab_name);
		TextView uiNumber = ViewHolder.get(convertView, R.id.lab_num);
		// When the name is null or empty the text view is left untouched, so a recycled row keeps
		// the earlier name.
		if (!TextUtils.isEmpty(model.getName())) {
			String labelName=model.getName();
			// A 15-character name becomes its first 12 characters plus "...", 15 in all; a name of
			// 12 characters is shown unchanged.
			if(labelName.length()>12){
				labelName=labelName.substring(0, 12)+"...";
			}
			uiLabelName.setText(labelName);
		}
		// A null list shows "0" instead of a size.
		if (model.getUser_id_list() != null) {
			uiNumber.setText(String.valueOf(model.getUser_id_list().size()));
		} else {
			uiNumber.setText("0");
		}
		return convertView;
	}
}
