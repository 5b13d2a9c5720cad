/*
 * Keeps one recent-conversation row per peer for the account and user ids given at construction.
 * insertOrUpdate replaces matching rows with the new one and carries their unread totals forward.
 * The per-conversation condition is chosen by receiver type, so lookups, resets and replacement
 * agree on which rows belong to a conversation. Every database call goes through
 * SyncDataSupportHelper.
 */
package com.zalrilin.youming.data.dao;

import android.content.ContentValues;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.entity.ChatRecently;

import java.util.Iterator;
import java.util.List;

/*ChatRecently数据操作*/
public class ChatRecentlyDAO implements Constants {
	protected Integer account_id;// accountid
	protected Integer user_id;// userid

	/**
	 * Selects every row for this account and user, newest date first; findAll uses it.
	 */
	private String where() {
		return "accountid" + "= " + account_id + " and "
				+ "userid" + "=" + user_id + " order by date DESC";
	}

	/**
	 * Type 1 matches rows either way between the two ids, while types 2 and 3 match only the given
	 * receiver and sender; for example, type 2 with receiver 7 and sender 3 yields receiver_id = 7
	 * and sender_id = 3.
	 */
	private String where(int receivertype, int receiverid, int sendertype,
			int senderid) {
		StringBuffer sb = new StringBuffer();
		sb.append(" accountid =");
		sb.append(account_id);
		sb.append(" and ");
		sb.append("userid = ");
		sb.append(user_id);
		sb.append(" and ");
		sb.append("receiver_type = ");
		sb.append(receivertype);
		sb.append(" and ");
		// 类型1匹配双向收发，类型2、3只匹配单向
		if (receivertype == 1) {
			// The outer parentheses keep the or inside the account, user and type filters; without
			// them, rows from other accounts could match.
			sb.append(" (");
			sb.append(" (");
			sb.append("  receiver_id = ");
			sb.append(receiverid);
			sb.append(" and ");
			sb.append("sender_id = ");
			sb.append(senderid);
			sb.append(" ) ");
			sb.append(" or ");
			sb.append(" (");
			sb.append("  receiver_id = ");
			sb.append(senderid);
			sb.append(" and ");
			sb.append("sender_id = ");
			sb.append(receiverid);
			sb.append(" ) ");
			sb.append(" ) ");
		} else if (receivertype == 2) {
			sb.append("  receiver_id = ");
			sb.append(receiverid);
			sb.append(" and ");
			sb.append("sender_id = ");
			sb.append(senderid);
		} else if (receivertype == 3) {
			sb.append("  receiver_id = ");
			sb.append(receiverid);
			sb.append(" and ");
			sb.append("sender_id = ");
			sb.append(senderid);
		}
		return sb.toString();
	}

	public ChatRecentlyDAO(Integer account_id, Integer user_id) {
		this.account_id = account_id;
		this.user_id = user_id;

	}

	/**
	 * 保存或更新
	 * 
	 * @param chat
	 */
	public void insertOrUpdate(ChatRecently chat) {
		// 找出对应记录,(receiver_type，receiver_id，sender_type，sender_id)
		List<ChatRecently> min = SyncDataSupportHelper.find(ChatRecently.class,
				where(chat.getReceiver_type(), chat.getReceiver_id(),
						chat.getSender_type(), chat.getSender_id()));
		// Sums the unread counts of every old row removed below.
		int count = 0;
		if (min != null && !min.isEmpty()) {
			Iterator<ChatRecently> iterator = min.iterator();
			while (iterator.hasNext()) {
				ChatRecently msg = iterator.next();
				// Old rows are deleted before the new row is saved, so the conversation ends up
				// with the new row in their place.
				SyncDataSupportHelper.delete(ChatRecently.class, msg.getId());
				count += msg.getUnReadCount();
			}
		}
		// An unread message adds one to the carried total, and any other flag resets it; for
		// example, old rows holding 3 and 1 plus a flag-2 message save 5.
		if (chat.getFlag() == 2) {
			chat.setUnReadCount(count + 1);
			SyncDataSupportHelper.save(chat);
		} else {
			chat.setUnReadCount(0);
			SyncDataSupportHelper.save(chat);
		}
	}

	/**
	 * 删除单个聊天记录
	 * 
	 * @param chat
	 */
	public void delete(ChatRecently chat) {
		if (chat != null) {
			SyncDataSupportHelper.delete(ChatRecently.class, chat.getId());
		}
	}

	/**
	 * 删除所有最近联系人记录
	 */
	public void deleteAll() {
		SyncDataSupportHelper.deleteAll(ChatRecently.class);
	}

	/**
	 * 删除单个聊天记录(该用户的所有消息)
	 * 
	 * @param otheruserid
	 */
	public void delete(int otheruserid) {
		// Matches rows either way between the other user and the current user id, regardless of
		// receiver type.
		List<ChatRecently> chat = SyncDataSupportHelper.find(
				ChatRecently.class,
				"accountid" + "= " + account_id + "  and "
						+ "userid" + "=" + user_id + "  and (( "
						+ "receiver_id" + "= " + otheruserid
						+ " and " + "sender_id" + "=" + user_id
						+ " ) " + " or ( receiver_id=" + user_id
						+ " and sender_id=" + otheruserid + "))");
		if (chat != null && !chat.isEmpty()) {
			Iterator<ChatRecently> iterator = chat.iterator();
			while (iterator.hasNext()) {
				ChatRecently cr = iterator.next();
				SyncDataSupportHelper.delete(ChatRecently.class, cr.getId());
			}
		}
	}

	/**
	 * 清除单个新消息未读记录
	 * 
	 * @param chat
	 */
	public void clearUnReadCount(ChatRecently chat) {
		// A zero receiver or sender id skips the reset.
		if (chat != null && chat.getReceiver_id() != 0
				&& chat.getSender_id() != 0) {
			// 将该聊天记录未读标示重置
			ContentValues values = new ContentValues();
			// Sets the row to read and zeroes its unread total, so the next flag-2 insertOrUpdate
			// starts counting again from 1.
			values.put("flag", Integer.valueOf(1));
			values.put("unReadCount", Integer.valueOf(0));

			SyncDataSupportHelper.updateAll(
					ChatRecently.class,
					values,
					where(chat.getReceiver_type(), chat.getReceiver_id(),
							chat.getSender_type(), chat.getSender_id()));
		}
	}

	/**
	 * 获取指定项的最近联系人
	 * 
	 * @param receivertype
	 * @param receiverid
	 * @param sendertype
	 * @param senderid
	 * @return
	 */
	public ChatRecently getSomeOneRecently(int receivertype, int receiverid,
			int sendertype, int senderid) {
		// Returns the first matching row, or null when none exists.
		List<ChatRecently> t = SyncDataSupportHelper.find(ChatRecently.class,
				where(receivertype, receiverid, sendertype, senderid));
		if (t != null && !t.isEmpty()) {
			return t.get(0);
		}
		return null;
	}

	/**
	 * 查询当前用户的所有最近联系人，按时间倒序
	 * 
	 * @return
	 */
	public List<ChatRecently> findAll() {
		return SyncDataSupportHelper.find(ChatRecently.class, where());
	}
}
