/*
 * Drives the "together" flow: togetherApplyTogether submits a passcode with location and share
 * settings, togetherGetTogether refreshes the record by its id, and togetherCreateGroup creates a
 * group under it. Apply and get replies replace mTogetherModel through Global.setTogether. When
 * the returned together record has a group id above zero, they also start a
 * GroupProvider.syncGroups whose UI callback does nothing. togetherGetTogether and the
 * two-argument togetherCreateGroup read the id from mTogetherModel, so they send nothing, and
 * never call the callback, until a reply has left a non-empty id there. Create-group replies are
 * written to GroupDAO and leave the model as it is.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;
import android.text.TextUtils;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.GroupDAO;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.data.model.TogetherModel;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.friend.together.TogetherCreateGroupResp;
import com.zalrilin.youmingserver.dto.friend.together.TogetherReq;
import com.zalrilin.youmingserver.dto.friend.together.TogetherResp;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

/**
 * @类 名: TogetherProvider.java
 * 
 * @描 述: 在一起
 * 
 */
public class TogetherProvider extends BasicProvider
{
	/** 在一起数据封装类 */
	private TogetherModel mTogetherModel = new TogetherModel();
	
	public TogetherProvider(Context context)
	{
		super(context);
	}
	
	/**
	 * @功 能: 取得在一起的数据封装类
	 */
	public TogetherModel getTogetherModel()
	{
		// Empty at construction; afterwards holds whatever Global.setTogether returned for the
		// latest apply or get reply.
		return mTogetherModel;
	}
	
	/**
	 * @功 能: 发起申请
	 * @参 数: 
	 * 			passcode 口令
	 * 			longitude 当前位置经度
	 * 			latitude 当前位置纬度
	 * 			callback ApiCallback 类型，用于回调
	 */	
	public void togetherApplyTogether(String passcode, Double longitude, Double latitude, ApiCallback callback)
	{
		TogetherReq reqDTO = new TogetherReq();
    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
    	
    	// my_share is copied only when the user, relation, relation info and share are all
    	// non-null; otherwise the request goes out without it.
    	MyUserModel model = Global.getCurrentMyUser();
    	if(model != null && model.getRelation() != null
    			&& model.getRelation().getRelationinfo() != null
    			&& model.getRelation().getRelationinfo().getMy_share() != null)
    	{
    		reqDTO.setMy_share(model.getRelation().getRelationinfo().getMy_share());
    	}
    	
    	reqDTO.setPasscode(passcode);
    	
    	reqDTO.setLongitude(longitude);
    	reqDTO.setLatitude(latitude);
		
        requestByJson( "https://api.server.example/youming/api/friend/together/apply_together", reqDTO, new ApiCallbackWrapper(callback)
        {	
            @Override
            public void onSuccess(Object data) 
            {
            	if(data != null){
            		/** 取得响应对象 */
	            	TogetherResp respDTO = (TogetherResp)data;
	            	/** 同步群组列表 */
	            	if( respDTO!=null&&respDTO.getTogether()!=null&&respDTO.getTogether().getGroup_id()!=null&&respDTO.getTogether().getGroup_id()>0)
	            	{
	            		GroupProvider groupProvider = new GroupProvider(context);
	        			// The sync is started and not waited on; super.onSuccess runs straight
	        			// after it is launched, and its UI refresh is left empty.
	        			groupProvider.syncGroups(new ApiCallbackImp(){
	        				@Override
	        				public void onRefreshUI(Object data)
	        				{
	        					
	        				}
	        			});
	            	}
	            	
	            	// Stored under the account and user ids from the reply's session info.
	            	mTogetherModel = Global.setTogether(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id(), respDTO.getTogether());            	
            	}
            	super.onSuccess(data);
            }
        }, TogetherResp.class );
	}
	
	/**
	 * @功 能: 取得“在一起”的信息
	 */	
	public void togetherGetTogether(ApiCallback callback)
	{
		/** together id 不能为空 */
		if( mTogetherModel != null && !TextUtils.isEmpty(mTogetherModel.getId()))
		{
			// Reached only with a non-empty together id; otherwise the method returns without a
			// request or callback.
			TogetherReq reqDTO = new TogetherReq();
	    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
			reqDTO.setTogether_id(mTogetherModel.getId());
			
			// The share settings here come from Global.getSettingShare, while apply reads them
			// from the current user's relation info.
			SettingSub settingSub = Global.getSettingShare();
			reqDTO.setMy_share(settingSub.getMy_share());
	        requestByJson( "https://api.server.example/youming/api/friend/together/get_together", reqDTO, new ApiCallbackWrapper(callback)
	        {	
	            @Override
	            public void onSuccess(Object data) 
	            {
	            	if(data != null){
	            		/** 取得响应对象 */
		            	TogetherResp respDTO = (TogetherResp)data;
		            	/** 同步群组列表 */
		            	if( respDTO!=null&&respDTO.getTogether()!=null&&respDTO.getTogether().getGroup_id()!=null&&respDTO.getTogether().getGroup_id()>0)
		            	{
		            		GroupProvider provider = new GroupProvider(context);
		            		provider.syncGroups(new ApiCallbackImp(){
		    					@Override
		    					public void onRefreshUI(Object data)
		    					{
		    						
		    					}
		    				 });
		            	}
		            	
		            	mTogetherModel = Global.setTogether(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id(), respDTO.getTogether());
	            	}
	            	super.onSuccess(data);
	            }
	        }, TogetherResp.class );
		}
	}
	
	/**
	 * @功 能: 创建群组
	 * @参 数: group_name 群组名称
	 * 		 callback ApiCallback 类型，用于回调
	 */
	public void togetherCreateGroup(String group_name, ApiCallback callback)
	{
		// Uses the cached together id; if it is missing or empty, nothing is sent and the callback
		// is not called.
		if( mTogetherModel != null && !TextUtils.isEmpty(mTogetherModel.getId()))
		{
			togetherCreateGroup(mTogetherModel.getId(), group_name, callback);
		}
	}
	
	/**
	 * <br>功    能：创建群组
	 * <br>参    数：together_id:在一起id，group_name:群组名字，callback:用于回调
	 */
	public void togetherCreateGroup(String together_id, String group_name, ApiCallback callback)
	{
		/** together id 不能为空 */
		if( !TextUtils.isEmpty(together_id))
		{
			// The group carries only its name; the server fills the rest, and the reply's group is
			// what gets stored.
			GroupSub group = new GroupSub();
			group.setName(group_name);
			
			TogetherReq reqDTO = new TogetherReq();
	    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
	    	
	    	reqDTO.setTogether_id(together_id);
	    	reqDTO.setGroup(group);
			
	        requestByJson("https://api.server.example/youming/api/friend/together/create_group", reqDTO, new ApiCallbackWrapper(callback) {
				@Override
		        public void onSuccess(Object data) {
		            if (data != null) {
		                TogetherCreateGroupResp respDTO = (TogetherCreateGroupResp) data;
		    			// The DAO is keyed by the reply's session ids, and the group is inserted
		    			// or updated there; mTogetherModel is not touched.
		    			GroupDAO groupDAO = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
		    			groupDAO.insertOrUpdate(respDTO.getGroup());
		            }
		            super.onSuccess(data);
		        }
		    }, TogetherCreateGroupResp.class);
		}
	}
}
