/*
 * Edit screen for a group's description. It fills the field from the cached group for the crowd_id
 * extra, and the finish button sends the cached name with the new text to the server, closing on
 * success or showing the server's message on failure.
 */
package com.zalrilin.youming.ui.modules.crowd.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class UpdateDiscriptionActivity extends BaseActivity {
	private Button finish;
	private EditText descriptionEdit;
	private CrowdSettingProvider crowdSettingProvider;
	private int crowdId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_description);
		init();
		showKeyBoard();
	}
	
	private void init(){
		crowdId = Integer.parseInt(getIntent().getStringExtra("crowd_id"));
		descriptionEdit = (EditText) findViewById(R.id.description_edit);
		// The group must be in the Global cache, since the result of getCrowd is used without a
		// null check.
		descriptionEdit.setText(Global.getCrowd(Integer.valueOf(crowdId)).getDescription());
		
		finish = (Button) findViewById(R.id.update_duty_finish);
		finish.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	updateCrwodDescription();
            }
        });
		
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.updatecrowddescription_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finishActivity();
            }
        });
	}
	
	@SuppressWarnings("deprecation")
	private void updateCrwodDescription(){
		// The text is sent as typed, without trimming, and an empty description is accepted.
		String description = descriptionEdit.getText().toString();
		crowdSettingProvider = new CrowdSettingProvider(this);
		postMessage(I_SHOW_PROGRESS_DIALOG);
		// The name is resent from the cache together with the new description, and every other
		// field is passed as null.
		crowdSettingProvider.updateCrowd(crowdId,Global.getCrowd(Integer.valueOf(crowdId)).getName(), 
				description, null, null, null, null, null, null, null,null,new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
                if (success())
                {
                    // No result code is set, so the caller gets the default result on success.
                    finishActivity();
                }
                else
                {
                	postMessage(I_MAKE_TOAST_SHORT, getMessage());
                }
			}
        });
	}
	
	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
