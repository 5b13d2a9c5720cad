/*
 * Adds the old and the new password to the session fields inherited from BasicSessionCheckReq, so
 * one request both identifies the logged-in caller and carries the change; it holds no logic of
 * its own.
 */
package com.zalrilin.youmingserver.dto.account.password;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * 修改密码请求体
 */
public class UpdatePasswordReq extends BasicSessionCheckReq {
    private String old_password;
    private String new_password;

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
