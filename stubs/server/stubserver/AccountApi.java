/*
 * Stand-in backend, account and app areas: verify codes (kept and printed instead of sent by SMS),
 * sign-up, login (phone or third party), logout, password reset and update, app version.
 */
package stubserver;

import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginReq;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginResp;
import com.zalrilin.youmingserver.dto.account.password.ResetPasswordResp;
import com.zalrilin.youmingserver.dto.account.password.UpdatePasswordReq;
import com.zalrilin.youmingserver.dto.app.appversion.AppVersionReq;
import com.zalrilin.youmingserver.dto.app.appversion.GetAppVersionResp;
import com.zalrilin.youmingserver.dto.app.verifycode.VerifyCodeReq;
import com.zalrilin.youmingserver.dto.basic.resp.BasicResp;
import com.zalrilin.youmingserver.dtosub.account.ThirdpartyLoginInfoSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Account;
import stubserver.StubServer.Fail;

class AccountApi implements com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant {
    private static final int SIGNUP = 101, RESET = 102;
    private final StubServer s;
    private final Random random = new Random();

    AccountApi(final StubServer s) {
        this.s = s;
        s.on("app/verify_code/send_verify_code", true, c -> {
            VerifyCodeReq r = c.req(VerifyCodeReq.class);
            Account a = byPhone(r.getCountry_code(), r.getPhone());
            if (r.getType() == null || (r.getType() != SIGNUP && r.getType() != RESET))
                throw new Fail(SEND_SMS_FOR_UNKNOWN_TYPE_ERROR, SEND_SMS_FOR_UNKNOWN_TYPE_ERROR_MESSAGE);
            if (r.getType() == SIGNUP && a != null)
                throw new Fail(PHONE_ALREADY_SIGNEDUP_ERROR, PHONE_ALREADY_SIGNEDUP_ERROR_MESSAGE);
            if (r.getType() == RESET && a == null)
                throw new Fail(USER_ALIAS_NOT_FOUND_ERROR, PHONE_NOT_SIGNEDUP_ERROR_MESSAGE);
            String code = String.format("%04d", random.nextInt(10000));
            s.codes.put(r.getType() + ":" + r.getPhone(), code);
            System.out.println("[stub server] SMS to " + r.getPhone() + ": verify code " + code);
            return new BasicResp();
        });
        s.on("app/verify_code/check_verify_code", true, c -> {
            VerifyCodeReq r = c.req(VerifyCodeReq.class);
            checkCode(r.getType(), r.getPhone(), r.getVerify_code(), false);
            return new BasicResp();
        });
        s.on("app/appversion/get_appversion", true, c -> {
            GetAppVersionResp resp = new GetAppVersionResp();
            resp.setAppversion(s.appVersion(c.req(AppVersionReq.class).getAppversion()));
            return resp;
        });
        s.on("account/auth/signup", true, c -> {
            SignupAndLoginReq r = c.req(SignupAndLoginReq.class);
            if (byPhone(r.getCountry_code(), r.getPhone()) != null)
                throw new Fail(PHONE_ALREADY_SIGNEDUP_ERROR, PHONE_ALREADY_SIGNEDUP_ERROR_MESSAGE);
            checkCode(SIGNUP, r.getPhone(), r.getVerify_code(), true);
            Account a = newAccount();
            a.phone = r.getPhone();
            a.password = r.getPassword();
            a.sub.setPhone(a.phone);
            return signedIn(a, r, SignupAndLoginResp.class);
        });
        s.on("account/auth/login", true, c -> {
            SignupAndLoginReq r = c.req(SignupAndLoginReq.class);
            Account a = byPhone(r.getCountry_code(), r.getPhone());
            if (a == null || a.password == null || !a.password.equals(r.getPassword()))
                throw new Fail(PHONE_AND_PASSWORD_ERROR, PHONE_AND_PASSWORD_ERROR_MESSAGE);
            return signedIn(a, r, SignupAndLoginResp.class);
        });
        s.on("account/auth/login_by_thirdparty", true, c -> {
            SignupAndLoginReq r = c.req(SignupAndLoginReq.class);
            ThirdpartyLoginInfoSub t = r.getThirdpartylogininfo();
            if (t == null || t.getThirdparty_id() == null)
                throw new Fail(PARAMETER_MISSING_ERROR, PARAMETER_MISSING_ERROR_MESSAGE);
            Account a = null;
            for (Account x : s.accounts.values())
                if (x.sub.getThirdpartylogininfo_list() != null
                        && t.getThirdparty_id().equals(x.sub.getThirdpartylogininfo_list().get(0).getThirdparty_id()))
                    a = x;
            if (a == null) {
                // a new third-party account starts with one card under the third-party name
                a = newAccount();
                a.sub.setThirdpartylogininfo_list(new ArrayList<ThirdpartyLoginInfoSub>(Collections.singletonList(t)));
                PublicInfoSub pub = new PublicInfoSub();
                pub.setName(t.getName());
                UserApi.createUser(s, a, pub);
            }
            return signedIn(a, r, SignupAndLoginResp.class);
        });
        s.on("account/auth/logout", false, c -> {
            c.account.token = null;
            return null;
        });
        s.on("account/password/reset_password", true, c -> {
            SignupAndLoginReq r = c.req(SignupAndLoginReq.class);
            Account a = byPhone(r.getCountry_code(), r.getPhone());
            if (a == null) throw new Fail(USER_ALIAS_NOT_FOUND_ERROR, PHONE_NOT_SIGNEDUP_ERROR_MESSAGE);
            checkCode(RESET, r.getPhone(), r.getVerify_code(), true);
            a.password = r.getPassword();
            return signedIn(a, r, ResetPasswordResp.class);
        });
        s.on("account/password/update_password", false, c -> {
            UpdatePasswordReq r = c.req(UpdatePasswordReq.class);
            if (!c.account.password.equals(r.getOld_password()))
                throw new Fail(PHONE_AND_PASSWORD_ERROR, PHONE_AND_PASSWORD_ERROR_MESSAGE);
            if (r.getNew_password() == null || r.getNew_password().isEmpty())
                throw new Fail(PARAMETER_MISSING_ERROR, PARAMETER_MISSING_ERROR_MESSAGE);
            c.account.password = r.getNew_password();
            return null;
        });
    }

    private Account byPhone(String country_code, String phone) {
        if (!"86".equals(country_code)) throw new Fail(COUNTRY_CODE_ERROR, COUNTRY_CODE_ERROR_MESSAGE);
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(PHONE_FORMAT_ERROR, PHONE_FORMAT_ERROR_MESSAGE);
        for (Account a : s.accounts.values())
            if (phone.equals(a.phone)) return a;
        return null;
    }

    private void checkCode(Integer type, String phone, String code, boolean use) {
        String key = type + ":" + phone;
        if (code == null || !code.equals(s.codes.get(key))) throw new Fail(VERIFY_CODE_ERROR, VERIFY_CODE_ERROR_MESSAGE);
        if (use) s.codes.remove(key);
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = s.newId();
        a.sub.setId(a.id);
        s.accounts.put(a.id, a);
        return a;
    }

    /** A new token (the old one now answers 302), the account and all its user packs. */
    private <T> T signedIn(Account a, SignupAndLoginReq r, Class<T> respClass) {
        s.newToken(a);
        List<UserPackSub> packs = new ArrayList<UserPackSub>();
        for (Integer id : a.users) packs.add(s.pack(s.users.get(id)));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("account", a.sub);
        m.put("userpack_list", packs);
        m.put("appversion", s.appVersion(r.getAppversion()));
        return s.json.convertValue(m, respClass);
    }
}
