/*
 * Chat request made of the session check fields plus one chat payload.
 */
package com.zalrilin.youmingserver.dto.chat;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

public class ChatReq extends BasicSessionCheckReq {
    /**
     * The accessors are getChat and setChat, so the bean property is "chat", not "chatSub".
     */
    private ChatSub chatSub;
    public ChatSub getChat() {
        return chatSub;
    }

    public void setChat(ChatSub chatSub) {
        this.chatSub = chatSub;
    }
}
