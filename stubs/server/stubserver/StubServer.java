/*
 * Stands in for the app's backend, which can't be had: one small in-memory HTTP server on the
 * JDK's com.sun.net.httpserver, on a free port of 127.0.0.1. It reads and writes the app's own
 * com.zalrilin.youmingserver DTOs with Jackson 1 and routes POSTs on the path after /api/; a GET
 * serves an uploaded file by its path. The areas (AccountApi, UserApi, ...) register their
 * endpoints with on(); the state they share lives here. Every answer is computed from the
 * requests before it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalrilin.youmingserver.djo.sub.SourceSubDJO;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.ImageSub;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;
import com.zalrilin.youmingserver.dtosub.common.RelationInfoSub;
import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;
import com.zalrilin.youmingserver.dtosub.pollingmessage.PollingMessageSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.RelationSub;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer implements BasicRespConstant {

    public interface Endpoint {
        Object handle(Call c) throws Exception;
    }

    /** Ends a call with a non-zero errcode. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Account {
        public int id;
        public String phone, password, token;
        public AccountSub sub = new AccountSub();
        public final List<Integer> users = new ArrayList<Integer>();
    }

    public static class User {
        public int id;
        public Account account;
        public PublicInfoSub pub;
        public SettingSub setting;
        public Date update = new Date();
        public String deviceToken;
    }

    /** One request: its body (JSON, or multipart form fields and files) and the checked caller. */
    public class Call {
        public final byte[] body;
        public final Map<String, String> form = new HashMap<String, String>();
        public final List<byte[]> files = new ArrayList<byte[]>();
        public final List<String> fileNames = new ArrayList<String>();
        public SessionInfoReqSub session;
        public Account account;
        User me;

        Call(byte[] body, String type) throws IOException {
            this.body = body;
            if (type != null && type.startsWith("multipart/form-data")) {
                String text = new String(body, "ISO-8859-1");
                for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                    int h = part.indexOf("\r\n\r\n");
                    if (h < 0) continue;
                    String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
                    String name = head.replaceAll("(?s).*? name=\"([^\"]*)\".*", "$1");
                    if (head.contains("filename=\"")) {
                        files.add(value.getBytes("ISO-8859-1"));
                        fileNames.add(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    } else {
                        form.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
                    }
                }
            }
        }

        /** The calling user; the session must name one. */
        public User me() {
            if (me == null) throw new Fail(USER_CHECK_ERROR, USER_CHECK_ERROR_MESSAGE);
            return me;
        }

        public <T> T req(Class<T> c) throws IOException {
            return json.readValue(body, c);
        }
    }

    public final ObjectMapper json = new ObjectMapper();
    final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    final Set<String> open = new HashSet<String>();
    public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** "a,b" (a < b) for friends; "from>to" for a pending friend request. */
    public final Set<String> friends = new HashSet<String>(), requests = new HashSet<String>();
    /** How each "from>to" request or swap came about (the relation's source). */
    public final Map<String, SourceSubDJO> sources = new HashMap<String, SourceSubDJO>();
    public final Map<Integer, List<PollingMessageSub>> queues = new HashMap<Integer, List<PollingMessageSub>>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<Integer, ImageSub> images = new HashMap<Integer, ImageSub>();
    /** Each user's labels (friend groups), by group id. */
    public final Map<Integer, GroupSub> groups = new LinkedHashMap<Integer, GroupSub>();
    public final Map<Integer, CrowdApi.Crowd> crowds = new LinkedHashMap<Integer, CrowdApi.Crowd>();
    /** Verify codes as an SMS gateway would have sent them, by type + ":" + phone. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Feedback, user actions, e-mail exports. */
    public final List<Object> log = new ArrayList<Object>();
    /** Highest client app version seen or published. */
    public String latestVersion;
    /** The published release: versions at or below expired must update, at or below deprecate should. */
    private AppVersionSub release;
    private int nextId = 1;
    private HttpServer http;

    public StubServer() {
        json.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        new AccountApi(this);
        new UserApi(this);
        new FriendApi(this);
        new CrowdApi(this);
        new ChatApi(this);
        new QrcodeApi(this);
    }

    /** Registers an endpoint by its path after /api/; open endpoints need no session. */
    public void on(String route, boolean open, Endpoint e) {
        routes.put(route, e);
        if (open) this.open.add(route);
    }

    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String verifyCode(int type, String phone) {
        return codes.get(type + ":" + phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out = null;
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/api/");
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    for (Map.Entry<String, byte[]> f : files.entrySet())
                        if (path.endsWith("/" + f.getKey())) out = f.getValue();
                }
            } else if (i >= 0 && routes.containsKey(path.substring(i + 5))) {
                synchronized (this) {
                    out = json.writeValueAsBytes(call(path.substring(i + 5), buf.toByteArray(),
                            ex.getRequestHeaders().getFirst("Content-Type")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    private Object call(String route, byte[] body, String type) throws Exception {
        Call c = new Call(body, type);
        Object out;
        try {
            if (!open.contains(route)) {
                c.session = c.form.containsKey("session_info")
                        ? json.readValue(c.form.get("session_info"), SessionInfoReqSub.class)
                        : c.req(BasicSessionCheckReq.class).getSession_info();
                if (c.session == null || (c.account = accounts.get(c.session.getAccount_id())) == null
                        || c.account.token == null || !c.account.token.equals(c.session.getAccess_token()))
                    throw new Fail(ACCESS_CHECK_ERROR, ACCESS_CHECK_ERROR_MESSAGE);
                if (c.session.getUser_id() != null && !c.account.users.contains(c.session.getUser_id()))
                    throw new Fail(USER_CHECK_ERROR, USER_CHECK_ERROR_MESSAGE);
                c.me = users.get(c.session.getUser_id());
            }
            out = routes.get(route).handle(c);
            if (out == null) out = new BasicSessionResp();
        } catch (Fail f) {
            BasicSessionResp r = new BasicSessionResp();
            r.setErrcode(f.code);
            r.setErrmsg(f.getMessage());
            out = r;
        }
        if (out instanceof BasicSessionResp && c.session != null)
            ((BasicSessionResp) out).setSession_info(c.session);
        return out;
    }

    // ---------------- shared state helpers ----------------

    public int newId() {
        return nextId++;
    }

    public String newToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.sub.setAccess_token(a.token);
        return a.token;
    }

    static String pair(int a, int b) {
        return Math.min(a, b) + "," + Math.max(a, b);
    }

    public boolean isFriend(int a, int b) {
        return friends.contains(pair(a, b));
    }

    /** Relation of target as the viewer sees it: 1 myself, 3 friend, 10 asked me, 12 I asked, 30 none. */
    public int status(int viewer, int target) {
        if (viewer == target) return 1;
        if (isFriend(viewer, target)) return 3;
        if (requests.contains(target + ">" + viewer)) return 10;
        if (requests.contains(viewer + ">" + target)) return 12;
        return 30;
    }

    public UserSub view(User viewer, User u) {
        UserSub s = new UserSub();
        s.setId(u.id);
        s.setPublicinfo(u.pub);
        s.setUpdate_date(u.update);
        RelationSub r = new RelationSub();
        r.setStatus(status(viewer.id, u.id));
        r.setIs_favorite(false);
        r.setUpdate_date(u.update);
        if (sources.containsKey(viewer.id + ">" + u.id)) r.setSource(sources.get(viewer.id + ">" + u.id));
        else if (r.getStatus() != 1 && r.getStatus() != 30) r.setSource(sources.get(u.id + ">" + viewer.id));
        if (r.getStatus() == 3) {
            // between friends: what each one's share setting lets the other see
            RelationInfoSub info = new RelationInfoSub();
            info.setMy_share(viewer.setting.getMy_share());
            info.setFriend_share(u.setting.getMy_share());
            r.setRelationinfo(info);
        }
        s.setRelation(r);
        return s;
    }

    public List<Integer> friendIds(User u) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Integer id : users.keySet())
            if (isFriend(u.id, id)) ids.add(id);
        return ids;
    }

    /** Everything one of the account's users holds, as sign-in and create_user hand it over. */
    public UserPackSub pack(User u) {
        UserPackSub p = new UserPackSub();
        p.setUser_id(u.id);
        p.setUser(view(u, u));
        p.setSetting(u.setting);
        p.setFriend_id_list(friendIds(u));
        List<UserSub> others = new ArrayList<UserSub>();
        for (Integer id : p.getFriend_id_list()) others.add(view(u, users.get(id)));
        p.setOtheruser_list(others);
        p.setGroup_list(new ArrayList<GroupSub>());
        for (GroupSub g : groups.values()) if (g.getUser_id() == u.id) p.getGroup_list().add(g);
        p.setCrowd_list(new ArrayList<CrowdSub>());
        return p;
    }

    /** Queues a polling message (content as JSON) for the user. */
    public void push(int userId, int type, Object content) throws IOException {
        PollingMessageSub m = new PollingMessageSub();
        m.setType(type);
        m.setDate(new Date());
        m.setContent(content instanceof String ? (String) content : json.writeValueAsString(content));
        List<PollingMessageSub> q = queues.get(userId);
        if (q == null) queues.put(userId, q = new ArrayList<PollingMessageSub>());
        q.add(m);
    }

    public AppVersionSub appVersion(AppVersionSub client) {
        String v = client == null ? null : client.getClient_appversion();
        if (v != null && (latestVersion == null || compare(v, latestVersion) > 0)) latestVersion = v;
        AppVersionSub a = new AppVersionSub();
        a.setLatest_appversion(latestVersion);
        if (release != null) {
            a.setDeprecate_appversion(release.getDeprecate_appversion());
            a.setExpired_appversion(release.getExpired_appversion());
            a.setApp_url(release.getApp_url());
        }
        return a;
    }

    /** Publishes a release; every user's polling queue gets the new-version notice (type 10). */
    public synchronized void publishVersion(String latest, String deprecate, String expired, String url) throws IOException {
        release = new AppVersionSub();
        release.setDeprecate_appversion(deprecate);
        release.setExpired_appversion(expired);
        release.setApp_url(url);
        if (latestVersion == null || compare(latest, latestVersion) > 0) latestVersion = latest;
        for (Integer id : users.keySet()) push(id, 10, latest);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }
}
