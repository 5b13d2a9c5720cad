/*
 * Lists new-card notifications and lets the user open, delete or answer each one. The list loads
 * only through a local receiver: regeister registers it and then sends a type 1 message on the
 * notify action, which makes CardbookHelper refresh the adapter. Deletes, accepted requests and
 * other screens reuse that same message to reload the list. A long press confirms before removing
 * the record from Global, a row tap routes by notification type, and the adapter's child-view
 * callback sends a friend request. slidingIn marks the user as inside the new-user list and clears
 * unread marks on a background thread.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.NewUserDAO;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.data.model.NewUserModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.NotifyAdapter;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;

public class TabNotifyViewPage extends BaseTabViewPage implements
												NotifyAdapter.ChildViewListener{
	private NotifyAdapter adapter;
	private CardbookHelper mCardbookHelper;
	private ListView uiListView;
	private ChoiceDialog mChoiceDialog;
	private LocalReceiver receiver = new LocalReceiver() {
		
		@Override
		public void onReceive(int type, Object obj) {
			switch(type) {
			case 1:
				mCardbookHelper.refreshNewCards(adapter);
				break;
			default:
				break;
			}
		}
	};
	
	

	public TabNotifyViewPage(Context context) {
		super(context);
	}
	
	
	
	@Override
	public void initInstance() {
		mCardbookHelper = new CardbookHelper(mContext, mHandler);		
		mChoiceDialog = new ChoiceDialog(mContext);
		adapter = new NotifyAdapter(mContext);
	}

	@Override
	public void initView() {
		mView = (LinearLayout) View.inflate(mContext, R.layout.cardbook_inform, null);
		uiListView = (ListView) mView.findViewById(R.id.favorite_listview);
		uiListView.setAdapter(adapter);
		uiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press so the row's normal click does not also
				// fire.
				uishowDialog(adapter.getItem(position).getNewUser());
				return true;
			}
		});
		adapter.setItemChildClick(this);
		
		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewUserModel model = adapter.getItem(position);
				
				// Type 230 opens the group swap screen with the whole record as JSON, and 210, 212
				// and 220 open a person; any other type does nothing.
				switch (model.getNewUser().getType()) {
				case 230:
					Intent intent1 = new Intent(mContext, TogetherStaticHouseActivity.class);
					intent1.putExtra("data", JacksonFactory.getInstance().toJson(model.getNewUser()));
					mContext.startActivity(intent1);
					break;
					
				case 210:
				case 212:
				case 220:
					// An act_status of 3 sends the user to the edit screen instead of the detail
					// screen.
					if(model.getOtherUserModel().getPublicinfo().getAct_status() == 3) {
						Intent intent = new Intent(mContext, EditWeChatUserInfoActivity.class);
						intent.putExtra("data", JacksonFactory.getInstance().toJson(model.getOtherUserModel()));
						mContext.startActivity(intent);
						
					} else {
						Intent intent = new Intent(mContext, DetailActivity.class);
						intent.putExtra("flag", 1);
						intent.putExtra("otheruser_id", String.valueOf(model.getOtherUserModel().getPublicinfo().getUser_id()));
						OtherUserModel othermodel = model.getOtherUserModel();
						// The type extra is added only when the relation has a source, so
						// otherwise the detail screen receives no type extra.
						if(othermodel != null && othermodel.getRelation() != null && othermodel.getRelation().getSource() != null) {
							intent.putExtra("type", othermodel.getRelation().getSource().getType());
						}
							
						// Only type 220 carries a recommending user, passed as JSON under
						// recommend.
						if(model.getNewUser().getType() == 220) {
							OtherUserModel othermodelRecommend = model.getRecommendOtherUserModel();
							intent.putExtra("recommend", JacksonFactory.getInstance().toJson(othermodelRecommend));
						}
						mContext.startActivity(intent);
					}
					break;
				}
				
			}
		});
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void regeister() {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY"));
		// Sending right after registering triggers the first load of the list through the
		// receiver.
		this.sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1,null));
	}
	@Override
	public void unRegeister() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	private void uishowDialog(final NewUser newUserId) {
		mChoiceDialog.show("温馨提示", "确定要删除该条记录吗？", "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();		
				// After the record is removed, the type 1 notify message reloads the list so the
				// deleted row disappears.
				Global.deleteNewUser(newUserId);
				
				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1,null));
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}
		});
	}

	@Override
	public void click(int viewId, int position, int status) {
		ArrayList<Integer> user_id_list = new ArrayList<Integer>();
		user_id_list.add(adapter.getItem(position).getOtherUserModel().getPublicinfo().getUser_id());
		postMessage(I_SHOW_PROGRESS_DIALOG);
		
		String sourceContent = null;
		int sourceType;
		NewUserModel newUser = adapter.getItem(position);
		// For a 220 row the source type is 8, with the recommending user's name as content.
		// Otherwise it is the relation source's type, with content sent only when that type is 8;
		// e.g. a source of type 3 sends 3 and null content.
		if(newUser.getNewUser().getType() == 220) {	
			sourceType = 8;
			sourceContent = newUser.getRecommendOtherUserModel().getPublicinfo().getName();
		} else {
			// Without a relation source, source type 0 is sent.
			if(newUser.getOtherUserModel().getRelation().getSource() == null) {
				sourceType = 0;
			} else {
				sourceType = newUser.getOtherUserModel().getRelation().getSource().getType();
				if(sourceType == 8)
					sourceContent = newUser.getOtherUserModel().getRelation().getSource().getContent();
			}
		}
		
		mCardbookHelper.requestFriend(user_id_list, sourceType, sourceContent, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				
				
				// On success the main activity (type 11), the whole-card tab, this list and the
				// card detail screen are each told to refresh.
				if (success()) {
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",11,null),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY",1,null),
							new LocalReceiverModel(
									"com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY",
									1,
									null));
					
				} else {
					// On failure the callback's message is shown as a short toast.
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
			}
		});
	}



	@Override
	public void slidingIn() {
		Global.setInNewUser(true);

		// The DAO work runs off the main thread through an AsyncTask.
		new ClearDotTask().execute(null, null, null);
	}
	
	private class ClearDotTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {			
			// Clears unread marks for the current account and user, then notifies the main
			// activity with type 11 and the new-user tab with type 1.
			new NewUserDAO(Global.getAccountModel().getId(), Global.getUserId()).clearUnread();

			sendBroadcast(new LocalReceiverModel(
					"com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 11, null), 
					new LocalReceiverModel(
							"com.zalrilin.youming.ui.modules.home.S_ACTION_NEWUSERTAB",
							1, null));
			return null;
		}
	}

}
