/*
 * Fetches pending messages for the signed-in user by building a session request, filling in the
 * account id, access token and user id from Global, and sending it as JSON through the base
 * provider, with the reply parsed as MessageResp and handed to the callback.
 */
package com.zalrilin.youming.transport.provider.message;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dto.user.message.MessageResp;

public class MessageProvider extends BasicProvider {
	public MessageProvider(Context ctx) {
		super(ctx);
	}

	public void pullmessage(ApiCallback callback){
		BasicSessionCheckReq model=new BasicSessionCheckReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,model);
		requestByJson("https://server.example/youming/api/user/message/get_polling_message",model,callback,MessageResp.class);
	}
}
