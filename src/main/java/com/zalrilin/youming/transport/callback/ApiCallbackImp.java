/*
 * Base for request callbacks that turns a reported outcome into a stored code and message, which
 * subclasses read in onRefreshUI through success(), failure(), getCode() and getMessage().
 * onSuccess resets the state to code 0, and onFailure stores code 1000 with the network message.
 * onError maps server codes to fixed messages and sends local broadcasts for a few codes.
 * Subclasses must implement only onRefreshUI.
 */
package com.zalrilin.youming.transport.callback;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.service.YMService;

public abstract class ApiCallbackImp implements ApiCallback {

	/**
	 * Each constant is the message that onError or onFailure stores for its code.
	 */
	public final static String NETWORK_ERROR_MESSAGE = "您的网络不给力啊！";
	public final static String UNKNOWN_ERROR_MESSAGE = "请求失败！";
	public static final String PHONE_ALREADY_SIGNEDUP_ERROR_MESSAGE = "此手机号码已经注册过，您可以直接登录！";
	public static final String ERROR_DUPLICATION_LOGIN = "该账号已在其他设备上登录";
	public static final String ERROR_INVALID_PHONE_TOKEN = "验证码不正确";
	public static final String ERROR_TOO_SOON_PHONE_TOKEN = "发送短信验证码失败，请过一段时间后重试！";
	public static final String ERROR_INVALID_PHONE = "请输入一个有效的手机号";
	public static final String ERROR_DUPLICATION_PHONE = "该手机号已经被注册";
	public static final String ERROR_NOT_MATCH_USERNAME_PASSWORD = "用户名与密码不匹配";
	public static final String ERROR_ACCESS_TOO_LONG = "该账号本机过久未使用，请重新登陆";
	public static final String ERROR_NOT_EXIST_PHONE = "该账号不存在";
	public static final String ERROR_LIMIT_LOWER_EXCEED_NUMBER_OF_MYUSER = "请至少保存一张名片";
	public static final String ERROR_LIMIT_UPPER_EXCEED_NUMBER_OF_MYUSER = "每人最多拥有三张个人名片";
	public static final String ERROR_LIMIT_UPPER_EXCEED_NUMBER_OF_OTHERUSER = "每人最多拥有1000张他人名片";
	public static final String ERROR_LIMIT_UPPER_EXCEED_NUMBER_OF_USER_IN_CROWD = "群成员上限为500";
	public static final String ERROR_LIMIT_UPPER_EXCEED_LENGTH_OF_PARAMETER = "长度超过限制";
	public static final String ERROR_SYSTEM_USER_DELETE_ERROR = "无法删除系统名片";
	public static final String COUNTRY_CODE_ERROR_MESSAGE = "您输入的国家代码错误或暂不支持，请重新输入！";
	public static final String IMAGE_SAVE_ERROR_MESSAGE = "向手机保存图片失败！";
	public static final String SEND_SAME_SMS_TOO_SOON_ERROR_MESSAGE = "发送短信的时间间隔太短，请稍后再试！";

	/**
	 * State shared between the outcome hooks and the getters; starting at 0 means success() is
	 * true before any hook runs.
	 */
	private int code = 0;
	private String message = null;

	// true when no error has been reported
	public boolean success() {
		return code == 0 ? true : false;
	}

	// return network exception problem
	public boolean failure() {
		// True after onFailure, and also after onError(1000, ...), since both leave code at 1000.
		return code == 1000 ? true : false;
	}

	// get normal errors code
	public int getCode() {
		return code;
	}

	// get normal errors message
	public String getMessage() {
		return message;
	}

	@Override
	public void onSuccess(Object data) {
		// Clears any code and message left by an earlier error, so a reused callback reports
		// success.
		code = 0;
		message = null;
	}

