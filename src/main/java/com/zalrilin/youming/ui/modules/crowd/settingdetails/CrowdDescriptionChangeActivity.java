/*
 * Edits one crowd's description. The current text comes in through the intent, and the finish
 * button sends the trimmed text to CrowdSettingProvider.updateCrowd with every other field left
 * null. On success the new text is returned to the caller under result code 1025, the crowd screen
 * is sent a local broadcast, and the screen closes. On failure it stays open and shows the server
 * message.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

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
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingResp;

/**
 * 群设置中的 修改群描述页面
 */
public class CrowdDescriptionChangeActivity extends BaseActivity {

    private Integer crowdId;
    private String crowdDescription;
    private LinearLayout backLayout;
    private EditText uiCrowdAlterDescriptionEdit;
    private Button uiFinishButton;
    private CrowdSettingProvider crowdSettingProvider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_setting_alter_description);
        init();
        // The keyboard is opened only after init has filled the edit box and moved the cursor.
        showKeyBoard();
    }

    @Override
    protected void onResume() {
        Global.setInChat(false);
        super.onResume();
    }

    /* 群描述修改 */
    public void init() {
        crowdSettingProvider = new CrowdSettingProvider(this);
        crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
        // The crowd_description extra must be present: its length sets the cursor below, so a
        // missing value throws there.
        crowdDescription = getIntent().getStringExtra("crowd_description");
        uiFinishButton = (Button) findViewById(R.id.crowd_alterdescription_finish_button);
        backLayout = (LinearLayout) findViewById(R.id.createcrowd_back_layout);
        uiCrowdAlterDescriptionEdit = (EditText) findViewById(R.id.crowd_alter_description_edit);
        uiCrowdAlterDescriptionEdit.setText(crowdDescription);
        // Puts the cursor after the existing text; a 12-character description leaves the cursor at
        // index 12.
        uiCrowdAlterDescriptionEdit.setSelection(crowdDescription.length());
        uiCrowdAlterDescriptionEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports editor actions that carry an Enter key event as handled, so the default
                // action is skipped for them. Actions without a key event return false and get
                // default handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        uiFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCrowd();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    public void updateCrowd() {
        // The trimmed text is both validated and sent, so a description of only spaces counts as
        // empty.
        final String crowdDescription = uiCrowdAlterDescriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(crowdDescription)) {
            postMessage(I_MAKE_TOAST_SHORT, "请填写群描述");
        } else {
            postMessage(I_SHOW_PROGRESS_DIALOG);
            // Only the description argument is set; the crowd id identifies the crowd and the
            // remaining arguments are null.
            crowdSettingProvider.updateCrowd(crowdId, null, crowdDescription, null, null, null, null, null, null, null, null, new ApiCallbackImp() {
                @Override
                public void onRefreshUI(Object data) {
                    CrowdDescriptionChangeActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
                    if (success()) {
                        CrowdSettingResp response = (CrowdSettingResp) data;
                        Intent i = new Intent();
                        // The caller gets back the trimmed text this screen sent, not anything
                        // read from the response.
                        i.putExtra("crowd_description", crowdDescription);
                        CrowdDescriptionChangeActivity.this.setResult(1025, i);

                        // Code 1 on the crowd action is broadcast before this screen finishes, so
                        // listening screens get it while this one is still open.
                        LocalReceiverModel updateCrowdNotifier = new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1, null);
                        CrowdDescriptionChangeActivity.this.sendBroadcast(updateCrowdNotifier);

                        CrowdDescriptionChangeActivity.this.finishActivity();
                    } else {
                        CrowdDescriptionChangeActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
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
