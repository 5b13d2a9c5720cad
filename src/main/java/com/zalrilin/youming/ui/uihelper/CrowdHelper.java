/*
 * Runs crowd-related server syncs and rebuilds crowd list screens from locally cached data. Each
 * sync method calls a provider and, on success, broadcasts LocalReceiverModel actions so that open
 * screens reload. Most sync methods chain a second request inside the first callback and broadcast
 * again once it succeeds. The refresh methods build AsyncTasks that read lists from Global off the
 * UI thread. Each task hands its adapter back through publishProgress, so setList and
 * notifyDataSetChanged run on the UI thread. Some tasks also show a loading dialog through the
 * BaseHandler held by the base helper.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.CrowdRequestModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdBasicProvider;
import com.zalrilin.youming.transport.provider.crowd.CrowdMemberProvider;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.transport.provider.user.UserGeneralProvider;
import com.zalrilin.youming.ui.adapter.base.CommonPickAdapter;
import com.zalrilin.youming.ui.adapter.commom.AddMembersAdapter;
import com.zalrilin.youming.ui.adapter.commom.CrowdOwnerAssignAdapter;
import com.zalrilin.youming.ui.adapter.commom.DeleteMembersAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApplyAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApproveJoinAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApproveJoinAllMembersAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdMemberAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.task.CrowdMemberSearchRefreshTask;
import com.zalrilin.youming.ui.uihelper.task.CrowdPickMemberRefreshTask;
import com.zalrilin.youming.ui.uihelper.task.OtherUserDeleteRefreshTask;
import com.zalrilin.youming.ui.uihelper.task.OtherUserRefreshTask;
import com.zalrilin.youming.util.CharacterParser;
import com.zalrilin.youming.util.PinyinComparator;
import com.zalrilin.youmingserver.dto.crowd.basic.GetSpecifiedCrowdsResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CrowdHelper extends BaseHelper{
	
	/**
	 * Shared by every instance; RefreshCrowdMembersTask uses it to rebuild company or title sort
	 * letters before a pinyin sort.
	 */
	private static CharacterParser characterParser = CharacterParser.getInstance();
	private CrowdBasicProvider mCrowdProvider;
	private CrowdMembershipProvider mCrowdMembershipProvider;
	private CrowdMemberProvider mCrowdMemberProvider;
	private UserGeneralProvider mUserGeneralProvider;
	
	/**
	 * Each provider is built on the same context, and every sync and membership method below talks
	 * to the server only through these four objects.
	 */
	public CrowdHelper(Context context, BaseHandler baseHandler) {
		super(context, baseHandler);
		this.mCrowdProvider = new CrowdBasicProvider(context);
		this.mCrowdMembershipProvider = new CrowdMembershipProvider(context);
		this.mCrowdMemberProvider = new CrowdMemberProvider(context);
		this.mUserGeneralProvider =new UserGeneralProvider(context);
	}

	/**
	 * Runs in two steps: the crowd update dates are fetched first, and the full crowd fetch starts
	 * only if that step succeeded. The same three crowd screens are notified after each step, so
	 * they reload twice when both steps succeed. Nothing is broadcast if the first step fails.
	 */
	public void syncCrowd(){
		mCrowdProvider.GetCrowdsUpdateDates(new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
					mCrowdProvider.getSpecifiedCrowds(new ApiCallbackImp(){
							@Override
							public void onRefreshUI(Object data) {
								if(success()){							
									sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
											new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
											new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
								}	
							}
						});
				}
			}});				
	}
			
	/**
	 * Wraps the single id in a one-element list for the provider. Unlike syncCrowd, the chat feed
	 * fragment is also notified, because one crowd's data may change what it shows.
	 */
	public void syncSpecifiedCrowd(Integer crowd_id){
        List<Integer> specified_id_list = new ArrayList<Integer>();
        specified_id_list.add(crowd_id);
		mCrowdProvider.getSpecifiedCrowds(specified_id_list, new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){							
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT", 1));
				}	
			}
		});	
	}
	
	/**
	 * Performs the same single-crowd fetch as syncSpecifiedCrowd and then chains a member sync for
	 * that crowd.
	 */
	public void syncSpecifiedCrowdAndCrowdMembers(Integer crowd_id){
        List<Integer> specified_id_list = new ArrayList<Integer>();
        specified_id_list.add(crowd_id);
		mCrowdProvider.getSpecifiedCrowds(specified_id_list, new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){							
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT", 1));
					// This relies on the callback data being a GetSpecifiedCrowdsResp whose crowd
					// list holds at least one entry. Only the first entry is read, which matches
					// the single id that was requested.
					GetSpecifiedCrowdsResp respDTO = (GetSpecifiedCrowdsResp) data;
					syncCrowdMember(respDTO.getCrowd_list().get(0).getUser_id_list());
				}	
			}
		});	
	}
	
	/**
	 * Uses the same two-step pattern for users: update dates first, then the user records
	 * themselves. The crowd member screen and the chat activity are notified after each successful
	 * step.
	 */
	public void syncCrowdMember(List<Integer> user_id_list){
		mUserGeneralProvider.getSpecifiedUserUpdateDates(user_id_list, 
				new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){	
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY", 1,null));
					mUserGeneralProvider.getSpecifiedUsers(new ApiCallbackImp(){
							@Override
							public void onRefreshUI(Object data) {
								if(success()){							
									sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
											new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY", 1,null));
								}	
							}
						});
				}
				
			}});		
	}
	
	/**
	 * Syncs per-crowd member data for one crowd in two steps. Both steps reuse the same crowd_id,
	 * and each success notifies the crowd member screen and the chat activity.
	 */
	public void syncCrowdUici(Integer crowd_id){
		mCrowdMemberProvider.GetUiciUpdateDates(crowd_id, new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY", 1));
					mCrowdMemberProvider.getSpecifiedUicis(crowd_id,
							new ApiCallbackImp(){
								@Override
								public void onRefreshUI(Object data) {
									if(success()){							
										sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
												new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY", 1));
									}	
								}
							});
				}	
			}});				
		
	}
	
	/**
	 * Asks the membership provider to remove the listed users from the crowd. On success, the
	 * three crowd screens are told to reload.
	 */
	public void kickOtherCardsFromCrowd(int crowd_id,List<Integer> user_id_list,ApiCallbackImp callback){
		mCrowdMembershipProvider.kickUsersFromCrowd(crowd_id, user_id_list, new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){							
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
				}				
			}});
	}
	
	/**
	 * Follows the same request-then-broadcast pattern as the kick method, but moves crowd
	 * ownership to native_user_id.
	 */
	public void changeCrowdOwner(int crowdId,int native_user_id,ApiCallbackImp callback){
		mCrowdMembershipProvider.changeOwner(crowdId, native_user_id, new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){							
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
				}				
			}});
	}
	
	/**
	 * Sends a join request for the current user and refreshes the three crowd screens on success.
	 */
	public void applyJoinCrowd(int crowd_id,ApiCallbackImp callback){
		mCrowdMembershipProvider.joinCrowd(crowd_id, new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object data) {
				if(success()){							
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY", 1),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
				}				
			}});
	}
	


