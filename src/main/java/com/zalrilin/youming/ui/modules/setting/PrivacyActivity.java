/*
 * Shows the static privacy statement from its layout, with a back row that closes it. Each time
 * the screen resumes it clears the global in-chat flag.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 隐私声明
 * 
 */
public class PrivacyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_privacy);
		
		findView();
	}
	
	private void findView(){
		LinearLayout  backLayout = (LinearLayout) this.findViewById(R.id.back_private_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
	}


	@Override
	protected void onResume() {
		// The flag is cleared before super.onResume runs, so the base class's resume work already
		// sees it set to false.
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

}
