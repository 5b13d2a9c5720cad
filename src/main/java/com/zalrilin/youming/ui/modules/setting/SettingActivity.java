/*
 * Shows the main settings menu. Three rows open the privacy share, account security and about
 * screens, and the exit button asks for confirmation before logging out. On confirmation it shows
 * a progress dialog and calls the auth provider's logout. When that returns, it stops syncing,
 * clears local data, unbinds the device token, starts the welcome screen, stops YMService and asks
 * UIPublisher to finish. The account row and its divider are hidden when the WeChat app is
 * installed.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.AuthProvider;
import com.zalrilin.youming.transport.provider.user.DeviceProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.UIPublisher;
import com.zalrilin.youming.ui.modules.index.WelcomeActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;

/**
 * 设置: 设置
 * 
 */
public class SettingActivity extends BaseActivity {

	private LinearLayout uiBackLayout;
	private RelativeLayout uiPrivacyLayout; // 隐私
	private RelativeLayout uiAccountLayout; // 帐号安全
	private RelativeLayout uiYoumeLayout; // 关于有名
	private Button uiExitBut; // 退出登录
	private AuthProvider authProvider;
	private ChoiceDialog mChoiceDialog;
	private ImageView uiLineImg;// 分割线
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		findView();
		initListener();
	}

	private void findView() {
		// The dialog and auth provider are made before any click can happen. showDialog and logout
		// depend on both.
		mChoiceDialog = new ChoiceDialog(this);
		authProvider = new AuthProvider(this);
		uiBackLayout = (LinearLayout) this
				.findViewById(R.id.layout_setting_back);
		uiPrivacyLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_privacy);
		uiAccountLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_account_safety);
		uiYoumeLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_about_youme);
		uiExitBut = (Button) this.findViewById(R.id.button_setting_exit_youme);
        uiLineImg=(ImageView)findViewById(R.id.imageViewline2);
        // wxApi comes from the base class. When it reports WeChat as installed, both the account
        // row and the divider above it are removed from the layout.
        if(wxApi.isWXAppInstalled()){
        	uiAccountLayout.setVisibility(View.GONE);
        	uiLineImg.setVisibility(View.GONE);
        }
		
	}

	private void initListener() {
		uiBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiPrivacyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐私
				Intent intent = new Intent(SettingActivity.this,
						PrivacyShareActivity.class);
				startActivity(intent);
			}
		});
		uiAccountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 账户与安全
				Intent intent = new Intent(SettingActivity.this,
						AccountSafetyActivity.class);
				startActivity(intent);
			}
		});
		uiYoumeLayout.setOnClickListener(new View.OnClickListener() {
			// 关于有名
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						AboutYoumeActivity.class);
				startActivity(intent);
			}
		});
		uiExitBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登出
				showDialog();
			}
		});
	}

	/**
	 * 显示dialog
	 */
	private void showDialog() {
		mChoiceDialog.show("温馨提示", "确定要退出有名吗？", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChoiceDialog.dismiss();
						logout();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChoiceDialog.dismiss();
					}
				});
	}

	private void logout() {
		// The progress dialog stays up until the server logout call returns; it is dismissed at
		// the end of onRefreshUI.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		authProvider.logout(new ApiCallbackImp() {

			// Unbinds the device token with a null callback, clears app data and starts
			// WelcomeActivity. Only then does it stop YMService and call UIPublisher's finish, so
			// a new screen has been launched before the others are torn down.
			private void logoutAnyway() {
				new DeviceProvider(mContext).unbind_device_token(null);
				clearAppData();
				Intent intent = new Intent();
				intent.setClass(mContext, WelcomeActivity.class);
				mContext.startActivity(intent);
				mContext.stopService(new Intent(mContext, YMService.class));
				UIPublisher.getInstance().finish();
			}

			@Override
			public void onRefreshUI(Object data) {
				// Local logout and stopping all syncs run before either branch, whatever the
				// server answered.
				BaseHelper.logout();
				mBaseHelper.stopAllSync();
				// Both branches call logoutAnyway, so the user is logged out locally whether the
				// server logout succeeded or failed.
				if (success()) {
					logoutAnyway();
				} else {
					logoutAnyway();
				}
				postMessage(I_DISMISS_PROGRESS_DIALOG);
			}
		});
	}

}
