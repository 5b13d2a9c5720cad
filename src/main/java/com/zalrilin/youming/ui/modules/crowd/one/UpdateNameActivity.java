/*
 * Lets the user rename a crowd. The field starts with the name stored in Global. The finish button
 * trims the input, rejects an empty result with a toast, and sends the new name through
 * CrowdProvider.updateCrowd. On success it sets result 1002 and closes, so the caller can tell a
 * rename happened; on failure it stays open and shows the response message.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class UpdateNameActivity extends BaseActivity {

    private CrowdProvider crowdProvider;

    private EditText nameEdit;
    private int crowdId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_setting_name);
        init();
        showKeyBoard();
    }


    /**
     * Reads crowd_id as a decimal string and fills the field before wiring the buttons. The back
     * layout and the back image both close the screen with no result set.
     */
    public void init(){
        crowdId = Integer.parseInt(getIntent().getStringExtra("crowd_id"));
        nameEdit = (EditText)findViewById(R.id.crowd_name_edit);
        nameEdit.setText(Global.getCrowd(crowdId).getName());
        LinearLayout backLayout = (LinearLayout)findViewById(R.id.updatecrowdname_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        ImageView backImage = (ImageView) findViewById(R.id.imageView1);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        Button finish = (Button)findViewById(R.id.update_name_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCrowdName();
            }
        });
    }

    private void updateCrowdName(){

        // Trimming first means input of only spaces, for example three spaces, becomes an empty
        // string. The check below then stops it before any request is made.
        String crowdName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(crowdName)) {
            postMessage(I_MAKE_TOAST_SHORT, "请填写一个群名");
            return;
        }
        crowdProvider = new CrowdProvider(this);
        postMessage(I_SHOW_PROGRESS_DIALOG);
        // Only the name is passed; the description and the fourth argument are null.
        crowdProvider.updateCrowd(crowdId, crowdName, null, null, new ApiCallbackImp(){
            @Override
            public void onRefreshUI(Object data) {
                // The dialog is dismissed before the success check, so it closes whichever way the
                // request ends.
                UpdateNameActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
                if(success()){
                    // The result is set before finishing so that it reaches the caller's
                    // onActivityResult.
                    UpdateNameActivity.this.setResult(1002);
                    finishActivity();
                }else{
                    UpdateNameActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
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
