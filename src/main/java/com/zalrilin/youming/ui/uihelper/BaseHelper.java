/*
 * Base for the UI data helpers. It holds a Context and an optional BaseHandler, and turns calls
 * into YMService Intents, Handler Messages or local broadcasts. Static flags, shared by every
 * helper instance, record whether the UI is visible, whether the user is logged in and whether the
 * service was marked started. Both uiHidden and logout clear the service flag, so startService
 * must be called again afterwards before isstartService reports true.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.util.LogUtils;

/**
 * 数据辅助封装层基类
 */
public class BaseHelper implements Defination, StaticString {
    /**
     * Null when the one-argument constructor is used; in that case every postMessage overload does
     * nothing.
     */
    public BaseHandler mHandler;
    public Context mContext;
    /**
     * Static, so one value is shared by all helpers and subclasses in the process rather than kept
     * per instance.
     */
    private static boolean isApplicationFront = false;
    private static boolean isLoginIn=false;
    private static boolean isServiceStart=false;
    
    /**
     * A null context is replaced with BaseApplication.getAppContext(). This gives the Intent and
     * string-resource methods below a context to use even when the caller passes null.
     */
    public BaseHelper(Context context) {
        mContext = context;
        if(context==null){
           mContext = BaseApplication.getAppContext();
        }
    }
    
    public BaseHelper(Context context, BaseHandler handler){
        mContext = context;
        mHandler = handler;
        if(context==null){
            mContext = BaseApplication.getAppContext();
         }
    }
    
    /**
     * 启动其他人信息同步(联系人)
     */
    public void startSyncOtherUser() {
        // Each call builds a fresh Intent whose "type" extra tells YMService which job to run.
        // startService delivers it whether or not the service is already running.
        Intent intent = new Intent(mContext, YMService.class);
        intent.putExtra("type", YMService.TYPE_OTHERUSER);
        mContext.startService(intent);
    }
    
    /**
     * 启动消息同步
     */
    public void startSyncMessage(){
        Intent intent = new Intent(mContext,YMService.class);
        intent.putExtra("type", YMService.TYPE_PULLMESSAGE);
        mContext.startService(intent);
    }
    
    public void startChat(){
        Intent intent = new Intent(mContext,YMService.class);
        intent.putExtra("type", YMService.TYPE_CHATMSG);
        mContext.startService(intent);
    }
    
    public void startCrowd(){
        Intent intent = new Intent(mContext,YMService.class);
        intent.putExtra("type", YMService.TYPE_CROWD);
        mContext.startService(intent);
    }
    
     public void signalSyncOtherUser(){
        Intent intent = new Intent(mContext,YMService.class);
        intent.putExtra("type", YMService.TYPE_OTHERUSER_SINGLE);
        mContext.startService(intent);
    }
    
     public void signalSyncMessage(){
         Intent intent = new Intent(mContext,YMService.class);
         intent.putExtra("type", YMService.TYPE_PULLMESSAGE_SINGLE);
         mContext.startService(intent);
     }
     
     public void signalSyncCrowd(){
         Intent intent = new Intent(mContext,YMService.class);
         intent.putExtra("type", YMService.TYPE_CROWD_SINGLE);
         mContext.startService(intent);
     }
     
     /**
      * Sends three separate single-shot requests in turn; chat messages are not among them.
      */
     public void signalAllSync(){
         signalSyncOtherUser();
         signalSyncMessage();
         signalSyncCrowd();
     }
     
     public void stopAllSync(){
    	 // Sends four stop requests, one Intent each, because each Intent carries a single "type"
    	 // value. Chat is stopped here even though signalAllSync never signals it.
    	 Intent intent = new Intent(mContext, YMService.class);
         intent.putExtra("type", YMService.TYPE_OTHERUSER_STOP);
         mContext.startService(intent);
         Intent intent1 = new Intent(mContext, YMService.class);
         intent1.putExtra("type", YMService.TYPE_PULLMESSAGE_STOP);
         mContext.startService(intent1);
         Intent intent2 = new Intent(mContext, YMService.class);
         intent2.putExtra("type", YMService.TYPE_CHATMSG_STOP);
         mContext.startService(intent2);
         Intent intent3 = new Intent(mContext, YMService.class);
         intent3.putExtra("type", YMService.TYPE_CROWD_STOP);
         mContext.startService(intent3);
     }
     
     /**失效标志*/
     public static void uiHidden(){
     LogUtils.v("", "UI:uiHidden");
         // Hiding the UI also clears the service-started flag, so isstartService returns false
         // until startService is called again.
         isApplicationFront=false;
         isServiceStart=false;
     }
    /**可见标志*/
     public static void uiVisible(){
     LogUtils.v("", "UI:uiVisible");
         isApplicationFront=true;
     }
     public static void  startService(){
         isServiceStart=true;
     }
     public static boolean  isstartService(){
         return isServiceStart;
     }
     
     public static boolean isApplicationFront(){
         return isApplicationFront;
     }
     /**标记为已登录*/
    public static void login(){
        isLoginIn=true;
    }
    /**标记为已退出登录*/
    public static void logout(){
        // Logging out clears the service-started flag as well, the same as uiHidden does.
        isLoginIn=false;
        isServiceStart=false;
    }
    /**
      * 描述：是否处于登录状态
      * @return boolean
     */
    public static boolean isLogin(){
        return isLoginIn;
    }
    
    /**
      * 描述：发送一个消息
      * @param what
     */
    public void postMessage(int what) {
		// Dropped without error when no handler was supplied.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}
    
    /**
      * 描述：发送一个消息，内容为字符串资源
      * @param what
      * @param str_resources_id
     */
    public void postMessage(int what,int str_resources_id) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			// The resource id is turned into text now, on the calling thread, so the handler
			// always receives a String in obj.
			msg.obj = mContext.getString(str_resources_id);
			mHandler.sendMessage(msg);
		}
	}
    
    public void postMessage(int what,String str) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = str;
			mHandler.sendMessage(msg);
		}
	}
    
    public void postMessage(int what,int arg1,int str_resources_id) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = mContext.getString(str_resources_id);
			mHandler.sendMessage(msg);
		}
	}
    
    public void postMessage(int what,int arg1,String str) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = str;
			mHandler.sendMessage(msg);
		}
	}
    
    /**
      * 描述：发送本地广播
      * @param lrms 广播的 action、code 和 data
     */
    public synchronized void sendBroadcast(LocalReceiverModel... lrms){
    	for(LocalReceiverModel lrm:lrms){
    		Intent intent = new Intent(lrm.getAction());
        	// The code extra is added only when positive and the data extra only when non-empty,
        	// so a receiver sees a missing extra instead of 0 or "". For example, a model with
        	// code 11 and null data gives an Intent with only code=11.
        	if(lrm.getCode()>0){
        		intent.putExtra("code", lrm.getCode());
        	}
    		if(!TextUtils.isEmpty(lrm.getData())){
        		intent.putExtra("data", lrm.getData());
        	}
            // Local broadcasts stay inside this app's process, and their receivers run on the main
            // thread.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    	}
    }
}
