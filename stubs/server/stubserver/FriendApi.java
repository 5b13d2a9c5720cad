/*
 * Stand-in backend, friend area: friend update dates, friend requests and recommendations, the
 * caller's labels (groups), "together" card swaps by passcode and the radar. Distances are metres
 * between the coordinates the callers last sent.
 */
package stubserver;

import com.zalrilin.youmingserver.djo.sub.SourceSubDJO;
import com.zalrilin.youmingserver.dto.friend.basic.FriendBasicReq;
import com.zalrilin.youmingserver.dto.friend.basic.FriendBasicResp;
import com.zalrilin.youmingserver.dto.friend.basic.GetFriendUpdateDatesResp;
import com.zalrilin.youmingserver.dto.friend.group.DeleteGroupResp;
import com.zalrilin.youmingserver.dto.friend.group.GetGroupUpdateDatesResp;
import com.zalrilin.youmingserver.dto.friend.group.GetSpecifiedGroupsResp;
import com.zalrilin.youmingserver.dto.friend.group.GroupReq;
import com.zalrilin.youmingserver.dto.friend.group.GroupResp;
import com.zalrilin.youmingserver.dto.friend.request.RequestReq;
import com.zalrilin.youmingserver.dto.friend.request.RequestResp;
import com.zalrilin.youmingserver.dto.friend.searchbyradar.SearchByRadarReq;
import com.zalrilin.youmingserver.dto.friend.searchbyradar.SearchByRadarResp;
import com.zalrilin.youmingserver.dto.friend.together.TogetherCreateGroupResp;
import com.zalrilin.youmingserver.dto.friend.together.TogetherReq;
import com.zalrilin.youmingserver.dto.friend.together.TogetherResp;
import com.zalrilin.youmingserver.dtosub.ImageSub;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;
import com.zalrilin.youmingserver.dtosub.friend.TogetherSub;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendRequestContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendRequestRecommendContent;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendTogetherContent;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

class FriendApi implements com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant {
    private static final int LABEL = 1, TOGETHER = 2;
    /** A together session takes newcomers this long after it starts; its labels grow until then. */
    private static final long TOGETHER_OPEN = 10 * 60 * 1000L;
    private static final double RADAR_RANGE = 1000;

    /** One passcode room: where each participant was, and the label each one made from it. */
    private static class Together {
        final String id = UUID.randomUUID().toString();
        String passcode;
        long till;
        final Map<Integer, double[]> where = new LinkedHashMap<Integer, double[]>();
        final Map<Integer, GroupSub> groups = new HashMap<Integer, GroupSub>();
    }

    private final StubServer s;
    private final Map<String, Together> togethers = new HashMap<String, Together>();
    private final Map<Integer, double[]> radar = new LinkedHashMap<Integer, double[]>();