	@Override
	public void onError(int code, String message) {

		String newMessage = null;
		// Example: onError(601, "x") stores code 601 and ERROR_INVALID_PHONE, so success() and
		// failure() are both false; an unlisted code such as 999 stores UNKNOWN_ERROR_MESSAGE.
		switch (code) {
		// Code 0 still stores 0, so success() is true, while getMessage() returns "ok".
		case 0:
			newMessage = "ok";
			break;
		// Code 10 passes the caller's own message through unchanged.
		case 10:
			newMessage = message;
			break;
		case 300:
			newMessage = ERROR_NOT_MATCH_USERNAME_PASSWORD;
			break;
		case 303:
			newMessage = ERROR_ACCESS_TOO_LONG;
			break;
		case 600:
			newMessage = COUNTRY_CODE_ERROR_MESSAGE;
			break;
		case 601:
			newMessage = ERROR_INVALID_PHONE;
			break;
		case 602:
			newMessage = PHONE_ALREADY_SIGNEDUP_ERROR_MESSAGE;
			break;
		case 603:
			newMessage = ERROR_DUPLICATION_PHONE;
			break;
		case 630:
			newMessage = ERROR_NOT_EXIST_PHONE;
			break;
		case 1100:
			newMessage = IMAGE_SAVE_ERROR_MESSAGE;
			break;
		case 302:
			newMessage = ERROR_DUPLICATION_LOGIN;
			// The logout dialog broadcast is sent only while YMService.isSendLogout is false;
			// either way the code and message are stored.
			if (!YMService.isSendLogout) {
				Intent intentLogin = new Intent("com.zalrilin.youming.S_ACTION_SHOWDIALOG");
				intentLogin.putExtra("type", YMService.TYPE_LOGOUT);
				LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intentLogin);
			}
			break;
		case 606:
			newMessage = ERROR_TOO_SOON_PHONE_TOKEN;
			break;
		case 608:
			newMessage = ERROR_INVALID_PHONE_TOKEN;
			break;
		case 605:
			newMessage = SEND_SAME_SMS_TOO_SOON_ERROR_MESSAGE;
			break;
		case 640:
			newMessage = ERROR_LIMIT_UPPER_EXCEED_NUMBER_OF_MYUSER;
			break;
		case 641:
			newMessage = ERROR_LIMIT_UPPER_EXCEED_NUMBER_OF_OTHERUSER;
			break;
		case 650:
			newMessage = ERROR_LIMIT_LOWER_EXCEED_NUMBER_OF_MYUSER;
			break;
		case 642:
			newMessage = ERROR_LIMIT_UPPER_EXCEED_NUMBER_OF_USER_IN_CROWD;
			break;
		case 660:
			newMessage = ERROR_SYSTEM_USER_DELETE_ERROR;
			break;
		case 204:
			newMessage = ERROR_LIMIT_UPPER_EXCEED_LENGTH_OF_PARAMETER;
			break;
		// Codes 310 and 311 store a null message and forward the raw message in the
		// update_appversion_message extra of the same action.
		case 310:
			newMessage = null;
			Intent intentApp = new Intent("com.zalrilin.youming.S_ACTION_CHECKAPPVERSION");
			intentApp.putExtra("update_appversion_message", message);
			LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intentApp);
			break;
		case 311:
			newMessage = null;
			Intent intentCheckApp = new Intent("com.zalrilin.youming.S_ACTION_CHECKAPPVERSION");
			intentCheckApp.putExtra("update_appversion_message", message);
			LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intentCheckApp);
			break;
		default:
			newMessage = UNKNOWN_ERROR_MESSAGE;
			break;
		}

		// The log shows the raw incoming message, not the mapped one stored below.
		Log.w("UM", "(" + code + ")" + message);

		// The mapped message, not the raw one, is what getMessage() returns afterwards.
		this.code = code;
		this.message = newMessage;
	}

	@Override
	public void onFailure() {
		// 1000 is the code that failure() tests for.
		code = 1000;
		message = NETWORK_ERROR_MESSAGE;
	}
}
