/*
 * Base for tab pages whose constructor builds each page in a fixed order: it creates a BaseHandler
 * on the given context, then runs initInstance, initView and initData. Subclasses put their view
 * in mRootView, which getView hands to the owner. Receiver setup goes in regeister and teardown in
 * unRegeister, and the constructor calls neither of them. The remaining methods are helpers that
 * let subclasses send local broadcasts and post messages to the shared handler.
 */
package com.zalrilin.youming.ui.modules.crowd.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;

public abstract class BaseTabViewPage implements Defination, Constants,StaticString{

	protected BaseHandler mHandler;
	protected Context mContext;
	protected View mRootView;

	/**
	 * The three init methods run inside this constructor, before any subclass field initializer.
	 * They must not read such fields, and a subclass field that is both initialized at declaration
	 * and set in an init method ends up with its declared value.
	 */
	public BaseTabViewPage(Context context) {
		mContext = context;
		mHandler = new BaseHandler(mContext);
		initInstance();
		initView();
		initData();
	}

	public abstract void initInstance();

	public abstract void initView();

	public abstract void initData();
	
	/**
	 * 注册receiver
	 */
	public abstract void regeister();

	/**
	 * 一般而言，此方法中，会对receiver进行unregisterReceiver，以及相应的绑定删除及资源释放。
	 */
	public abstract void unRegeister();

	public abstract void slidingIn();

	public View getView() {
		return mRootView;
	}

	/**
	 * Each model becomes its own intent on its action. "code" is added only when it is above zero
	 * and "data" only when it is non-empty, so a code of 0 or less, or empty data, sends no extra
	 * at all.
	 */
	public synchronized void sendBroadcast(LocalReceiverModel... model) {
		for (LocalReceiverModel m : model) {
			Intent intent = new Intent(m.getAction());
			if (m.getCode() > 0) {
				intent.putExtra("code", m.getCode());
			}
			if (!TextUtils.isEmpty(m.getData())) {
				intent.putExtra("data", m.getData());
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}

	}

	/**
	 * Every postMessage overload does nothing when mHandler is null; otherwise it queues a message
	 * on the handler built in the constructor.
	 */
	public void postMessage(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * The resource id is turned into its string when the message is built, and the text travels in
	 * obj.
	 */
	public void postMessage(int what, int resId) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = mContext.getString(resId);
			mHandler.sendMessage(msg);
		}
	}

	public void postMessage(int what, String str) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = str;
			mHandler.sendMessage(msg);
		}
	}

	public void postMessage(int what, int arg1, int resId) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = mContext.getString(resId);
			mHandler.sendMessage(msg);
		}
	}

	public void postMessage(int what, int arg1, String str) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = str;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Each call filters on exactly one action; the matching release is unregeisterBroadcast on the
	 * same receiver.
	 */
	public synchronized void regeisterBroadcast(BroadcastReceiver receiver,
			String action) {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
				new IntentFilter(action));
	}

	public synchronized void unregeisterBroadcast(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(mContext)
				.unregisterReceiver(receiver);
	}

}
