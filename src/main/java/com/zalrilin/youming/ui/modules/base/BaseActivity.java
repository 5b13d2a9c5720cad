/*
 * Extends BaseFragActivity for ordinary screens. In onCreate it records the screen density and
 * creates a WeChat API object with the app id. It also offers helpers for image loading, the soft
 * keyboard, logout and a letter-and-digit check.
 */
package com.zalrilin.youming.ui.modules.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.UniversalImageLoader;

/**
 * 普通界面的基类: BaseFragActivity 的生命周期、消息与广播, 加上屏幕密度、微信接口和软键盘操作
 */
public class BaseActivity extends BaseFragActivity {
	// 微信开放平台的应用号与密钥 (原值不在源码中, 微信替身不使用它们)
	public static final String WX_APP_ID = "wx_app_id";
	public static final String WX_SECRET = "wx_secret";
	// 微信授权回调得到的 code
	public static String WX_CODE;

	/**
	 * Zero until onCreate runs, so subclasses should read it only after super.onCreate.
	 */
	public float density;
	public IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
	}

	public void loadImage(String path, ImageView imageview,
			ImageLoadingListener listener) {
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(path,
				imageview, listener);
	}

	/** 进入界面时弹出软键盘 */
	public void showKeyBoard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/** 立即弹出软键盘 (当前焦点) */
	public void showKeyBoardAlways() {
		// getCurrentFocus can be null, in which case the overload does nothing.
		showKeyBoardAlways(getCurrentFocus());
	}

	public void showKeyBoardAlways(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public void hideKeyBoard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden through the window the view is attached to.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 退出登录时清除本地账号、数据库与缓存图片 */
	public void clearAppData() {
		Global.logout();
	}

	public boolean isAlphabetOrNumber(String str) {
		// matches needs the whole string to fit, so "ab12" is true while "ab-1", an empty string
		// and null are false.
		return str != null && str.matches("[A-Za-z0-9]+");
	}
}
