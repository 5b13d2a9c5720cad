/*
 * Broadcast receiver whose onReceive has an empty body, so broadcasts it gets cause nothing.
 */
package com.zalrilin.youming.otherparty.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
