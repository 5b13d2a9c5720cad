/*
 * Base fragment that mirrors the base activity for code running inside a host activity. It reads
 * the display size, subscribes a UIObserver for the host so UIPublisher can finish it, and posts
 * UI work to a BaseHandler bound to the host. It also registers, unregisters and sends local
 * broadcasts through the host's LocalBroadcastManager.
 */
package com.zalrilin.youming.ui.modules.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class BaseFragment extends Fragment implements
		Defination, Constants, StaticString {
	private static DisplayMetrics metrics;
	public int width, height;
	public BaseHandler mHandler;
	private UIObserver observer;

	/**
	 * getActivity() must already return the host here, since the display lookup, the observer and
	 * the handler all use it; the handler's dialog and toasts therefore show on the host.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDisplay();
		// An observer for the host activity is subscribed on every onCreate; onDestroy cancels it.
		observer = new UIObserver(getActivity());
		UIPublisher.getInstance().subscribe(observer);
		mHandler = new BaseHandler(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes only this fragment's observer; any other observer for the same host stays
		// subscribed.
		UIPublisher.getInstance().cancel(observer);
	}

	/**
	 * Returns the framework default, which is null, so a subclass must override this to show any
	 * view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void loadImage(String path, ImageView imageview,
			ImageLoadingListener listener) {
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(path,
				imageview, listener);
	}

	/**
	 * Sets width and height in pixels from the host's default display when the static metrics
	 * field is null.
	 */
	private void getDisplay() {
		if (BaseFragment.metrics == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
	}

	/**
	 * Finishes the whole host activity, not just this fragment.
	 */
	public void finishFragment() {
		getActivity().finish();
	}

	/**
	 * Does nothing while mHandler is null. The resource-id overloads call getString, which needs
	 * the fragment attached to a host.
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
	
	/**
	 * 发送广播
	 * @param model
	 */
	public synchronized void sendBroadcast(LocalReceiverModel... model) {
		// Uses the same packing as the base activity: code only when above zero, data only when
		// non-empty. LocalReceiver therefore skips models whose code is zero or negative.
		for(LocalReceiverModel m : model){
			Intent intent=new Intent(m.getAction());
			if(m.getCode()>0)
				intent.putExtra("code", m.getCode());
			if(!TextUtils.isEmpty(m.getData()))
				intent.putExtra("data", m.getData());
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
		
	}
	
	/**
	 * 注册广播
	 * @param receiver
	 * @param action
	 */
	public synchronized void regeisterBroadcast(BroadcastReceiver receiver,String action) {
		// Registers for exactly one action. Pass the same receiver object to unregeisterBroadcast
		// to stop delivery.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,new IntentFilter(action));
	}
	
	/**
	 * 解绑广播
	 * @param receiver
	 */
	public synchronized void unregeisterBroadcast(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);	
	}
	
}
