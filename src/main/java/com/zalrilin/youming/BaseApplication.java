/*
 * Application subclass that publishes itself and its context through static getters, wires that
 * context into LitePal, the image loader and the chat manager at startup, and lazily caches four
 * shared default bitmaps. When memory is trimmed with the UI hidden, only the process whose name
 * has no colon stops syncing and chat.
 */
package com.zalrilin.youming;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

import com.baidu.frontia.FrontiaApplication;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;

import java.lang.reflect.Field;

import org.litepal.LitePalApplication;

public class BaseApplication extends FrontiaApplication {
	private static BaseApplication mInstance = null;
	public WindowManager.LayoutParams wmParams;
	/**
	 * Holds Color.GRAY until onCreate replaces it with the theme grey from resources.
	 */
	public static int ColorGray = Color.GRAY;
	private static Context context;

	private static Bitmap defaultBitmap;
	private static Bitmap defaultCircleBitmap;
	private static Bitmap defaultHoloCircleBitmap;
	private static Bitmap defaultEditTextDeleteBitmap;

	public static BaseApplication getInstance() {
		return mInstance;
	}
	
	/**
	 * Reflectively sets every field declared by LitePalApplication to this application; for a
	 * static field Field.set ignores its first argument, so the field name passed there has no
	 * effect. Any exception is printed and ends the loop, leaving later fields unchanged.
	 */
	public void setLitpalContext() {
	    try {
			Class<LitePalApplication> claz = LitePalApplication.class;
			Field[] fields = claz.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				field.set(field.getName(), this);
			}
        } catch (Exception e) {
			e.printStackTrace();
        }
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v("","BaseApplication onCreate");
		// getInstance, getAppContext and the bitmap getters, which read resources through
		// mInstance, see null until these two assignments run.
		mInstance = this;
		context = getApplicationContext();
		this.setLitpalContext();
		UniversalImageLoader.getInstance().setContext(this);
		ChatManager.getInstance().setContext(context);
		ColorGray = getResources().getColor(R.color.the_theme_text_grey);
		
	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * 适用于圆形的用户头像作为默认头像
	 */
	public static Bitmap getDefaultCircleBitmap() {
		try {
			// Reloads when the cached bitmap was recycled, so callers never get a recycled one
			// back; on OutOfMemoryError the method returns null and the field keeps its previous
			// value.
			if (defaultCircleBitmap == null || defaultCircleBitmap.isRecycled()) {
				defaultCircleBitmap = BitmapUtil.readResource(mInstance,
						R.drawable.profile_bg);
			}
		} catch (OutOfMemoryError E) {
			E.printStackTrace();
			return null;
		}
		return defaultCircleBitmap;
	}
	
	
	public static Bitmap getDefaultHoloCircleBitmap() {
		try {
			if (defaultHoloCircleBitmap == null || defaultHoloCircleBitmap.isRecycled()) {
				defaultHoloCircleBitmap = BitmapUtil.readResource(mInstance,
						R.drawable.holo_exchange_profile_bg);
			}
		} catch (OutOfMemoryError E) {
			E.printStackTrace();
			return null;
		}
		return defaultHoloCircleBitmap;
	}
	/**
	 * 适用于矩形的用户头像作为默认头像
	 */
	public static Bitmap getDefaultBitmap() {
		try {
			if (defaultBitmap == null || defaultBitmap.isRecycled()) {
				defaultBitmap = BitmapUtil.readResource(mInstance,
						R.drawable.default_user_head);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		return defaultBitmap;
	}

	public static Bitmap getDefaultEditBitmap() {
		try {
			if (defaultEditTextDeleteBitmap == null
					|| defaultEditTextDeleteBitmap.isRecycled()) {
				defaultEditTextDeleteBitmap = BitmapUtil.readResource(
						mInstance, R.drawable.delete_input_content);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		return defaultEditTextDeleteBitmap;
	}
	
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
		LogUtils.v("","APPLICATION onLowMemory ");
	}
	
	@Override
	public void onTrimMemory(int level) {
	    super.onTrimMemory(level);
	    String processNameString = getCurProcessName(getApplicationContext());
	    LogUtils.v("","Process:" + processNameString);
	    // A name with a colon marks a secondary process; the empty name from getCurProcessName
	    // counts as the main process, so the trim handling still runs there.
	    if (!processNameString.contains(":")) {
	    	this.setLitpalContext();
		    LogUtils.v("","APPLICATION level " + level);
			switch (level) {
			// Only TRIM_MEMORY_UI_HIDDEN does work; every other level is just logged above.
			case TRIM_MEMORY_UI_HIDDEN:
				//当不是全屏界面的时候，发送停止同步等命令
				BaseHelper baseTemp = new BaseHelper(this);
				baseTemp.stopAllSync();
				BaseHelper.uiHidden();
				ChatManager.getInstance().stop();
				break;
			default:
				break;
			}
	    }
	}
	
	/**
	 * Matches the current pid against the running processes and returns that entry's name, or an
	 * empty string when none matches.
	 */
	private String getCurProcessName(Context context) {
	    int pid = android.os.Process.myPid();
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
	        if (appProcess.pid == pid) {
	            return appProcess.processName;
	        }
	    }
	    return "";
	}
}
