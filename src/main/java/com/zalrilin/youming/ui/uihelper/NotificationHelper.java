/*
 * Posts a push notification that opens HoloMainActivity with the push type as an extra. It does so
 * only when an account and a current user id are present and Global.init() returns true.
 */
package com.zalrilin.youming.ui.uihelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.HoloMainActivity;

public class NotificationHelper implements Defination {

    /**
     * A fixed id means each show call replaces the previous notification instead of adding
     * another.
     */
    public static final int NOTIFICATION_ID = 17777;
    /**
     * A fixed request code together with FLAG_UPDATE_CURRENT reuses one PendingIntent and
     * overwrites its push_type extra with the latest value.
     */
    public static final int NOTIFICATION_REQUESTCODE = 17778;

    private Context mContext;

    public NotificationHelper(Context context) {
        this.mContext = context;
    }

    public void show(String title, String payload, int push_type) {
        // Because of short-circuit evaluation, Global.init() runs only after the account and user
        // id checks pass. If any check fails, nothing is shown.
        if (Global.getAccountModel() != null && Global.getCurrentMyUserId() != null && Global.init()) {
            NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setSmallIcon(R.drawable.youme);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(payload);
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            Intent resultIntent = new Intent(mContext, HoloMainActivity.class);
            resultIntent.putExtra("push_type", push_type);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from outside an activity context.
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HoloMainActivity in
            // its task.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent
                    = PendingIntent.getActivity(
                    mContext,
                    NOTIFICATION_REQUESTCODE,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            mBuilder.setContentIntent(resultPendingIntent);
            Notification mNotification = mBuilder.build();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

}
