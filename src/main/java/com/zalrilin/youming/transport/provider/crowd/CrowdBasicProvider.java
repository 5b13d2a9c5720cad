/*
 * Creates and fetches crowds, writing each result to local DAOs before the caller's onSuccess
 * runs. An incremental refresh is two calls sharing specified_id_list. GetCrowdsUpdateDates stores
 * the ids that CrowdDAO.processUpdateDates returns for the server's update dates. The caller's
 * onSuccess then calls getSpecifiedCrowds(), which fetches those crowds and clears the list on
 * success. Every DAO here except UserInCrowdInfoDAO is keyed by the account and user ids in the
 * reply's session_info, not by Global. The callbacks that set and clear the list run on the main
 * thread.
 */
package com.zalrilin.youming.transport.provider.crowd;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.dao.UserInCrowdInfoDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicReq;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicResp;
import com.zalrilin.youmingserver.dto.crowd.basic.GetCrowdUpdateDatesResp;
import com.zalrilin.youmingserver.dto.crowd.basic.GetSpecifiedCrowdsResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import java.util.List;

/**
 * 群组基本信息; 更新群组需先调用GetCrowdsUpdateDates, 再调用getSpecifiedCrowds
 */
public class CrowdBasicProvider extends BasicProvider {

    /**
     * Public state shared between calls. It is null until GetCrowdsUpdateDates succeeds and is set
     * back to null by a successful getSpecifiedCrowds; a failed fetch leaves it in place for a
     * retry. For example, if processUpdateDates returns [3, 7], getSpecifiedCrowds() sends [3, 7],
     * and a second call afterwards sends nothing.
     */
    public List<Integer> specified_id_list;

    public CrowdBasicProvider(Context context) {
        super(context);
    }

    //创建群组
    public void createCrowd(String name, String description, Integer image_id, ApiCallback innerCallback) {
        CrowdSub crowd = new CrowdSub();
        crowd.setName(name);
        crowd.setDescription(description);
        crowd.setImage_id(image_id);
        CrowdBasicReq reqDTO = new CrowdBasicReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd(crowd);
        requestByJson(
                "http://app-server.example/youming/api/crowd/basic/create_crowd",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        if (respObject != null) {
                            CrowdBasicResp respDTO = (CrowdBasicResp) respObject;
                            // The new crowd is written locally before the caller's onSuccess runs.
                            new CrowdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdBasicResp.class
        );
    }

    //比对数据库中的群时间戳，结果存储在specified_id_list,需要在回调函数中调用getSpecifiedCrowds
    public void GetCrowdsUpdateDates(ApiCallback innerCallback) {
        CrowdBasicReq reqDTO = new CrowdBasicReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        requestByJson(
                "http://app-server.example/youming/api/crowd/basic/get_crowd_updatedates",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        if (respObject != null) {
                            GetCrowdUpdateDatesResp respDTO = (GetCrowdUpdateDatesResp) respObject;
                            CrowdDAO dao = new CrowdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
                            // Assigned before super.onSuccess, so the caller's onSuccess can call
                            // getSpecifiedCrowds() and find the ids already in place.
                            specified_id_list = dao.processUpdateDates(respDTO.getCrowd_updatedate_list());
                        }
                        super.onSuccess(respObject);
                    }
                },
                GetCrowdUpdateDatesResp.class
        );
    }

    //根据id 更新数据，执行前需要调用GetCrowdsUpdateDates方法的回调函数(否则可能由specified_id_list丢失)
    public void getSpecifiedCrowds(ApiCallback innerCallback) {
        // Uses whatever the field holds at call time, including null.
        getSpecifiedCrowds(specified_id_list, innerCallback);
    }

    public void getSpecifiedCrowds(List<Integer> crowd_id_list, ApiCallback innerCallback) {
        // A null or empty list returns without any request and without calling innerCallback at
        // all, so a caller waiting on onSuccess or onRefreshUI hears nothing back.
        if (crowd_id_list == null || crowd_id_list.isEmpty())
            return;
        CrowdBasicReq reqDTO = new CrowdBasicReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id_list(crowd_id_list);
        requestByJson(
                "http://app-server.example/youming/api/crowd/basic/get_specified_crowds",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        if (respObject != null) {
                            GetSpecifiedCrowdsResp respDTO = (GetSpecifiedCrowdsResp) respObject;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd_list());
                            // Cleared after every successful fetch, even when the ids came from an
                            // explicit list rather than the field.
                            specified_id_list = null;
                        }
                        super.onSuccess(respObject);
                    }
                },
                GetSpecifiedCrowdsResp.class
        );
    }

    //取得群组的全部信息: 群组、成员(可限定user_id_list)、成员的群名片
    public void getSpecifiedCrowdAllInfo(Integer crowd_id, boolean if_return_crowd, boolean if_return_user_list,
                                         boolean if_return_uici_list, List<Integer> user_id_list, ApiCallback innerCallback) {
        CrowdBasicReq reqDTO = new CrowdBasicReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setCrowd_id(crowd_id);
        reqDTO.setIf_return_crowd(if_return_crowd);
        reqDTO.setIf_return_user_list(if_return_user_list);
        reqDTO.setIf_return_uici_list(if_return_uici_list);
        // user_id_list is sent as given; null is passed through unchanged.
        reqDTO.setUser_id_list(user_id_list);
        requestByJson(
                "http://app-server.example/youming/api/crowd/basic/get_specified_crowd_all_info",
                reqDTO,
                new ApiCallbackWrapper(innerCallback) {
                    @Override
                    public void onSuccess(Object respObject) {
                        if (respObject != null) {
                            CrowdBasicResp respDTO = (CrowdBasicResp) respObject;
                            Integer account_id = respDTO.getSession_info().getAccount_id();
                            Integer user_id = respDTO.getSession_info().getUser_id();
                            // Each part is stored only when the reply contains it, so a part
                            // switched off by its if_return flag skips that DAO. The uici list
                            // goes to UserInCrowdInfoDAO, which is built without ids.
                            if (respDTO.getCrowd() != null) {
                                new CrowdDAO(account_id, user_id).insertOrUpdate(respDTO.getCrowd());
                            }
                            if (respDTO.getUser_list() != null) {
                                new OtherUserDAO(account_id, user_id).insertOrUpdate(respDTO.getUser_list());
                            }
                            if (respDTO.getUici_list() != null) {
                                new UserInCrowdInfoDAO().insertOrUpdate(respDTO.getUici_list());
                            }
                        }
                        super.onSuccess(respObject);
                    }
                },
                CrowdBasicResp.class
        );
    }
}
