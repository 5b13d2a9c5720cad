/*
 * Sends crowd requests to the server and copies each successful result into the local crowd store.
 * Every method fills a CrowdReq, adds the account id, access token and user id through Global, and
 * posts it with the inherited requestByJson, wrapping the caller's callback in an
 * ApiCallbackWrapper. On a non-null response, the wrapper opens a CrowdDAO for the account and
 * user named in the response session info, writes or deletes crowd data, and only then passes the
 * response on. Syncing takes two calls in order: GetCrowdsUpdateDates fills specified_id_list,
 * then getSpecifiedCrowds fetches those crowds and clears the list.
 */
package com.zalrilin.youming.transport.provider.crowd;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.crowd.ordinary.CrowdReq;
import com.zalrilin.youmingserver.dto.crowd.ordinary.CrowdResp;
import com.zalrilin.youmingserver.dto.crowd.ordinary.GetCrowdUpdateDatesResp;
import com.zalrilin.youmingserver.dto.crowd.ordinary.GetSpecifiedCrowdsResp;
import com.zalrilin.youmingserver.dto.crowd.ordinary.QuitCrowdResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import java.util.List;

/**
 * 数据缓存-主要是群组消息
 * 更新群组消息需要调用GetCrowdsUpdateDates
 */
public class CrowdProvider extends BasicProvider {
    /**
     * The context goes to BasicProvider, and the methods below read it back as the inherited
     * context field when they add credentials.
     */
    public CrowdProvider(Context context) {
        super(context);
    }

