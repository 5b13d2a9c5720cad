/*
 * Checks whether the server's phone, qq and weixin share flags match the copy held in Global,
 * gated by a flag kept in the "config" preferences. check() reads the flag, sends the local
 * settings through SettingProvider.updateSetting, and compares the three booleans in the callback.
 * A full match clears the flag. Any difference keeps it set and sends a local broadcast, so the
 * check runs again next time.
 */
package com.zalrilin.youming.service.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.SettingProvider;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.user.setting.SettingResp;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

public class SettingShareTask extends BaseTask {
	/**
	 * Name of the private preferences file holding isUpdateSettingShare, used by check() and by
	 * both mark methods.
	 */
	public String S_SP_CONFIG = "config";

	public SettingShareTask(Context context) {
		super(context);
	}

	public void check() {
		SharedPreferences sp = mContext.getSharedPreferences(S_SP_CONFIG,
				Context.MODE_PRIVATE);
		// The flag defaults to true when the key has never been written, so the first run always
		// checks; only markFlagFalse turns later checks off.
		boolean isCheck = sp.getBoolean("isUpdateSettingShare", true);
		if (isCheck) {
			// With no local settings nothing is sent and the flag is left unchanged, so the next
			// check() tries again.
			if (getSettingSub() != null) {
				SettingProvider settingProvider = new SettingProvider(mContext);
				settingProvider.updateSetting(getSettingSub(),
						new ApiCallbackImp() {
							@Override
							public void onRefreshUI(Object data) {
								// success() reads the code stored by this callback's last
								// onSuccess, onError or onFailure; a non-zero code skips the
								// comparison and leaves the flag as it was.
								if (success()) {
									SettingResp settingResp = (SettingResp) data;
									if (settingResp != null
											&& settingResp.getSetting() != null
											&& settingResp.getSetting()
													.getMy_share() != null) {
										boolean phoneResp = settingResp
												.getSetting().getMy_share()
												.isPhone_shared();
										boolean qqResp = settingResp
												.getSetting().getMy_share()
												.isQq_shared();
										boolean wexinResp = settingResp
												.getSetting().getMy_share()
												.isWeixin_shared();
										ShareSubDJO shareSubDjo = Global
												.getSettingShare()
												.getMy_share();
										// All three must match. Example: local phone=true,
										// qq=false, weixin=false against a response with qq=true
										// fails the second test, so the flag stays true and the
										// broadcast is sent.
										if (phoneResp == shareSubDjo
												.isPhone_shared()
												&& qqResp == shareSubDjo
														.isQq_shared()
												&& wexinResp == shareSubDjo
														.isWeixin_shared()) {
											markFlagFalse();
										} else {
											markFlagTrueAndSendBroadcast();
										}
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Keeps the flag true so the next check() repeats the comparison, then notifies local
	 * receivers of the mismatch through the app-wide LocalBroadcastManager.
	 */
	protected void markFlagTrueAndSendBroadcast() {
		SharedPreferences sp = mContext.getSharedPreferences(S_SP_CONFIG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isUpdateSettingShare", true);
		edit.commit();

		Intent intentCheckShare = new Intent("com.zalrilin.youming.S_ACTION_CHECKSETTINGSHARE");
		LocalBroadcastManager.getInstance(BaseApplication.getInstance())
				.sendBroadcast(intentCheckShare);
	}

	/**
	 * Clears the flag once server and local settings agree, so check() does nothing until the key
	 * is set true again.
	 */
	protected void markFlagFalse() {
		SharedPreferences sp = mContext.getSharedPreferences(S_SP_CONFIG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isUpdateSettingShare", false);
		edit.commit();
	}

	/**
	 * Both the null test and the request call this live Global value, so it is read twice per
	 * check().
	 */
	private SettingSub getSettingSub() {
		return Global.getSettingShare();
	}
}
