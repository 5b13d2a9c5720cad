/*
 * Confirmation screen opened by ScanActivity when a scan asks for remote login: confirm closes it
 * and sends the remote-login request through ScanProvider, ignoring the result, while cancel and
 * back only close it.
 */
package com.zalrilin.youming.ui.modules.home;

import android.os.Bundle;
import android.view.View;

import com.zalrilin.youming.R;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.qrcode.ScanProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 扫码远程登录
 */
public class RemoteLoginActivity extends BaseActivity {

    private ScanProvider scanProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_remote_login_layout);
        scanProvider = new ScanProvider(this);
    }

    /**
     * The (View) parameter is the form Android requires for handlers named in a layout's onClick
     * attribute.
     */
    public void confirm(View v) {//确认按钮
        finishActivity();
        scanProvider.scanRemoteLoginQrcode(new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object data) {
            }
        });
    }

    public void cancel(View v) {//取消按钮
        finishActivity();
    }

    public void back(View v) {//返回按钮
        finishActivity();
    }


}
