/*
 * Maintains one feed row per conversation (shown type and id) for a user, each summarizing the
 * latest chat message for a chat list. insertOrUpdate replaces the conversation's existing rows
 * with a feed built from the new message, carrying the unread count and @-flag over. Names and
 * image URLs come from the user and crowd caches in Global. On a cache miss the row is saved with
 * nulls and a provider request starts; when it succeeds, local broadcasts with code 1 ask screens
 * to reload.
 */
package com.zalrilin.youming.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.ChatMessageFeed;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdBasicProvider;
import com.zalrilin.youming.transport.provider.user.UserGeneralProvider;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.djo.sub.ChatDataSubDJO;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageFeedDAO implements Constants {
	private Integer user_id;
	private Integer account_id;
	
	public ChatMessageFeedDAO(Integer accountId, Integer userId) {
		account_id = accountId;
		user_id = userId;
	}
	
	//以date降序，即最新的消息在最前表示
	private String getAllWhereStringOfUser() {
		// The order clause rides along in the condition string, so findAll returns the newest
		// conversations first.
		return " userid=" + user_id + " order by date DESC ";
	}
	
	private String getSpecifiedWhereString(int showntype, int shownid) {
		return " userid=" + user_id + " and showntype=" + String.valueOf(showntype) + " and shownid= " + String.valueOf(shownid) + " ";
	}
	//构造feedMsg，从一个msg获取，其中部分从现有缓存找，部分要从网络找
	private ChatMessageFeed getChatMessageFeed(ChatMessage chatMsg, Context context) {
		ChatMessageFeed feed = new ChatMessageFeed();
		feed.setAccountid(account_id);
		feed.setUserid(user_id);
		
		feed.setChatid(chatMsg.getChatid());
		
		feed.setSendertype(chatMsg.getSendertype());
		feed.setSenderid(chatMsg.getSenderid());
		
		feed.setReceivertype(chatMsg.getReceivertype());
		feed.setReceiverid(chatMsg.getReceiverid());
		
		feed.setShowntype(chatMsg.getShowntype());
		feed.setShownid(chatMsg.getShownid());
		
		feed.setDate(chatMsg.getDate());
		feed.setTimetolive(chatMsg.getTimetolive());
		
		feed.setType(chatMsg.getType());
		// Type 1 copies the text, and type 2 shows an image placeholder; any other type leaves the
		// content unset.
		if (chatMsg.getType() == 1) {
			feed.setContent(chatMsg.getContent());
		} else if (chatMsg.getType() == 2) {
			feed.setContent("[图片]");
		}
		
		ChatSub chatsub = new ChatSub();
		// The stored JSON is parsed only to read the @-user list. hasat is 1 when the current
		// user's id is in that list, 0 when it is not, and left unset when there is no data or no
		// list.
		chatsub.setData(JacksonFactory.getInstance().fromJson(chatMsg.getData(), ChatDataSubDJO.class));
		if (chatsub.getData() != null && (ArrayList<Integer>)chatsub.getData().getAt_user_id_list() != null) {
			ArrayList<Integer> pickUp = (ArrayList<Integer>)chatsub.getData().getAt_user_id_list();
			if (pickUp.contains(Global.getUserId())) {
				feed.setHasat(1);
			} else {
				feed.setHasat(0);
			}
		}
		
		// The sender name is resolved only for sender type 1. A cache miss leaves it null and asks
		// for the sender's data: alone in a type 1 conversation, or through a refresh of the crowd
		// shownid, with the sender in its user list, in a type 2 conversation.
		if (chatMsg.getSendertype() == 1) {						
			OtherUserModel omlsender = Global.getOtherUserModel(chatMsg.getSenderid());									
			if (omlsender != null && omlsender.getPublicinfo() != null) {
				feed.setSendername(omlsender.getPublicinfo().getName());
			} else {
				feed.setSendername(null);
				
				//需要刷新缓存
				if (chatMsg.getShowntype() == 1) {
					List<Integer> user_id_list = new ArrayList<Integer>();
					user_id_list.add(chatMsg.getSenderid());
					// On success, the feed fragment and chat activity actions both receive code 1
					// so they can reload with the fetched name.
					new UserGeneralProvider(context).getSpecifiedUsers(user_id_list, new ApiCallbackImp() {

						@Override
						public void onRefreshUI(Object data) {
							if (success()) {
								//通知chat frgment刷新ui
								Intent intent = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
								intent.putExtra("code", 1);
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
								
								//通知chat activity刷新ui
								Intent intent1 = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY");
								intent1.putExtra("code", 1);
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
							}
						}
					});
				} else if (chatMsg.getShowntype() == 2) {
					List<Integer> user_id_list = new ArrayList<Integer>();
					user_id_list.add(chatMsg.getSenderid());
					//额外刷新拥有此人的群组
					new CrowdBasicProvider(context).getSpecifiedCrowdAllInfo(chatMsg.getShownid(), false, true, true, user_id_list, new ApiCallbackImp() {
						@Override
						public void onRefreshUI(Object data) {
							if (success()) {
								//通知chat frgment刷新ui
								Intent intent = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
								intent.putExtra("code", 1);
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
								
								//通知chat activity刷新ui
								Intent intent1 = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY");
								intent1.putExtra("code", 1);
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
							}
						}
					});
				}
			}
		}
		
		if (chatMsg.getShowntype() == 1) {
			// A cached user supplies the name and, if the public info has an image, its URL. A
			// miss stores nulls and fetches that user; on success only the feed list is notified.
			OtherUserModel omlshown = Global.getOtherUserModel(chatMsg.getShownid());
			// A public info without an image leaves the shown image url null.
			if (omlshown != null && omlshown.getPublicinfo() != null) {
				feed.setShownname(omlshown.getPublicinfo().getName());
				feed.setShownimageurl(omlshown.getPublicinfo().getImage() != null ? omlshown.getPublicinfo().getImage().getUrl() : null);
			} else {
				feed.setShownname(null);
				feed.setShownimageurl(null);
				
				List<Integer> user_id_list = new ArrayList<Integer>();
				user_id_list.add(chatMsg.getShownid());
				new UserGeneralProvider(context).getSpecifiedUsers(user_id_list, new ApiCallbackImp() {

					@Override
					public void onRefreshUI(Object data) {
						if (success()) {
							//通知chat frgment刷新ui
							Intent intent = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
							intent.putExtra("code", 1);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							
						}
					}
				});
			}
		} else if (chatMsg.getShowntype() == 2) {
			// A cached crowd supplies the name and image URL. A miss stores nulls and refreshes
			// the whole crowd with no user list; on success the feed list and crowd screen are
			// notified.
			CrowdModel cm = Global.getCrowd(chatMsg.getShownid());
			if (cm != null) {
				feed.setShownname(cm.getName());
				feed.setShownimageurl(cm.getImage().getUrl());
			} else {
				feed.setShownname(null);
				feed.setShownimageurl(null);
				
				//刷新此群组的全部信息
				new CrowdBasicProvider(context).getSpecifiedCrowdAllInfo(chatMsg.getShownid(), true, true, true, null, new ApiCallbackImp() {
					
					@Override
					public void onRefreshUI(Object data) {
						if (success()) {
							//获取crowd后，通知chat frgment刷新ui
							Intent intent = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
							intent.putExtra("code", 1);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							
							//通知群组界面刷新ui
							Intent intent1 = new Intent("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD");
							intent1.putExtra("code", 1);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
						}
					}
				});
			}
		}
		
		return feed;
	}
	
	public void insertOrUpdate(ChatMessage chatMessage, Context context) {
		int unreadCount = 0;
		int hasAt = 0;
		// Existing rows of the conversation are deleted and their unread counts summed before the
		// new feed is saved. Example: one old row with count 3 and hasat 1 and a new state 2
		// message give count 4 with hasat kept at 1. A state 1 message instead gives count 3 and
		// only the new message's own @-flag.
		List<ChatMessageFeed> chatMsgFeed_list = SyncDataSupportHelper.find(ChatMessageFeed.class, getSpecifiedWhereString(chatMessage.getShowntype(), chatMessage.getShownid()));
		if (chatMsgFeed_list != null && !chatMsgFeed_list.isEmpty()) {
			for (ChatMessageFeed chatMsgFeed_old : chatMsgFeed_list) {
				SyncDataSupportHelper.delete(ChatMessageFeed.class, chatMsgFeed_old.getId());
				unreadCount += chatMsgFeed_old.getUnreadCount();
				// When several old rows exist, their counts add up, but hasAt keeps only the last
				// row's flag.
				hasAt = chatMsgFeed_old.getHasat();
			}
		}
		
		ChatMessageFeed chatMsgFeed = getChatMessageFeed(chatMessage, context);
		if (chatMsgFeed != null) {
			if (chatMessage.getState() == 2) {
				chatMsgFeed.setUnreadCount(unreadCount+1);
				if (hasAt == 1) chatMsgFeed.setHasat(1);
			} else {
				chatMsgFeed.setUnreadCount(unreadCount);
			}
			
			SyncDataSupportHelper.save(chatMsgFeed);
		}
	}
	
	public void insertOrUpdate(List<ChatMessage> chatMessage_list, Context context) {
		if (chatMessage_list == null || chatMessage_list.isEmpty()) {
			return;
		}
		
		// Messages are applied in list order; each one rewrites the conversation's row, so the
		// last message becomes the entry, and every unread message along the way adds one to its
		// count.
		for (ChatMessage chatMessage : chatMessage_list) {
			insertOrUpdate(chatMessage, context);
		}
	}
	
	public void delete(long id) {
		SyncDataSupportHelper.delete(ChatMessageFeed.class, id);
	}
	
	public void delete(int showntype, int shownid) {
		SyncDataSupportHelper.deleteAll(ChatMessageFeed.class, getSpecifiedWhereString(showntype, shownid));
	}
	
	public void deleteAllOfUser() {
		// Removes only this user's feed rows, without any order clause.
		SyncDataSupportHelper.deleteAll(ChatMessageFeed.class, " userid=" + user_id + " ");
	}
	
	public void deleteAll() {
		// Unlike deleteAllOfUser, this clears the feed rows of every user.
		SyncDataSupportHelper.deleteAll(ChatMessageFeed.class);
	}

	public void clearUnreadCountAndHasAt(int showntype, int shownid) {
		ContentValues cv = new ContentValues();
		// Both counters are reset on every row of the conversation, in two update calls; a
		// conversation with no row is left unchanged.
		cv.put("unreadCount", 0);
		
		SyncDataSupportHelper.updateAll(ChatMessageFeed.class, cv, getSpecifiedWhereString(showntype, shownid));
		
		ContentValues cv1 = new ContentValues();
		cv1.put("hasat", 0);
		SyncDataSupportHelper.updateAll(ChatMessageFeed.class, cv1, getSpecifiedWhereString(showntype, shownid));
	}
	//获取指定聊天的chatmessagefeed
	public ChatMessageFeed getChatMessageFeed(int showntype, int shownid) {
		List<ChatMessageFeed> cmf_list = SyncDataSupportHelper.find(ChatMessageFeed.class, getSpecifiedWhereString(showntype, shownid));
		// Returns null when no row exists; because insertOrUpdate leaves one row per conversation,
		// the first match is normally the only one.
		return (cmf_list != null && !cmf_list.isEmpty()) ? cmf_list.get(0):null;
	}
	
	public List<ChatMessageFeed> findAll() {
		// Returns this user's feed rows with the newest conversations first.
		return SyncDataSupportHelper.find(ChatMessageFeed.class, getAllWhereStringOfUser());
	}
}
