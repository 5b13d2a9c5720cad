/*
 * Lists the join requests for one crowd, each row showing the requester's thumbnail, name,
 * formatted request time, how the request arrived, and an agree button. The crowd is fetched from
 * Global by id at construction and cached. notifyDataSetChanged fetches it again, so the button
 * reflects members added since then. Taps on the button go to the registered ChildViewListener
 * with the button id and row position.
 */
package com.zalrilin.youming.ui.adapter.crowd;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.CrowdRequestModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.SystemUtils;

import java.util.List;

public class CrowdApproveJoinAdapter extends BasicAdapter<CrowdRequestModel>
		implements StaticString, Constants {

	/**
	 * Cached crowd used by isUserInCrowd to compare each requester against the member id list.
	 */
	private CrowdModel crowdModel;
	private int crowdId;
	protected ChildViewListener mChildViewListener;
	
	/**
	 * Callback for controls inside a row; this adapter always passes 0 as otheruserid, so the
	 * position is what identifies the request.
	 */
	public interface ChildViewListener {
		/**
		 * 子条目控件监听
		 * @param id 控件id
		 * @param position 条目位置
		 * @param otheruserid 用户id
		 */
		public void click(final int id, final int position,
				final int otheruserid);
	}
	
	public void setItemChildClick(ChildViewListener mChildViewListener) {
		this.mChildViewListener = mChildViewListener;
	}

	public CrowdApproveJoinAdapter(Context context, int crowdId) {
		super(context);
		this.crowdId = crowdId;
		crowdModel = Global.getCrowd(crowdId);
	}
	
	@Override
	public long getItemId(int position) {
		// Item id is the requesting user's id, not the position.
		return mList.get(position).getOtherUserModel().getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final CrowdRequestModel model = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.listview_notice_user_item, null);
		}
		SmallCircleImageView uiUserHeadImg = ViewHolder.get(convertView,
				R.id.listview_notice_userhead);
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(
				model.getOtherUserModel().getPublicinfo().getImage()
						.getThumbnail(), uiUserHeadImg, null);
		TextView uiNameText = ViewHolder.get(convertView,
				R.id.listview_notice_username);
		TextView uiTimeText = ViewHolder.get(convertView,
				R.id.listview_notice_usertime);
		TextView uiWayText = ViewHolder.get(convertView,
				R.id.listview_notice_userway);
		final Button uiStateBut = ViewHolder.get(convertView,
				R.id.listview_notice_userstate);
		if (model.getOtherUserModel().getPublicinfo().getName() != null) {
			uiNameText.setText(model.getOtherUserModel().getPublicinfo()
					.getName());
		}
		String time = SystemUtils.showInformTime(model.getCrowdRequest()
				.getDate());
		uiTimeText.setText(time);
		boolean isInCrowd = isUserInCrowd(model.getCrowdRequest()
				.getOtheruserid());
		// Type 320 shows the recommending user's name followed by the invitation text; every other
		// type shows the plain join-request text.
		if (model.getCrowdRequest().getType() == 320) {
			uiWayText.setText(model.getRecommendOtherUserModel()
					.getPublicinfo().getName()
					+ " 邀请加入群");
		} else {
			uiWayText.setText("申请加入群");
		}
		// A requester already in the crowd gets a grey, non-clickable "joined" label with no
		// background; otherwise the button is made clickable and restyled, since a recycled row
		// may hold the joined state.
		if (isInCrowd) {
			uiStateBut.setText("已入群");
			uiStateBut.setClickable(false);
			uiStateBut.setBackgroundResource(0);
			uiStateBut.setTextColor(BaseApplication.ColorGray);
		} else {
			uiStateBut.setClickable(true);
			uiStateBut.setBackgroundResource(R.drawable.button_black_selector);
			uiStateBut.setText("同意");
			uiStateBut.setTextColor(Color.BLACK);
			// The position is captured for the listener created in this binding; setting a new
			// listener each time replaces the one left from the row's previous position.
			final int index = position;
			uiStateBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mChildViewListener != null) {
						mChildViewListener.click(uiStateBut.getId(), index, 0);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Refresh the cached crowd before rebinding so membership checks see current data.
		crowdModel = Global.getCrowd(crowdId);
		super.notifyDataSetChanged();
	}

	/**
	 * Linear scan of the member id list that returns false when no id matches; fetches the crowd
	 * lazily if the cache is still null.
	 */
	private boolean isUserInCrowd(int userId) {
		boolean userIdIsExist = false;
		if (crowdModel == null) {
			crowdModel = Global.getCrowd(crowdId);
		}
		List<Integer> list = crowdModel.getUser_id_list();
		for (Integer user_id : list) {
			if (user_id.intValue() == userId) {
				userIdIsExist = true;
				break;
			}
		}
		return userIdIsExist;
	}
}
