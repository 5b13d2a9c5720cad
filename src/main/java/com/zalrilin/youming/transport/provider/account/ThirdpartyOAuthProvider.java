/*
 * Fetches WeChat OAuth data with GET requests whose full URL, query included, is built by the
 * caller. The reply is parsed from JSON into the given response type and delivered in
 * BasicProvider's usual callback order.
 */
package com.zalrilin.youming.transport.provider.account;

import android.content.Context;

import com.zalrilin.youming.data.oauth.UserWeixinInfoResp;
import com.zalrilin.youming.data.oauth.WeixinOAuthResp;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;

import java.util.concurrent.Callable;

/**
 * 微信授权: 向微信服务器 GET 取得 access_token 与用户信息
 */
public class ThirdpartyOAuthProvider extends BasicProvider {

	public ThirdpartyOAuthProvider(Context context) {
		super(context);
	}

	public void getWeixinAccessToken(String url, ApiCallback callback) {
		get(url, callback, WeixinOAuthResp.class);
	}

	public void getUserWeixinInfo(String url, ApiCallback callback) {
		get(url, callback, UserWeixinInfoResp.class);
	}

	private <T> void get(final String url, ApiCallback callback, final Class<T> respClass) {
		execute(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// send with a null body makes a GET. A non-200 status throws, so the callback gets
				// onFailure; unparseable JSON becomes the JSON_CODING_ERROR reply.
				return parse(send(url, null, null), respClass);
			}
		}, callback);
	}
}
