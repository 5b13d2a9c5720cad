/*
 * Parses the "data" extra as an OtherUserModel and shows its name, thumbnail and first phone
 * number. The invite button then texts that number, or shows a toast when there is none. mNumber
 * carries the number from showUser to the click handler.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;

/**
 * Card of a user who has not joined yet (act_status 3, e.g. saved from the web card): shows the
 * head, name and number from the "data" extra (user JSON) and invites the user to join by SMS.
 */
public class EditWeChatUserInfoActivity extends BaseActivity {

    private ImageView uiHeadImg;
    private TextView uiNameTv;
    private TextView uiPhoneTv;
    private TextView uiInviteTv;

    /**
     * Null when no user was passed, or when the user has no public info or phone list, or the list
     * is empty. In every one of those cases the invite button shows the toast.
     */
    private String mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_user_edit);
        findView();
        String data = getIntent().getStringExtra("data");
        // 没有传用户时只显示空白页
        if (!TextUtils.isEmpty(data)) {
            // showUser returns at once for a null model or one without public info.
            showUser(JacksonFactory.getInstance().fromJson(data, OtherUserModel.class));
        }
    }

    private void findView() {
        uiHeadImg = (ImageView) findViewById(R.id.wechat_user_edit_details_head);
        uiNameTv = (TextView) findViewById(R.id.wechat_user_edit_name_edittext);
        uiPhoneTv = (TextView) findViewById(R.id.wechat_user_edit_phone_edittext);
        uiInviteTv = (TextView) findViewById(R.id.wechat_user_invite_join_tv);
        findViewById(R.id.wechat_user_edit__back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        uiInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty catches both a null and an empty number.
                if (TextUtils.isEmpty(mNumber)) {
                    postMessage(I_MAKE_TOAST_SHORT, R.string.wechat_user_no_number);
                } else {
                    SystemUtils.sendMessage(mContext, mNumber);
                }
            }
        });
    }

    private void showUser(OtherUserModel model) {
        if (model == null || model.getPublicinfo() == null) {
            return;
        }
        uiNameTv.setText(model.getPublicinfo().getName());
        if (model.getPublicinfo().getImage() != null) {
            // Without an image object the head view keeps its layout default.
            loadImage(model.getPublicinfo().getImage().getThumbnail(), uiHeadImg);
        }
        if (model.getPublicinfo().getPhone_list() != null) {
            // The loop stops after the first entry, so only the first number is used. An empty
            // list leaves mNumber null.
            for (PhoneSubDJO phone : model.getPublicinfo().getPhone_list()) {
                mNumber = phone.getNumber();
                break;
            }
        }
        uiPhoneTv.setText(mNumber);
    }
}
