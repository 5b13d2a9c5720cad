/*
 * Collects free-text feedback from the setting_feedback layout and submits it, together with the
 * app's version name, through SettingProvider. init wires the back area and the submit button,
 * whose click reads the text field and hands it to submitInfo. submitInfo rejects empty text with
 * a toast; otherwise it sends the request, and the callback either confirms and closes the screen
 * or toasts the returned message.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.SettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class SignActivity extends BaseActivity {
	private LinearLayout backLayout;
	
	private SettingProvider setProvider;
	
	private EditText contentEdit;
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		init();
		showKeyBoard();
	}
	
	public void init() {
		// Created before any click can reach submitInfo, which relies on it being set.
		setProvider = new SettingProvider(this);
		backLayout = (LinearLayout) findViewById(R.id.advice_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		contentEdit = (EditText) findViewById(R.id.content_edit);

		submitButton = (Button) findViewById(R.id.putup);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEdit.getText().toString();
				submitInfo(content);
			}
		});
	}

	/**
	 * The version lookup runs before the empty check, so a NameNotFoundException skips even the
	 * empty-text toast and is only printed.
	 */
	private void submitInfo(String content) {
		try {
			PackageManager pack_manager = getPackageManager();
			PackageInfo pack_info = pack_manager.getPackageInfo(getPackageName(), 0);
			String app_version = pack_info.versionName;
			// Only an exactly empty string is rejected; whitespace-only text such as "  " is still
			// submitted.
			if(content.equals("")){
				postMessage(I_MAKE_TOAST_SHORT, "请填写您的建议");
			}else{
				// onRefreshUI handles both outcomes: success() selects the confirmation toast and
				// finishActivity, otherwise the message from getMessage() is shown.
				setProvider.submitFeedback(app_version, content, new ApiCallbackImp(){
					@Override
					public void onRefreshUI(Object data) {
						if(success()){
							postMessage(I_MAKE_TOAST_SHORT, "提交成功");
							finishActivity();
						}else{
							postMessage(I_MAKE_TOAST_SHORT, getMessage());
						}
					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		// Sets the shared ActivityManager flag to -1 on each resume, before the base class's
		// onResume runs.
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
