/*
 * Shares a download web page to WeChat through the WeChat SDK. The chat button and the timeline
 * button both call shareWebPage with the same title, link and description. They differ only in the
 * isFriend flag, which picks the scene. The screen also clears the global in-chat flag when it
 * resumes.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 设置: 分享有名
 * 
 */
public class ShareYoumeActivity extends BaseActivity {

	private ImageView uiWXImg; // 微信
	private ImageView uiFriendImg; // 朋友圈
	private LinearLayout uiBackLayout; // 返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_share_youme);
		init();
		initListener();
	}

	private void init() {
		uiBackLayout = (LinearLayout) this
				.findViewById(R.id.layout_setting_welcome_back);
		uiWXImg = (ImageView) this.findViewById(R.id.img_shared_weixin);
		uiFriendImg = (ImageView) this.findViewById(R.id.img_shared_friend);
	}

	private void initListener() {
		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// This button passes isFriend=false, so the request goes out with scene 0. The timeline
		// button below passes true.
		uiWXImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWebPage(
						false,
						"有名",
						"http://download.example/app/dl.html",
						"实名社交引领者\n" + "最好用的电子名片");
			}
		});
		uiFriendImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWebPage(true,
						"有名",
						"http://download.example/app/dl.html",
						"实名社交引领者\n" + "最好用的电子名片");
			}
		});
	}
	
	private void shareWebPage(boolean isFriend, String title, String url,
			String description) {
		// Without the WeChat app, the method shows a short toast and builds no request.
		if (!wxApi.isWXAppInstalled()) {
			postMessage(I_MAKE_TOAST_SHORT,"您目前尚未安装微信，无法使用微信分享。");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is decoded from the app's own drawable on every share and turned into
		// bytes for the message.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.youme);
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, becomes the transaction id. Each share
		// request therefore carries its own value.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// true (the timeline button) gives scene 1, and false (the chat button) gives scene 0.
		req.scene = isFriend ? 1 : 0;
		wxApi.sendReq(req);
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
