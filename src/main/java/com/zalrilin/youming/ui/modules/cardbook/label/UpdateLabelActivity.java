/*
 * Lets the user rename an existing label. init reads the current name and id from the launching
 * Intent, pre-fills the edit box and wires the back and finish buttons, and the keyboard is then
 * shown. On finish, updateGroup checks the trimmed name and sends it to GroupProvider, and the
 * callback closes the screen on success or shows the server's message on failure.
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
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.util.SystemUtils;

/**
 * 修改标签名界面
 *
 */

public class UpdateLabelActivity extends BaseActivity {
   
	private LinearLayout backLayout;
	private EditText groupNameEdittext;
	private GroupProvider groupProvider;
	private Button finish;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardbook_updatelabelname);
        init();
        showKeyBoard();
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
		
	public void init(){
		Intent intent = this.getIntent();
		String groupName=intent.getStringExtra("group_name");
		// A missing "group_id" extra falls back to 0, and that id is still sent to the server.
		final int groupId=intent.getIntExtra("group_id",0);
		groupProvider =new GroupProvider(this);    		
		backLayout=(LinearLayout)findViewById(R.id.updatelabelname_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){ 		
				finishActivity();
			}	
		});		
		groupNameEdittext=(EditText)findViewById(R.id.update_group_name_edit);
		groupNameEdittext.setText(groupName);
		finish=(Button)findViewById(R.id.new_group_person_button);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming here means a name of only spaces reaches updateGroup as empty and gets
				// the prompt toast.
				String labelName=groupNameEdittext.getText().toString().trim();
				updateGroup(labelName,groupId);
			}
		});		
        SystemUtils.setEditTextCursorLoction(groupNameEdittext);
	}
	
    public void updateGroup(String groupName,int groupId){
        if(TextUtils.isEmpty(groupName)){
            postMessage(I_MAKE_TOAST_SHORT, "请填写一个标签名");
        }else{
            // The progress dialog opened here is dismissed at the start of the callback, so it
            // closes on both success and failure.
            postMessage(I_SHOW_PROGRESS_DIALOG);
            groupProvider.updateGroup(groupId, groupName, new ApiCallbackImp() {
                @Override
                public void onRefreshUI(Object data) {
                    UpdateLabelActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
                    if (success()) {
                        // The caller gets result code 1002 only on success. On failure the screen
                        // stays open with the entered text.
                        UpdateLabelActivity.this.setResult(1002);
                        // Announces the change with code 1 and no data on this action string, so
                        // listeners for it can refresh their label lists.
                        UpdateLabelActivity.this.sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE",
                                1, null));
                        UpdateLabelActivity.this.finishActivity();
                    } else {
                        UpdateLabelActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
                    }
                }
            });
        }
    }
}
