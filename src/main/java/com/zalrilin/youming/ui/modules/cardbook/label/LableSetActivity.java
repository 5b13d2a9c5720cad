/*
 * Settings screen for one label, given its name and id as string extras: it shows the name and
 * offers rename, share and delete. Rename opens UpdateGroupActivity as request 2010. When that
 * returns 1002, the new name is read back from Global and 1002 is passed on to this screen's
 * caller. Delete asks for confirmation first, then calls the server and returns 1007 on success.
 */
package com.zalrilin.youming.ui.modules.cardbook.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;

public class LableSetActivity extends BaseActivity {
	private LinearLayout uiBack;
	private LinearLayout uiSet;
	private LinearLayout uiShare;
	private TextView uiName;
	private Button uiDeleteButton;
	private String groupName;
	
	private Integer groupId;
	private ChoiceDialog mChoiceDialog;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		intentData();
		initView();
		mChoiceDialog = new ChoiceDialog(this);
	}
	
	
	private void intentData(){
		groupName = getIntent().getStringExtra("group_name");
		// An empty or missing id leaves groupId null instead of failing here.
		String Id = getIntent().getStringExtra("group_id");
		if(!TextUtils.isEmpty(Id)){
			groupId = Integer.valueOf(Id);
		}
	}

	private void initView() {
		setContentView(R.layout.cardbook_setlabel);
		uiSet = (LinearLayout)findViewById(R.id.set);
		uiShare = (LinearLayout)findViewById(R.id.share);
		uiName = (TextView)findViewById(R.id.name);
		uiDeleteButton = (Button)findViewById(R.id.delete);
		uiBack = (LinearLayout)findViewById(R.id.back_layout);
		uiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
				
			}
		});
		uiSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,UpdateGroupActivity.class);
				intent.putExtra("group_name", uiName.getText().toString());
				// Passed as the Integer itself, while the share screen below receives the id as a
				// string.
				intent.putExtra("group_id", groupId);
				startActivityForResult(intent, 2010);
			}
		});
		uiShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ShareCardbookActivity.class);
				// intValue() needs groupId to be set, so this path depends on the id extra having
				// been present.
				intent.putExtra("group_id", String.valueOf(groupId.intValue()));
				intent.putExtra("group_name", uiName.getText().toString());
				startActivity(intent);
			}
		});
		uiDeleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
				
			}
		});
		uiName.setText(groupName);
	}
	//1002 修改分组名成功
	//1007 删除分组成功
	
	
	private void showDialog(){
		
		// The confirm button dismisses the dialog before starting the delete; the cancel button
		// only dismisses it.
		mChoiceDialog.show( "温馨提示" , "确定要删除此标签吗？", "确定", "取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mChoiceDialog.dismiss();
				deleteLabel();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
				
			}
		});
		
	}
	private void deleteLabel(){
		postMessage(I_SHOW_PROGRESS_DIALOG);
		// A new GroupProvider is made for each delete, since this screen keeps none as a field.
		new GroupProvider(mContext).deleteGroup(groupId, new ApiCallbackImp() {
			
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				// Success also broadcasts status 1 to the home label action so the label list
				// there can reload; failure keeps the screen open and shows the server message.
				if(success()){
					setResult(1007);
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE",1,null));
					finishActivity();
				}else{
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The rename screen returns no data intent, so the name is read from Global's group for
		// this id, which is expected to hold the new name by then.
		if(2010 == requestCode && resultCode == 1002){
			setResult(1002);
			uiName.setText(Global.getGroup(groupId).getName());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}
}
