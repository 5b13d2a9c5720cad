/*
 * Sends the password requests. resetPassword reuses SignupAndLoginReq with phone, new password and
 * verify code, and its wrapper logs in through Global.login before forwarding the reply.
 * updatePassword works on an existing session and hands the reply straight to the caller.
 */
package com.zalrilin.youming.transport.provider.account;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginReq;
import com.zalrilin.youmingserver.dto.account.password.ResetPasswordResp;
import com.zalrilin.youmingserver.dto.account.password.UpdatePasswordReq;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

public class PasswordProvider extends BasicProvider {

	public PasswordProvider(Context context) {
		super(context);
	}

	public void resetPassword(String country_code, String phone, String password,
			String verify_code, String app_version, ApiCallback wrapperCallback) {

		// request
		AppVersionSub appversion = new AppVersionSub();
		appversion.setClient_appversion(app_version);
		SignupAndLoginReq reqDTO = new SignupAndLoginReq();
		reqDTO.setCountry_code(country_code);
		reqDTO.setPhone(phone);
		reqDTO.setPassword(password);
		reqDTO.setVerify_code(verify_code);
		// Apart from the response type, the request is identical to a signup request.
		reqDTO.setAppversion(appversion);

		String url = "http://api.server.example/" + "youming/api/account/password/reset_password";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			/**
			 * 重设密码后即登录
			 */
			@Override
			public void onSuccess(Object respDTO) {
				// Same steps as AuthProvider's LoginCallback: Global.login runs before
				// super.onSuccess so the caller sees the logged-in state. The reply was parsed as
				// ResetPasswordResp, which matches the cast.
				if (respDTO != null) {
					ResetPasswordResp resp = (ResetPasswordResp) respDTO;
					Global.login(resp.getAppversion(), resp.getAccount(),
							resp.getUserpack_list());
				}
				super.onSuccess(respDTO);
			}
		}, ResetPasswordResp.class);
	}

	public void updatePassword(String old_password, String new_password,
			ApiCallback wrapperCallback) {

		// request
		UpdatePasswordReq reqDTO = new UpdatePasswordReq();
		// Session fields are injected from Global, and both the old and new passwords go in the
		// body.
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setOld_password(old_password);
		reqDTO.setNew_password(new_password);

		String url = "http://api.server.example/" + "youming/api/account/password/update_password";

		requestByJson(url, reqDTO, wrapperCallback, BasicSessionResp.class);
	}
}
