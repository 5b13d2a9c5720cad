/*
 * Pulls messages from the server every thirty seconds while the app is in front, and passes each
 * fetched list to the message helper. sync starts a self-rescheduling runnable on the inherited
 * handler, with its first run after one second. The inherited isStart flag, which stop clears,
 * ends the loop.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;

import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.message.MessageProvider;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.ui.uihelper.MessageHelper;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dto.user.message.MessageResp;

public class PullMessageTask extends BaseTask {
    /**
     * Delay between pulls in milliseconds, thirty seconds.
     */
    private static final int PULL_TIME = 30000;

    private MessageProvider mMessageProvider;
    private MessageHelper mMessageHelper;

    public PullMessageTask(Context context) {
        super(context);
        mMessageProvider = new MessageProvider(context);
        mMessageHelper = new MessageHelper(context);
    }

    public void sync() {
        if (!isStart) {
            isStart = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.v("", "NewUserSyncTask postDelayedisStart:" + isStart);
                    // The checks come before the pull, so a tick after stop or in the background
                    // fetches nothing and ends the loop.
                    if (isStart && BaseHelper.isApplicationFront()) {
                        updateNow();
                        mHandler.postDelayed(this, PULL_TIME);
                    } else {
                        stop();
                    }
                }
            }, 1000);
        }
    }

    public void updateNow() {
        mMessageProvider.pullmessage(new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object ret) {
                if (success()) {
                    MessageResp resp = (MessageResp) ret;
                    // A successful call with a null response is skipped.
                    if (resp != null)
                        mMessageHelper.handle(resp.getMessage_list());
                }
            }
        });
    }

    public void stop() {
        // Only clears the flag; the posted runnable notices it on its next tick and calls stop
        // again.
        isStart = false;
    }
}
