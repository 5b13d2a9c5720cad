/*
 * Shows a contact card's phone numbers, grouped into mobile, landline and fax sections. The card
 * arrives as JSON in the "model_include_phone" extra and is parsed into an OtherUserModel.
 * showNumber clears the three sections and fills them from the phone list, using addsubView to
 * inflate one row per number. Mobile and landline rows place a call when tapped. Tapping the back
 * text, or lifting a touch that no child view handled, closes the screen with the change_out exit
 * animation.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;

import java.util.List;

/**
 * telephone
 *
 */
public class CardBookTelephoneActivity extends BaseActivity {

    private TextView uiBackTv;
    private LinearLayout uiNumberLayout;
    private LinearLayout uiMobileLayout;
    private LinearLayout uiTelephoneLayout;
    private LinearLayout uiFaxLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardbook_telephone);
        findView();
        initView();
    }

    private void initView() {
        String modelIncludePhone = getIntent().getStringExtra("model_include_phone");
        // The parsed model goes straight to showNumber, which reads getPublicinfo() from it
        // without a null check.
        OtherUserModel model = JacksonFactory.getInstance().fromJson(modelIncludePhone, OtherUserModel.class);
        showNumber(model);
    }

    private void findView() {
        uiNumberLayout = (LinearLayout) findViewById(R.id.cardbook_number_layout);
        uiMobileLayout = (LinearLayout) findViewById(R.id.cardbook_mobelphone_layout);
        uiTelephoneLayout = (LinearLayout) findViewById(R.id.cardbook_telephone_layout);
        uiFaxLayout = (LinearLayout) findViewById(R.id.cardbook_fax_layout);
        uiBackTv = (TextView) findViewById(R.id.cardbook_phone_cancle);
        uiBackTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(0, R.anim.change_out);
            }
        });
    }

    /**
     * 显示电话号码
     * 
     * @param model
     *            名片详情
     */
    public void showNumber(OtherUserModel model) {
        // The three sections are emptied before the empty check, so an empty or null list still
        // clears any rows shown before and leaves uiNumberLayout's visibility unchanged.
        List<PhoneSubDJO> phone = model.getPublicinfo().getPhone_list();
        if (null != uiMobileLayout) {
            uiMobileLayout.removeAllViews();
        }
        if (null != uiTelephoneLayout) {
            uiTelephoneLayout.removeAllViews();
        }
        if (null != uiFaxLayout) {
            uiFaxLayout.removeAllViews();
        }
        if (null == phone || phone.isEmpty()) {
            return;
        } else {
            // Type 1 is mobile, 2 is landline and 3 is fax. Entries of any other type are skipped,
            // but they still count toward the divider test.
            uiNumberLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < phone.size(); i++) {
                if (phone.get(i).getType() == 1) {
                    uiMobileLayout.setVisibility(View.VISIBLE);
                    // The divider flag compares against the whole list, not the section. For a
                    // list of one mobile then one landline, the mobile row (i=0) gets a divider
                    // even though it is its section's only row, and the landline row (i=1) does
                    // not.
                    addsubView(uiMobileLayout, "手机", model.getPublicinfo().getPhone_list().get(i).getNumber(), i + 1 != phone.size());
                }
                if (phone.get(i).getType() == 3) {
                    uiFaxLayout.setVisibility(View.VISIBLE);
                    addsubView(uiFaxLayout, "传真", model.getPublicinfo().getPhone_list().get(i).getNumber(), i + 1 != phone.size());
                }
                // 座机
                if (phone.get(i).getType() == 2) {
                    uiTelephoneLayout.setVisibility(View.VISIBLE);
                    addsubView(uiTelephoneLayout, "座机", model.getPublicinfo().getPhone_list().get(i).getNumber(), i + 1 != phone.size());
                }
            }
        }
    }

    private void addsubView(LinearLayout layout, String uiNameTv, final String number, boolean isShowLine) {
        // Inflating with a null parent means the row's root layout attributes are not applied, and
        // addView later gives it the parent's default layout params.
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.public_carddetails_add_phone, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.type_text);
        TextView numberView = (TextView) view.findViewById(R.id.content_text);

        ImageView imageview_line = (ImageView) view.findViewById(R.id.img_line);
        // These == tests compare string references. They match because showNumber passes these
        // same literals, and identical literals share one interned instance.
        if (uiNameTv == "手机") {
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.callPhoneImmediately(mContext, number);
                }
            });
        } else if (uiNameTv == "座机") {
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.callPhoneImmediately(mContext, number);
                }
            });
        } else if (uiNameTv == "传真") {
            // Fax rows get no click listener, so their number is shown but cannot be tapped to
            // dial.
            numberView.setVisibility(View.VISIBLE);
        }

        if (isShowLine) {
            imageview_line.setVisibility(View.VISIBLE);
        } else {
            imageview_line.setVisibility(View.GONE);
        }
        titleTextView.setText(uiNameTv);
        numberView.setText(number);
        layout.addView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. A finger lift anywhere else closes
        // the screen, and returning false still reports the event as unhandled.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finishActivity();
            overridePendingTransition(0, R.anim.change_out);
        }

        return false;
    }

}
