/*
 * Asks the server for the app version record for Android and the given client version. The
 * returned version is saved through AppDataDAO before the caller's onSuccess runs.
 */
package com.zalrilin.youming.transport.provider.app;

import android.content.Context;

import com.zalrilin.youming.data.dao.AppDataDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.app.appversion.AppVersionReq;
import com.zalrilin.youmingserver.dto.app.appversion.GetAppVersionResp;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

public class AppversionProvider extends BasicProvider {

	public AppversionProvider(Context context) {
		super(context);
	}

	public void getAppVersion(String app_version, ApiCallback wrapperCallback) {

		// request
		AppVersionSub appversion = new AppVersionSub();
		appversion.setClient_appversion(app_version);
		AppVersionReq reqDTO = new AppVersionReq();
		// I_OS_TYPE_ANDROID comes from Constants, which BasicProvider implements.
		reqDTO.setOs_type(I_OS_TYPE_ANDROID);
		reqDTO.setAppversion(appversion);

		String url = "http://api.server.example/" + "youming/api/app/appversion/get_appversion";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				if (respDTO != null) {
					GetAppVersionResp resp = (GetAppVersionResp) respDTO;
					// The version is saved before super.onSuccess, so it is already stored when
					// the caller's handler runs; a failed or rejected request saves nothing.
					new AppDataDAO().saveAppVersion(resp.getAppversion());
				}
				super.onSuccess(respDTO);
			}
		}, GetAppVersionResp.class);
	}
}
