/*
 * Saves, updates, deletes, counts and pages ChatMsg rows through SyncDataSupportHelper, so each
 * database call runs under its shared lock. The account and user ids given at construction go into
 * every conversation condition, but the msgid lookups and deleteAll do not use them. A
 * conversation is matched in both directions between two ids. Flag 2 marks a message as unread,
 * and clearSomeOneCount sets flag 1, which removes those messages from readCount.
 */
package com.zalrilin.youming.data.dao;

import android.content.ContentValues;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.entity.ChatMsg;

import java.util.List;

/*Chat数据操作*/
public class ChatDAO implements Constants {
	protected Integer account_id;// accountid
	protected Integer user_id;// userid

	public ChatDAO(Integer account_id, Integer user_id) {
		this.account_id = account_id;
		this.user_id = user_id;
	}

	/**
	 * Matches messages sent either way between the two ids for this account and user, with
	 * date-ascending ordering appended; for example, ids 5 and 9 match both receiver 5 with sender
	 * 9 and receiver 9 with sender 5.
	 */
	private String whereId(int receiverid, int senderid) {
		return "accountid =" + account_id + " and "
				+ "userid=" + user_id + " and (( "
				+ "receiver_id=" + receiverid + " and "
				+ "sender_id= " + senderid + " ) "
				+ " or ( receiver_id= " + senderid + " and sender_id= "
				+ receiverid + ")) order by date ASC ";
	}

	/**
	 * Holds the same two-way condition without the ordering clause, because updateAll uses it as a
	 * plain condition.
	 */
	private String whereClearId(int receiverid, int senderid) {
		return "accountid =" + account_id + " and "
				+ "userid=" + user_id + " and (( "
				+ "receiver_id=" + receiverid + " and "
				+ "sender_id= " + senderid + " ) "
				+ " or ( receiver_id= " + senderid + " and sender_id= "
				+ receiverid + ")) ";
	}

	private String whereSomeOneChatHistory(int receiverid, int senderid) {
		return "accountid =" + account_id + " and "
				+ "userid=" + user_id + " and (( "
				+ "receiver_id=" + receiverid + " and "
				+ "sender_id= " + senderid + " ) "
				+ " or ( receiver_id= " + senderid + " and sender_id= "
				+ receiverid + "))  order by date ASC";
	}

	/**
	 * 保存或更新
	 * 
	 * @param chat
	 */
	public void insertorUpdate(ChatMsg chat) {
		// 找出对应记录,然后更新
		List<ChatMsg> t = SyncDataSupportHelper.find(ChatMsg.class,
				" msgid=?", chat.getMsgid());
		// When several rows share the msgid, only the first row found is overwritten; when none
		// does, a new row is inserted.
		if (t != null && !t.isEmpty()) {
			SyncDataSupportHelper.update(chat, t.get(0).getId());
		} else {
			SyncDataSupportHelper.save(chat);
		}

	}

	/**
	 * 删除所有消息
	 */
	public void deleteAll() {
		SyncDataSupportHelper.deleteAll(ChatMsg.class);
	}

	/**
	 * 更新
	 * 
	 * @param chat
	 */
	public void update(ChatMsg chat) {
		// 找出对应记录,然后更新
		List<ChatMsg> t = SyncDataSupportHelper.find(ChatMsg.class,
				" msgid=?", chat.getMsgid());
		// When no row has the msgid, nothing is written.
		if (t != null && !t.isEmpty()) {
			SyncDataSupportHelper.update(chat, t.get(0).getId());
		}
	}

	/**
	 * 删除
	 * 
	 * @param chat
	 */
	public void delete(ChatMsg chat) {
		// A null message is ignored.
		if (chat != null)
			SyncDataSupportHelper.delete(ChatMsg.class, chat.getId());
	}

	/**
	 * 显示数目（也就是未读得数目）
	 * 
	 */
	public int readCount() {
		// Counts flag-2 rows for this user id only, whatever the account, and passes both values
		// as bound arguments.
		return SyncDataSupportHelper.count(ChatMsg.class,
         " userid"
						+ "=? AND " + "flag" + "=? ",
				String.valueOf(user_id),String.valueOf(2));
	}

	/**
	 * 将某人的消息标为已读
	 */
	public void clearSomeOneCount(int receiver_id, int sender_id) {
		ContentValues values = new ContentValues();
		// Every message of the conversation, in both directions, gets flag 1.
		values.put("flag", Integer.valueOf(1));
		SyncDataSupportHelper.updateAll(ChatMsg.class, values,
				whereClearId(receiver_id, sender_id));
	}

	/**
	 * 获取某人聊天总数目
	 * 
	 * @param receiverid
	 * @param senderid
	 */
	public int getSomeOneAllCount(int receiverid, int senderid) {
		return SyncDataSupportHelper.count(ChatMsg.class,
				whereId(receiverid, senderid));
	}

	/**
	 * 查询聊天历史记录
	 * 
	 * @param receiverid
	 * @param senderid
	 * @return
	 */
	public List<ChatMsg> findSomeOneHistory(int receiverid, int senderid,
			int limit, int offset) {
		// Limit and offset apply after the oldest-first ordering; for example, limit 20 with
		// offset 40 returns the 41st to 60th oldest messages.
		return SyncDataSupportHelper.find(ChatMsg.class, limit, offset,
				whereSomeOneChatHistory(receiverid, senderid));
	}
}
