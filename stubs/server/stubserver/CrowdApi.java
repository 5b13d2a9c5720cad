/*
 * Stand-in backend, crowd area: crowds (create, update dates, lookups, settings), membership
 * (invite, kick, owner change, joins with the owner's approval, quitting) and each member's info
 * in a crowd (uici). A crowd's status is as the viewer sees it: 10 owner, 20 member, 30 neither
 * (also while a join waits for approval).
 */
package stubserver;

import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicReq;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicResp;
import com.zalrilin.youmingserver.dto.crowd.basic.GetCrowdUpdateDatesResp;
import com.zalrilin.youmingserver.dto.crowd.basic.GetSpecifiedCrowdsResp;
import com.zalrilin.youmingserver.dto.crowd.member.CrowdMemberReq;
import com.zalrilin.youmingserver.dto.crowd.member.CrowdMemberResp;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipReq;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipResp;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingReq;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingResp;
import com.zalrilin.youmingserver.dtosub.common.LongUpdateDateSub;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.CrowdRequestContent;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

class CrowdApi implements com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant {
    private static final int OWNER = 10, MEMBER = 20, NONE = 30, MAX_MEMBERS = 500;

    static class Crowd {
        CrowdSub sub;
        int owner;
        final List<Integer> members = new ArrayList<Integer>();
        final Set<Integer> pending = new LinkedHashSet<Integer>();
        /** Each member's info in the crowd, by user id. */
        final Map<Integer, UserInCrowdInfoSub> uicis = new LinkedHashMap<Integer, UserInCrowdInfoSub>();
    }

    private final StubServer s;