    FriendApi(final StubServer s) {
        this.s = s;
        s.on("friend/basic/get_friend_updatedates", false, c -> {
            List<UpdateDateSub> list = new ArrayList<UpdateDateSub>();
            for (Integer id : s.friendIds(c.me())) list.add(date(id, s.users.get(id).update));
            GetFriendUpdateDatesResp resp = new GetFriendUpdateDatesResp();
            resp.setFriend_updatedate_list(list);
            return resp;
        });
        // ends the friendship on both sides; the reply holds the card as I now see it
        s.on("friend/basic/delete_friend", false, c -> {
            User me = c.me();
            Integer id = c.req(FriendBasicReq.class).getFriend_id();
            if (id == null || !s.users.containsKey(id)) throw new Fail(DATABASE_NOT_FOUND_ERROR, DATABASE_NOT_FOUND_ERROR_MESSAGE);
            s.friends.remove(StubServer.pair(me.id, id));
            FriendBasicResp resp = new FriendBasicResp();
            resp.setUser(s.view(me, s.users.get(id)));
            return resp;
        });
        // a request to someone who asked me first makes us friends (212 to them); else it waits (210 to them)
        s.on("friend/request/request_friends", false, c -> {
            User me = c.me();
            RequestResp resp = new RequestResp();
            resp.setUser_list(new ArrayList<UserSub>());
            RequestReq r = c.req(RequestReq.class);
            for (Integer id : ids(r.getUser_id_list())) {
                User u = s.users.get(id);
                if (u == null || u == me) continue;
                if (r.getSource() != null) s.sources.put(me.id + ">" + id, source(r.getSource().getType(), r.getSource().getContent()));
                if (s.requests.remove(id + ">" + me.id)) {
                    s.friends.add(StubServer.pair(me.id, id));
                    s.push(id, 212, requestContent(u, me));
                } else if (!s.isFriend(me.id, id) && s.requests.add(me.id + ">" + id)) {
                    s.push(id, 210, requestContent(u, me));
                }
                resp.getUser_list().add(s.view(me, u));
            }
            return resp;
        });
        s.on("friend/request/recommend_friends", false, c -> {
            RequestReq r = c.req(RequestReq.class);
            User user = s.users.get(r.getUser_id());
            if (user == null) throw new Fail(PARAMETER_ILLEGAL_ERROR, PARAMETER_ILLEGAL_ERROR_MESSAGE);
            for (Integer id : ids(r.getUser_id_list())) {
                User to = s.users.get(id);
                if (to == null || to == user) continue;
                FriendRequestRecommendContent m = new FriendRequestRecommendContent();
                m.setUser(s.view(to, user));
                m.setRecommender(s.view(to, c.me()));
                m.setComment(r.getComment());
                s.push(id, 220, m);
            }
            return null;
        });
        s.on("friend/request/get_new_users", false, c -> {
            RequestResp resp = new RequestResp();
            resp.setUser_list(new ArrayList<UserSub>());
            for (User u : s.users.values())
                if (s.requests.contains(u.id + ">" + c.me().id)) resp.getUser_list().add(s.view(c.me(), u));
            return resp;
        });

        s.on("friend/group/create_group", false, c -> groupResp(newGroup(c.me(), c.req(GroupReq.class).getGroup().getName(), LABEL)));
        s.on("friend/group/update_group", false, c -> {
            GroupSub in = c.req(GroupReq.class).getGroup();
            GroupSub g = own(c, in.getId());
            g.setName(in.getName());
            return groupResp(touch(g));
        });
        s.on("friend/group/delete_group", false, c -> {
            GroupSub g = own(c, c.req(GroupReq.class).getGroup_id());
            s.groups.remove(g.getId());
            for (Together t : togethers.values()) t.groups.values().remove(g);
            DeleteGroupResp resp = new DeleteGroupResp();
            resp.setGroup_id(g.getId());
            return resp;
        });
        s.on("friend/group/get_group_updatedates", false, c -> {
            List<UpdateDateSub> list = new ArrayList<UpdateDateSub>();
            for (GroupSub g : s.groups.values())
                if (g.getUser_id() == c.me().id) list.add(date(g.getId(), g.getUpdate_date()));
            GetGroupUpdateDatesResp resp = new GetGroupUpdateDatesResp();
            resp.setGroup_updatedate_list(list);
            return resp;
        });
        s.on("friend/group/get_specified_groups", false, c -> {
            List<GroupSub> list = new ArrayList<GroupSub>();
            for (Integer id : ids(c.req(GroupReq.class).getGroup_id_list()))
                if (s.groups.containsKey(id) && s.groups.get(id).getUser_id() == c.me().id) list.add(s.groups.get(id));
            GetSpecifiedGroupsResp resp = new GetSpecifiedGroupsResp();
            resp.setGroup_list(list);
            return resp;
        });
        s.on("friend/group/add_users_to_group", false, c -> {
            GroupReq r = c.req(GroupReq.class);
            GroupSub g = own(c, r.getGroup_id());
            for (Integer id : ids(r.getUser_id_list()))
                if (s.users.containsKey(id) && !g.getUser_id_list().contains(id)) g.getUser_id_list().add(id);
            return groupResp(touch(g));
        });
        s.on("friend/group/delete_users_from_group", false, c -> {
            GroupReq r = c.req(GroupReq.class);
            GroupSub g = own(c, r.getGroup_id());
            g.getUser_id_list().removeAll(ids(r.getUser_id_list()));
            return groupResp(touch(g));
        });

        // everyone who enters the same passcode while the room is open swaps cards (becomes friends);
        // those already in get a 230 and the newcomer joins the labels they made from the room
        s.on("friend/together/apply_together", false, c -> {
            TogetherReq r = c.req(TogetherReq.class);
            User me = c.me();
            double[] at = where(r.getLongitude(), r.getLatitude());
            Together t = null;
            for (Together x : togethers.values())
                if (x.passcode.equals(r.getPasscode()) && x.till > System.currentTimeMillis()) t = x;
            if (t == null) {
                t = new Together();
                t.passcode = r.getPasscode();
                t.till = System.currentTimeMillis() + TOGETHER_OPEN;
                togethers.put(t.id, t);
            }
            if (t.where.put(me.id, at) == null) {
                for (GroupSub g : t.groups.values()) touch(g).getUser_id_list().add(me.id);
                for (Integer id : others(t, me.id)) {
                    s.requests.remove(id + ">" + me.id);
                    s.requests.remove(me.id + ">" + id);
                    s.friends.add(StubServer.pair(me.id, id));
                    s.sources.put(me.id + ">" + id, source(7, null));
                    FriendTogetherContent m = new FriendTogetherContent();
                    m.setTogether_id(t.id);
                    m.setImage(me.pub.getImage() != null ? me.pub.getImage() : new ImageSub()); // the notice row reads its thumbnail
                    m.setPasscode(t.passcode);
                    m.setGroup_id(t.groups.containsKey(id) ? t.groups.get(id).getId() : null);
                    m.setUser_id_list(others(t, id));
                    s.push(id, 230, m);
                }
            }
            return togetherResp(t, me);
        });
        s.on("friend/together/get_together", false, c -> togetherResp(together(c.req(TogetherReq.class).getTogether_id()), c.me()));
        s.on("friend/together/create_group", false, c -> {
            TogetherReq r = c.req(TogetherReq.class);
            Together t = together(r.getTogether_id());
            if (t.groups.containsKey(c.me().id))
                throw new Fail(TOGETHER_CREATE_MORE_GROUP_ERROR, TOGETHER_CREATE_MORE_GROUP_ERROR_MESSAGE);
            GroupSub g = newGroup(c.me(), r.getGroup() == null ? null : r.getGroup().getName(), TOGETHER);
            g.setTogether_valid_till(t.till);
            g.getUser_id_list().addAll(others(t, c.me().id));
            t.groups.put(c.me().id, g);
            TogetherCreateGroupResp resp = new TogetherCreateGroupResp();
            resp.setGroup(g);
            return resp;
        });

        s.on("friend/searchbyradar/apply", false, c -> {
            SearchByRadarReq r = c.req(SearchByRadarReq.class);
            radar.put(c.me().id, where(r.getLongitude(), r.getLatitude()));
            return radarResp(c.me());
        });
        s.on("friend/searchbyradar/get_users", false, c -> radarResp(c.me()));
        s.on("friend/searchbyradar/quit", false, c -> {
            radar.remove(c.me().id);
            return null;
        });
    }

