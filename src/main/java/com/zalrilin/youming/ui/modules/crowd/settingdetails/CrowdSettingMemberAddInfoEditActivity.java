/*
 * Edits the current user's value for one add-info field in a crowd. The crowd id and the field
 * name come from intent extras. The user's in-crowd info is loaded from Global and used to
 * pre-fill the current value. Newlines are removed from the field as the user types. On finish, a
 * non-empty trimmed value is merged with the user's other existing values and sent through
 * CrowdMemberProvider.updateUici. On success, the member add-info and chat screens are asked by
 * broadcast (action 1) to refresh, and this screen closes.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMemberProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;

import java.util.HashMap;
import java.util.Map;

public class CrowdSettingMemberAddInfoEditActivity extends BaseActivity {

	private LinearLayout backLayout;
	private Button uiFinishButton;
	private EditText uiAddInfoValue;
	private TextView uiAddInfoName;

	private Integer crowdId;

	private UserInCrowdInfoModel uici_model;

	private CrowdMemberProvider crowdMemberProvider;

	private String addInfoName; // 附加信息名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_member_addinfo_edit);
		init();
		showKeyBoard();
	}

	@Override
	protected void onResume() {
		// Clears the in-chat flag on Global each time this screen comes to the foreground.
		Global.setInChat(false);
		super.onResume();
	}

	public void init() {

		crowdMemberProvider = new CrowdMemberProvider(this);

		// The id arrives as a string and must be a decimal integer, because Integer.valueOf throws
		// NumberFormatException otherwise.
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		addInfoName = getIntent().getStringExtra("crowd_addinfo_name");

		Integer userId = Global.getUserId();

		// May be null. updateUici() checks for this before reading the existing values.
		uici_model = Global.getUserInCrowdInfo(userId, crowdId);

		backLayout = (LinearLayout) findViewById(R.id.crowd_member_addinfo_edit_back_layout);
		uiAddInfoName = (TextView) findViewById(R.id.crowd_member_addinfo_edit_name);
		uiAddInfoValue = (EditText) findViewById(R.id.crowd_member_addinfo_edit_value);
		uiFinishButton = (Button) findViewById(R.id.crowd_member_addinfo_finish);

		if (!TextUtils.isEmpty(addInfoName)) {
			uiAddInfoName.setText(addInfoName);
		}
		OtherUserModel otheruser_model = Global.getOtherUserModel(Global
				.getUserId());
		// Looks up the current value of this field by name, using the in-crowd model together with
		// the user's own OtherUserModel.
		String value = Global.getUaiValue(uici_model, otheruser_model,
				addInfoName);
		// When a value exists, the cursor is placed after it so typing appends. When there is
		// none, the cursor stays at the start of the empty field.
		if (TextUtils.isEmpty(value)) {
			uiAddInfoValue.setSelection(0);
		} else {
			uiAddInfoValue.setText(value);
			uiAddInfoValue.setSelection(uiAddInfoValue.length());
		}

		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		// 监听输入文字改变
		uiAddInfoValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 去掉输入的换行符
			@Override
			public void afterTextChanged(Editable s) {
				// Walks from the end toward the start, so removing a character never shifts the
				// positions still to be visited.
				for (int i = s.length(); i > 0; i--) {
					if (i <= s.length() && s.subSequence(i - 1, i).toString().equals("\n")) {
						// replace() on the Editable triggers afterTextChanged again. That nested
						// call may remove the remaining newlines and shorten the text, so indexes
						// past the end are skipped.
						s.replace(i - 1, i, "");
					}
				}

			}
		});

		// 点击完成，提交附加信息
		uiFinishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = uiAddInfoValue.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					postMessage(I_MAKE_TOAST_SHORT, "输入内容不能为空！");
				} else {
					updateUici(addInfoName, value);
				}

			}
		});
	}

	/**
	 * 更新群成员附加信息
	 * 
	 * @param name
	 * @param value
	 */
	public void updateUici(String name, String value) {
		// Sends the complete set of values rather than only the edited one. The new value goes in
		// first, and every other existing key is copied unchanged. For example, existing {A:1,
		// B:2} with A edited to 3 produces {A:3, B:2}.
		Map<String, String> uai_name_values = new HashMap<String, String>();
		uai_name_values.put(name, value);
		if (uici_model != null && uici_model.getUai_name_values() != null) {
			for (String key : uici_model.getUai_name_values().keySet()) {
				if (!key.equals(name)) {
					uai_name_values.put(key,
							uici_model.getUai_name_values().get(key));
				}
			}
		}
		// The progress dialog is dismissed in the callback whether or not the call succeeds.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		crowdMemberProvider.updateUici(crowdId, null, uai_name_values,
				new ApiCallbackImp() {
					@Override
					public void onRefreshUI(Object data) {
						postMessage(I_DISMISS_PROGRESS_DIALOG);
						if (success()) {
							// Action 1 tells both listening screens to reload, so they show the
							// new value without being reopened.
							sendBroadcast(
									new LocalReceiverModel(
											"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERADDINFOACTIVITY",
											1, null),
									new LocalReceiverModel(
											"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY",
											1, null));
							finishActivity();
						} else {
							// On failure, the server message is shown and the screen stays open so
							// the user can retry.
							postMessage(I_MAKE_TOAST_SHORT, getMessage());
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