    CrowdApi(final StubServer s) {
        this.s = s;
        s.on("crowd/basic/create_crowd", false, c -> {
            Crowd k = new Crowd();
            k.sub = c.req(CrowdBasicReq.class).getCrowd();
            k.sub.setId(s.newId());
            k.sub.setImage(s.images.containsKey(k.sub.getImage_id()) ? s.images.get(k.sub.getImage_id()) : UserApi.picture(s, 0x4a90d9));
            k.sub.setPoster(UserApi.picture(s, 0x7b8794));
            if (k.sub.getUai_picked_names() == null) k.sub.setUai_picked_names(new ArrayList<String>(Arrays.asList("\u59d3\u540d")));
            k.sub.setQrcode(QrcodeApi.newCode(QrcodeApi.CROWD));
            if (k.sub.getJoin_need_approval() == null) k.sub.setJoin_need_approval(false);
            k.owner = c.me().id;
            s.crowds.put(k.sub.getId(), k);
            add(k, k.owner);
            CrowdBasicResp resp = new CrowdBasicResp();
            resp.setCrowd(view(s, k, c.me()));
            return resp;
        });
        s.on("crowd/basic/get_crowd_updatedates", false, c -> {
            List<UpdateDateSub> list = new ArrayList<UpdateDateSub>();
            for (Crowd k : s.crowds.values())
                if (k.members.contains(c.me().id)) {
                    UpdateDateSub d = new UpdateDateSub();
                    d.setId(k.sub.getId());
                    d.setUpdate_date(k.sub.getUpdate_date());
                    list.add(d);
                }
            GetCrowdUpdateDatesResp resp = new GetCrowdUpdateDatesResp();
            resp.setCrowd_updatedate_list(list);
            return resp;
        });
        s.on("crowd/basic/get_specified_crowds", false, c -> {
            List<CrowdSub> list = new ArrayList<CrowdSub>();
            for (Integer id : ids(c.req(CrowdBasicReq.class).getCrowd_id_list()))
                if (s.crowds.containsKey(id)) list.add(view(s, s.crowds.get(id), c.me()));
            GetSpecifiedCrowdsResp resp = new GetSpecifiedCrowdsResp();
            resp.setCrowd_list(list);
            return resp;
        });
        // the crowd, its members (or those of user_id_list) and their infos, each part on request
        s.on("crowd/basic/get_specified_crowd_all_info", false, c -> {
            CrowdBasicReq r = c.req(CrowdBasicReq.class);
            Crowd k = crowd(r.getCrowd_id());
            CrowdBasicResp resp = new CrowdBasicResp();
            if (Boolean.TRUE.equals(r.getIf_return_crowd())) resp.setCrowd(view(s, k, c.me()));
            List<UserSub> users = new ArrayList<UserSub>();
            List<UserInCrowdInfoSub> uicis = new ArrayList<UserInCrowdInfoSub>();
            for (Integer id : k.members)
                if (r.getUser_id_list() == null || r.getUser_id_list().contains(id)) {
                    users.add(s.view(c.me(), s.users.get(id)));
                    uicis.add(k.uicis.get(id));
                }
            if (Boolean.TRUE.equals(r.getIf_return_user_list())) resp.setUser_list(users);
            if (Boolean.TRUE.equals(r.getIf_return_uici_list())) resp.setUici_list(uicis);
            return resp;
        });

        // members invite; where joins need approval, the owner is asked (310) for those a member invites
        s.on("crowd/membership/invite_users_to_crowd", false, c -> membership(c, (r, k) -> {
            member(k, c.me());
            for (Integer id : ids(r.getUser_id_list()))
                if (s.users.containsKey(id) && !k.members.contains(id)) {
                    if (k.sub.getJoin_need_approval() && k.owner != c.me().id) ask(k, s.users.get(id));
                    else add(k, id);
                }
        }));
        s.on("crowd/membership/kick_users_from_crowd", false, c -> membership(c, (r, k) -> {
            owner(k, c.me());
            for (Integer id : ids(r.getUser_id_list()))
                if (id != k.owner) remove(k, id);
        }));
        s.on("crowd/membership/change_owner", false, c -> membership(c, (r, k) -> {
            owner(k, c.me());
            if (!k.members.contains(r.getAlternative_owner_id()))
                throw new Fail(CROWD_USER_NOT_IN_CROWD_ERROR, CROWD_USER_NOT_IN_CROWD_ERROR_MESSAGE);
            k.owner = r.getAlternative_owner_id();
            touch(k);
        }));
        s.on("crowd/membership/owner_approve_join", false, c -> membership(c, (r, k) -> {
            owner(k, c.me());
            for (Integer id : ids(r.getUser_id_list()))
                if (k.pending.remove(id)) add(k, id);
        }));
        s.on("crowd/membership/join_crowd", false, c -> membership(c, (r, k) -> {
            if (k.members.contains(c.me().id)) return;
            if (k.sub.getJoin_need_approval()) ask(k, c.me());
            else add(k, c.me().id);
        }));
        // an owner who quits hands the crowd on to the member named (or the longest-standing one)
        s.on("crowd/membership/quit_crowd", false, c -> membership(c, (r, k) -> {
            member(k, c.me());
            remove(k, c.me().id);
            if (k.owner != c.me().id) return;
            if (k.members.isEmpty()) s.crowds.remove(k.sub.getId());
            else k.owner = k.members.contains(r.getAlternative_owner_id()) ? r.getAlternative_owner_id() : k.members.get(0);
        }));

        s.on("crowd/member/update_uici", false, c -> {
            CrowdMemberReq r = c.req(CrowdMemberReq.class);
            Crowd k = crowd(r.getCrowd_id());
            member(k, c.me());
            UserInCrowdInfoSub u = k.uicis.get(c.me().id);
            if (r.getUici() != null && r.getUici().getChat_shown_names() != null)
                u.setChat_shown_names(r.getUici().getChat_shown_names());
            if (r.getUici() != null && r.getUici().getUai_name_values() != null)
                u.setUai_name_values(r.getUici().getUai_name_values());
            u.setUpdate_date(new Date());
            CrowdMemberResp resp = new CrowdMemberResp();
            resp.setUici(u);
            return resp;
        });
        s.on("crowd/member/get_uici_updatedates", false, c -> {
            List<LongUpdateDateSub> list = new ArrayList<LongUpdateDateSub>();
            for (UserInCrowdInfoSub u : crowd(c.req(CrowdMemberReq.class).getCrowd_id()).uicis.values()) {
                LongUpdateDateSub d = new LongUpdateDateSub();
                d.setId(u.getId());
                d.setUpdate_date(u.getUpdate_date());
                list.add(d);
            }
            CrowdMemberResp resp = new CrowdMemberResp();
            resp.setUici_updatedata_list(list);
            return resp;
        });
        s.on("crowd/member/get_specified_uicis", false, c -> {
            CrowdMemberReq r = c.req(CrowdMemberReq.class);
            List<UserInCrowdInfoSub> list = new ArrayList<UserInCrowdInfoSub>();
            for (UserInCrowdInfoSub u : crowd(r.getCrowd_id()).uicis.values())
                if (r.getUici_id_list() != null && r.getUici_id_list().contains(u.getId())) list.add(u);
            CrowdMemberResp resp = new CrowdMemberResp();
            resp.setUici_list(list);
            return resp;
        });

        // the owner's partial update: fields left null keep their value; ids name the uploaded images
        s.on("crowd/setting/update_crowd", false, c -> {
            CrowdSub in = c.req(CrowdSettingReq.class).getCrowd();
            Crowd k = crowd(in.getId());
            owner(k, c.me());
            @SuppressWarnings("unchecked")
            Map<String, Object> cur = s.json.convertValue(k.sub, Map.class), add = s.json.convertValue(in, Map.class);
            add.keySet().removeAll(Arrays.asList("id", "owner_id", "status", "user_id_list", "qrcode", "update_date"));
            for (Map.Entry<String, Object> e : add.entrySet())
                if (e.getValue() != null) cur.put(e.getKey(), e.getValue());
            k.sub = s.json.convertValue(cur, CrowdSub.class);
            if (in.getImage_id() != null) k.sub.setImage(s.images.get(in.getImage_id()));
            if (in.getPoster_id() != null) k.sub.setPoster(s.images.get(in.getPoster_id()));
            touch(k);
            CrowdSettingResp resp = new CrowdSettingResp();
            resp.setCrowd(view(s, k, c.me()));
            return resp;
        });
    }

