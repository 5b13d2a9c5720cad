/*
 * Polls crowd data every two minutes while the app is in the foreground. sync posts a runnable
 * that first fires after one second, calls updataNow and reposts itself, ending the loop by
 * calling stop once isStart is cleared or the app leaves the front. updataNow fetches crowd update
 * dates, notifies three crowd screens on success, then fetches the specified crowds and notifies
 * the same screens again.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;

import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdBasicProvider;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.util.LogUtils;

public class CrowdSyncTask extends BaseTask {

    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private final static int UPDATE_TIME = 1000 * 60 * 2;

    private CrowdBasicProvider mCrowdProvider;

    public CrowdSyncTask(Context context) {
        super(context);
        mCrowdProvider = new CrowdBasicProvider(context);
    }

    public void sync() {
        // isStart keeps a second loop from being started; stop only clears the flag, and the
        // already posted run ends the loop when it next fires.
        if (isStart) {
            return;
        }
        isStart = true;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                LogUtils.v("", "CrowdSyncTask postDelayedisStart:" + isStart);
                if (isStart && BaseHelper.isApplicationFront()) {
                    updataNow();
                    mHandler.postDelayed(this, UPDATE_TIME);
                } else {
                    stop();
                }
            }
        }, 1000L);
    }

    public void updataNow() {
        mCrowdProvider.GetCrowdsUpdateDates(new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object data) {
                if (success()) {
                    sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));

                    // Chained inside the first callback, so this request runs only after the
                    // update dates were fetched successfully.
                    mCrowdProvider.getSpecifiedCrowds(new ApiCallbackImp() {
                        @Override
                        public void onRefreshUI(Object data) {
                            if (success()) {
                                sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
                                        new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
                                        new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
                            }
                        }
                    });

                }
            }
        });
    }

    public void stop() {
        isStart = false;
        LogUtils.v("", "isStart:" + isStart);
    }
}
