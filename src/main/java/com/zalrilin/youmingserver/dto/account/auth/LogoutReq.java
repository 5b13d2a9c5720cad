/*
 * Request body for logging out. It extends BasicSessionCheckReq, so it carries that class's
 * session-check fields along with a verification code, the client app version and a device object.
 * All three added fields are plain references with no checks and may be null.
 */
package com.zalrilin.youmingserver.dto.account.auth;

import com.zalrilin.youmingserver.djo.DeviceDJO;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

/**
 * 退出登录的请求体
 */

public class LogoutReq extends BasicSessionCheckReq {

    //如果是微信登陆/登出，那么verify_code就是微信uai的 refresh_token
    private String verify_code;

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    /**
     * The app version object is stored and returned as the same reference.
     */
    private AppVersionSub appversion;

    public AppVersionSub getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVersionSub appversion) {
        this.appversion = appversion;
    }

    //* device_type和device_token通过header+uk，一并发给服务器，微信登陆/登出时要用
    private DeviceDJO device;

    /**
     * Returns the device exactly as set, or null if the client sent none.
     */
    public DeviceDJO getDevice() {
        return device;
    }

    public void setDevice(DeviceDJO device) {
        this.device = device;
    }
}
