package com.zalrilin.youming.ui.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatRecently;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the recent chats list; each row shows the other party of the conversation.
 */
public class ChatRecentlyAdapter extends BaseAdapter {

	public Context mContext;
	private List<ChatRecently> mList;

	public ChatRecentlyAdapter(Context ctx) {
		mContext = ctx;
		mList = new ArrayList<ChatRecently>();
	}

	/**
	 * A non-empty list is kept by reference. A null or empty list clears the current one.
	 */
	public void setList(List<ChatRecently> list) {
		if (list != null && list.size() > 0) {
			mList = list;
		} else {
			mList.clear();
		}
	}

	public List<ChatRecently> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatRecently getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The id is the other party's user id: the receiver when the current user sent the message,
	 * otherwise the sender.
	 */
	@Override
	public long getItemId(int position) {
		return mList.get(position).getSender_id() == Global.getUserId()
			? mList.get(position).getReceiver_id()
			: mList.get(position).getSender_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ChatRecently chat = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.listview_message_item, null);
		}

		// 对方头像
		SmallCircleImageView uiUserHeadImg =
			(SmallCircleImageView) ViewHolder.get(convertView, R.id.item_userhead);
		if (chat.getImg_url() != null) {
			UniversalImageLoader.getInstance().loadImgFromNet(chat.getImg_url(), uiUserHeadImg);
		}

		// 对方昵称
		TextView uiUserNameTv = (TextView) ViewHolder.get(convertView, R.id.item_username);

		// 我发送的消息 显示的是对方的昵称
		if (chat.getSender_id() == Global.getUserId() && chat.getReceiver_name() != null) {
			uiUserNameTv.setText(chat.getReceiver_name());
		} else {
			uiUserNameTv.setText(chat.getSender_name());
		}

		// 消息时间
		TextView uiTimeTv = (TextView) ViewHolder.get(convertView, R.id.item_time);

		// A date of 0 or null content leaves the recycled row's old text showing.
		if (chat.getDate() != 0) {
			uiTimeTv.setText(SystemUtils.showInformTime(chat.getDate()));
		}

		// 消息内容
		TextView uiContentTv = (TextView) ViewHolder.get(convertView, R.id.item_msg);

		if (chat.getContent() != null) {
			uiContentTv.setText(chat.getContent());
		}

		// 未读消息数
		TextView uiCountTv = (TextView) ViewHolder.get(convertView, R.id.item_num);
		// A non-zero unread count, including a negative one, is shown as a number; zero hides the
		// badge.
		if (chat.getUnReadCount() != 0) {
			uiCountTv.setVisibility(View.VISIBLE);
			uiCountTv.setText(chat.getUnReadCount() + "");
		} else {
			uiCountTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
