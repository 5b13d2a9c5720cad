/*
 * Runs as a started background service that turns an integer "type" extra in each start intent
 * into a call on one of five task objects or on ChatManager. onCreate builds two system-alert
 * dialogs and a main-thread Handler, registers three local broadcast receivers, then creates the
 * tasks that onStartCommand and the receivers call. The dialog receiver handles forced logout
 * (stop tasks, clear session, show dialog) and update prompts; dialog work is always posted
 * through the Handler. onDestroy unregisters the same three receivers.
 */
package com.zalrilin.youming.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.service.task.AppCheckTask;
import com.zalrilin.youming.service.task.CrowdSyncTask;
import com.zalrilin.youming.service.task.OtherUserSyncTask;
import com.zalrilin.youming.service.task.PollingMessageTask;
import com.zalrilin.youming.service.task.SettingShareTask;
import com.zalrilin.youming.ui.modules.index.LoginActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.ui.view.dialog.ConfirmDialog;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.VibrateAndSound;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YMService extends Service implements Defination {
	/**
	 * Type codes are matched by exact equality, never by bit masks; 0 is what getIntExtra returns
	 * when the extra is absent, and it matches no branch.
	 */
	public static final int TYPE_DEFAULT = 0b0000000000000000; // default
	public static final int TYPE_OTHERUSER = 0b0000001000000000; // OtherUser
																	// sync
																	// process
	public static final int TYPE_OTHERUSER_SINGLE = 0b0000001000010000; // OtherUser
																		// single
	public static final int TYPE_OTHERUSER_STOP = 0b0000001000010001; // OtherUser
																		// stop
	public static final int TYPE_OTHERUSER_SPECIAL = 0b0000001000010010; // 特定的联系人立即更新
	public static final int TYPE_PULLMESSAGE = 0b0000001100000000; // Messages
																	// pull
																	// sync
																	// process
	public static final int TYPE_PULLMESSAGE_SINGLE = 0b0000001100010000; // Messages
																			// pull
																			// now
	public static final int TYPE_PULLMESSAGE_STOP = 0b0000001100010001; // Messages
																		// pull
																		// stop
	public static final int TYPE_CROWD = 0b0000011000000000; // Crowd
	public static final int TYPE_CROWD_SINGLE = 0b0000011000010000; // Crowd
																	// single
	public static final int TYPE_CROWD_STOP = 0b0000011000010001; // Crowd stop
	public static final int TYPE_CHATMSG = 0b0000010000000000; // 聊天长连接监听服务
	public static final int TYPE_CHATMSG_STOP = 0b0000010000010001; // 聊天长连接监听服务

	public static final int TYPE_VIBRATE_SOUND = 0b0000010100000000; // 收到消息手机震动

	public static final int TYPE_SETTINGSHARE = 0b0000100100000000;
	public static final int TYPE_CHECKSETTINGSHARE = 0b0000100100000010;// 定时检查邀请优惠
	/**
	 * TYPE_CHECKAPP has the same value as TYPE_SETTINGSHARE, so either name selects the same
	 * branch wherever the type is compared.
	 */
	public static final int TYPE_CHECKAPP = 0b0000100100000000; // 检查版本
	public static final int TYPE_LOGOUT = 0b0000100100000001; // 其他设备登录dialog
	/**
	 * Static, so it is shared by every holder of this class; set true once the logout dialog is
	 * posted and reset to false when its button is clicked.
	 */
	public static boolean isSendLogout = false;// 是否已发其他设备登录dialog

	public static final String TYPE = "type";
	public Context mContext;
	private Handler handler;
	private ChoiceDialog mChoiceDialog;
	private ConfirmDialog mConfirmDialog;
	private OtherUserSyncTask mOtherUserSyncTask;
	private AppCheckTask mAppCheckTask;
	private SettingShareTask mSettingShareTask;
	private PollingMessageTask mPollingMessageTask;
	private CrowdSyncTask mCrowdSyncTask;

	/**
	 * Binding yields no interface; work arrives through start intents and the local broadcasts
	 * registered in register().
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// Dialogs and the Handler exist before receivers are registered, so showLogoutDialog and
		// showAppversionDialog never see them null.
		initDialog();
		register();
		mOtherUserSyncTask = new OtherUserSyncTask(mContext);
		mAppCheckTask = new AppCheckTask(mContext);
		mSettingShareTask = new SettingShareTask(mContext);
		mPollingMessageTask = new PollingMessageTask(mContext);
		mCrowdSyncTask = new CrowdSyncTask(mContext);
	}

	/**
	 * 按type分发同步、长连接等任务
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start hands this service to ChatManager as its context before dispatch, so
		// TYPE_CHATMSG starts the chat connection with a live context.
		ChatManager.getInstance().setContext(this);
		if (intent != null) {
			int type = intent.getIntExtra(TYPE, TYPE_DEFAULT);
			if (TYPE_OTHERUSER == type) {
				mOtherUserSyncTask.sync();
			} else if (TYPE_OTHERUSER_SINGLE == type) {
				mOtherUserSyncTask.updataNow();
			} else if (TYPE_OTHERUSER_STOP == type) {
				mOtherUserSyncTask.stop();
			} else if (TYPE_SETTINGSHARE == type) {
				// This branch runs the version check with the update message, not the share check;
				// the share check is TYPE_CHECKSETTINGSHARE below.
				mAppCheckTask.checkVersion(getString(R.string.select_update_message));
			} else if (TYPE_CHECKSETTINGSHARE == type) {
				mSettingShareTask.check();
			} else if (TYPE_PULLMESSAGE == type) {
				mPollingMessageTask.sync();
			} else if (TYPE_PULLMESSAGE_SINGLE == type) {
				mPollingMessageTask.updateNow();
			} else if (TYPE_PULLMESSAGE_STOP == type) {
				mPollingMessageTask.stop();
			} else if (TYPE_CHATMSG == type) {
				ChatManager.getInstance().start();
			} else if (TYPE_CHATMSG_STOP == type) {
				ChatManager.getInstance().stop();
			}

			else if (TYPE_VIBRATE_SOUND == type) {
				// Vibration and sound run on a fresh thread so onStartCommand, which runs on the
				// main thread, returns without waiting for them.
				new Thread() {
					@Override
					public void run() {
						VibrateAndSound.vibrateAndsound(getApplication());
					}
				}.start();
			} else if (TYPE_OTHERUSER_SPECIAL == type) {
				// The id must be decimal integer text: a missing or empty id is skipped, while
				// non-numeric text makes Integer.valueOf throw NumberFormatException.
				String userid = intent.getStringExtra("otheruser_id");
				if (!TextUtils.isEmpty(userid)) {
					List<Integer> user_id_list = new ArrayList<Integer>();
					user_id_list.add(Integer.valueOf(userid));
					mOtherUserSyncTask.updataSpecifiedUsers(user_id_list);
				}
			}

			else if (TYPE_CROWD == type) {
				mCrowdSyncTask.sync();
			} else if (TYPE_CROWD_SINGLE == type) {
				mCrowdSyncTask.updataNow();
			} else if (TYPE_CROWD_STOP == type) {
				mCrowdSyncTask.stop();
			}

		} else {
			// A null intent is what the system delivers when it recreates this sticky service
			// after killing its process.
			LogUtils.e("", "service start after kill");
			// When no app process is visible, the account model and user id are read from Global
			// and their results dropped, so only side effects of these getters matter.
			if (!isApplicationfront()) {
				Global.getAccountModel();
				Global.getUserId();
			}
		}
		// Service.onStartCommand returns START_STICKY by default whatever flags it is given, which
		// is why the null-intent restart above can happen.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("", "YMSERVICE ONDESTORY");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				receiverDialog);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				receiverCheckApp);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				receiverCheckShare);
		mPollingMessageTask = null;
	}

	private void initDialog() {
		handler = new Handler();
		mChoiceDialog = new ChoiceDialog(this);
		mConfirmDialog = new ConfirmDialog(this);
		// TYPE_SYSTEM_ALERT lets these dialogs appear from a service, which has no activity
		// window; it needs the system alert window permission.
		mChoiceDialog.getDialog().getWindow()
				.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mConfirmDialog.getDialog().getWindow()
				.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	private void register() {
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process, on the
		// main thread.
		IntentFilter intentFilter = new IntentFilter("com.zalrilin.youming.S_ACTION_SHOWDIALOG");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				receiverDialog, intentFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				receiverCheckApp,
				new IntentFilter("com.zalrilin.youming.S_ACTION_CHECKAPPVERSION"));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				receiverCheckShare,
				new IntentFilter("com.zalrilin.youming.S_ACTION_CHECKSETTINGSHARE"));
	}

	private BroadcastReceiver receiverDialog = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches run only while BaseHelper reports the app in front; otherwise the
			// broadcast is dropped with no effect.
			if (BaseHelper.isApplicationFront()) {
				// Logout needs the TYPE_LOGOUT code plus a logged-in state: an account model, a
				// non-empty access token and a user id.
				if (TYPE_LOGOUT == intent.getIntExtra(TYPE, TYPE_DEFAULT)
						&& Global.getAccountModel() != null
						&& !TextUtils.isEmpty(Global.getAccountModel()
								.getAccess_token())
						&& Global.getUserId() != null) {
					// The sync tasks are stopped before Global and BaseHelper log out, then the
					// dialog is posted and the flag set.
					if (mOtherUserSyncTask != null) {
						mOtherUserSyncTask.stop();
					}
					if (mPollingMessageTask != null) {
						mPollingMessageTask.stop();
					}
					if (mCrowdSyncTask != null) {
						mCrowdSyncTask.stop();
					}
					Global.logout();
					BaseHelper.logout();
					showLogoutDialog();
					isSendLogout = true;
				} else if (TYPE_SETTINGSHARE == intent.getIntExtra(TYPE,
						TYPE_DEFAULT)) {
					// The prompt flag is written with commit, which is synchronous, before the
					// dialog is shown; a missing "flag" extra defaults to 1, the optional prompt.
					SharedPreferences sp = getSharedPreferences("config",
							Context.MODE_PRIVATE);
					sp.edit().putBoolean("ishowAppVersionDialog", false)
							.commit();
					showAppversionDialog(intent.getIntExtra("flag", 1));
				}
			}
		}
	};
	private BroadcastReceiver receiverCheckApp = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The message comes straight from the broadcast extra and is null if the sender
			// omitted it.
			mAppCheckTask
					.checkVersion(intent
							.getStringExtra("update_appversion_message"));
		}
	};
	private BroadcastReceiver receiverCheckShare = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mSettingShareTask.check();
		}
	};

	public void showLogoutDialog() {
		// Posting defers the dialog to the looper of the thread that created the Handler in
		// onCreate.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mConfirmDialog.show(R.string.message_title,
						R.string.message_changedevice,
						R.string.message_sure,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.e("", "mChoiceDialog1");
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								// NEW_TASK is required to start an activity from a non-activity
								// context such as this service.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								LogUtils.e("", "mChoiceDialog2");
								mConfirmDialog.dismiss();
								isSendLogout = false;
							}
						});
			}
		});
	}

	public void showAppversionDialog(int flag) {
		// Flag 1 shows a two-button choice (update now or later); flag 2 shows a single-button
		// forced update; any other value shows nothing.
		if (flag == 1) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mChoiceDialog.show(R.string.message_title,
							R.string.select_update_message,
							R.string.update_now,
							R.string.remind_later,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mChoiceDialog.dismiss();
									// appUpdate receives the same flag value that chose this
									// dialog, 1 here and 2 in the forced branch.
									mAppCheckTask
											.appUpdate(1);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mChoiceDialog.dismiss();
								}
							});
				}
			});
		} else if (flag == 2) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mConfirmDialog.show(R.string.message_title,
							R.string.force_update_message,
							R.string.update_now,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mConfirmDialog.dismiss();
									mAppCheckTask
											.appUpdate(2);
								}
							});
				}
			});
		}
	}

	public void install() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The file path is AppCheckTask.APKPATH joined directly to the file name, so APKPATH must
		// end with a separator; the MIME type routes the intent to the package installer.
		intent.setDataAndType(
				Uri.fromFile(new File(AppCheckTask.APKPATH + "YOUMING.apk")),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Any process whose name starts with the package name counts, so sub-processes such as
	 * "name:remote" also match.
	 */
	private boolean isApplicationfront() {
		String processName = "com.zalrilin.youming";
		boolean isFront = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo process : processList) {
				if (process.processName.startsWith(processName)) {
					// Only IMPORTANCE_VISIBLE is accepted; a process reporting
					// IMPORTANCE_FOREGROUND, a different value, does not make this return true.
					if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
						isFront = true;
						break;
					}
				}
			}
		}
		return isFront;
	}
}
