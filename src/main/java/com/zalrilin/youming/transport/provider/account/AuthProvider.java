/*
 * Sends the account requests as JSON through requestByJson: phone login, signup with a verify
 * code, third-party login and logout. The three login-type requests share SignupAndLoginReq and
 * wrap the caller's callback in LoginCallback. LoginCallback stores the returned account in Global
 * before the caller's onSuccess runs. logout passes the caller's callback through unchanged.
 */
package com.zalrilin.youming.transport.provider.account;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.account.auth.LogoutReq;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginReq;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginResp;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.account.ThirdpartyLoginInfoSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

public class AuthProvider extends BasicProvider {

	public AuthProvider(Context context) {
		super(context);
	}

	public void login(String country_code, String phone, String password,
			String app_version, ApiCallback wrapperCallback) {

		// request
		SignupAndLoginReq reqDTO = new SignupAndLoginReq();
		reqDTO.setCountry_code(country_code);
		reqDTO.setPhone(phone);
		reqDTO.setPassword(password);
		// The request carries credentials and the client version but no session fields, since
		// there is no session yet.
		reqDTO.setAppversion(getAppVersionSub(app_version));

		String url = "http://api.server.example/" + "youming/api/account/auth/login";

		requestByJson(url, reqDTO, new LoginCallback(wrapperCallback), SignupAndLoginResp.class);
	}

	public void signup(String country_code, String phone, String password,
			String verify_code, String app_version, ApiCallback wrapperCallback) {

		// request
		SignupAndLoginReq reqDTO = new SignupAndLoginReq();
		reqDTO.setCountry_code(country_code);
		reqDTO.setPhone(phone);
		reqDTO.setPassword(password);
		reqDTO.setVerify_code(verify_code);
		reqDTO.setAppversion(getAppVersionSub(app_version));

		String url = "http://api.server.example/" + "youming/api/account/auth/signup";

		// Signup differs from login only by the verify code, and its reply is handled the same
		// way, so a successful signup also logs in.
		requestByJson(url, reqDTO, new LoginCallback(wrapperCallback), SignupAndLoginResp.class);
	}

	public void signupAndLoginThirdparty(ThirdpartyLoginInfoSub thirdpartylogininfo,
			String app_version, ApiCallback wrapperCallback) {

		// request
		SignupAndLoginReq reqDTO = new SignupAndLoginReq();
		reqDTO.setThirdpartylogininfo(thirdpartylogininfo);
		// The third-party request carries no phone or password, only the third-party info and the
		// version.
		reqDTO.setAppversion(getAppVersionSub(app_version));

		String url = "http://api.server.example/" + "youming/api/account/auth/login_by_thirdparty";

		requestByJson(url, reqDTO, new LoginCallback(wrapperCallback), SignupAndLoginResp.class);
	}

	public void logout(ApiCallback wrapperCallback) {

		// request
		LogoutReq reqDTO = new LogoutReq();
		// Unlike the login-type requests, logout sends the session fields that Global injects into
		// reqDTO.
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);

		String url = "http://api.server.example/" + "youming/api/account/auth/logout";

		requestByJson(url, reqDTO, wrapperCallback, BasicSessionResp.class);
	}

	/**
	 * Wraps the client version string in an AppVersionSub; all three login-type requests use it.
	 */
	private static AppVersionSub getAppVersionSub(String app_version) {
		AppVersionSub appversion = new AppVersionSub();
		appversion.setClient_appversion(app_version);
		return appversion;
	}

	/**
	 * 登录成功: 保存账号、用户包并设为当前账号
	 */
	private static class LoginCallback extends ApiCallbackWrapper {

		LoginCallback(ApiCallback callback) {
			super(callback);
		}

		/**
		 * deliver calls this on the main thread only for a non-null reply that did not go to
		 * onError. Global.login runs before super.onSuccess, so the caller's onSuccess already
		 * sees the stored version, account and user packs.
		 */
		@Override
		public void onSuccess(Object respDTO) {
			if (respDTO != null) {
				// The cast holds because all three login-type requests parse the reply as
				// SignupAndLoginResp.
				SignupAndLoginResp resp = (SignupAndLoginResp) respDTO;
				Global.login(resp.getAppversion(), resp.getAccount(),
						resp.getUserpack_list());
			}
			super.onSuccess(respDTO);
		}
	}
}
