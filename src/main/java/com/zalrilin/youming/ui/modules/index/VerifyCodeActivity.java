/*
 * Collects a four-digit code typed one digit per box, then either signs the user up or checks the
 * code for a password reset, depending on the "type" extra. The shared textWatcher moves focus
 * forward on each typed digit and back on each deletion; when the fourth box gets a digit it joins
 * all four and calls verifyCodeFilled. A 60-second TimeCount shows the seconds left and, when it
 * finishes, swaps the countdown text for the resend button. Resending clears the boxes, requests a
 * new code and restarts the same timer.
 */
package com.zalrilin.youming.ui.modules.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.AuthProvider;
import com.zalrilin.youming.transport.provider.app.VerifyCodeProvider;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

@SuppressLint("NewApi")
public class VerifyCodeActivity extends BaseActivity{
	/**
	 * Parsed from a String extra in init, so the extra must be a decimal string; a missing or
	 * non-numeric value makes Integer.valueOf throw.
	 */
	private Integer type;
	private String phone;
	private String pass;
	/**
	 * Rebuilt only when the fourth box receives a character.
	 */
	private String verifyCode;
	
	private EditText passEdit1;
	private EditText passEdit2;
	private EditText passEdit3;
	private EditText passEdit4;
	private TimeCount times;
	private TextView timeTextView;
	private Button resend;
	
	private VerifyCodeProvider verifyCodeProvider;
	
