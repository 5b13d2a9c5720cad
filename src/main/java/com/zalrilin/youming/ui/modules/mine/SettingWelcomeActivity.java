/*
 * Shows a static screen built from the setting_welcome layout; its only interaction is the back
 * area, which closes the screen through finishActivity.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class SettingWelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_welcome);
		init();
	}
	
	/**
	 * Must run after setContentView, because findViewById only finds the back layout once the
	 * layout is inflated.
	 */
	private void init() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_setting_welcome_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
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
