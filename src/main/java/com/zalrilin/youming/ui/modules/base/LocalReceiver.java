/*
 * Unpacks local broadcasts into an int code and string data, and hands them to the subclass's
 * onReceive(int, Object) only when the code is positive.
 */
package com.zalrilin.youming.ui.modules.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrilin.youming.common.Defination;

/**
 * 本地广播监听器
 * 
 * 
 */
public abstract class LocalReceiver extends BroadcastReceiver implements Defination{
	@Override
	public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				try {
					// A missing code defaults to -1, so broadcasts without a positive code are
					// dropped.
					int code = intent.getIntExtra("code",-1);
					String str=intent.getStringExtra("data");
					if (code>0) {
						onReceive(code,str);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 public abstract void onReceive(int code,Object data);
}
