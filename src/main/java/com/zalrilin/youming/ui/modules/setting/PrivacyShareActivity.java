/*
 * Shows three on/off switches for sharing the phone number, WeChat and QQ, kept in the SettingSub
 * object held by Global. refresh copies the stored flags into the switch images. A tap inverts one
 * flag, swaps that image and stores the object back in Global. It then saves an update flag in the
 * "config" preferences and sends an in-process broadcast, so the new share settings can be fetched
 * or synced.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

/**
 * 设置 : 隐私 : 分享设置
 * 
 */
public class PrivacyShareActivity extends BaseActivity {

    private ImageView sharePhoneImg;
    private ImageView shareWeichatImg;
    private ImageView shareQQImg;
    private LinearLayout backcLayout;
    /**
     * This is the same object that Global returned, loaded in refresh. Changes are made on it and
     * then handed back with Global.setSettingShare.
     */
    private SettingSub settingsub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_share);
        // The order matters: initView fills the image fields that initListener and refresh use.
        // refresh assigns settingsub, which every click handler reads.
        initView();
        initListener();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refresh() {
        settingsub = Global.getSettingShare();
        // When my_share is null, no switch image is set and the layout defaults stay. Each flag
        // maps true to switch_on and false to switch_off.
        if (settingsub.getMy_share() != null) {
            if (settingsub.getMy_share().isPhone_shared())
                sharePhoneImg.setImageResource(R.drawable.switch_on);
            else
                sharePhoneImg.setImageResource(R.drawable.switch_off);
            if (settingsub.getMy_share().isWeixin_shared())
                shareWeichatImg.setImageResource(R.drawable.switch_on);
            else
                shareWeichatImg.setImageResource(R.drawable.switch_off);
            if (settingsub.getMy_share().isQq_shared())
                shareQQImg.setImageResource(R.drawable.switch_on);
            else
                shareQQImg.setImageResource(R.drawable.switch_off);
        }

    }

    private void initView() {
        sharePhoneImg = (ImageView) this.findViewById(R.id.img_setting_share_phone);
        shareWeichatImg = (ImageView) this.findViewById(R.id.img_setting_share_weichat);
        shareQQImg = (ImageView) this.findViewById(R.id.img_setting_share_qq);
        backcLayout = (LinearLayout) this.findViewById(R.id.setting_back_layout);
        backcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void initListener() {
        // Each switch toggles first and then broadcasts, so Global already holds the new value
        // when the broadcast goes out. Note the codes: the WeChat image passes 3 and the QQ image
        // passes 2.
        sharePhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUserShare(1);
                markFlagAndSendBroadcast();
            }
        });

        shareWeichatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUserShare(3);
                markFlagAndSendBroadcast();

            }
        });
        shareQQImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUserShare(2);
                markFlagAndSendBroadcast();

            }
        });
    }

    /**
     * 当关闭 或开启 状态 发生改变的时候,send这个广播 去取数据
     */
    protected void markFlagAndSendBroadcast() {

        // The flag is written with commit(), so it is stored synchronously before the broadcast
        // below is sent.
        SharedPreferences shared = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("isUpdateSettingShare", true);
        editor.commit();
        // The action string must match the receiver's filter exactly. LocalBroadcastManager on the
        // application instance delivers it only inside this app's process.
        Intent intentCheckShare = new Intent(
                "com.zalrilin.youming.S_ACTION_CHECKSETTINGSHARE");
        LocalBroadcastManager.getInstance(BaseApplication.getInstance())
                .sendBroadcast(intentCheckShare);
    }

    /**
     * 切换分享开关: 1 手机, 2 QQ, 3 微信
     *
     * @param type
     */
    private void clickUserShare(int type) {
        switch (type) {
            // For example, if phone sharing is off, a tap sets it to true and shows switch_on. A
            // second tap sets it to false and shows switch_off.
            case 1:
                if (!settingsub.getMy_share().isPhone_shared()) {
                    settingsub.getMy_share().setPhone_shared(true);
                    sharePhoneImg.setImageResource(R.drawable.switch_on);
                } else {
                    settingsub.getMy_share().setPhone_shared(false);
                    sharePhoneImg.setImageResource(R.drawable.switch_off);

                }
                break;
            case 2:
                if (!settingsub.getMy_share().isQq_shared()) {
                    settingsub.getMy_share().setQq_shared(true);
                    shareQQImg.setImageResource(R.drawable.switch_on);
                } else {
                    settingsub.getMy_share().setQq_shared(false);
                    shareQQImg.setImageResource(R.drawable.switch_off);
                }
                break;
            case 3:
                if (!settingsub.getMy_share().isWeixin_shared()) {
                    settingsub.getMy_share().setWeixin_shared(true);
                    shareWeichatImg.setImageResource(R.drawable.switch_on);
                } else {
                    settingsub.getMy_share().setWeixin_shared(false);
                    shareWeichatImg.setImageResource(R.drawable.switch_off);

                }
                break;

            // Any other code changes nothing, but the unchanged object is still written back to
            // Global below.
            default:

                break;
        }
        // This runs for every type, so Global always receives the object after the toggle.
        Global.setSettingShare(settingsub);
    }

}
