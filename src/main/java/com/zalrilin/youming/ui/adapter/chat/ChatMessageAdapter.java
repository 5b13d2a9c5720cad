/*
 * Binds a list of ChatMessage items to chat rows, choosing one of three row variants per message:
 * the current user's own message, a message from another user (sendertype 1), or a system message
 * (sendertype 0). The adapter serves either a one-to-one chat or a crowd chat (showntype 2). For a
 * crowd chat it caches the crowd model from Global and builds each sender's crowd nickname from
 * the crowd's picked field names. Callers change the list through add, addList, addListTop, remove
 * and replace, none of which redraw, so notifyDataSetChanged must follow. getView compares each
 * item with the one above it to decide on timestamps, so list order matters.
 */
package com.zalrilin.youming.ui.adapter.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.sub.ChatMessageLocalInfo;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.modules.chat.ChatBigPictureActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.djo.sub.ChatDataSubDJO;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Holds the shared spin animation plus the chat kind and id given at construction; mList and
 * mContext are inherited from BasicAdapter.
 */
@SuppressLint("NewApi")
public class ChatMessageAdapter extends BasicAdapter<ChatMessage>
		implements Constants, StaticString, Defination {
	/**
	 * Built once in the constructor and started on the sending indicator of every row whose
	 * message is in state 20.
	 */
	private RotateAnimation mFlipAnimation;
	/**
	 * Only the value 2 is ever tested; any other value is handled as a one-to-one chat.
	 */
	private int showntype = -1; // 1-1v1; 2-crowd
	/**
	 * With showntype 2 this is the crowd id passed to Global.getCrowd and
	 * Global.getUserInCrowdInfo.
	 */
	private int shownid = -1; // 1-oter_user_id; 2-crowd_id
	/**
	 * Stays null outside crowd mode; getView and getUserInCrowdNickname retry the lookup while it
	 * is null, so a crowd not yet in Global at construction is picked up on a later redraw.
	 */
	private CrowdModel crowdModel = null;

	public ChatMessageAdapter(Context context, int showntype, int shownid) {
		super(context);
		initAnimation();
		this.showntype = showntype;
		this.shownid = shownid;
		if (this.showntype == 2) {
			crowdModel = Global.getCrowd(shownid);
		}
	}

	/**
	 * Half-turn spin about the view's centre, from 0 to 180 degrees in 500 ms; with fill-after off
	 * the icon returns to its unrotated pose when the animation ends.
	 */
	private void initAnimation() {
		mFlipAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setRepeatMode(RotateAnimation.RESTART);
		mFlipAnimation.setDuration(500);
		mFlipAnimation.setFillAfter(false);
	}

	/**
	 * 添加显示聊天信息
	 * 
	 * @param msg
	 */
	public void add(ChatMessage msg) {
		// Null messages are dropped.
		if (msg != null)
			this.mList.add(msg);
	}

	/**
	 * 添加增量数据
	 * 
	 * @param list
	 */
	public void addList(List<ChatMessage> list) {
		// Appends at the end in the incoming order; null or empty lists are ignored.
		if (list != null && !list.isEmpty())
			this.mList.addAll(list);
	}
	
	/**
	 * Inserts the messages before all existing ones, keeping their order, which shifts every
	 * position; timestamp decisions are recomputed against the new neighbours on the next redraw.
	 */
	public void addListTop(List<ChatMessage> list) {
		if (list != null && !list.isEmpty()){
			this.mList.addAll(0, list);
		}
	}

	/**
	 * 移除信息
	 * 
	 * @param chatmsg
	 */
	public void remove(ChatMessage chatmsg) {
		// Removal relies on ChatMessage equality; a message that is not found leaves the list
		// unchanged.
		if (this.mList != null && !this.mList.isEmpty())
			this.mList.remove(chatmsg);
	}

	/**
	 * 更改信息
	 * 
	 * @param chatmsg
	 */
	public void replace(ChatMessage chatmsg) {
		// Swaps the given object into the slot of the first message with the same msgid, keeping
		// its position; if no msgid matches, the list is left unchanged.
		if (chatmsg == null)
			return;
		int positon = -1;
		if (mList == null || mList.isEmpty())
			return;
		for (int i = 0; i < this.mList.size(); i++) {
			// Matching is by msgid rather than object identity, so a separately built copy of a
			// message can take the place of the shown one.
			if (this.mList.get(i).getMsgid().equals(chatmsg.getMsgid())) {
				positon = i;
				break;
			}
		}
		if (positon >= 0) {
			// Removing and re-adding at the same index keeps the order of every other message.
			this.mList.remove(positon);
			this.mList.add(positon, chatmsg);
		}
	}

	@Override
	public long getItemId(int position) {
		// The message's own id serves as the row id.
		return mList.get(position).getId();
	}

	/**
	 * Every row inflates one layout that contains all three variants. Each call first hides the
	 * variant layouts and their optional parts, then shows only what this message needs, so
	 * visibility left over from a recycled row is reset.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage chatMessage = getItem(position);
		// Inflation happens only when no recycled view is supplied; child views are then fetched
		// through ViewHolder.get.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.listview_chat_item,
					null);
		// me
		LinearLayout uiLayout_me = (LinearLayout) ViewHolder.get(convertView,
				R.id.layout_me);
		TextView uiTimeTv_me = (TextView) ViewHolder.get(convertView,
				R.id.tv_message_date_me);
		SmallCircleImageView uiUserHeadImg_me = (SmallCircleImageView) ViewHolder
				.get(convertView, R.id.img_message_head_me);
		TextView uiNicknameTv_me = (TextView) ViewHolder.get(convertView,
				R.id.tv_crowd_nickname_me);
		TextView uiContentTv_me = (TextView) ViewHolder.get(convertView,
				R.id.tv_message_content_me);
		final ImageView uiContentImage_me = (ImageView) ViewHolder.get(convertView,
				R.id.tv_message_content_image_me);
		ImageView uiStateImg_sending_me = (ImageView) ViewHolder.get(
				convertView, R.id.img_listview_sending);
		ImageView uiStateImg_state_me = (ImageView) ViewHolder.get(convertView,
				R.id.img_listview_state);
		// INVISIBLE on the sending icon keeps its space reserved while it is hidden, unlike GONE
		// on the other optional parts.
		uiTimeTv_me.setVisibility(View.GONE);
		uiNicknameTv_me.setVisibility(View.GONE);
		uiStateImg_sending_me.setVisibility(View.INVISIBLE);
		uiStateImg_state_me.setVisibility(View.GONE);
		// other
		LinearLayout uiLayout_other = (LinearLayout) ViewHolder.get(
				convertView, R.id.layout_other);
		TextView uiTimeTv_other = (TextView) ViewHolder.get(convertView,
				R.id.tv_message_date);
		final SmallCircleImageView uiUserHeadImg_other = (SmallCircleImageView) ViewHolder
				.get(convertView, R.id.img_message_head_other);
		TextView uiNicknameTv_other = (TextView) ViewHolder.get(convertView,
				R.id.tv_crowd_nickname_other);
		TextView uiContentTv_other = (TextView) ViewHolder.get(convertView,
				R.id.tv_message_content);
		final ImageView uiContentImage_other = (ImageView) ViewHolder.get(
				convertView, R.id.tv_message_content_image);
		uiNicknameTv_other.setVisibility(View.GONE);
		uiTimeTv_other.setVisibility(View.GONE);

		// system
		LinearLayout uiLayout_system = (LinearLayout) ViewHolder.get(
				convertView, R.id.layout_system);
		TextView uiTimeTv_system = (TextView) ViewHolder.get(convertView,
				R.id.tv_message_date_system);
		TextView uiContentTv_system = (TextView) ViewHolder.get(convertView,
				R.id.tv_message_content_system);
		uiTimeTv_system.setVisibility(View.GONE);
		// All three variants start hidden, so a message that matches none of the branches below,
		// or a sendertype 1 sender missing from Global, renders as an empty row.
		uiLayout_me.setVisibility(View.GONE);
		uiLayout_other.setVisibility(View.GONE);
		uiLayout_system.setVisibility(View.GONE);
		// The current-user check comes first, so the user's own messages use the own layout
		// whatever their sendertype.
		if (chatMessage.getSenderid() == Global.getUserId()) {
			// 显示本人发送的信息
			String myImageUrl = Global.getCurrentMyUser().getPublicinfo()
					.getImage().getUrl();
			uiLayout_me.setVisibility(View.VISIBLE);
			// The avatar and its tap-to-profile listener are only set when the user has an image
			// URL.
			if (!TextUtils.isEmpty(myImageUrl)) {
				UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(
						myImageUrl, uiUserHeadImg_me, null);
				uiUserHeadImg_me.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								MyCardDetailsActivity.class);
						mContext.startActivity(intent);
					}
				});
			}
			// A date of 0 or less shows no time; otherwise showTime decides from the item above.
			if (chatMessage.getDate() > 0){
				if (showTime(position)) {
					uiTimeTv_me.setVisibility(View.VISIBLE);
					uiTimeTv_me.setText(SystemUtils.showMessageTime(chatMessage
							.getDate()));
				}
			}
			// Retries the crowd lookup that may have failed in the constructor.
			if (showntype == 2 && crowdModel == null) {
				crowdModel = Global.getCrowd(shownid);
			}
			// A nickname label appears only in a crowd chat whose crowd defines picked field
			// names; otherwise it stays hidden.
			if (showntype != 2 || crowdModel == null
					|| crowdModel.getUai_picked_names() == null
					|| crowdModel.getUai_picked_names().isEmpty()) {
				uiNicknameTv_me.setVisibility(View.GONE);
			} else {
				String nickname = getUserInCrowdNickname(
						chatMessage.getSenderid(), true);
				if (!TextUtils.isEmpty(nickname)) {
					uiNicknameTv_me.setVisibility(View.VISIBLE);
					uiNicknameTv_me.setText(nickname);
				} else {
					uiNicknameTv_me.setVisibility(View.VISIBLE);
					uiNicknameTv_me.setText("[尚未填写群昵称]");
				}
			}
			// Type 1 is text and type 2 is an image.
			if (chatMessage.getType() == 1
					&& !TextUtils.isEmpty(chatMessage.getContent())) {
				// 文字聊天
				uiContentTv_me.setVisibility(View.VISIBLE);
				uiContentImage_me.setVisibility(View.GONE);
				uiContentTv_me.setText(chatMessage.getContent());
			} else if (chatMessage.getType() == 2) {
				// 图片聊天
				ChatDataSubDJO chatData = JacksonFactory.getInstance()
						.fromJson(chatMessage.getData(), ChatDataSubDJO.class);
				// data carries the server image descriptor with its size and thumbnail; localinfo,
				// when present, gives a local file path and its size.
				ChatMessageLocalInfo localinfo = JacksonFactory.getInstance()
						.fromJson(chatMessage.getLocalinfo(),
								ChatMessageLocalInfo.class);
				uiContentTv_me.setVisibility(View.GONE);
				uiContentImage_me.setVisibility(View.VISIBLE);
				if (localinfo == null) {
					// 无本地已传的图片,直接加载网络图片
					final int mHeight = chatData.getImage().getHeight();
					final int mWidth = chatData.getImage().getWidth();
					UniversalImageLoader.getInstance().loadImgFromNet(
							chatData.getImage().getThumbnail(),
							uiContentImage_me, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									int maxHeight = BitmapUtil.dp2px(mContext,
											150);
									int maxWidth = BitmapUtil.dp2px(mContext,
											150);
									// Scales the stored image size to the view's current width to
									// get a height, and to its current height to get a width. For
									// example, a stored 400x800 image in a view 200 px wide gives
									// a height of 200 / 400 * 800 = 400. If dp2px turns 150 dp
									// into 300 px, the height is capped at 300 and the width
									// wraps.
									int height = (int) ((float) uiContentImage_me
											.getWidth() / mWidth * mHeight);
									int width = (int) ((float) uiContentImage_me
											.getHeight() / mHeight * mWidth);
									// The width is capped only when the derived height is strictly
									// below the cap; a height exactly at the cap changes neither
									// dimension.
									if (height > maxHeight) {
										height = maxHeight;
										uiContentImage_me
												.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														height));
									} else if (height < maxHeight
											&& width > maxWidth) {
										width = maxWidth;
										uiContentImage_me
												.setLayoutParams(new LinearLayout.LayoutParams(
														width,
														LinearLayout.LayoutParams.WRAP_CONTENT));
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
					// Passes the message as JSON plus the thumbnail's on-screen position and size,
					// read at tap time so the bounds match the current scroll position.
					uiContentImage_me.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 图片点击事件
							Intent intent = new Intent(mContext,
									ChatBigPictureActivity.class);
							intent.putExtra("chatmessage",
									JacksonFactory.getInstance().toJson(
											chatMessage));
							int[] location = new int[2];
							uiContentImage_me.getLocationOnScreen(location);
							intent.putExtra("locationX", location[0]);
							intent.putExtra("locationY", location[1]);
							intent.putExtra("width",
									uiContentImage_me.getWidth());
							intent.putExtra("height",
									uiContentImage_me.getHeight());
							// mContext must be an Activity for the cast below, which turns off the
							// default screen transition.
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(0,
									0);
						}
					});
				} else {
					// 加载本地图片
					final int mHeight = localinfo.getHeight();
					final int mWidth = localinfo.getWidth();
					// Uses the same sizing rule as the network branch, but runs at bind time
					// because the local bitmap is read synchronously.
					int maxHeight = BitmapUtil.dp2px(mContext, 150);
					int maxWidth = BitmapUtil.dp2px(mContext, 150);
					int height = (int) ((float) uiContentImage_me.getWidth()
							/ mWidth * mHeight);
					int width = (int) ((float) uiContentImage_me.getHeight()
							/ mHeight * mWidth);
					if (height > maxHeight) {
						height = maxHeight;
						uiContentImage_me
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										height));
					} else if (height < maxHeight && width > maxWidth) {
						width = maxWidth;
						uiContentImage_me
								.setLayoutParams(new LinearLayout.LayoutParams(
										width,
										LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					// Decoded on the calling thread from the stored path.
					Bitmap bitmap = BitmapUtil.readFromLocal(localinfo
							.getImagePath());
					uiContentImage_me.setImageBitmap(bitmap);
					// Same full-picture launch as the network branch, with the same Activity
					// requirement on mContext.
					uiContentImage_me.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 图片点击事件
							Intent intent = new Intent(mContext,
									ChatBigPictureActivity.class);
							intent.putExtra("chatmessage",
									JacksonFactory.getInstance().toJson(
											chatMessage));
							int[] location = new int[2];
							uiContentImage_me.getLocationOnScreen(location);
							intent.putExtra("locationX", location[0]);
							intent.putExtra("locationY", location[1]);
							intent.putExtra("width",
									uiContentImage_me.getWidth());
							intent.putExtra("height",
									uiContentImage_me.getHeight());
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(0,
									0);
						}
					});
				}
			}

			// Send states: 10 hides both indicators, 20 shows the spinning waiting icon, and any
			// other value shows the attention icon.
			if (chatMessage.getState() == 10) {
				uiStateImg_sending_me.clearAnimation();
				uiStateImg_sending_me.setVisibility(View.INVISIBLE);
				uiStateImg_state_me.setVisibility(View.GONE);
			} else if (chatMessage.getState() == 20) {
				uiStateImg_sending_me.setImageResource(R.drawable.waiting_sending);
				// The one shared animation instance is started on every row that is in state 20.
				uiStateImg_sending_me.startAnimation(mFlipAnimation);
				uiStateImg_sending_me.setVisibility(View.VISIBLE);
				uiStateImg_state_me.setVisibility(View.GONE);
			} else {
				uiStateImg_sending_me.clearAnimation();
				uiStateImg_sending_me.setVisibility(View.GONE);
				uiStateImg_state_me.setVisibility(View.VISIBLE);
				uiStateImg_state_me.setImageResource(R.drawable.attention);
				// The resend path follows the message type, text or image; any other type gets no
				// tap handler.
				if (chatMessage.getType() == 1) {
					uiStateImg_state_me.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The state is set to 20 and the list entry replaced before the
							// redraw, so the row switches to the spinner at once; only then is the
							// message handed to ChatManager.
							chatMessage.setState(20);
							replace(chatMessage);
							notifyDataSetChanged();
							ChatManager.getInstance().resendMessage(chatMessage);
						}

					});
				} else if (chatMessage.getType() == 2) {
					uiStateImg_state_me.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							chatMessage.setState(20);
							replace(chatMessage);
							notifyDataSetChanged();
							ChatManager.getInstance().resendMessageImage(
									chatMessage);
						}

					});
				}
			}
		} else if (chatMessage.getSendertype() == 1) {
			// 显示sendertype等于1的信息
			final OtherUserModel otherUserModel = Global
					.getOtherUserModel(chatMessage.getSenderid());
			// Rows from another user are drawn only when the sender is known to Global.
			if (otherUserModel != null) {
				// The URL is null when public info or its image is missing, which skips the avatar
				// load and its listeners.
				String otherImageUrl = otherUserModel.getPublicinfo() != null && otherUserModel.getPublicinfo().getImage() != null
						? otherUserModel.getPublicinfo().getImage().getUrl() : null;
				uiLayout_other.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(otherImageUrl)) {
					UniversalImageLoader.getInstance()
							.loadImgFromSdElseFromNet(otherImageUrl,
									uiUserHeadImg_other, null);
					uiUserHeadImg_other.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									DetailActivity.class);
							// Flag 1 and the user id as a string go to the detail screen; type is
							// added only when the relation records a source.
							intent.putExtra("flag", 1);
							if (otherUserModel != null) {
								intent.putExtra(
										"otheruser_id",
										String.valueOf(otherUserModel
												.getPublicinfo().getUser_id()));
							}
							if (otherUserModel != null
									&& otherUserModel.getRelation() != null
									&& otherUserModel.getRelation().getSource() != null) {
								intent.putExtra("type", otherUserModel
										.getRelation().getSource().getType());
							}
							mContext.startActivity(intent);
						}
					});
					if (showntype == 2) {
						// 长按头像时广播该成员的用户ID和群昵称
						uiUserHeadImg_other.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								// The click listener is cleared first because returning false
								// leaves the long press unconsumed, and Android then also delivers
								// a click on release, which would open the profile; the listener
								// is set again on the next bind.
								uiUserHeadImg_other.setOnClickListener(null);
								String nickname = getUserInCrowdNickname(
										chatMessage.getSenderid(), false);
								Intent intent = new Intent(
										"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY");
								intent.putExtra("code", 3);
								// The user id and nickname are joined by a newline, e.g.
								// "42\nLi_Sales"; the nickname is built without the placeholder
								// suffix.
								intent.putExtra("data",
										otherUserModel.getPublicinfo()
												.getUser_id() + "\n" + nickname);
								LocalBroadcastManager
										.getInstance(mContext).sendBroadcast(
												intent);
								return false;
							}
						});
					}
				}
				// Same timestamp rule as for own messages.
				if (chatMessage.getDate() > 0){
					if (showTime(position)) {
						uiTimeTv_other.setVisibility(View.VISIBLE);
						uiTimeTv_other.setText(SystemUtils
								.showMessageTime(chatMessage.getDate()));
					}
				}
				// Same lazy crowd lookup and nickname rule as the own-message branch.
				if (showntype == 2 && crowdModel == null) {
					crowdModel = Global.getCrowd(shownid);
				}
				if (showntype != 2 || crowdModel == null
						|| crowdModel.getUai_picked_names() == null
						|| crowdModel.getUai_picked_names().isEmpty()) {
					uiNicknameTv_other.setVisibility(View.GONE);
				} else {
					String nickname = getUserInCrowdNickname(
							chatMessage.getSenderid(), true);
					if (!TextUtils.isEmpty(nickname)) {
						uiNicknameTv_other.setVisibility(View.VISIBLE);
						uiNicknameTv_other.setText(nickname);
					} else {
						uiNicknameTv_other.setVisibility(View.VISIBLE);
						uiNicknameTv_other.setText("[尚未填写群昵称]");
					}
				}
				if (chatMessage.getType() == 1
						&& !TextUtils.isEmpty(chatMessage.getContent())) {
					// 文字聊天
					uiContentTv_other.setVisibility(View.VISIBLE);
					uiContentImage_other.setVisibility(View.GONE);
					uiContentTv_other.setText(chatMessage.getContent());
				} else if (chatMessage.getType() == 2) {
					// 图片聊天
					ChatDataSubDJO chatData = JacksonFactory
							.getInstance().fromJson(chatMessage.getData(),
									ChatDataSubDJO.class);
					// Images from other users always load from the network thumbnail; this branch
					// reads no local file.
					final int mHeight = chatData.getImage().getHeight();
					final int mWidth = chatData.getImage().getWidth();
					uiContentTv_other.setVisibility(View.GONE);
					uiContentImage_other.setVisibility(View.VISIBLE);
					UniversalImageLoader.getInstance().loadImgFromNet(
							chatData.getImage().getThumbnail(),
							uiContentImage_other, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Same cap-and-scale sizing as for own images, run once the
									// thumbnail has loaded.
									int maxHeight = BitmapUtil.dp2px(mContext,
											150);
									int maxWidth = BitmapUtil.dp2px(mContext,
											150);
									int height = (int) ((float) uiContentImage_other
											.getWidth() / mWidth * mHeight);
									int width = (int) ((float) uiContentImage_other
											.getHeight() / mHeight * mWidth);
									if (height > maxHeight) {
										height = maxHeight;
										uiContentImage_other
												.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														height));
									} else if (height < maxHeight
											&& width > maxWidth) {
										width = maxWidth;
										uiContentImage_other
												.setLayoutParams(new LinearLayout.LayoutParams(
														width,
														LinearLayout.LayoutParams.WRAP_CONTENT));
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
					// Same full-picture launch as for own images.
					uiContentImage_other.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 图片点击事件
							Intent intent = new Intent(mContext,
									ChatBigPictureActivity.class);
							intent.putExtra("chatmessage",
									JacksonFactory.getInstance().toJson(
											chatMessage));
							int[] location = new int[2];
							uiContentImage_other.getLocationOnScreen(location);
							intent.putExtra("locationX", location[0]);
							intent.putExtra("locationY", location[1]);
							intent.putExtra("width",
									uiContentImage_other.getWidth());
							intent.putExtra("height",
									uiContentImage_other.getHeight());
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(0,
									0);
						}
					});
				}
			}
		} else if (chatMessage.getSendertype() == 0) {
			// 显示系统信息
			uiLayout_system.setVisibility(View.VISIBLE);
			// System rows show only an optional time and the content text.
			if (chatMessage.getDate() > 0L) {
				if (showTime(position)) {
					uiTimeTv_system.setVisibility(View.VISIBLE);
					uiTimeTv_system.setText(SystemUtils
							.showMessageTime(chatMessage.getDate()));
				}
			}
			if (!TextUtils.isEmpty(chatMessage.getContent())) {
				uiContentTv_system.setText(chatMessage.getContent());
			}
		}
		return convertView;
	}

	/**
	 * The first row always shows its time. Any later row shows it only when more than 15 minutes
	 * (900000 ms) have passed since the item directly above, whoever sent that item. For example,
	 * 10:00 followed by 10:16 shows the time, while 10:00 followed by exactly 10:15 does not.
	 */
	private boolean showTime(int position) {
		boolean show_time = true;
		if (position > 0) {
			long pre_message_time = getItem(position - 1).getDate();
			long cur_message_time = getItem(position).getDate();
			if (cur_message_time - pre_message_time > 15 * 60 * 1000) {
				show_time = true;
			} else {
				show_time = false;
			}
		}
		return show_time;
	}

	/**
	 * Joins the sender's values for each of the crowd's picked field names, in the crowd's order,
	 * fetched through Global.getUaiValue, with underscores and skipping empty values. For example,
	 * values "Li", "" and "Sales" give "Li_Sales". Outside crowd mode this returns null.
	 */
	private String getUserInCrowdNickname(Integer user_id,
			boolean add_not_fill_string_when_no_nickname) {
		String nickname = null;
		if (showntype == 2) {
			if (crowdModel == null) {
				crowdModel = Global.getCrowd(shownid);
			}
			OtherUserModel otheruser_model = Global
					.getOtherUserModel(user_id);
			if (crowdModel != null && crowdModel.getUai_picked_names() != null
					&& !crowdModel.getUai_picked_names().isEmpty()) {
				UserInCrowdInfoModel uici_model = Global
						.getUserInCrowdInfo(user_id, shownid);

				for (String name : crowdModel.getUai_picked_names()) {
					String value = Global.getUaiValue(uici_model,
							otheruser_model, name);
					if (!TextUtils.isEmpty(value)) {
						if (!TextUtils.isEmpty(nickname)) {
							nickname += "_";
							nickname += value;
						} else {
							nickname = value;
						}
					}
				}
				// A result longer than 25 characters keeps its first 24 plus "...", e.g. 30
				// characters become 27.
				if (nickname != null && nickname.length() > 25) {
					nickname = nickname.substring(0, 24) + "...";
				}
			}
			// The fallback to the public name reads that user's model from Global; with the flag
			// set, the bracketed placeholder text is appended after a space.
			if (TextUtils.isEmpty(nickname)) {
				nickname = otheruser_model.getPublicinfo().getName();
				if (add_not_fill_string_when_no_nickname) {
					nickname += " " + "[尚未填写群昵称]";
				}
			}
		}
		return nickname;
	}

	/**
	 * Only defers to the base class; the resend listeners call it after replace to redraw the row.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
