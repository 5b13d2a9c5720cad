/*
 * Shared base for the background tasks: it holds the context, a BaseHandler built from it that
 * subclasses use to schedule repeated work, a BaseHelper, and the isStart flag their polling loops
 * test. sendBroadcast turns models into in-process broadcasts.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.BaseHelper;

public class BaseTask implements Defination, StaticString {

    protected Context mContext;
    protected BaseHandler mHandler;
    protected boolean isStart = false;
    public BaseHelper mBaseHelper;

    public BaseTask(Context context) {
        mContext = context;
        mHandler = new BaseHandler(context);
        mBaseHelper = new BaseHelper(context, mHandler);
    }

    /**
     * Synchronized on the task instance, so concurrent callers send their batches one after
     * another.
     */
    public synchronized void sendBroadcast(LocalReceiverModel... model) {
        for (LocalReceiverModel m : model) {
            Intent intent = new Intent(m.getAction());
            // The code extra is added only when positive and the data extra only when non-empty,
            // so receivers must treat both as optional.
            if (m.getCode() > 0)
                intent.putExtra("code", m.getCode());
            if (!TextUtils.isEmpty(m.getData())) {
                intent.putExtra("data", m.getData());
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}
