// Stand-in for the WeChat SDK's share request (WeChat share, not available here).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        /** chat session */
        public static final int WXSceneSession = 0;
        /** moments timeline */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
