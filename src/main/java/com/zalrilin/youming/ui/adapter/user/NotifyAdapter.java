/*
 * Binds notification rows, each a NewUserModel, and picks the content from the notification type.
 * Types 210, 212 and 220 show the other user's avatar, name and time, plus a line of wording. A
 * state button then becomes a label, a remark link or an action, depending on the relation status.
 * Type 230 decodes a JSON payload into FriendTogetherContent and shows a group-exchange summary
 * with no button. Action buttons report back through the ChildViewListener set by
 * setItemChildClick, so the hosting screen carries out the request.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.model.NewUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.modules.cardbook.tab.EditWeChatUserInfoActivity;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendTogetherContent;

public class NotifyAdapter extends BasicAdapter<NewUserModel> implements StaticString, Constants{

	/**
	 * Stays null until setItemChildClick is called; taps on action buttons do nothing while it is
	 * null.
	 */
	protected ChildViewListener mChildViewListener;

	public NotifyAdapter(Context context) {
		super(context);
	}

	public void setItemChildClick(ChildViewListener childViewListener) {
		this.mChildViewListener = childViewListener;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		final NewUserModel model = getItem(index);
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.listview_notice_user_item, null);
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
		final RelativeLayout uiWechatLayout=ViewHolder.get(convertView, R.id.listview_wechat_layout);
		// The button is reset to visible because type 230 and requests with no action hide it,
		// and rows are recycled.
		uiStateBut.setVisibility(View.VISIBLE);
		// Types other than 210, 212, 220 and 230 match no case, and the row's views are returned
		// unchanged.
		switch (model.getNewUser().getType()) {
			case 210:
			case 212:
			case 220:
				
				/** 时间 **/
				String time = SystemUtils.showInformTime(model.getNewUser()
						.getDate());
				// SystemUtils.showInformTime formats the notification date for display.
				uiTimeText.setText(time);

				/** 头像 */
				UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(model
						.getOtherUserModel()
						.getPublicinfo().getImage().getThumbnail(),
						uiUserHeadImg,
						null);
				/** 昵称 */
				if (model.getOtherUserModel().getPublicinfo().getName() != null) {
					uiNameText
							.setText(model.getOtherUserModel().getPublicinfo().getName());
				}
				// Type 220 gets the friend-recommendation wording and the other two get the
				// exchange-request wording; the status branches below may overwrite it.
				if(model.getNewUser().getType()==220){
					uiWayText.setText("此名片来自好友推荐");
				}else{
					uiWayText.setText("申请与您交换名片");
				}
				/*** 状态 ***/
				/** 已交换 */
				if (model.getOtherUserModel().getRelation().getStatus() == 3) {
					//如果是微信名片，给与添加备注
					if(model.getOtherUserModel().getPublicinfo().getAct_status()==3){
						// For this branch the button loses its background and turns into a grey
						// "write remark" link. The link opens EditWeChatUserInfoActivity with the
						// other user's model as JSON under "data".
						uiWechatLayout.setVisibility(View.VISIBLE);
						uiStateBut.setBackgroundResource(0);
						uiStateBut.setText("写备注 >");
						uiWayText.setText("保存了您的网页版名片");
						uiStateBut.setClickable(true);
						uiStateBut.setTextColor(BaseApplication.ColorGray);
						uiStateBut.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										EditWeChatUserInfoActivity.class);
								intent.putExtra("data", JacksonFactory.getInstance().toJson(model.getOtherUserModel()));
								mContext.startActivity(intent);
							}
						});
					}else{
						// Any other account in status 3 gets a grey, unclickable "exchanged"
						// label.
						uiWayText.setText("与您交换了名片");
						uiStateBut.setText("已交换");
						uiStateBut.setClickable(false);
						uiStateBut.setBackgroundResource(0);
						uiStateBut.setTextColor(BaseApplication.ColorGray);
					}
				} else if (model.getOtherUserModel().getRelation().getStatus() == 12) {
					// Status 12 shows a static waiting label that cannot be clicked.
					uiStateBut.setText("等待同意");
					uiStateBut.setClickable(false);
					uiStateBut.setBackgroundResource(0);
					uiStateBut.setTextColor(BaseApplication.ColorGray);
				} else if (model.getOtherUserModel().getRelation().getStatus() == 30 || 
						model.getOtherUserModel().getRelation().getStatus() == 20) {
					// Statuses 30 and 20 share the same exchange button. Its listener sends the
					// status read at tap time, not at bind time.
					uiStateBut
							.setBackgroundResource(R.drawable.button_black_selector);
					uiStateBut.setText("交换");
					uiStateBut.setTextColor(Color.BLACK);
					uiStateBut.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mChildViewListener != null) {
								// The button id is the same for every row, so the listener tells
								// rows apart by the index.
								mChildViewListener.click(uiStateBut.getId(), index,
										model.getOtherUserModel().getRelation().getStatus());
							}
						}
					});
				} else if (model.getOtherUserModel().getRelation().getStatus() == 10) {
					// Clickable is set back to true because a recycled row may have been made
					// unclickable by an earlier binding.
					uiStateBut.setClickable(true);
					uiStateBut
							.setBackgroundResource(R.drawable.button_black_selector);
					uiStateBut.setText("同意");
					uiStateBut.setTextColor(Color.BLACK);
					uiStateBut.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mChildViewListener != null) {
								mChildViewListener.click(uiStateBut.getId(), index,
										model.getOtherUserModel().getRelation().getStatus());
							}
						}
					});
				} else {
					// For any other status, the wording is set again and the button is hidden.
					if(model.getNewUser().getType()==220){
						uiWayText.setText("此名片来自好友推荐");
					}else{
						uiWayText.setText("申请与您交换名片");	
					}					
					uiStateBut.setVisibility(View.GONE);
				}
				break;
			case 230:
				/** 头像 */
				FriendTogetherContent ftContent=JacksonFactory.getInstance().fromJson(model.getNewUser().getData(), FriendTogetherContent.class);
				UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(ftContent
						.getImage().getThumbnail(),
						uiUserHeadImg,
						null);
				/** 昵称 */
				String name="一起换";
				// With passcode "A1" the name reads "一起换_A1"; with no passcode the name view keeps
				// its earlier text.
				if (ftContent.getPasscode()!= null) {
					uiNameText
							.setText(name+"_" + ftContent.getPasscode());
				}
				/** 时间 */
				uiTimeText.setText(SystemUtils.showInformTime(model.getNewUser().getDate()));
				/**文字描述*/
				uiWayText.setText("您与"+ftContent.getUser_id_list().size()+"位好友交换了名片");
				/** 好友关系 */
				uiStateBut.setVisibility(View.GONE);
				break;
		}
		return convertView;
	}

	/**
	 * Callback for taps on the action button, receiving the view id, row index and relation
	 * status.
	 */
	public interface ChildViewListener {
		/**
		 * @param viewId
		 *            被点击控件的id
		 * @param index
		 *            通知在列表中的位置
		 * @param status
		 *            与该用户的关系状态
		 */
		public void click(int viewId, int index, int status);
	}
}
