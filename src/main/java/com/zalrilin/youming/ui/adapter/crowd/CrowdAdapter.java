/*
 * Binds each crowd in a list row: avatar through the image loader, name shortened to ten
 * characters, and member count from the size of the member id list. The from value given at
 * construction decides whether rows also show the unread join-request badge. Only FROM_TAB_MANAGE
 * does, with counts read from Global for each crowd id.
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

public class CrowdAdapter extends BasicAdapter<CrowdModel> implements
		StaticString {

	/**
	 * Values for the from argument; any value other than FROM_TAB_MANAGE skips the badge block and
	 * leaves the row background and badge as inflated or recycled.
	 */
	public static final int FROM_TAB_MANAGE = 1;
	public static final int FROM_TAB_JOIN = 2;
	private int from;

	public CrowdAdapter(Context context, int from) {
		super(context);
		this.from = from;
	}

	/**
	 * Returns the crowd id, or 0 when the list is null or empty instead of indexing into it.
	 */
	public long getItemId(int position) {
		if (mList == null || mList.isEmpty()) {
			return 0;
		} else {
			return mList.get(position).getId();
		}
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
			// Names over ten characters keep the first ten plus "...", so a 14-character name
			// shows as 13 characters.
			if (crowdName.length() > 10) {
				crowdName = crowdName.subSequence(0, 10) + "...";
			}
			uiCrowdName.setText(crowdName);
		}
		// 未阅读的申请加入图标(当前用户为群的管理者，所以显示未阅读的加群申请)
		if (this.from == CrowdAdapter.FROM_TAB_MANAGE) {
			if (model != null && model.getId() != null) {
				int unreadNum = Global.getCrowdRequestUnreadCount(model.getId());
				// A positive count gives the golden card background and a visible badge; the else
				// branch resets both, because a recycled row may still carry the golden state from
				// another crowd.
				if (unreadNum > 0) {
					bgLayout
							.setBackgroundResource(R.drawable.listview_card_selector_golden);
					// Counts above 99 show "..." to fit the badge: 150 shows "...", while 42 shows
					// "42".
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
