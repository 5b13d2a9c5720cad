/*
 * Stand-in backend, chat area: a message goes to a friend (receiver type 1) or to a crowd the
 * sender is in (type 2); each receiver (the friend, or every member but the sender) gets it once
 * from its next poll.
 */
package stubserver;

import com.zalrilin.youmingserver.dto.chat.ChatReq;
import com.zalrilin.youmingserver.dto.chat.ChatResp;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

class ChatApi implements com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant {
    private static final int USER = 1, CROWD = 2;

    /** Undelivered messages, each with the receivers still to get it. */
    private final Map<ChatSub, Set<Integer>> queue = new LinkedHashMap<ChatSub, Set<Integer>>();

    ChatApi(final StubServer s) {
        s.on("chat/basic/send", false, c -> {
            User me = c.me();
            ChatSub chat = c.req(ChatReq.class).getChat();
            Integer to = chat.getReceiver_id(), type = chat.getReceiver_type();
            Set<Integer> receivers = new HashSet<Integer>();
            if (type != null && type == USER && to != null && s.isFriend(me.id, to)) {
                receivers.add(to);
            } else if (type != null && type == CROWD && s.crowds.containsKey(to)
                    && s.crowds.get(to).members.contains(me.id)) {
                receivers.addAll(s.crowds.get(to).members);
                receivers.remove(me.id);
            } else {
                throw new Fail(CHAT_TARGET_ILLEGAL_ERROR, CHAT_TARGET_ILLEGAL_ERROR_MESSAGE);
            }
            chat.setId(UUID.randomUUID().toString());
            chat.setDate(System.currentTimeMillis());
            chat.setSender_type(USER);
            chat.setSender_id(me.id);
            queue.put(chat, receivers);
            ChatResp resp = new ChatResp();
            resp.setChat(chat);
            return resp;
        });
        s.on("chat/basic/get", false, c -> {
            List<ChatSub> list = new ArrayList<ChatSub>();
            for (Iterator<Map.Entry<ChatSub, Set<Integer>>> i = queue.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry<ChatSub, Set<Integer>> e = i.next();
                if (e.getValue().remove(c.me().id)) list.add(e.getKey());
                if (e.getValue().isEmpty()) i.remove();
            }
            ChatResp resp = new ChatResp();
            resp.setChat_list(list);
            return resp;
        });
    }
}
