/*
 * Handles face-to-face crowds: applying with a passcode and location, fetching, joining and
 * quitting. applyFtfCrowd stores the returned crowd through Global.setFtfCrowd, keyed by the
 * response's account and user ids. The other three calls depend on mFtfCrowdModel holding an id,
 * which nothing in this class sets; callers reach the model through getFtfCrowdModel. Joining
 * writes the joined crowd into CrowdDAO, and quitting resets the held model.
 */
package com.zalrilin.youming.transport.provider.crowd;

import android.content.Context;
import android.text.TextUtils;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.data.model.FtfCrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.crowd.ftf.FtfCrowdReq;
import com.zalrilin.youmingserver.dto.crowd.ftf.FtfCrowdResp;
import com.zalrilin.youmingserver.dto.crowd.ftf.JoinFtfCrowdResp;
import com.zalrilin.youmingserver.dto.crowd.ftf.QuitFtfCrowdResp;

public class FtfCrowdProvider extends BasicProvider {

    /**
     * Holds the face-to-face crowd the provider works on; it starts empty and is replaced by a
     * fresh empty one on quit.
     */
    private FtfCrowdModel mFtfCrowdModel;

    public FtfCrowdProvider(Context context) {
        super(context);
        mFtfCrowdModel = new FtfCrowdModel();
    }

    /**
     * Returns the field itself, so callers set its id on this object before calling get, join or
     * quit.
     */
    public FtfCrowdModel getFtfCrowdModel() {
        return mFtfCrowdModel;
    }

    /**
     * 申请见面群
     */
    public void applyFtfCrowd(
            String passcode
            , Double longitude
            , Double latitude
            , ApiCallback callback) {
        FtfCrowdReq reqDTO = new FtfCrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setPasscode(passcode);
        reqDTO.setLongitude(longitude);
        reqDTO.setLatitude(latitude);
        // The passcode and coordinates are the only inputs; longitude and latitude are boxed
        // Doubles and go out as given.
        requestByJson("http://app-server.example/youming/api/crowd/basic/ftf/apply_ftfcrowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            FtfCrowdResp respDTO = (FtfCrowdResp) data;
                            // The result goes to Global rather than to mFtfCrowdModel, so the held
                            // model keeps its old id after applying.
                            Global.setFtfCrowd(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id()
                                    , respDTO.getFtfcrowd());
                        }
                        super.onSuccess(data);
                    }
                }, FtfCrowdResp.class);
    }

    /**
     * 获取见面群
     */
    public void getFtfCrowd(
            ApiCallback callback) {
        // Without an id there is nothing to ask for, so the method returns early and the callback
        // is never invoked.
        if (mFtfCrowdModel == null
                || TextUtils.isEmpty(mFtfCrowdModel.getId())) {
            return;
        }
        FtfCrowdReq reqDTO = new FtfCrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        // The id comes from the held model; the response is stored the same way as in
        // applyFtfCrowd.
        reqDTO.setFtfcrowd_id(mFtfCrowdModel.getId());
        requestByJson("http://app-server.example/youming/api/crowd/basic/ftf/get_ftfcrowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            FtfCrowdResp respDTO = (FtfCrowdResp) data;
                            Global.setFtfCrowd(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id()
                                    , respDTO.getFtfcrowd());
                        }
                        super.onSuccess(data);
                    }
                }, FtfCrowdResp.class);
    }

    /**
     * 退出见面群
     */
    public void quitFtfCrowd(ApiCallback callback) {
        if (mFtfCrowdModel == null
                || TextUtils.isEmpty(mFtfCrowdModel.getId())) {
            return;
        }
        FtfCrowdReq reqDTO = new FtfCrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setFtfcrowd_id(mFtfCrowdModel.getId());
        // The model is reset after its id is copied into the request and before the request goes
        // out, so the provider forgets the crowd whatever the server answers; a second quit then
        // returns early.
        mFtfCrowdModel = new FtfCrowdModel();
        requestByJson("http://app-server.example/youming/api/crowd/basic/ftf/quit_ftfcrowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        // No local state is touched on success; the response is only passed on.
                        super.onSuccess(data);
                    }
                }, QuitFtfCrowdResp.class);
    }

    /**
     * 加入当前的见面群
     */
    public void joinFtfCrowd(
            ApiCallback callback) {
        if (mFtfCrowdModel == null
                || TextUtils.isEmpty(mFtfCrowdModel.getId())) {
            return;
        }
        FtfCrowdReq reqDTO = new FtfCrowdReq();
        Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
        reqDTO.setFtfcrowd_id(mFtfCrowdModel.getId());
        requestByJson("http://app-server.example/youming/api/crowd/basic/ftf/join_ftfcrowd",
                reqDTO, new ApiCallbackWrapper(callback) {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            JoinFtfCrowdResp respDTO = (JoinFtfCrowdResp) data;
                            new CrowdDAO(respDTO.getSession_info().getAccount_id()
                                    , respDTO.getSession_info().getUser_id())
                                    .insertOrUpdate(respDTO.getCrowd());
                        }
                        super.onSuccess(data);
                    }
                }, JoinFtfCrowdResp.class);
    }
}
