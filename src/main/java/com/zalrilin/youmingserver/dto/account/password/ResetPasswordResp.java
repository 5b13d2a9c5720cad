/*
 * Response shared by password reset and mini-program password reset. It has the same three added
 * fields as SignupAndLoginResp: an account, a list of UserPack entries and app version
 * information. Each is stored and returned as given, on top of BasicResp.
 */
package com.zalrilin.youmingserver.dto.account.password;

import com.zalrilin.youmingserver.dto.basic.resp.BasicResp;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;

import java.util.List;

/**
 * 重设密码、微信小程序用户重设密码，共用的返回值
 */

public class ResetPasswordResp extends BasicResp {

    private AccountSub account;

    public AccountSub getAccount() {
        return account;
    }

    public void setAccount(AccountSub account) {
        this.account = account;
    }

    //用户拥有的UserPack集合
    private List<UserPackSub> userpack_list;
    /**
     * Returns the same list reference that was set, so changes made by the caller show up here.
     */
    public List<UserPackSub> getUserpack_list() {
        return userpack_list;
    }
    public void setUserpack_list(List<UserPackSub> userpack_list) {
        this.userpack_list = userpack_list;
    }

    private AppVersionSub appversion;

    public AppVersionSub getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVersionSub appversion) {
        this.appversion = appversion;
    }
}