    private interface Change {
        void apply(CrowdMembershipReq r, Crowd k) throws IOException;
    }

    /** Runs a membership change; answers the crowd as the caller then sees it. */
    private CrowdMembershipResp membership(Call c, Change change) throws IOException {
        CrowdMembershipReq r = c.req(CrowdMembershipReq.class);
        Crowd k = crowd(r.getCrowd_id());
        change.apply(r, k);
        CrowdMembershipResp resp = new CrowdMembershipResp();
        resp.setCrowd_id(k.sub.getId());
        resp.setCrowd(view(s, k, c.me()));
        return resp;
    }

    /** The crowd as the viewer sees it. */
    static CrowdSub view(StubServer s, Crowd k, User viewer) {
        CrowdSub v = s.json.convertValue(k.sub, CrowdSub.class);
        v.setOwner_id(k.owner);
        v.setUser_id_list(new ArrayList<Integer>(k.members));
        v.setStatus(viewer.id == k.owner && k.members.contains(k.owner) ? OWNER : k.members.contains(viewer.id) ? MEMBER : NONE);
        return v;
    }

    private Crowd crowd(Integer id) {
        Crowd k = s.crowds.get(id);
        if (k == null) throw new Fail(DATABASE_NOT_FOUND_ERROR, DATABASE_NOT_FOUND_ERROR_MESSAGE);
        return k;
    }

    private static void member(Crowd k, User u) {
        if (!k.members.contains(u.id)) throw new Fail(CROWD_USER_NOT_IN_CROWD_ERROR, CROWD_USER_NOT_IN_CROWD_ERROR_MESSAGE);
    }

    private static void owner(Crowd k, User u) {
        if (k.owner != u.id) throw new Fail(CROWD_NO_PERMISSION_ERROR, CROWD_NO_PERMISSION_ERROR_MESSAGE);
    }

    private static List<Integer> ids(List<Integer> list) {
        return list == null ? new ArrayList<Integer>() : list;
    }

    private static void touch(Crowd k) {
        k.sub.setUpdate_date(new Date());
    }

    private void add(Crowd k, int id) {
        if (k.members.size() >= MAX_MEMBERS)
            throw new Fail(LIMIT_UPPER_EXCEED_USER_IN_CROWD_ERROR, LIMIT_UPPER_EXCEED_USER_IN_CROWD_ERROR_MESSAGE);
        k.members.add(id);
        k.pending.remove(id);
        UserInCrowdInfoSub u = new UserInCrowdInfoSub();
        u.setId((long) s.newId());
        u.setUser_id(id);
        u.setCrowd_id(k.sub.getId());
        u.setUpdate_date(new Date());
        k.uicis.put(id, u);
        touch(k);
    }

    private static void remove(Crowd k, int id) {
        k.members.remove(Integer.valueOf(id));
        k.uicis.remove(id);
        touch(k);
    }

    /** A join that waits for the owner, who is told once (310). */
    private void ask(Crowd k, User u) throws IOException {
        if (!k.pending.add(u.id)) return;
        CrowdRequestContent m = new CrowdRequestContent();
        m.setCrowd_id(k.sub.getId());
        m.setUser(s.view(s.users.get(k.owner), u));
        s.push(k.owner, 310, m);
    }
}
