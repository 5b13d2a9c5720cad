/*
 * Binds crowd rows the same way as the tabbed crowd list, but with no tab switch: the unread
 * join-request badge is always evaluated from Global's count for each crowd id. Avatar, name
 * truncated to ten characters and member count are filled as in the tabbed list.
 */
package com.zalrilin.youming.ui.adapter.crowd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;

public class CrowdApplyAdapter extends BasicAdapter<CrowdModel> implements
		StaticString {

	public CrowdApplyAdapter(Context context) {
		super(context);
	}

	/**
	 * There is no empty-list guard here, so it must only be called with a valid position; the id
	 * comes straight from the crowd at that index.
	 */
	public long getItemId(int position) {
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View
					.inflate(mContext, R.layout.listview_crowd_item, null);
		}
		CrowdModel model = getItem(position);
		LinearLayout bgLayout = (LinearLayout) convertView
				.findViewById(R.id.crowd_item_child);
		SmallCircleImageView uiCrowdHeadImg = ViewHolder.get(convertView,
				R.id.crowd_headimg);
		TextView uiUnreadRequestNum = (TextView) convertView
				.findViewById(R.id.crowd_unread_request_num);
		TextView uiCrowdName = (TextView) convertView
				.findViewById(R.id.tv_crowd_name);
		TextView uiMemberNum = (TextView) convertView
				.findViewById(R.id.tv_crowd_num);

		// 头像
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(
				model.getImage().getUrl(), uiCrowdHeadImg, null);
		// 名称
		if (!TextUtils.isEmpty(model.getName())) {
			String crowdName = model.getName();
			// Ten-character cutoff: "0123456789AB" becomes "0123456789...".
			if (crowdName.length() > 10) {
				crowdName = crowdName.subSequence(0, 10) + "...";
			}
			uiCrowdName.setText(crowdName);
		}
		// 未阅读的申请加入图标
		if (model != null && model.getId() != null) {
			int unreadNum = Global.getCrowdRequestUnreadCount(model.getId());
			// Unread requests give a golden background and a visible count; otherwise the normal
			// background and an invisible badge are set, which clears state left on a recycled
			// row.
			if (unreadNum > 0) {
				bgLayout
						.setBackgroundResource(R.drawable.listview_card_selector_golden);
				// Above 99 the badge reads "..." instead of the number.
				if (unreadNum > 99) {
					uiUnreadRequestNum.setText("...");
				} else {
					uiUnreadRequestNum.setText(unreadNum + "");
				}
				uiUnreadRequestNum.setVisibility(View.VISIBLE);
			} else {
				bgLayout
						.setBackgroundResource(R.drawable.listview_card_selector);
				uiUnreadRequestNum.setText("0");
				uiUnreadRequestNum.setVisibility(View.INVISIBLE);
			}
		}
		// 群人数
		if (model.getUser_id_list() != null) {
			uiMemberNum.setText(model.getUser_id_list().size() + "");
		} else {
			uiMemberNum.setText("0");
		}
		return convertView;
	}
}
