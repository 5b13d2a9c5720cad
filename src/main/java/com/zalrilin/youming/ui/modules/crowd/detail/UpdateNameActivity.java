/*
 * Edit screen for a group's name. The field is filled from the cached group for the crowd_id
 * extra; the back layout and the back image both close without saving, and the finish button trims
 * and checks the name before sending it, returning 1002 on success.
 */
package com.zalrilin.youming.ui.modules.crowd.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class UpdateNameActivity extends BaseActivity
{
	private EditText nameEdit;
	
	private CrowdSettingProvider crowdSettingProvider;
	
	private int crowdId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_name);
		init();
		this.showKeyBoard();
	}

	public void init()
	{
		crowdId = Integer.parseInt(getIntent().getStringExtra("crowd_id"));
		nameEdit = (EditText) findViewById(R.id.crowd_name_edit);
		// The group must be in the Global cache, since the result of getCrowd is used without a
		// null check.
		nameEdit.setText(Global.getCrowd(Integer.valueOf(crowdId)).getName());
		
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.updatecrowdname_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finishActivity();
            }
        });
		ImageView backImage = (ImageView) findViewById(R.id.imageView1);
		backImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finishActivity();
            }
        });
		
		Button finish = (Button) findViewById(R.id.update_name_finish);
		finish.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	updateCrowdName();
            }
        });
	}

	@SuppressWarnings("deprecation")
	private void updateCrowdName()
	{
		
		// Trimming means a name of only spaces counts as empty and is rejected with a toast before
		// any request is made.
		String crowdName = nameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(crowdName)){
			postMessage(I_MAKE_TOAST_SHORT, "请填写一个群名");
		}else{
			
			crowdSettingProvider = new CrowdSettingProvider(this);
			postMessage(I_SHOW_PROGRESS_DIALOG);
			// Only the name is sent; the description and every later field are passed as null.
			crowdSettingProvider.updateCrowd(crowdId,crowdName, null, null, null, null, null, null, null, null,null,new ApiCallbackImp()
	        {
	            public void onRefreshUI(Object data)
	            {
	            	postMessage(I_DISMISS_PROGRESS_DIALOG);
	                if (success())
	                {
	                	// 1002 is set before finishing so the caller learns of the rename; on
	                	// failure the screen stays open and shows the server's message.
	                	setResult(1002);
	                    finishActivity();
	                }
	                else
	                {
	                	postMessage(I_MAKE_TOAST_SHORT, getMessage());
	                }
	            }
	        });
		}
	}
	
	@Override
	protected void onResume() {
		// Marks the user as outside any chat before the base class resume runs.
		Global.setInChat(false);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
