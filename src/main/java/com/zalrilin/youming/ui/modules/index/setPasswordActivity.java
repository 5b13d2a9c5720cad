/*
 * Lets the user set a new password after a phone check, using the phone number and code passed in
 * the starting intent. A save click validates the two fields. resetPassword then sends them, with
 * the app's version name, through PasswordProvider. The callback stores login state in the
 * "config" preferences and opens either user creation or the main screen, depending on how many
 * users Global holds. initData must run before any save click, because phone and verifyCode are
 * read from the fields it fills.
 */
package com.zalrilin.youming.ui.modules.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.PasswordProvider;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 设置新密码
 * */
public class setPasswordActivity extends BaseActivity {
	private EditText uiPassword;// 新密码
	private EditText uiPasswordRepeat; // 重复新密码
	private TextView uiSave;
	private LinearLayout backLayout;
	private PasswordProvider passwordProvider;
	private String phone;
	private String verifyCode;
	public String newPassword, newPasswordRepeat; // 新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passwordProvider = new PasswordProvider(this);
		initData();
		initView();
		showKeyBoard();
	}

	private void initView() {
		// requestWindowFeature has to be called before setContentView, because Android rejects
		// window features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_find_set_pass);
		backLayout = (LinearLayout) findViewById(R.id.updatepass_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiPassword = (EditText) findViewById(R.id.newPass);
		uiPasswordRepeat = (EditText) findViewById(R.id.newPassRepeat);
		uiSave = (TextView) findViewById(R.id.save);
		uiSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are read fresh on every click. The checks run in order, so only the
				// first failing rule is shown: "abc" and "abd" report the mismatch, not the
				// length.
				newPassword = uiPassword.getText().toString();
				newPasswordRepeat = uiPasswordRepeat.getText().toString();
				// 4358: 提示消息
				if (TextUtils.isEmpty(newPassword)
						|| TextUtils.isEmpty(newPasswordRepeat)) {
					postMessage(I_MAKE_TOAST_SHORT, "请填写一个新密码");
				} else if (!newPassword.equals(newPasswordRepeat)) {
					postMessage(I_MAKE_TOAST_SHORT, "新密码不一致");
				} else if (newPassword.length() < 6) {
					postMessage(I_MAKE_TOAST_SHORT, "密码长度不能少于6位");
				} else if (newPassword.length() > 15) {
					postMessage(I_MAKE_TOAST_SHORT, "密码长度不能多于15位");
				} else if (newPasswordRepeat.length() < 6) {
					postMessage(I_MAKE_TOAST_SHORT, "密码长度不能少于6位");
				} else if (newPasswordRepeat.length() > 15) {
					postMessage(I_MAKE_TOAST_SHORT, "密码长度不能多于15位");
				} else {
					resetPassword(phone, newPassword, verifyCode);
				}
			}
		});
	}

	private void initData() {
		phone = getIntent().getStringExtra("phone");
		// The code is read under the extra key "vierfycode", so the starting activity must use
		// that exact key; if the extra is missing, the field stays null and null is sent.
		verifyCode = getIntent().getStringExtra("vierfycode");
	}

	/**
	 * 输入新密码 重设密码 调用resetPassword接口
	 */
	public void resetPassword(final String phone, String password,
			String verifyCode) {
		// If getPackageInfo throws, the catch below swallows it before the progress dialog is
		// posted, so nothing is shown and no request is sent.
		try {
			PackageManager pack_manager = getPackageManager();
			PackageInfo pack_info = pack_manager.getPackageInfo(getPackageName(), 0);
			String app_version = pack_info.versionName;
			// 4352: 打开加载框
			postMessage(I_SHOW_PROGRESS_DIALOG);
			passwordProvider.resetPassword("86", phone, password, verifyCode,
					app_version, new ApiCallbackImp() {

						@Override
						public void onRefreshUI(Object data) {
							// 4353: 关闭加载框
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							// The progress dialog is closed before the result is checked, so it
							// goes away on both success and failure.
							if (success()) {
								SharedPreferences shared = getSharedPreferences("config", 0);
								SharedPreferences.Editor editor = shared.edit();
								editor.putBoolean("appstate", false);
								editor.putString("login_name", phone);
								// commit writes synchronously, so the login name is stored before
								// the next activity starts.
								editor.commit();
								/*
								 * 没有用户则跳转到创建第一个用户，
								 * 否则以第一个用户进入主界面
								 */
								if (Global.getMyUsers() == null
										|| Global.getMyUsers().isEmpty()) {
									// 没有用户
									Intent intent = new Intent(
											setPasswordActivity.this,
											CreateFirstUserActivity.class);
									// The phone number is passed on so the user-creation screen
									// receives the same account.
									intent.putExtra("phone", phone);
									startActivity(intent);
									finishActivity();
									overridePendingTransition(0,
											R.anim.login_animation_out);
								} else if (Global.getMyUsers().size() == 1) {
									// 已有默认用户
									Global.initByUserId(Global.getMyUsers().get(0).getId());
									Intent intent = new Intent(setPasswordActivity.this,
											HoloMainActivity.class);
									startActivity(intent);
									finishActivity();
									overridePendingTransition(0,
											R.anim.login_animation_out);
								} else {
									// 多个用户，默认使用第一个
									Global.initByUserId(Global.getMyUsers().get(0).getId());
									// With several users the first one in the list is chosen, the
									// same as in the single-user case, but no exit animation is
									// set on this path.
									Intent intent = new Intent(setPasswordActivity.this,
											HoloMainActivity.class);
									startActivity(intent);
									finishActivity();
								}
							} else {// 失败则提示返回的错误信息
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
