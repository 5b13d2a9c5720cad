/*
 * Checks the installed version name against the latest, deprecated and expired versions reported
 * by the server, and when an update is due it broadcasts a dialog request carrying a flag. A later
 * call to appUpdate downloads the package from the URL kept in apkUrl and shows progress in a
 * system-alert dialog or a notification, chosen by the update type. It then verifies that the file
 * has the running app's package name and signatures and opens the system installer. checkVersion
 * must run first, because it is the only place apkUrl is set; without it the download returns
 * false at once. The type and total fields are written by the download and read by the UI-thread
 * progress callbacks.
 */
package com.zalrilin.youming.service.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.app.AppversionProvider;
import com.zalrilin.youming.ui.view.dialog.HProgressDialog;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.VersionControl;
import com.zalrilin.youmingserver.dto.app.appversion.GetAppVersionResp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppCheckTask extends BaseTask {

    /**
     * APKNAME is appended to this path with no separator, so the joined path only names a file
     * inside the directory if APKPATH ends with one; download, local check, deletion and install
     * all use that single path.
     */
    public final static String APKPATH = Constants.S_APK_PATH;
    public final static String APKNAME = "YOUMING.apk";
    /**
     * Progress handling tests only TYPE_FORCE and TYPE_SELECT; any other value still publishes
     * notification events, which onProgressUpdate ignores, while onPostExecute still cancels the
     * notification.
     */
    public final static int TYPE_NORMAL = 0;// 正常的，什么也不做
    public final static int TYPE_SELECT = 1;// 选择
    public final static int TYPE_FORCE = 2;// 强制更新

    private HProgressDialog mHProgressDialog;
    /**
     * These codes travel as the second value of publishProgress and pick between first showing and
     * then updating the dialog or the notification.
     */
    public final static int TYPE_DIALOG_SHOW = 1;// dialog展示
    public final static int TYPE_DIALOG_UPDATE = 2;// dialog更新
    public final static int TYPE_NOTIFICATION_SHOW = 3;// 通知展示
    public final static int TYPE_NOTIFICATION_UPDATE = 4;// 通知更新

    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Set only from the server response inside checkVersion and read by DownLoadApp on its
     * background thread.
     */
    private String apkUrl;
    /**
     * Content length from the HTTP response, used both as the size a cached file must match and as
     * the divisor for percentages; HttpURLConnection reports -1 when the length is unknown, and no
     * cached file can match that.
     */
    private int total;
    public static final int NOTIFICATION_PROGRESS = 17776;
    /**
     * Last percentage pushed to the notification, kept so that moves of one point or less are
     * skipped.
     */
    private int notifyProgress = 0;
    private int type; // 代表强制更新 还是通知栏更新

    /**
     * Name of the preferences file whose flag decides whether checkVersion contacts the server at
     * all.
     */
    public String S_SP_CONFIG = "config";

    public AppCheckTask(Context context) {
        super(context);
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mHProgressDialog = new HProgressDialog(context);
        // The system alert window type lets the dialog appear from a context that is not an
        // activity, such as a service; Android only allows that type with the overlay permission.
        mHProgressDialog.getDialog().getWindow()
                .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void checkVersion(final String update_appversion_message) {
        // The ishowAppVersionDialog flag defaults to true when unset; when false, no request is
        // made. The installed version name from getVersion is sent, and the caller's message is
        // forwarded unchanged in any dialog broadcast.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                S_SP_CONFIG, 0);
        boolean isCheckVersion = mSharedPreferences.getBoolean("ishowAppVersionDialog", true);
        if (isCheckVersion) {//显示提示
            AppversionProvider mAppversionProvider = new AppversionProvider(
                    mContext);
            mAppversionProvider.getAppVersion(getVersion(),
                    new ApiCallbackImp() {
                        @Override
                        public void onRefreshUI(Object data) {
                            // A failed request ends here with no deletion, broadcast or URL
                            // change.
                            if (success()) {
                                String appLast = null;
                                String appDeprecate = null;
                                String appExpired = null;
                                GetAppVersionResp resp = (GetAppVersionResp) data;
                                if (resp != null
                                        && resp.getAppversion() != null
                                        && resp.getAppversion()
                                        .getLatest_appversion() != null) {
                                    appLast = resp.getAppversion()
                                            .getLatest_appversion();
                                }
                                if (resp != null
                                        && resp.getAppversion() != null
                                        && resp.getAppversion()
                                        .getDeprecate_appversion() != null) {
                                    appDeprecate = resp.getAppversion()
                                            .getDeprecate_appversion();
                                }
                                if (resp != null
                                        && resp.getAppversion() != null
                                        && resp.getAppversion()
                                        .getExpired_appversion() != null) {
                                    appExpired = resp.getAppversion()
                                            .getExpired_appversion();
                                }
                                // All three version strings must be present; if any is null or
                                // empty, nothing further happens.
                                if (TextUtils.isEmpty(appLast)
                                        || TextUtils.isEmpty(appDeprecate)
                                        || TextUtils.isEmpty(appExpired)) {
                                    return;
                                }
                                PackageManager pack_manager = mContext
                                        .getPackageManager();// PackageManager对象
                                PackageInfo pack_info = null;
                                try {
                                    pack_info = pack_manager.getPackageInfo(
                                            mContext.getPackageName(), 0);
                                    String appNowName = pack_info.versionName;
                                    VersionControl mVersionControl = VersionControl
                                            .getInstance();
                                    String biggerName = mVersionControl.max(
                                            appNowName, appLast);
                                    mVersionControl.equals(appNowName, appLast);
                                    // Already on the latest version, so any package left from an
                                    // earlier download is removed.
                                    if (mVersionControl.equals(appNowName,
                                            appLast)) {
                                        deleteApk();
                                    } else if (mVersionControl.max(appNowName,
                                            appExpired) == appExpired) {
                                        apkUrl = resp.getAppversion()
                                                .getApp_url();
                                        Intent mIntent = new Intent(
                                                "com.zalrilin.youming.S_ACTION_SHOWDIALOG");
                                        mIntent.putExtra(
                                                "type",
                                                YMService.TYPE_CHECKAPP);
                                        mIntent.putExtra(
                                                "flag",
                                                2);
                                        mIntent.putExtra(
                                                "update_appversion_message",
                                                update_appversion_message);
                                        // Delivered only inside this process via
                                        // LocalBroadcastManager; showing the dialog is left to the
                                        // receiver registered for this action.
                                        LocalBroadcastManager
                                                .getInstance(mContext)
                                                .sendBroadcast(mIntent);
                                    } else if (mVersionControl.max(appNowName,
                                            appExpired) == appNowName
                                            && biggerName == appLast) {
                                        apkUrl = resp.getAppversion()
                                                .getApp_url();
                                        Intent mIntent = new Intent(
                                                "com.zalrilin.youming.S_ACTION_SHOWDIALOG");
                                        mIntent.putExtra(
                                                "type",
                                                YMService.TYPE_CHECKAPP);
                                        mIntent.putExtra(
                                                "flag",
                                                1);
                                        mIntent.putExtra(
                                                "update_appversion_message",
                                                update_appversion_message);
                                        LocalBroadcastManager
                                                .getInstance(mContext)
                                                .sendBroadcast(mIntent);
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If the running package cannot be looked up, the stack trace
                                    // is printed and no broadcast is sent.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    // 删除存在的当前版本的apk
    private void deleteApk() {
        // The directory is created if missing before the file is removed; the result of delete is
        // not checked.
        File file = new File(APKPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file_apk = new File(APKPATH + APKNAME);
        if (file_apk.exists()) {
            file_apk.delete();
        }
    }

    // 检查本地是否已经有相应版本的安装包
    private boolean ckeckLocal(int total) {
        File file = new File(APKPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file_apk = new File(APKPATH + APKNAME);
        // A cached file is reused only when it exists, its byte length equals the reported length
        // and it passes the signature check; otherwise it is deleted so the caller downloads
        // afresh. For example, a 3145728-byte file against a reported 3145728 is reused, while a
        // partial 1048576-byte file is removed.
        if (file_apk.exists() && file_apk.length() == total
                && isSignedLikeInstalled(file_apk)) {
            return true;
        } else {
            deleteApk();
            return false;
        }
    }

    // 校验安装包与当前应用的包名和签名一致
    private boolean isSignedLikeInstalled(File apk) {
        // Any exception, including an archive the package manager cannot read, ends in false.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(
                    apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // The archive must parse, carry at least one signature and declare the same package
            // name as the running app.
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Both arrays become sets, so order and duplicates do not matter; the result is true
            // only when the two sets are equal.
            Set<Signature> archiveSigs = new HashSet<Signature>(
                    Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<Signature>(
                    Arrays.asList(installed.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void install() {
        // The package-archive MIME type routes the file to the system installer;
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(APKPATH + APKNAME)),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /*
     * 下载新版本
     */
    public void appUpdate(int type) {
        // The type is stored in a field before the task starts, so the background and UI-thread
        // callbacks both read it; each call starts a new download task.
        this.type = type;
        new DownLoadApp().execute(null, null, null);
    }

    private class DownLoadApp extends AsyncTask<Void, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Without a URL from an earlier checkVersion, execution drops to the final return
            // false.
            if (!TextUtils.isEmpty(apkUrl)) {
                File file = new File(APKPATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    // new一个URL对象
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(
                            apkUrl).openConnection();
                    // 获得InputStream
                    final InputStream input = urlConnection.getInputStream();
                    // 获得文件的长度
                    total = urlConnection.getContentLength();
                    // The connection is opened and the length read before this check, so even a
                    // reused file costs one request; on a match no bytes are read and the
                    // installer is opened.
                    if (ckeckLocal(total)) {
                        // 文件已经存在
                        return true;
                    }
                    // Overwrites the target path; ckeckLocal has already deleted any file that did
                    // not match.
                    out = new FileOutputStream(APKPATH + APKNAME);
                    int temp = 0;
                    byte[] data = new byte[1024];
                    int process = 0;
                    // The first event carries 0 bytes and a show code; each 1024-byte-or-smaller
                    // chunk then sends the running byte count with an update code.
                    if (type == TYPE_FORCE) {
                        publishProgress(process, TYPE_DIALOG_SHOW);
                    } else {
                        publishProgress(process, TYPE_NOTIFICATION_SHOW);
                    }
                    while ((temp = input.read(data)) != -1) {
                        out.write(data, 0, temp);
                        process += temp;
                        if (type == TYPE_FORCE) {
                            publishProgress(process, TYPE_DIALOG_UPDATE);
                        } else {
                            publishProgress(process, TYPE_NOTIFICATION_UPDATE);
                        }
                    }
                    out.flush();
                    // The finished file is checked again, and a package with a different name or
                    // signatures is deleted so the installer is never opened for it.
                    if (!isSignedLikeInstalled(new File(APKPATH + APKNAME))) {
                        deleteApk();
                        return false;
                    }
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached on an empty URL or after any exception; a partly written file stays on disk
            // until the next ckeckLocal finds its length wrong.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread: the dialog or notification is removed whether or not the
            // download succeeded, and install runs only on true.
            if (type == TYPE_FORCE) {
                mHProgressDialog.dismiss();
            } else {
                mNotificationManager.cancel(NOTIFICATION_PROGRESS);
            }
            if (result) {
                install();
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // values[0] is the byte count so far and values[1] the event code; the dialog's
            // maximum is the byte total, so setProgress takes raw bytes.
            if (type == TYPE_FORCE && ((Integer) values[1]) == TYPE_DIALOG_SHOW) {
                mHProgressDialog.setTitle("更新提示");
                mHProgressDialog.setMessage("更新进度  " + 0 + "%");
                mHProgressDialog.setMax(total);
                mHProgressDialog.show();
            } else if (type == TYPE_FORCE && ((Integer) values[1]) == TYPE_DIALOG_UPDATE) {
                // For example, 1572864 bytes of 3145728 gives 1572864 * 100 / 3145728 = 50%.
                mHProgressDialog.setMessage("更新进度  "
                        + (((Integer) values[0]) * 100 / total) + "%");
                mHProgressDialog.setProgress((Integer) values[0]);
            } else if (type == TYPE_SELECT && ((Integer) values[1]) == TYPE_NOTIFICATION_SHOW) {
                addNotification();
            } else if (type == TYPE_SELECT && ((Integer) values[1]) == TYPE_NOTIFICATION_UPDATE) {
                int tmp = ((Integer) values[0]) * 100 / total; // 防止过于频繁更新
                // A notification is posted only when the percentage moves by more than one point:
                // from 10, a reading of 11 is skipped and 12 is shown and stored.
                if (Math.abs(tmp - notifyProgress) > 1) {
                    notifyProgress = tmp;
                    // Defaults are cleared so repeated updates do not replay the sound and
                    // vibration set in addNotification.
                    mBuilder.setDefaults(0);
                    mBuilder.setAutoCancel(false);
                    mBuilder.setContentTitle("更新进度  "
                            + (((Integer) values[0]) * 100 / total) + "%");
                    mBuilder.setProgress(total, (Integer) values[0], false);
                    mNotificationManager.notify(NOTIFICATION_PROGRESS,
                            mBuilder.build());
                }
            }
        }
    }

    private void addNotification() {
        // Later progress updates reuse mBuilder, so this must run first; the show event is
        // published before any update event, which ensures that.
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.youme);
        mBuilder.setContentTitle("更新提示");
        mBuilder.setAutoCancel(false);
        mBuilder.setProgress(100, 0, false);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);

        // The content intent wraps an Intent with no action or component set.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext,
                0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        mNotification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_PROGRESS, mNotification);
    }

    private String getVersion() {
        // Stays null if the package lookup fails, and that null is then what checkVersion sends to
        // the server.
        String version = null;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
                    0);
            version = info.versionName;
            LogUtils.v("", "version:" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
