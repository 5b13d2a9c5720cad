/*
 * Backs a chat ListView with a list of ChatMsg, drawing each row as either the current user's
 * bubble or the other party's, chosen by comparing the sender id with Global.getUserId(). Callers
 * fill the list with setList, add, addList and addListTop, set the avatar URLs and other-user
 * model, and then call notifyDataSetChanged themselves, since none of the mutators notify. getView
 * shows a timestamp on the first row or after a gap of more than 15 minutes. For the user's own
 * messages it also shows the send state: a spinning icon while sending, or an attention icon that
 * resends on tap.
 */
package com.zalrilin.youming.ui.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMsg;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息list Adapter
 */
public class ChatMsgViewAdapter extends BaseAdapter implements Constants,
	StaticString ,Defination{

	private Context mContext;
	private List<ChatMsg> mList;
	/**
	 * One animation instance is shared by every row's sending icon and is configured once in
	 * initAnimation.
	 */
	private RotateAnimation mFlipAnimation;	// 发送中的旋转动画
	private String mMineImgUrl;
	private String mOtherImageUrl;

	/**
	 * Read only when the other party's avatar is tapped, to fill the DetailActivity extras; it may
	 * be null.
	 */
	private OtherUserModel othermodel;

	public ChatMsgViewAdapter(Context ctx) {
		mContext = ctx;
		mList = new ArrayList<ChatMsg>();

		initAnimation();
	}

	public void setOtherUser(OtherUserModel othermodel){
		this.othermodel = othermodel;
	}

	private void initAnimation() {

		// 发送消息 正在发送中 时的动画
		mFlipAnimation = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		// With the default repeat count the rotation runs once per startAnimation, half a turn
		// counterclockwise about the icon's centre in 500 ms; fillAfter false returns the icon to
		// its starting angle.
		mFlipAnimation.setRepeatMode(Animation.RESTART);
		mFlipAnimation.setDuration(500);
		mFlipAnimation.setFillAfter(false);
	}

	/**
	 * A non-empty list is kept by reference, so later add calls also change the caller's list; a
	 * null or empty argument clears the current list instead, so mList is never null.
	 */
	public void setList(List<ChatMsg> list) {
		if (list != null && list.size() > 0) {
			mList = list;
		} else {
			mList.clear();
		}
	}

	/**
	 * 添加chatmsg在adapter中
	 */
	public void add(ChatMsg msg) {
		if (msg != null) {
			mList.add(msg);
		}
	}

	public void addList(List<ChatMsg> list) {
		if (list != null && !list.isEmpty()) {
			mList.addAll(list);
		}
	}

	/**
	 * Inserts the whole batch ahead of existing rows in its given order, e.g. [a, b] onto [c]
	 * gives [a, b, c].
	 */
	public void addListTop(List<ChatMsg> list) {
		if (list != null && !list.isEmpty()) {
			mList.addAll(0, list);
		}
	}

	/**
	 * Both branches store the argument; a null URL makes getView skip the own avatar and its click
	 * handler, while an empty string still reaches the loader.
	 */
	public void setMineImageUrl(String imageURL) {
		if(imageURL == null){
			this.mMineImgUrl = null;
		}else{
			this.mMineImgUrl = imageURL;
		}

	}
	public void setOtherImageUrl(String imageURL){
		if(imageURL == null){
			this.mOtherImageUrl = null;
		}else{
			this.mOtherImageUrl = imageURL;
		}
	}

	/**
	 * remove chatmsg in the adapter
	 */
	public void remove(ChatMsg chatmsg) {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		// Removes the first element equal to the argument and does nothing if none matches.
		mList.remove(chatmsg);
	}

	/**
	 * 消息重发时调用，替换
	 */
	public void replace(ChatMsg chatmsg) {
		if (chatmsg == null) {
			return;
		}

		// -1 marks "not found", so a message whose id is not in the list is neither inserted nor
		// replaced.
		int positon = -1;
		if (mList == null || mList.isEmpty()) {
			return;
		}else{
			for(int i=0;i<mList.size();i++){
				// Each stored message needs a non-null id for this equals call; the first match
				// wins and its slot keeps its position.
				if(mList.get(i).getMsgid().equals(chatmsg.getMsgid())){
					positon = i;
					break;
				}
			}
			if(positon>=0){
				mList.remove(positon);
				mList.add(positon, chatmsg);
			}
		}
	}

	public List<ChatMsg> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatMsg getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when addListTop inserts rows above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ChatMsg chat = getItem(position);

		// Rows are recycled, so the status icons are hidden below before each bind and only
		// re-shown by the state that needs them.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.listview_chat_item, null);
		}

		/******** 我 ********/
		// 消息框
		LinearLayout uiLayout_ME = (LinearLayout) ViewHolder.get(convertView, R.id.layout_me);

		// 用户头像
		 SmallCircleImageView uiUserHeadImg_ME =
			(SmallCircleImageView) ViewHolder.get(convertView, R.id.img_message_head_me);

		// 发送消息的时间
		TextView uiTimeTv_ME = (TextView) ViewHolder.get(convertView, R.id.tv_message_date_me);

		// 消息内容
		TextView tvContentText_ME = (TextView) ViewHolder.get(convertView, R.id.tv_message_content_me);

		// 发送状态（等待发送，重发）
		final ImageView uiStateImg_Sending =
						(ImageView) ViewHolder.get(convertView, R.id.img_listview_wait_me);

		uiStateImg_Sending.setVisibility(View.GONE);

		// 重发提醒
		ImageView uiStateImg_State =
			(ImageView) ViewHolder.get(convertView, R.id.img_listview_state);
		uiStateImg_State.setVisibility(View.GONE);

		/******** 对方 ********/
		// 消息框
		LinearLayout uiLayout_OTHER = (LinearLayout)ViewHolder.get(convertView, R.id.layout_other);

		// 用户头像
		SmallCircleImageView uiUserHeadImg_OTHER =
			(SmallCircleImageView) ViewHolder.get(convertView, R.id.img_message_head);

		// 发送消息的时间
		TextView uiTimeTv_OTHER = (TextView) ViewHolder.get(convertView, R.id.tv_message_date);

		// 消息内容
		TextView tvContentText_OTHER = (TextView) ViewHolder.get(convertView, R.id.tv_message_content);

		// 发送状态（等待发送，重发）
		final ImageView uiStateImg_OTHER =
			(ImageView) ViewHolder.get(convertView, R.id.img_listview_wait);

		// 如果是自己的消息
		if (chat.getSender_id() == Global.getUserId()) {
			// Both bubbles live in one layout and exactly one is shown per row.
			uiLayout_ME.setVisibility(View.VISIBLE);
			uiLayout_OTHER.setVisibility(View.GONE);

			// 头像加载
			if (mMineImgUrl != null) {
				UniversalImageLoader.getInstance().loadImgFromNet(mMineImgUrl, uiUserHeadImg_ME);
				uiUserHeadImg_ME.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MyCardDetailsActivity.class);
						mContext.startActivity(intent);
					}
				});
			}

			// 发送时间显示
			if (chat.getDate() != 0) {

				// The previous row's date decides visibility: previous at 10:00 and current at
				// 10:20 is a 20-minute gap, so the time shows; at 10:10 it is hidden.
				if (position > 0) {

					// 得到上一个消息
					ChatMsg pre = getItem(position - 1);
					if (pre != null) {
						if (this.needShow(pre.getDate(), chat.getDate())) {
							uiTimeTv_ME.setVisibility(View.VISIBLE);
							uiTimeTv_ME.setText(SystemUtils.showMessageTime(chat.getDate()));
						} else {
							uiTimeTv_ME.setVisibility(View.GONE);
						}
					}
				} else {
					uiTimeTv_ME.setVisibility(View.VISIBLE);
					uiTimeTv_ME.setText(SystemUtils.showMessageTime(chat.getDate()));
				}
			}

			// 消息内容显示
			if (chat.getContent() != null) {
				tvContentText_ME.setText(chat.getContent());
			}

			// 发送状态显示
			if (chat.getSendState() == 1) {
				// State 1 only stops the spinner; both icons stay hidden from the reset above.
				uiStateImg_Sending.clearAnimation();
			} else if (chat.getSendState() != -1 && chat.getSendState() != 4 && chat.getSendState() != 6) {
				// Of the states reaching here, only 3 shows the spinning wait icon; any other
				// value leaves both icons hidden.
				if (chat.getSendState() == 3) {
					// 正在发送
					uiStateImg_Sending.setVisibility(View.VISIBLE);
					uiStateImg_Sending.setImageResource(R.drawable.waiting_sending);
					uiStateImg_Sending.startAnimation(mFlipAnimation);
				} else if (chat.getSendState() == 4) {
					uiStateImg_Sending.clearAnimation();
					uiStateImg_State.setVisibility(View.VISIBLE);
					uiStateImg_State.setImageResource(R.drawable.attention);
				}
			} else {
				// 发送失败，点击重发
				uiStateImg_Sending.clearAnimation();
				// States -1, 4 and 6 show the attention icon with a resend listener.
				uiStateImg_State.setVisibility(View.VISIBLE);
				uiStateImg_State.setImageResource(R.drawable.attention);
				uiStateImg_State.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
							// The message is marked as sending and the list redrawn before it is
							// handed to ChatManager, so the row switches from the attention icon
							// to the spinner at once.
							chat.setSendState(3);
							ChatMsgViewAdapter.this.replace(chat);
							ChatMsgViewAdapter.this.notifyDataSetChanged();
							ChatManager.getInstance().resendMessage(chat);
					}
				});
			}
			
		} else {
			// 别人的消息

			uiLayout_ME.setVisibility(View.GONE);
			uiLayout_OTHER.setVisibility(View.VISIBLE);

			// 加载头像
			if(!TextUtils.isEmpty(mOtherImageUrl)){
				// Loads only for a non-empty URL; a tap opens DetailActivity with flag 1, plus the
				// other user's id as a string and the relation source type when the model has
				// them.
				UniversalImageLoader.getInstance().loadImgFromNet(mOtherImageUrl, uiUserHeadImg_OTHER);
				uiUserHeadImg_OTHER.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							Intent intent = new Intent(mContext, DetailActivity.class);
							intent.putExtra("flag", 1);
							if(othermodel!=null&&othermodel.getPublicinfo()!=null)
								intent.putExtra("otheruser_id",String.valueOf(othermodel.getPublicinfo().getUser_id()));

							if(othermodel!=null&&othermodel.getRelation()!=null&&othermodel.getRelation().getSource()!=null)
							intent.putExtra("type", othermodel.getRelation().getSource().getType());
							mContext.startActivity(intent);
					}
				});
			}

			// 加载时间
			if (chat.getDate() != 0) {

				if (position > 0) {

					// 得到上一个消息
					ChatMsg pre = getItem(position - 1);
					if (pre != null) {
						if (this.needShow(pre.getDate(), chat.getDate())) {
							uiTimeTv_OTHER.setVisibility(View.VISIBLE);
							uiTimeTv_OTHER.setText(SystemUtils.showMessageTime(chat.getDate()));
						} else {
							uiTimeTv_OTHER.setVisibility(View.GONE);
						}
					}
				} else {
					uiTimeTv_OTHER.setVisibility(View.VISIBLE);
					uiTimeTv_OTHER.setText(SystemUtils.showMessageTime(chat.getDate()));
				}
			}

			// 加载内容显示
			if (chat.getContent() != null) {
				tvContentText_OTHER.setText(chat.getContent());
			}

			// No send state is shown for the other party's messages.
			uiStateImg_OTHER.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 把chatmsg 转换成发送用的ChatSub，时间取当前时间
	 */
	public ChatSub convertChatMsg(ChatMsg msg) {
		// Copies the addressing, type and content, but the date is the current time rather than
		// the message's own, so a resent message carries the resend time.
		ChatSub chatsub = new ChatSub();
		chatsub.setSender_type(msg.getSender_type());
		chatsub.setSender_id(msg.getSender_id());
		chatsub.setReceiver_type(msg.getReceiver_type());
		chatsub.setReceiver_id(msg.getReceiver_id());
		chatsub.setType(msg.getType());
		chatsub.setContent(msg.getContent());
		chatsub.setDate(System.currentTimeMillis());
		return chatsub;
	}

	/**
	 * 当两条消息的时间间隔大于15分钟时，显示时间轴
	 */
	private boolean needShow(long pre, long current) {
		// Dates are in milliseconds, so 15 * 60 * 1000 = 900000; the test is strictly greater, so
		// a gap of exactly 15 minutes hides the time.
		if (current - pre > 15 * 60 * 1000) {
			return true;
		}
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only delegates to BaseAdapter, which makes the ListView rebind its visible rows.
		super.notifyDataSetChanged();
	}
}
