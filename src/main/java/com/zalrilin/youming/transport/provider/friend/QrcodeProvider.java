/*
 * Wraps two QR-code calls: fetching a dynamic code, and sending a friend request with a scanned
 * code. Both post a QrcodeReq carrying the session credentials and the caller's share settings.
 * Only the friend request stores anything locally, upserting the returned user into an
 * OtherUserDAO scoped by the reply's account and user ids.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.friend.qrcode.QrcodeReq;
import com.zalrilin.youmingserver.dto.friend.qrcode.QrcodeResp;
import com.zalrilin.youmingserver.dto.user.general.GetUserResp;

public class QrcodeProvider extends BasicProvider {
	
	public QrcodeProvider(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
    @Deprecated
	public void getDynamicQrcode(ShareSubDJO my_share, final ApiCallback callback) {
		QrcodeReq reqDTO = new QrcodeReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setMy_share(my_share);
		
		this.requestByJson("http://api.server.example/youming/api/friend/qrcode/get_dynamic_qrcode", reqDTO, new ApiCallbackWrapper (callback) {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
			}
		}, QrcodeResp.class);
	}
	
	@SuppressWarnings("unchecked")
	public void requestFriendByQrcode(ShareSubDJO my_share, String qrcode, final ApiCallback callback) {
		QrcodeReq reqDTO = new QrcodeReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		// Both the scanned code and the share settings are sent. The reply is parsed as
		// GetUserResp rather than QrcodeResp because the handler reads a user from it.
		reqDTO.setQrcode(qrcode);
		reqDTO.setMy_share(my_share);
		
		this.requestByJson("http://api.server.example/youming/api/friend/qrcode/request_friend_by_qrcode", reqDTO, new ApiCallbackWrapper (callback) {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					GetUserResp respDTO = (GetUserResp)data;
					OtherUserDAO dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
					dao.insertOrUpdate(respDTO.getUser());
				}
				super.onSuccess(data);
			}
		}, GetUserResp.class);
	}
}
