/*
 * Helper for the friend and contact-card screens. Friend requests, deletions and recommendations
 * pass straight to the two providers with the caller's callback. List refreshes run as AsyncTasks
 * that read from Global off the main thread and then fill the given adapter on it. Member, card
 * and recommendation lists use OtherUserRefreshTask or ChatSingleSearchRefreshTask, configured
 * with fast-bar maps, filters and search text; the new-friend, label and search lists use the
 * inner tasks defined here. Dialogs and toasts go through the inherited postMessage calls, which
 * do nothing when no handler was given.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.data.model.NewUserModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.FriendBasicProvider;
import com.zalrilin.youming.transport.provider.friend.RequestProvider;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.adapter.chat.ChatSingleAdapter;
import com.zalrilin.youming.ui.adapter.commom.AddMembersAdapter;
import com.zalrilin.youming.ui.adapter.other.LabelAdapter;
import com.zalrilin.youming.ui.adapter.user.NotifyAdapter;
import com.zalrilin.youming.ui.adapter.user.RecommendedAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.task.ChatSingleSearchRefreshTask;
import com.zalrilin.youming.ui.uihelper.task.OtherUserRefreshTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardbookHelper extends BaseHelper{
	
    private RequestProvider requestProvider;
    private FriendBasicProvider mFriendBasicProvider;
    
	/**
	 * Both providers are built from the context argument exactly as passed, not from mContext.
	 * They therefore do not get the application-context fallback when null is given.
	 */
	public CardbookHelper(Context context, BaseHandler handler) {
		super(context, handler);
		requestProvider = new RequestProvider(context);
		mFriendBasicProvider = new FriendBasicProvider(context);
	}
	
	/**
	  * 描述：请求加好友
	  * @param user_id_list
	  * @param source_type
	  * @param source
	  * @param callback
	 */
	public void requestFriend (List<Integer> user_id_list,Integer source_type,String source ,ApiCallbackImp callback) {
		// Pass-through with no local work; the callback gets the provider's result directly.
		requestProvider.requestFriends(user_id_list, source_type, source, callback);	
	}
	
	/**
      * 描述：删除好友
      * @param friend_id
      * @param callback
     */
    public void deleteFriend(int friend_id,ApiCallbackImp callback){
    	mFriendBasicProvider.deleteFriend(friend_id,callback);
    }

	/**
	  * 描述：推荐好友
	 */
	public void recommendFriend(int userId,List<Integer> userIdList,String commond,ApiCallbackImp callback){
		requestProvider.recommend(userId, userIdList, commond, callback);
	}
	
	
	public void clearNotify(){
		// The three nulls become ClearNotifyTask's unused Void parameters.
		new ClearNotifyTask().execute(null, null, null);
	}
	
	/**
	  * 刷新添加成员列表，已在群中的成员为选中状态，并去除自己
	  * @param adapter
	  * @param letterAndPosition
	  * @param groupId
	  * @param mAlphas
	  * @param mPositions
	  * @param wheres 搜索key
	  * @param ishowDialog
	 */
	 public void refreshAddLabelMember(AddMembersAdapter adapter,HashMap<String, Integer> letterAndPosition, 
			 int groupId,ArrayList<String> mAlphas,ArrayList<Integer> mPositions,String wheres,boolean ishowDialog){
	     // A null adapter makes the whole call a no-op, and nothing is posted to the handler
	     // either.
	     if(null != adapter){
	         OtherUserRefreshTask task = new OtherUserRefreshTask(adapter);
				task.setFastBar(letterAndPosition);
				task.setmAlphas(mAlphas);
				task.setmPositions(mPositions);
				task.setFilterChar(null);
				task.setShowDialog(ishowDialog,mHandler);
				// Requires a group with this id to exist in Global. Its member ids become the
				// preselected list, so current members appear checked.
				task.setSelectList(Global.getGroup(groupId).getUser_id_list());//群中的成员
				List<Integer> remove = new ArrayList<Integer>();
				remove.add(Global.getUserId());//去除自己
				task.setFilters(null,remove);
				task.setFilterChar(wheres);//搜索key
				task.setOrder(true);
				task.execute(null,null);
	     }
	     
	 }
	 
	 /**
	  	* 刷新全部名片列表
	  	* @param adapter
	  	* @param letterAndPosition
	  	* @param mAlphas
	  	* @param mPositions
	  	* @param ishowDialog
	  */
	 public void refreshWholeCards(CommonAdapter adapter,HashMap<String, Integer> letterAndPosition,
			 ArrayList<String> mAlphas,ArrayList<Integer> mPositions,boolean ishowDialog){
	     if(null != adapter){
	         OtherUserRefreshTask task = new OtherUserRefreshTask(adapter);
				task.setFastBar(letterAndPosition);
				task.setmAlphas(mAlphas);
				task.setmPositions(mPositions);
				task.setFilterChar(null);
				List<Integer> add = new ArrayList<Integer>();
				// Here the current user's id goes in the first filter slot, while
				// refreshAddLabelMember and addRecommendUser put it in the second. Keep this
				// difference in mind when changing the filters.
				add.add(Global.getUserId());
				task.setFilters(add, null);
				task.setShowDialog(ishowDialog,mHandler);
				task.setOrder(true);
				task.execute();
	     }
	 }
	 
	 
	 /**刷新推荐用户列表，去除自己和被推荐的用户*/
	 public void addRecommendUser(RecommendedAdapter adapter,HashMap<String, Integer> letterAndPosition,
				String otheruser_id,String filterChar,boolean showdialog){
	     if(null != adapter){
	         OtherUserRefreshTask task = new OtherUserRefreshTask(adapter);
	         task.setFastBar(letterAndPosition);
	         List<Integer> removeFilter = new ArrayList<Integer>();
				removeFilter.add(Global.getUserId());
				// otheruser_id is parsed as a decimal integer: "42" becomes 42. A null or
				// non-numeric string throws NumberFormatException before the task starts.
				removeFilter.add(new Integer(otheruser_id));
				task.setFilters(null,removeFilter);
				task.setFilterChar(null);
				task.setFilterChar(filterChar);
				task.setShowDialog(showdialog,mHandler);
				task.setOrder(true);
				task.execute(null,null);
	     }
	     
	 }
	 
	 /**
	  	* 刷新新朋友列表
	  	* @param adapter
	  */
	 public void refreshNewCards(NotifyAdapter adapter){
        if(null != adapter){
            refreshNewCardsTask refreshtask = new refreshNewCardsTask();
            refreshtask.execute(adapter, null, null);
        }
	 }
	 
	 /**
	  	* 刷新标签列表
	  	* @param adapter
	  */
	 public void refreshLables(LabelAdapter adapter){
		 if(null != adapter){
			 refreshLablesTask task = new refreshLablesTask();
			 task.execute(adapter,null,null);
		 }
	 }
	 
	 
	 /**
	  	* 搜索本地数据源
	  	* @param adapter
	  	* @param searchChar 搜索的字符
	  	* @param uiBackgroundImg
	  	* @param search_text
	  */
	 public void searchLocal(CommonAdapter adapter,String searchChar,ImageView uiBackgroundImg,TextView search_text){
		 searchLocalTask task = new searchLocalTask(adapter,searchChar,uiBackgroundImg,search_text);
		 task.execute(null, null, null);
	 }
	 
	 /**刷新名片夹成员列表*/
	 public void refreshCardbookMember (ChatSingleAdapter adapter,HashMap<String, Integer> letterAndPosition, 
			 ArrayList<String> mAlphas,ArrayList<Integer> mPositions,int crowdid,String wheres,boolean ishowDialog){
		 if(null != adapter){
			ChatSingleSearchRefreshTask task = new ChatSingleSearchRefreshTask(adapter);
			task.setFastBar(letterAndPosition);
			task.setmAlphas(mAlphas);
			task.setmPositions(mPositions);
			task.setFilterChar(null);
			task.setShowDialog(ishowDialog, mHandler);
			task.setFilterChar(wheres);
			task.setOrder(true);
			task.execute(null,null);
		 }
	 }
	 
	 //清除新朋友数目
	 private class ClearNotifyTask extends AsyncTask<Void, Void, Void> {
	     
		@Override
		protected Void doInBackground(Void... params) {
			// Cleared off the main thread. The broadcasts wait for onPostExecute, so receivers
			// refresh only after the count has been cleared.
			Global.clearNewUserCount();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//通知主界面和新朋友标签刷新
			sendBroadcast(
					new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",11,null),
					new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NEWUSERTAB",1,null));
		}
	 }
	 /**刷新新朋友列表*/
	 private class refreshNewCardsTask extends AsyncTask<Object, Object, Void> {
			private List<NewUserModel> list;
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
			@Override
			protected Void doInBackground(Object... params) {
				// list is assigned before publishProgress, so onProgressUpdate on the main thread
				// reads the loaded value.
				list = Global.getNewUsers();
				// The adapter arrives as params[0] and comes back as values[0], so the task needs
				// no field to hold it.
				publishProgress(params[0]);
				return null;
			}
			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				NotifyAdapter adapter = ((NotifyAdapter)values[0]);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
	}
	 
	 /**刷新标签列表*/
	 private class refreshLablesTask extends AsyncTask<Object, Object, Void> {
			private List<GroupModel> list;
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
			@Override
			protected Void doInBackground(Object... params) {
				// Same pattern as refreshNewCardsTask: load off the main thread, then hand the
				// adapter back through progress.
				list = Global.getGroups();
				publishProgress(params[0]);
				return null;
			}
			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				LabelAdapter adapter = ((LabelAdapter)values[0]);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
	 }
	
	
	private class searchLocalTask extends AsyncTask<Object, Object, Void> {
		/**
		 * Private progress codes sent through publishProgress. They are boxed as Integer, which is
		 * why onProgressUpdate casts values[0].
		 */
		private static final int SEARCH_ERROR_NULL = 1;
		private static final int SEARCH_START = 2;
		private static final int SEARCH_FINISH = 3;
		private static final int SEARCH_ERROR= 4;
		List<OtherUserModel> list = null;
		private CommonAdapter adapter;
		private String searchChar;
	    private ImageView uiBackgroundImg;
	    private TextView search_text;
		public searchLocalTask(CommonAdapter adapter,String searchChar,ImageView uiBackgroundImg,
				TextView search_text){
			this.adapter=adapter;
			this.searchChar=searchChar;
			this.uiBackgroundImg = uiBackgroundImg;
			this.search_text = search_text;
		}
		@Override
		protected Void doInBackground(Object... params) {
			// An empty or null key ends the task before any dialog is shown, so this path posts no
			// dismiss.
			if(TextUtils.isEmpty(searchChar)){
				publishProgress(SEARCH_ERROR_NULL);
				return null;
			}
			publishProgress(SEARCH_START);
			// A null result and an empty list both lead to SEARCH_ERROR.
			list =Global.findAllLike(searchChar,null,true);
			if(null!=list&&list.size()>0){
				publishProgress(SEARCH_FINISH);
			}else{
				publishProgress(SEARCH_ERROR);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// For a non-empty key, START posts one show and then ERROR or FINISH posts one
			// dismiss, so each search opens and closes at most one dialog.
			if(((Integer)values[0]).intValue()==SEARCH_START){
				postMessage(I_SHOW_PROGRESS_DIALOG);
			}else if(((Integer)values[0]).intValue()==SEARCH_ERROR_NULL){
				postMessage(I_MAKE_TOAST_SHORT, "搜索的名片不存在");
				uiBackgroundImg.setVisibility(View.VISIBLE);
				search_text.setVisibility(View.VISIBLE);
			}else if(((Integer)values[0]).intValue()==SEARCH_ERROR){
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				postMessage(I_MAKE_TOAST_SHORT, "搜索的名片不存在");
				uiBackgroundImg.setVisibility(View.VISIBLE);
				search_text.setVisibility(View.VISIBLE);
				// With no match, the adapter is still given the null or empty result instead of
				// keeping its previous list.
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}else if(((Integer)values[0]).intValue()==SEARCH_FINISH){
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				// A hit hides the empty-state image and text that the error paths make visible.
				uiBackgroundImg.setVisibility(View.GONE);
				search_text.setVisibility(View.GONE);
			}
			
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
	}
}