//................................. common function .................................//

	
	/**
	 * 刷新已经选 中的成员从other用户中找出并排序到最前面
	 * @param adapter
	 * @param letterAndPosition
	 * @param mAlphas
	 * @param mPositions
	 * @param crowdId
	 * @param wheres
	 * @param ishowDialog
	 */
	public void refreshAddCrowdMember(AddMembersAdapter adapter,
			HashMap<String, Integer> letterAndPosition,
			ArrayList<String> mAlphas,
			ArrayList<Integer> mPositions,
			int crowdId,
			String wheres,boolean ishowDialog
			){
		// A null adapter makes this method do nothing. Global.getCrowd(crowdId) must return a
		// crowd here, because its member ids are read without a null check. The fast-bar map and
		// the alpha and position lists go to the task for it to fill. The filter set last, wheres,
		// is the one the task sees.
		if(adapter!=null){
			OtherUserRefreshTask task=new OtherUserRefreshTask(adapter);
			task.setFastBar(letterAndPosition);
			task.setmAlphas(mAlphas);
			task.setmPositions(mPositions);
			task.setFilterChar(null);
			task.setShowDialog(ishowDialog,this.mHandler);
			task.setSelectList(Global.getCrowd(crowdId).getUser_id_list());
			task.setFilterChar(wheres);
			task.setOrder(true);
			task.execute(null,null);
		}

	}
	/**
	 * 刷新搜索群成员
	 * @param adapter
	 * @param letterAndPosition
	 * @param crowdId
	 * @param wheres
	 * @param ishowDialog
	 */
	public void refreshSearchCrowdMember(CrowdMemberAdapter adapter,
			HashMap<String, Integer> letterAndPosition,
			int crowdId,
			String wheres,boolean ishowDialog
			){
		if(adapter!=null){
			// The crowd id goes to the task's constructor, so the task can pick this crowd's
			// members itself and then filter them by wheres.
			CrowdMemberSearchRefreshTask task=new CrowdMemberSearchRefreshTask(adapter,crowdId);
			task.setFastBar(letterAndPosition);
			task.setFilterChar(null);
			task.setShowDialog(ishowDialog,this.mHandler);
			task.setFilterChar(wheres);
			task.setOrder(true);
			task.execute(null,null);
		}
	}
	
	/**
	 * 刷新群主分配用户
	 * @param adapter
	 * @param letterAndPosition
	 * @param crowdId
	 * @param wheres
	 * @param ishowDialog
	 */
	public void refreshCrowdOwnerAssign(CrowdOwnerAssignAdapter adapter,
			HashMap<String, Integer> letterAndPosition,
			int crowdId,
			String wheres,boolean ishowDialog
			){
		if(adapter!=null){
			// The crowd id is passed twice, once to the constructor and once as the first execute
			// argument. The same task class also serves refreshDeleteCrowdMember.
			OtherUserDeleteRefreshTask task=new OtherUserDeleteRefreshTask(adapter,crowdId);
			task.setFastBar(letterAndPosition);
			task.setFilterChar(wheres);
			task.setShowDialog(ishowDialog,this.mHandler);
			task.setOrder(true);
			task.execute(crowdId,null,null);
		}
	}
	/**
	 * 刷新群成员选择列表
	 * @param adapter
	 * @param letterAndPosition
	 * @param crowdId
	 * @param wheres
	 * @param ishowDialog
	 */
	public void refreshCrowdPickMember(CommonPickAdapter adapter,
			HashMap<String, Integer> letterAndPosition,
			int crowdId,
			String wheres,boolean ishowDialog
			){
		if(adapter!=null){
			// No fast-bar map is given to this task, so letterAndPosition is not used here.
			CrowdPickMemberRefreshTask task=new CrowdPickMemberRefreshTask(adapter,crowdId);
			task.setFilterChar(null);
			task.setOrder(true);
			task.setFilterChar(wheres);
			task.setShowDialog(ishowDialog,this.mHandler);
			task.execute(crowdId,null,null);
		}
	}
	
	/**
	 * Builds the same task and settings as refreshCrowdOwnerAssign, but feeds a
	 * DeleteMembersAdapter.
	 */
	public void refreshDeleteCrowdMember(DeleteMembersAdapter adapter,
			HashMap<String, Integer> letterAndPosition,
			int crowdId,
			String wheres,boolean ishowDialog
			){
		if(adapter!=null){
			OtherUserDeleteRefreshTask task=new OtherUserDeleteRefreshTask(adapter,crowdId);
			task.setFastBar(letterAndPosition);
			task.setFilterChar(wheres);
			task.setShowDialog(ishowDialog,this.mHandler);
			task.setOrder(true);
			task.execute(crowdId,null,null);
		}
	}
	/**
	 * 刷新管理：群管理
	 */
	public void refreshManagedCrowds(CrowdAdapter adapter,boolean ishowDialog){
		if(adapter!=null){
			// This task keeps its adapter in a field rather than taking it as an execute argument.
			RefreshManagedCrowdsTask task=new RefreshManagedCrowdsTask(adapter);
			task.setShowDialog(ishowDialog,this.mHandler);
			task.execute();
		}
	}
	
	/**
	 * 刷新有未读申请的管理群
	 */
	public void refreshApplyCrowds(CrowdApplyAdapter adapter){
		if(adapter!=null){
			// The adapter travels as the first execute argument. The task casts params[0] back to
			// CrowdApplyAdapter.
			RefreshApplyCrowdsTask task=new RefreshApplyCrowdsTask();
			task.execute(adapter,null,null);
		}
	}
	/**
	 * 刷新群聊天：成员加群審批
	 */
	public void refreshApplyJoinCrowdMembers(CrowdApproveJoinAllMembersAdapter adapter,ExpandableListView uiListView,RelativeLayout uiApproveNoneLayout){
		if(adapter!=null){
			// Both views must be set before execute. The task toggles their visibility in
			// onProgressUpdate and does not check them for null.
			RefreshApplyCrowdMembersJoinTask task=new RefreshApplyCrowdMembersJoinTask();
			task.setUiApproveNoneLayout(uiApproveNoneLayout);
			task.setUiListView(uiListView);
			task.execute(adapter,null,null);
		}
	}
	/**
	 * 刷新已加入的群
	 */
	public void refreshJoinedCrowds(CrowdAdapter adapter){
		if(adapter!=null){
			RefreshJoinedCrowdsTask task=new RefreshJoinedCrowdsTask();
			task.execute(adapter,null,null);
		}
	}
	
	/**
	 * 刷新群成员
	 */
	public void refreshCrowdMembers(CrowdMemberAdapter adapter,Integer ownerId, Integer myId, int sortby){
		if(adapter!=null){
			// The argument order must match the casts in doInBackground: adapter, owner id, own
			// id, then sortby, which is autoboxed to Integer.
			RefreshCrowdMembersTask task=new RefreshCrowdMembersTask();
			task.execute(adapter,ownerId,myId,sortby);
		}
	}
	
	/**
	 * 刷新某群的加群申请
	 */
	public void refreshApproveJoinUsers(int crowd_id,CrowdApproveJoinAdapter adapter){
		if(adapter!=null){
			refreshApproveJoinUsersTask task=new refreshApproveJoinUsersTask(crowd_id);
			task.execute(adapter,null,null);
		}
	}
	
	
	/**
	 * Loads join requests for one crowd in the background and shows them on the UI thread.
	 * onPostExecute adds nothing beyond the base class.
	 */
	private class refreshApproveJoinUsersTask extends AsyncTask<Object, Object, Void>{
		private int crowd_id;
		private List<CrowdRequestModel> list;
		public refreshApproveJoinUsersTask(int crowd_id) {
			this.crowd_id=crowd_id;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Object... params) {
			list=Global.getCrowdRequests(crowd_id);
			// publishProgress is the only route back to the UI thread here. The list field is
			// written before this call, so onProgressUpdate reads the loaded value.
			publishProgress(params[0]);
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			CrowdApproveJoinAdapter adapter=(CrowdApproveJoinAdapter) values[0];
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Builds the member list of one crowd in the order that sortby selects. It then moves the
	 * owner to the top and the current user right below.
	 */
	private class RefreshCrowdMembersTask extends AsyncTask<Object, Object, Object>{
		private List<OtherUserModel> list=null;
		@Override
		protected Object doInBackground(Object... params) {
			CrowdMemberAdapter adapter=(CrowdMemberAdapter) params[0];
			Integer ownerId=(Integer) params[1];
			Integer myId=(Integer) params[2];
			int sortby=(Integer) params[3];
			// sortby: 1 default, 2 by company, 3 native card, 4 by title
			if(sortby==1){
				list=Global.getOtherUsersOfCrowd(adapter.getCrowdId(),false);
			}
			else if(sortby==3){
				// Only sortby 3 passes true to Global; codes 1, 2, 4 and any other value pass
				// false.
				list=Global.getOtherUsersOfCrowd(adapter.getCrowdId(), true);
			}
			else if(sortby==2 || sortby==4){
				list=Global.getOtherUsersOfCrowd(adapter.getCrowdId(), false);
				// This assumes Global returned a non-null list. Each model's sort letters are
				// rebuilt from company (code 2) or title (code 4), and PinyinComparator then sorts
				// by those letters.
				for(OtherUserModel model:list){
					if(sortby==2)model.generateSortLettersOfCompany(characterParser);
					else model.generateSortLettersOfTitle(characterParser);
				}
				Collections.sort(list,
						new PinyinComparator());
			}
			else {
				list=Global.getOtherUsersOfCrowd(adapter.getCrowdId(),false);
			}
			OtherUserModel owner=null;
			OtherUserModel myself=null;
			// ownerId and myId must not be null when the list has members, because equals is
			// called on them. If an id appears more than once, the last match wins.
			if(list!=null){
				for(OtherUserModel model:list){
					if(ownerId.equals(model.getId()))owner=model;
					if(myId.equals(model.getId()))myself=model;
				}		
			}
			// put the owner first and myself right after
			if(owner!=null&&myself!=null){
				// When the current user is the owner, both variables refer to one model. It is
				// moved once, so the list gets no duplicate.
				if(owner.getId().equals(myself.getId())){
					list.remove(myself);
					list.add(0, myself);
				}else{
					// Both entries are removed before either is inserted. Example: [a, owner, b,
					// me] becomes [a, b], then [me, a, b], then [owner, me, a, b]. If either user
					// is missing from the list, nothing is reordered.
					list.remove(owner);
					list.remove(myself);
					list.add(0, myself);
					list.add(0, owner);
				}
			}
			
			// The owner id is pushed to the adapter before the list is published, so the next
			// redraw can use it.
			adapter.changeOwnerId(ownerId);
			publishProgress(adapter);
			return null;
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			CrowdMemberAdapter adapter=(CrowdMemberAdapter) values[0];
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Loads the crowds the user has joined in the background and binds them to the adapter on the
	 * UI thread.
	 */
	private class RefreshJoinedCrowdsTask extends AsyncTask<Object, Object, Object>{
		private List<CrowdModel> list=null;
		@Override
		protected Object doInBackground(Object... params) {
			CrowdAdapter adapter=(CrowdAdapter) params[0];
			list=Global.getJoinedCrowds();
			publishProgress(adapter);
			return null;
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			CrowdAdapter adapter=(CrowdAdapter) values[0];
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Gathers pending join requests across every managed crowd into two parallel lists.
	 * mCrowdIds[i] is the crowd whose requests sit at mChildcrowdRequestModelList[i].
	 */
	private class RefreshApplyCrowdMembersJoinTask extends AsyncTask<Object, Object, Object>{
		private List<List<CrowdRequestModel>> mChildcrowdRequestModelList=new ArrayList<List<CrowdRequestModel>>();
		
		List<CrowdRequestModel> crowdRequestlist = new ArrayList<CrowdRequestModel>();
		List<CrowdModel> crowdModellist = new ArrayList<CrowdModel>();
		List<Integer> mCrowdIds=new ArrayList<Integer>();
		private ExpandableListView uiListView;
		private RelativeLayout uiApproveNoneLayout;
		public void setUiApproveNoneLayout(RelativeLayout uiApproveNoneLayout) {
			this.uiApproveNoneLayout = uiApproveNoneLayout;
		}

		public void setUiListView(ExpandableListView uiListView) {
			this.uiListView = uiListView;
		}

		@Override
		protected Object doInBackground(Object... params) {
			CrowdApproveJoinAllMembersAdapter adapter=(CrowdApproveJoinAllMembersAdapter) params[0];
			// Both lists are cleared first so they stay aligned with each other, even if the
			// fields hold data from before.
			mCrowdIds.clear();
			mChildcrowdRequestModelList.clear();

			crowdModellist = Global.getManagedCrowds();
			for(CrowdModel crowdModel:crowdModellist){
				if(crowdModel!=null&&crowdModel.getId()!=null){
					crowdRequestlist = Global.getCrowdRequests(crowdModel.getId());
					if(crowdRequestlist!=null){
						// Requests from users who are already members are dropped through the
						// iterator, which avoids a ConcurrentModificationException during removal.
						for (Iterator<CrowdRequestModel> iterator = crowdRequestlist.iterator(); iterator.hasNext();) {
							CrowdRequestModel requestModel = iterator.next();
							boolean isUserInCrowd=isUserInCrowd(requestModel.getCrowdRequest().getOtheruserid(),crowdModel);
							if(isUserInCrowd)iterator.remove();
						}	
					}
					// A crowd is added only if it has requests left after filtering. Example:
					// crowd 3 has members [1, 2] and requests from users 2 and 5. Only the request
					// from 5 stays, so 3 is added with one request. A crowd whose requests all
					// came from members adds nothing to either list.
					if(crowdRequestlist!=null&&crowdRequestlist.size()>0){
						mCrowdIds.add(crowdModel.getId());
						mChildcrowdRequestModelList.add(crowdRequestlist);//把不同群分别加入到二级List中
					}					
				}
			}
			publishProgress(adapter);
			return null;
		}
		/**
		 * Scans the crowd's member ids linearly, and the Integer is unboxed for the comparison.
		 * The crowd's id list must not be null.
		 */
		private boolean isUserInCrowd(int userId,CrowdModel crowdModel) {
			boolean isIn=false;
			for (Integer user_id : crowdModel.getUser_id_list()) {
				if(user_id==userId){
					isIn=true;
					break;
				}
			}
			return isIn;
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			CrowdApproveJoinAllMembersAdapter adapter=(CrowdApproveJoinAllMembersAdapter) values[0];
			adapter.setmChildcrowdRequestModelList(mChildcrowdRequestModelList);
			adapter.setmCrowdIds(mCrowdIds);
			adapter.notifyDataSetChanged();
			// With no crowd holding pending requests, the placeholder layout replaces the
			// expandable list. Otherwise the list is shown and the placeholder is hidden.
			if (mChildcrowdRequestModelList.isEmpty()) {
				uiApproveNoneLayout.setVisibility(View.VISIBLE);
				uiListView.setVisibility(View.GONE);
			} else {
				uiListView.setVisibility(View.VISIBLE);
				uiApproveNoneLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Keeps only the managed crowds that have unread join requests, in the order Global returns
	 * them.
	 */
	private class RefreshApplyCrowdsTask extends AsyncTask<Object, Object, Object>{
		private List<CrowdModel> rawList=new ArrayList<CrowdModel>();
		private List<CrowdModel> list=new ArrayList<CrowdModel>();
		@Override
		protected Object doInBackground(Object... params) {
			CrowdApplyAdapter adapter=(CrowdApplyAdapter) params[0];
			rawList=Global.getManagedCrowds();
			list.clear();
			for(CrowdModel model:rawList){
				if(model!=null&&model.getId()!=null){
					// The count is unboxed in the comparison below, so Global must return a
					// non-null value. Example: unread counts 0, 3 and 1 keep the second and third
					// crowds.
					Integer unreadNum=Global.getCrowdRequestUnreadCount(model.getId());
					if(unreadNum>0) list.add(model);
				}
			}
			publishProgress(adapter);
			return null;
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			CrowdApplyAdapter adapter=(CrowdApplyAdapter) values[0];
			adapter.setList(list);
			adapter.notifyDataSetChanged();

		}
	}
	
	/**
	 * Loads the managed crowds in the background, optionally wrapped in a loading dialog. The
	 * dialog is shown from the UI thread in onPreExecute and closed through the handler in
	 * onPostExecute.
	 */
	private class RefreshManagedCrowdsTask extends AsyncTask<Object, Object, Boolean>{
		private boolean isShowDialog=false;
		private CrowdAdapter adapter;
		public RefreshManagedCrowdsTask(CrowdAdapter adapter) {
			this.adapter=adapter;
			this.isShowDialog = false;
		}
		private BaseHandler mHandler;
		/**
		 * Both values are needed for the dialog: without a handler, nothing is shown or dismissed,
		 * even when isShow is true.
		 */
		public void setShowDialog(boolean isShow,BaseHandler handler){
			this.isShowDialog = isShow;
			this.mHandler = handler;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShowDialog&&mHandler!=null){
				this.mHandler.getDialog().showLoading(
						"");
			}
		}
		
		/**
		 * Written in doInBackground and read in onProgressUpdate; publishProgress orders the write
		 * before the read.
		 */
		private List<CrowdModel> list=null;
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(isShowDialog&&mHandler!=null){
				// The dismiss goes through the handler as a message, so the handler that showed
				// the dialog also closes it.
				this.mHandler.sendEmptyMessage(I_DISMISS_PROGRESS_DIALOG);
				if(result==false){
					Message msg = new Message();
					msg.what = I_MAKE_TOAST_SHORT;
					this.mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			list=Global.getManagedCrowds();
			publishProgress(adapter);
			return true;
		}
		/**
		 * The adapter comes from the constructor field rather than from values, because
		 * publishProgress is handed the same adapter.
		 */
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
}
