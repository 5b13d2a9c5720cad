/*
 * Shows the current user's QR code card, with avatar, name, department and title, and company read
 * from the global current user, plus a QR image encoded from the user's c_qrcode text. initView
 * fills the profile views and wires the scan entry, then initData draws the code; initData needs
 * the image view that initView has already looked up. The qrcode_from extra, read in initView,
 * decides in onTouchEvent whether lifting a finger closes the screen. Every finish plays the
 * right_scale_out exit animation, and onDestroy releases both image views.
 */
package com.zalrilin.youming.ui.modules.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.zxing.qr.QRCodeCreate;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.BitmapUtil;

/**
 * 我的二维码画面
 */
public class QrcodeActivity extends BaseActivity {
    /**
     * 二维码内容图
     */
    private ImageView uiCQrcodeImg;

    /**
     * Generated QR bitmap, kept here so onDestroy can drop the reference.
     */
    private Bitmap bitmap;

    private TextView nameText;

    private TextView departmentText;

    private TextView companyText;

    private ImageView userImage;

    /**
     * 源头参数
     */
    private int intent_type;

    private LinearLayout scanLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_qrcode);
        initView();
        initData();
    }

    /**
     * 初始化
     */
    public void initView() {
        /**
         * 获取来源(1、2 时触摸关闭,默认0)
         */
        intent_type = getIntent().getIntExtra("qrcode_from", 0);
        // Must be looked up here, before initData runs, because initData puts the QR bitmap on
        // this view.
        uiCQrcodeImg = (ImageView) findViewById(R.id.Imageview_big);

        nameText = (TextView) findViewById(R.id.code_name_text);
        departmentText = (TextView) findViewById(R.id.code_department_text);
        companyText = (TextView) findViewById(R.id.code_company_text);
        userImage = (ImageView) findViewById(R.id.qrcode_youme_image);
        //头像
        loadImage(Global.getCurrentMyUser().getPublicinfo().getImage().getThumbnail(), userImage);
        //名字
        if (Global.getCurrentMyUser().getPublicinfo().getName() != null) {
            nameText.setText(Global.getCurrentMyUser().getPublicinfo().getName());
        }
        //部门
        if (Global.getCurrentMyUser().getPublicinfo().getTitle() != null && Global.getCurrentMyUser().getPublicinfo().getDepartment() != null) {
            // With both values present the text is department, two spaces, then title, e.g. "Sales
            // Manager". If either is null only the title is used, so a department without a title
            // is not shown.
            departmentText.setText(Global.getCurrentMyUser().getPublicinfo().getDepartment() + "  " + Global.getCurrentMyUser().getPublicinfo().getTitle());
        } else {
            departmentText.setText(Global.getCurrentMyUser().getPublicinfo().getTitle());
        }
        //公司
        if (Global.getCurrentMyUser().getPublicinfo().getCompany() != null) {
            companyText.setText(Global.getCurrentMyUser().getPublicinfo().getCompany());
        }
        //扫一扫的链接
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        scanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the scanner replaces this screen: the scanner is started first, then
                // this activity finishes.
                Intent intent = new Intent(mContext, ScanActivity.class);
                startActivity(intent);
                finishActivity();
            }
        });
    }

    /**
     * Returns without drawing when the user, its public info or its c_qrcode text is null;
     * otherwise encodes the text at the size given by height and shows it. Any exception is
     * printed and swallowed, leaving the image view as it was.
     */
    private void initData() {
        try {
            if (Global.getCurrentMyUser() == null ||
                    Global.getCurrentMyUser().getPublicinfo() == null ||
                    Global.getCurrentMyUser().getPublicinfo().getC_qrcode()==null) {
                return;
            }
            bitmap = QRCodeCreate.Create2DCode(Global.getCurrentMyUser().getPublicinfo().getC_qrcode(), height);
            uiCQrcodeImg.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen on ACTION_UP only when qrcode_from was 1 or 2; with the default 0, touches
     * do nothing here. Returns false, so the event is reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (1 == intent_type) {
                    finishActivity();
                } else if (2 == intent_type) {
                    finishActivity();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() goes through the override below, so leaving by back also uses the exit
        // animation.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the QR bitmap; BitmapUtil then clears both image
        // views.
        bitmap = null;
        BitmapUtil.releaseImageViewResouce(uiCQrcodeImg);
        BitmapUtil.releaseImageViewResouce(userImage);
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means none for the screen revealed underneath; this one leaves
        // with right_scale_out.
        overridePendingTransition(0, R.anim.right_scale_out);
    }

}
