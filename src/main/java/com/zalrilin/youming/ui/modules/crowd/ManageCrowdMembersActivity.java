/*
 * Lets the user either remove members from a crowd or hand its ownership to another member, chosen
 * by the int extra "type": 101 wires row taps to a delete confirmation and 102 to an owner-change
 * confirmation. onCreate registers a local receiver, reads the intent in init, then broadcasts
 * flag 1 to itself so the receiver refreshes the member list through CrowdHelper. Finally it asks
 * CrowdHelper to sync the crowd's member ids. The receiver finishes the screen once Global no
 * longer returns the crowd. Both confirmation paths show a progress dialog around a CrowdHelper
 * call whose callback dismisses it.
 */
package com.zalrilin.youming.ui.modules.crowd;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.CrowdMemberCardsAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;

import java.util.ArrayList;

public class ManageCrowdMembersActivity extends BaseActivity{

	private ListView uiListView;
	private TextView backText;
	private TextView finishText;
	private TextView crowdNameText;
	private CrowdHelper mCrowdHelper;

	/**
	 * Parsed from the string extra "crowd_id" in init and used to look up the crowd in Global on
	 * every refresh.
	 */
	private int crowdId;
	/**
	 * 101 means removing members and 102 changing the owner; it is 0 when the extra is absent, and
	 * any other value leaves the rows without a click action.
	 */
	private int intent_type;
    private CrowdMemberCardsAdapter manageadapter;
    private ChoiceDialog mChoiceDialog;
    private LinearLayout backLayout;

    /**
     * Flag 1 re-reads the crowd each time, so if Global no longer has it the screen closes instead
     * of refreshing; otherwise the refresh is given the current owner id, the current user's id
     * and the mode.
     */
    private LocalReceiver receiver = new LocalReceiver(){
	@Override
	public void onReceive(int flag, Object obj) {
	switch (flag){
	case 1:
		if(Global.getCrowd(crowdId)!=null){
		mCrowdHelper.refreshCrowdMember(manageadapter,Global.getCrowd(crowdId).getOwner_id(),Global.getCurrentMyUserId(),intent_type);
		}else{
			finishActivity();
		}
		break;
	}
	}
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCrowdHelper = new CrowdHelper(this,mHandler);
    mChoiceDialog = new ChoiceDialog(this);
    // Registered before init and before the self-broadcast below; otherwise that first refresh
    // would be missed.
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_MANAGECROWDMEMBERACTIVITY"));
    init();
    // Sent after init, so crowdId, intent_type and manageadapter are already set when the receiver
    // handles it.
    sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_MANAGECROWDMEMBERACTIVITY",1));
    // Like init, this requires Global to already hold the crowd.
    mCrowdHelper.syncCrowdMember(Global.getCrowd(crowdId).getUser_id_list());
    }
    @Override
    protected void onDestroy(){
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    @Override
    protected void onResume(){
    ActivityManager.getInstance().setFlag(-1);
	super.onResume();
	}
    private void init(){
    setContentView(R.layout.crowd_manage_crowdmembers);

	backLayout=(LinearLayout)this.findViewById(R.id.managecrowdowner_back_layout);
	backLayout.setOnClickListener(new View.OnClickListener(){
	@Override
	public void onClick(View v) {
	ManageCrowdMembersActivity.this.finishActivity();
	}
	});

	backText = (TextView)this.findViewById(R.id.back_text);
	Intent intent = getIntent();
	// The extra must be a decimal integer string such as "12"; Integer.valueOf throws
	// NumberFormatException for anything else, including a missing extra.
	crowdId = Integer.valueOf(intent.getStringExtra("crowd_id"));
	intent_type = intent.getIntExtra("type", 0);
	crowdNameText=(TextView)this.findViewById(R.id.managecrowd_crwod_name);
	crowdNameText.setText(Global.getCrowd(crowdId).getName());
	// Only the header text differs per mode here; the adapter also receives intent_type.
	if(intent_type==101){
		backText.setText("删除群成员");
	}else if(intent_type==102){
		backText.setText("更换群主");
		}
	uiListView = (ListView)this.findViewById(R.id.crowd_members_listview);
	manageadapter=new CrowdMemberCardsAdapter(this, crowdId,Global.getCrowd(crowdId).getOwner_id(), intent_type);
	uiListView.setAdapter(manageadapter);
	if(intent_type==102){
	uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The confirmation shows the member's public name, while the member's id is what is sent
		// as the new owner.
		dialog(manageadapter.getItem(position).getPublicinfo().getName(), manageadapter.getItem(position).getId());
		}
	});
	}else if(intent_type==101){
		 uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					deleteUser(position);
				}

			});
	}
	finishText=(TextView)this.findViewById(R.id.finish_text);
	finishText.setOnClickListener(new View.OnClickListener(){
	@Override
	public void onClick(View v) {
	ManageCrowdMembersActivity.this.finishActivity();
	}
	});
    }
    protected void dialog(final String showInfo,final int native_user_id) {
		mChoiceDialog.show("温馨提示","确定"+"更换群主为"+showInfo+"？","确定","取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
				postMessage(I_SHOW_PROGRESS_DIALOG);
				mCrowdHelper.changeCrowdOwner(crowdId, native_user_id, new ApiCallbackImp() {

					@Override
					public void onRefreshUI(Object data) {
						postMessage(I_DISMISS_PROGRESS_DIALOG);
							// The adapter's owner id is updated and the other member screen is
							// sent flag 1 on its own action before this screen closes.
							manageadapter.changeOwnerId(native_user_id); 
							sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY",1));
							finishActivity();
							// Only a failed call shows a toast, using the message the callback
							// reports.
							if(!success()){
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
						 }

					}

				});
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}

		});

	}
    private void deleteUser(final int position) {
    	mChoiceDialog.show(R.string.message_title, R.string.delete_member, R.string.true_button, R.string.finsih_back, new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				mChoiceDialog.dismiss();
    				// The kick call takes a list, so the single tapped member is wrapped in a
    				// one-element list of its id.
    				ArrayList<Integer> list = new ArrayList<>();
    				list.add(manageadapter.getItem(position).getId());

    				postMessage(I_SHOW_PROGRESS_DIALOG);
    				mCrowdHelper.kickOtherCardsFromCrowd(crowdId, list,new ApiCallbackImp(){

						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							// On failure the screen toasts the error and sends itself flag 1,
							// which rebuilds the list from Global.
							if(!success()){
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
								sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_MANAGECROWDMEMBERACTIVITY",1));
							}
						}

    				});

    			}
    		}
    		, new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				mChoiceDialog.dismiss();
    			}

    		});

    	}


}
