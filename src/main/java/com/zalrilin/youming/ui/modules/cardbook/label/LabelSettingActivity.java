/*
 * A settings screen for one label that shows its name and offers rename, share by email and
 * delete. intentData must run before initView, because initView puts the looked-up groupName into
 * the name view. Rename starts UpdateLabelActivity for a result; a 1002 result is passed on to
 * this screen's caller, and the name is re-read from Global. Delete asks for confirmation and then
 * calls the server. On success it sets result 1007, which LabelMemberActivity treats as a signal
 * to close, tells the home screen to reload, and finishes.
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
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;

public class LabelSettingActivity extends BaseActivity {
	private LinearLayout uiSet;// 设置标签
	private LinearLayout uiShare;// 分享标签
	private TextView uiName;// 标签名
	private Button uiDeleteButton;
	private LinearLayout uiBack;

	private Integer groupId;// 标签id
	private String groupName;
	private ChoiceDialog mChoiceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the group id and name before the views are built, since initView shows groupName.
		intentData();
		initView();

		// The dialog is needed only after the delete button is tapped, which cannot happen before
		// onCreate returns.
		mChoiceDialog = new ChoiceDialog(LabelSettingActivity.this);
	}

	private void intentData() {
		// When the extra is empty, groupId stays null and groupName stays null, so the name view
		// is left blank.
		String Id = getIntent().getStringExtra("group_id");
		if (!TextUtils.isEmpty(Id)) {
			groupId = Integer.valueOf(Id);
			GroupModel groupmodel = Global.getGroup(groupId);
			if (groupmodel != null) {
				groupName = groupmodel.getName();
			}
		}
	}

	private void initView() {

		setContentView(R.layout.cardbook_setlabel);
		uiSet = (LinearLayout) findViewById(R.id.set);
		uiShare = (LinearLayout) findViewById(R.id.share);
		uiName = (TextView) findViewById(R.id.name);
		uiDeleteButton = (Button) findViewById(R.id.delete);
		uiBack = (LinearLayout) findViewById(R.id.back_layout);

		uiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		uiSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UpdateLabelActivity.class);
				intent.putExtra("group_name", uiName.getText().toString());
				// Unlike the other screens, this passes the id as an Integer extra, not a string.
				intent.putExtra("group_id", groupId);
				LabelSettingActivity.this.startActivityForResult(intent, 2010);
			}
		});
		uiShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShareCardbookActivity.class);
				// Calls intValue on groupId, so this tap needs a non-null groupId from the intent.
				intent.putExtra("group_id", String.valueOf(groupId.intValue()));
				intent.putExtra("group_name", uiName.getText().toString());
				LabelSettingActivity.this.startActivity(intent);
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

	private void showDialog() {

		mChoiceDialog.show("温馨提示", "确定要删除此标签吗？", "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
				// The dialog is dismissed before the request, so the progress dialog shown in
				// deleteLabel is not hidden behind it.
				deleteLabel();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}
		});
	}
    private void deleteLabel() {
        postMessage(I_SHOW_PROGRESS_DIALOG);
        new GroupProvider(mContext).deleteGroup(groupId, new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object datas) {
                postMessage(I_DISMISS_PROGRESS_DIALOG);
                if (success()) {
                    // The result is set before finishing, so LabelMemberActivity receives 1007 and
                    // closes as well.
                    setResult(1007);
                    sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE"
                            , 1, null));
					LabelSettingActivity.this.finishActivity();
				} else {
					// On failure the screen stays open and shows the server's message, so the user
					// can try again.
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1002 from the rename screen is passed on, and the new name is read back from the
		// cached group.
		if (2010 == requestCode && resultCode == 1002) {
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
		// Clears the in-chat flag before the base class resumes.
		Global.setInChat(false);
		super.onResume();
	}
}
