/*
 * Plain bean whose six fields are set and read through accessors with no checks or defaults, so
 * any field the caller never sets stays null; which fields a request needs depends on the call it
 * is used for.
 */
package com.zalrilin.youmingserver.dto.account.auth;

import com.zalrilin.youmingserver.dtosub.account.ThirdpartyLoginInfoSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

/**
 * 注册/登入请求体 (手机号+密码, 或第三方登录信息); 重设密码共用
 */
public class SignupAndLoginReq {
    /**
     * Country code sent as its own field, next to the phone number rather than joined into it.
     */
    private String country_code;
    private String phone;
    private String password;
    /**
     * Code received by SMS; VerifyCodeReq carries the same country_code and phone pair together
     * with a verify_code of its own.
     */
    private String verify_code;
    /**
     * Version of the calling app, as a nested AppVersionSub.
     */
    private AppVersionSub appversion;
    /**
     * Used instead of the phone and password fields for a third-party login;
     * ThirdpartyLoginInfoSub holds its type, name, id and image url.
     */
    private ThirdpartyLoginInfoSub thirdpartylogininfo;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public AppVersionSub getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVersionSub appversion) {
        this.appversion = appversion;
    }

    public ThirdpartyLoginInfoSub getThirdpartylogininfo() {
        return thirdpartylogininfo;
    }

    public void setThirdpartylogininfo(ThirdpartyLoginInfoSub thirdpartylogininfo) {
        this.thirdpartylogininfo = thirdpartylogininfo;
    }
}
