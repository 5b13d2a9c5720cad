/*
 * Turns messages polled from the server into local records and in-app signals. handle() takes a
 * batch, rebuilds the four DAOs for the account and user logged in now, and resets the per-batch
 * flags. It then passes each message to innerHandle, which switches on the message type to store
 * users, friend ids, new-user entries or crowd requests and marks which kind arrived. After the
 * batch, one group of local broadcasts goes out for each kind that was marked. notify() is
 * separate: it turns a push payload into a system notification while the app is in the background.
 * All public methods are synchronized on the helper, so a batch and a push never interleave over
 * the shared DAO fields and flags.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdRequestDAO;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.NewUserDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.entity.CrowdRequest;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.data.util.SharedPreferencesUtils;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.tab.EditWeChatUserInfoActivity;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.pollingmessage.PollingMessageSub;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.CrowdRequestContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.CrowdRequestRecommendContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendRequestContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendRequestRecommendContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendTogetherContent;
import com.zalrilin.youmingserver.dtosub.pushmessage.AndroidPushMessageSub;

import java.util.List;

public class PollingMessageHelper extends BaseHelper implements Constants {

	/**
	 * Stays null until the first non-empty batch reaches handle(), and innerHandle dereferences
	 * these fields, so innerHandle only works after handle() has set them.
	 */
	private NewUserDAO newUserDAO;
	private OtherUserDAO otherUserDAO;
	private FriendIdDAO friendIdDAO;
	private CrowdRequestDAO crowdRequestDAO;

	/**
	 * One instance is reused for every batch; handle() resets it before each loop so flags from an
	 * earlier batch do not fire broadcasts again.
	 */
	private InnerCount mInnerCount;

	public PollingMessageHelper(Context context) {
		super(context);
		mInnerCount = new InnerCount();
	}

	public PollingMessageHelper(Context context, BaseHandler handler) {
		super(context, handler);
		mInnerCount = new InnerCount();
	}

	/**
	 * Parses the push JSON and does nothing unless it parses, asks for display, and the app is not
	 * in the foreground; the notification gets the title, description and type from the payload.
	 */
	public synchronized void notify(String msg) {
		AndroidPushMessageSub androidPushMessageSub = JacksonFactory
				.getInstance().fromJson(msg, AndroidPushMessageSub.class);
		if ((androidPushMessageSub != null)
				&& (androidPushMessageSub.getIs_display())) {
			if (BaseHelper.isApplicationFront() == false) {
				NotificationHelper notificationHelper = new NotificationHelper(
						mContext);
				notificationHelper.show(androidPushMessageSub.getTitle(),
						androidPushMessageSub.getDescription(),
						androidPushMessageSub.getType());
			}
		}
	}

	/**
	 * A null or empty list returns at once: no DAOs are built, the flags are not reset and nothing
	 * is broadcast.
	 */
	public synchronized void handle(List<PollingMessageSub> pollingMessageSubs) {
		if ((pollingMessageSubs != null) && (pollingMessageSubs.size() > 0)) {
			// The DAOs are made for each batch with the account id and user id logged in now, so
			// after a logout and another login the messages go to the new account.
			newUserDAO = new NewUserDAO(Global.getAccountModel().getId(),
					Global.getUserId());
			otherUserDAO = new OtherUserDAO(Global.getAccountModel()
					.getId(), Global.getUserId());
			friendIdDAO = new FriendIdDAO(Global.getAccountModel().getId(),
					Global.getUserId());
			crowdRequestDAO = new CrowdRequestDAO(Global.getAccountModel()
					.getId(), Global.getUserId());
			mInnerCount.reset();
			try {
				for (PollingMessageSub pollingMessageSub : pollingMessageSubs) {
					// The inner catch makes one bad message, such as content with a null user or
					// date, cost only itself; the loop goes on, and writes or flags made before
					// the exception stay in place.
					try {
						innerHandle(pollingMessageSub, mInnerCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mInnerCount != null) {
					// Any new-user message in the batch triggers this whole group once, however
					// many arrived; the main activity is sent 11 here and 13 for crowd requests.
					if (mInnerCount.isNewUserMsgReceived()) {
						sendBroadcast(
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.home.S_ACTION_NEWUSERTAB",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
										11, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_LABELMEMBERACTIVITY",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY",
										1, null));
					}
					if (mInnerCount.isCrowdRequestMsgReceived()) {
						sendBroadcast(
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",
										1),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMANAGETAB",
										1, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
										13, null),
								new LocalReceiverModel(
										"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY",
										1, null));
					}
				}
			}
		}
	}

	private synchronized void innerHandle(PollingMessageSub pollingMessageSub,
			InnerCount innerCount) {
		// Null entries in the list are skipped silently.
		if (pollingMessageSub == null) {
			return;
		}
		// Types not listed here fall out of the switch, so nothing is stored and no flag is set.
		switch (pollingMessageSub.getType()) {
		// The version-check broadcast sets no InnerCount flag, so on its own it causes no batch
		// broadcasts; the preference is written before the broadcast is sent.
		case 10: {
			Intent intentApp = new Intent(
					"com.zalrilin.youming.S_ACTION_CHECKAPPVERSION");
			intentApp
					.putExtra(
							"update_appversion_message",
							mContext.getString(R.string.update_now));
			intentApp.putExtra("flag", 1);
			intentApp.putExtra("type", YMService.TYPE_CHECKAPP);
			SharedPreferencesUtils.setParam("ishowAppVersionDialog",
					true);
			LocalBroadcastManager.getInstance(
					BaseApplication.getInstance()).sendBroadcast(
					intentApp);
			break;
		}
		// Types 210 and 212 share one path and differ only in the type saved on the NewUser row.
		case 210:
		case 212: {
			FriendRequestContent frContent = JacksonFactory
					.getInstance().fromJson(
							pollingMessageSub.getContent(),
							FriendRequestContent.class);
			if (frContent != null) {
				otherUserDAO.insertOrUpdate(frContent.getUser());
				// A relation status of 3 also adds the user's id to the friend-id table, on top of
				// the user record stored above.
				if (frContent.getUser().getRelation().getStatus() == 3) {
					friendIdDAO.insertOrUpdate(frContent.getUser().getId());
				}

				NewUser newUser = new NewUser();
				newUser.setType(pollingMessageSub.getType());
				newUser.setOtheruserid(frContent.getUser().getId());

				// 设置新信息标记
				if ((Global.isInNewUser()) && (Global.isInCardBook())) {
					// Flag 1 only when the user is on both the new-user view and the card book;
					// for example, being on the card book alone still gives 2.
					newUser.setFlag(1);
				} else {
					newUser.setFlag(2);
				}

				// -1 marks that no recommender is involved; the date uses the message time in
				// milliseconds.
				newUser.setRecommendotheruserid(-1);
				newUser.setData(null);
				newUser.setDate(pollingMessageSub.getDate().getTime());
				newUserDAO.insertOrUpdate(newUser);
				innerCount.setNewUserMsgReceived(true);

				// When both the relation status and the public act_status are 3, the app opens the
				// WeChat info editor with the user as JSON and starts the service to vibrate and
				// play a sound.
				if ((frContent.getUser().getRelation().getStatus() == 3)
						&& (frContent.getUser().getPublicinfo()
								.getAct_status() == 3)) {
					LogUtils.e("I_RECEIVER_INACTIVE_REFRESH:",
							"I_RECEIVER_INACTIVE_REFRESH");
					if (mContext != null) {
						Intent intent = new Intent(mContext,
								EditWeChatUserInfoActivity.class);
						intent.putExtra(
								"data",
								JacksonFactory.getInstance().toJson(
										frContent.getUser()));
						// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
						// Activity, and Android requires the flag to start an activity from such a
						// context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);

						Intent intent2 = new Intent(mContext, YMService.class);
						intent2.putExtra("type", YMService.TYPE_VIBRATE_SOUND);
						mContext.startService(intent2);
					}
				}
			}
			break;
		}
		case 220: {
			FriendRequestRecommendContent frrContent = JacksonFactory
					.getInstance().fromJson(
							pollingMessageSub.getContent(),
							FriendRequestRecommendContent.class);
			if (frrContent != null) {
				otherUserDAO.insertOrUpdate(frrContent.getUser());
				// Both the requested user and the recommender are stored, and each one is added as
				// a friend id on its own status check.
				otherUserDAO.insertOrUpdate(frrContent.getRecommender());
				if (frrContent.getUser().getRelation().getStatus() == 3) {
					friendIdDAO.insertOrUpdate(frrContent.getUser().getId());
				}
				if (frrContent.getRecommender().getRelation().getStatus() == 3) {
					friendIdDAO.insertOrUpdate(frrContent.getRecommender()
							.getId());
				}

				NewUser newUser = new NewUser();
				newUser.setType(pollingMessageSub.getType());
				newUser.setOtheruserid(frrContent.getUser().getId());
				newUser.setRecommendotheruserid(frrContent.getRecommender()
						.getId());

				// 设置新信息标记
				if ((Global.isInNewUser()) && (Global.isInCardBook())) {
					newUser.setFlag(1);
				} else {
					newUser.setFlag(2);
				}

				newUser.setData(null);
				newUser.setDate(pollingMessageSub.getDate().getTime());
				newUserDAO.insertOrUpdate(newUser);
				innerCount.setNewUserMsgReceived(true);
			}
			break;
		}
		case 230: {
			FriendTogetherContent ftContent = JacksonFactory
					.getInstance().fromJson(
							pollingMessageSub.getContent(),
							FriendTogetherContent.class);
			if (ftContent != null) {
				// No single other user is involved, so both ids are -1 and the whole parsed
				// content is kept as JSON in the data field.
				NewUser newUser = new NewUser();
				newUser.setType(pollingMessageSub.getType());
				newUser.setOtheruserid(-1);
				newUser.setRecommendotheruserid(-1);

				// 设置新信息标记
				if ((Global.isInNewUser()) && (Global.isInCardBook())) {
					newUser.setFlag(1);
				} else {
					newUser.setFlag(2);
				}

				newUser.setData(JacksonFactory.getInstance().toJson(ftContent));
				newUser.setDate(pollingMessageSub.getDate().getTime());
				newUserDAO.insertOrUpdate(newUser);
				innerCount.setNewUserMsgReceived(true);
			}
			break;
		}
		case 310: {
			CrowdRequestContent crContent = JacksonFactory
					.getInstance().fromJson(
							pollingMessageSub.getContent(),
							CrowdRequestContent.class);
			if (crContent != null) {
				// The user is stored before the date is read, so a message without a date still
				// leaves this user record behind.
				otherUserDAO.insertOrUpdate(crContent.getUser());

				CrowdRequest crowdRequest = new CrowdRequest();
				crowdRequest.setType(pollingMessageSub.getType());
				crowdRequest.setCrowdid(crContent.getCrowd_id());
				crowdRequest.setOtheruserid(crContent.getUser().getId());

				// 设置新信息标记
				if ((Global.isInCrowdApproveJoin())
						&& (Global.getCrowdId() == crContent.getCrowd_id())) {
					// Flag 1 only when the approve-join screen is showing this same crowd; for
					// example, if that screen is on crowd 5, a request for crowd 7 gets flag 2.
					crowdRequest.setFlag(1);
				} else {
					crowdRequest.setFlag(2);
				}

				crowdRequest.setDate(pollingMessageSub.getDate().getTime());
				crowdRequestDAO.insertOrUpdate(crowdRequest);
				innerCount.setCrowdRequestMsgReceived(true);
			}
			break;
		}
		case 320: {
			CrowdRequestRecommendContent crrContent = JacksonFactory
					.getInstance().fromJson(
							pollingMessageSub.getContent(),
							CrowdRequestRecommendContent.class);
			if (crrContent != null) {
				// Stores both the recommender and the user asking to join; the request keeps both
				// ids.
				otherUserDAO.insertOrUpdate(crrContent.getRecommender());
				otherUserDAO.insertOrUpdate(crrContent.getUser());

				CrowdRequest crowdRequest = new CrowdRequest();
				crowdRequest.setType(pollingMessageSub.getType());
				crowdRequest.setCrowdid(crrContent.getCrowd_id());
				crowdRequest.setOtheruserid(crrContent.getUser().getId());
				crowdRequest.setRecommendotheruserid(crrContent
						.getRecommender().getId());

				// 设置新信息标记
				if ((Global.isInCrowdApproveJoin())
						&& (Global.getCrowdId() == crrContent.getCrowd_id())) {
					crowdRequest.setFlag(1);
				} else {
					crowdRequest.setFlag(2);
				}

				crowdRequest.setDate(pollingMessageSub.getDate().getTime());
				crowdRequestDAO.insertOrUpdate(crowdRequest);
				innerCount.setCrowdRequestMsgReceived(true);
			}
			break;
		}
		}
	}

	/**
	 * Despite its name, it holds two yes/no flags rather than counts; one message of a kind is
	 * enough to set its flag, and only reset() clears it.
	 */
	private class InnerCount {
		private boolean newUserMsgReceived = false;
		private boolean crowdRequestMsgReceived = false;

		public InnerCount() {
		}

		public void reset() {
			newUserMsgReceived = false;
			crowdRequestMsgReceived = false;
		}

		public boolean isNewUserMsgReceived() {
			return newUserMsgReceived;
		}

		public void setNewUserMsgReceived(boolean newUserMsgReceived) {
			this.newUserMsgReceived = newUserMsgReceived;
		}

		public boolean isCrowdRequestMsgReceived() {
			return crowdRequestMsgReceived;
		}

		public void setCrowdRequestMsgReceived(boolean crowdRequestMsgReceived) {
			this.crowdRequestMsgReceived = crowdRequestMsgReceived;
		}

	}

	/**
	 * Sends one plain Intent per action, in the order given and with no extras, through the local
	 * broadcast manager for mContext; passing no actions sends nothing.
	 */
	public synchronized void sendBroadcast(String... actions) {
		for (String action : actions) {
			Intent intent = new Intent(action);
			LocalBroadcastManager.getInstance(mContext)
					.sendBroadcast(intent);
		}
	}
}
