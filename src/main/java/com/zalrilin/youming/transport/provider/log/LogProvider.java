/*
 * Sends a user-action log naming a page class, with action and view codes fixed at 0 and session
 * fields stamped by Global.
 */
package com.zalrilin.youming.transport.provider.log;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dto.statistics.log.SendUserActionReq;

/**
 * @类 名: LogProvider.java
 * 
 * @描 述: 日志操作
 * 
 */
public class LogProvider extends BasicProvider
{
	public LogProvider(Context context)
	{
		super(context);
	}
	
	public void uploadLog(String class_name)
	{
		SendUserActionReq req = new SendUserActionReq();
		req.setAction_code(0);
		req.setView_code(0);
		req.setPage_class(class_name);
		
		Global.injectAccountIdAndAccessTokenAndUserId(context, req);

        // The callback is null, so the reply is parsed as BasicSessionResp but nothing reacts to
        // success or failure.
        requestByJson("https://api.server.example/youming/api/statistics/log/send_user_action", req, null, BasicSessionResp.class );
	}
}
