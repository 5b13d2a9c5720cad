/*
 * Makes one polling request for the session's pending messages; the session fields come from
 * Global, and the reply is parsed as MessageResp.
 */
package com.zalrilin.youming.transport.provider.message;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dto.user.message.MessageResp;

/**
 * @类 名: PollingMessageProvider.java
 * 
 * @描 述: 轮询取得消息操作
 * 
 */
public class PollingMessageProvider extends BasicProvider
{
	public PollingMessageProvider(Context context)
	{
		super(context);
	}
	
	public void getPollingMessage(ApiCallback callback)
	{
		BasicSessionCheckReq req = new BasicSessionCheckReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, req);

        // The caller's callback is passed straight through, so nothing is cached here; any message
        // handling is left to the caller.
        requestByJson("https://api.server.example/youming/api/user/message/get_polling_message", req, callback, MessageResp.class );
	}
}
