/*
 * Base activity that ties each screen to shared app services. On create it subscribes a UIObserver
 * to UIPublisher, installs CrashHandler, builds a BaseHandler and a BaseHelper around it, and
 * reads the display size. On resume it starts background sync and chat once a user is logged in.
 * Subclasses reach BaseHandler through postMessage and notify local receivers through
 * sendBroadcast.
 */
package com.zalrilin.youming.ui.modules.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.transport.provider.log.LogProvider;
import com.zalrilin.youming.ui.uihelper.BaseHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseFragActivity extends FragmentActivity implements
		Defination, Constants, StaticString {
	private static DisplayMetrics metrics;
	public int width, height;
	public BaseHandler mHandler;
	private UIObserver observer;
	public Context mContext;
	public BaseApplication mApp;
	public BaseHelper mBaseHelper;

	/**
	 * mHandler must exist before BaseHelper is built, since the helper receives it. CrashHandler
	 * is re-initialised here, so the most recently created activity becomes its context.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		observer = new UIObserver(this);
		mApp = (BaseApplication) getApplication();
		UIPublisher.getInstance().subscribe(observer);
		CrashHandler.getInstance().init(this);
		this.mContext = this;
		mHandler = new BaseHandler(this);
		mBaseHelper = new BaseHelper(this,mHandler);
		getDisplay_2();

		new LogProvider(mContext).uploadLog(getLocalClassName());
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing this activity's observer means later UIPublisher.finish() or exit() calls no
		// longer reach it.
		setContentView(R.layout.view_null);
		UIPublisher.getInstance().cancel(observer);
	}

	/**
	 * Sets width and height in pixels from the default display when the static metrics field is
	 * null.
	 */
	private void getDisplay_2() {
		if (BaseFragActivity.metrics == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
	}

	public void loadImage(String path, ImageView imageview) {
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(path,
				imageview, null);
	}

	public boolean isMobelNo(String mobiles) {

		// Accepts exactly 11 digits: 13 plus any digit, 15 plus a digit other than 4, or 18 plus 0
		// or 5 to 9, then eight more digits; 13812345678 matches and 15412345678 does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}

	public void finishActivity() {
		super.finish();
	}

	/**
	 * Each overload does nothing while mHandler is null. The resource-id forms resolve the text
	 * first, because BaseHandler's toast cases cast obj to String.
	 */
	public void postMessage(int type) {
		if (mHandler != null)
			mHandler.sendEmptyMessage(type);
	}

	public void postMessage(int type, int resid) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = type;
			msg.obj = this.getString(resid);
			mHandler.sendMessage(msg);
		}
	}

	public void postMessage(int type, String obj) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = type;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}
	
	public void postMessage(int type, int arg1,int resid) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = type;
			msg.arg1 = arg1;
			msg.obj = this.getString(resid);
			mHandler.sendMessage(msg);
		}
	}
	
	public void postMessage(int type, int arg1,String obj) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = type;
			msg.arg1 = arg1;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		BaseHelper.uiVisible();
		ChatManager.getInstance().setRate(5000);
		// The sync, crowd and chat work starts only when BaseHelper reports a logged-in user and
		// no service started yet.
		if (!BaseHelper.isstartService()&&BaseHelper.isLogin()) {
			BaseHelper.startService();
			mBaseHelper.startSyncMessage();
			mBaseHelper.startSyncOtherUser();
			mBaseHelper.startCrowd();
			mBaseHelper.startChat();
		}
	}
		
	public synchronized void sendBroadcast(LocalReceiverModel... model) {
		// Sends one local Intent per model, with code attached only when above zero and data only
		// when non-empty. LocalReceiver drops any broadcast without a positive code.
		for(LocalReceiverModel m : model){
			Intent intent=new Intent(m.getAction());
			if(m.getCode()>0)
				intent.putExtra("code", m.getCode());
			if(!TextUtils.isEmpty(m.getData()))
				intent.putExtra("data", m.getData());
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		
	}
}
