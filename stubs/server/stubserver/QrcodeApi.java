/*
 * Stand-in backend, QR code area: the codes this server issues (a user's qrcode and c_qrcode, a
 * crowd's qrcode, a web sign-in code) and what scanning one gives: 1 and the user, 3 and the
 * crowd, or 110 and the uuid of the web sign-in that remote_login then approves.
 */
package stubserver;

import com.zalrilin.youmingserver.dto.qrcode.scan.RemoteReq;
import com.zalrilin.youmingserver.dto.qrcode.scan.ScanReq;
import com.zalrilin.youmingserver.dto.qrcode.scan.ScanResp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

class QrcodeApi implements com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant {
    static final String PREFIX = "youming:", USER = "user", CARD = "card", CROWD = "crowd", LOGIN = "login";

    /** Web sign-in codes by uuid, with the user who approved each (null until then). */
    private final Map<String, Integer> logins = new HashMap<String, Integer>();

    QrcodeApi(final StubServer s) {
        // a new card gets its codes as it is made
        for (String route : new String[]{"user/basic/create_user", "account/auth/login_by_thirdparty"}) {
            final StubServer.Endpoint made = s.routes.get(route);
            if (made != null) s.on(route, s.open.contains(route), c -> {
                Object out = made.handle(c);
                for (User u : s.users.values())
                    if (u.pub.getQrcode() == null) {
                        u.pub.setQrcode(newCode(USER));
                        u.pub.setC_qrcode(newCode(CARD));
                    }
                return out;
            });
        }
        s.on("qrcode/scan/scan_qrcode", false, c -> {
            String code = c.req(ScanReq.class).getQrcode();
            ScanResp resp = new ScanResp();
            for (User u : s.users.values())
                if (code != null && (code.equals(u.pub.getQrcode()) || code.equals(u.pub.getC_qrcode()))) {
                    resp.setIndicator(1);
                    resp.setUser(s.view(c.me(), u));
                    return resp;
                }
            for (CrowdApi.Crowd k : s.crowds.values())
                if (code != null && code.equals(k.sub.getQrcode())) {
                    resp.setIndicator(3);
                    resp.setCrowd(CrowdApi.view(s, k, c.me()));
                    return resp;
                }
            String login = PREFIX + LOGIN + ":";
            if (code == null || !code.startsWith(login) || !logins.containsKey(code.substring(login.length())))
                throw new Fail(USER_QRCODE_ERROR, USER_QRCODE_ERROR_MESSAGE);
            resp.setIndicator(110);
            resp.setUuid(code.substring(login.length()));
            return resp;
        });
        s.on("qrcode/other/remote_login", false, c -> {
            String uuid = c.req(RemoteReq.class).getUuid();
            if (!logins.containsKey(uuid)) throw new Fail(USER_QRCODE_ERROR, USER_QRCODE_ERROR_MESSAGE);
            logins.put(uuid, c.me().id);
            return null;
        });
        // what a web page asks for to show its sign-in code (no app screen calls it)
        s.on("qrcode/other/get_login_qrcode", true, c -> {
            String uuid = UUID.randomUUID().toString();
            logins.put(uuid, null);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("errcode", 0);
            m.put("qrcode", PREFIX + LOGIN + ":" + uuid);
            return m;
        });
    }

    static String newCode(String kind) {
        return PREFIX + kind + ":" + UUID.randomUUID();
    }
}
