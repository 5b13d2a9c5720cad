/*
 * Lets the user edit a crowd's description. The field is filled with the current text from Global,
 * and the finish button sends it, together with the crowd's stored name, through
 * CrowdProvider.updateCrowd. The screen closes only when the call succeeds; on failure it stays
 * open and shows a toast.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class UpdateDiscriptionActivity extends BaseActivity {

    private CrowdProvider crowdProvider;

    private int crowdId;

    private Button finish;
    private EditText descriptionEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_setting_description);
        init();
        // Runs after init, so the keyboard opens on a field that already holds the current
        // description.
        showKeyBoard();
    }


    private void init(){
        // crowd_id arrives as a decimal string; the crowd must be in Global, since its description
        // is read without a check.
        crowdId = Integer.parseInt(getIntent().getStringExtra("crowd_id"));
        descriptionEdit = (EditText)findViewById(R.id.description_edit);
        descriptionEdit.setText(Global.getCrowd(crowdId).getDescription());
        finish = (Button)findViewById(R.id.update_duty_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCrwodDescription();
            }
        });
        LinearLayout backLayout = (LinearLayout)findViewById(R.id.updatecrowddescription_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void updateCrwodDescription(){
        // The text is sent as typed, without trimming, and an empty description is not rejected.
        String description = descriptionEdit.getText().toString();
        crowdProvider = new CrowdProvider(this);
        postMessage(I_SHOW_PROGRESS_DIALOG);
        // The name is read again from Global so that only the description changes; the fourth
        // argument stays null, and a new provider is made on each click.
        crowdProvider.updateCrowd(crowdId, Global.getCrowd(crowdId).getName(), description, null, new ApiCallbackImp(){
            @Override
            public void onRefreshUI(Object data) {
                UpdateDiscriptionActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
                if(success()){
                    // No result is set, so the caller gets the default canceled result.
                    finishActivity();
                }else{
                    UpdateDiscriptionActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        ActivityManager.getInstance().setFlag(-1);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
