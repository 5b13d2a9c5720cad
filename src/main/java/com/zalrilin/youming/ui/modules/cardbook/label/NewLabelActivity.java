/*
 * Creates a new label from a typed name. A blank name only shows a toast. Otherwise the name is
 * sent to the server, and on success the new group's member screen opens, the home screen is told
 * to reload its labels, and this screen finishes, so going back skips it.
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
import com.zalrilin.youmingserver.dto.friend.group.GroupResp;

public class NewLabelActivity extends BaseActivity {
	private GroupProvider groupProvider;
	private Intent intent;
	private EditText groupNameEdit;
	private Button finish;
	private String groupName;
	private LinearLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardbook_createlabel);
		init();
        // Shows the keyboard at once, so the user can type the name straight away.
        showKeyBoard();
    }

	public void init() {
		backLayout = (LinearLayout) findViewById(R.id.newlabel_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		groupProvider = new GroupProvider(this);
		finish = (Button) findViewById(R.id.new_group_person_button);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createGroup();
			}
		});
		groupNameEdit = (EditText) findViewById(R.id.new_group_name_edit);
	}

	public void createGroup() {
		// The name is trimmed, so input of only spaces counts as empty and sends no request.
		groupName = groupNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写一个标签名");
		} else {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			groupProvider.createGroup(groupName, new ApiCallbackImp() {
				@Override
				public void onRefreshUI(Object respDTO) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					if (success()) {
						// A successful response is cast to GroupResp to read the new group's id.
						GroupResp resp = (GroupResp) respDTO;
						intent = new Intent(NewLabelActivity.this, LabelMemberActivity.class);
						intent.putExtra("group_name", groupName);
						// Passed as a string, because LabelMemberActivity parses group_id with
						// Integer.parseInt.
						intent.putExtra("group_id", String.valueOf(resp.getGroup().getId()));
						// The member screen is started before this one finishes, so it replaces
						// this screen on the back stack.
						startActivity(intent);
						sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE"
                                , 1, null));
                        finishActivity();
                    } else {
                        // On failure the screen stays open with the typed name, and the server's
                        // message is shown.
                        postMessage(I_MAKE_TOAST_SHORT, getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Clears the in-chat flag before the base class resumes.
        Global.setInChat(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
