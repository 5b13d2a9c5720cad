/*
 * Stand-in backend, user area: cards (create, public info, settings), lookups as the caller sees
 * them, devices, feedback and user actions, image upload, the polling queue, e-mail export.
 */
package stubserver;

import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.user.additional.ExcelReq;
import com.zalrilin.youmingserver.dto.user.basic.CreateUserResp;
import com.zalrilin.youmingserver.dto.user.basic.UserBasicReq;
import com.zalrilin.youmingserver.dto.user.device.DeviceReq;
import com.zalrilin.youmingserver.dto.user.general.GetSpecifiedUserUpdatedatesResp;
import com.zalrilin.youmingserver.dto.user.general.GetSpecifiedUsersResp;
import com.zalrilin.youmingserver.dto.user.general.GetUserResp;
import com.zalrilin.youmingserver.dto.user.general.UserGeneralReq;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;
import com.zalrilin.youmingserver.dto.user.message.MessageResp;
import com.zalrilin.youmingserver.dto.user.publicinfo.PublicInfoReq;
import com.zalrilin.youmingserver.dto.user.publicinfo.PublicInfoResp;
import com.zalrilin.youmingserver.dto.user.setting.SettingReq;
import com.zalrilin.youmingserver.dto.user.setting.SettingResp;
import com.zalrilin.youmingserver.dto.user.setting.SubmitFeedbackReq;
import com.zalrilin.youmingserver.dto.statistics.log.SendUserActionReq;
import com.zalrilin.youmingserver.dtosub.ImageSub;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;
import com.zalrilin.youmingserver.dtosub.pollingmessage.PollingMessageSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Account;
import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

class UserApi implements com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant {

