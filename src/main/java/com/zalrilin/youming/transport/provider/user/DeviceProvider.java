/*
 * Registers and unregisters this device's push token with the server. Each method builds a
 * DeviceReq carrying the session fields Global injects from the context and posts it as JSON. The
 * caller's callback goes straight to requestByJson with BasicSessionResp as the response type, so
 * nothing is stored locally.
 */
package com.zalrilin.youming.transport.provider.user;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dto.user.device.DeviceReq;

public class DeviceProvider extends BasicProvider {

	public DeviceProvider(Context context) {
		super(context);
	}

	public void bind_device_token(String device_token,
			String channel_id, ApiCallback callback) {

		// request
		DeviceReq reqDTO = new DeviceReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setDevice_token(device_token);
		reqDTO.setChannel_id(channel_id);
		// The OS type is sent along with the token and channel id. Unbinding sends none of these
		// three, only the injected session fields.
		reqDTO.setOs_type(I_OS_TYPE_ANDROID);

		String url = "http://api.server.example/"
				+ "youming/api/user/device/bind_device_token";

		requestByJson(url, reqDTO, callback, BasicSessionResp.class);

	}

	public void unbind_device_token(ApiCallback wrapperCallback) {
		// request
		DeviceReq reqDTO = new DeviceReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);

		String url = "http://api.server.example/"
				+ "youming/api/user/device/unbind_device_token";

		requestByJson(url, reqDTO, wrapperCallback, BasicSessionResp.class);
	}

}
