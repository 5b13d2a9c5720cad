/*
 * Polls the server for new contacts on a timer and, when any arrive, sends two local broadcasts so
 * the home and main screens can show a notice. sync arms a self-rescheduling runnable on the
 * inherited handler, gated by the inherited isStart flag, and stop only clears that flag so the
 * loop ends on a later tick.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;

import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.RequestProvider;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dto.friend.request.RequestResp;

/**
 * 定时获取新联系人并发送通知广播的任务，已弃用
 */
@Deprecated
public class NewUserSyncTask extends BaseTask {
    /**
     * Delay between polls in milliseconds, one minute.
     */
    private static final int UPDATE_TIME = 60000;
    private Context mContext;
    private RequestProvider requestProvider;

    public NewUserSyncTask(Context context) {
        super(context);
        requestProvider = new RequestProvider(context);
    }

    public void sync() {
        // Keeps repeated sync calls from posting a second loop while the flag is set.
        if (!isStart) {
            isStart = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.v("", "NewUserSyncTask postDelayedisStart:" + isStart);
                    // The fetch runs before the checks, so a tick after stop still polls once
                    // before the loop ends.
                    updateNow();
                    // Reposting this same runnable keeps the loop going; leaving the foreground
                    // ends it too.
                    if (isStart && BaseHelper.isApplicationFront()) {
                        mHandler.postDelayed(this, UPDATE_TIME);
                    } else {
                        stop();
                    }
                }
            }, 1000);
        }
    }

    public void updateNow() {

        requestProvider.getNewUsers(new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object ret) {
                if (success()) {
                    RequestResp respDTO = (RequestResp) ret;
                    // Only a non-empty user list triggers the broadcasts; a null or empty list
                    // sends nothing.
                    if (ret != null && respDTO.getUser_list() != null && !respDTO.getUser_list().isEmpty()) {
                        sendBroadcast(
                                new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1, null),
                                new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 3, null)
                        );
                        LogUtils.v("", "getNewUsers onRefreshUI");
                    }
                }
            }
        });
    }

    public void stop() {
        // The pending runnable is not removed; it sees the cleared flag when it next runs.
        isStart = false;
        LogUtils.v("", "isStart:" + isStart);
    }
}
