/*
 * Stores chat messages for one account and user as ChatMessage rows, built from server ChatSub
 * objects and filed under a shown type and id that identify the conversation they appear in.
 * User-scoped queries filter on userid, and conversation queries add showntype and shownid.
 * Incoming messages are saved as state 2 (unread) or 1 (read), and outgoing ones as 20.
 * setSpecifiedUnreadMsgsAsRead turns a conversation's 2s into 1s, and getSpecifiedChatMsgs pages
 * through a conversation oldest first.
 */
package com.zalrilin.youming.data.dao;

import android.content.ContentValues;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.sub.ChatMessageLocalInfo;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatMessageDAO implements Constants {
	private Integer user_id;
	private Integer account_id;
	
	public ChatMessageDAO(Integer accountId, Integer userId) {
		account_id = accountId;
		user_id = userId;
	}
	
	private String getAllWhereStringOfUser() {
		return " userid=" + user_id + " ";
	}
	
	//返回某一个聊天过程中所有聊天信息的查询条件
	private String getSpecifiedWhereString(int showntype, int shownid) {
		// For user 7, type 2 and id 15 this gives " userid=7 and showntype=2 and shownid= 15 ";
		// the trailing space lets the helpers below append further clauses.
		return " userid=" + user_id + " and showntype=" + String.valueOf(showntype) + " and shownid= " + String.valueOf(shownid) + " ";
	}
	
	/**
	 * Ascending date puts the oldest first, so a growing offset pages forward in time.
	 */
	private String getSpecifiedWhereStringOfOrdered(int showntype, int shownid) {
		return getSpecifiedWhereString(showntype, shownid) + " order by date ASC ";
	}
	
	/**
	 * Limits the match to state 2, the unread marker getChatMessage gives incoming messages
	 * outside the open chat.
	 */
	private String getSpecifiedWhereStringForUnread(int showntype, int shownid) {
		return getSpecifiedWhereString(showntype, shownid) + " and state= " + 2 + " ";
	}
	
	/**
	 * Each call makes a new row with a random msgid, which update later uses to find it. Outgoing
	 * messages are filed under the receiver. Incoming ones use the server's shown pair when both
	 * parts are set; otherwise they fall back to the receiver, or to the sender when the sender
	 * type is not 0 and the receiver type is 1.
	 */
	private ChatMessage getChatMessage(ChatSub chat, ChatMessageLocalInfo localinfo, boolean isOut) {
		ChatMessage chatMessage = new ChatMessage();
		
		chatMessage.setMsgid(UUID.randomUUID().toString());
		chatMessage.setAccountid(account_id);
		chatMessage.setUserid(user_id);
		
		chatMessage.setChatid(chat.getId());
		
		chatMessage.setSendertype(chat.getSender_type());
		chatMessage.setSenderid(chat.getSender_id());
		
		chatMessage.setReceivertype(chat.getReceiver_type());
		chatMessage.setReceiverid(chat.getReceiver_id());
		
		//自己发去别人，必然是shown type:receiver type shown id:receiver id
		if (isOut) {
			chatMessage.setShowntype(chat.getReceiver_type());
			chatMessage.setShownid(chat.getReceiver_id());
		} else {
			//接收别人发来消息，使用shown type shown id
			if (chatMessage.getSendertype() == 0) {
				//自己发给别人自己也可以收到，显示接收者的聊天，使用shown id even shown id 
				if (chat.getShown_type() != null && chat.getShown_id() != null) {
					// The server's shown fields win only when both are non-null; a single one set
					// is ignored.
					chatMessage.setShowntype(chat.getShown_type());
					chatMessage.setShownid(chat.getShown_id());
				} else {
					chatMessage.setShowntype(chat.getReceiver_type());
					chatMessage.setShownid(chat.getReceiver_id());
				}
			} else {
				//收到别人来信，显示发送者的聊天，使用shown id even shown id 
				if (chat.getReceiver_type() == 1) {
					if (chat.getShown_type() != null && chat.getShown_id() != null) {
						chatMessage.setShowntype(chat.getShown_type());
						chatMessage.setShownid(chat.getShown_id());
					} else {
						// Example: a message from user 9 with sender type 1 to receiver type 1 and
						// no shown fields gets showntype 1 and shownid 9, so it files under the
						// conversation with the sender.
						chatMessage.setShowntype(chat.getSender_type());
						chatMessage.setShownid(chat.getSender_id());
					}
				} else {
					//收到别人来信，显示接收者的聊天，使用shown id even shown id 
					if (chat.getShown_type() != null && chat.getShown_id() != null) {
						chatMessage.setShowntype(chat.getShown_type());
						chatMessage.setShownid(chat.getShown_id());
					} else {
						// Example: receiver type 2 with id 15 and no shown fields files the
						// message under showntype 2, shownid 15.
						chatMessage.setShowntype(chat.getReceiver_type());
						chatMessage.setShownid(chat.getReceiver_id());
					}
				}
			}
		}
		
		chatMessage.setDate(chat.getDate());
		// Time-to-live is given the same value as the message date.
		chatMessage.setTimetolive(chat.getDate());
		
		if (chat.getType() == null) {
			// A missing type defaults to 1, the type whose content the feed builder copies as
			// text.
			chatMessage.setType(1);
		} else {
			chatMessage.setType(chat.getType());
		}
		
		LogUtils.i("chatMessageDao.getContent()", chat.getContent());
		chatMessage.setContent(chat.getContent());
		
		if (chat.getData() != null) {
			// Data and local info are stored as JSON strings and left unset when absent.
			chatMessage.setData(JacksonFactory.getInstance().toJson(chat.getData()));
		}
		
		if (localinfo != null) {
			chatMessage.setLocalinfo(JacksonFactory.getInstance().toJson(localinfo));
		}
		
		int state;
		if (isOut) {
			//自己发送的消息
			state = 20;
		} else {
			//判断是否需要设置未读
			if (Global.isInChatAndInShown(chatMessage.getShowntype(), chatMessage.getShownid())) {
				// An incoming message for the chat that Global reports as open is stored as read
				// (1); any other incoming message is unread (2).
				state = 1;
			} else {
				state = 2;
			}
		}
		
		chatMessage.setState(state);
		
		return chatMessage;
	}
	
	public ChatMessage insert(ChatSub chat, boolean isOut) {
		ChatMessage chatMsg = getChatMessage(chat, null, isOut);
		// Saves at once and returns the built row, including its generated msgid.
		SyncDataSupportHelper.save(chatMsg);
		
		return chatMsg;
	}
	
	public ChatMessage insert(ChatSub chat, ChatMessageLocalInfo localinfo, boolean isOut) {
		ChatMessage chatMsg = getChatMessage(chat, localinfo, isOut);
		SyncDataSupportHelper.save(chatMsg);
		
		return chatMsg;
	}
	
	public List<ChatMessage> insert(List<ChatSub> chat_list, boolean isOut) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		// Null or empty input returns an empty list; otherwise each item is saved separately, in
		// input order.
		if (chat_list == null || chat_list.isEmpty()) {
			return list;
		}
		
		for (ChatSub chat : chat_list) {
			ChatMessage chatMessage = insert(chat, isOut);
			list.add(chatMessage);
		}
		
		return list;
	}
	
	public void update(ChatMessage chatMessage) {
		if (chatMessage == null) {
			return;
		}
		
		// Finds the stored row by msgid and updates it through that row's id; a message with no
		// stored match is ignored.
		List<ChatMessage> list = SyncDataSupportHelper.find(ChatMessage.class, new String[]{" msgid=?", chatMessage.getMsgid()});
		if (list != null && !list.isEmpty()) {
			SyncDataSupportHelper.update(chatMessage, list.get(0).getId());
		}
	}
	
	public void delete(long id) {
		SyncDataSupportHelper.delete(ChatMessage.class, id);
	}
	
	public void delete(int showntype, int shownid) {
		// Removes every message of one conversation for this user.
		SyncDataSupportHelper.deleteAll(ChatMessage.class, getSpecifiedWhereString(showntype, shownid));
	}
	
	public void deleteAllOfUser() {
		SyncDataSupportHelper.deleteAll(ChatMessage.class, getAllWhereStringOfUser());
	}
	
	public void deleteAll() {
		// Unlike deleteAllOfUser, this clears the messages of every user.
		SyncDataSupportHelper.deleteAll(ChatMessage.class);
	}
	//获取所有未读的消息数目
	public int getAllUnreadMsgCount() {
		// Counts this user's rows in state 2, passing user and state as bound arguments.
		return SyncDataSupportHelper.count(ChatMessage.class, " userid=? AND state=? ", String.valueOf(user_id), String.valueOf(2));
	}
	//把指定聊天的未读消息，设置为已读
	public void setSpecifiedUnreadMsgsAsRead(int showntype, int shownid) {
		ContentValues cv = new ContentValues();
		cv.put("state", 1);
		
		// Only state 2 rows change, so outgoing messages in state 20 keep their state.
		SyncDataSupportHelper.updateAll(ChatMessage.class, cv, getSpecifiedWhereStringForUnread(showntype, shownid));
	}
	
	public int getSpecifiedMsgCount(int showntype, int shownid) {
		return SyncDataSupportHelper.count(ChatMessage.class, getSpecifiedWhereString(showntype, shownid));
	}
	
	public List<ChatMessage> getSpecifiedChatMsgs(int showntype, int shownid, int limit, int offset) {
		// Rows in state 20 are switched to 30 in the returned objects only; nothing is written
		// back to storage here.
		List<ChatMessage> list = SyncDataSupportHelper.find(ChatMessage.class, limit, offset, new String[]{getSpecifiedWhereStringOfOrdered(showntype, shownid)});
		for (ChatMessage cm : list) {
			if (cm.getState() == 20) {
				cm.setState(30);
			}
		}
		
		return list;
	}
}
