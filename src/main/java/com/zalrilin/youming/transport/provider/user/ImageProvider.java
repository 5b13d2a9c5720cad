/*
 * Fetches one image record by id: the request carries the injected session fields plus the image
 * id, and the response is parsed as ImageResp.
 */
package com.zalrilin.youming.transport.provider.user;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.user.image.ImageReq;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;

public class ImageProvider extends BasicProvider {

	public ImageProvider(Context context) {
		super(context);
	}

	public void getImageById(Integer image_id,
			ApiCallback CALLBACK){

		// request
		ImageReq reqDTO = new ImageReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setImage_id(image_id);

		String url = "http://api.server.example/" + "youming/api/user/image/get_image_by_id";

		// This wrapper's onSuccess only calls super, so no local caching happens before the
		// response reaches the wrapper's own handling.
		requestByJson(url, reqDTO, new ApiCallbackWrapper(CALLBACK) {

			@Override
			public void onSuccess(Object respDTO) {
				super.onSuccess(respDTO);

			}

		}, ImageResp.class);

	}

}
