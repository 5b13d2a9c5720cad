/*
 * Sends an export of one label's cards to an email address. The email field is filled first from
 * the saved export email, and if that is empty from the current user's public email. Sending needs
 * a non-blank address: the address is saved for next time, then exportExcelToEmail is called with
 * the group id. On success a toast shows and the screen finishes, while a failure only shows a
 * toast.
 */
package com.zalrilin.youming.ui.modules.cardbook.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.UserBasicProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class ShareCardbookActivity extends BaseActivity {
	private EditText uiEditEmail;
	private TextView uiTextView;
	private Button uiButton;
	private LinearLayout uiBack;

	private String lableName;
	private String groupId;
	private UserBasicProvider provider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because initView shows lableName.
		initData();
		initView();
        showKeyBoard();
    }

	private void initView() {
		setContentView(R.layout.cardbook_lable_share);
		uiBack = (LinearLayout) findViewById(R.id.back_layout);
		uiEditEmail = (EditText) findViewById(R.id.edit_email);
		uiTextView = (TextView) findViewById(R.id.share_name);
		uiButton = (Button) findViewById(R.id.cardbook_share);

		uiTextView.setText(lableName);
		// The saved export email takes priority over the account email, which is only a fallback.
		String exportEmail = Global.getExportEmail();
		if (TextUtils.isEmpty(exportEmail)) {
			MyUserModel userModel = Global.getCurrentMyUser();
			if (userModel != null && userModel.getPublicinfo() != null) {
				exportEmail = userModel.getPublicinfo().getEmail();
			}
		}
		if (!TextUtils.isEmpty(exportEmail)) {
			uiEditEmail.setText(exportEmail);
		}

		uiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address is trimmed, so input of only spaces is rejected with a toast and
				// sends no request.
				final String email = uiEditEmail.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					postMessage(I_MAKE_TOAST_SHORT, "邮箱地址不能为空！");
				} else {
					// Saved before the request, so it pre-fills the next share even if this one
					// fails.
					Global.saveExportEmail(email);
					export(email);
				}
			}
		});
		uiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			lableName = intent.getStringExtra("group_name");
			groupId = intent.getStringExtra("group_id");
		}
		provider = new UserBasicProvider(mContext);
	}

	private void export(String email) {
		postMessage(I_SHOW_PROGRESS_DIALOG);
		// group_id must be a decimal string, or Integer.valueOf throws before any request is sent.
		provider.exportExcelToEmail(2, Integer.valueOf(groupId), email, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				if (success()) {
					postMessage(I_MAKE_TOAST_SHORT, "分享成功");
					finishActivity();
				} else {
					postMessage(I_MAKE_TOAST_SHORT, "分享失败");
				}
			}
		});
	}
}
