/*
 * Screen for changing the login password. It shows the logged-in account's phone number and checks
 * the typed passwords locally. Only when every check passes does it send them through
 * PasswordProvider behind a progress dialog. The request callback dismisses the dialog, then
 * either closes the screen on success or toasts the returned message and leaves the fields as
 * typed so the user can retry.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.PasswordProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 修改登录密码
 */
public class UpdatePassActivity extends BaseActivity{
    
    /**
     * Created in onCreate before init attaches the save listener, so it is always set by the time
     * a click can use it.
     */
    private PasswordProvider provider;
    public TextView uiSave,uiAccount;
    public EditText uiOldPass,uiNewPass;
    private LinearLayout  backLayout; 
    /**
     * Refilled from the fields on every save click, so a request always carries what was on screen
     * at that moment.
     */
    public String newPassword,oldPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_update_pass);
        provider = new PasswordProvider(this);
        init();
        showKeyBoard();
    }
    
    @Override
    protected void onResume() {
        // Clears the global in-chat flag each time this screen comes to the foreground.
        Global.setInChat(false);
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private void init() {
        backLayout = (LinearLayout) findViewById(R.id.updatepass_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        uiAccount = (TextView) findViewById(R.id.account_no_text);
        // Requires a logged-in account, because its phone number is read directly here.
        uiAccount.setText(Global.getLoggedInAccount().getPhone());
        uiNewPass = (EditText) findViewById(R.id.newpass_text);
        uiOldPass = (EditText) findViewById(R.id.oldpass_text_set);
        uiSave = (TextView) findViewById(R.id.save);
        uiSave.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                oldPassword = uiOldPass.getText().toString();
                newPassword = uiNewPass.getText().toString();
                // The checks run in this order and stop at the first failure, so only one toast
                // appears. Text is taken as typed, without trimming, so spaces count toward the
                // length.
                if(TextUtils.isEmpty(oldPassword)){
                    postMessage(I_MAKE_TOAST_SHORT,"请输入旧密码");
                    return;
                }
                if(TextUtils.isEmpty(newPassword)){
                    postMessage(I_MAKE_TOAST_SHORT,"请填写一个新密码");
                    return;
                }
                // The accepted new-password length is 6 to 15 characters inclusive: "abc12" (5
                // characters) is rejected here, a 15-character entry passes, and a 16-character
                // entry is rejected by the next check.
                if(newPassword.length() < 6){
                    postMessage(I_MAKE_TOAST_SHORT,"密码长度不能少于6位");
                    return;
                }
                if(newPassword.length() > 15){
                    postMessage(I_MAKE_TOAST_SHORT,"密码长度不能多于15位");
                    return;
                }
                // Shown only after all checks pass; the callback below dismisses it before
                // branching on the result.
                postMessage(I_SHOW_PROGRESS_DIALOG);
                //发起修改请求
                provider.updatePassword(oldPassword,newPassword, new ApiCallbackImp() {
                    
                    @Override
                    public void onRefreshUI(Object data) {
                        postMessage(I_DISMISS_PROGRESS_DIALOG);
                        // On success the screen closes with finish(). On failure it stays open
                        // with both fields unchanged.
                        if(success()){
                            postMessage(I_MAKE_TOAST_SHORT,"修改密码成功");
                            finish();
                        }else{
                            postMessage(I_MAKE_TOAST_SHORT, getMessage());
                        }
                    }
                });
            }
        });
        
    }
    
    
}
