// Stand-in for the WeChat SDK's request base class (WeChat share and sign-in, not available here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
