/*
 * Asks the server to send a verification code to a phone number, or to check one. Both requests
 * build VerifyCodeReq without session fields and differ only by verify_code.
 */
package com.zalrilin.youming.transport.provider.app;

import android.content.Context;

import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.app.verifycode.VerifyCodeReq;
import com.zalrilin.youmingserver.dto.basic.resp.BasicResp;

public class VerifyCodeProvider extends BasicProvider {

	public VerifyCodeProvider(Context context) {
		super(context);
	}

	public void sendVerifyCode(String country_code, String phone, Integer type,
			ApiCallback callback) {

		// request
		VerifyCodeReq reqDTO = new VerifyCodeReq();
		reqDTO.setCountry_code(country_code);
		reqDTO.setPhone(phone);
		// type is passed through exactly as given and may be null.
		reqDTO.setType(type);

		String url = "http://api.server.example/" + "youming/api/app/verify_code/send_verify_code";

		// The reply is parsed as BasicResp, so any non-zero errcode goes to onError instead of
		// onSuccess.
		requestByJson(url, reqDTO, callback, BasicResp.class);
	}

	public void checkVerifyCode(String country_code, String phone, Integer type,
			String verify_code, ApiCallback callback) {

		// request
		VerifyCodeReq reqDTO = new VerifyCodeReq();
		reqDTO.setCountry_code(country_code);
		reqDTO.setPhone(phone);
		reqDTO.setType(type);
		reqDTO.setVerify_code(verify_code);

		String url = "http://api.server.example/" + "youming/api/app/verify_code/check_verify_code";

		requestByJson(url, reqDTO, callback, BasicResp.class);
	}
}
