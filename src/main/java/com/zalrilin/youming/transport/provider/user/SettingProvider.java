/*
 * Uploads user settings and feedback. Both methods build a request with injected session fields
 * and post it. updateSetting then saves the settings the server returns into Global, while
 * submitFeedback leaves local state alone.
 */
package com.zalrilin.youming.transport.provider.user;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.user.setting.SettingReq;
import com.zalrilin.youmingserver.dto.user.setting.SettingResp;
import com.zalrilin.youmingserver.dto.user.setting.SubmitFeedbackReq;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

public class SettingProvider extends BasicProvider {

	public SettingProvider(Context context) {
		super(context);
	}

	public void updateSetting(SettingSub setting, ApiCallback wrapperCallback) {

		// request
		SettingReq reqDTO = new SettingReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setSetting(setting);

		String url = "http://api.server.example/"
				+ "youming/api/user/setting/update_setting";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				if (respDTO != null) {
					SettingResp resp = (SettingResp) respDTO;
					// Global keeps the server's copy of the settings, not the object passed in,
					// and it is saved before the wrapper's onSuccess runs.
					Global.setSettingShare(resp.getSetting());
				}

				super.onSuccess(respDTO);
			}

		}, SettingResp.class);

	}

	public void submitFeedback(String client_appversion, String content, ApiCallback wrapperCallback) {

		// The client version string travels wrapped in an AppVersionSub, and the OS type is fixed
		// to Android.
		AppVersionSub appversion = new AppVersionSub();
		appversion.setClient_appversion(client_appversion);
		// request
		SubmitFeedbackReq reqDTO = new SubmitFeedbackReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setAppversion(appversion);
		reqDTO.setOs_type(I_OS_TYPE_ANDROID);
		reqDTO.setContent(content);

		String url = "http://api.server.example/"
				+ "youming/api/user/setting/submit_feedback";

		// The feedback response is parsed as SettingResp, and the override only calls super, so
		// nothing is stored.
		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {
			
			@Override
			public void onSuccess(Object respDTO) {
				
				
				super.onSuccess(respDTO);
			}

		}, SettingResp.class);

	}

}
