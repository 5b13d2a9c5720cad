/*
 * Runs the sign-up screen. It checks a phone number and a password, asks VerifyCodeProvider to
 * send a sign-up verification code, and on success opens VerifyCodeActivity with the phone number,
 * password and code type. A link switches back to LoginActivity. Back and taps on empty space
 * close the screen with an exit animation.
 */
package com.zalrilin.youming.ui.modules.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.app.VerifyCodeProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.SystemUtils;

public class SignupActivity extends BaseActivity {
    public EditText uiPhoneEditText, uiPasswordEditText;

    private TextView uiLoginTv;
    public Button uiRegisterButton;

    private ImageView uiBg;
    /**
     * Created in init, which onCreate runs before initListener, so it is set before the register
     * button can be clicked.
     */
    private VerifyCodeProvider verifyCodeProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_register);

        init();
        initListener();
        showKeyBoard();
    }

    public void init() {
        verifyCodeProvider = new VerifyCodeProvider(this);

        uiPhoneEditText = (EditText) findViewById(R.id.register_name_edittext);
        uiPasswordEditText = (EditText) findViewById(R.id.register_password_edittext);

        uiRegisterButton = (Button) findViewById(R.id.register_button);
        uiLoginTv = (TextView) findViewById(R.id.register_slogin_text);
        SystemUtils.setEditTextCursorLoction(uiPhoneEditText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.resetFlag();
    }

    private void initListener() {
        uiRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = uiPhoneEditText.getText().toString();
                String password = uiPasswordEditText.getText().toString();

                // The checks run in order and only the first failure is shown. The password must
                // be 6 to 15 characters: 5 characters is rejected, 6 and 15 pass, 16 is rejected.
                // Length counts chars and does not trim spaces.
                if (TextUtils.isEmpty(phone)) {
                    postMessage(I_MAKE_TOAST_SHORT, "请填写您的手机号");
                } else if (TextUtils.isEmpty(password)) {
                    postMessage(I_MAKE_TOAST_SHORT, "请填写一个密码");
                } else if (password.length() < 6) {
                    postMessage(I_MAKE_TOAST_SHORT, "密码长度不能少于6位");
                } else if (password.length() > 15) {
                    postMessage(I_MAKE_TOAST_SHORT, "密码长度不能多于15位");
                } else {
                    SignupActivity.this.sendVerifyCodeForSignup(phone, password);
                }
            }
        });
        uiLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LoginActivity and finishes this one, mirroring LoginActivity's register
                // link so the two screens swap places.
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                SignupActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.login_animation_in, 0);
                finishActivity();
            }
        });
    }

    /**
     * The caller must have validated the input; this method sends the request straight away with
     * the fixed country code "86".
     */
    public void sendVerifyCodeForSignup(final String phone, final String pass) {
        postMessage(I_SHOW_PROGRESS_DIALOG);

        verifyCodeProvider.sendVerifyCode("86", phone, I_VERIFY_CODE_TYPE_FOR_SIGNUP,
                new ApiCallbackImp() {
                    @Override
                    public void onRefreshUI(Object data) {
                        postMessage(I_DISMISS_PROGRESS_DIALOG);

                        if (success()) {
                            postMessage(I_MAKE_TOAST_SHORT, "有名将会发送验证码到此手机：" + phone);
                            Intent intent = new Intent(SignupActivity.this, VerifyCodeActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("pass", pass);
                            // The type goes into the intent as a String, not an int, so the
                            // receiving screen has to read it as a string extra.
                            intent.putExtra("type", String.valueOf(I_VERIFY_CODE_TYPE_FOR_SIGNUP));
                            SignupActivity.this.startActivity(intent);
                            finishActivity();
                            overridePendingTransition(R.anim.login_animation_in, 0);
                        } else {
                            postMessage(I_MAKE_TOAST_SHORT, getMessage());
                        }
                    }
                });
    }



    @Override
    public void onBackPressed() {
        this.finishActivity();
        overridePendingTransition(0, R.anim.login_animation_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishActivity();
            overridePendingTransition(0, R.anim.login_animation_out);
        }

        return true;
    }
}
