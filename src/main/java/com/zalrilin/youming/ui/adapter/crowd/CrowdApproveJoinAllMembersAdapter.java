/*
 * Shows an expandable list of pending join requests across several crowds: each group is a crowd
 * id and its children are that crowd's requests. The two lists are set separately and matched by
 * index, so entry i of mCrowdIds must belong with entry i of mChildcrowdRequestModelList.
 * notifyDataSetChanged expands every group and consumes group clicks, keeping all requests
 * visible, and relies on setUiListView having been called first. Child rows are built like the
 * single-crowd approve list, and agree taps reach ChildViewListener with both positions.
 */
package com.zalrilin.youming.ui.adapter.crowd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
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
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.SystemUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class CrowdApproveJoinAllMembersAdapter extends BaseExpandableListAdapter
		implements StaticString, Constants {
	private Context mContext;
	/**
	 * Reloaded from Global on each membership check, so it holds the crowd of the last child
	 * bound.
	 */
	private CrowdModel crowdModel;
	/**
	 * One request list per group, in the same order as mCrowdIds.
	 */
	private List<List<CrowdRequestModel>> mChildcrowdRequestModelList;
	/**
	 * Crowd ids, one per group; a null list yields zero groups.
	 */
	private List<Integer> mCrowdIds;

	protected ChildViewListener mChildViewListener;
	/**
	 * Needed by notifyDataSetChanged to expand groups and install the click handler.
	 */
	private ExpandableListView uiListView;

	
	public void setUiListView(ExpandableListView mView) {
		this.uiListView = mView;
	}
	
	public void setmCrowdIds(List<Integer> mCrowdId) {
		this.mCrowdIds = mCrowdId;
	}

	/**
	 * Listener for the agree button; this adapter passes 0 as otheruserid, so the group and child
	 * positions identify the request.
	 */
	public interface ChildViewListener {
		/**
		 * 子条目控件监听
		 * 
		 * @param id
		 *            控件id
		 * @param groupposition
		 *            群条目位置
		 * @param childposition
		 *            用户条目位置
		 */
		public void click(final int id, final int groupposition,
				final int childposition, final int otheruserid);
	}

	public CrowdApproveJoinAllMembersAdapter(Context context) {
		this.mContext = context;
	}

	public void setmChildcrowdRequestModelList(
			List<List<CrowdRequestModel>> mChildcrowdRequestModelList) {
		this.mChildcrowdRequestModelList = mChildcrowdRequestModelList;
	}

	public void setItemChildClick(ChildViewListener mChildViewListener) {
		this.mChildViewListener = mChildViewListener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Expands each group by index; the handler below returns true, marking group clicks as
		// consumed so a tap cannot collapse a group.
		int count = this.getGroupCount();
		for (int i = 0; i < count; i++) {
			uiListView.expandGroup(i);
		}

		uiListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		super.notifyDataSetChanged();
	}

	/**
	 * groupId is a group position: getGroup turns it into a crowd id and the crowd is loaded from
	 * Global. A null member list counts as not a member.
	 */
	private boolean isUserInCrowd(int otheruserid, int groupId) {
		boolean userIdIsExist = false;
		crowdModel = Global.getCrowd(this.getGroup(groupId));
		if (crowdModel.getUser_id_list() != null) {
			List<Integer> list = crowdModel.getUser_id_list();
			for (Integer user_id : list) {
				if (user_id.intValue() == otheruserid) {
					userIdIsExist = true;
					break;
				}
			}
		}
		return userIdIsExist;
	}

	@Override
	public int getGroupCount() {
		return mCrowdIds == null ? 0 : mCrowdIds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires a child list at each group index; its size is the child count.
		return mChildcrowdRequestModelList.get(groupPosition).size();
	}

	@Override
	public Integer getGroup(int groupPosition) {
		return mCrowdIds.get(groupPosition);
	}

	@Override
	public CrowdRequestModel getChild(int groupPosition, int childPosition) {
		return mChildcrowdRequestModelList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions, and hasStableIds returns false, so ids are not expected to
		// survive data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child id is the requesting user's id.
		return mChildcrowdRequestModelList.get(groupPosition)
				.get(childPosition).getOtherUserModel().getId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_crowd_groupitem_item, null);
		}
		TextView textView = ViewHolder.get(convertView, R.id.textView);
		// Group header shows the crowd name looked up in Global by the crowd id at that position.
		CrowdModel model = Global.getCrowd(mCrowdIds.get(groupPosition));
		textView.setText(model.getName());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Positions are copied into finals so the click listener created in this binding reports
		// them.
		final int tempchildPosition = childPosition;
		final int tempgroupPosition = groupPosition;
		final CrowdRequestModel model = getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_allnotice_user_item, null);
		}
		SmallCircleImageView uiUserHeadImg = ViewHolder.get(convertView,
				R.id.listview_notice_userhead);
		TextView uiNameText = ViewHolder.get(convertView,
				R.id.listview_notice_username);
		TextView uiTimeText = ViewHolder.get(convertView,
				R.id.listview_notice_usertime);
		TextView uiWayText = ViewHolder.get(convertView,
				R.id.listview_notice_userway);
		final Button uiStateBut = ViewHolder.get(convertView,
				R.id.listview_notice_userstate);

		if (model != null) {
			UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(
					model.getOtherUserModel().getPublicinfo().getImage()
							.getThumbnail(), uiUserHeadImg, null);
		}
		if (model.getOtherUserModel().getPublicinfo().getName() != null) {
			uiNameText.setText(model.getOtherUserModel().getPublicinfo()
					.getName());
		}
		String time = SystemUtils.showInformTime(model.getCrowdRequest()
				.getDate());
		uiTimeText.setText(time);
		boolean isInCrowd = isUserInCrowd(model.getCrowdRequest()
				.getOtheruserid(), groupPosition);
		// Type 320 shows the recommending user's name with the invitation text; other types show
		// the join-request text.
		if (model.getCrowdRequest().getType() == 320) {
			uiWayText.setText(model.getRecommendOtherUserModel()
					.getPublicinfo().getName()
					+ " 邀请加入群");
		} else {
			uiWayText.setText("申请加入群");
		}
		// Members get a grey, unclickable "joined" label; non-members get the black selector and
		// an agree button, reapplied on each bind because rows are recycled.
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
			uiStateBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mChildViewListener != null) {
						mChildViewListener.click(uiStateBut.getId(),
								tempgroupPosition, tempchildPosition, 0);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
