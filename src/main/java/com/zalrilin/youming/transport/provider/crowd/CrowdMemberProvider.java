/*
 * Sends crowd-member-info requests to the server as JSON, with account id, access token and user
 * id injected into each request. Each success handler stores the returned member info through
 * UserInCrowdInfoDAO and then passes the response on to the caller's callback. A refresh takes two
 * calls on the same instance. GetUiciUpdateDates compares the server's update dates with the
 * database and leaves the ids that need refreshing in specified_id_list. getSpecifiedUicis then
 * fetches those ids and clears the list. The second call therefore has to wait until the first has
 * succeeded.
 */
package com.zalrilin.youming.transport.provider.crowd;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.UserInCrowdInfoDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.crowd.member.CrowdMemberReq;
import com.zalrilin.youmingserver.dto.crowd.member.CrowdMemberResp;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;

import java.util.List;
import java.util.Map;

/**
 * 群成员资料(uici); 更新需先调用GetUiciUpdateDates, 再调用getSpecifiedUicis
 */
public class CrowdMemberProvider extends BasicProvider {

    /**
     * Shared between the two refresh calls. It is null until GetUiciUpdateDates succeeds, is
     * replaced on each of its successes, and goes back to null once getSpecifiedUicis succeeds.
     */
    public List<Long> specified_id_list;

    public CrowdMemberProvider(Context context) {
        super(context);
    }

    //更新我在群中的资料
    public void updateUici(Integer crowd_id, List<String> chat_shown_names, Map<String, String> uai_name_values,
                           ApiCallback innerCallback) {
        // The crowd id goes both into the member info and into the request itself.
        UserInCrowdInfoSub uici = new UserInCrowdInfoSub();
        uici.setCrowd_id(crowd_id);
        uici.setChat_shown_names(chat_shown_names);
        uici.setUai_name_values(uai_name_values);
        CrowdMemberReq reqDTO = new CrowdMemberReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        reqDTO.setUici(uici);
        requestByJson(
                "http://app-server.example/youming/api/crowd/member/update_uici",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        // A null response skips the local save but still reaches the caller's
                        // callback.
                        if (respObject != null) {
                            CrowdMemberResp respDTO = (CrowdMemberResp) respObject;
                            new UserInCrowdInfoDAO().insertOrUpdate(respDTO.getUici());
                        }
                        // Calling super last means the database write is finished before the
                        // wrapper handles the response.
                        super.onSuccess(respObject);
                    }
                },
                CrowdMemberResp.class
        );
    }

    //比对数据库中的成员资料时间戳，结果存储在specified_id_list
    public void GetUiciUpdateDates(final Integer crowd_id, ApiCallback innerCallback) {
        CrowdMemberReq reqDTO = new CrowdMemberReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        requestByJson(
                "http://app-server.example/youming/api/crowd/member/get_uici_updatedates",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        if (respObject != null) {
                            CrowdMemberResp respDTO = (CrowdMemberResp) respObject;
                            // Whatever list came before is replaced by the one the DAO returns for
                            // this crowd's update dates.
                            specified_id_list = new UserInCrowdInfoDAO().processUpdateDates(crowd_id,
                                    respDTO.getUici_updatedata_list(), true);
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdMemberResp.class
        );
    }

    //根据specified_id_list取得成员资料
    public void getSpecifiedUicis(Integer crowd_id, ApiCallback innerCallback) {
        // With nothing to fetch, the method returns before any request is made, so innerCallback
        // is never called.
        if (specified_id_list == null || specified_id_list.isEmpty())
            return;
        CrowdMemberReq reqDTO = new CrowdMemberReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        reqDTO.setUici_id_list(specified_id_list);
        requestByJson(
                "http://app-server.example/youming/api/crowd/member/get_specified_uicis",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        if (respObject != null) {
                            CrowdMemberResp respDTO = (CrowdMemberResp) respObject;
                            new UserInCrowdInfoDAO().insertOrUpdate(respDTO.getUici_list());
                            // The list is cleared only when a response arrived, so after a null
                            // response the next call asks for the same ids again.
                            specified_id_list = null;
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdMemberResp.class
        );
    }
}
