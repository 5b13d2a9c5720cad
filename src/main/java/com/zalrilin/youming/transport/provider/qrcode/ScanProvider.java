/*
 * Handles QR scans: scanQrcode posts the scanned string with the user's share settings and,
 * depending on the reply's indicator, saves a user, a crowd or a login uuid. scanRemoteLoginQrcode
 * then sends that saved uuid to the remote-login endpoint. The two methods are linked only through
 * the key "login_uuid" in the private "config" SharedPreferences, so a remote login relies on an
 * earlier scan whose reply had indicator 110.
 */
package com.zalrilin.youming.transport.provider.qrcode;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.qrcode.scan.RemoteReq;
import com.zalrilin.youmingserver.dto.qrcode.scan.ScanReq;
import com.zalrilin.youmingserver.dto.qrcode.scan.ScanResp;

/**
 * @类 名: ScanProvider.java
 * 
 * @描 述: 扫一扫相关
 * 
 */
public class ScanProvider extends BasicProvider
{
	private Context mContext;
	private String uuid;
	
	public ScanProvider(Context context)
	{
		super(context);
		// Kept so the anonymous callback below can open SharedPreferences after the request
		// returns.
		mContext = context;
	}
	
	/**
	 * @功 能: 发起扫一扫
	 * @参 数: 
	 * 		my_share 本人的分享配置信息子对象
	 * 		qrcode 二维码字符串
	 *      callback ApiCallback 类型，用于回调
	 */
	public void scanQrcode(ShareSubDJO my_share, String qrcode, ApiCallback callback)
	{		
		ScanReq reqDTO = new ScanReq();
    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
    	
    	/** 设置二维码字符串 */
    	reqDTO.setQrcode(qrcode);
    	/** 保存本人的分享配置信息子对象 */
    	reqDTO.setMy_share(my_share);
		
        requestByJson( "https://api.server.example/youming/api/qrcode/scan/scan_qrcode", reqDTO, new ApiCallbackWrapper(callback)
        {	
            @Override
            public void onSuccess(Object data) 
            {
            	if(data != null){
            		/** 取得响应对象 */
	            	ScanResp respDTO = (ScanResp)data;
	            	// Indicator 1 stores the reply's user, 3 stores its crowd, and 110 saves its
	            	// uuid; any other value saves nothing and is only forwarded.
	            	if( respDTO.getIndicator()==1 )
	            	{
		            	// The user and the crowd are stored under the account and user ids from
		            	// the reply's session info.
		            	new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id()).insertOrUpdate(respDTO.getUser());
	            	}
	            	else if( respDTO.getIndicator()==3 )
	            	{
	    				new CrowdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id()).insertOrUpdate(respDTO.getCrowd());
	            	}
	            	else if( respDTO.getIndicator()==110 )
	            	{
	            		SharedPreferences settings = mContext.getSharedPreferences("config",Context.MODE_PRIVATE);
	            		SharedPreferences.Editor editor = settings.edit();
	            		editor.putString("login_uuid", respDTO.getUuid());
	            		// commit writes synchronously and replaces any uuid saved by an earlier
	            		// scan.
	            		editor.commit();
	            	}
            	}
            	super.onSuccess(data);
            }
        }, ScanResp.class );
	}
	
	/**
	 * @功 能: 扫描远程登录二维码
	 * @参 数: callback ApiCallback 类型，用于回调
	 */
	public void scanRemoteLoginQrcode( ApiCallback callback )
	{		
		RemoteReq reqDTO = new RemoteReq();
    	Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
    	
    	SharedPreferences settings = mContext.getSharedPreferences("config",Context.MODE_PRIVATE);
    	// This is null when no scan with indicator 110 has saved a uuid, and in that case null is
    	// what gets sent.
    	String uuid = settings.getString("login_uuid", null);
    	reqDTO.setUuid(uuid);
		
        // The reply is parsed as ScanResp but dropped here, so the caller learns of success only
        // through whatever the wrapper does on its own.
        requestByJson( "https://api.server.example/youming/api/qrcode/other/remote_login", reqDTO, new ApiCallbackWrapper(callback)
        {	
            /** 成功时不通知 callback */
            @Override
            public void onSuccess(Object data) 
            {
            }
        }, ScanResp.class );
	}
}