    UserApi(final StubServer s) {
        s.on("user/basic/create_user", false, c -> {
            if (c.account.users.size() >= 3)
                throw new Fail(LIMIT_UPPER_EXCEED_USER_ERROR, LIMIT_UPPER_EXCEED_USER_ERROR_MESSAGE);
            PublicInfoSub pub = c.req(UserBasicReq.class).getPublicinfo();
            CreateUserResp resp = new CreateUserResp();
            resp.setUserpack(s.pack(createUser(s, c.account, pub == null ? new PublicInfoSub() : pub)));
            return resp;
        });
        s.on("user/general/get_user_by_alias", false, c -> {
            String alias = c.req(UserGeneralReq.class).getUser_alias();
            for (User u : s.users.values())
                if (alias != null && alias.equals(u.pub.getAlias())) {
                    GetUserResp resp = new GetUserResp();
                    resp.setUser(s.view(c.me(), u));
                    return resp;
                }
            throw new Fail(USER_ALIAS_NOT_FOUND_ERROR, USER_ALIAS_NOT_FOUND_ERROR_MESSAGE);
        });
        s.on("user/general/get_specified_users", false, c -> {
            List<UserSub> list = new ArrayList<UserSub>();
            for (Integer id : ids(c.req(UserGeneralReq.class).getUser_id_list()))
                if (s.users.containsKey(id)) list.add(s.view(c.me(), s.users.get(id)));
            GetSpecifiedUsersResp resp = new GetSpecifiedUsersResp();
            resp.setUser_list(list);
            return resp;
        });
        s.on("user/general/get_specified_user_updatedates", false, c -> {
            List<UpdateDateSub> list = new ArrayList<UpdateDateSub>();
            for (Integer id : ids(c.req(UserGeneralReq.class).getUser_id_list()))
                if (s.users.containsKey(id)) {
                    UpdateDateSub d = new UpdateDateSub();
                    d.setId(id);
                    d.setUpdate_date(s.users.get(id).update);
                    list.add(d);
                }
            GetSpecifiedUserUpdatedatesResp resp = new GetSpecifiedUserUpdatedatesResp();
            resp.setUser_updatedate_list(list);
            return resp;
        });
        s.on("user/publicinfo/update_publicinfo", false, c -> {
            User me = c.me();
            PublicInfoSub in = c.req(PublicInfoReq.class).getPublicinfo();
            // partial update: null fields keep the stored value
            @SuppressWarnings("unchecked")
            Map<String, Object> cur = s.json.convertValue(me.pub, Map.class), add = s.json.convertValue(in, Map.class);
            for (Map.Entry<String, Object> e : add.entrySet())
                if (e.getValue() != null) cur.put(e.getKey(), e.getValue());
            me.pub = s.json.convertValue(cur, PublicInfoSub.class);
            if (in.getImage_id() != null) me.pub.setImage(s.images.get(in.getImage_id()));
            if (in.getPoster_id() != null) me.pub.setPoster(s.images.get(in.getPoster_id()));
            me.pub.setId(me.id);
            me.pub.setUser_id(me.id);
            me.update = new Date();
            PublicInfoResp resp = new PublicInfoResp();
            resp.setUser(s.view(me, me));
            return resp;
        });
        s.on("user/setting/update_setting", false, c -> {
            User me = c.me();
            SettingSub in = c.req(SettingReq.class).getSetting();
            if (in != null && in.getMy_share() != null) me.setting.setMy_share(in.getMy_share());
            me.update = new Date();
            SettingResp resp = new SettingResp();
            resp.setSetting(me.setting);
            return resp;
        });
        s.on("user/setting/submit_feedback", false, c -> {
            s.log.add(c.req(SubmitFeedbackReq.class));
            return null;
        });
        s.on("statistics/log/send_user_action", false, c -> {
            s.log.add(c.req(SendUserActionReq.class));
            return null;
        });
        s.on("user/device/bind_device_token", false, c -> {
            c.me().deviceToken = c.req(DeviceReq.class).getDevice_token();
            return null;
        });
        s.on("user/device/unbind_device_token", false, c -> {
            c.me().deviceToken = null;
            return null;
        });
        s.on("user/message/get_polling_message", false, c -> {
            List<PollingMessageSub> q = s.queues.remove(c.me().id);
            MessageResp resp = new MessageResp();
            resp.setMessage_list(q == null ? new ArrayList<PollingMessageSub>() : q);
            return resp;
        });
        s.on("user/additional/export_excel_to_email", false, c -> {
            ExcelReq r = c.req(ExcelReq.class);
            if (r.getEmail() == null || !r.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                throw new Fail(EMAIL_FORMAT_ERROR, EMAIL_FORMAT_ERROR_MESSAGE);
            s.log.add(r);
            return null;
        });
        StubServer.Endpoint upload = c -> {
            if (c.files.isEmpty()) throw new Fail(UPLOAD_FILE_FORM_ERROR, UPLOAD_FILE_FORM_ERROR_MESSAGE);
            ImageSub img = null;
            for (int i = 0; i < c.files.size(); i++) {
                img = new ImageSub();
                img.setId(s.newId());
                String name = c.fileNames.get(i), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                img.setUrl("image/" + img.getId() + ext);
                img.setThumbnail("image/" + img.getId() + "_t" + ext);
                s.files.put(img.getUrl(), c.files.get(i));
                s.files.put(img.getThumbnail(), c.files.get(i));
                BufferedImage b = null;
                try {
                    b = ImageIO.read(new ByteArrayInputStream(c.files.get(i)));
                } catch (IOException e) {
                    // not a picture ImageIO knows: no size
                }
                if (c.form.containsKey("height")) {
                    img.setHeight(Integer.valueOf(c.form.get("height")));
                    img.setWidth(Integer.valueOf(c.form.get("width")));
                } else if (b != null) {
                    img.setHeight(b.getHeight());
                    img.setWidth(b.getWidth());
                }
                s.images.put(img.getId(), img);
            }
            ImageResp resp = new ImageResp();
            resp.setImage(img);
            return resp;
        };
        s.on("user/image/upload_image", false, upload);
        s.on("user/image/upload_rect_image", false, upload);
    }

    private static List<Integer> ids(List<Integer> list) {
        return list == null ? new ArrayList<Integer>() : list;
    }

    /** A stored one-colour PNG, as a new card's default picture. */
    static ImageSub picture(StubServer s, int rgb) {
        BufferedImage b = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++) b.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(b, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ImageSub img = new ImageSub();
        img.setId(s.newId());
        img.setUrl("image/" + img.getId() + ".png");
        img.setThumbnail(img.getUrl());
        img.setWidth(64);
        img.setHeight(64);
        s.files.put(img.getUrl(), png.toByteArray());
        s.images.put(img.getId(), img);
        return img;
    }

    /** A new card of the account: its public info and a setting that shares nothing yet. */
    static User createUser(StubServer s, Account a, PublicInfoSub pub) {
        User u = new User();
        u.id = s.newId();
        u.account = a;
        u.pub = pub;
        pub.setId(u.id);
        pub.setUser_id(u.id);
        // the app shows every card with its 有名号, head picture and poster
        pub.setAlias(String.valueOf(100000 + u.id));
        pub.setImage(picture(s, 0x4a90d9));
        pub.setPoster(picture(s, 0x7b8794));
        if (pub.getAct_status() == null) pub.setAct_status(1); // an app card (3: saved from the web page)
        u.setting = new SettingSub();
        u.setting.setMy_share(new ShareSubDJO());
        a.users.add(u.id);
        s.users.put(u.id, u);
        return u;
    }
}