    //创建群组
    public void createCrowd(String name, String description, Integer image_id, ApiCallback innerCallback) {
        // No id is set here, unlike updateCrowd, so the request carries only the name, description
        // and image id.
        CrowdSub crowd = new CrowdSub();
        crowd.setName(name);
        crowd.setDescription(description);
        crowd.setImage_id(image_id);
        CrowdReq reqDTO = new CrowdReq();
        // Copies the stored account id, access token and user id into the request; every method
        // here does this before sending.
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd(crowd);
        // The response is decoded as CrowdResp.class, the last argument, and reaches the wrapper's
        // onSuccess as a plain Object, which is why it is cast inside.
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/create_crowd",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            // Reached only for a non-null response. A null response skips the
                            // local write but still reaches the caller through super.onSuccess.
                            CrowdResp respDTO = (CrowdResp) respObject;
                            // The DAO is keyed by the account and user ids returned in
                            // session_info, not by values read from the context.
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            dao.insertOrUpdate(respDTO.getCrowd());
                        }
                        // Forwarding after the write means the caller's callback already finds the
                        // crowd in the local store.
                        super.onSuccess(respObject);
                    }
                },
                CrowdResp.class
        );
    }

    //更新群组信息
    public void updateCrowd(Integer crowd_id,String name, String description, Integer image_id, ApiCallback innerCallback) {
        CrowdSub crowd = new CrowdSub();
        // Setting the id is what makes this differ from createCrowd; the rest of the request and
        // the local upsert are the same.
        crowd.setId(crowd_id);
        crowd.setName(name);
        crowd.setDescription(description);
        crowd.setImage_id(image_id);
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd(crowd);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/update_crowd",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            CrowdResp respDTO = (CrowdResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            dao.insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdResp.class
        );
    }

    //群转让
    public void changeOwner(Integer crowd_id, Integer alternative_user_id, ApiCallback innerCallback) {
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        // Only the crowd id and the new owner's user id are sent; no CrowdSub is attached.
        reqDTO.setCrowd_id(crowd_id);
        reqDTO.setAlternative_user_id(alternative_user_id);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/change_owner",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            CrowdResp respDTO = (CrowdResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            // The crowd returned by the server replaces the cached copy.
                            dao.insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdResp.class
        );
    }

    //退群
    public void quitCrowd(Integer id, Integer alternative_user_id, ApiCallback innerCallback) {
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        // The id parameter is sent as crowd_id, with alternative_user_id next to it as in
        // changeOwner.
        reqDTO.setCrowd_id(id);
        reqDTO.setAlternative_user_id(alternative_user_id);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/quit_crowd",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            QuitCrowdResp respDTO = (QuitCrowdResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            // The row removed is picked by the crowd id in the response, not by
                            // the id argument.
                            dao.deleteByItemId(respDTO.getCrowd_id());
                        }
                        super.onSuccess(respObject);
                    }
                },
                QuitCrowdResp.class
        );
    }

    //比对数据库中的群时间戳，结果存储在specified_id_list,需要在回调函数中调用getSpecifiedCrowds
    public void GetCrowdsUpdateDates(ApiCallback innerCallback){
        // No crowd fields are set, so the request carries only the added credentials.
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/get_crowd_updatedates",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            GetCrowdUpdateDatesResp respDTO =(GetCrowdUpdateDatesResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            // The returned ids replace any earlier pending list, and a null
                            // response leaves the old list in place. For example, if the
                            // comparison flags crowds 3 and 7, specified_id_list becomes [3, 7].
                            specified_id_list = dao.processUpdateDates(respDTO.getCrowd_updatedate_list(),true);
                        }
                        super.onSuccess(respObject);
                    }
                },
                GetCrowdUpdateDatesResp.class
        );
    }

    /**
     * Public and shared between the two sync calls. Null or empty means nothing is pending, and a
     * second GetCrowdsUpdateDates before getSpecifiedCrowds overwrites the first result.
     */
    public List<Integer> specified_id_list;
    //根据id 更新数据，执行前需要调用GetCrowdsUpdateDates方法的回调函数(否则可能由specified_id_list丢失)
    public void getSpecifiedCrowds(ApiCallback innerCallback){
        // With nothing pending, the method returns at once and innerCallback is never called, so
        // callers get no reply in that case.
        if(specified_id_list==null || specified_id_list.isEmpty())
            return;
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        // All pending ids go out in one request: with [3, 7] pending, crowd_id_list is [3, 7].
        reqDTO.setCrowd_id_list(specified_id_list);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/get_specified_crowds",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            GetSpecifiedCrowdsResp respDTO = (GetSpecifiedCrowdsResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            // Every crowd in the returned list is inserted or updated in a single
                            // call.
                            dao.insertOrUpdate(respDTO.getCrowd_list());
                            // The list is cleared only here, after the write, so later calls
                            // return early until GetCrowdsUpdateDates fills it again. A null
                            // response leaves the ids pending.
                            specified_id_list = null;
                        }
                        super.onSuccess(respObject);
                    }
                },
                GetSpecifiedCrowdsResp.class
        );
    }

    /**
     * Sends the crowd id and the user ids to add, then upserts the crowd the server returns, so
     * the cached copy matches the server's version.
     */
    public void inviteUsersToCrowd(Integer crowd_id, List<Integer> user_id_list, ApiCallback innerCallback){
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        reqDTO.setUser_id_list(user_id_list);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/invite_users_to_crowd",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            CrowdResp respDTO =(CrowdResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            // The crowd in the response replaces the cached one, the same local
                            // step as in createCrowd and updateCrowd.
                            dao.insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdResp.class
        );
    }

    /**
     * Uses the same request shape as inviteUsersToCrowd but posts to the kick endpoint, where
     * user_id_list names the users to remove.
     */
    public void kickOtherCardsFromCrowd(Integer crowd_id, List<Integer> user_id_list, ApiCallback innerCallback){
        CrowdReq reqDTO = new CrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        reqDTO.setUser_id_list(user_id_list);
        requestByJson(
                "http://api.server.example/app/api/crowd/ordinary/kick_users_from_crowd",
                reqDTO,
                new ApiCallbackWrapper(innerCallback){
                    @Override
                    public void onSuccess(Object respObject) {
                        //OK status-data属性正常存储
                        if(respObject!=null) {
                            CrowdResp respDTO = (CrowdResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(),respDTO.getSession_info().getUser_id());
                            // The returned crowd overwrites the cached copy, so the local record
                            // matches the server's after the removal.
                            dao.insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdResp.class
        );
    }
}
