/*
 * Shows the feedback form. On submit it reads the app's version name and, if the text is not
 * empty, sends version and text through SettingProvider. Success shows a toast and closes the
 * screen. Failure shows the server's message and leaves the text in place for another try.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.SettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * 设置- 反馈与建议
 * 
 */
public class SignActivity extends BaseActivity {

	private SettingProvider setProvider;
	private Button submitButton;
	private EditText contentEdit;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		init();
		initListener();
		// The keyboard is requested after the layout and views exist, so the content field is
		// already in place.
		showKeyBoard();
	}

	public void init() {
		setProvider = new SettingProvider(SignActivity.this);
		backLayout = (LinearLayout) findViewById(R.id.advice_back_layout);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		submitButton = (Button) findViewById(R.id.putup);
	}

	private void initListener() {
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed as typed. Leading and trailing spaces are not trimmed.
				String content = contentEdit.getText().toString();
				submitInfo(content);
			}
		});
	}

	/**
	 * 提交 反馈
	 * 
	 * @param content
	 */
	private void submitInfo(String content) {
		// The version name is looked up on every submit, before the empty check, using this app's
		// own package name.
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// 当前应用的包信息，用于读取版本名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String app_version = packInfo.versionName;
			// Only an exactly empty string is rejected. Text made of spaces, such as "  ", is not
			// equal to "" and is sent.
			if (content.equals("")) {
				postMessage(I_MAKE_TOAST_SHORT, "请填写您的建议");
			} else {
				setProvider.submitFeedback(app_version, content,
						new ApiCallbackImp() {

							@Override
							public void onRefreshUI(Object data) {
								// On success the screen closes after the toast. On failure the
								// message from getMessage is shown instead.
								if (success()) {
									postMessage(I_MAKE_TOAST_SHORT,
											"提交成功");
									finishActivity();
								} else {
									postMessage(I_MAKE_TOAST_SHORT,
											getMessage());
								}
							}
						});
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the error is only logged and no feedback is sent.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
