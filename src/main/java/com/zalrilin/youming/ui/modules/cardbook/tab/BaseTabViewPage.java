/*
 * Base class for pages shown as tabs, each owning one View that callers fetch with getView. The
 * constructor builds a BaseHandler and then calls initInstance, initView and initData in that
 * order. Subclasses therefore do their setup inside the constructor, before their own field
 * initializers have run. The postMessage overloads queue Message objects on that handler, and the
 * broadcast helpers send, register and unregister receivers through LocalBroadcastManager, which
 * keeps intents inside this app process.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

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

public abstract class BaseTabViewPage implements Defination, Constants,StaticString {

    protected View mView;
    protected BaseHandler mHandler;
	protected Context mContext;

	/**
	 * These abstract hooks are called before the subclass constructor body runs, so a field set by
	 * a subclass initializer still holds its default value inside them.
	 */
	public BaseTabViewPage(Context context) {
		mContext=context;
		mHandler = new BaseHandler(context);
		initInstance();
		initView();
		initData();
	}

	/**
	 * Returns whatever a subclass assigned to mView, or null if none did.
	 */
	public View getView() {
		return mView;
	}

    /**
     * Each model becomes its own intent, sent in array order. A code of zero or less, or empty
     * data, leaves that extra out, so receivers then see their own default value.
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
	 * regeister and unRegeister are meant as a pair, so a receiver registered in one should be
	 * removed in the other.
	 */
	public abstract void regeister();
	
	public abstract void slidingIn();
	
	public abstract void unRegeister();
	
	public abstract void initData();

	public abstract void initView();
	
	public abstract void initInstance();
    
    public void postMessage(int what) {
        if (null != mHandler) {
            mHandler.sendEmptyMessage(what);
        }
    }
    /**
     * The string is looked up from resources when the message is posted, so the handler receives
     * plain text in msg.obj.
     */
    public void postMessage(int what, int resId) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = mContext.getString(resId);
            mHandler.sendMessage(msg);
        }
    }
    
    public void postMessage(int what, String text) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = text;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * arg1 goes with the text; how it is read depends on the handler's code for that message type.
     */
    public void postMessage(int what, int arg1, int resId) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = mContext.getString(resId);
            mHandler.sendMessage(msg);
        }
    }

    public void postMessage(int what, int arg1, String text) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = text;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The filter matches exactly one action. Registering the same receiver again with another
     * action adds a second filter for it.
     */
    public synchronized void regeisterBroadcast(BroadcastReceiver receiver,String action){
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(action));      
    }
    public synchronized void unregeisterBroadcast(BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }
}