    private FriendRequestContent requestContent(User to, User from) {
        FriendRequestContent m = new FriendRequestContent();
        m.setUser(s.view(to, from));
        return m;
    }

    private static SourceSubDJO source(Integer type, String content) {
        SourceSubDJO src = new SourceSubDJO();
        src.setType(type);
        src.setContent(content);
        src.setDate(new Date());
        return src;
    }

    private static List<Integer> ids(List<Integer> list) {
        return list == null ? new ArrayList<Integer>() : list;
    }

    private static UpdateDateSub date(Integer id, Date date) {
        UpdateDateSub d = new UpdateDateSub();
        d.setId(id);
        d.setUpdate_date(date);
        return d;
    }

    private GroupSub newGroup(User me, String name, int type) {
        GroupSub g = new GroupSub();
        g.setId(s.newId());
        g.setName(name);
        g.setType(type);
        g.setUser_id(me.id);
        g.setUser_id_list(new ArrayList<Integer>());
        s.groups.put(g.getId(), g);
        return touch(g);
    }

    private static GroupSub touch(GroupSub g) {
        g.setUpdate_date(new Date());
        return g;
    }

    /** One of the caller's labels. */
    private GroupSub own(Call c, Integer id) {
        GroupSub g = s.groups.get(id);
        if (g == null || g.getUser_id() != c.me().id)
            throw new Fail(DATABASE_NOT_FOUND_ERROR, DATABASE_NOT_FOUND_ERROR_MESSAGE);
        return g;
    }

    private static GroupResp groupResp(GroupSub g) {
        GroupResp resp = new GroupResp();
        resp.setGroup(g);
        return resp;
    }

    private Together together(String id) {
        Together t = togethers.get(id);
        if (t == null) throw new Fail(DATABASE_NOT_FOUND_ERROR, DATABASE_NOT_FOUND_ERROR_MESSAGE);
        return t;
    }

    private static List<Integer> others(Together t, int id) {
        List<Integer> list = new ArrayList<Integer>(t.where.keySet());
        list.remove(Integer.valueOf(id));
        return list;
    }

    /** The room as the caller sees it: everyone in it with their distance, and the caller's label. */
    private TogetherResp togetherResp(Together t, User me) {
        TogetherSub sub = new TogetherSub();
        sub.setId(t.id);
        sub.setGroup_id(t.groups.containsKey(me.id) ? t.groups.get(me.id).getId() : null);
        sub.setUser_and_distance_list(near(me, t.where, Double.MAX_VALUE));
        TogetherResp resp = new TogetherResp();
        resp.setTogether(sub);
        return resp;
    }

    private SearchByRadarResp radarResp(User me) {
        SearchByRadarResp resp = new SearchByRadarResp();
        resp.setUser_and_distance_list(radar.containsKey(me.id)
                ? near(me, radar, RADAR_RANGE) : new ArrayList<UserAndDistanceSub>());
        return resp;
    }

    /** The others in places within range of the caller's place, nearest first. */
    private List<UserAndDistanceSub> near(User me, Map<Integer, double[]> places, double range) {
        List<UserAndDistanceSub> list = new ArrayList<UserAndDistanceSub>();
        double[] here = places.get(me.id);
        for (Map.Entry<Integer, double[]> e : places.entrySet()) {
            double d = metres(here, e.getValue());
            if (e.getKey() == me.id || d > range) continue;
            UserAndDistanceSub u = new UserAndDistanceSub();
            u.setUser(s.view(me, s.users.get(e.getKey())));
            u.setDistance(d);
            list.add(u);
        }
        list.sort((a, b) -> Double.compare(a.getDistance(), b.getDistance()));
        return list;
    }

    private static double[] where(Double longitude, Double latitude) {
        if (longitude == null || latitude == null) throw new Fail(PARAMETER_MISSING_ERROR, PARAMETER_MISSING_ERROR_MESSAGE);
        return new double[]{longitude, latitude};
    }

    /** Great-circle distance in metres between two {longitude, latitude} points. */
    static double metres(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
