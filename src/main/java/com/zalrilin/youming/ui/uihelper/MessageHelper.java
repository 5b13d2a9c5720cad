/*
 * Turns server messages into local records and screen refresh signals. notify parses a JSON push
 * message and shows a system notification when the message is marked for display and the app is
 * not in the foreground. handle walks a batch of polling messages and passes each one to
 * innerHandle. innerHandle stores friend requests, acceptances and recommendations through the
 * DAOs, keyed by the account and user ids from Global, and tallies each kind in an InnerCount.
 * After the batch, those tallies decide which local broadcasts are sent. The public methods are
 * synchronized on the helper, so two batches never update the shared counter at the same time.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.NewUserDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dtosub.pollingmessage.PollingMessageSub;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendRequestContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendRequestRecommendContent;
import com.zalrilin.youmingserver.dtosub.pushmessage.AndroidPushMessageSub;

import java.util.List;

public class MessageHelper extends BaseHelper implements Constants {

	/**
	 * Per-batch tallies. handle resets it at the start of each non-empty batch and reads it in its
	 * finally block, so it only reflects the latest batch.
	 */
	private InnerCount mInnerCount;

	/**
	 * Creates the counter that handle uses to decide which broadcasts to send.
	 */
	public MessageHelper(Context mContext) {
		super(mContext);
		mInnerCount = new InnerCount();
	}

	public MessageHelper(Context mContext, BaseHandler mHandler) {
		super(mContext, mHandler);
		mInnerCount = new InnerCount();
	}

	/**
	 * A null parse result, or a message not marked for display, produces nothing. The title,
	 * description and type are handed to NotificationHelper unchanged.
	 */
	public synchronized void notify(String message) {
		AndroidPushMessageSub mPushMessage = JacksonFactory.getInstance()
				.fromJson(message, AndroidPushMessageSub.class);
		if (mPushMessage != null && mPushMessage.getIs_display()) {
			// only show a notification while the app is in the background
			if (!BaseHelper.isApplicationFront()) {
				NotificationHelper mHelper = new NotificationHelper(mContext);
				mHelper.show(mPushMessage.getTitle(),
						mPushMessage.getDescription(), mPushMessage.getType());
			}
		}
	}

	/**
	 * A null or empty list returns at once, without resetting the counts or sending any broadcast.
	 */
	public synchronized void handle(List<PollingMessageSub> message) {
		if (message != null && message.size() > 0) {
			mInnerCount.reset();
			try {
				for (PollingMessageSub mPollingMessageSub : message) {
					// The inner catch keeps one bad message from stopping the rest of the batch.
					// For example, if the second of three messages throws, the third is still
					// stored and counted.
					try {
						innerHandle(mPollingMessageSub, mInnerCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mInnerCount != null) {
					// Storing any message of the three kinds sends the first group of four
					// actions. For example, a batch holding one recommendation and nothing else
					// sends those four actions only.
					if (mInnerCount.getAgree() > 0
							|| mInnerCount.getReceive() > 0
							|| mInnerCount.getRecommend() > 0) {
						sendBroadcast(
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.home.S_ACTION_TAB_NOTIFY",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
										3, null));
						// Only acceptances, the one kind that also records a friend id, send the
						// two extra actions for the card detail and label member screens.
						if (mInnerCount.getAgree() > 0) {
							sendBroadcast(new LocalReceiverModel(
									"com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY",
									1, null),
									new LocalReceiverModel(
											"com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_LABELMEMBERACTIVITY",
											1, null));
						}
					}
				}
			}
		}
	}

	/**
	 * Persists one message according to its type, and bumps the matching count only when its
	 * content parses to a non-null object. Null messages and any other type are ignored and not
	 * counted.
	 */
	private synchronized void innerHandle(PollingMessageSub mPollingMessageSub,
			InnerCount innerCount) {
		if (mPollingMessageSub != null) {
			FriendRequestContent mFriendRequestContent;
			NewUser mNewUser;
			String content;
			switch (mPollingMessageSub.getType()) {
			// friend request received
			case 210:
				mFriendRequestContent = JacksonFactory
						.getInstance()
						.fromJson(mPollingMessageSub.getContent(),
								FriendRequestContent.class);
				// The sender is stored as an other-user record. A NewUser row then records the
				// sender's id, the message type, the message date in epoch milliseconds and flag
				// 2.
				if (mFriendRequestContent != null) {
					new OtherUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(
							mFriendRequestContent.getUser());
					mNewUser = new NewUser();
					mNewUser.setType(mPollingMessageSub.getType());
					mNewUser.setOtheruserid(mFriendRequestContent.getUser()
							.getId());
					mNewUser.setDate(mPollingMessageSub.getDate().getTime());
					mNewUser.setFlag(2);
					new NewUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(mNewUser);
					innerCount.addReceive();
				}
				break;
			// friend request agreed
			case 212:
				mFriendRequestContent = JacksonFactory
						.getInstance()
						.fromJson(mPollingMessageSub.getContent(),
								FriendRequestContent.class);
				if (mFriendRequestContent != null) {
					new OtherUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(
							mFriendRequestContent.getUser());
					// Unlike type 210, an acceptance also records the user's id in the friend id
					// table.
					new FriendIdDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(
							mFriendRequestContent.getUser().getId());
					mNewUser = new NewUser();
					mNewUser.setType(mPollingMessageSub.getType());
					mNewUser.setOtheruserid(mFriendRequestContent.getUser()
							.getId());
					mNewUser.setFlag(2);
					mNewUser.setDate(mPollingMessageSub.getDate().getTime());
					new NewUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(mNewUser);
					innerCount.addAgree();
				}
				break;
			// friend recommended by another user
			case 220:
				content = mPollingMessageSub.getContent();
				FriendRequestRecommendContent commend = JacksonFactory
						.getInstance().fromJson(content,
								FriendRequestRecommendContent.class);
				// Both the recommender and the recommended user are stored. The NewUser row keeps
				// the recommended user as its other user, the recommender's id in a separate
				// field, and the recommendation comment as its data.
				if (commend != null) {
					new OtherUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(
							commend.getRecommender());
					new OtherUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(
							commend.getUser());
					mNewUser = new NewUser();
					mNewUser.setData(commend.getComment());
					mNewUser.setType(mPollingMessageSub.getType());
					mNewUser.setOtheruserid(commend.getUser().getId());
					mNewUser.setRecommendotheruserid(commend.getRecommender()
							.getId());
					mNewUser.setFlag(2);
					mNewUser.setDate(mPollingMessageSub.getDate().getTime());
					new NewUserDAO(Global.getAccountModel().getId(),
							Global.getUserId()).insertOrUpdate(mNewUser);
					innerCount.addRecommend();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends one Intent with no extras for each action string, in the order given, through the
	 * local broadcast manager.
	 */
	public synchronized void sendBroadcast(String... actions) {
		for (String string : actions) {
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent(string));
		}
	}

	/**
	 * Counters that handle resets and reads within its synchronized call. They start at zero, and
	 * reset clears all three together.
	 */
	private class InnerCount {
		private int receiveCount = 0;
		private int agreeCount = 0;
		private int recommendCount = 0;

		public void reset() {
			receiveCount = 0;
			agreeCount = 0;
			recommendCount = 0;
		}

		public void addReceive() {
			this.receiveCount++;
		}

		public void addAgree() {
			this.agreeCount++;
		}

		public void addRecommend() {
			this.recommendCount++;
		}

		public int getReceive() {
			return receiveCount;
		}

		public int getAgree() {
			return agreeCount;
		}

		public int getRecommend() {
			return recommendCount;
		}
	}

}
