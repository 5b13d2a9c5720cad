/*
 * Lets a listener hear from ChatManager about a sent message's outcome.
 */
package com.zalrilin.youming.otherparty.chat;

import com.zalrilin.youming.data.entity.ChatMessage;

public interface ChatCallBack {
	public void notifyMessageSent(ChatMessage mObj);
}