	private AuthProvider authProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_verifycode);
		verifyCodeProvider = new VerifyCodeProvider(this);
		authProvider = new AuthProvider(this);
		init();
		showKeyBoard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	public void init(){
		passEdit1 = (EditText) findViewById(R.id.editText1);
		passEdit1.addTextChangedListener(textWatcher);
		passEdit2 = (EditText) findViewById(R.id.editText2);
		passEdit2.addTextChangedListener(textWatcher);
		passEdit3 = (EditText) findViewById(R.id.editText3);
		passEdit3.addTextChangedListener(textWatcher);
		passEdit4 = (EditText) findViewById(R.id.editText4);
		passEdit4.addTextChangedListener(textWatcher);
		timeTextView = (TextView) findViewById(R.id.time_textView2);
		resend = (Button) findViewById(R.id.resend_button);
		resend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resend.setVisibility(View.GONE);
				timeTextView.setVisibility(View.VISIBLE);
				// The watcher decides by focus, not by which box changed, so clearing can walk
				// focus back: with box 4 focused, clearing box 1 moves focus to 3, clearing box 2
				// moves it to 2, clearing box 3 moves it to 1, and clearing box 4 changes nothing.
				passEdit1.setText(null);
				passEdit2.setText(null);
				passEdit3.setText(null);
				passEdit4.setText(null);
				// Uses the current type, so the new code is requested for the same purpose as the
				// first one.
				resendVerifyCode(phone);
				times.start();
			}
		});
		// 60000 ms in 1000 ms steps; the same instance is restarted by the resend button.
		times = new TimeCount(60000 , 1000);
		times.start();
		
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		pass = intent.getStringExtra("pass");
		type = Integer.valueOf(intent.getStringExtra("type"));
		
	}
	
	/**
	 * Signup sends phone, pass and code; reset sends only phone and code. Any other type value
	 * does nothing.
	 */
	public void verifyCodeFilled(String phone,String pass,String verifyCode){
		if(type.equals(I_VERIFY_CODE_TYPE_FOR_SIGNUP)){
			register(phone,pass,verifyCode);
		}else if(type.equals(I_VERIFY_CODE_TYPE_FOR_RESETPASSWORD)){
			resetPassword(phone,verifyCode);
		}
	}
	
	private void resetPassword(final String phone,final String verifyCode){
		// Verifies with prefix "86". Only on success does it open setPasswordActivity with the
		// phone and code. On failure it posts the server message as a short toast and stays on
		// this screen.
		verifyCodeProvider.checkVerifyCode("86", phone, type, verifyCode, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				if(success()){
					Intent intent = new Intent(mContext, setPasswordActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("vierfycode", verifyCode);
					startActivity(intent);
					finishActivity();
				}else{
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
			}
		});
	}
	
	/**
	 * Sends the installed versionName along with the signup. If getPackageInfo or the request
	 * setup throws, the stack trace is printed and no dialog is shown.
	 */
	public void register(final String phone,final String password,final String verifyCode){
		try {
			PackageManager pack_manager = getPackageManager();
			PackageInfo pack_info = pack_manager.getPackageInfo(this.getPackageName(), 0);
			String app_version = pack_info.versionName;
			//显示加载中
			postMessage(I_SHOW_PROGRESS_DIALOG);
			authProvider.signup("86", phone, password, verifyCode, app_version, new ApiCallbackImp() {
				@Override
				public void onRefreshUI(Object data) {
					//隐藏加载中
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					
					//记录应用状态和登录名
					SharedPreferences shared = getSharedPreferences("config", MODE_PRIVATE);
					// Runs on every response, success or failure, so appstate becomes false and
					// login_name becomes the phone even when signup fails.
					SharedPreferences.Editor editor = shared.edit();
					editor.putBoolean("appstate", false);
					editor.putString("login_name", phone);
					editor.commit();
					
					// On success, a null or empty user list goes to CreateFirstUserActivity with
					// type 1; otherwise it goes straight to the main screen.
					if(success()){
						//判断用户是否存在，如不存在则创建，否则进入主界面
						if(Global.getMyUsers() == null || Global.getMyUsers().isEmpty()){
							Intent intent = new Intent(VerifyCodeActivity.this, CreateFirstUserActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("type", 1);
							startActivity(intent);
							finishActivity();
						}else{
							Intent intent = new Intent(VerifyCodeActivity.this, HoloMainActivity.class);
							startActivity(intent);
							finishActivity();
						}
					}else{
						postMessage(I_MAKE_TOAST_SHORT, getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void resendVerifyCode(String phone){
		postMessage(I_SHOW_PROGRESS_DIALOG);
		verifyCodeProvider.sendVerifyCode("86", phone, type, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				// Success needs no message because the countdown has already restarted in the
				// click handler.
				if(!success()){
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
			}
		});
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// One watcher serves all four boxes. Length 1 advances focus, and in box 4 it submits;
			// length 0 steps focus back. Other lengths, such as pasting two characters into one
			// box, do nothing.
			if(s.toString().length()==1){
				if(passEdit1.isFocused()){
					passEdit1.clearFocus();
					passEdit2.requestFocus();
				}else if(passEdit2.isFocused()){
					passEdit2.clearFocus();
					passEdit3.requestFocus();
				}else if(passEdit3.isFocused()){
					passEdit3.clearFocus();
					passEdit4.requestFocus();
				}else if(passEdit4.isFocused()){
					// The boxes are joined in order 1 to 4; for example "1","2","3","4" gives
					// "1234".
					verifyCode = passEdit1.getText().toString()+passEdit2.getText().toString()+passEdit3.getText().toString()+passEdit4.getText().toString();
					verifyCodeFilled(phone,pass,verifyCode);
				}
			}else if(s.toString().length()==0){
				if(passEdit4.isFocused()){
					passEdit4.clearFocus();
					passEdit3.requestFocus();
				}else if(passEdit3.isFocused()){
					passEdit3.clearFocus();
					passEdit2.requestFocus();
				}else if(passEdit2.isFocused()){
					passEdit2.clearFocus();
					passEdit1.requestFocus();
				}
			}
		}
	};
	
	/**
	 * Inner class, so it updates this activity's timeTextView and resend button directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timeTextView.setVisibility(View.GONE);
			resend.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division; for example 59870 ms shows "59".
			timeTextView.setText(millisUntilFinished / 1000 + "");
			
		}
	}

	@Override
	public void onBackPressed() {
		// Calls finishActivity instead of the default back handling.
		finishActivity();
	}
	
}
