/*
 * Settings menu. init binds each row to the screen it opens and shows the app version, and the
 * exit button leads through a confirmation dialog to logout. logout shows a progress dialog and
 * calls AuthProvider. Its callback stops syncing and clears the session, unbinds the device token,
 * clears app data, opens WelcomeActivity and finishes the stack through UIPublisher. The dialog is
 * created in onCreate before init, so the exit listener always has it.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.AuthProvider;
import com.zalrilin.youming.transport.provider.user.DeviceProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.UIPublisher;
import com.zalrilin.youming.ui.modules.index.WelcomeActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.SystemUtils;

/**
 * <pre>
 * 项目说明：设置 Activity 
 * </pre>
 */
public class SettingActivity extends BaseActivity{
	private LinearLayout bakcLayout;
	private View updatepassLayout,privacyLayout,aboutyoumeLayout,welcomepageLayout,adviceLayout;
	private Button exitYoumeBut;
	private AuthProvider authProvider;
	private TextView uiAppVersionTv;
	/**
	 * A single dialog instance is reused for every exit confirmation.
	 */
	private ChoiceDialog mChoiceDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChoiceDialog = new ChoiceDialog(this);
		setContentView(R.layout.setting);
		init();
	}

	private void init(){
		// Used only by logout.
		authProvider =new AuthProvider(this);
		uiAppVersionTv =(TextView)findViewById(R.id.tv_setting_appversion);
		bakcLayout=(LinearLayout)findViewById(R.id.setting_back_layout);
		bakcLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		updatepassLayout=findViewById(R.id.updatepass_layout);
		updatepassLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,UpdatePassActivity.class);
				startActivity(intent);
			}
		});
		aboutyoumeLayout = findViewById(R.id.about_youme_layout);
		aboutyoumeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,AboutOursActivity.class);
				startActivity(intent);
			}
		});
		welcomepageLayout = findViewById(R.id.welcome_layout);
		welcomepageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(SettingActivity.this,SettingWelcomeActivity.class);
				startActivity(intent);
			}
		});
		adviceLayout = findViewById(R.id.advice_layout);
		adviceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,SignActivity.class);
				 startActivity(intent);
			}
		});
		privacyLayout = findViewById(R.id.privacy_setting_relativelayout);
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,PrivacyActivity.class);
				 startActivity(intent);
			}
		});
		
		exitYoumeBut =(Button)findViewById(R.id.exit_youme);
		exitYoumeBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// The version is prefixed with "V ", so version 2.1 is shown as "V 2.1".
		uiAppVersionTv.setText("V "+SystemUtils.getMyAppVersion(this));
	}
	
	private void showDialog(){
		
		// The first listener is for confirm and the second for cancel. Both dismiss the dialog
		// first, and only confirm goes on to log out.
		mChoiceDialog.show("温馨提示", "确定要退出有名吗？", "确定", "取消", new View.OnClickListener() {
			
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
	
	private void logout(){
		// The progress dialog stays up across the network call and is dismissed at the end of the
		// callback.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		
		authProvider.logout(new ApiCallbackImp() {
			
			// Does the local teardown. The unbind call gets a null callback, so its result is not
			// handled here. WelcomeActivity is started before UIPublisher finishes the current
			// screens.
			private void logoutAnyway() {
				DeviceProvider deviceProvider = new DeviceProvider(
						mContext);
				deviceProvider.unbind_device_token(null);
				 clearAppData();
		         Intent intent = new Intent();
		         intent.setClass(mContext, WelcomeActivity.class);
		         mContext.startActivity(intent);
		         UIPublisher.getInstance().finish();
			}
			
			@Override
			public void onRefreshUI(Object data) {
				// The local logout and the stopping of sync run before the server result is
				// checked.
				BaseHelper.logout();
				mBaseHelper.stopAllSync();
				// Both branches call logoutAnyway, so the user is signed out locally whether or
				// not the server call succeeded.
				if(success()){
					logoutAnyway();
				}else{
				logoutAnyway();
				}
				// Posted after the teardown, even though UIPublisher has already been asked to
				// finish the screens.
				postMessage(I_DISMISS_PROGRESS_DIALOG);
			}
		});
	}
	
	@Override
	protected void onResume(){
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
