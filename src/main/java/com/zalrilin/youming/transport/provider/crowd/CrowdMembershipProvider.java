/*
 * Sends crowd membership changes (owner change, invitations, joining, kicking, quitting, owner
 * approval) to the server as JSON and mirrors each successful result into the local crowd store.
 * Each public method builds a CrowdMembershipReq, lets Global add session data from the context,
 * sets only the fields its endpoint uses, and posts it with CrowdMembershipResp as the response
 * type. Its ApiCallbackWrapper writes the returned crowd through a CrowdDAO keyed by the
 * response's account and user ids, then hands the data on to the wrapper's own onSuccess. Quitting
 * instead marks the crowd id as no longer related.
 */
package com.zalrilin.youming.transport.provider.crowd;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipReq;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipResp;

import java.util.List;

public class CrowdMembershipProvider extends BasicProvider {
    public CrowdMembershipProvider(Context context) {
        super(context);
    }

    /**
     * 群主变更
     */
    public void changeOwner(
            Integer crowd_id
            , Integer alternative_owner_id
            , ApiCallback callback) {
        CrowdMembershipReq reqDTO = new CrowdMembershipReq();
        // Global receives the request before the crowd fields are set, so it can fill the session
        // part; every method in this provider starts with the same call.
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        // The new owner is named by user id; changeOwner and quitCrowd are the only calls here
        // that set alternative_owner_id.
        reqDTO.setAlternative_owner_id(alternative_owner_id);
        requestByJson("http://app-server.example/youming/api/crowd/membership/change_owner",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        // A null body skips the local write but still reaches super.onSuccess
                        // below.
                        if (data != null) {
                            CrowdMembershipResp respDTO = (CrowdMembershipResp) data;
                            // The DAO is built from the session info in the response, not from the
                            // request, so the row is stored under whichever account and user the
                            // server reports.
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        // Called after the store write, so anything the wrapper triggers from here
                        // already sees the updated crowd.
                        super.onSuccess(data);
                    }
                }, CrowdMembershipResp.class);
    }

    public void inviteUsersToCrowd(
            Integer crowd_id
            , List<Integer> user_id_list
            , ApiCallback callback) {
        CrowdMembershipReq reqDTO = new CrowdMembershipReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        // Invite, kick and approval each send the whole user_id_list in one request; the response
        // carries a single crowd, which is inserted or updated locally.
        reqDTO.setUser_id_list(user_id_list);
        requestByJson("http://app-server.example/youming/api/crowd/membership/invite_users_to_crowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            CrowdMembershipResp respDTO = (CrowdMembershipResp) data;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(data);
                    }
                }, CrowdMembershipResp.class);
    }

    public void joinCrowd(
            Integer crowd_id
            , ApiCallback callback) {
        CrowdMembershipReq reqDTO = new CrowdMembershipReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        // Only the crowd id is set here beyond what Global added.
        reqDTO.setCrowd_id(crowd_id);
        requestByJson("http://app-server.example/youming/api/crowd/membership/join_crowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            CrowdMembershipResp respDTO = (CrowdMembershipResp) data;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(data);
                    }
                }, CrowdMembershipResp.class);
    }

    public void kickUsersFromCrowd(
            Integer crowd_id
            , List<Integer> user_id_list
            , ApiCallback callback) {
        CrowdMembershipReq reqDTO = new CrowdMembershipReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        // The list is passed through as given; an empty or null list is sent unchanged.
        reqDTO.setUser_id_list(user_id_list);
        requestByJson("http://app-server.example/youming/api/crowd/membership/kick_users_from_crowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            CrowdMembershipResp respDTO = (CrowdMembershipResp) data;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(data);
                    }
                }, CrowdMembershipResp.class);
    }

    public void quitCrowd(
            Integer id
            , Integer alternative_owner_id
            , ApiCallback callback) {
        CrowdMembershipReq reqDTO = new CrowdMembershipReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        // The parameter is named id but fills crowd_id like the other calls; alternative_owner_id
        // is sent with it.
        reqDTO.setCrowd_id(id);
        reqDTO.setAlternative_owner_id(alternative_owner_id);
        requestByJson("http://app-server.example/youming/api/crowd/membership/quit_crowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            CrowdMembershipResp respDTO = (CrowdMembershipResp) data;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .setNoRelationByItemId(respDTO.getCrowd_id());
                        }
                        super.onSuccess(data);
                    }
                }, CrowdMembershipResp.class);
    }

    public void ownerApproveJoin(
            Integer crowd_id
            , List<Integer> user_id_list
            , ApiCallback callback) {
        CrowdMembershipReq reqDTO = new CrowdMembershipReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        // Sends the listed users with the crowd id; the returned crowd is stored as in the other
        // membership calls.
        reqDTO.setUser_id_list(user_id_list);
        requestByJson("http://app-server.example/youming/api/crowd/membership/owner_approve_join",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            CrowdMembershipResp respDTO = (CrowdMembershipResp) data;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(data);
                    }
                }, CrowdMembershipResp.class);
    }

}
