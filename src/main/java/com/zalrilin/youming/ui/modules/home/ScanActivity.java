/*
 * Runs the camera QR scanner and turns each decoded text into navigation. QRCodeCapture is built
 * with this activity as its IQRCode listener; its view is added to the layout, and its onCreate
 * and onDestory follow this activity's lifecycle. Text passed to callback is sent to the server
 * through ScanProvider, together with the sharing settings read once in init. The response's
 * indicator picks the friend detail, group card or remote-login screen. When the request fails or
 * group data is missing, the preview restarts after one second.
 */
package com.zalrilin.youming.ui.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.zxing.qr.IQRCode;
import com.zalrilin.youming.otherparty.zxing.qr.QRCodeCapture;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.qrcode.ScanProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdCardActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.qrcode.scan.ScanResp;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

/**
 * 扫码
 */
public class ScanActivity extends BaseActivity implements IQRCode {
    /**
     * Scanner wrapper; also used later to restart the preview after an unusable result.
     */
    private QRCodeCapture view;
    private ScanProvider scanProvider;

    private LinearLayout backLayout;

    private LinearLayout uiMycodeLayout;
    /**
     * Sharing settings captured once in init and sent with every scan request.
     */
    private ShareSubDJO my_share;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_scan);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        view = new QRCodeCapture(this, this, new Handler());
        View v = view.contentView();
        layout.addView(v);
        // init runs before the scanner's own onCreate, so scanProvider and my_share are already
        // set when the scanner starts.
        init();
        view.onCreate();
    }

    public void init() {
        scanProvider = new ScanProvider(this);

        backLayout = (LinearLayout) findViewById(R.id.scan_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        uiMycodeLayout = (LinearLayout) findViewById(R.id.scan_mycard_code_linearlayout);
        uiMycodeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCloseQrcode();
            }
        });
        my_share = getMyShare().getMy_share();
    }

    /**
     * Opens the user's own QR screen with qrcode_from 1, which makes a touch close it; the scanner
     * stays open underneath.
     */
    private void getCloseQrcode() {

        Intent intent = new Intent(this, QrcodeActivity.class);
        intent.putExtra("qrcode_from", 1);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view.onDestory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes only when the app is no longer in the foreground; being covered by another
        // screen of the app, such as the QR screen, keeps the scanner alive.
        if (!BaseHelper.isApplicationFront())
            finish();
    }

    private SettingSub getMyShare() {
        return Global.getSettingShare();
    }


    @Override
    public void callback(String text) {
        postMessage(I_SHOW_PROGRESS_DIALOG);
        scanProvider.scanQrcode(my_share,
                text, new ApiCallbackImp() {

                    @Override
                    public void onRefreshUI(Object data) {
                        postMessage(I_DISMISS_PROGRESS_DIALOG);
                        if (success()) {
                            ScanResp respDTO = (ScanResp) data;
                            //扫描结果
                            if (respDTO.getIndicator() == 1) {
                                Intent intent = new Intent(ScanActivity.this, DetailActivity.class);
                                intent.putExtra("flag", 0);
                                //对方的用户id
                                intent.putExtra("otheruser_id", String.valueOf(respDTO.getUser().getPublicinfo().getUser_id()));
                                //进入好友详情
                                intent.putExtra("type", 4);
                                intent.putExtra("content", String.valueOf(JacksonFactory.getInstance().toJson(respDTO.getUser())));
                                startActivity(intent);
                                finishActivity();
                            } else if (respDTO.getIndicator() == 3) {//加入组群（群聊）
                                // The group card opens only when the response carries a crowd with
                                // an id; otherwise the camera preview restarts after 1000 ms so
                                // scanning can go on.
                                if (respDTO != null && respDTO.getCrowd() != null
                                        && respDTO.getCrowd().getId() != null) {
                                    Intent intent = new Intent(ScanActivity.this, CrowdCardActivity.class);
                                    intent.putExtra("crowd_id", String.valueOf(respDTO.getCrowd().getId()));
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                    finishActivity();
                                } else {
                                    mHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            view.restartPreview();
                                        }
                                    }, 1000);
                                }
                            } else if (respDTO.getIndicator() == 110) {//远程登录
                                // Indicator 110 hands off to the remote-login confirmation. Any
                                // other indicator leaves the screen as it is, with no preview
                                // restart.
                                Intent intent = new Intent(ScanActivity.this,
                                        RemoteLoginActivity.class);
                                startActivity(intent);
                                finishActivity();
                            }
                        } else {//失败
                            // A failed request restarts the preview after 1000 ms so the user can
                            // scan again.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    view.restartPreview();
                                }
                            }, 1000);

                        }

                    }

                });
    }
}
