package com.zalrilin.youming.otherparty.push;

import android.content.Context;

/**
 * 推送服务登录。这里没有接入第三方推送服务，消息由 YMService 的轮询取得，
 * 所以 login 不建立连接，也不绑定设备
 */
public class PushMessageManager {

	public PushMessageManager(Context context) {
	}

	/**
	 * Does nothing, so it may be called any number of times.
	 */
	public void login() {
	}
}
