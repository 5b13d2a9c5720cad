/*
 * Unlike the session requests in this package tree, it does not extend BasicSessionCheckReq, so it
 * carries only the phone, the purpose type and the code.
 */
package com.zalrilin.youmingserver.dto.app.verifycode;

/**
 * 发送/校验短信验证码请求体; type 101 注册, 102 重设密码
 */
public class VerifyCodeReq {
    private String country_code;
    private String phone;
    /**
     * Purpose of the code, 101 or 102 as the class comment gives; as a boxed Integer it stays null
     * when never set.
     */
    private Integer type;
    private String verify_code;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
