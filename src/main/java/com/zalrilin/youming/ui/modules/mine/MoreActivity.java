/*
 * Shows the "more" menu for the user's own card: edit it, message yourself, show its QR code, or
 * share it to WeChat. Sharing starts at the share row, which opens a PopUpShareView whose buttons
 * go to itemsOnClick. initInfo then builds a description from the current user's public info and
 * loads the avatar thumbnail, and each image callback that finishes with a bitmap hands it to
 * shareWebPage. The fields model, description and bitmap are filled by initInfo and its callbacks,
 * and they carry over from one share to the next.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.view.popupwindow.PopUpShareView;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 我的名片的更多
 */
public class MoreActivity extends BaseActivity {
	private LinearLayout uiBackLayout;// 返回
	private RelativeLayout uiEditLayout;// 编辑
	private RelativeLayout uiSendMessageLayout;// 发消息
	private RelativeLayout uiCardQrcodeLayout;// 名片二维码
	private RelativeLayout uiShareCardLayout;// 分享名片
	private PopUpShareView menuWindow; // 自定义分享弹出窗口
	private MyUserModel model;
	private String description;
	private Bitmap bitmap;
	private LinearLayout uiParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_more);
		findView();
	}

	private void findView() {
		uiParent = (LinearLayout) findViewById(R.id.more_parent);
		uiBackLayout = (LinearLayout) findViewById(R.id.more_back_layout);
		uiEditLayout = (RelativeLayout) findViewById(R.id.edit_card_layout);
		uiSendMessageLayout = (RelativeLayout) findViewById(R.id.send_message_layout);
		uiCardQrcodeLayout = (RelativeLayout) findViewById(R.id.qrcode_layout);
		uiShareCardLayout = (RelativeLayout) findViewById(R.id.share_card_layout);
		// Listeners are attached only after all views are found, so none of them is null when
		// bound.
		initListener();
	}

	private void initListener() {
		uiBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// 编辑名片
		uiEditLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						EditCardActivity.class);
				startActivity(intent);
			}
		});
		// 给自己发消息
		uiSendMessageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chat opens with shown type "1" and the current user's id, both as strings.
				// This screen and the card details screen behind it are then closed, which needs
				// MyCardDetailsActivity.instance to be set, or the click throws.
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("showntype", String.valueOf(1));
				intent.putExtra("shownid",
						String.valueOf(Global.getUserId()));
				startActivity(intent);
				finishActivity();
				MyCardDetailsActivity.instance.finish();
			}
		});
		// 名片的二维码
		uiCardQrcodeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyQrcodeActivity.class);
				startActivity(intent);
			}
		});
		// 分享名片
		uiShareCardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is created on every click and shown centred over uiParent.
				// menuWindow keeps the latest one so itemsOnClick can dismiss it.
				menuWindow = new PopUpShareView(MoreActivity.this,
						itemsOnClick);
				menuWindow.showAtLocation(uiParent, Gravity.CENTER
						, 0, 0);
			}
		});
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the switch runs, so every button closes it. The weixin
			// button shares to a chat and the friend button to the timeline.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.img_shared_weixin:// 分享微信
				initInfo(false);
				break;
			case R.id.img_shared_friend:// 分享微信朋友圈
				initInfo(true);
				break;
			case R.id.img_shared_cancel:// 取消
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void initInfo(final boolean isFriend) {
		// description is assigned only when title and company are both non-null. With department
		// null it becomes "职位：title\n公司：company"; otherwise department and title are joined by two
		// spaces. If title or company is null, description keeps its value from an earlier share,
		// or stays null on the first one.
		model = Global.getCurrentMyUser();
		if (model.getPublicinfo().getDepartment() == null
				&& model.getPublicinfo().getTitle() != null
				&& model.getPublicinfo().getCompany() != null) {
			description = "职位：" + model.getPublicinfo().getTitle() + "\n" + "公司："
					+ model.getPublicinfo().getCompany();
		} else if (model.getPublicinfo().getDepartment() != null
				&& model.getPublicinfo().getTitle() != null
				&& model.getPublicinfo().getCompany() != null) {
			description = "职位：" + model.getPublicinfo().getDepartment() + "  "
					+ model.getPublicinfo().getTitle() + "\n" + "公司："
					+ model.getPublicinfo().getCompany();
		}
		// Sharing happens in onLoadingComplete with a non-null image. On failure or cancel,
		// the default head bitmap is shared instead.
		UniversalImageLoader.getInstance().loadBitmap(
				model.getPublicinfo().getImage().getThumbnail(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						LogUtils.v("", "onLoadingStarted");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						LogUtils.v("", "onLoadingFailed");
						bitmap = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.default_user_head);
						// The title is the user's name followed by "的名片", so a name X gives
						// "X的名片". The shared link is the user's qrcode URL.
						shareWebPage(isFriend, model.getPublicinfo()
								.getName() + "的名片", model.getPublicinfo()
								.getQrcode(), description, bitmap);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							bitmap = loadedImage;
							shareWebPage(isFriend, model.getPublicinfo()
									.getName() + "的名片", model.getPublicinfo()
									.getQrcode(), description, bitmap);
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						LogUtils.v("", "onLoadingCancelled");
						bitmap = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.default_user_head);
						shareWebPage(isFriend, model.getPublicinfo()
								.getName() + "的名片", model.getPublicinfo()
								.getQrcode(), description, bitmap);
					}

				});

	}

	/**
	 * 以网页形式分享名片到微信会话或朋友圈
	 */
	private void shareWebPage(boolean isFriend, String title,
			String qrCodeUrl, String description, Bitmap bitmap) {
		// If WeChat is not installed, a toast is shown and nothing is sent, so the bitmap that was
		// loaded goes unused.
		if (!wxApi.isWXAppInstalled()) {
			postMessage(I_MAKE_TOAST_SHORT, "您目前尚未安装微信，无法使用微信分享。");
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = qrCodeUrl;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is always scaled to 150x150 with filtering, whatever the source size,
		// before it is turned into bytes for thumbData.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is the request's transaction tag, so each share gets
		// its own value.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// isFriend picks the timeline (朋友圈) scene; false sends to a single chat session.
		req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

}
