/*
 * Shows the account and security menu, which has two rows. Back closes the screen, and the
 * update-password row opens UpdatePassActivity. SettingActivity hides its own entry to this screen
 * when the WeChat app is installed.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 账户与安全:账户与安全
 * 
 */
public class AccountSafetyActivity extends BaseActivity {

	private LinearLayout uiBackLayout;
	private RelativeLayout uiUpdatePassLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_account_safety);
		init();
	}

	private void init() {
		uiBackLayout = (LinearLayout) findViewById(R.id.layout_setting_accountsafety_back);
		// Back goes through the base class's finishActivity rather than finish directly, as the
		// other setting screens do.
		uiBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// A view must be looked up before its listener is attached; a missing id would fail here
		// with a null reference.
		uiUpdatePassLayout = (RelativeLayout) findViewById(R.id.layout_setting_accountsafety_updatepass);
		uiUpdatePassLayout.setOnClickListener(new View.OnClickListener() {
			// 修改密码
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSafetyActivity.this,
						UpdatePassActivity.class);
				startActivity(intent);
			}
		});

	}

}
