/*
 * Posts chat requests: send wraps one ChatSub, and get sends only the session fields to poll for
 * messages. Both parse the reply as ChatResp and hand it unchanged to the caller, so this class
 * stores nothing.
 */
package com.zalrilin.youming.transport.provider.chat;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.chat.ChatReq;
import com.zalrilin.youmingserver.dto.chat.ChatResp;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

/**
 * 聊天消息的发送与轮询; 消息的保存由 ChatManager 完成
 */
public class ChatProvider extends BasicProvider {

	public ChatProvider(Context context) {
		super(context);
	}

	public void send(ChatSub chat, ApiCallback callback) {
		ChatReq reqDTO = new ChatReq();
		// Session fields are injected from Global before the message is attached.
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setChat(chat);

		String url = "http://api.server.example/" + "youming/api/chat/basic/send";

		requestByJson(url, reqDTO, callback, ChatResp.class);
	}

	public void get(ApiCallback callback) {
		ChatReq reqDTO = new ChatReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);

		String url = "http://api.server.example/" + "youming/api/chat/basic/get";

		requestByJson(url, reqDTO, callback, ChatResp.class);
	}
}
