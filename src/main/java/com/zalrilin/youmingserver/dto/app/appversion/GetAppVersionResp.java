/*
 * Response holding one app version object on top of BasicResp. The object is returned as the same
 * reference that was set.
 */
package com.zalrilin.youmingserver.dto.app.appversion;

import com.zalrilin.youmingserver.dto.basic.resp.BasicResp;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

/**
 * 第一步：获取app最新版 的Resp
 */

public class GetAppVersionResp  extends BasicResp {

    private AppVersionSub appversion;
    public AppVersionSub getAppversion() {
        return appversion;
    }
    public void setAppversion(AppVersionSub appversion) {
        this.appversion = appversion;
    }
}
