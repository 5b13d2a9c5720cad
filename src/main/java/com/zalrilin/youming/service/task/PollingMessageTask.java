/*
 * Polls for messages every 15 seconds while the app is in the foreground, using the same isStart
 * loop as the sync tasks with a first run after one second, and hands the message list of each
 * non-null successful response to PollingMessageHelper.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;

import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.message.PollingMessageProvider;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.ui.uihelper.PollingMessageHelper;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dto.user.message.MessageResp;

public class PollingMessageTask extends BaseTask {
	/**
	 * 15 seconds in milliseconds: 1000 * 15 = 15000.
	 */
	private final static int PULL_TIME = 1000 * 15;
	private PollingMessageProvider mPollingMessageProvider;
	private PollingMessageHelper mPollingMessageHelper;

	public PollingMessageTask(Context context) {
		super(context);
		mPollingMessageProvider = new PollingMessageProvider(context);
		mPollingMessageHelper = new PollingMessageHelper(context);
	}

	public void sync() {
		if (isStart) {
			return;
		}
		isStart = true;
		mHandler.postDelayed(new Runnable() {
			public void run() {
				LogUtils.v("", "NewUserSyncTask postDelayedisStart:" + isStart);
				if (isStart && BaseHelper.isApplicationFront()) {
					updateNow();
					mHandler.postDelayed(this, PULL_TIME);
				} else {
					stop();
				}
			}
		}, 1000L);
	}

	public void updateNow() {
		mPollingMessageProvider.getPollingMessage(new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				if (success()) {
					MessageResp resp = (MessageResp) data;
					// A successful call with a null response is ignored.
					if (resp != null) {
						mPollingMessageHelper.handle(resp.getMessage_list());
					}
				}
			}
		});
	}

	public void stop() {
		// Only clears the flag; the runnable already posted ends the loop the next time it runs.
		isStart = false;
	}
}
