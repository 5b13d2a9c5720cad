/*
 * Adds or removes a favorite on the server and mirrors the returned user into local storage. Both
 * methods build a FavoriteReq with the session credentials and the target id, then post it as
 * JSON. On a non-null FavoriteResp, the handler writes its user into an OtherUserDAO scoped by the
 * account id and user id from the reply's session info. The data is then passed on to the caller's
 * callback wrapper.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.friend.favorite.FavoriteReq;
import com.zalrilin.youmingserver.dto.friend.favorite.FavoriteResp;

public class FavoriteProvider extends BasicProvider {

	public FavoriteProvider(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	public void addFavorite(final Integer favorite_id,
			final ApiCallback callback) {
		FavoriteReq reqDTO = new FavoriteReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setFavorite_id(favorite_id);

		this.requestByJson(
				"http://api.server.example/youming/api/friend/favorite/add_favorite", reqDTO,
				new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						// A null result skips the local write but is still forwarded. The DAO is
						// opened for each response, so its scope follows the session in the reply
						// rather than any cached state.
						if (data != null) {
							FavoriteResp respDTO = (FavoriteResp) data;
							OtherUserDAO dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getUser());
						}
						super.onSuccess(data);
					}
				}, FavoriteResp.class);
	}

	@SuppressWarnings("unchecked")
	public void deleteFavorite(final Integer favorite_id,
			final ApiCallback callback) {
		FavoriteReq reqDTO = new FavoriteReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setFavorite_id(favorite_id);

		this.requestByJson(
				"http://api.server.example/youming/api/friend/favorite/delete_favorite",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						// Removal also upserts the returned user, so the local record is refreshed
						// from the server's copy rather than dropped.
						if (data != null) {
							FavoriteResp respDTO = (FavoriteResp) data;
							OtherUserDAO dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getUser());
						}
						super.onSuccess(data);
					}
				}, FavoriteResp.class);
	}

}
