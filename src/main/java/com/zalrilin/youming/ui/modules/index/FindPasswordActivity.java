/*
 * Asks for a phone number and requests a password-reset verification code for it. initView
 * prefills the field from the "login_name_in_find_password" extra when that extra is non-empty,
 * and it wires the send and back controls. On send, sendVerifyCodeForSignup calls
 * VerifyCodeProvider with the reset-password code type. On success it opens VerifyCodeActivity
 * with the phone and type and closes this screen; on failure it shows a toast.
 */
package com.zalrilin.youming.ui.modules.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.app.VerifyCodeProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class FindPasswordActivity extends BaseActivity {
	
	private LinearLayout uiBackLayout;
	private Button uiButton;
	private EditText uiPhone;
	private ImageView uiBg;
	
	private String phone;
	private VerifyCodeProvider verifyCodeProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.verifyCodeProvider = new VerifyCodeProvider(this);
		initView();
		showKeyBoard();
	}

	private void initView() {
		setContentView(R.layout.index_findpassword);
		uiPhone = (EditText) findViewById(R.id.phone);
		uiBackLayout = (LinearLayout) findViewById(R.id.index_back_layout);

		String name = getIntent().getStringExtra(
				"login_name_in_find_password");
		if (!TextUtils.isEmpty(name))
			uiPhone.setText(name);
		uiButton = (Button) findViewById(R.id.send);

		uiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is not trimmed, so an entry of only spaces passes the empty check and
				// is sent as is.
				FindPasswordActivity.this.phone = FindPasswordActivity.this.uiPhone.getText().toString();

				if (TextUtils.isEmpty(phone)) {
					postMessage(I_MAKE_TOAST_SHORT, "请填写您的手机号");
				} else {
					// 给手机发送验证码
					sendVerifyCodeForSignup(phone);
				}
			}
		});

		uiBackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finishActivity();
			}
		});
	}
	
	/**
	 * phone is final because the callback captures it for the toast and for the intent extras.
	 */
	public void sendVerifyCodeForSignup(final String phone) {
		postMessage(I_SHOW_PROGRESS_DIALOG);
		verifyCodeProvider.sendVerifyCode("86", phone,
				I_VERIFY_CODE_TYPE_FOR_RESETPASSWORD, new ApiCallbackImp() {
					@Override
					public void onRefreshUI(Object result) {
						postMessage(I_DISMISS_PROGRESS_DIALOG);
						if (success()) {
							postMessage(I_MAKE_TOAST_SHORT, "有名将会发送验证码到此手机："+phone);

							Intent intent = new Intent(FindPasswordActivity.this,
									VerifyCodeActivity.class);
							intent.putExtra("phone", phone);
							// Appending "" turns the int constant into a String, so
							// VerifyCodeActivity receives the type as a String extra.
							intent.putExtra("type",
									I_VERIFY_CODE_TYPE_FOR_RESETPASSWORD + "");
							startActivity(intent);
							finishActivity();
							// The animation is set after finishActivity; the exit animation of 0
							// gives the leaving screen no animation.
							overridePendingTransition(R.anim.login_animation_in, 0);
						} else {
							// Every failure shows the same account-does-not-exist toast, and the
							// callback's own message is not used.
							postMessage(I_MAKE_TOAST_SHORT, "该账户不存在");
						}
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();
	}
	
}
