/*
 * Wraps the radar search: apply sends the caller's coordinates, getUsers fetches the nearby-user
 * list again, and quit leaves the search. Each call builds a SearchByRadarReq, has Global stamp it
 * with account id, access token and user id, and posts it as JSON. When a reply is non-null, the
 * model built by Global.setSearchbyradar is cached in mSearchbyradar before the data goes on to
 * the wrapped callback. getSearchModel therefore returns an empty model at first and after quit,
 * and otherwise the result of the latest successful apply or getUsers.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.SearchByRadarModel;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dto.friend.searchbyradar.SearchByRadarReq;
import com.zalrilin.youmingserver.dto.friend.searchbyradar.SearchByRadarResp;

/**
 * @类 名: SearchByRadarProvider.java
 * 
 * @描 述: 我的摇一摇
 * 
 */
public class SearchByRadarProvider extends BasicProvider
{
	/** 我的摇一摇数据封装类 */
	private SearchByRadarModel mSearchbyradar = new SearchByRadarModel( );
	
	public SearchByRadarProvider(Context context)
	{
		super(context);
	}
	
	/**
	 * Returns the cached model as it stands; it is replaced, not mutated, when a reply arrives, so
	 * read it again after each callback.
	 */
	public SearchByRadarModel getSearchModel()
	{
		return mSearchbyradar;
	}
	
	/**
	 * @功 能: 请求摇一摇，同时，返回与自己距离最近的用户信息列表
	 * @参 数: 
	 * 		longitude 当前位置经度
     *      latitude 当前位置纬度
	 */
	public void apply(Double longitude , Double latitude , ApiCallback callback)
	{
		SearchByRadarReq reqDTO = new SearchByRadarReq( );
    	// Session fields must be set before the request is posted, because the server identifies
    	// the caller only through them.
    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
    	
    	reqDTO.setLongitude(longitude);
    	reqDTO.setLatitude(latitude);
 
        requestByJson("https://api.server.example/youming/api/friend/searchbyradar/apply", reqDTO, new ApiCallbackWrapper(callback) {
        	/** 
        	 * @功 能: 请求成功
        	 * @参 数: data
	         */
            @Override
            public void onSuccess(Object data) {
            	// A null reply leaves the cached model untouched but is still handed to the
            	// wrapper below.
            	if(data != null){
            		/** 取得响应对象 */
	            	SearchByRadarResp respDTO = (SearchByRadarResp)data;
	            	
	            	// The account and user ids come from the reply's session info, not from local
	            	// state, so the result is stored under the session the server answered for.
	            	mSearchbyradar = Global.setSearchbyradar(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id(), respDTO.getUser_and_distance_list());
            	}
            	super.onSuccess(data);
            }
        }, SearchByRadarResp.class );
	}
	
	/**
	 * @功 能: 返回与自己距离最近的用户信息列表
	 * @参 数: callback
	 */
	public void getUsers(ApiCallback callback)
	{
		// No coordinates are set here, so the server works from what the last apply sent.
		SearchByRadarReq reqDTO = new SearchByRadarReq( );
    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
    	
        requestByJson("https://api.server.example/youming/api/friend/searchbyradar/get_users", reqDTO, new ApiCallbackWrapper(callback) {
        	/** 
        	 * @功 能: 请求成功
        	 * @参 数: data
	         */
            @Override
            public void onSuccess(Object data) {
            	if(data != null){
            		/** 取得响应对象 */
	            	SearchByRadarResp respDTO = (SearchByRadarResp)data;
	            	
	            	mSearchbyradar = Global.setSearchbyradar(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id(), respDTO.getUser_and_distance_list());
            	}
            	super.onSuccess(data);
            }
        }, SearchByRadarResp.class );
	}
	
	/**
	 * @功 能: 退出摇一摇
	 * @参 数: callback
     */
	public void quit(ApiCallback callback)
	{
		SearchByRadarReq reqDTO = new SearchByRadarReq( );
    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
    	
    	// Cleared at once, before the server answers, so getSearchModel returns an empty model
    	// from here on whatever the reply is.
    	mSearchbyradar = new SearchByRadarModel();
    	
        requestByJson("https://api.server.example/youming/api/friend/searchbyradar/quit", reqDTO, new ApiCallbackWrapper(callback) {
        	/** 
        	 * @功 能: 请求成功
        	 * @参 数: data
	         */
            @Override
            public void onSuccess(Object data) {
            	if(data != null){
            		/** 取得响应对象 */
	            	BasicSessionResp respDTO = (BasicSessionResp)data;
	            	// A null list is passed for this session, and the returned model is not kept,
	            	// since the field was already reset above.
	            	Global.setSearchbyradar(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id(), null);
            	}
            	super.onSuccess(data);
            }
        }, BasicSessionResp.class );
	}
}
