/*
 * Chat response carrying the session block plus a single chat, a list of chats, or both.
 */
package com.zalrilin.youmingserver.dto.chat;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

import java.util.List;

public class ChatResp extends BasicSessionResp{
    private ChatSub chat;
    /**
     * Fields that are never set stay null.
     */
    private List<ChatSub> chat_list;

    public ChatSub getChat() {
        return chat;
    }

    public void setChat(ChatSub chat) {
        this.chat = chat;
    }

    public List<ChatSub> getChat_list() {
        return chat_list;
    }

    public void setChat_list(List<ChatSub> chat_list) {
        this.chat_list = chat_list;
    }
}
