/*
 * Lets the logged-in user change their password: it shows the account's phone number, validates
 * the old and new password fields when save is tapped, and sends them through PasswordProvider.
 * provider is created before init so the save listener always has it. The checks run in order and
 * only the first failure shows a toast. While the request runs a progress dialog is shown; success
 * closes the screen, and failure toasts the returned message.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.PasswordProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class UpdatePassActivity extends BaseActivity {
	public TextView uiAccount, uiSave;
	public EditText uiNewPass, uiOldPass;
	/**
	 * Overwritten with the current field text on every save click, so they hold the last attempted
	 * values.
	 */
	public String newPassword, oldPassword;
	
	private LinearLayout backLayout;
	
	private PasswordProvider provider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_update_pass);
		provider = new PasswordProvider(this);
		init();
		showKeyBoard();
		
	}
	
	@Override
	protected void onResume() {
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.updatepass_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		uiAccount = (TextView) findViewById(R.id.account_no_text);
		// Assumes Global holds a logged-in account when the screen opens; the phone number is read
		// once here and not updated later.
		uiAccount.setText(Global.getLoggedInAccount().getPhone());	
		
		uiNewPass = (EditText) findViewById(R.id.newpass_text);
		uiOldPass = (EditText) findViewById(R.id.oldpass_text_set);
		uiSave = (TextView) findViewById(R.id.save);
		uiSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oldPassword = uiOldPass.getText().toString();
				newPassword = uiNewPass.getText().toString();
				
				// Length bounds are inclusive: a new password of 6 to 15 characters passes, so a
				// 5-character one is rejected and a 15-character one is sent.
				if (TextUtils.isEmpty(oldPassword))
					postMessage(I_MAKE_TOAST_SHORT, "请输入旧密码");
				else if(TextUtils.isEmpty(newPassword))
					postMessage(I_MAKE_TOAST_SHORT, "请填写一个新密码");
				else if(newPassword.length() < 6)
					postMessage(I_MAKE_TOAST_SHORT, "密码长度不能少于6位");
				else if (newPassword.length() > 15)
					postMessage(I_MAKE_TOAST_SHORT, "密码长度不能多于15位");
				else {
					// Paired with postMessage(I_DISMISS_PROGRESS_DIALOG) in the callback, which runs for both success
					// and failure.
					postMessage(I_SHOW_PROGRESS_DIALOG);
					provider.updatePassword(oldPassword, newPassword, new ApiCallbackImp(){
						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							// On success the screen closes with finish(); on failure it stays open
							// so the user can correct the input and retry.
							if( success() )
								finish();
							else
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
						}
					});
				}
			}
		});
		
		
	}
}
