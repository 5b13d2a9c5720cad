/*
 * Sends edits of the current user's public profile to the server and stores the user the server
 * returns. updatePublicInfo packs its many fields into a PublicInfoSub through getPublicInfo,
 * wraps it in a request with the injected session fields and posts it. On success, the returned
 * user is patched with relation data kept on the current user in Global. It is then written to
 * both the own-user and other-user tables before the callback wrapper's handling runs.
 */
package com.zalrilin.youming.transport.provider.user;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.MyUserDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dto.user.publicinfo.PublicInfoReq;
import com.zalrilin.youmingserver.dto.user.publicinfo.PublicInfoResp;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.util.List;

public class PublicInfoProvider extends BasicProvider {

	// #################### Add part ################

	public List<Integer> specified_id_list;

	public PublicInfoProvider(Context context) {
		super(context);
	}

	// #################### private method part ################

	private PublicInfoSub getPublicInfo(String alias, String nickname,
			String name, String industry, String company, String department,
			String title, List<JobSubDJO> other_job_list,
			List<PhoneSubDJO> phone_list, String province, String city, String district,
			String address, String email, String website, String weixin,
			String weibo, String qq, String signature, String company_info,
			String description, Integer image_id,Integer poster_id) {
		// Copies every argument into a new PublicInfoSub with no checks, so null arguments become
		// null fields. Here other_job_list comes before phone_list, the reverse of
		// updatePublicInfo's parameter order, so the call reorders mobile_list and other_job_list.
		PublicInfoSub publicinfo = new PublicInfoSub();
		publicinfo.setAlias(alias);
		publicinfo.setNickname(nickname);
		publicinfo.setName(name);
		publicinfo.setIndustry(industry);
		publicinfo.setCompany(company);
		publicinfo.setDepartment(department);
		publicinfo.setTitle(title);
		publicinfo.setOther_job_list(other_job_list);
		publicinfo.setPhone_list(phone_list);
		publicinfo.setAddress(address);
		publicinfo.setEmail(email);
		publicinfo.setWebsite(website);
		publicinfo.setWeixin(weixin);
		publicinfo.setWeibo(weibo);
		publicinfo.setQq(qq);
		publicinfo.setSignature(signature);
		publicinfo.setCompany_info(company_info);
		publicinfo.setDescription(description);
		publicinfo.setImage_id(image_id);
		publicinfo.setPoster_id(poster_id);
		publicinfo.setProvince(province);
		publicinfo.setCity(city);
		publicinfo.setDistrict(district);
		return publicinfo;

	}

	// #################### public method part ################

	public void updatePublicInfo(String alias, String nickname, String name,
			String industry, String company, String department, String title,
			List<PhoneSubDJO> mobile_list, List<JobSubDJO> other_job_list,
			String province, String city, String district,		
			String address, String email, String website, String weixin,
			String weibo, String qq, String signature, String company_info,
			String description, Integer image_id,Integer poster_id, ApiCallback wrapperCallback) {

		// publicinfo
		PublicInfoSub publicinfo = getPublicInfo(alias, nickname, name,
				industry, company, department, title, other_job_list,
				mobile_list, province, city, district, address, email, website,
				weixin, weibo, qq, signature, company_info, description,image_id,poster_id);

		// request
		PublicInfoReq reqDTO = new PublicInfoReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setPublicinfo(publicinfo);

		String url = "http://api.server.example/"
				+ "youming/api/user/publicinfo/update_publicinfo";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				// A null response skips all patching and storage, but the wrapper's onSuccess
				// still runs at the end.
				if (respDTO != null) {
					
					PublicInfoResp resp = (PublicInfoResp) respDTO;
					UserSub userSub = resp.getUser();
					
					// The current user's relation data fills gaps in the returned user only when
					// the whole local chain down to my_share exists.
					MyUserModel my  = Global.getCurrentMyUser();
					if(
							my!=null&&
							my.getRelation()!=null&&
							my.getRelation().getRelationinfo()!=null&&
							my.getRelation().getRelationinfo().getMy_share()!=null){
						
						// Only the highest missing level is filled, and values the server sent are
						// kept. For example, if the returned relation exists but its relationinfo
						// is null, the whole local relationinfo is attached. If only my_share is
						// null, just the local my_share is copied in.
						if(userSub.getRelation()==null){
							userSub.setRelation(my.getRelation());
						}else if(userSub.getRelation()!=null&&userSub.getRelation().getRelationinfo()==null){
							userSub.getRelation().setRelationinfo(my.getRelation().getRelationinfo());
						}else if(userSub.getRelation()!=null&&userSub.getRelation().getRelationinfo()!=null&&userSub.getRelation().getRelationinfo().getMy_share()==null){
							userSub.getRelation().getRelationinfo().setMy_share(my.getRelation().getRelationinfo().getMy_share());
						}
					}
					
					// insert into db
					new MyUserDAO(resp.getSession_info().getAccount_id()).insertOrUpdate(userSub);
					new OtherUserDAO(resp.getSession_info().getAccount_id(), resp.getSession_info().getUser_id()).insertOrUpdate(userSub);

				}

				// Runs after both database writes, so they finish before the wrapper's handling.
				super.onSuccess(respDTO);
			}

		}, PublicInfoResp.class);
	}

}
