/*
 * Renames one label: the current name fills the edit box, and the finish button sends the trimmed
 * text and the label id to GroupProvider.updateGroup. On success it broadcasts status 1 to the
 * home label action, returns result 1002 and closes; on failure it shows the server message and
 * stays open.
 */
package com.zalrilin.youming.ui.modules.cardbook.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.util.SystemUtils;

/**
 * 联系人组标签修改界面
 *
 */
public class UpdateGroupActivity extends BaseActivity {
	private LinearLayout backLayout;
	private Button finish;
	private EditText groupNameEdittext;
	private GroupProvider groupProvider;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardbook_updatelabelname);
		init();
		// Runs after init, once the views and the old name are in place.
		showKeyBoard();
	}
	
	
	@Override
	protected void onResume() {
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}
	
	
	@Override protected void onDestroy() { 
		super.onDestroy(); 
		} 
	
	public void init() {
		Intent intent = getIntent();
		final String groupName = intent.getStringExtra("group_name");
		// Read as an int with a default of 0, so a missing id is sent to the server as 0 instead
		// of failing here.
		final int groupId = intent.getIntExtra("group_id", 0);
		groupProvider=new GroupProvider(this);
		backLayout = (LinearLayout) findViewById(R.id.updatelabelname_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				finishActivity();
			}
		});
		groupNameEdittext=(EditText) findViewById(R.id.update_group_name_edit);
		groupNameEdittext.setText(groupName);
		finish=(Button) findViewById(R.id.new_group_person_button);
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				String labelName=groupNameEdittext.getText().toString().trim();
				updateGroup(labelName, groupId);
				
			}
		});
		// Runs after setText, so it acts on the prefilled name.
		SystemUtils.setEditTextCursorLoction(groupNameEdittext);
	}
	
	
	
	public void updateGroup(String label_name,int mGroupId){
		// A name that is empty after trimming, such as "   ", never reaches the server; a prompt
		// toast is shown instead.
		if (!TextUtils.isEmpty(label_name)) {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			groupProvider.updateGroup(mGroupId, label_name, new ApiCallbackImp() {
				
				@Override
				public void onRefreshUI(Object data) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
	
					if(success()){
						setResult(1002);
						sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE",1,null));
						finishActivity();
					}else{
						postMessage(I_MAKE_TOAST_SHORT, getMessage());
					}				
					
				}
			});
		}else{
			postMessage(I_MAKE_TOAST_SHORT, "请填写一个标签名");
		}
	}
	
	
}
