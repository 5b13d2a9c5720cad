/*
 * Sends the user's phone contact list to the server in one JSON request. The request carries the
 * account id, access token and user id that Global injects, plus the given list. The reply is
 * parsed as SignupAndLoginResp and handed to the caller's callback through the wrapper, with
 * nothing written to local storage.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginResp;
import com.zalrilin.youmingserver.dto.user.additional.ContactsReq;
import com.zalrilin.youmingserver.dtosub.user.ContactSub;

import java.util.List;

public class AddressListProvider extends BasicProvider {

	public AddressListProvider(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	public void uploadAddressList(final List<ContactSub> contacts_list,
			final ApiCallback callback) {
		ContactsReq reqDTO = new ContactsReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setContact_list(contacts_list);

		// The overridden onSuccess only defers to the wrapper's own handling, so no DAO is touched
		// for this upload.
		this.requestByJson("http://api.server.example/youming/api/user/additional/upload_phone_contacts", reqDTO, new ApiCallbackWrapper (callback){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
			}
		}, SignupAndLoginResp.class);
	}

}
