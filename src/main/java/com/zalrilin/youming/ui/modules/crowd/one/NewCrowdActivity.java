/*
 * Lets the user name and create a new crowd. The finish button trims the name, rejects an empty
 * one with a toast, and calls CrowdBasicProvider.createCrowd behind a progress dialog. On success
 * it opens CrowdMembersActivity for the new crowd's id, broadcasts action 1 so the crowd list
 * refreshes, and closes; on failure it shows the server's message.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdBasicProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicResp;

public class NewCrowdActivity extends BaseActivity {
	/** Layout */
	private LinearLayout backLayout;
	private EditText uiCrowdNameEdit;
	private Button uiFinishButton;

	private CrowdBasicProvider crowdProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_createcrowd);
		init();
		// The keyboard is shown as soon as the screen opens, so the name can be typed at once.
		showKeyBoard();
	}

	@Override
	protected void onResume() {
		// Clears the in-chat flag before super.onResume, as the members screen does.
		Global.setInChat(false);
		super.onResume();
		
	}

	public void init() {
		crowdProvider = new CrowdBasicProvider(this);
		
		uiFinishButton = (Button) findViewById(R.id.new_crowd_finish_button);
		uiFinishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createCrowd();
			}
		});

		backLayout = (LinearLayout) findViewById(R.id.createcrowd_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishActivity();
			}
		});

		uiCrowdNameEdit = (EditText) findViewById(R.id.create_crowd_name_edit);
		uiCrowdNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// IME actions that arrive with a null KeyEvent return false and get the default
			// handling.
			@Override
			public boolean onEditorAction(TextView textView, int arg1, KeyEvent keyEvent) {
				// 消费回车键，避免在群名中换行
				return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}

	public void createCrowd() {
		// Trimming makes a whitespace-only name such as "   " become empty, so it is rejected like
		// a blank field.
		final String crowdName = uiCrowdNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(crowdName)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写一个群名");
		} else {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			// Only the name is given; both other arguments are null.
			crowdProvider.createCrowd(crowdName, null, null, new ApiCallbackImp() {
				@Override
				public void onRefreshUI(Object data) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					if (success()) {
						CrowdBasicResp respDTO = (CrowdBasicResp) data;
						Intent intent = new Intent(NewCrowdActivity.this, CrowdMembersActivity.class);
						intent.putExtra("crowd_name", crowdName);
						// The id is sent as a string because CrowdMembersActivity parses it with
						// Integer.valueOf.
						intent.putExtra("crowd_id", String.valueOf(respDTO.getCrowd().getId()));
						startActivity(intent);
						// The refresh broadcast is sent before this screen finishes.
						sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1, null));
						finishActivity();
					} else {
						postMessage(I_MAKE_TOAST_SHORT, getMessage());
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
