/*
 * Emails the crowd's member list as an export: it reads the crowd id from the intent, shows the
 * crowd name, fills in a default address and, on Share, calls
 * UserBasicProvider.exportExcelToEmail. The default address is the last saved export email, or
 * else the current user's public email. The entered address is stored before the request is sent,
 * so it is kept even if the export fails.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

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
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.UserBasicProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 分享群成员通讯录到邮箱
 * 
 */
public class CrowdAddressListActivity extends BaseActivity {

	private EditText uiEditEmail;
	private TextView uiTextView;
	private Button uiButton;
	private LinearLayout uiBack;
	private UserBasicProvider provider;
	private String crowdName;
	private Integer crowdId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initData();
		initView();
		showKeyBoard();
	}

	private void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			this.crowdId = Integer.valueOf(mIntent.getStringExtra("crowd_id"));
			// The crowd name comes from the cached crowd that Global holds for this id.
			CrowdModel model = Global.getCrowd(crowdId);
			this.crowdName = model.getName();
		}
		provider = new UserBasicProvider(mContext);
	}

	private void initView() {
		// The layout is set here rather than in onCreate, so initView must run before any view
		// lookup.
		setContentView(R.layout.crowd_setting_details_address_list);
		uiBack = (LinearLayout) findViewById(R.id.back_layout_crowd);
		uiEditEmail = (EditText) findViewById(R.id.edit_email_crowd);
		uiTextView = (TextView) findViewById(R.id.share_name_crowd);
		uiButton = (Button) findViewById(R.id.crowd_addresslist_share);
		uiTextView.setText(crowdName);
		
		String send_to = Global.getExportEmail();
		// The saved export address wins; the profile email is used only when none is saved and a
		// public profile is present.
		if(TextUtils.isEmpty(send_to)){
			MyUserModel userModel = Global.getCurrentMyUser();
			if(userModel != null && userModel.getPublicinfo() != null){
				send_to = userModel.getPublicinfo().getEmail();
			}
		}
		if(!TextUtils.isEmpty(send_to)){
			uiEditEmail.setText(send_to);
		}
		
		uiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = uiEditEmail.getText().toString().trim();
				// An empty or all-blank address shows a toast and sends no request.
				if(TextUtils.isEmpty(email)){
					postMessage(I_MAKE_TOAST_SHORT,"邮箱地址不能为空！");
				}else{
					// Saved before exporting, so the next visit shows this address even if the
					// export fails.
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

	private void export(String email) {
		postMessage(I_SHOW_PROGRESS_DIALOG);
		provider.exportExcelToEmail(3,
				crowdId.intValue(), email, new ApiCallbackImp() {
					@Override
					public void onRefreshUI(Object data) {
						// On success a toast is shown and the screen closes; on failure it stays
						// open so the user can try again.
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
