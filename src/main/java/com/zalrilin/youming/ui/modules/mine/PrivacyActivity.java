/*
 * Shows the privacy settings layout. The only behaviour wired in code is the back control, which
 * closes the screen, and each resume resets the ActivityManager flag to -1.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 *<pre>
 *         项目说明：隐私设置
 * </pre>
 */
public class PrivacyActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_privacy);
		findView();
	}
	
	private void findView() {
		LinearLayout backLayout =(LinearLayout)findViewById(R.id.back_private_layout);
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// finishActivity is inherited from BaseActivity.
				finishActivity();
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
