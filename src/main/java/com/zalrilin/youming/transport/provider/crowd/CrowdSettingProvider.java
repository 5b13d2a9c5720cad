/*
 * Pushes edited crowd settings to the server and saves the server's copy locally. The
 * field-by-field updateCrowd packs its arguments into a CrowdSub and delegates to the CrowdSub
 * version. That version wraps the crowd in a CrowdSettingReq with session data from Global and
 * posts it. On a non-null response it writes the returned crowd through a CrowdDAO keyed by the
 * response's account and user ids before passing the data on.
 */
package com.zalrilin.youming.transport.provider.crowd;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingReq;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import java.util.List;

public class CrowdSettingProvider extends BasicProvider {
    public CrowdSettingProvider(Context context) {
        super(context);
    }

    /**
     * 群更新
     */
    public void updateCrowd(
            CrowdSub crowd
            , ApiCallback callback) {
        CrowdSettingReq reqDTO = new CrowdSettingReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd(crowd);
        requestByJson("http://app-server.example/youming/api/crowd/setting/update_crowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            CrowdSettingResp respDTO = (CrowdSettingResp) data;
                            // Logs the join_need_approval flag of the returned crowd at error
                            // level; it reads getCrowd() before the DAO does.
                            LogUtils.e("CrowdSettingResp", respDTO.getCrowd().getJoin_need_approval() + "");
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        // Reached with or without a response body; only the local write depends on
                        // data being non-null.
                        super.onSuccess(data);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }
                }, CrowdSettingResp.class);
    }

    /**
     * 群更新(由各字段组装群信息)
     */
    public void updateCrowd(
            Integer crowd_id
            , String name
            , String description
            , String passcode
            , List<String> uai_customized_names
            , List<String> uai_picked_names
            , List<String> customized_tags
            , List<String> picked_tags
            , Boolean join_need_approval
            , Integer image_id
            , Integer poster_id
            , ApiCallback callback) {
        // Every argument is copied as given, so a null argument leaves that CrowdSub field null in
        // the request; the crowd id goes into the CrowdSub rather than onto the request itself.
        CrowdSub crowd = new CrowdSub();
        crowd.setId(crowd_id);
        crowd.setName(name);
        crowd.setDescription(description);
        crowd.setPasscode(passcode);
        crowd.setCustomized_tags(customized_tags);
        crowd.setPicked_tags(picked_tags);
        crowd.setUai_customized_names(uai_customized_names);
        crowd.setUai_picked_names(uai_picked_names);
        crowd.setJoin_need_approval(join_need_approval);
        crowd.setImage_id(image_id);
        crowd.setPoster_id(poster_id);
        updateCrowd(crowd, callback);
    }
}
