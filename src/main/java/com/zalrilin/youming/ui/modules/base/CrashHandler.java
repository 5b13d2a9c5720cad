package com.zalrilin.youming.ui.modules.base;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.ui.modules.index.WelcomeActivity;
import com.zalrilin.youming.util.FileLogger;
import com.zalrilin.youming.util.TimeConvert;

import java.io.File;

/**
 * Process-wide handler: logs the stack trace to a timestamped file, then restarts from
 * WelcomeActivity and exits; out-of-memory and bad-token errors exit or return without the
 * restart.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler INSTANCE;
	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	public void init(Context ctx) {
		mContext = ctx;
		// This replaces any previous default handler, which is not chained.
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File file = new File(Constants.S_LOG);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			// One file per crash, named by the current time under Constants.S_LOG; the directory
			// is created first.
			FileLogger fl = new FileLogger(new File(Constants.S_LOG
					+ TimeConvert.convert2String(System.currentTimeMillis())
					+ ".txt"), true);
			fl.doLog(Log.getStackTraceString(ex));
		} catch (Exception E) {
			E.printStackTrace();
		}
		try {
			// Out-of-memory and bad-token errors are not restarted. A bad-token error, or an
			// out-of-memory on the main thread, exits after logging; an out-of-memory on a worker
			// thread leaves the app running.
			if (ex != null && ex instanceof java.lang.OutOfMemoryError) {
				if (thread == Looper.getMainLooper().getThread())
					UIPublisher.getInstance().exit();
				return;
			}
			if (ex != null && ex instanceof WindowManager.BadTokenException) {
				UIPublisher.getInstance().exit();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.printStackTrace();
		Intent intent = new Intent();
		intent.setClass(mContext, WelcomeActivity.class);
		// NEW_TASK is needed because mContext may not be in a usable task state while crashing.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		// This finishes every subscribed activity and then calls System.exit(0).
		UIPublisher.getInstance().exit();
	}

}
