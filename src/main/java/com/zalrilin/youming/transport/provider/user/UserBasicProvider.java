/*
 * Creates, removes and syncs the account's own users, and asks the server to email an Excel
 * export. Each method posts a request with injected session fields. The create, delete and
 * update-date wrappers change Global or the own-user table from the response before their
 * super.onSuccess call. getMyUserUpdateDates leaves its result in the public specified_id_list
 * field, which is null while that request is pending.
 */
package com.zalrilin.youming.transport.provider.user;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.MyUserDAO;
import com.zalrilin.youming.data.util.GlobalHelper;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dto.user.additional.ExcelReq;
import com.zalrilin.youmingserver.dto.user.basic.CreateUserResp;
import com.zalrilin.youmingserver.dto.user.basic.DeleteUserResp;
import com.zalrilin.youmingserver.dto.user.basic.GetMyUserUpdatedatesResp;
import com.zalrilin.youmingserver.dto.user.basic.UserBasicReq;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

import java.util.List;

public class UserBasicProvider extends BasicProvider {

	// #################### Add part ################

	public List<Integer> specified_id_list = null;

	public UserBasicProvider(Context context) {
		super(context);
	}

	// #################### public method part ################

	public void createUser(String name, String title, String company,
			List<PhoneSubDJO> mobile_list, ApiCallback wrapperCallback) {

		// user
		PublicInfoSub publicinfo = new PublicInfoSub();
		publicinfo.setName(name);
		publicinfo.setTitle(title);
		publicinfo.setCompany(company);
		publicinfo.setPhone_list(mobile_list);

		// request
		UserBasicReq reqDTO = new UserBasicReq();
		// Unlike the other methods here, only the account id and access token are injected, with
		// no context and no user id.
		Global.injectAccountIdAndAccessToken(reqDTO);
		reqDTO.setPublicinfo(publicinfo);

		String url = "http://api.server.example/" + "youming/api/user/basic/create_user";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			/**
			 * 创建用户，更新
			 */
			@Override
			public void onSuccess(Object respDTO) {

				// store the new user pack and switch to the new user
				if (respDTO != null) {
					CreateUserResp resp = (CreateUserResp) respDTO;

					// The pack is added under the response's account id before initByUserId is
					// called with the pack's user id. A null response skips both steps.
					GlobalHelper.addUserPack(resp.getSession_info()
							.getAccount_id(), resp.getUserpack());

					Global.initByUserId(resp.getUserpack().getUser_id());

				}

				super.onSuccess(respDTO);
			}
		}, CreateUserResp.class);
	}

	public void getMyUserUpdateDates(ApiCallback wrapperCallback) {
		// request
		UserBasicReq reqDTO = new UserBasicReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);

		specified_id_list = null;

		String url = "http://api.server.example/"
				+ "youming/api/user/basic/get_my_user_updatedates";


		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				
				if (respDTO != null) {

					GetMyUserUpdatedatesResp resp = (GetMyUserUpdatedatesResp) respDTO;
					
					MyUserDAO dao = new MyUserDAO(resp.getSession_info()
							.getAccount_id());
					// The server's update dates go to the own-user DAO with the flag true, while
					// the other-user sync passes false. The list the DAO returns becomes
					// specified_id_list.
					specified_id_list = dao.processUpdateDates(
							resp.getUser_updatedate_list(), true);
				}
				
				super.onSuccess(respDTO);
			}

		}, GetMyUserUpdatedatesResp.class);

	}

	public void deleteUser(Integer user_id_this,ApiCallback wrapperCallback){
		
		// request
		UserBasicReq reqDTO = new UserBasicReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		// The id of the user to delete is sent in addition to the injected current user id.
		reqDTO.setUser_id(user_id_this);

		String url = "http://api.server.example/"
				+ "youming/api/user/basic/delete_user";


		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				
				if (respDTO != null) {

					DeleteUserResp resp = (DeleteUserResp) respDTO;
					// Global removes the deleted user's data and switches users using the account
					// id and user id echoed back by the server, not the argument.
					Global.removeAllOfUserAndSwitchUser(resp.getSession_info().getAccount_id(),resp.getUser_id());
				}
				
				super.onSuccess(respDTO);
			}

		}, DeleteUserResp.class);
	}
	
	public void exportExcelToEmail(Integer target_type,
			Integer target_id, String email, ApiCallback wrapperCallback){
		
		
		ExcelReq req = new ExcelReq();
		req.setTarget_id(target_id);
		req.setTarget_type(target_type);
		req.setEmail(email);
		Global.injectAccountIdAndAccessTokenAndUserId(context,req);
		
		String url = "http://api.server.example/"
				+ "youming/api/user/additional/export_excel_to_email";
		
		// The response is parsed as BasicSessionResp, and the override only calls super, so the
		// export leaves no local state.
		requestByJson(url, req, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				
				super.onSuccess(respDTO);
			}

		}, BasicSessionResp.class);
	}
	


}
