/*
 * Request for the latest app version. It holds a platform code and the client's current app
 * version, and both may be null.
 */
package com.zalrilin.youmingserver.dto.app.appversion;

import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

/**
 * 第一步：获取app最新版 的Req
 */

public class AppVersionReq {

    //0-andriod,1-IOS
    private Integer os_type;

    /**
     * Boxed Integer, so an omitted platform stays null rather than becoming 0.
     */
    public Integer getOs_type() {
        return os_type;
    }

    public void setOs_type(Integer os_type) {
        this.os_type = os_type;
    }

    private AppVersionSub appversion;
    public AppVersionSub getAppversion() {
        return appversion;
    }
    public void setAppversion(AppVersionSub appversion) {
        this.appversion = appversion;
    }
}
