/*
 * Response for signup and login. It adds an account, the user's list of UserPack entries and app
 * version information on top of BasicResp. Each field is stored and returned by reference with no
 * checks.
 */
package com.zalrilin.youmingserver.dto.account.auth;

import com.zalrilin.youmingserver.dto.basic.resp.BasicResp;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;

import java.util.List;

/**
 * 注册/登入返回值
 */

public class SignupAndLoginResp extends BasicResp {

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
     * Returns the list itself, so a caller that modifies it changes this response. The value is
     * null if it was never set.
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
