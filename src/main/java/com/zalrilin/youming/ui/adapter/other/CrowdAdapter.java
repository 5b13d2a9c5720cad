/*
 * Fills each group row in a list. The inherited getView supplies the row view, and this class
 * writes the avatar, name and member count from the CrowdModel at that position.
 */
package com.zalrilin.youming.ui.adapter.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;

/**
 * 群列表的adapter
 */
public class CrowdAdapter extends MultipleAdapter<CrowdModel>{

	public CrowdAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CrowdModel crowdModel = (CrowdModel) getItem(position);
		ImageView uiHeadImg = (ImageView) view.findViewById(R.id.mulite_headimg);
		UniversalImageLoader.getInstance().loadImgFromNet(crowdModel.getImage().getUrl(), uiHeadImg);
		
		TextView uiName = (TextView) view.findViewById(R.id.mulite_name);
		TextView uiNumber = (TextView) view.findViewById(R.id.mulite_member);
		if (!TextUtils.isEmpty(crowdModel.getName())) {
			uiName.setText(crowdModel.getName());
		}
		// The member count is the size of the id list, so three ids show "人数：3". A null list shows
		// 0 instead of being dereferenced.
		if (crowdModel.getUser_id_list() != null) {
			uiNumber.setText("人数："+crowdModel.getUser_id_list().size());
		}
		else {
			uiNumber.setText("人数：0");
		}
		return view;
	}
}
