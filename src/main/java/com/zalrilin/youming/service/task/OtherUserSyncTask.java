/*
 * Polls friend data every two minutes while the app is in the foreground, using the same isStart
 * loop as the other sync tasks, with a first run after one second. Each round fetches friend
 * update dates, then requests the users in the friend provider's specified_id_list. On success it
 * broadcasts refresh requests to six screens, code 11 to the main activity and 1 to the rest.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;

import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.FriendBasicProvider;
import com.zalrilin.youming.transport.provider.user.UserGeneralProvider;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.util.LogUtils;

import java.util.List;

public class OtherUserSyncTask extends BaseTask {

    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private final static int UPDATE_TIME = 1000 * 60 * 2;
    private UserGeneralProvider mUserGeneralProvider;
    private FriendBasicProvider mfriendBasicProvider;

    public OtherUserSyncTask(Context context) {
        super(context);
        mfriendBasicProvider = new FriendBasicProvider(context);
        mUserGeneralProvider = new UserGeneralProvider(context);
    }

    public void init() {

    }

    public void sync() {
        // A second sync while the loop runs does nothing; stop clears the flag and the pending run
        // then ends the loop.
        if (isStart) {
            return;
        }
        isStart = true;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                LogUtils.v("", "OtherUserSyncTask postDelayedisStart:" + isStart);
                if (isStart && BaseHelper.isApplicationFront()) {
                    updataNow();
                    mHandler.postDelayed(this, UPDATE_TIME);
                } else {
                    stop();
                }
            }
        }, 1000L);
    }

    public void updataSpecifiedUsers(List<Integer> user_id_list) {
        mUserGeneralProvider.getSpecifiedUsers(user_id_list, new ApiCallbackImp() {
            @Override
            public boolean success() {
                mfriendBasicProvider.specified_id_list = null;
                return super.success();
            }

            @Override
            public void onRefreshUI(Object data) {
                if (success()) {
                    sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 11, null),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1, null),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.mine.S_ACTION_MYCARDDETAILSACTIVITY", 1, null),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY", 1, null),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1, null));
                }
            }
        });
    }

    public void updataNow() {
        mfriendBasicProvider.getFriendUpdateDates(new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object data) {
                if (success()) {
                    // Passes the list the friend provider holds once its own request has
                    // succeeded.
                    updataSpecifiedUsers(mfriendBasicProvider.specified_id_list);
                }
            }
        });
    }

    public void stop() {
        isStart = false;
        LogUtils.v("", "isStart:" + isStart);
    }
}
