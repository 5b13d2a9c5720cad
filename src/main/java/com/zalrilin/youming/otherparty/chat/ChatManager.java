/*
 * Sends chat messages and polls for incoming ones through ChatProvider, keeping each message's
 * send state in Global and notifying screens by local broadcasts. A single shared instance holds
 * the context and provider; setContext must supply them before sending, and setRate also supplies
 * the application context when none is set. Send and resend paths record the outcome on the
 * ChatMessage as a state code, persist it with Global.updateChatMessage and tell the registered
 * ChatCallBack when the UI refresh callback fires. Polling runs as a self-rescheduling Runnable on
 * one Handler, begun by start or setRate and ended by stop, with rate setting both the delay and
 * which screens are told about new messages.
 */
package com.zalrilin.youming.otherparty.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.sub.ChatMessageLocalInfo;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.chat.ChatProvider;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.MineHelper;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.djo.sub.ChatDataSubDJO;
import com.zalrilin.youmingserver.dto.chat.ChatResp;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatManager implements Constants, Defination {
	private Context mContext;
	/**
	 * Guards start against a second loop and is checked by each run; only stop clears it.
	 */
	private boolean isGetChatRunning = false;
	/**
	 * new Handler() binds to the looper of the thread that first calls getInstance, so that thread
	 * needs a looper, and every poll run executes there.
	 */
	private Handler hander = new Handler();

	private static ChatManager theInstance;
	private ChatProvider chatProvider;
	/**
	 * The poll task of the current loop; each start replaces it, and stop removes its queued runs.
	 */
	private Runnable runnable;
	private ChatCallBack chatCallback;
	/**
	 * Delay in milliseconds between polls; it also picks the broadcast sent when messages arrive,
	 * and only RATE_HIGH and RATE_MIDDLE produce one.
	 */
	private int rate = ChatManager.RATE_MIDDLE;
	private MineHelper mHelper;

	private ChatManager() {
		super();
	}

	public void setContext(Context context) {
		mContext = context;
		chatProvider = new ChatProvider(mContext);
	}

	public final static int RATE_HIGH = 2 * 1000;
	public final static int RATE_MIDDLE = 5 * 1000;

	public static synchronized ChatManager getInstance() {
		if (theInstance == null) {
			theInstance = new ChatManager();
		}
		return theInstance;
	}
	/**
	 * Drops the shared reference only; the next getInstance builds a new manager with no context,
	 * provider, callback or loop, so setContext is needed again.
	 */
	public void clear(){
		theInstance=null;
	}

	/**
	 * Rebuilds the request from a stored message, but stamps the current time as the date and
	 * parses the stored JSON data back into ChatDataSubDJO.
	 */
	private ChatSub getChatSubFromChatMessage(ChatMessage chatMessage) {
		ChatSub chatSub = new ChatSub();
		chatSub.setDate(System.currentTimeMillis());
		chatSub.setSender_type(chatMessage.getSendertype());
		chatSub.setSender_id(chatMessage.getSenderid());
		chatSub.setReceiver_type(chatMessage.getReceivertype());
		chatSub.setReceiver_id(chatMessage.getReceiverid());
		chatSub.setType(chatMessage.getType());
		chatSub.setContent(chatMessage.getContent());

		chatSub.setData(JacksonFactory.getInstance().fromJson(
				chatMessage.getData(), ChatDataSubDJO.class));

		return chatSub;
	}



	/**
	 * Returns the same message at once; its state changes later in the callbacks. When
	 * chatProvider is null, as before any setContext call, nothing is sent and the message is
	 * returned unchanged.
	 */
	public ChatMessage resendMessage(final ChatMessage chatMessage) {
		if (chatMessage != null) {
			ChatSub chatSub = getChatSubFromChatMessage(chatMessage);
			if (chatProvider != null && chatSub != null) {

				chatProvider.send(chatSub, new ApiCallbackImp() {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						ChatResp respDTO = (ChatResp) result;
						if (respDTO != null && respDTO.getChat() != null) {
							chatMessage.setDate(respDTO.getChat().getDate());
							chatMessage.setChatid(respDTO.getChat().getId());
						}
						// State codes used by every send path: 10 on success, 31 for error code
						// 700, 32 for 702, 30 for any other error or a failure.
						chatMessage.setState(10);
						Global.updateChatMessage(chatMessage);
						// 广播
						Intent i = new Intent(
								"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
						i.putExtra("code", 1);
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(i);// 给messageFeedFragment

						Intent i2 = new Intent(
								"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY");
						i2.putExtra("code", 1);
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(i2);// 给chatActiviy
					}

					@Override
					public void onError(int in_code, String in_msg) {
						super.onError(in_code, in_msg);
						if (getCode() == 700) {
							chatMessage
									.setState(31);
						} else if (getCode() == 702) {
							chatMessage.setState(32);

						} else {
							chatMessage.setState(30);
						}
						Global.updateChatMessage(chatMessage);

					}

					@Override
					public void onFailure() {
						super.onFailure();
						chatMessage.setState(30);
						Global.updateChatMessage(chatMessage);
					}

					@Override
					public void onRefreshUI(Object data) {
						// The registered callback, if any, is told after the response;
						// clearCallback stops these notices.
						if (chatCallback != null) {
							chatCallback.notifyMessageSent(chatMessage);
						}
					}
				});
			}
		}
		return chatMessage;
	}
	/**
	 * Resends an image message in two stages: the local file named in the stored local info is
	 * uploaded with its height and width, then a new type 2 request carrying the uploaded image is
	 * sent. If the local info is missing or lacks height or width, nothing happens and the message
	 * is returned unchanged.
	 */
	public ChatMessage resendMessageImage(final ChatMessage chatMessage) {
		if (chatMessage != null) {

			final ChatMessageLocalInfo mc = JacksonFactory.getInstance()
					.fromJson(chatMessage.getLocalinfo(),
							ChatMessageLocalInfo.class);
			final List<File> files = new ArrayList<File>();
			if(mc!=null&&mc.getHeight()!=null&&mc.getWidth()!=null){
				int height = mc.getHeight();
				int width = mc.getWidth();
				files.add(new File(mc.getImagePath()));
				// Replaced on every call, so the field holds the helper of the latest image
				// resend.
				mHelper = new MineHelper(mContext, null);
				mHelper.upload_rect_image(files, height, width,
						new ApiCallbackImp() {
							@Override
							public void onRefreshUI(Object data) {
								final ImageResp respDTO = (ImageResp) data;
								// The send is posted to the main looper so the chat request starts
								// on the main thread whatever thread delivered the upload result.
								Handler handler = new Handler(mContext.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Built from scratch rather than via
										// getChatSubFromChatMessage so the data is the server's
										// uploaded image; the sender is the current user with
										// sender type 1.
										ChatSub chatSub = new ChatSub();
										chatSub.setDate(System
												.currentTimeMillis());
										chatSub.setSender_type(1);
										chatSub.setSender_id(Global
												.getUserId());
										chatSub.setReceiver_type(chatMessage.getReceivertype());
										chatSub.setReceiver_id(chatMessage.getReceiverid());
										chatSub.setType(2);// 1文本,2图片
										// A null upload response marks the message with state 30
										// and sends nothing.
										if(respDTO!=null){
											chatSub.setData(new ChatDataSubDJO(respDTO.getImage()));
											if (chatProvider != null && chatSub != null) {
												chatProvider.send(chatSub,
														new ApiCallbackImp() {
															@Override
															public void onSuccess(
																	Object result) {
																super.onSuccess(result);
																ChatResp respDTO = (ChatResp) result;
																if (respDTO != null
																		&& respDTO.getChat() != null) {
																	chatMessage.setDate(respDTO
																			.getChat()
																			.getDate());
																	chatMessage.setChatid(respDTO.getChat()
																					.getId());
																}
																chatMessage.setState(10);
																Global.updateChatMessage(chatMessage);
																// 广播
																Intent i = new Intent(
																		"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
																i.putExtra(
																		"code",
																		1);
																LocalBroadcastManager
																		.getInstance(
																				mContext)
																		.sendBroadcast(
																				i);// 给messageFeedFragment
																Intent i2 = new Intent(
																		"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY");
																i2.putExtra(
																		"code",
																		1);
																LocalBroadcastManager
																		.getInstance(
																				mContext)
																		.sendBroadcast(
																				i2);// 给chatActiviy
															}

															@Override
															public void onError(
																	int in_code,
																	String in_msg) {
																super.onError(
																		in_code,
																		in_msg);
																if (getCode() == 700) {
																	chatMessage
																			.setState(31);
																} else if (getCode() == 702) {
																	chatMessage
																			.setState(32);

																} else {
																	chatMessage
																			.setState(30);
																}
																Global.updateChatMessage(chatMessage);
															}

															@Override
															public void onFailure() {
																super.onFailure();

																chatMessage
																		.setState(30);
																Global.updateChatMessage(chatMessage);
															}

															@Override
															public void onRefreshUI(
																	Object data) {

																if (chatCallback != null) {
																	chatCallback
																			.notifyMessageSent(chatMessage);
																}
															}
														});
											}
										}else{
											chatMessage
													.setState(30);
											Global.updateChatMessage(chatMessage);
										}
										}
								});
							}
							@Override
							public void onFailure() {
								super.onFailure();
								chatMessage
										.setState(30);
								Global.updateChatMessage(chatMessage);
							}
							@Override
							public void onError(int in_code, String in_msg) {
								super.onError(in_code, in_msg);
								
								// Upload errors map to the same state codes as send errors.
								if(getCode()==700){
									chatMessage
									.setState(31);
								}else if(getCode()==702){
									chatMessage
									.setState(32);
									
								}else{
								chatMessage
										.setState(30);
								}
								Global.updateChatMessage(chatMessage);
							}
						});
			}
		}

		return chatMessage;
	}

	// 异步
	public ChatMessage sendMessage(ChatSub chatSub) {
		// The message and its feed entry are stored locally before any network call, and the feed
		// fragment is told at once; the returned object's state is filled in by the callbacks
		// later.
		final ChatMessage chatMessage = Global.insertChatMessageAndChatMessageFeed(chatSub, true, mContext);
		// 广播
		Intent i = new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);								// 给messageFeedFragment

		// 网络调用发送
		LogUtils.i("sendMessage", "sendMessage.before");
		// Creates the provider on demand, unlike the resend paths, which skip sending without one.
		if (chatProvider == null) {
			chatProvider = new ChatProvider(mContext);
		}
		if (chatProvider != null && chatSub != null) {
			LogUtils.i("sendMessage", "sendMessage");
			chatProvider.send(chatSub, new ApiCallbackImp() {
				@Override
				public void onSuccess(Object result) {
					LogUtils.i("onSuccess", "onSuccess");
					super.onSuccess(result);
					ChatResp respDTO = (ChatResp) result;
					if (respDTO != null && respDTO.getChat() != null) {
						LogUtils.i("resp.getChat().getContent():", respDTO.getChat().getContent());
						chatMessage.setDate(respDTO.getChat().getDate());
						chatMessage.setChatid(respDTO.getChat().getId());

					}
					// Unlike resendMessage, success here only updates the stored state and sends
					// no broadcast.
					chatMessage.setState(10);
					Global.updateChatMessage(chatMessage);

				}

				@Override
				public void onError(int in_code, String in_msg) {
					LogUtils.i("onError", "onError");
					super.onError(in_code, in_msg);

					if (getCode() == 700) {
						chatMessage.setState(31);
					} else if (getCode() == 702) {
						chatMessage.setState(32);

					} else {
						chatMessage.setState(30);
					}

					Global.updateChatMessage(chatMessage);
				}

				@Override
				public void onFailure() {
					super.onFailure();

					LogUtils.i("onFailure", "onFailure");

					chatMessage.setState(30);
					Global.updateChatMessage(chatMessage);
				}

				@Override
				public void onRefreshUI(Object data) {
					if (chatCallback != null) {
						LogUtils.i("onRefreshUI", "onRefreshUI");

						chatCallback.notifyMessageSent(chatMessage);
					}
				}
			});
		}
		return chatMessage;
	}

	public void setCallback(ChatCallBack chatCallback) {
		this.chatCallback = chatCallback;
	}

	public void clearCallback() {
		this.chatCallback = null;
	}

	/**
	 * Changes the poll delay and broadcast target, starting the loop if it is not running. start
	 * only queues the first run on the handler, and the provider is set right after, before a
	 * queued run can check it when both happen on the handler's thread.
	 */
	public void setRate(int rate) {
		this.rate = rate;
		if (!isGetChatRunning) {
			start();
		}
		if (chatProvider == null) {
			setContext(BaseApplication.getAppContext());
		}
	}

	/**
	 * Runs one poll at a time. Every result, whether success, error or failure, schedules the next
	 * run after rate ms unless start has since begun a new loop, so the loop continues until stop
	 * clears the flag.
	 */
	public void start() {
		if (!isGetChatRunning) {
			isGetChatRunning = true;
			runnable = new Runnable() {
				public void run() {
					// A run with the flag cleared or no provider makes no request and schedules
					// nothing.
					if (isGetChatRunning && chatProvider != null) {
						final Runnable current = this;
						chatProvider.get(new ApiCallbackImp() {
							@Override
							public void onSuccess(Object result) {
								// enter to next loop
								if (hander != null && runnable == current)
									hander.postDelayed(runnable, rate);
							}

							@Override
							public void onError(int in_code, String in_msg) {
								// enter to next loop
								if (hander != null && runnable == current)
									hander.postDelayed(runnable, rate);
							}

							@Override
							public void onFailure() {
								super.onFailure();
								// enter to next loop
								if (hander != null && runnable == current)
									hander.postDelayed(runnable, rate);
							}

							@Override
							public void onRefreshUI(Object data) {
								// New messages are handled only when the call succeeded, data is
								// present and the error code is 0.
								if (success() && data != null && ((ChatResp) data).getErrcode() == 0) {
									ChatResp resp = (ChatResp) data;
									// Stored with the flag false, unlike the true passed by
									// sendMessage for outgoing messages.
									List<ChatMessage> list = Global
											.insertChatMessagesAndChatMessageFeeds(
													resp.getChat_list(), false, mContext);
									if (list != null && !list.isEmpty()) {
										// YMService is asked to vibrate and sound only when
										// Global.isInChat is false and a context is set.
										if (!Global.isInChat() &&mContext!=null) {
											Intent intent = new Intent(
													mContext,
													YMService.class);
											intent.putExtra(
													"type",
													YMService.TYPE_VIBRATE_SOUND);
											mContext.startService(intent);
										}
										// The switch matches the exact rate value, so
										// setRate(3000) polls every three seconds but sends no
										// broadcast. RATE_HIGH sends the received list as JSON
										// with code 2 to the chat activity; RATE_MIDDLE sends code
										// 1 to the feed fragment and code 12 to the main activity.
										switch (rate) {
										case ChatManager.RATE_HIGH:
											Intent i = new Intent(
													"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY");
											i.putExtra(
													"code",
													2);
											i.putExtra(
													"data",
													JacksonFactory.getInstance()
															.toJson(list));
											LocalBroadcastManager
													.getInstance(mContext)
													.sendBroadcast(i);// 给ChatActivity
											break;
										case ChatManager.RATE_MIDDLE:
											sendBroadcast(
													new LocalReceiverModel(
															"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT",
															1,
															null),
													new LocalReceiverModel(
															"com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
															12,
															null));
											break;
										default:
											break;
										}
									}
								}

							}
						});
					}
				}
			};

			if (hander != null) {
				hander.post(runnable);
			}
		}
	}

	/**
	 * Clears the flag and removes queued runs. A request already in flight may still post a run,
	 * which then does nothing; if start has begun a new loop since, it posts nothing.
	 */
	public void stop() {
		isGetChatRunning = false;
		if (hander != null) {
			hander.removeCallbacks(runnable);
		}
	}

	/**
	 * Sends one intent per model in order; the code extra is added only when above zero and data
	 * only when non-empty, so (action, 12, null) gives an intent with code 12 and no data.
	 */
	public synchronized void sendBroadcast(LocalReceiverModel... models) {
		for (LocalReceiverModel model : models) {
			Intent i = new Intent(model.getAction());
			if (model.getCode() > 0) {
				i.putExtra("code", model.getCode());
			}
			if (!TextUtils.isEmpty(model.getData())) {
				i.putExtra("data", model.getData());
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
		}
	}

}
